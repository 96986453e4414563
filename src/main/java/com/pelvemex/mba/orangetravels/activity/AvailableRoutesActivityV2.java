/*
 * onCreate fixes the leg once, reads that leg's cities and date, then its filter, and starts
 * loadRoutes. The date strip, sort, filter and point screens all change shared fields
 * (journeyDate, sortBy and the filter strings and lists), and each path either reloads or calls
 * showRoutes, which rebuilds the visible list from allRoutes. storeFilter is the single place that
 * copies the filter into AppPreferences and, on Apply or Clear, into the city pair's record. The
 * leg counter in AppPreferences is shared with later screens, so this screen writes its own leg
 * back on resume and before opening the seat screen, and steps it down on back.
 */
package com.pelvemex.mba.orangetravels.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.api.ApiInterface;
import com.pelvemex.mba.orangetravels.response.RouteBusListResponse;
import com.pelvemex.mba.orangetravels.response.RouteBusListResponse.Amenity;
import com.pelvemex.mba.orangetravels.response.RouteBusListResponse.BusRouteInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.booking.session.AppPreferences;
import app.booking.session.BookingPrefs;
import app.booking.session.ConfigStore;
import app.booking.session.ReturnBookingData;
import app.booking.session.TravelDatabase;
import app.booking.session.TripStore;
import app.passenger.RouteListAdapter;
import app.request.TravelSearchRequest;
import config.AppConstants;
import model.BoardingPoint;
import model.MultiCitySearch;
import model.RecentSearch;
import network.RetrofitClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import util2.ActivityUtils;
import util2.CrashHandler;

/**
 * Bus search results for one leg of the journey. Everything it needs comes from AppPreferences:
 * the leg is AppPreferences.getIsReturnTrip() when the screen opens (0 or 1 the first leg, 2 the
 * return leg or second multi-city leg, 3 the third multi-city leg), and the cities and date are
 * that leg's. The routes come from GetAvailableRoutes and are shown through RouteListAdapter.
 * <p>
 * A date strip moves the leg's date a day back or forward and searches again. Sort and filter
 * (departure time, AC/non-AC, seat type, non-stop, boarding and dropping points) work on the
 * loaded list. The filter values are kept in AppPreferences (saveFilterValues / setFilterApplied)
 * and, per city pair, in TravelDatabase so that the home screen can offer "apply old filter".
 * <p>
 * Choosing a bus writes it into the leg's store (BookingPrefs, ReturnBookingData or ConfigStore,
 * split as SeatArrangementActivity reads them) and opens SeatArrangementActivity.
 * <p>
 * Extra "caller" = "InternetErrorActivity" marks a reopen after the offline screen: the filter in
 * AppPreferences then belongs to this leg and is kept.
 */
public class AvailableRoutesActivityV2 extends AppCompatActivity {

    /**
     * Bundle key that keeps the leg across recreation, because by then the shared counter in
     * AppPreferences may already belong to another screen.
     */
    private static final String STATE_LEG = "AvailableRoutesLeg";
    // Request codes for BoardingDroppingListActivityFilter; it answers with result code 100
    // (boarding) or 101 (dropping) and the chosen keys under "SelectedID".
    private static final int REQUEST_BOARDING_FILTER = 200;
    private static final int REQUEST_DROPPING_FILTER = 201;
    private static final int RESULT_BOARDING_FILTER = 100;
    private static final int RESULT_DROPPING_FILTER = 101;

    // Sort codes stored as the first saveFilterValues value; "0" keeps the server's order.
    private static final String[] SORT_LABELS = {"Default", "Departure (earliest first)",
            "Fare (lowest first)", "Rating (highest first)", "Duration (shortest first)",
            "Seats available (most first)"};

    // Leg cities, dates and points as the screen stores and sends them.
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
    /**
     * Format the search request sends; journeyDate itself stays in dateFormat's dd-MM-yyyy form.
     */
    private final SimpleDateFormat serverDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * Full day name in the device locale, stored next to each date that changeDate saves.
     */
    private final SimpleDateFormat dayNameFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
    private final SimpleDateFormat stripFormat = new SimpleDateFormat("EEE, dd MMM", Locale.getDefault());
    private final SimpleDateFormat titleDateFormat = new SimpleDateFormat("EEE dd MMM yyyy", Locale.getDefault());

    /**
     * Retrofit proxy built once for each activity instance, when it is constructed.
     */
    private final ApiInterface api = RetrofitClient.getClient().create(ApiInterface.class);
    private AppPreferences prefs;

    /** The leg this screen lists, fixed when it opens (getIsReturnTrip at that moment). */
    private int leg;
    /**
     * Only leg 3 of a multi-city trip counts as third. Outside multi-city, leg 3 matches neither
     * flag and is handled like the first leg, as are legs 0 and 1.
     */
    private boolean thirdLeg;
    private boolean secondLeg;
    /**
     * Zero or below means no city; in that case saveRecentSearch stores nothing.
     */
    private int fromCityId, toCityId;
    private String fromCityName, toCityName;
    private String journeyDate;

    /**
     * Unfiltered routes of the last answered search. Filtering and sorting never touch this list;
     * showRoutes derives the shown list from it every time.
     */
    private List<BusRouteInfo> allRoutes = new ArrayList<>();
    private List<Amenity> amenities = new ArrayList<>();
    /**
     * Stays false until the first answer arrives, so the filter dialog cannot open over an empty
     * point list.
     */
    private boolean loaded = false;

    // Filter and sort of this screen (mirrored into AppPreferences).
    private String sortBy = "0";
    /**
     * Comma-joined codes of the checked boxes, with "0" or empty meaning no choice. Timing 1 to 4
     * are the four six-hour slots of departure, busType 1 is AC and 2 is non-AC, and seatType 1 is
     * seater, 2 sleeper and 3 semi-sleeper.
     */
    private String timing = "0";
    private String seatType = "0";
    private String busType = "0";
    /**
     * Point names, not ids. An empty list means every point is accepted.
     */
    private ArrayList<String> boardingFilter = new ArrayList<>();
    private ArrayList<String> droppingFilter = new ArrayList<>();
    /**
     * Only "1" switches the non-stop filter on; any other value leaves it off.
     */
    private String noDinnerBreak = "";
    private String grandPlatinum = "";

