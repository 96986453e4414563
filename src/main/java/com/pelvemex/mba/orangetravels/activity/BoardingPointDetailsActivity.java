/*
 * Shows where and when a booking's passenger boards: the pickup point on a map with a route,
 * distance and arrival time from the device's current position, plus bus, driver and call details.
 * onCreate wires the views, asks for location permission and, once granted, setupLocationRequest
 * starts fused location updates. The first fix that arrives after onMapReady geocodes the address,
 * adds the origin marker and calls loadBoardingPointDetails. A successful response fills the text
 * views, adds the pickup marker, fits the camera and starts DistanceMatrixTask and
 * DirectionsFetchTask, which hands its JSON to DirectionsParseTask to draw the route. If
 * permission or the location settings change is refused, the details are loaded without the map
 * and location sections.
 */
package com.pelvemex.mba.orangetravels.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.api.ApiInterface;
import com.pelvemex.mba.orangetravels.response.BusLocationResponse;
import com.pelvemex.mba.orangetravels.util.WorkaroundMapFragment;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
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
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import config.AppConstants;
import network.RetrofitClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.request.PnrRequest;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.booking.session.AppPreferences;
import util2.ActivityUtils;
import util2.CrashHandler;
import util2.DirectionsJsonParser;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The activity is registered as map, marker, client-connection and location listener. Fixes
 * actually arrive through the fused-client LocationCallback built in startLocationUpdates, which
 * forwards each one to onLocationChanged itself.
 */
