/*
 * Holds the same keys as the common request fields, so its JSON lines up with the other request
 * classes. Its constructor starts with verifyCall and the version code rather than the device ID.
 * With no setters or getters, every value comes from that constructor.
 */
package app.request;

import com.google.gson.annotations.SerializedName;

/**
 * Unlike the other classes here, fields carry SerializedName but not Expose. Both codes are primitive ints, so
 * they can never be null.
 */
public class VerifyCallRequest {
    @SerializedName("VerifyCall")
    private String verifyCall;

    /**
     * A primitive int, so Gson always writes this key; if the caller supplies nothing meaningful,
     * 0 is sent rather than the key being left out.
     */
    @SerializedName("ApplicationVersionCode")
    private int applicationVersionCode;

    @SerializedName("ApplicationName")
    private String applicationName;

    @SerializedName("ApplicationVersion")
    private String applicationVersion;

    @SerializedName("DeviceID")
    private String deviceID;

    @SerializedName("DeviceOsVersion")
    private String deviceOsVersion;

    @SerializedName("UserId")
    private String userId;

    @SerializedName("RequestType")
    private int requestType;

    /**
     * Parameter order is unique to this class: verifyCall first, then the version code, then the
     * application values. Reusing argument lists from other request classes would misplace values.
     */
    public VerifyCallRequest(String verifyCall, int applicationVersionCode, String applicationName, String applicationVersion, String deviceID, String deviceOsVersion, String userId, int requestType) {
        this.verifyCall = verifyCall;
        this.applicationVersionCode = applicationVersionCode;
        this.applicationName = applicationName;
        this.applicationVersion = applicationVersion;
        this.deviceID = deviceID;
        this.deviceOsVersion = deviceOsVersion;
        this.userId = userId;
        this.requestType = requestType;
    }
}
