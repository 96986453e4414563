package com.pelvemex.mba.orangetravels.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.booking.session.AppPreferences;
import app.booking.session.BookingPrefs;
import app.request.PassengerBookingRequest;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.api.ApiInterface;
import com.pelvemex.mba.orangetravels.response.BlockResponse;

import network.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Payment screen that requests seat blocks and, based on each reply, either shows the server
 * message and returns to seat selection or continues to booking submission.
 */
public class PaymentSelectionOTPCardBookingActivity extends AppCompatActivity {

    private AppPreferences bookingDetails;
    public String paymentMethod;
    int busType;
    String statusMessage, couponCode = "";
    private String secondBlockId, blockedSeatId, firstBlockId, firstBlockStatus, referenceId, blockedSeatNo;
    private int bookingMode = 0, retryCount = 0;
    /**
     * Counts accepted block replies and decides which pair of fields the next reply fills.
     */
    int blockIndex = 0;
    private Dialog dialog;
    private final ApiInterface apiService = RetrofitClient.getClient().create(ApiInterface.class);
    private Button actionButton;
    private BookingPrefs bookingCache;
    /**
     * The amount to charge. The reschedule adjustment rewrites it before submission and never
     * leaves it below zero.
     */
    private double totalPayable;
    private String bookingId, paymentReference, contactEmail2, authToken;
    private String responseMessage, cardTypeCode = "", boardingPoint, droppingPoint, accountNumber, pendingReference;
    private String pendingOrderId, pendingPnr, pendingTransactionId, extraInfo;
    private int pendingCount;
    TextView fareView, discountView, totalView, headerView;
    EditText cardNumberInput;

