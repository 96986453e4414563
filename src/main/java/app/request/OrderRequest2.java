/*
 * Builds the JSON body for placing an order from order totals, coupon, contact, card and tracking
 * fields, plus a list of BusSeatDetail entries. The caller first creates BusSeatDetail objects
 * with their setters and collects them in a list. It then passes that list with every other value
 * to the single constructor. Gson later walks the outer object and the nested list, writing each
 * field under its SerializedName key. The outer class has no setters, so its values are fixed at
 * construction, while the nested objects stay mutable.
 */
package app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson reads the private fields by reflection, so the lack of getters does not stop serialization;
 * with excludeFieldsWithoutExposeAnnotation enabled, only the Expose-marked fields are written.
 */
public class OrderRequest2 {
    /**
     * Thirty-seven positional parameters, many of them adjacent Strings, so a swapped argument
     * still compiles and is sent under the wrong key; check every call site against this order
     * when adding or removing a parameter.
     */
    public OrderRequest2(Integer couponID, Integer isMobileSite, Integer orderIsB2CPhone,
                         String couponCode, Double orderAmount, Double orderDiscount,
                         Integer isPhoneConfirm, String remarks, Integer isCardBooking,
                         Double surcharges, String name, String emailID,
                         String mobileNo, String phone, String isSendWhatsappSMS,
                         List<BusSeatDetail> paraOrderDetails, String cardID,
                         String deviceID, String deviceOsVersion,
                         String userId, String applicationName, String applicationVersion,
                         Integer applicationVersionCode, Integer requestType,
                         String verifyCall, String session_id, String uuid, String cvv,
                         String card_number, String expiry_date, String totalInsuranceCharge,
                         String custAltMobile, String utm_source, String utm_medium, String utm_campaign,
                         Integer isQR, String orderTxnType)
    {
        // Assignments run in a different order from the parameters, e.g. cardID arrives
        // seventeenth but is set among the card fields; each line names its target, so only the
        // parameter order matters to callers.
        this.couponID = couponID;
        this.isMobileSite = isMobileSite;
        this.orderIsB2CPhone = orderIsB2CPhone;
        this.couponCode = couponCode;
        this.orderAmount = orderAmount;
        this.orderDiscount = orderDiscount;
        this.isPhoneConfirm = isPhoneConfirm;
        this.remarks = remarks;
        this.isCardBooking = isCardBooking;
        this.surcharges = surcharges;
        this.name = name;
        this.emailID = emailID;
        this.mobileNo = mobileNo;
        this.phone = phone;
        this.isSendWhatsappSMS = isSendWhatsappSMS;
        // The caller's list reference is stored as it is, so entries added or changed after
        // construction still show up when the object is serialized.
        this.paraOrderDetails = paraOrderDetails;
        this.session_id = session_id;
        this.uuid = uuid;
        this.cvv = cvv;
        // Parameter cardID lands in field CardID, whose capital C matches its key; the case
        // difference only matters in Java.
        this.CardID = cardID;
        this.expiry_date = expiry_date;
        // totalInsuranceCharge and custAltMobile likewise land in capitalised fields, and the
        // insurance total is a String although OrderAmount and OrderDiscount are Double.
        this.TotalInsuranceCharge = totalInsuranceCharge;
        this.CustAltMobile = custAltMobile;
        this.card_number = card_number;
        this.deviceID = deviceID;
        this.deviceOsVersion = deviceOsVersion;
        this.userId = userId;
        this.applicationName = applicationName;
        this.applicationVersion = applicationVersion;
        this.applicationVersionCode = applicationVersionCode;
        this.requestType = requestType;
        this.verifyCall = verifyCall;
        this.utm_source = utm_source;
        this.utm_medium = utm_medium;
        this.utm_campaign = utm_campaign;
        this.isQR = isQR;
        this.orderTxnType = orderTxnType;
    }

