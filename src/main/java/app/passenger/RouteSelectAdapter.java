/*
 * Shows payment gateways as a single-choice list of radio buttons. The checked row is kept in
 * selectedPosition, and each new choice's gateway type and QR flag are reported to the listener.
 * The first row starts checked without the listener being called.
 */
package app.passenger;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.RouteItemBinding;
import com.pelvemex.mba.orangetravels.response.PaymentGatewayResponse;

import java.util.List;

public class RouteSelectAdapter extends RecyclerView.Adapter<RouteSelectAdapter.RouteViewHolder> {
    private final List<PaymentGatewayResponse.PaymentGateway> routes;
    private final OnRouteSelectedListener listener;
    /**
     * Index of the checked row, starting at 0. An empty list has no row at that index, so nothing
     * is checked.
     */
    private int selectedPosition = 0;

    public interface OnRouteSelectedListener {
        void onRouteSelected(String payMode, Integer isQRCollect);
    }

    public RouteSelectAdapter(List<PaymentGatewayResponse.PaymentGateway> routes, OnRouteSelectedListener listener) {
        this.routes = routes;
        this.listener = listener;
    }

    @Override
    public RouteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RouteItemBinding binding = RouteItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new RouteViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(final RouteViewHolder holder, int position) {
        final PaymentGatewayResponse.PaymentGateway route = routes.get(position);
        holder.binding.radioButton.setText(route.getPaymentGatewayName());
        // Sets the selected state on every row whatever the choice; this is separate from the
        // checked state set below.
        holder.binding.radioButton.setSelected(true);
        // The listener is removed before setChecked so that restoring a recycled button's state
        // does not fire the previous row's handler and report a choice the user never made.
        holder.binding.radioButton.setOnCheckedChangeListener(null);
        holder.binding.radioButton.setChecked(position == selectedPosition);
        holder.binding.radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Reads the holder's current adapter position rather than the bound one.
                    // notifyDataSetChanged then rebinds every row, which unchecks the previously
                    // checked button.
                    selectedPosition = holder.getAdapterPosition();
                    listener.onRouteSelected(route.getGateWayType(), route.getISQR());
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return routes.size();
    }

    public static class RouteViewHolder extends RecyclerView.ViewHolder {
        private final RouteItemBinding binding;

        public RouteViewHolder(RouteItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
