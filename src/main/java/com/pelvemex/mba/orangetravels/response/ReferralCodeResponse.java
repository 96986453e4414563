/*
 * Maps the referral-code reply: the envelope's data object holds a ReferralCode list, and each
 * item carries the code itself, two ready-made message texts and a short URL. A caller reaches the
 * code through getData().getReferralCode().get(0).getReferralCode(), null-checking each level.
 */
package com.pelvemex.mba.orangetravels.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class ReferralCodeResponse {
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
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

    public class ReferralCodeData
    {
        /**
         * Typed as List<Object> and left without a getter, so Gson fills it with generic maps,
         * lists, strings or doubles that this class does not expose.
         */
        @SerializedName("StatusMessage")
        @Expose
        private List<Object> statusMessage;
        @SerializedName("ReferralCode")
        @Expose
        private List<ReferralCodeItem> referralCode;

        public List<ReferralCodeItem> getReferralCode() { return referralCode; }
    }

    public class ReferralCodeItem {
        @SerializedName("ReferralCode")
        @Expose
        private String referralCode;
        @SerializedName("ReferralMeassage")
        @Expose
        private String referralMeassage;
        @SerializedName("ShareMeassage")
        @Expose
        private String shareMeassage;
        @SerializedName("ShortURL")
        @Expose
        private String shortURL;

        public String getReferralCode() { return referralCode; }

        public String getReferralMeassage() { return referralMeassage; }

        public String getShareMeassage() { return shareMeassage; }
    }
}
