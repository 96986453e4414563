/*
 * Runs a sign-in screen that works from a mobile number. The typed number goes to an OTP login
 * endpoint, and the status in the reply picks one of two OTP dialogs. With status "1", the
 * customer details from that reply are kept in fields, and the login dialog checks the typed code
 * against the returned verification code. A wallet-verification call then saves the profile into
 * AppPreferences and opens BaseActivity in a fresh task. With any other status, an OTP
 * registration call follows, and its dialog passes the number on to RegistrationActivity. Each
 * network call shows the shared loading dialog first and hides it in both callbacks; a transport
 * failure opens InternetErrorActivity.
 */
package com.pelvemex.mba.orangetravels.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.api.ApiInterface;
import com.pelvemex.mba.orangetravels.response.CustomerDetailsResponse;
import com.pelvemex.mba.orangetravels.response.CustomerLookupResponse;
import com.pelvemex.mba.orangetravels.response.WalletSmsResponse;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import config.AppConstants;
import network.RetrofitClient;
import androidx.core.content.ContextCompat;
import app.request.CustMobileRequest;
import app.request.CustMobileSessionRequest;
import app.request.CustomerRequest;
import app.booking.session.AppPreferences;
import util2.ActivityUtils;
import util2.CrashHandler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity registers as a Google API connection-failure listener, but its handler below takes
 * no action, so connection failures have no effect on this screen.
 */
