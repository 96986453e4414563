/*
 * Drives the booking path from a search result through the app's real screens under Robolectric:
 * the home search leads to the route list, then a bus's seat map, its boarding and dropping
 * points, and the passenger form. Each step is checked against the server state that
 * Backend.fresh() seeds for every test. The static helpers chain: seatsOf calls pickDay and
 * seatsIn, and passengerDetails builds on seatsOf. Other test classes call them to reach later
 * steps, so each must leave the app on the screen it returns. Seat buttons are found by walking
 * the view tree, and taken() dates its seats tomorrow, which matches the default journey of one
 * day ahead.
 */
package com.pelvemex.mba.orangetravels.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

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

import app.auth.ui.DroppingFragment;
import app.booking.session.BookingPrefs;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import backend.Backend;
import backend.StandInServer;

/** From a bus in the results: seats, boarding and dropping points, passenger details. */
@RunWith(RobolectricTestRunner.class)
public class BookingStepsTest {

    /**
     * Server state for this test; tests add to its takenSeats array before opening the seat map so
     * that a seat draws as booked.
     */
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = Backend.fresh();
        app = HomeTest.allowedApp();
    }


    /** Hyderabad to Bangalore today, from the home screen, and the seat screen of that bus. */
    /** Tomorrow: a boarding point whose time has passed today is not offered, whatever the hour the tests run at. */
    static SeatArrangementActivity seatsOf(Application app, String bus) throws InterruptedException {
        // One day ahead by default, because taken() dates its entries tomorrow and a seat marked
        // taken only shows as booked on that journey.
        return seatsOf(app, bus, 1);
    }

    /** The same, for a journey that many days ahead (the onward date picked as the calendar answers). */
    static SeatArrangementActivity seatsOf(Application app, String bus, int daysAhead) throws InterruptedException {
        BaseActivity home = HomeTest.home(app);
        // With zero or fewer days the calendar is never opened, and home keeps the onward date it
        // starts with.
        if (daysAhead > 0) {
            pickDay(app, home, daysAhead);
        }
        SearchTest.pickCities(app, home, "Hyderabad", "Bangalore");
        // The click starts the route list, which SearchTest.open then picks up as the next screen.
        home.findViewById(R.id.btn_FindBuses).performClick();
        return seatsIn(app, SearchTest.open(app, AvailableRoutesActivityV2.class), bus);
    }

    /** The seat screen of that bus, picked in the route list. */
    static SeatArrangementActivity seatsIn(Application app, AvailableRoutesActivityV2 results, String bus) throws InterruptedException {
        RecyclerView routes = results.findViewById(R.id.recycler_view_routes);
        // The route list fills from the server after the screen opens, so the rows are waited for
        // before their names are read.
        Backend.waitFor(() -> routes.getAdapter() != null && routes.getAdapter().getItemCount() > 0);
        // Index of the bus among the route names; if the bus isn't listed this is -1, and
        // cards.get below throws IndexOutOfBoundsException.
        int row = SearchTest.rows(routes, R.id.tv_RouteName).indexOf(bus);
        // Only children that carry a route name count as cards, so the card index lines up with
        // the name index: with three children of which only the second and third have a route
        // name, there are two names, and name index 1 is the third child.
        List<View> cards = new ArrayList<>();
        for (int i = 0; i < routes.getChildCount(); i++) {
            if (routes.getChildAt(i).findViewById(R.id.tv_RouteName) != null) {
                cards.add(routes.getChildAt(i));
            }
        }
        // Clicking the card opens the seat map of that bus.
        cards.get(row).performClick();
        SeatArrangementActivity seats = SearchTest.open(app, SeatArrangementActivity.class);
        // The seat map is drawn after its layout arrives, so this waits for at least one seat
        // button before callers look seats up by number.
        Backend.waitFor(() -> !seatButtons(seats).isEmpty());
        return seats;
    }

    /** The onward date, that many days ahead, picked as the calendar answers. */
    static void pickDay(Application app, BaseActivity home, int daysAhead) {
        // Opens the calendar screen; its start is consumed just below as the request that the
        // answer goes back to.
        home.findViewById(R.id.rl_calender).performClick();
        java.util.Calendar day = java.util.Calendar.getInstance();
        // Calendar.add rolls the month and year over, so a day past the end of the month lands in
        // the next one.
        day.add(java.util.Calendar.DAY_OF_MONTH, daysAhead);
        // The date goes back to home as the calendar's result, with 150 passed as the result code
        // and the date in DateOnward as dd-MM-yyyy.
        shadowOf(home).receiveResult(shadowOf(app).getNextStartedActivity(), 150, new Intent()
                .putExtra("DateOnward", new java.text.SimpleDateFormat("dd-MM-yyyy").format(day.getTime())));
    }

    /** The seat buttons drawn, by seat number. */
    private static List<Button> seatButtons(Activity screen) {
        // Collected depth-first from this window's decor view only, so buttons in dialogs or other
        // windows are not found.
        List<Button> buttons = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), buttons);
        return buttons;
    }

    private static void collect(View view, List<Button> buttons) {
        // A view is a seat only if it is a Button with an id from 0 to 999 and a label of an
        // optional capital letter followed by digits. For example 5, 12 and L1 qualify, while
        // Continue and OK don't. View.NO_ID (-1) fails the id test, and so do the large ids
        // generated into R.
        if (view instanceof Button && view.getId() >= 0 && view.getId() < 1000
                && ((Button) view).getText().toString().matches("[A-Z]?\\d+")) {
            buttons.add((Button) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), buttons);
            }
        }
    }

    /**
     * The first seat whose label equals the number exactly; an unknown number fails the test with
     * an AssertionError that names it.
     */
    static Button seat(Activity screen, String number) {
        for (Button button : seatButtons(screen)) {
            if (button.getText().toString().equals(number)) {
                return button;
            }
        }
        throw new AssertionError("no seat " + number);
    }

    @Test
    public void seatsArePickedUpToTheMaximumAndABookedSeatIsNot() throws Exception {
        // Seat 5 of the bus with reference prefix 1-102- is taken for tomorrow, the default
        // journey day, so it must draw disabled.
        server.state().getAsJsonArray("takenSeats").add(taken("1-102-", "5"));
        SeatArrangementActivity seats = seatsOf(app, "OT 102");
        assertFalse(seat(seats, "5").isEnabled());
        // Six free seats are picked; the seventh is refused with an alert, so six is the limit the
        // test holds the seat map to.
        for (String number : new String[]{"6", "7", "8", "9", "10", "11"}) {
            seat(seats, number).performClick();
        }
        seat(seats, "12").performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        TextView total = seats.findViewById(R.id.fare_total);
        // The total is parsed as plain number text, so it must hold no currency sign. Dividing by
        // the six seats picked gives a per-seat fare that must be positive.
        double fare = Double.parseDouble(total.getText().toString()) / 6;
        assertTrue(fare > 0);
        seats.findViewById(R.id.btn_Continue).performClick();
        // Continue starts the point selection; StartUpTest.next reads that started intent.
        assertEquals(DroppingBoardingSelectionActivity.class.getName(), StartUpTest.next(app).getComponent().getClassName());
        // Six seats are saved, not seven, because the refused seat 12 was not kept.
        assertEquals(6, new BookingPrefs(app).getSeatCount());
    }

    @Test
    public void pointsAreChosenAndTheDistanceSortPutsTheNearestFirst() throws Exception {
        SeatArrangementActivity seats = seatsOf(app, "OT 105");
        // A lettered label such as L1 is matched by seat() like a numbered one.
        seat(seats, "L1").performClick();
        seats.findViewById(R.id.btn_Continue).performClick();
        DroppingBoardingSelectionActivity points = SearchTest.open(app, DroppingBoardingSelectionActivity.class);
        RecyclerView boarding = points.findViewById(R.id.recycler_view_boarding);
        // Only the adapter is waited for; the assertion then expects the four boarding points in
        // exactly this order.
        Backend.waitFor(() -> boarding.getAdapter() != null);
        assertEquals(List.of("Miyapur", "Kukatpally", "Ameerpet", "Aramghar"), SearchTest.rows(boarding, R.id.txt_pickup_name));
        // Index 1 is Kukatpally, the boarding point asserted as saved at the end.
        boarding.getChildAt(1).performClick();

        // the dropping page: "search near a place" with the place typed into the Places screen
        Fragment dropping = null;
        // The dropping page is found by type among the fragments; if several match, the last one
        // wins, and if none does, the click below throws NullPointerException.
        for (Fragment page : points.getSupportFragmentManager().getFragments()) {
            if (page instanceof DroppingFragment) {
                dropping = page;
            }
        }
        // Opens the Places autocomplete screen, which the test fills as a user would.
        dropping.getView().findViewById(R.id.relative_suggestion).performClick();
        AutocompleteActivity place = SearchTest.open(app, AutocompleteActivity.class);
        // Text fields come in view-tree order: the first gets the place name, the third and fourth
        // its latitude and longitude, and the second is left as it is.
        List<EditText> fields = new ArrayList<>();
        collectFields(place.getWindow().getDecorView(), fields);
        fields.get(0).setText("Electronic City Phase 1");
        fields.get(2).setText("12.8452");
        fields.get(3).setText("77.6602");
        clickButton(place.getWindow().getDecorView(), "OK");
        // Hands the Places screen's result back to the point selection screen.
        SearchTest.answer(points, place);
        RecyclerView drops = points.findViewById(R.id.recycler_view_dropping);
        // The dropping list re-sorts after the place comes back, so the wait is on its first name
        // becoming Electronic City.
        Backend.waitFor(() -> SearchTest.rows(drops, R.id.txt_pickup_name).get(0).equals("Electronic City"));
        // the others are measured from the place; the point without coordinates has no distance and comes last
        assertEquals(List.of("Electronic City", "Majestic", "Hebbal", "Silk Board"), SearchTest.rows(drops, R.id.txt_pickup_name));
        List<String> distances = SearchTest.rows(drops, R.id.distance_txt);
        // The last row has no coordinates and shows an empty distance.
        assertEquals("", distances.get(3));
        // The nearest row sits at the place itself, so its distance text starts with 0 and a
        // space; the text is the failure message.
        assertTrue(distances.get(0), distances.get(0).startsWith("0 "));
        // Choosing a dropping point moves on to passenger details.
        drops.getChildAt(0).performClick();
        assertEquals(PassengerDetailsActivity.class.getName(), StartUpTest.next(app).getComponent().getClassName());
        assertEquals("Kukatpally", new BookingPrefs(app).getBoardingPoint());
    }

    @Test
    public void passengerDetailsAreCheckedThenReachPaymentWithTheirLists() throws Exception {
        // Seats 6 and 7 are picked, so the onward list takes two passengers.
        PassengerDetailsActivity details = passengerDetails(app);

        addPassenger(details, "Asha Rao", "34", R.id.img_female);
        // saved without a gender: refused, not given the gender picked for the one before
        details.findViewById(R.id.txt_add_passenger).performClick();
        // The add dialog that just opened, filled by hand here because addPassenger always picks a
        // gender.
        android.app.Dialog noGender = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) noGender.findViewById(R.id.edt_name)).setText("Ravi Rao");
        ((EditText) noGender.findViewById(R.id.edt_age)).setText("36");
        noGender.findViewById(R.id.btn_save).performClick();
        // The save is refused with this toast instead of reusing the gender of the passenger
        // before.
        assertEquals("Select Gender", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        noGender.dismiss();
        addPassenger(details, "Ravi Rao", "36", R.id.img_male);
        RecyclerView list = details.findViewById(R.id.recycler_view_passenger_name_onward);
        // Both saved passengers are listed in the order they were added.
        assertEquals(List.of("Asha Rao", "Ravi Rao"), SearchTest.rows(list, R.id.txt_passenger_name));
        // Ticking each row's check box makes both of them travel; the lists sent to payment follow
        // this row order.
        list.getChildAt(0).findViewById(R.id.chk_passenger_name).performClick();
        list.getChildAt(1).findViewById(R.id.chk_passenger_name).performClick();
        ((EditText) details.findViewById(R.id.edt_email)).setText("asha@example.com");
        ((EditText) details.findViewById(R.id.edt_mobile)).setText("9876543210");
        ((android.widget.CheckBox) details.findViewById(R.id.chk_Pay_AcceptTerms)).setChecked(true);

        // no contact name: refused
        details.findViewById(R.id.btn_continue).performClick();
        // The missing contact name puts an error on its field, and no screen is started.
        assertNotNull(((EditText) details.findViewById(R.id.edt_name)).getError());
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        ((EditText) details.findViewById(R.id.edt_name)).setText("Asha Rao");
        details.findViewById(R.id.btn_continue).performClick();
        Intent payment = shadowOf(app).getNextStartedActivity();
        assertEquals(PaymentSelectionOTPCardBookingActivity.class.getName(), payment.getComponent().getClassName());
        // Names, ages and genders are each joined with commas in passenger order, with genders as
        // F and M from the female and male picks.
        assertEquals("Asha Rao,Ravi Rao", payment.getStringExtra("NameListOnward"));
        assertEquals("34,36", payment.getStringExtra("AgeListOnward"));
        assertEquals("F,M", payment.getStringExtra("GenderListOnward"));
        assertEquals("9876543210", payment.getStringExtra("MobileNumber"));
        assertEquals("asha@example.com", payment.getStringExtra("Email"));
    }

    @Test
    public void notAPassengerClearsTheFirstRowAndRefillsItFromTheProfile() throws Exception {
        // A signed-in session with a saved registration, set before the screen opens so that the
        // form is prefilled from it.
        app.booking.session.AppPreferences session = new app.booking.session.AppPreferences(app);
        session.setIsLogin(true);
        session.saveRegistration(true, "Asha Rao", "9876543210", "asha@example.com");
        PassengerDetailsActivity details = passengerDetails(app);
        RecyclerView seatsForm = details.findViewById(R.id.recycler_onward);
        // One form row per seat picked by passengerDetails.
        assertEquals(List.of("Seat No. 6", "Seat No. 7"), SearchTest.rows(seatsForm, R.id.txt_seat_no));
        android.widget.CheckBox notPassenger = details.findViewById(R.id.chk_iam_not_passenger);
        // Ticking clears the contact name, and unticking refills it from the saved profile.
        notPassenger.performClick();
        assertEquals("", ((EditText) details.findViewById(R.id.edt_name)).getText().toString());
        notPassenger.performClick();
        assertEquals("Asha Rao", ((EditText) details.findViewById(R.id.edt_name)).getText().toString());
        // no gender on the profile: the first row's gender stays to be picked
        assertTrue(seatsForm.getChildAt(0).findViewById(R.id.img_male).isEnabled());
    }

    /** Seats 6 and 7 on OT 102, the first boarding and dropping points, and the passenger screen. */
    static PassengerDetailsActivity passengerDetails(Application app) throws InterruptedException {
        return passengerDetails(app, 1);
    }

    static PassengerDetailsActivity passengerDetails(Application app, int daysAhead) throws InterruptedException {
        // daysAhead is passed on to seatsOf; 1 matches the date that taken() uses.
        return passengerDetails(app, seatsOf(app, "OT 102", daysAhead));
    }

    /** Seats 6 and 7 on the bus of the seat screen, its first boarding and dropping points, and the passenger screen. */
    static PassengerDetailsActivity passengerDetails(Application app, SeatArrangementActivity seats) throws InterruptedException {
        // Two seats, so the screens after this expect two passengers.
        seat(seats, "6").performClick();
        seat(seats, "7").performClick();
        seats.findViewById(R.id.btn_Continue).performClick();
        DroppingBoardingSelectionActivity points = SearchTest.open(app, DroppingBoardingSelectionActivity.class);
        RecyclerView boarding = points.findViewById(R.id.recycler_view_boarding);
        Backend.waitFor(() -> boarding.getAdapter() != null);
        // The returned names are dropped; the call comes before getChildAt(0), which needs the
        // rows present as children.
        SearchTest.rows(boarding, R.id.txt_pickup_name);
        boarding.getChildAt(0).performClick();
        RecyclerView drops = points.findViewById(R.id.recycler_view_dropping);
        SearchTest.rows(drops, R.id.txt_pickup_name);
        drops.getChildAt(0).performClick();
        return SearchTest.open(app, PassengerDetailsActivity.class);
    }

    static void addPassenger(PassengerDetailsActivity details, String name, String age, int gender) {
        details.findViewById(R.id.txt_add_passenger).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.edt_age)).setText(age);
        // gender is the id of a gender view inside the dialog, such as R.id.img_female or
        // R.id.img_male.
        dialog.findViewById(gender).performClick();
        dialog.findViewById(R.id.btn_save).performClick();
    }

    private static void collectFields(View view, List<EditText> fields) {
        // Depth-first in child order, so list indexes follow the order of the view tree.
        if (view instanceof EditText) {
            fields.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectFields(((ViewGroup) view).getChildAt(i), fields);
            }
        }
    }

    /** Clicks the buttons with that label inside the view. */
    static void clickButton(View view, String label) {
        // Every button with that exact label is clicked, not just the first, since the search goes
        // on through the remaining siblings.
        if (view instanceof Button && ((Button) view).getText().toString().equals(label)) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickButton(((ViewGroup) view).getChildAt(i), label);
            }
        }
    }

    /** An entry of takenSeats: that seat of the bus (route-bus prefix of its reference) tomorrow. */
    static JsonObject taken(String busPrefix, String seat) {
        JsonObject entry = new JsonObject();
        java.util.Calendar tomorrow = java.util.Calendar.getInstance();
        tomorrow.add(java.util.Calendar.DAY_OF_MONTH, 1);
        // The reference is the prefix followed by tomorrow as eight yyyyMMdd digits, so prefix
        // 1-102- gives 1-102- followed by the date. Such a seat only matches journeys one day
        // ahead.
        entry.addProperty("ReferenceNumber", busPrefix + new java.text.SimpleDateFormat("yyyyMMdd").format(tomorrow.getTime()));
        entry.addProperty("SeatNo", seat);
        return entry;
    }

    @Test
    public void theSignedInUserIsLockedOntoTheFirstSeat() throws Exception {
        // Signed in before the flow starts, so the first row is filled from the profile.
        AccountTest.signedIn(app);
        PassengerDetailsActivity details = passengerDetails(app);
        RecyclerView list = details.findViewById(R.id.recycler_view_passenger_name_onward);
        Backend.waitFor(() -> list.getAdapter() != null);
        assertEquals("Asha Rao", SearchTest.rows(list, R.id.txt_passenger_name).get(0));
        assertEquals("Seat No. 6", SearchTest.rows(list, R.id.txt_seat_number).get(0));
        // The first row's check box is disabled, so the signed-in user can't be unticked from seat
        // 6.
        assertFalse(list.getChildAt(0).findViewById(R.id.chk_passenger_name).isEnabled());
    }

    @Test
    public void aBookedAndAFreeSeatAreDrawnInDifferentColours() throws Exception {
        server.state().getAsJsonArray("takenSeats").add(taken("1-102-", "5"));
        SeatArrangementActivity seats = seatsOf(app, "OT 102");
        // the seat's shape (the first layer of its ripple), recoloured for its state
        android.graphics.drawable.LayerDrawable booked = (android.graphics.drawable.LayerDrawable) seat(seats, "5").getBackground();
        android.graphics.drawable.LayerDrawable free = (android.graphics.drawable.LayerDrawable) seat(seats, "6").getBackground();
        org.junit.Assert.assertNotEquals(booked.getDrawable(0).getColorFilter(), free.getDrawable(0).getColorFilter());
    }
}
