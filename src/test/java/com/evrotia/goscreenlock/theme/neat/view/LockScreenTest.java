/*
 * Robolectric tests that start the theme's RootView inside LockScreenHost and check what the lock
 * screen shows, how it handles the host's status updates, and how it behaves across pause, resume
 * and destroy. Each test builds its own Screen from a start bundle, often Screen.start() with some
 * keys changed, and installs any apps before that. Results are read from the view tree through
 * Screen.find, Screen.texts and the ViewItem tiles of the UnlockView's left page.
 */
package com.evrotia.goscreenlock.theme.neat.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.provider.Settings;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.neat.R;
import com.evrotia.goscreenlock.theme.neat.utils.MusicControlCenter;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    private Screen screen;

    @After
    public void close() {
        screen.close();
    }

    /**
     * Compares ConstantState rather than Drawable objects, because each getDrawable call returns a
     * new Drawable while drawables loaded from one resource share a state. Index 2 of
     * getCompoundDrawables is the right-hand drawable of BatteryAlarmView's first child.
     */
    private void assertIcon(int expected) {
        TextView battery = (TextView) screen.find(BatteryAlarmView.class).getChildAt(0);
        assertSame(screen.host.getResources().getDrawable(expected).getConstantState(),
                battery.getCompoundDrawables()[2].getConstantState());
    }

    /**
     * Looks only at the left page and skips tiles without appInfo. It returns null when no tile
     * holds the package, so a caller that dereferences the result then fails with a
     * NullPointerException.
     */
    private ViewItem tile(String packageName) {
        for (ViewItem item : screen.find(UnlockView.class).leftPage.itemHolders)
            if (item.appInfo != null && packageName.equals(item.appInfo.packageName))
                return item;
        return null;
    }

    @Test
    public void lockScreenShowsEveryPart() {
        Screen.installApp("com.android.dialer", "Phone");
        Screen.installApp("com.android.mms", "Messages");
        screen = new Screen(Screen.start());

        assertNotNull(screen.root.getBackground());
        assertTrue(screen.find(ClockView.class).isShown());
        Calendar now = Calendar.getInstance();
        String[] months = screen.host.getResources().getStringArray(R.array.arry_months);
        List<String> texts = screen.texts();
        // containsAll ignores order and extra texts, and the message lists everything shown. For
        // the 7th of March the expected texts are "07", months[2] because Calendar months start at
        // 0, and the weekday's full name upper-cased in the default locale. "85%" matches
        // batterylevel 85 from Screen.start().
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(
                String.format("%02d", now.get(Calendar.DAY_OF_MONTH)),
                months[now.get(Calendar.MONTH)],
                new SimpleDateFormat("EEEE").format(new Date()).toUpperCase(),
                "85%", "Music", "Clock", "Unlock",
                screen.host.getString(R.string.unlock_tips), "Phone", "Messages")));
        // batterystate 0 from Screen.start() gives the plain battery icon; in the other tests,
        // states 1 and 3 give the charging icon.
        assertIcon(R.drawable.battery);
        assertEquals(5, screen.find(IndicatorLayout.class).getChildCount());
        ViewItem plus = screen.find(UnlockView.class).leftPage.itemHolders.get(2);
        assertEquals("unlock_plus", plus.appInfo.name);
        assertTrue(plus.view.isShown());
        assertFalse(screen.find(UnlockView.class).leftPage.itemHolders.get(3).view.isShown());
    }

    @Test
    public void startBundleHidesDateAndAlarmAndShowsCharging() {
        // Gives the system an alarm text, so the test can check that isdisplaydate false hides it
        // along with the weekday.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                "next_alarm_formatted", "Thu 07:30");
        Bundle start = Screen.start();
        start.putBoolean("isdisplaydate", false);
        start.putInt("batterystate", 3);
        start.putInt("batterylevel", 42);
        screen = new Screen(start);

        List<String> texts = screen.texts();
        assertFalse(texts.toString(), texts.contains("Thu 07:30"));
        assertFalse(texts.contains(new SimpleDateFormat("EEEE").format(new Date()).toUpperCase()));
        assertTrue(texts.contains("42%"));
        assertIcon(R.drawable.charging);
    }

    @Test
    public void statusUpdatesShowBadgesAndBatteryAndSurviveResume() {
        screen = new Screen(Screen.start());
        screen.host.monitor("call", 3);
        screen.host.monitor("sms", 4);
        // A count of 0 after 4 hides the Messages badge instead of leaving the old count shown.
        screen.host.monitor("sms", 0);
        screen.host.monitor("batterystate", 1);
        screen.host.monitor("batterylevel", 50);

        assertEquals("3", tile("com.android.dialer").subtitleView.getText().toString());
        assertTrue(tile("com.android.dialer").subtitleView.isShown());
        assertFalse(tile("com.android.mms").subtitleView.isShown());
        assertIcon(R.drawable.charging);
        assertTrue(screen.texts().contains("50%"));
        screen.host.monitor("batterystate", 2);
        assertIcon(R.drawable.battery);

        // The call badge and its count must still be there after a pause and resume.
        screen.controller.pause().resume();
        assertTrue(tile("com.android.dialer").subtitleView.isShown());
        assertEquals("3", tile("com.android.dialer").subtitleView.getText().toString());
    }

    @Test
    public void pauseLeavesEditModeAndDestroyReleasesEverything() {
        screen = new Screen(Screen.start());
        screen.longPress(tile("com.android.dialer").view);
        assertTrue(tile("com.android.dialer").bottomImage.isShown());

        screen.controller.pause();
        // editMode is a static field, so it outlives this Screen; pausing must clear it and hide
        // the badges.
        assertFalse(AppShortcutGrid.editMode);
        assertFalse(tile("com.android.dialer").bottomImage.isShown());

        screen.controller.stop().destroy();
        for (ShadowApplication.Wrapper receiver
                : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers())
            assertFalse(receiver.broadcastReceiver instanceof MusicControlCenter);
        assertEquals(0, screen.root.getChildCount());
        // These calls after destroy have no asserts, so the test passes only if the released
        // RootView takes status updates, onResume and refreshAlarm without throwing.
        screen.host.monitor("call", 1);
        screen.host.monitor("batterylevel", 10);
        screen.root.onResume();
        RootView.refreshAlarm(screen.root);
    }
}
