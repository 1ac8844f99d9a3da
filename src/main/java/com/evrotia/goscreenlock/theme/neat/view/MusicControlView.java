/*
 * Draws a circular music panel with previous, play/pause and next buttons over a cover image. Each
 * button uses ControlClickListener, and the control methods call static MusicControlCenter
 * operations on the context. The play icon comes from a fresh isMusicActive query at construction
 * and on each toggle. MusicUpdateTask re-checks it later through scheduleUpdate. The panel starts
 * fully transparent with its buttons disabled, until setButtonsAlpha receives a positive value.
 * release recycles the bitmaps and unregisters the receiver that the constructor registered.
 */
package com.evrotia.goscreenlock.theme.neat.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrotia.goscreenlock.theme.neat.R;
import com.evrotia.goscreenlock.theme.neat.utils.MusicControlCenter;
import com.evrotia.goscreenlock.theme.neat.utils.ScreenUtils;

public final class MusicControlView extends FrameLayout {
    private Context context;
    private Bitmap background;
    /**
     * These bitmaps and buttons are package-visible so MusicUpdateTask can swap the play icon.
     */
    Bitmap playBitmap;
    Bitmap pauseBitmap;
    ImageButton prevButton;
    ImageButton playButton;
    ImageButton nextButton;
    private boolean playing;
    /**
     * This flag is true while an icon refresh is pending. MusicUpdateTask clears it after running.
     */
    boolean scheduled;

    private ImageView coverView;
    private MusicUpdateTask updateTask;
    private Handler handler;
    private MusicControlCenter controlCenter;
    private OnClickListener clickListener = new ControlClickListener(this);

    public MusicControlView(Context context) {
        super(context);
        this.context = context;
        this.handler = new Handler();
        // A null context counts as not playing, so the button starts with the play icon.
        this.playing = (this.context != null ? MusicControlCenter.isMusicActive(this.context)
                : false);

        this.background = BitmapFactory.decodeResource(getResources(),
                R.drawable.music_circle);
        this.coverView = new ImageView(this.context);
        this.coverView.setImageBitmap(this.background);
        addView(this.coverView);

        LinearLayout buttonRow = new LinearLayout(this.context);
        // The button row is centered over the cover image.
        FrameLayout.LayoutParams rowParams = new FrameLayout.LayoutParams(
                -1, -2);
        rowParams.gravity = Gravity.CENTER;
        buttonRow.setLayoutParams(rowParams);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setGravity(Gravity.CENTER);

        // All three buttons share this one params object, each with weight 1, so they split the
        // row's width equally.
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                -2, -2);
        buttonParams.weight = 1.0F;

