/*
 * Runs the code-verification screen that follows sign-up. It reads the registration details from
 * the starting Intent, lets the user submit a received code, and lets the user send the
 * registration again once a locally generated captcha is typed back, and then logs the user in.
 * Submitting calls verifyCode, and a nonzero status lets its OK button continue to
 * checkSocialLogin when FlagForLoginMethod is "1", otherwise to myBookingLogin, which on success
 * calls verifyWalletAccount before opening BaseActivity with a cleared task. All five requests are
 * enqueued on the shared apiService, and their callbacks read and write activity fields such as
 * dialog, dialogMessage and the reg* values. showLoadingDialog must run before hideLoadingDialog,
 * which dereferences loadingDialog without a null check.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.api.ApiInterface;
import com.pelvemex.mba.orangetravels.response.CustomerListResponse;
import com.pelvemex.mba.orangetravels.response.StatusMessageResponse;
import com.pelvemex.mba.orangetravels.response.VerifyCodeResponse;
import com.pelvemex.mba.orangetravels.response.WalletSmsResponse;
import com.pelvemex.mba.orangetravels.response.LoginResponse;

import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.booking.session.AppPreferences;
import app.request.BookingRegisterRequest;
import app.request.CustomerRequest;
import app.request.LoginRequest;
import app.request.RegistrationRequest;
import app.request.VerificationRequest;
import config.AppConstants;
import network.RetrofitClient;
import util2.ActivityUtils;
import util2.CrashHandler;
import util2.DialogUtils;


/**
 * The screen is left only by starting another activity: BaseActivity after login,
 * RegistrationActivity from the back and change-mobile controls, and InternetErrorActivity when a
 * request fails, the last without finishing this screen.
 */
public class VerificationActivity extends AppCompatActivity {
    /**
     * Created once per activity instance from RetrofitClient's shared client; every network method
     * below enqueues on it, and Retrofit on Android delivers the callbacks on the main thread, so
     * they may touch views and dialogs directly.
     */
    private final ApiInterface apiService = RetrofitClient.getClient()
            .create(ApiInterface.class);
    /**
     * The customer values are filled from the first login-details row in myBookingLogin,
     * loginStatus holds that call's status string, and the wallet values come from
     * verifyWalletAccount; custId is the id parsed in checkSocialLogin.
     */
    String customerName, customerEmail, customerMobile, loginStatus, walletStatus, walletMessage, walletId;
    int custId;
    private String socialUserName, socialMobile, socialPassword, socialUserEmail;
    /**
     * Status integers copied from server rows: verificationStatus picks the success or failure
     * dialog after a submit, registerStatus at or below 0 means the resend failed,
     * loginSuccessFlag equal to 1 means the social login succeeded, and loginCustomerId is the id
     * saved after a phone login.
     */
    private int loginSuccessFlag, verificationStatus, registerStatus, loginCustomerId;
    /**
     * Intent extras: loginMethodFlag "1" sends the post-verification login through
     * checkSocialLogin with socialId, and any other value sends it through myBookingLogin;
     * referrerCode is only forwarded in the resend request.
     */
    String referrerCode, loginMethodFlag, socialId;
    private String birthDate;
    AppPreferences sessionManager;
    /**
     * One field reused for every feedback and exit dialog; the click listeners call cancel on this
     * field, not on a local, so each closes whichever dialog was assigned most recently.
     */
    private Dialog dialog;
    private EditText verificationCodeInput, captchaInput;
    private Button resendButton, changeCaptchaButton, changeMobileButton, submitButton;
    private TextView captchaText, mobileNumberText, changeMobileText;
    private LinearLayout captchaLayout;
    /**
     * Registration data from the extras REG_NAME, REG_PHONE, REG_EMAIL, REG_GENDER and
     * REG_PASSWORD; phonePrefix and phoneSuffix are the first five and the remaining characters of
     * regPhone and are used only for display.
     */
    private String regName, regPhone, regEmail, regGender, regPassword, phoneSuffix, phonePrefix;
    /**
     * Passed to CrashHandler in onCreate.
     */
    String logTag = "Verification Activity";
    /**
     * Replaced on each showLoadingDialog call, so hideLoadingDialog dismisses only the latest
     * spinner; it is null until the first request starts.
     */
    private Dialog loadingDialog;
    /**
     * dialogTitle holds the verify-code status text; dialogMessage holds the resend or login
     * status text and is cleared before each resend.
     */
    private String dialogTitle, dialogMessage;
    Bundle intentExtras;

