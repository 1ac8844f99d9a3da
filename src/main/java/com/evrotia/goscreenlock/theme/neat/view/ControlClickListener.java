/*
 * Routes clicks on a MusicControlView's previous, next and play buttons to its skip and toggle
 * methods, matching the clicked view by identity.
 */
package com.evrotia.goscreenlock.theme.neat.view;

import android.view.View;

final class ControlClickListener implements View.OnClickListener
{
    private MusicControlView panel;

    ControlClickListener(MusicControlView panel)
    {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v)
    {
        // Any other view is ignored.
        if (v == panel.prevButton)
        {
            panel.skipPrevious();
        }
        else if (v == panel.nextButton)
        {
            panel.skipNext();
        }
        else if (v == panel.playButton)
        {
            panel.togglePlayback();
        }
    }
}
