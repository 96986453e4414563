/*
 * Builds a cancellation screen from intent extras, then runs a two-call server exchange before
 * sending the user home. onCreate reads one or two Leg objects and renders each into its own
 * included layout. Each layout gets one CheckBox per seat, and the Leg keeps those boxes beside
 * its seat names so that selectedSeats can map ticks back to seats by index. The confirm button
 * calls requestRefundDetails; on success it opens askConfirmation, whose Confirm calls
 * confirmCancellation, which on success opens showDoneAndGoHome. Both network calls share the
 * session and the loading dialog, and the session is set in onCreate before the button listener
 * exists.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.api.ApiInterface;
import com.pelvemex.mba.orangetravels.response.CancellationDetailsResponse;
import com.pelvemex.mba.orangetravels.response.ConfirmCancellationResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.booking.session.AppPreferences;
import app.request.OrderDetailsListRequest;
import app.request.RefundOrderRequest;
import config.AppConstants;
import network.RetrofitClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import util2.ActivityUtils;
import util2.CrashHandler;
import util2.DialogUtils;

/**
 * Second step of "Cancel ticket", opened by CancellationActivity with the booking it found: one
 * leg, or an onward and a return leg (keys prefixed "r_"). It shows each leg's seats, amount and
 * refund. When the server allows partial cancellation (flag [12] of AppPreferences.getActivityOrder)
 * the user ticks the seats to cancel; otherwise every seat is cancelled.
 * The button asks the server for the refund of the chosen seats (GetSeatCancellationDetails,
 * OrderDetailsListRequest -> CancellationDetailsResponse), shows it for confirmation, and then
 * cancels them (ConfirmCancellation, RefundOrderRequest built from those details ->
 * ConfirmCancellationResponse). The server's message is shown and OK returns to the home screen,
 * whose booking lists are then reloaded.
 */
public class ConfirmCancelActivity extends AppCompatActivity {

    /** One journey leg as CancellationActivity passes it. */
    private static class Leg {
        /**
         * Text fields default to "" because text() never returns null. pnrAmount and seatString
         * come from explicit keys that do not follow the leg's prefix.
         */
        String orderDetailId, orderId, pnrNo, journeyDate, subRoute, refundPer, pnrAmount, seatString;
        /**
         * Null when the extra is missing or is not plain integer text, in which case the quote
         * request carries a null city ID.
         */
        Integer fromCityId, toCityId;
        /**
         * Each is 0 when the extra is missing or unparseable, which also hides the wallet lines in
         * showLeg, since those print only when positive.
         */
        double orderAmount, refundAmount, extraWalletRefund, walletRefund;
        /**
         * seats and seatBoxes are parallel lists: box i belongs to seat i. showLeg builds this
         * order and selectedSeats relies on it.
         */
        final List<String> seats = new ArrayList<>();
        final List<CheckBox> seatBoxes = new ArrayList<>();

        /**
         * Returns the ticked seats in seat order; for seats [A1, A2, B3] with boxes ticked,
         * unticked, ticked it gives [A1, B3]. Before showLeg runs the box list is empty, and so is
         * the result.
         */
        List<String> selectedSeats() {
            List<String> selected = new ArrayList<>();
            for (int i = 0; i < seatBoxes.size(); i++) {
                if (seatBoxes.get(i).isChecked()) selected.add(seats.get(i));
            }
            return selected;
        }
    }

