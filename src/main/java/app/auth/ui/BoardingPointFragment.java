/*
 * Shows the pickup points of the current leg and lets the user choose one, optionally ordered by
 * driving distance from a place picked through Places Autocomplete. onCreateView collects the
 * entries with getPickupDrop() == 1 from DroppingBoardingSelectionActivity.boardingPoints into
 * boardingPoints, hides departed ones, labels early-morning pickups of evening departures with the
 * next day's date, and binds the list to a BoardingDroppingAdapter. Picking a place calls
 * buildLatLngString, which fills measuredPoints, and then FetchDistanceTask, whose result writes
 * distances into those points by position and re-sorts boardingPoints nearest first. A selection
 * is saved into the booking store of the leg that sessionPrefs.getIsReturnTrip() names, and the
 * flow then moves on to the next screen or tab.
 */
package app.auth.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.activity.AvailableRoutesActivityV2;
import com.pelvemex.mba.orangetravels.activity.DroppingBoardingSelectionActivity;
import com.pelvemex.mba.orangetravels.activity.PassengerDetailsActivity;
import com.pelvemex.mba.orangetravels.response.PickupPointResponse.PickupPoint;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.booking.session.AppPreferences;
import config.AppConstants;
import app.booking.session.BookingPrefs;
import app.booking.session.ConfigStore;
import app.booking.session.ReturnBookingData;
import app.passenger.BoardingDroppingAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import util2.ActivityUtils;
import util2.CrashHandler;

/**
 * onCreateView must run before onActivityResult and FetchDistanceTask, because it creates
 * boardingPoints, the adapter and the booking stores that they read.
 */
public class BoardingPointFragment extends Fragment {

    private RecyclerView recyclerView;

    /**
     * There is one booking store per leg, and sessionPrefs.getIsReturnTrip() picks which one the
     * date checks and selections use: 3 reads thirdLegBooking, 2 reads returnBooking, and any
     * other value reads onwardBooking.
     */
    private ConfigStore thirdLegBooking;
    private BookingPrefs onwardBooking;
    private ReturnBookingData returnBooking;
    private AppPreferences sessionPrefs;
    private BoardingDroppingAdapter adapter;
    /**
     * The points shown in the list. It holds the same PickupPoint objects as
     * DroppingBoardingSelectionActivity.boardingPoints, so setting distances, radio flags or the
     * date prefix here also changes those shared objects. The list is sorted in place after each
     * distance fetch.
     */
    private List<PickupPoint> boardingPoints;

    private TextView landmarkText, addressText;
    private RelativeLayout suggestionLayout;
    /**
     * The origin for the distance request. It is set from the chosen Place and read on the
     * background thread by FetchDistanceTask.
     */
    private LatLng currentLocation;

    /**
     * Both fields are written in FetchDistanceTask.doInBackground. onPostExecute checks its
     * parameter for null and then parses responseBody, and both hold the same value that
     * doInBackground returned.
     */
    private OkHttpClient httpClient;
    private String responseBody;
    /**
     * Taken from getContext() in onCreateView. It is used for the toast, the autocomplete intent
     * and the API key lookup in the background task.
     */
    private Context context;
    /** The points sent to the Distance Matrix service, in the order of its elements. */
    private final List<PickupPoint> measuredPoints = new ArrayList<>();

    /**
     * The 24-hour and day-month formats use the device locale, so the month name they print
     * follows that locale. The "AM"/"PM" format parses English markers, so "04:00 AM" parses on
     * every device.
     */
    private final SimpleDateFormat amPmTimeFormat = new SimpleDateFormat("h:mm a", Locale.ENGLISH);
    /**
     * Parsing "HH:mm" alone gives that clock time on the epoch day, and so does the "h:mm a" parse
     * of "04:00 AM", so comparing the two results compares only the times of day: "02:30" is
     * before it and "05:15" is not.
     */
    private final SimpleDateFormat time24Format = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private final SimpleDateFormat dayMonthFormat = new SimpleDateFormat("dd-MMM", Locale.getDefault());

