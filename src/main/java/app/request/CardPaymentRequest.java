package app.request;

import h7.a_2;
import h7.c_2;

/**
 * Card payment request: company ID, card number, email and phone, followed by the shared device
 * and application fields.
 */
public class CardPaymentRequest {
    @a_2
    @c_2("CompanyID")
    private Integer companyID;

    @a_2
    @c_2("CardNo")
    private String cardNo;


    @a_2
    @c_2("Email")
    private String email;

    @a_2
    @c_2("PhoneNo")
    private String phoneNo;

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
     * Twelve positional parameters. cardNo, email, phoneNo, deviceID, deviceOsVersion and userId
     * are six consecutive Strings, so a misordered call still compiles. Nothing is validated or
     * reformatted.
     */
    public CardPaymentRequest(Integer companyID, String cardNo, String email, String phoneNo, String deviceID, String deviceOsVersion, String userId, String applicationName, String applicationVersion, Integer applicationVersionCode, Integer requestType, String verifyCall) {
        this.companyID = companyID;
        this.cardNo = cardNo;
        this.email = email;
        this.phoneNo = phoneNo;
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
