/*
 * Stand-in for the Google Places SDK's Autocomplete (com.google.android.libraries.places.widget):
 * builds the intent that opens the stand-in's place screen (AutocompleteActivity) and reads the
 * place or status out of the result intent that screen returns.
 */
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.List;

public final class Autocomplete {

    // Request extras (IntentBuilder -> AutocompleteActivity).
    static final String EXTRA_FIELDS = "places.fields";
    static final String EXTRA_COUNTRY = "places.country";
    static final String EXTRA_MODE = "places.mode";

    // Result extras (AutocompleteActivity -> getPlaceFromIntent / getStatusFromIntent).
    static final String EXTRA_NAME = "places.name";
    static final String EXTRA_ADDRESS = "places.address";
    static final String EXTRA_LATITUDE = "places.latitude";
    static final String EXTRA_LONGITUDE = "places.longitude";
    static final String EXTRA_STATUS_CODE = "places.status_code";
    static final String EXTRA_STATUS_MESSAGE = "places.status_message";

    private Autocomplete() {
    }

    /** Reads the place from the intent the place screen returned with RESULT_OK. */
    public static Place getPlaceFromIntent(Intent intent) {
        if (intent == null) {
            throw new IllegalArgumentException("The intent holds no place");
        }
        LatLng latLng = null;
        if (intent.hasExtra(EXTRA_LATITUDE) && intent.hasExtra(EXTRA_LONGITUDE)) {
            latLng = new LatLng(intent.getDoubleExtra(EXTRA_LATITUDE, 0),
                    intent.getDoubleExtra(EXTRA_LONGITUDE, 0));
        }
        return new Place(intent.getStringExtra(EXTRA_NAME), intent.getStringExtra(EXTRA_ADDRESS), latLng);
    }

    /** Reads the status from a result intent; an intent without one gives an ERROR status. */
    public static Status getStatusFromIntent(Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_STATUS_CODE)) {
            return new Status(CommonStatusCodes.ERROR, "The intent holds no status");
        }
        return new Status(intent.getIntExtra(EXTRA_STATUS_CODE, CommonStatusCodes.ERROR),
                intent.getStringExtra(EXTRA_STATUS_MESSAGE));
    }

    /** Builds the intent that opens AutocompleteActivity, asking for the given place fields. */
    public static class IntentBuilder {

        private final AutocompleteActivityMode mode;
        private final List<Place.Field> fields;
        private String country;

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
            if (mode == null || fields == null) {
                throw new NullPointerException("mode and fields are required");
            }
            this.mode = mode;
            this.fields = fields;
        }

        /** Country code the search is meant for; the stand-in's screen shows it as a hint. */
        public IntentBuilder setCountry(String country) {
            this.country = country;
            return this;
        }

        public Intent build(Context context) {
            String[] names = new String[fields.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = fields.get(i).name();
            }
            Intent intent = new Intent(context, AutocompleteActivity.class);
            intent.putExtra(EXTRA_FIELDS, names);
            intent.putExtra(EXTRA_MODE, mode.name());
            if (country != null) {
                intent.putExtra(EXTRA_COUNTRY, country);
            }
            return intent;
        }
    }
}
