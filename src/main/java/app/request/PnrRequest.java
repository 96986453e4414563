package app.request;

import h7.a_2;
import h7.c_2;

/**
 * The verify field is declared second, right after the PNR number, not last as in the sibling
 * request classes.
 */
public class PnrRequest {

    @a_2
    @c_2("PNRNo")
    private String pNRNo;


    @a_2
    @c_2("VerifyCall")
    private String verifyCall;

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

    /**
     * verifyCall is the second argument here. Copying an argument list from another request class
     * puts it in the wrong slot with no compile error.
     */
    public PnrRequest(String pNRNo, String verifyCall, String deviceID, String deviceOsVersion, String userId, String applicationName, String applicationVersion, Integer applicationVersionCode, Integer requestType) {
        this.pNRNo = pNRNo;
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
