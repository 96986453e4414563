/*
 * Part of the stand-in booking server (see StandInServer): Google's Distance Matrix web service,
 * which the boarding and dropping point pages ask for the distance from a place the user picks
 * to each point: GET maps/api/distancematrix/json?origins=LAT,LNG&destinations=LAT,LNG|LAT,LNG...
 * and its Directions service, which the tracking and boarding point pages ask for the route to draw:
 * GET maps/api/directions/json?origin=LAT,LNG&destination=LAT,LNG[&waypoints=...]
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The reply has Google's shape: the addresses of the origins and destinations, one row per origin
 * with one element per destination, and a status. An element's distance is the great-circle
 * distance (metres, and as text: "850 m", "12.3 km") and its duration that distance at 40 km/h
 * (seconds, and as text: "18 mins", "1 hour 5 mins"); a place that is not a "latitude,longitude"
 * pair gives the element status NOT_FOUND. An address is that of the seed's point at the place,
 * else the place as written. No key is checked: there is no Maps key.
 */
final class MapsService {

    static final String PATH = "maps/api/distancematrix/json";
    /** Google's Directions web service. */
    static final String DIRECTIONS_PATH = "maps/api/directions/json";
    /** Mean radius of the earth, metres. */
    private static final double EARTH_RADIUS = 6371008.8;
    /** 40 km/h in metres per second. */
    private static final double SPEED = 40 / 3.6;
    /** How near (degrees) a place must be to a seed point to take its address. */
    private static final double SAME_PLACE = 0.0005;

    private MapsService() {
    }

    /** The reply to the query (the raw query string of the GET; null when there is none). */
    static JsonObject distanceMatrix(StandInServer server, String query) {
        Map<String, String> parameters = StandInServer.parameters(query);
        JsonObject reply = new JsonObject();
        JsonArray destinationAddresses = new JsonArray();
        JsonArray originAddresses = new JsonArray();
        JsonArray rows = new JsonArray();
        reply.add("destination_addresses", destinationAddresses);
        reply.add("origin_addresses", originAddresses);
        reply.add("rows", rows);
        for (String name : new String[]{"origins", "destinations"}) {
            if (parameters.getOrDefault(name, "").trim().isEmpty()) {
                reply.addProperty("error_message", "Invalid request. Missing the '" + name + "' parameter.");
                reply.addProperty("status", "INVALID_REQUEST");
                return reply;
            }
        }
        String[] origins = parameters.get("origins").split("\\|");
        String[] destinations = parameters.get("destinations").split("\\|");
        for (String destination : destinations) {
            destinationAddresses.add(address(server, destination));
        }
        for (String origin : origins) {
            originAddresses.add(address(server, origin));
            double[] from = place(origin);
            JsonArray elements = new JsonArray();
            for (String destination : destinations) {
                double[] to = place(destination);
                JsonObject element = new JsonObject();
                if (from == null || to == null) {
                    element.addProperty("status", "NOT_FOUND");
                } else {
                    long metres = Math.round(distance(from, to));
                    long seconds = Math.round(metres / SPEED);
                    JsonObject distance = new JsonObject();
                    distance.addProperty("text", distanceText(metres));
                    distance.addProperty("value", metres);
                    JsonObject duration = new JsonObject();
                    duration.addProperty("text", durationText(seconds));
                    duration.addProperty("value", seconds);
                    element.add("distance", distance);
                    element.add("duration", duration);
                    element.addProperty("status", "OK");
                }
                elements.add(element);
            }
            JsonObject row = new JsonObject();
            row.add("elements", elements);
            rows.add(row);
        }
        reply.addProperty("status", "OK");
        return reply;
    }

    /** Whether the path (without its leading slash) is one of the Maps services here. */
    static boolean serves(String name) {
        return name.startsWith(PATH) || name.startsWith(DIRECTIONS_PATH);
    }

    /** The reply of the Maps service at that path. */
    static JsonObject reply(StandInServer server, String name, String query) {
        return name.startsWith(DIRECTIONS_PATH) ? directions(server, query) : distanceMatrix(server, query);
    }

