/*
 * Binds the passenger entry form, one row per Passenger with name, age, gender toggles and a
 * co-passenger picker. Edits go into passengerData, a second list built from the input at
 * construction, which getPassengers returns; each bound row's views are stored by position in
 * holders, which getHolders exposes. The constructor starts a request for the account's saved
 * co-passengers behind a loading dialog, and once it succeeds the contact icon opens a picker
 * built on CoPassengerAdapter that fills the row and removes the chosen entry. Binding prefills
 * rows from reschedule data in the session, or row 0 from the logged-in profile.
 */
package app.passenger;

import android.annotation.SuppressLint;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;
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
import app.request.CustomerStatusRequest;
import config.AppConstants;
import model.Passenger;
import model.PassengerViews;
import network.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import util2.AgeUtils;

public class PassengerAdapter3 extends RecyclerView.Adapter<PassengerAdapter3.PassengerViewHolder> {

    /**
     * The list as given, read on every bind for the type and seat number of each row and for the
     * item count.
     */
    private final List<Passenger> passengers;
    /**
     * Holds the same Passenger objects as passengers, added by reference; name, age and gender
     * edits are written through it.
     */
    private final List<Passenger> passengerData;
    /**
     * One PassengerViews per bound row at its position, with null for positions not bound yet.
     */
    private final List<PassengerViews> holders;
    private final PassengerClickListener listener;
    private final ApiInterface apiInterface;
    private final AppPreferences session;
    private final Context context;
    /**
     * Replaced by each showLoading call; hideLoading acts on the one created last.
     */
    private Dialog loadingDialog;
    /**
     * Stays null until the co-passenger request returns status 1; the contact icon tests for null
     * and emptiness before opening the picker.
     */
    private List<PassDetailsResponse.PassDetails> passengerDetails;

    public PassengerAdapter3(Context context, List<Passenger> passengers,
                             PassengerClickListener listener) {
        apiInterface = RetrofitClient.getClient().create(ApiInterface.class);
        this.context = context;
        this.passengers = passengers;
        this.listener = listener;
        passengerData = new ArrayList<>();
        passengerData.addAll(passengers);
        holders = new ArrayList<>();
        session = new AppPreferences(context);
        // The request starts while the adapter is built, so the loading dialog appears at once and
        // the co-passengers can arrive after the first rows are bound; a contact tap before then
        // shows the not-available toast.
        fetchPassengerDetails(new CustomerStatusRequest(1, session.getUserId(),
                "", "", "",
                "", session.getAndroidId(), session.getAppOsVer(),
                String.valueOf(session.getUserId()), "orangetravels",
                session.getVersionName(), session.getAppVersionCode(), 2, AppConstants.API_KEY));
    }

