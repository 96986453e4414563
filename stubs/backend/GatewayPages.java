/*
 * Part of the stand-in booking server (see StandInServer): the card gateway that the payment page
 * opens on an order, GET gateway/pay?order=N; its page for a payment not completed, GET
 * gateway/Cancel?order=N; and the e-ticket of a booking, GET ticket?pnr=P. The payment page reads
 * the result from the address it is sent on to: "ticket" is a paid booking, "Cancel" a failed
 * payment.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * The gateway is a stand-in billing service that takes no money: it answers unpaid, releasing the
 * order's seats and sending the page on to gateway/Cancel, unless the state's "gateway" has
 * "paid": true (nothing in the app or the seed sets it; a test does), when it books the order
 * (PaymentActions.confirm) and sends the page on (HTTP 302) to the ticket of its first PNR.
 */
final class GatewayPages {

    static final String PAY = "gateway/pay";
    static final String CANCEL = "gateway/Cancel";
    static final String TICKET = "ticket";

    private GatewayPages() {
    }

    /** A page: the HTTP status, where a redirect goes (else null) and the HTML. */
    static final class Page {
        final int code;
        final String location;
        final String html;

        Page(int code, String location, String html) {
            this.code = code;
            this.location = location;
            this.html = html;
        }
    }

    static boolean serves(String path) {
        return PAY.equals(path) || CANCEL.equals(path) || TICKET.equals(path);
    }

    /** The page of a path that serves() accepts, for the raw query string (null when none). */
    static Page page(StandInServer server, String path, String query) {
        Map<String, String> parameters = StandInServer.parameters(query);
        PaymentActions payments = new PaymentActions(server);
        if (TICKET.equals(path)) {
            return ticket(server, payments, parameters.getOrDefault("pnr", "").trim());
        }
        String orderNo = parameters.getOrDefault("order", "").trim();
        JsonObject order = payments.order(orderNo);
        if (order == null) {
            return new Page(404, null, document("No such order", "<h1>No such order</h1><p>There is no order "
                    + PaymentActions.html(orderNo.isEmpty() ? "(none given)" : orderNo) + ".</p>"));
        }
        return PAY.equals(path) ? pay(server, payments, order) : cancelled(order);
    }

    /**
     * The order's payment: a pending order is booked when the gateway pays, else released; then
     * the page goes on to the ticket of a paid order or to the cancel page.
     */
    private static Page pay(StandInServer server, PaymentActions payments, JsonObject order) {
        if ("pending".equals(StandInServer.text(order, "Status"))) {
            String failure = payments.gatewayPays() ? payments.confirm(order) : "the card payment was not completed";
            if (failure != null) {
                payments.release(order, failure);
            }
        }
        String location = "paid".equals(StandInServer.text(order, "Status"))
                ? payments.ticketUrl(order.getAsJsonArray("PNRs").get(0).getAsString())
                : server.link(CANCEL + "?order=" + encode(order.get("OrderNo").getAsString()));
        return new Page(302, location, document("Payment", "<p>Continue to <a href=\"" + PaymentActions.html(location)
                + "\">" + PaymentActions.html(location) + "</a>.</p>"));
    }

    /** The order's payment was not completed: why, and that its seats are free again. */
    private static Page cancelled(JsonObject order) {
        String orderNo = order.get("OrderNo").getAsString();
        StringBuilder body = new StringBuilder();
        if ("paid".equals(StandInServer.text(order, "Status"))) {
            body.append("<h1>Order ").append(PaymentActions.html(orderNo)).append(" is paid</h1><p>PNR ")
                    .append(PaymentActions.html(String.join(", ", PaymentActions.strings(order.getAsJsonArray("PNRs")))))
                    .append(".</p>");
            return new Page(200, null, document("Order " + orderNo, body.toString()));
        }
        String reason = StandInServer.text(order, "Reason");
        body.append("<h1>Payment not completed</h1><p>Order ").append(PaymentActions.html(orderNo)).append(" of ")
                .append(PaymentActions.rupees(order.get("Amount").getAsDouble())).append(" was not paid")
                .append(reason.isEmpty() ? "" : ": " + PaymentActions.html(reason))
                .append(".</p><p>No money was taken. The seats held for this order are released:</p><ul>");
        for (JsonElement element : order.getAsJsonArray("Legs")) {
            JsonObject leg = element.getAsJsonObject();
            body.append("<li>").append(PaymentActions.html(leg.get("FromCityName").getAsString() + " to "
                    + leg.get("ToCityName").getAsString() + ", " + PaymentActions.day(leg.get("JourneyDate").getAsString())
                    + ", bus " + leg.get("BusCode").getAsString() + ": seats "
                    + String.join(", ", PaymentActions.strings(leg.getAsJsonArray("Seats"))))).append("</li>");
        }
        body.append("</ul>");
        return new Page(200, null, document("Payment not completed", body.toString()));
    }

