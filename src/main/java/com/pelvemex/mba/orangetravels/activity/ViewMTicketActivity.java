/*
 * Fetches one booking's ticket by PNR from the server and fills the shared ticket-details layout
 * with it. onCreate binds the views, reads and trims the PNRNO extra and, only when it is
 * non-blank, builds an OrderRequest from the stored session values and hands it to fetchTicket.
 * fetchTicket shows a loader, enqueues the call and, in its callback, either passes the first
 * ticket to showTicket or ends in showMessageAndClose, whose OK finishes the activity. Only
 * showTicket makes the ticket sections visible, so a failed lookup leaves the screen without a
 * ticket.
 */
package com.pelvemex.mba.orangetravels.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.api.ApiInterface;
import com.pelvemex.mba.orangetravels.response.TicketDetailsResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.booking.session.AppPreferences;
import app.passenger.PassengerListAdapter;
import app.request.OrderRequest;
import config.AppConstants;
import network.RetrofitClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import util2.ActivityUtils;
import util2.CrashHandler;

/**
 * The m-ticket of one booking, opened from the booking cards (BookingAdapter, BookingPagerAdapter)
 * with the extra "PNRNO". It asks GetTicketDetails for that PNR (the same call and answer as
 * GetTicketDetailsActivity, whose layout it reuses with the look-up form hidden) and shows the
 * journey, boarding and dropping points, passengers with their seats and the fare.
 */
public class ViewMTicketActivity extends AppCompatActivity {

    /**
     * Built once per activity instance from the shared Retrofit client; fetchTicket takes a fresh
     * Call from it, since a Retrofit Call can be enqueued only once.
     */
    private final ApiInterface apiService = RetrofitClient.getClient().create(ApiInterface.class);
    private AppPreferences session;
    private Dialog loadingDialog;
    /**
     * The trimmed PNR from the extras; it is also shown when the answer has no PNR and is put into
     * the not-found messages.
     */
    private String pnrNo;

    /**
     * Bound once in onCreate and written only by showTicket; boardingCityView shows the origin
     * city followed by a comma, not a status.
     */
    private TextView pnrView, boardingCityView, journeyDateView, arrangementView, dateView,
            boardingNameView, boardingTimeView, routeView, sourceView, destinationView,
            boardingAddressView, droppingAddressView, totalFareView;
    private View ticketContainer, boardingAddressLayout, dropOffLayout, fareLayout;
    private RecyclerView passengerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every id looked up below must exist in this shared layout; a missing one makes
        // findViewById return null, and the later setText, setVisibility or setLayoutManager then
        // throws.
        setContentView(R.layout.activity_get_ticket_details);
        // This replaces the process-wide default handler for uncaught exceptions on every thread,
        // not just this screen's; whichever activity calls it last wins.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, "ViewMTicketActivity"));

        ImageView backImage = findViewById(R.id.img_action_back);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView toolbarTitle = findViewById(R.id.txt_toolbar_title);
        toolbarTitle.setText("M-Ticket");

        // The booking is known, so the PNR / e-mail / date form of the shared layout stays hidden.
        findViewById(R.id.ll_view_container).setVisibility(View.GONE);
        findViewById(R.id.btn_share_ticket).setVisibility(View.GONE);

        ticketContainer = findViewById(R.id.ll_ticket_container);
        boardingAddressLayout = findViewById(R.id.ll_boarding_point_address);
        dropOffLayout = findViewById(R.id.ll_drop_off_Address);
        fareLayout = findViewById(R.id.relative_bottom);
        pnrView = findViewById(R.id.txt_pnr_no);
        boardingCityView = findViewById(R.id.txt_pnr_status);
        journeyDateView = findViewById(R.id.txt_date_journey);
        arrangementView = findViewById(R.id.txt_arrangement_name);
        dateView = findViewById(R.id.txt_date_arrangement_name);
        boardingNameView = findViewById(R.id.txt_boarding_point_name);
        boardingTimeView = findViewById(R.id.txt_borading_point_time);
        routeView = findViewById(R.id.txt_route_name);
        sourceView = findViewById(R.id.txt_SourceCity);
        destinationView = findViewById(R.id.txt_DestinationCity);
        boardingAddressView = findViewById(R.id.txt_boarding_point_address);
        droppingAddressView = findViewById(R.id.txt_dropping_point_address);
        totalFareView = findViewById(R.id.txt_total_fare);
        passengerList = findViewById(R.id.recycler_view_onward_passenger_details);
        // The layout manager has to be set before showTicket sets an adapter, or the RecyclerView
        // lays out nothing.
        passengerList.setLayoutManager(new LinearLayoutManager(this));

