/*
 * While edit mode is off, moves a shortcut's view by changing its FrameLayout margins, measured
 * from where the touch started. A first move at or above the page's dragLine vibrates when
 * RootView.quakeEnabled is set. On release, the final bottomMargin decides between
 * AppShortcutGrid.launch and AppShortcutGrid.goHome. Touch state is shared on the page
 * (touchStartX/Y, touchState, dragLine, rightOffset, bottomOffset), while each item's position
 * lives in its ViewItem.
 */
package com.evrotia.goscreenlock.theme.neat.view;

import android.view.MotionEvent;
import android.view.View;

import com.evrotia.goscreenlock.theme.neat.utils.AppLauncher;

/**
 * Drags a shortcut on a page and does nothing in edit mode. Released at or above the page's drag
 * line (dragLine), the item's app goes to launch; otherwise the item goes to goHome.
 */
final class ItemTouchListener implements View.OnTouchListener {
    private AppShortcutGrid page;

    ItemTouchListener(AppShortcutGrid page) {
        this.page = page;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (action == MotionEvent.ACTION_DOWN) {
            // The start point is set only on down. Each move adds the full offset from this point,
            // not the step since the last event.
            this.page.touchStartX = x;
            this.page.touchStartY = y;
        } else if (action == MotionEvent.ACTION_MOVE) {
            // editMode is a static flag, so it applies to every page at once.
            if (AppShortcutGrid.editMode)
                return false;
            if (this.page.itemHolders == null)
                return false;
            ViewItem item;
            // The touched view is matched against the first four holders. If the list has fewer
            // entries, get throws IndexOutOfBoundsException before an unmatched view reaches the
            // else branch.
            if (view == this.page.itemHolders.get(0).view) {
                item = this.page.itemHolders.get(0);
            } else if (view == this.page.itemHolders.get(1).view) {
                item = this.page.itemHolders.get(1);
            } else if (view == this.page.itemHolders.get(2).view) {
                item = this.page.itemHolders.get(2);
            } else if (view == this.page.itemHolders.get(3).view) {
                item = this.page.itemHolders.get(3);
            } else {
                item = null;
            }

            if (item != null) {
                // touchState counts moves made while the item is at or above the drag line.
                // Vibration fires only on the first of them.
                if (item.layoutParams.bottomMargin >= this.page.dragLine) {
                    this.page.touchState += 1;
                    if ((this.page.touchState == 1) && (RootView.quakeEnabled))
                        AppLauncher.vibrate(this.page.context);
                } else {
                    AppShortcutGrid.leaveDragLine(this.page);
                }
                item.layoutParams.leftMargin += x - this.page.touchStartX;
                // Screen y grows downward while bottomMargin grows upward, so the y offset is
                // subtracted. A finger 40 pixels above the start raises the margin by 40.
                item.layoutParams.bottomMargin -= y - this.page.touchStartY;
                if (item.layoutParams.leftMargin < 0) {
                    item.layoutParams.leftMargin = 0;
                } else if (item.layoutParams.leftMargin > this.page.rightOffset) {
                    item.layoutParams.leftMargin = this.page.rightOffset;
                }
                // The item cannot be dragged below its home bottom (savedBottom) or above
                // bottomOffset. Horizontally it stays between 0 and rightOffset.
                if (item.layoutParams.bottomMargin < item.savedBottom) {
                    item.layoutParams.bottomMargin = item.savedBottom;
                } else if (item.layoutParams.bottomMargin > this.page.bottomOffset) {
                    item.layoutParams.bottomMargin = this.page.bottomOffset;
                }
                item.view.setLayoutParams(item.layoutParams);
            }
        } else if ((action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_CANCEL)) {
            ViewItem item;
            if (AppShortcutGrid.editMode)
                return false;
            if (view == this.page.itemHolders.get(0).view) {
                item = this.page.itemHolders.get(0);
            } else if (view == this.page.itemHolders.get(1).view) {
                item = this.page.itemHolders.get(1);
            } else if (view == this.page.itemHolders.get(2).view) {
                item = this.page.itemHolders.get(2);
            } else if (view == this.page.itemHolders.get(3).view) {
                item = this.page.itemHolders.get(3);
            } else {
                item = null;
            }
            // An unmatched view does nothing on release. A matched one is judged by its final
            // bottomMargin against the drag line.
            if (item != null)
                if (item.layoutParams.bottomMargin >= this.page.dragLine) {
                    AppShortcutGrid.launch(this.page, item.appInfo);
                } else {
                    AppShortcutGrid.goHome(this.page, item);
                }
        }
        // Layout and redraw are requested after every event, down included.
        this.page.requestLayout();
        this.page.invalidate();
        return true;
    }
}
