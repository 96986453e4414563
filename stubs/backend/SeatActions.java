/*
 * Part of the stand-in booking server (see StandInServer): the seat layout of a bus on its journey
 * date with each seat's fare and state, the bus's boarding and dropping points, and the
 * co-passengers that a customer keeps.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each seed coach carries its layout: "decks" ("lower", then "upper" if it has one), each with the
 * seat kind of its cells ("seat", "sleeper" or "semiSleeper", the keys of the bus's fares) and its
 * "rows", front to back, each a row of cells across the coach separated by spaces: a seat number,
 * or "_" for an empty cell (the gangway). A sleeper berth is two cells long (it takes its own row
 * and the next). "ladies" lists the seats kept for women. The seat numbers are unique in a coach,
 * and their count is the coach's seats plus berths.
 * <p>
 * Seats taken are the entries of the state list "takenSeats": ReferenceNumber and SeatNo, with
 * "Status" "booked" (also when absent) or "blocked" (held while a booking is paid) and the
 * passenger's "Gender" "M" or "F".
 * <p>
 * The saved co-passengers are the state list "passengers": id, customer (the customer id that
 * the requests carry as CustID), name, age, gender ("M" or "F") and phone.
 */
class SeatActions {

    /**
     * SeatType per seat kind (the order of SearchActions.SEAT_KINDS: seat, sleeper, semi sleeper):
     * 0 sleeper, 1 seater, 2 semi sleeper, as the seat screen counts them.
     */
    private static final int[] SEAT_TYPES = {1, 0, 2};
    /** BlockType: a seat free, booked, blocked, and a cell without a seat (the screen skips 3). */
    private static final int OPEN = 0;
    private static final int BOOKED = 1;
    private static final int BLOCKED = 2;
    private static final int NO_SEAT = 3;
    private static final int MAX_AGE = 120;

    private static final DateTimeFormatter HOUR_MINUTE = DateTimeFormatter.ofPattern("HH:mm");

    private final StandInServer server;

    SeatActions(StandInServer server) {
        this.server = server;
    }

    void register(Map<String, StandInServer.Action> actions) {
        actions.put("GetSeatArrangementDetails_STax", this::seatLayout);
        actions.put("GetPickupDropPoints", this::pickupDropPoints);
        actions.put("SelectPassengersDetails", this::passengers);
        actions.put("InsertPassengersDetails", this::savePassenger);
    }


