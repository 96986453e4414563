/*
 * Maps the reply to a profile update: data holds a StatusMessage list with the outcome and an
 * UpdateDetails list with the customer record as saved. A caller checks an UpdateStatus entry and
 * then reads the profile fields from a CustomerProfile entry. Every profile field, the ID
 * included, is a String, and SecondaryEmailID is mapped but has no getter.
 */
package com.pelvemex.mba.orangetravels.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class UpdateProfileResponse {
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private UpdateProfileData data;

    public UpdateProfileData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    public class UpdateProfileData
    {
        /**
         * Both lists are null when their key is absent and may also be empty, so check the size
         * before get(0).
         */
        @SerializedName("StatusMessage")
        @Expose
        private List<UpdateStatus> statusMessage;
        @SerializedName("UpdateDetails")
        @Expose
        private List<CustomerProfile> updateDetails;

        public List<UpdateStatus> getStatusMessage() { return statusMessage; }

        public List<CustomerProfile> getUpdateDetails() {
            return updateDetails;
        }
    }

    public class CustomerProfile {
        /**
         * CustBOD is kept as the raw string from the JSON, with no date parsing.
         */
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
         * CustID is a String here, so a JSON number such as 1024 is stored as the text "1024",
         * while PassDetailsResponse holds CustID as an Integer.
         */
        @SerializedName("CustID")
        @Expose
        private String custID;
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
         * The GST fields are plain strings, so a numeric state id from the server arrives as text.
         */
        @SerializedName("GSTStateID")
        @Expose
        private String gSTStateID;
        @SerializedName("ProfilePhoto")
        @Expose
        private String profilePhoto;
        @SerializedName("SecondaryEmailID")
        @Expose
        private String secondaryEmailID;

        public String getCustBOD() { return custBOD; }

        public String getCustEmail() { return custEmail; }

        public String getCustGender() { return custGender; }

        public String getCustID() { return custID; }

        public String getCustMobile() { return custMobile; }

        public String getCustName() { return custName; }

        public String getCustPassword() { return custPassword; }

        public String getCustPhone() { return CustPhone; }

        public String getGSTCompanyName() { return gSTCompanyName; }

        public String getGSTRegistrationNo() { return gSTRegistrationNo; }

        public String getGSTStateID() { return gSTStateID; }

        public String getProfilePhoto() { return profilePhoto; }
    }

    public class UpdateStatus {

        @SerializedName("Status")
        @Expose
        private String status;
        @SerializedName("StatusMessage")
        @Expose
        private String statusMessage;

        public String getStatus() { return status; }

        public String getStatusMessage() { return statusMessage; }
    }
}
