/*
 * Renders booking cards in the same layout as the plain booking list, showing PNR, cities, status,
 * pickup time, date and boarding point. It offers two tap targets. A tap on the details area
 * starts the PNR history screen with that booking's PNR and phone number. A tap elsewhere on the
 * card passes the booking and its position to the listener.
 */
package app.passenger;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.activity.PNRHistoryActivity;
import com.pelvemex.mba.orangetravels.response.MyBookingResponse;

import java.util.List;

/**
 * Booking card list whose details area opens the PNR history screen.
 */
public class PnrBookingAdapter extends RecyclerView.Adapter<PnrBookingAdapter.PnrBookingViewHolder> {

    private final Context context;
    private final List<MyBookingResponse.MyBookingItem> bookings;
    private final OnPnrBookingSelectListener listener;

    public interface OnPnrBookingSelectListener {
        void onBookingSelected(MyBookingResponse.MyBookingItem booking, int position);
    }

    public PnrBookingAdapter(Context context,
                             List<MyBookingResponse.MyBookingItem> bookings,
                             OnPnrBookingSelectListener listener) {
        this.context = context;
        this.bookings = bookings;
        this.listener = listener;
    }

    @NonNull
    @Override
    public PnrBookingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the same row layout as the plain booking list, with the extra details area looked
        // up in the holder.
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_mybooking_new, parent, false);
        return new PnrBookingViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull PnrBookingViewHolder holder, int position) {
        final MyBookingResponse.MyBookingItem booking = bookings.get(position);
        // The whole-card handler is attached first. The details area below gets its own handler,
        // so taps inside it go to that handler rather than the card's.
        holder.bind(booking, listener, position);

        holder.pnrView.setText(booking.getPNRNo());
        holder.fromView.setText(booking.getFromCity());
        holder.toView.setText(booking.getToCity());
        holder.statusView.setText(booking.getJourneyStatusMsg());
        holder.timeView.setText(booking.getPickupTime());
        holder.dateView.setText(booking.getJourneyDate());
        holder.boardingView.setText(booking.getPickupName());

        // Set on every bind so the captured booking always matches the card currently shown.
        holder.detailsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started from the adapter's context with two string extras, "PNRNo" and
                // "MobileNumber". The receiving screen reads its inputs under these keys, so they
                // must stay in step with it.
                Intent detail = new Intent(context, PNRHistoryActivity.class);
                detail.putExtra("PNRNo", booking.getPNRNo());
                detail.putExtra("MobileNumber", booking.getPhone());
                context.startActivity(detail);
            }
        });
    }

    @Override
    public int getItemCount() {
        return bookings.size();
    }

    public static class PnrBookingViewHolder extends RecyclerView.ViewHolder {
        private final TextView pnrView;
        private final TextView fromView;
        private final TextView toView;
        private final TextView statusView;
        private final TextView timeView;
        private final TextView dateView;
        private final TextView boardingView;
        private final LinearLayout detailsLayout;

        PnrBookingViewHolder(@NonNull View itemView) {
            super(itemView);
            pnrView = itemView.findViewById(R.id.txt_pnr_number);
            fromView = itemView.findViewById(R.id.txt_from_city);
            toView = itemView.findViewById(R.id.txt_to_city);
            statusView = itemView.findViewById(R.id.txt_status);
            timeView = itemView.findViewById(R.id.txt_time);
            dateView = itemView.findViewById(R.id.txt_date);
            boardingView = itemView.findViewById(R.id.txt_boarding_location);
            detailsLayout = itemView.findViewById(R.id.ll_pnr_details);
        }

        void bind(final MyBookingResponse.MyBookingItem booking,
                  final OnPnrBookingSelectListener listener,
                  final int position) {
            // The listener receives the booking object and the position at bind time; rebinding
            // after data changes refreshes both.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onBookingSelected(booking, position);
                }
            });
        }
    }
}
