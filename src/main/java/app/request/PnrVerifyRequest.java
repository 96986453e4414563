/*
 * Sends a PNR number with the device fields, for Gson to serialise under the @SerializedName keys.
 * Unlike most classes here, verifyCall sits directly after the PNR rather than at the end of the
 * device block.
 */
package app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PnrVerifyRequest {

    @Expose
    @SerializedName("PNRNO")
    private String pNRNO;

    /**
     * verifyCall is declared second, and the constructor takes it in that position, not last as in
     * BaseDeviceRequest. A call written against the usual order would put the verify value into
     * DeviceID and shift every later String by one.
     */
    @Expose
    @SerializedName("VerifyCall")
    private String verifyCall;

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


    /**
     * The nine arguments are stored as given, with no checks.
     */
    public PnrVerifyRequest(String pNRNO,
                            String verifyCall,
                            String deviceID,
                            String deviceOsVersion,
                            String userId,
                            String applicationName,
                            String applicationVersion,
                            Integer applicationVersionCode,
                            Integer requestType) {
        this.pNRNO = pNRNO;
        this.verifyCall = verifyCall;
        this.deviceID = deviceID;
        this.deviceOsVersion = deviceOsVersion;
        this.userId = userId;
        this.applicationName = applicationName;
        this.applicationVersion = applicationVersion;
        this.applicationVersionCode = applicationVersionCode;
        this.requestType = requestType;
    }
}
