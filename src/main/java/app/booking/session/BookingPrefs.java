package app.booking.session;

import android.content.Context;

/** Booking data of the onward leg. */
public class BookingPrefs extends TripStore {

    public BookingPrefs(Context context) {
        super(context, "onward_booking");
    }
}
