/*
 * Shows a three-level tree of ColumnInfo entries. Top-level columns are group rows, and each of
 * their sub-columns is drawn as its own nested ExpandableListView. That nested list's
 * SubExpandableListViewAdapter holds only that one sub-column, so it has a single group whose
 * children are the sub-column's own sub-columns. Clicking the nested group opens a news detail
 * screen for a leaf sub-column, while clicking a nested child starts an intent carrying that
 * grandchild's name and fid. The click handlers store positions and look entries up in columnInfos
 * only when they fire, so a list changed after the rows were built is read at its new contents.
 */
package com.belrimex.adapter.forum.wanbao;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrimex.data.forum.wanbao.ColumnInfo;
import com.belrimex.myview.ForumToast;
import com.belrimex.util.forum.wanbao.Methods;
import com.belrimex.wanbao.main.Activity_NewsDetail;
import com.belrimex.wanbao.main.R;

import java.util.ArrayList;

public class SuperTreeViewAdapter extends BaseExpandableListAdapter
{
	private ArrayList<ColumnInfo> columnInfos = new ArrayList<ColumnInfo>();

	private Context parentContext;
	private int y,m,d;

	private ChildClick subChildClickEvent;
	private GroupClick subGroupClickEvent;

	public SuperTreeViewAdapter(Context view, ArrayList<ColumnInfo> data, int y, int m, int d)
	{
		parentContext = view;
		this.columnInfos = data;
		this.y = y;
		this.m = m;
		this.d = d;
	}

	public ArrayList<ColumnInfo> GetTreeNode()
	{
		return columnInfos;
	}

	public void UpdateTreeNode(ArrayList<ColumnInfo> node)
	{
		columnInfos = node;
	}

	public void RemoveAll()
	{
		columnInfos.clear();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		return columnInfos.get(groupPosition).getSubColumInfos()
				.get(childPosition);
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		return columnInfos.get(groupPosition).getSubColumInfos().size();
	}

	/**
	 * Builds a bare nested list for one child row: no scroll bar, group indicator or fading edge,
	 * the divider drawable between children, and full width with wrapped height.
	 */
	public ExpandableListView getExpandableListView()
	{
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);

		ExpandableListView superTreeView = new ExpandableListView(parentContext);
		superTreeView.setVerticalScrollBarEnabled(false);// 滚动条
		superTreeView.setGroupIndicator(null);// groupItem左侧的标识图标
		superTreeView.setFadingEdgeLength(0);
		superTreeView.setChildDivider(parentContext.getResources().getDrawable(
				R.drawable.divider));// divider
		superTreeView.setLayoutParams(lp);// 设置布局参数

