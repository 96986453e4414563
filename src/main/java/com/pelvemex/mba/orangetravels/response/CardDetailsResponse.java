package com.pelvemex.mba.orangetravels.response;

import h7.a_2;
import h7.c_2;
import java.util.List;

/**
 * Unlike its sibling responses, this class has no getter for message. Only status and data are
 * readable.
 */
public class CardDetailsResponse {
    @c_2("status")
    @a_2
    private Integer status;
    @c_2("message")
    @a_2
    private String message;
    @c_2("data")
    @a_2
    private CardDetailsData data;

    public CardDetailsData getData() {
        return data;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * StatusMessage is an untyped Object list with no getter. Card rows come only from
     * getCardDetails.
     */
    public class CardDetailsData
    {
        @c_2("StatusMessage")
        @a_2
        private List<Object> statusMessage;
        @c_2("CardDetails")
        @a_2
        private List<CardDetailsItem> cardDetails;

        public List<CardDetailsItem> getCardDetails() { return cardDetails; }
    }

    public class CardDetailsItem {
        @c_2("card_brand")
        @a_2
        private String cardBrand;
        @c_2("card_number")
        @a_2
        private String cardNumber;
        @c_2("session_id")
        @a_2
        private String sessionId;
        @c_2("uuid")
        @a_2
        private String uuid;

        public String getCardBrand() { return cardBrand; }
        public String getCardNumber() { return cardNumber; }
        public String getSessionId() { return sessionId; }
        public String getUuid() { return uuid; }
    }

}
