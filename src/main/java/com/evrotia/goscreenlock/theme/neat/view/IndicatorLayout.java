/*
 * Builds the vertical slider of the lock screen by stacking a track image, three target icons and
 * a draggable button in one FrameLayout at fixed top margins. The button's touches go to a
 * DragTouchListener and touches on the music and clock icons go to a ModeTouchListener. Both
 * listeners are built with this layout, which keeps its margins, images and counters in
 * package-visible fields. The static helpers act on the instance passed to them.
 * resetButtonPosition returns the button to its resting margin, and releaseViews drops the child
 * references when the owner is finished.
 */
package com.evrotia.goscreenlock.theme.neat.view;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evrotia.goscreenlock.theme.neat.R;
import com.evrotia.goscreenlock.theme.neat.utils.AppLauncher;
import com.evrotia.goscreenlock.theme.neat.utils.ScreenUtils;

/**
 * 指示管理控件
 * 
 * 
 */
public final class IndicatorLayout extends FrameLayout{
	

	/**
	 * 文艺音乐指示图片与父视图顶部间距
	 */
	int musicMarginTop=0;
	
	/**
	 * 最后解锁指示图片与父视图顶部间距
	 */
	int unlockMarginTop=0;
	
	/**
	 * 滑动按钮图片与父视图顶部间距
	 */
	int buttonMarginTop=0;
	
	/**
	 * 开始拖动的图标: 100 为文艺音乐, 101 为文字时钟
	 */
	int dragSource=0;
	
	/**
	 * 指示器轨道图片
	 */
	private ImageView trackImage;
	
	/**
	 * 最后解锁图片
	 */
	private ImageView unlockImage;
	
	/**
	 * 文艺音乐图片
	 */
	ImageView musicImage;
	
	/**
	 * 文字时钟图片
	 */
	ImageView clockImage;
	
	/**
	 * 滑动按钮图片
	 */
	ImageView buttonImage;
	
	/**
	 * 滑动按钮布局参数
	 */
	FrameLayout.LayoutParams buttonParams;
	
	/**
	 * 处理事件监听器
	 */
	private OnTouchListener trackTouchListener=new ModeTouchListener(this);
	
	/**
	 * 上下文
	 */
	Context context;
	
	/**
	 * 事件处理器
	 */
	Handler handler;
	
	/**
	 * 初始化控件
	 * @param context
	 * @param handler 
	 */
	public IndicatorLayout(Context context,Handler handler) {
		// Every offset below goes through ScreenUtils.toPixels, and RootView stores the screen
		// size and calls ScreenUtils.init before it constructs this layout.
		super(context);
		this.context=context;
		this.handler=handler;
		
		trackImage=new ImageView(this.context);
		unlockImage=new ImageView(this.context);
		musicImage=new ImageView(this.context);
		clockImage=new ImageView(this.context);
		buttonImage=new ImageView(this.context);
		
		FrameLayout.LayoutParams trackParams = new FrameLayout.
		LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.RIGHT | Gravity.TOP);
		trackImage.setLayoutParams(trackParams);
		
		musicMarginTop = ScreenUtils.toPixels(1.0f );
		FrameLayout.LayoutParams musicParams = new FrameLayout.
				LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.RIGHT | Gravity.TOP);
		musicParams.topMargin = musicMarginTop;
		musicImage.setLayoutParams(musicParams);
		
		FrameLayout.LayoutParams lockParams = new FrameLayout.
		LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.RIGHT | Gravity.TOP);
		lockParams.topMargin = ScreenUtils.toPixels(121.333336f);
		unlockImage.setLayoutParams(lockParams);
		// The unlock icon's margin is also kept in unlockMarginTop, computed from the same value,
		// so the field and the layout parameter agree.
		unlockMarginTop=ScreenUtils.toPixels(121.333336f);
		
		FrameLayout.LayoutParams clockParams = new FrameLayout.
		LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.RIGHT | Gravity.TOP);
		clockParams.topMargin = ScreenUtils.toPixels( 64.0f);
		clockImage.setLayoutParams(clockParams);
		// buttonMarginTop is the button's resting position, and resetButtonPosition restores
		// exactly this margin.
		buttonMarginTop=ScreenUtils.toPixels(62.666668f);
		
		trackImage.setImageResource(R.drawable.track);
		unlockImage.setImageResource(R.drawable.ic_unlock);
		musicImage.setImageResource(R.drawable.ic_music);
		clockImage.setImageResource(R.drawable.ic_time);
		buttonImage.setImageResource(R.drawable.bt_selected);
		
		// buttonTouchListener is declared below the constructor, but as a field initializer it is
		// assigned before the constructor body runs, so it is not null here.
		buttonImage.setOnTouchListener(buttonTouchListener);
		
		// The button uses Gravity.TOP only, so it is placed from the left edge while the track and
		// icons are right-aligned.
		buttonParams = new FrameLayout.
		LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.TOP);
		buttonParams.topMargin = buttonMarginTop;
		buttonImage.setLayoutParams(buttonParams);
		
		clockImage.setPadding(ScreenUtils.toPixels(50f), 0, 0, 0);
		musicImage.setPadding(ScreenUtils.toPixels(50f), 0, 0, 0);
		buttonImage.setPadding(ScreenUtils.toPixels(50f), 0, 0, 0);
		// FrameLayout draws children in the order they were added, so the track, added last, is
		// drawn over the button and the icons.
		addView(buttonImage);
		addView(musicImage);
		addView(clockImage);
		addView(unlockImage);
		addView(trackImage);
		
	    // Only the music and clock icons share the mode listener; the unlock icon and the track
	    // get no listener of their own.
	    musicImage.setOnTouchListener(trackTouchListener);
	    clockImage.setOnTouchListener(trackTouchListener);
		
	}
	
	/**
	 * 滑动按钮事件处理器
	 */
	private OnTouchListener buttonTouchListener=new DragTouchListener(this);
	
	/**
	 * 按下时的Y坐标
	 */
	int lastTouchY=0;
	
	/**
	 * 滑动按钮停在解锁端时的移动次数
	 */
	int unlockMoves=0;
	
	/**
	 * 离开解锁端, 下次到达时再次振动
	 */
	static void leaveUnlockEnd(IndicatorLayout layout) {
		layout.unlockMoves = 0;
	}

	/**
	 * 解锁
	 */
	static void unlock(IndicatorLayout layout) {
		// This only forwards the stored context, which releaseViews does not clear, so the call
		// still works after the views are released.
		AppLauncher.unlock(layout.context);
	}

	/**
	 * 重置滑动按钮位置
	 */
	public final void resetButtonPosition(){
		// releaseViews nulls both references, so after release this method does nothing instead of
		// throwing.
		if (buttonParams!=null&&buttonImage!=null){
			buttonParams.topMargin = buttonMarginTop;
			buttonImage.setLayoutParams(buttonParams);
		}
	}
	
	/**
	 * 释放资源
	 */
	public final void releaseViews(){
		// Only the references are cleared; the image views stay children of this layout.
		trackImage=null;
		unlockImage=null;
		musicImage=null;
		clockImage=null;
		buttonImage=null;
		
		buttonParams=null;
	}

}
