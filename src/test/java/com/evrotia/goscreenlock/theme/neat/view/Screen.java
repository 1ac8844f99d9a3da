/*
 * Drives the theme inside LockScreenHost for the tests and keeps its RootView. find, all and texts
 * search that view tree depth-first. send builds MotionEvents and dispatches them to the window's
 * decor view, so the theme's own touch handling and interception run. tap, drag and longPress are
 * sequences of send calls, and the main looper is run so that work a touch posts is done before
 * the test asserts.
 */
package com.evrotia.goscreenlock.theme.neat.view;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import host.LockScreenHost;

/** The theme started in the host stand-in, with touches sent to its window. */
final class Screen {
    final ActivityController<LockScreenHost> controller;
    final LockScreenHost host;
    final RootView root;
    private long downTime;
    private long eventTime;

    Screen(Bundle start) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LockScreenHost.class)
                .putExtras(start);
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // RootView has had onStart with the bundle, and then onResume, before the constructor
        // returns.
        controller = Robolectric.buildActivity(LockScreenHost.class, intent).setup();
        host = controller.get();
        root = host.getRootView();
    }

    /** A start bundle as the host hands it: date shown, vibration on, 85 % on battery. */
    static Bundle start() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isdisplaydate", true);
        bundle.putBoolean("isquake", true);
        bundle.putInt("batterystate", 0);
        bundle.putInt("batterylevel", 85);
        return bundle;
    }

    /**
     * Gives the package a main activity with a MAIN/LAUNCHER filter so launcher queries find it.
     * nonLocalizedLabel supplies the label without resources. The activity is named packageName +
     * ".Main", the component that ShortcutPagesTest reports as chosen.
     */
    static void installApp(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        org.robolectric.shadows.ShadowPackageManager packages =
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
    }

    <T extends View> T find(Class<T> type) {
        // Returns the first match in depth-first pre-order, and throws IndexOutOfBoundsException
        // when the tree has none.
        return all(type, root).get(0);
    }

    static <T extends View> List<T> all(Class<T> type, View view) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(view))
            found.add(type.cast(view));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                found.addAll(all(type, ((ViewGroup) view).getChildAt(i)));
        return found;
    }

    /** The texts of the shown TextViews, in drawing order. */
    List<String> texts() {
        List<String> texts = new ArrayList<String>();
        // isShown is false when the view or any ancestor is not visible, so texts on a hidden page
        // or under a hidden parent are left out.
        for (TextView text : all(TextView.class, root))
            if (text.isShown())
                texts.add(text.getText().toString());
        return texts;
    }

    /** The window point at the view's centre, moved by dx, dy. */
    static float[] at(View view, float dx, float dy) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // Gives window coordinates, as the decor view expects. For example, a view at (100, 400)
        // that is 200 by 80 gives (200, 440) before dx and dy; the 2f keeps odd sizes from being
        // rounded down.
        return new float[] {location[0] + view.getWidth() / 2f + dx,
                location[1] + view.getHeight() / 2f + dy};
    }

    /** Sends one touch event to the window, 10 ms after the one before, and runs what it posts. */
    void send(int action, float[] point) {
        // downTime changes only on ACTION_DOWN, so all events of a gesture share it, while
        // eventTime grows by 10 ms per event: a tap spans 10 ms and a drag 30 ms.
        if (action == MotionEvent.ACTION_DOWN)
            downTime = eventTime = SystemClock.uptimeMillis();
        eventTime += 10;
        MotionEvent event = MotionEvent.obtain(downTime, eventTime, action, point[0], point[1], 0);
        host.getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
        idle();
    }

    void tap(View view) {
        float[] point = at(view, 0, 0);
        send(MotionEvent.ACTION_DOWN, point);
        send(MotionEvent.ACTION_UP, point);
    }

    /** Presses the view, moves the finger by dy twice (once to get there, once while there), releases. */
    void drag(View view, float dy) {
        float[] from = at(view, 0, 0);
        float[] to = {from[0], from[1] + dy};
        send(MotionEvent.ACTION_DOWN, from);
        send(MotionEvent.ACTION_MOVE, to);
        send(MotionEvent.ACTION_MOVE, to);
        send(MotionEvent.ACTION_UP, to);
    }

    void longPress(View view) {
        float[] point = at(view, 0, 0);
        send(MotionEvent.ACTION_DOWN, point);
        // Advances the main looper's clock past the long-press timeout, with 50 ms spare, so the
        // long-press callback posted on ACTION_DOWN runs before the finger lifts.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 50,
                TimeUnit.MILLISECONDS);
        send(MotionEvent.ACTION_UP, point);
    }

    static boolean vibrating() {
        return shadowOf((Vibrator) RuntimeEnvironment.getApplication()
                .getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void close() {
        // Skipped when a test has already destroyed the host, since pausing a destroyed activity
        // again would break the lifecycle order; a host that is finishing but not yet destroyed is
        // still taken down here.
        if (!host.isDestroyed())
            controller.pause().stop().destroy();
    }
}
