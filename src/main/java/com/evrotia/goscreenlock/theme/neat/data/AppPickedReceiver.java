/*
 * Builds the chooser for picking a launcher app, and receives the choice back as a broadcast that
 * it saves through AppDataManager.
 */
package com.evrotia.goscreenlock.theme.neat.data;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Saves the app that the user picked in the system's app picker, which the plus tile opens.
 */
public final class AppPickedReceiver extends BroadcastReceiver {
    static final String ACTION_APP_PICKED = "com.evrotia.goscreenlock.theme.neat.action.APP_PICKED";

    /**
     * The system's picker over the installed launcher apps; the picked app is answered here.
     */
    public static Intent pickIntent(Context context) {
        // setPackage limits delivery of the answer to this app's own package.
        Intent answer = new Intent(ACTION_APP_PICKED).setPackage(context.getPackageName());
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls instead of
        // creating a new one.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, answer,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Intent apps = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Intent.createChooser(apps, null, sender.getIntentSender());
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Without the chosen-component extra, nothing is saved.
        ComponentName picked = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
        if (picked != null)
            new AppDataManager(context).addApp(picked.getPackageName());
    }
}
