/*
 * Deserializes a customer details reply through Gson. It holds status, message and a "data" object
 * with two arrays: GetDetails entries parsed into CustomerInfo and StatusMessage entries parsed
 * into DetailStatus. Every nested type is an inner class with getters only, so values come solely
 * from parsing. Callers typically inspect the status entries and the outer status before reading
 * the first CustomerInfo.
 */
package com.pelvemex.mba.orangetravels.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class CustomerDetailsResponse {

    @SerializedName("data")
    @Expose
    private CustomerDetailsData data;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Integer so a missing key yields null. Unboxing without a null check throws.
     */
    @SerializedName("status")
    @Expose
    private Integer status;

    public CustomerDetailsData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Either list is null when its key is absent, and may be empty when the array is present but
     * has no elements.
     */
    public class CustomerDetailsData {

        @SerializedName("GetDetails")
        @Expose
        private List<CustomerInfo> getDetails;

        @SerializedName("StatusMessage")
        @Expose
        private List<DetailStatus> statusMessage;

        public List<CustomerInfo> getGetDetails() {
            return getDetails;
        }

        public List<DetailStatus> getStatusMessage() {
            return statusMessage;
        }
    }

    /**
     * Both values are Strings, including Status. This differs from the Integer status on the outer
     * response and on CustomerInfo.
     */
    public class DetailStatus {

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
     * Inner class whose values come only from elements of the "GetDetails" array. Getters return
     * the stored references unchanged.
     */
    public class CustomerInfo {

        @SerializedName("CustBOD")
        @Expose
        private String custBOD;

        @SerializedName("CustEmail")
        @Expose
        private String custEmail;

        @SerializedName("CustGender")
        @Expose
        private String custGender;

        /**
         * Integer wrapper, so a record without CustID gives null rather than 0.
         */
        @SerializedName("CustID")
        @Expose
        private Integer custID;

        @SerializedName("CustMobile")
        @Expose
        private String custMobile;

        @SerializedName("CustName")
        @Expose
        private String custName;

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
         * Integer wrapper, so an absent GSTStateID stays null. Check before unboxing.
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

        /**
         * Parsed as an Integer from the same "Status" key name that DetailStatus reads as a
         * String. No getter exposes it.
         */
        @SerializedName("Status")
        @Expose
        private Integer status;

        @SerializedName("VerificationCode")
        @Expose
        private String verificationCode;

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

        public String getCustPassword() {
            return custPassword;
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

        public String getVerificationCode() {
            return verificationCode;
        }
    }
}
