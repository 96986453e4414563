/*
 * Shows and edits the signed-in customer's profile. onCreate wires the views and listeners, loads
 * the GST state list (from the server when preferences hold none, otherwise from preferences), and
 * fetches the profile through a login call that fills the form and caches the details in
 * AppPreferences. The fields stay locked until the edit button enables them; the update button
 * then validates the form and sends a CustomerRegistrationRequest with the birth date as
 * yyyy-MM-dd, the state id chosen through the auto-complete watcher, and any Base64 photo. Photos
 * come from the camera or the gallery through a chooser dialog, shown once runtime permissions are
 * granted, and onActivityResult stores the encoded image in photoBase64. Each network call shows
 * the shared loading dialog, which its callback hides, and a transport failure opens
 * InternetErrorActivity.
 */
package com.pelvemex.mba.orangetravels.activity;

import android.Manifest;
import android.app.AlertDialog;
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.api.ApiInterface;
import com.pelvemex.mba.orangetravels.response.LoginResponse;
import com.pelvemex.mba.orangetravels.response.StateResponse;
import com.pelvemex.mba.orangetravels.response.UpdateProfileResponse;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.request.CustomerRegistrationRequest;
import app.request.LoginRequest;
import app.request.VerifyCallRequest2;

import app.booking.session.AppPreferences;
import config.AppConstants;
import network.RetrofitClient;
import androidx.core.content.ContextCompat;
import datepicker.DatePickerDialogs;
import util2.ActivityUtils;
import util2.CrashHandler;
import util2.DialogUtils;
import util2.ImageUtils;
import util2.AgeUtils;

/**
 * The fields are shared by the Retrofit callbacks, the listeners set up in onCreate and
 * onActivityResult. Retrofit delivers enqueue callbacks on the Android main thread, so all of
 * these run on that one thread.
 */
