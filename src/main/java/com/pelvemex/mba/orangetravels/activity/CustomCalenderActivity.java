/*
 * Runs a date picker that takes its earliest allowed day and a type code from intent extras and
 * opens the calendar at that day. When a day is tapped, earlier days are rejected with a toast;
 * otherwise the day is formatted as dd-MM-yyyy. Type "1" with Redirect "1" stores the onward date
 * and weekday, resets filters and opens AvailableRoutesActivityV2 directly. Other cases return the
 * date to the caller with result code 150 to 153, chosen by type "1" to "4". onDateSelected reads
 * minDate and dateType set in onCreate, so it depends on those extras having been supplied.
 */
package com.pelvemex.mba.orangetravels.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.util.CustomCalendarView;

import app.booking.session.AppPreferences;
import util2.ActivityUtils;
import util2.CrashHandler;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CustomCalenderActivity extends AppCompatActivity implements CustomCalendarView.CalendarListener {

    private CustomCalendarView calendarView;
    /**
     * One formatter serves both for parsing the incoming date and for formatting picked dates, so
     * both use dd-MM-yyyy in the default locale.
     */
    private SimpleDateFormat dateFormat;
    /**
     * Earliest day that may be picked: the parsed extra, or today at midnight if the extra cannot
     * be parsed.
     */
    private Date minDate;
    private String selectedDate;
    private String dateType;
    private Bundle extras;
    private AppPreferences appPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_calender);

        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, "CustomCalenderActivity"));

        ImageView img_toolbar_back = findViewById(R.id.img_action_back);
        img_toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                ActivityUtils.closeTransition(CustomCalenderActivity.this);
            }
        });
        TextView txt_toolbar_title = findViewById(R.id.txt_toolbar_title);
        txt_toolbar_title.setText("Select Date");

        // Date format: dd-MM-yyyy
        dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());

        // Initialize the calendar view and set a listener for calendar events
        calendarView = findViewById(R.id.robotoCalendarPicker);
        // This activity is the listener, so taps on a day arrive in onDateSelected.
        calendarView.setRobotoCalendarListener(this);
        calendarView.setShortWeekDays(false);
        calendarView.setSelectionEnabled(true);
        appPreferences = new AppPreferences(CustomCalenderActivity.this);

        // Get data from intent extras
        extras = getIntent().getExtras();
        if (extras != null) {
            selectedDate = extras.getString("SelectedDate");
            dateType = extras.getString("DateType");

            // A date that does not match dd-MM-yyyy falls back to today rather than leaving
            // minDate unset.
            try {
                // Set the minimum date to the selected date
                minDate = dateFormat.parse(selectedDate);
            } catch (ParseException e) {
                e.printStackTrace();
                // Clearing the time fields keeps today selectable, because a tapped day re-parsed
                // from dd-MM-yyyy is at 00:00 and would otherwise compare as earlier.
                Calendar today = Calendar.getInstance();
                today.set(Calendar.HOUR_OF_DAY, 0);
                today.set(Calendar.MINUTE, 0);
                today.set(Calendar.SECOND, 0);
                today.set(Calendar.MILLISECOND, 0);
                minDate = today.getTime();
            }
            // Set the initial date of the calendar to minDate
            calendarView.setDate(minDate);
        }
    }

    @Override
    public void onDateSelected(Date date) {
        // Formatting and then re-parsing strips the time of day. A tap delivered at 14:30 becomes
        // 00:00 on the same day, so it compares equal to a minDate for that day and passes.
        String selectedDate = dateFormat.format(date);

        Date selectedDate1 = null;
        @SuppressLint("SimpleDateFormat") DateFormat readFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        try {
            selectedDate1 = readFormat.parse(selectedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long minDateLong = minDate.getTime();
        long selectedDateLong = selectedDate1.getTime();

        // If the selected date is less than the minimum date
        if (minDateLong > selectedDateLong) {
            Toast.makeText(CustomCalenderActivity.this, "Can't Select Less Than "
                    + dateFormat.format(minDate), Toast.LENGTH_SHORT).show();
        } else {
            String date123 = dateFormat.format(date);
            if (dateType.equals("1")) {
                // Redirect must be exactly "1". A missing or different value falls back to
                // returning result code 150 to the caller.
                if (extras != null && extras.getString("Redirect") != null
                        && !extras.getString("Redirect").equals("")
                        && extras.getString("Redirect").equals("1")) {
                    // "EEEE" gives the full weekday name in the default locale, stored alongside
                    // the date.
                    @SuppressLint("SimpleDateFormat") DateFormat formatDay = new SimpleDateFormat("EEEE", Locale.getDefault());
                    String day1 = formatDay.format(date);
                    appPreferences.saveOnwardJourney(date123, day1);
                    // The filters are reset and the flag is cleared, so the routes list for the
                    // new date opens unfiltered.
                    appPreferences.saveFilterValues("0", "0","0","0", "", "", "", "");
                    appPreferences.setFilterApplied(false);
                    Intent intent = new Intent(CustomCalenderActivity.this, AvailableRoutesActivityV2.class);
                    startActivity(intent);
                    finish();
                } else {
                    // The intent only carries result data; the caller identifies which date field
                    // was picked from the result code.
                    Intent intent = new Intent(CustomCalenderActivity.this, BaseActivity.class);
                    intent.putExtra("DateOnward", date123);
                    setResult(150, intent);
                    finish();
                }

            } else if (dateType.equals("2")) {
                Intent intent = new Intent(CustomCalenderActivity.this, BaseActivity.class);
                intent.putExtra("DateOnward", date123);
                setResult(151, intent);
                finish();
            } else if (dateType.equals("3")) {
                Intent intent = new Intent(CustomCalenderActivity.this, BaseActivity.class);
                intent.putExtra("DateOnward", date123);
                setResult(152, intent);
                finish();
            } else if (dateType.equals("4")) {
                Intent intent = new Intent(CustomCalenderActivity.this, BaseActivity.class);
                intent.putExtra("DateOnward", date123);
                setResult(153, intent);
                finish();
            }
        }


    }

    /**
     * The remaining listener callbacks have empty bodies, so long presses and the header buttons
     * trigger nothing in this activity.
     */
    @Override
    public void onDateLongClicked(Date date) {
        // Not implemented
    }

    @Override
    public void onRightButtonClick() {
        // Not implemented
    }

    @Override
    public void onLeftButtonClick() {
        // Not implemented
    }

}
