/*
 * Signs a customer in with a mobile number and a one-time code. The generate button checks the
 * number and builds a CustMobileRequest, which sendOtpRequest posts through Retrofit behind a
 * loading dialog. When both the outer status and the first inner status report success, the
 * customer's details and the expected code are copied from the first details entry into fields,
 * and showOtpDialog opens. On submit, the typed code is compared with that stored code; on a match
 * the fields are saved to AppPreferences and the app restarts at BaseActivity as a new task. The
 * dialog listeners read fields filled by the response callback, so the dialog only works after a
 * successful response.
 */
package com.pelvemex.mba.orangetravels.activity;

import android.app.Activity;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.api.ApiInterface;
import com.pelvemex.mba.orangetravels.response.CustomerDetailsResponse;
import config.AppConstants;
import network.RetrofitClient;
import app.request.CustMobileRequest;
import app.booking.session.AppPreferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util2.ActivityUtils;
import util2.CrashHandler;

public class LoginWithOTPActivity extends AppCompatActivity {
    /**
     * One Retrofit service is built per activity instance from the shared client and reused for
     * every OTP request, including resends.
     */
    private final ApiInterface apiService = RetrofitClient.getClient().create(ApiInterface.class);
    private Button generateOtpButton, signInButton;
    private EditText mobileEditText;
    private AppPreferences sessionManager;

    /**
     * Filled by the latest successful response and read later by the submit listener. A resend
     * overwrites them, so only the newest code is accepted.
     */
    private String statusCode, statusMessage, otpCode;
    private String userId;
    private String customerName;
    private String customerMobile;
    private String customerEmail;
    private String gender;
    private String dateOfBirth;
    private String customerPhone;
    private String secondaryEmail;
    private String profilePhoto;
    private String customerPassword;
    private String gstStateId;
    private String gstCompanyName;
    private String gstRegistrationNo;
    /**
     * A new dialog is created on every showLoadingDialog call; hideLoadingDialog dismisses only
     * the one created most recently.
     */
    private Dialog loadingDialog;

