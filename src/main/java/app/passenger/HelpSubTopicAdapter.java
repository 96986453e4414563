/*
 * Shows help sub-topics as a list of names. Each row is a click target that passes its sub-menu
 * item and position to the caller's listener. The item list is held by reference, so changes the
 * caller makes show only after a notify call.
 */
package app.passenger;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.response.SubMenuResponse.SubMenuItem;

import java.util.List;

public class HelpSubTopicAdapter extends RecyclerView.Adapter<HelpSubTopicAdapter.HelpSubTopicViewHolder> {
    private final Context context;
    private final List<SubMenuItem> items;
    private final OnHelpSubTopicClickListener listener;

    public HelpSubTopicAdapter(Context context, List<SubMenuItem> items,
                               OnHelpSubTopicClickListener listener) {
        this.context = context;
        // The caller's list is kept by reference, not copied.
        this.items = items;
        this.listener = listener;
    }

    @Override
    public HelpSubTopicViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Uses the same row layout as the main help topic list.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_helpus_topic, parent, false);
        return new HelpSubTopicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final HelpSubTopicViewHolder holder, final int position) {
        SubMenuItem subTopic = items.get(position);
        // Rebinding replaces the row's click listener, so a recycled row reports the item it now
        // shows, not an earlier one.
        holder.bind(items.get(position), listener, position);
        holder.topicNameView.setText(subTopic.getSubName());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnHelpSubTopicClickListener {
        /**
         * Receives the tapped sub-topic and the adapter position it was bound at.
         */
        void onSubTopicClick(SubMenuItem subMenuItem, int position);
    }

    public static class HelpSubTopicViewHolder extends RecyclerView.ViewHolder {
        private final TextView topicNameView;

        HelpSubTopicViewHolder(View itemView) {
            super(itemView);
            topicNameView = itemView.findViewById(R.id.txt_topic_name);
        }

        /**
         * The item and position are captured when bound, and the whole row view is the click
         * target.
         */
        void bind(final SubMenuItem subTopic, final OnHelpSubTopicClickListener listener,
                  final int position) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onSubTopicClick(subTopic, position);
                }
            });
        }
    }
}
