package app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderRequest {
    @Expose
    @SerializedName("OrderNo")
    private String orderNo;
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
     * orderNo comes first, followed by the header values in the same order BaseRequest2 uses:
     * eight header parameters, with five Strings before the version code. Arguments are stored
     * without validation.
     */
    public OrderRequest(String orderNo, String deviceID, String deviceOsVersion, String userId, String applicationName, String applicationVersion, Integer applicationVersionCode, Integer requestType, String verifyCall) {
        this.orderNo = orderNo;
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
