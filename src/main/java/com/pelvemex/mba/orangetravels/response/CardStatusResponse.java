/*
 * Models the card-status reply: a top-level message and status, plus a data object whose
 * CardDetails list carries a status detail for each card, all mapped by Gson through
 * SerializedName keys.
 */
package com.pelvemex.mba.orangetravels.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CardStatusResponse {

    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("data")
    private CardDetailsData data;
    @Expose
    @SerializedName("status")
    private Integer status;

    public String getMessage() {
        return message;
    }

    public CardDetailsData getData(){
        return data;
    }

    public Integer getStatus() {
        return status;
    }

    public class CardDetailsData {
        @Expose
        @SerializedName("CardDetails")
        private List<CardStatusDetail> cardDetails = null;

        public List<CardStatusDetail> getCardDetails() {
            return cardDetails;
        }
    }

    public class CardStatusDetail {
        @Expose
        @SerializedName("Status")
        private Integer status;
        /**
         * Maps the lowercase key message inside each detail, while Status is capitalised;
         * getStatusMsg returns this value, which is null when the key is absent.
         */
        @Expose
        @SerializedName("message")
        private String statusMsg;

        public String getStatusMsg() {
            return statusMsg;
        }
    }
}
