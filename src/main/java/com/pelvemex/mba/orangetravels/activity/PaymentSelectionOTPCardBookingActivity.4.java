package com.pelvemex.mba.orangetravels.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.api.ApiInterface;
import com.pelvemex.mba.orangetravels.response.PaymentCardResponse;
import com.pelvemex.mba.orangetravels.response.StateResponse;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.List;

import network.RetrofitClient;

import app.request.SeatBookingRequest;
import app.request.VerifyCallRequest2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.booking.session.AppPreferences;
import app.booking.session.BookingPrefs;
import app.booking.session.ReturnBookingData;

public class PaymentSelectionOTPCardBookingActivity extends AppCompatActivity {

    // UI Components
    private Button applyOtpButton, submitButton;
    Button resendOtpButton, proceedButton;
    TextView headerLabel, footerLabel;
    private TextView amountTextView, titleText;
    EditText cardNumberInput, otpInput;
    LinearLayout cardFormLayout;
    AutoCompleteTextView stateInput;

    // Data
    private String mobile, bookingAmount, countryCode, accountNumber;
    private String contactData;
    private String payerName, address, billingAddress;
    private String secureHash, bankCode, paymentReference;
    private String cardHolder = "", cardTypeCode = "";
    private String[] returnDateParts, cardFields, idTypes;

    private String serverToken = "", cardBankName = "", cardId;
    String couponDiscount = "0", discountCodeApplied;
    private int bookingMode = 0;
    private String cardErrorMessage = "";

    private String cardNumber, cardNumberMasked;
    private int expiryMonth;
    private String expiryYear;

    // State
    List<String> stateCodes;
    List<String> stateNames;
    private ArrayAdapter<String> stateAdapter;
    int selectedIndex;

    private ReturnBookingData returnBookingData;
    private AppPreferences appPreferences;
    private BookingPrefs bookingPrefs;

    private double couponAmount;
    double amount;

    String otpStatus;

    private final ApiInterface apiInterface = RetrofitClient.getClient().create(ApiInterface.class);

    /**
     * Sends the card details for checking and stores what the first entry of the reply holds. A
     * card with a zero IsValid flag is marked on the card field. Any other card moves focus to the
     * OTP step. Field values are assigned in the order the reply lists them. When the reply has no
     * entries, every field keeps the value from an earlier call, including bookingMode.
     */
    private void validateCardDetails(SeatBookingRequest seatBookingRequest) {
        showLoader("Loading....");
        apiInterface.B2C_CheckValidConfirmPass(seatBookingRequest).enqueue(new Callback<PaymentCardResponse>() {
            @Override
            public void onResponse(@NonNull Call<PaymentCardResponse> call, @NonNull Response<PaymentCardResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    hideLoader();
                    // Status 1 means the server handled the request, not that the card is valid.
                    // Validity is decided by bookingMode below.
                    if (response.body().getStatus() == 1) {
                        if (response.body().getData() != null && response.body().getData().size() > 0) {
                            serverToken = response.body().getData().get(0).getCardNo();
                            cardBankName = response.body().getData().get(0).getCardID();
                            cardId = response.body().getData().get(0).getOTP();
                            bookingMode = response.body().getData().get(0).getIsValid();
                            expiryMonth = response.body().getData().get(0).getIsPrepaidCard();
                            cardNumber = String.valueOf(response.body().getData().get(0).getBaseFare());
                            cardNumberMasked = String.valueOf(response.body().getData().get(0).getServiceTax());
                            expiryYear = String.valueOf(response.body().getData().get(0).getRoundUP());
                            mobile = String.valueOf(response.body().getData().get(0).getCardPayableAmount());
                            address = String.valueOf(response.body().getData().get(0).getCardOriginalAmount());
                            cardErrorMessage = response.body().getData().get(0).getStatusMessage();
                            paymentReference = String.valueOf(response.body().getData().get(0).getCCMBalance());
                            countryCode = String.valueOf(response.body().getData().get(0).getIsApplyDiscount());
                            bankCode = String.valueOf(response.body().getData().get(0).getTotalNetAmount());
                            billingAddress = String.valueOf(response.body().getData().get(0).getDiscountRechrgeWise());
                        }
                        // Zero marks an invalid card. The server's own message is shown when it
                        // sent one, else the generic invalid-card text.
                        if (bookingMode == 0) {
                            hideLoader();
                            // Errors while focusing or marking the card field are ignored, so the
                            // check still completes.
                            try {
                                cardNumberInput.requestFocus();
                                if (cardErrorMessage != null && cardErrorMessage.length() > 0) {
                                    cardNumberInput.setError(cardErrorMessage);
                                } else {
                                    cardNumberInput.setError(PaymentSelectionOTPCardBookingActivity.this.getString(R.string.invalidcardno));
                                }
                            } catch (Exception e) {

                            }
                        } else {
                            //Valid Card
                            discountCodeApplied = serverToken;
                            // otpStatus "1" and the enabled resend button tell the rest of the
                            // screen that an OTP has been sent for this card.
                            otpStatus = "1";
                            otpInput.requestFocus();
                            resendOtpButton.setText(PaymentSelectionOTPCardBookingActivity.this.getString(R.string.resend_otp));
                            resendOtpButton.setEnabled(true);
                            applyOtpButton.setText("Apply OTP");
                        }
                    } else {
                        // Any status other than 1 shows a dialog only when the server sent a
                        // non-empty message. Otherwise the reply is dropped without any sign.
                        if (!response.body().getMessage().equals("")) {
                            AlertDialog.Builder alert = new AlertDialog.Builder(PaymentSelectionOTPCardBookingActivity.this);
                            alert.setMessage(response.body().getMessage()).setCancelable(false)
                                    .setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(final DialogInterface dialog, final int id) {
                                                    dialog.cancel();
                                                }
                                            });
                            AlertDialog alertBox = alert.create();
                            alertBox.show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<PaymentCardResponse> call, @NonNull Throwable t) {
                // A network or parse failure sends the user to the internet error screen instead
                // of retrying here.
                hideLoader();
                Intent i = new Intent(PaymentSelectionOTPCardBookingActivity.this, InternetErrorActivity.class);
                startActivity(i);
            }
        });
    }

