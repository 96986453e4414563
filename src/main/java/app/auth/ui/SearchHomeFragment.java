/*
 * Builds the home search screen of a bus-booking app, where the user picks cities and dates for
 * one-way, return, multi-city or location-based instant trips and then opens the route list. The
 * choices live in fields and views here and are copied into AppPreferences just before
 * AvailableRoutesActivityV2 starts; onResume reads them back when a route dialog changed them.
 * Network calls through ApiInterface load booking history, city lists, extra settings and feedback
 * options, and their callbacks drive the rating dialogs and the upcoming-trip pager. Two location
 * paths run side by side: a GoogleApiClient path for instant booking and a
 * FusedLocationProviderClient path for the panic call. Voice search links TextToSpeech prompts to
 * SpeechRecognizer results, which fill the city fields.
 */
package app.auth.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.activity.AvailableRoutesActivityV2;
import com.pelvemex.mba.orangetravels.activity.CitySelectionActivity;
import com.pelvemex.mba.orangetravels.activity.CustomCalenderActivity;
import com.pelvemex.mba.orangetravels.activity.DisabledActivity;
import com.pelvemex.mba.orangetravels.activity.InternetErrorActivity;
import com.pelvemex.mba.orangetravels.activity.MyBookingActivityV2;
import com.pelvemex.mba.orangetravels.activity.OfferListActivity;
import com.pelvemex.mba.orangetravels.api.ApiInterface;
import com.pelvemex.mba.orangetravels.response.ExtraSettingsResponse;
import com.pelvemex.mba.orangetravels.response.FacebookResponse2;
import com.pelvemex.mba.orangetravels.response.MyBookingResponse;
import com.pelvemex.mba.orangetravels.response.PanicCallResponse;
import com.pelvemex.mba.orangetravels.response.MessageStatusResponse;
import com.pelvemex.mba.orangetravels.response.ResultStatusResponse;
import com.pelvemex.mba.orangetravels.response.TopCitiesResponse;
import com.pelvemex.mba.orangetravels.util.CustomFlexLayout;
import com.pelvemex.mba.orangetravels.util.SimpleRatingBar;
import com.pelvemex.mba.orangetravels.util.WorkaroundMapFragment;
import util2.ActivityUtils;
import util2.CrashHandler;
import util2.DialogUtils;
import util2.NetworkChecker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.Gson;

import app.booking.session.AppPreferences;
import app.booking.session.TravelDatabase;
import config.AppConstants;
import model.Banner;
import model.MultiCitySearch;
import model.RecentSearch;
import network.RetrofitClient;
import app.passenger.BannerPagerAdapter;
import app.passenger.BookingPagerAdapter;
import app.passenger.MultiCitySearchAdapter;
import app.passenger.RecentSearchAdapter2;
import app.request.ApplicationFeedbackOptionsRequest;
import app.request.BaseDeviceRequest;
import app.request.DeviceVerifyRequest;
import app.request.ApplicationFeedbackRequest;
import app.request.ExtraSettingsRequest;
import app.request.FeedbackRatingRequest;
import app.request.LocationMessageRequest;
import app.request.VerifyContactRequest;
import util2.RecyclerViewHelper;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is itself the listener for map taps, marker clicks and drags, the legacy
 * GoogleApiClient connection callbacks and legacy location updates. That is why the map setup,
 * buildGoogleApiClient and onConnected all pass `this`, and why both location paths end in
 * onLocationChanged.
 */
