/*
 * Models a booking request as a Gson-serializable tree: the root holds one OrderMaster, a list of
 * OrderDetail entries, and device and application fields. Each OrderDetail can carry one
 * CardBooking. Every field has @SerializedName, so the JSON key is that annotation's string and
 * not the Java field name. Every field also has @Expose, which only matters when the Gson instance
 * is built with excludeFieldsWithoutExposeAnnotation. No type here has getters, so values go in
 * through setters and the constructor and come back out only by serializing.
 */
package app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Root of the payload. The order master and detail list are set only in the constructor, since no
 * setters exist for them. The constructor keeps the references it is given, so nested objects can
 * still be filled after construction and the changes show up when the root is serialized.
 */
public class BookingRequest2 {


    /*
     * =====================================
     * ========== Order Details ============
     * =====================================
     * */
    @Expose
    @SerializedName("ParaOrderMaster")
    private OrderMaster paraOrderMaster;

    /*
     * =========================================
     * ========== Detail of Passenger(s)========
     * ==========================================
     * */
    @Expose
    @SerializedName("ParaOrderDetails")
    private List<OrderDetail> paraOrderDetails;


    /**
     * Boxed Integer, so leaving it null lets Gson omit the RequestType key under its default
     * settings. A primitive int would instead always emit a value, 0 when unset.
     */
    @Expose
    @SerializedName("RequestType")
    private Integer requestType;


    /**
     * Stored exactly as the caller passes it; nothing in these types reads or checks it.
     */
    @Expose
    @SerializedName("VerifyCall")
    private String verifyCall;

    /**
     * Together with the fields below, describes the calling device and app; all are set only
     * through the constructor.
     */
    @Expose
    @SerializedName("DeviceID")
    private String deviceID;

    @Expose
    @SerializedName("DeviceOsVersion")
    private String deviceOsVersion;


    /**
     * The user id is a String here, so it is written quoted in JSON whatever its content.
     */
    @Expose
    @SerializedName("UserId")
    private String userId;

    /**
     * The version name is a String while ApplicationVersionCode below is an Integer, so the two
     * are serialized differently, for example "1.2" versus 12.
     */
    @Expose
    @SerializedName("ApplicationVersion")
    private String applicationVersion;

    @Expose
    @SerializedName("ApplicationName")
    private String applicationName;


    /**
     * Boxed, so a null code is dropped from the JSON by default instead of being sent as 0.
     */
    @Expose
    @SerializedName("ApplicationVersionCode")
    private Integer applicationVersionCode;


    /**
     * Parameter order differs from field order: details come before master. Also, app_name
     * precedes app_ver, and both are Strings, so swapping those two arguments compiles without
     * error and silently sends each value under the other key.
     */
    public BookingRequest2(List<OrderDetail> paraOrderDetails,
                           OrderMaster paraOrderMaster, String device_id, String os_version,
                           String Userid, String app_name, String app_ver, Integer applicationVersionCode,
                           Integer requestType, String verifycall) {
        // The list is stored by reference, not copied. Entries added to the caller's list after
        // this call are still serialized. A null list makes Gson omit ParaOrderDetails by default,
        // and an empty list is written as [].
        this.paraOrderDetails = paraOrderDetails;
        this.paraOrderMaster = paraOrderMaster;
        this.deviceID = device_id;
        this.deviceOsVersion = os_version;
        this.userId = Userid;
        this.applicationName = app_name;
        this.applicationVersion = app_ver;
        this.applicationVersionCode = applicationVersionCode;
        this.requestType = requestType;
        this.verifyCall = verifycall;
    }


    /**
     * Card or wallet payment figures attached to one OrderDetail through its setCardBooking.
     * Amounts mix Double and String types, so callers must pre-format the String ones themselves.
     */
    public static class CardBooking {

        /**
         * Integer flag kept boxed; an unset flag is left out of the JSON rather than sent as 0.
         */
        @Expose
        @SerializedName("CCM_IsPrepaidCard")
        private Integer cCMIsPrepaidCard;

