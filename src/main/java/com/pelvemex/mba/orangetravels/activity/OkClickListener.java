/*
 * Handles the single OK button of the error-page dialog in PrintWebViewClient: it closes the
 * shared exitDialog, then replaces the whole task with BaseActivity, without the booking extras
 * that back navigation sends.
 */
package com.pelvemex.mba.orangetravels.activity;

import android.content.Intent;
import android.view.View;

class OkClickListener implements View.OnClickListener {
    final PrintWebViewClient printClient;

    @Override
    public void onClick(View v) {
        printClient.ticketActivity.exitDialog.cancel();
        Intent intent = new Intent(printClient.ticketActivity, BaseActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        printClient.ticketActivity.startActivity(intent);
        printClient.ticketActivity.finish();

    }

    OkClickListener(PrintWebViewClient printClient) {
        this.printClient = printClient;
    }
}
