/*
 * Shows one image per gallery cell, together with an "n/total" counter and a button that switches
 * the image between centred fit and stretched fill. Each path is loaded with the inherited
 * options_big.
 */
package com.belrimex.adapter.forum.wanbao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrimex.data.app.Plist;
import com.belrimex.wanbao.main.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Gallery adapter over image paths; each path is appended to the forum's host address.
 */
public class ImgGalleryAdapter extends Adapter_Base {

	ArrayList<String> imgList;
	/**
	 * This private _context hides any inherited field of the same name. It is the one that getView
	 * uses, set from the constructor.
	 */
	private Context _context;

	public ImgGalleryAdapter(Context c, ArrayList<String> msgs,
			ImageLoader imageLoader) {
		super();
		imgList = msgs;
		this.imageLoader = imageLoader;
		_context = c;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the gallery shows no cells.
		return imgList == null ? 0 : imgList.size();
	}

	@Override
	public String getItem(int position) {
		return imgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder view;
		if (convertView == null) {
			convertView = LayoutInflater.from(_context).inflate(
					R.layout.gallery_row_img, null);
			view = new ViewHolder();
			view.item_img = (ImageView) convertView.findViewById(R.id.item_img);
			view.item_text = (TextView) convertView
					.findViewById(R.id.item_text);
			view.item_qp = (Button) convertView.findViewById(R.id.quanping);
			convertView.setTag(view);
		} else {
			view = (ViewHolder) convertView.getTag();
		}

		String face = Plist.getInstance().getForum().getForumInfo().getHostUrl() + imgList.get(position);
		// The image is loaded only for a path that is not null and not empty.
		if (imgList.get(position) != null && !imgList.get(position).equals("")) {
			imageLoader.displayImage(face, view.item_img, options_big);
		}
		// The counter is 1-based, so position 0 of 5 images reads "1/5".
		view.item_text.setText(String.valueOf(position + 1) + "/"
				+ getCount());

		// The holder is copied to a final local so the anonymous listener can capture it. The
		// listener is replaced on every bind, so it always acts on the image this cell now shows.
		final ViewHolder clickedView=view;
		view.item_qp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// FIT_CENTER switches to FIT_XY, and any other scale type switches back to
				// FIT_CENTER.
				if (clickedView.item_img.getScaleType().equals(
						ImageView.ScaleType.FIT_CENTER)) {
					clickedView.item_img.setScaleType(ImageView.ScaleType.FIT_XY);
				} else {
					clickedView.item_img.setScaleType(ImageView.ScaleType.FIT_CENTER);
				}

			}
		});
		
		return convertView;
	}

	private class ViewHolder {
		ImageView item_img;
		TextView item_text;
		Button item_qp;
	}
}
