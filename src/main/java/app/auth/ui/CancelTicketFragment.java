/*
 * Lists the bookings from MyBookingFragment.bookingList that have journey status "0" and a PNR
 * other than "0", or shows a no-data message when none match. Views are looked up in onCreateView
 * and filled in onViewCreated, which runs after it.
 */
package app.auth.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.response.MyBookingResponse;

import java.util.ArrayList;
import java.util.List;

import app.passenger.PnrBookingAdapter;

import util2.CrashHandler;

public class CancelTicketFragment extends Fragment {

    private Context context;
    private RecyclerView recyclerView;
    private TextView noDataText;
    private List<MyBookingResponse.MyBookingItem> tickets;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.fragment_cancel_ticket, container, false);
        context = getContext();
        // This replaces the process-wide default uncaught-exception handler, so the last screen to
        // set it catches crashes from every thread.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(context, "CancelTicketFragment"));
        recyclerView = convertView.findViewById(R.id.recycler_cancel_ticket);
        noDataText = convertView.findViewById(R.id.txt_nodata_found);
        return convertView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The list is rebuilt from the shared booking list each time the view is created.
        tickets = new ArrayList<>();

        // Cancelled tickets: journey status "0" with an issued PNR.
        if (MyBookingFragment.bookingList != null && MyBookingFragment.bookingList.size() > 0) {
            for (int i = 0; i < MyBookingFragment.bookingList.size(); i++) {
                // getJourneyStatus() and getPNRNo() are compared with equals, so a booking with
                // either value null throws NullPointerException here.
                if (MyBookingFragment.bookingList.get(i).getJourneyStatus().equals("0") && !MyBookingFragment.bookingList.get(i).getPNRNo().equals("0")) {
                    tickets.add(MyBookingFragment.bookingList.get(i));
                }
            }
        }

        // Tapping a booking does nothing, because the listener body is empty.
        PnrBookingAdapter adapter = new PnrBookingAdapter(getContext(), tickets,
                new PnrBookingAdapter.OnPnrBookingSelectListener() {
                    @Override
                    public void onBookingSelected(MyBookingResponse.MyBookingItem myBooking, int position) {
                    }
                });

        if (tickets != null && tickets.size() > 0) {
            recyclerView.setAdapter(adapter);
            noDataText.setVisibility(View.GONE);
        } else {
            // When no booking matches, the RecyclerView is hidden and never gets an adapter.
            noDataText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }
}
