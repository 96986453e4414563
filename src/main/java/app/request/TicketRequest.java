/*
 * Describes a ticket query for one company, with outbound date and reference fields, separate
 * return-leg counterparts, contact details and the shared device and app identity fields, for Gson
 * to write as a JSON body. All eighteen values are set once in the constructor, and the class
 * offers no setters, so an instance keeps what it was built with.
 */
package app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TicketRequest {

    /**
     * Parameter order puts each outbound value before its return counterpart (journeyDate then
     * returnJourneyDate, referenceNumber then returnReferenceNumber); each pair shares the String
     * type, so swapping them compiles silently.
     */
    public TicketRequest(Integer companyID, String journeyDate, String returnJourneyDate, String appType,
                         Integer tripType, String referenceNumber, String returnReferenceNumber, String name, String emailID,
                         String mobileNo, String deviceID, String deviceOsVersion,
                         String userId, String applicationName, String applicationVersion,
                         Integer applicationVersionCode, Integer requestType, String verifyCall)
    {
        this.companyID = companyID;
        this.journeyDate = journeyDate;
        this.returnJourneyDate = returnJourneyDate;
        this.appType = appType;
        this.tripType = tripType;
        this.referenceNumber = referenceNumber;
        this.returnReferenceNumber = returnReferenceNumber;
        this.name = name;
        this.emailID = emailID;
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

    /**
     * CompanyID is boxed like every other numeric field here, so null omits the key by default
     * instead of sending 0.
     */
    @SerializedName("CompanyID")
    @Expose()
    private Integer companyID;
    @SerializedName("JourneyDate")
    @Expose()
    private String journeyDate;
    /**
     * The return-leg keys use the Return_ prefix form (Return_JourneyDate,
     * Return_ReferenceNumber), unlike the other PascalCase keys, so renaming must keep these exact
     * strings.
     */
    @SerializedName("Return_JourneyDate")
    @Expose()
    private String returnJourneyDate;
    @SerializedName("AppType")
    @Expose()
    private String appType;
    /**
     * TripType is an Integer while AppType just above is a String, so one goes out as a JSON
     * number and the other as text.
     */
    @SerializedName("TripType")
    @Expose()
    private Integer tripType;
    @SerializedName("ReferenceNumber")
    @Expose()
    private String referenceNumber;
    @SerializedName("Return_ReferenceNumber")
    @Expose()
    private String returnReferenceNumber;
    @SerializedName("Name")
    @Expose()
    private String name;
    @SerializedName("EmailID")
    @Expose()
    private String emailID;
    @SerializedName("MobileNo")
    @Expose()
    private String mobileNo;
    @SerializedName("DeviceID")
    @Expose()
    private String deviceID;
    @SerializedName("DeviceOsVersion")
    @Expose()
    private String deviceOsVersion;
    @SerializedName("UserId")
    @Expose()
    private String userId;
    @SerializedName("ApplicationName")
    @Expose()
    private String applicationName;
    @SerializedName("ApplicationVersion")
    @Expose()
    private String applicationVersion;
    @SerializedName("ApplicationVersionCode")
    @Expose()
    private Integer applicationVersionCode;
    @SerializedName("RequestType")
    @Expose()
    private Integer requestType;
    @SerializedName("VerifyCall")
    @Expose()
    private String verifyCall;
}
