/*
 * Part of the stand-in booking server (see StandInServer): the customer's wallet (recharge orders,
 * the wallet gateway's pages and the statement), and the information screens: offers, help topics
 * with the complaint form, contact branches, terms and conditions, and the insurance terms page.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * State lists: "walletEntries" (id, customer, date (ISO date-time), credit, debit, details; the
 * balance is their sum), "walletRecharges" (OrderNo, customer, Amount, Remarks, Status "pending",
 * "paid" or "failed", created), "offers" (id, coupon (an id of "coupons", 0 when none), title,
 * brief, description, image, logo, redirect (2: the wallet, else booking), validFrom/validTo when
 * no coupon), "helpTopics" (id, name, subtopics: id, name, answer), "complaints" (what
 * Send_Feedback stores), "branches" (id, city, area, address, state, phone, email, headOffice,
 * active, latitude, longitude, pincode, order, created, modified), "terms" (the clauses) and
 * "insuranceTerms" (title, clauses).
 * <p>
 * The wallet gateway, GET gateway/wallet?order=N, is a billing stand-in like gateway/pay: unpaid
 * (the order fails, the page goes on to gateway/wallet/Cancel) unless the state's "gateway" has
 * "paid": true, when it credits the wallet and goes on to Application/WalletRecharge/RechargeSuccess.aspx.
 */
class InfoActions {

    static final String WALLET_PAY = "gateway/wallet";
    static final String WALLET_CANCEL = "gateway/wallet/Cancel";
    static final String WALLET_SUCCESS = "Application/WalletRecharge/RechargeSuccess.aspx";
    /** The page of the settings' TermsAndCondionLink, which the insurance screen opens. */
    static final String INSURANCE_TERMS = "terms.html";
    /** The largest single recharge taken. */
    private static final double MAX_RECHARGE = 10000;
    private static final DateTimeFormatter TRANS_DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy h:mm a", Locale.ENGLISH);

    private final StandInServer server;

    InfoActions(StandInServer server) {
        this.server = server;
    }

    void register(Map<String, StandInServer.Action> actions) {
        actions.put("Insert_WalletRecharge", this::walletRecharge);
        actions.put("ITSWalletDetails", this::walletDetails);
        actions.put("GetDisplayOffers", this::offers);
        actions.put("GetHelpUsData", this::helpTopics);
        actions.put("Send_Feedback", this::feedback);
        actions.put("ContactDetailsList", this::branches);
        actions.put("GetTermsAndConditions", this::terms);
    }

    // ---- wallet ----

    /** The customer's wallet entries, oldest first. */
    private List<JsonObject> entries(int customer) {
        List<JsonObject> entries = new ArrayList<>();
        for (JsonElement element : server.list("walletEntries")) {
            if (element.getAsJsonObject().get("customer").getAsInt() == customer) {
                entries.add(element.getAsJsonObject());
            }
        }
        entries.sort((a, b) -> StandInServer.text(a, "date").compareTo(StandInServer.text(b, "date")));
        return entries;
    }

    double balance(int customer) {
        double balance = 0;
        for (JsonObject entry : entries(customer)) {
            balance += entry.get("credit").getAsDouble() - entry.get("debit").getAsDouble();
        }
        return SearchActions.money(balance);
    }

