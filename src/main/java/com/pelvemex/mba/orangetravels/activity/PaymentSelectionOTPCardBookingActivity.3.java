package com.pelvemex.mba.orangetravels.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.passenger.CouponAdapter;
import config.AppConstants;
import network.RetrofitClient;
import app.request.BookingRequest;
import app.booking.session.AppPreferences;
import app.booking.session.BookingPrefs;
import app.booking.session.ReturnBookingData;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.api.ApiInterface;
import com.pelvemex.mba.orangetravels.response.CouponListResponse;
import com.pelvemex.mba.orangetravels.response.DiscountCouponResponse;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Payment screen that applies or removes coupons and shows fare, tax, discount and wallet totals
 * for the onward and return journeys.
 */
public class PaymentSelectionOTPCardBookingActivity extends AppCompatActivity {

    private int[] journeyTypes;
    private String boardingPoint;
    private Button payButton;
    private double[] totalBaseFares;
    private String droppingPoint;
    private double[] staxWithoutRoundUps;
    private double[] totalStaxes;
    private double[] totalPayableAmounts;
    private TextView amountText;
    private double[] totalDiscounts;
    private TextView totalText;
    private double[] staxRoundUpAmounts;
    TextView titleText;
    private TextView totalDiscountText;
    private String[] baseFareLists;
    TextView subtitleText;
    private TextView totalLabel;
    private String[] serviceTaxLists;
    private String[] roundUpLists;
    private String[] seatStringParams;
    private int[] discountStatuses;
    public double onwardBaseFare;
    private String cardHolder;
    public double onwardStax;
    public double onwardStaxRoundUp;
    int passengerCount;
    public String onwardBaseFareList;
    String bookingReference;
    private EditText couponField;
    public String onwardServiceTaxList;
    String couponAmount;
    private Button applyButton;
    public String onwardRoundUpList;
    String gstNumber;
    public double returnBaseFare;
    String destinationCity;
    public double returnStaxWithoutRoundUp;
    private double additionalCharge;
    Double discountValue;
    private Dialog dialog;
    public double onwardStaxWithoutRoundUp;
    int seatLimit;
    private int counter;
    public double returnStax;
    public double returnStaxRoundUp;
    public String returnBaseFareList;
    public String returnServiceTaxList;
    TextView nonPromotionalBalanceText;
    public String returnRoundUpList;
    TextView promotionalBalanceText;
    public double totalDiscount;
    LinearLayout walletBalanceContainer;
    private AppPreferences bookingDetails;
    String couponMessage;
    private String fareAmount2;
    TextView walletBalanceTitle;
    private BookingPrefs bookingCache;
    private String paymentMode;
    private ReturnBookingData contactData;
    private String contactEmail;
    String idProofNumber;
    double adjustedAmount;
    private String onwardBoardingCity;
    String pnrNumber;
    private int boardingPointId;
    RelativeLayout serviceTaxLayout;
    String[] promotionalBalances;
    private String[] selectedSeats;
    private int droppingPointId;
    RelativeLayout discountLayout;
    String[] nonPromotionalBalances;
    private String journeyDate;
    RelativeLayout totalLayout;
    String[] promotionalDeductions;
    private String couponCategory;
    int selectedPosition;
    private String serviceId;
    TextView payableText;
    String[] nonPromotionalDeductions;
    private String sourceId;
    String[] netAmounts;
    private String destinationId;
    TextView serviceTaxText;
    String[] displayServiceTaxes;
    String[] displayBaseFares;
    private String routeId;
    RecyclerView couponRecyclerView;
    RelativeLayout nonPromotionalDeductionLayout;
    private String[] seatFares;
    List<CouponListResponse.Coupon> couponList;
    RelativeLayout promotionalDeductionLayout;
    private String returnJourneyDate;
    CouponAdapter couponAdapter;
    TextView nonPromotionalDeductionText;
    private double onwardPayableAmount;
    TextView removeCouponText;
    TextView promotionalDeductionText;
    private double returnPayableAmount;
    String onwardCoachId;
    LinearLayout offerListContainer;
    private double totalPayableAmount;
    String returnCoachId;
    private double totalStax;
    String routeCode;
    int tripType;
    TextView walletNameText;
    private double totalBaseFare;
    String onwardSeatString;
    TextView walletAmountText;
    private double discountAmount;
    double baseFare;
    String returnSeatString;
    RelativeLayout walletLayout;
    double grossAmount;
    String onwardLandmark;
    RelativeLayout walletInfoLayout;
    private int appliedCouponId;
    String passengerAddress;
    TextView offerCouponCodeText;
    private int couponId;
    private int busType;
    private String cardTypeCode = "";
    private String appliedCouponCode = "";
    String couponCode = "";
    private int adultCount = 0;
    private int childCount = 0;
    private double onwardDiscount = 0.0;
    private double returnDiscount = 0.0;
    private int payButtonState = 0;
    private int couponDialogFlag = 0;
    String TAG = "PaymentSelection Activity";
    boolean isFirstCouponLoad = true;
    String selectedCouponCode = "";
    /**
     * One client instance per activity; every coupon request goes through it.
     */
    private final ApiInterface apiService = RetrofitClient.getClient().create(ApiInterface.class);

