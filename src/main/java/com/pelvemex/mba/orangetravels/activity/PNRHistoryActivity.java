/*
 * Looks up the history of a PNR for a given mobile number and shows it as a list, with a form for
 * entering the two values. onCreate wires the views and the session, and sets a submit handler
 * that validates the input, builds a request and calls fetchPnrHistory. When the intent carries
 * extras, the form is filled from "PNRNo" and "MobileNumber" and submitted at once. In the
 * Retrofit callback, fetchPnrHistory switches between the form and the scrollable result: a status
 * message of "0" returns to the form with an alert, while a non-empty history hides the form and
 * binds the list. The status fields and pnrList keep values from earlier responses.
 */
package com.pelvemex.mba.orangetravels.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.api.ApiInterface;
import com.pelvemex.mba.orangetravels.response.PnrHistoryResponse;

import java.util.List;

import app.booking.session.AppPreferences;
import app.passenger.PnrDetailsAdapter;
import app.request.PnrMobileRequest;
import config.AppConstants;
import network.RetrofitClient;
import util2.ActivityUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PNRHistoryActivity extends AppCompatActivity {

    private final ApiInterface api = RetrofitClient.getClient().create(ApiInterface.class);
    private RecyclerView pnrRecyclerView;
    private NestedScrollView scrollView;
    private LinearLayout inputContainer;
    private EditText pnrInput;
    private EditText mobileInput;
    private Button submitButton;
    private TextView newPnrText;
    /**
     * pnrMessage and statusCode hold the values from the latest response, and are null when it
     * carried no status messages.
     */
    private String pnrMessage;
    private String statusCode;
    private List<PnrHistoryResponse.PnrHistoryItem> pnrList;
    private Bundle extras;
    private AppPreferences userSession;
    private Dialog loadingDialog;

    /**
     * The request arrives already validated and built by the submit handler; this method only
     * sends it and updates the screen from the reply.
     */
    private void fetchPnrHistory(PnrMobileRequest request) {
        showLoading("Getting PNR Details....");

        // Call PNR history API
        api.GetPNRHistory(request).enqueue(new Callback<PnrHistoryResponse>() {
            @Override
            public void onFailure(Call<PnrHistoryResponse> call, Throwable t) {
                // A failed call opens the error screen and leaves the form or the list as it was.
                dismissLoading();
                Intent intentError = new Intent(PNRHistoryActivity.this, InternetErrorActivity.class);
                intentError.putExtra("caller", "AboutUsActivity");
                startActivity(intentError);
            }

            @Override
            public void onResponse(Call<PnrHistoryResponse> call, Response<PnrHistoryResponse> response) {
                dismissLoading();
                // An unsuccessful response, an empty body or a status other than 1 only closes the
                // loading dialog, and nothing else on screen changes.
                if (response.isSuccessful() && response.body() != null) {

                    // Check API status
                    if (response.body().getStatus() == 1) {
                        // Extract status code & message from response
                        statusCode = null;
                        pnrMessage = null;
                        if (response.body().getData().getStatusMessage() != null &&
                                response.body().getData().getStatusMessage().size() > 0) {

                            // Only the first status message is read, and any others in the list
                            // are ignored.
                            statusCode = String.valueOf(response.body().getData().getStatusMessage().get(0).getStatus());
                            pnrMessage = response.body().getData().getStatusMessage().get(0).getStatusMessage();
                        }

                        // Handle invalid status (status = 0)
                        if ("0".equals(statusCode)) {
                            scrollView.setVisibility(View.GONE);
                            // The form comes back so the user can correct the PNR or the number
                            // before submitting again.
                            inputContainer.setVisibility(View.VISIBLE);

                            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(PNRHistoryActivity.this);
                            alertBuilder.setTitle("PNR Details");
                            alertBuilder.setMessage(pnrMessage);
                            alertBuilder.setCancelable(false);
                            alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });

                            AlertDialog alertDialog = alertBuilder.create();
                            alertDialog.show();
                        } else {
                            // Valid data - populate list
                            if (response.body().getData().getGetPNRHistory() != null &&
                                    response.body().getData().getGetPNRHistory().size() > 0) {

                                // pnrList is replaced only when the history is non-empty; an empty
                                // history with a status other than "0" leaves the previous list,
                                // the form and all visibility untouched.
                                pnrList = response.body().getData().getGetPNRHistory();
                                scrollView.setVisibility(View.VISIBLE);
                                inputContainer.setVisibility(View.GONE);
                                // Show new PNR if available
                                if (!TextUtils.isEmpty(pnrList.get(0).getNewPNR()) &&
                                        Integer.parseInt(pnrList.get(0).getNewPNR()) > 0) {
                                    newPnrText.setText("New PNR - " + pnrList.get(0).getNewPNR());
                                    newPnrText.setVisibility(View.VISIBLE);
                                } else {
                                    newPnrText.setVisibility(View.GONE);
                                }

                                // Set adapter for history list
                                PnrDetailsAdapter adapter = new PnrDetailsAdapter(PNRHistoryActivity.this, pnrList);
                                pnrRecyclerView.setAdapter(adapter);
                            }
                        }
                    }
                }
            }
        });
    }

    // Show loading dialog
    public void showLoading(String message) {
        try {
            // Each call replaces loadingDialog with a new non-cancelable dialog, so dismissLoading
            // only closes the latest one; if there is no window or building fails, nothing is
            // shown and the error is only printed.
            loadingDialog = new Dialog(this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setCancelable(false);
            loadingDialog.setContentView(R.layout.loading_dialog);
            TextView messageText = loadingDialog.findViewById(R.id.txt_message_title);
            messageText.setText(message);

            if (loadingDialog.getWindow() != null) {
                loadingDialog.getWindow()
                        .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                loadingDialog.getWindow()
                        .setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pnrhistory);

        // Initialize RecyclerView
        pnrRecyclerView = findViewById(R.id.recycler_view_pnr_history);
        // reverseLayout is true, so the first history item is laid out at the bottom and the last
        // one at the top.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true);
        pnrRecyclerView.setLayoutManager(layoutManager);

        userSession = new AppPreferences(PNRHistoryActivity.this);

        // Initialize views
        scrollView = findViewById(R.id.nested_scroll_view);
        inputContainer = findViewById(R.id.ll_input_container);
        pnrInput = findViewById(R.id.edt_pnr_no);
        mobileInput = findViewById(R.id.edt_mobile_number);
        submitButton = findViewById(R.id.btn_submit);
        newPnrText = findViewById(R.id.txt_new_pnr);

        extras = getIntent().getExtras();
        ImageView backButton = findViewById(R.id.img_action_back);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                try {
                    ActivityUtils.slideBackAnimation(PNRHistoryActivity.this);
                } catch (Exception ae) {

                }
            }
        });

        TextView toolbarTitle = findViewById(R.id.txt_toolbar_title);
        toolbarTitle.setText("PNR History");
        // The checks run in the order PNR, mobile presence, mobile length, and only the first one
        // that fails shows its toast.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before checking, so input of only spaces counts as empty.
                if (!pnrInput.getText().toString().trim().equals("") && pnrInput.getText().toString().trim().length() > 0) {
                    if (!mobileInput.getText().toString().equals("") && mobileInput.getText().toString().trim().length() > 0) {
                        // Any trimmed value of 10 or more characters passes: "98765" is rejected
                        // and "9876543210" goes through, and the characters themselves are not
                        // checked.
                        if (mobileInput.getText().toString().trim().length() < 10) { // mobile number minimum length checking
                            Toast.makeText(PNRHistoryActivity.this, "Enter Valid Mobile Number", Toast.LENGTH_SHORT).show();
                        } else {
                            // Both inputs are sent trimmed, together with the device and app
                            // identity from the session, the fixed app name, the constant 2 as
                            // given and the API key.
                            PnrMobileRequest request = new PnrMobileRequest(
                                    pnrInput.getText().toString().trim(),
                                    mobileInput.getText().toString().trim(),
                                    userSession.getAndroidId(),
                                    userSession.getAppOsVer(),
                                    String.valueOf(userSession.getUserId()),
                                    "orangetravels",
                                    userSession.getVersionName(),
                                    userSession.getAppVersionCode(),
                                    2,
                                    AppConstants.API_KEY);
                            fetchPnrHistory(request);
                        }
                    } else {
                        Toast.makeText(PNRHistoryActivity.this, "Enter Mobile Number", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(PNRHistoryActivity.this, "Enter PNR No.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // This runs after the listener is set, so performClick goes through the same validation; a
        // missing extra leaves its field empty and the click then shows the matching toast.
        if (extras != null) {
            pnrInput.setText(extras.getString("PNRNo"));
            mobileInput.setText(extras.getString("MobileNumber"));
            submitButton.performClick();
        }
    }

    public void dismissLoading() {
        // loadingDialog is only assigned by showLoading, so this must follow a showLoading call;
        // once the activity is finishing, the dialog is left alone.
        if (!isFinishing() && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
