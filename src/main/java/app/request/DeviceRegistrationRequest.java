/*
 * Holds the values of a device registration call and lets Gson turn them into a JSON object whose
 * keys come from the @SerializedName names, such as FCMID and DeviceID. All nine fields are set
 * once by the constructor, and with no getters or setters, Gson reading the fields by reflection
 * is how the values leave the object.
 */
package app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceRegistrationRequest {

    @Expose
    @SerializedName(value = "FCMID")
    private String fCMID;

    @Expose
    @SerializedName(value = "DeviceID")
    private String deviceID;

    @Expose
    @SerializedName(value = "DeviceOsVersion")
    private String deviceOsVersion;

    @Expose
    @SerializedName(value = "UserId")
    private String userId;

    @Expose
    @SerializedName(value = "ApplicationName")
    private String applicationName;

    @Expose
    @SerializedName(value = "ApplicationVersion")
    private String applicationVersion;

    /**
     * Boxed Integer lets a caller pass null here, and Gson by default leaves null fields out of
     * the JSON rather than writing zero.
     */
    @Expose
    @SerializedName(value = "ApplicationVersionCode")
    private Integer applicationVersionCode;

    @Expose
    @SerializedName(value = "RequestType")
    private Integer requestType;

    @Expose
    @SerializedName(value = "VerifyCall")
    private String verifyCall;

    public DeviceRegistrationRequest(String fCMID, String deviceID, String deviceOsVersion, String userId, String applicationName, String applicationVersion, Integer applicationVersionCode, Integer requestType, String verifyCall) {
        this.fCMID = fCMID;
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