        @Expose
        @SerializedName("CCM_Balance")
        private String cCMBalance;

        @Expose
        @SerializedName("CCM_OTP")
        private String cCMOTP;

        /**
         * The key string must match the receiver exactly; renaming the Java field does not change
         * the wire name, but editing the annotation does.
         */
        @Expose
        @SerializedName("CNM_MaxRedeemOnTotalAmount_NonPromotional")
        private String cNMMaxRedeemOnTotalAmountNonPromotional;

        @Expose
        @SerializedName("CNM_IsWallet")
        private Integer cNMIsWallet;

        /**
         * NetAmount is a Double, while WalletAmount and PgAmount below are Strings. For example,
         * setNetAmount(450.0) yields "NetAmount":450.0, but setWalletAmount("450") yields
         * "WalletAmount":"450".
         */
        @Expose
        @SerializedName("NetAmount")
        private Double netAmount;

        @Expose
        @SerializedName("WalletAmount")
        private String walletAmount;

        @Expose
        @SerializedName("PgAmount")
        private String pgAmount;

        /**
         * Payable and original card amounts are separate keys; nothing here derives one from the
         * other, so the caller must keep them consistent.
         */
        @Expose
        @SerializedName("CardPayableAmount")
        private Double cardPayableAmount;

        @Expose
        @SerializedName("CardOriginalAmount")
        private Double cardOriginalAmount;

        @Expose
        @SerializedName("PromotionalDeduction")
        private String promotionalDeduction;

        @Expose
        @SerializedName("NonPromotionalDeduction")
        private String nonPromotionalDeduction;

        /**
         * Free text carried as-is; no length or content check is applied.
         */
        @Expose
        @SerializedName("StrMsg")
        private String strMsg;

        @Expose
        @SerializedName("SMS_URL")
        private String sMSURL;

        /**
         * Redemption limits are Strings, so any percentage or amount formatting is up to the
         * caller; Gson writes them quoted.
         */
        @Expose
        @SerializedName("MaxRedemptionPer")
        private String maxRedemptionPer;

        @Expose
        @SerializedName("MinRedemptionPer")
        private String minRedemptionPer;

        @Expose
        @SerializedName("MaxRedemptionOnTotalAmount")
        private String maxRedemptionOnTotalAmount;

        /**
         * The key spelling "DiscountRechrgeWise" is what is sent on the wire, and the field and
         * setter names follow it.
         */
        @Expose
        @SerializedName("DiscountRechrgeWise")
        private String discountRechrgeWise;

        @Expose
        @SerializedName("CustomerCardID")
        private String customerCardID;

        @Expose
        @SerializedName("CustomerCardNo")
        private String customerCardNo;

        /**
         * The four CB_ amounts are Doubles and are serialized as JSON numbers; none of them is
         * computed from the others in this class.
         */
        @Expose
        @SerializedName("CB_BaseFare")
        private Double cBBaseFare;

        @Expose
        @SerializedName("CB_TotalNetAmount")
        private Double cBTotalNetAmount;

        @Expose
        @SerializedName("CB_JM_ServiceTax")
        private Double cBJMServiceTax;

        @Expose
        @SerializedName("CB_JM_RoundUP")
        private Double cBJMRoundUP;

        /**
         * Like every setter in these types, returns void, so calls cannot be chained and each must
         * be a separate statement.
         */
        public void setCBBaseFare(Double cBBaseFare) {
            this.cBBaseFare = cBBaseFare;
        }

        public void setCBTotalNetAmount(Double cBTotalNetAmount) {
            this.cBTotalNetAmount = cBTotalNetAmount;
        }

        public void setCBJMServiceTax(Double cBJMServiceTax) {
            this.cBJMServiceTax = cBJMServiceTax;
        }

        public void setCBJMRoundUP(Double cBJMRoundUP) {
            this.cBJMRoundUP = cBJMRoundUP;
        }

        public void setCCMIsPrepaidCard(Integer cCMIsPrepaidCard) {
            this.cCMIsPrepaidCard = cCMIsPrepaidCard;
        }

