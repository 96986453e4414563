package com.pelvemex.mba.orangetravels.response;

import h7.a_2;
import h7.c_2;
import java.util.List;

/**
 * Holds a status, a message and an UpdateProfileData. Each getter returns its field as it is,
 * possibly null.
 */
public class UpdateProfileResponse {
    @c_2("status")
    @a_2
    private Integer status;
    @c_2("message")
    @a_2
    private String message;
    @c_2("data")
    @a_2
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

    /**
     * Status rows and updated profile rows arrive as separate lists, and nothing in this class
     * links one to the other.
     */
    public class UpdateProfileData
    {
        @c_2("StatusMessage")
        @a_2
        private List<UpdateStatus> statusMessage;
        @c_2("UpdateDetails")
        @a_2
        private List<CustomerProfile> updateDetails;

        public List<UpdateStatus> getStatusMessage() { return statusMessage; }

        public List<CustomerProfile> getUpdateDetails() {
            return updateDetails;
        }
    }

    /**
     * Every field here is a String, including CustID, which is an Integer in PassDetails. Convert
     * one of them before comparing the two.
     */
    public class CustomerProfile {
        @c_2("CustBOD")
        @a_2
        private String custBOD;
        @c_2("CustEmail")
        @a_2
        private String custEmail;
        @c_2("CustGender")
        @a_2
        private String custGender;
        @c_2("CustID")
        @a_2
        private String custID;
        @c_2("CustMobile")
        @a_2
        private String custMobile;
        @c_2("CustName")
        @a_2
        private String custName;
        @c_2("CustPassword")
        @a_2
        private String custPassword;
        @c_2("CustPhone")
        @a_2
        private String CustPhone;
        @c_2("GSTCompanyName")
        @a_2
        private String gSTCompanyName;
        @c_2("GSTRegistrationNo")
        @a_2
        private String gSTRegistrationNo;
        @c_2("GSTStateID")
        @a_2
        private String gSTStateID;
        @c_2("ProfilePhoto")
        @a_2
        private String profilePhoto;
        /**
         * secondaryEmailID has no getter, so this class holds it without exposing it.
         */
        @c_2("SecondaryEmailID")
        @a_2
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

        @c_2("Status")
        @a_2
        private String status;
        @c_2("StatusMessage")
        @a_2
        private String statusMessage;

        public String getStatus() { return status; }

        public String getStatusMessage() { return statusMessage; }
    }
}
