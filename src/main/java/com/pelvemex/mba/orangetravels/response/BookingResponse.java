/*
 * Holds a parsed JSON reply as plain Gson-mapped objects: a top-level status and message wrap one
 * data object, which in turn carries a list of status entries and a list of booking records. Gson
 * fills every field by reflection, matching each field to the JSON key in its @SerializedName, so
 * Java field names and their casing never have to match the wire names. Callers walk the result
 * from getData() into getMyBookingData() or getStatusMessage(). Any step can yield null when the
 * server leaves a key out, because nothing here sets defaults. None of the classes declares a
 * setter or constructor, so after parsing their values change only through reflection.
 */
package com.pelvemex.mba.orangetravels.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Root of the reply. Gson builds it, and the nested types, in one call such as fromJson(json,
 * BookingResponse.class).
 */
public class BookingResponse {
    @Expose
    @SerializedName("status")
    private Integer status;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Stays null if the reply has no "data" key or sends it as JSON null. Callers must check it
     * before going further.
     */
    @Expose
    @SerializedName("data")
    private BookingResponseData data;

    /**
     * Returns the parsed object itself, not a copy.
     */
    public BookingResponseData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Boxed Integer rather than int, so a missing "status" reads as null instead of 0. Unboxing it
     * without a check would throw NullPointerException.
     */
    public Integer getStatus() {
        return status;
    }

    /**
     * Declared as a non-static inner class, so Gson needs no outer instance from the JSON. It
     * simply allocates the object and fills the two list fields.
     */
    public class BookingResponseData {

        /**
         * The same JSON key "StatusMessage" maps to a list here but to a single string inside
         * StatusEntry. Each mapping depends only on the class that declares it.
         */
        @Expose
        @SerializedName("StatusMessage")
        private List<StatusEntry> statusMessage;

        /**
         * A JSON array becomes a list of BookingDetail objects, one per array element, in the
         * array's order. An empty array gives an empty list, while a missing key gives null.
         */
        @Expose
        @SerializedName("MyBookingData")
        private List<BookingDetail> myBookingData;

        /**
         * Returns the list Gson created, so a caller that adds or removes items changes what later
         * callers of this getter see.
         */
        public List<BookingDetail> getMyBookingData() {
            return myBookingData;
        }

        public List<StatusEntry> getStatusMessage() {
            return statusMessage;
        }
    }

    /**
     * One item of the "StatusMessage" array. Both values stay as strings even if the server sends
     * "Status" as a number, since Gson's string adapter accepts a JSON number and keeps its text.
     */
    public class StatusEntry {
        @Expose
        @SerializedName("Status")
        private String status;

        @Expose
        @SerializedName("StatusMessage")
        private String statusMessage;

        public String getStatus() {
            return status;
        }

        public String getStatusMessage() {
            return statusMessage;
        }
    }

    /**
     * One booking record with one field per JSON key. Money amounts are Double, ids and flags are
     * mostly Integer, and date and time values stay as unparsed strings.
     */
    public class BookingDetail {
        @Expose
        @SerializedName("ArrangementID")
        private Integer arrangementID;

        @Expose
        @SerializedName("ArrangementName")
        private String arrangementName;

        @Expose
        @SerializedName("Category")
        private String category;

        @Expose
        @SerializedName("SubRoute")
        private String subRoute;

        @Expose
        @SerializedName("RouteId")
        private Integer routeId;

        @Expose
        @SerializedName("RouteTimeId")
        private Integer routeTimeId;

        @Expose
        @SerializedName("OrderID")
        private String orderID;

        /**
         * Double fields accept any JSON number. They read as null when the key is absent, so
         * totals built from them need null checks before unboxing.
         */
        @Expose
        @SerializedName("ServiceTax")
        private Double serviceTax;

        @Expose
        @SerializedName("Surcharge")
        private Double surcharge;

        /**
         * Kept as a single raw string, so any splitting into per-seat values is left to the
         * caller.
         */
        @Expose
        @SerializedName("SeatFares")
        private String seatFares;

        @Expose
        @SerializedName("SeatGenders")
        private String seatGenders;

        @Expose
        @SerializedName("SeatNames")
        private String seatNames;

        @Expose
        @SerializedName("OrderAmount")
        private Double orderAmount;

