/*
 * Shows a searchable list of city items in a RecyclerView and reports taps back to a
 * CityClickListener. The adapter keeps two references: allCities, the full list given at
 * construction, and cities, the list currently shown, which starts out as that same list.
 * CityFilter searches allCities, swaps cities for its result and asks the RecyclerView to redraw.
 * Binding and the item count always read cities, so every row position refers to the filtered
 * list.
 */
package app.passenger;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.response.TopCitiesResponse;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.CityViewHolder> implements Filterable {

    private final Context context;
    private final CityClickListener listener;
    /**
     * Replaced by each filter result; row positions and the item count index into this list, not
     * allCities.
     */
    private List<TopCitiesResponse.ItsSourceItem> cities;
    /**
     * Never reassigned, so every search starts from the full list and clearing the query restores
     * it.
     */
    private final List<TopCitiesResponse.ItsSourceItem> allCities;
    private CityFilter filter;

    public CityAdapter(Context context, List<TopCitiesResponse.ItsSourceItem> cities, CityClickListener listener) {
        this.context = context;
        this.cities = cities;
        this.listener = listener;
        this.allCities = cities;
    }

    @Override
    public @NotNull
    CityViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city_selection, parent, false);
        return new CityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CityViewHolder holder, int position) {
        TopCitiesResponse.ItsSourceItem currentItem = cities.get(position);

        // The holder's own views are passed along so the listener can restyle the tapped row;
        // position is the index in the filtered list at bind time.
        holder.bindClick(cities.get(position), listener, position, holder.markerLayout, holder.textContainer, holder.nameText, holder.pinImage);
        holder.nameText.setText(currentItem.getCMCityName());

    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    public interface CityClickListener {
        void onCityClick(TopCitiesResponse.ItsSourceItem itsSourceItem, int position, LinearLayout markerLayout, LinearLayout textContainer, TextView name, ImageView pinImage);
    }

    public static class CityViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameText;
        private final LinearLayout markerLayout;
        private final LinearLayout textContainer;
        private final ImageView pinImage;

        CityViewHolder(@NonNull final View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.txt_city_name);
            markerLayout = itemView.findViewById(R.id.img_marker);
            textContainer = itemView.findViewById(R.id.ll_text_container);
            pinImage = itemView.findViewById(R.id.img_pin);


        }

        void bindClick(final TopCitiesResponse.ItsSourceItem itsSourceItem, final CityClickListener listener, final int position, final LinearLayout markerLayout, final LinearLayout textContainer, final TextView name, final ImageView pinImage) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onCityClick(itsSourceItem, position, markerLayout, textContainer, name, pinImage);
                }
            });
        }

    }

    @Override
    public Filter getFilter() {
        // Created once and reused, so every query goes through the same CityFilter instance.
        if (filter == null) {
            filter = new CityFilter();
        }
        return filter;
    }

    private class CityFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty query skips matching and returns the full list.
            if(constraint != null && constraint.length() > 0) {
                ArrayList<TopCitiesResponse.ItsSourceItem> filteredList = new ArrayList<>();
                for(int i = 0; i < allCities.size(); i++) {
                    // Case-insensitive substring match: the query "del" becomes "DEL" and matches
                    // "New Delhi" through "NEW DELHI".
                    if(allCities.get(i).getCMCityName().toUpperCase().contains(constraint.toString().toUpperCase()))
                        filteredList.add(allCities.get(i));
                }
                results.count = filteredList.size();
                results.values = filteredList;
            }else {
                results.count = allCities.size();
                results.values = allCities;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Android's Filter runs performFiltering on a worker thread and this method on the UI
            // thread; notifyDataSetChanged rebinds every row because the whole list may have
            // changed.
            cities = (List<TopCitiesResponse.ItsSourceItem>) results.values;
            notifyDataSetChanged();
        }
    }

}
