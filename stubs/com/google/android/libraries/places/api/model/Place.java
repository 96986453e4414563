/*
 * Stand-in for the Google Places SDK's Place (com.google.android.libraries.places.api.model):
 * a plain value holding the fields the app asks for (name, address, coordinates). Any field that
 * was not requested, or was left empty, is null.
 */
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public final class Place {

    /** The place fields a caller can ask the autocomplete screen for. */
    public enum Field {
        NAME,
        ADDRESS,
        LAT_LNG
    }

    private final String name;
    private final String address;
    private final LatLng latLng;

    public Place(String name, String address, LatLng latLng) {
        this.name = name;
        this.address = address;
        this.latLng = latLng;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}
