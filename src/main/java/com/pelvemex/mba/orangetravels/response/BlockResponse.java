/*
 * Holds the parsed form of a JSON reply whose "data" array lists one outcome per block, alongside
 * a top-level message and status code. Gson fills the private fields by reflection, matching each
 * field to the key in its @SerializedName, and the getters only read them back.
 */
package com.pelvemex.mba.orangetravels.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class BlockResponse {

    /**
     * Stays null when the reply has no "data" key, so callers must check for null before
     * iterating.
     */
    @Expose
    @SerializedName("data")
    private List<BlockStatus> data = null;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("status")
    private Integer status;

    public List<BlockStatus> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    public class BlockStatus {

        /**
         * The key here is "Status" with a capital S, separate from the outer "status"; Gson
         * matches keys case-sensitively.
         */
        @Expose
        @SerializedName("Status")
        private Integer status;
        @Expose
        @SerializedName("BlockID")
        private Integer blockID;
        @Expose
        @SerializedName("Message")
        private String message;

        public Integer getBlockID() {
            return blockID;
        }

        public String getMessage() {
            return message;
        }

        public Integer getStatus() {
            return status;
        }
    }
}
