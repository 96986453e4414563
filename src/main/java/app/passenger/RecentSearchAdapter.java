package app.passenger;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.activity.BaseActivity;

import model.RecentSearch;
import util2.ActivityUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * adapter for Recent Search
 * optimized using holder pattern
 */
public class RecentSearchAdapter extends BaseAdapter {
    List<RecentSearch> searches;
    Context context;

    public RecentSearchAdapter(List<RecentSearch> recentSearches, Context context) {
        searches = recentSearches;
        this.context = context;
    }

    @Override
    public int getCount() {
        return searches.size();
    }

    @Override
    public Object getItem(int i) {
        return searches.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Inflates a row only when no recycled view is offered. Otherwise it reuses the holder stored
     * in the view's tag.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final RecentSearchViewHolder holder;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.list_recentsearch, viewGroup,false);
            holder = new RecentSearchViewHolder();
            holder.fromCityView = (TextView) view.findViewById(R.id.tv_fromcity);
            holder.toCityView = (TextView) view.findViewById(R.id.tv_tocity);
            holder.dateView = (TextView) view.findViewById(R.id.tv_date);
            view.setTag(holder);
        } else {
            holder = (RecentSearchViewHolder) view.getTag();
        }

        final RecentSearch search = searches.get(i);
        // A null or empty city clears the view. A null or empty date leaves the view's current
        // text as it is. On a recycled row, that can be the previous search's value.
        if(search.getFromCity() != null && search.getFromCity().length() > 0) {
            holder.fromCityView.setText(search.getFromCity());
        } else {
            holder.fromCityView.setText("");
        }
        if(search.getToCity() != null && search.getToCity().length() > 0) {
            holder.toCityView.setText(search.getToCity());
        } else {
            holder.toCityView.setText("");
        }
        if(search.getDate() != null && search.getDate().length()>0) {
            // Converts the stored "dd-MM-yyyy" date to a weekday and month-name form. Names follow
            // the device locale.
            DateFormat fmt = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            try {
                Date dt = fmt.parse(search.getDate());
                DateFormat format = new SimpleDateFormat("EEE MMM dd ,yyyy", Locale.getDefault());
                holder.dateView.setText(format.format(dt));
            } catch (ParseException e) {
                e.printStackTrace();
                holder.dateView.setText("");
            }
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /** open BaseActivity on selecting a recent search item and pass
                 * the search object
                 */
                Intent intent = new Intent(context,BaseActivity.class);
                // NEW_TASK allows starting from a non-Activity context. CLEAR_TOP returns to an
                // existing BaseActivity, closing the screens above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The search object goes to BaseActivity under the key "data", so it must be
                // storable in an Intent extra.
                intent.putExtra("data",search);
                context.startActivity(intent);
                // A failing transition is ignored so the navigation that already started is not
                // affected.
                try {
                    ActivityUtils.applyTransition(context);
                } catch (Exception e) {
                    /** nothing to do here */
                }
            }
        });
        return view;
    }
    // ViewHolder simply stores an easily accessible reference to each
    // Views in a row are required, no need to re find them multiple times
    private static class RecentSearchViewHolder {
        private TextView fromCityView;
        private TextView toCityView;
        private TextView dateView;
    }
}