        public void setCCMBalance(String cCMBalance) {
            this.cCMBalance = cCMBalance;
        }

        /**
         * Assigns the value directly with no trimming or validation.
         */
        public void setCCMOTP(String cCMOTP) {
            this.cCMOTP = cCMOTP;
        }

        public void setCNMMaxRedeemOnTotalAmountNonPromotional(String cNMMaxRedeemOnTotalAmountNonPromotional) {
            this.cNMMaxRedeemOnTotalAmountNonPromotional = cNMMaxRedeemOnTotalAmountNonPromotional;
        }

        public void setCNMIsWallet(Integer cNMIsWallet) {
            this.cNMIsWallet = cNMIsWallet;
        }

        public void setNetAmount(Double netAmount) {
            this.netAmount = netAmount;
        }

        public void setWalletAmount(String walletAmount) {
            this.walletAmount = walletAmount;
        }

        public void setPgAmount(String pgAmount) {
            this.pgAmount = pgAmount;
        }

        public void setCardPayableAmount(Double cardPayableAmount) {
            this.cardPayableAmount = cardPayableAmount;
        }

        public void setCardOriginalAmount(Double cardOriginalAmount) {
            this.cardOriginalAmount = cardOriginalAmount;
        }

        public void setPromotionalDeduction(String promotionalDeduction) {
            this.promotionalDeduction = promotionalDeduction;
        }

        public void setNonPromotionalDeduction(String nonPromotionalDeduction) {
            this.nonPromotionalDeduction = nonPromotionalDeduction;
        }

        public void setStrMsg(String strMsg) {
            this.strMsg = strMsg;
        }

        /**
         * The setter name follows the field name, not the SMS_URL key, so searching by key will
         * not find the setter.
         */
        public void setSMSURL(String sMSURL) {
            this.sMSURL = sMSURL;
        }

        public void setMaxRedemptionPer(String maxRedemptionPer) {
            this.maxRedemptionPer = maxRedemptionPer;
        }

        public void setMinRedemptionPer(String minRedemptionPer) {
            this.minRedemptionPer = minRedemptionPer;
        }

        public void setMaxRedemptionOnTotalAmount(String maxRedemptionOnTotalAmount) {
            this.maxRedemptionOnTotalAmount = maxRedemptionOnTotalAmount;
        }

        public void setDiscountRechrgeWise(String discountRechrgeWise) {
            this.discountRechrgeWise = discountRechrgeWise;
        }

        /**
         * The card ID and card number are separate keys; both are plain Strings.
         */
        public void setCustomerCardID(String customerCardID) {
            this.customerCardID = customerCardID;
        }

        public void setCustomerCardNo(String customerCardNo) {
            this.customerCardNo = customerCardNo;
        }

    }

    /**
     * Order-level totals, contact details, tracking and card fields for the whole booking, passed
     * once to the root constructor.
     */
    public static class OrderMaster {
        @Expose
        @SerializedName("OrderAmount")
        private Double orderAmount;

        /**
         * Surcharges is a Double here but a String in OrderDetail, so the same key name is written
         * as a number at order level and as a quoted string in each detail.
         */
        @Expose
        @SerializedName("Surcharges")
        private Double surcharges;

        @Expose
        @SerializedName("OrderTxnType")
        private String orderTxnType;

        @Expose
        @SerializedName("Name")
        private String name;

        @Expose
        @SerializedName("OrderDiscount")
        private Double orderDiscount;

        /**
         * IsMobileSite and IsQR are boxed Integers; unset means omitted, not 0.
         */
        @Expose
        @SerializedName("IsMobileSite")
        private Integer isMobileSite;

        @Expose
        @SerializedName("IsQR")
        private Integer isQR;

        /**
         * These tracking keys are lower snake case, unlike most keys here, and must stay that way
         * in the annotations.
         */
        @Expose
        @SerializedName("utm_source")
        private String utm_source;

        @Expose
        @SerializedName("utm_campaign")
        private String utm_campaign;

