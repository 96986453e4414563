/*
 * Shows a trip's drop-off stops, lets the user pick one, and can reorder the stops by driving
 * distance from a place the user searches for. onCreateView copies matching entries from
 * DroppingBoardingSelectionActivity's static boardingPoints list into stops and shows them. It
 * also sets up the click listener, which saves the choice to one of three booking stores picked by
 * getIsReturnTrip() and then opens the next screen. A place picked in the Places autocomplete
 * screen gives userLatLng; buildLatLngParam and DistanceMatrixTask then fill distances into
 * measuredStops, sort stops and rebuild the adapter. setMenuVisibility moves on with an empty
 * drop-off point when there are no stops to choose.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.activity.AvailableRoutesActivityV2;
import com.pelvemex.mba.orangetravels.activity.DroppingBoardingSelectionActivity;
import com.pelvemex.mba.orangetravels.activity.PassengerDetailsActivity;
import com.pelvemex.mba.orangetravels.response.PickupPointResponse;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.passenger.BoardingPointAdapter;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import app.booking.session.AppPreferences;
import config.AppConstants;
import app.booking.session.BookingPrefs;
import app.booking.session.ConfigStore;
import app.booking.session.ReturnBookingData;
import util2.ActivityUtils;
import util2.CrashHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment shares state with DroppingBoardingSelectionActivity through its static fields
 * boardingPoints, droppingIndex, boardingIndex and droppingCountView, all read or written here
 * without going through the activity instance.
 */
public class DroppingFragment extends Fragment {


    /**
     * The entries held here are the same objects as in the activity's boardingPoints, so setting a
     * distance or radio flag on them also changes what the activity's list holds.
     */
    private List<PickupPointResponse.PickupPoint> stops;
    private BoardingPointAdapter adapter;
    private RecyclerView recyclerView;
    private BookingPrefs onwardBooking;
    private Context context;
    /**
     * Written on the main thread in onActivityResult and read by DistanceMatrixTask on its
     * background thread to build the origins parameter.
     */
    private LatLng userLatLng;
    private TextView landmarkText, addressText;
    private RelativeLayout suggestionLayout;
    /**
     * Set in doInBackground and read again in onPostExecute, so both steps of one task see the
     * same body; an empty string here makes the JSON parse fail.
     */
    private String distanceJson;
    /**
     * Replaced by a new client each time a DistanceMatrixTask runs.
     */
    private OkHttpClient httpClient;
    private ReturnBookingData returnBooking;
    private ConfigStore thirdLegBooking;
    private AppPreferences bookingState;
    /** The stops sent to the Distance Matrix service, in the order of its elements. */
    private final List<PickupPointResponse.PickupPoint> measuredStops = new ArrayList<>();

