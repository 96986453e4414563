/*
 * Carries the eight device fields plus one reference number, for Gson to serialise under the
 * @SerializedName keys. It is set once through the constructor and has no accessors.
 */
package app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReferenceNumberRequest2 {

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
     * The ReferenceNumber key is shared with PassengerBookingRequest and SeatBookingRequest. Here
     * it is the only value beyond the device block.
     */
    @Expose
    @SerializedName("ReferenceNumber")
    private String referenceNumber;

    /**
     * The device fields come first in BaseDeviceRequest order, and referenceNumber is last. Since
     * it is a String like its neighbour verifyCall, swapping those two compiles and sends each
     * under the other's key.
     */
    public ReferenceNumberRequest2(String deviceID,
                                   String deviceOsVersion,
                                   String userId,
                                   String applicationName,
                                   String applicationVersion,
                                   Integer applicationVersionCode,
                                   Integer requestType,
                                   String verifyCall,
                                   String referenceNumber) {
        this.deviceID = deviceID;
        this.deviceOsVersion = deviceOsVersion;
        this.userId = userId;
        this.applicationName = applicationName;
        this.applicationVersion = applicationVersion;
        this.applicationVersionCode = applicationVersionCode;
        this.requestType = requestType;
        this.verifyCall = verifyCall;
        this.referenceNumber = referenceNumber;
    }
}
