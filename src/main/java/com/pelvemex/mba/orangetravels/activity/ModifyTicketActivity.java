/*
 * Lets a user look up a ticket by PNR, shows its journey and passenger seat details, and sends a
 * new boarding point with a mobile number back to the server. onCreate binds the views and sets up
 * two buttons. Submit calls fetchPickupPoints, which hides the PNR entry, fills the details from
 * the first pickup record, and then either shows a fixed boarding point name or fills the pickup
 * spinner. Modify details reads selectedPickupPointId, which is set only by the spinner listener,
 * and calls updateBoardingPoint. Both requests share one loading dialog through showLoading and
 * dismissLoading, and a transport failure opens InternetErrorActivity.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.api.ApiInterface;
import com.pelvemex.mba.orangetravels.response.PickupListResponse;
import com.pelvemex.mba.orangetravels.response.StatusIdListResponse;

import app.booking.session.AppPreferences;
import app.passenger.StringListAdapter;
import app.request.PickupRequest;
import app.request.PnrVerifyRequest;
import config.AppConstants;
import network.RetrofitClient;
import util2.ActivityUtils;
import util2.CrashHandler;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModifyTicketActivity extends AppCompatActivity {
    EditText pnrInput;
    TextView pnrNumberView;
    TextView pnrStatusView;
    TextView journeyDateView;
    TextView sourceCityView;
    TextView destinationCityView;
    TextView pickupPointNameView;
    EditText mobileInput;
    Button submitButton;
    Button modifyDetailsButton;
    Spinner pickupSpinner;
    LinearLayout pnrDetailsLayout;
    LinearLayout pnrNumberLayout;
    LinearLayout pickupSpinnerContainer;
    AppPreferences userSession;
    RecyclerView passengerRecyclerView;
    /**
     * Built once when the activity is constructed from the shared Retrofit client; both the PNR
     * lookup and the boarding point update go through it.
     */
    private final ApiInterface apiService = RetrofitClient.getClient().create(ApiInterface.class);
    /**
     * Holds only the most recently created loader, since showLoading builds a new Dialog each
     * time. dismissLoading reads it without a null check, so showLoading must run first.
     */
    private Dialog loadingDialog;
    /**
     * These ticket fields are all copied from the first record of the pickup list response, and
     * each successful lookup overwrites them.
     */
    private String pickupTime;
    private String pickupLatitude;
    private String pickupLongitude;
    private String pickupAddress;
    private String journeyDate;
    private String sourceCity;
    private String destinationCity;
    private String pickupTime1;
    private String seatNumbers;
    private String boardingPointName;
    private String passengerName;
    private String mobileNumber;
    /**
     * The booked pickup id in string form, for example "12". The spinner uses it to preselect the
     * matching entry.
     */
    private String currentPickupPointId;
    /**
     * Set only when the spinner reports a selection. It stays null when the spinner is never
     * populated, so the modify button then stops at a toast.
     */
    String selectedPickupPointId;
    String responseMessage;
    /**
     * Status id of the first update result as a string; "1" closes the screen once the dialog is
     * acknowledged.
     */
    String responseStatusFlag;
    /**
     * Passenger rows packed as "key,value" entries joined by '*', parsed in fetchPickupPoints into
     * the recycler view.
     */
    String mainSeatString;
    /**
     * "0" locks the boarding point: the name is shown as plain text and the spinner stays hidden.
     */
    String boardingChangeFlag;
    /**
     * Parallel to pickupPointNames: index i in both lists describes the same pickup, so a spinner
     * position maps straight to an id.
     */
    private List<String> pickupPointIds;
    private List<String> pickupPointNames;
    ArrayAdapter<String> pickupPointAdapter;

    /**
     * Looks up the entered PNR and builds the details view from the returned pickup list. The
     * loader shown here is dismissed at the start of onResponse and in onFailure.
     */
    private void fetchPickupPoints(PnrVerifyRequest pnrVerifyRequest) {
        // The loader goes up before the call is queued, and both callbacks take it down first, so
        // it is closed whatever the outcome.
        showLoading("Loading....");
        apiService.GetPickupListForModify(pnrVerifyRequest).enqueue(new Callback<PickupListResponse>() {
            @Override
            public void onResponse(Call<PickupListResponse> call, Response<PickupListResponse> response) {
                dismissLoading();
                // An unsuccessful HTTP code or an empty body only closes the loader; the screen
                // stays on PNR entry with no message.
                if(response.isSuccessful() && response.body()!=null){
                    // Status 1 means the PNR was found. Any other status shows the server's
                    // message if it is not empty.
                    if(response.body().getStatus()==1){
                        // Fresh lists on every lookup, so the spinner adapter and listener built
                        // below index this response's pickups only.
                        pickupPointIds  = new ArrayList<>();
                        pickupPointNames= new ArrayList<>();

                        List<PickupListResponse.Pickup> pickups = response.body().getData();
                        // A null or empty data list leaves every view as it was, with the PNR
                        // entry still visible.
                        if(pickups!=null && pickups.size()>0){
                            for(int i=0; i<pickups.size(); i++){
                                pickupPointIds.add(String.valueOf(pickups.get(i).getPickUpID()));
                                pickupPointNames.add(pickups.get(i).getPickUpName());
                            }

                            // Every ticket detail is taken from record 0; the other records
                            // contribute only their pickup id and name.
                            pickupTime          = pickups.get(0).getPickUpTime();
                            pickupLatitude      = pickups.get(0).getLatitude();
                            pickupLongitude     = pickups.get(0).getLongitude();
                            pickupAddress       = pickups.get(0).getPickupAddress();
                            journeyDate         = pickups.get(0).getJourneyDate();
                            sourceCity          = pickups.get(0).getFromCity();
                            destinationCity     = pickups.get(0).getToCity();
                            pickupTime1         = pickups.get(0).getPickupTime1();
                            seatNumbers         = pickups.get(0).getSeatNo();
                            boardingPointName   = pickups.get(0).getCurrentPickupName();
                            passengerName       = pickups.get(0).getName();
                            mobileNumber        = pickups.get(0).getPhoneNo();
                            currentPickupPointId= String.valueOf(pickups.get(0).getCurrentPickupID());
                            mainSeatString      = pickups.get(0).getMainSeatString();
                            boardingChangeFlag  = String.valueOf(pickups.get(0).getIsModifyPickup());

                            // The lists were just filled from a non-empty response, so this swaps
                            // the PNR entry and submit button for the details panel.
                            if(pickupPointIds!=null && pickupPointIds.size() > 0){
                                pnrDetailsLayout.setVisibility(View.VISIBLE);
                                pnrNumberLayout.setVisibility(View.GONE);
                                submitButton.setVisibility(View.GONE);

                            List<String> passengerKeys   = new ArrayList<>();
                            List<String> passengerValues = new ArrayList<>();

                            // Entries are separated by '*', each entry holds "key,value"
                            if(!mainSeatString.equals("") && mainSeatString.contains("*")){
                                String[] passengerDetails = mainSeatString.split("\\*");
                                for (String details : passengerDetails) {
                                    String[] detailParts = details.split("\\,");
                                    passengerKeys.add(detailParts[0]);
                                    passengerValues.add(detailParts.length > 1 ? detailParts[1] : "");
                                }

                            }else{
                                // With no '*' the whole string is one entry. An empty string still
                                // yields one row, with key "" and value "".
                                String[] detailParts = mainSeatString.split("\\,");
                                passengerKeys.add(detailParts[0]);
                                passengerValues.add(detailParts.length > 1 ? detailParts[1] : "");
                            }

                            // The row click listener is empty, so tapping a passenger row has no
                            // effect.
                            StringListAdapter stringListAdapter = new StringListAdapter(ModifyTicketActivity.this, passengerKeys,passengerValues, new StringListAdapter.OnStringClickListener() {
                                @Override
                                public void onStringClick(String key, int position) {

                                }
                            });
                            passengerRecyclerView.setAdapter(stringListAdapter);

                                // The PNR shown comes from the input field, not from the response.
                                pnrNumberView.setText(pnrInput.getText().toString().trim());
                                journeyDateView.setText(journeyDate);
                                sourceCityView.setText(sourceCity);
                                destinationCityView.setText(destinationCity);
                                mobileInput.setText(mobileNumber);

                                // Only the exact value "0" takes the locked path. Anything else,
                                // including an empty flag, gets the editable spinner.
                                if(boardingChangeFlag!=null && !boardingChangeFlag.equals("") && boardingChangeFlag.equals("0")){
                                        pickupSpinnerContainer.setVisibility(View.GONE);
                                        pickupPointNameView.setText(boardingPointName);
                                        pickupPointNameView.setVisibility(View.VISIBLE);
                                        pickupPointNameView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                final AlertDialog.Builder builder = new AlertDialog.Builder(ModifyTicketActivity.this);
                                                builder.setMessage("You Cannot Change Boarding Point For Details Please Contact Customer Support")
                                                        .setTitle(getString(R.string.alert))
                                                        .setCancelable(false)
                                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                            public void onClick(final DialogInterface dialog, final int id) {
                                                                dialog.cancel();
                                                            }
                                                        });
                                                final Dialog alert = builder.create();
                                                // isFinishing guards against showing a dialog on an
                                                // activity that is closing, which Android rejects.
                                                if (!isFinishing())
                                                    alert.show();
                                            }
                                        });

                                } else{
                                        // Spinner items use feedback_item and the open dropdown
                                        // uses autocomplete_items, both backed by the names list.
                                        pickupPointAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.feedback_item,pickupPointNames);
                                        pickupPointAdapter.setDropDownViewResource(R.layout.autocomplete_items);
                                        pickupSpinner.setAdapter(pickupPointAdapter);


                                        // Preselects the booked pickup when its id is a positive
                                        // number. For example, current "12" with ids
                                        // ["5","12","30"] selects position 1. A non-numeric id
                                        // makes parseInt throw, and if ids repeat the last match
                                        // wins.
                                        for(int i=0;i<pickupPointIds.size();i++){
                                            if(!currentPickupPointId.equals("") && Integer.parseInt(currentPickupPointId)>0) {
                                                if(currentPickupPointId.equals(pickupPointIds.get(i))){
                                                    pickupSpinner.setSelection(i);
                                                }
                                            }
                                        }

                                        pickupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                            @Override
                                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                // Translates a spinner position into the id at the
                                                // same index of the parallel list.
                                                selectedPickupPointId = pickupPointIds.get(position);
                                            }
                                            @Override
                                            public void onNothingSelected(AdapterView<?> parent) {}
                                        });
                                        pickupSpinnerContainer.setVisibility(View.VISIBLE);
                                        pickupPointNameView.setVisibility(View.GONE);
                                }
                            } else {
                                pnrDetailsLayout.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // A rejected PNR shows the server's text in a dialog; an empty message
                        // shows nothing.
                        if(!response.body().getMessage().equals("")){
                            final AlertDialog.Builder builder = new AlertDialog.Builder(ModifyTicketActivity.this);
                            builder.setMessage(response.body().getMessage())
                                    .setCancelable(false)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(final DialogInterface dialog, final int id) {
                                            dialog.cancel();
                                        }
                                    });
                            final AlertDialog alert = builder.create();
                            alert.show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<PickupListResponse> call, Throwable t) {
                dismissLoading();
                // Any transport error opens InternetErrorActivity on top of this screen without
                // finishing it.
                final Intent intent = new Intent(ModifyTicketActivity.this, InternetErrorActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Sends the chosen pickup id and mobile number for the entered PNR. The outcome is read from
     * the first data item: StatusID 1 shows Column1 in a dialog whose OK closes this screen, and
     * any other StatusID shows the same text but keeps the screen open for another try.
     */
    private void updateBoardingPoint(PickupRequest pickupRequest) {
        showLoading("Loading....");
        apiService.UpdateBoardingPoint(pickupRequest).enqueue(new Callback<StatusIdListResponse>() {
            @Override
            public void onResponse(Call<StatusIdListResponse> call, Response<StatusIdListResponse> response) {
                dismissLoading();
                if(response.isSuccessful() && response.body()!=null){
                    if(response.body().getStatus()==1){
                        List<StatusIdListResponse.StatusIdListItem> data1=response.body().getData();
                        // Status 1 with no data items shows nothing beyond closing the loader.
                        if (data1 != null && data1.size() >0) {
                            responseStatusFlag= String.valueOf(data1.get(0).getStatusID());
                            responseMessage   = data1.get(0).getColumn1();

                            if(!responseStatusFlag.equals("") && responseStatusFlag.equals("1")){
                                final AlertDialog.Builder builder = new AlertDialog.Builder(ModifyTicketActivity.this);
                                builder.setMessage(responseMessage)
                                        .setTitle("Modify Ticket")
                                        .setCancelable(false)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(final DialogInterface dialog, final int id) {
                                                dialog.cancel();
                                                // Closing after success returns the user to the
                                                // previous screen, so the form is not resubmitted.
                                                finish();
                                            }
                                        });
                                final AlertDialog alert = builder.create();
                                alert.show();
                            } else {
                                final AlertDialog.Builder builder = new AlertDialog.Builder(ModifyTicketActivity.this);
                                builder.setMessage(responseMessage)
                                        .setTitle("Modify Ticket")
                                        .setCancelable(false)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(final DialogInterface dialog, final int id) {
                                                dialog.cancel();
                                            }
                                        });
                                final Dialog alert = builder.create();
                                if (!isFinishing())
                                    alert.show();
                            }
                        }
                    } else {
                        // A non-1 top-level status shows the server message when it is not empty,
                        // and the form stays editable.
                        if(!response.body().getMessage().equals("")){
                            final AlertDialog.Builder builder = new AlertDialog.Builder(ModifyTicketActivity.this);
                            builder.setMessage(response.body().getMessage())
                                    .setCancelable(false)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(final DialogInterface dialog, final int id) {
                                            dialog.cancel();
                                        }
                                    });
                            final android.app.AlertDialog alert = builder.create();
                            alert.show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<StatusIdListResponse> call, Throwable t) {
                dismissLoading();
                final Intent intent = new Intent(ModifyTicketActivity.this, InternetErrorActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * <h1>dismissLoading</h1>
     * <p>
     * This method is for dismiss dialog loader
     */
    public void dismissLoading() {
        // Skips dismissal while the activity is finishing. It relies on loadingDialog already
        // being set by showLoading, which both request methods call first.
        if (!isFinishing() && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    /**
     * <h1>showLoading</h1>
     * <p>
     * This method is for show dialog loader
     */
    public void showLoading(String message) {
        try {
            // A new dialog on every call replaces the field, so each showLoading should be matched
            // by one dismissLoading before the next.
            loadingDialog = new Dialog(this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setCancelable(false);
            loadingDialog.setContentView(R.layout.loading_dialog);
            TextView txt_message_title = (TextView) loadingDialog.findViewById(R.id.txt_message_title);
            txt_message_title.setText(message);
            // The dialog is shown only when it has a window. Any exception while building it, such
            // as a missing message view, is printed and the caller's request still proceeds
            // without a loader.
            if (loadingDialog.getWindow() != null) {
                loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                loadingDialog.getWindow().setLayout(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binds every view and wires the close icon and both buttons. Nothing is fetched until
        // Submit is pressed.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_ticket);
        // Replaces the process-wide default uncaught exception handler with a CrashHandler tagged
        // with this screen's name.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, "ModifyTicketActivity"));

        pnrInput                = findViewById(R.id.edt_pnr_no);
        mobileInput             = findViewById(R.id.edt_mobile);
        submitButton            = findViewById(R.id.btn_submit);
        modifyDetailsButton     = findViewById(R.id.btn_modify_details);
        pickupSpinner           = findViewById(R.id.sp_pickup_point);
        pnrNumberView           = findViewById(R.id.txt_pnr_no);
        pnrStatusView           = findViewById(R.id.txt_pnr_status);
        journeyDateView         = findViewById(R.id.txt_date_journey);
        sourceCityView          = findViewById(R.id.txt_SourceCity);
        destinationCityView     = findViewById(R.id.txt_DestinationCity);
        pnrDetailsLayout        = findViewById(R.id.ll_pnr_details);
        pnrNumberLayout         = findViewById(R.id.ll_pnr_number);
        pickupPointNameView     = findViewById(R.id.txt_pickup_point_name);
        pickupSpinnerContainer  = findViewById(R.id.ll_spinner_container);
        passengerRecyclerView   = findViewById(R.id.recycler_view_passenger_details);

        // Passenger rows are laid out as a vertical list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        passengerRecyclerView.setLayoutManager(linearLayoutManager);

        // Supplies the device id, OS version, user id and app version fields sent in both request
        // bodies.
        userSession    = new AppPreferences(this);

        ImageView crossIcon = findViewById(R.id.img_action_back);
        crossIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                try {
                    ActivityUtils.applyBackTransition(ModifyTicketActivity.this);
                } catch (Exception e) {
                }
            }
        });

        TextView title = findViewById(R.id.txt_toolbar_title);
        title.setText("Modify Ticket");

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input counts as empty because the text is trimmed before both
                // checks.
                if(!pnrInput.getText().toString().trim().equals("") && pnrInput.getText().toString().trim().length() > 0){

                    try {
                        // When nothing has focus, getCurrentFocus returns null and the resulting
                        // exception is swallowed, so the lookup still goes out.
                        InputMethodManager inputManager = (InputMethodManager)
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {
                    }

                    // The trimmed PNR plus the API key and session values form the lookup request;
                    // the last two arguments are fixed values passed as they stand.
                    PnrVerifyRequest pnrVerifyRequest = new PnrVerifyRequest(pnrInput.getText().toString().trim(), AppConstants.API_KEY, userSession.getAndroidId(), userSession.getAppOsVer(),
                            String.valueOf(userSession.getUserId()), "orangetravels", userSession.getVersionName(), userSession.getAppVersionCode(), 2);
                    fetchPickupPoints(pnrVerifyRequest);
                } else {
                    Toast.makeText(ModifyTicketActivity.this, "Enter PNR No." , Toast.LENGTH_SHORT).show();
                }
            }
        });

        modifyDetailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no spinner selection, as on the locked path where the spinner stays hidden,
                // the same "Enter Mobile Number" toast as an empty mobile field appears.
                if(selectedPickupPointId != null && !selectedPickupPointId.equals("") && selectedPickupPointId.length() > 0){

                    if(!mobileInput.getText().toString().trim().equals("") && mobileInput.getText().toString().trim().length() > 0){

                        // Only length is checked: "98765" is rejected, and any trimmed input of 10
                        // or more characters is accepted.
                        if(mobileInput.getText().toString().trim().length() < 10){
                            Toast.makeText(ModifyTicketActivity.this, "Enter Valid Mobile Number" , Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                InputMethodManager inputManager = (InputMethodManager)
                                        getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                            } catch (Exception e) {
                            }

                            // The selected id is parsed back to an int; it came from
                            // String.valueOf of a numeric pickup id.
                            PickupRequest pickupRequest = new PickupRequest(pnrInput.getText().toString().trim(), Integer.parseInt(selectedPickupPointId),
                                    mobileInput.getText().toString().trim(),AppConstants.API_KEY, userSession.getAndroidId(), userSession.getAppOsVer(), String.valueOf(userSession.getUserId()),
                                    "orangetravels", userSession.getVersionName(), userSession.getAppVersionCode(), 2);
                            updateBoardingPoint(pickupRequest);

                        }
                    } else {
                        Toast.makeText(ModifyTicketActivity.this, "Enter Mobile Number" , Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(ModifyTicketActivity.this, "Enter Mobile Number" , Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
