/*
 * Feeds the headline gallery: each row shows a HandlinesBasicInfo's title and, when it has an
 * image path, loads that image through the caller's ImageLoader with the big placeholder. Rows are
 * recycled through a ViewItem holder kept in each view's tag. The list given to the constructor is
 * kept by reference, so the caller's changes show on the next getView.
 */
package com.belrimex.adapter.forum.wanbao;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrimex.constant.forum.wanbao.BaseConfig;
import com.belrimex.data.forum.wanbao.HandlinesBasicInfo;
import com.belrimex.util.ScreenUtils;
import com.belrimex.wanbao.main.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 首页头条图片：图片及标题
 */
public class HeadlineImgsAdapter extends Adapter_Base {

	ArrayList<HandlinesBasicInfo> handlinesImgs;

	public HeadlineImgsAdapter(ArrayList<HandlinesBasicInfo> handlinesImgs, ImageLoader imageLoader) {
		super();
		this.handlinesImgs = handlinesImgs;
		// Fills the loader field inherited from Adapter_Base; getView dereferences it for every
		// row that has an image, so it must not be null.
		this.imageLoader = imageLoader;
	}

	@Override
	public int getCount() {
		return handlinesImgs.size();
	}

	@Override
	public HandlinesBasicInfo getItem(int position) {
		return handlinesImgs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids only stay tied to an item while the list is not
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewItem item;
		// A recycled view already carries its holder in the tag; only a new view is inflated and
		// given one.
		if (convertView != null) {
			item = (ViewItem) convertView.getTag();
		} else {
			item = new ViewItem();
			// Inflated with a null parent, so the layout params of the row's root are not applied
			// by inflate.
			convertView = LayoutInflater.from(_context).inflate(R.layout.gallery_row_headline, null);
			item.image = (ImageView) convertView.findViewById(R.id.home_img_big);
			item.title = (TextView) convertView.findViewById(R.id.home_img_big_text);
			convertView.setTag(item);
		}
		HandlinesBasicInfo info = getItem(position);
		item.title.setText(info.getTitle());
		// An empty img skips loading. The JSON factories store "" rather than null for a missing
		// field, so equals does not meet null from them.
		if (!info.getImg().equals("")) {
			// The requested size is the screen width by 4/7 of it, using integer division: a width
			// of 1080 gives 4320 / 7 = 617, so 1080 x 617.
			String img_url = BaseConfig.requestImageUrl(ScreenUtils.getInstance().getWidth(),
					ScreenUtils.getInstance().getWidth() * 4 / 7, info.getImg(), 1);
			imageLoader.displayImage(img_url, item.image, options_big);
		}
		return convertView;
	}

	/**
	 * Holder kept in the row's tag so findViewById runs once per inflated row, not on every bind.
	 */
	private class ViewItem {
		ImageView image;
		TextView title;
	}
}
