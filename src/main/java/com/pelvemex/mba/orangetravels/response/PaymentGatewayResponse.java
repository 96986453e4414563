package com.pelvemex.mba.orangetravels.response;

import java.util.List;

/**
 * Unlike the other responses, status is a primitive int. An absent value reads as 0, so a missing
 * status cannot be told apart from 0.
 */
public class PaymentGatewayResponse {

    @h7.c_2("status")
    private int status;

    @h7.c_2("data")
    private List<PaymentGateway> data;

    @h7.c_2("message")
    private String message;

    public List<PaymentGateway> getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Static nested class, so it can be created without an enclosing PaymentGatewayResponse,
     * unlike the inner classes elsewhere.
     */
    public static class PaymentGateway {
        @h7.c_2("GateWayType")
        private String gateWayType;

        @h7.c_2("DisplayOrder")
        private int displayOrder;

        @h7.c_2("KitVersion")
        private String kitVersion;

        @h7.c_2("KitVersionName")
        private String kitVersionName;

        @h7.c_2("PaymentGatewayName")
        private String paymentGatewayName;

        @h7.c_2("IS_QR")
        private int iSQR;

        @h7.c_2("status")
        private int status;

        public String getGateWayType() {
            return gateWayType;
        }

        /**
         * A primitive int: 0 both when absent and when sent as 0.
         */
        public int getISQR() {
            return iSQR;
        }


        public String getPaymentGatewayName() {
            return paymentGatewayName;
        }

    }
}
