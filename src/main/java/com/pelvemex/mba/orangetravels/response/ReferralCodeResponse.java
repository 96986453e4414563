package com.pelvemex.mba.orangetravels.response;

import h7.a_2;
import h7.c_2;
import java.util.List;

public class ReferralCodeResponse {
    @c_2("status")
    @a_2
    private Integer status;
    @c_2("message")
    @a_2
    private String message;
    @c_2("data")
    @a_2
    private ReferralCodeData data;

    public ReferralCodeData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * StatusMessage elements are typed Object, so they carry no typed fields and have no getter.
     * Only the referral list can be read.
     */
    public class ReferralCodeData
    {
        @c_2("StatusMessage")
        @a_2
        private List<Object> statusMessage;
        @c_2("ReferralCode")
        @a_2
        private List<ReferralCodeItem> referralCode;

        public List<ReferralCodeItem> getReferralCode() { return referralCode; }
    }

    public class ReferralCodeItem {
        @c_2("ReferralCode")
        @a_2
        private String referralCode;
        @c_2("ReferralMeassage")
        @a_2
        private String referralMeassage;
        @c_2("ShareMeassage")
        @a_2
        private String shareMeassage;
        @c_2("ShortURL")
        @a_2
        private String shortURL;

        /**
         * shortURL has no getter. Only the code and the two message texts are readable.
         */
        public String getReferralCode() { return referralCode; }

        public String getReferralMeassage() { return referralMeassage; }

        public String getShareMeassage() { return shareMeassage; }
    }
}
