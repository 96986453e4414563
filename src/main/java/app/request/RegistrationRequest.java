package app.request;

import h7.a_2;
import h7.c_2;

/**
 * Sign-up request: personal details, password, referral code and birth date, followed by the
 * shared device and application fields.
 */
public class RegistrationRequest {
    @a_2
    @c_2("Name")
    private String name;

    @a_2
    @c_2("EmailID")
    private String emailID;

    @a_2
    @c_2("Gender")
    private String gender;

    @a_2
    @c_2("MobileNo")
    private String mobileNo;

    @a_2
    @c_2("Phone")
    private String phone;

    @a_2
    @c_2("Password")
    private String password;

    @a_2
    @c_2("ReferralCode")
    private String referralCode;


    @a_2
    @c_2("CustBOD")
    private String custBOD;

    @a_2
    @c_2("DeviceID")
    private String deviceID;

    @a_2
    @c_2("DeviceOsVersion")
    private String deviceOsVersion;

    @a_2
    @c_2("UserId")
    private String userId;

    @a_2
    @c_2("ApplicationName")
    private String applicationName;

    @a_2
    @c_2("ApplicationVersion")
    private String applicationVersion;

    @a_2
    @c_2("ApplicationVersionCode")
    private Integer applicationVersionCode;

    @a_2
    @c_2("RequestType")
    private Integer requestType;


    @a_2
    @c_2("VerifyCall")
    private String verifyCall;



    /**
     * Sixteen positional parameters, the first eleven all Strings, so any two of them can be
     * swapped without a compile error. mobileNo and phone sit side by side. Every value, password
     * included, is stored unchanged.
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
