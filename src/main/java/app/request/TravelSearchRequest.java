/*
 * Gson travel-search body: the shared device, user and app fields, then a journey date and origin
 * and destination IDs. Unlike the other request bodies, the search-specific values come after the
 * common block, both in the fields and in the constructor.
 */
package app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TravelSearchRequest {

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
     * A plain String; no date format is checked here, so whatever text the caller passes is sent
     * as it is.
     */
    @Expose
    @SerializedName("JourneyDate")
    private String journeyDate;

    /**
     * Boxed, so a null origin is omitted from JSON by default Gson, not sent as zero.
     */
    @Expose
    @SerializedName("FromID")
    private Integer fromID;

    @Expose
    @SerializedName("ToID")
    private Integer toID;

    /**
     * Argument order: the eight shared values first, then journeyDate, fromID and toID. fromID and
     * toID are both Integers, so swapping them compiles without complaint.
     */
    public TravelSearchRequest(
            String deviceID,
            String deviceOsVersion,
            String userId,
            String applicationName,
            String applicationVersion,
            Integer applicationVersionCode,
            Integer requestType,
            String verifyCall,
            String journeyDate,
            Integer fromID,
            Integer toID
    ) {
        this.deviceID = deviceID;
        this.deviceOsVersion = deviceOsVersion;
        this.userId = userId;
        this.applicationName = applicationName;
        this.applicationVersion = applicationVersion;
        this.applicationVersionCode = applicationVersionCode;
        this.requestType = requestType;
        this.verifyCall = verifyCall;
        this.journeyDate = journeyDate;
        this.fromID = fromID;
        this.toID = toID;
    }

}
