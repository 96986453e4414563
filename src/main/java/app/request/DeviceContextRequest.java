/*
 * Serves as a request body made only of the device and application fields, set once through the
 * constructor and serialized by Gson. Its keys, types and constructor order match
 * DeviceInfoRequest exactly, so both classes produce the same JSON for the same arguments.
 */
package app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceContextRequest {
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
    /**
     * applicationVersionCode is an Integer and is separate from the String applicationVersion: a
     * pair such as "2.1.0" and 21 goes out as one quoted value and one bare number.
     */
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
     * Six of the eight positional arguments are Strings, so swapping, for example, userId and
     * deviceID compiles and sends each value under the other's key.
     */
    public DeviceContextRequest(String deviceID, String deviceOsVersion, String userId, String applicationName,
            String applicationVersion, Integer applicationVersionCode, Integer requestType, String verifyCall) {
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
