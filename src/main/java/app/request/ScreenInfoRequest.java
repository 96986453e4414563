/*
 * Sends a date string and a pair of integer dimensions labelled Height and Width, with the device
 * and application fields, as a Gson request body. The constructor is the only place these values
 * are set.
 */
package app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ScreenInfoRequest {

    /**
     * CurrentDate is a plain String and Gson writes it unchanged, so the caller alone decides its
     * format.
     */
    @Expose
    @SerializedName("CurrentDate")
    private String currentDate;

    /**
     * Height and Width are both Integers and sit next to each other in the constructor. Passing
     * them as width, height compiles and sends the swapped values, for example Height 1080 and
     * Width 1920 instead of the reverse.
     */
    @Expose
    @SerializedName("Height")
    private Integer height;

    @Expose
    @SerializedName("Width")
    private Integer width;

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
     * The constructor order is currentDate, height, width, followed by the device and application
     * fields; every value is stored without validation.
     */
    public ScreenInfoRequest(String currentDate, Integer height, Integer width, String deviceID,
            String deviceOsVersion, String userId, String applicationName, String applicationVersion,
            Integer applicationVersionCode, Integer requestType, String verifyCall) {
        this.currentDate = currentDate;
        this.height = height;
        this.width = width;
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
