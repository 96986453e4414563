/*
 * Maps a reply in which data is an array of Status and StatusMessage pairs, both strings. The
 * envelope's Integer status and message sit beside that list. Callers read an entry from getData()
 * after checking that it is non-null and non-empty, because Gson leaves data null when the key is
 * absent.
 */
package com.pelvemex.mba.orangetravels.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class StatusMessageResponse {
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<StatusMessageItem> data = null;

    public List<StatusMessageItem> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    public class StatusMessageItem {
        @SerializedName("Status")
        @Expose
        private String status;
        @SerializedName("StatusMessage")
        @Expose
        private String statusMessage;

        public String getStatus() { return status; }

        public String getStatusMessage() { return statusMessage; }
    }
}
