/*
 * Builds the whole lock screen inside one FrameLayout and passes the host's lifecycle and status
 * calls on to the child views. initViews stores the screen size in ScreenUtils and creates a
 * RootHandler. It then adds the clock, music, date, battery/alarm panel, unlock bar, slider and
 * slider labels, in that order, which is also their drawing order. onStart reads settings from a
 * Bundle, onMonitor applies single status changes, onResume and onPause refresh or reset the
 * children, and onDestroy releases them. Child calls are null-checked because onDestroy clears
 * those references.
 */
package com.evrotia.goscreenlock.theme.neat.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.neat.R;
import com.evrotia.goscreenlock.theme.neat.utils.ScreenUtils;

public class RootView extends FrameLayout {


	private boolean fullScreen = false;

	private boolean displayDate = true;

	private DisplayMetrics metrics = null;

	private Context context = null;

	private int screenWidth = 480;

	private int screenHeight = 800;
	
	/**
	 * Static, so the value read in onStart is shared by every instance and can be read without a
	 * RootView reference.
	 */
	public static boolean quakeEnabled = true;
	
	/**
	 * onStart overwrites this with the bundle's "dateformat" entry, which is null when that key is
	 * absent.
	 */
	private static String dateFormat = "default";

	public static int defaultMode = 1;
	
	private int time24=0;
	
	/**
	 * The call and message counts are cached so that onResume can apply them to the unlock view
	 * again after refreshing it.
	 */
	private int callCount=0;
	
	private int smsCount=0;
	
	private int batteryState=0;
	
	private int batteryLevel=0;
	
	private int lockBackground=0;

	BatteryAlarmView statusPanel = null;

	private UnlockView unlockView = null;

	private Handler handler = null;

	private DateView dateView = null;

	ClockView clockView = null;

	MusicControlView musicView = null;
	
	private IndicatorLayout indicatorView=null;

	/**
	 * 刷新闹钟信息, 由RootHideTask在其线程中调用
	 */
	static void refreshAlarm(RootView root) {
		// The field is copied to a local once, so the null check and the call use the same
		// reference even if onDestroy clears the field in the meantime.
		BatteryAlarmView panel = root.statusPanel;
		if (panel != null) {
			panel.refreshAlarm();
		}
	}

	public RootView(Context context) {
		super(context);
		initViews(context);
	}

	public RootView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	/**
	 * 初始化控件
	 * @param context 环境上下文
	 */
	private void initViews(Context context) {
		this.context = context;

		// The screen size is stored in ScreenUtils first, ahead of ScreenUtils.init and every
		// toPixels call in the rest of this method.
		metrics = context.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		ScreenUtils.screenWidth = screenWidth;
		ScreenUtils.screenHeight = screenHeight;
		ScreenUtils.init(context);

		// The handler is created before any view because IndicatorLayout receives it in its
		// constructor.
		handler = new RootHandler(this);


		clockView = new ClockView(this.context);
		FrameLayout.LayoutParams layout_metric2 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT
						| Gravity.TOP);
		layout_metric2.topMargin = ScreenUtils.toPixels(12f);
		layout_metric2.leftMargin = ScreenUtils.toPixels(10f);
		clockView.setLayoutParams(layout_metric2);
		addView(clockView);
		
