/*
 * Shows the booked ticket page in a WebView and sends the user home when they leave. onCreate
 * reads the ticket URL from AppPreferences, shows a loading dialog, loads the URL and installs
 * PrintWebViewClient, which dismisses that dialog and may replace exitDialog. The client and its
 * click listeners reach into the package-private fields here, so those fields form shared state.
 * Leaving by the back key or the toolbar arrow clears the task and passes the PNR read from
 * ticketUrl to BaseActivity.
 */
package com.pelvemex.mba.orangetravels.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelvemex.mba.orangetravels.R;

import java.util.HashMap;
import java.util.Map;

import app.booking.session.AppPreferences;
import util2.ActivityUtils;
import util2.CrashHandler;
import util2.NetworkChecker;

public class TicketPrintActivity extends AppCompatActivity {
    WebView webView;
    /**
     * ticketUrl is fixed at the URL first loaded and is the only source of the PNR; currentUrl
     * follows navigation and is what a retry reloads.
     */
    String currentUrl, ticketUrl;
    NetworkChecker printHelper;
    AppPreferences sessionManager;
    /**
     * The latest dialog from PrintWebViewClient, closed by the click listeners before they act.
     */
    Dialog exitDialog;
    private Dialog loadingDialog;
    /**
     * Expects showLoading to have run first; PrintWebViewClient wraps its calls in try blocks.
     */
    public void dismissLoading() {
        if (!isFinishing() && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showLoading(String loadingMessage) {
        try {
            // A new dialog on each call; if no window is available it is never shown, and
            // exceptions are printed and ignored.
            loadingDialog = new Dialog(this);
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

    /**
     * Back clears the whole task and starts BaseActivity, so the booking screens behind this one
     * cannot be reached again by going back. Home is told of the booking and its PNR (the ticket
     * page's "pnr"), and asks for a rating of the app.
     */
    @Override
    public void onBackPressed() {


        Intent intent = new Intent(this, BaseActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("IsTicketBooked", 1);
        // getQueryParameter returns null when the query has no pnr; for a query ?pnr=AB12&x=1 it
        // gives AB12.
        intent.putExtra("PassPNRToHomeScreen", Uri.parse(ticketUrl).getQueryParameter("pnr"));
        startActivity(intent);
        finish();

        try {
            ActivityUtils.animateBack(this);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_print);

        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, "TicketPrintActivity"));

        ImageView ivBackArrow = findViewById(R.id.img_action_back);
        // Does the same as onBackPressed, so both ways out tell BaseActivity that the ticket was
        // booked.
        ivBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TicketPrintActivity.this, BaseActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("IsTicketBooked", 1);
                intent.putExtra("PassPNRToHomeScreen", Uri.parse(ticketUrl).getQueryParameter("pnr"));
                startActivity(intent);
                finish();

                try {
                    ActivityUtils.animateBack(TicketPrintActivity.this);
                } catch (Exception e) {

                }
            }
        });

        TextView mTitle =  findViewById(R.id.txt_toolbar_title);
        mTitle.setText("Ticket Print");
        sessionManager = new AppPreferences(this);
        printHelper=new NetworkChecker(this);
        webView =findViewById(R.id.web_ticket);

        // The stored ticket URL seeds both currentUrl and, below, ticketUrl.
        currentUrl = sessionManager.getTicket();

        try {
            showLoading("loading please wait...");
        } catch (Exception e) {

        }

        // An empty header map, shared with the client so that a retry sends the same headers.
        Map headers =new HashMap();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        ticketUrl = currentUrl;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            // Lets an HTTPS ticket page load HTTP subresources; setMixedContentMode exists only
            // from API 21, hence the version check.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.loadUrl(ticketUrl,headers);
        webView.setWebViewClient(new PrintWebViewClient(this, headers));
    }




}
