package com.pelvemex.mba.orangetravels.response;

import java.util.List;

/**
 * Wrapper for the result of confirming a cancellation: per-seat results, status entries, ticket
 * print text and PNR details.
 */
public class ConfirmCancellationResponse {

    @h7.a_2
    @h7.c_2("status")
    private Integer status;
    @h7.a_2
    @h7.c_2("message")
    private String message;
    @h7.a_2
    @h7.c_2("data")
    private ConfirmCancellationResponse.ConfirmCancellationData data;

    public ConfirmCancellationResponse.ConfirmCancellationData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }


    public class ConfirmCancellationData {
        public List<ConfirmCancellationResponse.ConfirmCancellation> getConfirmCancellation() {
            return confirmCancellation;
        }

        @h7.a_2
        @h7.c_2("ConfirmCancellation")
        private List<ConfirmCancellationResponse.ConfirmCancellation> confirmCancellation;
        @h7.a_2
        @h7.c_2("StatusMessage")
        private List<ConfirmCancellationResponse.ConfirmStatus> statusMessage;
        /**
         * A list of Object with no getter.
         */
        @h7.a_2
        @h7.c_2("PNRNODetails")
        private List<Object> pNRNODetails;
        @h7.a_2
        @h7.c_2("TicketPrint")
        private List<ConfirmCancellationResponse.TicketPrintItem> ticketPrint;

        public List<ConfirmCancellationResponse.ConfirmStatus> getStatusMessage() {
            return statusMessage;
        }

        public List<ConfirmCancellationResponse.TicketPrintItem> getTicketPrint() {
            return ticketPrint;
        }
    }


    /**
     * One cancellation result. Only Message, NewPNRNO and RefundAmount have getters. OrderID here
     * is an Integer, while CancellationDetail's OrderID is a String.
     */
    public class ConfirmCancellation {
        public String getMessage() {
            return message;
        }

        /**
         * NewPNRNO is a String here but an Object in CancellationDetail. Values from the two types
         * may not compare with equals.
         */
        public String getNewPNRNO() {
            return newPNRNO;
        }

        /**
         * Text, not a number. Parse it before using it in arithmetic.
         */
        public String getRefundAmount() {
            return refundAmount;
        }

        @h7.a_2
        @h7.c_2("M_OrderID")
        private String mOrderID;
        @h7.a_2
        @h7.c_2("Paid")
        private Double paid;
        @h7.a_2
        @h7.c_2("RefundStatus")
        private Integer refundStatus;
        @h7.a_2
        @h7.c_2("CancelStatus")
        private Integer cancelStatus;
        @h7.a_2
        @h7.c_2("Message")
        private String message;
        @h7.a_2
        @h7.c_2("OrderID")
        private Integer orderID;
        @h7.a_2
        @h7.c_2("SeatNo")
        private String seatNo;
        @h7.a_2
        @h7.c_2("PNRNo")
        private String pNRNo;
        @h7.a_2
        @h7.c_2("NewOrderID")
        private Integer newOrderID;
        @h7.a_2
        @h7.c_2("RefundAmount")
        private String refundAmount;
        @h7.a_2
        @h7.c_2("NewPNRNO")
        private String newPNRNO;

    }


    /**
     * Wraps one ticket print string. The list keeps the order in which items were received.
     */
    public class TicketPrintItem {
        @h7.a_2
        @h7.c_2("TicketPrint")
        private String ticketPrint;

        public String getTicketPrint() {
            return ticketPrint;
        }
    }

    /**
     * Status is a String here. Compare with string equality.
     */
    public class ConfirmStatus {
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
