/*
 * Maps the city-list reply: data holds TopCitys, the highlighted cities with an order value, and
 * ITSSources, a second list of cities. Both item classes are static and have setters, so code can
 * create and fill entries with new as well as receive them from Gson.
 */
package com.pelvemex.mba.orangetravels.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class TopCitiesResponse {
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private TopCitiesData data;

    public TopCitiesData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    public class TopCitiesData
    {
        @SerializedName("TopCitys")
        @Expose
        private List<TopCityItem> topCitys;
        @SerializedName("ITSSources")
        @Expose
        private List<ItsSourceItem> iTSSources;

        public List<ItsSourceItem> getITSSources() { return iTSSources; }

        public List<TopCityItem> getTopCitys() {
            return topCitys;
        }
    }

    public static class TopCityItem {
        @SerializedName("CM_CityID")
        @Expose
        private Integer cMCityID;
        @SerializedName("CM_CityName")
        @Expose
        private String cMCityName;
        /**
         * Boxed Integer, so it is null when CM_OrderBy is missing, and a comparator over
         * getCMOrderBy() must handle that case or it throws on unboxing.
         */
        @SerializedName("CM_OrderBy")
        @Expose
        private Integer cMOrderBy;

        public Integer getCMCityID() {
            return cMCityID;
        }

        public String getCMCityName() {
            return cMCityName;
        }

        public Integer getCMOrderBy() { return cMOrderBy; }

        public void setCMCityID(Integer cMCityID) {
            this.cMCityID = cMCityID;
        }

        public void setCMCityName(String cMCityName) {
            this.cMCityName = cMCityName;
        }

        public void setCMOrderBy(Integer cMOrderBy) {
            this.cMOrderBy = cMOrderBy;
        }
    }

    public static class ItsSourceItem {
        @SerializedName("CM_CityID")
        @Expose
        private Integer cMCityID;
        @SerializedName("CM_CityName")
        @Expose
        private String cMCityName;
        private int SCM_OrderBy;

        public Integer getCMCityID() {
            return cMCityID;
        }

        public String getCMCityName() {
            return cMCityName;
        }
        public int getSCM_OrderBy() { return SCM_OrderBy; }

        public void setCMCityID(Integer cMCityID) {
            this.cMCityID = cMCityID;
        }

        public void setCMCityName(String cMCityName) {
            this.cMCityName = cMCityName;
        }

        public void setSCM_OrderBy(int  SCM_OrderBy) {
            this.SCM_OrderBy = SCM_OrderBy;
        }
    }
}
