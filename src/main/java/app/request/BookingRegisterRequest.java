package app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BookingRegisterRequest {
    @Expose
    @SerializedName("BookingType")
    private Integer bookingType;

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
    @SerializedName("Name")
    private String name;

    @Expose
    @SerializedName("Password")
    private String password;

    @Expose
    @SerializedName("Phone")
    private String phone;

    @Expose
    @SerializedName("SocialID")
    private String socialID;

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
     * There are sixteen positional arguments, and twelve String parameters run in a row from
     * emailID to applicationVersion. The compiler cannot catch two swapped Strings, such as name
     * and phone, so callers must keep this exact order.
     */
    public BookingRegisterRequest(Integer bookingType, String emailID, String gender, String mobileNo, String name, String password, String phone, String socialID, String deviceID, String deviceOsVersion, String userId, String applicationName, String applicationVersion, Integer applicationVersionCode, Integer requestType, String verifyCall) {
        this.bookingType = bookingType;
        this.emailID = emailID;
        this.gender = gender;
        this.mobileNo = mobileNo;
        this.name = name;
        this.password = password;
        this.phone = phone;
        this.socialID = socialID;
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
