/*
 * Stand-in for the Google Places SDK (com.google.android.libraries.places): no registry here
 * serves it. Only what the app calls is present. Places.initialize keeps the API key; the
 * stand-in's place screen (widget.AutocompleteActivity) works offline and never sends it.
 */
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {

    private static String apiKey;

    private Places() {
    }

    /** Stores the key. Must be called before an Autocomplete intent is built. */
    public static void initialize(Context context, String key) {
        if (context == null) {
            throw new NullPointerException("context");
        }
        apiKey = key;
    }
}
