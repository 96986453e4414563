/*
 * Holds one crash record for Gson to write with snake_case JSON keys, filled only through the
 * constructor. Every field, including the timestamp, is a String, so the caller does all
 * formatting.
 */
package app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CrashReport {
    /**
     * Nine String parameters in a row mean the compiler cannot catch an order mix-up; passing
     * username where activityName belongs stores it under activity_name.
     */
    public CrashReport(String appName, String appVersion, String exceptionDatetime, String publicIp,
                        String androidId, String activityName, String username, String exceptionStack, String deviceInfo)
    {
        this.appName = appName;
        this.appVersion = appVersion;
        this.exceptionDatetime = exceptionDatetime;
        this.publicIp = publicIp;
        this.androidId = androidId;
        this.activityName = activityName;
        this.username = username;
        this.exceptionStack = exceptionStack;
        this.deviceInfo = deviceInfo;
    }
    @SerializedName("app_name")
    @Expose()
    private String appName;
    @SerializedName("app_version")
    @Expose()
    private String appVersion;
    @SerializedName("exception_datetime")
    @Expose()
    private String exceptionDatetime;
    @SerializedName("public_ip")
    @Expose()
    private String publicIp;
    @SerializedName("android_id")
    @Expose()
    private String androidId;
    @SerializedName("activity_name")
    @Expose()
    private String activityName;
    @SerializedName("username")
    @Expose()
    private String username;
    /**
     * Sent as one String, so the caller must flatten a full stack into text first.
     */
    @SerializedName("exception_stack")
    @Expose()
    private String exceptionStack;
    @SerializedName("device_info")
    @Expose()
    private String deviceInfo;
}
