/*
 * Part of the stand-in booking server (see StandInServer): the payment screen's actions, the offers
 * of a booking and the discount of a coupon, the prepaid pass and its OTP, the GST states, the seat
 * hold while a booking is paid, the order that the card gateway (GatewayPages) is opened on, the
 * booking paid from a pass; and the confirmation or release of an order once the gateway answers.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The seed's "coupons": id, code, description, either "percent" of the fare before GST (capped at
 * "maxDiscount" when that is above 0) or a flat "amount", "minFare" (the least fare of the whole
 * booking, GST included), "validFrom" and "validTo" (yyyy-MM-dd: the booking days it holds on), and
 * optionally "route" (the only route id it is for), "tripType" 2 (return journeys only) and
 * "default". A coupon's discount comes off the base fares of the seats it covers, each seat's
 * share by its base fare, and GST is charged on what is left.
 * <p>
 * "passes": the prepaid passes, each with id, cardNo, the mobile it is registered to, name,
 * balance (rupees) and validTo. The OTP issued for a pass is kept on it ("otp", "otpMobile",
 * "otpIssued") until the pass pays a booking.
 * <p>
 * "states": the GST states (id, the state code of GST numbers, and name). "nextNumbers": the next
 * BlockID, OrderNo and PNR. "gateway": {"paid": false}, the stand-in card gateway, which takes no
 * money; only a test sets "paid".
 * <p>
 * A seat hold is the entries of "takenSeats" with Status "blocked", each with its BlockID, the
 * Phone it is held for, HeldUntil (ISO local date-time: the extra setting SeatHoldMinutes after the
 * block; an expired hold is dropped before any request is answered) and, once an order claims it,
 * OrderNo. The state lists "orders" and "bookings" are described at order() and confirm().
 */
class PaymentActions {

