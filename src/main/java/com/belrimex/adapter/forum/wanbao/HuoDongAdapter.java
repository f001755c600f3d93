/*
 * Shows a list of posts as event rows, with a thumbnail, subject, description, location, a time
 * range and a status. Every post in the PostsListInfo gets a row, with no page cap. getView reuses
 * rows through the ViewItem kept in the tag. Subjects whose tid is in the inherited
 * lastviewsTidList are drawn in bold grey. Thumbnails go through the inherited imageLoader and
 * options.
 */
package com.belrimex.adapter.forum.wanbao;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrimex.constant.forum.wanbao.BaseConfig;
import com.belrimex.data.app.Plist;
import com.belrimex.data.forum.wanbao.PostInfo;
import com.belrimex.data.forum.wanbao.PostsListInfo;
import com.belrimex.util.NetworkUtils;
import com.belrimex.util.ScreenUtils;
import com.belrimex.wanbao.main.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HuoDongAdapter extends Adapter_Base {

	PostsListInfo postListInfo;

	public HuoDongAdapter(PostsListInfo postListInfo, ImageLoader imageLoader) {
		super();
		this.postListInfo = postListInfo;
		this.imageLoader = imageLoader;
	}

	@Override
	public int getCount() {
		// The count is not capped by pages, so each post in the list becomes one row.
		return postListInfo.getPostInfos().size();
	}

	@Override
	public Object getItem(int position) {
		return postListInfo.getPostInfos().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewItem item;
		if (convertView != null) {
			item = (ViewItem) convertView.getTag();
		} else {
			item = new ViewItem();
			convertView = LayoutInflater.from(_context).inflate(
					R.layout.listview_huodong, null);
			item.image = (ImageView) convertView.findViewById(R.id.item_image);
			item.title = (TextView) convertView.findViewById(R.id.item_title);
			item.location = (TextView) convertView
					.findViewById(R.id.item_location);
			item.description = (TextView) convertView
					.findViewById(R.id.item_description);
			item.time = (TextView) convertView.findViewById(R.id.item_time);
			item.status = (TextView) convertView.findViewById(R.id.item_status);
			convertView.setTag(item);
		}

		PostInfo postInfo = (PostInfo) getItem(position);
		item.title.setText(Html.fromHtml(postInfo.getPostBasic().getSubject()));
		// A subject whose tid is in lastviewsTidList overwrites the plain title set just above
		// with bold grey markup. When the list is null, the plain title stays.
		if (lastviewsTidList != null
				&& lastviewsTidList.contains(postInfo.getPostBasic().getTid())) {
			item.title.setText(Html.fromHtml("<b><font color=#999999>"
					+ postInfo.getPostBasic().getSubject() + "</font></b>"));
		}
		// Each text field gets a fixed Chinese label in front. The location line shows the post's
		// author field.
		item.description.setText("简介：" + postInfo.getPostBasic().getContent());
		item.location.setText("地点：" + postInfo.getPostBasic().getAuthor());
		// The time range runs from postdate to lastPost, joined by "  ~  ".
		item.time.setText("时间："
				+ postInfo.getPostBasic().getPostdate()
				+ "  ~  "
				+ postInfo.getPostBasic().getLastPost());
		// The status view shows the post's type field as it is.
		item.status.setText(postInfo.getPostBasic().getType());
		// The no-image rule is the same as in the other adapters.
		if (Plist.getInstance().getForum().getSetting_2G_3G_NOT_SHOW_IMAGE()
				.getValue().equals("YES")
				&& NetworkUtils.getNetworkState() != 1) {
			item.image.setVisibility(View.GONE);
		} else {
			item.image.setVisibility(View.VISIBLE);
			if (postInfo.getPostBasic().getMicon() != null
					&& !postInfo.getPostBasic().getMicon().equals("")) {
				// The thumbnail is width/3 by width*3/12 of the screen. On a 1080-pixel-wide
				// screen that is 360 by 270, a 4:3 box.
				String img_url = BaseConfig.requestImageUrl(ScreenUtils
						.getInstance().getWidth() / 3, ScreenUtils
						.getInstance().getWidth() * 3 / 12, postInfo
						.getPostBasic().getMicon(), 1);
				imageLoader.displayImage(img_url, item.image, options);
			}
		}
		return convertView;
	}

	private class ViewItem {
		ImageView image;
		TextView title;
		TextView description;
		TextView location;
		TextView time;
		TextView status;
	}
}
