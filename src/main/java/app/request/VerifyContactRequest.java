/*
 * Sends an e-mail address and a phone number with the eight device fields, for Gson to serialise
 * under the @SerializedName keys. It is set once through the constructor, with no accessors.
 */
package app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VerifyContactRequest {

    /**
     * These two keys are all lower case (emailid, phoneno), unlike the EmailID and MobileNo keys
     * in the other classes. Gson writes them exactly as given, so the JSON differs by case as well
     * as by name.
     */
    @Expose
    @SerializedName("emailid")
    private String emailid;

    @Expose
    @SerializedName("phoneno")
    private String phoneno;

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
     * The contact values come first, then the device fields in BaseDeviceRequest order. Both
     * contact values are Strings stored without checks, so an empty string is sent as empty and a
     * null is omitted under Gson's defaults.
     */
    public VerifyContactRequest(String emailid,
                                String phoneno,
                                String deviceID,
                                String deviceOsVersion,
                                String userId,
                                String applicationName,
                                String applicationVersion,
                                Integer applicationVersionCode,
                                Integer requestType,
                                String verifyCall
    ) {
        this.emailid = emailid;
        this.phoneno = phoneno;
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
