package com.pelvemex.mba.orangetravels.response;

import java.util.List;

/**
 * Wrapper for cancellation policy text. Each policy item carries a single string.
 */
public class CancellationPolicyResponse {

    @h7.a_2
    @h7.c_2("status")
    private Integer status;
    @h7.a_2
    @h7.c_2("message")
    private String message;
    @h7.a_2
    @h7.c_2("data")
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


    /**
     * The field shares its name with this getter, which is legal in Java. The list is returned as
     * stored and may be null.
     */
    public class CancellationPolicyData {
        public List<CancellationPolicyResponse.CancellationPolicyItem> getCancellationPolicy() {
            return getCancellationPolicy;
        }

        @h7.a_2
        @h7.c_2("GetCancellationPolicy")
        private List<CancellationPolicyResponse.CancellationPolicyItem> getCancellationPolicy;
        @h7.a_2
        @h7.c_2("StatusMessage")
        private List<CancellationPolicyResponse.PolicyStatus> statusMessage;

        public List<CancellationPolicyResponse.PolicyStatus> getStatusMessage() {
            return statusMessage;
        }
    }


    public class CancellationPolicyItem {
        @h7.a_2
        @h7.c_2("CancellationPolicy")
        private String cancellationPolicy;

        public String getCancellationPolicy() {
            return cancellationPolicy;
        }
    }

    /**
     * Status is a String here, not an Integer like the wrapper's status.
     */
    public class PolicyStatus {
        public String getStatus() {
            return status;
        }

        public String getStatusMessage() {
            return statusMessage;
        }

        @h7.a_2
        @h7.c_2("Status")
        private String status;
        @h7.a_2
        @h7.c_2("StatusMessage")
        private String statusMessage;
    }
}
