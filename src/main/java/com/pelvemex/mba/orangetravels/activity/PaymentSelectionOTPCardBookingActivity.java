package com.pelvemex.mba.orangetravels.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvemex.mba.orangetravels.api.ApiInterface;
import com.pelvemex.mba.orangetravels.expansionpanel.ExpansionHeader;
import com.pelvemex.mba.orangetravels.expansionpanel.ExpansionLayout;
import com.pelvemex.mba.orangetravels.response.CouponListResponse;
import com.google.gson.Gson;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import app.passenger.CouponAdapter;
import config.AppConstants;
import model.Passenger;
import network.RetrofitClient;
import app.request.OrderRequest2;
import app.booking.session.AppPreferences;
import app.booking.session.BookingPrefs;
import app.booking.session.ReturnBookingData;
import util.NetworkChecker;

/**
 * Payment screen for a bus booking. buildAndSubmitBooking turns the values gathered here and in
 * the booking preferences into one OrderRequest2, with one seat detail per leg.
 */
public class PaymentSelectionOTPCardBookingActivity extends AppCompatActivity {

    private Button payButton;
    private int[] onwardSeatIds;
    LinearLayout.LayoutParams walletLayoutParams;
    private String boardingPoint;
    Button applyCouponButton;
    TextView returnRouteText;
    private Button cancelButton;
    private double[] seatFareArray;
    private String droppingPoint;
    Button applyOldPnrButton;
    String mobileNumber;
    private Button bookCardButton;
    private double[] seatServiceTaxArray;
    private String cardExpiryText;
    EditText cashCouponCodeEditText;
    private Button resendOtpButton;
    private double[] seatDiscountArray;
    RelativeLayout discountRowLayout;
    TextView onwardFromText;
    EditText cashCouponEmailEditText;
    View dividerView;
    private double[] seatOriginalFareArray;
    TextView fareDetailsText;
    TextView onwardToText;
    EditText oldPnrEditText;
    String fromCity;
    private TextView totalFareText;
    private double[] seatTaxArray;
    ExpansionLayout fareExpansionLayout;
    TextView onwardDateText;
    CheckBox promotionalBalanceCheck;
    String toCity;
    private TextView discountText;
    private double[] seatNetFareArray;
    TextView onwardTimeText;
    CheckBox nonPromotionalBalanceCheck;
    String returnFromCity;
    private TextView serviceTaxText;
    private String[] seatNameArray;
    SwitchCompat wakeUpCallSwitch;
    TextView onwardBusTypeText;
    LinearLayout promotionalBalanceLayout;
    String returnToCity;
    private TextView grandTotalText;
    private String[] seatGenderArray;
    TextView onwardBoardingText;
    LinearLayout nonPromotionalBalanceLayout;
    String walletType;
    private TextView payableAmountText;
    private String[] seatCodeArray;
    TextView onwardDroppingText;
    EditText cardNumberEditText;
    String cardHolderName;
    private Bundle extras;
    private String[] passengerNameArray;
    private TextView promotionalAmountText;
    TextView returnFromText;
    EditText cardCvvEditText;
    int onwardFromCityId;
    private Date journeyDate;
    private int[] passengerAgeArray;
    private TextView nonPromotionalAmountText;
    TextView returnToText;
    Button verifyOtpButton;
    int onwardToCityId;
    private SimpleDateFormat dateFormat;
    public double onwardBaseFare;
    private TextView walletBalanceText;
    TextView returnDateText;
    Button cancelOtpButton;
    int returnFromCityId;
    private String journeyDateString;
    public double onwardServiceTax;
    TextView returnTimeText;
    LinearLayout gstDetailsContainer;
    int returnToCityId;
    private String returnJourneyDateString;
    public double onwardSTaxRoundUp;
    TextView returnBusTypeText;
    CheckBox gstDetailsCheck;
    int couponPosition;
    private String paymentMode;
    public String onwardBaseFareList;
    private NetworkChecker networkChecker;
    TextView returnBoardingText;
    EditText gstNumberEditText;
    String selectedPromoCode;
    private EditText otpEditText;
    public String onwardServiceTaxList;
    TextView returnDroppingText;
    EditText gstCompanyEditText;
    String promotionalBalance;
    private Button applyOtpButton;
    public String onwardRoundUpList;
    RecyclerView onwardPassengerRecycler;
    AutoCompleteTextView stateAutoComplete;
    String nonPromotionalBalance;
    private TextView otpMessageText;
    public double returnBaseFare;
    RecyclerView returnPassengerRecycler;
    List<String> stateNames;
    String walletAmount;
    private Button showFareButton;
    public double returnOtherCharges;
    private double discountAmount;
    LinearLayout onwardDetailsLayout;
    List<String> stateCodes;
    Double walletBalance;
    private Dialog otpDialog;
    public double onwardOtherCharges;
    LinearLayout returnDetailsLayout;
    private ArrayAdapter<String> stateAdapter;
    int redeemPosition;
    private int otpLength;
    public double returnServiceTax;
    LinearLayout onwardPassengerLayout;
    public double returnSTaxRoundUp;
    private String paymentGateway;
    LinearLayout returnPassengerLayout;
    TextView couponMessageText;
    public String returnBaseFareList;
    List<Passenger> onwardPassengers;
    Button applyCouponCodeButton;
    private String otpTransactionId;
    public String returnServiceTaxList;
    List<Passenger> returnPassengers;
    TextView couponTitleText;
    TextView timerText;
    public String returnRoundUpList;
    private Button proceedButton;
    View returnDividerView;
    TextView couponAmountText;
    public double totalAmount;
    private String paymentUrl;
    public ImageView onwardExpandIcon;
    LinearLayout couponListLayout;
    private AppPreferences objAppPreferences;
    String cardNumber;
    private String returnServiceTaxPer;
    private int paymentRetryCount;
    public ImageView returnExpandIcon;
    TextView couponErrorText;
    private BookingPrefs bookingDetails;
    String cardExpiry;
    private String returnServiceTaxRoundUp;
    private String paymentStatus;
    public LinearLayout fareExpandableLayout;
    private ReturnBookingData objAppPreferences1;
    private String onwardServiceTaxRoundUp;
    private String paymentMessage;
    String appliedCouponCode;
    double grandTotal;
    private String onwardServiceTaxPer;
    private String orderId;
    String appliedCouponAmount;
    private String[] onwardDateParts;
    private int onwardSeatCount;
    private int bookingType;
    RelativeLayout applyCouponLayout;
    String[] couponCodes;
    private String[] returnDateParts;
    private int returnSeatCount;
    private String transactionId;
    RelativeLayout oldPnrLayout;
    String[] couponAmounts;
    private String onwardPnr;
    String journeyType;
    private String paymentReference;
    RelativeLayout cashCouponLayout;
    String[] couponDescriptions;
    private String returnPnr;
    int selectedPaymentIndex;
    private String responseCode;
    TextView applyCouponText;
    String[] couponIds;
    private String ticketNumber;
    TextView onwardRouteText;
    private int passengerCount;
    private String responseMessage;
    TextView oldPnrText;
    String[] couponTypes;
    private String returnTicketNumber;
    TextView onwardFareText;
    String onwardFare;
    private String bankReference;
    TextView cashCouponText;
    String[] couponValidities;
    private String boardingPointName;
    String returnFare;
    private String cardType;
    Spinner couponSpinner;
    String[] couponMinAmounts;
    private String customerName;
    private String droppingPointName;
    private String emailId;
    private String cardBank;
    RecyclerView couponRecycler;
    RelativeLayout promoCodeLayout;
    private String[] passengerNames;
    private String boardingTime;
    List<CouponListResponse.Coupon> couponList;
    RelativeLayout hiddenCouponLayout;
    private String droppingTime;
    private String cardErrorMessage;
    CouponAdapter couponAdapter;
    TextView promoCodeText;
    private double onwardPnrAmount;
    private String resendOtpMessage;
    TextView offerCouponCodeText;
    TextView hiddenCouponText;
    private double returnPnrAmount;
    String onwardTripCode;
    LinearLayout offerListContainer;
    private double totalPayable;
    String returnTripCode;
    private LinearLayout walletLayout;
    LinearLayout oldPnrContainer;
    ExpansionHeader fareExpansionHeader;
    private double seatFareTotal;
    int onwardTotalSeats;
    private LinearLayout cardLayout;
    Button redeemNonPromotional;
    LinearLayout cardDetailContainer;
    String rescheduleFlag;
    private double serviceTaxTotal;
    int returnTotalSeats;
    Button redeemPromotional;
    TextView walletTitleText;
    TextView discountNoteText;
    private double discountTotal;
    String onwardItsSeatString;
    Button applyCashCouponButton;
    TextView walletNameText;
    TextView totalLabelText;
    double onwardOriginalAmount;
    String returnItsSeatString;
    ArrayAdapter<String> genderAdapter;
    LinearLayout applyContainer;
    TextView walletAmountTextView;
    RelativeLayout backLayout;
    double returnOriginalAmount;
    String onwardDiscountSeatDetails;
    ArrayAdapter<String> redeemOptionAdapter;
    LinearLayout applyOldContainer;
    private Dialog progressDialog;
    RelativeLayout hideLayout;
    private int adultCount;
    String returnDiscountSeatDetails;
    LinearLayout.LayoutParams hiddenLayoutParams;
    EditText promoCodeEditText;
    TextView pleaseWaitText;
    LinearLayout onwardExpandableLayout;
    private int childCount;
    private String onwardSeatNames;
    LinearLayout.LayoutParams shownLayoutParams;
    EditText promoEmailEditText;
    LinearLayout otpContainer;
    LinearLayout returnExpandableLayout;
    private int infantCount;
    private String returnSeatNames;
    LinearLayout.LayoutParams fareLayoutParams;
    private String bookingId;
    FrameLayout fareFrameLayout;
    TextView onwardRouteLabel;
    /**
     * These start as empty strings rather than null, so they are sent as "" if nothing fills them
     * before the request is built.
     */
    private String operatorCode = "";
    private String orderReference = "";
    private String otpValue = "";
    private String otpReference = "";
    String cardName = "";
    private String boardingPointId = "";
    private String droppingPointId = "";
    /**
     * Both coupon indexes start at the first entry, and both discount amounts start at zero, so a
     * leg with no coupon sends 0.0.
     */
    private int onwardCouponIndex = 0;
    private int returnCouponIndex = 0;
    private double onwardDiscPerAmount = 0.0;
    private double returnDiscPerAmount = 0.0;
    int retryCount = 0;
    private String onwardAgeList = "";
    private String returnAgeList = "";
    private String onwardPassengerList = "";
    private String returnPassengerList = "";
    /**
     * The adapter position maps to these codes: 0 is "M" and 1 is "F".
     */
    String[] genderOptions = {"M", "F"};
    /**
     * The position in this list is what a redeem selection reports: 0 is the cash coupon and 1 is
     * the old PNR.
     */
    String[] redeemOptions = {"Cash Coupon", "Enter Old PNR"};
    private int redeemType = 0;
    /**
     * This is the activity itself, captured when the field initialises, so it lives only as long
     * as this screen.
     */
    private final Context context = PaymentSelectionOTPCardBookingActivity.this;
    /**
     * Sent unchanged on every leg, so the wake-up call is on ("1") unless the switch changes this
     * field first.
     */
    String isWakeUpCall = "1";

