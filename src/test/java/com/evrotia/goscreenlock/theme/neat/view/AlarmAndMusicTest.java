/*
 * Robolectric tests of the alarm line and the music controls, run through the Screen helper that
 * starts the lock screen and sends touches. The alarm tests write next_alarm_formatted into the
 * system settings and read the status panel's text. The music tests open the music view by
 * dragging the slider, tap its buttons and check the media key events that ShadowAudioManager
 * recorded.
 */
package com.evrotia.goscreenlock.theme.neat.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AlarmAndMusicTest {
    private Screen screen;

    @After
    public void close() {
        screen.close();
    }

    private static void setNextAlarm(String value) {
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                "next_alarm_formatted", value);
    }

    private static ShadowAudioManager audio() {
        return shadowOf((AudioManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.AUDIO_SERVICE));
    }

    /**
     * Only key-down events are kept, because each press dispatches a down and an up; one tap gives
     * one entry.
     */
    private static List<Integer> pressedKeys() {
        List<Integer> keys = new ArrayList<Integer>();
        for (KeyEvent event : audio().getDispatchedMediaKeyEvents())
            if (event.getAction() == KeyEvent.ACTION_DOWN)
                keys.add(event.getKeyCode());
        return keys;
    }

    /**
     * Moves the slider button by the distance from its rest margin to the music margin, which
     * lands it on the music end.
     */
    private MusicControlView openMusic() {
        IndicatorLayout slider = screen.find(IndicatorLayout.class);
        screen.drag(slider.buttonImage, slider.musicMarginTop - slider.buttonMarginTop);
        return screen.root.musicView;
    }

    /**
     * The bitmap is compared by identity with playBitmap or pauseBitmap, so the drawable must wrap
     * one of those exact objects.
     */
    private static Object icon(MusicControlView music) {
        return ((BitmapDrawable) music.playButton.getDrawable()).getBitmap();
    }

    @Test
    public void nextAlarmInMillisIsShownAsWeekdayAndTimeTwoSecondsAfterResume() throws Exception {
        // An epoch-millisecond value, expected to show as weekday and 24-hour time in the default
        // locale.
        long when = 1700000000000L;
        screen = new Screen(Screen.start());
        setNextAlarm(String.valueOf(when));
        TextView alarm = screen.root.statusPanel.alarmText;
        String expected = new SimpleDateFormat("EE HH:mm").format(new Date(when));
        assertFalse(expected.equals(alarm.getText().toString()));

        // Polls up to 50 times at 100 ms, five seconds in all, because the refresh arrives from
        // another thread after a delay.
        for (int i = 0; i < 50 && !expected.equals(alarm.getText().toString()); i++) {
            Thread.sleep(100);
            Screen.idle();
        }
        assertEquals(expected, alarm.getText().toString());
        assertTrue(alarm.isShown());
    }

    @Test
    public void alarmRefreshKeepsTextAndHidesTooShortValue() {
        screen = new Screen(Screen.start());
        TextView alarm = screen.root.statusPanel.alarmText;
        setNextAlarm("Thu 07:30");
        RootView.refreshAlarm(screen.root);
        Screen.idle();
        assertEquals("Thu 07:30", alarm.getText().toString());
        assertTrue(alarm.isShown());

        // Two characters count as too short, so the alarm line is hidden.
        setNextAlarm("ab");
        RootView.refreshAlarm(screen.root);
        Screen.idle();
        assertFalse(alarm.isShown());
    }

    @Test
    public void musicButtonsCommandThePlayerAndPlayIconResyncsAfterFourSeconds() {
        screen = new Screen(Screen.start());
        MusicControlView music = openMusic();
        assertSame(music.playBitmap, icon(music));

        screen.tap(music.prevButton);
        screen.tap(music.playButton);
        screen.tap(music.nextButton);
        assertEquals(Arrays.asList(KeyEvent.KEYCODE_MEDIA_PREVIOUS, KeyEvent.KEYCODE_MEDIA_PLAY,
                KeyEvent.KEYCODE_MEDIA_NEXT), pressedKeys());
        // The icon switches to pause as soon as play is tapped, before the player answers.
        assertSame(music.pauseBitmap, icon(music));

        // The player never started: four seconds on, the icon follows it back.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertSame(music.playBitmap, icon(music));
    }

    @Test
    public void playerBroadcastOutweighsAudioManager() {
        // Set before start, so the view opens on the pause icon from AudioManager alone.
        audio().setIsMusicActive(true);
        screen = new Screen(Screen.start());
        MusicControlView music = openMusic();
        assertSame(music.pauseBitmap, icon(music));

        // The broadcast's playing=false outweighs AudioManager's true, so the next tap sends PLAY
        // rather than PAUSE.
        screen.host.sendBroadcast(new Intent("com.android.music.playstatechanged")
                .putExtra("playing", false));
        Screen.idle();
        screen.tap(music.playButton);
        assertEquals(Arrays.asList(KeyEvent.KEYCODE_MEDIA_PLAY), pressedKeys());

        screen.host.sendBroadcast(new Intent("com.android.music.playstatechanged")
                .putExtra("playing", true));
        // After the four-second resync, the stored playing=true shows the pause icon, and the next
        // tap sends PAUSE as the second recorded key.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertSame(music.pauseBitmap, icon(music));
        screen.tap(music.playButton);
        assertEquals(KeyEvent.KEYCODE_MEDIA_PAUSE, (int) pressedKeys().get(1));
    }
}
