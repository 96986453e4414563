package app.request;

import h7.a_2;
import h7.c_2;

/**
 * Keyed by an Integer customer ID. userId is also an Integer here, unlike the String userId in
 * most sibling requests.
 */
public class CustRequest {
    @a_2
    @c_2("CustID")
    private Integer custID;

    @a_2
    @c_2("DeviceID")
    private String deviceID;

    @a_2
    @c_2("DeviceOsVersion")
    private String deviceOsVersion;

    @a_2
    @c_2("UserId")
    private Integer userId;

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
     * custID and userId are both Integers, in first and fourth position, so exchanging them
     * compiles. Nulls are stored as given.
     */
    public CustRequest(Integer custID, String deviceID, String deviceOsVersion, Integer userId, String applicationName, String applicationVersion, Integer applicationVersionCode, Integer requestType, String verifyCall) {
        this.custID = custID;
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
