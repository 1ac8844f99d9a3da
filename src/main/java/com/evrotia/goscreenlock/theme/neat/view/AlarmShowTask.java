/*
 * Shows a BatteryAlarmView's alarm text; loadNextAlarm posts it to the view's handler when a next
 * alarm is found.
 */
package com.evrotia.goscreenlock.theme.neat.view;

import android.view.View;

final class AlarmShowTask implements Runnable
{
    private BatteryAlarmView view;

    AlarmShowTask(BatteryAlarmView view)
    {
        this.view = view;
    }

    @Override
    public final void run()
    {
        // The text stays hidden while setAlarmVisible(false) has cleared visible.
        if (view.alarmText != null && view.visible)
        {
            view.alarmText.setVisibility(View.VISIBLE);
        }
    }
}
