/*
 * Maps the reply to a cancellation-policy request. Gson fills the outer status, message and data.
 * data carries a list of CancellationPolicyItem entries, each wrapping one policy text, and a list
 * of PolicyStatus entries. Keys are matched exactly as given in @SerializedName.
 */
package com.pelvemex.mba.orangetravels.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class CancellationPolicyResponse {

    @Expose
    @SerializedName("status")
    private Integer status;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("data")
    private CancellationPolicyResponse.CancellationPolicyData data;

    public CancellationPolicyResponse.CancellationPolicyData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }


    public class CancellationPolicyData {
        public List<CancellationPolicyResponse.CancellationPolicyItem> getCancellationPolicy() {
            return getCancellationPolicy;
        }

        /**
         * The field named getCancellationPolicy is bound to the key "GetCancellationPolicy" and
         * returned by the getter of the same name; it is null when the key is absent.
         */
        @Expose
        @SerializedName("GetCancellationPolicy")
        private List<CancellationPolicyResponse.CancellationPolicyItem> getCancellationPolicy;
        @Expose
        @SerializedName("StatusMessage")
        private List<CancellationPolicyResponse.PolicyStatus> statusMessage;

        public List<CancellationPolicyResponse.PolicyStatus> getStatusMessage() {
            return statusMessage;
        }
    }


    public class CancellationPolicyItem {
        @Expose
        @SerializedName("CancellationPolicy")
        private String cancellationPolicy;

        public String getCancellationPolicy() {
            return cancellationPolicy;
        }
    }

    public class PolicyStatus {
        public String getStatus() {
            return status;
        }

        public String getStatusMessage() {
            return statusMessage;
        }

        /**
         * Status is a String, so a numeric JSON value such as 0 arrives as "0".
         */
        @Expose
        @SerializedName("Status")
        private String status;
        @Expose
        @SerializedName("StatusMessage")
        private String statusMessage;
    }
}
