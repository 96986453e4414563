package com.pelvemex.mba.orangetravels.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.api.ApiInterface;
import com.pelvemex.mba.orangetravels.response.OrderStatusResponse;
import com.pelvemex.mba.orangetravels.response.PaymentOrderResponse;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.booking.session.AppPreferences;
import app.booking.session.BookingPrefs;
import app.booking.session.ReturnBookingData;
import app.request.BookingRequest2;
import app.request.OrderRequest2;
import app.request.TicketRequest;

import config.AppConstants;
import network.RetrofitClient;
import util.ActivityUtils;
import util.DialogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Checkout screen that sends either a confirm-booking or an order request, then hands the returned
 * order to PayCCAvenueActivity or shows the server's message in a dialog.
 */
public class PaymentSelectionOTPCardBookingActivity extends AppCompatActivity {

    String onwardDateFormatted,statusMessage;
    String operatorName,dropName;
    int Count;
    String couponDiscount="0";
    EditText mobileEditText,emailEditText;
    AutoCompleteTextView stateInput;
    private LinearLayout passengerDetailRContainer;
    Button confirmButton;
    private Button couponButton2,confirmButton2;
    CheckBox gstDetailsCheck;
    private EditText couponField;
    private int infantCount, retryCount=0;
    int seatCount;
    private double baseAmount , returnDiscount;
    private String droppingPstnId,boardingPstnId,blockedSeatId;
    View passengerNameView;
    private TextView amountText;
    private String bookingId;
    private String onwardBoardingCity;
    private String authToken;
    private String contactEmail2;
    TextView amountTextView,titleText,journeyDateOnwardText,returnJourneyDateText,dropTimeOnwardText;
    private String orderNumber;
    private String pendingTransactionId;
    private String pendingReference;
    private String payerName;
    private String pendingOrderId;
    private String pendingPnr;
    private int pendingCount;
    private double insuranceAmount;

    private ReturnBookingData contactData;
    private BookingPrefs bookingCache;
    private String[] idTypes;
    private AppPreferences bookingDetails;
    private String cardTypeCode = "", redirectUrl = "",cardErrorMessage="";
    private String redirectURL = "", bookingMessage = "";
    private Dialog loadingDialog;
    double grossAmount;
    LinearLayout cardFormLayout;
    private double couponAmount2;

    private final ApiInterface apiService =
            RetrofitClient.getClient().create(ApiInterface.class);


