/*
 * Lists the user's saved passengers so each can be tied to one of the seats picked earlier for the
 * onward leg. The constructor turns the stored seat details into a pool of free seat numbers. Each
 * bind resets the row, restores any seat already given to that passenger, wires the check handler
 * and stores the row's views in seatItems. Checking a row moves a seat from the pool into
 * selectedSeats and selectedPassengers, and unchecking moves it back; both paths mirror the change
 * onto the same-named row of the other leg's adapter when one is given. The edit link opens a
 * dialog whose save posts the passenger through Retrofit and replaces the list with the server's
 * reply.
 */
package app.passenger;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.api.ApiInterface;
import com.pelvemex.mba.orangetravels.response.PassDetailsResponse;

import model.Passenger;
import model.SeatItem;
import model.PassengerSeat;
import app.booking.session.AppPreferences;
import app.booking.session.BookingPrefs;
import app.booking.session.ReturnBookingData;
import app.request.CustomerDetailsRequest;
import config.AppConstants;
import network.RetrofitClient;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Rows offer saved passengers for the seats chosen earlier. Checking a row gives that passenger
 * the next free seat, and unchecking gives the seat back. The row views are kept in seatItems so
 * other rows and the other leg's PassengerAdapter4 can be enabled, disabled or kept in step.
 */
public class PassengerAdapter extends RecyclerView.Adapter<PassengerAdapter.PassengerViewHolder> {

    /**
     * Used for the dialogs, toasts and preference helpers.
     */
    private final Context context;
    /**
     * Replaced wholesale by replacePassengers and by a successful save; getItemCount and every
     * bind read it.
     */
    private List<PassDetailsResponse.PassDetails> passengers;
    /**
     * Called at the start of every bind with the row's views.
     */
    private final PassengerSeatListener bindListener;
    /**
     * One record per bound position holding that row's views. The enable/disable loops, the
     * auto-select and the other leg's adapter work through these records, not through the holders.
     */
    private final List<SeatItem> seatItems;
    /**
     * Set by the gender buttons in the edit dialog; "" means no choice, which save refuses. The
     * field outlives a dialog, and each dialog presets it by clicking a button.
     */
    private String gender = "";
    /**
     * Created by each showLoading call; dismissLoading reads it without a null check, so it must
     * be called after showLoading.
     */
    private Dialog loadingDialog;
    private final AppPreferences session;
    private Dialog passengerDialog;
    private String message;
    private final BookingPrefs onwardBooking;
    /**
     * Cleared after the first auto-select, so the logged-in user is auto-checked once per adapter.
     */
    private boolean autoSelectFirst = true;
    /**
     * Pool of free seats; a check takes index 0 and an uncheck appends, so order shifts. Example:
     * [A1, A2, A3]; checking P takes A1 leaving [A2, A3]; unchecking P gives [A2, A3, A1], and the
     * next check gets A2.
     */
    private final List<String> seatNumbers;
    /**
     * Adapter for the other leg; may be null, and every use checks it first.
     */
    private final PassengerAdapter4 seatPanel;
    /**
     * Passenger name paired with seat; binds look up rows by name here to restore their checked
     * state.
     */
    private final List<PassengerSeat> selectedSeats;
    /**
     * Full passenger details with the seat; an uncheck removes the entry by seat number.
     */
    private final List<Passenger> selectedPassengers;
    /**
     * Only its seat count is read, as the cap on how many rows the mirror may check on the other
     * leg.
     */
    private final ReturnBookingData returnBooking;
    private CheckBox lastCheckBox;
    /**
     * When the session's mode is 2, receives the name of the first checked row.
     */
    private final EditText targetField;
    private final ApiInterface apiService =
            RetrofitClient.getClient().create(ApiInterface.class);

    public PassengerAdapter(Context context,
                            List<PassDetailsResponse.PassDetails> passengers,
                            PassengerSeatListener listener, PassengerAdapter4 seatPanel, EditText tv) {
        this.context = context;
        this.passengers = passengers;
        this.bindListener = listener;
        this.seatItems = new ArrayList<>();
        this.session = new AppPreferences(context);
        this.onwardBooking = new BookingPrefs(context);
        this.seatNumbers = new ArrayList<>();
        this.selectedSeats = new ArrayList<>();
        this.selectedPassengers = new ArrayList<>();
        this.seatPanel = seatPanel;
        this.returnBooking = new ReturnBookingData(context);
        this.targetField = tv;

        // Entries are "seat,fare" separated by '|'; only the seat number is kept
        if (onwardBooking.getSelectedSeatDetails() != null && !onwardBooking.getSelectedSeatDetails().equals("")) {
            // Example: "A1,450|A2,450" gives seatNumbers [A1, A2].
            for (String s : onwardBooking.getSelectedSeatDetails().split("\\|")) {
                String[] spliltSeatNumber = s.split(",");
                this.seatNumbers.add(spliltSeatNumber[0]);
            }
        }
    }

