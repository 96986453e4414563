/*
 * Robolectric tests open iTrackActivityV3 and BoardingPointDetailsActivity from three sources: a
 * tap on a card in the home screen's upcoming-booking pager, an intent carrying a PNR in "T" with
 * "FROM" set to "PNR", or a web link that resolves to the tracking screen. The server JSON is
 * adjusted first where a case needs it. Then the tests check texts, alert dialogs, and the intents
 * started for calls and directions. fromUpcomingCard chains helpers from PaymentTest, AccountTest
 * and HomeTest in that order: book and pay, sign in, then open home. The alert helper scans every
 * shown dialog rather than the latest one.
 */
package com.pelvemex.mba.orangetravels.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Browser;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.pelvemex.mba.orangetravels.R;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.Backend;
import backend.StandInServer;

/**
 * Live bus tracking and boarding point details. The map is the host's: it never becomes ready here,
 * so what runs around it is checked (the server's answers, the texts, the call buttons).
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = Backend.fresh();
        app = HomeTest.allowedApp();
    }

    /** Booked for tomorrow through the app; the screen that a tap on the home card's view opens. */
    private Intent fromUpcomingCard(int viewId) throws Exception {
        // Set before booking, so the payment step finds the gateway marked paid.
        server.state().getAsJsonObject("gateway").addProperty("paid", true);
        PaymentTest.bookThroughTheApp(app, server, 1);
        AccountTest.signedIn(app);
        BaseActivity home = HomeTest.home(app);
        ViewPager upcoming = home.findViewById(R.id.view_pager_upcoming_booking);
        // Waits until the pager holds exactly the one booking made above.
        Backend.waitFor(() -> upcoming.getAdapter() != null && upcoming.getAdapter().getCount() == 1);
        // Drops the intents left over from starting home, so the one read next is the one the tap
        // started.
        shadowOf(app).clearNextStartedActivities();
        upcoming.findViewById(viewId).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    private iTrackActivityV3 track(Intent intent) {
        // Location and call permissions are granted up front, so the screen does not stop at a
        // request and the call button can use ACTION_CALL.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CALL_PHONE);
        return Robolectric.buildActivity(iTrackActivityV3.class, intent).setup().get();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The dialog shown with a message that begins so (the host's Play services notice comes and goes too). */
    private static AlertDialog alert(String begins) throws InterruptedException {
        // Each pass walks all shown dialogs and keeps matching the prefix; if several match, the
        // last one in the list wins. Polling goes on until one is found.
        AlertDialog[] found = new AlertDialog[1];
        Backend.waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof AlertDialog && String.valueOf(shadowOf((AlertDialog) dialog).getMessage()).startsWith(begins)) {
                    found[0] = (AlertDialog) dialog;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void anUpcomingTripSaysWhenTrackingStartsAndCallsTheBranch() throws Exception {
        iTrackActivityV3 screen = track(fromUpcomingCard(R.id.img_boarding));
        alert("Tracking starts when the bus leaves");
        // Tomorrow's bus has not left yet, so the bus field shows the not-scheduled text.
        assertEquals("Bus Not Schedule", text(screen, R.id.txt_bus_no));
        assertEquals("CRO", text(screen, R.id.txt_cro_title));
        // The greedy pattern strips everything up to the last " - ", so "A - B - 123" leaves
        // "123", the number the call must dial.
        String phone = text(screen, R.id.txt_cro_name_number).replaceAll(".* - ", "");
        screen.findViewById(R.id.img_cro_call).performClick();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + phone, call.getData().toString());
    }

    @Test
    public void aTripOnItsWayShowsItsBusAndIsAskedAgain() throws Exception {
        // the seeded trip 80000001 (bus OT 104) moved to now: it left an hour ago, arrives in three hours
        JsonObject booking = MyBookingsTest.booking(server, "80000001");
        // The reference number is rebuilt with the departure date in yyyyMMdd form, so the booking
        // falls on the moved day.
        LocalDateTime left = LocalDateTime.now().minusHours(1);
        booking.addProperty("ReferenceNumber", "1-104-" + left.format(DateTimeFormatter.BASIC_ISO_DATE));
        JsonObject bus = server.state().getAsJsonArray("routes").get(0).getAsJsonObject().getAsJsonArray("buses").get(3).getAsJsonObject();
        DateTimeFormatter time = DateTimeFormatter.ofPattern("HH:mm");
        // Every boarding stop gets the time an hour ago, and every dropping stop the time four
        // hours after that.
        bus.getAsJsonArray("boarding").forEach(stop -> stop.getAsJsonObject().addProperty("time", left.format(time)));
        bus.getAsJsonArray("dropping").forEach(stop -> stop.getAsJsonObject().addProperty("time", left.plusHours(4).format(time)));

        iTrackActivityV3 screen = track(new Intent().putExtra("T", "80000001").putExtra("FROM", "PNR"));
        Backend.waitFor(() -> text(screen, R.id.txt_service_number).equals("OT 104"));
        // The bus field joins the service number and the coach with a bullet.
        assertEquals("OT 104 \u2022 " + booking.get("Coach").getAsString(), text(screen, R.id.txt_bus_no));
        // the screen asks again after the server's refresh interval
        booking.addProperty("Coach", "Volvo B11R");
        ShadowLooper.idleMainLooper(30, java.util.concurrent.TimeUnit.SECONDS);
        Backend.waitFor(() -> text(screen, R.id.txt_bus_no).equals("OT 104 \u2022 Volvo B11R"));
    }

    @Test
    public void anUnknownPnrIsRefusedAndTheBusAndPickupTabsWaitForATrip() throws Exception {
        iTrackActivityV3 screen = track(new Intent().putExtra("T", "80009999").putExtra("FROM", "PNR"));
        alert("No booking with PNR 80009999");
        // no trip loaded: switching tabs finds nothing to show, and the screen stays
        screen.findViewById(R.id.radio_btn_Bus).performClick();
        screen.findViewById(R.id.radio_btn_pickup).performClick();
        // The screen is still running, so tab clicks with no trip loaded neither closed it nor
        // threw.
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void aTrackingLinkOfAnEndedJourneySaysSoAndCloses() throws Exception {
        // PNR 80000001 as tracking links write it: base 64 over A-Z a-z 0-9 - _ (4, 49, 11, 16, 1)
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://tickets.example.com/Bus-Tracker.aspx?T=ExLQB"))
                .putExtra(Browser.EXTRA_APPLICATION_ID, "com.android.chrome");
        // Confirms the manifest sends this link to the tracking screen before building it from the
        // same intent.
        assertEquals(iTrackActivityV3.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        iTrackActivityV3 screen = track(link);
        // OK on the ended-journey alert closes the screen; settle runs the pending work before the
        // check.
        alert("The journey ended at").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.settle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void boardingPointDetailsShowWithoutLocationAndDialTheBranch() throws Exception {
        Intent details = fromUpcomingCard(R.id.txt_boarding_point);
        // The details intent carries the PNR under "PnrNumber". Its seeded booking gives the
        // Boarding object that the screen's texts are checked against.
        JsonObject boarding = MyBookingsTest.booking(server, details.getStringExtra("PnrNumber")).getAsJsonObject("Boarding");
        BoardingPointDetailsActivity screen = Robolectric.buildActivity(BoardingPointDetailsActivity.class, details).setup().get();
        // location refused: the details come without the map
        int[] refused = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // Request code 509, with both location permissions refused in the order given.
        screen.onRequestPermissionsResult(509, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION}, refused);
        alert("location permissions not granted").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitFor(() -> text(screen, R.id.txt_toolbar_title).equals(boarding.get("Name").getAsString() + " Details"));
        String address = text(screen, R.id.txt_boarding_point);
        // The shown address may be a shortened prefix of the server's address, but never empty.
        assertTrue(address, !address.isEmpty() && boarding.get("Address").getAsString().startsWith(address));
        assertTrue(text(screen, R.id.txt_bus_details).startsWith("OT "));
        // Directions waits for a location fix
        shadowOf(app).clearNextStartedActivities();
        screen.findViewById(R.id.ll_direction).performClick();
        // Without a location fix, the directions tap starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        // call permission refused: the dialer opens with the number shown
        screen.findViewById(R.id.ll_call_customer_care).performClick();
        // Request code 1 with CALL_PHONE refused. The screen then uses ACTION_DIAL, which needs no
        // permission, with the number it shows.
        screen.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + text(screen, R.id.txt_cust_care_number), dial.getData().toString());
    }
}
