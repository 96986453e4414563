/*
 * Drives the account screens through Robolectric against a seeded backend: OTP sign-in, sign-up
 * with a verification code, forgotten and changed passwords, profile editing, co-passengers, the
 * referral code and saved cards. Each test starts with a fresh server and an app whose permissions
 * are granted. It opens a screen, fills fields and clicks, then waits for replies with
 * Backend.settle or Backend.waitFor. Afterwards it checks both the UI (toasts, dialogs, lists,
 * started activities) and the server's JSON state. Helpers find a customer by mobile, write a
 * signed-in session and search views by type.
 */
package com.pelvemex.mba.orangetravels.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelvemex.mba.orangetravels.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.booking.session.AppPreferences;
import backend.Backend;
import backend.StandInServer;

/** Sign-in, sign-up, passwords, profile, co-passengers, refer and earn, saved cards. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Its state() exposes JSON arrays such as customers, registrations, passengers and cards,
     * which the tests read to see what the app sent.
     */
    private StandInServer server;
    private Application app;
    private AppPreferences session;

    /**
     * Runs before each test, so no server data or session carries over between tests.
     */
    @Before
    public void setUp() throws Exception {
        server = Backend.fresh();
        app = HomeTest.allowedApp();
        session = new AppPreferences(app);
    }

    private JsonObject customer(String mobile) {
        // Linear scan by mobile; a missing customer throws AssertionError, so the test fails at
        // the lookup instead of on a later null.
        for (JsonElement customer : server.state().getAsJsonArray("customers")) {
            if (customer.getAsJsonObject().get("mobile").getAsString().equals(mobile)) {
                return customer.getAsJsonObject();
            }
        }
        throw new AssertionError("no customer " + mobile);
    }

    /** Signed in as Asha Rao (1001), the seed's first customer, the way the sign-in screens store the session. */
    static void signedIn(Application app) {
        AppPreferences session = new AppPreferences(app);
        session.saveRegistrationDetails(true, "Asha Rao", "9876543210", "asha@example.com", "Female", "05-03-1990", "9876500001");
        // The id and password match the seeded customer, so requests the screens make for this
        // session find that account on the server.
        session.setUserId(1001);
        session.setUserPassword("asha@123");
        session.setIsLogin(true);
    }

    private <T extends Activity> T open(Class<T> screen) throws InterruptedException {
        // setup takes the screen through resume, and settle then lets requests it started on
        // opening finish before the test looks.
        T opened = Robolectric.buildActivity(screen).setup().get();
        Backend.settle();
        return opened;
    }

    private static String alertText() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // Returns an empty string when no alert exists, so a contains check fails with the alert
        // text as message instead of throwing.
        return alert == null ? "" : shadowOf(alert).getMessage().toString();
    }

    @Test
    public void aReplyThatComesAfterTheHomeScreenIsGoneIsDropped() throws Exception {
        // the OTP sign-in tab: the screen goes while the account check is on its way
        ActivityController<BaseActivity> screen = Robolectric.buildActivity(BaseActivity.class, HomeTest.home(app).getIntent()).setup();
        screen.get().findViewById(R.id.navigation_MyBooking).performClick();
        Backend.settle();
        ((EditText) screen.get().findViewById(R.id.edt_mobile)).setText("9876543210");
        screen.get().findViewById(R.id.btn_generate_otp).performClick();
        Backend.settle();
        Dialog otp = ShadowDialog.getLatestDialog();
        ((EditText) otp.findViewById(R.id.edt_otp)).setText(customer("9876543210").get("otp").getAsString());
        otp.findViewById(R.id.btn_submit).performClick();
        // The screen is destroyed before settle, so the sign-in reply can only arrive after it is
        // gone.
        screen.pause().stop().destroy();
        Backend.settle();
        // The late reply must not sign the user in.
        assertFalse(session.isLogin());

        // the wallet tab: the screen goes while the recharge order is on its way
        signedIn(app);
        screen = Robolectric.buildActivity(BaseActivity.class, HomeTest.home(app).getIntent()).setup();
        screen.get().findViewById(R.id.navigation_wallet).performClick();
        Backend.settle();
        ((EditText) screen.get().findViewById(R.id.edit_amount)).setText("400");
        // Clears earlier started intents, so the check below sees only what the recharge reply
        // might start.
        shadowOf(app).clearNextStartedActivities();
        screen.get().findViewById(R.id.btn_add_money).performClick();
        screen.pause().stop().destroy();
        Backend.settle();
        // Nothing is started for a reply that came after the screen was destroyed.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void signInWithMobileAndOtp() throws Exception {
        BaseActivity home = HomeTest.home(app);
        home.findViewById(R.id.navigation_MyBooking).performClick();
        Backend.settle();
        EditText mobile = home.findViewById(R.id.edt_mobile);
        mobile.setText("98765");
        home.findViewById(R.id.btn_generate_otp).performClick();
        // A five-digit number is refused on the device with a toast, before any request, so no
        // settle is needed.
        assertEquals("Enter Valid Mobile number", ShadowToast.getTextOfLatestToast());

        mobile.setText("9876543210");
        home.findViewById(R.id.btn_generate_otp).performClick();
        Backend.settle();
        Dialog otp = ShadowDialog.getLatestDialog();
        EditText code = otp.findViewById(R.id.edt_otp);
        String issued = customer("9876543210").get("otp").getAsString();
        // Picks a code that always differs from the issued one: 000000, unless that is the issued
        // code, then 111111.
        code.setText(issued.equals("000000") ? "111111" : "000000");
        otp.findViewById(R.id.btn_submit).performClick();
        assertEquals("Enter Correct OTP", ShadowToast.getTextOfLatestToast());
        assertFalse(session.isLogin());
        code.setText(issued);
        otp.findViewById(R.id.btn_submit).performClick();
        // Sign-in finishes on a server reply, so this polls until the session flag is set.
        Backend.waitFor(session::isLogin);
        assertEquals(1001, session.getUserId());
        assertEquals("Asha Rao", session.getRegName());
        // After sign-in the next activity started is the home screen class.
        assertEquals(BaseActivity.class.getName(), StartUpTest.next(app).getComponent().getClassName());
    }

    @Test
    public void signUpIsVerifiedWithTheCodeSent() throws Exception {
        RegistrationActivity form = open(RegistrationActivity.class);
        form.findViewById(R.id.btn_Registration).performClick();
        // Submitting the empty form shows a dialog and sends nothing.
        assertNotNull(ShadowDialog.getLatestDialog());
        ((EditText) form.findViewById(R.id.txtName)).setText("Kiran Das");
        ((EditText) form.findViewById(R.id.txtPhone)).setText("9000012345");
        ((EditText) form.findViewById(R.id.txtEmail)).setText("kiran@example.com");
        ((EditText) form.findViewById(R.id.rg_et_password)).setText("kiran@123");
        ((EditText) form.findViewById(R.id.rg_et_confirmpassword)).setText("kiran@321");
        ((android.widget.RadioButton) ((ViewGroup) form.findViewById(R.id.rg_gender)).getChildAt(0)).setChecked(true);
        form.findViewById(R.id.ll_birth_date).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        DatePicker date = find(picker.getWindow().getDecorView(), DatePicker.class);
        // DatePicker months are zero-based, so 6 is the seventh month.
        date.updateDate(1995, 6, 14);
        BookingStepsTest.clickButton(picker.getWindow().getDecorView(), "OK");
        // a confirm password that differs is refused before anything is sent
        form.findViewById(R.id.btn_Registration).performClick();
        Backend.settle();
        // The differing confirm password is caught on the device: the server has no registration.
        assertEquals(0, server.state().getAsJsonArray("registrations").size());
        ((EditText) form.findViewById(R.id.rg_et_confirmpassword)).setText("kiran@123");
        form.findViewById(R.id.btn_Registration).performClick();
        Backend.settle();
        VerificationActivity verify = SearchTest.open(app, VerificationActivity.class);

        EditText code = verify.findViewById(R.id.et_VarificationCode);
        // The code the server recorded for the first, and here only, registration.
        String sent = server.state().getAsJsonArray("registrations").get(0).getAsJsonObject().get("code").getAsString();
        code.setText(sent.equals("000000") ? "111111" : "000000");
        verify.findViewById(R.id.btn_Submit).performClick();
        Backend.settle();
        // A wrong code does not sign in.
        assertFalse(session.isLogin());
        code.setText(sent);
        verify.findViewById(R.id.btn_Submit).performClick();
        Backend.settle();
        // "verified": its OK signs in
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        Backend.waitFor(session::isLogin);
        // The verified account is stored under the new mobile with the name entered.
        assertEquals("Kiran Das", customer("9000012345").get("name").getAsString());
    }

    @Test
    public void forgottenPasswordNeedsTheAccountsEmailAndMobile() throws Exception {
        Activity_ForgotPassword forgot = open(Activity_ForgotPassword.class);
        ((EditText) forgot.findViewById(R.id.et_EmailAddress)).setText("asha@example.com");
        ((EditText) forgot.findViewById(R.id.et_MobileNo)).setText("9123456780");
        forgot.findViewById(R.id.btn_submit).performClick();
        Backend.settle();
        // An email and mobile that do not belong to the same account leave the password unchanged.
        assertEquals("asha@123", customer("9876543210").get("password").getAsString());
        ((EditText) forgot.findViewById(R.id.et_MobileNo)).setText("9876543210");
        forgot.findViewById(R.id.btn_submit).performClick();
        Backend.settle();
        // With the matching pair the password is reset; only the change is checked, not the new
        // value.
        assertNotEquals("asha@123", customer("9876543210").get("password").getAsString());
    }

    @Test
    public void passwordChangeChecksTheNewPairAndTheOldPasswordThenSignsOut() throws Exception {
        signedIn(app);
        ChangePasswordActivity change = open(ChangePasswordActivity.class);
        EditText old = change.findViewById(R.id.et_old_pass);
        EditText fresh = change.findViewById(R.id.edt_new_password);
        EditText confirm = change.findViewById(R.id.edt_confirm_password);
        old.setText("asha@123");
        fresh.setText("asha@456");
        confirm.setText("asha@654");
        change.findViewById(R.id.btn_change_pass).performClick();
        Backend.settle();
        // New and confirm passwords differ, so the server's password is unchanged.
        assertEquals("asha@123", customer("9876543210").get("password").getAsString());
        old.setText("wrong@123");
        confirm.setText("asha@456");
        change.findViewById(R.id.btn_change_pass).performClick();
        Backend.settle();
        // A wrong old password is refused even with a matching new pair.
        assertEquals("asha@123", customer("9876543210").get("password").getAsString());
        old.setText("asha@123");
        change.findViewById(R.id.btn_change_pass).performClick();
        Backend.settle();
        assertEquals("asha@456", customer("9876543210").get("password").getAsString());
        // Confirming the success alert signs the user out.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.settle();
        assertFalse(session.isLogin());
        // Sign-out opens the login screen next.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void profileEditKeepsTheSecondaryEmailAndRefusesAnEmptyName() throws Exception {
        signedIn(app);
        MyProfileActivity profile = open(MyProfileActivity.class);
        EditText name = profile.findViewById(R.id.edt_name);
        // The profile fills in after its request returns, so this waits for the name.
        Backend.waitFor(() -> name.getText().length() > 0);
        EditText alternate = profile.findViewById(R.id.edt_alternate_email);
        // The secondary email shown comes from the server's customer record.
        assertEquals("asha.rao@example.org", alternate.getText().toString());
        name.setText("");
        clickUpdate(profile);
        // An empty name is refused, so the stored name is unchanged.
        assertEquals("Asha Rao", customer("9876543210").get("name").getAsString());
        name.setText("Asha R. Rao");
        clickUpdate(profile);
        JsonObject saved = customer("9876543210");
        assertEquals("Asha R. Rao", saved.get("name").getAsString());
        // Saving the name keeps the secondary email, which the form did not change.
        assertEquals("asha.rao@example.org", saved.get("secondaryEmail").getAsString());
    }

    private void clickUpdate(MyProfileActivity profile) throws InterruptedException {
        profile.findViewById(R.id.btn_update_profile).performClick();
        Backend.settle();
    }

    @Test
    public void coPassengersAreListedAndAdded() throws Exception {
        signedIn(app);
        AddCoPassengerActivityV2 list = open(AddCoPassengerActivityV2.class);
        RecyclerView rows = list.findViewById(R.id.recycler_co_passenger);
        // The adapter is set once the list arrives; the seed holds two co-passengers.
        Backend.waitFor(() -> rows.getAdapter() != null);
        assertEquals(2, rows.getAdapter().getItemCount());
        list.findViewById(R.id.img_add_passenger).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.edt_age)).setText("30");
        add.findViewById(R.id.img_male).performClick();
        add.findViewById(R.id.btn_save).performClick();
        // Age and gender are set, so the missing name is the check that fails, with no request
        // sent.
        assertEquals("Enter Customer Name", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.edt_name)).setText("Kiran Rao");
        add.findViewById(R.id.btn_save).performClick();
        // The list grows to three after the save reply, and the server holds three passengers.
        Backend.waitFor(() -> rows.getAdapter().getItemCount() == 3);
        assertEquals(3, server.state().getAsJsonArray("passengers").size());
    }

    @Test
    public void referAndEarnShowsTheCustomersOwnCode() throws Exception {
        signedIn(app);
        ReferAndEarnActivity refer = open(ReferAndEarnActivity.class);
        // The code shown is the signed-in customer's own referral code from the server.
        assertEquals("ASHA2451", ((TextView) refer.findViewById(R.id.tvCouponCode)).getText().toString());
    }

    @Test
    public void savedCardsAreListedAndAdded() throws Exception {
        signedIn(app);
        SavedCardListActivity cards = open(SavedCardListActivity.class);
        RecyclerView list = cards.findViewById(R.id.recycler_view_saved_card);
        // Waits until the list shows the one seeded card.
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        cards.findViewById(R.id.btn_save_card).performClick();
        // Saving with an empty number is refused by a toast.
        assertEquals("Enter Card Number", ShadowToast.getTextOfLatestToast());
        ((EditText) cards.findViewById(R.id.edt_card_number)).setText("5500 0000 0000 0004");
        ((EditText) cards.findViewById(R.id.edt_card_name)).setText("ASHA RAO");
        ((android.widget.Spinner) cards.findViewById(R.id.sp_expiry_month)).setSelection(6);
        android.widget.Spinner year = cards.findViewById(R.id.sp_expiry_year);
        // The year is picked by its label, so the test does not depend on the year the list starts
        // at.
        for (int i = 0; i < year.getAdapter().getCount(); i++) {
            if (year.getAdapter().getItem(i).toString().equals("2030")) {
                year.setSelection(i);
            }
        }
        // Lets work posted by the spinner selections run before saving.
        Backend.settle();
        cards.findViewById(R.id.btn_save_card).performClick();
        Backend.settle();
        // The confirmation shows the card masked down to its last four digits.
        assertTrue(alertText(), alertText().contains("XXXX XXXX XXXX 0004"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // After confirming, both the list and the server hold two cards.
        assertEquals(2, server.state().getAsJsonArray("cards").size());
    }

    /**
     * Depth-first search that returns the first view of the type, the start view included, or null
     * when none matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
