/*
 * Shows pairs of strings as rows, reusing the passenger payment row layout: the title goes in the
 * view used for the seat number and the value in the one used for the name. A tap reports the
 * row's value and position to the host listener.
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

public class StringListAdapter extends RecyclerView.Adapter<StringListAdapter.StringViewHolder> {

    /**
     * Parallel lists matched by index; valueList sets the row count, so titleList needs at least
     * as many entries.
     */
    private final List<String> valueList,titleList;
    private final OnStringClickListener listener;
    private final Context context;

    public StringListAdapter(Context context, List<String> titleList, List<String> valueList, OnStringClickListener listener) {
        this.context = context;
        this.valueList = valueList;
        this.titleList = titleList;
        this.listener = listener;
    }

    @Override
    public StringViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_passenger_details_payment, parent, false);
        return new StringViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StringViewHolder holder, int position) {
        // Only the value is passed to the tap handler; for example, with titles "Fare" and "Tax"
        // and values "500" and "50", tapping the second row reports "50" and position 1.
        holder.bind(valueList.get(position), listener, position);
        holder.titleText.setText(titleList.get(position));
        holder.valueText.setText(valueList.get(position));
    }

    @Override
    public int getItemCount() {
        return valueList.size();
    }

    /**
     * Host callback for a tapped row, carrying its value string and position.
     */
    public interface OnStringClickListener {
        void onStringClick(String string, int position);
    }

    public static class StringViewHolder extends RecyclerView.ViewHolder {
        private final TextView valueText, titleText;

        StringViewHolder(View itemView) {
            super(itemView);
            valueText = itemView.findViewById(R.id.txt_passenger_name);
            titleText = itemView.findViewById(R.id.txt_seat_number);
        }

        /**
         * Replaces the row's click handler so a recycled view reports this bind's value and
         * position.
         */
        void bind(final String value, final OnStringClickListener listener, int position) {
            // Handle item click
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onStringClick(value, position);
                }
            });
        }
    }
}
