package com.pelvemex.mba.orangetravels.response;

import h7.a_2;
import h7.c_2;
import java.util.List;

public class SplashScreenResponse {

    @c_2("status")
    @a_2
    private Integer status;
    @c_2("message")
    @a_2
    private String message;
    @c_2("data")
    @a_2
    private SplashScreenData data;

    public SplashScreenData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Carries two lists, the status rows and the splash items. Either getter can return null.
     */
    public class SplashScreenData
    {
        @c_2("StatusMessage")
        @a_2
        private List<SplashStatusItem> statusMessage;
        @c_2("SplashScreenList")
        @a_2
        private List<SplashScreenItem> splashScreenList;

        public List<SplashScreenItem> getSplashScreenList() { return splashScreenList; }

        public List<SplashStatusItem> getStatusMessage() { return statusMessage; }
    }

    public class SplashStatusItem {
        @c_2("Status")
        @a_2
        private String status;
        @c_2("StatusMessage")
        @a_2
        private String statusMessage;

        public String getStatus() { return status; }

        public String getStatusMessage() { return statusMessage; }
    }

    /**
     * This class is static, so it can be created without an enclosing response. It has no setters
     * or constructor arguments, so a plain new leaves every field null.
     */
    public static class SplashScreenItem {
        @c_2("CompanyID")
        @a_2
        private Integer companyID;
        @c_2("Details")
        @a_2
        private String details;
        @c_2("Duration")
        @a_2
        private Integer duration;
        @c_2("EndDate")
        @a_2
        private String endDate;
        @c_2("GalleryType")
        @a_2
        private String galleryType;
        @c_2("id")
        @a_2
        private Integer id;
        @c_2("ImageAltText")
        @a_2
        private String imageAltText;
        @c_2("ImageHeight")
        @a_2
        private String imageHeight;
        @c_2("ImageWidth")
        @a_2
        private String imageWidth;
        @c_2("MimeType")
        @a_2
        private String mimeType;
        @c_2("OrderBy")
        @a_2
        private Integer orderBy;
        @c_2("SiteID")
        @a_2
        private Integer siteID;
        @c_2("StartDate")
        @a_2
        private String startDate;
        /**
         * This status field has no getter. Only details, duration, dates, id, order and type are
         * exposed.
         */
        @c_2("status")
        @a_2
        private Integer status;
        @c_2("Type")
        @a_2
        private Integer type;

        public String getDetails() { return details; }

        /**
         * Duration is a boxed Integer. Unboxing a null duration throws NullPointerException.
         */
        public Integer getDuration() { return duration; }

        /**
         * Start and end dates are returned as raw strings, and any parsing is left to the caller.
         */
        public String getEndDate() { return endDate; }

        public Integer getId() { return id; }

        public Integer getOrderBy() { return orderBy; }

        public String getStartDate() { return startDate; }

        public Integer getType() { return type; }

    }

}
