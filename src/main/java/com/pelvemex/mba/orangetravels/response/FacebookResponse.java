/*
 * Maps a JSON reply whose "data" key holds an array of user records. Gson reads each record from
 * the FB_ID, FB_Name and FB_Status keys. getData() returns the parsed list, or null when the reply
 * has no "data" array.
 */
package com.pelvemex.mba.orangetravels.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class FacebookResponse {

    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("status")
    private Integer status;
    @Expose
    @SerializedName("data")
    private List<FacebookUser> data = null;



    public List<FacebookUser> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    public class FacebookUser {
        /**
         * Integer, so an absent FB_ID leaves null and unboxing it throws NullPointerException.
         */
        @Expose
        @SerializedName("FB_ID")
        private Integer fBID;
        @Expose
        @SerializedName("FB_Name")
        private String fBName;
        @Expose
        @SerializedName("FB_Status")
        private Integer fBStatus;

        public Integer getFBID() {
            return fBID;
        }

        public String getFBName() {
            return fBName;
        }


    }
}
