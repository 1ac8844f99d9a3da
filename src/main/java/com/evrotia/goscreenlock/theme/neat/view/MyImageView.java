/*
 * An ImageView that draws its image with anti-aliasing and bitmap filtering switched on.
 */
package com.evrotia.goscreenlock.theme.neat.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 图片自定义控件
 *
 */
public class MyImageView extends ImageView{
	
	private PaintFlagsDrawFilter drawFilter=null;
	
	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		drawFilter=new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG |Paint.FILTER_BITMAP_FLAG);
	}
	
	@Override
	protected void onDraw(android.graphics.Canvas canvas) {
		// The filter clears no flags and sets both, and it is installed before super.onDraw so the
		// image drawing itself uses it.
		canvas.setDrawFilter(drawFilter);
		super.onDraw(canvas);
	}
}