    /**
     * Shows the loading dialog, then enqueues the call; both callbacks hide the dialog. Status 1
     * stores the returned list, another status shows the server message, and an unsuccessful HTTP
     * response, a null body or a network failure leaves passengerDetails as it was.
     */
    private void fetchPassengerDetails(CustomerStatusRequest customerStatusRequest) {
        showLoading("Loading....");
        apiInterface.SelectPassengersDetails(customerStatusRequest).enqueue(new Callback<PassDetailsResponse>() {
            @Override
            public void onResponse(@NonNull Call<PassDetailsResponse> call, @NonNull Response<PassDetailsResponse> response) {
                hideLoading();
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        passengerDetails = new ArrayList<>();
                        passengerDetails = response.body().getData().getGetPassDetails();
                    } else {
                        // A null message prints as "null" because of the string concatenation.
                        Toast.makeText(context, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<PassDetailsResponse> call, @NonNull Throwable t) {
                hideLoading();
            }
        });
    }

    /**
     * Expects showLoading to have run first so that loadingDialog is set; a dialog that never
     * showed is left alone.
     */
    public void hideLoading() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Gets the Passenger and the position captured when the row was bound, not the row's current
     * position.
     */
    public interface PassengerClickListener {
        void onPassengerClick(Passenger passenger, int position);
    }

    @NonNull
    @Override
    public PassengerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_passenger_info, parent, false);
        return new PassengerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PassengerViewHolder holder, final int position) {
        Passenger passenger = passengers.get(position);
        holder.bind(passengers.get(position), listener, position);
        holder.passengerTypeLabel.setText(passenger.getPassengerType());

        // E.g. seat 12 shows "Seat No. 12".
        holder.seatNoView.setText("Seat No. " + passenger.getSeatNo());
        // Copies seat and type onto the passengerData entry at the same position.
        passengerData.get(position).setSeatNo(passenger.getSeatNo());
        passengerData.get(position).setPassengerType(passenger.getPassengerType());

        holder.femaleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selects female in both looks and data: female gets the selected background and a
                // white filter, male goes back to unselected with the button colour. Only the
                // gender of passengerData changes.
                holder.femaleIcon.setBackground(context.getResources().getDrawable(R.drawable.bg_drawable_gender_selected));
                holder.femaleIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_female));
                // MULTIPLY with white keeps the icon's own colours, while SRC_ATOP with the button
                // colour paints every opaque pixel in that colour, which marks the other icon as
                // unselected.
                holder.femaleIcon.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.MULTIPLY);
                // Uses the position captured at bind time, unlike the text watchers below, which
                // ask the holder for its current position.
                passengerData.get(position).setGender("F");
                holder.maleIcon.setBackground(context.getResources().getDrawable(R.drawable.bg_drawable_gender_unselect));
                holder.maleIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_male));
                holder.maleIcon.setColorFilter(ContextCompat.getColor(context, R.color.SearchBusButtonColor), PorterDuff.Mode.SRC_ATOP);
            }
        });

        holder.maleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.maleIcon.setBackground(context.getResources().getDrawable(R.drawable.bg_drawable_gender_selected));
                holder.maleIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_male_selected));
                holder.maleIcon.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.MULTIPLY);
                // Mirrors the female handler, but male selected uses ic_male_selected and the
                // female icon switches to ic_female_unselect.
                passengerData.get(position).setGender("M");
                holder.femaleIcon.setBackground(context.getResources().getDrawable(R.drawable.bg_drawable_gender_unselect));
                holder.femaleIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_female_unselect));
                holder.femaleIcon.setColorFilter(ContextCompat.getColor(context, R.color.SearchBusButtonColor), PorterDuff.Mode.SRC_ATOP);
            }
        });

        holder.ageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The current adapter position sends the text to the entry this holder shows now,
                // not the one it showed when the watcher was added; NO_POSITION skips the write.
                int current = holder.getAdapterPosition();
                if (current != RecyclerView.NO_POSITION) {
                    passengerData.get(current).setAge(s.toString());
                }
            }
        });

        holder.nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int current = holder.getAdapterPosition();
                if (current != RecyclerView.NO_POSITION) {
                    passengerData.get(current).setName(s.toString());
                }
            }
        });

        holder.contactIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker needs a login and at least one stored co-passenger; otherwise the
                // toast appears.
                if (session.isLogin() && passengerDetails != null && passengerDetails.size() > 0) {
                    CoPassengerAdapter coPassengerAdapter = new CoPassengerAdapter(passengerDetails, context);
                    DialogPlus.newDialog(context).setAdapter(coPassengerAdapter).setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(DialogPlus coPassengerDialog, Object o, View view, int i) {
                            // Values come from the tapped row's text views, not from the item
                            // object o.
                            TextView txt_name = view.findViewById(R.id.txt_name);
                            TextView txt_age_gender = view.findViewById(R.id.txt_age_gender);
                            holder.nameEdit.setText(txt_name.getText().toString());
                            String ageGender = txt_age_gender.getText().toString();
                            ageGender = ageGender.trim();
                            // E.g. "34,M" becomes ["34", "M"]: the age field gets 34 and male is
                            // chosen. Any second part other than exactly "M" chooses female.
                            String[] ageWithGender = ageGender.split(",");
                            holder.ageEdit.setText(ageWithGender[0]);

                            if (ageWithGender[1].equals("M")) {
                                // performClick runs the handler above, so the icons and the
                                // passengerData gender change together.
                                holder.maleIcon.performClick(); // simulate button press
                            } else {
                                holder.femaleIcon.performClick();
                            }

                            // Removes the first co-passenger whose name equals the trimmed name
                            // now in the field, so later pickers, which share this list, no longer
                            // offer it. The break after the removal stops the loop before the
                            // shifted indexes matter.
                            for (int i1 = 0; i1 < passengerDetails.size(); i1++) {
                                if (passengerDetails.get(i1).getCustName().equals(holder.nameEdit.getText().toString().trim())) {
                                    passengerDetails.remove(i1);
                                    break;
                                }
                            }
                            coPassengerDialog.dismiss();
                        }
                    }).setExpanded(true).create().show();
                } else {
                    Toast.makeText(context, "Co-Passenger Not Available", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Later lookups use holders.get(position) and holders.get(0): one entry per row, at its
        // position.
        PassengerViews passengerViews = new PassengerViews();
        // Collects this holder's input views so getHolders callers can reach each row's controls
        // by position.
        passengerViews.setAgeView(holder.ageEdit);
        passengerViews.setNameView(holder.nameEdit);
        passengerViews.setContactView(holder.contactIcon);
        passengerViews.setFemaleView(holder.femaleIcon);
        passengerViews.setMaleView(holder.maleIcon);

        // row `position` keeps its one record, whatever order the rows are bound in
        if (position < holders.size()) {
            // A rebound row overwrites its old record.
            holders.set(position, passengerViews);
        } else {
            // rows not bound yet hold null until they are bound
            while (holders.size() < position) {
                // E.g. with one entry and position 3, nulls fill indexes 1 and 2 and the add lands
                // at 3.
                holders.add(null);
            }
            holders.add(passengerViews);
        }
        // Reschedule: the session string has one "|"-separated record per passenger, picked by row
        // position, and each record splits on commas; field 1 gives the gender, 2 the name and 4
        // the age. Each row needs a record at its position with at least five fields. All of the
        // row's controls are then disabled.
        if (session.isReschedule()) {
            String entireRepacementData = session.getReschedulePaxDetails();

            // split takes a regular expression, so the bar is escaped.
            String[] replacementData = entireRepacementData.split("\\|");

            String currentPassengerDetailsC = replacementData[position];

            String[] singlePassengerDetails = currentPassengerDetailsC.split(",");

            //name
            holders.get(position).getNameView().setText(singlePassengerDetails[2]);
            holders.get(position).getNameView().setEnabled(false);
            //gender
            if (singlePassengerDetails[1].equals("M")) {
                // A gender other than "M" or "F" changes neither toggle, but both are still
                // disabled below.
                holders.get(position).getMaleView().performClick();
            } else if (singlePassengerDetails[1].equals("F")) {
                holders.get(position).getFemaleView().performClick();
            }
            holders.get(position).getMaleView().setEnabled(false);
            holders.get(position).getFemaleView().setEnabled(false);
            //age
            holders.get(position).getAgeView().setText(singlePassengerDetails[4]);
            holders.get(position).getAgeView().setEnabled(false);
            //contact icon
            holders.get(position).getContactView().setEnabled(false);
        } else {
            // Logged in and not rescheduling: row 0 is prefilled from the account profile and its
            // name and contact controls are locked, and its gender too when one is stored. "Male"
            // in any case selects male; any other non-empty value selects female.
            if (session.isLogin() && position == 0) {
                if (session.getGender() != null && !session.getGender().equals("")) {

                    if (session.getGender().equalsIgnoreCase("Male")) {
                        holders.get(0).getMaleView().performClick(); // simulate button press

                    } else {
                        holders.get(0).getFemaleView().performClick();
                    }
                    holders.get(0).getMaleView().setEnabled(false);
                    holders.get(0).getFemaleView().setEnabled(false);
                }

                // A missing or empty date of birth skips the age calculation and leaves the age
                // field editable.
                if (session.getDateOfBirth() != null && !session.getDateOfBirth().equals("")) {

                    // Age from a "dd-MM-yyyy" date of birth.
                    Calendar dob = Calendar.getInstance();
                    Calendar today = Calendar.getInstance();
                    @SuppressLint("SimpleDateFormat") DateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                    @SuppressLint("SimpleDateFormat") DateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
                    @SuppressLint("SimpleDateFormat") DateFormat monthFormat = new SimpleDateFormat("MM", Locale.getDefault());
                    @SuppressLint("SimpleDateFormat") DateFormat dayFormat = new SimpleDateFormat("dd", Locale.getDefault());

                    Date date = null;
                    try {
                        date = simpleDateFormat.parse(session.getDateOfBirth());
                    } catch (ParseException e) {
                        e.printStackTrace();
                        // an unreadable date counts as today, so the age is left for the user
                        date = new Date();
                    }

                    // Formats the parsed date in the default time zone to read its year, month and
                    // day back as numbers.
                    int year = Integer.parseInt(yearFormat.format(date));
                    int month = Integer.parseInt(monthFormat.format(date));
                    int day = Integer.parseInt(dayFormat.format(date));

                    // Calendar months are zero-based
                    dob.set(year, month - 1, day);

                    // Subtracts one year if the birthday has not come yet this year. E.g. dob
                    // 15-08-1990 on 10-03-2024 gives 2024 - 1990 = 34, and 10 March is before 15
                    // August, so the age is 33.
                    int final_age = AgeUtils.ageOn(dob, today);
                    String ageS = Integer.toString(final_age);

                    // An age of 0 or less, e.g. from an unreadable date that became today, clears
                    // the field and leaves it editable; a positive age is filled in and locked.
                    if (final_age > 0) {
                        holders.get(0).getAgeView().setText(ageS);
                        holders.get(0).getAgeView().setEnabled(false);
                    } else {
                        holders.get(0).getAgeView().setText("");
                        holders.get(0).getAgeView().setEnabled(true);
                    }
                } else {
                    holders.get(0).getAgeView().setEnabled(true);
                }
                // The registered name goes into both the data and the field; setting the field
                // also triggers the name watcher, which writes the same value.
                passengerData.get(0).setName(session.getRegName());
                holders.get(0).getNameView().setText(session.getRegName());
                holders.get(0).getContactView().setEnabled(false);
            } else if (position != 0) {
                holder.nameEdit.setEnabled(true);
                holder.ageEdit.setEnabled(true);
                holder.maleIcon.setEnabled(true);
                holder.femaleIcon.setEnabled(true);
                holder.contactIcon.setEnabled(true);
            }
        }
        // Runs on every bind of row 0 in every mode, so the name field of row 0 is never editable.
        if (position == 0) {
            holders.get(0).getNameView().setEnabled(false);
        }
    }

    /**
     * Builds a new dialog on each call and shows it only when it has a window. Any exception is
     * printed and swallowed, so the request that follows still goes out.
     */
    public void showLoading(String msg) {
        try {
            loadingDialog = new Dialog(context);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setCancelable(false);
            loadingDialog.setContentView(R.layout.loading_dialog);
            TextView message_text = loadingDialog.findViewById(R.id.txt_message_title);
            message_text.setText(msg);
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

    /**
     * Returns the live list, so it only has records for rows bound so far and may contain nulls.
     */
    public List<PassengerViews> getHolders() {
        return holders;
    }

    /**
     * Returns passengerData, the list holding the form's edits, not the list reference passed to
     * the constructor.
     */
    public List<Passenger> getPassengers() {
        return passengerData;
    }


    /**
     * Looks up the row's views once when the holder is created.
     */
    public static class PassengerViewHolder extends RecyclerView.ViewHolder {
        private final EditText nameEdit;
        private final TextView passengerTypeLabel;
        private final TextView seatNoView;
        private final EditText ageEdit;
        private final ImageView maleIcon;
        private final ImageView femaleIcon;
        private final ImageView contactIcon;


        PassengerViewHolder(View itemView) {
            super(itemView);
            nameEdit = itemView.findViewById(R.id.edt_name);
            passengerTypeLabel = itemView.findViewById(R.id.txt_passenger_type_label);
            seatNoView = itemView.findViewById(R.id.txt_seat_no);
            ageEdit = itemView.findViewById(R.id.edt_age);
            maleIcon = itemView.findViewById(R.id.img_male);
            femaleIcon = itemView.findViewById(R.id.img_female);
            contactIcon = itemView.findViewById(R.id.img_contact_list);
        }

        /**
         * Captures passenger and position at bind time; the next bind replaces the click listener.
         */
        void bind(final Passenger passenger, final PassengerClickListener listener, final int position) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPassengerClick(passenger, position);
                }
            });
        }
    }
}
