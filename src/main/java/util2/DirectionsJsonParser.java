package util2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads a Google Directions web service reply (JSON). Each route becomes one path: a
 * {"distance": text} entry, a {"duration": text} entry (both from the route's first leg; the
 * callers ask for one origin and one destination, so there is one leg), then the decoded points
 * of every step of every leg as {"lat": ..., "lng": ...} entries.
 */
public class DirectionsJsonParser {

    /** The reply's "status" ("OK", "ZERO_RESULTS", ...), or null when it has none. */
    public String getStatus(JSONObject json) {
        return json.optString("status", null);
    }

    public List<List<HashMap<String, String>>> parseRoutes(JSONObject json) throws JSONException {
        List<List<HashMap<String, String>>> routes = new ArrayList<>();
        JSONArray jRoutes = json.getJSONArray("routes");
        for (int i = 0; i < jRoutes.length(); i++) {
            JSONArray jLegs = jRoutes.getJSONObject(i).getJSONArray("legs");
            List<HashMap<String, String>> path = new ArrayList<>();
            HashMap<String, String> distance = new HashMap<>();
            HashMap<String, String> duration = new HashMap<>();
            if (jLegs.length() > 0) {
                JSONObject firstLeg = jLegs.getJSONObject(0);
                distance.put("distance", firstLeg.getJSONObject("distance").getString("text"));
                duration.put("duration", firstLeg.getJSONObject("duration").getString("text"));
            }
            path.add(distance);
            path.add(duration);
            for (int j = 0; j < jLegs.length(); j++) {
                JSONArray jSteps = jLegs.getJSONObject(j).getJSONArray("steps");
                for (int k = 0; k < jSteps.length(); k++) {
                    String encoded = jSteps.getJSONObject(k).getJSONObject("polyline").getString("points");
                    for (double[] point : decodePolyline(encoded)) {
                        HashMap<String, String> hm = new HashMap<>();
                        hm.put("lat", Double.toString(point[0]));
                        hm.put("lng", Double.toString(point[1]));
                        path.add(hm);
                    }
                }
            }
            routes.add(path);
        }
        return routes;
    }

    /**
     * Google's encoded polyline format: each coordinate is the delta from the previous one, in
     * 1e-5 degrees, zig-zag signed, sent as 5-bit chunks (low first, 0x20 = more follows) + 63.
     */
    private static List<double[]> decodePolyline(String encoded) {
        List<double[]> points = new ArrayList<>();
        int index = 0;
        int lat = 0;
        int lng = 0;
        while (index < encoded.length()) {
            int[] value = new int[2];
            for (int c = 0; c < 2; c++) {
                int result = 0;
                int shift = 0;
                int b;
                do {
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                value[c] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            }
            lat += value[0];
            lng += value[1];
            points.add(new double[]{lat / 1e5, lng / 1e5});
        }
        return points;
    }
}
