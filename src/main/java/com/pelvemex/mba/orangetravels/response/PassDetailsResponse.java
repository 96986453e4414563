/*
 * Maps a passenger-details reply: status and message sit at the top, and the data object holds two
 * lists, StatusMessage entries with status text and GetPassDetails entries with saved passengers.
 * PassDetails is a static nested class with setters, so code can create one with new PassDetails()
 * and fill it without an enclosing PassDetailsResponse, while Gson fills the same fields when
 * reading JSON. Only age, gender and name have getters, so the IDs, site, company and phone can be
 * written but not read back through this class.
 */
package com.pelvemex.mba.orangetravels.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class PassDetailsResponse {
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private PassDetailsData data;

    public PassDetailsData getData() { return data; }

    public String getMessage() { return message; }

    public Integer getStatus() { return status; }

    public class PassDetailsData
    {
        @SerializedName("StatusMessage")
        @Expose
        private List<PassStatusItem> statusMessage;
        @SerializedName("GetPassDetails")
        @Expose
        private List<PassDetails> getPassDetails;
        /**
         * The getter name repeats "get" because the field is named after the GetPassDetails key;
         * it returns null when that key is missing.
         */
        public List<PassDetails> getGetPassDetails() { return getPassDetails; }

        public List<PassStatusItem> getStatusMessage() { return statusMessage; }
    }

    public class PassStatusItem {
        @SerializedName("Status")
        @Expose
        private String status;
        @SerializedName("StatusMessage")
        @Expose
        private String statusMessage;

        public String getStatus() { return status; }
        public String getStatusMessage() { return statusMessage; }
    }

    public static class PassDetails {
        @SerializedName("API_CompanyID")
        @Expose
        private Integer aPICompanyID;
        @SerializedName("CompanyID")
        @Expose
        private Integer companyID;
        /**
         * Age is a String, so Gson stores a JSON number such as 30 as the text "30", and callers
         * must parse it before doing arithmetic.
         */
        @SerializedName("CustAge")
        @Expose
        private String custAge;
        @SerializedName("CustGender")
        @Expose
        private String custGender;
        /**
         * CustID is an Integer here, while UpdateProfileResponse keeps CustID as a String, so
         * values from the two replies need converting before they are compared.
         */
        @SerializedName("CustID")
        @Expose
        private Integer custID;
        @SerializedName("CustName")
        @Expose
        private String custName;
        @SerializedName("CustPhoneNo")
        @Expose
        private String custPhoneNo;
        @SerializedName("SiteID")
        @Expose
        private Integer siteID;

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