public class LoginActivity extends AppCompatActivity implements
        GoogleApiClient.OnConnectionFailedListener {
    Button loginButton, otpSignInButton;
    TextView signUpText;
    Button signUpButton;
    EditText emailEditText, passwordEditText;
    /**
     * Built once when the activity is constructed from the shared Retrofit client; all three
     * request methods send their calls through this one service instance.
     */
    private final ApiInterface apiService = RetrofitClient.getClient().create(ApiInterface.class);
    /**
     * onCreate assigns this and session to two separate AppPreferences instances. This one saves
     * version info and supplies the support number for the dial fallback; session supplies the
     * device fields for every request and receives the saved login.
     */
    private AppPreferences appConfig;
    AppPreferences session;
    /**
     * memberId is filled from the OTP login reply. It is later passed through Integer.parseInt,
     * both for the wallet request and for session.setUserId, so it must hold a plain decimal
     * number by then or those calls throw NumberFormatException.
     */
    private String memberId, customerEmail;
    /**
     * Built when the call-us row is tapped and kept here so onRequestPermissionsResult can start
     * the same call once the permission is granted.
     */
    private Intent callIntent;
    CheckBox showPasswordCheckBox;
    LinearLayout callUsLayout, emailUsLayout;
    /**
     * These hold the most recent reply of each flow. otpStatus is read again when the login code
     * is submitted, and registrationOtp is the value the registration dialog compares against.
     */
    String otpStatus, otpMessage, walletStatus, responseMessage, passWalletId,
            registrationStatus, registrationMessage,registrationMobile,registrationOtp;
    /**
     * expectedOtp is the verification code from the login reply. The other fields cache the first
     * customer-details row so verifyWalletAccount can build its request and save the session
     * without another lookup.
     */
    private String expectedOtp, customerName, customerMobile, profilePhoto, secondaryEmail, dateOfBirth, customerPhone, customerPassword, gender;
    private int permissionRequestCode = 100;
    EditText mobileEditText;
    String tempText = "", tempText2 = "", tempText3 = "", callPermission = Manifest.permission.CALL_PHONE;
    /**
     * showLoading replaces this reference on every call, so hideLoading can only reach the dialog
     * created most recently.
     */
    private Dialog loadingDialog;
    /**
     * Copied from the login reply and written to the session only after the wallet check succeeds.
     */
    private String gstStateId, gstCompanyName, gstRegistrationNo;
    ImageView backImage;

    /**
     * Sends the customer request for wallet verification. isLoader only decides whether a loading
     * dialog is shown first; both callbacks call hideLoading either way. Login is completed only
     * when the outer status is 1 and the first data row has status "1". A null or empty data list
     * ends with nothing shown beyond hiding the loader.
     */
    private void verifyWalletAccount(final CustomerRequest customerRequest, final boolean isLoader) {
        if (isLoader) {
            showLoading("Loading....");
        }
        apiService.GetVerifyWalletAccount(customerRequest).enqueue(new Callback<WalletSmsResponse>() {
            @Override
            public void onResponse(Call<WalletSmsResponse> call, Response<WalletSmsResponse> response) {
                hideLoading();
                // An unsuccessful HTTP code or an empty body is ignored apart from hiding the
                // loader.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        if (response.body().getData() != null) {
                            if (response.body().getData().size() > 0) {
                                // The row status is turned into a string and compared
                                // case-insensitively with "1", so a numeric status of 1 and the
                                // text "1" both pass.
                                walletStatus = String.valueOf(response.body().getData().get(0).getStatus());
                                responseMessage = response.body().getData().get(0).getStatusMessage();
                                passWalletId = String.valueOf(response.body().getData().get(0).getPassWalletID());
                                if (walletStatus.equalsIgnoreCase("1")) {
                                    // All profile values are written before setIsLogin(true), so
                                    // the logged-in flag is set only after the data it depends on
                                    // is saved.
                                    session.setPassWalletId(passWalletId);
                                    session.saveRegistrationDetails(true, customerName, customerMobile, customerEmail, gender, dateOfBirth, customerPhone);
                                    // memberId, customerName and the other values come from the
                                    // earlier requestOtpLogin reply; calling this method before
                                    // that reply arrives would save empty or missing values.
                                    session.setUserId(Integer.parseInt(memberId));
                                    session.setUserPassword(customerPassword);
                                    session.saveGstDetailsLogin(gstStateId, gstCompanyName, gstRegistrationNo);
                                    session.setIsLogin(true);
                                    Intent it = new Intent(LoginActivity.this, BaseActivity.class);
                                    // NEW_TASK together with CLEAR_TASK removes this screen and
                                    // everything behind it, so pressing Back from BaseActivity
                                    // cannot return to the login.
                                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(it);
                                    ActivityUtils.fadeTransition(LoginActivity.this);
                                } else {
                                    // The empty-string prefix makes a null message show as text
                                    // instead of throwing in makeText.
                                    Toast.makeText(LoginActivity.this, "" + responseMessage, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }else {
                        // An outer status other than 1 shows the server's message in a
                        // non-cancelable alert that only the OK button closes.
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(LoginActivity.this);
                        builder.setMessage(response.body().getMessage())
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();

                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                }
            }

            @Override
            public void onFailure(Call<WalletSmsResponse> call, Throwable t) {
                hideLoading();
                // The error screen is opened without finishing this activity, so going back
                // returns to the login form.
                Intent i = new Intent(LoginActivity.this, InternetErrorActivity.class);
                startActivity(i);
            }
        });

    }

    /**
     * Sends the mobile-number login request. Its reply does two jobs: the status message picks
     * between the login dialog and registration, and the details block fills the cached customer
     * fields. Both happen inside one main-thread callback, so the fields are set before the user
     * can tap the dialog's submit button, even though the dialog is opened first.
     */
    private void requestOtpLogin(CustMobileRequest custMobileRequest) {
        showLoading("Loading....");
        apiService.OTPBaseLogin(custMobileRequest).enqueue(new Callback<CustomerDetailsResponse>() {
            @Override
            public void onResponse(Call<CustomerDetailsResponse> call,
                                   Response<CustomerDetailsResponse> response) {
                hideLoading();
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        // When the outer status is 1, getData() is read without a null check; only
                        // the status-message list inside it is tested.
                        if (response.body().getData().getStatusMessage() != null) {
                            if (response.body().getData().getStatusMessage().size() > 0) {
                                otpStatus = response.body().getData().getStatusMessage().get(0).getStatus();
                                otpMessage = response.body().getData().getStatusMessage().get(0).getStatusMessage();
                                // Only an exact "1" opens the login dialog. Any other value,
                                // including an empty string, starts the registration request.
                                if (!otpStatus.equals("") && otpStatus.equals("1")) {
                                    showOtpLoginDialog(LoginActivity.this);
                                } else {
                                    // Unknown number: start the OTP based registration instead
                                    CustMobileSessionRequest custMobileSessionRequest = new CustMobileSessionRequest
                                            (mobileEditText.getText().toString().trim(),
                                                    session.getAndroidId(),
                                                    session.getAppOsVer(), String.valueOf(session.getUserId()),
                                                    "orangetravels",
                                                    session.getVersionName(),
                                                    session.getAppVersionCode(),
                                                    2,
                                                    AppConstants.API_KEY);
                                    // The registration request uses the same trimmed number and
                                    // device fields as the login request, so the server receives
                                    // the number exactly as typed.
                                    requestOtpRegistration(custMobileSessionRequest);
                                }

                            }
                        }
                        // This block runs whichever branch was taken above, and only the first
                        // details row is used. With status "1" it supplies expectedOtp and the
                        // profile fields that the login dialog and wallet call need.
                        if (response.body().getData().getGetDetails() != null) {
                            if (response.body().getData().getGetDetails().size() > 0) {
                                // The OTP dialog's submit button compares the typed code against
                                // this value as a plain string.
                                expectedOtp = response.body().getData().getGetDetails().get(0).getVerificationCode();
                                memberId = String.valueOf(response.body().getData().getGetDetails().get(0).getCustID());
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
                        }
                    }else {
                        // The same alert handling as verifyWalletAccount: the server message, not
                        // cancelable, closed only by OK.
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(LoginActivity.this);
                        builder.setMessage(response.body().getMessage())
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();

                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                }
            }

            @Override
            public void onFailure(Call<CustomerDetailsResponse> call, Throwable t) {
                // The loader is hidden before the error screen opens, so the dialog does not stay
                // over the form when the user comes back.
                hideLoading();
                Intent i = new Intent(LoginActivity.this, InternetErrorActivity.class);
                startActivity(i);
            }
        });


    }

    /**
     * Sends the OTP registration request for a number the login call did not accept. The code and
     * number are read from the details first, then the status message decides the next step.
     * Status "1" opens the registration dialog, which checks against registrationOtp; any other
     * status shows registrationMessage in a titled alert.
     */
    private void requestOtpRegistration(CustMobileSessionRequest custMobileSessionRequest) {
        showLoading("Loading....");
        apiService.OTPBaseRegistration(custMobileSessionRequest).enqueue(new Callback<CustomerLookupResponse>() {
            @Override
            public void onResponse(Call<CustomerLookupResponse> call,
                                   Response<CustomerLookupResponse> response) {
                hideLoading();
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        if (response.body().getData().getGetDetails() != null) {
                            if (response.body().getData().getGetDetails().size() > 0) {
                                // Read before the status check, so registrationOtp is already set
                                // by the time the dialog can compare against it.
                                registrationOtp = response.body().getData().getGetDetails().get(0).getVerificationCode();
                                registrationMobile = response.body().getData().getGetDetails().get(0).getCustMobile();
                            }
                        }
                        if (response.body().getData().getStatusMessage() != null) {
                            if (response.body().getData().getStatusMessage().size() > 0) {
                                registrationStatus = response.body().getData().getStatusMessage().get(0).getStatus();
                                registrationMessage = response.body().getData().getStatusMessage().get(0).getStatusMessage();
                                // As in the login flow, only an exact "1" opens the dialog; any
                                // other value shows the message instead.
                                if (!registrationStatus.equals("") && registrationStatus.equals("1")) {
                                    showOtpRegistrationDialog(LoginActivity.this);
                                } else {
                                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(LoginActivity.this);
                                    builder.setMessage(registrationMessage).setTitle("Alert!!..")
                                            .setCancelable(false)
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.cancel();

                                                }
                                            });
                                    final AlertDialog alert = builder.create();

                                    // AlertDialog.getButton returns null until the dialog is
                                    // shown, so the positive button is tinted in the show listener
                                    // and not right after create().
                                    alert.setOnShowListener(new DialogInterface.OnShowListener() {
                                        @Override
                                        public void onShow(DialogInterface dialog) {
                                            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));

                                        }
                                    });
                                    // Showing a window for an activity that is finishing fails on
                                    // Android, so the alert is skipped when the screen is already
                                    // closing.
                                    if (!LoginActivity.this.isFinishing()) {
                                        alert.show();
                                    }

                                }
                            }
                        }
                    }else {
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(LoginActivity.this);
                        builder.setMessage(response.body().getMessage())
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();

                                    }
                                });
                        AlertDialog alert = builder.create();
                        // This alert has no isFinishing guard, unlike the status-message alert
                        // above.
                        alert.show();
                    }
                }
            }

            @Override
            public void onFailure(Call<CustomerLookupResponse> call, Throwable t) {
                hideLoading();
                Intent i = new Intent(LoginActivity.this, InternetErrorActivity.class);
                startActivity(i);
            }
        });
    }

    /**
     * Dismisses the current loading dialog, but only while the activity is alive and the dialog is
     * showing; a second call does nothing. It relies on showLoading having assigned loadingDialog
     * earlier.
     */
    public void hideLoading() {
        if (!LoginActivity.this.isFinishing() && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Builds the login OTP dialog on the shared verification layout. Close hides the keyboard and
     * cancels the dialog. Resend dismisses it and calls requestOtpLogin again, and that reply
     * opens a new dialog. Submit checks the typed code against expectedOtp. Any exception while
     * building the dialog is swallowed, so a failure here just means no dialog appears.
     */
    public void showOtpLoginDialog(final Activity context) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.dialog_otp_base_registration_verification);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            Button okButton = dialog.findViewById(R.id.btn_submit);
            final EditText otpEditText = dialog.findViewById(R.id.edt_otp);
            TextView mobileText = dialog.findViewById(R.id.txt_mobile_number);
            // The dialog shows the number typed on the main form, not customerMobile from the
            // reply.
            mobileText.setText(mobileEditText.getText().toString().trim());
            ImageView tvCancel = dialog.findViewById(R.id.img_close);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Hiding the keyboard is best effort; if the input service is missing or
                        // throws, the dialog is still cancelled.
                        InputMethodManager inputManager = (InputMethodManager) LoginActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                        if (inputManager != null) {
                            inputManager.hideSoftInputFromWindow(otpEditText.getWindowToken(), 0);
                        }
                    } catch (Exception ignored) {
                    }
                    dialog.cancel();
                }
            });

            Button resendButton = dialog.findViewById(R.id.btn_resend_otp);
            resendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The old dialog is dismissed before the new request because the reply will
                    // build and show a fresh instance.
                    dialog.dismiss();
                    final CustMobileRequest custMobileRequest = new CustMobileRequest
                            (mobileEditText.getText().toString().trim(), session.getAndroidId(),
                                    session.getAppOsVer(), String.valueOf(session.getUserId()), "orangetravels",
                                    session.getVersionName(),
                                    session.getAppVersionCode(),
                                    2,
                                    AppConstants.API_KEY);
                    requestOtpLogin(custMobileRequest);
                }
            });
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entry is trimmed first, so input made only of spaces counts as empty and
                    // shows "Enter OTP".
                    if (!otpEditText.getText().toString().trim().equals("") &&
                            otpEditText.getText().toString().trim().length() > 0) {
                        // This is an exact string match after trimming. With expectedOtp "4821",
                        // an entry of " 4821 " passes and "4812" shows the error. If expectedOtp
                        // is null, equals is always false, so every code is rejected.
                        if (!otpEditText.getText().toString().trim().equals(expectedOtp)) {
                            Toast.makeText(LoginActivity.this, "Enter Correct OTP" +
                                    "" +
                                    "", Toast.LENGTH_SHORT).show();
                        } else {
                            dialog.dismiss();
                            try {
                                InputMethodManager inputManager = (InputMethodManager) LoginActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                                // getCurrentFocus can be null once the dialog is dismissed, so
                                // each step is checked before the window token is used.
                                if (inputManager != null && LoginActivity.this.getCurrentFocus() != null && LoginActivity.this.getCurrentFocus().getWindowToken() != null) {
                                    inputManager.hideSoftInputFromWindow(LoginActivity.this.getCurrentFocus().getWindowToken(), 0);
                                }
                            } catch (Exception ignored) {
                            }
                            // otpStatus is checked again at submit time because a resend in the
                            // meantime may have replaced it with a reply whose status is not "1".
                            if (otpStatus.equals("1")) {
                                // customerMobile is passed for both of the two adjacent number
                                // parameters, and memberId must parse as an integer here.
                                CustomerRequest customerRequest = new CustomerRequest(Integer.parseInt(memberId),
                                        customerName, customerEmail, customerMobile, customerMobile, customerPassword, session.getAndroidId(),
                                        session.getAppOsVer(), String.valueOf(session.getUserId()), "orangetravels",
                                        session.getVersionName(),
                                        session.getAppVersionCode(),
                                        2,
                                        AppConstants.API_KEY);
                                verifyWalletAccount(customerRequest, true);

                            }
                        }
                    } else {
                        Toast.makeText(LoginActivity.this, "Enter OTP" +
                                "" +
                                "", Toast.LENGTH_SHORT).show();
                    }

                }
            });
            if (dialog.getWindow() != null) {
                // The window animation is set in the attributes before show(), so it applies to
                // this dialog's enter and exit.
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            }
            if (dialog.getWindow() != null && !isFinishing()) {
                dialog.show();
            }

        } catch (Exception ignored) {
        }
    }

    /**
     * Builds the registration OTP dialog with the same layout and the same close behaviour as the
     * login dialog. Submit checks against registrationOtp and, on a match, sends the user to
     * RegistrationActivity. Resend goes back through requestOtpLogin, and that reply sends a
     * number without status "1" on to registration again.
     */
    public void showOtpRegistrationDialog(final Activity context) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.dialog_otp_base_registration_verification);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            Button okButton = dialog.findViewById(R.id.btn_submit);
            final EditText otpEditText = dialog.findViewById(R.id.edt_otp);
            TextView mobileText = dialog.findViewById(R.id.txt_mobile_number);
            mobileText.setText(mobileEditText.getText().toString().trim());
            ImageView tvCancel = dialog.findViewById(R.id.img_close);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        InputMethodManager inputManager = (InputMethodManager) LoginActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                        if (inputManager != null) {
                            inputManager.hideSoftInputFromWindow(otpEditText.getWindowToken(), 0);
                        }
                    } catch (Exception ignored) {
                    }
                    dialog.cancel();
                }
            });

            Button resendButton = dialog.findViewById(R.id.btn_resend_otp);
            resendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    final CustMobileRequest custMobileRequest = new CustMobileRequest
                            (mobileEditText.getText().toString().trim(), session.getAndroidId(),
                                    session.getAppOsVer(), String.valueOf(session.getUserId()), "orangetravels",
                                    session.getVersionName(),
                                    session.getAppVersionCode(),
                                    2,
                                    AppConstants.API_KEY);
                    requestOtpLogin(custMobileRequest);
                }
            });
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!otpEditText.getText().toString().trim().equals("") &&
                            otpEditText.getText().toString().trim().length() > 0) {
                        // The same trimmed exact-match rule as the login dialog, but against the
                        // code from the registration reply.
                        if (!otpEditText.getText().toString().trim().equals(registrationOtp)) {
                            Toast.makeText(LoginActivity.this, "Enter Correct OTP" +
                                    "" +
                                    "", Toast.LENGTH_SHORT).show();
                        } else {
                            dialog.dismiss();
                            try {
                                InputMethodManager inputManager = (InputMethodManager) LoginActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                                if (inputManager != null) {
                                    inputManager.hideSoftInputFromWindow(otpEditText.getWindowToken(), 0);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The extras mark the user as not yet registered and carry the trimmed
                            // number, so the registration form can use the number that was just
                            // verified.
                            Intent intent = new Intent(LoginActivity.this, RegistrationActivity.class);
                            intent.putExtra("NonRegisteredUser", "1");
                            intent.putExtra("MobileNumber", mobileEditText.getText().toString().trim());
                            startActivity(intent);
                            // The login screen is finished so Back from registration does not
                            // return to it. The transition is applied after the call to finish().
                            LoginActivity.this.finish();
                            try {
                                ActivityUtils.slideTransition(LoginActivity.this);
                            } catch (Exception ignored) {
                            }
                        }

                    } else {
                        Toast.makeText(LoginActivity.this, "Enter OTP" +
                                "" +
                                "", Toast.LENGTH_SHORT).show();
                    }

                }
            });
            if (dialog.getWindow() != null) {
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            }
            if (dialog.getWindow() != null && !isFinishing()) {
                dialog.show();
            }

        } catch (Exception ignored) {
        }
    }

    /**
     * Creates a new non-cancelable loading dialog with a transparent background and the given
     * message, and stores it in loadingDialog. It is shown only if the dialog has a window. Errors
     * are printed and ignored, so a failed build leaves no dialog on screen.
     */
    public void showLoading(String message) {
        try {
            loadingDialog = new Dialog(LoginActivity.this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setCancelable(false);
            loadingDialog.setContentView(R.layout.loading_dialog);
            TextView messageText = loadingDialog.findViewById(R.id.txt_message_title);
            messageText.setText(message);

            if (loadingDialog.getWindow() != null) {
                loadingDialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(android.graphics.Color.TRANSPARENT));
                loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                loadingDialog.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Required by the listener interface; the empty body means connection failures are not handled
     * here.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }


    /**
     * Back does not simply return to the previous screen: it always opens BaseActivity and
     * finishes this activity, the same as the toolbar back image.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this,
                BaseActivity.class);
        startActivity(intent);
        finish();
        ActivityUtils.slideTransition(this);
    }
    /**
     * Finds the views, creates the preferences and attaches the listeners. session is assigned
     * before any listener can run, because every request builder reads device fields from it.
     * Version info is saved at the end of setup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        backImage = findViewById(R.id.img_action_back);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(LoginActivity.this,
                        BaseActivity.class);
                startActivity(intent);
                finish();
                ActivityUtils.slideTransition(LoginActivity.this);

            }
        });

        TextView toolbarTextView = findViewById(R.id.txt_toolbar_title);
        toolbarTextView.setText(getString(R.string.SignIn));
        // Installs CrashHandler, tagged with this screen's name, as the default uncaught-exception
        // handler for every thread in the process, replacing any handler set before.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this,
                "LoginActivity"));
        session =new AppPreferences(this);
        mobileEditText = findViewById(R.id.edt_mobile);
        loginButton = findViewById(R.id.btnlogin);
        signUpText = findViewById(R.id.txt_sign);
        signUpButton = findViewById(R.id.btn_signup);
        emailEditText = findViewById(R.id.txtEmail_login);
        passwordEditText = findViewById(R.id.rg_login_password);
        otpSignInButton = findViewById(R.id.btn_signin_with_otp);
        appConfig = new AppPreferences(this);
        showPasswordCheckBox = (CheckBox) findViewById(R.id.Chk_ShowPassword);
        callUsLayout = findViewById(R.id.ll_call_us);
        emailUsLayout = findViewById(R.id.ll_email_us);


        // Places a direct call to the support number from preferences. Without the call permission
        // it asks for it first, and onRequestPermissionsResult completes the action.
        callUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + session.getSupportNumber()));
                if (ContextCompat.checkSelfPermission(LoginActivity.this,
                        callPermission) != PackageManager.PERMISSION_GRANTED) { // Permission is not granted
                    // Request code 1 here must match case 1 in onRequestPermissionsResult, or the
                    // call never starts after the permission is granted.
                    ActivityCompat.requestPermissions(LoginActivity.this,
                            new String[]{callPermission},
                            1);
                } else { // Permission has already been granted

                    startActivity(callIntent);

                }
            }
        });

        emailUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a mailto compose screen with a fixed address and placeholder subject and
                // body; the chooser lets the user pick the mail app.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto","support@company.example", null));
                intent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                intent.putExtra(Intent.EXTRA_TEXT, "Body");
                startActivity(Intent.createChooser(intent, "Send email..."));
            }
        });

        // Switches the password field between hidden and plain text. Changing the transformation
        // method can move the cursor, so the selection is put back at the end of the text each
        // time.
        showPasswordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {

                    passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordEditText.setSelection(passwordEditText.getText().toString().length());
                } else {
                    passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordEditText.setSelection(passwordEditText.getText().toString().length());
                }

            }
        });

        // Opens the separate OTP sign-in screen and finishes this one, so Back there does not come
        // back here.
        otpSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this,
                        LoginWithOTPActivity.class);
                startActivity(intent);
                finish();
                ActivityUtils.slideTransition(LoginActivity.this);
            }
        });

        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this,
                        RegistrationActivity.class);
                startActivity(intent);
                finish();
                ActivityUtils.slideTransition(LoginActivity.this);
            }
        });

        // The device's Settings.Secure ANDROID_ID is written into a static field on SplashScreen,
        // where other code can read it.
        SplashScreen.androidId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // getPackageInfo for the app's own package name should succeed; any exception is only
        // printed before the version values are read.
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The version code and name are saved before any button can be tapped.
        appConfig.saveVersionInfo(packageInfo.versionCode, packageInfo.versionName);




        // Validates the number before logging in. An empty or blank field shows "Enter Mobile
        // Number". A trimmed length under 10, such as "98765", shows the invalid-number toast. Ten
        // or more characters are sent as they are, with no check for digits.
        loginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!mobileEditText.getText().toString().trim().equals("") &&
                        mobileEditText.getText().toString().trim().length() > 0) {
                    if (mobileEditText.getText().toString().trim().length() < 10) {
                        Toast.makeText(LoginActivity.this, "Enter Valid Mobile number" +
                                "" +
                                "", Toast.LENGTH_SHORT).show();
                    } else {
                        final CustMobileRequest custMobileRequest = new CustMobileRequest
                                (mobileEditText.getText().toString().trim(), session.getAndroidId(),
                                        session.getAppOsVer(), String.valueOf(session.getUserId()), "orangetravels",
                                        session.getVersionName(),
                                        session.getAppVersionCode(),
                                        2,
                                        AppConstants.API_KEY);
                        requestOtpLogin(custMobileRequest);
                    }

                } else {
                    Toast.makeText(LoginActivity.this, "Enter Mobile Number" +
                            "" +
                            "", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // txt_sign is the same view held in signUpText; like the sign-up button, it opens
        // registration and finishes this screen.
        findViewById(R.id.txt_sign).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(LoginActivity.this,
                        RegistrationActivity.class);
                startActivity(intent);
                finish();
                ActivityUtils.slideTransition(LoginActivity.this);
            }
        });
        // Forgot password is the only link here that does not finish this activity, so Back from
        // that screen returns to the login form.
        findViewById(R.id.txt_forgetpassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this,
                        Activity_ForgotPassword.class);
                startActivity(intent);
                ActivityUtils.slideTransition(LoginActivity.this);

            }
        });
    }


    /**
     * Completes the call-us action once the permission prompt returns. Only CALL_PHONE is
     * requested, so the loop runs at most once. If the prompt is interrupted, Android delivers
     * empty arrays and the loop does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Calls directly when granted, otherwise opens the dialer
                for (int permissionIndex = 0; permissionIndex < permissions.length; permissionIndex++) {
                    if (grantResults[permissionIndex] == PackageManager.PERMISSION_GRANTED) {
                        startActivity(callIntent);

                    } else {
                        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                        // The dial fallback reads the support number from appConfig, while the
                        // direct call built on tap used session.
                        dialIntent.setData(Uri.parse("tel:" + appConfig.getSupportNumber()));
                        startActivity(dialIntent);
                    }
                }
                break;
        }
    }
}
