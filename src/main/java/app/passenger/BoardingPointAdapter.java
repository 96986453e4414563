/*
 * Lists pickup points as selectable rows showing name, address, departure time and an optional
 * distance, and narrows them by name through a Filter. The adapter holds two lists: the full list
 * and the displayed one. Both start as the caller's list object, and only the displayed one is
 * replaced by filtering. A click on a row or on its radio button reaches the caller's listener
 * with the item and its position. Selection is drawn from each item's radio flag, so the caller
 * sets flags and refreshes the adapter to move it.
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

import androidx.recyclerview.widget.RecyclerView;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.response.PickupPointResponse.PickupPoint;

import app.booking.session.AppPreferences;
import app.booking.session.BookingPrefs;
import app.booking.session.ReturnBookingData;
import app.booking.session.ConfigStore;

import java.util.ArrayList;
import java.util.List;

public class BoardingPointAdapter extends RecyclerView.Adapter<BoardingPointAdapter.BoardingViewHolder> implements Filterable {
    private final Context context;
    /**
     * The displayed list, which every bind and count reads. publishResults swaps it for each
     * filter result.
     */
    private List<PickupPoint> boardingPoints;
    private final OnBoardingPointClickListener listener;
    /**
     * The unfiltered source that every filter pass searches. It is the same object the caller
     * passed in.
     */
    private final List<PickupPoint> allBoardingPoints;
    private BoardingPointFilter boardingFilter;
    private AppPreferences preferenceHelper;
    private BookingPrefs dateHelper;
    private ReturnBookingData stringHelper;
    private ConfigStore resourceHelper;

    public BoardingPointAdapter(Context context, List<PickupPoint> boardingPoints, OnBoardingPointClickListener listener) {
        this.context = context;
        this.boardingPoints = boardingPoints;
        this.listener = listener;
        allBoardingPoints = boardingPoints;
        preferenceHelper = new AppPreferences(context);
        dateHelper = new BookingPrefs(context);
        stringHelper = new ReturnBookingData(context);
        resourceHelper = new ConfigStore(context);
    }

    @Override
    public BoardingViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_dropping_boarding, parent, false);
        return new BoardingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BoardingViewHolder holder, final int position) {
        PickupPoint item = boardingPoints.get(position);
        // The position passed to the listener indexes the displayed list, which may be filtered,
        // not the full list.
        holder.bind(boardingPoints.get(position), listener, position);
        holder.pickupNameView.setText(item.getPickUpName());
        holder.landmarkView.setText(item.getPickUpAddress());
        holder.timeView.setText(item.getPSIDepartTime());
        // A flag value of 1 marks the selected point. Any other value unchecks the button. Both
        // branches set the button and the background because row views are reused.
        if(item.getRadioButton() == 1) {
            holder.radioButton.setChecked(true);
            holder.mainLayout.setBackground(context.getResources().getDrawable(R.drawable.boarding_dropping_bg_selected));
        } else {
            holder.radioButton.setChecked(false);
            holder.mainLayout.setBackground(null);
        }
        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes the button tap through the row's click listener, so both tap targets
                // report the same way.
                holder.itemView.performClick();
            }
        });

        // Null or empty distance text hides the view with INVISIBLE, which keeps its space so row
        // layout stays the same.
        if(item.getDistanceText() != null && !item.getDistanceText().equals("")) {
            holder.distanceView.setVisibility(View.VISIBLE);
            holder.distanceView.setText(item.getDistanceText());
        } else {
            holder.distanceView.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public Filter getFilter() {
        // Created on first request and then reused, so all filter calls share one instance.
        if (boardingFilter == null) {
            boardingFilter = new BoardingPointFilter();
        }
        return boardingFilter;
    }

    @Override
    public int getItemCount() {
        return boardingPoints.size();
    }

    public interface OnBoardingPointClickListener {
        /**
         * Receives the tapped point and its index in the displayed list.
         */
        void onItemClick(PickupPoint PickupPoint, int position);
    }

    public static class BoardingViewHolder extends RecyclerView.ViewHolder {
        private final RadioButton radioButton;
        private final TextView pickupNameView;
        private final TextView landmarkView;
        private final TextView timeView;
        private final TextView distanceView;
        private final LinearLayout mainLayout;

        BoardingViewHolder(View itemView) {
            super(itemView);
            radioButton = itemView.findViewById(R.id.radio_button);
            pickupNameView = itemView.findViewById(R.id.txt_pickup_name);
            landmarkView = itemView.findViewById(R.id.txt_landmark);
            timeView = itemView.findViewById(R.id.time_txt);
            mainLayout = itemView.findViewById(R.id.ll_main_layout);
            distanceView = itemView.findViewById(R.id.distance_txt);
        }

        /**
         * Rebinding replaces the row's click listener, so a reused row reports its current item.
         */
        void bind(final PickupPoint pickupPoint, final OnBoardingPointClickListener listener,
                  final int position) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(pickupPoint, position);
                }
            });
        }
    }

    private class BoardingPointFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // The match is case-insensitive and looks for the text anywhere in the name. For
            // example, "sta" becomes "STA" and matches "Pune Station" as "PUNE STATION". Null or
            // empty input restores the full list.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<PickupPoint> tempList = new ArrayList<PickupPoint>();

                for (int i = 0; i < allBoardingPoints.size(); i++) {
                    if (allBoardingPoints.get(i).getPickUpName().toUpperCase()
                            .contains(constraint.toString().toUpperCase())) {
                        tempList.add(allBoardingPoints.get(i));
                    }
                }
                filterResults.count = tempList.size();
                filterResults.values = tempList;
            } else {
                filterResults.count = allBoardingPoints.size();
                // Passes the full list object itself back, not a copy.
                filterResults.values = allBoardingPoints;
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The Filter framework calls this on the main thread. Every row is redrawn from the
            // new list.
            boardingPoints = (ArrayList<PickupPoint>) results.values;
            notifyDataSetChanged();
        }
    }
}
