/*
 * Carries one customer's status, ID, name, age, gender and phone number, plus the common device
 * and application fields, as a Gson-serialized request body. All values arrive through the
 * constructor and are never changed afterwards.
 */
package app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerStatusRequest {

    /**
     * The key here is the lowercase "status", unlike the capitalised keys that follow. The server
     * sees only this annotation string, so its case must stay exactly as written.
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
     * CustAge is a String, so an age goes out as quoted text such as "30", while CustID is an
     * Integer and goes out as a bare number.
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
     * Parameters follow the field declaration order and are stored without checks. Under Gson's
     * default settings, a null Integer such as status is dropped from the JSON rather than sent as
     * 0.
     */
    public CustomerStatusRequest(Integer status, Integer custID, String custName, String custAge, String custGender,
            String custPhoneNo, String deviceID, String deviceOsVersion, String userId, String applicationName,
            String applicationVersion, Integer applicationVersionCode, Integer requestType, String verifyCall) {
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
