/*
 * Maps a JSON reply holding a list of bus tracking records through Gson. The top-level object
 * carries a status code, a message and a "data" array, and each array element becomes a
 * BusTrackingItem. Callers check status and message, then walk getData(). Only getters exist, so
 * values are set only by deserialization. Keys are matched case-sensitively by @SerializedName, so
 * the wrapper's "status" and "message" are separate values from the item's "Status" and "Message".
 */
package com.pelvemex.mba.orangetravels.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class BusTrackingResponse {

    @SerializedName("data")
    @Expose
    private List<BusTrackingItem> data = null;


    public List<BusTrackingItem> getData() {
        return data;
    }

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("status")
    @Expose
    private Integer status;

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Non-static inner class, so outside code can construct one only through an enclosing
     * BusTrackingResponse instance.
     */
    public class BusTrackingItem {

        @SerializedName("ActualTime")
        @Expose
        private String ActualTime;

        @SerializedName("DropLat")
        @Expose
        private String DropLat;

        @SerializedName("DropLong")
        @Expose
        private String DropLong;

        @SerializedName("BM_BusMapURL")
        @Expose
        private String bMBusMapURL;

        @SerializedName("CM_CompanyID")
        @Expose
        private String cMCompanyID;

        @SerializedName("CM_CompanyName")
        @Expose
        private String cMCompanyName;

        @SerializedName("CROName")
        @Expose
        private String cROName;

        @SerializedName("CRONumber")
        @Expose
        private String cRONumber;

        @SerializedName("Column1")
        @Expose
        private String column1;

        @SerializedName("Detail")
        @Expose
        private String detail;

        @SerializedName("EndDate")
        @Expose
        private String endDate;

        @SerializedName("HeaderDetail")
        @Expose
        private String headerDetail;

        @SerializedName("JM_PassengerName")
        @Expose
        private String jMPassengerName;

        @SerializedName("JM_Phone1")
        @Expose
        private String jMPhone1;

        /**
         * Coordinates arrive as strings. Numeric use needs parsing first, for example with
         * Double.parseDouble, which throws on null or non-numeric text.
         */
        @SerializedName("Latitude")
        @Expose
        private String latitude;

        @SerializedName("letter")
        @Expose
        private String letter;

        @SerializedName("Longitude")
        @Expose
        private String longitude;

        @SerializedName("Message")
        @Expose
        private String message;

        @SerializedName("PickupName")
        @Expose
        private String pickupName;

        @SerializedName("RT_RouteName")
        @Expose
        private String rTRouteName;

        /**
         * Kept as text like every item field, so using it as a number needs a conversion that must
         * handle null or malformed values.
         */
        @SerializedName("RefreshInterval")
        @Expose
        private String refreshInterval;

        @SerializedName("RouteScheduleCode")
        @Expose
        private String routeScheduleCode;

        @SerializedName("StartDate")
        @Expose
        private String startDate;

        /**
         * A String here, unlike the Integer status of the enclosing response, so the two cannot be
         * compared directly.
         */
        @SerializedName("Status")
        @Expose
        private String status;

        @SerializedName("Website")
        @Expose
        private String website;

        public String getActualTime() {
            return ActualTime;
        }

        public String getCROName() {
            return cROName;
        }

        public String getCRONumber() {
            return cRONumber;
        }

        public String getDetail() {
            return detail;
        }

        public String getHeaderDetail() {
            return headerDetail;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getMessage() {
            return message;
        }

        public String getPickupName() {
            return pickupName;
        }

        public String getRefreshInterval() {
            return refreshInterval;
        }

        public String getRouteScheduleCode() {
            return routeScheduleCode;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getStatus() {
            return status;
        }
    }
}