    /**
     * Joins the coordinates of usable stops as "lat,lng" pairs separated by "|" and records those
     * stops, in the same order, in measuredStops. Example: A(12.9,77.5), B with no latitude,
     * C(13.0,77.6) gives "12.9,77.5|13.0,77.6", measuredStops [A, C], and B reset to distance
     * "0.0" with empty text. An empty or null list gives "" and an empty measuredStops.
     */
    public String buildLatLngParam(List<PickupPointResponse.PickupPoint> stops) {
        String latLngValues = "";
        // Cleared first so element i of the next Distance Matrix reply matches
        // measuredStops.get(i) and never a stop from an earlier search.
        measuredStops.clear();
        if (stops != null && stops.size() > 0) {
            for (int i = 0; i < stops.size(); i++) {
                // A stop is sent only if both coordinates are non-empty and greater than zero; a
                // value that is not a number makes Double.parseDouble throw NumberFormatException.
                if (stops.get(i).getLatitude() != null && !stops.get(i).getLatitude().equals("") &&
                        Double.parseDouble(stops.get(i).getLatitude()) > 0 &&
                        stops.get(i).getLongitude() != null && !stops.get(i).getLongitude().equals("") &&
                        Double.parseDouble(stops.get(i).getLongitude()) > 0) {
                    measuredStops.add(stops.get(i));
                    if (latLngValues.equals("")) {
                        latLngValues = stops.get(i).getLatitude() + "," + stops.get(i).getLongitude();
                    } else {
                        latLngValues = latLngValues + "|" + stops.get(i).getLatitude() + "," + stops.get(i).getLongitude();
                    }
                } else {
                    // Skipped stops are reset through the field at the same index; the only caller
                    // in this class passes the field itself, so the index refers to the same stop.
                    this.stops.get(i).setDistanceText("");
                    this.stops.get(i).setDistance("0.0");
                }
            }
        }
        return latLngValues;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        super.onActivityResult(requestCode, resultCode, data);

        // Request code 10 is the one used when the autocomplete screen is started from the
        // suggestion layout's click handler.
        if (requestCode == 10)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                Place place = Autocomplete.getPlaceFromIntent(data);
                // The autocomplete intent was built asking for NAME, ADDRESS and LAT_LNG, so these
                // are the fields filled in on the returned Place.
                landmarkText.setText(place.getName());
                addressText.setText(place.getAddress());

                userLatLng = Autocomplete.getPlaceFromIntent(data).getLatLng();
                // A missing location, or one with a zero or negative latitude or longitude,
                // updates the labels but starts no distance lookup.
                if (userLatLng != null && userLatLng.latitude > 0 && userLatLng.longitude > 0) {
                    new DistanceMatrixTask(buildLatLngParam(stops)).execute();
                }
            }
            else if (resultCode == AutocompleteActivity.RESULT_ERROR)
            {
                Autocomplete.getStatusFromIntent(data);
                // On an autocomplete error or a cancel, the stops and their order are left as they
                // are.
                Toast.makeText(context, "Unable to find the place", Toast.LENGTH_SHORT).show();
            }
            else if (resultCode == Activity.RESULT_CANCELED)
            {
                Toast.makeText(context, "Cancel By User", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        View view = layoutInflater.inflate(R.layout.fragment_dropping, viewGroup, false);
        context = getContext();

        // Replaces the process-wide default handler every time the view is created, so it applies
        // to every thread that has no handler of its own.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(context, "DroppingFragment"));

        recyclerView = view.findViewById(R.id.recycler_view_dropping);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        onwardBooking = new BookingPrefs(getActivity());
        returnBooking = new ReturnBookingData(getActivity());
        thirdLegBooking = new ConfigStore(getActivity());
        bookingState = new AppPreferences(getActivity());

        stops = new ArrayList<>();

        landmarkText = view.findViewById(R.id.txt_landmark);
        addressText = view.findViewById(R.id.txt_address);
        suggestionLayout = view.findViewById(R.id.relative_suggestion);

        // The Places client has to be initialized before the autocomplete intent below is built;
        // the same key string is also used in the Distance Matrix request.
        Places.initialize(context, getResources().getString(R.string.maps_api_key));

        suggestionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<Place.Field> fields = Arrays.asList(Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG);
                // Asks for the three fields onActivityResult reads and limits suggestions to the
                // country code "IN".
                Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields).setCountry("IN")
                        .build(context);
                startActivityForResult(intent, 10);
            }
        });

        // Only entries whose getPickupDrop() is 2 are listed here; a null or empty source list
        // leaves stops empty, and no adapter is set.
        if (DroppingBoardingSelectionActivity.boardingPoints != null && DroppingBoardingSelectionActivity.boardingPoints.size() > 0) {
            for (int i = 0; i < DroppingBoardingSelectionActivity.boardingPoints.size(); i++) {
                if (DroppingBoardingSelectionActivity.boardingPoints.get(i).getPickupDrop() == 2) {
                    stops.add(DroppingBoardingSelectionActivity.boardingPoints.get(i));
                }
            }
            // Every stop starts as unmeasured: distance "0.0" and empty text, which is the state
            // onPostExecute's sort places last.
            for (int i = 0; i < stops.size(); i++) {
                stops.get(i).setDistance("0.0");
                stops.get(i).setDistanceText("");
            }
            //sort with distance
            Collections.sort(stops, new Comparator<PickupPointResponse.PickupPoint>() {
                public int compare(PickupPointResponse.PickupPoint o1, PickupPointResponse.PickupPoint o2) {
                    return Double.valueOf(o2.getDistance()).compareTo(Double.valueOf(o1.getDistance()));
                }
            });
        }
        // Tapping a stop marks it selected, saves it to the store for the current leg, and moves
        // on only when both a boarding and a drop-off point are set.
        adapter = new BoardingPointAdapter(getActivity(), stops, new BoardingPointAdapter.OnBoardingPointClickListener() {
            @Override
            public void onItemClick(PickupPointResponse.PickupPoint point, int pos) {
                // Stores the stop's pickUpID, not its list position; the checks below treat any
                // value above zero as a selection.
                DroppingBoardingSelectionActivity.droppingIndex = point.getPickUpID();
                // Sets the radio flag to 1 on every stop with this ID and to 0 on all others, then
                // redraws the list.
                for (int i = 0; i < stops.size(); i++) {
                    if (stops.get(i).getPickUpID().equals(point.getPickUpID())) {
                        stops.get(i).setRadioButton(1);
                    } else {
                        stops.get(i).setRadioButton(0);
                    }
                }
                DroppingBoardingSelectionActivity.droppingCountView.setText(point.getPickUpName());
                adapter.notifyDataSetChanged();

                // Return-trip value 3 saves to thirdLegBooking and 2 to returnBooking. Value 1 and any
                // other value save to onwardBooking.
                if (bookingState.getIsReturnTrip() == 3) {
                    thirdLegBooking.saveDroppingPoint(point.getPickUpName(), point.getPickUpID(), point.getPickUpName(), point.getPickUpAddress());
                } else if (bookingState.getIsReturnTrip() == 2) {
                    returnBooking.saveDroppingPoint(point.getPickUpName(), point.getPickUpID(), point.getPickUpName(), point.getPickUpAddress());
                } else if (bookingState.getIsReturnTrip() == 1) {
                    onwardBooking.saveDroppingPoint(point.getPickUpName(), point.getPickUpID(), point.getPickUpName(), point.getPickUpAddress());

                } else {
                    onwardBooking.saveDroppingPoint(point.getPickUpName(), point.getPickUpID(), point.getPickUpName(), point.getPickUpAddress());
                }
                // Trace: state 1 opens AvailableRoutesActivityV2 and sets state 2. State 2 with
                // multi-city stage 3 opens routes and sets state 3; any other state 2 case, state
                // 3 and other values open PassengerDetailsActivity.
                if (DroppingBoardingSelectionActivity.droppingIndex > 0 && DroppingBoardingSelectionActivity.boardingIndex > 0) {
                    if (bookingState.getIsReturnTrip() == 1) {
                        Intent intent = new Intent(getActivity(), AvailableRoutesActivityV2.class);
                        startActivity(intent);
                        ActivityUtils.applyTransition(getActivity());
                        bookingState.setIsReturnTrip(2);
                    } else if (bookingState.getIsReturnTrip() == 2) {
                        if (bookingState.isMultiCity() && bookingState.getNoOfMultiCityStage() == 3) {
                            Intent intent = new Intent(getActivity(), AvailableRoutesActivityV2.class);
                            startActivity(intent);
                            ActivityUtils.applyTransition(getActivity());
                            bookingState.setIsReturnTrip(3);
                        } else {
                            Intent intent = new Intent(getActivity(), PassengerDetailsActivity.class);
                            startActivity(intent);
                            ActivityUtils.applyTransition(getActivity());
                            bookingState.setIsReturnTrip(2);
                        }
                    } else if (bookingState.getIsReturnTrip() == 3) {
                        Intent intent = new Intent(getActivity(), PassengerDetailsActivity.class);
                        startActivity(intent);
                        ActivityUtils.applyTransition(getActivity());
                    } else {
                        Intent intent = new Intent(getActivity(), PassengerDetailsActivity.class);
                        startActivity(intent);
                        ActivityUtils.applyTransition(getActivity());
                    }
                } else if (DroppingBoardingSelectionActivity.droppingIndex <= 0) {
                    Toast.makeText(context, "Select DropOff Point", Toast.LENGTH_SHORT).show();
                } else if (DroppingBoardingSelectionActivity.boardingIndex <= 0) {
                    Toast.makeText(context, "Select Pickup Point", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // With no drop-off stops no adapter is attached; setMenuVisibility then handles that case.
        if (stops != null && stops.size() > 0) {
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setAdapter(null);
        }

        return view;
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        if (visible && DroppingBoardingSelectionActivity.boardingIndex > 0 && stops.size() <= 0) {

            // State 1 goes on to choose routes for the next leg and moves the state to 2.
            if (bookingState.getIsReturnTrip() == 1) {
                onwardBooking.saveDroppingPoint("", 0, "", "");
                startActivity(new Intent(getActivity(), AvailableRoutesActivityV2.class));
                ActivityUtils.applyTransition(getActivity());
                bookingState.setIsReturnTrip(2);
            } else if (bookingState.getIsReturnTrip() == 2) {

                // In the multi-city stage-3 case the empty point is the second leg's, and the third
                // leg follows.
                if (bookingState.isMultiCity() && bookingState.getNoOfMultiCityStage() == 3) {
                    returnBooking.saveDroppingPoint("", 0, "", "");
                    startActivity(new Intent(getActivity(), AvailableRoutesActivityV2.class));
                    ActivityUtils.applyTransition(getActivity());
                    bookingState.setIsReturnTrip(3);
                } else {
                    returnBooking.saveDroppingPoint("", 0, "", "");
                    startActivity(new Intent(getActivity(), PassengerDetailsActivity.class));
                    ActivityUtils.applyTransition(getActivity());
                }
            } else if (bookingState.getIsReturnTrip() == 3) {
                // The third leg and any state other than 1, 2 or 3 end at passenger details
                // without changing the state.
                thirdLegBooking.saveDroppingPoint("", 0, "", "");
                startActivity(new Intent(getActivity(), PassengerDetailsActivity.class));
                ActivityUtils.applyTransition(getActivity());
            } else {
                onwardBooking.saveDroppingPoint("", 0, "", "");
                startActivity(new Intent(getActivity(), PassengerDetailsActivity.class));
                ActivityUtils.applyTransition(getActivity());
            }
        }
    }

    /**
     * Looks up driving distances from userLatLng to the stops given by buildLatLngParam. It must
     * be built with that method's result so that the reply elements line up with measuredStops.
     */
    private class DistanceMatrixTask extends AsyncTask<String, Void, String> {
        String destinations;

        DistanceMatrixTask(String destinations) {
            this.destinations = destinations;
        }

        /**
         * The urls argument is not read; execute() is called with no arguments, and the
         * destinations come from the constructor.
         */
        protected String doInBackground(String... urls) {

            // Each run builds a client with 120-second connect, write and read timeouts, so a slow
            // lookup can hold the background thread for minutes.
            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(120, TimeUnit.SECONDS)
                    .writeTimeout(120, TimeUnit.SECONDS)
                    .readTimeout(120, TimeUnit.SECONDS)
                    .build();

            // The key is read through the context kept in onCreateView, so the task does not
            // need the fragment to be attached.
            Request request = new Request.Builder()
                    .url(AppConstants.MAPS_URL + "distancematrix/json?origins=" + userLatLng.latitude
                            + "," + userLatLng.longitude + "&destinations=" + destinations.replace("|", "%7C") +
                            "&sensor=false&mode=driving&key=" + context.getResources().getString(R.string.maps_api_key))
                    .build();
            // The call is synchronous, which is allowed here because doInBackground runs off the
            // main thread.
            try {
                Response response = httpClient.newCall(request).execute();
                // The response body is read into the shared distanceJson field. On IOException the
                // field is cleared.
                if (response != null && response.body() != null) {
                    // string() reads the whole body and closes it. The HTTP status is not checked:
                    // any body is kept, and onPostExecute decides whether it holds rows.
                    distanceJson = response.body().string();
                } else {
                    distanceJson = "";
                }
            } catch (IOException e) {
                e.printStackTrace();
                distanceJson = "";
            }
            // The same string is passed to onPostExecute as result, and onPostExecute reads the
            // field instead.
            return distanceJson;
        }

        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String result) {

            // parsing JSON
            try {
                // There is one origin, so the reply has a single row, and its elements are in the
                // same order as the destinations sent. An empty or non-JSON body throws
                // JSONException and shows the toast below.
                JSONArray jsonArray = new JSONObject(distanceJson).getJSONArray("rows");
                JSONArray object = jsonArray.getJSONObject(0).getJSONArray("elements");

                // Element i belongs to the i-th stop sent (stops without coordinates are not sent).
                // An element with no "distance" object leaves its stop unmeasured.
                for (int i = 0; i < object.length(); i++) {
                    // optJSONObject returns null when "distance" is missing or is not an object.
                    JSONObject jObject = object.getJSONObject(i).optJSONObject("distance");
                    if (jObject == null) {
                        measuredStops.get(i).setDistance("0.0");
                        measuredStops.get(i).setDistanceText("");
                        continue;
                    }
                    // getString also returns numeric values as text, for example 5200 becomes
                    // "5200", which Double.valueOf in the sort can parse.
                    String distanceValue = jObject.getString("value");
                    measuredStops.get(i).setDistance(distanceValue);
                    measuredStops.get(i).setDistanceText(jObject.getString("text"));
                }

                //sort with distance
                Collections.sort(stops, new Comparator<PickupPointResponse.PickupPoint>() {
                    public int compare(PickupPointResponse.PickupPoint o1, PickupPointResponse.PickupPoint o2) {
                        boolean m1 = !o1.getDistanceText().equals(""), m2 = !o2.getDistanceText().equals("");
                        if (m1 != m2) return m1 ? -1 : 1;
                        return Double.valueOf(o1.getDistance()).compareTo(Double.valueOf(o2.getDistance()));
                    }
                });
                // A copy of the click listener in onCreateView: edits to one copy do not reach the
                // other.
                adapter = new BoardingPointAdapter(getActivity(), stops, new BoardingPointAdapter.OnBoardingPointClickListener() {
                    @Override
                    public void onItemClick(PickupPointResponse.PickupPoint point, int pos) {
                        DroppingBoardingSelectionActivity.droppingIndex = point.getPickUpID();
                        for (int i = 0; i < stops.size(); i++) {
                            if (stops.get(i).getPickUpID().equals(point.getPickUpID())) {
                                stops.get(i).setRadioButton(1);
                            } else {
                                stops.get(i).setRadioButton(0);
                            }
                        }
                        DroppingBoardingSelectionActivity.droppingCountView.setText(point.getPickUpName());
                        adapter.notifyDataSetChanged();

                        // Saves to the same store as the listener in onCreateView: 3 to
                        // thirdLegBooking, 2 to returnBooking, and anything else to onwardBooking.
                        if (bookingState.getIsReturnTrip() == 3) {
                            thirdLegBooking.saveDroppingPoint(point.getPickUpName(), point.getPickUpID(), point.getPickUpName(), point.getPickUpAddress());
                        } else if (bookingState.getIsReturnTrip() == 2) {
                            returnBooking.saveDroppingPoint(point.getPickUpName(), point.getPickUpID(), point.getPickUpName(), point.getPickUpAddress());
                        } else if (bookingState.getIsReturnTrip() == 1) {
                            onwardBooking.saveDroppingPoint(point.getPickUpName(), point.getPickUpID(), point.getPickUpName(), point.getPickUpAddress());
                        } else {
                            onwardBooking.saveDroppingPoint(point.getPickUpName(), point.getPickUpID(), point.getPickUpName(), point.getPickUpAddress());
                        }
                        if (DroppingBoardingSelectionActivity.droppingIndex > 0 && DroppingBoardingSelectionActivity.boardingIndex > 0) {
                            if (bookingState.getIsReturnTrip() == 1) {
                                Intent intent = new Intent(getActivity(), AvailableRoutesActivityV2.class);
                                startActivity(intent);
                                ActivityUtils.applyTransition(getActivity());
                                bookingState.setIsReturnTrip(2);
                            } else if (bookingState.getIsReturnTrip() == 2) {
                                // In the state-2 case that is not multi-city stage 3, this copy
                                // opens passenger details and leaves the state as it is.
                                if (bookingState.isMultiCity() && bookingState.getNoOfMultiCityStage() == 3) {
                                    Intent intent = new Intent(getActivity(), AvailableRoutesActivityV2.class);
                                    startActivity(intent);
                                    ActivityUtils.applyTransition(getActivity());
                                    bookingState.setIsReturnTrip(3);
                                } else {
                                    Intent intent = new Intent(getActivity(), PassengerDetailsActivity.class);
                                    startActivity(intent);
                                    ActivityUtils.applyTransition(getActivity());
                                }
                            } else if (bookingState.getIsReturnTrip() == 3) {
                                Intent intent = new Intent(getActivity(), PassengerDetailsActivity.class);
                                startActivity(intent);
                                ActivityUtils.applyTransition(getActivity());
                            } else {
                                Intent intent = new Intent(getActivity(), PassengerDetailsActivity.class);
                                startActivity(intent);
                                ActivityUtils.applyTransition(getActivity());
                            }
                        } else if (DroppingBoardingSelectionActivity.droppingIndex <= 0) {
                            Toast.makeText(context, "Select DropOff Point", Toast.LENGTH_SHORT).show();
                        } else if (DroppingBoardingSelectionActivity.boardingIndex <= 0) {
                            Toast.makeText(context, "Select Pickup Point", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                // Attaches the re-sorted list, or no adapter if stops is empty.
                if (stops != null && stops.size() > 0) {
                    recyclerView.setAdapter(adapter);
                } else {
                    recyclerView.setAdapter(null);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // If the parse fails, the list and the adapter stay as they were before the
                // lookup; stops that were changed before the exception keep their new distances.
                Toast.makeText(context, "Unable to sort stops by distance", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
