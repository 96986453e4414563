/*
 * Part of the stand-in booking server (see StandInServer): where a booking's bus is and where its
 * passenger boards. There is no GPS: the bus position is worked out from the bus's timetable.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * GPS_TrackBusLocationWithPickUp (PnrRequest2, key "PNRNO") and GetBoardingPointDetails (PnrRequest,
 * key "PNRNo"). The bus of a booking (its ReferenceNumber "<route>-<bus>-<yyyyMMdd>") calls at its
 * boarding points, then its dropping points, at their times from the journey date on (a time
 * earlier than the one before is the next day). Before the first time it waits at the first
 * boarding point, after the last it stands at the last dropping point, and in between it is on the
 * straight line between the two stops around the current time, as far along as the time has gone.
 * An unknown PNR or a cancelled booking is refused.
 */
final class TrackingActions {

    /** How often (milliseconds) the tracking page asks again. */
    static final String REFRESH_INTERVAL = "30000";
    /** The date and time as the tracking page parses them ("dd-MM-yyyy hh:mm aa"). */
    private static final DateTimeFormatter WHEN = DateTimeFormatter.ofPattern("dd-MM-yyyy hh:mm a", Locale.ENGLISH);
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);

    private final StandInServer server;

    TrackingActions(StandInServer server) {
        this.server = server;
    }

    void register(Map<String, StandInServer.Action> actions) {
        actions.put("GPS_TrackBusLocationWithPickUp", this::track);
        actions.put("GetBoardingPointDetails", this::boardingPoint);
    }

    /** A stop of the bus: the seed's point and when the bus is there. */
    private static final class Stop {
        final JsonObject point;
        final LocalDateTime time;

        Stop(JsonObject point, LocalDateTime time) {
            this.point = point;
            this.time = time;
        }

        double latitude() {
            return point.get("latitude").getAsDouble();
        }

        double longitude() {
            return point.get("longitude").getAsDouble();
        }
    }

    /** A booking's journey: the bus, its stops in order, or the answer that refuses it. */
    private final class Journey {
        JsonObject booking;
        JsonObject route;
        JsonObject bus;
        final List<Stop> stops = new ArrayList<>();
        JsonObject refused;

        Stop stop(JsonObject section) {
            int id = section == null ? 0 : StandInServer.number(section, "PointId");
            for (Stop stop : stops) {
                if (stop.point.get("id").getAsInt() == id) {
                    return stop;
                }
            }
            return null;
        }

        /** Where the bus is at that time: latitude, longitude, and the stops it is between. */
        Object[] position(LocalDateTime now) {
            Stop first = stops.get(0);
            Stop last = stops.get(stops.size() - 1);
            if (!now.isAfter(first.time)) {
                return new Object[]{first.latitude(), first.longitude(), first, first};
            }
            for (int i = 0; i + 1 < stops.size(); i++) {
                Stop from = stops.get(i);
                Stop to = stops.get(i + 1);
                if (now.isBefore(to.time)) {
                    long span = Duration.between(from.time, to.time).getSeconds();
                    double share = span <= 0 ? 1 : Duration.between(from.time, now).getSeconds() / (double) span;
                    return new Object[]{from.latitude() + (to.latitude() - from.latitude()) * share,
                            from.longitude() + (to.longitude() - from.longitude()) * share, from, to};
                }
            }
            return new Object[]{last.latitude(), last.longitude(), last, last};
        }
    }

    private Journey journey(String pnr) {
        Journey journey = new Journey();
        journey.booking = server.booking(pnr);
        if (journey.booking == null) {
            journey.refused = StandInServer.answer(0, pnr.isEmpty() ? "Enter a PNR number" : "No booking with PNR " + pnr, null);
            return journey;
        }
        if ("cancelled".equalsIgnoreCase(StandInServer.text(journey.booking, "Status"))) {
            journey.refused = StandInServer.answer(0, "PNR " + pnr + " is cancelled: there is no journey to track", null);
            return journey;
        }
        String[] parts = StandInServer.text(journey.booking, "ReferenceNumber").split("-");
        LocalDate date = null;
        try {
            date = parts.length == 3 ? LocalDate.parse(parts[2], DateTimeFormatter.BASIC_ISO_DATE)
                    : LocalDate.parse(StandInServer.text(journey.booking, "JourneyDate"));
        } catch (DateTimeParseException e) {
            // no date: refused below
        }
        String routeId = parts.length == 3 ? parts[0] : StandInServer.text(journey.booking, "RouteId");
        String busId = parts.length == 3 ? parts[1] : StandInServer.text(journey.booking, "BusId");
        for (JsonElement route : server.list("routes")) {
            if (route.getAsJsonObject().get("id").getAsString().equals(routeId) && route.getAsJsonObject().has("buses")) {
                for (JsonElement bus : route.getAsJsonObject().getAsJsonArray("buses")) {
                    if (bus.getAsJsonObject().get("id").getAsString().equals(busId)) {
                        journey.route = route.getAsJsonObject();
                        journey.bus = bus.getAsJsonObject();
                    }
                }
            }
        }
        if (journey.bus == null || date == null) {
            journey.refused = StandInServer.answer(0, "The bus of PNR " + pnr + " is not in the timetable", null);
            return journey;
        }
        LocalDateTime previous = null;
        for (String section : new String[]{"boarding", "dropping"}) {
            JsonArray calls = journey.bus.has(section) ? journey.bus.getAsJsonArray(section) : new JsonArray();
            for (JsonElement element : calls) {
                JsonObject call = element.getAsJsonObject();
                JsonObject point = server.find("points", call.get("point").getAsInt());
                if (point == null || !point.has("latitude") || !point.has("longitude")) {
                    continue;
                }
                LocalDateTime time = date.atTime(LocalTime.parse(call.get("time").getAsString()));
                if (previous != null) {
                    while (time.isBefore(previous)) {
                        time = time.plusDays(1);
                    }
                }
                previous = time;
                journey.stops.add(new Stop(point, time));
            }
        }
        if (journey.stops.isEmpty()) {
            journey.refused = StandInServer.answer(0, "The bus of PNR " + pnr + " has no stops with a location", null);
        }
        return journey;
    }

    private String cityName(int id) {
        JsonObject city = server.find("cities", id);
        return city == null ? "" : StandInServer.text(city, "name");
    }

    /** The active branch in the city of the passenger's boarding, else the head office: [name, phone]. */
    private String[] office(JsonObject booking) {
        String city = StandInServer.text(booking, "FromCityName");
        JsonObject found = null;
        for (JsonElement element : server.list("branches")) {
            JsonObject branch = element.getAsJsonObject();
            if (StandInServer.number(branch, "active") != 1) {
                continue;
            }
            if (StandInServer.text(branch, "city").equalsIgnoreCase(city)
                    || found == null && branch.has("headOffice") && branch.get("headOffice").getAsBoolean()) {
                found = branch;
            }
        }
        return found == null ? new String[]{"", ""}
                : new String[]{StandInServer.text(found, "area") + " office", StandInServer.text(found, "phone")};
    }

    /**
     * Before the bus leaves its first stop one entry, the passenger's boarding point with Status
     * "2" (tracking not yet); after its last stop one entry with Status "0" (the journey ended).
     * In between two entries: 0 the bus (where it is now, Status "1", when it leaves and arrives,
     * the refresh interval, its stops in Detail as "hh:mm a|name|latitude,longitude" lines, its
     * last stop in DropLat/DropLong) and 1 the passenger's boarding point (PickupName, its time,
     * its place, the passenger's dropping point in DropLat/DropLong).
     */
    private JsonObject track(JsonObject request) {
        String pnr = StandInServer.text(request, "PNRNO").trim();
        Journey journey = journey(pnr);
        if (journey.refused != null) {
            return journey.refused;
        }
        JsonObject booking = journey.booking;
        LocalDateTime now = LocalDateTime.now();
        Object[] position = journey.position(now);
        Stop first = journey.stops.get(0);
        Stop last = journey.stops.get(journey.stops.size() - 1);
        Stop from = (Stop) position[2];
        Stop to = (Stop) position[3];
        String message = "The bus is on its way from " + name(from) + " to " + name(to) + ", due at " + to.time.format(TIME);
        StringBuilder stops = new StringBuilder();
        for (Stop stop : journey.stops) {
            stops.append(stops.length() == 0 ? "" : "\n").append(stop.time.format(TIME)).append('|').append(name(stop))
                    .append('|').append(stop.latitude()).append(',').append(stop.longitude());
        }
        String[] office = office(booking);
        JsonObject company = server.state().getAsJsonObject("company");
        String routeName = cityName(journey.route.get("from").getAsInt()) + " - " + cityName(journey.route.get("to").getAsInt());

        Stop boarding = journey.stop(booking.getAsJsonObject("Boarding"));
        Stop dropping = journey.stop(booking.getAsJsonObject("Dropping"));
        if (boarding == null) {
            boarding = first;
        }
        if (dropping == null) {
            dropping = last;
        }
        JsonObject pickup = common(booking, journey, office, company, routeName);
        pickup.addProperty("letter", "P");
        pickup.addProperty("Latitude", String.valueOf(boarding.latitude()));
        pickup.addProperty("Longitude", String.valueOf(boarding.longitude()));
        pickup.addProperty("ActualTime", boarding.time.format(WHEN));
        pickup.addProperty("Message", now.isBefore(boarding.time) ? "Board at " + name(boarding) + " at " + boarding.time.format(TIME)
                : "The bus has passed " + name(boarding));
        pickup.addProperty("Detail", StandInServer.text(boarding.point, "address"));
        pickup.addProperty("DropLat", String.valueOf(dropping.latitude()));
        pickup.addProperty("DropLong", String.valueOf(dropping.longitude()));

        if (now.isBefore(first.time) || !now.isBefore(last.time)) {
            boolean ended = !now.isBefore(last.time);
            pickup.addProperty("Status", ended ? "0" : "2");
            pickup.addProperty("Message", ended ? "The journey ended at " + name(last) + " on " + last.time.format(WHEN)
                    : "Tracking starts when the bus leaves " + name(first) + " at " + first.time.format(WHEN));
            JsonArray data = new JsonArray();
            data.add(pickup);
            return StandInServer.answer(1, StandInServer.text(pickup, "Message"), data);
        }
        JsonObject bus = common(booking, journey, office, company, routeName);
        bus.addProperty("letter", "B");
        bus.addProperty("Latitude", String.valueOf(position[0]));
        bus.addProperty("Longitude", String.valueOf(position[1]));
        bus.addProperty("ActualTime", now.format(WHEN));
        bus.addProperty("Message", message);
        bus.addProperty("Detail", stops.toString());
        bus.addProperty("DropLat", String.valueOf(last.latitude()));
        bus.addProperty("DropLong", String.valueOf(last.longitude()));

        JsonArray data = new JsonArray();
        data.add(bus);
        data.add(pickup);
        return StandInServer.answer(1, message, data);
    }

    /** The fields that both tracking entries carry. */
    private JsonObject common(JsonObject booking, Journey journey, String[] office, JsonObject company, String routeName) {
        Stop boarding = journey.stop(booking.getAsJsonObject("Boarding"));
        JsonObject item = new JsonObject();
        item.addProperty("Status", "1");
        item.addProperty("PickupName", boarding == null ? StandInServer.text(booking.getAsJsonObject("Boarding"), "Name") : name(boarding));
        item.addProperty("RouteScheduleCode", StandInServer.text(journey.bus, "code"));
        item.addProperty("HeaderDetail", StandInServer.text(journey.bus, "code") + " \u2022 " + StandInServer.text(booking, "Coach"));
        item.addProperty("RT_RouteName", routeName);
        item.addProperty("StartDate", journey.stops.get(0).time.format(WHEN));
        item.addProperty("EndDate", journey.stops.get(journey.stops.size() - 1).time.format(WHEN));
        item.addProperty("RefreshInterval", REFRESH_INTERVAL);
        item.addProperty("CROName", office[0]);
        item.addProperty("CRONumber", office[1]);
        item.addProperty("CM_CompanyID", company == null ? "" : StandInServer.text(company, "id"));
        item.addProperty("CM_CompanyName", company == null ? "" : StandInServer.text(company, "name"));
        item.addProperty("Website", "");
        item.addProperty("BM_BusMapURL", "");
        item.addProperty("JM_PassengerName", StandInServer.text(booking, "CustomerName"));
        item.addProperty("JM_Phone1", StandInServer.text(booking, "MobileNo"));
        item.addProperty("Column1", StandInServer.text(booking, "PNR"));
        return item;
    }

    private static String name(Stop stop) {
        return StandInServer.text(stop.point, "name");
    }

    /**
     * The booking's boarding point: its name, address (PickupDetails), landmark (name and city), the
     * date and time the bus is there, its place, the branch phone (CROPhone), the bus (BusNo) and
     * where the bus is now (BusLatitude/BusLongitude). There are no drivers in the data: "-".
     */
    private JsonObject boardingPoint(JsonObject request) {
        String pnr = StandInServer.text(request, "PNRNo").trim();
        Journey journey = journey(pnr);
        if (journey.refused != null) {
            return journey.refused;
        }
        JsonObject booking = journey.booking;
        Stop boarding = journey.stop(booking.getAsJsonObject("Boarding"));
        if (boarding == null) {
            return StandInServer.answer(0, "The boarding point of PNR " + pnr + " is not on its bus's route", null);
        }
        Object[] position = journey.position(LocalDateTime.now());
        JsonObject item = new JsonObject();
        item.addProperty("Status", 1);
        item.addProperty("StatusMessage", "Board at " + name(boarding) + " on " + boarding.time.format(WHEN));
        item.addProperty("BusLatitude", (Double) position[0]);
        item.addProperty("BusLongitude", (Double) position[1]);
        item.addProperty("BusNo", StandInServer.text(journey.bus, "code") + " \u2022 " + StandInServer.text(booking, "Coach"));
        item.addProperty("CROPhone", office(booking)[1]);
        item.addProperty("Driver1", "-");
        item.addProperty("Driver2", "-");
        item.addProperty("LandMark", name(boarding) + ", " + cityName(StandInServer.number(boarding.point, "city")));
        item.addProperty("PickupDetails", StandInServer.text(boarding.point, "address"));
        item.addProperty("PickupDropTime", boarding.time.format(WHEN));
        item.addProperty("PickupLatitude", String.valueOf(boarding.latitude()));
        item.addProperty("PickupLongitude", String.valueOf(boarding.longitude()));
        item.addProperty("PickupName", name(boarding));
        JsonArray data = new JsonArray();
        data.add(item);
        return StandInServer.answer(1, "", data);
    }
}