    /**
     * Sends the confirm-booking request. The payment screen opens only when the first data entry
     * has payment-required "1" and a non-empty order id. Otherwise a dialog is shown.
     */
    private void insertConfirmBooking(BookingRequest2 request) {

        showLoadingDialog("Sending Booking Info....");

        apiService.Insert_ConfirmPassBooking(request).enqueue(new Callback<PaymentOrderResponse>() {

            @Override
            public void onFailure(Call<PaymentOrderResponse> call, Throwable t) {

                Intent i = new Intent(PaymentSelectionOTPCardBookingActivity.this, InternetErrorActivity.class);
                startActivity(i);

            }

            @Override
            public void onResponse(Call<PaymentOrderResponse> call,
                                   Response<PaymentOrderResponse> response) {

                // The loading dialog is dismissed only on a successful response with a body. On a
                // failed call, or an unsuccessful or empty-body response, it stays up.
                if (response.isSuccessful() && response.body() != null) {

                    dismissLoadingDialog();

                    if (response.body().getStatus() == 1) {



                        // If data is null or empty, the pending fields keep whatever an earlier
                        // response on this screen put there, and those values decide the branch
                        // below.
                        if (
                                response.body().getData() != null
                                        && response.body().getData().size() > 0) {

                            // pendingTransactionId and pendingOrderId both hold getOrderId(). The
                            // first is hashed, and the second is passed unchanged as
                            // EcommerceOrderId.
                            pendingTransactionId =
                                    response.body().getData().get(0).getOrderId();

                            pendingOrderId =
                                    response.body().getData().get(0).getOrderId();

                            // pendingPnr holds the redirect URL, not a PNR. It is forwarded as
                            // RedirectURL.
                            pendingPnr =
                                    response.body().getData().get(0).getRedirectUrl();

                            // getPaymentRequired() must be a decimal integer string. Anything else
                            // makes parseInt throw inside onResponse.
                            pendingCount =
                                    Integer.parseInt(
                                            response.body().getData().get(0).getPaymentRequired()
                                    );

                            pendingReference =
                                    response.body().getData().get(0).getMessage();
                        }

                        if (pendingCount == 1
                                && pendingTransactionId != null
                                && pendingTransactionId.length() > 0) {

                            // The order id plus the "|585" suffix is hashed, and the hash travels
                            // as ORDER_ID. For example, order id "1001" is hashed as "1001|585".
                            String txnWithMerchant = pendingTransactionId + "|585";

                            String merchantHash = md5Hash(txnWithMerchant);


                            // GST details are saved only when the box is ticked and none are
                            // stored yet, so an existing saved set is never overwritten here.
                            if (gstDetailsCheck.isChecked()
                                    && !bookingDetails.hasGstDetails()) {

                                bookingDetails.saveGstDetails(couponDiscount,
                                        stateInput.getText().toString().trim(),
                                        emailEditText.getText().toString().trim(),
                                        mobileEditText.getText().toString().trim());
                            }

                            try {
                                Intent paymentIntent = new Intent(
                                        PaymentSelectionOTPCardBookingActivity.this,
                                        PayCCAvenueActivity.class
                                );

                                paymentIntent.putExtra("ORDER_ID", merchantHash);
                                paymentIntent.putExtra("RedirectURL", pendingPnr);
                                paymentIntent.putExtra("EcommerceOrderId", pendingOrderId);

                                startActivity(paymentIntent);
                                // Finishing removes this screen from the back stack, so leaving
                                // the payment screen does not return here.
                                finish();
                            } catch (Exception e) {
                            }

                        } else if (pendingReference != null
                                && pendingReference.length() > 0) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(PaymentSelectionOTPCardBookingActivity.this);
                            builder.setTitle("Booking");
                            // The dialog shows cardErrorMessage. pendingReference only selects
                            // this branch and is not displayed.
                            builder.setMessage(cardErrorMessage);
                            builder.setCancelable(false);

                            builder.setPositiveButton(
                                    "OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });

                            AlertDialog alert = builder.create();

                            alert.getWindow().getAttributes().windowAnimations =
                                    R.style.DialogAnimation;
                            alert.show();

                        } else {
                            AlertDialog.Builder builder =
                                    new AlertDialog.Builder(PaymentSelectionOTPCardBookingActivity.this);
                            builder.setTitle("Booking");
                            builder.setMessage("Try Again !");
                            builder.setCancelable(false);

                            builder.setPositiveButton(
                                    "OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });

                            AlertDialog alert = builder.create();
                            alert.getWindow().getAttributes().windowAnimations =
                                    R.style.DialogAnimation;
                            alert.show();
                        }

                    } else {

                        // An empty server message shows no dialog, so the user gets no feedback in
                        // that case.
                        if (!response.body().getMessage().equals("")) {

                            AlertDialog.Builder builder =
                                    new AlertDialog.Builder(PaymentSelectionOTPCardBookingActivity.this);

                            builder.setMessage(response.body().getMessage())
                                    .setCancelable(false)
                                    .setPositiveButton(
                                            "OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.cancel();
                                                }
                                            });

                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                    }
                }
            }
        });
    }


