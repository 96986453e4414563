/*
 * Gson payment-order body: order and payer details, then the shared device, user and app fields.
 * The constructor is the only writer, and Gson reads the fields when it builds the JSON. Amount
 * and phone number are Strings, so the caller decides their text format.
 */
package app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentOrderRequest {

    /**
     * Kept as a String, so Gson sends a quoted value such as "150.00" exactly as the caller
     * formatted it, not a JSON number.
     */
    @Expose
    @SerializedName("OrderAmount")
    private String orderAmount;

    @Expose
    @SerializedName("Remarks")
    private String remarks;

    @Expose
    @SerializedName("Name")
    private String name;

    @Expose
    @SerializedName("EmailID")
    private String emailID;

    /**
     * A String keeps leading zeros or a plus sign that a numeric type would drop.
     */
    @Expose
    @SerializedName("MobileNo")
    private String mobileNo;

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
     * Thirteen positional arguments. The first five are all Strings (amount, remarks, name, email,
     * mobile), so a misordered call compiles silently. The last eight follow the shared device and
     * app order.
     */
    public PaymentOrderRequest(
            String orderAmount,
            String remarks,
            String name,
            String emailID,
            String mobileNo,
            String deviceID,
            String deviceOsVersion,
            String userId,
            String applicationName,
            String applicationVersion,
            Integer applicationVersionCode,
            Integer requestType,
            String verifyCall
    ) {
        this.orderAmount = orderAmount;
        this.remarks = remarks;
        this.name = name;
        this.emailID = emailID;
        this.mobileNo = mobileNo;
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
