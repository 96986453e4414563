package app.request;

import java.util.List;

import h7.a_2;
import h7.c_2;

/**
 * Wraps a list of journey order details. Its device and application fields are repeated inside
 * every JourneyOrderDetail. userId is an Integer here, while most sibling requests use a String.
 */
public class OrderDetailsListRequest {

    @a_2
    @c_2("ParaOrderDetails")
    private List<JourneyOrderDetail> paraOrderDetails;

    @a_2
    @c_2("DeviceID")
    private String deviceID;

    @a_2
    @c_2("DeviceOsVersion")
    private String deviceOsVersion;

    @a_2
    @c_2("UserId")
    private Integer userId;

    @a_2
    @c_2("ApplicationName")
    private String applicationName;

    @a_2
    @c_2("ApplicationVersion")
    private String applicationVersion;

    @a_2
    @c_2("ApplicationVersionCode")
    private Integer applicationVersionCode;

    @a_2
    @c_2("RequestType")
    private Integer requestType;


    @a_2
    @c_2("VerifyCall")
    private String verifyCall;

    /**
     * The list reference is stored, not copied, so later changes the caller makes to that list
     * show up in this request. A null or empty list is accepted as is.
     */
    public OrderDetailsListRequest(List<JourneyOrderDetail> paraOrderDetails, String deviceID, String deviceOsVersion, Integer userId, String applicationName, String applicationVersion, Integer applicationVersionCode, Integer requestType, String verifyCall) {
        this.paraOrderDetails = paraOrderDetails;
        this.deviceID = deviceID;
        this.deviceOsVersion = deviceOsVersion;
        this.userId = userId;
        this.applicationName = applicationName;
        this.applicationVersion = applicationVersion;
        this.applicationVersionCode = applicationVersionCode;
        this.requestType = requestType;
        this.verifyCall = verifyCall;
    }

    /**
     * Built with the no-argument constructor and then the setters. Any field left unset stays
     * null, including the Integer IDs. It repeats the outer request's device, application, request
     * type and verify fields, so each entry must be filled on its own. With fifteen fields, two
     * fully set entries take thirty setter calls.
     */
    public static class JourneyOrderDetail{

        @a_2
        @c_2("ApplicationName")
        private String applicationName;

        @a_2
        @c_2("ApplicationVersion")
        private String applicationVersion;

        @a_2
        @c_2("ApplicationVersionCode")
        private Integer applicationVersionCode;

        @a_2
        @c_2("DeviceID")
        private String deviceID;

        @a_2
        @c_2("DeviceOsVersion")
        private String deviceOsVersion;

        @a_2
        @c_2("EmailID")
        private String emailID;

        /**
         * The city IDs are Integers, while journeyDate, mobile, PNR and seat are Strings. No date
         * format is applied; the text is sent as set.
         */
        @a_2
        @c_2("FromCityID")
        private Integer fromCityID;

        @a_2
        @c_2("JourneyDate")
        private String journeyDate;

        @a_2
        @c_2("MobileNo")
        private String mobileNo;

        @a_2
        @c_2("PNRNo")
        private String pNRNo;

        @a_2
        @c_2("RequestType")
        private Integer requestType;

        @a_2
        @c_2("SeatNo")
        private String seatNo;

        @a_2
        @c_2("ToCityID")
        private Integer toCityID;

        @a_2
        @c_2("UserId")
        private Integer userId;

        @a_2
        @c_2("VerifyCall")
        private String verifyCall;

        public void setApplicationName(String applicationName) {
            this.applicationName = applicationName;
        }

        public void setApplicationVersion(String applicationVersion) {
            this.applicationVersion = applicationVersion;
        }

        public void setApplicationVersionCode(Integer applicationVersionCode) {
            this.applicationVersionCode = applicationVersionCode;
        }

        public void setDeviceID(String deviceID) {
            this.deviceID = deviceID;
        }

        public void setDeviceOsVersion(String deviceOsVersion) {
            this.deviceOsVersion = deviceOsVersion;
        }

        public void setEmailID(String emailID) {
            this.emailID = emailID;
        }

        public void setFromCityID(Integer fromCityID) {
            this.fromCityID = fromCityID;
        }

        public void setJourneyDate(String journeyDate) {
            this.journeyDate = journeyDate;
        }

        public void setMobileNo(String mobileNo) {
            this.mobileNo = mobileNo;
        }

        public void setPNRNo(String pNRNo) {
            this.pNRNo = pNRNo;
        }

        public void setRequestType(Integer requestType) {
            this.requestType = requestType;
        }

        public void setSeatNo(String seatNo) {
            this.seatNo = seatNo;
        }

        public void setToCityID(Integer toCityID) {
            this.toCityID = toCityID;
        }

        public void setUserId(Integer userId) {
            this.userId = userId;
        }

        public void setVerifyCall(String verifyCall) {
            this.verifyCall = verifyCall;
        }
    }
}
