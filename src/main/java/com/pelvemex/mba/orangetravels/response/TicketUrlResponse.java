/*
 * Maps a JSON reply whose "data" array holds TicketUrlItem objects, each read from the "TicketURL"
 * key. getData() returns that list, or null when the reply lacks "data", and getStatus() returns
 * the Integer status, or null if absent.
 */
package com.pelvemex.mba.orangetravels.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class TicketUrlResponse {

    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("status")
    private Integer status;
    @Expose
    @SerializedName("data")
    private List<TicketUrlItem> data = null;


    public List<TicketUrlItem> getData() {
        return data;
    }

    public Integer getStatus() {
        return status;
    }

    public class TicketUrlItem {

        @Expose
        @SerializedName("TicketURL")
        private String ticketURL;

        public String getTicketURL() {
            return ticketURL;
        }
    }
}
