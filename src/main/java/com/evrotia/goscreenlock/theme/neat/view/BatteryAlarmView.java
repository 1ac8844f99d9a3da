package com.evrotia.goscreenlock.theme.neat.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.neat.R;
import com.evrotia.goscreenlock.theme.neat.utils.ScreenUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * BatteryAlarmView is used for displaying and storing battery, charging, next
 * alarm information
 */
public final class BatteryAlarmView extends LinearLayout
{
    TextView alarmText = null; // text view of alarm information
    String alarmTime = null; // alarm time

    /**
     * Bound to the constructing thread's looper, so posted tasks update the views on that thread.
     */
    private final Handler handler = new Handler(); // handler for UI refreshing

    private Context context = null; // context

    private TextView batteryText = null; // text view of battery information
    private BitmapDrawable batteryDrawable = null; // battery when not charging
    private BitmapDrawable chargingDrawable = null; // battery when charging

    /**
     * Package-private, like alarmText and alarmTime, so the posted tasks can read it.
     */
    boolean visible = true;

    public BatteryAlarmView(Context context)
    {
        super(context);
        this.context = context;
        
        setOrientation(VERTICAL);
        setGravity(Gravity.RIGHT);

        // The casts assume both resources decode to bitmap drawables.
        batteryDrawable = (BitmapDrawable) this.context.getResources()
                .getDrawable(R.drawable.battery);
        chargingDrawable = (BitmapDrawable) this.context.getResources()
                .getDrawable(R.drawable.charging);

        // add battery text view
        batteryText = new TextView(this.context);
        batteryText.setTextSize(15.0F);
        batteryText.setTextColor(Color.BLACK);
        Bitmap bitmap = batteryDrawable.getBitmap();
        // setCompoundDrawables needs explicit bounds, so the bitmap's own size is used.
        batteryDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        batteryText.setCompoundDrawables(null, null, batteryDrawable, null);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        batteryText.setLayoutParams(params);
        addView(batteryText);
        
        if (ScreenUtils.shouldPadBattery())
        {
            // Padding only shifts the text within its wrap_content width.
            batteryText.setPadding(25, 0, 0, 0);
        }

        // add alarm text view
        alarmText = new TextView(this.context);
        alarmText.setTextSize(15.0F);
        alarmText.setTextColor(Color.BLACK);
        BitmapDrawable alarmDrawable = (BitmapDrawable) ScreenUtils
                .getDrawable(this.context, "alarm");
        bitmap = alarmDrawable.getBitmap();
        alarmDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        alarmText.setCompoundDrawables(null, null, alarmDrawable, null);

        LinearLayout.LayoutParams alarmParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // Sets the initial text directly, a value in epoch milliseconds formatted as in
        // refreshAlarm. loadNextAlarm has also queued a show or hide task for the same view.
        if (loadNextAlarm())
        {
            if (ScreenUtils.isNumeric(alarmTime))
            {
                alarmTime = new SimpleDateFormat("EE HH:mm")
                        .format(new Date(Long.parseLong(alarmTime)));
            }
            alarmText.setText(alarmTime);
        }

        alarmText.setLayoutParams(alarmParams);
        addView(alarmText);
    }

    /**
     * Load next alarm information
     */
    private boolean loadNextAlarm()
    {
        if (context != null)
        {
            alarmTime = Settings.System.getString(
                    context.getContentResolver(), "next_alarm_formatted");
        }

        if (handler != null)
        {
            // Null, empty or shorter than three characters counts as no alarm. The result is
            // applied through a posted task, so this may be called off the view's thread.
            if (alarmTime != null && !alarmTime.equals("")
                    && alarmTime.length() > 2)
            {
                handler.post(new AlarmShowTask(this));
                return true;
            }
            else
            {
                handler.post(new AlarmHideTask(this));
            }
        }

        // no next alarm
        return false;
    }

    /**
     * Refresh the alarm time
     */
    public final void refreshAlarm()
    {
        // A value that ScreenUtils.isNumeric accepts is read as epoch milliseconds and
        // reformatted, for example to "Mon 07:30" in the default locale. Digits beyond the long
        // range make parseLong throw NumberFormatException.
        if (loadNextAlarm() && alarmText != null && context != null)
        {
            if (ScreenUtils.isNumeric(alarmTime))
            {
                Date date = new Date(Long.parseLong(alarmTime));
                SimpleDateFormat dateFormat = new SimpleDateFormat("EE HH:mm");
                alarmTime = dateFormat.format(date);
            }

            if (handler != null)
            {
                // Queued after the show task posted by loadNextAlarm, so the text changes once the
                // view is visible.
                handler.post(new AlarmTextTask(this));
            }
        }
    }

    /**
     * The device is charging, so we change the battery icon to charging status
     * icon
     */
    public final void showChargingIcon()
    {
        if (batteryText != null)
        {
            if (chargingDrawable == null)
            {
                chargingDrawable = (BitmapDrawable) context.getResources()
                        .getDrawable(R.drawable.charging);
            }
            Bitmap bitmap = chargingDrawable.getBitmap();
            chargingDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap
                    .getHeight());
            batteryText.setCompoundDrawables(null, null, chargingDrawable, null);
        }
    }

    /**
     * The device is normal, so we change the icon to standard battery icon
     */
    public final void showBatteryIcon()
    {
        if (batteryText != null)
        {
            if (batteryDrawable == null)
            {
                batteryDrawable = (BitmapDrawable) context.getResources()
                        .getDrawable(R.drawable.battery);
            }
            Bitmap bitmap = batteryDrawable.getBitmap();
            batteryDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap
                    .getHeight());
            batteryText.setCompoundDrawables(null, null, batteryDrawable, null);
        }
    }

    /**
     * Set battery level
     * 
     * @param level
     *            battery level in percent
     */
    public final void setBatteryLevel(int level)
    {
        if (batteryText != null)
        {
            // Shown as given, for example 85 becomes "85%". There is no range check.
            String batteryValue = level + "%";
            batteryText.setText(batteryValue);
        }
    }
    
    /**
     * Set whether the alarm may be shown; the alarm text is hidden until the
     * next refresh
     * @param v
     */
    public final void setAlarmVisible(boolean v)
    {
        // Hides the text at once whatever v is. With v true, it reappears on the next
        // loadNextAlarm that finds an alarm.
        visible = v;
        if (alarmText != null)
        {
            alarmText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Release the held views and drawables
     */
    public final void reset()
    {
        // Afterwards, queued tasks and the icon, level and refresh methods do nothing, because
        // their text views are null.
        batteryText = null;
        alarmText = null;
        alarmTime = null;
        batteryDrawable = null;
        chargingDrawable = null;
    }
}
