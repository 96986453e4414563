/*
 * Sends a PNR number, an e-mail address and a journey date together with the eight device fields.
 * Gson serialises them under the keys given by @SerializedName. The object is filled once by the
 * constructor and has no setters or getters.
 */
package app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JourneyTicketRequest {

    /**
     * The field pNRNO maps to the key PNRNO, while TripSearchRequest uses PNRNo. JSON keys are
     * case-sensitive, so the two classes do not produce the same key.
     */
    @Expose
    @SerializedName("PNRNO")
    private String pNRNO;

    @Expose
    @SerializedName("EmailID")
    private String emailID;

    /**
     * journeyDate is a plain String, so its format is whatever the caller supplies. Nothing here
     * parses or checks it.
     */
    @Expose
    @SerializedName("JourneyDate")
    private String journeyDate;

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
     * The three ticket values come first, then the device fields in BaseDeviceRequest order.
     * Because most parameters are String, a swapped argument compiles and is sent under the wrong
     * key.
     */
    public JourneyTicketRequest(String pNRNO,
                                String emailID,
                                String journeyDate,
                                String deviceID,
                                String deviceOsVersion,
                                String userId,
                                String applicationName,
                                String applicationVersion,
                                Integer applicationVersionCode,
                                Integer requestType,
                                String verifyCall) {
        this.pNRNO = pNRNO;
        this.emailID = emailID;
        this.journeyDate = journeyDate;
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
