/*
 * Maps the reply to a verification-code check: data holds an ApplicationVerifyVerificationCode
 * list, whose entries give Status and StatusMessage strings, plus a CustDetails list. The result
 * is read from the first status entry after checking that the list is non-null and non-empty.
 */
package com.pelvemex.mba.orangetravels.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class VerifyCodeResponse {
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private VerifyCodeData data;

    public VerifyCodeData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    public class VerifyCodeData
    {
        @SerializedName("ApplicationVerifyVerificationCode")
        @Expose
        private List<VerifyCodeStatus> applicationVerifyVerificationCode;
        /**
         * Typed as List<Object> and left without a getter, so Gson fills it with generic maps,
         * lists, strings or doubles that this class does not expose.
         */
        @SerializedName("CustDetails")
        @Expose
        private List<Object> custDetails;

        public List<VerifyCodeStatus> getApplicationVerifyVerificationCode() { return applicationVerifyVerificationCode; }
    }

    public class VerifyCodeStatus {
        @SerializedName("Status")
        @Expose
        private String status;
        @SerializedName("StatusMessage")
        @Expose
        private String statusMessage;

        public String getStatus() { return status; }

        public String getStatusMessage() { return statusMessage; }
    }
}