    /**
     * Every cell of the coach of the bus that ReferenceNumber names, deck by deck ("LB" lower,
     * "UB" upper), row by row: the seat number, Row and Column (from 1; a berth takes two rows, so
     * its RowSpan is 2), the kind (SeatType, and SeatCategory as the route list's BusSeatType: 1
     * seater, 2 sleeper, 3 semi sleeper), the fares and the state. A free seat is BlockType 0,
     * Available "Y" and IsLadiesSeat "Y" if it is kept for women; a taken one is BlockType 1
     * (booked) or 2 (blocked), Available "N" and IsLadiesSeat "Y" if a woman has it; a cell without
     * a seat is BlockType 3.
     */
    private JsonObject seatLayout(JsonObject request) {
        String reference = StandInServer.text(request, "ReferenceNumber");
        Trip trip = Trip.of(server, reference);
        if (trip.refusal != null) {
            return trip.refusal;
        }
        JsonObject bus = trip.bus;
        JsonObject coach = server.item("coaches", bus.get("coach").getAsInt());
        double gst = server.state().getAsJsonObject("company").get("gst").getAsDouble();
        List<String> kinds = Arrays.asList(SearchActions.SEAT_KINDS);
        Set<String> ladies = new HashSet<>();
        if (coach.has("ladies")) {
            for (JsonElement seat : coach.getAsJsonArray("ladies")) {
                ladies.add(seat.getAsString());
            }
        }
        Map<String, JsonObject> taken = new HashMap<>();
        for (JsonElement element : server.list("takenSeats")) {
            if (StandInServer.text(element.getAsJsonObject(), "ReferenceNumber").equals(reference)) {
                taken.put(StandInServer.text(element.getAsJsonObject(), "SeatNo"), element.getAsJsonObject());
            }
        }
        // the cheaper kind of a coach with two kinds is marked IsLowPrice
        Set<String> coachKinds = new HashSet<>();
        double lowest = Double.MAX_VALUE;
        for (JsonElement deck : coach.getAsJsonArray("decks")) {
            String kind = deck.getAsJsonObject().get("kind").getAsString();
            coachKinds.add(kind);
            lowest = Math.min(lowest, SearchActions.fare(bus, kind, gst).rate);
        }

        JsonArray cells = new JsonArray();
        Set<String> numbers = new HashSet<>();
        for (JsonElement element : coach.getAsJsonArray("decks")) {
            JsonObject deck = element.getAsJsonObject();
            String code = "upper".equals(deck.get("deck").getAsString()) ? "UB" : "LB";
            String kind = deck.get("kind").getAsString();
            if (!kinds.contains(kind)) {
                throw new IllegalStateException("coach " + coach.get("id") + ": no seat kind " + kind);
            }
            boolean berth = "sleeper".equals(kind);
            SearchActions.Fare fare = SearchActions.fare(bus, kind, gst);
            JsonArray rows = deck.getAsJsonArray("rows");
            for (int row = 0; row < rows.size(); row++) {
                String[] marks = rows.get(row).getAsString().trim().split("\\s+");
                for (int column = 0; column < marks.length; column++) {
                    JsonObject cell = new JsonObject();
                    cell.addProperty("UpLowBerth", code);
                    cell.addProperty("Row", berth ? 2 * row + 1 : row + 1);
                    cell.addProperty("Column", column + 1);
                    cell.addProperty("RowSpan", berth ? 2 : 0);
                    cell.addProperty("ColumnSpan", 0);
                    if ("_".equals(marks[column])) {
                        cell.addProperty("SeatNo", "");
                        cell.addProperty("BlockType", NO_SEAT);
                        cell.addProperty("Available", "N");
                        cell.addProperty("IsLadiesSeat", "N");
                        cells.add(cell);
                        continue;
                    }
                    String number = marks[column];
                    if (!numbers.add(number)) {
                        throw new IllegalStateException("coach " + coach.get("id") + ": seat " + number + " twice");
                    }
                    JsonObject holder = taken.get(number);
                    boolean blocked = holder != null && "blocked".equalsIgnoreCase(StandInServer.text(holder, "Status"));
                    boolean woman = holder != null && StandInServer.text(holder, "Gender").trim().toUpperCase().startsWith("F");
                    cell.addProperty("SeatNo", number);
                    cell.addProperty("SeatType", SEAT_TYPES[kinds.indexOf(kind)]);
                    cell.addProperty("SeatCategory", kinds.indexOf(kind) + 1);
                    cell.addProperty("BlockType", holder == null ? OPEN : blocked ? BLOCKED : BOOKED);
                    cell.addProperty("Available", holder == null ? "Y" : "N");
                    cell.addProperty("IsLadiesSeat", (holder == null ? ladies.contains(number) : woman) ? "Y" : "N");
                    // SeatRate is what the passenger pays (with GST, after the discount); BaseFare
                    // and ServiceTax are its parts; OriginalSeatRate is the rate before the
                    // discount; DiscountAmount the discount on the base fare
                    cell.addProperty("SeatRate", fare.rate);
                    cell.addProperty("BaseFare", fare.base);
                    cell.addProperty("ServiceTax", SearchActions.money(fare.rate - fare.base));
                    cell.addProperty("BaseFareServicTax", SearchActions.money(fare.rate - fare.base));
                    cell.addProperty("OriginalSeatRate", fare.strikeOut > 0 ? fare.strikeOut : fare.rate);
                    cell.addProperty("DiscountAmount", SearchActions.money(fare.fare - fare.base));
                    cell.addProperty("Surcharges", 0.0);
                    cell.addProperty("OnlineCharge", 0.0);
                    cell.addProperty("IsLowPrice", coachKinds.size() > 1 && fare.rate == lowest ? 1 : 0);
                    cell.addProperty("IsHomePickup", 0);
                    cell.addProperty("IsHomeDrop", 0);
                    cells.add(cell);
                }
            }
        }
        int seats = coach.get("seats").getAsInt() + coach.get("berths").getAsInt();
        if (numbers.size() != seats) {
            throw new IllegalStateException("coach " + coach.get("id") + ": " + numbers.size() + " seats in the layout, "
                    + seats + " in seats and berths");
        }
        return StandInServer.answer(1, "", cells);
    }

    /**
     * The boarding points (PickupDrop 1) then the dropping points (PickupDrop 2) of the bus that
     * ReferenceNumber names, in the order it reaches them: PickUpID, the name, the address (with
     * its landmark), the time as "hh:mm a" (PickUpTime) and as "HH:mm" (PSI_departTime), a phone
     * (the point's, else the support number), and the position as text, left out where the seed
     * has none.
     */
    private JsonObject pickupDropPoints(JsonObject request) {
        Trip trip = Trip.of(server, StandInServer.text(request, "ReferenceNumber"));
        if (trip.refusal != null) {
            return trip.refusal;
        }
        JsonObject bus = trip.bus;
        JsonArray points = new JsonArray();
        String[] kinds = {"boarding", "dropping"};
        for (int kind = 0; kind < kinds.length; kind++) {
            for (JsonElement element : bus.getAsJsonArray(kinds[kind])) {
                JsonObject stop = element.getAsJsonObject();
                JsonObject point = server.item("points", stop.get("point").getAsInt());
                String landmark = StandInServer.text(point, "landmark");
                JsonObject item = new JsonObject();
                item.addProperty("PickUpID", point.get("id").getAsInt());
                item.addProperty("PickUpName", point.get("name").getAsString());
                item.addProperty("OnlyPickupName", point.get("name").getAsString());
                item.addProperty("PickUpAddress", StandInServer.text(point, "address")
                        + (landmark.isEmpty() ? "" : ", " + landmark));
                item.addProperty("PickUpTime", SearchActions.time(stop));
                item.addProperty("PSI_departTime", LocalTime.parse(stop.get("time").getAsString()).format(HOUR_MINUTE));
                item.addProperty("PickupDrop", kind + 1);
                item.addProperty("PickupPhone", point.has("phone") ? StandInServer.text(point, "phone")
                        : StandInServer.text(server.state().getAsJsonObject("settings"), "SupportNumber"));
                if (point.has("latitude") && point.has("longitude")) {
                    item.addProperty("Latitude", point.get("latitude").getAsString());
                    item.addProperty("Longitude", point.get("longitude").getAsString());
                }
                points.add(item);
            }
        }
        return StandInServer.answer(1, "", points);
    }