    // Filter dialog state while it is open.
    private Dialog filterDialog;
    /**
     * Working copies that the point screens edit. They replace the real filter only on Apply. They
     * stay null until the dialog first opens, and onActivityResult relies on that.
     */
    private ArrayList<String> pendingBoarding;
    private ArrayList<String> pendingDropping;
    private TextView boardingSummaryText, droppingSummaryText;

    private TextView titleText, routeDetailsText, prevDayText, currentDayText, nextDayText;
    private TextView busCountText, noRoutesText;
    private Button filterButton;
    private RecyclerView routesRecyclerView;
    private Dialog loadingDialog;
    /**
     * Set on pause, so the first onResume after onCreate does not write the leg back.
     */
    private boolean paused = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_available_routes);
        // Installed as the process-wide default handler, replacing whichever default was set
        // before.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, "AvailableRoutesActivityV2"));
        prefs = new AppPreferences(this);

        // Flag 4 of the activity order is this screen's switch ("0" = disabled), as SearchHomeFragment
        // checks it before every search; the other starters don't, so it is checked here too.
        String[] featureFlags = prefs.getActivityOrder().split(",");
        // For an order like "1,1,1,1,0", index 4 is "0" and the screen is replaced by
        // DisabledActivity. A list of four or fewer entries leaves the screen enabled.
        if (featureFlags.length > 4 && featureFlags[4].equals("0")) {
            startActivity(new Intent(this, DisabledActivity.class));
            finish();
            return;
        }

        // A recreated screen keeps the leg it was opened for, instead of the counter's current
        // value.
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_LEG)) {
            leg = savedInstanceState.getInt(STATE_LEG);
        } else {
            leg = prefs.getIsReturnTrip();
        }
        // Same split as SeatArrangementActivity uses to pick the leg's store.
        thirdLeg = prefs.isMultiCity() && leg == 3;
        // Leg 2 is the return leg outside multi-city and the second leg inside it.
        secondLeg = !thirdLeg && leg == 2;
        // The seat screen's "back after a seat-block error" detour ends here.
        prefs.setFlagForBlockSeatError(false);
        // This must run before readFilter and saveRecentSearch, because both key on the city ids
        // it sets.
        readLegSearch();

        Bundle extras = getIntent().getExtras();
        boolean reopened = extras != null && "InternetErrorActivity".equals(extras.getString("caller"));
        // The first leg always takes the filter from prefs. A later leg takes it from prefs only
        // after an offline reopen or a recreation, since otherwise prefs still hold the previous
        // leg's filter.
        readFilter(!secondLeg && !thirdLeg || reopened || savedInstanceState != null);
        // Only on a fresh open of the first leg, so a rotation or a later leg adds no duplicate
        // recent search.
        if (savedInstanceState == null && !secondLeg && !thirdLeg) {
            saveRecentSearch();
        }

        ImageView backButton = findViewById(R.id.img_action_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        titleText = findViewById(R.id.txt_toolbar_title);
        routeDetailsText = findViewById(R.id.txt_route_details);
        prevDayText = findViewById(R.id.txt_prev_day);
        currentDayText = findViewById(R.id.txt_current_day);
        nextDayText = findViewById(R.id.txt_next_day);
        busCountText = findViewById(R.id.txt_bus_count);
        noRoutesText = findViewById(R.id.txt_no_routes);
        filterButton = findViewById(R.id.btn_filter);
        Button sortButton = findViewById(R.id.btn_sort);
        routesRecyclerView = findViewById(R.id.recycler_view_routes);
        routesRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        titleText.setText(fromCityName + " \u2192 " + toCityName);
        prevDayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeDate(-1);
            }
        });
        nextDayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeDate(1);
            }
        });
        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSortDialog();
            }
        });
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps made before the first answer are ignored.
                if (loaded) {
                    showFilterDialog();
                }
            }
        });
        // Views must be bound and the filter read before these calls, and showDate and
        // updateFilterButton both write to those views.
        showDate();
        updateFilterButton();
        loadRoutes();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the fixed leg, not the shared counter.
        outState.putInt(STATE_LEG, leg);
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (paused) {
            // Back from a later screen, which may have moved the leg counter (the seat screen steps
            // it back on close): this screen's leg is current again.
            paused = false;
            // A later screen may have changed the shared counter; restoring it keeps this leg's
            // store chosen when a bus is picked again.
            prefs.setIsReturnTrip(leg);
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving a later leg hands the counter back to the leg before it.
        if (leg == 3) {
            // Legs 0 and 1 leave the counter as it is; legs 3 and 2 step it down one, to the leg
            // before.
            prefs.setIsReturnTrip(2);
        } else if (leg == 2) {
            prefs.setIsReturnTrip(1);
        }
        // Without this check, backing out of a screen that is alone in its task would close the
        // app.
        if (isTaskRoot()) {
            // Opened as the only screen (the seat-block error path clears the task): go home.
            Intent intent = new Intent(this, BaseActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        finish();
        // The exit animation is optional, so any error it raises is swallowed after finish.
        try {
            ActivityUtils.applyExitTransition(this);
        } catch (Exception e) {
            // Just skipping if not able to set animation
        }
    }

    // ----- Leg and date -----

    /** The leg's cities and date, where the search screen stored them. */
    private void readLegSearch() {
        // The branch order matters. Third leg first, then the multi-city second leg, whose own
        // city slots differ from the return leg's swapped cities.
        if (thirdLeg) {
            fromCityId = prefs.getFromCityIdMultiCityThree();
            fromCityName = prefs.getFromCityNameMultiCityThree();
            toCityId = prefs.getToCityIdMultiCityThree();
            toCityName = prefs.getToCityNameMultiCityThree();
            journeyDate = prefs.getMultiCityThirdStageDate();
        } else if (secondLeg && prefs.isMultiCity()) {
            // Multi-city keeps the second leg's date in the return-journey slot.
            fromCityId = prefs.getFromCityIdMultiCity();
            fromCityName = prefs.getFromCityNameMultiCity();
            toCityId = prefs.getToCityIdMultiCity();
            toCityName = prefs.getToCityNameMultiCity();
            journeyDate = prefs.getReturnJourneyDate();
        } else if (secondLeg) {
            // The return leg travels the onward pair reversed, so to and from are swapped here.
            fromCityId = prefs.getToCityId();
            fromCityName = prefs.getToCityName();
            toCityId = prefs.getFromCityId();
            toCityName = prefs.getFromCityName();
            journeyDate = prefs.getReturnJourneyDate();
        } else {
            fromCityId = prefs.getFromCityId();
            fromCityName = prefs.getFromCityName();
            toCityId = prefs.getToCityId();
            toCityName = prefs.getToCityName();
            journeyDate = prefs.getOnwardJourneyDate();
        }
        // An empty string keeps the equals checks in the callbacks and the later parsing free of
        // null. showDate then prints it raw and changeDate does nothing.
        if (journeyDate == null) {
            journeyDate = "";
        }
    }

    private String legLabel() {
        if (prefs.isMultiCity()) {
            // Any stage count other than 3 is shown as a two-leg trip, for example "Trip 2 of 2".
            int legs = prefs.getNoOfMultiCityStage() == 3 ? 3 : 2;
            int number = thirdLeg ? 3 : (secondLeg ? 2 : 1);
            return "Trip " + number + " of " + legs;
        }
        if (secondLeg) {
            return "Return journey";
        }
        // Only leg 1 gets "Onward journey". Leg 0 has no label, so the details line shows the date
        // alone.
        if (leg == 1) {
            return "Onward journey";
        }
        return "";
    }

    private Date parseDate(String value) {
        // dateFormat is lenient by default, so out-of-range fields roll over instead of failing;
        // only text that does not fit the pattern gives null.
        if (value == null || value.length() == 0) {
            return null;
        }
        try {
            return dateFormat.parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Midnight today, so today itself is not "before" the minimum and stays selectable.
     */
    private static Date today() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Calendar carries over month and year ends, so adding one day to the last day of a month
     * gives the first day of the next.
     */
    private static Date addDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /** Earliest date this leg may move to: today, and not before the leg before it. */
    private Date minDate() {
        // If the onward leg is three days ahead, the return leg's minimum is that day rather than
        // today. An unparsable earlier date is ignored.
        Date min = today();
        Date previousLeg = null;
        if (thirdLeg) {
            previousLeg = parseDate(prefs.getReturnJourneyDate());
        } else if (secondLeg) {
            previousLeg = parseDate(prefs.getOnwardJourneyDate());
        }
        if (previousLeg != null && previousLeg.after(min)) {
            min = previousLeg;
        }
        return min;
    }

    /** Latest date this leg may move to: not after the next leg's date, if there is one. */
    private Date maxDate() {
        // Only leg 1 of a non-multi-city trip is capped by the return date; leg 0 has no cap. A
        // missing or unparsable return date gives null, which means no limit.
        if (!secondLeg && !thirdLeg && leg == 1) {
            return parseDate(prefs.getReturnJourneyDate());
        }
        // Only the second leg of a three-stage trip is capped, by the third stage's date.
        if (secondLeg && prefs.isMultiCity() && prefs.getNoOfMultiCityStage() == 3) {
            return parseDate(prefs.getMultiCityThirdStageDate());
        }
        return null;
    }

    private void showDate() {
        Date date = parseDate(journeyDate);
        String label = legLabel();
        // An unparsable date leaves the arrows blank and shows the raw text.
        if (date == null) {
            currentDayText.setText(journeyDate);
            prevDayText.setText("");
            nextDayText.setText("");
            routeDetailsText.setText(label);
            return;
        }
        currentDayText.setText(stripFormat.format(date));
        Date previous = addDays(date, -1);
        Date next = addDays(date, 1);
        Date max = maxDate();
        prevDayText.setText("\u2039 " + stripFormat.format(previous));
        nextDayText.setText(stripFormat.format(next) + " \u203a");
        // Dimming is only a hint. The arrows stay clickable, and changeDate refuses the move with
        // a toast.
        prevDayText.setAlpha(previous.before(minDate()) ? 0.4f : 1f);
        nextDayText.setAlpha(max != null && next.after(max) ? 0.4f : 1f);
        routeDetailsText.setText((label.length() > 0 ? label + " | " : "") + titleDateFormat.format(date));
    }

    /** Moves this leg's date by the given days, stores it for the leg and searches again. */
    private void changeDate(int days) {
        Date date = parseDate(journeyDate);
        if (date == null) {
            return;
        }
        Date newDate = addDays(date, days);
        // The bounds are checked before anything is stored, so a refused move leaves the date and
        // prefs unchanged.
        if (newDate.before(minDate())) {
            Toast.makeText(this, "Can't select a date before " + stripFormat.format(minDate()), Toast.LENGTH_SHORT).show();
            return;
        }
        Date max = maxDate();
        if (max != null && newDate.after(max)) {
            Toast.makeText(this, "Can't select a date after " + stripFormat.format(max), Toast.LENGTH_SHORT).show();
            return;
        }
        // journeyDate changes before loadRoutes runs, so an older search still pending sees a
        // different date and drops its answer.
        journeyDate = dateFormat.format(newDate);
        String dayName = dayNameFormat.format(newDate);
        // Each leg writes only its own date slot, the same slot readLegSearch reads for that leg.
        if (thirdLeg) {
            prefs.saveMultiCityThirdStage(journeyDate, dayName);
        } else if (secondLeg) {
            prefs.saveReturnJourney(journeyDate, dayName);
        } else {
            prefs.saveOnwardJourney(journeyDate, dayName);
        }
        // The home screen refills its form from prefs when it comes back.
        prefs.setJourneyDataUpdateFromRouteDialog(true);
        showDate();
        loadRoutes();
    }

    // ----- Recent searches -----

    private void saveRecentSearch() {
        // Without both city ids nothing is recorded.
        if (fromCityId <= 0 || toCityId <= 0) {
            return;
        }
        TravelDatabase database = new TravelDatabase(this);
        // Any save error is printed and swallowed, and the database is still closed after it.
        try {
            if (prefs.isMultiCity()) {
                MultiCitySearch search = new MultiCitySearch();
                search.setTrip1FromId(String.valueOf(fromCityId));
                search.setTrip1ToId(String.valueOf(toCityId));
                search.setTrip1FromCity(fromCityName);
                search.setTrip1ToCity(toCityName);
                search.setTrip2FromId(String.valueOf(prefs.getFromCityIdMultiCity()));
                search.setTrip2ToId(String.valueOf(prefs.getToCityIdMultiCity()));
                search.setTrip2FromCity(prefs.getFromCityNameMultiCity());
                search.setTrip2ToCity(prefs.getToCityNameMultiCity());
                // The multi-city record keeps only this first leg's date; the second leg's cities
                // come from prefs.
                search.setDate(journeyDate);
                database.saveRecentMultiCitySearch(search);
            } else {
                RecentSearch search = new RecentSearch();
                search.setFromId(String.valueOf(fromCityId));
                search.setToId(String.valueOf(toCityId));
                search.setFromCity(fromCityName);
                search.setToCity(toCityName);
                search.setDate(journeyDate);
                database.saveRecentBusSearch(search);
                // Trimming runs only for plain searches, after each insert.
                database.trimRecentBusSearches();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        database.close();
    }

    // ----- Server call -----

    private void loadRoutes() {
        // A date such as "dd-MM-yyyy" is sent as "yyyy-MM-dd". An unparsable or empty date is sent
        // unchanged.
        String sendDate = journeyDate;
        Date date = parseDate(journeyDate);
        if (date != null) {
            sendDate = serverDateFormat.format(date);
        }
        // The request type 2 and the fixed app name go out with the device fields that BaseRequest
        // carries.
        TravelSearchRequest request = new TravelSearchRequest(prefs.getAndroidId(), prefs.getAppOsVer(),
                String.valueOf(prefs.getUserId()), "orangetravels", prefs.getVersionName(),
                prefs.getAppVersionCode(), 2, AppConstants.API_KEY, sendDate, fromCityId, toCityId);
        showLoading(getString(R.string.PleaseWait));
        // Captured at send time, because journeyDate is a field that changeDate may overwrite
        // before the answer comes back.
        final String requestedDate = journeyDate;
        api.GetAvailableRoutes(request).enqueue(new Callback<RouteBusListResponse>() {
            @Override
            public void onResponse(Call<RouteBusListResponse> call, Response<RouteBusListResponse> response) {
                if (!requestedDate.equals(journeyDate)) {
                    // The date changed again meanwhile; that search answers for itself.
                    return;
                }
                // Dismissing only after the staleness check keeps an old answer from closing the
                // newer search's dialog.
                dismissLoading();
                if (isFinishing()) {
                    return;
                }
                // Set even for an error answer, so the filter can open over an empty list instead
                // of staying dead.
                loaded = true;
                allRoutes = new ArrayList<>();
                // The fallback text is kept only when the HTTP call fails or the body is null. A
                // body with its own message shows that message. Status 1 replaces the text with
                // the no-buses line, which appears only if the list turns out empty.
                String message = getString(R.string.something_went_wrong);
                if (response.isSuccessful() && response.body() != null) {
                    RouteBusListResponse body = response.body();
                    message = body.getMessage() != null && body.getMessage().length() > 0
                            ? body.getMessage() : "No buses found for this date";
                    // Only status 1 with data fills the list. Any other status leaves it empty and
                    // keeps the server's message.
                    if (body.getStatus() != null && body.getStatus() == 1 && body.getData() != null) {
                        if (body.getData().getAllRouteBusLists() != null) {
                            allRoutes = new ArrayList<>(body.getData().getAllRouteBusLists());
                        }
                        amenities = body.getData().getGetAmenities() != null
                                ? body.getData().getGetAmenities() : new ArrayList<Amenity>();
                        message = "No buses found for this date";
                    }
                }
                noRoutesText.setText(message);
                showRoutes();
            }

            @Override
            public void onFailure(Call<RouteBusListResponse> call, Throwable t) {
                if (!requestedDate.equals(journeyDate)) {
                    return;
                }
                dismissLoading();
                if (isFinishing()) {
                    return;
                }
                // The offline screen reopens this screen (caller "AvailableRoutesActivityV2") on retry.
                Intent intent = new Intent(AvailableRoutesActivityV2.this, InternetErrorActivity.class);
                intent.putExtra("caller", "AvailableRoutesActivityV2");
                startActivity(intent);
                // Finishing leaves the offline screen in this one's place. The reopened copy reads
                // its leg and date from AppPreferences again.
                finish();
            }
        });
    }

    // ----- List, filter and sort -----

    private static double value(Double number) {
        // A null number counts as zero, so missing fares or ratings never throw when unboxed.
        return number == null ? 0 : number;
    }

    private static int value(Integer number) {
        return number == null ? 0 : number;
    }

    /** Minutes after midnight of a time like "09:30 PM" or "21:30", or -1. */
    private static int minutesOf(String time) {
        // "09:30 pm" is upper-cased and parsed by the first pattern as 21*60+30 = 1290. "21:30"
        // has no AM/PM marker, so only "HH:mm" accepts it, also giving 1290. Text that none of the
        // patterns take gives -1.
        if (time == null) {
            return -1;
        }
        String text = time.trim();
        for (String pattern : new String[]{"hh:mm a", "h:mm a", "HH:mm"}) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
                // Strict parsing makes an out-of-range hour fail this pattern, so the next pattern
                // is tried instead of the value rolling over.
                format.setLenient(false);
                Date parsed = format.parse(text.toUpperCase(Locale.ENGLISH));
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(parsed);
                // HOUR_OF_DAY turns 12 AM into hour 0, so "12:15 AM" gives 15 minutes.
                return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        return -1;
    }

    /** The lowest fare the adapter would show for the route (same GST display mode rule). */
    private double lowestFare(BusRouteInfo route) {
        double[] fares;
        // In display mode "2" the base fares are compared; any other value uses the rates. The
        // choice has to match what the card shows.
        if ("2".equals(prefs.getIsDisplayGst())) {
            fares = new double[]{value(route.getBaseAcSeat()), value(route.getBaseAcSlmb()), value(route.getBaseAcSlp()),
                    value(route.getBaseNonAcSeat()), value(route.getBaseNonAcSlmb()), value(route.getBaseNonAcSlp())};
        } else {
            fares = new double[]{value(route.getAcSeatRate()), value(route.getAcSlumberRate()), value(route.getAcSleeperRate()),
                    value(route.getNonAcSeatRate()), value(route.getNonAcSlumberRate()), value(route.getNonAcSleeperRate())};
        }
        // For fares {0, 850, 700, 0, 0, 0} the result is 700. Zeros are skipped, and a route with
        // no fare at all gives 0.
        double lowest = 0;
        for (double fare : fares) {
            if (fare > 0 && (lowest == 0 || fare < lowest)) {
                lowest = fare;
            }
        }
        return lowest;
    }

    /**
     * A class counts as offered when either its rate or its base fare is above zero.
     */
    private static boolean has(Double rate, Double base) {
        return value(rate) > 0 || value(base) > 0;
    }

    /** The names in a "#"-separated list of "id|name|time" points. */
    private static List<String> pointNames(String points) {
        // "12|Central|09:30 PM#13|Market|10:00 PM" gives [Central, Market].
        List<String> names = new ArrayList<>();
        if (TextUtils.isEmpty(points)) {
            return names;
        }
        for (String entry : points.split("#")) {
            String[] parts = entry.split("\\|");
            // An entry without "|" is taken whole as the name, and blank names are dropped.
            String name = parts.length > 1 ? parts[1].trim() : parts[0].trim();
            if (name.length() > 0) {
                names.add(name);
            }
        }
        return names;
    }

    private static List<String> codes(String value) {
        // "1,3" gives [1, 3], while "0" or empty gives an empty list. The list from Arrays.asList
        // is fixed-size and is only read.
        if (TextUtils.isEmpty(value) || value.equals("0")) {
            return new ArrayList<>();
        }
        return Arrays.asList(value.split(","));
    }

    /**
     * Reverses the "#" join that storeFilter writes; empty pieces between separators are skipped.
     */
    private static ArrayList<String> points(String value) {
        ArrayList<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(value)) {
            for (String name : value.split("#")) {
                if (name.length() > 0) {
                    list.add(name);
                }
            }
        }
        return list;
    }

    private static String join(List<String> values, String separator, String empty) {
        return values.isEmpty() ? empty : TextUtils.join(separator, values);
    }

    private boolean matches(BusRouteInfo route) {
        // Each filter group must pass on its own. Within a group, one matching choice is enough.
        List<String> timings = codes(timing);
        if (!timings.isEmpty()) {
            int minutes = minutesOf(route.getCityTime());
            // A departure time that cannot be read passes the timing filter instead of hiding the
            // bus.
            if (minutes >= 0) {
                // 1290 minutes (9:30 PM) is at least 1080, so it falls in slot "4".
                String slot = minutes < 360 ? "1" : minutes < 720 ? "2" : minutes < 1080 ? "3" : "4";
                if (!timings.contains(slot)) {
                    return false;
                }
            }
        }
        List<String> busTypes = codes(busType);
        if (!busTypes.isEmpty()) {
            boolean ac = has(route.getAcSeatRate(), route.getBaseAcSeat()) || has(route.getAcSleeperRate(), route.getBaseAcSlp())
                    || has(route.getAcSlumberRate(), route.getBaseAcSlmb());
            boolean nonAc = has(route.getNonAcSeatRate(), route.getBaseNonAcSeat()) || has(route.getNonAcSleeperRate(), route.getBaseNonAcSlp())
                    || has(route.getNonAcSlumberRate(), route.getBaseNonAcSlmb());
            // With "1,2" any route having either kind of fare passes. A route with no fare at all
            // fails any bus type choice.
            if (!(busTypes.contains("1") && ac) && !(busTypes.contains("2") && nonAc)) {
                return false;
            }
        }
        List<String> seatTypes = codes(seatType);
        if (!seatTypes.isEmpty()) {
            boolean seater = has(route.getAcSeatRate(), route.getBaseAcSeat()) || has(route.getNonAcSeatRate(), route.getBaseNonAcSeat());
            boolean sleeper = has(route.getAcSleeperRate(), route.getBaseAcSlp()) || has(route.getNonAcSleeperRate(), route.getBaseNonAcSlp());
            boolean semiSleeper = has(route.getAcSlumberRate(), route.getBaseAcSlmb()) || has(route.getNonAcSlumberRate(), route.getBaseNonAcSlmb());
            // As with bus type, one offered class among the checked ones is enough.
            if (!(seatTypes.contains("1") && seater) && !(seatTypes.contains("2") && sleeper)
                    && !(seatTypes.contains("3") && semiSleeper)) {
                return false;
            }
        }
        // A null flag counts as 0, so such a route is hidden while the filter is on.
        if ("1".equals(noDinnerBreak) && value(route.getRTIsNonStopSchedule()) != 1) {
            return false;
        }
        // The route must share at least one point name with the chosen ones.
        if (!boardingFilter.isEmpty() && Collections.disjoint(boardingFilter, pointNames(route.getBoardingPoints()))) {
            return false;
        }
        if (!droppingFilter.isEmpty() && Collections.disjoint(droppingFilter, pointNames(route.getDroppingPoints()))) {
            return false;
        }
        return true;
    }

    private void sortRoutes(List<BusRouteInfo> routes) {
        // Codes outside 1 to 5, including "0", leave the comparator null and keep the list as
        // filtered.
        Comparator<BusRouteInfo> comparator = null;
        switch (sortBy) {
            case "1":
                comparator = new Comparator<BusRouteInfo>() {
                    @Override
                    public int compare(BusRouteInfo a, BusRouteInfo b) {
                        // An unreadable time gives -1, which sorts before midnight.
                        return Integer.compare(minutesOf(a.getCityTime()), minutesOf(b.getCityTime()));
                    }
                };
                break;
            case "2":
                comparator = new Comparator<BusRouteInfo>() {
                    @Override
                    public int compare(BusRouteInfo a, BusRouteInfo b) {
                        // MinAmount is set by showRoutes just before sorting. A route with no fare
                        // has 0 and sorts first.
                        return Double.compare(value(a.getMinAmount()), value(b.getMinAmount()));
                    }
                };
                break;
            case "3":
                comparator = new Comparator<BusRouteInfo>() {
                    @Override
                    public int compare(BusRouteInfo a, BusRouteInfo b) {
                        // The arguments are swapped so the highest rating comes first.
                        return Double.compare(value(b.getRatingAVG()), value(a.getRatingAVG()));
                    }
                };
                break;
            case "4":
                comparator = new Comparator<BusRouteInfo>() {
                    @Override
                    public int compare(BusRouteInfo a, BusRouteInfo b) {
                        // A missing duration becomes the largest int, which puts it last.
                        int first = a.getDurationMinutes() == null ? Integer.MAX_VALUE : a.getDurationMinutes();
                        int second = b.getDurationMinutes() == null ? Integer.MAX_VALUE : b.getDurationMinutes();
                        return Integer.compare(first, second);
                    }
                };
                break;
            case "5":
                comparator = new Comparator<BusRouteInfo>() {
                    @Override
                    public int compare(BusRouteInfo a, BusRouteInfo b) {
                        // The arguments are swapped for most seats first, and a null count sorts
                        // as 0.
                        return Integer.compare(value(b.getEmptySeats()), value(a.getEmptySeats()));
                    }
                };
                break;
            default:
                break;
        }
        if (comparator != null) {
            // Stable, so equal routes keep the server's order.
            Collections.sort(routes, comparator);
        }
    }

    /** Filters and sorts the loaded routes into a fresh adapter. */
    @SuppressLint("SetTextI18n")
    private void showRoutes() {
        List<BusRouteInfo> shown = new ArrayList<>();
        for (BusRouteInfo route : allRoutes) {
            // This writes into the shared route object, before both the filter and the sort, since
            // sort "2" reads it and the adapter receives the same objects.
            route.setMinAmount(lowestFare(route));
            if (matches(route)) {
                shown.add(route);
            }
        }
        sortRoutes(shown);
        // A new adapter is built for every change, so the list starts again from the top.
        RouteListAdapter adapter = new RouteListAdapter(this, shown, amenities, "",
                new RouteListAdapter.OnRouteClickListener() {
                    @Override
                    public void onRouteClick(BusRouteInfo route, int position) {
                        selectRoute(route);
                    }
                });
        routesRecyclerView.setAdapter(adapter);
        // With no routes at all, the text from loadRoutes stays. Only a list emptied by the filter
        // gets the filter message.
        if (shown.isEmpty()) {
            if (!allRoutes.isEmpty()) {
                noRoutesText.setText("No buses match the filter");
            }
            noRoutesText.setVisibility(View.VISIBLE);
        } else {
            noRoutesText.setVisibility(View.GONE);
        }
        // With 12 routes and none hidden this shows "12 buses found"; with 4 left it shows "4 of
        // 12 buses".
        if (shown.size() == allRoutes.size()) {
            busCountText.setText(allRoutes.size() + (allRoutes.size() == 1 ? " bus found" : " buses found"));
        } else {
            busCountText.setText(shown.size() + " of " + allRoutes.size() + " buses");
        }
        updateFilterButton();
    }

    /**
     * The sort is not counted. Each group counts once, so timing "1,3" plus one boarding point
     * gives 2.
     */
    private int activeFilterCount() {
        int count = 0;
        if (!codes(timing).isEmpty()) count++;
        if (!codes(busType).isEmpty()) count++;
        if (!codes(seatType).isEmpty()) count++;
        if ("1".equals(noDinnerBreak)) count++;
        if (!boardingFilter.isEmpty()) count++;
        if (!droppingFilter.isEmpty()) count++;
        return count;
    }

    private void updateFilterButton() {
        int count = activeFilterCount();
        filterButton.setText(count > 0 ? "Filter (" + count + ")" : "Filter");
    }

    /**
     * Takes the filter from AppPreferences (the first leg, where the search screen just reset it,
     * or a reopen), otherwise starts this leg unfiltered. "Apply old filter" from the home screen
     * then loads the filter saved for this city pair, if any and none is applied yet.
     */
    private void readFilter(boolean fromPrefs) {
        if (fromPrefs) {
            // Missing values fall back to the same defaults that a cleared filter uses.
            sortBy = nonEmpty(prefs.getFilterSortBy(), "0");
            timing = nonEmpty(prefs.getFilterTiming(), "0");
            seatType = nonEmpty(prefs.getFilterSeatType(), "0");
            busType = nonEmpty(prefs.getFilterBusType(), "0");
            boardingFilter = points(prefs.getFilterBoardingPoints());
            droppingFilter = points(prefs.getFilterDroppingPoints());
            noDinnerBreak = nonEmpty(prefs.getFilterNoDinnerBreak(), "");
            grandPlatinum = nonEmpty(prefs.getFilterGrandPlatinum(), "");
        }
        // A filter already applied from prefs wins over the saved one, while a later leg starting
        // unfiltered can take its city pair's saved filter.
        boolean applied = fromPrefs && prefs.isFilterApplied();
        if (prefs.isApplyOldFilter() && !applied) {
            TravelDatabase database = new TravelDatabase(this);
            // The saved record has no sort, so sortBy keeps its current value.
            if (database.hasFilterData(fromCityId, toCityId)) {
                timing = nonEmpty(database.getTimings(fromCityId, toCityId), "0");
                busType = nonEmpty(database.getBusTypes(fromCityId, toCityId), "0");
                seatType = nonEmpty(database.getSeatTypes(fromCityId, toCityId), "0");
                boardingFilter = points(database.getBoardingPoints(fromCityId, toCityId));
                droppingFilter = points(database.getDroppingPoints(fromCityId, toCityId));
                noDinnerBreak = nonEmpty(database.getNoDinnerBreak(fromCityId, toCityId), "");
                grandPlatinum = nonEmpty(database.getGrandPlatinum(fromCityId, toCityId), "");
            }
            database.close();
        }
        // This writes the resolved filter back to prefs, so a later leg overwrites the previous
        // leg's values there even when it starts unfiltered.
        storeFilter(false);
    }

    private static String nonEmpty(String value, String fallback) {
        return value == null || value.length() == 0 ? fallback : value;
    }

    /** Writes the filter into AppPreferences and, when asked, into the city pair's saved filter. */
    private void storeFilter(boolean saveForRoute) {
        // Lists are stored "#"-joined, the same form points() splits.
        String boarding = join(boardingFilter, "#", "");
        String dropping = join(droppingFilter, "#", "");
        prefs.saveFilterValues(sortBy, timing, seatType, busType, boarding, dropping, noDinnerBreak, grandPlatinum);
        boolean active = activeFilterCount() > 0;
        // The flag follows activeFilterCount, so a sort alone does not mark the filter as applied.
        prefs.setFilterApplied(active);
        // Only Apply and Clear in the dialog pass true. Loading a filter or sorting never touches
        // the city pair's record.
        if (saveForRoute) {
            TravelDatabase database = new TravelDatabase(this);
            if (active) {
                database.saveFilterData(fromCityId, fromCityName, toCityId, toCityName, timing, busType, seatType,
                        dropping, boarding, noDinnerBreak, grandPlatinum);
            } else {
                // With every filter empty, the city pair's saved filter is removed rather than
                // saved blank.
                database.deleteFilterData(fromCityId, toCityId);
            }
            database.close();
        }
    }

    private void showSortDialog() {
        // Codes that are not numbers or fall outside the labels, such as "7", show "Default" as
        // checked.
        int checked = 0;
        try {
            checked = Integer.parseInt(sortBy);
        } catch (NumberFormatException ignored) {
            // unknown code: "Default"
        }
        if (checked < 0 || checked >= SORT_LABELS.length) {
            checked = 0;
        }
        new AlertDialog.Builder(this)
                .setTitle("Sort by")
                .setSingleChoiceItems(SORT_LABELS, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The label index is the stored code, so "Fare (lowest first)" stores "2".
                        sortBy = String.valueOf(which);
                        storeFilter(false);
                        // Before the first answer the choice is only stored, and the load then
                        // applies it.
                        if (loaded) {
                            showRoutes();
                        }
                    }
                })
                .show();
    }

    /** Every boarding or dropping point name of the loaded routes, for the point filter screen. */
    private ArrayList<BoardingPoint> pointList(boolean boarding) {
        // The linked set drops repeated names and keeps the order in which they first appear
        // across the routes.
        Set<String> names = new LinkedHashSet<>();
        for (BusRouteInfo route : allRoutes) {
            names.addAll(pointNames(boarding ? route.getBoardingPoints() : route.getDroppingPoints()));
        }
        ArrayList<BoardingPoint> list = new ArrayList<>();
        for (String name : names) {
            // The filter screen pre-checks by id and returns names, so both carry the name.
            BoardingPoint point = new BoardingPoint();
            point.setId(name);
            point.setName(name);
            point.setDisplayName(name);
            list.add(point);
        }
        return list;
    }

    private void openPointFilter(boolean boarding) {
        ArrayList<BoardingPoint> list = pointList(boarding);
        // The screen is not opened when there is nothing to choose from.
        if (list.isEmpty()) {
            Toast.makeText(this, boarding ? "No boarding points to filter" : "No dropping points to filter",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, BoardingDroppingListActivityFilter.class);
        intent.putExtra("BoardingDroppingType", boarding ? "1" : "2");
        intent.putExtra("BoardingDroppingData", list);
        // Both pending lists go along, whichever type is being edited.
        intent.putStringArrayListExtra("SelectedBoardingID", new ArrayList<>(pendingBoarding));
        intent.putStringArrayListExtra("SelectedDroppingID", new ArrayList<>(pendingDropping));
        startActivityForResult(intent, boarding ? REQUEST_BOARDING_FILTER : REQUEST_DROPPING_FILTER);
    }

    private static String pointSummary(List<String> names, String none) {
        return names.isEmpty() ? none : TextUtils.join(", ", names);
    }

    private void showFilterDialog() {
        // A new dialog is built each time, and its views are bound again.
        filterDialog = new Dialog(this);
        filterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        filterDialog.setContentView(R.layout.dialog_route_filter);
        // The dialog edits copies, so closing it without Apply leaves the active filter as it was.
        pendingBoarding = new ArrayList<>(boardingFilter);
        pendingDropping = new ArrayList<>(droppingFilter);

        final CheckBox[] timingBoxes = {filterDialog.findViewById(R.id.chk_before_6am),
                filterDialog.findViewById(R.id.chk_6am_to_12pm), filterDialog.findViewById(R.id.chk_12pm_to_6pm),
                filterDialog.findViewById(R.id.chk_after_6pm)};
        final CheckBox[] busTypeBoxes = {filterDialog.findViewById(R.id.chk_ac), filterDialog.findViewById(R.id.chk_non_ac)};
        final CheckBox[] seatTypeBoxes = {filterDialog.findViewById(R.id.chk_seater),
                filterDialog.findViewById(R.id.chk_sleeper), filterDialog.findViewById(R.id.chk_semi_sleeper)};
        final CheckBox noDinnerBreakBox = filterDialog.findViewById(R.id.chk_no_dinner_break);
        boardingSummaryText = filterDialog.findViewById(R.id.txt_filter_boarding_points);
        droppingSummaryText = filterDialog.findViewById(R.id.txt_filter_dropping_points);

        // Box i stands for code i + 1.
        checkBoxes(timingBoxes, codes(timing));
        checkBoxes(busTypeBoxes, codes(busType));
        checkBoxes(seatTypeBoxes, codes(seatType));
        noDinnerBreakBox.setChecked("1".equals(noDinnerBreak));
        boardingSummaryText.setText(pointSummary(pendingBoarding, "All boarding points"));
        droppingSummaryText.setText(pointSummary(pendingDropping, "All dropping points"));
        boardingSummaryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPointFilter(true);
            }
        });
        droppingSummaryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPointFilter(false);
            }
        });

        Button applyButton = filterDialog.findViewById(R.id.btn_filter_apply);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every check box is read afresh, so the stored codes follow exactly what was
                // ticked.
                timing = checkedCodes(timingBoxes);
                busType = checkedCodes(busTypeBoxes);
                seatType = checkedCodes(seatTypeBoxes);
                noDinnerBreak = noDinnerBreakBox.isChecked() ? "1" : "";
                boardingFilter = new ArrayList<>(pendingBoarding);
                droppingFilter = new ArrayList<>(pendingDropping);
                storeFilter(true);
                filterDialog.dismiss();
                showRoutes();
            }
        });
        Button clearButton = filterDialog.findViewById(R.id.btn_filter_clear);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clear resets the filter only; the chosen sort stays.
                timing = "0";
                busType = "0";
                seatType = "0";
                noDinnerBreak = "";
                grandPlatinum = "";
                boardingFilter = new ArrayList<>();
                droppingFilter = new ArrayList<>();
                // With nothing active, this deletes the city pair's saved filter.
                storeFilter(true);
                filterDialog.dismiss();
                showRoutes();
            }
        });
        // The dialog is shown only if it has a window to size.
        if (filterDialog.getWindow() != null) {
            filterDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            filterDialog.show();
        }
    }

    private static void checkBoxes(CheckBox[] boxes, List<String> checkedCodes) {
        for (int i = 0; i < boxes.length; i++) {
            // Codes [1, 3] check the first and third boxes.
            boxes[i].setChecked(checkedCodes.contains(String.valueOf(i + 1)));
        }
    }

    private static String checkedCodes(CheckBox[] boxes) {
        List<String> checked = new ArrayList<>();
        for (int i = 0; i < boxes.length; i++) {
            if (boxes[i].isChecked()) {
                checked.add(String.valueOf(i + 1));
            }
        }
        // Ticking the first and third boxes gives "1,3", and no ticks give "0".
        return join(checked, ",", "0");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without an open dialog's pending lists there is nothing to update, so such results are
        // ignored.
        if (data == null || pendingBoarding == null) {
            return;
        }
        // A result without a selection counts as no points chosen, which means all of them.
        ArrayList<String> selected = data.getStringArrayListExtra("SelectedID");
        if (selected == null) {
            selected = new ArrayList<>();
        }
        // The request and result codes must both match, so any other pair changes nothing.
        if (requestCode == REQUEST_BOARDING_FILTER && resultCode == RESULT_BOARDING_FILTER) {
            pendingBoarding = new ArrayList<>(selected);
            if (boardingSummaryText != null) {
                boardingSummaryText.setText(pointSummary(pendingBoarding, "All boarding points"));
            }
        } else if (requestCode == REQUEST_DROPPING_FILTER && resultCode == RESULT_DROPPING_FILTER) {
            pendingDropping = new ArrayList<>(selected);
            if (droppingSummaryText != null) {
                droppingSummaryText.setText(pointSummary(pendingDropping, "All dropping points"));
            }
        }
    }

    // ----- Choosing a bus -----

    /**
     * Splits the route's amenity string ("code|label|image" entries separated by "#", parsed as
     * RouteListAdapter does) into three index-aligned lists. SeatArrangementActivity hands the
     * store's AmenityNames to AmenitiesAdapter as the codes (matched against the amenity ids) and
     * AmenityIds as the labels, so codes go under AmenityNames and labels under AmenityIds.
     */
    private static void splitAmenities(String routeAmenities, List<String> codes, List<String> labels, List<String> images) {
        // "5|WiFi|wifi.png#7|Charging" gives codes [5, 7], labels [WiFi, Charging] and images
        // [wifi.png, ""].
        if (TextUtils.isEmpty(routeAmenities)) {
            return;
        }
        for (String entry : routeAmenities.split("#")) {
            String[] parts = entry.split("\\|");
            // Skipping an entry whole, rather than one of its parts, keeps the three lists the
            // same length.
            if (parts.length == 0 || TextUtils.isEmpty(parts[0])) {
                continue;
            }
            codes.add(parts[0]);
            labels.add(parts.length > 1 ? parts[1] : "");
            images.add(parts.length > 2 ? parts[2] : "");
        }
    }

    private void selectRoute(BusRouteInfo route) {
        // Only an explicit 0 counts as sold out; an unknown count lets the bus through.
        if (route.getEmptySeats() != null && route.getEmptySeats() == 0) {
            Toast.makeText(this, getString(R.string.sold_out), Toast.LENGTH_SHORT).show();
            return;
        }
        // The seat screen and the ones after it pick their store by the leg counter.
        prefs.setIsReturnTrip(leg);
        TripStore store;
        // Same leg split as onCreate, so the store chosen matches the one the seat screen reads
        // for this leg.
        if (thirdLeg) {
            store = new ConfigStore(this);
        } else if (secondLeg) {
            store = new ReturnBookingData(this);
        } else {
            store = new BookingPrefs(this);
        }
        // RouteName / MainRouteName: the route (title of the seat screen, payment summary and
        // order); ServiceName / RouteScheduleCode: the service code the route card shows;
        // CityTime / DepartureTime: departure from this leg's origin (the card's first time).
        store.saveRoute(value(route.getRouteID()), value(route.getRouteTimeID()), route.getReferenceNumber(),
                route.getRouteName(), route.getRouteName(), route.getRouteScheduleCode(), route.getRouteScheduleCode(),
                route.getRouteTime(), route.getCityTime(), route.getCityTime(), route.getArrivalTime(), route.getDuration());
        // Category: the bus seat type (sent as the product category of the booking); operator: the
        // company running the bus.
        store.saveBus(value(route.getArrangementID()), route.getArrangementName(), value(route.getBusType()),
                route.getBusTypeName(), value(route.getBusSeatType()), value(route.getIsIncludeTax()),
                route.getCompanyID() == null ? "" : String.valueOf(route.getCompanyID()), route.getCompanyName(),
                route.getBoardingPoints(), route.getDroppingPoints());
        // The searched cities are stored, which for the return leg are the swapped pair.
        store.saveLegCities(fromCityId, fromCityName, toCityId, toCityName);
        List<String> codes = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        List<String> images = new ArrayList<>();
        splitAmenities(route.getRouteAmenities(), codes, labels, images);
        store.saveAmenities(labels, images, codes);
        // The full amenity catalogue (icons) for the seat screen's amenities tab.
        prefs.setAmenitiesList(new Gson().toJson(amenities));

        startActivity(new Intent(this, SeatArrangementActivity.class));
        try {
            ActivityUtils.applyEnterTransition(this);
        } catch (Exception e) {
            // Just skipping if not able to set animation
        }
    }

    // ----- Loading dialog -----

    private void showLoading(String message) {
        // Any dialog already showing is closed first, so only one stays open. Errors are printed,
        // and the search still goes out.
        try {
            dismissLoading();
            loadingDialog = new Dialog(this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setCancelable(false);
            loadingDialog.setContentView(R.layout.loading_dialog);
            TextView messageText = loadingDialog.findViewById(R.id.txt_message_title);
            messageText.setText(message);
            if (loadingDialog.getWindow() != null) {
                loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissLoading() {
        // Dismissing a dialog whose window is gone can throw, so that error is ignored.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (Exception ignored) {
                // window already gone
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dialogs still showing are closed before the activity goes, so no window outlives it.
        dismissLoading();
        if (filterDialog != null && filterDialog.isShowing()) {
            filterDialog.dismiss();
        }
        super.onDestroy();
    }
}
