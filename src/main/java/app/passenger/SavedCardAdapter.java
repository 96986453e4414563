/*
 * Shows saved payment cards as rows, each with the card number and a brand icon. A tap on a row's
 * delete icon is passed to the CardDeleteListener with that card and its position. The caller's
 * list is used as given, so after removing a card the caller must also notify the adapter.
 */
package app.passenger;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.response.CardDetailsResponse;

import java.util.List;

public class SavedCardAdapter extends RecyclerView.Adapter<SavedCardAdapter.SavedCardViewHolder> {
    private final Context context;
    private final List<CardDetailsResponse.CardDetailsItem> cards;
    private final CardDeleteListener listener;

    public SavedCardAdapter(Context context, List<CardDetailsResponse.CardDetailsItem> cards, CardDeleteListener listener) {
        this.context = context;
        this.cards = cards;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull SavedCardViewHolder holder, @SuppressLint("RecyclerView") int position) {
        CardDetailsResponse.CardDetailsItem card = cards.get(position);
        // The delete listener is set again on each bind, so it reports the card and the position
        // this row had when it was last bound.
        holder.bindDelete(cards.get(position), listener, position);

        holder.cardNumber.setText(card.getCardNumber());

        // Brand names are matched ignoring case. A non-empty brand that matches none of these clears
        // the icon, so a recycled row does not keep the icon it showed before.
        if (card.getCardBrand() != null && !card.getCardBrand().equals("")) {
            if (card.getCardBrand().equalsIgnoreCase("Visa")) {
                holder.cardType.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_visa));
            } else if (card.getCardBrand().equalsIgnoreCase("MasterCard")) {
                holder.cardType.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_mastercard));
            } else if (card.getCardBrand().equalsIgnoreCase("Maestro")) {
                holder.cardType.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_maestro));
            } else if (card.getCardBrand().equalsIgnoreCase("AMEX")) {
                holder.cardType.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_amex));
            } else if (card.getCardBrand().equalsIgnoreCase("RuPay")) {
                holder.cardType.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_rupay_card));
            } else if (card.getCardBrand().equalsIgnoreCase("Discover")) {
                holder.cardType.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_discover));
            } else if (card.getCardBrand().equalsIgnoreCase("Diners")) {
                holder.cardType.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_dinersclub));
            } else if (card.getCardBrand().equalsIgnoreCase("JCB")) {
                holder.cardType.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_card_jcb));
            } else {
                holder.cardType.setImageDrawable(null);
            }
        } else {
            // A null or empty brand shows the default icon instead of leaving the icon empty.
            holder.cardType.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_default_bus));
        }

    }

    @NonNull
    @Override
    public SavedCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_saved_card_new, parent, false);
        return new SavedCardViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // The count reads the caller's list directly, so it changes as soon as that list changes.
        return cards.size();
    }

    /**
     * Receives the card whose delete icon was tapped and its position from the row's last bind.
     */
    public interface CardDeleteListener {
        void onCardDelete(CardDetailsResponse.CardDetailsItem cardDetailsItem, int position);
    }

    public static class SavedCardViewHolder extends RecyclerView.ViewHolder {

        private final TextView cardNumber;
        private final ImageView delete, cardType;

        SavedCardViewHolder(View itemView) {
            super(itemView);
            delete = itemView.findViewById(R.id.img_delete);
            cardNumber = itemView.findViewById(R.id.txt_card_number);
            cardType = itemView.findViewById(R.id.img_card_type);
        }

        /**
         * Replaces the delete icon's listener on every bind, so a recycled row reports its current
         * card and not the card it showed before.
         */
        void bindDelete(CardDetailsResponse.CardDetailsItem card, CardDeleteListener listener, int position) {
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onCardDelete(card, position);
                }
            });
        }
    }
}
