/*
 * Request bodies for the app-rating call: the four booking-rating fields below are sent together
 * with the device and application fields that the constructor hands up to BaseRequest.
 */
package app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The app rating after a booking: its PNR, the stars, a remark and the chosen option ids, comma-joined. */
public class ApplicationFeedbackRequest extends BaseRequest {

    @Expose
    @SerializedName("JM_PNRNo")
    private String pnrNo;

    /**
     * A primitive int, so a rating that was never set goes out as 0 rather than being left out.
     */
    @Expose
    @SerializedName("RR_Rating")
    private int rating;

    @Expose
    @SerializedName("RR_Remark")
    private String remark;

    @Expose
    @SerializedName("Feedback_ID")
    private String feedbackIds;

    public ApplicationFeedbackRequest(String pnrNo, int rating, String remark, String feedbackIds, String deviceID, String deviceOsVersion, String userId, String applicationName, String applicationVersion, Integer applicationVersionCode, Integer requestType, String verifyCall) {
        // The shared fields are filled first by BaseRequest; the booking fields are then set from
        // the same argument order the caller uses.
        super(deviceID, deviceOsVersion, userId, applicationName, applicationVersion, applicationVersionCode, requestType, verifyCall);
        this.pnrNo = pnrNo;
        this.rating = rating;
        this.remark = remark;
        this.feedbackIds = feedbackIds;
    }
}
