/*
 * Deserializes a contact listing reply through Gson. The outer object carries status, message and
 * a "data" object, and that object holds two arrays: ContactDetail entries and ContactStatus
 * entries. ContactDetail is a static nested class with setters, so it can be created and filled
 * without an outer response. ContactDetailsData and ContactStatus are inner classes that expose
 * getters only.
 */
package com.pelvemex.mba.orangetravels.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class ContactDetailsResponse {

    @SerializedName("data")
    @Expose
    private ContactDetailsData data;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Integer, so an absent "status" key gives null instead of 0. Check for null before unboxing.
     */
    @SerializedName("status")
    @Expose
    private Integer status;

    public ContactDetailsData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Wraps the two arrays found under "data". Either list is null when its key is missing from
     * the reply.
     */
    public class ContactDetailsData {

        @SerializedName("ContactDetailsList")
        @Expose
        private List<ContactDetail> contactDetailsList;

        @SerializedName("StatusMessage")
        @Expose
        private List<ContactStatus> statusMessage;

        public List<ContactDetail> getContactDetailsList() {
            return contactDetailsList;
        }

        public List<ContactStatus> getStatusMessage() {
            return statusMessage;
        }
    }

    /**
     * Holds one entry of the StatusMessage array. Only Status has a getter, so StatusMessage is
     * filled by parsing but has no accessor.
     */
    public class ContactStatus {

        @SerializedName("Status")
        @Expose
        private String status;

        @SerializedName("StatusMessage")
        @Expose
        private String statusMessage;

        public String getStatus() {
            return status;
        }
    }

    /**
     * Static nested class, so it has no hidden reference to a ContactDetailsResponse and can be
     * built with new ContactDetail() and populated through its setters.
     */
    public static class ContactDetail {

        @SerializedName("CityName")
        @Expose
        private String cityName;

        public String getCityName() { return cityName; }
        public void setCityName(String cityName) {
            this.cityName = cityName; }

        private String C_CREATE_DATE;

        /**
         * Has a getter but no setter, so it stays null unless Gson fills it by field name.
         */
        private String C_MODIFY_DATE;

        private String C_STATUS;

        public String getC_CREATE_DATE() {
            return C_CREATE_DATE;
        }

        public void setC_CREATE_DATE(String createDate) {
            this.C_CREATE_DATE = createDate;
        }

        public String getC_MODIFY_DATE() {
            return C_MODIFY_DATE;
        }

        public String getC_STATUS() {

            return C_STATUS;
        }

        public void setC_STATUS(String status) {
            this.C_STATUS = status;
        }

        @SerializedName("Address")
        @Expose
        private String address;

        @SerializedName("CityAreaName")
        @Expose
        private String cityAreaName;

        public String getCityAreaName() {
            return cityAreaName;
        }

        public void setCityAreaName(String cityAreaName) {
            this.cityAreaName = cityAreaName;
        }


        @SerializedName("ContactNumber")
        @Expose
        private String contactNumber;

        @SerializedName("EmailID")
        @Expose
        private String emailID;

        /**
         * Integer wrapper, so a missing id reads as null and unboxing it to int would throw.
         */
        @SerializedName("id")
        @Expose
        private Integer id;

        /**
         * IsActive and IsHoOffice arrive as Integer values, not booleans. Compare them with
         * equals, or unbox only after a null check.
         */
        @SerializedName("IsActive")
        @Expose
        private Integer isActive;

        @SerializedName("IsHoOffice")
        @Expose
        private Integer isHoOffice;

        /**
         * Double wrappers keep a missing latitude or longitude as null. These two and pincode have
         * no accessors in this class.
         */
        @SerializedName("latitude")
        @Expose
        private Double latitude;

        @SerializedName("longitude")
        @Expose
        private Double longitude;

        @SerializedName("OrderBy")
        @Expose
        private String orderBy;

        @SerializedName("pincode")
        @Expose
        private String pincode;

        @SerializedName("StateName")
        @Expose
        private String stateName;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getContactNumber() {
            return contactNumber;
        }

        public void setContactNumber(String contactNumber) {
            this.contactNumber = contactNumber;
        }

        public String getEmailID() {
            return emailID;
        }

        public void setEmailID(String emailID) {
            this.emailID = emailID;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public Integer getIsActive() {
            return isActive;
        }

        public void setIsActive(Integer isActive) {
            this.isActive = isActive;
        }

        public Integer getIsHoOffice() {
            return isHoOffice;
        }

        public String getOrderBy() {
            return orderBy;
        }

        public void setOrderBy(String orderBy) {
            this.orderBy = orderBy;
        }

        public String getStateName() {
            return stateName;
        }

        public void setStateName(String stateName) {
            this.stateName = stateName;
        }
    }
}
