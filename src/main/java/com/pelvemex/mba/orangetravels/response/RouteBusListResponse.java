/*
 * Maps a route search response into a status code, a message and a RouteBusData object. That
 * object holds two lists: one BusRouteInfo per bus service, and Amenity entries. Gson fills every
 * annotated field from its @SerializedName key, and any boxed field stays null when its key is
 * missing. BusRouteInfo also carries two caller-controlled values. MinAmount has no @Expose and
 * starts at 0.0. ViewType is parsed, but setViewType can replace it. Fares arrive as many separate
 * Double fields for AC and non-AC seat, sleeper and slumber classes, and no code here picks among
 * them or adds them up.
 */
package com.pelvemex.mba.orangetravels.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RouteBusListResponse {

    /**
     * An object rather than a list; each of RouteBusData's two lists can be absent and stay null.
     */
    @Expose
    @SerializedName("data")
    private RouteBusData data;
    @Expose
    @SerializedName("message")
    private String message;
    /**
     * Boxed Integer, so it is null when the key is missing, and unboxing it would throw.
     */
    @Expose
    @SerializedName("status")
    private Integer status;



    public RouteBusData getData() {
        return data;
    }


    public String getMessage() {
        return message;
    }


    public Integer getStatus() {
        return status;
    }


    /**
     * Inner (non-static) class, so outside code can only instantiate it through an enclosing
     * RouteBusListResponse. Amenity is the same, while BusRouteInfo is static.
     */
    public class RouteBusData {

        @Expose
        @SerializedName("AllRouteBusLists")
        private List<BusRouteInfo> allRouteBusLists;
        @Expose
        @SerializedName("GetAmenities")
        private List<Amenity> getAmenities;


        public List<BusRouteInfo> getAllRouteBusLists() {
            return allRouteBusLists;
        }


        public List<Amenity> getGetAmenities() {
            return getAmenities;
        }

    }

    /**
     * Static nested, unlike RouteBusData and Amenity, so it can be created and held without an
     * enclosing response object.
     */
    public static class BusRouteInfo {


        /**
         * Each of the six AC and non-AC seat, sleeper and slumber classes has its own rate,
         * service tax, surcharge, base, online charge and strike-out field. The tax, surcharge and
         * base names use the Slp and Slmb forms for sleeper and slumber. All are boxed Doubles,
         * null when absent.
         */
        @Expose
        @SerializedName("AcSeatRate")
        private Double acSeatRate;
        @Expose
        @SerializedName("AcSeatServiceTax")
        private Double acSeatServiceTax;
        @Expose
        @SerializedName("AcSeatSurcharges")
        private Double acSeatSurcharges;
        @Expose
        @SerializedName("AcSleeperRate")
        private Double acSleeperRate;
        @Expose
        @SerializedName("AcSlmbServiceTax")
        private Double acSlmbServiceTax;
        @Expose
        @SerializedName("AcSlmbSurcharges")
        private Double acSlmbSurcharges;
        @Expose
        @SerializedName("AcSlpServiceTax")
        private Double acSlpServiceTax;
        @Expose
        @SerializedName("AcSlpSurcharges")
        private Double acSlpSurcharges;
        @Expose
        @SerializedName("AcSlumberRate")
        private Double acSlumberRate;
        @Expose
        @SerializedName("ArrangementID")
        private Integer arrangementID;
        @Expose
        @SerializedName("ArrangementName")
        private String arrangementName;
        /**
         * Arrival and city times each come in two string forms, a plain one and one with a 24
         * suffix. Only the plain forms have getters here.
         */
        @Expose
        @SerializedName("ArrivalTime")
        private String arrivalTime;
        @Expose
        @SerializedName("ArrivalTime24")
        private String arrivalTime24;
        @Expose
        @SerializedName("BaseAcSeat")
        private Double baseAcSeat;
        @Expose
        @SerializedName("BaseAcSlmb")
        private Double baseAcSlmb;
        @Expose
        @SerializedName("BaseAcSlp")
        private Double baseAcSlp;
        @Expose
        @SerializedName("BaseNonAcSeat")
        private Double baseNonAcSeat;
        @Expose
        @SerializedName("BaseNonAcSlmb")
        private Double baseNonAcSlmb;
        @Expose
        @SerializedName("BaseNonAcSlp")
        private Double baseNonAcSlp;
        /**
         * Boarding and dropping points arrive as single strings, not lists; this class does no
         * splitting.
         */
        @Expose
        @SerializedName("BoardingPoints")
        private String boardingPoints;
        @Expose
        @SerializedName("BookingDate")
        private String bookingDate;
        @Expose
        @SerializedName("BusSeatType")
        private Integer busSeatType;
        @Expose
        @SerializedName("BusType")
        private Integer busType;
        @Expose
        @SerializedName("BusTypeName")
        private String busTypeName;
        @Expose
        @SerializedName("CM_CGST")
        private Double cMCGST;
        @Expose
        @SerializedName("CM_SGST")
        private Double cMSGST;
        @Expose
        @SerializedName("CityTime")
        private String cityTime;
        @Expose
        @SerializedName("CityTime24")
        private String cityTime24;
        @Expose
        @SerializedName("CompanyID")
        private Integer companyID;
        @Expose
        @SerializedName("CompanyName")
        private String companyName;
        @Expose
        @SerializedName("CompanyStateID")
        private Integer companyStateID;
        @Expose
        @SerializedName("DroppingPoints")
        private String droppingPoints;
        /**
         * Duration comes both as text and as the Integer DurationMinutes. The numeric form is the
         * one usable in arithmetic, and it is null when absent.
         */
        @Expose
        @SerializedName("Duration")
        private String duration;
        @Expose
        @SerializedName("DurationMinutes")
        private Integer durationMinutes;
        /**
         * Boxed seat count: a missing key gives null rather than 0, so callers must check before
         * comparing it with zero.
         */
        @Expose
        @SerializedName("EmptySeats")
        private Integer emptySeats;
        @Expose
        @SerializedName("FromCityId")
        private Integer fromCityId;
        @Expose
        @SerializedName("FromCityName")
        private String fromCityName;
        @Expose
        @SerializedName("FromCityState")
        private Integer fromCityState;
        @Expose
        @SerializedName("HoldTime")
        private String holdTime;
        @Expose
        @SerializedName("ID")
        private Integer iD;
        /**
         * Flag-like Integer fields whose codes this class never interprets; each is null when its
         * key is missing.
         */
        @Expose
        @SerializedName("IsChargeAmenities")
        private Integer isChargeAmenities;
        @Expose
        @SerializedName("IsIncludeTax")
        private Integer isIncludeTax;
        @Expose
        @SerializedName("IsPackage")
        private Integer isPackage;
        @Expose
        @SerializedName("IsSameDay")
        private Integer isSameDay;
        @Expose
        @SerializedName("Kilometer")
        private Integer kilometer;
        @Expose
        @SerializedName("NonAcSeatRate")
        private Double nonAcSeatRate;
        @Expose
        @SerializedName("NonAcSeatServiceTax")
        private Double nonAcSeatServiceTax;
        @Expose
        @SerializedName("NonAcSeatSurcharges")
        private Double nonAcSeatSurcharges;
        @Expose
        @SerializedName("NonAcSleeperRate")
        private Double nonAcSleeperRate;
        @Expose
        @SerializedName("NonAcSlmbServiceTax")
        private Double nonAcSlmbServiceTax;
        @Expose
        @SerializedName("NonAcSlmbSurcharges")
        private Double nonAcSlmbSurcharges;
        @Expose
        @SerializedName("NonAcSlpServiceTax")
        private Double nonAcSlpServiceTax;
        @Expose
        @SerializedName("NonAcSlpSurcharges")
        private Double nonAcSlpSurcharges;
        @Expose
        @SerializedName("NonAcSlumberRate")
        private Double nonAcSlumberRate;
        @Expose
        @SerializedName("OnlineACSeatCharge")
        private Double onlineACSeatCharge;
        @Expose
        @SerializedName("OnlineACSleeperCharge")
        private Double onlineACSleeperCharge;
        @Expose
        @SerializedName("OnlineACSlumberCharge")
        private Double onlineACSlumberCharge;
        @Expose
        @SerializedName("OnlineNonACSeatCharge")
        private Double onlineNonACSeatCharge;
        @Expose
        @SerializedName("OnlineNonACSleeperCharge")
        private Double onlineNonACSleeperCharge;
        @Expose
        @SerializedName("OnlineNonACSlumberCharge")
        private Double onlineNonACSlumberCharge;
        @Expose
        @SerializedName("PackageAmenities")
        private String packageAmenities;
        /**
         * A Double value and an Integer value type, stored exactly as parsed; nothing here applies
         * one to the other.
         */
        @Expose
        @SerializedName("REV_ExtraValue")
        private Double rEVExtraValue;
        @Expose
        @SerializedName("REV_ValueType")
        private Integer rEVValueType;
        @Expose
        @SerializedName("RT_IsNonStopSchedule")
        private Integer rTIsNonStopSchedule;
        /**
         * The city list arrives as one raw string.
         */
        @Expose
        @SerializedName("RTPD_CityList")
        private String rTPDCityList;
        @Expose
        @SerializedName("ReferenceNumber")
        private String referenceNumber;
        @Expose
        @SerializedName("RouteAmenities")
        private String routeAmenities;
        @Expose
        @SerializedName("RouteID")
        private Integer routeID;
        @Expose
        @SerializedName("RouteName")
        private String routeName;
        @Expose
        @SerializedName("RouteScheduleCode")
        private String routeScheduleCode;
        @Expose
        @SerializedName("RouteTime")
        private String routeTime;
        @Expose
        @SerializedName("RouteTimeID")
        private Integer routeTimeID;
        @Expose
        @SerializedName("RouteType")
        private Integer routeType;
        /**
         * The service tax and its round-up setting are stored raw; no rounding happens in this
         * class.
         */
        @Expose
        @SerializedName("ServiceTax")
        private Double serviceTax;
        @Expose
        @SerializedName("ServiceTaxRoundUp")
        private Integer serviceTaxRoundUp;
        @Expose
        @SerializedName("StrikeOutACSeatFare")
        private Double strikeOutACSeatFare;
        @Expose
        @SerializedName("StrikeOutACSleeperFare")
        private Double strikeOutACSleeperFare;
        @Expose
        @SerializedName("StrikeOutACSlumberFare")
        private Double strikeOutACSlumberFare;
        @Expose
        @SerializedName("StrikeOutNonACSeatFare")
        private Double strikeOutNonACSeatFare;
        @Expose
        @SerializedName("StrikeOutNonACSleeperFare")
        private Double strikeOutNonACSleeperFare;
        @Expose
        @SerializedName("StrikeOutNonACSlumberFare")
        private Double strikeOutNonACSlumberFare;
        @Expose
        @SerializedName("ToCityId")
        private Integer toCityId;
        @Expose
        @SerializedName("ToCityName")
        private String toCityName;
        @Expose
        @SerializedName("TripNo")
        private Integer tripNo;
        /**
         * A primitive int read from ViewType and replaceable through setViewType. When the key is
         * absent or null it stays 0.
         */
        @Expose
        @SerializedName("ViewType")
        private int ViewType;

        /**
         * RatingAVG is a boxed Double that is null when missing, while TotalRating is a primitive
         * int that stays 0, so callers must check the two differently.
         */
        @Expose
        @SerializedName("RatingAVG")
        private Double RatingAVG;
        @Expose
        @SerializedName("TotalRating")
        private int TotalRating;
        /**
         * Stored as one raw string from the AreaIDName key.
         */
        @Expose
        @SerializedName("AreaIDName")
        private String AreaIDName;

        // Set locally, not read from the response
        private Double MinAmount =0.0;

        public Integer getDurationMinutes() {
            return durationMinutes;
        }

        public Integer getEmptySeats() {
            return emptySeats;
        }

        public Integer getFromCityId() {
            return fromCityId;
        }

        public String getFromCityName() {
            return fromCityName;
        }

        public Integer getIsIncludeTax() {
            return isIncludeTax;
        }

        public Integer getIsSameDay() {
            return isSameDay;
        }

        /**
         * Returns 0.0 until setMinAmount runs, because Gson builds this class through its implicit
         * no-arg constructor, which runs the field initializer. A call such as setMinAmount(null)
         * would make it null.
         */
        public Double getMinAmount() {
            return MinAmount;
        }

        public Double getNonAcSeatRate() {
            return nonAcSeatRate;
        }

        public Double getNonAcSeatServiceTax() {
            return nonAcSeatServiceTax;
        }

        public Double getNonAcSleeperRate() {
            return nonAcSleeperRate;
        }

        public Double getNonAcSlmbServiceTax() {
            return nonAcSlmbServiceTax;
        }

        public Double getNonAcSlpServiceTax() {
            return nonAcSlpServiceTax;
        }

        public Double getNonAcSlumberRate() {
            return nonAcSlumberRate;
        }

        public Integer getRTIsNonStopSchedule() {
            return rTIsNonStopSchedule;
        }

        public Double getRatingAVG() {
            return RatingAVG;
        }

        public String getReferenceNumber() {
            return referenceNumber;
        }

        /**
         * Returned as one raw string; nothing in this class links it to the Amenity list.
         */
        public String getRouteAmenities() {
            return routeAmenities;
        }

        public Integer getRouteID() {
            return routeID;
        }

        public String getRouteName() {
            return routeName;
        }

        public String getRouteScheduleCode() {
            return routeScheduleCode;
        }

        public String getRouteTime() {
            return routeTime;
        }

        public Integer getRouteTimeID() {
            return routeTimeID;
        }

        public Double getServiceTax() {
            return serviceTax;
        }

        public Integer getServiceTaxRoundUp() {
            return serviceTaxRoundUp;
        }

        public Double getStrikeOutACSeatFare() {
            return strikeOutACSeatFare;
        }

        public Double getStrikeOutACSleeperFare() {
            return strikeOutACSleeperFare;
        }

        public Double getAcSeatRate() {
            return acSeatRate;
        }

        public Double getStrikeOutACSlumberFare() {
            return strikeOutACSlumberFare;
        }

        public Double getAcSeatServiceTax() {
            return acSeatServiceTax;
        }

        public Double getStrikeOutNonACSeatFare() {
            return strikeOutNonACSeatFare;
        }

        public Double getAcSleeperRate() {
            return acSleeperRate;
        }

        public Double getStrikeOutNonACSleeperFare() {
            return strikeOutNonACSleeperFare;
        }

        public Double getAcSlmbServiceTax() {
            return acSlmbServiceTax;
        }

        public Double getStrikeOutNonACSlumberFare() {
            return strikeOutNonACSlumberFare;
        }

        public Double getAcSlpServiceTax() {
            return acSlpServiceTax;
        }

        public Integer getToCityId() {
            return toCityId;
        }

        public Double getAcSlumberRate() {
            return acSlumberRate;
        }

        public String getToCityName() {
            return toCityName;
        }

        public String getAreaIDName() {
            return AreaIDName;
        }

        public int getTotalRating() {
            return TotalRating;
        }

        public Integer getArrangementID() {
            return arrangementID;
        }

        public int getViewType() {
            return ViewType;
        }

        public String getArrangementName() {
            return arrangementName;
        }

        /**
         * The value comes entirely from the caller; no fare field here is combined into it.
         */
        public void setMinAmount(Double minAmount) {
            MinAmount = minAmount;
        }

        public String getArrivalTime() {
            return arrivalTime;
        }

        /**
         * Overwrites the value Gson parsed from the ViewType key.
         */
        public void setViewType(int viewType) {
            ViewType = viewType;
        }

        public Double getBaseAcSeat() {
            return baseAcSeat;
        }

        public Double getBaseAcSlmb() {
            return baseAcSlmb;
        }

        public Double getBaseAcSlp() {
            return baseAcSlp;
        }

        public Double getBaseNonAcSeat() {
            return baseNonAcSeat;
        }

        public Double getBaseNonAcSlmb() {
            return baseNonAcSlmb;
        }

        public Double getBaseNonAcSlp() {
            return baseNonAcSlp;
        }

        public String getBoardingPoints() {
            return boardingPoints;
        }

        public String getBookingDate() {
            return bookingDate;
        }

        public Integer getBusSeatType() {
            return busSeatType;
        }

        public Integer getBusType() {
            return busType;
        }

        public String getBusTypeName() {
            return busTypeName;
        }

        public String getCityTime() {
            return cityTime;
        }

        public Integer getCompanyID() {
            return companyID;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getDroppingPoints() {
            return droppingPoints;
        }

        public String getDuration() {
            return duration;
        }

    }

    /**
     * Only the URL and ID have getters; amenitiesName is parsed but not exposed here.
     */
    public class Amenity {

        @Expose
        @SerializedName("AmenitiesURL")
        private String amenitiesURL;
        /**
         * Typed Object, so its runtime type follows the JSON value: under Gson defaults a String,
         * Double, Boolean, List, map or null.
         */
        @Expose
        @SerializedName("AmenitiesName")
        private Object amenitiesName;
        /**
         * A String here, while BusRouteInfo parses its own ID key as an Integer.
         */
        @Expose
        @SerializedName("ID")
        private String iD;


        public String getAmenitiesURL() {
            return amenitiesURL;
        }

        public String getID() {
            return iD;
        }



    }
}