    /**
     * A recharge order for UserId (the customer; else the customer of MobileNo) of OrderAmount
     * rupees: answers its gateway page (PGURL) with Status "1", or a message why not.
     */
    private JsonObject walletRecharge(JsonObject request) {
        JsonObject customer = server.customer(StandInServer.whole(request, "UserId", 0));
        if (customer == null) {
            customer = server.customerByMobile(StandInServer.text(request, "MobileNo").trim());
        }
        if (customer == null) {
            return StandInServer.answer(0, "Sign in to recharge your wallet", null);
        }
        double amount;
        try {
            amount = Double.parseDouble(StandInServer.text(request, "OrderAmount").trim());
        } catch (NumberFormatException e) {
            return StandInServer.answer(0, "Enter the amount to add in rupees", null);
        }
        if (!(amount >= 1) || amount > MAX_RECHARGE) {
            return StandInServer.answer(0, "Enter an amount from Rs 1 to Rs " + (int) MAX_RECHARGE, null);
        }
        String orderNo = String.valueOf(server.next("OrderNo"));
        JsonObject order = new JsonObject();
        order.addProperty("OrderNo", orderNo);
        order.addProperty("customer", customer.get("id").getAsInt());
        order.addProperty("Amount", SearchActions.money(amount));
        order.addProperty("Remarks", StandInServer.text(request, "Remarks").trim());
        order.addProperty("Status", "pending");
        order.addProperty("created", LocalDateTime.now().withNano(0).toString());
        server.list("walletRecharges").add(order);
        String message = "Pay " + PaymentActions.rupees(amount) + " to add it to your wallet";
        JsonObject item = new JsonObject();
        item.addProperty("OrderNo", orderNo);
        item.addProperty("PGURL", server.link(WALLET_PAY + "?order=" + GatewayPages.encode(orderNo)));
        item.addProperty("Status", "1");
        item.addProperty("StatusCode", "1");
        item.addProperty("StatusMessage", message);
        item.addProperty("UniqueCode", orderNo);
        item.addProperty("Password", "");
        JsonArray data = new JsonArray();
        data.add(item);
        return StandInServer.answer(1, message, data);
    }

    /** The wallet statement of the customer of MobileNumber (or EmailID), newest first. */
    private JsonObject walletDetails(JsonObject request) {
        JsonObject customer = server.customerByMobile(StandInServer.text(request, "MobileNumber").trim());
        if (customer == null) {
            String email = StandInServer.text(request, "EmailID").trim();
            for (JsonElement element : server.list("customers")) {
                if (!email.isEmpty() && StandInServer.text(element.getAsJsonObject(), "email").equalsIgnoreCase(email)) {
                    customer = element.getAsJsonObject();
                }
            }
        }
        if (customer == null) {
            return StandInServer.answer(0, "No wallet for this account: sign in", null);
        }
        int id = customer.get("id").getAsInt();
        double total = balance(id);
        List<JsonObject> items = new ArrayList<>();
        double running = 0;
        for (JsonObject entry : entries(id)) {
            double credit = entry.get("credit").getAsDouble();
            double debit = entry.get("debit").getAsDouble();
            JsonObject item = new JsonObject();
            item.addProperty("CCL_ID", entry.get("id").getAsInt());
            LocalDateTime date = LocalDateTime.parse(StandInServer.text(entry, "date"));
            item.addProperty("TransDate", date.format(TRANS_DATE));
            item.addProperty("CreateDate", date.toString());
            item.addProperty("OpeningBalance", SearchActions.money(running));
            running = SearchActions.money(running + credit - debit);
            item.addProperty("Credit", credit);
            item.addProperty("Debit", debit);
            item.addProperty("ClosingBalance", running);
            item.addProperty("WalletType", 1);
            item.addProperty("Details", StandInServer.text(entry, "details"));
            item.addProperty("JM_PayableAmount", credit > 0 ? credit : debit);
            item.addProperty("Discount", 0);
            item.addProperty("DebitCreditStatus", credit > 0 ? "1" : "2");
            item.addProperty("TotalBalance", total);
            item.addProperty("PromotionalBalance", 0);
            item.addProperty("NonPromotionalBalance", total);
            item.addProperty("WalletText", "Wallet balance " + PaymentActions.rupees(total));
            items.add(item);
        }
        JsonArray data = new JsonArray();
        for (int i = items.size() - 1; i >= 0; i--) {
            data.add(items.get(i));
        }
        return StandInServer.answer(1, data.size() == 0 ? "No wallet transactions yet" : "", data);
    }

