/*
 * A plain holder whose fields the data and view classes fill and read directly.
 */
package com.evrotia.goscreenlock.theme.neat.data;

/**
 * One shortcut tile: an app by its package, or the plus tile, whose name is "unlock_plus".
 */
public final class AppInfo {
    public String name;
    public String packageName;
}
