package app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SyncRequest {
    /**
     * The date travels as a String, so its format is whatever the caller supplies. Nothing here
     * parses or checks it.
     */
    @Expose
    @SerializedName("LastModifyDate")
    private String lastModifyDate;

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
     * lastModifyDate comes first, then the header values in the same order BaseRequest2 uses. All
     * nine arguments are stored as given.
     */
    public SyncRequest(String lastModifyDate, String deviceID, String deviceOsVersion, String userId, String applicationName, String applicationVersion, Integer applicationVersionCode, Integer requestType, String verifyCall) {
        this.lastModifyDate = lastModifyDate;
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
