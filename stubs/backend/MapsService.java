/*
 * Part of the stand-in booking server (see StandInServer): Google's Distance Matrix web service,
 * which the boarding and dropping point pages ask for the distance from a place the user picks
 * to each point: GET maps/api/distancematrix/json?origins=LAT,LNG&destinations=LAT,LNG|LAT,LNG...
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
    private static double distance(double[] from, double[] to) {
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
