/*
 * Models the card-list reply: a message, a status, and a data object that holds raw card details
 * and status entries, all filled by Gson from the keys named in SerializedName.
 */
package com.pelvemex.mba.orangetravels.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CardListResponse {
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("data")
    private CardListData data;
    @Expose
    @SerializedName("status")
    private Integer status;

    public String getMessage() {
        return message;
    }

    public CardListData getData(){
        return data;
    }

    public Integer getStatus() {
        return status;
    }

    public class CardListData {
        @Expose
        @SerializedName("CardDetails")
        private List<Object> cardDetails = null;
        @Expose
        @SerializedName("StatusMessage")
        private List<CardStatusEntry> statusMessage = null;

        public List<Object> getCardDetails() {
            return cardDetails;
        }

        public List<CardStatusEntry> getStatusMessage() { return statusMessage; }
    }

    public class CardStatusEntry {

        @Expose
        @SerializedName("StatusMessage")
        private String statusMessage;
        /**
         * Declared as String, while the top-level status is an Integer; Gson reads a JSON number
         * here as its text, so 1 becomes "1".
         */
        @Expose
        @SerializedName("Status")
        private String status;

        public String getStatusMessage() {
            return statusMessage;
        }

    }
}