		return superTreeView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent)
	{
		// A new nested list and adapter are created on every call and convertView is ignored, so
		// these rows are never recycled.
		final ArrayList<ColumnInfo> third_data = new ArrayList<ColumnInfo>();
		
		final ExpandableListView subExpandableListView = getExpandableListView();
		
		third_data.add(columnInfos.get(groupPosition).getSubColumInfos()
				.get(childPosition));
		
		final SubExpandableListViewAdapter subExpandableListViewAdapter = new SubExpandableListViewAdapter(
				parentContext, 0, third_data);
		subExpandableListView.setAdapter(subExpandableListViewAdapter);
		boolean isHasSub = false;
		// A sub-column counts as having children only when its list is non-null and non-empty;
		// GroupClick uses this flag to choose between opening the detail screen and merely
		// expanding.
		if((columnInfos.get(groupPosition)
				.getSubColumInfos().get(childPosition)).getSubColumInfos() != null
				&& (columnInfos.get(groupPosition)
						.getSubColumInfos().get(childPosition)).getSubColumInfos().size() != 0)
			isHasSub = true;
		// These fields are overwritten on each child bind, so the getters below return the
		// listeners of whichever child row was built last.
		subGroupClickEvent = new GroupClick(groupPosition, childPosition, isHasSub);
		subExpandableListView.setOnGroupClickListener(subGroupClickEvent);// 监听group点击
		// 监听子项点击
		subChildClickEvent = new ChildClick(groupPosition, childPosition);
		subExpandableListView.setOnChildClickListener(subChildClickEvent);

		// Re-setting the layout params on expand or collapse makes the nested list request a new
		// layout, so the outer row is measured again at the nested list's new height. The
		// groupPosition seen here is the nested list's own index, always 0 because third_data has
		// one entry.
		subExpandableListView
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener()
				{
					@Override
					public void onGroupExpand(int groupPosition)
					{
						AbsListView.LayoutParams lp;
						if(third_data.get(groupPosition).getSubColumInfos().size() == 0)
							lp = new AbsListView.LayoutParams(
									AbsListView.LayoutParams.MATCH_PARENT,
									AbsListView.LayoutParams.WRAP_CONTENT);
						else
							lp = new AbsListView.LayoutParams(
									AbsListView.LayoutParams.MATCH_PARENT,
									AbsListView.LayoutParams.WRAP_CONTENT);

						// 重新设置其布局参数
						subExpandableListView.setLayoutParams(lp);
						subExpandableListViewAdapter.notifyDataSetChanged();
					}
				});

		subExpandableListView
				.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener()
				{
					@Override
					public void onGroupCollapse(int groupPosition)
					{
						AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
								AbsListView.LayoutParams.MATCH_PARENT,
								AbsListView.LayoutParams.WRAP_CONTENT);

						// 重新设置其布局参数
						subExpandableListView.setLayoutParams(lp);
						subExpandableListViewAdapter.notifyDataSetChanged();
					}
				});

		return subExpandableListView;
	}

	public ChildClick getSubChildClickEvent()
	{
		return subChildClickEvent;
	}

	public GroupClick getSubGroupClickEvent()
	{
		return subGroupClickEvent;
	}

	// 该方法决定每个组选项的外观
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent)
	{
		ViewItem item;

		if(convertView != null)
		{
			item = (ViewItem)convertView.getTag();
		}
		else
		{
			item = new ViewItem();
			convertView = LayoutInflater.from(parentContext).inflate(
					R.layout.bankuai_name, null);
			item.icon = (ImageView)convertView.findViewById(R.id.item_bankuai_icon);
			item.title = (TextView)convertView.findViewById(R.id.item_bankuai_name);

			convertView.setTag(item);
		}

		// The row shows getPagename while getGroup returns getName, so the displayed text and the
		// group object can differ.
		item.title.setText(columnInfos.get(groupPosition).getPagename());
		// The icon drawable is swapped to match whether this group is currently expanded.
		if(isExpanded)
		{
			item.icon.setBackgroundResource(R.drawable.xiala);
		}
		else
		{
			item.icon.setBackgroundResource(R.drawable.zuola);
		}

		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);

		convertView.setLayoutParams(lp);// 设置convertView的布局参数，使其具有列表项的外观
		return convertView;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return columnInfos.get(groupPosition).getName();
	}

	@Override
	public int getGroupCount()
	{
		return columnInfos.size();
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;// 子条目可选中
	}

	@Override
	public boolean hasStableIds()
	{
		return true;
	}

	// 子视图的监听事件
	public class ChildClick implements ExpandableListView.OnChildClickListener
	{
		/**
		 * Positions of the top-level group and sub-column whose nested list this listener is
		 * attached to.
		 */
		private int group = -1;
		private int child = -1;
		ChildClick(int group, int child)
		{
			this.group = group;
			this.child = child;
		}

		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id)
		{
			// Only the nested child position comes from the event; the path down to it comes from
			// the stored group and child. Returning false leaves the click to the list's default
			// handling.
			OnClick(group, child, childPosition);
			return false;
		}
		public void OnClick(int group, int child, int subchildPosition)
		{
			Intent intent_column = new Intent();
			intent_column.putExtra(
					"title",
					columnInfos
							.get(group)
							.getSubColumInfos()
							.get(child)
							.getSubColumInfos()
							.get(subchildPosition).getName());
			intent_column.putExtra(
					"fid",
					columnInfos.get(group).getSubColumInfos().get(child)
							.getSubColumInfos().get(subchildPosition).getFid());
			intent_column.putExtra("isFromColumn", true);
			parentContext.startActivity(intent_column);
		}
	}

	// 子视图的监听事件
		public class GroupClick implements ExpandableListView.OnGroupClickListener
		{
			private int group = -1;
			private int child = -1;
			private boolean isHasSub;
			GroupClick(int group, int child, boolean isHasSub)
			{
				this.group = group;
				this.child = child;
				this.isHasSub = isHasSub;
			}

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id)
			{
				// A sub-column with children only expands on click, while a leaf one opens its
				// page; returning false lets the nested list still toggle expansion in both cases.
				if(!isHasSub)
					OnClick(group, child);
				return false;
			}
			public void OnClick(int group, int child)
			{
				// An empty page id means there is no page to open, so a toast is shown instead of
				// starting the activity.
				if("".equals(columnInfos
						.get(group)
						.getSubColumInfos()
						.get(child).getPageid()))
					ForumToast.show("无数据");
				else
				{
					// The sub-column is recorded as viewed before the detail screen starts.
					// SubExpandableListViewAdapter reads that record only in its constructor,
					// which runs again on every child bind here.
					Methods.recordLastViewsnew(columnInfos
							.get(group)
							.getSubColumInfos()
							.get(child));
				Intent intent_column = new Intent();
					
					intent_column.setClass(parentContext, Activity_NewsDetail.class);
					intent_column.putExtra("type", "new");
					intent_column.putExtra("y", y);
					intent_column.putExtra("m", m);
					intent_column.putExtra("d", d);
					intent_column.putExtra("id", columnInfos
							.get(group)
							.getSubColumInfos()
							.get(child).getPageid());
					parentContext.startActivity(intent_column);
				}
			}
		}

	// 列表项视图
	private class ViewItem
	{

		TextView title;
		Button delete;
		ImageView icon, arrow;
	}
}
