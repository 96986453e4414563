package app.request;

import java.util.List;

import h7.a_2;
import h7.c_2;

/**
 * Refund request carrying a list of order detail rows. Unlike OrderDetailsListRequest, the rows
 * hold no device fields, and userId is a String.
 */
public class RefundOrderRequest {
    @a_2
    @c_2("ParaOrderDetails")
    private List<RefundOrderDetail> paraOrderDetails;


    @a_2
    @c_2("DeviceID")
    private String deviceID;

    @a_2
    @c_2("DeviceOsVersion")
    private String deviceOsVersion;

    @a_2
    @c_2("UserId")
    private String userId;

    @a_2
    @c_2("ApplicationName")
    private String applicationName;

    @a_2
    @c_2("ApplicationVersion")
    private String applicationVersion;

    @a_2
    @c_2("ApplicationVersionCode")
    private Integer applicationVersionCode;

    @a_2
    @c_2("RequestType")
    private Integer requestType;


    @a_2
    @c_2("VerifyCall")
    private String verifyCall;



    /**
     * The list is stored by reference, so caller changes stay visible. A null or empty list is
     * kept as is.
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
     * Filled with setters after the default constructor, and unset fields stay null. Every field
     * is a String, the refund amount included, so its number format is whatever the caller passes.
     */
    public static class RefundOrderDetail {
        @a_2
        @c_2("OrderDetailsID")
        private String orderDetailsID;

        @a_2
        @c_2("OrderID")
        private String orderID;

        @a_2
        @c_2("OrderNo")
        private String orderNo;


        @a_2
        @c_2("PNRNo")
        private String pNRNo;

        @a_2
        @c_2("RefundAmount")
        private String refundAmount;

        @a_2
        @c_2("SeatNo")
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
