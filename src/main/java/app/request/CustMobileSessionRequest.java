/*
 * Carries the same customer mobile number and common fields as CustMobileRequest. The field set,
 * JSON keys and constructor order match that class, so both produce identical JSON for the same
 * arguments and differ only in Java type. Values are fixed at construction.
 */
package app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustMobileSessionRequest {
    /**
     * Serialised under CustMobile, just like the matching field in CustMobileRequest.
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
     * Plain assignment of each argument. Reordering parameters here would silently change which
     * value lands under which key for existing callers.
     */
    public CustMobileSessionRequest(String custMobile, String deviceID, String deviceOsVersion, String userId, String applicationName, String applicationVersion, Integer applicationVersionCode, Integer requestType, String verifyCall) {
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
