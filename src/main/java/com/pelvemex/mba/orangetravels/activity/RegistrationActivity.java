/*
 * Collects a new customer's details, checks them in a fixed order, and sends them to the server
 * either as a fresh registration or as a profile update for a user flagged as non-registered. An
 * accepted fresh registration hands the form values to VerificationActivity. A successful profile
 * update stores the returned customer record in AppPreferences, marks the session logged in, and
 * then chains into a wallet verification call that ends in BaseActivity. All three network calls
 * share one loading dialog through showLoading and hideLoading, and each sends transport failures
 * to InternetErrorActivity. The date picker fills birthDateSet, which the register button and
 * registerUser's success path both read later, and a session that is already logged in is
 * forwarded straight to BaseActivity.
 */
package com.pelvemex.mba.orangetravels.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.api.ApiInterface;
import com.pelvemex.mba.orangetravels.response.StatusMessageResponse;
import com.pelvemex.mba.orangetravels.response.UpdateProfileResponse;
import com.pelvemex.mba.orangetravels.response.WalletSmsResponse;

import app.booking.session.AppPreferences;
import app.request.CustomerRegistrationRequest;
import app.request.CustomerRequest;
import app.request.RegistrationRequest;

import config.AppConstants;
import network.RetrofitClient;
import util2.ActivityUtils;
import util2.CrashHandler;
import util2.DialogUtils;
import util2.NetworkChecker;

import datepicker.DatePickerDialogs;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import util2.AgeUtils;

/**
 * Optional intent extras are NonRegisteredUser and MobileNumber; both are read in onCreate before
 * any listener runs.
 */
public class RegistrationActivity extends AppCompatActivity {
    private String logTag = RegistrationActivity.class.getSimpleName();
    /**
     * Only the value "1" routes the register button to updateProfile; the default empty string or
     * any other value takes the registerUser path.
     */
    String nonRegisteredUser = "";
    Bundle extras;
    /**
     * Shared by all three request flows: it supplies the device and app values sent with each
     * request and receives the user's stored details and login state.
     */
    AppPreferences sessionManager = new AppPreferences(this);
    /**
     * Filled from the first data entry of a registration reply; registerStatus 1 means the account
     * was accepted.
     */
    private String registerMessage;
    private int registerStatus;
    /**
     * Status text and flag from the first status-message entry of an updateProfile reply; the flag
     * "1" together with returned details means success.
     */
    String responseMessage;
    String responseFlag;
    String userId;
    String customerName;
    String customerMobile;
    String customerEmail;
    String profilePhoto;
    String customerGender;
    String customerPhone;
    String dateOfBirth;
    /**
     * Results of the wallet check; passWalletId is only persisted when walletStatus is "1".
     */
    String walletMessage;
    String walletStatus;
    String customerPassword;
    /**
     * The one loading dialog; each showLoading call replaces the reference, and hideLoading acts
     * on whichever was created last.
     */
    private Dialog dialog;
    String passWalletId;
    private NetworkChecker networkChecker;
    /**
     * Birth date in yyyy-MM-dd form as sent to the server; it stays null until a date passing the
     * age check is picked, and the register button refuses to proceed while it is null or empty.
     */
    String birthDateSet;
    private DatePickerDialog datePicker = null;
    String gender;
    /**
     * Ten random lowercase letters or digits, built in onCreate.
     */
    public String sessionId;
    String androidId;
    /**
     * Static, so the values set from the package info in onCreate belong to the class rather than
     * to one activity instance.
     */
    public static String versionName;
    public static int versionCode;
    public String packageName;

    /**
     * Wraps a Date in a default-locale Calendar so its year, month and day can be compared; the
     * date listener uses it for both the picked date and now.
     */
    private Calendar toCalendar(Date forDate) {
        Calendar onDate = Calendar.getInstance(Locale.getDefault());
        onDate.setTime(forDate);
        return onDate;
    }

    EditText referCodeInput;
    TextView loginText;
    TextView birthDateText;
    LinearLayout birthDateLayout;
    CheckBox showPasswordCheck;
    CheckBox showConfirmPasswordCheck;

