/*
 * Deserializes a stored-card reply with Gson: status and a data object wrap a CardDetails list,
 * and each item gives brand, number, session id and uuid as strings. A caller walks
 * getData().getCardDetails() and reads each item's getters. No getMessage is defined, so status is
 * the only envelope value a caller can read besides data.
 */
package com.pelvemex.mba.orangetravels.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class CardDetailsResponse {
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private CardDetailsData data;

    public CardDetailsData getData() {
        return data;
    }

    /**
     * Boxed Integer, so it is null when the status key is absent, and comparing it with an int
     * unboxes it and throws in that case.
     */
    public Integer getStatus() {
        return status;
    }

    public class CardDetailsData
    {
        @SerializedName("StatusMessage")
        @Expose
        private List<Object> statusMessage;
        @SerializedName("CardDetails")
        @Expose
        private List<CardDetailsItem> cardDetails;

        public List<CardDetailsItem> getCardDetails() { return cardDetails; }
    }

    public class CardDetailsItem {
        @SerializedName("card_brand")
        @Expose
        private String cardBrand;
        /**
         * The card number is kept as the String sent in the JSON; no masking or formatting happens
         * here.
         */
        @SerializedName("card_number")
        @Expose
        private String cardNumber;
        @SerializedName("session_id")
        @Expose
        private String sessionId;
        @SerializedName("uuid")
        @Expose
        private String uuid;

        public String getCardBrand() { return cardBrand; }
        public String getCardNumber() { return cardNumber; }
        public String getSessionId() { return sessionId; }
        public String getUuid() { return uuid; }
    }

}