        @Expose
        @SerializedName("OrderStatus")
        private Integer orderStatus;

        @Expose
        @SerializedName("OrderTxnType")
        private Integer orderTxnType;

        @Expose
        @SerializedName("OrderDnT")
        private String orderDnT;

        /**
         * Declared as Object, so Gson's default object adapter chooses the runtime type from the
         * JSON: a String, a Double for any number, a Boolean, a List, a Map, or null.
         */
        @Expose
        @SerializedName("BookingSMSSent")
        private Object bookingSMSSent;

        @Expose
        @SerializedName("Remarks")
        private Object remarks;

        @Expose
        @SerializedName("SiteID")
        private Integer siteID;

        @Expose
        @SerializedName("CompanyID")
        private Integer companyID;

        @Expose
        @SerializedName("SeatList")
        private String seatList;

        @Expose
        @SerializedName("BusType")
        private Integer busType;

        @Expose
        @SerializedName("BusTypeName")
        private String busTypeName;

        @Expose
        @SerializedName("PaxDetails")
        private String paxDetails;

        @Expose
        @SerializedName("TotalSeaters")
        private Integer totalSeaters;

        @Expose
        @SerializedName("TotalSleepers")
        private Integer totalSleepers;

        @Expose
        @SerializedName("TotalSemiSleepers")
        private Integer totalSemiSleepers;

        @Expose
        @SerializedName("TotalStax")
        private Double totalStax;

        @Expose
        @SerializedName("STax")
        private Double sTax;

        @Expose
        @SerializedName("STaxRoundUp")
        private Double sTaxRoundUp;

        @Expose
        @SerializedName("TotalSleeperAmt")
        private Double totalSleeperAmt;

        @Expose
        @SerializedName("TotalSeaterAmt")
        private Double totalSeaterAmt;

        @Expose
        @SerializedName("TotalSemiSleeperAmt")
        private Double totalSemiSleeperAmt;

        /**
         * Integer fields use Gson's int reading, so a non-integral JSON number such as 1.5 fails
         * the whole parse with a JsonSyntaxException.
         */
        @Expose
        @SerializedName("JourneyDay1")
        private Integer journeyDay1;

        /**
         * Stored in whatever text format the server sends. No date parsing happens here, so
         * comparing or formatting it is up to the caller.
         */
        @Expose
        @SerializedName("JourneyDate")
        private String journeyDate;

        @Expose
        @SerializedName("JourneyDateTime")
        private String journeyDateTime;

        @Expose
        @SerializedName("RouteTime")
        private String routeTime;

        @Expose
        @SerializedName("ReportingTime")
        private String reportingTime;

        @Expose
        @SerializedName("DropID")
        private Integer dropID;

        @Expose
        @SerializedName("PickUpID")
        private Integer pickUpID;

        @Expose
        @SerializedName("DiscPerAmount")
        private Double discPerAmount;

        @Expose
        @SerializedName("OrderDiscount")
        private Double orderDiscount;

        @Expose
        @SerializedName("OrderIsB2CPhone")
        private Integer orderIsB2CPhone;

        @Expose
        @SerializedName("CustID")
        private Integer custID;

        @Expose
        @SerializedName("IsCardBooking")
        private Integer isCardBooking;

        @Expose
        @SerializedName("TDR")
        private Object tDR;

        @Expose
        @SerializedName("Remarks1")
        private String remarks1;

        @Expose
        @SerializedName("OMOrderStatus")
        private Integer oMOrderStatus;

        @Expose
        @SerializedName("IsPhoneConfirm")
        private Integer isPhoneConfirm;

        @Expose
        @SerializedName("IsReschedule")
        private Integer isReschedule;

        @Expose
        @SerializedName("IsMainCompany")
        private Integer isMainCompany;

        @Expose
        @SerializedName("OldPNRNO")
        private Integer oldPNRNO;

        @Expose
        @SerializedName("OldPNRAmount")
        private Double oldPNRAmount;

        @Expose
        @SerializedName("OLD_OriginalOrderID")
        private Object oLDOriginalOrderID;

        @Expose
        @SerializedName("OLD_OrderID")
        private Integer oLDOrderID;

        @Expose
        @SerializedName("OLD_OrderDetailID")
        private Integer oLDOrderDetailID;

