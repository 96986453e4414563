package com.pelvemex.mba.orangetravels.response;

import h7.a_2;
import h7.c_2;
import java.util.List;

/**
 * data may be null when absent. Check it before calling getGetPNRHistory or getStatusMessage on
 * it.
 */
public class PnrHistoryResponse {

    @a_2
    @c_2("data")
    private com.pelvemex.mba.orangetravels.response.PnrHistoryResponse.PnrHistoryData data;
    @a_2
    @c_2("status")
    private Integer status;
    @a_2
    @c_2("message")
    private String message;

    public com.pelvemex.mba.orangetravels.response.PnrHistoryResponse.PnrHistoryData getData() {
        return data;
    }

    public Integer getStatus() {
        return status;
    }

    public class PnrHistoryData {

        @a_2
        @c_2("StatusMessage")
        private List<PnrStatusMessage> statusMessage;
        @a_2
        @c_2("GetPNRHistory")
        private List<com.pelvemex.mba.orangetravels.response.PnrHistoryResponse.PnrHistoryItem> getPNRHistory;

        /**
         * The odd double "Get" comes from the field getPNRHistory. Returns that list itself, not a
         * copy, and null when never filled.
         */
        public List<com.pelvemex.mba.orangetravels.response.PnrHistoryResponse.PnrHistoryItem> getGetPNRHistory() {
            return getPNRHistory;
        }

        public List<PnrStatusMessage> getStatusMessage() {
            return statusMessage;
        }
    }

    /**
     * Only PNRAmount, RescheduleCharge and DiscPerAmount are Double, and each may be null. Dates
     * such as JourneyDate, BookingDate and ModifyDate are Strings. Comparing them as text orders
     * them correctly only when the format is fixed-width and starts with the year.
     */
    public class PnrHistoryItem {

        @a_2
        @c_2("CustName")
        private String custName;
        @a_2
        @c_2("PNRAmount")
        private Double pNRAmount;
        @a_2
        @c_2("PNRNo")
        private String pNRNo;
        @a_2
        @c_2("JourneyDate")
        private String journeyDate;
        @a_2
        @c_2("RescheduleCharge")
        private Double rescheduleCharge;
        @a_2
        @c_2("NewPNR")
        private String newPNR;
        @a_2
        @c_2("Details")
        private String Details;
        @a_2
        @c_2("BookingDate")
        private String bookingDate;
        @a_2
        @c_2("PickupDetails")
        private String pickupDetails;
        @a_2
        @c_2("CustMobile")
        private String custMobile;
        @a_2
        @c_2("Remarks")
        private String remarks;
        @a_2
        @c_2("TicketStatus")
        private String ticketStatus;
        @a_2
        @c_2("ModifyDate")
        private String modifyDate;
        @a_2
        @c_2("CustEmail")
        private String custEmail;
        @a_2
        @c_2("IsSMS")
        private String IsSMS;
        @a_2
        @c_2("SeatList")
        private String seatList;
        @a_2
        @c_2("RouteScheduleCode")
        private String routeScheduleCode;
        @a_2
        @c_2("ModifyLog")
        private String modifyLog;
        @a_2
        @c_2("DropDetails")
        private String dropDetails;
        @a_2
        @c_2("DiscPerAmount")
        private Double discPerAmount;
        @a_2
        @c_2("OrderBy")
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
     * Same two fields as MyBookingResponse.BookingStatusMessage, but a different type. A value
     * cannot be passed from one to the other without copying.
     */
    public class PnrStatusMessage {

        @a_2
        @c_2("StatusMessage")
        private String statusMessage;
        @a_2
        @c_2("Status")
        private String status;

        public String getStatus() {
            return status;
        }

        public String getStatusMessage() {
            return statusMessage;
        }
    }
}