public class MyProfileActivity extends AppCompatActivity {
    EditText nameEdit, emailEdit, mobileEdit, alternateMobileEdit, birthDateEdit, alternateEmailEdit;
    RadioGroup genderGroup;
    Button updateButton, cancelButton, editProfileButton;
    /**
     * These strings are filled from the responses in loadProfile and updateProfile. gender is
     * written by both.
     */
    String alternateMobile, gender, statusCode, statusMessage, name, email, mobile, birthDate, updateStatus, updateMessage, passengerName;
    /**
     * apiBirthDate holds the birth date as yyyy-MM-dd and is the value the update request sends.
     * loadProfile and the date picker set it, and the update is refused while it is null or empty.
     */
    String profileName, profileEmail, profileMobile, profileAlternateMobile, profileDateOfBirth, profileCode,avatarUrl,apiBirthDate;
    private String gstStateId, gstName, gstId;
    String profileTitle;
    EditText gstNameEdit,gstIdEdit;
    AutoCompleteTextView gstStateEdit;
    LinearLayout gstDetailsContainer,logoutLayout;
    CheckBox gstCheckBox;
    TextView changePasswordText,coPassengerText,userNameText;
    RadioButton maleRadio,femaleRadio;
    /**
     * The two lists run in parallel: the name at index i belongs to the id at index i. The state
     * watchers and the GST lookup in loadProfile depend on this pairing.
     */
    List<String> stateIds,stateNames;
    private ArrayAdapter<String> stateAdapter;
    /**
     * Final, so it is created once in the constructor, before onCreate runs.
     */
    private final ApiInterface apiService;
    /**
     * showLoading replaces loadingDialog on each call, so hideLoading always dismisses the most
     * recent one.
     */
    private Dialog loadingDialog,logoutDialog;
    ImageView uploadIcon,avatarView;
    /**
     * Lower bound for the birth date picker, parsed in onCreate. It stays null if that parse
     * fails.
     */
    Date defaultBirthDate;
    /**
     * Bitmap from the camera result and its JPEG bytes, kept in fields so the Runnable in
     * onActivityResult can read them.
     */
    private Bitmap photoBitmap;
    private byte[] photoBytes;
    Dialog captureDialog;
    /**
     * Requested below API 33. It has three entries, and onRequestPermissionsResult expects exactly
     * three grants for cameraRequestCode.
     */
    private String[] storagePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA};
    /**
     * Requested on API 33 and above. It has two entries, matching the length check for
     * mediaRequestCode.
     */
    public static String[] mediaPermissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA};
    /**
     * The two request codes let onRequestPermissionsResult tell which permission set was asked
     * for.
     */
    private final int cameraRequestCode = 555;
    private final int mediaRequestCode = 33;
    /**
     * An empty value means no new photo was picked. It is sent unchanged in the update request.
     */
    private String photoBase64 = "";
    /**
     * "0" means no state matched. The update request parses this with Integer.parseInt, so it must
     * hold "0" or an entry of stateIds.
     */
    String selectedStateId = "0";
    AppPreferences session;
    /**
     * Set from the login details in loadProfile. The update request takes its user id from session
     * instead.
     */
    private int userId;


    /**
     * The Retrofit service is built here so the final field is ready before any call in onCreate.
     */
    public MyProfileActivity() {
        apiService = RetrofitClient.getClient().create(ApiInterface.class);
    }

    /**
     * Compresses at JPEG quality 100, then Base64-encodes. With Base64.DEFAULT the output is
     * wrapped with line breaks, and that text is sent as photoBase64.
     */
    private String encodeBitmap(Bitmap bitmap) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();

        return Base64.encodeToString(b, Base64.DEFAULT);

    }

    /**
     * Uses the default locale's calendar, so age is computed from local year, month and day
     * fields.
     */
    private Calendar toCalendar(final Date date) {
        final Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTime(date);
        return calendar;
    }

    /**
     * Returns true below API 23, where permissions are granted at install, and also when context
     * or permissions is null. Otherwise it returns false at the first permission not granted; for
     * example, with CAMERA granted and READ_MEDIA_IMAGES denied, mediaPermissions gives false.
     */
    public static boolean hasPermissions(Context context, String... permissions) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {

            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                    return false;
            }

        }
        return true;
    }

    /**
     * Fetches the GST state list, caches it in preferences as JSON and attaches it to the state
     * auto-complete field with a watcher that keeps selectedStateId in step.
     */
    private void loadStates(VerifyCallRequest2 stateRequest) {
        showLoading("Loading....");
        Call<StateResponse> call = apiService.BindState(stateRequest);
        call.enqueue(new Callback<StateResponse>() {
            @Override
            public void onResponse(Call<StateResponse> call, Response<StateResponse> response) {
                hideLoading();
                // An unsuccessful response or a null body only hides the loading dialog; nothing
                // else is shown.
                if (response.isSuccessful() && response.body() != null) {
                    {
                        if (response.body().getStatus() == 1) {
                            // The lists are rebuilt only when data is non-empty. Otherwise the
                            // earlier lists, possibly null, are kept.
                            if (response.body().getData() != null && response.body().getData().size() > 0) {
                                stateIds = new ArrayList<>();
                                stateNames = new ArrayList<>();
                                for (int i = 0; i < response.body().getData().size(); i++) {

                                    // Ids are turned into strings so they compare with gstStateId,
                                    // which loadProfile also builds with String.valueOf.
                                    stateIds.add(String.valueOf(response.body().getData().get(i).getSMStateID()));
                                    stateNames.add(response.body().getData().get(i).getSMStateName());


                                }
                            }
                            // The JSON cache makes the next onCreate find getGstListId non-null
                            // and skip this network call.
                            if (stateNames != null && stateNames.size() > 0) {
                                Gson gson = new Gson();
                                String listId = gson.toJson(stateIds);
                                session.setGstListId(listId);
                                String listStateNames = gson.toJson(stateNames);
                                session.setGstListStateName(listStateNames);

                                // The adapter is built on the application context with the same
                                // stateNames list, so the suggestions match index for index with
                                // stateIds.
                                stateAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.autocomplete_items, stateNames);
                                gstStateEdit.setAdapter(stateAdapter);
                                // Maps the typed state name to its id; "0" when no state matches
                                gstStateEdit.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {
                                        if (stateNames != null && stateNames.size() > 0) {
                                            // Each mismatch sets "0" and a match sets the id and
                                            // stops, so only an exact, case-sensitive full name
                                            // selects a state. For example, with names [A, B],
                                            // typing B sets "0" at i = 0, then B's id at i = 1.
                                            for (int i = 0; i < stateNames.size(); i++) {
                                                if (stateNames.get(i).equals(s.toString()))
                                                {
                                                    // The keyboard is hidden once a full name matches.
                                                    // Any failure to get the input service is ignored.
                                                    try {
                                                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                                                                .hideSoftInputFromWindow(gstStateEdit.getWindowToken(), 0);
                                                    } catch (Exception ignored) {
                                                    }
                                                    selectedStateId = stateIds.get(i);
                                                    break;
                                                } else {
                                                    selectedStateId = "0";
                                                }
                                            }
                                        }
                                    }
                                });

                            }
                        } else {
                            // When the status is not 1, the server message is shown in a dialog,
                            // unless it is empty.
                            if (!response.body().getMessage().equals("")) {
                                AlertDialog.Builder builder1 = new AlertDialog.Builder(MyProfileActivity.this);
                                builder1.setMessage(response.body().getMessage());
                                builder1.setCancelable(false);

                                builder1.setPositiveButton(
                                        "OK",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });
                                AlertDialog alert11 = builder1.create();
                                alert11.show();


                            }
                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<StateResponse> call, Throwable t) {
                // Any transport failure moves to InternetErrorActivity and leaves this screen on
                // the stack.
                hideLoading();
                Intent intent = new Intent(MyProfileActivity.this, InternetErrorActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Fetches the profile by calling the login endpoint with the stored email and password, then
     * fills the form, caches the details in session and preselects the GST state.
     */
    private void loadProfile(LoginRequest loginRequest) {
        showLoading("Loading....");
        Call<LoginResponse> call = apiService.MyBookingLogin(loginRequest);
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                hideLoading();
                if (response.isSuccessful() && response.body() != null) {
                    {

                        if (response.body().getStatus() == 1) {
                            // Only the first status message entry is read. If there is none,
                            // statusCode keeps its earlier value, which is null on a first load.
                            if (response.body().getData().getStatusMessage() != null && response.body().getData().getStatusMessage().size() > 0) {
                                statusMessage = response.body().getData().getStatusMessage().get(0).getStatusMessage();
                                statusCode = response.body().getData().getStatusMessage().get(0).getStatus();
                            }
                            // Writing "1".equals tolerates a null statusCode, which then takes the
                            // else branch and shows statusMessage.
                            if ("1".equals(statusCode) && (response.body().getData().getLoginDetails() != null && response.body().getData().getLoginDetails().size() > 0)) {
                                userId = response.body().getData().getLoginDetails().get(0).getCustID();
                                name = response.body().getData().getLoginDetails().get(0).getCustName();
                                email = response.body().getData().getLoginDetails().get(0).getCustEmail();
                                mobile = response.body().getData().getLoginDetails().get(0).getCustMobile();
                                alternateMobile = response.body().getData().getLoginDetails().get(0).getCustPhone();
                                // The secondary email is kept in profileTitle and shown in the
                                // alternate email field.
                                profileTitle = response.body().getData().getLoginDetails().get(0).getSecondaryEmailID();
                                alternateEmailEdit.setText(profileTitle);
                                avatarUrl = response.body().getData().getLoginDetails().get(0).getProfilePhoto();
                                gender = response.body().getData().getLoginDetails().get(0).getCustGender();
                                birthDate = response.body().getData().getLoginDetails().get(0).getCustBOD();
                                gstStateId = String.valueOf(response.body().getData().getLoginDetails().get(0).getGSTStateID());
                                gstName = response.body().getData().getLoginDetails().get(0).getGSTCompanyName();
                                gstId = response.body().getData().getLoginDetails().get(0).getGSTRegistrationNo();
                                // The fresh details are written to session before the views are
                                // filled, so other screens see them even if later steps fail.
                                session.saveGstDetailsLogin(gstStateId,gstName,gstId);
                                session.saveRegistrationDetails(true, name, mobile, email, gender,birthDate,alternateMobile);
                                nameEdit.setText(name);
                                mobileEdit.setText(mobile);
                                emailEdit.setText(email);
                                userNameText.setText(name);
                                alternateMobileEdit.setText(alternateMobile);
                                // Glide is skipped once the activity is finishing, because loading
                                // into a finishing activity raises an error.
                                if (!isFinishing()) {
                                Glide.with(MyProfileActivity.this)
                                        .load(avatarUrl)
                                        .into(avatarView);
                                }

                                // Any gender other than "Male", ignoring case, checks the female
                                // button.
                                if (gender.equalsIgnoreCase("Male")) {
                                    maleRadio.setChecked(true);
                                } else {
                                    femaleRadio.setChecked(true);
                                }
                                // The server sends the birth date as dd-MM-yyyy. It is reformatted
                                // to yyyy-MM-dd for apiBirthDate by parsing with the first pattern
                                // and formatting with the second.
                                DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                                DateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                Date date = null;
                                // A null or unparseable birthDate is caught here. apiBirthDate
                                // then keeps its earlier value, and an update asks for a birth
                                // date until one is picked.
                                try {
                                    date = dateFormat.parse(birthDate);
                                    apiBirthDate = dateFormat2.format(date);
                                } catch (ParseException | NullPointerException e) {
                                    e.printStackTrace();
                                }
                                // The field shows the server's dd-MM-yyyy text as received, which
                                // is the pattern the picker parses as its default date.
                                birthDateEdit.setText(birthDate);
                                // GST fields are filled only for a non-zero state id. If the state
                                // lists are not loaded yet (loadStates may still be in flight),
                                // the state text stays empty while the GST name and id are still
                                // set.
                                if (gstStateId != null && !gstStateId.isEmpty() && Integer.parseInt(gstStateId) != 0) {
                                    if (stateNames != null && stateNames.size() > 0) {
                                        if (stateIds != null && stateIds.size() > 0) {
                                            for (int i = 0; i < stateIds.size(); i++) {
                                                if (stateIds.get(i).equals(gstStateId)) {
                                                    // Setting this text fires the state watcher, which
                                                    // sets selectedStateId to the matching id.
                                                    gstStateEdit.setText(stateNames.get(i));
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    gstNameEdit.setText(gstName);
                                    gstIdEdit.setText(gstId);
                                }
                            } else {
                                // Inner status other than "1", or no login details: statusMessage
                                // from the response is shown.
                                AlertDialog.Builder alertdialogbuilder = new AlertDialog.Builder(MyProfileActivity.this);
                                alertdialogbuilder.setMessage(statusMessage)
                                        .setTitle(getString(R.string.alert)).setCancelable(false)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();

                                            }
                                        });
                                AlertDialog alert = alertdialogbuilder.create();
                                if (!isFinishing()) {
                                    alert.show();
                                }
                            }
                        } else {
                            // Top-level status other than 1: the server message is shown and the
                            // form stays empty.
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(MyProfileActivity.this);
                            builder1.setMessage(response.body().getMessage());
                            builder1.setCancelable(false);

                            builder1.setPositiveButton(
                                    "OK",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                            AlertDialog alert11 = builder1.create();
                            alert11.show();


                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                hideLoading();
                Intent intent = new Intent(MyProfileActivity.this, InternetErrorActivity.class);
                intent.putExtra("caller", "AboutUsActivity");
                startActivity(intent);
            }
        });
    }

    /**
     * Sends the edited profile. On success it caches the returned details and shows a dialog whose
     * OK button returns to BaseActivity.
     */
    private void updateProfile(CustomerRegistrationRequest loginRequest) {
        showLoading("Sending User Info....");
        Call<UpdateProfileResponse> call = apiService.UpdateProfile(loginRequest);
        call.enqueue(new Callback<UpdateProfileResponse>() {
            @Override
            public void onResponse(Call<UpdateProfileResponse> call, Response<UpdateProfileResponse> response) {
                hideLoading();
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        // Only the first status entry is read; its message is shown in the dialog
                        // below.
                        updateMessage = response.body().getData().getStatusMessage().get(0).getStatusMessage();
                        updateStatus = response.body().getData().getStatusMessage().get(0).getStatus();
                        // The session is updated only when the inner status is "1" and update
                        // details are present.
                        if (updateStatus != null && !updateStatus.equals("") && updateStatus.equals("1")) {
                            if (response.body().getData().getUpdateDetails() != null && response.body().getData().getUpdateDetails().size() > 0) {
                                passengerName = response.body().getData().getUpdateDetails().get(0).getCustPassword();
                                gender = response.body().getData().getUpdateDetails().get(0).getCustGender();
                                profileDateOfBirth = response.body().getData().getUpdateDetails().get(0).getCustBOD();
                                profileMobile = response.body().getData().getUpdateDetails().get(0).getCustMobile();
                                profileName = response.body().getData().getUpdateDetails().get(0).getCustName();
                                profileAlternateMobile = response.body().getData().getUpdateDetails().get(0).getCustPhone();
                                profileEmail = response.body().getData().getUpdateDetails().get(0).getCustEmail();
                                profileCode = response.body().getData().getUpdateDetails().get(0).getCustID();
                                gstStateId = response.body().getData().getUpdateDetails().get(0).getGSTStateID();
                                gstName = response.body().getData().getUpdateDetails().get(0).getGSTCompanyName();
                                gstId = response.body().getData().getUpdateDetails().get(0).getGSTRegistrationNo();
                                session.saveRegistrationDetails(true, profileName, profileMobile, profileEmail, gender, profileDateOfBirth, profileAlternateMobile);
                                session.saveGstDetailsLogin(gstStateId,gstName,gstId);
                            }
                        }
                        // This dialog appears for any top-level success, so the user also leaves
                        // the screen on OK when the inner status reports a failure.
                        AlertDialog.Builder alertdialogbuilder = new AlertDialog.Builder(MyProfileActivity.this);
                        alertdialogbuilder.setMessage(updateMessage)
                                .setTitle("Update Profile").setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        // OK starts BaseActivity and finishes this one, so back
                                        // does not return to the edited form.
                                        Intent intent = new Intent(MyProfileActivity.this, BaseActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                        AlertDialog alert = alertdialogbuilder.create();
                        if (!isFinishing()) {
                            alert.show();
                        }
                    } else {
                        // Top-level status other than 1: the server message is shown and the user
                        // stays on the form.
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(MyProfileActivity.this);
                        builder1.setMessage(response.body().getMessage());
                        builder1.setCancelable(false);

                        builder1.setPositiveButton(
                                "OK",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        AlertDialog alert11 = builder1.create();
                        alert11.show();


                    }

                }
            }


            @Override
            public void onFailure(Call<UpdateProfileResponse> call, Throwable t) {
                hideLoading();
                Intent intent = new Intent(MyProfileActivity.this, InternetErrorActivity.class);
                intent.putExtra("caller", "AboutUsActivity");
                startActivity(intent);
            }
        });
    }

    /**
     * Decodes a file at a reduced power-of-two sample size. The first pass reads only the bounds,
     * the second decodes the pixels. Any Throwable, including running out of memory, gives null.
     */
    public Bitmap decodeSampledBitmap(String pathName) {
        Bitmap bitmap;
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(pathName, options);

            // Halve the size while both sides stay at least 100 px
            int sampleSize = 1;
            // Example: for 4000 x 3000 the size steps 1, 2, 4, 8, 16 and stops there because 3000
            // / 16 / 2 = 93 is under 100. The image decodes at about 250 x 187.
            while (options.outWidth / sampleSize / 2 >= 100 &&
                    options.outHeight / sampleSize / 2 >= 100) {
                sampleSize *= 2;
            }

            final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = sampleSize;
            bitmap = BitmapFactory.decodeFile(pathName, decodeOptions);

        } catch (Throwable t) {
            bitmap = null;
        }

        return bitmap;
    }

    /**
     * Expects showLoading to have created loadingDialog. Dismissal is skipped once the activity is
     * finishing.
     */
    public void hideLoading() {

        if (!isFinishing() && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Resolves a content URI to a file path by reading the DATA column of the first row. It
     * returns null when the query gives no cursor.
     */
    public String getRealPathFromUri(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } else return null;
    }

    /**
     * Any dialog still showing is dismissed first, so only one loading dialog is visible at a
     * time. The new dialog is shown only when it has a window, and exceptions are printed, not
     * thrown.
     */
    public void showLoading(String message) {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = new Dialog(this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setCancelable(false);
            loadingDialog.setContentView(R.layout.loading_dialog);
            TextView title = (TextView) loadingDialog.findViewById(R.id.txt_message_title);
            title.setText(message);
            if (loadingDialog.getWindow() != null) {
                loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                loadingDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets the user take a photo (request code 0) or pick one from the gallery (request code 1).
     * onActivityResult branches on these codes.
     */
    public void showCaptureDialog() {
        captureDialog = new Dialog(this);
        captureDialog.setTitle("Capture Image");
        captureDialog.setContentView(R.layout.layout_dialog_capture_image);

        TextView takePhoto = (TextView) captureDialog.findViewById(R.id.tv_take_photo);
        TextView choosePhoto = (TextView) captureDialog.findViewById(R.id.tv_choose_photo);
        TextView cancel = (TextView) captureDialog.findViewById(R.id.tv_cancel);

        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an output URI, the camera app returns a small thumbnail in the "data"
                // extra, which the camera branch of onActivityResult reads.
                Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intent, 0);
                captureDialog.dismiss();
            }
        });

        choosePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, 1);
                captureDialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                captureDialog.dismiss();
            }
        });
        if (!isFinishing())
        captureDialog.show();
    }

    /**
     * Gallery result: path, sampled decode, orientation correction, preview, Base64. Any exception
     * shows a toast and the earlier photo stays.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {

            try {
                String selectedImagePath = getRealPathFromUri(data.getData());
                Bitmap bitmap = decodeSampledBitmap(selectedImagePath);

                bitmap = ImageUtils.fixOrientation(selectedImagePath, bitmap);
                avatarView.setImageBitmap(bitmap);
                photoBase64 = encodeBitmap(bitmap);

            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
            }
        }
        // Camera result: takes the bitmap from the "data" extra or from the returned URI, shows it
        // and stores it Base64-encoded.
        if (requestCode == 0 && resultCode == RESULT_OK) {

            try {

                // With no data URI, the thumbnail comes from the extras; otherwise the full image
                // is loaded from the content resolver.
                if (data.getData() == null) {

                    photoBitmap = (Bitmap) data.getExtras().get("data");
                } else {
                    photoBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                }

                avatarView.setImageBitmap(photoBitmap);

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                photoBytes = stream.toByteArray();

                // onActivityResult already runs on the main thread, so runOnUiThread runs this
                // Runnable at once, before the method returns.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        photoBase64 = Base64.encodeToString(photoBytes, Base64.DEFAULT);
                    }
                });

            } catch (Exception e) {

                Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();

            }
        }
    }

    /**
     * Back always opens BaseActivity and finishes, not returning to whatever was below. Transition
     * errors are ignored.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, BaseActivity.class);
        startActivity(intent);
        finish();
        try {
            ActivityUtils.applyExitTransition(this);
        }catch (Exception e){

        }
    }

    /**
     * Binds the views, installs listeners, loads the state list and then requests the profile.
     * Form fields start as the layout sets them, until the edit button enables them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        // The default uncaught exception handler is process-wide, so this CrashHandler also
        // receives crashes from other screens after this point.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this,"MyProfileActivity"));
        coPassengerText = findViewById(R.id.txt_co_passenger);
        session = new AppPreferences(this);
        logoutLayout = findViewById(R.id.ll_logout);
        nameEdit = findViewById(R.id.edt_name);
        emailEdit = findViewById(R.id.edt_email);
        alternateEmailEdit = findViewById(R.id.edt_alternate_email);
        mobileEdit = findViewById(R.id.edt_mobile);
        birthDateEdit = findViewById(R.id.edt_birth_date);
        genderGroup = findViewById(R.id.rg_gender);
        cancelButton = findViewById(R.id.btn_cancel);
        editProfileButton = findViewById(R.id.btn_edit_profile);
        changePasswordText = findViewById(R.id.txt_change_password);
        maleRadio = findViewById(R.id.radio_male);
        femaleRadio = findViewById(R.id.radio_female);
        gstDetailsContainer = findViewById(R.id.ll_gst_details_container);
        gstCheckBox = findViewById(R.id.chk_gst_details);
        gstIdEdit = findViewById(R.id.edt_gst_id);
        gstNameEdit = findViewById(R.id.edt_gst_name);
        gstStateEdit = findViewById(R.id.edt_gst_state);
        userNameText = findViewById(R.id.txt_user_name);
        alternateMobileEdit = findViewById(R.id.edt_alternate_mobile);

        // Lower picker bound; on a parse failure defaultBirthDate stays null.
        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            defaultBirthDate = simpleDateFormat.parse("1900-01-01");

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Unchecking hides the GST block and clears its fields. selectedStateId is reset to "0" so
        // the update skips the GST checks and sends no stale state.
        gstCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton cButton, boolean isChecked) {
                if (isChecked) {
                    gstDetailsContainer.setVisibility(View.VISIBLE);

                } else {
                    gstDetailsContainer.setVisibility(View.GONE);
                    gstIdEdit.setText("");
                    gstStateEdit.setText("");
                    gstNameEdit.setText("");
                    selectedStateId = "0";
                }

            }
        });
        coPassengerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyProfileActivity.this, AddCoPassengerActivityV2.class);
                startActivity(intent);
            }
        });
        // The upload icon stays disabled until edit mode.
        uploadIcon = findViewById(R.id.ic_upload);
        uploadIcon.setEnabled(false);
        avatarView = findViewById(R.id.avatar);
        updateButton = findViewById(R.id.btn_update_profile);

        // Edit mode enables name, mobiles, gender, birth date, photo upload and GST; the email and
        // alternate email fields are not enabled here. It then swaps the edit button for the
        // update button.
        editProfileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    nameEdit.setEnabled(true);
                    alternateMobileEdit.setEnabled(true);
                    mobileEdit.setEnabled(true);
                    maleRadio.setEnabled(true);
                    femaleRadio.setEnabled(true);
                    birthDateEdit.setEnabled(true);
                    uploadIcon.setEnabled(true);
                    gstCheckBox.setEnabled(true);
                    editProfileButton.setVisibility(View.GONE);
                    updateButton.setVisibility(View.VISIBLE);


            }
        });
        // From API 33 the media permission set is checked, from API 23 to 32 the storage set, and
        // below 23 the chooser opens directly. A missing permission triggers a request whose
        // result is handled in onRequestPermissionsResult.
        uploadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if(Build.VERSION.SDK_INT>=33){

                    if (!hasPermissions(MyProfileActivity.this, mediaPermissions)) {
                        ActivityCompat.requestPermissions(MyProfileActivity.this,mediaPermissions, mediaRequestCode);
                    } else {
                        showCaptureDialog();
                    }
                        }else if (!hasPermissions(MyProfileActivity.this, storagePermissions)) {
                            ActivityCompat.requestPermissions(MyProfileActivity.this, storagePermissions, cameraRequestCode);
                        } else {
                            showCaptureDialog();
                        }
                } else {

                        showCaptureDialog();

                }
            }
        });

        // Same permission flow as the upload icon. The avatar is never disabled here, so a tap
        // works before edit mode too.
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if(Build.VERSION.SDK_INT>=33){

                        if (!hasPermissions(MyProfileActivity.this, mediaPermissions)) {
                            ActivityCompat.requestPermissions(MyProfileActivity.this,mediaPermissions, mediaRequestCode);
                        } else {
                            showCaptureDialog();
                        }
                    }else if (!hasPermissions(MyProfileActivity.this, storagePermissions)) {
                        ActivityCompat.requestPermissions(MyProfileActivity.this, storagePermissions, cameraRequestCode);
                    } else {
                        showCaptureDialog();
                    }
                } else {

                    showCaptureDialog();

                }
            }
        });

        // The toolbar back button does the same as onBackPressed.
        ImageView backImageView = findViewById(R.id.img_action_back);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyProfileActivity.this, BaseActivity.class);
                startActivity(intent);
                finish();
                try {
                    ActivityUtils.applyExitTransition(MyProfileActivity.this);
                }catch (Exception e){

                }
            }
        });

        // The shared header view is given the screen title.
        TextView bookingTitle = findViewById(R.id.txt_from_city);
        bookingTitle.setText("My Profile");
        // Cancel discards edits and returns to BaseActivity.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyProfileActivity.this, BaseActivity.class);
                startActivity(intent);
                finish();
                try {
                    ActivityUtils.applyExitTransition(MyProfileActivity.this);
                }catch (Exception e){

                }
            }
        });
        // Opens a month, day and year picker limited to the range from defaultBirthDate to now. It
        // starts at the date in the field, or no default when the field is empty or not
        // dd-MM-yyyy.
        birthDateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                Date defDate = null;
                try {
                    defDate = simpleDateFormat.parse(birthDateEdit.getText().toString().trim());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                DatePickerDialogs.DatePickerBuilder dpb = new DatePickerDialogs.DatePickerBuilder(MyProfileActivity.this)
                        .bottomSheet().curved().displayMinutes(false).displayHours(false).displayDays(false).displayMonth(true).displayYears(true)
                        .title("Date Of Birth")
                        .mainColor(getResources().getColor(R.color.SearchBusButtonColor))
                        .displayDaysOfMonth(true)
                        .titleTextColor(getResources().getColor(R.color.UpcomingBookingTextColor))
                        .minDateRange(defaultBirthDate)
                        .defaultDate(defDate)
                        .maxDateRange(new Date())
                        .listener(new DatePickerDialogs.DateSelectListener() {
                            @Override
                            public void onDateSelected(Date selectedDate) {

                                Calendar dob = toCalendar(selectedDate); //use for converting date into calendar

                                Calendar today = toCalendar(new Date()); //use for getting current date

                                // Age is the year difference, minus one while this year's birthday
                                // (month and day) hasn't come yet. Example: born on 20 July six years
                                // back and today is 30 May gives 6 - 1 = 5, which is rejected.
                                int age = AgeUtils.ageOn(dob, today);
                                if (age < 6) {
                                    Toast.makeText(MyProfileActivity.this, "Your Age Must be greater than Or Equal 6 Years", Toast.LENGTH_SHORT).show();
                                } else if (selectedDate.after(new Date())) {
                                    Toast.makeText(MyProfileActivity.this, "Birth Date cannot Not be before today", Toast.LENGTH_SHORT).show();
                                } else {
                                    // The chosen date is stored twice: as yyyy-MM-dd in
                                    // apiBirthDate for the request, and as dd-MM-yyyy in the
                                    // field, which the picker parses next time.
                                    DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                    DateFormat simpleDateFormat2 = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());

                                    apiBirthDate = simpleDateFormat.format(selectedDate);
                                    String birthDate = simpleDateFormat2.format(selectedDate);

                                    birthDateEdit.setText(birthDate);
                                }
                            }
                        });
                dpb.display();
            }
        });
        changePasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyProfileActivity.this, ChangePasswordActivity.class);
                startActivity(intent);
            }
        });
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no gender checked, the id is -1, and findViewById(-1) returns null, so gR
                // being null triggers the gender message.
                int genderValue = genderGroup.getCheckedRadioButtonId();
                RadioButton gR = findViewById(genderValue);

                    if (nameEdit.getText().toString().trim().length() > 0 && nameEdit.getText().toString().trim().length() > 0 && nameEdit.getText().toString().trim().length() > 0) {
                        // Accepts one or more letters, digits, dots, underscores or hyphens, then
                        // @, then letters or digits, then one or more dots, then letters, dots or
                        // digits.
                        if (!emailEdit.getText().toString().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9]+\\.+[a-z.A-Z0-9]+")) {
                            DialogUtils.showMessageDialog(MyProfileActivity.this, getString(R.string.validEmail));
                        } else if (!mobileEdit.getText().toString().matches("^[0-9]{10}$")) {
                            DialogUtils.showMessageDialog(MyProfileActivity.this, getString(R.string.Tendegitphoneno));
                        } else if (!TextUtils.isEmpty(alternateMobileEdit.getText().toString().trim()) && alternateMobileEdit.getText().toString().trim().length() < 10) {
                            DialogUtils.showMessageDialog(MyProfileActivity.this, "Enter Valid Alternate Mobile Number");
                        } else if (gR == null) {

                            DialogUtils.showMessageDialog(MyProfileActivity.this, "Select Gender");

                        } else if (apiBirthDate == null || apiBirthDate.equals("") || apiBirthDate.length() <= 0) {

                            DialogUtils.showMessageDialog(MyProfileActivity.this, "Select Birth Date");

                        } else if (gstCheckBox.isChecked() && (gstIdEdit.getText().toString().equals("") || gstIdEdit.getText().toString().trim().length() <= 0)) {
                            DialogUtils.showMessageDialog(MyProfileActivity.this, "Enter Registered GST ID");

                        } else if (gstCheckBox.isChecked() && (gstNameEdit.getText().toString().equals("") || gstNameEdit.getText().toString().trim().length() <= 0)) {
                            DialogUtils.showMessageDialog(MyProfileActivity.this, "Enter GST Name");

                        } else if (gstCheckBox.isChecked() && (gstStateEdit.getText().toString().equals("") || gstStateEdit.getText().toString().trim().length() <= 0)) {
                            DialogUtils.showMessageDialog(MyProfileActivity.this, "Enter GST State");

                        } else if (gstCheckBox.isChecked() && (selectedStateId.equals("") || selectedStateId.length() <= 0 || selectedStateId.equals("0"))) {
                            DialogUtils.showMessageDialog(MyProfileActivity.this, "Enter GST State");

                        } else {
                            // The request carries the session password, photoBase64 (empty without
                            // a new photo) and selectedStateId parsed to int. The birth date goes
                            // as yyyy-MM-dd.
                            CustomerRegistrationRequest registrationRequest = new CustomerRegistrationRequest(nameEdit.getText().toString().trim(), emailEdit.getText().toString().trim(), gR.getText().toString(), mobileEdit.getText().toString().trim(), alternateMobileEdit.getText().toString().trim(), session.getUserPassword(), 0, "0", alternateEmailEdit.getText().toString().trim(), photoBase64, session.getUserId(),apiBirthDate,Integer.parseInt(selectedStateId),gstNameEdit.getText().toString().trim(),gstIdEdit.getText().toString().trim(), session.getAndroidId(), session.getAppOsVer(), String.valueOf(session.getUserId()), "orangetravels", session.getVersionName(), session.getAppVersionCode(), 2, AppConstants.API_KEY, "");
                            updateProfile(registrationRequest);
                        }

                    } else {

                        DialogUtils.showMessageDialog(MyProfileActivity.this, getString(R.string.fillDetails));

                    }

            }
        });
        // A null cached id list means states were never fetched, so they are loaded from the
        // server, which also fills the cache.
        if (session.getGstListId() == null) {
            VerifyCallRequest2 stateRequest = new VerifyCallRequest2(AppConstants.API_KEY, session.getAndroidId(), session.getAppOsVer(), String.valueOf(session.getUserId()), "orangetravels", session.getVersionName(), session.getAppVersionCode(), 2);

            loadStates(stateRequest);


        } else {

            // Cached lists are read back from the JSON that loadStates saved, keeping the same
            // index order.
            stateNames = session.getGstListStateNames();
            stateIds = session.getGstListId();
            if (stateNames != null && stateNames.size() > 0) {

                // Same adapter and watcher as in loadStates, built from the cached lists.
                stateAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.autocomplete_items, stateNames);
                gstStateEdit.setAdapter(stateAdapter);
                // Maps the typed state name to its id; "0" when no state matches
                gstStateEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (stateNames != null && stateNames.size() > 0) {
                            for (int i = 0; i < stateNames.size(); i++) {
                                if (stateNames.get(i).equals(s.toString()))
                                {
                                    try {
                                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                                                .hideSoftInputFromWindow(gstStateEdit.getWindowToken(), 0);
                                    } catch (Exception ignored) {
                                    }
                                    selectedStateId = stateIds.get(i);
                                    break;
                                } else {
                                    selectedStateId = "0";
                                }
                            }
                        }
                    }
                });

            }
        }

        // The profile is read through the login call with the stored email and password.
        LoginRequest loginRequest = new LoginRequest(session.getRegEmail(), session.getUserPassword(), session.getAndroidId(), session.getAppOsVer(),  String.valueOf(session.getUserId()), "orangetravels", session.getVersionName(), session.getAppVersionCode(), 2, AppConstants.API_KEY);

        // loadStates and loadProfile may be in flight together. showLoading replaces the dialog,
        // so whichever response arrives first hides it.
        loadProfile(loginRequest);
        // A logged-in user confirms logout in a dialog; otherwise the session is cleared and the
        // login screen opens at once.
        logoutLayout.setOnClickListener((v) -> {
            if (session.isLogin() ) {
                logoutDialog = new Dialog(MyProfileActivity.this);
                logoutDialog.setTitle(getResources().getString(R.string.alert));
                logoutDialog.setContentView(R.layout.exitdialog);
                logoutDialog.setCancelable(false);
                TextView txtTitle = logoutDialog.findViewById(R.id.txtTitle);
                txtTitle.setText(getResources().getString(R.string.aresurelogout));
                Button btnPositive = logoutDialog.findViewById(R.id.btnPositive);
                Button btnNegative = logoutDialog.findViewById(R.id.btnNegative);

                btnPositive.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        logoutDialog.cancel();
                        String empty = "";
                        // The stored registration is blanked and the user id zeroed before the
                        // login screen starts.
                        session.saveRegistration(false, empty, empty, empty);
                        session.setUserId(0);
                        session.setIsLogin(false);
                        Intent i = new Intent(MyProfileActivity.this, LoginActivity.class);
                        // NEW_TASK together with CLEAR_TASK removes the existing task's
                        // activities, so back cannot reach this screen after logout.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        finish();
                        try {
                            ActivityUtils.applyExitTransition(MyProfileActivity.this);
                        }catch (Exception e){

                        }

                    }
                });
                btnNegative.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        logoutDialog.cancel();
                    }
                });
                if (!isFinishing())
                logoutDialog.show();

            } else {
                // The not-logged-in path also resets the coded flag and blanks every registration
                // detail.
                String empty = "";
                session.setUserId(0);
                session.setIsCoded(false);
                session.saveRegistrationDetails(false, empty, empty, empty, empty, empty, empty);
                session.setIsLogin(false);
                Intent i = new Intent(MyProfileActivity.this, LoginActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                finish();
                try {
                    ActivityUtils.applyExitTransition(MyProfileActivity.this);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

        });

    }

    /**
     * The camera dialog opens only when every requested permission is granted. The length checks
     * match the arrays, three for the storage set and two for the media set; any denial logs the
     * results and shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        if (requestCode == cameraRequestCode) {
            if (grantResults.length == 3 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                showCaptureDialog();
            } else {
               Log.e("TAG", "onRequestPermissionsResult: "+Arrays.toString(grantResults));
                Toast.makeText(this, getString(R.string.camera_permisssion), Toast.LENGTH_LONG).show();
            }
        }
            // A request code other than the two below is ignored.
            if (requestCode == mediaRequestCode) {
                if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    showCaptureDialog();
                } else {
                    Log.e("TAG", "onRequestPermissionsResult: "+Arrays.toString(grantResults));
                    Toast.makeText(this, getString(R.string.camera_permisssion), Toast.LENGTH_LONG).show();
                }

        }

    }
}