        @Expose
        @SerializedName("utm_medium")
        private String utm_medium;

        /**
         * The setter for this field is named setSessionId, so the camelCase setter name, the
         * snake_case field name and the session_id key all differ.
         */
        @Expose
        @SerializedName("session_id")
        private String session_id;

        /**
         * Card number, expiry and cvv are plain Strings sent in the same object as the order
         * totals; no formatting is applied here.
         */
        @Expose
        @SerializedName("card_number")
        private String card_number;

        @Expose
        @SerializedName("expiry_date")
        private String expiry_date;

        @Expose
        @SerializedName("cvv")
        private String cvv;

        @Expose
        @SerializedName("IsCardBooking")
        private Integer isCardBooking;


        /**
         * Coupon code and ID are independent: setting one does not set the other. For example,
         * setCouponID(0) sends "CouponID":0, while an unset CouponCode is simply absent by
         * default.
         */
        @Expose
        @SerializedName("CouponCode")
        private String couponCode;

        @Expose
        @SerializedName("CouponID")
        private Integer couponID;

        /**
         * Phone and MobileNo are separate keys with separate setters; filling one leaves the other
         * null and omitted.
         */
        @Expose
        @SerializedName("Phone")
        private String phone;


        @Expose
        @SerializedName("MobileNo")
        private String mobileNo;

        @Expose
        @SerializedName("IsPhoneConfirm")
        private Integer isPhoneConfirm;


        @Expose
        @SerializedName("Remarks")
        private String remarks;


        @Expose
        @SerializedName("EmailID")
        private String emailID;


        /**
         * Integer flag, boxed like the others so it can be left out.
         */
        @Expose
        @SerializedName("OrderIsB2CPhone")
        private Integer orderIsB2CPhone;


        @Expose
        @SerializedName("uuid")
        private String uuid;


        /**
         * The field is capitalized, so its setter assigns without "this." and the lowercase
         * parameter does not shadow it. Renaming either one to match the other would turn the
         * assignment into a no-op self-assignment.
         */
        @Expose
        @SerializedName("CustAltMobile")
        private String CustAltMobile;


        /**
         * Order-level insurance total as a String, kept apart from the per-detail InsuranceCharge;
         * nothing here sums them.
         */
        @Expose
        @SerializedName("TotalInsuranceCharge")
        private String TotalInsuranceCharge;


        /**
         * Unlike the other Is flags in this class, this one is a String, so its value is written
         * quoted, for example "1" rather than 1.
         */
        @Expose
        @SerializedName("IsSendWhatsappSMS")
        private String isSendWhatsappSMS;

        /**
         * Plain assignment; each setter in this class overwrites any earlier value.
         */
        public void setIsQR(Integer isQR) {
            this.isQR = isQR;
        }

        /**
         * Writes session_id, which is serialized under the session_id key.
         */
        public void setSessionId(String sessionId) {
            this.session_id = sessionId;
        }

        public void setIsMobileSite(Integer isMobileSite) {
            this.isMobileSite = isMobileSite;
        }

        public void setUtmSource(String utm_source) {
            this.utm_source = utm_source;
        }

        public void setUtmCampaign(String utm_campaign) {
            this.utm_campaign = utm_campaign;
        }

        public void setUtmMedium(String utm_medium) {
            this.utm_medium = utm_medium;
        }


        public void setOrderAmount(Double orderAmount) {
            this.orderAmount = orderAmount;
        }

        public void setSurcharges(Double surcharges) {
            this.surcharges = surcharges;
        }

