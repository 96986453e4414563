/*
 * Lists passengers as name and seat pairs taken from two parallel lists, with names deciding the
 * row count. A tap on a row passes that passenger's name and bind-time position to the listener.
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

import java.util.List;

/**
 * Passenger name / seat list.
 */
public class PassengerListAdapter extends RecyclerView.Adapter<PassengerListAdapter.PassengerViewHolder> {

    private final Context context;
    private final OnPassengerClickListener listener;
    /**
     * Seat text, read at the same index as names, so it must hold at least as many entries as
     * names.
     */
    private final List<String> values;
    private final List<String> names;

    public interface OnPassengerClickListener {
        void onPassengerClick(String name, int position);
    }

    public PassengerListAdapter(Context context, List<String> names, List<String> values,
                                OnPassengerClickListener listener) {
        this.context = context;
        this.values = values;
        this.names = names;
        this.listener = listener;
    }

    @NonNull
    @Override
    public PassengerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ticket_details_passenger_list, parent, false);
        return new PassengerViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull PassengerViewHolder holder, int position) {
        // The handler captures the name and position as they are now. Both text views are set each
        // time, so recycled rows show only current data.
        holder.bind(names.get(position), listener, position);
        holder.nameView.setText(names.get(position));
        holder.seatView.setText(values.get(position));
    }

    @Override
    public int getItemCount() {
        // Driven by names only; a longer values list simply has its extra entries ignored.
        return names.size();
    }

    public static class PassengerViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView seatView;

        PassengerViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.txt_passenger_name);
            seatView = itemView.findViewById(R.id.txt_Seat_number);
        }

        /**
         * Each bind replaces the previous click handler on the reused row view.
         */
        void bind(final String name, final OnPassengerClickListener listener, final int position) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onPassengerClick(name, position);
                }
            });
        }
    }
}
