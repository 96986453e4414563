package app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerRequest {
    /**
     * custID is an Integer, so passing null leaves "CustID" out of Gson's default output instead
     * of sending 0.
     */
    @Expose
    @SerializedName("CustID")
    private Integer custID;
    @Expose
    @SerializedName("CustName")
    private String custName;
    @Expose
    @SerializedName("CustEmail")
    private String custEmail;
    @Expose
    @SerializedName("CustMobile")
    private String custMobile;
    @Expose
    @SerializedName("CustPhone")
    private String custPhone;
    @Expose
    @SerializedName("CustPassword")
    private String custPassword;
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
     * Fourteen arguments: custID, then eleven consecutive Strings from custName to
     * applicationVersion, then version code, request type and verifyCall. The compiler cannot
     * catch a swap such as custMobile with custPhone.
     */
    public CustomerRequest(Integer custID, String custName, String custEmail, String custMobile, String custPhone, String custPassword, String deviceID, String deviceOsVersion, String userId, String applicationName, String applicationVersion, Integer applicationVersionCode, Integer requestType, String verifyCall) {
        this.custID = custID;
        this.custName = custName;
        this.custEmail = custEmail;
        this.custMobile = custMobile;
        this.custPhone = custPhone;
        this.custPassword = custPassword;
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
