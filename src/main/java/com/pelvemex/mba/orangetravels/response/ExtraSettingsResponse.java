/*
 * Gson model of a settings reply. The top-level message and status sit beside a data object, and
 * that object's "Settings" array fills a list of SettingItem name/value pairs. Fields are read
 * from the JSON keys named in @SerializedName. With no setters here, instances get their values
 * from deserialization.
 */
package com.pelvemex.mba.orangetravels.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/** The application's extra settings, as name and value pairs. */
public class ExtraSettingsResponse {

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("data")
    private ExtraSettingsData data;

    @Expose
    @SerializedName("status")
    private Integer status;

    public String getMessage() {
        return message;
    }

    /**
     * Returns the "data" object under a different name; it is null when the reply has no "data"
     * key.
     */
    public ExtraSettingsData getResult() {
        return data;
    }

    public Integer getStatus() {
        return status;
    }

    public static class ExtraSettingsData {

        @Expose
        @SerializedName("Settings")
        private List<SettingItem> settings = null;

        public List<SettingItem> getSettings() {
            return settings;
        }
    }

    public static class SettingItem {

        @Expose
        @SerializedName("SettingName")
        private String name;

        @Expose
        @SerializedName("SettingValue")
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
