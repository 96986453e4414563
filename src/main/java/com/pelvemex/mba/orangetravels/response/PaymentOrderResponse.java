/*
 * Deserializes a payment order reply through Gson. It holds status, message and a "data" array
 * whose elements become PaymentOrderItem objects with order number, gateway URL, status and status
 * message. Callers read the outer status, then the items.
 */
package com.pelvemex.mba.orangetravels.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class PaymentOrderResponse {

    @SerializedName("data")
    @Expose
    private List<PaymentOrderItem> data = null;


    public List<PaymentOrderItem> getData() {
        return data;
    }

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Integer so a missing key stays null rather than 0.
     */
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
     * Field names here match the JSON keys exactly, and each of the four fields has its getter
     * declared right below it.
     */
    public class PaymentOrderItem {

        @SerializedName("OrderNo")
        @Expose
        private String OrderNo;


        public String getOrderNo() {
            return OrderNo;
        }

        @SerializedName("PGURL")
        @Expose
        private String PGURL;

        public String getPGURL() {
            return PGURL;
        }

        @SerializedName("Status")
        @Expose
        private String Status;

        public String getStatus() {
            return Status;
        }

        @SerializedName("StatusMessage")
        @Expose
        private String StatusMessage;

        public String getStatusMessage() {
            return StatusMessage;
        }

    }
}
