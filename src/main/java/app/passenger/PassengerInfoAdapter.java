/*
 * Builds the passenger-details form for a booking: one row per passenger with name and age fields,
 * gender buttons, and a button that fills the row from the logged-in user's saved co-passengers.
 * Edits are stored in the adapter's own passengers list, which getPassengers exposes. Each edit is
 * also copied into the same row of the two companion adapters given at construction, by setting
 * their text or clicking their buttons. Construction starts a network fetch of co-passengers under
 * a loading dialog. Rows for a reschedule, or the first row for a logged-in user, are pre-filled
 * from session data and locked.
 */
package app.passenger;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.api.ApiInterface;
import com.pelvemex.mba.orangetravels.response.PassDetailsResponse;

import app.booking.session.AppPreferences;
import app.request.CustomerStatusRequest;
import config.AppConstants;
import network.RetrofitClient;
import androidx.core.content.ContextCompat;
import model.Passenger;
import model.PassengerViews;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import util2.AgeUtils;

public class PassengerInfoAdapter extends RecyclerView.Adapter<PassengerInfoAdapter.PassengerViewHolder> {

    /**
     * Drives getItemCount and the type and seat labels; held by reference from the caller.
     */
    private final List<Passenger> passengerList;
    private final OnPassengerUpdateListener listener;
    private final Context context;
    /**
     * Widget handles for bound rows, collected in onBindViewHolder; the reschedule and login
     * prefill steps look rows up here, and getPassengerViews hands the list out.
     */
    private final List<PassengerViews> passengerViews;
    private final AppPreferences session;
    /**
     * Companion adapters whose rows receive a copy of every edit made here; either may be null,
     * and each mirroring step checks for that before use.
     */
    private final PassengerAdapter3 primaryListener;
    private final PassengerAdapter2 secondaryListener;
    /**
     * Created when the field is initialised, so the constructor can use it to start the
     * co-passenger fetch.
     */
    private final ApiInterface apiService = RetrofitClient.getClient().create(ApiInterface.class);
    /**
     * Edit copy of the passengers that the form writes names, ages and genders into; filled from
     * passengerList in the constructor.
     */
    private final List<Passenger> passengers = new ArrayList<>();
    /**
     * coPassengers is the list the picker shows and is rebuilt after each pick; allCoPassengers
     * keeps the full fetched set for that rebuild. Both stay null until a fetch returns status 1.
     */
    private List<PassDetailsResponse.PassDetails> coPassengers, allCoPassengers;
    /**
     * Replaced on each showLoading call; hideLoading acts on whichever dialog was created last.
     */
    private Dialog loadingDialog;

    public PassengerInfoAdapter(Context context, List<Passenger> passengerList, OnPassengerUpdateListener listener, PassengerAdapter3 primaryListener, PassengerAdapter2 secondaryListener) {
        this.context = context;
        this.passengerList = passengerList;
        this.listener = listener;
        // Only references are copied: both lists hold the same Passenger objects, so setters
        // called through passengers also change what passengerList holds.
        passengers.addAll(passengerList);

        passengerViews = new ArrayList<>();
        this.session = new AppPreferences(context);
        this.primaryListener = primaryListener;
        this.secondaryListener = secondaryListener;

        // The request carries the session's user id, device id and app version fields plus the API
        // key. The reply arrives later, so a contact tap made before it finds no co-passengers.
        loadCoPassengers(new CustomerStatusRequest(1, session.getUserId(), "", "",
                "", "", session.getAndroidId(), session.getAppOsVer(), String.valueOf(session.getUserId()), "orangetravels",
                session.getVersionName(), session.getAppVersionCode(), 2, AppConstants.API_KEY));
    }