        @Expose
        @SerializedName("PNRNo")
        private String pNRNo;

        @Expose
        @SerializedName("TotalPax")
        private Integer totalPax;

        @Expose
        @SerializedName("DeviceID")
        private String deviceID;

        @Expose
        @SerializedName("AuthIdCode")
        private String authIdCode;

        @Expose
        @SerializedName("JourneyDay")
        private String journeyDay;

        @Expose
        @SerializedName("BaseFareList")
        private String baseFareList;

        @Expose
        @SerializedName("ServiceTaxList")
        private String serviceTaxList;

        @Expose
        @SerializedName("RoundUpList")
        private String roundUpList;

        @Expose
        @SerializedName("NonPromotionalWalletAmount")
        private Double nonPromotionalWalletAmount;

        @Expose
        @SerializedName("WalletAmount")
        private Double walletAmount;

        @Expose
        @SerializedName("ExtraWalletRefundAmount")
        private Double ExtraWalletRefundAmount;

        @Expose
        @SerializedName("PickupName")
        private String pickupName;

        @Expose
        @SerializedName("RefundPer")
        private String refundPer;

        @Expose
        @SerializedName("OriginalAmount")
        private Double originalAmount;

        @Expose
        @SerializedName("RefundAmount")
        private Double refundAmount;

        @Expose
        @SerializedName("RescheduleCharge")
        private Double rescheduleCharge;

        @Expose
        @SerializedName("CustName")
        private String custName;

        @Expose
        @SerializedName("CustMobile")
        private String custMobile;

        @Expose
        @SerializedName("CustEmail")
        private String custEmail;

        @Expose
        @SerializedName("RouteScheduleCode")
        private String routeScheduleCode;

        @Expose
        @SerializedName("TicketStatus")
        private Integer ticketStatus;

        @Expose
        @SerializedName("ReferenceNumber")
        private String referenceNumber;

        @Expose
        @SerializedName("DropName")
        private String dropName;

        @Expose
        @SerializedName("IsMobileSite")
        private Integer isMobileSite;

        @Expose
        @SerializedName("MainRouteName")
        private String mainRouteName;

        @Expose
        @SerializedName("Jdate")
        private String jdate;

        @Expose
        @SerializedName("GSTCompanyName")
        private String gSTCompanyName;

        @Expose
        @SerializedName("SharedCompanyName")
        private Object sharedCompanyName;

        @Expose
        @SerializedName("GSTStateID")
        private Integer gSTStateID;

        @Expose
        @SerializedName("GSTRegistrationNo")
        private String gSTRegistrationNo;

        @Expose
        @SerializedName("OrderDetailID")
        private String orderDetailID;

        @Expose
        @SerializedName("PaymentMode")
        private String paymentMode;

        @Expose
        @SerializedName("PGTxnID")
        private String pGTxnID;

        @Expose
        @SerializedName("RRNNO")
        private String rRNNO;

        @Expose
        @SerializedName("EPGTxnID")
        private String ePGTxnID;

        @Expose
        @SerializedName("TxnStatus")
        private Integer txnStatus;

        @Expose
        @SerializedName("TxnAmount")
        private Double txnAmount;

        @Expose
        @SerializedName("PgAmount")
        private Double pgAmount;

        @Expose
        @SerializedName("M_OrderID")
        private String mOrderID;

        @Expose
        @SerializedName("OrderID1")
        private Integer orderID1;

        /**
         * Lower-case keys with a trailing 1 are separate JSON keys from "modify_dnt" and its
         * related keys further down. Each field is filled only from its own exact key.
         */
        @Expose
        @SerializedName("modify_dnt1")
        private String modifyDnt1;

        @Expose
        @SerializedName("modify_by1")
        private Object modifyBy1;

        @Expose
        @SerializedName("modify_ip1")
        private String modifyIp1;

        @Expose
        @SerializedName("create_by")
        private Integer createBy;

        @Expose
        @SerializedName("create_by1")
        private Integer createBy1;

        @Expose
        @SerializedName("create_dnt")
        private String createDnt;

        @Expose
        @SerializedName("create_ip")
        private String createIp;

        @Expose
        @SerializedName("create_ip1")
        private String createIp1;

        @Expose
        @SerializedName("modify_by")
        private Object modifyBy;

