package com.pelvemex.mba.orangetravels.response;

import java.util.List;

/**
 * Wrapper for cancellation details. The data object holds the list of booking rows and a separate
 * list of status entries.
 */
public class CancellationDetailsResponse {

    @h7.a_2
    @h7.c_2("status")
    private Integer status;
    @h7.a_2
    @h7.c_2("message")
    private String message;
    @h7.a_2
    @h7.c_2("data")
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
     * Non-static inner class, like the other nested types in this file: an instance needs an
     * enclosing CancellationDetailsResponse.
     */
    public class CancellationData {
        /**
         * Returns the stored list itself, not a copy, so changes a caller makes show up in this
         * object. It is null when the key was absent.
         */
        public List<CancellationDetailsResponse.CancellationDetail> getCancellationDetails() {
            return cancellationDetails;
        }

        @h7.a_2
        @h7.c_2("CancellationDetails")
        private List<CancellationDetailsResponse.CancellationDetail> cancellationDetails;

        public List<CancellationDetailsResponse.CancellationStatus> getStatusMessage() {
            return statusMessage;
        }

        /**
         * Despite its name, this is a list of CancellationStatus entries, not a single message
         * string.
         */
        @h7.a_2
        @h7.c_2("StatusMessage")
        private List<CancellationDetailsResponse.CancellationStatus> statusMessage;
    }


    /**
     * One booking row. Only OrderID, M_OrderID, RefundAmount, CustID, PNRNo, Cancel_SeatList,
     * RefundPer and OrderDetailID have getters. The other fields can only be reached through the
     * class's own code.
     */
    public class CancellationDetail {
        /**
         * OrderID is a String here, while OrderID1, OLD_OrderID and ConfirmCancellation's OrderID
         * are Integer. Comparing across them needs a conversion first; "42".equals(42) is false.
         */
        public String getOrderID() {
            return orderID;
        }

        public String getMOrderID() {
            return mOrderID;
        }

        /**
         * The refund amount arrives as text. Double.parseDouble throws NumberFormatException on
         * blank or non-numeric text and NullPointerException on null.
         */
        public String getRefundAmount() {
            return refundAmount;
        }

        public String getCustID() {
            return custID;
        }

        @h7.a_2
        @h7.c_2("domain")
        private String domain;

        /**
         * PNRNo is a String here and in ConfirmCancellation, so the two can be matched with
         * equals. OldPNRNO is an Integer.
         */
        public String getPNRNo() {
            return pNRNo;
        }

        /**
         * A single string, not a list. Any splitting into separate seats is left to the caller.
         */
        public String getCancelSeatList() {
            return cancelSeatList;
        }

        /**
         * Like RefundAmount, the refund percentage is text and must be parsed before use in
         * arithmetic.
         */
        public String getRefundPer() {
            return refundPer;
        }

        public String getOrderDetailID() {
            return orderDetailID;
        }

        /**
         * JourneyDay1 is an Integer while JourneyDay is a String. The trailing digit marks a
         * different key with a different type.
         */
        @h7.a_2
        @h7.c_2("JourneyDay1")
        private Integer journeyDay1;
        @h7.a_2
        @h7.c_2("Jdate")
        private String jdate;

