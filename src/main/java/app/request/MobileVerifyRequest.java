package app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MobileVerifyRequest {
    @Expose
    @SerializedName("MobileNumber")
    private String mobileNumber;
    @Expose
    @SerializedName("EmailID")
    private String emailID;
    @Expose
    @SerializedName("VerifyCall")
    private String verifyCall;
    /**
     * Because this is a primitive int, it is never null and always appears in the JSON, as 0 if
     * the caller passes 0.
     */
    @Expose
    @SerializedName("CM_CompanyID")
    private int cMCompanyID;

    public MobileVerifyRequest(String mobileNumber, String emailID, String verifyCall, int cMCompanyID) {
        this.mobileNumber = mobileNumber;
        this.emailID = emailID;
        this.verifyCall = verifyCall;
        this.cMCompanyID = cMCompanyID;
    }
}
