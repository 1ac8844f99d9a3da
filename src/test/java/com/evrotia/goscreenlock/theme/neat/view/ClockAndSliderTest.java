/*
 * Robolectric tests of the analog clock and the slider, with native graphics so the clock's drawn
 * pixels can be read back. The clock test finds the clock's Timer thread by name, locates the
 * minute hand in the drawn pixels, and checks that the thread ends once the activity is destroyed.
 * The slider tests drag the button to the music end, back to rest, to the unlock end or part of
 * the way, then check margins, the music buttons, vibration and whether the host finishes.
 */
package com.evrotia.goscreenlock.theme.neat.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;

import com.evrotia.goscreenlock.theme.neat.R;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClockAndSliderTest {
    private Screen screen;

    @After
    public void close() {
        screen.close();
    }

    /**
     * java.util.Timer names its threads Timer-N by default, so the clock's thread is the
     * difference between two snapshots.
     */
    private static Set<Thread> timerThreads() {
        Set<Thread> timers = new HashSet<Thread>();
        for (Thread thread : Thread.getAllStackTraces().keySet())
            if (thread.getName().startsWith("Timer-"))
                timers.add(thread);
        return timers;
    }

    /**
     * The canvas takes the dial bitmap's size, so the clock is drawn at its background's own size.
     */
    private Bitmap drawClock() {
        Bitmap dial = BitmapFactory.decodeResource(screen.host.getResources(), R.drawable.bg_clock);
        Bitmap bitmap = Bitmap.createBitmap(dial.getWidth(), dial.getHeight(),
                Bitmap.Config.ARGB_8888);
        screen.root.clockView.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void clockHandsFollowTheTimeAndReleaseStopsTheTimer() throws Exception {
        Set<Thread> before = timerThreads();
        screen = new Screen(Screen.start());
        Set<Thread> clockTimer = timerThreads();
        clockTimer.removeAll(before);
        // Starting the screen must add exactly one timer thread, the clock's.
        assertEquals(1, clockTimer.size());
        Thread.sleep(300);

        int minute;
        Bitmap clock;
        // Redraws if the minute changed during the drawing, so the minute read matches the hand
        // that was drawn.
        do {
            minute = Calendar.getInstance().get(Calendar.MINUTE);
            clock = drawClock();
        } while (minute != Calendar.getInstance().get(Calendar.MINUTE));
        // The minute hand alone reaches 0.6 of the radius: hour hand is shorter, second hand
        // only marks the rim.
        double angle = Math.toRadians(minute * 6);
        float radius = clock.getWidth() / 2f;
        int pixel = clock.getPixel((int) Math.round(radius + 0.6 * radius * Math.sin(angle)),
                (int) Math.round(radius - 0.6 * radius * Math.cos(angle)));
        // Dark grey: not the white dial, not the navy hour hand.
        assertTrue(Integer.toHexString(pixel), Color.red(pixel) < 128
                && Math.abs(Color.red(pixel) - Color.blue(pixel)) < 20);

        // Ends the activity; the timer thread must then exit within two seconds.
        screen.controller.pause().stop().destroy();
        Thread timer = clockTimer.iterator().next();
        timer.join(2000);
        assertFalse(timer.isAlive());
    }

    @Test
    public void sliderFadesClockIntoMusicAndUnlocksAtTheBottom() {
        screen = new Screen(Screen.start());
        IndicatorLayout slider = screen.find(IndicatorLayout.class);
        MusicControlView music = screen.root.musicView;
        // The music buttons stay disabled until the slider reaches the music end.
        assertFalse(music.playButton.isEnabled());

        screen.drag(slider.buttonImage, slider.musicMarginTop - slider.buttonMarginTop);
        assertEquals(slider.musicMarginTop, slider.buttonParams.topMargin);
        // Alpha 0 at x 20, mid-height of the drawn clock, means the clock has faded out
        // completely.
        assertEquals(0, Color.alpha(drawClock().getPixel(20, drawClock().getHeight() / 2)));
        assertTrue(music.playButton.isEnabled());
        assertEquals(255, music.playButton.getImageAlpha());

        screen.drag(slider.buttonImage, slider.buttonMarginTop - slider.musicMarginTop);
        assertEquals(slider.buttonMarginTop, slider.buttonParams.topMargin);
        assertEquals(255, Color.alpha(drawClock().getPixel(20, drawClock().getHeight() / 2)));
        assertFalse(music.nextButton.isEnabled());

        screen.drag(slider.buttonImage, slider.unlockMarginTop - slider.buttonMarginTop);
        assertEquals(slider.unlockMarginTop, slider.buttonParams.topMargin);
        assertTrue(Screen.vibrating());
        assertTrue(screen.host.isFinishing());

        screen.controller.pause().resume();
        assertEquals(slider.buttonMarginTop, slider.buttonParams.topMargin);
    }

    @Test
    public void releaseShortOfAnEndSnapsToTheNearerOne() {
        screen = new Screen(Screen.start());
        IndicatorLayout slider = screen.find(IndicatorLayout.class);
        int rest = slider.buttonMarginTop;

        // A third of the way toward unlock is nearer rest, so the button snaps back and the host
        // keeps running.
        screen.drag(slider.buttonImage, (slider.unlockMarginTop - rest) / 3);
        assertEquals(rest, slider.buttonParams.topMargin);
        assertFalse(screen.host.isFinishing());

        // Two thirds of the way toward the music end is nearer that end, so the button snaps there
        // and the music buttons turn on.
        screen.drag(slider.buttonImage, -(rest - slider.musicMarginTop) * 2 / 3);
        assertEquals(slider.musicMarginTop, slider.buttonParams.topMargin);
        assertTrue(screen.root.musicView.prevButton.isEnabled());
    }

    @Test
    public void unlockEndVibratesOnceAndOnlyWithQuakeOn() {
        screen = new Screen(Screen.start());
        IndicatorLayout slider = screen.find(IndicatorLayout.class);
        float[] from = Screen.at(slider.buttonImage, 0, 0);
        float[] end = {from[0], from[1] + slider.unlockMarginTop - slider.buttonMarginTop};
        screen.send(MotionEvent.ACTION_DOWN, from);
        screen.send(MotionEvent.ACTION_MOVE, end);
        screen.send(MotionEvent.ACTION_MOVE, end);
        assertTrue(Screen.vibrating());
        // After 100 ms the first vibration has ended, and staying at the end does not start
        // another.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        screen.send(MotionEvent.ACTION_MOVE, end);
        assertFalse(Screen.vibrating());
        // Leaving the end and coming back vibrates again.
        screen.send(MotionEvent.ACTION_MOVE, from);
        screen.send(MotionEvent.ACTION_MOVE, from);
        screen.send(MotionEvent.ACTION_MOVE, end);
        screen.send(MotionEvent.ACTION_MOVE, end);
        assertTrue(Screen.vibrating());
        // Closed here because the @After method closes only the screen field, which is reassigned
        // below.
        screen.close();

        // A fresh start bundle with isquake turned off.
        Bundle quiet = Screen.start();
        quiet.putBoolean("isquake", false);
        screen = new Screen(quiet);
        slider = screen.find(IndicatorLayout.class);
        screen.drag(slider.buttonImage, slider.unlockMarginTop - slider.buttonMarginTop);
        assertTrue(screen.host.isFinishing());
        assertFalse(Screen.vibrating());
    }
}
