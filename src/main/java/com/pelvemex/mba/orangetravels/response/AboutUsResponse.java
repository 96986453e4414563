package com.pelvemex.mba.orangetravels.response;

import h7.a_2;
import h7.c_2;
import java.util.List;

public class AboutUsResponse {
    @c_2("status")
    @a_2
    private Integer status;
    @c_2("message")
    @a_2
    private String message;
    @c_2("data")
    @a_2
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

    /**
     * Only companyAboutus is readable. The untyped StatusMessage list has no getter.
     */
    public class AboutUsData
    {
        @c_2("StatusMessage")
        @a_2
        private List<Object> statusMessage;
        @c_2("CompanyAboutus")
        @a_2
        private List<AboutUsItem> companyAboutus;

        public List<AboutUsItem> getCompanyAboutus() { return companyAboutus; }
    }

    public class AboutUsItem {
        @c_2("Aboutus")
        @a_2
        private String aboutus;

        /**
         * Returns the text as stored. It is null when the field was never set.
         */
        public String getAboutus() { return aboutus; }

    }
}
