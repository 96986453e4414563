/*
 * Shows single-trip recent searches as rows of "from - to" with the travel date reformatted for
 * reading. A tap reports the row's search and position to the host listener. It binds the same way
 * as the multi-city adapter, but without a second leg.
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

import model.RecentSearch;

public class RecentSearchAdapter2 extends RecyclerView.Adapter<RecentSearchAdapter2.RecentSearchViewHolder> {

    /**
     * Held by reference; row count follows this list, and changes show only after the adapter is
     * notified.
     */
    private final List<RecentSearch> searches;
    private final OnRecentSearchClickListener listener;
    private final Context context;

    public RecentSearchAdapter2(Context context, List<RecentSearch> searches, OnRecentSearchClickListener listener) {
        this.context = context;
        this.searches = searches;
        this.listener = listener;
    }

    @Override
    public RecentSearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recent_searches, parent, false);
        return new RecentSearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecentSearchViewHolder holder, int position) {
        final RecentSearch item = searches.get(position);
        // Sets a new tap handler for this row so a reused view reports this item.
        holder.bind(searches.get(position), listener, position);
        holder.fromCityText.setText(item.getFromCity() + " - " + item.getToCity());
        // Dates are read as day-month-year with dashes and written as short weekday, day, short
        // month and year; for example "05-03-2024" becomes "Tue 05 Mar 2024" under an English
        // default locale.
        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        DateFormat outFormat = new SimpleDateFormat("EEE dd MMM yyyy", Locale.getDefault());
        Date strDate = null;
        // On a parse failure the stack trace is printed, strDate stays null, and the stored text
        // is shown unchanged.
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
     * Host callback for a tapped recent search, carrying the search and the position it had when
     * last bound.
     */
    public interface OnRecentSearchClickListener {
        void onRecentSearchClick(RecentSearch search, int position);
    }

    public static class RecentSearchViewHolder extends RecyclerView.ViewHolder {
        private final TextView fromCityText, dateText, bookNowText;

        RecentSearchViewHolder(View itemView) {
            super(itemView);
            fromCityText = itemView.findViewById(R.id.txt_from_city);
            dateText = itemView.findViewById(R.id.txt_date);
            bookNowText = itemView.findViewById(R.id.txt_book_now);
        }

        /**
         * Sets the click handler anew on each bind, capturing this row's search and position.
         */
        void bind(final RecentSearch search, final OnRecentSearchClickListener listener, int position) {
            // Handle item click
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRecentSearchClick(search, position);
                }
            });
        }
    }
}
