/*
 * Pairs one reference number with the common device, user and application fields so Gson writes
 * them as a single flat JSON object. Every value is set in the constructor, and the class has no
 * other methods.
 */
package app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReferenceNumberRequest {
    /**
     * Kept as a String, so any leading zeros or letters in the reference survive serialisation
     * unchanged.
     */
    @Expose
    @SerializedName("ReferenceNumber")
    private String referenceNumber;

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
     * All arguments are assigned without checks. A null reference number is omitted from the JSON
     * by default rather than causing an error.
     */
    public ReferenceNumberRequest(String referenceNumber, String deviceID, String deviceOsVersion, String userId, String applicationName, String applicationVersion, Integer applicationVersionCode, Integer requestType, String verifyCall) {
        this.referenceNumber = referenceNumber;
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
