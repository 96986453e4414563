/*
 * Builds the body of a customer registration request: identity and contact details, optional tax
 * data and a referral code, followed by the eight device fields. Gson serialises it by reflection.
 * Each JSON key is fixed by @SerializedName, so renaming a Java field such as gSTStateID or
 * ReferralCode does not change the output. All values are set once through the constructor, since
 * the class has no setters.
 */
package app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerRegistrationRequest {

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

    @Expose
    @SerializedName("Password")
    private String password;

    /**
     * bookingType is a boxed Integer, so a caller may pass null. Gson by default leaves a null
     * field out of the JSON instead of writing 0.
     */
    @Expose
    @SerializedName("BookingType")
    private Integer bookingType;

    @Expose
    @SerializedName("SocialID")
    private String socialID;

    @Expose
    @SerializedName("SecondaryEmailID")
    private String secondaryEmailID;

    @Expose
    @SerializedName("AppImg")
    private String appImg;

    /**
     * custID is an Integer for the same reason: null means the key is omitted, while 0 is sent as
     * the number 0.
     */
    @Expose
    @SerializedName("CustID")
    private Integer custID;

    @Expose
    @SerializedName("CustBOD")
    private String custBOD;

    /**
     * The gST fields are plain values with no link between them here. A state ID can be sent
     * without a company name or registration number, and the reverse also holds.
     */
    @Expose
    @SerializedName("GSTStateID")
    private Integer gSTStateID;

    @Expose
    @SerializedName("GSTCompanyName")
    private String gSTCompanyName;

    @Expose
    @SerializedName("GSTRegistrationNo")
    private String gSTRegistrationNo;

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

    @Expose
    @SerializedName("ReferralCode")
    private String ReferralCode;

    /**
     * There are twenty-four positional parameters, and most of them are String. Swapping two of
     * them, such as emailID and secondaryEmailID or mobileNo and phone, still compiles and sends
     * each value under the other's key, so each call site must follow this exact order.
     */
    public CustomerRegistrationRequest(String name,
                                       String emailID,
                                       String gender,
                                       String mobileNo,
                                       String phone,
                                       String password,
                                       Integer bookingType,
                                       String socialID,
                                       String secondaryEmailID,
                                       String appImg,
                                       Integer custID,
                                       String custBOD,
                                       Integer gSTStateID,
                                       String gSTCompanyName,
                                       String gSTRegistrationNo,
                                       String deviceID,
                                       String deviceOsVersion,
                                       String userId,
                                       String applicationName,
                                       String applicationVersion,
                                       Integer applicationVersionCode,
                                       Integer requestType,
                                       String verifyCall,
                                       String referralCode) {
        this.name = name;
        this.emailID = emailID;
        this.gender = gender;
        this.mobileNo = mobileNo;
        this.phone = phone;
        this.password = password;
        this.bookingType = bookingType;
        this.socialID = socialID;
        this.secondaryEmailID = secondaryEmailID;
        this.appImg = appImg;
        this.custID = custID;
        this.custBOD = custBOD;
        this.gSTStateID = gSTStateID;
        this.gSTCompanyName = gSTCompanyName;
        this.gSTRegistrationNo = gSTRegistrationNo;
        // From here the device fields follow in the same order as BaseDeviceRequest, with
        // referralCode appended after them.
        this.deviceID = deviceID;
        this.deviceOsVersion = deviceOsVersion;
        this.userId = userId;
        this.applicationName = applicationName;
        this.applicationVersion = applicationVersion;
        this.applicationVersionCode = applicationVersionCode;
        this.requestType = requestType;
        this.verifyCall = verifyCall;
        // The lower-case parameter is copied into the capitalised field with no trimming or
        // validation. An empty string is sent as given, and a null is dropped under Gson's default
        // settings.
        this.ReferralCode = referralCode;
    }
}
