/*
 * Robolectric tests of the bus search started from the home screen, run against a fresh
 * StandInServer whose booking cut-off setUp moves a day into the past. The static helpers rows,
 * open, answer, pick and pickCities simulate taps and take each started intent and each returned
 * result; PaymentTest uses open and rows too. Expected bus lists come from the server's seed
 * through seededBuses, so the tests follow the seed data. They are compared in order, so the app
 * must list buses in seed order.
 */
package com.pelvemex.mba.orangetravels.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelvemex.mba.orangetravels.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.booking.session.AppPreferences;
import app.booking.session.TravelDatabase;
import backend.Backend;
import backend.StandInServer;

/** Bus search from the home screen: cities, legs, the route list, recent searches, the filter. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private StandInServer server;
    private Application app;
    private BaseActivity home;

    @Before
    public void setUp() throws Exception {
        server = Backend.fresh();
        // the lists below are of today: every bus of today stays on sale, whatever the hour the tests run at
        cutOff(-24 * 60);
        app = HomeTest.allowedApp();
        home = HomeTest.home(app);
    }

    /** The server's booking cut-off: buses leaving before now plus that many minutes are not sold. */
    private void cutOff(long minutes) {
        // Sets every setting with that name, stored as text; if none exists, nothing changes. For
        // example, -1440 keeps buses that left up to a day ago on sale.
        for (JsonElement setting : server.state().getAsJsonArray("extraSettings")) {
            if (setting.getAsJsonObject().get("SettingName").getAsString().equals("BookingCutOffMinutes")) {
                setting.getAsJsonObject().addProperty("SettingValue", String.valueOf(minutes));
            }
        }
    }

    /** Lays the whole list out and returns the text of each row's view of that id (rows without one left out). */
    static List<String> rows(RecyclerView list, int textId) {
        // An exact 720 by 20000 pixel size is tall enough to lay out every row as a child; callers
        // also call this only for that layout, before getChildAt.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 20000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(textId);
            // Rows without a view of that id are skipped, so the list returned can be shorter than
            // the child count.
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /** The screen the caller started, opened. */
    static <T extends Activity> T open(Application app, Class<T> screen) throws InterruptedException {
        // The caller's tap must already have started the screen; a different class fails the
        // assertion.
        Intent intent = StartUpTest.next(app);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T opened = Robolectric.buildActivity(screen, intent).setup().get();
        // settle lets the screen's first server calls finish before the caller reads its views.
        Backend.settle();
        return opened;
    }

    /** Hands a finished screen's result back to the one that started it for a result. */
    static void answer(Activity caller, Activity done) throws InterruptedException {
        // done must have called finish; its request intent, result code and result data are then
        // given to the caller's onActivityResult.
        assertTrue(done.isFinishing());
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        Backend.settle();
    }

    /** In the open city picker: types a name, and picks the only city it leaves. */
    static void pick(Application app, BaseActivity home, String typed) throws InterruptedException {
        // The picker is the screen that the caller's tap started; the typed text must leave
        // exactly one city, or waitFor never ends.
        CitySelectionActivity picker = open(app, CitySelectionActivity.class);
        RecyclerView cities = picker.findViewById(R.id.recycler_all_city);
        ((EditText) picker.findViewById(R.id.edt_city_search)).setText(typed);
        Backend.waitFor(() -> cities.getAdapter().getItemCount() == 1);
        // Lays the list out so that child 0 exists to be tapped.
        rows(cities, R.id.txt_city_name);
        cities.getChildAt(0).performClick();
        answer(home, picker);
    }

    static void pickCities(Application app, BaseActivity home, String from, String to) throws InterruptedException {
        // Only the origin is opened by hand; the answer to the first pick starts the second
        // picker.
        home.findViewById(R.id.ll_from_city).performClick();
        pick(app, home, from);
        // the destination picker follows on its own
        pick(app, home, to);
    }

    /** The bus codes that the route list shows, once loaded. */
    private static List<String> shownBuses(AvailableRoutesActivityV2 results) throws InterruptedException {
        TextView count = results.findViewById(R.id.txt_bus_count);
        // The bus count is filled in once the route list has loaded, so an empty count means the
        // list is not ready yet.
        Backend.waitFor(() -> count.getText().length() > 0);
        return rows(results.findViewById(R.id.recycler_view_routes), R.id.tv_RouteName);
    }

    /** The codes of the seed's buses from one city to another that run on that date. */
    private List<String> seededBuses(int from, int to, Date date) {
        // The English day abbreviation, such as "Mon", is matched as a substring of the days
        // array's JSON text; a bus with no days entry counts on every date.
        String day = new SimpleDateFormat("EEE", Locale.ENGLISH).format(date);
        List<String> codes = new ArrayList<>();
        for (JsonElement route : server.state().getAsJsonArray("routes")) {
            JsonObject leg = route.getAsJsonObject();
            // Only legs whose from and to ids both match are read; codes keep the seed's order.
            if (leg.get("from").getAsInt() == from && leg.get("to").getAsInt() == to) {
                for (JsonElement bus : leg.getAsJsonArray("buses")) {
                    JsonObject run = bus.getAsJsonObject();
                    if (!run.has("days") || run.getAsJsonArray("days").toString().contains(day)) {
                        codes.add(run.get("code").getAsString());
                    }
                }
            }
        }
        return codes;
    }

    @Test
    public void cityPickerFindsNothingForAMistypedCityThenTheRealOne() throws Exception {
        home.findViewById(R.id.ll_from_city).performClick();
        CitySelectionActivity picker = open(app, CitySelectionActivity.class);
        RecyclerView cities = picker.findViewById(R.id.recycler_all_city);
        EditText search = picker.findViewById(R.id.edt_city_search);
        // A misspelt name must leave the list empty, while the lowercase start of the name must
        // find exactly one city.
        search.setText("Hydrabadd");
        Backend.waitFor(() -> cities.getAdapter().getItemCount() == 0);
        search.setText("hyder");
        Backend.waitFor(() -> cities.getAdapter().getItemCount() == 1);
        rows(cities, R.id.txt_city_name);
        cities.getChildAt(0).performClick();
        answer(home, picker);

        // the destinations come from the server for the city picked
        CitySelectionActivity destinations = open(app, CitySelectionActivity.class);
        RecyclerView reached = destinations.findViewById(R.id.recycler_all_city);
        // The seed's leg from 1 to 2 is what these tests pair with Hyderabad to Bangalore; here
        // the destinations must come in this order.
        assertEquals(List.of("Bangalore", "Vijayawada"), rows(reached, R.id.txt_city_name));
        reached.getChildAt(0).performClick();
        answer(home, destinations);
        assertEquals("Hyderabad", ((TextView) home.findViewById(R.id.actv_SourceCity)).getText().toString());
        assertEquals("Bangalore", ((TextView) home.findViewById(R.id.actv_DestinationCity)).getText().toString());

        // picking the origin again leaves the destination out, also once a search is cleared
        home.findViewById(R.id.ll_from_city).performClick();
        CitySelectionActivity again = open(app, CitySelectionActivity.class);
        RecyclerView sources = again.findViewById(R.id.recycler_all_city);
        List<String> others = List.of("Chennai", "Hyderabad", "Vijayawada");
        // With Bangalore chosen as destination, the origin list shows the remaining cities.
        assertEquals(others, rows(sources, R.id.txt_city_name));
        EditText box = again.findViewById(R.id.edt_city_search);
        // The text matches only the excluded destination, so the list must become empty.
        box.setText("Bang");
        Backend.waitFor(() -> sources.getAdapter().getItemCount() == 0);
        // Clearing the box must restore the full list, still without the destination.
        box.setText("");
        Backend.settle();
        assertEquals(others, rows(sources, R.id.txt_city_name));
    }

    @Test
    public void oneWaySearchListsTheRoutesBusesOfThatDayAndNoOthers() throws Exception {
        pickCities(app, home, "Hyderabad", "Bangalore");
        home.findViewById(R.id.btn_FindBuses).performClick();
        AvailableRoutesActivityV2 results = open(app, AvailableRoutesActivityV2.class);
        // The list must equal the seed's buses for today on this leg, in the same order.
        assertEquals(seededBuses(1, 2, new Date()), shownBuses(results));
    }

    @Test
    public void aBusThatLeavesBeforeTheCutOffIsNotListed() throws Exception {
        // tomorrow's buses that leave before noon are no longer sold
        cutOff(java.time.Duration.between(java.time.LocalDateTime.now(),
                java.time.LocalDate.now().plusDays(1).atTime(12, 0)).toMinutes());
        // The date is picked before the cities, one day ahead.
        BookingStepsTest.pickDay(app, home, 1);
        pickCities(app, home, "Hyderabad", "Bangalore");
        home.findViewById(R.id.btn_FindBuses).performClick();
        List<String> sold = seededBuses(1, 2, java.sql.Date.valueOf(java.time.LocalDate.now().plusDays(1)));
        // removeAll returns true only when at least one of the two codes was in tomorrow's seed
        // list, so the check is not empty.
        assertTrue(sold.removeAll(List.of("OT 101", "OT 102")));
        assertEquals(sold, shownBuses(open(app, AvailableRoutesActivityV2.class)));
    }

    @Test
    public void returnAndMultiCityLegsReachTheResults() throws Exception {
        AppPreferences preferences = new AppPreferences(app);
        pickCities(app, home, "Hyderabad", "Bangalore");
        // Return trip is chosen after the cities and before searching.
        home.findViewById(R.id.txt_return_trip).performClick();
        home.findViewById(R.id.btn_FindBuses).performClick();
        assertEquals(seededBuses(1, 2, new Date()), shownBuses(open(app, AvailableRoutesActivityV2.class)));
        // the return leg's list, as the flow opens it once the onward bus is chosen
        preferences.setIsReturnTrip(2);
        // Built with no intent: the leg shown depends on the value set in preferences just before.
        assertEquals(seededBuses(2, 1, new Date()), shownBuses(
                Robolectric.buildActivity(AvailableRoutesActivityV2.class).setup().get()));

        // Switching to multi-city carries the first leg's destination over as the second leg's
        // origin.
        home.findViewById(R.id.txt_multi_city).performClick();
        // the second leg starts where the first ends
        assertEquals("Bangalore", ((TextView) home.findViewById(R.id.txt_SourceCity_multi_city_two)).getText().toString());
        home.findViewById(R.id.ll_to_city_multi_city_two).performClick();
        pick(app, home, "Hyderabad");
        home.findViewById(R.id.btn_FindBuses).performClick();
        // The first multi-city leg is listed first, then the second leg once preferences are set
        // as for the return trip.
        assertEquals(seededBuses(1, 2, new Date()), shownBuses(open(app, AvailableRoutesActivityV2.class)));
        preferences.setIsReturnTrip(2);
        assertEquals(seededBuses(2, 1, new Date()), shownBuses(
                Robolectric.buildActivity(AvailableRoutesActivityV2.class).setup().get()));
    }

    @Test
    public void recentSearchIsSavedAndSearchesAgain() throws Exception {
        pickCities(app, home, "Hyderabad", "Bangalore");
        home.findViewById(R.id.btn_FindBuses).performClick();
        // Finishing the results leaves the search saved; index 0 must be this search's
        // destination.
        open(app, AvailableRoutesActivityV2.class).finish();
        assertEquals("Bangalore", new TravelDatabase(app).getRecentBusSearches().get(0).getToCityName());

        // the origin picker offers the cities of recent searches, less the destination chosen
        home.findViewById(R.id.ll_from_city).performClick();
        CitySelectionActivity picker = open(app, CitySelectionActivity.class);
        // The recent-cities list offers the origin of that search, without the destination that is
        // already chosen.
        assertEquals(List.of("Hyderabad"), rows(picker.findViewById(R.id.recycler_recent_city), R.id.txt_city_name));
        picker.finish();

        // A new home screen reads the saved searches; tapping the single row must run the same
        // search again.
        BaseActivity again = HomeTest.home(app);
        RecyclerView recent = again.findViewById(R.id.recycler_recent_Searches);
        assertEquals(1, recent.getAdapter().getItemCount());
        rows(recent, R.id.txt_from_city);
        recent.getChildAt(0).performClick();
        assertEquals(seededBuses(1, 2, new Date()), shownBuses(open(app, AvailableRoutesActivityV2.class)));
    }

    @Test
    public void boardingPointFilterLeavesOnlyTheBusesThatStopThere() throws Exception {
        pickCities(app, home, "Hyderabad", "Bangalore");
        home.findViewById(R.id.btn_FindBuses).performClick();
        AvailableRoutesActivityV2 results = open(app, AvailableRoutesActivityV2.class);
        // Waits for the list to load before the filter is opened.
        shownBuses(results);
        results.findViewById(R.id.btn_filter).performClick();
        // The filter is the latest dialog; its boarding-points entry starts the point list screen.
        Dialog filter = ShadowDialog.getLatestDialog();
        filter.findViewById(R.id.txt_filter_boarding_points).performClick();
        BoardingDroppingListActivityFilter points = open(app, BoardingDroppingListActivityFilter.class);
        RecyclerView list = points.findViewById(R.id.recycler_view_boarding_dropping);
        // If Miyapur is not listed, indexOf gives -1, getChildAt returns null and the click
        // throws.
        int miyapur = rows(list, R.id.txt_dropping_boarding_name).indexOf("Miyapur");
        list.getChildAt(miyapur).findViewById(R.id.chk_dropping_boarding).performClick();
        points.findViewById(R.id.btn_done).performClick();
        // Done finishes the point list, and answer hands the chosen point back to the results
        // screen before Apply is tapped.
        answer(results, points);
        filter.findViewById(R.id.btn_filter_apply).performClick();
        List<String> expected = new ArrayList<>();
        for (String bus : seededBuses(1, 2, new Date())) {
            // The test expects these three codes to be the buses that do not stop at Miyapur;
            // every other bus of the leg stays listed in seed order.
            if (!bus.equals("OT 102") && !bus.equals("OT 104") && !bus.equals("OT 106")) {
                expected.add(bus);
            }
        }
        // Read right after Apply, with no settle, so the filtering is expected to happen at once
        // on the device.
        assertEquals(expected, rows(results.findViewById(R.id.recycler_view_routes), R.id.tv_RouteName));
    }
}
