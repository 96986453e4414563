/*
 * Maps the splash-screen reply: the data object holds a StatusMessage list and a SplashScreenList
 * of entries, each describing one item to show. SplashScreenItem is a static nested class with
 * only getters, while the status entries are inner classes, and Gson fills both. For each entry,
 * callers can read details, duration, start and end dates, id, order and type; the image, gallery,
 * MIME, company, site and status keys are stored without a getter.
 */
package com.pelvemex.mba.orangetravels.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class SplashScreenResponse {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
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

    public class SplashScreenData
    {
        @SerializedName("StatusMessage")
        @Expose
        private List<SplashStatusItem> statusMessage;
        @SerializedName("SplashScreenList")
        @Expose
        private List<SplashScreenItem> splashScreenList;

        public List<SplashScreenItem> getSplashScreenList() { return splashScreenList; }

        public List<SplashStatusItem> getStatusMessage() { return statusMessage; }
    }

    public class SplashStatusItem {
        @SerializedName("Status")
        @Expose
        private String status;
        @SerializedName("StatusMessage")
        @Expose
        private String statusMessage;

        public String getStatus() { return status; }

        public String getStatusMessage() { return statusMessage; }
    }

    public static class SplashScreenItem {
        @SerializedName("CompanyID")
        @Expose
        private Integer companyID;
        @SerializedName("Details")
        @Expose
        private String details;
        /**
         * Boxed Integer, so getDuration() returns null when Duration is absent, and a caller that
         * unboxes it throws; Gson also accepts a quoted number such as "3" and stores 3.
         */
        @SerializedName("Duration")
        @Expose
        private Integer duration;
        /**
         * Dates stay as the raw strings from the JSON with no format applied, so any parsing or
         * comparison is left to the caller.
         */
        @SerializedName("EndDate")
        @Expose
        private String endDate;
        @SerializedName("GalleryType")
        @Expose
        private String galleryType;
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("ImageAltText")
        @Expose
        private String imageAltText;
        /**
         * Height and width are Strings, so a JSON number such as 480 arrives as the text "480".
         */
        @SerializedName("ImageHeight")
        @Expose
        private String imageHeight;
        @SerializedName("ImageWidth")
        @Expose
        private String imageWidth;
        @SerializedName("MimeType")
        @Expose
        private String mimeType;
        /**
         * OrderBy is only carried through. Nothing here sorts the list, so entries keep the
         * array's order unless a caller sorts on getOrderBy().
         */
        @SerializedName("OrderBy")
        @Expose
        private Integer orderBy;
        @SerializedName("SiteID")
        @Expose
        private Integer siteID;
        @SerializedName("StartDate")
        @Expose
        private String startDate;
        /**
         * This lowercase status key is separate from the Status key of SplashStatusItem; Gson
         * matches key names with exact case.
         */
        @SerializedName("status")
        @Expose
        private Integer status;
        @SerializedName("Type")
        @Expose
        private Integer type;

        public String getDetails() { return details; }

        public Integer getDuration() { return duration; }

        public String getEndDate() { return endDate; }

        public Integer getId() { return id; }

        public Integer getOrderBy() { return orderBy; }

        public String getStartDate() { return startDate; }

        public Integer getType() { return type; }

    }

}
