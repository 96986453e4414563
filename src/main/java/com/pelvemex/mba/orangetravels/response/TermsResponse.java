/*
 * Maps a terms reply whose "data" object holds two arrays: status entries and terms items, where
 * each term is a single String. Gson builds the nested objects from the @SerializedName keys, and
 * callers go through getData() and then either list getter. Absent keys leave the matching field
 * or list null.
 */
package com.pelvemex.mba.orangetravels.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class TermsResponse {

    /**
     * An object, not an array; a reply with an array under "data" would fail to parse into this
     * type.
     */
    @Expose
    @SerializedName("data")
    private TermsData data;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("status")
    private Integer status;

    public TermsData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    public class TermsData {

        @Expose
        @SerializedName("StatusMessage")
        private List<StatusInfo> statusMessage = null;
        /**
         * The key TermsAndConditions appears at two levels: here it names the array, and inside
         * TermsItem it names each item's text.
         */
        @Expose
        @SerializedName("TermsAndConditions")
        private List<TermsItem> termsAndConditions = null;

        public List<TermsItem> getTermsAndConditions() {
            return termsAndConditions;
        }

        public List<StatusInfo> getStatusMessage() {
            return statusMessage;
        }
    }

    public class TermsItem {

        @Expose
        @SerializedName("TermsAndConditions")
        private String termsAndConditions;

        public String getTermsAndConditions() {
            return termsAndConditions;
        }
    }

    /**
     * Separate from the StatusInfo in OrderDetailsResponse even though its shape and keys match.
     */
    public class StatusInfo {

        @Expose
        @SerializedName("Status")
        private String status;
        @Expose
        @SerializedName("StatusMessage")
        private String statusMessage;

        public String getStatus() {
            return status;
        }

        public String getStatusMessage() {
            return statusMessage;
        }
    }
}
