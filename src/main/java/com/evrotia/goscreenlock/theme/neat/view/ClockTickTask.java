/*
 * ClockView schedules this timer task every 100 ms, starting at once, to reread the time and post
 * a redraw.
 */
package com.evrotia.goscreenlock.theme.neat.view;

import java.util.TimerTask;

final class ClockTickTask extends TimerTask
{
    private ClockView clockView;

    ClockTickTask(ClockView clockView)
    {
        super();
        this.clockView = clockView;
    }

    @Override
    public final void run()
    {
        clockView.refreshTime();
    }
}