        public void setOrderTxnType(String orderTxnType) {
            this.orderTxnType = orderTxnType;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrderDiscount(Double orderDiscount) {
            this.orderDiscount = orderDiscount;
        }

        /**
         * Writes card_number; the key comes from the field's annotation, not from this method's
         * name.
         */
        public void setCardNumber(String cardNumber) {
            this.card_number = cardNumber;
        }

        public void setExpiryDate(String expiry_date) {
            this.expiry_date = expiry_date;
        }

        public void setCvv(String cvv) {
            this.cvv = cvv;
        }

        public void setIsCardBooking(Integer isCardBooking) {
            this.isCardBooking = isCardBooking;
        }

        public void setCouponCode(String couponCode) {
            this.couponCode = couponCode;
        }

        public void setCouponID(Integer couponID) {
            this.couponID = couponID;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }


        public void setMobileNo(String mobileNo) {
            this.mobileNo = mobileNo;
        }

        public void setIsPhoneConfirm(Integer isPhoneConfirm) {
            this.isPhoneConfirm = isPhoneConfirm;
        }


        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }


        public void setEmailID(String emailID) {
            this.emailID = emailID;
        }

        public void setOrderIsB2CPhone(Integer orderIsB2CPhone) {
            this.orderIsB2CPhone = orderIsB2CPhone;
        }


        public void setUuid(String uuid) {
            this.uuid = uuid;
        }


        /**
         * Works only because the field name CustAltMobile differs in case from the parameter
         * custAltMobile.
         */
        public void setCustAltMobile(String custAltMobile) {
            CustAltMobile = custAltMobile;
        }


        /**
         * Same case-based assignment as setCustAltMobile; the field is TotalInsuranceCharge, the
         * parameter totalInsuranceCharge.
         */
        public void setTotalInsuranceCharge(String totalInsuranceCharge) {
            TotalInsuranceCharge = totalInsuranceCharge;
        }


        public void setIsSendWhatsappSMS(String isSendWhatsappSMS) {
            this.isSendWhatsappSMS = isSendWhatsappSMS;
        }
    }


    /**
     * One leg of a booking. The root holds a list of these, and each carries route, seat, fare,
     * tax, city, GST and insurance values plus an optional CardBooking.
     */
    public static class OrderDetail {

        @Expose
        @SerializedName("JourneyDate")
        private String journeyDate;

        @Expose
        @SerializedName("JourneyDuration")
        private String journeyDuration;

        @Expose
        @SerializedName("MainRouteName")
        private String mainRouteName;

        /**
         * OriginalAmount and PNRAmount are both Doubles set independently; no discount or tax is
         * applied between them here.
         */
        @Expose
        @SerializedName("OriginalAmount")
        private Double originalAmount;

        @Expose
        @SerializedName("PNRAmount")
        private Double pNRAmount;

        @Expose
        @SerializedName("PNRNo")
        private String pNRNo;

        /**
         * Despite the name, Passengerlist is a single String; any joining of several passengers
         * into it is done by the caller.
         */
        @Expose
        @SerializedName("Passengerlist")
        private String passengerlist;

        @Expose
        @SerializedName("PickUpID")
        private Integer pickUpID;

        @Expose
        @SerializedName("PickupName")
        private String pickupName;

        @Expose
        @SerializedName("PickupTime")
        private String pickupTime;

        @Expose
        @SerializedName("ReferenceNumber")
        private String referenceNumber;

        /**
         * This Remarks is separate from OrderMaster's Remarks, and each appears under its own
         * parent object in the JSON.
         */
        @Expose
        @SerializedName("Remarks")
        private String remarks;

        @Expose
        @SerializedName("RescheduleCharge")
        private String rescheduleCharge;

        @Expose
        @SerializedName("RoundUpList")
        private String roundUpList;

        @Expose
        @SerializedName("RouteId")
        private Integer routeId;

        @Expose
        @SerializedName("RouteScheduleCode")
        private String routeScheduleCode;

        @Expose
        @SerializedName("RouteTime")
        private String routeTime;

        @Expose
        @SerializedName("RouteTimeId")
        private Integer routeTimeId;

        /**
         * STax and ServiceTax are distinct Double keys, and their round-ups use different types:
         * STaxRoundUp is a Double, ServiceTaxRoundUP a String.
         */
        @Expose
        @SerializedName("STax")
        private Double sTax;

        @Expose
        @SerializedName("STaxRoundUp")
        private Double sTaxRoundUp;

