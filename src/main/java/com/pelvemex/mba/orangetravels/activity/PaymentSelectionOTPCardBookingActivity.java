/*
 * Runs the payment step of a bus booking for one leg or, when the stored return-trip value is 2,
 * two legs, with the onward leg read from BookingPrefs and the second leg from ReturnBookingData.
 * onCreate binds the screen and its listeners, then validateEmailAndFetchCoupon starts the pricing
 * chain: fetchDiscountCoupon loads the coupon list and calls applyCoupon, and each applyCoupon
 * reply rewrites the shared per-leg fare fields and the payable amount that later requests send.
 * Paying or booking by card first blocks seats through blockSeat, one request per leg, and the
 * replies are counted in shared fields that each round resets. A card that passed
 * validateCardDetails (cardValidFlag 1) is booked through submitBooking and insertConfirmBooking;
 * other flows go through buildAndSubmitBooking and insertOrder, and an accepted order opens the
 * payment screen with an MD5 hash of the order number. A ten-minute countdown ends the session.
 */
package com.pelvemex.mba.orangetravels.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.SparseBooleanArray;
import android.widget.RadioButton;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.expansionpanel.ExpansionHeader;
import com.pelvemex.mba.orangetravels.expansionpanel.ExpansionLayout;
import com.pelvemex.mba.orangetravels.api.ApiInterface;
import com.pelvemex.mba.orangetravels.response.CouponListResponse;
import com.google.gson.Gson;
import com.pelvemex.mba.orangetravels.response.DiscountCouponResponse;
import com.pelvemex.mba.orangetravels.response.PaymentCardResponse;
import com.pelvemex.mba.orangetravels.response.StateResponse;
import com.pelvemex.mba.orangetravels.response.BlockResponse;
import com.pelvemex.mba.orangetravels.response.OtpSmsResponse;
import com.pelvemex.mba.orangetravels.response.OrderStatusResponse;
import com.pelvemex.mba.orangetravels.response.PaymentOrderResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.regex.Pattern;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;

import app.passenger.PassengerPaymentAdapter;
import app.passenger.PassengerPaymentSummaryAdapter;
import app.request.BookingRequest;
import app.request.CardPaymentRequest;
import app.request.PassengerBookingRequest;
import app.request.SeatBookingRequest;
import app.request.VerifyCallRequest2;
import app.booking.session.AppPreferences;
import app.booking.session.BookingPrefs;
import app.booking.session.ReturnBookingData;
import app.passenger.CouponAdapter;
import app.request.OrderRequest2;
import app.request.BookingRequest2;
import app.request.TicketRequest;

import androidx.core.content.ContextCompat;

import config.AppConstants;

import model.Passenger;

import network.RetrofitClient;

import util2.ActivityUtils;
import util2.CrashHandler;
import util2.DialogUtils;
import util.ExpandAnimator;
import util2.NetworkChecker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Payment screen for a bus booking. buildAndSubmitBooking turns the values gathered here and in
 * the booking preferences into one OrderRequest2, with one seat detail per leg.
 *
 * This is the payment step that turns the stored booking and payment state into a single booking
 * request.
 *
 * Payment screen that applies or removes coupons and shows fare, tax, discount and wallet totals
 * for the onward and return journeys.
 *
 * Payment screen that requests seat blocks and, based on each reply, either shows the server
 * message and returns to seat selection or continues to booking submission.
 *
 * Checkout screen that sends either a confirm-booking or an order request, then hands the returned
 * order to PayCCAvenueActivity or shows the server's message in a dialog.
 */
public class PaymentSelectionOTPCardBookingActivity extends AppCompatActivity {

    private TextView messageTextView;

    /**
     * confirmButton opens a read-only journey summary, payButton starts the confirm-then-block
     * path for ordinary payment, and cancelButton asks before abandoning the booking and returning
     * to BaseActivity in a cleared task.
     */
    private Button confirmButton, payButton, cancelButton;
    /**
     * Set once in onCreate: 2 when the stored return-trip value is 2, otherwise 1. It is sent as
     * the trip type in every coupon request and in the coupon-list request. Discarding the return
     * trip restarts the activity, and onCreate then sets it again.
     */
    private int tripType;

    /**
     * The expand headings read Onward and Return for a round trip and Trip 1 and Trip 2 for a
     * multi-city pair, and are hidden for a single leg. removeOfferCouponText is the same view as
     * removeCouponText.
     */
    TextView onwardLabelExpand, removeOfferCouponText, returnLabelExpand;

    /**
     * Stored session values read throughout: login state, feature flags, city names and ids,
     * journey dates, reschedule amounts, GST details and the device values sent with every
     * request. Handlers also write back to it, for example the return-trip value, the block-error
     * flag and the disable-coupon flag.
     */
    private AppPreferences bookingDetails;
    private SimpleDateFormat dateFormat;
    private Date departureDate;
    /**
     * boardingPointId is the onward boarding point. For a return trip droppingPointId holds the
     * return leg's boarding point id from contactData, and 0 for one leg; both go into every
     * coupon request. cardIsPrepaid comes from the card check reply and is copied into payInfoId
     * once the card is valid.
     */
    private int passengerIndex, selectedCount, boardingPointId, droppingPointId, cardIsPrepaid, userId;
    /**
     * discardReturnButton turns a return booking into a one-way one by restarting this screen with
     * the return-trip value set to 0.
     */
    Button oldPnrButton, discardReturnButton;
    private double[] gstAmounts;
    private int[] passengerCounts;
    LinearLayout.LayoutParams firstLayoutParams, secondLayoutParams, thirdLayoutParams, fourthLayoutParams;
    /**
     * The comma-separated activity-order setting, split in onCreate. Only indices 1, 5, 9 and 13
     * are read: index 1 equal to "0" sends every resume to DisabledActivity, index 5 equal to "0"
     * does the same for the booking buttons, index 9 equal to "1" shows card entry to guests, and
     * index 13 selects passengerDetailsMode. The setting therefore needs at least 14 entries.
     */
    private String[] configFlags;
    String[] stateOptions;
    /**
     * reedemCardButton opens card entry, generateOtpButton first checks the card and later asks
     * for a new OTP, and bookCardButton blocks seats once the card number and OTP match what the
     * card check returned.
     */
    Button reedemCardButton, generateOtpButton, bookCardButton;
    /**
     * cardNumberInput takes the card number and otpInput the OTP. Their trimmed text is compared
     * with cardNumberVerified and cardOtp, and otpInput's trimmed text becomes authCode when
     * submitBooking runs.
     */
    EditText cardNumberInput, otpInput;
    LinearLayout cardNumberContainer, cardDetailContainer, otpContainer;

    /**
     * Onward and return boarding and drop texts, filled in onCreate from bookingCache and
     * contactData.
     */
    TextView boardingTimeOnwardText, boardingNameOnwardText, dropTimeOnwardText;
    TextView dropNameOnwardText, routeNameOnwardText;
    TextView dropTimeReturnText, dropNameReturnText, arrangementNameOnwardText;
    TextView boardingTimeReturnText, boardingNameReturnText;

    LinearLayout returnDetailsContainer;
    LinearLayout routeReturnContainer;
    TextView returnLabel, routeNameReturnText, arrangementNameReturnText;
    /**
     * Divider that is visible only when a second leg exists.
     */
    View returnView;
    View passengerNameView;
    ExpansionLayout expansionLayout;
    LinearLayout expandArrowContainer;

    ExpansionHeader expansionHeader;

    /**
     * totalLayout is the total amount row, hidden when the reply's base fare is 0; surchargeLayout
     * is shown only when a surcharge applies; the two balance layouts are the wallet deduction
     * rows that applyCoupon shows or hides.
     */
    RelativeLayout totalLayout, surchargeLayout, nonPromotionalBalanceLayout, promotionalBalanceLayout;

    /**
     * Chooses between the cash-coupon inputs at position 0 and the old-PNR inputs at any other
     * position.
     */
    Spinner offerSpinner;
    ArrayAdapter<String> offerAdapter;
    ArrayAdapter<String> genderAdapter;

    /**
     * offerListContainer holds the coupon list and is hidden when the coupon-list reply has no
     * coupons. The old-PNR container and label show only while the spinner is off position 0.
     */
    LinearLayout offerListContainer, oldPnrContainer, cashCouponContainer;
    TextView oldPnrLabel, cashCouponLabel;
    /**
     * Its state is mirrored into isWakeUpCall as "1" or "0"; only the listener writes that field,
     * so it stays "1" until the switch is first changed.
     */
    SwitchCompat wakeupCallSwitch;

    /**
     * Inputs for the two redeem choices. Whichever code is entered travels in the coupon-code slot
     * of a coupon request, and the cash coupon's email replaces contactEmail in that request only.
     */
    EditText oldPnrInput, cashCouponEmailInput, cashCouponCodeInput;
    Button applyCashCouponButton;

    TextView walletLabel;
    /**
     * Each checkbox only shows or hides the matching wallet input container.
     */
    CheckBox promotionalBalanceCheck, nonPromotionalBalanceCheck;
    LinearLayout promotionalWalletContainer, nonPromotionalWalletContainer;
    EditText promotionalWalletInput, nonPromotionalWalletInput;
    Button redeemPromotionalButton, redeemNonPromotionalButton;

    /**
     * When ticked, the GST inputs appear and may be prefilled; when unticked they are cleared and
     * couponDiscount goes back to "0". Each booking button refuses to continue while it is ticked
     * and any GST input or the state id is empty.
     */
    CheckBox gstDetailsCheck;
    LinearLayout gstDetailsContainer;
    /**
     * Autocomplete over stateNames. A text watcher sets couponDiscount to the id at the same index
     * in stateCodes when the text equals a name exactly, and to "0" otherwise.
     */
    AutoCompleteTextView stateInput;
    /**
     * Parallel to stateCodes: the name at index i belongs to the id at index i. Filled from the
     * cached lists or from bindStates.
     */
    List<String> stateNames;
    private ArrayAdapter<String> stateAdapter;

    /**
     * amountText and payableText both show the payable amount: totalFare, plus the surcharge when
     * one applies, after onCreate, then the first reply item's net amount after each applyCoupon
     * reply.
     */
    private TextView amountText;
    /**
     * Fares from the stored leg data. totalFare is the sum of both legs' total fares for a return
     * trip and the onward one otherwise; it gates the pay path and is sent in block and card-check
     * requests. baseFareTotal sums the legs' base fares and goes into the card check.
     */
    private double onwardFare, returnFare, totalFare, baseFareTotal, totalAmount, extraCharge;
    /**
     * baseFare copies onwardFare and returnBaseAmount copies returnFare, which is 0 for one leg;
     * both are sent as the leg amounts in every coupon request.
     */
    double baseFare, returnBaseAmount, walletBalance;
    LinearLayout walletBalanceContainer;
    /**
     * Wallet balance texts, set from the first reply item. firstItemFareText is the same view as
     * promotionalBalanceText.
     */
    TextView nonPromotionalBalanceText, firstItemFareText;
    TextView nonPromotionalRsText, promotionalRsText, walletTitleText;
    private TextView taxText;
    TextView payableText;

    /**
     * Sum of the legs' surcharges, set only in surcharge mode "1" when every leg has a surcharge
     * other than "" and "0". It is sent on the order and added to the totals shown in the
     * confirmation dialogs.
     */
    private double surchargeTotal;
    TextView rescheduleChargeText, rescheduleAmountText;

    RelativeLayout rescheduleChargeLayout, rescheduleAmountLayout, taxLayout, discountLayout;

    private LinearLayout passengerDetailContainer, passengerDetailRContainer;

    /**
     * smsFlag is "1" for a reschedule and "0" otherwise and is sent as IsReschedule on every order
     * leg. The two date strings are the stored journey dates with their three dash-separated parts
     * reversed, so A-B-C becomes C-B-A; the return one is empty for a single leg.
     */
    String smsFlag, returnDateFormatted, onwardDateFormatted;
    /**
     * The typed coupon code. A non-empty value takes priority over appliedOfferCode on the pay
     * path, and picking a coupon from the list clears it.
     */
    private EditText couponField;
    /**
     * Shared by the discard, cancel, coupon-message and block-error dialogs. Each use replaces it,
     * so a handler that cancels it acts on the most recently built dialog.
     */
    private Dialog dialog;
    private TextView totalLabel, totalText, amountLabel, passengerDetailText,
            passengerDetailOnwardText, passengerDetailReturnText;
    TextView serviceTaxAmountText, serviceTaxAmountRsText, couponCodeAddText, onwardLabel,
            journeyDateOnwardText, returnJourneyDateText, surchargeAmountText, timerText, offerCouponCodeText;
    private Button redeemCodeButton, cancelButton2;
    /**
     * Each leg's passenger list; the return list is hidden for a single leg.
     */
    RecyclerView passengerReturnList, passengerOnwardList;

    /**
     * couponRecycler and couponRecyclerView are bound to the same view.
     */
    RecyclerView couponRecycler;

    /**
     * Two arrows that toggle the same fare panel, fareExpandableLayout.
     */
    public ImageView leftImage, rightImage;
    public LinearLayout fareExpandableLayout;
    LinearLayout emailContainer, applyButtonContainer;
    FrameLayout fareFrameLayout;

    private Bundle extras;

    /**
     * Per-leg figures from the last applyCoupon reply, split by journey type 1 and 2.
     * discountAmount is the rounded sum of both legs' discounts and is also the order discount.
     */
    public double onwardBaseFare, onwardTaxAmount, returnBaseFare, returnTaxAmount, discountAmount;
    public String onwardPromoCode, returnPromoCode, promoMessage;

    /**
     * Used only for isOnline checks before coupon, state-list and payment requests.
     */
    private NetworkChecker spinnerHolder;
    /**
     * Stored data of the second leg (the return trip or the second multi-city trip): seats, fares,
     * taxes, surcharges, points and route details. It is read only when the return-trip value is
     * 2.
     */
    private ReturnBookingData contactData;
    /**
     * Stored data of the onward leg, read for both one-way and return bookings.
     */
    private BookingPrefs bookingCache;

    /**
     * Passenger lists passed in the intent as ListOnward and ListReturn; they feed only the
     * summary adapters.
     */
    List<Passenger> onwardPassengers, returnPassengers;
    Button bookCardLoginButton;
    LinearLayout couponCodeContainer;

    /**
     * mobile, contactEmail and passengerName come from the intent and are sent in every request.
     * cardOtp is the OTP returned by the card check. cardTypeCode_placeholder and contactPhone
     * receive the email and a phone before the card checks. onwardDetailsFare_placeholder and
     * returnDetailsFare_placeholder hold each leg's "seat,gender" list joined by "|", sent as the
     * seat list of a block request.
     */
    private String mobile, contactEmail, passengerName, androidId, cardOtp, selectionLabel, busTypeLabel,
            offerNote, paymentNote, walletReference, bookingReference, seatNote,
            onwardExtraAmount, onwardExtraCount, returnExtraAmount, returnExtraCount,
            cardHolder_placeholder, cardRoundUp, cardType, cardStatus, cardMessage,
            contactDataPlaceholder, cardTypeCode_placeholder, contactPhone,
            dataPlaceholderOne, dataPlaceholderTwo, redeemedAmount, walletStatus,
            onwardDetailsFare_placeholder, returnDetailsFare_placeholder;

    /**
     * sendWhatsappSms comes from the intent and is sent on the order. idProofNumber and otpStatus
     * are the registered phone and "1" for a logged-in user, and "" and "0" for a guest; a valid
     * card also sets otpStatus to "1". onwardCoachId and returnCoachId are the legs' reservation
     * ids. couponAmount is parsed as a number in every coupon request.
     */
    String sendWhatsappSms, couponNote, couponCodeApplied, idProofNumber, otpStatus, version,
            onwardCoachId, returnCoachId, onwardCouponInfo, returnCouponInfo, onwardSeatSummary, returnSeatSummary,
            pnrNumber, couponAmount, gstNumber, destinationCity;
    /**
     * journeyCount is 2 for a return trip and 1 otherwise. journeyId is read from the JOURNEYID
     * extra. passengerCount and seatLimit are passed into coupon requests as they stand.
     */
    int passengerCount, seatLimit, journeyCount, journeyId;
    Double discountValue;
    /**
     * Fallback coupon code, which the pay path uses when the coupon field is empty. Opening card
     * entry clears it.
     */
    private String appliedOfferCode = "";
    /**
     * Built in onCreate as one "seat,fare,tax,fare+tax" entry per seat joined by "*", for example
     * "A1,500,25,525.0*A2,450,22.5,472.5".
     */
    private String onwardPassengerSummary = "";
    private String returnPassengerSummary = "";
    /**
     * adultCount holds the onward leg's passenger count and childCount the return leg's, which
     * stays 0 for one leg; both go into coupon requests.
     */
    private int adultCount = 0;
    private int childCount = 0;
    /**
     * Added to each leg's base fare in the return-trip confirmation when a discount applies; both
     * start at 0.
     */
    private double onwardBaseDiscount = 0.0;
    private double returnBaseDiscount = 0.0;
    /**
     * Age lists from the intent extras AgeListOnward and AgeListReturn, sent unchanged as each
     * leg's age list.
     */
    private String passengerAgesOnward = "";
    private String passengerAgesReturn = "";
    private int[] onwardSeatIds;
    LinearLayout.LayoutParams walletLayoutParams;
    Button applyCouponButton;
    TextView returnRouteText;
    private double[] seatFareArray;
    Button applyOldPnrButton;
    private double[] seatServiceTaxArray;
    private String cardExpiryText;
    EditText cashCouponCodeEditText;
    private double[] seatDiscountArray;
    RelativeLayout discountRowLayout;
    TextView onwardFromText;
    EditText cashCouponEmailEditText;
    View dividerView;
    private double[] seatOriginalFareArray;
    TextView fareDetailsText;
    TextView onwardToText;
    EditText oldPnrEditText;
    private TextView totalFareText;
    private double[] seatTaxArray;
    ExpansionLayout fareExpansionLayout;
    TextView onwardDateText;
    private TextView discountText;
    private double[] seatNetFareArray;
    TextView onwardTimeText;
    private TextView serviceTaxText;
    private String[] seatNameArray;
    SwitchCompat wakeUpCallSwitch;
    TextView onwardBusTypeText;
    private TextView grandTotalText;
    private String[] seatGenderArray;
    TextView onwardBoardingText;
    String walletType;
    private TextView payableAmountText;
    private String[] seatCodeArray;
    TextView onwardDroppingText;
    EditText cardNumberEditText;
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
    private TextView walletBalanceText;
    TextView returnDateText;
    Button cancelOtpButton;
    private String journeyDateString;
    TextView returnTimeText;
    private String returnJourneyDateString;
    TextView returnBusTypeText;
    int couponPosition;
    /**
     * Per-seat list strings from the reply item with journey type 1, sent unchanged on the onward
     * order leg. The return counterparts come from the item with journey type 2.
     */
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
    public String onwardRoundUpList;
    RecyclerView onwardPassengerRecycler;
    AutoCompleteTextView stateAutoComplete;
    String nonPromotionalBalance;
    private TextView otpMessageText;
    RecyclerView returnPassengerRecycler;
    String walletAmount;
    private Button showFareButton;
    /**
     * Each leg's total tax from the reply, sent as STax in buildAndSubmitBooking.
     */
    public double returnOtherCharges;
    LinearLayout onwardDetailsLayout;
    private Dialog otpDialog;
    public double onwardOtherCharges;
    LinearLayout returnDetailsLayout;
    int redeemPosition;
    private int otpLength;
    LinearLayout onwardPassengerLayout;
    private String paymentGateway;
    LinearLayout returnPassengerLayout;
    TextView couponMessageText;
    public String returnBaseFareList;
    Button applyCouponCodeButton;
    private String otpTransactionId;
    public String returnServiceTaxList;
    TextView couponTitleText;
    public String returnRoundUpList;
    View returnDividerView;
    TextView couponAmountText;
    private String paymentUrl;
    public ImageView onwardExpandIcon;
    LinearLayout couponListLayout;
    private String returnServiceTaxPer;
    private int paymentRetryCount;
    public ImageView returnExpandIcon;
    TextView couponErrorText;
    private String returnServiceTaxRoundUp;
    private String paymentStatus;
    private String onwardServiceTaxRoundUp;
    private String paymentMessage;
    double grandTotal;
    private String onwardServiceTaxPer;
    private String orderId;
    String appliedCouponAmount;
    private int onwardSeatCount;
    private int bookingType;
    RelativeLayout applyCouponLayout;
    String[] couponCodes;
    private int returnSeatCount;
    private String transactionId;
    RelativeLayout oldPnrLayout;
    String[] couponAmounts;
    private String onwardPnr;
    String journeyType;
    RelativeLayout cashCouponLayout;
    String[] couponDescriptions;
    private String returnPnr;
    int selectedPaymentIndex;
    private String responseCode;
    TextView applyCouponText;
    String[] couponIds;
    private String ticketNumber;
    TextView onwardRouteText;
    TextView oldPnrText;
    String[] couponTypes;
    private String returnTicketNumber;
    TextView onwardFareText;
    private String bankReference;
    TextView cashCouponText;
    String[] couponValidities;
    private String boardingPointName;
    Spinner couponSpinner;
    String[] couponMinAmounts;
    private String customerName;
    private String droppingPointName;
    private String emailId;
    private String cardBank;
    RelativeLayout promoCodeLayout;
    private String[] passengerNames;
    private String boardingTime;
    /**
     * Coupons from the coupon-list reply; applyCoupon binds them to couponAdapter on its first
     * successful reply.
     */
    List<CouponListResponse.Coupon> couponList;
    RelativeLayout hiddenCouponLayout;
    private String droppingTime;
    /**
     * The list adapter; applyCoupon redraws it when the reply disables coupon codes.
     */
    CouponAdapter couponAdapter;
    TextView promoCodeText;
    /**
     * Sent as each leg's PNR amount in buildAndSubmitBooking.
     */
    private double onwardPnrAmount;
    TextView hiddenCouponText;
    private double returnPnrAmount;
    String onwardTripCode;
    String returnTripCode;
    ExpansionHeader fareExpansionHeader;
    private double seatFareTotal;
    int onwardTotalSeats;
    private LinearLayout cardLayout;
    Button redeemNonPromotional;
    private double serviceTaxTotal;
    int returnTotalSeats;
    Button redeemPromotional;
    TextView discountNoteText;
    private double discountTotal;
    TextView totalLabelText;
    /**
     * Each leg's payable amount plus its discount, taken from the reply.
     */
    double onwardOriginalAmount;
    LinearLayout applyContainer;
    TextView walletAmountTextView;
    RelativeLayout backLayout;
    double returnOriginalAmount;
    /**
     * Sent as each leg's discount seat details in buildAndSubmitBooking.
     */
    String onwardDiscountSeatDetails;
    ArrayAdapter<String> redeemOptionAdapter;
    LinearLayout applyOldContainer;
    private Dialog progressDialog;
    RelativeLayout hideLayout;
    String returnDiscountSeatDetails;
    LinearLayout.LayoutParams hiddenLayoutParams;
    EditText promoCodeEditText;
    TextView pleaseWaitText;
    LinearLayout onwardExpandableLayout;
    /**
     * Sent as each leg's seat names in buildAndSubmitBooking.
     */
    private String onwardSeatNames;
    LinearLayout.LayoutParams shownLayoutParams;
    EditText promoEmailEditText;
    LinearLayout returnExpandableLayout;
    private String returnSeatNames;
    LinearLayout.LayoutParams fareLayoutParams;
    TextView onwardRouteLabel;
    private String operatorCode = "";
    private String otpValue = "";
    private String otpReference = "";
    String cardName = "";
    private int onwardCouponIndex = 0;
    private int returnCouponIndex = 0;
    private double onwardDiscPerAmount = 0.0;
    private double returnDiscPerAmount = 0.0;
    /**
     * The choices shown by genderAdapter.
     */
    String[] genderOptions = {"M", "F"};
    String[] redeemOptions = {"Cash Coupon", "Enter Old PNR"};
    private int redeemType = 0;
    private final Context context = PaymentSelectionOTPCardBookingActivity.this;
    /**
     * Starts at "1" and is sent as IsWakeUpCall on every order leg; the switch listener changes
     * it.
     */
    String isWakeUpCall = "1";

