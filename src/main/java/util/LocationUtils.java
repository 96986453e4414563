package util;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/** Distance checks between a position and a route drawn on the map. */
public class LocationUtils {

    private static final double EARTH_RADIUS_M = 6371009;

    private LocationUtils() {
    }

    /**
     * Tells whether point lies within toleranceMetres of the polyline through path (of the point
     * itself when path has one point). A null or empty path holds no point.
     */
    public static boolean isOnPath(List<LatLng> path, LatLng point, double toleranceMetres) {
        if (path == null || path.isEmpty() || point == null) {
            return false;
        }
        double cosLat = Math.cos(Math.toRadians(point.latitude));
        double[] previous = toMetres(path.get(0), point, cosLat);
        if (path.size() == 1) {
            return Math.hypot(previous[0], previous[1]) <= toleranceMetres;
        }
        for (int i = 1; i < path.size(); i++) {
            double[] next = toMetres(path.get(i), point, cosLat);
            if (distanceToSegment(previous, next) <= toleranceMetres) {
                return true;
            }
            previous = next;
        }
        return false;
    }

    /** Flat-earth position of p in metres east and north of origin, fine for short distances. */
    private static double[] toMetres(LatLng p, LatLng origin, double cosLat) {
        double dLng = p.longitude - origin.longitude;
        if (dLng > 180) {
            dLng -= 360;
        } else if (dLng < -180) {
            dLng += 360;
        }
        return new double[] {
                Math.toRadians(dLng) * cosLat * EARTH_RADIUS_M,
                Math.toRadians(p.latitude - origin.latitude) * EARTH_RADIUS_M
        };
    }

    /** Distance from the origin (0, 0) to the segment a-b. */
    private static double distanceToSegment(double[] a, double[] b) {
        double dx = b[0] - a[0];
        double dy = b[1] - a[1];
        double lengthSq = dx * dx + dy * dy;
        double t = lengthSq == 0 ? 0 : -(a[0] * dx + a[1] * dy) / lengthSq;
        t = Math.max(0, Math.min(1, t));
        return Math.hypot(a[0] + t * dx, a[1] + t * dy);
    }
}
