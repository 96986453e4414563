/*
 * Lists a customer's saved passengers and lets the user give each one a seat from a fixed pool of
 * seat numbers read from the return-booking store when the adapter is built. Ticking a row takes
 * the first seat left in the pool and records it as a PassengerSeat and a Passenger. When the pool
 * is empty, every unticked row is disabled; unticking puts the seat back at the end of the pool
 * and enables the rows again. seatItems keeps each bound row's views by position, so one row's
 * listener can enable or disable the others. The edit dialog sends a passenger to the server and
 * the reply replaces all rows, while the chosen seats are kept and restored by name when rows
 * rebind.
 */
package app.passenger;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.booking.session.AppPreferences;
import app.booking.session.ReturnBookingData;
import model.Passenger;
import model.SeatItem;
import model.PassengerSeat;
import app.request.CustomerDetailsRequest;
import config.AppConstants;
import network.RetrofitClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import androidx.core.content.ContextCompat;
import util2.AgeUtils;

/**
 * The caller's list is held as given, not copied, until setPassengers or a successful save
 * replaces it.
 */
public class PassengerAdapter4 extends RecyclerView.Adapter<PassengerAdapter4.PassengerViewHolder> {
    private final Context context;
    private final PassengerListener listener;
    private List<PassDetailsResponse.PassDetails> passengers;
    /**
     * gender is shared by every edit dialog: the gender icons write it and save reads it. message
     * and reference come from the first status entry of the last save reply.
     */
    private String gender = "", reference;
    /**
     * Created once per adapter from the shared Retrofit client.
     */
    private final ApiInterface apiService = RetrofitClient.getClient().create(ApiInterface.class);
    private Dialog addPassengerDialog;
    private Dialog loadingDialog;
    /**
     * Views of each bound row, indexed by adapter position; replaced with an empty list after a
     * save and filled again as the rows rebind.
     */
    private List<SeatItem> seatItems;
    private String message;
    private boolean passengersLoaded = false;
    /**
     * Despite its name this holds the seat numbers still free to assign, taken from the first
     * field of each '|'-separated stored entry; ticking takes from the front and unticking appends
     * to the back.
     */
    List<String> savedNames;
    /**
     * Pairs of passenger name and seat; onBindViewHolder matches rows against them by name to
     * restore ticks after a rebind.
     */
    private final List<PassengerSeat> selectedSeats;
    /**
     * Passengers with their seats, returned by getSelectedPassengers; on untick an entry is
     * removed by seat number, not by name.
     */
    private final List<Passenger> selectedPassengers;
    private final AppPreferences preferences;
    private CheckBox lastCheckBox;
    /**
     * Cleared after the first bind with a logged-in user, so the automatic tick happens once per
     * adapter and not again after a reload.
     */
    private boolean autoSelectFirst = true;
    /**
     * Source of the seat pool and of the maximum seat count used when disabling rows.
     */
    ReturnBookingData returnBooking;

    public PassengerAdapter4(Context context, List<PassDetailsResponse.PassDetails> passengers, PassengerListener listener) {
        this.context = context;
        this.passengers = passengers;
        this.listener = listener;
        this.seatItems = new ArrayList<>();
        this.preferences = new AppPreferences(context);
        returnBooking = new ReturnBookingData(context);

        savedNames = new ArrayList<>();
        selectedSeats = new ArrayList<>();
        selectedPassengers = new ArrayList<>();

        // Example: a stored value "12,A|14,B" gives savedNames ["12", "14"]. A null or empty value
        // leaves the pool empty, so no row can take a seat.
        if (returnBooking.getPassengerNames() != null && !returnBooking.getPassengerNames().equals("")) {
            String[] names = returnBooking.getPassengerNames().split("\\|");
            for (String data : names) {
                String[] seatArray = data.split(",");
                savedNames.add(seatArray[0]);
            }
        }
    }

