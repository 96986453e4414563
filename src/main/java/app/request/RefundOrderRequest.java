/*
 * Builds a JSON object holding a ParaOrderDetails array of refund entries plus the common device,
 * user and application fields. Entries are RefundOrderDetail objects made with the implicit
 * no-argument constructor and filled by setters. Callers populate them, collect them in a list and
 * pass it to this constructor, after which Gson serialises the outer object and every entry.
 */
package app.request;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RefundOrderRequest {
    /**
     * Written as a JSON array. An empty list gives [], and a null list is omitted by default. The
     * caller's list reference is kept as is.
     */
    @Expose
    @SerializedName("ParaOrderDetails")
    private List<RefundOrderDetail> paraOrderDetails;


    @Expose
    @SerializedName("DeviceID")
    private String deviceID;

    @Expose
    @SerializedName("DeviceOsVersion")
    private String deviceOsVersion;

    @Expose
    @SerializedName("UserId")
    private String userId;

    @Expose
    @SerializedName("ApplicationName")
    private String applicationName;

    @Expose
    @SerializedName("ApplicationVersion")
    private String applicationVersion;

    @Expose
    @SerializedName("ApplicationVersionCode")
    private Integer applicationVersionCode;

    @Expose
    @SerializedName("RequestType")
    private Integer requestType;


    @Expose
    @SerializedName("VerifyCall")
    private String verifyCall;



    /**
     * The list is stored directly, so changes the caller makes to it before serialisation show up
     * in the output.
     */
    public RefundOrderRequest(List<RefundOrderDetail> paraOrderDetails, String deviceID, String deviceOsVersion, String userId, String applicationName, String applicationVersion, Integer applicationVersionCode, Integer requestType, String verifyCall) {
        this.paraOrderDetails = paraOrderDetails;
        this.deviceID = deviceID;
        this.deviceOsVersion = deviceOsVersion;
        this.userId = userId;
        this.applicationName = applicationName;
        this.applicationVersion = applicationVersion;
        this.applicationVersionCode = applicationVersionCode;
        this.requestType = requestType;
        this.verifyCall = verifyCall;
    }


    /**
     * Static nested entry with no explicit constructor. Fields never set through their setters
     * stay null and are dropped from the JSON under Gson's default handling.
     */
    public static class RefundOrderDetail {
        /**
         * All identifiers are Strings, so they serialise as quoted values even when they hold
         * digits.
         */
        @Expose
        @SerializedName("OrderDetailsID")
        private String orderDetailsID;

        @Expose
        @SerializedName("OrderID")
        private String orderID;

        @Expose
        @SerializedName("OrderNo")
        private String orderNo;


        @Expose
        @SerializedName("PNRNo")
        private String pNRNo;

        /**
         * String rather than a numeric type, so the amount's formatting, such as decimal places,
         * is taken exactly as supplied; no arithmetic or rounding happens here.
         */
        @Expose
        @SerializedName("RefundAmount")
        private String refundAmount;

        @Expose
        @SerializedName("SeatNo")
        private String seatNo;

        public void setOrderDetailsID(String orderDetailsID) {
            this.orderDetailsID = orderDetailsID;
        }

        public void setOrderID(String orderID) {
            this.orderID = orderID;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        /**
         * Sets pNRNo, which the annotation still maps to the PNRNo key.
         */
        public void setPNRNo(String pNRNo) {
            this.pNRNo = pNRNo;
        }

        public void setRefundAmount(String refundAmount) {
            this.refundAmount = refundAmount;
        }

        public void setSeatNo(String seatNo) {
            this.seatNo = seatNo;
        }
    }
}
