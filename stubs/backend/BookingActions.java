/*
 * Part of the stand-in booking server (see StandInServer): what happens to a booking after it is
 * paid. The customer's bookings (upcoming, completed, cancelled), a ticket by PNR, the PNR history
 * of a mobile, the cancellation policy, the refund of a cancellation and the cancellation itself,
 * the boarding point change, ratings of a journey, feedback on the app and the panic alert.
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
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The seed's "cancellationPolicy": bands of hoursBefore (the least hours before departure the band
 * holds from) with the deductionPercent kept from the fare; "ratingQuestions" and
 * "appFeedbackOptions" (id, name). The state lists "reviews", "feedback" and "panicAlerts" keep
 * what the app sends. A cancellation removes the seats' takenSeats entries and adds to the booking
 * "Cancellations" (Seats, Amount, DeductionPercent, Refund, CancelledAt); with no seat left the
 * booking gets Status "cancelled", Refund and CancelledAt. The settings' "RescheduleChargePercent"
 * is the share of the fare paid that a reschedule (prepone/postpone) costs
 * (none when it is absent). A booking rescheduled (PaymentActions) has NewPNR, RescheduledAt and
 * RescheduleCharge, and its new booking ReschedulePNR; "rate later" gives RatingPostponedAt; a
 * change of boarding point adds to "BoardingChanges" (From, To, ChangedAt).
 */
class BookingActions {

