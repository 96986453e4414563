/*
 * Builds a passenger-details form with one row per seat and records what the user enters into a
 * second list of Passenger entries, which callers read back through getEditablePassengers.
 * Construction copies the passenger list and then starts an asynchronous request for saved
 * co-passengers behind a loading dialog; a successful result fills coPassengers, which the contact
 * button offers in a picker. Each bind wires the gender buttons and text watchers, which write
 * into the editable entry at the row's position, stores the row's views in passengerViews, and
 * then prefills the row. Prefill comes from the session's reschedule details for every row, or
 * from the logged-in profile for row 0.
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.booking.session.AppPreferences;
import config.AppConstants;
import network.RetrofitClient;
import app.request.CustomerStatusRequest;
import model.Passenger;
import model.PassengerViews;
import util2.AgeUtils;

public class PassengerAdapter2 extends RecyclerView.Adapter<PassengerAdapter2.PassengerViewHolder> {

    /**
     * Callback for a tap on a whole row; it receives the Passenger from the caller's list.
     */
    public interface SeatClickListener {
        void onPassengerClick(Passenger passenger, int position);
    }

    /**
     * The caller's list, held by reference, supplies the row count, seat numbers and passenger
     * types.
     */
    private final List<Passenger> passengers;
    /**
     * addAll copies references, so this list holds the same Passenger objects as passengers, and
     * the setters called through it change those shared objects.
     */
    private final List<Passenger> editablePassengers;
    /**
     * One entry per row, kept at the row's position, so get(position) and get(0) match a row.
     */
    private final List<PassengerViews> passengerViews;
    private final Context context;
    private final SeatClickListener listener;
    private final AppPreferences session;
    /**
     * Retrofit service built once for each adapter.
     */
    private final ApiInterface apiService = RetrofitClient.getClient().create(ApiInterface.class);
    /**
     * Replaced on each showLoading call; hideLoading dismisses whichever dialog was created last.
     */
    private Dialog loadingDialog;
    /**
     * Stays null until the request succeeds with status 1; each pick in the picker removes an
     * entry from it.
     */
    private List<PassDetailsResponse.PassDetails> coPassengers;

    public PassengerAdapter2(Context context, List<Passenger> passengers, SeatClickListener listener) {
        this.context = context;
        this.passengers = passengers;
        this.listener = listener;

        editablePassengers = new ArrayList<>();
        editablePassengers.addAll(passengers);

        passengerViews = new ArrayList<>();

        session = new AppPreferences(context);

        CustomerStatusRequest customerStatusRequest = new CustomerStatusRequest(1, session.getUserId(), "", "", "", "",
                session.getAndroidId(), session.getAppOsVer(), String.valueOf(session.getUserId()), "orangetravels",
                session.getVersionName(), session.getAppVersionCode(), 2,
                AppConstants.API_KEY);

        // The co-passenger request starts in the constructor, so each new adapter sends one
        // request.
        loadPassengerDetails(customerStatusRequest);
    }

    private void loadPassengerDetails(CustomerStatusRequest customerStatusRequest) {
        showLoading("Loading....");
        // On Android, Retrofit's enqueue delivers these callbacks on the main thread, so they can
        // touch the dialog and show a Toast directly.
        apiService.SelectPassengersDetails(customerStatusRequest).enqueue(new Callback<PassDetailsResponse>() {
            @Override
            public void onResponse(Call<PassDetailsResponse> call, Response<PassDetailsResponse> response) {
                // The spinner is hidden here for every response, and in onFailure.
                hideLoading();
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        coPassengers = new ArrayList<>();
                        // coPassengers becomes the list held by the response body, and later
                        // removals at pick time change that list.
                        coPassengers = response.body().getData().getGetPassDetails();
                    } else {
                        // A status other than 1 shows the server message; appending "" turns a
                        // null message into the text "null" instead of throwing.
                        Toast.makeText(context, response.body().getMessage() + "", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<PassDetailsResponse> call, Throwable t) {
                // A network failure closes the dialog without a message, and coPassengers stays as
                // it was, so until a success the contact button reports no co-passengers.
                hideLoading();
            }
        });
    }

    /**
     * Expects showLoading to have assigned loadingDialog first; only a dialog that is still
     * showing is dismissed.
     */
    public void hideLoading() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onBindViewHolder(final PassengerViewHolder holder, final int position) {
        Passenger p = passengers.get(position);
        holder.bindClickListeners(passengers.get(position), listener, position);


        holder.passengerTypeLabel.setText(p.getPassengerType());
        // For example, seat number 12 shows as "Seat No. 12".
        holder.seatNumberLabel.setText("Seat No. " + p.getSeatNumber());


        // When both lists come from the constructor they hold the same objects, so these writes
        // store the values already there.
        editablePassengers.get(position).setSeatNumber(p.getSeatNumber());
        editablePassengers.get(position).setPassengerType(p.getPassengerType());

        // Male Female selection
        holder.femaleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped button is styled as selected and the other as unselected, so the two
                // behave as a pair; the handler captures position, so a row rebound at another
                // position gets new handlers.
                holder.femaleButton.setBackground(context.getResources().getDrawable(R.drawable.bg_drawable_gender_selected));
                holder.femaleButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_female));
                holder.femaleButton.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.MULTIPLY);
                // Gender is stored as "F" or "M", and only when a button is tapped or clicked in
                // code.
                editablePassengers.get(position).setGender("F");

                holder.maleButton.setBackground(context.getResources().getDrawable(R.drawable.bg_drawable_gender_unselect));
                holder.maleButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_male));
                holder.maleButton.setColorFilter(ContextCompat.getColor(context, R.color.SearchBusButtonColor), PorterDuff.Mode.SRC_ATOP);
            }
        });

        holder.maleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.maleButton.setBackground(context.getResources().getDrawable(R.drawable.bg_drawable_gender_selected));
                holder.maleButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_male_selected));
                holder.maleButton.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.MULTIPLY);
                editablePassengers.get(position).setGender("M");

                holder.femaleButton.setBackground(context.getResources().getDrawable(R.drawable.bg_drawable_gender_unselect));
                holder.femaleButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_female_unselected));
                holder.femaleButton.setColorFilter(ContextCompat.getColor(context, R.color.SearchBusButtonColor), PorterDuff.Mode.SRC_ATOP);
            }
        });

        // Each EditText keeps its current watcher in its tag; removing that watcher before adding
        // a new one stops a recycled row from also writing into the passenger of its previous
        // position.
        if (holder.ageInput.getTag() instanceof TextWatcher) {
            holder.ageInput.removeTextChangedListener((TextWatcher) holder.ageInput.getTag());
        }
        if (holder.nameInput.getTag() instanceof TextWatcher) {
            holder.nameInput.removeTextChangedListener((TextWatcher) holder.nameInput.getTag());
        }

        TextWatcher ageWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Age is stored as the raw text, which is "" when the field is cleared.
                editablePassengers.get(position).setAge(s.toString());
            }
        };
        // Added before the prefill below, so setText calls made during prefill also pass through
        // these watchers into editablePassengers.
        holder.ageInput.addTextChangedListener(ageWatcher);
        holder.ageInput.setTag(ageWatcher);

        TextWatcher nameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                editablePassengers.get(position).setName(s.toString());
            }
        };
        holder.nameInput.addTextChangedListener(nameWatcher);
        holder.nameInput.setTag(nameWatcher);

        holder.contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is offered only to a logged-in user with at least one loaded
                // co-passenger; both other cases show the same toast.
                if (session.isLogin()) {
                    if (coPassengers != null && coPassengers.size() > 0) {
                        CoPassengerAdapter coPassengerAdapter = new CoPassengerAdapter(coPassengers, context);
                        DialogPlus.newDialog(context).setAdapter(coPassengerAdapter).
                                setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                                        // The name and the age-gender text are read from the
                                        // clicked picker row's views, not from item.
                                        TextView txtName = view.findViewById(R.id.txt_name);
                                        TextView txtAgeGender = view.findViewById(R.id.txt_age_gender);

                                        // Setting this text fires nameWatcher, so the editable
                                        // passenger's name updates too.
                                        holder.nameInput.setText(txtName.getText().toString());

                                        String ageGender = txtAgeGender.getText().toString().trim();

                                        // The first part becomes the age and the second decides
                                        // the gender. For example, "30,M" sets age "30" and clicks
                                        // the male button; any second part other than "M" clicks
                                        // female.
                                        String[] array = ageGender.split(",");

                                        holder.ageInput.setText(array[0]);

                                        if (array[1].equals("M")) {
                                            holder.maleButton.performClick();
                                        } else {
                                            holder.femaleButton.performClick();
                                        }

                                        // A picked co-passenger is not offered again
                                        for (int i = 0; i < coPassengers.size(); i++) {
                                            // Compares each getCustName with the trimmed name text
                                            // and removes only the first match; the break stops
                                            // the loop right after the removal shifts the indexes.
                                            if (coPassengers.get(i).getCustName().equals(holder.nameInput.getText().toString().trim())) {
                                                coPassengers.remove(i);
                                                break;
                                            }
                                        }

                                        dialog.dismiss();
                                    }
                                }).
                                setExpanded(true).
                                create().
                                show();
                    } else {
                        Toast.makeText(context, "Co-Passenger Not Available", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Co-Passenger Not Available", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // A fresh views record is made on each bind and replaces any older record for this
        // position.
        PassengerViews pviews = new PassengerViews();
        pviews.setAgeInput(holder.ageInput);
        pviews.setNameInput(holder.nameInput);
        pviews.setContactButton(holder.contactButton);
        pviews.setFemaleButton(holder.femaleButton);
        pviews.setMaleButton(holder.maleButton);
        // row `position` keeps its one record, whatever order the rows are bound in
        if (position < passengerViews.size()) {
            passengerViews.set(position, pviews);
        } else {
            // Pads with nulls up to position. For example, with size 1 and position 3, two nulls
            // raise the size to 3, and the add then puts the record at index 3.
            while (passengerViews.size() < position) {
                passengerViews.add(null);
            }
            passengerViews.add(pviews);
        }

        if (session.isReschedule()) {
            // The session string holds one entry per passenger separated by "|", in row order;
            // within an entry, comma fields 1, 2 and 4 are read as gender, name and age.
            String[] paxArray = session.getReschedulePaxDetails().split("\\|");
            String[] pax = paxArray[position].split(",");
            passengerViews.get(position).getNameInput().setText(pax[2]);
            passengerViews.get(position).getNameInput().setEnabled(false);

            if (pax[1].equals("M")) {
                // Gender is applied through performClick so that the styling and the stored gender
                // both update; any value other than "M" or "F" leaves gender unset. The clicks run
                // before the buttons are disabled.
                passengerViews.get(position).getMaleButton().performClick();
            } else if (pax[1].equals("F")) {
                passengerViews.get(position).getFemaleButton().performClick();
            }
            passengerViews.get(position).getMaleButton().setEnabled(false);
            passengerViews.get(position).getFemaleButton().setEnabled(false);

            passengerViews.get(position).getAgeInput().setText(pax[4]);
            passengerViews.get(position).getAgeInput().setEnabled(false);

            passengerViews.get(position).getContactButton().setEnabled(false);
        } else {
            // A logged-in user's profile fills row 0 when row 0 is bound.
            if (session.isLogin() && position == 0) {
                // Set gender
                if (session.getGender() != null && !session.getGender().equals("")) {
                    // Any non-empty value other than "Male", with case ignored, selects female.
                    if (session.getGender().equalsIgnoreCase("Male")) {
                        passengerViews.get(0).getMaleButton().performClick();
                    } else {
                        passengerViews.get(0).getFemaleButton().performClick();
                    }
                    passengerViews.get(0).getMaleButton().setEnabled(false);
                    passengerViews.get(0).getFemaleButton().setEnabled(false);
                }

                // Set age
                if (session.getDateOfBirth() != null && !session.getDateOfBirth().equals("")) {
                    Calendar dob = Calendar.getInstance();
                    Calendar today = Calendar.getInstance();
                    // The birth date is parsed as dd-MM-yyyy, and then its year, month and day are
                    // formatted back out as separate numbers to set dob.
                    DateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                    DateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
                    DateFormat monthFormat = new SimpleDateFormat("MM", Locale.getDefault());
                    DateFormat dateFormat = new SimpleDateFormat("dd", Locale.getDefault());
                    Date date = null;
                    try {
                        date = format.parse(session.getDateOfBirth());
                    } catch (ParseException e) {
                        e.printStackTrace();
                        // an unreadable date counts as today, so the age is left for the user
                        date = new Date();
                    }
                    // Calendar months are zero-based
                    dob.set(Integer.parseInt(yearFormat.format(date)), Integer.parseInt(monthFormat.format(date)) - 1, Integer.parseInt(dateFormat.format(date)));
                    // Example: born 15-08-2000, on 10-03-2024 the year gap is 24; 10 March is
                    // before 15 August, so the age is 23.
                    int age = AgeUtils.ageOn(dob, today);
                    Integer ageInt = age;
                    String ageS = ageInt.toString();
                    // Only an age above zero is filled in and locked; zero or less, as with the
                    // fallback for an unreadable date, leaves the field empty and editable.
                    if (age > 0) {
                        passengerViews.get(0).getAgeInput().setText(ageS);
                        passengerViews.get(0).getAgeInput().setEnabled(false);
                    } else {
                        passengerViews.get(0).getAgeInput().setText("");
                        passengerViews.get(0).getAgeInput().setEnabled(true);
                    }
                } else {
                    passengerViews.get(0).getAgeInput().setEnabled(true);
                }

                // Set name
                editablePassengers.get(0).setName(session.getRegName());
                // Setting the text also passes through nameWatcher, which writes the same name
                // again.
                passengerViews.get(0).getNameInput().setText(session.getRegName());

                // The co-passenger picker is turned off for row 0 when the profile fills it.
                passengerViews.get(0).getContactButton().setEnabled(false);
            } else if (position != 0) {
                // Outside a reschedule, rows other than 0 are enabled again, which undoes locks
                // that a recycled row may carry from an earlier bind as row 0.
                holder.nameInput.setEnabled(true);
                holder.ageInput.setEnabled(true);
                holder.maleButton.setEnabled(true);
                holder.femaleButton.setEnabled(true);
                holder.contactButton.setEnabled(true);
            }
        }
        // Row 0's name is locked whenever row 0 is bound, including when the user is not logged in.
        if (position == 0) {
            passengerViews.get(0).getNameInput().setEnabled(false);
        }
    }

    @Override
    public PassengerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_passenger_info, parent, false);
        return new PassengerViewHolder(v);
    }

    public void showLoading(String message) {
        // A new dialog is created on each call and is shown only if it has a window; any exception
        // is printed and swallowed, so the caller continues.
        try {
            loadingDialog = new Dialog(context);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setCancelable(false); // The user cannot dismiss it
            loadingDialog.setContentView(R.layout.loading_dialog);
            TextView txtLoadingMessage = loadingDialog.findViewById(R.id.txt_message_title);
            txtLoadingMessage.setText(message);
            if (loadingDialog.getWindow() != null) {
                loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                loadingDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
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
     * Holds each row's input views, looked up once per inflated row.
     */
    public static class PassengerViewHolder extends RecyclerView.ViewHolder {
        private final EditText nameInput;
        private final TextView passengerTypeLabel;
        private final TextView seatNumberLabel;
        private final EditText ageInput;
        private final ImageView maleButton;
        private final ImageView femaleButton;
        private final ImageView contactButton;

        PassengerViewHolder(View itemView) {
            super(itemView);
            nameInput = itemView.findViewById(R.id.edt_name);
            passengerTypeLabel = itemView.findViewById(R.id.txt_passenger_type_label);
            seatNumberLabel = itemView.findViewById(R.id.txt_seat_no);
            ageInput = itemView.findViewById(R.id.edt_age);
            maleButton = itemView.findViewById(R.id.img_male);
            femaleButton = itemView.findViewById(R.id.img_female);
            contactButton = itemView.findViewById(R.id.img_contact_list);
        }

        /**
         * Only the whole-row tap goes to the listener here; onBindViewHolder sets the gender, text
         * and contact handlers.
         */
        void bindClickListeners(final Passenger passenger, final SeatClickListener listener, final int position) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPassengerClick(passenger, position);
                }
            });
        }
    }

    public List<PassengerViews> getPassengerViews() {
        // Returns the live list, which holds null at positions not yet bound; each entry points at
        // holder views that RecyclerView may since have reused for another position.
        return passengerViews;
    }

    public List<Passenger> getEditablePassengers() {
        // Returns the live list, so callers see each edit as soon as it is made.
        return editablePassengers;
    }
}
