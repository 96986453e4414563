/*
 * Builds the More tab's list of screens each time the view is created and runs the tapped row's
 * action. onCreateView reads the session and splits the comma-separated activity order flags into
 * activityOrder before buildEntries runs, because open checks that array whenever a row with a
 * flag index is tapped. Each Entry pairs a label with a Runnable. The ListView shows the labels
 * through Entry.toString, and the click listener looks the same position up in the same list.
 * Logout goes through a confirmation dialog held in a field so that onDestroyView can dismiss it.
 */
package app.auth.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.activity.Activity_ContactUs;
import com.pelvemex.mba.orangetravels.activity.Activity_RecentSearchList;
import com.pelvemex.mba.orangetravels.activity.CancellationActivity;
import com.pelvemex.mba.orangetravels.activity.CancellationPolicyActivity;
import com.pelvemex.mba.orangetravels.activity.ChangePasswordActivity;
import com.pelvemex.mba.orangetravels.activity.DisabledActivity;
import com.pelvemex.mba.orangetravels.activity.FeedbackActivity;
import com.pelvemex.mba.orangetravels.activity.GalleryActivity;
import com.pelvemex.mba.orangetravels.activity.GetTicketDetailsActivity;
import com.pelvemex.mba.orangetravels.activity.HelpUsMainTopicActivity;
import com.pelvemex.mba.orangetravels.activity.InsuranceDetailsActivity;
import com.pelvemex.mba.orangetravels.activity.LoginActivity;
import com.pelvemex.mba.orangetravels.activity.ModifyTicketActivity;
import com.pelvemex.mba.orangetravels.activity.NotificationListActivity;
import com.pelvemex.mba.orangetravels.activity.OfferListActivity;
import com.pelvemex.mba.orangetravels.activity.PNRHistoryActivity;
import com.pelvemex.mba.orangetravels.activity.ReferAndEarnActivity;
import com.pelvemex.mba.orangetravels.activity.SavedCardListActivity;
import com.pelvemex.mba.orangetravels.activity.TermsConditionActivity;

import java.util.ArrayList;
import java.util.List;

import app.booking.session.AppPreferences;
import util2.ActivityUtils;
import util2.CrashHandler;

/**
 * BaseActivity's "More" tab: a list of the app's other screens. Entries follow the session and
 * the server's settings:
 * <ul>
 * <li>activity order flags (AppPreferences.getActivityOrder): 3 Cancellation, 15 Feedback,
 * 16 ContactUs. A flag "0" sends the tap to DisabledActivity instead, as the other screens do
 * with their flags;</li>
 * <li>refer and earn only when IsReferral is "1" and the user is logged in;</li>
 * <li>insurance details only when IsInsuranceCharge is "1";</li>
 * <li>saved cards, change password and logout only when logged in.</li>
 * </ul>
 */
public class MenuFragment extends Fragment {
    /**
     * These are positions in the split activity order list, not ids: FLAG_CANCELLATION reads
     * activityOrder[3], the fourth comma-separated value.
     */
    private static final int FLAG_CANCELLATION = 3;
    private static final int FLAG_FEEDBACK = 15;
    private static final int FLAG_CONTACT_US = 16;

    /**
     * Set in onCreateView from getContext(). The row actions, the adapter and the logout dialog
     * all use it, so none of them work before the view exists.
     */
    private Context context;
    private AppPreferences session;
    /**
     * Comma-split activity order flags, refreshed on each onCreateView. For "1,1,1,0", index 3
     * holds "0", so the Cancel Ticket row opens DisabledActivity.
     */
    private String[] activityOrder;
    /**
     * Only the most recently built confirmation dialog is held here.
     */
    private Dialog logoutDialog;

    /**
     * One row: its label and what a tap does.
     */
    private static final class Entry {
        final String label;
        final Runnable action;

        Entry(String label, Runnable action) {
            this.label = label;
            this.action = action;
        }

