/*
 * A horizontal pager that lays each child out one width to the right of the previous one and
 * scrolls between them. A drag moves the content with scrollBy. On release, the velocity or the
 * scroll position picks a page, and a Scroller animates to it, driven by computeScroll.
 * currentPage and displayPage are always set together, and the page listener hears each change.
 * Any touch also ends AppShortcutGrid edit mode and, when a handler is set, sends that handler
 * message 103.
 */
package com.evrotia.goscreenlock.theme.neat.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * Layout容器, 其子视图可以横向滑动, 每个子视图为一屏
 * 
 * 
 */
public class ScrollLayout extends FrameLayout {

  private OnPageChangeListener pageListener;

  private Scroller scroller = null;
  
  private VelocityTracker velocityTracker = null;
  
  private Handler handler= null;

  /** 当前页下标 */
  public int currentPage = 0;

  /** 初始页下标 */
  private int initialPage = 0;

  private static final int NONE_GESTURE = 0x00;
  private int gestureState = NONE_GESTURE;

  /** 判定为拖动的滑动的阈值, 单位：像素 */
  private int touchSlop = 0;

  /** 上次触摸点的x坐标与起始y坐标 */
  private float lastX = 0, startY = 0;

  /** 对外提供的页下标 */
  private int displayPage = 0;

