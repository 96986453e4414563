/*
 * Holds the Gson-mapped result of a customer lookup. A top-level status code and message wrap a
 * data object, and that object carries two lists: customer detail records and status entries. Gson
 * fills each field from the key named in @SerializedName, and callers read values only through the
 * getters, since there are no setters. A key missing from the JSON leaves its field null, lists
 * included, so a chain such as getData().getGetDetails() needs a null check at each step. The
 * three record types are inner (non-static) classes, so outside code can only create them through
 * an enclosing instance.
 */
package com.pelvemex.mba.orangetravels.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomerLookupResponse {

    /**
     * The data key holds an object, not a list, and either of its two lists can be absent on its
     * own.
     */
    @Expose
    @SerializedName("data")
    private CustomerLookupData data;
    @Expose
    @SerializedName("message")
    private String message;
    /**
     * Boxed Integer: an absent or JSON-null status gives null, and unboxing it in a comparison
     * would throw.
     */
    @Expose
    @SerializedName("status")
    private Integer status;


    public CustomerLookupData getData() {
        return data;
    }


    public String getMessage() {
        return message;
    }


    public Integer getStatus() {
        return status;
    }


    public class CustomerLookupData {

        @Expose
        @SerializedName("GetDetails")
        private List<CustomerDetail> getDetails;
        /**
         * Each entry pairs a String status with a message, unlike the Integer status at the top
         * level.
         */
        @Expose
        @SerializedName("StatusMessage")
        private List<StatusResult> statusMessage;


        public List<CustomerDetail> getGetDetails() {
            return getDetails;
        }


        public List<StatusResult> getStatusMessage() {
            return statusMessage;
        }

    }

    public class StatusResult {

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

    public class CustomerDetail {

        @Expose
        @SerializedName("CompanyID")
        private Integer companyID;
        /**
         * Fields typed Object take whatever JSON arrives. Under Gson defaults that is a String for
         * text, a Double for any number, a Boolean, a List or map for nested values, and null for
         * JSON null.
         */
        @Expose
        @SerializedName("CustCity")
        private Object custCity;
        @Expose
        @SerializedName("CustCountry")
        private Object custCountry;
        @Expose
        @SerializedName("CustGender")
        private Object custGender;
        @Expose
        @SerializedName("CustMobile")
        private String custMobile;
        @Expose
        @SerializedName("CustName")
        private String custName;
        @Expose
        @SerializedName("CustPhone")
        private String custPhone;
        @Expose
        @SerializedName("CustState")
        private Object custState;
        @Expose
        @SerializedName("IsAutoRegistered")
        private Integer isAutoRegistered;
        @Expose
        @SerializedName("SiteID")
        private Integer siteID;
        @Expose
        @SerializedName("create_by")
        private Object createBy;
        @Expose
        @SerializedName("create_dnt")
        private String createDnt;
        @Expose
        @SerializedName("create_ip")
        private String createIp;
        @Expose
        @SerializedName("CustAdd1")
        private Object custAdd1;
        @Expose
        @SerializedName("CustAdd2")
        private Object custAdd2;
        @Expose
        @SerializedName("CustAdd3")
        private Object custAdd3;
        @Expose
        @SerializedName("CustAnniversaryDate")
        private Object custAnniversaryDate;
        @Expose
        @SerializedName("CustDOB")
        private Object custDOB;
        @Expose
        @SerializedName("CustEmail")
        private String custEmail;
        @Expose
        @SerializedName("CustMobile1")
        private String custMobile1;
        @Expose
        @SerializedName("CustNewsletter")
        private Object custNewsletter;
        @Expose
        @SerializedName("CustPassword")
        private String custPassword;
        @Expose
        @SerializedName("id")
        private Integer id;
        @Expose
        @SerializedName("modify_by")
        private Object modifyBy;
        @Expose
        @SerializedName("modify_dnt")
        private Object modifyDnt;
        @Expose
        @SerializedName("modify_ip")
        private Object modifyIp;
        @Expose
        @SerializedName("VerificationCode")
        private String VerificationCode;

        /**
         * Only this getter and getVerificationCode expose values; the record's other fields are
         * parsed but have no accessor in this class.
         */
        public String getCustMobile() {
            return custMobile;
        }

        public String getVerificationCode() {
            return VerificationCode;
        }
    }

}
