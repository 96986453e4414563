/*
 * Builds one swipeable page per booking, filling in trip details and wiring taps on the page to
 * screens that receive the booking's PNR. The adapter holds the booking list and a panic-call
 * listener given at construction. instantiateItem inflates, binds and adds a page, destroyItem
 * removes it, and isViewFromObject matches a page to the view returned for it. Panic-call taps are
 * not handled here; they go back to the host through the listener along with the booking and its
 * position. Opening the m-ticket is throttled by one timestamp kept on the adapter, so the
 * throttle covers every page at once.
 */
package app.passenger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.activity.BoardingPointDetailsActivity;
import com.pelvemex.mba.orangetravels.activity.ModifyTicketOptionActivity;
import com.pelvemex.mba.orangetravels.activity.PNRHistoryActivity;
import com.pelvemex.mba.orangetravels.activity.ViewMTicketActivity;
import com.pelvemex.mba.orangetravels.activity.iTrackActivityV3;
import com.pelvemex.mba.orangetravels.response.MyBookingResponse;

import java.util.List;

/* =========================
   ViewPager Adapter
   ========================= */
public class BookingPagerAdapter extends PagerAdapter {

    /**
     * Every tap handler starts its activity from this context; the constructor takes an Activity,
     * so no new-task flag is needed.
     */
    private final Context context;
    /**
     * The caller's list is held as given, not copied, and getCount and instantiateItem read it
     * directly, so changing it needs notifyDataSetChanged.
     */
    private final List<MyBookingResponse.MyBookingItem> bookings;
    private final LayoutInflater inflater;

    /**
     * Receives taps on the panic-call area together with the page's booking and position.
     */
    private final PanicCallListener listener;

    /**
     * Elapsed-realtime of the last m-ticket tap that was let through; one value for the whole
     * adapter, so a tap on any page blocks m-ticket taps on every page for clickIntervalMs.
     */
    private long lastClickTime = 0;
    private final long clickIntervalMs = 3000;

    /**
     * Implemented by the host to handle the panic call; this adapter only shows or hides the call
     * area and forwards taps.
     */
    public interface PanicCallListener {
        void onCallClicked(MyBookingResponse.MyBookingItem booking, int position);
    }

