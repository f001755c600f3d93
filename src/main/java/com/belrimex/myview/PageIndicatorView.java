/*
 * Draws a row of dots centred in the view, one per page, and repaints whenever the page count or
 * the current page changes. A currentPage outside 0 to totalPage - 1 leaves every dot grey, and a
 * totalPage of 0 draws nothing.
 */
package com.belrimex.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 页码指示：每页一个圆点，当前页为白色，其余为灰色
 */
public class PageIndicatorView extends View {

	private int totalPage = 0;
	private int currentPage = 0;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PageIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
		invalidate();
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The radius is a quarter of the height and centres are three radii apart, leaving one
		// radius of gap between dots. With height 20, width 200 and 5 pages: radius 5, step 15,
		// first centre (200 - 60) / 2 = 70, last 130.
		float radius = getHeight() / 4f;
		float step = radius * 3;
		float x = (getWidth() - step * (totalPage - 1)) / 2;
		for (int i = 0; i < totalPage; i++) {
			paint.setColor(i == currentPage ? Color.WHITE : Color.GRAY);
			canvas.drawCircle(x + step * i, getHeight() / 2f, radius, paint);
		}
	}
}
