/*
 * Maps a JSON reply whose "data" array lists states, each with a name and an Integer id, plus a
 * top-level message and status. Gson fills the fields from the @SerializedName keys, and the
 * getters return them unchanged.
 */
package com.pelvemex.mba.orangetravels.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class StateResponse {

    @Expose
    @SerializedName("data")
    private List<State> data = null;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("status")
    private Integer status;

    public List<State> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    public class State {

        /**
         * The Java names keep the sM prefix taken from keys such as SM_StateName.
         */
        @Expose
        @SerializedName("SM_StateName")
        private String sMStateName;
        @Expose
        @SerializedName("SM_StateID")
        private Integer sMStateID;

        public String getSMStateName() {
            return sMStateName;
        }

        public Integer getSMStateID() {
            return sMStateID;
        }
    }
}
