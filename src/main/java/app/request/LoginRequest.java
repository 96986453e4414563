/*
 * Gson login body: an email and password pair followed by the same device, user and app fields
 * that AppInfoRequest2 carries. All values are set once in the constructor and are only read back
 * by Gson when it serializes the object.
 */
package app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginRequest {

    @Expose
    @SerializedName("EmailID")
    private String emailID;

    /**
     * The password is held as a plain String and written to JSON as it is under the Password key.
     */
    @Expose
    @SerializedName("Password")
    private String password;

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
     * emailID and password come first and are both Strings, so swapping them at a call site still
     * compiles; check the order when editing callers. The remaining eight arguments match
     * AppInfoRequest2 in the same order.
     */
    public LoginRequest(
            String emailID,
            String password,
            String deviceID,
            String deviceOsVersion,
            String userId,
            String applicationName,
            String applicationVersion,
            Integer applicationVersionCode,
            Integer requestType,
            String verifyCall
    ) {
        this.emailID = emailID;
        this.password = password;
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
