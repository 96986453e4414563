/*
 * Stand-in for the single-date picker dialog library the app used (no registry here serves it):
 * a dialog around Android's own android.widget.DatePicker, shown as a bottom sheet or a plain
 * dialog, with the builder the app calls. The picker always shows day, month and year, so the
 * display...(boolean) column switches and curved() (rounded sheet corners) are accepted and
 * ignored. minDateRange / maxDateRange really limit the picker. OK reports the picked day, at
 * 00:00 local time, to the DateSelectListener; Cancel or back reports nothing.
 */
package datepicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.Calendar;
import java.util.Date;

public final class DatePickerDialogs {

    private DatePickerDialogs() {
    }

    /** Hears the date picked with OK. */
    public interface DateSelectListener {
        void onDateSelected(Date date);
    }

    public static class DatePickerBuilder {

        private final Context context;
        private boolean bottomSheet;
        private String title;
        private Integer titleTextColor;
        private Integer mainColor;
        private Date minDate;
        private Date maxDate;
        private Date defaultDate;
        private DateSelectListener listener;

        public DatePickerBuilder(Context context) {
            this.context = context;
        }

        /** Shows the picker in a bottom sheet instead of a centred dialog. */
        public DatePickerBuilder bottomSheet() {
            bottomSheet = true;
            return this;
        }

        /** Rounded sheet corners in the library; ignored here. */
        public DatePickerBuilder curved() {
            return this;
        }

        /** Column switch of the library's wheels; ignored (the picker is date only). */
        public DatePickerBuilder displayMinutes(boolean display) {
            return this;
        }

        /** Column switch of the library's wheels; ignored (the picker is date only). */
        public DatePickerBuilder displayHours(boolean display) {
            return this;
        }

        /** Column switch of the library's wheels; ignored (the picker is date only). */
        public DatePickerBuilder displayDays(boolean display) {
            return this;
        }

        /** Column switch of the library's wheels; ignored (the picker always shows the month). */
        public DatePickerBuilder displayMonth(boolean display) {
            return this;
        }

        /** Column switch of the library's wheels; ignored (the picker always shows the year). */
        public DatePickerBuilder displayYears(boolean display) {
            return this;
        }

        /** Column switch of the library's wheels; ignored (the picker always shows the day). */
        public DatePickerBuilder displayDaysOfMonth(boolean display) {
            return this;
        }

        public DatePickerBuilder title(String title) {
            this.title = title;
            return this;
        }

        public DatePickerBuilder titleTextColor(int color) {
            this.titleTextColor = color;
            return this;
        }

        /** Colour of the OK and Cancel buttons. */
        public DatePickerBuilder mainColor(int color) {
            this.mainColor = color;
            return this;
        }

        /** Earliest day that can be picked; null means no lower limit. */
        public DatePickerBuilder minDateRange(Date minDate) {
            this.minDate = minDate;
            return this;
        }

        /** Latest day that can be picked; null means no upper limit. */
        public DatePickerBuilder maxDateRange(Date maxDate) {
            this.maxDate = maxDate;
            return this;
        }

        /** Day shown first; null means today. Kept inside the min/max range. */
        public DatePickerBuilder defaultDate(Date defaultDate) {
            this.defaultDate = defaultDate;
            return this;
        }

        public DatePickerBuilder listener(DateSelectListener listener) {
            this.listener = listener;
            return this;
        }

        /** Builds the dialog and shows it. */
        public void display() {
            final DatePicker picker = new DatePicker(context);
            if (minDate != null) {
                picker.setMinDate(startOfDay(minDate).getTimeInMillis());
            }
            if (maxDate != null) {
                picker.setMaxDate(maxDate.getTime());
            }
            Calendar start = clamp(startOfDay(defaultDate != null ? defaultDate : new Date()));
            picker.updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH),
                    start.get(Calendar.DAY_OF_MONTH));

            int pad = dp(16);
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setPadding(0, pad, 0, pad / 2);
            if (title != null) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextSize(18);
                titleView.setTypeface(Typeface.DEFAULT_BOLD);
                titleView.setGravity(Gravity.CENTER);
                titleView.setPadding(pad, 0, pad, pad / 2);
                if (titleTextColor != null) {
                    titleView.setTextColor(titleTextColor);
                }
                content.addView(titleView);
            }
            LinearLayout.LayoutParams pickerParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            pickerParams.gravity = Gravity.CENTER_HORIZONTAL;
            content.addView(picker, pickerParams);

            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            buttons.setGravity(Gravity.END);
            buttons.setPadding(pad, 0, pad, 0);
            Button cancel = flatButton("Cancel");
            Button ok = flatButton("OK");
            buttons.addView(cancel);
            buttons.addView(ok);
            content.addView(buttons, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            final Dialog dialog;
            if (bottomSheet) {
                BottomSheetDialog sheet = new BottomSheetDialog(context);
                sheet.setContentView(content);
                // The calendar is tall: open the sheet fully rather than at its peek height.
                sheet.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
                sheet.getBehavior().setSkipCollapsed(true);
                dialog = sheet;
            } else {
                dialog = new AlertDialog.Builder(context).setView(content).create();
            }
            cancel.setOnClickListener(v -> dialog.dismiss());
            ok.setOnClickListener(v -> {
                picker.clearFocus();
                Calendar picked = Calendar.getInstance();
                picked.clear();
                picked.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                // The picker's calendar already refuses days out of range; this also covers a
                // date set on it in code, which the calendar mode does not check.
                picked = clamp(picked);
                dialog.dismiss();
                if (listener != null) {
                    listener.onDateSelected(picked.getTime());
                }
            });
            dialog.show();
        }

        private Button flatButton(String text) {
            Button button = new Button(context, null, android.R.attr.borderlessButtonStyle);
            button.setText(text);
            if (mainColor != null) {
                button.setTextColor(mainColor);
            }
            return button;
        }

        private int dp(int value) {
            return Math.round(value * context.getResources().getDisplayMetrics().density);
        }

        /** The day itself, or the min / max day if it falls outside the range. */
        private Calendar clamp(Calendar day) {
            if (minDate != null && day.before(startOfDay(minDate))) {
                return startOfDay(minDate);
            }
            if (maxDate != null && day.after(startOfDay(maxDate))) {
                return startOfDay(maxDate);
            }
            return day;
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
}
