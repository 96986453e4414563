/*
 * Robolectric tests of the payment step, run against a StandInServer that setUp resets before it
 * builds the app and walks the passenger screen to payment, one day ahead. The static helpers
 * paymentScreen, pay and bookThroughTheApp let other tests reach or finish a booking. Each step
 * follows the same order: a click starts a screen, StartUpTest.next through SearchTest.open takes
 * the started intent, and Backend.settle or waitFor lets the server calls finish. Tests write to
 * server.state() JSON to set conditions, such as a paid gateway or a seat held elsewhere, and read
 * it back to check bookings, takenSeats and passes.
 */
package com.pelvemex.mba.orangetravels.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelvemex.mba.orangetravels.R;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.StandInServer;

/** The payment screen, reached with two passengers on seats 6 and 7 of OT 102: coupons, pass, pay, gateway, ticket. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /**
     * Entered as the contact mobile on the passenger screen before continuing to payment.
     */
    private static final String MOBILE = "9876543210";

    private StandInServer server;
    private Application app;
    private PaymentSelectionOTPCardBookingActivity payment;

    @Before
    public void setUp() throws Exception {
        // The fresh server comes first, so the app and the screen built after it see the reset
        // state.
        server = Backend.fresh();
        app = HomeTest.allowedApp();
        // Every test starts on this screen with its fare already loaded, so payable() has a number
        // to parse.
        payment = paymentScreen(app, 1);
    }

    /** The payment screen for two guest passengers on seats 6 and 7 of OT 102, that many days ahead. */
    static PaymentSelectionOTPCardBookingActivity paymentScreen(Application app, int daysAhead) throws Exception {
        // BookingStepsTest.passengerDetails supplies the passenger screen for that day; the
        // overload below fills it in.
        return paymentScreen(app, BookingStepsTest.passengerDetails(app, daysAhead));
    }

    /** The payment screen for two guest passengers added on the passenger screen. */
    static PaymentSelectionOTPCardBookingActivity paymentScreen(Application app, PassengerDetailsActivity details) throws Exception {
        BookingStepsTest.addPassenger(details, "Asha Rao", "34", R.id.img_female);
        BookingStepsTest.addPassenger(details, "Ravi Rao", "36", R.id.img_male);
        RecyclerView list = details.findViewById(R.id.recycler_view_passenger_name_onward);
        // Called only to lay the list out: without layout the RecyclerView has no children, and
        // getChildAt would return null.
        SearchTest.rows(list, R.id.txt_passenger_name);
        // Ticks both passenger rows; the order of the rows is the order the two were added.
        list.getChildAt(0).findViewById(R.id.chk_passenger_name).performClick();
        list.getChildAt(1).findViewById(R.id.chk_passenger_name).performClick();
        ((EditText) details.findViewById(R.id.edt_name)).setText("Asha Rao");
        ((EditText) details.findViewById(R.id.edt_email)).setText("asha@example.com");
        ((EditText) details.findViewById(R.id.edt_mobile)).setText(MOBILE);
        ((CheckBox) details.findViewById(R.id.chk_Pay_AcceptTerms)).setChecked(true);
        // Continue must start the payment screen; open fails the assertion if the next started
        // intent is any other class.
        details.findViewById(R.id.btn_continue).performClick();
        PaymentSelectionOTPCardBookingActivity payment = SearchTest.open(app, PaymentSelectionOTPCardBookingActivity.class);
        TextView payable = payment.findViewById(R.id.txt_payable_header);
        // The header stays empty until the fare arrives from the server, so a non-empty text marks
        // the screen as ready.
        Backend.waitFor(() -> payable.getText().length() > 0);
        return payment;
    }

    /** A booking made through the app (the test has set the gateway to paid); its PNR. */
    static String bookThroughTheApp(Application app, StandInServer server, int daysAhead) throws Exception {
        return pay(app, server, paymentScreen(app, daysAhead));
    }

    /** Pays on the payment screen through the gateway (the test has set it to paid); the PNR booked. */
    static String pay(Application app, StandInServer server, PaymentSelectionOTPCardBookingActivity payment) throws Exception {
        // Pay now shows a confirmation dialog; its positive button is what starts the gateway
        // screen.
        payment.findViewById(R.id.btn_Pay_Paynow).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PayCCAvenueActivity gateway = SearchTest.open(app, PayCCAvenueActivity.class);
        // Loads the gateway WebView's page through Backend; settle then lets the gateway's answer
        // come back to the app.
        Backend.browse((WebView) gateway.findViewById(R.id.web_CCAvenue));
        Backend.settle();
        // Drops the intents that the payment itself started, so a caller's next StartUpTest.next
        // sees only what it triggers afterwards.
        shadowOf(app).clearNextStartedActivities();
        JsonArray bookings = server.state().getAsJsonArray("bookings");
        // The newest entry in bookings is taken as the one just made, which holds while no other
        // booking is added meanwhile.
        return bookings.get(bookings.size() - 1).getAsJsonObject().get("PNR").getAsString();
    }

    /**
     * The text of the payable header; tests parse it as a double.
     */
    private String payable() {
        return ((TextView) payment.findViewById(R.id.txt_payable_header)).getText().toString();
    }

    private void redeem(String code) throws InterruptedException {
        ((EditText) payment.findViewById(R.id.et_coupon_code)).setText(code);
        // settle waits for the server's answer before the caller reads the total or the dialog.
        payment.findViewById(R.id.btn_redeem_code).performClick();
        Backend.settle();
    }

    @Test
    public void aValidCouponLowersTheTotalAndAnUnknownOneIsRefused() throws Exception {
        String before = payable();
        redeem("NOSUCHCODE");
        // An unknown code raises an alert, and the total stays exactly as it was.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(before, payable());
        redeem("FLAT100");
        // The assertion allows 0.01 so that amounts printed as decimals still compare equal.
        assertEquals(Double.parseDouble(before) - 105, Double.parseDouble(payable()), 0.01);

        // a picked coupon's row, reused for the next coupon, shows that one unpicked
        RecyclerView coupons = payment.findViewById(R.id.recycler_coupon_code);
        // A holder made directly with onCreateViewHolder, view type 0, is bound to one position
        // after another, which imitates a row being recycled.
        RecyclerView.Adapter adapter = coupons.getAdapter();
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(coupons, 0);
        adapter.onBindViewHolder(row, 0);
        RadioButton picked = row.itemView.findViewById(R.id.radio_btn_coupon);
        picked.performClick();
        Backend.settle();
        // Rebinding the same view to position 1 must clear the radio that was checked for position
        // 0.
        adapter.onBindViewHolder(row, 1);
        assertFalse(picked.isChecked());
        // Binding position 0 again must restore the check, so the choice is kept by position and
        // not in the view.
        adapter.onBindViewHolder(row, 0);
        assertTrue(picked.isChecked());
    }

    /** Taps Generate OTP for Asha's pass; the OTP that the server sent for it. */
    private String generatePassOtp() throws InterruptedException {
        ((EditText) payment.findViewById(R.id.txtCardNo)).setText("7001000100010001");
        // settle lets the server create the pass OTP, which passOtp then reads from server state.
        payment.findViewById(R.id.btnGenerateOtp).performClick();
        Backend.settle();
        return passOtp();
    }

    private String passOtp() {
        // Looks the pass up by card number in server state; returns null when no pass matches, and
        // the caller's otp.equals would then throw.
        for (JsonElement pass : server.state().getAsJsonArray("passes")) {
            if (pass.getAsJsonObject().get("cardNo").getAsString().equals("7001000100010001")) {
                return pass.getAsJsonObject().get("otp").getAsString();
            }
        }
        return null;
    }

    @Test
    public void aPassIsAppliedOnlyWithItsOtp() throws Exception {
        String otp = generatePassOtp();
        EditText otpInput = payment.findViewById(R.id.txtOtp);
        // A wrong code that is sure to differ from the real one: 111111 when the real OTP is
        // 000000, else 000000.
        otpInput.setText(otp.equals("000000") ? "111111" : "000000");
        payment.findViewById(R.id.btnDiscardCard).performClick();
        // The toast is checked without a settle, so the refusal is expected as soon as the button
        // is tapped.
        assertEquals("Enter Valid OTP", ShadowToast.getTextOfLatestToast());
        String before = payable();
        otpInput.setText(otp);
        payment.findViewById(R.id.btnDiscardCard).performClick();
        Backend.settle();
        // Only checks that the total changes once the right OTP is given, not by how much.
        assertNotEquals(before, payable());
    }

    @Test
    public void theCodeOfAResentPassOtpIsAccepted() throws Exception {
        generatePassOtp();
        // the button now reads Resend OTP
        payment.findViewById(R.id.btnGenerateOtp).performClick();
        // settle lets the resend finish, so passOtp reads the OTP that the server holds after the
        // resend.
        Backend.settle();
        ((EditText) payment.findViewById(R.id.txtOtp)).setText(passOtp());
        payment.findViewById(R.id.btnDiscardCard).performClick();
        Backend.settle();
        // With the pass applied through the resent code, the test expects nothing left to pay.
        assertEquals(0.0, Double.parseDouble(payable()), 0.001);
    }

    @Test
    public void aSeatHeldMeanwhileByAnotherPhoneLeadsBackToTheSeatMap() throws Exception {
        // A record that holds seat 6 of the 1-102- key for a different phone, blocked until ten
        // minutes from now; withNano(0) keeps fractions of a second out of the ISO text.
        JsonObject held = BookingStepsTest.taken("1-102-", "6");
        held.addProperty("Status", "blocked");
        held.addProperty("Phone", "9123456780");
        held.addProperty("HeldUntil", java.time.LocalDateTime.now().plusMinutes(10).withNano(0).toString());
        // Added straight into server state, so the seat is held only once the payment screen is
        // already showing.
        server.state().getAsJsonArray("takenSeats").add(held);
        payment.findViewById(R.id.btn_Pay_Paynow).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.settle();
        // The refusal is a custom Dialog, not an AlertDialog, so it is read through ShadowDialog
        // by its own title and button ids.
        android.app.Dialog refused = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("Seat 6 on bus OT 102 is held for another booking: choose another seat",
                ((TextView) refused.findViewById(R.id.txtTitle)).getText().toString());
        refused.findViewById(R.id.btnPositive).performClick();
        // Its positive button must send the user back to the seat map.
        assertEquals(SeatArrangementActivity.class.getName(), StartUpTest.next(app).getComponent().getClassName());
    }

    /** Pay, confirm, and the gateway page that PayCCAvenueActivity opens, loaded as a browser would. */
    private PayCCAvenueActivity payAtGateway() throws Exception {
        payment.findViewById(R.id.btn_Pay_Paynow).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PayCCAvenueActivity gateway = SearchTest.open(app, PayCCAvenueActivity.class);
        // Before the gateway page loads, both seats must already be held, and the first one
        // blocked.
        JsonArray held = server.state().getAsJsonArray("takenSeats");
        assertEquals(2, held.size());
        assertEquals("blocked", held.get(0).getAsJsonObject().get("Status").getAsString());
        Backend.browse((WebView) gateway.findViewById(R.id.web_CCAvenue));
        return gateway;
    }

    @Test
    public void payBlocksTheSeatsAndTheUnpaidGatewayLeavesNoBooking() throws Exception {
        int booked = server.state().getAsJsonArray("bookings").size();
        payAtGateway();
        // settle lets the unpaid gateway's answer reach the app, which shows the failure alert.
        Backend.settle();
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Transaction failed or cancelled.", shadowOf(failed).getMessage().toString());
        // Failing releases every held seat and adds no booking.
        assertEquals(0, server.state().getAsJsonArray("takenSeats").size());
        assertEquals(booked, server.state().getAsJsonArray("bookings").size());
    }

    @Test
    public void aPaidGatewayConfirmsTheBookingAndTheTicketShowsItsPnr() throws Exception {
        // only a test may make the billing stand-in answer paid
        server.state().getAsJsonObject("gateway").addProperty("paid", true);
        // With the gateway set to paid, loading its page ends by starting the ticket screen.
        payAtGateway();
        Intent ticket = StartUpTest.next(app);
        assertEquals(TicketPrintActivity.class.getName(), ticket.getComponent().getClassName());
        JsonArray bookings = server.state().getAsJsonArray("bookings");
        JsonObject booking = bookings.get(bookings.size() - 1).getAsJsonObject();
        String pnr = booking.get("PNR").getAsString();
        // The first held seat moves from blocked to booked.
        assertEquals("booked", server.state().getAsJsonArray("takenSeats").get(0).getAsJsonObject().get("Status").getAsString());

        // The ticket screen is built from the very intent that the gateway started.
        TicketPrintActivity print = Robolectric.buildActivity(TicketPrintActivity.class, ticket).setup().get();
        String page = shadowOf((WebView) print.findViewById(R.id.web_ticket)).getLastLoadedUrl();
        assertTrue(page, page.contains(pnr));
        // The page is fetched over HTTP to check its content, not just its URL; try-with-resources
        // closes the response.
        try (okhttp3.Response shown = new OkHttpClient().newCall(new Request.Builder().url(page).build()).execute()) {
            String html = shown.body().string();
            assertTrue(html.contains(pnr));
            assertTrue(html.contains("Asha Rao"));
        }
    }

    @Test
    public void theConfirmationShowsTheGstOfTheFare() throws Exception {
        String gst = ((TextView) payment.findViewById(R.id.tv_servicetax_amount_rs)).getText().toString();
        // The GST shown on the screen must be a positive amount.
        assertTrue(gst, Double.parseDouble(gst) > 0);
        payment.findViewById(R.id.btn_Pay_Paynow).performClick();
        String confirmation = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The confirmation must carry that same text on its own line, so the dialog and the screen
        // must format GST the same way.
        assertTrue(confirmation, confirmation.contains("\nGST: \t" + gst + "\n"));
    }
}