    // Builds the pipe-separated "lat,lng" destinations; points without coordinates get their distance cleared.
    public String buildLatLngString(List<PickupPoint> boardingPoints) {
        String request = "";
        // measuredPoints is rebuilt on every call, so its order matches the destinations of the
        // request being built now and not any earlier one.
        measuredPoints.clear();

        // A null or empty input returns "" and leaves measuredPoints empty.
        if (boardingPoints != null && boardingPoints.size() > 0) {
            for (int i = 0; i < boardingPoints.size(); i++) {
                // Both coordinates must be non-empty and parse to a value above zero. A negative
                // value is treated like a missing one, and a non-numeric one makes
                // Double.parseDouble throw NumberFormatException out of this method. Example:
                // A(12.9, 77.6), B with no latitude and C(13.0, 77.5) give "12.9,77.6|13.0,77.5"
                // with measuredPoints [A, C].
                if (boardingPoints.get(i).getLatitude() != null &&
                        !boardingPoints.get(i).getLatitude().equals("") &&
                        Double.parseDouble(boardingPoints.get(i).getLatitude()) > 0 &&
                        boardingPoints.get(i).getLongitude() != null &&
                        !boardingPoints.get(i).getLongitude().equals("") &&
                        Double.parseDouble(boardingPoints.get(i).getLongitude()) > 0) {

                    // Adding the point in the same pass that appends its coordinates keeps
                    // measuredPoints index i aligned with destination i, and so with response
                    // element i.
                    measuredPoints.add(boardingPoints.get(i));
                    if (request.equals("")) {
                        request = boardingPoints.get(i).getLatitude() + "," +
                                boardingPoints.get(i).getLongitude();
                    } else {
                        request = request +
                                "|" +
                                boardingPoints.get(i).getLatitude() + "," +
                                boardingPoints.get(i).getLongitude();
                    }
                } else {
                    // A point left with "0.0" and no text sorts after every fetched distance in the ascending sort.
                    this.boardingPoints.get(i).setDistanceText("");
                    this.boardingPoints.get(i).setDistance("0.0");
                }
            }
        }
        return request;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 10 is the one the suggestion click uses to start the autocomplete screen.
        // RESULT_CANCELED leaves the screen as it is.
        if (requestCode == 10) {
            if (resultCode == Activity.RESULT_OK) {
                // The Place carries only NAME, ADDRESS and LAT_LNG, the fields requested in the
                // click handler.
                Place place = Autocomplete.getPlaceFromIntent(data);
                landmarkText.setText(place.getName());
                addressText.setText(place.getAddress());

                currentLocation = Autocomplete.getPlaceFromIntent(data).getLatLng();

                // A null location, or one with a coordinate that is not positive, starts no
                // request, so the list keeps its current order. buildLatLngString runs here on the
                // main thread and fills measuredPoints before the task starts.
                if (currentLocation != null && currentLocation.latitude > 0 && currentLocation.longitude > 0) {
                    FetchDistanceTask task = new FetchDistanceTask(buildLatLngString(boardingPoints));
                    task.execute();
                }

            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                // The status result is not used; the user sees only the toast.
                Autocomplete.getStatusFromIntent(data);
                Toast.makeText(context, "Unable to find the place", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.fragment_boarding, container, false);
        recyclerView = convertView.findViewById(R.id.recycler_view_boarding);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // A fresh list is made on each view creation and refilled from the shared list below.
        boardingPoints = new ArrayList<>();

        onwardBooking = new BookingPrefs(getActivity());
        returnBooking = new ReturnBookingData(getActivity());
        thirdLegBooking = new ConfigStore(getActivity());
        sessionPrefs =  new AppPreferences(getActivity());
        context = getContext();

        // This replaces the process-wide default handler, so the handler of whichever screen set
        // it last catches uncaught exceptions from every thread.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(context, "BoardingPointFragment"));

        landmarkText = convertView.findViewById(R.id.txt_landmark);
        addressText = convertView.findViewById(R.id.txt_address);
        suggestionLayout = convertView.findViewById(R.id.relative_suggestion);


        // Places must be initialised before the Autocomplete intent is built in the click handler
        // below.
        Places.initialize(context, getResources().getString(R.string.maps_api_key));

        suggestionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // setCountry("IN") limits suggestions to India, and request code 10 routes the
                // chosen place to onActivityResult.
                List<Place.Field> fields = Arrays.asList(Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG);
                Intent intent = new Autocomplete.IntentBuilder(
                        AutocompleteActivityMode.FULLSCREEN, fields).setCountry("IN").build(context);
                startActivityForResult(intent, 10);
            }
        });

