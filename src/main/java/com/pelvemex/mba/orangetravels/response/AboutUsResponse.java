/*
 * Maps the about-us reply with Gson. The envelope carries status, message and a data object, and
 * the text sits one level lower, in data.CompanyAboutus, as a list of items whose Aboutus field
 * holds the string. Reading it takes getData().getCompanyAboutus().get(i).getAboutus(), with a
 * null check at each step, because a missing key leaves that level null.
 */
package com.pelvemex.mba.orangetravels.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class AboutUsResponse {
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private AboutUsData data;

    public AboutUsData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    public class AboutUsData
    {
        @SerializedName("StatusMessage")
        @Expose
        private List<Object> statusMessage;
        @SerializedName("CompanyAboutus")
        @Expose
        private List<AboutUsItem> companyAboutus;

        public List<AboutUsItem> getCompanyAboutus() { return companyAboutus; }
    }

    public class AboutUsItem {
        @SerializedName("Aboutus")
        @Expose
        private String aboutus;

        public String getAboutus() { return aboutus; }

    }
}