        /**
         * Object-typed fields hold whatever value shape was received. A cast to a specific type
         * can throw ClassCastException.
         */
        @h7.a_2
        @h7.c_2("BookingSMSSent")
        private Object bookingSMSSent;
        @h7.a_2
        @h7.c_2("IsMobileSite")
        private Integer isMobileSite;
        @h7.a_2
        @h7.c_2("PickupTime")
        private String pickupTime;
        @h7.a_2
        @h7.c_2("IsPhoneConfirm")
        private Integer isPhoneConfirm;
        /**
         * Money fields are Double, so sums pick up binary rounding: 0.1 + 0.2 gives
         * 0.30000000000000004. Round before display or comparison.
         */
        @h7.a_2
        @h7.c_2("TotalSleeperAmt")
        private Double totalSleeperAmt;
        @h7.a_2
        @h7.c_2("Surcharge")
        private Double surcharge;
        @h7.a_2
        @h7.c_2("ReferenceNumber")
        private String referenceNumber;
        @h7.a_2
        @h7.c_2("AppVerName")
        private String appVerName;
        @h7.a_2
        @h7.c_2("ITSAPI_SeatString")
        private String iTSAPISeatString;
        @h7.a_2
        @h7.c_2("CompanyID")
        private Integer companyID;
        @h7.a_2
        @h7.c_2("OrderID")
        private String orderID;
        @h7.a_2
        @h7.c_2("OrderDetailID")
        private String orderDetailID;
        @h7.a_2
        @h7.c_2("OrderStatus")
        private Integer orderStatus;
        @h7.a_2
        @h7.c_2("TotalSemiSleeperAmt")
        private Double totalSemiSleeperAmt;
        @h7.a_2
        @h7.c_2("OldPNRNO")
        private Integer oldPNRNO;
        @h7.a_2
        @h7.c_2("WalletAmount")
        private Object walletAmount;
        @h7.a_2
        @h7.c_2("SeatGenders")
        private String seatGenders;
        @h7.a_2
        @h7.c_2("OrderDiscount")
        private Double orderDiscount;
        @h7.a_2
        @h7.c_2("NonPromotionalWalletAmount")
        private Double nonPromotionalWalletAmount;
        @h7.a_2
        @h7.c_2("DeviceID")
        private String deviceID;
        @h7.a_2
        @h7.c_2("SharedCompanyName")
        private Object sharedCompanyName;
        @h7.a_2
        @h7.c_2("TxnStatus")
        private Integer txnStatus;
        @h7.a_2
        @h7.c_2("PaxDetails")
        private String paxDetails;
        @h7.a_2
        @h7.c_2("TotalStax")
        private Double totalStax;
        @h7.a_2
        @h7.c_2("OrderTxnType")
        private Integer orderTxnType;
        @h7.a_2
        @h7.c_2("JourneyDate")
        private String journeyDate;
        @h7.a_2
        @h7.c_2("ToCityId")
        private Integer toCityId;
        @h7.a_2
        @h7.c_2("JourneyDateTime")
        private String journeyDateTime;
        @h7.a_2
        @h7.c_2("STaxRoundUp")
        private Double sTaxRoundUp;
        @h7.a_2
        @h7.c_2("RefundPer")
        private String refundPer;
        @h7.a_2
        @h7.c_2("RescheduleCharge")
        private Double rescheduleCharge;
        @h7.a_2
        @h7.c_2("IsCardBooking")
        private Integer isCardBooking;
        @h7.a_2
        @h7.c_2("CardNo")
        private Object cardNo;
        @h7.a_2
        @h7.c_2("ITS_SeatString")
        private String iTSSeatString;
        @h7.a_2
        @h7.c_2("EPGTxnID")
        private String ePGTxnID;
        @h7.a_2
        @h7.c_2("SubRoute")
        private String subRoute;
        @h7.a_2
        @h7.c_2("OrderIsB2CPhone")
        private Integer orderIsB2CPhone;
        @h7.a_2
        @h7.c_2("AppVerCode")
        private Integer appVerCode;
        @h7.a_2
        @h7.c_2("BusTypeName")
        private String busTypeName;
        /**
         * Keys with and without a trailing 1 are distinct entries, such as modify_dnt1 and
         * modify_dnt, create_by1 and create_by, or modify_ip1 and modify_ip. Each needs its own
         * field, and merging them would drop one value.
         */
        @h7.a_2
        @h7.c_2("modify_dnt1")
        private String modifyDnt1;
        @h7.a_2
        @h7.c_2("IsReschedule")
        private Integer isReschedule;
        @h7.a_2
        @h7.c_2("MainRouteName")
        private String mainRouteName;
        @h7.a_2
        @h7.c_2("FromCityName")
        private String fromCityName;
        @h7.a_2
        @h7.c_2("RouteTimeId")
        private Integer routeTimeId;
        @h7.a_2
        @h7.c_2("modify_dnt")
        private String modifyDnt;
        @h7.a_2
        @h7.c_2("FromCityId")
        private Integer fromCityId;
        @h7.a_2
        @h7.c_2("Category")
        private String category;
        @h7.a_2
        @h7.c_2("GSTCompanyName")
        private String gSTCompanyName;
        @h7.a_2
        @h7.c_2("DiscPerAmount")
        private Double discPerAmount;
        @h7.a_2
        @h7.c_2("RoundUpList")
        private String roundUpList;
        @h7.a_2
        @h7.c_2("API_CompanyID")
        private Integer aPICompanyID;
        @h7.a_2
        @h7.c_2("PNRNo")
        private String pNRNo;
        @h7.a_2
        @h7.c_2("OMOrderStatus")
        private Integer oMOrderStatus;
        @h7.a_2
        @h7.c_2("M_OrderID")
        private String mOrderID;
        @h7.a_2
        @h7.c_2("TotalSleepers")
        private Integer totalSleepers;
        @h7.a_2
        @h7.c_2("SeatNames")
        private String seatNames;
        @h7.a_2
        @h7.c_2("create_by1")
        private Integer createBy1;
        @h7.a_2
        @h7.c_2("Remarks1")
        private String remarks1;
        @h7.a_2
        @h7.c_2("SiteID")
        private Integer siteID;
        @h7.a_2
        @h7.c_2("DropTime")
        private String dropTime;
        @h7.a_2
        @h7.c_2("Cancel_SeatList")
        private String cancelSeatList;
        @h7.a_2
        @h7.c_2("Surcharges")
        private Double surcharges;
        @h7.a_2
        @h7.c_2("CustEmail")
        private String custEmail;
        @h7.a_2
        @h7.c_2("RouteScheduleCode")
        private String routeScheduleCode;
        @h7.a_2
        @h7.c_2("CustID")
        private String custID;
        @h7.a_2
        @h7.c_2("CustName")
        private String custName;

