package com.pelvemex.mba.orangetravels.response;

import java.util.List;

/**
 * Wrapper for a bus location lookup. Every field is boxed, so a value that was never set stays
 * null, not zero or false.
 */
public class BusLocationResponse {

    @h7.a_2
    @h7.c_2("status")
    private Integer status;
    @h7.a_2
    @h7.c_2("message")
    private String message;
    /**
     * Starts as null. getData returns null, not an empty list, when nothing was set, so check it
     * before iterating.
     */
    @h7.a_2
    @h7.c_2("data")
    private List<BusLocationResponse.BusLocation> data = null;

    public List<BusLocationResponse.BusLocation> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Non-static inner class: each BusLocation holds a reference to an enclosing
     * BusLocationResponse and cannot be created without one.
     */
    public class BusLocation {

        @h7.a_2
        @h7.c_2("Status")
        private Integer status;
        @h7.a_2
        @h7.c_2("StatusMessage")
        private String statusMessage;
        @h7.a_2
        @h7.c_2("BusLatitude")
        private Double busLatitude;
        @h7.a_2
        @h7.c_2("BusLongitude")
        private Double busLongitude;
        @h7.a_2
        @h7.c_2("BusNo")
        private String busNo;
        @h7.a_2
        @h7.c_2("CROPhone")
        private String cROPhone;
        @h7.a_2
        @h7.c_2("Driver1")
        private String driver1;
        @h7.a_2
        @h7.c_2("Driver2")
        private String driver2;
        @h7.a_2
        @h7.c_2("LandMark")
        private String landMark;
        @h7.a_2
        @h7.c_2("PickupDetails")
        private String pickupDetails;
        /**
         * The field name starts with a capital letter, unlike its neighbours. getPickupDropTime
         * reads this field.
         */
        @h7.a_2
        @h7.c_2("PickupDropTime")
        private String PickupDropTime;
        /**
         * Pickup coordinates are strings, while busLatitude and busLongitude are Double. Comparing
         * them needs parsing, and Double.parseDouble throws on blank or non-numeric text.
         */
        @h7.a_2
        @h7.c_2("PickupLatitude")
        private String pickupLatitude;
        @h7.a_2
        @h7.c_2("PickupLongitude")
        private String pickupLongitude;
        @h7.a_2
        @h7.c_2("PickupName")
        private String pickupName;

        /**
         * Unboxing this to double throws NullPointerException when the value is absent.
         */
        public Double getBusLatitude() {
            return busLatitude;
        }

        public Double getBusLongitude() {
            return busLongitude;
        }

        public String getBusNo() {
            return busNo;
        }

        public String getCROPhone() {
            return cROPhone;
        }

        public String getDriver1() {
            return driver1;
        }

        public String getDriver2() {
            return driver2;
        }

        public String getLandMark() {
            return landMark;
        }

        public String getPickupDetails() {
            return pickupDetails;
        }

        public String getPickupDropTime() {
            return PickupDropTime;
        }

        public String getPickupLatitude() {
            return pickupLatitude;
        }

        public String getPickupLongitude() {
            return pickupLongitude;
        }

        public String getPickupName() {
            return pickupName;
        }

        public Integer getStatus() {
            return status;
        }

        public String getStatusMessage() {
            return statusMessage;
        }
    }
}
