/*
 * Lets a user ask for a password reset by entering an email address and a phone number. The submit
 * handler checks the connection first, then validates the inputs, and shows a message for the
 * first check that fails. Only when every check passes does it build an AppInfoRequest and hand it
 * to requestForgotPassword. That method shows a loading dialog, enqueues the Retrofit call and
 * shows the server's message in an alert. A success status closes the screen once OK is pressed,
 * and a network failure opens InternetErrorActivity.
 */
package com.pelvemex.mba.orangetravels.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.api.ApiInterface;
import com.pelvemex.mba.orangetravels.response.StatusListResponse2;
import com.google.android.material.snackbar.Snackbar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.request.AppInfoRequest;
import app.booking.session.AppPreferences;
import config.AppConstants;
import network.RetrofitClient;
import util2.ActivityUtils;
import util2.CrashHandler;
import util2.DialogUtils;
import util2.NetworkChecker;

public class Activity_ForgotPassword extends AppCompatActivity {
    private EditText emailEditText, phoneEditText;
    /**
     * A new dialog is created by each showLoading call, and hideLoading dismisses whichever one
     * was assigned last, so showLoading must run before hideLoading.
     */
    private Dialog loadingDialog;
    private AppPreferences sessionManager;
    /**
     * Both fields are shared by the submit handler, which resets status to "0" before each
     * request, and the response callback, which overwrites both with the first data item's values.
     */
    private String message, status;
    private ConstraintLayout mainLayout;
    private final ApiInterface apiService = RetrofitClient.getClient().create(ApiInterface.class);
    private NetworkChecker networkChecker;

