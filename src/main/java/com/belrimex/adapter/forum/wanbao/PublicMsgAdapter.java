/*
 * Lists MsgInfo items as text-only rows with a title, an insert time and content. getView reuses
 * rows through a static ViewHolder kept in the tag. No images are loaded.
 */
package com.belrimex.adapter.forum.wanbao;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrimex.data.forum.wanbao.MsgInfo;
import com.belrimex.wanbao.main.R;

import java.util.ArrayList;

public class PublicMsgAdapter extends Adapter_Base {

	private ArrayList<MsgInfo> msgs = null;
	/**
	 * This private field hides any inherited _context, and it is the one used to inflate rows.
	 */
	private Context _context;

	public PublicMsgAdapter(Context c, ArrayList<MsgInfo> msgs
			) {
		_context = c;
		this.msgs = msgs;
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
					R.layout.listview_publicmsg, null);
			view = new ViewHolder();
			view.content = (TextView) convertView.findViewById(R.id.public_content);
			view.title = (TextView) convertView.findViewById(R.id.public_title);
			view.dateline = (TextView) convertView
					.findViewById(R.id.public_dateline);
			convertView.setTag(view);
		} else {
			view = (ViewHolder) convertView.getTag();
		}

		MsgInfo tmp = msgs.get(position);
		// Only the title is rendered as HTML. The content is set as a plain String, so any tags in
		// it show as literal text.
		view.title.setText(Html.fromHtml(tmp.getTitle()));
		view.dateline.setText(tmp.getInsert_time());
		view.content.setText(tmp.getContent());
		return convertView;

	}

	private static class ViewHolder {
		TextView content;
		TextView title;
		TextView dateline;
	}

	@Override
	public int getCount() {
		// msgs must not be null, or getCount throws NullPointerException.
		return msgs.size();
	}

	@Override
	public MsgInfo getItem(int position) {
		return msgs.get(position);
	}
}
