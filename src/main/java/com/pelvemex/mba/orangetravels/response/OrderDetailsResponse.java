/*
 * Maps an order-details JSON reply in which "data" is a single object rather than an array. That
 * object holds three arrays: order rows with reschedule settings and charges, status entries, and
 * reschedule records carrying customer, route, PNR and passenger fields. Gson fills every level
 * from the @SerializedName keys and builds the nested objects as it descends, so a caller goes
 * through getData() and then one of the three list getters. Any key missing from the reply leaves
 * its field null.
 */
package com.pelvemex.mba.orangetravels.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class OrderDetailsResponse {

    /**
     * This is an object, unlike the arrays under "data" in the sibling responses; if the reply
     * sent an array under this key, Gson would fail to parse it into this type.
     */
    @Expose
    @SerializedName("data")
    private OrderDetailsData data;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("status")
    private Integer status;

    public OrderDetailsData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    public class OrderDetailsData {

        /**
         * The field is named getOrderDetails after its key, which is why its accessor reads
         * getGetOrderDetails. Unlike its two siblings it has no explicit null initializer, but it
         * starts as null either way.
         */
        @Expose
        @SerializedName("GetOrderDetails")
        private List<OrderDetail> getOrderDetails;
        @Expose
        @SerializedName("StatusMessage")
        private List<StatusInfo> statusMessage = null;
        @Expose
        @SerializedName("GetReschedule")
        private List<RescheduleInfo> getReschedule = null;

        public List<OrderDetail> getGetOrderDetails() {
            return getOrderDetails;
        }

        public List<RescheduleInfo> getGetReschedule() {
            return getReschedule;
        }

        public List<StatusInfo> getStatusMessage() {
            return statusMessage;
        }
    }

    public class OrderDetail {

        /**
         * Boxed Double and Integer fields stay null when their key is absent, so unboxing one into
         * a double or int throws NullPointerException.
         */
        @Expose
        @SerializedName("RescheduleCharge")
        private Double rescheduleCharge;
        @Expose
        @SerializedName("StopRescheduleMinutes")
        private Integer stopRescheduleMinutes;
        /**
         * Held as an Integer rather than a boolean, so callers compare it against the number the
         * server sends and check it for null first.
         */
        @Expose
        @SerializedName("AllowReschedule")
        private Integer allowReschedule;
        @Expose
        @SerializedName("StatusMsg")
        private String statusMsg;
        @Expose
        @SerializedName("API_Sharing")
        private Double aPISharing;

        public Double getRescheduleCharge() {
            return rescheduleCharge;
        }

        public Integer getAllowReschedule() {
            return allowReschedule;
        }
    }

    /**
     * Has the same keys as the StatusInfo in TermsResponse but is a distinct class, so an instance
     * of one cannot be passed where the other is expected.
     */
    public class StatusInfo {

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
     * Most ids here, including FromCityId, ToCityId, PickUpID and DropID, arrive as Strings, while
     * OrderDetailID and OrderID are Integers; callers that need numbers must parse the String
     * ones.
     */
    public class RescheduleInfo {

        @Expose
        @SerializedName("OrderDetailID")
        private Integer orderDetailID;
        @Expose
        @SerializedName("PickUpID")
        private String pickUpID;
        @Expose
        @SerializedName("Status")
        private String status;
        @Expose
        @SerializedName("FromCityId")
        private String fromCityId;
        @Expose
        @SerializedName("CustEmail")
        private String custEmail;
        @Expose
        @SerializedName("ToCityId")
        private String toCityId;
        @Expose
        @SerializedName("CustMobile")
        private String custMobile;
        @Expose
        @SerializedName("FromCityName")
        private String fromCityName;
        @Expose
        @SerializedName("ToCityName")
        private String toCityName;
        @Expose
        @SerializedName("DropID")
        private String dropID;
        @Expose
        @SerializedName("CustName")
        private String custName;
        @Expose
        @SerializedName("JourneyDate")
        private String journeyDate;
        @Expose
        @SerializedName("PNRNo")
        private String pNRNo;
        @Expose
        @SerializedName("StatusMessage")
        private String statusMessage;
        @Expose
        @SerializedName("OrderID")
        private Integer orderID;
        /**
         * PNRAmount is a Double, while CheckAmount and TotalPax are kept as Strings exactly as
         * sent.
         */
        @Expose
        @SerializedName("PNRAmount")
        private Double pNRAmount;
        @Expose
        @SerializedName("TotalPax")
        private String totalPax;
        /**
         * Kept as one String; any per-passenger structure inside it is left to the caller to
         * split.
         */
        @Expose
        @SerializedName("PaxDetails")
        private String paxDetails;
        @Expose
        @SerializedName("CheckAmount")
        private String checkAmount;

        public String getCustEmail() {
            return custEmail;
        }

        public String getCustMobile() {
            return custMobile;
        }

        public String getCustName() {
            return custName;
        }

        public Double getPNRAmount() {
            return pNRAmount;
        }

        public String getToCityId() {
            return toCityId;
        }

        public String getFromCityName() {
            return fromCityName;
        }

        public String getToCityName() {
            return toCityName;
        }

        public String getPNRNo() {
            return pNRNo;
        }

        public String getFromCityId() {
            return fromCityId;
        }

        public String getTotalPax() {
            return totalPax;
        }

        public String getPaxDetails() {
            return paxDetails;
        }
    }
}
