package com.pelvemex.mba.orangetravels.response;

import h7.a_2;
import h7.c_2;
import java.util.List;

/**
 * data starts as null and no method here assigns it, so check for null before iterating.
 */
public class StatusIdListResponse {
    @c_2("status")
    @a_2
    private Integer status;
    @c_2("message")
    @a_2
    private String message;
    @c_2("data")
    @a_2
    private List<StatusIdListItem> data = null;


    public List<StatusIdListItem> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    public class StatusIdListItem {
        @c_2("StatusID")
        @a_2
        private Integer statusID;
        @c_2("Column1")
        @a_2
        private String column1;

        public String getColumn1() { return column1; }

        /**
         * StatusID is a boxed Integer and may be null. Compare it with equals, not ==.
         */
        public Integer getStatusID() { return statusID; }
    }
}
