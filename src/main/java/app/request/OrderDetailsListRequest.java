/*
 * Builds a JSON object with a ParaOrderDetails array of journey entries alongside the common
 * device, user and application fields. The outer object is filled in its constructor. The nested
 * JourneyOrderDetail entries instead use a no-argument constructor and setters, so callers first
 * create and populate each entry, put them in a list, and then pass that list in. Gson walks the
 * list and writes each entry as its own nested object.
 */
package app.request;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderDetailsListRequest {

    /**
     * Serialised as a JSON array of objects. An empty list gives [], and a null list drops the key
     * under Gson's default null handling. The list reference is stored, not copied.
     */
    @Expose
    @SerializedName("ParaOrderDetails")
    private List<JourneyOrderDetail> paraOrderDetails;

    @Expose
    @SerializedName("DeviceID")
    private String deviceID;

    @Expose
    @SerializedName("DeviceOsVersion")
    private String deviceOsVersion;

    /**
     * Integer, so UserId appears as a JSON number in this class.
     */
    @Expose
    @SerializedName("UserId")
    private Integer userId;

    @Expose
    @SerializedName("ApplicationName")
    private String applicationName;

    @Expose
    @SerializedName("ApplicationVersion")
    private String applicationVersion;

    @Expose
    @SerializedName("ApplicationVersionCode")
    private Integer applicationVersionCode;

    @Expose
    @SerializedName("RequestType")
    private Integer requestType;


    @Expose
    @SerializedName("VerifyCall")
    private String verifyCall;

    /**
     * The list must already hold fully populated entries, because nothing here fills or checks
     * them.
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
     * Static nested class, so entries can be made without an outer request instance. It has only
     * the implicit no-argument constructor. Any setter left uncalled leaves its field null, and
     * Gson omits that key by default. Each entry repeats the device, application, user and
     * VerifyCall values, so those are serialised both here and on the outer object.
     */
    public static class JourneyOrderDetail{

        @Expose
        @SerializedName("ApplicationName")
        private String applicationName;

        @Expose
        @SerializedName("ApplicationVersion")
        private String applicationVersion;

        @Expose
        @SerializedName("ApplicationVersionCode")
        private Integer applicationVersionCode;

        @Expose
        @SerializedName("DeviceID")
        private String deviceID;

        @Expose
        @SerializedName("DeviceOsVersion")
        private String deviceOsVersion;

        @Expose
        @SerializedName("EmailID")
        private String emailID;

        /**
         * Integer IDs, written as JSON numbers. The From and To values are independent, and
         * nothing stops them being equal.
         */
        @Expose
        @SerializedName("FromCityID")
        private Integer fromCityID;

        /**
         * Plain String, so the date format is whatever the caller supplies; no parsing or checking
         * happens here.
         */
        @Expose
        @SerializedName("JourneyDate")
        private String journeyDate;

        @Expose
        @SerializedName("MobileNo")
        private String mobileNo;

        /**
         * The SerializedName fixes the JSON key as PNRNo. Without it, Gson would use the Java
         * field name pNRNo, so renaming the field is safe only while the annotation stays.
         */
        @Expose
        @SerializedName("PNRNo")
        private String pNRNo;

        /**
         * Per-entry RequestType is set separately from the outer one, and the two can differ.
         */
        @Expose
        @SerializedName("RequestType")
        private Integer requestType;

        @Expose
        @SerializedName("SeatNo")
        private String seatNo;

        @Expose
        @SerializedName("ToCityID")
        private Integer toCityID;

        /**
         * Integer here, matching the outer UserId type in this class.
         */
        @Expose
        @SerializedName("UserId")
        private Integer userId;

        @Expose
        @SerializedName("VerifyCall")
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

        /**
         * The setter name uses the capitalised PNRNo form, while the field is pNRNo.
         */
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
