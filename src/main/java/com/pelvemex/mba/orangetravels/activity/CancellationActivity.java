/*
 * Lets a user look up a booked trip by PNR and mobile number and, when the server finds it, opens
 * ConfirmCancelActivity with the booking's details as intent extras. onCreate wires up the form.
 * The city fields autocomplete from the local TravelDatabase, which is filled from the server when
 * it is empty. The date field opens CustomCalenderActivity, and the picked date comes back through
 * onActivityResult. A toggle shows the cancellation policy in a WebView. The three Retrofit calls
 * (booking details, source cities, policy) each open the loading dialog with showLoading and close
 * it with hideLoading in both callbacks. When the launching intent carries extras, the lookup runs
 * at once from the PNR and mobile number in them.
 */
package com.pelvemex.mba.orangetravels.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.api.ApiInterface;
import com.pelvemex.mba.orangetravels.response.BookingResponse;
import com.pelvemex.mba.orangetravels.response.CancellationPolicyResponse;
import com.pelvemex.mba.orangetravels.response.TopCitiesResponse;

import app.booking.session.AppPreferences;
import app.booking.session.TravelDatabase;
import app.request.BaseDeviceRequest;
import app.request.TripSearchRequest;
import app.request.UserBaseRequest;
import config.AppConstants;
import network.RetrofitClient;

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

import util2.ActivityUtils;
import util2.CrashHandler;
import util2.DialogUtils;
import util2.NetworkChecker;

public class CancellationActivity extends AppCompatActivity {
    LinearLayout policyContainer;
    NetworkChecker networkChecker;
    WebView policyWebView;
    /**
     * One Retrofit service per activity instance. All three fetch methods enqueue their calls on
     * it, so every response arrives asynchronously in a Callback.
     */
    private final ApiInterface apiService = RetrofitClient.getClient().create(ApiInterface.class);
    private AppPreferences session;
    private TravelDatabase cityRepository;
    /**
     * Replaced by each showLoading call and dismissed by hideLoading. It stays null until the
     * first showLoading call.
     */
    private Dialog loadingDialog;
    private AutoCompleteTextView sourceCityView, destinationCityView;
    private EditText payPnrEdit, emailEdit, journeyDateEdit;
    EditText mobileEdit;
    ConstraintLayout mainLayout;
    private ArrayAdapter<String> cityAdapter;
    private Button cancelDetailsButton,cancelPolicyButton,cancelPolicyCloseButton;
    /**
     * Names held by TravelDatabase's source-city table. Both autocomplete views share one adapter
     * over this array, and the item-click handlers search it to turn the chosen text into a city
     * id.
     */
    private String[] cityNames;
    private String selectedSource, selectedDestination;
    /**
     * These stay 0 until a city is picked from a dropdown. The manual lookup sends them as
     * strings, so an unpicked city goes out as "0", the same value the prefilled lookup uses.
     */
    private int sourceCityId, destinationCityId;
    private TextView termsText;
    private Calendar calendar;
    /**
     * apiDateFormat gives the yyyy-MM-dd form sent in requests, and displayDateFormat gives the
     * dd-MM-yyyy form shown in journeyDateEdit. The lookup button converts the field from the
     * second form to the first.
     */
    private SimpleDateFormat apiDateFormat, displayDateFormat;
    /**
     * apiDate starts as today's date. It is overwritten only when the lookup button parses the
     * date field successfully; otherwise the previous value is sent.
     */
    private String displayDate, apiDate;
    int count = 0;
    SimpleDateFormat  dayNameFormat;
    private String customerName,customerMobile;
    private String orderStatus, message;
    /**
     * journeyDate and returnJourneyDate are filled from the booking rows of a details response and
     * forwarded as the "journeyDate" and "r_journeyDate" extras.
     */
    String pnrNumber,journeyDateExtra,mobileNumber,journeyDate,returnJourneyDate;
    /**
     * Set to the number of booking rows in a details response. 1 takes the single-trip path and 2
     * the round-trip path; for any other count no screen is opened.
     */
    int journeyCount;
    List<TopCitiesResponse.ItsSourceItem> source_city;
    Bundle intentExtras;
    /**
     * Becomes true only after a policy response whose first status entry is "1". Later openings of
     * the panel then reuse policyHtml without sending another request.
     */
    private boolean policyLoaded = false;
    private String policyStatus, policyMessage, policyHtml;
    private CheckBox acceptTermsBox;

