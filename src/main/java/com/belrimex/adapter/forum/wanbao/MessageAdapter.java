/*
 * Lists MsgInfo messages as rows with the sender's nickname, insert time, content and avatar.
 * getView reuses rows through a static ViewHolder kept in the tag. The avatar path is prefixed
 * with the forum host URL and passed to BaseConfig.requestImageUrl at the default avatar size. It
 * is hidden under the same no-image setting and network check used elsewhere.
 */
package com.belrimex.adapter.forum.wanbao;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrimex.constant.BaseConstants;
import com.belrimex.constant.forum.wanbao.BaseConfig;
import com.belrimex.data.app.Plist;
import com.belrimex.data.forum.wanbao.MsgInfo;
import com.belrimex.util.NetworkUtils;
import com.belrimex.wanbao.main.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MessageAdapter extends Adapter_Base {

	private ArrayList<MsgInfo> msgs = null;
	/**
	 * This private field hides any inherited _context, and it is the one used to inflate rows.
	 */
	private Context _context;

	public MessageAdapter(Context c, ArrayList<MsgInfo> msgs,
			ImageLoader imageLoader) {
		_context = c;
		this.msgs = msgs;
		this.imageLoader = imageLoader;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder view;
		if (convertView == null) {
			convertView = LayoutInflater.from(_context).inflate(
					R.layout.listview_msgs, null);
			view = new ViewHolder();
			view.content = (TextView) convertView.findViewById(R.id.content);
			view.author = (TextView) convertView.findViewById(R.id.author);
			view.author_image = (ImageView) convertView
					.findViewById(R.id.author_image1);
			view.dateline = (TextView) convertView.findViewById(R.id.dateline);
			convertView.setTag(view);
		} else {
			view = (ViewHolder) convertView.getTag();
		}

		MsgInfo tmp = msgs.get(position);
		// The nickname goes through Html.fromHtml, so markup and entities in it are rendered
		// rather than shown as text.
		view.author.setText(Html.fromHtml(tmp.getNickname()));
		view.dateline.setText(tmp.getInsert_time());
		view.content.setText(tmp.getContent());

		if (Plist.getInstance().getForum().getSetting_2G_3G_NOT_SHOW_IMAGE()
				.getValue().equals("YES")
				&& NetworkUtils.getNetworkState() != 1) {
			view.author_image.setVisibility(View.GONE);
		} else {
			view.author_image.setVisibility(View.VISIBLE);
			if (tmp != null && tmp.getAvatar() != null
					&& !tmp.getAvatar().equals("")) {
				// The relative avatar path is joined to the host URL first. The full URL is then
				// wrapped by requestImageUrl for a square image of DEFAULT_AVATER_WIDTH on each
				// side.
				String face = Plist.getInstance().getForum().getForumInfo().getHostUrl() + tmp.getAvatar();
				String img_url = BaseConfig.requestImageUrl(
						BaseConstants.DEFAULT_AVATER_WIDTH,
						BaseConstants.DEFAULT_AVATER_WIDTH, face, 1);
				imageLoader.displayImage(img_url, view.author_image, options);
			}
		}
		return convertView;

	}

	/**
	 * Being static, the holder keeps no reference to the adapter.
	 */
	private static class ViewHolder {
		TextView content;
		TextView author;
		TextView dateline;
		ImageView author_image;
	}

	@Override
	public int getCount() {
		// msgs must not be null here, or getCount throws NullPointerException.
		return msgs.size();
	}

	@Override
	public MsgInfo getItem(int position) {
		return msgs.get(position);
	}
}
