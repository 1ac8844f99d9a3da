/*
 * Runs a delayed long-press check for MyLinearLayout. Each run decrements pressCount, and
 * performLongClick fires only once the count reaches zero with no release or move recorded.
 */
package com.evrotia.goscreenlock.theme.neat.view;

final class LongPressTask implements Runnable {
    private MyLinearLayout container;

    LongPressTask(MyLinearLayout layout) {
        this.container = layout;
    }

    @Override
    public final void run() {
        this.container.pressCount--;
        if ((this.container.pressCount > 0) || this.container.released
                || this.container.moved)
            return;
        this.container.performLongClick();
    }
}
