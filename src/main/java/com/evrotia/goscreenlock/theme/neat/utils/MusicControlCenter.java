/*
 * Drives the music player with media key events sent through AudioManager, and tracks its play
 * state from the player's broadcasts. register clears the remembered state and subscribes this
 * receiver. onReceive stores the latest "playing" extra in a static field, and isMusicActive
 * prefers that field over AudioManager. Because the field is static, every instance and every
 * static caller share it, and any register resets it for all of them.
 */
package com.evrotia.goscreenlock.theme.neat.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.view.KeyEvent;

/**
 * Commands the music player with media key events and listens for the play state that the player
 * broadcasts, which is known at once while AudioManager lags behind a pause by a few seconds.
 */
public final class MusicControlCenter extends BroadcastReceiver {
    /**
     * What the player last broadcast of its state, or null while it has said nothing since the
     * last register.
     */
    private static Boolean playerPlaying = null;

    public final void register(Context context) {
        // Cleared first, so a state from before this registration is not taken as current.
        playerPlaying = null;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.android.music.playstatechanged");
        filter.addAction("com.android.music.metachanged");
        context.registerReceiver(this, filter);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // An intent without the extra, such as a metachanged that omits it, leaves the last known
        // state as it was.
        if (intent.hasExtra("playing"))
            playerPlaying = intent.getBooleanExtra("playing", false);
    }

    /**
     * The player's own word when it has broadcast one, else whether AudioManager hears music.
     */
    public static boolean isMusicActive(Context context) {
        Boolean playing = playerPlaying;
        if (playing != null)
            return playing;
        return audio(context).isMusicActive();
    }

    public static void play(Context context) {
        sendKey(context, KeyEvent.KEYCODE_MEDIA_PLAY);
    }

    public static void pause(Context context) {
        sendKey(context, KeyEvent.KEYCODE_MEDIA_PAUSE);
    }

    public static void next(Context context) {
        sendKey(context, KeyEvent.KEYCODE_MEDIA_NEXT);
    }

    public static void previous(Context context) {
        sendKey(context, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
    }

    private static AudioManager audio(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    private static void sendKey(Context context, int keyCode) {
        AudioManager audioManager = audio(context);
        // Both a down and an up event are sent, so that the pair reads as one complete key press.
        audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }
}
