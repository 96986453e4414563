/*
 * Maps a reply whose data is a JSON array of status pairs: each item gives an Integer StatusID and
 * a text value under the key Column1. getData() returns that list directly, and it is null when
 * data is absent.
 */
package com.pelvemex.mba.orangetravels.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class StatusIdListResponse {
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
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
        @SerializedName("StatusID")
        @Expose
        private Integer statusID;
        @SerializedName("Column1")
        @Expose
        private String column1;

        public String getColumn1() { return column1; }

        public Integer getStatusID() { return statusID; }
    }
}