        // When the shared list is null or empty, boardingPoints stays empty and the RecyclerView
        // gets no adapter.
        if (DroppingBoardingSelectionActivity.boardingPoints != null &&
                DroppingBoardingSelectionActivity.boardingPoints.size() > 0) {

            for (int i = 0; i < DroppingBoardingSelectionActivity.boardingPoints.size(); i++) {

                // Only entries with getPickupDrop() == 1 are used; entries with any other value
                // are left out of this list.
                if (DroppingBoardingSelectionActivity.boardingPoints.get(i).getPickupDrop() == 1) {

                    boolean isDisplay;

                    // The journey date plus the point's departure time, in "dd-MM-yyyy HH:mm", is
                    // compared with the current time to hide points that have already departed.
                    java.text.DateFormat service = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault());

                    // A point already passed is still shown when it is an early-morning pickup of an evening departure.
                    if (sessionPrefs.getIsReturnTrip() == 2) {
                        try {
                            // Example: a pickup at "02:30" ("2:30 AM") of a "10:00 PM" departure
                            // on a date now past fails the first test, but AM, PM and 02:30 before
                            // 04:00 all hold, so the point is shown; a pickup at "05:00" would be
                            // hidden.
                            Date serverTime = service.parse(sessionPrefs.getReturnJourneyDate() + " " + DroppingBoardingSelectionActivity.boardingPoints.get(i).getPSIDepartTime());
                            Date pointTime = time24Format.parse(DroppingBoardingSelectionActivity.boardingPoints.get(i).getPSIDepartTime());
                            Date endTime = amPmTimeFormat.parse("04:00 AM");
                            isDisplay = !serverTime.before(new Date()) || (DroppingBoardingSelectionActivity.boardingPoints.get(i).getPickUpTime().endsWith("AM") && returnBooking.getDepartureTime().endsWith("PM") && pointTime.before(endTime));

                        } catch (ParseException e) {
                            // A value that does not parse shows the point instead of hiding it.
                            isDisplay = true;
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            // Mode 3 takes the third-stage date and every other mode except 2
                            // takes the onward date, matching the store whose departure time is
                            // checked.
                            Date serverTime = service.parse((sessionPrefs.getIsReturnTrip() == 3 ? sessionPrefs.getMultiCityThirdStageDate() : sessionPrefs.getOnwardJourneyDate()) + " " + DroppingBoardingSelectionActivity.boardingPoints.get(i).getPSIDepartTime());
                            Date pointTime = time24Format.parse(DroppingBoardingSelectionActivity.boardingPoints.get(i).getPSIDepartTime());
                            Date endTime = amPmTimeFormat.parse("04:00 AM");
                            isDisplay = !serverTime.before(new Date()) || (DroppingBoardingSelectionActivity.boardingPoints.get(i).getPickUpTime().endsWith("AM") && (sessionPrefs.getIsReturnTrip() == 3 ? thirdLegBooking.getDepartureTime() : onwardBooking.getDepartureTime()).endsWith("PM") && pointTime.before(endTime));
                        } catch (ParseException e) {
                            isDisplay = true;
                            e.printStackTrace();
                        }
                    }

                    if (isDisplay) {

                        // Early-morning pickups of an evening departure are labelled with the next day's date.
                        try {
                            // This uses the same epoch-day comparison as above, so only times
                            // before 04:00 get the prefix.
                            Date pers = time24Format.parse(DroppingBoardingSelectionActivity.boardingPoints.get(i).getPSIDepartTime());

                            Date cmpr = amPmTimeFormat.parse("04:00 AM");

                            if (sessionPrefs.getIsReturnTrip() == 2) {
                                if (DroppingBoardingSelectionActivity.boardingPoints.get(i).getPickUpTime().endsWith("AM") && returnBooking.getDepartureTime().endsWith("PM") && pers.before(cmpr)) {

                                    SimpleDateFormat serviceDate = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                                    Date date = serviceDate.parse(sessionPrefs.getReturnJourneyDate());

                                    // Calendar.add(DATE, 1) rolls over month and year ends, and
                                    // dayMonthFormat prints the result as "dd-MMM" in the device
                                    // locale.
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTime(date);
                                    calendar.add(Calendar.DATE, 1);

                                    // The prefix is written into the shared PickupPoint, so
                                    // getPSIDepartTime() then returns "dd-MMM HH:mm", for example
                                    // the next day's label followed by "02:30", wherever that
                                    // object is read afterwards.
                                    DroppingBoardingSelectionActivity.boardingPoints.get(i).setPSIDepartTime(dayMonthFormat.format(calendar.getTime()) + " " + DroppingBoardingSelectionActivity.boardingPoints.get(i).getPSIDepartTime());
                                }

                            } else if (sessionPrefs.getIsReturnTrip() == 3) {

                                if (DroppingBoardingSelectionActivity.boardingPoints != null && DroppingBoardingSelectionActivity.boardingPoints.get(i).getPickUpTime().endsWith("AM") && thirdLegBooking.getDepartureTime().endsWith("PM") && pers.before(cmpr)) {

                                    SimpleDateFormat serviceDate = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                                    Date date = serviceDate.parse(sessionPrefs.getMultiCityThirdStageDate());

                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTime(date);
                                    calendar.add(Calendar.DATE, 1);

                                    DroppingBoardingSelectionActivity.boardingPoints.get(i).setPSIDepartTime(dayMonthFormat.format(calendar.getTime()) + " " + DroppingBoardingSelectionActivity.boardingPoints.get(i).getPSIDepartTime());
                                }

                            } else {

                                if (DroppingBoardingSelectionActivity.boardingPoints.get(i).getPickUpTime().endsWith("AM") &&
                                        onwardBooking.getDepartureTime().endsWith("PM") && pers.before(cmpr)) {

                                    SimpleDateFormat serviceDate = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                                    Date date = serviceDate.parse(sessionPrefs.getOnwardJourneyDate());
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTime(date);
                                    calendar.add(Calendar.DATE, 1);

                                    DroppingBoardingSelectionActivity.boardingPoints.get(i).setPSIDepartTime(dayMonthFormat.format(calendar.getTime()) + " " + DroppingBoardingSelectionActivity.boardingPoints.get(i).getPSIDepartTime());
                                }
                            }
                        } catch (ParseException e) {
                            // A failed parse leaves the time without a prefix, and the point is
                            // still added below.
                            e.printStackTrace();
                        }

                        // Displayed points are added in the shared list's order.
                        boardingPoints.add(DroppingBoardingSelectionActivity.boardingPoints.get(i));
                    }

                }
            }

