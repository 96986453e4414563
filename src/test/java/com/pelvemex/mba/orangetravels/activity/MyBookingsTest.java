/*
 * Covers a customer's bookings after purchase: the My Bookings list, ticket look-up by PNR,
 * cancellation with its refund, a boarding-point change, a reschedule, feedback, the panic alert,
 * rating, PNR history and the cancellation policy. Some tests use bookings from the seeded server
 * state, PNRs 80000001 and 80000002. Others first set the gateway to paid and make a booking
 * through the app with PaymentTest.bookThroughTheApp. They then drive the screen and read the
 * result back from server state with booking().
 */
package com.pelvemex.mba.orangetravels.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelvemex.mba.orangetravels.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.auth.ui.MyBookingFragment;
import app.booking.session.AppPreferences;
import backend.Backend;
import backend.StandInServer;
import com.pelvemex.mba.orangetravels.response.MyBookingResponse;

/** My bookings, ticket look-up by PNR, cancellation with its refund, the policy. */
@RunWith(RobolectricTestRunner.class)
public class MyBookingsTest {

    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = Backend.fresh();
        app = HomeTest.allowedApp();
    }

    /**
     * Linear search of the server's bookings by PNR string; a PNR that isn't there fails the test
     * with an AssertionError.
     */
    static JsonObject booking(StandInServer server, String pnr) {
        for (JsonElement booking : server.state().getAsJsonArray("bookings")) {
            if (booking.getAsJsonObject().get("PNR").getAsString().equals(pnr)) {
                return booking.getAsJsonObject();
            }
        }
        throw new AssertionError("no booking " + pnr);
    }

    /**
     * Builds and sets up the screen with that intent, then settles so that its first server calls
     * are answered.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) throws InterruptedException {
        T opened = Robolectric.buildActivity(screen, intent).setup().get();
        Backend.settle();
        return opened;
    }

    @Test
    public void myBookingsListTheCustomersJourneysByState() throws Exception {
        AccountTest.signedIn(app);
        BaseActivity home = HomeTest.home(app);
        home.findViewById(R.id.navigation_MyBooking).performClick();
        // The fragment publishes its list in a static field, which is waited on until both of the
        // customer's bookings are there.
        Backend.waitFor(() -> MyBookingFragment.bookingList != null && MyBookingFragment.bookingList.size() == 2);
        List<String> journeys = new ArrayList<>();
        for (MyBookingResponse.MyBookingItem item : MyBookingFragment.bookingList) {
            // PNR and journey status joined by a colon, such as 80000001:1, so each booking's
            // state is checked without depending on list order.
            journeys.add(item.getPNRNo() + ":" + item.getJourneyStatus());
        }
        assertTrue(journeys.toString(), journeys.contains("80000001:1"));
        assertTrue(journeys.toString(), journeys.contains("80000002:0"));
    }

    @Test
    public void ticketLookUpRefusesAnUnknownPnrThenShowsTheTicket() throws Exception {
        AccountTest.signedIn(app);
        GetTicketDetailsActivity lookUp = open(GetTicketDetailsActivity.class, new Intent());
        lookUp.findViewById(R.id.Journey_date).performClick();
        Intent calendar = shadowOf(app).getNextStartedActivity();
        // the calendar's answer: the journey date picked
        shadowOf(lookUp).receiveResult(calendar, 150, new Intent().putExtra("DateOnward", "10-03-2024"));
        EditText pnr = lookUp.findViewById(R.id.edt_pnr_no);
        // Eight digits, but not a booking in server state.
        pnr.setText("12345678");
        lookUp.findViewById(R.id.btn_submit).performClick();
        Backend.settle();
        // Refused either by an alert or by a toast, and the ticket view shows no PNR digits, since
        // non-digits are stripped before comparing.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != null || ShadowToast.getTextOfLatestToast() != null);
        assertEquals("", ((TextView) lookUp.findViewById(R.id.txt_pnr_no)).getText().toString().replaceAll("\\D", ""));
        pnr.setText("80000001");
        lookUp.findViewById(R.id.btn_submit).performClick();
        Backend.settle();
        assertTrue(((TextView) lookUp.findViewById(R.id.txt_pnr_no)).getText().toString().contains("80000001"));
    }

    @Test
    public void cancellationRefusesAnotherMobileThenRefundsByThePolicyAndFreesTheSeats() throws Exception {
        // a booking for tomorrow, made through the app with the gateway set to paid by the test
        server.state().getAsJsonObject("gateway").addProperty("paid", true);
        // A booking one day ahead that takes two seats.
        String pnr = PaymentTest.bookThroughTheApp(app, server, 1);
        assertEquals(2, server.state().getAsJsonArray("takenSeats").size());

        CancellationActivity cancel = open(CancellationActivity.class, new Intent());
        ((EditText) cancel.findViewById(R.id.et_Pay_PNR)).setText(pnr);
        ((EditText) cancel.findViewById(R.id.et_mobile_number)).setText("9123456780");
        ((CheckBox) cancel.findViewById(R.id.chk_Pay_AcceptTerms_cancel)).setChecked(true);
        // A mobile other than the booking's, so no confirm screen is started.
        cancel.findViewById(R.id.btn_CancelDetails).performClick();
        Backend.settle();
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        ((EditText) cancel.findViewById(R.id.et_mobile_number)).setText("9876543210");
        cancel.findViewById(R.id.btn_CancelDetails).performClick();
        Backend.settle();
        ConfirmCancelActivity confirm = SearchTest.open(app, ConfirmCancelActivity.class);
        confirm.findViewById(R.id.btn_confirm_cancel).performClick();
        Backend.settle();
        // A dialog after confirming is optional here; if one is showing, it is accepted with its
        // positive button, and the test goes on either way.
        if (ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()) {
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Backend.settle();
        }
        JsonObject cancelled = booking(server, pnr);
        assertEquals("cancelled", cancelled.get("Status").getAsString());
        assertTrue(cancelled.get("Refund").getAsDouble() > 0);
        // Cancelling frees both seats in takenSeats.
        assertEquals(0, server.state().getAsJsonArray("takenSeats").size());
    }

    @Test
    public void theBoardingPointOfAnUpcomingTripIsChanged() throws Exception {
        server.state().getAsJsonObject("gateway").addProperty("paid", true);
        String pnr = PaymentTest.bookThroughTheApp(app, server, 1);
        // The boarding point's name before the change, compared with the history log later.
        String before = booking(server, pnr).getAsJsonObject("Boarding").get("Name").getAsString();
        // a passenger the server holds without a name: the entry "7," has nothing after its comma
        booking(server, pnr).getAsJsonArray("Passengers").get(1).getAsJsonObject().addProperty("Name", "");

        ModifyTicketActivity modify = open(ModifyTicketActivity.class, new Intent());
        ((EditText) modify.findViewById(R.id.edt_pnr_no)).setText(pnr);
        modify.findViewById(R.id.btn_submit).performClick();
        android.widget.Spinner points = modify.findViewById(R.id.sp_pickup_point);
        Backend.waitFor(() -> points.getAdapter() != null && points.getAdapter().getCount() > 2);
        // Picks the last spinner entry that is neither the current point nor a prompt containing
        // select; if none qualifies, index 0 stays chosen.
        int other = 0;
        for (int i = 0; i < points.getAdapter().getCount(); i++) {
            String name = String.valueOf(points.getAdapter().getItem(i));
            if (!name.equals(before) && !name.toLowerCase().contains("select")) {
                other = i;
            }
        }
        // the booking's passengers, each on its seat
        androidx.recyclerview.widget.RecyclerView passengers = modify.findViewById(R.id.recycler_view_passenger_details);
        // The blank name shows as an empty row rather than being dropped, and each passenger shows
        // on their own seat.
        assertEquals(List.of("Asha Rao", ""), SearchTest.rows(passengers, R.id.txt_passenger_name));
        assertEquals(List.of("6", "7"), SearchTest.rows(passengers, R.id.txt_seat_number));
        String chosen = String.valueOf(points.getAdapter().getItem(other));
        points.setSelection(other);
        Backend.settle();
        EditText mobile = modify.findViewById(R.id.edt_mobile);
        // Five digits are refused by toast before any change is sent.
        mobile.setText("98765");
        modify.findViewById(R.id.btn_modify_details).performClick();
        assertEquals("Enter Valid Mobile Number", ShadowToast.getTextOfLatestToast());
        mobile.setText("9876543210");
        modify.findViewById(R.id.btn_modify_details).performClick();
        Backend.settle();
        assertEquals(chosen, booking(server, pnr).getAsJsonObject("Boarding").get("Name").getAsString());
        PNRHistoryActivity history = open(PNRHistoryActivity.class, new Intent());
        ((EditText) history.findViewById(R.id.edt_pnr_no)).setText(pnr);
        // The history for this PNR is read with the booking's mobile, and its first row's log
        // holds the change.
        String log = ((TextView) pnrHistory(history, "9876543210").getChildAt(0).findViewById(R.id.txt_modify_log)).getText().toString();
        // The change line follows a newline, after an earlier line, and ends with on followed by
        // when it happened.
        assertTrue(log, log.contains("\nBoarding point changed from " + before + " to " + chosen + " on "));
    }

    @Test
    public void anUpcomingTripIsRescheduledToANewDate() throws Exception {
        server.state().getAsJsonObject("gateway").addProperty("paid", true);
        String pnr = PaymentTest.bookThroughTheApp(app, server, 1);
        java.text.SimpleDateFormat days = new java.text.SimpleDateFormat("dd-MM-yyyy");
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DAY_OF_MONTH, 1);
        String booked = days.format(day.getTime());
        // booked is tomorrow, matching the booking; later is two days after that, three days from
        // today.
        day.add(java.util.Calendar.DAY_OF_MONTH, 2);
        String later = days.format(day.getTime());

        // as the change-ticket choice screen opens it
        UpdateTicketDetailsActivity reschedule = open(UpdateTicketDetailsActivity.class,
                new Intent().putExtra("PNRNumber", pnr).putExtra("JourneyDate", booked));
        android.view.View newDate = reschedule.findViewById(R.id.ll_reschedule_date);
        Backend.waitFor(() -> newDate.getVisibility() == android.view.View.VISIBLE);
        newDate.performClick();
        // The new date goes back as the calendar result, with 151 as the result code and the date
        // as dd-MM-yyyy.
        shadowOf(reschedule).receiveResult(shadowOf(app).getNextStartedActivity(), 151, new Intent().putExtra("DateOnward", later));
        reschedule.findViewById(R.id.btn_Reschedule).performClick();
        AvailableRoutesActivityV2 results = SearchTest.open(app, AvailableRoutesActivityV2.class);
        AppPreferences session = new AppPreferences(app);
        // The session is left in reschedule mode, holding the new date and the city ids 1 and 2 of
        // the route searched.
        assertTrue(session.isReschedule());
        assertEquals(later, session.getOnwardJourneyDate());
        assertEquals(1, session.getFromCityId());
        assertEquals(2, session.getToCityId());

        // the same seats of the same bus on the new date: only the reschedule charge is paid
        double paid = booking(server, pnr).get("Total").getAsDouble();
        // Rebooks OT 102 from the new results with the shared helpers, then pays.
        String moved = PaymentTest.pay(app, server, PaymentTest.paymentScreen(app,
                BookingStepsTest.passengerDetails(app, BookingStepsTest.seatsIn(app, results, "OT 102"))));
        JsonArray orders = server.state().getAsJsonArray("orders");
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        // Only a tenth of the original total is charged, so a total of 1200 makes an order of 120,
        // within a cent; the amount sent matches it.
        assertEquals(paid / 10, order.get("Amount").getAsDouble(), 0.01);
        assertEquals(order.get("AmountSent").getAsDouble(), order.get("Amount").getAsDouble(), 0.01);
        assertEquals(moved, booking(server, pnr).get("NewPNR").getAsString());
        // The old PNR, quoted as a whole JSON string, no longer appears among the taken seats.
        assertFalse(server.state().getAsJsonArray("takenSeats").toString().contains("\"" + pnr + "\""));
    }

    @Test
    public void feedbackNeedsItsCommentThenIsStored() throws Exception {
        AccountTest.signedIn(app);
        FeedbackActivity feedback = open(FeedbackActivity.class, new Intent());
        // Counted first, because the seeded state may already hold complaints.
        int before = server.state().getAsJsonArray("complaints").size();
        feedback.findViewById(R.id.btn_submit_Feedback).performClick();
        Backend.settle();
        // With an empty comment nothing is stored.
        assertEquals(before, server.state().getAsJsonArray("complaints").size());
        ((EditText) feedback.findViewById(R.id.fb_et_comment)).setText("Clean bus, on time.");
        feedback.findViewById(R.id.btn_submit_Feedback).performClick();
        Backend.settle();
        assertEquals(before + 1, server.state().getAsJsonArray("complaints").size());
    }

    @Test
    public void thePanicAlertOfAnUpcomingTripReachesTheServer() throws Exception {
        server.state().getAsJsonObject("gateway").addProperty("paid", true);
        String pnr = PaymentTest.bookThroughTheApp(app, server, 1);
        AccountTest.signedIn(app);
        BaseActivity home = HomeTest.home(app);
        androidx.viewpager.widget.ViewPager upcoming = home.findViewById(R.id.view_pager_upcoming_booking);
        // Home's upcoming-trip pager shows just the booking made above.
        Backend.waitFor(() -> upcoming.getAdapter() != null && upcoming.getAdapter().getCount() == 1);
        upcoming.findViewById(R.id.ll_panic_call).performClick();
        // no location here (the host never answers): the user declines to turn it on, and the
        // alert goes without a place
        androidx.fragment.app.Fragment search = home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The location-settings answer goes straight to the fragment as cancelled, with request
        // code 5 and no data.
        search.onActivityResult(5, Activity.RESULT_CANCELED, null);
        Backend.settle();
        JsonObject alert = server.state().getAsJsonArray("panicAlerts").get(0).getAsJsonObject();
        // The stored alert carries the PNR and the mobile; the alert's JSON is the failure
        // message.
        assertTrue(alert.toString(), alert.toString().contains(pnr) && alert.toString().contains("9876543210"));
    }

    @Test
    public void aBookingsTicketAndItsChangeChoicesOpen() throws Exception {
        AccountTest.signedIn(app);
        // the booking's ticket, as the bookings list opens it
        ViewMTicketActivity ticket = open(ViewMTicketActivity.class, new Intent().putExtra("PNRNO", "80000001"));
        TextView pnr = ticket.findViewById(R.id.txt_pnr_no);
        // The ticket loads from the server, so the wait is on its PNR text.
        Backend.waitFor(() -> pnr.getText().toString().contains("80000001"));
        // the change choices lead to cancellation and reschedule with the booking's details
        ModifyTicketOptionActivity choices = open(ModifyTicketOptionActivity.class, new Intent()
                .putExtra("PNRNumber", "80000001").putExtra("JourneyDate", "10-03-2024").putExtra("MobileNumber", "9876543210"));
        choices.findViewById(R.id.linearCancellation).performClick();
        Intent cancel = shadowOf(app).getNextStartedActivity();
        assertEquals(CancellationActivity.class.getName(), cancel.getComponent().getClassName());
        // The cancellation intent carries the PNR given to the choices screen.
        assertEquals("80000001", cancel.getStringExtra("PNRNumber"));
        choices.findViewById(R.id.linear_reschedule_ticket).performClick();
        assertEquals(UpdateTicketDetailsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCompletedTripIsRatedWithItsStars() throws Exception {
        AccountTest.signedIn(app);
        // as the completed-trips list opens it for PNR 80000001
        RatingAndReviewActivity rate = open(RatingAndReviewActivity.class, new Intent().putExtra("FromCity", "Hyderabad")
                .putExtra("ToCity", "Bangalore").putExtra("PNRNumber", "80000001").putExtra("RouteId", "1")
                .putExtra("RouteTimeId", "104"));
        rate.findViewById(R.id.btn_submit).performClick();
        // Submitting without stars is refused by toast.
        assertEquals("Select Rating", ShadowToast.getTextOfLatestToast());
        android.view.View stars = rate.findViewById(R.id.material_rating_bar);
        long time = android.os.SystemClock.uptimeMillis();
        // A touch at the right edge, halfway up, falls on the last star; down and up 50 ms apart
        // make a tap that fills the bar, stored as 5.
        float x = stars.getWidth() - 1;
        float y = stars.getHeight() / 2f;
        stars.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        stars.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        rate.findViewById(R.id.btn_submit).performClick();
        Backend.settle();
        assertEquals(5, booking(server, "80000001").get("Rating").getAsInt());
    }

    /** How many times home has asked to rate a trip. */
    private static long ratingQuestions() {
        // Counts every dialog shown during the test that holds a rating bar, dismissed ones
        // included, so visits to home add up.
        return org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                .filter(dialog -> dialog.findViewById(R.id.material_rating_bar) != null).count();
    }

    @Test
    public void rateLaterOnHomeIsNotAskedAgain() throws Exception {
        AccountTest.signedIn(app);
        HomeTest.home(app);
        Backend.waitFor(() -> ratingQuestions() == 1);
        android.app.Dialog question = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Rate later: the question is closed with cancel.
        question.findViewById(R.id.btn_cancel).performClick();
        Backend.settle();
        // Home is opened again and settled twice so that a second question would have time to
        // show; the count must stay at one.
        HomeTest.home(app);
        Backend.settle();
        Backend.settle();
        assertEquals(1, ratingQuestions());
    }

    /** Submits PNR History with that mobile; its list, once shown. */
    private androidx.recyclerview.widget.RecyclerView pnrHistory(PNRHistoryActivity history, String mobile) throws InterruptedException {
        ((EditText) history.findViewById(R.id.edt_mobile_number)).setText(mobile);
        history.findViewById(R.id.btn_submit).performClick();
        androidx.recyclerview.widget.RecyclerView rows = history.findViewById(R.id.recycler_view_pnr_history);
        // Waits for at least one history row; the dropped rows call comes before callers read the
        // children.
        Backend.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        SearchTest.rows(rows, R.id.txt_pnr_no);
        return rows;
    }

    @Test
    public void pnrHistoryListsTheMobilesBookings() throws Exception {
        PNRHistoryActivity history = open(PNRHistoryActivity.class, new Intent());
        ((EditText) history.findViewById(R.id.edt_pnr_no)).setText("80000001");
        EditText mobile = history.findViewById(R.id.edt_mobile_number);
        // Five digits are refused by toast.
        mobile.setText("98765");
        history.findViewById(R.id.btn_submit).performClick();
        assertEquals("Enter Valid Mobile Number", ShadowToast.getTextOfLatestToast());
        androidx.recyclerview.widget.RecyclerView rows = pnrHistory(history, "9876543210");
        assertEquals(2, rows.getAdapter().getItemCount());
        // each row is the PNR's record: its details show, with what happened to it
        android.view.View cancelled = rows.getChildAt(1);
        assertEquals(android.view.View.VISIBLE, cancelled.findViewById(R.id.ll_title_container).getVisibility());
        assertEquals("80000002", ((TextView) cancelled.findViewById(R.id.txt_pnr_no)).getText().toString());
        String log = ((TextView) cancelled.findViewById(R.id.txt_modify_log)).getText().toString();
        assertTrue(log, log.startsWith("Booked on ") && log.contains("Seats 9 cancelled on "));
    }

    @Test
    public void cancellationPolicyShowsTheServersBands() throws Exception {
        CancellationPolicyActivity policy = open(CancellationPolicyActivity.class, new Intent());
        android.view.ViewGroup text = policy.findViewById(R.id.bText);
        // The policy text is a WebView, the first child of bText, filled by loadData, so its data
        // is read from the shadow.
        android.webkit.WebView page = (android.webkit.WebView) text.getChildAt(0);
        Backend.waitFor(() -> shadowOf(page).getLastLoadData() != null);
        String bands = shadowOf(page).getLastLoadData().data;
        // The page data must include both 48 and 100 from the seeded bands.
        assertTrue(bands, bands.contains("48") && bands.contains("100"));
    }
}
