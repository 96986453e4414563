package app.booking.session;

import android.content.Context;

/** Booking data of the third (multi-city) leg. */
public class ConfigStore extends TripStore {

    public ConfigStore(Context context) {
        super(context, "third_leg_booking");
    }
}
