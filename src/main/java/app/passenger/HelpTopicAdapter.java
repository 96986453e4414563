/*
 * Shows the main help topics as a list of names. A tap on a row passes that topic and its position
 * to the caller's listener, which typically opens its sub-topics. The topic list is held by
 * reference and read live for the count.
 */
package app.passenger;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.response.SubMenuResponse.MainMenuItem;

import java.util.List;

public class HelpTopicAdapter extends RecyclerView.Adapter<HelpTopicAdapter.HelpTopicViewHolder> {
    private final Context context;
    private final List<MainMenuItem> topics;
    private final OnHelpTopicClickListener listener;

    public HelpTopicAdapter(Context context, List<MainMenuItem> topics,
                            OnHelpTopicClickListener listener) {
        this.context = context;
        // The caller's list is kept by reference, so changing it needs a notify call before rows
        // update.
        this.topics = topics;
        this.listener = listener;
    }

    @Override
    public HelpTopicViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Uses the same row layout as the sub-topic list, so both lists look alike.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_helpus_topic, parent, false);
        return new HelpTopicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final HelpTopicViewHolder holder, final int position) {
        MainMenuItem topic = topics.get(position);
        // A new click listener is set on each bind, so a recycled row always reports its current
        // topic.
        holder.bind(topics.get(position), listener, position);
        holder.topicNameView.setText(topic.getMainName());
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    public interface OnHelpTopicClickListener {
        /**
         * Receives the tapped main topic and the position it was bound at.
         */
        void onTopicClick(MainMenuItem mainMenuItem, int position);
    }

    public static class HelpTopicViewHolder extends RecyclerView.ViewHolder {
        private final TextView topicNameView;

        HelpTopicViewHolder(View itemView) {
            super(itemView);
            topicNameView = itemView.findViewById(R.id.txt_topic_name);
        }

        /**
         * The topic and position are captured when bound, and the whole row view is the click
         * target.
         */
        void bind(final MainMenuItem topic, final OnHelpTopicClickListener listener,
                  final int position) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onTopicClick(topic, position);
                }
            });
        }
    }
}
