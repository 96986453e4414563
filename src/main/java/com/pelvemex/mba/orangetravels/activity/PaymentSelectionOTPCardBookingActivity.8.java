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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.expansionpanel.ExpansionHeader;
import com.pelvemex.mba.orangetravels.expansionpanel.ExpansionLayout;
import app.passenger.PassengerPaymentAdapter;
import app.passenger.PassengerPaymentSummaryAdapter;
import compat.ColorHelper;
import config.AppConstants;
import model.Passenger;
import app.request.BookingRequest;
import app.request.CardPaymentRequest;
import app.request.PassengerBookingRequest;
import app.request.SeatBookingRequest;
import app.request.VerifyCallRequest2;
import app.booking.session.AppPreferences;
import app.booking.session.BookingPrefs;
import app.booking.session.ReturnBookingData;
import util.ActivityUtils;
import util.CrashHandler;
import util.DialogUtils;
import util.ExpandAnimator;
import util.NetworkChecker;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class PaymentSelectionOTPCardBookingActivity extends AppCompatActivity {

    private TextView messageTextView;

    private Button confirmButton, payButton, cancelButton;
    private int tripType;

    TextView onwardLabelExpand, removeOfferCouponText, returnLabelExpand;

    private AppPreferences bookingDetails;
    private SimpleDateFormat dateFormat;
    private Date departureDate;
    private int passengerIndex, selectedCount, boardingPointId, droppingPointId, expiryMonth, userId;
    int selectedIndex;
    Button oldPnrButton, discardReturnButton;
    private double[] gstAmounts;
    private int[] passengerCounts;
    LinearLayout.LayoutParams firstLayoutParams, secondLayoutParams, thirdLayoutParams, fourthLayoutParams;
    private String[] journeyDateParts, returnDateParts;
    private String[] configFlags;
    String[] stateOptions;
    Button reedemCardButton, generateOtpButton, bookCardButton;
    private Button applyOtpButton;
    EditText cardNumberInput, otpInput;
    LinearLayout cardNumberContainer, cardDetailContainer, otpContainer;

    TextView boardingTimeOnwardText, boardingNameOnwardText, dropTimeOnwardText;
    TextView dropNameOnwardText, routeNameOnwardText;
    TextView dropTimeReturnText, dropNameReturnText, arrangementNameOnwardText;
    TextView boardingTimeReturnText, boardingNameReturnText;

    LinearLayout returnDetailsContainer;
    LinearLayout routeReturnContainer;
    TextView returnLabel, routeNameReturnText, arrangementNameReturnText;
    View returnView;
    View passengerNameView;
    ExpansionLayout expansionLayout;
    LinearLayout expandArrowContainer;

    ExpansionHeader expansionHeader;

    RelativeLayout totalLayout, surchargeLayout, nonPromotionalBalanceLayout, promotionalBalanceLayout;

    Spinner offerSpinner;
    ArrayAdapter<String> offerAdapter;
    ArrayAdapter<String> genderAdapter;

    LinearLayout offerListContainer, oldPnrContainer, cashCouponContainer;
    TextView oldPnrLabel, cashCouponLabel;
    SwitchCompat wakeupCallSwitch;

    EditText oldPnrInput, cashCouponEmailInput, cashCouponCodeInput;
    Button applyCashCouponButton;

    TextView walletLabel;
    CheckBox promotionalBalanceCheck, nonPromotionalBalanceCheck;
    LinearLayout promotionalWalletContainer, nonPromotionalWalletContainer;
    EditText promotionalWalletInput, nonPromotionalWalletInput;
    Button redeemPromotionalButton, redeemNonPromotionalButton;

    CheckBox gstDetailsCheck;
    LinearLayout gstDetailsContainer;
    EditText emailEditText;
    EditText mobileEditText;
    AutoCompleteTextView stateInput;
    List<String> stateNames;
    List<String> stateCodes;
    private ArrayAdapter<String> stateAdapter;

    private TextView amountText;
    private double onwardFare, returnFare, totalFare, baseFareTotal, totalAmount, extraCharge;
    double baseFare, returnBaseAmount, walletBalance;
    LinearLayout walletBalanceContainer;
    TextView nonPromotionalBalanceText, firstItemFareText;
    TextView nonPromotionalRsText, promotionalRsText, walletTitleText;
    private TextView taxText;
    TextView payableText;

    private double surchargeTotal;
    TextView rescheduleChargeText, rescheduleAmountText;

    RelativeLayout rescheduleChargeLayout, rescheduleAmountLayout, taxLayout, discountLayout;

    private LinearLayout passengerDetailContainer, passengerDetailRContainer;

    String smsFlag, returnDateFormatted, onwardDateFormatted;
    private EditText couponField;
    private Dialog dialog;
    private TextView totalLabel, totalText, amountLabel, passengerDetailText,
            passengerDetailOnwardText, passengerDetailReturnText;
    TextView serviceTaxAmountText, serviceTaxAmountRsText, couponCodeAddText, onwardLabel,
            journeyDateOnwardText, returnJourneyDateText, surchargeAmountText, timerText, offerCouponCodeText;
    private Button redeemCodeButton, cancelButton2;
    RecyclerView passengerReturnList, passengerOnwardList;

    RecyclerView couponRecycler;

    public ImageView leftImage, rightImage;
    public LinearLayout fareExpandableLayout;
    LinearLayout emailContainer, applyButtonContainer;
    FrameLayout fareFrameLayout;

    private Bundle extras;

    public double onwardBaseFare, onwardTaxAmount, returnBaseFare, returnTaxAmount, discountAmount;
    public String onwardPromoCode, returnPromoCode, promoMessage;

    private NetworkChecker spinnerHolder;
    private ReturnBookingData contactData;
    private BookingPrefs bookingCache;

    List<Passenger> onwardPassengers, returnPassengers;
    Button bookCardLoginButton;
    LinearLayout couponCodeContainer;

    private String mobile, contactEmail, passengerName, androidId, cardId, selectionLabel, busTypeLabel,
            offerNote, paymentNote, walletReference, bookingReference, seatNote,
            onwardExtraAmount, onwardExtraCount, returnExtraAmount, returnExtraCount,
            cardHolder_placeholder, expiryYear, cardBankName, cardExpiry, cardType, cardStatus, cardMessage,
            contactDataPlaceholder, cardTypeCode_placeholder, contactPhone,
            dataPlaceholderOne, dataPlaceholderTwo, redeemedAmount, walletStatus,
            onwardDetailsFare_placeholder, returnDetailsFare_placeholder;

    String sendWhatsappSms, couponNote, couponCodeApplied, idProofNumber, otpStatus, version,
            onwardCoachId, returnCoachId, onwardCouponInfo, returnCouponInfo, onwardSeatSummary, returnSeatSummary,
            pnrNumber, couponAmount, gstNumber, destinationCity;
    int passengerCount, seatLimit, journeyCount, journeyId;
    Double discountValue;

    private String cardTypeCode = "";
    private String appliedOfferCode = "";
    private String onwardPassengerSummary = "";
    private String returnPassengerSummary = "";
    private int adultCount = 0;
    private int childCount = 0;
    private double onwardBaseDiscount = 0.0;
    private double returnBaseDiscount = 0.0;
    int blockIndex = 0;
    private String passengerAgesOnward = "";
    private String passengerAgesReturn = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_payment_selection_otpcard_booking);

        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, TAG));

        LinearLayout ll_progress_layout_one = findViewById(R.id.ll_progress_layout_one);
        LinearLayout ll_progress_layout_two = findViewById(R.id.ll_progress_layout_two);
        LinearLayout ll_progress_layout_three = findViewById(R.id.ll_progress_layout_three);
        LinearLayout ll_progress_layout_four = findViewById(R.id.ll_progress_layout_four);

        ImageView img_first_bus = findViewById(R.id.img_first_bus);
        ImageView img_second_bus = findViewById(R.id.img_second_bus);
        ImageView img_third_bus = findViewById(R.id.img_third_bus);

        ll_progress_layout_four.setVisibility(View.INVISIBLE);

        ll_progress_layout_one.setVisibility(View.VISIBLE);
        ll_progress_layout_two.setVisibility(View.VISIBLE);
        ll_progress_layout_three.setVisibility(View.VISIBLE);

        img_first_bus.setVisibility(View.INVISIBLE);
        img_second_bus.setVisibility(View.INVISIBLE);
        img_third_bus.setVisibility(View.VISIBLE);

        bookingDetails = new AppPreferences(this);
        configFlags = bookingDetails.getAppSettings().split(",");
        if (bookingDetails.isSmsEnabled()) {
            smsFlag = "1";
        } else {
            smsFlag = "0";
        }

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

        double x = Math.pow((double) widthPixels / metrics.xdpi, 2);
        double y = Math.pow((double) heightPixels / metrics.ydpi, 2);
        double screenInches = Math.sqrt(x + y);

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

        genderAdapter = new ArrayAdapter<>(this, R.layout.item_genderspiner, genderOptions);
        genderAdapter.setDropDownViewResource(R.layout.autocomplete_items);

        bookingCache = new BookingPrefs(this);

        contactData = new ReturnBookingData(this);

        extras = getIntent().getExtras();
        departureDate = new Date();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        passengerIndex = 0;
        totalAmount = 0.0;
        busTypeLabel = "General";
        selectionLabel = "None";
        selectedCount = 1;
        selectedIndex = bookingDetails.getSelectedIndex();
        version = bookingDetails.getAppVersion();

        passengerDetailOnwardText = (TextView) findViewById(R.id.txtPassengerDetailOnward);

        passengerDetailReturnText = (TextView) findViewById(R.id.txtPassengerDetailReturn);

        spinnerHolder = new NetworkChecker(this);

        ((ImageView) findViewById(R.id.img_action_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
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
        serviceTaxAmountRsText = findViewById(R.id.tv_servicetax_amount_rs);
        taxLayout = findViewById(R.id.relative_GST);
        taxText = findViewById(R.id.tv_discount_amount_rs);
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
        otpInput = findViewById(R.id.txtOtp);
        applyOtpButton = findViewById(R.id.btnDiscardCard);
        bookCardButton = (Button) findViewById(R.id.btnBookCard);
        returnView = findViewById(R.id.view_return);
        discountLayout = findViewById(R.id.relative_discount);

        payableText = (TextView) findViewById(R.id.txt_payable_header);
        onwardLabelExpand = findViewById(R.id.txt_onward_label_expand);
        removeOfferCouponText = findViewById(R.id.txt_remove_offer_coupon);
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

        nonPromotionalBalanceLayout = (RelativeLayout) findViewById(R.id.relative_non_promotional_balance);
        promotionalBalanceLayout = (RelativeLayout) findViewById(R.id.relative_promotional_balance);
        nonPromotionalRsText = (TextView) findViewById(R.id.tv_non_promotional_rs);
        promotionalRsText = (TextView) findViewById(R.id.tv_promotional_rs);

        gstDetailsContainer = (LinearLayout) findViewById(R.id.ll_gst_details_container);
        gstDetailsCheck = (CheckBox) findViewById(R.id.chk_gst_details);
        mobileEditText = findViewById(R.id.edt_gst_id);
        emailEditText = findViewById(R.id.edt_gst_name);
        stateInput = findViewById(R.id.edt_gst_state);

        nonPromotionalBalanceText = (TextView) findViewById(R.id.txt_non_promotional_balance);
        firstItemFareText = findViewById(R.id.txt_promotional_balance);
        walletBalanceContainer = (LinearLayout) findViewById(R.id.ll_wallet_balance_container);
        walletTitleText = (TextView) findViewById(R.id.txt_wallet_title);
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
                    if (bookingDetails.isLoggedIn() && bookingDetails.getGstName() != null
                            && !bookingDetails.getGstName().equals("")) {

                        if (bookingDetails.getGstStateCodes() != null && bookingDetails.getGstStateCodes().size() > 0) {

                            for (int j = 0; j < bookingDetails.getGstStateCodes().size(); j++) {
                                if (bookingDetails.getGstStateCodes().get(j).equals(bookingDetails.getGstStateCode())) {

                                    stateInput.setText((CharSequence) bookingDetails.getGstStateNames().get(j));
                                    couponDiscount = bookingDetails.getGstStateCode();
                                    break;
                                }
                            }

                        }

                        mobileEditText.setText(bookingDetails.getGstId());
                        emailEditText.setText(bookingDetails.getGstName());
                        couponDiscount = bookingDetails.getGstStateCode();

                    } else if (bookingDetails.getSavedGstStateName() != null
                            && !bookingDetails.getSavedGstStateName().equals("")) {

                        stateInput.setText(bookingDetails.getSavedGstStateName());
                        mobileEditText.setText(bookingDetails.getSavedGstId());
                        emailEditText.setText(bookingDetails.getSavedGstName());
                        couponDiscount = bookingDetails.getSavedGstStateCode();

                    }
                } else {
                    gstDetailsContainer.setVisibility(View.GONE);
                    mobileEditText.setText("");
                    stateInput.setText("");
                    emailEditText.setText("");
                    couponDiscount = "0";
                }
            }
        });

        if (bookingDetails.isLoggedIn()) {
            if (bookingDetails.getGstName() != null && !bookingDetails.getGstName().equals("")) {
                gstDetailsCheck.setChecked(true);
            }
        }

        if (!gstDetailsCheck.isChecked()) {
            if (bookingDetails.getSavedGstStateName() != null && !bookingDetails.getSavedGstStateName().equals("")) {
                gstDetailsCheck.setChecked(true);
            }
        }

        wakeupCallSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    bookingStatus = "1";
                } else {
                    bookingStatus = "0";
                }
            }
        });

        userId = bookingDetails.getUserId();

        if (bookingDetails.isLoggedIn()) {
            idProofNumber = bookingDetails.getUserMobile();
            otpStatus = "1";
        } else {
            idProofNumber = "";
            otpStatus = "0";
        }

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

            onwardOperatorCode = extras.getString("GenderListOnward");
            returnOperatorCode = extras.getString("GenderListReturn");

            sendWhatsappSms = extras.getString("IsSendWhatsappSMS");
        }
        if (bookingDetails.getTripType() == 2) {
            tripType = 2;
        } else {
            if (bookingDetails.getTripType() == 1) {
                tripType = 1;
            } else {
                tripType = 1;
            }
        }

        androidId = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        bookCardLoginButton = (Button) findViewById(R.id.btnBookCard_login);

        // Card payment is offered only to guests when the feature flag is on
        if (configFlags[9].equals("1") && !bookingDetails.isLoggedIn()) {
            cardNumberContainer.setVisibility(View.VISIBLE);
            bookCardLoginButton.setVisibility(View.GONE);
            walletLabel.setVisibility(View.VISIBLE);
            payButton.setVisibility(View.VISIBLE);
        } else {
            cardNumberContainer.setVisibility(View.GONE);
            walletLabel.setVisibility(View.GONE);
            payButton.setVisibility(View.GONE);

            bookCardLoginButton.setVisibility(View.VISIBLE);
        }

        reedemCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                cardTypeCode_placeholder = contactEmail;
                contactPhone = mobile;
                applyOtpButton.setVisibility(View.VISIBLE);

                if (contactPhone != null && contactPhone.length() > 0 && contactPhone.length() == 10) {

                    if (cardTypeCode == null || cardTypeCode.length() <= 0) {
                        cardTypeCode = contactPhone;
                    }

                    if (cardTypeCode_placeholder != null && cardTypeCode_placeholder.length() > 0
                            && cardTypeCode_placeholder.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9]+\\.+[a-z.A-Z0-9]+")) {

                        otpInput.setVisibility(View.GONE);

                        cardDetailContainer.setVisibility(View.VISIBLE);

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
                if (applyOtpButton.getText().toString().equalsIgnoreCase("Apply OTP")) {

                    if (!cardNumberInput.getText().toString().trim().equals("") && cardNumberInput.getText().toString().trim().length() > 0) {

                        if (!otpInput.getText().toString().trim().equals("") && otpInput.getText().toString().trim().length() > 0) {

                            if (!otpInput.getText().toString().trim().equals(cardId)) {
                                Toast.makeText(PaymentSelectionOTPCardBookingActivity.this, "Enter Valid OTP", Toast.LENGTH_SHORT).show();
                            } else {

                                cardNumberContainer.setVisibility(View.GONE);
                                walletLabel.setVisibility(View.GONE);

                                cardDetailContainer.setVisibility(View.GONE);
                                otpContainer.setVisibility(View.GONE);

                                applyOtpButton.setText("Discard Wallet");

                                if (!TextUtils.isEmpty(walletStatus) && walletStatus.equals("0")) {

                                    bookingDetails.setWalletApplied("1");
                                    removeOfferCouponText.performClick();

                                } else {

                                    BookingRequest todoRequest = new BookingRequest(bookingDetails.getOperatorKey(), "4", promoCode, contactEmail,
                                            otpStatus, boardingPointId, droppingPointId, smsFlag, tripType, mobile, adultCount, baseFare,
                                            onwardCoachId, returnCoachId, bookingDetails.getUserMobile(), bookingDetails.getOriginId(),
                                            bookingDetails.getDestinationId(), childCount, returnBaseAmount, "", "", onwardSeatSummary, returnSeatSummary,
                                            Double.valueOf(onwardExtraAmount), Double.valueOf(returnExtraAmount), onwardExtraCount, returnExtraCount,
                                            idProofNumber, passengerCount, pnrNumber, Double.parseDouble(couponAmount), gstNumber, destinationCity,
                                            "", discountValue, seatLimit, bookingDetails.getOperatorKey(), bookingDetails.getAuthToken(), String.valueOf(bookingDetails.getUserId()),
                                            "orangetravels", bookingDetails.getAppVersion(), bookingDetails.getDeviceToken(), 2, AppConstants.appKey);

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

                            BookingRequest todoRequest = new BookingRequest(bookingDetails.getOperatorKey(), "4", promoCode, contactEmail,
                                    otpStatus, boardingPointId, droppingPointId, smsFlag, tripType, mobile, adultCount, baseFare, onwardCoachId,
                                    returnCoachId, bookingDetails.getUserMobile(), bookingDetails.getOriginId(), bookingDetails.getDestinationId(),
                                    childCount, returnBaseAmount, "", "", onwardSeatSummary, returnSeatSummary, Double.valueOf(onwardExtraAmount),
                                    Double.valueOf(returnExtraAmount), onwardExtraCount, returnExtraCount, idProofNumber, passengerCount, pnrNumber,
                                    Double.parseDouble(couponAmount), gstNumber, destinationCity, "", discountValue, seatLimit, bookingDetails.getOperatorKey(),
                                    bookingDetails.getAuthToken(), String.valueOf(bookingDetails.getUserId()), "orangetravels", bookingDetails.getAppVersion(),
                                    bookingDetails.getDeviceToken(), 2, AppConstants.appKey);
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

                cardNumber2 = "";
                contactDataPlaceholder = "";

                Integer ccId = 2;

                if (generateOtpButton.getText().toString().equalsIgnoreCase(getString(R.string.resend_otp))) {

                    contactPhone = mobile;
                    cardTypeCode_placeholder = contactEmail;

                    if (cardNumberInput.getText().toString().trim().length() <= 0) {
                        cardNumberInput.setError(getString(R.string.entervalidcardno));

                    } else {
                        generateOtpButton.setEnabled(false);

                        CardPaymentRequest cardRequest = new CardPaymentRequest(585,
                                cardNumberInput.getText().toString().trim(),
                                contactEmail, mobile, bookingDetails.getOperatorKey(), bookingDetails.getAuthToken(),
                                String.valueOf(bookingDetails.getUserId()),
                                "orangetravels", bookingDetails.getAppVersion(), bookingDetails.getDeviceToken(),
                                ccId, AppConstants.appKey);

                        resendCardOtp(cardRequest);

                    }
                } else {
                    contactPhone = bookingDetails.getUserMobile();
                    cardTypeCode_placeholder = contactEmail;

                    if (cardNumberInput.getText().toString().trim().length() <= 0) {
                        cardNumberInput.setError(getString(R.string.entervalidcardno));
                    } else {

                        cardNumber2 = cardNumberInput.getText().toString();

                        contactDataPlaceholder = passengerName;

                        otpInput.setVisibility(View.VISIBLE);
                        payButton.setVisibility(View.GONE);
                        bookCardButton.setVisibility(View.VISIBLE);
                        cardName = "";
                        cardNumberVerified = "";
                        cardId = "";
                        retryCount = 0;
                        expiryMonth = 0;
                        expiryYear = "";
                        cardHolder_placeholder = "";
                        cardBankName = "";
                        cardType = "";
                        cardStatus = "";
                        cardMessage = "";
                        cardExpiry = "";
                        cardErrorMessage = "";

                        SeatBookingRequest seatRequest = new SeatBookingRequest(baseFareTotal,
                                cardNumber2, contactDataPlaceholder, contactEmail, mobile, onwardCoachId,
                                bookingCache.getSeatDetails(), totalFare, bookingCache.getPassengerCount(),
                                bookingDetails.getOperatorKey(), bookingDetails.getAuthToken(),
                                String.valueOf(bookingDetails.getUserId()), "orangetravels",
                                bookingDetails.getAppVersion(), bookingDetails.getDeviceToken(), ccId,
                                AppConstants.appKey);

                        validateCardDetails(seatRequest);
                    }

                }

            }
        });

        bookCardLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                    retryCount = 1;
                    redeemedAmount = "0.0";
                    if (bookingDetails.getTripType() == 2) {
                        if (bookingCache.getSelectedSeats() != null) {
                            showProgressMessage("Seat Blocking....");
                            PassengerBookingRequest todoRequest = new PassengerBookingRequest(bookingDetails.getOperatorKey(), bookingDetails.getAuthToken(), String.valueOf(bookingDetails.getUserId()),
                                    "orangetravels", bookingDetails.getAppVersion(), bookingDetails.getDeviceToken(), 2, AppConstants.appKey, bookingCache.getReservationId(), passengerName, onwardDetailsFare_placeholder,
                                    contactEmail, mobile, bookingCache.getDropPointId(), totalFare, bookingCache.getPassengerCount());
                            blockSeat(todoRequest);
                        }
                        if (contactData.getSelectedSeats() != null) {
                            PassengerBookingRequest todoRequest = new PassengerBookingRequest(bookingDetails.getOperatorKey(), bookingDetails.getAuthToken(), String.valueOf(bookingDetails.getUserId()),
                                    "orangetravels", bookingDetails.getAppVersion(), bookingDetails.getDeviceToken(), 2, AppConstants.appKey, contactData.getReservationId(), passengerName, returnDetailsFare_placeholder,
                                    contactEmail, mobile, contactData.getDropPointId(), totalFare, contactData.getPassengerCount());
                            blockSeat(todoRequest);
                        }
                    } else if (bookingCache.getSelectedSeats() != null) {
                        showProgressMessage("Seat Blocking....");
                        PassengerBookingRequest todoRequest = new PassengerBookingRequest(bookingDetails.getOperatorKey(), bookingDetails.getAuthToken(), String.valueOf(bookingDetails.getUserId()),
                                "orangetravels", bookingDetails.getAppVersion(), bookingDetails.getDeviceToken(), 2, AppConstants.appKey, bookingCache.getReservationId(), passengerName, onwardDetailsFare_placeholder,
                                contactEmail, mobile, bookingCache.getDropPointId(), totalFare, bookingCache.getPassengerCount());
                        blockSeat(todoRequest);
                    }
                }
            }
        });

        bookCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (configFlags[5].equals("0")) {
                    Intent intent = new Intent(PaymentSelectionOTPCardBookingActivity.this, DisabledActivity.class);
                    startActivity(intent);
                } else if (cardNumberInput.getText().toString().trim().length() <= 0) {
                    cardNumberInput.setError(getString(R.string.entervalidcardno));
                } else if (!cardNumberInput.getText().toString().trim().equalsIgnoreCase(cardNumberVerified)) {
                    cardNumberInput.setError(getString(R.string.entervalidcardno));
                } else if (otpInput.getText().toString().trim().length() <= 0) {
                    otpInput.setError(getString(R.string.enterOTPno));
                } else if (!otpInput.getText().toString().trim().equalsIgnoreCase(cardId)) {
                    otpInput.setError(getString(R.string.validOTPno));
                } else if (gstDetailsCheck.isChecked() && (mobileEditText.getText().toString().equals("") || mobileEditText.getText().toString().trim().length() <= 0)) {
                    DialogUtils.showMessage(PaymentSelectionOTPCardBookingActivity.this, "Enter Registered GST ID");
                } else if (gstDetailsCheck.isChecked() && (emailEditText.getText().toString().equals("") || emailEditText.getText().toString().trim().length() <= 0)) {
                    DialogUtils.showMessage(PaymentSelectionOTPCardBookingActivity.this, "Enter GST Name");
                } else if (gstDetailsCheck.isChecked() && (stateInput.getText().toString().equals("") || stateInput.getText().toString().trim().length() <= 0)) {
                    DialogUtils.showMessage(PaymentSelectionOTPCardBookingActivity.this, "Enter GST State");
                } else if (gstDetailsCheck.isChecked() && (couponDiscount.equals("") || couponDiscount.length() <= 0)) {
                    DialogUtils.showMessage(PaymentSelectionOTPCardBookingActivity.this, "Enter GST State");
                } else if (bookingDetails.getTripType() == 2) {
                    if (bookingCache.getSelectedSeats() != null) {
                        showProgressMessage("Seat Blocking....");
                        PassengerBookingRequest todoRequest = new PassengerBookingRequest(bookingDetails.getOperatorKey(), bookingDetails.getAuthToken(), String.valueOf(bookingDetails.getUserId()),
                                "orangetravels", bookingDetails.getAppVersion(), bookingDetails.getDeviceToken(), 2, AppConstants.appKey, bookingCache.getReservationId(), passengerName, onwardDetailsFare_placeholder,
                                contactEmail, mobile, bookingCache.getDropPointId(), totalFare, bookingCache.getPassengerCount());
                        blockSeat(todoRequest);
                    }
                    if (contactData.getSelectedSeats() != null) {
                        PassengerBookingRequest todoRequest = new PassengerBookingRequest(bookingDetails.getOperatorKey(), bookingDetails.getAuthToken(), String.valueOf(bookingDetails.getUserId()),
                                "orangetravels", bookingDetails.getAppVersion(), bookingDetails.getDeviceToken(), 2, AppConstants.appKey, contactData.getReservationId(), passengerName, returnDetailsFare_placeholder,
                                contactEmail, mobile, contactData.getDropPointId(), totalFare, contactData.getPassengerCount());
                        blockSeat(todoRequest);
                    }
                } else if (bookingCache.getSelectedSeats() != null) {
                    showProgressMessage("Seat Blocking....");
                    PassengerBookingRequest todoRequest = new PassengerBookingRequest(bookingDetails.getOperatorKey(), bookingDetails.getAuthToken(), String.valueOf(bookingDetails.getUserId()),
                            "orangetravels", bookingDetails.getAppVersion(), bookingDetails.getDeviceToken(), 2, AppConstants.appKey, bookingCache.getReservationId(), passengerName, onwardDetailsFare_placeholder,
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
        LinearLayoutManager couponLayoutManager = new LinearLayoutManager(this);
        couponRecycler.setLayoutManager(couponLayoutManager);

        offerAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, offerOptions);
        offerAdapter.setDropDownViewResource(R.layout.autocomplete_items);

        offerSpinner.setAdapter(offerAdapter);

        offerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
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
        fareExpandStates.append(0, false);

        rightImage.setRotation(fareExpandStates.get(0) ? 180f : 0f);
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!fareExpandStates.get(0)) {
                    fareExpandStates.put(0, true);
                    leftImage.setRotation(!fareExpandStates.get(0) ? 0f : 180f);
                    ExpandAnimator.expand(fareExpandableLayout);
                } else {
                    fareExpandStates.put(0, false);
                    leftImage.setRotation(!fareExpandStates.get(0) ? 0f : 180f);
                    ExpandAnimator.collapse(fareExpandableLayout);
                }
            }
        });

        offerListContainer = (LinearLayout) findViewById(R.id.offer_list_container);
        oldPnrContainer = (LinearLayout) findViewById(R.id.ll_old_pnr_container);
        oldPnrLabel = (TextView) findViewById(R.id.txt_old_pnr_label);

        // Booking session expires after ten minutes
        new CountDownTimer(600000, 1000) {
            @Override
            public void onTick(long millisRemaining) {
                timerText.setText("" + String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millisRemaining)
                                - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisRemaining)),
                        TimeUnit.MILLISECONDS.toSeconds(millisRemaining)
                                - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisRemaining))));
            }

            @Override
            public void onFinish() {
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

        expandStates.append(0, false);
        fareExpandableLayout.setBackgroundColor(ColorHelper.getColor(this, R.color.white));
        leftImage.setRotation(expandStates.get(0) ? 180f : 0f);
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!expandStates.get(0)) {
                    expandStates.put(0, true);
                    leftImage.setRotation(!expandStates.get(0) ? 0f : 180f);
                    ExpandAnimator.expand(fareExpandableLayout);
                } else {
                    expandStates.put(0, false);
                    leftImage.setRotation(!expandStates.get(0) ? 0f : 180f);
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

        if (!bookingDetails.isMultiTrip() && bookingDetails.getTripType() == 2) {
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
            onwardLabel.setText("Onward");

            onwardLabelExpand.setVisibility(View.VISIBLE);

            returnLabel.setText("Return");

            returnLabelExpand.setText("Return");
            onwardLabelExpand.setText("Onward");
        }
        else if (bookingDetails.isMultiTrip() && bookingDetails.getTripType() == 2) {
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

        if (bookingDetails.getTripType() == 2) {
            journeyCount = 2;

            onwardExtraAmount = String.valueOf(bookingCache.getExtraAmount());
            onwardExtraCount = String.valueOf(bookingCache.getExtraCount());

            returnExtraAmount = String.valueOf(contactData.getExtraAmount());
            returnExtraCount = String.valueOf(contactData.getExtraCount());
            boardingPointId = bookingCache.getBoardingPointId();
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
            returnDateParts = bookingDetails.getReturnJourneyDate().split("-");

            onwardDateFormatted = journeyDateParts[2] + "-" + journeyDateParts[1] + "-" + journeyDateParts[0];
            returnDateFormatted = returnDateParts[2] + "-" + returnDateParts[1] + "-" + returnDateParts[0];

            if (bookingDetails.getSurchargeFlag().equals("1")) {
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

            String[] seatNoReturn = contactData.getSeatDetails().split("\\|");
            String[] seatPriceReturn = contactData.getSeatFares().substring(1).split(",");
            String[] seatTaxReturn = contactData.getSeatTaxes().substring(1).split(",");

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
            if (bookingDetails.getSurchargeFlag().equals("1")) {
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
                if (bookingDetails.getTripType() == 2) {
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
                    if (bookingDetails.getSurchargeFlag().equals("1")) {
                        packageDetailsTemp = "\t*Onward Journey*\n\n" + bookingDetails.getOriginName() + " To " + bookingDetails.getDestinationName()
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
                        packageDetailsTemp = "\t*Onward Journey*\n\n" + bookingDetails.getOriginName() + " To " + bookingDetails.getDestinationName()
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

                    if (bookingDetails.getSurchargeFlag().equals("1")) {
                        packageDetailsTemp2 = "\t*Return Journey*\n\n" + bookingDetails.getDestinationName() + " To " + bookingDetails.getOriginName()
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
                        packageDetailsTemp2 = "\t*Return Journey*\n\n" + bookingDetails.getDestinationName() + " To " + bookingDetails.getOriginName()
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
                    if (bookingDetails.getSurchargeFlag().equals("1")) {
                        packageDetails = "\t*Onward Journey*\n\n" + bookingDetails.getOriginName() + " To " + bookingDetails.getDestinationName()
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
                        packageDetails = "\t*Onward Journey*\n\n" + bookingDetails.getOriginName() + " To " + bookingDetails.getDestinationName()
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
                        bookingDetails.setTripType(0);
                        Intent intent = new Intent(getApplicationContext(), PaymentSelectionOTPCardBookingActivity.class);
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
                if (couponField.getText().toString().trim().length() <= 0) {
                    DialogUtils.showMessage(PaymentSelectionOTPCardBookingActivity.this, getString(R.string.enterCouponCode));
                } else {
                    if (!spinnerHolder.isOnline()) {
                        DialogUtils.showMessage(PaymentSelectionOTPCardBookingActivity.this, getString(R.string.checkyournetConnction));
                    } else {
                        couponState = 1;
                        paymentConfirmState = 0;
                        couponApplied = true;
                        removeOfferCouponText.setVisibility(View.GONE);
                        couponCodeApplied = couponField.getText().toString().trim();
                        BookingRequest todoRequest = new BookingRequest(bookingDetails.getOperatorKey(), "4", couponCodeApplied, contactEmail,
                                otpStatus, boardingPointId, droppingPointId, smsFlag, tripType, mobile, adultCount, baseFare, onwardCoachId,
                                returnCoachId, bookingDetails.getUserMobile(), bookingDetails.getOriginId(), bookingDetails.getDestinationId(),
                                childCount, returnBaseAmount, "", "", onwardSeatSummary, returnSeatSummary, Double.valueOf(onwardExtraAmount),
                                Double.valueOf(returnExtraAmount), onwardExtraCount, returnExtraCount, idProofNumber, passengerCount, pnrNumber,
                                Double.parseDouble(couponAmount), gstNumber, destinationCity, "", discountValue, seatLimit, bookingDetails.getOperatorKey(),
                                bookingDetails.getAuthToken(), String.valueOf(bookingDetails.getUserId()), "orangetravels", bookingDetails.getAppVersion(),
                                bookingDetails.getDeviceToken(), 2, AppConstants.appKey);
                        applyCoupon(todoRequest);

                    }
                }

            }

        });

        oldPnrButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!oldPnrInput.getText().toString().trim().equals("") && oldPnrInput.getText().toString().trim().length() > 0) {

                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {
                    }

                    BookingRequest todoRequest = new BookingRequest(bookingDetails.getOperatorKey(), "4", oldPnrInput.getText().toString().trim(), contactEmail,
                            otpStatus, boardingPointId, droppingPointId, smsFlag, tripType, mobile, adultCount, baseFare, onwardCoachId,
                            returnCoachId, bookingDetails.getUserMobile(), bookingDetails.getOriginId(), bookingDetails.getDestinationId(),
                            childCount, returnBaseAmount, "", "", onwardSeatSummary, returnSeatSummary, Double.valueOf(onwardExtraAmount),
                            Double.valueOf(returnExtraAmount), onwardExtraCount, returnExtraCount, idProofNumber, passengerCount, pnrNumber,
                            Double.parseDouble(couponAmount), gstNumber, destinationCity, "", discountValue, seatLimit, bookingDetails.getOperatorKey(),
                            bookingDetails.getAuthToken(), String.valueOf(bookingDetails.getUserId()), "orangetravels", bookingDetails.getAppVersion(),
                            bookingDetails.getDeviceToken(), 2, AppConstants.appKey);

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

                    BookingRequest todoRequest = new BookingRequest(bookingDetails.getOperatorKey(), "4", cashCouponCodeInput.getText().toString().trim(), cashCouponEmailInput.getText().toString().trim(),
                            otpStatus, boardingPointId, droppingPointId, smsFlag, tripType, mobile, adultCount, baseFare, onwardCoachId,
                            returnCoachId, bookingDetails.getUserMobile(), bookingDetails.getOriginId(), bookingDetails.getDestinationId(),
                            childCount, returnBaseAmount, "", "", onwardSeatSummary, returnSeatSummary, Double.valueOf(onwardExtraAmount),
                            Double.valueOf(returnExtraAmount), onwardExtraCount, returnExtraCount, idProofNumber, passengerCount, pnrNumber,
                            Double.parseDouble(couponAmount), gstNumber, destinationCity, "", discountValue, seatLimit, bookingDetails.getOperatorKey(),
                            bookingDetails.getAuthToken(), String.valueOf(bookingDetails.getUserId()), "orangetravels", bookingDetails.getAppVersion(),
                            bookingDetails.getDeviceToken(), 2, AppConstants.appKey);

                    applyCoupon(todoRequest);

                } else {
                    Toast.makeText(PaymentSelectionOTPCardBookingActivity.this, "Enter Cash Coupon", Toast.LENGTH_SHORT).show();
                }
            }
        });

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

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
                    if (bookingDetails.getTripType() == 2) {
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
                        if (couponField.getText().toString().trim().length() > 0) {
                            couponCodeApplied = couponField.getText().toString().trim();
                        } else {
                            couponCodeApplied = appliedOfferCode;
                        }

                        if (totalFare > 0 && payButton.isEnabled() && paymentConfirmState == 1) {
                            blockIndex = 0;
                            contactDataPlaceholder = passengerName;
                            contactPhone = mobile;

                            if (bookingDetails.getUserMobile().equals("")) {
                                cardTypeCode = mobile;
                            } else {
                                cardTypeCode = bookingDetails.getUserMobile();
                            }

                            cardTypeCode_placeholder = contactEmail;

                            if (bookingDetails.getTripType() == 2) {

                                String msg = "";
                                if (discountAmount > 0) {
                                    if (bookingDetails.getSurchargeFlag().equals("1")) {
                                        msg = "\n\n" + "\t*Onward Journey*\n\n" + bookingDetails.getOriginName() + " To " + bookingDetails.getDestinationName()
                                                + "\n" + "Journey Date: \t" + bookingDetails.getOnwardJourneyDate()
                                                + "\n" + "Departure Time: \t" + bookingCache.getDepartureTime()
                                                + "\n" + "Arrival Time: \t" + bookingCache.getArrivalTime()
                                                + "\n" + "Total Passenger: \t" + bookingCache.getPassengerCount()
                                                + "\n" + "Seat List: \t" + onwardDetailsFare_placeholder
                                                + "\n" + "Base Fare: \t" + String.valueOf(onwardBaseFare + onwardBaseDiscount)
                                                + "\n" + "GST: \t" + onwardTaxAmount
                                                + "\n" + "Surcharge: \t" + bookingCache.getSurcharge()
                                                + "\n" + "Total Amount: \t" + (onwardFare + Double.parseDouble(bookingCache.getSurcharge()));
                                    } else {
                                        msg = "\n\n" + "\t*Onward Journey*\n\n" + bookingDetails.getOriginName() + " To " + bookingDetails.getDestinationName()
                                                + "\n" + "Journey Date: \t" + bookingDetails.getOnwardJourneyDate()
                                                + "\n" + "Departure Time: \t" + bookingCache.getDepartureTime()
                                                + "\n" + "Arrival Time: \t" + bookingCache.getArrivalTime()
                                                + "\n" + "Total Passenger: \t" + bookingCache.getPassengerCount()
                                                + "\n" + "Seat List: \t" + onwardDetailsFare_placeholder
                                                + "\n" + "Base Fare: \t" + String.valueOf(onwardBaseFare + onwardBaseDiscount)
                                                + "\n" + "GST: \t" + onwardTaxAmount
                                                + "\n" + "Total Amount: \t" + onwardFare;

                                    }
                                } else {
                                    if (bookingDetails.getSurchargeFlag().equals("1")) {
                                        msg = "\t*Onward Journey*\n\n" + bookingDetails.getOriginName() + " To " + bookingDetails.getDestinationName()
                                                + "\n" + "Journey Date: \t" + bookingDetails.getOnwardJourneyDate()
                                                + "\n" + "Departure Time: \t" + bookingCache.getDepartureTime()
                                                + "\n" + "Arrival Time: \t" + bookingCache.getArrivalTime()
                                                + "\n" + "Total Passenger: \t" + bookingCache.getPassengerCount()
                                                + "\n" + "Seat List: \t" + onwardDetailsFare_placeholder
                                                + "\n" + "Base Fare: \t" + onwardBaseFare
                                                + "\n" + "GST: \t" + onwardTaxAmount
                                                + "\n" + "Surcharge: \t" + bookingCache.getSurcharge()
                                                + "\n" + "Total Amount: \t" + (onwardFare + Double.parseDouble(bookingCache.getSurcharge()));
                                    } else {
                                        msg = "\t*Onward Journey*\n\n" + bookingDetails.getOriginName() + " To " + bookingDetails.getDestinationName()
                                                + "\n" + "Journey Date: \t" + bookingDetails.getOnwardJourneyDate()
                                                + "\n" + "Departure Time: \t" + bookingCache.getDepartureTime()
                                                + "\n" + "Arrival Time: \t" + bookingCache.getArrivalTime()
                                                + "\n" + "Total Passenger: \t" + bookingCache.getPassengerCount()
                                                + "\n" + "Seat List: \t" + onwardDetailsFare_placeholder
                                                + "\n" + "Base Fare: \t" + onwardBaseFare
                                                + "\n" + "GST: \t" + onwardTaxAmount
                                                + "\n" + "Total Amount: \t" + onwardFare;
                                    }
                                }

                                String msg2 = "";
                                if (discountAmount > 0) {
                                    if (bookingDetails.getSurchargeFlag().equals("1")) {
                                        msg2 = "\t*Return Journey*\n\n" + bookingDetails.getDestinationName() + " To " + bookingDetails.getOriginName()
                                                + "\n" + "Journey Date: \t" + bookingDetails.getReturnJourneyDate()
                                                + "\n" + "Departure Time: \t" + contactData.getDepartureTime()
                                                + "\n" + "Arrival Time: \t" + contactData.getArrivalTime()
                                                + "\n" + "Total Passenger: \t" + contactData.getPassengerCount()
                                                + "\n" + "Seat List: \t" + returnDetailsFare_placeholder
                                                + "\n" + "Base Fare: \t" + String.valueOf(returnBaseFare + returnBaseDiscount)
                                                + "\n" + "GST: \t" + returnTaxAmount
                                                + "\n" + "Surcharge: \t" + contactData.getSurcharge()
                                                + "\n\n" + "Total Discount Amount: \t" + discountAmount
                                                + "\n" + "Total Amount: \t" + (returnFare + Double.parseDouble(contactData.getSurcharge()))
                                                + "\n\n" + "Total Payable Amount : \t" + (totalFare + surchargeTotal);
                                    } else {
                                        msg2 = "\t*Return Journey*\n\n" + bookingDetails.getDestinationName() + " To " + bookingDetails.getOriginName()
                                                + "\n" + "Journey Date: \t" + bookingDetails.getReturnJourneyDate()
                                                + "\n" + "Departure Time: \t" + contactData.getDepartureTime()
                                                + "\n" + "Arrival Time: \t" + contactData.getArrivalTime()
                                                + "\n" + "Total Passenger: \t" + contactData.getPassengerCount()
                                                + "\n" + "Seat List: \t" + returnDetailsFare_placeholder
                                                + "\n" + "Base Fare: \t" + String.valueOf(returnBaseFare + returnBaseDiscount)
                                                + "\n" + "GST: \t" + returnTaxAmount
                                                + "\n" + "Total Amount: \t" + returnFare
                                                + "\n\n" + "Total Discount Amount: \t" + discountAmount
                                                + "\n\n" + "Total Payable Amount : \t" + totalFare;
                                    }
                                } else {
                                    if (bookingDetails.getSurchargeFlag().equals("1")) {
                                        msg2 = "\t*Return Journey*\n\n" + bookingDetails.getDestinationName() + " To " + bookingDetails.getOriginName()
                                                + "\n" + "Journey Date: \t" + bookingDetails.getReturnJourneyDate()
                                                + "\n" + "Departure Time: \t" + contactData.getDepartureTime()
                                                + "\n" + "Arrival Time: \t" + contactData.getArrivalTime()
                                                + "\n" + "Total Passenger: \t" + contactData.getPassengerCount()
                                                + "\n" + "Seat List: \t" + returnDetailsFare_placeholder
                                                + "\n" + "Base Fare: \t" + returnBaseFare
                                                + "\n" + "GST: \t" + returnTaxAmount
                                                + "\n" + "Surcharge: \t" + contactData.getSurcharge()
                                                + "\n" + "Total Amount: \t" + (returnFare + Double.parseDouble(contactData.getSurcharge()))
                                                + "\n\n" + "Total Payable Amount : \t" + (totalFare + surchargeTotal);
                                    } else {
                                        msg2 = "\t*Return Journey*\n\n" + bookingDetails.getDestinationName() + " To " + bookingDetails.getOriginName()
                                                + "\n" + "Journey Date: \t" + bookingDetails.getReturnJourneyDate()
                                                + "\n" + "Departure Time: \t" + contactData.getDepartureTime()
                                                + "\n" + "Arrival Time: \t" + contactData.getArrivalTime()
                                                + "\n" + "Total Passenger: \t" + contactData.getPassengerCount()
                                                + "\n" + "Seat List: \t" + returnDetailsFare_placeholder
                                                + "\n" + "Base Fare: \t" + returnBaseFare
                                                + "\n" + "GST: \t" + returnTaxAmount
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
                                                public void onClick(final DialogInterface dialog, final int id) {
                                                    dialog.cancel();

                                                    if (!spinnerHolder.isOnline()) {
                                                        DialogUtils.showMessage(PaymentSelectionOTPCardBookingActivity.this, "Check your network connection !");
                                                        return;
                                                    }

                                                    dataPlaceholderOne = null;
                                                    dataPlaceholderTwo = null;

                                                    if (bookingCache.getSelectedSeats() != null) {
                                                        showProgressMessage("Seat Blocking....");

                                                        PassengerBookingRequest todoRequest = new PassengerBookingRequest(bookingDetails.getOperatorKey(), bookingDetails.getAuthToken(), String.valueOf(bookingDetails.getUserId()),
                                                                "orangetravels", bookingDetails.getAppVersion(), bookingDetails.getDeviceToken(), 2, AppConstants.appKey, bookingCache.getReservationId(), passengerName, onwardDetailsFare_placeholder,
                                                                contactEmail, mobile, bookingCache.getDropPointId(), totalFare, bookingCache.getPassengerCount());

                                                        blockSeat(todoRequest);

                                                    }

                                                    if (contactData.getSelectedSeats() != null) {
                                                        PassengerBookingRequest todoRequest = new PassengerBookingRequest(bookingDetails.getOperatorKey(), bookingDetails.getAuthToken(), String.valueOf(bookingDetails.getUserId()),
                                                                "orangetravels", bookingDetails.getAppVersion(), bookingDetails.getDeviceToken(), 2, AppConstants.appKey, contactData.getReservationId(), passengerName, returnDetailsFare_placeholder,
                                                                contactEmail, mobile, contactData.getDropPointId(), totalFare, contactData.getPassengerCount());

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

                            } else {

                                String msg = "";
                                if (discountAmount > 0) {
                                    if (bookingDetails.getSurchargeFlag().equals("1")) {
                                        msg = "\t*Onward Journey*\n\n" + bookingDetails.getOriginName() + " To " + bookingDetails.getDestinationName()
                                                + "\n" + "Journey Date: \t" + bookingDetails.getOnwardJourneyDate()
                                                + "\n" + "Departure Time: \t" + bookingCache.getDepartureTime()
                                                + "\n" + "Arrival Time: \t" + bookingCache.getArrivalTime()
                                                + "\n" + "Total Passenger: \t" + bookingCache.getPassengerCount()
                                                + "\n" + "Seat List: \t" + onwardDetailsFare_placeholder
                                                + "\n" + "Base Fare: \t" + String.valueOf(onwardBaseFare + discountAmount)
                                                + "\n" + "GST: \t" + onwardTaxAmount
                                                + "\n" + "Surcharge: \t" + bookingCache.getSurcharge()
                                                + "\n" + "Total Discount Amount: \t" + discountAmount
                                                + "\n" + "Total Amount: \t" + (totalFare + Double.parseDouble(bookingCache.getSurcharge()));
                                    } else {
                                        msg = "\t*Onward Journey*\n\n" + bookingDetails.getOriginName() + " To " + bookingDetails.getDestinationName()
                                                + "\n" + "Journey Date: \t" + bookingDetails.getOnwardJourneyDate()
                                                + "\n" + "Departure Time: \t" + bookingCache.getDepartureTime()
                                                + "\n" + "Arrival Time: \t" + bookingCache.getArrivalTime()
                                                + "\n" + "Total Passenger: \t" + bookingCache.getPassengerCount()
                                                + "\n" + "Seat List: \t" + onwardDetailsFare_placeholder
                                                + "\n" + "Base Fare: \t" + String.valueOf(onwardBaseFare + discountAmount)
                                                + "\n" + "GST: \t" + onwardTaxAmount
                                                + "\n" + "Total Discount Amount: \t" + discountAmount
                                                + "\n" + "Total Amount: \t" + totalFare;
                                    }
                                } else {
                                    if (bookingDetails.getSurchargeFlag().equals("1")) {
                                        msg = "\t*Onward Journey*\n\n" + bookingDetails.getOriginName() + " To " + bookingDetails.getDestinationName()
                                                + "\n" + "Journey Date: \t" + bookingDetails.getOnwardJourneyDate()
                                                + "\n" + "Departure Time: \t" + bookingCache.getDepartureTime()
                                                + "\n" + "Arrival Time: \t" + bookingCache.getArrivalTime()
                                                + "\n" + "Total Passenger: \t" + bookingCache.getPassengerCount()
                                                + "\n" + "Seat List: \t" + onwardDetailsFare_placeholder
                                                + "\n" + "Base Fare: \t" + onwardBaseFare
                                                + "\n" + "GST: \t" + onwardTaxAmount
                                                + "\n" + "Surcharge: \t" + bookingCache.getSurcharge()
                                                + "\n" + "Total Amount: \t" + (totalFare + Double.parseDouble(bookingCache.getSurcharge()));
                                    } else {
                                        msg = "\t*Onward Journey*\n\n" + bookingDetails.getOriginName() + " To " + bookingDetails.getDestinationName()
                                                + "\n" + "Journey Date: \t" + bookingDetails.getOnwardJourneyDate()
                                                + "\n" + "Departure Time: \t" + bookingCache.getDepartureTime()
                                                + "\n" + "Arrival Time: \t" + bookingCache.getArrivalTime()
                                                + "\n" + "Total Passenger: \t" + bookingCache.getPassengerCount()
                                                + "\n" + "Seat List: \t" + onwardDetailsFare_placeholder
                                                + "\n" + "Base Fare: \t" + onwardBaseFare
                                                + "\n" + "GST: \t" + onwardTaxAmount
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

                                                        showProgressMessage("Seat Blocking....");

                                                        PassengerBookingRequest todoRequest = new PassengerBookingRequest(bookingDetails.getOperatorKey(), bookingDetails.getAuthToken(), String.valueOf(bookingDetails.getUserId()),
                                                                "orangetravels", bookingDetails.getAppVersion(), bookingDetails.getDeviceToken(), 2, AppConstants.appKey, bookingCache.getReservationId(), passengerName, onwardDetailsFare_placeholder,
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

                        bookingDetails.setTripType(0);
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

        initBookingDetails();

        if (bookingDetails.getGstStateCodes() == null) {
            if (spinnerHolder.isOnline()) {
                VerifyCallRequest2 todoRequest = new VerifyCallRequest2(AppConstants.appKey, bookingDetails.getOperatorKey(), bookingDetails.getAuthToken(),
                        String.valueOf(bookingDetails.getUserId()), "orangetravels", bookingDetails.getAppVersion(),
                        bookingDetails.getDeviceToken(), 2);

                fetchWalletBalance(todoRequest);
            }
        }
        else {
            bookingDetails.getGstStateCodes().size();
            stateNames = bookingDetails.getGstStateNames();

            stateCodes = bookingDetails.getGstStateCodes();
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

        if (!bookingDetails.isLoggedIn()) {
            walletBalanceContainer.setVisibility(View.GONE);
            walletTitleText.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (configFlags[1].equals("0")) {
            Intent intent = new Intent(getApplicationContext(), DisabledActivity.class);
            startActivity(intent);
            finish();
        }
    }

}
