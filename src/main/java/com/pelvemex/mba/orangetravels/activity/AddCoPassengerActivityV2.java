/*
 * Manages a user's co-passengers. When the screen opens it loads the saved list from the server
 * into a RecyclerView, and the add button opens a dialog asking for a new passenger's name, age
 * and gender. selectPassengers and insertPassengers both show a loading dialog and post a request.
 * On success, each builds a new adapter from the list in the response and switches between the
 * list and the no-data text. Both depend on showLoading running before hideLoading.
 */
package com.pelvemex.mba.orangetravels.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.api.ApiInterface;
import com.pelvemex.mba.orangetravels.response.PassDetailsResponse;

import java.util.ArrayList;
import java.util.List;

import app.passenger.PassengerListAdapter2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.request.CustomerStatusRequest;
import app.request.CustomerDetailsRequest;

import app.booking.session.AppPreferences;
import config.AppConstants;
import network.RetrofitClient;
import util2.ActivityUtils;
import util2.CrashHandler;

public class AddCoPassengerActivityV2 extends AppCompatActivity {
    private RecyclerView passengerRecyclerView;
    private PassengerListAdapter2 passengerAdapter;
    private AppPreferences sessionManager;
    /**
     * Starts as an empty list in onCreate and is replaced by the list in each successful response.
     */
    private List<PassDetailsResponse.PassDetails> passengers;
    private TextView noDataText;
    private String message;
    private Dialog loadingDialog;
    /**
     * Holds "M" or "F" once a gender image is tapped. The empty string means nothing is chosen
     * yet, which blocks saving. As a field, it keeps its value after the dialog closes.
     */
    private String gender = "";
    /**
     * A new dialog is created each time the add button is tapped.
     */
    private Dialog addPassengerDialog;
    private final ApiInterface apiService = RetrofitClient.getClient().create(ApiInterface.class);