    /**
     * Sends the request to the discount endpoint and redraws the fare breakdown from the
     * per-journey items that come back. The callback runs on the main thread, so views are touched
     * directly.
     */
    private void applyCoupon(BookingRequest request) {

        showProgressDialog("Applying Coupon....");
        apiService.ApplyDiscountCoupon(request).enqueue(new Callback<DiscountCouponResponse>() {
            @Override
            public void onFailure(Call<DiscountCouponResponse> call, Throwable t) {
                // A transport failure moves to the error screen instead of updating the totals.
                Intent goIn = new Intent(PaymentSelectionOTPCardBookingActivity.this, InternetErrorActivity.class);
                startActivity(goIn);
            }

            @Override
            public void onResponse(Call<DiscountCouponResponse> call, Response<DiscountCouponResponse> response) {
                // Nothing below runs for an unsuccessful HTTP status or an empty body.
                if (response.isSuccessful() && response.body() != null) {
                    hideProgressDialog();
                    if (response.body().getStatus() == 1) {

                        // The arrays are rebuilt only when the response carries at least one item.
                        // With an empty list they keep the previous response's values, and every
                        // [0] read below relies on that.
                        if (response.body().getData().getCoupons() != null && response.body().getData().getCoupons().size() > 0) {
                            List<DiscountCouponResponse.DiscountCouponItem> couponArrayList = response.body().getData().getCoupons();
                            // All per-item arrays share one length, so one index addresses the
                            // same journey in each of them.
                            journeyTypes = new int[couponArrayList.size()];
                            totalBaseFares = new double[couponArrayList.size()];
                            staxWithoutRoundUps = new double[couponArrayList.size()];
                            totalStaxes = new double[couponArrayList.size()];
                            totalPayableAmounts = new double[couponArrayList.size()];
                            totalDiscounts = new double[couponArrayList.size()];
                            staxRoundUpAmounts = new double[couponArrayList.size()];
                            baseFareLists = new String[couponArrayList.size()];
                            serviceTaxLists = new String[couponArrayList.size()];
                            roundUpLists = new String[couponArrayList.size()];
                            seatStringParams = new String[couponArrayList.size()];
                            discountStatuses = new int[couponArrayList.size()];
                            promotionalBalances = new String[couponArrayList.size()];
                            nonPromotionalBalances = new String[couponArrayList.size()];
                            promotionalDeductions = new String[couponArrayList.size()];
                            nonPromotionalDeductions = new String[couponArrayList.size()];
                            netAmounts = new String[couponArrayList.size()];
                            displayBaseFares = new String[couponArrayList.size()];
                            displayServiceTaxes = new String[couponArrayList.size()];
                            // The message, code and id shown or reused later are taken from the
                            // first item only, even when a return journey adds a second item.
                            couponMessage = couponArrayList.get(0).getCouponMsg();
                            couponCode = couponArrayList.get(0).getCouponCode();
                            couponId = couponArrayList.get(0).getCouponId();

                            for (int i = 0; i < couponArrayList.size(); i++) {
                                journeyTypes[i] = couponArrayList.get(i).getJourneyType();
                                totalBaseFares[i] = couponArrayList.get(i).getTotalBaseFare();
                                staxWithoutRoundUps[i] = couponArrayList.get(i).getTotalStaxWithOutRoundUp();
                                totalStaxes[i] = couponArrayList.get(i).getTotalStax();
                                totalPayableAmounts[i] = couponArrayList.get(i).getTotalpayableamount();
                                totalDiscounts[i] = couponArrayList.get(i).getTotalDiscount();
                                staxRoundUpAmounts[i] = couponArrayList.get(i).getSTaxRoundUpAmount();
                                baseFareLists[i] = couponArrayList.get(i).getBaseFareList();
                                serviceTaxLists[i] = couponArrayList.get(i).getServiceTaxList();
                                roundUpLists[i] = couponArrayList.get(i).getRoundUpList();
                                seatStringParams[i] = couponArrayList.get(i).getSeatStringPara();
                                discountStatuses[i] = couponArrayList.get(i).getDiscountStatus();
                                // Wallet and display values are kept as text via String.valueOf
                                // and parsed back to double below, so each must stay numeric text.
                                promotionalBalances[i] = String.valueOf(couponArrayList.get(i).getPromotionalBalance());
                                nonPromotionalBalances[i] = String.valueOf(couponArrayList.get(i).getNonPromotionalBalance());
                                promotionalDeductions[i] = String.valueOf(couponArrayList.get(i).getPromotionalDeduction());
                                nonPromotionalDeductions[i] = String.valueOf(couponArrayList.get(i).getNonPromotionalDeduction());
                                netAmounts[i] = String.valueOf(couponArrayList.get(i).getNetAmount());
                                displayBaseFares[i] = String.valueOf(couponArrayList.get(i).getTotalDisplayBaseFare());
                                displayServiceTaxes[i] = String.valueOf(couponArrayList.get(i).getTotalDisplayServiceTax());
                            }
                        }

                        // The remove link and the adapter are wired only once. The flag is cleared
                        // only when a coupon list exists, so while the list is empty this branch
                        // runs again on each response and keeps the section hidden.
                        if (isFirstCouponLoad) {

                            if (couponList != null && couponList.size() > 0) {
                                // Removing the applied coupon re-applies with an empty code and rebuilds the list.
                                removeCouponText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        removeCouponText.setVisibility(View.GONE);
                                        selectedCouponCode = "";
                                        appliedCouponCode = "";
                                        // onwardBoardingCity, fareAmount2 and couponAmount must
                                        // hold numeric text; Double.valueOf and parseDouble throw
                                        // inside this click handler otherwise. The empty coupon
                                        // code asks the server for totals with no coupon.
                                        BookingRequest request = new BookingRequest(bookingDetails.getUserId(), "4",
                                                "",
                                                droppingPoint, pnrNumber, boardingPointId, droppingPointId, routeCode, counter,
                                                boardingPoint, adultCount, baseFare, onwardCoachId, returnCoachId,
                                                bookingDetails.getWalletId(), bookingDetails.getWalletBalance(), bookingDetails.getWalletName(), childCount, grossAmount, "", "", onwardLandmark, passengerAddress, Double.valueOf(onwardBoardingCity), Double.valueOf(fareAmount2), contactEmail, paymentMode,
                                                idProofNumber, passengerCount, bookingReference, Double.parseDouble(couponAmount), gstNumber, destinationCity, "", discountValue, seatLimit, bookingDetails.getUserId(), bookingDetails.getUserToken(), String.valueOf(bookingDetails.getAppVersionCode()), "orangetravels", bookingDetails.getAppVersionName(), bookingDetails.getDeviceId(),
                                                2, AppConstants.appSource);
                                        // The adapter is rebuilt after removal because the old one
                                        // still carries the listener from the first load. Its
                                        // listener repeats the apply flow with a fresh request.
                                        applyCoupon(request);
                                        couponAdapter = new CouponAdapter(PaymentSelectionOTPCardBookingActivity.this, couponList, new CouponAdapter.OnCouponSelectedListener() {
                                            @Override
                                            public void onCouponSelected(CouponListResponse.Coupon coupon, int position, RadioButton radio) {
                                                radio.setChecked(true);

                                                try {
                                                    // When getCouponCode returns null, the equals call
                                                    // throws, and the catch falls back to an empty
                                                    // applied code.
                                                    if (!coupon.getCouponCode().equals("") && (coupon.getCouponCode() != null || coupon.getCouponCode().length() > 0)) {
                                                        appliedCouponCode = coupon.getCouponCode();
                                                    } else {
                                                        appliedCouponCode = "";
                                                    }
                                                } catch (Exception e) {
                                                    appliedCouponCode = "";
                                                }

                                                // The raw code is stored here without the empty
                                                // fallback above, so it can be null.
                                                selectedCouponCode = coupon.getCouponCode();
                                                // The flag makes the response to this request open
                                                // the coupon message dialog.
                                                couponDialogFlag = 1;
                                                BookingRequest request1 = new BookingRequest(bookingDetails.getUserId(), "4",
                                                        coupon.getCouponCode(),
                                                        droppingPoint, pnrNumber, boardingPointId, droppingPointId, routeCode, counter, boardingPoint, adultCount, baseFare, onwardCoachId, returnCoachId, bookingDetails.getWalletId(),
                                                        bookingDetails.getWalletBalance(), bookingDetails.getWalletName(), childCount, grossAmount, "", "", onwardLandmark, passengerAddress, Double.valueOf(onwardBoardingCity), Double.valueOf(fareAmount2), contactEmail, paymentMode, idProofNumber,
                                                        passengerCount, bookingReference, Double.parseDouble(couponAmount), gstNumber, destinationCity, "", discountValue, seatLimit, bookingDetails.getUserId(), bookingDetails.getUserToken(), String.valueOf(bookingDetails.getAppVersionCode()), "orangetravels",
                                                        bookingDetails.getAppVersionName(), bookingDetails.getDeviceId(), 2, AppConstants.appSource);

                                                applyCoupon(request1);
                                                removeCouponText.setVisibility(View.VISIBLE);
                                                // The typed code is cleared so the field and the
                                                // list selection never hold different codes at once.
                                                couponField.setText("");
                                            }
                                        });
                                        couponRecyclerView.setAdapter(couponAdapter);

                                    }
                                });

                                couponAdapter = new CouponAdapter(PaymentSelectionOTPCardBookingActivity.this, couponList, new CouponAdapter.OnCouponSelectedListener() {
                                    @Override
                                    public void onCouponSelected(CouponListResponse.Coupon coupon, int position, RadioButton radio) {
                                        radio.setChecked(true);
                                        // The selected code is cleared before the try so a failing
                                        // lookup cannot leave the previous coupon's code behind.
                                        selectedCouponCode = "";
                                        try {
                                            if (!coupon.getCouponCode().equals("") && (coupon.getCouponCode() != null || coupon.getCouponCode().length() > 0)) {
                                                appliedCouponCode = coupon.getCouponCode();
                                            } else {
                                                appliedCouponCode = "";
                                            }
                                        } catch (Exception e) {
                                            appliedCouponCode = "";
                                        }

                                        // The flag is set so the reply to this selection opens the
                                        // message dialog.
                                        couponDialogFlag = 1;
                                        selectedCouponCode = coupon.getCouponCode();
                                        BookingRequest request = new BookingRequest(bookingDetails.getUserId(), "4",
                                                coupon.getCouponCode(),
                                                droppingPoint, pnrNumber, boardingPointId, droppingPointId, routeCode, counter,
                                                boardingPoint, adultCount, baseFare, onwardCoachId, returnCoachId, bookingDetails.getWalletId(), bookingDetails.getWalletBalance(),
                                                bookingDetails.getWalletName(), childCount, grossAmount, "", "", onwardLandmark, passengerAddress,
                                                Double.valueOf(onwardBoardingCity),
                                                Double.valueOf(fareAmount2), contactEmail, paymentMode, idProofNumber,
                                                passengerCount, bookingReference, Double.parseDouble(couponAmount), gstNumber, destinationCity,
                                                "", discountValue, seatLimit, bookingDetails.getUserId(), bookingDetails.getUserToken(), String.valueOf(bookingDetails.getAppVersionCode()),
                                                "orangetravels", bookingDetails.getAppVersionName(), bookingDetails.getDeviceId(), 2, AppConstants.appSource);

                                        applyCoupon(request);
                                        removeCouponText.setVisibility(View.VISIBLE);
                                        couponField.setText("");
                                    }
                                });
                                // Attached only on first load; later responses reuse this adapter
                                // until a removal replaces it.
                                couponRecyclerView.setAdapter(couponAdapter);
                                isFirstCouponLoad = false;
                            } else {
                                // Without any coupons the whole offer section is hidden and the
                                // list is detached.
                                couponRecyclerView.setAdapter(null);
                                couponRecyclerView.setVisibility(View.GONE);
                                offerCouponCodeText.setVisibility(View.GONE);
                                offerListContainer.setVisibility(View.GONE);
                            }
                        }

                        // The per-journey payable, discount and tax are zeroed before the loop, so
                        // a journey missing from this response adds nothing to the sums. The
                        // onward and return base fares are not zeroed here and keep their earlier
                        // values.
                        totalPayableAmount = 0;
                        adjustedAmount = 0;
                        onwardDiscount = 0;
                        returnDiscount = 0;
                        onwardPayableAmount = 0;
                        returnPayableAmount = 0;
                        onwardStax = 0;
                        returnStax = 0;
                        totalBaseFare = 0;

                        nonPromotionalBalanceText.setText(nonPromotionalBalances[0]);
                        promotionalBalanceText.setText(promotionalBalances[0]);
                        // The flag is inverted: it is stored as "1" when the first item's
                        // IsApplyDiscount is "0", and as "0" in every other case. The adapter is
                        // refreshed so the rows can redraw against the new flag.
                        bookingDetails.setDiscountApplied("0");
                        if (response.body().getData().getCoupons().get(0).getIsApplyDiscount().equals("0")) {
                            bookingDetails.setDiscountApplied("1");
                            if (couponAdapter != null) {
                                couponAdapter.notifyDataSetChanged();
                            }
                        }

                        // The wallet section is shown only when at least one of the two wallet
                        // deductions is above zero.
                        if (Double.parseDouble(promotionalDeductions[0]) > 0.0 || Double.parseDouble(nonPromotionalDeductions[0]) > 0.0) {
                            walletBalanceContainer.setVisibility(View.VISIBLE);
                            walletBalanceTitle.setVisibility(View.VISIBLE);
                        } else {
                            walletBalanceContainer.setVisibility(View.GONE);
                            walletBalanceTitle.setVisibility(View.GONE);
                        }

                        if (Double.parseDouble(promotionalDeductions[0]) > 0.0) {
                            promotionalDeductionText.setText(promotionalDeductions[0]);
                            promotionalDeductionLayout.setVisibility(View.VISIBLE);
                        } else {
                            promotionalDeductionLayout.setVisibility(View.GONE);
                        }

                        if (Double.parseDouble(nonPromotionalDeductions[0]) > 0.0) {
                            nonPromotionalDeductionText.setText(nonPromotionalDeductions[0]);
                            nonPromotionalDeductionLayout.setVisibility(View.VISIBLE);
                        } else {
                            nonPromotionalDeductionLayout.setVisibility(View.GONE);
                        }

                        // Journey type 1 carries the onward values, 2 the return values.
                        for (int i = 0; i < journeyTypes.length; i++) {
                            // On every successful response this replaces the code that a list
                            // click just stored with the first item's code, and it sets the
                            // category to "General". The value from the click listener therefore
                            // lasts only until the reply arrives.
                            appliedCouponCode = couponCode;
                            appliedCouponId = couponId;
                            couponCategory = "General";
                            if (journeyTypes[i] == 1) {
                                onwardBaseFare = totalBaseFares[i];
                                onwardStax = totalStaxes[i];
                                onwardStaxWithoutRoundUp = staxWithoutRoundUps[i];
                                onwardPayableAmount = totalPayableAmounts[i];
                                onwardDiscount = totalDiscounts[i];
                                onwardStaxRoundUp = staxRoundUpAmounts[i];
                                onwardBaseFareList = baseFareLists[i];
                                onwardServiceTaxList = serviceTaxLists[i];
                                onwardRoundUpList = roundUpLists[i];
                                onwardSeatString = seatStringParams[i];
                            } else if (journeyTypes[i] == 2) {
                                returnBaseFare = totalBaseFares[i];
                                returnStaxWithoutRoundUp = staxWithoutRoundUps[i];
                                returnStax = totalStaxes[i];
                                returnPayableAmount = totalPayableAmounts[i];
                                returnDiscount = totalDiscounts[i];
                                returnStaxRoundUp = staxRoundUpAmounts[i];
                                returnBaseFareList = baseFareLists[i];
                                returnServiceTaxList = serviceTaxLists[i];
                                returnRoundUpList = roundUpLists[i];
                                returnSeatString = seatStringParams[i];
                            }
                        }

                        // Only the discount and tax totals go through roundAmount; payable and
                        // base fare are summed as they are. For example, onward payable 500 plus
                        // return payable 450 gives 950.
                        totalPayableAmount = onwardPayableAmount + returnPayableAmount;
                        totalDiscount = onwardDiscount + returnDiscount;
                        totalDiscount = AppConstants.roundAmount(totalDiscount);
                        totalStax = onwardStax + returnStax;
                        totalStax = AppConstants.roundAmount(totalStax);
                        totalBaseFare = onwardBaseFare + returnBaseFare;
                        discountAmount = totalDiscount;

                        // Display modes "1" and "2" show base fare plus discount, and any other
                        // mode also adds tax. For example, base 900, discount 50 and tax 45 show
                        // 950 in modes 1 and 2 and 995 otherwise. The row is hidden whenever the
                        // base fare is 0.
                        if (bookingDetails.getFareDisplayMode().equals("1")) {
                            if (totalBaseFare > 0) {
                                totalLabel.setText("Total Amount : ");
                                totalText.setText(String.valueOf(totalBaseFare + totalDiscount));
                                totalLayout.setVisibility(View.VISIBLE);
                            } else {
                                totalLayout.setVisibility(View.GONE);
                            }
                        } else if (bookingDetails.getFareDisplayMode().equals("2")) {
                            if (totalBaseFare > 0) {
                                totalLabel.setText("Total Amount : ");
                                totalText.setText(String.valueOf(totalBaseFare + totalDiscount));
                                totalLayout.setVisibility(View.VISIBLE);
                            } else {
                                totalLayout.setVisibility(View.GONE);
                            }
                        } else {
                            if (totalBaseFare > 0) {
                                totalLabel.setText("Total Amount : ");
                                totalText.setText(String.valueOf(totalBaseFare + totalDiscount + totalStax));
                                totalLayout.setVisibility(View.VISIBLE);
                            } else {
                                totalLayout.setVisibility(View.GONE);
                            }
                        }

                        // The shown amount comes from the first item's net amount, not from
                        // totalPayableAmount. In charge mode "1" the additional charge is added,
                        // so a net of 950 with a charge of 20 shows 970.
                        if (bookingDetails.getChargeMode().equals("1")) {
                            double netAmount = Double.parseDouble(netAmounts[0]);
                            amountText.setText(String.valueOf(netAmount + additionalCharge));
                            payableText.setText(String.valueOf(netAmount + additionalCharge));
                        } else {
                            double payableAmount = Double.parseDouble(netAmounts[0]);
                            amountText.setText(String.valueOf(payableAmount));
                            payableText.setText(String.valueOf(payableAmount));
                        }

                        if (totalDiscount > 0) {
                            totalDiscountText.setText(String.valueOf(totalDiscount));
                            discountLayout.setVisibility(View.VISIBLE);
                        } else {
                            discountLayout.setVisibility(View.GONE);
                        }

                        // The button is enabled only for a positive payable amount. A zero or
                        // negative amount sets the state field but leaves the button's enabled
                        // state as it was.
                        if (totalPayableAmount <= 0) {
                            payButtonState = 0;
                        } else {
                            payButton.setEnabled(true);
                        }

                        // The tax row appears only in modes "1" and "2"; in the other mode the tax
                        // is already part of the total shown above.
                        if (totalStax > 0 && bookingDetails.getFareDisplayMode().equals("1")) {
                            serviceTaxText.setText(displayServiceTaxes[0]);
                            serviceTaxLayout.setVisibility(View.VISIBLE);
                        } else if (totalStax > 0 && bookingDetails.getFareDisplayMode().equals("2")) {
                            serviceTaxText.setText(displayServiceTaxes[0]);
                            serviceTaxLayout.setVisibility(View.VISIBLE);
                        } else {
                            serviceTaxLayout.setVisibility(View.GONE);
                        }

                        if (bookingDetails.isWalletEnabled()) {
                            walletNameText.setText(bookingDetails.getWalletName());
                            walletAmountText.setText(bookingDetails.getWalletBalance());
                            walletLayout.setVisibility(View.VISIBLE);
                            walletInfoLayout.setVisibility(View.VISIBLE);
                        } else {
                            walletLayout.setVisibility(View.GONE);
                            walletInfoLayout.setVisibility(View.GONE);
                        }

                        // The dialog opens only when the request came from a list selection, since
                        // only the selection listeners set the flag to 1. The remove-coupon
                        // request leaves it at 0 and shows no message.
                        if (couponDialogFlag == 1) {
                            try {
                                dialog = new Dialog(PaymentSelectionOTPCardBookingActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                                dialog.setContentView(R.layout.exitdialog);
                                // The dialog cannot be cancelled, so the OK button is the only way
                                // out and the only place the flag is reset to 0.
                                dialog.setCancelable(false);

                                TextView text = dialog.findViewById(R.id.txtTitle);
                                text.setText(couponMessage);

                                Button positive = dialog.findViewById(R.id.btnPositive);
                                positive.setText("OK");
                                positive.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.cancel();
                                        couponDialogFlag = 0;
                                        // An invalid-code message also clears the typed code, so
                                        // it is not sent again.
                                        if (couponMessage.contains("Invalid Coupon Code")) {
                                            couponField.setText("");
                                        }
                                    }
                                });

                                final Button negative = dialog.findViewById(R.id.btnNegative);
                                negative.setVisibility(View.GONE);

                                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                                dialog.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    } else {
                        // Any status other than 1 shows the server's message and leaves all totals
                        // and views as they were.
                        AlertDialog.Builder builder = new AlertDialog.Builder(PaymentSelectionOTPCardBookingActivity.this);
                        builder.setMessage(response.body().getMessage()).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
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

}
