/*
 * Gson model of a panic-alert reply: message and status wrap a "data" array of PanicResult
 * entries, each carrying the server's Message and StatusCode as strings.
 */
package com.pelvemex.mba.orangetravels.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/** The answer to a panic alert: data[0] holds the message to show and its status code. */
public class PanicCallResponse {

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("data")
    private List<PanicResult> data = null;

    @Expose
    @SerializedName("status")
    private Integer status;

    public String getMessage() {
        return message;
    }

    public List<PanicResult> getData() {
        return data;
    }

    public Integer getStatus() {
        return status;
    }

    public static class PanicResult {

        @Expose
        @SerializedName("Message")
        private String message;

        @Expose
        @SerializedName("StatusCode")
        private String statusCode;

        public String getMessage() {
            return message;
        }

        public String getStatusCode() {
            return statusCode;
        }
    }
}
