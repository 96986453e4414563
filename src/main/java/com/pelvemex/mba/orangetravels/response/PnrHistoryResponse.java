/*
 * Maps the JSON reply that carries a "GetPNRHistory" list, with Gson filling private fields from
 * the key in each @SerializedName. The outer object has "data", "status" and "message" keys.
 * PnrHistoryData splits "StatusMessage" into PnrStatusMessage entries and "GetPNRHistory" into
 * PnrHistoryItem records. Money values such as PNRAmount, RescheduleCharge and DiscPerAmount are
 * Double, while dates, seats, details and flags stay String. Getters return exactly what Gson
 * stored, with null for any absent key.
 */
package com.pelvemex.mba.orangetravels.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class PnrHistoryResponse {

    @Expose
    @SerializedName("data")
    private com.pelvemex.mba.orangetravels.response.PnrHistoryResponse.PnrHistoryData data;
    /**
     * Integer, so it is null when the reply has no "status" key; check before unboxing.
     */
    @Expose
    @SerializedName("status")
    private Integer status;
    @Expose
    @SerializedName("message")
    private String message;

    public com.pelvemex.mba.orangetravels.response.PnrHistoryResponse.PnrHistoryData getData() {
        return data;
    }

    public Integer getStatus() {
        return status;
    }

    public class PnrHistoryData {

        @Expose
        @SerializedName("StatusMessage")
        private List<PnrStatusMessage> statusMessage;
        /**
         * The field happens to be named getPNRHistory, which is why its getter is
         * getGetPNRHistory. Gson maps it by the annotation, not by the field name.
         */
        @Expose
        @SerializedName("GetPNRHistory")
        private List<com.pelvemex.mba.orangetravels.response.PnrHistoryResponse.PnrHistoryItem> getPNRHistory;

        public List<com.pelvemex.mba.orangetravels.response.PnrHistoryResponse.PnrHistoryItem> getGetPNRHistory() {
            return getPNRHistory;
        }

        public List<PnrStatusMessage> getStatusMessage() {
            return statusMessage;
        }
    }

    /**
     * Holds one history record. Dates such as JourneyDate, BookingDate and ModifyDate are kept as
     * raw Strings and are not parsed here, so any date arithmetic needs the caller to parse them
     * in the server's format.
     */
    public class PnrHistoryItem {

        @Expose
        @SerializedName("CustName")
        private String custName;
        /**
         * Here "PNRAmount" is a Double, while MyBookingItem reads the same key as a String.
         * Changing the type in one class does not affect the other, and a JSON string that is not
         * a number here makes Gson fail the parse.
         */
        @Expose
        @SerializedName("PNRAmount")
        private Double pNRAmount;
        @Expose
        @SerializedName("PNRNo")
        private String pNRNo;
        @Expose
        @SerializedName("JourneyDate")
        private String journeyDate;
        @Expose
        @SerializedName("RescheduleCharge")
        private Double rescheduleCharge;
        @Expose
        @SerializedName("NewPNR")
        private String newPNR;
        /**
         * The capitalised field name has no effect on mapping; getDetails() returns whatever text
         * the "Details" key held, or null.
         */
        @Expose
        @SerializedName("Details")
        private String Details;
        @Expose
        @SerializedName("BookingDate")
        private String bookingDate;
        @Expose
        @SerializedName("PickupDetails")
        private String pickupDetails;
        @Expose
        @SerializedName("CustMobile")
        private String custMobile;
        @Expose
        @SerializedName("Remarks")
        private String remarks;
        @Expose
        @SerializedName("TicketStatus")
        private String ticketStatus;
        @Expose
        @SerializedName("ModifyDate")
        private String modifyDate;
        @Expose
        @SerializedName("CustEmail")
        private String custEmail;
        @Expose
        @SerializedName("IsSMS")
        private String IsSMS;
        @Expose
        @SerializedName("SeatList")
        private String seatList;
        @Expose
        @SerializedName("RouteScheduleCode")
        private String routeScheduleCode;
        @Expose
        @SerializedName("ModifyLog")
        private String modifyLog;
        @Expose
        @SerializedName("DropDetails")
        private String dropDetails;
        @Expose
        @SerializedName("DiscPerAmount")
        private Double discPerAmount;
        @Expose
        @SerializedName("OrderBy")
        private String orderBy;

        public String getBookingDate() {
            return bookingDate;
        }

        public String getCustName() {
            return custName;
        }

        public String getDetails() {
            return Details;
        }

        public Double getDiscPerAmount() {
            return discPerAmount;
        }

        public String getDropDetails() {
            return dropDetails;
        }

        public String getIsSMS() {
            return IsSMS;
        }

        public String getJourneyDate() {
            return journeyDate;
        }

        public String getModifyDate() {
            return modifyDate;
        }

        public String getModifyLog() {
            return modifyLog;
        }

        public String getNewPNR() {
            return newPNR;
        }

        public Double getPNRAmount() {
            return pNRAmount;
        }

        public String getPNRNo() {
            return pNRNo;
        }

        public String getPickupDetails() {
            return pickupDetails;
        }

        public String getRemarks() {
            return remarks;
        }

        public Double getRescheduleCharge() {
            return rescheduleCharge;
        }

        public String getRouteScheduleCode() {
            return routeScheduleCode;
        }

        public String getSeatList() {
            return seatList;
        }

        public String getTicketStatus() {
            return ticketStatus;
        }
    }

    /**
     * Has the same two keys as BookingStatusMessage but is declared separately. The fields are
     * listed in the opposite order, which does not matter because Gson matches keys by name.
     */
    public class PnrStatusMessage {

        @Expose
        @SerializedName("StatusMessage")
        private String statusMessage;
        @Expose
        @SerializedName("Status")
        private String status;

        public String getStatus() {
            return status;
        }

        public String getStatusMessage() {
            return statusMessage;
        }
    }
}
