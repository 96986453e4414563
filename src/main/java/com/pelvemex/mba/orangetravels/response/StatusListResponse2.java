/*
 * Deserializes a reply whose "data" array holds Status and StatusMessage pairs through Gson,
 * alongside the outer status and message. Callers read the outer status, then inspect the pairs.
 */
package com.pelvemex.mba.orangetravels.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class StatusListResponse2 {

    @SerializedName("data")
    @Expose
    private List<StatusListItem> data = null;


    public List<StatusListItem> getData() {
        return data;
    }

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("status")
    @Expose
    private Integer status;

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Both values are Strings, unlike the Integer status of the wrapper.
     */
    public class StatusListItem {

        @SerializedName("Status")
        @Expose
        private String status;

        @SerializedName("StatusMessage")
        @Expose
        private String statusMessage;

        public String getStatus() {
            return status;
        }

        public String getStatusMessage() {
            return statusMessage;
        }
    }
}
