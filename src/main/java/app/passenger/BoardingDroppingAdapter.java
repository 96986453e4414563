/*
 * Lists pickup or drop points with name, address, departure time and an optional distance, and
 * highlights the point whose radio flag is 1. Taps on the row or its radio button reach one
 * listener, which gets the point and its index in the list currently shown. A search Filter
 * matches pickup names case-insensitively against the list given at construction. It then
 * publishes by swapping the list that binding and counting read from. The adapter reads the
 * selection flag but never sets it, so the listener's side must update flags and refresh for a
 * choice to show.
 */
package app.passenger;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.response.PickupPointResponse;

import java.util.ArrayList;
import java.util.List;

import app.booking.session.AppPreferences;
import app.booking.session.BookingPrefs;
import app.booking.session.ConfigStore;
import app.booking.session.ReturnBookingData;

/**
 * Boarding / Dropping point list with radio selection.
 */
public class BoardingDroppingAdapter extends RecyclerView.Adapter<BoardingDroppingAdapter.BoardingViewHolder> implements Filterable {

    private final Context context;
    /**
     * The list currently shown, replaced on each filter publish. Positions passed to the listener
     * index this list, not originalPoints.
     */
    private List<PickupPointResponse.PickupPoint> points;
    private final OnPickupSelectListener listener;
    private BoardingFilter filter;
    /**
     * The same list reference passed to the constructor. Every search runs against it, so clearing
     * the query restores every point.
     */
    private final List<PickupPointResponse.PickupPoint> originalPoints;
    private AppPreferences resourceStore;
    private BookingPrefs sessionStore;
    private ReturnBookingData preferenceStore;
    private ConfigStore configStore;

    public interface OnPickupSelectListener {
        void onSelect(PickupPointResponse.PickupPoint selectedPoint, int position);
    }

    public BoardingDroppingAdapter(Context context, List<PickupPointResponse.PickupPoint> points, OnPickupSelectListener listener) {
        this.context = context;
        this.points = points;
        this.listener = listener;
        this.originalPoints = points;
        this.resourceStore = new AppPreferences(context);
        this.sessionStore = new BookingPrefs(context);
        this.preferenceStore = new ReturnBookingData(context);
        this.configStore = new ConfigStore(context);
    }

    @NonNull
    @Override
    public BoardingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_dropping_boarding, parent, false);
        return new BoardingViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull BoardingViewHolder holder, int position) {
        PickupPointResponse.PickupPoint point = points.get(position);
        // The click handler captures this point and this position, so the listener receives the
        // object itself rather than an index to look up.
        holder.bind(points.get(position), listener, position);
        holder.pickupName.setText(point.getPickUpName());
        holder.landmark.setText(point.getPickUpAddress());
        holder.timeText.setText(point.getPSIDepartTime());

        // Both branches set the check and the background, so a recycled holder never carries over
        // the previous row's selection look.
        if (point.getRadioButton() == 1) {
            holder.radioButton.setChecked(true);
            holder.contentLayout.setBackground(context.getResources().getDrawable(R.drawable.boarding_dropping_bg_selected));
        } else {
            holder.radioButton.setChecked(false);
            holder.contentLayout.setBackground(null);
        }

        // Forwards radio taps to the row, so tapping the button takes the same path to onSelect as
        // tapping anywhere else on the row.
        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.itemView.performClick();
            }
        });

        // A null or empty distance hides the text. INVISIBLE rather than GONE keeps its space, so
        // rows with and without a distance line up the same.
        if (point.getDistanceText() != null && !point.getDistanceText().equals("")) {
            holder.distanceText.setVisibility(View.VISIBLE);
            holder.distanceText.setText(point.getDistanceText());
        } else {
            holder.distanceText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return points.size();
    }

    @Nullable
    @Override
    public Filter getFilter() {
        // Created on first request and reused afterwards, so every caller shares one filter
        // instance.
        if (filter == null) {
            filter = new BoardingFilter();
        }
        return filter;
    }

    public static class BoardingViewHolder extends RecyclerView.ViewHolder {
        private final RadioButton radioButton;
        private final TextView pickupName;
        private final TextView landmark;
        private final TextView timeText;
        private final TextView distanceText;
        private final LinearLayout contentLayout;

        BoardingViewHolder(@NonNull View itemView) {
            super(itemView);
            radioButton = itemView.findViewById(R.id.radio_button);
            pickupName = itemView.findViewById(R.id.txt_pickup_name);
            landmark = itemView.findViewById(R.id.txt_landmark);
            timeText = itemView.findViewById(R.id.time_txt);
            contentLayout = itemView.findViewById(R.id.ll_main_layout);
            distanceText = itemView.findViewById(R.id.distance_txt);
        }

        void bind(final PickupPointResponse.PickupPoint point,
                  final OnPickupSelectListener listener,
                  final int position) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onSelect(point, position);
                }
            });
        }
    }

    private class BoardingFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults results = new FilterResults();

            // Case-insensitive substring match: the query "cen" matches a pickup name "Central
            // Stand" because both sides are upper-cased before contains. A null or empty query
            // returns originalPoints unchanged.
            if (charSequence != null && charSequence.length() > 0) {
                ArrayList<PickupPointResponse.PickupPoint> filterList = new ArrayList<>();
                for (int i = 0; i < originalPoints.size(); i++) {
                    if (originalPoints.get(i).getPickUpName().toUpperCase().contains(charSequence.toString().toUpperCase())) {
                        filterList.add(originalPoints.get(i));
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = originalPoints.size();
                results.values = originalPoints;
            }
            return results;
        }

        /**
         * results.values is either the fresh filterList or originalPoints itself, so after a
         * cleared query the adapter shows the constructor's list again.
         */
        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            //noinspection unchecked
            BoardingDroppingAdapter.this.points = (ArrayList<PickupPointResponse.PickupPoint>) filterResults.values;
            // A full refresh is needed because the shown list is replaced wholesale and no
            // per-item changes are known.
            notifyDataSetChanged();
        }
    }
}
