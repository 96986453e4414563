/*
 * Deserializes a payment URL reply through Gson. It holds status, message and a "data" array of
 * PaymentUrlItem entries. Callers typically take the gateway URL and status text from the first
 * item.
 */
package com.pelvemex.mba.orangetravels.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class PaymentUrlResponse {

    @SerializedName("data")
    @Expose
    private List<PaymentUrlItem> data = null;


    public List<PaymentUrlItem> getData() {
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
     * Takes the same keys as OrderStatusItem, but only PGURL, Status and StatusMessage have
     * getters. OrderNo, Password, StatusCode and UniqueCode are parsed without accessors.
     */
    public class PaymentUrlItem {

        @SerializedName("OrderNo")
        @Expose
        private String orderNo;

        @SerializedName("Password")
        @Expose
        private String password;

        @SerializedName("PGURL")
        @Expose
        private String pGURL;

        /**
         * A String, separate from the Integer status of the enclosing response.
         */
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

        public String getPGURL() {
            return pGURL;
        }

        public String getStatus() {
            return status;
        }

        public String getStatusMessage() {
            return statusMessage;
        }
    }
}