public class SearchHomeFragment extends Fragment implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener, GoogleMap.OnMarkerDragListener, GoogleMap.OnMapClickListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
    /**
     * Request code for the microphone permission. onRequestPermissionsResult compares it through
     * intValue() and starts voice search only when the first grant result is granted.
     */
    public static final Integer RECORD_AUDIO_REQUEST = 145;
    /**
     * Shows the onward date in the "EEE dd MMM yyyy" display form. onwardJourneyDateView holds the
     * same date as "dd-MM-yyyy", and that second view is the one the search and the date checks
     * parse.
     */
    private TextView onwardDateView;
    private TextView upcomingSeeAllView;
    /**
     * Built in the call button's click handler and reused by the request-code-1 branch of
     * onRequestPermissionsResult once CALL_PHONE is granted, so the click must run before that
     * result arrives.
     */
    private Intent callIntent;
    /**
     * Display form of the return date. It is empty when no return trip is chosen, and the clash
     * checks test its text length before clearing it.
     */
    private TextView returnDateView;
    private TextView dealsLabelView;
    private TextView returnDateHintView;
    Context context;
    /**
     * Server message from the first item of a successful panic-call reply, shown in the "Panic
     * Call" alert.
     */
    private String panicResponseMessage;
    private TextView viewAllOffersView;
    private String panicResponseCode;
    private Date currentDate;
    /**
     * Created only after a successful settings check in requestLocationUpdates.
     * stopLocationUpdates removes it and sets it to null.
     */
    private LocationCallback locationCallback;
    private Date onwardDate;
    /**
     * Holds the one loading dialog at a time. showLoadingDialog dismisses the earlier one and
     * replaces it, so several overlapping network calls share a single spinner, and the first
     * callback to hide it closes it for all of them.
     */
    private Dialog loadingDialog;
    private Date returnDate;
    private RelativeLayout offersLayout;
    private Calendar calendar;
    /**
     * Posts bannerRunnable again after each banner's display time. onPause, onStop and onDestroy
     * try to remove the pending post.
     */
    private Handler bannerHandler;
    private View recentSearchDivider;
    NetworkChecker networkChecker;
    private SimpleDateFormat dayNameFormat;
    private Runnable bannerRunnable;
    private SimpleDateFormat dayOfMonthFormat;
    private SimpleDateFormat monthNameFormat;
    private RecyclerView recentSearchRecycler;
    private SimpleDateFormat yearFormat;
    private TextView recentSearchLabel;
    private LinearLayout multiCityTwoFromLayout;
    private SimpleDateFormat dateFormat;
    /**
     * Top cities from the last successful source call, also written to cityLocalStore.
     */
    private List<TopCitiesResponse.TopCityItem> topCityList;
    private LinearLayout multiCityTwoToLayout;
    private LinearLayout onwardCalendarLayout;
    private LinearLayout multiCityTwoLayout;
    private LinearLayout multiCityThreeFromLayout;
    private LinearLayout returnCalendarLayout;
    private LinearLayout multiCityThreeLayout;
    private LinearLayout multiCityThreeToLayout;
    private List<Banner> promoList;
    private TextView addMoreView;
    private LinearLayout multiCityTwoCalendarLayout;
    private List<Banner> popupBanners;
    private TextView multiCityTwoFromView;
    private LinearLayout multiCityThreeCalendarLayout;
    private List<Banner> homeBanners;
    private TextView multiCityTwoToView;
    /**
     * The multi-city leg ids use 0 or below for "not chosen". The find-buses checks and the picker
     * chaining in onActivityResult test for values of 0 or less.
     */
    private int multiCityTwoFromId;
    /**
     * routeDatabase and cityLocalStore are two separate TravelDatabase instances over one context.
     * routeDatabase serves banners, filters and map lookups and is the one closed in onDestroy.
     */
    private TravelDatabase routeDatabase;
    /**
     * Display form of the leg-two date. multiCityTwoDateValue holds the same date as "dd-MM-yyyy"
     * for saving.
     */
    private TextView multiCityTwoDateView;
    private int multiCityTwoToId;
    /**
     * Source cities used by voice matching. startSpeechRecognition reloads them from
     * cityLocalStore, and loadSources replaces them after a successful fetch.
     */
    private List<TopCitiesResponse.ItsSourceItem> cityList;
    private TextView multiCityThreeFromView;
    private int multiCityThreeFromId;
    private int userId;
    private TextView multiCityThreeToView;
    private int multiCityThreeToId;
    /**
     * When this flag is 1, onCreateView shows the stored first message. When both flags are 1, it
     * shows the two messages joined by a newline.
     */
    int firstAlertFlag;
    private TextView multiCityThreeDateView;
    private String multiCityTwoFromName;
    int secondAlertFlag;
    private ImageView multiCityTwoSwap;
    private String multiCityTwoToName;
    private String firstAlertMessage;
    private ImageView multiCityThreeSwap;
    private String multiCityThreeFromName;
    private String secondAlertMessage;
    private LinearLayout findBusesButton;
    private String multiCityThreeToName;
    private ImageView swapButton;
    private TextView instantBookingTab;
    /**
     * Leg-two date as "dd-MM-yyyy". findBuses parses it for the weekday and saves it through
     * saveReturnJourney.
     */
    private TextView multiCityTwoDateValue;
    /**
     * Onward date as "dd-MM-yyyy". This is the value copied into onwardDateValue and saved, so
     * every path that changes the onward date updates it together with onwardDateView.
     */
    private TextView onwardJourneyDateView;
    private TextView fetchLocationView;
    private TextView multiCityThreeDateValue;
    private LinearLayout pagerDots;
    private TextView returnJourneyDateView;
    /**
     * Legacy client used only by the instant-booking path. buildGoogleApiClient replaces it and
     * releaseGoogleApiClient disconnects it.
     */
    private GoogleApiClient googleApiClient;
    /**
     * feedbackNames and feedbackIds are parallel lists filled in one loop, so index i in both
     * refers to the same server option. showReviewRatingDialog relies on this to map a tapped name
     * to its id.
     */
    private List<String> feedbackNames;
    private ViewPager bannerPager;
    private TextView multiCityTab;
    /**
     * Shared by both location paths. requestLocationSettings and startLocationFetch each overwrite
     * it, onConnected passes it to the legacy client, and stopLocationUpdates sets it to null.
     */
    private LocationRequest locationRequest;
    private List<String> feedbackIds;
    private BannerPagerAdapter bannerAdapter;
    private Banner firstPromo;
    /**
     * The latest fix from onLocationChanged. The instant-booking handlers show the "fetching"
     * progress only while it is still null.
     */
    private Location lastLocation;
    List<String> spokenWords;
    /**
     * Number of banner pages, taken from the adapter in addBannerDots. It bounds the dot loop in
     * the page listener.
     */
    private int bannerCount;
    private List<ExtraSettingsResponse.SettingItem> extraSettings;
    private ProgressBar locationProgress;
    List<String> spokenCities;
    /**
     * One dot per banner page. The index matches the pager position, so onPageSelected can
     * highlight dotViews[position].
     */
    private ImageView[] dotViews;
    private Handler slideHandler;
    /**
     * Ids of the feedback chips currently selected in whichever rating dialog is open. It is reset
     * when the options arrive or the dialog opens, then sent comma-joined.
     */
    private List<String> selectedFeedbackIds;
    private Runnable slideRunnable;
    private GoogleMap googleMap;
    List<String> spokenDates;
    private Handler promoHandler;
    /**
     * At most one source marker is kept. Each handler that places a new one first removes this
     * reference.
     */
    private Marker sourceMarker;
    /**
     * Star rating from the open rating dialog, truncated to an int, so 3.5 stars becomes 3. A
     * value of 0 blocks submission.
     */
    int rating;
    private Runnable promoRunnable;
    ImageView micButton;
    AppPreferences prefs;
    private int versionCode;
    private LinearLayout instantLayout;
    private SpeechRecognizer speechRecognizer;
    private Dialog feedbackSentDialog;
    private String loginName;
    private int fromCityId;
    private String loginToken;
    private ImageView menuIcon;
    TextToSpeech textToSpeech;
    private int toCityId;
    private String loginId;
    private CheckBox filterCheckBox;
    private String fromCityName;
    private LinearLayout fromCitySelectionLayout;
    private String toCityName;
    private String feedbackStatus;
    private SettingsClient settingsClient;
    private String returnDateValue;
    private LinearLayout fromCityLayout;
    private FusedLocationProviderClient fusedLocationClient;
    Dialog listeningDialog;
    private String returnDayName;
    private LinearLayout toCityLayout;
    private LocationSettingsRequest locationSettingsRequest;
    TextView partialResultView;
    /**
     * Comma-split feature switches from getActivityOrder. Index 4 set to "0" sends find-buses to
     * DisabledActivity, and index 10 set to "0" hides the return calendar.
     */
    private String[] featureFlags;
    private TextView onwardTripTab;
    private Location currentLocation;
    private String dayOfMonthText;
    private TextView returnTripTab;
    private String panicMessage;
    private String onwardDayName;
    private RelativeLayout upcomingBookingLayout;
    private String panicPnr;
    private String monthText;
    private SimpleDateFormat inputDateFormat;
    private String panicSeats;
    private String yearText;
    private SimpleDateFormat displayDateFormat;
    private String panicService;
    private String onwardDateValue;
    private ImageView callButton;
    private String passengerName;
    private TextView fromCityView;
    private ViewPager upcomingBookingPager;
    private String panicMobile;
    private TextView toCityView;
    /**
     * Full booking history from the last successful loadMyBookings reply, before it is split by
     * journey status.
     */
    private List<MyBookingResponse.MyBookingItem> bookingList;
    private TravelDatabase cityLocalStore;
    private TextView upcomingLabel;
    /**
     * Rotation state of the discount popup. promoIndex wraps to 0 when it reaches promoCount, and
     * promoDelay holds the next wait in milliseconds.
     */
    private int promoCount = 0;
    private int promoIndex = 0;
    private int promoDelay = 0;
    private int loggedUserId = 0;
    private Boolean isLoaded = Boolean.FALSE;
    private Boolean isRefreshed = isLoaded;
    private int dialogCount = 0;
    /**
     * Next banner page to show. It is reset to 0 when it reaches the banner count, so with 3
     * banners the rotation runs 0, 1, 2, 0.
     */
    private int bannerPosition = 0;
    /**
     * Request code passed to the Play Services error dialog. No handler in this fragment branches
     * on it.
     */
    private int playServicesRequest = 502;
    private String currentCity = "";
    private String[] locationPermissions = {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
    /**
     * Lets only the first location fix after a panic tap build and send the panic message. The
     * panic click sets it true, and the location callback sets it false before sending.
     */
    private boolean panicFirstCall = true;
    /**
     * Request code for the location permission asked by the panic call. A denial still sends the
     * panic message, with an empty location line.
     */
    private int locationPermissionRequest = 800;
    private String callPermission = "android.permission.CALL_PHONE";
    /**
     * True only while the instant-booking tab is active. onLocationChanged places the map marker
     * and fills the source city only in that mode.
     */
    boolean instantBooking = false;
    /**
     * Built once when the fragment is created. All the network methods below enqueue calls on this
     * instance, and the callbacks arrive on the main thread.
     */
    private final ApiInterface apiInterface = RetrofitClient.getClient().create(ApiInterface.class);
    private Gson gson = new Gson();
    private SpeechRecognizer secondaryRecognizer = null;
    boolean readyToListen = true;
    /**
     * When true, finishing a spoken prompt restarts speech recognition. That creates the
     * speak-then-listen loop between the TTS engine and the recognizer.
     */
    boolean listenAfterSpeech = false;
    /**
     * The last prompt spoken by the TTS engine. onResults ignores recognition results when this
     * equals the "Multiple Route Found Say Yes to Continue" prompt.
     */
    String lastSpokenText = "";

    /**
     * Non-cancelable notice shown when a permission is refused. The positive button only closes
     * it, so the user has to retry the action.
     */
    private void showPermissionDialog(String message) {
        new AlertDialog.Builder(context).setTitle("Permission Request").setMessage(message).setCancelable(false)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {}
        }).setIcon(R.mipmap.ic_launcher).show();
    }

    /**
     * Synchronized and releases any earlier client first, so a second tap on instant booking does
     * not leave an older client connected and delivering updates. connect() is asynchronous, and
     * onConnected then asks for updates with locationRequest.
     */
    private synchronized void buildGoogleApiClient() {
        releaseGoogleApiClient();
        (googleApiClient = new GoogleApiClient.Builder(context).addConnectionCallbacks(this).addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build()).connect();
    }

    /**
     * Location updates are removed only while the client is connected, because the legacy API
     * needs a connected client for that call. The client is disconnected either way, but the field
     * keeps the old instance.
     */
    private void releaseGoogleApiClient() {
        if (googleApiClient != null) {
            if (googleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            }
            googleApiClient.disconnect();
        }
    }

    /**
     * Below API 23 permissions are granted at install, so no prompt is shown. The result arrives
     * in onRequestPermissionsResult with the given request code.
     */
    private void requestAudioPermission(int requestCode) {
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions(new String[]{"android.permission.RECORD_AUDIO"}, requestCode);
        }
    }

    /**
     * A result of 0 is ConnectionResult.SUCCESS and returns true. A resolvable error shows the
     * Play Services dialog, and anything else shows a short "not supported" toast; both return
     * false.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int resultCode = availability.isGooglePlayServicesAvailable(context);
        if (resultCode != 0) {
            if (availability.isUserResolvableError(resultCode)) {
                availability.getErrorDialog((Activity) context, resultCode, playServicesRequest).show();
            } else {
                Toast.makeText(context, "This device is not supported.", 0).show();
            }
            return false;
        }
        return true;
    }

    /**
     * Builds the legacy request for instant booking: updates every 30000 ms, no faster than every
     * 15000 ms, only after 20 m of movement, at priority 100, which is PRIORITY_HIGH_ACCURACY.
     * setAlwaysShow keeps the settings dialog from offering a "never" choice.
     */
    private void requestLocationSettings() {
        (locationRequest = new LocationRequest()).setInterval(30000L);
        locationRequest.setFastestInterval(15000L);
        locationRequest.setSmallestDisplacement(20.0F);
        locationRequest.setPriority(100);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);
        // Uses the legacy SettingsApi, so googleApiClient must already be built. The callers run
        // buildGoogleApiClient just before this.
        LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build()).setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                Status status = result.getStatus();
                result.getLocationSettingsStates();
                // 6: the location settings can be fixed by asking the user
                if (status.getStatusCode() == 6) {
                    try {
                        // Called on the Activity, so the result with request code 1 goes to the
                        // activity's onActivityResult, not this fragment's.
                        status.startResolutionForResult((Activity) context, 1);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Returns true with no check below API 23, or when context or permissions is null. Otherwise
     * it returns false at the first permission not granted (result not 0); for example, fine
     * granted and coarse denied gives false.
     */
    private boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= 23 && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Starts the panic-call location path. It shows the loading dialog, builds a high-accuracy
     * request with a 100 ms interval and a 500 ms fastest interval, wraps it in a settings request
     * and hands off to requestLocationUpdates. The dialog is replaced or hidden later by the
     * location callback or the settings failure.
     */
    private void startLocationFetch() {
        showLoadingDialog("Fetching Location...");
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
        settingsClient = LocationServices.getSettingsClient(context);
        (locationRequest = new LocationRequest()).setInterval(100L);
        locationRequest.setFastestInterval(500L);
        locationRequest.setPriority(100);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        locationSettingsRequest = builder.build();
        requestLocationUpdates();
    }

    /**
     * Fills the recent-search strip with saved multi-city searches, or hides the strip, label and
     * divider when there are none. Tapping an entry loads both legs into the fields and prefs,
     * resets the onward date to today and runs the search.
     */
    private void showMultiCityRecentSearches() {
        List<MultiCitySearch> list = cityLocalStore.getRecentMultiCitySearches();
        if (list != null && list.size() > 0) {
            MultiCitySearchAdapter adapter = new MultiCitySearchAdapter(context, list,
                    new MultiCitySearchAdapter.OnMultiCitySearchClickListener() {
                @Override
                public void onMultiCitySearchClick(MultiCitySearch search, int position) {
                    // The search stores ids as strings. parseInt throws NumberFormatException on
                    // non-numeric text, and the click handler does not catch it.
                    prefs.saveFromCity(Integer.parseInt(search.getFromCityId()), search.getFromCityName());
                    prefs.saveToCity(Integer.parseInt(search.getToCityId()), search.getToCityName());
                    fromCityView.setText(search.getFromCityName());
                    toCityView.setText(search.getToCityName());
                    fromCityId = Integer.parseInt(search.getFromCityId());
                    toCityId = Integer.parseInt(search.getToCityId());
                    toCityName = search.getToCityName();
                    fromCityName = search.getFromCityName();
                    prefs.setFromCityIdForGetDestination(Integer.parseInt(search.getFromCityId()));
                    // Only the first two legs are restored from the entry. The leg-three fields
                    // keep whatever they held before.
                    multiCityTwoFromView.setText(search.getSecondFromCityName());
                    multiCityTwoToView.setText(search.getSecondToCityName());
                    multiCityTwoFromId = Integer.parseInt(search.getSecondFromCityId());
                    multiCityTwoToId = Integer.parseInt(search.getSecondToCityId());
                    multiCityTwoFromName = search.getSecondFromCityName();
                    multiCityTwoToName = search.getSecondToCityName();
                    DateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                    try {
                        // An empty return view makes parse throw ParseException, which is caught,
                        // so the clash check is skipped when no return date exists.
                        Date date = format.parse(returnJourneyDateView.getText().toString());
                        // Compares with the current instant. A parsed date is midnight of that
                        // day, so a return date of today already counts as "before" and gets
                        // cleared. The alert, the cleared fields, the today hint and the
                        // onward-tab click all run together.
                        if (date != null && date.before(new Date()) && returnDateView.getText().length() > 0) {
                            DialogUtils.showAlert(getActivity(),
                                    getString(R.string.OnwardJourneyDateshouldbelessthanReturnJourneyDate));
                            returnDateView.setText("");
                            returnJourneyDateView.setText("");
                            Date today = new Date();
                            inputDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                            displayDateFormat = new SimpleDateFormat("EEE dd MMM yyyy", Locale.getDefault());
                            try {
                                Date parsed = inputDateFormat.parse(dateFormat.format(today));
                                if (parsed != null) {
                                    returnDateView.setHint(displayDateFormat.format(parsed));
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // performClick runs the onward tab's handler at once, which hides the
                            // return date and disables the return calendar.
                            onwardTripTab.performClick();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // The onward date is set twice. The "dd-MM-yyyy" text is replaced right after
                    // by the "EEE dd MMM yyyy" display form of the same day.
                    onwardDateView.setText(dateFormat.format(new Date()));
                    DateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                    DateFormat displayFormat = new SimpleDateFormat("EEE dd MMM yyyy", Locale.getDefault());
                    try {
                        Date date = inputFormat.parse(dateFormat.format(new Date()));
                        if (date != null) {
                            onwardDateView.setText(displayFormat.format(date));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // The machine-form view has to be updated too, because findBuses reads
                    // onwardJourneyDateView and not the display view.
                    onwardJourneyDateView.setText(dateFormat.format(new Date()));
                    // Runs the find-buses handler at once. In multi-city mode it checks the legs
                    // just filled in and opens the route list.
                    findBusesButton.performClick();
                }
            });
            // Creates a new adapter on each call, so the strip always reflects the current
            // contents of the store.
            recentSearchRecycler.setAdapter(adapter);
            RecyclerViewHelper.runLayoutAnimation(recentSearchRecycler, 1);
            // 0 is View.VISIBLE and 8 is View.GONE. The strip, its label and the divider are
            // always shown or hidden together.
            recentSearchRecycler.setVisibility(0);
            recentSearchLabel.setVisibility(0);
            recentSearchDivider.setVisibility(0);
        } else {
            recentSearchRecycler.setVisibility(8);
            recentSearchLabel.setVisibility(8);
            recentSearchDivider.setVisibility(8);
        }
    }

    /**
     * Single-trip version of the recent-search strip. Tapping an entry copies its cities into
     * fields and prefs, resets the onward date to today, refreshes the saved-filter checkbox and
     * runs the search.
     */
    private void showRecentSearches() {
        List<RecentSearch> list = cityLocalStore.getRecentBusSearches();
        if (list != null && list.size() > 0) {
            RecentSearchAdapter2 adapter = new RecentSearchAdapter2(context, list,
                    new RecentSearchAdapter2.OnRecentSearchClickListener() {
                @Override
                public void onRecentSearchClick(RecentSearch search, int position) {
                    prefs.saveFromCity(Integer.parseInt(search.getFromCityId()), search.getFromCityName());
                    prefs.saveToCity(Integer.parseInt(search.getToCityId()), search.getToCityName());
                    fromCityView.setText(search.getFromCityName());
                    toCityView.setText(search.getToCityName());
                    fromCityId = Integer.parseInt(search.getFromCityId());
                    toCityId = Integer.parseInt(search.getToCityId());
                    toCityName = search.getToCityName();
                    fromCityName = search.getFromCityName();
                    prefs.setFromCityIdForGetDestination(Integer.parseInt(search.getFromCityId()));
                    DateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                    try {
                        Date date = format.parse(returnJourneyDateView.getText().toString());
                        if (date != null && date.before(new Date()) && returnDateView.getText().length() > 0) {
                            DialogUtils.showAlert(getActivity(),
                                    getString(R.string.OnwardJourneyDateshouldbelessthanReturnJourneyDate));
                            returnDateView.setText("");
                            returnJourneyDateView.setText("");
                            Date today = new Date();
                            inputDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                            displayDateFormat = new SimpleDateFormat("EEE dd MMM yyyy", Locale.getDefault());
                            try {
                                Date parsed = inputDateFormat.parse(dateFormat.format(today));
                                if (parsed != null) {
                                    returnDateView.setHint(displayDateFormat.format(parsed));
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            onwardTripTab.performClick();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    onwardDateView.setText(dateFormat.format(new Date()));
                    DateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                    DateFormat displayFormat = new SimpleDateFormat("EEE dd MMM yyyy", Locale.getDefault());
                    try {
                        Date date = inputFormat.parse(dateFormat.format(new Date()));
                        if (date != null) {
                            onwardDateView.setText(displayFormat.format(date));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    onwardJourneyDateView.setText(dateFormat.format(new Date()));
                    // The filter checkbox is only relevant outside multi-city mode and when both
                    // ids are known. When stored filter data exists for the pair, it is shown
                    // pre-checked and the pref is set so the route list reapplies those filters.
                    if (fromCityId > 0 && toCityId > 0 && !prefs.isMultiCity()) {
                        if (routeDatabase.hasFilterData(fromCityId, toCityId)) {
                            filterCheckBox.setVisibility(0);
                            filterCheckBox.setChecked(true);
                            prefs.setIsApplyOldFilter(true);
                        } else {
                            filterCheckBox.setVisibility(8);
                        }
                    }
                    // Runs the search at once, using the cities and today's date just set.
                    findBusesButton.performClick();
                }
            });
            recentSearchRecycler.setAdapter(adapter);
            RecyclerViewHelper.runLayoutAnimation(recentSearchRecycler, 1);
            recentSearchRecycler.setVisibility(0);
            recentSearchLabel.setVisibility(0);
            recentSearchDivider.setVisibility(0);
        } else {
            recentSearchRecycler.setVisibility(8);
            recentSearchLabel.setVisibility(8);
            recentSearchDivider.setVisibility(8);
        }
    }

    /**
     * Adds one dot per banner page to pagerDots, each able to jump the pager to its page. The
     * caller runs this only when homeBanners has at least one item, because dot 0 is marked
     * selected at the end.
     */
    private void addBannerDots() {
        dotViews = new ImageView[bannerCount = bannerAdapter.getCount()];
        for (int index = 0; index < bannerCount; index++) {
            dotViews[index] = new ImageView(context);
            dotViews[index].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
            // -2 is WRAP_CONTENT for both sides. The 4 px side margins passed below are in raw
            // pixels, not dp.
            ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            // A copy of the loop index, so each click listener keeps its own page number.
            int position = index;
            dotViews[index].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bannerPager.setCurrentItem(position);
                }
            });
            params.setMargins(4, 0, 4, 0);
            pagerDots.addView(dotViews[index], params);
        }
        dotViews[0].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
    }

    /**
     * Shows the one-time multi-city explanation in a full-width, untitled dialog with a
     * transparent background. It can be closed only by its OK button, and any failure while
     * building it is printed and ignored.
     */
    private void showMultiCityInfoDialog(Context context, String message) {
        try {
            Dialog dialog = new Dialog(context);
            // 1 is Window.FEATURE_NO_TITLE and must be requested before setContentView. The other
            // dialogs in this fragment do the same.
            dialog.requestWindowFeature(1);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.info_dialog_multicity);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setLayout(-1, -2);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            }
            ((TextView) dialog.findViewById(R.id.txt_alert_dialog)).setText(message);
            ((Button) dialog.findViewById(R.id.btn_ok)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // The dialog is shown only when it has a window, because the animation is set on the
            // window attributes first.
            if (dialog.getWindow() != null) {
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts one round of voice capture. It reloads the source cities, asks for free-form
     * recognition in the device language with partial results, up to 3 results and a 60000 ms
     * minimum length, and matches the final text against city names. When recognition is not
     * available, it closes the listening dialog and shows a plain alert.
     */
    private void startSpeechRecognition() {
        if (SpeechRecognizer.isRecognitionAvailable(context)) {
            cityList = cityLocalStore.getSourceCityList();
            // A new recognizer is made for every attempt, after the previous one is destroyed.
            if (speechRecognizer != null) {
                speechRecognizer.destroy();
            }
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context);
            Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
            intent.putExtra("calling_package", context.getPackageName());
            intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
            intent.putExtra("android.speech.extra.LANGUAGE", Locale.getDefault().toLanguageTag());
            intent.putExtra("android.speech.extra.PARTIAL_RESULTS", true);
            intent.putExtra("android.speech.extra.MAX_RESULTS", 3);
            intent.putExtra("android.speech.extras.SPEECH_INPUT_MINIMUM_LENGTH_MILLIS", 60000);
            speechRecognizer.setRecognitionListener(new RecognitionListener() {
                @Override
                public void onBeginningOfSpeech() {
                    // Clears the partial-result text at the start of each utterance, so the text
                    // from an earlier attempt does not stay on screen.
                    TextView resultView = partialResultView;
                    if (resultView != null) {
                        resultView.setText("");
                    }
                }

                @Override
                public void onError(int error) {
                    // Any recognizer error closes the listening dialog and only logs the code.
                    // Unlike a failed match, an error does not restart listening.
                    hideListeningDialog();
                    Log.e("Error", "Error" + error);
                }

                @Override
                public void onPartialResults(Bundle bundle) {
                    // Shows the top partial hypothesis in the listening dialog while the user is
                    // still speaking.
                    ArrayList<String> results = bundle.getStringArrayList("results_recognition");
                    TextView resultView = partialResultView;
                    if (resultView != null) {
                        resultView.setText(results.get(0));
                    }
                    Log.e("PartialData", results.get(0));
                }

                @Override
                public void onResults(Bundle bundle) {
                    // Scans the top result word by word against source city names. The first
                    // exact, case-sensitive match becomes the source, a later match becomes the
                    // destination, and the two words after "date" set the onward day and month.
                    ArrayList<String> results = bundle.getStringArrayList("results_recognition");
                    Log.e("data", results.get(0));
                    if (!lastSpokenText.equalsIgnoreCase("Multiple Route Found Say Yes to Continue")) {
                        // Splits on single whitespace characters, so each city name can only match
                        // a one-word name.
                        String[] words = results.get(0).split("\\s");
                        String spokenToCity = "";
                        String spokenFromCity = "";
                        String spokenDay = "";
                        String spokenMonth = "";
                        int spokenToId = 0;
                        int spokenFromId = 0;
                        // For each word, the inner loop checks every source city. The break below
                        // leaves only the inner city loop, so the outer word loop keeps running.
                        for (int wordIndex = 0; wordIndex < words.length; wordIndex++) {
                            for (int cityIndex = 0; cityIndex < cityList.size(); cityIndex++) {
                                int fromWordIndex;
                                if (spokenFromId == 0 && cityList.get(cityIndex).getCMCityName().equals(words[wordIndex])) {
                                    spokenFromId = cityLocalStore.getSourceCityId(cityList.get(cityIndex).getCMCityName());
                                    spokenFromCity = words[wordIndex];
                                    // Records where the source matched. When the same word is
                                    // checked for a destination in this pass, wordIndex equals
                                    // fromWordIndex and the test fails, so one word can never be
                                    // both source and destination.
                                    fromWordIndex = wordIndex;
                                } else {
                                    // For a later word, fromWordIndex is reset to 0, so "wordIndex
                                    // > fromWordIndex" only needs the word to come after position
                                    // 0. For "from Alpha to Beta", Alpha at 1 becomes the source
                                    // and Beta at 3 the destination.
                                    fromWordIndex = 0;
                                }
                                if (cityList.get(cityIndex).getCMCityName().equals(words[wordIndex]) && spokenFromId > 0
                                        && spokenToId == 0 && wordIndex > fromWordIndex) {
                                    spokenToCity = words[wordIndex];
                                    spokenToId = cityLocalStore.getSourceCityId(cityList.get(cityIndex).getCMCityName());
                                }
                                // Parses the date only after both cities are found, and only when
                                // the full text contains lowercase "date" and the current word
                                // equals "date" in any case.
                                if (spokenFromId > 0 && spokenToId > 0 && results.get(0).contains("date")
                                        && words[wordIndex].equalsIgnoreCase("date")) {
                                    DateFormat format = new SimpleDateFormat("dd-MMMM-yyyy", Locale.getDefault());
                                    // day and month are the two words after "date"
                                    if (words.length > wordIndex + 2) {
                                        spokenDay = words[wordIndex + 1];
                                        spokenMonth = words[wordIndex + 2];
                                    }
                                    Date spokenDate;
                                    try {
                                        // Joins day, month name and the current year, since
                                        // Calendar.get(1) is YEAR, and parses them with
                                        // "dd-MMMM-yyyy". For "date 5 June" this gives "5-June-"
                                        // followed by the current year. When fewer than two words
                                        // follow "date", the text is "--year", parsing fails and
                                        // the date is left unchanged.
                                        spokenDate = format.parse(spokenDay + "-" + spokenMonth + "-"
                                                + Calendar.getInstance().get(1));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                        spokenDate = null;
                                    }
                                    if (spokenDate != null) {
                                        // Updates all three date holders: the display view, the
                                        // "dd-MM-yyyy" view that findBuses reads, and
                                        // onwardDateValue.
                                        onwardDateView.setText(dateFormat.format(spokenDate));
                                        DateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                                        DateFormat displayFormat = new SimpleDateFormat("EEE dd MMM yyyy",
                                                Locale.getDefault());
                                        try {
                                            Date parsed = inputFormat.parse(dateFormat.format(spokenDate));
                                            onwardDateView.setText(displayFormat.format(parsed));
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        onwardJourneyDateView.setText(dateFormat.format(spokenDate));
                                        onwardDateValue = onwardJourneyDateView.getText().toString();
                                    }
                                }
                                // Stops checking cities for this word once both ids are set and
                                // either no date was spoken, or the date's day and month words
                                // have been captured.
                                if (spokenFromId > 0 && spokenToId > 0 && !results.get(0).contains("date")
                                        || spokenFromId > 0 && spokenToId > 0 && results.get(0).contains("date")
                                        && !TextUtils.isEmpty(spokenDay) && !TextUtils.isEmpty(spokenMonth)) {
                                    break;
                                }
                            }
                        }
                        // Assigned even when matching failed, so an unrecognised phrase clears
                        // both city fields and sets both ids to 0.
                        toCityId = spokenToId;
                        fromCityId = spokenFromId;
                        toCityName = spokenToCity;
                        fromCityName = spokenFromCity;
                        fromCityView.setText("");
                        toCityView.setText("");
                        fromCityView.setText(fromCityName);
                        toCityView.setText(toCityName);
                        speechRecognizer.stopListening();
                        readyToListen = true;
                        // When both cities are found, the dialog closes and the search starts.
                        // Otherwise the retry prompt is spoken with listenAfterSpeech set, so the
                        // utterance listener in startVoiceSearch calls startSpeechRecognition
                        // again when the prompt ends.
                        if (spokenFromId > 0 && spokenToId > 0) {
                            hideListeningDialog();
                            findBusesButton.performClick();
                        } else {
                            listenAfterSpeech = true;
                            lastSpokenText = "Couldn't Recognize You Please Try Again";
                            speak("Couldn't Recognize You Please Try Again");
                        }
                    }
                }

                @Override
                public void onBufferReceived(byte[] buffer) {}

                @Override
                public void onEndOfSpeech() {}

                @Override
                public void onEvent(int eventType, Bundle bundle) {}

                @Override
                public void onReadyForSpeech(Bundle bundle) {}

                @Override
                public void onRmsChanged(float rmsdB) {}
            });
            // Results arrive later on the listener above. The recognizer made here is the one that
            // onDestroy and the next attempt destroy.
            speechRecognizer.startListening(intent);
        } else {
            hideListeningDialog();
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("Speech Recognizer Not Available In Your Device");
            builder.setTitle("Speech Recognizer");
            builder.setCancelable(true);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.create().show();
        }
    }

    /**
     * Checks the device location settings for the panic request. On success it registers
     * locationCallback with the fused client. On failure it hides the loading dialog and, when the
     * settings can be fixed, asks the user; that result returns to this fragment with request code
     * 5.
     */
    private void requestLocationUpdates() {
        // Both listeners are bound to the host Activity, so the Tasks API drops them when that
        // activity stops, and they run on the main thread.
        settingsClient.checkLocationSettings(locationSettingsRequest).addOnSuccessListener((Activity) context, new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse settingsResponse) {
                // Both checks must fail (non-zero means not granted) for the method to return, so
                // either fine or coarse permission is enough. On return the loading dialog stays
                // up.
                if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != 0
                        && ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
                    return;
                }
                locationCallback = new LocationCallback() {
                    @Override
                    public void onLocationResult(LocationResult result) {
                        SearchHomeFragment.this.currentLocation = result.getLastLocation();
                        // Reverse-geocodes every fix. An IOException skips the panic message for
                        // this fix but still passes the location to onLocationChanged below.
                        Geocoder geocoder = new Geocoder(SearchHomeFragment.this.context, Locale.getDefault());
                        try {
                            List<Address> addresses = geocoder.getFromLocation(
                                    SearchHomeFragment.this.currentLocation.getLatitude(),
                                    SearchHomeFragment.this.currentLocation.getLongitude(), 1);
                            if (SearchHomeFragment.this.panicFirstCall) {
                                // The Location line is the first address line of the first
                                // geocoder match for this fix, or empty when there is no match.
                                String addressLine = addresses != null && !addresses.isEmpty() ? addresses.get(0).getAddressLine(0) : "";
                                SearchHomeFragment.this.panicMessage = "Panic Alert\nPNR Number : "
                                        + SearchHomeFragment.this.panicPnr + "\nPassenger Name : "
                                        + SearchHomeFragment.this.passengerName + "\nSeats : "
                                        + SearchHomeFragment.this.panicSeats + "\nService : "
                                        + SearchHomeFragment.this.panicService + "\nLocation : "
                                        + addressLine;
                                SearchHomeFragment.this.panicFirstCall = false;
                                SearchHomeFragment.this.hideLoadingDialog();
                                SearchHomeFragment.this.showLoadingDialog(
                                        SearchHomeFragment.this.getString(R.string.PleaseWait));
                                // The request carries the booking's phone number, the formatted
                                // message, the PNR, the address line on its own, and the device
                                // and app fields from preferences.
                                AppPreferences preferences = SearchHomeFragment.this.prefs;
                                LocationMessageRequest request = new LocationMessageRequest(
                                        SearchHomeFragment.this.panicMobile, SearchHomeFragment.this.panicMessage,
                                        SearchHomeFragment.this.panicPnr, "" + addressLine,
                                        preferences.getAndroidId(), preferences.getAppOsVer(),
                                        String.valueOf(preferences.getUserId()), "orangetravels",
                                        preferences.getVersionName(), preferences.getAppVersionCode(), 2,
                                        AppConstants.API_KEY);
                                // Sends the message and stops updates right away, so a single
                                // panic tap sends exactly one message with a location line.
                                SearchHomeFragment.this.sendPanicMessage(request);
                                SearchHomeFragment.this.stopLocationUpdates();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Also used for the map. onLocationChanged places a marker only while
                        // instantBooking is true, so during a panic fetch it mostly just records
                        // the fix.
                        SearchHomeFragment.this.onLocationChanged(result.getLastLocation());
                    }
                };
                fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
            }
        }).addOnFailureListener((Activity) context, new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                hideLoadingDialog();
                // 6: the location settings can be fixed by asking the user
                if (((ApiException) exception).getStatusCode() == 6) {
                    try {
                        ResolvableApiException resolvable = (ResolvableApiException) exception;
                        // Starts the resolution from the fragment with request code 5. The
                        // requestCode == 5 branch of onActivityResult retries on RESULT_OK and
                        // sends the panic message without a location on RESULT_CANCELED.
                        startIntentSenderForResult(resolvable.getResolution().getIntentSender(), 5, null, 0, 0, 0, null);
                    } catch (IntentSender.SendIntentException e) {}
                }
            }
        });
    }

    /**
     * Unregisters the panic callback and clears the client, request and callback. Because
     * locationRequest is shared, this also clears the request that onConnected would use for the
     * legacy path.
     */
    private void stopLocationUpdates() {
        FusedLocationProviderClient client = this.fusedLocationClient;
        if (client != null) {
            client.removeLocationUpdates(locationCallback);
        }
        this.fusedLocationClient = null;
        locationRequest = null;
        locationCallback = null;
    }

    /**
     * Fetches the feedback options for a completed trip and, when the reply has status 1 and a
     * non-empty list, stores names and ids in parallel lists and opens the review dialog with the
     * trip details. A non-1 status with a non-empty message shows that message instead.
     */
    private void loadFeedbackOptions(DeviceVerifyRequest request, String fromCity, String toCity, String pnrNumber,
            String reservationId, String operatorId) {
        showLoadingDialog("Loading....");
        apiInterface.BindFeedBack(request).enqueue(new Callback<FacebookResponse2>() {
            @Override
            public void onResponse(Call<FacebookResponse2> call, Response<FacebookResponse2> response) {
                hideLoadingDialog();
                if (response.isSuccessful() && response.body() != null) {
                    int status = response.body().getStatus();
                    if (status == 1) {
                        if (response.body().getData() != null && response.body().getData().size() > 0) {
                            feedbackNames = new ArrayList<>();
                            feedbackIds = new ArrayList<>();
                            for (int index = 0; index < response.body().getData().size(); index++) {
                                feedbackNames.add(response.body().getData().get(index).getFBName());
                                feedbackIds.add(String.valueOf(response.body().getData().get(index).getFBID()));
                            }
                            // The trip arguments are only passed through here. The review dialog
                            // sends pnrNumber, operatorId and reservationId back with the rating.
                            showReviewRatingDialog(fromCity, toCity, pnrNumber, reservationId, operatorId);
                        }
                    } else if (!response.body().getMessage().equals("")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage(response.body().getMessage()).setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        builder.create().show();
                    }
                }
            }

            @Override
            public void onFailure(Call<FacebookResponse2> call, Throwable t) {
                // A failed call only hides the spinner, so the review prompt is skipped for this
                // launch.
                hideLoadingDialog();
            }
        });
    }

    /**
     * Shows the promotional popup and rotates the type-1 banner images in it. Closing it records
     * that it was seen, then continues the startup work that onCreateView would otherwise have
     * done: loading bookings for a logged-in user, or hiding the upcoming section and fetching
     * cities when the local list is empty.
     */
    private void showDiscountDialog() {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.activit_discount);
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        ImageView discountImage = (ImageView) dialog.findViewById(R.id.btnimgdis);
        View closeButton = (ImageButton) dialog.findViewById(R.id.btnClose);
        promoList = new ArrayList<>();
        popupBanners = new ArrayList<>();
        promoList = routeDatabase.getBannersType1();
        popupBanners = routeDatabase.getBannersType4();
        List<Banner> list = promoList;
        // With no promos, the popup still opens with an empty image, and closing it still runs the
        // follow-up below.
        if (list != null && list.size() > 0) {
            try {
                promoCount = promoList.size();
                promoIndex = 0;
                promoHandler = new Handler();
                (promoRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (promoList.get(promoIndex).getDuration() != null
                                && promoList.get(promoIndex).getDuration().length() > 0) {
                            // Each promo may give its display time in seconds. For durations "10"
                            // and "", the waits are 10000 ms and then the 15000 ms default.
                            promoDelay = Integer.parseInt(promoList.get(promoIndex).getDuration()) * 1000;
                        } else {
                            promoDelay = 15000;
                        }
                        // The image is loaded only while the host activity is not finishing. The
                        // runnable still advances and reposts itself either way.
                        if (!getActivity().isFinishing()) {
                            com.bumptech.glide.Glide.with(context).load(promoList.get(promoIndex).getImageUrl()).into(discountImage);
                        }
                        promoIndex++;
                        // Wraps the index, so with 3 promos the images cycle 0, 1, 2, 0.
                        if (promoCount == promoIndex) {
                            promoIndex = 0;
                        }
                        promoHandler.postDelayed(this, promoDelay);
                    }
                }).run();
            } catch (Exception e) {}
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                try {
                    // Stops the rotation. Without this, the handler would keep reloading images
                    // into the closed dialog.
                    promoHandler.removeCallbacks(promoRunnable);
                } catch (Exception e) {}
                // Recorded so the popup is not shown again until SplashScreen clears it on the
                // next launch; onCreateView checks isDiscount.
                prefs.setDiscount(true);
                if (prefs.isLogin()) {
                    try {
                        VerifyContactRequest request = new VerifyContactRequest(prefs.getRegEmail(), prefs.getRegPhone(),
                                prefs.getAndroidId(), prefs.getAppOsVer(), String.valueOf(prefs.getUserId()),
                                "orangetravels", prefs.getVersionName(), prefs.getAppVersionCode(), 2, AppConstants.API_KEY);
                        loadMyBookings(request);
                    } catch (Exception e) {}
                } else {
                    upcomingBookingPager.setVisibility(8);
                    upcomingLabel.setVisibility(8);
                    upcomingBookingLayout.setVisibility(8);
                    upcomingSeeAllView.setVisibility(8);
                    if (cityLocalStore.getSourceCityList() == null || cityLocalStore.getSourceCityList().size() <= 0) {
                        BaseDeviceRequest request = new BaseDeviceRequest(prefs.getAndroidId(), prefs.getAppOsVer(),
                                String.valueOf(prefs.getUserId()), "orangetravels", prefs.getVersionName(),
                                prefs.getAppVersionCode(), 2, AppConstants.API_KEY);
                        loadSources(request);
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Fetches the app's extra settings and caches them as JSON in preferences when status is 1 and
     * the list is non-empty. Otherwise it shows the server message. onCreateView calls this only
     * when the cached list is empty.
     */
    private void loadExtraSettings(ExtraSettingsRequest request) {
        apiInterface.GetApplicationExtraSettings(request).enqueue(new Callback<ExtraSettingsResponse>() {
            @Override
            public void onFailure(Call<ExtraSettingsResponse> call, Throwable t) {
                // This call shows no spinner of its own, so on failure it hides whichever loading
                // dialog another call left up, then opens the error screen if the fragment is
                // still attached.
                hideLoadingDialog();
                if (isAdded()) {
                    Intent intent = new Intent(context, InternetErrorActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onResponse(Call<ExtraSettingsResponse> call, Response<ExtraSettingsResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus().intValue() == 1 && response.body().getResult().getSettings() != null
                            && response.body().getResult().getSettings().size() > 0) {
                        extraSettings = response.body().getResult().getSettings();
                        prefs.setExtraSettings(gson.toJson(extraSettings));
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage(response.body().getMessage()).setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        builder.create().show();
                    }
                }
            }
        });
    }

    /**
     * Loads the user's bookings. Upcoming ones go into the swipeable pager with a panic-call
     * action, and the first completed booking can trigger the review prompt. The city list is
     * fetched too when the local store has none.
     */
    private void loadMyBookings(VerifyContactRequest request) {
        showLoadingDialog(getString(R.string.pdgetDetailsBooking));
        apiInterface.GetMyBookingDetails(request).enqueue(new Callback<MyBookingResponse>() {
            @Override
            public void onFailure(Call<MyBookingResponse> call, Throwable t) {
                hideLoadingDialog();
                if (isAdded()) {
                    Intent intent = new Intent(context, InternetErrorActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onResponse(Call<MyBookingResponse> call, Response<MyBookingResponse> response) {
                hideLoadingDialog();
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus().intValue() == 1) {
                        // The reply's data object is read without a null check, so a status-1
                        // reply must carry it.
                        bookingList = response.body().getData().getMyBookingDetails();
                        List<MyBookingResponse.MyBookingItem> upcomingBookings = new ArrayList<>();
                        List<MyBookingResponse.MyBookingItem> completedBookings = new ArrayList<>();
                        if (bookingList != null && bookingList.size() > 0) {
                            for (int index = 0; index < bookingList.size(); index++) {
                                // Journey status "2" counts as upcoming and "1" as completed.
                                // Bookings with any other status are left out of both lists.
                                if (bookingList.get(index).getJourneyStatus().equals("2")) {
                                    upcomingBookings.add(bookingList.get(index));
                                }
                                if (bookingList.get(index).getJourneyStatus().equals("1")) {
                                    completedBookings.add(bookingList.get(index));
                                }
                            }
                            // Only the first completed booking in reply order is checked. Its
                            // rating prompt opens only when its display-rating flag is "0".
                            if (completedBookings.size() > 0 && completedBookings.get(0).getIsDisplayRating().equals("0")) {
                                DeviceVerifyRequest feedbackRequest = new DeviceVerifyRequest(prefs.getAndroidId(),
                                        prefs.getAppOsVer(), String.valueOf(prefs.getUserId()), "orangetravels",
                                        prefs.getVersionName(), prefs.getAppVersionCode(), 2, AppConstants.API_KEY);
                                loadFeedbackOptions(feedbackRequest, completedBookings.get(0).getFromCity(),
                                        completedBookings.get(0).getToCity(),
                                        completedBookings.get(0).getPNRNo(),
                                        completedBookings.get(0).getRouteId(),
                                        completedBookings.get(0).getRouteTimeId());
                            }
                        }
                        // The city list is fetched only when the local store is empty, so later
                        // launches use the saved list.
                        if (cityLocalStore.getSourceCityList() == null || cityLocalStore.getSourceCityList().size() <= 0) {
                            BaseDeviceRequest sourcesRequest = new BaseDeviceRequest(prefs.getAndroidId(), prefs.getAppOsVer(),
                                    String.valueOf(prefs.getUserId()), "orangetravels", prefs.getVersionName(),
                                    prefs.getAppVersionCode(), 2, AppConstants.API_KEY);
                            loadSources(sourcesRequest);
                        }
                        if (upcomingBookings.size() > 0) {
                            BookingPagerAdapter adapter = new BookingPagerAdapter(getActivity(), upcomingBookings,
                                    new BookingPagerAdapter.PanicCallListener() {
                                @Override
                                public void onCallClicked(MyBookingResponse.MyBookingItem booking, int position) {
                                    // The panic action needs location permission on API 23 and
                                    // above. When it is missing, the request goes out with
                                    // locationPermissionRequest, and the panic flow continues in
                                    // onRequestPermissionsResult.
                                    if (Build.VERSION.SDK_INT >= 23) {
                                        if (!hasPermissions(context, locationPermissions)) {
                                            requestPermissions(locationPermissions, locationPermissionRequest);
                                        } else {
                                            startLocationFetch();
                                        }
                                    } else {
                                        startLocationFetch();
                                    }
                                    // These fields are set after the fetch starts, but the
                                    // location callback runs later on the main thread, so they are
                                    // in place when the message is built. Resetting the flag lets
                                    // the next fix send a new message.
                                    panicFirstCall = true;
                                    panicPnr = booking.getPNRNo();
                                    panicSeats = booking.getSeatList();
                                    panicService = booking.getRouteScheduleCode();
                                    passengerName = booking.getCustName();
                                    panicMobile = booking.getPhone();
                                }
                            });
                            // Called only when at least one upcoming booking exists. The pager,
                            // label, layout and "see all" link are shown or hidden together.
                            upcomingBookingPager.setAdapter(adapter);
                            RecyclerViewHelper.applyPagerTransformer(upcomingBookingPager);
                            upcomingBookingPager.setCurrentItem(0);
                            upcomingBookingPager.setVisibility(0);
                            upcomingLabel.setVisibility(0);
                            upcomingBookingLayout.setVisibility(0);
                            upcomingSeeAllView.setVisibility(0);
                        } else {
                            upcomingBookingPager.setVisibility(8);
                            upcomingLabel.setVisibility(8);
                            upcomingBookingLayout.setVisibility(8);
                            upcomingSeeAllView.setVisibility(8);
                        }
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage(response.body().getMessage()).setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        builder.create().show();
                    }
                }
            }
        });
    }

    /**
     * Fetches cities. Top cities and source cities are saved separately, each only when present
     * and non-empty, so a reply with one list leaves the other stored list as it was.
     */
    private void loadSources(BaseDeviceRequest request) {
        showLoadingDialog("Loading City....");
        apiInterface.GetSources_B2CV2(request).enqueue(new Callback<TopCitiesResponse>() {
            @Override
            public void onFailure(Call<TopCitiesResponse> call, Throwable t) {
                hideLoadingDialog();
                if (isAdded()) {
                    Intent intent = new Intent(context, InternetErrorActivity.class);
                    // The caller extra tells the error screen where it was opened from.
                    intent.putExtra("caller", "NavigationDrawerActivity");
                    startActivity(intent);
                }
            }

            @Override
            public void onResponse(Call<TopCitiesResponse> call, Response<TopCitiesResponse> response) {
                hideLoadingDialog();
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus().intValue() == 1) {
                        if (response.body().getData().getTopCitys() != null
                                && response.body().getData().getTopCitys().size() > 0) {
                            topCityList = response.body().getData().getTopCitys();
                            cityLocalStore.saveTopCities(topCityList);
                        }
                        if (response.body().getData().getITSSources() != null
                                && response.body().getData().getITSSources().size() > 0) {
                            cityList = response.body().getData().getITSSources();
                            cityLocalStore.saveSourceCities(cityList);
                        }
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage(response.body().getMessage()).setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        builder.create().show();
                    }
                }
            }
        });
    }

    /**
     * Sends the app-wide rating. On status 1 with data, it stores the first item's status and
     * message and shows the result dialog. Any failure opens the connection-error screen.
     */
    final void submitApplicationFeedback(ApplicationFeedbackRequest request) {
        showLoadingDialog("Submit Feedback....");
        apiInterface.InsertApplicationFeedBack(request).enqueue(new Callback<ResultStatusResponse>() {
            @Override
            public void onFailure(Call<ResultStatusResponse> call, Throwable t) {
                hideLoadingDialog();
                Intent intent = new Intent(context, InternetErrorActivity.class);
                startActivity(intent);
            }

            @Override
            public void onResponse(Call<ResultStatusResponse> call,
                    Response<ResultStatusResponse> response) {
                hideLoadingDialog();
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus().intValue() == 1 && response.body().getData() != null
                            && response.body().getData().size() > 0) {
                        // The status is kept as a string because showFeedbackSentDialog compares
                        // it with "1" to choose the success or failure animation.
                        feedbackStatus = String.valueOf(response.body().getData().get(0).getStatus());
                        panicMessage = response.body().getData().get(0).getMessage();
                        showFeedbackSentDialog();
                    }
                }
            }
        });
    }

    /**
     * Shows the result of a rating submission, with feedbackStatus and panicMessage already set by
     * the calling callback. The title reuses the panicMessage field, which both submit callbacks
     * overwrite with the server message just before calling here.
     */
    private void showFeedbackSentDialog() {
        feedbackSentDialog = new Dialog(context);
        feedbackSentDialog.requestWindowFeature(1);
        feedbackSentDialog.setContentView(R.layout.feedback_sent_dialog);
        feedbackSentDialog.setCancelable(false);
        ((TextView) feedbackSentDialog.findViewById(R.id.txtTitle)).setText(panicMessage);
        View successView = (LottieAnimationView) feedbackSentDialog.findViewById(R.id.animation_view_success);
        View failView = (LottieAnimationView) feedbackSentDialog.findViewById(R.id.animation_view_fail);
        // Only "1" shows the success animation. A null, empty or any other status shows the
        // failure one.
        if (feedbackStatus != null && !feedbackStatus.equals("") && feedbackStatus.equals("1")) {
            successView.setVisibility(0);
            failView.setVisibility(8);
        } else {
            successView.setVisibility(8);
            failView.setVisibility(0);
        }
        ((Button) feedbackSentDialog.findViewById(R.id.btnPositive)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                feedbackSentDialog.cancel();
            }
        });
        if (feedbackSentDialog.getWindow() != null) {
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            feedbackSentDialog.getWindow().setLayout(-1, -2);
            feedbackSentDialog.show();
        }
        feedbackSentDialog.show();
    }

    /**
     * Sends the trip review. It handles the reply the same way submitApplicationFeedback does and
     * shares the same result dialog.
     */
    private void submitReviewRating(FeedbackRatingRequest request) {
        showLoadingDialog("Submit Feedback....");
        apiInterface.InsertReviewRating(request).enqueue(new Callback<MessageStatusResponse>() {
            @Override
            public void onFailure(Call<MessageStatusResponse> call, Throwable t) {
                hideLoadingDialog();
                Intent intent = new Intent(context, InternetErrorActivity.class);
                startActivity(intent);
            }

            @Override
            public void onResponse(Call<MessageStatusResponse> call, Response<MessageStatusResponse> response) {
                hideLoadingDialog();
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus().intValue() == 1 && response.body().getData() != null
                            && response.body().getData().size() > 0) {
                        feedbackStatus = String.valueOf(response.body().getData().get(0).getStatus());
                        panicMessage = response.body().getData().get(0).getMessage();
                        showFeedbackSentDialog();
                    }
                }
            }
        });
    }

    /**
     * Shows the app-rating sheet after a ticket is booked. It fetches the selectable feedback
     * chips in the background, shows a spinner until they arrive, and sends the rating, remarks
     * and chosen chip ids with the PNR.
     */
    private void showApplicationRatingDialog(String pnrNumber) {
        try {
            Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(1);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.application_rate_dialog);
            SimpleRatingBar ratingBar = (SimpleRatingBar) dialog.findViewById(R.id.material_rating_bar);
            EditText remarksText = (EditText) dialog.findViewById(R.id.edt_remarks);
            Button submitButton = (Button) dialog.findViewById(R.id.btn_submit);
            Button cancelButton = (Button) dialog.findViewById(R.id.btn_cancel);
            ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.progressbar_Feedback);
            CustomFlexLayout flexLayout = (CustomFlexLayout) dialog.findViewById(R.id.flow_layout);
            ratingBar.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(SimpleRatingBar bar, float value, boolean fromUser) {
                    // The rating bar reports fractions, and the cast drops them, so 4.5 stars is
                    // sent as 4.
                    rating = (int) value;
                }
            });
            // The chip area stays hidden behind the progress bar until the options reply arrives.
            progressBar.setVisibility(0);
            flexLayout.setVisibility(8);
            ApplicationFeedbackOptionsRequest request = new ApplicationFeedbackOptionsRequest(prefs.getAndroidId(),
                    prefs.getAppOsVer(), String.valueOf(prefs.getUserId()), "orangetravels", prefs.getVersionName(),
                    prefs.getAppVersionCode(), 2, AppConstants.API_KEY);
            apiInterface.BindApplicationFeedBack(request).enqueue(new Callback<FacebookResponse2>() {
                @Override
                public void onResponse(Call<FacebookResponse2> call, Response<FacebookResponse2> response) {
                    progressBar.setVisibility(8);
                    flexLayout.setVisibility(0);
                    // Selection starts empty each time the options arrive. The chips added below
                    // toggle ids in and out of this list.
                    selectedFeedbackIds = new ArrayList<>();
                    if (response.isSuccessful() && response.body() != null && response.body().getStatus() == 1
                            && response.body().getData() != null) {
                        for (FacebookResponse2.FacebookUser option : response.body().getData()) {
                            View itemView = LayoutInflater.from(context).inflate(R.layout.txt_feebback_item, null, false);
                            TextView nameView = (TextView) itemView.findViewById(R.id.txt_text_feedback_name);
                            nameView.setText(option.getFBName());
                            String optionId = String.valueOf(option.getFBID());
                            nameView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Tapping a chip toggles it. A selected chip gets the filled
                                    // background and white text, and a second tap restores the
                                    // plain look and removes its id.
                                    if (selectedFeedbackIds.contains(optionId)) {
                                        selectedFeedbackIds.remove(optionId);
                                        nameView.setBackground(getResources().getDrawable(R.drawable.bg_feedback_item));
                                        nameView.setTextColor(getResources().getColor(R.color.leavingFromTextColor));
                                    } else {
                                        selectedFeedbackIds.add(optionId);
                                        nameView.setBackground(getResources()
                                                .getDrawable(R.drawable.bg_selected_feedback_item));
                                        nameView.setTextColor(getResources().getColor(R.color.white));
                                    }
                                }
                            });
                            flexLayout.addView(itemView);
                        }
                    }
                    // The submit and cancel handlers are attached inside onResponse, after the
                    // chips exist.
                    submitButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A rating is required, but feedback chips are optional here. The ids
                            // are joined with commas, so chips "3" and "7" become "3,7".
                            if (rating == 0) {
                                Toast.makeText(context, "Select Rating", 0).show();
                            } else if (networkChecker.isConnected()) {
                                dialog.dismiss();
                                submitApplicationFeedback(new ApplicationFeedbackRequest(pnrNumber, rating,
                                        remarksText.getText().toString().trim(), TextUtils.join(",", selectedFeedbackIds),
                                        prefs.getAndroidId(), prefs.getAppOsVer(), String.valueOf(prefs.getUserId()),
                                        "orangetravels", prefs.getVersionName(), prefs.getAppVersionCode(), 2,
                                        AppConstants.API_KEY));
                            } else {
                                Toast.makeText(context, "No Internet Connection", 0).show();
                            }
                        }
                    });
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }

                @Override
                public void onFailure(Call<FacebookResponse2> call, Throwable t) {
                    // On failure the spinner goes away, but the chip area stays hidden and no
                    // handlers are attached.
                    progressBar.setVisibility(8);
                }
            });
            if (dialog.getWindow() != null) {
                dialog.getWindow().setLayout(-1, -2);
                Window window = dialog.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                // 80 is Gravity.BOTTOM, so the sheet rises from the bottom edge with the dialog
                // animation.
                attributes.gravity = 80;
                window.setAttributes(attributes);
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                dialog.show();
                if (dialog.getWindow() != null) {
                    // 3 is SOFT_INPUT_STATE_ALWAYS_HIDDEN, which keeps the keyboard closed until
                    // the remarks field is tapped.
                    dialog.getWindow().setSoftInputMode(3);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the review sheet for a completed trip, using the chip names and ids loaded by
     * loadFeedbackOptions. Submit sends the rating, and cancel sends a zero-rating response, so
     * the server records an answer either way.
     */
    private void showReviewRatingDialog(String fromCity, String toCity, String pnrNumber, String reservationId,
            String operatorId) {
        try {
            Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(1);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.review_rating_dialog);
            TextView fromCityText = (TextView) dialog.findViewById(R.id.txt_from_city);
            TextView toCityText = (TextView) dialog.findViewById(R.id.txt_to_city);
            SimpleRatingBar ratingBar = (SimpleRatingBar) dialog.findViewById(R.id.material_rating_bar);
            ViewGroup flexLayout = (CustomFlexLayout) dialog.findViewById(R.id.flow_layout);
            EditText remarksText = (EditText) dialog.findViewById(R.id.edt_remarks);
            View submitButton = (Button) dialog.findViewById(R.id.btn_submit);
            View cancelButton = (Button) dialog.findViewById(R.id.btn_cancel);
            fromCityText.setText(fromCity);
            toCityText.setText(toCity);
            ratingBar.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(SimpleRatingBar bar, float value, boolean fromUser) {
                    rating = (int) value;
                }
            });
            // Each review starts with no stars and no chips selected.
            rating = 0;
            selectedFeedbackIds = new ArrayList<>();
            // Chips are built only when options were loaded. Otherwise the sheet still works, but
            // low ratings cannot pass the chip check.
            if (feedbackNames != null && feedbackIds.size() > 0) {
                for (int index = 0; index < feedbackNames.size(); index++) {
                    View itemView = LayoutInflater.from(context).inflate(R.layout.txt_feebback_item, null, false);
                    TextView nameView = (TextView) itemView.findViewById(R.id.txt_text_feedback_name);
                    nameView.setText(feedbackNames.get(index));
                    // Index copy for the listener. It picks the matching id from feedbackIds,
                    // which is kept parallel to feedbackNames.
                    int position = index;
                    nameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (selectedFeedbackIds.contains(feedbackIds.get(position))) {
                                selectedFeedbackIds.remove(feedbackIds.get(position));
                                nameView.setBackground(getResources().getDrawable(R.drawable.bg_feedback_item));
                                nameView.setTextColor(getResources().getColor(R.color.leavingFromTextColor));
                            } else {
                                selectedFeedbackIds.add(feedbackIds.get(position));
                                nameView.setBackground(getResources().getDrawable(R.drawable.bg_selected_feedback_item));
                                nameView.setTextColor(getResources().getColor(R.color.white));
                            }
                        }
                    });
                    flexLayout.addView(itemView);
                }
            }
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checked in order: no stars shows "Select Rating"; 1 to 3 stars with no chip
                    // shows "Select Feedback"; then connectivity. For example, 2 stars need at
                    // least one chip, while 4 stars submit without one.
                    if (rating == 0) {
                        Toast.makeText(context, "Select Rating", 0).show();
                    } else if (rating <= 3 && (selectedFeedbackIds == null || selectedFeedbackIds.size() == 0)) {
                        Toast.makeText(context, "Select Feedback", 0).show();
                    } else if (networkChecker.isConnected()) {
                        dialog.dismiss();
                        // The submit path passes 1 in the position after the empty string, where
                        // the cancel path passes 2. The trip's operator and reservation ids go
                        // last.
                        FeedbackRatingRequest request = new FeedbackRatingRequest(pnrNumber, rating,
                                remarksText.getText().toString().trim(), TextUtils.join(",", selectedFeedbackIds), "", 1,
                                prefs.getAndroidId(), prefs.getAppOsVer(), String.valueOf(prefs.getUserId()),
                                "orangetravels", prefs.getVersionName(), prefs.getAppVersionCode(), 2, AppConstants.API_KEY,
                                operatorId, reservationId);
                        submitReviewRating(request);
                    } else {
                        Toast.makeText(context, "No Internet Connection", 0).show();
                    }
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissing also needs a connection. Offline, only a toast appears, and the
                    // non-cancelable sheet stays open.
                    if (networkChecker.isConnected()) {
                        dialog.dismiss();
                        FeedbackRatingRequest request = new FeedbackRatingRequest(pnrNumber, 0, "", "", "", 2,
                                prefs.getAndroidId(), prefs.getAppOsVer(), String.valueOf(prefs.getUserId()),
                                "orangetravels", prefs.getVersionName(), prefs.getAppVersionCode(), 2, AppConstants.API_KEY,
                                operatorId, reservationId);
                        submitReviewRating(request);
                    } else {
                        Toast.makeText(context, "No Internet Connection", 0).show();
                    }
                }
            });
            if (dialog.getWindow() != null) {
                dialog.getWindow().setLayout(-1, -2);
                Window window = dialog.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.gravity = 80;
                window.setAttributes(attributes);
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                dialog.show();
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setSoftInputMode(3);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the panic message. The loading dialog is hidden in every outcome. A status-1 reply
     * with data shows the server's text in a "Panic Call" alert, and otherwise a non-empty server
     * message is shown.
     */
    private void sendPanicMessage(LocationMessageRequest request) {
        apiInterface.SendPanicCallMessage(request).enqueue(new Callback<PanicCallResponse>() {
            @Override
            public void onResponse(Call<PanicCallResponse> call, Response<PanicCallResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    hideLoadingDialog();
                    if (response.body().getStatus().intValue() == 1) {
                        if (response.body().getData() != null && response.body().getData().size() > 0) {
                            panicResponseMessage = response.body().getData().get(0).getMessage();
                            panicResponseCode = response.body().getData().get(0).getStatusCode();
                            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                            builder.setMessage(panicResponseMessage).setTitle("Panic Call").setCancelable(false).setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            builder.create().show();
                        }
                    } else if (!response.body().getMessage().equals("")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage(response.body().getMessage()).setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        builder.create().show();
                    }
                } else {
                    hideLoadingDialog();
                }
            }

            @Override
            public void onFailure(Call<PanicCallResponse> call, Throwable t) {
                hideLoadingDialog();
            }
        });
    }

    /**
     * Safe to call when nothing is showing. It only dismisses and keeps the reference, which
     * showLoadingDialog later replaces.
     */
    public void hideLoadingDialog() {
        Dialog dialog = loadingDialog;
        if (dialog != null && dialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Closes the voice listening dialog if it is up. The recognizer's error and success paths and
     * the unavailable path all call this.
     */
    public void hideListeningDialog() {
        Dialog dialog = this.listeningDialog;
        if (dialog != null && dialog.isShowing()) {
            this.listeningDialog.dismiss();
        }
    }

    /**
     * Opens the non-cancelable listening dialog and points partialResultView at its text view, so
     * the recognition listener writes live text into the newest dialog.
     */
    public void showListeningDialog() {
        try {
            (listeningDialog = new Dialog(context)).requestWindowFeature(1);
            listeningDialog.setCancelable(false);
            listeningDialog.setContentView(R.layout.dialog_listening);
            partialResultView = (TextView) listeningDialog.findViewById(R.id.tvPartialResult);
            if (listeningDialog.getWindow() != null) {
                listeningDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                listeningDialog.getWindow().setLayout(-1, -2);
            }
            listeningDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the stored reference on each call, first dismissing an earlier dialog that is still
     * showing.
     */
    public void showLoadingDialog(String message) {
        hideLoadingDialog();
        try {
            (loadingDialog = new Dialog(context)).requestWindowFeature(1);
            loadingDialog.setCancelable(false);
            loadingDialog.setContentView(R.layout.loading_dialog);
            ((TextView) loadingDialog.findViewById(R.id.txt_message_title)).setText(message);
            if (loadingDialog.getWindow() != null) {
                loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                // -2 by -2 makes the spinner wrap its content, and the transparent background
                // leaves only the layout visible.
                loadingDialog.getWindow().setLayout(-2, -2);
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the map for the marker code, registers this fragment for marker clicks, drags and map
     * taps, and turns on zoom buttons. Exceptions from the listener setup are ignored.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        this.googleMap = map;
        try {
            map.setOnMarkerClickListener(this);
            map.setOnMarkerDragListener(this);
            map.setOnMapClickListener(this);
        } catch (Exception e) {}
        map.getUiSettings().setZoomControlsEnabled(true);
    }

    /**
     * Entry point for voice search. It opens the listening dialog, replaces any earlier TTS engine
     * and, once the new engine is ready, speaks the welcome prompt with listenAfterSpeech set, so
     * recognition starts when the prompt ends.
     */
    public void startVoiceSearch() {
        showListeningDialog();
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
        textToSpeech = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // 0 is TextToSpeech.SUCCESS. When initialisation fails, it only logs, so the
                // listening dialog stays open with no prompt and no recognition.
                if (status == 0) {
                    int languageResult = textToSpeech.setLanguage(Locale.US);
                    // -1 and -2 are LANG_MISSING_DATA and LANG_NOT_SUPPORTED. This is only logged,
                    // and the prompt is still spoken.
                    if (languageResult == -1 || languageResult == -2) {
                        Log.e("TTS", "This Language is not supported");
                    }
                    textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                        @Override
                        public void onError(String utteranceId) {
                            Log.e("ERROR", utteranceId);
                        }

                        @Override
                        public void onStop(String utteranceId, boolean interrupted) {
                            super.onStop(utteranceId, interrupted);
                            Log.e("onStop", "onStop");
                        }

                        @Override
                        public void onDone(String utteranceId) {
                            // Utterance callbacks arrive off the main thread, and SpeechRecognizer
                            // must be created and started on the main thread, so the restart is
                            // posted to the UI thread.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // listen again once the prompt has been spoken
                                    if (listenAfterSpeech) {
                                        startSpeechRecognition();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onStart(String utteranceId) {}
                    });
                    listenAfterSpeech = true;
                    lastSpokenText = "Welcome To Example Bus Lines";
                    speak("Welcome To Example Bus Lines");
                } else {
                    Log.e("TTS", "Initilization Failed!");
                }
            }
        });
    }

    /**
     * Makes the tapped point the source. It reverse-geocodes the point to a locality, drops a
     * draggable marker there, looks up that name's city id and locks the from-city controls so
     * only the map sets the source.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        Marker marker = this.sourceMarker;
        if (marker != null) {
            marker.remove();
        }
        try {
            // A geocoder with no results makes get(0) throw. The catch below swallows it after the
            // old marker is already removed, so the map is left with no marker.
            currentCity = new Geocoder(context, Locale.getDefault()).getFromLocation(latLng.latitude, latLng.longitude, 1).get(0)
                    .getLocality();
            LatLng position = new LatLng(latLng.latitude, latLng.longitude);
            (this.sourceMarker = googleMap.addMarker(new MarkerOptions().position(position).title("Source City: " + currentCity)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_origin)))).setDraggable(true);
            this.sourceMarker.showInfoWindow();
            googleMap.animateCamera(CameraUpdateFactory.newLatLng(this.sourceMarker.getPosition()));
            // The city id is looked up by the geocoder's locality name, so it depends on that name
            // matching a stored source city exactly.
            int cityId = routeDatabase.getSourceCityId(currentCity);
            fromCityView.setText(currentCity);
            fromCitySelectionLayout.setEnabled(false);
            fromCityLayout.setEnabled(false);
            swapButton.setEnabled(false);
            fromCityView.setEnabled(false);
            fromCityName = currentCity;
            fromCityId = cityId;
            prefs.setFromCityIdForGetDestination(cityId);
        } catch (Exception e) {}
    }

    /**
     * Same flow as a map tap, but the position is read from the dropped marker. The dragged marker
     * is removed and replaced by a fresh draggable one titled with the new locality.
     */
    @Override
    public void onMarkerDragEnd(Marker marker) {
        try {
            currentCity = new Geocoder(context, Locale.getDefault()).getFromLocation(marker.getPosition().latitude, marker.getPosition().longitude, 1)
                    .get(0).getLocality();
            LatLng position = new LatLng(marker.getPosition().latitude, marker.getPosition().longitude);
            Marker oldMarker = this.sourceMarker;
            if (oldMarker != null) {
                oldMarker.remove();
            }
            (this.sourceMarker = googleMap.addMarker(new MarkerOptions().position(position).title("Source City: " + currentCity)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_origin)))).setDraggable(true);
            this.sourceMarker.showInfoWindow();
            googleMap.animateCamera(CameraUpdateFactory.newLatLng(this.sourceMarker.getPosition()));
            int cityId = routeDatabase.getSourceCityId(currentCity);
            fromCityView.setText(currentCity);
            fromCitySelectionLayout.setEnabled(false);
            fromCityLayout.setEnabled(false);
            swapButton.setEnabled(false);
            fromCityView.setEnabled(false);
            fromCityName = currentCity;
            fromCityId = cityId;
            prefs.setFromCityIdForGetDestination(cityId);
        } catch (Exception e) {}
    }

    /**
     * Zooms to the marker at level 7.5. Returning false lets the map also run its default
     * behaviour of centring on the marker and showing its info window.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        try {
            marker.showInfoWindow();
            CameraPosition position = new CameraPosition.Builder().target(new LatLng(marker.getPosition().latitude, marker.getPosition().longitude)).zoom(7.5F).build();
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(position));
        } catch (Exception e) {}
        return false;
    }

    /**
     * Branches on resultCode, using the numbers the pickers started in onCreateView use as request
     * codes: 100 to 105 for cities and 150 to 153 for dates. Every city or date result clears the
     * journey-update flag that onResume checks. The requestCode 5 branch handles the
     * location-settings prompt from the panic flow.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 100 && data != null) {
            prefs.setJourneyDataUpdateFromRouteDialog(false);
            fromCityName = data.getStringExtra("CityName");
            fromCityView.setText(data.getStringExtra("CityName"));
            fromCityId = Integer.parseInt(data.getStringExtra("CityID"));
            // Chains the pickers. Choosing a source while no destination is set opens the
            // destination picker at once, with mode "2" and request 101. The 101 branch does the
            // reverse, so the user is led through both ends.
            if (toCityId <= 0) {
                Intent intent = new Intent(context, CitySelectionActivity.class);
                intent.putExtra("CitySelection", "2");
                intent.putExtra("SelectedFromCityId", fromCityId);
                intent.putExtra("SelectedToCityId", toCityId);
                startActivityForResult(intent, 101);
            }
        } else if (resultCode == 101 && data != null) {
            prefs.setJourneyDataUpdateFromRouteDialog(false);
            toCityName = data.getStringExtra("CityName");
            toCityView.setText(data.getStringExtra("CityName"));
            toCityId = Integer.parseInt(data.getStringExtra("CityID"));
            if (fromCityId <= 0) {
                Intent intent = new Intent(context, CitySelectionActivity.class);
                intent.putExtra("CitySelection", "1");
                intent.putExtra("SelectedFromCityId", fromCityId);
                intent.putExtra("SelectedToCityId", toCityId);
                startActivityForResult(intent, 100);
            }
            // In multi-city mode, the first leg's destination also becomes leg two's origin, and
            // that origin id is stored for leg two's destination list.
            if (prefs.isMultiCity()) {
                multiCityTwoFromName = data.getStringExtra("CityName");
                multiCityTwoFromView.setText(data.getStringExtra("CityName"));
                int cityId = multiCityTwoFromId = Integer.parseInt(data.getStringExtra("CityID"));
                prefs.setFromCityIdForGetDestinationMultiCity(cityId);
            }
        } else if (resultCode == 102 && data != null) {
            prefs.setJourneyDataUpdateFromRouteDialog(false);
            multiCityTwoFromName = data.getStringExtra("CityName");
            multiCityTwoFromView.setText(data.getStringExtra("CityName"));
            int cityId = multiCityTwoFromId = Integer.parseInt(data.getStringExtra("CityID"));
            prefs.setFromCityIdForGetDestinationMultiCity(cityId);
            if (multiCityTwoToId <= 0) {
                Intent intent = new Intent(context, CitySelectionActivity.class);
                intent.putExtra("CitySelection", "4");
                intent.putExtra("SelectedFromCityId", multiCityTwoFromId);
                intent.putExtra("SelectedToCityId", multiCityTwoToId);
                startActivityForResult(intent, 103);
            }
        } else if (resultCode == 103 && data != null) {
            prefs.setJourneyDataUpdateFromRouteDialog(false);
            multiCityTwoToName = data.getStringExtra("CityName");
            multiCityTwoToView.setText(data.getStringExtra("CityName"));
            multiCityTwoToId = Integer.parseInt(data.getStringExtra("CityID"));
            if (multiCityTwoFromId <= 0) {
                Intent intent = new Intent(context, CitySelectionActivity.class);
                intent.putExtra("CitySelection", "3");
                intent.putExtra("SelectedFromCityId", multiCityTwoFromId);
                intent.putExtra("SelectedToCityId", multiCityTwoToId);
                startActivityForResult(intent, 102);
            }
            // With three stages, leg two's destination likewise becomes leg three's origin.
            if (prefs.getNoOfMultiCityStage() == 3) {
                multiCityThreeFromName = data.getStringExtra("CityName");
                multiCityThreeFromView.setText(data.getStringExtra("CityName"));
                multiCityThreeFromId = Integer.parseInt(data.getStringExtra("CityID"));
                prefs.setFromCityIdForGetDestinationMultiCityThirdStage(multiCityThreeFromId);
            }
        } else if (resultCode == 104 && data != null) {
            prefs.setJourneyDataUpdateFromRouteDialog(false);
            multiCityThreeFromName = data.getStringExtra("CityName");
            multiCityThreeFromView.setText(data.getStringExtra("CityName"));
            int cityId = multiCityThreeFromId = Integer.parseInt(data.getStringExtra("CityID"));
            prefs.setFromCityIdForGetDestinationMultiCityThirdStage(cityId);
            if (multiCityThreeToId <= 0) {
                Intent intent = new Intent(context, CitySelectionActivity.class);
                intent.putExtra("CitySelection", "6");
                intent.putExtra("SelectedFromCityId", multiCityThreeFromId);
                intent.putExtra("SelectedToCityId", multiCityThreeToId);
                startActivityForResult(intent, 105);
            }
        } else if (resultCode == 105 && data != null) {
            prefs.setJourneyDataUpdateFromRouteDialog(false);
            multiCityThreeToName = data.getStringExtra("CityName");
            multiCityThreeToView.setText(data.getStringExtra("CityName"));
            multiCityThreeToId = Integer.parseInt(data.getStringExtra("CityID"));
            if (multiCityThreeFromId <= 0) {
                Intent intent = new Intent(context, CitySelectionActivity.class);
                intent.putExtra("CitySelection", "5");
                intent.putExtra("SelectedFromCityId", multiCityThreeFromId);
                intent.putExtra("SelectedToCityId", multiCityThreeToId);
                startActivityForResult(intent, 104);
            }
        } else {
            Date date = null;
            // New onward date. It first clears a return date that now falls before it, then writes
            // the date in display and "dd-MM-yyyy" form. In multi-city mode it copies the date
            // into leg two, and into leg three when there are 3 stages.
            if (resultCode == 150 && data != null) {
                prefs.setJourneyDataUpdateFromRouteDialog(false);
                String selectedDate = data.getStringExtra("DateOnward");
                DateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                Date onward;
                try {
                    onward = format.parse(selectedDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                    onward = null;
                }
                try {
                    Date returnJourney = format.parse(returnJourneyDateView.getText().toString());
                    // An empty return view makes this parse throw, which is caught, so the clash
                    // check only runs when a return date exists.
                    if (returnJourney != null && returnJourney.before(onward) && returnDateView.getText().length() > 0) {
                        DialogUtils.showAlert(getActivity(),
                                getString(R.string.OnwardJourneyDateshouldbelessthanReturnJourneyDate));
                        returnDateView.setText("");
                        returnJourneyDateView.setText("");
                        Date today = new Date();
                        inputDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                        displayDateFormat = new SimpleDateFormat("EEE dd MMM yyyy", Locale.getDefault());
                        try {
                            Date parsed = inputDateFormat.parse(dateFormat.format(today));
                            returnDateView.setHint(displayDateFormat.format(parsed));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        onwardTripTab.performClick();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                onwardDateView.setText(dateFormat.format(onward));
                DateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                DateFormat displayFormat = new SimpleDateFormat("EEE dd MMM yyyy", Locale.getDefault());
                try {
                    date = inputFormat.parse(dateFormat.format(onward));
                    onwardDateView.setText(displayFormat.format(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                onwardJourneyDateView.setText(dateFormat.format(onward));
                onwardDateValue = onwardJourneyDateView.getText().toString();
                if (prefs.isMultiCity()) {
                    multiCityTwoDateValue.setText(dateFormat.format(onward));
                    multiCityTwoDateView.setText(displayFormat.format(date));
                }
                if (prefs.isMultiCity() && prefs.getNoOfMultiCityStage() == 3) {
                    multiCityThreeDateValue.setText(dateFormat.format(onward));
                    multiCityThreeDateView.setText(displayFormat.format(date));
                }
            } else if (resultCode == 151 && data != null) {
                prefs.setJourneyDataUpdateFromRouteDialog(false);
                String selectedDate = data.getStringExtra("DateOnward");
                DateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                try {
                    date = format.parse(selectedDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                returnDateView.setText(dateFormat.format(date));
                DateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                DateFormat displayFormat = new SimpleDateFormat("EEE dd MMM yyyy", Locale.getDefault());
                try {
                    Date parsed = inputFormat.parse(dateFormat.format(date));
                    returnDateView.setText(displayFormat.format(parsed));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                returnJourneyDateView.setText(dateFormat.format(date));
            } else if (resultCode == 152 && data != null) {
                prefs.setJourneyDataUpdateFromRouteDialog(false);
                String selectedDate = data.getStringExtra("DateOnward");
                DateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                try {
                    date = format.parse(selectedDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                DateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                DateFormat displayFormat = new SimpleDateFormat("EEE dd MMM yyyy", Locale.getDefault());
                try {
                    Date parsed = inputFormat.parse(dateFormat.format(date));
                    multiCityTwoDateView.setText(displayFormat.format(parsed));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                multiCityTwoDateValue.setText(dateFormat.format(date));
            } else if (resultCode == 153 && data != null) {
                prefs.setJourneyDataUpdateFromRouteDialog(false);
                String selectedDate = data.getStringExtra("DateOnward");
                DateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                try {
                    date = format.parse(selectedDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                DateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                DateFormat displayFormat = new SimpleDateFormat("EEE dd MMM yyyy", Locale.getDefault());
                try {
                    Date parsed = inputFormat.parse(dateFormat.format(date));
                    multiCityThreeDateView.setText(displayFormat.format(parsed));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                multiCityThreeDateValue.setText(dateFormat.format(date));
            } else if (requestCode == 5) {
                // -1 is RESULT_OK, so location was enabled and the settings check and update
                // request run again. 0 is RESULT_CANCELED, which sends the panic message with an
                // empty location line.
                if (resultCode != -1) {
                    if (resultCode == 0) {
                        String message = panicMessage = "Panic Alert\nPNR Number : " + panicPnr + "\nPassenger Name : "
                                + passengerName + "\nSeats : " + panicSeats + "\nService : " + panicService
                                + "\nLocation : ";
                        sendPanicMessage(new LocationMessageRequest(panicMobile, message, panicPnr, "",
                                prefs.getAndroidId(), prefs.getAppOsVer(), String.valueOf(prefs.getUserId()),
                                "orangetravels", prefs.getVersionName(), prefs.getAppVersionCode(), 2, AppConstants.API_KEY));
                    }
                } else {
                    requestLocationUpdates();
                }
            }
        }
        // After every result, the saved-filter checkbox is shown or hidden to match the current
        // city pair, except in multi-city mode.
        if (fromCityId > 0 && toCityId > 0 && !prefs.isMultiCity()) {
            if (routeDatabase.hasFilterData(fromCityId, toCityId)) {
                filterCheckBox.setVisibility(0);
            } else {
                filterCheckBox.setVisibility(8);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the whole screen. It wires every control, then picks the startup work, shows
        // stored notices, sets today as the default date, applies any modify-search, shortcut or
        // post-booking state, and returns the view.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        context = getContext();
        // Replaces the process-wide default handler for uncaught exceptions, on every view
        // creation, for all threads, not only this fragment.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(context, "HomeFragment"));
        fromCityLayout = (LinearLayout) view.findViewById(R.id.ll_from_city);
        toCityLayout = (LinearLayout) view.findViewById(R.id.ll_to_city);
        onwardTripTab = (TextView) view.findViewById(R.id.txt_onward_trip);
        returnTripTab = (TextView) view.findViewById(R.id.txt_return_trip);
        multiCityTab = (TextView) view.findViewById(R.id.txt_multi_city);
        findBusesButton = (LinearLayout) view.findViewById(R.id.btn_FindBuses);
        this.micButton = (ImageView) view.findViewById(R.id.ivMic);
        multiCityTwoLayout = (LinearLayout) view.findViewById(R.id.ll_multicity_two);
        multiCityThreeLayout = (LinearLayout) view.findViewById(R.id.ll_multicity_three);
        addMoreView = (TextView) view.findViewById(R.id.txt_add_more);
        (menuIcon = (ImageView) view.findViewById(R.id.img_menu))
                .setImageDrawable(getResources().getDrawable(R.mipmap.ic_launcher));
        multiCityTwoFromView = (TextView) view.findViewById(R.id.txt_SourceCity_multi_city_two);
        multiCityTwoToView = (TextView) view.findViewById(R.id.txt_DestinationCity_multi_city_two);
        multiCityTwoDateView = (TextView) view.findViewById(R.id.tv_date_multi_city_two);
        multiCityThreeFromView = (TextView) view.findViewById(R.id.txt_SourceCity_multi_city_three);
        multiCityThreeToView = (TextView) view.findViewById(R.id.txt_DestinationCity_multi_city_three);
        multiCityThreeDateView = (TextView) view.findViewById(R.id.tv_date_multi_city_three);
        multiCityTwoSwap = (ImageView) view.findViewById(R.id.ib_swap_multi_city_two);
        multiCityThreeSwap = (ImageView) view.findViewById(R.id.ib_swap_multi_city_three);
        instantBookingTab = (TextView) view.findViewById(R.id.txt_instant_booking);
        fetchLocationView = (TextView) view.findViewById(R.id.txtFetchLocation);
        this.locationProgress = (ProgressBar) view.findViewById(R.id.progressbar);
        instantLayout = (LinearLayout) view.findViewById(R.id.ll_instant_layout_container);
        filterCheckBox = (CheckBox) view.findViewById(R.id.chk_filter);
        fromCitySelectionLayout = (LinearLayout) view.findViewById(R.id.ll_from_city_selection);
        dealsLabelView = (TextView) view.findViewById(R.id.txt_deals_offer_label);
        recentSearchDivider = view.findViewById(R.id.view_recent_search);
        networkChecker = new NetworkChecker(context);
        viewAllOffersView = (TextView) view.findViewById(R.id.tvViewAllOffer);
        multiCityTwoFromLayout = (LinearLayout) view.findViewById(R.id.ll_from_city_multi_city_two);
        multiCityTwoToLayout = (LinearLayout) view.findViewById(R.id.ll_to_city_multi_city_two);
        multiCityThreeFromLayout = (LinearLayout) view.findViewById(R.id.ll_from_city_multi_city_three);
        multiCityThreeToLayout = (LinearLayout) view.findViewById(R.id.ll_to_city_multi_city_three);
        multiCityTwoCalendarLayout = (LinearLayout) view.findViewById(R.id.rl_calender_multi_city_two);
        multiCityThreeCalendarLayout = (LinearLayout) view.findViewById(R.id.rl_calender_multi_city_three);
        multiCityTwoDateValue = (TextView) view.findViewById(R.id.txtSelJourneyDate_multicity);
        multiCityThreeDateValue = (TextView) view.findViewById(R.id.txtSelJourneyDate_multicity_third);
        // The checkbox writes its state straight to preferences. findBuses sets the same pref
        // again from visibility and checked state before searching.
        filterCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    prefs.setIsApplyOldFilter(true);
                } else {
                    prefs.setIsApplyOldFilter(false);
                }
            }
        });
        // The map sits inside a ScrollView. Its touch callback below stops the scroll view from
        // taking map gestures.
        SupportMapFragment mapFragment = (WorkaroundMapFragment) getChildFragmentManager().findFragmentById(R.id.onwardGoogleMap);
        ScrollView scrollView = (ScrollView) view.findViewById(R.id.scroll_view_home_fragment);
        ((WorkaroundMapFragment) getChildFragmentManager().findFragmentById(R.id.onwardGoogleMap))
                .setTouchCallback(new WorkaroundMapFragment.TouchCallback() {
            @Override
            public void onTouch() {
                // let the map take the gesture instead of the scroll view
                scrollView.requestDisallowInterceptTouchEvent(true);
            }
        });
        // onMapReady runs later, once the map is ready. Until then googleMap is null, and
        // onLocationChanged skips the marker.
        mapFragment.getMapAsync(this);
        callButton = (ImageView) view.findViewById(R.id.img_call);
        upcomingBookingLayout = (RelativeLayout) view.findViewById(R.id.relative_upcoming_booking);
        upcomingBookingPager = (ViewPager) view.findViewById(R.id.view_pager_upcoming_booking);
        inputDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        displayDateFormat = new SimpleDateFormat("EEE dd MMM yyyy", Locale.getDefault());
        pagerDots = (LinearLayout) view.findViewById(R.id.pager_dots);
        // The activity-order string is split on commas, so "1,0,1" becomes ["1","0","1"]. Index 4
        // and index 10 are read later, so the string needs at least 11 entries.
        featureFlags = (prefs = new AppPreferences(context)).getActivityOrder().split(",");
        upcomingLabel = (TextView) view.findViewById(R.id.txt_upcoming_journey_label);
        upcomingSeeAllView = (TextView) view.findViewById(R.id.txt_upcoming_journey_see_all);
        recentSearchLabel = (TextView) view.findViewById(R.id.txt_recent_Search_label);
        (recentSearchRecycler = (RecyclerView) view.findViewById(R.id.recycler_recent_Searches))
                .setLayoutManager(new LinearLayoutManager(context, 0, false));
        // Calls the support number. Without CALL_PHONE it asks with request code 1, and
        // onRequestPermissionsResult then calls, or opens the dialer when refused.
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callIntent = new Intent("android.intent.action.CALL");
                callIntent.setData(Uri.parse("tel:" + prefs.getSupportNumber()));
                if (ContextCompat.checkSelfPermission(context, callPermission) != 0) {
                    requestPermissions(new String[]{callPermission}, 1);
                    return;
                }
                startActivity(callIntent);
            }
        });
        // Voice search is offered only when the stored setting is "1".
        if (prefs.getIsVoiceSearch().equals("1")) {
            this.micButton.setVisibility(0);
        } else {
            this.micButton.setVisibility(8);
        }
        this.micButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks the microphone permission first. Once granted, the first use shows the
                // instruction dialog, whose OK hides it for good and starts voice search; later
                // taps start voice search directly.
                if (ContextCompat.checkSelfPermission(context, "android.permission.RECORD_AUDIO") != 0) {
                    requestAudioPermission(RECORD_AUDIO_REQUEST);
                } else if (prefs.isDisplaySpeechToSearchDialog()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage(Html.fromHtml(getResources().getString(R.string.speechRecoMsg)));
                    builder.setTitle("Speech Recognizer Instruction");
                    builder.setCancelable(true);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            prefs.setDisplaySpeechToSearchDialog(false);
                            startVoiceSearch();
                        }
                    });
                    builder.create().show();
                } else {
                    startVoiceSearch();
                }
            }
        });
        // The six city pickers pair a CitySelection mode with a request code: "1" and 100 for
        // source, "2" and 101 for destination, "3" and 102, "4" and 103 for leg two, "5" and 104,
        // "6" and 105 for leg three. Each passes the current ids of its pair.
        fromCityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CitySelectionActivity.class);
                intent.putExtra("CitySelection", "1");
                intent.putExtra("SelectedFromCityId", fromCityId);
                intent.putExtra("SelectedToCityId", toCityId);
                startActivityForResult(intent, 100);
            }
        });
        toCityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CitySelectionActivity.class);
                intent.putExtra("CitySelection", "2");
                intent.putExtra("SelectedFromCityId", fromCityId);
                intent.putExtra("SelectedToCityId", toCityId);
                startActivityForResult(intent, 101);
            }
        });
        multiCityTwoFromLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CitySelectionActivity.class);
                intent.putExtra("CitySelection", "3");
                intent.putExtra("SelectedFromCityId", multiCityTwoFromId);
                intent.putExtra("SelectedToCityId", multiCityTwoToId);
                startActivityForResult(intent, 102);
            }
        });
        multiCityTwoToLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CitySelectionActivity.class);
                intent.putExtra("CitySelection", "4");
                intent.putExtra("SelectedFromCityId", multiCityTwoFromId);
                intent.putExtra("SelectedToCityId", multiCityTwoToId);
                startActivityForResult(intent, 103);
            }
        });
        multiCityThreeFromLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CitySelectionActivity.class);
                intent.putExtra("CitySelection", "5");
                intent.putExtra("SelectedFromCityId", multiCityThreeFromId);
                intent.putExtra("SelectedToCityId", multiCityThreeToId);
                startActivityForResult(intent, 104);
            }
        });
        multiCityThreeToLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CitySelectionActivity.class);
                intent.putExtra("CitySelection", "6");
                intent.putExtra("SelectedFromCityId", multiCityThreeFromId);
                intent.putExtra("SelectedToCityId", multiCityThreeToId);
                startActivityForResult(intent, 105);
            }
        });
        Date date = null;
        PackageInfo packageInfo;
        try {
            // Reads this app's version code from the package manager.
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        versionCode = packageInfo.versionCode;
        loggedUserId = prefs.getUserId();
        loginName = prefs.getRegName();
        loginToken = prefs.getRegPhone();
        loginId = prefs.getRegEmail();
        fromCityView = (TextView) view.findViewById(R.id.actv_SourceCity);
        toCityView = (TextView) view.findViewById(R.id.actv_DestinationCity);
        cityList = new ArrayList<>();
        // Preferences are created again here, and featureFlags is split again below from the same
        // stored order string.
        prefs = new AppPreferences(context);
        cityLocalStore = new TravelDatabase(context);
        featureFlags = prefs.getActivityOrder().split(",");
        // Each fresh view starts as a one-way trip, until the return tab or a restored return date
        // changes it.
        prefs.setIsReturnTrip(0);
        userId = prefs.getUserId();
        (returnCalendarLayout = (LinearLayout) view.findViewById(R.id.rl_calender_r)).setEnabled(false);
        onwardCalendarLayout = (LinearLayout) view.findViewById(R.id.rl_calender);
        onwardDateView = (TextView) view.findViewById(R.id.tv_date);
        returnDateView = (TextView) view.findViewById(R.id.tv_date_r);
        returnDateHintView = (TextView) view.findViewById(R.id.tv_date_r_hint);
        onwardJourneyDateView = (TextView) view.findViewById(R.id.txtSelJourneyDate);
        returnJourneyDateView = (TextView) view.findViewById(R.id.txtSelJourneyDate_r);
        offersLayout = (RelativeLayout) view.findViewById(R.id.relative_offers);
        swapButton = (ImageView) view.findViewById(R.id.ib_swap);
        ((TextView) view.findViewById(R.id.title_toolbar)).setText("Example Bus Lines");
        firstAlertFlag = prefs.getIsDisplayDisplay();
        secondAlertFlag = prefs.getIsApplicationUploading();
        firstAlertMessage = prefs.getWhatsNew();
        secondAlertMessage = prefs.getUploadingMessage();
        routeDatabase = new TravelDatabase(context);
        promoList = new ArrayList<>();
        homeBanners = new ArrayList<>();
        // Type-1 banners feed the discount popup, and type-2 banners feed the home pager.
        promoList = routeDatabase.getBannersType1();
        homeBanners = routeDatabase.getBannersType2();
        bannerPager = (ViewPager) view.findViewById(R.id.view_pager);
        bannerAdapter = new BannerPagerAdapter(getActivity(), homeBanners);
        bannerPager.setAdapter(bannerAdapter);
        try {
            bannerHandler = new Handler();
            (bannerRunnable = new Runnable() {
                @Override
                public void run() {
                    if (bannerPosition == homeBanners.size()) {
                        bannerPosition = 0;
                    }
                    // Shows the page and then advances the counter, so the delay below is read
                    // from the banner just shown. A duration of "6" gives 6000 ms before the next
                    // page.
                    bannerPager.setCurrentItem(bannerPosition++, true);
                    // each banner may carry its own display time in seconds
                    if (!TextUtils.isEmpty(homeBanners.get(bannerPager.getCurrentItem()).getDuration())) {
                        bannerHandler.postDelayed(this,
                                Long.parseLong(homeBanners.get(bannerPager.getCurrentItem()).getDuration()) * 1000L);
                    } else {
                        bannerHandler.postDelayed(this, 5000L);
                    }
                }
            }).run();
        } catch (Exception e) {
            e.printStackTrace();
        }
        RecyclerViewHelper.applyPagerTransformer(bannerPager);
        bannerPager.setCurrentItem(0);
        viewAllOffersView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, OfferListActivity.class));
            }
        });
        // With banners, the dots are added. Without them, the deals label, offers area and "view
        // all" link are hidden.
        List<Banner> banners = homeBanners;
        if (banners != null && banners.size() >= 1) {
            addBannerDots();
        } else {
            dealsLabelView.setVisibility(8);
            offersLayout.setVisibility(8);
            viewAllOffersView.setVisibility(8);
        }
        bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Resets every dot and then highlights the selected page's dot. This works because
                // dotViews has exactly bannerCount entries, one per page.
                for (int index = 0; index < bannerCount; index++) {
                    dotViews[index].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
                }
                dotViews[position].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
        // A placeholder banner with an empty URL stands in when there are no promos, so the check
        // below has something to read.
        firstPromo = new Banner();
        if (promoList.size() > 0) {
            firstPromo = promoList.get(0);
        } else {
            firstPromo.setImageUrl("");
        }
        // The discount popup opens when the first promo has an image and has not been dismissed.
        // Its close button then does the booking or city loading that the other two branches do
        // here.
        if (firstPromo.getImageUrl().length() > 0 && firstPromo.getImageUrl() != null && !prefs.isDiscount()) {
            showDiscountDialog();
        } else if (prefs.isLogin()) {
            try {
                loadMyBookings(new VerifyContactRequest(prefs.getRegEmail(), prefs.getRegPhone(), prefs.getAndroidId(),
                        prefs.getAppOsVer(), String.valueOf(prefs.getUserId()), "orangetravels", prefs.getVersionName(),
                        prefs.getAppVersionCode(), 2, AppConstants.API_KEY));
            } catch (Exception e) {}
        } else {
            upcomingBookingPager.setVisibility(8);
            upcomingLabel.setVisibility(8);
            upcomingBookingLayout.setVisibility(8);
            upcomingSeeAllView.setVisibility(8);
            if (cityLocalStore.getSourceCityList() == null || cityLocalStore.getSourceCityList().size() <= 0) {
                loadSources(new BaseDeviceRequest(prefs.getAndroidId(), prefs.getAppOsVer(),
                        String.valueOf(prefs.getUserId()), "orangetravels", prefs.getVersionName(), prefs.getAppVersionCode(),
                        2, AppConstants.API_KEY));
            }
        }
        extraSettings = new ArrayList<>();
        // Cached settings from preferences are used when present, and the server is asked only
        // when that list is empty.
        if ((extraSettings = prefs.getExtraSettings()).size() <= 0) {
            loadExtraSettings(new ExtraSettingsRequest(prefs.getAndroidId(), prefs.getAppOsVer(),
                    String.valueOf(prefs.getUserId()), "orangetravels", prefs.getVersionName(), prefs.getAppVersionCode(), 2,
                    AppConstants.API_KEY));
        }
        if (featureFlags[10].equals("0")) {
            // 4 is View.INVISIBLE, which hides the return calendar but keeps its space in the
            // layout.
            returnCalendarLayout.setVisibility(4);
        } else {
            returnCalendarLayout.setVisibility(0);
        }
        // A RecentSearch passed in the host activity's "data" extra pre-fills each city whose name
        // is non-empty.
        if (getActivity() != null && getActivity().getIntent().hasExtra("data") && getActivity() != null
                && getActivity().getIntent().getExtras() != null
                && getActivity().getIntent().getExtras().getSerializable("data") != null) {
            RecentSearch search = (RecentSearch) getActivity().getIntent().getExtras().getSerializable("data");
            if (search != null && search.getFromCityName() != null && search.getFromCityName().length() > 0) {
                fromCityView.setText(search.getFromCityName());
                fromCityName = search.getFromCityName();
                fromCityId = Integer.parseInt(search.getFromCityId());
            }
            if (search != null && search.getToCityName() != null && search.getToCityName().length() > 0) {
                toCityView.setText(search.getToCityName());
                toCityName = search.getToCityName();
                toCityId = Integer.parseInt(search.getToCityId());
            }
        }
        // Both flags at 1 show one combined alert, but only when both messages are non-empty.
        // Otherwise a single flag at 1 shows its own message. With both flags at 1 and one message
        // empty, no alert is shown.
        int firstFlag = firstAlertFlag;
        if (firstFlag == 1 && secondAlertFlag == 1) {
            String first = firstAlertMessage;
            if (first != null && !first.equals("") && firstAlertMessage.length() > 0) {
                String second = secondAlertMessage;
                if (second != null && !second.equals("") && secondAlertMessage.length() > 0) {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                    builder.setMessage(firstAlertMessage + "\n" + secondAlertMessage).setCancelable(false).setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.create().show();
                }
            }
        } else if (firstFlag == 1) {
            String first = firstAlertMessage;
            if (first != null && !first.equals("") && firstAlertMessage.length() > 0) {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                builder.setMessage(firstAlertMessage).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.create().show();
            }
        } else if (secondAlertFlag == 1) {
            String second = secondAlertMessage;
            if (second != null && !second.equals("") && secondAlertMessage.length() > 0) {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                builder.setMessage(secondAlertMessage).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.create().show();
            }
        }
        calendar = Calendar.getInstance();
        Date today = new Date();
        currentDate = today;
        onwardDate = today;
        returnDate = today;
        dayNameFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
        dayOfMonthFormat = new SimpleDateFormat("dd", Locale.getDefault());
        monthNameFormat = new SimpleDateFormat("MMMM", Locale.getDefault());
        yearFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
        dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        onwardDayName = dayNameFormat.format(calendar.getTime());
        dayOfMonthText = dayOfMonthFormat.format(calendar.getTime());
        monthText = monthNameFormat.format(calendar.getTime());
        yearText = yearFormat.format(calendar.getTime());
        // Today in "dd-MM-yyyy" becomes the onward value. The display views below get the same day
        // in "EEE dd MMM yyyy" form.
        String todayText = onwardDateValue = dateFormat.format(calendar.getTime());
        returnDateValue = "";
        onwardDateView.setText(todayText);
        inputDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        displayDateFormat = new SimpleDateFormat("EEE dd MMM yyyy", Locale.getDefault());
        try {
            Date parsed = inputDateFormat.parse(onwardDateValue);
            onwardDateView.setText(displayDateFormat.format(parsed));
            multiCityTwoDateView.setText(displayDateFormat.format(parsed));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        inputDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        displayDateFormat = new SimpleDateFormat("EEE dd MMM yyyy", Locale.getDefault());
        try {
            Date parsed = inputDateFormat.parse(onwardDateValue);
            // The return view stays empty and shows today only as a hint, so its text length stays
            // 0 until a return date is chosen.
            returnDateView.setHint(displayDateFormat.format(parsed));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String onwardText = dateFormat.format(currentDate);
        String returnText = dateFormat.format(currentDate);
        onwardJourneyDateView.setText(onwardDateValue);
        // The multi-city tab appears only with rights "1". Otherwise the multi-city pref is
        // switched off, so a stale multi-city state cannot carry over.
        if (!TextUtils.isEmpty(prefs.getIsMultiCityRights()) && prefs.getIsMultiCityRights().equals("1")) {
            multiCityTab.setVisibility(0);
        } else {
            multiCityTab.setVisibility(8);
            prefs.setMultiCity(false);
        }
        try {
            onwardDate = dateFormat.parse(onwardText);
            returnDate = dateFormat.parse(returnText);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Swaps source and destination. Empty fields and missing ids are reported in a fixed
        // order. On success it animates the button and both fields, swaps the names, and looks up
        // each id again by name in the local store.
        swapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fromCityView.getText().toString().length() <= 0) {
                    DialogUtils.showAlert(context, getString(R.string.PleaseselectyourSourceCity));
                } else if (toCityView.getText().toString().length() <= 0) {
                    DialogUtils.showAlert(context, getString(R.string.PleaseselectyourDestinationCity));
                } else if (fromCityId > 0 && toCityId > 0) {
                    String previousFrom = fromCityName;
                    AnimationSet set = new AnimationSet(true);
                    set.setInterpolator(new DecelerateInterpolator());
                    set.setFillAfter(true);
                    set.setFillEnabled(true);
                    Animation rotate = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
                    rotate.setDuration(500L);
                    rotate.setFillAfter(true);
                    set.addAnimation(rotate);
                    swapButton.startAnimation(set);
                    Animation fromSlide = new TranslateAnimation(fromCityView.getWidth(), 0.0F, 0.0F, 0.0F);
                    fromSlide.setDuration(600L);
                    fromCityView.startAnimation(fromSlide);
                    fromCityView.setText(toCityName);
                    Animation toSlide = new TranslateAnimation(toCityView.getWidth(), 0.0F, 0.0F, 0.0F);
                    toSlide.setDuration(600L);
                    toCityView.startAnimation(toSlide);
                    toCityView.setText(previousFrom);
                    fromCityName = fromCityView.getText().toString();
                    // The ids come from the name lookup, not from the old values. If a name is not
                    // in the store, the swapped id is whatever the lookup returns for it.
                    fromCityId = cityLocalStore.getSourceCityId(fromCityName);
                    toCityName = toCityView.getText().toString();
                    toCityId = cityLocalStore.getSourceCityId(toCityName);
                    if (fromCityId > 0 && toCityId > 0 && !prefs.isMultiCity()) {
                        if (routeDatabase.hasFilterData(fromCityId, toCityId)) {
                            filterCheckBox.setVisibility(0);
                        } else {
                            filterCheckBox.setVisibility(8);
                        }
                    }
                } else if (fromCityId <= 0) {
                    DialogUtils.showAlert(context, getString(R.string.selectyourSourceCity));
                } else if (toCityId <= 0) {
                    DialogUtils.showAlert(context, getString(R.string.selectyourDestinationCity));
                }
            }
        });
        // Same swap for leg two. The new leg-two origin id is also stored for that leg's
        // destination list.
        multiCityTwoSwap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (multiCityTwoFromView.getText().toString().length() <= 0) {
                    DialogUtils.showAlert(context, getString(R.string.PleaseselectyourSourceCity));
                } else if (multiCityTwoToView.getText().toString().length() <= 0) {
                    DialogUtils.showAlert(context, getString(R.string.PleaseselectyourDestinationCity));
                } else if (multiCityTwoFromId > 0 && multiCityTwoToId > 0) {
                    String previousFrom = multiCityTwoFromName;
                    AnimationSet set = new AnimationSet(true);
                    set.setInterpolator(new DecelerateInterpolator());
                    set.setFillAfter(true);
                    set.setFillEnabled(true);
                    Animation rotate = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
                    rotate.setDuration(500L);
                    rotate.setFillAfter(true);
                    set.addAnimation(rotate);
                    multiCityTwoSwap.startAnimation(set);
                    Animation fromSlide = new TranslateAnimation(multiCityTwoFromView.getWidth(), 0.0F, 0.0F, 0.0F);
                    fromSlide.setDuration(600L);
                    multiCityTwoFromView.startAnimation(fromSlide);
                    multiCityTwoFromView.setText(multiCityTwoToName);
                    Animation toSlide = new TranslateAnimation(multiCityTwoToView.getWidth(), 0.0F, 0.0F, 0.0F);
                    toSlide.setDuration(600L);
                    multiCityTwoToView.startAnimation(toSlide);
                    multiCityTwoToView.setText(previousFrom);
                    multiCityTwoFromName = multiCityTwoFromView.getText().toString();
                    multiCityTwoFromId = cityLocalStore.getSourceCityId(multiCityTwoFromName);
                    prefs.setFromCityIdForGetDestinationMultiCity(multiCityTwoFromId);
                    multiCityTwoToName = multiCityTwoToView.getText().toString();
                    multiCityTwoToId = cityLocalStore.getSourceCityId(multiCityTwoToName);
                    // The filter refresh here is guarded by !isMultiCity, but this swap control
                    // only shows in multi-city mode.
                    if (multiCityTwoFromId > 0 && multiCityTwoToId > 0 && !prefs.isMultiCity()) {
                        if (routeDatabase.hasFilterData(multiCityTwoFromId, multiCityTwoToId)) {
                            filterCheckBox.setVisibility(0);
                        } else {
                            filterCheckBox.setVisibility(8);
                        }
                    }
                } else if (multiCityTwoFromId <= 0) {
                    DialogUtils.showAlert(context, getString(R.string.selectyourSourceCity));
                } else if (multiCityTwoToId <= 0) {
                    DialogUtils.showAlert(context, getString(R.string.selectyourDestinationCity));
                }
            }
        });
        // Same swap for leg three. The origin id is stored for the third stage's destination list.
        multiCityThreeSwap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (multiCityThreeFromView.getText().toString().length() <= 0) {
                    DialogUtils.showAlert(context, getString(R.string.PleaseselectyourSourceCity));
                } else if (multiCityThreeToView.getText().toString().length() <= 0) {
                    DialogUtils.showAlert(context, getString(R.string.PleaseselectyourDestinationCity));
                } else if (multiCityThreeFromId > 0 && multiCityThreeToId > 0) {
                    String previousFrom = multiCityThreeFromName;
                    AnimationSet set = new AnimationSet(true);
                    set.setInterpolator(new DecelerateInterpolator());
                    set.setFillAfter(true);
                    set.setFillEnabled(true);
                    Animation rotate = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
                    rotate.setDuration(500L);
                    rotate.setFillAfter(true);
                    set.addAnimation(rotate);
                    multiCityThreeSwap.startAnimation(set);
                    Animation fromSlide = new TranslateAnimation(multiCityThreeFromView.getWidth(), 0.0F, 0.0F, 0.0F);
                    fromSlide.setDuration(600L);
                    multiCityThreeFromView.startAnimation(fromSlide);
                    multiCityThreeFromView.setText(multiCityThreeToName);
                    Animation toSlide = new TranslateAnimation(multiCityThreeToView.getWidth(), 0.0F, 0.0F, 0.0F);
                    toSlide.setDuration(600L);
                    multiCityThreeToView.startAnimation(toSlide);
                    multiCityThreeToView.setText(previousFrom);
                    multiCityThreeFromName = multiCityThreeFromView.getText().toString();
                    multiCityThreeFromId = cityLocalStore.getSourceCityId(multiCityThreeFromName);
                    prefs.setFromCityIdForGetDestinationMultiCityThirdStage(multiCityThreeFromId);
                    multiCityThreeToName = multiCityThreeToView.getText().toString();
                    multiCityThreeToId = cityLocalStore.getSourceCityId(multiCityThreeToName);
                    if (multiCityThreeFromId > 0 && multiCityThreeToId > 0 && !prefs.isMultiCity()) {
                        if (routeDatabase.hasFilterData(multiCityThreeFromId, multiCityThreeToId)) {
                            filterCheckBox.setVisibility(0);
                        } else {
                            filterCheckBox.setVisibility(8);
                        }
                    }
                } else if (multiCityThreeFromId <= 0) {
                    DialogUtils.showAlert(context, getString(R.string.selectyourSourceCity));
                } else if (multiCityThreeToId <= 0) {
                    DialogUtils.showAlert(context, getString(R.string.selectyourDestinationCity));
                }
            }
        });
        // The onward calendar always opens at today's date, whatever onward date is already
        // chosen, with DateType "1" and Redirect "0". Its result comes back as 150.
        onwardCalendarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CustomCalenderActivity.class);
                Date now = new Date();
                intent.putExtra("SelectedDate", dateFormat.format(now));
                intent.putExtra("DateType", "1");
                intent.putExtra("Redirect", "0");
                startActivityForResult(intent, 150);
            }
        });
        // The return and leg calendars open at the current onward date, so a later leg starts from
        // the first leg's day.
        returnCalendarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CustomCalenderActivity.class);
                intent.putExtra("SelectedDate", onwardJourneyDateView.getText().toString().trim());
                intent.putExtra("DateType", "2");
                startActivityForResult(intent, 151);
            }
        });
        multiCityTwoCalendarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CustomCalenderActivity.class);
                intent.putExtra("SelectedDate", onwardJourneyDateView.getText().toString().trim());
                intent.putExtra("DateType", "3");
                startActivityForResult(intent, 152);
            }
        });
        multiCityThreeCalendarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CustomCalenderActivity.class);
                intent.putExtra("SelectedDate", onwardJourneyDateView.getText().toString().trim());
                intent.putExtra("DateType", "4");
                startActivityForResult(intent, 153);
            }
        });
        // Checks the current trip and, if valid, writes it to preferences and opens the route
        // list. Multi-city checks each leg for a source, a destination and distinct ends,
        // including leg three when there are 3 stages. Otherwise it checks the single pair and
        // notes whether a return date exists.
        findBusesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean multiCity = prefs.isMultiCity();
                String secondLegDayName = "";
                if (multiCity) {
                    // Feature flag 4 set to "0" sends every search to the disabled screen.
                    if (featureFlags[4].equals("0")) {
                        Intent intent = new Intent(context, DisabledActivity.class);
                        startActivity(intent);
                    } else {
                        onwardDateValue = onwardJourneyDateView.getText().toString();
                        if (fromCityId <= 0) {
                            DialogUtils.showAlert(context, getString(R.string.validSourcecity));
                        } else if (toCityId <= 0) {
                            DialogUtils.showAlert(context, getString(R.string.validDestinationCity));
                        } else if (fromCityId == toCityId) {
                            DialogUtils.showAlert(context, getString(R.string.SorandDestcantSame));
                        } else if (multiCityTwoFromId <= 0) {
                            DialogUtils.showAlert(context, getString(R.string.validSourcecity));
                        } else if (multiCityTwoToId <= 0) {
                            DialogUtils.showAlert(context, getString(R.string.validDestinationCity));
                        } else if (multiCityTwoFromId == multiCityTwoToId) {
                            DialogUtils.showAlert(context, getString(R.string.SorandDestcantSame));
                        } else if (prefs.getNoOfMultiCityStage() == 3 && multiCityThreeFromId <= 0) {
                            DialogUtils.showAlert(context, getString(R.string.validSourcecity));
                        } else if (prefs.getNoOfMultiCityStage() == 3 && multiCityThreeToId <= 0) {
                            DialogUtils.showAlert(context, getString(R.string.validDestinationCity));
                        } else if (prefs.getNoOfMultiCityStage() == 3 && multiCityThreeFromId == multiCityThreeToId) {
                            DialogUtils.showAlert(context, getString(R.string.SorandDestcantSame));
                        } else {
                            try {
                                // The weekday name is saved with the date. When parsing fails, the
                                // previous onwardDayName stays.
                                Date parsed = dateFormat.parse(onwardDateValue);
                                onwardDayName = dayNameFormat.format(parsed);
                            } catch (Exception e) {}
                            if (filterCheckBox.getVisibility() == 0 && filterCheckBox.isChecked()) {
                                prefs.setIsApplyOldFilter(true);
                            } else {
                                prefs.setIsApplyOldFilter(false);
                            }
                            // Clears the stored filter values and the applied flag before each new
                            // search, so the route list starts unfiltered unless the old-filter
                            // pref is set.
                            prefs.saveFilterValues("0", "0", "0", "0", "", "", "", "");
                            prefs.setFilterApplied(false);
                            prefs.saveToCity(toCityId, toCityName);
                            prefs.saveFromCity(fromCityId, fromCityName);
                            prefs.saveToCityMultiCity(multiCityTwoToId, multiCityTwoToName);
                            prefs.saveFromCityMultiCity(multiCityTwoFromId, multiCityTwoFromName);
                            if (prefs.getNoOfMultiCityStage() == 3) {
                                prefs.saveToCityMultiCityThree(multiCityThreeToId, multiCityThreeToName);
                                prefs.saveFromCityMultiCityThree(multiCityThreeFromId, multiCityThreeFromName);
                                String thirdLegDayName = "";
                                try {
                                    Date parsed = dateFormat.parse(multiCityThreeDateValue.getText().toString());
                                    thirdLegDayName = dayNameFormat.format(parsed);
                                } catch (Exception e) {}
                                prefs.saveMultiCityThirdStage(multiCityThreeDateValue.getText().toString(), thirdLegDayName);
                            } else {
                                prefs.saveFromCityMultiCityThree(0, "");
                                prefs.saveToCityMultiCityThree(0, "");
                                // With two stages, the leg-three prefs are cleared and the stage
                                // count is set to 0.
                                prefs.setNoOfMultiCityStage(0);
                            }
                            try {
                                Date parsed = dateFormat.parse(multiCityTwoDateValue.getText().toString());
                                secondLegDayName = dayNameFormat.format(parsed);
                            } catch (Exception e) {}
                            // Multi-city stores the leg-two date through saveReturnJourney and sets
                            // trip type 1. onResume reads it back from there when restoring a
                            // multi-city search.
                            prefs.saveReturnJourney(multiCityTwoDateValue.getText().toString(), secondLegDayName);
                            prefs.saveOnwardJourney(onwardDateValue, onwardDayName);
                            prefs.setIsReturnTrip(1);
                            Intent intent = new Intent(context, AvailableRoutesActivityV2.class);
                            startActivity(intent);
                            try {
                                ActivityUtils.applyEnterAnimation(context);
                            } catch (Exception e) {}
                        }
                    }
                } else if (featureFlags[4].equals("0")) {
                    Intent intent = new Intent(context, DisabledActivity.class);
                    startActivity(intent);
                } else {
                    onwardDateValue = onwardJourneyDateView.getText().toString();
                    // A non-empty return view makes this a return trip (flag 1). Otherwise the
                    // return value is empty and the flag is 0.
                    if (returnJourneyDateView.getText().toString().length() > 0) {
                        returnDateValue = returnJourneyDateView.getText().toString();
                        prefs.setIsReturnTrip(1);
                    } else {
                        returnDateValue = "";
                        prefs.setIsReturnTrip(0);
                    }
                    if (fromCityId <= 0) {
                        DialogUtils.showAlert(context, getString(R.string.validSourcecity));
                    } else if (toCityId <= 0) {
                        DialogUtils.showAlert(context, getString(R.string.validDestinationCity));
                    } else if (fromCityId == toCityId) {
                        DialogUtils.showAlert(context, getString(R.string.SorandDestcantSame));
                    } else {
                        try {
                            Date parsed = dateFormat.parse(onwardDateValue);
                            onwardDayName = dayNameFormat.format(parsed);
                        } catch (Exception e) {}
                        try {
                            // returnDayName changes only when a return date exists. A one-way
                            // search saves an empty date with whatever weekday the field already
                            // held.
                            if (returnDateValue != null && returnDateValue.length() > 0) {
                                Date parsed = dateFormat.parse(returnDateValue);
                                returnDayName = dayNameFormat.format(parsed);
                            }
                        } catch (Exception e) {}
                        if (filterCheckBox.getVisibility() == 0 && filterCheckBox.isChecked()) {
                            prefs.setIsApplyOldFilter(true);
                        } else {
                            prefs.setIsApplyOldFilter(false);
                        }
                        prefs.saveFilterValues("0", "0", "0", "0", "", "", "", "");
                        prefs.setFilterApplied(false);
                        prefs.saveToCity(toCityId, toCityName);
                        prefs.saveFromCity(fromCityId, fromCityName);
                        prefs.saveOnwardJourney(onwardDateValue, onwardDayName);
                        prefs.saveReturnJourney(returnDateValue, returnDayName);
                        Intent intent = new Intent(context, AvailableRoutesActivityV2.class);
                        startActivity(intent);
                        try {
                            ActivityUtils.applyEnterAnimation(context);
                        } catch (Exception e) {}
                    }
                }
            }
        });
        // Switches to return mode. It re-enables manual source selection, leaves multi-city, hides
        // the instant and extra-leg sections, and sets the return date to the current onward date,
        // so return starts equal to onward.
        returnTripTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Coming from multi-city, the strip switches back to single-trip recent searches.
                if (prefs.isMultiCity()) {
                    showRecentSearches();
                }
                fromCitySelectionLayout.setEnabled(true);
                swapButton.setEnabled(true);
                fromCityView.setEnabled(true);
                fromCityLayout.setEnabled(true);
                instantBooking = false;
                prefs.setMultiCity(false);
                returnTripTab.setBackground(getResources().getDrawable(R.drawable.bg_onward_return_trip_selection));
                returnTripTab.setTextColor(getResources().getColor(R.color.white));
                Date onward = null;
                onwardTripTab.setBackground(null);
                onwardTripTab.setTextColor(getResources().getColor(R.color.SearchBusButtonColor));
                multiCityTab.setBackground(null);
                multiCityTab.setTextColor(getResources().getColor(R.color.SearchBusButtonColor));
                instantBookingTab.setBackground(null);
                instantBookingTab.setTextColor(getResources().getColor(R.color.SearchBusButtonColor));
                instantLayout.setVisibility(8);
                try {
                    onward = dateFormat.parse(onwardJourneyDateView.getText().toString());
                } catch (Exception e) {}
                returnDateView.setVisibility(0);
                returnDateHintView.setVisibility(8);
                // When the onward text does not parse, onward stays null and format(null) throws,
                // which is not caught here.
                returnDateView.setText(dateFormat.format(onward));
                inputDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                displayDateFormat = new SimpleDateFormat("EEE dd MMM yyyy", Locale.getDefault());
                try {
                    Date parsed = inputDateFormat.parse(dateFormat.format(onward));
                    returnDateView.setText(displayDateFormat.format(parsed));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                returnJourneyDateView.setText(dateFormat.format(onward));
                returnCalendarLayout.setEnabled(true);
                multiCityTwoLayout.setVisibility(8);
                multiCityThreeLayout.setVisibility(8);
                addMoreView.setVisibility(8);
                addMoreView.setText("Add More");
                if (featureFlags[10].equals("0")) {
                    returnCalendarLayout.setVisibility(4);
                } else {
                    returnCalendarLayout.setVisibility(0);
                }
            }
        });
        // Switches to one-way mode. It clears both return views, shows the onward date as the
        // return hint, disables the return calendar and hides the extra legs. The date-clash
        // checks trigger it through performClick.
        onwardTripTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (prefs.isMultiCity()) {
                    showRecentSearches();
                }
                fromCitySelectionLayout.setEnabled(true);
                swapButton.setEnabled(true);
                fromCityView.setEnabled(true);
                fromCityLayout.setEnabled(true);
                instantBooking = false;
                prefs.setMultiCity(false);
                onwardTripTab.setBackground(getResources().getDrawable(R.drawable.bg_onward_return_trip_selection));
                onwardTripTab.setTextColor(getResources().getColor(R.color.white));
                Date onward = null;
                returnTripTab.setBackground(null);
                returnTripTab.setTextColor(getResources().getColor(R.color.SearchBusButtonColor));
                multiCityTab.setBackground(null);
                multiCityTab.setTextColor(getResources().getColor(R.color.SearchBusButtonColor));
                instantBookingTab.setBackground(null);
                instantBookingTab.setTextColor(getResources().getColor(R.color.SearchBusButtonColor));
                instantLayout.setVisibility(8);
                try {
                    onward = dateFormat.parse(onwardJourneyDateView.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dateFormat.format(onward);
                returnDateView.setVisibility(8);
                returnDateView.setText("");
                returnDateHintView.setVisibility(0);
                inputDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                displayDateFormat = new SimpleDateFormat("EEE dd MMM yyyy", Locale.getDefault());
                try {
                    Date parsed = inputDateFormat.parse(dateFormat.format(onward));
                    returnDateHintView.setHint(displayDateFormat.format(parsed));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                returnJourneyDateView.setText("");
                returnCalendarLayout.setEnabled(false);
                multiCityTwoLayout.setVisibility(8);
                multiCityThreeLayout.setVisibility(8);
                addMoreView.setVisibility(8);
                addMoreView.setText("Add More");
                if (featureFlags[10].equals("0")) {
                    returnCalendarLayout.setVisibility(4);
                } else {
                    returnCalendarLayout.setVisibility(0);
                }
            }
        });
        // Switches to instant booking. It locks manual source selection so the GPS fix or the map
        // sets the source, shows the map area, and starts the legacy location path when permission
        // is present, or asks with request code 525.
        instantBookingTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (prefs.isMultiCity()) {
                    showRecentSearches();
                }
                fromCitySelectionLayout.setEnabled(false);
                swapButton.setEnabled(false);
                fromCityView.setEnabled(false);
                fromCityLayout.setEnabled(false);
                instantBooking = true;
                prefs.setMultiCity(false);
                instantBookingTab.setBackground(getResources().getDrawable(R.drawable.bg_onward_return_trip_selection));
                instantBookingTab.setTextColor(getResources().getColor(R.color.white));
                onwardTripTab.setBackground(null);
                onwardTripTab.setTextColor(getResources().getColor(R.color.SearchBusButtonColor));
                multiCityTab.setBackground(null);
                multiCityTab.setTextColor(getResources().getColor(R.color.SearchBusButtonColor));
                returnTripTab.setBackground(null);
                returnTripTab.setTextColor(getResources().getColor(R.color.SearchBusButtonColor));
                instantLayout.setVisibility(0);
                multiCityTwoLayout.setVisibility(8);
                multiCityThreeLayout.setVisibility(8);
                if (featureFlags[10].equals("0")) {
                    returnCalendarLayout.setVisibility(4);
                } else {
                    returnCalendarLayout.setVisibility(0);
                }
                if (Build.VERSION.SDK_INT >= 23) {
                    if (!hasPermissions(context, locationPermissions)) {
                        requestPermissions(locationPermissions, 525);
                    } else {
                        // The "fetching location" spinner and text appear only when no fix has
                        // arrived yet.
                        if (lastLocation != null) {
                            locationProgress.setVisibility(8);
                            fetchLocationView.setVisibility(8);
                        } else {
                            locationProgress.setVisibility(0);
                            fetchLocationView.setVisibility(0);
                        }
                        checkPlayServices();
                        buildGoogleApiClient();
                        requestLocationSettings();
                    }
                } else {
                    if (lastLocation != null) {
                        locationProgress.setVisibility(8);
                        fetchLocationView.setVisibility(8);
                    } else {
                        locationProgress.setVisibility(0);
                        fetchLocationView.setVisibility(0);
                    }
                    checkPlayServices();
                    buildGoogleApiClient();
                    requestLocationSettings();
                }
            }
        });
        // Switches to multi-city with two stages. It clears leg three, hides the filter, copies
        // the onward date into both extra legs and shows the one-time explanation.
        multiCityTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fromCitySelectionLayout.setEnabled(true);
                swapButton.setEnabled(true);
                fromCityView.setEnabled(true);
                fromCityLayout.setEnabled(true);
                instantBooking = false;
                prefs.setMultiCity(true);
                prefs.setNoOfMultiCityStage(2);
                multiCityThreeToId = 0;
                multiCityThreeFromId = 0;
                multiCityThreeToName = "";
                multiCityThreeFromName = "";
                multiCityThreeToView.setText("");
                multiCityThreeFromView.setText("");
                multiCityThreeToView.setHint("Select To City");
                multiCityThreeFromView.setHint("Select From City");
                filterCheckBox.setChecked(false);
                filterCheckBox.setVisibility(8);
                multiCityTwoDateValue.setText(onwardDateValue);
                multiCityThreeDateValue.setText(onwardDateValue);
                DateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                DateFormat displayFormat = new SimpleDateFormat("EEE dd MMM yyyy", Locale.getDefault());
                try {
                    Date parsed = inputFormat.parse(onwardDateValue);
                    multiCityTwoDateView.setText(displayFormat.format(parsed));
                    multiCityThreeDateView.setText(displayFormat.format(parsed));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (prefs.isMultiCityMessageDisplay()) {
                    showMultiCityInfoDialog(context, prefs.getMulticityMsg());
                    prefs.setMultiCityMessageDisplay(false);
                }
                multiCityTab.setBackground(getResources().getDrawable(R.drawable.bg_onward_return_trip_selection));
                multiCityTab.setTextColor(getResources().getColor(R.color.white));
                returnTripTab.setBackground(null);
                returnTripTab.setTextColor(getResources().getColor(R.color.SearchBusButtonColor));
                instantBookingTab.setBackground(null);
                instantBookingTab.setTextColor(getResources().getColor(R.color.SearchBusButtonColor));
                onwardTripTab.setBackground(null);
                onwardTripTab.setTextColor(getResources().getColor(R.color.SearchBusButtonColor));
                instantLayout.setVisibility(8);
                multiCityTwoLayout.setVisibility(0);
                addMoreView.setVisibility(0);
                returnCalendarLayout.setVisibility(4);
                // the second leg starts where the first one ends
                if (toCityId > 0) {
                    multiCityTwoFromName = toCityName;
                    multiCityTwoFromView.setText(toCityName);
                    multiCityTwoFromId = toCityId;
                    prefs.setFromCityIdForGetDestinationMultiCity(multiCityTwoFromId);
                }
                showMultiCityRecentSearches();
            }
        });
        addMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The link's own label holds the state. "Remove" hides and clears leg three and
                // sets 2 stages, and any other label shows leg three and sets 3 stages.
                if (addMoreView.getText().toString().equals("Remove")) {
                    multiCityThreeLayout.setVisibility(8);
                    addMoreView.setText("Add More");
                    multiCityThreeToId = 0;
                    multiCityThreeFromId = 0;
                    multiCityThreeToName = "";
                    multiCityThreeFromName = "";
                    multiCityThreeToView.setText("");
                    multiCityThreeFromView.setText("");
                    multiCityThreeToView.setHint("Select To City");
                    multiCityThreeFromView.setHint("Select From City");
                    prefs.setNoOfMultiCityStage(2);
                } else {
                    multiCityThreeLayout.setVisibility(0);
                    addMoreView.setText("Remove");
                    prefs.setNoOfMultiCityStage(3);
                }
            }
        });
        upcomingSeeAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MyBookingActivityV2.class);
                startActivity(intent);
            }
        });
        // Restores a search sent back for changes. It fills the cities from preferences, selects
        // the return tab when a return date was saved, applies the saved onward date with the
        // usual clash check, then clears the flag so this happens once.
        if (prefs.isModifySearch()) {
            fromCityView.setText(prefs.getFromCityName());
            toCityView.setText(prefs.getToCityName());
            toCityId = prefs.getToCityId();
            fromCityId = prefs.getFromCityId();
            DateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            fromCitySelectionLayout.setEnabled(true);
            swapButton.setEnabled(true);
            fromCityView.setEnabled(true);
            fromCityLayout.setEnabled(true);
            instantBooking = false;
            instantBookingTab.setBackground(null);
            instantBookingTab.setTextColor(getResources().getColor(R.color.SearchBusButtonColor));
            instantLayout.setVisibility(8);
            if (prefs.getReturnJourneyDate() != null && !prefs.getReturnJourneyDate().equals("")) {
                returnTripTab.setBackground(getResources().getDrawable(R.drawable.bg_onward_return_trip_selection));
                returnTripTab.setTextColor(getResources().getColor(R.color.white));
                onwardTripTab.setBackground(null);
                onwardTripTab.setTextColor(getResources().getColor(R.color.SearchBusButtonColor));
                Date savedReturn = null;
                try {
                    savedReturn = dateFormat.parse(prefs.getReturnJourneyDate());
                } catch (Exception e) {}
                returnDateView.setVisibility(0);
                returnDateHintView.setVisibility(8);
                returnDateView.setText(dateFormat.format(savedReturn));
                inputDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                displayDateFormat = new SimpleDateFormat("EEE dd MMM yyyy", Locale.getDefault());
                try {
                    Date parsed = inputDateFormat.parse(dateFormat.format(savedReturn));
                    returnDateView.setText(displayDateFormat.format(parsed));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                returnJourneyDateView.setText(dateFormat.format(savedReturn));
                returnCalendarLayout.setEnabled(true);
            }
            if (prefs.getOnwardJourneyDate() != null && !prefs.getOnwardJourneyDate().equals("")) {
                // When no return date was saved, the onward tab is highlighted instead.
                if (prefs.getReturnJourneyDate() == null || prefs.getReturnJourneyDate().equals("")) {
                    returnTripTab.setBackground(null);
                    returnTripTab.setTextColor(getResources().getColor(R.color.SearchBusButtonColor));
                    onwardTripTab.setBackground(getResources().getDrawable(R.drawable.bg_onward_return_trip_selection));
                    onwardTripTab.setTextColor(getResources().getColor(R.color.white));
                }
                String savedOnward = prefs.getOnwardJourneyDate();
                try {
                    date = format.parse(savedOnward);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                try {
                    Date returnJourney = format.parse(returnJourneyDateView.getText().toString());
                    if (returnJourney != null && returnJourney.before(date) && returnDateView.getText().length() > 0) {
                        DialogUtils.showAlert(getActivity(),
                                getString(R.string.OnwardJourneyDateshouldbelessthanReturnJourneyDate));
                        returnDateView.setText("");
                        returnJourneyDateView.setText("");
                        Date now = new Date();
                        inputDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                        displayDateFormat = new SimpleDateFormat("EEE dd MMM yyyy", Locale.getDefault());
                        try {
                            Date parsed = inputDateFormat.parse(dateFormat.format(now));
                            returnDateView.setHint(displayDateFormat.format(parsed));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        onwardTripTab.performClick();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // When the saved onward date fails to parse, date is still null from its
                // declaration, and format(null) throws here.
                onwardDateView.setText(dateFormat.format(date));
                try {
                    Date parsed = inputDateFormat.parse(dateFormat.format(date));
                    onwardDateView.setText(displayDateFormat.format(parsed));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                onwardJourneyDateView.setText(dateFormat.format(date));
            }
            fromCityName = prefs.getFromCityName();
            toCityName = prefs.getToCityName();
            prefs.setModifySearch(false);
        }
        // A launch from a shortcut goes straight to the route list with the saved search. The flag
        // is cleared so returning here does not loop.
        if (prefs.isComeFromShortCut()) {
            startActivity(new Intent(context, AvailableRoutesActivityV2.class));
            try {
                ActivityUtils.applyEnterAnimation(context);
            } catch (Exception e) {}
            prefs.setIsComeFromShortCut(false);
        }
        if (getArguments() != null) {
            int ticketBooked = getArguments().getInt("IsTicketBooked");
            String pnrNumber = getArguments().getString("PassPNRToHomeScreen");
            // After a booking, the host passes IsTicketBooked 1 and the PNR, which opens the
            // app-rating sheet.
            if (ticketBooked == 1) {
                showApplicationRatingDialog(pnrNumber);
            }
        }
        return view;
    }

    /**
     * Closes the local store, stops banner rotation and releases the speech recognizers, the
     * text-to-speech engine and the location client. secondaryRecognizer is also cleared.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both calls share one try, so an exception closing the store also skips removing the
        // banner callback.
        try {
            routeDatabase.close();
            bannerHandler.removeCallbacks(bannerRunnable);
        } catch (Exception e) {}
        SpeechRecognizer recognizer = this.speechRecognizer;
        if (recognizer != null) {
            recognizer.destroy();
        }
        SpeechRecognizer otherRecognizer = this.secondaryRecognizer;
        if (otherRecognizer != null) {
            otherRecognizer.destroy();
            this.secondaryRecognizer = null;
        }
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
        releaseGoogleApiClient();
    }

    /**
     * Receives fixes from both location paths. It stores the fix, hides the "fetching" indicator
     * and, only in instant-booking mode with a ready map, moves the marker and camera there and
     * makes that locality the locked source city.
     */
    @Override
    public void onLocationChanged(Location location) {
        this.currentLocation = location;
        try {
            this.locationProgress.setVisibility(8);
            fetchLocationView.setVisibility(8);
        } catch (Exception e) {}
        lastLocation = location;
        try {
            if (googleMap != null) {
                // The old marker is removed whenever the map exists, even when no new marker
                // follows.
                Marker marker = this.sourceMarker;
                if (marker != null) {
                    marker.remove();
                }
                if (lastLocation != null && googleMap != null && instantBooking) {
                    // get(0) throws when the geocoder finds nothing. The outer catch swallows it,
                    // so the marker stays removed and the source is unchanged.
                    currentCity = new Geocoder(context, Locale.getDefault())
                            .getFromLocation(lastLocation.getLatitude(), lastLocation.getLongitude(), 1).get(0)
                            .getLocality();
                    LatLng position = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                    (this.sourceMarker = googleMap.addMarker(new MarkerOptions().position(position).title("Source City: " + currentCity)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_origin)))).setDraggable(true);
                    this.sourceMarker.showInfoWindow();
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude())).zoom(7.5F).build();
                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    int cityId = routeDatabase.getSourceCityId(currentCity);
                    fromCityView.setText(currentCity);
                    fromCitySelectionLayout.setEnabled(false);
                    fromCityLayout.setEnabled(false);
                    swapButton.setEnabled(false);
                    fromCityView.setEnabled(false);
                    fromCityName = currentCity;
                    fromCityId = cityId;
                    prefs.setFromCityIdForGetDestination(cityId);
                } else {
                    // Outside instant booking, the fix is kept, but the current city name is
                    // cleared.
                    currentCity = "";
                }
            }
        } catch (Exception e) {}
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            slideHandler.removeCallbacks(slideRunnable);
            bannerHandler.removeCallbacks(bannerRunnable);
        } catch (Exception e) {}
    }

    /**
     * Dispatches permission results by request code: 525 for instant-booking location,
     * locationPermissionRequest for the panic call, 1 for phone calls and RECORD_AUDIO_REQUEST for
     * voice search.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        int index = 0;
        if (requestCode == 525) {
            // Needs exactly two results, both granted, so both the coarse and fine location
            // permissions must be allowed.
            if (grantResults.length == 2 && grantResults[0] == 0 && grantResults[1] == 0) {
                if (lastLocation != null) {
                    locationProgress.setVisibility(8);
                    fetchLocationView.setVisibility(8);
                } else {
                    locationProgress.setVisibility(0);
                    fetchLocationView.setVisibility(0);
                }
                checkPlayServices();
                buildGoogleApiClient();
                requestLocationSettings();
            } else {
                showPermissionDialog("location permissions not granted");
            }
        } else if (requestCode == this.locationPermissionRequest) {
            if (grantResults.length == 2 && grantResults[0] == 0 && grantResults[1] == 0) {
                startLocationFetch();
            } else {
                // Without location the panic message still goes out, with an empty location line
                // and an empty address field.
                String message = panicMessage = "Panic Alert\nPNR Number : " + panicPnr + "\nPassenger Name : "
                        + passengerName + "\nSeats : " + panicSeats + "\nService : " + panicService + "\nLocation : ";
                sendPanicMessage(new LocationMessageRequest(panicMobile, message, panicPnr, "", prefs.getAndroidId(),
                        prefs.getAppOsVer(), String.valueOf(prefs.getUserId()), "orangetravels",
                        prefs.getVersionName(), prefs.getAppVersionCode(), 2, AppConstants.API_KEY));
            }
        } else if (requestCode == 1) {
            int length = permissions.length;
            // Runs once per requested permission. Here that is only CALL_PHONE, so it either calls
            // or opens the dialer with the number filled in.
            for (; index < length; index++) {
                if (grantResults[index] == 0) {
                    startActivity(callIntent);
                } else {
                    Intent intent = new Intent("android.intent.action.DIAL");
                    intent.setData(Uri.parse("tel:" + prefs.getSupportNumber()));
                    startActivity(intent);
                }
            }
        } else if (requestCode == RECORD_AUDIO_REQUEST.intValue() && grantResults.length > 0 && grantResults[0] == 0) {
            startVoiceSearch();
        }
    }

    /**
     * Refreshes the filter checkbox and the recent-search strip for the current mode. When a route
     * dialog changed the journey, it reloads cities and dates from preferences: multi-city also
     * restores leg two, a return trip restores the return date, and a one-way trip restores only
     * the onward date.
     */
    @Override
    public void onResume() {
        if (!prefs.isMultiCity() && fromCityId > 0 && toCityId > 0 && !prefs.isMultiCity()) {
            if (routeDatabase.hasFilterData(fromCityId, toCityId)) {
                filterCheckBox.setVisibility(0);
            } else {
                filterCheckBox.setVisibility(8);
            }
        }
        if (prefs.isMultiCity()) {
            showMultiCityRecentSearches();
        } else {
            showRecentSearches();
        }
        if (prefs.isJourneyDataUpdateFromRouteDialog()) {
            if (prefs.isMultiCity()) {
                fromCityId = prefs.getFromCityId();
                toCityId = prefs.getToCityId();
                fromCityName = prefs.getFromCityName();
                toCityName = prefs.getToCityName();
                onwardDateValue = prefs.getOnwardJourneyDate();
                returnDateValue = prefs.getReturnJourneyDate();
                multiCityTwoToId = prefs.getToCityIdMultiCity();
                multiCityTwoFromId = prefs.getFromCityIdMultiCity();
                multiCityTwoToName = prefs.getToCityNameMultiCity();
                multiCityTwoFromName = prefs.getFromCityNameMultiCity();
                multiCityTwoToView.setText(prefs.getToCityNameMultiCity());
                multiCityTwoFromView.setText(prefs.getFromCityNameMultiCity());
                fromCityView.setText(prefs.getFromCityName());
                toCityView.setText(prefs.getToCityName());
                // In multi-city mode the leg-two date is read from the return-journey pref,
                // matching where findBuses saved it.
                multiCityTwoDateValue.setText(prefs.getReturnJourneyDate());
                onwardJourneyDateView.setText(prefs.getOnwardJourneyDate());
                returnDateValue = prefs.getReturnJourneyDate();
                onwardDateValue = prefs.getOnwardJourneyDate();
                try {
                    Date date = inputDateFormat.parse(prefs.getOnwardJourneyDate());
                    onwardDateView.setText(displayDateFormat.format(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                try {
                    Date date = inputDateFormat.parse(prefs.getReturnJourneyDate());
                    multiCityTwoDateView.setText(displayDateFormat.format(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else if (prefs.getIsReturnTrip() == 1) {
                fromCityId = prefs.getFromCityId();
                toCityId = prefs.getToCityId();
                fromCityName = prefs.getFromCityName();
                toCityName = prefs.getToCityName();
                onwardDateValue = prefs.getOnwardJourneyDate();
                returnDateValue = prefs.getReturnJourneyDate();
                fromCityView.setText(prefs.getFromCityName());
                toCityView.setText(prefs.getToCityName());
                returnJourneyDateView.setText(prefs.getReturnJourneyDate());
                onwardJourneyDateView.setText(prefs.getOnwardJourneyDate());
                returnDateValue = prefs.getReturnJourneyDate();
                onwardDateValue = prefs.getOnwardJourneyDate();
                try {
                    Date date = inputDateFormat.parse(prefs.getOnwardJourneyDate());
                    onwardDateView.setText(displayDateFormat.format(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                try {
                    Date date = inputDateFormat.parse(prefs.getReturnJourneyDate());
                    returnDateView.setText(displayDateFormat.format(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                fromCityId = prefs.getFromCityId();
                toCityId = prefs.getToCityId();
                fromCityName = prefs.getFromCityName();
                toCityName = prefs.getToCityName();
                onwardDateValue = prefs.getOnwardJourneyDate();
                returnDateValue = prefs.getReturnJourneyDate();
                fromCityView.setText(prefs.getFromCityName());
                toCityView.setText(prefs.getToCityName());
                onwardJourneyDateView.setText(prefs.getOnwardJourneyDate());
                onwardDateValue = prefs.getOnwardJourneyDate();
                try {
                    Date date = inputDateFormat.parse(prefs.getOnwardJourneyDate());
                    onwardDateView.setText(displayDateFormat.format(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        // super.onResume is called after the restore work, not before.
        super.onResume();
    }

    @Override
    public void onStop() {
        // Tries to cancel the pending slide and banner callbacks, and ignores any exception from
        // either call.
        super.onStop();
        try {
            slideHandler.removeCallbacks(slideRunnable);
            bannerHandler.removeCallbacks(bannerRunnable);
        } catch (Exception e) {}
    }

    /**
     * Called when the legacy client connects. With either location permission it starts legacy
     * updates to this fragment's onLocationChanged, using the shared locationRequest built by
     * requestLocationSettings.
     */
    @Override
    public void onConnected(Bundle bundle) {
        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != 0
                && ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
            return;
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
    }

    /**
     * 0 is QUEUE_FLUSH, so a new prompt cuts off any prompt still playing. The utterance id comes
     * from the current time in milliseconds, and onDone receives it.
     */
    private void speak(String text) {
        textToSpeech.speak(text, 0, null, "" + System.currentTimeMillis());
    }

    @Override
    public void onMarkerDragStart(Marker marker) {}

    @Override
    public void onMarkerDrag(Marker marker) {}

    /**
     * Suspension and connection failure of the legacy client are ignored, with no retry or
     * message, so instant-booking location simply stops arriving.
     */
    @Override
    public void onConnectionSuspended(int cause) {}

    @Override
    public void onConnectionFailed(ConnectionResult result) {}
}