    private JsonObject recharge(String orderNo) {
        for (JsonElement element : server.list("walletRecharges")) {
            if (StandInServer.text(element.getAsJsonObject(), "OrderNo").equals(orderNo)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- pages ----

    static boolean serves(String path) {
        return WALLET_PAY.equals(path) || WALLET_CANCEL.equals(path) || WALLET_SUCCESS.equals(path)
                || INSURANCE_TERMS.equals(path);
    }

    /** The page of a path that serves() accepts, for the raw query string (null when none). */
    GatewayPages.Page page(String path, String query) {
        if (INSURANCE_TERMS.equals(path)) {
            return insuranceTerms();
        }
        String orderNo = StandInServer.parameters(query).getOrDefault("order", "").trim();
        JsonObject order = recharge(orderNo);
        if (order == null) {
            return new GatewayPages.Page(404, null, GatewayPages.document("No such recharge", "<h1>No such recharge</h1><p>There is no wallet recharge "
                    + PaymentActions.html(orderNo.isEmpty() ? "(none given)" : orderNo) + ".</p>"));
        }
        String amount = PaymentActions.rupees(order.get("Amount").getAsDouble());
        int customer = order.get("customer").getAsInt();
        if (WALLET_PAY.equals(path)) {
            if ("pending".equals(StandInServer.text(order, "Status"))) {
                if (new PaymentActions(server).gatewayPays()) {
                    credit(order);
                } else {
                    order.addProperty("Status", "failed");
                    order.addProperty("Reason", "the card payment was not completed");
                }
            }
            String location = server.link(("paid".equals(StandInServer.text(order, "Status")) ? WALLET_SUCCESS : WALLET_CANCEL)
                    + "?order=" + GatewayPages.encode(orderNo));
            return new GatewayPages.Page(302, location, GatewayPages.document("Payment", "<p>Continue to <a href=\""
                    + PaymentActions.html(location) + "\">" + PaymentActions.html(location) + "</a>.</p>"));
        }
        if ("paid".equals(StandInServer.text(order, "Status"))) {
            return new GatewayPages.Page(200, null, GatewayPages.document("Recharge successful", "<h1>Recharge successful</h1><p>"
                    + amount + " was added to your wallet (order " + PaymentActions.html(orderNo) + ").</p><p>Wallet balance: "
                    + PaymentActions.rupees(balance(customer)) + ".</p>"));
        }
        if (WALLET_SUCCESS.equals(path)) {
            return new GatewayPages.Page(409, null, GatewayPages.document("Recharge not paid", "<h1>Recharge not paid</h1><p>Order "
                    + PaymentActions.html(orderNo) + " is not paid.</p>"));
        }
        String reason = StandInServer.text(order, "Reason");
        return new GatewayPages.Page(200, null, GatewayPages.document("Recharge not completed", "<h1>Recharge not completed</h1><p>The recharge of "
                + amount + " (order " + PaymentActions.html(orderNo) + ") was not paid"
                + (reason.isEmpty() ? "" : ": " + PaymentActions.html(reason)) + ". No money was taken.</p><p>Wallet balance: "
                + PaymentActions.rupees(balance(customer)) + ".</p>"));
    }

    /** A paid recharge: the wallet's credit entry. */
    private void credit(JsonObject order) {
        JsonArray entries = server.list("walletEntries");
        int id = 1;
        for (JsonElement element : entries) {
            id = Math.max(id, element.getAsJsonObject().get("id").getAsInt() + 1);
        }
        String remarks = StandInServer.text(order, "Remarks");
        JsonObject entry = new JsonObject();
        entry.addProperty("id", id);
        entry.addProperty("customer", order.get("customer").getAsInt());
        entry.addProperty("date", LocalDateTime.now().withNano(0).toString());
        entry.addProperty("credit", order.get("Amount").getAsDouble());
        entry.addProperty("debit", 0);
        entry.addProperty("details", "Wallet recharge, order " + StandInServer.text(order, "OrderNo")
                + (remarks.isEmpty() ? "" : " (" + remarks + ")"));
        entries.add(entry);
        order.addProperty("Status", "paid");
    }

    /** The insurance terms that the settings' link opens. */
    private GatewayPages.Page insuranceTerms() {
        JsonObject terms = server.state().getAsJsonObject("insuranceTerms");
        if (terms == null) {
            return new GatewayPages.Page(404, null, GatewayPages.document("Not found", "<h1>Not found</h1>"));
        }
        String title = StandInServer.text(terms, "title");
        return new GatewayPages.Page(200, null, GatewayPages.document(title, "<h1>" + PaymentActions.html(title) + "</h1>"
                + clauses(terms.getAsJsonArray("clauses"))));
    }

    private static String clauses(JsonArray clauses) {
        StringBuilder list = new StringBuilder("<ol>");
        for (JsonElement clause : clauses) {
            list.append("<li>").append(PaymentActions.html(clause.getAsString())).append("</li>");
        }
        return list.append("</ol>").toString();
    }

    // ---- offers ----

    private JsonObject coupon(int id) {
        for (JsonElement element : server.list("coupons")) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The offers, each with its coupon's code and validity, whether it has expired and how many customers used it. */
    private JsonObject offers(JsonObject request) {
        String today = LocalDate.now().toString();
        JsonObject company = server.state().getAsJsonObject("company");
        JsonArray offers = new JsonArray();
        for (JsonElement element : server.list("offers")) {
            JsonObject offer = element.getAsJsonObject();
            JsonObject coupon = coupon(offer.has("coupon") ? offer.get("coupon").getAsInt() : 0);
            JsonObject validity = coupon != null ? coupon : offer;
            String from = StandInServer.text(validity, "validFrom");
            String to = StandInServer.text(validity, "validTo");
            String code = coupon == null ? "" : StandInServer.text(coupon, "code");
            Set<String> users = new HashSet<>();
            for (JsonElement booking : server.list("bookings")) {
                if (!code.isEmpty() && code.equalsIgnoreCase(StandInServer.text(booking.getAsJsonObject(), "CouponCode"))) {
                    users.add(StandInServer.text(booking.getAsJsonObject(), "MobileNo"));
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("ID", offer.get("id").getAsInt());
            item.addProperty("CouponCodeID", coupon == null ? 0 : coupon.get("id").getAsInt());
            item.addProperty("CouponCode", code);
            if (company != null) {
                item.addProperty("CompanyID", StandInServer.text(company, "id"));
                item.addProperty("CompanyName", StandInServer.text(company, "name"));
            }
            item.addProperty("Title", StandInServer.text(offer, "title"));
            item.addProperty("BriefText", StandInServer.text(offer, "brief"));
            item.addProperty("Description", StandInServer.text(offer, "description")
                    + (coupon == null ? "" : " Use code " + code + ": " + StandInServer.text(coupon, "description") + "."));
            item.addProperty("ImageURL", server.link(StandInServer.text(offer, "image")));
            item.addProperty("LogoURL", server.link(StandInServer.text(offer, "logo")));
            item.addProperty("StartDate", display(from));
            item.addProperty("EndDate", display(to));
            item.addProperty("IsExpired", today.compareTo(to) > 0 || today.compareTo(from) < 0 ? "1" : "0");
            item.addProperty("RedirectAction", offer.has("redirect") ? offer.get("redirect").getAsInt() : 1);
            item.addProperty("UserUse", String.valueOf(users.size()));
            item.addProperty("status", "1");
            offers.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("GetDisplayOffers", offers);
        data.add("StatusMessage", offers.size() > 0 ? StartUpActions.status("1", "Success") : StartUpActions.status("0", "No offers"));
        return StandInServer.answer(1, offers.size() > 0 ? "" : "No offers now", data);
    }

    private static String display(String isoDate) {
        return isoDate.isEmpty() ? "" : LocalDate.parse(isoDate).format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH));
    }

    // ---- help and complaints ----

    /** The help topics (MainData) and their questions with answers (SubData), in the seed's order. */
    private JsonObject helpTopics(JsonObject request) {
        JsonArray main = new JsonArray();
        JsonArray sub = new JsonArray();
        for (JsonElement element : server.list("helpTopics")) {
            JsonObject topic = element.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("MainID", topic.get("id").getAsInt());
            item.addProperty("MainName", StandInServer.text(topic, "name"));
            main.add(item);
            for (JsonElement subElement : topic.getAsJsonArray("subtopics")) {
                JsonObject subtopic = subElement.getAsJsonObject();
                JsonObject subItem = new JsonObject();
                subItem.addProperty("MainID", topic.get("id").getAsInt());
                subItem.addProperty("SubID", subtopic.get("id").getAsInt());
                subItem.addProperty("SubName", StandInServer.text(subtopic, "name"));
                subItem.addProperty("Message", StandInServer.text(subtopic, "answer"));
                sub.add(subItem);
            }
        }
        JsonObject data = new JsonObject();
        data.add("MainData", main);
        data.add("SubData", sub);
        return StandInServer.answer(1, main.size() > 0 ? "" : "No help topics", data);
    }

    /**
     * A complaint or feedback (Type, Subject, Name, EmailID, MobileNo, Observation: the message,
     * its angle brackets sent as entities) is kept in "complaints" with a number.
     */
    private JsonObject feedback(JsonObject request) {
        String observation = StandInServer.text(request, "Observation").trim();
        String mobile = StandInServer.text(request, "MobileNo").trim();
        String email = StandInServer.text(request, "EmailID").trim();
        if (observation.isEmpty()) {
            return StandInServer.answer(0, "Write your comment", null);
        }
        if (!mobile.matches("\\d{10}") && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return StandInServer.answer(0, "Enter a valid mobile number or email so that we can reply", null);
        }
        long number = server.next("ComplaintID");
        JsonObject complaint = new JsonObject();
        complaint.addProperty("id", number);
        complaint.addProperty("type", StandInServer.whole(request, "Type", 0));
        complaint.addProperty("subject", StandInServer.whole(request, "Subject", 0));
        complaint.addProperty("name", StandInServer.text(request, "Name").trim());
        complaint.addProperty("email", email);
        complaint.addProperty("mobile", mobile);
        complaint.addProperty("message", observation.replace("&lt;", "<").replace("&gt;", ">"));
        complaint.addProperty("customer", StandInServer.whole(request, "UserId", 0));
        complaint.addProperty("device", StandInServer.text(request, "DeviceID"));
        complaint.addProperty("received", LocalDateTime.now().withNano(0).toString());
        complaint.addProperty("status", "open");
        server.list("complaints").add(complaint);
        JsonObject data = new JsonObject();
        data.add("SendFeedBack", StartUpActions.status("1", "Thank you. Your request number is " + number
                + "; we will reply to " + (mobile.isEmpty() ? email : mobile) + "."));
        return StandInServer.answer(1, "Received", data);
    }

    // ---- contact, terms ----

    /**
     * The active branches. The app replaces its whole cached list with every answer, so all of them
     * go out whatever LastModifyDate it sends.
     */
    private JsonObject branches(JsonObject request) {
        JsonArray list = new JsonArray();
        for (JsonElement element : server.list("branches")) {
            JsonObject branch = element.getAsJsonObject();
            if (branch.has("active") && branch.get("active").getAsInt() != 1) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", branch.get("id").getAsInt());
            item.addProperty("CityName", StandInServer.text(branch, "city"));
            item.addProperty("CityAreaName", StandInServer.text(branch, "area"));
            item.addProperty("Address", StandInServer.text(branch, "address"));
            item.addProperty("StateName", StandInServer.text(branch, "state"));
            item.addProperty("ContactNumber", StandInServer.text(branch, "phone"));
            item.addProperty("EmailID", StandInServer.text(branch, "email"));
            item.addProperty("IsActive", 1);
            item.addProperty("IsHoOffice", branch.has("headOffice") && branch.get("headOffice").getAsBoolean() ? 1 : 0);
            if (branch.has("latitude")) {
                item.addProperty("latitude", branch.get("latitude").getAsDouble());
                item.addProperty("longitude", branch.get("longitude").getAsDouble());
            }
            item.addProperty("pincode", StandInServer.text(branch, "pincode"));
            item.addProperty("OrderBy", StandInServer.text(branch, "order"));
            item.addProperty("C_CREATE_DATE", StandInServer.text(branch, "created"));
            item.addProperty("C_MODIFY_DATE", StandInServer.text(branch, "modified"));
            item.addProperty("C_STATUS", "1");
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("ContactDetailsList", list);
        data.add("StatusMessage", list.size() > 0 ? StartUpActions.status("1", "Success") : StartUpActions.status("0", "No branches"));
        return StandInServer.answer(1, list.size() > 0 ? "" : "No branches to show", data);
    }

    /** The terms and conditions as one HTML text, the seed's clauses numbered. */
    private JsonObject terms(JsonObject request) {
        JsonArray clauses = server.list("terms");
        JsonObject data = new JsonObject();
        JsonArray items = new JsonArray();
        if (clauses.size() > 0) {
            JsonObject item = new JsonObject();
            item.addProperty("TermsAndConditions", "<h3>Terms and Conditions</h3>" + clauses(clauses));
            items.add(item);
        }
        data.add("TermsAndConditions", items);
        data.add("StatusMessage", items.size() > 0 ? StartUpActions.status("1", "Success") : StartUpActions.status("0", "No terms"));
        return StandInServer.answer(1, items.size() > 0 ? "" : "No terms and conditions", data);
    }

    // ---- helpers ----

}
