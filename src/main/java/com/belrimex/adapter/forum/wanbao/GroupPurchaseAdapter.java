/*
 * Shows a list of posts as group-purchase rows, each with a thumbnail, subject, author, content
 * text and last-post text. The rows can be capped to the first curpage pages. getCount reads the
 * page size from the forum settings on every call. getView reuses a recycled row through the
 * ViewItem kept in its tag, then fills it from the PostInfo at that position. The thumbnail is
 * loaded through the inherited imageLoader and options unless the no-image setting applies.
 */
package com.belrimex.adapter.forum.wanbao;

import android.text.Html;
import android.text.TextUtils;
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

public class GroupPurchaseAdapter extends Adapter_Base {

	PostsListInfo postListInfo;
	/**
	 * Any value of 0 or below turns the page cap off, because getCount applies the cap only when
	 * curpage is greater than 0.
	 */
	private int curpage = -1;

	public int getCurpage() {
		return curpage;
	}

	public void setCurpage(int curpage) {
		this.curpage = curpage;
	}

	public GroupPurchaseAdapter(PostsListInfo postListInfo,
			ImageLoader imageLoader, int curpage) {
		super();
		this.postListInfo = postListInfo;
		this.imageLoader = imageLoader;
		this.curpage = curpage;
	}

	@Override
	public int getCount() {
		// Page size comes from the forum settings when it is numeric
		String page_count = Plist.getInstance().getForum()
				.getSetting_PAGE_COUNT().getValue();
		// The fallback of 20 is used when the setting is null, empty, YES or NO. Any other text
		// that is not a number makes Integer.valueOf throw NumberFormatException.
		int count = 20;
		if (page_count != null && !page_count.equals("")
				&& !page_count.equals("YES") && !page_count.equals("NO")) {
			count = Integer.valueOf(Plist.getInstance().getForum()
					.getSetting_PAGE_COUNT().getValue());
		}
		// Show only the first curpage pages while fewer than all pages are requested
		if (curpage > 0
				&& curpage < (postListInfo.getPostInfos().size() + count - 1)
						/ count) {
			// With 45 posts and a page size of 20 there are (45 + 19) / 20 = 3 pages. A curpage of
			// 2 gives 40 rows, while a curpage of 3 falls to the else branch and shows all 45.
			return curpage * count;
		} else {
			return postListInfo.getPostInfos().size();
		}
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
		// A recycled row already carries its ViewItem in its tag, so the findViewById lookups
		// happen only once per inflated row.
		if (convertView != null) {
			item = (ViewItem) convertView.getTag();
		} else {
			item = new ViewItem();
			convertView = LayoutInflater.from(_context).inflate(
					R.layout.listview_grouppurchase, null);
			item.image = (ImageView) convertView.findViewById(R.id.item_image);
			item.title = (TextView) convertView.findViewById(R.id.item_title);
			item.number = (TextView) convertView.findViewById(R.id.item_number);
			item.price = (TextView) convertView.findViewById(R.id.item_price);
			item.time = (TextView) convertView.findViewById(R.id.item_time);
			convertView.setTag(item);
		}
		PostInfo postInfo = (PostInfo) getItem(position);
		item.title.setText(Html.fromHtml(postInfo.getPostBasic().getSubject()));
		// The title is limited to four lines and cut with an ellipsis at the end.
		item.title.setMaxLines(4);
		item.title.setEllipsize(TextUtils.TruncateAt.END);
		// The number and price views show the post's author and content fields.
		item.number.setText(postInfo.getPostBasic().getAuthor());
		item.price.setText(postInfo.getPostBasic().getContent());
		item.time.setText(postInfo.getPostBasic().getLastPost());

		if (Plist.getInstance().getForum().getSetting_2G_3G_NOT_SHOW_IMAGE()
				.getValue().equals("YES")
				&& NetworkUtils.getNetworkState() != 1) {
			item.image.setVisibility(View.GONE);
		} else {
			item.image.setVisibility(View.VISIBLE);
			if (postInfo.getPostBasic().getMicon() != null
					&& !postInfo.getPostBasic().getMicon().equals("")) {
				// The thumbnail is requested at width/5 by width*3/20 of the screen. On a
				// 1080-pixel-wide screen that is 216 by 162, a 4:3 box.
				String img_url = BaseConfig.requestImageUrl(ScreenUtils
						.getInstance().getWidth() / 5, ScreenUtils
						.getInstance().getWidth() * 3 / 20, postInfo
						.getPostBasic().getMicon(), 1);
				imageLoader.displayImage(img_url, item.image, options);
			} else {
				// no thumbnail: the default image, not a recycled row's picture
				imageLoader.displayImage(null, item.image, options);
			}
		}
		return convertView;
	}

	/**
	 * This holder is stored in each row's tag so that recycled rows can reuse their child views.
	 */
	private class ViewItem {
		ImageView image;
		TextView price;
		TextView title;
		TextView time;
		TextView number;
	}
}
