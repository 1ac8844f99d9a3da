/*
 * Keeps the ordered list of shortcut package names in one SharedPreferences string and hands it
 * out as AppInfo objects. Every public method reads the list afresh through loadPackages. The two
 * that change it write the whole list back through savePackages, so the preferences file is the
 * only state and nothing is cached between calls. Each change reads, edits and then writes, with
 * no locking between those steps.
 */
package com.evrotia.goscreenlock.theme.neat.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The saved shortcut apps, in order, kept in SharedPreferences as package names joined by commas.
 * Until something is saved the list holds the phone and the messages apps.
 */
public final class AppDataManager {
    public static final String PHONE_PACKAGE = "com.android.dialer";
    public static final String MESSAGES_PACKAGE = "com.android.mms";

    private static final String PREFS = "shortcuts";
    private static final String KEY_APPS = "apps";

    private SharedPreferences prefs;

    public AppDataManager(Context context) {
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * A new list on every call, so the caller may add to it.
     */
    public final List<AppInfo> getApps() {
        List<AppInfo> apps = new ArrayList<AppInfo>();
        for (String packageName : loadPackages()) {
            AppInfo info = new AppInfo();
            // Only packageName is filled and name stays null, so an entry made here is never taken
            // for the plus tile.
            info.packageName = packageName;
            apps.add(info);
        }
        return apps;
    }

    /**
     * Removes the app from the saved list (its delete badge was tapped).
     */
    public final void removeApp(String packageName) {
        List<String> packages = loadPackages();
        // List.remove drops the first equal entry and reports whether there was one, so an unknown
        // package writes nothing.
        if (packages.remove(packageName))
            savePackages(packages);
    }

    /**
     * Saves the app at the end of the list, once.
     */
    public final void addApp(String packageName) {
        List<String> packages = loadPackages();
        if (!packages.contains(packageName)) {
            packages.add(packageName);
            savePackages(packages);
        }
    }

    private List<String> loadPackages() {
        String saved = this.prefs.getString(KEY_APPS, null);
        // Null means nothing was ever saved; the defaults are returned without being written, and
        // the first add or remove is what stores them.
        if (saved == null)
            return new ArrayList<String>(Arrays.asList(PHONE_PACKAGE, MESSAGES_PACKAGE));
        return new ArrayList<String>(Arrays.asList(TextUtils.split(saved, ",")));
    }

    private void savePackages(List<String> packages) {
        this.prefs.edit().putString(KEY_APPS, TextUtils.join(",", packages)).commit();
    }
}
