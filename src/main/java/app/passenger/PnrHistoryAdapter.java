/*
 * Lists completed bookings in a RecyclerView, fills each row from a booking item, and routes taps
 * either to a caller's OnPnrActionListener or directly to PNRHistoryActivity. Each bind sets the
 * row text, enables the dropping-point text and the rating control according to the booking's "1"
 * flags, and reattaches listeners so recycled holders report the ticket they now show. The whole
 * row reports onItemClick to the listener, while the inner relative layout starts the history
 * screen with the PNR and phone number as extras.
 */
package app.passenger;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.activity.PNRHistoryActivity;
import com.pelvemex.mba.orangetravels.response.MyBookingResponse;

import java.util.List;

public class PnrHistoryAdapter extends RecyclerView.Adapter<PnrHistoryAdapter.PnrViewHolder> {
    /**
     * Kept by reference and read directly in getItemCount and every bind.
     */
    private final List<MyBookingResponse.MyBookingItem> tickets;
    private final OnPnrActionListener listener;
    private final Context context;

    /**
     * Each of the three callbacks receives the ticket and the position captured when its row was
     * bound.
     */
    public interface OnPnrActionListener {
        void onRateClick(MyBookingResponse.MyBookingItem ticket, int position);
        void onItemClick(MyBookingResponse.MyBookingItem ticket, int position);
        void onDroppingPointClick(MyBookingResponse.MyBookingItem ticket, int position);
    }

    public PnrHistoryAdapter(Context context, List<MyBookingResponse.MyBookingItem> tickets, OnPnrActionListener listener) {
        this.context = context;
        this.tickets = tickets;
        this.listener = listener;
    }

    @Override
    public PnrViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_completed_ticket, parent, false);
        return new PnrViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PnrViewHolder holder, int position) {
        final MyBookingResponse.MyBookingItem ticket = tickets.get(position);
        holder.bindClickListeners(tickets.get(position), listener, position);
        holder.pnrNumberText.setText(ticket.getPNRNo());
        holder.fromCityText.setText(ticket.getFromCity());
        holder.toCityText.setText(ticket.getToCity());
        holder.statusText.setText(ticket.getJourneyStatusMsg());
        holder.timeText.setText(ticket.getPickupTime());
        holder.dateText.setText(ticket.getJourneyDate());
        holder.boardingLocationText.setText(ticket.getPickupName());
        // The dropping-point text is enabled only when the flag is exactly "1". Otherwise it is
        // disabled, but its visibility stays as the layout or an earlier bind left it.
        if (ticket.getIsDisplayBoarding() != null && !ticket.getIsDisplayBoarding().equals("") && ticket.getIsDisplayBoarding().equals("1")) {
            holder.droppingPointText.setVisibility(View.VISIBLE);
            holder.droppingPointText.setEnabled(true);
        } else {
            holder.droppingPointText.setEnabled(false);
        }
        // Set in both branches, so a disabled dropping point still shows the booking's value.
        holder.droppingPointText.setText(ticket.getDisplayBoarding());
        // A flag of "1" means the journey is already rated: the label reads "Rated" and both the
        // text and its layout are disabled, so the rate tap is not delivered. The else branch
        // re-enables both for recycled rows.
        if (ticket.getIsDisplayRating() != null && !ticket.getIsDisplayRating().equals("") && ticket.getIsDisplayRating().equals("1")) {
            holder.rateJourneyText.setText("Rated");
            holder.rateJourneyLayout.setEnabled(false);
            holder.rateJourneyText.setEnabled(false);
        } else {
            holder.rateJourneyText.setText("Rate Journey");
            holder.rateJourneyLayout.setEnabled(true);
            holder.rateJourneyText.setEnabled(true);
        }
        // Starts PNRHistoryActivity from the adapter's context, passing the PNR under "PNRNo" and
        // the phone number under "MobileNumber"; it does not go through the listener.
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PNRHistoryActivity.class);
                intent.putExtra("PNRNo", ticket.getPNRNo());
                intent.putExtra("MobileNumber", ticket.getPhone());
                context.startActivity(intent);
            }
        });
    }
    @Override
    public int getItemCount() {
        return tickets.size();
    }

    /**
     * Each view is looked up once per inflated row.
     */
    public static class PnrViewHolder extends RecyclerView.ViewHolder {
        private final TextView pnrNumberText;
        private final TextView fromCityText;
        private final TextView toCityText;
        private final TextView statusText;
        private final TextView timeText;
        private final TextView dateText;
        private final TextView boardingLocationText;
        private final TextView droppingPointText;
        private final TextView rateJourneyText;
        private final LinearLayout rateJourneyLayout;
        private final RelativeLayout relativeLayout;

        PnrViewHolder(View itemView) {
            super(itemView);
            pnrNumberText = itemView.findViewById(R.id.txt_pnr_number);
            fromCityText = itemView.findViewById(R.id.txt_from_city);
            toCityText = itemView.findViewById(R.id.txt_to_city);
            statusText = itemView.findViewById(R.id.txt_status);
            timeText = itemView.findViewById(R.id.txt_time);
            dateText = itemView.findViewById(R.id.txt_date);
            boardingLocationText = itemView.findViewById(R.id.txt_boarding_location);
            rateJourneyLayout = itemView.findViewById(R.id.ll_rate_journey);
            droppingPointText = itemView.findViewById(R.id.txt_dropping_point);
            rateJourneyText = itemView.findViewById(R.id.txt_rate_journey);
            relativeLayout = itemView.findViewById(R.id.relative_pnr);
        }

        /**
         * Called on every bind, so all three listeners capture the ticket and position of the row
         * now shown.
         */
        void bindClickListeners(final MyBookingResponse.MyBookingItem ticket, final OnPnrActionListener listener, final int position) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(ticket, position);
                }
            });
            rateJourneyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onRateClick(ticket, position);
                }
            });
            droppingPointText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onDroppingPointClick(ticket, position);
                }
            });
        }
    }
}
