/*
 * Holds one shortcut slot: its view, FrameLayout params, app data, child images and texts, and
 * state flags. It also keeps a home position (savedLeft, savedBottom) that applyLayout restores.
 */
package com.evrotia.goscreenlock.theme.neat.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.neat.data.AppInfo;

public final class ViewItem {
    public View view;
    public MyRelativeLayout container;
    public FrameLayout.LayoutParams layoutParams;
    public boolean selected;
    public boolean dragging;
    public AppInfo appInfo;
    public MyImageView topImage;
    public MyImageView bottomImage;
    public TextView titleView;
    public TextView subtitleView;
    public int savedLeft = 0;
    /**
     * ItemTouchListener also uses savedBottom as the lowest margin a dragged item may reach.
     */
    public int savedBottom = 0;
    public boolean locked;
    public boolean pressed;

    public ViewItem() {
        this.selected = false;
        this.dragging = false;
        this.locked = false;
        this.pressed = false;
    }

    /**
     * Does nothing until both the view and its params are set.
     */
    public final void applyLayout() {
        if ((this.view != null) && (this.layoutParams != null)) {
            this.layoutParams.leftMargin = this.savedLeft;
            this.layoutParams.bottomMargin = this.savedBottom;
            this.view.setLayoutParams(this.layoutParams);
        }
    }
}
