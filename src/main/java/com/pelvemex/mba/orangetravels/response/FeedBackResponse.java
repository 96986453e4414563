/*
 * Maps the reply to a feedback submission: status, message and data sit at the top, and
 * data.SendFeedBack is a list of entries that each hold a Status and a StatusMessage string. The
 * outcome text is read from an entry of that list, so data and the list must be non-null and
 * non-empty before get(0).
 */
package com.pelvemex.mba.orangetravels.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class FeedBackResponse {
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private FeedBackData data;

    public FeedBackData getData() { return data; }

    public String getMessage() { return message; }

    public Integer getStatus() { return status; }

    public class FeedBackData
    {
        @SerializedName("SendFeedBack")
        @Expose
        private List<FeedBackStatus> sendFeedBack;


        public List<FeedBackStatus> getSendFeedBack() { return sendFeedBack; }
    }

    public class FeedBackStatus {

        /**
         * This Status is a String, unlike the envelope's Integer status, so it is compared as
         * text.
         */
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
