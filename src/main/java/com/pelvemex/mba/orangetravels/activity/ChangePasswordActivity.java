/*
 * Runs the password-change screen for a logged-in user. Tapping the change button checks the three
 * fields in order: old, new and confirm must each be non-blank, and confirm must equal new after
 * trimming. The typed passwords are then combined with values read from the stored session into a
 * PasswordChangeRequest, which changePassword sends asynchronously through Retrofit. A loading
 * dialog covers the request and is dismissed in every callback branch. If both the outer status
 * and the first inner entry report 1, the confirmation dialog's OK button clears the stored login
 * and opens the login screen; other outcomes show the server message or open
 * InternetErrorActivity.
 */
package com.pelvemex.mba.orangetravels.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.api.ApiInterface;
import com.pelvemex.mba.orangetravels.response.ChangePasswordResponse;

import config.AppConstants;
import network.RetrofitClient;
import app.request.PasswordChangeRequest;
import app.booking.session.AppPreferences;
import util2.ActivityUtils;
import util2.CrashHandler;
import util2.DialogUtils;
import util2.NetworkChecker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordActivity extends AppCompatActivity {

    /**
     * Session store, read for the user id, email, device and version values when building the
     * request, and reset after a successful change.
     */
    AppPreferences sessionManager;
    /**
     * Retrofit service created once per activity instance, when the fields are initialised, from
     * the shared client.
     */
    private final ApiInterface apiService = RetrofitClient.getClient().create(ApiInterface.class);
    /**
     * Replaced by a new Dialog on every showLoading call. hideLoading dismisses whichever instance
     * was assigned last, so it relies on showLoading having run before it.
     */
    private Dialog loadingDialog;
    Button changeButton;
    EditText oldPassword, newPassword, confirmPassword;
    CheckBox showOldPasswordCheck,
            showNewPasswordCheck,showConfirmPasswordCheck;
    ConstraintLayout mainLayout;
    NetworkChecker activityHelper;
    /**
     * Filled from the first changePassword entry of a response. status holds the value as text so
     * it can be compared with "1".
     */
    String status,message;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        // Sets the process-wide default handler for uncaught exceptions, tagged with this screen's
        // name, and replaces any default installed earlier.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, "ChangePasswordActivity"));
        sessionManager = new AppPreferences(this);
        activityHelper = new NetworkChecker(this);

        ImageView backButton = findViewById(R.id.img_action_back);
        // Closes the screen without sending anything; the exit transition is applied after
        // finish().
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                ActivityUtils.exitTransition(ChangePasswordActivity.this);
            }
        });

        TextView txt_toolbar_title=findViewById(R.id.txt_toolbar_title);
        txt_toolbar_title.setText(getResources().getString(R.string.changepasssword_title));

        oldPassword = findViewById(R.id.et_old_pass);
        newPassword = findViewById(R.id.edt_new_password);
        confirmPassword = findViewById(R.id.edt_confirm_password);

        showOldPasswordCheck=findViewById(R.id.Chk_ShowPassword_old);
        showNewPasswordCheck=findViewById(R.id.Chk_ShowPassword_new_password);
        showConfirmPasswordCheck=findViewById(R.id.Chk_ShowPassword_confirm_password);

        changeButton = findViewById(R.id.btn_change_pass);
        mainLayout = findViewById(R.id.ll_main);


        // Set up the "Show Password" functionality for the first password field
        showOldPasswordCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // If the checkbox is not checked, hide the old password
                if (!isChecked) {
                    // PasswordTransformationMethod masks the characters and
                    // HideReturnsTransformationMethod shows them as typed. Swapping the method can
                    // move the cursor, which is why each branch puts it back at the end.
                    oldPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // Move the cursor position to the end of the text
                    oldPassword.setSelection(oldPassword.getText().toString().length());
                } else {
                    // If checked, show the old password
                    oldPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Move the cursor position to the end of the text
                    oldPassword.setSelection(oldPassword.getText().toString().length());
                }
            }
        });

        // Set up the "Show Password" functionality for the second password field
        showNewPasswordCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // If the checkbox is not checked, hide the new password
                if (!isChecked) {
                    newPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // Move the cursor position to the end of the text
                    newPassword.setSelection(newPassword.getText().toString().length());
                } else {
                    // If checked, show the new password
                    newPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Move the cursor position to the end of the text
                    newPassword.setSelection(newPassword.getText().toString().length());
                }
            }
        });

        // Same masking toggle as the two fields above, applied to the confirmation field.
        showConfirmPasswordCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // If the checkbox is not checked, hide the confirm password
                if (!isChecked) {
                    confirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // Move the cursor position to the end of the text
                    confirmPassword.setSelection(confirmPassword.getText().toString().length());
                } else {
                    // If checked, show the confirm password
                    confirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Move the cursor position to the end of the text
                    confirmPassword.setSelection(confirmPassword.getText().toString().length());
                }
            }
        });

        // Handle the "Change Password" button click
        changeButton.setOnClickListener(new View.OnClickListener() {
            // The checks run from the outermost field inward, so only the first problem found is
            // reported, and nothing is sent until all four checks pass.
            @Override
            public void onClick(View view) {
                // Check if the oldPassword EditText is not empty
                if (!oldPassword.getText().toString().trim().equals("") && oldPassword.getText().toString().length() > 0) {
                    // Check if the newPassword EditText is not empty
                    if (!newPassword.getText().toString().trim().equals("") && newPassword.getText().toString().length() > 0) {
                        // Check if the confirmPassword EditText is not empty
                        if (!confirmPassword.getText().toString().trim().equals("") && confirmPassword.getText().toString().length() > 0) {
                            // Check if the confirmPassword matches the newPassword
                            if (!confirmPassword.getText().toString().trim().equals(newPassword.getText().toString().trim())) {
                                // Comparison uses trimmed values, so "abc " and "abc" count as a
                                // match. The request also sends trimmed text, so the server
                                // receives exactly what was compared.
                                DialogUtils.showMessage(ChangePasswordActivity.this,"New password and confirm password not match");
                            } else {
                                // Create a PasswordChangeRequest object with the necessary data
                                PasswordChangeRequest passwordChangeRequest = new PasswordChangeRequest(sessionManager.getUserId(), sessionManager.getRegEmail(),
                                       oldPassword.getText().toString().trim(), newPassword.getText().toString().trim(),
                                                sessionManager.getAndroidId()
                                                , sessionManager.getAppOsVer(),
                                        String.valueOf(sessionManager.getUserId()),
                                       "orangetravels", sessionManager.getVersionName(), sessionManager.getAppVersionCode(),
                                                2, AppConstants.API_KEY);

                                // Call the method to change the password
                                changePassword(passwordChangeRequest);
                            }
                        } else {
                            DialogUtils.showMessage(ChangePasswordActivity.this,"Enter Confirm Password");
                        }
                    } else {
                        DialogUtils.showMessage(ChangePasswordActivity.this,"Enter New Password");
                    }
                } else {
                    DialogUtils.showMessage(ChangePasswordActivity.this,"Enter Old Password");
                }
            }
        });

    }

    /**
     * Sends the request asynchronously with enqueue. On Android, Retrofit delivers the callbacks
     * on the main thread, so the dialogs and startActivity calls inside them run on the UI thread.
     */
    private void changePassword(PasswordChangeRequest passwordChangeRequest) {

        // Shown before enqueue so it covers the whole request; each branch of both callbacks calls
        // hideLoading.
        showLoading("Loading....");

        apiService.ChangePassword(passwordChangeRequest).enqueue(new Callback<ChangePasswordResponse>() {
            @Override
            public void onResponse(Call<ChangePasswordResponse> call, Response<ChangePasswordResponse> response) {
                // Requires an HTTP 2xx status and a parsed body. Any other response, such as a 500
                // or an empty body, only hides the loader and shows no message.
                if (response.isSuccessful() && response.body() != null) {
                    hideLoading();

                    // An outer status other than 1 skips the inner list entirely and shows the
                    // outer message in an untitled dialog.
                    if (response.body().getStatus() == 1) {

                        // When the list is null or empty, the loader is already hidden and no
                        // dialog appears, so the form simply stays as it was.
                        if (response.body().getData().getChangePassword() != null
                                && response.body().getData().getChangePassword().size() > 0) {

                            // Only the first entry is read. String.valueOf turns the status into
                            // text, so it is compared as a string from here on.
                            status = String.valueOf(response.body().getData().getChangePassword().get(0).getStatus());
                            message = response.body().getData().getChangePassword().get(0).getMessage();

                            // Only an inner status of exactly "1" counts as success; the
                            // empty-string test is already implied by the equals test.
                            if (!status.equals("") && status.equals("1")) {

                                AlertDialog.Builder builder = new AlertDialog.Builder(
                                        ChangePasswordActivity.this);
                                // Not cancelable, so the dialog can only be closed with OK, and
                                // closing it always runs the logout steps below.
                                builder.setMessage(message).setTitle(getString(R.string.alert)).setCancelable(false).setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {

                                                dialog.cancel();
                                                // Log out after the password has been changed
                                                sessionManager.saveRegistration(false, "", "", "");
                                                sessionManager.setUserId(0);
                                                sessionManager.setIsLogin(false);
                                                Intent intent = new Intent(ChangePasswordActivity.this,
                                                        LoginActivity.class);
                                                startActivity(intent);
                                                finish();
                                                // Any exception from the transition is swallowed, so
                                                // the navigation to the login screen, already
                                                // started, goes ahead.
                                                try {
                                                    ActivityUtils.exitTransition(ChangePasswordActivity.this);
                                                } catch (Exception ignored) {
                                                }
                                            }
                                        });

                                Dialog dialog = builder.create();
                                // Showing a dialog for an activity that is finishing can fail with
                                // a BadTokenException, so the dialog is skipped in that case.
                                if (!isFinishing()) {

                                    dialog.show();
                                }

                            } else {

                                // Inner status other than "1": the server message is shown and the
                                // user stays on the form to try again.
                                AlertDialog.Builder builder = new AlertDialog.Builder(
                                        ChangePasswordActivity.this);
                                builder.setMessage(message).setTitle(getString(R.string.alert)).setCancelable(false).setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {

                                                dialog.cancel();
                                            }
                                        });

                                Dialog dialog = builder.create();
                                if (!isFinishing()) {

                                    dialog.show();
                                }
                            }
                        }

                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ChangePasswordActivity.this);
                        builder.setMessage(response.body().getMessage())
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                } else {
                    // Non-2xx response or null body: only the loader is dismissed.
                    hideLoading();
                }
            }

            @Override
            public void onFailure(Call<ChangePasswordResponse> call, Throwable t) {
                // Called on network errors or when the response cannot be processed.
                // InternetErrorActivity opens on top, and this screen stays in the back stack.
                hideLoading();
                Intent intent = new Intent(ChangePasswordActivity.this, InternetErrorActivity.class);
                startActivity(intent);
            }
        });
    }



    /**
     * Dismisses only while the activity is not finishing and the dialog is actually showing.
     * loadingDialog must already be assigned, and every call in this class comes after
     * showLoading.
     */
    public void hideLoading() {
        if (!isFinishing() && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    /**
     * Builds a new untitled, non-cancelable dialog with a transparent background that wraps its
     * content. Any exception is printed and swallowed, so the request still goes out even without
     * a visible loader.
     */
    public void showLoading(String message) {
        try {
            loadingDialog = new Dialog(this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setCancelable(false);
            loadingDialog.setContentView(R.layout.loading_dialog);
            TextView txt_message_title = loadingDialog.findViewById(R.id.txt_message_title);
            txt_message_title.setText(message);
            // When the dialog has no window it is never shown, but it stays assigned; hideLoading
            // then sees isShowing() as false and does nothing.
            if (loadingDialog.getWindow() != null) {
                loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                loadingDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