public class BoardingPointDetailsActivity extends AppCompatActivity implements GoogleMap.OnMarkerClickListener, OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {
    /**
     * Assigned in onCreate from the layout. It is hidden when the user refuses location permission
     * or the settings change.
     */
    WorkaroundMapFragment mapFragment;
    AppPreferences session;
    Bundle extras;
    LinearLayout driverDetailsLayout,callCareLayout,currentLocationLayout, directionsLayout;
    RelativeLayout distanceTimeContainer;
    TextView boardingPointText, busDetailsText, driverDetailsText, landmarkText,distanceText,timingText,currentLocationText,customerCareNumberText,croTitleText,pickupTitleText;
    TextView pickupTimeText;
    /**
     * Filled from the first data item of a successful details response. latitude and longitude are
     * the pickup coordinates kept as strings and parsed with Double.parseDouble when the route is
     * built.
     */
    String pnrNumber, busDetails, boardingPointName, boardingPoint, driverName, driverPhone, landmark, latitude, longitude,croPhone;
    /**
     * Written by DistanceMatrixTask on its worker thread and read back in its onPostExecute. If
     * the request throws, the field keeps its previous value, initially empty, and the JSON parse
     * that follows fails and is caught.
     */
    private String directionsJson = "";
    /**
     * resultCode is the first data item's status as text, or null when the response carries no
     * data items.
     */
    String resultCode,responseMessage,boardingPointId,routeStopId;
    GoogleMap googleMap;
    /**
     * Rebuilt for each route drawn by DirectionsParseTask.
     */
    ArrayList<LatLng> routePoints;
    /**
     * originMarker is set on the first usable location fix and destinationMarker after details
     * load. The directions button needs both.
     */
    Marker locationMarker,originMarker,destinationMarker;
    /**
     * Kept so that a newer route can remove the old line before drawing its own.
     */
    private Polyline routePolyline;
    /**
     * Held in a field so onRequestPermissionsResult can place or dial the same number after the
     * call permission prompt.
     */
    private Intent callIntent;
    boolean addressPending = true;
    String callPhonePermission = Manifest.permission.CALL_PHONE;
    /**
     * Built once per activity from the shared Retrofit client and used only by
     * loadBoardingPointDetails.
     */
    private final ApiInterface apiService = RetrofitClient.getClient().create(ApiInterface.class);
    /**
     * Reads the whole response body into one string. Any exception while connecting or reading is
     * printed and an empty string is returned, because data is only assigned after the loop ends.
     */
    private String downloadUrl(String strUrl) throws IOException {
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try{
            URL url = new URL(strUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            iStream = urlConnection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
            StringBuilder sb = new StringBuilder();
            String line = "";
            // Lines are joined with no separator. That is harmless for the JSON this reads.
            while ((line = br.readLine()) != null){
                sb.append(line);
            }
            data = sb.toString();
            br.close();
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            // The stream and connection are released even on failure. Closing may itself throw the
            // IOException this method declares.
            if (iStream != null)
                iStream.close();
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return data;
    }
   /**
    * For origin (12.9, 77.6) and dest (13.0, 77.5) the query becomes
    * "origin=12.9,77.6&destination=13.0,77.5&sensor=false". It is appended to
    * AppConstants.MAPS_URL plus "directions/json?", followed by the key from string resources.
    */
   private String buildDirectionsUrl(LatLng origin, LatLng dest) {
        String str_origin = "origin="+origin.latitude+","+ origin.longitude;
        String str_dest = "destination="+dest.latitude+","+dest.longitude;
        String parameters = str_origin+"&"+str_dest+"&sensor=false";
        String output = "json";
        return AppConstants.MAPS_URL + "directions/"+output+"?"+parameters+"&key="+getResources().getString(R.string.maps_api_key);
    }
    /**
     * Returns true below API 23, or when context or permissions is null. Otherwise it returns
     * false at the first permission not granted. An empty array gives true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if ( Build.VERSION.SDK_INT >= 23 && context != null && permissions != null) {
            for (String p : permissions) {
                if (ContextCompat.checkSelfPermission(context,p) != PackageManager.PERMISSION_GRANTED){
                    return false;
                }}}
        return true;
    }
    /**
     * Kept in fields so onDestroy can unregister locationCallback from this same client.
     */
    FusedLocationProviderClient fusedLocationClient;
    private SettingsClient settingsClient;
    private Location lastLocation;
    private LocationRequest locationRequest;
    private LocationSettingsRequest locationSettingsRequest;
    private LocationCallback locationCallback;
    GoogleApiClient mGoogleApiClient;
    /**
     * Must run before startLocationUpdates, which reads settingsClient and
     * locationSettingsRequest. It is called only once location permission is in place, from
     * onCreate or onRequestPermissionsResult. The settings request wraps the high-accuracy request
     * so the system can check whether the device settings satisfy it.
     */
    private void setupLocationRequest()
    {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        settingsClient = LocationServices.getSettingsClient(this);

        locationRequest = new LocationRequest();
        // Both intervals are in milliseconds.
        locationRequest.setInterval(100);
        locationRequest.setFastestInterval(500);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        locationSettingsRequest = builder.build();

        startLocationUpdates();
    }
    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        settingsClient
                .checkLocationSettings(locationSettingsRequest)
                .addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    @SuppressLint("MissingPermission")
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {

                        // The callback is stored in locationCallback as it is registered, so
                        // onDestroy can remove it. Looper.myLooper() is the looper of the thread
                        // running onSuccess, so results come back on that thread.
                        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback = new LocationCallback() {
                            @Override
                            public void onLocationResult(LocationResult locationResult) {
                                // Every result refreshes lastLocation. loadBoardingPointDetails
                                // later reads it as the route origin.
                                lastLocation = locationResult.getLastLocation();

                                // Geocoding, the origin marker and the details request run only on
                                // the first location result after the map is ready; the flag is
                                // cleared below, so later results only reach onLocationChanged.
                                if(addressPending && googleMap != null) {
                                    Geocoder geocoder;
                                    List<Address> addresses;
                                    // Asks for at most one address for the fix. An IOException
                                    // from the lookup leaves the address text unchanged but does
                                    // not stop the marker or the request below.
                                    geocoder = new Geocoder(BoardingPointDetailsActivity.this, Locale.getDefault());

                                    try {
                                        addresses = geocoder.getFromLocation(lastLocation.getLatitude(), lastLocation.getLongitude(), 1);
                                        // the geocoder may find no address for the location
                                        if (addresses != null && !addresses.isEmpty())
                                            currentLocationText.setText(addresses.get(0).getAddressLine(0));
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    // Shown even when no address was found, so the section can
                                    // appear with its default text.
                                    currentLocationLayout.setVisibility(View.VISIBLE);
                                    originMarker =  googleMap.addMarker(new MarkerOptions().position(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()))
                                            .title("Current Location").icon(BitmapDescriptorFactory.fromResource(R.drawable.orange_bus_in_marker)));

                                    // Identical request construction appears in the
                                    // permission-denied and settings-cancelled paths. All use
                                    // pnrNumber, which onCreate reads from the intent extras
                                    // before any location update can start.
                                    PnrRequest pnrRequest = new PnrRequest(
                                            pnrNumber, AppConstants.API_KEY, session.getAndroidId(),
                                            session.getAppOsVer(), String.valueOf(session.getUserId()),
                                            "orangetravels", session.getVersionName(), session.getAppVersionCode(),
                                            2);
                                        loadBoardingPointDetails(pnrRequest);
                                    // Cleared only after the request is sent, so a second fix
                                    // cannot start another details load.
                                    addressPending=false;
                                }
                                // Every fix, including the first, is passed on so the shared
                                // location handling runs.
                                onLocationChanged(locationResult.getLastLocation());

                            }
                        }, Looper.myLooper());
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // The cast expects the settings failure to be an ApiException carrying a
                        // status code.
                        int statusCode = ((ApiException) e).getStatusCode();
                        switch (statusCode) {
                            // The user's choice returns through onActivityResult under
                            // REQUEST_CHECK_SETTINGS.
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                try {
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    rae.startResolutionForResult(BoardingPointDetailsActivity.this, REQUEST_CHECK_SETTINGS);
                                } catch (IntentSender.SendIntentException e1) {
                                }
                                break;
                            // This status cannot be resolved from a dialog, so only a toast is
                            // shown. Status codes other than these two are ignored.
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                String errorMessage = "Location settings are inadequate, and cannot be fixed here. Fix in Settings.";
                                Toast.makeText(BoardingPointDetailsActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                                break;
                        }
                    }
                });
    }