    /**
     * Finishes and applies the same back transition as the toolbar arrow, so both ways out look
     * alike.
     */
    @Override
    public void onBackPressed() {
        finish();
        ActivityUtils.applyBackTransition(Activity_ForgotPassword.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgotpassword);
        // Thread.setDefaultUncaughtExceptionHandler applies to the whole process, so this replaces
        // any handler an earlier screen installed and is tagged with this screen's name.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(Activity_ForgotPassword.this, "Activity_ForgotPassword"));
        emailEditText = findViewById(R.id.et_EmailAddress);
        phoneEditText = findViewById(R.id.et_MobileNo);
        Button submitButton = findViewById(R.id.btn_submit);
        mainLayout = findViewById(R.id.ll_main);
        sessionManager = new AppPreferences(Activity_ForgotPassword.this);
        ImageView backImage = findViewById(R.id.img_action_back);
        backImage.setOnClickListener(v -> {
            finish();
            ActivityUtils.applyBackTransition(Activity_ForgotPassword.this);
        });
        TextView toolbarTitle = findViewById(R.id.txt_toolbar_title);
        toolbarTitle.setText(getString(R.string.Forgot_Password));

        networkChecker = new NetworkChecker(Activity_ForgotPassword.this);
        submitButton.setOnClickListener(v -> {
            // The checks run in this order so that only the first failure gives feedback:
            // connection, empty email, email pattern, then phone length.
            if(!networkChecker.isConnected()){
                Snackbar snackbar = Snackbar.make(mainLayout, getResources().getString(R.string.no_internet_connection), Snackbar.LENGTH_LONG);
                View snackbarView = snackbar.getView();
                snackbarView.setBackgroundColor(getResources().getColor(R.color.red));
                TextView textView = snackbarView.findViewById(R.id.snackbar_text);
                textView.setTextColor(getResources().getColor(R.color.white));
                snackbar.show();
            }
            else if (emailEditText.getText().toString().length() <= 0) {
                DialogUtils.showMessage(Activity_ForgotPassword.this, getString(R.string.validEmail));
            } else if (!emailEditText.getText().toString().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9]+\\.+[a-z.A-Z0-9]+")) {
                DialogUtils.showMessage(Activity_ForgotPassword.this, getString(R.string.EnterValidEmailAddress));
            } else if (phoneEditText.getText().toString().length() < 10) {
                DialogUtils.showMessage(Activity_ForgotPassword.this, getString(R.string.validPhone));
            }  else {
                status = "0";
                try {
                    // Combines the two inputs with device and app details read from
                    // AppPreferences. The user id is passed as a string.
                    AppInfoRequest appInfoRequest = new AppInfoRequest(emailEditText.getText().toString(), phoneEditText.getText().toString(), sessionManager.getAndroidId(), sessionManager.getAppOsVer(), String.valueOf(sessionManager.getUserId()), "orangetravels", sessionManager.getVersionName(), sessionManager.getAppVersionCode(), 2, AppConstants.API_KEY);
                    requestForgotPassword(appInfoRequest);
                } catch (Exception e) {
                }

            }
        });
    }

    private void requestForgotPassword(AppInfoRequest appInfoRequest) {
        showLoading("Loading....");
        Call<StatusListResponse2> call = apiService.ForgetPassword(appInfoRequest);
        call.enqueue(new Callback<StatusListResponse2>() {
            @Override
            public void onResponse(Call<StatusListResponse2> call, Response<StatusListResponse2> response) {
                // The loading dialog is hidden before any branch runs. Retrofit on Android
                // delivers this callback on the main thread, so dialogs can be built here
                // directly.
                hideLoading();
                if (response.isSuccessful() && response.body() != null) {
                    // This branch needs an integer status of 1 and a non-empty data list. Only the
                    // first data item is read, and its string status picks which alert is shown.
                    if (response.body().getStatus() == 1 && response.body().getData() != null && response.body().getData().size() > 0) {
                        message = response.body().getData().get(0).getStatusMessage();
                        status = response.body().getData().get(0).getStatus();
                        // A status of "1" shows an alert whose OK button closes this screen with
                        // the close transition. Any other value shows the same message with an OK
                        // that only dismisses the alert.
                        if (status.equalsIgnoreCase("1")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(Activity_ForgotPassword.this);
                            builder.setMessage(message)
                                    .setTitle(getString(R.string.alert))
                                    .setCancelable(false)
                                    .setPositiveButton("OK",
                                            (dialog, id) -> {
                                                dialog.cancel();
                                                finish();
                                                ActivityUtils.applyCloseTransition(Activity_ForgotPassword.this);
                                            });
                            AlertDialog alert = builder.create();
                            // A dialog cannot be shown on a finishing activity because its window
                            // is going away, so the alert is skipped in that case.
                            if (!isFinishing()) {
                                alert.show();
                            }
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(Activity_ForgotPassword.this);
                            builder.setMessage(message).setTitle(getString(R.string.alert))
                                    .setCancelable(false)
                                    .setPositiveButton(getString(R.string.ok),
                                            (dialog,id) -> dialog.cancel());
                            AlertDialog alert = builder.create();
                            if(!isFinishing()){
                                alert.show();
                            }
                        }
                    } else if (!response.body().getMessage().equals("")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(Activity_ForgotPassword.this);
                        builder.setMessage(response.body().getMessage())
                                .setCancelable(false)
                                .setPositiveButton("OK",
                                        (dialog, id) -> dialog.cancel());
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                }
            }

            @Override
            public void onFailure(Call<StatusListResponse2> call, Throwable t) {
                // A transport failure, such as no connection or a timeout, opens
                // InternetErrorActivity on top of this screen, which stays in the back stack.
                hideLoading();
                Intent intent = new Intent(Activity_ForgotPassword.this, InternetErrorActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Dismisses only while the activity is not finishing and the dialog is still showing, so
     * repeated calls do nothing once it is gone.
     */
    public void hideLoading() {
        if (!isFinishing()) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Builds a fresh non-cancelable dialog from loading_dialog showing the given text, with a
     * transparent, content-sized window. It is shown only when a window exists, and setup
     * exceptions are printed rather than thrown.
     */
    public void showLoading(String message) {
        try {
            loadingDialog = new Dialog(Activity_ForgotPassword.this);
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
}
