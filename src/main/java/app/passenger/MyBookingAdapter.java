/*
 * Renders each booking as a card showing the PNR, from and to cities, journey status, pickup time,
 * journey date and boarding point. A tap anywhere on a card passes that booking and its position
 * to the listener. The list given at construction is the one shown, read directly on each bind and
 * count.
 */
package app.passenger;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.response.MyBookingResponse;

import java.util.List;

/**
 * Booking card list — PNR, route and journey summary.
 */
public class MyBookingAdapter extends RecyclerView.Adapter<MyBookingAdapter.MyBookingViewHolder> {

    private final Context context;
    /**
     * Held by reference, so changes made by the caller appear only after the caller notifies the
     * adapter.
     */
    private final List<MyBookingResponse.MyBookingItem> bookings;
    private final OnBookingClickListener listener;

    public interface OnBookingClickListener {
        void onBookingClick(MyBookingResponse.MyBookingItem item, int position);
    }

    public MyBookingAdapter(Context context,
                            List<MyBookingResponse.MyBookingItem> bookings,
                            OnBookingClickListener listener) {
        this.context = context;
        this.bookings = bookings;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyBookingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_mybooking_new, parent, false);
        return new MyBookingViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull MyBookingViewHolder holder, int position) {
        final MyBookingResponse.MyBookingItem booking = bookings.get(position);
        // The handler captures the booking object, so the listener receives the item itself, not
        // just an index to resolve.
        holder.bind(booking, listener, position);

        // Every text field is set on each bind, so a recycled card never shows another booking's
        // values.
        holder.pnrView.setText(booking.getPNRNo());
        holder.fromView.setText(booking.getFromCity());
        holder.toView.setText(booking.getToCity());
        holder.statusView.setText(booking.getJourneyStatusMsg());
        holder.timeView.setText(booking.getPickupTime());
        holder.dateView.setText(booking.getJourneyDate());
        holder.boardingView.setText(booking.getPickupName());
    }

    @Override
    public int getItemCount() {
        return bookings.size();
    }

    public static class MyBookingViewHolder extends RecyclerView.ViewHolder {
        private final TextView pnrView;
        private final TextView fromView;
        private final TextView toView;
        private final TextView statusView;
        private final TextView timeView;
        private final TextView dateView;
        private final TextView boardingView;

        MyBookingViewHolder(@NonNull View itemView) {
            super(itemView);
            pnrView = itemView.findViewById(R.id.txt_pnr_number);
            fromView = itemView.findViewById(R.id.txt_from_city);
            toView = itemView.findViewById(R.id.txt_to_city);
            statusView = itemView.findViewById(R.id.txt_status);
            timeView = itemView.findViewById(R.id.txt_time);
            dateView = itemView.findViewById(R.id.txt_date);
            boardingView = itemView.findViewById(R.id.txt_boarding_location);
        }

        /**
         * Replaces any earlier handler on the reused view, so a tap reports only the booking
         * currently bound.
         */
        void bind(final MyBookingResponse.MyBookingItem booking,
                  final OnBookingClickListener listener,
                  final int position) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onBookingClick(booking, position);
                }
            });
        }
    }
}
