/*
 * Maps a reply whose data is a JSON array of entries, each with a Status and a StatusMessage
 * string; getData() returns that list, which is null when the data key is missing. Unlike the
 * envelope's Integer status, each entry's Status is text, so it is compared as a String.
 */
package com.pelvemex.mba.orangetravels.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class StatusListResponse {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<StatusListItem> data = null;


    public List<StatusListItem> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    public class StatusListItem {
        @SerializedName("StatusMessage")
        @Expose
        private String statusMessage;
        @SerializedName("Status")
        @Expose
        private String status;

        public String getStatus() { return status; }

        public String getStatusMessage() { return statusMessage; }
    }
}
