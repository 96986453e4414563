/*
 * Runs a sign-in screen that takes a mobile number and sends the user either to an
 * existing-customer login or to the start of registration. Tapping the generate button checks the
 * number and calls requestOtpLogin. Its reply fills the fragment's string fields with the first
 * customer record and a status flag, and that flag decides whether showLoginOtpDialog opens or
 * requestOtpRegistration is called next. The login dialog compares the typed code with the code
 * kept from the reply and then calls verifyWalletAccount, which saves the kept fields to
 * AppPreferences and opens the home screen. The registration dialog compares against the
 * registration code instead and opens the registration screen.
 */
package app.auth.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.activity.BaseActivity;
import com.pelvemex.mba.orangetravels.activity.InternetErrorActivity;
import com.pelvemex.mba.orangetravels.activity.LoginActivity;
import com.pelvemex.mba.orangetravels.activity.RegistrationActivity;
import com.pelvemex.mba.orangetravels.api.ApiInterface;
import com.pelvemex.mba.orangetravels.response.CustomerDetailsResponse;
import com.pelvemex.mba.orangetravels.response.CustomerLookupResponse;
import com.pelvemex.mba.orangetravels.response.WalletSmsResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.request.CustMobileRequest;
import app.request.CustMobileSessionRequest;
import app.request.CustomerRequest;
import app.booking.session.AppPreferences;
import network.RetrofitClient;
import config.AppConstants;
import util2.ActivityUtils;
import util2.CrashHandler;

/**
 * Keeps the state of one sign-in attempt across asynchronous callbacks: fields written by one
 * server reply are read later by the dialogs and by the next request, so the order requestOtpLogin
 * → dialog → verifyWalletAccount matters.
 */
public class SignWithOtpFragment extends Fragment {

    private Context context;

    /**
     * Built once per fragment instance from the shared Retrofit client; the three server calls in
     * this class all go through it.
     */
    private final ApiInterface apiService = RetrofitClient.getClient().create(ApiInterface.class);
    private AppPreferences sessionManager;
    private Button signInWithPasswordButton, generateOtpButton;
    private EditText mobileInput;
    /**
     * Replaced on every showLoadingDialog call, so hideLoadingDialog only ever affects the most
     * recent one, and showLoadingDialog must have run before any callback hides it.
     */
    private Dialog loadingDialog;

    /**
     * Filled from server replies and never cleared in this class, so a value from an earlier reply
     * survives when a later reply lacks that part; each stays null until its first reply sets it.
     */
    private String passWalletId, userPassword, accountId, userEmail, userName, userMobile, mobileStatusText, userPhone,
            statusMessage, otpReference, verifiedFlag, registrationOtp, signUpStatus, signUpMessage,
            loginOtpCode, registeredFlag, profilePhoto, userGender, secondaryEmail, userDob;

