/*
 * Watches page loads in TicketPrintActivity's WebView and reacts to where the browser lands. Each
 * URL not containing about:blank that starts or finishes is written to the activity's currentUrl,
 * which RetryClickListener later reloads. A finished ticket page re-saves passenger details; a
 * finished page whose URL names an error, index, news, status or cancel page is blanked and a
 * one-button dialog is shown; a load error is blanked and a retry/cancel dialog is shown. Both
 * dialogs are stored in the activity's exitDialog field, which all three click listeners close
 * before acting.
 */
package com.pelvemex.mba.orangetravels.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.pelvemex.mba.orangetravels.R;

import java.util.Map;

class PrintWebViewClient extends WebViewClient {
    /**
     * Owning activity; its webView, currentUrl, exitDialog, sessionManager and printHelper fields
     * are read and written directly.
     */
    final TicketPrintActivity ticketActivity;
    /**
     * Header map passed to loadUrl on the first load, kept so that a retry sends the same one.
     */
    final Map headers;

    public void onPageFinished(WebView view, final String url) {
        try {
            // Ends the loading dialog shown in onCreate; the try keeps a failure here from
            // stopping the URL checks below.
            ticketActivity.dismissLoading();
        } catch (Exception e) {

        }

        try {
        // about:blank is skipped so that currentUrl keeps the real page after this client blanks
        // the view.
        if(!url.contains("about:blank")){
            ticketActivity.currentUrl = url;
        }
        }catch (Exception e){

        }

        // Any URL containing "Ticket" or "ticket" counts as the ticket page. Passenger details are
        // re-saved with the flag true and the network is checked (result unused), on every reload.
        if(ticketActivity.currentUrl.contains("Ticket") || ticketActivity.currentUrl.contains("ticket")) {

            String name = "";
            String mobile = "";
            String email = "";

            name = ticketActivity.sessionManager.getPasName();
            mobile = ticketActivity.sessionManager.getPasPhone();
            email = ticketActivity.sessionManager.getPasEmail();

            ticketActivity.sessionManager.savePasDetails(true, name, mobile, email);
            ticketActivity.printHelper.isConnected();
        } else if(url.contains("Error.aspx") || url.contains("error.aspx") || url.contains("LatestNews.aspx")
            || url.contains("Index.aspx") || url.contains("transtatus.aspx") || url.contains("index.aspx")
                || url.contains("Cancel_txn.jsp") || url.contains("cancel_txn.jsp") || url.contains("Cancel") || url.contains("cancel")) {

            // The else-if tests url, not currentUrl; when this blank load finishes, url is
            // about:blank and matches none of those tests, so the dialog is not raised twice. The
            // bare "cancel" tests match any URL with that word anywhere in it.
            ticketActivity.webView.loadUrl("about:blank");

            ticketActivity.exitDialog = new Dialog(ticketActivity);
            ticketActivity.exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            ticketActivity.exitDialog.setContentView(R.layout.exitdialog);
            ticketActivity.exitDialog.setCancelable(false);
            TextView txtTitle = ticketActivity.exitDialog.findViewById(R.id.txtTitle);
            txtTitle.setText(ticketActivity.getResources().getString(R.string.cancelerror));
            Button btnPositive = ticketActivity.exitDialog.findViewById(R.id.btnPositive);
            btnPositive.setText(ticketActivity.getResources().getString(R.string.ok));
            Button btnNegative = ticketActivity.exitDialog.findViewById(R.id.btnNegative);
            // Only OK is offered; it leads home through OkClickListener.
            btnNegative.setVisibility(View.GONE);
            btnPositive.setOnClickListener(new OkClickListener(this));
            ticketActivity.exitDialog.show();
        }

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        try{
        if(!url.contains("about:blank")){
            ticketActivity.currentUrl = url;
        }
        }catch (Exception e){

        }
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        try {
            // Stopping and blanking keeps the failed page's own content from showing behind the
            // dialog.
            view.stopLoading();
            view.loadUrl("about:blank");
        }catch (Exception e){

        }

        try {
            ticketActivity.dismissLoading();
        } catch (Exception e) {

        }

        ticketActivity.exitDialog = new Dialog(ticketActivity);
        ticketActivity.exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ticketActivity.exitDialog.setContentView(R.layout.exitdialog);
        ticketActivity.exitDialog.setCancelable(false);
        TextView txtTitle = ticketActivity.exitDialog.findViewById(R.id.txtTitle);
        txtTitle.setText(ticketActivity.getResources().getString(R.string.nointernetconnection));
        Button btnPositive = ticketActivity.exitDialog.findViewById(R.id.btnPositive);
        btnPositive.setText(ticketActivity.getResources().getString(R.string.tryagain));
        Button btnNegative = ticketActivity.exitDialog.findViewById(R.id.btnNegative);
        // Unlike the error-page dialog, both buttons stay visible: retry reloads currentUrl, which
        // onPageStarted set to the URL that failed, and cancel goes home.
        btnPositive.setOnClickListener(new RetryClickListener(this));
        btnNegative.setOnClickListener(new CancelClickListener(this));
        ticketActivity.exitDialog.show();

    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The default implementation cancels loading pages with certificate errors
        super.onReceivedSslError(view, handler, error);
    }

    PrintWebViewClient(TicketPrintActivity ticketActivity, Map headers) {
        this.ticketActivity = ticketActivity;
        this.headers = headers;
    }

}
