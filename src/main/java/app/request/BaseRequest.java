/*
 * Bundles the shared device, user and application values, plus VerifyCall and RequestType, into
 * one object that Gson writes as a flat JSON object under capitalised keys such as DeviceID. The
 * constructor sets every field once. There are no getters or setters, so after creation the object
 * is only read through serialisation.
 */
package app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseRequest {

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
     * Boxed Integer rather than int, so a caller can pass null; by default Gson leaves null fields
     * out of the JSON instead of writing a zero.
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
     * Arguments are stored as given, with no null or format checks, in the same order the fields
     * are declared.
     */
    public BaseRequest(String deviceID, String deviceOsVersion, String userId, String applicationName, String applicationVersion, Integer applicationVersionCode, Integer requestType, String verifyCall) {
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
