/*
 * Maps the JSON reply listing a user's bookings, with Gson filling private fields from the key in
 * each @SerializedName. The outer object holds "message", "status" and a "data" object.
 * MyBookingData splits into BookingStatusMessage entries from "StatusMessage" and MyBookingItem
 * records from "MyBookingDetails". Every MyBookingItem value is a String, including amounts, ids,
 * times and flags, so callers parse or compare text themselves. setIsDisplayRating is the one
 * setter here; it lets a caller overwrite a single flag of a parsed record.
 */
package com.pelvemex.mba.orangetravels.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class MyBookingResponse {

    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("status")
    private Integer status;
    /**
     * Null when the reply lacks a "data" object; both list getters of MyBookingData are reachable
     * only after checking it.
     */
    @Expose
    @SerializedName("data")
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

    public class MyBookingData {

        /**
         * Other replies read "StatusMessage" as List<Object>, but this one binds each entry to
         * BookingStatusMessage. Each array element must therefore be a JSON object, whose Status
         * and StatusMessage keys fill that type.
         */
        @Expose
        @SerializedName("StatusMessage")
        private List<com.pelvemex.mba.orangetravels.response.MyBookingResponse.BookingStatusMessage> statusMessage;
        @Expose
        @SerializedName("MyBookingDetails")
        private List<com.pelvemex.mba.orangetravels.response.MyBookingResponse.MyBookingItem> myBookingDetails;

        /**
         * Returns the same list instance Gson stored, so sorting or removing entries through it
         * changes what every later caller sees.
         */
        public List<com.pelvemex.mba.orangetravels.response.MyBookingResponse.MyBookingItem> getMyBookingDetails() {
            return myBookingDetails;
        }

        public List<com.pelvemex.mba.orangetravels.response.MyBookingResponse.BookingStatusMessage> getStatusMessage() {
            return statusMessage;
        }
    }

    /**
     * Every field is String. A JSON number under one of these keys is kept as its text, so 1250
     * becomes "1250" and needs parsing before any numeric comparison. Flags such as IsOnGoing or
     * IsDisplayBoarding are likewise compared as text, and an absent key gives null rather than an
     * empty string.
     */
    public class MyBookingItem {


        @Expose
        @SerializedName("OrderID")
        private String orderID;
        @Expose
        @SerializedName("MTicket")
        private String mTicket;
        @Expose
        @SerializedName("RouteTimeId")
        private String RouteTimeId;
        @Expose
        @SerializedName("PNRNo")
        private String pNRNo;
        @Expose
        @SerializedName("OrderNo")
        private String orderNo;
        @Expose
        @SerializedName("PNRAmount")
        private String pNRAmount;
        @Expose
        @SerializedName("Phone")
        private String phone;
        @Expose
        @SerializedName("JourneyDate")
        private String journeyDate;
        @Expose
        @SerializedName("BookStatus")
        private String bookStatus;
        @Expose
        @SerializedName("JourneyStartTime")
        private String journeyStartTime;
        @Expose
        @SerializedName("OrderDetailID")
        private String orderDetailID;
        @Expose
        @SerializedName("ToCityId")
        private String toCityId;
        @Expose
        @SerializedName("ToCity")
        private String toCity;
        @Expose
        @SerializedName("OrderAmount")
        private String orderAmount;
        @Expose
        @SerializedName("PickupTime")
        private String pickupTime;
        @Expose
        @SerializedName("SubRoute")
        private String subRoute;
        @Expose
        @SerializedName("SeatList")
        private String seatList;
        @Expose
        @SerializedName("JourneyStatus")
        private String journeyStatus;
        @Expose
        @SerializedName("IsDisplayBoarding")
        private String isDisplayBoarding;
        @Expose
        @SerializedName("DisplayBoarding")
        private String displayBoarding;
        @Expose
        @SerializedName("IsOnGoing")
        private String isOnGoing;
        @Expose
        @SerializedName("IsDisplayRating")
        private String isDisplayRating;
        @Expose
        @SerializedName("JourneyStatusMsg")
        private String journeyStatusMsg;
        @Expose
        @SerializedName("RouteId")
        private String RouteId;
        @Expose
        @SerializedName("RouteScheduleCode")
        private String routeScheduleCode;
        @Expose
        @SerializedName("IsDisplayPanicbutton")
        private String isDisplayPanicbutton;
        @Expose
        @SerializedName("CustName")
        private String custName;
        @Expose
        @SerializedName("CustMobile")
        private String custMobile;
        @Expose
        @SerializedName("CustEmail")
        private String custEmail;
        @Expose
        @SerializedName("DropName")
        private String dropName;
        @Expose
        @SerializedName("PickupName")
        private String pickupName;
        @Expose
        @SerializedName("OrderDnT")
        private String orderDnT;
        /**
         * "strOrderStatus" and "OrderStatus" are separate keys read into separate fields; neither
         * is derived from the other here.
         */
        @Expose
        @SerializedName("strOrderStatus")
        private String strOrderStatus;
        @Expose
        @SerializedName("OrderStatus")
        private String orderStatus;
        @Expose
        @SerializedName("EncKey")
        private String encKey;
        @Expose
        @SerializedName("CityTime")
        private String cityTime;
        @Expose
        @SerializedName("EmailID")
        private String emailID;
        @Expose
        @SerializedName("M_OrderID")
        private String mOrderID;
        @Expose
        @SerializedName("FromCity")
        private String fromCity;
        @Expose
        @SerializedName("BookingStatus")
        private String bookingStatus;
        @Expose
        @SerializedName("TotalPax")
        private String totalPax;
        @Expose
        @SerializedName("FromCityName")
        private String fromCityName;
        @Expose
        @SerializedName("ToCityName")
        private String toCityName;
        @Expose
        @SerializedName("FromCityId")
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
         * Replaces the value Gson read from "IsDisplayRating". getIsDisplayRating() then returns
         * the new text until the reply is parsed again, which restores the server's value.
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
     * One entry of the "StatusMessage" array. Both its Status and StatusMessage values are
     * Strings, and either is null if its key is missing.
     */
    public class BookingStatusMessage {

        @Expose
        @SerializedName("Status")
        private String status;
        @Expose
        @SerializedName("StatusMessage")
        private String statusMessage;

        public String getStatus() {
            return status;
        }

        public String getStatusMessage() {
            return statusMessage;
        }
    }


}
