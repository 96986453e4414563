package app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CardCompanyRequest {
    @Expose
    @SerializedName("CardID")
    private Integer cardID;
    @Expose
    @SerializedName("CustID")
    private Integer custID;
    @Expose
    @SerializedName("CompanyID")
    private Integer companyID;
    /**
     * The JSON key "API_CompanyID" differs from the field name aPICompanyID. Gson matches on the
     * annotation, so the key string here decides what is sent.
     */
    @Expose
    @SerializedName("API_CompanyID")
    private Integer aPICompanyID;
    @Expose
    @SerializedName("CardType")
    private String cardType;
    @Expose
    @SerializedName("CardHolderName")
    private String cardHolderName;
    @Expose
    @SerializedName("CardNumber")
    private String cardNumber;
    /**
     * Expiry month and year are Strings, so a value such as "07" keeps its leading zero in the
     * JSON instead of becoming the number 7.
     */
    @Expose
    @SerializedName("CardExpiryMonth")
    private String cardExpiryMonth;
    @Expose
    @SerializedName("CardExpiryYear")
    private String cardExpiryYear;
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
     * Seventeen arguments: four Integer IDs first, then ten Strings from cardType to
     * applicationVersion, then version code, request type and verifyCall. The four IDs share a
     * type, so a swap among them compiles without error.
     */
    public CardCompanyRequest(Integer cardID, Integer custID, Integer companyID, Integer aPICompanyID, String cardType, String cardHolderName, String cardNumber, String cardExpiryMonth, String cardExpiryYear, String deviceID, String deviceOsVersion, String userId, String applicationName, String applicationVersion, Integer applicationVersionCode, Integer requestType, String verifyCall) {
        this.cardID = cardID;
        this.custID = custID;
        this.companyID = companyID;
        this.aPICompanyID = aPICompanyID;
        this.cardType = cardType;
        this.cardHolderName = cardHolderName;
        this.cardNumber = cardNumber;
        this.cardExpiryMonth = cardExpiryMonth;
        this.cardExpiryYear = cardExpiryYear;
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
