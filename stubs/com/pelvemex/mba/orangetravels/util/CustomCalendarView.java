/*
 * Stand-in for the Roboto month calendar view the app used (no registry here serves it): a
 * vertical layout built in code, with the month title between previous/next buttons, a row of
 * weekday names and a 7-column grid of day cells (weeks start on the locale's first day). A tap
 * on a day reports that day, at 00:00 local time, through CalendarListener.onDateSelected and, if
 * selection is enabled, marks it; a long press reports onDateLongClicked; the arrows change the
 * month and report onLeftButtonClick / onRightButtonClick. Inflatable from layouts.
 */
package com.pelvemex.mba.orangetravels.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CustomCalendarView extends LinearLayout {

    public interface CalendarListener {
        void onDateSelected(Date date);

        void onDateLongClicked(Date date);

        void onRightButtonClick();

        void onLeftButtonClick();
    }

    private static final int WEEKS = 6;
    private static final int ACCENT = Color.rgb(0xF5, 0x7C, 0x00);

    private final TextView monthTitle;
    private final TextView[] weekDayLabels = new TextView[7];
    private final TextView[] dayCells = new TextView[WEEKS * 7];
    /** First day of the month on show. */
    private final Calendar month = startOfDay(new Date());
    private Calendar selected;
    private boolean shortWeekDays;
    private boolean selectionEnabled = true;
    private CalendarListener listener;

    public CustomCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        month.set(Calendar.DAY_OF_MONTH, 1);
        int cellHeight = dp(40);

        LinearLayout header = row();
        TextView previous = cell("\u2039", 24);
        TextView next = cell("\u203A", 24);
        monthTitle = cell("", 18);
        monthTitle.setTypeface(Typeface.DEFAULT_BOLD);
        header.addView(previous, new LayoutParams(cellHeight, cellHeight));
        header.addView(monthTitle, new LayoutParams(0, cellHeight, 1f));
        header.addView(next, new LayoutParams(cellHeight, cellHeight));
        addView(header);
        previous.setOnClickListener(v -> {
            month.add(Calendar.MONTH, -1);
            render();
            if (listener != null) {
                listener.onLeftButtonClick();
            }
        });
        next.setOnClickListener(v -> {
            month.add(Calendar.MONTH, 1);
            render();
            if (listener != null) {
                listener.onRightButtonClick();
            }
        });

        LinearLayout weekDays = row();
        for (int i = 0; i < 7; i++) {
            weekDayLabels[i] = cell("", 12);
            weekDays.addView(weekDayLabels[i], new LayoutParams(0, dp(32), 1f));
        }
        addView(weekDays);

        for (int week = 0; week < WEEKS; week++) {
            LinearLayout days = row();
            for (int i = 0; i < 7; i++) {
                final TextView dayCell = cell("", 14);
                dayCell.setOnClickListener(v -> onDayClick((Calendar) dayCell.getTag()));
                dayCell.setOnLongClickListener(v -> {
                    Calendar day = (Calendar) dayCell.getTag();
                    if (day != null && listener != null) {
                        listener.onDateLongClicked(day.getTime());
                    }
                    return day != null;
                });
                dayCells[week * 7 + i] = dayCell;
                days.addView(dayCell, new LayoutParams(0, cellHeight, 1f));
            }
            addView(days);
        }
        render();
    }

    public void setRobotoCalendarListener(CalendarListener listener) {
        this.listener = listener;
    }

    /** true: one-letter weekday names; false: the locale's short names ("Mon"). */
    public void setShortWeekDays(boolean shortWeekDays) {
        this.shortWeekDays = shortWeekDays;
        render();
    }

    /** Whether a tapped day stays marked. Taps are reported either way. */
    public void setSelectionEnabled(boolean selectionEnabled) {
        this.selectionEnabled = selectionEnabled;
        if (!selectionEnabled) {
            selected = null;
        }
        render();
    }

    /** Shows the month of the given day (today if null) and marks that day. */
    public void setDate(Date date) {
        Calendar day = startOfDay(date != null ? date : new Date());
        month.setTime(day.getTime());
        month.set(Calendar.DAY_OF_MONTH, 1);
        selected = day;
        render();
    }

    private void onDayClick(Calendar day) {
        if (day == null) {
            return; // blank cell before the 1st or after the last day
        }
        if (selectionEnabled) {
            selected = day;
            render();
        }
        if (listener != null) {
            listener.onDateSelected(day.getTime());
        }
    }

    private void render() {
        monthTitle.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(month.getTime()));

        int firstDayOfWeek = month.getFirstDayOfWeek();
        String[] names = DateFormatSymbols.getInstance(Locale.getDefault()).getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            String name = names[(firstDayOfWeek - 1 + i) % 7 + 1];
            weekDayLabels[i].setText(shortWeekDays && !name.isEmpty() ? name.substring(0, 1) : name);
        }

        Calendar today = startOfDay(new Date());
        int offset = (month.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7;
        int daysInMonth = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < dayCells.length; i++) {
            TextView dayCell = dayCells[i];
            int dayOfMonth = i - offset + 1;
            if (dayOfMonth < 1 || dayOfMonth > daysInMonth) {
                dayCell.setText("");
                dayCell.setTag(null);
                dayCell.setEnabled(false);
                dayCell.setBackground(null);
                continue;
            }
            Calendar day = (Calendar) month.clone();
            day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            dayCell.setText(String.valueOf(dayOfMonth));
            dayCell.setTag(day);
            dayCell.setEnabled(true);
            dayCell.setTypeface(sameDay(day, today) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            if (sameDay(day, selected)) {
                GradientDrawable mark = new GradientDrawable();
                mark.setShape(GradientDrawable.OVAL);
                mark.setColor(ACCENT);
                dayCell.setBackground(mark);
                dayCell.setTextColor(Color.WHITE);
            } else {
                dayCell.setBackground(null);
                dayCell.setTextColor(sameDay(day, today) ? ACCENT : Color.DKGRAY);
            }
        }
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView cell(String text, int textSizeSp) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(textSizeSp);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.DKGRAY);
        return view;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a != null && b != null && a.getTimeInMillis() == b.getTimeInMillis();
    }

    private static Calendar startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
