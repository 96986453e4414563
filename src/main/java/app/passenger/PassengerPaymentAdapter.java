/*
 * Lists passengers for the payment step, each row showing the seat number and name from the given
 * list. Row taps are forwarded to the host's listener with the passenger and its position. The
 * list is kept by reference, so the host must notify the adapter after changing it.
 */
package app.passenger;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvemex.mba.orangetravels.R;

import java.util.List;

import model.Passenger;

public class PassengerPaymentAdapter extends RecyclerView.Adapter<PassengerPaymentAdapter.PaymentViewHolder> {

    private final List<Passenger> passengerList;
    private final OnPassengerClickListener listener;
    private final Context context;

    public PassengerPaymentAdapter(Context context, List<Passenger> passengerList, OnPassengerClickListener listener) {
        this.context = context;
        this.passengerList = passengerList;
        this.listener = listener;
    }

    @Override
    public PaymentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_passenger_details_payment, parent, false);
        return new PaymentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PaymentViewHolder holder, int position) {
        final Passenger passenger = passengerList.get(position);
        // Sets a fresh tap handler for this row before the texts are filled.
        holder.bind(passengerList.get(position), listener, position);
        holder.seatNumberText.setText(passenger.getSeatNumber());
        holder.passengerNameText.setText(passenger.getName());
    }

    @Override
    public int getItemCount() {
        return passengerList.size();
    }

    /**
     * Host callback for a row tap, carrying the passenger and the position it had when last bound.
     */
    public interface OnPassengerClickListener {
        void onPassengerClick(Passenger passenger, int position);
    }

    public static class PaymentViewHolder extends RecyclerView.ViewHolder {
        private final TextView passengerNameText, seatNumberText;

        PaymentViewHolder(View itemView) {
            super(itemView);
            passengerNameText = itemView.findViewById(R.id.txt_passenger_name);
            seatNumberText = itemView.findViewById(R.id.txt_seat_number);
        }

        /**
         * Replaces the row's click handler on each bind so a recycled row reports its current
         * passenger and position.
         */
        void bind(final Passenger passenger, final OnPassengerClickListener listener, int position) {
            // Handle item click
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPassengerClick(passenger, position);
                }
            });
        }
    }
}
