/*
 * Shows coupons as radio rows and, through its checked-change listener, keeps at most one coupon
 * flagged as picked. Each coupon's flag decides how its button is drawn. On a change, every flag
 * is cleared before the picked one is set, and the button last tracked in selectedRadio is
 * unchecked. A tap on the button is also reported to the caller's listener. A row gets a disabled
 * background when coupon codes are disabled in preferences, or when a trip-type-2 coupon meets a
 * return-trip setting of 0 or 1.
 */
package app.passenger;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.response.CouponListResponse.Coupon;

import app.booking.session.AppPreferences;

import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.CouponViewHolder> {
    private final Context context;
    private final List<Coupon> coupons;
    private final OnCouponSelectedListener listener;
    private final AppPreferences preferenceHelper;
    /**
     * The last button whose checked state changed, checked or not. It is a row view that the list
     * may later rebind to a different coupon.
     */
    public RadioButton selectedRadio = null;

    public CouponAdapter(Context context, List<Coupon> coupons, OnCouponSelectedListener listener) {
        this.context = context;
        this.coupons = coupons;
        this.listener = listener;
        // A new list starts with no coupon picked, as its new rows show it.
        for (Coupon coupon : coupons) {
            coupon.setRadioButtonCouponCode(false);
        }
        preferenceHelper = new AppPreferences(context);
    }

    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_coupon_code, parent, false);
        return new CouponViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CouponViewHolder holder, final int position) {
        Coupon coupon = coupons.get(position);

        // On a tap, CompoundButton changes the checked state before running the click listener. So
        // the flags are already updated when the caller's onCouponSelected runs.
        holder.bind(coupons.get(position), listener, position, holder.radioButton);
        holder.titleView.setText(Html.fromHtml(coupon.getDisplayText()));

        // The button shows this coupon's own flag, set with no listener so that showing it
        // changes no flag.
        holder.radioButton.setOnCheckedChangeListener(null);
        holder.radioButton.setChecked(coupon.isRadioButtonCouponCode());
        holder.radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Unchecking the previously tracked button fires its own listener, which clears
                // that coupon's flag before this one is recorded.
                // A reused row that is picked again does not uncheck itself.
                if (selectedRadio != null && selectedRadio != compoundButton) {
                    selectedRadio.setChecked(false);
                }
                // Recorded on uncheck as well as check, so this field can point at an unchecked
                // button.
                selectedRadio = holder.radioButton;
                if (isChecked) {
                    // A coupon whose row was reused meanwhile has its flag cleared with the others.
                    for (Coupon other : coupons) {
                        other.setRadioButtonCouponCode(false);
                    }
                    coupon.setRadioButtonCouponCode(true);
                    // At bind time, both calls reach the same coupon object.
                    coupons.get(position).setRadioButtonCouponCode(true);
                } else {
                    coupon.setRadioButtonCouponCode(false);
                    coupons.get(position).setRadioButtonCouponCode(false);
                }
            }
        });

        // Reset first, so a reused row that was greyed for another coupon starts from the layout's
        // own background.
        holder.container.setBackground(holder.defaultBackground);
        // A preference value of "1" greys every row, whatever the coupon.
        if (preferenceHelper.getIsDisableCouponCode().equals("1")) {
            holder.container.setBackground(context.getResources().getDrawable(R.drawable.bg_couponcode_disabled));
        } else {
            // For example, a return-trip value of 0 with a trip type of 2 is greyed. A return-trip
            // value of 2 with the same coupon keeps the default background.
            if (preferenceHelper.getIsReturnTrip() == 0 || preferenceHelper.getIsReturnTrip() == 1) {
                if (coupon.getTripType() == 2) {
                    holder.container.setBackground(context.getResources().getDrawable(R.drawable.bg_couponcode_disabled));
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }

    public interface OnCouponSelectedListener {
        /**
         * Gets the coupon, the position it was bound at, and the button that was tapped.
         */
        void onCouponSelected(Coupon coupon, int position, RadioButton radioButton);
    }

    public static class CouponViewHolder extends RecyclerView.ViewHolder {
        private final RadioButton radioButton;
        private final TextView titleView;
        private final RelativeLayout container;
        private final Drawable defaultBackground;

        CouponViewHolder(View itemView) {
            super(itemView);
            radioButton = itemView.findViewById(R.id.radio_btn_coupon);
            titleView = itemView.findViewById(R.id.txt_coupon_text);
            container = itemView.findViewById(R.id.relative_main);
            // Captured once at creation, before any bind changes the background, so it stays the
            // layout's original.
            defaultBackground = container.getBackground();
        }

        /**
         * The click listener is replaced on each bind, so it reports the coupon currently shown in
         * the row.
         */
        void bind(final Coupon coupon, final OnCouponSelectedListener listener, final int position, final RadioButton radioButton) {
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onCouponSelected(coupon, position, radioButton);
                }
            });
        }
    }
}
