/*
 * Shows a ticket's history records as expandable rows. Each bind fills the row's text fields from
 * one record, registers its ExpansionLayout with a shared ExpansionGroup set with
 * setOpenOnlyOne(true), and lets the arrow toggle that panel. Headers alternate colours by
 * position, and a record flagged as SMS shows its message text in place of the title block.
 * expandedStates holds one entry, written in the constructor and read by every bind.
 */
package app.passenger;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.expansionpanel.ExpansionGroup;
import com.pelvemex.mba.orangetravels.expansionpanel.ExpansionLayout;
import com.pelvemex.mba.orangetravels.response.PnrHistoryResponse;

import java.util.List;

public class PnrDetailsAdapter extends RecyclerView.Adapter<PnrDetailsAdapter.PnrDetailsViewHolder> {

    /**
     * One group shared by all rows; each bind adds the row's panel to it.
     */
    private final ExpansionGroup viewBinderHelper = new ExpansionGroup();
    /**
     * Only key 0 is written and read in this class; it holds false, so each bind sets the arrow
     * rotation to 0.
     */
    private final SparseBooleanArray expandedStates = new SparseBooleanArray();
    private final List<PnrHistoryResponse.PnrHistoryItem> pnrDetails;
    private final Context context;

    public PnrDetailsAdapter(Context context, List<PnrHistoryResponse.PnrHistoryItem> pnrDetails) {
        this.context = context;
        this.pnrDetails = pnrDetails;
        viewBinderHelper.setOpenOnlyOne(true);
        // Stores the single false value that every bind reads for the arrow rotation.
        expandedStates.append(0, false);
    }

    public static class PnrDetailsViewHolder extends RecyclerView.ViewHolder {

        private final TextView remarks;
        private final TextView modifyCharge;
        private final TextView discountAmount;
        private final TextView ticketAmount;
        private final TextView droppingPoint;
        private final TextView pickupPoint;
        private final TextView modifyDate;
        private final TextView journeyDate;
        private final TextView bookingDate;
        private final TextView seatNo;
        private final TextView route;
        private final TextView primaryPassenger;
        private final TextView ticketStatus;
        private final TextView pnrNo;
        private final TextView modifyLog;
        private final LinearLayout titleContainer;
        private final ExpansionLayout expansionLayout;
        private final TextView headerDetails;
        private final ImageView expandArrow;
        private final RelativeLayout relativeHeader;
        private final TextView smsLog;

        /**
         * Looks up all the row's views once, when the holder is created, so binds only set values.
         */
        public PnrDetailsViewHolder(View view) {
            super(view);
            remarks = view.findViewById(R.id.txt_remarks);
            modifyCharge = view.findViewById(R.id.txt_modify_charge);
            discountAmount = view.findViewById(R.id.txt_discount_amount);
            ticketAmount = view.findViewById(R.id.txt_ticket_amount);
            droppingPoint = view.findViewById(R.id.txt_dropping_point);
            pickupPoint = view.findViewById(R.id.txt_pickup_point);
            modifyDate = view.findViewById(R.id.txt_modify_date);
            journeyDate = view.findViewById(R.id.txt_journey_date);
            bookingDate = view.findViewById(R.id.txt_booking_date);
            seatNo = view.findViewById(R.id.txt_seat_no);
            route = view.findViewById(R.id.txt_route);
            primaryPassenger = view.findViewById(R.id.txt_primary_passenger);
            ticketStatus = view.findViewById(R.id.txt_ticket_status);
            pnrNo = view.findViewById(R.id.txt_pnr_no);
            modifyLog = view.findViewById(R.id.txt_modify_log);
            titleContainer = view.findViewById(R.id.ll_title_container);
            expansionLayout = view.findViewById(R.id.expansionLayout);
            headerDetails = view.findViewById(R.id.txt_header_details);
            expandArrow = view.findViewById(R.id.expand_arrow_pnr_details);
            relativeHeader = view.findViewById(R.id.relative_header);
            smsLog = view.findViewById(R.id.txt_sms_log);
        }
    }

    @NonNull
    @Override
    public PnrDetailsViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Each new row inflates the expansion layout with its title block, SMS text and panel.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_pnr_details_expansion, viewGroup, false);
        PnrDetailsViewHolder holder = new PnrDetailsViewHolder(view);
        holder.expansionLayout.addListener(new ExpansionLayout.OnExpansionChangedListener() {
            @Override
            public void onExpansionChanged(ExpansionLayout expansionLayout, boolean expanded) {
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final PnrDetailsViewHolder holder, int i) {
        // Binds by the given position; the records stay in the order of the list passed to the
        // constructor.
        PnrHistoryResponse.PnrHistoryItem pnrHistoryItem = pnrDetails.get(i);
        holder.remarks.setText(pnrHistoryItem.getRemarks());
        // Concatenating with "" turns numbers into text; passing a number straight to setText(int)
        // would be read as a string resource id.
        holder.modifyCharge.setText("" + pnrHistoryItem.getRescheduleCharge());
        holder.discountAmount.setText("" + pnrHistoryItem.getDiscPerAmount());
        holder.ticketAmount.setText("" + pnrHistoryItem.getPNRAmount());
        holder.droppingPoint.setText(pnrHistoryItem.getDropDetails());
        holder.pickupPoint.setText(pnrHistoryItem.getPickupDetails());
        holder.modifyDate.setText(pnrHistoryItem.getModifyDate());
        holder.journeyDate.setText(pnrHistoryItem.getJourneyDate());
        holder.bookingDate.setText(pnrHistoryItem.getBookingDate());
        holder.seatNo.setText(pnrHistoryItem.getSeatList());
        holder.route.setText(pnrHistoryItem.getRouteScheduleCode());
        holder.primaryPassenger.setText(pnrHistoryItem.getCustName());
        holder.ticketStatus.setText(pnrHistoryItem.getTicketStatus());
        holder.pnrNo.setText(pnrHistoryItem.getPNRNo());
        holder.modifyLog.setText(pnrHistoryItem.getModifyLog());
        // The header shows the same modify log text as the panel body.
        holder.headerDetails.setText(pnrHistoryItem.getModifyLog());
        // Registers the panel with the shared group on each bind, including binds of recycled
        // holders.
        viewBinderHelper.add(holder.expansionLayout);
        // Rotation is 180 when the stored state is true, else 0; here it reads the single entry at
        // key 0.
        holder.expandArrow.setRotation(expandedStates.get(0) ? 180f : 0f);
        holder.expandArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the arrow toggles this row's panel through its ExpansionLayout.
                holder.expansionLayout.toggle(true);
            }
        });

        // Odd positions get white and even ones OnwardRoundTripBase, e.g. rows 0 and 2 coloured
        // and row 1 white.
        if (i % 2 == 1) {
            holder.relativeHeader.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            holder.relativeHeader.setBackgroundColor(context.getResources().getColor(R.color.OnwardRoundTripBase));
        }
        // Strips carriage returns so "\r\n" line endings show as single line breaks.
        holder.smsLog.setText(pnrHistoryItem.getDetails().replaceAll("\r", ""));
        // Only the exact string "1" counts as SMS. Each branch sets both views' visibility, so a
        // recycled row does not keep the layout of the record it showed before.
        if (pnrHistoryItem.getIsSMS().equals("1")) {
            holder.titleContainer.setVisibility(View.GONE);
            holder.smsLog.setVisibility(View.VISIBLE);
        } else {
            holder.smsLog.setVisibility(View.GONE);
            holder.titleContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return pnrDetails.size();
    }
}
