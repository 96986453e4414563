/*
 * Wraps a single PNR number with the common device, user and application fields for Gson
 * serialisation into one JSON object. The constructor sets all values once. There are no
 * accessors.
 */
package app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PnrRequest {

    /**
     * Mapped to the key PNRNo. The annotation, not the field name, decides the JSON key.
     */
    @Expose
    @SerializedName("PNRNo")
    private String pNRNo;


    @Expose
    @SerializedName("VerifyCall")
    private String verifyCall;

    @Expose
    @SerializedName("DeviceID")
    private String deviceID;

    @Expose
    @SerializedName("DeviceOsVersion")
    private String deviceOsVersion;

    /**
     * String, so UserId is serialised as a quoted value here.
     */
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
     * Parameter order differs from the other request classes: verifyCall comes second, straight
     * after the PNR, instead of last. Since most parameters are Strings, a misplaced argument
     * still compiles.
     */
    public PnrRequest(String pNRNo, String verifyCall, String deviceID, String deviceOsVersion, String userId, String applicationName, String applicationVersion, Integer applicationVersionCode, Integer requestType) {
        this.pNRNo = pNRNo;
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
