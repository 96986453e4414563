/*
 * Holds a cancellation reply as Gson binds it: a top-level message and status, and a data object
 * carrying a list of refund entries and a list of status entries. Binding uses the SerializedName
 * strings, not the Java field names, and a key missing from the reply leaves its field null.
 */
package com.pelvemex.mba.orangetravels.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CancellationResponse {

    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("data")
    private CancellationData data;
    @Expose
    @SerializedName("status")
    private Integer status;

    public String getMessage() {
        return message;
    }

    public CancellationData getData() {
        return data;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * An inner, non-static class, so creating it with new in Java needs an enclosing
     * CancellationResponse; both lists are null, not empty, when their keys are absent.
     */
    public class CancellationData {
        @Expose
        @SerializedName("CancellationDetails")
        private List<RefundEntry> CancellationDetails = null;
        @Expose
        @SerializedName("StatusMessage")
        private List<CancellationStatusEntry> statusMessage = null;

        public List<RefundEntry> getCancellationDetails() {
            return CancellationDetails;
        }

        public List<CancellationStatusEntry> getStatusMessage() {
            return statusMessage;
        }
    }

    /**
     * Declared static, unlike its sibling classes, so it can be created without an outer instance.
     */
    public static class RefundEntry {
        @Expose
        @SerializedName("StatusMsg")
        private String StatusMsg;
        @Expose
        @SerializedName("RefundStatusMsg")
        private String RefundStatusMsg;

        public String getRefundStatusMsg() {
            return RefundStatusMsg;
        }

        public String getStatusMsg() {
            return StatusMsg;
        }
    }

    /**
     * Status here is an Integer, while RefundStatus and StatusMessage are strings.
     */
    public class CancellationStatusEntry {

        @Expose
        @SerializedName("StatusMessage")
        private String StatusMessage;
        @Expose
        @SerializedName("Status")
        private Integer Status;
        @Expose
        @SerializedName("RefundStatus")
        private String RefundStatus;

        public String getRefundStatus() {
            return RefundStatus;
        }

        public Integer getStatus() {
            return Status;
        }

        public String getStatusMessage() {
            return StatusMessage;
        }
    }
}