    /**
     * Numeric fields are boxed, so a caller can pass null and Gson then leaves the key out by
     * default instead of sending 0.
     */
    @SerializedName("CouponID")
    @Expose()
    private Integer couponID;
    /**
     * Is-prefixed values such as IsMobileSite, OrderIsB2CPhone, IsPhoneConfirm, IsCardBooking and
     * IsQR are Integer, not boolean, so they go out as numbers; IsSendWhatsappSMS is the exception
     * and goes out as a String.
     */
    @SerializedName("IsMobileSite")
    @Expose()
    private Integer isMobileSite;
    @SerializedName("OrderIsB2CPhone")
    @Expose()
    private Integer orderIsB2CPhone;
    @SerializedName("CouponCode")
    @Expose()
    private String couponCode;
    /**
     * OrderAmount, OrderDiscount and Surcharges are Double, so Gson writes them as JSON numbers in
     * Double's form, e.g. 450.0 for a whole amount of 450.
     */
    @SerializedName("OrderAmount")
    @Expose()
    private Double orderAmount;
    @SerializedName("OrderDiscount")
    @Expose()
    private Double orderDiscount;
    @SerializedName("IsPhoneConfirm")
    @Expose()
    private Integer isPhoneConfirm;
    @SerializedName("Remarks")
    @Expose()
    private String remarks;
    @SerializedName("IsCardBooking")
    @Expose()
    private Integer isCardBooking;
    /**
     * This order-level Surcharges is a Double, separate from the String-typed Surcharges key
     * inside each BusSeatDetail object.
     */
    @SerializedName("Surcharges")
    @Expose()
    private Double surcharges;
    @SerializedName("Name")
    @Expose()
    private String name;
    @SerializedName("EmailID")
    @Expose()
    private String emailID;
    @SerializedName("MobileNo")
    @Expose()
    private String mobileNo;
    @SerializedName("Phone")
    @Expose()
    private String phone;
    @SerializedName("IsSendWhatsappSMS")
    @Expose()
    private String isSendWhatsappSMS;
    /**
     * Written as a JSON array of BusSeatDetail objects; a null list drops the key by default,
     * while an empty list is written as [].
     */
    @SerializedName("ParaOrderDetails")
    @Expose()
    private List<BusSeatDetail> paraOrderDetails;
    /**
     * The key equals the Java name in snake_case, as with uuid, cvv, expiry_date and card_number,
     * unlike the PascalCase keys around them; Gson uses only the annotated string.
     */
    @SerializedName("session_id")
    @Expose()
    private String session_id;
    @SerializedName("uuid")
    @Expose()
    private String uuid;
    /**
     * Card values are plain Strings with no checks or formatting in this class, so whatever the
     * caller passes is written unchanged.
     */
    @SerializedName("cvv")
    @Expose()
    private String cvv;
    /**
     * CardID sits beside the raw card fields, and nothing here decides which of them the caller
     * fills.
     */
    @SerializedName("CardID")
    @Expose()
    private String CardID;
    @SerializedName("expiry_date")
    @Expose()
    private String expiry_date;
    @SerializedName("TotalInsuranceCharge")
    @Expose()
    private String TotalInsuranceCharge;
    @SerializedName("CustAltMobile")
    @Expose()
    private String CustAltMobile;
    @SerializedName("card_number")
    @Expose()
    private String card_number;
    /**
     * From DeviceID through VerifyCall the keys and types repeat those in AppInfoRequest,
     * PnrRequest2 and TicketRequest, so a change to that identity block has to be mirrored in each
     * class.
     */
    @SerializedName("DeviceID")
    @Expose()
    private String deviceID;
    @SerializedName("DeviceOsVersion")
    @Expose()
    private String deviceOsVersion;
    @SerializedName("UserId")
    @Expose()
    private String userId;
    @SerializedName("ApplicationName")
    @Expose()
    private String applicationName;
    @SerializedName("ApplicationVersion")
    @Expose()
    private String applicationVersion;
    @SerializedName("ApplicationVersionCode")
    @Expose()
    private Integer applicationVersionCode;
    @SerializedName("RequestType")
    @Expose()
    private Integer requestType;
    @SerializedName("VerifyCall")
    @Expose()
    private String verifyCall;
    /**
     * The UTM keys stay lower snake_case, matching the usual utm_ parameter names.
     */
    @SerializedName("utm_source")
    @Expose()
    private String utm_source;
    @SerializedName("utm_medium")
    @Expose()
    private String utm_medium;
    @SerializedName("utm_campaign")
    @Expose()
    private String utm_campaign;
    /**
     * IsQR is an Integer flag while OrderTxnType is a free String; neither is validated here.
     */
    @SerializedName("IsQR")
    @Expose()
    private Integer isQR;
    /**
     * OrderTxnType is both the last field and the last constructor argument; a new field needs a
     * matching parameter and assignment or it stays null.
     */
    @SerializedName("OrderTxnType")
    @Expose()
    private String orderTxnType;

