/*
 * Shows up to four page dots for a bound ScrollLayout and marks the current page's dot as
 * selected. bindScrollLayout reads the page count, draws the first set of dots and registers a
 * PageControlListener that carries later page changes to updateIndicators.
 */
package com.evrotia.goscreenlock.theme.neat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrotia.goscreenlock.theme.neat.R;

/**
 * 页面指示控件
 * 
 * 
 */
public class PageControlView extends LinearLayout {

	private Context context = null;

	private int pageCount = 0;

	public PageControlView(Context context) {
		super(context);
		this.context = context;
	}

	public PageControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * 绑定滚动控件
	 * 
	 * @param sl
	 */
	public final void bindScrollLayout(ScrollLayout sl) {
		// The count is read once here, so pages added to the layout later are not counted.
		pageCount = sl.getChildCount();
		updateIndicators(sl.getCurrentPage());
		sl.setPageListener(new PageControlListener(this));
	}

	/**
	 * 更新指示器
	 * 
	 * @param firstPageIndex
	 */
	void updateIndicators(int firstPageIndex) {
		// Dots are rebuilt from scratch on each call, and with one page or none no dots are shown.
		this.removeAllViews();
		int initialIndex = firstPageIndex + 1;
		// 页码限定在[1, mPageCount]
		int mPageCount = pageCount;
		int count = mPageCount;
		if (count > 1) {
			// Pages are shown in groups of four: index 5 gives page 6, div 1 and dots for pages 5
			// to 8, while index 3 gives page 4, mod 0 and pages 1 to 4. An index of -1 would give
			// -4, which the clamp turns into 0.
			int mod = initialIndex % 4;
			int div = (mod == 0) ? initialIndex / 4 - 1 : initialIndex / 4;
			int firIndex = 4 * div;
			if (firIndex < 0) {
				firIndex = 0;
			}
			firstPageIndex = firIndex;
			for (int i = 0; i < 4; i++) {
				// 判断下标是否超过最后一页
				if ((firstPageIndex + i + 1) > mPageCount) {
					break;
				}
				count = mPageCount;
				if (count >= 2) {
					ImageView imageView = new ImageView(context);
					int imgIndex = firstPageIndex + i + 1;
					if (imgIndex == initialIndex) {
						// 当前位置显示选中指示点
						imageView.setImageResource(R.drawable.indicate_selected);
					} else {
						// 其余位置显示普通指示点
						imageView.setImageResource(R.drawable.indicate_normal);
					}
					imageView.setPadding(5, 0, 5, 0);
					this.addView(imageView);
				}
			}
		}
	}

	/**
	 * 获取页数
	 * 
	 * @return
	 */
	public final int getPageCount() {
		return pageCount;
	}
}
