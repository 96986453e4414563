/*
 * Maps the reply listing payment gateways into a list of PaymentGateway objects. Fields carry
 * @SerializedName but no @Expose, so a Gson built with excludeFieldsWithoutExposeAnnotation()
 * would skip all of them. The int fields default to 0.
 */
package com.pelvemex.mba.orangetravels.response;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class PaymentGatewayResponse {

    @SerializedName("status")
    private int status;

    @SerializedName("data")
    private List<PaymentGateway> data;

    @SerializedName("message")
    private String message;

    public List<PaymentGateway> getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    /**
     * A static nested class, so Gson can build it without an enclosing PaymentGatewayResponse
     * instance.
     */
    public static class PaymentGateway {
        @SerializedName("GateWayType")
        private String gateWayType;

        @SerializedName("DisplayOrder")
        private int displayOrder;

        @SerializedName("KitVersion")
        private String kitVersion;

        @SerializedName("KitVersionName")
        private String kitVersionName;

        @SerializedName("PaymentGatewayName")
        private String paymentGatewayName;

        /**
         * A primitive int: a missing or null IS_QR leaves it at 0, so 0 can't be told apart from
         * an absent key.
         */
        @SerializedName("IS_QR")
        private int iSQR;

        @SerializedName("status")
        private int status;

        public String getGateWayType() {
            return gateWayType;
        }

        public int getISQR() {
            return iSQR;
        }


        public String getPaymentGatewayName() {
            return paymentGatewayName;
        }

    }
}
