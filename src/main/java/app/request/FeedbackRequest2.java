package app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeedbackRequest2 {
    @Expose
    @SerializedName("JM_PNRNo")
    private String jMPNRNo;
    /**
     * The rating is a String, so a value such as "4" is sent as JSON text rather than as a number.
     */
    @Expose
    @SerializedName("RR_Rating")
    private String rRRating;
    @Expose
    @SerializedName("RR_Remark")
    private String rRRemark;
    @Expose
    @SerializedName("Feedback_ID")
    private String feedbackID;
    @Expose
    @SerializedName("RR_IPAddress")
    private String rRIPAddress;
    /**
     * This is the only Integer among the feedback fields. A null value is dropped by Gson's
     * default settings.
     */
    @Expose
    @SerializedName("RR_IsActive")
    private Integer rRIsActive;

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
     * The parameter order is five feedback Strings, then the Integer rRIsActive, then the header
     * values. rRIsActive sits between two runs of Strings, which keeps them from merging into one
     * run, but each run can still be swapped internally.
     */
    public FeedbackRequest2(String jMPNRNo, String rRRating, String rRRemark, String feedbackID, String rRIPAddress, Integer rRIsActive, String deviceID, String deviceOsVersion, String userId, String applicationName, String applicationVersion, Integer applicationVersionCode, Integer requestType, String verifyCall) {
        this.jMPNRNo = jMPNRNo;
        this.rRRating = rRRating;
        this.rRRemark = rRRemark;
        this.feedbackID = feedbackID;
        this.rRIPAddress = rRIPAddress;
        this.rRIsActive = rRIsActive;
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
