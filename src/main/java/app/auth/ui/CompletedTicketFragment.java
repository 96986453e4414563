/*
 * Lists the bookings from MyBookingFragment.bookingList whose journey status is "1" and lets the
 * user open the dropping point details or rate the trip. A rate tap remembers the tapped position
 * and starts RatingAndReviewActivity for a result. When that screen returns result code 210,
 * onActivityResult sets the rating flag of the ticket at that position to "1" and refreshes the
 * adapter. Views are found in onCreateView and the list is filled in onViewCreated.
 */
package app.auth.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.activity.BoardingPointDetailsActivity;
import com.pelvemex.mba.orangetravels.activity.RatingAndReviewActivity;
import com.pelvemex.mba.orangetravels.response.MyBookingResponse;

import java.util.ArrayList;
import java.util.List;

import app.passenger.PnrHistoryAdapter;

import util2.CrashHandler;

public class CompletedTicketFragment extends Fragment {

    private Context context;
    private RecyclerView recyclerView;
    private TextView noDataText;
    private List<MyBookingResponse.MyBookingItem> tickets;

    private PnrHistoryAdapter adapter;
    /**
     * The position of the last ticket sent to the rating screen, read when that screen returns. It
     * starts at 0.
     */
    private int clickedPosition;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The rating screen answers with 210 once a review was submitted.
        if (resultCode == 210) {
            if (tickets != null && tickets.size() > 0) {
                // The loop reaches clickedPosition only when it lies within the list, so a
                // position at or beyond the size changes nothing.
                for (int i = 0; i < tickets.size(); i++) {
                    if (i == clickedPosition) {
                        // Flag "1" makes onRateClick ignore this ticket afterwards, so it cannot
                        // be sent to the rating screen again from this list.
                        tickets.get(i).setIsDisplayRating("1");
                        break;
                    }
                }
            }

            if (adapter != null && tickets != null && tickets.size() > 0) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.fragment_completed_ticket, container, false);
        context = getContext();

        // This replaces the process-wide default handler, as each of these fragments does in
        // onCreateView; the tag passed is "CancelTicketFragment".
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(context, "CancelTicketFragment"));
        recyclerView = convertView.findViewById(R.id.recycler_completed_ticket);
        noDataText = convertView.findViewById(R.id.txt_nodata_found);
        return convertView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        tickets = new ArrayList<>();

        if (MyBookingFragment.bookingList != null && MyBookingFragment.bookingList.size() > 0) {
            for (int i = 0; i < MyBookingFragment.bookingList.size(); i++) {
                // Unlike CancelTicketFragment, no PNR check is made, so status "1" alone selects a
                // booking, and a null status throws NullPointerException.
                if (MyBookingFragment.bookingList.get(i).getJourneyStatus().equals("1")) {
                    tickets.add(MyBookingFragment.bookingList.get(i));
                }
            }
        }

        adapter = new PnrHistoryAdapter(getContext(), tickets,
                new PnrHistoryAdapter.OnPnrActionListener() {
                    @Override
                    public void onItemClick(MyBookingResponse.MyBookingItem ticket, int position) {
                    }

                    @Override
                    public void onDroppingPointClick(MyBookingResponse.MyBookingItem ticket, int position) {
                        // The activity is started from the fragment's context, not for a result,
                        // and the PNR is its only extra.
                        Intent intent = new Intent(context, BoardingPointDetailsActivity.class);
                        intent.putExtra("PnrNumber", ticket.getPNRNo());
                        context.startActivity(intent);
                    }

                    @Override
                    public void onRateClick(MyBookingResponse.MyBookingItem item, int pos) {
                        // The rating screen opens only when the flag is non-null, non-empty and
                        // not "1"; any other tap does nothing.
                        if (item.getIsDisplayRating() != null &&
                                !item.getIsDisplayRating().equals("") &&
                                !item.getIsDisplayRating().equals("1")) {

                            clickedPosition = pos;

                            Intent intent = new Intent(context, RatingAndReviewActivity.class);
                            intent.putExtra("FromCity", item.getFromCity());
                            intent.putExtra("ToCity", item.getToCity());
                            intent.putExtra("PNRNumber", item.getPNRNo());
                            intent.putExtra("RouteId", item.getRouteId());
                            intent.putExtra("RouteTimeId", item.getRouteTimeId());

                            // Starting from the fragment routes the result back to this fragment's
                            // onActivityResult, which looks for the number 210 as the result code.
                            startActivityForResult(intent, 210);
                        }
                    }
                });

        if (tickets != null && tickets.size() > 0) {
            recyclerView.setAdapter(adapter);
            noDataText.setVisibility(View.GONE);
        } else {
            // With no completed booking, the message is shown and the list is hidden without an
            // adapter.
            noDataText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }
}
