package com.evrotia.goscreenlock.theme.neat.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.evrotia.goscreenlock.theme.neat.utils.AppLauncher;

/**
 * Drags a shortcut on a page and does nothing in edit mode. Released at or above the page's drag
 * line (dragLine), the item's app goes to launch; otherwise the item goes to goHome.
 */
final class ItemTouchListener implements View.OnTouchListener {
    private AppShortcutGrid page;

    ItemTouchListener(AppShortcutGrid paramAppShortcutGrid1) {
        this.page = paramAppShortcutGrid1;
    }

    @Override
    public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        int i = paramMotionEvent.getAction();
        int j = (int) paramMotionEvent.getX();
        int k = (int) paramMotionEvent.getY();
        if (i == 0) {
            // DOWN records the start point that later moves are measured from.
            this.page.touchStartX = j;
            this.page.touchStartY = k;
        } else if (i == 2) {
            if (AppShortcutGrid.editMode)
                return false;
            if (this.page.itemHolders == null)
                return false;
            ViewItem localObject;
            // Matches the touched view against the first four holders, so itemHolders needs at
            // least four entries.
            if (paramView == ((ViewItem) this.page.itemHolders
                    .get(0)).view) {
                localObject = (ViewItem) this.page.itemHolders
                        .get(0);
            } else if (paramView == ((ViewItem) this.page.itemHolders
                    .get(1)).view) {
                localObject = (ViewItem) this.page.itemHolders
                        .get(1);
            } else if (paramView == ((ViewItem) this.page.itemHolders
                    .get(2)).view) {
                localObject = (ViewItem) this.page.itemHolders
                        .get(2);
            } else if (paramView == ((ViewItem) this.page.itemHolders
                    .get(3)).view) {
                localObject = (ViewItem) this.page.itemHolders
                        .get(3);
            } else {
                localObject = null;
            }

            if (localObject != null) {
                if (((ViewItem) localObject).layoutParams.bottomMargin >= this.page.dragLine) {
                    AppShortcutGrid localAppShortcutGrid = this.page;
                    // touchState counts moves made above the line. Vibration fires only on the
                    // first of them.
                    localAppShortcutGrid.touchState += 1;
                    if ((this.page.touchState == 1) && (RootView.quakeEnabled))
                        AppLauncher.vibrate(this.page.context);
                } else {
                    AppShortcutGrid.leaveDragLine(this.page);
                }
                FrameLayout.LayoutParams localObject2 = ((ViewItem) localObject).layoutParams;
                ((FrameLayout.LayoutParams) localObject2).leftMargin += j
                        - this.page.touchStartX;
                ((FrameLayout.LayoutParams) localObject2).bottomMargin -= k
                        - this.page.touchStartY;
                // Horizontal position is clamped to 0..rightOffset and vertical to
                // savedBottom..bottomOffset, so the item never sinks below its home slot.
                if (((ViewItem) localObject).layoutParams.leftMargin < 0) {
                    ((ViewItem) localObject).layoutParams.leftMargin = 0;
                } else if (((ViewItem) localObject).layoutParams.leftMargin > this.page.rightOffset) {
                    ((ViewItem) localObject).layoutParams.leftMargin = this.page.rightOffset;
                }
                if (((ViewItem) localObject).layoutParams.bottomMargin < ((ViewItem) localObject).savedBottom) {
                    ((ViewItem) localObject).layoutParams.bottomMargin = ((ViewItem) localObject).savedBottom;
                } else if (((ViewItem) localObject).layoutParams.bottomMargin > this.page.bottomOffset) {
                    ((ViewItem) localObject).layoutParams.bottomMargin = this.page.bottomOffset;
                }
                ((ViewItem) localObject).view.setLayoutParams(((ViewItem) localObject).layoutParams);
            }
        } else if ((i == 1) || (i == 3)) {
            ViewItem localObject1;
            if (AppShortcutGrid.editMode)
                return false;
            if (paramView == ((ViewItem) this.page.itemHolders
                    .get(0)).view) {
                localObject1 = (ViewItem) this.page.itemHolders
                        .get(0);
            } else if (paramView == ((ViewItem) this.page.itemHolders
                    .get(1)).view) {
                localObject1 = (ViewItem) this.page.itemHolders
                        .get(1);
            } else if (paramView == ((ViewItem) this.page.itemHolders
                    .get(2)).view) {
                localObject1 = (ViewItem) this.page.itemHolders
                        .get(2);
            } else if (paramView == ((ViewItem) this.page.itemHolders
                    .get(3)).view) {
                localObject1 = (ViewItem) this.page.itemHolders
                        .get(3);
            } else {
                localObject1 = null;
            }
            if (localObject1 != null)
                if (((ViewItem) localObject1).layoutParams.bottomMargin >= this.page.dragLine) {
                    AppShortcutGrid.launch(this.page, ((ViewItem) localObject1).appInfo);
                } else {
                    AppShortcutGrid.goHome(this.page, (ViewItem) localObject1);
                }
        }
        // Layout is refreshed after every event that reaches here, and all of them are consumed.
        this.page.requestLayout();
        this.page.invalidate();
        return true;
    }
}
