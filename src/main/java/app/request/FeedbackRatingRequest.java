/*
 * Carries a rating and remark for a JM_PNRNo, plus the same device and application fields and
 * VerifyCall key that the registration request uses, for Gson to write as one JSON object. Each
 * field's JSON key is its @SerializedName value, and every field carries @Expose, so it is written
 * even when Gson is set to keep only exposed fields. The constructor fills all sixteen fields, and
 * nothing shown changes them afterwards.
 */
package app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeedbackRatingRequest {

    @Expose
    @SerializedName(value = "JM_PNRNo")
    private String jMPNRNo;

    /**
     * The rating and RR_IsActive are boxed, so null is allowed and Gson by default drops such keys
     * instead of sending zero.
     */
    @Expose
    @SerializedName(value = "RR_Rating")
    private Integer rRRating;

    @Expose
    @SerializedName(value = "RR_Remark")
    private String rRRemark;

    @Expose
    @SerializedName(value = "Feedback_ID")
    private String feedbackID;

    @Expose
    @SerializedName(value = "RR_IPAddress")
    private String rRIPAddress;

    @Expose
    @SerializedName(value = "RR_IsActive")
    private Integer rRIsActive;

    @Expose
    @SerializedName(value = "DeviceID")
    private String deviceID;

    @Expose
    @SerializedName(value = "DeviceOsVersion")
    private String deviceOsVersion;

    @Expose
    @SerializedName(value = "UserId")
    private String userId;

    @Expose
    @SerializedName(value = "ApplicationName")
    private String applicationName;

    @Expose
    @SerializedName(value = "ApplicationVersion")
    private String applicationVersion;

    @Expose
    @SerializedName(value = "ApplicationVersionCode")
    private Integer applicationVersionCode;

    @Expose
    @SerializedName(value = "RequestType")
    private Integer requestType;

    @Expose
    @SerializedName(value = "VerifyCall")
    private String verifyCall;

    @Expose
    @SerializedName(value = "RT_RouteTimeID")
    private String RT_RouteTimeID;

    @Expose
    @SerializedName(value = "RM_RouteID")
    private String RM_RouteID;

    /**
     * The last two String arguments go to RT_RouteTimeID and then RM_RouteID; since both are
     * String, swapping them at a call site still compiles and sends each value under the other
     * key.
     */
    public FeedbackRatingRequest(String jMPNRNo, Integer rRRating, String rRRemark, String feedbackID, String rRIPAddress, Integer rRIsActive, String deviceID, String deviceOsVersion, String userId, String applicationName, String applicationVersion, Integer applicationVersionCode, Integer requestType, String verifyCall,String routeTimeID,String routeID) {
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
        RT_RouteTimeID=routeTimeID;
        RM_RouteID=routeID;
    }
}
