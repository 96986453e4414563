/*
 * Sends a verification code with a mobile number and an email address, plus the device and
 * application fields, as a Gson request body. All values are set once through the constructor.
 */
package app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VerificationRequest {

    /**
     * The code is a String, so leading zeros survive: "0423" is sent as "0423", whereas an Integer
     * would have become 423.
     */
    @Expose
    @SerializedName("VerificationCode")
    private String verificationCode;

    @Expose
    @SerializedName("MobileNo")
    private String mobileNo;

    /**
     * Both contact fields are plain Strings with no format check here, so whatever the caller
     * passes is sent as is.
     */
    @Expose
    @SerializedName("EmailID")
    private String emailID;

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
     * The first three parameters are Strings, in the order verificationCode, mobileNo, emailID.
     * Swapping the code and the mobile number compiles but sends each under the other's key.
     */
    public VerificationRequest(String verificationCode, String mobileNo, String emailID, String deviceID,
            String deviceOsVersion, String userId, String applicationName, String applicationVersion,
            Integer applicationVersionCode, Integer requestType, String verifyCall) {
        this.verificationCode = verificationCode;
        this.mobileNo = mobileNo;
        this.emailID = emailID;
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
