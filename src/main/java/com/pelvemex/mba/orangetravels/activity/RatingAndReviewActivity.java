/*
 * Collects a trip rating and feedback tags for one booking and posts them to the server. onCreate
 * reads the trip details from the intent extras, wires the rating bar and the submit button, and
 * calls loadFeedback. loadFeedback fetches the selectable tags and inflates one toggleable chip
 * per tag into the flex layout. Chip taps add or remove tag IDs in selectedFeedbackIds, and the
 * rating bar writes into rating; the submit handler reads both, validates them and hands a request
 * to submitReview. Both network calls share one loading dialog through showLoading and
 * hideLoading, and a successful submission ends in a result dialog that leads to the home screen.
 */
package com.pelvemex.mba.orangetravels.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.api.ApiInterface;
import com.pelvemex.mba.orangetravels.response.FacebookResponse2;
import com.pelvemex.mba.orangetravels.response.MessageStatusResponse;
import com.pelvemex.mba.orangetravels.util.CustomFlexLayout;
import com.pelvemex.mba.orangetravels.util.SimpleRatingBar;

import app.booking.session.AppPreferences;
import app.request.DeviceVerifyRequest;
import app.request.FeedbackRatingRequest;
import config.AppConstants;
import network.RetrofitClient;
import util2.ActivityUtils;
import util2.CrashHandler;
import util2.NetworkChecker;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RatingAndReviewActivity extends AppCompatActivity {

    private CustomFlexLayout flowLayout;
    /**
     * feedbackIds and feedbackTexts are parallel lists filled in the same loop, so index i in one
     * matches index i in the other. selectedFeedbackIds holds the IDs of the chips currently
     * toggled on, as strings, in tap order.
     */
    private List<String> feedbackIds, feedbackTexts,selectedFeedbackIds;
    private TextView txtFromCity, txtTOCity;
    /**
     * Retrofit service created once per activity instance from the shared client; loadFeedback and
     * submitReview both issue their calls through it.
     */
    private final ApiInterface apiService = RetrofitClient.getClient().create(ApiInterface.class);
    /**
     * Holds only the tag-loading call so onDestroy can cancel it; that call's onFailure then sees
     * isCanceled and returns without touching the UI.
     */
    private Call<FacebookResponse2> feedbackCall;
    private Dialog loadingDialog, feedbackSentDialog;
    private SimpleRatingBar materialRatingBar;
    /**
     * pnrNumber, routeId and routeTimeId come from the intent extras and pass unchanged into the
     * submit request; they stay null when the activity starts without extras. statusFlag and
     * successMessage are set from the first data row of the submit response.
     */
    private String pnrNumber, statusFlag, routeId, routeTimeId, successMessage;
    private NetworkChecker connectionChecker;
    private EditText edtRemarks;
    /**
     * Whole-star rating taken from the bar, 0 until the user picks one; the submit handler treats
     * 0 as no rating chosen.
     */
    private int rating;
    private AppPreferences session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating_and_review);

        // Replaces the process-wide default uncaught-exception handler, so from here on uncaught
        // exceptions on any thread go to CrashHandler, tagged with this activity's name.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, "RatingAndReviewActivity"));
        session = new AppPreferences(RatingAndReviewActivity.this);

        flowLayout = (CustomFlexLayout) findViewById(R.id.flow_layout);
        txtFromCity = (TextView) findViewById(R.id.txt_from_city);
        txtTOCity = (TextView) findViewById(R.id.txt_to_city);
        materialRatingBar = (SimpleRatingBar) findViewById(R.id.material_rating_bar);
        Button btnSubmit = (Button) findViewById(R.id.btn_submit);
        edtRemarks = (EditText) findViewById(R.id.edt_remarks);

        connectionChecker = new NetworkChecker(this);

        // Without extras the city labels keep their layout text, and the PNR and route IDs go into
        // the request as null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String fromCity = extras.getString("FromCity");
            String toCity = extras.getString("ToCity");
            pnrNumber = extras.getString("PNRNumber");
            routeId = extras.getString("RouteId");
            routeTimeId = extras.getString("RouteTimeId");

            txtFromCity.setText(fromCity);
            txtTOCity.setText(toCity);
        }

        // Created before any chip exists, so the chip click handlers and the submit check can use
        // it without a null check.
        selectedFeedbackIds = new ArrayList<>();

        ImageView btnBack = (ImageView) findViewById(R.id.img_action_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish runs first, then the back transition is applied to the closing activity.
                finish();
                ActivityUtils.applyBackTransition(RatingAndReviewActivity.this);
            }
        });

        TextView txtToolbarTitle = (TextView) findViewById(R.id.txt_toolbar_title);
        txtToolbarTitle.setText(getResources().getString(R.string.rate_your_journey_title));

        materialRatingBar.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rat, boolean fromUser) {
                // The cast drops any fraction: if the bar reports 3.5, rating becomes 3, and 0.5
                // becomes 0, which the submit check reads as no rating.
                rating = (int) rat;
            }
        });

        // Device and app details from the session, plus the API key, identify the caller for the
        // tag list; the submit request repeats the same values.
        DeviceVerifyRequest deviceVerifyRequest = new DeviceVerifyRequest(session.getAndroidId(), session.getAppOsVer(), String.valueOf(session.getUserId()), "orangetravels", session.getVersionName(), session.getAppVersionCode(),2, AppConstants.API_KEY);
        loadFeedback(deviceVerifyRequest);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: no rating first, then ratings 1 to 3 need at least one tag.
                // A rating of 2 with no chip selected shows "Select Feedback", while a rating of 4
                // or 5 may be sent without tags.
                if (rating == 0) {
                    Toast.makeText(RatingAndReviewActivity.this, "Select Rating", Toast.LENGTH_SHORT).show();
                } else if(rating <= 3 && (selectedFeedbackIds == null || selectedFeedbackIds.size() == 0)){
                    Toast.makeText(RatingAndReviewActivity.this, "Select Feedback", Toast.LENGTH_SHORT).show();
                } else {
                    // Connectivity is checked only here, at submit time; the tag load relies on
                    // its onFailure callback instead.
                    if(connectionChecker.isConnected()) {
                        // TextUtils.join turns the selected IDs into one comma-separated string,
                        // so ["3","7"] becomes "3,7" and an empty list (allowed for ratings above
                        // 3) becomes "". Remarks are trimmed before they are sent.
                        FeedbackRatingRequest feedbackRatingRequest = new FeedbackRatingRequest(pnrNumber, rating, edtRemarks.getText().toString().trim(), TextUtils.join(",", selectedFeedbackIds), "", 1, session.getAndroidId(), session.getAppOsVer(), String.valueOf(session.getUserId()), "orangetravels", session.getVersionName(), session.getAppVersionCode(),2, AppConstants.API_KEY, routeTimeId, routeId);
                        submitReview(feedbackRatingRequest);
                    }else{
                        Toast.makeText(RatingAndReviewActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Shows the loading dialog and fetches the feedback tags. When the envelope status is 1, it
     * builds the parallel ID and text lists and adds one chip per tag to flowLayout. Any other
     * status shows the server message in an alert unless the message is empty. A transport failure
     * that is not a cancel opens InternetErrorActivity.
     */
    private void loadFeedback(DeviceVerifyRequest deviceVerifyRequest) {
        showLoading("Loading....");
        Call<FacebookResponse2> feedbackRatingCall = apiService.BindFeedBack(deviceVerifyRequest);
        // Kept in a field so onDestroy can cancel this request if the screen closes before it
        // returns.
        feedbackCall = feedbackRatingCall;
        feedbackRatingCall.enqueue(new Callback<FacebookResponse2>() {
            @Override
            public void onResponse(Call<FacebookResponse2> call, Response<FacebookResponse2> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Dismissed before branching, so the spinner closes whatever status the body
                    // reports.
                    hideLoading();

                    if (response.body().getStatus() == 1) {

                        if (response.body().getData() != null && response.body().getData().size() > 0) {

                            // The lists are only created when the response carries data; with no
                            // data they stay null and no chips are added.
                            feedbackTexts = new ArrayList<>();
                            feedbackIds = new ArrayList<>();

                            for (int i = 0; i < response.body().getData().size(); i++) {
                                feedbackTexts.add(response.body().getData().get(i).getFBName());
                                feedbackIds.add(String.valueOf(response.body().getData().get(i).getFBID()));
                            }
                        }

                        if (feedbackTexts != null && feedbackIds.size() > 0) {
                            // Chips are appended in response order, one inflated view per tag.
                            for (int i = 0; i < feedbackTexts.size(); i++) {
                                // Inflated without a parent, so the chip's layout params are
                                // supplied by flowLayout when addView attaches it.
                                View startView = LayoutInflater.from(RatingAndReviewActivity.this).inflate(R.layout.txt_feebback_item, null, false);
                                TextView txtFeedback = (TextView) startView.findViewById(R.id.txt_text_feedback_name);
                                txtFeedback.setText(feedbackTexts.get(i));

                                // Copied into a final local so the click listener can look up this
                                // chip's ID in feedbackIds.
                                final int position = i;

                                txtFeedback.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // A tap toggles the chip. An ID already selected is
                                        // removed and the chip goes back to the normal background
                                        // and text colour; otherwise the ID is added and the chip
                                        // is drawn as selected with white text. Tapping the same
                                        // chip twice leaves selectedFeedbackIds as it was.
                                        if(selectedFeedbackIds.contains(feedbackIds.get(position))){
                                            selectedFeedbackIds.remove(feedbackIds.get(position));
                                            txtFeedback.setBackground(getResources().getDrawable(R.drawable.bg_feedback_item));
                                            txtFeedback.setTextColor(getResources().getColor(R.color.leavingFromTextColor));
                                        }else{
                                            selectedFeedbackIds.add(feedbackIds.get(position));
                                            txtFeedback.setBackground(getResources().getDrawable(R.drawable.bg_selected_feedback_item));
                                            txtFeedback.setTextColor(getResources().getColor(R.color.white));
                                        }
                                    }
                                });

                                flowLayout.addView(startView);
                            }
                        }
                    } else {
                        // An empty server message shows nothing, so the screen simply stays
                        // without chips.
                        if (response.body().getMessage().equals("")) {

                        } else {
                            // The alert can only be closed with its OK button, because it is built
                            // non-cancelable.
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(RatingAndReviewActivity.this);
                            // set message
                            alertDialogBuilder
                                    .setMessage(response.body().getMessage())
                                    .setCancelable(false)
                                    .setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.cancel();
                                                }
                                            });
                            AlertDialog alertDialog1 = alertDialogBuilder.create();
                            alertDialog1.show();
                        }
                    }
                } else {
                    // An HTTP error or an empty body only closes the spinner; no message is shown.
                    hideLoading();
                }
            }

            @Override
            public void onFailure(Call<FacebookResponse2> call, Throwable t) {
                // A cancel issued from onDestroy arrives here, and returning early avoids touching
                // dialogs or starting an activity for a screen that is being destroyed.
                if (call.isCanceled()) {
                    return;
                }
                hideLoading();
                Intent intent = new Intent(RatingAndReviewActivity.this, InternetErrorActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Posts the rating, then, when the envelope status is 1 and data is present, reads the first
     * data row and shows a result dialog. The row's own status chooses the success or failure
     * animation, and the dialog's button closes the screen with a result code. Other statuses and
     * failures follow the same pattern as loadFeedback.
     */
    private void submitReview(FeedbackRatingRequest feedbackRatingRequest) {
        showLoading("Submit Feedback....");
        Call<MessageStatusResponse> feedbackRatingCall = apiService.InsertReviewRating(feedbackRatingRequest);
        feedbackRatingCall.enqueue(new Callback<MessageStatusResponse>() {
            @Override
            public void onResponse(Call<MessageStatusResponse> call, Response<MessageStatusResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    hideLoading();

                    if (response.body().getStatus() == 1) {

                        if (response.body().getData() != null && response.body().getData().size() > 0) {
                            // This is the row's own status, as a string, separate from the
                            // envelope status checked above. An envelope status of 1 with a row
                            // status of 0 still shows the dialog, but with the failure animation.
                            statusFlag = String.valueOf(response.body().getData().get(0).getStatus());
                            successMessage = response.body().getData().get(0).getMessage();

                            feedbackSentDialog = new Dialog(RatingAndReviewActivity.this);

                            feedbackSentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            feedbackSentDialog.setContentView(R.layout.feedback_sent_dialog);
                            feedbackSentDialog.setCancelable(false);
                            TextView txtTitle = (TextView) feedbackSentDialog.findViewById(R.id.txtTitle);
                            // The server's message becomes the dialog title whatever the outcome.
                            txtTitle.setText(successMessage);

                            LottieAnimationView animationView1 = (LottieAnimationView) feedbackSentDialog.findViewById(R.id.animation_view_success);
                            LottieAnimationView animationView2 = (LottieAnimationView) feedbackSentDialog.findViewById(R.id.animation_view_fail);

                            // Only the exact string "1" shows the success animation; any other
                            // value, including empty or null, shows the failure one.
                            if(statusFlag != null && !statusFlag.equals("")) {
                                if (statusFlag.equals("1")) {
                                    animationView1.setVisibility(View.VISIBLE);
                                    animationView2.setVisibility(View.GONE);
                                } else {
                                    animationView1.setVisibility(View.GONE);
                                    animationView2.setVisibility(View.VISIBLE);
                                }
                            }else{
                                animationView1.setVisibility(View.GONE);
                                animationView2.setVisibility(View.VISIBLE);                            }

                            Button btnPositive = (Button) feedbackSentDialog.findViewById(R.id.btnPositive);
                            btnPositive.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Result code 210 is set before finish so the launching
                                    // activity receives it. The home screen is then opened, and
                                    // any exception from that call is swallowed so the close still
                                    // completes.
                                    feedbackSentDialog.cancel();
                                    setResult(210);
                                    finish();

                                    try {
                                        ActivityUtils.openHomeScreen(RatingAndReviewActivity.this);
                                    } catch (Exception ex) {
                                        // ignored
                                    }
                                }
                            });

                            if (feedbackSentDialog.getWindow() != null) {
                                // Sized to full width and content height, which can only be
                                // applied when the dialog has a window.
                                feedbackSentDialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                feedbackSentDialog.show();
                            }

                            feedbackSentDialog.show();
                        }
                    } else {
                        // Same handling as in loadFeedback: a non-empty server message is shown in
                        // an alert that only its OK button closes.
                        if (response.body().getMessage().equals("")) {

                        } else {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(RatingAndReviewActivity.this);
                            // set message
                            alertDialogBuilder
                                    .setMessage(response.body().getMessage())
                                    .setCancelable(false)
                                    .setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.cancel();
                                                }
                                            });
                            AlertDialog alertDialog1 = alertDialogBuilder.create();
                            alertDialog1.show();
                        }
                    }
                } else {
                    // An HTTP error or an empty body only closes the spinner, leaving the user on
                    // the form.
                    hideLoading();
                }
            }

            @Override
            public void onFailure(Call<MessageStatusResponse> call, Throwable t) {
                // Any transport failure closes the spinner and opens InternetErrorActivity.
                hideLoading();
                Intent intent = new Intent(RatingAndReviewActivity.this, InternetErrorActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling the pending tag request makes Retrofit deliver onFailure with isCanceled
        // true, which loadFeedback's callback ignores.
        if (feedbackCall != null) {
            feedbackCall.cancel();
        }
        // Dismissing here, before super.onDestroy, keeps the dialog from outliving the activity's
        // window.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Acts on the dialog most recently created by showLoading, and does nothing once the activity
     * is finishing.
     */
    public void hideLoading() {
        if (RatingAndReviewActivity.this.isFinishing()) {
            return;
        } else if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Builds a fresh non-cancelable dialog on every call and stores it in loadingDialog, replacing
     * the earlier reference, so hideLoading only reaches the latest one. Exceptions during setup
     * are printed, and the screen carries on without a spinner.
     */
    public void showLoading(String message) {
        try {
            loadingDialog = new Dialog(RatingAndReviewActivity.this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setCancelable(false);
            loadingDialog.setContentView(R.layout.loading_dialog);
            TextView txtMessage = (TextView) loadingDialog.findViewById(R.id.txt_message_title);
            txtMessage.setText(message);

            if (loadingDialog.getWindow() != null) {
                loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                loadingDialog.getWindow().setLayout(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Shown only when the dialog has a window, after the transparent background and
                // wrap-content size are applied.
                loadingDialog.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