    /**
     * Tag handed to CrashHandler so its reports can be traced to this screen.
     */
    String activityTag = "Cancellation Activity";
    /**
     * Receives the date chosen in CustomCalenderActivity. It needs result code 150, the same
     * number this screen uses as the request code, so the calendar screen has to finish with 150
     * as its result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 150 && data != null) {
            // The calendar returns the date in the "DateOnward" extra, in dd-MM-yyyy form.
            String receivedDate = data.getStringExtra("DateOnward");
            DateFormat inputFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            Date parsedDate = null;
            try {
                parsedDate = inputFormatter.parse(receivedDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Parsing and formatting with the same pattern normalises the text, giving two-digit
            // day and month before it is shown in the date field.
            DateFormat outputFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            String formattedDate = outputFormatter.format(parsedDate);
            journeyDateEdit.setText(formattedDate);
        }
    }

    /**
     * Back finishes the screen and then plays the exit animation. A failure in the animation
     * helper is swallowed so that back always closes the screen.
     */
    @Override
    public void onBackPressed() {
        finish();
        try {
            ActivityUtils.exitTransition(this);
        } catch (Exception ignored) {}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancellation);
        // Installs CrashHandler as the default uncaught-exception handler for every thread in the
        // process, not only for this screen, tagged with activityTag.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, activityTag));

