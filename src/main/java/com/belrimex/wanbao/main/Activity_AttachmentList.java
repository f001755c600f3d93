/*
 * Shows the picture paths passed in the "imgLists" string-list extra in a Gallery, through the
 * ImageLoader that Activity_Base provides.
 */
package com.belrimex.wanbao.main;

import android.os.Bundle;
import android.widget.Gallery;

import com.belrimex.adapter.forum.wanbao.ImgGalleryAdapter;

/**
 * 帖子附件图片，一次一张
 */
public class Activity_AttachmentList extends Activity_Base {

	Gallery gallery;
	ImgGalleryAdapter imgGalleryAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imggallery);
		gallery = (Gallery) findViewById(R.id.gallery_img);
		// getStringArrayListExtra gives null when the Intent has no such extra.
		imgGalleryAdapter = new ImgGalleryAdapter(this, getIntent().getStringArrayListExtra("imgLists"),
				imageLoader);
		gallery.setAdapter(imgGalleryAdapter);
	}
}