    /**
     * Built with the implicit no-argument constructor and then filled through setters; every field
     * is a reference type that starts null, so a setter never called leaves that key out of Gson
     * output by default.
     */
    public static class BusSeatDetail {
        /**
         * Each setter just replaces one field and derives nothing, so nothing keeps totals such as
         * TotalPax consistent with SeatList; the caller sets each one separately.
         */
        public void setJourneyDuration(String journeyDuration) {
            this.journeyDuration = journeyDuration;
        }
        public void setMainRouteName(String mainRouteName) {
            this.mainRouteName = mainRouteName;
        }
        public void setOriginalAmount(Double originalAmount) {
            this.originalAmount = originalAmount;
        }
        /**
         * Setter names capitalise the field name (setPNRAmount for pNRAmount, setSTax for sTax,
         * setITSSeatString for iTSSeatString); the JSON keys come only from the annotations below.
         */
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
        /**
         * STax and STaxRoundUp are Double, whereas ServiceTaxRoundUP, ServiceTaxPer and
         * ServiceTaxList are Strings, so the two tax groups go out as numbers and strings
         * respectively.
         */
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
        public void setServiceTaxPer(String serviceTaxPer) {
            this.serviceTaxPer = serviceTaxPer;
        }
        public void setAgeList(String ageList) {
            this.ageList = ageList;
        }
        public void setServiceTaxRoundUP(String serviceTaxRoundUP) {
            this.serviceTaxRoundUP = serviceTaxRoundUP;
        }
        public void setArrangementID(Integer arrangementID) {
            this.arrangementID = arrangementID;
        }
        public void setSubRoute(String subRoute) {
            this.subRoute = subRoute;
        }
        public void setArrangementName(String arrangementName) {
            this.arrangementName = arrangementName;
        }
        public void setSurcharges(String surcharges) {
            this.surcharges = surcharges;
        }
        public void setBaseFare(Double baseFare) {
            this.baseFare = baseFare;
        }
        public void setToCityId(Integer toCityId) {
            this.toCityId = toCityId;
        }
        public void setBaseFareList(String baseFareList) {
            this.baseFareList = baseFareList;
        }
        public void setToCityName(String toCityName) {
            this.toCityName = toCityName;
        }
        public void setBusType(Integer busType) {
            this.busType = busType;
        }
        public void setTotalPax(Integer totalPax) {
            this.totalPax = totalPax;
        }
        public void setBusTypeName(String busTypeName) {
            this.busTypeName = busTypeName;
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
         * Both insurance setters write to the capitalised fields InsuranceCharge and
         * InsuranceList, whose keys are identical to those field names.
         */
        public void setInsuranceCharge(String insuranceCharge) {
            this.InsuranceCharge = insuranceCharge;
        }
        public void setInsuranceList(String insuranceList) {
            this.InsuranceList = insuranceList;
        }
        public void setIsIncludeTax(Integer isIncludeTax) {
            this.isIncludeTax = isIncludeTax;
        }
        public void setIsReschedule(String isReschedule) {
            this.isReschedule = isReschedule;
        }

        public void setIsWakeUpCall(String isWakeUpCall) {
            this.isWakeUpCall = isWakeUpCall;
        }

        public void setJourneyDate(String journeyDate) {
            this.journeyDate = journeyDate;
        }

        /**
         * Each field from here down has exactly one setter above and no getter.
         */
        @SerializedName("InsuranceCharge")
        @Expose()
        private String InsuranceCharge;
        @SerializedName("InsuranceList")
        @Expose()
        private String InsuranceList;
        @SerializedName("IsWakeUpCall")
        @Expose()
        private String isWakeUpCall;
        @SerializedName("IsReschedule")
        @Expose()
        private String isReschedule;
        /**
         * IsIncludeTax is an Integer, while IsWakeUpCall and IsReschedule just above are Strings,
         * so the three flags go out as different JSON types.
         */
        @SerializedName("IsIncludeTax")
        @Expose()
        private Integer isIncludeTax;
        @SerializedName("ArrangementID")
        @Expose()
        private Integer arrangementID;
        @SerializedName("ArrangementName")
        @Expose()
        private String arrangementName;
        @SerializedName("BaseFare")
        @Expose()
        private Double baseFare;
        /**
         * List-style values such as BaseFareList, SeatList, SeatNames, SeatFares, AgeList and
         * RoundUpList are single Strings, so the caller packs any per-seat structure; this class
         * neither splits nor checks it.
         */
        @SerializedName("BaseFareList")
        @Expose()
        private String baseFareList;
        @SerializedName("BusType")
        @Expose()
        private Integer busType;
        @SerializedName("BusTypeName")
        @Expose()
        private String busTypeName;
        @SerializedName("CityTime")
        @Expose()
        private String cityTime;
        @SerializedName("CompanyID")
        @Expose()
        private Integer companyID;
        @SerializedName("DiscPerAmount")
        @Expose()
        private Double discPerAmount;
        @SerializedName("DiscountSeatDetails")
        @Expose()
        private String discountSeatDetails;
        /**
         * DropID and PickUpID are Integer ids sent next to their name and time Strings, and no
         * link between id and name is checked.
         */
        @SerializedName("DropID")
        @Expose()
        private Integer dropID;
        @SerializedName("DropName")
        @Expose()
        private String dropName;
        @SerializedName("DropTime")
        @Expose()
        private String dropTime;
        @SerializedName("FromCityId")
        @Expose()
        private Integer fromCityId;
        @SerializedName("FromCityName")
        @Expose()
        private String fromCityName;
        @SerializedName("GSTCompanyName")
        @Expose()
        private String gSTCompanyName;
        @SerializedName("GSTRegistrationNo")
        @Expose()
        private String gSTRegistrationNo;
        @SerializedName("GSTStateID")
        @Expose()
        private String gSTStateID;
        /**
         * The key is ITS_SeatString with an underscore, not the field name iTSSeatString; renaming
         * the field leaves the JSON unchanged, but editing this string changes the wire key.
         */
        @SerializedName("ITS_SeatString")
        @Expose()
        private String iTSSeatString;
        /**
         * JourneyDate is a String, so its date format is whatever the caller supplies.
         */
        @SerializedName("JourneyDate")
        @Expose()
        private String journeyDate;
        @SerializedName("JourneyDuration")
        @Expose()
        private String journeyDuration;
        @SerializedName("MainRouteName")
        @Expose()
        private String mainRouteName;
        @SerializedName("OriginalAmount")
        @Expose()
        private Double originalAmount;
        @SerializedName("PNRAmount")
        @Expose()
        private Double pNRAmount;
        @SerializedName("PNRNo")
        @Expose()
        private String pNRNo;
        @SerializedName("Passengerlist")
        @Expose()
        private String passengerlist;
        @SerializedName("PickUpID")
        @Expose()
        private Integer pickUpID;
        @SerializedName("PickupName")
        @Expose()
        private String pickupName;
        @SerializedName("PickupTime")
        @Expose()
        private String pickupTime;
        @SerializedName("ReferenceNumber")
        @Expose()
        private String referenceNumber;
        /**
         * This Remarks key is independent of the order-level Remarks, and each JSON object carries
         * its own.
         */
        @SerializedName("Remarks")
        @Expose()
        private String remarks;
        @SerializedName("RescheduleCharge")
        @Expose()
        private String rescheduleCharge;
        @SerializedName("RoundUpList")
        @Expose()
        private String roundUpList;
        @SerializedName("RouteId")
        @Expose()
        private Integer routeId;
        @SerializedName("RouteScheduleCode")
        @Expose()
        private String routeScheduleCode;
        @SerializedName("RouteTime")
        @Expose()
        private String routeTime;
        @SerializedName("RouteTimeId")
        @Expose()
        private Integer routeTimeId;
        @SerializedName("STax")
        @Expose()
        private Double sTax;
        @SerializedName("STaxRoundUp")
        @Expose()
        private Double sTaxRoundUp;
        @SerializedName("SeatFares")
        @Expose()
        private String seatFares;
        @SerializedName("SeatGenders")
        @Expose()
        private String seatGenders;
        @SerializedName("SeatList")
        @Expose()
        private String seatList;
        @SerializedName("SeatNames")
        @Expose()
        private String seatNames;
        @SerializedName("ServiceTax")
        @Expose()
        private Double serviceTax;
        @SerializedName("ServiceTaxList")
        @Expose()
        private String serviceTaxList;
        @SerializedName("ServiceTaxPer")
        @Expose()
        private String serviceTaxPer;
        @SerializedName("AgeList")
        @Expose()
        private String ageList;
        @SerializedName("ServiceTaxRoundUP")
        @Expose()
        private String serviceTaxRoundUP;
        @SerializedName("SubRoute")
        @Expose()
        private String subRoute;
        /**
         * This Surcharges is a String, so a value such as 25.5 must be formatted by the caller
         * before it is set, unlike the numeric order-level Surcharges.
         */
        @SerializedName("Surcharges")
        @Expose()
        private String surcharges;
        @SerializedName("ToCityId")
        @Expose()
        private Integer toCityId;
        @SerializedName("ToCityName")
        @Expose()
        private String toCityName;
        /**
         * Seat counts (TotalPax, TotalSeaters, TotalSemiSleepers, TotalSleepers) are Integer while
         * the matching amount fields are Strings, so counts go out as numbers and amounts as
         * strings.
         */
        @SerializedName("TotalPax")
        @Expose()
        private Integer totalPax;
        @SerializedName("TotalSeaterAmt")
        @Expose()
        private String totalSeaterAmt;
        @SerializedName("TotalSeaters")
        @Expose()
        private Integer totalSeaters;
        @SerializedName("TotalSemiSleeperAmt")
        @Expose()
        private String totalSemiSleeperAmt;
        @SerializedName("TotalSemiSleepers")
        @Expose()
        private Integer totalSemiSleepers;
        @SerializedName("TotalSleeperAmt")
        @Expose()
        private String totalSleeperAmt;
        @SerializedName("TotalSleepers")
        @Expose()
        private Integer totalSleepers;
    }
}