    /**
     * GST fields are copied from the first login detail record as text and written to the session
     * only after wallet verification succeeds.
     */
    private String gstName;
    private String gstNumber;
    private String gstStateId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout, finds the controls and wires the two buttons; no request is sent
        // until the user taps generate.
        View view = inflater.inflate(R.layout.fragment_sign_with_ot, container, false);
        context = getContext();
        //Set Crash Handler
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(context, "SignWithOTPFragment"));
        sessionManager = new AppPreferences(context);
        signInWithPasswordButton = view.findViewById(R.id.btn_signin_with_password);
        generateOtpButton = view.findViewById(R.id.btn_generate_otp);
        mobileInput = view.findViewById(R.id.edt_mobile);
        // Opens the password login screen on top of the current one without finishing it, so back
        // returns here.
        signInWithPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, LoginActivity.class);
                startActivity(intent);
            }
        });

        ImageView image = (ImageView) view.findViewById(R.id.img_action_back);
        TextView txtToolbarTitle = view.findViewById(R.id.txt_toolbar_title);
        txtToolbarTitle.setText("Sign In");

        generateOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Blank or whitespace-only input fails this test and gets the "Enter Mobile
                // Number" toast.
                if (!mobileInput.getText().toString().trim().equals("") && mobileInput.getText().toString().trim().length() > 0) {

                    // The test is on trimmed length alone: a 9-character entry shows the toast,
                    // while 10 or more characters go to the server unchanged.
                    if (mobileInput.getText().toString().trim().length() < 10) {
                        Toast.makeText(context, "Enter Valid Mobile number", Toast.LENGTH_SHORT).show();
                    } else {

                        // The request carries the trimmed number plus device and app identifiers
                        // read from AppPreferences and the API key; the resend button builds the
                        // same request again.
                        CustMobileRequest requestModel = new CustMobileRequest(mobileInput.getText().toString().trim(),
                                sessionManager.getAndroidId(), sessionManager.getAppOsVer(),
                                String.valueOf(sessionManager.getUserId()), "orangetravels", sessionManager.getVersionName(),
                                sessionManager.getAppVersionCode(), 2, AppConstants.API_KEY);
                        requestOtpLogin(requestModel);

                    }

                } else {
                    Toast.makeText(context, "Enter Mobile Number", Toast.LENGTH_SHORT).show();

                }


            }
        });
        return view;
    }

    /**
     * Asks the server whether the number belongs to a customer. On status 1 it copies the first
     * status entry and the first detail record into fields, then routes: a flag of "1" opens the
     * login code dialog, while any other flag, or none, starts registration with the same number.
     * A non-1 status shows the server message in an alert, and a network failure opens the
     * internet error screen.
     */
    private void requestOtpLogin(CustMobileRequest custMobileRequest) {
        showLoadingDialog("Loading....");
        apiService.OTPBaseLogin(custMobileRequest).enqueue(new Callback<CustomerDetailsResponse>() {
            @Override
            public void onResponse(Call<CustomerDetailsResponse> call, Response<CustomerDetailsResponse> response) {
                // Hidden before any branch runs because requestOtpRegistration shows its own
                // loader and overwrites loadingDialog; if this one were still open, nothing would
                // be left pointing at it to dismiss it.
                hideLoadingDialog();
                // An unsuccessful HTTP status or an empty body does nothing beyond closing the
                // loader, so the user stays on the number screen.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        // Only the first status entry is read; any further entries are ignored.
                        if (response.body().getData().getStatusMessage() != null && response.body().getData().getStatusMessage().size() > 0) {
                            registeredFlag = response.body().getData().getStatusMessage().get(0).getStatus();
                            mobileStatusText = response.body().getData().getStatusMessage().get(0).getStatusMessage();
                        }
                        // Only the first detail record is used; if the list is null or empty, the
                        // customer fields keep whatever an earlier reply left in them.
                        if (response.body().getData().getGetDetails() != null && response.body().getData().getGetDetails().size() > 0) {
                            loginOtpCode = response.body().getData().getGetDetails().get(0).getVerificationCode();
                            accountId = String.valueOf(response.body().getData().getGetDetails().get(0).getCustID());
                            userEmail = response.body().getData().getGetDetails().get(0).getCustEmail();
                            userName = response.body().getData().getGetDetails().get(0).getCustName();
                            userMobile = response.body().getData().getGetDetails().get(0).getCustMobile();
                            secondaryEmail = response.body().getData().getGetDetails().get(0).getSecondaryEmailID();
                            userDob = response.body().getData().getGetDetails().get(0).getCustBOD();
                            userPhone = response.body().getData().getGetDetails().get(0).getCustPhone();
                            userPassword = response.body().getData().getGetDetails().get(0).getCustPassword();
                            userGender = response.body().getData().getGetDetails().get(0).getCustGender();
                            profilePhoto = response.body().getData().getGetDetails().get(0).getProfilePhoto();
                            gstStateId= String.valueOf(response.body().getData().getGetDetails().get(0).getGSTStateID());
                            gstName = String.valueOf(response.body().getData().getGetDetails().get(0).getGSTCompanyName());
                            gstNumber = String.valueOf(response.body().getData().getGetDetails().get(0).getGSTRegistrationNo());

                        }

                        // A null or empty flag is handled the same as a non-registered number: a
                        // reply with no status list and no earlier value leads to registration.
                        if (registeredFlag != null && !registeredFlag.equals("")) {

                            if (registeredFlag.equals("1")) {
                                //Registered User
                                showLoginOtpDialog(context);

                            } else {
                                //Non Registered User
                                CustMobileSessionRequest custMobileSessionRequest = new CustMobileSessionRequest(mobileInput.getText().toString().trim(),
                                        sessionManager.getAndroidId(), sessionManager.getAppOsVer(),
                                        String.valueOf(sessionManager.getUserId()),  "orangetravels", sessionManager.getVersionName(),
                                        sessionManager.getAppVersionCode(), 2, AppConstants.API_KEY);
                                requestOtpRegistration(custMobileSessionRequest);

                            }

                        } else {
                            // Non Registered User
                            CustMobileSessionRequest custMobileSessionRequest = new CustMobileSessionRequest(mobileInput.getText().toString().trim(),
                                    sessionManager.getAndroidId(), sessionManager.getAppOsVer(),
                                    String.valueOf(sessionManager.getUserId()),  "orangetravels", sessionManager.getVersionName(),
                                    sessionManager.getAppVersionCode(), 2, AppConstants.API_KEY);
                            requestOtpRegistration(custMobileSessionRequest);

                        }


                    } else {
                        // For a non-1 status the server's own message is shown in a dialog that
                        // only its OK button can close.
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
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
            public void onFailure(Call<CustomerDetailsResponse> call, Throwable t) {
                if (!isAdded()) return; // the screen was left before the reply
                hideLoadingDialog();
                // The isAdded guard above matters here because a fragment that is no longer
                // attached cannot start an activity.
                Intent intent = new Intent(context, InternetErrorActivity.class);
                startActivity(intent);

            }
        });

    }

    /**
     * Sends the number to the registration endpoint. On status 1 it reads the first status entry
     * and the first detail record, which carries the registration code. A status of "1" then opens
     * the registration code dialog; anything else shows an alert with the server message, or "No
     * Data Found." when that message is blank.
     */
    private void requestOtpRegistration(CustMobileSessionRequest custMobileSessionRequest) {

        showLoadingDialog("Loading....");
        apiService.OTPBaseRegistration(custMobileSessionRequest).enqueue(new Callback<CustomerLookupResponse>() {
            @Override
            public void onResponse(Call<CustomerLookupResponse> call, Response<CustomerLookupResponse> response) {
                if (!isAdded()) return; // the screen was left before the reply
                hideLoadingDialog();
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        if (response.body().getData().getStatusMessage() != null && response.body().getData().getStatusMessage().size() > 0) {
                            // The detail list is not size-checked, so a missing or empty list
                            // throws here and is only logged; signUpStatus and signUpMessage are
                            // assigned before those lines, so they still decide the branch below.
                            try {
                                signUpStatus = response.body().getData().getStatusMessage().get(0).getStatus();
                                signUpMessage = response.body().getData().getStatusMessage().get(0).getStatusMessage();
                                registrationOtp = response.body().getData().getGetDetails().get(0).getVerificationCode();
                                otpReference = response.body().getData().getGetDetails().get(0).getCustMobile();

                            } catch (Exception e) {
                                Log.e("TAG", "SignWithOTPResponse: " + e.getMessage());
                            }
                        }


                        // A missing status goes to the same alert as a non-1 status; the two alert
                        // blocks below build identical dialogs.
                        if (signUpStatus != null && !signUpStatus.equals("")) {

                            if (signUpStatus.equals("1")) {
                                showRegistrationOtpDialog(context);
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                String message;
                                // A null or whitespace-only server message is replaced by the
                                // fallback text.
                                if (signUpMessage != null && !signUpMessage.trim().isEmpty()) {
                                    message = signUpMessage;
                                } else {
                                    message = "No Data Found.";
                                }
                                builder.setMessage(message)
                                        .setTitle("Alert!!..")
                                        .setCancelable(false)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {

                                                dialog.cancel();

                                            }
                                        });
                                final AlertDialog alert = builder.create();
                                // The button colour is set in the show listener because an
                                // AlertDialog only has its buttons once it is shown.
                                alert.setOnShowListener(new DialogInterface.OnShowListener() {
                                    public void onShow(DialogInterface arg0) {
                                        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                                    }
                                });
                                alert.show();
                            }

                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            String message;
                            if (signUpMessage != null && !signUpMessage.trim().isEmpty()) {
                                message = signUpMessage;
                            } else {
                                message = "No Data Found.";
                            }
                            builder.setMessage(message)
                                    .setTitle("Alert!!..")
                                    .setCancelable(false)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {

                                            dialog.cancel();

                                        }
                                    });
                            final AlertDialog alert = builder.create();
                            alert.setOnShowListener(new DialogInterface.OnShowListener() {
                                public void onShow(DialogInterface arg0) {
                                    alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                                }
                            });
                            alert.show();

                        }
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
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
            public void onFailure(Call<CustomerLookupResponse> call, Throwable t) {
                if (!isAdded()) return; // the screen was left before the reply
                hideLoadingDialog();
                Intent intent = new Intent(context, InternetErrorActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Builds the code entry dialog for an existing customer. Resend repeats the login request, and
     * submit compares the typed code with loginOtpCode before calling verifyWalletAccount. The
     * parameter context shadows the field. Any exception while building the dialog is caught and
     * ignored, in which case no dialog appears.
     */
    private void showLoginOtpDialog(Context context) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.dialog_otp_base_registration_verification);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            final Button submitButton = (Button) dialog.findViewById(R.id.btn_submit);
            final EditText otpInput = (EditText) dialog.findViewById(R.id.edt_otp);
            TextView mobileNumbertext = dialog.findViewById(R.id.txt_mobile_number);
            // Shows the number as it is currently typed in the main field, not the number returned
            // by the server.
            mobileNumbertext.setText(mobileInput.getText().toString().trim());

            ImageView imgClose = (ImageView) dialog.findViewById(R.id.img_close);
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        // The window token is null once the field is detached, so it is checked
                        // before asking to hide the keyboard.
                        if (otpInput.getWindowToken() != null) {
                            mgr.hideSoftInputFromWindow(otpInput.getWindowToken(), 0);
                        }

                    } catch (Exception e) {
                    }
                    dialog.cancel();
                }
            });

            Button resendOtpButton = (Button) dialog.findViewById(R.id.btn_resend_otp);
            resendOtpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This dialog is dismissed before the request is repeated, because a
                    // successful reply builds a fresh login dialog and overwrites loginOtpCode.
                    dialog.dismiss();
                    CustMobileRequest requestModel = new CustMobileRequest(mobileInput.getText().toString().trim(),
                            sessionManager.getAndroidId(), sessionManager.getAppOsVer(),
                            String.valueOf(sessionManager.getUserId()), "orangetravels", sessionManager.getVersionName(),
                            sessionManager.getAppVersionCode(), 2, AppConstants.API_KEY);
                    requestOtpLogin(requestModel);

                }
            });

            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!otpInput.getText().toString().trim().equals("") && otpInput.getText().toString().trim().length() > 0) {

                        // The trimmed input must equal loginOtpCode exactly: " 1234 " matches
                        // "1234", and if loginOtpCode is null every non-empty entry gets the
                        // "Enter Correct OTP" toast.
                        if (!otpInput.getText().toString().trim().equals(loginOtpCode)) {
                            Toast.makeText(context, "Enter Correct OTP", Toast.LENGTH_SHORT).show();
                        } else {
                            dialog.dismiss();
                            try {
                                InputMethodManager inputManager = (InputMethodManager)
                                        context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputManager.hideSoftInputFromWindow(otpInput.getWindowToken(), 0);
                            } catch (Exception ex) {

                            }
                            // This dialog is only opened from requestOtpLogin when registeredFlag
                            // is "1", so on that path the check passes.
                            if (registeredFlag.equals("1")) {
                                //Registered User: verify the wallet account and log in
                                CustomerRequest custMobileSessionRequest = new CustomerRequest(Integer.parseInt(accountId),
                                        userName, userEmail, userMobile, userMobile, userPassword, sessionManager.getAndroidId(),
                                        sessionManager.getAppOsVer(),
                                        String.valueOf(sessionManager.getUserId()), "orangetravels", sessionManager.getVersionName(),
                                        sessionManager.getAppVersionCode(),2, AppConstants.API_KEY);
                                verifyWalletAccount(custMobileSessionRequest, true);

                            }

                        }

                    } else {
                        Toast.makeText(context, "Enter OTP", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // The animation style is set before show so that it applies when the window first
            // appears.
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Confirms the customer's wallet account and, on success, turns the fields kept from the login
     * reply into a saved session. showDialog lets a caller skip the loader, but the callback hides
     * it either way, so a false value needs a loader opened earlier. The only call here passes
     * true.
     */
    private void verifyWalletAccount(CustomerRequest verificationRequest, boolean showDialog) {

        if (showDialog)
            showLoadingDialog("Loading....");
        apiService.GetVerifyWalletAccount(verificationRequest).enqueue(new Callback<WalletSmsResponse>() {
            @Override
            public void onResponse(Call<WalletSmsResponse> call, Response<WalletSmsResponse> response) {
                if (!isAdded()) return; // the screen was left before the reply
                hideLoadingDialog();
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        if (response.body().getData() != null && response.body().getData().size() > 0) {
                            // Status is converted to text, so it is compared as a string whatever
                            // type the reply uses.
                            verifiedFlag = String.valueOf(response.body().getData().get(0).getStatus());
                            statusMessage = response.body().getData().get(0).getStatusMessage();
                            passWalletId = String.valueOf(response.body().getData().get(0).getPassWalletID());
                        }
                        // If the data list was null or empty, verifiedFlag keeps its previous
                        // value, which is null on the first attempt and leads to the toast.
                        if (verifiedFlag != null && verifiedFlag.equalsIgnoreCase("1")) {
                            // Everything saved here comes from fields filled by requestOtpLogin,
                            // so this must only run after a status-1 login reply.
                            sessionManager.setPassWalletId(passWalletId);
                            sessionManager.saveRegistrationDetails(true, userName,
                                    userMobile, userEmail,
                                    userGender, userDob,
                                    userPhone);
                            // accountId came from String.valueOf on the customer id, so it must
                            // hold digits for parseInt to succeed.
                            sessionManager.setUserId(Integer.parseInt(accountId));
                            sessionManager.setUserPassword(userPassword);
                            sessionManager.setIsLogin(true);
                            sessionManager.saveGstDetailsLogin(gstStateId,gstName, gstNumber);
                            Intent intent = new Intent(context, BaseActivity.class);
                            // NEW_TASK together with CLEAR_TASK removes every earlier activity,
                            // including the one hosting this fragment, so back does not return to
                            // sign-in.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            // The home transition is applied straight after starting the home
                            // screen.
                            ActivityUtils.applyHomeTransition(context);
                        } else {
                            // Concatenating with "" turns a null statusMessage into the text
                            // "null".
                            Toast.makeText(context, "" + statusMessage, Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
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
            public void onFailure(Call<WalletSmsResponse> call, Throwable t) {
                if (!isAdded()) return; // the screen was left before the reply
                hideLoadingDialog();
                Intent intent = new Intent(context, InternetErrorActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Builds the same layout as the login dialog, but for a number with no account. Resend reruns
     * requestOtpRegistration, and a matching code opens the registration screen with the number
     * passed along. Any exception while building the dialog is caught silently.
     */
    private void showRegistrationOtpDialog(Context context) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.dialog_otp_base_registration_verification);

            if (dialog.getWindow() != null) {
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            final Button submitButton = (Button) dialog.findViewById(R.id.btn_submit);
            final EditText otpInput = (EditText) dialog.findViewById(R.id.edt_otp);
            final TextView mobileNumbertext = dialog.findViewById(R.id.txt_mobile_number);
            // Shows the number currently typed in the main field.
            mobileNumbertext.setText(mobileInput.getText().toString().trim());

            ImageView imgClose = (ImageView) dialog.findViewById(R.id.img_close);
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (otpInput.getWindowToken() != null) {
                            mgr.hideSoftInputFromWindow(otpInput.getWindowToken(), 0);
                        }

                    } catch (Exception e) {
                    }
                    dialog.cancel();
                }
            });

            Button resendOtpButton = (Button) dialog.findViewById(R.id.btn_resend_otp);
            resendOtpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissed before resending, because a status-1 reply opens a new
                    // registration dialog.
                    dialog.dismiss();
                    CustMobileSessionRequest custMobileSessionRequest = new CustMobileSessionRequest(mobileInput.getText().toString().trim(),
                            sessionManager.getAndroidId(), sessionManager.getAppOsVer(),
                            String.valueOf(sessionManager.getUserId()), "orangetravels", sessionManager.getVersionName(),
                            sessionManager.getAppVersionCode(), 2, AppConstants.API_KEY);
                    requestOtpRegistration(custMobileSessionRequest);
                }
            });

            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!otpInput.getText().toString().trim().equals("") && otpInput.getText().toString().trim().length() > 0) {

                        // Compared against registrationOtp from the latest registration reply; the
                        // same trimming and null rules apply as in the login dialog.
                        if (!otpInput.getText().toString().trim().equals(registrationOtp)) {
                            Toast.makeText(context, "Enter Correct OTP", Toast.LENGTH_SHORT).show();
                        } else {
                            dialog.dismiss();
                            try {
                                InputMethodManager inputManager = (InputMethodManager)
                                        context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputManager.hideSoftInputFromWindow(otpInput.getWindowToken(), 0);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            Intent intent = new Intent(context, RegistrationActivity.class);
                            // The registration screen receives the extras "NonRegisteredUser" set
                            // to "1" and "MobileNumber" set to the trimmed input.
                            intent.putExtra("NonRegisteredUser", "1");
                            intent.putExtra("MobileNumber", mobileInput.getText().toString().trim());
                            startActivity(intent);
                            ActivityUtils.applyNextTransition(context);

                        }
                    } else {
                        Toast.makeText(context, "Enter OTP", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            if (dialog.getWindow() != null) {
                dialog.show();
            }
        } catch (Exception e) {
        }
    }


    /**
     * Creates a new dialog that cannot be cancelled, sets its title and shows it only when the
     * dialog has a window; any exception is printed and leaves no loader on screen.
     */
    public void showLoadingDialog(String message) {
        try {
            loadingDialog = new Dialog(context);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so the back button cannot close it while a request is running.
            loadingDialog.setCancelable(false);
            loadingDialog.setContentView(R.layout.loading_dialog);
            TextView title = loadingDialog.findViewById(R.id.txt_message_title);
            title.setText(message);

            if (loadingDialog.getWindow() != null) {
                // A transparent window background leaves only the layout's own content visible.
                loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                loadingDialog.show();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Dismisses only while showing, so a second call does nothing; it needs showLoadingDialog to
     * have set loadingDialog first.
     */
    public void hideLoadingDialog() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

}
