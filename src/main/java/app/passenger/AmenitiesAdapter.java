/*
 * Shows a grid or list of amenity rows, each with an icon loaded by Glide and a text label. Rows
 * are driven by the codes list: for each code the adapter looks up the amenity whose ID equals it
 * to get the icon URL, and reads the label at the same position. A tap on a row reports its code
 * and bind-time position to the listener.
 */
package app.passenger;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.response.RouteBusListResponse;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Amenity icon list with label. Icon URLs are resolved by matching each code
 * against the amenity catalogue; the first amenity's icon is used when none matches.
 */
public class AmenitiesAdapter extends RecyclerView.Adapter<AmenitiesAdapter.AmenityViewHolder> {

    private final Context context;
    private final List<RouteBusListResponse.Amenity> amenities;
    private final OnAmenityClickListener listener;
    /**
     * Sets the row count; labels is read at the same positions, so it must hold at least as many
     * entries as codes.
     */
    private final List<String> codes;
    private final List<String> labels;
    private final List<String> icons;

    public interface OnAmenityClickListener {
        void onAmenityClick(String code, int position);
    }

    public AmenitiesAdapter(Context context,
                            List<RouteBusListResponse.Amenity> amenities,
                            List<String> codes,
                            List<String> labels,
                            List<String> tooltip,
                            OnAmenityClickListener listener) {
        this.context = context;
        this.amenities = amenities;
        this.listener = listener;
        this.codes = codes;
        this.labels = labels;
        this.icons = tooltip;
    }

    @NonNull
    @Override
    public AmenityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_amenities_seat_arrangement, parent, false);
        return new AmenityViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull AmenityViewHolder holder, int position) {
        // The click handler captures this code and this position, so a later shift in the lists is
        // only reflected after a rebind.
        holder.bind(codes.get(position), listener, position);

        // Linear search by ID. For example, with code "3" and amenities with IDs "1" and "3", the
        // second amenity's URL loads. If no ID equals the code, the first amenity's URL loads
        // instead, so amenities must be non-empty whenever a code can be unmatched.
        boolean fallback = true;
        for (int i = 0; i < amenities.size(); i++) {
            if (amenities.get(i).getID().equals(codes.get(position))) {
                Glide.with(context).load(amenities.get(i).getAmenitiesURL()).into(holder.iconView);
                fallback = false;
                break;
            }
        }
        if (fallback) {
            Glide.with(context).load(amenities.get(0).getAmenitiesURL()).into(holder.iconView);
        }

        // Set on every bind, so a recycled holder never keeps another row's label.
        holder.nameView.setText(labels.get(position));
    }

    @Override
    public int getItemCount() {
        return codes.size();
    }

    public static class AmenityViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final ImageView iconView;

        AmenityViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.txt_amenities_name);
            iconView = itemView.findViewById(R.id.img_amenities);
        }

        /**
         * Replaces any earlier click handler, so a reused holder reports only its current code.
         */
        void bind(final String code, final OnAmenityClickListener listener, final int position) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onAmenityClick(code, position);
                }
            });
        }
    }
}
