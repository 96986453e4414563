package app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RefundRequest {

    @Expose
    @SerializedName("PNRNo")
    private String pNRNo;
    @Expose
    @SerializedName("PNRNo_Return")
    private String pNRNoReturn;
    @Expose
    @SerializedName("OrderNo")
    private String orderNo;
    @Expose
    @SerializedName("OrderDetailsID")
    private String orderDetailsID;
    @Expose
    @SerializedName("OrderDetailsID_Return")
    private String orderDetailsIDReturn;
    /**
     * The amount is a String, so it is sent exactly as formatted by the caller, for example
     * "150.00", with no numeric parsing or rounding here.
     */
    @Expose
    @SerializedName("RefundAmount")
    private String refundAmount;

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
     * Gson still writes this under "RefundType" because of the annotation, even though the field
     * name starts with a capital letter, unlike the others.
     */
    @Expose
    @SerializedName("RefundType")
    private String RefundType;

    /**
     * Unlike the other request classes, verifyCall is not the last argument: refundType follows
     * it. Both are Strings, so a swap there compiles without error.
     */
    public RefundRequest(String pNRNo, String pNRNoReturn, String orderNo, String orderDetailsID, String orderDetailsIDReturn, String refundAmount, String deviceID, String deviceOsVersion, String userId, String applicationName, String applicationVersion, Integer applicationVersionCode, Integer requestType, String verifyCall, String refundType) {
        this.pNRNo = pNRNo;
        this.pNRNoReturn = pNRNoReturn;
        this.orderNo = orderNo;
        this.orderDetailsID = orderDetailsID;
        this.orderDetailsIDReturn = orderDetailsIDReturn;
        this.refundAmount = refundAmount;
        this.deviceID = deviceID;
        this.deviceOsVersion = deviceOsVersion;
        this.userId = userId;
        this.applicationName = applicationName;
        this.applicationVersion = applicationVersion;
        this.applicationVersionCode = applicationVersionCode;
        this.requestType = requestType;
        this.verifyCall = verifyCall;
        // No "this." is needed because the field RefundType and the parameter refundType differ in
        // case, and Java treats them as distinct names.
        RefundType = refundType;
    }
}
