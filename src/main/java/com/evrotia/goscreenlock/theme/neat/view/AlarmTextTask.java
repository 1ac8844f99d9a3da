/*
 * Copies the view's alarmTime into its alarm text; refreshAlarm posts it after turning numeric
 * times into "EE HH:mm" form.
 */
package com.evrotia.goscreenlock.theme.neat.view;

final class AlarmTextTask implements Runnable
{
    private BatteryAlarmView view;

    AlarmTextTask(BatteryAlarmView view)
    {
        this.view = view;
    }

    @Override
    public final void run()
    {
        if (view.alarmText != null) 
        {
            view.alarmText.setText(view.alarmTime);
        }
    }
}
