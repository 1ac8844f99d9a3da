/*
 * On a long press outside edit mode, turns on AppShortcutGrid.editMode, which is static and so
 * shared by every grid, and sends message 102 to the grid's handler.
 */
package com.evrotia.goscreenlock.theme.neat.view;

import android.view.View;

final class LongPressListener implements View.OnLongClickListener
{
    private AppShortcutGrid owner;

    LongPressListener(AppShortcutGrid owner)
    {
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(View v)
    {
        if (!AppShortcutGrid.editMode)
        {
            AppShortcutGrid.editMode = true;

            // send message panel should show edit
            if (owner.handler != null)
            {
                owner.handler.sendEmptyMessage(102);
            }

            return true;
        }
        // Already in edit mode, the press is left unconsumed.
        return false;
    }

}