    // Lets through letters, digits and spaces only
    InputFilter alphaNumericFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence s, int start, int end, Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++) {
                // Any single character outside letters, digits and space rejects the whole
                // inserted text: returning "" drops it, while returning null keeps it. Pasting
                // "ab#" therefore inserts nothing, while typing "ab" inserts both letters.
                if (!Pattern.compile("[ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890 ]*").matcher(String.valueOf(s.charAt(i))).matches()) {
                    return "";
                }
            }
            return null;
        }
    };

    // Lets through digits only
    InputFilter numericFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence s, int start, int end, Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++) {
                // The same rule for digits only: pasting "12a" inserts nothing.
                if (!Pattern.compile("[1234567890]").matcher(String.valueOf(s.charAt(i))).matches()) {
                    return "";
                }
            }
            return null;
        }
    };

    private int onwardSelectedCount = 0;
    private int returnSelectedCount = 0;
    String logTag = "PaymentSelection Activity";
    private String onwardSeatCodes = "";
    private String returnSeatCodes = "";
    private int walletUsed = 0;
    private int walletMode = 0;
    private int paymentOption = 1;
    String selectedWalletValue = "";
    private SparseBooleanArray onwardSeatSelection = new SparseBooleanArray();
    private SparseBooleanArray returnSeatSelection = new SparseBooleanArray();
    boolean couponApplied = true;
    String fareExpandableStatus = "";
    /**
     * Retrofit service used for coupons, seat blocking and both booking submissions. apiInterface
     * below is a second instance, used for the card check and the state list.
     */
    private final ApiInterface apiService = RetrofitClient.getClient().create(ApiInterface.class);
    Gson gson = new Gson();

    /**
     * Leg city names and route labels. buildAndSubmitBooking and submitBooking fill them before
     * building legs; submitBooking builds the labels as "X To Y" from the names.
     */
    String fromCity, toCity, returnFromCity, returnToCity, routeLabel, returnRouteLabel,
            onwardEmergencyTitle, returnEmergencyTitle;
    /**
     * These defaults go into the order details as they stand unless reassigned. cardPnrNumber is used
     * only by card bookings of a guest. couponDiscount holds the GST state id; "0" is what is sent
     * when no state is picked.
     */
    String cardPnrNumber = "", couponDiscount = "0";
    /**
     * One-element arrays filled by a card check reply that has entries. submitBooking reads
     * element 0 of each, so such a reply must have arrived before it runs.
     */
    String[] certificateIds, cardTransactionIds;

    /**
     * Onward and return city ids. submitBooking sets them before its order details read them.
     */
    int fromCityId, toCityId, returnFromCityId, returnToCityId;

    /**
     * Each leg's tax without round-up from the reply, sent as ServiceTax.
     */
    double onwardServiceTax, returnServiceTax;

    /**
     * authCode is the OTP text read when submitBooking starts and is sent as the guest card OTP.
     * referenceNumber is sent as the PG amount in the guest branches and the one-way logged-in
     * branch. The cancel strings go out as each leg's tax percentage and tax round-up in
     * submitBooking.
     */
    private String authCode, referenceNumber,
            onwardCancelRow, onwardCancelAmount, returnCancelRow, returnCancelAmount;

    /**
     * onwardOperatorCode and returnOperatorCode start as the comma-separated gender lists from the
     * intent and are sent as SeatGenders; the pay path and fetchDiscountCoupon can rewrite them.
     * cardHolderName holds the card number from a valid check and is sent as the guest's
     * CustomerCardNo.
     */
    private String onwardSeatStatus = "", returnSeatStatus = "",
            onwardOperatorCode = "", returnOperatorCode = "",
            cardHolderName = "";

    /**
     * Copied from cardIsPrepaid on a valid card and sent as the guest card booking's prepaid flag.
     */
    private int payInfoId;

    /**
     * The stored dates split on "-". Legs are built from elements 2, 1 and 0 in that order, so
     * each date needs at least three parts.
     */
    private String[] journeyDateParts, returnDateParts;

    /**
     * These are per-leg fare figures. The onward values feed the onward order detail and card
     * booking; the return values feed the return order detail and card booking.
     */
    public double onwardTicketFare, onwardServiceCharge, onwardTotalAmount, onwardDiscountAmount,
            returnTicketFare, returnServiceCharge, returnTotalAmount, returnDiscountAmount;

    /**
     * Bound to the GST id and GST name inputs. gstNumberEditText and gstCompanyEditText reference
     * the same two views, so each pair reads the same text.
     */
    EditText mobileEditText, emailEditText;

    /**
     * The arrays below are rebuilt from each applyCoupon reply that has items, one slot per item
     * in reply order, so index i in any of them describes the same item.
     */
    private int[] journeyTypes;
    private double[] totalBaseFares;
    private double[] staxWithoutRoundUps;
    private double[] totalStaxes;
    private double[] totalPayableAmounts;
    private double[] totalDiscounts;
    private double[] staxRoundUpAmounts;
    private TextView totalDiscountText;
    private String[] baseFareLists;
    TextView subtitleText;
    private String[] serviceTaxLists;
    private String[] roundUpLists;
    private String[] seatStringParams;
    private int[] discountStatuses;
    /**
     * Tax figures per leg from the reply: the plain values are the total tax shown in
     * confirmations and sent on orders, the round-up values the round-up amounts, and the
     * WithoutRoundUp values the tax before round-up.
     */
    public double onwardStax;
    public double onwardStaxRoundUp;
    private Button applyButton;
    public double returnStaxWithoutRoundUp;
    /**
     * Added to the first item's net amount in surcharge mode "1" before it becomes totalPayable.
     */
    private double additionalCharge;
    public double onwardStaxWithoutRoundUp;
    public double returnStax;
    public double returnStaxRoundUp;
    TextView promotionalBalanceText;
    /**
     * Rounded sum of the legs' discounts from the last reply.
     */
    public double totalDiscount;
    String couponMessage;
    TextView walletBalanceTitle;
    double adjustedAmount;
    RelativeLayout serviceTaxLayout;
    String[] promotionalBalances;
    private String[] selectedSeats;
    String[] nonPromotionalBalances;
    String[] promotionalDeductions;
    private String couponCategory;
    int selectedPosition;
    private String serviceId;
    String[] nonPromotionalDeductions;
    private String sourceId;
    String[] netAmounts;
    private String destinationId;
    String[] displayServiceTaxes;
    String[] displayBaseFares;
    private String routeId;
    RecyclerView couponRecyclerView;
    RelativeLayout nonPromotionalDeductionLayout;
    private String[] seatFares;
    RelativeLayout promotionalDeductionLayout;
    private String returnJourneyDate;
    TextView nonPromotionalDeductionText;
    private double onwardPayableAmount;
    TextView removeCouponText;
    TextView promotionalDeductionText;
    private double returnPayableAmount;
    private double totalPayableAmount;
    private double totalStax;
    private double totalBaseFare;
    /**
     * Each leg's seat string from the reply, sent as ITSSeatString on the order legs.
     */
    String onwardSeatString;
    String returnSeatString;
    /**
     * The onward per-seat string sent in the seat-summary slot of coupon requests from
     * fetchDiscountCoupon and the list handlers: "seat,gender,fare,tax,sum" entries joined by "#"
     * in mode 1, or the stored landmarks in mode 0. passengerAddress plays the same role for the
     * return leg.
     */
    String onwardLandmark;
    /**
     * Coupon id of the reply's first item, sent as the order's coupon id.
     */
    private int appliedCouponId;
    String passengerAddress;
    private int couponId;
    private int busType;
    /**
     * Code sent as the order's coupon code. A pick from the list sets it, and each successful
     * applyCoupon reply then replaces it with the reply's first item code.
     */
    private String appliedCouponCode = "";
    private double onwardDiscount = 0.0;
    private double returnDiscount = 0.0;
    /**
     * Set to 0 when a reply's total payable is 0 or less.
     */
    private int payButtonState = 0;
    /**
     * Set to 1 when a coupon is picked from the list. The next applyCoupon reply then shows its
     * message, and that dialog's OK sets it back to 0.
     */
    private int couponDialogFlag = 0;
    String TAG = "PaymentSelection Activity";
    /**
     * True until the first successful coupon reply with a non-empty coupon list builds the list
     * adapter; later replies leave the list alone.
     */
    boolean isFirstCouponLoad = true;
    /**
     * Code of the coupon last picked from the list, cleared by the remove link.
     */
    String selectedCouponCode = "";

    // UI Components
    private Button applyOtpButton, submitButton;
    /**
     * resendOtpButton is the same view as generateOtpButton; a valid card check relabels it Resend
     * OTP, which switches its click to the resend request.
     */
    Button resendOtpButton, proceedButton;
    TextView headerLabel, footerLabel;
    private TextView amountTextView, titleText;
    LinearLayout cardFormLayout;

    // Data
    private String cardPayableAmount, bookingAmount, cardIsApplyDiscount, accountNumber;
    /**
     * Card figures, as text, from the card check reply; three of them are parsed into the onward
     * card booking amounts.
     */
    private String payerName, cardOriginalAmount, cardDiscountRechargeWise;
    private String secureHash, cardTotalNetAmount, cardBalance;
    /**
     * cardTypeCode holds the registered phone or the mobile number. cardHolder is sent as the
     * coupon code of the first pricing request.
     */
    private String cardHolder = "", cardTypeCode = "";
    private String[] cardFields, idTypes;

    /**
     * Card number and card id from the card check reply.
     */
    private String checkedCardNo = "", checkedCardId = "";
    String discountCodeApplied;

    /**
     * Base fare and service tax from the card check reply, parsed into the onward card booking
     * amounts when the card is valid.
     */
    private String cardBaseFare, cardServiceTax;

    // State
    List<String> stateCodes;

    /**
     * Not read in the methods of this screen.
     */
    double amount;

    private final ApiInterface apiInterface = RetrofitClient.getClient().create(ApiInterface.class);
    public String paymentMethod;
    /**
     * Code of the last reply's first item. It is also overwritten with the card number text when a
     * valid-card booking proceeds.
     */
    String couponCode = "";
    /**
     * State of the current round of seat blocking. lastBlockStatus and lastBlockId hold the newest
     * reply, and the first and second pairs hold the first two replies, in the order blockIndex
     * counts them.
     */
    private String secondReplyStatus, lastBlockStatus, firstReplyStatus, firstReplyBlockId, secondReplyBlockId, lastBlockId;
    /**
     * cardValidFlag is the IsValid value from the last card check with entries; a value of 1
     * routes block replies to submitBooking. retryCount is set by the booking paths and reset to 0
     * when a block or an order is refused.
     */
    private int cardValidFlag = 0, retryCount = 0;
    /**
     * Number of accepted block replies since the round started; 0 and 1 select which pair of reply
     * fields is filled.
     */
    int blockIndex = 0;
    private Button actionButton;
    /**
     * Amount of the order: the first item's net amount from applyCoupon, possibly adjusted for a
     * reschedule and floored at 0 before submission.
     */
    private double totalPayable;
    /**
     * totalPayable as it stood after the last applyCoupon reply. The reschedule adjustment starts
     * from this value rather than from totalPayable, so repeating the block step does not subtract
     * the PNR amount twice.
     */
    private double payableBeforeReschedule;
    /**
     * contactEmail2 receives the mobile number and authToken the email, both before email
     * validation and again before a booking without a valid card.
     */
    private String contactEmail2, authToken;
    /**
     * responseMessage is the newest block reply's message, shown in the block-error dialog.
     * pendingReference is the status message of the confirm-booking reply.
     */
    private String responseMessage, pendingReference;
    /**
     * First entry of the confirm-booking reply: the order number in the first two, the PG URL in
     * pendingPnr and the numeric status in pendingCount. blockSeat clears them before
     * submitBooking runs.
     */
    private String pendingOrderId, pendingPnr, pendingTransactionId, extraInfo;
    private int pendingCount;
    TextView fareView, discountView, totalView, headerView;


    int cardCount;


    private String selectedRow;

    private String seatLabel;
    private String[] seatLabels;
    private String amountRemaining;
    String ticketClass;

    /**
     * cardNumber2 holds the card number sent in the card check; the other two are cleared before
     * each check.
     */
    private String cardNumber2 = "";
    private String cardExpiry = "";
    private String cardCvv = "";
    private int[] seatIndexes;

    /**
     * 0 or 1, from configFlags[13]. With 1 the per-seat strings are rebuilt with each passenger's
     * gender; with 0 the stored strings are used as they are.
     */
    private int passengerDetailsMode = 0;


    private String resendOtpMessage = "";
    int Count;
    private Button couponButton2,confirmButton2;
    private int infantCount;
    private String orderNumber;
    /**
     * redirectURL and bookingMessage come from the first entry of the order reply; the URL is
     * passed to the payment screen and the message is shown when no payment can start.
     */
    private String redirectUrl = "",cardErrorMessage="";
    private String redirectURL = "", bookingMessage = "";
    /**
     * The one loading dialog referenced at a time. showLoadingDialog replaces it, and
     * dismissLoadingDialog closes whichever dialog it references.
     */
    private Dialog loadingDialog;
    private double couponAmount2;
    /**
     * Used by onCreate and its listeners but declared in none of the pieces. Types follow their uses.
     * offerOptions lists the redeem choices in spinner order (0 cash coupon, 1 old PNR), and the two
     * expand-state maps must exist before onCreate appends to them.
     */
    private String cardNumberVerified;
    /**
     * Name lists from the intent extras NameListOnward and NameListReturn, sent as each leg's
     * passenger list.
     */
    private String passengerNameListOnward, passengerNameListReturn;
    /**
     * couponState becomes 1 when a typed code is redeemed. paymentConfirmState is 1 from a pay
     * click until the confirmation is cancelled, and redeeming a typed code sets it to 0.
     */
    private int couponState, paymentConfirmState;
    String[] offerOptions = {"Cash Coupon", "Enter Old PNR"};
    private SparseBooleanArray expandStates = new SparseBooleanArray();
    private SparseBooleanArray fareExpandStates = new SparseBooleanArray();
    /**
     * Ten-minute session countdown started in onCreate and cancelled in onDestroy.
     */
    private CountDownTimer sessionTimer;


    /**
     * Builds the whole screen from the stored booking: binds views, registers every listener,
     * computes the first fare display and per-seat strings, starts the session timer, then asks
     * for coupons. Registration order matters wherever a later line fires a listener, as with the
     * GST checkbox, and the coupon request is sent last, after every field it reads has been set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_payment_selection_otpcard_booking);

        // Installs the crash handler for every thread of the process, not only this screen,
        // because the default uncaught-exception handler is process-wide.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, TAG));

        LinearLayout ll_progress_layout_one = findViewById(R.id.ll_progress_layout_one);
        LinearLayout ll_progress_layout_two = findViewById(R.id.ll_progress_layout_two);
        LinearLayout ll_progress_layout_three = findViewById(R.id.ll_progress_layout_three);
        LinearLayout ll_progress_layout_four = findViewById(R.id.ll_progress_layout_four);

        ImageView img_first_bus = findViewById(R.id.img_first_bus);
        ImageView img_second_bus = findViewById(R.id.img_second_bus);
        ImageView img_third_bus = findViewById(R.id.img_third_bus);

        // Step indicator: the fourth step is hidden, and of the three bus icons only the third is
        // shown.
        ll_progress_layout_four.setVisibility(View.INVISIBLE);

        ll_progress_layout_one.setVisibility(View.VISIBLE);
        ll_progress_layout_two.setVisibility(View.VISIBLE);
        ll_progress_layout_three.setVisibility(View.VISIBLE);

        img_first_bus.setVisibility(View.INVISIBLE);
        img_second_bus.setVisibility(View.INVISIBLE);
        img_third_bus.setVisibility(View.VISIBLE);

        bookingDetails = new AppPreferences(this);
        configFlags = bookingDetails.getActivityOrder().split(",");
        // A reschedule is flagged as "1" in smsFlag, which every order leg sends as IsReschedule.
        if (bookingDetails.isReschedule()) {
            smsFlag = "1";
        } else {
            smsFlag = "0";
        }

        // The first read of configFlags; a setting with fewer than 14 entries throws here.
        if (configFlags[13].equals("0")) {
            passengerDetailsMode = 0;
        } else {
            passengerDetailsMode = 1;
        }
        passengerDetailContainer = (LinearLayout) findViewById(R.id.ll_passenger_detail);
        passengerDetailRContainer = (LinearLayout) findViewById(R.id.ll_passenger_detail_r);

        DisplayMetrics metrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;

        // Screen diagonal in inches: width and height in inches are squared, summed and rooted. A
        // 1080 by 1920 screen at 400 dpi on both axes gives 2.7 and 4.8 inches, and sqrt(7.29 +
        // 23.04) is about 5.51, which picks the 120-pixel rows.
        double x = Math.pow((double) widthPixels / metrics.xdpi, 2);
        double y = Math.pow((double) heightPixels / metrics.ydpi, 2);
        double screenInches = Math.sqrt(x + y);

        // Row heights grow with the diagonal: 60 up to 4 inches, 80 up to 5, 120 up to 6, and 80
        // above 6, where the last three columns also get a 4-pixel left margin. The weights 4, 2,
        // 3 and 2 are the same in every band.
        if (screenInches <= 4.0) {

            firstLayoutParams = new LinearLayout.LayoutParams(0, 60, 4f);
            secondLayoutParams = new LinearLayout.LayoutParams(0, 60, 2f);
            thirdLayoutParams = new LinearLayout.LayoutParams(0, 60, 3f);
            fourthLayoutParams = new LinearLayout.LayoutParams(0, 60, 2f);
        }
        else if (screenInches <= 5.0) {

            firstLayoutParams = new LinearLayout.LayoutParams(0, 80, 4f);
            secondLayoutParams = new LinearLayout.LayoutParams(0, 80, 2f);
            thirdLayoutParams = new LinearLayout.LayoutParams(0, 80, 3f);
            fourthLayoutParams = new LinearLayout.LayoutParams(0, 80, 2f);
        }
        else if (screenInches <= 6.0) {

            firstLayoutParams = new LinearLayout.LayoutParams(0, 120, 4f);
            secondLayoutParams = new LinearLayout.LayoutParams(0, 120, 2f);
            thirdLayoutParams = new LinearLayout.LayoutParams(0, 120, 3f);
            fourthLayoutParams = new LinearLayout.LayoutParams(0, 120, 2f);
        }
        else {

            firstLayoutParams = new LinearLayout.LayoutParams(0, 80, 4f);
            secondLayoutParams = new LinearLayout.LayoutParams(0, 80, 2f);
            thirdLayoutParams = new LinearLayout.LayoutParams(0, 80, 3f);
            fourthLayoutParams = new LinearLayout.LayoutParams(0, 80, 2f);

            int margin = 4;
            secondLayoutParams.setMargins(margin, 0, 0, 0);
            thirdLayoutParams.setMargins(margin, 0, 0, 0);
            fourthLayoutParams.setMargins(margin, 0, 0, 0);
        }

        // M and F choices in the spinner item layout, with the autocomplete layout for the
        // drop-down.
        genderAdapter = new ArrayAdapter<>(this, R.layout.item_genderspiner, genderOptions);
        genderAdapter.setDropDownViewResource(R.layout.autocomplete_items);

        bookingCache = new BookingPrefs(this);

        contactData = new ReturnBookingData(this);

        // When the intent has no extras, every value read from them below stays null, and later
        // string work on them, such as splitting the gender lists, needs them set.
        extras = getIntent().getExtras();
        departureDate = new Date();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        passengerIndex = 0;
        totalAmount = 0.0;
        busTypeLabel = "General";
        selectionLabel = "None";
        selectedCount = 1;
        version = bookingDetails.getVersionName();

        passengerDetailOnwardText = (TextView) findViewById(R.id.txtPassengerDetailOnward);

        passengerDetailReturnText = (TextView) findViewById(R.id.txtPassengerDetailReturn);

        spinnerHolder = new NetworkChecker(this);

        ((ImageView) findViewById(R.id.img_action_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // finish runs first; the exit transition is applied afterwards, and any exception
                // from it is ignored.
                try {
                    ActivityUtils.exitTransition(PaymentSelectionOTPCardBookingActivity.this);
                } catch (Exception e) {
                }
            }
        });

        ((TextView) findViewById(R.id.txt_toolbar_title)).setText("Payment");

        passengerNameView = findViewById(R.id.view_Pay_PassengerName);
        amountText = findViewById(R.id.tv_Pay_Amount);
        confirmButton = findViewById(R.id.btn_Pay_ViewInfo);
        payButton = findViewById(R.id.btn_Pay_Paynow);
        cancelButton = findViewById(R.id.btn_Pay_Cancel);
        totalLabel = findViewById(R.id.tv_ticket_amount);
        totalText = findViewById(R.id.tv_ticket_amount_rs);
        messageTextView = findViewById(R.id.tv_discount_amount);
        serviceTaxAmountText = findViewById(R.id.tv_servicetax_amount);
        // Several fields are bound to the same view id and are interchangeable:
        // serviceTaxAmountRsText and serviceTaxText, taxLayout and serviceTaxLayout, taxText and
        // totalDiscountText, generateOtpButton and resendOtpButton, removeOfferCouponText and
        // removeCouponText, and the wallet, GST and recycler pairs further down.
        serviceTaxAmountRsText = findViewById(R.id.tv_servicetax_amount_rs);
        serviceTaxText = findViewById(R.id.tv_servicetax_amount_rs);
        taxLayout = findViewById(R.id.relative_GST);
        serviceTaxLayout = findViewById(R.id.relative_GST);
        taxText = findViewById(R.id.tv_discount_amount_rs);
        totalDiscountText = findViewById(R.id.tv_discount_amount_rs);
        couponField = findViewById(R.id.et_coupon_code);
        redeemCodeButton = findViewById(R.id.btn_redeem_code);
        couponCodeAddText = findViewById(R.id.tv_coupon_code_add);
        amountLabel = findViewById(R.id.tv_coupon_code);
        cancelButton2 = findViewById(R.id.btn_redeem);
        discardReturnButton = findViewById(R.id.btn_discardReturnTrip);
        passengerDetailText = findViewById(R.id.txtPassengerDetail);
        surchargeAmountText = (TextView) findViewById(R.id.tv_surcharge_amount_rs);
        surchargeLayout = (RelativeLayout) findViewById(R.id.ll_surcharge);
        reedemCardButton = findViewById(R.id.btnReedemCard);
        cardNumberContainer = (LinearLayout) findViewById(R.id.ll_cardno);
        cardDetailContainer = (LinearLayout) findViewById(R.id.ll_carddetail);
        cardNumberInput = findViewById(R.id.txtCardNo);
        generateOtpButton = (Button) findViewById(R.id.btnGenerateOtp);
        resendOtpButton = (Button) findViewById(R.id.btnGenerateOtp);
        otpInput = findViewById(R.id.txtOtp);
        // applyOtpButton is the btnDiscardCard view. Its label decides what a click does: "Apply
        // OTP" checks the OTP and anything else discards the card.
        applyOtpButton = findViewById(R.id.btnDiscardCard);
        bookCardButton = (Button) findViewById(R.id.btnBookCard);
        returnView = findViewById(R.id.view_return);
        discountLayout = findViewById(R.id.relative_discount);

        payableText = (TextView) findViewById(R.id.txt_payable_header);
        onwardLabelExpand = findViewById(R.id.txt_onward_label_expand);
        removeOfferCouponText = findViewById(R.id.txt_remove_offer_coupon);
        removeCouponText = findViewById(R.id.txt_remove_offer_coupon);
        cashCouponContainer = findViewById(R.id.ll_cash_coupon_container);
        cashCouponLabel = findViewById(R.id.cash_coupon_label);
        timerText = (TextView) findViewById(R.id.txt_timer);

        offerCouponCodeText = (TextView) findViewById(R.id.txt_offer_coupon_code);
        expansionLayout = (ExpansionLayout) findViewById(R.id.expansionLayout);
        expandArrowContainer = (LinearLayout) findViewById(R.id.ll_expand_arrow);
        wakeupCallSwitch = (SwitchCompat) findViewById(R.id.switch_wakeup_call);

        oldPnrInput = (EditText) findViewById(R.id.edt_old_pnr);
        cashCouponEmailInput = (EditText) findViewById(R.id.edt_email_cash_coupon);
        cashCouponCodeInput = (EditText) findViewById(R.id.edt_cash_coupon_code);
        oldPnrButton = (Button) findViewById(R.id.btn_redeem_old_pnr);
        applyCashCouponButton = (Button) findViewById(R.id.btn_apply_cash_coupon);

        walletLabel = (TextView) findViewById(R.id.txt_wallet_label);

        promotionalBalanceCheck = (CheckBox) findViewById(R.id.chk_promotional_balance);
        promotionalWalletContainer = (LinearLayout) findViewById(R.id.ll_promotional_wallet_container);
        promotionalWalletInput = findViewById(R.id.edt_promotional_wallet);
        redeemPromotionalButton = (Button) findViewById(R.id.btn_redeem_promotional_balance);

        nonPromotionalBalanceCheck = (CheckBox) findViewById(R.id.chk_non_promotional_balance);
        nonPromotionalWalletContainer = (LinearLayout) findViewById(R.id.ll_non_promotional_wallet_container);
        nonPromotionalWalletInput = findViewById(R.id.edt_non_promotional_wallet);
        redeemNonPromotionalButton = (Button) findViewById(R.id.btn_redeem_non_promotional_balance);

        // Each wallet deduction row and its amount text are bound twice under different names;
        // applyCoupon uses the deduction names.
        nonPromotionalBalanceLayout = (RelativeLayout) findViewById(R.id.relative_non_promotional_balance);
        nonPromotionalDeductionLayout = (RelativeLayout) findViewById(R.id.relative_non_promotional_balance);
        promotionalBalanceLayout = (RelativeLayout) findViewById(R.id.relative_promotional_balance);
        promotionalDeductionLayout = (RelativeLayout) findViewById(R.id.relative_promotional_balance);
        nonPromotionalRsText = (TextView) findViewById(R.id.tv_non_promotional_rs);
        nonPromotionalDeductionText = (TextView) findViewById(R.id.tv_non_promotional_rs);
        promotionalRsText = (TextView) findViewById(R.id.tv_promotional_rs);
        promotionalDeductionText = (TextView) findViewById(R.id.tv_promotional_rs);

        gstDetailsContainer = (LinearLayout) findViewById(R.id.ll_gst_details_container);
        gstDetailsCheck = (CheckBox) findViewById(R.id.chk_gst_details);
        // The GST id and GST name inputs are each bound to two fields. submitBooking reads them as
        // mobileEditText and emailEditText, buildAndSubmitBooking as gstNumberEditText and
        // gstCompanyEditText.
        mobileEditText = findViewById(R.id.edt_gst_id);
        gstNumberEditText = findViewById(R.id.edt_gst_id);
        emailEditText = findViewById(R.id.edt_gst_name);
        gstCompanyEditText = findViewById(R.id.edt_gst_name);
        stateInput = findViewById(R.id.edt_gst_state);

        nonPromotionalBalanceText = (TextView) findViewById(R.id.txt_non_promotional_balance);
        firstItemFareText = findViewById(R.id.txt_promotional_balance);
        promotionalBalanceText = findViewById(R.id.txt_promotional_balance);
        walletBalanceContainer = (LinearLayout) findViewById(R.id.ll_wallet_balance_container);
        walletTitleText = (TextView) findViewById(R.id.txt_wallet_title);
        walletBalanceTitle = (TextView) findViewById(R.id.txt_wallet_title);
        expansionHeader = (ExpansionHeader) findViewById(R.id.expansion_header);
        rescheduleChargeText = (TextView) findViewById(R.id.tv_reschedule_charge_rs);
        rescheduleAmountText = (TextView) findViewById(R.id.tv_reschedule_rs);
        rescheduleChargeLayout = (RelativeLayout) findViewById(R.id.relative_reschedule_charge);
        rescheduleAmountLayout = (RelativeLayout) findViewById(R.id.relative_reschedule_amount);

        otpContainer = (LinearLayout) findViewById(R.id.ll_enter_otp);
        couponCodeContainer = (LinearLayout) findViewById(R.id.ll_coupon_code);
        returnJourneyDateText = (TextView) findViewById(R.id.txt_journey_date_return);
        journeyDateOnwardText = (TextView) findViewById(R.id.txt_journey_date_onward);

        gstDetailsCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    gstDetailsContainer.setVisibility(View.VISIBLE);
                    // A logged-in user with a saved login GST name gets the login GST details;
                    // otherwise a saved guest GST state name fills the guest details. With
                    // neither, the container opens empty and couponDiscount keeps its value.
                    if (bookingDetails.isLogin() && bookingDetails.getGstNameLogin() != null
                            && !bookingDetails.getGstNameLogin().equals("")) {

                        if (bookingDetails.getGstListId() != null && bookingDetails.getGstListId().size() > 0) {

                            // Finds the saved login state id in the cached id list and shows the
                            // name at the same index of the cached name list. With no cached list
                            // the state text is left as it is.
                            for (int j = 0; j < bookingDetails.getGstListId().size(); j++) {
                                if (bookingDetails.getGstListId().get(j).equals(bookingDetails.getGstStateIdLogin())) {

                                    stateInput.setText((CharSequence) bookingDetails.getGstListStateNames().get(j));
                                    couponDiscount = bookingDetails.getGstStateIdLogin();
                                    break;
                                }
                            }

                        }

                        mobileEditText.setText(bookingDetails.getGstNumberLogin());
                        emailEditText.setText(bookingDetails.getGstNameLogin());
                        // The login state id is stored again after the loop, so couponDiscount
                        // holds it even when the loop found no match.
                        couponDiscount = bookingDetails.getGstStateIdLogin();

                    } else if (bookingDetails.getGstStateName() != null
                            && !bookingDetails.getGstStateName().equals("")) {

                        stateInput.setText(bookingDetails.getGstStateName());
                        mobileEditText.setText(bookingDetails.getGstNumber());
                        emailEditText.setText(bookingDetails.getGstName());
                        couponDiscount = bookingDetails.getGstStateId();

                    }
                } else {
                    // Unticking clears all three inputs and resets the state id to "0", the value
                    // sent when no GST state applies.
                    gstDetailsContainer.setVisibility(View.GONE);
                    mobileEditText.setText("");
                    stateInput.setText("");
                    emailEditText.setText("");
                    couponDiscount = "0";
                }
            }
        });

        // The checkbox listener is registered above, so ticking it here also prefills the inputs.
        // A logged-in user with a saved login GST name is ticked first; if the box is still
        // unticked, a saved guest state name ticks it.
        if (bookingDetails.isLogin()) {
            if (bookingDetails.getGstNameLogin() != null && !bookingDetails.getGstNameLogin().equals("")) {
                gstDetailsCheck.setChecked(true);
            }
        }

        if (!gstDetailsCheck.isChecked()) {
            if (bookingDetails.getGstStateName() != null && !bookingDetails.getGstStateName().equals("")) {
                gstDetailsCheck.setChecked(true);
            }
        }

        wakeupCallSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isWakeUpCall = "1";
                } else {
                    isWakeUpCall = "0";
                }
            }
        });

        userId = bookingDetails.getUserId();

        // A logged-in user sends the registered phone and OTP status "1" in coupon requests, and a
        // guest sends an empty id and "0".
        if (bookingDetails.isLogin()) {
            idProofNumber = bookingDetails.getRegPhone();
            otpStatus = "1";
        } else {
            idProofNumber = "";
            otpStatus = "0";
        }

        // Everything read from the intent stays null when there are no extras.
        if (extras != null) {
            journeyId = extras.getInt("JOURNEYID");
            Intent intent = getIntent();
            onwardPassengers = (List<Passenger>) intent.getSerializableExtra("ListOnward");
            returnPassengers = (List<Passenger>) intent.getSerializableExtra("ListReturn");
            contactEmail = extras.getString("Email");
            mobile = extras.getString("MobileNumber");
            passengerName = extras.getString("Name");
            passengerAgesOnward = extras.getString("AgeListOnward");
            passengerNameListOnward = extras.getString("NameListOnward");
            passengerAgesReturn = extras.getString("AgeListReturn");
            passengerNameListReturn = extras.getString("NameListReturn");

            // The gender lists arrive as GenderListOnward and GenderListReturn and are kept in the
            // operator-code fields, comma-separated, one entry per seat.
            onwardOperatorCode = extras.getString("GenderListOnward");
            returnOperatorCode = extras.getString("GenderListReturn");

            sendWhatsappSms = extras.getString("IsSendWhatsappSMS");
        }
        // Only the stored value 2 makes tripType 2; 1, 0 and every other value give 1.
        if (bookingDetails.getIsReturnTrip() == 2) {
            tripType = 2;
        } else {
            if (bookingDetails.getIsReturnTrip() == 1) {
                tripType = 1;
            } else {
                tripType = 1;
            }
        }

        // androidId is read here, but requests take the device id from bookingDetails.
        androidId = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        bookCardLoginButton = (Button) findViewById(R.id.btnBookCard_login);

        // Card payment is offered only to guests when the feature flag is on
        if (configFlags[9].equals("1") && !bookingDetails.isLogin()) {
            cardNumberContainer.setVisibility(View.VISIBLE);
            bookCardLoginButton.setVisibility(View.GONE);
            walletLabel.setVisibility(View.VISIBLE);
            payButton.setVisibility(View.VISIBLE);
        } else {
            // Everyone else books through bookCardLoginButton, with the card inputs, wallet label
            // and pay button hidden.
            cardNumberContainer.setVisibility(View.GONE);
            walletLabel.setVisibility(View.GONE);
            payButton.setVisibility(View.GONE);

            bookCardLoginButton.setVisibility(View.VISIBLE);
        }

        reedemCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Copies the email and mobile from the intent into the fields the card checks use.
                // applyOtpButton is shown before the checks below, so it appears even when they
                // fail.
                cardTypeCode_placeholder = contactEmail;
                contactPhone = mobile;
                applyOtpButton.setVisibility(View.VISIBLE);

                // Proceeds only for a mobile number of exactly 10 characters; any other length
                // leaves the screen unchanged and shows no message.
                if (contactPhone != null && contactPhone.length() > 0 && contactPhone.length() == 10) {

                    if (cardTypeCode == null || cardTypeCode.length() <= 0) {
                        cardTypeCode = contactPhone;
                    }

                    if (cardTypeCode_placeholder != null && cardTypeCode_placeholder.length() > 0
                            && cardTypeCode_placeholder.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9]+\\.+[a-z.A-Z0-9]+")) {

                        otpInput.setVisibility(View.GONE);

                        cardDetailContainer.setVisibility(View.VISIBLE);

                        // Paying is disabled while card details are entered, walletMode is set to
                        // 0 and appliedOfferCode is cleared.
                        payButton.setEnabled(false);
                        reedemCardButton.setVisibility(View.GONE);
                        walletMode = 0;
                        appliedOfferCode = "";

                    }
                }

            }

        });

        applyOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label decides the mode: "Apply OTP", in any case, checks the OTP; anything
                // else, such as "Discard Wallet", undoes the card choice.
                if (applyOtpButton.getText().toString().equalsIgnoreCase("Apply OTP")) {

                    if (!cardNumberInput.getText().toString().trim().equals("") && cardNumberInput.getText().toString().trim().length() > 0) {

                        if (!otpInput.getText().toString().trim().equals("") && otpInput.getText().toString().trim().length() > 0) {

                            // The typed OTP must equal cardOtp exactly, including case, whereas
                            // bookCardButton compares ignoring case.
                            if (!otpInput.getText().toString().trim().equals(cardOtp)) {
                                Toast.makeText(PaymentSelectionOTPCardBookingActivity.this, "Enter Valid OTP", Toast.LENGTH_SHORT).show();
                            } else {

                                // On a match the card inputs are hidden and the button switches to
                                // its discard role.
                                cardNumberContainer.setVisibility(View.GONE);
                                walletLabel.setVisibility(View.GONE);

                                cardDetailContainer.setVisibility(View.GONE);
                                otpContainer.setVisibility(View.GONE);

                                applyOtpButton.setText("Discard Wallet");

                                // walletStatus "0" disables coupon codes and clicks the remove
                                // link, whose listener applyCoupon installs once a coupon list has
                                // loaded; any other value re-prices with appliedCouponCode through
                                // applyCoupon.
                                if (!TextUtils.isEmpty(walletStatus) && walletStatus.equals("0")) {

                                    bookingDetails.setIsDisableCouponCode("1");
                                    removeOfferCouponText.performClick();

                                } else {

                                    // onwardExtraAmount, returnExtraAmount and couponAmount are
                                    // set in onCreate before any click can happen, so the numeric
                                    // parses here see the stored values.
                                    BookingRequest todoRequest = new BookingRequest(bookingDetails.getAndroidId(), "4", appliedCouponCode, contactEmail,
                                            otpStatus, boardingPointId, droppingPointId, smsFlag, tripType, mobile, adultCount, baseFare,
                                            onwardCoachId, returnCoachId, bookingDetails.getRegPhone(), bookingDetails.getPnrAmountReschedule(),
                                            bookingDetails.getRescheduleCharge(), childCount, returnBaseAmount, "", "", onwardSeatSummary, returnSeatSummary,
                                            Double.valueOf(onwardExtraAmount), Double.valueOf(returnExtraAmount), onwardExtraCount, returnExtraCount,
                                            idProofNumber, passengerCount, pnrNumber, Double.parseDouble(couponAmount), gstNumber, destinationCity,
                                            "", discountValue, seatLimit, bookingDetails.getAndroidId(), bookingDetails.getAppOsVer(), String.valueOf(bookingDetails.getUserId()),
                                            "orangetravels", bookingDetails.getVersionName(), bookingDetails.getAppVersionCode(), 2, AppConstants.API_KEY);

                                    applyCoupon(todoRequest);

                                }

                            }

                        } else {
                            Toast.makeText(PaymentSelectionOTPCardBookingActivity.this, "Enter OTP", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(PaymentSelectionOTPCardBookingActivity.this, "Enter Card Number", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Discard: the card button comes back and this button hides before the contact
                    // checks, so that happens even when the checks below fail.
                    reedemCardButton.setVisibility(View.VISIBLE);
                    applyOtpButton.setVisibility(View.GONE);

                    cardTypeCode_placeholder = contactEmail;
                    contactPhone = mobile;

                    if (contactPhone != null && contactPhone.length() > 0 && contactPhone.length() == 10) {

                        if (cardTypeCode == null || cardTypeCode.length() <= 0) {
                            cardTypeCode = contactPhone;
                        }

                        if (cardTypeCode_placeholder != null && cardTypeCode_placeholder.length() > 0
                                && cardTypeCode_placeholder.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9]+\\.+[a-z.A-Z0-9]+")) {
                            // Resets the card flow: the OTP button is relabelled Generate OTP, the
                            // inputs are cleared, the pay button returns disabled and the
                            // book-by-card button hides. walletMode becomes 1, and idProofNumber
                            // and otpStatus take the values a guest sends, before the booking is
                            // re-priced.
                            generateOtpButton.setEnabled(true);
                            generateOtpButton.setText(getString(R.string.generateotp));
                            cardNumberInput.setText("");
                            otpInput.setText("");
                            retryCount = 0;
                            payButton.setVisibility(View.VISIBLE);
                            bookCardButton.setVisibility(View.GONE);
                            otpInput.setVisibility(View.GONE);
                            cardDetailContainer.setVisibility(View.GONE);
                            cardNumberInput.setText("");
                            otpInput.setText("");
                            payButton.setEnabled(false);
                            walletMode = 1;
                            idProofNumber = "";
                            otpStatus = "0";

                            BookingRequest todoRequest = new BookingRequest(bookingDetails.getAndroidId(), "4", appliedCouponCode, contactEmail,
                                    otpStatus, boardingPointId, droppingPointId, smsFlag, tripType, mobile, adultCount, baseFare, onwardCoachId,
                                    returnCoachId, bookingDetails.getRegPhone(), bookingDetails.getPnrAmountReschedule(), bookingDetails.getRescheduleCharge(),
                                    childCount, returnBaseAmount, "", "", onwardSeatSummary, returnSeatSummary, Double.valueOf(onwardExtraAmount),
                                    Double.valueOf(returnExtraAmount), onwardExtraCount, returnExtraCount, idProofNumber, passengerCount, pnrNumber,
                                    Double.parseDouble(couponAmount), gstNumber, destinationCity, "", discountValue, seatLimit, bookingDetails.getAndroidId(),
                                    bookingDetails.getAppOsVer(), String.valueOf(bookingDetails.getUserId()), "orangetravels", bookingDetails.getVersionName(),
                                    bookingDetails.getAppVersionCode(), 2, AppConstants.API_KEY);
                            applyCoupon(todoRequest);

                        } else {
                            Toast.makeText(PaymentSelectionOTPCardBookingActivity.this.getApplicationContext(), R.string.PleaseEnterValidEmailAddress, Toast.LENGTH_LONG).show();
                        }

                    } else {
                        Toast.makeText(PaymentSelectionOTPCardBookingActivity.this.getApplicationContext(), R.string.PleaseEnterValidMobileNumber, Toast.LENGTH_LONG).show();
                    }

                }

            }
        });

        generateOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both modes start by clearing the card number and name that the card check sends.
                cardNumber2 = "";
                contactDataPlaceholder = "";

                // The same value 2 goes into both card requests.
                Integer ccId = 2;

                // The label chooses the request: after a valid card check it reads Resend OTP and
                // asks for a new OTP; otherwise the card itself is checked, and that reply carries
                // the OTP.
                if (generateOtpButton.getText().toString().equalsIgnoreCase(getString(R.string.resend_otp))) {

                    contactPhone = mobile;
                    cardTypeCode_placeholder = contactEmail;

                    if (cardNumberInput.getText().toString().trim().length() <= 0) {
                        cardNumberInput.setError(getString(R.string.entervalidcardno));

                    } else {
                        // The button stays disabled while the resend runs, and resendCardOtp does
                        // not enable it again.
                        generateOtpButton.setEnabled(false);

                        CardPaymentRequest cardRequest = new CardPaymentRequest(585,
                                cardNumberInput.getText().toString().trim(),
                                contactEmail, mobile, bookingDetails.getAndroidId(), bookingDetails.getAppOsVer(),
                                String.valueOf(bookingDetails.getUserId()),
                                "orangetravels", bookingDetails.getVersionName(), bookingDetails.getAppVersionCode(),
                                ccId, AppConstants.API_KEY);

                        resendCardOtp(cardRequest);

                    }
                } else {
                    // The first check uses the registered phone as contactPhone, while the resend
                    // uses the mobile number.
                    contactPhone = bookingDetails.getRegPhone();
                    cardTypeCode_placeholder = contactEmail;

                    if (cardNumberInput.getText().toString().trim().length() <= 0) {
                        cardNumberInput.setError(getString(R.string.entervalidcardno));
                    } else {

                        cardNumber2 = cardNumberInput.getText().toString();

                        contactDataPlaceholder = passengerName;

                        otpInput.setVisibility(View.VISIBLE);
                        payButton.setVisibility(View.GONE);
                        bookCardButton.setVisibility(View.VISIBLE);
                        // Every value from an earlier card check is cleared, so the booking cannot
                        // go ahead on a previous reply. Emptying cardNumberVerified makes
                        // bookCardButton refuse until the new check finds the card valid.
                        cardName = "";
                        cardNumberVerified = "";
                        cardOtp = "";
                        retryCount = 0;
                        cardIsPrepaid = 0;
                        cardRoundUp = "";
                        cardHolder_placeholder = "";
                        checkedCardId = "";
                        cardType = "";
                        cardStatus = "";
                        cardMessage = "";
                        cardExpiry = "";
                        cardErrorMessage = "";

                        // Carries the summed base fare, card number, passenger name, contact
                        // details, onward reservation id, onward seat details, totalFare and
                        // onward passenger count.
                        SeatBookingRequest seatRequest = new SeatBookingRequest(baseFareTotal,
                                cardNumber2, contactDataPlaceholder, contactEmail, mobile, onwardCoachId,
                                bookingCache.getSeatDetails(), totalFare, bookingCache.getPassengerCount(),
                                bookingDetails.getAndroidId(), bookingDetails.getAppOsVer(),
                                String.valueOf(bookingDetails.getUserId()), "orangetravels",
                                bookingDetails.getVersionName(), bookingDetails.getAppVersionCode(), ccId,
                                AppConstants.API_KEY);

                        validateCardDetails(seatRequest);
                    }

                }

            }
        });

        bookCardLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flag 5 equal to "0" leaves booking disabled. The GST checks run only while the
                // box is ticked and stop at the first empty input; a state text that matches no
                // cached name leaves couponDiscount at "0" and is refused as well.
                if (configFlags[5].equals("0")) {
                    Intent intent = new Intent(PaymentSelectionOTPCardBookingActivity.this, DisabledActivity.class);
                    startActivity(intent);
                } else if (gstDetailsCheck.isChecked() && (mobileEditText.getText().toString().equals("") || mobileEditText.getText().toString().trim().length() <= 0)) {
                    DialogUtils.showMessage(PaymentSelectionOTPCardBookingActivity.this, "Enter Registered GST ID");
                } else if (gstDetailsCheck.isChecked() && (emailEditText.getText().toString().equals("") || emailEditText.getText().toString().trim().length() <= 0)) {
                    DialogUtils.showMessage(PaymentSelectionOTPCardBookingActivity.this, "Enter GST Name");
                } else if (gstDetailsCheck.isChecked() && (stateInput.getText().toString().equals("") || stateInput.getText().toString().trim().length() <= 0)) {
                    DialogUtils.showMessage(PaymentSelectionOTPCardBookingActivity.this, "Enter GST State");
                } else if (gstDetailsCheck.isChecked() && (couponDiscount.equals("") || couponDiscount.length() <= 0 || couponDiscount.equals("0"))) {
                    DialogUtils.showMessage(PaymentSelectionOTPCardBookingActivity.this, "Enter GST State");
                } else {
                    // A fresh blocking round: the counter and reply fields are cleared before the
                    // first request, so the first reply lands in the first pair.
                    retryCount = 1;
                    redeemedAmount = "0.0";
                    clearBlockReplies();
                    // A return trip sends one block request per leg, onward first; both share one
                    // loading dialog, and the reply handler waits for the counted replies. A leg
                    // whose stored seats are null is skipped.
                    if (bookingDetails.getIsReturnTrip() == 2) {
                        if (bookingCache.getSelectedSeats() != null) {
                            showLoadingDialog("Seat Blocking....");
                            PassengerBookingRequest todoRequest = new PassengerBookingRequest(bookingDetails.getAndroidId(), bookingDetails.getAppOsVer(), String.valueOf(bookingDetails.getUserId()),
                                    "orangetravels", bookingDetails.getVersionName(), bookingDetails.getAppVersionCode(), 2, AppConstants.API_KEY, bookingCache.getReservationId(), passengerName, onwardDetailsFare_placeholder,
                                    contactEmail, mobile, bookingCache.getDropPointId(), totalFare, bookingCache.getPassengerCount());
                            blockSeat(todoRequest);
                        }
                        if (contactData.getSelectedSeats() != null) {
                            PassengerBookingRequest todoRequest = new PassengerBookingRequest(bookingDetails.getAndroidId(), bookingDetails.getAppOsVer(), String.valueOf(bookingDetails.getUserId()),
                                    "orangetravels", bookingDetails.getVersionName(), bookingDetails.getAppVersionCode(), 2, AppConstants.API_KEY, contactData.getReservationId(), passengerName, returnDetailsFare_placeholder,
                                    contactEmail, mobile, contactData.getDropPointId(), totalFare, contactData.getPassengerCount());
                            blockSeat(todoRequest);
                        }
                    } else if (bookingCache.getSelectedSeats() != null) {
                        showLoadingDialog("Seat Blocking....");
                        PassengerBookingRequest todoRequest = new PassengerBookingRequest(bookingDetails.getAndroidId(), bookingDetails.getAppOsVer(), String.valueOf(bookingDetails.getUserId()),
                                "orangetravels", bookingDetails.getVersionName(), bookingDetails.getAppVersionCode(), 2, AppConstants.API_KEY, bookingCache.getReservationId(), passengerName, onwardDetailsFare_placeholder,
                                contactEmail, mobile, bookingCache.getDropPointId(), totalFare, bookingCache.getPassengerCount());
                        blockSeat(todoRequest);
                    }
                }
            }
        });

        bookCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same gate as the logged-in booking button, plus two card checks: the trimmed
                // number must equal cardNumberVerified, set only by a valid card check, and the
                // OTP must equal cardOtp ignoring case.
                if (configFlags[5].equals("0")) {
                    Intent intent = new Intent(PaymentSelectionOTPCardBookingActivity.this, DisabledActivity.class);
                    startActivity(intent);
                } else if (cardNumberInput.getText().toString().trim().length() <= 0) {
                    cardNumberInput.setError(getString(R.string.entervalidcardno));
                } else if (!cardNumberInput.getText().toString().trim().equalsIgnoreCase(cardNumberVerified)) {
                    cardNumberInput.setError(getString(R.string.entervalidcardno));
                } else if (otpInput.getText().toString().trim().length() <= 0) {
                    otpInput.setError(getString(R.string.enterOTPno));
                } else if (!otpInput.getText().toString().trim().equalsIgnoreCase(cardOtp)) {
                    otpInput.setError(getString(R.string.validOTPno));
                } else if (gstDetailsCheck.isChecked() && (mobileEditText.getText().toString().equals("") || mobileEditText.getText().toString().trim().length() <= 0)) {
                    DialogUtils.showMessage(PaymentSelectionOTPCardBookingActivity.this, "Enter Registered GST ID");
                } else if (gstDetailsCheck.isChecked() && (emailEditText.getText().toString().equals("") || emailEditText.getText().toString().trim().length() <= 0)) {
                    DialogUtils.showMessage(PaymentSelectionOTPCardBookingActivity.this, "Enter GST Name");
                } else if (gstDetailsCheck.isChecked() && (stateInput.getText().toString().equals("") || stateInput.getText().toString().trim().length() <= 0)) {
                    DialogUtils.showMessage(PaymentSelectionOTPCardBookingActivity.this, "Enter GST State");
                } else if (gstDetailsCheck.isChecked() && (couponDiscount.equals("") || couponDiscount.length() <= 0 || couponDiscount.equals("0"))) {
                    DialogUtils.showMessage(PaymentSelectionOTPCardBookingActivity.this, "Enter GST State");
                } else if (bookingDetails.getIsReturnTrip() == 2) {
                    // Both leg replies of this round are counted from zero.
                    clearBlockReplies();
                    if (bookingCache.getSelectedSeats() != null) {
                        showLoadingDialog("Seat Blocking....");
                        PassengerBookingRequest todoRequest = new PassengerBookingRequest(bookingDetails.getAndroidId(), bookingDetails.getAppOsVer(), String.valueOf(bookingDetails.getUserId()),
                                "orangetravels", bookingDetails.getVersionName(), bookingDetails.getAppVersionCode(), 2, AppConstants.API_KEY, bookingCache.getReservationId(), passengerName, onwardDetailsFare_placeholder,
                                contactEmail, mobile, bookingCache.getDropPointId(), totalFare, bookingCache.getPassengerCount());
                        blockSeat(todoRequest);
                    }
                    if (contactData.getSelectedSeats() != null) {
                        PassengerBookingRequest todoRequest = new PassengerBookingRequest(bookingDetails.getAndroidId(), bookingDetails.getAppOsVer(), String.valueOf(bookingDetails.getUserId()),
                                "orangetravels", bookingDetails.getVersionName(), bookingDetails.getAppVersionCode(), 2, AppConstants.API_KEY, contactData.getReservationId(), passengerName, returnDetailsFare_placeholder,
                                contactEmail, mobile, contactData.getDropPointId(), totalFare, contactData.getPassengerCount());
                        blockSeat(todoRequest);
                    }
                } else if (bookingCache.getSelectedSeats() != null) {
                    // A single leg blocks only the onward seats.
                    showLoadingDialog("Seat Blocking....");
                    PassengerBookingRequest todoRequest = new PassengerBookingRequest(bookingDetails.getAndroidId(), bookingDetails.getAppOsVer(), String.valueOf(bookingDetails.getUserId()),
                            "orangetravels", bookingDetails.getVersionName(), bookingDetails.getAppVersionCode(), 2, AppConstants.API_KEY, bookingCache.getReservationId(), passengerName, onwardDetailsFare_placeholder,
                            contactEmail, mobile, bookingCache.getDropPointId(), totalFare, bookingCache.getPassengerCount());
                    blockSeat(todoRequest);
                }
            }
        });

        boardingTimeOnwardText = (TextView) findViewById(R.id.txt_boarding_time_onward);
        boardingNameOnwardText = (TextView) findViewById(R.id.txt_boarding_name_onward);
        dropTimeOnwardText = (TextView) findViewById(R.id.txt_drop_time_onward);
        dropNameOnwardText = (TextView) findViewById(R.id.txt_drop_name_onward);
        routeNameOnwardText = (TextView) findViewById(R.id.txt_route_name_onward);

        dropTimeReturnText = (TextView) findViewById(R.id.txt_drop_time_return);
        dropNameReturnText = (TextView) findViewById(R.id.txt_drop_name_return);
        arrangementNameOnwardText = (TextView) findViewById(R.id.txt_arrangement_name_onward);
        boardingTimeReturnText = (TextView) findViewById(R.id.txt_boarding_time_return);
        boardingNameReturnText = (TextView) findViewById(R.id.txt_boarding_name_return);

        returnLabelExpand = (TextView) findViewById(R.id.txt_return_label_expand);
        returnDetailsContainer = (LinearLayout) findViewById(R.id.ll_expand_return_details);
        returnLabel = findViewById(R.id.txt_return_label);
        routeNameReturnText = (TextView) findViewById(R.id.txt_route_name_return);
        arrangementNameReturnText = (TextView) findViewById(R.id.txt_arrangement_name_return);
        passengerReturnList = findViewById(R.id.passenger_Details_return);
        passengerOnwardList = findViewById(R.id.passenger_Details_onward);
        routeReturnContainer = (LinearLayout) findViewById(R.id.ll_route_arr_name_return);
        totalLayout = (RelativeLayout) findViewById(R.id.relative_total_amount);
        onwardLabel = (TextView) findViewById(R.id.txt_onward_label);

        offerSpinner = (Spinner) findViewById(R.id.sp_offer);
        couponRecycler = (RecyclerView) findViewById(R.id.recycler_coupon_code);
        couponRecyclerView = (RecyclerView) findViewById(R.id.recycler_coupon_code);
        LinearLayoutManager couponLayoutManager = new LinearLayoutManager(this);
        couponRecycler.setLayoutManager(couponLayoutManager);

        offerAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, offerOptions);
        offerAdapter.setDropDownViewResource(R.layout.autocomplete_items);

        offerSpinner.setAdapter(offerAdapter);

        offerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 shows the cash-coupon inputs; any other position shows the old-PNR
                // inputs.
                if (position == 0) {
                    cashCouponLabel.setVisibility(View.VISIBLE);
                    oldPnrContainer.setVisibility(View.GONE);
                    oldPnrLabel.setVisibility(View.GONE);
                    cashCouponContainer.setVisibility(View.VISIBLE);
                } else {
                    cashCouponLabel.setVisibility(View.GONE);
                    oldPnrContainer.setVisibility(View.VISIBLE);
                    oldPnrLabel.setVisibility(View.VISIBLE);
                    cashCouponContainer.setVisibility(View.GONE);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        LinearLayoutManager returnLayoutManager = new LinearLayoutManager(this);
        passengerReturnList.setLayoutManager(returnLayoutManager);

        LinearLayoutManager onwardLayoutManager = new LinearLayoutManager(this);
        passengerOnwardList.setLayoutManager(onwardLayoutManager);

        leftImage = (ImageView) findViewById(R.id.img_password);
        fareExpandableLayout = (LinearLayout) findViewById(R.id.expandableLayout);

        emailContainer = (LinearLayout) findViewById(R.id.ll_email_container);
        applyButtonContainer = (LinearLayout) findViewById(R.id.ll_apply_btn_container);
        rightImage = (ImageView) findViewById(R.id.expand_arrow_fare);
        fareFrameLayout = (FrameLayout) findViewById(R.id.ll_frame_layout_fare);
        // Both expand states start collapsed, so both arrows start at 0 degrees.
        fareExpandStates.append(0, false);

        rightImage.setRotation(fareExpandStates.get(0) ? 180f : 0f);
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both arrows toggle the same panel and update both states together, so they
                // agree: expanded shows both at 180 degrees.
                if (!fareExpandStates.get(0)) {
                    fareExpandStates.put(0, true);
                    expandStates.put(0, true);
                    rightImage.setRotation(!fareExpandStates.get(0) ? 0f : 180f);
                    leftImage.setRotation(!expandStates.get(0) ? 0f : 180f);
                    ExpandAnimator.expand(fareExpandableLayout);
                } else {
                    fareExpandStates.put(0, false);
                    expandStates.put(0, false);
                    rightImage.setRotation(!fareExpandStates.get(0) ? 0f : 180f);
                    leftImage.setRotation(!expandStates.get(0) ? 0f : 180f);
                    ExpandAnimator.collapse(fareExpandableLayout);
                }
            }
        });

        offerListContainer = (LinearLayout) findViewById(R.id.offer_list_container);
        oldPnrContainer = (LinearLayout) findViewById(R.id.ll_old_pnr_container);
        oldPnrLabel = (TextView) findViewById(R.id.txt_old_pnr_label);

        // Booking session expires after ten minutes
        sessionTimer = new CountDownTimer(600000, 1000) {
            @Override
            public void onTick(long millisRemaining) {
                // Shows the remaining time as minutes and seconds within the hour: 125000 ms shows
                // 02:05, and the ten-minute start shows 10:00.
                timerText.setText("" + String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millisRemaining)
                                - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisRemaining)),
                        TimeUnit.MILLISECONDS.toSeconds(millisRemaining)
                                - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisRemaining))));
            }

            @Override
            public void onFinish() {
                // When time runs out a non-cancellable dialog appears unless the activity is
                // finishing; OK clears the task and opens BaseActivity.
                if (!isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PaymentSelectionOTPCardBookingActivity.this);
                    builder.setMessage("Session Time Out")
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {
                                    dialog.cancel();

                                    Intent intent = new Intent(PaymentSelectionOTPCardBookingActivity.this, BaseActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                    final AlertDialog dialog = builder.create();
                    if (!isFinishing()) {
                        if (dialog.getWindow() != null) {
                            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                            dialog.show();
                        }

                    }
                }
            }
        }.start();

        // The left arrow mirrors the right: it starts collapsed and each click flips both states
        // together.
        expandStates.append(0, false);
        fareExpandableLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        leftImage.setRotation(expandStates.get(0) ? 180f : 0f);
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!expandStates.get(0)) {
                    expandStates.put(0, true);
                    fareExpandStates.put(0, true);
                    leftImage.setRotation(!expandStates.get(0) ? 0f : 180f);
                    rightImage.setRotation(!fareExpandStates.get(0) ? 0f : 180f);
                    ExpandAnimator.expand(fareExpandableLayout);
                } else {
                    expandStates.put(0, false);
                    fareExpandStates.put(0, false);
                    leftImage.setRotation(!expandStates.get(0) ? 0f : 180f);
                    rightImage.setRotation(!fareExpandStates.get(0) ? 0f : 180f);
                    ExpandAnimator.collapse(fareExpandableLayout);
                }
            }
        });

        promotionalBalanceCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    promotionalWalletContainer.setVisibility(View.VISIBLE);
                } else {
                    promotionalWalletContainer.setVisibility(View.GONE);
                }
            }
        });

        nonPromotionalBalanceCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    nonPromotionalWalletContainer.setVisibility(View.VISIBLE);
                } else {
                    nonPromotionalWalletContainer.setVisibility(View.GONE);
                }
            }
        });

        // Three layouts: a round trip labels the legs Onward and Return, a multi-city pair Trip 1
        // and Trip 2, and a single leg hides every return view. The second leg's details come from
        // contactData.
        if (!bookingDetails.isMultiCity() && bookingDetails.getIsReturnTrip() == 2) {
            boardingTimeOnwardText.setText(bookingCache.getBoardingTime());
            boardingNameOnwardText.setText(bookingCache.getBoardingName());
            dropTimeOnwardText.setText(bookingCache.getDropTime());
            dropNameOnwardText.setText(bookingCache.getDropName());
            routeNameOnwardText.setText(bookingCache.getRouteName());

            dropTimeReturnText.setText(contactData.getDropTime());
            dropNameReturnText.setText(contactData.getDropName());
            arrangementNameOnwardText.setText(bookingCache.getArrangementName());
            boardingTimeReturnText.setText(contactData.getBoardingTime());
            boardingNameReturnText.setText(contactData.getBoardingName());
            routeNameReturnText.setText(contactData.getRouteName());
            arrangementNameReturnText.setText(contactData.getArrangementName());

            journeyDateOnwardText.setText(bookingDetails.getOnwardJourneyDate());
            returnJourneyDateText.setText(bookingDetails.getReturnJourneyDate());

            // Passenger rows of each leg; both click listeners do nothing.
            PassengerPaymentAdapter passengerOnwardAdapter =
                    new PassengerPaymentAdapter(PaymentSelectionOTPCardBookingActivity.this,
                            onwardPassengers, new PassengerPaymentAdapter.OnPassengerClickListener() {
                        @Override
                        public void onPassengerClick(Passenger passenger, int position) {
                        }
                    });

            passengerOnwardList.setAdapter(passengerOnwardAdapter);

            PassengerPaymentSummaryAdapter adapter3 =
                    new PassengerPaymentSummaryAdapter(PaymentSelectionOTPCardBookingActivity.this,
                            returnPassengers, new PassengerPaymentSummaryAdapter.OnPassengerSummaryClickListener() {
                        @Override
                        public void onPassengerClick(Passenger passenger, int position) {

                        }
                    });
            passengerReturnList.setAdapter(adapter3);

            returnView.setVisibility(View.VISIBLE);

            onwardLabel.setVisibility(View.VISIBLE);
            onwardLabel.setText("Onward");

            onwardLabelExpand.setVisibility(View.VISIBLE);

            returnLabel.setText("Return");

            returnLabelExpand.setText("Return");
            onwardLabelExpand.setText("Onward");
        }
        else if (bookingDetails.isMultiCity() && bookingDetails.getIsReturnTrip() == 2) {
            boardingTimeOnwardText.setText(bookingCache.getBoardingTime());
            boardingNameOnwardText.setText(bookingCache.getBoardingName());
            dropTimeOnwardText.setText(bookingCache.getDropTime());
            dropNameOnwardText.setText(bookingCache.getDropName());
            routeNameOnwardText.setText(bookingCache.getRouteName());

            dropTimeReturnText.setText(contactData.getDropTime());
            dropNameReturnText.setText(contactData.getDropName());
            arrangementNameOnwardText.setText(bookingCache.getArrangementName());
            boardingTimeReturnText.setText(contactData.getBoardingTime());
            boardingNameReturnText.setText(contactData.getBoardingName());
            routeNameReturnText.setText(contactData.getRouteName());
            arrangementNameReturnText.setText(contactData.getArrangementName());

            journeyDateOnwardText.setText(bookingDetails.getOnwardJourneyDate());
            returnJourneyDateText.setText(bookingDetails.getReturnJourneyDate());

            PassengerPaymentAdapter passengerOnwardAdapter =
                    new PassengerPaymentAdapter(PaymentSelectionOTPCardBookingActivity.this,
                            onwardPassengers, new PassengerPaymentAdapter.OnPassengerClickListener() {
                        @Override
                        public void onPassengerClick(Passenger passenger, int position) {
                        }
                    });

            passengerOnwardList.setAdapter(passengerOnwardAdapter);

            PassengerPaymentSummaryAdapter adapter3 =
                    new PassengerPaymentSummaryAdapter(PaymentSelectionOTPCardBookingActivity.this,
                            returnPassengers, new PassengerPaymentSummaryAdapter.OnPassengerSummaryClickListener() {
                        @Override
                        public void onPassengerClick(Passenger passenger, int position) {

                        }
                    });
            passengerReturnList.setAdapter(adapter3);

            returnView.setVisibility(View.VISIBLE);

            onwardLabel.setVisibility(View.VISIBLE);
            onwardLabel.setText("Trip 1");

            onwardLabelExpand.setVisibility(View.VISIBLE);

            returnLabel.setText("Trip 2");

            returnLabelExpand.setText("Trip 2");

            onwardLabelExpand.setText("Trip 1");
        }
        else {
            // Single leg: the return labels, route, details, passenger list and divider are
            // hidden.
            returnLabel.setVisibility(View.GONE);
            routeReturnContainer.setVisibility(View.GONE);
            returnLabelExpand.setVisibility(View.GONE);
            returnDetailsContainer.setVisibility(View.GONE);
            passengerReturnList.setVisibility(View.GONE);
            returnView.setVisibility(View.GONE);

            onwardLabel.setVisibility(View.GONE);
            onwardLabel.setText("Onward");

            onwardLabelExpand.setVisibility(View.GONE);

            dropTimeReturnText.setVisibility(View.GONE);
            dropNameReturnText.setVisibility(View.GONE);

            boardingTimeOnwardText.setText(bookingCache.getBoardingTime());
            boardingNameOnwardText.setText(bookingCache.getBoardingName());
            dropTimeOnwardText.setText(bookingCache.getDropTime());
            dropNameOnwardText.setText(bookingCache.getDropName());
            routeNameOnwardText.setText(bookingCache.getRouteName());
            arrangementNameOnwardText.setText(bookingCache.getArrangementName());

            journeyDateOnwardText.setText(bookingDetails.getOnwardJourneyDate());

            PassengerPaymentAdapter passengerOnwardAdapter =
                    new PassengerPaymentAdapter(PaymentSelectionOTPCardBookingActivity.this,
                            onwardPassengers, new PassengerPaymentAdapter.OnPassengerClickListener() {
                        @Override
                        public void onPassengerClick(Passenger passenger, int position) {

                        }
                    });

            passengerOnwardList.setAdapter(passengerOnwardAdapter);

        }

        // The third leg's tax percentage in the coupon request: this screen books one or two legs.
        couponAmount = "0.0";
        // Return trip: the counts, ids and fares of both legs are combined. A totalFare of
        // "1050.0" plus "980.0" gives 2030.0, and the two base fares are summed the same way.
        if (bookingDetails.getIsReturnTrip() == 2) {
            journeyCount = 2;

            onwardExtraAmount = String.valueOf(bookingCache.getExtraAmount());
            onwardExtraCount = String.valueOf(bookingCache.getExtraCount());

            returnExtraAmount = String.valueOf(contactData.getExtraAmount());
            returnExtraCount = String.valueOf(contactData.getExtraCount());
            boardingPointId = bookingCache.getBoardingPointId();
            // The return leg's boarding point travels as droppingPointId in coupon requests.
            droppingPointId = contactData.getBoardingPointId();
            onwardCoachId = bookingCache.getReservationId();
            returnCoachId = contactData.getReservationId();
            totalFare = Double.parseDouble(bookingCache.getTotalFare()) + Double.parseDouble(contactData.getTotalFare());
            adultCount = bookingCache.getPassengerCount();
            childCount = contactData.getPassengerCount();
            onwardFare = Double.parseDouble(bookingCache.getTotalFare());
            returnFare = Double.parseDouble(contactData.getTotalFare());
            baseFare = onwardFare;
            returnBaseAmount = returnFare;
            journeyDateParts = bookingDetails.getOnwardJourneyDate().split("-");
            // The dates are split on "-" and reversed for the coupon-list request.
            returnDateParts = bookingDetails.getReturnJourneyDate().split("-");

            onwardDateFormatted = journeyDateParts[2] + "-" + journeyDateParts[1] + "-" + journeyDateParts[0];
            returnDateFormatted = returnDateParts[2] + "-" + returnDateParts[1] + "-" + returnDateParts[0];

            // Surcharge mode "1" with both legs holding a surcharge other than "" and "0" shows
            // the summed surcharge and adds it to the displayed amounts; "0.0" counts as a
            // surcharge. If either leg lacks one, the row is hidden and the amounts are left for
            // applyCoupon. Other modes show totalFare alone.
            if (bookingDetails.getIsSurcharge().equals("1")) {
                if (bookingCache.getSurcharge() != null && !bookingCache.getSurcharge().equals("") &&
                        !bookingCache.getSurcharge().equals("0") && contactData.getSurcharge() != null && !contactData.getSurcharge().equals("") && !contactData.getSurcharge().equals("0")) {
                    surchargeLayout.setVisibility(View.VISIBLE);
                    surchargeTotal = Double.parseDouble(bookingCache.getSurcharge()) + Double.parseDouble(contactData.getSurcharge());

                    surchargeAmountText.setText("" + surchargeTotal);

                    amountText.setText("" + (totalFare + surchargeTotal));
                    payableText.setText("" + (totalFare + surchargeTotal));
                } else {
                    surchargeLayout.setVisibility(View.GONE);
                }
            } else {
                amountText.setText("" + totalFare);
                payableText.setText("" + totalFare);
                surchargeLayout.setVisibility(View.GONE);
            }

            baseFareTotal = Double.parseDouble(bookingCache.getBaseFare()) + Double.parseDouble(contactData.getBaseFare());

            onwardCouponInfo = bookingCache.getCouponInfo();
            onwardSeatSummary = bookingCache.getSeatSummary();
            returnCouponInfo = contactData.getCouponInfo();
            returnSeatSummary = contactData.getSeatSummary();

            // Each stored fare and tax string loses its first character before splitting, so
            // ",500,450" yields 500 and 450. The fare and tax lists need at least as many entries
            // as there are seat entries.
            String[] seatNoReturn = contactData.getSeatDetails().split("\\|");
            String[] seatPriceReturn = contactData.getSeatFares().substring(1).split(",");
            String[] seatTaxReturn = contactData.getSeatTaxes().substring(1).split(",");

            // Builds one "seat,fare,tax,sum" entry per seat, joined by "*": seat "A1" with 500 and
            // 25 gives "A1,500,25,525.0".
            for (int j = 0; j < seatNoReturn.length; j++) {

                double seatDataFareTaxSum = Double.valueOf(seatPriceReturn[j]) + Double.valueOf(seatTaxReturn[j]);

                if (j == 0) {
                    returnPassengerSummary = seatNoReturn[j] + "," + seatPriceReturn[j] + "," + seatTaxReturn[j] + "," + seatDataFareTaxSum;
                } else {
                    returnPassengerSummary = returnPassengerSummary + "*" + seatNoReturn[j] + "," + seatPriceReturn[j] + "," + seatTaxReturn[j] + "," + seatDataFareTaxSum;
                }

            }

            String[] seatNoOnward = bookingCache.getSeatDetails().split("\\|");
            String[] seatPriceOnward = bookingCache.getSeatFares().substring(1).split(",");
            String[] seatTaxOnward = bookingCache.getSeatTaxes().substring(1).split(",");

            for (int j = 0; j < seatNoOnward.length; j++) {

                double seatDataFareTaxSum2 = Double.valueOf(seatPriceOnward[j]) + Double.valueOf(seatTaxOnward[j]);

                if (j == 0) {

                    onwardPassengerSummary = seatNoOnward[j] + "," + seatPriceOnward[j] + "," + seatTaxOnward[j] + "," + seatDataFareTaxSum2;

                } else {

                    onwardPassengerSummary = onwardPassengerSummary + "*" + seatNoOnward[j] + "," + seatPriceOnward[j] + "," + seatTaxOnward[j] + "," + seatDataFareTaxSum2;

                }

            }

        } else {
            // Single leg: the return values are zero or empty, so coupon requests send nothing for
            // a second leg.
            journeyCount = 1;
            boardingPointId = bookingCache.getBoardingPointId();
            droppingPointId = 0;
            onwardCoachId = bookingCache.getReservationId();
            returnCoachId = "";

            onwardCouponInfo = bookingCache.getCouponInfo();

            returnExtraAmount = "0.0";
            returnExtraCount = "0";

            returnCouponInfo = "";
            returnSeatSummary = "";

            onwardSeatSummary = bookingCache.getSeatSummary();

            onwardFare = Double.parseDouble(bookingCache.getTotalFare());

            baseFare = onwardFare;

            returnFare = 0;
            returnBaseAmount = 0;
            journeyDateParts = bookingDetails.getOnwardJourneyDate().split("-");

            onwardDateFormatted = journeyDateParts[2] + "-" + journeyDateParts[1] + "-" + journeyDateParts[0];
            returnDateFormatted = "";

            totalFare = Double.parseDouble(bookingCache.getTotalFare());
            adultCount = bookingCache.getPassengerCount();

            onwardExtraAmount = String.valueOf(bookingCache.getExtraAmount());
            onwardExtraCount = String.valueOf(bookingCache.getExtraCount());

            baseFareTotal = Double.parseDouble(bookingCache.getBaseFare());
            if (bookingDetails.getIsSurcharge().equals("1")) {
                if (bookingCache.getSurcharge() != null && !bookingCache.getSurcharge().equals("") && !bookingCache.getSurcharge().equals("0")) {
                    surchargeLayout.setVisibility(View.VISIBLE);
                    surchargeTotal = Double.parseDouble(bookingCache.getSurcharge());
                    surchargeAmountText.setText("" + surchargeTotal);

                    amountText.setText("" + (totalFare + surchargeTotal));
                    payableText.setText("" + (totalFare + surchargeTotal));
                } else {
                    surchargeLayout.setVisibility(View.GONE);
                }
            } else {
                amountText.setText("" + totalFare);
                payableText.setText("" + totalFare);
                surchargeLayout.setVisibility(View.GONE);
            }

            String[] seatNoOnward = bookingCache.getSeatDetails().split("\\|");
            String[] seatPriceOnward = bookingCache.getSeatFares().substring(1).split(",");
            String[] seatTaxOnward = bookingCache.getSeatTaxes().substring(1).split(",");

            for (int j = 0; j < seatNoOnward.length; j++) {

                double seatDataFareTaxSum2 = Double.valueOf(seatPriceOnward[j]) + Double.valueOf(seatTaxOnward[j]);

                if (j == 0) {

                    onwardPassengerSummary = seatNoOnward[j] + "," + seatPriceOnward[j] + "," + seatTaxOnward[j] + "," + seatDataFareTaxSum2;

                } else {

                    onwardPassengerSummary = onwardPassengerSummary + "*" + seatNoOnward[j] + "," + seatPriceOnward[j] + "," + seatTaxOnward[j] + "," + seatDataFareTaxSum2;

                }

            }

        }

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows a read-only summary built from stored values, not from the coupon reply:
                // one block per leg with its seats, base fare, GST and total.
                if (bookingDetails.getIsReturnTrip() == 2) {
                    // The seat list is the first comma field of each "|" entry: "A1,x|A2,y"
                    // becomes "A1|A2".
                    String[] seatNo = bookingCache.getSeatDetails().split("\\|");
                    String seatdata = "";
                    for (int j = 0; j < seatNo.length; j++) {
                        String[] seatDetails = seatNo[j].split(",");
                        if (j == 0) {
                            seatdata = seatDetails[0];
                        } else {
                            seatdata = seatdata + "|" + seatDetails[0];
                        }
                    }

                    String[] seatNoReturn = contactData.getSeatDetails().split("\\|");
                    String seatDataReturn = "";
                    for (int j = 0; j < seatNoReturn.length; j++) {
                        String[] seatDetails2 = seatNoReturn[j].split(",");
                        if (j == 0) {
                            seatDataReturn = seatDetails2[0];
                        } else {
                            seatDataReturn = seatDataReturn + "|" + seatDetails2[0];
                        }
                    }

                    String packageDetailsTemp = "";
                    // In surcharge mode "1" the total is the parsed total fare plus the parsed
                    // surcharge, so both stored strings must be numeric: "1000" and "40" show
                    // 1040.0.
                    if (bookingDetails.getIsSurcharge().equals("1")) {
                        packageDetailsTemp = "\t*Onward Journey*\n\n" + bookingDetails.getFromCityName() + " To " + bookingDetails.getToCityName()
                                + "\n" + "Journey Date: \t" + bookingDetails.getOnwardJourneyDate()
                                + "\n" + "Departure Time: \t" + bookingCache.getDepartureTime()
                                + "\n" + "Arrival Time: \t" + bookingCache.getArrivalTime()
                                + "\n" + "Total Passenger: \t" + bookingCache.getPassengerCount()
                                + "\n" + "Seat List: \t" + seatdata
                                + "\n" + "Base Fare: \t" + bookingCache.getBaseFare()
                                + "\n" + "GST: \t" + bookingCache.getGstAmount()
                                + "\n" + "Surcharge: \t" + bookingCache.getSurcharge()
                                + "\n" + "Total Amount: \t" + (Double.parseDouble(bookingCache.getTotalFare()) + Double.parseDouble(bookingCache.getSurcharge()));
                    } else {
                        packageDetailsTemp = "\t*Onward Journey*\n\n" + bookingDetails.getFromCityName() + " To " + bookingDetails.getToCityName()
                                + "\n" + "Journey Date: \t" + bookingDetails.getOnwardJourneyDate()
                                + "\n" + "Departure Time: \t" + bookingCache.getDepartureTime()
                                + "\n" + "Arrival Time: \t" + bookingCache.getArrivalTime()
                                + "\n" + "Total Passenger: \t" + bookingCache.getPassengerCount()
                                + "\n" + "Seat List: \t" + seatdata
                                + "\n" + "Base Fare: \t" + bookingCache.getBaseFare()
                                + "\n" + "GST: \t" + bookingCache.getGstAmount()
                                + "\n" + "Total Amount: \t" + bookingCache.getTotalFare();
                    }
                    String packageDetailsTemp2 = "";

                    if (bookingDetails.getIsSurcharge().equals("1")) {
                        packageDetailsTemp2 = "\t*Return Journey*\n\n" + bookingDetails.getToCityName() + " To " + bookingDetails.getFromCityName()
                                + "\n" + "Journey Date: \t" + bookingDetails.getReturnJourneyDate()
                                + "\n" + "Departure Time: \t" + contactData.getDepartureTime()
                                + "\n" + "Arrival Time: \t" + contactData.getArrivalTime()
                                + "\n" + "Total Passenger: \t" + contactData.getPassengerCount()
                                + "\n" + "Seat List: \t" + seatDataReturn
                                + "\n" + "Base Fare: \t" + contactData.getBaseFare()
                                + "\n" + "GST: \t" + contactData.getGstAmount()
                                + "\n" + "Surcharge: \t" + contactData.getSurcharge()
                                + "\n" + "Total Amount: \t" + (Double.parseDouble(contactData.getTotalFare()) + Double.parseDouble(contactData.getSurcharge()));
                    } else {
                        packageDetailsTemp2 = "\t*Return Journey*\n\n" + bookingDetails.getToCityName() + " To " + bookingDetails.getFromCityName()
                                + "\n" + "Journey Date: \t" + bookingDetails.getReturnJourneyDate()
                                + "\n" + "Departure Time: \t" + contactData.getDepartureTime()
                                + "\n" + "Arrival Time: \t" + contactData.getArrivalTime()
                                + "\n" + "Total Passenger: \t" + contactData.getPassengerCount()
                                + "\n" + "Seat List: \t" + seatDataReturn
                                + "\n" + "Base Fare: \t" + contactData.getBaseFare()
                                + "\n" + "GST: \t" + contactData.getGstAmount()
                                + "\n" + "Total Amount: \t" + contactData.getTotalFare();
                    }

                    try {
                        final Dialog dialog = new Dialog(PaymentSelectionOTPCardBookingActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCancelable(true);
                        dialog.setContentView(R.layout.journeyinfo_dialog);
                        TextView txt_seat_detail = (TextView) dialog.findViewById(R.id.txt_seat_detail);
                        TextView buttonOkay = (TextView) dialog.findViewById(R.id.btn_dialog_ok);
                        txt_seat_detail.setText(packageDetailsTemp + "\n\n" + packageDetailsTemp2);
                        buttonOkay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.cancel();
                            }
                        });

                        if (dialog.getWindow() != null) {
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        }
                        dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                        // The dialog is shown only while the activity is not finishing.
                        if (!isFinishing()) {
                            dialog.show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    String[] seatNo = bookingCache.getSeatDetails().split("\\|");
                    String seatdata = "";
                    for (int j = 0; j < seatNo.length; j++) {
                        String[] seatDetails = seatNo[j].split(",");
                        if (j == 0) {
                            seatdata = seatDetails[0];
                        } else {
                            seatdata = seatdata + "|" + seatDetails[0];
                        }
                    }

                    String packageDetails = "";
                    if (bookingDetails.getIsSurcharge().equals("1")) {
                        packageDetails = "\t*Onward Journey*\n\n" + bookingDetails.getFromCityName() + " To " + bookingDetails.getToCityName()
                                + "\n" + "Journey Date: \t" + bookingDetails.getOnwardJourneyDate()
                                + "\n" + "Departure Time: \t" + bookingCache.getDepartureTime()
                                + "\n" + "Arrival Time: \t" + bookingCache.getArrivalTime()
                                + "\n" + "Total Passenger: \t" + bookingCache.getPassengerCount()
                                + "\n" + "Seat List: \t" + seatdata
                                + "\n" + "Base Fare: \t" + bookingCache.getBaseFare()
                                + "\n" + "GST: \t" + bookingCache.getGstAmount()
                                + "\n" + "Surcharge: \t" + bookingCache.getSurcharge()
                                + "\n" + "Total Amount: \t" + (Double.parseDouble(bookingCache.getTotalFare()) + Double.parseDouble(bookingCache.getSurcharge()));
                    } else {
                        packageDetails = "\t*Onward Journey*\n\n" + bookingDetails.getFromCityName() + " To " + bookingDetails.getToCityName()
                                + "\n" + "Journey Date: \t" + bookingDetails.getOnwardJourneyDate()
                                + "\n" + "Departure Time: \t" + bookingCache.getDepartureTime()
                                + "\n" + "Arrival Time: \t" + bookingCache.getArrivalTime()
                                + "\n" + "Total Passenger: \t" + bookingCache.getPassengerCount()
                                + "\n" + "Seat List: \t" + seatdata
                                + "\n" + "Base Fare: \t" + bookingCache.getBaseFare()
                                + "\n" + "GST: \t" + bookingCache.getGstAmount()
                                + "\n" + "Total Amount: \t" + bookingCache.getTotalFare();
                    }
                    try {
                        final Dialog dialog = new Dialog(PaymentSelectionOTPCardBookingActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCancelable(true);
                        dialog.setContentView(R.layout.journeyinfo_dialog);
                        TextView txt_seat_detail = (TextView) dialog.findViewById(R.id.txt_seat_detail);
                        TextView buttonOkay = (TextView) dialog.findViewById(R.id.btn_dialog_ok);
                        txt_seat_detail.setText(packageDetails);
                        buttonOkay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.cancel();
                            }
                        });

                        if (dialog.getWindow() != null) {
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        }
                        dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                        if (!isFinishing()) {
                            dialog.show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        discardReturnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming sets the return-trip value to 0 and restarts this screen with the
                // same extras, so onCreate rebuilds everything as a single-leg booking; cancelling
                // only closes the dialog.
                dialog = new Dialog(PaymentSelectionOTPCardBookingActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.exitdialog);
                dialog.setCancelable(false);
                TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
                txtTitle.setText(getResources().getString(R.string.discardreturntripdialog));
                Button okayButton = (Button) dialog.findViewById(R.id.btnPositive);
                Button cancelButton2 = (Button) dialog.findViewById(R.id.btnNegative);
                okayButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.cancel();
                        bookingDetails.setIsReturnTrip(0);
                        Intent intent = new Intent(getApplicationContext(), PaymentSelectionOTPCardBookingActivity.class);
                        intent.putExtras(getIntent());
                        startActivity(intent);
                        finish();
                        try {
                            ActivityUtils.resetTransition(PaymentSelectionOTPCardBookingActivity.this);
                        } catch (Exception e) {
                        }
                    }
                });

                cancelButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });

                dialog.show();

            }
        });

        cancelButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reveals the coupon code input and its redeem button, hides this button and
                // focuses the field.
                couponField.setVisibility(View.VISIBLE);
                redeemCodeButton.setVisibility(View.VISIBLE);
                cancelButton2.setVisibility(View.GONE);
                amountLabel.setText(R.string.RedeemYourCouponCode);
                couponField.requestFocus();
            }
        });

        redeemCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty code, or no connection, only shows a message.
                if (couponField.getText().toString().trim().length() <= 0) {
                    DialogUtils.showMessage(PaymentSelectionOTPCardBookingActivity.this, getString(R.string.enterCouponCode));
                } else {
                    if (!spinnerHolder.isOnline()) {
                        DialogUtils.showMessage(PaymentSelectionOTPCardBookingActivity.this, getString(R.string.checkyournetConnction));
                    } else {
                        // A typed code resets the pay confirmation and hides the remove link
                        // before the request goes out.
                        couponState = 1;
                        paymentConfirmState = 0;
                        couponApplied = true;
                        removeOfferCouponText.setVisibility(View.GONE);
                        couponCodeApplied = couponField.getText().toString().trim();
                        BookingRequest todoRequest = new BookingRequest(bookingDetails.getAndroidId(), "4", couponCodeApplied, contactEmail,
                                otpStatus, boardingPointId, droppingPointId, smsFlag, tripType, mobile, adultCount, baseFare, onwardCoachId,
                                returnCoachId, bookingDetails.getRegPhone(), bookingDetails.getPnrAmountReschedule(), bookingDetails.getRescheduleCharge(),
                                childCount, returnBaseAmount, "", "", onwardSeatSummary, returnSeatSummary, Double.valueOf(onwardExtraAmount),
                                Double.valueOf(returnExtraAmount), onwardExtraCount, returnExtraCount, idProofNumber, passengerCount, pnrNumber,
                                Double.parseDouble(couponAmount), gstNumber, destinationCity, "", discountValue, seatLimit, bookingDetails.getAndroidId(),
                                bookingDetails.getAppOsVer(), String.valueOf(bookingDetails.getUserId()), "orangetravels", bookingDetails.getVersionName(),
                                bookingDetails.getAppVersionCode(), 2, AppConstants.API_KEY);
                        applyCoupon(todoRequest);

                    }
                }

            }

        });

        oldPnrButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The old PNR is sent in the coupon code slot of an ordinary coupon request.
                if (!oldPnrInput.getText().toString().trim().equals("") && oldPnrInput.getText().toString().trim().length() > 0) {

                    // Hides the keyboard; with no focused view getCurrentFocus() is null, and the
                    // exception is ignored.
                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {
                    }

                    BookingRequest todoRequest = new BookingRequest(bookingDetails.getAndroidId(), "4", oldPnrInput.getText().toString().trim(), contactEmail,
                            otpStatus, boardingPointId, droppingPointId, smsFlag, tripType, mobile, adultCount, baseFare, onwardCoachId,
                            returnCoachId, bookingDetails.getRegPhone(), bookingDetails.getPnrAmountReschedule(), bookingDetails.getRescheduleCharge(),
                            childCount, returnBaseAmount, "", "", onwardSeatSummary, returnSeatSummary, Double.valueOf(onwardExtraAmount),
                            Double.valueOf(returnExtraAmount), onwardExtraCount, returnExtraCount, idProofNumber, passengerCount, pnrNumber,
                            Double.parseDouble(couponAmount), gstNumber, destinationCity, "", discountValue, seatLimit, bookingDetails.getAndroidId(),
                            bookingDetails.getAppOsVer(), String.valueOf(bookingDetails.getUserId()), "orangetravels", bookingDetails.getVersionName(),
                            bookingDetails.getAppVersionCode(), 2, AppConstants.API_KEY);

                    applyCoupon(todoRequest);

                } else {
                    Toast.makeText(PaymentSelectionOTPCardBookingActivity.this, "Enter Old PNR", Toast.LENGTH_SHORT).show();
                }
            }
        });

        applyCashCouponButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!cashCouponCodeInput.getText().toString().trim().equals("") && cashCouponCodeInput.getText().toString().trim().length() > 0) {

                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {
                    }

                    // The cash coupon code goes in the coupon slot, and the cash coupon email
                    // replaces contactEmail in this request.
                    BookingRequest todoRequest = new BookingRequest(bookingDetails.getAndroidId(), "4", cashCouponCodeInput.getText().toString().trim(), cashCouponEmailInput.getText().toString().trim(),
                            otpStatus, boardingPointId, droppingPointId, smsFlag, tripType, mobile, adultCount, baseFare, onwardCoachId,
                            returnCoachId, bookingDetails.getRegPhone(), bookingDetails.getPnrAmountReschedule(), bookingDetails.getRescheduleCharge(),
                            childCount, returnBaseAmount, "", "", onwardSeatSummary, returnSeatSummary, Double.valueOf(onwardExtraAmount),
                            Double.valueOf(returnExtraAmount), onwardExtraCount, returnExtraCount, idProofNumber, passengerCount, pnrNumber,
                            Double.parseDouble(couponAmount), gstNumber, destinationCity, "", discountValue, seatLimit, bookingDetails.getAndroidId(),
                            bookingDetails.getAppOsVer(), String.valueOf(bookingDetails.getUserId()), "orangetravels", bookingDetails.getVersionName(),
                            bookingDetails.getAppVersionCode(), 2, AppConstants.API_KEY);

                    applyCoupon(todoRequest);

                } else {
                    Toast.makeText(PaymentSelectionOTPCardBookingActivity.this, "Enter Cash Coupon", Toast.LENGTH_SHORT).show();
                }
            }
        });

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing is done while offline.
                if (!spinnerHolder.isOnline()) {
                    DialogUtils.showMessage(PaymentSelectionOTPCardBookingActivity.this, getString(R.string.checkyournetConnction));
                    return;
                }
                // Rebuild the seat strings with the passengers' genders
                if (passengerDetailsMode == 1) {
                    onwardSeatSummary = "";
                    returnSeatSummary = "";
                    onwardDetailsFare_placeholder = "";
                    returnDetailsFare_placeholder = "";
                    if (bookingDetails.getIsReturnTrip() == 2) {
                        // Return trip: the onward loop runs over the stored seat entries and the
                        // return loop over the return passenger count. Each seat becomes
                        // "seat,gender,fare,tax,sum" joined by "#", and the block list
                        // "seat,gender" joined by "|". Seats "A1,x|A2,y", genders "M,F", fares
                        // ",500,450" and taxes ",25,22.5" give
                        // "A1,M,500,25,525.0#A2,F,450,22.5,472.5" and "A1,M|A2,F".
                        String[] seatNo = bookingCache.getSeatDetails().split("\\|");
                        String[] seatFare = bookingCache.getSeatFares().substring(1).split(",");
                        String[] seatTax = bookingCache.getSeatTaxes().substring(1).split(",");
                        String[] seatOperatorCode = onwardOperatorCode.split(",");
                        for (int j = 0; j < seatNo.length; j++) {
                            double seatDataFareTaxSum = Double.valueOf(seatFare[j]) + Double.valueOf(seatTax[j]);
                            String[] seatDetails = seatNo[j].split(",");
                            if (j == 0) {
                                onwardSeatSummary = seatDetails[0] + "," + seatOperatorCode[j] + "," + seatFare[j] + "," + seatTax[j] + "," + seatDataFareTaxSum;
                                onwardDetailsFare_placeholder = seatDetails[0] + "," + seatOperatorCode[j];
                                onwardOperatorCode = seatOperatorCode[j];
                            } else {
                                onwardSeatSummary = onwardSeatSummary + "#" + seatDetails[0] + "," + seatOperatorCode[j] + "," + seatFare[j] + "," + seatTax[j] + "," + seatDataFareTaxSum;
                                onwardDetailsFare_placeholder = onwardDetailsFare_placeholder + "|" + seatDetails[0] + "," + seatOperatorCode[j];
                                onwardOperatorCode = onwardOperatorCode + "," + seatOperatorCode[j];
                            }
                        }

                        String[] seatNoReturn = contactData.getSeatDetails().split("\\|");
                        String[] seatFareReturn = contactData.getSeatFares().substring(1).split(",");
                        String[] seatTaxReturn = contactData.getSeatTaxes().substring(1).split(",");
                        String[] seatOperatorCodeReturn = returnOperatorCode.split(",");
                        for (int j = 0; j < contactData.getPassengerCount(); j++) {
                            double seatDataFareTaxSum = Double.valueOf(seatFareReturn[j]) + Double.valueOf(seatTaxReturn[j]);
                            String[] seatDetails = seatNoReturn[j].split(",");
                            if (j == 0) {
                                returnSeatSummary = seatDetails[0] + "," + seatOperatorCodeReturn[j] + "," + seatFareReturn[j] + "," + seatTaxReturn[j] + "," + seatDataFareTaxSum;
                                returnDetailsFare_placeholder = seatDetails[0] + "," + seatOperatorCodeReturn[j];
                                returnOperatorCode = seatOperatorCodeReturn[j];
                            } else {
                                returnSeatSummary = returnSeatSummary + "#" + seatDetails[0] + "," + seatOperatorCodeReturn[j] + "," + seatFareReturn[j] + "," + seatTaxReturn[j] + "," + seatDataFareTaxSum;
                                returnDetailsFare_placeholder = returnDetailsFare_placeholder + "|" + seatDetails[0] + "," + seatOperatorCodeReturn[j];
                                returnOperatorCode = returnOperatorCode + "," + seatOperatorCodeReturn[j];
                            }
                        }
                    } else {
                        // Single leg: the loop runs over the onward passenger count, so the seat,
                        // fare, tax and gender lists need at least that many entries.
                        returnSeatSummary = "";
                        String[] seatNo = bookingCache.getSeatDetails().split("\\|");
                        String[] seatFare = bookingCache.getSeatFares().substring(1).split(",");
                        String[] seatTax = bookingCache.getSeatTaxes().substring(1).split(",");
                        String[] seatOperatorCode = onwardOperatorCode.split(",");
                        for (int j = 0; j < bookingCache.getPassengerCount(); j++) {
                            double seatDataFareTaxSum = Double.valueOf(seatFare[j]) + Double.valueOf(seatTax[j]);
                            String[] seatDetails = seatNo[j].split(",");
                            if (j == 0) {
                                onwardSeatSummary = seatDetails[0] + "," + seatOperatorCode[j] + "," + seatFare[j] + "," + seatTax[j] + "," + seatDataFareTaxSum;
                                onwardDetailsFare_placeholder = seatDetails[0] + "," + seatOperatorCode[j];
                                onwardOperatorCode = seatOperatorCode[j];
                            } else {
                                onwardSeatSummary = onwardSeatSummary + "#" + seatDetails[0] + "," + seatOperatorCode[j] + "," + seatFare[j] + "," + seatTax[j] + "," + seatDataFareTaxSum;
                                onwardDetailsFare_placeholder = onwardDetailsFare_placeholder + "|" + seatDetails[0] + "," + seatOperatorCode[j];
                                onwardOperatorCode = onwardOperatorCode + "," + seatOperatorCode[j];
                            }
                        }
                    }
                }
                // The strings above are rebuilt on every click, before this flag and the GST
                // checks; flag 5 equal to "0" opens DisabledActivity, and otherwise each GST check
                // must pass before anything is sent.
                if (configFlags[5].equals("0")) {
                    Intent intent = new Intent(getApplicationContext(), DisabledActivity.class);
                    startActivity(intent);
                } else {

                    if (gstDetailsCheck.isChecked() && (mobileEditText.getText().toString().equals("") || mobileEditText.getText().toString().trim().length() <= 0)) {
                        DialogUtils.showMessage(PaymentSelectionOTPCardBookingActivity.this, "Enter Registered GST ID");
                        return;
                    } else if (gstDetailsCheck.isChecked() && (emailEditText.getText().toString().equals("") || emailEditText.getText().toString().trim().length() <= 0)) {
                        DialogUtils.showMessage(PaymentSelectionOTPCardBookingActivity.this, "Enter GST Name");
                        return;
                    } else if (gstDetailsCheck.isChecked() && (stateInput.getText().toString().equals("") || stateInput.getText().toString().trim().length() <= 0)) {
                        DialogUtils.showMessage(PaymentSelectionOTPCardBookingActivity.this, "Enter GST State");
                        return;
                    } else if (gstDetailsCheck.isChecked() && (couponDiscount.equals("") || couponDiscount.length() <= 0 || couponDiscount.equals("0"))) {
                        DialogUtils.showMessage(PaymentSelectionOTPCardBookingActivity.this, "Enter GST State");
                        return;
                    } else {

                        paymentConfirmState = 1;
                        payButton.setEnabled(true);
                        // A typed coupon code wins; otherwise appliedOfferCode is used.
                        if (couponField.getText().toString().trim().length() > 0) {
                            couponCodeApplied = couponField.getText().toString().trim();
                        } else {
                            couponCodeApplied = appliedOfferCode;
                        }

                        // payButton was just enabled and paymentConfirmState just set to 1, so
                        // totalFare above 0 is what decides whether the confirmation opens.
                        if (totalFare > 0 && payButton.isEnabled() && paymentConfirmState == 1) {
                            // blockIndex restarts at 0 so that the coming block replies are
                            // counted from the first again.
                            blockIndex = 0;
                            contactDataPlaceholder = passengerName;
                            contactPhone = mobile;

                            // The card code is the registered phone, or the mobile number when no
                            // phone is registered.
                            if (bookingDetails.getRegPhone().equals("")) {
                                cardTypeCode = mobile;
                            } else {
                                cardTypeCode = bookingDetails.getRegPhone();
                            }

                            cardTypeCode_placeholder = contactEmail;

                            // Return trip: the confirmation lists both legs with figures from the
                            // last coupon reply and the seat lists rebuilt above. With a discount
                            // the base fares include each leg's base discount and the return block
                            // shows the total discount; in surcharge mode "1" the totals include
                            // the surcharges.
                            if (bookingDetails.getIsReturnTrip() == 2) {

                                String msg = "";
                                if (discountAmount > 0) {
                                    if (bookingDetails.getIsSurcharge().equals("1")) {
                                        msg = "\n\n" + "\t*Onward Journey*\n\n" + bookingDetails.getFromCityName() + " To " + bookingDetails.getToCityName()
                                                + "\n" + "Journey Date: \t" + bookingDetails.getOnwardJourneyDate()
                                                + "\n" + "Departure Time: \t" + bookingCache.getDepartureTime()
                                                + "\n" + "Arrival Time: \t" + bookingCache.getArrivalTime()
                                                + "\n" + "Total Passenger: \t" + bookingCache.getPassengerCount()
                                                + "\n" + "Seat List: \t" + onwardDetailsFare_placeholder
                                                + "\n" + "Base Fare: \t" + String.valueOf(onwardBaseFare + onwardBaseDiscount)
                                                + "\n" + "GST: \t" + onwardStax
                                                + "\n" + "Surcharge: \t" + bookingCache.getSurcharge()
                                                + "\n" + "Total Amount: \t" + (onwardFare + Double.parseDouble(bookingCache.getSurcharge()));
                                    } else {
                                        msg = "\n\n" + "\t*Onward Journey*\n\n" + bookingDetails.getFromCityName() + " To " + bookingDetails.getToCityName()
                                                + "\n" + "Journey Date: \t" + bookingDetails.getOnwardJourneyDate()
                                                + "\n" + "Departure Time: \t" + bookingCache.getDepartureTime()
                                                + "\n" + "Arrival Time: \t" + bookingCache.getArrivalTime()
                                                + "\n" + "Total Passenger: \t" + bookingCache.getPassengerCount()
                                                + "\n" + "Seat List: \t" + onwardDetailsFare_placeholder
                                                + "\n" + "Base Fare: \t" + String.valueOf(onwardBaseFare + onwardBaseDiscount)
                                                + "\n" + "GST: \t" + onwardStax
                                                + "\n" + "Total Amount: \t" + onwardFare;

                                    }
                                } else {
                                    if (bookingDetails.getIsSurcharge().equals("1")) {
                                        msg = "\t*Onward Journey*\n\n" + bookingDetails.getFromCityName() + " To " + bookingDetails.getToCityName()
                                                + "\n" + "Journey Date: \t" + bookingDetails.getOnwardJourneyDate()
                                                + "\n" + "Departure Time: \t" + bookingCache.getDepartureTime()
                                                + "\n" + "Arrival Time: \t" + bookingCache.getArrivalTime()
                                                + "\n" + "Total Passenger: \t" + bookingCache.getPassengerCount()
                                                + "\n" + "Seat List: \t" + onwardDetailsFare_placeholder
                                                + "\n" + "Base Fare: \t" + onwardBaseFare
                                                + "\n" + "GST: \t" + onwardStax
                                                + "\n" + "Surcharge: \t" + bookingCache.getSurcharge()
                                                + "\n" + "Total Amount: \t" + (onwardFare + Double.parseDouble(bookingCache.getSurcharge()));
                                    } else {
                                        msg = "\t*Onward Journey*\n\n" + bookingDetails.getFromCityName() + " To " + bookingDetails.getToCityName()
                                                + "\n" + "Journey Date: \t" + bookingDetails.getOnwardJourneyDate()
                                                + "\n" + "Departure Time: \t" + bookingCache.getDepartureTime()
                                                + "\n" + "Arrival Time: \t" + bookingCache.getArrivalTime()
                                                + "\n" + "Total Passenger: \t" + bookingCache.getPassengerCount()
                                                + "\n" + "Seat List: \t" + onwardDetailsFare_placeholder
                                                + "\n" + "Base Fare: \t" + onwardBaseFare
                                                + "\n" + "GST: \t" + onwardStax
                                                + "\n" + "Total Amount: \t" + onwardFare;
                                    }
                                }

                                String msg2 = "";
                                if (discountAmount > 0) {
                                    if (bookingDetails.getIsSurcharge().equals("1")) {
                                        msg2 = "\t*Return Journey*\n\n" + bookingDetails.getToCityName() + " To " + bookingDetails.getFromCityName()
                                                + "\n" + "Journey Date: \t" + bookingDetails.getReturnJourneyDate()
                                                + "\n" + "Departure Time: \t" + contactData.getDepartureTime()
                                                + "\n" + "Arrival Time: \t" + contactData.getArrivalTime()
                                                + "\n" + "Total Passenger: \t" + contactData.getPassengerCount()
                                                + "\n" + "Seat List: \t" + returnDetailsFare_placeholder
                                                + "\n" + "Base Fare: \t" + String.valueOf(returnBaseFare + returnBaseDiscount)
                                                + "\n" + "GST: \t" + returnStax
                                                + "\n" + "Surcharge: \t" + contactData.getSurcharge()
                                                + "\n\n" + "Total Discount Amount: \t" + discountAmount
                                                + "\n" + "Total Amount: \t" + (returnFare + Double.parseDouble(contactData.getSurcharge()))
                                                + "\n\n" + "Total Payable Amount : \t" + (totalFare + surchargeTotal);
                                    } else {
                                        msg2 = "\t*Return Journey*\n\n" + bookingDetails.getToCityName() + " To " + bookingDetails.getFromCityName()
                                                + "\n" + "Journey Date: \t" + bookingDetails.getReturnJourneyDate()
                                                + "\n" + "Departure Time: \t" + contactData.getDepartureTime()
                                                + "\n" + "Arrival Time: \t" + contactData.getArrivalTime()
                                                + "\n" + "Total Passenger: \t" + contactData.getPassengerCount()
                                                + "\n" + "Seat List: \t" + returnDetailsFare_placeholder
                                                + "\n" + "Base Fare: \t" + String.valueOf(returnBaseFare + returnBaseDiscount)
                                                + "\n" + "GST: \t" + returnStax
                                                + "\n" + "Total Amount: \t" + returnFare
                                                + "\n\n" + "Total Discount Amount: \t" + discountAmount
                                                + "\n\n" + "Total Payable Amount : \t" + totalFare;
                                    }
                                } else {
                                    if (bookingDetails.getIsSurcharge().equals("1")) {
                                        msg2 = "\t*Return Journey*\n\n" + bookingDetails.getToCityName() + " To " + bookingDetails.getFromCityName()
                                                + "\n" + "Journey Date: \t" + bookingDetails.getReturnJourneyDate()
                                                + "\n" + "Departure Time: \t" + contactData.getDepartureTime()
                                                + "\n" + "Arrival Time: \t" + contactData.getArrivalTime()
                                                + "\n" + "Total Passenger: \t" + contactData.getPassengerCount()
                                                + "\n" + "Seat List: \t" + returnDetailsFare_placeholder
                                                + "\n" + "Base Fare: \t" + returnBaseFare
                                                + "\n" + "GST: \t" + returnStax
                                                + "\n" + "Surcharge: \t" + contactData.getSurcharge()
                                                + "\n" + "Total Amount: \t" + (returnFare + Double.parseDouble(contactData.getSurcharge()))
                                                + "\n\n" + "Total Payable Amount : \t" + (totalFare + surchargeTotal);
                                    } else {
                                        msg2 = "\t*Return Journey*\n\n" + bookingDetails.getToCityName() + " To " + bookingDetails.getFromCityName()
                                                + "\n" + "Journey Date: \t" + bookingDetails.getReturnJourneyDate()
                                                + "\n" + "Departure Time: \t" + contactData.getDepartureTime()
                                                + "\n" + "Arrival Time: \t" + contactData.getArrivalTime()
                                                + "\n" + "Total Passenger: \t" + contactData.getPassengerCount()
                                                + "\n" + "Seat List: \t" + returnDetailsFare_placeholder
                                                + "\n" + "Base Fare: \t" + returnBaseFare
                                                + "\n" + "GST: \t" + returnStax
                                                + "\n" + "Total Amount: \t" + returnFare
                                                + "\n\n" + "Total Payable Amount : \t" + totalFare;
                                    }
                                }

                                final String errorMsg = msg;
                                final String errorMsg2 = msg2;

                                try {
                                    final AlertDialog.Builder builder = new AlertDialog.Builder(PaymentSelectionOTPCardBookingActivity.this);
                                    builder.setMessage(errorMsg + "\n\n" + errorMsg2)
                                            .setCancelable(false)
                                            .setPositiveButton("Pay Now", new DialogInterface.OnClickListener() {
                                                // Pay Now checks the connection again, then blocks
                                                // the onward seats and, when stored, the return
                                                // seats; the block replies decide what follows.
                                                public void onClick(final DialogInterface dialog, final int id) {
                                                    dialog.cancel();

                                                    if (!spinnerHolder.isOnline()) {
                                                        DialogUtils.showMessage(PaymentSelectionOTPCardBookingActivity.this, "Check your network connection !");
                                                        return;
                                                    }

                                                    dataPlaceholderOne = null;
                                                    dataPlaceholderTwo = null;

                                                    if (bookingCache.getSelectedSeats() != null) {
                                                        showLoadingDialog("Seat Blocking....");

                                                        PassengerBookingRequest todoRequest = new PassengerBookingRequest(bookingDetails.getAndroidId(), bookingDetails.getAppOsVer(), String.valueOf(bookingDetails.getUserId()),
                                                                "orangetravels", bookingDetails.getVersionName(), bookingDetails.getAppVersionCode(), 2, AppConstants.API_KEY, bookingCache.getReservationId(), passengerName, onwardDetailsFare_placeholder,
                                                                contactEmail, mobile, bookingCache.getDropPointId(), totalFare, bookingCache.getPassengerCount());

                                                        blockSeat(todoRequest);

                                                    }

                                                    if (contactData.getSelectedSeats() != null) {
                                                        PassengerBookingRequest todoRequest = new PassengerBookingRequest(bookingDetails.getAndroidId(), bookingDetails.getAppOsVer(), String.valueOf(bookingDetails.getUserId()),
                                                                "orangetravels", bookingDetails.getVersionName(), bookingDetails.getAppVersionCode(), 2, AppConstants.API_KEY, contactData.getReservationId(), passengerName, returnDetailsFare_placeholder,
                                                                contactEmail, mobile, contactData.getDropPointId(), totalFare, contactData.getPassengerCount());

                                                        blockSeat(todoRequest);
                                                    }

                                                }
                                            });
                                    // Cancel only clears paymentConfirmState; no seats have been
                                    // blocked yet.
                                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        public void onClick(final DialogInterface dialog, final int id) {
                                            dialog.cancel();
                                            paymentConfirmState = 0;
                                        }
                                    });

                                    final AlertDialog dialog = builder.create();
                                    // The animation style is set on the created dialog's window
                                    // before it is shown.
                                    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                                    dialog.show();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {

                                // One-leg confirmation: with a discount the base fare shown is
                                // onwardBaseFare plus discountAmount, so a base of 900 and a
                                // discount of 50 show 950; the total is totalFare, plus the
                                // surcharge in mode "1".
                                String msg = "";
                                if (discountAmount > 0) {
                                    if (bookingDetails.getIsSurcharge().equals("1")) {
                                        msg = "\t*Onward Journey*\n\n" + bookingDetails.getFromCityName() + " To " + bookingDetails.getToCityName()
                                                + "\n" + "Journey Date: \t" + bookingDetails.getOnwardJourneyDate()
                                                + "\n" + "Departure Time: \t" + bookingCache.getDepartureTime()
                                                + "\n" + "Arrival Time: \t" + bookingCache.getArrivalTime()
                                                + "\n" + "Total Passenger: \t" + bookingCache.getPassengerCount()
                                                + "\n" + "Seat List: \t" + onwardDetailsFare_placeholder
                                                + "\n" + "Base Fare: \t" + String.valueOf(onwardBaseFare + discountAmount)
                                                + "\n" + "GST: \t" + onwardStax
                                                + "\n" + "Surcharge: \t" + bookingCache.getSurcharge()
                                                + "\n" + "Total Discount Amount: \t" + discountAmount
                                                + "\n" + "Total Amount: \t" + (totalFare + Double.parseDouble(bookingCache.getSurcharge()));
                                    } else {
                                        msg = "\t*Onward Journey*\n\n" + bookingDetails.getFromCityName() + " To " + bookingDetails.getToCityName()
                                                + "\n" + "Journey Date: \t" + bookingDetails.getOnwardJourneyDate()
                                                + "\n" + "Departure Time: \t" + bookingCache.getDepartureTime()
                                                + "\n" + "Arrival Time: \t" + bookingCache.getArrivalTime()
                                                + "\n" + "Total Passenger: \t" + bookingCache.getPassengerCount()
                                                + "\n" + "Seat List: \t" + onwardDetailsFare_placeholder
                                                + "\n" + "Base Fare: \t" + String.valueOf(onwardBaseFare + discountAmount)
                                                + "\n" + "GST: \t" + onwardStax
                                                + "\n" + "Total Discount Amount: \t" + discountAmount
                                                + "\n" + "Total Amount: \t" + totalFare;
                                    }
                                } else {
                                    if (bookingDetails.getIsSurcharge().equals("1")) {
                                        msg = "\t*Onward Journey*\n\n" + bookingDetails.getFromCityName() + " To " + bookingDetails.getToCityName()
                                                + "\n" + "Journey Date: \t" + bookingDetails.getOnwardJourneyDate()
                                                + "\n" + "Departure Time: \t" + bookingCache.getDepartureTime()
                                                + "\n" + "Arrival Time: \t" + bookingCache.getArrivalTime()
                                                + "\n" + "Total Passenger: \t" + bookingCache.getPassengerCount()
                                                + "\n" + "Seat List: \t" + onwardDetailsFare_placeholder
                                                + "\n" + "Base Fare: \t" + onwardBaseFare
                                                + "\n" + "GST: \t" + onwardStax
                                                + "\n" + "Surcharge: \t" + bookingCache.getSurcharge()
                                                + "\n" + "Total Amount: \t" + (totalFare + Double.parseDouble(bookingCache.getSurcharge()));
                                    } else {
                                        msg = "\t*Onward Journey*\n\n" + bookingDetails.getFromCityName() + " To " + bookingDetails.getToCityName()
                                                + "\n" + "Journey Date: \t" + bookingDetails.getOnwardJourneyDate()
                                                + "\n" + "Departure Time: \t" + bookingCache.getDepartureTime()
                                                + "\n" + "Arrival Time: \t" + bookingCache.getArrivalTime()
                                                + "\n" + "Total Passenger: \t" + bookingCache.getPassengerCount()
                                                + "\n" + "Seat List: \t" + onwardDetailsFare_placeholder
                                                + "\n" + "Base Fare: \t" + onwardBaseFare
                                                + "\n" + "GST: \t" + onwardStax
                                                + "\n" + "Total Amount: \t" + totalFare;
                                    }
                                }
                                final String errorMsg = msg;

                                try {
                                    final AlertDialog.Builder builder = new AlertDialog.Builder(PaymentSelectionOTPCardBookingActivity.this);
                                    builder.setMessage(errorMsg)
                                            .setCancelable(false)
                                            .setPositiveButton("Pay Now", new DialogInterface.OnClickListener() {
                                                public void onClick(final DialogInterface dialog, final int id) {
                                                    dialog.cancel();

                                                    if (!spinnerHolder.isOnline()) {
                                                        DialogUtils.showMessage(PaymentSelectionOTPCardBookingActivity.this, getString(R.string.checkyournetConnction));
                                                        return;
                                                    }

                                                    dataPlaceholderOne = null;
                                                    dataPlaceholderTwo = null;

                                                    if (bookingCache.getSelectedSeats() != null) {

                                                        showLoadingDialog("Seat Blocking....");

                                                        PassengerBookingRequest todoRequest = new PassengerBookingRequest(bookingDetails.getAndroidId(), bookingDetails.getAppOsVer(), String.valueOf(bookingDetails.getUserId()),
                                                                "orangetravels", bookingDetails.getVersionName(), bookingDetails.getAppVersionCode(), 2, AppConstants.API_KEY, bookingCache.getReservationId(), passengerName, onwardDetailsFare_placeholder,
                                                                contactEmail, mobile, bookingCache.getDropPointId(), totalFare, bookingCache.getPassengerCount());

                                                        blockSeat(todoRequest);

                                                    }
                                                }
                                            });
                                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        public void onClick(final DialogInterface dialog, final int id) {
                                            dialog.cancel();
                                            paymentConfirmState = 0;
                                        }
                                    });

                                    final AlertDialog dialog = builder.create();
                                    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                                    dialog.show();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    }
                }

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming resets the return-trip value to 0 and opens BaseActivity in a cleared
                // task; cancelling only closes the dialog.
                dialog = new Dialog(PaymentSelectionOTPCardBookingActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.exitdialog);
                dialog.setCancelable(false);
                TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
                txtTitle.setText(getResources().getString(R.string.canceltransaction));
                Button okayButton = (Button) dialog.findViewById(R.id.btnPositive);
                Button cancelButton = (Button) dialog.findViewById(R.id.btnNegative);
                okayButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();

                        bookingDetails.setIsReturnTrip(0);
                        Intent intent = new Intent(getApplicationContext(), BaseActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                });

                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });

                dialog.show();
            }
        });

        // Runs after every field the coupon-list request reads, such as the formatted dates,
        // reservation ids and contact details, has been set above.
        validateEmailAndFetchCoupon();

        // The state list is fetched only when none is cached and the device is online; a cached
        // list is bound directly.
        if (bookingDetails.getGstListId() == null) {
            if (spinnerHolder.isOnline()) {
                VerifyCallRequest2 todoRequest = new VerifyCallRequest2(AppConstants.API_KEY, bookingDetails.getAndroidId(), bookingDetails.getAppOsVer(),
                        String.valueOf(bookingDetails.getUserId()), "orangetravels", bookingDetails.getVersionName(),
                        bookingDetails.getAppVersionCode(), 2);

                bindStates(todoRequest);
            }
        }
        else {
            bookingDetails.getGstListId().size();
            stateNames = bookingDetails.getGstListStateNames();

            stateCodes = bookingDetails.getGstListId();
            stateAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.autocomplete_items, stateNames);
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
                    // The loop writes "0" for each name that does not match until one does, so the
                    // final value is the matching id or "0". Typing "Ker" leaves "0"; picking a
                    // full name stores its id and hides the keyboard.
                    if (stateNames != null) {
                        if (stateNames.size() > 0) {
                            for (int j = 0; j < stateNames.size(); j++) {
                                if (stateNames.get(j).equals(s.toString())) {

                                    try {
                                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                                    } catch (Exception e) {
                                    }

                                    couponDiscount = stateCodes.get(j);
                                    break;
                                } else {
                                    couponDiscount = "0";
                                }
                            }

                        }

                    }
                }
            });
        }

        // Guests do not see the wallet balance rows.
        if (!bookingDetails.isLogin()) {
            walletBalanceContainer.setVisibility(View.GONE);
            walletTitleText.setVisibility(View.GONE);
        }

    }

    /**
     * Cancelling the timer keeps onFinish, and its dialog, from running after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        if (sessionTimer != null) {
            sessionTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Runs after every onCreate and on each return to the screen: when flag 1 is "0",
     * DisabledActivity replaces this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (configFlags[1].equals("0")) {
            Intent intent = new Intent(getApplicationContext(), DisabledActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Builds and submits the order. Every field read here must be filled beforehand.
     * journeyDateParts (and returnDateParts for a return trip) need at least three elements. The
     * name getters passed to replaceAll must not return null, or the build throws before anything
     * is sent.
     */
    private void buildAndSubmitBooking() {
        List<OrderRequest2.BusSeatDetail> busSeatDetailList = new ArrayList<>();

        // A return trip books one seat detail per leg
        if (bookingDetails.getIsReturnTrip() == 2) {
            if (bookingDetails.isMultiCity()) {
                // Multi-city takes the second leg's cities from the multi-city values; the onward
                // cities are the stored ones in either case.
                returnFromCityId = bookingDetails.getFromCityIdMultiCity();
                returnToCityId = bookingDetails.getToCityIdMultiCity();
                returnFromCity = bookingDetails.getFromCityNameMultiCity();
                returnToCity = bookingDetails.getToCityNameMultiCity();

                onwardFromCityId = bookingDetails.getFromCityId();
                onwardToCityId = bookingDetails.getToCityId();
                fromCity = bookingDetails.getFromCityName();
                toCity = bookingDetails.getToCityName();
            } else {
                returnFromCityId = bookingDetails.getToCityId();
                returnToCityId = bookingDetails.getFromCityId();
                returnFromCity = bookingDetails.getToCityName();
                returnToCity = bookingDetails.getFromCityName();

                onwardFromCityId = bookingDetails.getFromCityId();
                onwardToCityId = bookingDetails.getToCityId();
                fromCity = bookingDetails.getFromCityName();
                toCity = bookingDetails.getToCityName();
            }

            // ===== Onward Leg =====
            OrderRequest2.BusSeatDetail onward = new OrderRequest2.BusSeatDetail();
            onward.setAgeList(this.passengerAgesOnward);
            onward.setArrangementID(bookingCache.getArrangementId());
            // Only the ampersand in display names is rewritten to "&amp;". IDs, times and amounts
            // go out unchanged, and so does every other character.
            onward.setArrangementName(bookingCache.getArrangementName().replaceAll("&", "&amp;"));
            onward.setBaseFare(this.onwardBaseFare);
            onward.setBaseFareList(this.onwardBaseFareList);
            onward.setBusType(bookingCache.getBusType());
            onward.setBusTypeName(bookingCache.getBusTypeName().replaceAll("&", "&amp;"));
            onward.setCityTime(bookingCache.getCityTime());
            onward.setJourneyDuration(bookingCache.getJourneyDuration());
            onward.setRouteScheduleCode(bookingCache.getRouteScheduleCode());

            // The GST registration number and company name are read from the inputs at this moment
            // and trimmed.
            onward.setGSTRegistrationNo(gstNumberEditText.getText().toString().trim());
            onward.setGSTCompanyName(gstCompanyEditText.getText().toString().trim());
            onward.setGSTStateID(this.couponDiscount);
            onward.setIsWakeUpCall(this.isWakeUpCall);
            onward.setIsReschedule(this.smsFlag);
            onward.setRescheduleCharge(bookingDetails.getRescheduleCharge());
            onward.setPNRNo(bookingDetails.getPnrNoReschedule());
            onward.setAgeList(this.passengerAgesOnward);
            onward.setPassengerlist(passengerNameListOnward);

            onward.setIsIncludeTax(bookingCache.getIsIncludeTax());
            onward.setDiscountSeatDetails(onwardDiscountSeatDetails);
            onward.setServiceTaxRoundUP(this.onwardServiceTaxRoundUp);
            onward.setServiceTaxPer(onwardServiceTaxPer);
            // The per-seat strings and lists come from the last reply item with journey type 1;
            // with no such reply they are null.
            onward.setITSSeatString(onwardSeatString);
            onward.setRoundUpList(onwardRoundUpList);
            onward.setServiceTaxList(onwardServiceTaxList);
            onward.setBaseFareList(onwardBaseFareList);
            // STaxRoundUp carries the round-up amount, STax the total tax and ServiceTax the tax
            // without round-up, all from the reply.
            onward.setSTaxRoundUp(onwardStaxRoundUp);
            onward.setSTax(onwardOtherCharges);
            onward.setSurcharges(bookingCache.getSurcharges());
            onward.setServiceTax(onwardServiceTax);
            onward.setBaseFare(onwardBaseFare);
            // OriginalAmount is the reply's payable plus discount: 950 payable and 50 discount
            // give 1000.
            onward.setOriginalAmount(onwardOriginalAmount);
            onward.setDiscPerAmount(onwardDiscPerAmount);
            onward.setDropTime(bookingCache.getDropTime());
            onward.setDropName(bookingCache.getDropName().replaceAll("&", "&amp;"));
            onward.setDropID(bookingCache.getDropId());
            onward.setRemarks("");
            onward.setTotalSemiSleeperAmt(bookingCache.getTotalSemiSleeperAmt());
            onward.setTotalSleeperAmt(bookingCache.getTotalSleeperAmt());
            onward.setTotalSeaterAmt(bookingCache.getTotalSeaterAmt());
            onward.setTotalSemiSleepers(bookingCache.getTotalSemiSleepers());
            onward.setTotalSleepers(bookingCache.getTotalSleepers());
            onward.setTotalSeaters(bookingCache.getTotalSeaters());
            onward.setTotalPax(bookingCache.getTotalPax());
            onward.setPNRAmount(onwardPnrAmount);
            onward.setSeatFares(bookingCache.getSeatFares());
            // SeatGenders is the comma-separated gender list, possibly rebuilt on the pay path.
            onward.setSeatGenders(onwardOperatorCode);
            onward.setSeatList(bookingCache.getSeatList());
            onward.setSeatNames(onwardSeatNames);
            onward.setPickupName(bookingCache.getPickupName().replaceAll("&", "&amp;"));
            onward.setPickUpID(bookingCache.getPickupId());
            // SubRoute is built from the stored onward city names.
            onward.setSubRoute(bookingDetails.getFromCityName() + " To " + bookingDetails.getToCityName());
            onward.setMainRouteName(bookingCache.getMainRouteName().replaceAll("&", "&amp;"));
            onward.setPickupTime(bookingCache.getPickupTime());
            // Reverses the three date parts, so A-B-C becomes C-B-A.
            onward.setJourneyDate(journeyDateParts[2] + "-" + journeyDateParts[1] + "-" + journeyDateParts[0]);
            onward.setReferenceNumber(bookingCache.getReferenceNumber());
            onward.setRouteTime(bookingCache.getRouteTime());
            onward.setRouteTimeId(bookingCache.getRouteTimeId());
            onward.setRouteId(bookingCache.getRouteId());

            onward.setToCityId(onwardToCityId);
            onward.setFromCityId(onwardFromCityId);
            onward.setFromCityName(fromCity);
            onward.setToCityName(toCity);
            onward.setCompanyID(585);

            busSeatDetailList.add(onward);

            // ===== Return Leg =====
            OrderRequest2.BusSeatDetail returnLeg = new OrderRequest2.BusSeatDetail();
            // The return leg mirrors the onward one, with contactData's trip values, the journey
            // type 2 figures and the return date parts.
            returnLeg.setAgeList(this.passengerAgesReturn);
            returnLeg.setArrangementID(contactData.getArrangementId());
            returnLeg.setArrangementName(contactData.getArrangementName().replaceAll("&", "&amp;"));
            returnLeg.setBaseFare(this.returnBaseFare);
            returnLeg.setBaseFareList(this.returnBaseFareList);
            returnLeg.setBusType(contactData.getBusType());
            returnLeg.setBusTypeName(contactData.getBusTypeName().replaceAll("&", "&amp;"));
            returnLeg.setCityTime(contactData.getCityTime());
            returnLeg.setJourneyDuration(contactData.getJourneyDuration());
            returnLeg.setRouteScheduleCode(contactData.getRouteScheduleCode());
            returnLeg.setGSTRegistrationNo(gstNumberEditText.getText().toString().trim());
            returnLeg.setGSTCompanyName(gstCompanyEditText.getText().toString().trim());
            returnLeg.setGSTStateID(this.couponDiscount);
            returnLeg.setIsWakeUpCall(this.isWakeUpCall);
            returnLeg.setIsReschedule(this.smsFlag);
            returnLeg.setRescheduleCharge(bookingDetails.getRescheduleCharge());
            returnLeg.setPNRNo(bookingDetails.getPnrNoReschedule());

            returnLeg.setPassengerlist(passengerNameListReturn);

            returnLeg.setIsIncludeTax(contactData.getIsIncludeTax());
            returnLeg.setDiscountSeatDetails(returnDiscountSeatDetails);
            returnLeg.setServiceTaxRoundUP(returnServiceTaxRoundUp);
            returnLeg.setServiceTaxPer(this.returnServiceTaxPer);
            returnLeg.setITSSeatString(returnSeatString);
            returnLeg.setRoundUpList(returnRoundUpList);
            returnLeg.setServiceTaxList(returnServiceTaxList);
            returnLeg.setBaseFareList(returnBaseFareList);
            returnLeg.setSTaxRoundUp(returnStaxRoundUp);
            returnLeg.setSTax(returnOtherCharges);
            returnLeg.setSurcharges(contactData.getSurcharges());
            returnLeg.setServiceTax(returnServiceTax);
            returnLeg.setBaseFare(returnBaseFare);
            returnLeg.setOriginalAmount(returnOriginalAmount);
            returnLeg.setDiscPerAmount(returnDiscPerAmount);
            returnLeg.setDropTime(contactData.getDropTime());
            returnLeg.setDropName(contactData.getDropName().replaceAll("&", "&amp;"));
            returnLeg.setDropID(contactData.getDropId());
            returnLeg.setRemarks("");
            returnLeg.setTotalSemiSleeperAmt(contactData.getTotalSemiSleeperAmt());
            returnLeg.setTotalSleeperAmt(contactData.getTotalSleeperAmt());
            returnLeg.setTotalSeaterAmt(contactData.getTotalSeaterAmt());
            returnLeg.setTotalSemiSleepers(contactData.getTotalSemiSleepers());
            returnLeg.setTotalSleepers(contactData.getTotalSleepers());
            returnLeg.setTotalSeaters(contactData.getTotalSeaters());
            returnLeg.setTotalPax(contactData.getTotalPax());
            returnLeg.setPNRAmount(returnPnrAmount);
            returnLeg.setSeatFares(contactData.getSeatFares());
            returnLeg.setSeatGenders(returnOperatorCode);
            returnLeg.setSeatList(contactData.getSeatList());
            returnLeg.setSeatNames(returnSeatNames);
            returnLeg.setPickupName(contactData.getPickupName().replaceAll("&", "&amp;"));
            returnLeg.setPickUpID(contactData.getPickupId());
            // SubRoute is the stored onward cities reversed, while the city ids and names come
            // from the branch above.
            returnLeg.setSubRoute(bookingDetails.getToCityName() + " To " + bookingDetails.getFromCityName());
            returnLeg.setMainRouteName(contactData.getMainRouteName().replaceAll("&", "&amp;"));
            returnLeg.setPickupTime(contactData.getPickupTime());
            returnLeg.setJourneyDate(returnDateParts[2] + "-" + returnDateParts[1] + "-" + returnDateParts[0]);
            returnLeg.setReferenceNumber(contactData.getReferenceNumber());
            returnLeg.setRouteTime(contactData.getRouteTime());
            returnLeg.setRouteTimeId(contactData.getRouteTimeId());
            returnLeg.setRouteId(contactData.getRouteId());
            returnLeg.setToCityId(returnToCityId);
            returnLeg.setFromCityId(returnFromCityId);
            returnLeg.setToCityName(returnToCity);
            returnLeg.setFromCityName(returnFromCity);
            returnLeg.setCompanyID(585);

            busSeatDetailList.add(returnLeg);
        } else {
            // One leg: the detail takes its city ids and names straight from bookingDetails.
            OrderRequest2.BusSeatDetail onward = new OrderRequest2.BusSeatDetail();
            onward.setAgeList(this.passengerAgesOnward);
            onward.setArrangementID(bookingCache.getArrangementId());
            onward.setArrangementName(bookingCache.getArrangementName().replaceAll("&", "&amp;"));
            onward.setBaseFare(this.onwardBaseFare);
            onward.setBaseFareList(this.onwardBaseFareList);
            onward.setBusType(bookingCache.getBusType());
            onward.setBusTypeName(bookingCache.getBusTypeName().replaceAll("&", "&amp;"));
            onward.setCityTime(bookingCache.getCityTime());
            onward.setJourneyDuration(bookingCache.getJourneyDuration());
            onward.setRouteScheduleCode(bookingCache.getRouteScheduleCode());

            onward.setGSTRegistrationNo(gstNumberEditText.getText().toString().trim());
            onward.setGSTCompanyName(gstCompanyEditText.getText().toString().trim());
            onward.setGSTStateID(this.couponDiscount);
            onward.setIsWakeUpCall(this.isWakeUpCall);
            onward.setIsReschedule(this.smsFlag);
            onward.setRescheduleCharge(bookingDetails.getRescheduleCharge());
            onward.setPNRNo(bookingDetails.getPnrNoReschedule());
            onward.setAgeList(this.passengerAgesOnward);
            onward.setPassengerlist(passengerNameListOnward);

            onward.setIsIncludeTax(bookingCache.getIsIncludeTax());
            onward.setDiscountSeatDetails(onwardDiscountSeatDetails);
            onward.setServiceTaxRoundUP(this.onwardServiceTaxRoundUp);
            onward.setServiceTaxPer(onwardServiceTaxPer);
            onward.setITSSeatString(onwardSeatString);
            onward.setRoundUpList(onwardRoundUpList);
            onward.setServiceTaxList(onwardServiceTaxList);
            onward.setBaseFareList(onwardBaseFareList);
            onward.setSTaxRoundUp(onwardStaxRoundUp);
            onward.setSTax(onwardOtherCharges);
            onward.setSurcharges(bookingCache.getSurcharges());
            onward.setServiceTax(onwardServiceTax);
            onward.setBaseFare(onwardBaseFare);
            onward.setOriginalAmount(onwardOriginalAmount);
            onward.setDiscPerAmount(onwardDiscPerAmount);
            onward.setDropTime(bookingCache.getDropTime());
            onward.setDropName(bookingCache.getDropName().replaceAll("&", "&amp;"));
            onward.setDropID(bookingCache.getDropId());
            onward.setRemarks("");
            onward.setTotalSemiSleeperAmt(bookingCache.getTotalSemiSleeperAmt());
            onward.setTotalSleeperAmt(bookingCache.getTotalSleeperAmt());
            onward.setTotalSeaterAmt(bookingCache.getTotalSeaterAmt());
            onward.setTotalSemiSleepers(bookingCache.getTotalSemiSleepers());
            onward.setTotalSleepers(bookingCache.getTotalSleepers());
            onward.setTotalSeaters(bookingCache.getTotalSeaters());
            onward.setTotalPax(bookingCache.getTotalPax());
            onward.setPNRAmount(onwardPnrAmount);
            onward.setSeatFares(bookingCache.getSeatFares());
            onward.setSeatGenders(onwardOperatorCode);
            onward.setSeatList(bookingCache.getSeatList());
            onward.setSeatNames(onwardSeatNames);
            onward.setPickupName(bookingCache.getPickupName().replaceAll("&", "&amp;"));
            onward.setPickUpID(bookingCache.getPickupId());
            onward.setToCityName(bookingDetails.getToCityName());
            onward.setFromCityName(bookingDetails.getFromCityName());
            onward.setSubRoute(bookingDetails.getFromCityName() + " To " + bookingDetails.getToCityName());
            onward.setMainRouteName(bookingCache.getMainRouteName().replaceAll("&", "&amp;"));
            onward.setPickupTime(bookingCache.getPickupTime());
            onward.setJourneyDate(journeyDateParts[2] + "-" + journeyDateParts[1] + "-" + journeyDateParts[0]);
            onward.setReferenceNumber(bookingCache.getReferenceNumber());
            onward.setRouteTime(bookingCache.getRouteTime());
            onward.setRouteTimeId(bookingCache.getRouteTimeId());
            onward.setRouteId(bookingCache.getRouteId());
            onward.setToCityId(bookingDetails.getToCityId());
            onward.setFromCityId(bookingDetails.getFromCityId());
            onward.setCompanyID(585);

            busSeatDetailList.add(onward);
        }

        // ===== Root Request =====
        OrderRequest2 bookingRequest = new OrderRequest2(
                this.appliedCouponId,
                2,
                0,
                this.appliedCouponCode,
                this.totalPayable,
                this.discountAmount,
                0,
                "",
                0,
                surchargeTotal,
                this.passengerName,
                this.contactEmail,
                this.mobile,
                this.mobile,
                this.sendWhatsappSms,
                busSeatDetailList,
                "0",
                bookingDetails.getAndroidId(),
                bookingDetails.getAppOsVer(),
                String.valueOf(bookingDetails.getUserId()),
                "orangetravels",
                bookingDetails.getVersionName(),
                bookingDetails.getAppVersionCode(),
                2,
                AppConstants.API_KEY,
                "", "", "", "", "", "0.0",
                bookingDetails.getAlternateMobileDetails(),
                bookingDetails.getUtmSource(),
                bookingDetails.getUtmMedium(),
                bookingDetails.getUtmCampaign(),
                0,
                ""
        );

        // The root request carries appliedCouponId, appliedCouponCode, totalPayable,
        // discountAmount and surchargeTotal, the contact details with mobile given twice, the leg
        // list, and the device and UTM values from bookingDetails; insertOrder sends it and
        // handles the payment hand-off.
        insertOrder(bookingRequest, busSeatDetailList);
    }

    /**
     * Builds a BookingRequest2 from this screen's fields and the stored booking state, then passes
     * it to insertConfirmBooking. A return booking (type 2) yields two order details, onward then
     * return; any other type yields one. Requires bookingDetails, bookingCache, both input fields
     * and both id arrays to be set. Return bookings also need contactData and returnDateParts.
     */
    private void submitBooking() {

        List<BookingRequest2.OrderDetail> orderDetailList = new ArrayList<>();
        // authCode is the OTP as typed at this moment; only the guest card bookings send it.
        authCode = otpInput.getText().toString().trim();

        // One order master covers the whole order. Coupon, totals, discount and customer data are
        // not split per leg.
        BookingRequest2.OrderMaster orderMaster = new BookingRequest2.OrderMaster();
        // The coupon id and code come from the last applyCoupon reply, the amount from
        // totalPayable after any reschedule adjustment, and the discount from discountAmount.
        orderMaster.setCouponID(appliedCouponId);
        orderMaster.setIsMobileSite(2);
        orderMaster.setOrderIsB2CPhone(0);
        orderMaster.setCouponCode(appliedCouponCode);
        orderMaster.setOrderAmount(totalPayable);
        orderMaster.setOrderDiscount(discountAmount);
        orderMaster.setIsPhoneConfirm(0);
        orderMaster.setRemarks("");
        orderMaster.setIsCardBooking(0);
        orderMaster.setSurcharges(surchargeTotal);
        orderMaster.setName(passengerName);
        orderMaster.setEmailID(contactEmail);
        orderMaster.setMobileNo(mobile);
        // The mobile number and the phone are sent as the same value.
        orderMaster.setPhone(mobile);
        orderMaster.setIsSendWhatsappSMS(sendWhatsappSms);
        orderMaster.setUtmSource(bookingDetails.getUtmSource());
        orderMaster.setUtmMedium(bookingDetails.getUtmMedium());
        orderMaster.setUtmCampaign(bookingDetails.getUtmCampaign());

        // Only a return-trip value of exactly 2 builds two order details. Every other value,
        // including 0, falls through to the one-way branch.
        if (bookingDetails.getIsReturnTrip() == 2) {
            /**
             * Two order details will come in case of return booking**/

            BookingRequest2.CardBooking cardBooking;
            BookingRequest2.CardBooking cardBookingReturn;

            BookingRequest2.OrderDetail orderDetail = new BookingRequest2.OrderDetail();
            BookingRequest2.OrderDetail orderDetailReturn = new BookingRequest2.OrderDetail();

            // Without a multi-city trip the return leg is the onward route reversed
            if (bookingDetails.isMultiCity()) {
                returnFromCityId = bookingDetails.getFromCityIdMultiCity();
                returnToCityId   = bookingDetails.getToCityIdMultiCity();
                returnFromCity   = bookingDetails.getFromCityNameMultiCity();
                returnToCity     = bookingDetails.getToCityNameMultiCity();
                fromCityId       = bookingDetails.getFromCityId();
                toCityId         = bookingDetails.getToCityId();
                fromCity         = bookingDetails.getFromCityName();
                toCity           = bookingDetails.getToCityName();

                routeLabel = fromCity + " To " + toCity;
                returnRouteLabel = returnFromCity + " To " + returnToCity;
            } else {
                // Without a multi-city trip, the return leg swaps the onward endpoints. An
                // onward trip from A to B gives a return leg from B to A, and the city ids are
                // swapped the same way.
                returnFromCityId = bookingDetails.getToCityId();
                returnToCityId   = bookingDetails.getFromCityId();
                returnFromCity   = bookingDetails.getToCityName();
                returnToCity     = bookingDetails.getFromCityName();
                fromCityId       = bookingDetails.getFromCityId();
                toCityId         = bookingDetails.getToCityId();
                fromCity         = bookingDetails.getFromCityName();
                toCity           = bookingDetails.getToCityName();

                routeLabel = fromCity + " To " + toCity;
                returnRouteLabel = returnFromCity + " To " + returnToCity;

            }

            // For a logged-in user, the card id and card number come from bookingDetails (pass
            // wallet id, registered phone), and the OTP, prepaid flag and PG amount are fixed
            // values. Otherwise the values captured on this screen are used.
            if (bookingDetails.isLogin()) {

                cardBooking = new BookingRequest2.CardBooking();
                cardBooking.setCustomerCardID(bookingDetails.getPassWalletId());
                cardBooking.setCustomerCardNo(bookingDetails.getRegPhone());
                // The net, card payable, card original and round-up amounts all carry the
                // whole-order total. The base fare, service tax and total net amount carry each
                // leg's own figures.
                cardBooking.setNetAmount(totalPayable);
                cardBooking.setCCMBalance("0");
                cardBooking.setCardPayableAmount(totalPayable);
                cardBooking.setCardOriginalAmount(totalPayable);
                cardBooking.setCCMOTP("123");
                cardBooking.setCNMMaxRedeemOnTotalAmountNonPromotional("");
                cardBooking.setWalletAmount("");
                cardBooking.setCCMIsPrepaidCard(1);
                cardBooking.setCBBaseFare(onwardTicketFare);
                cardBooking.setCBJMServiceTax(onwardServiceCharge);
                cardBooking.setCBTotalNetAmount(onwardTotalAmount);
                cardBooking.setCBJMRoundUP(totalPayable);
                cardBooking.setCNMIsWallet(1);
                cardBooking.setPgAmount("0");
                cardBooking.setPromotionalDeduction("0");
                cardBooking.setNonPromotionalDeduction(bookingCache.getPaymentKey());
                cardBooking.setStrMsg("0");
                cardBooking.setSMSURL("0");
                cardBooking.setMaxRedemptionPer("0");
                cardBooking.setMinRedemptionPer("0");
                // Both redemption fields take element 0 of the arrays stored by the last card
                // check with entries.
                cardBooking.setMaxRedemptionOnTotalAmount(certificateIds[0]);
                cardBooking.setDiscountRechrgeWise(cardTransactionIds[0]);

                cardBookingReturn = new BookingRequest2.CardBooking();
                cardBookingReturn.setCustomerCardID(bookingDetails.getPassWalletId());
                cardBookingReturn.setCustomerCardNo(bookingDetails.getRegPhone());
                cardBookingReturn.setNetAmount(totalPayable);
                cardBookingReturn.setCCMBalance("0");
                cardBookingReturn.setCardPayableAmount(totalPayable);
                cardBookingReturn.setCardOriginalAmount(totalPayable);
                cardBookingReturn.setCCMOTP("123");
                cardBookingReturn.setCNMMaxRedeemOnTotalAmountNonPromotional("");
                cardBookingReturn.setWalletAmount("");
                cardBookingReturn.setCCMIsPrepaidCard(1);
                cardBookingReturn.setCBBaseFare(returnTicketFare);
                cardBookingReturn.setCBJMServiceTax(returnServiceCharge);
                cardBookingReturn.setCBTotalNetAmount(returnTotalAmount);
                cardBookingReturn.setCBJMRoundUP(totalPayable);
                cardBookingReturn.setCNMIsWallet(1);
                cardBookingReturn.setPgAmount("0");
                cardBookingReturn.setPromotionalDeduction("0");
                cardBookingReturn.setNonPromotionalDeduction(bookingCache.getPaymentKey());
                cardBookingReturn.setStrMsg("0");
                cardBookingReturn.setSMSURL("0");
                cardBookingReturn.setMaxRedemptionPer("0");
                cardBookingReturn.setMinRedemptionPer("0");
                cardBookingReturn.setMaxRedemptionOnTotalAmount(certificateIds[0]);
                cardBookingReturn.setDiscountRechrgeWise(cardTransactionIds[0]);

            } else {
                // Guest: the card id and number come from the valid card check, the OTP from the
                // typed text, the prepaid flag from payInfoId and the PG amount from
                // referenceNumber.
                cardBooking = new BookingRequest2.CardBooking();
                cardBooking.setCustomerCardID(cardPnrNumber);
                cardBooking.setCustomerCardNo(cardHolderName);
                cardBooking.setNetAmount(totalPayable);
                cardBooking.setCCMBalance("0");
                cardBooking.setCardPayableAmount(totalPayable);
                cardBooking.setCardOriginalAmount(totalPayable);
                cardBooking.setCCMOTP(authCode);
                cardBooking.setCNMMaxRedeemOnTotalAmountNonPromotional("");
                cardBooking.setWalletAmount("");
                cardBooking.setCCMIsPrepaidCard(payInfoId);
                cardBooking.setCBBaseFare(onwardTicketFare);
                cardBooking.setCBJMServiceTax(onwardServiceCharge);
                cardBooking.setCBTotalNetAmount(onwardTotalAmount);
                cardBooking.setCBJMRoundUP(totalPayable);
                cardBooking.setCNMIsWallet(1);
                cardBooking.setPgAmount(referenceNumber);
                cardBooking.setPromotionalDeduction("0");
                cardBooking.setNonPromotionalDeduction(bookingCache.getPaymentKey());
                cardBooking.setStrMsg("0");
                cardBooking.setSMSURL("0");
                cardBooking.setMaxRedemptionPer("0");
                cardBooking.setMinRedemptionPer("0");
                cardBooking.setMaxRedemptionOnTotalAmount(certificateIds[0]);
                cardBooking.setDiscountRechrgeWise(cardTransactionIds[0]);

                cardBookingReturn = new BookingRequest2.CardBooking();
                cardBookingReturn.setCustomerCardID(cardPnrNumber);
                cardBookingReturn.setCustomerCardNo(cardHolderName);
                cardBookingReturn.setNetAmount(totalPayable);
                cardBookingReturn.setCCMBalance("0");
                cardBookingReturn.setCardPayableAmount(totalPayable);
                cardBookingReturn.setCardOriginalAmount(totalPayable);
                cardBookingReturn.setCCMOTP(authCode);
                cardBookingReturn.setCNMMaxRedeemOnTotalAmountNonPromotional("");
                cardBookingReturn.setWalletAmount("");
                cardBookingReturn.setCCMIsPrepaidCard(payInfoId);
                cardBookingReturn.setCBBaseFare(returnTicketFare);
                cardBookingReturn.setCBJMServiceTax(returnServiceCharge);
                cardBookingReturn.setCBTotalNetAmount(returnTotalAmount);
                cardBookingReturn.setCBJMRoundUP(totalPayable);
                cardBookingReturn.setCNMIsWallet(1);
                cardBookingReturn.setPgAmount(referenceNumber);
                cardBookingReturn.setPromotionalDeduction("0");
                cardBookingReturn.setNonPromotionalDeduction(bookingCache.getPaymentKey());
                cardBookingReturn.setStrMsg("0");
                cardBookingReturn.setSMSURL("0");
                cardBookingReturn.setMaxRedemptionPer("0");
                cardBookingReturn.setMinRedemptionPer("0");
                cardBookingReturn.setMaxRedemptionOnTotalAmount(certificateIds[0]);
                cardBookingReturn.setDiscountRechrgeWise(cardTransactionIds[0]);
            }

            /**
             ** First order detail - Onward journey detail
             ***/
            orderDetail.setCompanyID(585);
            orderDetail.setCityTime(bookingCache.getCityTime());
            orderDetail.setRouteScheduleCode(bookingCache.getRouteScheduleCode());
            orderDetail.setRouteId(bookingCache.getRouteId());
            // replaceAll takes a regex, but "&" and "&amp;" hold no special characters, so every
            // ampersand is escaped literally: "A & B" becomes "A &amp; B". Text that is already
            // escaped is escaped again, so "&amp;" turns into "&amp;amp;". A null name throws
            // NullPointerException.
            orderDetail.setMainRouteName(bookingCache.getMainRouteName().replaceAll("&", "&amp;"));
            orderDetail.setReferenceNumber(bookingCache.getReferenceNumber());
            orderDetail.setJourneyDuration(bookingCache.getJourneyDuration());
            orderDetail.setPickupTime(bookingCache.getPickupTime());
            // The onward date parts are reversed, so A-B-C becomes C-B-A.
            orderDetail.setJourneyDate(journeyDateParts[2] + "-" + journeyDateParts[1] + "-" + journeyDateParts[0]);
            orderDetail.setPickUpID(bookingCache.getPickupId());
            orderDetail.setPickupName(bookingCache.getPickupName().replaceAll("&", "&amp;"));
            orderDetail.setSubRoute(routeLabel);
            orderDetail.setFromCityId(fromCityId);
            orderDetail.setToCityId(toCityId);
            orderDetail.setFromCityName(fromCity);
            orderDetail.setToCityName(toCity);
            orderDetail.setSeatFares(bookingCache.getSeatFares());
            orderDetail.setSeatList(bookingCache.getSeatList());
            orderDetail.setDropTime(bookingCache.getDropTime());
            orderDetail.setSurcharges(bookingCache.getSurcharges());
            orderDetail.setSeatGenders(onwardOperatorCode);
            orderDetail.setRouteTime(bookingCache.getRouteTime());
            orderDetail.setDropID(bookingCache.getDropId());
            orderDetail.setDropName(bookingCache.getDropName().replaceAll("&", "&amp;"));
            orderDetail.setBaseFare(onwardBaseFare);
            orderDetail.setAgeList(passengerAgesOnward);
            orderDetail.setTotalPax(bookingCache.getTotalPax());
            orderDetail.setTotalSeaters(bookingCache.getTotalSeaters());
            orderDetail.setTotalSleepers(bookingCache.getTotalSleepers());
            orderDetail.setTotalSemiSleepers(bookingCache.getTotalSemiSleepers());
            orderDetail.setTotalSeaterAmt(bookingCache.getTotalSeaterAmt());
            orderDetail.setTotalSleeperAmt(bookingCache.getTotalSleeperAmt());
            orderDetail.setRemarks("");
            orderDetail.setTotalSemiSleeperAmt(bookingCache.getTotalSemiSleeperAmt());
            orderDetail.setRouteTimeId(bookingCache.getRouteTimeId());
            orderDetail.setArrangementID(bookingCache.getArrangementId());
            orderDetail.setSTaxRoundUp(onwardStaxRoundUp);
            orderDetail.setServiceTax(onwardServiceTax);
            // Here OriginalAmount, STax and PNRAmount take the card check's base fare, service tax
            // and total net amount, while ServiceTax and the round-up come from the coupon reply.
            orderDetail.setOriginalAmount(onwardTicketFare);
            orderDetail.setSTax(onwardServiceCharge);
            orderDetail.setBusType(bookingCache.getBusType());
            orderDetail.setDiscPerAmount(onwardDiscountAmount);
            orderDetail.setPNRAmount(onwardTotalAmount);
            orderDetail.setBaseFareList(onwardBaseFareList);
            orderDetail.setServiceTaxList(onwardServiceTaxList);
            orderDetail.setRoundUpList(onwardRoundUpList);
            orderDetail.setITSSeatString(onwardSeatString);
            // The tax percentage, tax round-up, discount seat details and seat names are taken
            // from the cancel, emergency and status fields as they stand.
            orderDetail.setServiceTaxPer(onwardCancelRow);
            orderDetail.setServiceTaxRoundUP(onwardCancelAmount);
            orderDetail.setDiscountSeatDetails(onwardEmergencyTitle);
            orderDetail.setIsIncludeTax(bookingCache.getIsIncludeTax());
            orderDetail.setPassengerlist(passengerNameListOnward);
            orderDetail.setSeatNames(onwardSeatStatus);
            // The reschedule PNR and charge come from bookingDetails and are the same on both
            // legs.
            orderDetail.setPNRNo(bookingDetails.getPnrNoReschedule());
            orderDetail.setRescheduleCharge(bookingDetails.getRescheduleCharge());
            orderDetail.setIsReschedule(smsFlag);
            orderDetail.setIsWakeUpCall(isWakeUpCall);
            orderDetail.setGSTStateID(couponDiscount);
            // The GST company name and registration number are read from the input fields at
            // submit time and trimmed. Both fields must already be bound, or this throws
            // NullPointerException.
            orderDetail.setGSTCompanyName(emailEditText.getText().toString().trim());
            orderDetail.setGSTRegistrationNo(mobileEditText.getText().toString().trim());
            orderDetail.setCardBooking(cardBooking);
            // The bus type and arrangement names go out without the ampersand rewrite applied to
            // the route, pickup and drop names.
            orderDetail.setBusTypeName(bookingCache.getBusTypeName());
            orderDetail.setArrangementName(bookingCache.getArrangementName());

            /***
             * Second order detail - Return journey detail
             * **/
            orderDetailReturn.setCompanyID(585);
            // The return leg's trip data comes from contactData rather than bookingCache.
            // contactData must therefore be non-null whenever the return-trip value is 2.
            orderDetailReturn.setCityTime(contactData.getCityTime());
            orderDetailReturn.setRouteScheduleCode(contactData.getRouteScheduleCode());
            orderDetailReturn.setRouteId(contactData.getRouteId());
            orderDetailReturn.setMainRouteName(contactData.getMainRouteName().replaceAll("&", "&amp;"));
            orderDetailReturn.setReferenceNumber(contactData.getReferenceNumber());
            orderDetailReturn.setJourneyDuration(contactData.getJourneyDuration());
            orderDetailReturn.setPickupTime(contactData.getPickupTime());
            // Return date parts are reversed the same way; returnDateParts is set only for a
            // return trip.
            orderDetailReturn.setJourneyDate(returnDateParts[2] + "-" + returnDateParts[1] + "-" + returnDateParts[0]);
            orderDetailReturn.setPickUpID(contactData.getPickupId());
            orderDetailReturn.setPickupName(contactData.getPickupName().replaceAll("&", "&amp;"));
            orderDetailReturn.setSubRoute(returnRouteLabel);
            orderDetailReturn.setFromCityId(returnFromCityId);
            orderDetailReturn.setToCityId(returnToCityId);
            orderDetailReturn.setFromCityName(returnFromCity);
            orderDetailReturn.setToCityName(returnToCity);
            orderDetailReturn.setSeatFares(contactData.getSeatFares());
            orderDetailReturn.setSeatList(contactData.getSeatList());
            orderDetailReturn.setDropTime(contactData.getDropTime());
            orderDetailReturn.setSurcharges(contactData.getSurcharges());
            orderDetailReturn.setSeatGenders(returnOperatorCode);
            orderDetailReturn.setRouteTime(contactData.getRouteTime());
            orderDetailReturn.setDropID(contactData.getDropId());
            orderDetailReturn.setDropName(contactData.getDropName().replaceAll("&", "&amp;"));
            orderDetailReturn.setBaseFare(returnBaseFare);
            orderDetailReturn.setAgeList(passengerAgesReturn);
            orderDetailReturn.setTotalPax(contactData.getTotalPax());
            orderDetailReturn.setTotalSeaters(contactData.getTotalSeaters());
            orderDetailReturn.setTotalSleepers(contactData.getTotalSleepers());
            orderDetailReturn.setTotalSemiSleepers(contactData.getTotalSemiSleepers());
            orderDetailReturn.setTotalSeaterAmt(contactData.getTotalSeaterAmt());
            orderDetailReturn.setTotalSleeperAmt(contactData.getTotalSleeperAmt());
            orderDetailReturn.setRemarks("");
            orderDetailReturn.setTotalSemiSleeperAmt(contactData.getTotalSemiSleeperAmt());
            orderDetailReturn.setRouteTimeId(contactData.getRouteTimeId());
            orderDetailReturn.setArrangementID(contactData.getArrangementId());
            orderDetailReturn.setSTaxRoundUp(returnStaxRoundUp);
            orderDetailReturn.setServiceTax(returnServiceTax);
            // The return leg's card figures use the return ticket fare, service charge, total and
            // discount fields.
            orderDetailReturn.setOriginalAmount(returnTicketFare);
            orderDetailReturn.setSTax(returnServiceCharge);
            orderDetailReturn.setBusType(contactData.getBusType());
            orderDetailReturn.setDiscPerAmount(returnDiscountAmount);
            orderDetailReturn.setPNRAmount(returnTotalAmount);
            orderDetailReturn.setBaseFareList(returnBaseFareList);
            orderDetailReturn.setServiceTaxList(returnServiceTaxList);
            orderDetailReturn.setRoundUpList(returnRoundUpList);
            orderDetailReturn.setITSSeatString(returnSeatString);
            orderDetailReturn.setServiceTaxPer(returnCancelRow);
            orderDetailReturn.setServiceTaxRoundUP(returnCancelAmount);
            orderDetailReturn.setDiscountSeatDetails(returnEmergencyTitle);
            orderDetailReturn.setIsIncludeTax(contactData.getIsIncludeTax());
            orderDetailReturn.setPassengerlist(passengerNameListReturn);
            orderDetailReturn.setSeatNames(returnSeatStatus);
            orderDetailReturn.setPNRNo(bookingDetails.getPnrNoReschedule());
            orderDetailReturn.setRescheduleCharge(bookingDetails.getRescheduleCharge());
            orderDetailReturn.setIsReschedule(smsFlag);
            orderDetailReturn.setIsWakeUpCall(isWakeUpCall);
            orderDetailReturn.setGSTStateID(couponDiscount);
            orderDetailReturn.setGSTCompanyName(emailEditText.getText().toString().trim());
            orderDetailReturn.setGSTRegistrationNo(mobileEditText.getText().toString().trim());
            orderDetailReturn.setCardBooking(cardBookingReturn);
            orderDetailReturn.setBusTypeName(contactData.getBusTypeName());
            orderDetailReturn.setArrangementName(contactData.getArrangementName());


            // Onward detail first, then return: the list order is the leg order.
            orderDetailList.add(orderDetail);
            orderDetailList.add(orderDetailReturn);

        } else {
            /**
             * Single Order Detail in case of one way booking**/

            BookingRequest2.CardBooking cardBooking;
            BookingRequest2.OrderDetail orderDetail = new BookingRequest2.OrderDetail();


            if (bookingDetails.isLogin()) {

                cardBooking = new BookingRequest2.CardBooking();
                cardBooking.setCustomerCardID(bookingDetails.getPassWalletId());
                cardBooking.setCustomerCardNo(bookingDetails.getRegPhone());
                cardBooking.setNetAmount(totalPayable);
                cardBooking.setCCMBalance("0");
                cardBooking.setCardPayableAmount(totalPayable);
                cardBooking.setCardOriginalAmount(totalPayable);
                cardBooking.setCCMOTP("123");
                cardBooking.setCNMMaxRedeemOnTotalAmountNonPromotional("");
                cardBooking.setWalletAmount("");
                cardBooking.setCCMIsPrepaidCard(1);
                cardBooking.setCBBaseFare(onwardTicketFare);
                cardBooking.setCBJMServiceTax(onwardServiceCharge);
                cardBooking.setCBTotalNetAmount(onwardTotalAmount);
                cardBooking.setCBJMRoundUP(totalPayable);
                cardBooking.setCNMIsWallet(1);
                // The return booking's logged-in branch sends "0" as the PG amount, but this branch
                // sends referenceNumber.
                cardBooking.setPgAmount(referenceNumber);
                cardBooking.setPromotionalDeduction("0");
                cardBooking.setNonPromotionalDeduction(bookingCache.getPaymentKey());
                cardBooking.setStrMsg("0");
                cardBooking.setSMSURL("0");
                cardBooking.setMaxRedemptionPer("0");
                cardBooking.setMinRedemptionPer("0");
                cardBooking.setMaxRedemptionOnTotalAmount(certificateIds[0]);
                cardBooking.setDiscountRechrgeWise(cardTransactionIds[0]);

            } else {
                cardBooking = new BookingRequest2.CardBooking();
                cardBooking.setCustomerCardID(cardPnrNumber);
                cardBooking.setCustomerCardNo(cardHolderName);
                cardBooking.setNetAmount(totalPayable);
                cardBooking.setCCMBalance("0");
                cardBooking.setCardPayableAmount(totalPayable);
                cardBooking.setCardOriginalAmount(totalPayable);
                cardBooking.setCCMOTP(authCode);
                cardBooking.setCNMMaxRedeemOnTotalAmountNonPromotional("");
                cardBooking.setWalletAmount("");
                cardBooking.setCCMIsPrepaidCard(payInfoId);
                cardBooking.setCBBaseFare(onwardTicketFare);
                cardBooking.setCBJMServiceTax(onwardServiceCharge);
                cardBooking.setCBTotalNetAmount(onwardTotalAmount);
                cardBooking.setCBJMRoundUP(totalPayable);
                cardBooking.setCNMIsWallet(1);
                cardBooking.setPgAmount(referenceNumber);
                cardBooking.setPromotionalDeduction("0");
                cardBooking.setNonPromotionalDeduction(bookingCache.getPaymentKey());
                cardBooking.setStrMsg("0");
                cardBooking.setSMSURL("0");
                cardBooking.setMaxRedemptionPer("0");
                cardBooking.setMinRedemptionPer("0");
                cardBooking.setMaxRedemptionOnTotalAmount(certificateIds[0]);
                cardBooking.setDiscountRechrgeWise(cardTransactionIds[0]);
            }

            orderDetail.setCompanyID(585);
            orderDetail.setFromCityId(bookingDetails.getFromCityId());
            orderDetail.setToCityId(bookingDetails.getToCityId());
            orderDetail.setCityTime(bookingCache.getCityTime());
            orderDetail.setRouteScheduleCode(bookingCache.getRouteScheduleCode());
            orderDetail.setRouteId(bookingCache.getRouteId());
            orderDetail.setMainRouteName(bookingCache.getMainRouteName().replaceAll("&", "&amp;"));
            orderDetail.setReferenceNumber(bookingCache.getReferenceNumber());
            orderDetail.setJourneyDuration(bookingCache.getJourneyDuration());
            orderDetail.setPickupTime(bookingCache.getPickupTime());
            orderDetail.setJourneyDate(journeyDateParts[2] + "-" + journeyDateParts[1] + "-" + journeyDateParts[0]);
            orderDetail.setPickUpID(bookingCache.getPickupId());
            orderDetail.setPickupName(bookingCache.getPickupName().replaceAll("&", "&amp;"));
            // SubRoute and city names come straight from bookingDetails for one leg.
            orderDetail.setSubRoute(bookingDetails.getFromCityName() + " To " + bookingDetails.getToCityName());
            orderDetail.setFromCityName(bookingDetails.getFromCityName());
            orderDetail.setToCityName(bookingDetails.getToCityName());
            orderDetail.setSeatFares(bookingCache.getSeatFares());
            orderDetail.setSeatList(bookingCache.getSeatList());
            orderDetail.setDropTime(bookingCache.getDropTime());
            orderDetail.setSurcharges(bookingCache.getSurcharges());
            orderDetail.setSeatGenders(onwardOperatorCode);
            orderDetail.setRouteTime(bookingCache.getRouteTime());
            orderDetail.setDropID(bookingCache.getDropId());
            orderDetail.setDropName(bookingCache.getDropName().replaceAll("&", "&amp;"));
            orderDetail.setBaseFare(onwardBaseFare);
            orderDetail.setAgeList(passengerAgesOnward);
            orderDetail.setTotalPax(bookingCache.getTotalPax());
            orderDetail.setTotalSeaters(bookingCache.getTotalSeaters());
            orderDetail.setTotalSleepers(bookingCache.getTotalSleepers());
            orderDetail.setTotalSemiSleepers(bookingCache.getTotalSemiSleepers());
            orderDetail.setTotalSeaterAmt(bookingCache.getTotalSeaterAmt());
            orderDetail.setTotalSleeperAmt(bookingCache.getTotalSleeperAmt());
            orderDetail.setRemarks("");
            orderDetail.setTotalSemiSleeperAmt(bookingCache.getTotalSemiSleeperAmt());
            orderDetail.setRouteTimeId(bookingCache.getRouteTimeId());
            orderDetail.setArrangementID(bookingCache.getArrangementId());
            orderDetail.setSTaxRoundUp(onwardStaxRoundUp);
            orderDetail.setServiceTax(onwardServiceTax);
            orderDetail.setOriginalAmount(onwardTicketFare);
            orderDetail.setSTax(onwardServiceCharge);
            orderDetail.setBusType(bookingCache.getBusType());
            orderDetail.setDiscPerAmount(onwardDiscountAmount);
            orderDetail.setPNRAmount(onwardTotalAmount);
            orderDetail.setBaseFareList(onwardBaseFareList);
            orderDetail.setServiceTaxList(onwardServiceTaxList);
            orderDetail.setRoundUpList(onwardRoundUpList);
            orderDetail.setITSSeatString(onwardSeatString);
            orderDetail.setServiceTaxPer(onwardCancelRow);
            orderDetail.setServiceTaxRoundUP(onwardCancelAmount);
            orderDetail.setDiscountSeatDetails(onwardEmergencyTitle);
            orderDetail.setIsIncludeTax(bookingCache.getIsIncludeTax());
            orderDetail.setPassengerlist(passengerNameListOnward);
            orderDetail.setSeatNames(onwardSeatStatus);
            orderDetail.setPNRNo(bookingDetails.getPnrNoReschedule());
            orderDetail.setRescheduleCharge(bookingDetails.getRescheduleCharge());
            orderDetail.setIsReschedule(smsFlag);
            orderDetail.setIsWakeUpCall(isWakeUpCall);
            orderDetail.setGSTStateID(couponDiscount);
            orderDetail.setGSTCompanyName(emailEditText.getText().toString().trim());
            orderDetail.setGSTRegistrationNo(mobileEditText.getText().toString().trim());
            orderDetail.setCardBooking(cardBooking);
            orderDetail.setBusTypeName(bookingCache.getBusTypeName());
            orderDetail.setArrangementName(bookingCache.getArrangementName());


            orderDetailList.add(orderDetail);

        }

        // The device id, OS version, user id and app version all come from bookingDetails.
        BookingRequest2 bookingRequest = new BookingRequest2(orderDetailList, orderMaster, bookingDetails.getAndroidId(), bookingDetails.getAppOsVer(),
                String.valueOf(bookingDetails.getUserId()), "orangetravels", bookingDetails.getVersionName(), bookingDetails.getAppVersionCode(), 2, AppConstants.API_KEY);

        // insertConfirmBooking sends the request and handles the reply.
        insertConfirmBooking(bookingRequest);

    }

    /**
     * Sends a coupon request and, on a status-1 reply, copies its per-journey items into the fare
     * fields, rebuilds the totals and refreshes every amount on screen. Every redeem, pick, remove
     * and card step ends here, so the last reply decides the prices and coupon sent with the
     * order. A failure opens InternetErrorActivity; any other status shows the server message and
     * changes no fares.
     */
    private void applyCoupon(BookingRequest request) {

        showLoadingDialog("Applying Coupon....");
        apiService.ApplyDiscountCoupon(request).enqueue(new Callback<DiscountCouponResponse>() {
            @Override
            public void onFailure(Call<DiscountCouponResponse> call, Throwable t) {
                dismissLoadingDialog();
                Intent goIn = new Intent(PaymentSelectionOTPCardBookingActivity.this, InternetErrorActivity.class);
                startActivity(goIn);
            }

            @Override
            public void onResponse(Call<DiscountCouponResponse> call, Response<DiscountCouponResponse> response) {
                dismissLoadingDialog();
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus() == 1) {

                        // With no items the arrays keep the previous reply's values, or stay null
                        // before any reply with items.
                        if (response.body().getData().getDefaultDiscountCoupon() != null && response.body().getData().getDefaultDiscountCoupon().size() > 0) {
                            List<DiscountCouponResponse.DiscountCouponItem> couponArrayList = response.body().getData().getDefaultDiscountCoupon();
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
                            // The first item gives the coupon message, code and id for the whole
                            // reply.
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
                                promotionalBalances[i] = String.valueOf(couponArrayList.get(i).getPromotionalBalance());
                                nonPromotionalBalances[i] = String.valueOf(couponArrayList.get(i).getNonPromotionalBalance());
                                promotionalDeductions[i] = String.valueOf(couponArrayList.get(i).getPromotionalDeduction());
                                nonPromotionalDeductions[i] = String.valueOf(couponArrayList.get(i).getNonPromotionalDeduction());
                                netAmounts[i] = String.valueOf(couponArrayList.get(i).getNetAmount());
                                displayBaseFares[i] = String.valueOf(couponArrayList.get(i).getTotalDisplayBaseFare());
                                displayServiceTaxes[i] = String.valueOf(couponArrayList.get(i).getTotalDisplayServiceTax());
                            }
                        }

                        // The coupon list is bound only on the first successful reply; an empty
                        // list hides the list and its heading instead.
                        if (isFirstCouponLoad) {

                            if (couponList != null && couponList.size() > 0) {
                                // Removing the applied coupon re-applies with an empty code and rebuilds the list.
                                removeCouponText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        removeCouponText.setVisibility(View.GONE);
                                        selectedCouponCode = "";
                                        appliedCouponCode = "";
                                        // onwardExtraAmount, returnExtraAmount and couponAmount must
                                        // hold numeric text; Double.valueOf and parseDouble throw
                                        // inside this click handler otherwise. The empty coupon
                                        // code asks the server for totals with no coupon.
                                        BookingRequest request = new BookingRequest(bookingDetails.getAndroidId(), "4",
                                                "",
                                                contactEmail, otpStatus, boardingPointId, droppingPointId, smsFlag, tripType,
                                                mobile, adultCount, baseFare, onwardCoachId, returnCoachId,
                                                bookingDetails.getRegPhone(), bookingDetails.getPnrAmountReschedule(), bookingDetails.getRescheduleCharge(), childCount, returnBaseAmount, "", "", onwardLandmark, passengerAddress, Double.valueOf(onwardExtraAmount), Double.valueOf(returnExtraAmount), onwardExtraCount, returnExtraCount,
                                                idProofNumber, passengerCount, bookingReference, Double.parseDouble(couponAmount), gstNumber, destinationCity, "", discountValue, seatLimit, bookingDetails.getAndroidId(), bookingDetails.getAppOsVer(), String.valueOf(bookingDetails.getUserId()), "orangetravels", bookingDetails.getVersionName(), bookingDetails.getAppVersionCode(),
                                                2, AppConstants.API_KEY);
                                        applyCoupon(request);
                                        couponAdapter = new CouponAdapter(PaymentSelectionOTPCardBookingActivity.this, couponList, new CouponAdapter.OnCouponSelectedListener() {
                                            @Override
                                            public void onCouponSelected(CouponListResponse.Coupon coupon, int position, RadioButton radio) {
                                                radio.setChecked(true);

                                                try {
                                                    // A null coupon code throws in this test and is
                                                    // caught, leaving appliedCouponCode empty.
                                                    if (!coupon.getCouponCode().equals("") && (coupon.getCouponCode() != null || coupon.getCouponCode().length() > 0)) {
                                                        appliedCouponCode = coupon.getCouponCode();
                                                    } else {
                                                        appliedCouponCode = "";
                                                    }
                                                } catch (Exception e) {
                                                    appliedCouponCode = "";
                                                }

                                                selectedCouponCode = coupon.getCouponCode();
                                                couponDialogFlag = 1;
                                                BookingRequest request1 = new BookingRequest(bookingDetails.getAndroidId(), "4",
                                                        coupon.getCouponCode(),
                                                        contactEmail, otpStatus, boardingPointId, droppingPointId, smsFlag, tripType, mobile, adultCount, baseFare, onwardCoachId, returnCoachId, bookingDetails.getRegPhone(),
                                                        bookingDetails.getPnrAmountReschedule(), bookingDetails.getRescheduleCharge(), childCount, returnBaseAmount, "", "", onwardLandmark, passengerAddress, Double.valueOf(onwardExtraAmount), Double.valueOf(returnExtraAmount), onwardExtraCount, returnExtraCount, idProofNumber,
                                                        passengerCount, bookingReference, Double.parseDouble(couponAmount), gstNumber, destinationCity, "", discountValue, seatLimit, bookingDetails.getAndroidId(), bookingDetails.getAppOsVer(), String.valueOf(bookingDetails.getUserId()), "orangetravels",
                                                        bookingDetails.getVersionName(), bookingDetails.getAppVersionCode(), 2, AppConstants.API_KEY);

                                                applyCoupon(request1);
                                                // After a pick the remove link reappears and the
                                                // typed coupon field is cleared.
                                                removeCouponText.setVisibility(View.VISIBLE);
                                                couponField.setText("");
                                            }
                                        });
                                        couponRecyclerView.setAdapter(couponAdapter);

                                    }
                                });

                                // Picking a coupon re-prices with its code, and couponDialogFlag
                                // makes the reply's message appear.
                                couponAdapter = new CouponAdapter(PaymentSelectionOTPCardBookingActivity.this, couponList, new CouponAdapter.OnCouponSelectedListener() {
                                    @Override
                                    public void onCouponSelected(CouponListResponse.Coupon coupon, int position, RadioButton radio) {
                                        radio.setChecked(true);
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

                                        couponDialogFlag = 1;
                                        selectedCouponCode = coupon.getCouponCode();
                                        BookingRequest request = new BookingRequest(bookingDetails.getAndroidId(), "4",
                                                coupon.getCouponCode(),
                                                contactEmail, otpStatus, boardingPointId, droppingPointId, smsFlag, tripType,
                                                mobile, adultCount, baseFare, onwardCoachId, returnCoachId, bookingDetails.getRegPhone(), bookingDetails.getPnrAmountReschedule(),
                                                bookingDetails.getRescheduleCharge(), childCount, returnBaseAmount, "", "", onwardLandmark, passengerAddress,
                                                Double.valueOf(onwardExtraAmount),
                                                Double.valueOf(returnExtraAmount), onwardExtraCount, returnExtraCount, idProofNumber,
                                                passengerCount, bookingReference, Double.parseDouble(couponAmount), gstNumber, destinationCity,
                                                "", discountValue, seatLimit, bookingDetails.getAndroidId(), bookingDetails.getAppOsVer(), String.valueOf(bookingDetails.getUserId()),
                                                "orangetravels", bookingDetails.getVersionName(), bookingDetails.getAppVersionCode(), 2, AppConstants.API_KEY);

                                        applyCoupon(request);
                                        removeCouponText.setVisibility(View.VISIBLE);
                                        couponField.setText("");
                                    }
                                });
                                couponRecyclerView.setAdapter(couponAdapter);
                                isFirstCouponLoad = false;
                            } else {
                                couponRecyclerView.setAdapter(null);
                                couponRecyclerView.setVisibility(View.GONE);
                                offerCouponCodeText.setVisibility(View.GONE);
                                offerListContainer.setVisibility(View.GONE);
                            }
                        }

                        // Totals restart at zero, so a journey type missing from the reply
                        // contributes nothing; per-leg base fares and lists are not reset and keep
                        // older values.
                        totalPayableAmount = 0;
                        adjustedAmount = 0;
                        onwardDiscount = 0;
                        returnDiscount = 0;
                        onwardPayableAmount = 0;
                        returnPayableAmount = 0;
                        onwardStax = 0;
                        returnStax = 0;
                        totalBaseFare = 0;

                        // Before any reply with items there is nothing to show.
                        if (journeyTypes == null) {
                            return;
                        }
                        // Wallet balances and deductions are taken from the first item.
                        nonPromotionalBalanceText.setText(nonPromotionalBalances[0]);
                        promotionalBalanceText.setText(promotionalBalances[0]);
                        // Coupons are enabled again on each reply and disabled when the first
                        // item's IsApplyDiscount is "0"; the list is redrawn so it can reflect
                        // that.
                        bookingDetails.setIsDisableCouponCode("0");
                        if (response.body().getData().getDefaultDiscountCoupon() != null && response.body().getData().getDefaultDiscountCoupon().size() > 0
                                && response.body().getData().getDefaultDiscountCoupon().get(0).getIsApplyDiscount().equals("0")) {
                            bookingDetails.setIsDisableCouponCode("1");
                            if (couponAdapter != null) {
                                couponAdapter.notifyDataSetChanged();
                            }
                        }

                        // The wallet section shows when either deduction of the first item is
                        // above 0, and each deduction row shows only its own positive amount.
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
                            // Every pass copies the first item's code and id, so after the loop
                            // the applied coupon is the one the server returned, whatever code was
                            // picked.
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
                                onwardOtherCharges = totalStaxes[i];
                                onwardServiceTax = staxWithoutRoundUps[i];
                                // Payable plus discount: 950 and 50 give 1000.
                                onwardOriginalAmount = totalPayableAmounts[i] + totalDiscounts[i];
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
                                returnOtherCharges = totalStaxes[i];
                                returnServiceTax = staxWithoutRoundUps[i];
                                returnOriginalAmount = totalPayableAmounts[i] + totalDiscounts[i];
                            }
                        }

                        // totalPayableAmount sums the legs, and totalDiscount and totalStax are
                        // rounded with AppConstants.roundAmount. An onward discount of 30 and a
                        // return discount of 20 give a discountAmount of 50.
                        totalPayableAmount = onwardPayableAmount + returnPayableAmount;
                        totalDiscount = onwardDiscount + returnDiscount;
                        totalDiscount = AppConstants.roundAmount(totalDiscount);
                        totalStax = onwardStax + returnStax;
                        totalStax = AppConstants.roundAmount(totalStax);
                        totalBaseFare = onwardBaseFare + returnBaseFare;
                        discountAmount = totalDiscount;

                        // Display modes "1" and "2" show the base fare plus the discount; any
                        // other mode also adds tax. A base of 900, discount of 50 and tax of 45
                        // show 950 in modes "1" and "2" and 995 otherwise. A zero base fare hides
                        // the row.
                        if (bookingDetails.getIsDisplayGst().equals("1")) {
                            if (totalBaseFare > 0) {
                                totalLabel.setText("Total Amount : ");
                                totalText.setText(String.valueOf(totalBaseFare + totalDiscount));
                                totalLayout.setVisibility(View.VISIBLE);
                            } else {
                                totalLayout.setVisibility(View.GONE);
                            }
                        } else if (bookingDetails.getIsDisplayGst().equals("2")) {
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

                        // The shown amount, which is also the order's amount, comes from the first
                        // item's net amount, not from totalPayableAmount. In charge mode "1" the
                        // additional charge is added, so a net of 950 with a charge of 20 shows 970.
                        if (bookingDetails.getIsSurcharge().equals("1")) {
                            double netAmount = Double.parseDouble(netAmounts[0]);
                            amountText.setText(String.valueOf(netAmount + additionalCharge));
                            payableText.setText(String.valueOf(netAmount + additionalCharge));
                            totalPayable = netAmount + additionalCharge;
                        } else {
                            double payableAmount = Double.parseDouble(netAmounts[0]);
                            amountText.setText(String.valueOf(payableAmount));
                            payableText.setText(String.valueOf(payableAmount));
                            totalPayable = payableAmount;
                        }
                        // Saved before any reschedule adjustment so that blockSeat can recompute
                        // from it.
                        payableBeforeReschedule = totalPayable;

                        // The discount row shows only for a positive total discount.
                        if (totalDiscount > 0) {
                            totalDiscountText.setText(String.valueOf(totalDiscount));
                            discountLayout.setVisibility(View.VISIBLE);
                        } else {
                            discountLayout.setVisibility(View.GONE);
                        }

                        // A zero or negative payable leaves the pay button as it was; a positive
                        // one enables it.
                        if (totalPayableAmount <= 0) {
                            payButtonState = 0;
                        } else {
                            payButton.setEnabled(true);
                        }

                        // Tax is shown only in display modes "1" and "2", using the first item's
                        // display tax.
                        if (totalStax > 0 && bookingDetails.getIsDisplayGst().equals("1")) {
                            serviceTaxText.setText(displayServiceTaxes[0]);
                            serviceTaxLayout.setVisibility(View.VISIBLE);
                        } else if (totalStax > 0 && bookingDetails.getIsDisplayGst().equals("2")) {
                            serviceTaxText.setText(displayServiceTaxes[0]);
                            serviceTaxLayout.setVisibility(View.VISIBLE);
                        } else {
                            serviceTaxLayout.setVisibility(View.GONE);
                        }

                        // After a pick from the list the reply's coupon message is shown; OK
                        // clears the flag and, for a message containing "Invalid Coupon Code", the
                        // typed code as well.
                        if (couponDialogFlag == 1) {
                            try {
                                dialog = new Dialog(PaymentSelectionOTPCardBookingActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                                dialog.setContentView(R.layout.exitdialog);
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
                        // Any status other than 1 shows the server message, and the fares stay as
                        // they were.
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

    /**
     * Sends the card details for checking and stores what the first entry of the reply holds. A
     * card with a zero IsValid flag is marked on the card field. Any other card moves focus to the
     * OTP step. Field values are assigned in the order the reply lists them. When the reply has no
     * entries, every field keeps the value from an earlier call, including cardValidFlag.
     */
    private void validateCardDetails(SeatBookingRequest seatBookingRequest) {
        showLoadingDialog("Loading....");
        apiInterface.B2C_CheckValidConfirmPass(seatBookingRequest).enqueue(new Callback<PaymentCardResponse>() {
            @Override
            public void onResponse(@NonNull Call<PaymentCardResponse> call, @NonNull Response<PaymentCardResponse> response) {
                dismissLoadingDialog();
                if (response.isSuccessful() && response.body() != null) {
                    // Status 1 means the server handled the request, not that the card is valid.
                    // Validity is decided by cardValidFlag below.
                    if (response.body().getStatus() == 1) {
                        if (response.body().getData() != null && response.body().getData().size() > 0) {
                            checkedCardNo = response.body().getData().get(0).getCardNo();
                            checkedCardId = response.body().getData().get(0).getCardID();
                            cardOtp = response.body().getData().get(0).getOTP();
                            cardValidFlag = response.body().getData().get(0).getIsValid();
                            cardIsPrepaid = response.body().getData().get(0).getIsPrepaidCard();
                            cardBaseFare = String.valueOf(response.body().getData().get(0).getBaseFare());
                            cardServiceTax = String.valueOf(response.body().getData().get(0).getServiceTax());
                            cardRoundUp = String.valueOf(response.body().getData().get(0).getRoundUP());
                            cardPayableAmount = String.valueOf(response.body().getData().get(0).getCardPayableAmount());
                            cardOriginalAmount = String.valueOf(response.body().getData().get(0).getCardOriginalAmount());
                            cardErrorMessage = response.body().getData().get(0).getStatusMessage();
                            cardBalance = String.valueOf(response.body().getData().get(0).getCCMBalance());
                            cardIsApplyDiscount = String.valueOf(response.body().getData().get(0).getIsApplyDiscount());
                            cardTotalNetAmount = String.valueOf(response.body().getData().get(0).getTotalNetAmount());
                            cardDiscountRechargeWise = String.valueOf(response.body().getData().get(0).getDiscountRechrgeWise());
                            // the pass's redemption terms, carried into the card booking of each leg
                            certificateIds = new String[]{cardIsApplyDiscount};
                            cardTransactionIds = new String[]{cardDiscountRechargeWise};
                        }
                        // A card whose IsValid is 0 gets the reply's status message on the card
                        // field, or the generic invalid-card text when there is no message.
                        if (cardValidFlag == 0) {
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
                            discountCodeApplied = checkedCardNo;
                            // A valid card stores its number and id for the guest card booking and
                            // parses base fare, service tax and total net amount into the onward
                            // card figures, which needs numeric text. cardNumberVerified keeps the
                            // number as typed now, so a later edit blocks bookCardButton.
                            cardPnrNumber = checkedCardId;
                            cardHolderName = checkedCardNo;
                            payInfoId = cardIsPrepaid;
                            onwardTicketFare = Double.parseDouble(cardBaseFare);
                            onwardServiceCharge = Double.parseDouble(cardServiceTax);
                            onwardTotalAmount = Double.parseDouble(cardTotalNetAmount);
                            cardNumberVerified = cardNumberInput.getText().toString().trim();
                            otpStatus = "1";
                            otpInput.requestFocus();
                            // The shared generate/resend button switches to Resend OTP and is
                            // enabled, and the OTP button is labelled "Apply OTP".
                            resendOtpButton.setText(PaymentSelectionOTPCardBookingActivity.this.getString(R.string.resend_otp));
                            resendOtpButton.setEnabled(true);
                            applyOtpButton.setText("Apply OTP");
                        }
                    } else {
                        // A status other than 1 shows the server message when it is not empty.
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
                // A network failure closes the loading dialog and opens InternetErrorActivity.
                dismissLoadingDialog();
                Intent i = new Intent(PaymentSelectionOTPCardBookingActivity.this, InternetErrorActivity.class);
                startActivity(i);
            }
        });
    }

    /**
     * Fetches the GST state list, fills stateCodes and stateNames in reply order, caches both as
     * JSON in bookingDetails so the next onCreate uses the cached branch, and attaches the adapter
     * and the text watcher that keep couponDiscount in step with the typed state.
     */
    private void bindStates(VerifyCallRequest2 verifyCallRequest2) {
        apiInterface.BindState(verifyCallRequest2).enqueue(new Callback<StateResponse>() {
            @Override
            public void onResponse(@NonNull Call<StateResponse> call, @NonNull Response<StateResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        if (response.body().getData() != null && response.body().getData().size() > 0) {
                            // Both lists are rebuilt from scratch so index i holds the same state
                            // in each.
                            stateCodes = new ArrayList<>();
                            stateNames = new ArrayList<>();
                            for (int i = 0; i < response.body().getData().size(); i++) {
                                stateCodes.add(String.valueOf(response.body().getData().get(i).getSMStateID()));
                                stateNames.add(response.body().getData().get(i).getSMStateName());
                            }

                        }
                        // With an empty reply stateNames can stay null, and then nothing is cached
                        // or bound.
                        if (stateNames != null && stateNames.size() > 0) {
                            Gson gson = new Gson();
                            String json = gson.toJson(stateCodes);
                            bookingDetails.setGstListId(json);
                            String json1 = gson.toJson(stateNames);
                            bookingDetails.setGstListStateName(json1);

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
                                            if (stateNames.get(i).equals(s.toString())) {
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
                // A network failure opens InternetErrorActivity.
                Intent i = new Intent(PaymentSelectionOTPCardBookingActivity.this, InternetErrorActivity.class);
                startActivity(i);
            }
        });
    }

    // A new round of seat blocking counts no reply yet and keeps no earlier reply's status or block ID.
    private void clearBlockReplies() {
        blockIndex = 0;
        firstReplyStatus = null;
        firstReplyBlockId = null;
        secondReplyStatus = null;
        secondReplyBlockId = null;
    }

    // Blocks the selected seats and, depending on the reply, shows an error dialog or continues with the booking.
    private void blockSeat(PassengerBookingRequest blockSeatRequest) {
        apiService.BlockSeatV2(blockSeatRequest).enqueue(new Callback<BlockResponse>() {
            @Override
            public void onResponse(Call<BlockResponse> call, Response<BlockResponse> response) {
                // Each reply dismisses the loading dialog; in a two-leg round the second call
                // finds it already closed.
                dismissLoadingDialog();
                // Only a successful reply with a body is processed. Other
                // replies change nothing in this method.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus() == 1) {

                        // Only the first entry of getData() is read, and an empty list throws
                        // here.
                        lastBlockStatus = String.valueOf(response.body().getData().get(0).getStatus());
                        lastBlockId = String.valueOf(response.body().getData().get(0).getBlockID());
                        responseMessage = response.body().getData().get(0).getMessage();
                        // The first accepted reply fills firstReplyStatus and firstReplyBlockId,
                        // and the second fills secondReplyStatus and secondReplyBlockId. Replies
                        // after the second are kept only in lastBlockStatus and lastBlockId.
                        if (blockIndex == 0) {
                            firstReplyStatus = lastBlockStatus;
                            firstReplyBlockId = lastBlockId;
                        } else if (blockIndex == 1) {
                            secondReplyStatus = lastBlockStatus;
                            secondReplyBlockId = lastBlockId;
                        }

                        blockIndex++;
                        /**
                         * If a block is refused with a message from the server, the user is sent back to the seat selection.
                         */
                        if (lastBlockStatus != null) {
                            // cardValidFlag 1 goes to submitBooking. Every other value fills the
                            // contact fields first and goes to buildAndSubmitBooking.
                            if (cardValidFlag == 1) {
                                // Return trip with a valid card: a first reply with block id "0"
                                // and no second reply shows the message, and OK drops the return
                                // leg, sets the block-error flag and returns to seat selection in
                                // a cleared task.
                                if (bookingDetails.getIsReturnTrip() == 2) {
                                    if (firstReplyStatus != null && firstReplyStatus.length() > 0 && firstReplyBlockId != null && firstReplyBlockId.length() > 0 && firstReplyBlockId.equals("0") && secondReplyBlockId == null) {
                                        retryCount = 0;

                                        if (firstReplyBlockId.equals("0")) {
                                            lastBlockStatus = firstReplyStatus;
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
                                    } else if (secondReplyStatus != null && secondReplyStatus.length() > 0 && secondReplyBlockId != null && secondReplyBlockId.length() > 0 && !firstReplyBlockId.equals("0")) {
                                        if (secondReplyBlockId.equals("0") && !firstReplyBlockId.equals("0")) {
                                            retryCount = 0;

                                            if (secondReplyBlockId.equals("0")) {
                                                lastBlockStatus = secondReplyStatus;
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
                                                // couponCode is replaced with the card number text,
                                                // and the pending order fields are cleared before
                                                // submitting.
                                                couponCode = cardNumberInput.getText().toString().trim();
                                                accountNumber = passengerName;
                                                pendingTransactionId = "";
                                                pendingOrderId = "";
                                                pendingPnr = "";
                                                pendingCount = 0;
                                                pendingReference = "";
                                                String availableBalance, remainingBalance;
                                                // cardBalance must hold numeric text, because
                                                // Double.parseDouble throws on null or non-numeric
                                                // input.
                                                if (totalPayable > Double.parseDouble(cardBalance)) {
                                                    availableBalance = cardBalance;
                                                } else {
                                                    availableBalance = String.valueOf(totalPayable);
                                                    remainingBalance = String.valueOf(Double.parseDouble(cardBalance) - totalPayable);
                                                }
                                                submitBooking();
                                            } else {
                                                couponCode = cardNumberInput.getText().toString().trim();
                                                accountNumber = passengerName;
                                                pendingTransactionId = "";
                                                pendingOrderId = "";
                                                pendingPnr = "";
                                                pendingCount = 0;
                                                pendingReference = "";
                                                String availableBalance, remainingBalance;
                                                if (totalPayable > Double.parseDouble(cardBalance)) {
                                                    availableBalance = cardBalance;
                                                } else {
                                                    availableBalance = String.valueOf(totalPayable);
                                                    remainingBalance = String.valueOf(Double.parseDouble(cardBalance) - totalPayable);
                                                }
                                                submitBooking();
                                            }
                                        }
                                    }
                                } else {
                                    // One leg with a valid card: block id "0" shows the message
                                    // and returns to seat selection; any other id applies the
                                    // reschedule adjustment and submits.
                                    if (firstReplyStatus != null && firstReplyStatus.length() > 0 && firstReplyBlockId != null && firstReplyBlockId.length() > 0) {
                                        if (firstReplyBlockId.equals("0")) {
                                            retryCount = 0;
                                            lastBlockStatus = firstReplyStatus;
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
                                                accountNumber = passengerName;
                                                pendingTransactionId = "";
                                                pendingOrderId = "";
                                                pendingPnr = "";
                                                pendingCount = 0;
                                                pendingReference = "";
                                                double payAmountLocal = totalPayable;
                                                // For a reschedule the payable becomes the
                                                // pre-reschedule amount minus the old PNR amount
                                                // plus the charge: 1000 − 600 + 50 = 450. Otherwise
                                                // the stored reschedule details are cleared to zeros
                                                // and empty strings.
                                                if (bookingDetails.isReschedule()) {
                                                    payAmountLocal = payableBeforeReschedule - Double.parseDouble(bookingDetails.getPnrAmountReschedule()) + Double.parseDouble(bookingDetails.getRescheduleCharge());
                                                    totalPayable = payAmountLocal;
                                                } else {
                                                    bookingDetails.saveRescheduleDetails("0", "0", "0", "0", "", "", "", "");
                                                }
                                                // A negative result, such as 300 − 600 + 50 = −250,
                                                // is sent as 0.
                                                if (totalPayable <= 0) {
                                                    totalPayable = 0;
                                                }
                                                submitBooking();
                                            } else {
                                                couponCode = cardNumberInput.getText().toString();
                                                accountNumber = passengerName;
                                                pendingTransactionId = "";
                                                pendingOrderId = "";
                                                pendingPnr = "";
                                                pendingCount = 0;
                                                pendingReference = "";
                                                double payAmountLocal = totalPayable;
                                                if (bookingDetails.isReschedule()) {
                                                    payAmountLocal = payableBeforeReschedule - Double.parseDouble(bookingDetails.getPnrAmountReschedule()) + Double.parseDouble(bookingDetails.getRescheduleCharge());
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
                                // Every flow without a valid card continues here and ends in
                                // buildAndSubmitBooking.
                                accountNumber = passengerName;
                                contactEmail2 = mobile;
                                // The registered phone is preferred, and an empty one falls back
                                // to mobile. getRegPhone() must not return null.
                                if (bookingDetails.getRegPhone().equals("")) {
                                    cardTypeCode = mobile;
                                } else {
                                    cardTypeCode = bookingDetails.getRegPhone();
                                }
                                authToken = contactEmail;
                                if (bookingDetails.getIsReturnTrip() == 2) {
                                    // Return trip without a card: the same refusal rules as the
                                    // card path, but the order is built only when blockIndex
                                    // reaches 2, that is after both replies.
                                    if (firstReplyStatus != null && firstReplyStatus.length() > 0 && firstReplyBlockId != null && firstReplyBlockId.length() > 0 && firstReplyBlockId.equals("0") && secondReplyBlockId == null) {
                                        retryCount = 0;
                                        if (firstReplyBlockId.equals("0")) {
                                            lastBlockStatus = firstReplyStatus;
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
                                    } else if (secondReplyStatus != null && secondReplyStatus.length() > 0 && secondReplyBlockId != null && secondReplyBlockId.length() > 0 && !firstReplyBlockId.equals("0")) {
                                        if (secondReplyBlockId.equals("0") && !firstReplyBlockId.equals("0")) {
                                            retryCount = 0;
                                            if (secondReplyBlockId.equals("0")) {
                                                lastBlockStatus = secondReplyStatus;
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
                                            if (blockIndex == 2) {
                                                buildAndSubmitBooking();
                                            }
                                        }
                                    }
                                } else {
                                    // One leg without a card: a block id other than "0" applies
                                    // the reschedule adjustment, floors the amount at 0 and builds
                                    // the order straight away.
                                    if (firstReplyStatus != null && firstReplyStatus.length() > 0 && firstReplyBlockId != null && firstReplyBlockId.length() > 0) {
                                        if (firstReplyBlockId.equals("0")) {
                                            retryCount = 0;
                                            lastBlockStatus = firstReplyStatus;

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
                                                payAmountLocal = payableBeforeReschedule - Double.parseDouble(bookingDetails.getPnrAmountReschedule()) + Double.parseDouble(bookingDetails.getRescheduleCharge());
                                                totalPayable = payAmountLocal;
                                            } else {
                                                bookingDetails.saveRescheduleDetails("0", "0", "0", "0", "", "", "", "");
                                            }

                                            if (totalPayable <= 0) {
                                                totalPayable = 0;
                                            }
                                            buildAndSubmitBooking();
                                        }
                                    }
                                }
                            }

                        }
                    } else {
                        // A status other than 1 shows the server message and the round stops.
                        if (!response.body().getMessage().equals("")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(PaymentSelectionOTPCardBookingActivity.this);
                            builder.setMessage(response.body().getMessage())
                                    .setCancelable(false)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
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
                // A network failure closes the loading dialog and opens InternetErrorActivity.
                dismissLoadingDialog();
                Intent intent = new Intent(PaymentSelectionOTPCardBookingActivity.this, InternetErrorActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Loads the default coupon list, rebuilds the per-seat strings that coupon requests send, then
     * prices the booking through applyCoupon. It is the first network step after onCreate and
     * leaves couponList for applyCoupon to bind.
     */
    private void fetchDiscountCoupon(TicketRequest ticketRequest) {
        showLoadingDialog("Loading....");
        Call<CouponListResponse> call = apiService.FetchDefaultDiscountCoupon(ticketRequest);
        call.enqueue(new Callback<CouponListResponse>() {
            @Override
            public void onFailure(Call<CouponListResponse> call, Throwable t) {
                dismissLoadingDialog();
                Intent intent = new Intent(PaymentSelectionOTPCardBookingActivity.this, InternetErrorActivity.class);
                startActivity(intent);
            }

            @Override
            public void onResponse(Call<CouponListResponse> call, Response<CouponListResponse> response) {
                dismissLoadingDialog();
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        // The list is kept so applyCoupon can bind it on its first successful
                        // reply.
                        couponList = response.body().getData().getDefaultDiscountCoupon();
                        onwardLandmark = "";
                        passengerAddress = "";
                        onwardDetailsFare_placeholder = "";
                        returnDetailsFare_placeholder = "";

                        // Mode 1 builds "seat,gender,fare,tax,sum" entries joined by "#" into
                        // onwardLandmark, and into passengerAddress for the return leg, plus
                        // "seat,gender" lists joined by "|" for blocking. Seats "A1,x|A2,y",
                        // genders "M,F", fares ",500,450" and taxes ",25,22.5" give
                        // "A1,M,500,25,525.0#A2,F,450,22.5,472.5".
                        if (passengerDetailsMode == 1) {
                            if (bookingDetails.getIsReturnTrip() == 2) {
                                String[] onwardSeatSummary = bookingCache.getSeatSummary().split("\\|");
                                String[] onwardFaresRaw = bookingCache.getBaseFares().substring(1).split(",");
                                String[] onwardServiceRaw = bookingCache.getServiceCharges().substring(1).split(",");
                                String[] onwardOperatorCodes = onwardOperatorCode.split(",");
                                for (int i = 0; i < onwardSeatSummary.length; i++) {
                                    // This local totalFare holds one seat's sum; the field of the
                                    // same name is not touched.
                                    double totalFare = Double.valueOf(onwardFaresRaw[i]) + Double.valueOf(onwardServiceRaw[i]);
                                    String[] seatInfo = onwardSeatSummary[i].split(",");
                                    if (i == 0) {
                                        onwardLandmark = seatInfo[0] + "," + onwardOperatorCodes[i] + "," + onwardFaresRaw[i] + "," + onwardServiceRaw[i] + "," + totalFare;
                                        onwardDetailsFare_placeholder = seatInfo[0] + "," + onwardOperatorCodes[i];
                                    } else {
                                        onwardLandmark = onwardLandmark + "#" + seatInfo[0] + "," + onwardOperatorCodes[i] + "," + onwardFaresRaw[i] + "," + onwardServiceRaw[i] + "," + totalFare;
                                        onwardDetailsFare_placeholder = onwardDetailsFare_placeholder + "|" + seatInfo[0] + "," + onwardOperatorCodes[i];
                                    }
                                }

                                String[] returnSeatSummary = contactData.getReturnLandmarks().split("\\|");
                                String[] returnBaseFares = contactData.getReturnBaseFares().substring(1).split(",");
                                String[] returnServiceCharges = contactData.getReturnServiceCharges().substring(1).split(",");
                                String[] returnOperatorCodes = returnOperatorCode.split(",");
                                // The return loop runs over the return passenger count, so the
                                // stored strings need at least that many entries.
                                for (int i = 0; i < contactData.getPassengerCount(); i++) {
                                    double returnTotal = Double.valueOf(returnBaseFares[i]) + Double.valueOf(returnServiceCharges[i]);
                                    String[] seatInfo = returnSeatSummary[i].split(",");
                                    if (i == 0) {
                                        passengerAddress = seatInfo[0] + "," + returnOperatorCodes[i] + "," + returnBaseFares[i] + "," + returnServiceCharges[i] + "," + returnTotal;
                                        returnDetailsFare_placeholder = seatInfo[0] + "," + returnOperatorCodes[i];
                                    } else {
                                        passengerAddress = passengerAddress + "#" + seatInfo[0] + "," + returnOperatorCodes[i] + "," + returnBaseFares[i] + "," + returnServiceCharges[i] + "," + returnTotal;
                                        returnDetailsFare_placeholder = returnDetailsFare_placeholder + "|" + seatInfo[0] + "," + returnOperatorCodes[i];
                                    }
                                }
                            } else {
                                passengerAddress = "";
                                String onwardTravelsName = bookingCache.getSeatSummary();
                                String[] onwardSeatSummary = onwardTravelsName.split("\\|");
                                String[] onwardFaresRaw = bookingCache.getBaseFares().substring(1).split(",");
                                String[] onwardServiceRaw = bookingCache.getServiceCharges().substring(1).split(",");
                                String[] onwardOperatorCodes = onwardOperatorCode.split(",");
                                for (int i = 0; i < bookingCache.getPassengerCount(); i++) {
                                    double totalFare = Double.valueOf(onwardFaresRaw[i]) + Double.valueOf(onwardServiceRaw[i]);
                                    String[] seatInfo = onwardSeatSummary[i].split(",");
                                    if (i == 0) {
                                        onwardLandmark = seatInfo[0] + "," + onwardOperatorCodes[i] + "," + onwardFaresRaw[i] + "," + onwardServiceRaw[i] + "," + totalFare;
                                        onwardDetailsFare_placeholder = seatInfo[0] + "," + onwardOperatorCodes[i];
                                    } else {
                                        onwardLandmark = onwardLandmark + "#" + seatInfo[0] + "," + onwardOperatorCodes[i] + "," + onwardFaresRaw[i] + "," + onwardServiceRaw[i] + "," + totalFare;
                                        onwardDetailsFare_placeholder = onwardDetailsFare_placeholder + "|" + seatInfo[0] + "," + onwardOperatorCodes[i];
                                    }
                                }
                            }
                        } else {
                            // Mode 0 takes every string as stored, clears the card values kept in
                            // fields and replaces the gender lists with the stored operator codes.
                            if (bookingDetails.getIsReturnTrip() == 2) {
                                onwardLandmark = bookingCache.getLandmarks();
                                passengerAddress = contactData.getPassengerAddress();
                                onwardDetailsFare_placeholder = bookingCache.getSeatSummary();
                                returnDetailsFare_placeholder = contactData.getReturnLandmarks();
                                cardCvv = "";
                                cardName = "";
                                cardNumber2 = "";
                                cardExpiry = "";
                                onwardOperatorCode = bookingCache.getOperatorCodes();
                                returnOperatorCode = contactData.getReturnSeatSummary();
                            } else {
                                onwardLandmark = bookingCache.getLandmarks();
                                passengerAddress = "";
                                onwardDetailsFare_placeholder = bookingCache.getSeatSummary();
                                returnDetailsFare_placeholder = "";
                                cardCvv = "";
                                cardName = "";
                                cardNumber2 = "";
                                cardExpiry = "";
                                onwardOperatorCode = bookingCache.getOperatorCodes();
                                returnOperatorCode = "";
                            }
                        }
                        // The first pricing request: the coupon slot carries cardHolder and the
                        // seat-summary slots the strings built above.
                        BookingRequest bookingRequest = new BookingRequest(
                                bookingDetails.getAndroidId(),
                                "4",
                                cardHolder,
                                contactEmail,
                                otpStatus,
                                boardingPointId,
                                droppingPointId,
                                smsFlag,
                                tripType,
                                mobile,
                                adultCount,
                                baseFare,
                                onwardCoachId,
                                returnCoachId,
                                bookingDetails.getRegPhone(),
                                bookingDetails.getPnrAmountReschedule(),
                                bookingDetails.getRescheduleCharge(),
                                childCount,
                                returnBaseAmount,
                                "",

                                "",

                                onwardLandmark,

                                passengerAddress,

                                Double.valueOf(onwardExtraAmount),
                                Double.valueOf(returnExtraAmount),
                                onwardExtraCount,
                                returnExtraCount,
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
                                AppConstants.API_KEY
                        );
                        applyCoupon(bookingRequest);
                    } else {
                        // A status other than 1 shows the server message, and no pricing happens.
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
     * Asks for a new card OTP and shows the first entry's status message as a toast; a status
     * other than 1 shows a non-empty server message instead.
     */
    private void resendCardOtp(CardPaymentRequest request) {
        showLoadingDialog("Loading....");
        Call<OtpSmsResponse> call = apiService.GetCardCustomerResendOTP(request);
        call.enqueue(new Callback<OtpSmsResponse>() {
            @Override
            public void onFailure(Call<OtpSmsResponse> call, Throwable t) {
                dismissLoadingDialog();
                Intent intent = new Intent(PaymentSelectionOTPCardBookingActivity.this, InternetErrorActivity.class);
                startActivity(intent);
            }

            @Override
            public void onResponse(Call<OtpSmsResponse> call, Response<OtpSmsResponse> response) {
                dismissLoadingDialog();
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        // A status-1 reply must carry at least one data entry.
                        resendOtpMessage = response.body().getData().get(0).getStatusMessage();
                        Toast.makeText(PaymentSelectionOTPCardBookingActivity.this, "" + resendOtpMessage, Toast.LENGTH_LONG).show();
                    } else {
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


    /**
     * Sends the card booking. When the reply's first entry has status 1 and an order number, it
     * opens the payment screen with the hashed order number, the PG URL and the plain order
     * number, then closes this screen.
     */
    private void insertConfirmBooking(BookingRequest2 request) {

        showLoadingDialog("Sending Booking Info....");

        apiService.Insert_ConfirmPassBooking(request).enqueue(new Callback<PaymentOrderResponse>() {

            @Override
            public void onFailure(Call<PaymentOrderResponse> call, Throwable t) {

                dismissLoadingDialog();
                Intent i = new Intent(PaymentSelectionOTPCardBookingActivity.this, InternetErrorActivity.class);
                startActivity(i);

            }

            @Override
            public void onResponse(Call<PaymentOrderResponse> call,
                                   Response<PaymentOrderResponse> response) {

                dismissLoadingDialog();
                if (response.isSuccessful() && response.body() != null) {

                    if (response.body().getStatus() == 1) {



                        // With no entries the pending fields keep the values set before the call,
                        // which blockSeat cleared to empty strings and 0.
                        if (
                                response.body().getData() != null
                                        && response.body().getData().size() > 0) {

                            // pendingTransactionId and pendingOrderId both hold getOrderNo(). The
                            // first is hashed, and the second is passed unchanged as
                            // EcommerceOrderId.
                            pendingTransactionId =
                                    response.body().getData().get(0).getOrderNo();

                            pendingOrderId =
                                    response.body().getData().get(0).getOrderNo();

                            pendingPnr =
                                    response.body().getData().get(0).getPGURL();

                            // getStatus() must be a decimal integer string. Anything else
                            // makes parseInt throw inside onResponse.
                            pendingCount =
                                    Integer.parseInt(
                                            response.body().getData().get(0).getStatus()
                                    );

                            pendingReference =
                                    response.body().getData().get(0).getStatusMessage();
                        }

                        if (pendingCount == 1
                                && pendingTransactionId != null
                                && pendingTransactionId.length() > 0) {

                            // The hash input is the order number joined with "|585", so order
                            // "ABC" is hashed as "ABC|585".
                            String txnWithMerchant = pendingTransactionId + "|585";

                            String merchantHash = md5Hash(txnWithMerchant);


                            // The GST details are saved for next time only when the box is ticked
                            // and the stored GST number is "0".
                            if (gstDetailsCheck.isChecked()
                                    && bookingDetails.getGstNumber().equals("0")) {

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
                                finish();
                            } catch (Exception e) {
                            }

                        } else if (pendingReference != null
                                && pendingReference.length() > 0) {

                            // Without a payable order the entry's status message is shown; with no
                            // message a generic Try Again dialog appears instead.
                            AlertDialog.Builder builder = new AlertDialog.Builder(PaymentSelectionOTPCardBookingActivity.this);
                            builder.setTitle("Booking");
                            builder.setMessage(pendingReference);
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

                        // A status other than 1 shows a non-empty server message.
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
     * Sends the order built by buildAndSubmitBooking. A status-1 reply whose first entry has an
     * order number other than "0" and a PG URL opens the payment screen with the URL, the MD5 of
     * "order|585" and the order number, plus per-leg payable amounts and product details.
     */
    private void insertOrder(OrderRequest2 request,
                             List<OrderRequest2.BusSeatDetail> list) {

        showLoadingDialog("Sending Booking Info....");

        apiService.Insert_Order(request).enqueue(new Callback<OrderStatusResponse>() {

            @Override
            public void onFailure(Call<OrderStatusResponse> call, Throwable t) {
                dismissLoadingDialog();
                Intent i = new Intent(PaymentSelectionOTPCardBookingActivity.this, InternetErrorActivity.class);
                startActivity(i);

            }

            @Override
            public void onResponse(Call<OrderStatusResponse> call, Response<OrderStatusResponse> response) {
                dismissLoadingDialog();


                if (response.isSuccessful() && response.body() != null) {

                    if (response.body().getStatus() == 1) {

                        if (response.body().getData()!= null && response.body().getData().size() > 0) {

                            // payerName receives the order number and orderNumber the entry's
                            // password field.
                            redirectURL = response.body().getData().get(0).getPGURL();
                            payerName = response.body().getData().get(0).getOrderNo();
                            bookingMessage = response.body().getData().get(0).getStatusMessage();
                            orderNumber = response.body().getData().get(0).getPassword();
                        }

                        // With no entries the values from an earlier reply, if any, decide this
                        // check.
                        if (payerName != null && !payerName.equals("0") && payerName.length() > 0) {

                            if (redirectURL!=null && redirectURL.length()>0)
                            {

                                try {
                                    String ORDER_ID = payerName + "|585";
                                    // This local orderNumber hides the field and holds the hash.
                                    String orderNumber = md5Hash(ORDER_ID);

                                    // The passenger details are saved and the shared selection
                                    // indices are reset to 0 before leaving for payment.
                                    bookingDetails.savePasDetails(false, passengerName, mobile, contactEmail);
                                    DroppingBoardingSelectionActivity.droppingIndex = 0;
                                    DroppingBoardingSelectionActivity.boardingIndex = 0;

                                    if (gstDetailsCheck.isChecked() && bookingDetails.getGstNumber().equals("0")) {

                                        bookingDetails.saveGstDetails(couponDiscount, stateInput.getText().toString().trim(), emailEditText.getText().toString().trim(), mobileEditText.getText().toString().trim());
                                    }

                                    Intent intent = new Intent(getApplicationContext(), PayCCAvenueActivity.class);
                                    intent.putExtra("RedirectURL", redirectURL);
                                    intent.putExtra("ORDER_ID", orderNumber);
                                    intent.putExtra("EcommerceOrderId", payerName);

                                    // The return-trip value and per-leg figures travel as extras;
                                    // the second leg's extras are added only for a return trip.
                                    intent.putExtra("IsReturnTrip", bookingDetails.getIsReturnTrip());
                                    if (bookingDetails.getIsReturnTrip() == 2) {
                                        intent.putExtra("OnwardTotalPayableAmount", String.valueOf(onwardPayableAmount));
                                        intent.putExtra("OnwardTotalSeat", bookingCache.getTotalSeats());
                                        intent.putExtra("OnwardProduct", bookingCache.getFromCity() + " To " + bookingCache.getToCity());
                                        intent.putExtra("OnwardCategory", String.valueOf(bookingCache.getCategory()));
                                        intent.putExtra("OnwardProductSKU", bookingCache.getTravelsName() + " - " + bookingCache.getBusType());

                                        intent.putExtra("ReturnTotalPayableAmount", String.valueOf(returnPayableAmount));
                                        intent.putExtra("ReturnTotalSeat", contactData.getTotalSeats());
                                        intent.putExtra("ReturnProduct", contactData.getFromCity() + " To " + contactData.getToCity());
                                        intent.putExtra("ReturnCategory", String.valueOf(contactData.getCategory()));
                                        intent.putExtra("ReturnProductSKU", contactData.getTravelsName() + " - " + contactData.getBusType());

                                    } else {
                                        intent.putExtra("OnwardTotalPayableAmount", String.valueOf(onwardPayableAmount));
                                        intent.putExtra("OnwardTotalSeat", bookingCache.getTotalSeats());
                                        intent.putExtra("OnwardProduct", bookingCache.getFromCity() + " To " + bookingCache.getToCity());
                                        intent.putExtra("OnwardCategory", String.valueOf(bookingCache.getCategory()));
                                        intent.putExtra("OnwardProductSKU", bookingCache.getTravelsName() + " - " + bookingCache.getBusType());
                                    }
                                    // This screen stays open here, while the confirm-booking path
                                    // finishes it.
                                    startActivity(intent);
                                    ActivityUtils.transitionForward(PaymentSelectionOTPCardBookingActivity.this);
                                } catch (Exception e) {

                                }
                            }
                            else
                            {
                                // No PG URL: the entry's status message is shown and retryCount is
                                // reset.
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
                            // An order number of "0", or none, shows the same message.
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

                        // A status other than 1 shows a non-empty server message.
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
     * Returns the MD5 of the input's bytes, in the platform default charset, as 32 lowercase hex
     * digits, or null when MD5 is unavailable.
     */
    public String md5Hash(String inputvalue) {
        try {

            final MessageDigest digest = MessageDigest.getInstance("MD5");

            digest.update(inputvalue.getBytes());

            final byte messageDigest[] = digest.digest();

            /* convert byte array to hex String */
            final StringBuffer hexString = new StringBuffer();

            for (int i = 0; i < messageDigest.length; i++) {

                // Masking with 0xFF turns a negative byte into 0 to 255, and one-digit results are
                // left-padded: byte 0x0A gives "0a" and -1 gives "ff".
                String h = Integer.toHexString(0xFF & messageDigest[i]);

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
     * Closes the current loading dialog unless the activity is finishing. showLoadingDialog must
     * have run at least once, or loadingDialog is null here.
     */
    public void dismissLoadingDialog() {
        if (!isFinishing() && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    /**
     * Builds a new non-cancellable loading dialog with the given message and shows it when it has
     * a window. A dialog shown earlier is not dismissed; only the newest one is kept in
     * loadingDialog. Failures are printed and ignored.
     */
    public void showLoadingDialog(String message) {
        try {
            loadingDialog = new Dialog(this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setCancelable(false);
            loadingDialog.setContentView(R.layout.loading_dialog);

            TextView messageTitle = loadingDialog.findViewById(R.id.txt_message_title);
            messageTitle.setText(message);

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


    /**
     * Checks the contact email and, if it passes, requests the coupon list. It is called once, at
     * the end of onCreate, after the dates, reservation ids and trip type are set.
     */
    public void validateEmailAndFetchCoupon() {

        // The email check below runs on contactEmail, copied into authToken. mobile is copied into
        // contactEmail2.
        authToken = contactEmail;
        contactEmail2 = mobile;


        // cardTypeCode falls back to the mobile number when it is empty.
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
                    returnDateFormatted,
                    "4",
                    tripType,
                    onwardCoachId,
                    returnCoachId,
                    passengerName,
                    contactEmail,
                    mobile,
                    bookingDetails.getAndroidId(),
                    bookingDetails.getAppOsVer(),
                    String.valueOf(bookingDetails.getUserId()),
                    "orangetravels",
                    bookingDetails.getVersionName(),
                    bookingDetails.getAppVersionCode(),
                    2,
                    AppConstants.API_KEY
            );
            fetchDiscountCoupon(ticketRequest);

        } else {
            // With an invalid email only an alert is shown and no pricing request is made, so the
            // fare fields keep their first values.
            DialogUtils.showAlert(this, getString(R.string.validEmail));
        }

    }

    /**
     * Result code 150 updates the onward date text and 151 the return one, from the DateOnward
     * extra; requestCode is not checked. The text is parsed and formatted with the same dd-MM-yyyy
     * pattern.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        Date ondateTemp = null;
        if(resultCode == 150) {
            if (data != null) {
                String dates = data.getStringExtra("DateOnward");
                DateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                try {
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

    /**
     * Back closes this screen with the back transition. super.onBackPressed is not called, and a
     * failing transition is ignored.
     */
    @Override
    public void onBackPressed() {
        finish();
        try {
            ActivityUtils.transitionBack(PaymentSelectionOTPCardBookingActivity.this);
        }
        catch (Exception e)
        {

        }
    }
}
