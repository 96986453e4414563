/*
 * Shows notification entries: an optional image, a coloured circle with the title's first letter,
 * HTML-rendered title and description, and a reformatted timestamp. Entries of type "21" that
 * carry a track ID also show a button that opens the tracking screen. Each row is its own view
 * type, so a holder is reused only for the position it was created for. Rows animate in from below
 * or above depending on whether the bound position is past the last one bound.
 */
package app.passenger;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.activity.iTrackActivityV3;
import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import model.NotificationItem;

/**
 * Notification feed adapter — avatar letter, title, description, timestamp and
 * optional "Track Bus" affordance.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

    private final List<NotificationItem> items;
    private final Context context;

    /**
     * Pattern expected for incoming timestamps. A time that does not match it leaves the timestamp
     * text as it was.
     */
    private final SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    /**
     * Display pattern: two-digit day, short month name, two-digit year, then a 12-hour clock with
     * an AM/PM marker, in the device locale.
     */
    private final SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMM yy hh:mm a", Locale.getDefault());
    /**
     * Starts at -1, so the first bound row counts as moving downward.
     */
    private int lastPosition = -1;

    public NotificationAdapter(Context context, List<NotificationItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Binding a higher position than last time, as when scrolling down, uses the bottom-up
     * animation; otherwise it uses the top-down one. Either way the position is recorded for the
     * next comparison.
     */
    private void animateEntry(View view, int position) {
        Animation anim = AnimationUtils.loadAnimation(context,
                position > lastPosition ? R.anim.up_from_bottom : R.anim.down_from_top);
        view.startAnimation(anim);
        lastPosition = position;
    }

    @NonNull
    @Override
    public NotificationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_layout_notification, parent, false);
        return new NotificationViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationViewHolder holder, int position) {
        // A new random opaque colour is drawn on every bind, so a row's circle colour changes
        // whenever it is rebound.
        Random rnd = new Random();
        int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));

        final NotificationItem item = items.get(position);

        // The image view is hidden entirely when there is no URL. Any exception from starting the
        // Glide load is swallowed so the rest of the row still binds.
        if (item.getImageUrl() != null && item.getImageUrl().length() > 0) {
            holder.imageView.setVisibility(View.VISIBLE);
            try {
                Glide.with(context).load(item.getImageUrl()).into(holder.imageView);
            } catch (Exception ignored) {
            }
        } else {
            holder.imageView.setVisibility(View.GONE);
        }

        // The button needs both a type equal to "21" and a non-empty track ID. The intent passes
        // that ID under "T" and the string "PNR" under "FROM".
        if (!TextUtils.isEmpty(item.getType()) && item.getType().equals("21")
                && !TextUtils.isEmpty(item.getTrackId())) {
            holder.trackBusLayout.setVisibility(View.VISIBLE);
            holder.trackBusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent tracking = new Intent(NotificationAdapter.this.context, iTrackActivityV3.class);
                    tracking.putExtra("T", item.getTrackId());
                    tracking.putExtra("FROM", "PNR");
                    NotificationAdapter.this.context.startActivity(tracking);
                }
            });
        } else {
            holder.trackBusLayout.setVisibility(View.GONE);
        }

        if (item.getTime() != null && item.getTime().length() > 0) {
            item.getTime().split(" ");
            try {
                // Parsing then formatting converts from the server pattern to the display pattern.
                // On ParseException the trace is printed and the text is not changed.
                Date deepDate = serverFormat.parse(item.getTime());
                String date = displayFormat.format(deepDate);
                holder.timeView.setText("" + date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        holder.iconView.setBackgroundColor(color);

        if (item.getTitle() != null && item.getTitle().length() > 0) {
            Spanned titleText;
            // Android N and later take an explicit legacy-mode flag, while older versions use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                titleText = Html.fromHtml(item.getTitle(), Html.FROM_HTML_MODE_LEGACY);
            } else {
                titleText = Html.fromHtml(item.getTitle());
            }
            holder.titleView.setText(titleText);
            // The initial comes from the rendered text, so HTML tags are not used as the letter. A
            // title that renders empty leaves the circle without a letter.
            if (holder.titleView.getText().toString().length() > 0) {
                String initial = holder.titleView.getText().toString().toUpperCase(Locale.getDefault()).charAt(0) + "";
                holder.iconView.setText("" + initial);
            }
        }

        if (item.getDescription() != null && item.getDescription().length() > 0) {
            Spanned spannable;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                spannable = Html.fromHtml(item.getDescription(), Html.FROM_HTML_MODE_LEGACY);
            } else {
                spannable = Html.fromHtml(item.getDescription());
            }
            holder.descView.setText(spannable);
        }

        // Runs on every bind, so rebinding a row also replays its animation.
        animateEntry(holder.itemView, position);
    }

    public List<NotificationItem> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returning the position makes every row a distinct view type. Holders therefore never move
     * between rows, at the cost of one holder per position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public static class NotificationViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView descView;
        private final TextView timeView;
        private final TextView iconView;
        private final TextView trackBusView;
        private final ImageView imageView;
        private RelativeLayout trackBusLayout;

        public NotificationViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.txttitle);
            descView = itemView.findViewById(R.id.txtdesc);
            iconView = itemView.findViewById(R.id.icon_profile);
            timeView = itemView.findViewById(R.id.timestamp);
            trackBusView = itemView.findViewById(R.id.tvTrackBus);
            imageView = itemView.findViewById(R.id.imageview_notification);
            trackBusLayout = itemView.findViewById(R.id.rlTrackBus);
        }
    }
}
