/*
 * Shows the signed-in customer's profile and lets them edit it. onCreateView binds the widgets,
 * loads the GST state list (from the session, or from the server through bindState) and calls
 * loadProfile with the stored email and password; loadProfile fills the form and writes the
 * details back to the session. The Edit button unlocks the fields, and the Update button runs an
 * ordered chain of checks before updateProfile sends a CustomerRegistrationRequest. A new photo
 * goes through the permission checks, showCaptureDialog and onActivityResult, and ends up
 * Base64-encoded in encodedImage for the next update. Listeners and network callbacks share fields
 * such as stateNames, stateIds, selectedStateId, birthDateIso and encodedImage, and showLoading
 * must run before hideLoading.
 */
package app.auth.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.activity.AddCoPassengerActivityV2;
import com.pelvemex.mba.orangetravels.activity.BaseActivity;
import com.pelvemex.mba.orangetravels.activity.ChangePasswordActivity;
import com.pelvemex.mba.orangetravels.activity.InternetErrorActivity;
import com.pelvemex.mba.orangetravels.activity.LoginActivity;
import com.pelvemex.mba.orangetravels.api.ApiInterface;
import com.pelvemex.mba.orangetravels.response.LoginResponse;
import com.pelvemex.mba.orangetravels.response.StateResponse;
import com.pelvemex.mba.orangetravels.response.UpdateProfileResponse;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.google.gson.Gson;

import app.booking.session.AppPreferences;
import androidx.core.content.ContextCompat;
import app.request.CustomerRegistrationRequest;
import app.request.LoginRequest;
import app.request.VerifyCallRequest2;
import datepicker.DatePickerDialogs;
import config.AppConstants;
import network.RetrofitClient;
import util2.ActivityUtils;
import util2.CrashHandler;
import util2.DialogUtils;
import util2.ImageUtils;
import util2.NetworkChecker;

import java.io.ByteArrayOutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import util2.AgeUtils;

/**
 * All screen state lives in instance fields, and onCreateView refills them through loadProfile
 * each time the view is created.
 */
public class MyProfileFragment extends Fragment {
    private Context context;
    private LinearLayout logoutLayout;
    private AppPreferences session;
    private NetworkChecker connectivity;
    private EditText nameEdit;
    private EditText emailEdit;
    private EditText alternateEmailEdit;
    private EditText mobileEdit;
    private EditText birthDateEdit;
    private RadioGroup genderGroup;
    private Button cancelButton;
    private Button editButton;
    private Button updateButton;
    private DatePickerDialog datePicker = null;
    /**
     * Lower bound for the birth-date picker, parsed from "1900-01-01" in onCreateView; it stays
     * null if that parse fails.
     */
    private Date minBirthDate = null;
    private RadioButton maleRadio;
    private RadioButton femaleRadio;
    private String name;
    private String email;
    private String mobile;
    private String alternateEmail;
    private String gender;
    private String alternateMobile;
    /**
     * Birth date as the server returns it, in dd-MM-yyyy; loadProfile shows it as it is and
     * converts it into birthDateIso.
     */
    private String birthDate;
    /**
     * yyyy-MM-dd form of the birth date that goes into the update request; loadProfile or the
     * picker sets it, and Update is refused while it is null or empty.
     */
    private String birthDateIso;
    private LinearLayout gstDetailsContainer;
    private EditText gstIdEdit;
    private EditText gstNameEdit;
    private AutoCompleteTextView stateAutoComplete;
    private TextView userNameText;
    private TextView coPassengerText;
    private ArrayAdapter<String> stateAdapter;
    /**
     * "0" means no typed state name matched a list entry. The state text watchers replace it with
     * the id at the matched name's index, and it goes through Integer.parseInt when the update
     * request is built.
     */
    private String selectedStateId = "0";
    private String gstStateId;
    private String gstName;
    private String gstNumber;
    /**
     * Parallel lists: stateNames.get(i) is the display name for stateIds.get(i). They are filled
     * either from the session or by bindState.
     */
    private List<String> stateNames;
    private List<String> stateIds;
    /**
     * Customer id from the first login-details entry; loadProfile fills the form only when it is
     * above zero.
     */
    private int userId;
    private Gson gson;
    /**
     * Status and message come from the first status entry of the profile response; the form is
     * filled only when status is "1".
     */
    private String status;
    private String message;
    private String fullName;
    private String updatedName;
    private String updatedAlternateMobile;
    private String updatedBirthDate;
    private String updatedMobile;
    private String updatedEmail;
    private String profileUserId;
    /**
     * These keep the previous update's values when a later response carries no status message,
     * because they are fields and are only overwritten when a message is present.
     */
    private String updateStatus;
    private String updateMessage;
    private CheckBox gstCheckBox;
    /**
     * Built once in the constructor; bindState, loadProfile and updateProfile all send their calls
     * through this proxy.
     */
    private final ApiInterface apiService;
    /**
     * Replaced by each showLoading call; hideLoading dismisses whichever dialog was created last.
     */
    private Dialog loadingDialog;
    private Dialog logoutDialog;