    // Blocks the selected seats and, depending on the reply, shows an error dialog or continues with the booking.
    private void blockSeat(PassengerBookingRequest blockSeatRequest) {
        // Retrofit's Android callbacks run on the main thread, so the dialogs and navigation below
        // can be started directly from onResponse.
        apiService.BlockSeatV2(blockSeatRequest).enqueue(new Callback<BlockResponse>() {
            @Override
            public void onResponse(Call<BlockResponse> call, Response<BlockResponse> response) {
                // Only a successful reply with a body hides the loader and is processed. Other
                // replies change nothing in this method.
                if (response.isSuccessful() && response.body() != null) {
                    hideLoader();
                    if (response.body().getStatus() == 1) {

                        // Only the first entry of getData() is read, and an empty list throws
                        // here. blockedSeatId takes that entry's status and blockedSeatNo its
                        // block ID, so every later "0" test on firstBlockStatus or referenceId
                        // tests a block ID.
                        blockedSeatId = String.valueOf(response.body().getData().get(0).getStatus());
                        blockedSeatNo = String.valueOf(response.body().getData().get(0).getBlockID());
                        responseMessage = response.body().getData().get(0).getMessage();
                        // The first accepted reply fills firstBlockId and firstBlockStatus, and
                        // the second fills secondBlockId and referenceId. Replies after the second
                        // are kept only in blockedSeatId and blockedSeatNo.
                        if (blockIndex == 0) {
                            firstBlockId = blockedSeatId;
                            firstBlockStatus = blockedSeatNo;
                        } else if (blockIndex == 1) {
                            secondBlockId = blockedSeatId;
                            referenceId = blockedSeatNo;
                        }

                        // The counter is raised before the checks below, so blockIndex == 2 there
                        // means both replies have arrived.
                        blockIndex++;
                        /**
                         * If a block is refused with a message from the server, the user is sent back to the seat selection.
                         */
                        if (blockedSeatId != null) {
                            // bookingMode 1 goes to submitBooking. Every other value fills the
                            // contact fields first and goes to buildAndSubmitBooking.
                            if (bookingMode == 1) {
                                // A value of 2 means two block replies are checked. Any other
                                // value checks only the first.
                                if (bookingDetails.getIsReturnTrip() == 2) {
                                    // The first reply returned block ID "0" and no second reply
                                    // has come in. The server message is shown and the user is
                                    // sent back to seat selection.
                                    if (firstBlockId != null && firstBlockId.length() > 0 && firstBlockStatus != null && firstBlockStatus.length() > 0 && firstBlockStatus.equals("0") && referenceId == null) {
                                        // retryCount goes back to 0 on every path that refuses a
                                        // block and returns the user to seat selection.
                                        retryCount = 0;

                                        if (firstBlockStatus.equals("0")) {
                                            blockedSeatId = firstBlockId;
                                        }

                                        dialog = new Dialog(PaymentSelectionOTPCardBookingActivity.this);
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setContentView(R.layout.exitdialog);
                                        // Back and outside taps cannot close the dialog, so the
                                        // only way out is OK, which always leaves this screen.
                                        dialog.setCancelable(false);
                                        TextView tv = (TextView) dialog.findViewById(R.id.txtTitle);
                                        tv.setText(responseMessage);
                                        Button negButton = (Button) dialog.findViewById(R.id.btnNegative);
                                        negButton.setVisibility(View.GONE);
                                        Button posButton = (Button) dialog.findViewById(R.id.btnPositive);
                                        posButton.setText("OK");
                                        posButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.cancel();
                                                // The return-trip value is set to 1 and the
                                                // block-seat error flag is set before the seat
                                                // screen starts, so that screen opens with both
                                                // already stored.
                                                bookingDetails.setIsReturnTrip(1);
                                                bookingDetails.setFlagForBlockSeatError(true);
                                                Intent in = new Intent(PaymentSelectionOTPCardBookingActivity.this, SeatArrangementActivity.class);
                                                // NEW_TASK together with CLEAR_TASK clears the
                                                // existing task and makes the seat screen its root.
                                                // Back therefore cannot return to this payment
                                                // screen. The other rejection paths use CLEAR_TOP,
                                                // which only removes activities above an existing
                                                // seat screen.
                                                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                startActivity(in);
                                                finish();
                                            }
                                        });
                                        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                                        dialog.show();
                                    } else if (secondBlockId != null && secondBlockId.length() > 0 && referenceId != null && referenceId.length() > 0 && !firstBlockStatus.equals("0")) {
                                        // The second block ID is "0": the message is shown and the
                                        // user goes back to seat selection. Unlike a first-block
                                        // rejection, the return-trip preference and the error flag
                                        // are left unchanged.
                                        if (referenceId.equals("0") && !firstBlockStatus.equals("0")) {
                                            retryCount = 0;

                                            if (referenceId.equals("0")) {
                                                blockedSeatId = secondBlockId;
                                            }

                                            dialog = new Dialog(PaymentSelectionOTPCardBookingActivity.this);
                                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            dialog.setContentView(R.layout.exitdialog);
                                            dialog.setCancelable(false);
                                            TextView tv = (TextView) dialog.findViewById(R.id.txtTitle);
                                            tv.setText(responseMessage);
                                            Button negButton = (Button) dialog.findViewById(R.id.btnNegative);
                                            negButton.setVisibility(View.GONE);
                                            Button posButton = (Button) dialog.findViewById(R.id.btnPositive);
                                            posButton.setText("OK");
                                            posButton.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.cancel();
                                                    Intent in = new Intent(PaymentSelectionOTPCardBookingActivity.this, SeatArrangementActivity.class);
                                                    in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    startActivity(in);
                                                    finish();
                                                }
                                            });
                                            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                                            dialog.show();
                                        } else {
                                            if (bookingDetails.isLogin()) {
                                                // The return-trip paths trim the entered text. The
                                                // one-way paths below use it untrimmed.
                                                couponCode = cardNumberInput.getText().toString().trim();
                                                accountNumber = bookingId;
                                                pendingTransactionId = "";
                                                pendingOrderId = "";
                                                pendingPnr = "";
                                                pendingCount = 0;
                                                pendingReference = "";
                                                String availableBalance, remainingBalance;
                                                // paymentReference must hold numeric text, because
                                                // Double.parseDouble throws on null or non-numeric
                                                // input.
                                                if (totalPayable > Double.parseDouble(paymentReference)) {
                                                    availableBalance = paymentReference;
                                                } else {
                                                    availableBalance = String.valueOf(totalPayable);
                                                    remainingBalance = String.valueOf(Double.parseDouble(paymentReference) - totalPayable);
                                                }
                                                submitBooking();
                                            } else {
                                                couponCode = cardNumberInput.getText().toString().trim();
                                                accountNumber = bookingId;
                                                pendingTransactionId = "";
                                                pendingOrderId = "";
                                                pendingPnr = "";
                                                pendingCount = 0;
                                                pendingReference = "";
                                                String availableBalance, remainingBalance;
                                                if (totalPayable > Double.parseDouble(paymentReference)) {
                                                    availableBalance = paymentReference;
                                                } else {
                                                    availableBalance = String.valueOf(totalPayable);
                                                    remainingBalance = String.valueOf(Double.parseDouble(paymentReference) - totalPayable);
                                                }
                                                submitBooking();
                                            }
                                        }
                                    }
                                } else {
                                    if (firstBlockId != null && firstBlockId.length() > 0 && firstBlockStatus != null && firstBlockStatus.length() > 0) {
                                        if (firstBlockStatus.equals("0")) {
                                            retryCount = 0;
                                            // The first block ID is "0": the message is shown and
                                            // the user returns to seat selection.
                                            blockedSeatId = firstBlockId;
                                            dialog = new Dialog(PaymentSelectionOTPCardBookingActivity.this);
                                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            dialog.setContentView(R.layout.exitdialog);
                                            dialog.setCancelable(false);
                                            TextView tv = (TextView) dialog.findViewById(R.id.txtTitle);
                                            tv.setText(responseMessage);
                                            Button negButton = (Button) dialog.findViewById(R.id.btnNegative);
                                            negButton.setVisibility(View.GONE);
                                            Button posButton = (Button) dialog.findViewById(R.id.btnPositive);
                                            posButton.setText("OK");
                                            posButton.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.cancel();
                                                    Intent in = new Intent(PaymentSelectionOTPCardBookingActivity.this, SeatArrangementActivity.class);
                                                    in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    startActivity(in);
                                                    finish();
                                                }
                                            });
                                            if (dialog != null && dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                                            dialog.show();
                                        } else {
                                            if (bookingDetails.isLogin()) {
                                                couponCode = cardNumberInput.getText().toString();
                                                accountNumber = bookingId;
                                                pendingTransactionId = "";
                                                pendingOrderId = "";
                                                pendingPnr = "";
                                                pendingCount = 0;
                                                pendingReference = "";
                                                double payAmountLocal = totalPayable;
                                                if (bookingDetails.isReschedule()) {
                                                    // When rescheduling, the amount due is the new fare
                                                    // minus the amount already paid on the old PNR, plus
                                                    // the reschedule charge. For example, 1200 - 1000 +
                                                    // 50 = 250. Both stored values must parse as
                                                    // numbers. totalPayable is overwritten, so
                                                    // submitBooking reads the net amount.
                                                    payAmountLocal = totalPayable - Double.parseDouble(bookingDetails.getPnrAmountReschedule()) + Double.parseDouble(bookingDetails.getRescheduleCharge());
                                                    totalPayable = payAmountLocal;
                                                } else {
                                                    // A booking that is not a reschedule first writes
                                                    // zeros and empty values over the stored reschedule
                                                    // details.
                                                    bookingDetails.saveRescheduleDetails("0", "0", "0", "0", "", "", "", "");
                                                }
                                                // If the old amount exceeds the new fare plus the
                                                // charge, the difference is negative. For example,
                                                // 800 - 1000 + 50 = -150, which becomes 0. The
                                                // amount passed on is therefore never below zero.
                                                if (totalPayable <= 0) {
                                                    totalPayable = 0;
                                                }
                                                submitBooking();
                                            } else {
                                                couponCode = cardNumberInput.getText().toString();
                                                accountNumber = bookingId;
                                                pendingTransactionId = "";
                                                pendingOrderId = "";
                                                pendingPnr = "";
                                                pendingCount = 0;
                                                pendingReference = "";
                                                double payAmountLocal = totalPayable;
                                                if (bookingDetails.isReschedule()) {
                                                    payAmountLocal = totalPayable - Double.parseDouble(bookingDetails.getPnrAmountReschedule()) + Double.parseDouble(bookingDetails.getRescheduleCharge());
                                                    totalPayable = payAmountLocal;
                                                } else {
                                                    bookingDetails.saveRescheduleDetails("0", "0", "0", "0", "", "", "", "");
                                                }
                                                if (totalPayable <= 0) {
                                                    totalPayable = 0;
                                                }
                                                submitBooking();
                                            }
                                        }
                                    }
                                }
                            } else {
                                // These fields are filled before the reply is examined, so they
                                // are set even when a dialog then sends the user back.
                                accountNumber = bookingId;
                                contactEmail2 = boardingPoint;
                                // The registered phone is preferred, and an empty one falls back
                                // to boardingPoint. getRegPhone() must not return null.
                                if (bookingDetails.getRegPhone().equals("")) {
                                    cardTypeCode = boardingPoint;
                                } else {
                                    cardTypeCode = bookingDetails.getRegPhone();
                                }
                                authToken = droppingPoint;
                                if (bookingDetails.getIsReturnTrip() == 2) {
                                    if (firstBlockId != null && firstBlockId.length() > 0 && firstBlockStatus != null && firstBlockStatus.length() > 0 && firstBlockStatus.equals("0") && referenceId == null) {
                                        retryCount = 0;
                                        if (firstBlockStatus.equals("0")) {
                                            blockedSeatId = firstBlockId;
                                        }
                                        dialog = new Dialog(PaymentSelectionOTPCardBookingActivity.this);
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setContentView(R.layout.exitdialog);
                                        dialog.setCancelable(false);
                                        TextView tv = (TextView) dialog.findViewById(R.id.txtTitle);
                                        tv.setText(responseMessage);
                                        Button negButton = (Button) dialog.findViewById(R.id.btnNegative);
                                        negButton.setVisibility(View.GONE);
                                        Button posButton = (Button) dialog.findViewById(R.id.btnPositive);
                                        posButton.setText("OK");
                                        posButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.cancel();
                                                bookingDetails.setIsReturnTrip(1);
                                                bookingDetails.setFlagForBlockSeatError(true);
                                                Intent in = new Intent(PaymentSelectionOTPCardBookingActivity.this, SeatArrangementActivity.class);
                                                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                startActivity(in);
                                                finish();
                                            }
                                        });
                                        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                                        dialog.show();
                                    } else if (secondBlockId != null && secondBlockId.length() > 0 && referenceId != null && referenceId.length() > 0 && !firstBlockStatus.equals("0")) {
                                        if (referenceId.equals("0") && !firstBlockStatus.equals("0")) {
                                            retryCount = 0;
                                            if (referenceId.equals("0")) {
                                                blockedSeatId = secondBlockId;
                                            }
                                            dialog = new Dialog(PaymentSelectionOTPCardBookingActivity.this);
                                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            dialog.setContentView(R.layout.exitdialog);
                                            dialog.setCancelable(false);
                                            TextView tv = (TextView) dialog.findViewById(R.id.txtTitle);
                                            tv.setText(responseMessage);
                                            Button negButton = (Button) dialog.findViewById(R.id.btnNegative);
                                            negButton.setVisibility(View.GONE);
                                            Button posButton = (Button) dialog.findViewById(R.id.btnPositive);
                                            posButton.setText("OK");
                                            posButton.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.cancel();
                                                    Intent in = new Intent(PaymentSelectionOTPCardBookingActivity.this, SeatArrangementActivity.class);
                                                    in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    startActivity(in);
                                                    finish();
                                                }
                                            });
                                            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                                            dialog.show();
                                        } else {
                                            // Submission waits for the second reply. After only
                                            // the first reply of a return trip, nothing is
                                            // submitted here.
                                            if (blockIndex == 2) {
                                                buildAndSubmitBooking();
                                            }
                                        }
                                    }
                                } else {
                                    if (firstBlockId != null && firstBlockId.length() > 0 && firstBlockStatus != null && firstBlockStatus.length() > 0) {
                                        // The same one-way rejection as in the mode-1 branch. It
                                        // leaves through CLEAR_TOP and leaves the return-trip
                                        // preference untouched.
                                        if (firstBlockStatus.equals("0")) {
                                            retryCount = 0;
                                            blockedSeatId = firstBlockId;

                                            dialog = new Dialog(PaymentSelectionOTPCardBookingActivity.this);
                                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            dialog.setContentView(R.layout.exitdialog);
                                            dialog.setCancelable(false);
                                            TextView tv = (TextView) dialog.findViewById(R.id.txtTitle);
                                            tv.setText(responseMessage);
                                            Button negButton = (Button) dialog.findViewById(R.id.btnNegative);
                                            negButton.setVisibility(View.GONE);
                                            Button posButton = (Button) dialog.findViewById(R.id.btnPositive);
                                            posButton.setText("OK");
                                            posButton.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.cancel();
                                                    Intent in = new Intent(PaymentSelectionOTPCardBookingActivity.this, SeatArrangementActivity.class);
                                                    in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    startActivity(in);
                                                    finish();
                                                }
                                            });
                                            try {
                                                if (dialog != null && dialog.isShowing()) {
                                                    dialog.dismiss();
                                                }
                                            } catch (Exception ignored) {

                                            }
                                            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                                            dialog.show();
                                        } else {
                                            double payAmountLocal = totalPayable;
                                            if (bookingDetails.isReschedule()) {
                                                payAmountLocal = totalPayable - Double.parseDouble(bookingDetails.getPnrAmountReschedule()) + Double.parseDouble(bookingDetails.getRescheduleCharge());
                                                totalPayable = payAmountLocal;
                                            } else {
                                                bookingDetails.saveRescheduleDetails("0", "0", "0", "0", "", "", "", "");
                                            }

                                            if (totalPayable <= 0) {
                                                totalPayable = 0;
                                            }
                                            // The one-way path submits after the first reply is
                                            // accepted. It applies the same reschedule adjustment
                                            // and the same floor at zero as the mode-1 path.
                                            buildAndSubmitBooking();
                                        }
                                    }
                                }
                            }

                        }
                    } else {
                        // Any status other than 1 counts as a refusal. An alert appears only when
                        // the message is non-empty, so an empty message shows nothing.
                        if (!response.body().getMessage().equals("")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(PaymentSelectionOTPCardBookingActivity.this);
                            builder.setMessage(response.body().getMessage())
                                    .setCancelable(false)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // OK only closes the alert, and the user stays on this
                                            // screen with no block stored for this call.
                                            dialog.cancel();

                                        }
                                    });
                            AlertDialog alert11 = builder.create();
                            alert11.show();

                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<BlockResponse> call, Throwable t) {
                // On a network failure the loader is hidden and the error screen opens on top.
                // This activity is not finished, so it stays underneath.
                hideLoader();
                Intent intent = new Intent(PaymentSelectionOTPCardBookingActivity.this, InternetErrorActivity.class);
                startActivity(intent);
            }
        });

    }

}
