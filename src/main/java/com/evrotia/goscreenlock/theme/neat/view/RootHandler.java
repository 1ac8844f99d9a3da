package com.evrotia.goscreenlock.theme.neat.view;

import android.os.Handler;
import android.os.Message;

final class RootHandler extends Handler {
    private RootView root;

    RootHandler(RootView root) {
        this.root = root;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Only what == 1 is handled. arg1 sets the clock's alpha and arg2 the music controls',
        // and either view may already be gone.
        if (msg.what == 1) {
            if (this.root.clockView != null) {
                this.root.clockView.setClockAlpha(msg.arg1);
            }
            if (this.root.musicView != null) {
                this.root.musicView.setButtonsAlpha(msg.arg2);
            }
        }
    }
}