    /**
     * Sends the stored registration details again through ApplicationRegistration; the resend
     * button calls it. The first data row's status is parsed with Integer.parseInt, and a value of
     * 0 or below opens the failure dialog with the server's status text, while a positive value
     * shows nothing more. When the top-level status is not 1, a non-empty message appears in a
     * plain alert.
     */
    private void registerUser(RegistrationRequest registrationRequest) {
        showLoadingDialog(getString(R.string.Sendinguserinfo));
        Call<StatusMessageResponse> call = apiService.ApplicationRegistration(registrationRequest);
        call.enqueue(new Callback<StatusMessageResponse>() {
            @Override
            public void onFailure(Call<StatusMessageResponse> call2, Throwable th) {
                // The spinner is closed first, then InternetErrorActivity starts on top, leaving
                // this screen in the back stack so the user returns to the same inputs.
                hideLoadingDialog();
                Intent intent = new Intent(VerificationActivity.this, InternetErrorActivity.class);
                startActivity(intent);
            }

            @Override
            public void onResponse(Call<StatusMessageResponse> call2, Response<StatusMessageResponse> response) {
                hideLoadingDialog();
                // A non-2xx response or an empty body ends here with the spinner hidden and no
                // message.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        if (response.body().getData() != null && response.body().getData().size() > 0) {
                            dialogMessage = response.body().getData().get(0).getStatusMessage();
                            // Example: a row status of "0" gives registerStatus 0 and the failure
                            // dialog with the row's statusMessage; "1" gives 1 and the screen
                            // stays as it is. A non-numeric status makes parseInt throw inside the
                            // callback.
                            registerStatus = Integer.parseInt(response.body().getData().get(0).getStatus());
                            if (registerStatus <= 0) {
                                dialog = new Dialog(VerificationActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                // feedback_sent_dialog holds both a success and a fail animation;
                                // this path makes only the fail one visible.
                                dialog.setContentView(R.layout.feedback_sent_dialog);
                                dialog.setCancelable(false);
                                TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
                                LottieAnimationView fail = (LottieAnimationView) dialog.findViewById(R.id.animation_view_fail);
                                txtTitle.setText(dialogMessage);
                                fail.setVisibility(View.VISIBLE);
                                Button btnPositive = (Button) dialog.findViewById(R.id.btnPositive);
                                btnPositive.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.cancel();

                                    }
                                });
                                if (dialog.getWindow() != null) {
                                    // Full screen width and content height, set on the window
                                    // before it is shown.
                                    dialog.getWindow().setLayout((int) LinearLayout.LayoutParams.MATCH_PARENT, (int) LinearLayout.LayoutParams.WRAP_CONTENT);
                                    dialog.show();
                                }
                                dialog.show();
                            }
                        }
                    } else if (!response.body().getMessage().equals("")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(VerificationActivity.this);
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
        });
    }

    /**
     * Posts the typed code with regPhone and regEmail to ApplicationVerifyVerificationCode. The
     * first entry's status decides the dialog: nonzero shows the success animation and its OK
     * button goes on to log in, while zero shows the fail animation and OK only closes it, so the
     * user can retype the code. The login request is built from the reg* fields when OK is
     * pressed, not when the code is submitted.
     */
    private void verifyCode(VerificationRequest verificationRequest) {
        showLoadingDialog(getString(R.string.pdverify));
        Call<VerifyCodeResponse> call = apiService.ApplicationVerifyVerificationCode(verificationRequest);
        call.enqueue(new Callback<VerifyCodeResponse>() {
            @Override
            public void onFailure(Call<VerifyCodeResponse> call, Throwable th) {
                hideLoadingDialog();
                Intent intent = new Intent(VerificationActivity.this, InternetErrorActivity.class);
                startActivity(intent);
            }

            @Override
            public void onResponse(Call<VerifyCodeResponse> call, Response<VerifyCodeResponse> response) {
                hideLoadingDialog();
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        if (response.body().getData().getApplicationVerifyVerificationCode() != null && response.body().getData().getApplicationVerifyVerificationCode().size() > 0) {
                            // Example: status "1" parses to 1 and takes the success branch with
                            // the server's message as title; "0" parses to 0 and takes the failure
                            // branch below.
                            verificationStatus = Integer.parseInt(response.body().getData().getApplicationVerifyVerificationCode().get(0).getStatus());
                            dialogTitle = response.body().getData().getApplicationVerifyVerificationCode().get(0).getStatusMessage();
                            if (verificationStatus != 0) {
                                dialog = new Dialog(VerificationActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.feedback_sent_dialog);
                                dialog.setCancelable(false);
                                TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
                                LottieAnimationView successIcon = (LottieAnimationView) dialog.findViewById(R.id.animation_view_success);
                                LottieAnimationView failIcon = (LottieAnimationView) dialog.findViewById(R.id.animation_view_fail);
                                txtTitle.setText(dialogTitle);
                                if (verificationStatus != 0) {
                                    successIcon.setVisibility(View.VISIBLE);
                                    failIcon.setVisibility(View.GONE);
                                } else {
                                    successIcon.setVisibility(View.GONE);
                                    failIcon.setVisibility(View.VISIBLE);
                                }
                                Button btnPositive = (Button) dialog.findViewById(R.id.btnPositive);
                                btnPositive.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.cancel();
                                        // loginMethodFlag comes straight from the Intent extras
                                        // and is compared with equals, so it must be non-null when
                                        // this button is pressed.
                                        if (loginMethodFlag.equals("1")) {
                                            // Social path: regPhone fills two positions and
                                            // socialId identifies the social account; the device
                                            // details come from sessionManager as in every other
                                            // request here.
                                            BookingRegisterRequest bookingRegisterRequest = new BookingRegisterRequest(2, regEmail, regGender, regPhone, regName, regPassword, regPhone, socialId,
                                                    sessionManager.getAndroidId(),sessionManager.getAppOsVer(), String.valueOf(sessionManager.getUserId()), "orangetravels", 
                                                    sessionManager.getVersionName(), sessionManager.getAppVersionCode(),2, AppConstants.API_KEY);
                                            checkSocialLogin(bookingRegisterRequest);
                                        } else {
                                            // Phone-and-password path, using the credentials the
                                            // user just registered with.
                                            LoginRequest loginRequest = new LoginRequest(regPhone, regPassword,
                                                    sessionManager.getAndroidId(), sessionManager.getAppOsVer(),
                                                    String.valueOf(sessionManager.getUserId()), "orangetravels", 
                                                    sessionManager.getVersionName(), sessionManager.getAppVersionCode(),
                                                    2, AppConstants.API_KEY);
                                            myBookingLogin(loginRequest);
                                        }


                                    }
                                });
                                if (dialog.getWindow() != null) {
                                    dialog.getWindow().setLayout((int) LinearLayout.LayoutParams.MATCH_PARENT, (int) LinearLayout.LayoutParams.WRAP_CONTENT);
                                    dialog.show();
                                }
                                dialog.show();
                            } else {
                                dialog = new Dialog(VerificationActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.feedback_sent_dialog);
                                dialog.setCancelable(false);
                                TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
                                LottieAnimationView successIcon = (LottieAnimationView) dialog.findViewById(R.id.animation_view_success);
                                LottieAnimationView failIcon = (LottieAnimationView) dialog.findViewById(R.id.animation_view_fail);
                                txtTitle.setText(dialogTitle);
                                if (verificationStatus != 0) {
                                    successIcon.setVisibility(View.VISIBLE);
                                    failIcon.setVisibility(View.GONE);
                                } else {
                                    successIcon.setVisibility(View.GONE);
                                    failIcon.setVisibility(View.VISIBLE);
                                }
                                Button btnPositive = (Button) dialog.findViewById(R.id.btnPositive);
                                btnPositive.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.cancel();

                                    }
                                });
                                if (dialog.getWindow() != null) {
                                    dialog.getWindow().setLayout((int) LinearLayout.LayoutParams.MATCH_PARENT, (int) LinearLayout.LayoutParams.WRAP_CONTENT);
                                    dialog.show();
                                }
                                dialog.show();
                            }
                        }
                    } else {
                        // When the top-level status is not 1, the server message is shown whatever
                        // its content, unlike registerUser, which skips empty messages.
                        AlertDialog.Builder builder = new AlertDialog.Builder(VerificationActivity.this);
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
        });
    }

    /**
     * Asks CheckSocialLogin for the customer record. When the first row's status is 1, that row's
     * name, mobile, email, id and password are saved to AppPreferences, login is flagged, and
     * BaseActivity becomes the root of a new task. Any other row status shows an alert with the
     * current dialogMessage text and keeps the user on this screen.
     */
    private void checkSocialLogin(BookingRegisterRequest bookingRegisterRequest) {
        showLoadingDialog("Loading....");
        Call<CustomerListResponse> call = apiService.CheckSocialLogin(bookingRegisterRequest);
        call.enqueue(new Callback<CustomerListResponse>() {
            @Override
            public void onFailure(Call<CustomerListResponse> call, Throwable th) {
                hideLoadingDialog();
                Intent intent = new Intent(VerificationActivity.this, InternetErrorActivity.class);
                startActivity(intent);
            }

            @Override
            public void onResponse(Call<CustomerListResponse> call, Response<CustomerListResponse> response) {
                hideLoadingDialog();
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        if (response.body().getData() != null && response.body().getData().size() > 0) {
                            socialMobile = response.body().getData().get(0).getCustMobile();
                            socialPassword = response.body().getData().get(0).getPassword();
                            socialUserEmail = response.body().getData().get(0).getCustEmail();
                            socialUserName = response.body().getData().get(0).getCustName();
                            // The id arrives as a string and must be numeric, or parseInt throws
                            // inside the callback.
                            custId = Integer.parseInt(response.body().getData().get(0).getCustId());
                            loginSuccessFlag = response.body().getData().get(0).getStatus();
                            if (loginSuccessFlag == 1) {
                                // The three trailing empty strings are stored as given, so only
                                // name, mobile and email are filled here.
                                sessionManager.saveRegistrationDetails(true, socialUserName, socialMobile, socialUserEmail, "", "", "");
                                sessionManager.setUserId(custId);
                                sessionManager.setUserPassword(socialPassword);
                                sessionManager.setIsLogin(true);
                                Intent intent = new Intent(VerificationActivity.this, BaseActivity.class);
                                // NEW_TASK combined with CLEAR_TASK removes every activity in the
                                // task, so back cannot return to verification or registration
                                // after login.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            } else {

                                // login failed
                                AlertDialog.Builder builder = new AlertDialog.Builder(VerificationActivity.this);
                                builder.setMessage(dialogMessage).setTitle(getString(R.string.alert))
                                        .setCancelable(false)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });
                                AlertDialog alert = builder.create();
                                // The positive button's colour is set in onShow because getButton
                                // returns the button only once the dialog's views exist, which
                                // happens when it is shown.
                                alert.setOnShowListener(new DialogInterface.OnShowListener() {
                                    @Override
                                    public void onShow(DialogInterface arg0) {
                                        alert.getButton(AlertDialog.BUTTON_POSITIVE)
                                                .setTextColor(getResources()
                                                        .getColor(R.color.colorPrimary));
                                    }
                                });
                                alert.show();
                            }
                        }
                    } else if (!response.body().getMessage().equals("")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(VerificationActivity.this);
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
        });

    }

    /**
     * Checks the wallet account of the customer who just logged in. The flag only controls whether
     * a new spinner appears; myBookingLogin passes false after hiding its own, and
     * hideLoadingDialog then finds nothing showing. A wallet status of "1" stores the wallet id
     * and opens BaseActivity at once, while any other row status opens it only after the user
     * acknowledges walletMessage, so both paths end at the same screen.
     */
    private void verifyWalletAccount(CustomerRequest customerRequest, boolean isWalletAmountRefresh) {
        if (isWalletAmountRefresh) {
            showLoadingDialog("Loading....");
        }

        Call<WalletSmsResponse> call = apiService.GetVerifyWalletAccount(customerRequest);
        call.enqueue(new Callback<WalletSmsResponse>() {
            @Override
            public void onFailure(Call<WalletSmsResponse> call, Throwable th) {
                hideLoadingDialog();
                Intent intent = new Intent(VerificationActivity.this, InternetErrorActivity.class);
                startActivity(intent);
            }

            @Override
            public void onResponse(Call<WalletSmsResponse> call, Response<WalletSmsResponse> response) {
                hideLoadingDialog();
                if (response.isSuccessful() && response.body() != null) {

                    if (response.body().getStatus() == 1) {
                        if (response.body().getData() != null && response.body().getData().size() > 0) {
                            // String.valueOf turns the numeric status into text, so 1 becomes "1"
                            // for the case-insensitive check below; the wallet id is converted the
                            // same way before saving.
                            walletStatus = String.valueOf(response.body().getData().get(0).getStatus());
                            walletMessage = response.body().getData().get(0).getStatusMessage();
                            walletId = String.valueOf(response.body().getData().get(0).getPassWalletID());
                            if (walletStatus.equalsIgnoreCase("1")) {
                                sessionManager.setPassWalletId(walletId);
                                Intent intent = new Intent(VerificationActivity.this, BaseActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                                ActivityUtils.animateForward(VerificationActivity.this);
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(VerificationActivity.this);
                                builder.setMessage(walletMessage).setTitle("Wallet Verification")
                                        .setCancelable(false)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();

                                                // Started from the application context, which
                                                // Android allows here because FLAG_ACTIVITY_NEW_TASK
                                                // is set.
                                                Intent intent = new Intent(getApplicationContext(), BaseActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                startActivity(intent);
                                                finish();
                                                ActivityUtils.animateForward(VerificationActivity.this);
                                            }
                                        });

                                AlertDialog alert = builder.create();
                                alert.show();
                            }
                        }
                    } else {
                        // When the top-level status is not 1, the user stays on this screen,
                        // already marked as logged in by myBookingLogin.
                        AlertDialog.Builder builder = new AlertDialog.Builder(VerificationActivity.this);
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
        });

    }

    /**
     * Logs in with regPhone and regPassword. The first status-message row supplies loginStatus and
     * dialogMessage. When loginStatus is "1" and login details exist, the first detail row is
     * saved to AppPreferences with the password held locally, and a CustomerRequest built from
     * those values goes to verifyWalletAccount. Otherwise the failure dialog shows dialogMessage.
     */
    private void myBookingLogin(LoginRequest loginRequest) {
        showLoadingDialog("Loading....");
        Call<LoginResponse> call = apiService.MyBookingLogin(loginRequest);
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onFailure(Call<LoginResponse> call, Throwable th) {
                hideLoadingDialog();
                Intent intent = new Intent(VerificationActivity.this, InternetErrorActivity.class);
                // Of the five failure paths, only this one tags the error screen with a caller
                // extra.
                intent.putExtra("caller", "AboutUsActivity");
                startActivity(intent);
            }

            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {

                hideLoadingDialog();
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus() == 1) {

                        if (response.body().getData().getStatusMessage() != null && response.body().getData().getStatusMessage().size() > 0) {
                            loginStatus = response.body().getData().getStatusMessage().get(0).getStatus();
                            dialogMessage = response.body().getData().getStatusMessage().get(0).getStatusMessage();
                        }
                        // Both conditions are required, so a status of "1" with no login details
                        // still leads to the failure dialog.
                        if (loginStatus.equals("1")
                                && response.body().getData().getLoginDetails() != null && response.body().getData().getLoginDetails().size() > 0) {

                            customerEmail = response.body().getData().getLoginDetails().get(0).getCustEmail();
                            customerMobile = response.body().getData().getLoginDetails().get(0).getCustMobile();
                            customerName = response.body().getData().getLoginDetails().get(0).getCustName();
                            loginCustomerId = response.body().getData().getLoginDetails().get(0).getCustID();

                            sessionManager.saveRegistrationDetails(true, customerName, customerMobile, customerEmail, "", "", "");
                            sessionManager.setUserId(loginCustomerId);
                            // The password saved is the one from the Intent extras, not a value
                            // from the response.
                            sessionManager.setUserPassword(regPassword);
                            sessionManager.setIsLogin(true);
                            // customerMobile fills two positions, in the same way regPhone is
                            // passed twice in the other requests.
                            CustomerRequest customerRequest = new CustomerRequest(loginCustomerId, customerName, customerEmail, customerMobile, customerMobile, regPassword,
                                    sessionManager.getAndroidId(), sessionManager.getAppOsVer(),
                                    String.valueOf(sessionManager.getUserId()), "orangetravels", 
                                    sessionManager.getVersionName(), sessionManager.getAppVersionCode(), 2, AppConstants.API_KEY);
                            // false, because this callback has just hidden its own spinner and no
                            // second one is wanted.
                            verifyWalletAccount(customerRequest, false);

                        } else {
                            dialog = new Dialog(VerificationActivity.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.feedback_sent_dialog);
                            dialog.setCancelable(false);
                            TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
                            LottieAnimationView fail = (LottieAnimationView) dialog.findViewById(R.id.animation_view_fail);
                            LottieAnimationView success = (LottieAnimationView) dialog.findViewById(R.id.animation_view_success);
                            // dialogMessage is the status text read above, shown with the fail
                            // animation and the success animation hidden.
                            txtTitle.setText(dialogMessage);

                            fail.setVisibility(View.VISIBLE);
                            success.setVisibility(View.GONE);
                            Button btnPositive = (Button) dialog.findViewById(R.id.btnPositive);
                            btnPositive.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.cancel();

                                }
                            });
                            if (dialog.getWindow() != null) {
                                dialog.getWindow().setLayout((int) LinearLayout.LayoutParams.MATCH_PARENT, (int) LinearLayout.LayoutParams.WRAP_CONTENT);
                                dialog.show();
                            }
                            dialog.show();

                        }
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(VerificationActivity.this);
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
        });

    }

    /**
     * Dismisses the latest spinner unless the activity is finishing. loadingDialog must already
     * exist: each request method calls showLoadingDialog before enqueuing, and verifyWalletAccount
     * with false depends on the earlier call from myBookingLogin.
     */
    public void hideLoadingDialog() {
        if (!isFinishing()) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }

    }

    /**
     * Builds a new spinner dialog for each request, with the given message, a transparent
     * background and a wrap-content window, and keeps it in loadingDialog. It is shown only when
     * the window exists, and any exception during setup is printed and swallowed, so a request
     * still goes out without a visible spinner.
     */
    public void showLoadingDialog(String message) {
        try {
            loadingDialog = new Dialog(this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so back presses and outside taps cannot close it; only
            // hideLoadingDialog does.
            loadingDialog.setCancelable(false);
            loadingDialog.setContentView(R.layout.loading_dialog);
            TextView txtMessage = (TextView) loadingDialog.findViewById(R.id.txt_message_title);
            txtMessage.setText(message);
            if (loadingDialog.getWindow() != null) {
                loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                loadingDialog.getWindow().setLayout((int) LinearLayout.LayoutParams.WRAP_CONTENT, (int) LinearLayout.LayoutParams.WRAP_CONTENT);
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces the default back behaviour with a confirmation dialog; super is never called, so
     * the activity closes only when the user confirms. Confirming opens RegistrationActivity and
     * finishes this screen, and declining only closes the dialog.
     */
    @Override
    public void onBackPressed() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.exitdialog);
        dialog.setCancelable(false);
        Button btnPositive = (Button) dialog.findViewById(R.id.btnPositive);
        Button btnNegative = (Button) dialog.findViewById(R.id.btnNegative);
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                Intent intent = new Intent(VerificationActivity.this, RegistrationActivity.class);
                startActivity(intent);
                finish();
                try {
                    // Errors from the transition animation are ignored, so they cannot undo the
                    // navigation that has already started.
                    ActivityUtils.animateBack(VerificationActivity.this);
                } catch (Exception e) {
                }
            }
        });
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();

            }
        });
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);
        // Sets the process-wide default handler for uncaught exceptions and replaces any earlier
        // one each time this activity is created.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, logTag));
        sessionManager = new AppPreferences(this);
        verificationCodeInput = (EditText) findViewById(R.id.et_VarificationCode);
        captchaText = (TextView) findViewById(R.id.tv_captcha);
        captchaInput = (EditText) findViewById(R.id.et_captcha);
        resendButton = (Button) findViewById(R.id.btn_Resend);
        changeCaptchaButton = (Button) findViewById(R.id.tv_click);
        mobileNumberText = (TextView) findViewById(R.id.tv_mob_num);
        changeMobileButton = (Button) findViewById(R.id.tv_click_mo);
        changeMobileText = (TextView) findViewById(R.id.tv_change_mobile);
        submitButton = (Button) findViewById(R.id.btn_Submit);
        captchaLayout = (LinearLayout) findViewById(R.id.et_ll_captcha);

        // The toolbar back icon builds the same exit confirmation as onBackPressed, with the same
        // two outcomes.
        ImageView backIcon = (ImageView) findViewById(R.id.img_action_back);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = new Dialog(VerificationActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.exitdialog);
                dialog.setCancelable(false);
                Button btnPositive = (Button) dialog.findViewById(R.id.btnPositive);
                Button btnNegative = (Button) dialog.findViewById(R.id.btnNegative);
                btnPositive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        Intent intent = new Intent(VerificationActivity.this, RegistrationActivity.class);
                        startActivity(intent);
                        finish();
                        try {
                            ActivityUtils.animateBack(VerificationActivity.this);
                        } catch (Exception e) {
                        }

                    }
                });
                btnNegative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();

                    }
                });
                dialog.show();
            }
        });

        TextView title = (TextView) findViewById(R.id.txt_toolbar_title);
        title.setText(getString(R.string.UserVerification));

        Bundle extras = getIntent().getExtras();
        // Kept in a field as well; when the activity starts without extras, every reg* field stays
        // null and later requests carry nulls.
        intentExtras = extras;
        if (extras != null) {
            regName = extras.getString("REG_NAME");
            regPhone = intentExtras.getString("REG_PHONE");
            regEmail = intentExtras.getString("REG_EMAIL");
            regGender = intentExtras.getString("REG_GENDER");
            regPassword = intentExtras.getString("REG_PASSWORD");

            referrerCode = intentExtras.getString("ReferrerCode");
            birthDate = intentExtras.getString("BirthDate");
            loginMethodFlag = intentExtras.getString("FlagForLoginMethod");
            socialId = intentExtras.getString("SocialId");

            // regPhone needs at least five characters for substring(0, 5), or it throws; for
            // example "1234567890" displays as "+91 12345 67890". The country prefix is added only
            // to the displayed text, not to requests.
            if (regPhone != null && regPhone.length() > 0) {
                phonePrefix = regPhone.substring(0, 5);
                phoneSuffix = regPhone.substring(5);
                mobileNumberText.setText("+91 " + phonePrefix + " " + phoneSuffix);
            }
        }


        // Shows the captcha row and resend button, hides the change-mobile controls, and puts a
        // fresh code in captchaText, which the resend button later compares against.
        changeCaptchaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                captchaText.setVisibility(View.VISIBLE);
                captchaLayout.setVisibility(View.VISIBLE);
                resendButton.setVisibility(View.VISIBLE);
                changeCaptchaButton.setVisibility(View.GONE);
                changeMobileButton.setVisibility(View.GONE);
                changeMobileText.setVisibility(View.GONE);
                // making characters array
                char[] chars = "abcdefghjkmnpqrstuvwxyz123456789".toCharArray();
                StringBuilder cap = new StringBuilder();
                // A new Random is created on each click and is used only to pick the five
                // characters.
                Random rand = new Random();
                for (int i = 0; i < 5; i++) {
                    cap.append(chars[rand.nextInt(chars.length)]);
                }
                String captcha = cap.toString();
                captchaText.setText(captcha);

            }
        });

        // Tapping the captcha text regenerates it with the same steps as changeCaptchaButton, so
        // the user can ask for a new code.
        captchaText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                captchaText.setVisibility(View.VISIBLE);
                captchaLayout.setVisibility(View.VISIBLE);
                resendButton.setVisibility(View.VISIBLE);
                changeCaptchaButton.setVisibility(View.GONE);
                changeMobileButton.setVisibility(View.GONE);
                changeMobileText.setVisibility(View.GONE);
                // making characters array
                char[] chars = "abcdefghjkmnpqrstuvwxyz123456789".toCharArray();
                StringBuilder cap = new StringBuilder();
                Random rand = new Random();
                for (int i = 0; i < 5; i++) {
                    cap.append(chars[rand.nextInt(chars.length)]);
                }
                String captcha = cap.toString();
                captchaText.setText(captcha);

            }
        });

        // Starts registration again as the root of a new task so a different number can be
        // entered; this screen and everything below it are cleared.
        changeMobileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(VerificationActivity.this, RegistrationActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();

                try {
                    ActivityUtils.animateRestart(VerificationActivity.this);
                } catch (Exception e) {
                }
            }
        });

        // The comparison is exact and case-sensitive, so captcha "ab3kz" rejects input "AB3KZ". On
        // a match the same registration request is sent again and the captcha controls fold back
        // into the change-mobile view; on a mismatch an error message appears and the shown
        // captcha stays unchanged. The input box is cleared in both cases.
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String captchaText1 = VerificationActivity.this.captchaText.getText().toString();
                String captchaInput1 = VerificationActivity.this.captchaInput.getText().toString();
                if (captchaText1.equals(captchaInput1)) {
                    // Cleared before registerUser fills it from the response.
                    dialogMessage = "";
                    // regPhone fills two positions, and referrerCode and birthDate are passed on
                    // from the Intent extras.
                    RegistrationRequest registrationRequest = new RegistrationRequest(regName, regEmail, regGender, regPhone, regPhone, regPassword, referrerCode, birthDate,sessionManager.getAndroidId(),
                            sessionManager.getAppOsVer(),String.valueOf(sessionManager.getUserId()),"orangetravels",sessionManager.getVersionName(), sessionManager.getAppVersionCode(),
                            2, AppConstants.API_KEY);
                    registerUser(registrationRequest);
                    changeMobileButton.setVisibility(View.VISIBLE);
                    changeMobileText.setVisibility(View.VISIBLE);
                    changeCaptchaButton.setVisibility(View.VISIBLE);
                    captchaText.setVisibility(View.GONE);
                    captchaLayout.setVisibility(View.GONE);
                    resendButton.setVisibility(View.GONE);
                    VerificationActivity.this.captchaInput.setText("");
                } else if (!captchaText1.equals(captchaInput1) || captchaText1.equals(null)) {
                    DialogUtils.showMessage(VerificationActivity.this, getString(R.string.ValidCaptchacode));
                    VerificationActivity.this.captchaInput.setText("");
                }
            }
        });

        // Nothing is sent for blank input. The check trims the text, but the request carries it
        // exactly as typed, including any surrounding spaces.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (verificationCodeInput.getText().toString().trim().length() > 0) {
                    dialogTitle = "";
                    // Reset before each request; if the response has no status entries, these
                    // values stay as set here.
                    verificationStatus = 0;
                    VerificationRequest verificationRequest = new VerificationRequest(verificationCodeInput.getText().toString(), regPhone, regEmail, sessionManager.getAndroidId(),
                            sessionManager.getAppOsVer(),String.valueOf(sessionManager.getUserId()),"orangetravels", sessionManager.getVersionName(),
                            sessionManager.getAppVersionCode(), 2, AppConstants.API_KEY);
                    verifyCode(verificationRequest);
                } else {
                    // A blank code shows a prompt and sends no request.
                    DialogUtils.showMessage(VerificationActivity.this, getString(R.string.VerificationCode));
                }
            }
        });
    }
}