        @Expose
        @SerializedName("modify_dnt")
        private String modifyDnt;

        @Expose
        @SerializedName("modify_ip")
        private String modifyIp;

        @Expose
        @SerializedName("domain")
        private String domain;

        @Expose
        @SerializedName("CityTime")
        private String cityTime;

        @Expose
        @SerializedName("FromCityId")
        private Integer fromCityId;

        @Expose
        @SerializedName("ToCityId")
        private Integer toCityId;

        @Expose
        @SerializedName("CardNo")
        private String cardNo;

        @Expose
        @SerializedName("AppVerName")
        private String appVerName;

        @Expose
        @SerializedName("AppVerCode")
        private Integer appVerCode;

        @Expose
        @SerializedName("BaseFare")
        private Double baseFare;

        @Expose
        @SerializedName("ToCityName")
        private String toCityName;

        @Expose
        @SerializedName("Surcharges")
        private Double surcharges;

        @Expose
        @SerializedName("FromCityName")
        private String fromCityName;

        /**
         * Typed as String, unlike the Double OrderAmount. A numeric JSON value is kept as its
         * text, for example 1250.5 arrives as "1250.5", so arithmetic needs an explicit parse.
         */
        @Expose
        @SerializedName("PNRAmount")
        private String pNRAmount;

        @Expose
        @SerializedName("RouteCompanyID")
        private Integer routeCompanyID;

        /**
         * Key names with underscores, such as "ITSAPI_SeatString", are matched exactly as written,
         * and Gson's key matching is case-sensitive.
         */
        @Expose
        @SerializedName("ITSAPI_SeatString")
        private String iTSAPISeatString;

        @Expose
        @SerializedName("ITS_SeatString")
        private String iTSSeatString;

        @Expose
        @SerializedName("API_CompanyID")
        private Integer aPICompanyID;

        @Expose
        @SerializedName("PickupTime")
        private String pickupTime;

        @Expose
        @SerializedName("DropTime")
        private String dropTime;

        /**
         * Filled from "NonPromotionalWalletRefund". Together with the Per field below it is read
         * through the getters further down.
         */
        @Expose
        @SerializedName("NonPromotionalWalletRefund")
        private Double NonPromotionalWalletRefund;

        @Expose
        @SerializedName("NonPromotionalWalletRefundPer")
        private Double NonPromotionalWalletRefundPer;

        /**
         * Each getter returns the raw field with no conversion or default, so every one can return
         * null.
         */
        public String getCustMobile() {
            return custMobile;
        }

        public Double getExtraWalletRefundAmount() {
            return ExtraWalletRefundAmount;
        }

        public Double getNonPromotionalWalletRefund() {
            return NonPromotionalWalletRefund;
        }

        public Double getNonPromotionalWalletRefundPer() {
            return NonPromotionalWalletRefundPer;
        }

        public Integer getFromCityId() {
            return fromCityId;
        }

        public Integer getToCityId() {
            return toCityId;
        }

        public Integer getTotalPax() {
            return totalPax;
        }

        public String getCustName() {
            return custName;
        }

        public String getOrderDetailID() {
            return orderDetailID;
        }

        /**
         * The getter name uses the upper-case PNR form while the field is pNRNo. The two are tied
         * only by this method, not by any naming convention Gson uses.
         */
        public String getPNRNo() {
            return pNRNo;
        }

        public String getJourneyDate() {
            return journeyDate;
        }

        public String getSeatNames() {
            return seatNames;
        }

        public Double getOrderAmount() {
            return orderAmount;
        }

        /**
         * Returns the amount as its original text, not as a number.
         */
        public String getPNRAmount() {
            return pNRAmount;
        }

        public String getSubRoute() {
            return subRoute;
        }

        public String getMOrderID() {
            return mOrderID;
        }

        public String getSeatList() {
            return seatList;
        }

        /**
         * Kept as a string, unlike the Double RefundAmount, so a percentage must be parsed before
         * use in any calculation.
         */
        public String getRefundPer() {
            return refundPer;
        }

        /**
         * Read from the "RefundAmount" key. It is null when the key is absent, which callers
         * should treat separately from a real refund of 0.0.
         */
        public Double getRefundAmount() {
            return refundAmount;
        }
    }
}