    /**
     * Loads the state list, stores it in preferences and attaches it to the state picker.
     * couponDiscount is kept set to the id of the typed state.
     */
    private void bindStates(VerifyCallRequest2 verifyCallRequest2) {
        apiInterface.BindState(verifyCallRequest2).enqueue(new Callback<StateResponse>() {
            @Override
            public void onResponse(@NonNull Call<StateResponse> call, @NonNull Response<StateResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        // The lists are rebuilt only when the reply has entries. An empty reply
                        // leaves any lists from an earlier call in place.
                        if (response.body().getData() != null && response.body().getData().size() > 0) {
                            stateCodes = new ArrayList<>();
                            stateNames = new ArrayList<>();
                            // Ids and names are added in the same order. The same index in
                            // stateCodes and stateNames therefore always refers to one state, and
                            // the text watcher relies on this.
                            for (int i = 0; i < response.body().getData().size(); i++) {
                                stateCodes.add(String.valueOf(response.body().getData().get(i).getSMStateID()));
                                stateNames.add(response.body().getData().get(i).getSMStateName());
                            }

                        }
                        if (stateNames != null && stateNames.size() > 0) {
                            // Both lists are saved as JSON arrays in matching order, so a reader
                            // can pair them again by index.
                            Gson gson = new Gson();
                            String json = gson.toJson(stateCodes);
                            bookingPrefs.setGstListId(json);
                            String json1 = gson.toJson(stateNames);
                            bookingPrefs.setGstListStateName(json1);

                            // The adapter and text watcher are set up only when at least one state
                            // name is known.
                            stateAdapter = new ArrayAdapter<>(PaymentSelectionOTPCardBookingActivity.this.getApplicationContext(), R.layout.autocomplete_items, stateNames);
                            stateInput.setAdapter(stateAdapter);
                            stateInput.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    // Keeps the id of the state whose name was typed, "0" while none matches
                                    if (stateNames != null && stateNames.size() > 0) {
                                        for (int i = 0; i < stateNames.size(); i++) {
                                            // The match is exact and case-sensitive. The whole
                                            // typed text must equal a list entry, so a partial or
                                            // lower-case entry leaves "0".
                                            if (stateNames.get(i).equals(s.toString())) {
                                                // Closing the keyboard can fail, for example when no
                                                // view has focus. That failure is ignored so the
                                                // state id below is still stored.
                                                try {
                                                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                                    inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                                                } catch (Exception e) {

                                                }
                                                couponDiscount = stateCodes.get(i);
                                                break;
                                            } else {
                                                couponDiscount = "0";
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    } else {
                        // Same rule as the card check: a failed status shows a dialog only when
                        // there is a non-empty message.
                        if (!response.body().getMessage().equals("")) {
                            AlertDialog.Builder alert = new AlertDialog.Builder(PaymentSelectionOTPCardBookingActivity.this);
                            alert.setMessage(response.body().getMessage()).setCancelable(false)
                                    .setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(final DialogInterface dialog, final int id) {
                                                    dialog.cancel();
                                                }
                                            });
                            AlertDialog alertBox = alert.create();
                            alertBox.show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<StateResponse> call, @NonNull Throwable t) {
                // On failure the state list is not loaded and the user is sent to the internet
                // error screen.
                Intent i = new Intent(PaymentSelectionOTPCardBookingActivity.this, InternetErrorActivity.class);
                startActivity(i);
            }
        });
    }
}
