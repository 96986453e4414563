/*
 * Maps an OTP send reply in which data is a plain JSON array rather than an object, so getData()
 * returns the OtpStatus list directly. Of the four keys mapped for each entry, only StatusMessage
 * has a getter.
 */
package com.pelvemex.mba.orangetravels.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class OtpSmsResponse {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * The explicit null is the same as the default, and Gson leaves the field null when data is
     * missing, so check it before iterating.
     */
    @SerializedName("data")
    @Expose
    private List<OtpStatus> data = null;


    public List<OtpStatus> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    public class OtpStatus {
        @SerializedName("OTP")
        @Expose
        private String oTP;
        @SerializedName("Status")
        @Expose
        private Integer status;
        @SerializedName("StatusMessage")
        @Expose
        private String statusMessage;
        @SerializedName("SMSURL")
        @Expose
        private String sMSURL;

        public String getStatusMessage() {
            return statusMessage;
        }

    }
}
