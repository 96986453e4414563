/*
 * Wraps a PNR number together with the same device and application identity fields used by the
 * other request classes, for Gson to write as a JSON body. Values come only from the constructor.
 */
package app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PnrRequest2 {
    public PnrRequest2(String pNRNO, String deviceID, String deviceOsVersion,
                       String userId, String applicationName, String applicationVersion,
                       Integer applicationVersionCode, Integer requestType, String verifyCall)
    {
        this.pNRNO = pNRNO;
        this.deviceID = deviceID;
        this.deviceOsVersion = deviceOsVersion;
        this.userId = userId;
        this.applicationName = applicationName;
        this.applicationVersion = applicationVersion;
        this.applicationVersionCode = applicationVersionCode;
        this.requestType = requestType;
        this.verifyCall = verifyCall;
    }
    /**
     * The key is PNRNO in upper case; Gson matches it exactly as written here, so the field name
     * pNRNO has no effect on the JSON.
     */
    @SerializedName("PNRNO")
    @Expose()
    private String pNRNO;
    @SerializedName("DeviceID")
    @Expose()
    private String deviceID;
    @SerializedName("DeviceOsVersion")
    @Expose()
    private String deviceOsVersion;
    @SerializedName("UserId")
    @Expose()
    private String userId;
    @SerializedName("ApplicationName")
    @Expose()
    private String applicationName;
    @SerializedName("ApplicationVersion")
    @Expose()
    private String applicationVersion;
    /**
     * applicationVersionCode and requestType are boxed, so null leaves their keys out of Gson
     * output by default.
     */
    @SerializedName("ApplicationVersionCode")
    @Expose()
    private Integer applicationVersionCode;
    @SerializedName("RequestType")
    @Expose()
    private Integer requestType;
    @SerializedName("VerifyCall")
    @Expose()
    private String verifyCall;
}