    /**
     * Sends the order request. A usable order id and redirect URL open the payment screen with
     * trip details. Otherwise the returned message is shown. The list parameter is not read here.
     */
    private void insertOrder(OrderRequest2 request,
                             List<OrderRequest2.BusSeatDetail> list) {

        showLoadingDialog("Sending Booking Info....");

        apiService.Insert_Order(request).enqueue(new Callback<OrderStatusResponse>() {

            @Override
            public void onFailure(Call<OrderStatusResponse> call, Throwable t) {
                Intent i = new Intent(PaymentSelectionOTPCardBookingActivity.this, InternetErrorActivity.class);
                startActivity(i);

            }

            @Override
            public void onResponse(Call<OrderStatusResponse> call, Response<OrderStatusResponse> response) {


                if (response.isSuccessful() && response.body() != null) {

                    dismissLoadingDialog();

                    if (response.body().getStatus() == 1) {

                        if (response.body().getData()!= null && response.body().getData().size() > 0) {

                            redirectURL = response.body().getData().get(0).getRedirectUrl();
                            payerName = response.body().getData().get(0).getOrderId();
                            bookingMessage = response.body().getData().get(0).getMessage();
                            orderNumber = response.body().getData().get(0).getOrderNumber();
                        }

                        // The order id must be non-null, non-empty and not "0". "0" is handled the
                        // same as having no order.
                        if (payerName != null && !payerName.equals("0") && payerName.length() > 0) {

                            if (redirectURL!=null && redirectURL.length()>0)
                            {

                                try {
                                    String ORDER_ID = payerName + "|585";
                                    // This local orderNumber shadows the field, so the field keeps
                                    // the server's order number and the hash goes only into
                                    // ORDER_ID.
                                    String orderNumber = md5Hash(ORDER_ID);

                                    // The pending-booking flag is cleared and the shared selection
                                    // indices are reset to 0 before leaving for payment.
                                    bookingDetails.setPendingBooking(false, bookingId, boardingPstnId, droppingPstnId);
                                    DroppingBoardingSelectionActivity.droppingIndex = 0;
                                    DroppingBoardingSelectionActivity.boardingIndex = 0;

                                    if (gstDetailsCheck.isChecked() && !bookingDetails.hasGstDetails()) {

                                        bookingDetails.saveGstDetails(couponDiscount, stateInput.getText().toString().trim(), emailEditText.getText().toString().trim(), mobileEditText.getText().toString().trim());
                                    }

                                    Intent intent = new Intent(getApplicationContext(), PayCCAvenueActivity.class);
                                    intent.putExtra("RedirectURL", redirectURL);
                                    intent.putExtra("ORDER_ID", orderNumber);
                                    intent.putExtra("EcommerceOrderId", payerName);

                                    // Trip type 2 adds the Return* extras. Any other value sends
                                    // only the Onward* extras.
                                    intent.putExtra("IsReturnTrip", bookingDetails.getTripType());
                                    if (bookingDetails.getTripType() == 2) {
                                        intent.putExtra("OnwardTotalPayableAmount", String.valueOf(baseAmount));
                                        intent.putExtra("OnwardTotalSeat", bookingCache.getTotalSeats());
                                        intent.putExtra("OnwardProduct", bookingCache.getFromCity() + " To " + bookingCache.getToCity());
                                        intent.putExtra("OnwardCategory", String.valueOf(bookingCache.getCategory()));
                                        intent.putExtra("OnwardProductSKU", bookingCache.getTravelsName() + " - " + bookingCache.getBusType());

                                        // The return payable amount is taken from returnDiscount,
                                        // while the onward amount comes from baseAmount.
                                        intent.putExtra("ReturnTotalPayableAmount", String.valueOf(returnDiscount));
                                        intent.putExtra("ReturnTotalSeat", contactData.getTotalSeats());
                                        intent.putExtra("ReturnProduct", contactData.getFromCity() + " To " + contactData.getToCity());
                                        intent.putExtra("ReturnCategory", String.valueOf(contactData.getCategory()));
                                        intent.putExtra("ReturnProductSKU", contactData.getTravelsName() + " - " + contactData.getBusType());

                                    } else {
                                        intent.putExtra("OnwardTotalPayableAmount", String.valueOf(baseAmount));
                                        intent.putExtra("OnwardTotalSeat", bookingCache.getTotalSeats());
                                        intent.putExtra("OnwardProduct", bookingCache.getFromCity() + " To " + bookingCache.getToCity());
                                        intent.putExtra("OnwardCategory", String.valueOf(bookingCache.getCategory()));
                                        intent.putExtra("OnwardProductSKU", bookingCache.getTravelsName() + " - " + bookingCache.getBusType());
                                    }
                                    startActivity(intent);
                                    // Unlike the confirm-booking path, this screen is not
                                    // finished, so back from payment can return here.
                                    ActivityUtils.transitionForward(PaymentSelectionOTPCardBookingActivity.this);
                                } catch (Exception e) {

                                }
                            }
                            else
                            {
                                // Each failure dialog on this path resets retryCount to 0.
                                retryCount=0;

                                AlertDialog.Builder builder = new AlertDialog.Builder(PaymentSelectionOTPCardBookingActivity.this);
                                builder.setMessage(bookingMessage).setTitle(getString(R.string.alert)).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                                AlertDialog alert = builder.create();
                                alert.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                                alert.show();
                            }
                        }
                        else
                        {
                            retryCount=0;

                            AlertDialog.Builder builder = new AlertDialog.Builder(PaymentSelectionOTPCardBookingActivity.this);
                            builder.setMessage(bookingMessage).setTitle(getString(R.string.alert)).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                            alert.show();
                        }

                    } else {

                        if (!response.body().getMessage().equals("")) {

                            AlertDialog.Builder builder =
                                    new AlertDialog.Builder(PaymentSelectionOTPCardBookingActivity.this);

                            builder.setMessage(response.body().getMessage())
                                    .setCancelable(false)
                                    .setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.cancel();
                                                }
                                            });

                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                    }
                }
            }
        });
    }


    /**
     * Returns the MD5 of the input's default-charset bytes as 32 lowercase hex characters, or null
     * if MD5 is unavailable.
     */
    public String md5Hash(String inputvalue) {
        try {

            final MessageDigest digest = MessageDigest.getInstance("MD5");

            digest.update(inputvalue.getBytes());

            final byte messageDigest[] = digest.digest();

            /* convert byte array to hex String */
            final StringBuffer hexString = new StringBuffer();

            for (int i = 0; i < messageDigest.length; i++) {

                // Masking with 0xFF stops sign extension. Byte -1 would otherwise become
                // "ffffffff" instead of "ff".
                String h = Integer.toHexString(0xFF & messageDigest[i]);

                // Each byte is padded to two digits so the output length stays fixed. Byte 0x0A
                // gives "a", which is padded to "0a".
                while (h.length() < 2)

                    h = "0" + h;

                hexString.append(h);


            }

            final String md5_hashcode = hexString.toString();

            return md5_hashcode;


        } catch (NoSuchAlgorithmException e) {

            e.printStackTrace();
            return null;

        }
    }

    /**
     * showLoadingDialog must have run first, or loadingDialog is null. The dismiss is skipped
     * while the activity is finishing.
     */
    public void dismissLoadingDialog() {
        if (!isFinishing() && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    /**
     * Each call creates a new Dialog and replaces the field. A dialog still showing from an
     * earlier call is no longer reachable through loadingDialog.
     */
    public void showLoadingDialog(String message) {
        try {
            loadingDialog = new Dialog(this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setCancelable(false);
            loadingDialog.setContentView(R.layout.loading_dialog);

            TextView messageTitle = loadingDialog.findViewById(R.id.txt_message_title);
            messageTitle.setText(message);

            // The dialog is shown only when it has a window. Any exception during setup is printed
            // and leaves nothing on screen.
            if (loadingDialog.getWindow() != null) {
                loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                loadingDialog.getWindow().setLayout(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT
                );
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void validateEmailAndFetchCoupon() {

        // The email check below runs on droppingPstnId, copied into authToken. boardingPstnId is
        // copied into contactEmail2.
        authToken = droppingPstnId;
        contactEmail2 = boardingPstnId;


        // cardTypeCode falls back to contactEmail2 only when it is null or empty. A non-empty
        // value is kept.
        if (cardTypeCode != null && cardTypeCode.length() > 0) {

        }
        else
        {
            cardTypeCode = contactEmail2;
        }


        String check = "^[_A-Za-z0-9-+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        if (authToken != null && authToken.length() > 0 && authToken.matches(check)) {
            TicketRequest ticketRequest = new TicketRequest(
                    585,
                    onwardDateFormatted,
                    statusMessage,
                    "4",
                    seatCount,
                    operatorName,
                    dropName,
                    bookingId,
                    droppingPstnId,
                    boardingPstnId,
                    bookingDetails.getSourceId(),
                    bookingDetails.getDestinationId(),
                    String.valueOf(bookingDetails.getTotalFare()),
                    "orangetravels",
                    bookingDetails.getJourneyDate(),
                    bookingDetails.getRouteId(),
                    2,
                    AppConstants.APP_TYPE
            );
            fetchDiscountCoupon(ticketRequest);

        } else {
            // A null, empty or non-matching value shows the validEmail alert and sends no request.
            DialogUtils.showAlert(this, getString(R.string.validEmail));
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        Date ondateTemp = null;
        // Result code 150 updates the onward date text and 151 the return date text. Both read the
        // "DateOnward" extra.
        if(resultCode == 150) {
            if (data != null) {
                String dates = data.getStringExtra("DateOnward");
                DateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                try {
                    // Parsing and then formatting with the same dd-MM-yyyy pattern rewrites the
                    // text in two-digit day and month form.
                    ondateTemp = sdf.parse(dates);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                journeyDateOnwardText.setText(dateFormat.format(ondateTemp));
            }
        } else if (resultCode == 151) {
            if (data != null) {
                String dates = data.getStringExtra("DateOnward");
                DateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                try {
                    ondateTemp = sdf.parse(dates);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                returnJourneyDateText.setText(dateFormat.format(ondateTemp));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // finish() runs before the transition so the back animation applies to this screen's exit.
        // Failures in the transition are ignored.
        finish();
        try {
            ActivityUtils.transitionBack(PaymentSelectionOTPCardBookingActivity.this);
        }
        catch (Exception e)
        {

        }
    }
}