    /**
     * Shows the loading dialog and posts the request. On success the list becomes the server's
     * full list and all rows rebind, regaining their checks from selectedSeats by name; any
     * failure or error reply just shows the same toast.
     */
    private void insertPassenger(CustomerDetailsRequest customerDetailsRequest) {
        showLoading("Adding Passenger....");
        Call<PassDetailsResponse> call = apiService.InsertPassengersDetails(customerDetailsRequest);
        call.enqueue(new Callback<PassDetailsResponse>() {
            @Override
            public void onResponse(Call<PassDetailsResponse> call, Response<PassDetailsResponse> response) {
                dismissLoading();
                if (response.isSuccessful() && response.body() != null) {
                    passengers = response.body().getData().getGetPassDetails();
                    // Index 0 is read, so a successful reply must carry at least one status
                    // message.
                    message = response.body().getData().getStatusMessage().get(0).getStatusMessage();
                    notifyDataSetChanged();

                    Toast.makeText(context, "" + message, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "Unable to save passenger. Please try again.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PassDetailsResponse> call, Throwable t) {
                dismissLoading();
                Toast.makeText(context, "Unable to save passenger. Please try again.", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /* =========================
       Update passengers
       ========================= */
    public void replacePassengers(List<PassDetailsResponse.PassDetails> newList) {
        // Copies into a new list, so later changes to the caller's list do not reach the adapter.
        passengers = new ArrayList<>();
        passengers.addAll(newList);
        notifyDataSetChanged();
    }

    /* =========================
       Callback for each bound row
       ========================= */
    public interface PassengerSeatListener {
        /**
         * isMaxReached is passed as true by every bind.
         */
        void onBind(
                PassDetailsResponse.PassDetails passenger,
                int position,
                TextView seatNumberView,
                CheckBox checkBox,
                boolean isMaxReached,
                View itemRoot,
                TextView tvUserEdit
        );
    }

    @Override
    public void onBindViewHolder(@NonNull PassengerViewHolder holder, int position) {

        // A recycled row starts unchecked, enabled and without a seat.
        PassDetailsResponse.PassDetails passengerBooking = passengers.get(position);
        // A recycled row starts unchecked, enabled and without a seat.
        holder.checkBox.setChecked(false);
        holder.checkBox.setEnabled(true);
        holder.itemView.setEnabled(true);
        holder.seatNumberView.setText("");
        // The listener sees the row's views before the name, seat and handlers below are set.
        holder.bind
                (passengers.get(position),
                        bindListener, position, holder.seatNumberView, holder.checkBox, holder.tvUserEdit);

        holder.nameView.setText(passengerBooking.getCustName());
        // Shown as age and gender joined by a comma, for example "34,M".
        holder.ageGenderView.setText(passengerBooking.getCustAge() + "," + passengerBooking.getCustGender());

        // When rescheduling, row position shows the seat at the same index in the pool, so the
        // list must not be longer than the pool.
        if (session.isReschedule()) {
            holder.seatNumberView.setText("Seat No. " + seatNumbers.get(position));
        }

        // The dialog is prefilled from this passenger. Save only validates and calls
        // insertPassenger; the row changes only when the refreshed list arrives.
        holder.tvUserEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    passengerDialog = new Dialog(context);
                    passengerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    passengerDialog.setCancelable(true);
                    passengerDialog.setContentView(R.layout.dialog_add_passenger);
                    final EditText edt_name = passengerDialog.findViewById(R.id.edt_name);
                    final EditText edt_age = passengerDialog.findViewById(R.id.edt_age);
                    final ImageView img_male = passengerDialog.findViewById(R.id.img_male);
                    final ImageView img_female = passengerDialog.findViewById(R.id.img_female);
                    Button btn_cancel = passengerDialog.findViewById(R.id.btn_cancel);
                    Button btn_save = passengerDialog.findViewById(R.id.btn_save);

                    edt_name.setText(passengerBooking.getCustName());
                    edt_age.setText(passengerBooking.getCustAge());

                    img_female.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Selected look for female and unselected look for male; the male
                            // handler below mirrors this.
                            gender = ("F");
                            img_female.setBackground(context.getResources().getDrawable(R.drawable.bg_drawable_gender_selected));
                            img_female.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_female_white));
                            img_female.setColorFilter(ContextCompat.getColor(context,R.color.white), PorterDuff.Mode.MULTIPLY);

                            img_male.setBackground(context.getResources().getDrawable(R.drawable.bg_drawable_gender_unselect));
                            img_male.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_male));
                            img_male.setColorFilter(ContextCompat.getColor(context, R.color.SearchBusButtonColor), PorterDuff.Mode.SRC_ATOP);
                        }
                    });

                    img_male.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            gender = ("M");
                            img_male.setBackground(context.getResources().getDrawable(R.drawable.bg_drawable_gender_selected));
                            img_male.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_male_selected));
                            img_male.setColorFilter(ContextCompat.getColor(context,R.color.white), PorterDuff.Mode.MULTIPLY);

                            img_female.setBackground(context.getResources().getDrawable(R.drawable.bg_drawable_gender_unselect));
                            img_female.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_female_unselected));
                            img_female.setColorFilter(ContextCompat.getColor(context, R.color.SearchBusButtonColor), PorterDuff.Mode.SRC_ATOP);
                        }
                    });

                    btn_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            passengerDialog.dismiss();
                        }
                    });

                    btn_save.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The name must have a non-blank character and so must the age; then a
                            // gender must be chosen before the request is built.
                            if (!edt_name.getText().toString().equals("") && edt_name.getText().toString().trim().length() > 0) {
                                if (!edt_age.getText().toString().equals("") && edt_age.getText().toString().trim().length() > 0) {
                                    if (gender.equals("")) {
                                        Toast.makeText(context, "Select Gender", Toast.LENGTH_SHORT).show();
                                    } else {
                                        passengerDialog.dismiss();
                                        CustomerDetailsRequest customerDetailsRequest = new CustomerDetailsRequest(1, session.getUserId(), edt_name.getText().toString(),
                                                edt_age.getText().toString(), gender, "", session.getAndroidId(), session.getAppOsVer(), String.valueOf(session.getUserId()),
                                                "orangetravels", session.getVersionName(), session.getAppVersionCode(), 2, AppConstants.API_KEY);
                                        insertPassenger(customerDetailsRequest);
                                    }

                                } else {
                                    Toast.makeText(context, "Enter Age", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(context, "Enter Customer Name", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    // Presets the gender by clicking its button: "M" selects male and any other
                    // value selects female, so gender is set before the dialog shows.
                    if (passengerBooking.getCustGender().equals("M")) {
                        img_male.performClick();
                    } else {
                        img_female.performClick();
                    }


                    // The dialog is sized and shown only when it has a window.
                    if (passengerDialog.getWindow() != null) {
                        passengerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        passengerDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        passengerDialog.show();
                    }



                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // A row whose name matches a selectedSeats entry is checked and shows that seat. Other
        // rows are disabled when every onward seat is taken and the row has no seat yet.
        for (int sea_no = 0; sea_no < selectedSeats.size(); sea_no++) {

            if (selectedSeats.get(sea_no).getPassengerName().equals(passengerBooking.getCustName())) {
                holder.checkBox.setChecked(true);
                holder.checkBox.setEnabled(true);
                holder.itemView.setEnabled(true);
                holder.seatNumberView.setText("Seat No. " + selectedSeats.get(sea_no).getSeatNumber());
            } else {
                if (selectedSeats.size() == onwardBooking.getSeatCount() && holder.seatNumberView.getText().toString().equals("")) {
                    holder.checkBox.setEnabled(false);
                    holder.itemView.setEnabled(false);
                }
            }
        }

        // A tap anywhere on the row runs the checkbox handler, so both paths share one logic.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.checkBox.performClick();
            }
        });

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A check with no free seat left is undone, leaving the seat lists untouched.
                if (holder.checkBox.isChecked() && seatNumbers.size() == 0) {
                    holder.checkBox.setChecked(false);
                    return;
                }
                // Gives this passenger the first free seat and records it in both selection lists.
                if (holder.checkBox.isChecked() && seatNumbers != null && seatNumbers.size() > 0) {
                    holder.seatNumberView.setText("Seat No. " + seatNumbers.get(0));

                    seatNumbers.remove(seatNumbers.get(0));

                    PassengerSeat selectedSeat = new PassengerSeat();
                    selectedSeat.setPassengerName(passengerBooking.getCustName());
                    // substring(9) drops the nine-character "Seat No. " prefix, for example "Seat
                    // No. A1" gives "A1".
                    selectedSeat.setSeatNumber(holder.seatNumberView.getText().toString().trim().substring(9, holder.seatNumberView.getText().toString().length()));
                    selectedSeat.setCheckBox(holder.checkBox);
                    selectedSeats.add(selectedSeat);

                    Passenger selectedPassenger = new Passenger();
                    selectedPassenger.setAge(passengerBooking.getCustAge());
                    selectedPassenger.setGender(passengerBooking.getCustGender());
                    selectedPassenger.setName(passengerBooking.getCustName());
                    selectedPassenger.setSeatNumber(holder.seatNumberView.getText().toString().trim().substring(9, holder.seatNumberView.getText().toString().length()));
                    selectedPassengers.add(selectedPassenger);

                    // Once the last seat is given, every recorded row that is not checked is
                    // disabled.
                    if (seatNumbers.size() == 0) {
                        for (int i = 0; i < seatItems.size(); i++) {
                            if (!seatItems.get(i).getCheckBox().isChecked()) {
                                seatItems.get(i).getCheckBox().setEnabled(false);
                                seatItems.get(i).getItemView().setEnabled(false);
                            }
                        }
                    }
                    // The record for this position is pointed at this holder's views.
                    seatItems.get(position).setCheckBox(holder.checkBox);
                    seatItems.get(position).setSeatNumberView(holder.seatNumberView);

                    // Checks the other leg's row with the same name through performClick, so that
                    // adapter's own handler gives a seat there, unless its selected count already
                    // equals the return seat count.
                    if (seatPanel != null) {
                        if (seatPanel.getSeatItems() != null && seatPanel.getSeatItems().size() > 0) {
                            for (int i = 0; i < seatPanel.getSeatItems().size(); i++) {
                                if (seatPanel.getSeatItems().get(i).getNameView().getText().toString().trim().equals(passengerBooking.getCustName())) {
                                    if (seatPanel.getSelectedPassengers().size() != returnBooking.getSeatCount()) {
                                        if (!seatPanel.getSeatItems().get(i).getCheckBox().isChecked()) {
                                            seatPanel.getSeatItems().get(i).getCheckBox().performClick();
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Exposed through getLastCheckBox.
                    lastCheckBox = holder.checkBox;

                    // In mode 2 the first checked record, in seatItems order, names the passenger
                    // for targetField.
                    if (session.getMySelfOrSomeOneElse() == 2) {
                        if (seatItems != null && seatItems.size() > 0) {
                            for (int i = 0; i < seatItems.size(); i++) {
                                if (seatItems.get(i).getCheckBox().isChecked()) {
                                    targetField.setText(seatItems.get(i).getNameView().getText().toString());
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    // Unchecking gives the seat back: the name entry and the passenger with this
                    // seat are removed, the seat is appended to the pool and the label is cleared.
                    if (seatNumbers != null) {
                        for (int i = 0; i < selectedSeats.size(); i++) {
                            if (selectedSeats.get(i).getPassengerName().equals(passengerBooking.getCustName())) {
                                selectedSeats.remove(i);
                                break;
                            }
                        }

                        for (int j = 0; j < selectedPassengers.size(); j++) {
                            if (selectedPassengers.get(j).getSeatNumber().equals(holder.seatNumberView.getText().toString().trim().substring(9, holder.seatNumberView.getText().toString().length()))) {
                                selectedPassengers.remove(j);
                                break;
                            }
                        }
                        seatNumbers.add(holder.seatNumberView.getText().toString().trim().substring(9, holder.seatNumberView.getText().toString().length()));
                        holder.seatNumberView.setText("");
                        if (seatNumbers != null && seatNumbers.size() > 0) {
                            for (int i = 0; i < seatItems.size(); i++) {
                                // In mode 1 row 0 stays disabled, keeping the auto-selected user
                                // locked, while the other rows are enabled again; in other modes
                                // every row is enabled.
                                if (session.getMySelfOrSomeOneElse() == 1) {
                                    if (i == 0) {
                                        seatItems.get(i).getCheckBox().setEnabled(false);
                                        seatItems.get(i).getItemView().setEnabled(false);
                                    } else {
                                        seatItems.get(i).getCheckBox().setEnabled(true);
                                        seatItems.get(i).getItemView().setEnabled(true);
                                    }
                                } else {
                                    seatItems.get(i).getCheckBox().setEnabled(true);
                                    seatItems.get(i).getItemView().setEnabled(true);
                                }
                            }
                        }
                        seatItems.get(position).setCheckBox(holder.checkBox);
                        seatItems.get(position).setSeatNumberView(holder.seatNumberView);

                        // Mirrors the uncheck onto the other leg's same-named row, under the same
                        // cap as the check path.
                        if (seatPanel != null) {
                            if (seatPanel.getSeatItems() != null && seatPanel.getSeatItems().size() > 0) {
                                for (int i = 0; i < seatPanel.getSeatItems().size(); i++) {
                                    if (seatPanel.getSeatItems().get(i).getNameView().getText().toString().trim().equals(passengerBooking.getCustName())) {
                                        if (seatPanel.getSelectedPassengers().size() != returnBooking.getSeatCount()) {
                                            if (seatPanel.getSeatItems().get(i).getCheckBox().isChecked()) {
                                                seatPanel.getSeatItems().get(i).getCheckBox().performClick();
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Runs after the uncheck, so targetField gets the first row still checked.
                        if (session.getMySelfOrSomeOneElse() == 2) {
                            if (seatItems != null && seatItems.size() > 0) {
                                for (int i = 0; i < seatItems.size(); i++) {
                                    if (seatItems.get(i).getCheckBox().isChecked()) {
                                        targetField.setText(seatItems.get(i).getNameView().getText().toString());
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });

        // Each bind records a SeatItem holding this row's views. It must be recorded before the
        // auto-select below, which reads index 0.
        SeatItem seatInfo = new SeatItem();
        seatInfo.setCheckBox(holder.checkBox);
        seatInfo.setEditView(holder.tvUserEdit);
        seatInfo.setAgeGenderView(holder.ageGenderView);
        seatInfo.setSeatNumberView(holder.seatNumberView);
        seatInfo.setItemView(holder.itemView);
        seatInfo.setNameView(holder.nameView);
        // row `position` keeps its one record, whatever order the rows are bound in; positions
        // not bound yet hold this record until their own row is bound
        while (seatItems.size() < position) {
            seatItems.add(seatInfo);
        }
        if (position < seatItems.size()) {
            seatItems.set(position, seatInfo);
        } else {
            seatItems.add(seatInfo);
        }

        // Logged-in user is selected as the first passenger once, and locked
        if (session.isLogin() && autoSelectFirst && !session.isReschedule()) {
            seatItems.get(0).getCheckBox().performClick();
            seatItems.get(0).getCheckBox().setEnabled(false);
            seatItems.get(0).getItemView().setEnabled(false);
            autoSelectFirst = false;
        }
    }

    @NonNull
    @Override
    public PassengerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_passenger_drag_drop, parent, false);

        return new PassengerViewHolder(view);
    }

    /* =========================
       ViewHolder
       ========================= */
    public static class PassengerViewHolder extends RecyclerView.ViewHolder {

        private final TextView ageGenderView;

        private final TextView nameView;

        private final CheckBox checkBox;

        private final TextView seatNumberView;

        private final TextView tvUserEdit;

        /**
         * Views are looked up once per holder and reused across binds.
         */
        PassengerViewHolder(@NonNull View itemView) {
            super(itemView);
            ageGenderView = itemView.findViewById(R.id.txt_Age_gender);
            nameView = itemView.findViewById(R.id.txt_passenger_name);
            checkBox = itemView.findViewById(R.id.chk_passenger_name);
            seatNumberView = itemView.findViewById(R.id.txt_seat_number);
            tvUserEdit = itemView.findViewById(R.id.txt_edit);
        }

        void bind(PassDetailsResponse.PassDetails passenger, PassengerSeatListener listener, int position, TextView seatNumberView, CheckBox checkBox, TextView tvUserEdit) {
            // Passes the holder's root view as the row's item view.
            listener.onBind(passenger, position, seatNumberView, checkBox, true, itemView, tvUserEdit);
        }
    }

    /**
     * The dialog cannot be cancelled by the user and is shown only when it has a window; errors
     * are printed, not thrown.
     */
    public void showLoading(String loadingMessage) {
        try {
            loadingDialog = new Dialog(context);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setCancelable(false);
            loadingDialog.setContentView(R.layout.loading_dialog);
            TextView txtMessageTitle = loadingDialog.findViewById(R.id.txt_message_title);
            txtMessageTitle.setText(loadingMessage);
            if (loadingDialog.getWindow() != null) {
                loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                loadingDialog.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return passengers.size();
    }

    public void dismissLoading() {
        // Requires showLoading to have run first, as loadingDialog is read without a null check.
        if (loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    /**
     * Returns the live list, not a copy, so changes by the caller reach the adapter's own enable
     * and mirror loops.
     */
    public List<SeatItem> getSeatItems() {
        return seatItems;
    }

    /**
     * Live list of passengers with their seats, in the order they were checked.
     */
    public List<Passenger> getSelectedPassengers() {
        return selectedPassengers;
    }

    public CheckBox getLastCheckBox() {
        return lastCheckBox;
    }
}
