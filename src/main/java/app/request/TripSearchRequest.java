/*
 * Builds a trip search: PNR, journey date, e-mail, origin and destination city IDs and a mobile
 * number, plus the eight device fields. Gson serialises these under the @SerializedName keys.
 * Every search field is a String, so the class performs no parsing or range checks.
 */
package app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TripSearchRequest {

    /**
     * The key here is PNRNo, not PNRNO as in JourneyTicketRequest and PnrMobileRequest. JSON keys
     * are case-sensitive.
     */
    @Expose
    @SerializedName("PNRNo")
    private String pNRNo;

    @Expose
    @SerializedName("JourneyDate")
    private String journeyDate;

    @Expose
    @SerializedName("EmailID")
    private String emailID;

    /**
     * The city IDs are strings, so the JSON carries them quoted, for example "12" rather than 12.
     */
    @Expose
    @SerializedName("FromCityID")
    private String fromCityID;

    @Expose
    @SerializedName("ToCityID")
    private String toCityID;

    /**
     * mobileNo is kept as text, so formatting such as leading zeros passes through unchanged.
     */
    @Expose
    @SerializedName("MobileNo")
    private String mobileNo;

    @Expose
    @SerializedName("DeviceID")
    private String deviceID;

    @Expose
    @SerializedName("DeviceOsVersion")
    private String deviceOsVersion;

    @Expose
    @SerializedName("UserId")
    private String userId;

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
     * Twelve of the fourteen parameters are String, so fromCityID and toCityID in particular can
     * be swapped without a compile error, sending each under the other's key.
     */
    public TripSearchRequest(String pNRNo,
                             String journeyDate,
                             String emailID,
                             String fromCityID,
                             String toCityID,
                             String mobileNo,
                             String deviceID,
                             String deviceOsVersion,
                             String userId,
                             String applicationName,
                             String applicationVersion,
                             Integer applicationVersionCode,
                             Integer requestType,
                             String verifyCall) {
        this.pNRNo = pNRNo;
        this.journeyDate = journeyDate;
        this.emailID = emailID;
        this.fromCityID = fromCityID;
        this.toCityID = toCityID;
        this.mobileNo = mobileNo;
        this.deviceID = deviceID;
        this.deviceOsVersion = deviceOsVersion;
        this.userId = userId;
        this.applicationName = applicationName;
        this.applicationVersion = applicationVersion;
        this.applicationVersionCode = applicationVersionCode;
        this.requestType = requestType;
        this.verifyCall = verifyCall;
    }
}
