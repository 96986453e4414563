package com.pelvemex.mba.orangetravels.response;

import h7.a_2;
import h7.c_2;
import java.util.List;

public class MyBookingResponse {

    @a_2
    @c_2("message")
    private String message;
    @a_2
    @c_2("status")
    private Integer status;
    @a_2
    @c_2("data")
    private com.pelvemex.mba.orangetravels.response.MyBookingResponse.MyBookingData data;

    public com.pelvemex.mba.orangetravels.response.MyBookingResponse.MyBookingData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Holds two separate lists. Nothing in this class ties their sizes or order together, so do
     * not look one up by the other's index.
     */
    public class MyBookingData {

        @a_2
        @c_2("StatusMessage")
        private List<com.pelvemex.mba.orangetravels.response.MyBookingResponse.BookingStatusMessage> statusMessage;
        @a_2
        @c_2("MyBookingDetails")
        private List<com.pelvemex.mba.orangetravels.response.MyBookingResponse.MyBookingItem> myBookingDetails;

        /**
         * Returns the stored list, not a copy, so edits by the caller change this object. It may
         * be null.
         */
        public List<com.pelvemex.mba.orangetravels.response.MyBookingResponse.MyBookingItem> getMyBookingDetails() {
            return myBookingDetails;
        }

        public List<com.pelvemex.mba.orangetravels.response.MyBookingResponse.BookingStatusMessage> getStatusMessage() {
            return statusMessage;
        }
    }

    /**
     * Every field is a String, including amounts, IDs and counts such as PNRAmount, OrderAmount
     * and TotalPax. Numeric use needs parsing. Integer.parseInt and Double.parseDouble throw
     * NumberFormatException on empty or non-numeric text, and a null input also fails.
     */
    public class MyBookingItem {


        @a_2
        @c_2("OrderID")
        private String orderID;
        @a_2
        @c_2("MTicket")
        private String mTicket;
        @a_2
        @c_2("RouteTimeId")
        private String RouteTimeId;
        @a_2
        @c_2("PNRNo")
        private String pNRNo;
        @a_2
        @c_2("OrderNo")
        private String orderNo;
        /**
         * PNRAmount is a String here but a Double in PnrHistoryResponse.PnrHistoryItem. Moving a
         * value between the two needs an explicit conversion.
         */
        @a_2
        @c_2("PNRAmount")
        private String pNRAmount;
        @a_2
        @c_2("Phone")
        private String phone;
        @a_2
        @c_2("JourneyDate")
        private String journeyDate;
        @a_2
        @c_2("BookStatus")
        private String bookStatus;
        @a_2
        @c_2("JourneyStartTime")
        private String journeyStartTime;
        @a_2
        @c_2("OrderDetailID")
        private String orderDetailID;
        @a_2
        @c_2("ToCityId")
        private String toCityId;
        @a_2
        @c_2("ToCity")
        private String toCity;
        @a_2
        @c_2("OrderAmount")
        private String orderAmount;
        @a_2
        @c_2("PickupTime")
        private String pickupTime;
        @a_2
        @c_2("SubRoute")
        private String subRoute;
        @a_2
        @c_2("SeatList")
        private String seatList;
        @a_2
        @c_2("JourneyStatus")
        private String journeyStatus;
        @a_2
        @c_2("IsDisplayBoarding")
        private String isDisplayBoarding;
        @a_2
        @c_2("DisplayBoarding")
        private String displayBoarding;
        @a_2
        @c_2("IsOnGoing")
        private String isOnGoing;
        @a_2
        @c_2("IsDisplayRating")
        private String isDisplayRating;
        @a_2
        @c_2("JourneyStatusMsg")
        private String journeyStatusMsg;
        @a_2
        @c_2("RouteId")
        private String RouteId;
        @a_2
        @c_2("RouteScheduleCode")
        private String routeScheduleCode;
        @a_2
        @c_2("IsDisplayPanicbutton")
        private String isDisplayPanicbutton;
        @a_2
        @c_2("CustName")
        private String custName;
        @a_2
        @c_2("CustMobile")
        private String custMobile;
        @a_2
        @c_2("CustEmail")
        private String custEmail;
        @a_2
        @c_2("DropName")
        private String dropName;
        @a_2
        @c_2("PickupName")
        private String pickupName;
        @a_2
        @c_2("OrderDnT")
        private String orderDnT;
        @a_2
        @c_2("strOrderStatus")
        private String strOrderStatus;
        @a_2
        @c_2("OrderStatus")
        private String orderStatus;
        @a_2
        @c_2("EncKey")
        private String encKey;
        @a_2
        @c_2("CityTime")
        private String cityTime;
        @a_2
        @c_2("EmailID")
        private String emailID;
        @a_2
        @c_2("M_OrderID")
        private String mOrderID;
        @a_2
        @c_2("FromCity")
        private String fromCity;
        @a_2
        @c_2("BookingStatus")
        private String bookingStatus;
        @a_2
        @c_2("TotalPax")
        private String totalPax;
        @a_2
        @c_2("FromCityName")
        private String fromCityName;
        @a_2
        @c_2("ToCityName")
        private String toCityName;
        @a_2
        @c_2("FromCityId")
        private String fromCityId;

        public String getCustName() {
            return custName;
        }

        public String getDisplayBoarding() {
            return displayBoarding;
        }

        public String getFromCity() {
            return fromCity;
        }

        public String getFromCityName() {
            return fromCityName;
        }

        public String getIsDisplayBoarding() {
            return isDisplayBoarding;
        }

        public String getIsDisplayPanicbutton() {
            return isDisplayPanicbutton;
        }

        public String getIsDisplayRating() {
            return isDisplayRating;
        }

        public String getIsOnGoing() {
            return isOnGoing;
        }

        public String getJourneyDate() {
            return journeyDate;
        }

        public String getJourneyStatus() {
            return journeyStatus;
        }

        public String getJourneyStatusMsg() {
            return journeyStatusMsg;
        }

        public String getPNRNo() {
            return pNRNo;
        }

        public String getPhone() {
            return phone;
        }

        public String getPickupName() {
            return pickupName;
        }

        public String getPickupTime() {
            return pickupTime;
        }

        public String getRouteId() {
            return RouteId;
        }

        public String getRouteScheduleCode() {
            return routeScheduleCode;
        }

        public String getRouteTimeId() {
            return RouteTimeId;
        }

        public String getSeatList() {
            return seatList;
        }

        /**
         * The only setter in these response classes, so isDisplayRating is the one MyBookingItem
         * field a caller can change after construction. The change is seen by every holder of the
         * same item instance.
         */
        public void setIsDisplayRating(String isDisplayRating) {
            this.isDisplayRating = isDisplayRating;
        }

        public String getToCity() {
            return toCity;
        }

        public String getToCityName() {
            return toCityName;
        }
    }

    /**
     * Status here is a String, while the top-level status is an Integer. The two cannot be
     * compared directly.
     */
    public class BookingStatusMessage {

        @a_2
        @c_2("Status")
        private String status;
        @a_2
        @c_2("StatusMessage")
        private String statusMessage;

        public String getStatus() {
            return status;
        }

        public String getStatusMessage() {
            return statusMessage;
        }
    }


}
