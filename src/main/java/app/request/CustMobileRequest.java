/*
 * Wraps one customer mobile number with the common device, user and application fields so Gson can
 * serialise them as a single JSON object. All values are fixed by the constructor, and the class
 * exposes no accessors.
 */
package app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustMobileRequest {
    /**
     * The one value beyond the shared fields, written as a JSON string under the CustMobile key.
     */
    @Expose
    @SerializedName("CustMobile")
    private String custMobile;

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
     * Nothing is validated here, so an empty mobile number is serialised as an empty string, and a
     * null one is omitted by default.
     */
    public CustMobileRequest(String custMobile, String deviceID, String deviceOsVersion, String userId, String applicationName, String applicationVersion, Integer applicationVersionCode, Integer requestType, String verifyCall) {
        this.custMobile = custMobile;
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
