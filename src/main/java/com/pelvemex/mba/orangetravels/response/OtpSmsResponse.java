package com.pelvemex.mba.orangetravels.response;

import h7.a_2;
import h7.c_2;
import java.util.List;

/**
 * Status, message and a list of OtpStatus rows. No setter exists, so no method in this class
 * assigns any of them.
 */
public class OtpSmsResponse {

    @c_2("status")
    @a_2
    private Integer status;
    @c_2("message")
    @a_2
    private String message;
    @c_2("data")
    @a_2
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
        @c_2("OTP")
        @a_2
        private String oTP;
        @c_2("Status")
        @a_2
        private Integer status;
        @c_2("StatusMessage")
        @a_2
        private String statusMessage;
        @c_2("SMSURL")
        @a_2
        private String sMSURL;

        /**
         * This is the only getter on OtpStatus. The oTP, status and sMSURL fields have no accessor
         * here.
         */
        public String getStatusMessage() {
            return statusMessage;
        }

    }
}