    /** The e-ticket of a PNR, with the other journeys of the same order after it. */
    private static Page ticket(StandInServer server, PaymentActions payments, String pnr) {
        JsonObject booking = server.booking(pnr);
        if (booking == null) {
            return new Page(404, null, document("No such ticket", "<h1>No such ticket</h1><p>There is no booking with PNR "
                    + PaymentActions.html(pnr.isEmpty() ? "(none given)" : pnr) + ".</p>"));
        }
        List<JsonObject> bookings = payments.orderBookings(booking);
        StringBuilder body = new StringBuilder();
        body.append("<h1>E-ticket</h1><p>").append(PaymentActions.html(booking.get("CustomerName").getAsString()))
                .append(", ").append(PaymentActions.html(booking.get("MobileNo").getAsString())).append(", ")
                .append(PaymentActions.html(booking.get("EmailID").getAsString())).append("</p>");
        double total = 0;
        for (JsonObject journey : bookings) {
            total += journey.get("Total").getAsDouble();
            body.append("<h2>PNR ").append(PaymentActions.html(journey.get("PNR").getAsString())).append(" &middot; ")
                    .append(PaymentActions.html(journey.get("Status").getAsString())).append("</h2>")
                    .append("<p><b>").append(PaymentActions.html(journey.get("FromCityName").getAsString())).append(" to ")
                    .append(PaymentActions.html(journey.get("ToCityName").getAsString())).append("</b>, ")
                    .append(PaymentActions.html(PaymentActions.day(journey.get("JourneyDate").getAsString())))
                    .append("<br>Bus ").append(PaymentActions.html(journey.get("BusCode").getAsString())).append(", ")
                    .append(PaymentActions.html(journey.get("Coach").getAsString()))
                    .append("<br>Departs ").append(PaymentActions.html(journey.get("Departure").getAsString()))
                    .append(", arrives ").append(PaymentActions.html(journey.get("Arrival").getAsString()))
                    .append(" on ").append(PaymentActions.html(PaymentActions.day(journey.get("ArrivalDate").getAsString())))
                    .append("</p>");
            body.append(stop("Boarding", journey.getAsJsonObject("Boarding")))
                    .append(stop("Dropping", journey.getAsJsonObject("Dropping")));
            body.append("<table border=\"1\" cellpadding=\"4\" cellspacing=\"0\"><tr><th>Seat</th><th>Passenger</th>"
                    + "<th>Age</th><th>Gender</th><th>Fare</th></tr>");
            for (JsonElement element : journey.getAsJsonArray("Passengers")) {
                JsonObject passenger = element.getAsJsonObject();
                body.append("<tr><td>").append(PaymentActions.html(passenger.get("SeatNo").getAsString()))
                        .append("</td><td>").append(PaymentActions.html(passenger.get("Name").getAsString()))
                        .append("</td><td>").append(PaymentActions.html(passenger.get("Age").getAsString()))
                        .append("</td><td>").append(PaymentActions.html(passenger.get("Gender").getAsString()))
                        .append("</td><td>").append(PaymentActions.rupees(passenger.get("Fare").getAsDouble()))
                        .append("</td></tr>");
            }
            body.append("</table><p>Seats ").append(PaymentActions.html(String.join(", ",
                    PaymentActions.strings(journey.getAsJsonArray("Seats")))))
                    .append(": base fare ").append(PaymentActions.rupees(journey.get("BaseFare").getAsDouble()))
                    .append(", GST ").append(PaymentActions.rupees(journey.get("Gst").getAsDouble()));
            if (journey.get("Discount").getAsDouble() > 0) {
                body.append(", discount ").append(PaymentActions.rupees(journey.get("Discount").getAsDouble()))
                        .append(" (").append(PaymentActions.html(journey.get("CouponCode").getAsString())).append(")");
            }
            body.append(", total ").append(PaymentActions.rupees(journey.get("Total").getAsDouble())).append("</p>");
        }
        body.append("<p><b>Total paid: ").append(PaymentActions.rupees(total)).append("</b> (order ")
                .append(PaymentActions.html(booking.get("OrderNo").getAsString())).append(")</p>");
        return new Page(200, null, document("E-ticket PNR " + pnr, body.toString()));
    }

    private static String stop(String label, JsonObject stop) {
        return "<p>" + label + ": <b>" + PaymentActions.html(stop.get("Name").getAsString()) + "</b> at "
                + PaymentActions.html(stop.get("Time").getAsString()) + "<br>" + PaymentActions.html(stop.get("Address").getAsString())
                + "</p>";
    }

    static String document(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + PaymentActions.html(title)
                + "</title></head><body>" + body + "</body></html>";
    }

    static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