    /**
     * Shows the loading dialog, then enqueues the call asynchronously; both callbacks close the
     * dialog first so it never outlives the request.
     */
    private void sendOtpRequest(CustMobileRequest custRequest) {
        showLoadingDialog("Loading....");
        apiService.OTPBaseLogin(custRequest).enqueue(new Callback<CustomerDetailsResponse>() {
            @Override
            public void onResponse(Call<CustomerDetailsResponse> call, Response<CustomerDetailsResponse> response) {
                hideLoadingDialog();
                if (response.isSuccessful() && response.body() != null) {
                    // An outer status other than 1 shows the server's message in an alert. Status
                    // 1 with an empty or null statusMessage list does nothing beyond closing the
                    // loading dialog.
                    if (response.body().getStatus() == 1) {
                        //Success
                        if (response.body().getData().getStatusMessage() != null && response.body().getData().getStatusMessage().size() > 0) {
                            statusCode = response.body().getData().getStatusMessage().get(0).getStatus();
                            statusMessage = response.body().getData().getStatusMessage().get(0).getStatusMessage();
                            // Only the first details entry is read. If the list is empty, the
                            // fields keep values from any earlier response.
                            if (response.body().getData().getGetDetails() != null && response.body().getData().getGetDetails().size() > 0) {
                                otpCode = response.body().getData().getGetDetails().get(0).getVerificationCode();
                                userId = String.valueOf(response.body().getData().getGetDetails().get(0).getCustID());
                                customerEmail = response.body().getData().getGetDetails().get(0).getCustEmail();
                                customerName = response.body().getData().getGetDetails().get(0).getCustName();
                                customerMobile = response.body().getData().getGetDetails().get(0).getCustMobile();
                                secondaryEmail = response.body().getData().getGetDetails().get(0).getSecondaryEmailID();
                                dateOfBirth = response.body().getData().getGetDetails().get(0).getCustBOD();
                                customerPhone = response.body().getData().getGetDetails().get(0).getCustPhone();
                                customerPassword = response.body().getData().getGetDetails().get(0).getCustPassword();
                                gender = response.body().getData().getGetDetails().get(0).getCustGender();
                                profilePhoto = response.body().getData().getGetDetails().get(0).getProfilePhoto();
                                gstStateId = String.valueOf(response.body().getData().getGetDetails().get(0).getGSTStateID());
                                gstCompanyName = String.valueOf(response.body().getData().getGetDetails().get(0).getGSTCompanyName());
                                gstRegistrationNo = String.valueOf(response.body().getData().getGetDetails().get(0).getGSTRegistrationNo());
                            }

                            // An inner status of "1" means a code was issued, so the entry dialog
                            // opens. Any other value shows its statusMessage in a non-cancelable
                            // alert that only OK closes.
                            if (!statusCode.equals("") && statusCode.equals("1")) {
                                showOtpDialog(LoginWithOTPActivity.this);
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(LoginWithOTPActivity.this);
                                builder.setMessage(statusMessage)
                                        .setTitle(getString(R.string.alert))
                                        .setCancelable(false)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });
                                Dialog alert = builder.create();
                                // The response can arrive after the user has left the screen, so
                                // the alert is skipped while the activity is finishing.
                                if (!isFinishing())
                                    alert.show();
                            }
                        }

                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder((LoginWithOTPActivity.this));
                        builder.setMessage(response.body().getMessage()).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                } else {
                    // Covers HTTP error codes and empty bodies, where there is no message from the
                    // server to show.
                    Toast.makeText(LoginWithOTPActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CustomerDetailsResponse> call, Throwable t) {
                // Transport failures open the error screen with no extras; that screen treats the
                // caller as "other" and just finishes, returning here.
                hideLoadingDialog();
                Intent intent = new Intent(LoginWithOTPActivity.this, InternetErrorActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Depends on showLoadingDialog having assigned loadingDialog earlier, and skips dismissal once
     * the activity is finishing.
     */
    public void hideLoadingDialog() {
        if (!isFinishing()) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Builds a new dialog on each call with a full-width, content-height window. The listeners
     * capture the dialog and its views, so each resend produces an independent dialog.
     */
    public void showOtpDialog(Activity activity) {
        try {
            final Dialog otpDialog = new Dialog(activity);
            otpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            otpDialog.setCancelable(true);
            otpDialog.setContentView(R.layout.dialog_otp_base_registration_verification);

            if (otpDialog.getWindow() != null) {
                otpDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }


            final Button submitButton = otpDialog.findViewById(R.id.btn_submit);
            Button resendOtpText = otpDialog.findViewById(R.id.btn_resend_otp);
            final EditText EnteredOtpEdittext = otpDialog.findViewById(R.id.edt_otp);
            TextView mobile_No = otpDialog.findViewById(R.id.txt_mobile_number);

            // Shows the number as typed in the form, not as returned by the server.
            mobile_No.setText(mobileEditText.getText().toString().trim());


            ImageView imageClose = otpDialog.findViewById(R.id.img_close);
            imageClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The keyboard is hidden before closing, and any error while doing so is
                        // ignored so the dialog still closes.
                        InputMethodManager imm =
                                (InputMethodManager) getSystemService(
                                        INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(
                                EnteredOtpEdittext.getWindowToken(), 0);
                    } catch (Exception e) {

                    }
                    otpDialog.cancel();
                }
            });

            resendOtpText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current dialog is dismissed first because a successful resend opens a
                    // fresh one. The new response replaces otpCode and the customer fields.
                    otpDialog.dismiss();
                    // Built with the same arguments as the generate button, so a resend sends the
                    // same request as the first one.
                    CustMobileRequest custRequest = new CustMobileRequest(mobileEditText.getText().toString().trim(), sessionManager.getAndroidId(),
                            sessionManager.getAppOsVer(), String.valueOf(sessionManager.getUserId()),
                            "orangetravels", sessionManager.getVersionName(), sessionManager.getAppVersionCode(), 2, AppConstants.API_KEY);
                    sendOtpRequest(custRequest);
                }
            });

            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After trim, the two checks are equivalent: an empty or all-space entry shows
                    // "Enter OTP".
                    if (!EnteredOtpEdittext.getText().toString().trim().equals("") && EnteredOtpEdittext.getText().toString().trim().length() > 0) {
                        // The typed code is checked against otpCode from the last response, with
                        // no further server call. On a mismatch the dialog stays open for another
                        // try.
                        if (!EnteredOtpEdittext.getText().toString().trim().equals(otpCode)) {
                            Toast.makeText(LoginWithOTPActivity.this, "Enter Correct OTP", Toast.LENGTH_SHORT).show();
                        } else {
                            otpDialog.dismiss();
                            // statusCode is "1" whenever the dialog was opened from
                            // sendOtpRequest, so this branch normally runs after a match.
                            if (statusCode.equals("1")) {
                                //-------- Save User Details and Login Status
                                sessionManager.saveRegistrationDetails(true, customerName, customerMobile, customerEmail, gender, dateOfBirth, customerPhone);
                                // userId was stored as text from getCustID and is parsed back into
                                // an int for the preferences.
                                sessionManager.setUserId(Integer.parseInt(userId));
                                sessionManager.setUserPassword(customerPassword);
                                sessionManager.setIsLogin(Boolean.TRUE);
                                sessionManager.saveGstDetailsLogin(gstStateId,gstCompanyName,gstRegistrationNo);

                                Intent afterRegistration = new Intent(getApplicationContext(), BaseActivity.class);
                                // The clear-task flags keep Back in BaseActivity from returning to
                                // the login screens.
                                afterRegistration.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(afterRegistration);
                                finish();
                                // The forward transition is applied right after finish so it
                                // animates the switch to BaseActivity.
                                ActivityUtils.applyForwardTransition(LoginWithOTPActivity.this);

                            }

                        }
                    } else {
                        Toast.makeText(LoginWithOTPActivity.this, "Enter OTP", Toast.LENGTH_SHORT).show();
                    }


                }
            });

