/*
 * Shows a list of booking rows in a RecyclerView, where each bind fills the labels from one
 * booking and attaches click handlers that open other screens with the booking's PNR passed as an
 * intent extra. Taps on the whole row and on the panic row are not handled here; they go to the
 * supplied listener with the booking and its bind-time position. Display flags on the booking,
 * compared with the string "1", decide whether the panic row and boarding views are enabled and
 * whether the ongoing badge shows. The ongoing badge is set again each time a row is attached to
 * the window. One shared last-click time throttles m-ticket taps across all rows.
 */
package app.passenger;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.activity.BoardingPointDetailsActivity;
import com.pelvemex.mba.orangetravels.activity.ModifyTicketOptionActivity;
import com.pelvemex.mba.orangetravels.activity.PNRHistoryActivity;
import com.pelvemex.mba.orangetravels.activity.ViewMTicketActivity;
import com.pelvemex.mba.orangetravels.activity.iTrackActivityV3;
import com.pelvemex.mba.orangetravels.response.MyBookingResponse;

import java.util.List;

public class BookingAdapter extends RecyclerView.Adapter<BookingAdapter.BookingViewHolder> {

    /**
     * Callbacks owned by the host screen: onBookingClick fires for a tap on the whole row, and
     * onPanicClick fires for a tap on the panic row.
     */
    public interface BookingClickListener {
        void onBookingClick(MyBookingResponse.MyBookingItem booking, int position);

        void onPanicClick(MyBookingResponse.MyBookingItem booking, int position);
    }

    /**
     * The caller's list is held by reference and read directly by getItemCount and
     * onBindViewHolder, so changes to it show only after the caller notifies the adapter.
     */
    private final List<MyBookingResponse.MyBookingItem> bookings;
    private final Context context;
    private final BookingClickListener listener;
    /**
     * Minimum gap, in elapsedRealtime milliseconds, between two accepted m-ticket taps.
     */
    private final long clickIntervalMs = 3000;
    /**
     * Shared by every row, so an accepted m-ticket tap on one row blocks taps on any row for the
     * interval; the starting zero lets the first tap through once the device has been up longer
     * than the interval.
     */
    private long lastClickTime = 0;

