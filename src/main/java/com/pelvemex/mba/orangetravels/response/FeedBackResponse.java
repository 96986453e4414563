package com.pelvemex.mba.orangetravels.response;

import h7.a_2;
import h7.c_2;
import java.util.List;

public class FeedBackResponse {
    @c_2("status")
    @a_2
    private Integer status;
    @c_2("message")
    @a_2
    private String message;
    @c_2("data")
    @a_2
    private FeedBackData data;

    public FeedBackData getData() { return data; }

    public String getMessage() { return message; }

    public Integer getStatus() { return status; }

    /**
     * Holds only the SendFeedBack list. There is no StatusMessage list here, so the outcome is
     * carried by each FeedBackStatus.
     */
    public class FeedBackData
    {
        @c_2("SendFeedBack")
        @a_2
        private List<FeedBackStatus> sendFeedBack;


        public List<FeedBackStatus> getSendFeedBack() { return sendFeedBack; }
    }

    public class FeedBackStatus {

        @c_2("Status")
        @a_2
        private String status;
        @c_2("StatusMessage")
        @a_2
        private String statusMessage;

        /**
         * Status is a String. Compare it as text, not against the Integer status on the outer
         * response.
         */
        public String getStatus() { return status; }

        public String getStatusMessage() { return statusMessage; }
    }
}
