/*
 * Packs a numeric customer ID with the common device, user and application fields into one JSON
 * object for Gson. The constructor sets every value, and there are no accessors.
 */
package app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustRequest {
    /**
     * Integer, so it serialises as a JSON number. A null custID is left out of the output by
     * default.
     */
    @Expose
    @SerializedName("CustID")
    private Integer custID;

    @Expose
    @SerializedName("DeviceID")
    private String deviceID;

    @Expose
    @SerializedName("DeviceOsVersion")
    private String deviceOsVersion;

    /**
     * Unlike most classes here, UserId is an Integer, so it is written as a JSON number rather
     * than a quoted string.
     */
    @Expose
    @SerializedName("UserId")
    private Integer userId;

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
     * userId is typed Integer in this signature, so callers holding a String id must convert it
     * before constructing.
     */
    public CustRequest(Integer custID, String deviceID, String deviceOsVersion, Integer userId, String applicationName, String applicationVersion, Integer applicationVersionCode, Integer requestType, String verifyCall) {
        this.custID = custID;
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
