/*
 * Collects new-account details, including name, email, gender, phone numbers, password, referral
 * code and CustBOD, together with the common device, user and application fields into one JSON
 * object for Gson. Every value comes through one long positional constructor and cannot be changed
 * afterwards, since no setters or getters exist.
 */
package app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegistrationRequest {
    @Expose
    @SerializedName("Name")
    private String name;

    @Expose
    @SerializedName("EmailID")
    private String emailID;

    @Expose
    @SerializedName("Gender")
    private String gender;

    @Expose
    @SerializedName("MobileNo")
    private String mobileNo;

    @Expose
    @SerializedName("Phone")
    private String phone;

    /**
     * Held and serialised exactly as passed in; this class applies no transformation to it.
     */
    @Expose
    @SerializedName("Password")
    private String password;

    @Expose
    @SerializedName("ReferralCode")
    private String referralCode;


    /**
     * Plain String, so its format is entirely up to the caller.
     */
    @Expose
    @SerializedName("CustBOD")
    private String custBOD;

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
     * Sixteen positional parameters, thirteen of them Strings, so swapped arguments such as
     * mobileNo and phone compile without complaint and send values under the wrong keys. Match the
     * order shown when calling.
     */
    public RegistrationRequest(String name, String emailID, String gender, String mobileNo, String phone, String password, String referralCode, String custBOD, String deviceID, String deviceOsVersion, String userId, String applicationName, String applicationVersion, Integer applicationVersionCode, Integer requestType, String verifyCall) {
        this.name = name;
        this.emailID = emailID;
        this.gender = gender;
        this.mobileNo = mobileNo;
        this.phone = phone;
        this.password = password;
        this.referralCode = referralCode;
        this.custBOD = custBOD;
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
