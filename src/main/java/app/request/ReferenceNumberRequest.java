package app.request;

import h7.a_2;
import h7.c_2;

/**
 * Request keyed by a reference number, plus the device and application fields that every request
 * class in this package shares. Nothing is validated, so null arguments stay null.
 */
public class ReferenceNumberRequest {
    @a_2
    @c_2("ReferenceNumber")
    private String referenceNumber;

    @a_2
    @c_2("DeviceID")
    private String deviceID;

    @a_2
    @c_2("DeviceOsVersion")
    private String deviceOsVersion;

    @a_2
    @c_2("UserId")
    private String userId;

    @a_2
    @c_2("ApplicationName")
    private String applicationName;

    @a_2
    @c_2("ApplicationVersion")
    private String applicationVersion;

    @a_2
    @c_2("ApplicationVersionCode")
    private Integer applicationVersionCode;

    @a_2
    @c_2("RequestType")
    private Integer requestType;


    @a_2
    @c_2("VerifyCall")
    private String verifyCall;



    /**
     * Nine positional parameters. Several neighbouring ones share a type, so two swapped Strings
     * or Integers still compile.
     */
    public ReferenceNumberRequest(String referenceNumber, String deviceID, String deviceOsVersion, String userId, String applicationName, String applicationVersion, Integer applicationVersionCode, Integer requestType, String verifyCall) {
        this.referenceNumber = referenceNumber;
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