        session = new AppPreferences(this);
        Bundle extras = getIntent().getExtras();
        pnrNo = extras != null ? extras.getString("PNRNO") : null;
        // A missing bundle, a missing extra and an all-blank string all end here: the dialog is
        // shown, no request is sent, and OK closes the screen.
        if (pnrNo == null || pnrNo.trim().isEmpty()) {
            showMessageAndClose("No PNR number was given for this ticket.");
            return;
        }
        pnrNo = pnrNo.trim();
        // The PNR goes first, followed by device, OS, user and version values from AppPreferences;
        // the user id is sent as text, and the literal 2 and AppConstants.API_KEY are passed as
        // they stand.
        OrderRequest request = new OrderRequest(pnrNo,
                session.getAndroidId(), session.getAppOsVer(), String.valueOf(session.getUserId()), "orangetravels",
                session.getVersionName(), session.getAppVersionCode(), 2, AppConstants.API_KEY);
        fetchTicket(request);
    }

    @Override
    public void onBackPressed() {
        // finish() runs before the transition, and the transition is wrapped, so a failure there
        // cannot stop the screen from closing.
        finish();
        try {
            ActivityUtils.exitTransition(this);
        } catch (Exception ignored) {
        }
    }

    /**
     * Retrofit delivers the callback later on the main thread, so the views can be touched
     * directly inside it.
     */
    private void fetchTicket(OrderRequest request) {
        showLoading("Fetching Ticket...");
        apiService.GetTicketDetails(request).enqueue(new Callback<TicketDetailsResponse>() {
            @Override
            public void onResponse(@NonNull Call<TicketDetailsResponse> call, @NonNull Response<TicketDetailsResponse> response) {
                hideLoading();
                // The checks run in order. An HTTP error or an empty body gives the generic
                // not-found text. A Status that is missing or not 1, or a missing Data, shows the
                // server's Message. Otherwise the first StatusMessage entry must have Status "1"
                // and TicketDetails must be non-empty; if not, that entry's StatusMessage is
                // shown, or the generic text when it is blank. Example: Status 1 with a single
                // entry {Status "0", StatusMessage ""} shows "No ticket found for PNR" followed by
                // the PNR.
                if (response.isSuccessful() && response.body() != null) {
                    TicketDetailsResponse body = response.body();
                    if (body.getStatus() != null && body.getStatus() == 1 && body.getData() != null) {
                        List<TicketDetailsResponse.TicketStatusEntry> statuses = body.getData().getStatusMessage();
                        List<TicketDetailsResponse.TicketDetail> tickets = body.getData().getTicketDetails();
                        String status = statuses != null && !statuses.isEmpty() ? statuses.get(0).getStatus() : null;
                        if ("1".equals(status) && tickets != null && !tickets.isEmpty()) {
                            // Only the first ticket in the list is shown; any further entries are
                            // ignored.
                            showTicket(tickets.get(0));
                        } else {
                            String message = statuses != null && !statuses.isEmpty() ? statuses.get(0).getStatusMessage() : null;
                            showMessageAndClose(message != null && !message.isEmpty() ? message : "No ticket found for PNR " + pnrNo);
                        }
                    } else {
                        showMessageAndClose(body.getMessage() != null ? body.getMessage() : "No ticket found for PNR " + pnrNo);
                    }
                } else {
                    showMessageAndClose("No ticket found for PNR " + pnrNo);
                }
            }

            @Override
            public void onFailure(@NonNull Call<TicketDetailsResponse> call, @NonNull Throwable t) {
                hideLoading();
                // A network or conversion failure opens the internet error screen on top. This
                // activity stays beneath it, shows no ticket and does not retry.
                startActivity(new Intent(ViewMTicketActivity.this, InternetErrorActivity.class));
            }
        });
    }

    private void showTicket(TicketDetailsResponse.TicketDetail ticket) {
        pnrView.setText(ticket.getPNRNo() != null ? ticket.getPNRNo() : pnrNo);
        boardingCityView.setText(text(ticket.getFromCityName()) + ", ");
        // The server writes JourneyDate as dd-MM-yyyy (GetTicketDetailsActivity compares it so);
        // any other text is shown as it came.
        String journeyDate = text(ticket.getJourneyDate());
        String shownDate = journeyDate;
        // The date is parsed as dd-MM-yyyy and shown with the full month name in the device
        // locale, with two spaces between the parts. Empty or unparseable text throws
        // ParseException, and the raw text, possibly empty, is shown instead. parse(String) stops
        // at the first character that does not match, so any text after the year is dropped rather
        // than rejected.
        try {
            shownDate = new SimpleDateFormat("dd  MMMM  yyyy", Locale.getDefault())
                    .format(new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).parse(journeyDate));
        } catch (ParseException ignored) {
        }
        journeyDateView.setText(shownDate);
        dateView.setText(shownDate);
        sourceView.setText(text(ticket.getFromCityName()));
        destinationView.setText(text(ticket.getToCityName()));
        routeView.setText(text(ticket.getMainRouteName()));
        arrangementView.setText(text(ticket.getArrangementName()));
        boardingNameView.setText(text(ticket.getPickupName()));
        boardingTimeView.setText(text(ticket.getPickupTime()));
        boardingAddressView.setText(text(ticket.getPickupName()));
        droppingAddressView.setText(text(ticket.getDropName()));
        // The amount is shown exactly as String.valueOf renders it, with no currency or rounding;
        // null leaves the view empty.
        totalFareView.setText(ticket.getPNRAmount() != null ? String.valueOf(ticket.getPNRAmount()) : "");

        // PaxDetails holds "seat,name" entries joined by '|'.
        List<String> names = new ArrayList<>();
        List<String> seats = new ArrayList<>();
        String paxDetails = ticket.getPaxDetails();
        if (paxDetails != null && !paxDetails.isEmpty()) {
            // Example: "12,A|13,B|C" gives seats [12, 13, ""] and names [A, B, C]. Only the first
            // comma splits, so "5,X, Y" gives seat 5 and name "X, Y". Blank segments are skipped
            // before either list grows, so the two lists always have the same length and stay
            // aligned by index.
            for (String entry : paxDetails.split("\\|")) {
                if (entry.trim().isEmpty()) continue;
                int comma = entry.indexOf(',');
                seats.add(comma >= 0 ? entry.substring(0, comma).trim() : "");
                names.add(comma >= 0 ? entry.substring(comma + 1).trim() : entry.trim());
            }
        }
        // The listener does nothing, so tapping a passenger has no effect on this screen.
        passengerList.setAdapter(new PassengerListAdapter(this, names, seats,
                new PassengerListAdapter.OnPassengerClickListener() {
                    @Override
                    public void onPassengerClick(String name, int position) {
                    }
                }));

        // The sections become visible only after every field above is filled.
        ticketContainer.setVisibility(View.VISIBLE);
        boardingAddressLayout.setVisibility(View.VISIBLE);
        dropOffLayout.setVisibility(View.VISIBLE);
        fareLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Null becomes an empty string, so setText never shows "null".
     */
    private static String text(String value) {
        return value != null ? value : "";
    }

    private void showMessageAndClose(String message) {
        // Skipped once the activity is finishing, because the dialog needs a live window.
        if (isFinishing()) return;
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.alert))
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        finish();
                    }
                })
                .show();
    }

    /**
     * Each call builds a new Dialog and keeps only the latest one in loadingDialog, which is the
     * one hideLoading can dismiss; the dialog is shown only when it has a window.
     */
    public void showLoading(String value) {
        try {
            loadingDialog = new Dialog(this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setCancelable(false);
            loadingDialog.setContentView(R.layout.loading_dialog);
            TextView message = loadingDialog.findViewById(R.id.txt_message_title);
            message.setText(value);
            if (loadingDialog.getWindow() != null) {
                loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                loadingDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                loadingDialog.show();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void hideLoading() {
        // Nothing is dismissed while the activity is finishing, or if no dialog was ever built.
        if (!isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
