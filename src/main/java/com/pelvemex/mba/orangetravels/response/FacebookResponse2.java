/*
 * Carries a JSON reply whose "data" array holds user entries with a name, status and id, plus a
 * top-level message and status. Gson writes the fields from the keys named in @SerializedName, and
 * callers read them through the getters.
 */
package com.pelvemex.mba.orangetravels.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class FacebookResponse2 {

    /**
     * Null when the reply omits "data"; an empty JSON array gives an empty list instead.
     */
    @Expose
    @SerializedName("data")
    private List<FacebookUser> data = null;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("status")
    private Integer status;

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

        @Expose
        @SerializedName("FB_Name")
        private String fBName;
        @Expose
        @SerializedName("FB_Status")
        private Integer fBStatus;
        @Expose
        @SerializedName("FB_ID")
        private Integer fBID;

        public String getFBName() {
            return fBName;
        }

        public Integer getFBID() {
            return fBID;
        }

    }
}
