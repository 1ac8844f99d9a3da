/*
 * A LinearLayout that draws itself and its children with anti-aliasing and bitmap filtering. It
 * also records each touch gesture in package-visible fields (pressCount, moved, released). On
 * every press it posts a LongPressTask, built with this layout, to run after the system long-press
 * timeout.
 */
package com.evrotia.goscreenlock.theme.neat.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 抗锯齿绘制的线性布局, 记录按下、移动与抬起状态
 */
public class MyLinearLayout extends LinearLayout{
	
	/**
	 * 画面过滤器
	 */
	private PaintFlagsDrawFilter drawFilter=null;
	/**
	 * 长按监听任务
	 */
	private Runnable longPressRunnable;
	/**
	 * 按下X坐标
	 */
	private int downX;
	/**
	 * 按下Y坐标
	 */
	private int downY;
	
	boolean moved;
	
	boolean released;
	
	int pressCount;
	
	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		drawFilter=new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG |Paint.FILTER_BITMAP_FLAG);
		longPressRunnable=new LongPressTask(this);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int x = (int)event.getX();
		int y = (int)event.getY();
		switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				downX = (int)event.getX();
				downY = (int)event.getY();
				pressCount++;
				released=false;
				moved=false;
				//延迟处理长按事件
				postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
				break;
			case MotionEvent.ACTION_MOVE:
				if(!moved){//移动状态只判断一次
					// A shift of more than 2 pixels on either axis counts as a move, e.g. a down
					// at (100,100) followed by a move to (103,100); once set, moved stays true
					// until the next down.
					if((Math.abs(downX-x)>2||Math.abs(downY-y)>2)){
						moved=true;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				released=true;
				break;
		}
		// State is only recorded here, and every event still goes through the normal dispatch, so
		// the children receive it unchanged.
		return super.dispatchTouchEvent(event);
	}
	
	@Override
	protected void onDraw(android.graphics.Canvas canvas) {
		canvas.setDrawFilter(drawFilter);
		super.onDraw(canvas);
	}
	
	@Override
	protected void dispatchDraw(android.graphics.Canvas canvas) {
		// Children are drawn in dispatchDraw, so setting the filter here as well covers the child
		// views and not just this layout's own drawing.
		canvas.setDrawFilter(drawFilter);
		super.dispatchDraw(canvas);
	}
}
