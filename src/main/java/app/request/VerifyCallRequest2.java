/*
 * Carries the verify value and the other seven device fields, with verifyCall moved to the front.
 * Gson serialises them under the @SerializedName keys.
 */
package app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VerifyCallRequest2  {

    /**
     * verifyCall is declared first, and the constructor takes it first, unlike BaseDeviceRequest,
     * where it comes last.
     */
    @Expose
    @SerializedName("VerifyCall")
    private String verifyCall;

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

    /**
     * Argument order here is verifyCall and then the usual device order. Code copied from a
     * BaseDeviceRequest call would still compile but shift every String value by one key.
     */
    public VerifyCallRequest2(String verifyCall,
                              String deviceID,
                              String deviceOsVersion,
                              String userId,
                              String applicationName,
                              String applicationVersion,
                              Integer applicationVersionCode,
                              Integer requestType) {
        this.verifyCall = verifyCall;
        this.deviceID = deviceID;
        this.deviceOsVersion = deviceOsVersion;
        this.userId = userId;
        this.applicationName = applicationName;
        this.applicationVersion = applicationVersion;
        this.applicationVersionCode = applicationVersionCode;
        this.requestType = requestType;
    }
}