        /**
         * SeatFares, SeatGenders, SeatList and SeatNames are each a single String; keeping their
         * entries aligned per seat is the caller's job.
         */
        @Expose
        @SerializedName("SeatFares")
        private String seatFares;

        @Expose
        @SerializedName("SeatGenders")
        private String seatGenders;

        @Expose
        @SerializedName("SeatList")
        private String seatList;


        @Expose
        @SerializedName("SeatNames")
        private String seatNames;

        @Expose
        @SerializedName("ServiceTax")
        private Double serviceTax;

        @Expose
        @SerializedName("ServiceTaxList")
        private String serviceTaxList;

        @Expose
        @SerializedName("AgeList")
        private String ageList;

        /**
         * Tax percentage as a String, written quoted.
         */
        @Expose
        @SerializedName("ServiceTaxPer")
        private String serviceTaxPer;

        @Expose
        @SerializedName("ArrangementID")
        private Integer arrangementID;

        @Expose
        @SerializedName("ServiceTaxRoundUP")
        private String serviceTaxRoundUP;

        @Expose
        @SerializedName("ArrangementName")
        private String arrangementName;

        @Expose
        @SerializedName("SubRoute")
        private String subRoute;


        /**
         * BaseFare is a Double, while BaseFareList is a String holding whatever list text the
         * caller builds.
         */
        @Expose
        @SerializedName("BaseFare")
        private Double baseFare;

        /**
         * String here, Double in OrderMaster; see the note on that field.
         */
        @Expose
        @SerializedName("Surcharges")
        private String surcharges;

        @Expose
        @SerializedName("BaseFareList")
        private String baseFareList;

        @Expose
        @SerializedName("ToCityId")
        private Integer toCityId;

        @Expose
        @SerializedName("BusType")
        private Integer busType;

        @Expose
        @SerializedName("ToCityName")
        private String toCityName;

        @Expose
        @SerializedName("BusTypeName")
        private String busTypeName;

        @Expose
        @SerializedName("TotalPax")
        private Integer totalPax;


        /**
         * Nested object serialized inline under CardBooking. If left null, the key is omitted by
         * default.
         */
        @Expose
        @SerializedName("CardBooking")
        private CardBooking cardBooking;


        /**
         * Each berth type has an amount as a String and a count as an Integer, for example
         * TotalSeaterAmt "900" with TotalSeaters 2.
         */
        @Expose
        @SerializedName("TotalSeaterAmt")
        private String totalSeaterAmt;


        @Expose
        @SerializedName("CityTime")
        private String cityTime;


        @Expose
        @SerializedName("TotalSeaters")
        private Integer totalSeaters;


        @Expose
        @SerializedName("CompanyID")
        private Integer companyID;


        @Expose
        @SerializedName("TotalSemiSleeperAmt")
        private String totalSemiSleeperAmt;


        @Expose
        @SerializedName("DiscPerAmount")
        private Double discPerAmount;


        @Expose
        @SerializedName("TotalSemiSleepers")
        private Integer totalSemiSleepers;


        @Expose
        @SerializedName("DiscountSeatDetails")
        private String discountSeatDetails;


        @Expose
        @SerializedName("TotalSleeperAmt")
        private String totalSleeperAmt;


        @Expose
        @SerializedName("DropID")
        private Integer dropID;


        @Expose
        @SerializedName("TotalSleepers")
        private Integer totalSleepers;


        @Expose
        @SerializedName("DropName")
        private String dropName;


        @Expose
        @SerializedName("DropTime")
        private String dropTime;


        @Expose
        @SerializedName("FromCityId")
        private Integer fromCityId;


        @Expose
        @SerializedName("FromCityName")
        private String fromCityName;


        /**
         * The three GST fields are all Strings, including GSTStateID, so even a numeric ID is sent
         * quoted.
         */
        @Expose
        @SerializedName("GSTCompanyName")
        private String gSTCompanyName;


        @Expose
        @SerializedName("GSTRegistrationNo")
        private String gSTRegistrationNo;


        @Expose
        @SerializedName("GSTStateID")
        private String gSTStateID;