            // The animation style must be set on the window attributes before show. Nothing is
            // shown if there is no window or the activity is finishing.
            if (otpDialog.getWindow() != null) {
                if (!isFinishing()) {
                    otpDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    otpDialog.show();
                }

            }
        } catch (Exception e) {
        }
    }

    /**
     * Non-cancelable with a transparent background, so only the wrapped loading layout is visible
     * and the user cannot dismiss it while a request runs. It is shown only when a window exists.
     */
    public void showLoadingDialog(String s) {
        try {
            loadingDialog = new Dialog(LoginWithOTPActivity.this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setCancelable(false);
            loadingDialog.setContentView(R.layout.loading_dialog);
            TextView txtProgressMessage = loadingDialog.findViewById(R.id.txt_message_title);
            txtProgressMessage.setText(s);
            if (loadingDialog.getWindow() != null) {
                loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                loadingDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(LoginWithOTPActivity.this, LoginActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_with_otp);
        // Replaces the process-wide default handler for uncaught exceptions, tagged with this
        // activity's name.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, "LoginWithOTPActivity"));

        sessionManager = new AppPreferences(this);

        signInButton = findViewById(R.id.btn_signin_with_password);
        generateOtpButton = findViewById(R.id.btn_generate_otp);
        mobileEditText = findViewById(R.id.edt_mobile);

        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent signin_intent = new Intent(LoginWithOTPActivity.this, LoginActivity.class);
                startActivity(signin_intent);
                finish();
            }
        });


        ImageView back = findViewById(R.id.img_action_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent signin_intent = new Intent(LoginWithOTPActivity.this, LoginActivity.class);
                startActivity(signin_intent);
                finish();
                ActivityUtils.applyBackTransition(LoginWithOTPActivity.this);
            }
        });

        TextView title_txt = findViewById(R.id.txt_toolbar_title);
        title_txt.setText("Sign In");

        generateOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is trimmed, then checked. Empty shows "Enter Mobile Number". Fewer
                // than 10 characters, for example "98765" with 5, shows the invalid-number toast.
                // Ten or more characters are sent, with no upper limit or digit check.
                if (!mobileEditText.getText().toString().trim().equals("") && mobileEditText.getText().toString().trim().length() > 0) {
                    if (mobileEditText.getText().toString().trim().length() < 10) {
                        Toast.makeText(LoginWithOTPActivity.this, "Enter Valid Mobile number", Toast.LENGTH_SHORT).show();
                    } else {
                        CustMobileRequest custRequest = new CustMobileRequest(mobileEditText.getText().toString().trim(), sessionManager.getAndroidId(),
                                sessionManager.getAppOsVer(), String.valueOf(sessionManager.getUserId()),
                                "orangetravels", sessionManager.getVersionName(), sessionManager.getAppVersionCode(), 2, AppConstants.API_KEY);
                        sendOtpRequest(custRequest);
                    }
                } else {
                    Toast.makeText(LoginWithOTPActivity.this, "Enter Mobile Number", Toast.LENGTH_SHORT).show();

                }
            }
        });

    }

}
