/*
 * Models a wallet SMS reply: a top-level message and status, and a data array of entries, each
 * carrying a status, a status message, a wallet id and SMS text, all bound by Gson from
 * SerializedName keys.
 */
package com.pelvemex.mba.orangetravels.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WalletSmsResponse {

    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("data")
    private List<WalletSmsEntry> data = null;
    @Expose
    @SerializedName("status")
    private Integer status;

    public List<WalletSmsEntry> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    public class WalletSmsEntry {

        @Expose
        @SerializedName("Status")
        private Integer status;
        @Expose
        @SerializedName("StatusMessage")
        private String statusMessage;
        /**
         * A boxed Integer, so getPassWalletID returns null when the key is missing, and unboxing
         * that into an int would throw.
         */
        @Expose
        @SerializedName("PassWalletID")
        private Integer passWalletID;
        /**
         * The key is SMSString; the Java name only follows it and does not affect binding.
         */
        @Expose
        @SerializedName("SMSString")
        private String sMSString;

        public Integer getPassWalletID() {
            return passWalletID;
        }

        public Integer getStatus() {
            return status;
        }

        public String getStatusMessage() {
            return statusMessage;
        }
    }
}