        @h7.a_2
        @h7.c_2("RefundAmount")
        private String refundAmount;

        @h7.a_2
        @h7.c_2("PickUpID")
        private Integer pickUpID;
        @h7.a_2
        @h7.c_2("GSTRegistrationNo")
        private String gSTRegistrationNo;
        @h7.a_2
        @h7.c_2("modify_ip1")
        private String modifyIp1;
        @h7.a_2
        @h7.c_2("New_PNRNO")
        private Object newPNRNO;
        @h7.a_2
        @h7.c_2("Remarks")
        private Object remarks;
        @h7.a_2
        @h7.c_2("modify_by1")
        private Object modifyBy1;
        @h7.a_2
        @h7.c_2("RouteTime")
        private String routeTime;
        @h7.a_2
        @h7.c_2("create_ip")
        private String createIp;
        @h7.a_2
        @h7.c_2("CustMobile")
        private String custMobile;
        @h7.a_2
        @h7.c_2("SeatFares")
        private String seatFares;
        @h7.a_2
        @h7.c_2("AuthIdCode")
        private String authIdCode;
        @h7.a_2
        @h7.c_2("TotalSemiSleepers")
        private Integer totalSemiSleepers;
        @h7.a_2
        @h7.c_2("ArrangementID")
        private Integer arrangementID;
        @h7.a_2
        @h7.c_2("DropName")
        private String dropName;
        @h7.a_2
        @h7.c_2("OrderID1")
        private Integer orderID1;
        @h7.a_2
        @h7.c_2("PGTxnID")
        private String pGTxnID;
        @h7.a_2
        @h7.c_2("ArrangementName")
        private String arrangementName;
        @h7.a_2
        @h7.c_2("GSTStateID")
        private Integer gSTStateID;
        @h7.a_2
        @h7.c_2("OriginalAmount")
        private Double originalAmount;
        @h7.a_2
        @h7.c_2("PickupName")
        private String pickupName;
        @h7.a_2
        @h7.c_2("ToCityName")
        private String toCityName;
        @h7.a_2
        @h7.c_2("IsMainCompany")
        private Integer isMainCompany;
        @h7.a_2
        @h7.c_2("TicketStatus")
        private Integer ticketStatus;
        @h7.a_2
        @h7.c_2("OrderDnT")
        private String orderDnT;
        @h7.a_2
        @h7.c_2("modify_by")
        private Object modifyBy;
        @h7.a_2
        @h7.c_2("TxnAmount")
        private Double txnAmount;
        @h7.a_2
        @h7.c_2("OrderAmount")
        private Double orderAmount;
        @h7.a_2
        @h7.c_2("Cancel_Amount")
        private Double cancelAmount;
        @h7.a_2
        @h7.c_2("OldPNRAmount")
        private Double oldPNRAmount;
        @h7.a_2
        @h7.c_2("create_dnt")
        private String createDnt;
        @h7.a_2
        @h7.c_2("DropID")
        private Integer dropID;
        @h7.a_2
        @h7.c_2("RouteId")
        private Integer routeId;
        @h7.a_2
        @h7.c_2("RouteCompanyID")
        private Integer routeCompanyID;
        @h7.a_2
        @h7.c_2("PNRAmount")
        private Double pNRAmount;
        @h7.a_2
        @h7.c_2("TotalSeaters")
        private Integer totalSeaters;
        @h7.a_2
        @h7.c_2("CityTime")
        private String cityTime;
        @h7.a_2
        @h7.c_2("modify_ip")
        private String modifyIp;
        @h7.a_2
        @h7.c_2("OLD_OrderDetailID")
        private Integer oLDOrderDetailID;
        @h7.a_2
        @h7.c_2("ServiceTaxList")
        private String serviceTaxList;
        @h7.a_2
        @h7.c_2("OLD_OrderID")
        private Integer oLDOrderID;
        @h7.a_2
        @h7.c_2("SeatList")
        private String seatList;
        @h7.a_2
        @h7.c_2("PgAmount")
        private Double pgAmount;
        @h7.a_2
        @h7.c_2("ServiceTax")
        private Double serviceTax;
        @h7.a_2
        @h7.c_2("RRNNO")
        private String rRNNO;
        @h7.a_2
        @h7.c_2("ReportingTime")
        private String reportingTime;
        @h7.a_2
        @h7.c_2("OLD_OriginalOrderID")
        private Object oLDOriginalOrderID;
        @h7.a_2
        @h7.c_2("PaymentMode")
        private String paymentMode;
        @h7.a_2
        @h7.c_2("STax")
        private Double sTax;
        @h7.a_2
        @h7.c_2("TDR")
        private Object tDR;
        @h7.a_2
        @h7.c_2("create_ip1")
        private String createIp1;
        @h7.a_2
        @h7.c_2("BusType")
        private Integer busType;
        @h7.a_2
        @h7.c_2("TotalPax")
        private Integer totalPax;
        @h7.a_2
        @h7.c_2("create_by")
        private Integer createBy;
        @h7.a_2
        @h7.c_2("TotalSeaterAmt")
        private Double totalSeaterAmt;
        @h7.a_2
        @h7.c_2("BaseFare")
        private Double baseFare;
        @h7.a_2
        @h7.c_2("JourneyDay")
        private String journeyDay;
        @h7.a_2
        @h7.c_2("BaseFareList")
        private String baseFareList;


    }

    /**
     * Status here is a String, unlike the Integer status on the wrapper. Compare with string
     * equality, e.g. "1", not 1.
     */
    public class CancellationStatus {
        public String getStatus() {
            return status;
        }

        public String getStatusMessage() {
            return statusMessage;
        }

        @h7.a_2
        @h7.c_2("Status")
        private String status;
        @h7.a_2
        @h7.c_2("StatusMessage")
        private String statusMessage;
    }
}
