package com.pelvemex.mba.orangetravels.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Maps a bare reply containing only a message and an Integer status through Gson.
 */
public class StatusResponse {

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Integer so a missing key reads as null. Unboxing without a check throws.
     */
    @SerializedName("status")
    @Expose
    private Integer status;

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }
}
