package com.pelvemex.mba.orangetravels.response;

import h7.a_2;
import h7.c_2;
import java.util.List;

public class FacebookResponse {

    @a_2
    @c_2("message")
    private String message;
    @a_2
    @c_2("status")
    private Integer status;
    @a_2
    @c_2("data")
    private List<FacebookUser> data = null;



    /**
     * Returns the stored list, not a copy. It is null if data was absent.
     */
    public List<FacebookUser> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * FB_ID and FB_Status are boxed Integers that may be null, and unboxing a null throws
     * NullPointerException. This is a non-static inner class, so it needs an enclosing
     * FacebookResponse.
     */
    public class FacebookUser {
        @a_2
        @c_2("FB_ID")
        private Integer fBID;
        @a_2
        @c_2("FB_Name")
        private String fBName;
        @a_2
        @c_2("FB_Status")
        private Integer fBStatus;

        public Integer getFBID() {
            return fBID;
        }

        public String getFBName() {
            return fBName;
        }


    }
}
