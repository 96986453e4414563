/*
 * Models the change-password reply: a message and status at the top, and a data object whose
 * ChangePassword list holds a status and message for the request. Gson sets the fields from the
 * SerializedName keys, and absent keys leave them null.
 */
package com.pelvemex.mba.orangetravels.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChangePasswordResponse {

    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("data")
    private ChangePasswordData data;
    @Expose
    @SerializedName("status")
    private Integer status;

    public String getMessage() {
        return message;
    }

    public ChangePasswordData getData() {
        return data;
    }

    public Integer getStatus() {
        return status;
    }
    /**
     * Status here is the code for each entry, separate from the response-level status; both are
     * Integer and may be null.
     */
    public class ChangePasswordEntry {
        @Expose
        @SerializedName("Status")
        private Integer status;
        @Expose
        @SerializedName("Message")
        private String message;

        public String getMessage() {
            return message;
        }

        public Integer getStatus() {
            return status;
        }
    }

    public class ChangePasswordData {
        @Expose
        @SerializedName("ChangePassword")
        private List<ChangePasswordEntry> changePassword = null;
        /**
         * Typed as Object, so Gson keeps each element in its generic JSON form, such as a map, a
         * string or a number.
         */
        @Expose
        @SerializedName("StatusMessage")
        private List<Object> statusMessage = null;

        public List<ChangePasswordEntry> getChangePassword() {
            return changePassword;
        }
    }
}
