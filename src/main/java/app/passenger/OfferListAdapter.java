/*
 * Renders a list of offers as cards in a RecyclerView and forwards row taps to a caller-supplied
 * listener. The adapter reads the caller's list directly in getItemCount and every bind, so
 * changes to that list appear only after the caller notifies the adapter. Each bind fills the text
 * fields from the offer, loads or clears the logo with Glide, and styles the card according to the
 * offer's expiry flag.
 */
package app.passenger;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.response.DisplayOffersResponse;
import com.bumptech.glide.Glide;

import java.util.List;

public class OfferListAdapter extends RecyclerView.Adapter<OfferListAdapter.OfferViewHolder> {
    /**
     * Kept by reference, not copied, and indexed by position in every bind.
     */
    private final List<DisplayOffersResponse.Offer> offers;
    private final Context context;
    private final OnOfferClickListener listener;

    /**
     * Receives the tapped offer and the position its row had when it was last bound.
     */
    public interface OnOfferClickListener {
        void onOfferClick(DisplayOffersResponse.Offer offer, int position);
    }

    public OfferListAdapter(Context context, List<DisplayOffersResponse.Offer> offers, OnOfferClickListener listener) {
        this.context = context;
        this.offers = offers;
        this.listener = listener;
    }

    @Override
    public OfferViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offer_list, parent, false);
        return new OfferViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(OfferViewHolder holder, int position) {
        DisplayOffersResponse.Offer offer = offers.get(position);
        // Reattached on every bind, so a recycled holder reports the offer it now shows rather
        // than the one it showed before.
        holder.bindClickListener(offers.get(position), listener, position);
        holder.titleText.setText(offer.getTitle());
        // Start and end dates are shown exactly as the offer returns them, joined by " To ", so
        // start A and end B read "A To B".
        holder.durationText.setText(offer.getStartDate()+" To "+offer.getEndDate());
        holder.descriptionText.setText(offer.getBriefText());
        // The else branch matters for recycled holders: clearing the view stops an earlier row's
        // logo from staying in place when this offer has none.
        if(!TextUtils.isEmpty(offer.getLogoURL())) {
            Glide.with(context).load(offer.getLogoURL()).into(holder.offerImage);
        } else {
            Glide.with(context).clear(holder.offerImage);
        }
        holder.userClaimText.setText(offer.getUserUse() +" User Claim");
        // Only the exact string "1" marks an offer as expired; any other value gets the white card
        // with the icon hidden. Both branches set the colour and the visibility, so a recycled
        // card never keeps the other state.
        if(offer.getIsExpired().equals("1")){
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.OnwardRoundTripBase));
            holder.expiredIcon.setVisibility(View.VISIBLE);
        }else{
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.white));
            holder.expiredIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return offers.size();
    }

    /**
     * Looks up each child view once, when the row is inflated, so binds do not repeat the
     * findViewById calls.
     */
    public static class OfferViewHolder extends RecyclerView.ViewHolder {
        private final ImageView offerImage;
        private final TextView titleText;
        private final TextView durationText;
        private final TextView descriptionText;
        private final TextView userClaimText;
        private final ImageView expiredIcon;
        private final CardView cardView;

        OfferViewHolder(View itemView) {
            super(itemView);
            offerImage = itemView.findViewById(R.id.ivOffer);
            titleText = itemView.findViewById(R.id.tvMainTitle);
            durationText = itemView.findViewById(R.id.tvDuration);
            descriptionText = itemView.findViewById(R.id.tvShortDescription);
            userClaimText = itemView.findViewById(R.id.tvUserClaim);
            expiredIcon = itemView.findViewById(R.id.ivExpired);
            cardView = itemView.findViewById(R.id.card_Offer);
        }

        void bindClickListener(final DisplayOffersResponse.Offer offer, final OnOfferClickListener listener, final int position) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onOfferClick(offer, position);
                }
            });
        }
    }
}
