/*
 * Collects a payment choice for a bus booking, posts the booking to the server through Retrofit,
 * and on success opens PayCCAvenueActivity with a hashed order id and the redirect URL from the
 * reply. onCreate reads the booking from intent extras, where ApiCall 2 selects a pass booking
 * (BookingRequest2) and any other value a seat order (OrderRequest2). It then fetches saved cards
 * in the background and wires the card list, five method radios, the new-card form and the pay
 * button. The pay button fills the shared payment fields and calls submitPassBooking or
 * submitOrderBooking, whose callbacks handle the reply. showLoading must run before
 * dismissLoading, because both use the one loadingDialog field.
 */
package com.pelvemex.mba.orangetravels.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.api.ApiInterface;
import com.pelvemex.mba.orangetravels.response.CardDetailsResponse;
import com.pelvemex.mba.orangetravels.response.OrderStatusResponse;
import com.pelvemex.mba.orangetravels.response.PaymentOrderResponse;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.passenger.SavedCardAdapter2;
import config.AppConstants;
import util2.ActivityUtils;
import network.RetrofitClient;
import com.google.gson.reflect.TypeToken;
import app.request.BookingRequest2;
import app.request.CardRequest;
import app.request.OrderRequest2;
import app.booking.session.AppPreferences;
import app.booking.session.BookingPrefs;
import app.booking.session.ReturnBookingData;
import util2.RecyclerViewHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Single screen class whose state lives in fields. The listeners set up in onCreate write those
 * fields and the submit methods read them, so whichever listener ran last before Pay Now decides
 * what is sent.
 */
public class SavedCardPaymentActivity extends AppCompatActivity {

    /**
     * Order number from the latest successful Insert_Order reply. It stays set through later
     * replies whose data list is empty.
     */
    private String orderEcommerceId;
    /**
     * Built once per activity instance. Every request here is enqueued, so on Android the
     * callbacks arrive on the main thread and may touch views directly.
     */
    private final ApiInterface apiService = RetrofitClient.getClient().create(ApiInterface.class);
    Gson gson = new Gson();
    private String custName, custMobile, custEmail;

    LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private Dialog loadingDialog;
    /**
     * Filled only when ApiCall is 2, parsed from the JSON extras, and sent together with
     * orderMaster by submitPassBooking.
     */
    List<BookingRequest2.OrderDetail> returnOrderDetails;
    /**
     * Seat lines for the non-pass path, parsed from the same listOrderDetailsString extra but with
     * a different element type.
     */
    List<OrderRequest2.BusSeatDetail> orderDetails;
    BookingRequest2.OrderMaster orderMaster;

    /**
     * Payment fields shared by every listener and both submit methods. selectedCardToken goes out
     * as the session id and selectedCardKey as the uuid of a saved card. Both are emptied for a
     * new card and by four of the five method radios.
     */
    String cvv, selectedCardToken, selectedCardKey, orderNumber;
    String redirectUrl;
    String ecommerceOrderId;
    String bookingMessage;
    String sendWhatsappSms;

    Double insuranceCharge;
    /**
     * Sent unchanged as selectedIndexFlag. The saved-card tap resets it to 0, and nothing else
     * here assigns another value.
     */
    String selectedIndexFlag = "0";
    Double totalPayable, discountAmount, surchargeAmount;
    /**
     * apiCall chooses the flow: 2 means pass booking and any other value the seat order.
     * paymentStatus is parsed from the pass-booking reply, and only 1 leads on to payment.
     */
    int apiCall, couponId, paymentStatus;
    String couponCode;
    Double onwardPayableAmount, returnPayableAmount;
    /**
     * Null until GetCardDetails succeeds. showCardList does nothing while it is null or empty.
     */
    List<CardDetailsResponse.CardDetailsItem> savedCards;

    SavedCardAdapter2 cardAdapter;
    //View
    EditText cardNumberField, cardNameField, cvvField;
    Button payNowButton;
    LinearLayout saveCardLayout;
    RelativeLayout cardLayout;
    RadioButton paypalRadio, upiRadio, walletRadio, netBankingRadio, cardRadio;
    View creditDebitView;
    ImageView bankIcon;

    /**
     * paymentMode carries either the typed card number (new card) or a method code: upi, w, nb,
     * cc,dp,atm, or empty for the first radio wired below and for a saved card. cardExpiry has the
     * MM/YYYY form only for a new card.
     */
    String paymentMode = "", cardExpiry = "";
    /**
     * optionSelected becomes true when any method radio is checked and false when a saved card is
     * tapped. The pay button uses it to pick its branch.
     */
    boolean useSavedCard = true, optionSelected = false;
    private Spinner expiryMonthSpinner, expiryYearSpinner;
    private List<String> placeholders;
    public List<String> monthItems, yearItems;
    ArrayAdapter<String> monthAdapter, yearAdapter;
    String selectedMonth, selectedYear;

    /**
     * Holds the saved-card CVV that is read back at pay time, the return-trip flag, and the device
     * and version details sent with every request.
     */
    private AppPreferences sessionStore;
    /**
     * Onward and return trip details. They are read only when building the extras for the payment
     * screen after a successful order.
     */
    private BookingPrefs onwardBooking;
    private ReturnBookingData returnBooking;
    /**
     * Both start empty, so a first success reply without data falls into the alert branches
     * instead of launching payment.
     */
    private String orderRedirectUrl = "";
    private String orderMessage = "";

