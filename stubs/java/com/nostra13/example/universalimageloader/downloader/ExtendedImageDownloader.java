/*
 * Stand-in for the image loader's sample downloader, which is not published as a package. It hands
 * every address on to the loader's own BaseImageDownloader.
 */
package com.nostra13.example.universalimageloader.downloader;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

public class ExtendedImageDownloader extends BaseImageDownloader {

	public ExtendedImageDownloader(Context context) {
		super(context);
	}
}
