/*
 * Models a reply with a top-level status and a data array of entries, each carrying an Integer
 * Status and a Message, bound by Gson through SerializedName keys.
 */
package com.pelvemex.mba.orangetravels.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResultStatusResponse {

    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("data")
    private List<ResultEntry> data = null;
    @Expose
    @SerializedName("status")
    private Integer status;

    public List<ResultEntry> getData() {
        return data;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * The status of an entry may differ from the response-level status, and either may be null
     * when its key is missing.
     */
    public class ResultEntry {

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
