/*
 * Moves the indicator handle up and down by changing buttonParams.topMargin as the finger moves,
 * keeping it between musicMarginTop and unlockMarginTop. While dragging, it sends what == 1
 * messages to the owner's handler so the clock and the music controls fade into each other. This
 * happens only when ModeTouchListener has set dragSource to 100 or 101. On release the handle
 * snaps to one of three stops: the music end, the rest point (buttonMarginTop), or the unlock end,
 * and the last of these calls IndicatorLayout.unlock. All drag state lives on the owner's fields
 * (lastTouchY, unlockMoves, dragSource), which these listeners share.
 */
package com.evrotia.goscreenlock.theme.neat.view;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.evrotia.goscreenlock.theme.neat.utils.AppLauncher;

final class DragTouchListener implements View.OnTouchListener {
    private IndicatorLayout owner;

    DragTouchListener(IndicatorLayout layout) {
        this.owner = layout;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        // getY is measured relative to the touched view, not the screen.
        int y = (int) event.getY();
        // Only Y is tracked, and lastTouchY holds the Y of the down event.
        if (action == MotionEvent.ACTION_DOWN) {
            // lastTouchY is set only here. Every move adds y minus this stored value to the
            // margin, rather than the distance since the previous move.
            this.owner.lastTouchY = y;
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (this.owner.buttonParams != null) {
                // This check uses the margin from before this move's delta is applied.
                if (this.owner.buttonParams.topMargin >= this.owner.unlockMarginTop) {
                    // unlockMoves counts moves made while the handle is at the unlock end.
                    // Vibration fires only on the first of them.
                    this.owner.unlockMoves += 1;
                    if ((this.owner.unlockMoves == 1) && (RootView.quakeEnabled))
                        AppLauncher.vibrate(this.owner.context);
                } else {
                    IndicatorLayout.leaveUnlockEnd(this.owner);
                }
                // For example, a down event at y 50 followed by a move at y 80 adds 30 to the
                // margin.
                this.owner.buttonParams.topMargin += y - this.owner.lastTouchY;
                // This clamps the margin to the track. With music 0 and unlock 400, a margin of
                // 450 becomes 400 and a margin of -20 becomes 0.
                if (this.owner.buttonParams.topMargin < this.owner.musicMarginTop) {
                    this.owner.buttonParams.topMargin = this.owner.musicMarginTop;
                } else if (this.owner.buttonParams.topMargin > this.owner.unlockMarginTop) {
                    this.owner.buttonParams.topMargin = this.owner.unlockMarginTop;
                }
                if (this.owner.handler != null) {
                    if (this.owner.dragSource == 100) {
                        Message localMessage2 = new Message();
                        localMessage2.what = 1;
                        // The alpha is the margin divided by the rest distance, scaled to 255.
                        // With music 0 and rest 200, a margin of 100 gives 1.0*100/200*255 =
                        // 127.5, which truncates to 127, so arg2 is 128.
                        localMessage2.arg1 = ((int) (1.0F * this.owner.buttonParams.topMargin
                                / (this.owner.buttonMarginTop - this.owner.musicMarginTop) * 255.0F));
                        // arg2 is taken before arg1 is capped, so a margin past the rest point
                        // makes it negative. With music 0 and rest 200, a margin of 300 gives arg1
                        // 382 and arg2 -127, which the next lines clamp to 255 and 0.
                        localMessage2.arg2 = (255 - localMessage2.arg1);
                        localMessage2.arg1 = (localMessage2.arg1 <= 255 ? localMessage2.arg1
                                : 255);
                        localMessage2.arg2 = (localMessage2.arg2 >= 0 ? localMessage2.arg2
                                : 0);
                        // The exact ends override the ratio: 0/255 at the music end and 255/0 at
                        // or past the rest point. RootHandler sends arg1 to the clock and arg2 to
                        // the music controls.
                        if (this.owner.buttonParams.topMargin == this.owner.musicMarginTop) {
                            localMessage2.arg1 = 0;
                            localMessage2.arg2 = 255;
                        } else if (this.owner.buttonParams.topMargin >= this.owner.buttonMarginTop) {
                            localMessage2.arg1 = 255;
                            localMessage2.arg2 = 0;
                        }
                        this.owner.handler.sendMessage(localMessage2);
                    } else if (this.owner.dragSource == 101) {
                        Message localMessage1 = new Message();
                        localMessage1.what = 1;
                        // Same formula as the dragSource 100 branch: margin over the rest
                        // distance, times 255.
                        localMessage1.arg1 = ((int) (1.0F * this.owner.buttonParams.topMargin
                                / (this.owner.buttonMarginTop - this.owner.musicMarginTop) * 255.0F));
                        localMessage1.arg2 = (255 - localMessage1.arg1);
                        localMessage1.arg1 = (localMessage1.arg1 <= 255 ? localMessage1.arg1
                                : 255);
                        localMessage1.arg2 = (localMessage1.arg2 >= 0 ? localMessage1.arg2
                                : 0);
                        if (this.owner.buttonParams.topMargin == this.owner.musicMarginTop) {
                            localMessage1.arg1 = 0;
                            localMessage1.arg2 = 255;
                        } else if (this.owner.buttonParams.topMargin >= this.owner.buttonMarginTop) {
                            localMessage1.arg1 = 255;
                            localMessage1.arg2 = 0;
                        }
                        this.owner.handler.sendMessage(localMessage1);
                    }
                }
            }
            // Setting the params again applies the new margin to the handle image.
            if (this.owner.buttonImage != null)
                this.owner.buttonImage.setLayoutParams(this.owner.buttonParams);
        } else if ((action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_CANCEL)) {
            // Without params there is no handle position to snap, so the release is left
            // unconsumed.
            if (this.owner.buttonParams == null)
                return false;
            // In the band above the music end, up to and including the rest point, the threshold
            // is half of buttonMarginTop. With music 0 and rest 200, a release at 100 goes to the
            // music end and a release at 101 goes back to rest. Each choice also sends the
            // matching fully-shown or fully-hidden alpha pair.
            if ((this.owner.buttonParams.topMargin > this.owner.musicMarginTop)
                    && (this.owner.buttonParams.topMargin <= this.owner.buttonMarginTop)) {
                if (this.owner.buttonParams.topMargin <= this.owner.buttonMarginTop / 2) {
                    this.owner.buttonParams.topMargin = this.owner.musicMarginTop;
                    if (this.owner.handler != null) {
                        Message localMessage4 = new Message();
                        localMessage4.what = 1;
                        localMessage4.arg1 = 0;
                        localMessage4.arg2 = 255;
                        this.owner.handler.sendMessage(localMessage4);
                    }
                } else {
                    this.owner.buttonParams.topMargin = this.owner.buttonMarginTop;
                    if (this.owner.handler != null) {
                        Message localMessage3 = new Message();
                        localMessage3.what = 1;
                        localMessage3.arg1 = 255;
                        localMessage3.arg2 = 0;
                        this.owner.handler.sendMessage(localMessage3);
                    }
                }
            } else if ((this.owner.buttonParams.topMargin > this.owner.buttonMarginTop)
                    && (this.owner.buttonParams.topMargin <= this.owner.unlockMarginTop)) {
                // Between rest and unlock, the handle snaps back unless it is past the midpoint.
                // Past it, the handle stays at unlock and the host is told to unlock. For example,
                // with rest 200 and unlock 400, the midpoint is 300.
                if (this.owner.buttonParams.topMargin <= this.owner.buttonMarginTop
                        + (this.owner.unlockMarginTop - this.owner.buttonMarginTop) / 2)
                    this.owner.buttonParams.topMargin = this.owner.buttonMarginTop;
                else {
                    // The margin is set to the unlock end before the owner is told to unlock.
                    this.owner.buttonParams.topMargin = this.owner.unlockMarginTop;
                    IndicatorLayout.unlock(this.owner);
                }
            }
            // A handle released at exactly the music end is matched by neither branch, so it keeps
            // its margin and is only re-applied here.
            if (this.owner.buttonImage != null)
                this.owner.buttonImage.setLayoutParams(this.owner.buttonParams);
        }
        // Returning true consumes the touch, so the later move and up events keep arriving here.
        return true;
    }
}
