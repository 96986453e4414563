package com.pelvemex.mba.orangetravels.response;

import h7.a_2;
import h7.c_2;
import java.util.List;

/**
 * data starts as null and no method here assigns it. Callers should check for null before
 * iterating.
 */
public class StatusListResponse {

    @c_2("status")
    @a_2
    private Integer status;
    @c_2("message")
    @a_2
    private String message;
    @c_2("data")
    @a_2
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
        @c_2("StatusMessage")
        @a_2
        private String statusMessage;
        @c_2("Status")
        @a_2
        private String status;

        /**
         * Status is a String, not the Integer status of the outer response.
         */
        public String getStatus() { return status; }

        public String getStatusMessage() { return statusMessage; }
    }
}
