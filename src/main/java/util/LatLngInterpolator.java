package util;

import com.google.android.gms.maps.model.LatLng;

/** Computes a point between two map positions for a fraction of the way from the first to the second. */
public interface LatLngInterpolator {

    LatLng interpolate(float fraction, LatLng from, LatLng to);

    /** Straight interpolation of latitude and longitude, taking the short way across the 180th meridian. */
    class Linear implements LatLngInterpolator {

        @Override
        public LatLng interpolate(float fraction, LatLng from, LatLng to) {
            double lat = from.latitude + (to.latitude - from.latitude) * fraction;
            double lngDelta = to.longitude - from.longitude;
            if (Math.abs(lngDelta) > 180) {
                lngDelta -= Math.signum(lngDelta) * 360;
            }
            double lng = from.longitude + lngDelta * fraction;
            if (lng > 180) {
                lng -= 360;
            } else if (lng < -180) {
                lng += 360;
            }
            return new LatLng(lat, lng);
        }
    }
}