    /**
     * Google's Directions: GET maps/api/directions/json?origin=LAT,LNG&destination=LAT,LNG
     * [&waypoints=[optimize:true|][via:]LAT,LNG|...]. One route with a leg from each place to the next
     * (one leg without waypoints); a leg runs straight, its distance the great-circle distance and
     * its duration that at 40 km/h, and has one step whose polyline (Google's encoded polyline) has a
     * point every 500 m (at most 1,000 parts); the route's overview polyline joins the legs. A place that is not a
     * "latitude,longitude" pair gives NOT_FOUND, a missing origin or destination INVALID_REQUEST.
     */
    static JsonObject directions(StandInServer server, String query) {
        Map<String, String> parameters = StandInServer.parameters(query);
        JsonObject reply = new JsonObject();
        JsonArray routes = new JsonArray();
        for (String name : new String[]{"origin", "destination"}) {
            if (parameters.getOrDefault(name, "").trim().isEmpty()) {
                reply.addProperty("error_message", "Invalid request. Missing the '" + name + "' parameter.");
                reply.add("routes", routes);
                reply.addProperty("status", "INVALID_REQUEST");
                return reply;
            }
        }
        List<String> places = new ArrayList<>();
        places.add(parameters.get("origin"));
        for (String waypoint : parameters.getOrDefault("waypoints", "").split("\\|")) {
            String place = waypoint.trim();
            if (place.isEmpty() || place.startsWith("optimize:")) {
                continue;
            }
            places.add(place.startsWith("via:") ? place.substring(4) : place);
        }
        places.add(parameters.get("destination"));
        JsonArray geocoded = new JsonArray();
        List<double[]> ends = new ArrayList<>();
        boolean found = true;
        for (String text : places) {
            double[] place = place(text);
            JsonObject waypoint = new JsonObject();
            waypoint.addProperty("geocoder_status", place == null ? "ZERO_RESULTS" : "OK");
            geocoded.add(waypoint);
            found &= place != null;
            ends.add(place);
        }
        reply.add("geocoded_waypoints", geocoded);
        reply.add("routes", routes);
        if (!found) {
            reply.addProperty("status", "NOT_FOUND");
            return reply;
        }
        JsonArray legs = new JsonArray();
        List<double[]> overview = new ArrayList<>();
        long totalMetres = 0;
        for (int i = 0; i + 1 < ends.size(); i++) {
            double[] from = ends.get(i);
            double[] to = ends.get(i + 1);
            long metres = Math.round(distance(from, to));
            long seconds = Math.round(metres / SPEED);
            totalMetres += metres;
            List<double[]> line = straight(from, to, metres);
            overview.addAll(overview.isEmpty() ? line : line.subList(1, line.size()));
            JsonObject step = new JsonObject();
            step.add("distance", measure(distanceText(metres), metres));
            step.add("duration", measure(durationText(seconds), seconds));
            step.add("start_location", location(from));
            step.add("end_location", location(to));
            step.addProperty("html_instructions", "Head to <b>" + address(server, places.get(i + 1)) + "</b>");
            JsonObject polyline = new JsonObject();
            polyline.addProperty("points", encode(line));
            step.add("polyline", polyline);
            step.addProperty("travel_mode", "DRIVING");
            JsonArray steps = new JsonArray();
            steps.add(step);
            JsonObject leg = new JsonObject();
            leg.add("distance", measure(distanceText(metres), metres));
            leg.add("duration", measure(durationText(seconds), seconds));
            leg.addProperty("start_address", address(server, places.get(i)));
            leg.addProperty("end_address", address(server, places.get(i + 1)));
            leg.add("start_location", location(from));
            leg.add("end_location", location(to));
            leg.add("steps", steps);
            leg.add("via_waypoint", new JsonArray());
            legs.add(leg);
        }
        double[] southWest = {90, 180};
        double[] northEast = {-90, -180};
        for (double[] point : ends) {
            southWest = new double[]{Math.min(southWest[0], point[0]), Math.min(southWest[1], point[1])};
            northEast = new double[]{Math.max(northEast[0], point[0]), Math.max(northEast[1], point[1])};
        }
        JsonObject bounds = new JsonObject();
        bounds.add("northeast", location(northEast));
        bounds.add("southwest", location(southWest));
        JsonObject polyline = new JsonObject();
        polyline.addProperty("points", encode(overview));
        JsonObject route = new JsonObject();
        route.add("bounds", bounds);
        route.addProperty("copyrights", "Stand-in directions: straight lines");
        route.add("legs", legs);
        route.add("overview_polyline", polyline);
        route.addProperty("summary", distanceText(totalMetres) + " straight");
        route.add("warnings", new JsonArray());
        route.add("waypoint_order", new JsonArray());
        routes.add(route);
        reply.addProperty("status", "OK");
        return reply;
    }

