package app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerDetailsRequest {
    /**
     * This key is lowercase "status", unlike the capitalised keys around it. Gson writes it
     * exactly as given, and JSON keys are case-sensitive.
     */
    @Expose
    @SerializedName("status")
    private Integer status;
    @Expose
    @SerializedName("CustID")
    private Integer custID;
    @Expose
    @SerializedName("CustName")
    private String custName;
    /**
     * Age is a String, so it goes out as whatever text the caller passed and no numeric check
     * happens here.
     */
    @Expose
    @SerializedName("CustAge")
    private String custAge;
    @Expose
    @SerializedName("CustGender")
    private String custGender;
    @Expose
    @SerializedName("CustPhoneNo")
    private String custPhoneNo;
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
     * Fourteen arguments: status and custID as Integers, nine Strings from custName to
     * applicationVersion, then version code, request type and verifyCall. The order must match
     * exactly.
     */
    public CustomerDetailsRequest(Integer status, Integer custID, String custName, String custAge, String custGender, String custPhoneNo, String deviceID, String deviceOsVersion, String userId, String applicationName, String applicationVersion, Integer applicationVersionCode, Integer requestType, String verifyCall) {
        this.status = status;
        this.custID = custID;
        this.custName = custName;
        this.custAge = custAge;
        this.custGender = custGender;
        this.custPhoneNo = custPhoneNo;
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
