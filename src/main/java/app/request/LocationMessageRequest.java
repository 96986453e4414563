/*
 * Packs a customer mobile number, a message, a PNRNO value and a location string with the device
 * and application fields into a Gson request body. Values are set only through the constructor.
 */
package app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LocationMessageRequest {

    @Expose
    @SerializedName("CustMobile")
    private String custMobile;
    
    @Expose
    @SerializedName("Message")
    private String message;
    
    /**
     * The Java field name pNRNO does not affect the wire format; the JSON key is exactly "PNRNO".
     */
    @Expose
    @SerializedName("PNRNO")
    private String pNRNO;
    
    /**
     * Unlike its neighbours, this key keeps the lowercase "strLocation" spelling. The location
     * travels as a single String, so any coordinates must already be formatted by the caller.
     */
    @Expose
    @SerializedName("strLocation")
    private String strLocation;
    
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
     * The first four parameters are all Strings, in the order custMobile, message, pNRNO,
     * strLocation. Passing them in another order still compiles but sends each value under the
     * wrong key.
     */
    public LocationMessageRequest(String custMobile, String message, String pNRNO, String strLocation,
            String deviceID, String deviceOsVersion, String userId, String applicationName,
            String applicationVersion, Integer applicationVersionCode, Integer requestType, String verifyCall) {
        this.custMobile = custMobile;
        this.message = message;
        this.pNRNO = pNRNO;
        this.strLocation = strLocation;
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
