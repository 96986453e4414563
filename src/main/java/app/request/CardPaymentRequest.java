/*
 * Combines a company ID, a card number, an email and a phone number with the device, user and
 * application values found in the other request classes here. The result is a single flat JSON
 * object. Values can only be set through the constructor, and nothing reads them back except Gson.
 */
package app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CardPaymentRequest {
    /**
     * Integer instead of int, so null is possible and is dropped from the JSON under Gson's
     * default null handling rather than sent as 0.
     */
    @Expose
    @SerializedName("CompanyID")
    private Integer companyID;

    /**
     * Held as a String, so leading zeros, spaces or separators pass into the JSON exactly as
     * supplied.
     */
    @Expose
    @SerializedName("CardNo")
    private String cardNo;


    @Expose
    @SerializedName("Email")
    private String email;

    @Expose
    @SerializedName("PhoneNo")
    private String phoneNo;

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
     * The four payment values come first, then the shared fields. Neighbouring String parameters
     * can be swapped without a compile error, so keep argument order aligned when calling.
     */
    public CardPaymentRequest(Integer companyID, String cardNo, String email, String phoneNo, String deviceID, String deviceOsVersion, String userId, String applicationName, String applicationVersion, Integer applicationVersionCode, Integer requestType, String verifyCall) {
        this.companyID = companyID;
        this.cardNo = cardNo;
        this.email = email;
        this.phoneNo = phoneNo;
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