    private int retryCount = 0;
    private String paymentRef;
    Bundle extras;
    /**
     * Copied from the IsQRForOrderWisePG and OrderWisePGType extras and passed as the last two
     * order arguments. The pass-booking path leaves them at these defaults.
     */
    private Integer isQrForOrderWisePg = 0;
    private String orderWisePgType = "";

    /**
     * Builds the pass request from the parsed returnOrderDetails and orderMaster. Callers must
     * first copy the card data into orderMaster, as every branch of the pay button does before
     * calling this.
     */
    private void submitPassBooking() {
        // The literal 2 and the app name are passed the same way in the order request and the
        // card-detail request, next to the API key.
        BookingRequest2 passBooking = new BookingRequest2(returnOrderDetails, orderMaster, sessionStore.getAndroidId(), sessionStore.getAppOsVer(), String.valueOf(sessionStore.getUserId()), "orangetravels", sessionStore.getVersionName(), sessionStore.getAppVersionCode(), 2, AppConstants.API_KEY);
        postPassBooking(passBooking);
    }

    /**
     * Takes the current value of every shared field into one OrderRequest2 at call time. Arguments
     * are positional, so the trailing comments show which slot each value fills; paymentMode and
     * cardExpiry sit in the card number and expiry slots.
     */
    private void submitOrderBooking() {
        OrderRequest2 orderBooking = new OrderRequest2(
                couponId,
                2,
                0,
                couponCode,//couponCode
                totalPayable,//totalPayableAmount
                discountAmount,//couponDiscountedAmount
                0,
                "",
                0,
                surchargeAmount,//total_surcharge_amount
                custName,//custName
                custEmail,//custEmail
                custMobile,//custMobile
                custMobile,//custMobile
                sendWhatsappSms,//sendWhatsappSms
                orderDetails,//orderDetails
                selectedIndexFlag,//selectedIndexFlag
                sessionStore.getAndroidId(),
                sessionStore.getAppOsVer(),//appOs_ver
                String.valueOf(sessionStore.getUserId()),
                "orangetravels", //application name
                sessionStore.getVersionName(),//app version name
                sessionStore.getAppVersionCode(),//app version code
                2,
                AppConstants.API_KEY,//key
                selectedCardToken,//session_id
                selectedCardKey,//uuid
                cvv,// cvv
                paymentMode,// card num
                cardExpiry,// exp date
                String.valueOf(insuranceCharge),//total insurance charge
                sessionStore.getAlternateMobileDetails(),
                sessionStore.getUtmSource(),
                sessionStore.getUtmMedium(),
                sessionStore.getUtmCampaign(),
                isQrForOrderWisePg,
                orderWisePgType
        );
        postOrderBooking(orderBooking);
    }