    /**
     * Shows the loading dialog, then sends the request with Retrofit's enqueue. On Android its
     * callbacks run on the main thread, which is why they can hide dialogs and show toasts.
     */
    private void loadCoPassengers(CustomerStatusRequest customerStatusRequest) {
        showLoading("Loading....");
        apiService.SelectPassengersDetails(customerStatusRequest).enqueue(new Callback<PassDetailsResponse>() {
            @Override
            public void onResponse(Call<PassDetailsResponse> call, Response<PassDetailsResponse> response) {
                hideLoading();
                if (response.isSuccessful() && response.body() != null) {
                    // Status 1 counts as success: the returned list becomes coPassengers, and a
                    // separate copy goes into allCoPassengers. Any other status shows the server's
                    // message. An unsuccessful or empty response only hides the dialog.
                    if (response.body().getStatus() == 1) {
                        allCoPassengers = new ArrayList<>();
                        coPassengers = response.body().getData().getGetPassDetails();
                        allCoPassengers.addAll(coPassengers);
                    } else {
                        Toast.makeText(context, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<PassDetailsResponse> call, Throwable t) {
                // On a network failure the dialog is hidden and both co-passenger lists keep their
                // earlier values.
                hideLoading();
            }
        });
    }

    /**
     * Dismisses the dialog from the latest showLoading call if it is on screen.
     */
    public void hideLoading() {
        if (loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    @Override
    public PassengerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_passenger_info, parent, false);
        return new PassengerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PassengerViewHolder holder, int position) {
        // Runs for each bind, including rebinds of recycled views, so every handler and watcher
        // below is set again for this position.
        final Passenger passenger = passengerList.get(position);
        // Calls the host listener on every bind, not only when the user edits something.
        holder.bindPassenger(passengerList.get(position), listener, position);
        holder.typeLabel.setText(passenger.getPassengerType());
        holder.seatLabel.setText("Seat No. " + passenger.getSeatNumber());
        // One PassengerViews per row, kept at its position. The lookups by position and by index
        // 0 further down read this list.
        PassengerViews passengerViews1 = new PassengerViews();
        passengerViews1.setAgeInput(holder.ageInput);
        passengerViews1.setNameInput(holder.nameInput);
        passengerViews1.setContactButton(holder.contactButton);
        passengerViews1.setFemaleButton(holder.femaleButton);
        passengerViews1.setMaleButton(holder.maleButton);
        // row `position` keeps its one record, whatever order the rows are bound in
        if (position < passengerViews.size()) {
            passengerViews.set(position, passengerViews1);
        } else {
            passengerViews.add(passengerViews1);
        }

        passengers.get(position).setSeatNumber(passenger.getSeatNumber());
        passengers.get(position).setPassengerType(passenger.getPassengerType());

        // Marks female as selected and male as unselected by swapping backgrounds, icons and
        // tints, and records "F" on the edit copy. It then clicks the female button in the same
        // row of each companion adapter that has one, which runs that button's own click handler.
        holder.femaleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.femaleButton.setBackground(context.getResources().getDrawable(R.drawable.bg_drawable_gender_selected));
                holder.femaleButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_female_new));
                holder.femaleButton.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.MULTIPLY);

                holder.maleButton.setBackground(context.getResources().getDrawable(R.drawable.bg_drawable_gender_unselect));
                holder.maleButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_male_new));
                holder.maleButton.setColorFilter(ContextCompat.getColor(context, R.color.SearchBusButtonColor), PorterDuff.Mode.SRC_ATOP);

                passengers.get(position).setGender("F");

                // The copy is made only when the companion has an entry at this position and that
                // entry has the widget.
                if (primaryListener != null && primaryListener.getHolders() != null && primaryListener.getHolders().size() > 0 && primaryListener.getHolders().size() > position) {
                    if (primaryListener.getHolders().get(position).getFemaleButton() != null) {
                        primaryListener.getHolders().get(position).getFemaleButton().performClick();
                    }
                }

                if (secondaryListener != null && secondaryListener.getPassengerViews() != null && secondaryListener.getPassengerViews().size() > 0 &&
                        secondaryListener.getPassengerViews().size() > position) {
                    if (secondaryListener.getPassengerViews().get(position).getFemaleButton() != null) {
                        secondaryListener.getPassengerViews().get(position).getFemaleButton().performClick();
                    }
                }
            }
        });

        // Follows the same steps as the female handler with the roles swapped, recording "M" and
        // clicking the companions' male buttons.
        holder.maleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.maleButton.setBackground(context.getResources().getDrawable(R.drawable.bg_drawable_gender_selected));
                holder.maleButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_male_white));
                holder.maleButton.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.MULTIPLY);

                holder.femaleButton.setBackground(context.getResources().getDrawable(R.drawable.bg_drawable_gender_unselect));
                holder.femaleButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_female_svg));
                holder.femaleButton.setColorFilter(ContextCompat.getColor(context, R.color.SearchBusButtonColor), PorterDuff.Mode.SRC_ATOP);

                passengers.get(position).setGender("M");

                if (primaryListener != null && primaryListener.getHolders() != null && primaryListener.getHolders().size() > 0 && primaryListener.getHolders().size() > position) {
                    if (primaryListener.getHolders().get(position).getMaleButton() != null) {
                        primaryListener.getHolders().get(position).getMaleButton().performClick();
                    }
                }

                if (secondaryListener != null && secondaryListener.getPassengerViews() != null && secondaryListener.getPassengerViews().size() > 0 &&
                        secondaryListener.getPassengerViews().size() > position) {
                    if (secondaryListener.getPassengerViews().get(position).getMaleButton() != null) {
                        secondaryListener.getPassengerViews().get(position).getMaleButton().performClick();
                    }
                }
            }
        });

        // Removes the watcher left by this holder's previous bind before adding a new one. Without
        // this, a recycled row would also keep writing its edits into the passenger at the earlier
        // position.
        if (holder.ageWatcher != null) holder.ageInput.removeTextChangedListener(holder.ageWatcher);
        holder.ageWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change stores the full current text on the edit copy, then sets the same
                // text in the companions' age fields at this position.
                passengers.get(position).setAge(s.toString());

                if (primaryListener != null && primaryListener.getHolders() != null && primaryListener.getHolders().size() > 0 && primaryListener.getHolders().size() > position) {
                    if (primaryListener.getHolders().get(position).getAgeInput() != null) {
                        primaryListener.getHolders().get(position).getAgeInput().setText(s.toString());
                    }
                }

                if (secondaryListener != null && secondaryListener.getPassengerViews() != null && secondaryListener.getPassengerViews().size() > 0 &&
                        secondaryListener.getPassengerViews().size() > position) {
                    if (secondaryListener.getPassengerViews().get(position).getAgeInput() != null) {
                        secondaryListener.getPassengerViews().get(position).getAgeInput().setText(s.toString());
                    }
                }
            }
        };
        holder.ageInput.addTextChangedListener(holder.ageWatcher);

        // Same detach-and-reattach pattern as the age watcher, applied to the name field.
        if (holder.nameWatcher != null) holder.nameInput.removeTextChangedListener(holder.nameWatcher);
        holder.nameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                passengers.get(position).setName(s.toString());

                if (primaryListener != null && primaryListener.getHolders() != null && primaryListener.getHolders().size() > 0 && primaryListener.getHolders().size() > position) {
                    if (primaryListener.getHolders().get(position).getNameInput() != null) {
                        primaryListener.getHolders().get(position).getNameInput().setText(s.toString());
                    }
                }

                if (secondaryListener != null && secondaryListener.getPassengerViews() != null && secondaryListener.getPassengerViews().size() > 0 &&
                        secondaryListener.getPassengerViews().size() > position) {
                    if (secondaryListener.getPassengerViews().get(position).getNameInput() != null) {
                        secondaryListener.getPassengerViews().get(position).getNameInput().setText(s.toString());
                    }
                }
            }
        };
        holder.nameInput.addTextChangedListener(holder.nameWatcher);

        // The picker opens only for a logged-in session that has a non-empty co-passenger list;
        // otherwise a toast reports that none are available.
        holder.contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (session.isLogin() && coPassengers != null && coPassengers.size() > 0) {
                    CoPassengerAdapter CoPassengerAdapter = new CoPassengerAdapter(coPassengers, context);
                    // Shows the co-passengers in an expanded DialogPlus list; tapping an entry
                    // fills this row and closes the dialog.
                    DialogPlus.newDialog(context).setAdapter(CoPassengerAdapter).setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(DialogPlus dialog, Object o, View v, int position) {
                            // The chosen co-passenger is read back from the tapped row's text
                            // views, not from the data item.
                            TextView txt_name = v.findViewById(R.id.txt_name);
                            TextView txt_age_gender = v.findViewById(R.id.txt_age_gender);
                            holder.nameInput.setText(txt_name.getText().toString());
                            // The age and gender text is split on a comma; for example "34,M" sets
                            // age 34 and clicks male. A second part other than exactly "M" selects
                            // female.
                            String[] str1 = txt_age_gender.getText().toString().trim().split(",");
                            holder.ageInput.setText(str1[0]);
                            if (str1[1].equals("M"))
                                holder.maleButton.performClick();
                            else
                                holder.femaleButton.performClick();
                            // Rebuilds the picker list from the full set minus the chosen name.
                            // With A, B and C fetched, picking A leaves B and C; picking B
                            // afterwards gives A and C.
                            coPassengers.clear();
                            for (int i = 0; i < allCoPassengers.size(); i++) {
                                if (!txt_name.getText().toString().equals(allCoPassengers.get(i).getCustName())) {
                                    coPassengers.add(allCoPassengers.get(i));
                                }
                            }
                            dialog.dismiss();
                        }
                    }).setExpanded(true).create().show();
                } else {
                    Toast.makeText(context, "Co-Passenger Not Available", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // In reschedule mode the row is filled from the stored passenger details and every control
        // is locked. Records are separated by '|' in row order, and each record is a comma list
        // with gender at index 1, name at 2 and age at 4. For example "a,F,Name,b,29" sets the
        // name, clicks female and sets age 29. Because the watchers and click handlers are
        // attached above, these values also reach the edit copy and the companions.
        if (session.isReschedule()) {
            String s1 = session.getReschedulePaxDetails();
            String[] passDetailsSetArr = s1.split("\\|");
            String perPassenger = passDetailsSetArr[position];
            String[] passDetailsArr = perPassenger.split(",");

            passengerViews.get(position).getNameInput().setText(passDetailsArr[2]);
            passengerViews.get(position).getNameInput().setEnabled(false);

            // The gender is set by clicking the button, so its handler records it and mirrors it
            // in the same way as a user tap.
            if (passDetailsArr[1].equals("M"))
                passengerViews.get(position).getMaleButton().performClick();
            else if (passDetailsArr[1].equals("F"))
                passengerViews.get(position).getFemaleButton().performClick();

            passengerViews.get(position).getMaleButton().setEnabled(false);
            passengerViews.get(position).getFemaleButton().setEnabled(false);

            passengerViews.get(position).getAgeInput().setText(passDetailsArr[4]);
            passengerViews.get(position).getAgeInput().setEnabled(false);

            passengerViews.get(position).getContactButton().setEnabled(false);
        } else if (session.isLogin() && position == 0) {
            if (session.getGender() != null && !session.getGender().equals("")) {
                if (session.getGender().equalsIgnoreCase("Male"))
                    passengerViews.get(0).getMaleButton().performClick();
                else
                    passengerViews.get(0).getFemaleButton().performClick();
                passengerViews.get(0).getMaleButton().setEnabled(false);
                passengerViews.get(0).getFemaleButton().setEnabled(false);
            }

            // The age comes from a day-month-year date of birth in the session. A positive age is
            // filled in and locked.
            if (session.getDateOfBirth() != null && !session.getDateOfBirth().equals("")) {
                Calendar userAge = Calendar.getInstance();
                Calendar cal = Calendar.getInstance();
                DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                DateFormat getYYYY = new SimpleDateFormat("yyyy", Locale.getDefault());
                DateFormat getMM = new SimpleDateFormat("MM", Locale.getDefault());
                DateFormat getDD = new SimpleDateFormat("dd", Locale.getDefault());
                Date strDate = null;
                try {
                    strDate = dateFormat.parse(session.getDateOfBirth());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // A date that cannot be parsed leaves the age at 0.
                int age = 0;
                if (strDate != null) {
                    // Calendar months are zero-based
                    userAge.set(Integer.parseInt(getYYYY.format(strDate)), Integer.parseInt(getMM.format(strDate)) - 1, Integer.parseInt(getDD.format(strDate)));
                    // This is the year difference, less one if this year's birthday has not yet come
                    // by month and day. For example, someone born 20-06-1990 and checked on 10-03-2024
                    // gives 2024 − 1990 = 34. Since 10 March comes before 20 June, the age is 33.
                    age = AgeUtils.ageOn(userAge, cal);
                }
                String ageS = Integer.toString(age);
                // An age of 0 or below clears the field and leaves it editable; for example, a
                // birth date less than a year ago gives 0.
                if (age > 0) {
                    passengerViews.get(0).getAgeInput().setText(ageS);
                    passengerViews.get(0).getAgeInput().setEnabled(false);
                } else {
                    passengerViews.get(0).getAgeInput().setText("");
                    passengerViews.get(0).getAgeInput().setEnabled(true);
                }
            } else {
                // With no stored date of birth the age stays editable and keeps whatever text it
                // already holds.
                passengerViews.get(0).getAgeInput().setEnabled(true);
            }

            // The name is written to the edit copy directly and also set in the field, whose
            // watcher stores it again and mirrors it to the companions.
            passengers.get(0).setName(session.getRegName());
            passengerViews.get(0).getNameInput().setText(session.getRegName());

            // The user's own row cannot be filled from the co-passenger picker.
            passengerViews.get(0).getContactButton().setEnabled(false);
        } else if (position != 0) {
            holder.nameInput.setEnabled(true);
            holder.ageInput.setEnabled(true);
            holder.maleButton.setEnabled(true);
            holder.femaleButton.setEnabled(true);
            holder.contactButton.setEnabled(true);
        }
        // Row 0's name field is disabled whenever row 0 is bound, including when no user is logged in.
        if (position == 0) {
            passengerViews.get(0).getNameInput().setEnabled(false);
        }
    }

    /**
     * Builds a new untitled dialog that cannot be cancelled, sets its message, makes the window
     * transparent and wrap-sized, and shows it only when a window exists. Any exception is printed
     * and swallowed.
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

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return passengerList.size();
    }

    /**
     * Called on every bind with that row's passenger and position.
     */
    public interface OnPassengerUpdateListener {
        void onPassengerUpdated(Passenger passenger, int position);
    }

    public static class PassengerViewHolder extends RecyclerView.ViewHolder {
        private final EditText nameInput, ageInput;
        private final TextView typeLabel, seatLabel;
        private final ImageView maleButton, femaleButton, contactButton;
        /**
         * Remember the watchers attached at the last bind so the next bind can detach them from
         * the reused fields.
         */
        private TextWatcher ageWatcher, nameWatcher;

        PassengerViewHolder(View itemView) {
            super(itemView);
            nameInput = itemView.findViewById(R.id.edt_name);
            typeLabel = itemView.findViewById(R.id.txt_passenger_type_label);
            seatLabel = itemView.findViewById(R.id.txt_seat_no);
            ageInput = itemView.findViewById(R.id.edt_age);
            maleButton = itemView.findViewById(R.id.img_male);
            femaleButton = itemView.findViewById(R.id.img_female);
            contactButton = itemView.findViewById(R.id.img_contact_list);
        }

        /**
         * Only forwards the passenger to the host listener; it attaches no view handlers.
         */
        void bindPassenger(final Passenger passenger, final OnPassengerUpdateListener listener, int position) {

            listener.onPassengerUpdated(passenger, position);
        }
    }

    /**
     * Returns the live list rather than a copy, so callers see entries added by later binds.
     */
    public List<PassengerViews> getPassengerViews() {
        return passengerViews;
    }

    /**
     * Returns the live edit copy with the names, ages and genders entered so far; read it after
     * editing to collect the form.
     */
    public List<Passenger> getPassengers() {
        return passengers;
    }
}
