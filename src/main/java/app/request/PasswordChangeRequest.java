package app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PasswordChangeRequest {
    /**
     * customerID is a primitive int, so "CustomerID" is always written, even as 0. The Integer
     * header fields, by contrast, are omitted when null.
     */
    @Expose
    @SerializedName("CustomerID")
    private int customerID;
    @Expose
    @SerializedName("EmailID")
    private String emailID;
    @Expose
    @SerializedName("Password")
    private String password;
    @Expose
    @SerializedName("NewPassword")
    private String newPassword;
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
     * password and newPassword are adjacent Strings in the argument list, so swapping them
     * compiles silently. Callers must pass the current password before the new one.
     */
    public PasswordChangeRequest(int customerID, String emailID, String password, String newPassword, String deviceID, String deviceOsVersion, String userId, String applicationName, String applicationVersion, Integer applicationVersionCode, Integer requestType, String verifyCall) {
        this.customerID = customerID;
        this.emailID = emailID;
        this.password = password;
        this.newPassword = newPassword;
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
