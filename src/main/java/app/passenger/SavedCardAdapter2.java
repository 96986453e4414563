/*
 * Shows saved payment cards, lets the user pick one and type its CVV, and passes taps to a
 * CardClickListener. Each bind sets the card number, brand text and brand icon, attaches a fresh
 * CVV watcher that writes the typed value to AppPreferences, and styles the row by
 * selectedPosition. The adapter only stores selectedPosition; the caller sets it through
 * setSelectedPosition and has to rebind rows before the new highlight appears. Touching the CVV
 * field fires the row's click, so typing a CVV also goes through the listener.
 */
package app.passenger;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.booking.session.AppPreferences;
import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.response.CardDetailsResponse;

import java.util.List;

public class SavedCardAdapter2 extends RecyclerView.Adapter<SavedCardAdapter2.CardViewHolder> {

    private final List<CardDetailsResponse.CardDetailsItem> cards;
    private final CardClickListener listener;
    private final Context context;
    /**
     * -1 means no card is selected; any other value is the adapter position of the highlighted
     * row.
     */
    private int selectedPosition = -1;
    private final AppPreferences cardHelper;
    private final LinearLayout container;
    private final Button payButton;

    public SavedCardAdapter2(Context context, List<CardDetailsResponse.CardDetailsItem> cards, CardClickListener listener,LinearLayout container,Button payButton) {
        this.context = context;
        this.cards = cards;
        this.listener = listener;
        // Shared preference store that receives the CVV text as it is typed.
        cardHelper = new AppPreferences(context);
        this.container=container;
        this.payButton=payButton;
    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_saved_card_payment_screen, parent, false);
        return new CardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CardViewHolder holder, final int position) {
        CardDetailsResponse.CardDetailsItem currentItem = cards.get(position);

        holder.bindClick(cards.get(position), listener, position, holder.mainLayout, holder.cvvEdit);
        holder.cardNumberText.setText(currentItem.getCardNumber());
        holder.cardTypeText.setText(currentItem.getCardBrand());
        // The brand is matched case-insensitively; a null, empty or unrecognised brand falls back
        // to ic_default_bus, so the icon left by a recycled row is always replaced.
        if(currentItem.getCardBrand() != null && !currentItem.getCardBrand().equals("")) {
            if (currentItem.getCardBrand().equalsIgnoreCase("Visa")) {
                holder.cardTypeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_visa));
            } else if (currentItem.getCardBrand().equalsIgnoreCase("MasterCard")) {
                holder.cardTypeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_mastercard));
            } else if (currentItem.getCardBrand().equalsIgnoreCase("Maestro")) {
                holder.cardTypeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_maestro));
            } else if (currentItem.getCardBrand().equalsIgnoreCase("AMEX")) {
                holder.cardTypeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_amex));
            } else if (currentItem.getCardBrand().equalsIgnoreCase("RuPay")) {
                holder.cardTypeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_rupay_card));
            } else if (currentItem.getCardBrand().equalsIgnoreCase("Discover")) {
                holder.cardTypeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_discover));
            } else if (currentItem.getCardBrand().equalsIgnoreCase("Diners")) {
                holder.cardTypeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_dinersclub));
            } else if (currentItem.getCardBrand().equalsIgnoreCase("JCB")) {
                holder.cardTypeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_card_jcb));
            } else {
                holder.cardTypeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_default_bus));
            }
        }
        else {
            holder.cardTypeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_default_bus));
        }

        // Holders are recycled across rows, so the watcher from the previous bind is removed
        // first; otherwise watchers from earlier binds would stay attached and all keep firing.
        if (holder.cvvWatcher != null) {
            holder.cvvEdit.removeTextChangedListener(holder.cvvWatcher);
        }
        // Text is cleared only when the holder now shows a different row, so rebinding the same
        // row keeps the typed CVV; boundPosition starts at NO_POSITION, so the first bind always
        // clears. The clear happens while no watcher is attached, so it does not overwrite the
        // stored CVV.
        if (holder.boundPosition != position) {
            holder.cvvEdit.setText("");
        }
        holder.boundPosition = position;
        holder.cvvWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit overwrites the single stored CVV; non-empty text sets the pay button
                // label, while emptying the field stores "" and leaves the label as it was.
                if (s.toString().length() > 0) {
                    cardHelper.setCvv(s.toString());
                    payButton.setText("Pay Now");
                } else {
                    cardHelper.setCvv("");
                }
            }
        };
        holder.cvvEdit.addTextChangedListener(holder.cvvWatcher);


        // Only the row equal to selectedPosition gets bg_signup_btn and keeps focus; every other
        // row, and every row when nothing is selected, gets bg_sorting_ll and loses CVV focus.
        if(selectedPosition==-1){
            holder.mainLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_sorting_ll));
            holder.cvvEdit.clearFocus();
        }
        else if(selectedPosition==position){
            holder.mainLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_signup_btn));

        }
        else {
            holder.mainLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_sorting_ll));
            holder.cvvEdit.clearFocus();
        }
        // Touching the CVV field also selects the card row
        holder.cvvEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so the EditText still handles it
                // normally, such as taking focus, after the row click has run.
                holder.itemView.performClick();
                return false;
            }
        });

    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Only stores the value; no notify call is made here.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public interface CardClickListener {
        void onCardClick(CardDetailsResponse.CardDetailsItem cardDetailsItem, int position, RelativeLayout mainLayout, EditText cvv);
    }

    public static class CardViewHolder extends RecyclerView.ViewHolder {

        private final TextView cardNumberText;
        private final TextView cardTypeText;
        private final RelativeLayout mainLayout;
        private final ImageView cardTypeImage;
        private final EditText cvvEdit;
        private TextWatcher cvvWatcher;
        /**
         * Adapter position this holder was last bound to, compared on rebind to decide whether to
         * clear the CVV.
         */
        private int boundPosition = RecyclerView.NO_POSITION;


        CardViewHolder(@NonNull final View itemView) {
            super(itemView);

            cardNumberText = itemView.findViewById(R.id.txt_card_number);
            cardTypeText = itemView.findViewById(R.id.txt_card_type_name);
            cvvEdit = itemView.findViewById(R.id.edt_cvv_number);
            mainLayout = itemView.findViewById(R.id.relative_main);
            cardTypeImage = itemView.findViewById(R.id.img_card_type);

        }

        void bindClick(final CardDetailsResponse.CardDetailsItem cardDetails, final CardClickListener listener, final int position, final RelativeLayout mainLayout, final EditText cVv) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the position captured when bindClick ran, not one looked up at click
                    // time.
                    listener.onCardClick(cardDetails, position, mainLayout, cVv);
                }
            });
        }

    }


}
