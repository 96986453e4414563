/*
 * Shows the cancellation policy as HTML fetched from the backend. onCreate adds a WebView to the
 * layout in code, builds the device/user request and calls fetchCancellationPolicy. That method
 * shows a loading dialog and places the first returned policy entry into the WebView. Failure
 * paths show an alert, or open InternetErrorActivity when the call itself fails. Leaving the
 * screen by back press or the toolbar arrow finishes the activity and clears the app cache.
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
import com.pelvemex.mba.orangetravels.response.CancellationPolicyResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.request.UserBaseRequest;

import util2.CrashHandler;
import util2.ActivityUtils;

import app.booking.session.AppPreferences;
import network.RetrofitClient;
import config.AppConstants;

public class CancellationPolicyActivity extends AppCompatActivity {
    private WebView policyWebView;
    private String responseMessage, responseStatus;
    private Dialog loadingDialog;
    private final ApiInterface apiService = RetrofitClient.getClient().create(ApiInterface.class);
    private String policyHtml = "";
    /**
     * Passed to CrashHandler in onCreate.
     */
    String logTag = "Cancellation policy Activity";

    /**
     * Always calls showLoading before enqueueing, so the dismissLoading calls in both callbacks
     * find a dialog to close.
     */
    private void fetchCancellationPolicy(UserBaseRequest userBaseRequest) {
        showLoading("Loading....");
        Call<CancellationPolicyResponse> call = apiService.GetCancellationPolicy(userBaseRequest);
        call.enqueue(new Callback<CancellationPolicyResponse>() {
            @Override
            public void onResponse(Call<CancellationPolicyResponse> call, Response<CancellationPolicyResponse> response) {
                // Dismissed before the body is checked, so the spinner goes away on every kind of
                // response.
                dismissLoading();
                // A non-2xx status or a null body shows nothing, leaving an empty page.
                if (response.isSuccessful()) {
                    if (response.body() != null) {

                        // Success needs two checks: the body status must be 1, and the first
                        // status message must have status "1". Example: body status 1 with status
                        // message [{status "0", message m}] shows an alert with m that closes the
                        // screen. Body status 0 shows the body message but keeps the screen open.
                        if (response.body().getStatus() == 1) {
                            boolean hasStatus = response.body().getData().getStatusMessage() != null && response.body().getData().getStatusMessage().size() > 0;
                            responseMessage = hasStatus ? response.body().getData().getStatusMessage().get(0).getStatusMessage() : null;
                            responseStatus = hasStatus ? response.body().getData().getStatusMessage().get(0).getStatus() : null;
                            // The literal comes first in equalsIgnoreCase, so a null
                            // responseStatus is simply a mismatch.
                            if (hasStatus && "1".equalsIgnoreCase(responseStatus)) {
                                // Only the first policy entry is displayed.
                                policyHtml = response.body().getData().getCancellationPolicy().get(0).getCancellationPolicy();
                                policyWebView.setVerticalScrollBarEnabled(true);
                                policyWebView.loadData(policyHtml, "text/html", "utf-8");
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(CancellationPolicyActivity.this);
                                builder.setMessage(responseMessage).setTitle(getString(R.string.alert))
                                        .setCancelable(false)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                                finish();
                                            }
                                        });
                                AlertDialog alert = builder.create();
                                // Skipping show() on a finishing activity avoids attaching a
                                // dialog to a window that is being torn down.
                                if (!isFinishing())
                                    alert.show();
                            }
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(CancellationPolicyActivity.this);
                            builder.setMessage(response.body().getMessage()).setCancelable(false)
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

            @Override
            public void onFailure(Call<CancellationPolicyResponse> call, Throwable t) {
                dismissLoading();
                // Retrofit routes network errors and response-conversion errors here. This
                // activity stays underneath the error screen.
                Intent intent = new Intent(CancellationPolicyActivity.this, InternetErrorActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        // Cache-clearing errors are swallowed, so leaving the screen never fails on them.
        try {
            ActivityUtils.clearCache(CancellationPolicyActivity.this);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancellation_policy);
        // Replaces the process-wide default handler, so it applies to uncaught exceptions on every
        // thread, not just this screen's.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, logTag));
        AppPreferences sessionManager;
        // The WebView is created in code and added to the R.id.bText layout. The 0.8 alpha makes
        // it slightly see-through over the background.
        policyWebView = new WebView(this);
        policyWebView.setBackgroundColor(Color.WHITE);
        policyWebView.setAlpha(0.8f);
        LinearLayout policyLayout = (LinearLayout) findViewById(R.id.bText);
        policyLayout.addView(policyWebView);

        ImageView imgBack = (ImageView) findViewById(R.id.img_action_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                try {
                    ActivityUtils.clearCache(CancellationPolicyActivity.this);
                } catch (Exception e) {
                }
            }
        });

        TextView title = (TextView) findViewById(R.id.txt_toolbar_title);
        title.setText(getResources().getString(R.string.cancellation_policy_title));
        sessionManager = new AppPreferences(this);
        // The same device and user fields as the app's other requests, with platform value 2 and
        // the API key.
        UserBaseRequest userBaseRequest = new UserBaseRequest(sessionManager.getAndroidId(),sessionManager.getAppOsVer(), String.valueOf(sessionManager.getUserId()),"orangetravels",sessionManager.getVersionName(),sessionManager.getAppVersionCode(), 2, AppConstants.API_KEY);
        fetchCancellationPolicy(userBaseRequest);


    }
    /**
     * Skipped while the activity is finishing; otherwise closes the dialog that showLoading
     * created.
     */
    public void dismissLoading() {
        if(!isFinishing()) {
            if (loadingDialog.isShowing())
                loadingDialog.dismiss();
        }
    }
    /**
     * Builds a new, non-cancelable, untitled dialog on each call and shows it only if it has a
     * window. Errors are printed rather than thrown, so the request still goes ahead.
     */
    public void showLoading(String message) {
        try {
            loadingDialog = new Dialog(this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setCancelable(false);
            loadingDialog.setContentView(R.layout.loading_dialog);
            TextView txtMessage = (TextView) loadingDialog.findViewById(R.id.txt_message_title);
            txtMessage.setText(message);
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
