/*
 * Shows the user's referral code and share message and lets the user share or copy that message.
 * onCreate binds the views, starts fetchReferralCode and attaches the click handlers. The fetch
 * fills the message view, the code view and referralTextValue, which every share and copy action
 * reads at click time. Sharing goes through shareVia, which sends a plain-text intent either to
 * one app's package or to any app; a separate dialog explains how referring works. onDestroy
 * releases the pending request and the loading dialog.
 */
package com.pelvemex.mba.orangetravels.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.api.ApiInterface;
import com.pelvemex.mba.orangetravels.response.ReferralCodeResponse;

import app.booking.session.AppPreferences;
import app.request.CustRequest;
import config.AppConstants;
import network.RetrofitClient;
import util2.ActivityUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReferAndEarnActivity extends AppCompatActivity {

    private TextView referMessageView, couponCodeView, shareView, howToReferView;
    private ImageView whatsappIcon, twitterIcon, instagramIcon, copyIcon, moreOptionsIcon;
    private AppPreferences session;
    private Dialog loadingDialog;
    private Call<ReferralCodeResponse> referralCall;
    private final ApiInterface apiService = RetrofitClient.getClient().create(ApiInterface.class);
    /**
     * Starts empty, so sharing or copying before the fetch succeeds sends an empty string; a
     * successful fetch overwrites it with the server's share message.
     */
    private String referralTextValue = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_and_earn);

        session = new AppPreferences(this);

        ImageView btnBack = (ImageView) findViewById(R.id.img_action_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                ActivityUtils.applyBackTransition(ReferAndEarnActivity.this);
            }
        });

        TextView txtToolbarTitle = (TextView) findViewById(R.id.txt_toolbar_title);
        txtToolbarTitle.setText("Refer & Earn");

        referMessageView = (TextView) findViewById(R.id.txt_refer_msg);
        whatsappIcon = (ImageView) findViewById(R.id.iv_whatsapp);
        twitterIcon = (ImageView) findViewById(R.id.iv_twitter);
        instagramIcon = (ImageView) findViewById(R.id.iv_instagram);
        copyIcon = (ImageView) findViewById(R.id.iv_copy);
        moreOptionsIcon = (ImageView) findViewById(R.id.iv_more_options);
        couponCodeView = (TextView) findViewById(R.id.tvCouponCode);
        shareView = (TextView) findViewById(R.id.tvShare);
        howToReferView = (TextView) findViewById(R.id.tvHowToRefer);

        // Started before the click handlers are attached; the handlers read referralTextValue only
        // when clicked, so they use whatever the fetch has stored by then.
        fetchReferralCode();

        whatsappIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each app icon passes that app's package name to shareVia, while the more-options
                // icon and the share text pass "" to get an open chooser.
                shareVia("com.whatsapp");
            }
        });

        instagramIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareVia("com.instagram.android");
            }
        });

        moreOptionsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareVia("");
            }
        });

        twitterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareVia("com.twitter.android");
            }
        });

        copyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboardManager = (ClipboardManager) ReferAndEarnActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                // The full share message, not just the code, goes to the clipboard under the label
                // "Share".
                ClipData clipData = ClipData.newPlainText("Share", referralTextValue);
                clipboardManager.setPrimaryClip(clipData);
                Toast.makeText(ReferAndEarnActivity.this, "Copied", Toast.LENGTH_SHORT).show();
            }
        });

        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareVia("");
            }
        });

        howToReferView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHowToRefer();
            }
        });
    }

    private void fetchReferralCode() {
        // The session user ID fills both the first argument and the later user-ID slot; the other
        // values are the same device and app details the other requests send, plus the API key.
        CustRequest custRequest = new CustRequest(session.getUserId(), session.getAndroidId(), session.getAppOsVer(), session.getUserId(), "orangetravels", session.getVersionName(), session.getAppVersionCode(),2, AppConstants.API_KEY);
        showLoading("Loading.....");
        Call<ReferralCodeResponse> cancelBooking = apiService.GetReferralCode(custRequest);
        // Kept in a field so onDestroy can cancel the request if the screen closes before it
        // returns.
        referralCall = cancelBooking;

        cancelBooking.enqueue(new Callback<ReferralCodeResponse>() {
            @Override
            public void onResponse(Call<ReferralCodeResponse> call, Response<ReferralCodeResponse> response) {
                // A cancelled call returns here without touching views of a destroyed activity.
                if (call.isCanceled()) {
                    return;
                }
                if (response.isSuccessful() && response.body() != null) {
                    hideLoading();

                    if (response.body().getStatus() == 1) {

                        // Only the first referral entry is used. Its message is parsed as HTML for
                        // display, its share text is stored for the share and copy actions, and
                        // its code is shown in the coupon view.
                        if (response.body().getData() != null && response.body().getData().getReferralCode().size() > 0) {
                            referMessageView.setText(Html.fromHtml(response.body().getData().getReferralCode().get(0).getReferralMeassage()));
                            referralTextValue = response.body().getData().getReferralCode().get(0).getShareMeassage();
                            couponCodeView.setText(response.body().getData().getReferralCode().get(0).getReferralCode());
                        }
                    } else {
                        // An empty server message shows nothing; otherwise the message appears in
                        // an alert that only its OK button closes.
                        if (response.body().getMessage().equals("")) {

                        } else {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ReferAndEarnActivity.this);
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
                    // An HTTP error or an empty body only closes the spinner, so the views keep
                    // their layout text.
                    hideLoading();
                }
            }

            @Override
            public void onFailure(Call<ReferralCodeResponse> call, Throwable t) {
                // A cancel issued from onDestroy ends here, before any dialog or activity is
                // started.
                if (call.isCanceled()) {
                    return;
                }
                hideLoading();
                Intent intent = new Intent(ReferAndEarnActivity.this, InternetErrorActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Cancelling makes the callback see isCanceled and return early.
        if (referralCall != null) {
            referralCall.cancel();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * An empty or null package name leaves the intent open, so the chooser lists every app that
     * accepts plain text. A non-empty name is set as the intent's package, which limits the
     * chooser to that one app. The text always comes from referralTextValue.
     */
    public void shareVia(String packageName) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        if (!TextUtils.isEmpty(packageName)) {
            sendIntent.setPackage(packageName);
        }
        sendIntent.putExtra(Intent.EXTRA_TEXT, referralTextValue);
        startActivity(Intent.createChooser(sendIntent, "Share Orange Travels App Using"));
    }

    /**
     * The dialog closes with the back key, because it is cancelable, or with the close icon. It
     * uses DialogAnimation and is shown only when its window exists; exceptions during setup are
     * printed.
     */
    private void showHowToRefer() {
        try {
            final Dialog dialog = new Dialog(ReferAndEarnActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.dialog_how_to_refer);

            ImageView btnSubmit = (ImageView) dialog.findViewById(R.id.ivClose);
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });

            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                dialog.show();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Acts on the dialog most recently created by showLoading, and does nothing once the activity
     * is finishing.
     */
    public void hideLoading() {
        if (ReferAndEarnActivity.this.isFinishing()) {
            return;
        } else if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Builds a fresh non-cancelable dialog on each call and replaces loadingDialog with it. Setup
     * exceptions are printed, and the screen continues without a spinner.
     */
    public void showLoading(String message) {
        try {
            loadingDialog = new Dialog(ReferAndEarnActivity.this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setCancelable(false);
            loadingDialog.setContentView(R.layout.loading_dialog);
            TextView txtmsg = (TextView) loadingDialog.findViewById(R.id.txt_message_title);
            txtmsg.setText(message);
            if (loadingDialog.getWindow() != null) {
                loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                loadingDialog.getWindow().setLayout(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                loadingDialog.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
