package com.pelvemex.mba.orangetravels.response;

import java.util.List;

/**
 * Wrapper for offers. The message field has no getter, so only status and data are readable
 * through this class.
 */
public class DisplayOffersResponse {

    @h7.a_2
    @h7.c_2("status")
    private Integer status;
    @h7.a_2
    @h7.c_2("message")
    private String message;
    @h7.a_2
    @h7.c_2("data")
    private OffersData data;

    public OffersData getData() {
        return data;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Non-static inner class: each Offer needs an enclosing DisplayOffersResponse. Several fields
     * keep capitalised names, and the getters read them as they stand.
     */
    public class Offer {

        public String getBriefText() {
            return BriefText;
        }

        public String getUserUse() {
            return UserUse;
        }

        @h7.a_2
        @h7.c_2("RedirectAction")
        private Integer redirectAction;

        /**
         * Integer that may be null. Using it in a switch or unboxing it throws
         * NullPointerException when absent.
         */
        public Integer getRedirectAction() {
            return redirectAction;
        }

        /**
         * A String, not a boolean. Check it by comparing the text, and allow for null.
         */
        public String getIsExpired() {
            return IsExpired;
        }

        @h7.a_2
        @h7.c_2("IsExpired")
        private String IsExpired;

        /**
         * Dates are plain strings. The format and any parsing are left to the caller.
         */
        public String getEndDate() {
            return endDate;
        }

        public String getLogoURL() {
            return LogoURL;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getDescription() {
            return description;
        }

        public String getImageURL() {
            return imageURL;
        }

        public String getTitle() {
            return title;
        }

        @h7.a_2
        @h7.c_2("ID")
        private Integer iD;
        @h7.a_2
        @h7.c_2("CouponCodeID")
        private Integer couponCodeID;
        @h7.a_2
        @h7.c_2("CompanyID")
        private Integer companyID;
        @h7.a_2
        @h7.c_2("CompanyName")
        private String companyName;
        @h7.a_2
        @h7.c_2("SiteID")
        private Integer siteID;
        @h7.a_2
        @h7.c_2("SiteIDName")
        private String siteIDName;
        @h7.a_2
        @h7.c_2("StartDate")
        private String startDate;
        @h7.a_2
        @h7.c_2("EndDate")
        private String endDate;
        @h7.a_2
        @h7.c_2("Description")
        private String description;
        @h7.a_2
        @h7.c_2("ImageURL")
        private String imageURL;
        @h7.a_2
        @h7.c_2("LogoURL")
        private String LogoURL;
        @h7.a_2
        @h7.c_2("CouponCode")
        private String couponCode;
        @h7.a_2
        @h7.c_2("Title")
        private String title;
        @h7.a_2
        @h7.c_2("BriefText")
        private String BriefText;
        @h7.a_2
        @h7.c_2("status")
        private Integer status;
        @h7.a_2
        @h7.c_2("create_by")
        private Integer createBy;
        @h7.a_2
        @h7.c_2("create_date")
        private String createDate;
        @h7.a_2
        @h7.c_2("create_ip")
        private String createIp;
        @h7.a_2
        @h7.c_2("modify_by")
        private Object modifyBy;
        @h7.a_2
        @h7.c_2("modify_date")
        private Object modifyDate;
        @h7.a_2
        @h7.c_2("modify_ip")
        private Object modifyIp;
        @h7.a_2
        @h7.c_2("UserUse")
        private String UserUse;

    }

    /**
     * The field getDisplayOffers shares its name with the getter method. Java allows this because
     * fields and methods live in separate namespaces.
     */
    public class OffersData {

        public List<DisplayOffersResponse.Offer> getDisplayOffers() {
            return getDisplayOffers;
        }

        @h7.a_2
        @h7.c_2("GetDisplayOffers")
        private List<DisplayOffersResponse.Offer> getDisplayOffers;
        /**
         * A list of Object with no getter, so it is not readable through this class.
         */
        @h7.a_2
        @h7.c_2("StatusMessage")
        private List<Object> statusMessage;
    }
}
