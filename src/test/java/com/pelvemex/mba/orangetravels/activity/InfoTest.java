/*
 * Checks the informational and account screens that load server content: the wallet's statement
 * and its recharge through the payment web page, offers, help topics with their complaint form,
 * contact branches, terms, the gallery and insurance. Each test starts from fresh server state and
 * opens its screen directly or through home. It then compares what is shown or stored with that
 * state. open builds and sets up a screen, then lets pending work settle; recharge drives the
 * add-money flow to the page the gateway web view ends on.
 */
package com.pelvemex.mba.orangetravels.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.pelvemex.mba.orangetravels.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.booking.session.AppPreferences;
import backend.Backend;
import backend.StandInServer;

/** Wallet, offers, help, contact, terms, gallery, insurance. */
@RunWith(RobolectricTestRunner.class)
public class InfoTest {

    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = Backend.fresh();
        app = HomeTest.allowedApp();
    }

    private <T extends Activity> T open(Class<T> screen) throws InterruptedException {
        T opened = Robolectric.buildActivity(screen).setup().get();
        Backend.settle();
        return opened;
    }

    /** A recharge from the wallet tab, and the gateway page it opens loaded as a browser would; returns where it ended. */
    private String recharge(BaseActivity home, String amount) throws Exception {
        ((EditText) home.findViewById(R.id.edit_amount)).setText(amount);
        home.findViewById(R.id.btn_add_money).performClick();
        PAyCCwalletActivity gateway = SearchTest.open(app, PAyCCwalletActivity.class);
        // The gateway screen's web view goes through Backend.browse; the tests look in the
        // returned address for a cancel page or RechargeSuccess.aspx.
        return Backend.browse((WebView) gateway.findViewById(R.id.web_CCAvenue));
    }

    @Test
    public void walletRechargeIsCreditedOnlyWhenTheGatewayIsPaid() throws Exception {
        // The wallet needs a signed-in customer, or its tab shows sign-in instead.
        AccountTest.signedIn(app);
        BaseActivity home = HomeTest.home(app);
        home.findViewById(R.id.navigation_wallet).performClick();
        Backend.settle();
        // the statement page: the customer's entries on the server
        ViewPager pages = home.findViewById(R.id.viewpager);
        // Page 1 is the statement, waited on until the customer's two seeded entries appear; page
        // 0 then holds the add-money form.
        pages.setCurrentItem(1);
        RecyclerView statement = home.findViewById(R.id.recycler_transaction);
        Backend.waitFor(() -> statement.getAdapter() != null && statement.getAdapter().getItemCount() == 2);
        pages.setCurrentItem(0);

        home.findViewById(R.id.btn_add_money).performClick();
        // With no amount typed, add money is refused by toast before any gateway opens.
        assertEquals("Enter Amount", ShadowToast.getTextOfLatestToast());
        String unpaid = recharge(home, "400");
        assertTrue(unpaid, unpaid.contains("Cancel"));
        // The unpaid attempt ends on a cancel page and credits nothing, so the count stays at two.
        assertEquals(2, server.state().getAsJsonArray("walletEntries").size());

        // only a test may make the billing stand-in answer paid
        server.state().getAsJsonObject("gateway").addProperty("paid", true);
        // The same amount again once paid is set; this time a third entry is credited.
        String paid = recharge(home, "400");
        assertTrue(paid, paid.contains("RechargeSuccess.aspx"));
        assertEquals(3, server.state().getAsJsonArray("walletEntries").size());
        // Idling the main looper for ten seconds runs tasks posted with delays up to then, which
        // starts the return to home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Intent wallet = StartUpTest.next(app);
        assertEquals(BaseActivity.class.getName(), wallet.getComponent().getClassName());
        // Home is reopened with isRedirectInWallet set to 1.
        assertEquals(1, wallet.getIntExtra("isRedirectInWallet", 0));
    }

    @Test
    public void offersAreListed() throws Exception {
        OfferListActivity offers = open(OfferListActivity.class);
        RecyclerView list = offers.findViewById(R.id.rvOfferList);
        Backend.waitFor(() -> list.getAdapter() != null);
        // One row per offer in the server state.
        assertEquals(server.state().getAsJsonArray("offers").size(), list.getAdapter().getItemCount());
    }

    @Test
    public void helpTopicLeadsToItsAnswerAndAComplaintNeedsAValidMobile() throws Exception {
        HelpUsMainTopicActivity topics = open(HelpUsMainTopicActivity.class);
        RecyclerView main = topics.findViewById(R.id.recycler_view_help_topic_main);
        Backend.waitFor(() -> main.getAdapter() != null && main.getAdapter().getItemCount() > 0);
        // The result is dropped; the call comes before the first row is clicked as a child.
        SearchTest.rows(main, 0);
        main.getChildAt(0).performClick();
        HelpUsSubTopicActivity questions = SearchTest.open(app, HelpUsSubTopicActivity.class);
        RecyclerView sub = questions.findViewById(R.id.recycler_view_help_sub_topic);
        SearchTest.rows(sub, 0);
        sub.getChildAt(0).performClick();
        HelpUsDetailsActivity answer = SearchTest.open(app, HelpUsDetailsActivity.class);
        assertTrue(((TextView) answer.findViewById(R.id.txt_subtopic_message)).getText().length() > 0);

        EditText mobile = answer.findViewById(R.id.edt_mobile);
        // Five digits: the complaint is not sent, so the server's complaints stay empty.
        mobile.setText("98765");
        ((EditText) answer.findViewById(R.id.edt_email)).setText("asha@example.com");
        ((EditText) answer.findViewById(R.id.edt_details)).setText("The bus was late by an hour.");
        answer.findViewById(R.id.btn_submit).performClick();
        Backend.settle();
        assertEquals(0, server.state().getAsJsonArray("complaints").size());
        // Ten digits: the complaint is sent, and one is stored.
        mobile.setText("9876543210");
        answer.findViewById(R.id.btn_submit).performClick();
        Backend.settle();
        assertEquals(1, server.state().getAsJsonArray("complaints").size());
    }

    @Test
    public void contactUsListsTheBranches() throws Exception {
        Activity_ContactUs contact = open(Activity_ContactUs.class);
        android.widget.Spinner cities = contact.findViewById(R.id.sp_contact_Us);
        Backend.waitFor(() -> cities.getAdapter() != null && cities.getAdapter().getCount() > 1);
        // Index 1 differs from the spinner's initial selection 0, so choosing it loads that city's
        // branches.
        cities.setSelection(1);
        Backend.settle();
        RecyclerView branches = contact.findViewById(R.id.recyclerview_contact_us);
        Backend.waitFor(() -> branches.getAdapter() != null && branches.getAdapter().getItemCount() > 0);
    }

    @Test
    public void termsGalleryAndInsuranceShowTheServersContent() throws Exception {
        TermsConditionActivity terms = open(TermsConditionActivity.class);
        ViewGroup text = terms.findViewById(R.id.bText);
        // The terms are added as child views of bText, so the wait is on the first child
        // appearing.
        Backend.waitFor(() -> text.getChildCount() > 0);

        GalleryActivity gallery = open(GalleryActivity.class);
        ViewPager pager = gallery.findViewById(R.id.pager);
        int pictures = 0;
        // Only banners of Type 3 count as gallery pictures; their count is the pager size
        // expected.
        for (JsonElement banner : server.state().getAsJsonArray("banners")) {
            pictures += banner.getAsJsonObject().get("Type").getAsInt() == 3 ? 1 : 0;
        }
        // Copied into an effectively final local so that the lambda can read it.
        int expected = pictures;
        Backend.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == expected);

        // The insurance screen loads the terms link from preferences, so it is pointed at a page
        // on the test server first.
        new AppPreferences(app).setTermsAndCondionLink(server.baseUrl() + "terms.html");
        InsuranceDetailsActivity insurance = open(InsuranceDetailsActivity.class);
        WebView page = insurance.findViewById(R.id.web_CCAvenue);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("terms.html"));
        // Loaded through the web view, the page also ends at terms.html.
        assertTrue(Backend.browse(page).endsWith("terms.html"));
    }
}
