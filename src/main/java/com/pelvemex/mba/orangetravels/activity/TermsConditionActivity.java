/*
 * Shows the terms-and-conditions text fetched from the server in a WebView. onCreate builds the
 * screen, adds a WebView created in code to the bText layout, and calls loadTermsAndConditions
 * with a BaseRequest2 made from stored device and user values. The Retrofit callback hides the
 * loading dialog and then either loads the returned HTML or shows an alert; a network failure
 * opens InternetErrorActivity instead. Back and the toolbar arrow both just finish with the back
 * animation.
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
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.api.ApiInterface;
import com.pelvemex.mba.orangetravels.response.TermsResponse;

import app.booking.session.AppPreferences;
import app.request.BaseRequest2;
import config.AppConstants;
import network.RetrofitClient;
import util2.ActivityUtils;
import util2.CrashHandler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TermsConditionActivity extends AppCompatActivity {
    /**
     * One ApiInterface proxy per activity, built from the shared Retrofit client when the activity
     * is constructed.
     */
    private final ApiInterface apiInterface = RetrofitClient.getClient().create(ApiInterface.class);
    String tag = "Terms Condition Activity";
    AppPreferences sessionManager;
    private WebView webView;
    /**
     * status and message come from the first entry of the response's status-message list and keep
     * their values between calls.
     */
    private String status;
    private String message;
    private Dialog loadingDialog;
    private String termsHtml = "";

    /**
     * showLoading runs before the enqueue so that every callback path can call dismissLoading;
     * Retrofit delivers these callbacks on the main thread on Android, so they may touch views
     * directly.
     */
    private void loadTermsAndConditions(BaseRequest2 baseRequest) {
        showLoading("Loading....");
        apiInterface.GetTermsAndConditions(baseRequest).enqueue(new Callback<TermsResponse>() {
            @Override
            public void onFailure(Call<TermsResponse> call, Throwable t) {
                dismissLoading();
                // The caller extra names this screen for InternetErrorActivity; this activity is
                // not finished and stays underneath.
                Intent intent = new Intent(TermsConditionActivity.this, InternetErrorActivity.class);
                intent.putExtra("caller", "TermsConditionActivity");
                startActivity(intent);
            }

            @Override
            public void onResponse(Call<TermsResponse> call, Response<TermsResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    dismissLoading();
                    // There are two levels of success: getStatus()==1 on the envelope, then the
                    // string status "1" on the first status message.
                    if (response.body().getStatus()==1) {
                        if (null!=response.body().getData().getStatusMessage() && response.body().getData().getStatusMessage().size() > 0){
                            // When the list is null or empty these fields keep their earlier
                            // values, null on the first call, so the check below fails and the
                            // alert shows that message.
                            status = response.body().getData().getStatusMessage().get(0).getStatus();
                            message = response.body().getData().getStatusMessage().get(0).getStatusMessage();
                        }

                        if("1".equalsIgnoreCase(status) && null!=response.body().getData().getTermsAndConditions()
                                && response.body().getData().getTermsAndConditions().size() > 0) {
                            // Only the first terms entry is shown; any later entries are ignored.
                            termsHtml = response.body().getData().getTermsAndConditions().get(0).getTermsAndConditions();

                            // Enable vertical scrollbar
                            webView.setVerticalScrollBarEnabled(true);

                            // The HTML string is handed over as data with no base URL.
                            webView.loadData(termsHtml, "text/html", "utf-8");
                        } else {
                            // The server refused or sent no terms: its status message is shown and
                            // no page is loaded into the WebView.
                            AlertDialog.Builder builder = new AlertDialog.Builder(TermsConditionActivity.this);
                            builder.setMessage(message)
                                    .setTitle(getString(R.string.alert))
                                    .setCancelable(false)
                                    .setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.cancel();
                                                }
                                            });
                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                    } else {
                        // An envelope status other than 1: the envelope's own message is shown,
                        // without a title.
                        AlertDialog.Builder builder = new AlertDialog.Builder(TermsConditionActivity.this);
                        builder.setMessage(response.body().getMessage()).setCancelable(false)
                                .setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                } else {
                    dismissLoading();
                    // HTTP error or empty body: a fixed message is shown, and unlike the two
                    // dialogs above this one can be cancelled.
                    AlertDialog.Builder builder = new AlertDialog.Builder(TermsConditionActivity.this);
                    builder.setMessage(getString(R.string.something_went_wrong))
                            .setTitle(getString(R.string.alert))
                            .setPositiveButton("OK", null);
                    builder.create().show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();

        // The animation call is wrapped so that a failure in it does not affect leaving the
        // screen.
        try {
            ActivityUtils.animateBack(this);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_termscondition);

        // Replaces the default uncaught-exception handler for every thread in the process, not
        // only for this screen.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, tag));

        // Initialize WebView

        webView = new WebView(this);
        webView.setBackgroundColor(Color.WHITE);
        // The WebView is built in code with a white, 80% opaque background, so the layout behind
        // it shows through slightly.
        webView.setAlpha(0.8f);


        LinearLayout layout = findViewById(R.id.bText);
        layout.addView(webView);


        ImageView ivBackArrow = findViewById(R.id.img_action_back);
        ivBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

                try {
                    ActivityUtils.animateBack(TermsConditionActivity.this);
                } catch (Exception e) {

                }
            }
        });

        TextView mTitle = findViewById(R.id.txt_toolbar_title);
        mTitle.setText(getString(R.string.TermsAndConditions));
        // sessionManager must exist before the request below is built from its stored values.
        sessionManager = new AppPreferences(TermsConditionActivity.this);

        // Load terms and conditions API
        loadTermsAndConditions(new BaseRequest2(sessionManager.getAndroidId() ,sessionManager.getAppOsVer(), String.valueOf(sessionManager.getUserId()),"orangetravels", sessionManager.getVersionName(), sessionManager.getAppVersionCode(), 2, AppConstants.API_KEY));
    }

    /**
     * Expects showLoading to have set loadingDialog; does nothing once the activity is finishing
     * or the dialog is not showing.
     */
    public void dismissLoading() {
        if (!isFinishing() && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Each call makes a new dialog and replaces the reference; the dialog is shown only when it
     * has a window, and any exception is printed and swallowed.
     */
    public void showLoading(String loadingMessage) {
        try {
            loadingDialog = new Dialog(TermsConditionActivity.this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setCancelable(false);
            loadingDialog.setContentView(R.layout.loading_dialog);
            TextView tvMessage = loadingDialog.findViewById(R.id.txt_message_title);
            tvMessage.setText(loadingMessage);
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
