/*
 * Maps the reply to an offers request. Gson fills the outer status, message and data. data is an
 * OffersData whose GetDisplayOffers array becomes a list of Offer objects. Each Offer field takes
 * the exact key in its @SerializedName. The outer message is parsed but has no getter here.
 */
package com.pelvemex.mba.orangetravels.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class DisplayOffersResponse {

    @Expose
    @SerializedName("status")
    private Integer status;
    @Expose
    @SerializedName("message")
    private String message;
    /**
     * Null when the reply omits data, so getData().getDisplayOffers() needs a null check at each
     * step.
     */
    @Expose
    @SerializedName("data")
    private OffersData data;

    public OffersData getData() {
        return data;
    }

    public Integer getStatus() {
        return status;
    }

    public class Offer {

        public String getBriefText() {
            return BriefText;
        }

        public String getUserUse() {
            return UserUse;
        }

        /**
         * Boxed Integer: an absent key gives null, and unboxing it into an int or switch throws a
         * NullPointerException.
         */
        @Expose
        @SerializedName("RedirectAction")
        private Integer redirectAction;

        public Integer getRedirectAction() {
            return redirectAction;
        }

        public String getIsExpired() {
            return IsExpired;
        }

        /**
         * A String, not a boolean: a JSON true arrives as "true" and a JSON 1 as "1", so a check
         * written for one form won't match the other.
         */
        @Expose
        @SerializedName("IsExpired")
        private String IsExpired;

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

        @Expose
        @SerializedName("ID")
        private Integer iD;
        @Expose
        @SerializedName("CouponCodeID")
        private Integer couponCodeID;
        @Expose
        @SerializedName("CompanyID")
        private Integer companyID;
        @Expose
        @SerializedName("CompanyName")
        private String companyName;
        @Expose
        @SerializedName("SiteID")
        private Integer siteID;
        @Expose
        @SerializedName("SiteIDName")
        private String siteIDName;
        @Expose
        @SerializedName("StartDate")
        private String startDate;
        @Expose
        @SerializedName("EndDate")
        private String endDate;
        @Expose
        @SerializedName("Description")
        private String description;
        @Expose
        @SerializedName("ImageURL")
        private String imageURL;
        @Expose
        @SerializedName("LogoURL")
        private String LogoURL;
        @Expose
        @SerializedName("CouponCode")
        private String couponCode;
        @Expose
        @SerializedName("Title")
        private String title;
        @Expose
        @SerializedName("BriefText")
        private String BriefText;
        /**
         * Each offer's own lowercase "status" key, separate from the outer reply status.
         */
        @Expose
        @SerializedName("status")
        private Integer status;
        @Expose
        @SerializedName("create_by")
        private Integer createBy;
        @Expose
        @SerializedName("create_date")
        private String createDate;
        @Expose
        @SerializedName("create_ip")
        private String createIp;
        /**
         * The modify_* values are Object-typed, so a number comes back as a Double, text as a
         * String and a missing key as null.
         */
        @Expose
        @SerializedName("modify_by")
        private Object modifyBy;
        @Expose
        @SerializedName("modify_date")
        private Object modifyDate;
        @Expose
        @SerializedName("modify_ip")
        private Object modifyIp;
        @Expose
        @SerializedName("UserUse")
        private String UserUse;

    }

    public class OffersData {

        public List<DisplayOffersResponse.Offer> getDisplayOffers() {
            return getDisplayOffers;
        }

        @Expose
        @SerializedName("GetDisplayOffers")
        private List<DisplayOffersResponse.Offer> getDisplayOffers;
        /**
         * Untyped elements (Maps, Strings, Doubles and the like) with no getter; only the offers
         * list is exposed.
         */
        @Expose
        @SerializedName("StatusMessage")
        private List<Object> statusMessage;
    }
}
