/*
 * Lets the user send feedback by choosing a type and a subject, entering contact details and a
 * comment, and posting it to the server. The two spinner listeners turn the chosen labels into
 * typeCode and subjectCode. The submit handler validates the form, reads those codes, builds the
 * observation text from the device ID, the app version and the comment, and calls sendFeedback.
 * That method shows a loading dialog, posts the request through Retrofit and, when the call
 * completes, hides the dialog before showing a result dialog, showing an alert or opening the
 * internet-error screen.
 */
package com.pelvemex.mba.orangetravels.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.api.ApiInterface;
import com.pelvemex.mba.orangetravels.response.FeedBackResponse;

import config.AppConstants;

import network.RetrofitClient;

import app.request.FeedbackRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.booking.session.AppPreferences;

import util2.ActivityUtils;
import util2.CrashHandler;
import util2.DialogUtils;

public class FeedbackActivity extends AppCompatActivity {

    /**
     * Copied from SplashScreen.androidId in onCreate, and empty when that value is null; only used
     * inside the observation text.
     */
    String androidId = "";
    /**
     * Filled in onCreate by splitting the stored activity order on commas, so "a,b" becomes {"a",
     * "b"}.
     */
    String[] activityOrder;

    /**
     * The order matters: index 1 is "Complaints", which onCreate selects when launched with
     * From=Complaint. The type listener matches these labels to codes 1 to 4.
     */
    public String[] types = {"Suggestions", "Complaints", "Inquiry", "Compliments"};

    /**
     * The subject listener maps these labels, in this order, to subjectCode 1 to 5.
     */
    public String[] subjects = {"Bus Service", "Web Site", "Schedule", "Mobile Site", "Android Application"};

    Spinner typeSpinner;
    Spinner subjectSpinner;
    ArrayAdapter<String> typeAdapter;
    ArrayAdapter<String> subjectAdapter;
    String selectedType;
    String selectedSubject;
    ImageView subjectArrow, typeArrow;
    EditText etName, etPhone, etEmail, etComment;
    Button submitButton;
    /**
     * Stay 0 until the spinner listeners assign them, and are sent as the first two request
     * fields.
     */
    private int subjectCode = 0, typeCode = 0;
    /**
     * responseStatus and responseMessage come from the first entry of the server's send list.
     * comment holds the text taken at submit time.
     */
    String responseStatus, responseMessage, comment;

    TextView currentVersion;
    /**
     * versionName, versionCode and appVersion are set once in onCreate. observation is rebuilt on
     * each valid submit.
     */
    String versionName, versionCode, appVersion, observation;

    Bundle extras;

    AppPreferences prefs;
    String activityName = "Feedback Activity";

    /**
     * One API proxy is created per activity instance, when the instance is constructed.
     */
    private final ApiInterface apiInterface = RetrofitClient.getClient().create(ApiInterface.class);


    /**
     * The call runs asynchronously, and Retrofit delivers the callbacks on the main thread, so
     * they can touch views. An HTTP error or an empty body only hides the loading dialog and shows
     * nothing else.
     */
    private void sendFeedback(final FeedbackRequest feedbackRequest) {
        showLoading("Submit Feedback....");
        apiInterface.Send_Feedback(feedbackRequest).enqueue(new Callback<FeedBackResponse>() {
            @Override
            public void onResponse(Call<FeedBackResponse> call, Response<FeedBackResponse> response) {
                hideLoading();
                if (response.isSuccessful() && response.body() != null) {
                    // The success dialog needs top-level status 1, non-null data and at least one
                    // send entry. Anything else falls to the plain alert that shows the body's
                    // top-level message.
                    if (response.body().getStatus() == 1 && response.body().getData() != null && response.body().getData().getSendFeedBack().size() > 0) {
                        responseStatus = response.body().getData().getSendFeedBack().get(0).getStatus();
                        responseMessage = response.body().getData().getSendFeedBack().get(0).getStatusMessage();
                        successDialog = new Dialog(FeedbackActivity.this);
                        // The no-title feature has to be requested before
                        // setContentView, or the window rejects it.
                        successDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        successDialog.setContentView(R.layout.feedback_sent_dialog);
                        successDialog.setCancelable(false);
                        TextView textTitle = successDialog.findViewById(R.id.txtTitle);
                        textTitle.setText(responseMessage);
                        LottieAnimationView success_animation_view = successDialog.findViewById(R.id.animation_view_success);
                        LottieAnimationView failed_animation_view = successDialog.findViewById(R.id.animation_view_fail);
                        // Only the exact string "1" shows the success animation. Null, empty or
                        // any other value shows the failure animation, while the title still shows
                        // the server's message either way.
                        if (responseStatus != null && !responseStatus.equals("") && responseStatus.equals("1")) {
                            success_animation_view.setVisibility(View.VISIBLE);
                            failed_animation_view.setVisibility(View.GONE);
                        } else {
                            success_animation_view.setVisibility(View.GONE);
                            failed_animation_view.setVisibility(View.VISIBLE);
                        }
                        Button button = successDialog.findViewById(R.id.btnPositive);
                        // The dialog cannot be cancelled, so this button is the only way out. It
                        // closes both the dialog and the activity, using the close transition
                        // rather than the back transition.
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                successDialog.cancel();
                                FeedbackActivity.this.finish();
                                ActivityUtils.applyCloseTransition(FeedbackActivity.this);
                            }
                        });
                        // The dialog is shown only while the activity is not finishing, because a
                        // dialog attached to a finishing activity's window can fail to show.
                        if (successDialog.getWindow() != null && !FeedbackActivity.this.isFinishing()) {
                            successDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                            successDialog.show();
                        }
                    } else {
                        // Dismissing this alert leaves the form open, so the user can edit and
                        // submit again.
                        AlertDialog.Builder builder = new AlertDialog.Builder(FeedbackActivity.this);
                        builder.setMessage(response.body().getMessage())
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        if (!isFinishing()) {
                            alert.show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<FeedBackResponse> call, Throwable t) {
                // The error screen is started on top of this activity, which stays on the back
                // stack.
                hideLoading();
                Intent i = new Intent(FeedbackActivity.this, InternetErrorActivity.class);
                startActivity(i);
            }
        });

    }

