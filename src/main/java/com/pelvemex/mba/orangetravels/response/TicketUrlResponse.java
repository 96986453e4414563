package com.pelvemex.mba.orangetravels.response;

import h7.a_2;
import h7.c_2;
import java.util.List;

public class TicketUrlResponse {

    @a_2
    @c_2("message")
    private String message;
    @a_2
    @c_2("status")
    private Integer status;
    /**
     * An explicit null is the same as the default. If data is absent, getData() returns null, not
     * an empty list.
     */
    @a_2
    @c_2("data")
    private List<TicketUrlItem> data = null;


    public List<TicketUrlItem> getData() {
        return data;
    }

    public Integer getStatus() {
        return status;
    }

    public class TicketUrlItem {

        @a_2
        @c_2("TicketURL")
        private String ticketURL;

        public String getTicketURL() {
            return ticketURL;
        }
    }
}
