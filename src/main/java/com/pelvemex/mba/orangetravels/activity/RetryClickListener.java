/*
 * Retry button of the load-error dialog: it closes the shared exitDialog and reloads currentUrl,
 * the last non-blank page seen, with the same header map.
 */
package com.pelvemex.mba.orangetravels.activity;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final PrintWebViewClient printClient;

    @Override
    public void onClick(View v) {
        printClient.ticketActivity.exitDialog.cancel();
        printClient.ticketActivity.webView.loadUrl(printClient.ticketActivity.currentUrl, printClient.headers);
    }

    RetryClickListener(PrintWebViewClient printClient) {
        this.printClient = printClient;
    }
}
