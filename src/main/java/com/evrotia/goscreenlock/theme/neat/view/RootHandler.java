package com.evrotia.goscreenlock.theme.neat.view;

import android.os.Handler;
import android.os.Message;

final class RootHandler extends Handler {
    private RootView root;

    RootHandler(RootView paramRootView) {
        this.root = paramRootView;
    }

    @Override
    public final void handleMessage(Message paramMessage) {
        int i = paramMessage.what;
        int j = paramMessage.arg1;
        int k = paramMessage.arg2;
        // Only what == 1 is handled. arg1 sets the clock's alpha and arg2 the music controls',
        // and either view may already be gone.
        if (i == 1) {
            if (this.root.clockView != null) {
                this.root.clockView.setClockAlpha(j);
            }
            if (this.root.musicView != null) {
                this.root.musicView.setButtonsAlpha(k);
            }
        }
    }
}
