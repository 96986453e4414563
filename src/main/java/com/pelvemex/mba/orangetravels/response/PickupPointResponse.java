/*
 * Maps a pickup-point response into a status code, a message and a list of PickupPoint records,
 * each filled by Gson from its @SerializedName keys. Each PickupPoint also has three fields
 * without @Expose: a distance, its text form and an int radio-button value. Callers attach these
 * through setters after parsing. The departure time is parsed from JSON but can be overwritten
 * through setPSIDepartTime.
 */
package com.pelvemex.mba.orangetravels.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PickupPointResponse {

    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("status")
    private Integer status;
    /**
     * An absent data key leaves the list null, the same as this initializer, so callers must check
     * before iterating.
     */
    @Expose
    @SerializedName("data")
    private List<PickupPoint> data = null;


    public List<PickupPoint> getData() {
        return data;
    }


    public String getMessage() {
        return message;
    }


    public Integer getStatus() {
        return status;
    }


    /**
     * Static nested, so it can be created without an enclosing PickupPointResponse.
     */
    public static class PickupPoint {

        /**
         * Coordinates arrive as Strings, so any numeric use requires parsing them, and either can
         * be null.
         */
        @Expose
        @SerializedName("Latitude")
        private String latitude;
        @Expose
        @SerializedName("Longitude")
        private String longitude;
        @Expose
        @SerializedName("OnlyPickupName")
        private String onlyPickupName;
        @Expose
        @SerializedName("PSI_departTime")
        private String pSIDepartTime;
        @Expose
        @SerializedName("PickUpAddress")
        private String pickUpAddress;
        @Expose
        @SerializedName("PickUpID")
        private Integer pickUpID;
        @Expose
        @SerializedName("PickUpName")
        private String pickUpName;
        @Expose
        @SerializedName("PickUpTime")
        private String pickUpTime;
        @Expose
        @SerializedName("PickupDrop")
        private Integer pickupDrop;
        @Expose
        @SerializedName("PickupPhone")
        private String pickupPhone;
        private String Distance;
        private String DistanceText;
        private int radioButton;



        public String getDistance() {
            return Distance;
        }

        public String getDistanceText() {
            return DistanceText;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getPSIDepartTime() {
            return pSIDepartTime;
        }

        public String getPickUpAddress() {
            return pickUpAddress;
        }

        public Integer getPickUpID() {
            return pickUpID;
        }

        public String getPickUpName() {
            return pickUpName;
        }

        public String getPickUpTime() {
            return pickUpTime;
        }

        public Integer getPickupDrop() {
            return pickupDrop;
        }

        public int getRadioButton() {
            return radioButton;
        }


        public void setDistance(String distance) {
            Distance = distance;
        }

        public void setDistanceText(String distanceText) {
            DistanceText = distanceText;
        }

        /**
         * Replaces the value Gson read from the PSI_departTime key.
         */
        public void setPSIDepartTime(String PSIDepartTime) {
            this.pSIDepartTime = PSIDepartTime;
        }

        public void setRadioButton(int radioButton) {
            this.radioButton = radioButton;
        }
    }
}