    /**
     * Creates the Retrofit API proxy and the Gson instance that bindState uses to store the state
     * lists in the session as JSON.
     */
    public MyProfileFragment() {
        apiService = RetrofitClient.getClient().create(ApiInterface.class);
        gson = new Gson();
    }

    /**
     * Binds every widget and listener, then starts two loads: the state list (only when the
     * session has none) and the profile.
     */
    @SuppressLint("CutPasteId")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_profile, container, false);
        context = getContext();
        // Makes a CrashHandler tagged with this screen the process-wide default for uncaught
        // exceptions, replacing whatever default was set before.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(context, "MyProfileFragment"));
        ImageView backImg = v.findViewById(R.id.img_action_back);
        backImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_left_back_arrow));
        TextView titleText = v.findViewById(R.id.txt_from_city);
        titleText.setText(getString(R.string.title_myProfile));
        coPassengerText = v.findViewById(R.id.txt_co_passenger);
        session = new AppPreferences(context);
        logoutLayout = v.findViewById(R.id.ll_logout);
        connectivity = new NetworkChecker(context);
        nameEdit = v.findViewById(R.id.edt_name);
        emailEdit = v.findViewById(R.id.edt_email);
        alternateEmailEdit = v.findViewById(R.id.edt_alternate_email);
        mobileEdit = v.findViewById(R.id.edt_mobile);
        birthDateEdit = v.findViewById(R.id.edt_birth_date);
        genderGroup = v.findViewById(R.id.rg_gender);
        cancelButton = v.findViewById(R.id.btn_cancel);
        editButton = v.findViewById(R.id.btn_edit_profile);
        changePasswordText = v.findViewById(R.id.txt_change_password);
        maleRadio = v.findViewById(R.id.radio_male);
        femaleRadio = v.findViewById(R.id.radio_female);
        gstDetailsContainer = v.findViewById(R.id.ll_gst_details_container);
        gstCheckBox = v.findViewById(R.id.chk_gst_details);
        gstIdEdit = v.findViewById(R.id.edt_gst_id);
        gstNameEdit = v.findViewById(R.id.edt_gst_name);
        stateAutoComplete = v.findViewById(R.id.edt_gst_state);
        userNameText = v.findViewById(R.id.txt_user_name);
        alternateMobileEdit = v.findViewById(R.id.edt_alternate_mobile);
        // The date is parsed with the same yyyy-MM-dd pattern used for birthDateIso; on a parse
        // failure minBirthDate stays null.
        @SuppressLint("SimpleDateFormat") DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            minBirthDate = df.parse("1900-01-01");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        coPassengerText.setOnClickListener(view -> {
            Intent intent = new Intent(context, AddCoPassengerActivityV2.class);
            startActivity(intent);
        });
        uploadIcon = v.findViewById(R.id.ic_upload);
        // Photo upload stays off until the Edit button enables it together with the other editable
        // fields.
        uploadIcon.setEnabled(false);
        avatarImage = v.findViewById(R.id.avatar);
        updateButton = v.findViewById(R.id.btn_update_profile);
        // Enables the editable fields and swaps Edit for Update. The email and alternate-email
        // fields are not enabled here.
        editButton.setOnClickListener(view -> {
            nameEdit.setEnabled(true);
            alternateMobileEdit.setEnabled(true);
            mobileEdit.setEnabled(true);
            maleRadio.setEnabled(true);
            femaleRadio.setEnabled(true);
            birthDateEdit.setEnabled(true);
            uploadIcon.setEnabled(true);
            gstCheckBox.setEnabled(true);
            editButton.setVisibility(View.GONE);
            updateButton.setVisibility(View.VISIBLE);
        });
        // Unchecking clears the GST fields and resets selectedStateId to "0", so the update sends
        // state 0 and empty GST strings.
        gstCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                gstDetailsContainer.setVisibility(View.VISIBLE);
            } else {
                gstDetailsContainer.setVisibility(View.GONE);
                gstIdEdit.setText("");
                stateAutoComplete.setText("");
                gstNameEdit.setText("");
                selectedStateId = "0";
            }
        });
        // Permission routing by API level. On 33 (TIRAMISU) and up it asks for READ_MEDIA_IMAGES
        // and CAMERA under mediaRequestCode. On 23 to 32 it asks for the storage permissions and
        // CAMERA under cameraRequestCode. Below 23 permissions come with the install, so the
        // dialog opens at once. onRequestPermissionsResult opens the dialog once everything is
        // granted.
        uploadIcon.setOnClickListener(view -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (!hasPermissions(context, mediaPermissions)) {
                        requestPermissions(mediaPermissions, mediaRequestCode);
                    } else {
                        showCaptureDialog();
                    }
                } else {
                    if (!hasPermissions(context, storagePermissions)) {
                        requestPermissions(storagePermissions, cameraRequestCode);
                    } else {
                        showCaptureDialog();
                    }
                }
            } else {
                showCaptureDialog();
            }
        });
        // Same permission routing as the upload icon. The avatar is not disabled in onCreateView,
        // so this path also works before Edit is pressed.
        avatarImage.setOnClickListener(view -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (!hasPermissions(context, mediaPermissions)) {
                        requestPermissions(mediaPermissions, mediaRequestCode);
                    } else {
                        showCaptureDialog();
                    }
                } else {
                    if (!hasPermissions(context, storagePermissions)) {
                        requestPermissions(storagePermissions, cameraRequestCode);
                    } else {
                        showCaptureDialog();
                    }
                }
            } else {
                showCaptureDialog();
            }
        });
        // Finishes the host activity, starts BaseActivity, then calls clearActivityStack; any
        // exception from that last call is ignored.
        cancelButton.setOnClickListener(view -> {
            if (getActivity() != null) {
                getActivity().finish();
            }
            Intent intent = new Intent(context, BaseActivity.class);
            startActivity(intent);
            try {
                ActivityUtils.clearActivityStack(context);
            } catch (Exception e) {
            }
        });
        // Reads the field as dd-MM-yyyy so the picker opens on the current value; if the text
        // doesn't parse, null is passed as the default date.
        birthDateEdit.setOnClickListener(view -> {
            Date selectedDate = null;
            @SuppressLint("SimpleDateFormat") DateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            try {
                selectedDate = sdf.parse(birthDateEdit.getText().toString().trim());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The picker's range runs from minBirthDate up to the moment the dialog is built.
            new DatePickerDialogs.DatePickerBuilder(context)
                    .title("Date Of Birth")
                    .titleTextColor(context.getResources().getColor(R.color.SearchBusButtonColor))
                    .mainColor(context.getResources().getColor(R.color.UpcomingBookingTextColor))
                    .minDateRange(minBirthDate)
                    .defaultDate(selectedDate)
                    .maxDateRange(new Date())
                    .listener(new DatePickerDialogs.DateSelectListener() {
                        @Override
                        public void onDateSelected(Date date) {
                            Calendar dob = toCalendar(date);
                            Calendar today = toCalendar(new Date());
                            // Age is whole years. Example: the year difference is 14, but the
                            // birthday's month and day fall later in the year than today's, so the
                            // birthday hasn't come yet and age becomes 13.
                            int age = AgeUtils.ageOn(dob, today);
                            // Under 6 years is rejected. An accepted date is stored twice, for
                            // example 5 March 2010 becomes birthDateIso "2010-03-05" and field
                            // text "05-03-2010".
                            if (age < 6) {
                                Toast.makeText(context, "Your Age Must be greater than or Equal 6 Years", Toast.LENGTH_SHORT).show();
                            } else if (date.after(new Date())) {
                                Toast.makeText(context, "Birth Date cannot Not be before today", Toast.LENGTH_SHORT).show();
                            } else {
                                @SuppressLint("SimpleDateFormat") DateFormat dateFormatP = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                @SuppressLint("SimpleDateFormat") DateFormat dateFormatBookHistory = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                                birthDateIso = dateFormatP.format(date);
                                String sd = dateFormatBookHistory.format(date);
                                birthDateEdit.setText(sd);
                            }
                        }
                    })
                    .display();
        });
        changePasswordText.setOnClickListener(view -> {
            Intent intent = new Intent(context, ChangePasswordActivity.class);
            // CLEAR_TOP removes any activities above an existing ChangePasswordActivity in the
            // task and brings that one forward.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });
        updateButton.setOnClickListener(view -> {
            // When no gender is checked the id is -1 (View.NO_ID), and findViewById returns null
            // for it, which leads to the "Select Gender" message below.
            int radioId = genderGroup.getCheckedRadioButtonId();
            RadioButton radioButton = v.findViewById(radioId);
            // This condition only requires the trimmed name to be non-empty; everything else is
            // checked in the chain inside it.
            if ((nameEdit.getText().toString().trim().length() > 0 &&
                    (nameEdit.getText().toString().trim().length() > 0) &&
                    (nameEdit.getText().toString().trim().length() > 0))) {
                if (!emailEdit.getText().toString().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9]+\\.+[a-z.A-Z0-9]+")) {
                    DialogUtils.showMessage(context, getString(R.string.validEmail));
                } else if (!mobileEdit.getText().toString().matches("^[0-9]{10}$")) {
                    DialogUtils.showMessage(context, getString(R.string.Tendegitphoneno));
                } else if (!TextUtils.isEmpty(alternateMobileEdit.getText().toString().trim()) && alternateMobileEdit.getText().toString().trim().length() < 10) {
                    DialogUtils.showMessage(context, "Enter Valid Alternate Mobile Number");
                } else if (radioButton == null) {
                    DialogUtils.showMessage(context, "Select Gender");
                } else if (birthDateIso == null || birthDateIso.equals("") || birthDateIso.length() <= 0) {
                    DialogUtils.showMessage(context, "Select Birth Date");
                } else if (gstCheckBox.isChecked() && (gstIdEdit.getText().toString().equals("") || gstIdEdit.getText().toString().trim().length() <= 0)) {
                    DialogUtils.showMessage(context, "Enter Registered GST ID");
                } else if (gstCheckBox.isChecked() && (gstNameEdit.getText().toString().equals("") || gstNameEdit.getText().toString().trim().length() <= 0)) {
                    DialogUtils.showMessage(context, "Enter GST Name");
                } else if (gstCheckBox.isChecked() && (stateAutoComplete.getText().toString().equals("") || stateAutoComplete.getText().toString().trim().length() <= 0)) {
                    DialogUtils.showMessage(context, "Enter GST State");
                } else if (gstCheckBox.isChecked() && (selectedStateId.equals("") || selectedStateId.length() <= 0 || selectedStateId.equals("0"))) {
                    DialogUtils.showMessage(context, "Enter GST State");
                } else {
                    // Positional arguments: the password comes from the session, encodedImage is
                    // "" unless a new photo was chosen, and the state id is parsed from
                    // selectedStateId, which is "0" when GST is off. The device fields come from
                    // the session as in the other requests, and the literal 0, "0", 2 and "" are
                    // passed through unchanged.
                    CustomerRegistrationRequest customerRegistrationRequest = new CustomerRegistrationRequest(
                            nameEdit.getText().toString().trim(), emailEdit.getText().toString().trim(), radioButton.getText().toString(),
                            mobileEdit.getText().toString().trim(), alternateMobileEdit.getText().toString().trim(), session.getUserPassword(),
                            0, "0", alternateEmailEdit.getText().toString().trim(), encodedImage, session.getUserId(), birthDateIso, Integer.parseInt(selectedStateId),
                            gstNameEdit.getText().toString().trim(), gstIdEdit.getText().toString().trim(), session.getAndroidId(),
                            session.getAppOsVer(), String.valueOf(session.getUserId()), "orangetravels",
                            session.getVersionName(), session.getAppVersionCode(),2, AppConstants.API_KEY, ""
                    );
                    updateProfile(customerRegistrationRequest);
                }
            } else {
                DialogUtils.showMessage(context, getString(R.string.fillDetails));
            }
        });
        // The state list is cached in the session. With no cached ids it is fetched only when a
        // network is available; otherwise the state field stays without suggestions for this view.
        if (session.getGstListId() == null) {
            if (connectivity.isConnected()) {
                VerifyCallRequest2 verifyCallRequest = new VerifyCallRequest2(
                        AppConstants.API_KEY,
                        session.getAndroidId(),
                        session.getAppOsVer(),
                        String.valueOf(session.getUserId()),
                        "orangetravels",
                        session.getVersionName(),
                        session.getAppVersionCode(),
                        2
                );
                bindState(verifyCallRequest);
            }
        } else {
            // Both lists are read back from the session in the same order bindState wrote them, so
            // their indexes still line up.
            stateNames = session.getGstListStateNames();
            stateIds = session.getGstListId();
            if (stateNames != null) {
                if (stateNames.size() > 0) {
                    stateAdapter = new ArrayAdapter<>(context, R.layout.autocomplete_items, stateNames);
                    stateAutoComplete.setAdapter(stateAdapter);
                    // Matching is exact and case-sensitive on the whole text. With names
                    // ["Goa","Kerala"] and ids ["10","17"], typing "Kerala" sets "17" and hides
                    // the keyboard, while "Kera" leaves "0". Each non-matching entry writes "0"
                    // before a match returns, so a miss always ends at "0".
                    stateAutoComplete.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }
                        @Override
                        public void afterTextChanged(Editable s) {
                            if (stateNames != null) {
                                if (stateNames.size() > 0) {
                                    for (int i = 0; i < stateNames.size(); i++) {
                                        if (stateNames.get(i).equals(s.toString())) {
                                            try {
                                                InputMethodManager inputManager = (InputMethodManager)
                                                        context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                                inputManager.hideSoftInputFromWindow(stateAutoComplete.getWindowToken(), 0);
                                            } catch (Exception ignored) {
                                            }
                                            selectedStateId = stateIds.get(i);
                                            return;
                                        } else {
                                            selectedStateId = "0";
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }
        // The profile is fetched by logging in again with the stored email and password through
        // the MyBookingLogin call.
        LoginRequest loginRequest = new LoginRequest(
                session.getRegEmail(),
                session.getUserPassword(),
                session.getAndroidId(),
                session.getAppOsVer(),
                String.valueOf(session.getUserId()),
                "orangetravels",
                session.getVersionName(),
                session.getAppVersionCode(),
                2,
                AppConstants.API_KEY
        );
        loadProfile(loginRequest);
        // A logged-in user gets a confirmation dialog; otherwise the session is cleared at once.
        // Both paths reset the user id and login flag, then start LoginActivity with
        // NEW_TASK|CLEAR_TASK so it replaces the whole task.
        logoutLayout.setOnClickListener(view -> {
            if (session.isLogin()) {
                logoutDialog = new Dialog(context);
                logoutDialog.setTitle(getResources().getString(R.string.alert));
                logoutDialog.setContentView(R.layout.exitdialog);
                logoutDialog.setCancelable(false);
                TextView textView = logoutDialog.findViewById(R.id.txtTitle);
                textView.setText(getResources().getString(R.string.aresurelogout));
                Button dialogdButton = logoutDialog.findViewById(R.id.btnPositive);
                Button dialogCancelButton = logoutDialog.findViewById(R.id.btnNegative);
                dialogdButton.setOnClickListener(positiveView -> {
                    logoutDialog.cancel();
                    // This path clears the registration through saveRegistration; the other path
                    // instead resets the coded flag and calls saveRegistrationDetails.
                    session.saveRegistration(false, "", "", "");
                    session.setUserId(0);
                    session.setUserId(0);
                    session.setIsLogin(false);
                    Intent intent1 = new Intent(context, LoginActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent1);
                    try {
                        ActivityUtils.clearActivityStack(context);
                    } catch (Exception e) {
                    }
                });
                dialogCancelButton.setOnClickListener(negativeView -> logoutDialog.cancel());
                // The dialog is not cancelable, so only its two buttons close it.
                logoutDialog.show();
            } else {
                session.setUserId(0);
                session.setIsCoded(false);
                session.saveRegistrationDetails(false, "", "", "", "", "", "");
                session.setIsLogin(false);
                Intent intent1 = new Intent(context, LoginActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent1);
                try {
                    ActivityUtils.clearActivityStack(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        return v;
    }

    /**
     * Fetches the GST state list. Retrofit on Android delivers enqueue callbacks on the main
     * thread, so the callbacks here touch views directly.
     */
    private void bindState(VerifyCallRequest2 verifyCallRequest) {
        Call<StateResponse> stateResponseCall = apiService.BindState(verifyCallRequest);
        stateResponseCall.enqueue(new Callback<StateResponse>() {
            @Override
            public void onResponse(Call<StateResponse> call, Response<StateResponse> response) {
                // A non-successful HTTP response or an empty body falls through with no visible
                // change.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // Status 1 with a non-empty data list rebuilds both lists in step; status
                        // 1 with no data keeps any earlier lists.
                        if (response.body().getStatus() == 1) {
                            if (response.body().getData() != null) {
                                if (response.body().getData().size() > 0) {
                                    stateIds = new ArrayList<>();
                                    stateNames = new ArrayList<>();
                                    for (int i = 0; i < response.body().getData().size(); i++) {
                                        stateIds.add(String.valueOf(response.body().getData().get(i).getSMStateID()));
                                        stateNames.add(response.body().getData().get(i).getSMStateName());
                                    }
                                }
                            }
                            if (stateNames != null) {
                                if (stateNames.size() > 0) {
                                    // Stores both lists as JSON, so the next onCreateView reads
                                    // them from the session and skips this call.
                                    String stateIdString = gson.toJson(stateIds);
                                    session.setGstListId(stateIdString);
                                    String stateNameString = gson.toJson(stateNames);
                                    session.setGstListStateName(stateNameString);
                                    stateAdapter = new ArrayAdapter<>(context, R.layout.autocomplete_items, stateNames);
                                    stateAutoComplete.setAdapter(stateAdapter);
                                    // Same exact-match watcher as the cached-list path in
                                    // onCreateView, attached to the freshly fetched lists.
                                    stateAutoComplete.addTextChangedListener(new TextWatcher() {
                                        @Override
                                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                        }

                                        @Override
                                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        }

                                        @Override
                                        public void afterTextChanged(Editable s) {
                                            if (stateNames != null) {
                                                if (stateNames.size() > 0) {
                                                    for (int i = 0; i < stateNames.size(); i++) {
                                                        if (stateNames.get(i).equals(s.toString())) {
                                                            try {
                                                                InputMethodManager inputManager = (InputMethodManager)
                                                                        context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                                                inputManager.hideSoftInputFromWindow(stateAutoComplete.getWindowToken(), 0);
                                                            } catch (Exception ignored) {
                                                            }
                                                            selectedStateId = stateIds.get(i);
                                                            return;
                                                        } else {
                                                            selectedStateId = "0";
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        } else {
                            // Any other status shows the server message in a dialog, unless that
                            // message is empty.
                            if (!response.body().getMessage().equals("")) {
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
                }
            }

            @Override
            public void onFailure(Call<StateResponse> call, Throwable t) {
                // A transport failure, such as no connection or a timeout, opens
                // InternetErrorActivity.
                Intent intent = new Intent(context, InternetErrorActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Shows the loading dialog, enqueues the profile call and hides the dialog on both success and
     * failure.
     */
    private void loadProfile(LoginRequest loginRequest) {
        showLoading("Loading....");
        Call<LoginResponse> loginResponseCall = apiService.MyBookingLogin(loginRequest);
        loginResponseCall.enqueue(new Callback<LoginResponse>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                hideLoading();
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        // Needs at least one login-details entry; only the first entry and the
                        // first status entry are read.
                        if (response.body().getData().getLoginDetails() != null && response.body().getData().getLoginDetails().size() > 0) {
                            if (response.body().getData().getStatusMessage() != null && response.body().getData().getStatusMessage().size() > 0) {
                                message = response.body().getData().getStatusMessage().get(0).getStatusMessage();
                                status = response.body().getData().getStatusMessage().get(0).getStatus();
                            }
                            if (response.body().getData().getLoginDetails() != null && response.body().getData().getLoginDetails().size() > 0) {
                                // These values go to the session whenever login details exist,
                                // before and apart from the status "1" check that controls filling
                                // the form.
                                userId = response.body().getData().getLoginDetails().get(0).getCustID();
                                name = response.body().getData().getLoginDetails().get(0).getCustName();
                                email = response.body().getData().getLoginDetails().get(0).getCustEmail();
                                mobile = response.body().getData().getLoginDetails().get(0).getCustMobile();
                                alternateEmail = response.body().getData().getLoginDetails().get(0).getSecondaryEmailID();
                                alternateEmailEdit.setText(alternateEmail);
                                avatarUrl = response.body().getData().getLoginDetails().get(0).getProfilePhoto();
                                gender = response.body().getData().getLoginDetails().get(0).getCustGender();
                                birthDate = response.body().getData().getLoginDetails().get(0).getCustBOD();
                                alternateMobile = response.body().getData().getLoginDetails().get(0).getCustPhone();
                                gstStateId = String.valueOf(response.body().getData().getLoginDetails().get(0).getGSTStateID());
                                gstName = response.body().getData().getLoginDetails().get(0).getGSTCompanyName();
                                gstNumber = response.body().getData().getLoginDetails().get(0).getGSTRegistrationNo();
                                session.saveGstDetailsLogin(gstStateId, gstName, gstNumber);
                                session.saveRegistrationDetails(true, name, mobile, email, gender, birthDate, alternateMobile);
                            }
                            // The form is filled only when the status message says "1" and a
                            // positive customer id came back.
                            if ("1".equals(status)) {
                                if (userId > 0) {
                                    nameEdit.setText(name);
                                    mobileEdit.setText(mobile);
                                    emailEdit.setText(email);
                                    userNameText.setText(name);
                                    alternateMobileEdit.setText(alternateMobile);
                                    // Glide skips both its disk and memory caches here, so a photo
                                    // replaced at the same URL is loaded fresh.
                                    if (avatarUrl != null && !avatarUrl.equals("")) {
                                        Glide.with(context)
                                                .load(avatarUrl)
                                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                .skipMemoryCache(true)
                                                .into(avatarImage);
                                    }
                                    // Any gender other than "Male" (case ignored) checks the
                                    // female button.
                                    if (gender.equalsIgnoreCase("Male")) {
                                        maleRadio.setChecked(true);
                                    } else {
                                        femaleRadio.setChecked(true);
                                    }
                                    // Converts the server date, for example "05-03-2010" to
                                    // "2010-03-05". If parsing fails, birthDateIso keeps its
                                    // previous value (null on first load), and Update reports
                                    // "Select Birth Date" until the picker is used.
                                    @SuppressLint("SimpleDateFormat") DateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                                    @SuppressLint("SimpleDateFormat") DateFormat dfP = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

                                    try {
                                        Date birth = df.parse(birthDate);
                                        birthDateIso = dfP.format(birth);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    birthDateEdit.setText(birthDate);
                                    // A non-zero GST state id means GST details are saved. The
                                    // state name is found by the id's index in stateIds, and
                                    // setting that text fires the state watcher when one is
                                    // attached, which sets selectedStateId. If bindState hasn't
                                    // returned yet, the lists are null, no name is set, and only
                                    // the GST name and number are filled.
                                    if (!gstStateId.isEmpty()) {
                                        if (Integer.parseInt(gstStateId) != 0) {
                                            if (stateNames != null) {
                                                if (stateNames.size() > 0) {
                                                    if (stateIds != null) {
                                                        if (stateIds.size() > 0) {
                                                            for (int i = 0; i < stateIds.size(); i++) {
                                                                if (stateIds.get(i).equals(gstStateId)) {
                                                                    stateAutoComplete.setText(stateNames.get(i));
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            gstNameEdit.setText(gstName);
                                            gstIdEdit.setText(gstNumber);
                                        }
                                    }
                                }
                            }
                        } else {
                            // With no login-details entry, the first status message is shown
                            // instead.
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage(response.body().getData().getStatusMessage().get(0).getStatusMessage())
                                    .setTitle(getString(R.string.alert))
                                    .setCancelable(false)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });

                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                    } else {
                        // An outer status other than 1 shows the top-level server message.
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
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                hideLoading();
                Intent intent = new Intent(context, InternetErrorActivity.class);
                // Tells InternetErrorActivity which screen sent it, through the "caller" extra.
                intent.putExtra("caller", "AboutUsActivity");
                startActivity(intent);
            }
        });
    }

    /**
     * Sends the edited profile and, on success, copies the returned details into the session so
     * later reads see the new values.
     */
    private void updateProfile(CustomerRegistrationRequest customerRegistrationRequest) {
        showLoading("Sending User Info....");
        Call<UpdateProfileResponse> updateProfileResponseCall = apiService.UpdateProfile(customerRegistrationRequest);
        updateProfileResponseCall.enqueue(new Callback<UpdateProfileResponse>() {
            @Override
            public void onResponse(Call<UpdateProfileResponse> call, Response<UpdateProfileResponse> response) {
                hideLoading();
                if (response.isSuccessful() && response.body() != null) {
                    // Inside an outer status of 1, the update details are read only when the first
                    // status entry also says "1".
                    if (response.body().getStatus() == 1) {
                        if (response.body().getData().getStatusMessage() != null) {
                            if (response.body().getData().getStatusMessage().size() > 0) {
                                updateMessage = response.body().getData().getStatusMessage().get(0).getStatusMessage();
                                updateStatus = response.body().getData().getStatusMessage().get(0).getStatus();
                            }
                        }
                        if (updateStatus != null) {
                            if (!updateStatus.equals("")) {
                                if (updateStatus.equals("1")) {
                                    if (response.body().getData().getUpdateDetails() != null) {
                                        if (response.body().getData().getUpdateDetails().size() > 0) {
                                            fullName = response.body().getData().getUpdateDetails().get(0).getCustName();
                                            gender = response.body().getData().getUpdateDetails().get(0).getCustGender();
                                            updatedBirthDate = response.body().getData().getUpdateDetails().get(0).getCustBOD();
                                            updatedMobile = response.body().getData().getUpdateDetails().get(0).getCustMobile();
                                            updatedName = response.body().getData().getUpdateDetails().get(0).getCustName();
                                            updatedAlternateMobile = response.body().getData().getUpdateDetails().get(0).getCustPhone();
                                            updatedEmail = response.body().getData().getUpdateDetails().get(0).getCustEmail();
                                            profileUserId = response.body().getData().getUpdateDetails().get(0).getCustID();
                                            gstStateId = response.body().getData().getUpdateDetails().get(0).getGSTStateID();
                                            gstName = response.body().getData().getUpdateDetails().get(0).getGSTCompanyName();
                                            gstNumber = response.body().getData().getUpdateDetails().get(0).getGSTRegistrationNo();
                                            // Saves both the GST fields and the registration
                                            // fields to the session with the server's returned
                                            // values, not the values typed in the form.
                                            session.saveGstDetailsLogin(gstStateId, gstName, gstNumber);
                                            session.saveRegistrationDetails(true, updatedName, updatedMobile, updatedEmail, gender, updatedBirthDate, updatedAlternateMobile);
                                        }
                                    }
                                }
                            }
                        }
                        // This dialog appears for every outer status of 1, whatever the inner
                        // status was; its OK button returns to BaseActivity.
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage(updateMessage)
                                .setTitle("Update Profile")
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        Intent intent = new Intent(context, BaseActivity.class);
                                        startActivity(intent);
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                    } else {
                        // An outer status other than 1 shows the top-level server message and
                        // stays on this screen.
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
            public void onFailure(Call<UpdateProfileResponse> call, Throwable t) {
                // Hides the loading dialog first, then opens InternetErrorActivity.
                hideLoading();
                Intent intent = new Intent(context, InternetErrorActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Reads loadingDialog directly, so it relies on showLoading having created it earlier.
     */
    public void hideLoading() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Builds a new untitled, non-cancelable dialog with a transparent background sized to its
     * content. It is shown only when the dialog has a window, and any exception is printed and
     * ignored.
     */
    public void showLoading(String message) {
        try {
            loadingDialog = new Dialog(context);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setCancelable(false);
            loadingDialog.setContentView(R.layout.loading_dialog);
            TextView messageTitle = loadingDialog.findViewById(R.id.txt_message_title);
            messageTitle.setText(message);
            if (loadingDialog.getWindow() != null) {
                loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                loadingDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private ImageView uploadIcon, avatarImage;
    /**
     * The two request codes tell onRequestPermissionsResult which set was asked for: 555 for the
     * three storage and camera permissions, 33 for the two media and camera permissions.
     */
    private final int cameraRequestCode = 555;
    private final int mediaRequestCode = 33;

    /**
     * Exactly three entries, and onRequestPermissionsResult expects three grant results in this
     * order for cameraRequestCode.
     */
    private String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * Used from API 33 on, where READ_MEDIA_IMAGES takes over from the storage permissions; the
     * result handler expects exactly two grants.
     */
    public static String[] mediaPermissions = {
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.CAMERA
    };

    private Dialog captureDialog;
    /**
     * Hold the camera result between JPEG compression and the Base64 encoding posted to the UI
     * thread.
     */
    private Bitmap capturedBitmap;
    private byte[] capturedBytes;
    /**
     * encodedImage starts as "", so an update without a new photo sends an empty image string;
     * avatarUrl is the photo URL from loadProfile.
     */
    private String encodedImage = "", avatarUrl;
    private TextView changePasswordText;

    /**
     * Two-pass decode: the first pass reads only the dimensions, the second decodes with a
     * power-of-two sample size. A 1600x1200 image doubles the scale to 2, 4 and 8, then stops
     * because 1200/8/2 = 75 is below 100, so it decodes at about 200x150. Any Throwable makes it
     * return null.
     */
    private Bitmap decodeScaledBitmap(String path) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);

            int maxWidth = 100;
            int maxHeight = 100;
            int scale = 1;
            // Double the sample size while the halved image still stays at least 100px on both sides
            while ((options.outWidth / scale / 2) >= maxWidth && (options.outHeight / scale / 2) >= maxHeight) {
                scale *= 2;
            }
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inSampleSize = scale;
            return BitmapFactory.decodeFile(path, options2);
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * JPEG at quality 100, and Base64.DEFAULT, which breaks the output into lines of 76
     * characters.
     */
    private String encodeBitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Resolves a content URI to a file path by reading the DATA column of the first row. It
     * returns null when the query gives no cursor, and the cursor is always closed in the finally
     * block.
     */
    private String getRealPathFromUri(Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
        if (cursor != null) {
            try {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                String picturePath = cursor.getString(columnIndex);
                return picturePath;
            } finally {
                cursor.close();
            }
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the gallery pick from showCaptureDialog. Exceptions show a toast,
        // leaving encodedImage and the avatar unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            try {
                String imgPath = getRealPathFromUri(data.getData());
                Bitmap bitmap = decodeScaledBitmap(imgPath);
                bitmap = ImageUtils.fixOrientation(imgPath, bitmap);
                encodedImage = encodeBitmapToBase64(bitmap);
                Glide.with(context).load(bitmap).into(avatarImage);
            } catch (Exception e) {
                Toast.makeText(context, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
            }
        }
        // Request code 0 is the camera. With no output URI, ACTION_IMAGE_CAPTURE returns a
        // thumbnail in the "data" extra, and any returned URI is loaded through the content
        // resolver instead. The Base64 string is assigned on the UI thread only while the fragment
        // has an activity.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            try {
                if (data.getData() == null) {
                    capturedBitmap = (Bitmap) data.getExtras().get("data");
                } else {
                    capturedBitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), data.getData());
                }
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                capturedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                capturedBytes = stream.toByteArray();
                Glide.with(context).load(capturedBitmap).into(avatarImage);
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            encodedImage = Base64.encodeToString(capturedBytes, Base64.DEFAULT);
                        }
                    });
                }
            } catch (Exception e) {
                Toast.makeText(context, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Every permission in the requested set must be granted before the capture dialog opens. Any
     * denial, or an empty result array from a cancelled request, shows the camera-permission
     * toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == cameraRequestCode) {
            if (grantResults.length == 3 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                showCaptureDialog();
            } else {
                Toast.makeText(context, getString(R.string.camera_permisssion), Toast.LENGTH_LONG).show();
            }
        }
        if (requestCode == mediaRequestCode) {
            if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                showCaptureDialog();
            } else {
                // Both grant results are logged only when at least two came back, so indexing them
                // is in range.
                if (grantResults.length >= 2) {
                    Log.e("TAG", "onRequestPermissionsResult: "+ grantResults[0] + " - - " +  grantResults[1]);
                }
                Toast.makeText(context, getString(R.string.camera_permisssion), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Uses the default locale's calendar, so the month and day comparison follows the device time
     * zone.
     */
    private Calendar toCalendar(Date date) {
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        cal.setTime(date);
        return cal;
    }

    /**
     * The dialog's options start the camera with request code 0 and the gallery picker with
     * request code 1, matching the branches in onActivityResult.
     */
    private void showCaptureDialog() {
        captureDialog = new Dialog(context);
        captureDialog.setTitle("Capture Image");
        captureDialog.setContentView(R.layout.layout_dialog_capture_image);
        TextView takePhoto = captureDialog.findViewById(R.id.tv_take_photo);
        TextView choosePhoto = captureDialog.findViewById(R.id.tv_choose_photo);
        TextView cancel = captureDialog.findViewById(R.id.tv_cancel);
        takePhoto.setOnClickListener(view -> {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(takePictureIntent, 0);
            captureDialog.dismiss();
        });
        choosePhoto.setOnClickListener(view -> {
            Intent pickPhoto = new Intent(Intent.ACTION_PICK);
            pickPhoto.setType("image/*");
            startActivityForResult(pickPhoto, 1);
            captureDialog.dismiss();
        });
        cancel.setOnClickListener(view -> captureDialog.dismiss());
        captureDialog.show();
    }

    /**
     * Returns true below API 23 or when the context or the array is null, and false at the first
     * permission not granted.
     */
    private static boolean hasPermissions(final Context context, final String... permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context == null || permissions == null) {
            return true;
        }

        for (final String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Package-private field, bound to the alternate-mobile view in onCreateView and read by the
     * edit, update and profile-load code.
     */
    EditText alternateMobileEdit;
}