    /** The co-passengers of a customer, oldest first, as the app reads them. */
    private JsonArray passengerList(int customer) {
        JsonArray list = new JsonArray();
        int company = server.state().getAsJsonObject("company").get("id").getAsInt();
        for (JsonElement element : server.list("passengers")) {
            JsonObject passenger = element.getAsJsonObject();
            if (passenger.get("customer").getAsInt() != customer) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("CustID", passenger.get("id").getAsInt());
            item.addProperty("CustName", passenger.get("name").getAsString());
            item.addProperty("CustAge", passenger.get("age").getAsString());
            item.addProperty("CustGender", passenger.get("gender").getAsString());
            item.addProperty("CustPhoneNo", StandInServer.text(passenger, "phone"));
            item.addProperty("CompanyID", company);
            item.addProperty("API_CompanyID", 0);
            list.add(item);
        }
        return list;
    }

    /** The answer of both passenger actions: the message as StatusMessage too, and the customer's whole list. */
    private JsonObject passengerAnswer(int status, String message, int customer) {
        JsonObject data = new JsonObject();
        data.add("StatusMessage", StartUpActions.status(String.valueOf(status), message));
        data.add("GetPassDetails", passengerList(customer));
        return StandInServer.answer(status, message, data);
    }

    /** The co-passengers that the customer CustID has saved (none yet: an empty list). */
    private JsonObject passengers(JsonObject request) {
        int customer = StandInServer.number(request, "CustID");
        if (customer <= 0) {
            return passengerAnswer(0, "Log in to see your co-passengers", 0);
        }
        return passengerAnswer(1, "Success", customer);
    }

    /**
     * Saves a co-passenger of the customer CustID (status 1): a new one, or the one of that name
     * (in any case) with its age and gender changed; or, with status 0, deletes the one of that
     * name. The name must not be empty, the age a whole number from the settings' AgeLimit to 120
     * and the gender "M" or "F"; else status 0 and the message. Either way the answer carries the
     * customer's whole list, which the screens show in place of theirs.
     */
    private JsonObject savePassenger(JsonObject request) {
        int customer = StandInServer.number(request, "CustID");
        if (customer <= 0) {
            return passengerAnswer(0, "Log in to save co-passengers", 0);
        }
        String name = StandInServer.text(request, "CustName").trim().replaceAll("\\s+", " ");
        JsonArray saved = server.list("passengers");
        JsonObject same = null;
        int next = 1;
        for (JsonElement element : saved) {
            JsonObject passenger = element.getAsJsonObject();
            next = Math.max(next, passenger.get("id").getAsInt() + 1);
            if (passenger.get("customer").getAsInt() == customer && passenger.get("name").getAsString().equalsIgnoreCase(name)) {
                same = passenger;
            }
        }
        if (request.has("status") && StandInServer.number(request, "status") == 0) {
            if (same == null) {
                return passengerAnswer(0, "No co-passenger named " + name, customer);
            }
            saved.remove(same);
            return passengerAnswer(1, name + " deleted", customer);
        }
        if (name.isEmpty()) {
            return passengerAnswer(0, "Enter the passenger's name", customer);
        }
        int minimum = server.state().getAsJsonObject("settings").get("AgeLimit").getAsInt();
        String ageText = StandInServer.text(request, "CustAge").trim();
        int age = ageText.matches("\\d{1,3}") ? Integer.parseInt(ageText) : -1;
        if (age < minimum || age > MAX_AGE) {
            return passengerAnswer(0, "Age must be from " + minimum + " to " + MAX_AGE + " years", customer);
        }
        String gender = StandInServer.text(request, "CustGender").trim().toUpperCase();
        if (!gender.equals("M") && !gender.equals("F")) {
            return passengerAnswer(0, "Select the passenger's gender", customer);
        }
        String message;
        if (same == null) {
            same = new JsonObject();
            same.addProperty("id", next);
            same.addProperty("customer", customer);
            saved.add(same);
            message = name + " added";
        } else {
            message = name + " updated";
        }
        same.addProperty("name", name);
        same.addProperty("age", age);
        same.addProperty("gender", gender);
        same.addProperty("phone", StandInServer.text(request, "CustPhoneNo").trim());
        return passengerAnswer(1, message, customer);
    }
}
