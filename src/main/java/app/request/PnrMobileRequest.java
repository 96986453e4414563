/*
 * Pairs a PNR number with a mobile number and adds the eight device fields, for Gson to serialise
 * under the @SerializedName keys. The layout matches JourneyTicketRequest, except that a mobile
 * number takes the place of the e-mail and date.
 */
package app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PnrMobileRequest {

    /**
     * The key is PNRNO, all upper case, as in JourneyTicketRequest and PnrVerifyRequest.
     */
    @Expose
    @SerializedName("PNRNO")
    private String pNRNO;

    /**
     * mobileNo is a String, so leading zeros or a plus sign are kept exactly as the caller passes
     * them.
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
     * The PNR and mobile number come first, then the device fields in BaseDeviceRequest order. All
     * values are stored unchanged, and a null drops its key from the default Gson output.
     */
    public PnrMobileRequest(String pNRNO,
                            String mobileNo,
                            String deviceID,
                            String deviceOsVersion,
                            String userId,
                            String applicationName,
                            String applicationVersion,
                            Integer applicationVersionCode,
                            Integer requestType,
                            String verifyCall) {
        this.pNRNO = pNRNO;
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
