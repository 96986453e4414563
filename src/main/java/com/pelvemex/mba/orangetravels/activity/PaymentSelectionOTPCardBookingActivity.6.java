package com.pelvemex.mba.orangetravels.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pelvemex.mba.orangetravels.api.ApiInterface;
import com.pelvemex.mba.orangetravels.response.CouponListResponse;
import com.pelvemex.mba.orangetravels.response.OtpSmsResponse;
import config.AppConstants;
import network.RetrofitClient;
import app.booking.session.AppPreferences;
import app.booking.session.BookingPrefs;
import app.booking.session.ReturnBookingData;
import app.request.BookingRequest;
import app.request.CardPaymentRequest;
import app.request.TicketRequest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentSelectionOTPCardBookingActivity extends AppCompatActivity{

   private SimpleDateFormat dateFormat;
   public String authToken;

    int seatCount;

    int cardCount;

    private int boardingPointId;
    private int droppingPointId;
    private int counter;
    private String fareAmount2;
    private String onwardBoardingCity;
    private String contactEmail;
    private String paymentMode;


    private String selectedRow;

    private String selectedSeats;

    private String seatLabel;
    private String[] seatLabels;


    private Bundle extras;
    private String amountRemaining;
    private int adultCount = 0;

    private int childCount = 0;
    String ticketClass;

    private double baseAmount;
    double baseFare;
    double grossAmount;

    private AppPreferences bookingDetails;
    private BookingPrefs bookingCache;
    private ReturnBookingData contactData;

    List<CouponListResponse.Coupon> couponList;

    /**
     * Card fields default to empty strings and are cleared again when the request is built without
     * the per-seat rebuild.
     */
    private String cardNumber2 = "";
    private String cardExpiry = "";
    private String cardCvv = "";
    private String cardHolder = "";
    private String cardName = "";

    int passengerCount;
    Double discountValue;
    int seatLimit;

    private EditText couponField;
    private int[] seatIndexes;
    private TextView messageTextView;

    private Button cancelButton, payButton,confirmButton;
    private String blockedSeatId;
    private String boardingPoint;
    private String droppingPoint;

    String otpStatus;
    TextView titleText;
    String routeCode;
    TextView amountTextView;
    String referenceId;
    String dropName;
    String idProofNumber;
    String couponAmount;
    String gstNumber;
    String destinationCity;
    String onwardLandmark;
    String passengerAddress;
    private String onwardBusType;
    private String dropTime;

    private Date departureDate;


    public String pnrNumber;

    /**
     * Starts at 0, so the per-seat rebuild above runs only after this is set to 1.
     */
    private int tripType = 0;
    /**
     * These start empty and are filled from the cache on the non-rebuild path.
     */
    private String onwardOperatorCode = "";
    private String returnOperatorCode = "";


    private String resendOtpMessage = "";

    /**
     * Each activity instance creates its own Retrofit service when it is constructed, and both
     * calls below use it.
     */
    private final ApiInterface apiService = RetrofitClient.getClient().create(ApiInterface.class);

    /**
     * Fetches the default discount coupon list for the ticket. On success it fills the seat and
     * fare strings for the onward and return legs, builds a booking request from them and passes
     * it to applyCoupon.
     */
    private void fetchDiscountCoupon(TicketRequest ticketRequest) {
        showProgress("Loading....");
        Call<CouponListResponse> call = apiService.FetchDefaultDiscountCoupon(ticketRequest);
        call.enqueue(new Callback<CouponListResponse>() {
            @Override
            public void onFailure(Call<CouponListResponse> call, Throwable t) {
                // Any transport failure sends the user to the internet error screen instead of
                // showing a dialog here.
                Intent intent = new Intent(PaymentSelectionOTPCardBookingActivity.this, InternetErrorActivity.class);
                startActivity(intent);
            }

            @Override
            public void onResponse(Call<CouponListResponse> call, Response<CouponListResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    dismissProgress();
                    // A status of 1 means the coupon data came back. Any other status shows the
                    // server message in a dialog that only the OK button can close.
                    if (response.body().getStatus() == 1) {
                        // Keeps the coupon list from the response. getData() must be non-null when
                        // the status is 1.
                        couponList = response.body().getData().getCoupons();
                        onwardLandmark = "";
                        passengerAddress = "";
                        onwardBusType = "";
                        dropTime = "";

                        // A trip type of 1 rebuilds the onward and return strings seat by seat
                        // from the cached fares. Any other value copies the cached strings as they
                        // are.
                        if (tripType == 1) {
                            // A return-trip value of 2 also builds the return strings. Otherwise
                            // the return fields stay empty.
                            if (bookingDetails.getIsReturnTrip() == 2) {
                                String[] onwardSeatSummary = bookingCache.getSeatSummary().split("\\|");
                                // The stored fare string has one leading character that is dropped
                                // before splitting. For example, ",500,450" gives ["500","450"].
                                // Without the substring the first element would be empty and
                                // Double.valueOf would throw.
                                String[] onwardFaresRaw = bookingCache.getBaseFares().substring(1).split(",");
                                String[] onwardServiceRaw = bookingCache.getServiceCharges().substring(1).split(",");
                                // This reads the operator codes already held in the field. Only
                                // the other branch loads them from the cache.
                                String[] onwardOperatorCodes = onwardOperatorCode.split(",");
                                // Seat summary entries, fares, service charges and operator codes
                                // are matched by index. Each array must have at least as many
                                // entries as the seat summary, or the loop throws
                                // ArrayIndexOutOfBoundsException.
                                for (int i = 0; i < onwardSeatSummary.length; i++) {
                                    // Each seat's total is its base fare plus its service charge.
                                    // For example, 500 and 50 give 550.0, and the ".0" ends up in
                                    // the joined text.
                                    double totalFare = Double.valueOf(onwardFaresRaw[i]) + Double.valueOf(onwardServiceRaw[i]);
                                    String[] seatInfo = onwardSeatSummary[i].split(",");
                                    if (i == 0) {
                                        // Each onward seat becomes
                                        // "seat,operatorCode,fare,service,total". Seats are joined
                                        // with "#" here, while the seat and operator code pair
                                        // below is joined with "|".
                                        onwardLandmark = seatInfo[0] + "," + onwardOperatorCodes[i] + "," + onwardFaresRaw[i] + "," + onwardServiceRaw[i] + "," + totalFare;
                                        onwardBusType = seatInfo[0] + "," + onwardOperatorCodes[i];
                                    } else {
                                        onwardLandmark = onwardLandmark + "#" + seatInfo[0] + "," + onwardOperatorCodes[i] + "," + onwardFaresRaw[i] + "," + onwardServiceRaw[i] + "," + totalFare;
                                        onwardBusType = onwardBusType + "|" + seatInfo[0] + "," + onwardOperatorCodes[i];
                                    }
                                }

                                String[] returnSeatSummary = contactData.getReturnLandmarks().split("\\|");
                                String[] returnBaseFares = contactData.getReturnBaseFares().substring(1).split(",");
                                String[] returnServiceCharges = contactData.getReturnServiceCharges().substring(1).split(",");
                                String[] returnOperatorCodes = returnOperatorCode.split(",");
                                // This loop is bounded by the passenger count rather than the
                                // array length. Every return array must hold at least that many
                                // entries.
                                for (int i = 0; i < contactData.getPassengerCount(); i++) {
                                    double returnTotal = Double.valueOf(returnBaseFares[i]) + Double.valueOf(returnServiceCharges[i]);
                                    String[] seatInfo = returnSeatSummary[i].split(",");
                                    if (i == 0) {
                                        passengerAddress = seatInfo[0] + "," + returnOperatorCodes[i] + "," + returnBaseFares[i] + "," + returnServiceCharges[i] + "," + returnTotal;
                                        dropTime = seatInfo[0] + "," + returnOperatorCodes[i];
                                    } else {
                                        passengerAddress = passengerAddress + "#" + seatInfo[0] + "," + returnOperatorCodes[i] + "," + returnBaseFares[i] + "," + returnServiceCharges[i] + "," + returnTotal;
                                        dropTime = dropTime + "|" + seatInfo[0] + "," + returnOperatorCodes[i];
                                    }
                                }
                            } else {
                                passengerAddress = "";
                                String onwardTravelsName = bookingCache.getSeatSummary();
                                String[] onwardSeatSummary = onwardTravelsName.split("\\|");
                                String[] onwardFaresRaw = bookingCache.getBaseFares().substring(1).split(",");
                                String[] onwardServiceRaw = bookingCache.getServiceCharges().substring(1).split(",");
                                String[] onwardOperatorCodes = onwardOperatorCode.split(",");
                                // Here too the loop runs to the passenger count, so each cached
                                // array needs at least that many entries.
                                for (int i = 0; i < bookingCache.getPassengerCount(); i++) {
                                    double totalFare = Double.valueOf(onwardFaresRaw[i]) + Double.valueOf(onwardServiceRaw[i]);
                                    String[] seatInfo = onwardSeatSummary[i].split(",");
                                    if (i == 0) {
                                        onwardLandmark = seatInfo[0] + "," + onwardOperatorCodes[i] + "," + onwardFaresRaw[i] + "," + onwardServiceRaw[i] + "," + totalFare;
                                        onwardBusType = seatInfo[0] + "," + onwardOperatorCodes[i];
                                    } else {
                                        onwardLandmark = onwardLandmark + "#" + seatInfo[0] + "," + onwardOperatorCodes[i] + "," + onwardFaresRaw[i] + "," + onwardServiceRaw[i] + "," + totalFare;
                                        onwardBusType = onwardBusType + "|" + seatInfo[0] + "," + onwardOperatorCodes[i];
                                    }
                                }
                            }
                        } else {
                            // On this path the card fields are reset to empty before the request
                            // is built.
                            if (bookingDetails.getIsReturnTrip() == 2) {
                                onwardLandmark = bookingCache.getLandmarks();
                                passengerAddress = contactData.getPassengerAddress();
                                onwardBusType = bookingCache.getSeatSummary();
                                dropTime = contactData.getReturnLandmarks();
                                cardCvv = "";
                                cardName = "";
                                cardNumber2 = "";
                                cardExpiry = "";
                                onwardOperatorCode = bookingCache.getOperatorCodes();
                                returnOperatorCode = contactData.getReturnSeatSummary();
                            } else {
                                onwardLandmark = bookingCache.getLandmarks();
                                passengerAddress = "";
                                onwardBusType = bookingCache.getSeatSummary();
                                dropTime = "";
                                cardCvv = "";
                                cardName = "";
                                cardNumber2 = "";
                                cardExpiry = "";
                                onwardOperatorCode = bookingCache.getOperatorCodes();
                                returnOperatorCode = "";
                            }
                        }
                        // BookingRequest takes its arguments by position, so the order of these
                        // values must match its constructor exactly.
                        BookingRequest bookingRequest = new BookingRequest(
                                bookingDetails.getAndroidId(),
                                "4",
                                cardHolder,
                                droppingPoint,
                                otpStatus,
                                boardingPointId,
                                droppingPointId,
                                routeCode,
                                counter,
                                boardingPoint,
                                adultCount,
                                baseFare,
                                referenceId,
                                dropName,
                                bookingDetails.getRegPhone(),
                                bookingDetails.getPnrAmountReschedule(),
                                bookingDetails.getRescheduleCharge(),
                                childCount,
                                grossAmount,
                                "",

                                "",

                                onwardLandmark,

                                passengerAddress,

                                Double.valueOf(onwardBoardingCity),
                                Double.valueOf(fareAmount2),
                                contactEmail,
                                paymentMode,
                                idProofNumber,
                                passengerCount,
                                ticketClass,
                                Double.parseDouble(couponAmount),
                                gstNumber,
                                destinationCity,
                                "",
                                discountValue,
                                seatLimit,
                                bookingDetails.getAndroidId(),
                                bookingDetails.getAppOsVer(),
                                String.valueOf(bookingDetails.getUserId()),
                                "orangetravels",
                                bookingDetails.getVersionName(),
                                bookingDetails.getAppVersionCode(),
                                2,
                                AppConstants.appCode
                        );
                        applyCoupon(bookingRequest);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(PaymentSelectionOTPCardBookingActivity.this);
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
        });
    }

    /**
     * Asks the server to resend the card OTP. On success it shows the server's status message as a
     * long toast.
     */
    private void resendCardOtp(CardPaymentRequest request) {
        showProgress("Loading....");
        Call<OtpSmsResponse> call = apiService.GetCardCustomerResendOTP(request);
        call.enqueue(new Callback<OtpSmsResponse>() {
            @Override
            public void onFailure(Call<OtpSmsResponse> call, Throwable t) {
                Intent intent = new Intent(PaymentSelectionOTPCardBookingActivity.this, InternetErrorActivity.class);
                startActivity(intent);
            }

            @Override
            public void onResponse(Call<OtpSmsResponse> call, Response<OtpSmsResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    dismissProgress();
                    if (response.body().getStatus() == 1) {
                        // Reads only the first data entry. The list must be non-empty when the
                        // status is 1.
                        resendOtpMessage = response.body().getData().get(0).getStatusMessage();
                        // Prefixing an empty string turns a null message into the text "null"
                        // instead of throwing.
                        Toast.makeText(PaymentSelectionOTPCardBookingActivity.this, "" + resendOtpMessage, Toast.LENGTH_LONG).show();
                    } else {
                        // An empty server message shows no dialog at all. getMessage() must be
                        // non-null for this check.
                        if (!response.body().getMessage().equals("")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(PaymentSelectionOTPCardBookingActivity.this);
                            builder.setMessage(response.body().getMessage())
                                    .setCancelable(false)
                                    .setPositiveButton("OK", new android.content.DialogInterface.OnClickListener() {
                                        public void onClick(android.content.DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                            android.app.AlertDialog alert = builder.create();
                            alert.show();
                        }
                    }
                }
            }
        });
    }

}
