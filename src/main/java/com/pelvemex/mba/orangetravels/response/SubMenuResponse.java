package com.pelvemex.mba.orangetravels.response;

import h7.a_2;
import h7.c_2;
import java.util.List;

/**
 * This class has no getter for message. Only status and data are readable.
 */
public class SubMenuResponse {
    @c_2("status")
    @a_2
    private Integer status;
    @c_2("message")
    @a_2
    private String message;
    @c_2("data")
    @a_2
    private MenuData data;


    public MenuData getData() {
        return data;
    }

    public Integer getStatus() {
        return status;
    }

    public class MenuData
    {
        @c_2("MainData")
        @a_2
        private List<MainMenuItem> mainData;
        /**
         * MainMenuItem and SubMenuItem both expose a MainID, which is the only field they share
         * for pairing sub items with main items.
         */
        @c_2("SubData")
        @a_2
        private List<SubMenuItem> subData;

        public List<MainMenuItem> getMainData() { return mainData; }

        public List<SubMenuItem> getSubData() {
            return subData;
        }
    }

    public class MainMenuItem {
        @c_2("MainID")
        @a_2
        private Integer mainID;
        @c_2("MainName")
        @a_2
        private String mainName;

        public Integer getMainID() {
            return mainID;
        }

        public String getMainName() {
            return mainName;
        }

    }

    public class SubMenuItem {
        @c_2("MainID")
        @a_2
        private Integer mainID;
        @c_2("Message")
        @a_2
        private String message;
        @c_2("SubID")
        @a_2
        private Integer subID;
        @c_2("SubName")
        @a_2
        private String subName;

        /**
         * MainID is a boxed Integer. Compare two MainIDs with equals, because == compares
         * references outside the Integer cache range of -128 to 127.
         */
        public Integer getMainID() { return mainID; }

        public String getMessage() {
            return message;
        }

        public String getSubName() {
            return subName;
        }

    }
}
