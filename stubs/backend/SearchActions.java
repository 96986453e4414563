/*
 * Part of the stand-in booking server (see StandInServer): the bus search, the cities that the
 * routes from a source city reach and the buses of a route on a journey date.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The seed's routes carry their buses: a coach (seat count and type), departure and arrival
 * ("HH:mm"; an arrival before the departure is on the next day), fares per seat kind ("seat",
 * "sleeper", "semiSleeper") before GST, an optional discount in percent, the days it runs ("Mon" to
 * "Sun"; every day without "days"), amenities, ratings, and boarding and dropping points with their
 * times. Seats booked or blocked are the entries of the state list "takenSeats", each with the
 * bus's ReferenceNumber and its SeatNo.
 */
class SearchActions {

    /** How many destinations the city screen offers as top cities. */
    private static final int TOP_DESTINATIONS = 3;
    /**
     * The seat kinds (BusSeatType: 1 seater, 2 sleeper, 3 semi sleeper, 4 seater and sleeper) and
     * the parts of the fare keys that the app reads for each.
     */
    static final String[] SEAT_KINDS = {"seat", "sleeper", "semiSleeper"};
    private static final String[][] FARE_KEYS = {{"SeatRate", "Seat", "SeatFare"},
            {"SleeperRate", "Slp", "SleeperFare"}, {"SlumberRate", "Slmb", "SlumberFare"}};
    private static final String[] SEAT_TYPE_NAMES = {"Seater", "Sleeper", "Semi Sleeper", "Seater / Sleeper"};

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("EEE dd MMM yyyy", Locale.ENGLISH);

    private final StandInServer server;

    SearchActions(StandInServer server) {
        this.server = server;
    }

    void register(Map<String, StandInServer.Action> actions) {
        actions.put("GetDestinationsBasedOnSource", this::destinations);
        actions.put("GetAvailableRoutes", this::availableRoutes);
    }

    private static String name(JsonObject object) {
        return object.get("name").getAsString();
    }

    private static int number(JsonObject object, String name, int absent) {
        return object.has(name) ? object.get(name).getAsInt() : absent;
    }

    /**
     * Every city that a route from SourceID reaches, by name, and the first of them as top cities:
     * the seed's top cities by their order, then the others by name. The city screen shows
     * neither list unless both have a city.
     */
    private JsonObject destinations(JsonObject request) {
        int source = StandInServer.number(request, "SourceID");
        List<JsonObject> reached = new ArrayList<>();
        for (JsonElement element : server.list("routes")) {
            JsonObject route = element.getAsJsonObject();
            JsonObject city = server.find("cities", route.get("to").getAsInt());
            if (route.get("from").getAsInt() == source && city != null && !reached.contains(city)) {
                reached.add(city);
            }
        }
        if (reached.isEmpty()) {
            JsonObject city = server.find("cities", source);
            return StandInServer.answer(0, "No buses leave from " + (city == null ? "this city" : name(city)), null);
        }
        reached.sort(Comparator.comparing(SearchActions::name));
        JsonArray sources = new JsonArray();
        for (JsonObject city : reached) {
            sources.add(StartUpActions.cityItem(city, 0));
        }
        List<JsonObject> ranked = new ArrayList<>(reached);
        ranked.sort(Comparator.comparingInt(city -> city.get("top").getAsInt() > 0 ? city.get("top").getAsInt() : Integer.MAX_VALUE));
        JsonArray topCities = new JsonArray();
        for (JsonObject city : ranked.subList(0, Math.min(TOP_DESTINATIONS, ranked.size()))) {
            topCities.add(StartUpActions.cityItem(city, topCities.size() + 1));
        }
        JsonObject data = new JsonObject();
        data.add("TopCitys", topCities);
        data.add("ITSSources", sources);
        return StandInServer.answer(1, "", data);
    }

