package app.request;

import h7.c_2;

/**
 * Unlike the other classes here, fields carry c_2 but not a_2. Both codes are primitive ints, so
 * they can never be null.
 */
public class VerifyCallRequest {
    @c_2("VerifyCall")
    private String verifyCall;

    @c_2("ApplicationVersionCode")
    private int applicationVersionCode;

    @c_2("ApplicationName")
    private String applicationName;

    @c_2("ApplicationVersion")
    private String applicationVersion;

    @c_2("DeviceID")
    private String deviceID;

    @c_2("DeviceOsVersion")
    private String deviceOsVersion;

    @c_2("UserId")
    private String userId;

    @c_2("RequestType")
    private int requestType;

    /**
     * verifyCall comes first, then the version code, an order no sibling uses. Passing a null
     * Integer here throws NullPointerException on unboxing.
     */
    public VerifyCallRequest(String verifyCall, int applicationVersionCode, String applicationName, String applicationVersion, String deviceID, String deviceOsVersion, String userId, int requestType) {
        this.verifyCall = verifyCall;
        this.applicationVersionCode = applicationVersionCode;
        this.applicationName = applicationName;
        this.applicationVersion = applicationVersion;
        this.deviceID = deviceID;
        this.deviceOsVersion = deviceOsVersion;
        this.userId = userId;
        this.requestType = requestType;
    }
}
