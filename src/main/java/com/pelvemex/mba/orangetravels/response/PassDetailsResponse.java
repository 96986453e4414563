package com.pelvemex.mba.orangetravels.response;

import h7.a_2;
import h7.c_2;
import java.util.List;

/**
 * Holds a status, a message and a PassDetailsData. Getters return the stored objects as they are,
 * so check data for null before reading into it.
 */
public class PassDetailsResponse {
    @c_2("status")
    @a_2
    private Integer status;
    @c_2("message")
    @a_2
    private String message;
    @c_2("data")
    @a_2
    private PassDetailsData data;

    public PassDetailsData getData() { return data; }

    public String getMessage() { return message; }

    public Integer getStatus() { return status; }

    /**
     * This is a non-static inner class, so constructing one directly needs an enclosing
     * PassDetailsResponse instance.
     */
    public class PassDetailsData
    {
        @c_2("StatusMessage")
        @a_2
        private List<PassStatusItem> statusMessage;
        @c_2("GetPassDetails")
        @a_2
        private List<PassDetails> getPassDetails;
        public List<PassDetails> getGetPassDetails() { return getPassDetails; }

        public List<PassStatusItem> getStatusMessage() { return statusMessage; }
    }

    public class PassStatusItem {
        @c_2("Status")
        @a_2
        private String status;
        @c_2("StatusMessage")
        @a_2
        private String statusMessage;

        /**
         * Status is a String here, unlike the Integer status on the outer response. Compare it as
         * text.
         */
        public String getStatus() { return status; }
        public String getStatusMessage() { return statusMessage; }
    }

    /**
     * This class is static and has setters for every field, so a row can be built with new and
     * then filled in. Only age, gender and name can be read back.
     */
    public static class PassDetails {
        @c_2("API_CompanyID")
        @a_2
        private Integer aPICompanyID;
        @c_2("CompanyID")
        @a_2
        private Integer companyID;
        @c_2("CustAge")
        @a_2
        private String custAge;
        @c_2("CustGender")
        @a_2
        private String custGender;
        @c_2("CustID")
        @a_2
        private Integer custID;
        @c_2("CustName")
        @a_2
        private String custName;
        @c_2("CustPhoneNo")
        @a_2
        private String custPhoneNo;
        @c_2("SiteID")
        @a_2
        private Integer siteID;

        /**
         * CustAge is text, not a number. Parse it before doing any arithmetic.
         */
        public String getCustAge() { return custAge; }
        public String getCustGender() { return custGender; }
        public String getCustName() { return custName; }

        public void setAPICompanyID(Integer aPICompanyID) {
            this.aPICompanyID = aPICompanyID;
        }

        public void setCompanyID(Integer companyID) {
            this.companyID = companyID;
        }

        public void setCustAge(String custAge) {
            this.custAge = custAge;
        }

        public void setCustGender(String custGender) {
            this.custGender = custGender;
        }

        public void setCustID(Integer custID) {
            this.custID = custID;
        }

        public void setCustName(String custName) {
            this.custName = custName;
        }

        public void setCustPhoneNo(String custPhoneNo) {
            this.custPhoneNo = custPhoneNo;
        }

        public void setSiteID(Integer siteID) {
            this.siteID = siteID;
        }
    }
}
