/*
 * Holds the screen size and density in static fields that init fills from a context, and derives
 * pixel sizes and layout choices from them. Until init runs, the defaults of 480 by 800 at density
 * 1 apply to toPixels and shouldPadBattery. The other helpers format the time, look up drawables
 * by name and test digit strings, with no shared state.
 */
package com.evrotia.goscreenlock.theme.neat.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Screen metrics, unit conversion, time formatting and resource lookup shared by the views.
 */
public final class ScreenUtils {
    public static int screenWidth = 480;
    public static int screenHeight = 800;
    private static float density = 1.0F;

    /**
     * Reads the display metrics of the given context.
     */
    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;
    }

    public static int toPixels(float dip) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 7 dip at density 1.5 is 10.5,
        // plus 0.5 is 11.0, which casts to 11.
        return (int) (dip * density + 0.5F);
    }

    /**
     * The current time in the given SimpleDateFormat pattern, in the context's locale.
     */
    public static String formatCurrentTime(String pattern, Context context) {
        return new SimpleDateFormat(pattern,
                context.getResources().getConfiguration().locale).format(new Date());
    }

    /**
     * The battery line is padded on screens narrower than 480 pixels, the small screens.
     */
    public static boolean shouldPadBattery() {
        return screenWidth < 480;
    }

    /**
     * The theme's drawable of the given resource name.
     */
    public static Drawable getDrawable(Context context, String name) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 for an unknown name, and getDrawable throws
        // Resources.NotFoundException for id 0.
        return resources.getDrawable(resources.getIdentifier(name, "drawable",
                context.getPackageName()));
    }

    /**
     * True for a non-empty string of digits only.
     */
    public static boolean isNumeric(String value) {
        if (value == null || value.length() == 0)
            return false;
        for (int i = 0; i < value.length(); i++) {
            // Character.isDigit also accepts digits of other scripts, not only 0 to 9.
            if (!Character.isDigit(value.charAt(i)))
                return false;
        }
        return true;
    }
}
