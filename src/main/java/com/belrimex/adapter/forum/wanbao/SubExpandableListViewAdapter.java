/*
 * Binds a list of ColumnInfo entries to an ExpandableListView, drawing each entry as a group row
 * with a title and an optional picture. The constructor loads the last-viewed posts once through
 * Methods and keeps their id list. Each group row greys its title when the entry's page id is in
 * that list. Child counts and child objects come from each entry's sub-column list. The tree-node
 * methods swap or clear the backing list but never notify the view, so callers must do that
 * themselves.
 */
package com.belrimex.adapter.forum.wanbao;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrimex.constant.forum.wanbao.BaseConfig;
import com.belrimex.data.forum.wanbao.ColumnInfo;
import com.belrimex.data.forum.wanbao.PostInfo;
import com.belrimex.util.ScreenUtils;
import com.belrimex.util.forum.wanbao.Methods;
import com.belrimex.wanbao.main.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SubExpandableListViewAdapter extends BaseExpandableListAdapter
{

	Context parentContext;
	private int myPaddingLeft = 0;

	public static final int ItemHeight = 80;
	public static final int PaddingLeft = 30;
	public ArrayList<ColumnInfo> childs = null;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Snapshot taken in the constructor; rows bound later do not reflect posts viewed afterwards
	 * unless a new adapter is built.
	 */
	ArrayList<PostInfo> lastviewsList;
	ArrayList<String> lastviewsTidList;

	public SubExpandableListViewAdapter(Context view, int myPaddingLeft,
			ArrayList<ColumnInfo> data)
	{
		parentContext = view;
		this.myPaddingLeft = myPaddingLeft;
		childs = data;
		lastviewsList = Methods.getLastViewsList();
		lastviewsTidList = Methods.getLastViewsTidList(lastviewsList);
	}

	public ArrayList<ColumnInfo> GetTreeNode()
	{
		return childs;
	}

	public void UpdateTreeNode(ArrayList<ColumnInfo> nodes)
	{
		childs = nodes;
	}

	/**
	 * Clears the held list in place, so a list passed to the constructor or UpdateTreeNode is
	 * emptied for every other holder too; throws if it is null.
	 */
	public void RemoveAll()
	{
		childs.clear();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		return childs.get(groupPosition).getSubColumInfos().get(childPosition);
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		return childs.get(groupPosition).getSubColumInfos().size();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent)
	{
		return convertView;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent)
	{
		ViewItem item;

		// A recycled row carries its holder in its tag, so the findViewById lookups run only when
		// a row is first inflated.
		if(convertView != null)
		{
			item = (ViewItem)convertView.getTag();
		}
		else
		{
			item = new ViewItem();
			convertView = LayoutInflater.from(parentContext).inflate(
					R.layout.listview_new, null);
			item.title = (TextView)convertView.findViewById(R.id.item_title_new);
			item.image = (ImageView)convertView
					.findViewById(R.id.item_image_new);

			convertView.setTag(item);
		}

		// The title is parsed as HTML; for an already viewed entry it is set a second time,
		// wrapped in a font colour tag, so it shows greyed.
		item.title.setText(Html.fromHtml(childs.get(groupPosition).getTitle()));
		if(lastviewsTidList != null && (lastviewsTidList.contains(childs.get(groupPosition).getPageid())))
		{
			item.title.setText(Html.fromHtml("<font color=#999999>" + childs.get(groupPosition).getTitle() +"</font>"));
		}

		// An empty page id hides the picture even when a pic value is present.
		if("".equals(childs.get(groupPosition).getPageid()))
			item.image.setVisibility(View.GONE);
		else
			item.image.setVisibility(View.VISIBLE);
		if(childs.get(groupPosition) != null
				&& childs.get(groupPosition).getPic() != null
				&& !childs.get(groupPosition).getPic().equals(""))
		{
			// Asks for an image a quarter of the ScreenUtils width wide and three-sixteenths of it
			// high; for a width of 1080 that is 270 by 202, because integer division drops the
			// 202.5 remainder.
			String img_url = BaseConfig.requestImageUrl(ScreenUtils
					.getInstance().getWidth() / 4, ScreenUtils.getInstance()
					.getWidth() * 3 / 16, childs.get(groupPosition).getPic(), 2);
			imageLoader.displayImage(img_url, item.image);
		}

		// Fresh list-item layout params are set on each bind so the row spans the list's width and
		// wraps its content height.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);

		convertView.setLayoutParams(lp);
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
		return childs.get(groupPosition).getName();
	}

	@Override
	public int getGroupCount()
	{
		return childs.size();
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

	private class ViewItem
	{

		TextView title;
		Button delete;
		ImageView image;
		ImageView icon;
	}
}
