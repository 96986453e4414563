package com.pelvemex.mba.orangetravels.response;

import h7.a_2;
import h7.c_2;
import java.util.List;

/**
 * The data list starts as null and nothing in this class assigns it, so check for null before
 * looping.
 */
public class StatusMessageResponse {
    @c_2("status")
    @a_2
    private Integer status;
    @c_2("message")
    @a_2
    private String message;
    @c_2("data")
    @a_2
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
        @c_2("Status")
        @a_2
        private String status;
        @c_2("StatusMessage")
        @a_2
        private String statusMessage;

        /**
         * Item status is text, unlike the Integer status on the outer response.
         */
        public String getStatus() { return status; }

        public String getStatusMessage() { return statusMessage; }
    }
}