    private EditText nameInput;
    private EditText phoneInput;
    private EditText emailInput;
    private RadioGroup genderGroup;
    private RadioButton selectedGenderButton;
    private EditText passwordInput;
    private EditText confirmPasswordInput;
    private EditText alternatePhoneInput;
    private Button registerButton;

    /**
     * Built once per activity instance from the shared Retrofit client; all three calls go through
     * it.
     */
    private final ApiInterface apiService = RetrofitClient.getClient().create(ApiInterface.class);

    /**
     * Sends a new-account request. On acceptance the only thing stored is a cleared referral code,
     * and the form values travel to VerificationActivity as extras; on rejection the server's
     * message is shown and the form stays open.
     */
    private void registerUser(RegistrationRequest request) {
        // Shown before the call is queued; every callback branch hides it first, so the dialog
        // never outlives the request.
        showLoading(getString(R.string.Sendinguserinfo));

        Call<StatusMessageResponse> call = apiService.ApplicationRegistration(request);

        call.enqueue(new Callback<StatusMessageResponse>() {
            @Override
            public void onResponse(Call<StatusMessageResponse> call, Response<StatusMessageResponse> response) {
                hideLoading();
                // A non-2xx status or an empty body only hides the loader, and nothing else is
                // shown.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus() == 1) {

                        // Only the first entry is read, and its status is a string parsed to an
                        // int, so a non-numeric value throws NumberFormatException.
                        if (response.body().getData() != null && response.body().getData().size() > 0) {
                            registerMessage = response.body().getData().get(0).getStatusMessage();
                            registerStatus = Integer.parseInt(response.body().getData().get(0).getStatus());
                        }

                        // The outer status 1 means the request was processed; this inner status
                        // decides whether the account was accepted.
                        if (registerStatus == 1) {
                            // Cleared on acceptance so a later visit to this screen neither
                            // prefills nor locks the referral field; onCreate only does that for a
                            // non-empty stored code.
                            sessionManager.setReferralCode("");
                            Intent intent = new Intent(RegistrationActivity.this, VerificationActivity.class);
                            // The form values are read again from the views when the reply
                            // arrives, so VerificationActivity gets whatever is on screen at that
                            // moment, together with the gender and birth date kept in fields.
                            intent.putExtra("REG_NAME", nameInput.getText().toString().trim());
                            intent.putExtra("REG_PHONE", phoneInput.getText().toString().trim());
                            intent.putExtra("REG_EMAIL", emailInput.getText().toString().trim());
                            intent.putExtra("REG_GENDER", gender);
                            intent.putExtra("REG_PASSWORD", passwordInput.getText().toString().trim());
                            intent.putExtra("FlagForLoginMethod", "0");
                            intent.putExtra("ReferrerCode", referCodeInput.getText().toString().trim());
                            intent.putExtra("BirthDate", birthDateSet);
                            // Clearing the task means Back from the next screen does not return to
                            // this form, and finish() also ends this instance.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                            // Any exception from the transition is swallowed, so it cannot reach
                            // the crash handler after navigation has already started.
                            try {
                                ActivityUtils.applyTransition(RegistrationActivity.this);
                            } catch (Exception e) {
                            }
                        } else {
                            // A rejected registration shows the server's inner message, and the
                            // user stays on the form to correct it.
                            AlertDialog.Builder builder = new AlertDialog.Builder(RegistrationActivity.this);
                            builder.setMessage(registerMessage)
                                    .setTitle("Alert!!..")
                                    .setCancelable(false)
                                    .setPositiveButton("OK", (dialog, id) -> {
                                        dialog.cancel();
                                    });
                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                    } else {
                        // Only a non-empty top-level message is shown; with an empty one the
                        // failure passes silently.
                        if (!response.body().getMessage().equals("")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(RegistrationActivity.this);
                            builder.setMessage(response.body().getMessage())
                                    .setCancelable(false)
                                    .setPositiveButton("OK", (dialog, id) -> {
                                        dialog.cancel();
                                    });
                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<StatusMessageResponse> call, Throwable t) {
                // Transport or conversion failures open InternetErrorActivity on top of this
                // screen without finishing it, so it stays in the back stack.
                hideLoading();
                Intent i = new Intent(RegistrationActivity.this, InternetErrorActivity.class);
                startActivity(i);
            }
        });
    }

    /**
     * Checks the customer's wallet account after a profile update. Every accepted reply with data
     * leads to BaseActivity, and passWalletId is stored only when the wallet status is "1".
     * isTimeOut only decides whether a loading dialog is shown; with false, hideLoading in the
     * callback finds no showing dialog and does nothing.
     */
    private void verifyWallet(CustomerRequest request, boolean isTimeOut) {
        if (isTimeOut)
            showLoading("Loading....");

        Call<WalletSmsResponse> call = apiService.GetVerifyWalletAccount(request);

        call.enqueue(new Callback<WalletSmsResponse>() {
            @Override
            public void onResponse(Call<WalletSmsResponse> call, Response<WalletSmsResponse> response) {
                hideLoading();
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        if (response.body().getData() != null && response.body().getData().size() > 0) {
                            // Status and wallet id are turned into strings, and the status is then
                            // compared with "1", ignoring case.
                            walletStatus = String.valueOf(response.body().getData().get(0).getStatus());
                            walletMessage = response.body().getData().get(0).getStatusMessage();
                            passWalletId = String.valueOf(response.body().getData().get(0).getPassWalletID());

                            // The wallet id is persisted in AppPreferences before the task is
                            // cleared and this screen finishes.
                            if (walletStatus.equalsIgnoreCase("1")) {
                                sessionManager.setPassWalletId(passWalletId);
                                Intent intent = new Intent(RegistrationActivity.this, BaseActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                                try {
                                    ActivityUtils.applyTransition(RegistrationActivity.this);
                                } catch (Exception e) {
                                }
                            } else {
                                // Unverified wallet: the message is shown, but OK still proceeds
                                // to BaseActivity, because updateProfile has already saved the
                                // profile and set isLogin.
                                AlertDialog.Builder builder = new AlertDialog.Builder(RegistrationActivity.this);
                                builder.setMessage(walletMessage)
                                        .setTitle("Wallet Verification")
                                        .setCancelable(false)
                                        .setPositiveButton("OK", (dialog, id) -> {
                                            dialog.cancel();
                                            Intent intent = new Intent(getApplicationContext(), BaseActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                            finish();
                                            try {
                                                ActivityUtils.applyTransition(RegistrationActivity.this);
                                            } catch (Exception e) {
                                            }
                                        });
                                AlertDialog alert = builder.create();
                                alert.show();
                            }
                        }
                    } else {
                        // Outer status not 1: the message is shown and the user stays here, even
                        // though updateProfile has already stored the login state.
                        AlertDialog.Builder builder = new AlertDialog.Builder(RegistrationActivity.this);
                        builder.setMessage(response.body().getMessage())
                                .setCancelable(false)
                                .setPositiveButton("OK", (dialog, id) -> {
                                    dialog.cancel();
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                }
            }

            @Override
            public void onFailure(Call<WalletSmsResponse> call, Throwable t) {
                hideLoading();
                Intent i = new Intent(RegistrationActivity.this, InternetErrorActivity.class);
                startActivity(i);
            }
        });
    }

    /**
     * Completes the profile of a user who already has a user id and password in AppPreferences. On
     * success the returned record replaces the stored registration details, user id and password,
     * isLogin is set to true, and a CustomerRequest built from those values goes on to
     * verifyWallet.
     */
    private void updateProfile(CustomerRegistrationRequest request) {
        showLoading("Sending User Info....");

        Call<UpdateProfileResponse> call = apiService.UpdateProfile(request);

        call.enqueue(new Callback<UpdateProfileResponse>() {
            @Override
            public void onResponse(Call<UpdateProfileResponse> call, Response<UpdateProfileResponse> response) {
                hideLoading();
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        // The data holds two lists, status messages and update details; only the
                        // first entry of each is read.
                        if (response.body().getData().getStatusMessage() != null && response.body().getData().getStatusMessage().size() > 0) {
                            responseMessage = response.body().getData().getStatusMessage().get(0).getStatusMessage();
                            responseFlag = response.body().getData().getStatusMessage().get(0).getStatus();
                        }

                        // Success needs both a status of "1" and at least one details entry;
                        // otherwise responseMessage is shown as a toast.
                        if (responseFlag != null && !responseFlag.equals("") && responseFlag.equals("1")
                                && response.body().getData().getUpdateDetails() != null && response.body().getData().getUpdateDetails().size() > 0) {
                            customerEmail = response.body().getData().getUpdateDetails().get(0).getCustEmail();
                            userId = response.body().getData().getUpdateDetails().get(0).getCustID();
                            customerName = response.body().getData().getUpdateDetails().get(0).getCustName();
                            customerMobile = response.body().getData().getUpdateDetails().get(0).getCustMobile();
                            profilePhoto = response.body().getData().getUpdateDetails().get(0).getProfilePhoto();
                            customerGender = response.body().getData().getUpdateDetails().get(0).getCustGender();
                            customerPhone = response.body().getData().getUpdateDetails().get(0).getCustPhone();
                            dateOfBirth = response.body().getData().getUpdateDetails().get(0).getCustBOD();
                            customerPassword = response.body().getData().getUpdateDetails().get(0).getCustPassword();

                            // Order matters: the details are saved first, then the id, password
                            // and login flag, and only then is the wallet request built, because
                            // that request reads getUserId back from preferences.
                            sessionManager.saveRegistrationDetails(true, customerName, customerMobile, customerEmail, customerGender, dateOfBirth, customerPhone);

                            // The id arrives as a string; a non-numeric value throws
                            // NumberFormatException before the password and login flag are
                            // written.
                            sessionManager.setUserId(Integer.parseInt(userId));
                            sessionManager.setUserPassword(customerPassword);
                            sessionManager.setIsLogin(true);

                            // The mobile number fills both phone positions, and the tail of device
                            // and app values from AppPreferences follows the same order as the
                            // other requests in this activity.
                            CustomerRequest customerRequest = new CustomerRequest(Integer.parseInt(userId), customerName, customerEmail, customerMobile, customerMobile, customerPassword, sessionManager.getAndroidId(), sessionManager.getAppOsVer(), String.valueOf(sessionManager.getUserId()), "orangetravels", sessionManager.getVersionName(), sessionManager.getAppVersionCode(), 2, AppConstants.API_KEY);

                            // False, because this method's own dialog was dismissed at the top of
                            // onResponse and no new one is needed.
                            verifyWallet(customerRequest, false);
                        } else {
                            Toast.makeText(RegistrationActivity.this, responseMessage, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(RegistrationActivity.this);
                        builder.setMessage(response.body().getMessage())
                                .setCancelable(false)
                                .setPositiveButton("OK", (dialog, id) -> {
                                    dialog.cancel();
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                }
            }

            @Override
            public void onFailure(Call<UpdateProfileResponse> call, Throwable t) {
                hideLoading();
                Intent i = new Intent(RegistrationActivity.this, InternetErrorActivity.class);
                // Unlike the other two failure paths, this one also passes a caller extra to the
                // error screen.
                i.putExtra("caller", "AboutUsActivity");
                startActivity(i);
            }
        });
    }

    /**
     * Dismisses the dialog from the latest showLoading call. The isFinishing check skips the
     * dismiss when a reply arrives after the screen has begun closing. It needs showLoading to
     * have run at least once, because dialog starts out null.
     */
    public void hideLoading() {
        if (!isFinishing() && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Builds a fresh untitled dialog from loading_dialog that shows the given message. Any
     * exception, such as a missing message view, is only logged, which can leave dialog assigned
     * but not shown.
     */
    public void showLoading(String message) {
        try {
            dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back cannot dismiss the dialog while a call is pending; only hideLoading closes it.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.loading_dialog);
            TextView msg = dialog.findViewById(R.id.txt_message_title);
            msg.setText(message);
            // The dialog is shown only when it has a window. The transparent background lets the
            // layout's own shape show, and WRAP_CONTENT sizes the dialog to its content.
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.show();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        // Replaces the process-wide default handler, so uncaught exceptions on any thread go to
        // CrashHandler with this tag.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, logTag));

        networkChecker = new NetworkChecker(this);
        ImageView toolBack = findViewById(R.id.img_action_back);
        // The toolbar arrow finishes without a prompt, the same as onBackPressed.
        toolBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView toolTitle = findViewById(R.id.txt_toolbar_title);
        toolTitle.setText(getString(R.string.userRegtitle));
        extras = getIntent().getExtras();

        genderGroup = (RadioGroup) findViewById(R.id.rg_gender);
        registerButton = (Button) findViewById(R.id.btn_Registration);
        nameInput = (EditText) findViewById(R.id.txtName);
        phoneInput = (EditText) findViewById(R.id.txtPhone);
        emailInput = (EditText) findViewById(R.id.txtEmail);


        passwordInput = (EditText) findViewById(R.id.rg_et_password);
        confirmPasswordInput = (EditText) findViewById(R.id.rg_et_confirmpassword);
        birthDateText = (TextView) findViewById(R.id.birth_date);
        birthDateLayout = (LinearLayout) findViewById(R.id.ll_birth_date);
        showConfirmPasswordCheck = (CheckBox) findViewById(R.id.Chk_ShowPassword_Confirm);
        showPasswordCheck = (CheckBox) findViewById(R.id.Chk_ShowPassword);
        referCodeInput = (EditText) findViewById(R.id.edt_refer_code);
        loginText = (TextView) findViewById(R.id.txt_login);
        alternatePhoneInput = (EditText) findViewById(R.id.edt_alternate_number);


        // MobileNumber prefills the phone field; when the extra is absent, getString returns null,
        // which setText shows as empty text.
        if (extras != null) {
            nonRegisteredUser = extras.getString("NonRegisteredUser", "");
            phoneInput.setText(extras.getString("MobileNumber"));
        }

        // A stored referral code is prefilled and locked unless it is only campaign tracking data
        if (!TextUtils.isEmpty(sessionManager.getReferralCode()) && !sessionManager.getReferralCode().contains("utm_source")) {
            referCodeInput.setText(sessionManager.getReferralCode());
            referCodeInput.setEnabled(false);
        }

        // Opens a day, month and year picker limited to the range from 1900-01-01 to now, starting
        // at today.
        birthDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                Date dateLaunch = null;
                try {
                    // Lower bound of the picker range, parsed with the same pattern used later to
                    // store the chosen date.
                    dateLaunch = formatter.parse("1900-01-01");
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                DatePickerDialogs.DatePickerBuilder dpb = new DatePickerDialogs.DatePickerBuilder(RegistrationActivity.this);
                dpb.bottomSheet()
                        .curved()
                        .displayMinutes(false)
                        .displayHours(false)
                        .displayDays(false)
                        .displayMonth(true)
                        .displayYears(true)
                        .title("Date Of Birth")
                        .mainColor(getResources().getColor(R.color.SearchBusButtonColor))
                        .displayDaysOfMonth(true)
                        .titleTextColor(getResources().getColor(R.color.UpcomingBookingTextColor))
                        .minDateRange(dateLaunch)
                        .defaultDate(new Date())
                        .maxDateRange(new Date())
                        .listener(new DatePickerDialogs.DateSelectListener() {
                            @Override
                            public void onDateSelected(Date date) {
                                Calendar finalBirthdate = toCalendar(date);
                                Calendar currentDate = toCalendar(new Date());
                                // Age in whole years: subtract one when this year's birthday (by
                                // month and day) is still ahead. A year gap of 6 with the birthday
                                // in July and today in May gives 5, which is rejected below.
                                int yeardiff = AgeUtils.ageOn(finalBirthdate, currentDate);
                                // Under 6 years old, only a toast is shown; birthDateSet and the
                                // displayed text keep any earlier valid choice.
                                if (yeardiff < 6) {
                                    Toast.makeText(RegistrationActivity.this, "Your Age Must be greater than or Equal 6 Years", Toast.LENGTH_SHORT).show();
                                } else {
                                    if (date.after(new Date())) {
                                        Toast.makeText(RegistrationActivity.this, "Birth Date cannot Not be before today", Toast.LENGTH_SHORT).show();
                                    } else {
                                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                        SimpleDateFormat displayFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                                        // The same date is kept in two forms, yyyy-MM-dd for
                                        // requests and dd-MM-yyyy for display; 5 March 2010, for
                                        // example, becomes 2010-03-05 and 05-03-2010.
                                        birthDateSet = simpleDateFormat.format(date);
                                        String dateSet = displayFormat.format(date);
                                        birthDateText.setText(dateSet);
                                    }
                                }
                            }
                        })
                        .display();
            }
        });

        // Checked shows the confirm password as plain text and unchecked masks it again; each time
        // the cursor is put back at the end so typing continues after the toggle.
        showConfirmPasswordCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!b) {
                    confirmPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    confirmPasswordInput.setSelection(confirmPasswordInput.getText().toString().length());
                } else {
                    confirmPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    confirmPasswordInput.setSelection(confirmPasswordInput.getText().toString().length());
                }
            }
        });

        // Same toggle for the main password field, independent of the confirm checkbox.
        showPasswordCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!b) {
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordInput.setSelection(passwordInput.getText().toString().length());
                } else {
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordInput.setSelection(passwordInput.getText().toString().length());
                }
            }
        });

        // The device id is read from the secure settings and copied into SplashScreen's static
        // field; the requests in this activity take the id from AppPreferences instead.
        androidId = Settings.Secure.getString(getContentResolver(), "android_id");
        SplashScreen.androidId = androidId;
        // When the lookup of this app's own package fails, it is only logged, and the static
        // version fields keep their previous values.
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        packageName = this.getApplicationContext().getPackageName();
        // Each of the 10 characters is drawn from the 36 lowercase letters and digits, giving
        // 36^10 possible ids, for example k3f9a0zq2m.
        char[] chars = "abcdefghijklmnopqrstuvwxyz0123456789".toCharArray();
        StringBuilder sb = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < 10; i++) {
            char c = chars[random.nextInt(chars.length)];
            sb.append(c);
        }
        sessionId = sb.toString();

