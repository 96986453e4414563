/*
 * Deserializes an order status reply through Gson. It holds status, message and a "data" array
 * whose elements become OrderStatusItem objects carrying order number, gateway URL, password and
 * status text. Callers check the outer status, then read the first item's getters.
 */
package com.pelvemex.mba.orangetravels.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class OrderStatusResponse {

    @SerializedName("data")
    @Expose
    private List<OrderStatusItem> data = null;


    public List<OrderStatusItem> getData() {
        return data;
    }

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("status")
    @Expose
    private Integer status;

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Getters exist only for OrderNo, PGURL, Password and StatusMessage. Status, StatusCode and
     * UniqueCode are parsed but have no accessor.
     */
    public class OrderStatusItem {

        @SerializedName("OrderNo")
        @Expose
        private String orderNo;

        @SerializedName("Password")
        @Expose
        private String password;

        @SerializedName("PGURL")
        @Expose
        private String pGURL;

        @SerializedName("Status")
        @Expose
        private String status;

        @SerializedName("StatusCode")
        @Expose
        private String statusCode;

        @SerializedName("StatusMessage")
        @Expose
        private String statusMessage;

        @SerializedName("UniqueCode")
        @Expose
        private String uniqueCode;

        public String getOrderNo() {
            return orderNo;
        }

        public String getPGURL() {
            return pGURL;
        }

        public String getPassword() {
            return password;
        }

        public String getStatusMessage() {
            return statusMessage;
        }
    }
}