/**
 * Shows a blocking loading dialog, then enqueues the call. Retrofit delivers the callback on the
 * main thread, so views are touched directly. The result is either filled details, a message
 * dialog, a toast, or a move to the connectivity error screen.
 */
private void loadBoardingPointDetails(PnrRequest pnrRequest) {
    showLoadingDialog("Loading....");
    apiService.GetBoardingPointDetails(pnrRequest).enqueue(new Callback<BusLocationResponse>() {
        @Override
        public void onResponse(Call<BusLocationResponse> call, Response<BusLocationResponse> response) {
            dismissLoadingDialog();
            // HTTP success, a body, top-level status 1 and a first data item with status 1 are all
            // needed before any view is filled.
            if (response.isSuccessful()) {
                if (response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        // With no data items, resultCode stays null and the generic message is
                        // used. That falls through to the dialog that finishes the activity.
                        boolean hasData = response.body().getData() != null && !response.body().getData().isEmpty();
                        resultCode = hasData ? String.valueOf(response.body().getData().get(0).getStatus()) : null;
                        responseMessage = hasData ? response.body().getData().get(0).getStatusMessage() : getString(R.string.something_went_wrong);
                        // Only the first data item is read. For example, a top-level status of 1
                        // with an item status of 0 shows that item's message and closes the
                        // screen.
                        if (resultCode != null && !resultCode.equals("") && resultCode.equals("1")&&response.body().getData()!=null&&response.body().getData().size()>0) {
                            busDetails = response.body().getData().get(0).getBusNo();
                            driverName = response.body().getData().get(0).getDriver1();
                            driverPhone = response.body().getData().get(0).getDriver2();
                            landmark = response.body().getData().get(0).getLandMark();
                            longitude = response.body().getData().get(0).getPickupLongitude();//pickup latitude and longitude is used to show the location on map
                            latitude = response.body().getData().get(0).getPickupLatitude();
                            boardingPointId = String.valueOf(response.body().getData().get(0).getBusLatitude()); //boardingPointId is not used
                            routeStopId = String.valueOf(response.body().getData().get(0).getBusLongitude());//routeStopId is not used
                            boardingPoint = response.body().getData().get(0).getPickupDetails();
                            croPhone = response.body().getData().get(0).getCROPhone();
                            boardingPointName=response.body().getData().get(0).getPickupName();
                            TextView toolbarTitle=findViewById(R.id.txt_toolbar_title);
                            toolbarTitle.setText(boardingPointName+" Details");
                            pickupTitleText.setText(boardingPointName+" Time");
                            pickupTimeText.setText(response.body().getData().get(0).getPickupDropTime()); // GET Pickup time  data from api and bind to textView
                            boardingPointText.setText(boardingPoint);
                            busDetailsText.setText(busDetails);
                            driverDetailsText.setText(driverName + " " + driverPhone);
                            landmarkText.setText(landmark);
                            // The driver row is hidden only when both name and phone are "-". A
                            // single "-" still shows, e.g. "Name -".
                            if (driverPhone.equals("-") && driverName.equals("-"))
                                driverDetailsLayout.setVisibility(View.GONE);
                            if(!TextUtils.isEmpty(croPhone) ) {
                                croTitleText.setText("CRO Phone");
                                customerCareNumberText.setText(croPhone);
                                callCareLayout.setOnClickListener(new View.OnClickListener() {//If CRO Phone is not null or blank then show CRO details with call
                                    @Override
                                    public void onClick(View v) {
                                        // Request code 1 here matches the branch in
                                        // onRequestPermissionsResult that completes the call once
                                        // the user answers.
                                        callIntent = new Intent(Intent.ACTION_CALL);
                                        callIntent.setData(Uri.parse("tel:" + croPhone));
                                        if (ContextCompat.checkSelfPermission(BoardingPointDetailsActivity.this,
                                                callPhonePermission) != PackageManager.PERMISSION_GRANTED) {
                                            ActivityCompat
                                                    .requestPermissions(BoardingPointDetailsActivity.this,
                                                            new String[]{callPhonePermission},
                                                            1);
                                        } else {
                                            startActivity(callIntent);
                                        }
                                    }
                                });
                            }
                            else{//If CRO Phone is null or blank then show Customer Care details with call
                                croTitleText.setText("Customer Care");
                                // The support number comes from the stored session at click time,
                                // not from this response.
                                customerCareNumberText.setText(session.getSupportNumber());
                            callCareLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    callIntent = new Intent(Intent.ACTION_CALL);
                                    callIntent.setData(Uri.parse("tel:" + session.getSupportNumber()));
                                    if (ContextCompat.checkSelfPermission(BoardingPointDetailsActivity.this,
                                            callPhonePermission) != PackageManager.PERMISSION_GRANTED) {
                                        ActivityCompat
                                                .requestPermissions(BoardingPointDetailsActivity.this,
                                                        new String[]{callPhonePermission},
                                                        1);
                                    } else {
                                        startActivity(callIntent);
                                    }
                                }
                            });}
                            // Needs a location fix plus non-empty pickup coordinates. In the
                            // permission-denied and settings-cancelled paths no fix has arrived,
                            // so only the text views are filled.
                            if (lastLocation != null && latitude != null && longitude!=null && !latitude.isEmpty()&&!longitude.isEmpty()) {

                                // Both coordinate strings must parse as doubles, e.g. "12.97" and
                                // "77.59". The directions download runs in the background while
                                // the marker and camera are set here.
                                String url = buildDirectionsUrl(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()),
                                        new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)));
                                DirectionsFetchTask directionsFetchTask = new DirectionsFetchTask();
                                directionsFetchTask.execute(url);
                                    destinationMarker=googleMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)))
                                            .title(boardingPoint).icon(BitmapDescriptorFactory.fromResource(R.drawable.landmark_dark_orange)));
                                destinationMarker.showInfoWindow();
                                ArrayList<Marker> markers=new ArrayList<>();
                                markers.add(destinationMarker);
                                // originMarker was added in the location callback just before this
                                // request was made.
                                markers.add(originMarker);
                                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                                for (Marker marker:markers) {
                                    builder.include(marker.getPosition());
                                }
                                // The bounds cover both markers with 120 pixels of padding, so the
                                // origin and pickup are both in view.
                                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 120);
                                googleMap.moveCamera(cu);
                                googleMap.animateCamera(cu);

                                // Each end is passed as "lat,lng", e.g. "12.9,77.6" and
                                // "13.0,77.5".
                                DistanceMatrixTask distanceMatrixTask = new DistanceMatrixTask(lastLocation.getLatitude() + "," + lastLocation.getLongitude(),
                                        Double.parseDouble(latitude) + "," + Double.parseDouble(longitude));
                                distanceMatrixTask.execute();//Code to show the distance time taken to arrive destination
                            }
                        } else {
                            // An item status other than 1 shows the server message in a dialog
                            // that cannot be dismissed otherwise. OK closes the activity.
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(BoardingPointDetailsActivity.this);
                            // set message of alert dialog
                            dialogBuilder.setMessage(responseMessage)
                                    .setTitle("Boarding Point Details")
                                    .setCancelable(false)
                                    .setPositiveButton("OK", (dialog, id) -> {
                                        dialog.cancel();
                                        finish();
                                    });
                            AlertDialog alertDialog = dialogBuilder.create();
                            alertDialog.show();
                        }
                    } else {
                        // A top-level status other than 1 shows the message only when it is
                        // non-empty, and leaves the screen open.
                        if(!response.body().getMessage().equals("")) {
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder( BoardingPointDetailsActivity.this);
                            // set message of alert dialog
                            dialogBuilder.setMessage(response.body().getMessage())
                                    .setCancelable(false)
                                    .setPositiveButton("OK", (dialog, id) -> {
                                        dialog.cancel();
                                    });
                            AlertDialog alertDialog = dialogBuilder.create();
                            alertDialog.show();
                        }
                    }

                } else {
                    // A successful HTTP response with no body.
                    Toast.makeText(BoardingPointDetailsActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(BoardingPointDetailsActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onFailure(Call<BusLocationResponse> call, Throwable t) {
            dismissLoadingDialog();
            Intent intent = new Intent(BoardingPointDetailsActivity.this, InternetErrorActivity.class);
            startActivity(intent);
        }
    });
}
    /**
     * Used for the settings resolution result in onActivityResult. The literal 1 used for the call
     * permission is matched separately in onRequestPermissionsResult.
     */
    private static final int REQUEST_CHECK_SETTINGS = 1;
    private static final int LOCATION_REQUEST_CODE = 509;
    private static final String PNRNUMBER = "PnrNumber";
    /**
     * onRequestPermissionsResult expects two results in this order and requires both to be
     * granted.
     */
    private final String[] locationPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    /**
     * Looks up the driving distance and travel time between two "lat,lng" points and shows the
     * distance and estimated arrival time.
     */
    private class DistanceMatrixTask extends AsyncTask<String, Void, String> {
        String origin,destination;
        DistanceMatrixTask(String origin, String destination){
            this.origin=origin;
            this.destination=destination;
        }
        @Override
        protected String doInBackground(String... params) {
            final OkHttpClient.Builder okClientBuilder = new OkHttpClient.Builder();
            // Connect, write and read each get 120 seconds before the call fails with an
            // IOException.
            okClientBuilder.connectTimeout(120, TimeUnit.SECONDS);
            okClientBuilder.writeTimeout(120, TimeUnit.SECONDS);
            okClientBuilder.readTimeout(120, TimeUnit.SECONDS);
            final OkHttpClient client = okClientBuilder.build();
            // For the points above, the query reads
            // "origins=12.9,77.6&destinations=13.0,77.5&sensor=false&mode=driving&key=…".
            Request request = new Request.Builder().url(AppConstants.MAPS_URL + "distancematrix/json?"
                    + "origins="+origin+"&destinations="+destination+"&sensor=false&mode=driving&key="+getResources().getString(R.string.maps_api_key)).build();
            try {
                // A blocking call, which is acceptable because doInBackground runs off the main
                // thread.
                okhttp3.Response response = client.newCall(request).execute();
                if (response.body() != null) {
                    directionsJson = response.body().string();
                }else {
                    directionsJson = "";
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The returned value equals the field, and onPostExecute reads the field rather than
            // its argument.
            return directionsJson;
        }
        @Override
        protected void onPostExecute(String s) {
            try {
                // Only rows[0].elements[0] is used. A missing key, such as an element without
                // "distance", throws JSONException, which is caught and leaves the container
                // hidden.
                JSONObject jsonMainObject = new JSONObject(directionsJson);
                JSONArray rowsArray = jsonMainObject.getJSONArray("rows");
                JSONObject rowsObject=rowsArray.getJSONObject(0);
                JSONArray elementsArray=rowsObject.getJSONArray("elements");
                JSONObject elementsObject=elementsArray.getJSONObject(0);
                JSONObject distanceObject=elementsObject.getJSONObject("distance");
                JSONObject durationObject=elementsObject.getJSONObject("duration");
                String distance = distanceObject.getString("text");
                // "value" is the duration in seconds and "text" is its readable form.
                String durationValue= durationObject.getString("value");
                String duration=durationObject.getString("text");
                timingText.setText(duration);
                if(!durationValue.equals("")) {
                    Calendar c = Calendar.getInstance();
                    // The travel time (seconds) is added to the current time.
                    c.add(Calendar.SECOND,Integer.parseInt(durationValue));
                    SimpleDateFormat df = new SimpleDateFormat("hh:mm aa", Locale.getDefault());
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                    String formattedDate = df.format(c.getTime());
                    // Under a day (1440 minutes) only the clock time follows the distance; from a
                    // day up the date is put before the time.
                    if( Integer.parseInt(durationValue) / 60<1440)
                    distanceText.setText(distance+" \u2022 "+formattedDate);
                    else
                        distanceText.setText(distance+" \u2022 "+dateFormat.format(c.getTime())+" - "+formattedDate);
                }
                // Reached only when every lookup above succeeded.
                distanceTimeContainer.setVisibility(View.VISIBLE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Downloads the directions JSON on a worker thread, then starts DirectionsParseTask from
     * onPostExecute on the main thread. Download errors are swallowed, so parsing receives an
     * empty string.
     */
    private class DirectionsFetchTask extends AsyncTask<String,Void,String> {
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                DirectionsParseTask parseTask = new DirectionsParseTask();
                parseTask.execute(s);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        @Override
        protected String doInBackground(String... params) {
            String data = "";
            try{
                data = downloadUrl(params[0]);
            }catch(Exception e){
            }
            return data;
        }
    }
    /**
     * Parses the directions JSON off the main thread and draws the route on the map. status is set
     * in doInBackground and read in onPostExecute to choose the error toast.
     */
    private class DirectionsParseTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {
        String status;
        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {
            List<List<HashMap<String, String>>> routes = null;
            try{
                // An empty or malformed string throws here. The exception is caught, routes stays
                // null and status stays null, so the generic error toast is shown.
                JSONObject jObject = new JSONObject(jsonData[0]);
                DirectionsJsonParser parser = new DirectionsJsonParser();
                status = parser.getStatus(jObject);
                // Routes are parsed only for status "OK" in any letter case. Any other status text
                // becomes the toast message.
                if(status!=null&&status.equalsIgnoreCase("OK")) {
                    routes = parser.parseRoutes(jObject);
                }
            }catch(Exception e){
                e.printStackTrace();
            }
            return routes;
        }
        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> routes) {
            PolylineOptions lineOptions = null;
            routePoints = new ArrayList<LatLng>();
            // Any line from an earlier draw is removed first, so at most one route line is on the
            // map.
            if(routePolyline!=null){
                try {
                    routePolyline.remove();
                } catch (Exception e){
                }
            }
            if(routes!=null&&routes.size()>0) {
                try {
                    // lineOptions is replaced for each route, so the one polyline added after the
                    // loop holds the last route's points.
                    for (int i = 0; i < routes.size(); i++) {
                        routePoints = new ArrayList<LatLng>();
                        lineOptions = new PolylineOptions();
                        List<HashMap<String, String>> path = routes.get(i);
                        for (int j = 0; j < path.size(); j++) {
                            HashMap<String, String> point = path.get(j);
                            // The first two points of every path are skipped.
                            if (j == 0 || j == 1) {
                                continue;
                            }
                            // Each point map is expected to hold "lat" and "lng" as decimal
                            // strings.
                            double lat = Double.parseDouble(point.get("lat"));
                            double lng = Double.parseDouble(point.get("lng"));
                            LatLng position = new LatLng(lat, lng);
                            routePoints.add(position);
                        }
                        lineOptions.addAll(routePoints);
                        // Width is in screen pixels.
                        lineOptions.width(10);
                        lineOptions.color(Color.RED);
                    }
                    // Kept so the next draw can remove this line.
                    routePolyline = googleMap.addPolyline(lineOptions);
                }catch (Exception e){

                }
            }
            else {
                if(status!=null&&status.length()>0)
                    Toast.makeText(BoardingPointDetailsActivity.this, status, Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(BoardingPointDetailsActivity.this,R.string.something_went_wrong, Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * The connection callbacks have empty bodies. Location data comes from the fused provider
     * client set up in setupLocationRequest.
     */
    @Override
    public void onConnected(Bundle bundle) {

    }
    /**
     * The dialog cannot be cancelled, so its button is the only way forward. The button hides the
     * map and location sections and loads the details without a location, so no route or distance
     * is drawn.
     */
    private void showPermissionDeniedDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        // set message of alert dialog
        dialogBuilder.setTitle("Permission Request")
                .setMessage("location permissions not granted")
                .setCancelable(false)
                .setPositiveButton((android.R.string.yes), (dialog, id) -> {
                    if(mapFragment!=null&&mapFragment.getView()!=null)
                        mapFragment.getView().setVisibility(View.GONE);
                    distanceTimeContainer.setVisibility(View.GONE);
                    currentLocationLayout.setVisibility(View.GONE);
                    PnrRequest pnrRequest = new PnrRequest(
                            pnrNumber, AppConstants.API_KEY, session.getAndroidId(),
                            session.getAppOsVer(), String.valueOf(session.getUserId()),
                            "orangetravels", session.getVersionName(), session.getAppVersionCode(),
                            2);
                    loadBoardingPointDetails(pnrRequest);//Get BoardingPointDetails without Current Location and Map
                })
                .setIcon(R.mipmap.ic_launcher)
                .show();
    }
    /**
     * A user-resolvable problem shows the Play services error dialog with request code 508.
     * Otherwise a toast is shown. Setup continues in both cases.
     */
    private void checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(this, result,
                        508).show();
            }
            else {
                Toast.makeText(this,
                        "This device is not supported.", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }
    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }
    /**
     * A new dialog is created on each show. dismissLoadingDialog expects showLoadingDialog to have
     * run first, and skips dismissal while the activity is finishing.
     */
    Dialog loadingDialog;
    public void dismissLoadingDialog() {
        if (!isFinishing() && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
    /**
     * The dialog is shown only when it has a window. Any exception during setup is printed and the
     * load continues without a visible dialog.
     */
    public void showLoadingDialog(String message) {
        try {
            loadingDialog = new Dialog(BoardingPointDetailsActivity.this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setCancelable(false);
            loadingDialog.setContentView(R.layout.loading_dialog);
            TextView messageTextView = loadingDialog.findViewById(R.id.txt_message_title);
            messageTextView.setText(message);
            if (loadingDialog.getWindow() != null) {
                loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                loadingDialog.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * The map is stored before the permission check, so the location callback can still find it.
     * Without either location permission, the my-location layer and UI settings are skipped.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        if (ContextCompat.checkSelfPermission(BoardingPointDetailsActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(BoardingPointDetailsActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (googleMap != null) {
            // Requires a location permission, which the check above ensures. The built-in button,
            // compass, zoom controls and toolbar are turned off.
            this.googleMap.setMyLocationEnabled(true);
            this.googleMap.setOnMarkerClickListener(this);
            this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);
            this.googleMap.getUiSettings().setCompassEnabled(false);
            this.googleMap.getUiSettings().setZoomControlsEnabled(false);
            this.googleMap.getUiSettings().setMapToolbarEnabled(false);
    	}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Check for the integer request code originally supplied to startResolutionForResult().

        switch (requestCode) {

            case REQUEST_CHECK_SETTINGS:

                switch (resultCode) {

                    case RESULT_OK:
                        // Runs the settings check again and, if it now passes, registers for
                        // updates.
                        startLocationUpdates();
                        // All required changes were successfully made
                        break;

                    case RESULT_CANCELED:
                        // The user was asked to change settings, but chose not to
                        if(mapFragment!=null&&mapFragment.getView()!=null)
                            mapFragment.getView().setVisibility(View.GONE);
                        // A refusal falls back to the same map-less details load as a denied
                        // permission.
                        distanceTimeContainer.setVisibility(View.GONE);
                        currentLocationLayout.setVisibility(View.GONE);
                        PnrRequest pnrRequest = new PnrRequest(
                                pnrNumber, AppConstants.API_KEY, session.getAndroidId(),
                                session.getAppOsVer(), String.valueOf(session.getUserId()),
                                "orangetravels", session.getVersionName(), session.getAppVersionCode(),
                                2);
                        loadBoardingPointDetails(pnrRequest);
                        break;

                    default:
                        break;

                }

                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boarding_point_details);
        // Replaces the process-wide handler for uncaught exceptions on every thread.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this,"BoardingPointDetailsActivity"));
        session = new AppPreferences(this);
        boardingPointText = findViewById(R.id.txt_boarding_point);
        busDetailsText = findViewById(R.id.txt_bus_details);
        driverDetailsText = findViewById(R.id.txt_driver_details);
        landmarkText = findViewById(R.id.txt_landmark);
        driverDetailsLayout=findViewById(R.id.ll_driver_details);
        distanceTimeContainer=findViewById(R.id.relative_distance_time_container);
        distanceText=findViewById(R.id.txt_distance);
        timingText=findViewById(R.id.txt_timing);
        currentLocationText=findViewById(R.id.txt_current_loaction);
        currentLocationLayout=findViewById(R.id.ll_current_location);
        customerCareNumberText=findViewById(R.id.txt_cust_care_number);
        callCareLayout=findViewById(R.id.ll_call_customer_care);
        croTitleText=findViewById(R.id.txt_cro_cust_title);
        pickupTimeText=findViewById(R.id.txt_pickup_drop_time);
        pickupTitleText=findViewById(R.id.txt_pickp_drop_title);
        ImageView backButton = findViewById(R.id.img_action_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                ActivityUtils.onActivityFinished(BoardingPointDetailsActivity.this);
            }
        });
        try {
            checkPlayServices();
            // Connects a GoogleApiClient that is disconnected again in onDestroy.
            buildGoogleApiClient();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mapFragment = (WorkaroundMapFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_map);
        final ScrollView scrollView = (ScrollView) findViewById(R.id.scroll_view_details);
        // A local lookup of the same fragment as the field. The touch callback stops the scroll
        // view from taking touches, so dragging the map pans it instead of scrolling the page.
        WorkaroundMapFragment mapFragment = ((WorkaroundMapFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_map));
        if (mapFragment != null) {
            mapFragment.setTouchCallback(new WorkaroundMapFragment.TouchCallback() {
                @Override
                public void onTouch() {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
            });
        }
        // Map setup is asynchronous. onMapReady may run before or after the first location fix,
        // and only fixes after it trigger the details load.
        this.mapFragment.getMapAsync(this);
        extras = getIntent().getExtras();
        if (extras != null) {
            pnrNumber = extras.getString(PNRNUMBER);
        }
        // Before API 23 permissions are granted at install time, so updates start directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasPermissions(this, locationPermissions)) {
                ActivityCompat
                        .requestPermissions(this,
                                locationPermissions,
                                LOCATION_REQUEST_CODE);
            } else {
                setupLocationRequest();
            }
        }
        else {
            setupLocationRequest();
        }


        directionsLayout = findViewById(R.id.ll_direction);
        directionsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both markers are set only after a location fix and a successful details load;
                // the link opens the Maps app with origin and destination, and waits for them.
                if (originMarker == null || destinationMarker == null)
                    return;
                Intent intent2 = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse("http://maps.google.com/maps?saddr="+originMarker.getPosition().latitude+","+originMarker.getPosition().longitude+"&daddr=" +
                                destinationMarker.getPosition().latitude+","+destinationMarker.getPosition().longitude));
                // Restricts the view intent to the Maps app package instead of letting the system
                // choose a handler.
                intent2.setPackage("com.google.android.apps.maps");
                startActivity(intent2);
            }
        });

    }

    @Override
    public void onLocationChanged(Location location) {
        lastLocation=location;
       if (location != null && googleMap != null) {

            try {
                if (locationMarker != null)
                    locationMarker.remove();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == LOCATION_REQUEST_CODE){

            if(grantResults.length == 2
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED ) {

                setupLocationRequest();

            }else{
                showPermissionDeniedDialog();
            }}
        else if (requestCode == 1) {
            // For the call permission, each result either places the call or opens the dialer. An
            // empty result array does neither.
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    startActivity(callIntent);
                } else {
                    // A denial opens the dialer, which needs no call permission, with the number
                    // of the button that was pressed.
                    final Intent dialerIntent = new Intent(Intent.ACTION_DIAL);
                    dialerIntent.setData(callIntent.getData());
                    startActivity(dialerIntent);
                }
            }
        }}
    /**
     * Builds a client with the location API, using this activity for its connection callbacks, and
     * connects it.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
        mGoogleApiClient.connect();
    }
    @Override
    protected void onDestroy() {
        if (fusedLocationClient != null && locationCallback != null)
            fusedLocationClient.removeLocationUpdates(locationCallback);
        if (mGoogleApiClient != null)
            mGoogleApiClient.disconnect();
        super.onDestroy();
    }
}
