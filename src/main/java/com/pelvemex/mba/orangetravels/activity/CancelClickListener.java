/*
 * Handles the negative button of the load-error dialog that PrintWebViewClient builds: it closes
 * the dialog held in TicketPrintActivity.exitDialog and restarts at BaseActivity in a cleared
 * task.
 */
package com.pelvemex.mba.orangetravels.activity;

import android.content.Intent;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final PrintWebViewClient printClient;

    @Override
    public void onClick(View v) {
        // The dialog is closed before finish() so its window does not outlive the activity.
        printClient.ticketActivity.exitDialog.cancel();
        Intent intent = new Intent(printClient.ticketActivity, BaseActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        printClient.ticketActivity.startActivity(intent);
        printClient.ticketActivity.finish();

    }

    CancelClickListener(PrintWebViewClient printClient) {
        this.printClient = printClient;
    }
}
