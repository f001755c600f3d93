/*
 * Supplies drawables for images inside post HTML rendered with Html.fromHtml. Two static
 * collections shared by all callers track finished images and sources already requested, so each
 * source is fetched once per process. The first call for a source returns the default face
 * drawable and starts an asynchronous load. When the load completes, the TextView's text is
 * rebuilt from the same content, and that pass finds the cached bitmap.
 */
package com.belrimex.datadispose.forum.wanbao;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.belrimex.data.app.Plist;
import com.belrimex.wanbao.main.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.HashMap;
import java.util.HashSet;

/**
 * 帖子 HTML 中的图片
 */
public class ImageDispose {

	private static final HashMap<String, Drawable> loadedImgs = new HashMap<String, Drawable>();
	private static final HashSet<String> requestedImgs = new HashSet<String>();

	/**
	 * 先返回占位图并开始加载图片；图片到达后重新设置 textView 的内容，此时返回该图片
	 */
	public static Drawable getTextImg(final String source, final TextView textView, final String content) {
		// Keyed by the raw source string from the HTML, before any host prefix is added.
		Drawable drawable = loadedImgs.get(source);
		if (drawable == null) {
			drawable = textView.getResources().getDrawable(R.drawable.defaultface);
			// add returns false for a source already requested, so only the first request starts a
			// load and only that request's textView is re-rendered.
			if (requestedImgs.add(source)) {
				// A source starting with "http" is used as it is; any other is appended to the
				// forum host URL from the plist.
				String url = source.startsWith("http") ? source
						: Plist.getInstance().getForum().getForumInfo().getHostUrl() + source;
				ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						loadedImgs.put(source, new BitmapDrawable(textView.getResources(), loadedImage));
						// Re-parsing calls getTextImg for every image again: loaded ones now come
						// from the cache, and the rest keep the placeholder while their own loads
						// are pending.
						textView.setText(Html.fromHtml(content, new Html.ImageGetter() {
							@Override
							public Drawable getDrawable(String src) {
								return getTextImg(src, textView, content);
							}
						}, null));
					}
				});
			}
		}
		// Html places the drawable using its bounds, so they are set here each time; intrinsic
		// size shows the bitmap at its own pixel size.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		return drawable;
	}
}