		// The music view gets the same top-left offsets as the clock view, and being added later
		// it is drawn over it.
		musicView = new MusicControlView(this.context);
		FrameLayout.LayoutParams layout_metric3 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT
						| Gravity.TOP);
		layout_metric3.topMargin = ScreenUtils.toPixels(12f);
		layout_metric3.leftMargin = ScreenUtils.toPixels(10f );
		musicView.setLayoutParams(layout_metric3);
		addView(musicView);
		
		initDateTime();
		
		statusPanel = new BatteryAlarmView(this.context);
		FrameLayout.LayoutParams layout_metric7 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
		layout_metric7.gravity = Gravity.RIGHT | Gravity.TOP;		
		layout_metric7.rightMargin = ScreenUtils.toPixels(5f);
		layout_metric7.topMargin = ScreenUtils.toPixels(110f);
		statusPanel.setLayoutParams(layout_metric7);
		addView(statusPanel);

		
		// An empty vertical container, right-aligned at the top; nothing is added to it here.
		LinearLayout unlockLayout = new LinearLayout(this.context);
		unlockLayout.setOrientation(LinearLayout.VERTICAL);
		FrameLayout.LayoutParams layout_metric4 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		layout_metric4.gravity = Gravity.TOP;
		layout_metric4.rightMargin = ScreenUtils.toPixels(5f);
		layout_metric4.topMargin = ScreenUtils.toPixels(10f);
		unlockLayout.setLayoutParams(layout_metric4);
		unlockLayout.setGravity(Gravity.RIGHT);
		addView(unlockLayout);
		
		// The unlock bar takes the bottom half of the screen: on an 800-pixel-high screen it is
		// 400 pixels tall and anchored bottom-left.
		int unlockBarHeight=ScreenUtils.screenHeight/2;

		unlockView = new UnlockView(this.context);
		FrameLayout.LayoutParams layout_metric5 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				unlockBarHeight);
		layout_metric5.gravity = Gravity.LEFT | Gravity.BOTTOM;
		unlockView.setLayoutParams(layout_metric5);
		addView(unlockView);
		
		indicatorView=new IndicatorLayout(this.context, handler);
		FrameLayout.LayoutParams layout_metric6 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
		layout_metric6.gravity = Gravity.RIGHT | Gravity.TOP;		
		// The slider starts at screen height divided by 2.8, e.g. 800 / 2.8 = 285.7, truncated to
		// 285 pixels.
		layout_metric6.topMargin=(int)(ScreenUtils.screenHeight/2.8f);
		layout_metric6.rightMargin = ScreenUtils.toPixels(5f);
		indicatorView.setLayoutParams(layout_metric6);
		indicatorView.setPadding(ScreenUtils.toPixels(50f), 0, 0, 0);
		addView(indicatorView);
		
		FrameLayout labelLayout=new FrameLayout(this.context);
		// The track bitmap is decoded only to read its height, so the label strip is exactly as
		// tall as the track and, with the same top margin, lines up with it.
		Bitmap track_bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.track);
		FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				track_bitmap.getHeight());
		labelParams.gravity = Gravity.RIGHT | Gravity.TOP;
		labelParams.topMargin=(int)(ScreenUtils.screenHeight/2.8f);
		labelParams.rightMargin = ScreenUtils.toPixels(45f);
		labelLayout.setLayoutParams(labelParams);
		
		TextView music=new TextView(this.context);
		music.setText(R.string.indic_music);
		music.setTextColor(Color.BLACK);
		music.setTextSize(13f);
		FrameLayout.LayoutParams labelParams1 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		labelParams1.gravity = Gravity.RIGHT | Gravity.TOP;
		labelParams1.topMargin=ScreenUtils.toPixels(13f);
		music.setLayoutParams(labelParams1);
		
		TextView clock=new TextView(this.context);
		clock.setText(R.string.indic_clock);
		clock.setTextColor(Color.BLACK);
		clock.setTextSize(13f);
		FrameLayout.LayoutParams labelParams2 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		labelParams2.gravity = Gravity.RIGHT | Gravity.TOP;
		labelParams2.topMargin=ScreenUtils.toPixels(13f)+ScreenUtils.toPixels(60.0f);
		clock.setLayoutParams(labelParams2);
		
		TextView unlock=new TextView(this.context);
		unlock.setText(R.string.indic_unlock);
		unlock.setTextColor(Color.BLACK);
		unlock.setTextSize(13f);
		FrameLayout.LayoutParams labelParams3 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		labelParams3.gravity = Gravity.RIGHT | Gravity.TOP;
		// The labels step down by toPixels(60) each (13, 13+60 and 13+120 before conversion),
		// close to the icon margins 1, 64 and 121.33 used in IndicatorLayout.
		labelParams3.topMargin=ScreenUtils.toPixels(13f)+ScreenUtils.toPixels(60.0f)*2;
		unlock.setLayoutParams(labelParams3);
		
		labelLayout.addView(music);
		labelLayout.addView(clock);
		labelLayout.addView(unlock);
		// Added last, the labels are drawn above every other child, including the slider.
		addView(labelLayout);
	}
	
	/**
	 * 初始化文字时钟
	 */
	public void initDateTime() {
		// Called from initViews between the music view and the status panel, so the date view is
		// drawn below the panel.
		dateView = new DateView(this.context);
		FrameLayout.LayoutParams layout_metric1 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		layout_metric1.gravity = Gravity.RIGHT | Gravity.TOP;
		layout_metric1.rightMargin = ScreenUtils.toPixels(5f);
		layout_metric1.topMargin = ScreenUtils.toPixels(10f);
		dateView.setLayoutParams(layout_metric1);
		addView(dateView);
	}

	/**
	 * 设置系统参数
	 * @param bundle 系统参数包
	 */
	public void onStart(Bundle bundle) {
		// The view becomes visible even when the bundle is null, and in that case every setting
		// keeps its previous value.
		setVisibility(VISIBLE);
		if (bundle != null) {
			displayDate = bundle.getBoolean("isdisplaydate");
			dateFormat = bundle.getString("dateformat");
			quakeEnabled = bundle.getBoolean("isquake");
			time24 = bundle.getInt("istime24");
			callCount = bundle.getInt("call");
			smsCount = bundle.getInt("sms");
			batteryState = bundle.getInt("batterystate");
			batteryLevel = bundle.getInt("batterylevel");
			lockBackground = bundle.getInt("lockbg");
			fullScreen = bundle.getBoolean("isfullscreen");
			ScreenUtils.init(context);
			setBackgroundResource(R.drawable.bg);
			
			if (dateView != null) {
				// The single display-date flag controls both the date view and the alarm part of
				// the status panel.
				dateView.setDateVisible(displayDate);
			}
			if (statusPanel != null) {
				statusPanel.setAlarmVisible(displayDate);
			}
			
			//电池信息初始化
			if (statusPanel != null) {
				// The icon is chosen from the state first, and then the level is applied.
				updateBattery(batteryState);
				statusPanel.setBatteryLevel(batteryLevel);
			}
		}
	}

	/**
	 * 设置系统参数变化
	 * @param params 系统参数包
	 */
	public void onMonitor(Bundle params) {
		if (null != params) {
			// params must carry a "type" string; "param" reads as 0 when missing, and unknown
			// types are ignored.
			String pack = params.getString("type");
			int data = params.getInt("param");
			if (pack.equals("call")) { // 来电状态和未接来电
				// Each value is cached as well as applied, so onResume can restore it.
				callCount=data;
				if (unlockView != null) {
					unlockView.setMissedCount(data);
				}
			} else if (pack.equals("sms")) { // 未读短信
				smsCount=data;
				if (unlockView != null) {
					unlockView.setUnreadCount(data);
				}
			} else if (pack.equals("batterystate")) {// 当前电池状态
				batteryState=data;
				updateBattery(data);
			} else if (pack.equals("batterylevel")) {//当前电池电量		
				batteryLevel=data;
				if (statusPanel != null) {
					statusPanel.setBatteryLevel(data);
				}
			}
		}
	}

	/**
	 * 根据电池状态更新电池指示信息
	 * @param batteryState
	 */
	private void updateBattery(int batteryState) {
		// States 0 and 2 show the plain battery icon and states 1 and 3 the charging icon; any
		// other value leaves the icon as it is.
		switch (batteryState) {
		case 0:
			if (statusPanel != null) {
				statusPanel.showBatteryIcon();
			}
			break;
		case 1:
			if (statusPanel != null) {
				statusPanel.showChargingIcon();
			}
			break;
		case 2:
			if (statusPanel != null) {
				statusPanel.showBatteryIcon();
			}
			break;
		case 3:
			if (statusPanel != null) {
				statusPanel.showChargingIcon();
			}
			break;
		default:
			break;
		}
	}

	public void onStop() {
	}

	public void onResume() {
		if (unlockView != null) {
			unlockView.refresh();
		}
		if (indicatorView!=null){
			indicatorView.resetButtonPosition();
		}
		
		// The counts last received through onStart or onMonitor are set again after the refresh,
		// so the unlock view shows the latest values.
		if (unlockView != null) {
			unlockView.setMissedCount(callCount);
		}
		if (unlockView != null) {
			unlockView.setUnreadCount(smsCount);
		}
		// Every resume starts a new thread running RootHideTask.
		new Thread(new RootHideTask(this)).start();
	}

	public void onPause() {
		if (unlockView != null) {
			// Returns the unlock view's pages to their start whenever the screen is paused.
			unlockView.resetPages();
		}
	}

	/* (non-Javadoc)
	 * @see android.view.View#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true claims every touch that reaches this view, so gestures no child handled
		// end here and do not go on to the parent.
		return true;
	}

	public void onDestroy() {
		// After these references are nulled, the null checks make later onMonitor, onResume and
		// onPause calls skip the released children.
		metrics = null;
		if (statusPanel != null) {
			statusPanel.reset();
			statusPanel = null;
		}

		if (unlockView != null) {
			unlockView.release();
			unlockView = null;
		}

		if (musicView != null) {
			musicView.release();
			musicView = null;
		}
		if (clockView != null) {
			clockView.release();
			clockView = null;
		}
		if (indicatorView!=null){
			indicatorView.releaseViews();
			indicatorView=null;
		}
		
		context = null;
		// The children are released first and then detached from this layout.
		removeAllViews();
	}
}
