/*
 * Holds the same eight device fields, with the same keys and constructor order as
 * BaseDeviceRequest and DeviceInfoRequest2. Gson therefore serialises all three to identically
 * keyed JSON, and only the class type tells them apart.
 */
package app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceVerifyRequest {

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
     * Nothing is validated, so an empty deviceID or verifyCall goes out as an empty string.
     * Passing null for any argument removes that key from the default Gson output.
     */
    public DeviceVerifyRequest(String deviceID,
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
