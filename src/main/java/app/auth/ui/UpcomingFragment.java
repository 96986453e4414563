/*
 * Lists the user's upcoming bookings and sends a panic alert for a booking when its panic button
 * is tapped. The tap copies the booking's details into fields, and the flow then runs through a
 * permission check, a location settings check and location updates. The first location result is
 * turned into an address and put in the alert message, and the alert is posted to the server,
 * whose reply is shown in a dialog. If permission is denied or the settings dialog is cancelled,
 * the alert goes out with an empty location instead. All steps share one loading dialog field, and
 * location updates are stopped before each new request and when the view is destroyed.
 */
package app.auth.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.api.ApiInterface;
import com.pelvemex.mba.orangetravels.response.MyBookingResponse;
import com.pelvemex.mba.orangetravels.response.PanicCallResponse;
import com.google.android.gms.common.api.ApiException;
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
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.booking.session.AppPreferences;
import app.passenger.BookingAdapter;
import app.request.LocationMessageRequest;
import config.AppConstants;
import network.RetrofitClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import util2.CrashHandler;

/**
 * LocationListener is met only through onLocationChanged, which the location callback calls itself
 * after each result; no listener is registered with the fused client.
 */
public class UpcomingFragment extends Fragment implements LocationListener {
    /**
     * Coarse comes first and fine second; onRequestPermissionsResult expects exactly two grant
     * results, in this order.
     */
    private final String[] locationPermissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Created once per fragment instance when the field is initialised, and used only by
     * sendPanicCall.
     */
    private final ApiInterface mApiInterface = RetrofitClient.getClient().create(ApiInterface.class);
    /**
     * Allows only the first location result after a panic tap to send an alert. onPanicClick sets
     * it back to true, and location updates stop once the alert is sent.
     */
    private boolean sendLoc = true;
    /**
     * Holds only the entries of MyBookingFragment.bookingList that pass the journey status filter
     * in onViewCreated; it is refilled each time the view is created.
     */
    private List<MyBookingResponse.MyBookingItem> bookingList;

    private RecyclerView list;
    private LinearLayoutManager mLayoutManager;
    private AppPreferences preferences;
    private FusedLocationProviderClient fusedLocationClient;
    private SettingsClient settingsClient;
    private LocationRequest locationRequest;
    private LocationSettingsRequest locationSettingsRequest;

    /**
     * Most recent fix, written by the location callback and by onLocationChanged; the callback
     * reads it right away to look up the address.
     */
    private Location mCurrentLocation;
    /**
     * Non-null while updates are running; stopLocationUpdates clears it, so a second stop does
     * nothing.
     */
    private LocationCallback locationCallback;

    /**
     * Holds only the dialog most recently made by showLoading, so hideLoading can dismiss only
     * that one; the location callback hides the fetching dialog before it shows the wait dialog
     * for this reason.
     */
    private Dialog dialog;

    /**
     * Filled from the tapped booking in onPanicClick and read by each of the three places that
     * build the panic text; alertMessage keeps the last server message from one call to the next.
     */
    private  String custMobile,pnrNo,seatnumber,service,passengerName,panicString,alertMessage;
    private Context context;


    private TextView emptytext;

