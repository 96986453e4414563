/*
 * Holds the eight device and application values that every other request class in this package
 * declares again on its own, since none of them extends this one; Gson writes each field under the
 * key given by @SerializedName.
 */
package app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseDeviceRequest {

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
     * The constructor is the only way to set the fields, since there are no setters, and it stores
     * each argument without checks.
     */
    public BaseDeviceRequest(String deviceID, String deviceOsVersion, String userId, String applicationName, String applicationVersion, Integer applicationVersionCode, Integer requestType, String verifyCall) {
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