    public BookingAdapter(Context context, List<MyBookingResponse.MyBookingItem> bookings, BookingClickListener listener) {
        this.context = context;
        this.bookings = bookings;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final BookingViewHolder holder, final int position) {
        // Every anonymous listener below captures b, so each handler acts on the booking bound at
        // this moment; a rebind of a recycled row replaces all of them.
        MyBookingResponse.MyBookingItem b = bookings.get(position);
        // The position is passed as a fixed value, so the listener gets the index at bind time
        // even if items move without a rebind.
        holder.bindClickListeners(bookings.get(position), listener, position);

        holder.pnrLabel.setText(b.getPNRNo());
        holder.fromCityLabel.setText(b.getFromCity());
        holder.toCityLabel.setText(b.getToCity());
        holder.ticketStatusLabel.setText(b.getJourneyStatusMsg());
        holder.timeLabel.setText(b.getPickupTime());
        holder.dateLabel.setText(b.getJourneyDate());

        // Opens boarding-point details keyed by PNR; while the boarding flag is not "1" this label
        // is disabled, and a disabled view does not deliver clicks.
        holder.boardingPointLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent boardingIntent = new Intent(context, BoardingPointDetailsActivity.class);
                boardingIntent.putExtra("PnrNumber", b.getPNRNo());
                context.startActivity(boardingIntent);
            }
        });

        // The boarding image and the location label open the same tracking screen with the same
        // "T" and "FROM" extras.
        holder.boardingImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, iTrackActivityV3.class);
                intent.putExtra("T", b.getPNRNo());
                intent.putExtra("FROM", "PNR");
                context.startActivity(intent);
            }
        });

        holder.modifyTicketLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The modify screen gets the PNR, the journey date and the phone number from the
                // bound booking.
                Intent modifyIntent = new Intent(context, ModifyTicketOptionActivity.class);
                modifyIntent.putExtra("PNRNumber", b.getPNRNo());
                modifyIntent.putExtra("JourneyDate", b.getJourneyDate());
                modifyIntent.putExtra("MobileNumber", b.getPhone());
                context.startActivity(modifyIntent);
            }
        });

        holder.boardingPointLocationLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pnrHistoryIntent = new Intent(context, iTrackActivityV3.class);
                pnrHistoryIntent.putExtra("T", b.getPNRNo());
                pnrHistoryIntent.putExtra("FROM", "PNR");
                context.startActivity(pnrHistoryIntent);
            }
        });

        // Only the string "1" shows and enables the panic row; otherwise it is disabled, and its
        // visibility stays as the layout or an earlier bind left it. A recycled row is enabled
        // again when its new booking has the flag.
        if (b.getIsDisplayPanicbutton() != null && !b.getIsDisplayPanicbutton().equals("") && b.getIsDisplayPanicbutton().equals("1")) {
            holder.panicCallLayout.setVisibility(View.VISIBLE);
            holder.panicCallLayout.setEnabled(true);
        } else {
            holder.panicCallLayout.setEnabled(false);
        }

        // Like the panic row, the else branch disables the boarding views but does not hide them;
        // the flag enables them again.
        if (b.getIsDisplayBoarding() != null && !b.getIsDisplayBoarding().equals("") && b.getIsDisplayBoarding().equals("1")) {
            holder.boardingPointLabel.setVisibility(View.VISIBLE);
            holder.boardingImage.setVisibility(View.VISIBLE);
            holder.boardingPointLocationLabel.setVisibility(View.VISIBLE);
            holder.boardingPointLabel.setEnabled(true);
            holder.boardingImage.setEnabled(true);
            holder.boardingPointLocationLabel.setEnabled(true);
        } else {
            holder.boardingPointLabel.setEnabled(false);
            holder.boardingImage.setEnabled(false);
            holder.boardingPointLocationLabel.setEnabled(false);
        }

        // Set whatever the boarding flag says, so a disabled boarding label still shows the
        // booking's boarding text.
        holder.boardingPointLabel.setText(b.getDisplayBoarding());

        holder.mTicketLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Ignore repeated taps within the interval
                if (SystemClock.elapsedRealtime() - lastClickTime < clickIntervalMs) {
                    return;
                }
                // The time is stamped before the activity starts, so a second tap during the
                // launch is dropped. For example, a tap at 10,000 ms is accepted; a tap at 12,500
                // ms has a gap of 2,500 and is ignored; a tap at 13,000 ms has a gap of 3,000 and
                // is accepted.
                lastClickTime = SystemClock.elapsedRealtime();

                Intent ticketIntent = new Intent(context, ViewMTicketActivity.class);
                ticketIntent.putExtra("PNRNO", b.getPNRNo());
                context.startActivity(ticketIntent);
            }
        });

        holder.pnrLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The PNR history screen gets the PNR and the phone number; unlike the m-ticket
                // tap, this tap is not throttled.
                Intent historyIntent = new Intent(context, PNRHistoryActivity.class);
                historyIntent.putExtra("PNRNo", b.getPNRNo());
                historyIntent.putExtra("MobileNumber", b.getPhone());
                context.startActivity(historyIntent);

            }
        });

        // TextUtils.isEmpty covers both null and "", so only the value "1" shows the badge; the
        // else branch hides and clears it so a recycled row does not keep an old badge.
        if (!TextUtils.isEmpty(b.getIsOnGoing()) && b.getIsOnGoing().equals("1")) {
            holder.ongoingLayout.setVisibility(View.VISIBLE);
            holder.ongoingLabel.setText("OnGoing");

            try {
                // If loading or setting the blink animation throws, the exception is swallowed,
                // and the badge still shows without blinking.
                Animation load_anim = AnimationUtils.loadAnimation(context, R.anim.seat_blink);
                holder.ongoingDot.setAnimation(load_anim);
            } catch (Exception e) {

            }
        } else {
            holder.ongoingLayout.setVisibility(View.GONE);
            holder.ongoingLabel.setText("");
        }
    }

    @Override
    public BookingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // the layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_upcoming_booking_panic_call_new, parent, false);
        return new BookingViewHolder(v);
    }

    /**
     * Repeats the ongoing check from onBindViewHolder each time a row comes on screen and sets a
     * fresh blink animation. The booking is found by the holder's current adapter position, not by
     * the position captured at bind.
     */
    @Override
    public void onViewAttachedToWindow(BookingViewHolder holder) {
        // Get the current position of the item
        if (!TextUtils.isEmpty(bookings.get(holder.getAdapterPosition()).getIsOnGoing()) && bookings.get(holder.getAdapterPosition()).getIsOnGoing().equals("1")) {
            holder.ongoingLayout.setVisibility(View.VISIBLE);
            holder.ongoingLabel.setText("OnGoing");
            try {
                Animation load_anim = AnimationUtils.loadAnimation(context, R.anim.seat_blink);
                holder.ongoingDot.setAnimation(load_anim);
            } catch (Exception e) {

            }
        } else {
            holder.ongoingLayout.setVisibility(View.GONE);
            holder.ongoingLabel.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the live size of the caller's list.
        return bookings.size();
    }

    /**
     * Holds the view lookups made once per inflated row, so binds do not repeat findViewById.
     */
    public static class BookingViewHolder extends RecyclerView.ViewHolder {
        private final TextView pnrLabel;
        private final TextView fromCityLabel;
        private final TextView toCityLabel;
        private final TextView ticketStatusLabel;
        private final TextView timeLabel;
        private final TextView dateLabel;
        private final TextView boardingPointLocationLabel;
        private final ImageView boardingImage;
        private final TextView boardingPointLabel;
        private final TextView ongoingLabel;
        private final LinearLayout panicCallLayout;
        private final RelativeLayout modifyTicketLayout;
        private final LinearLayout mTicketLayout;
        private final RelativeLayout pnrLayout;
        private final TextView ongoingDot;
        private final LinearLayout ongoingLayout;

        BookingViewHolder(View itemView) {
            super(itemView);
            pnrLabel = itemView.findViewById(R.id.txt_pnr_number);
            fromCityLabel = itemView.findViewById(R.id.txt_from_city);
            toCityLabel = itemView.findViewById(R.id.txt_to_city);
            ticketStatusLabel = itemView.findViewById(R.id.txt_ticket_status);
            timeLabel = itemView.findViewById(R.id.txt_time);
            dateLabel = itemView.findViewById(R.id.txt_date);
            panicCallLayout = itemView.findViewById(R.id.ll_panic_call);
            boardingPointLocationLabel = itemView.findViewById(R.id.txt_boarding_point_location);
            boardingImage = itemView.findViewById(R.id.img_boarding);
            modifyTicketLayout = itemView.findViewById(R.id.ll_modify_ticket);
            boardingPointLabel = itemView.findViewById(R.id.txt_boarding_point);
            mTicketLayout = itemView.findViewById(R.id.ll_m_ticket);
            pnrLayout = itemView.findViewById(R.id.relative_pnr_number);
            ongoingLabel = itemView.findViewById(R.id.txt_ongoing);
            ongoingDot = itemView.findViewById(R.id.txt_ongoing_dot);
            ongoingLayout = itemView.findViewById(R.id.ll_ongoing);
        }

        /**
         * Called on every bind, so both listeners are replaced and point at this bind's booking
         * and position.
         */
        void bindClickListeners(final MyBookingResponse.MyBookingItem booking, final BookingClickListener listener, final int position) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener given to the constructor must be non-null for row taps.
                    listener.onBookingClick(booking, position);
                }
            });

            panicCallLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reached only while the panic row is enabled, which onBindViewHolder allows
                    // only when the booking's panic flag is "1".
                    listener.onPanicClick(booking, position);
                }
            });
        }
    }
}
