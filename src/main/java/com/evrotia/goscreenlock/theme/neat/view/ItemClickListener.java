/*
 * Handles a click on the bottom image of one of an AppShortcutGrid's first four item holders: it
 * removes that item's app through the grid's data manager, then sends message 101 to the grid's
 * handler.
 */
package com.evrotia.goscreenlock.theme.neat.view;

import android.view.View;

import com.evrotia.goscreenlock.theme.neat.data.AppInfo;

final class ItemClickListener implements View.OnClickListener
{
    private AppShortcutGrid owner;

    ItemClickListener(AppShortcutGrid owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v)
    {
        if (owner.itemHolders != null)
        {
            AppInfo appInfo = null;
            // The chain reads indices 0 to 3, so itemHolders must hold at least four entries or
            // get throws; a view matching none leaves appInfo null, and nothing is removed or
            // sent.
            if (v == owner.itemHolders.get(0).bottomImage)
            {
                appInfo = owner.itemHolders.get(0).appInfo; 
            }
            else if (v == owner.itemHolders.get(1).bottomImage)
            {
                appInfo = owner.itemHolders.get(1).appInfo;
            }
            else if (v == owner.itemHolders.get(2).bottomImage)
            {
                appInfo = owner.itemHolders.get(2).appInfo;
            }
            else if (v == owner.itemHolders.get(3).bottomImage)
            {
                appInfo = owner.itemHolders.get(3).appInfo;
            }

            if (appInfo != null)
            {
                String packageName = appInfo.packageName;
                if (packageName != null && owner.dataManager != null)
                {
                    owner.dataManager.removeApp(packageName);
                    // ask the panel to reload its pages
                    if (owner.handler != null)
                    {
                        owner.handler.sendEmptyMessage(101);
                    }
                }
            }
        }
    }

}