    /** The straight line from one place to another, with a point at least every 500 m. */
    private static List<double[]> straight(double[] from, double[] to, long metres) {
        int parts = (int) Math.max(1, Math.min(1000, (metres + 499) / 500));
        List<double[]> line = new ArrayList<>();
        for (int i = 0; i <= parts; i++) {
            double share = i / (double) parts;
            line.add(new double[]{from[0] + (to[0] - from[0]) * share, from[1] + (to[1] - from[1]) * share});
        }
        return line;
    }

    /**
     * Google's encoded polyline: each coordinate in 1e-5 degrees as the difference from the point
     * before, zig-zag signed, in 5-bit chunks (lowest first, 0x20 when more follow) plus 63.
     */
    static String encode(List<double[]> points) {
        StringBuilder encoded = new StringBuilder();
        long[] last = {0, 0};
        for (double[] point : points) {
            for (int c = 0; c < 2; c++) {
                long value = Math.round(point[c] * 1e5);
                long delta = value - last[c];
                last[c] = value;
                long bits = delta < 0 ? ~(delta << 1) : delta << 1;
                while (bits >= 0x20) {
                    encoded.append((char) ((0x20 | (bits & 0x1f)) + 63));
                    bits >>= 5;
                }
                encoded.append((char) (bits + 63));
            }
        }
        return encoded.toString();
    }

    private static JsonObject measure(String text, long value) {
        JsonObject measure = new JsonObject();
        measure.addProperty("text", text);
        measure.addProperty("value", value);
        return measure;
    }

    private static JsonObject location(double[] place) {
        JsonObject location = new JsonObject();
        location.addProperty("lat", place[0]);
        location.addProperty("lng", place[1]);
        return location;
    }

    /** A "latitude,longitude" pair in range, or null. */
    private static double[] place(String text) {
        String[] parts = text.split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            double latitude = Double.parseDouble(parts[0].trim());
            double longitude = Double.parseDouble(parts[1].trim());
            return Math.abs(latitude) <= 90 && Math.abs(longitude) <= 180 ? new double[]{latitude, longitude} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String address(StandInServer server, String text) {
        double[] place = place(text);
        if (place == null) {
            return "";
        }
        for (JsonElement element : server.list("points")) {
            JsonObject point = element.getAsJsonObject();
            if (point.has("latitude") && point.has("longitude")
                    && Math.abs(point.get("latitude").getAsDouble() - place[0]) < SAME_PLACE
                    && Math.abs(point.get("longitude").getAsDouble() - place[1]) < SAME_PLACE) {
                return point.get("address").getAsString();
            }
        }
        return text.trim();
    }

    /** The great-circle (haversine) distance in metres. */
    static double distance(double[] from, double[] to) {
        double latitude = Math.toRadians(to[0] - from[0]);
        double longitude = Math.toRadians(to[1] - from[1]);
        double a = Math.pow(Math.sin(latitude / 2), 2)
                + Math.cos(Math.toRadians(from[0])) * Math.cos(Math.toRadians(to[0])) * Math.pow(Math.sin(longitude / 2), 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    private static String distanceText(long metres) {
        if (metres < 1000) {
            return metres + " m";
        }
        double kilometres = metres / 1000.0;
        return kilometres < 100 ? String.format(Locale.ENGLISH, "%.1f km", kilometres)
                : String.format(Locale.ENGLISH, "%,d km", Math.round(kilometres));
    }

    private static String durationText(long seconds) {
        long minutes = Math.max(1, Math.round(seconds / 60.0));
        if (minutes < 60) {
            return plural(minutes, "min");
        }
        long hours = minutes / 60;
        if (hours < 24) {
            return plural(hours, "hour") + (minutes % 60 > 0 ? " " + plural(minutes % 60, "min") : "");
        }
        return plural(hours / 24, "day") + (hours % 24 > 0 ? " " + plural(hours % 24, "hour") : "");
    }

    private static String plural(long count, String unit) {
        return count + " " + unit + (count == 1 ? "" : "s");
    }
}
