/*
 * Static helpers for leaving the lock screen: a short vibration, starting an activity, and a
 * broadcast asking the host to close.
 */
package com.evrotia.goscreenlock.theme.neat.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

/**
 * Leaves the lock screen: vibration feedback, starting an app and telling the host to unlock.
 */
public final class AppLauncher {
    /**
     * Broadcast to the lock-screen host: close the lock screen.
     */
    public static final String ACTION_UNLOCK = "com.evrotia.goscreenlock.theme.neat.action.UNLOCK";

    /**
     * A 50 ms buzz, skipped when there is no vibrator service.
     */
    public static void vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null)
            vibrator.vibrate(50L);
    }

    /**
     * Tells the host to close the lock screen.
     */
    public static void unlock(Context context) {
        context.sendBroadcast(new Intent(ACTION_UNLOCK));
    }

    /**
     * Starts the intent as a new task, if there is one, then unlocks.
     */
    public static void launch(Context context, Intent intent) {
        if (intent != null) {
            // The context need not be an Activity, and starting an activity from a non-activity
            // context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        unlock(context);
    }
}
