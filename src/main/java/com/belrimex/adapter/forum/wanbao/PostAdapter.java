/*
 * Shows the replies of a thread as rows, each with an avatar, author, floor label, post date and
 * HTML content whose inline images come from ImageDispose.getTextImg. When a reply has
 * attachments, the first one is shown as a full-width preview, and tapping it opens
 * Activity_AttachmentList with the reply's image list. The constructor replaces the inherited
 * options with its own, so defaulticon appears both while loading and for a null URL. getView
 * reuses rows through the ViewItem in the tag.
 */
package com.belrimex.adapter.forum.wanbao;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrimex.constant.BaseConstants;
import com.belrimex.constant.forum.wanbao.BaseConfig;
import com.belrimex.data.app.Plist;
import com.belrimex.data.forum.wanbao.PostBasic;
import com.belrimex.datadispose.forum.wanbao.ImageDispose;
import com.belrimex.util.NetworkUtils;
import com.belrimex.util.ScreenUtils;
import com.belrimex.wanbao.main.Activity_AttachmentList;
import com.belrimex.wanbao.main.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class PostAdapter extends Adapter_Base {

	ArrayList<PostBasic> replyLandlords = null;

	public PostAdapter(ArrayList<PostBasic> replyLandlords,
			ImageLoader imageLoader) {
		super();
		this.replyLandlords = replyLandlords;
		this.imageLoader = imageLoader;
		// RGB_565 stores 2 bytes per pixel instead of 4. showImageForEmptyUri is what makes the
		// null-URL call further down show defaulticon.
		this.options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.defaulticon)
				.showImageForEmptyUri(R.drawable.defaulticon).cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public Object getItem(int position) {
		return replyLandlords.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return replyLandlords.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewItem item;
		if (convertView != null) {
			item = (ViewItem) convertView.getTag();
		} else {
			item = new ViewItem();
			convertView = LayoutInflater.from(_context).inflate(
					R.layout.listview_posts, null);
			item.icon = (ImageView) convertView.findViewById(R.id.item_icon);
			item.name = (TextView) convertView.findViewById(R.id.item_name);
			item.lou = (TextView) convertView.findViewById(R.id.item_lou);
			item.createTime = (TextView) convertView
					.findViewById(R.id.item_createTime);
			item.content = (TextView) convertView
					.findViewById(R.id.item_content);
			item.layout_img = (RelativeLayout) convertView
					.findViewById(R.id.layout_img);
			item.img = (ImageView) convertView.findViewById(R.id.item_img);
			item.img_more = (TextView) convertView
					.findViewById(R.id.item_img_more);
			convertView.setTag(item);
		}

		// tmp is final so the attachment click listener can capture it.
		final PostBasic tmp = replyLandlords.get(position);

		if (Plist.getInstance().getForum().getSetting_2G_3G_NOT_SHOW_IMAGE()
				.getValue().equals("YES")
				&& NetworkUtils.getNetworkState() != 1) {
			item.icon.setVisibility(View.GONE);
		} else {
			// When the no-image rule does not apply, the avatar is made visible again, because a
			// recycled row may have had it hidden.
			item.icon.setVisibility(View.VISIBLE);
			if (tmp != null && tmp.getMicon() != null
					&& !tmp.getMicon().equals("")) {
				// The avatar is requested as a square of DEFAULT_AVATER_WIDTH on each side.
				String img_url = BaseConfig.requestImageUrl(
						BaseConstants.DEFAULT_AVATER_WIDTH,
						BaseConstants.DEFAULT_AVATER_WIDTH, tmp.getMicon(), 1);
				imageLoader.displayImage(img_url, item.icon, options);
			} else {
				// no avatar: the default face, not a recycled row's avatar
				imageLoader.displayImage(null, item.icon, options);
			}
		}

		item.name.setText(tmp.getAuthor());
		item.lou.setText(getLouText(tmp.getLou()));
		item.createTime.setText(tmp.getPostdate());

		final String contentString = tmp.getContent();
		// The content view does not take focus. LinkMovementMethod makes the links in the HTML
		// respond to taps.
		item.content.setFocusable(false);
		item.content.setClickable(true);
		item.content.setMovementMethod(LinkMovementMethod.getInstance());
		item.content.setTextSize(16);
		// A final copy of the holder lets the ImageGetter below reach this row's content view.
		final ViewItem itemCopy = item;
		// Html.fromHtml calls getDrawable once for each img tag in the content.
		// ImageDispose.getTextImg receives the source, the target TextView and the full content
		// string.
		item.content.setText(Html.fromHtml(contentString, new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				_context.getResources().getDrawable(R.drawable.defaultface);
				return ImageDispose.getTextImg(source, itemCopy.content,
						contentString);
			}
		}, null));

		if (Plist.getInstance().getForum().getSetting_2G_3G_NOT_SHOW_IMAGE()
				.getValue().equals("YES")
				&& NetworkUtils.getNetworkState() != 1) {
			item.layout_img.setVisibility(View.GONE);
		} else {
			// The preview is hidden first so that a recycled row keeps no earlier preview. It is
			// shown again only when this reply has at least one attachment.
			item.layout_img.setVisibility(View.GONE);
			if (tmp.getAttachments().size() >= 1) {
				item.layout_img.setVisibility(View.VISIBLE);
				String face = Plist.getInstance().getForum().getForumInfo().getHostUrl()
						+ tmp.getAttachments().get(0).getUrl();
				// The preview is requested as a square as wide as the screen, from the first
				// attachment's URL joined to the host URL.
				String img_url = BaseConfig.requestImageUrl(ScreenUtils
						.getInstance().getWidth(), ScreenUtils
						.getInstance().getWidth(), face, 1);
				imageLoader.displayImage(img_url, item.img, options_big);
				item.layout_img.setFocusable(false);
				item.layout_img.setClickable(true);
				item.layout_img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						goToPhotoGallery(tmp);
					}
				});
			}
		}
		// The image count is set whether or not the preview is shown, so 3 images read "3张".
		item.img_more.setText(tmp.getImgLists().size() + "张");
		return convertView;
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets startActivity work even when _context is not an Activity. The
	 * whole image list goes along as the "imgLists" extra.
	 */
	protected void goToPhotoGallery(PostBasic tmp) {
		Intent intent = new Intent();
		intent.setClass(_context, Activity_AttachmentList.class);
		intent.putExtra("imgLists", tmp.getImgLists());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		_context.startActivity(intent);
	}

	/**
	 * Floors 0 to 3 get fixed names, and every other value becomes the number followed by "楼", so
	 * 7 gives "7楼" and -1 gives "-1楼".
	 */
	private String getLouText(int lou) {
		String str_lou = "";
		switch (lou) {
		case 0:
			str_lou = "楼主";
			break;
		case 1:
			str_lou = "沙发";
			break;
		case 2:
			str_lou = "板凳";
			break;
		case 3:
			str_lou = "地板";
			break;
		default:

			str_lou = lou + "楼";
			break;
		}
		return str_lou;
	}

	private static class ViewItem {
		ImageView icon;
		TextView lou;
		TextView name;
		TextView createTime;
		TextView content;
		RelativeLayout layout_img;
		ImageView img;
		TextView img_more;
	}
}
