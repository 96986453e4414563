package com.pelvemex.mba.orangetravels.response;

import h7.a_2;
import h7.c_2;
import java.util.List;

/**
 * Reply to the version check. There are no setters, so fields only change inside the class. Each
 * getter returns the stored reference as is, so any result can be null.
 */
public class AppVersionResponse {

    @a_2
    @c_2("message")
    private String message;
    @a_2
    @c_2("status")
    private Integer status;
    @a_2
    @c_2("data")
    private com.pelvemex.mba.orangetravels.response.AppVersionResponse.AppVersionData data;

    public com.pelvemex.mba.orangetravels.response.AppVersionResponse.AppVersionData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Boxed Integer. Unboxing a null status into int throws NullPointerException. Compare it with
     * equals rather than ==, because == on Integer compares references.
     */
    public Integer getStatus() {
        return status;
    }

    /**
     * A non-static inner class, so every AppVersionData belongs to an enclosing
     * AppVersionResponse. Outside code can only build one with outer.new AppVersionData().
     */
    public class AppVersionData {

        @a_2
        @c_2("ApplicationVersion")
        private List<com.pelvemex.mba.orangetravels.response.AppVersionResponse.AppVersionInfo> applicationVersion;
        @a_2
        @c_2("StatusMessage")
        private List<Object> statusMessage;

        /**
         * Returns the list itself, not a copy, so a caller's changes show up here. It is null when
         * never filled, which is not the same as an empty list.
         */
        public List<com.pelvemex.mba.orangetravels.response.AppVersionResponse.AppVersionInfo> getApplicationVersion() {
            return applicationVersion;
        }
    }

    /**
     * Flags come in two types. IsDisplayGST, IsSurcharge and similar are Integer, while
     * IsReferral, IsVoiceSearch, IsMultiCity, IsInsuranceCharge and IsAlternateMobile are String.
     * A check must match the declared type, since an Integer never equals a String.
     */
    public class AppVersionInfo {

        @a_2
        @c_2("VersionCode")
        private Integer versionCode;
        @a_2
        @c_2("VersionName")
        private String versionName;
        @a_2
        @c_2("AppDownloadType")
        private Integer appDownloadType;
        @a_2
        @c_2("IsApplicationUploading")
        private Integer isApplicationUploading;
        @a_2
        @c_2("UploadingMessage")
        private String uploadingMessage;
        @a_2
        @c_2("Activity")
        private String activity;
        @a_2
        @c_2("AppName")
        private String appName;
        @a_2
        @c_2("IsDisplayDisplay")
        private Integer isDisplayDisplay;
        @a_2
        @c_2("IsDisplayGST")
        private Integer isDisplayGST;
        @a_2
        @c_2("IsSurcharge")
        private Integer isSurcharge;
        @a_2
        @c_2("IsReferral")
        private String IsReferral;
        @a_2
        @c_2("IsVoiceSearch")
        private String IsVoiceSearch;
        @a_2
        @c_2("IsDisplayWhatsappSMS")
        private Integer isDisplayWhatsappSMS;
        @a_2
        @c_2("IsMultiCity")
        private String isMultiCity;
        @a_2
        @c_2("MulticityMSG")
        private String multicityMSG;
        @a_2
        @c_2("InsuranceCompanyName")
        private String InsuranceCompanyName;
        @a_2
        @c_2("InsuranceDetails")
        private String InsuranceDetails;
        @a_2
        @c_2("IsInsuranceCharge")
        private String IsInsuranceCharge;
        @a_2
        @c_2("MaxSeatBook")
        private Integer MaxSeatBook;
        @a_2
        @c_2("AgeLimit")
        private Integer AgeLimit;
        @a_2
        @c_2("WhastappNumber")
        private String whastappNumber;
        @a_2
        @c_2("WhatsNew")
        private String whatsNew;
        @a_2
        @c_2("IsAlternateMobile")
        private String IsAlternateMobile;
        @a_2
        @c_2("SupportNumber")
        private String supportNumber;
        @a_2
        @c_2("TermsAndCondionLink")
        private String TermsAndCondionLink;

        public String getActivity() {
            return activity;
        }

        public Integer getAgeLimit() {
            return AgeLimit;
        }

        public Integer getAppDownloadType() {
            return appDownloadType;
        }

        public String getAppName() {
            return appName;
        }

        public String getInsuranceCompanyName() {
            return InsuranceCompanyName;
        }

        public String getInsuranceDetails() {
            return InsuranceDetails;
        }

        public String getIsAlternateMobile() {
            return IsAlternateMobile;
        }

        public Integer getIsApplicationUploading() {
            return isApplicationUploading;
        }

        public Integer getIsDisplayDisplay() {
            return isDisplayDisplay;
        }

        public Integer getIsDisplayGST() {
            return isDisplayGST;
        }

        public Integer getIsDisplayWhatsappSMS() {
            return isDisplayWhatsappSMS;
        }

        public String getIsInsuranceCharge() {
            return IsInsuranceCharge;
        }

        public String getIsMultiCity() {
            return isMultiCity;
        }

        public String getIsReferral() {
            return IsReferral;
        }

        public Integer getIsSurcharge() {
            return isSurcharge;
        }

        public String getIsVoiceSearch() {
            return IsVoiceSearch;
        }

        public Integer getMaxSeatBook() {
            return MaxSeatBook;
        }

        public String getMulticityMSG() {
            return multicityMSG;
        }

        public String getSupportNumber() {
            return supportNumber;
        }

        public String getTermsAndCondionLink() {
            return TermsAndCondionLink;
        }

        public String getUploadingMessage() {
            return uploadingMessage;
        }

        /**
         * Order versions by this Integer, not by versionName, because string comparison puts "10"
         * before "9".
         */
        public Integer getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getWhastappNumber() {
            return whastappNumber;
        }

        public String getWhatsNew() {
            return whatsNew;
        }
    }
}
