package com.pelvemex.mba.orangetravels.response;

import h7.a_2;
import h7.c_2;
import java.util.List;

public class VerifyCodeResponse {
    @c_2("status")
    @a_2
    private Integer status;
    @c_2("message")
    @a_2
    private String message;
    @c_2("data")
    @a_2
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

    /**
     * CustDetails is an untyped Object list with no getter. Only the verification status list can
     * be read.
     */
    public class VerifyCodeData
    {
        @c_2("ApplicationVerifyVerificationCode")
        @a_2
        private List<VerifyCodeStatus> applicationVerifyVerificationCode;
        @c_2("CustDetails")
        @a_2
        private List<Object> custDetails;

        public List<VerifyCodeStatus> getApplicationVerifyVerificationCode() { return applicationVerifyVerificationCode; }
    }

    public class VerifyCodeStatus {
        @c_2("Status")
        @a_2
        private String status;
        @c_2("StatusMessage")
        @a_2
        private String statusMessage;

        /**
         * Status is text here. The Integer status on the outer response is a separate value.
         */
        public String getStatus() { return status; }

        public String getStatusMessage() { return statusMessage; }
    }
}
