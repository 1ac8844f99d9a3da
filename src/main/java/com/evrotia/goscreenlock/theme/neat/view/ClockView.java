package com.evrotia.goscreenlock.theme.neat.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.view.View;

import com.evrotia.goscreenlock.theme.neat.R;
import com.evrotia.goscreenlock.theme.neat.utils.ScreenUtils;

import java.util.Calendar;
import java.util.Timer;

/**
 * ClockView displays the current time with a background image and three hand
 * images.
 */
public final class ClockView extends View
{
    private Bitmap backgroundBitmap = null; // background image
    private Bitmap hourHandBitmap = null; // hour hand image
    private Bitmap minuteHandBitmap = null; // minute hand image
    private Bitmap secondHandBitmap = null; // second hand image

    private PaintFlagsDrawFilter drawFilter = null; // anti-aliasing for drawing
    private Matrix hourMatrix = null; // matrix for hour hand rotating, need to
                                      // create just once
    private Matrix minuteMatrix = null; // matrix for minute hand rotating,
                                        // need to create just once
    private Matrix secondMatrix = null; // matrix for second hand rotating, need
                                        // to create just once
    private Timer timer = null; // timer for refreshing clock

    private Paint paint = null; // paint for drawing, need to create just once

    private Context context = null; // context

    // width of clock background image
    private int bitmapWidth = 0;
    // height of clock background image
    private int bitmapHeight = 0;

    // current hour of the day
    private int hours = 0;
    // current minute of the hour
    private int minutes = 0;
    // current second of the minute
    private int seconds = 0;

    /**
     * Decodes all four bitmaps and starts the tick timer at once. release must be called to stop
     * the timer thread and recycle the bitmaps. The background size is read here, so a missing
     * bg_clock resource fails in the constructor.
     */
    public ClockView(Context context)
    {
        super(context);
        this.context = context;

        // loading bitmaps
        backgroundBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.bg_clock);
        hourHandBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.hour_hand);
        minuteHandBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.minute_hand);
        secondHandBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.second_hand);

        this.bitmapWidth = backgroundBitmap.getWidth();
        this.bitmapHeight = backgroundBitmap.getHeight();

        // initializing anti-alias
        drawFilter = new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        // initializing paint
        paint = new Paint();

        // initializing timer
        timer = new Timer();
        // First tick immediately, then every 100 ms, so the second hand trails the wall clock by
        // at most about a tenth of a second.
        timer.schedule(new ClockTickTask(this), 0L, 100L);
    }

    /**
     * Refresh the current time and calculate the angle of hands of clock
     */
    public final void refreshTime()
    {
        // "hh" gives 1 to 12, so 12 o'clock yields 360 degrees, the same position as 0. This runs
        // on the timer thread, which is why postInvalidate is used rather than invalidate.
        hours = Integer.parseInt(ScreenUtils.formatCurrentTime("hh", context));
        minutes = Integer.parseInt(ScreenUtils.formatCurrentTime("mm", context));
        seconds = Calendar.getInstance().get(Calendar.SECOND);

        // post invalidate to refresh the UI
        postInvalidate();
    }

    /**
     * Set the clock background alpha
     * @param alpha
     *            the transparent
     */
    public final void setClockAlpha(int alpha)
    {
        // release nulls paint, so setting alpha afterwards creates a fresh one.
        if (paint == null)
        {
            paint = new Paint();
        }
        
        // One paint draws the background and all three hands, so the alpha applies to the whole
        // clock.
        paint.setAlpha(alpha);
    }

    @Override
    protected final void onDraw(Canvas canvas)
    {
        // we decide the angle of the three hand images according current
        // time and draw them
        canvas.setDrawFilter(drawFilter);
        super.onDraw(canvas);

        // draw background image
        canvas.drawBitmap(backgroundBitmap, 0.0F, 0.0F, paint);

        // calculate hour angle and rotate hour hand image
        float hourAngle = (float) hours * 30 + (float) ( ((float) minutes / 60)
                * 30.0F);
        // Hour angle example: at 3:30 it is 3*30 + (30/60)*30 = 105 degrees. Minutes and seconds
        // are 6 degrees per unit with no fraction, so those hands jump in whole steps.
        if (canvas != null)
        {
            if (hourMatrix == null)
            {
                hourMatrix = new Matrix();
            }

            // Every hand rotates about the centre of the background and is drawn at the origin.
            // Hand images are assumed to share the background's size and to point to 12 at angle
            // 0. An odd width or height drops half a pixel in the integer division.
            hourMatrix.setRotate(hourAngle, (float) (bitmapWidth / 2),
                    (float) (bitmapHeight / 2));
            // save and restore stop one hand's rotation from adding to the next.
            canvas.save();
            canvas.concat(hourMatrix);
            canvas.drawBitmap(hourHandBitmap, 0.0F, 0.0F, paint);
            canvas.restore();
        }

        // calculate minute angle and rotate minute hand image
        float minuteAngle = (float) minutes * 6;
        if (canvas != null)
        {
            if (minuteMatrix == null)
            {
                minuteMatrix = new Matrix();
            }

            minuteMatrix.setRotate(minuteAngle, (float) (bitmapWidth / 2),
                    (float) (bitmapHeight / 2));
            canvas.save();
            canvas.concat(minuteMatrix);
            canvas.drawBitmap(minuteHandBitmap, 0.0F, 0.0F, paint);
            canvas.restore();
        }

        // calculate second angle and rotate second hand image
        float secondAngle = (float) seconds * 6;
        if (canvas != null)
        {
            if (secondMatrix == null)
            {
                secondMatrix = new Matrix();
            }

            secondMatrix.setRotate(secondAngle, (float) (bitmapWidth / 2),
                    (float) (bitmapHeight / 2));
            canvas.save();
            canvas.concat(secondMatrix);
            canvas.drawBitmap(secondHandBitmap, 0.0F, 0.0F, paint);
            canvas.restore();
        }
    }

    /**
     * Called when clock need to destory
     */
    public final void release()
    {
        // Recycles and clears every bitmap. The view must not be drawn after this.
        if (backgroundBitmap != null)
        {
            if (!backgroundBitmap.isRecycled())
            {
                backgroundBitmap.recycle();
            }

            backgroundBitmap = null;
        }

        if (hourHandBitmap != null)
        {
            if (!hourHandBitmap.isRecycled())
            {
                hourHandBitmap.recycle();
            }

            hourHandBitmap = null;
        }

        if (minuteHandBitmap != null)
        {
            if (!minuteHandBitmap.isRecycled())
            {
                minuteHandBitmap.recycle();
            }

            minuteHandBitmap = null;
        }

        if (secondHandBitmap != null)
        {
            if (!secondHandBitmap.isRecycled())
            {
                secondHandBitmap.recycle();
            }

            secondHandBitmap = null;
        }

        if (timer != null)
        {
            // cancel stops future ticks. A tick already running may still call refreshTime, which
            // only posts an invalidate.
            timer.cancel();
            timer = null;
        }

        drawFilter = null;
        hourMatrix = null;
        minuteMatrix = null;
        secondMatrix = null;
        paint = null;
    }
}
