package app.booking.session;

import android.content.Context;

/** Booking data of the return leg. */
public class ReturnBookingData extends TripStore {

    public ReturnBookingData(Context context) {
        super(context, "return_booking");
    }
}
