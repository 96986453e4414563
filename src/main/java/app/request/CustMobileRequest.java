package app.request;

import h7.a_2;
import h7.c_2;

/**
 * Same fields and constructor order as CustMobileSessionRequest, with the customer mobile number
 * first. The two are kept as separate types.
 */
public class CustMobileRequest {
    @a_2
    @c_2("CustMobile")
    private String custMobile;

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
     * Arguments are stored as passed, with no checks. The version code and request type are boxed
     * Integers, so null is accepted and kept.
     */
    public CustMobileRequest(String custMobile, String deviceID, String deviceOsVersion, String userId, String applicationName, String applicationVersion, Integer applicationVersionCode, Integer requestType, String verifyCall) {
        this.custMobile = custMobile;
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