        /**
         * Carried as an opaque String; nothing here parses it.
         */
        @Expose
        @SerializedName("ITS_SeatString")
        private String iTSSeatString;

        /**
         * Capitalized field name; its setter assigns without "this.", as in OrderMaster.
         */
        @Expose
        @SerializedName("InsuranceCharge")
        private String InsuranceCharge;


        @Expose
        @SerializedName("InsuranceList")
        private String InsuranceList;


        /**
         * IsIncludeTax is an Integer, but IsReschedule and IsWakeUpCall below are Strings, so the
         * flags serialize with different JSON types.
         */
        @Expose
        @SerializedName("IsIncludeTax")
        private Integer isIncludeTax;


        @Expose
        @SerializedName("IsReschedule")
        private String isReschedule;

        @Expose
        @SerializedName("IsWakeUpCall")
        private String isWakeUpCall;








        /**
         * The setters below only store values and never read other fields, so they can be called
         * in any order.
         */
        public void setJourneyDate(String journeyDate) {
            this.journeyDate = journeyDate;
        }

        public void setJourneyDuration(String journeyDuration) {
            this.journeyDuration = journeyDuration;
        }

        public void setMainRouteName(String mainRouteName) {
            this.mainRouteName = mainRouteName;
        }

        public void setOriginalAmount(Double originalAmount) {
            this.originalAmount = originalAmount;
        }

        public void setPNRAmount(Double pNRAmount) {
            this.pNRAmount = pNRAmount;
        }

        public void setPNRNo(String pNRNo) {
            this.pNRNo = pNRNo;
        }

        public void setPassengerlist(String passengerlist) {
            this.passengerlist = passengerlist;
        }

        public void setPickUpID(Integer pickUpID) {
            this.pickUpID = pickUpID;
        }

        public void setPickupName(String pickupName) {
            this.pickupName = pickupName;
        }

        public void setPickupTime(String pickupTime) {
            this.pickupTime = pickupTime;
        }

