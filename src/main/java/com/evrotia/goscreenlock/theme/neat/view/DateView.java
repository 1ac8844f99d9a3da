/*
 * Shows today's date as three text views from the date_week layout: the two-digit day of month,
 * the month name taken from the arry_months string array, and the weekday name in capitals. All
 * three texts are set once in the constructor and do not change afterwards. setDateVisible hides
 * or shows the three views together.
 */
package com.evrotia.goscreenlock.theme.neat.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.neat.R;
import com.evrotia.goscreenlock.theme.neat.utils.ScreenUtils;

import java.util.Calendar;

public final class DateView extends FrameLayout {
    private Context context;
    private Calendar calendar;
    private String[] months = null;
    private TextView dayView;
    private TextView monthView;
    private TextView weekView;

    public DateView(Context context) {
        super(context);
        this.context = context;
        this.calendar = Calendar.getInstance();

        // Loading the month names here, before inflation, means the null check further down only
        // reloads them if this lookup returned nothing.
        this.months = this.context.getResources().getStringArray(
                R.array.arry_months);
        View layout = LayoutInflater.from(this.context).inflate(
                R.layout.date_week, null);
        this.dayView = ((TextView) layout
                .findViewById(R.id.day));
        // The pattern "dd" gives a two-digit day, so the 5th of a month shows as "05".
        this.dayView.setText(ScreenUtils.formatCurrentTime(
                "dd", this.context));

        this.monthView = ((TextView) layout.findViewById(R.id.month));
        this.calendar = Calendar.getInstance();
        // MONTH is zero-based, so it indexes arry_months directly. The array needs 12 entries.
        int month = this.calendar.get(Calendar.MONTH);
        if (this.months == null)
            this.months = this.context.getResources().getStringArray(
                    R.array.arry_months);
        this.monthView.setText(this.months[month]);

        // Both -2 values are WRAP_CONTENT. The month is aligned right, and the negative top
        // margin, converted to pixels by ScreenUtils.toPixels, pulls it up over the view laid out
        // before it.
        LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(
                -2, -2);
        localLayoutParams.gravity = Gravity.RIGHT;
        localLayoutParams.topMargin = (-ScreenUtils.toPixels(6.6666665F));
        this.monthView.setLayoutParams(localLayoutParams);

        this.weekView = ((TextView) layout
                .findViewById(R.id.week));
        // "EEEE" is the full weekday name, which is then upper-cased.
        this.weekView.setText(
                ScreenUtils.formatCurrentTime("EEEE",
                        this.context).toUpperCase());
        // The layout was inflated with no parent, so it only becomes visible once it is added here
        // as this frame's child.
        addView(layout);
    }

    /**
     * Each view is null-checked on its own, so the call still works on whichever of the three
     * views exist.
     */
    public final void setDateVisible(boolean visible) {
        if (!visible) {
            if (this.dayView != null)
                this.dayView.setVisibility(View.GONE);
            if (this.monthView != null)
                this.monthView.setVisibility(View.GONE);
            if (this.weekView != null)
                this.weekView.setVisibility(View.GONE);
        } else {
            if (this.dayView != null)
                this.dayView.setVisibility(View.VISIBLE);
            if (this.monthView != null)
                this.monthView.setVisibility(View.VISIBLE);
            if (this.weekView != null)
                this.weekView.setVisibility(View.VISIBLE);
        }
    }
}
