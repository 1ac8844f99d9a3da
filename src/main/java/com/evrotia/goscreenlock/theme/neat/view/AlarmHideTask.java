/*
 * Hides a BatteryAlarmView's alarm text; loadNextAlarm posts it to the view's handler when no
 * next-alarm string longer than two characters exists.
 */
package com.evrotia.goscreenlock.theme.neat.view;

import android.view.View;

final class AlarmHideTask implements Runnable
{
    private BatteryAlarmView view;

    AlarmHideTask(BatteryAlarmView view)
    {
        this.view = view;
    }

    @Override
    public final void run()
    {
        // alarmText is null after reset().
        if (view.alarmText != null)
        {
            view.alarmText.setVisibility(View.INVISIBLE);
        }
    }
}