            // Distances are reset so that nothing from an earlier fetch carries over into this
            // view.
            for (int i = 0; i < boardingPoints.size(); i++) {
                boardingPoints.get(i).setDistance("0.0");
                boardingPoints.get(i).setDistanceText("");
            }

            // With every distance now "0.0", the comparator returns 0 for each pair, and
            // Collections.sort is stable, so it keeps the order built above.
            Collections.sort(boardingPoints, new Comparator<PickupPoint>() {
                @Override
                public int compare(PickupPoint s1, PickupPoint s2) {
                    return Double.valueOf(s2.getDistance()).compareTo(
                            Double.valueOf(s1.getDistance()));
                }
            });

        }


        // The selection handling below is repeated in FetchDistanceTask.onPostExecute, which
        // builds a replacement adapter over the same list.
        adapter = new BoardingDroppingAdapter(getActivity(), boardingPoints,
                new BoardingDroppingAdapter.OnPickupSelectListener() {
                    @Override
                    public void onSelect(PickupPoint placeBean, int position) {

                        // boardingIndex holds a pickup ID, not a list position, and the checks
                        // further down treat any value above 0 as a choice.
                        DroppingBoardingSelectionActivity.boardingIndex = placeBean.getPickUpID();

                        // The points that share the chosen ID get radio flag 1 and all others get
                        // 0; notifyDataSetChanged then redraws the list with these flags.
                        for (int i = 0; i < boardingPoints.size(); i++) {
                            if (boardingPoints.get(i).getPickUpID().equals(placeBean.getPickUpID())) {
                                boardingPoints.get(i).setRadioButton(1);
                            } else {
                                boardingPoints.get(i).setRadioButton(0);
                            }
                        }


                        DroppingBoardingSelectionActivity.boardingCountView.setText(placeBean.getPickUpName());
                        adapter.notifyDataSetChanged();

                        // Mode 3 stores into thirdLegBooking and mode 2 into returnBooking. Mode 1 and
                        // any other value store into onwardBooking.
                        if (sessionPrefs.getIsReturnTrip() == 3) {
                            thirdLegBooking.setBoardingPoint(placeBean.getPickUpName(), placeBean.getPickUpID(), placeBean.getPickUpName(), placeBean.getPickUpTime());
                        } else if (sessionPrefs.getIsReturnTrip() == 2) {
                            returnBooking.setBoardingPoint(placeBean.getPickUpName(), placeBean.getPickUpID(), placeBean.getPickUpName(), placeBean.getPickUpTime());
                        } else if (sessionPrefs.getIsReturnTrip() == 1) {
                            onwardBooking.setBoardingPoint(placeBean.getPickUpName(), placeBean.getPickUpID(), placeBean.getPickUpName(), placeBean.getPickUpTime());
                        } else {
                            onwardBooking.setBoardingPoint(placeBean.getPickUpName(), placeBean.getPickUpID(), placeBean.getPickUpName(), placeBean.getPickUpTime());
                        }

                        // When both points are chosen on the onward leg (mode 1), the user goes to
                        // route search and the mode becomes 2, so the next boarding choice is
                        // stored into returnBooking. When both are chosen in any other mode, the
                        // flow goes to passenger details. When only a boarding point is chosen, it
                        // switches to tab 1.
                        if (DroppingBoardingSelectionActivity.droppingIndex > 0 && DroppingBoardingSelectionActivity.boardingIndex > 0 && sessionPrefs.getIsReturnTrip() == 1) {
                            Intent intent = new Intent(getActivity(), AvailableRoutesActivityV2.class);
                            startActivity(intent);
                            ActivityUtils.applyTransition(getActivity());
                            sessionPrefs.setIsReturnTrip(2);

                        } else if (DroppingBoardingSelectionActivity.droppingIndex > 0 && DroppingBoardingSelectionActivity.boardingIndex > 0) {
                            Intent intent = new Intent(getActivity(), PassengerDetailsActivity.class);
                            startActivity(intent);
                            ActivityUtils.applyTransition(getActivity());

                        } else if (DroppingBoardingSelectionActivity.boardingIndex > 0) {
                            DroppingBoardingSelectionActivity.selectPage(1);
                        }
                    }
                });

        // An empty list gets a null adapter, so nothing is shown.
        if (boardingPoints != null && boardingPoints.size() > 0) {
            recyclerView.setAdapter(adapter);

        } else {
            recyclerView.setAdapter(null);
        }

        return convertView;
    }


    /**
     * Asks the Distance Matrix service for driving distances from currentLocation to the points in
     * destination, then orders boardingPoints by those distances on the main thread. onPostExecute
     * applies element i to measuredPoints.get(i), so it relies on measuredPoints still holding the
     * points from which destination was built.
     */
    private class FetchDistanceTask extends AsyncTask<String, Void, String> {

        String destination;

        FetchDistanceTask(String destination) {
            this.destination = destination;
        }

        @Override
        protected String doInBackground(String... params) {
            // A new client with 120-second connect, write and read timeouts is built on each run
            // and stored in the shared field.
            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(120, TimeUnit.SECONDS)
                    .writeTimeout(120, TimeUnit.SECONDS)
                    .readTimeout(120, TimeUnit.SECONDS)
                    .build();

            // destination is "lat,lng|lat,lng"; its separators go into the URL encoded. If no
            // point had coordinates, the destinations parameter is empty.
            Request httpRequest = new Request.Builder()
                    .url(AppConstants.MAPS_URL + "distancematrix/json?origins=" +
                            currentLocation.latitude + "," + currentLocation.longitude +
                            "&destinations=" + destination.replace("|", "%7C") + "&sensor=false&mode=driving&key=" + context.getResources().getString(R.string.maps_api_key))
                    .build();

            Response httpResponse;

            try {
                // execute() blocks this background thread until a response arrives or a timeout
                // occurs.
                httpResponse = httpClient.newCall(httpRequest).execute();

                // A missing body yields "", which is not null, so onPostExecute goes on to parse
                // it and its JSONException handler catches the failure.
                if (httpResponse.body() != null) {
                    responseBody = httpResponse.body().string();
                } else {
                    responseBody = "";
                }
            } catch (IOException e) {
                // A null result tells onPostExecute to leave the list untouched.
                responseBody = null;
                e.printStackTrace();
            }

            return responseBody;
        }

        @Override
        protected void onPostExecute(String s) {
            if (s == null) {
                return;
            }
            try {
                // onPostExecute runs on the main thread, so the list and the adapter are changed
                // here on the same thread that draws them.
                JSONObject jsonStringArray = new JSONObject(responseBody);

                JSONArray rowsArray = jsonStringArray.getJSONArray("rows");
                // There is a single origin, so only row 0 is read, and its elements follow the
                // order of the destinations. An empty rows array throws JSONException and the list
                // stays as it was.
                JSONArray jsonObjectElement = rowsArray.getJSONObject(0).getJSONArray("elements");

                for (int i = 0; i < jsonObjectElement.length(); i++) {
                    JSONObject itemObject = jsonObjectElement.getJSONObject(i);

                    // An element without "distance" leaves its point unmeasured, like a point
                    // without coordinates.
                    JSONObject jsonDistance = itemObject.optJSONObject("distance");
                    if (jsonDistance == null) {
                        measuredPoints.get(i).setDistance("0.0");
                        measuredPoints.get(i).setDistanceText("");
                        continue;
                    }

                    // getString returns the number as text, so 1200 becomes "1200". The service
                    // reports this value in metres.
                    String distance = jsonDistance.getString("value");
                    // Element i belongs to the i-th point sent (points without coordinates are not
                    // sent). "value" is a numeric string that the sort parses, and "text" is for
                    // display.
                    measuredPoints.get(i).setDistance(distance);
                    measuredPoints.get(i).setDistanceText(jsonDistance.getString("text"));
                }

                // Sorts ascending, nearest first. Points without a fetched distance come after all
                // fetched ones.
                Collections.sort(boardingPoints, new Comparator<PickupPoint>() {
                    @Override
                    public int compare(PickupPoint s1, PickupPoint s2) {
                        // Example: A unmeasured, B "1.2 km" with value "1200" and C "350 m" with
                        // value "350" sort to C, B, A.
                        boolean u1 = s1.getDistanceText() == null || s1.getDistanceText().equals("");
                        boolean u2 = s2.getDistanceText() == null || s2.getDistanceText().equals("");
                        if (u1 != u2) {
                            return u1 ? 1 : -1;
                        }
                        return Double.valueOf(s1.getDistance()).compareTo(
                                Double.valueOf(s2.getDistance()));
                    }
                });

                // A new adapter with the same selection handling replaces the one from
                // onCreateView, so the RecyclerView shows the re-sorted list.
                adapter = new BoardingDroppingAdapter(getActivity(), boardingPoints,
                        new BoardingDroppingAdapter.OnPickupSelectListener() {
                            @Override
                            public void onSelect(PickupPoint placeBean, int position) {

                                DroppingBoardingSelectionActivity.boardingIndex = placeBean.getPickUpID();

                                for (int i = 0; i < boardingPoints.size(); i++) {
                                    if (boardingPoints.get(i).getPickUpID().equals(placeBean.getPickUpID())) {
                                        boardingPoints.get(i).setRadioButton(1);
                                    } else {
                                        boardingPoints.get(i).setRadioButton(0);
                                    }
                                }


                                DroppingBoardingSelectionActivity.boardingCountView.setText(placeBean.getPickUpName());
                                adapter.notifyDataSetChanged();

                                // This uses the same mode-to-store mapping as the listener in
                                // onCreateView.
                                if (sessionPrefs.getIsReturnTrip() == 3) {
                                    thirdLegBooking.setBoardingPoint(placeBean.getPickUpName(), placeBean.getPickUpID(), placeBean.getPickUpName(), placeBean.getPickUpTime());
                                } else if (sessionPrefs.getIsReturnTrip() == 2) {
                                    returnBooking.setBoardingPoint(placeBean.getPickUpName(), placeBean.getPickUpID(), placeBean.getPickUpName(), placeBean.getPickUpTime());
                                } else if (sessionPrefs.getIsReturnTrip() == 1) {
                                    onwardBooking.setBoardingPoint(placeBean.getPickUpName(), placeBean.getPickUpID(), placeBean.getPickUpName(), placeBean.getPickUpTime());
                                } else {
                                    onwardBooking.setBoardingPoint(placeBean.getPickUpName(), placeBean.getPickUpID(), placeBean.getPickUpName(), placeBean.getPickUpTime());
                                }


                                // The navigation is the same as in onCreateView: route search with
                                // a switch to mode 2, then passenger details, then tab 1.
                                if (DroppingBoardingSelectionActivity.droppingIndex > 0 && DroppingBoardingSelectionActivity.boardingIndex > 0 && sessionPrefs.getIsReturnTrip() == 1) {
                                    Intent intent = new Intent(getActivity(), AvailableRoutesActivityV2.class);
                                    startActivity(intent);
                                    ActivityUtils.applyTransition(getActivity());
                                    sessionPrefs.setIsReturnTrip(2);

                                } else if (DroppingBoardingSelectionActivity.droppingIndex > 0 && DroppingBoardingSelectionActivity.boardingIndex > 0) {
                                    Intent intent = new Intent(getActivity(), PassengerDetailsActivity.class);
                                    startActivity(intent);
                                    ActivityUtils.applyTransition(getActivity());

                                } else if (DroppingBoardingSelectionActivity.boardingIndex > 0) {
                                    DroppingBoardingSelectionActivity.selectPage(1);

                                }
                            }
                        });

                // The same empty-list rule applies as in onCreateView.
                if (boardingPoints != null && boardingPoints.size() > 0) {
                    recyclerView.setAdapter(adapter);

                } else {
                    recyclerView.setAdapter(null);
                }

            } catch (JSONException e) {
                // Malformed JSON, an empty body or an element missing a key ends here. Any
                // distances already written are kept, and the list is not re-sorted.
                e.printStackTrace();
            }
        }
    }
}