    public BookingPagerAdapter(
            Activity context,
            List<MyBookingResponse.MyBookingItem> bookings,
            PanicCallListener listener
    ) {
        this.context = context;
        this.bookings = bookings;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // attachToRoot is false because the page is added explicitly with addView once it is fully
        // bound.
        View view = inflater.inflate(
                R.layout.item_upcoming_booking_panic_call_new,
                container,
                false
        );

        TextView txtPnrNumber = view.findViewById(R.id.txt_pnr_number);
        TextView tvFromCity = view.findViewById(R.id.txt_from_city);
        TextView tvToCity = view.findViewById(R.id.txt_to_city);
        TextView tvTicketStatus = view.findViewById(R.id.txt_ticket_status);
        TextView txtTime = view.findViewById(R.id.txt_time);
        TextView txtDate = view.findViewById(R.id.txt_date);
        LinearLayout callLayout = view.findViewById(R.id.ll_panic_call);
        TextView tvBoardingPointLocation = view.findViewById(R.id.txt_boarding_point_location);
        ImageView imgBoarding = view.findViewById(R.id.img_boarding);
        RelativeLayout llModifyTicket = view.findViewById(R.id.ll_modify_ticket);
        TextView txtBoardingPoint = view.findViewById(R.id.txt_boarding_point);
        LinearLayout llMTicket = view.findViewById(R.id.ll_m_ticket);
        RelativeLayout llPnrNumber = view.findViewById(R.id.relative_pnr_number);
        TextView txtOnging = view.findViewById(R.id.txt_ongoing);
        TextView txtOngingDot = view.findViewById(R.id.txt_ongoing_dot);
        LinearLayout llOngingDot = view.findViewById(R.id.ll_ongoing);


        // Each listener below captures this booking, so a tap always acts on the booking the page
        // was built for.
        MyBookingResponse.MyBookingItem booking = bookings.get(position);

        txtPnrNumber.setText(booking.getPNRNo());
        tvFromCity.setText(booking.getFromCity());
        tvToCity.setText(booking.getToCity());
        tvTicketStatus.setText(booking.getJourneyStatusMsg());
        txtTime.setText(booking.getPickupTime());
        txtDate.setText(booking.getJourneyDate());

        // The key names differ per screen (PnrNumber, PNRNumber, PNRNO, PNRNo, T) and are passed
        // exactly as the receiving activity reads them.
        txtBoardingPoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(context, BoardingPointDetailsActivity.class);
                in.putExtra("PnrNumber",booking.getPNRNo());
                context.startActivity(in);
            }
        });

        // Opens the tracking screen with the PNR under "T" and "FROM" set to "PNR"; the
        // boarding-location text below opens the same screen with the same extras.
        imgBoarding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, iTrackActivityV3.class);
                i.putExtra("T", booking.getPNRNo());
                i.putExtra("FROM","PNR");
                context.startActivity(i);
            }
        });

        // Modify-ticket needs the PNR, the journey date and the passenger's phone.
        llModifyTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ModifyTicketOptionActivity.class);
                intent.putExtra("PNRNumber", booking.getPNRNo());
                intent.putExtra("JourneyDate",booking.getJourneyDate());
                intent.putExtra("MobileNumber", booking.getPhone());
                context.startActivity(intent);
            }
        });
        tvBoardingPointLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, iTrackActivityV3.class);
                i.putExtra("T", booking.getPNRNo());
                i.putExtra("FROM","PNR");
                context.startActivity(i);
            }
        });
        // position is captured when the page is built.
        callLayout.setOnClickListener(v -> {
            listener.onCallClicked(booking, position);
        });
        // The call area shows only when the flag is exactly "1"; null, empty or any other value
        // hides it. The null check guards the equals calls.
        if (booking.getIsDisplayPanicbutton() != null && !booking.getIsDisplayPanicbutton().equals("") && booking.getIsDisplayPanicbutton().equals("1")) {
            callLayout.setVisibility(View.VISIBLE);
        } else {
            callLayout.setVisibility(View.GONE);
        }

        // With flag "1" the three boarding views are made visible; otherwise they are only
        // disabled and keep the layout's visibility, so their taps do nothing. The boarding text
        // is set in both cases.
        if (booking.getIsDisplayBoarding() != null && !booking.getIsDisplayBoarding().equals("") && booking.getIsDisplayBoarding().equals("1")) {
            txtBoardingPoint.setVisibility(View.VISIBLE);
            imgBoarding.setVisibility(View.VISIBLE);
            tvBoardingPointLocation.setVisibility(View.VISIBLE);
        } else {
            txtBoardingPoint.setEnabled(false);
            imgBoarding.setEnabled(false);
            tvBoardingPointLocation.setEnabled(false);
        }
        txtBoardingPoint.setText(booking.getDisplayBoarding());


        llMTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: a tap let through at 10000 ms and a new tap at 12500 ms are 2500 ms
                // apart, under 3000, so the new tap is dropped; a tap at 13000 ms passes and
                // becomes the new time.
                if (SystemClock.elapsedRealtime() - lastClickTime < clickIntervalMs) {
                    return; // Ignore spam clicks
                }
                lastClickTime = SystemClock.elapsedRealtime(); // Record click time
                Intent intent = new Intent(context, ViewMTicketActivity.class);
                intent.putExtra("PNRNO", booking.getPNRNo());
                context.startActivity(intent);
            }
        });

        // The PNR history screen gets the PNR and the passenger's phone.
        llPnrNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PNRHistoryActivity.class);
                intent.putExtra("PNRNo", booking.getPNRNo());
                intent.putExtra("MobileNumber", booking.getPhone());
                context.startActivity(intent);
            }
        });
        // isEmpty covers both null and "", and only "1" shows the ongoing indicator. If the blink
        // animation fails to load, the dot stays static.
        if (!TextUtils.isEmpty(booking.getIsOnGoing()) && booking.getIsOnGoing().equals("1")) {
            llOngingDot.setVisibility(View.VISIBLE);
            txtOnging.setText("OnGoing");
            try{
                txtOngingDot.setAnimation(AnimationUtils.loadAnimation(context, R.anim.seat_blink));
            } catch (Exception ignore){}
        } else {
            llOngingDot.setVisibility(View.GONE);
            txtOnging.setText("");
        }

        // The view itself is returned as the page key, which isViewFromObject compares by identity
        // and destroyItem removes.
        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(
            @NonNull ViewGroup container,
            int position,
            @NonNull Object object
    ) {
        container.removeView((View) object);
    }



    @Override
    public int getCount() {
        // Read from the list each time, so the page count follows the list's current size.
        return bookings.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
