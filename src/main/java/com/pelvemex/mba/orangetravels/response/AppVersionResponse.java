/*
 * Holds the parsed reply to an app-version request. Gson maps it from JSON with top-level
 * "message", "status" and "data" keys. Each private field is filled by reflection from the key in
 * its @SerializedName, so the path runs from the outer object to AppVersionData and then to a list
 * of AppVersionInfo records. There are no setters, and every getter just returns the field Gson
 * stored. Keys missing from the JSON leave their fields null, and JSON keys with no matching field
 * are ignored.
 */
package com.pelvemex.mba.orangetravels.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class AppVersionResponse {

    @Expose
    @SerializedName("message")
    private String message;
    /**
     * Integer rather than int, so an absent "status" key stays null instead of becoming 0;
     * unboxing it without a null check throws NullPointerException.
     */
    @Expose
    @SerializedName("status")
    private Integer status;
    /**
     * Null when the reply has no "data" object or sends JSON null there, so callers must check it
     * before calling getApplicationVersion().
     */
    @Expose
    @SerializedName("data")
    private com.pelvemex.mba.orangetravels.response.AppVersionResponse.AppVersionData data;

    public com.pelvemex.mba.orangetravels.response.AppVersionResponse.AppVersionData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Wraps the inner "ApplicationVersion" array. For example,
     * {"data":{"ApplicationVersion":[{"VersionCode":12}]}} makes
     * getData().getApplicationVersion().get(0).getVersionCode() return 12. If the array is empty,
     * get(0) throws IndexOutOfBoundsException.
     */
    public class AppVersionData {

        @Expose
        @SerializedName("ApplicationVersion")
        private List<com.pelvemex.mba.orangetravels.response.AppVersionResponse.AppVersionInfo> applicationVersion;
        /**
         * Typed List<Object>, so Gson's generic adapter turns each entry into a map, list, string,
         * double or boolean rather than a typed object.
         */
        @Expose
        @SerializedName("StatusMessage")
        private List<Object> statusMessage;

        public List<com.pelvemex.mba.orangetravels.response.AppVersionResponse.AppVersionInfo> getApplicationVersion() {
            return applicationVersion;
        }
    }

    /**
     * Flags in this record are typed unevenly: some are Integer and some are String. A caller must
     * compare each one in its own type, for example getIsSurcharge() against an int but
     * getIsReferral() with String.equals. Any of them may be null when the server leaves the key
     * out.
     */
    public class AppVersionInfo {

        @Expose
        @SerializedName("VersionCode")
        private Integer versionCode;
        @Expose
        @SerializedName("VersionName")
        private String versionName;
        @Expose
        @SerializedName("AppDownloadType")
        private Integer appDownloadType;
        @Expose
        @SerializedName("IsApplicationUploading")
        private Integer isApplicationUploading;
        @Expose
        @SerializedName("UploadingMessage")
        private String uploadingMessage;
        @Expose
        @SerializedName("Activity")
        private String activity;
        @Expose
        @SerializedName("AppName")
        private String appName;
        @Expose
        @SerializedName("IsDisplayDisplay")
        private Integer isDisplayDisplay;
        @Expose
        @SerializedName("IsDisplayGST")
        private Integer isDisplayGST;
        @Expose
        @SerializedName("IsSurcharge")
        private Integer isSurcharge;
        @Expose
        @SerializedName("IsReferral")
        private String IsReferral;
        @Expose
        @SerializedName("IsVoiceSearch")
        private String IsVoiceSearch;
        @Expose
        @SerializedName("IsDisplayWhatsappSMS")
        private Integer isDisplayWhatsappSMS;
        @Expose
        @SerializedName("IsMultiCity")
        private String isMultiCity;
        @Expose
        @SerializedName("MulticityMSG")
        private String multicityMSG;
        @Expose
        @SerializedName("InsuranceCompanyName")
        private String InsuranceCompanyName;
        @Expose
        @SerializedName("InsuranceDetails")
        private String InsuranceDetails;
        @Expose
        @SerializedName("IsInsuranceCharge")
        private String IsInsuranceCharge;
        @Expose
        @SerializedName("MaxSeatBook")
        private Integer MaxSeatBook;
        @Expose
        @SerializedName("AgeLimit")
        private Integer AgeLimit;
        @Expose
        @SerializedName("WhastappNumber")
        private String whastappNumber;
        @Expose
        @SerializedName("WhatsNew")
        private String whatsNew;
        @Expose
        @SerializedName("IsAlternateMobile")
        private String IsAlternateMobile;
        @Expose
        @SerializedName("SupportNumber")
        private String supportNumber;
        @Expose
        @SerializedName("TermsAndCondionLink")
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