    /** The journey type codes of GetMyBookingDetails' JourneyStatus. */
    static final String CANCELLED = "0";
    static final String COMPLETED = "1";
    static final String UPCOMING = "2";

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);
    private static final DateTimeFormatter APP_DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy", Locale.ENGLISH);

    private final StandInServer server;

    BookingActions(StandInServer server) {
        this.server = server;
    }

    void register(Map<String, StandInServer.Action> actions) {
        actions.put("GetMyBookingDetails", this::myBookings);
        actions.put("GetTicketDetails", this::ticketDetails);
        actions.put("GetPNRHistory", this::pnrHistory);
        actions.put("GetCancellationPolicy", this::cancellationPolicy);
        actions.put("CancellationDetails", this::cancellationDetails);
        actions.put("GetSeatCancellationDetails", this::seatCancellationDetails);
        actions.put("ConfirmCancellation", this::confirmCancellation);
        actions.put("GetPickupListForModify", this::pickupsForModify);
        actions.put("UpdateBoardingPoint", this::updateBoardingPoint);
        actions.put("GetRescheduleDetails", this::rescheduleDetails);
        actions.put("BindFeedBack", request -> options("ratingQuestions"));
        actions.put("BindApplicationFeedBack", request -> options("appFeedbackOptions"));
        actions.put("InsertReviewRating", this::insertReviewRating);
        actions.put("InsertApplicationFeedBack", this::insertApplicationFeedback);
        actions.put("SendPanicCallMessage", this::panicCall);
    }

    // ----- a booking and its times -----

    /** Cancelled, or rescheduled: its seats went to the booking of its NewPNR. */
    private static boolean cancelled(JsonObject booking) {
        return "cancelled".equals(StandInServer.text(booking, "Status")) || rescheduled(booking);
    }

    private static boolean rescheduled(JsonObject booking) {
        return booking.has("NewPNR");
    }

    /** The state that the bookings list and the ticket show. */
    private static String bookState(JsonObject booking) {
        return rescheduled(booking) ? "Rescheduled" : cancelled(booking) ? "Cancelled"
                : cancelledSeats(booking).isEmpty() ? "Booked" : "Partially Cancelled";
    }

    /** When the bus leaves the booking's boarding point. */
    private static LocalDateTime boardingAt(JsonObject booking) {
        LocalDate date = LocalDate.parse(StandInServer.text(booking, "JourneyDate"));
        LocalTime departure = LocalTime.parse(StandInServer.text(booking, "Departure"), TIME);
        LocalTime boarding = LocalTime.parse(StandInServer.text(booking.getAsJsonObject("Boarding"), "Time"), TIME);
        // a boarding point reached after midnight is on the next day
        return LocalDateTime.of(boarding.isBefore(departure) ? date.plusDays(1) : date, boarding);
    }

    private static LocalDateTime arrivalAt(JsonObject booking) {
        return LocalDateTime.of(LocalDate.parse(StandInServer.text(booking, "ArrivalDate")),
                LocalTime.parse(StandInServer.text(booking, "Arrival"), TIME));
    }

    private static String journeyStatus(JsonObject booking) {
        if (cancelled(booking)) {
            return CANCELLED;
        }
        return arrivalAt(booking).isAfter(LocalDateTime.now()) ? UPCOMING : COMPLETED;
    }

    private static String appDate(JsonObject booking) {
        return LocalDate.parse(StandInServer.text(booking, "JourneyDate")).format(APP_DATE);
    }

    /** The seats still booked: the booking's seats less those cancelled. */
    private static List<String> liveSeats(JsonObject booking) {
        List<String> seats = PaymentActions.strings(booking.getAsJsonArray("Seats"));
        if (cancelled(booking)) {
            return seats;
        }
        seats.removeAll(cancelledSeats(booking));
        return seats;
    }

    private static List<String> cancelledSeats(JsonObject booking) {
        List<String> seats = new ArrayList<>();
        if (booking.has("Cancellations")) {
            for (JsonElement element : booking.getAsJsonArray("Cancellations")) {
                seats.addAll(PaymentActions.strings(element.getAsJsonObject().getAsJsonArray("Seats")));
            }
        }
        return seats;
    }

    private static JsonObject passenger(JsonObject booking, String seat) {
        for (JsonElement element : booking.getAsJsonArray("Passengers")) {
            if (element.getAsJsonObject().get("SeatNo").getAsString().equals(seat)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The fare of those seats of the booking. */
    private static double fare(JsonObject booking, List<String> seats) {
        double total = 0;
        for (String seat : seats) {
            JsonObject passenger = passenger(booking, seat);
            total += passenger == null ? 0 : passenger.get("Fare").getAsDouble();
        }
        return SearchActions.money(total);
    }

    /** "seat,name|seat,name" of the seats still booked, with that separator. */
    private static String paxDetails(JsonObject booking, String separator) {
        List<String> entries = new ArrayList<>();
        for (String seat : liveSeats(booking)) {
            JsonObject passenger = passenger(booking, seat);
            entries.add(seat + "," + (passenger == null ? "" : StandInServer.text(passenger, "Name")));
        }
        return String.join(separator, entries);
    }

    /** "5,F|6,M" of the seats still booked. */
    private static String seatString(JsonObject booking) {
        List<String> entries = new ArrayList<>();
        for (String seat : liveSeats(booking)) {
            JsonObject passenger = passenger(booking, seat);
            entries.add(seat + "," + (passenger == null ? "" : StandInServer.text(passenger, "Gender")));
        }
        return String.join("|", entries);
    }

    private static String refundTotal(JsonObject booking) {
        double refund = 0;
        if (booking.has("Cancellations")) {
            for (JsonElement element : booking.getAsJsonArray("Cancellations")) {
                refund += element.getAsJsonObject().get("Refund").getAsDouble();
            }
        }
        return String.valueOf(SearchActions.money(refund));
    }

    /** Whether the booking is the customer's: the user id, else the mobile or email sent. */
    private boolean owns(JsonObject booking, String userId, String mobile, String email) {
        boolean loggedIn = !userId.isEmpty() && !"0".equals(userId);
        return loggedIn && userId.equals(StandInServer.text(booking, "UserId"))
                || !mobile.isEmpty() && mobile.equals(StandInServer.text(booking, "MobileNo"))
                || !email.isEmpty() && email.equalsIgnoreCase(StandInServer.text(booking, "EmailID"));
    }

    private static JsonArray statusMessage(String status, String message) {
        JsonObject entry = new JsonObject();
        entry.addProperty("Status", status);
        entry.addProperty("StatusMessage", message);
        JsonArray list = new JsonArray();
        list.add(entry);
        return list;
    }

    private static JsonObject listAnswer(String key, JsonArray items, String status, String message) {
        JsonObject data = new JsonObject();
        data.add("StatusMessage", statusMessage(status, message));
        data.add(key, items);
        return StandInServer.answer(1, message, data);
    }

    // ----- GetMyBookingDetails -----

    /**
     * The bookings of the customer (UserId, phoneno or emailid), upcoming first (soonest first),
     * then completed and cancelled (latest first), each with its JourneyStatus code.
     */
    private JsonObject myBookings(JsonObject request) {
        String userId = StandInServer.text(request, "UserId").trim();
        String mobile = StandInServer.text(request, "phoneno").trim();
        String email = StandInServer.text(request, "emailid").trim();
        if ((userId.isEmpty() || "0".equals(userId)) && mobile.isEmpty() && email.isEmpty()) {
            return StandInServer.answer(0, "Log in to see your bookings", null);
        }
        List<JsonObject> upcoming = new ArrayList<>();
        List<JsonObject> past = new ArrayList<>();
        for (JsonElement element : server.list("bookings")) {
            JsonObject booking = element.getAsJsonObject();
            if (owns(booking, userId, mobile, email)) {
                (UPCOMING.equals(journeyStatus(booking)) ? upcoming : past).add(booking);
            }
        }
        upcoming.sort(Comparator.comparing(BookingActions::boardingAt));
        past.sort(Comparator.comparing((JsonObject booking) -> journeyStatus(booking)).reversed()
                .thenComparing(Comparator.comparing(BookingActions::boardingAt).reversed()));
        JsonArray items = new JsonArray();
        for (JsonObject booking : upcoming) {
            items.add(bookingItem(booking));
        }
        for (JsonObject booking : past) {
            items.add(bookingItem(booking));
        }
        if (items.size() == 0) {
            return listAnswer("MyBookingDetails", items, "0", "You have no bookings yet");
        }
        return listAnswer("MyBookingDetails", items, "1", items.size() + " bookings");
    }

    private JsonObject bookingItem(JsonObject booking) {
        String status = journeyStatus(booking);
        LocalDateTime now = LocalDateTime.now();
        boolean ongoing = UPCOMING.equals(status) && !boardingAt(booking).isAfter(now);
        JsonObject boarding = booking.getAsJsonObject("Boarding");
        JsonObject item = new JsonObject();
        String pnr = StandInServer.text(booking, "PNR");
        item.addProperty("OrderID", StandInServer.text(booking, "OrderNo"));
        item.addProperty("M_OrderID", StandInServer.text(booking, "OrderNo"));
        item.addProperty("OrderNo", StandInServer.text(booking, "OrderNo"));
        item.addProperty("OrderDetailID", pnr);
        item.addProperty("MTicket", server.link("ticket?pnr=" + pnr));
        item.addProperty("PNRNo", pnr);
        item.addProperty("PNRAmount", String.valueOf(cancelled(booking) ? booking.get("Total").getAsDouble()
                : fare(booking, liveSeats(booking))));
        item.addProperty("OrderAmount", String.valueOf(booking.get("Total").getAsDouble()));
        item.addProperty("Phone", StandInServer.text(booking, "MobileNo"));
        item.addProperty("CustName", StandInServer.text(booking, "CustomerName"));
        item.addProperty("CustMobile", StandInServer.text(booking, "MobileNo"));
        item.addProperty("CustEmail", StandInServer.text(booking, "EmailID"));
        item.addProperty("EmailID", StandInServer.text(booking, "EmailID"));
        item.addProperty("JourneyDate", appDate(booking));
        item.addProperty("JourneyStartTime", StandInServer.text(booking, "Departure"));
        item.addProperty("PickupTime", StandInServer.text(boarding, "Time"));
        item.addProperty("PickupName", StandInServer.text(boarding, "Name"));
        item.addProperty("DropName", StandInServer.text(booking.getAsJsonObject("Dropping"), "Name"));
        item.addProperty("FromCity", StandInServer.text(booking, "FromCityName"));
        item.addProperty("FromCityName", StandInServer.text(booking, "FromCityName"));
        item.addProperty("FromCityId", StandInServer.text(booking, "FromCityId"));
        item.addProperty("ToCity", StandInServer.text(booking, "ToCityName"));
        item.addProperty("ToCityName", StandInServer.text(booking, "ToCityName"));
        item.addProperty("ToCityId", StandInServer.text(booking, "ToCityId"));
        item.addProperty("SubRoute", StandInServer.text(booking, "FromCityName") + " - " + StandInServer.text(booking, "ToCityName"));
        item.addProperty("CityTime", StandInServer.text(booking, "FromCityName") + " " + StandInServer.text(booking, "Departure"));
        item.addProperty("RouteId", StandInServer.text(booking, "RouteId"));
        item.addProperty("RouteTimeId", StandInServer.text(booking, "BusId"));
        item.addProperty("RouteScheduleCode", StandInServer.text(booking, "BusCode"));
        List<String> seats = liveSeats(booking);
        item.addProperty("SeatList", String.join(",", seats));
        item.addProperty("TotalPax", String.valueOf(seats.size()));
        item.addProperty("JourneyStatus", status);
        item.addProperty("JourneyStatusMsg", CANCELLED.equals(status) ? "Cancelled"
                : COMPLETED.equals(status) ? "Completed" : ongoing ? "On the way" : "Upcoming");
        String booked = bookState(booking);
        item.addProperty("BookStatus", booked);
        item.addProperty("BookingStatus", booked);
        item.addProperty("strOrderStatus", booked);
        item.addProperty("OrderStatus", cancelled(booking) ? "0" : "1");
        item.addProperty("OrderDnT", StandInServer.text(booking, "BookedAt"));
        item.addProperty("IsOnGoing", ongoing ? "1" : "0");
        // the bus can be tracked and the boarding point shown while the journey is ahead
        item.addProperty("IsDisplayBoarding", UPCOMING.equals(status) ? "1" : "0");
        item.addProperty("DisplayBoarding", StandInServer.text(boarding, "Name") + ", " + StandInServer.text(boarding, "Address"));
        item.addProperty("IsDisplayPanicbutton", UPCOMING.equals(status) ? "1" : "0");
        // "1": rated (the completed list shows "Rated"), "0": can be rated, and home asks for it;
        // "2": "rate later" was chosen on home, the completed list still offers it
        item.addProperty("IsDisplayRating", booking.has("Rating") ? "1" : booking.has("RatingPostponedAt") ? "2" : "0");
        item.addProperty("EncKey", "");
        return item;
    }

    // ----- GetTicketDetails -----

    /**
     * The ticket of a PNR (OrderNo). A logged-in customer (UserId) sees only tickets booked on
     * the account or with its mobile or email.
     */
    private JsonObject ticketDetails(JsonObject request) {
        String pnr = StandInServer.text(request, "OrderNo").trim();
        JsonObject booking = pnr.isEmpty() ? null : server.booking(pnr);
        if (booking == null) {
            return StandInServer.answer(0, pnr.isEmpty() ? "Enter the PNR number" : "No ticket with PNR " + pnr, null);
        }
        String userId = StandInServer.text(request, "UserId").trim();
        if (!userId.isEmpty() && !"0".equals(userId)) {
            JsonObject customer = customer(userId);
            if (customer != null && !owns(booking, userId, StandInServer.text(customer, "mobile"), StandInServer.text(customer, "email"))) {
                return StandInServer.answer(0, "PNR " + pnr + " was not booked by you", null);
            }
        }
        JsonArray tickets = new JsonArray();
        tickets.add(ticket(booking));
        return listAnswer("GetTicketDetails", tickets, "1", cancelled(booking) ? "PNR " + pnr + " is cancelled" : "PNR " + pnr);
    }

    private JsonObject customer(String id) {
        for (JsonElement element : server.list("customers")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The fields the ticket screens, the cancellation and the refund read, under their names. */
    private JsonObject ticket(JsonObject booking) {
        JsonObject boarding = booking.getAsJsonObject("Boarding");
        JsonObject dropping = booking.getAsJsonObject("Dropping");
        List<String> seats = liveSeats(booking);
        String pnr = StandInServer.text(booking, "PNR");
        JsonObject ticket = new JsonObject();
        ticket.addProperty("PNRNo", pnr);
        ticket.addProperty("OrderID", Integer.parseInt(StandInServer.text(booking, "OrderNo")));
        ticket.addProperty("M_OrderID", StandInServer.text(booking, "OrderNo"));
        ticket.addProperty("OrderDetailID", Integer.parseInt(pnr));
        ticket.addProperty("MainRouteName", StandInServer.text(booking, "FromCityName") + " To " + StandInServer.text(booking, "ToCityName"));
        ticket.addProperty("SubRoute", StandInServer.text(booking, "FromCityName") + " - " + StandInServer.text(booking, "ToCityName"));
        ticket.addProperty("RouteScheduleCode", StandInServer.text(booking, "BusCode"));
        ticket.addProperty("RouteId", booking.get("RouteId").getAsInt());
        ticket.addProperty("RouteTimeId", booking.get("BusId").getAsInt());
        ticket.addProperty("RouteTime", StandInServer.text(booking, "Departure"));
        ticket.addProperty("ArrangementName", StandInServer.text(booking, "Coach"));
        ticket.addProperty("BusTypeName", StandInServer.text(booking, "Coach"));
        ticket.addProperty("JourneyDate", appDate(booking));
        ticket.addProperty("Jdate", StandInServer.text(booking, "JourneyDate"));
        ticket.addProperty("JourneyDateTime", boardingAt(booking).toString());
        ticket.addProperty("FromCityId", booking.get("FromCityId").getAsInt());
        ticket.addProperty("FromCityName", StandInServer.text(booking, "FromCityName"));
        ticket.addProperty("ToCityId", booking.get("ToCityId").getAsInt());
        ticket.addProperty("ToCityName", StandInServer.text(booking, "ToCityName"));
        ticket.addProperty("PickUpID", boarding.get("PointId").getAsInt());
        ticket.addProperty("PickupName", StandInServer.text(boarding, "Name") + ", " + StandInServer.text(boarding, "Address"));
        ticket.addProperty("PickupTime", StandInServer.text(boarding, "Time"));
        ticket.addProperty("ReportingTime", boardingAt(booking).minusMinutes(15).toLocalTime().format(TIME));
        ticket.addProperty("DropID", dropping.get("PointId").getAsInt());
        ticket.addProperty("DropName", StandInServer.text(dropping, "Name") + ", " + StandInServer.text(dropping, "Address"));
        ticket.addProperty("DropTime", StandInServer.text(dropping, "Time"));
        ticket.addProperty("CityTime", StandInServer.text(booking, "FromCityName") + " " + StandInServer.text(booking, "Departure"));
        ticket.addProperty("PaxDetails", paxDetails(booking, "|"));
        ticket.addProperty("SeatList", seatString(booking));
        ticket.addProperty("ITS_SeatString", seatString(booking));
        ticket.addProperty("SeatNames", String.join(",", seats));
        ticket.addProperty("TotalPax", seats.size());
        double amount = cancelled(booking) ? booking.get("Total").getAsDouble() : fare(booking, seats);
        ticket.addProperty("PNRAmount", amount);
        ticket.addProperty("OrderAmount", booking.get("Total").getAsDouble());
        ticket.addProperty("BaseFare", booking.get("BaseFare").getAsDouble());
        ticket.addProperty("ServiceTax", booking.get("Gst").getAsDouble());
        ticket.addProperty("OrderDiscount", booking.get("Discount").getAsDouble());
        ticket.addProperty("CouponCode", StandInServer.text(booking, "CouponCode"));
        ticket.addProperty("CustName", StandInServer.text(booking, "CustomerName"));
        ticket.addProperty("CustMobile", StandInServer.text(booking, "MobileNo"));
        ticket.addProperty("CustEmail", StandInServer.text(booking, "EmailID"));
        ticket.addProperty("ReferenceNumber", StandInServer.text(booking, "ReferenceNumber"));
        ticket.addProperty("TicketStatus", cancelled(booking) ? 0 : 1);
        ticket.addProperty("OrderStatus", cancelled(booking) ? 0 : 1);
        ticket.addProperty("TicketStatusDetails", bookState(booking));
        ticket.addProperty("OrderDnT", StandInServer.text(booking, "BookedAt"));
        ticket.addProperty("PaymentMode", StandInServer.text(booking, "PassCardNo").isEmpty() ? "Gateway" : "Pass");
        return ticket;
    }

    // ----- GetPNRHistory -----

    /** The PNRs booked with a mobile (MobileNo), the PNR sent (PNRNO) first when it is one of them. */
    private JsonObject pnrHistory(JsonObject request) {
        String mobile = StandInServer.text(request, "MobileNo").trim();
        String pnr = StandInServer.text(request, "PNRNO").trim();
        if (mobile.isEmpty()) {
            return StandInServer.answer(0, "Enter your mobile number", null);
        }
        JsonObject asked = pnr.isEmpty() ? null : server.booking(pnr);
        if (asked != null && !mobile.equals(StandInServer.text(asked, "MobileNo"))) {
            return listAnswer("GetPNRHistory", new JsonArray(), "0", "PNR " + pnr + " was not booked with mobile " + mobile);
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : server.list("bookings")) {
            JsonObject booking = element.getAsJsonObject();
            if (mobile.equals(StandInServer.text(booking, "MobileNo")) && booking != asked) {
                found.add(booking);
            }
        }
        found.sort(Comparator.comparing(BookingActions::boardingAt).reversed());
        if (asked != null) {
            found.add(0, asked);
        }
        JsonArray items = new JsonArray();
        for (JsonObject booking : found) {
            JsonObject boarding = booking.getAsJsonObject("Boarding");
            JsonObject dropping = booking.getAsJsonObject("Dropping");
            JsonObject item = new JsonObject();
            item.addProperty("PNRNo", StandInServer.text(booking, "PNR"));
            item.addProperty("NewPNR", rescheduled(booking) ? StandInServer.text(booking, "NewPNR") : "0");
            item.addProperty("CustName", StandInServer.text(booking, "CustomerName"));
            item.addProperty("CustMobile", StandInServer.text(booking, "MobileNo"));
            item.addProperty("CustEmail", StandInServer.text(booking, "EmailID"));
            item.addProperty("PNRAmount", booking.get("Total").getAsDouble());
            item.addProperty("RescheduleCharge", booking.has("RescheduleCharge") ? booking.get("RescheduleCharge").getAsDouble() : 0.0);
            item.addProperty("DiscPerAmount", booking.get("Discount").getAsDouble());
            item.addProperty("JourneyDate", appDate(booking));
            item.addProperty("BookingDate", StandInServer.text(booking, "BookedAt").replace('T', ' '));
            item.addProperty("SeatList", String.join(",", PaymentActions.strings(booking.getAsJsonArray("Seats"))));
            item.addProperty("RouteScheduleCode", StandInServer.text(booking, "BusCode"));
            item.addProperty("Details", StandInServer.text(booking, "FromCityName") + " to " + StandInServer.text(booking, "ToCityName"));
            item.addProperty("PickupDetails", StandInServer.text(boarding, "Name") + " " + StandInServer.text(boarding, "Time"));
            item.addProperty("DropDetails", StandInServer.text(dropping, "Name") + " " + StandInServer.text(dropping, "Time"));
            String state = cancelled(booking) || cancelledSeats(booking).isEmpty() ? bookState(booking)
                    : "Seats " + String.join(",", cancelledSeats(booking)) + " cancelled";
            item.addProperty("TicketStatus", state);
            item.addProperty("Remarks", booking.has("Cancellations")
                    ? "Refund " + PaymentActions.rupees(Double.parseDouble(refundTotal(booking))) : "");
            String modified = StandInServer.text(booking, rescheduled(booking) ? "RescheduledAt"
                    : cancelled(booking) ? "CancelledAt" : "BookedAt");
            JsonArray changes = booking.has("BoardingChanges") ? booking.getAsJsonArray("BoardingChanges") : new JsonArray();
            String changed = changes.size() == 0 ? "" : StandInServer.text(changes.get(changes.size() - 1).getAsJsonObject(), "ChangedAt");
            item.addProperty("ModifyDate", (changed.compareTo(modified) > 0 ? changed : modified).replace('T', ' '));
            item.addProperty("ModifyLog", modifyLog(booking));
            // a booking's record, not the text of an SMS
            item.addProperty("IsSMS", "0");
            item.addProperty("OrderBy", String.valueOf(items.size() + 1));
            items.add(item);
        }
        if (items.size() == 0) {
            return listAnswer("GetPNRHistory", items, "0", "No PNR was booked with mobile " + mobile);
        }
        return listAnswer("GetPNRHistory", items, "1", items.size() + " PNRs booked with mobile " + mobile);
    }

    /**
     * What happened to a booking, a line each in the order it happened: booked (from a rescheduled
     * PNR), seats cancelled, boarding point changed, rescheduled.
     */
    private static String modifyLog(JsonObject booking) {
        List<String[]> log = new ArrayList<>();
        String from = StandInServer.text(booking, "ReschedulePNR");
        log.add(new String[] {StandInServer.text(booking, "BookedAt"),
                from.isEmpty() ? "Booked on " : "Booked for rescheduled PNR " + from + " on "});
        if (booking.has("Cancellations")) {
            for (JsonElement element : booking.getAsJsonArray("Cancellations")) {
                JsonObject cancellation = element.getAsJsonObject();
                log.add(new String[] {StandInServer.text(cancellation, "CancelledAt"),
                        "Seats " + String.join(",", PaymentActions.strings(cancellation.getAsJsonArray("Seats"))) + " cancelled on "});
            }
        }
        if (booking.has("BoardingChanges")) {
            for (JsonElement element : booking.getAsJsonArray("BoardingChanges")) {
                JsonObject change = element.getAsJsonObject();
                log.add(new String[] {StandInServer.text(change, "ChangedAt"), "Boarding point changed from "
                        + StandInServer.text(change, "From") + " to " + StandInServer.text(change, "To") + " on "});
            }
        }
        if (rescheduled(booking)) {
            log.add(new String[] {StandInServer.text(booking, "RescheduledAt"), "Rescheduled to PNR " + StandInServer.text(booking, "NewPNR") + " on "});
        }
        log.sort(Comparator.comparing(line -> line[0]));
        List<String> lines = new ArrayList<>();
        for (String[] line : log) {
            lines.add(line[1] + line[0].replace('T', ' '));
        }
        return String.join("\n", lines);
    }

    // ----- the cancellation policy and the refund -----

    private JsonArray policy() {
        JsonArray bands = new JsonArray();
        List<JsonObject> sorted = new ArrayList<>();
        for (JsonElement element : server.list("cancellationPolicy")) {
            sorted.add(element.getAsJsonObject());
        }
        sorted.sort(Comparator.comparing((JsonObject band) -> band.get("hoursBefore").getAsInt()).reversed());
        for (JsonObject band : sorted) {
            bands.add(band);
        }
        return bands;
    }

    /** The deduction percent at that many hours before departure; -1 when the bus has left. */
    private int deduction(double hoursLeft) {
        if (hoursLeft <= 0) {
            return -1;
        }
        for (JsonElement element : policy()) {
            JsonObject band = element.getAsJsonObject();
            if (hoursLeft >= band.get("hoursBefore").getAsInt()) {
                return band.get("deductionPercent").getAsInt();
            }
        }
        return 100;
    }

    private static double hoursLeft(JsonObject booking) {
        return Duration.between(LocalDateTime.now(), boardingAt(booking)).getSeconds() / 3600.0;
    }

    /** The policy as the text (HTML) that CancellationPolicyActivity shows. */
    private JsonObject cancellationPolicy(JsonObject request) {
        JsonArray bands = policy();
        StringBuilder html = new StringBuilder("<table border=\"1\" cellpadding=\"4\"><tr><th>Cancellation time before departure</th><th>Deduction</th></tr>");
        int upper = -1;
        for (JsonElement element : bands) {
            JsonObject band = element.getAsJsonObject();
            int hours = band.get("hoursBefore").getAsInt();
            String when = upper < 0 ? "More than " + hours + " hours" : hours + " to " + upper + " hours";
            html.append("<tr><td>").append(when).append("</td><td>").append(band.get("deductionPercent").getAsInt()).append("%</td></tr>");
            upper = hours;
        }
        html.append("</table><p>Tickets cannot be cancelled after the bus leaves the boarding point.</p>");
        JsonObject item = new JsonObject();
        item.addProperty("CancellationPolicy", html.toString());
        JsonArray items = new JsonArray();
        items.add(item);
        return listAnswer("GetCancellationPolicy", items, "1", "Cancellation policy");
    }

    /** Why a booking cannot be cancelled by that mobile, or null. */
    private String refusal(JsonObject booking, String pnr, String mobile) {
        if (booking == null) {
            return "No ticket with PNR " + pnr;
        }
        if (!mobile.isEmpty() && !mobile.equals(StandInServer.text(booking, "MobileNo"))) {
            return "PNR " + pnr + " was not booked with mobile " + mobile;
        }
        if (cancelled(booking)) {
            return "PNR " + pnr + " is already cancelled";
        }
        if (deduction(hoursLeft(booking)) < 0) {
            return "PNR " + pnr + " can no longer be cancelled: the bus has left";
        }
        return null;
    }

    /** CancellationDetails: the booking of PNRNo and MobileNo with the refund of all its seats. */
    private JsonObject cancellationDetails(JsonObject request) {
        String pnr = StandInServer.text(request, "PNRNo").trim();
        String mobile = StandInServer.text(request, "MobileNo").trim();
        if (pnr.isEmpty() || mobile.isEmpty()) {
            return listAnswer("MyBookingData", new JsonArray(), "0", "Enter the PNR number and the mobile number");
        }
        JsonObject booking = server.booking(pnr);
        String refusal = refusal(booking, pnr, mobile);
        if (refusal != null) {
            return listAnswer("MyBookingData", new JsonArray(), "0", refusal);
        }
        JsonObject detail = ticket(booking);
        List<String> seats = liveSeats(booking);
        int deduction = deduction(hoursLeft(booking));
        double amount = fare(booking, seats);
        detail.addProperty("SeatList", seatString(booking));
        detail.addProperty("JourneyDate", StandInServer.text(booking, "JourneyDate"));
        detail.addProperty("OrderAmount", amount);
        detail.addProperty("OriginalAmount", booking.get("Total").getAsDouble());
        detail.addProperty("RefundPer", String.valueOf(100 - deduction));
        detail.addProperty("RefundAmount", refund(amount, deduction));
        JsonArray items = new JsonArray();
        items.add(detail);
        return listAnswer("MyBookingData", items, "1", "PNR " + pnr + ": " + (100 - deduction) + "% of the fare is refunded now");
    }

    private static double refund(double amount, int deduction) {
        return SearchActions.money(amount * (100 - deduction) / 100);
    }

    /** The seats asked for a booking: those of the seat text that are still booked; null: one is not. */
    private static List<String> askedSeats(JsonObject booking, String seatText) {
        List<String> live = liveSeats(booking);
        Set<String> asked = new LinkedHashSet<>();
        for (String piece : seatText.split("[|,]")) {
            String seat = piece.trim();
            if (!seat.isEmpty() && !seat.matches("(?i)m|f|male|female")) {
                asked.add(seat);
            }
        }
        if (asked.isEmpty()) {
            return new ArrayList<>(live);
        }
        for (String seat : asked) {
            if (!live.contains(seat)) {
                return null;
            }
        }
        return new ArrayList<>(asked);
    }

    /** GetSeatCancellationDetails: the refund of the seats of each row (PNRNo, SeatNo, MobileNo). */
    private JsonObject seatCancellationDetails(JsonObject request) {
        JsonArray rows = request.has("ParaOrderDetails") && request.get("ParaOrderDetails").isJsonArray()
                ? request.getAsJsonArray("ParaOrderDetails") : new JsonArray();
        if (rows.size() == 0) {
            return listAnswer("CancellationDetails", new JsonArray(), "0", "Select the seats to cancel");
        }
        JsonArray items = new JsonArray();
        for (JsonElement element : rows) {
            JsonObject row = element.getAsJsonObject();
            String pnr = StandInServer.text(row, "PNRNo").trim();
            JsonObject booking = server.booking(pnr);
            String refusal = refusal(booking, pnr, StandInServer.text(row, "MobileNo").trim());
            if (refusal != null) {
                return listAnswer("CancellationDetails", new JsonArray(), "0", refusal);
            }
            List<String> seats = askedSeats(booking, StandInServer.text(row, "SeatNo"));
            if (seats == null) {
                return listAnswer("CancellationDetails", new JsonArray(), "0", "PNR " + pnr + " has no booked seat "
                        + StandInServer.text(row, "SeatNo"));
            }
            if (seats.size() < liveSeats(booking).size() && !partialAllowed()) {
                return listAnswer("CancellationDetails", new JsonArray(), "0", "Partial cancellation is not allowed: cancel all seats of PNR " + pnr);
            }
            int deduction = deduction(hoursLeft(booking));
            double amount = fare(booking, seats);
            JsonObject detail = ticket(booking);
            detail.addProperty("Cancel_SeatList", String.join(",", seats));
            detail.addProperty("Cancel_Amount", amount);
            detail.addProperty("RefundPer", String.valueOf(100 - deduction));
            detail.addProperty("RefundAmount", String.valueOf(refund(amount, deduction)));
            detail.addProperty("JourneyDate", StandInServer.text(booking, "JourneyDate"));
            items.add(detail);
        }
        return listAnswer("CancellationDetails", items, "1", "Refund worked out");
    }

    /** The screen flag (index 12 of activityFlags) that allows cancelling some seats of a booking. */
    private boolean partialAllowed() {
        JsonArray flags = server.list("activityFlags");
        return flags.size() > 12 && flags.get(12).getAsInt() == 1;
    }

    /**
     * ConfirmCancellation: cancels the seats of each row (PNRNo, SeatNo), with the refund worked
     * out again now (the one sent is only checked against it): their takenSeats entries go, the
     * booking records the cancellation, and with no seat left it is cancelled.
     */
    private JsonObject confirmCancellation(JsonObject request) {
        JsonArray rows = request.has("ParaOrderDetails") && request.get("ParaOrderDetails").isJsonArray()
                ? request.getAsJsonArray("ParaOrderDetails") : new JsonArray();
        if (rows.size() == 0) {
            return listAnswer("ConfirmCancellation", new JsonArray(), "0", "Nothing to cancel");
        }
        // every row is checked before any is cancelled
        List<JsonObject> bookings = new ArrayList<>();
        List<List<String>> seatLists = new ArrayList<>();
        for (JsonElement element : rows) {
            JsonObject row = element.getAsJsonObject();
            String pnr = StandInServer.text(row, "PNRNo").trim();
            JsonObject booking = server.booking(pnr);
            String refusal = refusal(booking, pnr, "");
            if (refusal != null) {
                return listAnswer("ConfirmCancellation", new JsonArray(), "0", refusal);
            }
            List<String> seats = askedSeats(booking, StandInServer.text(row, "SeatNo"));
            if (seats == null) {
                return listAnswer("ConfirmCancellation", new JsonArray(), "0", "PNR " + pnr + " has no booked seat " + StandInServer.text(row, "SeatNo"));
            }
            if (seats.size() < liveSeats(booking).size() && !partialAllowed()) {
                return listAnswer("ConfirmCancellation", new JsonArray(), "0", "Partial cancellation is not allowed: cancel all seats of PNR " + pnr);
            }
            bookings.add(booking);
            seatLists.add(seats);
        }
        JsonArray items = new JsonArray();
        String now = LocalDateTime.now().withNano(0).toString();
        for (int i = 0; i < bookings.size(); i++) {
            JsonObject booking = bookings.get(i);
            List<String> seats = seatLists.get(i);
            String pnr = StandInServer.text(booking, "PNR");
            int deduction = deduction(hoursLeft(booking));
            double amount = fare(booking, seats);
            double refund = refund(amount, deduction);
            JsonArray taken = server.list("takenSeats");
            for (int t = taken.size() - 1; t >= 0; t--) {
                JsonObject entry = taken.get(t).getAsJsonObject();
                if (pnr.equals(StandInServer.text(entry, "PNR")) && seats.contains(StandInServer.text(entry, "SeatNo"))) {
                    taken.remove(t);
                }
            }
            JsonObject cancellation = new JsonObject();
            JsonArray seatArray = new JsonArray();
            seats.forEach(seatArray::add);
            cancellation.add("Seats", seatArray);
            cancellation.addProperty("Amount", amount);
            cancellation.addProperty("DeductionPercent", deduction);
            cancellation.addProperty("Refund", refund);
            cancellation.addProperty("CancelledAt", now);
            if (!booking.has("Cancellations")) {
                booking.add("Cancellations", new JsonArray());
            }
            booking.getAsJsonArray("Cancellations").add(cancellation);
            boolean all = liveSeats(booking).isEmpty();
            if (all) {
                booking.addProperty("Status", "cancelled");
                booking.addProperty("Refund", Double.parseDouble(refundTotal(booking)));
                booking.addProperty("CancelledAt", now);
            }
            JsonObject item = new JsonObject();
            item.addProperty("PNRNo", pnr);
            item.addProperty("M_OrderID", StandInServer.text(booking, "OrderNo"));
            item.addProperty("OrderID", Integer.parseInt(StandInServer.text(booking, "OrderNo")));
            item.addProperty("SeatNo", String.join(",", seats));
            item.addProperty("Paid", amount);
            item.addProperty("RefundAmount", String.valueOf(refund));
            item.addProperty("RefundStatus", 1);
            item.addProperty("CancelStatus", 1);
            item.addProperty("NewOrderID", 0);
            item.addProperty("NewPNRNO", "0");
            item.addProperty("Message", (all ? "PNR " + pnr + " is cancelled" : "Seats " + String.join(",", seats) + " of PNR " + pnr + " are cancelled")
                    + " (" + deduction + "% deducted)");
            items.add(item);
        }
        return listAnswer("ConfirmCancellation", items, "1", "Your ticket has been cancelled");
    }

    // ----- GetRescheduleDetails -----

    /**
     * GetRescheduleDetails: the booking of PNRNO, looked up with its journey date (JourneyDate,
     * yyyy-MM-dd as the app sends it, or dd-MM-yyyy) and, when sent, its EmailID. A booking that
     * is cancelled or whose bus has left the boarding point cannot be rescheduled. The answer has
     * the route's cities, the seats still booked as PaxDetails ("seat,gender,name,fare,age|…",
     * the app reads gender, name and age), their fare as PNRAmount and the RescheduleCharge: the
     * settings' RescheduleChargePercent of that fare. The new date is picked by the app after this
     * answer and is not sent.
     */
    private JsonObject rescheduleDetails(JsonObject request) {
        String pnr = StandInServer.text(request, "PNRNO").trim();
        String date = StandInServer.text(request, "JourneyDate").trim();
        String email = StandInServer.text(request, "EmailID").trim();
        if (pnr.isEmpty() || date.isEmpty()) {
            return rescheduleRefusal("Enter the PNR number and the journey date");
        }
        JsonObject booking = server.booking(pnr);
        if (booking == null) {
            return rescheduleRefusal("No ticket with PNR " + pnr);
        }
        LocalDate journeyDate = anyDate(date);
        if (journeyDate == null || !journeyDate.toString().equals(StandInServer.text(booking, "JourneyDate"))) {
            return rescheduleRefusal("PNR " + pnr + " is not for the journey date " + date);
        }
        if (!email.isEmpty() && !email.equalsIgnoreCase(StandInServer.text(booking, "EmailID"))) {
            return rescheduleRefusal("PNR " + pnr + " was not booked with email " + email);
        }
        String refusal = notReschedulable(booking, pnr);
        if (refusal != null) {
            return rescheduleRefusal(refusal);
        }
        List<String> seats = liveSeats(booking);
        double amount = fare(booking, seats);
        int percent = reschedulePercent(server);
        double charge = rescheduleCharge(server, amount);

        List<String> pax = new ArrayList<>();
        for (String seat : seats) {
            JsonObject passenger = passenger(booking, seat);
            if (passenger != null) {
                // "," and "|" separate the fields and the passengers
                pax.add(String.join(",", seat, StandInServer.text(passenger, "Gender"),
                        StandInServer.text(passenger, "Name").replaceAll("[,|]", " ").trim(),
                        String.valueOf(passenger.get("Fare").getAsDouble()), StandInServer.text(passenger, "Age")));
            }
        }
        JsonObject option = new JsonObject();
        option.addProperty("RescheduleCharge", charge);
        option.addProperty("StopRescheduleMinutes", 0);
        option.addProperty("AllowReschedule", 1);
        option.addProperty("StatusMsg", "Reschedule charge " + PaymentActions.rupees(charge) + " (" + percent + "% of the fare)");
        option.addProperty("API_Sharing", 0.0);
        JsonObject details = new JsonObject();
        details.addProperty("OrderDetailID", Integer.parseInt(pnr));
        details.addProperty("OrderID", Integer.parseInt(StandInServer.text(booking, "OrderNo")));
        details.addProperty("PNRNo", pnr);
        details.addProperty("Status", "1");
        details.addProperty("StatusMessage", "PNR " + pnr + " can be rescheduled");
        details.addProperty("FromCityId", StandInServer.text(booking, "FromCityId"));
        details.addProperty("FromCityName", StandInServer.text(booking, "FromCityName"));
        details.addProperty("ToCityId", StandInServer.text(booking, "ToCityId"));
        details.addProperty("ToCityName", StandInServer.text(booking, "ToCityName"));
        details.addProperty("PickUpID", StandInServer.text(booking.getAsJsonObject("Boarding"), "PointId"));
        details.addProperty("DropID", StandInServer.text(booking.getAsJsonObject("Dropping"), "PointId"));
        details.addProperty("JourneyDate", appDate(booking));
        details.addProperty("CustName", StandInServer.text(booking, "CustomerName"));
        details.addProperty("CustMobile", StandInServer.text(booking, "MobileNo"));
        details.addProperty("CustEmail", StandInServer.text(booking, "EmailID"));
        details.addProperty("PNRAmount", amount);
        details.addProperty("TotalPax", String.valueOf(seats.size()));
        details.addProperty("PaxDetails", String.join("|", pax));
        details.addProperty("CheckAmount", String.valueOf(amount));
        JsonArray options = new JsonArray();
        options.add(option);
        JsonArray reschedule = new JsonArray();
        reschedule.add(details);
        String message = "PNR " + pnr + " can be rescheduled for " + PaymentActions.rupees(charge);
        JsonObject data = new JsonObject();
        data.add("StatusMessage", statusMessage("1", message));
        data.add("GetOrderDetails", options);
        data.add("GetReschedule", reschedule);
        return StandInServer.answer(1, message, data);
    }

    /** Why the booking of that PNR cannot be rescheduled, or null. */
    static String notReschedulable(JsonObject booking, String pnr) {
        if (booking == null) {
            return "No ticket with PNR " + pnr;
        }
        if (cancelled(booking)) {
            return "PNR " + pnr + (rescheduled(booking) ? " was rescheduled to PNR " + StandInServer.text(booking, "NewPNR")
                    : " is cancelled") + ": it cannot be rescheduled";
        }
        if (!boardingAt(booking).isAfter(LocalDateTime.now())) {
            return "PNR " + pnr + " cannot be rescheduled: the bus has left";
        }
        return null;
    }

    private static int reschedulePercent(StandInServer server) {
        JsonObject settings = server.state().getAsJsonObject("settings");
        return settings != null && settings.has("RescheduleChargePercent") ? settings.get("RescheduleChargePercent").getAsInt() : 0;
    }

    /** The fare paid for the seats still booked. */
    static double paidFare(JsonObject booking) {
        return fare(booking, liveSeats(booking));
    }

    /** What rescheduling a booking of that fare costs: the settings' RescheduleChargePercent of it. */
    static double rescheduleCharge(StandInServer server, double fare) {
        return SearchActions.money(fare * reschedulePercent(server) / 100);
    }

    /**
     * The booking is rescheduled to the new one of the same leg: its seats are free again, and it
     * records NewPNR, RescheduledAt and the RescheduleCharge that the new booking paid.
     */
    static void reschedule(StandInServer server, JsonObject booking, JsonObject newBooking) {
        String pnr = StandInServer.text(booking, "PNR");
        JsonArray taken = server.list("takenSeats");
        for (int t = taken.size() - 1; t >= 0; t--) {
            if (pnr.equals(StandInServer.text(taken.get(t).getAsJsonObject(), "PNR"))) {
                taken.remove(t);
            }
        }
        booking.addProperty("NewPNR", StandInServer.text(newBooking, "PNR"));
        booking.addProperty("RescheduledAt", StandInServer.text(newBooking, "BookedAt"));
        booking.addProperty("RescheduleCharge", newBooking.get("RescheduleCharge").getAsDouble());
    }

    private static JsonObject rescheduleRefusal(String message) {
        JsonObject data = new JsonObject();
        data.add("StatusMessage", statusMessage("0", message));
        return StandInServer.answer(0, message, data);
    }

    /** A date as yyyy-MM-dd or dd-MM-yyyy; null when it is neither. */
    private static LocalDate anyDate(String text) {
        try {
            return text.matches("\\d{4}-\\d{2}-\\d{2}") ? LocalDate.parse(text) : LocalDate.parse(text, APP_DATE);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    // ----- the boarding point -----

    /** GetPickupListForModify: the boarding points of the PNRNO's bus, the current one marked. */
    private JsonObject pickupsForModify(JsonObject request) {
        String pnr = StandInServer.text(request, "PNRNO").trim();
        JsonObject booking = server.booking(pnr);
        if (booking == null || cancelled(booking)) {
            return StandInServer.answer(0, booking == null ? "No ticket with PNR " + pnr : "PNR " + pnr + " is cancelled", null);
        }
        JsonObject bus = bus(booking);
        boolean modifiable = boardingAt(booking).isAfter(LocalDateTime.now());
        JsonObject current = booking.getAsJsonObject("Boarding");
        JsonArray pickups = new JsonArray();
        for (JsonElement element : bus.getAsJsonArray("boarding")) {
            JsonObject stop = element.getAsJsonObject();
            JsonObject point = point(stop.get("point").getAsInt());
            JsonObject pickup = new JsonObject();
            pickup.addProperty("PickUpID", stop.get("point").getAsInt());
            pickup.addProperty("PickUpName", point.get("name").getAsString());
            pickup.addProperty("PickUpTime", SearchActions.time(stop));
            pickup.addProperty("PickupTime1", SearchActions.time(stop));
            pickup.addProperty("PickupAddress", StandInServer.text(point, "address"));
            pickup.addProperty("Latitude", StandInServer.text(point, "latitude"));
            pickup.addProperty("Longitude", StandInServer.text(point, "longitude"));
            pickup.addProperty("CurrentPickupID", current.get("PointId").getAsInt());
            pickup.addProperty("CurrentPickupName", StandInServer.text(current, "Name"));
            pickup.addProperty("IsModifyPickup", modifiable ? 1 : 0);
            pickup.addProperty("Name", StandInServer.text(booking, "CustomerName"));
            pickup.addProperty("PhoneNo", StandInServer.text(booking, "MobileNo"));
            pickup.addProperty("SeatNo", String.join(",", liveSeats(booking)));
            pickup.addProperty("MainSeatString", paxDetails(booking, "*"));
            pickup.addProperty("FromCity", StandInServer.text(booking, "FromCityName"));
            pickup.addProperty("ToCity", StandInServer.text(booking, "ToCityName"));
            pickup.addProperty("JourneyDate", appDate(booking));
            pickups.add(pickup);
        }
        return StandInServer.answer(1, modifiable ? "" : "The bus has left: the boarding point cannot be changed", pickups);
    }

    private JsonObject bus(JsonObject booking) {
        for (JsonElement route : server.list("routes")) {
            if (route.getAsJsonObject().get("id").getAsInt() == booking.get("RouteId").getAsInt()) {
                for (JsonElement bus : route.getAsJsonObject().getAsJsonArray("buses")) {
                    if (bus.getAsJsonObject().get("id").getAsInt() == booking.get("BusId").getAsInt()) {
                        return bus.getAsJsonObject();
                    }
                }
            }
        }
        throw new IllegalStateException("no bus " + booking.get("BusId"));
    }

    private JsonObject point(int id) {
        for (JsonElement element : server.list("points")) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        throw new IllegalStateException("no point " + id);
    }

    /** UpdateBoardingPoint: the PNRNO's boarding point becomes PickupID (Phone: the booking's mobile). */
    private JsonObject updateBoardingPoint(JsonObject request) {
        String pnr = StandInServer.text(request, "PNRNO").trim();
        JsonObject booking = server.booking(pnr);
        String phone = StandInServer.text(request, "Phone").trim();
        if (booking == null || cancelled(booking)) {
            return statusId(0, booking == null ? "No ticket with PNR " + pnr : "PNR " + pnr + " is cancelled");
        }
        if (!phone.isEmpty() && !phone.equals(StandInServer.text(booking, "MobileNo"))) {
            return statusId(0, "PNR " + pnr + " was not booked with mobile " + phone);
        }
        if (!boardingAt(booking).isAfter(LocalDateTime.now())) {
            return statusId(0, "The bus has left: the boarding point cannot be changed");
        }
        String pickup = StandInServer.text(request, "PickupID").trim();
        for (JsonElement element : bus(booking).getAsJsonArray("boarding")) {
            JsonObject stop = element.getAsJsonObject();
            if (stop.get("point").getAsString().equals(pickup)) {
                JsonObject point = point(stop.get("point").getAsInt());
                JsonObject boarding = new JsonObject();
                boarding.addProperty("PointId", stop.get("point").getAsInt());
                boarding.addProperty("Name", point.get("name").getAsString());
                boarding.addProperty("Time", SearchActions.time(stop));
                String landmark = StandInServer.text(point, "landmark");
                boarding.addProperty("Address", StandInServer.text(point, "address") + (landmark.isEmpty() ? "" : ", " + landmark));
                JsonObject change = new JsonObject();
                change.addProperty("From", StandInServer.text(booking.getAsJsonObject("Boarding"), "Name"));
                change.addProperty("To", point.get("name").getAsString());
                change.addProperty("ChangedAt", LocalDateTime.now().withNano(0).toString());
                if (!booking.has("BoardingChanges")) {
                    booking.add("BoardingChanges", new JsonArray());
                }
                booking.getAsJsonArray("BoardingChanges").add(change);
                booking.add("Boarding", boarding);
                return statusId(1, "Boarding point of PNR " + pnr + " changed to " + point.get("name").getAsString()
                        + " at " + SearchActions.time(stop));
            }
        }
        return statusId(0, "Bus " + StandInServer.text(booking, "BusCode") + " does not stop at boarding point " + pickup);
    }

    private static JsonObject statusId(int status, String message) {
        JsonObject item = new JsonObject();
        item.addProperty("StatusID", String.valueOf(status));
        item.addProperty("Column1", message);
        JsonArray items = new JsonArray();
        items.add(item);
        return StandInServer.answer(1, message, items);
    }

    // ----- ratings, feedback, panic -----

    /** The options of a seed section as FB_ID, FB_Name, FB_Status. */
    private JsonObject options(String section) {
        JsonArray items = new JsonArray();
        for (JsonElement element : server.list(section)) {
            JsonObject option = element.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("FB_ID", option.get("id").getAsInt());
            item.addProperty("FB_Name", option.get("name").getAsString());
            item.addProperty("FB_Status", 1);
            items.add(item);
        }
        return StandInServer.answer(1, "", items);
    }

    private static JsonObject entryAnswer(int status, String message) {
        JsonObject item = new JsonObject();
        item.addProperty("Status", status);
        item.addProperty("Message", message);
        JsonArray items = new JsonArray();
        items.add(item);
        return StandInServer.answer(1, message, items);
    }

    /**
     * InsertReviewRating: the rating (RR_Rating 1-5, RR_Remark, Feedback_ID) of a completed journey
     * (JM_PNRNo); RR_IsActive 2 is home's "rate later", recorded as RatingPostponedAt. The booking
     * becomes rated and the bus's rating count and sum grow.
     */
    private JsonObject insertReviewRating(JsonObject request) {
        String pnr = StandInServer.text(request, "JM_PNRNo").trim();
        JsonObject booking = server.booking(pnr);
        if (booking == null) {
            return entryAnswer(0, "No ticket with PNR " + pnr);
        }
        if ("2".equals(StandInServer.text(request, "RR_IsActive").trim())) {
            booking.addProperty("RatingPostponedAt", LocalDateTime.now().withNano(0).toString());
            return entryAnswer(1, "You can rate this journey later from My Bookings");
        }
        if (!COMPLETED.equals(journeyStatus(booking))) {
            return entryAnswer(0, "Only a completed journey can be rated");
        }
        if (booking.has("Rating")) {
            return entryAnswer(0, "You have already rated this journey");
        }
        int rating = StandInServer.whole(request, "RR_Rating", 0);
        if (rating < 1 || rating > 5) {
            return entryAnswer(0, "Select a rating from 1 to 5");
        }
        String options = StandInServer.text(request, "Feedback_ID").trim();
        if (rating <= 3 && options.isEmpty()) {
            return entryAnswer(0, "Tell us what went wrong");
        }
        JsonObject review = new JsonObject();
        review.addProperty("PNR", pnr);
        review.addProperty("RouteId", StandInServer.text(booking, "RouteId"));
        review.addProperty("BusId", StandInServer.text(booking, "BusId"));
        review.addProperty("Rating", rating);
        review.addProperty("Remark", StandInServer.text(request, "RR_Remark").trim());
        review.addProperty("Options", options);
        review.addProperty("UserId", StandInServer.text(request, "UserId"));
        review.addProperty("At", LocalDateTime.now().withNano(0).toString());
        server.list("reviews").add(review);
        booking.addProperty("Rating", rating);
        JsonObject bus = bus(booking);
        bus.addProperty("ratingCount", (bus.has("ratingCount") ? bus.get("ratingCount").getAsInt() : 0) + 1);
        bus.addProperty("ratingSum", (bus.has("ratingSum") ? bus.get("ratingSum").getAsInt() : 0) + rating);
        return entryAnswer(1, "Thank you for rating your journey on " + StandInServer.text(booking, "BusCode"));
    }

    /** InsertApplicationFeedBack: a rating of the app (RR_Rating, RR_Remark, Feedback_ID, JM_PNRNo). */
    private JsonObject insertApplicationFeedback(JsonObject request) {
        int rating = StandInServer.whole(request, "RR_Rating", 0);
        if (rating < 1 || rating > 5) {
            return entryAnswer(0, "Select a rating from 1 to 5");
        }
        JsonObject feedback = new JsonObject();
        feedback.addProperty("Kind", "app rating");
        feedback.addProperty("PNR", StandInServer.text(request, "JM_PNRNo").trim());
        feedback.addProperty("Rating", rating);
        feedback.addProperty("Remark", StandInServer.text(request, "RR_Remark").trim());
        feedback.addProperty("Options", StandInServer.text(request, "Feedback_ID").trim());
        feedback.addProperty("UserId", StandInServer.text(request, "UserId"));
        feedback.addProperty("At", LocalDateTime.now().withNano(0).toString());
        server.list("feedback").add(feedback);
        return entryAnswer(1, "Thank you for your feedback");
    }

    /**
     * SendPanicCallMessage: the alert (Message, strLocation) for an upcoming journey (PNRNO)
     * from the booking's mobile (CustMobile) is stored for the operator.
     */
    private JsonObject panicCall(JsonObject request) {
        String pnr = StandInServer.text(request, "PNRNO").trim();
        String mobile = StandInServer.text(request, "CustMobile").trim();
        JsonObject booking = server.booking(pnr);
        if (booking == null) {
            return StandInServer.answer(0, "No ticket with PNR " + pnr, null);
        }
        if (!mobile.equals(StandInServer.text(booking, "MobileNo"))) {
            return StandInServer.answer(0, "PNR " + pnr + " was not booked with mobile " + mobile, null);
        }
        if (!UPCOMING.equals(journeyStatus(booking))) {
            return StandInServer.answer(0, "The journey of PNR " + pnr + " is not under way", null);
        }
        JsonArray alerts = server.list("panicAlerts");
        JsonObject alert = new JsonObject();
        alert.addProperty("PNR", pnr);
        alert.addProperty("Mobile", mobile);
        alert.addProperty("BusCode", StandInServer.text(booking, "BusCode"));
        alert.addProperty("Message", StandInServer.text(request, "Message"));
        alert.addProperty("Location", StandInServer.text(request, "strLocation"));
        alert.addProperty("At", LocalDateTime.now().withNano(0).toString());
        alerts.add(alert);
        JsonObject item = new JsonObject();
        item.addProperty("StatusCode", "1");
        item.addProperty("Message", "Alert " + alerts.size() + " sent: our team is calling you on " + mobile
                + " and the crew of bus " + StandInServer.text(booking, "BusCode") + " has been told");
        JsonArray items = new JsonArray();
        items.add(item);
        return StandInServer.answer(1, "", items);
    }

}
