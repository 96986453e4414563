/*
 * Deserializes a seat layout settings reply through Gson. It holds status, message and a "data"
 * object whose IB2C_SeatLayoutColor array becomes a list of SeatColor entries. SeatColor is a
 * static nested class with setters, so callers can construct or adjust entries after parsing. The
 * other two arrays in "data" are kept as untyped objects with no accessor.
 */
package com.pelvemex.mba.orangetravels.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class SeatLayoutResponse2 {

    @SerializedName("data")
    @Expose
    private SeatLayoutData data;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Integer, so an absent key gives null instead of 0.
     */
    @SerializedName("status")
    @Expose
    private Integer status;

    public SeatLayoutData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    public class SeatLayoutData {

        @SerializedName("IB2C_SeatLayoutColor")
        @Expose
        private List<SeatColor> iB2CSeatLayoutColor;

        /**
         * List<Object> makes Gson produce generic maps, lists, strings and Double values for these
         * elements. Neither this list nor statusMessage has a getter.
         */
        @SerializedName("IB2C_OtherDetails")
        @Expose
        private List<Object> iB2COtherDetails;

        @SerializedName("StatusMessage")
        @Expose
        private List<Object> statusMessage;

        public List<SeatColor> getIB2CSeatLayoutColor() {
            return iB2CSeatLayoutColor;
        }
    }

    /**
     * Static nested class, so new SeatColor() works without an enclosing response, and its setters
     * can replace parsed values.
     */
    public static class SeatColor {

        /**
         * Available, Booked, Ladies and Selected are each kept as a String and returned unchanged,
         * so any interpretation of the text happens in the caller.
         */
        @SerializedName("Available")
        @Expose
        private String available;

        @SerializedName("Booked")
        @Expose
        private String booked;

        /**
         * CompanyID, SiteID and status are parsed as Integer values but have no getters here.
         */
        @SerializedName("CompanyID")
        @Expose
        private Integer companyID;

        @SerializedName("id")
        @Expose
        private Integer id;

        @SerializedName("Ladies")
        @Expose
        private String ladies;

        @SerializedName("Selected")
        @Expose
        private String selected;

        @SerializedName("SiteID")
        @Expose
        private Integer siteID;

        @SerializedName("status")
        @Expose
        private Integer status;

        public String getAvailable() {
            return available;
        }

        public String getBooked() {
            return booked;
        }

        public Integer getId() {
            return id;
        }

        public String getLadies() {
            return ladies;
        }

        public String getSelected() {
            return selected;
        }

        public void setAvailable(String available) {
            this.available = available;
        }

        public void setBooked(String booked) {
            this.booked = booked;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setLadies(String ladies) {
            this.ladies = ladies;
        }

        public void setSelected(String selected) {this.selected = selected;}
    }
}
