/*
 * Deserializes a login reply through Gson. It holds status, message and a "data" object with a
 * LoginDetails array of CustomerDetails and a StatusMessage array of LoginStatus. Nested types are
 * inner classes with getters only, so their values come solely from parsing. Callers check the
 * status entries and outer status before reading the customer record.
 */
package com.pelvemex.mba.orangetravels.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class LoginResponse {

    @SerializedName("data")
    @Expose
    private LoginData data;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Integer so a missing "status" is null. Unboxing it directly would throw.
     */
    @SerializedName("status")
    @Expose
    private Integer status;

    public LoginData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Either list is null when its key is missing from "data".
     */
    public class LoginData {

        @SerializedName("LoginDetails")
        @Expose
        private List<CustomerDetails> loginDetails;

        @SerializedName("StatusMessage")
        @Expose
        private List<LoginStatus> statusMessage;

        public List<CustomerDetails> getLoginDetails() {
            return loginDetails;
        }

        public List<LoginStatus> getStatusMessage() {
            return statusMessage;
        }
    }

    /**
     * Status is a String here, separate from the Integer status on LoginResponse itself.
     */
    public class LoginStatus {

        @SerializedName("Status")
        @Expose
        private String status;

        @SerializedName("StatusMessage")
        @Expose
        private String statusMessage;

        public String getStatus() {
            return status;
        }

        public String getStatusMessage() {
            return statusMessage;
        }
    }

    /**
     * Uses the same keys as CustomerInfo in CustomerDetailsResponse, minus Status and
     * VerificationCode. Gson ignores keys with no matching field, so those values are dropped if
     * the login reply contains them.
     */
    public class CustomerDetails {

        @SerializedName("CustBOD")
        @Expose
        private String custBOD;

        @SerializedName("CustEmail")
        @Expose
        private String custEmail;

        @SerializedName("CustGender")
        @Expose
        private String custGender;

        @SerializedName("CustID")
        @Expose
        private Integer custID;

        @SerializedName("CustMobile")
        @Expose
        private String custMobile;

        @SerializedName("CustName")
        @Expose
        private String custName;

        /**
         * Filled from the reply but has no getter in this class.
         */
        @SerializedName("CustPassword")
        @Expose
        private String custPassword;

        @SerializedName("CustPhone")
        @Expose
        private String CustPhone;

        @SerializedName("GSTCompanyName")
        @Expose
        private String gSTCompanyName;

        @SerializedName("GSTRegistrationNo")
        @Expose
        private String gSTRegistrationNo;

        /**
         * Integer wrapper, so a missing GSTStateID is null.
         */
        @SerializedName("GSTStateID")
        @Expose
        private Integer gSTStateID;

        @SerializedName("ProfilePhoto")
        @Expose
        private String profilePhoto;

        @SerializedName("SecondaryEmailID")
        @Expose
        private String secondaryEmailID;

        public String getCustBOD() {
            return custBOD;
        }

        public String getCustEmail() {
            return custEmail;
        }

        public String getCustGender() {
            return custGender;
        }

        public Integer getCustID() {
            return custID;
        }

        public String getCustMobile() {
            return custMobile;
        }

        public String getCustName() {
            return custName;
        }

        public String getCustPhone() {
            return CustPhone;
        }

        public String getGSTCompanyName() {
            return gSTCompanyName;
        }

        public String getGSTRegistrationNo() {
            return gSTRegistrationNo;
        }

        public Integer getGSTStateID() {
            return gSTStateID;
        }

        public String getProfilePhoto() {
            return profilePhoto;
        }

        public String getSecondaryEmailID() {
            return secondaryEmailID;
        }
    }
}
