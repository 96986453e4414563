/*
 * Models the ticket-details reply: a top-level message and status, and a data object with a list
 * of full ticket records plus a list of status entries. Each TicketDetail mirrors one booking row
 * key by key, covering route, journey, pickup and drop, fares and taxes, payment, seats, customer
 * contact and audit columns. Gson fills every annotated field from its SerializedName key whether
 * or not a getter exists, and callers read a subset through the getters at the end of
 * TicketDetail.
 */
package com.pelvemex.mba.orangetravels.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TicketDetailsResponse {

    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("data")
    private TicketData data;
    @Expose
    @SerializedName("status")
    private Integer status;

    public String getMessage() {
        return message;
    }

    public TicketData getData() {
        return data;
    }

    public Integer getStatus() {
        return status;
    }

    public class TicketData {

        /**
         * The field is named getTicketDetails, the same as the accessor below that returns it, and
         * the JSON key is GetTicketDetails; it is null when the key is absent.
         */
        @Expose
        @SerializedName("GetTicketDetails")
        private List<TicketDetail> getTicketDetails = null;
        /**
         * Its entries hold Status as a String, unlike the Integer status of the response.
         */
        @Expose
        @SerializedName("StatusMessage")
        private List<TicketStatusEntry> statusMessage = null;

        public List<TicketDetail> getTicketDetails() {
            return getTicketDetails;
        }

        public List<TicketStatusEntry> getStatusMessage() {
            return statusMessage;
        }

    }



    /**
     * Holds one ticket record, with types following the JSON as declared: a value of the wrong
     * kind, such as non-numeric text or a fraction in an Integer field, makes Gson fail the whole
     * parse, not just this field.
     */
    public class TicketDetail {

        @Expose
        @SerializedName("OrderID")
        private Integer orderID;
        @Expose
        @SerializedName("OrderDetailID")
        private Integer orderDetailID;
        @Expose
        @SerializedName("OrderTxnType")
        private Integer orderTxnType;
        /**
         * Dates and times in this class, including OrderDnT, JourneyDate, JourneyDateTime and
         * Jdate, are kept as strings exactly as sent; nothing here parses or compares them.
         */
        @Expose
        @SerializedName("OrderDnT")
        private String orderDnT;
        @Expose
        @SerializedName("MainRouteName")
        private String mainRouteName;
        @Expose
        @SerializedName("SubRoute")
        private String subRoute;

        @Expose
        @SerializedName("RouteScheduleCode")
        private String routeScheduleCode;
        /**
         * JourneyDate and Jdate are separate keys with their own getters, and nothing here
         * requires them to share a format.
         */
        @Expose
        @SerializedName("JourneyDate")
        private String journeyDate;
        @Expose
        @SerializedName("JourneyDateTime")
        private String journeyDateTime;
        @Expose
        @SerializedName("ArrangementID")
        private Integer arrangementID;
        @Expose
        @SerializedName("ArrangementName")
        private String arrangementName;
        @Expose
        @SerializedName("RouteTimeId")
        private Integer routeTimeId;
        @Expose
        @SerializedName("RouteTime")
        private String routeTime;
        /**
         * JourneyDay is a String while JourneyDay1 below is an Integer; they are distinct keys, so
         * a number sent under JourneyDay arrives as its text.
         */
        @Expose
        @SerializedName("JourneyDay")
        private String journeyDay;
        @Expose
        @SerializedName("JourneyDay1")
        private Integer journeyDay1;
        /**
         * Pickup and drop ids are Integer keys while their names and times are strings; DropName
         * and DropTime are bound further down.
         */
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
        @SerializedName("ReportingTime")
        private String reportingTime;
        @Expose
        @SerializedName("DropID")
        private Integer dropID;
        /**
         * Each city arrives as both an id and a name; only the names are returned by getters,
         * through getFromCityName and getToCityName.
         */
        @Expose
        @SerializedName("FromCityId")
        private Integer fromCityId;
        @Expose
        @SerializedName("FromCityName")
        private String fromCityName;
        @Expose
        @SerializedName("ToCityId")
        private Integer toCityId;
        @Expose
        @SerializedName("ToCityName")
        private String toCityName;
        /**
         * Money fields are boxed Double, so an absent or JSON-null key stays null and unboxing it
         * in arithmetic throws a NullPointerException. Double also rounds in binary, so exact sums
         * need care.
         */
        @Expose
        @SerializedName("BaseFare")
        private Double baseFare;
        /**
         * TotalStax, ServiceTax, STax and STaxRoundUp are four separate Double keys, and no tax is
         * computed from another here.
         */
        @Expose
        @SerializedName("TotalStax")
        private Double totalStax;
        @Expose
        @SerializedName("ServiceTax")
        private Double serviceTax;
        @Expose
        @SerializedName("STax")
        private Double sTax;
        @Expose
        @SerializedName("STaxRoundUp")
        private Double sTaxRoundUp;
        /**
         * Surcharge and Surcharges are two distinct keys, both Double, and each is filled only
         * from its own key.
         */
        @Expose
        @SerializedName("Surcharge")
        private Double surcharge;
        @Expose
        @SerializedName("Surcharges")
        private Double surcharges;
        @Expose
        @SerializedName("DiscPerAmount")
        private Double discPerAmount;
        /**
         * Typed as Object, so Gson stores whatever JSON arrives here in generic form: a string as
         * String, a number as Double, an object as a map, an array as a list, or null.
         */
        @Expose
        @SerializedName("TDR")
        private Object tDR;
        @Expose
        @SerializedName("OrderAmount")
        private Double orderAmount;
        @Expose
        @SerializedName("OrderDiscount")
        private Double orderDiscount;
        @Expose
        @SerializedName("OriginalAmount")
        private Double originalAmount;
        /**
         * Several list-like fields, such as RoundUpList, SeatFares, SeatList, SeatNames,
         * SeatGenders, BaseFareList and ServiceTaxList, are single strings. A JSON array under any
         * of these keys would fail parsing, and splitting the text is left to the caller.
         */
        @Expose
        @SerializedName("RoundUpList")
        private String roundUpList;
        @Expose
        @SerializedName("OMOrderStatus")
        private Integer oMOrderStatus;
        @Expose
        @SerializedName("BusType")
        private Integer busType;
        @Expose
        @SerializedName("BusTypeName")
        private String busTypeName;
        @Expose
        @SerializedName("AuthIdCode")
        private String authIdCode;
        @Expose
        @SerializedName("SeatFares")
        private String seatFares;
        @Expose
        @SerializedName("RouteId")
        private Integer routeId;
        @Expose
        @SerializedName("CouponID")
        private Integer couponID;
        @Expose
        @SerializedName("CouponCode")
        private String couponCode;
        @Expose
        @SerializedName("RescheduleCharge")
        private Double rescheduleCharge;
        /**
         * OldPNRNO is an Integer while PNRNo below is a String, so code moving a value from one to
         * the other must convert it.
         */
        @Expose
        @SerializedName("OldPNRNO")
        private Integer oldPNRNO;
        @Expose
        @SerializedName("OldPNRAmount")
        private Double oldPNRAmount;
        @Expose
        @SerializedName("IsReschedule")
        private Integer isReschedule;
        @Expose
        @SerializedName("TicketStatus")
        private Integer ticketStatus;
        @Expose
        @SerializedName("TicketStatusDetails")
        private String ticketStatusDetails;
        @Expose
        @SerializedName("TxnStatus")
        private Integer txnStatus;
        @Expose
        @SerializedName("PNRNo")
        private String pNRNo;
        @Expose
        @SerializedName("PNRAmount")
        private Double pNRAmount;
        /**
         * ITSAPI_SeatString and ITS_SeatString are separate keys; the Java names drop the
         * underscores, but binding uses only the annotation.
         */
        @Expose
        @SerializedName("ITSAPI_SeatString")
        private String iTSAPISeatString;
        @Expose
        @SerializedName("ITS_SeatString")
        private String iTSSeatString;
        /**
         * PaxDetails is one string that getPaxDetails returns as is; any structure for each
         * passenger inside it is not parsed here.
         */
        @Expose
        @SerializedName("PaxDetails")
        private String paxDetails;
        @Expose
        @SerializedName("IsCardBooking")
        private Integer isCardBooking;
        @Expose
        @SerializedName("CustID")
        private Integer custID;
        @Expose
        @SerializedName("M_OrderID")
        private String mOrderID;
        @Expose
        @SerializedName("EPGTxnID")
        private String ePGTxnID;
        @Expose
        @SerializedName("PGTxnID")
        private String pGTxnID;
        @Expose
        @SerializedName("RRNNO")
        private String rRNNO;
        @Expose
        @SerializedName("ReferenceNumber")
        private String referenceNumber;
        @Expose
        @SerializedName("PaymentMode")
        private String paymentMode;
        @Expose
        @SerializedName("IsMobileSite")
        private Integer isMobileSite;
        @Expose
        @SerializedName("Category")
        private String category;
        @Expose
        @SerializedName("SeatList")
        private String seatList;
        @Expose
        @SerializedName("SeatNames")
        private String seatNames;
        @Expose
        @SerializedName("SeatGenders")
        private String seatGenders;
        @Expose
        @SerializedName("OrderStatus")
        private Integer orderStatus;
        /**
         * ResDateTime and ReqDateTime are Object, not String like the other timestamps, so a
         * caller gets whatever generic value Gson produced.
         */
        @Expose
        @SerializedName("ResDateTime")
        private Object resDateTime;
        @Expose
        @SerializedName("TxnAmount")
        private Double txnAmount;
        @Expose
        @SerializedName("ReqDateTime")
        private Object reqDateTime;
        @Expose
        @SerializedName("TotalPax")
        private Integer totalPax;
        @Expose
        @SerializedName("BaseFareList")
        private String baseFareList;
        @Expose
        @SerializedName("ServiceTaxList")
        private String serviceTaxList;
        @Expose
        @SerializedName("DropName")
        private String dropName;
        @Expose
        @SerializedName("DropTime")
        private String dropTime;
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
        @SerializedName("TotalSeaterAmt")
        private Double totalSeaterAmt;
        @Expose
        @SerializedName("TotalSleeperAmt")
        private Double totalSleeperAmt;
        @Expose
        @SerializedName("TotalSemiSleeperAmt")
        private Double totalSemiSleeperAmt;
        @Expose
        @SerializedName("IsPhoneConfirm")
        private Integer isPhoneConfirm;
        @Expose
        @SerializedName("BookingSMSSent")
        private Object bookingSMSSent;
        @Expose
        @SerializedName("OrderIsB2CPhone")
        private Integer orderIsB2CPhone;
        @Expose
        @SerializedName("CustName")
        private String custName;
        @Expose
        @SerializedName("CustMobile")
        private String custMobile;
        @Expose
        @SerializedName("CustPassword")
        private String custPassword;
        @Expose
        @SerializedName("CustEmail")
        private String custEmail;
        @Expose
        @SerializedName("Jdate")
        private String jdate;
        @Expose
        @SerializedName("DeviceID")
        private String deviceID;
        @Expose
        @SerializedName("AppVerCode")
        private Integer appVerCode;
        @Expose
        @SerializedName("AppVerName")
        private String appVerName;
        @Expose
        @SerializedName("Remarks")
        private Object remarks;
        /**
         * The audit columns use lowercase snake_case keys; modify_by and modify_by1 are Object,
         * while create_by and create_by1 are Integer.
         */
        @Expose
        @SerializedName("create_dnt")
        private String createDnt;
        @Expose
        @SerializedName("create_by")
        private Integer createBy;
        @Expose
        @SerializedName("create_ip")
        private String createIp;
        @Expose
        @SerializedName("modify_dnt")
        private String modifyDnt;
        @Expose
        @SerializedName("modify_by")
        private Object modifyBy;
        @Expose
        @SerializedName("modify_ip")
        private String modifyIp;
        @Expose
        @SerializedName("SiteID")
        private Integer siteID;
        @Expose
        @SerializedName("CompanyID")
        private Integer companyID;
        @Expose
        @SerializedName("API_CompanyID")
        private Integer aPICompanyID;
        @Expose
        @SerializedName("IsMainCompany")
        private Integer isMainCompany;
        @Expose
        @SerializedName("Remarks1")
        private String remarks1;
        /**
         * OrderID1 and the following keys ending in 1 are separate JSON keys from the ones without
         * the suffix, and each is bound on its own.
         */
        @Expose
        @SerializedName("OrderID1")
        private Integer orderID1;
        @Expose
        @SerializedName("create_by1")
        private Integer createBy1;
        @Expose
        @SerializedName("create_ip1")
        private String createIp1;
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
        @SerializedName("RouteCompanyID")
        private Integer routeCompanyID;
        @Expose
        @SerializedName("CityTime")
        private String cityTime;

        /**
         * Getters return the raw boxed or string values with no defaults, so each may be null when
         * its key was missing from the reply.
         */
        public String getCustEmail() {
            return custEmail;
        }

        public String getCustMobile() {
            return custMobile;
        }

        public String getCustName() {
            return custName;
        }

        /**
         * Boxed Integer: unboxing a null TotalPax into an int throws a NullPointerException.
         */
        public Integer getTotalPax() {
            return totalPax;
        }

        public String getArrangementName() {
            return arrangementName;
        }

        public String getBusTypeName() {
            return busTypeName;
        }

        public String getFromCityName() {
            return fromCityName;
        }

        public String getToCityName() {
            return toCityName;
        }

        public String getDropTime() {
            return dropTime;
        }

        public String getMainRouteName() {
            return mainRouteName;
        }

        public String getSubRoute() {
            return subRoute;
        }

        public String getRouteScheduleCode() {
            return routeScheduleCode;
        }

        public String getJourneyDate() {
            return journeyDate;
        }

        public String getJdate() {
            return jdate;
        }

        public String getDropName() {
            return dropName;
        }

        public String getPickupName() {
            return pickupName;
        }

        /**
         * The PNR amount as sent, possibly null; it is not derived from the fare fields above.
         */
        public Double getPNRAmount() {
            return pNRAmount;
        }

        public String getPNRNo() {
            return pNRNo;
        }

        public String getPaxDetails() {
            return paxDetails;
        }

        public String getPickupTime() {
            return pickupTime;
        }

        public String getTicketStatusDetails() {
            return ticketStatusDetails;
        }
    }

    /**
     * Both fields are strings, so a numeric Status such as 1 arrives as the text "1" and must be
     * compared as text.
     */
    public class TicketStatusEntry {

        @Expose
        @SerializedName("StatusMessage")
        private String statusMessage;
        @Expose
        @SerializedName("Status")
        private String status;

        public String getStatusMessage() {
            return statusMessage;
        }

        public String getStatus() {
            return status;
        }

    }
}