    /**
     * Sends a new passenger. The response carries the updated passenger list and a status message,
     * and both are applied here.
     */
    private void insertPassengers(CustomerDetailsRequest customerDetailsRequest) {
        showLoading("Loading....");
        Call<PassDetailsResponse> call = apiService.InsertPassengersDetails(customerDetailsRequest);
        call.enqueue(new Callback<PassDetailsResponse>() {
            @Override
            public void onResponse(Call<PassDetailsResponse> call, Response<PassDetailsResponse> response) {
                hideLoading();
                if (response.isSuccessful() && response.body() != null) {
                    passengers = response.body().getData().getGetPassDetails();
                    // The first status message is shown as a toast after the list is refreshed,
                    // whether or not the list turned out empty.
                    message = response.body().getData().getStatusMessage().get(0).getStatusMessage();
                    // A non-empty list gets a new adapter and hides the no-data text. Otherwise
                    // the list is hidden and the text is shown.
                    if (passengers != null && passengers.size() > 0) {
                        passengerAdapter = new PassengerListAdapter2(AddCoPassengerActivityV2.this, passengers, new PassengerListAdapter2.OnPassengerClickListener() {
                            @Override
                            public void onPassengerClick(PassDetailsResponse.PassDetails passenger, int position) {
                            }

                        });
                        passengerRecyclerView.setAdapter(passengerAdapter);
                        noDataText.setVisibility(View.GONE);
                        passengerRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        noDataText.setVisibility(View.VISIBLE);
                        passengerRecyclerView.setVisibility(View.GONE);
                    }

                    Toast.makeText(AddCoPassengerActivityV2.this, "" + message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PassDetailsResponse> call, Throwable t) {
                hideLoading();
                // A failed insert opens InternetErrorActivity, while a failed load in
                // selectPassengers only hides the loading dialog.
                Intent intent = new Intent(AddCoPassengerActivityV2.this, InternetErrorActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Loads the saved passengers when the screen starts. It uses the same list handling as
     * insertPassengers but shows no toast.
     */
    private void selectPassengers(CustomerStatusRequest customerStatusRequest) {
        showLoading("Loading....");
        Call<PassDetailsResponse> call = apiService.SelectPassengersDetails(customerStatusRequest);
        call.enqueue(new Callback<PassDetailsResponse>() {
            @Override
            public void onResponse(Call<PassDetailsResponse> call, Response<PassDetailsResponse> response) {
                hideLoading();
                if (response.isSuccessful() && response.body() != null) {
                    passengers = response.body().getData().getGetPassDetails();
                    if (passengers != null && passengers.size() > 0) {
                        passengerAdapter = new PassengerListAdapter2(AddCoPassengerActivityV2.this, passengers, new PassengerListAdapter2.OnPassengerClickListener() {
                            @Override
                            public void onPassengerClick(PassDetailsResponse.PassDetails passenger, int position) {
                            }

                        });
                        passengerRecyclerView.setAdapter(passengerAdapter);
                        noDataText.setVisibility(View.GONE);
                        passengerRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        noDataText.setVisibility(View.VISIBLE);
                        passengerRecyclerView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<PassDetailsResponse> call, Throwable t) {
                hideLoading();
            }
        });
    }

    /**
     * Dismisses only while the activity is not finishing and the dialog is still showing.
     */
    public void hideLoading() {
        if (!isFinishing()) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Creates a fresh non-cancelable loading dialog with a transparent, content-sized window on
     * each call. Setup exceptions are printed rather than thrown.
     */
    public void showLoading(String message) {
        try {
            loadingDialog = new Dialog(AddCoPassengerActivityV2.this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setCancelable(false);
            loadingDialog.setContentView(R.layout.loading_dialog);
            TextView loadingText = loadingDialog.findViewById(R.id.txt_message_title);
            loadingText.setText(message);
            if (loadingDialog.getWindow() != null) {
                loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_co_passenger_v2);
        // Replaces the crash handler for the whole process and tags it with this screen's name.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(AddCoPassengerActivityV2.this, "AddCoPassengerActivityV2"));

        noDataText = findViewById(R.id.txt_nodata_found);
        passengerRecyclerView = findViewById(R.id.recycler_co_passenger);
        // A vertical LinearLayoutManager must be set before the RecyclerView can lay out any rows.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        passengerRecyclerView.setLayoutManager(layoutManager);

        sessionManager = new AppPreferences(this);
        // Starts empty, so the check after saving finds no list until a response has arrived.
        passengers = new ArrayList<>();


        ImageView backImage = findViewById(R.id.img_action_back);
        backImage.setOnClickListener(
                v -> {
                    AddCoPassengerActivityV2.this.finish();
                    ActivityUtils.applyCloseTransition(AddCoPassengerActivityV2.this);
                });
        TextView toolbarTitle = findViewById(R.id.txt_toolbar_title);
        toolbarTitle.setText(getResources().getString(R.string.co_passenger_title));

        ImageView addNewPassenger = findViewById(R.id.img_add_passenger);
        addNewPassenger.setOnClickListener(v -> {
            try {
                addPassengerDialog = new Dialog(AddCoPassengerActivityV2.this);
                addPassengerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // The dialog cannot be cancelled with the back key or an outside touch, so it
                // closes only through Cancel or a valid Save.
                addPassengerDialog.setCancelable(false);
                addPassengerDialog.setContentView(R.layout.dialog_add_passenger);
                EditText nameEditText = addPassengerDialog.findViewById(R.id.edt_name);
                EditText ageEditText = addPassengerDialog.findViewById(R.id.edt_age);
                ImageView maleImage = addPassengerDialog.findViewById(R.id.img_male);
                ImageView femaleImage = addPassengerDialog.findViewById(R.id.img_female);

                Button cancel = addPassengerDialog.findViewById(R.id.btn_cancel);
                Button save = addPassengerDialog.findViewById(R.id.btn_save);
                cancel.setOnClickListener(v2 -> addPassengerDialog.dismiss());
                save.setOnClickListener(v3 -> {
                    // Validation runs in this order: blank name, blank age, age under 6, no
                    // gender. The first failure shows a toast and leaves the dialog open.
                    if (nameEditText.getText().toString().equals("") || nameEditText.getText().toString().trim().length() <= 0) {
                        Toast.makeText(AddCoPassengerActivityV2.this, "Enter Customer Name", Toast.LENGTH_SHORT).show();
                    } else if (ageEditText.getText().toString().equals("") || ageEditText.getText().toString().trim().length() <= 0) {
                        Toast.makeText(AddCoPassengerActivityV2.this, "Enter Age", Toast.LENGTH_SHORT).show();
                    } else if (Integer.parseInt(ageEditText.getText().toString().trim()) < 6) {
                        Toast.makeText(AddCoPassengerActivityV2.this, "Age must be at least 6 years!", Toast.LENGTH_SHORT).show();
                    } else if (gender.equals("")) {
                        Toast.makeText(AddCoPassengerActivityV2.this, "Select Gender", Toast.LENGTH_SHORT).show();
                    } else {
                        // The form is dismissed before the request, so only the loading dialog is
                        // on screen while it runs.
                        addPassengerDialog.dismiss();
                        // Pairs the entered name, age and gender with the user id and the device
                        // and app details from AppPreferences.
                        CustomerDetailsRequest customerDetailsRequest = new CustomerDetailsRequest(1, sessionManager.getUserId(), nameEditText.getText().toString(), ageEditText.getText().toString(), gender, "", sessionManager.getAndroidId(), sessionManager.getAppOsVer(), String.valueOf(sessionManager.getUserId()), "orangetravels", sessionManager.getVersionName(), sessionManager.getAppVersionCode(), 2, AppConstants.API_KEY);
                        insertPassengers(customerDetailsRequest);
                        // Runs right after the request is enqueued and before its response, so
                        // passengers and passengerAdapter still hold the previously loaded list.
                        // The response handler installs the new adapter later.
                        if (passengers != null && passengers.size() > 0) {
                            passengerRecyclerView.setAdapter(passengerAdapter);
                        }
                    }
                });
                // Selecting female gives it the selected background and a white icon, and
                // multiplying by white leaves that icon's colors unchanged. The male icon is reset
                // to the unselected look, and SRC_ATOP paints its visible pixels in
                // SearchBusButtonColor. The male handler mirrors this.
                femaleImage.setOnClickListener(v4 -> {
                    femaleImage.setBackground(getResources().getDrawable(R.drawable.bg_drawable_gender_selected));
                    femaleImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_female_white));
                    femaleImage.setColorFilter(ContextCompat.getColor(AddCoPassengerActivityV2.this, R.color.white), PorterDuff.Mode.MULTIPLY);
                    gender = "F";
                    maleImage.setBackground(getResources().getDrawable(R.drawable.bg_drawable_gender_unselect));
                    maleImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_male_black));
                    maleImage.setColorFilter(ContextCompat.getColor(AddCoPassengerActivityV2.this, R.color.SearchBusButtonColor), PorterDuff.Mode.SRC_ATOP);
                });
                maleImage.setOnClickListener(v5 -> {
                    maleImage.setBackground(getResources().getDrawable(R.drawable.bg_drawable_gender_selected));
                    maleImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_male_white));
                    maleImage.setColorFilter(ContextCompat.getColor(AddCoPassengerActivityV2.this, R.color.white), PorterDuff.Mode.MULTIPLY);
                    gender = "M";
                    femaleImage.setBackground(getResources().getDrawable(R.drawable.bg_drawable_gender_unselect));
                    femaleImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_female_black));
                    femaleImage.setColorFilter(ContextCompat.getColor(AddCoPassengerActivityV2.this, R.color.SearchBusButtonColor), PorterDuff.Mode.SRC_ATOP);
                });

                if (addPassengerDialog.getWindow() != null) {
                    addPassengerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // The form is full width with its height fitted to the content, and it is
                    // shown only while the activity is not finishing.
                    addPassengerDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    if (!isFinishing()) {
                        addPassengerDialog.show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Sent at the end of onCreate so the saved passengers load as soon as the screen opens. It
        // carries the user id and session details, with several fields left as empty strings.
        CustomerStatusRequest customerStatusRequest = new CustomerStatusRequest(1, sessionManager.getUserId(), "", "", "", "", sessionManager.getAndroidId(), sessionManager.getAppOsVer(), String.valueOf(sessionManager.getUserId()), "orangetravels", sessionManager.getVersionName(), sessionManager.getAppVersionCode(), 2, AppConstants.API_KEY);
        selectPassengers(customerStatusRequest);
    }
}
