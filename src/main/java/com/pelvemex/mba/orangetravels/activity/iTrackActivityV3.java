/*
 * Shows a booked bus on a Google map, together with the device location and the pickup or
 * destination stop. onCreate takes trackId from an intent extra or a link. Once location
 * permission is held, it calls fetchBusLocation and setupLocationUpdates. fetchBusLocation polls
 * the tracking API, and the number and status of the returned entries decide what happens: a
 * message, the pickup view, or a bus marker moving toward the destination stop. Routes come from
 * DirectionsTask chained into DirectionsParseTask, and distance and arrival time from
 * DistanceMatrixTask. These callbacks share the marker, point and flag fields, and a Handler
 * repeats the poll until a dialog or lifecycle method removes its callbacks.
 */
package com.pelvemex.mba.orangetravels.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import config.AppConstants;
import network.RetrofitClient;
import app.request.PnrRequest2;
import app.booking.session.AppPreferences;
import util2.ActivityUtils;
import util2.CrashHandler;
import util2.DirectionsJsonParser;
import util.LatLngInterpolator;
import util.LocationUtils;
import util.MarkerAnimation;
import util2.NetworkChecker;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.api.ApiInterface;
import com.pelvemex.mba.orangetravels.response.BusTrackingResponse;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static java.lang.Math.abs;
import static java.lang.Math.atan;
import static java.lang.Math.toDegrees;

/**
 * Tracks one booking's bus on a map. trackId identifies the booking, the server is polled at the
 * refresh interval it returns, and the device location, pickup or destination stop and a
 * Directions route are drawn. onCreate, the map callback onMapReady(...), location results and server
 * responses all share the fields below.
 */
public class iTrackActivityV3 extends AppCompatActivity implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {
    LocationManager locationManager;
    /**
     * Set by DirectionsParseTask from the first two entries of each parsed route path, so after a
     * parse they hold the values of the last route in the result.
     */
    private String totalDistance = "";
    private String totalDuration = "";
    /**
     * Built by the call icon click with the chosen tel: number and kept here so
     * onRequestPermissionsResult can start it, or reuse its data for ACTION_DIAL, once the
     * CALL_PHONE answer arrives.
     */
    private Intent callIntent;
    Button recenterButton; LinearLayout directionsLayout;

    TextView distanceText, timingText, busNumberText,serviceNumberText,croNameText, croTitleText;
    ImageView croCallIcon;
    RelativeLayout distanceTimeLayout;
    RadioGroup radioGroup;
    RadioButton busRadio, pickupRadio;
    /**
     * pickupMarker marks the stop taken from the server (pickup icon with one entry, destination
     * icon with two), busMarker marks the bus position, and currentLocationMarker marks the
     * device. googleMap.clear() removes all of them from the map while these fields keep pointing
     * at the removed markers.
     */
    Marker previousMarker, currentLocationMarker, pickupMarker, busMarker, originMarker;
    GoogleMap googleMap;
    /**
     * Created empty in onCreate and filled only by the first location fix with busMarker. Its
     * trimming code keeps at most one entry, so that a newer bus marker drops the older one from
     * the map.
     */
    ArrayList<Marker> markerList;
    /**
     * Replaced by each successful tracking response. The entry count selects the mode: with one
     * entry its status decides between message and pickup view; with two, entry 0 is the bus
     * position and entry 1 the destination stop.
     */
    List<BusTrackingResponse.BusTrackingItem> busInfoList;
    /**
     * originPoint is the latest bus position and previousOrigin the one before it, used for the
     * marker bearing. destinationPoint is the stop being routed to, and currentPoint the device
     * position.
     */
    LatLng originPoint, previousOrigin, destinationPoint, currentPoint;
    /**
     * Points of the most recently drawn route polyline. The two-entry response path tests the bus
     * position against it with LocationUtils.isOnPath to decide whether a new Directions request
     * is needed.
     */
    ArrayList<LatLng> routePoints;
    private ProgressDialog progressDialog;
    private Polyline routePolyline;
    Handler handler;
    /**
     * trackId is the identifier sent in every PnrRequest2. lastLatitude and lastLongitude record
     * the bus coordinates of the first response only, guarded by initialValuesSet.
     */
    String trackId,lastLongitude,lastLatitude;
    NetworkChecker networkChecker;
    private GoogleApiClient googleApiClient;
    private Location currentLocation;
    /**
     * Request code passed to the Play services error dialog; no result handling in this class
     * checks it.
     */
    private int playServicesRequestCode = 502;
    /**
     * shouldFitBounds makes the camera fit and origin marker in the two-entry view happen once.
     * firstLocationFix limits the heavy drawing in onLocationResult to the first location result.
     */
    boolean shouldFitBounds = true, isAutoTracking = true, firstLocationFix = true;
    /**
     * Written by DistanceMatrixTask.doInBackground and read back by its onPostExecute, so two
     * tasks running at once share this one field.
     */
    private String directionsResponse = "";
    /**
     * Replaced with a new client each time a DistanceMatrixTask runs in the background.
     */
    private OkHttpClient httpClient;
    AppPreferences sessionManager;
    /**
     * Set once the self-repeating poll has been posted, so later responses do not start a second
     * loop. onResume is the only shown place that posts the loop again after it has been removed.
     */
    boolean refreshScheduled = false;
    boolean routeReady = true;


    /**
     * Built when the activity object is constructed, before onCreate, so RetrofitClient must be
     * usable at that point.
     */
    private final ApiInterface apiService = RetrofitClient.getClient().create(ApiInterface.class);