  /**
   * 构造器
   */
  public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    scroller = new Scroller(context);
    currentPage = initialPage;
    touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
  }

  /**
   * 构造器
   */
  public ScrollLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    int width = 0;
    // Children are placed side by side from x = 0 using their measured widths; GONE children take
    // no space, so the children after them move left to fill the gap.
    for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
        View child = getChildAt(i);
        if (child.getVisibility() != View.GONE) {
          int childWidth = child.getMeasuredWidth();
          child.layout(width, 0, width + childWidth, child.getMeasuredHeight());
          width += childWidth;
        }
    } // end for
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    // This width is used after measuring to realign the scroll with currentPage, e.g. page 2 at a
    // width of 480 scrolls to 960.
    int width = MeasureSpec.getSize(widthMeasureSpec);
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);

    for (int i = 0, count = getChildCount(); i < count; i++) {
      // Each child is measured with this layout's own specs, so under an exact width every page is
      // as wide as the layout.
      getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
    } // end for

    // 容器默认为当前view被展示
    scrollTo(currentPage * width, 0);
  }

  /**
   * 根据子视图索引展示对应子视图
   * @param whichScreen 子视图索引
   */
  private void smoothScrollToPage(int whichScreen) {
    // The index is clamped to a valid page, so -1 becomes 0 and anything past the end becomes the
    // last page.
    whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));

    // Nothing happens when the scroll is already aligned with the target: the listener is not
    // called and currentPage stays unchanged.
    if (getScrollX() != (whichScreen * getWidth())) {
      int delta = whichScreen * getWidth() - getScrollX();
      // The animation lasts twice the distance in milliseconds, e.g. a 480-pixel move takes 960
      // ms.
      scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
      if (pageListener != null) {
    	  // The listener runs before currentPage and displayPage are updated, so getCurrentPage
    	  // called inside it still returns the old page.
    	  pageListener.onPageChanged(whichScreen);
      }
      currentPage = whichScreen;
      displayPage = whichScreen;
      //触发容器重绘
      invalidate();
    }
  }

  /**
   * 根据当前视图索引切换当前视图
   * @param currentScreen 当前视图索引
   */
  public final void setCurrentPage(int currentScreen) {
    // Unlike smoothScrollToPage, this jumps without animation and always notifies the listener,
    // even for the page already shown; before layout the width is 0, and onMeasure later realigns
    // the scroll from currentPage.
    currentScreen = Math.max(0, Math.min(currentScreen, getChildCount() - 1));
    currentPage = currentScreen;
    displayPage = currentScreen;
    if (pageListener != null) {
    	pageListener.onPageChanged(currentScreen);
    }
    scrollTo(currentScreen * getWidth(), 0);
  }

  @Override
  public void computeScroll() {
    // computeScrollOffset stays true while the animation runs; each step scrolls and asks for
    // another draw until the Scroller finishes.
    if (scroller.computeScrollOffset()) {
      scrollTo(scroller.getCurrX(), scroller.getCurrY());
      postInvalidate();
    }
  }

  /**
   * 触屏事件监听处理
   */
  @Override
  public boolean onTouchEvent(MotionEvent ev) {
	  // 有触摸事件发生时, 退出可拖动模式
	  if(AppShortcutGrid.editMode){
		  // The static flag is cleared on any touch event reaching this layout, including moves.
		  AppShortcutGrid.editMode=false;
		  if (handler!=null){
			  handler.sendEmptyMessage(103);
		  }
	  }
    
    if (velocityTracker == null) {
      // The tracker is obtained on the first event of a gesture and recycled on ACTION_UP.
      velocityTracker = VelocityTracker.obtain();
    }
    velocityTracker.addMovement(ev);
    int  action = ev.getAction();
    float x = ev.getX();
    float y = ev.getY();

    switch (action) {
      case MotionEvent.ACTION_DOWN:
        // A new press stops a snap animation that is still running, so the finger takes over from
        // the current position.
        if (!scroller.isFinished()) {
          scroller.abortAnimation();
        }
        lastX = x;
        break;

      case MotionEvent.ACTION_MOVE:
    	  // && binds tighter than ||, so drags are ignored on the first page while the finger is
    	  // in the right half and on the last page while it is in the left half.
    	  if (currentPage==0&&x>getWidth()>>1||currentPage==getChildCount()-1&&x<getWidth()>>1) {
	      } else {
	    	  // deltaX is positive when the finger moves left, which scrolls toward later pages.
	    	  int deltaX = (int) (lastX - x);
	    	  lastX = x;
	    	  this.scrollBy(deltaX, 0);
	      }
        break;

      case MotionEvent.ACTION_UP:
        final VelocityTracker tracker = velocityTracker;
        // The velocity is in pixels per second, and it is positive for a finger moving right.
        tracker.computeCurrentVelocity(1000);
        int velocityX = (int) tracker.getXVelocity();
        // A flick faster than 600 pixels per second moves one page regardless of how far the
        // content was dragged.
        if (velocityX > 600 && currentPage > 0) {
          // 向左加速,显示前一屏
          smoothScrollToPage(currentPage - 1);
        } else if (velocityX < -600 && currentPage < getChildCount() - 1) {
          // 向右加速,显示后一屏
          smoothScrollToPage(currentPage + 1);
        } else {
      	int scrollWidth = getWidth();
          // Otherwise the layout snaps to the page under its middle: with a width of 480 and a
          // scroll of 250, (250 + 240) / 480 = 1.
          int whichScreen = (getScrollX() + (scrollWidth / 2)) / scrollWidth;
          smoothScrollToPage(whichScreen);
        }
        if (velocityTracker != null) {
          velocityTracker.recycle();
          velocityTracker = null;
        }
        gestureState = NONE_GESTURE;
        break;
      case MotionEvent.ACTION_CANCEL:
        gestureState = NONE_GESTURE;
        break;
    }
    // Always returning true keeps every later event of the gesture coming to this layout.
    return true;
  }

  /**
   * 设置监听器
   * @param pageListener
   */
  public final void setPageListener(OnPageChangeListener pageListener) {
	  this.pageListener = pageListener;
  }

  /**
   * 获取当前页
   * @return 当前页页码
   */
  public final int getCurrentPage() {
	  // Returns displayPage, which every shown path sets together with currentPage.
	  return displayPage;
  }

  /**
   * @param handler the handler to set
   */
  protected final void setHandler(Handler handler) {
  	// The handler is used only to send message 103 when a touch ends edit mode.
  	this.handler = handler;
  }

}
