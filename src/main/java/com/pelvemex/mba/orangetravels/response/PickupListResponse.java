/*
 * Maps a JSON reply whose "data" array lists pickup entries. Each entry has coordinates, address,
 * phone, times, seat, route, journey date, and both a pickup id and a current pickup id with its
 * name. Gson populates the fields from their @SerializedName keys, and each field has a getter
 * that returns it unchanged. Missing keys leave fields null.
 */
package com.pelvemex.mba.orangetravels.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class PickupListResponse {

    /**
     * Null when "data" is absent from the reply, and an empty list when it is an empty array.
     */
    @Expose
    @SerializedName("data")
    private List<Pickup> data = null;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("status")
    private Integer status;

    public List<Pickup> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    public class Pickup {

        /**
         * Coordinates are Strings, so any map or distance use must parse them and handle null or
         * non-numeric text.
         */
        @Expose
        @SerializedName("Latitude")
        private String latitude;
        @Expose
        @SerializedName("Longitude")
        private String longitude;
        @Expose
        @SerializedName("SeatNo")
        private String seatNo;
        /**
         * An Integer flag, not a boolean; check it for null before unboxing.
         */
        @Expose
        @SerializedName("IsModifyPickup")
        private Integer isModifyPickup;
        /**
         * PickUpID and CurrentPickupID come from separate keys, so a single entry carries two ids
         * that need not match.
         */
        @Expose
        @SerializedName("PickUpID")
        private Integer pickUpID;
        @Expose
        @SerializedName("PickupAddress")
        private String pickupAddress;
        @Expose
        @SerializedName("PhoneNo")
        private String phoneNo;
        @Expose
        @SerializedName("PickUpName")
        private String pickUpName;
        @Expose
        @SerializedName("PickupTime1")
        private String pickupTime1;
        @Expose
        @SerializedName("PickUpTime")
        private String pickUpTime;
        @Expose
        @SerializedName("CurrentPickupID")
        private Integer currentPickupID;
        @Expose
        @SerializedName("Name")
        private String name;
        @Expose
        @SerializedName("CurrentPickupName")
        private String currentPickupName;
        @Expose
        @SerializedName("ToCity")
        private String toCity;
        @Expose
        @SerializedName("FromCity")
        private String fromCity;
        /**
         * SeatNo and MainSeatString are kept as separate raw Strings, with no splitting or
         * checking done here.
         */
        @Expose
        @SerializedName("MainSeatString")
        private String mainSeatString;
        @Expose
        @SerializedName("JourneyDate")
        private String journeyDate;

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getSeatNo() {
            return seatNo;
        }

        public Integer getIsModifyPickup() {
            return isModifyPickup;
        }

        public Integer getPickUpID() {
            return pickUpID;
        }

        public String getPickupAddress() {
            return pickupAddress;
        }

        public String getPhoneNo() {
            return phoneNo;
        }

        public String getPickUpName() {
            return pickUpName;
        }

        public String getPickupTime1() {
            return pickupTime1;
        }

        public String getPickUpTime() {
            return pickUpTime;
        }

        public Integer getCurrentPickupID() {
            return currentPickupID;
        }

        public String getName() {
            return name;
        }

        public String getCurrentPickupName() {
            return currentPickupName;
        }

        public String getToCity() {
            return toCity;
        }

        public String getFromCity() {
            return fromCity;
        }

        public String getMainSeatString() {
            return mainSeatString;
        }

        public String getJourneyDate() {
            return journeyDate;
        }
    }
}
