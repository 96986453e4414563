/*
 * Carries only the eight device and application fields, with the same JSON keys and the same
 * constructor order as BaseDeviceRequest, so Gson produces JSON of the same shape. It is a
 * separate class rather than a subclass.
 */
package app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceInfoRequest2 {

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
     * Arguments are stored as given. applicationVersionCode and requestType are boxed, so null is
     * accepted and that key is omitted under Gson's default null handling, while 0 is written as
     * 0.
     */
    public DeviceInfoRequest2(String deviceID,
                              String deviceOsVersion,
                              String userId,
                              String applicationName,
                              String applicationVersion,
                              Integer applicationVersionCode,
                              Integer requestType,
                              String verifyCall) {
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
