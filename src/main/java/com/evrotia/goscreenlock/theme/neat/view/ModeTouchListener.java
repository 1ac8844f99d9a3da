package com.evrotia.goscreenlock.theme.neat.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Stores 100 or 101 in owner.dragSource, and DragTouchListener branches on that value.
 */
final class ModeTouchListener implements View.OnTouchListener {
    private IndicatorLayout owner;

    ModeTouchListener(IndicatorLayout layout) {
        this.owner = layout;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Remembers which handle started the drag (100 or 101)
        if (view == this.owner.musicImage)
            this.owner.dragSource = 100;
        else if (view == this.owner.clockImage) {
            this.owner.dragSource = 101;
        }
        // The event is left unconsumed, so other touch handling still runs.
        return false;
    }
}
