/*
 * Shows a list of city names, paired with a parallel list of codes, in RecyclerView rows using the
 * item_city_selection layout. A tap reports the city, its code, the position and the row's views
 * to a CityPickListener. There is no filtering; the lists given at construction are shown as they
 * are.
 */
package app.passenger;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvemex.mba.orangetravels.R;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class StringCityAdapter extends RecyclerView.Adapter<StringCityAdapter.StringCityViewHolder> {

    private final Context context;
    private final CityPickListener listener;
    /**
     * Sets the item count; codes is read at the same index, so it must hold at least as many
     * entries as cities or binding throws IndexOutOfBoundsException.
     */
    private final List<String> cities;
    private final List<String> codes;

    public StringCityAdapter(Context context, List<String> cities, List<String> codes, CityPickListener listener) {
        this.context = context;
        this.cities = cities;
        this.codes = codes;
        this.listener = listener;
    }

    @Override
    public @NotNull
    StringCityAdapter.StringCityViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city_selection, parent, false);
        return new StringCityAdapter.StringCityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StringCityAdapter.StringCityViewHolder holder, int position) {
        String currentItem = cities.get(position);

        // The row's views go to the listener so it can restyle the tapped row; city and code are
        // paired by index, so position 2 sends cities[2] with codes[2].
        holder.bindClick(listener, cities.get(position), position, codes.get(position), holder.markerLayout, holder.textContainer, holder.nameText, holder.pinImage);
        holder.nameText.setText(currentItem);

    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    public interface CityPickListener {
        void onCityPick(String city, String code, int position, LinearLayout markerLayout, LinearLayout textContainer, TextView name, ImageView pinImage);
    }

    public static class StringCityViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameText;
        private final LinearLayout markerLayout;
        private final LinearLayout textContainer;
        private final ImageView pinImage;

        StringCityViewHolder(@NonNull final View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.txt_city_name);
            markerLayout = itemView.findViewById(R.id.img_marker);
            textContainer = itemView.findViewById(R.id.ll_text_container);
            pinImage = itemView.findViewById(R.id.img_pin);


        }

        /**
         * position arrives boxed as an Integer and is unboxed when passed to onCityPick; the click
         * reports the position from bind time.
         */
        void bindClick(final CityPickListener listener, final String city, final Integer position, final String code, final LinearLayout markerLayout, final LinearLayout textContainer, final TextView name, final ImageView pinImage) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onCityPick(city, code, position, markerLayout, textContainer, name, pinImage);
                }
            });
        }

    }

}
