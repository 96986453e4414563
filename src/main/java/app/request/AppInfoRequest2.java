/*
 * Gson request body that carries the calling device, user and app build details. The constructor
 * sets every field once, and there are no setters or getters, so a body is fixed after
 * construction. @Expose matters only for Gson instances built to skip unannotated fields.
 * @SerializedName supplies the capitalised JSON key.
 */
package app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppInfoRequest2 {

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

    /**
     * Boxed Integer so a caller can pass null; a default Gson instance then leaves the key out of
     * the JSON instead of writing zero.
     */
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
     * Arguments follow field order; nothing is validated, and nulls are stored as given.
     */
    public AppInfoRequest2(
            String deviceID,
            String deviceOsVersion,
            String userId,
            String applicationName,
            String applicationVersion,
            Integer applicationVersionCode,
            Integer requestType,
            String verifyCall
    ) {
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
