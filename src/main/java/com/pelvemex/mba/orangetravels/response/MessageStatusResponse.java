/*
 * Models a reply whose data is a JSON array of status-and-message pairs, next to a top-level
 * message and status, all bound by Gson through SerializedName keys.
 */
package com.pelvemex.mba.orangetravels.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MessageStatusResponse {

    @Expose
    @SerializedName("message")
    private String message;
    /**
     * Null when the data key is absent and may also be empty; the inner Message key is
     * capitalised, unlike the top-level message.
     */
    @Expose
    @SerializedName("data")
    private List<MessageEntry> data = null;
    @Expose
    @SerializedName("status")
    private Integer status;

    public List<MessageEntry> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    public class MessageEntry {

        @Expose
        @SerializedName("Status")
        private Integer status;
        @Expose
        @SerializedName("Message")
        private String message;

        public String getMessage() {
            return message;
        }

        public Integer getStatus() {
            return status;
        }
    }
}