        // An existing login skips the form: the task is cleared, this screen finishes, and the
        // listeners below are not attached.
        if (sessionManager.isLogin()) {
            Intent intent = new Intent(getApplicationContext(), BaseActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            try {
                ActivityUtils.applyTransition(RegistrationActivity.this);
            } catch (Exception e) {
            }
        } else {
            loginText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switches to LoginActivity and finishes this screen without clearing the
                    // task.
                    Intent intent = new Intent(RegistrationActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                    try {
                        ActivityUtils.applyTransition(RegistrationActivity.this);
                    } catch (Exception e) {
                    }
                }
            });

            // Checks run in a fixed order and report only the first failure: required name, phone
            // and email, birth date, a ten-digit phone, email pattern, alternate number, gender,
            // connectivity, and then, for a fresh registration only, the password match.
            registerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // getCheckedRadioButtonId returns -1 when no button is checked, and
                    // findViewById(-1) then yields null, which the gender check below reports.
                    int selectedId = genderGroup.getCheckedRadioButtonId();
                    selectedGenderButton = (RadioButton) findViewById(selectedId);

                    if (nameInput.getText().toString().trim().length() > 0 && phoneInput.getText().toString().trim().length() > 0 && emailInput.getText().toString().trim().length() > 0) {
                        if (birthDateSet != null && !birthDateSet.equals("")) {
                            // The phone must be exactly ten digits: 9876543210 passes, while
                            // +919876543210 and 98765 43210 fail. The untrimmed text is matched,
                            // so leading or trailing spaces also fail.
                            if (phoneInput.getText().toString().matches("^[0-9]{10}$")) {
                                // The part before @ allows letters, digits, dot, underscore and
                                // hyphen. After @ must come letters or digits only, then one or
                                // more dots, then letters, digits or dots, so a hyphen before the
                                // first dot of the domain fails.
                                if (emailInput.getText().toString().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9]+\\.+[a-z.A-Z0-9]+")) {
                                    // The alternate number is optional; when it is filled in, any
                                    // trimmed text of 10 or more characters passes, whether or not
                                    // it is all digits.
                                    if (TextUtils.isEmpty(alternatePhoneInput.getText().toString().trim()) || alternatePhoneInput.getText().toString().trim().length() >= 10) {
                                        if (selectedGenderButton != null) {
                                            if (networkChecker.isConnected()) {
                                                // NonRegisteredUser "1" updates the existing profile
                                                // without reading the password fields; the password
                                                // sent is the one stored in AppPreferences.
                                                if (!nonRegisteredUser.equals("") && nonRegisteredUser.equals("1")) {
                                                    // The update carries the alternate number, the
                                                    // stored user id and password, and the referral code
                                                    // as its last argument.
                                                    CustomerRegistrationRequest customerRegistrationRequest = new CustomerRegistrationRequest(nameInput.getText().toString().trim(), emailInput.getText().toString().trim(), selectedGenderButton.getText().toString(), phoneInput.getText().toString().trim(), alternatePhoneInput.getText().toString().trim(), sessionManager.getUserPassword(), 0, "0", "", "", sessionManager.getUserId(), birthDateSet, 0, "", "", sessionManager.getAndroidId(), sessionManager.getAppOsVer(), String.valueOf(sessionManager.getUserId()), "orangetravels", sessionManager.getVersionName(), sessionManager.getAppVersionCode(), 2, AppConstants.API_KEY, referCodeInput.getText().toString().trim());
                                                    updateProfile(customerRegistrationRequest);
                                                } else {
                                                    // An empty password or a mismatch stops here. The
                                                    // comparison uses untrimmed text, so a trailing
                                                    // space in only one of the two fields fails.
                                                    if (passwordInput.getText().toString().trim().isEmpty() || !passwordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
                                                        DialogUtils.showMessage(RegistrationActivity.this, "Enter matching Password and Confirm Password");
                                                        return;
                                                    }
                                                    gender = selectedGenderButton.getText().toString();
                                                    // Cleared before the call so that a reply without
                                                    // data entries cannot show the message from an
                                                    // earlier attempt.
                                                    registerMessage = "";

                                                    // The phone number fills both mobile positions of
                                                    // the request.
                                                    RegistrationRequest registrationRequest = new RegistrationRequest(nameInput.getText().toString(), emailInput.getText().toString(), gender, phoneInput.getText().toString(), phoneInput.getText().toString(), passwordInput.getText().toString(), referCodeInput.getText().toString().trim(), birthDateSet, sessionManager.getAndroidId(), sessionManager.getAppOsVer(), String.valueOf(sessionManager.getUserId()), "orangetravels", sessionManager.getVersionName(), sessionManager.getAppVersionCode(), 2, AppConstants.API_KEY);
                                                    registerUser(registrationRequest);
                                                }
                                            } else {
                                                // Offline: a dialog is shown and no request is made.
                                                AlertDialog.Builder builder = new AlertDialog.Builder(RegistrationActivity.this);
                                                builder.setMessage(getString(R.string.nointernetconnection)).setTitle(getString(R.string.alert)).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.cancel();
                                                    }
                                                });
                                                AlertDialog alert = builder.create();
                                                alert.show();
                                            }
                                        } else {
                                            DialogUtils.showMessage(RegistrationActivity.this, "Select Gender");
                                        }
                                    } else {
                                        DialogUtils.showMessage(RegistrationActivity.this, "Enter Valid Alternate Mobile Number");
                                    }
                                } else {
                                    DialogUtils.showMessage(RegistrationActivity.this, getString(R.string.validEmail));
                                }
                            } else {
                                DialogUtils.showMessage(RegistrationActivity.this, getString(R.string.Tendegitphoneno));
                            }
                        } else {
                            DialogUtils.showMessage(RegistrationActivity.this, "Select Birth Date");
                        }
                    } else {
                        DialogUtils.showMessage(RegistrationActivity.this, getString(R.string.fillDetails));
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

}