    /**
     * Created when the activity object is constructed, so both calls share one service instance.
     */
    private final ApiInterface apiService = RetrofitClient.getClient().create(ApiInterface.class);
    private AppPreferences session;
    private Dialog loadingDialog;
    /**
     * Index 0 is the onward leg and index 1, when present, the return leg.
     */
    private final List<Leg> legs = new ArrayList<>();
    private String customerMobile, email;
    /**
     * Read once in onCreate; it decides whether the seat boxes can be unticked.
     */
    private boolean partialAllowed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_cancel);
        // Replaces the process-wide default uncaught-exception handler from here on, not only for
        // this screen.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, "ConfirmCancelActivity"));

        ImageView backImage = findViewById(R.id.img_action_back);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView toolbarTitle = findViewById(R.id.txt_toolbar_title);
        toolbarTitle.setText(getString(R.string.CancellationTitle));

        session = new AppPreferences(this);
        // The preference is a comma-separated list of flags, and index 12 is the thirteenth entry.
        String[] flags = session.getActivityOrder().split(",");
        // The length check keeps a shorter list from throwing. Anything other than "1" after
        // trimming, including a missing entry, means full cancellation only.
        partialAllowed = flags.length > 12 && "1".equals(flags[12].trim());

        Bundle extras = getIntent().getExtras();
        // Without extras there is no booking to show, so the screen closes and the return stops
        // onCreate before any extra is read.
        if (extras == null) {
            finish();
            return;
        }
        // Only the value 2 adds a return leg; 1, a missing key or any other number gives one leg.
        int journeys = extras.getInt("NojourneyType", 1);
        customerMobile = text(extras, "CustMobile");
        email = text(extras, "et_email");
        // An email missing from the extras falls back to the registered email from the session, or
        // to "" when that is null.
        if (email.isEmpty()) email = session.getRegEmail() != null ? session.getRegEmail() : "";

        ((TextView) findViewById(R.id.txt_cust_name)).setText(text(extras, "CustName"));
        ((TextView) findViewById(R.id.txt_cust_mobile)).setText(customerMobile);

        // The onward leg uses unprefixed keys, and its seat string key differs between one-way and
        // round-trip bookings.
        legs.add(readLeg(extras, "", journeys == 2 ? "ITS_SeatString0" : "ITS_SeatString11", "PNRAmount", "TotalPax"));
        if (journeys == 2) {
            legs.add(readLeg(extras, "r_", "ITS_SeatString1", "PNRAmount1", "r_TotalPax"));
        }
        showLeg(legs.get(0), findViewById(R.id.leg_onward), journeys == 2 ? "Onward Journey" : "Journey");
        View returnView = findViewById(R.id.leg_return);
        // A one-way booking hides the return section so its empty layout does not show.
        if (legs.size() > 1) {
            returnView.setVisibility(View.VISIBLE);
            showLeg(legs.get(1), returnView, "Return Journey");
        } else {
            returnView.setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.txt_partial_info)).setText(partialAllowed
                ? "Tick the seats you want to cancel. The refund for them is shown before you confirm."
                : "Partial cancellation is not allowed: all seats of this booking will be cancelled.");

        Button confirmButton = findViewById(R.id.btn_confirm_cancel);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestRefundDetails();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        try {
            // Errors from the exit transition are swallowed, since finish() has already been
            // called.
            ActivityUtils.exitTransition(this);
        } catch (Exception ignored) {
        }
    }

    /**
     * p is the key prefix, "" for onward and "r_" for return, so p + "PNRNo" reads "r_PNRNo" for
     * the return leg. The explicit keys are passed in because those extras are not named by
     * prefix.
     */
    private Leg readLeg(Bundle extras, String p, String seatStringKey, String pnrAmountKey, String totalPaxKey) {
        Leg leg = new Leg();
        leg.orderDetailId = text(extras, p + "OrderDetailID");
        leg.orderId = text(extras, p + "OrderID");
        leg.pnrNo = text(extras, p + "PNRNo");
        leg.journeyDate = text(extras, p + "journeyDate");
        leg.subRoute = text(extras, p + "subRoute");
        leg.refundPer = text(extras, p + "RefundPer");
        leg.pnrAmount = text(extras, pnrAmountKey);
        leg.seatString = text(extras, seatStringKey);
        leg.fromCityId = integer(extras, p + "sel_SourceCityID");
        leg.toCityId = integer(extras, p + "sel_DestinationCityID");
        leg.orderAmount = number(extras, p + "OrderAmount");
        leg.refundAmount = number(extras, p + "RefundAmount");
        leg.extraWalletRefund = number(extras, p + "ExtraWalletRefundAmount");
        leg.walletRefund = number(extras, p + "NonPromotionalWalletRefund");
        // SeatNames is "A,B"; the seat string "A,M|B,F" (seat,gender per seat) is the fallback.
        for (String seat : text(extras, p + "SeatNames").split(",")) {
            // Blank pieces are dropped, so "A1,,A2," yields A1 and A2.
            if (!seat.trim().isEmpty()) leg.seats.add(seat.trim());
        }
        // Runs only if SeatNames gave no seat. It splits the seat string on "|" and keeps the
        // first comma field of each entry, so "A1,M|A2,F" yields A1 and A2.
        if (leg.seats.isEmpty()) {
            for (String entry : leg.seatString.split("\\|")) {
                String seat = entry.split(",")[0].trim();
                if (!seat.isEmpty()) leg.seats.add(seat);
            }
        }
        return leg;
    }

    private void showLeg(Leg leg, View root, String title) {
        ((TextView) root.findViewById(R.id.txt_leg_title)).setText(title);
        ((TextView) root.findViewById(R.id.txt_leg_route)).setText(leg.subRoute);
        ((TextView) root.findViewById(R.id.txt_leg_pnr)).setText("PNR: " + leg.pnrNo);
        ((TextView) root.findViewById(R.id.txt_leg_date)).setText("Journey Date: " + leg.journeyDate);
        // The PNR amount text is shown as passed. When it is empty, the order amount is formatted
        // instead, e.g. 850.0 as "850.00".
        String amount = !leg.pnrAmount.isEmpty() ? leg.pnrAmount : money(leg.orderAmount);
        ((TextView) root.findViewById(R.id.txt_leg_amount)).setText("Ticket Amount: INR " + amount);
        StringBuilder refund = new StringBuilder("Refund for all seats: INR ").append(money(leg.refundAmount));
        // The percentage and the two wallet lines appear only when present or positive.
        if (!leg.refundPer.isEmpty()) refund.append(" (").append(leg.refundPer).append("%)");
        if (leg.walletRefund > 0) refund.append("\nWallet refund: INR ").append(money(leg.walletRefund));
        if (leg.extraWalletRefund > 0) refund.append("\nExtra wallet refund: INR ").append(money(leg.extraWalletRefund));
        ((TextView) root.findViewById(R.id.txt_leg_refund)).setText(refund.toString());

        LinearLayout seatsLayout = root.findViewById(R.id.ll_leg_seats);
        // Clearing both the views and the box list keeps seatBoxes aligned with seats if the leg
        // is rendered again.
        seatsLayout.removeAllViews();
        leg.seatBoxes.clear();
        for (String seat : leg.seats) {
            CheckBox box = new CheckBox(this);
            box.setText("Seat " + seat);
            // Every box starts ticked. When partial cancellation is off the box is also disabled,
            // so selectedSeats returns every seat and the whole booking is quoted.
            box.setChecked(true);
            box.setEnabled(partialAllowed);
            seatsLayout.addView(box);
            leg.seatBoxes.add(box);
        }
    }

    /** Step 1: the server works out the refund for the chosen seats of each leg. */
    private void requestRefundDetails() {
        List<OrderDetailsListRequest.JourneyOrderDetail> rows = new ArrayList<>();
        for (Leg leg : legs) {
            List<String> selected = leg.selectedSeats();
            // A leg with no ticked seat sends no row, so unticking all return seats quotes only
            // the onward leg.
            if (selected.isEmpty()) continue;
            OrderDetailsListRequest.JourneyOrderDetail row = new OrderDetailsListRequest.JourneyOrderDetail();
            row.setPNRNo(leg.pnrNo);
            // The seats go as one comma-joined string such as "A1,B3".
            row.setSeatNo(join(selected));
            row.setJourneyDate(leg.journeyDate);
            row.setFromCityID(leg.fromCityId);
            row.setToCityID(leg.toCityId);
            row.setMobileNo(customerMobile);
            row.setEmailID(email);
            row.setDeviceID(session.getAndroidId());
            row.setDeviceOsVersion(session.getAppOsVer());
            row.setUserId(session.getUserId());
            row.setApplicationName("orangetravels");
            row.setApplicationVersion(session.getVersionName());
            row.setApplicationVersionCode(session.getAppVersionCode());
            row.setRequestType(2);
            row.setVerifyCall(AppConstants.API_KEY);
            rows.add(row);
        }
        // With no row there is nothing to quote, so no request is made and the user is asked to
        // tick a seat.
        if (rows.isEmpty()) {
            DialogUtils.showAlert(this, "Select at least one seat to cancel.");
            return;
        }
        // The device and app fields are sent both in each row and on the wrapper request.
        OrderDetailsListRequest request = new OrderDetailsListRequest(rows,
                session.getAndroidId(), session.getAppOsVer(), session.getUserId(), "orangetravels",
                session.getVersionName(), session.getAppVersionCode(), 2, AppConstants.API_KEY);
        // The non-cancelable loading dialog blocks further taps until a callback hides it.
        showLoading("Loading....");
        apiService.GetSeatCancellationDetails(request).enqueue(new Callback<CancellationDetailsResponse>() {
            @Override
            public void onResponse(@NonNull Call<CancellationDetailsResponse> call, @NonNull Response<CancellationDetailsResponse> response) {
                // Hidden first, so none of the outcomes below, including the early returns, leaves
                // a spinner behind.
                hideLoading();
                // An HTTP error or an empty body gets a fixed message rather than the server's.
                if (!response.isSuccessful() || response.body() == null) {
                    showAlert("Cancellation details could not be loaded. Please try again.");
                    return;
                }
                CancellationDetailsResponse body = response.body();
                // The outer status must be exactly 1 with data present. Otherwise the body message
                // is shown, and showAlert substitutes generic text when it is null or empty.
                if (body.getStatus() == null || body.getStatus() != 1 || body.getData() == null) {
                    showAlert(body.getMessage());
                    return;
                }
                List<CancellationDetailsResponse.CancellationStatus> statuses = body.getData().getStatusMessage();
                List<CancellationDetailsResponse.CancellationDetail> details = body.getData().getCancellationDetails();
                // Only the first status entry decides the outcome.
                String status = statuses != null && !statuses.isEmpty() ? statuses.get(0).getStatus() : null;
                // The confirmation dialog needs status "1" and at least one detail. Otherwise the
                // first status message is shown, or the body message when the status list is
                // empty.
                if ("1".equals(status) && details != null && !details.isEmpty()) {
                    askConfirmation(details);
                } else {
                    showAlert(statuses != null && !statuses.isEmpty() ? statuses.get(0).getStatusMessage() : body.getMessage());
                }
            }

            @Override
            public void onFailure(@NonNull Call<CancellationDetailsResponse> call, @NonNull Throwable t) {
                hideLoading();
                // A network failure opens the internet error screen on top of this one, which
                // stays open underneath with its ticks kept.
                startActivity(new Intent(ConfirmCancelActivity.this, InternetErrorActivity.class));
            }
        });
    }

    /**
     * Builds one text block per detail from the server's values, not from the local seat list, so
     * the user confirms exactly what the server quoted.
     */
    private void askConfirmation(final List<CancellationDetailsResponse.CancellationDetail> details) {
        StringBuilder text = new StringBuilder();
        double total = 0;
        for (CancellationDetailsResponse.CancellationDetail detail : details) {
            // Refund text that cannot be parsed counts as 0, both in its line and in the total.
            double refund = parse(detail.getRefundAmount());
            total += refund;
            text.append("PNR ").append(nonNull(detail.getPNRNo()))
                    .append("\nSeats: ").append(nonNull(detail.getCancelSeatList()))
                    .append("\nRefund: INR ").append(money(refund));
            if (detail.getRefundPer() != null && !detail.getRefundPer().isEmpty()) {
                text.append(" (").append(detail.getRefundPer()).append("%)");
            }
            text.append("\n\n");
        }
        // The total is shown only for two or more details; refunds "120" and "80.5" give "Total
        // refund: INR 200.50".
        if (details.size() > 1) text.append("Total refund: INR ").append(money(total)).append("\n\n");
        text.append("Do you want to cancel these seats?");
        // The response may arrive after the user has left, and showing a dialog on a finishing
        // activity can fail, so it is skipped.
        if (isFinishing()) return;
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.CancellationTitle))
                .setMessage(text.toString())
                .setCancelable(false)
                .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // The same detail list that was shown is passed on, so step 2 sends
                        // exactly what was confirmed.
                        confirmCancellation(details);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // No sends nothing; the user can change the ticks and press the button
                        // again for a new quote.
                        dialog.cancel();
                    }
                })
                .show();
    }

    /** Step 2: cancel exactly the seats and refunds the server returned in step 1. */
    private void confirmCancellation(List<CancellationDetailsResponse.CancellationDetail> details) {
        // Each row copies the server's fields as returned, including the refund amount as text;
        // nothing is recomputed from the ticks.
        List<RefundOrderRequest.RefundOrderDetail> rows = new ArrayList<>();
        for (CancellationDetailsResponse.CancellationDetail detail : details) {
            RefundOrderRequest.RefundOrderDetail row = new RefundOrderRequest.RefundOrderDetail();
            row.setOrderDetailsID(detail.getOrderDetailID());
            row.setOrderID(detail.getOrderID());
            row.setOrderNo(detail.getMOrderID());
            row.setPNRNo(detail.getPNRNo());
            row.setRefundAmount(detail.getRefundAmount());
            row.setSeatNo(detail.getCancelSeatList());
            rows.add(row);
        }
        // Unlike the step 1 request, the user ID is passed here as text.
        RefundOrderRequest request = new RefundOrderRequest(rows,
                session.getAndroidId(), session.getAppOsVer(), String.valueOf(session.getUserId()), "orangetravels",
                session.getVersionName(), session.getAppVersionCode(), 2, AppConstants.API_KEY);
        showLoading("Cancelling....");
        apiService.ConfirmCancellation(request).enqueue(new Callback<ConfirmCancellationResponse>() {
            @Override
            public void onResponse(@NonNull Call<ConfirmCancellationResponse> call, @NonNull Response<ConfirmCancellationResponse> response) {
                hideLoading();
                // An HTTP error or an empty body gets a fixed message, as in step 1.
                if (!response.isSuccessful() || response.body() == null) {
                    showAlert("The ticket could not be cancelled. Please try again.");
                    return;
                }
                ConfirmCancellationResponse body = response.body();
                if (body.getStatus() == null || body.getStatus() != 1 || body.getData() == null) {
                    showAlert(body.getMessage());
                    return;
                }
                List<ConfirmCancellationResponse.ConfirmStatus> statuses = body.getData().getStatusMessage();
                String status = statuses != null && !statuses.isEmpty() ? statuses.get(0).getStatus() : null;
                String statusMessage = statuses != null && !statuses.isEmpty() ? statuses.get(0).getStatusMessage() : null;
                // A status other than "1", or no status entry at all, shows the first status
                // message, falling back to the body message.
                if (!"1".equals(status)) {
                    showAlert(statusMessage != null ? statusMessage : body.getMessage());
                    return;
                }
                // Builds one block per result: its message, its refund text and, when given, a new
                // PNR.
                StringBuilder text = new StringBuilder();
                List<ConfirmCancellationResponse.ConfirmCancellation> results = body.getData().getConfirmCancellation();
                if (results != null) {
                    for (ConfirmCancellationResponse.ConfirmCancellation result : results) {
                        if (result.getMessage() != null && !result.getMessage().isEmpty()) {
                            text.append(result.getMessage());
                        }
                        if (result.getRefundAmount() != null && !result.getRefundAmount().isEmpty()) {
                            text.append("\nRefund: INR ").append(result.getRefundAmount());
                        }
                        // A new PNR that is empty or "0" counts as none and is not shown.
                        if (result.getNewPNRNO() != null && !result.getNewPNRNO().isEmpty()
                                && !"0".equals(result.getNewPNRNO())) {
                            text.append("\nNew PNR for the remaining seats: ").append(result.getNewPNRNO());
                        }
                        text.append("\n\n");
                    }
                }
                // trim removes the blank lines appended after the last block.
                String message = text.toString().trim();
                // With no result text, the status message is used, and a fixed text when that is
                // null too.
                if (message.isEmpty()) message = statusMessage != null ? statusMessage : "Your ticket has been cancelled.";
                showDoneAndGoHome(message);
            }

            @Override
            public void onFailure(@NonNull Call<ConfirmCancellationResponse> call, @NonNull Throwable t) {
                hideLoading();
                startActivity(new Intent(ConfirmCancelActivity.this, InternetErrorActivity.class));
            }
        });
    }

    /** After a cancellation the whole task is replaced by the home screen, as after a booking. */
    private void showDoneAndGoHome(String message) {
        // Skipped if the activity is already finishing, for the same reason as in askConfirmation.
        if (isFinishing()) return;
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.CancellationTitle))
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        Intent intent = new Intent(ConfirmCancelActivity.this, BaseActivity.class);
                        // NEW_TASK with CLEAR_TASK removes every activity in the task, so Back
                        // from the home screen cannot return to the cancellation screens.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                })
                .show();
    }

    private void showAlert(String message) {
        if (isFinishing()) return;
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.alert))
                .setMessage(message != null && !message.isEmpty() ? message : "Something went wrong. Please try again.")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Closing the alert leaves the user on this screen with the ticks
                        // unchanged.
                        dialog.cancel();
                    }
                })
                .show();
    }

    // CancellationActivity puts Strings, boxed Integers and boxed Doubles (as Serializable), any of
    // which may be null: read them all through their text.
    @SuppressWarnings("deprecation")
    private static String text(Bundle extras, String key) {
        // Bundle.get returns whatever type was stored. String.valueOf turns Integer 12 into "12"
        // and Double 150.0 into "150.0".
        Object value = extras.get(key);
        return value != null ? String.valueOf(value).trim() : "";
    }

    private static double number(Bundle extras, String key) {
        return parse(text(extras, key));
    }

    private static Integer integer(Bundle extras, String key) {
        try {
            // Integer.valueOf rejects "" and decimal text, so a city ID stored as a Double, read
            // as "12.0", becomes null.
            return Integer.valueOf(text(extras, key));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static double parse(String value) {
        try {
            // Null and unparseable text both give 0, so a malformed amount shows as "0.00" instead
            // of throwing.
            return value != null ? Double.parseDouble(value.trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String money(double value) {
        // Locale.US fixes the dot as the decimal separator whatever the device language; 1234.5
        // becomes "1234.50".
        return String.format(Locale.US, "%.2f", value);
    }

    private static String nonNull(String value) {
        return value != null ? value : "";
    }

    private static String join(List<String> values) {
        StringBuilder joined = new StringBuilder();
        for (String value : values) {
            // A comma goes before every value but the first, so [A1, B3] gives "A1,B3" with no
            // trailing comma.
            if (joined.length() > 0) joined.append(',');
            joined.append(value);
        }
        return joined.toString();
    }

    public void showLoading(String value) {
        try {
            // Each call creates a new dialog and stores it in the field, so hideLoading dismisses
            // the one created last.
            loadingDialog = new Dialog(this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setCancelable(false);
            loadingDialog.setContentView(R.layout.loading_dialog);
            TextView message = loadingDialog.findViewById(R.id.txt_message_title);
            message.setText(value);
            if (loadingDialog.getWindow() != null) {
                // A transparent window background lets only the layout's own shapes show.
                loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                loadingDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                // The dialog is shown only when it has a window.
                loadingDialog.show();
            }
        } catch (Exception exception) {
            // A failure here is only logged, and the request still goes out without a spinner.
            exception.printStackTrace();
        }
    }

    public void hideLoading() {
        // Dismissal is skipped while the activity finishes and when no dialog is showing.
        if (!isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