    /**
     * Posts the pass booking. On status 1 with a usable order number it opens the payment screen
     * and finishes this one; otherwise it shows the server's message or a retry prompt.
     */
    private void postPassBooking(BookingRequest2 passBooking) {
        // Must run before the call, since both callback paths dismiss this dialog.
        showLoading("Sending Booking Info....");
        Call<PaymentOrderResponse> call = apiService.Insert_ConfirmPassBooking(passBooking);
        call.enqueue(new Callback<PaymentOrderResponse>() {
            @Override
            public void onResponse(@NonNull Call<PaymentOrderResponse> call, @NonNull Response<PaymentOrderResponse> response) {
                int status;
                // Dismissed first, so every outcome below, including the alerts, appears without
                // the spinner.
                dismissLoading();
                if (response.isSuccessful() && response.body() != null) {
                    status = response.body().getStatus();
                    if (status == 1) {
                        // Only the first data row is read. With an empty list the fields keep
                        // their earlier values, so a later reply can reuse an order number from a
                        // previous one.
                        if (response.body().getData() != null && response.body().getData().size() > 0) {
                            orderNumber = response.body().getData().get(0).getOrderNo();
                            ecommerceOrderId = response.body().getData().get(0).getOrderNo();
                            redirectUrl = response.body().getData().get(0).getPGURL();
                            paymentStatus = Integer.parseInt(response.body().getData().get(0).getStatus());
                            bookingMessage = response.body().getData().get(0).getStatusMessage();
                        }
                        // All three conditions are needed. For example, a row with Status 1 and
                        // OrderNo 12345 opens payment, while Status 0 or an empty OrderNo falls to
                        // the message branches.
                        if (paymentStatus == 1 && orderNumber != null && orderNumber.length() > 0) {
                            try {
                                // The id handed on is the MD5 hex of the order number with |585
                                // appended, e.g. 12345|585. The receiving screen therefore gets a
                                // 32-character lowercase string, while the raw number travels
                                // separately as EcommerceOrderId.
                                String ORDER_ID = orderNumber + "|585";
                                String orderIdFinal = md5Hex(ORDER_ID);
                                // RedirectURL and EcommerceOrderId travel with the hashed id.
                                // Unlike the order path, this path sends no trip summaries.
                                Intent intent = new Intent(SavedCardPaymentActivity.this, PayCCAvenueActivity.class);
                                intent.putExtra("ORDER_ID", orderIdFinal);
                                intent.putExtra("RedirectURL", redirectUrl);
                                intent.putExtra("EcommerceOrderId", ecommerceOrderId);
                                startActivity(intent);
                                // finish removes this screen from the back stack, so leaving the
                                // payment screen does not come back here.
                                finish();
                            } catch (Exception ignore) {

                            }
                        } else if (bookingMessage != null && bookingMessage.length() > 0) {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SavedCardPaymentActivity.this);
                            alertDialogBuilder.setTitle("Booking");
                            alertDialogBuilder.setMessage(bookingMessage);
                            alertDialogBuilder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            Objects.requireNonNull(alertDialog.getWindow()).getAttributes().windowAnimations = R.style.DialogAnimation;
                            alertDialog.show();
                        } else {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SavedCardPaymentActivity.this);
                            alertDialogBuilder.setTitle("Booking");
                            alertDialogBuilder.setMessage("Try Again !");
                            alertDialogBuilder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            Objects.requireNonNull(alertDialog.getWindow()).getAttributes().windowAnimations = R.style.DialogAnimation;
                            alertDialog.show();
                        }
                    } else {
                        // Non-1 status: an empty message shows no dialog, so the user only sees
                        // the spinner disappear.
                        if (!response.body().getMessage().equals("")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(SavedCardPaymentActivity.this);
                            builder.setMessage(response.body().getMessage())
                                    .setCancelable(false)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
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

            @Override
            public void onFailure(@NonNull Call<PaymentOrderResponse> call, @NonNull Throwable t) {
                dismissLoading();
                Intent intent = new Intent(SavedCardPaymentActivity.this, InternetErrorActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Posts the seat order. Success needs status 1, an order number that is non-empty and not 0,
     * and a non-empty redirect URL. The payment screen then opens on top of this one without
     * finishing it.
     */
    private void postOrderBooking(OrderRequest2 orderBooking) {
        showLoading("Sending Booking Info....");

        Call<OrderStatusResponse> call = apiService.Insert_Order(orderBooking);
        call.enqueue(new Callback<OrderStatusResponse>() {
            @Override
            public void onResponse(@NonNull Call<OrderStatusResponse> call, @NonNull Response<OrderStatusResponse> response) {
                int status;
                dismissLoading();
                if (response.isSuccessful() && response.body() != null) {
                    status = response.body().getStatus();
                    if (status == 1) {
                        // Reads only the first data row; paymentRef takes that row's password
                        // value. An empty list leaves the earlier values in place.
                        if (response.body().getData() != null && response.body().getData().size() > 0) {
                            orderRedirectUrl = response.body().getData().get(0).getPGURL();
                            orderEcommerceId = response.body().getData().get(0).getOrderNo();
                            orderMessage = response.body().getData().get(0).getStatusMessage();
                            paymentRef = response.body().getData().get(0).getPassword();
                        }
                        // An order number of 0 counts as failure, the same as null or empty.
                        if (orderEcommerceId != null && !orderEcommerceId.equals("0") && orderEcommerceId.length() > 0) {
                            if (orderRedirectUrl != null && orderRedirectUrl.length() > 0) {
                                try {
                                    // Same hashing as the pass flow: the order number with |585
                                    // appended, MD5, lowercase hex.
                                    String orderIdAppend = orderEcommerceId + "|585";
                                    String orderIdFinal = md5Hex(orderIdAppend);
                                    // Passenger contact is saved before leaving. Both static
                                    // boarding and dropping indexes are reset to 0, so the next
                                    // booking's selection starts from index 0.
                                    sessionStore.savePasDetails(false, custName, custMobile, custEmail);
                                    DroppingBoardingSelectionActivity.droppingIndex = 0;
                                    DroppingBoardingSelectionActivity.boardingIndex = 0;
                                    Intent intent = new Intent(getApplicationContext(), PayCCAvenueActivity.class);
                                    intent.putExtra("RedirectURL", orderRedirectUrl);
                                    intent.putExtra("ORDER_ID", orderIdFinal);
                                    intent.putExtra("EcommerceOrderId", orderEcommerceId);
                                    // IsReturnTrip 2 marks a round trip, and then both onward and
                                    // return summaries are sent; any other value sends only the
                                    // onward ones.
                                    intent.putExtra("IsReturnTrip", sessionStore.getIsReturnTrip());
                                    if (sessionStore.getIsReturnTrip() == 2) {
                                        intent.putExtra("OnwardTotalPayableAmount", String.valueOf(onwardPayableAmount));
                                        intent.putExtra("OnwardTotalSeat", onwardBooking.getTotalSeat());
                                        // Product is built as origin To destination and SKU as
                                        // prefix - suffix, e.g. A To B and X - Y, matching the
                                        // return fields below.
                                        intent.putExtra("OnwardProduct", onwardBooking.getOrigin() + " To " + onwardBooking.getDestination());
                                        intent.putExtra("OnwardCategory", String.valueOf(onwardBooking.getCategory()));
                                        intent.putExtra("OnwardProductSKU", onwardBooking.getSkuPrefix() + " - " + onwardBooking.getSkuSuffix());

                                        intent.putExtra("ReturnTotalPayableAmount", String.valueOf(returnPayableAmount));
                                        intent.putExtra("ReturnTotalSeat", returnBooking.getTotalSeat());
                                        intent.putExtra("ReturnProduct", returnBooking.getOrigin() + " To " + returnBooking.getDestination());
                                        intent.putExtra("ReturnCategory", String.valueOf(returnBooking.getCategory()));
                                        intent.putExtra("ReturnProductSKU", returnBooking.getSkuPrefix() + " - " + returnBooking.getSkuSuffix());

                                    } else {
                                        intent.putExtra("OnwardTotalPayableAmount", String.valueOf(onwardPayableAmount));
                                        intent.putExtra("OnwardTotalSeat", onwardBooking.getTotalSeat());
                                        intent.putExtra("OnwardProduct", onwardBooking.getOrigin() + " To " + onwardBooking.getDestination());
                                        intent.putExtra("OnwardCategory", String.valueOf(onwardBooking.getCategory()));
                                        intent.putExtra("OnwardProductSKU", onwardBooking.getSkuPrefix() + " - " + onwardBooking.getSkuSuffix());

                                    }

                                    // No finish here, so this screen stays beneath the payment
                                    // screen with all its fields intact.
                                    startActivity(intent);
                                    ActivityUtils.applyTransition(SavedCardPaymentActivity.this);
                                } catch (Exception ignore) {

                                }

                            } else {
                                // A valid order without a redirect URL is reported as an alert
                                // using the server's status text.
                                retryCount = 0;
                                AlertDialog.Builder builder = new AlertDialog.Builder(SavedCardPaymentActivity.this);
                                builder.setMessage(orderMessage)
                                        .setTitle(getString(R.string.alert))
                                        .setCancelable(false)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {

                                                dialog.cancel();
                                            }
                                        });
                                AlertDialog dialog = builder.create();
                                // The alert is styled and shown only when it has a window.
                                if (dialog.getWindow() != null) {
                                    Objects.requireNonNull(dialog.getWindow()).getAttributes().windowAnimations = R.style.DialogAnimation;
                                    dialog.show();
                                }
                            }

                        } else {
                            // Invalid order number: the same alert as above, with whatever status
                            // text the reply carried, or empty if it had none.
                            retryCount = 0;
                            AlertDialog.Builder builder = new AlertDialog.Builder(SavedCardPaymentActivity.this);
                            builder.setMessage(orderMessage)
                                    .setTitle(getString(R.string.alert))
                                    .setCancelable(false)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {

                                            dialog.cancel();
                                        }
                                    });
                            AlertDialog dialog = builder.create();
                            if (dialog.getWindow() != null) {
                                Objects.requireNonNull(dialog.getWindow()).getAttributes().windowAnimations = R.style.DialogAnimation;
                                dialog.show();
                            }

                        }
                    } else {
                        // Non-1 status: the server message is shown only when it is non-empty.
                        if (!response.body().getMessage().equals("")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(SavedCardPaymentActivity.this);
                            builder.setMessage(response.body().getMessage())
                                    .setCancelable(false)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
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

            @Override
            public void onFailure(@NonNull Call<OrderStatusResponse> call, @NonNull Throwable t) {
                dismissLoading();
                Intent intent = new Intent(SavedCardPaymentActivity.this, InternetErrorActivity.class);
                startActivity(intent);

            }
        });
    }

    /**
     * Returns the MD5 digest of the message as lowercase hex, two characters per byte, so 16 bytes
     * give 32 characters. Returns null only if the platform has no MD5 provider.
     */
    public String md5Hex(String message) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input is hashed in that
            // encoding.
            md.update(message.getBytes());
            byte[] b = md.digest();
            StringBuffer buf = new StringBuffer();
            for (int i = 0; i < b.length; i++) {
                // Masking turns the signed byte into 0..255: byte -1 becomes 255 and prints as ff,
                // where toHexString of the raw value would print ffffffff.
                int _b = b[i] & 0xFF;
                String hex = Integer.toHexString(_b);
                while (hex.length() < 2) hex = "0" + hex;
                buf.append(hex);
            }
            return String.valueOf(buf);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Needs showLoading to have run first, since loadingDialog is only assigned there. Does
     * nothing once the activity is finishing.
     */
    public void dismissLoading() {
        if (!isFinishing() && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Builds a new adapter over savedCards on each call, replacing the previous one along with its
     * selected position. Called after the card fetch succeeds and whenever a method radio is
     * checked.
     */
    public void showCardList() {
        if (savedCards != null && savedCards.size() > 0) {
            // Tap handler for a saved card. It switches the screen to saved-card mode by clearing
            // the method radios and hiding the new-card form, and it records the card's session id
            // and uuid for submission.
            cardAdapter = new SavedCardAdapter2(this, savedCards, (card, pos, view, cvvInput) -> {

                useSavedCard = false;
                selectedIndexFlag = String.valueOf(0);
                // Read from the session store, which onCreate empties. The pay button reads it
                // again at submit time, so a CVV stored after this tap is still used.
                cvv = sessionStore.getCvv();
                selectedCardToken = card.getSessionId();
                selectedCardKey = card.getUuid();
                // Method code and expiry are cleared because a saved card sends neither.
                paymentMode = "";
                cardExpiry = "";
                // False sends the pay button into its saved-card branch.
                optionSelected = false;
                recyclerView.smoothScrollToPosition(pos);
                saveCardLayout.setVisibility(View.GONE);
                // Unchecking fires each radio listener with isChecked false, which does nothing,
                // so these calls do not rebuild the list.
                upiRadio.setChecked(false);
                walletRadio.setChecked(false);
                netBankingRadio.setChecked(false);
                cardRadio.setChecked(false);
                paypalRadio.setChecked(false);
                // Highlights the tapped view directly. The previously selected item is redrawn
                // through notifyItemChanged below.
                view.setBackground(getResources().getDrawable(R.drawable.bg_signup_btn));

                // Only a change of card refreshes the old position, stores the new one and moves
                // focus to the new card's CVV input. Tapping the same card again leaves focus
                // where it is.
                if (cardAdapter.getSelectedPosition() != pos) {
                    cardAdapter.notifyItemChanged(cardAdapter.getSelectedPosition());
                    cardAdapter.setSelectedPosition(pos);
                    cvvInput.requestFocus();
                }

            }, saveCardLayout, payNowButton);

            recyclerView.setAdapter(cardAdapter);
        }
    }

    /**
     * Creates a fresh Dialog on each call and stores it in loadingDialog for dismissLoading to
     * close. The two are called in pairs around each request.
     */
    public void showLoading(String message) {
        try {
            loadingDialog = new Dialog(this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setCancelable(false);
            loadingDialog.setContentView(R.layout.loading_dialog);
            ((TextView) loadingDialog.findViewById(R.id.txt_message_title)).setText(message);

            // Shown only when a window exists. The transparent background and wrap-content size
            // leave only the layout's own content visible.
            if (loadingDialog.getWindow() != null) {
                loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                loadingDialog.show();
            }
        } catch (Exception ignored) {
            // Failures while building the dialog are only logged, so the caller still sends its
            // request without a spinner.
            ignored.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder
                .setMessage("Are You Sure Want To Cancel this Transaction?")
                .setCancelable(false)
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // On a round trip the flag drops to 1 and the block-seat-error flag is
                        // set. Seat selection then opens as a fresh task, clearing every screen
                        // below it.
                        if (sessionStore.getIsReturnTrip() == 2) {
                            sessionStore.setIsReturnTrip(1);
                            sessionStore.setFlagForBlockSeatError(true);
                            Intent intent = new Intent(SavedCardPaymentActivity.this, SeatArrangementActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        } else {
                            // Otherwise CLEAR_TOP reuses seat selection if it is already on the
                            // stack and removes the screens above it.
                            Intent intent = new Intent(SavedCardPaymentActivity.this, SeatArrangementActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }

                    }
                });

        alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });


        Dialog dialog = alertDialogBuilder.create();
        // Skipped while finishing, because showing a dialog from a finishing activity can fail.
        if (!isFinishing()) {
            dialog.show();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_card_payment);
        // Initialize RecyclerView
        recyclerView = findViewById(R.id.recycler_view_card_save);
        // Horizontal list, so with the snap helper attached below the saved cards scroll sideways
        // one card at a time.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        RecyclerViewHelper.configure(recyclerView, 1);


        saveCardLayout = findViewById(R.id.ll_save_card);
        cardLayout = findViewById(R.id.relative_card);
        payNowButton = findViewById(R.id.btn_pay_now);
        bankIcon = findViewById(R.id.img_bank_icon);
        paypalRadio = findViewById(R.id.radio_btn_paypl);
        upiRadio = findViewById(R.id.radio_btn_upi_bhim);
        walletRadio = findViewById(R.id.radio_btn_wallet);
        netBankingRadio = findViewById(R.id.radio_btn_net_banking);
        cardRadio = findViewById(R.id.radio_btn_card);
        creditDebitView = findViewById(R.id.view_credit_debit);

        // The preference wrappers must exist before the listeners and extras handling below, all
        // of which read them.
        sessionStore = new AppPreferences(this);
        onwardBooking = new BookingPrefs(this);
        returnBooking = new ReturnBookingData(this);
        ImageView imgActionBack = findViewById(R.id.img_action_back);
        // The toolbar back arrow shows the same confirmation as onBackPressed, with the same
        // outcomes.
        imgActionBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SavedCardPaymentActivity.this);
                alertDialogBuilder
                        .setMessage("Are You Sure Want To Cancel this Transaction?")
                        .setCancelable(false)
                        .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                if (sessionStore.getIsReturnTrip() == 2) {
                                    sessionStore.setIsReturnTrip(1);
                                    sessionStore.setFlagForBlockSeatError(true);
                                    Intent intent = new Intent(SavedCardPaymentActivity.this, SeatArrangementActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Intent intent = new Intent(SavedCardPaymentActivity.this, SeatArrangementActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();
                                }

                            }
                        });

                alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });


                Dialog dialog = alertDialogBuilder.create();
                if (!isFinishing()) {
                    dialog.show();
                }
            }
        });

        // get booking confirmation data from bundle
        extras = getIntent().getExtras();
        // ApiCall decides which extras are present. Value 2 carries a pass booking as a JSON list
        // and a master object; any other value carries a seat order with coupon, amounts and
        // customer details.
        apiCall = extras.getInt("ApiCall");
        if (apiCall == 2) {
            // get data from Bundle To BookingConfirmation data
            returnOrderDetails = new ArrayList<>();
            Type listOrderDetails = new TypeToken<List<BookingRequest2.OrderDetail>>() {
            }.getType();
            // Gson needs the TypeToken to keep the generic element type. A missing extra makes
            // fromJson return null.
            returnOrderDetails = gson.fromJson(extras.getString("listOrderDetailsString"), listOrderDetails);

            // get data from Bundle To OrderMaster data
            orderMaster = new BookingRequest2.OrderMaster();
            Type paraOrderMaster = new TypeToken<BookingRequest2.OrderMaster>() {
            }.getType();
            // The pay button later fills orderMaster with card data before submitPassBooking.
            orderMaster = gson.fromJson(extras.getString("ParaOrderMasterString"), paraOrderMaster);

            apiCall = extras.getInt("ApiCall");

        } else {
            // get data from Bundle To BookingConfirmation data
            orderDetails = new ArrayList<>();
            Type listOrderDetails = new TypeToken<List<OrderRequest2.BusSeatDetail>>() {
            }.getType();
            // Uses the same extra key as the pass path, but parses it as seat details.
            orderDetails = gson.fromJson(extras.getString("listOrderDetailsString"), listOrderDetails);

            couponId = extras.getInt("APCouponID");
            couponCode = extras.getString("APCouponCode");
            sendWhatsappSms = extras.getString("IsSendWhatsappSMS");
            // getDouble returns 0.0 for an absent key, so a missing amount is sent as zero.
            totalPayable = extras.getDouble("total_payable_amount");
            discountAmount = extras.getDouble("discountAmount");
            surchargeAmount = extras.getDouble("total_surcharge_amount");
            custName = extras.getString("CustName");
            custMobile = extras.getString("CustMobile");
            insuranceCharge = extras.getDouble("TotalInsuranceCharge");
            custEmail = extras.getString("CustEmail");
            // getInt returns 0 when the key is absent, which matches the field default.
            isQrForOrderWisePg = extras.getInt("IsQRForOrderWisePG");
            orderWisePgType = extras.getString("OrderWisePGType");
        }
        // With the stored CVV cleared, the saved-card checks fail until a new CVV is stored on
        // this screen.
        sessionStore.setCvv("");
        // The saved cards come from the same call as the saved-card list screen's, and are listed
        // once they arrive. Without them only the other options and the new-card form remain.
        apiService.GetCardDetails(new CardRequest(0, sessionStore.getUserId(), "", "", "", "", "", sessionStore.getAndroidId(), sessionStore.getAppOsVer(),
                String.valueOf(sessionStore.getUserId()), "orangetravels", sessionStore.getVersionName(), sessionStore.getAppVersionCode(), 2, AppConstants.API_KEY)).enqueue(new Callback<CardDetailsResponse>() {
            @Override
            public void onResponse(@NonNull Call<CardDetailsResponse> call, @NonNull Response<CardDetailsResponse> response) {
                // Only status 1 fills savedCards. Any other reply, or a failure, leaves it null,
                // so later showCardList calls draw nothing.
                if (response.isSuccessful() && response.body() != null && response.body().getStatus() == 1) {
                    savedCards = response.body().getData().getCardDetails();
                    showCardList();
                }
            }

            @Override
            public void onFailure(@NonNull Call<CardDetailsResponse> call, @NonNull Throwable t) {
            }
        });

        // PagerSnapHelper makes each fling settle on a single card.
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.setOnFlingListener(snapHelper);
        cardNumberField = findViewById(R.id.edt_card_number);
        cardNameField = findViewById(R.id.edt_card_name);
        cvvField = findViewById(R.id.edt_cvv);
        // Formats the typed card number into four-digit groups joined by hyphens, capped at 16
        // digits. It also updates the brand icon from the leading characters.
        cardNumberField.addTextChangedListener(new TextWatcher() {

            // Appends each digit, plus a separator after every groupSize-th slot except the last.
            // Zero entries mark unused slots and are skipped before any separator is added. For
            // example, 12345 gives 1234-5 and 12345678 gives 1234-5678-.
            private String formatCard(char[] cardDigits, int groupSize, char separator) {
                StringBuilder number = new StringBuilder();
                for (int i = 0; i < cardDigits.length; i++) {
                    if (cardDigits[i] == 0) continue;
                    number.append(cardDigits[i]);
                    // The i < length - 1 test keeps a separator off the sixteenth digit, so a full
                    // number ends in a digit.
                    if (i > 0 && i < cardDigits.length - 1 && (i + 1) % groupSize == 0)
                        number.append(separator);
                }
                return number.toString();
            }

            // Copies only digits and stops at maxLen. Unused slots keep char value 0, which
            // formatCard skips.
            private char[] extractDigits(Editable s, int maxLen) {
                char[] digits = new char[maxLen];
                for (int i = 0, j = 0; i < s.length() && j < maxLen; i++) {
                    char c = s.charAt(i);
                    if (Character.isDigit(c))
                        digits[j++] = c;
                }
                return digits;
            }

            // Checks that the length is within finalLen, that each position where (i+1) is
            // divisible by groupSize holds the separator, and that every other position holds a
            // digit. With groupSize 5 that means hyphens at indexes 4, 9 and 14, which is the
            // layout formatCard produces.
            private boolean isFormatted(Editable s, int finalLen, int groupSize, char separator) {
                boolean isValid = s.length() <= finalLen;
                for (int i = 0; i < s.length(); i++)
                    isValid &= i > 0 && (i + 1) % groupSize == 0 ? separator == s.charAt(i) : Character.isDigit(s.charAt(i));
                return isValid;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // 19 is 16 digits plus three separators. Text already in that shape is left alone,
                // which also stops the replace below from looping when it re-enters this watcher.
                if (!isFormatted((Editable) editable, 19, 5, '-')) {
                    char[] cardDigits = extractDigits(editable, 16);
                    // replace triggers afterTextChanged again on the new text, which then passes
                    // isFormatted and is kept.
                    editable.replace(0, editable.length(), formatCard(cardDigits, 4, '-'));
                }


                // An icon is chosen only when the text is empty or has exactly 1, 2, 3 or 4
                // characters. Longer text keeps the last icon, so as the user types, each longer
                // prefix that matches replaces the shorter match.
                if (editable.toString().length() == 1) {
                    if (editable.toString().startsWith("4"))
                        bankIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_visa));
                    else if (editable.toString().startsWith("6"))
                        bankIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_maestro));
                } else if (editable.toString().length() == 2) {
                    if (editable.toString().startsWith("51") || editable.toString().startsWith("52") || editable.toString().startsWith("53") || editable.toString().startsWith("54") || editable.toString().startsWith("55"))
                        bankIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_mastercard));
                    else if (editable.toString().startsWith("36") || editable.toString().startsWith("38"))// For dinersclub
                        bankIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_dinersclub));
                    else if (editable.toString().startsWith("65"))// For discover
                        bankIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_discover));
                    else if (editable.toString().startsWith("34") || editable.toString().startsWith("37")) //amex card
                        bankIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_amex));
                    else if (editable.toString().startsWith("50") || editable.toString().startsWith("56") || editable.toString().startsWith("57") || editable.toString().startsWith("58")) //maestro card
                        bankIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_maestro));
                    else if (editable.toString().startsWith("60")) //rupay card
                        bankIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_rupay_card));
                } else if (editable.toString().length() == 4) {
                    // At length four the text is all digits, since the first separator can only
                    // sit at index 4, so parseInt never sees a hyphen here. For example, 3530
                    // falls in the first numeric range below.
                    if (editable.toString().startsWith("6011"))
                        bankIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_discover));
                    else if (editable.toString().startsWith("6521"))
                        bankIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_rupay_card));
                    else if (Integer.parseInt(editable.toString()) >= 3528 && Integer.parseInt(editable.toString()) <= 3589)
                        bankIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_card_jcb));
                    else if (Integer.parseInt(editable.toString()) >= 2221 && Integer.parseInt(editable.toString()) <= 2720)
                        bankIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_mastercard));
                    else if (editable.toString().startsWith("2014"))
                        bankIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_dinersclub));// dinersclub
                    else if (editable.toString().startsWith("2149"))
                        bankIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_dinersclub));// dinersclub
                } else if (editable.toString().length() == 0)
                    bankIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_card));
                else if (editable.toString().length() == 3) {
                    // Three-character text is all digits for the same reason. The range 300 to 305
                    // inclusive picks the same icon as the 36 and 38 prefixes.
                    if (Integer.parseInt(editable.toString()) >= 300 && Integer.parseInt(editable.toString()) <= 305)
                        bankIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_dinersclub));// dinersclub
                }

            }
        });

        TextView tvToolbarTitle = findViewById(R.id.txt_toolbar_title);
        tvToolbarTitle.setText("Payment Options");

        // Initialize the Spinner
        expiryMonthSpinner = findViewById(R.id.sp_expiry_month);
        expiryYearSpinner = findViewById(R.id.sp_expiry_year);

        // Initialize the lists
        placeholders = new ArrayList<>();
        monthItems = new ArrayList<>();
        yearItems = new ArrayList<>();
        placeholders.add("1");
        placeholders.add("1");
        placeholders.add("1");
        placeholders.add("1");
        placeholders.add("1");

        // Entry 0 is a prompt, and the pay button treats position 0 as no choice. Real entries
        // start with the two-digit month before a hyphen.
        monthItems.add("Select Month");
        monthItems.add("01-January");
        monthItems.add("02-February");
        monthItems.add("03-March");
        monthItems.add("04-April");
        monthItems.add("05-May");
        monthItems.add("06-June");
        monthItems.add("07-July");
        monthItems.add("08-August");
        monthItems.add("09-September");
        monthItems.add("10-October");
        monthItems.add("11-November");
        monthItems.add("12-December");

        yearItems.add("Select Year");
        // Adds 2019 through 2039, which is 21 years after the prompt at position 0.
        for (int i = 19; i < 40; i++) {
            yearItems.add("20" + i);
        }

        // Create a Spinner adapter with the items from the list
        monthAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.feedback_item, monthItems);
        monthAdapter.setDropDownViewResource(R.layout.autocomplete_items);
        expiryMonthSpinner.setAdapter(monthAdapter);
        expiryMonthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the displayed text, e.g. 03-March. The prompt text is also stored when
                // position 0 is selected, and the pay button rejects that case by position.
                selectedMonth = monthAdapter.getItem(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        yearAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.feedback_item, yearItems);
        yearAdapter.setDropDownViewResource(R.layout.autocomplete_items);
        expiryYearSpinner.setAdapter(yearAdapter);
        expiryYearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedYear = yearAdapter.getItem(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Chooses among three cases in order: the new-card form when it is visible, then a
        // selected method radio, then a saved card. Each path fills the shared fields and calls
        // the submit method that matches apiCall.
        payNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (saveCardLayout.getVisibility() == View.VISIBLE) {
                    // Each of these checks fails only for truly empty text; whitespace counts as
                    // entered.
                    if (TextUtils.isEmpty(cardNumberField.getText().toString()) && cardNumberField.getText().toString().length() <= 0) {
                        Toast.makeText(SavedCardPaymentActivity.this, "Enter Card Number", Toast.LENGTH_SHORT).show();
                        cardNumberField.setError("Enter Card Number");
                        cardNumberField.requestFocus();
                    } else if (TextUtils.isEmpty(cardNameField.getText().toString()) && cardNameField.getText().toString().length() <= 0) {
                        Toast.makeText(SavedCardPaymentActivity.this, "Enter Name On Card", Toast.LENGTH_SHORT).show();
                        cardNameField.setError("Enter Name On Card");
                        cardNameField.requestFocus();
                    } else if (TextUtils.isEmpty(cvvField.getText().toString()) && cvvField.getText().toString().length() <= 0) {
                        Toast.makeText(SavedCardPaymentActivity.this, "Enter CVV", Toast.LENGTH_SHORT).show();
                        cvvField.setError("Enter CVV");
                        cvvField.requestFocus();
                    } else if (expiryMonthSpinner.getSelectedItemPosition() == 0) {
                        Toast.makeText(SavedCardPaymentActivity.this, "Select Expiry Month", Toast.LENGTH_SHORT).show();
                    } else if (expiryYearSpinner.getSelectedItemPosition() == 0) {
                        Toast.makeText(SavedCardPaymentActivity.this, "Select Expiry Year", Toast.LENGTH_SHORT).show();
                    } else {
                        // For a new card the number travels in paymentMode, and both saved-card
                        // ids are emptied.
                        paymentMode = cardNumberField.getText().toString().trim();
                        cvv = cvvField.getText().toString().trim();
                        selectedCardToken = "";
                        selectedCardKey = "";
                        // Keeps the month digits before the hyphen, so 03-March with 2027 gives
                        // 03/2027.
                        String[] strNum = selectedMonth.split("-");
                        cardExpiry = strNum[0] + "/" + selectedYear;
                        // Pass bookings carry the card data inside orderMaster, while the order
                        // path reads the fields directly in submitOrderBooking.
                        if (apiCall == 2) {
                            orderMaster.setSessionId(selectedCardToken);
                            orderMaster.setCvv(cvv);
                            orderMaster.setUuid(selectedCardKey);
                            orderMaster.setExpiryDate(cardExpiry);
                            orderMaster.setCardNumber(paymentMode);
                            submitPassBooking();
                        } else {
                            submitOrderBooking();
                        }
                    }

                } else if (optionSelected) {
                    if (apiCall == 2) {
                        cvv = sessionStore.getCvv();
                        orderMaster.setSessionId(selectedCardToken);
                        orderMaster.setCvv(cvv);
                        orderMaster.setUuid(selectedCardKey);
                        orderMaster.setExpiryDate(cardExpiry);
                        orderMaster.setCardNumber(paymentMode);
                        submitPassBooking();
                    } else {
                        cvv = sessionStore.getCvv();
                        submitOrderBooking();
                    }
                } else {
                    // Saved-card path: it needs a tapped card, a non-empty stored CVV, and a CVV
                    // of at least three characters, checked in that order.
                    if (TextUtils.isEmpty(selectedCardToken)) {
                        Toast.makeText(SavedCardPaymentActivity.this, "Select Card", Toast.LENGTH_SHORT).show();
                    } else if (sessionStore.getCvv().trim().equals("") && sessionStore.getCvv().trim().length() <= 0) {
                        Toast.makeText(SavedCardPaymentActivity.this, "Enter CVV", Toast.LENGTH_SHORT).show();
                    } else if (sessionStore.getCvv().length() < 3) {
                        Toast.makeText(SavedCardPaymentActivity.this, "Enter Valid CVV", Toast.LENGTH_SHORT).show();
                    } else {
                        // Here orderMaster takes the CVV straight from the session store, while
                        // the order path first copies it into cvv.
                        if (apiCall == 2) {
                            orderMaster.setSessionId(selectedCardToken);
                            orderMaster.setCvv(sessionStore.getCvv());
                            orderMaster.setUuid(selectedCardKey);
                            orderMaster.setExpiryDate(cardExpiry);
                            orderMaster.setCardNumber(paymentMode);
                            submitPassBooking();
                        } else {
                            cvv = sessionStore.getCvv();
                            submitOrderBooking();
                        }
                    }
                }

            }
        });

        // Each method radio unchecks the other four, rebuilds the card list, clears the expiry,
        // sets its own method code and changes the button text to Proceed.
        paypalRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the checked event acts; the unchecked events caused by the other radios
                // fall through.
                if (isChecked) {
                    showCardList();
                    upiRadio.setChecked(false);
                    walletRadio.setChecked(false);
                    netBankingRadio.setChecked(false);
                    cardRadio.setChecked(false);
                    cardExpiry = "";
                    selectedCardToken = "";
                    selectedCardKey = "";
                    // This option sends an empty method code, and it also empties the saved-card
                    // token, key and CVV.
                    paymentMode = "";
                    cvv = "";
                    optionSelected = true;
                    payNowButton.setText("Proceed");
                }
            }
        });

        upiRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showCardList();
                    paypalRadio.setChecked(false);
                    walletRadio.setChecked(false);
                    netBankingRadio.setChecked(false);
                    cardRadio.setChecked(false);
                    cardExpiry = "";
                    selectedCardToken = "";
                    selectedCardKey = "";
                    cvv = "";
                    optionSelected = true;
                    payNowButton.setText("Proceed");
                    paymentMode = "upi";
                }
            }
        });

        walletRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showCardList();
                    paypalRadio.setChecked(false);
                    upiRadio.setChecked(false);
                    netBankingRadio.setChecked(false);
                    cardRadio.setChecked(false);
                    cardExpiry = "";
                    selectedCardToken = "";
                    selectedCardKey = "";
                    paymentMode = "w";
                    cvv = "";
                    optionSelected = true;
                    payNowButton.setText("Proceed");
                }
            }
        });

        netBankingRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showCardList();
                    paypalRadio.setChecked(false);
                    upiRadio.setChecked(false);
                    walletRadio.setChecked(false);
                    cardRadio.setChecked(false);
                    cardExpiry = "";
                    selectedCardToken = "";
                    selectedCardKey = "";
                    paymentMode = "nb";
                    cvv = "";
                    optionSelected = true;
                    payNowButton.setText("Proceed");
                }
            }
        });
        // Unlike the other four, the card option keeps any saved-card token, key and CVV already
        // set, and it sets the card method codes.
        cardRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showCardList();
                    paypalRadio.setChecked(false);
                    upiRadio.setChecked(false);
                    walletRadio.setChecked(false);
                    netBankingRadio.setChecked(false);
                    useSavedCard = true;
                    optionSelected = true;
                    payNowButton.setText("Proceed");
                    paymentMode = "cc,dp,atm";
                }
            }
        });

    }


}
