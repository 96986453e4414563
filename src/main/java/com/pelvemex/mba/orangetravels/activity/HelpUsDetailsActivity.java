/*
 * Shows one help sub-topic chosen on the previous screen and lets the user either phone support or
 * send a feedback message. onCreate reads the topic names and HTML text from the launching Intent,
 * prefills the contact fields for a logged-in user, and wires the call and submit buttons. The
 * call button needs the phone permission; when it is missing, the answer arrives in
 * onRequestPermissionsResult, which reuses the Intent the click stored in callIntent. Submitting
 * validates the fields, builds an HTML-formatted message with device and version details, and
 * passes it to submitFeedback, which wraps the network call between showLoading and dismissLoading
 * and reports the outcome in a dialog.
 */
package com.pelvemex.mba.orangetravels.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.api.ApiInterface;
import com.pelvemex.mba.orangetravels.response.FeedBackResponse;

import config.AppConstants;
import network.RetrofitClient;
import androidx.core.content.ContextCompat;
import app.request.FeedbackRequest;
import app.booking.session.AppPreferences;
import util2.ActivityUtils;
import util2.DialogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HelpUsDetailsActivity extends AppCompatActivity {



    Button callButton, submitButton;
    EditText mobileField, emailField, detailsField;
    TextView subTopicNameView, subTopicMessageView;
    Bundle extras;
    String subTopicName;
    String subTopicMessage;
    /**
     * Starts empty and is refilled on each submit from SplashScreen's static value, falling back
     * to empty when that value is null.
     */
    String androidId = "";
    AppPreferences session;
    String versionName;
    String mainTopic;
    String comment;
    String versionCode;
    String message;
    String appVersion;
    /**
     * Both are taken from the first entry of the feedback response: responseStatus picks the
     * success or fail animation and responseTitle becomes the result dialog's title.
     */
    private String responseStatus, responseTitle;
    /**
     * loadingDialog is replaced on each showLoading call and read by dismissLoading;
     * feedbackDialog holds the result dialog so its button handler can cancel it.
     */
    private Dialog loadingDialog, feedbackDialog;
    String callPermission = Manifest.permission.CALL_PHONE;
    /**
     * Built on every call-button tap and kept here so onRequestPermissionsResult can start the
     * same call once the permission is granted.
     */
    private Intent callIntent;
    /**
     * Created once per activity instance, when the activity is constructed, from the shared
     * Retrofit client.
     */
    private final ApiInterface apiInterface = RetrofitClient.getClient().create(ApiInterface.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_us_details);

        subTopicNameView = findViewById(R.id.txt_subtopic_name);
        subTopicMessageView = findViewById(R.id.txt_subtopic_message);
        mobileField = findViewById(R.id.edt_mobile);
        emailField = findViewById(R.id.edt_email);
        detailsField = findViewById(R.id.edt_details);
        callButton = findViewById(R.id.btn_call_us);
        submitButton = findViewById(R.id.btn_submit);
        // May be null when the activity is started without extras; then the topic views stay
        // unfilled and subTopicName and mainTopic stay null.
        extras = getIntent().getExtras();
        session = new AppPreferences(this);

        final ImageView backImage = findViewById(R.id.img_action_back);
        backImage.setOnClickListener(v -> {
            finish();
            ActivityUtils.slideOutTransition(HelpUsDetailsActivity.this);
        });
        final TextView toolbarTextView = findViewById(R.id.txt_toolbar_title);
        toolbarTextView.setText(getResources().getString(R.string.help));
        if (extras != null) {
            subTopicName = extras.getString("SubTopicName");
            subTopicMessage = extras.getString("SubTopicMessage");
            mainTopic = extras.getString("SelectedMainTopic");
            subTopicNameView.setText(subTopicName);
            // The sub-topic text carries HTML markup, so it is parsed into styled text rather than
            // shown raw.
            subTopicMessageView.setText(Html.fromHtml(subTopicMessage));

            // Contact fields are prefilled only for a logged-in user; otherwise the user types
            // them, and both are required before submitting.
            if (session.isLogin()) {
                emailField.setText(session.getRegEmail());
                mobileField.setText(session.getRegPhone());
            }
        }

        callButton.setOnClickListener(v -> {
            // ACTION_CALL dials at once and needs CALL_PHONE, so the Intent is prepared first and
            // started either now or after the permission prompt.
            callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + session.getSupportNumber()));
            if (ContextCompat.checkSelfPermission(this, callPermission) != PackageManager.PERMISSION_GRANTED) {
                // Request code 1 must match the check in onRequestPermissionsResult, which starts
                // the stored call Intent.
                ActivityCompat.requestPermissions(HelpUsDetailsActivity.this, new String[]{callPermission}, 1 );
            } else {
                startActivity(callIntent);
            }

        });

        submitButton.setOnClickListener(v -> {
            // Only mobile and email are required; the details field may be empty. The checks run
            // in order and only the first failure is shown.
            if (mobileField.getText().toString().length() > 0 && emailField.getText().toString().length() > 0) {
                // matches needs the whole string to fit, so only exactly ten digits pass:
                // 9876543210 passes, while 98765 43210 or +919876543210 fail.
                if (!mobileField.getText().toString().matches("^[0-9]{10}$")) {
                    DialogUtils.showAlert(HelpUsDetailsActivity.this, getString(R.string.validMobileNo));
                } else if (!emailField.getText().toString().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9]+\\.+[a-z.A-Z0-9]+")) {
                    DialogUtils.showAlert(HelpUsDetailsActivity.this, getString(R.string.ValidMail));
                } else {
                    // The ID inside the message text comes from SplashScreen's static field, while
                    // the request's separate device-ID argument is read from the session.
                    androidId = SplashScreen.androidId;
                    if (androidId == null) {
                        androidId = "";
                    }

                    // Looks up this app's own package to read its version; the catch only prints
                    // the stack trace.
                    PackageManager manager = this.getPackageManager();
                    PackageInfo info = null;
                    try {
                        info = manager.getPackageInfo(
                                getPackageName(), 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    versionName = info.versionName;
                    versionCode = info.versionCode + "";
                    // For versionName 2.1 and versionCode 14 this gives 2.1(14).
                    appVersion = versionName + "(" + versionCode + ")";
                    comment = detailsField.getText().toString();
                    // Built as HTML with line breaks and bold labels; with main topic Payments and
                    // sub-topic Refund status the complaint line reads Payments >> Refund status,
                    // followed by the typed comment.
                    message = "Android ID: " + androidId
                            + "<br/>Application Version: "
                            + appVersion + "<br/><br/><b> Complaint: </b> "
                            + mainTopic + " <b> >> </b>" + subTopicName
                            + "<br/><br/><b> Comment: </b> " + comment;
                    responseTitle = "";

                    // Angle brackets in the message are sent as entities, so "<br/>" travels as
                    // "&lt;br/&gt;". Neither replacement produces the other's character, so their
                    // order does not change the result.
                    FeedbackRequest feedbackRequest = new FeedbackRequest(
                            2,
                            5,
                            session.getRegName(),
                            emailField.getText().toString(),
                            mobileField.getText().toString(),
                            message.replace(">", "&gt;").replace("<", "&lt;"),
                            session.getAndroidId(),
                            session.getAppOsVer(),
                            String.valueOf(session.getUserId()),
                            "orangetravels",
                            session.getVersionName(),
                            session.getAppVersionCode(),
                            2,
                            AppConstants.API_KEY);
                    submitFeedback(feedbackRequest);
                }
            } else {
                DialogUtils.showAlert(HelpUsDetailsActivity.this, getString(R.string.FillDetails));
            }

        });

    }



    /**
     * Shows the loading dialog and sends the request asynchronously; Retrofit delivers both
     * callbacks on the main thread, so they can touch views and dialogs directly. Each callback
     * closes the loading dialog first.
     */
    private void submitFeedback(FeedbackRequest feedbackRequest) {
        showLoading("Submit Feedback....");
        apiInterface.Send_Feedback(feedbackRequest).enqueue(new Callback<FeedBackResponse>() {
            @Override
            public void onResponse(Call<FeedBackResponse> call, Response<FeedBackResponse> response) {
                dismissLoading();
                // An unsuccessful HTTP status or a null body only closes the loading dialog, with
                // no message to the user.
                if (response.isSuccessful() && response.body() != null) {
                    // Needs top-level status 1, non-null data and at least one send-feedback
                    // entry, and only the first entry is read; any other body, such as status 0,
                    // shows the server's message in a plain alert instead.
                    if (response.body().getStatus() == 1 && response.body().getData() != null
                            && response.body().getData().getSendFeedBack().size() > 0) {
                        responseStatus = response.body().getData().getSendFeedBack().get(0).getStatus();
                        responseTitle = response.body().getData().getSendFeedBack().get(0).getStatusMessage();


                        feedbackDialog = new Dialog(HelpUsDetailsActivity.this);
                        feedbackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        feedbackDialog.setContentView(R.layout.feedback_sent_dialog);
                        // Not cancelable, so the user can leave it only through the positive
                        // button, which navigates away.
                        feedbackDialog.setCancelable(false);
                        final TextView title = feedbackDialog.findViewById(R.id.txtTitle);
                        title.setText(responseTitle);
                        final LottieAnimationView successAnimation = feedbackDialog.findViewById(R.id.animation_view_success);
                        final LottieAnimationView failAnimation = feedbackDialog.findViewById(R.id.animation_view_fail);
                        // Only the exact string 1 counts as success; null, empty or any other
                        // value shows the fail animation, while the title still shows the server
                        // text.
                        if (responseStatus != null && !responseStatus.equals("") && responseStatus.equals("1")) {
                            successAnimation.setVisibility(View.VISIBLE);
                            failAnimation.setVisibility(View.GONE);
                        } else {
                            successAnimation.setVisibility(View.GONE);
                            failAnimation.setVisibility(View.VISIBLE);
                        }

                        Button positiveButton = feedbackDialog.findViewById(R.id.btnPositive);
                        positiveButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                feedbackDialog.cancel();
                                Intent i = new Intent(HelpUsDetailsActivity.this, BaseActivity.class);
                                // NEW_TASK with CLEAR_TASK removes this help flow and every other
                                // activity in the task, leaving BaseActivity as the only one.
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(i);
                                finish();
                                // Any exception from the transition is ignored, so it cannot
                                // interrupt the navigation already started.
                                try{
                                    ActivityUtils.slideInTransition(HelpUsDetailsActivity.this);
                                } catch (Exception e) {

                                }

                            }
                        });

                        // Shown only while the activity is not finishing, since the response can
                        // arrive after the user has left the screen.
                        if (feedbackDialog.getWindow() != null && !isFinishing()) {
                            feedbackDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            feedbackDialog.show();
                        }

                    } else {

                        final AlertDialog.Builder builder2 = new AlertDialog.Builder(HelpUsDetailsActivity.this);
                        builder2.setMessage(response.body().getMessage()).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        final AlertDialog alert2 = builder2.create();
                        if (!isFinishing()) {
                            alert2.show();
                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<FeedBackResponse> call, Throwable t) {
                // Any network or conversion failure opens the internet-error screen; this activity
                // is not finished, so it stays beneath it in the back stack.
                dismissLoading();
                Intent i = new Intent(HelpUsDetailsActivity.this, InternetErrorActivity.class);
                startActivity(i);
            }
        });
    }

    /**
     * Handles the answer to the call-permission prompt; the loop runs once because a single
     * permission was requested. When it is denied, ACTION_DIAL opens the dialer with the support
     * number filled in, which needs no permission, so the user can still place the call by hand.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            for (int i = 0, len = permissions.length; i < len; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    startActivity(callIntent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + session.getSupportNumber()));
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Must run after showLoading has assigned loadingDialog; nothing is dismissed once the
     * activity is finishing.
     */
    public void dismissLoading() {
        if (!isFinishing() && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    /**
     * Each call builds a fresh non-cancelable dialog and overwrites loadingDialog, so it stays
     * until dismissLoading. Any exception while building it is printed and swallowed, and the
     * request still goes out without a loading indicator.
     */
    public void showLoading(String messageToDisplay) {
        try {
            loadingDialog = new Dialog(this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setCancelable(false);
            loadingDialog.setContentView(R.layout.loading_dialog);

            TextView messageTitle = loadingDialog.findViewById(R.id.txt_message_title);
            messageTitle.setText(messageToDisplay);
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
