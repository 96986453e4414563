/*
 * Shows boarding or dropping points as a checklist that can be searched by display name. Each
 * point carries its own selected flag, 1 or 0. Checking a box sets that flag and keeps a name list
 * in step, which callers read through getSelectedNames. The search filter builds subsets of the
 * constructor's list that hold the same point objects, so selections made while a subset is shown
 * stay on the full list. Row taps reach the listener separately and do not change selection.
 */
package app.passenger;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvemex.mba.orangetravels.R;

import java.util.ArrayList;
import java.util.List;

import model.BoardingPoint;
import app.booking.session.AppPreferences;
import app.booking.session.BookingPrefs;
import app.booking.session.ConfigStore;
import app.booking.session.ReturnBookingData;

/**
 * Multi-select (checkbox) boarding/dropping filter list.
 */
public class BoardingDroppingFilterAdapter extends RecyclerView.Adapter<BoardingDroppingFilterAdapter.CheckItemViewHolder>
        implements Filterable {

    private final Context context;
    /**
     * The list currently shown, swapped by the filter. It shares its BoardingPoint objects with
     * allItems.
     */
    private List<BoardingPoint> items;
    private OnCheckItemListener listener;
    private CheckItemFilter filter;
    /**
     * The constructor's list. Searches always run against it, and an empty query restores it.
     */
    private final List<BoardingPoint> allItems;
    private String title;
    /**
     * Names of the checked points, without duplicates. Entries use getName while the rows display
     * and search by getDisplayName.
     */
    private final ArrayList<String> selectedNames;
    private ConfigStore configStore;
    private BookingPrefs sessionStore;
    private ReturnBookingData preferenceStore;
    private AppPreferences resourceStore;

    public interface OnCheckItemListener {
        void onItemChecked(BoardingPoint item, int position);
    }

    public BoardingDroppingFilterAdapter(Context context, String title, List<BoardingPoint> items,
                                         OnCheckItemListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.selectedNames = new ArrayList<>();
        this.listener = listener;
        this.title = title;
        this.allItems = items;
        this.sessionStore = new BookingPrefs(context);
        this.preferenceStore = new ReturnBookingData(context);
        this.configStore = new ConfigStore(context);
        this.resourceStore = new AppPreferences(context);
        // Seeds the selection from points already flagged 1. For example, three items flagged 1,
        // 0, 1 start the list with the first and third names.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getSelected() == 1) {
                selectedNames.add(items.get(i).getName());
            }
        }
    }

    @NonNull
    @Override
    public CheckItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_boarding_dropping_filter, parent, false);
        return new CheckItemViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull CheckItemViewHolder holder, final int position) {
        final BoardingPoint item = items.get(position);
        // The row tap goes to the listener with the item and its bind-time position. Checkbox
        // changes never call the listener.
        holder.bind(items.get(position), listener, position);

        holder.nameView.setText(item.getDisplayName());
        // Detaching the old handler first keeps the setChecked below from firing a change that
        // would rewrite the flags and notify again during binding.
        holder.checkBox.setOnCheckedChangeListener(null);

        // Any flag value other than 1 or 0 leaves the checkbox as it was.
        if (item.getSelected() == 1) {
            holder.checkBox.setChecked(true);
        } else if (item.getSelected() == 0) {
            holder.checkBox.setChecked(false);
        }

        // position indexes the list shown at bind time, so it addresses the same point only until
        // the shown list is swapped and rebound.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Sets the flag on the shared object, so the choice survives filtering, and
                    // adds the name only if absent.
                    items.get(position).setSelected(1);
                    if (!selectedNames.contains(item.getName())) {
                        selectedNames.add(item.getName());
                    }
                } else {
                    // Removes the name and clears the flag, keeping the name list and the flags in
                    // step.
                    selectedNames.remove(item.getName());
                    items.get(position).setSelected(0);
                }
                // Rebinds every row after any toggle.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Nullable
    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new CheckItemFilter();
        }
        return filter;
    }

    /**
     * Returns the live list, not a copy, so later toggles show up in what callers hold.
     */
    public ArrayList<String> getSelectedNames() {
        return selectedNames;
    }

    public static class CheckItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final CheckBox checkBox;

        CheckItemViewHolder(@NonNull View itemView) {
            super(itemView);
            // Holders are not recycled, so a holder is never reused for a different row.
            this.setIsRecyclable(false);
            nameView = itemView.findViewById(R.id.txt_dropping_boarding_name);
            checkBox = itemView.findViewById(R.id.chk_dropping_boarding);
        }

        void bind(final BoardingPoint item, final OnCheckItemListener listener, final int position) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemChecked(item, position);
                }
            });
        }
    }

    private class CheckItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults results = new FilterResults();

            // Matches on the display name, case-insensitively, as a substring. A null or empty
            // query yields allItems.
            if (charSequence != null && charSequence.length() > 0) {
                ArrayList<BoardingPoint> filterList = new ArrayList<>();
                for (int i = 0; i < allItems.size(); i++) {
                    if (allItems.get(i).getDisplayName().toUpperCase().contains(charSequence.toString().toUpperCase())) {
                        filterList.add(allItems.get(i));
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = allItems.size();
                results.values = allItems;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            //noinspection unchecked
            items = (ArrayList<BoardingPoint>) filterResults.values;
            // results.values is a filtered subset or allItems itself. Because the subset holds the
            // same objects, flags set while filtered carry over.
            notifyDataSetChanged();
        }
    }
}
