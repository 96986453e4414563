/*
 * Shows saved multi-city searches as a list, each row giving the first leg as "from - to", the
 * second leg the same way, and the travel date reformatted for reading. The host supplies the list
 * and a click listener. onCreateViewHolder inflates a row, and onBindViewHolder fills it and
 * attaches a handler that reports the row's search and position to the listener.
 */
package app.passenger;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvemex.mba.orangetravels.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import model.MultiCitySearch;

public class MultiCitySearchAdapter extends RecyclerView.Adapter<MultiCitySearchAdapter.MultiCitySearchViewHolder> {

    /**
     * Held by reference, not copied, so row count and content follow this list; after the host
     * changes it, the adapter must be notified before the list reflects the change.
     */
    private final List<MultiCitySearch> searches;
    private final OnMultiCitySearchClickListener listener;
    private final Context context;

    public MultiCitySearchAdapter(Context context, List<MultiCitySearch> searches, OnMultiCitySearchClickListener listener) {
        this.context = context;
        this.searches = searches;
        this.listener = listener;
    }

    @Override
    public MultiCitySearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recent_searches_multicity, parent, false);
        return new MultiCitySearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MultiCitySearchViewHolder holder, int position) {
        final MultiCitySearch item = searches.get(position);
        // Replaces the row's click handler, so a recycled view reports this item rather than the
        // one it showed before.
        holder.bind(searches.get(position), listener, position);
        holder.fromCityText.setText(item.getFromCity() + " - " + item.getToCity());
        holder.multiCityText.setText(item.getNextFromCity() + " - " + item.getNextToCity());
        // Stored dates are read as day-month-year with dashes and shown as short weekday, day,
        // short month and year; for example "05-03-2024" becomes "Tue 05 Mar 2024" under an
        // English default locale.
        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        DateFormat outFormat = new SimpleDateFormat("EEE dd MMM yyyy", Locale.getDefault());
        Date strDate = null;
        // Text that fails to parse prints a stack trace and leaves strDate null, so the row falls
        // back to the stored text unchanged.
        try {
            strDate = dateFormat.parse(item.getDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.dateText.setText(strDate != null ? outFormat.format(strDate) : item.getDate());
    }

    @Override
    public int getItemCount() {
        return searches.size();
    }

    /**
     * Host callback for a row tap, carrying the row's search and the position it had when last
     * bound.
     */
    public interface OnMultiCitySearchClickListener {
        void onMultiCitySearchClick(MultiCitySearch search, int position);
    }

    public static class MultiCitySearchViewHolder extends RecyclerView.ViewHolder {
        private final TextView fromCityText, dateText, bookNowText, multiCityText;

        MultiCitySearchViewHolder(View itemView) {
            super(itemView);
            fromCityText = itemView.findViewById(R.id.txt_from_city);
            dateText = itemView.findViewById(R.id.txt_date);
            bookNowText = itemView.findViewById(R.id.txt_book_now);
            multiCityText = itemView.findViewById(R.id.txt_multi_city);
        }

        /**
         * The position is captured at bind time, so the callback receives the index the row had
         * when it was bound.
         */
        void bind(final MultiCitySearch search, final OnMultiCitySearchClickListener listener, int position) {
            // Handle item click
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onMultiCitySearchClick(search, position);
                }
            });
        }
    }
}