    // Lets through letters, digits and spaces only
    InputFilter alphaNumericFilter = new InputFilter() {
        // Checks each character of the inserted range on its own. One bad character rejects the
        // whole insertion, so pasting "ab-c" adds nothing, not "abc".
        @Override
        public CharSequence filter(CharSequence s, int start, int end, Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++) {
                // A new Pattern is compiled for every character. Because of the trailing *, an
                // empty match would also pass, but each test is exactly one character.
                if (!Pattern.compile("[ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890 ]*").matcher(String.valueOf(s.charAt(i))).matches()) {
                    // Returning "" replaces the whole inserted range with nothing, so the edit is
                    // dropped.
                    return "";
                }
            }
            // Returning null tells the EditText to keep the inserted text as typed.
            return null;
        }
    };

    // Lets through digits only
    InputFilter numericFilter = new InputFilter() {
        // Works the same way as the alphanumeric filter, but without the space. One non-digit in a
        // paste drops the whole paste.
        @Override
        public CharSequence filter(CharSequence s, int start, int end, Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++) {
                if (!Pattern.compile("[1234567890]").matcher(String.valueOf(s.charAt(i))).matches()) {
                    // Returning "" drops the entire inserted range, not just the offending
                    // character.
                    return "";
                }
            }
            // Returning null keeps the input unchanged, so an empty insertion (a deletion) always
            // passes.
            return null;
        }
    };

    private int onwardSelectedCount = 0;
    private int returnSelectedCount = 0;
    private String onwardSeatGenders = "";
    private String returnSeatGenders = "";
    String logTag = "PaymentSelection Activity";
    private String onwardSeatCodes = "";
    private String returnSeatCodes = "";
    private int walletUsed = 0;
    private String walletMode = "";
    private String cardBankName = "";
    private int paymentOption = 1;
    String selectedWalletValue = "";
    /**
     * One selection map per leg, keyed by int position. Positions that were never set read as
     * false.
     */
    private SparseBooleanArray onwardSeatSelection = new SparseBooleanArray();
    private SparseBooleanArray returnSeatSelection = new SparseBooleanArray();
    /**
     * "0" is what is sent for GST state when no state is picked. Both legs carry this same value.
     */
    String gstStateId = "0";
    /**
     * Starts true, so it reads as applied until something sets it false.
     */
    boolean couponApplied = true;
    String fareExpandableStatus = "";
    /**
     * Created once, when the field initialises. Every call from this screen shares this one
     * Retrofit service.
     */
    private final ApiInterface apiService = RetrofitClient.getClient().create(ApiInterface.class);
    Gson gson = new Gson();

    /**
     * Builds and submits the order. Every field read here must be filled beforehand.
     * onwardDateParts (and returnDateParts for a return trip) need at least three elements. The
     * name getters passed to replaceAll must not return null, or the build throws before anything
     * is sent.
     */
    private void buildAndSubmitBooking() {
        List<OrderRequest2.BusSeatDetail> busSeatDetailList = new ArrayList<>();

        // A return trip books one seat detail per leg
        if (objAppPreferences.getIsReturnTrip() == 2) {
            // A multi-city return leg has its own from/to pair from preferences. It is not a
            // mirror of the onward pair.
            if (objAppPreferences.isMultiCity()) {
                returnFromCityId = objAppPreferences.getFromCityIdMultiCity();
                returnToCityId = objAppPreferences.getToCityIdMultiCity();
                returnFromCity = objAppPreferences.getFromCityNameMultiCity();
                returnToCity = objAppPreferences.getToCityNameMultiCity();

                // Each branch reassigns the onward city fields from preferences, so whatever they
                // held before is overwritten here.
                onwardFromCityId = objAppPreferences.getFromCityId();
                onwardToCityId = objAppPreferences.getToCityId();
                fromCity = objAppPreferences.getFromCityName();
                toCity = objAppPreferences.getToCityName();
            } else {
                // On a plain return trip the return leg swaps the onward cities. For example,
                // onward 10→20 gives return 20→10.
                returnFromCityId = objAppPreferences.getToCityId();
                returnToCityId = objAppPreferences.getFromCityId();
                returnFromCity = objAppPreferences.getToCityName();
                returnToCity = objAppPreferences.getFromCityName();

                onwardFromCityId = objAppPreferences.getFromCityId();
                onwardToCityId = objAppPreferences.getToCityId();
                fromCity = objAppPreferences.getFromCityName();
                toCity = objAppPreferences.getToCityName();
            }

            // ===== Onward Leg =====
            OrderRequest2.BusSeatDetail onward = new OrderRequest2.BusSeatDetail();
            onward.setAgeList(this.onwardAgeList);
            onward.setArrangementID(bookingDetails.getArrangementId());
            // Only the ampersand in display names is rewritten to "&amp;". IDs, times and amounts
            // go out unchanged, and so does every other character.
            onward.setArrangementName(bookingDetails.getArrangementName().replaceAll("&", "&amp;"));
            onward.setBaseFare(this.onwardBaseFare);
            onward.setBaseFareList(this.onwardBaseFareList);
            onward.setBusType(bookingDetails.getBusType());
            onward.setBusTypeName(bookingDetails.getBusTypeName().replaceAll("&", "&amp;"));
            onward.setCityTime(bookingDetails.getCityTime());
            onward.setJourneyDuration(bookingDetails.getJourneyDuration());
            onward.setRouteScheduleCode(bookingDetails.getRouteScheduleCode());

            // GST details are read from the input fields at submit time and trimmed. Both legs get
            // the same number, company and state.
            onward.setGSTRegistrationNo(gstNumberEditText.getText().toString().trim());
            onward.setGSTCompanyName(gstCompanyEditText.getText().toString().trim());
            onward.setGSTStateID(this.gstStateId);
            onward.setIsWakeUpCall(this.isWakeUpCall);
            // The reschedule flag, charge and PNR all come from shared state, so the onward and
            // return legs always carry identical values.
            onward.setIsReschedule(this.rescheduleFlag);
            onward.setRescheduleCharge(objAppPreferences.getRescheduleCharge());
            onward.setPNRNo(objAppPreferences.getPnrNoReschedule());
            onward.setAgeList(this.onwardAgeList);
            onward.setPassengerlist(onwardPassengerList);

            onward.setIsIncludeTax(bookingDetails.getIsIncludeTax());
            onward.setDiscountSeatDetails(onwardDiscountSeatDetails);
            onward.setServiceTaxRoundUP(this.onwardServiceTaxRoundUp);
            onward.setServiceTaxPer(onwardServiceTaxPer);
            onward.setITSSeatString(onwardItsSeatString);
            onward.setRoundUpList(onwardRoundUpList);
            onward.setServiceTaxList(onwardServiceTaxList);
            onward.setBaseFareList(onwardBaseFareList);
            onward.setSTaxRoundUp(onwardSTaxRoundUp);
            onward.setOtherCharges(onwardOtherCharges);
            onward.setSurcharges(bookingDetails.getSurcharges());
            onward.setServiceTax(onwardServiceTax);
            onward.setBaseFare(onwardBaseFare);
            onward.setOriginalAmount(onwardOriginalAmount);
            onward.setDiscPerAmount(onwardDiscPerAmount);
            onward.setDropTime(bookingDetails.getDropTime());
            onward.setDropName(bookingDetails.getDropName().replaceAll("&", "&amp;"));
            onward.setDropID(bookingDetails.getDropId());
            onward.setRemarks("");
            onward.setTotalSemiSleeperAmt(bookingDetails.getTotalSemiSleeperAmt());
            onward.setTotalSleeperAmt(bookingDetails.getTotalSleeperAmt());
            onward.setTotalSeaterAmt(bookingDetails.getTotalSeaterAmt());
            onward.setTotalSemiSleepers(bookingDetails.getTotalSemiSleepers());
            onward.setTotalSleepers(bookingDetails.getTotalSleepers());
            onward.setTotalSeaters(bookingDetails.getTotalSeaters());
            onward.setTotalPax(bookingDetails.getTotalPax());
            // The PNR amount is kept per leg (onwardPnrAmount and returnPnrAmount), unlike the
            // reschedule fields above.
            onward.setPNRAmount(onwardPnrAmount);
            onward.setSeatFares(bookingDetails.getSeatFares());
            onward.setSeatGenders(onwardSeatGenders);
            onward.setSeatList(bookingDetails.getSeatList());
            onward.setSeatNames(onwardSeatNames);
            onward.setPickupName(bookingDetails.getPickupName().replaceAll("&", "&amp;"));
            onward.setPickUpID(bookingDetails.getPickupId());
            // The sub-route is the two city names joined by " To ", for example "A To B". It is
            // taken straight from preferences, not from the fromCity/toCity fields.
            onward.setSubRoute(objAppPreferences.getFromCityName() + " To " + objAppPreferences.getToCityName());
            onward.setMainRouteName(bookingDetails.getMainRouteName().replaceAll("&", "&amp;"));
            onward.setPickupTime(bookingDetails.getPickupTime());
            // The date parts are reversed and joined with "-". Parts {"x","y","z"} become "z-y-x".
            // Fewer than three parts throws ArrayIndexOutOfBoundsException.
            onward.setJourneyDate(onwardDateParts[2] + "-" + onwardDateParts[1] + "-" + onwardDateParts[0]);
            onward.setReferenceNumber(bookingDetails.getReferenceNumber());
            onward.setRouteTime(bookingDetails.getRouteTime());
            onward.setRouteTimeId(bookingDetails.getRouteTimeId());
            onward.setRouteId(bookingDetails.getRouteId());

            onward.setToCityId(onwardToCityId);
            onward.setFromCityId(onwardFromCityId);
            onward.setFromCityName(fromCity);
            onward.setToCityName(toCity);
            // Every leg, in both branches, is sent with this same fixed company ID.
            onward.setCompanyID(585);

            // The onward leg is always added first, so index 0 of the list is the onward leg.
            busSeatDetailList.add(onward);

            // ===== Return Leg =====
            OrderRequest2.BusSeatDetail returnLeg = new OrderRequest2.BusSeatDetail();
            returnLeg.setAgeList(this.returnAgeList);
            // Bus, fare and stop details for the return leg come from the ReturnBookingData store.
            // City names for its sub-route still come from the main preferences.
            returnLeg.setArrangementID(objAppPreferences1.getArrangementId());
            returnLeg.setArrangementName(objAppPreferences1.getArrangementName().replaceAll("&", "&amp;"));
            returnLeg.setBaseFare(this.returnBaseFare);
            returnLeg.setBaseFareList(this.returnBaseFareList);
            returnLeg.setBusType(objAppPreferences1.getBusType());
            returnLeg.setBusTypeName(objAppPreferences1.getBusTypeName().replaceAll("&", "&amp;"));
            returnLeg.setCityTime(objAppPreferences1.getCityTime());
            returnLeg.setJourneyDuration(objAppPreferences1.getJourneyDuration());
            returnLeg.setRouteScheduleCode(objAppPreferences1.getRouteScheduleCode());
            returnLeg.setGSTRegistrationNo(gstNumberEditText.getText().toString().trim());
            returnLeg.setGSTCompanyName(gstCompanyEditText.getText().toString().trim());
            returnLeg.setGSTStateID(this.gstStateId);
            returnLeg.setIsWakeUpCall(this.isWakeUpCall);
            returnLeg.setIsReschedule(this.rescheduleFlag);
            // The return leg reuses the onward reschedule charge and PNR from the main
            // preferences.
            returnLeg.setRescheduleCharge(objAppPreferences.getRescheduleCharge());
            returnLeg.setPNRNo(objAppPreferences.getPnrNoReschedule());

            returnLeg.setPassengerlist(returnPassengerList);

            returnLeg.setIsIncludeTax(objAppPreferences1.getIsIncludeTax());
            returnLeg.setDiscountSeatDetails(returnDiscountSeatDetails);
            returnLeg.setServiceTaxRoundUP(returnServiceTaxRoundUp);
            returnLeg.setServiceTaxPer(this.returnServiceTaxPer);
            returnLeg.setITSSeatString(returnItsSeatString);
            returnLeg.setRoundUpList(returnRoundUpList);
            returnLeg.setServiceTaxList(returnServiceTaxList);
            returnLeg.setBaseFareList(returnBaseFareList);
            returnLeg.setSTaxRoundUp(returnSTaxRoundUp);
            returnLeg.setOtherCharges(returnOtherCharges);
            returnLeg.setSurcharges(objAppPreferences1.getSurcharges());
            returnLeg.setServiceTax(returnServiceTax);
            returnLeg.setBaseFare(returnBaseFare);
            returnLeg.setOriginalAmount(returnOriginalAmount);
            returnLeg.setDiscPerAmount(returnDiscPerAmount);
            returnLeg.setDropTime(objAppPreferences1.getDropTime());
            returnLeg.setDropName(objAppPreferences1.getDropName().replaceAll("&", "&amp;"));
            returnLeg.setDropID(objAppPreferences1.getDropId());
            returnLeg.setRemarks("");
            returnLeg.setTotalSemiSleeperAmt(objAppPreferences1.getTotalSemiSleeperAmt());
            returnLeg.setTotalSleeperAmt(objAppPreferences1.getTotalSleeperAmt());
            returnLeg.setTotalSeaterAmt(objAppPreferences1.getTotalSeaterAmt());
            returnLeg.setTotalSemiSleepers(objAppPreferences1.getTotalSemiSleepers());
            returnLeg.setTotalSleepers(objAppPreferences1.getTotalSleepers());
            returnLeg.setTotalSeaters(objAppPreferences1.getTotalSeaters());
            returnLeg.setTotalPax(objAppPreferences1.getTotalPax());
            returnLeg.setPNRAmount(returnPnrAmount);
            returnLeg.setSeatFares(objAppPreferences1.getSeatFares());
            returnLeg.setSeatGenders(returnSeatGenders);
            returnLeg.setSeatList(objAppPreferences1.getSeatList());
            returnLeg.setSeatNames(returnSeatNames);
            returnLeg.setPickupName(objAppPreferences1.getPickupName().replaceAll("&", "&amp;"));
            returnLeg.setPickUpID(objAppPreferences1.getPickupId());
            // The return sub-route always reverses the onward preference names. This holds even in
            // the multi-city branch, where the city IDs and names set below come from the
            // multi-city values instead.
            returnLeg.setSubRoute(objAppPreferences.getToCityName() + " To " + objAppPreferences.getFromCityName());
            returnLeg.setMainRouteName(objAppPreferences1.getMainRouteName().replaceAll("&", "&amp;"));
            returnLeg.setPickupTime(objAppPreferences1.getPickupTime());
            // Same reversal as the onward date. returnDateParts needs at least three elements.
            returnLeg.setJourneyDate(returnDateParts[2] + "-" + returnDateParts[1] + "-" + returnDateParts[0]);
            returnLeg.setReferenceNumber(objAppPreferences1.getReferenceNumber());
            returnLeg.setRouteTime(objAppPreferences1.getRouteTime());
            returnLeg.setRouteTimeId(objAppPreferences1.getRouteTimeId());
            returnLeg.setRouteId(objAppPreferences1.getRouteId());
            // These use the city fields set at the top of this branch, so multi-city and plain
            // return trips differ only here.
            returnLeg.setToCityId(returnToCityId);
            returnLeg.setFromCityId(returnFromCityId);
            returnLeg.setToCityName(returnToCity);
            returnLeg.setFromCityName(returnFromCity);
            returnLeg.setCompanyID(585);

            // The return leg is added second, so a return-trip list always has exactly two
            // entries.
            busSeatDetailList.add(returnLeg);
        } else {
            // Single-leg booking. This branch does not touch the onward or return city fields;
            // city IDs and names are read from preferences directly.
            OrderRequest2.BusSeatDetail onward = new OrderRequest2.BusSeatDetail();
            onward.setAgeList(this.onwardAgeList);
            onward.setArrangementID(bookingDetails.getArrangementId());
            onward.setArrangementName(bookingDetails.getArrangementName().replaceAll("&", "&amp;"));
            onward.setBaseFare(this.onwardBaseFare);
            onward.setBaseFareList(this.onwardBaseFareList);
            onward.setBusType(bookingDetails.getBusType());
            onward.setBusTypeName(bookingDetails.getBusTypeName().replaceAll("&", "&amp;"));
            onward.setCityTime(bookingDetails.getCityTime());
            onward.setJourneyDuration(bookingDetails.getJourneyDuration());
            onward.setRouteScheduleCode(bookingDetails.getRouteScheduleCode());

            onward.setGSTRegistrationNo(gstNumberEditText.getText().toString().trim());
            onward.setGSTCompanyName(gstCompanyEditText.getText().toString().trim());
            onward.setGSTStateID(this.gstStateId);
            onward.setIsWakeUpCall(this.isWakeUpCall);
            onward.setIsReschedule(this.rescheduleFlag);
            onward.setRescheduleCharge(objAppPreferences.getRescheduleCharge());
            onward.setPNRNo(objAppPreferences.getPnrNoReschedule());
            onward.setAgeList(this.onwardAgeList);
            onward.setPassengerlist(onwardPassengerList);

            onward.setIsIncludeTax(bookingDetails.getIsIncludeTax());
            onward.setDiscountSeatDetails(onwardDiscountSeatDetails);
            onward.setServiceTaxRoundUP(this.onwardServiceTaxRoundUp);
            onward.setServiceTaxPer(onwardServiceTaxPer);
            onward.setITSSeatString(onwardItsSeatString);
            onward.setRoundUpList(onwardRoundUpList);
            onward.setServiceTaxList(onwardServiceTaxList);
            onward.setBaseFareList(onwardBaseFareList);
            onward.setSTaxRoundUp(onwardSTaxRoundUp);
            onward.setOtherCharges(onwardOtherCharges);
            onward.setSurcharges(bookingDetails.getSurcharges());
            onward.setServiceTax(onwardServiceTax);
            onward.setBaseFare(onwardBaseFare);
            onward.setOriginalAmount(onwardOriginalAmount);
            onward.setDiscPerAmount(onwardDiscPerAmount);
            onward.setDropTime(bookingDetails.getDropTime());
            onward.setDropName(bookingDetails.getDropName().replaceAll("&", "&amp;"));
            onward.setDropID(bookingDetails.getDropId());
            onward.setRemarks("");
            onward.setTotalSemiSleeperAmt(bookingDetails.getTotalSemiSleeperAmt());
            onward.setTotalSleeperAmt(bookingDetails.getTotalSleeperAmt());
            onward.setTotalSeaterAmt(bookingDetails.getTotalSeaterAmt());
            onward.setTotalSemiSleepers(bookingDetails.getTotalSemiSleepers());
            onward.setTotalSleepers(bookingDetails.getTotalSleepers());
            onward.setTotalSeaters(bookingDetails.getTotalSeaters());
            onward.setTotalPax(bookingDetails.getTotalPax());
            onward.setPNRAmount(onwardPnrAmount);
            onward.setSeatFares(bookingDetails.getSeatFares());
            onward.setSeatGenders(onwardSeatGenders);
            onward.setSeatList(bookingDetails.getSeatList());
            onward.setSeatNames(onwardSeatNames);
            onward.setPickupName(bookingDetails.getPickupName().replaceAll("&", "&amp;"));
            onward.setPickUpID(bookingDetails.getPickupId());
            // The names are taken from preferences here, so fromCity and toCity keep whatever they
            // held before this call.
            onward.setToCityName(objAppPreferences.getToCityName());
            onward.setFromCityName(objAppPreferences.getFromCityName());
            onward.setSubRoute(objAppPreferences.getFromCityName() + " To " + objAppPreferences.getToCityName());
            onward.setMainRouteName(bookingDetails.getMainRouteName().replaceAll("&", "&amp;"));
            onward.setPickupTime(bookingDetails.getPickupTime());
            // The date parts need at least three elements, and they are reversed into "z-y-x" form
            // as in the return-trip branch.
            onward.setJourneyDate(onwardDateParts[2] + "-" + onwardDateParts[1] + "-" + onwardDateParts[0]);
            onward.setReferenceNumber(bookingDetails.getReferenceNumber());
            onward.setRouteTime(bookingDetails.getRouteTime());
            onward.setRouteTimeId(bookingDetails.getRouteTimeId());
            onward.setRouteId(bookingDetails.getRouteId());
            onward.setToCityId(objAppPreferences.getToCityId());
            onward.setFromCityId(objAppPreferences.getFromCityId());
            onward.setCompanyID(585);

            // With no return trip, the list holds the onward leg only.
            busSeatDetailList.add(onward);
        }

        // ===== Root Request =====
        OrderRequest2 bookingRequest = new OrderRequest2(
                this.adultCount,
                2,
                0,
                this.orderReference,
                this.totalPayable,
                this.totalAmount,
                0,
                "",
                0,
                discountAmount,
                this.bookingId,
                this.droppingPoint,
                this.boardingPoint,
                this.boardingPoint,
                this.mobileNumber,
                busSeatDetailList,
                "0",
                objAppPreferences.getUserName(),
                objAppPreferences.getUserEmail(),
                String.valueOf(objAppPreferences.getUserId()),
                "orangetravels",
                objAppPreferences.getUserMobile(),
                objAppPreferences.getUserTypeId(),
                2,
                AppConstants.APP_TYPE,
                "", "", "", "", "", "0.0",
                objAppPreferences.getDeviceId(),
                objAppPreferences.getDeviceModel(),
                objAppPreferences.getOsVersion(),
                objAppPreferences.getAppVersion(),
                0,
                ""
        );

        // The seat-detail list is passed alongside the request that already holds it. Both refer
        // to the same list object.
        sendBookingRequest(bookingRequest, busSeatDetailList);
    }
}