    /**
     * Sends the new passenger; the server's passenger list (the customer's whole list) replaces
     * the rows. A loading dialog is shown first and closed on both success and failure.
     */
    private void insertPassenger(CustomerDetailsRequest customerDetailsRequest) {
        // Sets loadingDialog, which both callbacks below dismiss.
        showLoading("Loading....");

        Call<PassDetailsResponse> call = apiService.InsertPassengersDetails(customerDetailsRequest);
        // Retrofit on Android runs these callbacks on the main thread, so they may update views
        // and call notifyDataSetChanged directly.
        call.enqueue(new Callback<PassDetailsResponse>() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onResponse(@NonNull Call<PassDetailsResponse> call, @NonNull Response<PassDetailsResponse> response) {
                dismissLoading();
                if (response.isSuccessful() && response.body() != null) {

                    // Cleared because notifyDataSetChanged rebinds every row. This keeps
                    // seatItems indexed by adapter position.
                    seatItems = new ArrayList<>();
                    passengers = new ArrayList<>();

                    // the logged-in user is added as a passenger, age derived from the stored birth date
                    if (preferences.isLogin() && preferences.getDateOfBirth() != null && !preferences.getDateOfBirth().equals("")) {
                        Calendar dob = Calendar.getInstance();
                        Calendar today = Calendar.getInstance();
                        // The stored birth date must be in dd-MM-yyyy form. It is parsed once and
                        // then formatted back into year, month and day strings so each can be read
                        // as an int; 05-11-1992 gives 1992, 11 and 5.
                        DateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                        DateFormat sdf1 = new SimpleDateFormat("yyyy", Locale.getDefault());
                        DateFormat sdf2 = new SimpleDateFormat("MM", Locale.getDefault());
                        DateFormat sdf3 = new SimpleDateFormat("dd", Locale.getDefault());
                        Date date = null;
                        try {
                            date = sdf.parse(preferences.getDateOfBirth());
                        } catch (ParseException e) {
                            e.printStackTrace();
                            // an unreadable date counts as today, so the age is left for the user
                            date = new Date();
                        }

                        // Calendar months are zero-based
                        dob.set(Integer.parseInt(sdf1.format(date)), Integer.parseInt(sdf2.format(date)) - 1, Integer.parseInt(sdf3.format(date)));

                        // Years are reduced by one when today's month and day are still before the
                        // birth month and day. Born 15-08-1990, today 10-03-2024: 2024 - 1990 = 34,
                        // and 10 March is before 15 August, so the age is 33.
                        int age = AgeUtils.ageOn(dob, today);

                        Integer ageS = age;

                        // A row built on the device for the user, with fixed ids, company and site
                        // values and a fixed phone number.
                        PassDetailsResponse.PassDetails self_Details = new PassDetailsResponse.PassDetails();
                        self_Details.setCustID(0);
                        self_Details.setCustPhoneNo("1234567890");
                        // Only the first character of the stored gender is sent, matching the
                        // "M"/"F" codes used elsewhere in this adapter. An empty gender stays empty.
                        self_Details.setCustGender(preferences.getGender().isEmpty() ? "" : preferences.getGender().substring(0, 1));
                        // The age goes into the row as text, e.g. "33".
                        self_Details.setCustAge(ageS.toString());
                        self_Details.setCompanyID(585);
                        self_Details.setAPICompanyID(0);
                        self_Details.setSiteID(2);
                        self_Details.setCustName(preferences.getRegName());

                        // The self row goes in ahead of the server's passengers.
                        passengers.add(self_Details);
                    }

                    // Server passengers follow the self row, so when there is a self row each of
                    // them sits one position later.
                    passengers.addAll(response.body().getData().getGetPassDetails());
                    // Only the first status entry is read, for the toast text and the reference.
                    message = response.body().getData().getStatusMessage().get(0).getStatusMessage();
                    reference = response.body().getData().getStatusMessage().get(0).getStatus();

                    // Every row rebinds against the new list. selectedSeats, selectedPassengers
                    // and savedNames are kept, so rows whose names match a chosen seat are ticked
                    // again.
                    notifyDataSetChanged();
                    passengersLoaded = true;

                    Toast.makeText(context, "" + message, Toast.LENGTH_SHORT).show();
                } else {
                    // A non-success reply or an empty body leaves the current rows unchanged.
                    Toast.makeText(context, "Passenger not saved", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<PassDetailsResponse> call, @NonNull Throwable t) {
                dismissLoading();
                // A network failure also leaves the rows as they were.
                Toast.makeText(context, "Passenger not saved", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void dismissLoading() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull PassengerViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The listeners created below capture this passenger, so they act on the row's data as of
        // this bind.
        PassDetailsResponse.PassDetails passenger = passengers.get(position);
        // A recycled row starts unchecked, enabled and without a seat.
        holder.checkBox.setChecked(false);
        holder.checkBox.setEnabled(true);
        holder.itemView.setEnabled(true);
        holder.seatText.setText("");
        // The listener is told of every bind, with isDrag always true, before the row's texts are
        // filled in.
        holder.bind(passengers.get(position), listener, position, holder.seatText, holder.checkBox, holder.edit);

        holder.name.setText(passenger.getCustName());
        // Age and gender joined by a comma, e.g. "33,M".
        holder.age_gender.setText(passenger.getCustAge() + "," + passenger.getCustGender());

        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A new dialog on each tap, kept in a field so the save and cancel buttons can
                    // dismiss it.
                    addPassengerDialog = new Dialog(context);
                    addPassengerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    addPassengerDialog.setCancelable(true);
                    addPassengerDialog.setContentView(R.layout.dialog_add_passenger);

                    EditText edit_name = addPassengerDialog.findViewById(R.id.edt_name);
                    EditText edit_age = addPassengerDialog.findViewById(R.id.edt_age);
                    ImageView img_male = addPassengerDialog.findViewById(R.id.img_male);
                    ImageView img_female = addPassengerDialog.findViewById(R.id.img_female);
                    Button btn_cancel = addPassengerDialog.findViewById(R.id.btn_cancel);
                    Button btn_save = addPassengerDialog.findViewById(R.id.btn_save);


                    // The form starts filled with the tapped passenger's name and age.
                    edit_name.setText(passenger.getCustName());
                    edit_age.setText(passenger.getCustAge());

                    img_female.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Sets the shared gender field that save checks; the background, icon
                            // and tint changes only show which gender is selected.
                            gender = "F";
                            img_female.setBackground(context.getResources().getDrawable(R.drawable.bg_drawable_gender_selected));
                            img_female.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_female_white));

                            int color = ContextCompat.getColor(context, R.color.white);
                            img_female.setColorFilter(color, PorterDuff.Mode.MULTIPLY);

                            img_male.setBackground(context.getResources().getDrawable(R.drawable.bg_drawable_gender_unselect));
                            img_male.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_male));


                            int color2 = ContextCompat.getColor(context, R.color.SearchBusButtonColor);

                            img_male.setColorFilter(color2, PorterDuff.Mode.SRC_ATOP);

                        }
                    });

                    img_male.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Same as the female icon, with "M" and the male drawables.
                            gender = "M";
                            img_male.setBackground(context.getResources().getDrawable(R.drawable.bg_drawable_gender_selected));
                            img_male.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_male_selected));

                            int color = ContextCompat.getColor(context, R.color.white);

                            img_male.setColorFilter(color, PorterDuff.Mode.MULTIPLY);

                            img_female.setBackground(context.getResources().getDrawable(R.drawable.bg_drawable_gender_unselect));
                            img_female.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_female_unselected));


                            int color2 = ContextCompat.getColor(context, R.color.SearchBusButtonColor);

                            img_female.setColorFilter(color2, PorterDuff.Mode.SRC_ATOP);

                        }
                    });

                    btn_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addPassengerDialog.dismiss();
                        }
                    });

                    btn_save.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Checks run in the order name, age, gender, and only the first
                            // failure is shown. A value of only spaces fails because its trimmed
                            // length is 0.
                            if (edit_name.getText().toString().equals("") || edit_name.getText().toString().trim().length() <= 0) {
                                Toast.makeText(context, "Enter Customer Name", Toast.LENGTH_SHORT).show();
                            } else if (edit_age.getText().toString().equals("") || edit_age.getText().toString().trim().length() <= 0) {
                                Toast.makeText(context, "Enter Age", Toast.LENGTH_SHORT).show();
                            } else if (gender.equals("")) {
                                Toast.makeText(context, "Select Gender", Toast.LENGTH_SHORT).show();
                            } else {
                                // The dialog closes before the request is sent; insertPassenger
                                // then shows its own loading dialog and replaces all rows from the
                                // reply.
                                addPassengerDialog.dismiss();

                                CustomerDetailsRequest customerDetailsRequest = new CustomerDetailsRequest(
                                        1,
                                        preferences.getUserId(),
                                        edit_name.getText().toString(),
                                        edit_age.getText().toString(),
                                        gender,
                                        "",
                                        preferences.getAndroidId(),
                                        preferences.getAppOsVer(),
                                        String.valueOf(preferences.getUserId()),
                                        "orangetravels",
                                        preferences.getVersionName(),
                                        preferences.getAppVersionCode(),
                                        2,
                                        AppConstants.API_KEY);

                                insertPassenger(customerDetailsRequest);
                            }
                        }
                    });

                    // Opening the dialog clicks one gender icon, so gender is set before the user
                    // touches either icon. Any value other than "M" preselects female.
                    if (passenger.getCustGender().equals("M")) {
                        img_male.performClick();
                    } else {
                        img_female.performClick();
                    }

                    // The dialog is shown only when it has a window to size.
                    if (addPassengerDialog.getWindow() != null) {
                        addPassengerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        addPassengerDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        addPassengerDialog.show();
                    }

                } catch (Exception e) {
                    // If building the dialog throws, the error is logged and no dialog appears.
                    e.printStackTrace();
                }
            }
        });

        // Restores this row's tick from selectedSeats by name. When every seat is taken (size
        // equals the maximum), a row whose seat text is still empty is disabled. A later match in
        // the loop enables it again, and after a match the filled seat text keeps later entries
        // from disabling it.
        for(int i = 0; i< selectedSeats.size(); i++){
            if(selectedSeats.get(i).getName().equals(passenger.getCustName())){
                holder.checkBox.setChecked(true);
                holder.checkBox.setEnabled(true);
                holder.itemView.setEnabled(true);

                holder.seatText.setText("Seat No. " + selectedSeats.get(i).getSeatNo());
            }else{
                if(selectedSeats.size() == returnBooking.getMaxSeats()){
                    if(holder.seatText.getText().toString().equals("")){
                        holder.checkBox.setEnabled(false);
                        holder.itemView.setEnabled(false);
                    }
                }
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap anywhere on the row toggles the checkbox and runs its click listener
                // below.
                holder.checkBox.performClick();
            }
        });


        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // substring(9, ...) strips the "Seat No. " prefix from the seat text
                if (holder.checkBox.isChecked() && savedNames != null && savedNames.size() > 0) {
                    holder.seatText.setText("Seat No. " + savedNames.get(0));

                    savedNames.remove(savedNames.get(0));

                    PassengerSeat selectedSeat = new PassengerSeat();
                    selectedSeat.setName(passenger.getCustName());
                    // "Seat No. 12" trimmed and cut from index 9 gives "12".
                    selectedSeat.setSeatNo(holder.seatText.getText().toString().trim().substring(9, holder.seatText.getText().toString().length()));
                    selectedSeat.setCheckBox(holder.checkBox);

                    selectedSeats.add(selectedSeat);

                    Passenger selectedPassenger = new Passenger();
                    selectedPassenger.setAge(passenger.getCustAge());
                    selectedPassenger.setGender(passenger.getCustGender());
                    selectedPassenger.setName(passenger.getCustName());
                    selectedPassenger.setSeatNo(holder.seatText.getText().toString().trim().substring(9, holder.seatText.getText().toString().length()));

                    selectedPassengers.add(selectedPassenger);

                    // Once the pool is empty, every unticked row is disabled, edit button
                    // included, so no further row can be ticked.
                    if (savedNames.size() == 0) {
                        for (int i = 0; i < seatItems.size(); i++) {
                            if (!seatItems.get(i).getCheckBox().isChecked()) {
                                seatItems.get(i).getCheckBox().setEnabled(false);
                                seatItems.get(i).getEditButton().setEnabled(false);
                            }
                        }
                    }
                    // Kept for getLastCheckBox: the most recent checkbox that took a seat.
                    lastCheckBox = holder.checkBox;
                    // Expects seatItems to already hold an entry at this position; each bind adds
                    // one at the end of onBindViewHolder.
                    seatItems.get(position).setCheckBox(holder.checkBox);
                    seatItems.get(position).setSeatText(holder.seatText);
                } else if (savedNames != null && !holder.seatText.getText().toString().equals("")) {
                    for (int i = 0; i < selectedSeats.size(); i++) {
                        // Only the first entry with this name is removed.
                        if (selectedSeats.get(i).getName().equals(passenger.getCustName())) {
                            selectedSeats.remove(i);
                            break;
                        }
                    }

                    for (int i = 0; i < selectedPassengers.size(); i++) {
                        if (selectedPassengers.get(i).getSeatNo().equals(holder.seatText.getText().toString().trim().substring(9, holder.seatText.getText().toString().length()))) {
                            selectedPassengers.remove(i);
                            break;
                        }
                    }
                    // The freed seat goes to the end of the pool: with pool ["14"], freeing "12"
                    // gives ["14", "12"], so the next tick takes "14".
                    savedNames.add(holder.seatText.getText().toString().trim().substring(9, holder.seatText.getText().toString().length()));
                    holder.seatText.setText("");

                    if (savedNames != null && savedNames.size() > 0) {
                        for (int i = 0; i < seatItems.size(); i++) {
                            // With seats free again, all rows are enabled, except row 0 while
                            // getMySelfOrSomeOneElse() returns 1, which stays locked.
                            if (preferences.getMySelfOrSomeOneElse() == 1 && i == 0) {
                                seatItems.get(i).getCheckBox().setEnabled(false);
                                seatItems.get(i).getEditButton().setEnabled(false);
                            } else {
                                seatItems.get(i).getCheckBox().setEnabled(true);
                                seatItems.get(i).getEditButton().setEnabled(true);
                            }
                        }
                    }
                    seatItems.get(position).setCheckBox(holder.checkBox);
                    seatItems.get(position).setSeatText(holder.seatText);
                } else {
                    // A tick with no seat left, or an untick on a row without a seat, is undone.
                    holder.checkBox.setChecked(false);
                }
            }
        });

        // One SeatItem per row, kept at the row's position.
        SeatItem seatItem = new SeatItem();
        seatItem.setCheckBox(holder.checkBox);
        seatItem.setEditButton(holder.edit);
        seatItem.setAgeGenderText(holder.age_gender);
        seatItem.setSeatText(holder.seatText);
        seatItem.setItemView(holder.itemView);
        seatItem.setNameText(holder.name);
        // row `position` keeps its one record, whatever order the rows are bound in; positions
        // not bound yet hold this record until their own row is bound
        while (seatItems.size() < position) {
            seatItems.add(seatItem);
        }
        if (position < seatItems.size()) {
            seatItems.set(position, seatItem);
        } else {
            seatItems.add(seatItem);
        }


        if (preferences.isLogin()) {
            // On the first bind with a logged-in user, the record at index 0 is ticked through
            // performClick, so it takes the first seat, and then its checkbox and edit button are
            // locked.
            if (autoSelectFirst) {
                seatItems.get(0).getCheckBox().performClick();
                seatItems.get(0).getCheckBox().setEnabled(false);
                seatItems.get(0).getEditButton().setEnabled(false);
                autoSelectFirst = false;
            }
        }
    }

    @NonNull
    @Override
    public PassengerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_passenger_drag_drop, parent, false);
        return new PassengerViewHolder(v);
    }

    /**
     * Each call builds a new dialog that cannot be cancelled and replaces loadingDialog, so
     * dismissLoading can close only the latest one. Any error is logged and the dialog is left
     * unshown.
     */
    public void showLoading(String message) {
        try {
            loadingDialog = new Dialog(context);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setCancelable(false);
            loadingDialog.setContentView(R.layout.loading_dialog);

            TextView txt_message_title = loadingDialog.findViewById(R.id.txt_message_title);
            txt_message_title.setText(message);

            if (loadingDialog.getWindow() != null) {
                loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                loadingDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPassengers(List<PassDetailsResponse.PassDetails> passengers) {
        // The given list is copied, so later changes to it don't reach the rows; seatItems and the
        // chosen seats stay as they are.
        this.passengers = new ArrayList<>();
        this.passengers.addAll(passengers);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return passengers.size();
    }

    /**
     * Returns the live list, not a copy; the adapter keeps changing it as rows bind and after each
     * save.
     */
    public List<SeatItem> getSeatItems() {
        return seatItems;
    }

    /**
     * The live list, which changes with every tick and untick.
     */
    public List<Passenger> getSelectedPassengers() {
        return selectedPassengers;
    }

    /**
     * Null until a row takes a seat, and not cleared when that row is unticked.
     */
    public CheckBox getLastCheckBox() {
        return lastCheckBox;
    }

    public static class PassengerViewHolder extends RecyclerView.ViewHolder {

        private final TextView name, age_gender, seatText, edit;
        private final CheckBox checkBox;

        PassengerViewHolder(View itemView) {
            super(itemView);
            age_gender = itemView.findViewById(R.id.txt_Age_gender);
            name = itemView.findViewById(R.id.txt_passenger_name);
            checkBox = itemView.findViewById(R.id.chk_passenger_name);
            seatText = itemView.findViewById(R.id.txt_seat_number);
            edit = itemView.findViewById(R.id.txt_edit);
        }

        /**
         * Passes each bind to the listener with isDrag fixed to true, along with this row's item
         * view.
         */
        void bind(PassDetailsResponse.PassDetails passenger, PassengerListener passengerListener, int position, TextView seatText, CheckBox checkBox, TextView edit) {
            passengerListener.onPassengerAction(passenger, position, seatText, checkBox, true, itemView, edit);
        }
    }

    public interface PassengerListener {
        void onPassengerAction(PassDetailsResponse.PassDetails passenger, int position, TextView ss, CheckBox view, boolean isDrag, View view1, TextView edit);
    }
}