    /**
     * The buses of the routes from FromID to ToID that run on JourneyDate (yyyy-MM-dd) and are
     * still sold (Trip.closed), by departure, with the amenity list; status 0 and a message when
     * none is or the date has passed.
     */
    private JsonObject availableRoutes(JsonObject request) {
        int from = StandInServer.number(request, "FromID");
        int to = StandInServer.number(request, "ToID");
        LocalDate date;
        try {
            date = LocalDate.parse(StandInServer.text(request, "JourneyDate"));
        } catch (DateTimeParseException e) {
            return StandInServer.answer(0, "Invalid journey date", null);
        }
        if (date.isBefore(LocalDate.now())) {
            return StandInServer.answer(0, "The journey date " + date.format(DAY) + " has passed", null);
        }
        // each bus with its route
        List<JsonObject[]> buses = new ArrayList<>();
        for (JsonElement element : server.list("routes")) {
            JsonObject route = element.getAsJsonObject();
            if (route.get("from").getAsInt() != from || route.get("to").getAsInt() != to || !route.has("buses")) {
                continue;
            }
            for (JsonElement bus : route.getAsJsonArray("buses")) {
                if (runsOn(bus.getAsJsonObject(), date) && !Trip.closed(server, bus.getAsJsonObject(), date)) {
                    buses.add(new JsonObject[]{route, bus.getAsJsonObject()});
                }
            }
        }
        if (buses.isEmpty()) {
            JsonObject fromCity = server.find("cities", from);
            JsonObject toCity = server.find("cities", to);
            return StandInServer.answer(0, fromCity == null || toCity == null ? "No buses on this route"
                    : "No buses from " + name(fromCity) + " to " + name(toCity) + " on " + date.format(DAY), null);
        }
        buses.sort(Comparator.comparing(pair -> pair[1].get("departure").getAsString()));
        JsonArray list = new JsonArray();
        for (JsonObject[] pair : buses) {
            list.add(routeBus(pair[0], pair[1], date));
        }
        JsonArray amenities = new JsonArray();
        for (JsonElement element : server.list("amenities")) {
            JsonObject amenity = element.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("ID", String.valueOf(amenity.get("id").getAsInt()));
            item.addProperty("AmenitiesName", name(amenity));
            item.addProperty("AmenitiesURL", server.link(amenity.get("icon").getAsString()));
            amenities.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("AllRouteBusLists", list);
        data.add("GetAmenities", amenities);
        return StandInServer.answer(1, "", data);
    }

    static boolean runsOn(JsonObject bus, LocalDate date) {
        if (!bus.has("days")) {
            return true;
        }
        String day = date.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH);
        for (JsonElement element : bus.getAsJsonArray("days")) {
            if (element.getAsString().equals(day)) {
                return true;
            }
        }
        return false;
    }

    /**
     * One bus of a route on a date, as the route list reads it. Its ReferenceNumber is
     * "<route id>-<bus id>-<yyyyMMdd>" (e.g. "1-105-20250314"): route, schedule and journey date,
     * which the seat layout, the boarding points and the booking are asked with.
     */
    private JsonObject routeBus(JsonObject route, JsonObject bus, LocalDate date) {
        JsonObject coach = server.item("coaches", bus.get("coach").getAsInt());
        JsonObject company = server.state().getAsJsonObject("company");
        String reference = route.get("id").getAsInt() + "-" + bus.get("id").getAsInt() + "-"
                + date.format(DateTimeFormatter.BASIC_ISO_DATE);
        LocalTime departure = LocalTime.parse(bus.get("departure").getAsString());
        LocalTime arrival = LocalTime.parse(bus.get("arrival").getAsString());
        long minutes = Duration.between(departure, arrival).toMinutes();
        boolean sameDay = minutes > 0;
        if (!sameDay) {
            minutes += 24 * 60;
        }
        boolean ac = coach.get("busType").getAsInt() == 1;
        int seatType = coach.get("seatType").getAsInt();

        JsonObject item = new JsonObject();
        item.addProperty("RouteID", route.get("id").getAsInt());
        item.addProperty("RouteTimeID", bus.get("id").getAsInt());
        item.addProperty("ReferenceNumber", reference);
        item.addProperty("RouteName", name(server.find("cities", route.get("from").getAsInt())) + " - " + name(server.find("cities", route.get("to").getAsInt())));
        item.addProperty("RouteScheduleCode", bus.get("code").getAsString());
        item.addProperty("RouteTime", departure.format(TIME));
        item.addProperty("CityTime", departure.format(TIME));
        item.addProperty("ArrivalTime", arrival.format(TIME));
        item.addProperty("Duration", String.format(Locale.ENGLISH, "%dh %02dm", minutes / 60, minutes % 60));
        item.addProperty("DurationMinutes", minutes);
        item.addProperty("IsSameDay", sameDay ? 1 : 0);
        item.addProperty("ArrangementID", coach.get("id").getAsInt());
        item.addProperty("ArrangementName", name(coach));
        item.addProperty("BusType", coach.get("busType").getAsInt());
        item.addProperty("BusTypeName", (ac ? "A/C " : "Non A/C ") + SEAT_TYPE_NAMES[seatType - 1]);
        item.addProperty("BusSeatType", seatType);
        item.addProperty("CompanyID", company.get("id").getAsInt());
        item.addProperty("CompanyName", name(company));
        item.addProperty("EmptySeats", Math.max(0, coach.get("seats").getAsInt() + coach.get("berths").getAsInt() - taken(reference)));
        item.addProperty("RT_IsNonStopSchedule", bus.get("nonStop").getAsBoolean() ? 1 : 0);
        int ratings = number(bus, "ratingCount", 0);
        item.addProperty("TotalRating", ratings);
        item.addProperty("RatingAVG", ratings == 0 ? 0 : Math.round(10.0 * number(bus, "ratingSum", 0) / ratings) / 10.0);
        item.addProperty("ViewType", 0);

        // fares: the kinds of seat the coach has, the others 0; Rate includes GST, Base does not,
        // StrikeOut is the Rate before the discount (0 without one)
        item.addProperty("IsIncludeTax", 1);
        double gst = company.get("gst").getAsDouble();
        for (int kind = 0; kind < SEAT_KINDS.length; kind++) {
            boolean offered = seatType == kind + 1 || seatType == 4 && kind < 2;
            Fare fare = offered ? fare(bus, SEAT_KINDS[kind], gst) : null;
            String[] keys = FARE_KEYS[kind];
            item.addProperty((ac ? "Ac" : "NonAc") + keys[0], offered ? fare.rate : 0.0);
            item.addProperty((ac ? "NonAc" : "Ac") + keys[0], 0.0);
            item.addProperty("Base" + (ac ? "Ac" : "NonAc") + keys[1], offered ? fare.base : 0.0);
            item.addProperty("Base" + (ac ? "NonAc" : "Ac") + keys[1], 0.0);
            item.addProperty("StrikeOut" + (ac ? "AC" : "NonAC") + keys[2], offered ? fare.strikeOut : 0.0);
            item.addProperty("StrikeOut" + (ac ? "NonAC" : "AC") + keys[2], 0.0);
        }

        // points: "id|name|time" joined by "#"; areas: the boarding points as "id|name"
        List<String> boarding = new ArrayList<>();
        List<String> areas = new ArrayList<>();
        for (JsonElement element : bus.getAsJsonArray("boarding")) {
            JsonObject point = server.item("points", element.getAsJsonObject().get("point").getAsInt());
            boarding.add(point.get("id").getAsInt() + "|" + name(point) + "|" + time(element.getAsJsonObject()));
            areas.add(point.get("id").getAsInt() + "|" + name(point));
        }
        List<String> dropping = new ArrayList<>();
        for (JsonElement element : bus.getAsJsonArray("dropping")) {
            JsonObject point = server.item("points", element.getAsJsonObject().get("point").getAsInt());
            dropping.add(point.get("id").getAsInt() + "|" + name(point) + "|" + time(element.getAsJsonObject()));
        }
        item.addProperty("BoardingPoints", String.join("#", boarding));
        item.addProperty("DroppingPoints", String.join("#", dropping));
        item.addProperty("AreaIDName", String.join("#", areas));

        // amenities: "id|name|icon URL" joined by "#", the ids of the GetAmenities list
        List<String> amenities = new ArrayList<>();
        for (JsonElement element : bus.getAsJsonArray("amenities")) {
            JsonObject amenity = server.item("amenities", element.getAsInt());
            amenities.add(amenity.get("id").getAsInt() + "|" + name(amenity) + "|" + server.link(amenity.get("icon").getAsString()));
        }
        item.addProperty("RouteAmenities", String.join("#", amenities));
        return item;
    }

