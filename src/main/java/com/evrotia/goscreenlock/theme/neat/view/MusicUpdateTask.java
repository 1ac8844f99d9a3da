/*
 * Runs on the view's handler after the delay set in scheduleUpdate. It sets the play button to the
 * pause icon if music is active and to the play icon otherwise, then clears scheduled.
 */
package com.evrotia.goscreenlock.theme.neat.view;

final class MusicUpdateTask implements Runnable {
    private MusicControlView musicView;

    MusicUpdateTask(MusicControlView musicView) {
        this.musicView = musicView;
    }

    @Override
    public final void run() {
        if (this.musicView.playButton != null) {
            if (this.musicView.isPlaying())
                this.musicView.playButton.setImageBitmap(this.musicView.pauseBitmap);
            else
                this.musicView.playButton.setImageBitmap(this.musicView.playBitmap);
        }
        this.musicView.scheduled = false;
    }
}
