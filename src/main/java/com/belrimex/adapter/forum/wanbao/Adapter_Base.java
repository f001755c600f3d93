/*
 * Base class for list adapters. Each instance gets the application context and two image display
 * options that show a small or big placeholder while loading and for an empty URI. Both options
 * cache in memory and on disc and decode to RGB_565. Each instance also gets the tids of recently
 * viewed posts. Subclasses must assign imageLoader themselves, since it is left null here.
 */
package com.belrimex.adapter.forum.wanbao;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.BaseAdapter;

import com.belrimex.application.BaseApplication;
import com.belrimex.util.forum.wanbao.Methods;
import com.belrimex.wanbao.main.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 列表适配器的父类：图片加载及其占位图、最近浏览过的帖子
 */
public abstract class Adapter_Base extends BaseAdapter {

	/**
	 * Read from the application singleton when the adapter is built, so row inflation uses the
	 * application context, not an activity.
	 */
	protected Context _context = BaseApplication.getInstance().getApplicationContext();
	protected ImageLoader imageLoader;
	/**
	 * RGB_565 stores two bytes per pixel instead of four, halving the memory of decoded bitmaps at
	 * the cost of transparency.
	 */
	protected DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.defalut_img_small)
			.showImageForEmptyUri(R.drawable.defalut_img_small).cacheInMemory()
			.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
	/**
	 * Same caching and decoding as options but with the big placeholder; HeadlineImgsAdapter uses
	 * it for full-width headline images.
	 */
	protected DisplayImageOptions options_big = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.defalut_img_big)
			.showImageForEmptyUri(R.drawable.defalut_img_big).cacheInMemory()
			.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
	/** 最近浏览过的帖子的 tid */
	protected ArrayList<String> lastviewsTidList = Methods.getLastViewsTidList(Methods.getLastViewsList());
}