        public void setReferenceNumber(String referenceNumber) {
            this.referenceNumber = referenceNumber;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public void setRescheduleCharge(String rescheduleCharge) {
            this.rescheduleCharge = rescheduleCharge;
        }

        public void setRoundUpList(String roundUpList) {
            this.roundUpList = roundUpList;
        }

        public void setRouteId(Integer routeId) {
            this.routeId = routeId;
        }

        public void setRouteScheduleCode(String routeScheduleCode) {
            this.routeScheduleCode = routeScheduleCode;
        }

        public void setRouteTime(String routeTime) {
            this.routeTime = routeTime;
        }

        public void setRouteTimeId(Integer routeTimeId) {
            this.routeTimeId = routeTimeId;
        }

        public void setSTax(Double sTax) {
            this.sTax = sTax;
        }

        public void setSTaxRoundUp(Double sTaxRoundUp) {
            this.sTaxRoundUp = sTaxRoundUp;
        }

        public void setSeatFares(String seatFares) {
            this.seatFares = seatFares;
        }

        public void setSeatGenders(String seatGenders) {
            this.seatGenders = seatGenders;
        }

        public void setSeatList(String seatList) {
            this.seatList = seatList;
        }


        public void setSeatNames(String seatNames) {
            this.seatNames = seatNames;
        }

        public void setServiceTax(Double serviceTax) {
            this.serviceTax = serviceTax;
        }

        public void setServiceTaxList(String serviceTaxList) {
            this.serviceTaxList = serviceTaxList;
        }

        public void setAgeList(String ageList) {
            this.ageList = ageList;
        }

        public void setServiceTaxPer(String serviceTaxPer) {
            this.serviceTaxPer = serviceTaxPer;
        }

        public void setArrangementID(Integer arrangementID) {
            this.arrangementID = arrangementID;
        }

        public void setServiceTaxRoundUP(String serviceTaxRoundUP) {
            this.serviceTaxRoundUP = serviceTaxRoundUP;
        }

        public void setArrangementName(String arrangementName) {
            this.arrangementName = arrangementName;
        }

        public void setSubRoute(String subRoute) {
            this.subRoute = subRoute;
        }

        public void setBaseFare(Double baseFare) {
            this.baseFare = baseFare;
        }

        public void setSurcharges(String surcharges) {
            this.surcharges = surcharges;
        }

        public void setBaseFareList(String baseFareList) {
            this.baseFareList = baseFareList;
        }

        public void setToCityId(Integer toCityId) {
            this.toCityId = toCityId;
        }

        public void setBusType(Integer busType) {
            this.busType = busType;
        }

        public void setToCityName(String toCityName) {
            this.toCityName = toCityName;
        }

        public void setBusTypeName(String busTypeName) {
            this.busTypeName = busTypeName;
        }

        public void setTotalPax(Integer totalPax) {
            this.totalPax = totalPax;
        }

        /**
         * Stores the reference, so changes made later to the same CardBooking instance are still
         * serialized.
         */
        public void setCardBooking(CardBooking cardBooking) {
            this.cardBooking = cardBooking;
        }

        public void setTotalSeaterAmt(String totalSeaterAmt) {
            this.totalSeaterAmt = totalSeaterAmt;
        }

        public void setCityTime(String cityTime) {
            this.cityTime = cityTime;
        }

        public void setTotalSeaters(Integer totalSeaters) {
            this.totalSeaters = totalSeaters;
        }

        public void setCompanyID(Integer companyID) {
            this.companyID = companyID;
        }

        public void setTotalSemiSleeperAmt(String totalSemiSleeperAmt) {
            this.totalSemiSleeperAmt = totalSemiSleeperAmt;
        }

        public void setDiscPerAmount(Double discPerAmount) {
            this.discPerAmount = discPerAmount;
        }

        public void setTotalSemiSleepers(Integer totalSemiSleepers) {
            this.totalSemiSleepers = totalSemiSleepers;
        }

        public void setDiscountSeatDetails(String discountSeatDetails) {
            this.discountSeatDetails = discountSeatDetails;
        }

        public void setTotalSleeperAmt(String totalSleeperAmt) {
            this.totalSleeperAmt = totalSleeperAmt;
        }

        public void setDropID(Integer dropID) {
            this.dropID = dropID;
        }

        public void setTotalSleepers(Integer totalSleepers) {
            this.totalSleepers = totalSleepers;
        }

        public void setDropName(String dropName) {
            this.dropName = dropName;
        }

        public void setDropTime(String dropTime) {
            this.dropTime = dropTime;
        }

        public void setFromCityId(Integer fromCityId) {
            this.fromCityId = fromCityId;
        }

        public void setFromCityName(String fromCityName) {
            this.fromCityName = fromCityName;
        }

        public void setGSTCompanyName(String gSTCompanyName) {
            this.gSTCompanyName = gSTCompanyName;
        }

        public void setGSTRegistrationNo(String gSTRegistrationNo) {
            this.gSTRegistrationNo = gSTRegistrationNo;
        }

        public void setGSTStateID(String gSTStateID) {
            this.gSTStateID = gSTStateID;
        }

        public void setITSSeatString(String iTSSeatString) {
            this.iTSSeatString = iTSSeatString;
        }

        /**
         * Assigns the capitalized InsuranceCharge field; renaming the parameter to InsuranceCharge
         * would make this line assign the parameter to itself.
         */
        public void setInsuranceCharge(String insuranceCharge) {
            InsuranceCharge = insuranceCharge;
        }

        public void setInsuranceList(String insuranceList) {
            InsuranceList = insuranceList;
        }

        public void setIsIncludeTax(Integer isIncludeTax) {
            this.isIncludeTax = isIncludeTax;
        }

        public void setIsReschedule(String isReschedule) {
            this.isReschedule = isReschedule;
        }

        /**
         * Last setter; the value is stored as a String and written quoted.
         */
        public void setIsWakeUpCall(String isWakeUpCall) {
            this.isWakeUpCall = isWakeUpCall;
        }
    }
}