        /**
         * ArrayAdapter with simple_list_item_1 shows each item's toString(), which makes the label
         * the row text.
         */
        @Override
        public String toString() {
            return label;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        context = getContext();
        // setDefaultUncaughtExceptionHandler is static and process-wide. From here on, every
        // thread without its own handler reports through this CrashHandler, not just this
        // fragment's code.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(context, "MenuFragment"));
        session = new AppPreferences(context);
        // Must run before any tap, since isDisabled indexes this array. An empty order string
        // splits into one empty element, so no row counts as disabled.
        activityOrder = session.getActivityOrder().split(",");

        // The list is built once per view, so login state or server flags that change later show
        // up only when the view is created again. It is final so the click listener can capture
        // it.
        final List<Entry> entries = buildEntries();
        ListView listView = view.findViewById(R.id.list_menu);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, entries));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The adapter is backed by this same list, so position indexes the row that was
                // tapped.
                entries.get(position).action.run();
            }
        });
        return view;
    }

    private List<Entry> buildEntries() {
        // Read once so that both logged-in blocks agree, even if the session changes while the
        // list is being built.
        boolean loggedIn = session.isLogin();
        List<Entry> entries = new ArrayList<>();
        // A flag index of -1 means the row has no activity order flag and always opens its own
        // screen.
        entries.add(new Entry("Offers", () -> open(OfferListActivity.class, -1)));
        entries.add(new Entry("Ticket Details", () -> open(GetTicketDetailsActivity.class, -1)));
        // Only Cancel Ticket, Feedback and Contact Us pass a real flag index. Every other row
        // ignores activityOrder.
        entries.add(new Entry("Cancel Ticket", () -> open(CancellationActivity.class, FLAG_CANCELLATION)));
        entries.add(new Entry("Modify Ticket", () -> open(ModifyTicketActivity.class, -1)));
        entries.add(new Entry("PNR History", () -> open(PNRHistoryActivity.class, -1)));
        entries.add(new Entry("Recent Searches", () -> open(Activity_RecentSearchList.class, -1)));
        entries.add(new Entry("Notifications", this::openNotifications));
        if (loggedIn) {
            entries.add(new Entry("Saved Cards", () -> open(SavedCardListActivity.class, -1)));
            // Refer and Earn needs both a login and IsReferral exactly "1". A null or any other
            // value hides the row, because "1".equals handles null.
            if ("1".equals(session.getIsReferral())) {
                entries.add(new Entry("Refer and Earn", () -> open(ReferAndEarnActivity.class, -1)));
            }
        }
        entries.add(new Entry("Gallery", () -> open(GalleryActivity.class, -1)));
        entries.add(new Entry("Help", () -> open(HelpUsMainTopicActivity.class, -1)));
        entries.add(new Entry("Cancellation Policy", () -> open(CancellationPolicyActivity.class, -1)));
        entries.add(new Entry("Terms and Conditions", () -> open(TermsConditionActivity.class, -1)));
        // Shown to guests too. It depends only on IsInsuranceCharge being "1".
        if ("1".equals(session.getIsInsuranceCharge())) {
            entries.add(new Entry("Insurance Details", () -> open(InsuranceDetailsActivity.class, -1)));
        }
        entries.add(new Entry("Feedback", () -> open(FeedbackActivity.class, FLAG_FEEDBACK)));
        entries.add(new Entry("Contact Us", () -> open(Activity_ContactUs.class, FLAG_CONTACT_US)));
        // Account rows come last. A guest sees none of Saved Cards, Refer and Earn, Change
        // Password or Logout.
        if (loggedIn) {
            entries.add(new Entry("Change Password", this::openChangePassword));
            entries.add(new Entry("Logout", this::confirmLogout));
        }
        return entries;
    }

    /**
     * True when the activity order flag at this index is "0". An index of -1 (no flag) or a
     * flag list too short for it counts as enabled.
     */
    private boolean isDisabled(int flagIndex) {
        // The comparison is exact. With the order "1, 0", index 1 holds " 0" with a leading space
        // and is not disabled. With only two flags, index 3 stops at the length check instead of
        // throwing.
        return flagIndex >= 0 && flagIndex < activityOrder.length && activityOrder[flagIndex].equals("0");
    }

    private void open(Class<?> screen, int flagIndex) {
        // When a row is disabled, only the target class changes; the transition below runs either
        // way.
        Intent intent = new Intent(context, isDisabled(flagIndex) ? DisabledActivity.class : screen);
        startActivity(intent);
        // The transition needs the host activity, so it is skipped when the fragment has none.
        if (getActivity() != null) {
            ActivityUtils.applyTransition(getActivity());
        }
    }

    /**
     * NotificationListActivity reads "FromNotificationClick" whenever it has extras; "0" means it
     * was opened from the app, so back just closes it.
     */
    private void openNotifications() {
        Intent intent = new Intent(context, NotificationListActivity.class);
        intent.putExtra("FromNotificationClick", "0");
        startActivity(intent);
        if (getActivity() != null) {
            ActivityUtils.applyTransition(getActivity());
        }
    }

    /**
     * Started the way MyProfileFragment starts it.
     */
    private void openChangePassword() {
        Intent intent = new Intent(context, ChangePasswordActivity.class);
        // With CLEAR_TOP, if a ChangePasswordActivity is already in the task, the activities above
        // it are closed and that instance comes forward instead of a second one stacking up.
        // Unlike open, no transition is applied.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * The logout of MyProfileFragment: confirm, clear the registration, user id and login flag,
     * and open LoginActivity in a fresh task.
     */
    private void confirmLogout() {
        // A new dialog is built on every tap, and the field always points at the latest one. That
        // is the dialog onDestroyView dismisses.
        logoutDialog = new Dialog(context);
        logoutDialog.setTitle(getResources().getString(R.string.alert));
        logoutDialog.setContentView(R.layout.exitdialog);
        // Back and outside taps do not close it; only the two buttons do.
        logoutDialog.setCancelable(false);
        TextView textView = logoutDialog.findViewById(R.id.txtTitle);
        textView.setText(getResources().getString(R.string.aresurelogout));
        Button yesButton = logoutDialog.findViewById(R.id.btnPositive);
        Button noButton = logoutDialog.findViewById(R.id.btnNegative);
        yesButton.setOnClickListener(v -> {
            // The session is cleared before LoginActivity starts, so the login screen finds a
            // logged-out state with user id 0.
            logoutDialog.cancel();
            session.saveRegistration(false, "", "", "");
            session.setUserId(0);
            session.setIsLogin(false);
            Intent intent = new Intent(context, LoginActivity.class);
            // NEW_TASK combined with CLEAR_TASK empties the current task, so Back from the login
            // screen cannot return to this tab.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            // Any exception from clearing the stack is ignored. The logout has already taken
            // effect, because the session was cleared first.
            try {
                ActivityUtils.clearActivityStack(context);
            } catch (Exception e) {
            }
        });
        noButton.setOnClickListener(v -> logoutDialog.cancel());
        logoutDialog.show();
    }

    @Override
    public void onDestroyView() {
        // Dismissed here so that a showing dialog does not outlive the view it was opened from.
        if (logoutDialog != null && logoutDialog.isShowing()) {
            logoutDialog.dismiss();
        }
        super.onDestroyView();
    }
}