    @Override
    public void onBackPressed() {
        finish();
        ActivityUtils.applyBackTransition(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Replaces the process-wide default handler, so it applies to uncaught exceptions on every
        // thread, not only this screen's.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, activityName));
        ImageView img_action_back = findViewById(R.id.img_action_back);
        img_action_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                ActivityUtils.applyBackTransition(FeedbackActivity.this);
            }
        });
        TextView txt_toolbar_title = findViewById(R.id.txt_toolbar_title);
        txt_toolbar_title.setText(getString(R.string.feedbackTitle));

        extras = getIntent().getExtras();
        prefs = new AppPreferences(this);
        subjectArrow = findViewById(R.id.ivSubSpinner);
        subjectArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subjectSpinner.performClick();
            }
        });
        typeArrow = findViewById(R.id.ivTypeSpinner);
        typeArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeSpinner.performClick();
            }
        });

        activityOrder = prefs.getActivityOrder().split(",");

        androidId = SplashScreen.androidId;


        // Keeps the literal "null" out of the observation text sent with the feedback.
        if (androidId == null) {
            androidId = "";
        }

        // Reads this app's own package info to get the version name and code.
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionName = pInfo.versionName;
        // Concatenating with "" turns the int versionCode into a string, for example 15 into "15".
        versionCode = pInfo.versionCode + "";
        // For example, versionName "2.1" and versionCode 15 give "2.1(15)". This is shown on
        // screen and embedded in observation.
        appVersion = versionName + "(" + versionCode + ")";
        currentVersion = findViewById(R.id.tv_currentVersion);
        typeSpinner = findViewById(R.id.sp_feedbackType);
        subjectSpinner = findViewById(R.id.sp_subject);
        etName = findViewById(R.id.fb_et_name);
        etPhone = findViewById(R.id.fb_et_phone);
        etEmail = findViewById(R.id.fb_et_email);
        etComment = findViewById(R.id.fb_et_comment);
        submitButton = findViewById(R.id.btn_submit_Feedback);
        currentVersion.setText(appVersion);
        etPhone.setText(prefs.getRegPhone());
        etName.setText(prefs.getRegName());
        etEmail.setText(prefs.getRegEmail());
        // Both adapters share one item layout and one drop-down layout, so the two spinners look
        // alike.
        typeAdapter = new ArrayAdapter<>(FeedbackActivity.this.getApplicationContext(), R.layout.feedback_item, types);
        typeAdapter.setDropDownViewResource(R.layout.autocomplete_items);
        typeSpinner.setAdapter(typeAdapter);
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // The label is matched case-insensitively: for example, position 2 gives "Inquiry"
                // and typeCode 3. The final else only runs for a label outside the types array.
                selectedType = typeAdapter.getItem(position);
                if (selectedType.equalsIgnoreCase("Suggestions")) {
                    typeCode = 1;
                } else if (selectedType.equalsIgnoreCase("Complaints")) {
                    typeCode = 2;
                } else if (selectedType.equalsIgnoreCase("Inquiry")) {
                    typeCode = 3;
                } else if (selectedType.equalsIgnoreCase("Compliments")) {
                    typeCode = 4;
                } else {
                    typeCode = 0;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        subjectAdapter = new ArrayAdapter<>(FeedbackActivity.this.getApplicationContext(), R.layout.feedback_item, subjects);
        subjectAdapter.setDropDownViewResource(R.layout.autocomplete_items);
        subjectSpinner.setAdapter(subjectAdapter);
        subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // For example, position 4 gives "Android Application" and subjectCode 5.
                selectedSubject = subjectAdapter.getItem(position);
                if (selectedSubject.equalsIgnoreCase("Bus Service")) {
                    subjectCode = 1;
                } else if (selectedSubject.equalsIgnoreCase("Web Site")) {
                    subjectCode = 2;
                } else if (selectedSubject.equalsIgnoreCase("Schedule")) {
                    subjectCode = 3;
                } else if (selectedSubject.equalsIgnoreCase("Mobile Site")) {
                    subjectCode = 4;
                } else if (selectedSubject.equalsIgnoreCase("Android Application")) {
                    subjectCode = 5;
                } else {
                    subjectCode = 0;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Let the comment field scroll inside the scrolling parent
        etComment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While a finger is down, the parent is told not to intercept, so vertical drags
                // scroll the comment text instead of the page. ACTION_UP hands interception back,
                // and returning false lets the EditText handle the touch as usual.
                if (v.getId() == R.id.fb_et_comment) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // The mask removes the pointer-index bits, so the comparison works for
                    // multi-touch actions too.
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                return false;
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Name, phone and email are checked for emptiness first. Then phone, email and
                // comment are checked in that order, and only the first failure produces a
                // message.
                if (etName.getText().toString().length() > 0 && etPhone.getText().toString().length() > 0 && etEmail.getText().toString().length() > 0) {

                    // Requires exactly ten digits: "9876543210" passes, while "+919876543210" or
                    // "98765 43210" fails.
                    if (!etPhone.getText().toString().matches("^[0-9]{10}$")) {
                        DialogUtils.showMessage(FeedbackActivity.this, getString(R.string.validMobileNo));
                    } else if (!etEmail.getText().toString().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9]+\\.+[a-z.A-Z0-9]+")) {
                        DialogUtils.showMessage(FeedbackActivity.this, getString(R.string.ValidMail));
                    } else if (etComment.getText().toString().length() <= 0) {
                        DialogUtils.showMessage(FeedbackActivity.this, getString(R.string.addCmt));
                    } else {
                        comment = etComment.getText().toString();
                        // For example, ID "abc", version "2.1(15)" and comment "Late bus" give
                        // three lines: "Android ID: abc", "Application Version: 2.1(15)" and
                        // "Comment: Late bus".
                        observation = "Android ID: " + androidId + "\nApplication Version: " + appVersion + "\nComment: " + comment;
                        responseMessage = "";

                        // The request sends the two codes, the contact fields as typed, the
                        // observation, device and app details from preferences, a fixed app name,
                        // the constant 2 and the API key.
                        FeedbackRequest feedbackRequest = new FeedbackRequest(typeCode, subjectCode, etName.getText().toString(), etEmail.getText().toString(), etPhone.getText().toString(), observation, prefs.getAndroidId(), prefs.getAppOsVer(), String.valueOf(prefs.getUserId()),"orangetravels",prefs.getVersionName(), prefs.getAppVersionCode(), 2, AppConstants.API_KEY);
                        sendFeedback(feedbackRequest);

                    }

                } else {

                    DialogUtils.showMessage(FeedbackActivity.this, getString(R.string.FillDetails));

                }
            }

        });


        // Runs after the listeners are attached, so selecting index 1 ("Complaints") lets the type
        // listener set typeCode to 2.
        if (extras != null) {
            if (extras.getString("From") != null) {
                if (extras.getString("From").equals("Complaint")) {
                    typeSpinner.setSelection(1);
                }
            }
        }

    }

    /**
     * Assigned in sendFeedback's success path and read by that dialog's button listener.
     */
    private Dialog successDialog;
    private Dialog loadingDialog;

    /**
     * Assumes showLoading has already assigned loadingDialog. It skips the dismissal while the
     * activity is finishing.
     */
    public void hideLoading() {
        if (!isFinishing()) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Builds a fresh, non-cancellable dialog on each call. Any exception is printed and swallowed,
     * so sendFeedback still sends the request even if the dialog never appears.
     */
    public void showLoading(String message) {

        try {
            loadingDialog = new Dialog(this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setCancelable(false);
            loadingDialog.setContentView(R.layout.loading_dialog);
            final TextView txt_message_title = loadingDialog.findViewById(R.id.txt_message_title);
            txt_message_title.setText(message);
            // The dialog is shown only when it has a window, sized to its content over a
            // transparent background.
            if (loadingDialog.getWindow() != null) {
                loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                loadingDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
