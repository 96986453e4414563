/*
 * Sends a source ID with the device and application fields as a Gson request body. Unlike most
 * request classes here, the ID is declared and passed after VerifyCall.
 */
package app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SourceRequest {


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
     * SourceID is an Integer sent as a bare number. Declared as Integer, it can be null, in which
     * case Gson's default settings drop the key.
     */
    @Expose
    @SerializedName("SourceID")
    private Integer sourceID;

    /**
     * sourceID is the last argument, after verifyCall. Callers therefore pass the shared fields
     * first and the ID at the end.
     */
    public SourceRequest(String deviceID, String deviceOsVersion, String userId, String applicationName,
            String applicationVersion, Integer applicationVersionCode, Integer requestType, String verifyCall,
            Integer sourceID) {
        this.deviceID = deviceID;
        this.deviceOsVersion = deviceOsVersion;
        this.userId = userId;
        this.applicationName = applicationName;
        this.applicationVersion = applicationVersion;
        this.applicationVersionCode = applicationVersionCode;
        this.requestType = requestType;
        this.verifyCall = verifyCall;
        this.sourceID = sourceID;
    }
}