        this.playBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.bt_play);
        this.pauseBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.bt_pause);

        this.prevButton = new ImageButton(this.context);
        this.playButton = new ImageButton(this.context);
        this.nextButton = new ImageButton(this.context);
        this.prevButton.setLayoutParams(buttonParams);
        this.playButton.setLayoutParams(buttonParams);
        this.nextButton.setLayoutParams(buttonParams);

        this.prevButton.setImageResource(R.drawable.bt_previous);
        this.nextButton.setImageResource(R.drawable.bt_next);
        if (this.playing)
            this.playButton.setImageBitmap(this.pauseBitmap);
        else {
            this.playButton.setImageBitmap(this.playBitmap);
        }
        // Colour 0 is fully transparent, which removes the default button background behind the
        // icons.
        this.prevButton.setBackgroundColor(0);
        this.playButton.setBackgroundColor(0);
        this.nextButton.setBackgroundColor(0);

        this.prevButton.setOnClickListener(this.clickListener);
        this.playButton.setOnClickListener(this.clickListener);
        this.nextButton.setOnClickListener(this.clickListener);

        // Only the play button gets extra left and right padding, which widens the gap around it.
        this.playButton.setPadding(ScreenUtils.toPixels(18.0F),
                this.playButton.getPaddingTop(), ScreenUtils.toPixels(18.0F),
                this.playButton.getPaddingBottom());

        buttonRow.addView(this.prevButton);
        buttonRow.addView(this.playButton);
        buttonRow.addView(this.nextButton);

        addView(buttonRow);

        // The controls start hidden and disabled until the handler raises their alpha.
        setButtonsAlpha(0);
        this.controlCenter = new MusicControlCenter();
        // The control centre is registered here, and release passes it to unregisterReceiver, so
        // each view needs one release to undo this registration.
        this.controlCenter.register(this.context);
    }

    /**
     * Re-reads the player state instead of trusting the cached flag, so the action matches what is
     * actually playing. The icon swaps at once, and scheduleUpdate re-syncs it later if the player
     * did not follow.
     */
    public final void togglePlayback() {
        this.playing = (this.context != null ? MusicControlCenter.isMusicActive(this.context)
                : false);
        if (this.playing) {
            MusicControlCenter.pause(this.context);
            this.playButton.setImageBitmap(this.playBitmap);
        } else {
            MusicControlCenter.play(this.context);
            this.playButton.setImageBitmap(this.pauseBitmap);
        }
        scheduleUpdate();
    }

    /**
     * The skip methods send no command without a context, but they still schedule an icon refresh.
     */
    public final void skipPrevious() {
        if (this.context != null)
            MusicControlCenter.previous(this.context);
        scheduleUpdate();
    }

    public final void skipNext() {
        if (this.context != null)
            MusicControlCenter.next(this.context);
        scheduleUpdate();
    }

    /**
     * Unlike the playing field, this asks MusicControlCenter each time, so it reflects the current
     * player state.
     */
    public final boolean isPlaying() {
        return this.context != null ? MusicControlCenter.isMusicActive(this.context)
                : false;
    }

    // Refreshes the play/pause icon once, 4 seconds after the last control press
    private void scheduleUpdate() {
        // While a refresh is pending, further presses neither repost it nor push it back. In a
        // burst of presses it fires 4 seconds after the first one.
        if (!this.scheduled) {
            this.scheduled = true;
            // The same task instance is reused for every refresh.
            if (this.updateTask == null)
                this.updateTask = new MusicUpdateTask(this);
            this.handler.postDelayed(this.updateTask, 4000L);
        }
    }

    /**
     * Alpha 0 or below also disables the buttons, so an invisible control cannot be tapped. Any
     * positive value enables them. RootHandler passes arg2 here, which lies in 0..255.
     */
    public final void setButtonsAlpha(int alpha) {
        if (this.coverView != null)
            this.coverView.setAlpha(alpha);
        if (this.prevButton != null) {
            this.prevButton.setAlpha(alpha);
            if (alpha <= 0)
                this.prevButton.setEnabled(false);
            else
                this.prevButton.setEnabled(true);
        }
        if (this.nextButton != null) {
            this.nextButton.setAlpha(alpha);
            if (alpha <= 0)
                this.nextButton.setEnabled(false);
            else
                this.nextButton.setEnabled(true);
        }
        if (this.playButton != null) {
            this.playButton.setAlpha(alpha);
            if (alpha <= 0)
                this.playButton.setEnabled(false);
            else
                this.playButton.setEnabled(true);
        }
    }

    /**
     * Nulling the buttons makes setButtonsAlpha and a still-pending MusicUpdateTask skip them
     * afterwards. Each bitmap is recycled only if it has not been recycled already.
     */
    public final void release() {
        this.coverView = null;
        this.prevButton = null;
        this.nextButton = null;
        this.playButton = null;
        if ((this.background != null) && (!this.background.isRecycled())) {
            this.background.recycle();
            this.background = null;
        }
        if ((this.playBitmap != null) && (!this.playBitmap.isRecycled())) {
            this.playBitmap.recycle();
            this.playBitmap = null;
        }
        if ((this.pauseBitmap != null) && (!this.pauseBitmap.isRecycled())) {
            this.pauseBitmap.recycle();
            this.pauseBitmap = null;
        }
        if ((this.controlCenter != null) && (this.context != null))
            this.context.unregisterReceiver(this.controlCenter);
    }
}
