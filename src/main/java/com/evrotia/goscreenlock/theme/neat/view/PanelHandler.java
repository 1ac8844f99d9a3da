/*
 * Turns messages into UnlockView calls on the handler's thread: 101 reloads the pages, 102 shows
 * edit mode and 103 hides it.
 */
package com.evrotia.goscreenlock.theme.neat.view;

import android.os.Handler;
import android.os.Message;

final class PanelHandler extends Handler
{
    private UnlockView controller;

    PanelHandler(UnlockView panel)
    {
        super();
        this.controller = panel;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        // A null message keeps what at 0, which falls to default and is ignored.
        int what = 0;
        if (msg != null)
        {
            what = msg.what;
        }
        switch (what)
        {
            case 101:
            {
                controller.loadPages();
                break;
            }

            case 102:
            {
                UnlockView.showEditMode(controller);
                break;
            }

            case 103:
            {
                UnlockView.hideEditMode(controller);
                break;
            }
            
            default:
                break;
        }
    }
}
