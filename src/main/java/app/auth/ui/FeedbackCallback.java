package app.auth.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.response.FacebookResponse;
import com.pelvemex.mba.orangetravels.util.CustomFlexLayout;

import java.util.ArrayList;

import app.request.FeedbackRequest2;
import config.AppConstants;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the feedback-options response. It builds one toggle chip per option and wires the submit
 * and skip buttons of the feedback dialog.
 */
class FeedbackCallback implements Callback<FacebookResponse> {
    final SearchHomeFragment fragment;
    final ProgressBar progressBar;
    final CustomFlexLayout flexLayout;
    final Button submitButton;
    final Dialog dialog;
    final String ticketNo;
    final EditText feedbackEdit;
    final Button skipButton;
    
    @Override
    public void onResponse(Call<FacebookResponse> call, Response<FacebookResponse> response) {
        // An unsuccessful response or an empty body changes nothing, so the progress bar stays
        // visible.
        if (response.isSuccessful() && response.body() != null) {
            progressBar.setVisibility(View.GONE);
            flexLayout.setVisibility(View.VISIBLE);
            if (response.body().getStatus() == 1) {
                if (response.body().getData() != null && response.body().getData().size() > 0) {
                    // Names and ids are parallel lists filled in the same loop, so index j in one
                    // matches index j in the other.
                    fragment.feedbackNames = new ArrayList<>();
                    fragment.feedbackIds = new ArrayList<>();
                    for (int j = 0; j < response.body().getData().size(); j++) {
                        fragment.feedbackNames.add(response.body().getData().get(j).getFBName());
                        // Ids are stored as strings so that the contains and remove calls below
                        // compare by value. remove(String) removes the matching id, not an index.
                        fragment.feedbackIds.add(String.valueOf(response.body().getData().get(j).getFBID()));
                    }
                    fragment.selectedFeedbackIds = new ArrayList<>();
                    if (fragment.feedbackNames != null && fragment.feedbackIds.size() > 0) {
                        for (int i = 0; i < fragment.feedbackNames.size(); i++) {
                            // Each chip captures its own position, so a tap toggles only that
                            // option's id.
                            final int position = i;
                            View view = LayoutInflater.from(fragment.context).inflate(R.layout.txt_feebback_item, null, false);
                            TextView txtItemName = view.findViewById(R.id.txt_text_feedback_name);
                            txtItemName.setText(fragment.feedbackNames.get(i));
                            txtItemName.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A tap on a selected chip deselects it and restores the plain
                                    // style. Otherwise the id is added and the selected style
                                    // applied.
                                    if (fragment.selectedFeedbackIds.contains(fragment.feedbackIds.get(position))) {
                                        fragment.selectedFeedbackIds.remove(fragment.feedbackIds.get(position));
                                        txtItemName.setBackground(fragment.getResources().getDrawable(R.drawable.bg_feedback_item));
                                        txtItemName.setTextColor(fragment.getResources().getColor(R.color.leavingFromTextColor));
                                    } else {
                                        fragment.selectedFeedbackIds.add(fragment.feedbackIds.get(position));
                                        txtItemName.setBackground(fragment.getResources().getDrawable(R.drawable.bg_selected_feedback_item));
                                        txtItemName.setTextColor(fragment.getResources().getColor(R.color.white));
                                    }
                                }
                            });
                            // Chips are appended to whatever the layout already holds.
                            flexLayout.addView(view);
                        }
                    }
                    submitButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Rating 0 means none chosen. Ratings of 3 or below also need at least
                            // one feedback option; higher ratings can be sent without one.
                            if (fragment.rating == 0) {
                                Toast.makeText(fragment.context, "Select Rating", Toast.LENGTH_SHORT).show();
                            } else if (fragment.rating <= 3 && (fragment.selectedFeedbackIds == null || fragment.selectedFeedbackIds.size() == 0)) {
                                Toast.makeText(fragment.context, "Select Feedback", Toast.LENGTH_SHORT).show();
                            } else {
                                if (fragment.networkChecker.isConnected()) {
                                    // The dialog is dismissed before the request is sent. Selected
                                    // ids go as one comma-joined string, e.g. "4,7".
                                    dialog.dismiss();
                                    FeedbackRequest2 feedbackRequest = new FeedbackRequest2(ticketNo,
                                            String.valueOf(fragment.rating), feedbackEdit.getText().toString().trim(),
                                            TextUtils.join(",", fragment.selectedFeedbackIds), "", 1,
                                            fragment.prefs.getAndroidId(), fragment.prefs.getAppOsVer(),
                                            String.valueOf(fragment.prefs.getUserId()), "orangetravels",
                                            fragment.prefs.getVersionName(), fragment.prefs.getAppVersionCode(), 2, AppConstants.API_KEY);
                                    fragment.sendFeedback(feedbackRequest);
                                } else {
                                    Toast.makeText(fragment.context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
                    skipButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (fragment.networkChecker.isConnected()) {
                                dialog.dismiss();
                                // Skipping sends rating "0" with empty comment and options. The
                                // sixth argument is 2 here and 1 on submit.
                                FeedbackRequest2 feedbackRequest = new FeedbackRequest2(ticketNo, "0", "", "", "", 2,
                                        fragment.prefs.getAndroidId(), fragment.prefs.getAppOsVer(),
                                        String.valueOf(fragment.prefs.getUserId()), "orangetravels",
                                        fragment.prefs.getVersionName(), fragment.prefs.getAppVersionCode(), 2, AppConstants.API_KEY);
                                fragment.sendFeedback(feedbackRequest);
                            } else {
                                Toast.makeText(fragment.context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            } else if (!response.body().getMessage().equals("")) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(fragment.context);
                builder1.setMessage(response.body().getMessage())
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder1.create();
                alert.show();
            }
        }
    }
    
    @Override
    public void onFailure(Call<FacebookResponse> call, Throwable t) {
        progressBar.setVisibility(View.GONE);
    }

    FeedbackCallback(SearchHomeFragment fragment, ProgressBar progressBar, CustomFlexLayout flexLayout, Button submitButton, Dialog dialog, String ticketNo, EditText feedbackEdit, Button skipButton) {
        this.fragment = fragment;
        this.progressBar = progressBar;
        this.flexLayout = flexLayout;
        this.submitButton = submitButton;
        this.dialog = dialog;
        this.ticketNo = ticketNo;
        this.feedbackEdit = feedbackEdit;
        this.skipButton = skipButton;
    }
}
