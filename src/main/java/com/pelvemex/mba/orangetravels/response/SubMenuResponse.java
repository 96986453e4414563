/*
 * Maps a two-level menu reply: data holds a MainData list of top headings and a SubData list of
 * entries, and each sub entry names its heading by MainID. To build the menu, a caller matches
 * each SubMenuItem's getMainID() against a MainMenuItem's getMainID(); the lists arrive flat and
 * nothing here groups them. The envelope's message is mapped but has no getter.
 */
package com.pelvemex.mba.orangetravels.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class SubMenuResponse {
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private MenuData data;


    public MenuData getData() {
        return data;
    }

    public Integer getStatus() {
        return status;
    }

    public class MenuData
    {
        @SerializedName("MainData")
        @Expose
        private List<MainMenuItem> mainData;
        @SerializedName("SubData")
        @Expose
        private List<SubMenuItem> subData;

        public List<MainMenuItem> getMainData() { return mainData; }

        public List<SubMenuItem> getSubData() {
            return subData;
        }
    }

    public class MainMenuItem {
        @SerializedName("MainID")
        @Expose
        private Integer mainID;
        @SerializedName("MainName")
        @Expose
        private String mainName;

        public Integer getMainID() {
            return mainID;
        }

        public String getMainName() {
            return mainName;
        }

    }

    public class SubMenuItem {
        @SerializedName("MainID")
        @Expose
        private Integer mainID;
        @SerializedName("Message")
        @Expose
        private String message;
        @SerializedName("SubID")
        @Expose
        private Integer subID;
        @SerializedName("SubName")
        @Expose
        private String subName;

        /**
         * Compare these boxed Integer ids with equals. == on Integer compares references, so two
         * ids of 200 each can test unequal, because only values from -128 to 127 are cached.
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
