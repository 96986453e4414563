/*
 * Carries the device, user and app identity that the client sends as a JSON request body, with
 * Gson writing each private field under the key in its SerializedName. The one constructor sets
 * every value, and the class offers no setters or getters.
 */
package app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppInfoRequest {

    /**
     * Arguments map onto fields by position, and several adjacent parameters are Strings, so
     * swapping two still compiles but sends wrong values under the right keys.
     */
    public  AppInfoRequest(String emailID, String mobileNo,
                   String deviceID, String deviceOsVersion,
                   String userId, String applicationName, String applicationVersion,
                   Integer applicationVersionCode, Integer requestType, String verifyCall)
    {
        this.emailID = emailID;
        this.mobileNo = mobileNo;
        this.deviceID = deviceID;
        this.deviceOsVersion = deviceOsVersion;
        this.userId = userId;
        this.applicationName = applicationName;
        this.applicationVersion = applicationVersion;
        this.applicationVersionCode = applicationVersionCode;
        this.requestType = requestType;
        this.verifyCall = verifyCall;
    }
    @SerializedName("EmailID")
    @Expose()
    private String emailID;
    @SerializedName("MobileNo")
    @Expose()
    private String mobileNo;
    @SerializedName("DeviceID")
    @Expose()
    private String deviceID;
    @SerializedName("DeviceOsVersion")
    @Expose()
    private String deviceOsVersion;
    @SerializedName("UserId")
    @Expose()
    private String userId;
    @SerializedName("ApplicationName")
    @Expose()
    private String applicationName;
    @SerializedName("ApplicationVersion")
    @Expose()
    private String applicationVersion;
    /**
     * Integer rather than int lets callers pass null, and Gson then omits the key unless
     * serializeNulls is enabled.
     */
    @SerializedName("ApplicationVersionCode")
    @Expose()
    private Integer applicationVersionCode;
    @SerializedName("RequestType")
    @Expose()
    private Integer requestType;
    @SerializedName("VerifyCall")
    @Expose()
    private String verifyCall;
}
