/*
 * Part of the stand-in booking server (see StandInServer): the customer's account, sign-in by OTP
 * and by password, registration with its verification code, forgotten and changed passwords, the
 * profile and its update, the referral code, and the saved cards.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * The state list "customers": id (the CustID of the requests), name, mobile, email, password,
 * gender ("Male" or "Female"), birthDate (yyyy-MM-dd), phone (the alternate mobile, "" when none),
 * secondaryEmail, photo (a data: URL of the uploaded picture, "" when none), gstStateId (0 when
 * none), gstCompany, gstNumber, referralCode (made on the first GetReferralCode and kept),
 * referredBy (the id of the customer whose code was given at sign-up, 0 when none), socialId,
 * registered (ISO date-time) and, once one was issued, the sign-in OTP ("otp", "otpIssued").
 * <p>
 * "registrations": the sign-ups waiting for their mobile's check, at most one per mobile: mobile,
 * kind ("form": RegistrationActivity's form, its code typed on VerificationActivity; "otp": a
 * sign-up by OTP, its code checked by the app, the profile completed by UpdateProfile), the code
 * and when it was issued, and the form's name, email, gender, birthDate, password and
 * referralCode.
 * <p>
 * "cards": the saved cards: id, customer, uuid, token (the gateway's session_id for the card),
 * brand, last4, fingerprint (SHA-256 of the number, to find the same card again), holder,
 * expiryMonth, expiryYear and added. Neither the whole number nor the CVV is kept.
 * <p>
 * A code or OTP is six random digits, issued fresh on every request and good for OTP_MINUTES.
 */
class AccountActions {

    /** How long an OTP or verification code can be used. */
    private static final int OTP_MINUTES = 10;
    /** How long after its OTP an OTP sign-up can be completed with the profile. */
    private static final int SIGN_UP_MINUTES = 30;
    private static final int MIN_PASSWORD = 6;
    /** The largest profile photo taken, decoded. */
    private static final int MAX_PHOTO_BYTES = 5 * 1024 * 1024;
    private static final DateTimeFormatter BIRTH_DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy", Locale.ENGLISH);
    private static final SecureRandom RANDOM = new SecureRandom();

    private final StandInServer server;

    AccountActions(StandInServer server) {
        this.server = server;
    }

    void register(Map<String, StandInServer.Action> actions) {
        actions.put("OTPBaseLogin", this::otpLogin);
        actions.put("OTPBaseRegistration", this::otpRegistration);
        actions.put("GetVerifyWalletAccount", this::verifyAccount);
        actions.put("MyBookingLogin", this::passwordLogin);
        actions.put("ApplicationRegistration", this::registration);
        actions.put("ApplicationVerifyVerificationCode", this::verifyCode);
        actions.put("CheckSocialLogin", this::socialLogin);
        actions.put("ForgetPassword", this::forgotPassword);
        actions.put("ChangePassword", this::changePassword);
        actions.put("UpdateProfile", this::updateProfile);
        actions.put("GetReferralCode", this::referralCode);
        actions.put("GetCardDetails", this::cards);
        actions.put("CardDetailsAdd", this::addCard);
        actions.put("CardDetailsRemove", this::removeCard);
    }

    // ----- customers -----

