package app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CardRequest {
    @Expose
    @SerializedName("CardID")
    private Integer cardID;
    @Expose
    @SerializedName("CustID")
    private Integer custID;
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
     * Month and year are kept as Strings and sent exactly as passed. For example, "03" and "2027"
     * stay text and no numeric range is checked here.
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
     * Fifteen arguments: cardID and custID as Integers, then ten Strings from cardType to
     * applicationVersion, then the version code, request type and verifyCall. Equal-typed
     * neighbours can be swapped without a compile error.
     */
    public CardRequest(Integer cardID, Integer custID, String cardType, String cardHolderName, String cardNumber, String cardExpiryMonth, String cardExpiryYear, String deviceID, String deviceOsVersion, String userId, String applicationName, String applicationVersion, Integer applicationVersionCode, Integer requestType, String verifyCall) {
        this.cardID = cardID;
        this.custID = custID;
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
