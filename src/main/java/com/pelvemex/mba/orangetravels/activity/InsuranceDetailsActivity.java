/*
 * Shows, inside a WebView under an Insurance Details title, the terms-and-conditions document
 * whose link is stored in the session. PDF links are routed through a hosted document viewer
 * before loading. The WebViewClient shows a loading dialog when each page starts and closes it
 * when the page finishes; a load error closes it and offers a retry of the starting address or a
 * return to BaseActivity.
 */
package com.pelvemex.mba.orangetravels.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import util2.CrashHandler;

public class InsuranceDetailsActivity extends AppCompatActivity {

    /**
     * Holds the possibly rewritten starting address; the retry button reloads this value, not the
     * failing one.
     */
    private String url = "";
    private WebView webView;
    AppPreferences session;
    private Dialog loadingDialog;

    /**
     * Expects loadingDialog to exist already, which holds once onPageStarted has run.
     */
    public void dismissLoading() {
        if (!isFinishing() && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    /**
     * Dismisses any dialog still showing before building a new one, so repeated page starts such
     * as redirects leave only one loading dialog on screen.
     */
    public void showLoading(String messageToDisplay) {
        try {
            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_details);

        // Sets the handler for uncaught exceptions on every thread of the process, not only this
        // activity, and it stays in place after the activity closes.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, "InsuranceDetailsActivity"));
        session = new AppPreferences(this);
        url = session.getTermsAndCondionLink();

        // Any link containing .pdf, even in its query part, is appended as the url parameter of
        // the viewer address with embedded=true, so the WebView loads a viewer page for the
        // document.
        if (url.contains(".pdf") ) {
            url= "https://drive.google.com/viewerng/viewer?embedded=true&url="+url;
        }
        final ImageView backImage = findViewById(R.id.img_action_back);
        backImage.setOnClickListener(v -> {
            finish();
        });
        final TextView toolbarTextView = findViewById(R.id.txt_toolbar_title);
        toolbarTextView.setText("Insurance Details");

        webView = findViewById(R.id.web_CCAvenue);
        // Overview mode with a wide viewport fits the page to the screen width, and zoom stays
        // available through built-in and on-screen controls.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebChromeClient(new WebChromeClient());
        // JavaScript and DOM storage are enabled for every page loaded here.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDisplayZoomControls(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        // A page loaded over HTTPS may not load HTTP resources.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                try {
                    showLoading("Loading....");
                } catch (Exception e) {

                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, final String failingUrl) {

                // Closes the loading dialog before asking whether to retry; the alert is not
                // cancelable, so one of its two buttons must be chosen.
                dismissLoading();
                final AlertDialog.Builder builder = new AlertDialog.Builder(InsuranceDetailsActivity.this);
                builder.setMessage(getResources().getString(R.string.nointernetconnection))
                        .setCancelable(false)
                        .setPositiveButton(getResources().getString(R.string.tryagain), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                // url here is the activity field, since this callback has no
                                // parameter of that name.
                                webView.loadUrl(url);
                            }
                        });

                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        Intent i = new Intent(InsuranceDetailsActivity.this, BaseActivity.class);
                        // Clears the whole task so BaseActivity is the only activity left.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        finish();
                    }
                });

                Dialog alertDialog = builder.create();
                if (!InsuranceDetailsActivity.this.isFinishing()) {
                    alertDialog.show();
                }

                super.onReceivedError(view, errorCode, description, failingUrl);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                dismissLoading();
            }
        });

        // Starts the first load; the client above must be set before this so the start and finish
        // of the first page are seen.
        webView.loadUrl(url);


    }
}