    private JsonObject byEmail(String email) {
        for (JsonElement element : server.list("customers")) {
            if (!email.isEmpty() && StandInServer.text(element.getAsJsonObject(), "email").equalsIgnoreCase(email)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The customer as the sign-in and profile answers carry it: CustBOD as dd-MM-yyyy, and every
     * field present ("" or 0 when empty), since the screens read them without checks.
     */
    private static JsonObject details(JsonObject customer) {
        JsonObject item = new JsonObject();
        item.addProperty("CustID", customer.get("id").getAsInt());
        item.addProperty("CustName", StandInServer.text(customer, "name"));
        item.addProperty("CustEmail", StandInServer.text(customer, "email"));
        item.addProperty("CustMobile", StandInServer.text(customer, "mobile"));
        item.addProperty("CustPhone", StandInServer.text(customer, "phone"));
        item.addProperty("CustPassword", StandInServer.text(customer, "password"));
        String birthDate = StandInServer.text(customer, "birthDate");
        item.addProperty("CustBOD", birthDate.isEmpty() ? "" : LocalDate.parse(birthDate).format(BIRTH_DATE));
        item.addProperty("CustGender", StandInServer.text(customer, "gender"));
        item.addProperty("ProfilePhoto", StandInServer.text(customer, "photo"));
        item.addProperty("SecondaryEmailID", StandInServer.text(customer, "secondaryEmail"));
        item.addProperty("GSTStateID", StandInServer.whole(customer, "gstStateId", 0));
        item.addProperty("GSTCompanyName", StandInServer.text(customer, "gstCompany"));
        item.addProperty("GSTRegistrationNo", StandInServer.text(customer, "gstNumber"));
        return item;
    }

    private static JsonArray one(JsonObject item) {
        JsonArray list = new JsonArray();
        list.add(item);
        return list;
    }

    /** An answer whose data is the StatusMessage list and one list of items under its key. */
    private static JsonObject listAnswer(String message, String key, JsonArray items) {
        JsonObject data = new JsonObject();
        data.add("StatusMessage", StartUpActions.status("1", message));
        data.add(key, items);
        return StandInServer.answer(1, message, data);
    }

    // ----- checks -----

    private static boolean isMobile(String text) {
        return text.matches("\\d{10}");
    }

    private static boolean isEmail(String text) {
        return text.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    /** "Male" or "Female" from any spelling, else "". */
    private static String gender(String text) {
        String value = text.trim().toUpperCase(Locale.ENGLISH);
        return value.startsWith("F") ? "Female" : value.startsWith("M") ? "Male" : "";
    }

    /** A date of birth sent as yyyy-MM-dd, or null when it is not one or is in the future. */
    private static LocalDate birthDate(String text) {
        try {
            LocalDate date = LocalDate.parse(text.trim());
            return date.isAfter(LocalDate.now()) || date.getYear() < 1900 ? null : date;
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static String masked(String mobile) {
        return mobile.length() <= 4 ? mobile : "******" + mobile.substring(mobile.length() - 4);
    }

    /** A fresh six-digit code kept on the holder (a customer or a sign-up) under that name, with the time. */
    private static String issue(JsonObject holder, String name) {
        String code = String.format(Locale.ENGLISH, "%06d", RANDOM.nextInt(1000000));
        holder.addProperty(name, code);
        holder.addProperty(name + "Issued", LocalDateTime.now().withNano(0).toString());
        return code;
    }

    /** Whether the code of that name was issued to the holder less than that many minutes ago. */
    private static boolean fresh(JsonObject holder, String name, int minutes) {
        return holder.has(name + "Issued")
                && LocalDateTime.parse(StandInServer.text(holder, name + "Issued")).plusMinutes(minutes).isAfter(LocalDateTime.now());
    }

    private static String randomPassword() {
        String letters = "abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            password.append(letters.charAt(RANDOM.nextInt(letters.length())));
        }
        return password.toString();
    }

    /** The customer whose referral code that is (in any case), or null. */
    private JsonObject referrer(String code) {
        for (JsonElement element : server.list("customers")) {
            if (!code.isEmpty() && StandInServer.text(element.getAsJsonObject(), "referralCode").equalsIgnoreCase(code)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** Why the mobile or email cannot be that customer's (a new one: null), being another customer's already; or null. */
    private String taken(String mobile, String email, JsonObject self) {
        String whose = self == null ? "" : " to another account";
        JsonObject other = server.customerByMobile(mobile);
        if (other != null && other != self) {
            return "Mobile number " + mobile + " is already registered" + (self == null ? ": sign in" : whose);
        }
        other = byEmail(email);
        if (other != null && other != self) {
            return "Email " + email + " is already registered" + whose;
        }
        return null;
    }

    // ----- sign-in -----

    /**
     * Sign-in by OTP with CustMobile. A registered mobile gets a fresh OTP, kept on the customer
     * and sent back in GetDetails with the customer (the screens compare the OTP typed with it),
     * StatusMessage "1". An unknown one is answered status 1 with StatusMessage "0" and no
     * details: the sign-in screens then start the OTP sign-up. Not a mobile number: status 0.
     */
    private JsonObject otpLogin(JsonObject request) {
        String mobile = StandInServer.text(request, "CustMobile").trim();
        if (!isMobile(mobile)) {
            return StandInServer.answer(0, "Enter a valid 10-digit mobile number", null);
        }
        JsonObject customer = server.customerByMobile(mobile);
        JsonObject data = new JsonObject();
        if (customer == null) {
            String message = "Mobile number " + mobile + " is not registered: sign up first";
            data.add("StatusMessage", StartUpActions.status("0", message));
            data.add("GetDetails", new JsonArray());
            return StandInServer.answer(1, message, data);
        }
        JsonObject item = details(customer);
        item.addProperty("Status", 1);
        item.addProperty("VerificationCode", issue(customer, "otp"));
        return listAnswer("OTP sent to " + masked(mobile), "GetDetails", one(item));
    }

    /**
     * The OTP sign-up of CustMobile, a mobile not registered yet: a sign-up of kind "otp" with a
     * fresh OTP (in place of any earlier sign-up of that mobile), sent back in GetDetails for the
     * screen to compare. The profile then completes it (UpdateProfile).
     */
    private JsonObject otpRegistration(JsonObject request) {
        String mobile = StandInServer.text(request, "CustMobile").trim();
        if (!isMobile(mobile)) {
            return StandInServer.answer(0, "Enter a valid 10-digit mobile number", null);
        }
        if (server.customerByMobile(mobile) != null) {
            return StandInServer.answer(0, "Mobile number " + mobile + " is already registered: sign in", null);
        }
        JsonObject signUp = newSignUp(mobile, "otp");
        JsonObject item = new JsonObject();
        item.addProperty("CustMobile", mobile);
        item.addProperty("VerificationCode", issue(signUp, "code"));
        item.addProperty("IsAutoRegistered", 1);
        item.addProperty("CompanyID", server.state().getAsJsonObject("company").get("id").getAsInt());
        item.addProperty("create_dnt", StandInServer.text(signUp, "codeIssued"));
        return listAnswer("OTP sent to " + masked(mobile), "GetDetails", one(item));
    }

    /**
     * The sign-in's last step (and the sign-up's): CustID with CustPassword, its current password.
     * Answers the id of the customer's prepaid pass (PassWalletID: the valid pass registered to
     * their mobile, else 0).
     */
    private JsonObject verifyAccount(JsonObject request) {
        JsonObject customer = server.customer(StandInServer.whole(request, "CustID", 0));
        if (customer == null) {
            return StandInServer.answer(0, "No customer account " + StandInServer.text(request, "CustID") + ": sign in again", null);
        }
        if (!StandInServer.text(customer, "password").equals(StandInServer.text(request, "CustPassword"))) {
            return StandInServer.answer(0, "Your password has changed: sign in again", null);
        }
        int pass = 0;
        String today = LocalDate.now().toString();
        for (JsonElement element : server.list("passes")) {
            JsonObject card = element.getAsJsonObject();
            if (StandInServer.text(card, "mobile").equals(StandInServer.text(customer, "mobile"))
                    && today.compareTo(StandInServer.text(card, "validTo")) <= 0) {
                pass = card.get("id").getAsInt();
            }
        }
        String message = "Signed in as " + StandInServer.text(customer, "name");
        JsonObject item = new JsonObject();
        item.addProperty("Status", 1);
        item.addProperty("StatusMessage", message);
        item.addProperty("PassWalletID", pass);
        item.addProperty("SMSString", "");
        return StandInServer.answer(1, message, one(item));
    }

    /**
     * Sign-in by password: EmailID (the customer's email, or their mobile) and Password. Answers
     * the customer in LoginDetails; the profile screens load the profile with it too.
     */
    private JsonObject passwordLogin(JsonObject request) {
        String login = StandInServer.text(request, "EmailID").trim();
        if (login.isEmpty()) {
            return StandInServer.answer(0, "Enter your email or mobile number", null);
        }
        JsonObject customer = isMobile(login) ? server.customerByMobile(login) : byEmail(login);
        if (customer == null) {
            return StandInServer.answer(0, "No account with " + login, null);
        }
        if (!StandInServer.text(customer, "password").equals(StandInServer.text(request, "Password"))) {
            return StandInServer.answer(0, "Wrong password for " + login, null);
        }
        return listAnswer("Welcome, " + StandInServer.text(customer, "name"), "LoginDetails", one(details(customer)));
    }

    // ----- sign-up -----

    /** A new sign-up of that mobile and kind, in place of any earlier one. */
    private JsonObject newSignUp(String mobile, String kind) {
        JsonArray signUps = server.list("registrations");
        for (int i = signUps.size() - 1; i >= 0; i--) {
            if (StandInServer.text(signUps.get(i).getAsJsonObject(), "mobile").equals(mobile)) {
                signUps.remove(i);
            }
        }
        JsonObject signUp = new JsonObject();
        signUp.addProperty("mobile", mobile);
        signUp.addProperty("kind", kind);
        signUps.add(signUp);
        return signUp;
    }

    private JsonObject signUp(String mobile, String kind) {
        for (JsonElement element : server.list("registrations")) {
            JsonObject signUp = element.getAsJsonObject();
            if (StandInServer.text(signUp, "mobile").equals(mobile) && StandInServer.text(signUp, "kind").equals(kind)) {
                return signUp;
            }
        }
        return null;
    }

    /**
     * Why the fields of a new account cannot be taken (name, mobile, email, gender, date of birth,
     * a mobile or email registered already, a referral code that is no customer's), or null.
     */
    private String refusal(String name, String mobile, String email, String gender, LocalDate birthDate, String referral) {
        if (name.isEmpty()) {
            return "Enter your name";
        }
        if (!isMobile(mobile)) {
            return "Enter a valid 10-digit mobile number";
        }
        if (!isEmail(email)) {
            return "Enter a valid email address";
        }
        if (gender.isEmpty()) {
            return "Select your gender";
        }
        if (birthDate == null) {
            return "Enter a valid date of birth";
        }
        String taken = taken(mobile, email, null);
        if (taken != null) {
            return taken;
        }
        if (!referral.isEmpty() && referrer(referral) == null) {
            return "Referral code " + referral + " is not valid";
        }
        return null;
    }

    /**
     * The sign-up form: Name, MobileNo, EmailID, Gender, CustBOD (yyyy-MM-dd), Password (at least
     * MIN_PASSWORD characters) and ReferralCode (a customer's code, or empty). It becomes a
     * sign-up of kind "form" with a fresh verification code for the mobile (kept on the sign-up,
     * where the SMS would carry it; never in the answer). Sent again (the screen's Resend), it
     * replaces the sign-up with a new code. Data: one StatusMessage item with Status "1".
     */
    private JsonObject registration(JsonObject request) {
        String name = StandInServer.text(request, "Name").trim().replaceAll("\\s+", " ");
        String mobile = StandInServer.text(request, "MobileNo").trim();
        String email = StandInServer.text(request, "EmailID").trim();
        String gender = gender(StandInServer.text(request, "Gender"));
        LocalDate birthDate = birthDate(StandInServer.text(request, "CustBOD"));
        // trimmed: the screen signs in with the password trimmed after sending it as typed
        String password = StandInServer.text(request, "Password").trim();
        String referral = StandInServer.text(request, "ReferralCode").trim();
        String refusal = refusal(name, mobile, email, gender, birthDate, referral);
        if (refusal == null && password.length() < MIN_PASSWORD) {
            refusal = "The password must have at least " + MIN_PASSWORD + " characters";
        }
        if (refusal != null) {
            return StandInServer.answer(0, refusal, null);
        }
        JsonObject signUp = newSignUp(mobile, "form");
        signUp.addProperty("name", name);
        signUp.addProperty("email", email);
        signUp.addProperty("gender", gender);
        signUp.addProperty("birthDate", birthDate.toString());
        signUp.addProperty("password", password);
        String phone = StandInServer.text(request, "Phone").trim();
        signUp.addProperty("phone", isMobile(phone) && !phone.equals(mobile) ? phone : "");
        signUp.addProperty("referralCode", referral);
        issue(signUp, "code");
        String message = "A verification code was sent to " + masked(mobile);
        JsonObject item = new JsonObject();
        item.addProperty("Status", "1");
        item.addProperty("StatusMessage", message);
        return StandInServer.answer(1, message, one(item));
    }

    /** A new customer from a sign-up's fields (or those given), with the password given. */
    private JsonObject newCustomer(JsonObject fields, String password) {
        JsonObject customer = new JsonObject();
        customer.addProperty("id", server.next("CustID"));
        for (String name : new String[]{"name", "mobile", "email", "gender", "birthDate", "phone"}) {
            customer.addProperty(name, StandInServer.text(fields, name));
        }
        customer.addProperty("password", password);
        customer.addProperty("secondaryEmail", StandInServer.text(fields, "secondaryEmail"));
        customer.addProperty("photo", "");
        customer.addProperty("gstStateId", 0);
        customer.addProperty("gstCompany", "");
        customer.addProperty("gstNumber", "");
        customer.addProperty("referralCode", "");
        JsonObject referrer = referrer(StandInServer.text(fields, "referralCode"));
        customer.addProperty("referredBy", referrer == null ? 0 : referrer.get("id").getAsInt());
        customer.addProperty("registered", LocalDateTime.now().withNano(0).toString());
        server.list("customers").add(customer);
        server.list("registrations").remove(fields);
        return customer;
    }

    /**
     * The code typed on VerificationActivity: VerificationCode for the form sign-up of MobileNo
     * (and EmailID, its email). Right and within OTP_MINUTES, the sign-up becomes a customer with
     * the form's password (the screen then signs in with MyBookingLogin).
     */
    private JsonObject verifyCode(JsonObject request) {
        String mobile = StandInServer.text(request, "MobileNo").trim();
        String code = StandInServer.text(request, "VerificationCode").trim();
        JsonObject signUp = signUp(mobile, "form");
        if (signUp == null || !StandInServer.text(signUp, "email").equalsIgnoreCase(StandInServer.text(request, "EmailID").trim())) {
            return StandInServer.answer(0, "No sign-up is waiting for mobile " + mobile + ": register again", null);
        }
        if (!fresh(signUp, "code", OTP_MINUTES)) {
            return StandInServer.answer(0, "The verification code has expired: ask for a new one", null);
        }
        if (!code.equals(StandInServer.text(signUp, "code"))) {
            return StandInServer.answer(0, "Wrong verification code", null);
        }
        String taken = taken(mobile, StandInServer.text(signUp, "email"), null);
        if (taken != null) {
            return StandInServer.answer(0, taken, null);
        }
        JsonObject customer = newCustomer(signUp, StandInServer.text(signUp, "password"));
        String message = "Mobile " + mobile + " verified: welcome, " + StandInServer.text(customer, "name");
        JsonObject item = new JsonObject();
        item.addProperty("Status", "1");
        item.addProperty("StatusMessage", message);
        JsonObject data = new JsonObject();
        data.add("ApplicationVerifyVerificationCode", one(item));
        data.add("CustDetails", one(details(customer)));
        return StandInServer.answer(1, message, data);
    }

    /**
     * Sign-in with a social account (SocialID): the customer who linked it; or it is linked to the
     * customer of MobileNo whose EmailID and Password those are. Data: one item, Status 1.
     */
    private JsonObject socialLogin(JsonObject request) {
        String socialId = StandInServer.text(request, "SocialID").trim();
        if (socialId.isEmpty()) {
            return StandInServer.answer(0, "No social account given", null);
        }
        JsonObject customer = null;
        for (JsonElement element : server.list("customers")) {
            if (StandInServer.text(element.getAsJsonObject(), "socialId").equals(socialId)) {
                customer = element.getAsJsonObject();
            }
        }
        if (customer == null) {
            JsonObject owner = server.customerByMobile(StandInServer.text(request, "MobileNo").trim());
            if (owner == null || !StandInServer.text(owner, "email").equalsIgnoreCase(StandInServer.text(request, "EmailID").trim())
                    || !StandInServer.text(owner, "password").equals(StandInServer.text(request, "Password"))) {
                return StandInServer.answer(0, "No account for this sign-in: register first", null);
            }
            owner.addProperty("socialId", socialId);
            customer = owner;
        }
        String message = "Signed in as " + StandInServer.text(customer, "name");
        JsonObject item = new JsonObject();
        item.addProperty("CustId", customer.get("id").getAsString());
        item.addProperty("CustMobile", StandInServer.text(customer, "mobile"));
        item.addProperty("Password", StandInServer.text(customer, "password"));
        item.addProperty("CustEmail", StandInServer.text(customer, "email"));
        item.addProperty("CustName", StandInServer.text(customer, "name"));
        item.addProperty("Status", 1);
        item.addProperty("Msg", message);
        return StandInServer.answer(1, message, one(item));
    }

    // ----- passwords -----

    /**
     * A forgotten password: EmailID and MobileNo must be one customer's. They get a new password,
     * which the mail to that email would carry (no mail goes out: it is the customer's "password"
     * in the state from now on).
     */
    private JsonObject forgotPassword(JsonObject request) {
        String email = StandInServer.text(request, "EmailID").trim();
        String mobile = StandInServer.text(request, "MobileNo").trim();
        JsonObject customer = byEmail(email);
        if (customer == null || !StandInServer.text(customer, "mobile").equals(mobile)) {
            return StandInServer.answer(0, "No account with email " + email + " and mobile " + mobile, null);
        }
        customer.addProperty("password", randomPassword());
        String message = "A new password was sent to " + email;
        JsonObject item = new JsonObject();
        item.addProperty("Status", "1");
        item.addProperty("StatusMessage", message);
        return StandInServer.answer(1, message, one(item));
    }

    /**
     * Changes the password of CustomerID: Password must be the current one, NewPassword at least
     * MIN_PASSWORD characters and another. Data: ChangePassword, one item with Status 1.
     */
    private JsonObject changePassword(JsonObject request) {
        JsonObject customer = server.customer(StandInServer.whole(request, "CustomerID", 0));
        if (customer == null) {
            return StandInServer.answer(0, "Sign in to change your password", null);
        }
        String password = StandInServer.text(request, "Password");
        String newPassword = StandInServer.text(request, "NewPassword");
        if (!StandInServer.text(customer, "password").equals(password)) {
            return StandInServer.answer(0, "The old password is wrong", null);
        }
        if (newPassword.trim().length() < MIN_PASSWORD) {
            return StandInServer.answer(0, "The new password must have at least " + MIN_PASSWORD + " characters", null);
        }
        if (newPassword.equals(password)) {
            return StandInServer.answer(0, "The new password is the old one", null);
        }
        customer.addProperty("password", newPassword);
        String message = "Password changed: sign in with the new one";
        JsonObject item = new JsonObject();
        item.addProperty("Status", 1);
        item.addProperty("Message", message);
        return listAnswer(message, "ChangePassword", one(item));
    }

    // ----- profile -----

    /** The photo of AppImg (Base64 of a JPEG or PNG) as a data: URL; "" when none is sent; null when it is no picture. */
    private static String photo(String base64) {
        if (base64.trim().isEmpty()) {
            return "";
        }
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(base64.trim());
        } catch (IllegalArgumentException e) {
            return null;
        }
        String type = bytes.length > 3 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8 ? "image/jpeg"
                : bytes.length > 8 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G' ? "image/png"
                : null;
        if (type == null || bytes.length > MAX_PHOTO_BYTES) {
            return null;
        }
        return "data:" + type + ";base64," + Base64.getEncoder().encodeToString(bytes);
    }

    /**
     * Why the GST details cannot be taken (as the booking's: a known state, the number's format and
     * state code, a company name), or null; the number empty clears them.
     */
    private String gstRefusal(int stateId, String number, String company) {
        if (number.isEmpty()) {
            return null;
        }
        JsonObject state = null;
        for (JsonElement element : server.list("states")) {
            if (element.getAsJsonObject().get("id").getAsInt() == stateId) {
                state = element.getAsJsonObject();
            }
        }
        if (state == null) {
            return "Choose the state of GST number " + number;
        }
        if (!number.matches("\\d{2}[A-Z]{5}\\d{4}[A-Z][1-9A-Z]Z[0-9A-Z]")) {
            return "GST number " + number + " is not valid";
        }
        if (Integer.parseInt(number.substring(0, 2)) != stateId) {
            return "GST number " + number + " is not of " + state.get("name").getAsString();
        }
        return company.isEmpty() ? "Enter the GST company name" : null;
    }

    /**
     * The profile: Name, EmailID, MobileNo, Phone (alternate mobile), Gender, CustBOD (yyyy-MM-dd),
     * SecondaryEmailID (what is sent is kept; empty clears it), AppImg (a new photo, Base64; empty
     * keeps the one there), GSTStateID, GSTCompanyName and GSTRegistrationNo (an empty number clears
     * them). Two cases:
     * <ul>
     * <li>MobileNo has an OTP sign-up issued in the last SIGN_UP_MINUTES (RegistrationActivity
     * after the OTP sign-up): a new customer, with ReferralCode, and a password of the server's
     * (the user set none; it is answered as CustPassword for the app's session).</li>
     * <li>Else the customer CustID, whose current password Password must be.</li>
     * </ul>
     * Answers the customer in UpdateDetails and StatusMessage "1".
     */
    private JsonObject updateProfile(JsonObject request) {
        String name = StandInServer.text(request, "Name").trim().replaceAll("\\s+", " ");
        String email = StandInServer.text(request, "EmailID").trim();
        String mobile = StandInServer.text(request, "MobileNo").trim();
        String phone = StandInServer.text(request, "Phone").trim();
        String gender = gender(StandInServer.text(request, "Gender"));
        LocalDate birthDate = birthDate(StandInServer.text(request, "CustBOD"));
        String secondaryEmail = StandInServer.text(request, "SecondaryEmailID").trim();
        String gstNumber = StandInServer.text(request, "GSTRegistrationNo").trim().toUpperCase(Locale.ENGLISH);
        String gstCompany = StandInServer.text(request, "GSTCompanyName").trim();
        int gstState = StandInServer.whole(request, "GSTStateID", 0);
        String photo = photo(StandInServer.text(request, "AppImg"));

        JsonObject signUp = signUp(mobile, "otp");
        boolean newAccount = signUp != null && server.customerByMobile(mobile) == null && fresh(signUp, "code", SIGN_UP_MINUTES);
        JsonObject customer = null;
        String refusal;
        if (newAccount) {
            refusal = refusal(name, mobile, email, gender, birthDate, StandInServer.text(request, "ReferralCode").trim());
        } else {
            customer = server.customer(StandInServer.whole(request, "CustID", 0));
            if (customer == null) {
                return StandInServer.answer(0, isMobile(mobile) && signUp(mobile, "otp") != null
                        ? "The OTP of mobile " + mobile + " has expired: sign up again" : "Sign in to update your profile", null);
            }
            if (!StandInServer.text(customer, "password").equals(StandInServer.text(request, "Password"))) {
                return StandInServer.answer(0, "Your password has changed: sign in again", null);
            }
            refusal = name.isEmpty() ? "Enter your name" : !isMobile(mobile) ? "Enter a valid 10-digit mobile number"
                    : !isEmail(email) ? "Enter a valid email address" : gender.isEmpty() ? "Select your gender"
                    : birthDate == null ? "Enter a valid date of birth" : taken(mobile, email, customer);
        }
        if (refusal == null && !phone.isEmpty() && !isMobile(phone)) {
            refusal = "Enter a valid 10-digit alternate mobile number";
        }
        if (refusal == null && !secondaryEmail.isEmpty() && !isEmail(secondaryEmail)) {
            refusal = "Enter a valid alternate email address";
        }
        if (refusal == null && photo == null) {
            refusal = "The photo must be a JPEG or PNG picture of up to " + MAX_PHOTO_BYTES / (1024 * 1024) + " MB";
        }
        if (refusal == null) {
            refusal = gstRefusal(gstState, gstNumber, gstCompany);
        }
        if (refusal != null) {
            return StandInServer.answer(0, refusal, null);
        }
        String message;
        if (newAccount) {
            signUp.addProperty("name", name);
            signUp.addProperty("email", email);
            signUp.addProperty("gender", gender);
            signUp.addProperty("birthDate", birthDate.toString());
            signUp.addProperty("phone", phone.equals(mobile) ? "" : phone);
            signUp.addProperty("secondaryEmail", secondaryEmail);
            signUp.addProperty("referralCode", StandInServer.text(request, "ReferralCode").trim());
            customer = newCustomer(signUp, randomPassword());
            message = "Welcome, " + name + ": your account is ready";
        } else {
            customer.addProperty("name", name);
            customer.addProperty("email", email);
            customer.addProperty("mobile", mobile);
            customer.addProperty("gender", gender);
            customer.addProperty("birthDate", birthDate.toString());
            customer.addProperty("phone", phone.equals(mobile) ? "" : phone);
            if (request.has("SecondaryEmailID")) {
                customer.addProperty("secondaryEmail", secondaryEmail);
            }
            message = "Profile updated";
        }
        if (!photo.isEmpty()) {
            customer.addProperty("photo", photo);
        }
        customer.addProperty("gstStateId", gstNumber.isEmpty() ? 0 : gstState);
        customer.addProperty("gstCompany", gstNumber.isEmpty() ? "" : gstCompany);
        customer.addProperty("gstNumber", gstNumber);
        return listAnswer(message, "UpdateDetails", one(details(customer)));
    }

    // ----- refer and earn -----

    /** A code for the customer: up to four letters of their name and four digits, unused so far. */
    private String newReferralCode(JsonObject customer) {
        String letters = StandInServer.text(customer, "name").toUpperCase(Locale.ENGLISH).replaceAll("[^A-Z]", "");
        String prefix = letters.isEmpty() ? "OT" : letters.substring(0, Math.min(4, letters.length()));
        while (true) {
            String code = prefix + String.format(Locale.ENGLISH, "%04d", RANDOM.nextInt(10000));
            if (referrer(code) == null) {
                return code;
            }
        }
    }

    /**
     * The referral code of CustID, made on the first request and kept, with the message the
     * screen shows (HTML: the code and how many customers signed up with it) and the text it
     * shares (the code and the app's store link, which carries it as the install referrer).
     */
    private JsonObject referralCode(JsonObject request) {
        JsonObject customer = server.customer(StandInServer.whole(request, "CustID", 0));
        if (customer == null) {
            return StandInServer.answer(0, "Sign in to get your referral code", null);
        }
        String code = StandInServer.text(customer, "referralCode");
        if (code.isEmpty()) {
            code = newReferralCode(customer);
            customer.addProperty("referralCode", code);
        }
        int referred = 0;
        for (JsonElement element : server.list("customers")) {
            if (StandInServer.whole(element.getAsJsonObject(), "referredBy", 0) == customer.get("id").getAsInt()) {
                referred++;
            }
        }
        JsonObject company = server.state().getAsJsonObject("company");
        String app = company.get("name").getAsString();
        String link = StandInServer.text(company, "appLink") + "&referrer=" + code;
        JsonObject item = new JsonObject();
        item.addProperty("ReferralCode", code);
        item.addProperty("ReferralMeassage", "Share your code <b>" + PaymentActions.html(code) + "</b>: friends enter it when they sign up on "
                + PaymentActions.html(app) + ".<br/>Friends who signed up with your code: <b>" + referred + "</b>");
        item.addProperty("ShareMeassage", "Join me on " + app + ": sign up with my referral code " + code + " " + link);
        item.addProperty("ShortURL", link);
        JsonObject data = new JsonObject();
        data.add("StatusMessage", StartUpActions.status("1", "Your referral code is " + code));
        data.add("ReferralCode", one(item));
        return StandInServer.answer(1, "Your referral code is " + code, data);
    }

    // ----- saved cards -----

    /** The brand of a card number, or "" when it is none that the screens know. */
    private static String brand(String number) {
        int two = Integer.parseInt(number.substring(0, 2));
        int three = Integer.parseInt(number.substring(0, 3));
        int four = Integer.parseInt(number.substring(0, 4));
        if (number.startsWith("4")) {
            return "Visa";
        }
        if (two >= 51 && two <= 55 || four >= 2221 && four <= 2720) {
            return "MasterCard";
        }
        if (two == 34 || two == 37) {
            return "AMEX";
        }
        if (three >= 300 && three <= 305 || two == 36 || two == 38) {
            return "Diners";
        }
        if (four >= 3528 && four <= 3589) {
            return "JCB";
        }
        if (three == 508 || two == 60 && four != 6011 || four == 6521 || four == 6522 || two == 81 || two == 82) {
            return "RuPay";
        }
        if (four == 6011 || three >= 644 && three <= 649 || two == 65) {
            return "Discover";
        }
        if (two == 50 || two >= 56 && two <= 58 || four == 6304 || four == 6759 || four >= 6761 && four <= 6763) {
            return "Maestro";
        }
        return "";
    }

    private static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    private static String fingerprint(String number) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(number.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format(Locale.ENGLISH, "%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String maskedCard(JsonObject card) {
        return "XXXX XXXX XXXX " + StandInServer.text(card, "last4");
    }

    /** The saved cards of a customer as the card list reads them: brand, masked number, token, uuid. */
    private JsonArray cardList(int customer) {
        JsonArray list = new JsonArray();
        for (JsonElement element : server.list("cards")) {
            JsonObject card = element.getAsJsonObject();
            if (card.get("customer").getAsInt() == customer) {
                JsonObject item = new JsonObject();
                item.addProperty("card_brand", StandInServer.text(card, "brand"));
                item.addProperty("card_number", maskedCard(card));
                item.addProperty("session_id", StandInServer.text(card, "token"));
                item.addProperty("uuid", StandInServer.text(card, "uuid"));
                list.add(item);
            }
        }
        return list;
    }

    /** The saved cards of CustID (none yet: an empty list). */
    private JsonObject cards(JsonObject request) {
        JsonObject customer = server.customer(StandInServer.whole(request, "CustID", 0));
        if (customer == null) {
            return StandInServer.answer(0, "Sign in to see your saved cards", null);
        }
        JsonArray cards = cardList(customer.get("id").getAsInt());
        return listAnswer(cards.size() == 0 ? "No saved cards" : cards.size() + (cards.size() == 1 ? " saved card" : " saved cards"),
                "CardDetails", cards);
    }

    /**
     * Saves a card for CustID: CardNumber (digits, spaces and dashes; 12 to 19 digits, a valid
     * check digit, a known brand: CardType is not trusted), CardHolderName, CardExpiryMonth and
     * CardExpiryYear (not past). The same card twice is refused. Answers the customer's cards.
     */
    private JsonObject addCard(JsonObject request) {
        JsonObject customer = server.customer(StandInServer.whole(request, "CustID", 0));
        if (customer == null) {
            return StandInServer.answer(0, "Sign in to save a card", null);
        }
        String number = StandInServer.text(request, "CardNumber").replaceAll("[\\s-]", "");
        String holder = StandInServer.text(request, "CardHolderName").trim().replaceAll("\\s+", " ");
        if (!number.matches("\\d{12,19}") || !luhn(number)) {
            return StandInServer.answer(0, "Enter a valid card number", null);
        }
        String brand = brand(number);
        if (brand.isEmpty()) {
            return StandInServer.answer(0, "Cards of this kind cannot be saved", null);
        }
        if (holder.isEmpty()) {
            return StandInServer.answer(0, "Enter the name on the card", null);
        }
        int month = StandInServer.whole(request, "CardExpiryMonth", 0);
        int year = StandInServer.whole(request, "CardExpiryYear", 0);
        if (month < 1 || month > 12 || year < 2000 || year > 2100) {
            return StandInServer.answer(0, "Select the card's expiry month and year", null);
        }
        if (YearMonth.of(year, month).isBefore(YearMonth.now())) {
            return StandInServer.answer(0, String.format(Locale.ENGLISH, "The card expired in %02d/%d", month, year), null);
        }
        int owner = customer.get("id").getAsInt();
        String fingerprint = fingerprint(number);
        for (JsonElement element : server.list("cards")) {
            JsonObject card = element.getAsJsonObject();
            if (card.get("customer").getAsInt() == owner && StandInServer.text(card, "fingerprint").equals(fingerprint)) {
                return StandInServer.answer(0, "Card " + maskedCard(card) + " is saved already", null);
            }
        }
        JsonObject card = new JsonObject();
        card.addProperty("id", server.next("CardID"));
        card.addProperty("customer", owner);
        card.addProperty("uuid", UUID.randomUUID().toString());
        card.addProperty("token", "tok_" + UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        card.addProperty("brand", brand);
        card.addProperty("last4", number.substring(number.length() - 4));
        card.addProperty("fingerprint", fingerprint);
        card.addProperty("holder", holder);
        card.addProperty("expiryMonth", String.format(Locale.ENGLISH, "%02d", month));
        card.addProperty("expiryYear", String.valueOf(year));
        card.addProperty("added", LocalDateTime.now().withNano(0).toString());
        server.list("cards").add(card);
        return listAnswer(brand + " card " + maskedCard(card) + " saved", "CardDetails", cardList(owner));
    }

    /**
     * Removes a saved card of CustID: the card list sends its uuid as CardHolderName (and the
     * masked CardNumber, which must be that card's when sent). Data: CardDetails, one item with
     * Status 1 and the message.
     */
    private JsonObject removeCard(JsonObject request) {
        JsonObject customer = server.customer(StandInServer.whole(request, "CustID", 0));
        if (customer == null) {
            return StandInServer.answer(0, "Sign in to remove a card", null);
        }
        String uuid = StandInServer.text(request, "CardHolderName").trim();
        String number = StandInServer.text(request, "CardNumber").trim();
        JsonArray cards = server.list("cards");
        for (int i = 0; i < cards.size(); i++) {
            JsonObject card = cards.get(i).getAsJsonObject();
            if (card.get("customer").getAsInt() == customer.get("id").getAsInt() && StandInServer.text(card, "uuid").equals(uuid)
                    && (number.isEmpty() || number.equals(maskedCard(card)))) {
                cards.remove(i);
                String message = StandInServer.text(card, "brand") + " card " + maskedCard(card) + " removed";
                JsonObject item = new JsonObject();
                item.addProperty("Status", 1);
                item.addProperty("message", message);
                JsonObject data = new JsonObject();
                data.add("CardDetails", one(item));
                return StandInServer.answer(1, message, data);
            }
        }
        return StandInServer.answer(0, "No saved card " + (number.isEmpty() ? uuid : number), null);
    }
}
