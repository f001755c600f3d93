/*
 * Gallery subclass that adds only the constructor used by layout inflation and changes no
 * behavior.
 */
package com.belrimex.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 首页头条图片的画廊
 */
public class MyGallery extends Gallery {

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