        // The toolbar back arrow behaves exactly like onBackPressed.
        ImageView backImage = findViewById(R.id.img_action_back);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                try {
                    ActivityUtils.exitTransition(CancellationActivity.this);
                } catch (Exception ignored) {}
            }
        });

        TextView toolbarTitle = findViewById(R.id.txt_toolbar_title);
        toolbarTitle.setText(getString(R.string.CancellationTitle));
        session = new AppPreferences(CancellationActivity.this);
        cityRepository = new TravelDatabase(getApplicationContext());
        source_city = new ArrayList<>();

        journeyDateEdit = findViewById(R.id.et_journeyD);
        payPnrEdit = findViewById(R.id.et_Pay_PNR);
        emailEdit = findViewById(R.id.et_email);
        sourceCityView = findViewById(R.id.actv_SourceCity_Cancel);
        destinationCityView = findViewById(R.id.actv_DestiCity_Cancel);
        cancelDetailsButton = findViewById(R.id.btn_CancelDetails);
        acceptTermsBox = findViewById(R.id.chk_Pay_AcceptTerms_cancel);
        cancelPolicyButton = findViewById(R.id.btn_cancelpolicy);
        mobileEdit = findViewById(R.id.et_mobile_number);
        cancelPolicyCloseButton = findViewById(R.id.btn_cancelpolicy_close);
        policyContainer = findViewById(R.id.bTextcancel);
        // The WebView is created in code rather than inflated. The same instance is added to and
        // removed from policyContainer each time the panel is toggled, so its loaded content
        // survives a close and reopen.
        policyWebView = new WebView(this);
        termsText = findViewById(R.id.btn_Pay_Terms_Cancel);
        mainLayout = findViewById(R.id.ll_main);
        intentExtras = getIntent().getExtras();
        // Prefill path for a caller that already knows the booking. Only the PNR and mobile number
        // are available, so the date and email are sent empty and both city ids as "0". The terms
        // box is ticked automatically, and the request fires before the rest of onCreate has run.
        if (intentExtras != null) {
            pnrNumber = intentExtras.getString("PNRNumber");
            journeyDateExtra = intentExtras.getString("JourneyDate");
            mobileNumber = intentExtras.getString("MobileNumber");
            payPnrEdit.setText(pnrNumber);
            mobileEdit.setText(mobileNumber);
            acceptTermsBox.setChecked(true);
            TripSearchRequest request = new TripSearchRequest(pnrNumber, "", "",
                    "0","0", mobileNumber,
                    session.getAndroidId(),session.getAppOsVer(), String.valueOf(session.getUserId()),"orangetravels",session.getVersionName(),session.getAppVersionCode(),2,AppConstants.API_KEY
            );
            fetchCancellationDetails(request);
        }

        networkChecker = new NetworkChecker(this);
        // The terms link opens TermsConditionActivity on top of this screen without finishing it.
        termsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CancellationActivity.this, TermsConditionActivity.class);
                startActivity(intent);
            }
        });
        // Today's date in both formats seeds the date field and apiDate. This runs after the
        // prefill block, so the field shows today's date even when the extras supplied a
        // JourneyDate.
        calendar = Calendar.getInstance();
        apiDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        displayDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        apiDate = apiDateFormat.format(calendar.getTime());
        displayDate = displayDateFormat.format(calendar.getTime());
        journeyDateEdit.setText(displayDate);

        // Opening the panel swaps the open button for the close button and attaches the WebView.
        cancelPolicyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                policyContainer.setVisibility(View.VISIBLE);
                cancelPolicyButton.setVisibility(View.GONE);
                cancelPolicyCloseButton.setVisibility(View.VISIBLE);
                policyWebView.setVerticalScrollBarEnabled(true);
                // The close handler's removeAllViews detaches the WebView. Without that, this
                // addView would fail on the next opening, because Android refuses to add a view
                // that already has a parent.
                policyContainer.addView(policyWebView);
                // The policy is requested until one fetch succeeds. After that, the cached HTML is
                // shown straight away.
                if (!policyLoaded) {
                    UserBaseRequest request = new UserBaseRequest(
                            session.getAndroidId(),session.getAppOsVer(), String.valueOf(session.getUserId()),"orangetravels",
                            session.getVersionName(),session.getAppVersionCode(),2,AppConstants.API_KEY
                    ); fetchCancellationPolicy(request);
                }
                // On the first opening the request is still in flight, so this shows whatever
                // policyHtml holds at the moment. The real content appears when
                // fetchCancellationPolicy's callback loads it into the same WebView.
                policyWebView.loadData(policyHtml, "text/html", "utf-8");
            }
        });

                // Closing reverses the opening steps: it detaches the WebView, hides the container
                // and restores the open button.
                cancelPolicyCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                policyContainer.removeAllViews();
                policyContainer.setVisibility(View.GONE);
                cancelPolicyButton.setVisibility(View.VISIBLE);
                cancelPolicyCloseButton.setVisibility(View.GONE);
            }
        });
        // City names come from the local table first. If the table is empty they are fetched, and
        // the callback fills both views. Otherwise only the source view gets the adapter here, and
        // the destination view receives it once a source is picked.
        cityNames = cityRepository.getSourceCityNames();
        if (cityNames.length <= 0) {
            BaseDeviceRequest request = new BaseDeviceRequest(
                    session.getAndroidId(),session.getAppOsVer(),String.valueOf(session.getUserId()),"orangetravels",
                    session.getVersionName(),session.getAppVersionCode(),2,AppConstants.API_KEY
            );
            fetchSourceCities(request);
        } else {
            cityAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.autocomplete_items, cityNames);
            sourceCityView.setAdapter(cityAdapter);
        }

        // Resolves the picked source by exact text match against cityNames, with no break, so the
        // last matching entry decides the id. It then gives the destination view the same adapter
        // and moves focus to it.
        sourceCityView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                for (int a = 0; a < cityNames.length; a++) {
                    if (cityNames[a].equals(sourceCityView.getText().toString())) {
                        selectedSource = cityNames[a];
                        sourceCityId = cityRepository.getSourceCityId(selectedSource);
                    }
                }
                destinationCityView.setAdapter(cityAdapter);
                destinationCityView.requestFocus();
            }
        });

        // Stops at the first exact match. The destination id is looked up with getSourceCityId, so
        // destinations are resolved against the same source-city table.
        destinationCityView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                for (int a = 0; a < cityNames.length; a++) {
                    if (cityNames[a].equals(destinationCityView.getText().toString())) {
                        selectedDestination = cityNames[a];
                        destinationCityId = cityRepository.getSourceCityId(selectedDestination);
                        break;
                    }
                }
                // Both views share one window, so the source view's token is enough to close the
                // keyboard.
                InputMethodManager in = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(sourceCityView.getWindowToken(), 0);
            }
        });

        // Opens the calendar with today preselected. Request code 150 pairs with the result-code
        // check in onActivityResult.
        journeyDateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1 = new Intent(CancellationActivity.this, CustomCalenderActivity.class);
                Date today = new Date();
                String formattedToday = displayDateFormat.format(today);
                intent1.putExtra("SelectedDate", formattedToday);
                intent1.putExtra("DateType", "1");
                intent1.putExtra("Redirect", "0");
                startActivityForResult(intent1, 150);
            }
        });

        // Checks the inputs in a fixed order and shows the first failure only: terms box, empty
        // PNR, empty mobile, then a mobile number shorter than 10 characters. For example, "98765"
        // has 5 characters and gets the validMobileNo alert. The length is measured before
        // trimming, while the request sends the trimmed value.
        cancelDetailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!acceptTermsBox.isChecked()) {
                    DialogUtils.showAlert(CancellationActivity.this, getString(R.string.agreeTandC));
                } else if (payPnrEdit.getText().toString().length() <= 0 || payPnrEdit.getText().toString().equals("")) {
                    DialogUtils.showAlert(CancellationActivity.this, "Enter PNR Number");
                } else if (mobileEdit.getText().toString().length() <= 0 || mobileEdit.getText().toString().equals("")) {
                    DialogUtils.showAlert(CancellationActivity.this, getString(R.string.entermobileno));
                } else if (mobileEdit.getText().toString().length() < 10) {
                    DialogUtils.showAlert(CancellationActivity.this, getString(R.string.validMobileNo));
                } else {
                    message = "";
                    // If the field cannot be parsed, the exception is ignored and apiDate keeps
                    // its earlier value, which is today's date or the last successfully parsed
                    // one.
                    try {
                        Date parsedDate = displayDateFormat.parse(journeyDateEdit.getText().toString());
                        apiDate = apiDateFormat.format(parsedDate);
                    } catch (Exception ignored) {}
                    TripSearchRequest request = new TripSearchRequest(
                            payPnrEdit.getText().toString(), apiDate, emailEdit.getText().toString().trim(),
                            String.valueOf(sourceCityId), String.valueOf(destinationCityId),
                            mobileEdit.getText().toString().trim(),
                            session.getAndroidId(), session.getAppOsVer(),String.valueOf(session.getUserId()),"orangetravels",
                            session.getVersionName(), session.getAppVersionCode(),2,AppConstants.API_KEY
                    );
                    fetchCancellationDetails(request);
                }
            }
        });


    }

    /**
     * Shows the loader and sends the lookup. A non-successful response or an empty body only
     * closes the loader and shows nothing.
     */
    private void fetchCancellationDetails(TripSearchRequest request) {
        showLoading("Loading....");
        apiService.CancellationDetails(request).enqueue(new Callback<BookingResponse>() {
            @Override
            public void onResponse(@NonNull Call<BookingResponse> call, @NonNull Response<BookingResponse> response) {
                hideLoading();
                if (response.isSuccessful() && response.body() != null) {
                    // A top-level status of 1 means the call worked. The first status-message
                    // entry then decides whether a booking was found.
                    if (response.body().getStatus() == 1) {
                        orderStatus = response.body().getData().getStatusMessage().get(0).getStatus();
                        message = response.body().getData().getStatusMessage().get(0).getStatusMessage();
                        // A null, empty or "0" status means the lookup was rejected. The server's
                        // message is shown in an alert that cannot be cancelled, and it is skipped
                        // if the activity is already finishing.
                        if (orderStatus == null || orderStatus.equals("") || orderStatus.equalsIgnoreCase("0")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(CancellationActivity.this);
                            builder.setMessage(message)
                                    .setTitle(getString(R.string.alert))
                                    .setCancelable(false)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                            AlertDialog alert = builder.create();

                            if(!isFinishing() ){
                                alert.show();
                            }

                        } else {
                            // Customer name and mobile always come from the first row, even for a
                            // round trip.
                            if (response.body().getData().getMyBookingData() != null && response.body().getData().getMyBookingData().size() > 0) {
                                List<BookingResponse.BookingDetail> bookingDetails = response.body().getData().getMyBookingData();
                                customerName = bookingDetails.get(0).getCustName();
                                customerMobile = bookingDetails.get(0).getCustMobile();
                                // After this loop journeyCount equals the row count. For example,
                                // two rows give 2, which takes the round-trip path below.
                                for (int m = 0; m < bookingDetails.size(); m++) {
                                    journeyCount = bookingDetails.size();
                                }
                                // The dates are parsed and re-formatted with the same yyyy-MM-dd
                                // pattern, which normalises them without changing their form.
                                dayNameFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
                                apiDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                try {
                                    Date parsedDate;
                                    SimpleDateFormat inputFormat1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                    String apiJourneyDate = null;
                                    // A row with a null date leaves journeyDate at whatever value
                                    // it held before.
                                    if (journeyCount == 1) {
                                        // Single Journey
                                        if (bookingDetails.get(0).getJourneyDate() != null) {
                                            apiJourneyDate = bookingDetails.get(0).getJourneyDate();
                                            parsedDate = apiDateFormat.parse(apiJourneyDate);
                                            journeyDate = inputFormat1.format(parsedDate);
                                        }
                                    }
                                    // A round trip needs both dates; if either is null, neither
                                    // date field is updated.
                                    if (journeyCount == 2) {
                                        // Round Trip
                                        if (bookingDetails.get(0).getJourneyDate() != null && bookingDetails.get(1).getJourneyDate() != null) {
                                            apiJourneyDate = bookingDetails.get(0).getJourneyDate();
                                            String apiReturnJourneyDate = bookingDetails.get(1).getJourneyDate();
                                            parsedDate = apiDateFormat.parse(apiJourneyDate);
                                            Date parsedReturnDate = apiDateFormat.parse(apiReturnJourneyDate);
                                            journeyDate = inputFormat1.format(parsedDate);
                                            returnJourneyDate = inputFormat1.format(parsedReturnDate);
                                        }
                                    }

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // Single trip: every extra comes from row 0, except "et_Pay_PNR",
                                // which is the PNR typed into the field. The seat list travels as
                                // "ITS_SeatString11".
                                if (journeyCount == 1) {
                                    Intent i = new Intent(CancellationActivity.this, ConfirmCancelActivity.class);
                                    i.putExtra("OrderDetailID", bookingDetails.get(0).getOrderDetailID());
                                    i.putExtra("OrderID", bookingDetails.get(0).getMOrderID());
                                    i.putExtra("OrderAmount", bookingDetails.get(0).getOrderAmount());
                                    i.putExtra("RefundAmount", bookingDetails.get(0).getRefundAmount());
                                    i.putExtra("SeatNames", bookingDetails.get(0).getSeatNames());
                                    i.putExtra("journeyDate", journeyDate);
                                    i.putExtra("subRoute", bookingDetails.get(0).getSubRoute());
                                    i.putExtra("PNRNo", bookingDetails.get(0).getPNRNo());
                                    i.putExtra("RefundPer", bookingDetails.get(0).getRefundPer());
                                    i.putExtra("CustName", customerName);
                                    i.putExtra("CustMobile", customerMobile);
                                    i.putExtra("sel_SourceCityID", bookingDetails.get(0).getFromCityId());
                                    i.putExtra("sel_DestinationCityID", bookingDetails.get(0).getToCityId());
                                    i.putExtra("FromActivity", "CancellationActivity");
                                    i.putExtra("NojourneyType", journeyCount);
                                    i.putExtra("et_email", emailEdit.getText().toString());
                                    i.putExtra("et_Pay_PNR", payPnrEdit.getText().toString());
                                    i.putExtra("ITS_SeatString11", bookingDetails.get(0).getSeatList());
                                    i.putExtra("PNRAmount", bookingDetails.get(0).getPNRAmount());
                                    i.putExtra("TotalPax", bookingDetails.get(0).getTotalPax());
                                    i.putExtra("ExtraWalletRefundAmount", bookingDetails.get(0).getExtraWalletRefundAmount());
                                    i.putExtra("NonPromotionalWalletRefund", bookingDetails.get(0).getNonPromotionalWalletRefund());
                                    i.putExtra("NonPromotionalWalletRefundPer", bookingDetails.get(0).getNonPromotionalWalletRefundPer());
                                    startActivity(i);
                                    try {
                                        ActivityUtils.enterTransition(CancellationActivity.this);
                                    } catch (Exception ignored) {}
                                }
                                // Round trip: the outbound leg uses row 0 with unprefixed keys and
                                // the return leg uses row 1 with "r_" keys. Here "et_Pay_PNR" is
                                // row 0's PNR rather than the typed text, and the seat lists go as
                                // "ITS_SeatString0" and "ITS_SeatString1".
                                if (journeyCount == 2) {
                                    Intent i = new Intent(CancellationActivity.this, ConfirmCancelActivity.class);
                                    i.putExtra("OrderDetailID", bookingDetails.get(0).getOrderDetailID());
                                    i.putExtra("OrderID", bookingDetails.get(0).getMOrderID());
                                    i.putExtra("OrderAmount", bookingDetails.get(0).getOrderAmount());
                                    i.putExtra("RefundAmount", bookingDetails.get(0).getRefundAmount());
                                    i.putExtra("SeatNames", bookingDetails.get(0).getSeatNames());
                                    i.putExtra("journeyDate", journeyDate);
                                    i.putExtra("subRoute", bookingDetails.get(0).getSubRoute());
                                    i.putExtra("PNRNo", bookingDetails.get(0).getPNRNo());
                                    i.putExtra("RefundPer", bookingDetails.get(0).getRefundPer());
                                    i.putExtra("CustName", customerName);
                                    i.putExtra("CustMobile", customerMobile);
                                    i.putExtra("sel_SourceCityID", bookingDetails.get(0).getFromCityId());
                                    i.putExtra("sel_DestinationCityID", bookingDetails.get(0).getToCityId());
                                    i.putExtra("FromActivity", "CancellationActivity");
                                    i.putExtra("NojourneyType", journeyCount);
                                    i.putExtra("ExtraWalletRefundAmount", bookingDetails.get(0).getExtraWalletRefundAmount());
                                    i.putExtra("NonPromotionalWalletRefund", bookingDetails.get(0).getNonPromotionalWalletRefund());
                                    i.putExtra("NonPromotionalWalletRefundPer", bookingDetails.get(0).getNonPromotionalWalletRefundPer());
                                    i.putExtra("r_OrderDetailID", bookingDetails.get(1).getOrderDetailID());
                                    i.putExtra("r_OrderID", bookingDetails.get(1).getMOrderID());
                                    i.putExtra("r_OrderAmount", bookingDetails.get(1).getOrderAmount());
                                    i.putExtra("r_RefundAmount", bookingDetails.get(1).getRefundAmount());
                                    i.putExtra("r_SeatNames", bookingDetails.get(1).getSeatNames());
                                    i.putExtra("r_journeyDate", returnJourneyDate);
                                    i.putExtra("r_subRoute", bookingDetails.get(1).getSubRoute());
                                    i.putExtra("r_PNRNo", bookingDetails.get(1).getPNRNo());
                                    i.putExtra("r_RefundPer", bookingDetails.get(1).getRefundPer());
                                    i.putExtra("r_sel_SourceCityID", bookingDetails.get(1).getFromCityId());
                                    i.putExtra("r_sel_DestinationCityID", bookingDetails.get(1).getToCityId());
                                    i.putExtra("et_email", emailEdit.getText().toString());
                                    i.putExtra("et_Pay_PNR", bookingDetails.get(0).getPNRNo());
                                    i.putExtra("ITS_SeatString0", bookingDetails.get(0).getSeatList());
                                    i.putExtra("ITS_SeatString1", bookingDetails.get(1).getSeatList());
                                    i.putExtra("PNRAmount", bookingDetails.get(0).getPNRAmount());
                                    i.putExtra("PNRAmount1", bookingDetails.get(1).getPNRAmount());
                                    i.putExtra("TotalPax", bookingDetails.get(0).getTotalPax());
                                    i.putExtra("r_TotalPax", bookingDetails.get(1).getTotalPax());
                                    i.putExtra("r_ExtraWalletRefundAmount", bookingDetails.get(1).getExtraWalletRefundAmount());
                                    i.putExtra("r_NonPromotionalWalletRefund", bookingDetails.get(1).getNonPromotionalWalletRefund());
                                    i.putExtra("r_NonPromotionalWalletRefundPer", bookingDetails.get(1).getNonPromotionalWalletRefundPer());
                                    startActivity(i);
                                    try {
                                        ActivityUtils.enterTransition(CancellationActivity.this);
                                    } catch (Exception ignored) {}
                                }
                            }
                        }
                    } else {
                        // When the top-level status is not 1, the server's top-level message is
                        // shown in an alert that cannot be cancelled.
                        AlertDialog.Builder builder = new AlertDialog.Builder(CancellationActivity.this);
                        builder.setMessage(response.body().getMessage())
                                .setCancelable(false)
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

            // A network or conversion failure closes the loader and opens InternetErrorActivity on
            // top of this screen, which stays on the back stack.
            @Override
            public void onFailure(@NonNull Call<BookingResponse> call, @NonNull Throwable t) {
                hideLoading();
                Intent i = new Intent(CancellationActivity.this, InternetErrorActivity.class);
                startActivity(i);
            }
        });
    }

    /**
     * Downloads the source cities, stores them in TravelDatabase and then reads the names back
     * from it. cityNames therefore matches exactly what getSourceCityId can later resolve, and the
     * next onCreate can skip the request.
     */
    private void fetchSourceCities(BaseDeviceRequest request) {
        showLoading("Loading City....");
        apiService.GetSources_B2CV2(request).enqueue(new Callback<TopCitiesResponse>() {
            @Override
            public void onResponse(@NonNull Call<TopCitiesResponse> call, @NonNull Response<TopCitiesResponse> response) {
                hideLoading();
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        source_city = response.body().getData().getITSSources();
                        cityRepository.saveSourceCities(source_city);
                        cityNames = cityRepository.getSourceCityNames();
                        cityAdapter = new ArrayAdapter<>(CancellationActivity.this, R.layout.autocomplete_items, cityNames);
                        sourceCityView.setAdapter(cityAdapter);
                        destinationCityView.setAdapter(cityAdapter);
                        // Moves each view's cursor to the end of any text already typed, so
                        // setting the new adapter doesn't leave the caret misplaced.
                        sourceCityView.setSelection(sourceCityView.getText().length());
                        destinationCityView.setSelection(destinationCityView.getText().length());
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(CancellationActivity.this);
                        builder.setMessage(response.body().getMessage())
                                .setCancelable(false)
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
            public void onFailure(@NonNull Call<TopCitiesResponse> call, @NonNull Throwable t) {
                hideLoading();
                Intent i = new Intent(CancellationActivity.this, InternetErrorActivity.class);
                // Unlike the other failure handlers, this one tells InternetErrorActivity which
                // caller to report.
                i.putExtra("caller", "NavigationDrawerActivity");
                startActivity(i);
            }
        });
    }

    public void hideLoading() {
        // Each showLoading call dismisses the dialog before it and replaces loadingDialog, so only
        // the latest one is left to dismiss here. A call to this method must come after a call
        // to showLoading.
        if (!isFinishing() && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Builds a fresh title-less, non-cancellable dialog from loading_dialog with the given text.
     * Because of that, the back button cannot close it, and only hideLoading or a later
     * showLoading can. Any exception is printed and swallowed so the request that follows still
     * runs.
     */
    public void showLoading(String value) {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = new Dialog(this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setCancelable(false);
            loadingDialog.setContentView(R.layout.loading_dialog);
            TextView message = loadingDialog.findViewById(R.id.txt_message_title);
            message.setText(value);
            // The dialog is only styled and shown when it has a window.
            if (loadingDialog.getWindow() != null) {
                loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                loadingDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                loadingDialog.show();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Fetches the policy HTML. The WebView is loaded here because, on the first opening, the click
     * handler has already run before the data arrived.
     */
    private void fetchCancellationPolicy(UserBaseRequest request) {
        showLoading("Loading....");

        apiService.GetCancellationPolicy(request).enqueue(new Callback<CancellationPolicyResponse>() {
            @Override
            public void onResponse(@NonNull Call<CancellationPolicyResponse> call,
                                   @NonNull Response<CancellationPolicyResponse> response) {
                hideLoading();
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        // A null or empty status list leaves policyStatus null, and
                        // "1".equalsIgnoreCase(null) is false, so that case takes the alert path.
                        boolean hasStatus = response.body().getData().getStatusMessage() != null && response.body().getData().getStatusMessage().size() > 0;
                        policyMessage = hasStatus ? response.body().getData().getStatusMessage().get(0).getStatusMessage() : null;
                        policyStatus = hasStatus ? response.body().getData().getStatusMessage().get(0).getStatus() : null;
                        // The HTML is always taken from the first policy entry and cached in
                        // policyHtml, even when the status then rejects it.
                        policyHtml = response.body().getData().getCancellationPolicy().get(0).getCancellationPolicy();
                        // Only status "1" loads the HTML and sets policyLoaded. Any other value
                        // leaves the flag false, so the next opening of the panel asks again.
                        if ("1".equalsIgnoreCase(policyStatus)) {
                            policyWebView.loadData(policyHtml, "text/html", "utf-8");
                            policyLoaded = true;
                        } else {
                            // Shows the server's status message with the alert title, and skips
                            // the alert if the activity is finishing.
                            AlertDialog.Builder builder = new AlertDialog.Builder(CancellationActivity.this);
                            builder.setMessage(policyMessage).setTitle(getString(R.string.alert));
                            builder.setMessage(policyMessage)
                                    .setCancelable(false)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                            AlertDialog alert = builder.create();
                            if(!isFinishing() ){
                                alert.show();
                            }
                        }
                    } else {
                        // A top-level status other than 1 shows the server's top-level message
                        // instead.
                        AlertDialog.Builder builder = new AlertDialog.Builder(CancellationActivity.this);
                        builder.setMessage(response.body().getMessage())
                                .setCancelable(false)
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

            // A failure closes the loader and opens InternetErrorActivity. policyLoaded stays
            // false, so reopening the panel retries the request.
            @Override
            public void onFailure(@NonNull Call<CancellationPolicyResponse> call, @NonNull Throwable t) {
                hideLoading();
                Intent i = new Intent(CancellationActivity.this, InternetErrorActivity.class);
                startActivity(i);
            }
        });
    }

}
