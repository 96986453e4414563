/*
 * Runs a payment flow inside a WebView and decides where the user goes afterwards from the last
 * URL the WebView reported. onCreate installs a crash handler, shows a progress dialog, configures
 * the WebView and loads the redirect URL. The WebViewClient then keeps currentUrl and the progress
 * dialog in step with each page start and finish. Whether currentUrl contains the success path
 * chooses between a success dialog and a cancel confirmation on back press, and reaching it also
 * starts a timed automatic return. Each exit path shown relaunches BaseActivity on a cleared task
 * and finishes this activity.
 */
package com.pelvemex.mba.orangetravels.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelvemex.mba.orangetravels.R;

import util2.ActivityUtils;
import util2.CrashHandler;

/**
 * Hosts a payment page in a WebView, starting from the "RedirectURL" extra. Reaching the
 * RechargeSuccess.aspx page counts as success and leads back to the wallet tab (BaseActivity with
 * isRedirectInWallet=1).
 */
public class PAyCCwalletActivity extends AppCompatActivity  {
    private ProgressDialog progressDialog;
    private Bundle extras;
    private WebView webView;
    /**
     * redirectUrl keeps its "" default when the intent has no extras, and currentUrl holds nothing
     * until the first onPageStarted call sets it.
     */
    private String redirectUrl = "", currentUrl;

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the back key never just pops this screen; it
        // always leads to one of the two dialogs below.
        if (currentUrl.contains("Application/WalletRecharge/RechargeSuccess.aspx")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(PAyCCwalletActivity.this);
            // The only choice is OK and the dialog cannot be cancelled, so once the success page
            // has loaded the user's only way on is the wallet tab.
            builder.setMessage("Transaction SuccessFull")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            Intent mainIntent = new Intent(PAyCCwalletActivity.this, BaseActivity.class);
                            mainIntent.putExtra("isRedirectInWallet", 1);
                            // NEW_TASK together with CLEAR_TASK empties the back stack, so
                            // pressing back from the wallet tab cannot return into the payment
                            // page.
                            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(mainIntent);
                            finish();
                            try {
                                overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
                            } catch (Exception e) {

                            }
                        }
                    });
            final android.app.AlertDialog alertDialog = builder.create();
            // The isFinishing check skips showing a dialog on an activity that is already closing,
            // such as after the timed success redirect has fired.
            if (!isFinishing())
                alertDialog.show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(PAyCCwalletActivity.this);
            // Any page other than the success one counts as an unfinished transaction, so leaving
            // requires an explicit YES.
            builder.setMessage("Are You Sure Want To Cancel this Transaction?")
                    .setCancelable(false)
                    .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            Intent mainIntent = new Intent(PAyCCwalletActivity.this, BaseActivity.class);
                            // Unlike the success path, no isRedirectInWallet extra is added, so
                            // BaseActivity is opened without the wallet flag.
                            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(mainIntent);
                            finish();
                            try {
                                overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
                            } catch (Exception e) {

                            }
                        }
                    });
            builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            final android.app.AlertDialog alertDialog = builder.create();
            if (!isFinishing())
                alertDialog.show();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_ccwallet);
        // The default handler applies to every thread in the process and stays in place after this
        // activity is finished.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, "PayCCAvenueActivity"));
        extras = getIntent().getExtras();
        progressDialog = new ProgressDialog(PAyCCwalletActivity.this);
        // The dialog is shown at once, before any page has started, so the user sees it during the
        // gap until onPageStarted.
        progressDialog = ProgressDialog.show(this, null, "Please wait, your transaction is being processed...");
        if (extras != null) {
            // The payment page address comes only from the "RedirectURL" extra and is reused by
            // the Try Again button in onReceivedError.
            redirectUrl = extras.getString("RedirectURL");
        }
        ImageView backButton = findViewById(R.id.img_action_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This toolbar button does not look at currentUrl, so even on the success page it
                // asks to cancel and returns without the wallet flag.
                AlertDialog.Builder builder = new AlertDialog.Builder(PAyCCwalletActivity.this);
                builder.setMessage("Are You Sure Want To Cancel this Transaction?")
                        .setCancelable(false)
                        .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                Intent mainIntent = new Intent(PAyCCwalletActivity.this, BaseActivity.class);
                                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(mainIntent);
                                finish();
                                try {
                                    ActivityUtils.slideBackAnimation(PAyCCwalletActivity.this);
                                } catch (Exception ae) {
                                    ae.printStackTrace();
                                }
                            }
                        });
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                final android.app.AlertDialog alertDialog = builder.create();
                if (!isFinishing())
                    alertDialog.show();
            }
        });
        TextView toolbarTitle = findViewById(R.id.txt_toolbar_title);
        toolbarTitle.setText("Payment");

        webView = findViewById(R.id.web_CCAvenue);
        // Overview mode together with the wide viewport lays the page out at its own viewport
        // width and zooms it out to fit the screen.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        // Compatibility mode lets the WebView load some HTTP content inside HTTPS pages, by the
        // WebView's own rules, instead of blocking all of it.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, final String url) {
                try {
                    // onPageStarted shows this dialog again and onPageFinished hides it, so it is
                    // visible while any page in the flow is loading.
                    progressDialog.dismiss(); // directly hide progress dialog
                } catch (Exception e) {

                }
                currentUrl = url;
                // Success is detected only by this path appearing anywhere in the URL; the host
                // and query string are not checked.
                if (url.contains("Application/WalletRecharge/RechargeSuccess.aspx")) {
                    Handler handler = new Handler();
                    // After success the page stays visible for 10000 ms (10 s). The app then moves
                    // to the wallet tab without user input.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            // If the user already left through a dialog, or an earlier posted run
                            // finished the activity, this run does nothing: two finishes of the
                            // success URL post two runs, and only the first one navigates.
                            if (isFinishing())
                                return;

                            Intent mainIntent = new Intent(PAyCCwalletActivity.this, BaseActivity.class);
                            mainIntent.putExtra("isRedirectInWallet", 1);
                            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(mainIntent);
                            finish();
                            try {
                                overridePendingTransition(R.anim.slide_right, R.anim.slide_left);
                            } catch (Exception e) {

                            }

                        }
                    }, 10000);

                }
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                try {
                    // currentUrl is updated here as well as on finish, so a back press during a
                    // slow load is judged by the page being loaded, not the one before it.
                    currentUrl = url;
                    progressDialog.show();
                } catch (Exception e) {

                }
            }

            public void onReceivedError(WebView view, int errorCode, String description, final String failingUrl) {
                try {
                    progressDialog.dismiss(); // directly hide progress dialog
                } catch (Exception e) {

                }
                AlertDialog.Builder builder = new AlertDialog.Builder(PAyCCwalletActivity.this);
                builder.setMessage(getResources().getString(R.string.nointernetconnection))
                        .setCancelable(false)
                        .setPositiveButton(getResources().getString(R.string.tryagain), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                // Try Again reloads the starting redirectUrl, not failingUrl, so
                                // the flow starts over from its first page.
                                webView.loadUrl(redirectUrl);
                            }
                        });
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // Choosing NO leaves the payment the same way as the cancel path, with no
                        // wallet flag and no slide animation.
                        Intent mainIntent = new Intent(PAyCCwalletActivity.this, BaseActivity.class);
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(mainIntent);
                        finish();
                    }
                });
                final android.app.AlertDialog alertDialog = builder.create();
                if (!isFinishing())
                    alertDialog.show();
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

        webView.loadUrl(redirectUrl);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
