/*
 * Lets a user look up a booking by PNR and journey date and, when the server allows it, pick a new
 * travel date and go on to the route search. On create, the PNRNumber and JourneyDate extras fill
 * the form and start a lookup at once. Without them, the submit button builds the same request
 * from the form. The journey-date row, and the reschedule-date row once it is wired, open
 * CustomCalenderActivity for a result, and onActivityResult writes the picked date into
 * journeyDate or rescheduleDate. fetchRescheduleDetails copies the first order and reschedule
 * records into fields and AppPreferences, and the reschedule button's listener that reads them is
 * attached only inside that success path.
 */
package com.pelvemex.mba.orangetravels.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.api.ApiInterface;
import com.pelvemex.mba.orangetravels.response.OrderDetailsResponse;

import config.AppConstants;
import network.RetrofitClient;
import app.request.JourneyTicketRequest;
import app.booking.session.AppPreferences;
import util2.ActivityUtils;
import util2.CrashHandler;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateTicketDetailsActivity extends AppCompatActivity {

    LinearLayout journeyDateLayout;
    TextView journeyDateText;
    EditText pnrEditText;
    Button submitButton;
    TextView rescheduleDateText;
    LinearLayout rescheduleDateLayout;
    Button rescheduleButton;
    /**
     * journeyDate holds the yyyy-MM-dd form sent to the service, while rescheduleDate holds
     * dd-MM-yyyy. statusCode and responseMessage keep whatever the last response with a non-empty
     * status list set.
     */
    String pnrNumber, journeyDate, rescheduleDate, rescheduleFlag, statusCode, responseMessage;
    AppPreferences session;
    private Dialog progressDialog;
    Bundle intentExtras;
    /**
     * Built once per activity instance and shared by every lookup the activity makes.
     */
    private final ApiInterface apiService = RetrofitClient.getClient().create(ApiInterface.class);
    /**
     * Filled only from index 0 of the GetReschedule and GetOrderDetails lists. They are read later
     * by the reschedule button's listener and by saveRescheduleDetails.
     */
    String fromCityName, toCityId, fromCityId, toCityName, totalPax, paxName, paxEmail, reschedulePnrNo, paxMobile, paxDetails, pnrAmount, rescheduleCharge;
    LinearLayout scheduleDetailsLayout;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_ticket_details);
        // Sets the process-wide default handler, not just one for this screen, so it replaces any
        // earlier default handler from here on.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, "UpdateTicketDetailsActivity"));

        session = new AppPreferences(this);

        ImageView backButton = findViewById( R.id.img_action_back );
        backButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                // The activity is finished before the transition is applied, and any exception
                // from applyTransition is swallowed so closing still happens.
                finish();
                try {
                    ActivityUtils.applyTransition(UpdateTicketDetailsActivity.this);
                } catch (Exception ex) {
                }
            }
        } );

        TextView mTxtTitle = (TextView) findViewById(R.id.txt_toolbar_title);
        mTxtTitle.setText("Prepone/Postpone");

        pnrEditText = findViewById(R.id.edt_pnr_no);
        journeyDateLayout = findViewById( R.id.ll_journey_Date );
        journeyDateText = findViewById( R.id.txt_journey_date );
        submitButton = findViewById( R.id.btn_submit );
        rescheduleDateText = findViewById(R.id.txt_reschedule_date);
        rescheduleDateLayout = findViewById(R.id.ll_reschedule_date);
        rescheduleButton = findViewById(R.id.btn_Reschedule);
        scheduleDetailsLayout = findViewById(R.id.ll_schedule_details);

        intentExtras = getIntent().getExtras();
        if (intentExtras != null) {
            pnrNumber =  intentExtras.getString("PNRNumber");
            journeyDate =  intentExtras.getString("JourneyDate");

            // The display format follows the device locale. The service format is pinned to
            // Locale.US so the digits sent to the server do not depend on the device's locale
            // settings.
            DateFormat displayDateFormat = new SimpleDateFormat("dd-MM-yyyy",
                    Locale.getDefault());
            DateFormat serviceDateFormat = new SimpleDateFormat("yyyy-MM-dd",
                    Locale.US);

            Date formattedDate = null;
            try {
                // The extra is expected in day-month-year form. The result feeds both the service
                // string and the visible label below.
                formattedDate = displayDateFormat.parse(journeyDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The PNR goes into the editable field, so a later submit resends whatever the user
            // has changed there.
            pnrEditText.setText(pnrNumber);
            displayDateFormat = new SimpleDateFormat("dd-MM-yyyy",
                    Locale.getDefault());
            // Rewrites journeyDate from day-month-year to year-month-day. The submit handler then
            // sends this service form.
            journeyDate = serviceDateFormat.format(formattedDate);
            journeyDateText.setText(displayDateFormat.format(formattedDate));

            // The request carries the PNR, an empty second argument, the service-format date,
            // device and app identifiers from the session, a fixed app name, the constant 2 and
            // the API key. The submit handler repeats the same construction.
            JourneyTicketRequest journeyTicketRequest = new JourneyTicketRequest(pnrNumber,
                    "",
                    journeyDate,
                    session.getAndroidId(),
                    session.getAppOsVer(),
                    String.valueOf(session.getUserId()),
                    "orangetravels",
                    session.getVersionName(),
                    session.getAppVersionCode(),
                    2,
                    AppConstants.API_KEY);
            // Starts the lookup without waiting for the user, so rescheduling options can appear
            // as soon as the screen opens.
            fetchRescheduleDetails(journeyTicketRequest);
        }

        journeyDateLayout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                Intent calenderIntent = new Intent(UpdateTicketDetailsActivity.this,
                        CustomCalenderActivity.class);
                // The calendar opens with today preselected in display format. It gets DateType
                // "1" and Redirect "0", while the reschedule picker sends DateType "2" and no
                // Redirect.
                Date currentDate = new Date();
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy",
                        Locale.getDefault());
                String currentDateString = dateFormat.format(currentDate);
                calenderIntent.putExtra("SelectedDate", currentDateString);
                calenderIntent.putExtra("DateType", "1");
                calenderIntent.putExtra("Redirect","0");

                // onActivityResult branches on the returned result code 150, not on this request
                // code.
                startActivityForResult(calenderIntent, 150);
            }
        } );

        submitButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                // Checks the PNR first, then journeyDate. Each failure only shows a toast, and no
                // request is sent.
                if (!pnrEditText.getText().toString().trim().equals("") && pnrEditText.getText().toString().trim().length() > 0) {
                    if (journeyDate != null && !journeyDate.equals("")) {
                        try {
                            // getCurrentFocus can return null when nothing has focus. The
                            // exception is swallowed so the keyboard failing to hide never blocks
                            // the lookup.
                            InputMethodManager imm =
                                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                        } catch (Exception ex) {
                        }

                        // Uses the raw field text, not the trimmed value that was validated and
                        // not the pnrNumber extra. journeyDate is already in yyyy-MM-dd form here.
                        JourneyTicketRequest journeyTicketRequest = new JourneyTicketRequest(pnrEditText.getText().toString(),
                                "", journeyDate,
                                session.getAndroidId(),
                                session.getAppOsVer(),
                                String.valueOf(session.getUserId()),
                                "orangetravels",
                                session.getVersionName(),
                                session.getAppVersionCode(),
                                2,
                                AppConstants.API_KEY);
                        fetchRescheduleDetails(journeyTicketRequest);
                    } else {
                        Toast.makeText( UpdateTicketDetailsActivity.this, "Select Journey Date", Toast.LENGTH_SHORT ).show();
                    }
                } else {
                    Toast.makeText( UpdateTicketDetailsActivity.this, "Enter PNR No.", Toast.LENGTH_SHORT ).show();
                }
            }
        } );

    }

    // Result code 150 returns the journey date, 151 the reschedule date
    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );

        // Parses DateOnward as dd-MM-yyyy, stores journeyDate in yyyy-MM-dd for the service, and
        // shows dd-MM-yyyy on screen.
        if (resultCode == 150 && data != null) {
            String onwardDate = data.getStringExtra("DateOnward");
            Date formattedDate = null;
            DateFormat displayFormat = new SimpleDateFormat("dd-MM-yyyy",
                    Locale.getDefault());
            try {
                formattedDate = displayFormat.parse(onwardDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The variable is reused to hold the Locale.US service pattern, so displayFormat no
            // longer means display from here on.
            displayFormat = new SimpleDateFormat("yyyy-MM-dd",
                    Locale.US);
            DateFormat resultDateFormat = new SimpleDateFormat("dd-MM-yyyy",
                        Locale.getDefault());
            journeyDate = displayFormat.format(formattedDate);
            journeyDateText.setText(resultDateFormat.format(formattedDate));
        }else if (resultCode == 151 && data != null) {
            String onwardDate = data.getStringExtra("DateOnward");
            Date formattedDate = null;
            DateFormat displayFormat = new SimpleDateFormat("dd-MM-yyyy",
                    Locale.getDefault());
            try {
                formattedDate = displayFormat.parse(onwardDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            DateFormat resultDateFormat = new SimpleDateFormat("dd-MM-yyyy",
                    Locale.US);
            rescheduleDate = resultDateFormat.format(formattedDate);
            rescheduleDateText.setText(resultDateFormat.format(formattedDate));
        }
    }


    /**
     * Each call shows a new progress dialog. Any response, or a failure, dismisses it.
     */
    private void fetchRescheduleDetails(JourneyTicketRequest journeyTicketRequest) {
        // Replaces the progressDialog reference, which is the one dismissProgressDialog later acts
        // on.
        showProgressDialog("Loading....");
        Call<OrderDetailsResponse> call = apiService.GetRescheduleDetails(journeyTicketRequest);
        call.enqueue(new Callback<OrderDetailsResponse>() {
            @Override
            public void onResponse(Call<OrderDetailsResponse> call, Response<OrderDetailsResponse> response) {
                // Dismissed before the body is checked. A non-successful HTTP response or an empty
                // body therefore just closes the dialog and shows nothing more.
                dismissProgressDialog();
                if (response.isSuccessful() && response.body() != null) {
                    // Status 1 at the envelope level means the request was handled. Any other
                    // status shows the envelope message in an alert.
                    if (response.body().getStatus() == 1) {

                        // Only the first status entry is read. If the list is null or empty,
                        // statusCode and responseMessage keep the values from an earlier response.
                        if (response.body().getData().getStatusMessage() != null && response.body().getData().getStatusMessage().size() > 0) {
                            statusCode = String.valueOf(response.body().getData().getStatusMessage().get(0).getStatus());
                            responseMessage = response.body().getData().getStatusMessage().get(0).getStatusMessage();
                        }

                        // All five conditions must hold: status "1" and both the order list and
                        // the reschedule list non-empty. Otherwise the alert below shows
                        // responseMessage.
                        if (statusCode != null && !statusCode.equals("") && statusCode.equals("1")
                                && response.body().getData().getGetOrderDetails() != null
                                && response.body().getData().getGetOrderDetails().size() > 0
                                && response.body().getData().getGetReschedule() != null
                                && response.body().getData().getGetReschedule().size() > 0) {
                            rescheduleCharge = String.valueOf(response.body().getData().getGetOrderDetails().get(0).getRescheduleCharge());
                            // Converted with String.valueOf, so the check below compares the text
                            // form of the allow value against "1".
                            rescheduleFlag = String.valueOf(response.body().getData().getGetOrderDetails().get(0).getAllowReschedule());
                            reschedulePnrNo = response.body().getData().getGetReschedule().get(0).getPNRNo();
                            fromCityId = response.body().getData().getGetReschedule().get(0).getFromCityId();
                            fromCityName = response.body().getData().getGetReschedule().get(0).getFromCityName();
                            toCityId = response.body().getData().getGetReschedule().get(0).getToCityId();
                            toCityName = response.body().getData().getGetReschedule().get(0).getToCityName();
                            totalPax = response.body().getData().getGetReschedule().get(0).getTotalPax();
                            pnrAmount = String.valueOf(response.body().getData().getGetReschedule().get(0).getPNRAmount());
                            paxName = response.body().getData().getGetReschedule().get(0).getCustName();
                            paxMobile = response.body().getData().getGetReschedule().get(0).getCustMobile();
                            paxEmail = response.body().getData().getGetReschedule().get(0).getCustEmail();
                            paxDetails = response.body().getData().getGetReschedule().get(0).getPaxDetails();

                            // Only "1" reveals the reschedule controls and saves the details. Any
                            // other value leaves the screen unchanged, without an alert and
                            // without touching the session.
                            if (!rescheduleFlag.equals("") && rescheduleFlag.equals("1")) {
                                scheduleDetailsLayout.setVisibility(View.GONE);
                                rescheduleDateLayout.setVisibility(View.VISIBLE);
                                rescheduleButton.setVisibility(View.VISIBLE);
                                // These listeners are attached only here, so the reschedule row
                                // and button do nothing until a lookup has returned an allowed
                                // booking.
                                rescheduleDateLayout.setOnClickListener( new View.OnClickListener() {
                                    @Override
                                    public void onClick( View view ) {
                                        Intent calenderIntent = new Intent(UpdateTicketDetailsActivity.this,
                                                CustomCalenderActivity.class);
                                        Date currentDate = new Date();
                                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy",
                                                Locale.getDefault());
                                        String currentDateString = dateFormat.format(currentDate);
                                        calenderIntent.putExtra("SelectedDate", currentDateString);
                                        // Request code 151 pairs with the second branch of
                                        // onActivityResult, which fills rescheduleDate.
                                        calenderIntent.putExtra("DateType", "2");
                                        startActivityForResult(calenderIntent, 151);
                                    }
                                } );
                                rescheduleButton.setOnClickListener( new View.OnClickListener() {
                                    @Override
                                    public void onClick( View view ) {

                                        // A date must have been picked through the calendar first,
                                        // or only a toast is shown.
                                        if (rescheduleDate != null && !rescheduleDate.equals("")) {

                                            DateFormat tempDateFormat = new SimpleDateFormat("dd-MM-yyyy",
                                                    Locale.getDefault());
                                            try {
                                                // The rescheduleDate string is parsed back into a
                                                // date to get the full weekday name ("EEEE") in the
                                                // device locale. If parsing fails, the onward
                                                // journey is not saved, but the city save and
                                                // navigation below still run.
                                                Date date = tempDateFormat.parse(rescheduleDate);
                                                SimpleDateFormat format2 = new SimpleDateFormat("EEEE",
                                                        Locale.getDefault());
                                                String dayOfWeek = format2.format(date);
                                                session.saveOnwardJourney(rescheduleDate, dayOfWeek);
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }

                                            // fromCityId and toCityId must be numeric strings, or
                                            // parseInt throws NumberFormatException.
                                            session.saveFromCity(Integer.parseInt(fromCityId), fromCityName);
                                            session.saveToCity(Integer.parseInt(toCityId), toCityName);
                                            // Opens the route search with the session already
                                            // holding the new date and cities. This activity is
                                            // not finished, so it stays in the back stack.
                                            Intent intent = new Intent(getApplicationContext(), AvailableRoutesActivityV2.class);
                                            startActivity(intent);
                                            try {
                                                ActivityUtils.applyTransition(UpdateTicketDetailsActivity.this);
                                            } catch (Exception ex) {
                                            }
                                            // These flags are written to the session after
                                            // startActivity is called, within the same click
                                            // handler.
                                            session.setReschedule(true);
                                            session.setMySelfOrSomeOneElse(2);
                                        } else {
                                            Toast.makeText( UpdateTicketDetailsActivity.this, "Select Reschedule Date", Toast.LENGTH_SHORT ).show();
                                        }

                                    }
                                } );
                                // Saved as soon as an allowed lookup returns, before the user
                                // presses the reschedule button. The session keeps these details
                                // even if the user never reschedules.
                                session.saveRescheduleDetails( reschedulePnrNo,
                                        totalPax,
                                        pnrAmount,
                                        rescheduleCharge,
                                        paxName,
                                        paxEmail,
                                        paxMobile,
                                        paxDetails);
                            }
                        } else {
                            // The alert can only be closed with OK, since it is not cancelable. It
                            // shows the status-level message, under the title from R.string.Alert.
                            AlertDialog.Builder builder = new AlertDialog.Builder(UpdateTicketDetailsActivity.this);
                            builder.setMessage(responseMessage)
                                    .setTitle(getString(R.string.Alert))
                                    .setCancelable(false)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                            AlertDialog dialog = builder.create();
                            dialog.show();
                        }
                    } else {
                        // The envelope-level failure alert uses response.body().getMessage() and
                        // has no title.
                        AlertDialog.Builder builder = new AlertDialog.Builder(UpdateTicketDetailsActivity.this);
                        builder.setMessage(response.body().getMessage())
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                }
            }

            @Override
            public void onFailure(Call<OrderDetailsResponse> call, Throwable t) {
                // Retrofit calls onFailure for network errors and for failures while building or
                // converting the call. Every such failure opens InternetErrorActivity on top of
                // this screen.
                dismissProgressDialog();
                Intent intent = new Intent(UpdateTicketDetailsActivity.this, InternetErrorActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Each call builds a fresh non-cancelable dialog from loading_dialog with the given message, a
     * transparent background and wrap-content size. It is shown only when the dialog has a window,
     * and any exception while building it is printed and ignored.
     */
    public void showProgressDialog( String message ) {
        try {
            progressDialog = new Dialog(this);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setCancelable(false);
            progressDialog.setContentView(R.layout.loading_dialog);
            TextView txtTitleDialog = progressDialog.findViewById(R.id.txt_message_title);
            txtTitleDialog.setText(message);

            if (progressDialog.getWindow() != null) {
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only on the dialog currently referenced by progressDialog. It skips dismissal while the
     * activity is finishing.
     */
    public void dismissProgressDialog() {
        if (!isFinishing()) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }

}
