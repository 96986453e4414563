/*
 * Part of the stand-in booking server (see StandInServer): the bus that a ReferenceNumber names.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

/** The bus that a ReferenceNumber names, with its route and date, or the answer that refuses it. */
final class Trip {

    final String reference;
    final JsonObject route;
    final JsonObject bus;
    final LocalDate date;
    final JsonObject refusal;

    Trip(String reference, JsonObject route, JsonObject bus, LocalDate date, JsonObject refusal) {
        this.reference = reference;
        this.route = route;
        this.bus = bus;
        this.date = date;
        this.refusal = refusal;
    }

    String code() {
        return bus.get("code").getAsString();
    }


    /**
     * The bus of a ReferenceNumber "<route id>-<bus id>-<yyyyMMdd>"; refused: an unknown bus, a day
     * it does not run, a bus whose booking has closed.
     */
    static Trip of(StandInServer server, String reference) {
        String[] parts = reference.split("-");
        if (parts.length == 3) {
            LocalDate date;
            try {
                date = LocalDate.parse(parts[2], DateTimeFormatter.BASIC_ISO_DATE);
            } catch (DateTimeParseException e) {
                date = null;
            }
            for (JsonElement route : server.list("routes")) {
                if (date == null || !route.getAsJsonObject().get("id").getAsString().equals(parts[0])
                        || !route.getAsJsonObject().has("buses")) {
                    continue;
                }
                for (JsonElement element : route.getAsJsonObject().getAsJsonArray("buses")) {
                    JsonObject bus = element.getAsJsonObject();
                    if (!bus.get("id").getAsString().equals(parts[1])) {
                        continue;
                    }
                    if (closed(server, bus, date)) {
                        return refused(reference, "Bus " + bus.get("code").getAsString() + " leaves at "
                                + bus.get("departure").getAsString() + " on " + date + ": booking has closed");
                    }
                    if (!SearchActions.runsOn(bus, date)) {
                        return refused(reference, "Bus " + bus.get("code").getAsString() + " does not run on that day");
                    }
                    return new Trip(reference, route.getAsJsonObject(), bus, date, null);
                }
            }
        }
        return refused(reference, "No such bus: " + (reference.isEmpty() ? "no reference number" : reference));
    }

    /**
     * Whether the bus leaves on that date before now plus the extra setting BookingCutOffMinutes:
     * its booking has closed.
     */
    static boolean closed(StandInServer server, JsonObject bus, LocalDate date) {
        LocalDateTime departure = LocalDateTime.of(date, LocalTime.parse(bus.get("departure").getAsString()));
        return departure.isBefore(LocalDateTime.now().plusMinutes(server.extraSetting("BookingCutOffMinutes", 0)));
    }

    private static Trip refused(String reference, String message) {
        return new Trip(reference, null, null, null, StandInServer.answer(0, message, null));
    }
}
