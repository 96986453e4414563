package com.pelvemex.mba.orangetravels.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelvemex.mba.orangetravels.R;

import app.booking.session.AppPreferences;
import util2.ActivityUtils;
import util2.CrashHandler;

/**
 * The booking payment page (the card gateway) in a WebView, opened on the "RedirectURL" extra by
 * PaymentSelectionOTPCardBookingActivity and SavedCardPaymentActivity. It is the booking twin of
 * PAyCCwalletActivity and, like it, reads the result from the URLs the gateway redirects to:
 * <ul>
 * <li>a URL with "Ticket"/"ticket" is the booked ticket: it is stored with AppPreferences.setTicket
 * and TicketPrintActivity (which loads getTicket()) shows it;</li>
 * <li>the gateway's error and cancel pages (the list TicketPrintActivity also treats as failure)
 * end in a dialog that leads home (BaseActivity).</li>
 * </ul>
 * Back or the toolbar arrow asks before abandoning the payment. The other extras the callers put
 * (ORDER_ID, EcommerceOrderId, IsReturnTrip, Onward and Return totals, seats, product and SKU) are
 * not needed to show the page.
 */
public class PayCCAvenueActivity extends AppCompatActivity {
    private WebView webView;
    private Dialog loadingDialog;
    private AppPreferences sessionManager;
    /**
     * The first page. It is loaded again on "Try again" after a load error.
     */
    private String redirectUrl = "";
    /**
     * The latest page started or finished, about:blank excluded.
     */
    private String currentUrl = "";
    /**
     * Set once the gateway has reached its ticket or failure page, so a page reported twice
     * (started, finished, redirects) is acted on only once.
     */
    private boolean resultHandled = false;

    /**
     * The ticket page of a paid booking.
     */
    static boolean isTicketUrl(String url) {
        return url != null && (url.contains("Ticket") || url.contains("ticket"));
    }

    /**
     * The gateway's error and cancel pages: the same substrings TicketPrintActivity's
     * PrintWebViewClient treats as a failed payment.
     */
    static boolean isFailureUrl(String url) {
        return url != null && (url.contains("Error.aspx") || url.contains("error.aspx") || url.contains("LatestNews.aspx")
                || url.contains("Index.aspx") || url.contains("transtatus.aspx") || url.contains("index.aspx")
                || url.contains("Cancel_txn.jsp") || url.contains("cancel_txn.jsp") || url.contains("Cancel")
                || url.contains("cancel"));
    }

    @Override
    public void onBackPressed() {
        if (isTicketUrl(currentUrl)) {
            // The payment went through: back leads to the ticket, not into the payment pages.
            openTicket(currentUrl);
        } else {
            confirmCancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_ccwallet);
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, "PayCCAvenueActivity"));
        sessionManager = new AppPreferences(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.getString("RedirectURL") != null) {
            redirectUrl = extras.getString("RedirectURL");
        }

        ImageView backButton = findViewById(R.id.img_action_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView toolbarTitle = findViewById(R.id.txt_toolbar_title);
        toolbarTitle.setText("Payment");

        showLoading("Please wait, your transaction is being processed...");

        webView = findViewById(R.id.web_CCAvenue);
        // A wide viewport with overview mode fits the gateway page to the screen width.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (url != null && !url.contains("about:blank")) {
                    currentUrl = url;
                    // Each gateway step shows the loader until its page has finished.
                    if (!resultHandled) {
                        showLoading("Please wait, your transaction is being processed...");
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                dismissLoading();
                if (url == null || url.contains("about:blank")) {
                    return;
                }
                currentUrl = url;
                if (resultHandled) {
                    return;
                }
                if (isTicketUrl(url)) {
                    resultHandled = true;
                    openTicket(url);
                } else if (isFailureUrl(url)) {
                    resultHandled = true;
                    webView.loadUrl("about:blank");
                    showFailure();
                }
            }

            // The deprecated form: on newer platforms it is reached for main-frame load errors
            // only. Unlike the wallet twin, the page is not reloaded here at once, so an error
            // that persists does not loop; "Try again" reloads it.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                dismissLoading();
                AlertDialog.Builder builder = new AlertDialog.Builder(PayCCAvenueActivity.this);
                builder.setMessage(getResources().getString(R.string.nointernetconnection))
                        .setCancelable(false)
                        .setPositiveButton(getResources().getString(R.string.tryagain), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                webView.loadUrl(redirectUrl);
                            }
                        });
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        goHome();
                    }
                });
                if (!isFinishing()) {
                    builder.create().show();
                }
            }
        });

        webView.loadUrl(redirectUrl);
    }

    /**
     * Stores the ticket page as the ticket and shows it in TicketPrintActivity. The task is
     * cleared, so back from the ticket cannot return into the payment pages.
     */
    private void openTicket(String ticketUrl) {
        dismissLoading();
        sessionManager.setTicket(ticketUrl);
        Intent intent = new Intent(PayCCAvenueActivity.this, TicketPrintActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
        try {
            ActivityUtils.applyTransition(PayCCAvenueActivity.this);
        } catch (Exception e) {
        }
    }

    /**
     * The gateway reported a failed or cancelled payment. OK is the only way out, and leads home.
     */
    private void showFailure() {
        AlertDialog.Builder builder = new AlertDialog.Builder(PayCCAvenueActivity.this);
        builder.setMessage("Transaction failed or cancelled.")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        goHome();
                    }
                });
        if (!isFinishing()) {
            builder.create().show();
        }
    }

    private void confirmCancel() {
        AlertDialog.Builder builder = new AlertDialog.Builder(PayCCAvenueActivity.this);
        builder.setMessage("Are You Sure Want To Cancel this Transaction?")
                .setCancelable(false)
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        goHome();
                    }
                });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        if (!isFinishing()) {
            builder.create().show();
        }
    }

    /**
     * Home in a fresh task, so back from there cannot return into the payment pages.
     */
    private void goHome() {
        Intent intent = new Intent(PayCCAvenueActivity.this, BaseActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
        try {
            ActivityUtils.slideBackAnimation(PayCCAvenueActivity.this);
        } catch (Exception e) {
        }
    }

    private void showLoading(String message) {
        try {
            if (loadingDialog == null) {
                loadingDialog = new Dialog(this);
                loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                loadingDialog.setCancelable(false);
                loadingDialog.setContentView(R.layout.loading_dialog);
                if (loadingDialog.getWindow() != null) {
                    loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
            TextView messageText = loadingDialog.findViewById(R.id.txt_message_title);
            messageText.setText(message);
            if (!isFinishing() && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissLoading() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        super.onDestroy();
    }
}
