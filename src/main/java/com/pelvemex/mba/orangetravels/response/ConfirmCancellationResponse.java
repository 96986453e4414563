/*
 * Maps the reply to a cancellation confirmation. Gson fills the outer status, message and data.
 * data holds four arrays: ConfirmCancellation results, ConfirmStatus entries, PNRNODetails and
 * TicketPrintItem entries. Any of these lists is null when its key is absent. Fields match their
 * @SerializedName keys exactly.
 */
package com.pelvemex.mba.orangetravels.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class ConfirmCancellationResponse {

    @Expose
    @SerializedName("status")
    private Integer status;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("data")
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

        @Expose
        @SerializedName("ConfirmCancellation")
        private List<ConfirmCancellationResponse.ConfirmCancellation> confirmCancellation;
        @Expose
        @SerializedName("StatusMessage")
        private List<ConfirmCancellationResponse.ConfirmStatus> statusMessage;
        /**
         * Elements are untyped, so each comes back as a Map, List, String, Double, Boolean or null
         * depending on the JSON; no getter exposes this list.
         */
        @Expose
        @SerializedName("PNRNODetails")
        private List<Object> pNRNODetails;
        @Expose
        @SerializedName("TicketPrint")
        private List<ConfirmCancellationResponse.TicketPrintItem> ticketPrint;

        public List<ConfirmCancellationResponse.ConfirmStatus> getStatusMessage() {
            return statusMessage;
        }

        public List<ConfirmCancellationResponse.TicketPrintItem> getTicketPrint() {
            return ticketPrint;
        }
    }


    /**
     * OrderID and NewOrderID are Integers while the PNR numbers and RefundAmount are Strings and
     * Paid is a Double. A quoted whole number still fits an Integer field, but text in one fails
     * the parse.
     */
    public class ConfirmCancellation {
        public String getMessage() {
            return message;
        }

        public String getNewPNRNO() {
            return newPNRNO;
        }

        public String getRefundAmount() {
            return refundAmount;
        }

        @Expose
        @SerializedName("M_OrderID")
        private String mOrderID;
        @Expose
        @SerializedName("Paid")
        private Double paid;
        @Expose
        @SerializedName("RefundStatus")
        private Integer refundStatus;
        @Expose
        @SerializedName("CancelStatus")
        private Integer cancelStatus;
        /**
         * The capitalised key "Message" is distinct from the outer lowercase "message"; getMessage
         * on this class returns only the per-result text.
         */
        @Expose
        @SerializedName("Message")
        private String message;
        @Expose
        @SerializedName("OrderID")
        private Integer orderID;
        @Expose
        @SerializedName("SeatNo")
        private String seatNo;
        @Expose
        @SerializedName("PNRNo")
        private String pNRNo;
        @Expose
        @SerializedName("NewOrderID")
        private Integer newOrderID;
        @Expose
        @SerializedName("RefundAmount")
        private String refundAmount;
        @Expose
        @SerializedName("NewPNRNO")
        private String newPNRNO;

    }


    /**
     * Each entry wraps one String under the key "TicketPrint", the same name as the array key in
     * the data object but read at the element level.
     */
    public class TicketPrintItem {
        @Expose
        @SerializedName("TicketPrint")
        private String ticketPrint;

        public String getTicketPrint() {
            return ticketPrint;
        }
    }

    public class ConfirmStatus {
        public String getStatus() {
            return status;
        }

        public String getStatusMessage() {
            return statusMessage;
        }

        @Expose
        @SerializedName("Status")
        private String status;
        @Expose
        @SerializedName("StatusMessage")
        private String statusMessage;
    }
}