    /** How long an OTP issued for a pass counts as that customer's check of the card. */
    private static final int OTP_MINUTES = 15;
    /** The hold when the settings have no SeatHoldMinutes. */
    private static final int HOLD_MINUTES = 10;
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);
    private static final SecureRandom RANDOM = new SecureRandom();

    private final StandInServer server;

    PaymentActions(StandInServer server) {
        this.server = server;
    }

    void register(Map<String, StandInServer.Action> actions) {
        actions.put("FetchDefaultDiscountCoupon", this::discountCoupons);
        actions.put("ApplyDiscountCoupon", this::applyDiscountCoupon);
        actions.put("B2C_CheckValidConfirmPass", this::checkPass);
        actions.put("GetCardCustomerResendOTP", this::resendPassOtp);
        actions.put("BindState", this::states);
        actions.put("BlockSeatV2", this::blockSeats);
        actions.put("Insert_Order", this::insertOrder);
        actions.put("Insert_ConfirmPassBooking", this::insertPassBooking);
    }

    // ----- the bus of a ReferenceNumber and its seats -----


    /** Each seat number of a bus's coach with its kind (a key of the bus's fares). */
    private Map<String, String> seatKinds(JsonObject bus) {
        Map<String, String> kinds = new HashMap<>();
        for (JsonElement deck : server.item("coaches", bus.get("coach").getAsInt()).getAsJsonArray("decks")) {
            String kind = deck.getAsJsonObject().get("kind").getAsString();
            for (JsonElement row : deck.getAsJsonObject().getAsJsonArray("rows")) {
                for (String mark : row.getAsString().trim().split("\\s+")) {
                    if (!"_".equals(mark)) {
                        kinds.put(mark, kind);
                    }
                }
            }
        }
        return kinds;
    }

    /**
     * The seats of a seat string, in order, each with the gender given beside it ("" when none):
     * "5,F|6,M" (the block and the seat list), "5,F,476.19,23.81,500.0#6,M,..." (the coupon's seat
     * details) or "5,6" (seat names alone).
     */
    private static Map<String, String> seats(String text) {
        Map<String, String> seats = new LinkedHashMap<>();
        String trimmed = text.trim();
        if (trimmed.isEmpty()) {
            return seats;
        }
        String[] pieces = trimmed.split("[|#*]");
        if (pieces.length == 1 && !isGender(part(pieces[0].split(","), 1))) {
            pieces = trimmed.split(",");
            for (String piece : pieces) {
                if (!piece.trim().isEmpty()) {
                    seats.put(piece.trim(), "");
                }
            }
            return seats;
        }
        for (String piece : pieces) {
            String[] fields = piece.split(",");
            if (!fields[0].trim().isEmpty()) {
                String gender = part(fields, 1);
                seats.put(fields[0].trim(), isGender(gender) ? gender(gender) : "");
            }
        }
        return seats;
    }

    private static String part(String[] parts, int index) {
        return index < parts.length ? parts[index].trim() : "";
    }

    private static boolean isGender(String text) {
        return text.matches("(?i)m|f|male|female");
    }

    /** "M" or "F" from any spelling, else "". */
    private static String gender(String text) {
        String value = text.trim().toUpperCase(Locale.ENGLISH);
        return value.startsWith("F") ? "F" : value.startsWith("M") ? "M" : "";
    }

    /** One seat of a booking, its fare from the seed and its share of a coupon's discount. */
    private static final class Seat {
        final String number;
        String gender;
        final SearchActions.Fare fare;
        /** The coupon's discount on this seat's base fare. */
        double discount;
        /** After the coupon: the base fare, the GST (rounded to paise) and the fare with GST. */
        double base;
        double gst;
        double rate;
        /** What rounding the GST to paise added. */
        double roundUp;

        Seat(String number, String gender, SearchActions.Fare fare) {
            this.number = number;
            this.gender = gender;
            this.fare = fare;
        }

        /** Prices the seat after its discount, as SearchActions.fare() does without one. */
        void price(double gstPercent) {
            base = SearchActions.money(fare.base - discount);
            rate = SearchActions.money(base * (100 + gstPercent) / 100);
            gst = SearchActions.money(rate - base);
            roundUp = SearchActions.money(gst - base * gstPercent / 100);
        }
    }

    /** One journey of a booking: its bus and its seats. */
    private static final class Leg {
        final Trip trip;
        final List<Seat> seats = new ArrayList<>();

        Leg(Trip trip) {
            this.trip = trip;
        }

        double total(boolean afterCoupon) {
            double total = 0;
            for (Seat seat : seats) {
                total += afterCoupon ? seat.rate : seat.fare.rate;
            }
            return SearchActions.money(total);
        }
    }

    private double gstPercent() {
        return server.state().getAsJsonObject("company").get("gst").getAsDouble();
    }

    /**
     * The leg of a ReferenceNumber and a seat string, priced without a coupon; or, with status 0,
     * why not: the bus refused, no seats, a seat the coach does not have, more seats than the
     * settings' MaxSeatBook.
     */
    private Object leg(String reference, String seatText) {
        Trip trip = Trip.of(server, reference);
        if (trip.refusal != null) {
            return trip.refusal;
        }
        Map<String, String> numbers = seats(seatText);
        if (numbers.isEmpty()) {
            return StandInServer.answer(0, "Select your seats on bus " + trip.code(), null);
        }
        int maximum = server.state().getAsJsonObject("settings").get("MaxSeatBook").getAsInt();
        if (numbers.size() > maximum) {
            return StandInServer.answer(0, "Up to " + maximum + " seats can be booked at a time", null);
        }
        Map<String, String> kinds = seatKinds(trip.bus);
        Leg leg = new Leg(trip);
        double gst = gstPercent();
        for (Map.Entry<String, String> number : numbers.entrySet()) {
            String kind = kinds.get(number.getKey());
            if (kind == null) {
                return StandInServer.answer(0, "Bus " + trip.code() + " has no seat " + number.getKey(), null);
            }
            Seat seat = new Seat(number.getKey(), number.getValue(), SearchActions.fare(trip.bus, kind, gst));
            seat.price(gst);
            leg.seats.add(seat);
        }
        return leg;
    }

    // ----- coupons -----

    /** The seed's coupon of that code (in any case), or null. */
    private JsonObject coupon(String code) {
        for (JsonElement element : server.list("coupons")) {
            if (element.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code.trim())) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean validToday(JsonObject coupon) {
        String today = LocalDate.now().toString();
        return today.compareTo(StandInServer.text(coupon, "validFrom")) >= 0
                && today.compareTo(StandInServer.text(coupon, "validTo")) <= 0;
    }

    private static int tripType(JsonObject coupon) {
        return coupon.has("tripType") ? coupon.get("tripType").getAsInt() : 1;
    }

    /** The route's cities as "Hyderabad to Bangalore". */
    private String routeName(JsonObject route) {
        return server.item("cities", route.get("from").getAsInt()).get("name").getAsString() + " to "
                + server.item("cities", route.get("to").getAsInt()).get("name").getAsString();
    }

    /**
     * Applies a coupon to the legs of a booking (a return journey when there are two): each seat
     * it covers gets its share of the discount and is priced again. Null, or why it does not apply:
     * not valid today, for return journeys only, for another route, a fare below its minimum.
     */
    private String discount(JsonObject coupon, List<Leg> legs) {
        String code = coupon.get("code").getAsString();
        String today = LocalDate.now().toString();
        if (today.compareTo(StandInServer.text(coupon, "validFrom")) < 0) {
            return "Coupon " + code + " is valid from " + LocalDate.parse(StandInServer.text(coupon, "validFrom")).format(DAY);
        }
        if (today.compareTo(StandInServer.text(coupon, "validTo")) > 0) {
            return "Coupon " + code + " expired on " + LocalDate.parse(StandInServer.text(coupon, "validTo")).format(DAY);
        }
        if (tripType(coupon) == 2 && legs.size() < 2) {
            return "Coupon " + code + " is for return journeys only";
        }
        List<Seat> covered = new ArrayList<>();
        for (Leg leg : legs) {
            if (!coupon.has("route") || leg.trip.route.get("id").getAsInt() == coupon.get("route").getAsInt()) {
                covered.addAll(leg.seats);
            }
        }
        if (covered.isEmpty()) {
            JsonObject route = null;
            for (JsonElement element : server.list("routes")) {
                if (element.getAsJsonObject().get("id").getAsInt() == coupon.get("route").getAsInt()) {
                    route = element.getAsJsonObject();
                }
            }
            return "Coupon " + code + " is for buses from " + (route == null ? "another route" : routeName(route)) + " only";
        }
        double fare = 0;
        for (Leg leg : legs) {
            fare += leg.total(false);
        }
        double minimum = coupon.has("minFare") ? coupon.get("minFare").getAsDouble() : 0;
        if (SearchActions.money(fare) < minimum) {
            return "Coupon " + code + " is for bookings of " + rupees(minimum) + " or more; this one is " + rupees(fare);
        }
        double base = 0;
        for (Seat seat : covered) {
            base += seat.fare.base;
        }
        double discount;
        if (coupon.has("percent")) {
            discount = base * coupon.get("percent").getAsDouble() / 100;
            double maximum = coupon.has("maxDiscount") ? coupon.get("maxDiscount").getAsDouble() : 0;
            if (maximum > 0) {
                discount = Math.min(discount, maximum);
            }
        } else {
            discount = Math.min(coupon.get("amount").getAsDouble(), base);
        }
        discount = SearchActions.money(discount);
        double shared = 0;
        double gst = gstPercent();
        for (int i = 0; i < covered.size(); i++) {
            Seat seat = covered.get(i);
            seat.discount = i == covered.size() - 1 ? SearchActions.money(discount - shared)
                    : SearchActions.money(discount * seat.fare.base / base);
            shared += seat.discount;
            seat.price(gst);
        }
        return null;
    }

    /** "Rs 100" or "Rs 682.50". */
    static String rupees(double amount) {
        double money = SearchActions.money(amount);
        return money == Math.rint(money) ? "Rs " + (long) money : String.format(Locale.ENGLISH, "Rs %.2f", money);
    }

    private static double amount(JsonObject object, String name) {
        String value = StandInServer.text(object, name).trim();
        try {
            return value.isEmpty() ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The offers of the booking sent (ReferenceNumber, and Return_ReferenceNumber when TripType is
     * 2): every coupon valid today whose route, if it has one, is that of a leg; the default one
     * first. A return-only coupon is listed on a one-way booking too, with TripType 2, which the
     * list shows as not available. The fare is not sent, so the minimum fare is checked when a
     * coupon is applied. No offer is not a refusal: the list is empty.
     */
    private JsonObject discountCoupons(JsonObject request) {
        Set<Integer> routes = new LinkedHashSet<>();
        Trip onward = Trip.of(server, StandInServer.text(request, "ReferenceNumber"));
        if (onward.refusal != null) {
            return onward.refusal;
        }
        routes.add(onward.route.get("id").getAsInt());
        String returnReference = StandInServer.text(request, "Return_ReferenceNumber").trim();
        if (StandInServer.whole(request, "TripType", 1) == 2 && !returnReference.isEmpty()) {
            Trip back = Trip.of(server, returnReference);
            if (back.refusal != null) {
                return back.refusal;
            }
            routes.add(back.route.get("id").getAsInt());
        }
        List<JsonObject> offers = new ArrayList<>();
        for (JsonElement element : server.list("coupons")) {
            JsonObject coupon = element.getAsJsonObject();
            if (validToday(coupon) && (!coupon.has("route") || routes.contains(coupon.get("route").getAsInt()))) {
                offers.add(coupon);
            }
        }
        offers.sort(Comparator.comparing((JsonObject coupon) -> !isDefault(coupon))
                .thenComparingInt(coupon -> coupon.get("id").getAsInt()));
        JsonArray list = new JsonArray();
        for (JsonObject coupon : offers) {
            JsonObject item = new JsonObject();
            item.addProperty("CouponID", coupon.get("id").getAsInt());
            item.addProperty("CouponCode", coupon.get("code").getAsString());
            item.addProperty("CouponDescription", coupon.get("description").getAsString());
            item.addProperty("DisplayText", "<b>" + html(coupon.get("code").getAsString()) + "</b><br/>"
                    + html(coupon.get("description").getAsString()) + "<br/><small>Valid till "
                    + LocalDate.parse(StandInServer.text(coupon, "validTo")).format(DAY) + "</small>");
            item.addProperty("AppType", StandInServer.whole(request, "AppType", 0));
            item.addProperty("IsDefaultCoupon", isDefault(coupon) ? 1 : 0);
            item.addProperty("TripType", tripType(coupon));
            item.addProperty("status", 1);
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("DefaultDiscountCoupon", list);
        String message = list.size() == 0 ? "No offers for this booking" : list.size() + (list.size() == 1 ? " offer" : " offers");
        data.add("StatusMessage", StartUpActions.status("1", message));
        return StandInServer.answer(1, message, data);
    }

    private static boolean isDefault(JsonObject coupon) {
        return coupon.has("default") && coupon.get("default").getAsBoolean();
    }

    static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * The fares of the booking sent with the coupon CouponCode applied (none when it is empty): the
     * onward leg (ReferenceNumber and its SeatDetails) and, when JourneyType is 2, the return leg
     * (ReferenceNumber_Return, SeatDetails_Return), each seat's fare from the seed. An unknown code,
     * a coupon not valid today, for another route or for return journeys only, or a booking below
     * its minimum fare: status 0 and why.
     * <p>
     * One item per leg (JourneyType 1 onward, 2 return): its base fare after the discount
     * (TotalBaseFare; TotalDisplayBaseFare before it), GST (TotalStax, rounded to paise per seat;
     * TotalStaxWithOutRoundUp before rounding, STaxRoundUpAmount the difference), Totalpayableamount,
     * TotalDiscount, the per-seat lists (BaseFareList, ServiceTaxList, RoundUpList, joined by ",")
     * and the seat string "seat,gender,base,GST,fare#..." (SeatStringPara, API_SeatString). The
     * figures the screen shows from the first item only are the whole booking's on every item:
     * TotalDisplayServiceTax, the pass balances and what they pay (see walletPass()) and NetAmount,
     * what is left to pay.
     */
    private JsonObject applyDiscountCoupon(JsonObject request) {
        List<Leg> legs = new ArrayList<>();
        Object onward = leg(StandInServer.text(request, "ReferenceNumber"), StandInServer.text(request, "SeatDetails"));
        if (onward instanceof JsonObject) {
            return (JsonObject) onward;
        }
        legs.add((Leg) onward);
        String returnReference = StandInServer.text(request, "ReferenceNumber_Return").trim();
        if (StandInServer.whole(request, "JourneyType", 1) == 2 && !returnReference.isEmpty()) {
            Object back = leg(returnReference, StandInServer.text(request, "SeatDetails_Return"));
            if (back instanceof JsonObject) {
                return (JsonObject) back;
            }
            legs.add((Leg) back);
        }
        String code = StandInServer.text(request, "CouponCode").trim();
        JsonObject coupon = null;
        String couponMessage = "";
        if (!code.isEmpty()) {
            coupon = coupon(code);
            if (coupon == null) {
                return StandInServer.answer(0, "Invalid Coupon Code " + code, null);
            }
            String refusal = discount(coupon, legs);
            if (refusal != null) {
                return StandInServer.answer(0, refusal, null);
            }
        }
        double payable = 0;
        double gst = 0;
        double discount = 0;
        for (Leg leg : legs) {
            for (Seat seat : leg.seats) {
                payable += seat.rate;
                gst += seat.gst;
                discount += seat.discount;
            }
        }
        payable = SearchActions.money(payable);
        if (coupon != null) {
            couponMessage = "Coupon " + coupon.get("code").getAsString() + " applied: you save " + rupees(discount);
        }

        // the pass: its balances, and what it pays once its OTP was issued to this mobile
        JsonObject pass = walletPass(request);
        double promotional = pass == null ? 0 : amount(pass, "promotionalBalance");
        double balance = pass == null ? 0 : amount(pass, "balance");
        boolean pays = pass != null && "1".equals(StandInServer.text(request, "IsApplyWallet").trim())
                && verified(pass, StandInServer.text(request, "MobileNo").trim());
        double promotionalDeduction = pays ? Math.min(promotional, payable) : 0;
        double deduction = pays ? SearchActions.money(Math.min(balance, payable - promotionalDeduction)) : 0;

        JsonArray items = new JsonArray();
        for (int i = 0; i < legs.size(); i++) {
            Leg leg = legs.get(i);
            double base = 0;
            double displayBase = 0;
            double legGst = 0;
            double exactGst = 0;
            double legDiscount = 0;
            List<String> bases = new ArrayList<>();
            List<String> taxes = new ArrayList<>();
            List<String> roundUps = new ArrayList<>();
            List<String> seatStrings = new ArrayList<>();
            for (Seat seat : leg.seats) {
                base += seat.base;
                displayBase += seat.fare.base;
                legGst += seat.gst;
                exactGst += seat.gst - seat.roundUp;
                legDiscount += seat.discount;
                bases.add(String.valueOf(seat.base));
                taxes.add(String.valueOf(seat.gst));
                roundUps.add(String.valueOf(seat.roundUp));
                seatStrings.add(seat.number + "," + seat.gender + "," + seat.base + "," + seat.gst + "," + seat.rate);
            }
            JsonObject item = new JsonObject();
            item.addProperty("SrNo", i + 1);
            item.addProperty("JourneyType", i + 1);
            item.addProperty("CouponId", coupon == null ? 0 : coupon.get("id").getAsInt());
            item.addProperty("CouponCode", coupon == null ? "" : coupon.get("code").getAsString());
            item.addProperty("CouponMsg", couponMessage);
            item.addProperty("DiscountStatus", legDiscount > 0 ? 1 : 0);
            item.addProperty("IsApplyDiscount", "1");
            item.addProperty("TotalBaseFare", SearchActions.money(base));
            item.addProperty("TotalDisplayBaseFare", SearchActions.money(displayBase));
            item.addProperty("TotalStax", SearchActions.money(legGst));
            item.addProperty("TotalStaxWithOutRoundUp", SearchActions.money(exactGst));
            item.addProperty("STaxRoundUpAmount", SearchActions.money(legGst - SearchActions.money(exactGst)));
            item.addProperty("Totalpayableamount", leg.total(true));
            item.addProperty("TotalDiscount", SearchActions.money(legDiscount));
            item.addProperty("BaseFareList", String.join(",", bases));
            item.addProperty("ServiceTaxList", String.join(",", taxes));
            item.addProperty("RoundUpList", String.join(",", roundUps));
            item.addProperty("SeatStringPara", String.join("#", seatStrings));
            item.addProperty("API_SeatString", String.join("#", seatStrings));
            item.addProperty("TotalDisplayServiceTax", SearchActions.money(gst));
            item.addProperty("PromotionalBalance", SearchActions.money(promotional));
            item.addProperty("NonPromotionalBalance", SearchActions.money(balance));
            item.addProperty("PromotionalDeduction", SearchActions.money(promotionalDeduction));
            item.addProperty("NonPromotionalDeduction", deduction);
            item.addProperty("NetAmount", SearchActions.money(payable - promotionalDeduction - deduction));
            item.addProperty("InsuranceChargeList", "");
            item.addProperty("InsurancePriceList", "");
            item.addProperty("TotalInsuranceCharge", "0");
            items.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("DefaultDiscountCoupon", items);
        String message = couponMessage.isEmpty() ? "Fare of " + rupees(payable) : couponMessage;
        data.add("StatusMessage", StartUpActions.status("1", message));
        return StandInServer.answer(1, message, data);
    }

    // ----- the prepaid pass -----

    /** The pass of that card number, or null. */
    private JsonObject passByCard(String cardNo) {
        for (JsonElement element : server.list("passes")) {
            if (element.getAsJsonObject().get("cardNo").getAsString().equals(cardNo.trim())) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The pass registered to that mobile, or null. */
    private JsonObject passByMobile(String mobile) {
        for (JsonElement element : server.list("passes")) {
            if (element.getAsJsonObject().get("mobile").getAsString().equals(mobile.trim())) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** Whether an OTP was issued for the pass to that mobile in the last OTP_MINUTES. */
    private static boolean verified(JsonObject pass, String mobile) {
        if (!pass.has("otp") || mobile.isEmpty() || !mobile.equals(StandInServer.text(pass, "otpMobile"))) {
            return false;
        }
        return LocalDateTime.parse(StandInServer.text(pass, "otpIssued")).plusMinutes(OTP_MINUTES).isAfter(LocalDateTime.now());
    }

    /**
     * The pass of a coupon request: that of WalletCardNumber (a card number, or the registered
     * mobile of a customer who is logged in), else the one whose OTP was issued to MobileNo.
     */
    private JsonObject walletPass(JsonObject request) {
        String wallet = StandInServer.text(request, "WalletCardNumber").trim();
        if (!wallet.isEmpty()) {
            JsonObject pass = passByCard(wallet);
            return pass != null ? pass : passByMobile(wallet);
        }
        String mobile = StandInServer.text(request, "MobileNo").trim();
        for (JsonElement element : server.list("passes")) {
            if (verified(element.getAsJsonObject(), mobile)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** Why a pass cannot be used by that mobile (unregistered mobile, expired), or null. */
    private static String passRefusal(JsonObject pass, String mobile) {
        String card = pass.get("cardNo").getAsString();
        if (!pass.get("mobile").getAsString().equals(mobile)) {
            return "Pass card " + card + " is not registered to mobile " + (mobile.isEmpty() ? "(none)" : mobile);
        }
        if (LocalDate.now().toString().compareTo(StandInServer.text(pass, "validTo")) > 0) {
            return "Pass card " + card + " expired on " + LocalDate.parse(StandInServer.text(pass, "validTo")).format(DAY);
        }
        return null;
    }

    /** A fresh six-digit OTP for the pass, kept on it with the mobile and the time. */
    private static String issueOtp(JsonObject pass, String mobile) {
        String otp = String.format(Locale.ENGLISH, "%06d", RANDOM.nextInt(1000000));
        pass.addProperty("otp", otp);
        pass.addProperty("otpMobile", mobile);
        pass.addProperty("otpIssued", LocalDateTime.now().withNano(0).toString());
        return otp;
    }

    private static String masked(String mobile) {
        return mobile.length() <= 4 ? mobile : "******" + mobile.substring(mobile.length() - 4);
    }

    /**
     * The pass card CardNo for the customer's MobileNo: a pass registered to that mobile and still
     * valid gets a fresh OTP, sent back in the answer (the screen compares what is typed with it),
     * with the pass's id (CardID), its balance (CCM_Balance) and, for the booking's TotalAmount
     * (BaseFare before GST), what the pass pays (CardPayableAmount) and what is left to pay
     * (TotalNetAmount). An unknown card, another customer's, an expired one: status 0 and why.
     */
    private JsonObject checkPass(JsonObject request) {
        String cardNo = StandInServer.text(request, "CardNo").trim();
        String mobile = StandInServer.text(request, "MobileNo").trim();
        if (cardNo.isEmpty()) {
            return StandInServer.answer(0, "Enter your pass card number", null);
        }
        JsonObject pass = passByCard(cardNo);
        if (pass == null) {
            return StandInServer.answer(0, "No pass card " + cardNo, null);
        }
        String refusal = passRefusal(pass, mobile);
        if (refusal != null) {
            return StandInServer.answer(0, refusal, null);
        }
        Trip trip = Trip.of(server, StandInServer.text(request, "ReferenceNumber"));
        if (trip.refusal != null) {
            return trip.refusal;
        }
        String otp = issueOtp(pass, mobile);
        double total = SearchActions.money(amount(request, "TotalAmount"));
        double base = SearchActions.money(amount(request, "BaseFare"));
        double balance = amount(pass, "balance");
        double pays = SearchActions.money(Math.min(balance, total));
        String message = "OTP sent to " + masked(mobile);
        JsonObject item = new JsonObject();
        item.addProperty("CardNo", cardNo);
        item.addProperty("CardID", pass.get("id").getAsString());
        item.addProperty("OTP", otp);
        item.addProperty("IsValid", 1);
        item.addProperty("Status", "1");
        item.addProperty("StatusMessage", message);
        item.addProperty("IsPrepaidCard", 1);
        item.addProperty("CNM_IsWallet", 1);
        item.addProperty("CCM_Balance", SearchActions.money(balance));
        item.addProperty("BaseFare", base);
        item.addProperty("ServiceTax", SearchActions.money(total - base));
        item.addProperty("RoundUP", 0.0);
        item.addProperty("CardOriginalAmount", total);
        item.addProperty("CardPayableAmount", pays);
        item.addProperty("TotalNetAmount", SearchActions.money(total - pays));
        item.addProperty("IsApplyDiscount", "1");
        item.addProperty("DiscountRechrgeWise", 0.0);
        JsonArray data = new JsonArray();
        data.add(item);
        return StandInServer.answer(1, message, data);
    }

    /**
     * The OTP for the pass card CardNo sent again to PhoneNo, the mobile it is registered to: the one
     * still pending for that mobile (the screen compares what is typed with it), a new one when none is.
     */
    private JsonObject resendPassOtp(JsonObject request) {
        String cardNo = StandInServer.text(request, "CardNo").trim();
        String mobile = StandInServer.text(request, "PhoneNo").trim();
        JsonObject pass = cardNo.isEmpty() ? null : passByCard(cardNo);
        if (pass == null) {
            return StandInServer.answer(0, cardNo.isEmpty() ? "Enter your pass card number" : "No pass card " + cardNo, null);
        }
        String refusal = passRefusal(pass, mobile);
        if (refusal != null) {
            return StandInServer.answer(0, refusal, null);
        }
        boolean pending = verified(pass, mobile);
        String otp = pending ? StandInServer.text(pass, "otp") : issueOtp(pass, mobile);
        String message = (pending ? "The OTP was sent again to " : "A new OTP was sent to ") + masked(mobile);
        JsonObject item = new JsonObject();
        item.addProperty("OTP", otp);
        item.addProperty("Status", 1);
        item.addProperty("StatusMessage", message);
        item.addProperty("SMSURL", "");
        JsonArray data = new JsonArray();
        data.add(item);
        return StandInServer.answer(1, message, data);
    }

    // ----- GST states -----

    /** The GST states by name: SM_StateID, the state code that GST numbers begin with, and the name. */
    private JsonObject states(JsonObject request) {
        List<JsonObject> states = new ArrayList<>();
        for (JsonElement element : server.list("states")) {
            states.add(element.getAsJsonObject());
        }
        states.sort(Comparator.comparing(state -> state.get("name").getAsString()));
        JsonArray data = new JsonArray();
        for (JsonObject state : states) {
            JsonObject item = new JsonObject();
            item.addProperty("SM_StateID", state.get("id").getAsInt());
            item.addProperty("SM_StateName", state.get("name").getAsString());
            data.add(item);
        }
        return StandInServer.answer(1, "", data);
    }

    // ----- seat holds -----

    /** Drops the seat holds that have expired: their seats are free again. */
    static void releaseExpiredBlocks(StandInServer server) {
        JsonArray taken = server.list("takenSeats");
        LocalDateTime now = LocalDateTime.now();
        for (int i = taken.size() - 1; i >= 0; i--) {
            JsonObject entry = taken.get(i).getAsJsonObject();
            if (blocked(entry) && entry.has("HeldUntil")
                    && !LocalDateTime.parse(StandInServer.text(entry, "HeldUntil")).isAfter(now)) {
                taken.remove(i);
            }
        }
    }

    private static boolean blocked(JsonObject entry) {
        return "blocked".equalsIgnoreCase(StandInServer.text(entry, "Status"));
    }

    /** The entry of "takenSeats" for that seat of that bus and date, or null when it is free. */
    private JsonObject taken(String reference, String seat) {
        for (JsonElement element : server.list("takenSeats")) {
            JsonObject entry = element.getAsJsonObject();
            if (StandInServer.text(entry, "ReferenceNumber").equals(reference) && StandInServer.text(entry, "SeatNo").equals(seat)) {
                return entry;
            }
        }
        return null;
    }

    /** A refused hold: status 1 with a block of id 0 carrying the message, as the payment screen reads it. */
    private static JsonObject blockRefusal(String message) {
        JsonObject item = new JsonObject();
        item.addProperty("Status", 0);
        item.addProperty("BlockID", 0);
        item.addProperty("Message", message);
        JsonArray data = new JsonArray();
        data.add(item);
        return StandInServer.answer(1, message, data);
    }

    /**
     * Holds the seats SeatNames ("5,F|6,M": seat and passenger's gender) of the bus ReferenceNumber
     * for Phone while the booking is paid: each becomes a "blocked" entry of takenSeats with the
     * gender, a new BlockID (in the answer: the order finds its holds by bus, seat and phone) and
     * HeldUntil. A seat booked, or held for another phone, is refused with BlockID 0 and which; the
     * phone's own earlier hold of a seat is replaced by the new one. TotalPassengers, when sent,
     * must be the number of seats.
     */
    private JsonObject blockSeats(JsonObject request) {
        String reference = StandInServer.text(request, "ReferenceNumber");
        Object built = leg(reference, StandInServer.text(request, "SeatNames"));
        if (built instanceof JsonObject) {
            return blockRefusal(StandInServer.text((JsonObject) built, "message"));
        }
        Leg leg = (Leg) built;
        int passengers = StandInServer.whole(request, "TotalPassengers", 0);
        if (passengers > 0 && passengers != leg.seats.size()) {
            return blockRefusal(leg.seats.size() + " seats chosen for " + passengers + " passengers");
        }
        String phone = StandInServer.text(request, "Phone").trim();
        List<JsonObject> replaced = new ArrayList<>();
        for (Seat seat : leg.seats) {
            JsonObject entry = taken(reference, seat.number);
            if (entry == null) {
                continue;
            }
            if (blocked(entry) && !phone.isEmpty() && phone.equals(StandInServer.text(entry, "Phone"))) {
                replaced.add(entry);
            } else {
                return blockRefusal("Seat " + seat.number + " on bus " + leg.trip.code() + " is "
                        + (blocked(entry) ? "held for another booking" : "already booked") + ": choose another seat");
            }
        }
        JsonArray taken = server.list("takenSeats");
        for (JsonObject entry : replaced) {
            taken.remove(entry);
        }
        long blockId = server.next("BlockID");
        LocalDateTime until = LocalDateTime.now().withNano(0).plusMinutes(server.extraSetting("SeatHoldMinutes", HOLD_MINUTES));
        List<String> numbers = new ArrayList<>();
        for (Seat seat : leg.seats) {
            JsonObject entry = new JsonObject();
            entry.addProperty("ReferenceNumber", reference);
            entry.addProperty("SeatNo", seat.number);
            entry.addProperty("Status", "blocked");
            entry.addProperty("Gender", seat.gender);
            entry.addProperty("BlockID", blockId);
            entry.addProperty("Phone", phone);
            entry.addProperty("PassengerName", StandInServer.text(request, "PassengerName").trim());
            entry.addProperty("HeldUntil", until.toString());
            taken.add(entry);
            numbers.add(seat.number);
        }
        String message = (numbers.size() == 1 ? "Seat " : "Seats ") + String.join(", ", numbers) + " on bus "
                + leg.trip.code() + " held until " + until.toLocalTime().format(TIME);
        JsonObject item = new JsonObject();
        item.addProperty("Status", 1);
        item.addProperty("BlockID", blockId);
        item.addProperty("Message", message);
        JsonArray data = new JsonArray();
        data.add(item);
        return StandInServer.answer(1, message, data);
    }

    // ----- orders -----

    /** An order drafted from a request, or the answer that refuses it. */
    private static final class Draft {
        final JsonObject order;
        final JsonObject refusal;

        Draft(JsonObject order, JsonObject refusal) {
            this.order = order;
            this.refusal = refusal;
        }
    }

    private static Draft refuse(String message) {
        return new Draft(null, StandInServer.answer(0, message, null));
    }

    private static List<String> list(String text) {
        List<String> items = new ArrayList<>();
        for (String item : text.split(",")) {
            items.add(item.trim());
        }
        return text.trim().isEmpty() ? new ArrayList<>() : items;
    }

    /** The stop (boarding or dropping point) of that id on a bus, as the order keeps it; or null. */
    private JsonObject stop(JsonObject bus, String kind, int pointId) {
        for (JsonElement element : bus.getAsJsonArray(kind)) {
            if (element.getAsJsonObject().get("point").getAsInt() == pointId) {
                JsonObject point = server.item("points", pointId);
                JsonObject stop = new JsonObject();
                stop.addProperty("PointId", pointId);
                stop.addProperty("Name", point.get("name").getAsString());
                stop.addProperty("Time", SearchActions.time(element.getAsJsonObject()));
                String landmark = StandInServer.text(point, "landmark");
                stop.addProperty("Address", StandInServer.text(point, "address") + (landmark.isEmpty() ? "" : ", " + landmark));
                return stop;
            }
        }
        return null;
    }

    /**
     * The order of a request: the customer (Name, MobileNo, EmailID and CustAltMobile of master),
     * and one leg per entry of details, each the bus ReferenceNumber, its seats (SeatList, else
     * SeatNames), the passengers (Passengerlist, AgeList and SeatGenders, in seat order), the
     * boarding and dropping points (PickUpID, DropID) and the GST details. Every seat must be held
     * (BlockSeatV2) for MobileNo; the holds are the order's BlockIDs. The coupon CouponCode is
     * checked again and the amounts are the seed's fares after it: the amounts the app sends
     * (OrderAmount, OrderDiscount) are only recorded. A leg with IsReschedule "1" reschedules the
     * booking of its PNRNo (ReschedulePNR), which must still be reschedulable, and the order's
     * amount is less that booking's fare and plus its RescheduleCharge.
     */
    private Draft draft(JsonObject master, JsonArray details, String userId) {
        String name = StandInServer.text(master, "Name").trim();
        String mobile = StandInServer.text(master, "MobileNo").trim();
        String email = StandInServer.text(master, "EmailID").trim();
        if (name.isEmpty()) {
            return refuse("Enter the contact name");
        }
        if (!mobile.matches("\\d{10}")) {
            return refuse("Enter a valid 10-digit mobile number");
        }
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return refuse("Enter a valid email address");
        }
        if (details == null || details.size() == 0) {
            return refuse("No journey in the order");
        }
        List<Leg> legs = new ArrayList<>();
        JsonArray legRecords = new JsonArray();
        Set<Long> blockIds = new LinkedHashSet<>();
        for (JsonElement element : details) {
            JsonObject detail = element.getAsJsonObject();
            String reference = StandInServer.text(detail, "ReferenceNumber");
            String seatText = StandInServer.text(detail, "SeatList");
            Object built = leg(reference, seatText.trim().isEmpty() ? StandInServer.text(detail, "SeatNames") : seatText);
            if (built instanceof JsonObject) {
                return new Draft(null, (JsonObject) built);
            }
            Leg leg = (Leg) built;
            String code = leg.trip.code();
            List<String> names = list(StandInServer.text(detail, "Passengerlist"));
            List<String> ages = list(StandInServer.text(detail, "AgeList"));
            List<String> genders = list(StandInServer.text(detail, "SeatGenders"));
            if (names.size() != leg.seats.size()) {
                return refuse("Give one passenger for each seat on bus " + code + ": " + leg.seats.size()
                        + (leg.seats.size() == 1 ? " seat, " : " seats, ") + names.size()
                        + (names.size() == 1 ? " passenger" : " passengers"));
            }
            JsonObject boarding = stop(leg.trip.bus, "boarding", StandInServer.whole(detail, "PickUpID", 0));
            if (boarding == null) {
                return refuse("Choose a boarding point of bus " + code);
            }
            JsonObject dropping = stop(leg.trip.bus, "dropping", StandInServer.whole(detail, "DropID", 0));
            if (dropping == null) {
                return refuse("Choose a dropping point of bus " + code);
            }
            JsonArray legBlocks = new JsonArray();
            for (Seat seat : leg.seats) {
                JsonObject entry = taken(reference, seat.number);
                if (entry == null || !blocked(entry) || !mobile.equals(StandInServer.text(entry, "Phone"))) {
                    return refuse("Seat " + seat.number + " on bus " + code + " is not held for this booking"
                            + (entry == null ? " (its hold has expired)" : "") + ": choose your seats again");
                }
                long blockId = entry.get("BlockID").getAsLong();
                if (blockIds.add(blockId)) {
                    legBlocks.add(blockId);
                }
            }
            JsonObject gst = new JsonObject();
            String gstNumber = StandInServer.text(detail, "GSTRegistrationNo").trim().toUpperCase(Locale.ENGLISH);
            if (!gstNumber.isEmpty()) {
                int state = StandInServer.whole(detail, "GSTStateID", 0);
                JsonObject known = null;
                for (JsonElement candidate : server.list("states")) {
                    if (candidate.getAsJsonObject().get("id").getAsInt() == state) {
                        known = candidate.getAsJsonObject();
                    }
                }
                if (known == null) {
                    return refuse("Choose the state of GST number " + gstNumber);
                }
                if (!gstNumber.matches("\\d{2}[A-Z]{5}\\d{4}[A-Z][1-9A-Z]Z[0-9A-Z]")) {
                    return refuse("GST number " + gstNumber + " is not valid");
                }
                if (Integer.parseInt(gstNumber.substring(0, 2)) != state) {
                    return refuse("GST number " + gstNumber + " is not of " + known.get("name").getAsString());
                }
                gst.addProperty("RegistrationNo", gstNumber);
                gst.addProperty("CompanyName", StandInServer.text(detail, "GSTCompanyName").trim());
                gst.addProperty("StateID", state);
                gst.addProperty("StateName", known.get("name").getAsString());
            }
            for (int i = 0; i < leg.seats.size(); i++) {
                if (i < genders.size() && !gender(genders.get(i)).isEmpty()) {
                    leg.seats.get(i).gender = gender(genders.get(i));
                }
            }
            JsonObject record = new JsonObject();
            record.addProperty("ReferenceNumber", reference);
            record.add("Boarding", boarding);
            record.add("Dropping", dropping);
            record.add("BlockIDs", legBlocks);
            record.add("GST", gst);
            record.addProperty("WakeUpCall", "1".equals(StandInServer.text(detail, "IsWakeUpCall").trim()));
            if ("1".equals(StandInServer.text(detail, "IsReschedule").trim())) {
                String old = StandInServer.text(detail, "PNRNo").trim();
                String refusal = BookingActions.notReschedulable(server.booking(old), old);
                if (refusal != null) {
                    return refuse(refusal);
                }
                record.addProperty("ReschedulePNR", old);
            }
            JsonArray passengers = new JsonArray();
            for (int i = 0; i < leg.seats.size(); i++) {
                JsonObject passenger = new JsonObject();
                passenger.addProperty("SeatNo", leg.seats.get(i).number);
                passenger.addProperty("Name", names.get(i));
                passenger.addProperty("Age", i < ages.size() ? ages.get(i) : "");
                passenger.addProperty("Gender", leg.seats.get(i).gender);
                passengers.add(passenger);
            }
            record.add("Passengers", passengers);
            legs.add(leg);
            legRecords.add(record);
        }

        String code = StandInServer.text(master, "CouponCode").trim();
        JsonObject coupon = null;
        if (!code.isEmpty()) {
            coupon = coupon(code);
            if (coupon == null) {
                return refuse("Invalid Coupon Code " + code);
            }
            String refusal = discount(coupon, legs);
            if (refusal != null) {
                return refuse(refusal);
            }
        }

        JsonObject order = new JsonObject();
        order.addProperty("OrderNo", String.valueOf(server.next("OrderNo")));
        order.addProperty("Status", "pending");
        order.addProperty("Created", LocalDateTime.now().withNano(0).toString());
        order.addProperty("Name", name);
        order.addProperty("MobileNo", mobile);
        order.addProperty("EmailID", email);
        order.addProperty("AltMobile", StandInServer.text(master, "CustAltMobile").trim());
        order.addProperty("UserId", userId);
        order.addProperty("WhatsApp", "1".equals(StandInServer.text(master, "IsSendWhatsappSMS").trim()));
        order.addProperty("CouponCode", coupon == null ? "" : coupon.get("code").getAsString());
        order.addProperty("CouponID", coupon == null ? 0 : coupon.get("id").getAsInt());
        double fare = 0;
        double discount = 0;
        double amount = 0;
        for (int i = 0; i < legs.size(); i++) {
            Leg leg = legs.get(i);
            JsonObject record = legRecords.get(i).getAsJsonObject();
            fill(record, leg);
            fare += leg.total(false);
            discount += record.get("Discount").getAsDouble();
            amount += record.get("Total").getAsDouble();
            if (record.has("ReschedulePNR")) {
                // a reschedule pays the new fare less the fare paid on the old PNR, plus the charge
                double paid = BookingActions.paidFare(server.booking(record.get("ReschedulePNR").getAsString()));
                record.addProperty("RescheduleCharge", BookingActions.rescheduleCharge(server, paid));
                amount += record.get("RescheduleCharge").getAsDouble() - paid;
            }
        }
        amount = Math.max(0, amount);
        order.addProperty("Fare", SearchActions.money(fare));
        order.addProperty("Discount", SearchActions.money(discount));
        order.addProperty("Amount", SearchActions.money(amount));
        order.addProperty("AmountSent", SearchActions.money(amount(master, "OrderAmount")));
        order.addProperty("DiscountSent", SearchActions.money(amount(master, "OrderDiscount")));
        JsonArray blocks = new JsonArray();
        for (long blockId : blockIds) {
            blocks.add(blockId);
        }
        order.add("BlockIDs", blocks);
        order.add("Legs", legRecords);
        order.add("PNRs", new JsonArray());
        return new Draft(order, null);
    }

    /** A leg of an order: the bus, route, date and times, the passengers' fares and the leg's totals. */
    private void fill(JsonObject record, Leg leg) {
        Trip trip = leg.trip;
        JsonObject from = server.item("cities", trip.route.get("from").getAsInt());
        JsonObject to = server.item("cities", trip.route.get("to").getAsInt());
        LocalTime departure = LocalTime.parse(trip.bus.get("departure").getAsString());
        LocalTime arrival = LocalTime.parse(trip.bus.get("arrival").getAsString());
        record.addProperty("RouteId", trip.route.get("id").getAsInt());
        record.addProperty("BusId", trip.bus.get("id").getAsInt());
        record.addProperty("BusCode", trip.code());
        record.addProperty("Coach", server.item("coaches", trip.bus.get("coach").getAsInt()).get("name").getAsString());
        record.addProperty("FromCityId", from.get("id").getAsInt());
        record.addProperty("FromCityName", from.get("name").getAsString());
        record.addProperty("ToCityId", to.get("id").getAsInt());
        record.addProperty("ToCityName", to.get("name").getAsString());
        record.addProperty("JourneyDate", trip.date.toString());
        record.addProperty("Departure", departure.format(TIME));
        record.addProperty("Arrival", arrival.format(TIME));
        record.addProperty("ArrivalDate", (arrival.isAfter(departure) ? trip.date : trip.date.plusDays(1)).toString());
        JsonArray seats = new JsonArray();
        double base = 0;
        double gst = 0;
        double discount = 0;
        JsonArray passengers = record.getAsJsonArray("Passengers");
        for (int i = 0; i < leg.seats.size(); i++) {
            Seat seat = leg.seats.get(i);
            seats.add(seat.number);
            JsonObject passenger = passengers.get(i).getAsJsonObject();
            passenger.addProperty("BaseFare", seat.base);
            passenger.addProperty("Gst", seat.gst);
            passenger.addProperty("Discount", seat.discount);
            passenger.addProperty("Fare", seat.rate);
            base += seat.base;
            gst += seat.gst;
            discount += seat.discount;
        }
        record.add("Seats", seats);
        record.addProperty("BaseFare", SearchActions.money(base));
        record.addProperty("Gst", SearchActions.money(gst));
        record.addProperty("Discount", SearchActions.money(discount));
        record.addProperty("Total", leg.total(true));
    }

    /** The order's holds become its: any other order that claimed them is replaced. */
    private void claim(JsonObject order) {
        String orderNo = order.get("OrderNo").getAsString();
        Set<Long> blocks = new LinkedHashSet<>();
        for (JsonElement blockId : order.getAsJsonArray("BlockIDs")) {
            blocks.add(blockId.getAsLong());
        }
        Set<String> others = new LinkedHashSet<>();
        for (JsonElement element : server.list("takenSeats")) {
            JsonObject entry = element.getAsJsonObject();
            if (blocked(entry) && entry.has("BlockID") && blocks.contains(entry.get("BlockID").getAsLong())) {
                if (entry.has("OrderNo") && !orderNo.equals(StandInServer.text(entry, "OrderNo"))) {
                    others.add(StandInServer.text(entry, "OrderNo"));
                }
                entry.addProperty("OrderNo", orderNo);
            }
        }
        for (JsonElement element : server.list("orders")) {
            JsonObject other = element.getAsJsonObject();
            if (others.contains(StandInServer.text(other, "OrderNo")) && "pending".equals(StandInServer.text(other, "Status"))) {
                other.addProperty("Status", "replaced");
                other.addProperty("Reason", "Order " + orderNo + " took its seats");
            }
        }
        server.list("orders").add(order);
    }

    /** The card gateway's page for an order: <base>gateway/pay?order=<OrderNo>. */
    private String gatewayUrl(JsonObject order) {
        return server.link(GatewayPages.PAY + "?order=" + order.get("OrderNo").getAsString());
    }

    /** The e-ticket of a booking: <base>ticket?pnr=<PNR>. */
    String ticketUrl(String pnr) {
        return server.link(GatewayPages.TICKET + "?pnr=" + pnr);
    }

    private static JsonObject orderAnswer(JsonObject order, String url, String message) {
        JsonObject item = new JsonObject();
        item.addProperty("OrderNo", order.get("OrderNo").getAsString());
        item.addProperty("PGURL", url);
        item.addProperty("Status", "1");
        item.addProperty("StatusCode", "1");
        item.addProperty("StatusMessage", message);
        item.addProperty("Password", StandInServer.text(order, "PaymentToken"));
        item.addProperty("UniqueCode", StandInServer.text(order, "PaymentToken"));
        JsonArray data = new JsonArray();
        data.add(item);
        return StandInServer.answer(1, message, data);
    }

    private static String token() {
        return String.format(Locale.ENGLISH, "%08x", RANDOM.nextInt());
    }

    /**
     * Records an order paid by card (state "orders", see draft(): Kind "gateway", the customer,
     * legs with seats, passengers, points and fares, the holds' BlockIDs, Amount, Status "pending")
     * and answers the gateway page it is paid on (PGURL), the OrderNo and a payment token
     * (Password, UniqueCode). The payment option of the saved-card screen (card_number: a card
     * number or "upi", "w", "nb", "cc,dp,atm"; session_id: a saved card) is recorded, a card
     * number masked and the CVV not at all.
     */
    private JsonObject insertOrder(JsonObject request) {
        Draft draft = draft(request, request.has("ParaOrderDetails") && request.get("ParaOrderDetails").isJsonArray()
                ? request.getAsJsonArray("ParaOrderDetails") : null, StandInServer.text(request, "UserId"));
        if (draft.refusal != null) {
            return draft.refusal;
        }
        JsonObject order = draft.order;
        order.addProperty("Kind", "gateway");
        order.addProperty("PaymentToken", token());
        order.addProperty("GatewayAmount", order.get("Amount").getAsDouble());
        order.add("Payment", paymentOption(request));
        claim(order);
        return orderAnswer(order, gatewayUrl(order), "Order " + order.get("OrderNo").getAsString() + ": pay "
                + rupees(order.get("Amount").getAsDouble()));
    }

    private static JsonObject paymentOption(JsonObject request) {
        JsonObject payment = new JsonObject();
        String option = StandInServer.text(request, "card_number").trim();
        String savedCard = StandInServer.text(request, "session_id").trim();
        if (!savedCard.isEmpty()) {
            payment.addProperty("Mode", "saved card");
            payment.addProperty("SavedCard", savedCard);
        } else if (option.matches("\\d{12,19}")) {
            payment.addProperty("Mode", "card");
            payment.addProperty("Card", "XXXX XXXX XXXX " + option.substring(option.length() - 4));
            payment.addProperty("Expiry", StandInServer.text(request, "expiry_date").trim());
        } else {
            payment.addProperty("Mode", option.isEmpty() ? "gateway" : option);
        }
        return payment;
    }

    /**
     * A booking paid from a prepaid pass: the order of ParaOrderMaster and ParaOrderDetails (as
     * Insert_Order's), Kind "pass". The pass is that of the first detail's CardBooking
     * (CustomerCardNo: its card number, or the registered mobile of a logged-in customer;
     * CustomerCardID: its id), else the pass whose OTP was issued to the order's MobileNo; a CCM_OTP
     * sent must be that OTP. The pass pays up to its balance: when that covers the amount the
     * booking is confirmed at once and PGURL is its e-ticket (the payment page opens it as a paid
     * ticket); else PGURL is the gateway page for the rest, and the pass pays its part when the
     * gateway confirms.
     */
    private JsonObject insertPassBooking(JsonObject request) {
        JsonObject master = request.has("ParaOrderMaster") && request.get("ParaOrderMaster").isJsonObject()
                ? request.getAsJsonObject("ParaOrderMaster") : new JsonObject();
        JsonArray details = request.has("ParaOrderDetails") && request.get("ParaOrderDetails").isJsonArray()
                ? request.getAsJsonArray("ParaOrderDetails") : null;
        String mobile = StandInServer.text(master, "MobileNo").trim();
        JsonObject card = details != null && details.size() > 0 && details.get(0).getAsJsonObject().has("CardBooking")
                && details.get(0).getAsJsonObject().get("CardBooking").isJsonObject()
                ? details.get(0).getAsJsonObject().getAsJsonObject("CardBooking") : new JsonObject();
        String cardNo = StandInServer.text(card, "CustomerCardNo").trim();
        String cardId = StandInServer.text(card, "CustomerCardID").trim();
        String userId = StandInServer.text(request, "UserId").trim();
        boolean loggedIn = !userId.isEmpty() && !"0".equals(userId);
        JsonObject pass = cardNo.isEmpty() ? null : passByCard(cardNo);
        boolean byLogin = false;
        if (pass == null && !cardId.isEmpty()) {
            for (JsonElement element : server.list("passes")) {
                if (element.getAsJsonObject().get("id").getAsString().equals(cardId)) {
                    pass = element.getAsJsonObject();
                }
            }
        }
        if (pass == null && loggedIn && !cardNo.isEmpty()) {
            pass = passByMobile(cardNo);
            byLogin = pass != null;
        }
        if (pass == null) {
            for (JsonElement element : server.list("passes")) {
                if (verified(element.getAsJsonObject(), mobile)) {
                    pass = element.getAsJsonObject();
                }
            }
        }
        if (pass == null) {
            return StandInServer.answer(0, cardNo.isEmpty() && cardId.isEmpty()
                    ? "Check your pass card and its OTP first" : "No pass card " + (cardNo.isEmpty() ? cardId : cardNo), null);
        }
        String refusal = passRefusal(pass, mobile);
        if (refusal != null) {
            return StandInServer.answer(0, refusal, null);
        }
        String otp = StandInServer.text(card, "CCM_OTP").trim();
        if (!byLogin) {
            if (!verified(pass, mobile)) {
                return StandInServer.answer(0, "Check pass card " + pass.get("cardNo").getAsString() + " with a new OTP", null);
            }
            if (!otp.isEmpty() && !otp.equals(StandInServer.text(pass, "otp"))) {
                return StandInServer.answer(0, "Wrong OTP for pass card " + pass.get("cardNo").getAsString(), null);
            }
        }
        Draft draft = draft(master, details, userId);
        if (draft.refusal != null) {
            return draft.refusal;
        }
        JsonObject order = draft.order;
        double amount = order.get("Amount").getAsDouble();
        double passPays = SearchActions.money(Math.min(amount(pass, "balance"), amount));
        order.addProperty("Kind", "pass");
        order.addProperty("PaymentToken", token());
        order.addProperty("PassCardNo", pass.get("cardNo").getAsString());
        order.addProperty("PassAmount", passPays);
        order.addProperty("GatewayAmount", SearchActions.money(amount - passPays));
        JsonObject payment = new JsonObject();
        payment.addProperty("Mode", "pass");
        order.add("Payment", payment);
        claim(order);
        if (order.get("GatewayAmount").getAsDouble() > 0) {
            return orderAnswer(order, gatewayUrl(order), "Pass card " + pass.get("cardNo").getAsString() + " pays "
                    + rupees(passPays) + ": pay the other " + rupees(order.get("GatewayAmount").getAsDouble()) + " by card");
        }
        String failure = confirm(order);
        if (failure != null) {
            release(order, failure);
            return StandInServer.answer(0, failure, null);
        }
        String pnr = order.getAsJsonArray("PNRs").get(0).getAsString();
        return orderAnswer(order, ticketUrl(pnr), "Booked: PNR " + pnr + ", " + rupees(passPays) + " paid from pass card "
                + pass.get("cardNo").getAsString() + ", balance " + rupees(amount(pass, "balance")));
    }

    // ----- what the gateway reports -----

    /** The order of that number, or null. */
    JsonObject order(String orderNo) {
        for (JsonElement element : server.list("orders")) {
            if (StandInServer.text(element.getAsJsonObject(), "OrderNo").equals(orderNo)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The order is paid: its seats become "booked" (the takenSeats entries lose their hold and get
     * the PNR and the passenger's gender), the pass pays its part, and each leg becomes a booking
     * with its own PNR in the state list "bookings": PNR, OrderNo, Status "booked", BookedAt, the
     * customer (CustomerName, MobileNo, EmailID, AltMobile, UserId), the leg as the order keeps it
     * (ReferenceNumber, RouteId, BusId, BusCode, Coach, From/To city id and name, JourneyDate,
     * Departure, Arrival, ArrivalDate, Boarding and Dropping with PointId, Name, Time and Address,
     * Seats, Passengers with SeatNo, Name, Age, Gender, BaseFare, Gst, Discount and Fare, the leg's
     * BaseFare, Gst, Discount and Total, GST details, WakeUpCall), CouponCode, and how it was paid
     * (PaidByPass, PaidByGateway, PassCardNo). The order gets Status "paid", PaidAt and its PNRs.
     * Null, or why it cannot be booked: a seat taken meanwhile by another booking, a pass balance
     * that no longer covers its part.
     */
    String confirm(JsonObject order) {
        String orderNo = order.get("OrderNo").getAsString();
        JsonObject pass = order.has("PassCardNo") ? passByCard(order.get("PassCardNo").getAsString()) : null;
        double passAmount = amount(order, "PassAmount");
        if (passAmount > 0 && (pass == null || amount(pass, "balance") < passAmount)) {
            return "The balance of pass card " + StandInServer.text(order, "PassCardNo") + " no longer covers " + rupees(passAmount);
        }
        for (JsonElement element : order.getAsJsonArray("Legs")) {
            JsonObject leg = element.getAsJsonObject();
            for (JsonElement seat : leg.getAsJsonArray("Seats")) {
                JsonObject entry = taken(leg.get("ReferenceNumber").getAsString(), seat.getAsString());
                if (entry != null && !(blocked(entry) && orderNo.equals(StandInServer.text(entry, "OrderNo")))) {
                    return "Seat " + seat.getAsString() + " on bus " + leg.get("BusCode").getAsString()
                            + " was taken by another booking while the payment was made";
                }
            }
        }
        JsonArray taken = server.list("takenSeats");
        String now = LocalDateTime.now().withNano(0).toString();
        double total = order.get("Amount").getAsDouble();
        double passPaid = 0;
        for (int i = 0; i < order.getAsJsonArray("Legs").size(); i++) {
            JsonObject leg = order.getAsJsonArray("Legs").get(i).getAsJsonObject();
            String reference = leg.get("ReferenceNumber").getAsString();
            String pnr = String.valueOf(server.next("PNR"));
            for (JsonElement element : leg.getAsJsonArray("Passengers")) {
                JsonObject passenger = element.getAsJsonObject();
                JsonObject entry = taken(reference, passenger.get("SeatNo").getAsString());
                if (entry != null) {
                    taken.remove(entry);
                }
                JsonObject booked = new JsonObject();
                booked.addProperty("ReferenceNumber", reference);
                booked.addProperty("SeatNo", passenger.get("SeatNo").getAsString());
                booked.addProperty("Status", "booked");
                booked.addProperty("Gender", passenger.get("Gender").getAsString());
                booked.addProperty("PNR", pnr);
                taken.add(booked);
            }
            // the pass's part is shared by the legs as their totals are
            double legTotal = leg.get("Total").getAsDouble();
            double byPass = i == order.getAsJsonArray("Legs").size() - 1 ? SearchActions.money(passAmount - passPaid)
                    : SearchActions.money(total == 0 ? 0 : passAmount * legTotal / total);
            passPaid += byPass;
            JsonObject booking = leg.deepCopy();
            booking.remove("BlockIDs");
            booking.addProperty("PNR", pnr);
            booking.addProperty("OrderNo", orderNo);
            booking.addProperty("Status", "booked");
            booking.addProperty("BookedAt", now);
            booking.addProperty("CustomerName", order.get("Name").getAsString());
            booking.addProperty("MobileNo", order.get("MobileNo").getAsString());
            booking.addProperty("EmailID", order.get("EmailID").getAsString());
            booking.addProperty("AltMobile", StandInServer.text(order, "AltMobile"));
            booking.addProperty("UserId", StandInServer.text(order, "UserId"));
            booking.addProperty("CouponCode", StandInServer.text(order, "CouponCode"));
            booking.addProperty("PaidByPass", byPass);
            booking.addProperty("PaidByGateway", SearchActions.money(legTotal - byPass));
            booking.addProperty("PassCardNo", StandInServer.text(order, "PassCardNo"));
            server.list("bookings").add(booking);
            order.getAsJsonArray("PNRs").add(pnr);
            if (booking.has("ReschedulePNR")) {
                BookingActions.reschedule(server, server.booking(booking.get("ReschedulePNR").getAsString()), booking);
            }
        }
        if (pass != null && passAmount > 0) {
            pass.addProperty("balance", SearchActions.money(amount(pass, "balance") - passAmount));
            pass.remove("otp");
            pass.remove("otpMobile");
            pass.remove("otpIssued");
        }
        order.addProperty("Status", "paid");
        order.addProperty("PaidAt", now);
        return null;
    }

    /**
     * The order was not paid: the seats it holds are free again, and it gets Status "failed" and
     * the reason.
     */
    void release(JsonObject order, String reason) {
        String orderNo = order.get("OrderNo").getAsString();
        JsonArray taken = server.list("takenSeats");
        for (int i = taken.size() - 1; i >= 0; i--) {
            JsonObject entry = taken.get(i).getAsJsonObject();
            if (blocked(entry) && orderNo.equals(StandInServer.text(entry, "OrderNo"))) {
                taken.remove(i);
            }
        }
        order.addProperty("Status", "failed");
        order.addProperty("Reason", reason);
    }

    /** Whether the stand-in gateway takes the money: the state's "gateway" has "paid": true. */
    boolean gatewayPays() {
        JsonObject gateway = server.state().getAsJsonObject("gateway");
        return gateway != null && gateway.has("paid") && gateway.get("paid").getAsBoolean();
    }

    /** The bookings of an order, the PNR first. */
    List<JsonObject> orderBookings(JsonObject first) {
        List<JsonObject> bookings = new ArrayList<>();
        bookings.add(first);
        for (JsonElement element : server.list("bookings")) {
            JsonObject booking = element.getAsJsonObject();
            if (booking != first && StandInServer.text(booking, "OrderNo").equals(StandInServer.text(first, "OrderNo"))) {
                bookings.add(booking);
            }
        }
        return bookings;
    }

    static String day(String isoDate) {
        return LocalDate.parse(isoDate).format(DateTimeFormatter.ofPattern("EEE dd MMM yyyy", Locale.ENGLISH));
    }

    static List<String> strings(JsonArray array) {
        List<String> items = new ArrayList<>();
        for (JsonElement element : array) {
            items.add(element.getAsString());
        }
        return items;
    }
}