    /**
     * Stores the map for all later drawing, even without permission. The my-location layer and
     * marker click listener are set up only if fine or coarse location permission is held, since
     * setMyLocationEnabled needs one of them. With neither, the empty branch leaves the map with
     * its default settings.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
        }else {
            if(this.googleMap!=null) {
                this.googleMap.setMyLocationEnabled(true);
                googleMap.setOnMarkerClickListener(this);
                this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);
                this.googleMap.getUiSettings().setCompassEnabled(false);
                this.googleMap.getUiSettings().setZoomControlsEnabled(false);
                this.googleMap.getUiSettings().setMapToolbarEnabled(false);
            }
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Returning false lets the map's default marker click behaviour run, so a tap still shows the
     * marker's info window.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    /**
     * Request code 1 here is the one passed to startResolutionForResult in requestLocationUpdates.
     * When the user accepts the location settings change, updates are requested again; a refusal
     * leaves updates off.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                requestLocationUpdates();
            }
        }
    }

    /**
     * Returns true only when Play services report SUCCESS. Otherwise it shows the resolution
     * dialog when the error is user-resolvable, or a toast when it is not, and returns false.
     * onCreate goes on to connect either way.
     */
    private boolean checkPlayServices() {
        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GoogleApiAvailability.getInstance().isUserResolvableError(resultCode)) {
                GoogleApiAvailability.getInstance().getErrorDialog(this, resultCode, playServicesRequestCode).show();
            } else {
                Toast.makeText(this, "This device is not supported.", Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        return true;
    }
    /** A class to parse a Google Directions response in JSON format */
    private class DirectionsParseTask extends AsyncTask<String, Integer, List<List<HashMap<String,String>>> >{
        String status;
        // Parsing the data in non-ui thread
        @Override
        protected List<List<HashMap<String,String>>> doInBackground(String... jsonData) {
            // Any exception, including JSON that will not parse (such as the empty string
            // downloadUrl returns on failure), is caught below and yields a null result.
            JSONObject jObject;
            List<List<HashMap<String,String>>> routes = null;
            try{
                jObject = new JSONObject(jsonData[0]);
                DirectionsJsonParser parser = new DirectionsJsonParser();
                status = parser.getStatus(jObject);
                // Starts parsing data
                if(status!=null && status.equalsIgnoreCase("OK")) {
                    routes = parser.parseRoutes(jObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return routes;
        }

        // Executes in UI thread, after the parsing process
        @Override
        protected void onPostExecute(List<List<HashMap<String,String>>> result) {
            try {
                // The dialog may already be dismissed or null when this runs after a later
                // refresh, so failures here are ignored.
                progressDialog.dismiss();
            }catch(Exception e) {

            }
            ArrayList<LatLng> points = null;
            PolylineOptions lineOptions = null;
            // Reset before the result is checked, so after a failed or empty parse routePoints is
            // an empty list and the previous polyline has been removed.
            routePoints = new ArrayList<>();
            if(routePolyline!=null){
                try {
                    routePolyline.remove();
                }catch (Exception e) {

                }
            }
            // Traversing through all the routes
            if(result!=null && result.size()>0) {
                try {
                    // Each pass replaces routePoints and lineOptions, so the polyline added after
                    // the loop holds only the last route's points. The distance and duration
                    // fields likewise end with the last route's values.
                    for (int i = 0; i < result.size(); i++) {
                        routePoints = new ArrayList<>();
                        lineOptions = new PolylineOptions();
                        points = new ArrayList<>();
                        // Fetching i-th route
                        List<HashMap<String, String>> path = result.get(i);
                        // Fetching all the points in i-th route
                        for (int j = 0; j < path.size(); j++) {
                            HashMap<String, String> point = path.get(j);
                            // Index 0 and index 1 of a path hold the distance and duration rather
                            // than a coordinate, and coordinates start at index 2. For example, a
                            // path of five maps yields three LatLng points.
                            if (j == 0) {    // Get distance from the list
                                totalDistance = point.get("distance");
                                continue;
                            } else if (j == 1) { // Get duration from the list
                                totalDuration = point.get("duration");
                                continue;
                            }
                            // A missing or non-numeric lat or lng throws here. The catch below
                            // then skips drawing while the old polyline stays removed.
                            double lat = Double.parseDouble(point.get("lat"));
                            double lng = Double.parseDouble(point.get("lng"));
                            LatLng position = new LatLng(lat, lng);
                            routePoints.add(position);
                        }
                        // Adding all the points in the route to LineOptions
                        lineOptions.addAll(routePoints);
                        lineOptions.width(10.0f);
                        lineOptions.color(Color.RED);
                    }
                    // Drawing polyline in the Google Map
                    routePolyline = googleMap.addPolyline(lineOptions);

                } catch (Exception e) {

                }
            }
        }
    }

    /** A method to download json data from url */
    private String downloadUrl(String strUrl) throws IOException{
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try{
            URL url = new URL(strUrl);
            // Creating an http connection to communicate with url
            urlConnection = (HttpURLConnection) url.openConnection();
            // Connecting to url
            urlConnection.connect();
            // Reading data from url
            iStream = urlConnection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
            StringBuffer sb  = new StringBuffer();
            String line = "";
            while( ( line = br.readLine())  != null){
                sb.append(line);
            }
            data = sb.toString();
            br.close();
        }catch(Exception e){
        }finally{
            // The streams are closed here whether or not reading succeeded; br.close() in the try
            // body is skipped on error, and closing iStream releases the same stream.
            if (iStream != null) iStream.close();
            if (urlConnection != null) urlConnection.disconnect();
        }
        return data;
    }

    /**
     * Returns a bearing in degrees, clockwise from north, from the quadrant of TO relative to FROM
     * and atan of longitude difference over latitude difference. For example, (0,0) to (1,1) gives
     * atan(1)=45, and (1,0) to (0,1) gives 90-45+90=135. Identical points fall into the third
     * branch with 0/0, giving NaN, which the caller tests for. The final -1 is reached only when a
     * coordinate is NaN, since every comparison is then false.
     */
    private float computeBearing(final LatLng FROM, LatLng TO) {
        final double LAT_DIFF = abs(FROM.latitude - TO.latitude);
        final double LONG_DIFF = abs(FROM.longitude - TO.longitude);
        if(FROM.latitude < TO.latitude  && FROM.longitude < TO.longitude ) {
            return (float) toDegrees(atan(LONG_DIFF / LAT_DIFF));
        }else if(FROM.latitude >= TO.latitude && FROM.longitude < TO.longitude ) {
            return (float) ((90 - toDegrees(atan(LONG_DIFF / LAT_DIFF))) + 90);
        }else if(FROM.latitude >= TO.latitude && FROM.longitude >= TO.longitude ){
            return (float) (toDegrees(atan(LONG_DIFF / LAT_DIFF)) + 180);
        }else if(FROM.latitude < TO.latitude && FROM.longitude >= TO.longitude ) {
            return (float) ((90 - toDegrees(atan(LONG_DIFF / LAT_DIFF))) + 270);
        }
        return -1;
    }

    /**
     * Records the newest fix and removes previousMarker if one is set. onLocationResult calls it
     * after every result, as the last step.
     */
    @Override
    public void onLocationChanged(Location location) {
        currentLocation = location;
        if (currentLocation != null && googleMap != null) {
            try {
                if (previousMarker != null) {
                    previousMarker.remove();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //getting directions url
    private String buildDirectionsUrl(LatLng start, LatLng end) {
        String str_origin = "origin=" + start.latitude + "," + start.longitude;
        String str_destination = "destination=" + end.latitude + "," + end.longitude;
        String sensor = "sensor=false";
        String parameters = str_origin + "&" + str_destination + "&" + sensor;
        String output = "json";
        return AppConstants.MAPS_URL + "directions/" + output + "?" + parameters+"&key="+getResources().
                getString(R.string.maps_api_key);
    }
    /**
     * Downloads the Directions JSON off the UI thread, then starts a DirectionsParseTask with the
     * body. A failed download passes "", which the parse task turns into a null result.
     */
    private class DirectionsTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params){
            // For storing data from web service
            String data = "";
            try {
                // Fetching the data from web service
                data = downloadUrl(params[0]);
            } catch (Exception e) {
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                DirectionsParseTask parserTask = new DirectionsParseTask();
                // Invokes the thread for parsing the JSON data
                parserTask.execute(result);
            }catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true without checking anything below API 23, or when context or permissions is null.
     * Otherwise it returns false at the first permission not granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The order here fixes the order of grantResults in onRequestPermissionsResult, which requires
     * both index 0 and index 1 to be granted.
     */
    private String[] locationPermissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * Created in setupLocationUpdates; onDestroy removes the callback held in locationCallback
     * from it.
     */
    FusedLocationProviderClient fusedLocationClient;
    private LocationCallback locationCallback;
    private LocationRequest locationRequest;


    /**
     * Contacts the device location settings to determine if they are adequate for the location request
     */
    private LocationSettingsRequest locationSettingsRequest;
    private SettingsClient settingsClient;

    /**
     * settingsClient, locationSettingsRequest and locationRequest must all be set before
     * requestLocationUpdates uses them, so that call comes last.
     */
    private void setupLocationUpdates() {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        settingsClient = LocationServices.getSettingsClient(this);
        locationRequest = new LocationRequest();
        // The interval is 100 ms and the fastest interval 500 ms, with high accuracy priority. The
        // same request object is checked against device settings and then used for the updates.
        locationRequest.setInterval(100);
        locationRequest.setFastestInterval(500);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        locationSettingsRequest = builder.build();
        requestLocationUpdates();

    }

    /**
     * Draws the pickup view for a single-entry response. It resets the bus text, shows either the
     * CRO from entry 0 or the customer care number, and then, only with a network and a device fix
     * whose latitude and longitude are both above zero, clears the map, marks device and pickup,
     * fits the camera, requests the route and the distance, and cancels the polling loop. The
     * first location fix calls it when the single entry has status "2".
     */
    private void showBusDetails() {

        try {
            serviceNumberText.setText("-");
            busNumberText.setText("Bus Not Schedule");
            // An empty or null CRO number switches the label to Customer Care and shows the
            // support number from preferences; the call icon's visibility is changed only in the
            // CRO case.
            if(busInfoList.get(0).getCRONumber()!=null && !busInfoList.get(0).getCRONumber().equals("")) {
                croCallIcon.setVisibility(View.VISIBLE);
                croTitleText.setText("CRO");
                croNameText.setText(busInfoList.get(0).getCROName() + " - " + busInfoList.get(0).getCRONumber());
            }else{
                croNameText.setText(sessionManager.getSupportNumber());
                croTitleText.setText("Customer Care");
            }
            if(networkChecker.isConnected()) {
                // Requiring both coordinates above zero means a fix at zero or negative latitude
                // or longitude skips all map drawing. Only the texts above are updated in that
                // case.
                if(currentLocation != null && (currentLocation.getLatitude() > 0 && currentLocation.getLongitude()>0)) {
                    googleMap.getUiSettings().setZoomControlsEnabled(true);
                    // clear() removes every marker and polyline from the map, so both branches
                    // below must add a new device marker rather than move the old one.
                    googleMap.clear();
                    currentPoint = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                    // Entry 0's latitude and longitude strings must parse as doubles; a failure is
                    // caught by the outer catch after the map has already been cleared.
                    destinationPoint = new LatLng(Double.parseDouble(
                            busInfoList.get(0).getLatitude()), Double.parseDouble(busInfoList.get(0).getLongitude()));
                    pickupMarker = googleMap.addMarker(new MarkerOptions().position(destinationPoint).title
                            (busInfoList.get(0).getPickupName()).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pickup)));
                    pickupMarker.showInfoWindow();

                    if (currentLocationMarker != null) {
                        currentLocationMarker = googleMap.addMarker(new MarkerOptions().position(new LatLng(currentLocation.getLatitude(),
                                currentLocation.getLongitude())).title("Current Location").icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_bus_map)));
                        currentLocationMarker.setPosition(currentPoint);
                    } else {
                        currentLocationMarker = googleMap.addMarker(new MarkerOptions().position(new LatLng(currentLocation.getLatitude(),
                                currentLocation.getLongitude())).title("Current Location").icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_bus_map)));
                        currentLocationMarker.setPosition(currentPoint);
                    }
                    ArrayList<Marker> markerList = new ArrayList<>();
                    markerList.add(currentLocationMarker);
                    markerList.add(pickupMarker);
                    // Padding in pixels around the bounds of the device and pickup markers.
                    // moveCamera jumps there and animateCamera then repeats the same update.
                    int padding = 120;
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    for (Marker marker : markerList) {
                        builder.include(marker.getPosition());
                    }
                    LatLngBounds bounds = builder.build();
                    CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
                    googleMap.moveCamera(cu);
                    googleMap.animateCamera(cu);
                    String url = buildDirectionsUrl(currentPoint, destinationPoint);
                    DirectionsTask downloadTask = new DirectionsTask();
                    // Start downloading json data from Google Directions API
                    downloadTask.execute(url);
                    // Origin and destination are passed as "lat,lng" strings; the two label
                    // strings are stored by the task but not read when the result is shown.
                    new DistanceMatrixTask(currentLocationMarker.getPosition().latitude + ","
                            + currentLocationMarker.getPosition().longitude,
                            destinationPoint.latitude + "," + destinationPoint.longitude,
                            "Current Location to" + busInfoList.get(0).getPickupName() + "Distance Is",
                            "Current Location to" + busInfoList.get(0).getPickupName() + "Approx Time Is").execute();

                    // Replaces any earlier listener. The marker fields are read when the layout is
                    // tapped, so the link uses whatever markers are current then, not at this
                    // moment.
                    directionsLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                    Uri.parse("http://maps.google.com/maps?saddr=" + currentLocationMarker.getPosition().latitude
                                            + "," + currentLocationMarker.getPosition().longitude + "&daddr="
                                            + pickupMarker.getPosition().latitude + "," + pickupMarker.getPosition().longitude));
                            intent.setPackage("com.google.android.apps.maps");
                            startActivity(intent);
                        }
                    });
                    // Removes every pending callback, including the self-reposting poll, so the
                    // pickup view stops the live refresh. refreshScheduled stays true, so a later
                    // response does not restart it.
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                        handler.removeCallbacks(null);
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only paths starting with /Bus-Tracker.aspx set trackId; other paths leave it as it was. A
     * missing T parameter also leaves it, because decodeTrackId needs a non-null string. trackId ends up
     * as the decimal form, for example "AAbA" becomes "1728".
     */
    private void parseDeepLink(Uri uri) {
        String path = uri.getPath();
        // Check if the URL contains "Bus-Tracker.aspx"
        if (path != null && path.startsWith("/Bus-Tracker.aspx")) {
            // Retrieve the value of the query parameter "T"
            String encodedValue = uri.getQueryParameter("T");
            // Decode the value assuming it is encoded with base 64
            if (encodedValue != null)
                trackId = String.valueOf(decodeTrackId(encodedValue, 64));
        }
    }

    /**
     * Strips leading 'A' characters, which have index 0 and add nothing, then sums each
     * character's index times base raised to its position from the right. For example, "BA" gives
     * 1*64 + 0 = 64. A character outside BASE_CHARS has index -1 and subtracts, and int arithmetic
     * wraps silently once the sum passes 2^31-1, which a six-character value can do.
     */
    private int decodeTrackId(String encodedTrackId, int base) {
        encodedTrackId = encodedTrackId.replaceAll("^A+", "");
        // Define characters used for decoding
        final String BASE_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";

        int decodedNumber = 0;
        for (int i = 0; i <= encodedTrackId.length() - 1; i++) {
            char currentChar = encodedTrackId.charAt(i);
            int currentCharIndex = BASE_CHARS.indexOf(currentChar);
            decodedNumber += currentCharIndex * power(base, encodedTrackId.length() - (i + 1));
        }
        return decodedNumber;
    }

    /**
     * Integer power by repeated squaring: each set bit of exponent multiplies the matching square
     * into result. For example, power(64, 2) skips bit 0, squares base to 4096, and then at bit 1
     * sets result to 4096. Results beyond int range wrap without error.
     */
    private int power(int base, int exponent) {
        int result = 1;
        while (exponent != 0) {
            // Check if last bit is set
            if ((exponent & 1) == 1) {
                result = result * base;
            }
            base = base * base;
            exponent >>= 1;
        }
        return result;
    }

    //api call
    private void fetchBusLocation(PnrRequest2 pnrRequest) {
        apiService.GPS_TrackBusLocationWithPickUp(pnrRequest).
                enqueue(new Callback<BusTrackingResponse>() {
            @Override
            public void onResponse(Call<BusTrackingResponse> call, Response<BusTrackingResponse> response) {

                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                } catch (Exception ignored) {
                }
                if(response.isSuccessful() && response.body()!=null) {
                    if(response.body().getStatus()==1) {
                        if(response.body().getData()!=null && response.body().getData().size()>0) {
                            busInfoList = response.body().getData();
                            if (busInfoList != null && busInfoList.size() > 0) {
                                // Only the first response with data records its coordinates; later
                                // polls leave lastLatitude and lastLongitude unchanged.
                                if(!initialValuesSet) {
                                    lastLatitude = busInfoList.get(0).getLatitude();
                                    lastLongitude = busInfoList.get(0).getLongitude();
                                    initialValuesSet = true;
                                }
                                // The loop starts only when entry 0's status is neither "0" nor
                                // "2". getStatus() must not be null, or equals throws inside this
                                // callback.
                                if (!busInfoList.get(0).getStatus().equals("0")
                                        && !busInfoList.get(0).getStatus().equals("2")) {
                                    if(!refreshScheduled) {
                                        // The Handler binds to the looper of the thread running
                                        // this callback. The same field is replaced if onResume
                                        // never ran first, and every cancel path clears this one
                                        // object.
                                        handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                PnrRequest2 pnrRequest = new PnrRequest2(trackId,
                                                        sessionManager.getAndroidId(),
                                                        sessionManager.getAppOsVer(),
                                                        String.valueOf(sessionManager.getUserId()),
                                                        "orangetravels",
                                                        sessionManager.getVersionName(),
                                                        sessionManager.getAppVersionCode(),
                                                        2, AppConstants.API_KEY);
                                                fetchBusLocation(pnrRequest);
                                                // Reposts itself after each request with the
                                                // interval read from the current busInfoList, so a
                                                // changed server interval applies from the next
                                                // cycle. The value is a delay in milliseconds and
                                                // must parse as an int.
                                                handler.postDelayed(this,
                                                        Integer.parseInt(busInfoList.get(0).getRefreshInterval()));

                                            }
                                        }, Integer.parseInt(busInfoList.get(0).getRefreshInterval()));
                                        refreshScheduled=true;
                                    }
                                }
                            }
                            // Status "0" with one entry ends tracking: the dialog cannot be
                            // cancelled, and its button stops polling and closes the activity.
                            if (busInfoList != null && busInfoList.size() == 1 && busInfoList.get(0).getStatus().equals("0")) {
                                if (!isFinishing()) {
                                    new AlertDialog.Builder(iTrackActivityV3.this).setTitle("Journey Information")
                                            .setMessage(busInfoList.get(0).getMessage()).setCancelable(false).setPositiveButton(android.R.string.yes,
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog,
                                                                            int which) {
                                                            if (handler != null) {
                                                                handler.removeCallbacksAndMessages(null);
                                                                handler.removeCallbacks(null);
                                                            }
                                                            finish();
                                                        }

                                                    }).setIcon(R.mipmap.ic_launcher).show();
                                }
                            } else if (busInfoList != null && busInfoList.size() == 1 && busInfoList.get(0).getStatus().equals("2")){
                                if (!isFinishing()) {
                                    new AlertDialog.Builder(iTrackActivityV3.this).setTitle("Journey Information")
                                            .setMessage(busInfoList.get(0).getMessage()).setCancelable(false).setPositiveButton(android.R.string.yes,
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog,
                                                                            int which) {
                                                            if (handler != null) {
                                                                handler.removeCallbacksAndMessages(null);
                                                                handler.removeCallbacks(null);
                                                            }
                                                        }

                                                    }).setIcon(R.mipmap.ic_launcher).show();
                                }
                                try {
                                    serviceNumberText.setText("-");
                                    busNumberText.setText("Bus Not Schedule");
                                    if(busInfoList.get(0).getCRONumber()!=null && !busInfoList.get(0).getCRONumber().equals("")) {
                                        croCallIcon.setVisibility(View.VISIBLE);
                                        croTitleText.setText("CRO");
                                        croNameText.setText(busInfoList.get(0).getCROName()+ " - " + busInfoList.get(0).getCRONumber());
                                    }else{
                                        croNameText.setText(sessionManager.getSupportNumber());
                                        croTitleText.setText("Customer Care");
                                    }
                                    if(networkChecker.isConnected()) {
                                        if(currentLocation != null && (currentLocation.getLatitude() > 0 && currentLocation.getLongitude()>0)) {
                                            googleMap.getUiSettings().setZoomControlsEnabled(true);
                                            googleMap.clear();
                                            currentPoint = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                                            destinationPoint = new LatLng(Double.parseDouble(
                                                    busInfoList.get(0).getLatitude()), Double.parseDouble(busInfoList.get(0).getLongitude()));
                                            pickupMarker = googleMap.addMarker(new MarkerOptions().position(destinationPoint).title
                                                    (busInfoList.get(0).getPickupName()).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pickup)));
                                            pickupMarker.showInfoWindow();

                                            if (currentLocationMarker != null) {
                                                currentLocationMarker = googleMap.addMarker(new MarkerOptions().position(new LatLng(currentLocation.getLatitude(),
                                                        currentLocation.getLongitude())).title("Current Location").icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_bus_map)));
                                                currentLocationMarker.setPosition(currentPoint);
                                            } else {
                                                currentLocationMarker = googleMap.addMarker(new MarkerOptions().position(new LatLng(currentLocation.getLatitude(),
                                                        currentLocation.getLongitude())).title("Current Location").icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_bus_map)));
                                                currentLocationMarker.setPosition(currentPoint);
                                            }
                                            ArrayList<Marker> markerList = new ArrayList<>();
                                            markerList.add(currentLocationMarker);
                                            markerList.add(pickupMarker);
                                            int padding = 120;
                                            LatLngBounds.Builder builder = new LatLngBounds.Builder();
                                            for (Marker marker : markerList) {
                                                builder.include(marker.getPosition());
                                            }
                                            LatLngBounds bounds = builder.build();
                                            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
                                            googleMap.moveCamera(cu);
                                            googleMap.animateCamera(cu);
                                            String url = buildDirectionsUrl(currentPoint, destinationPoint);
                                            DirectionsTask downloadTask = new DirectionsTask();
                                            // Start downloading json data from Google Directions API
                                            downloadTask.execute(url);
                                            new DistanceMatrixTask(currentLocationMarker.getPosition().latitude + ","
                                                    + currentLocationMarker.getPosition().longitude,
                                                    destinationPoint.latitude + "," + destinationPoint.longitude,
                                                    "Current Location to" + busInfoList.get(0).getPickupName() + "Distance Is",
                                                    "Current Location to" + busInfoList.get(0).getPickupName() + "Approx Time Is").execute();

                                            directionsLayout.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                                            Uri.parse("http://maps.google.com/maps?saddr=" + currentLocationMarker.getPosition().latitude
                                                                    + "," + currentLocationMarker.getPosition().longitude + "&daddr="
                                                                    + pickupMarker.getPosition().latitude + "," + pickupMarker.getPosition().longitude));
                                                    intent.setPackage("com.google.android.apps.maps");
                                                    startActivity(intent);
                                                }
                                            });
                                            if (handler != null) {
                                                handler.removeCallbacksAndMessages(null);
                                                handler.removeCallbacks(null);
                                            }
                                        }
                                    }

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }else {
                                // Status "1" with a single entry means no bus position arrived
                                // yet; the dialog stops polling and closes the activity. The first
                                // location fix shows the same dialog when it sees this state.
                                if (busInfoList != null && busInfoList.size() == 1 && busInfoList.get(0).getStatus().equals("1")) {
                                    if (!isFinishing()) {
                                        new AlertDialog.Builder(iTrackActivityV3.this).setTitle("Journey Information")
                                                .setMessage("There Is Technical Issue Try Again After Some Time").setCancelable(false).setPositiveButton(android.R.string.yes,
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog,
                                                                                int which) {
                                                                if (handler != null) {
                                                                    handler.removeCallbacksAndMessages(null);
                                                                    handler.removeCallbacks(null);
                                                                }
                                                                finish();
                                                            }

                                                        }).setIcon(R.mipmap.ic_launcher).show();
                                    }
                                } else
                                    if (busInfoList != null && busInfoList.size() == 2) {
                                        serviceNumberText.setText(busInfoList.get(0).getRouteScheduleCode());
                                        busNumberText.setText(busInfoList.get(0).getHeaderDetail());
                                        if(busInfoList.get(1).getCRONumber()!=null && !busInfoList.get(1).getCRONumber().equals("")) {
                                            croCallIcon.setVisibility(View.VISIBLE);
                                            croTitleText.setText("CRO");
                                            croNameText.setText(busInfoList.get(1).getCROName()+ " - " + busInfoList.get(1).getCRONumber());
                                        }else{
                                            croNameText.setText(sessionManager.getSupportNumber());
                                            croTitleText.setText("Customer Care");
                                        }
                                        try {
                                            if (networkChecker.isConnected()) {
                                                // The radio group is hidden and the distance panel
                                                // is pinned to the bottom of its parent, and the
                                                // device marker is removed, because this view shows
                                                // bus and stop only.
                                                radioGroup.setVisibility(View.GONE);
                                                if(currentLocationMarker!=null)
                                                currentLocationMarker.remove();
                                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) distanceTimeLayout.getLayoutParams();
                                                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                                distanceTimeLayout.setLayoutParams(params);
                                                googleMap.getUiSettings().setZoomControlsEnabled(true);
                                                // The previous bus position is kept before
                                                // originPoint is replaced, so computeBearing below
                                                // can turn the marker in the direction of travel. On
                                                // the first response previousOrigin stays null and
                                                // no rotation is set.
                                                if(originPoint!=null)
                                                    previousOrigin = originPoint;
                                                originPoint = new LatLng(Double.parseDouble(
                                                        busInfoList.get(0).getLatitude()), Double.parseDouble(busInfoList.get(0).getLongitude()));
                                                destinationPoint = new LatLng(Double.parseDouble(
                                                        busInfoList.get(1).getLatitude()), Double.parseDouble(busInfoList.get(1).getLongitude()));

                                                // Tapping recentres on the latest originPoint at
                                                // zoom 12.5; a position with either coordinate
                                                // exactly 0.0 is ignored.
                                                recenterButton.setVisibility(View.VISIBLE);
                                                recenterButton.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        if(originPoint.longitude !=0.0 && originPoint.latitude!=0.0) {
                                                            CameraPosition cameraPosition = new CameraPosition.Builder()
                                                                    .target(new LatLng(originPoint.latitude, originPoint.longitude)) // Set the new center coordinates
                                                                    .zoom(12.5f)
                                                                    .build();
                                                            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                                                        }
                                                    }
                                                });

                                                // A new destination marker is added on every poll
                                                // without removing the previous one from the map.
                                                pickupMarker = googleMap.addMarker(new MarkerOptions().position(destinationPoint).title(busInfoList.get(1).getPickupName()).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_destination)));
                                                pickupMarker.showInfoWindow();
                                                // Distance and arrival time are measured from the
                                                // bus position to the destination stop, not from the
                                                // device.
                                                new DistanceMatrixTask(originPoint.latitude + "," + originPoint.longitude,
                                                        pickupMarker.getPosition().latitude + "," + pickupMarker.getPosition().longitude, "Current Location to" + busInfoList.get(1).getPickupName() + "Distance Is", "Current Location to" + busInfoList.get(1).getPickupName() + "Approx Time Is").execute();
                                                // Drawing marker

                                                    if (busMarker == null) {
                                                        // The bus marker is created once, on the first
                                                        // two-entry response or the first location fix.
                                                        // Later polls move it with MarkerAnimation rather
                                                        // than adding a new one.
                                                        busMarker = googleMap.addMarker(new MarkerOptions().position(originPoint).title(busInfoList.get(0).getPickupName()).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_bus_icon)));
                                                    }
                                                    MarkerAnimation.rotateMarker(busMarker, originPoint, new LatLngInterpolator.Linear());
                                                    float bearing = -1;
                                                    if (previousOrigin != null) {
                                                        bearing = computeBearing(previousOrigin, originPoint);
                                                        // computeBearing yields NaN when the bus has not
                                                        // moved since the last poll; the rotation and anchor
                                                        // are then left as they were.
                                                        if (!Float.isNaN(bearing)) {
                                                            busMarker.setRotation(bearing);
                                                            busMarker.setAnchor(0.5f, 0.5f);
                                                        }
                                                    }
                                                // A new route is requested only when the bus lies
                                                // more than the given tolerance of 15 from the
                                                // current routePoints, which avoids a Directions
                                                // call on every poll.
                                                if(!LocationUtils.isOnPath(routePoints, originPoint, 15)){
                                                    // redraw the route only if the bus is off the current path
                                                    String url = buildDirectionsUrl(originPoint, destinationPoint);
                                                    DirectionsTask downloadTask = new DirectionsTask();
                                                    downloadTask.execute(url);
                                                }
                                                // The same one-time step as in
                                                // requestLocationUpdates. Only the stop goes into
                                                // the bounds here, so they collapse to that single
                                                // point. originMarker is taken from
                                                // busMarker, created by the first location
                                                // fix or just above.
                                                if(shouldFitBounds){
                                                    ArrayList<Marker> markerList = new ArrayList<>();
                                                    markerList.add(pickupMarker);
                                                    originMarker = busMarker;
                                                    int padding = 120;
                                                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                                                    for (Marker marker : markerList) {
                                                        builder.include(marker.getPosition());
                                                    }
                                                    LatLngBounds bounds = builder.build();
                                                    CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
                                                    googleMap.moveCamera(cu);
                                                    googleMap.animateCamera(cu);
                                                    String url = buildDirectionsUrl(originPoint, destinationPoint);
                                                    DirectionsTask downloadTask = new DirectionsTask();
                                                    // Start downloading json data from Google Directions API
                                                    downloadTask.execute(url);
                                                    googleMap.addMarker(new MarkerOptions().position(originMarker.getPosition()).title
                                                            ("Origin").icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_origin))).showInfoWindow();
                                                    shouldFitBounds = false;
                                                }


                                                // Opens navigation in the Maps app from the device
                                                // marker to the bus marker. currentLocationMarker
                                                // was removed from the map above but still supplies
                                                // its last position here.
                                                directionsLayout.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                                                Uri.parse("http://maps.google.com/maps?saddr=" +
                                                                        currentLocationMarker.getPosition().latitude
                                                                        + "," + currentLocationMarker.getPosition().longitude + "&daddr=" +
                                                                        busMarker.getPosition().latitude + "," + busMarker.getPosition().longitude));
                                                        intent.setPackage("com.google.android.apps.maps");
                                                        startActivity(intent);
                                                    }
                                                });
                                                // markerList here is the field, not the local
                                                // declared inside the shouldFitBounds block above.
                                                // When it holds two markers, the older one at index
                                                // 0 gets its remove() call and is dropped, so at most one
                                                // entry remains.
                                                if (markerList != null && markerList.size() > 0) {
                                                    if (markerList.size() == 2) {
                                                        markerList.get(0).remove();
                                                        markerList.remove(0);
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                            }
                        }
                    }
                    else{
                        // A response with a status other than 1 shows its message in a dismissable
                        // dialog, unless the message is empty or the activity is finishing.
                        // getMessage() must not be null here.
                        if (!response.body().getMessage().equals("") && !iTrackActivityV3.this.isFinishing()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(iTrackActivityV3.this);
                            builder.setMessage(response.body().getMessage()).setCancelable(false)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<BusTrackingResponse> call, Throwable t) {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                } catch (Exception ignored) {
                }
                Intent intent = new Intent(iTrackActivityV3.this, InternetErrorActivity.class);
                startActivity(intent);

            }
        });
    }
    /**
     * Set by the first response with data so that lastLatitude and lastLongitude keep the first
     * reported position.
     */
    boolean initialValuesSet = false;

    /** A class to fetch the driving distance and time and show them */
    private class DistanceMatrixTask extends AsyncTask<String, Void, String> {
        String distanceLabel, timeLabel;
        String origin, destination;


        DistanceMatrixTask(String origin, String destination, String distanceLabel, String timeLabel) {
            this.origin = origin;
            this.destination = destination;
            this.timeLabel = timeLabel;
            this.distanceLabel = distanceLabel;
        }

        @Override
        protected String doInBackground(String... params) {

            // Each run builds its own client with 120-second connect, write and read timeouts, and
            // stores it in the shared httpClient field.
            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(120, TimeUnit.SECONDS).writeTimeout(120, TimeUnit.SECONDS)
                    .readTimeout(120, TimeUnit.SECONDS).build();

            // Origin and destination go into the query unencoded; this works because they are
            // plain "lat,lng" strings built from doubles.
            String url = AppConstants.MAPS_URL + "distancematrix/json?origins=" + origin + "&destinations=" + destination + "&" +
                    "sensor=false&mode=driving&key=" + getResources().getString(R.string.maps_api_key);

            Request request = new Request.Builder().url(url).build();

            try {
                okhttp3.Response response = httpClient.newCall(request).execute();
                if (response != null && response.body() != null) {
                    // The body is read once and kept in the shared field. An IOException leaves it
                    // empty, and JSONObject then fails on "" in onPostExecute.
                    directionsResponse = response.body().string();
                } else {
                    // no body in the response
                    directionsResponse = "";
                }
            } catch (IOException e) {
                e.printStackTrace();
                directionsResponse = "";
            }

            //return a string which return by the server
            return directionsResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            JSONObject jsonObject = null;
            try {
                // Parses the shared directionsResponse field, which doInBackground set to the same
                // string it returned as result.
                jsonObject = new JSONObject(directionsResponse);


            String distance = "", duration = "";
            try {
                // Only the first row and its first element are read, matching the single origin
                // and destination in the request. A missing key throws JSONException and leaves
                // both text views unchanged.
                JSONArray rows = jsonObject.getJSONArray("rows");
                JSONObject row = rows.getJSONObject(0);
                JSONArray elements = row.getJSONArray("elements");
                JSONObject leg = elements.getJSONObject(0);
                JSONObject d = leg.getJSONObject("distance");
                JSONObject t = leg.getJSONObject("duration");
                distance = d.getString("value");
                String dt = d.getString("text");
                String s = t.getString("value");
                duration = t.getString("text");
                if (s != null && !s.equals("")) {
                    Calendar cal = Calendar.getInstance();
                    // The duration value is in seconds and integer division drops the remainder.
                    // For example, 3725 s gives 62 minutes, and the arrival time is now plus 62
                    // minutes. Below 1440 minutes, one day, the line reads like "12.3 km • 05:42
                    // PM"; from a day on, the date is added before the time.
                    int mins = Integer.parseInt(s) / 60;
                    cal.add(Calendar.MINUTE, mins);
                    SimpleDateFormat format1 = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                    SimpleDateFormat format2 = new SimpleDateFormat("hh:mm aa",Locale.getDefault());
                    String time = format2.format(cal.getTime());
                    if(mins <1440) {
                        distanceText.setText(dt + " \u2022 " + time);
                    } else {
                        distanceText.setText(dt + " " + "\u2022" + " " + format1.format(cal.getTime()) + " " + "-" + " " + time);
                    }
                }
                // The Directions text for the duration is shown as given by the service, for
                // example "1 hour 2 mins".
                timingText.setText(duration);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * Checks the device location settings against locationSettingsRequest, so setupLocationUpdates
     * must have set the settings client, request and fused client first. On success it registers a
     * new LocationCallback on the calling thread's looper; on a resolvable failure it asks the
     * user to change settings, and the answer comes back through onActivityResult.
     */
    private void requestLocationUpdates() {
        settingsClient.checkLocationSettings(locationSettingsRequest).addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
            @SuppressLint("MissingPermission")
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                // Request location updates
                fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback = new LocationCallback() {

                    @Override
                    public void onLocationResult(LocationResult locationResult) {
                        // Each result either creates the device marker, when there is none yet, or
                        // moves the existing one. Both need the map to be ready.
                        currentLocation = locationResult.getLastLocation();
                        if (googleMap != null && currentLocation != null && currentLocationMarker == null) {
                            currentLocationMarker = googleMap.addMarker(new MarkerOptions()
                                    .position(new LatLng(currentLocation.getLatitude(),
                                            currentLocation.getLongitude()))
                                    .title("Current Location")
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_bus_map)));
                            currentLocationMarker.showInfoWindow();
                        } else if (googleMap != null && currentLocation != null) {
                            currentLocationMarker.setPosition(new LatLng(currentLocation.getLatitude(),
                                    currentLocation.getLongitude()));
                        }
                    // This block runs only for the first location result once the map is ready,
                    // because firstLocationFix is cleared at its end. Later results only move the
                    // device marker and call onLocationChanged.
                    if (firstLocationFix && currentLocation != null && googleMap != null) {
                            // On the first fix the device marker is removed and added again at the
                            // same position, leaving exactly one marker for the device.
                            currentPoint = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                        if (currentLocationMarker != null) {
                            currentLocationMarker.remove();
                            currentLocationMarker = googleMap.addMarker(new MarkerOptions().position(new LatLng(currentLocation.getLatitude(),
                                    currentLocation.getLongitude())).title("Current Location").icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_bus_map)));
                            currentLocationMarker.setPosition(currentPoint);
                        } else {
                            currentLocationMarker = googleMap.addMarker(new MarkerOptions().position(new LatLng(currentLocation.getLatitude(),
                                    currentLocation.getLongitude())).title("Current Location").icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_bus_map)));
                            currentLocationMarker.setPosition(currentPoint);
                        }
                        // If the server has already answered with a single entry of status "1",
                        // the same closing dialog as in fetchBusLocation is shown here.
                        if (busInfoList != null && busInfoList.size() == 1 && busInfoList.get(0).getStatus().equals("1")) {
                            new AlertDialog.Builder(iTrackActivityV3.this).setTitle("Journey Information")
                                    .setMessage("There Is Technical Issue Try Again After Some Time").setCancelable(false).setPositiveButton(android.R.string.yes,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog,
                                                                    int which) {
                                                    if (handler != null) {
                                                        handler.removeCallbacksAndMessages(null);
                                                        handler.removeCallbacks(null);
                                                    }
                                                    finish();
                                                }

                                            }).setIcon(R.mipmap.ic_launcher).show();
                        }
                        // When busInfoList is still null because the server has not answered,
                        // neither branch runs, yet firstLocationFix is cleared below. The
                        // first-fix drawing then never happens for this session.
                        if (busInfoList != null && busInfoList.size() == 1 && busInfoList.get(0).getStatus().equals("2")) {
                            showBusDetails();
                        }else if(busInfoList!=null && busInfoList.size()==2){
                            // Update the map to show the tracked location

                            try {
                                if (networkChecker.isConnected() && currentLocation != null) {
                                        if (currentLocation.getLatitude() > 0 && currentLocation.getLongitude() > 0) {
                                        googleMap.getUiSettings().setZoomControlsEnabled(true);

                                            // Entry 0 is the bus and entry 1 the stop, as in
                                            // fetchBusLocation; non-numeric coordinates throw and
                                            // are caught below.
                                            originPoint = new LatLng(Double.parseDouble(
                                                    busInfoList.get(0).getLatitude()), Double.parseDouble(busInfoList.get(0).getLongitude()));
                                            destinationPoint = new LatLng(Double.parseDouble(
                                                    busInfoList.get(1).getLatitude()), Double.parseDouble(busInfoList.get(1).getLongitude()));
                                            if (originPoint != null) {
                                                previousOrigin = originPoint;
                                                busMarker = googleMap.addMarker(new MarkerOptions().position(originPoint).title(busInfoList.get(0).getPickupName()).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_bus_icon)));
                                                // The new bus marker goes into the field list so the
                                                // trim below can drop the oldest marker from the
                                                // map.
                                                markerList.add(busMarker);
                                            }
                                            if (destinationPoint != null) {
                                                pickupMarker = googleMap.addMarker(new MarkerOptions().position(destinationPoint).title(busInfoList.get(1).getPickupName()).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_destination)));
                                                pickupMarker.showInfoWindow();
                                            }
                                            new DistanceMatrixTask(originPoint.latitude + "," + originPoint.longitude, pickupMarker.getPosition().latitude + "," + pickupMarker.getPosition().longitude, "Current Location to" + busInfoList.get(1).getPickupName() + "Distance Is", "Current Location to" + busInfoList.get(1).getPickupName() + "Approx Time Is").execute();
                                        recenterButton.setVisibility(View.VISIBLE);
                                        recenterButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (originPoint.longitude != 0.0 && originPoint.latitude != 0.0) {
                                                    CameraPosition cameraPosition = new CameraPosition.Builder()
                                                            .target(new LatLng(originPoint.latitude, originPoint.longitude)) // Set the new center coordinates
                                                            .zoom(12.5f)
                                                            .build();
                                                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                                                }
                                            }
                                        });

                                        // Unlike the response path, both the stop and the bus go
                                        // into the bounds here, so the camera frames the whole
                                        // distance between them. The Origin marker is dropped at
                                        // the bus's first position and shouldFitBounds is cleared
                                        // so it happens once.
                                        if (shouldFitBounds) {
                                            ArrayList<Marker> markerList = new ArrayList<>();
                                            markerList.add(pickupMarker);
                                            markerList.add(busMarker);
                                            originMarker = busMarker;
                                            int padding = 120;
                                            LatLngBounds.Builder builder = new LatLngBounds.Builder();
                                            for (Marker marker : markerList) {
                                                builder.include(marker.getPosition());
                                            }
                                            LatLngBounds bounds = builder.build();
                                            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
                                            googleMap.moveCamera(cu);
                                            googleMap.animateCamera(cu);
                                            String url = buildDirectionsUrl(originPoint, destinationPoint);
                                            DirectionsTask downloadTask = new DirectionsTask();
                                            // Start downloading json data from Google Directions API
                                            downloadTask.execute(url);
                                            googleMap.addMarker(new MarkerOptions().position(originMarker.getPosition()).title
                                                    ("Origin").icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_origin))).showInfoWindow();
                                            shouldFitBounds = false;
                                        }

                                        // This is the field list, to which busMarker was
                                        // just added. When two entries are present it keeps only
                                        // the newest, the same way fetchBusLocation does.
                                        if (markerList != null && markerList.size() > 0) {
                                            if (markerList.size() == 2) {
                                                markerList.get(0).remove();
                                                markerList.remove(0);
                                            }
                                        }
                                    }

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Cleared after the first result with the map ready, whatever branch ran,
                        // so later results only move the device marker.
                        firstLocationFix = false;
                    }
                    // Runs for every result, after the first-fix block, so currentLocation and
                    // previousMarker handling stay in step with the marker updates above.
                    onLocationChanged(locationResult.getLastLocation());
                }
        },
                Looper.myLooper());
            }
                })
                .addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // The failure is cast to ApiException unconditionally. Only RESOLUTION_REQUIRED is
                // acted on, by showing the system dialog under request code 1; other status codes
                // leave location updates off.
                int statusCode = ((ApiException) e).getStatusCode();
                switch (statusCode) {
                    case CommonStatusCodes.RESOLUTION_REQUIRED:
                        try {

                            ResolvableApiException rae = (ResolvableApiException) e;
                            rae.startResolutionForResult(iTrackActivityV3.this, 1);
                        } catch (IntentSender.SendIntentException si) {

                        }
                        break;
                }
            }
        });
    }

    /**
     * Shows a dialog that cannot be cancelled, and its only button closes the activity.
     */
    private void showPermissionError(String msg) {
        new android.app.AlertDialog.Builder(this)
                .setTitle("Permission Request")
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                finish();
                            }

                        })
                .setIcon(R.mipmap.ic_launcher)
                .show();


    }

    /**
     * Builds and connects a GoogleApiClient with the location API. Its connection callbacks in
     * this class are empty, so location data comes only through the fused client.
     */
    protected synchronized void connectGoogleApi() {
        googleApiClient = new GoogleApiClient.Builder(iTrackActivityV3.this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        googleApiClient.connect();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        Intent intent;
        // 501 is the code onCreate uses for the location permissions. Both must be granted, in the
        // order of locationPermissions, before the loading dialog is shown, the first request is
        // sent and location updates are set up; otherwise the permission dialog closes the
        // activity.
        if (requestCode == 501) {
            if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                //Permissions get successfully
                try {
                    progressDialog = new ProgressDialog(iTrackActivityV3.this);
                    progressDialog.setMessage("Loading...");// Setting Message
                    progressDialog.setCancelable(false);
                    progressDialog.setIndeterminate(true); // Progress Dialog Style Spinner
                    progressDialog.show(); // Display Progress Dialog
                } catch (Exception ignored) {
                }
                PnrRequest2 pnrRequest = new PnrRequest2(trackId,
                        sessionManager.getAndroidId(),
                        sessionManager.getAppOsVer(),
                        String.valueOf(sessionManager.getUserId()),
                        "orangetravels",
                        sessionManager.getVersionName(),
                        sessionManager.getAppVersionCode(),2, AppConstants.API_KEY);
                fetchBusLocation(pnrRequest);
                setupLocationUpdates();

            } else {
                showPermissionError("location permissions not granted");
            }

        } else if (requestCode == 1) {
            // Code 1 is used here only for CALL_PHONE, a single permission, so this loop runs
            // once. A denial falls back to ACTION_DIAL with the same number, which opens the
            // dialer without needing the permission.
            for (int permission : grantResults) {
                if (permission == PackageManager.PERMISSION_GRANTED) {
                    startActivity(callIntent);
                } else {
                    intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(callIntent.getData());
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Asks before leaving. Yes stops polling and finishes; No only dismisses the dialog.
     */
    @Override
    public void onBackPressed() {
        new android.app.AlertDialog.Builder(iTrackActivityV3.this)
                .setTitle("iTrack")
                .setMessage("Are You Sure Want To Exit ?")
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                if (handler != null) {
                                    handler.removeCallbacksAndMessages(null);
                                    handler.removeCallbacks(null);
                                }
                                finish();
                            }

                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }

                        })
                .setIcon(R.mipmap.ic_launcher)
                .show();
    }

    /**
     * Sets up views and listeners, resolves trackId, asks for the map asynchronously, and then
     * starts tracking. When location permission is missing on API 23+, the start is deferred to
     * onRequestPermissionsResult; otherwise it runs here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_i_track_v);
        // Replaces the process-wide default uncaught exception handler with a CrashHandler, which
        // affects all threads, not just this activity.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, "iTrackActivity"));
        sessionManager = new AppPreferences(this);

        ImageView Img_back = findViewById(R.id.img_action_back);//Back Button
        Img_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
                try {
                    ActivityUtils.applyExitTransition(iTrackActivityV3.this);

                } catch (Exception ex) {
                }
            }
        });

        TextView txtHomeTitle = (TextView) findViewById(R.id.txt_toolbar_title);//Title of the Activity
        txtHomeTitle.setText("Track My Bus");

        // An extra FROM equal to "PNR" supplies trackId directly in extra T. Any other or missing
        // FROM falls back to the intent data link. With no extras at all, neither is read and
        // trackId stays null.
        if (getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            String from = extras.getString("FROM");
            if (from != null && !from.equals("") && from.equals("PNR")) {
                trackId = extras.getString("T");
            } else {
                Uri uri = getIntent().getData();
                if (uri != null) {
                    // Get the path and parameters from the URI
                    parseDeepLink(uri);
                }
            }
        }
        networkChecker = new NetworkChecker(this);
        markerList = new ArrayList<>();
        distanceText = (TextView) findViewById(R.id.txt_distance);
        timingText = (TextView) findViewById(R.id.txt_timing);
        distanceTimeLayout = (RelativeLayout) findViewById(R.id.relative_distance_time_container);
        croCallIcon = (ImageView) findViewById(R.id.img_cro_call);
        croTitleText = (TextView) findViewById(R.id.txt_cro_title);
        busRadio = (RadioButton) findViewById(R.id.radio_btn_Bus);
        pickupRadio = (RadioButton) findViewById(R.id.radio_btn_pickup);
        busNumberText = (TextView) findViewById(R.id.txt_bus_no);
        serviceNumberText = (TextView) findViewById(R.id.txt_service_number);
        croNameText = (TextView) findViewById(R.id.txt_cro_name_number);
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        // Checked before its listener is attached below, so this does not trigger a request.
        pickupRadio.setChecked(true);
        recenterButton = findViewById(R.id.btn_recenter);
        directionsLayout = findViewById(R.id.ll_direction);

        croCallIcon.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("MissingPermission")
            @Override
            public void onClick(View view) {
                int phoneState;
                boolean granted;
                callIntent = new Intent(Intent.ACTION_CALL);
                // Number choice: an empty name text means customer care; otherwise the CRO number
                // of entry 1 or entry 0 that the name text shows, else customer care. callIntent is
                // kept in a field so that onRequestPermissionsResult can start it after a grant.
                if (croNameText.getText().toString().trim().equals("")) {
                    callIntent.setData(Uri.parse("tel:" + sessionManager.getSupportNumber()));
                } else if (busInfoList != null && busInfoList.size() == 2
                        && busInfoList.get(1).getCRONumber() != null && !busInfoList.get(1).getCRONumber().equals("")
                        && croNameText.getText().toString().endsWith(busInfoList.get(1).getCRONumber())) {
                    callIntent.setData(Uri.parse("tel:" + busInfoList.get(1).getCRONumber()));
                } else if (busInfoList != null && busInfoList.size() > 0
                        && busInfoList.get(0).getCRONumber() != null && !busInfoList.get(0).getCRONumber().equals("")
                        && croNameText.getText().toString().endsWith(busInfoList.get(0).getCRONumber())) {
                    callIntent.setData(Uri.parse("tel:" + busInfoList.get(0).getCRONumber()));
                } else {
                    callIntent.setData(Uri.parse("tel:" + sessionManager.getSupportNumber()));
                }
                /**
                 * Request Permission For Phone Call
                 */
                phoneState = ContextCompat.checkSelfPermission(iTrackActivityV3.this, Manifest.permission.CALL_PHONE);
                if (phoneState != PackageManager.PERMISSION_GRANTED) {
                    String permission = Manifest.permission.CALL_PHONE;
                    granted = ContextCompat.checkSelfPermission(iTrackActivityV3.this, permission) == PackageManager.PERMISSION_GRANTED;
                    if (!granted) {
                        ActivityCompat.requestPermissions(iTrackActivityV3.this, new String[]{permission}, 1);
                    }
                } else {
                    startActivity(callIntent);
                }
            }
        });

        // Checks Play services, showing its dialog or toast if needed, and then connects the API
        // client. An exception from either is printed and onCreate continues.
        try {
            checkPlayServices();
            connectGoogleApi();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        //map fragment
        SupportMapFragment fm1 = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_map);
        // googleMap stays null until the map callback onMapReady(...) runs, and server responses or
        // location results can arrive before that.
        fm1.getMapAsync(this);

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        //radio group for bus and pickup
        pickupRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (busInfoList == null || busInfoList.isEmpty()) return;
                DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy hh:mm aa",Locale.ENGLISH);
                Date systemTime = null;
                try {
                    // getStartDate must match "dd-MM-yyyy hh:mm aa" in English. hh runs
                    // 1 to 12, so the AM/PM marker decides the half of the day and must be written
                    // "AM" or "PM", as the server writes it. If parsing fails, systemTime stays null and
                    // live tracking is not started. This parse runs on unchecking too; before busInfoList
                    // is loaded the listener has returned above.
                    systemTime = formatter.parse(busInfoList.get(0).getStartDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Live refetch needs all three: a network, entry 0 status "1", and a start time
                // that parsed and lies before now. When any fails, a checked button falls through
                // to the pickup view.
                if (b && networkChecker.isConnected()
                        && busInfoList.get(0).getStatus().equals("1") &&
                        systemTime != null && systemTime.before(new Date())) {
                    isAutoTracking = true;
                    googleMap.clear();
                    routeReady = true;
                    if (busMarker != null)
                        busMarker.remove();

                    // The refetch is sent only for a single-entry list; with two entries this
                    // branch only clears the map and removes the bus marker.
                    if (busInfoList != null && busInfoList.size() == 1 && !busInfoList.get(0).getStatus().equals("2")) {
                        PnrRequest2 pnrRequest = new PnrRequest2(trackId,
                                sessionManager.getAndroidId(),
                                sessionManager.getAppOsVer(),
                                String.valueOf(sessionManager.getUserId()),
                                "orangetravels",
                                sessionManager.getVersionName(),
                                sessionManager.getAppVersionCode(), 2, AppConstants.API_KEY);
                        fetchBusLocation(pnrRequest);
                    }

                } else if (b) {//Bus Not Schedule
                    try {
                        serviceNumberText.setText("-");
                        busNumberText.setText("Bus Not Schedule");
                        if (busInfoList.get(0).getCRONumber() != null && !busInfoList.get(0).getCRONumber().equals("")) {
                            croCallIcon.setVisibility(View.VISIBLE);
                            croTitleText.setText("CRO");
                            croNameText.setText(busInfoList.get(0).getCROName() + " - " + busInfoList.get(0).getCRONumber());
                        } else {
                            croNameText.setText(sessionManager.getSupportNumber());
                            croTitleText.setText("Customer Care");
                        }
                        if (networkChecker.isConnected() && currentLocation != null) {
                            if (currentLocation.getLatitude() > 0 && currentLocation.getLongitude() > 0) {
                                googleMap.getUiSettings().setZoomControlsEnabled(true);
                                googleMap.clear();
                                currentPoint = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                                destinationPoint = new LatLng(Double.parseDouble(
                                        busInfoList.get(0).getLatitude()), Double.parseDouble(busInfoList.get(0).getLongitude()));
                                // A fresh device marker is added because the map was just cleared.
                                currentLocationMarker = googleMap.addMarker(new MarkerOptions().position(currentPoint).title("Current Location").icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_bus_map)));
                                currentLocationMarker.showInfoWindow();
                                pickupMarker = googleMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(
                                        busInfoList.get(0).getLatitude()), Double.parseDouble(busInfoList.get(0).getLongitude()))).title("Pickup Point").icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pickup)));
                                pickupMarker.showInfoWindow();

                                ArrayList<Marker> markerList = new ArrayList<>();
                                markerList.add(pickupMarker);
                                markerList.add(currentLocationMarker);

                                int padding = 120;
                                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                                for (Marker marker : markerList) {
                                    builder.include(marker.getPosition());
                                }
                                LatLngBounds bounds = builder.build();
                                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
                                googleMap.moveCamera(cu);
                                googleMap.animateCamera(cu);
                                // The route and distance run from the pickup stop to the device
                                // here, the reverse of showBusDetails. The Maps link below uses
                                // the same direction.
                                String url = buildDirectionsUrl(destinationPoint, currentPoint);
                                DirectionsTask downloadTask = new DirectionsTask();
                                // Start downloading json data from Google Directions API
                                downloadTask.execute(url);
                                new DistanceMatrixTask(pickupMarker.getPosition().latitude + ","
                                        + pickupMarker.getPosition().longitude,
                                        currentPoint.latitude + "," + currentPoint.longitude,
                                        "Current Location to" + busInfoList.get(0).getPickupName() + "Distance Is",
                                        "Current Location to" + busInfoList.get(0).getPickupName() + "Approx Time Is").execute();
                                directionsLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                                Uri.parse("http://maps.google.com/maps?saddr=" + pickupMarker.getPosition().latitude
                                                        + "," + pickupMarker.getPosition().longitude + "&daddr="
                                                        + currentLocationMarker.getPosition().latitude + "," + currentLocationMarker.getPosition().longitude));
                                        intent.setPackage("com.google.android.apps.maps");
                                        startActivity(intent);
                                    }
                                });
                                if (handler != null) {
                                    handler.removeCallbacksAndMessages(null);
                                    handler.removeCallbacks(null);
                                }
                            }
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
        // Shares its start-time test with the pickup button. With a single status "2" entry,
        // checking it shows the server message, and OK switches back to pickup and stops polling.
        // Otherwise the fallback draws the bus view from entries 0 and 1.
        busRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // tracking is not available yet: show the message and go back to the pickup view
                if (b && busInfoList != null && busInfoList.size() == 1 && busInfoList.get(0).getStatus().equals("2")) {
                    new AlertDialog.Builder(iTrackActivityV3.this).setTitle("Journey Information")
                            .setMessage(busInfoList.get(0).getMessage()).setCancelable(false).setPositiveButton(android.R.string.yes,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            pickupRadio.setChecked(true);
                                            if (handler != null) {
                                                handler.removeCallbacksAndMessages(null);
                                                handler.removeCallbacks(null);
                                            }
                                        }

                                    }).setIcon(R.mipmap.ic_launcher).show();
                } else {

                    if (busInfoList == null || busInfoList.isEmpty()) return;
                    DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy hh:mm aa", Locale.ENGLISH);
                    Date systemTime = null;
                    try {
                        systemTime = formatter.parse(busInfoList.get(0).getStartDate());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // previousMarker is removed on every change of this button, checked or not,
                    // before the branches below.
                    if (previousMarker != null)
                        previousMarker.remove();
                    if (b && networkChecker.isConnected()
                            && busInfoList.get(0).getStatus().equals("1")
                            && systemTime != null && systemTime.before(new Date())) {
                        isAutoTracking = true;
                        googleMap.clear();
                        routeReady = true;
                        // As with the pickup button, only a single-entry list triggers a new
                        // request.
                        if (busInfoList != null && busInfoList.size() == 1
                                && !busInfoList.get(0).getStatus().equals("2")) {
                            PnrRequest2 pnrRequest = new PnrRequest2(trackId,
                                    sessionManager.getAndroidId(),
                                    sessionManager.getAppOsVer(),
                                    String.valueOf(sessionManager.getUserId()), "orangetravels",
                                    sessionManager.getVersionName(),
                                    sessionManager.getAppVersionCode(),2, AppConstants.API_KEY);
                            fetchBusLocation(pnrRequest);
                        }
                    } else if (b) {//Bus Not Schedule
                        try {
                            serviceNumberText.setText("-");
                            busNumberText.setText("Bus Not Schedule");
                            if (busInfoList.get(0).getCRONumber() != null && !busInfoList.get(0).getCRONumber().equals("")) {
                                croCallIcon.setVisibility(View.VISIBLE);
                                croTitleText.setText("CRO");
                                croNameText.setText(busInfoList.get(0).getCROName() + " - " + busInfoList.get(0).getCRONumber());
                            } else {
                                croNameText.setText(sessionManager.getSupportNumber());
                                croTitleText.setText("Customer Care");
                            }
                            if (networkChecker.isConnected() && currentLocation != null) {
                                if (currentLocation.getLatitude() > 0 && currentLocation.getLongitude() > 0) {
                                    googleMap.getUiSettings().setZoomControlsEnabled(true);
                                    googleMap.clear();
                                    destinationPoint = new LatLng(Double.parseDouble(busInfoList.get(0).getLatitude()), Double.parseDouble(busInfoList.get(0).getLongitude()));
                                    // The bus position comes from entry 1 here. With a
                                    // single-entry list get(1) throws, and the catch below absorbs
                                    // it after the map has already been cleared.
                                    originPoint = new LatLng(Double.parseDouble(busInfoList.get(1).getLatitude()), Double.parseDouble(busInfoList.get(1).getLongitude()));
                                    busMarker = googleMap.addMarker(new MarkerOptions().position(originPoint).title(busInfoList.get(1).getPickupName()).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_bus_icon)));
                                    busMarker.showInfoWindow();
                                    pickupMarker = googleMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(
                                            busInfoList.get(0).getLatitude()), Double.parseDouble(busInfoList.get(0).getLongitude()))).title("Pickup Point").icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pickup)));
                                    pickupMarker.showInfoWindow();

                                    ArrayList<Marker> markerList = new ArrayList<>();
                                    markerList.add(pickupMarker);
                                    markerList.add(busMarker);

                                    int padding = 120;
                                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                                    for (Marker marker : markerList) {
                                        builder.include(marker.getPosition());
                                    }
                                    LatLngBounds bounds = builder.build();
                                    CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
                                    googleMap.moveCamera(cu);
                                    googleMap.animateCamera(cu);
                                    // Routes from the pickup stop to the bus position, and the
                                    // distance task below measures the same pair.
                                    String url = buildDirectionsUrl(destinationPoint, originPoint);
                                    DirectionsTask downloadTask = new DirectionsTask();
                                    // Start downloading json data from Google Directions API
                                    downloadTask.execute(url);
                                    new DistanceMatrixTask(pickupMarker.getPosition().latitude + "," + pickupMarker.getPosition().longitude, originPoint.latitude + "," + originPoint.longitude,
                                            "Current Location to" + busInfoList.get(0).getPickupName() + "Distance Is", "Current Location to" + busInfoList.get(0).getPickupName() + "Approx Time Is").execute();
                                    directionsLayout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                                    Uri.parse("http://maps.google.com/maps?saddr=" + pickupMarker.getPosition().latitude
                                                            + "," + pickupMarker.getPosition().longitude + "&daddr=" + busMarker.getPosition().latitude
                                                            + "," + busMarker.getPosition().longitude));
                                            intent.setPackage("com.google.android.apps.maps");
                                            startActivity(intent);
                                        }
                                    });
                                    if (handler != null) {
                                        handler.removeCallbacksAndMessages(null);
                                        handler.removeCallbacks(null);
                                    }
                                }
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        });


        /**
         * Requesting Dangerous Permission
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Without both location permissions, tracking waits for the 501 result. Granted
            // permissions, and devices below API 23, start the loading dialog, the first request
            // and location updates straight away.
            if (!hasPermissions(this, locationPermissions)) {
                ActivityCompat.requestPermissions(iTrackActivityV3.this,
                        locationPermissions, 501);

            } else {
                // initialize location request
                try {
                    progressDialog = new ProgressDialog(iTrackActivityV3.this);
                    progressDialog.setMessage("Loading...");// Setting Message
                    progressDialog.setCancelable(false);
                    progressDialog.setIndeterminate(true); // Progress Dialog Style Spinner
                    progressDialog.show(); // Display Progress Dialog
                } catch (Exception ignored) {
                }
                PnrRequest2 pnrRequest = new PnrRequest2(trackId,
                        sessionManager.getAndroidId(),
                        sessionManager.getAppOsVer(),
                        String.valueOf(sessionManager.getUserId()),
                        "orangetravels",
                        sessionManager.getVersionName(),
                        sessionManager.getAppVersionCode(),2, AppConstants.API_KEY);
                fetchBusLocation(pnrRequest);
                setupLocationUpdates();
            }
        } else {
            try {
                progressDialog = new ProgressDialog(iTrackActivityV3.this);
                progressDialog.setMessage("Loading...");// Setting Message
                progressDialog.setCancelable(false);
                progressDialog.setIndeterminate(true); // Progress Dialog Style Spinner
                progressDialog.show(); // Display Progress Dialog
            } catch (Exception ignored) {
            }
            PnrRequest2 pnrRequest = new PnrRequest2(trackId,
                    sessionManager.getAndroidId(),
                    sessionManager.getAppOsVer(),
                    String.valueOf(sessionManager.getUserId()),
                    "orangetravels",
                    sessionManager.getVersionName(),
                    sessionManager.getAppVersionCode(),2, AppConstants.API_KEY);
            fetchBusLocation(pnrRequest);
            setupLocationUpdates();
        }
    }

    /**
     * Restarts the polling loop only when data is already loaded and a Handler exists. Pending
     * callbacks are removed first so a resume after onStop does not run two loops. On the first
     * resume busInfoList is still null and nothing is posted.
     */
    @Override
    protected void onResume() {
        if(busInfoList!=null && busInfoList.size()>0) {
            // restart the periodic refresh of the bus location
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PnrRequest2 pnrRequest = new PnrRequest2(trackId,
                                sessionManager.getAndroidId(),
                                sessionManager.getAppOsVer(),
                                String.valueOf(sessionManager.getUserId()),
                                "orangetravels",
                                sessionManager.getVersionName(),
                                sessionManager.getAppVersionCode(),
                                2, AppConstants.API_KEY);
                        fetchBusLocation(pnrRequest);
                        handler.postDelayed(this,
                                Integer.parseInt(busInfoList.get(0).getRefreshInterval()));
                    }
                }, Integer.parseInt(busInfoList.get(0).getRefreshInterval()));
            }
        }
        super.onResume();
    }
    @Override
    protected void onStop() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.removeCallbacks(null);
        }
        super.onStop();
    }
    @Override
    protected void onDestroy() {
        if (fusedLocationClient != null && locationCallback != null)
            fusedLocationClient.removeLocationUpdates(locationCallback);
        if (googleApiClient != null)
            googleApiClient.disconnect();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.removeCallbacks(null);
        }
        super.onDestroy();
    }

}
