/*
 * Holds the parsed JSON reply to a bus position lookup. Gson fills the outer status, message and
 * data fields and builds one BusLocation for each element of the data array. Each field is matched
 * to the exact JSON key in its @SerializedName, case included. Nothing here checks or converts
 * values.
 */
package com.pelvemex.mba.orangetravels.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class BusLocationResponse {

    @Expose
    @SerializedName("status")
    private Integer status;
    @Expose
    @SerializedName("message")
    private String message;
    /**
     * Starts as null and stays null when the reply has no data key or sends null, so callers must
     * check it before iterating; an empty JSON array gives an empty list instead.
     */
    @Expose
    @SerializedName("data")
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

    public class BusLocation {

        /**
         * Element keys are capitalised ("Status") while the outer keys are lowercase ("status");
         * matching is exact, so the two status fields never pick up each other's value.
         */
        @Expose
        @SerializedName("Status")
        private Integer status;
        @Expose
        @SerializedName("StatusMessage")
        private String statusMessage;
        /**
         * Bus coordinates are boxed Doubles: a missing or null key leaves them null, and unboxing
         * that null to double throws a NullPointerException.
         */
        @Expose
        @SerializedName("BusLatitude")
        private Double busLatitude;
        @Expose
        @SerializedName("BusLongitude")
        private Double busLongitude;
        @Expose
        @SerializedName("BusNo")
        private String busNo;
        @Expose
        @SerializedName("CROPhone")
        private String cROPhone;
        @Expose
        @SerializedName("Driver1")
        private String driver1;
        @Expose
        @SerializedName("Driver2")
        private String driver2;
        @Expose
        @SerializedName("LandMark")
        private String landMark;
        @Expose
        @SerializedName("PickupDetails")
        private String pickupDetails;
        @Expose
        @SerializedName("PickupDropTime")
        private String PickupDropTime;
        /**
         * Pickup coordinates are Strings, unlike the bus coordinates; a JSON number such as 19.07
         * is kept as the text "19.07", so numeric use needs Double.parseDouble, which throws on
         * null or non-numeric text.
         */
        @Expose
        @SerializedName("PickupLatitude")
        private String pickupLatitude;
        @Expose
        @SerializedName("PickupLongitude")
        private String pickupLongitude;
        @Expose
        @SerializedName("PickupName")
        private String pickupName;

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
