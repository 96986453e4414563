/*
 * Maps the reply to a cancellation-details request onto nested objects. Gson fills the outer
 * status, message and data. data holds two arrays: CancellationDetail records and
 * CancellationStatus entries. Every field is bound to the exact JSON key in its @SerializedName. A
 * key that is missing leaves a reference field null, and a value whose JSON type can't become the
 * declared Java type makes the whole parse fail.
 */
package com.pelvemex.mba.orangetravels.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class CancellationDetailsResponse {

    @Expose
    @SerializedName("status")
    private Integer status;
    @Expose
    @SerializedName("message")
    private String message;
    /**
     * A single object, not a list; null when the reply omits data, so callers must check it before
     * reading either inner list.
     */
    @Expose
    @SerializedName("data")
    private CancellationDetailsResponse.CancellationData data;

    public CancellationDetailsResponse.CancellationData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }


    /**
     * Wraps the two arrays of the data object; either list is null when its key is absent, and
     * nothing here ties their lengths together.
     */
    public class CancellationData {
        public List<CancellationDetailsResponse.CancellationDetail> getCancellationDetails() {
            return cancellationDetails;
        }

        @Expose
        @SerializedName("CancellationDetails")
        private List<CancellationDetailsResponse.CancellationDetail> cancellationDetails;

        public List<CancellationDetailsResponse.CancellationStatus> getStatusMessage() {
            return statusMessage;
        }

        /**
         * Filled from the StatusMessage array inside data, which is separate from the outer status
         * and message fields.
         */
        @Expose
        @SerializedName("StatusMessage")
        private List<CancellationDetailsResponse.CancellationStatus> statusMessage;
    }


    public class CancellationDetail {
        public String getOrderID() {
            return orderID;
        }

        public String getMOrderID() {
            return mOrderID;
        }

        /**
         * Kept as text: a JSON number such as 150.5 arrives as "150.5", so arithmetic needs
         * parsing after a null check.
         */
        public String getRefundAmount() {
            return refundAmount;
        }

        public String getCustID() {
            return custID;
        }

        /**
         * A lowercase key, unlike most keys in this record; matching is case-sensitive, so a key
         * sent as "Domain" would leave this null.
         */
        @Expose
        @SerializedName("domain")
        private String domain;

        public String getPNRNo() {
            return pNRNo;
        }

        public String getCancelSeatList() {
            return cancelSeatList;
        }

        public String getRefundPer() {
            return refundPer;
        }

        public String getOrderDetailID() {
            return orderDetailID;
        }

        /**
         * JourneyDay1 (Integer) and JourneyDay (String, further down) are separate keys. Gson's
         * integer reader accepts a quoted whole number such as "3", but text such as "Mon" in the
         * suffixed key makes the parse fail.
         */
        @Expose
        @SerializedName("JourneyDay1")
        private Integer journeyDay1;
        @Expose
        @SerializedName("Jdate")
        private String jdate;

        /**
         * Typed as Object, so Gson stores whatever the JSON holds: a String for text, a Double for
         * any number, a Boolean, a List or Map for nested values, or null. The same holds for
         * every Object field below, and readers must check the runtime type before casting.
         */
        @Expose
        @SerializedName("BookingSMSSent")
        private Object bookingSMSSent;
        /**
         * The Is... flags are boxed Integers, not booleans: a JSON true or false here makes
         * parsing fail, and an absent flag reads as null rather than 0.
         */
        @Expose
        @SerializedName("IsMobileSite")
        private Integer isMobileSite;
        @Expose
        @SerializedName("PickupTime")
        private String pickupTime;
        @Expose
        @SerializedName("IsPhoneConfirm")
        private Integer isPhoneConfirm;
        /**
         * Amounts are boxed Doubles, null when absent and binary floating point, so for example
         * 0.1 + 0.2 evaluates to 0.30000000000000004 when such values are summed.
         */
        @Expose
        @SerializedName("TotalSleeperAmt")
        private Double totalSleeperAmt;
        /**
         * "Surcharge" here and "Surcharges" further down are distinct keys, and each field is
         * filled only from its own key.
         */
        @Expose
        @SerializedName("Surcharge")
        private Double surcharge;
        @Expose
        @SerializedName("ReferenceNumber")
        private String referenceNumber;
        @Expose
        @SerializedName("AppVerName")
        private String appVerName;
        /**
         * "ITSAPI_SeatString" and the later "ITS_SeatString" are separate keys mapped to separate
         * fields.
         */
        @Expose
        @SerializedName("ITSAPI_SeatString")
        private String iTSAPISeatString;
        @Expose
        @SerializedName("CompanyID")
        private Integer companyID;
        /**
         * The String "OrderID" is what getOrderID returns; the Integer "OrderID1" further down is
         * a different key and has no getter.
         */
        @Expose
        @SerializedName("OrderID")
        private String orderID;
        @Expose
        @SerializedName("OrderDetailID")
        private String orderDetailID;
        @Expose
        @SerializedName("OrderStatus")
        private Integer orderStatus;
        @Expose
        @SerializedName("TotalSemiSleeperAmt")
        private Double totalSemiSleeperAmt;
        @Expose
        @SerializedName("OldPNRNO")
        private Integer oldPNRNO;
        @Expose
        @SerializedName("WalletAmount")
        private Object walletAmount;
        @Expose
        @SerializedName("SeatGenders")
        private String seatGenders;
        @Expose
        @SerializedName("OrderDiscount")
        private Double orderDiscount;
        @Expose
        @SerializedName("NonPromotionalWalletAmount")
        private Double nonPromotionalWalletAmount;
        @Expose
        @SerializedName("DeviceID")
        private String deviceID;
        @Expose
        @SerializedName("SharedCompanyName")
        private Object sharedCompanyName;
        @Expose
        @SerializedName("TxnStatus")
        private Integer txnStatus;
        @Expose
        @SerializedName("PaxDetails")
        private String paxDetails;
        @Expose
        @SerializedName("TotalStax")
        private Double totalStax;
        @Expose
        @SerializedName("OrderTxnType")
        private Integer orderTxnType;
        /**
         * Dates and times are plain Strings with no parsing, so their format is exactly what the
         * reply sends.
         */
        @Expose
        @SerializedName("JourneyDate")
        private String journeyDate;
        @Expose
        @SerializedName("ToCityId")
        private Integer toCityId;
        @Expose
        @SerializedName("JourneyDateTime")
        private String journeyDateTime;
        @Expose
        @SerializedName("STaxRoundUp")
        private Double sTaxRoundUp;
        @Expose
        @SerializedName("RefundPer")
        private String refundPer;
        @Expose
        @SerializedName("RescheduleCharge")
        private Double rescheduleCharge;
        @Expose
        @SerializedName("IsCardBooking")
        private Integer isCardBooking;
        @Expose
        @SerializedName("CardNo")
        private Object cardNo;
        @Expose
        @SerializedName("ITS_SeatString")
        private String iTSSeatString;
        @Expose
        @SerializedName("EPGTxnID")
        private String ePGTxnID;
        @Expose
        @SerializedName("SubRoute")
        private String subRoute;
        @Expose
        @SerializedName("OrderIsB2CPhone")
        private Integer orderIsB2CPhone;
        @Expose
        @SerializedName("AppVerCode")
        private Integer appVerCode;
        @Expose
        @SerializedName("BusTypeName")
        private String busTypeName;
        @Expose
        @SerializedName("modify_dnt1")
        private String modifyDnt1;
        @Expose
        @SerializedName("IsReschedule")
        private Integer isReschedule;
        @Expose
        @SerializedName("MainRouteName")
        private String mainRouteName;
        @Expose
        @SerializedName("FromCityName")
        private String fromCityName;
        @Expose
        @SerializedName("RouteTimeId")
        private Integer routeTimeId;
        @Expose
        @SerializedName("modify_dnt")
        private String modifyDnt;
        @Expose
        @SerializedName("FromCityId")
        private Integer fromCityId;
        @Expose
        @SerializedName("Category")
        private String category;
        @Expose
        @SerializedName("GSTCompanyName")
        private String gSTCompanyName;
        @Expose
        @SerializedName("DiscPerAmount")
        private Double discPerAmount;
        @Expose
        @SerializedName("RoundUpList")
        private String roundUpList;
        @Expose
        @SerializedName("API_CompanyID")
        private Integer aPICompanyID;
        @Expose
        @SerializedName("PNRNo")
        private String pNRNo;
        @Expose
        @SerializedName("OMOrderStatus")
        private Integer oMOrderStatus;
        /**
         * Read through getMOrderID; this is distinct from the "OrderID" and "OrderID1" keys.
         */
        @Expose
        @SerializedName("M_OrderID")
        private String mOrderID;
        @Expose
        @SerializedName("TotalSleepers")
        private Integer totalSleepers;
        @Expose
        @SerializedName("SeatNames")
        private String seatNames;
        @Expose
        @SerializedName("create_by1")
        private Integer createBy1;
        @Expose
        @SerializedName("Remarks1")
        private String remarks1;
        @Expose
        @SerializedName("SiteID")
        private Integer siteID;
        @Expose
        @SerializedName("DropTime")
        private String dropTime;
        /**
         * The seat list is a single String, so any separators inside it are left for the reader;
         * if the reply sent a JSON array here, the whole parse would fail with a
         * JsonSyntaxException.
         */
        @Expose
        @SerializedName("Cancel_SeatList")
        private String cancelSeatList;
        @Expose
        @SerializedName("Surcharges")
        private Double surcharges;
        @Expose
        @SerializedName("CustEmail")
        private String custEmail;
        @Expose
        @SerializedName("RouteScheduleCode")
        private String routeScheduleCode;
        @Expose
        @SerializedName("CustID")
        private String custID;
        @Expose
        @SerializedName("CustName")
        private String custName;

        @Expose
        @SerializedName("RefundAmount")
        private String refundAmount;

        @Expose
        @SerializedName("PickUpID")
        private Integer pickUpID;
        @Expose
        @SerializedName("GSTRegistrationNo")
        private String gSTRegistrationNo;
        @Expose
        @SerializedName("modify_ip1")
        private String modifyIp1;
        /**
         * Object-typed like bookingSMSSent, so a numeric value comes back as a Double, for example
         * 1234.0 rather than 1234.
         */
        @Expose
        @SerializedName("New_PNRNO")
        private Object newPNRNO;
        @Expose
        @SerializedName("Remarks")
        private Object remarks;
        @Expose
        @SerializedName("modify_by1")
        private Object modifyBy1;
        @Expose
        @SerializedName("RouteTime")
        private String routeTime;
        @Expose
        @SerializedName("create_ip")
        private String createIp;
        @Expose
        @SerializedName("CustMobile")
        private String custMobile;
        @Expose
        @SerializedName("SeatFares")
        private String seatFares;
        @Expose
        @SerializedName("AuthIdCode")
        private String authIdCode;
        @Expose
        @SerializedName("TotalSemiSleepers")
        private Integer totalSemiSleepers;
        @Expose
        @SerializedName("ArrangementID")
        private Integer arrangementID;
        @Expose
        @SerializedName("DropName")
        private String dropName;
        @Expose
        @SerializedName("OrderID1")
        private Integer orderID1;
        @Expose
        @SerializedName("PGTxnID")
        private String pGTxnID;
        @Expose
        @SerializedName("ArrangementName")
        private String arrangementName;
        @Expose
        @SerializedName("GSTStateID")
        private Integer gSTStateID;
        @Expose
        @SerializedName("OriginalAmount")
        private Double originalAmount;
        @Expose
        @SerializedName("PickupName")
        private String pickupName;
        @Expose
        @SerializedName("ToCityName")
        private String toCityName;
        @Expose
        @SerializedName("IsMainCompany")
        private Integer isMainCompany;
        @Expose
        @SerializedName("TicketStatus")
        private Integer ticketStatus;
        @Expose
        @SerializedName("OrderDnT")
        private String orderDnT;
        @Expose
        @SerializedName("modify_by")
        private Object modifyBy;
        @Expose
        @SerializedName("TxnAmount")
        private Double txnAmount;
        @Expose
        @SerializedName("OrderAmount")
        private Double orderAmount;
        @Expose
        @SerializedName("Cancel_Amount")
        private Double cancelAmount;
        @Expose
        @SerializedName("OldPNRAmount")
        private Double oldPNRAmount;
        @Expose
        @SerializedName("create_dnt")
        private String createDnt;
        @Expose
        @SerializedName("DropID")
        private Integer dropID;
        @Expose
        @SerializedName("RouteId")
        private Integer routeId;
        @Expose
        @SerializedName("RouteCompanyID")
        private Integer routeCompanyID;
        @Expose
        @SerializedName("PNRAmount")
        private Double pNRAmount;
        @Expose
        @SerializedName("TotalSeaters")
        private Integer totalSeaters;
        @Expose
        @SerializedName("CityTime")
        private String cityTime;
        @Expose
        @SerializedName("modify_ip")
        private String modifyIp;
        @Expose
        @SerializedName("OLD_OrderDetailID")
        private Integer oLDOrderDetailID;
        @Expose
        @SerializedName("ServiceTaxList")
        private String serviceTaxList;
        @Expose
        @SerializedName("OLD_OrderID")
        private Integer oLDOrderID;
        /**
         * "SeatList", "SeatNames" and "SeatFares" are each one String rather than a list, and any
         * per-seat split is done by the reader.
         */
        @Expose
        @SerializedName("SeatList")
        private String seatList;
        @Expose
        @SerializedName("PgAmount")
        private Double pgAmount;
        @Expose
        @SerializedName("ServiceTax")
        private Double serviceTax;
        @Expose
        @SerializedName("RRNNO")
        private String rRNNO;
        @Expose
        @SerializedName("ReportingTime")
        private String reportingTime;
        @Expose
        @SerializedName("OLD_OriginalOrderID")
        private Object oLDOriginalOrderID;
        @Expose
        @SerializedName("PaymentMode")
        private String paymentMode;
        @Expose
        @SerializedName("STax")
        private Double sTax;
        @Expose
        @SerializedName("TDR")
        private Object tDR;
        @Expose
        @SerializedName("create_ip1")
        private String createIp1;
        @Expose
        @SerializedName("BusType")
        private Integer busType;
        @Expose
        @SerializedName("TotalPax")
        private Integer totalPax;
        @Expose
        @SerializedName("create_by")
        private Integer createBy;
        @Expose
        @SerializedName("TotalSeaterAmt")
        private Double totalSeaterAmt;
        @Expose
        @SerializedName("BaseFare")
        private Double baseFare;
        @Expose
        @SerializedName("JourneyDay")
        private String journeyDay;
        @Expose
        @SerializedName("BaseFareList")
        private String baseFareList;


    }

    /**
     * Status is a String here, so a JSON number 1 becomes "1" and must be compared as text.
     */
    public class CancellationStatus {
        public String getStatus() {
            return status;
        }

        public String getStatusMessage() {
            return statusMessage;
        }

        @Expose
        @SerializedName("Status")
        private String status;
        @Expose
        @SerializedName("StatusMessage")
        private String statusMessage;
    }
}
