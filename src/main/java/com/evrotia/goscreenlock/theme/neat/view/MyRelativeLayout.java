/*
 * A RelativeLayout that draws with anti-aliasing and bitmap filtering, both for its own content in
 * onDraw and for its children in dispatchDraw.
 */
package com.evrotia.goscreenlock.theme.neat.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 抗锯齿绘制的相对布局
 */
public class MyRelativeLayout extends RelativeLayout{
	
	/**
	 * 画面过滤器
	 */
	private PaintFlagsDrawFilter drawFilter=null;
	
	public MyRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		drawFilter=new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG |Paint.FILTER_BITMAP_FLAG);
	}
	
	@Override
	protected void onDraw(android.graphics.Canvas canvas) {
		canvas.setDrawFilter(drawFilter);
		super.onDraw(canvas);
	}
	
	@Override
	protected void dispatchDraw(android.graphics.Canvas canvas) {
		// Children are drawn from dispatchDraw rather than onDraw, so the filter must be set here
		// too for them to use it.
		canvas.setDrawFilter(drawFilter);
		super.dispatchDraw(canvas);
	}
}
