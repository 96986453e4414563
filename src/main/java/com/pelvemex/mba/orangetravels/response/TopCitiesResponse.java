package com.pelvemex.mba.orangetravels.response;

import h7.a_2;
import h7.c_2;
import java.util.List;

public class TopCitiesResponse {
    @c_2("status")
    @a_2
    private Integer status;
    @c_2("message")
    @a_2
    private String message;
    @c_2("data")
    @a_2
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

    /**
     * Holds two city lists side by side. TopCityItem and ItsSourceItem both carry CM_CityID and
     * CM_CityName.
     */
    public class TopCitiesData
    {
        @c_2("TopCitys")
        @a_2
        private List<TopCityItem> topCitys;
        @c_2("ITSSources")
        @a_2
        private List<ItsSourceItem> iTSSources;

        public List<ItsSourceItem> getITSSources() { return iTSSources; }

        public List<TopCityItem> getTopCitys() {
            return topCitys;
        }
    }

    /**
     * This class is static and has setters, so rows can be built locally as well as read. All
     * three fields are boxed and may be null.
     */
    public static class TopCityItem {
        @c_2("CM_CityID")
        @a_2
        private Integer cMCityID;
        @c_2("CM_CityName")
        @a_2
        private String cMCityName;
        @c_2("CM_OrderBy")
        @a_2
        private Integer cMOrderBy;

        public Integer getCMCityID() {
            return cMCityID;
        }

        public String getCMCityName() {
            return cMCityName;
        }

        /**
         * cMOrderBy is boxed. Any sort that unboxes it fails on a null order value.
         */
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
        @c_2("CM_CityID")
        @a_2
        private Integer cMCityID;
        @c_2("CM_CityName")
        @a_2
        private String cMCityName;
        /**
         * This plain int has no annotations, unlike its neighbours. It defaults to 0 rather than
         * null, and within this class only setSCM_OrderBy writes it.
         */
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