    /** A stop's time ("HH:mm" in the seed) as the app shows it, e.g. "09:30 PM". */
    static String time(JsonObject stop) {
        return LocalTime.parse(stop.get("time").getAsString()).format(TIME);
    }

    static double money(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    /** What one seat of a kind costs on a bus; see fare(). */
    static final class Fare {
        /** The bus's fare for the kind: before the discount and GST. */
        final double fare;
        /** After the discount, before GST. */
        final double base;
        /** After the discount, with GST: what the passenger pays. */
        final double rate;
        /** Before the discount, with GST; 0 without a discount. */
        final double strikeOut;

        private Fare(double fare, double base, double rate, double strikeOut) {
            this.fare = fare;
            this.base = base;
            this.rate = rate;
            this.strikeOut = strikeOut;
        }
    }

    /**
     * The fare of one seat of a kind (one of SEAT_KINDS) on a bus, with the bus's discount (percent)
     * and the company's GST (percent), each amount rounded to paise.
     */
    static Fare fare(JsonObject bus, String kind, double gst) {
        JsonObject fares = bus.getAsJsonObject("fares");
        if (!fares.has(kind)) {
            throw new IllegalStateException("no " + kind + " fare for bus " + bus.get("id"));
        }
        int discount = number(bus, "discount", 0);
        double fare = fares.get(kind).getAsDouble();
        double base = money(fare * (100 - discount) / 100);
        double rate = money(base * (100 + gst) / 100);
        double strikeOut = discount > 0 ? money(fare * (100 + gst) / 100) : 0;
        return new Fare(fare, base, rate, strikeOut);
    }

    /** The seats of that bus and date that are booked or blocked. */
    private int taken(String reference) {
        Set<String> seats = new HashSet<>();
        for (JsonElement element : server.list("takenSeats")) {
            if (StandInServer.text(element.getAsJsonObject(), "ReferenceNumber").equals(reference)) {
                seats.add(StandInServer.text(element.getAsJsonObject(), "SeatNo"));
            }
        }
        return seats.size();
    }
}