    /**
     * Returns true below Android M, or when context or permissions is null; otherwise it returns
     * false at the first permission not granted. Example: coarse granted and fine denied gives
     * false.
     */
    private static boolean checkPemission(Context context, String... permissions) {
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
     * Stops the old updates before fusedLocationClient is replaced, because stopLocationUpdates
     * removes the callback through the current client. It then builds a fresh client and request
     * and hands over to checkLocationSettings.
     */
    private void getLocation() {
        showLoading("Fetching Location...");
        stopLocationUpdates();
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
        settingsClient = LocationServices.getSettingsClient(context);


        // The intervals are in milliseconds; the settings request built from this request
        // describes what the device's location settings must allow.
        locationRequest =  new LocationRequest();
        locationRequest.setInterval(100L);
        locationRequest.setFastestInterval(500L);
        locationRequest.setPriority(100);


        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        locationSettingsRequest = builder.build();

        checkLocationSettings();
    }

    /**
     * Also called from onActivityResult after the user fixes the settings, and it relies on the
     * clients and requests set by getLocation. Both listeners are tied to the Activity, so context
     * must be an Activity.
     */
    private void checkLocationSettings() {
        settingsClient.checkLocationSettings(locationSettingsRequest)
                .addOnSuccessListener((Activity) context, new OnSuccessListener<LocationSettingsResponse>() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        // Updates start only when at least one of the two location permissions is
                        // held; otherwise nothing is requested and no alert is sent from here.
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                            return;
                        }
                        stopLocationUpdates();
                        // The callback is stored in the field as it is passed, so
                        // stopLocationUpdates can remove it later; Looper.myLooper() delivers
                        // results on the thread that runs this success listener.
                        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback = new LocationCallback() {
                                    @Override
                                    public void onLocationResult(LocationResult locationResult) {
                                        mCurrentLocation = locationResult.getLastLocation();

                                        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                                        List<Address> addresses = null;

                                        try {
                                            // If the lookup throws IOException, sendLoc stays true
                                            // and updates keep running, so the next result tries
                                            // the lookup again; onLocationChanged below still
                                            // runs.
                                            addresses = geocoder.getFromLocation(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude(), 1);

                                            // the panic message is sent only once per panic request
                                            if(sendLoc==true){
                                                // Empty when the lookup finds no address; the
                                                // message then ends with "Location : " and nothing
                                                // after it.
                                                String addressLine = addresses != null && !addresses.isEmpty() ? addresses.get(0).getAddressLine(0) : "";
                                                panicString = "Panic Alert"+"\n"+"PNR Number : "+pnrNo+"\nPassenger Name : "+passengerName+"\nSeats : "+seatnumber+"\nService : "+service+"\nLocation : "+addressLine+"\nThanks Sample Coach Company";

                                                // The flag is cleared and updates are removed before
                                                // the network call, so a result that arrives before
                                                // the removal takes effect cannot send a second
                                                // alert.
                                                sendLoc = false;
                                                stopLocationUpdates();
                                                hideLoading();
                                                showLoading(getString(R.string.PleaseWait));
                                                LocationMessageRequest mLocationMessageRequest = new LocationMessageRequest(custMobile, panicString,
                                                        pnrNo, "" + addressLine, preferences.getAndroidId(),
                                                        preferences.getAppOsVer(),
                                                        String.valueOf(preferences.getUserId()),
                                                        "orangetravels",
                                                        preferences.getVersionName(),
                                                        preferences.getAppVersionCode(), 2, AppConstants.API_KEY);
                                                sendPanicCall(mLocationMessageRequest);
                                            }

                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }


                                        onLocationChanged(locationResult.getLastLocation());
                                    }
                                },
                                Looper.myLooper());
                    }

                })
                .addOnFailureListener((Activity) context, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        hideLoading();
                        // The cast assumes the failure is an ApiException.
                        int statusCode = ((ApiException) e).getStatusCode();
                        // 6: the settings can be fixed by the user through a resolution dialog
                        if (statusCode == 6) {
                            try {
                                ResolvableApiException rae = (ResolvableApiException) e;
                                // Started through the fragment so the result comes back to this
                                // fragment's onActivityResult with REQUEST_CHECK_SETTINGS. For any
                                // other status code the dialog is hidden and no alert is sent.
                                startIntentSenderForResult(rae.getResolution().getIntentSender(), REQUEST_CHECK_SETTINGS, null, 0, 0, 0, null);
                            } catch (IntentSender.SendIntentException sie) {

                            }
                        }
                    }
                });
    }
    /**
     * Sends the request asynchronously. On a successful parsed reply the loading dialog is hidden
     * before any result dialog is shown; it is also hidden on an HTTP error and on failure.
     */
    private void sendPanicCall(LocationMessageRequest locationMessageRequest) {

        Call<PanicCallResponse> locationResponseCall = mApiInterface.SendPanicCallMessage(locationMessageRequest);

        locationResponseCall.enqueue(new Callback<PanicCallResponse>() {
            @Override
            public void onResponse(@NonNull Call<PanicCallResponse> call, @NonNull Response<PanicCallResponse> response) {
                if (!response.isSuccessful() || response.body() == null){
                    hideLoading();
                    return;
                }

                hideLoading();
                // Status 1 shows the first data item's message; if data is empty, alertMessage
                // keeps the previous value, or null on the first call.
                if (response.body().getStatus() == 1) {
                    if (response.body().getData() != null && response.body().getData().size() > 0) {
                        alertMessage = response.body().getData().get(0).getMessage();
                    }


                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                    builder.setMessage(alertMessage)
                            .setTitle("Panic Call")
                            .setCancelable(false)
                            .setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                    builder.create().show();

                } else {
                    // For any other status, a dialog appears only when the message is non-empty;
                    // an empty message shows nothing.
                    if(!response.body().getMessage().equals(""))
                    {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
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

            @Override
            public void onFailure(@NonNull Call<PanicCallResponse> call, @NonNull Throwable t) {
                hideLoading();
            }
        });
    }
    /**
     * Matched in onActivityResult against the result of the settings resolution started in
     * checkLocationSettings.
     */
    private static final int REQUEST_CHECK_SETTINGS = 5;

    /**
     * Any exception is printed rather than thrown; the dialog is shown only when it has a window.
     */
    public void showLoading(String msg) {
        try {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.loading_dialog);
            TextView textView = dialog.findViewById(R.id.txt_message_title);
            textView.setText(msg);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // RESULT_OK runs the settings check again, which should now pass and start updates;
        // RESULT_CANCELED sends the alert with an empty location.
        if(requestCode==REQUEST_CHECK_SETTINGS){
            switch (resultCode){
                case Activity.RESULT_OK:{
                    checkLocationSettings();
                }
                break;
                case Activity.RESULT_CANCELED:{
                    panicString = "Panic Alert"+"\n"+"PNR Number : "+pnrNo+"\nPassenger Name : "+passengerName+"\nSeats : "+seatnumber+"\nService : "+service+"\nLocation : ";

                    LocationMessageRequest mLocationMessageRequest = new LocationMessageRequest(custMobile, panicString,
                            pnrNo, "", preferences.getAndroidId(),
                            preferences.getAppOsVer(),
                            String.valueOf(preferences.getUserId()),
                            "orangetravels",
                            preferences.getVersionName(),
                            preferences.getAppVersionCode(), 2, AppConstants.API_KEY);
                    sendPanicCall(mLocationMessageRequest);
                }
                break;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The list and empty-text views are captured here so onViewCreated can fill them.
        View view = inflater.inflate(R.layout.fragment_upcoming, container, false);
        list = view.findViewById(R.id.recycler_upcoming_ticket);
        emptytext = view.findViewById(R.id.txt_nodata_found);

        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 501 is the request code used in onPanicClick. If the user grants coarse but denies fine,
        // the results are granted and denied, so the alert is sent with no location.
        if (requestCode == 501) {
            if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                getLocation();
            } else {
                panicString = "Panic Alert"+"\n"+"PNR Number : "+pnrNo+"\nPassenger Name : "+"*"+passengerName+"\nSeats : "+seatnumber+"\nService : "+service+"\nLocation : ";
                showLoading(getString(R.string.PleaseWait));
                LocationMessageRequest mLocationMessageRequest = new LocationMessageRequest(custMobile, panicString,
                        pnrNo, "", preferences.getAndroidId(),
                        preferences.getAppOsVer(),
                        String.valueOf(preferences.getUserId()),
                        "orangetravels",
                        preferences.getVersionName(),
                        preferences.getAppVersionCode(), 2, AppConstants.API_KEY);
                sendPanicCall(mLocationMessageRequest);
            }
        }
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every other method uses this context, so it is null until the view is created.
        context = getContext();
        // Replaces the default uncaught exception handler for all threads in the process, each
        // time the view is created.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(context, "UpcomingFragment"));

        mLayoutManager = new LinearLayoutManager(getActivity());
        list.setLayoutManager(mLayoutManager);
        bookingList = new ArrayList<>();

        preferences = new AppPreferences(context);

        // only bookings with journey status "2" are listed here
        if (MyBookingFragment.bookingList != null && MyBookingFragment.bookingList.size() > 0) {
            for (int i = 0; i < MyBookingFragment.bookingList.size(); i++) {
                if (MyBookingFragment.bookingList.get(i).getJourneyStatus().equals("2")) {
                    bookingList.add(MyBookingFragment.bookingList.get(i));
                }
            }
        }
        // The adapter gets the filtered list; only the panic click does anything.
        BookingAdapter adapter = new BookingAdapter(getContext(), bookingList, new BookingAdapter.BookingClickListener() {
            @Override
            public void onPanicClick(MyBookingResponse.MyBookingItem b, int id) {
                // Set again so that the first location result after this tap can send an alert.
                sendLoc = true;
                pnrNo = b.getPNRNo();
                seatnumber = b.getSeatList();
                service = b.getRouteScheduleCode();
                passengerName = b.getCustName();
                custMobile = b.getPhone();

                // Below Android M, permissions are granted at install, so the location flow starts
                // at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!checkPemission(context, locationPermissions)) {
                        requestPermissions(locationPermissions, 501);
                    }else{
                        getLocation();
                    }
                }else{
                    getLocation();
                }
            }

            @Override
            public void onBookingClick(MyBookingResponse.MyBookingItem items, int position) {

            }
        });

        // The adapter is attached only when the list has entries; otherwise the recycler is hidden
        // and the empty text is shown.
        if (bookingList != null && bookingList.size() > 0) {
            list.setAdapter(adapter);
            emptytext.setVisibility(View.GONE);
        } else {
            emptytext.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        mCurrentLocation = location;
    }

    /**
     * Does nothing until a callback has been registered.
     */
    private void stopLocationUpdates() {
        if (fusedLocationClient != null && locationCallback != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
            locationCallback = null;
        }
    }

    @Override
    public void onDestroyView() {
        // Updates stop before the view goes, so the callback no longer runs against a view that is
        // gone.
        stopLocationUpdates();
        super.onDestroyView();
    }

}
