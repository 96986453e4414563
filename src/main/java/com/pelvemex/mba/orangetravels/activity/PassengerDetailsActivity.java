/*
 * Collects contact details and a passenger per booked seat before payment, for one-way or two-leg
 * trips, and passes them to PaymentSelectionOTPCardBookingActivity as intent extras. onCreate
 * reads stored trip selections and session flags, fills the journey summary, wires listeners and
 * picks the source of passenger rows: the reschedule string, a guest's stored co-passenger list,
 * or a server fetch for a logged-in user whose callback builds the adapters later. The adapter
 * fields are shared by the radios, the add dialog, the callbacks and Continue, and stay null until
 * a source builds them. getIsReturnTrip() == 2 selects the two-leg path throughout.
 */
package com.pelvemex.mba.orangetravels.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.api.ApiInterface;
import com.pelvemex.mba.orangetravels.response.PassDetailsResponse;
import com.google.gson.Gson;

import app.booking.session.AppPreferences;
import app.booking.session.BookingPrefs;
import app.booking.session.ReturnBookingData;
import app.passenger.PassengerAdapter;
import app.passenger.PassengerAdapter3;
import app.passenger.PassengerAdapter4;
import app.passenger.PassengerInfoAdapter;
import model.Passenger;
import app.request.CustomerDetailsRequest;
import app.request.CustomerStatusRequest;
import config.AppConstants;
import network.RetrofitClient;
import util2.ActivityUtils;
import util2.CrashHandler;
import util2.DialogUtils;
import androidx.core.content.ContextCompat;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import util2.AgeUtils;

/**
 * Almost all state lives in fields because the anonymous listeners created in onCreate and the two
 * Retrofit callbacks read and replace it later, long after onCreate has returned. The two adapter
 * fields, the two holder fields and passengerList are the ones whose null or empty state decides
 * which branch a handler takes, so a change to when any of them is assigned also changes what the
 * radios, the not-passenger checkbox and Continue can do.
 */
public class PassengerDetailsActivity extends AppCompatActivity {

    /**
     * passwordArrow is the toggle for onwardDetailsLayout, the expandable journey details block;
     * its rotation of 0 or 180 degrees mirrors the value stored under key 0 of expandedState.
     */
    public ImageView passwordArrow;
    RecyclerView onwardRecycler;
    RecyclerView returnRecycler;
    /**
     * Only key 0 is ever written or read. It holds whether the journey details block is open,
     * starts as false and is flipped by each tap on passwordArrow.
     */
    private SparseBooleanArray expandedState = new SparseBooleanArray();
    AppPreferences userSession;
    /**
     * onwardTripData and returnTripData are the stored selections for each leg; their getSeatList
     * strings are split in onCreate into the seat number lists, and their seat counts are what
     * Continue compares the selected passengers against.
     */
    BookingPrefs onwardTripData;
    ReturnBookingData returnTripData;
    private NestedScrollView scrollView;
    TextView onwardLabel;
    TextView onwardToCity;
    TextView onwardFromCity;
    TextView onwardDate;
    TextView onwardSeatsText;
    TextView onwardAmount;
    TextView returnLabel;
    TextView returnDate;
    TextView returnSeatsText;
    TextView returnAmount;
    LinearLayout onwardDetailsLayout;
    LinearLayout returnDetailsCollapseLayout;
    RelativeLayout returnDetailsLayout;
    TextView onwardTime;
    TextView onwardBusType;
    TextView onwardSeatList;
    TextView returnTime;
    TextView returnBusType;
    TextView returnSeatList;
    TextView onwardDetailsText;
    TextView returnDetailsText;
    Button continueButton;
    LinearLayout returnCityLayout;
    TextView returnFromCity;
    TextView returnToCity;
    TextView onwardCityLabel;
    private RadioGroup bookingForGroup;
    private RadioButton myselfRadio;
    private RadioButton someoneElseRadio;
    LinearLayout bookingForContainer;
    TextView addPassengerButton;
    TextView onwardPassengerTitle;
    EditText passengerNameEdit;
    EditText passengerEmailEdit;
    EditText passengerMobileEdit;
    private CheckBox termsCheckBox;
    TextView termsButton;
    TextView whatsappText;
    RelativeLayout whatsappContainer;
    SwitchCompat whatsappSwitch;
    private CheckBox notPassengerCheckBox;
    private RecyclerView returnPassengerList;
    private RecyclerView onwardPassengerList;
    /**
     * Filled once in onCreate from the first comma field of each pipe-separated entry of the
     * stored seat list. They stay empty when no seat list is stored, which gives the per-seat
     * forms no rows.
     */
    private List<String> onwardSeatNumbers;
    private List<String> returnSeatNumbers;
    /**
     * The logged-in user's rows: ownRecordFirst rebuilds it as the optional own record followed by
     * the server's saved passengers, and both network callbacks hand it to the adapters.
     */
    private List<PassDetailsResponse.PassDetails> passengerList;
    /**
     * The guest and reschedule rows. It starts empty in onCreate, is replaced by the stored
     * co-passenger list for a guest who has one, and the guest add dialog updates or appends
     * entries in it before saving it back as JSON.
     */
    List<PassDetailsResponse.PassDetails> passengerDetails;
    /**
     * Both adapters are null until a passenger source builds them. Continue treats a null adapter
     * as no passengers added yet, and the radio handler skips any adapter that is still null.
     */
    PassengerAdapter4 returnPassengerAdapter;
    PassengerAdapter onwardPassengerAdapter;
    /**
     * Set from the first status item of an insert response: pnrNumber holds its message text,
     * which is also shown as a toast, and bookingId holds its status value.
     */
    private String pnrNumber;
    private String bookingId;
    /**
     * "M" or "F" once a gender icon in the add dialog is tapped. It is set to null each time the
     * dialog opens, so Save cannot reuse a choice made in an earlier dialog.
     */
    private String selectedGender;
    /**
     * "1" or "0", sent to the payment screen as IsSendWhatsappSMS. The mobile watcher and the
     * display flag can set it to "0" while typing, but Continue overwrites it from whatsappSwitch
     * just before navigating.
     */
    String sendWhatsappFlag = "1";
    private Dialog loadingDialog;
    Dialog addPassengerDialog;
    /**
     * displayDateFormat renders dates for the summary; apiDateFormat parses the stored journey
     * dates in day-month-year form with hyphens.
     */
    SimpleDateFormat displayDateFormat;
    SimpleDateFormat apiDateFormat;
    /**
     * Shared by the return and onward date parsing in onCreate, which overwrite it in turn, so
     * each summary line must be formatted right after its own parse.
     */
    Date travelDate = null;
    /**
     * Assigned only when Continue passes validation, just before they are put into the payment
     * intent.
     */
    List<Passenger> onwardPassengers;
    List<Passenger> returnPassengers;
    /**
     * The per-seat passenger forms, built only for a logged-in user. The not-passenger checkbox
     * handler clears and refills row 0 of each.
     */
    PassengerInfoAdapter onwardPassengerHolder;
    PassengerAdapter3 returnPassengerHolder;
    TextView returnPassengerTitle;
    /**
     * API Interface
     */
    private final ApiInterface apiService = RetrofitClient.getClient().create(ApiInterface.class);

    /** One empty passenger per seat, for the per-seat forms. */
    private static List<Passenger> seatPassengers(List<String> seats) {
        // Keeps the seat order, so row i of a form belongs to seat i. For seats "12" and "13" it
        // returns two Passengers whose seat numbers are "12" and "13"; an empty list gives an
        // empty result.
        List<Passenger> passengers = new ArrayList<>();
        for (String seat : seats) {
            Passenger passenger = new Passenger();
            passenger.setSeatNumber(seat);
            passengers.add(passenger);
        }
        return passengers;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passenger_details);

        // Installs a process-wide default handler, so an uncaught exception on any thread that has
        // no handler of its own goes to CrashHandler, not only exceptions raised by this screen.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, "PassengerDetails Activity"));

        ImageView backButton = findViewById(R.id.img_action_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish comes first and any exception from the exit animation is swallowed, so
                // the back arrow closes the screen even when the transition fails.
                finish();
                try {
                    ActivityUtils.slideOutTransition(PassengerDetailsActivity.this);
                } catch (Exception e) {
                }
            }
        });

        LinearLayout progressLayoutOne = findViewById(R.id.ll_progress_layout_one);
        LinearLayout progressLayoutTwo = findViewById(R.id.ll_progress_layout_two);
        LinearLayout progressLayoutThree = findViewById(R.id.ll_progress_layout_three);
        LinearLayout progressLayoutFour = findViewById(R.id.ll_progress_layout_four);

        ImageView imgBusOne = findViewById(R.id.img_first_bus);
        ImageView imgBusTwo = findViewById(R.id.img_second_bus);
        ImageView imgBusThree = findViewById(R.id.img_third_bus);

        // INVISIBLE, unlike GONE, keeps the hidden step views' space, so the progress bar keeps
        // its width and positions while only the second bus icon shows.
        progressLayoutOne.setVisibility(View.VISIBLE);
        progressLayoutTwo.setVisibility(View.VISIBLE);
        progressLayoutThree.setVisibility(View.INVISIBLE);
        imgBusOne.setVisibility(View.INVISIBLE);
        imgBusTwo.setVisibility(View.VISIBLE);
        imgBusThree.setVisibility(View.INVISIBLE);
        progressLayoutFour.setVisibility(View.INVISIBLE);

        // These session and trip wrappers must exist before the whatsapp check, the seat parsing
        // and every listener below, all of which read them.
        userSession = new AppPreferences(this);
        onwardTripData = new BookingPrefs(this);
        returnTripData = new ReturnBookingData(this);
        returnPassengerList = findViewById(R.id.recycler_view_passenger_name_return);
        onwardPassengerList = findViewById(R.id.recycler_view_passenger_name_onward);
        // Both co-passenger lists scroll vertically; their adapters are attached later, when one
        // of the passenger sources is ready.
        onwardPassengerList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        returnPassengerList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        scrollView = findViewById(R.id.nested_scroll_view);
        passwordArrow = findViewById(R.id.img_password);
        onwardLabel = findViewById(R.id.txt_onward_label);
        onwardToCity = findViewById(R.id.txt_to_city_onward);
        onwardFromCity = findViewById(R.id.txt_from_city_onward);
        onwardDate = findViewById(R.id.txt_date_onward);
        onwardSeatsText = findViewById(R.id.txt_total_seat_onward);
        onwardAmount = findViewById(R.id.txt_amount_onward);
        returnLabel = findViewById(R.id.txt_return_label);
        returnDate = findViewById(R.id.txt_date_return);
        returnSeatsText = findViewById(R.id.txt_total_seat_return);
        returnAmount = findViewById(R.id.txt_amount_return);
        onwardDetailsLayout = findViewById(R.id.ll_details_onward_expand);
        returnDetailsCollapseLayout = findViewById(R.id.ll_details_return_collapse);
        returnDetailsLayout = findViewById(R.id.ll_details_return);
        onwardTime = findViewById(R.id.onward_time);
        onwardBusType = findViewById(R.id.onward_bus_type);
        onwardSeatList = findViewById(R.id.txt_onward_Seat_list);
        returnTime = findViewById(R.id.time_return);
        returnBusType = findViewById(R.id.txt_bustype_return);
        returnSeatList = findViewById(R.id.txt_Seat_list_return);
        onwardDetailsText = findViewById(R.id.txt_details_onward);
        returnDetailsText = findViewById(R.id.txt_details_return);
        continueButton = findViewById(R.id.btn_continue);
        returnCityLayout = findViewById(R.id.ll_return_city);
        returnFromCity = findViewById(R.id.txt_from_city_return);
        returnToCity = findViewById(R.id.txt_to_city_return);
        onwardCityLabel = findViewById(R.id.txt_onward_city_label);
        bookingForGroup = findViewById(R.id.rg_booking_for);
        myselfRadio = findViewById(R.id.rb_myself);
        someoneElseRadio = findViewById(R.id.rb_someone_else);
        bookingForContainer = findViewById(R.id.ll_booking_for_container);
        addPassengerButton = findViewById(R.id.txt_add_passenger);
        onwardPassengerTitle = findViewById(R.id.txt_passenger_info_onward_title);
        passengerNameEdit = findViewById(R.id.edt_name);
        passengerEmailEdit = findViewById(R.id.edt_email);
        passengerMobileEdit = findViewById(R.id.edt_mobile);
        termsCheckBox = findViewById(R.id.chk_Pay_AcceptTerms);
        termsButton = findViewById(R.id.btn_Pay_Terms);
        // Html.fromHtml turns the markup into spans for an underline and a grey text colour, and
        // SPANNABLE lets the TextView keep those spans.
        termsButton.setText(Html.fromHtml("<u><font color='#575757'>Terms and Conditions</font></u>"), TextView.BufferType.SPANNABLE);
        whatsappText = findViewById(R.id.txt_whatsapp_text);
        whatsappContainer = findViewById(R.id.relative_whatsapp_container);
        whatsappSwitch = findViewById(R.id.switch_whatsapp);
        // A display flag of "0" hides the whatsapp row for the whole session, unchecks the switch
        // and sets the flag to "0" before any typing can change it.
        if (userSession.getIsDisplayWhatsappSms().equals("0")) {
            whatsappContainer.setVisibility(View.GONE);
            whatsappSwitch.setChecked(false);
            sendWhatsappFlag = "0";
        }
        passengerMobileEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // TextWatcher callbacks also run on programmatic setText, so the login and reschedule
            // prefills below and the clears in the radio and checkbox handlers all pass through
            // here.
            @Override
            public void afterTextChanged(Editable s) {
                // Only a length of exactly ten characters shows the whatsapp row, and only when
                // the display flag is "1". Any other length, or any other flag, hides the row,
                // clears its text and sets the flag to "0". This path never sets the flag to "1";
                // Continue reads the switch for that.
                if (s.toString().length() == 10) {
                    if (userSession.getIsDisplayWhatsappSms().equals("1")) {
                        whatsappContainer.setVisibility(View.VISIBLE);
                        // The row text repeats the trimmed number just typed, so it changes with
                        // every edit that keeps the length at ten.
                        whatsappText.setText("Send booking details and updates on above Whatsapp number " + passengerMobileEdit.getText().toString().trim());
                    } else {
                        whatsappContainer.setVisibility(View.GONE);
                        whatsappText.setText("");
                        sendWhatsappFlag = "0";
                    }
                } else {
                    whatsappContainer.setVisibility(View.GONE);
                    whatsappText.setText("");
                    sendWhatsappFlag = "0";
                }
            }
        });
        onwardSeatNumbers = new ArrayList<>();
        returnSeatNumbers = new ArrayList<>();
        passengerDetails = new ArrayList<>();
        // Only the first comma field of each entry is kept. For a stored list "12,x|13,y" the
        // onward seats become "12" then "13"; an entry with no comma is kept whole, and a null or
        // empty list leaves the seat list empty.
        if (onwardTripData.getSeatList() != null && !onwardTripData.getSeatList().equals("")) {
            String[] strings = (onwardTripData.getSeatList()).split("\\|");
            for (String s : strings) {
                String[] strings1 = (s).split(",");
                String seatNumber = strings1[0];
                onwardSeatNumbers.add(seatNumber);
            }
        }
        // Same parsing as the onward list, applied to the return leg's stored seats.
        if (returnTripData.getSeatList() != null && !returnTripData.getSeatList().equals("")) {
            String[] strings = (returnTripData.getSeatList()).split("\\|");
            for (String s : strings) {
                String[] strings1 = (s).split(",");
                String seatNumber = strings1[0];
                returnSeatNumbers.add(seatNumber);
            }
        }
        termsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), TermsConditionActivity.class);
                startActivity(intent);
            }
        });
        notPassengerCheckBox = findViewById(R.id.chk_iam_not_passenger);
        // Guests cannot pick myself or someone else, nor mark that they are not a passenger;
        // hiding these controls also keeps the handlers below that index the logged-in forms from
        // being reached by a guest.
        if (!userSession.isLogin()) {
            notPassengerCheckBox.setVisibility(View.GONE);
            bookingForContainer.setVisibility(View.GONE);
        }
        bookingForGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup bookingRadioGroup, int checkedId) {
                // The checked radio is found by its id and compared by its label text, ignoring
                // case; any label other than "Someone Else" takes the myself path.
                RadioButton selectedRadioButton = findViewById(checkedId);
                String selectedText = selectedRadioButton.getText().toString();
                if (selectedText.equalsIgnoreCase("Someone Else")) {
                    // The choice is stored in the session as 2 for someone else and 1 for myself.
                    userSession.setMySelfOrSomeOneElse(2);
                    // Both branches index item 0 of the adapters' seat items, skipping an adapter
                    // that is still null. An existing adapter must hold at least one row before
                    // the radio group changes.
                    if (userSession.getIsReturnTrip() == 2) {
                        // Name and mobile are cleared but email is kept. performClick toggles row
                        // 0's checkbox, so a checked first row becomes unchecked, and it is
                        // re-enabled so the user can tick it again.
                        passengerNameEdit.setText("");
                        passengerMobileEdit.setText("");
                        if (onwardPassengerAdapter != null && onwardPassengerAdapter.getSeatItems().get(0).getCheckBox().isChecked()) {
                            onwardPassengerAdapter.getSeatItems().get(0).getCheckBox().performClick();
                            onwardPassengerAdapter.getSeatItems().get(0).getCheckBox().setEnabled(true);
                            onwardPassengerAdapter.getSeatItems().get(0).getItemView().setEnabled(true);
                        }
                        if (returnPassengerAdapter != null && returnPassengerAdapter.getSeatItems().get(0).getCheckBox().isChecked()) {
                            returnPassengerAdapter.getSeatItems().get(0).getCheckBox().performClick();
                            returnPassengerAdapter.getSeatItems().get(0).getCheckBox().setEnabled(true);
                            returnPassengerAdapter.getSeatItems().get(0).getItemView().setEnabled(true);
                        }
                    } else {
                        passengerNameEdit.setText("");
                        passengerMobileEdit.setText("");
                        if (onwardPassengerAdapter != null && onwardPassengerAdapter.getSeatItems().get(0).getCheckBox().isChecked()) {
                            onwardPassengerAdapter.getSeatItems().get(0).getCheckBox().performClick();
                            onwardPassengerAdapter.getSeatItems().get(0).getCheckBox().setEnabled(true);
                            onwardPassengerAdapter.getSeatItems().get(0).getItemView().setEnabled(true);
                        }
                    }
                    passengerNameEdit.setEnabled(true);
                    passengerMobileEdit.setEnabled(true);
                } else {
                    // Only a logged-in user gets the myself prefill; for a guest the choice is
                    // stored and nothing else changes.
                    userSession.setMySelfOrSomeOneElse(1);
                    if (userSession.isLogin()) {
                        if (userSession.getIsReturnTrip() == 2) {
                            passengerNameEdit.setText(userSession.getRegName());
                            passengerEmailEdit.setText(userSession.getRegEmail());
                            passengerMobileEdit.setText(userSession.getRegPhone());
                            passengerEmailEdit.setEnabled(false);
                            // The last checkbox is clicked first when the selection already equals
                            // the seat count, so one slot is freed before row 0 is ticked; the
                            // inner if only runs when the adapter and its last checkbox exist.
                            if (onwardPassengerAdapter != null && onwardPassengerAdapter.getLastCheckBox() != null)
                                if (onwardPassengerAdapter.getSelectedPassengers().size() == onwardTripData.getSeatCount()) {
                                    onwardPassengerAdapter.getLastCheckBox().performClick();
                                }
                            if (returnPassengerAdapter != null && returnPassengerAdapter.getLastCheckBox() != null)
                                if (returnPassengerAdapter.getSelectedPassengers().size() == returnTripData.getSeatCount()) {
                                    returnPassengerAdapter.getLastCheckBox().performClick();
                                }

                            // Row 0 is ticked only when unticked, because performClick toggles. It
                            // is then disabled so the user's own row cannot be unticked while
                            // myself stays chosen.
                            if (onwardPassengerAdapter != null && !onwardPassengerAdapter.getSeatItems().get(0).getCheckBox().isChecked()) {
                                onwardPassengerAdapter.getSeatItems().get(0).getCheckBox().performClick();
                                onwardPassengerAdapter.getSeatItems().get(0).getCheckBox().setEnabled(false);
                                onwardPassengerAdapter.getSeatItems().get(0).getItemView().setEnabled(false);
                            }
                            if (returnPassengerAdapter != null && !returnPassengerAdapter.getSeatItems().get(0).getCheckBox().isChecked()) {
                                returnPassengerAdapter.getSeatItems().get(0).getCheckBox().performClick();
                                returnPassengerAdapter.getSeatItems().get(0).getCheckBox().setEnabled(false);
                                returnPassengerAdapter.getSeatItems().get(0).getItemView().setEnabled(false);
                            }
                        } else {
                            // One-way variant of the myself prefill: the same order of freeing a
                            // slot and then ticking row 0, applied only to the onward adapter.
                            passengerNameEdit.setText(userSession.getRegName());
                            passengerEmailEdit.setText(userSession.getRegEmail());
                            passengerMobileEdit.setText(userSession.getRegPhone());
                            passengerEmailEdit.setEnabled(false);
                            if (onwardPassengerAdapter != null && onwardPassengerAdapter.getLastCheckBox() != null)
                                if (onwardPassengerAdapter.getSelectedPassengers().size() == onwardTripData.getSeatCount()) {
                                    onwardPassengerAdapter.getLastCheckBox().performClick();
                                }
                            if (onwardPassengerAdapter != null && !onwardPassengerAdapter.getSeatItems().get(0).getCheckBox().isChecked()) {
                                onwardPassengerAdapter.getSeatItems().get(0).getCheckBox().performClick();
                                onwardPassengerAdapter.getSeatItems().get(0).getCheckBox().setEnabled(false);
                                onwardPassengerAdapter.getSeatItems().get(0).getItemView().setEnabled(false);
                            }

                        }
                    }
                }
            }
        });
        // Checking clears the contact name and mobile and blanks row 0 of each per-seat form;
        // unchecking refills them from the profile and locks them. The checkbox is hidden for
        // guests, so these forms, which exist only for a logged-in user, are there when it
        // changes.
        notPassengerCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (userSession.getIsReturnTrip() == 2) {
                        passengerNameEdit.setText("");
                        passengerMobileEdit.setText("");
                        // Row 0 of each form is reset in its views and in its Passenger object:
                        // text emptied, both gender icons given the unselected background, plain
                        // icon and grey tint, then every field enabled again.
                        onwardPassengerHolder.getPassengerViews().get(0).getNameEdit().setText("");
                        onwardPassengerHolder.getPassengerViews().get(0).getAgeEdit().setText("");
                        onwardPassengerHolder.getPassengerViews().get(0).getFemaleImage().setBackground(getResources().getDrawable(R.drawable.bg_drawable_gender_unselect));
                        onwardPassengerHolder.getPassengerViews().get(0).getFemaleImage().setImageDrawable(getResources().getDrawable(R.drawable.ic_female));
                        onwardPassengerHolder.getPassengerViews().get(0).getFemaleImage().setColorFilter(ContextCompat.getColor(PassengerDetailsActivity.this, R.color.SearchBusButtonColor), PorterDuff.Mode.SRC_ATOP);

                        onwardPassengerHolder.getPassengerViews().get(0).getMaleImage().setBackground(getResources().getDrawable(R.drawable.bg_drawable_gender_unselect));
                        onwardPassengerHolder.getPassengerViews().get(0).getMaleImage().setImageDrawable(getResources().getDrawable(R.drawable.ic_male));
                        onwardPassengerHolder.getPassengerViews().get(0).getMaleImage().setColorFilter(ContextCompat.getColor(PassengerDetailsActivity.this, R.color.SearchBusButtonColor), PorterDuff.Mode.SRC_ATOP);
                        // The Passenger at index 0 is blanked directly as well, so age, name and
                        // gender read back empty even where a view change alone would not reach
                        // the model.
                        onwardPassengerHolder.getPassengers().get(0).setAge("");
                        onwardPassengerHolder.getPassengers().get(0).setName("");
                        onwardPassengerHolder.getPassengers().get(0).setGender("");

                        onwardPassengerHolder.getPassengerViews().get(0).getMaleImage().setEnabled(true);
                        onwardPassengerHolder.getPassengerViews().get(0).getFemaleImage().setEnabled(true);
                        onwardPassengerHolder.getPassengerViews().get(0).getAgeEdit().setEnabled(true);
                        onwardPassengerHolder.getPassengerViews().get(0).getSeatView().setEnabled(true);
                        onwardPassengerHolder.getPassengerViews().get(0).getNameEdit().setEnabled(true);

                        // The return form exposes its rows through getHolders rather than
                        // getPassengerViews; the same reset is applied to its row 0.
                        returnPassengerHolder.getHolders().get(0).getNameEdit().setText("");
                        returnPassengerHolder.getHolders().get(0).getAgeEdit().setText("");
                        returnPassengerHolder.getHolders().get(0).getFemaleImage().setBackground(getResources().getDrawable(R.drawable.bg_drawable_gender_unselect));
                        returnPassengerHolder.getHolders().get(0).getFemaleImage().setImageDrawable(getResources().getDrawable(R.drawable.ic_female));
                        returnPassengerHolder.getHolders().get(0).getFemaleImage().setColorFilter(ContextCompat.getColor(PassengerDetailsActivity.this, R.color.SearchBusButtonColor), PorterDuff.Mode.SRC_ATOP);

                        returnPassengerHolder.getHolders().get(0).getMaleImage().setBackground(getResources().getDrawable(R.drawable.bg_drawable_gender_unselect));
                        returnPassengerHolder.getHolders().get(0).getMaleImage().setImageDrawable(getResources().getDrawable(R.drawable.ic_male));
                        returnPassengerHolder.getHolders().get(0).getMaleImage().setColorFilter(ContextCompat.getColor(PassengerDetailsActivity.this, R.color.SearchBusButtonColor), PorterDuff.Mode.SRC_ATOP);
                        returnPassengerHolder.getPassengers().get(0).setAge("");
                        returnPassengerHolder.getPassengers().get(0).setName("");
                        returnPassengerHolder.getPassengers().get(0).setGender("");

                        returnPassengerHolder.getHolders().get(0).getMaleImage().setEnabled(true);
                        returnPassengerHolder.getHolders().get(0).getFemaleImage().setEnabled(true);
                        returnPassengerHolder.getHolders().get(0).getAgeEdit().setEnabled(true);
                        returnPassengerHolder.getHolders().get(0).getSeatView().setEnabled(true);
                        returnPassengerHolder.getHolders().get(0).getNameEdit().setEnabled(true);
                    } else {
                        passengerNameEdit.setText("");
                        passengerMobileEdit.setText("");
                        onwardPassengerHolder.getPassengerViews().get(0).getNameEdit().setText("");
                        onwardPassengerHolder.getPassengerViews().get(0).getAgeEdit().setText("");
                        onwardPassengerHolder.getPassengerViews().get(0).getFemaleImage().setBackground(getResources().getDrawable(R.drawable.bg_drawable_gender_unselect));
                        onwardPassengerHolder.getPassengerViews().get(0).getFemaleImage().setImageDrawable(getResources().getDrawable(R.drawable.ic_female));
                        onwardPassengerHolder.getPassengerViews().get(0).getFemaleImage().setColorFilter(ContextCompat.getColor(PassengerDetailsActivity.this, R.color.SearchBusButtonColor), PorterDuff.Mode.SRC_ATOP);

                        onwardPassengerHolder.getPassengerViews().get(0).getMaleImage().setBackground(getResources().getDrawable(R.drawable.bg_drawable_gender_unselect));
                        onwardPassengerHolder.getPassengerViews().get(0).getMaleImage().setImageDrawable(getResources().getDrawable(R.drawable.ic_male));
                        onwardPassengerHolder.getPassengerViews().get(0).getMaleImage().setColorFilter(ContextCompat.getColor(PassengerDetailsActivity.this, R.color.SearchBusButtonColor), PorterDuff.Mode.SRC_ATOP);
                        onwardPassengerHolder.getPassengers().get(0).setAge("");
                        onwardPassengerHolder.getPassengers().get(0).setName("");
                        onwardPassengerHolder.getPassengers().get(0).setGender("");

                        onwardPassengerHolder.getPassengerViews().get(0).getMaleImage().setEnabled(true);
                        onwardPassengerHolder.getPassengerViews().get(0).getFemaleImage().setEnabled(true);
                        onwardPassengerHolder.getPassengerViews().get(0).getAgeEdit().setEnabled(true);
                        onwardPassengerHolder.getPassengerViews().get(0).getSeatView().setEnabled(true);
                        onwardPassengerHolder.getPassengerViews().get(0).getNameEdit().setEnabled(true);
                    }
                    // Whichever leg was cleared, the contact name and mobile are left editable so
                    // another person's details can be typed.
                    passengerNameEdit.setEnabled(true);
                    passengerMobileEdit.setEnabled(true);
                } else {
                    // Unchecking only refills for a logged-in user; the contact fields get the
                    // profile values and the email stays locked.
                    if (userSession.isLogin()) {
                        if (userSession.getIsReturnTrip() == 2) {
                            passengerNameEdit.setText(userSession.getRegName());
                            passengerEmailEdit.setText(userSession.getRegEmail());
                            passengerMobileEdit.setText(userSession.getRegPhone());
                            passengerEmailEdit.setEnabled(false);

                            // Row 0 of the onward form gets the profile name, an age from the
                            // profile birth date and the profile gender, then is locked.
                            onwardPassengerHolder.getPassengerViews().get(0).getNameEdit().setText(userSession.getRegName());
                            // Age is computed as the difference in calendar years, minus one if
                            // today's month and day come before the birth month and day. For
                            // example, a birth date of 15-08-1990 checked on 10-03-2024 gives 2024
                            // - 1990 = 34; 10 March is before 15 August, so the age is 33.
                            if (userSession.getDateOfBirth() != null && !userSession.getDateOfBirth().equals("")) {
                                // Both calendars start at the current moment; iToday1 stays there,
                                // while iDOB1 has its date fields replaced by the parsed birth
                                // date.
                                Calendar iDOB1 = Calendar.getInstance();
                                Calendar iToday1 = Calendar.getInstance();

                                DateFormat DateFormat2 = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                                DateFormat YearFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
                                DateFormat MonthFormat = new SimpleDateFormat("MM", Locale.getDefault());
                                DateFormat DayFormat = new SimpleDateFormat("dd", Locale.getDefault());

                                Date iDOB2 = null;
                                try {
                                    // The stored birth date is read as day, month and year with
                                    // hyphens, for example "05-11-1988".
                                    iDOB2 = DateFormat2.parse(userSession.getDateOfBirth());
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    // an unreadable date counts as today, so the age is left for the user
                                    iDOB2 = new Date();
                                }
                                // Calendar months are zero-based
                                iDOB1.set(Integer.parseInt(YearFormat.format(iDOB2)), Integer.parseInt(MonthFormat.format(iDOB2)) - 1, Integer.parseInt(DayFormat.format(iDOB2)));
                                // The age from AgeUtils.ageOn is shown only when it is above zero;
                                // zero or below, which includes a birth date that failed to parse
                                // and became today, leaves the age box empty.
                                int iAge = AgeUtils.ageOn(iDOB1, iToday1);
                                String length = Integer.toString(iAge);
                                if (iAge > 0) {
                                    onwardPassengerHolder.getPassengerViews().get(0).getAgeEdit().setText(length);
                                } else {
                                    onwardPassengerHolder.getPassengerViews().get(0).getAgeEdit().setText("");
                                }
                            }
                            // A gender equal to "Male" in any case taps the male icon; any other
                            // non-empty value taps the female icon. Both icons are then disabled
                            // so the profile gender cannot be changed on this row.
                            if (userSession.getGender() != null && !userSession.getGender().equals("")) {
                                if (userSession.getGender().equalsIgnoreCase("Male")) {
                                    onwardPassengerHolder.getPassengerViews().get(0).getMaleImage().performClick();
                                } else {
                                    onwardPassengerHolder.getPassengerViews().get(0).getFemaleImage().performClick();
                                }
                                onwardPassengerHolder.getPassengerViews().get(0).getMaleImage().setEnabled(false);
                                onwardPassengerHolder.getPassengerViews().get(0).getFemaleImage().setEnabled(false);
                            }

                            // The seat view, name and age of row 0 are locked last, after the
                            // values above are written.
                            onwardPassengerHolder.getPassengerViews().get(0).getAgeEdit().setEnabled(false);
                            onwardPassengerHolder.getPassengerViews().get(0).getSeatView().setEnabled(false);
                            onwardPassengerHolder.getPassengerViews().get(0).getNameEdit().setEnabled(false);


                            /////////////////////////////////////////////Return passenger///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
                            returnPassengerHolder.getHolders().get(0).getNameEdit().setText(userSession.getRegName());
                            // Same age computation for row 0 of the return form, whose views come
                            // from getHolders.
                            if (userSession.getDateOfBirth() != null && !userSession.getDateOfBirth().equals("")) {
                                Calendar iDOB1 = Calendar.getInstance();
                                Calendar iToday1 = Calendar.getInstance();

                                DateFormat DateFormat2 = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                                DateFormat YearFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
                                DateFormat MonthFormat = new SimpleDateFormat("MM", Locale.getDefault());
                                DateFormat DayFormat = new SimpleDateFormat("dd", Locale.getDefault());

                                Date iDOB2 = null;
                                try {
                                    iDOB2 = DateFormat2.parse(userSession.getDateOfBirth());
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    // an unreadable date counts as today, so the age is left for the user
                                    iDOB2 = new Date();
                                }
                                iDOB1.set(Integer.parseInt(YearFormat.format(iDOB2)), Integer.parseInt(MonthFormat.format(iDOB2)) - 1, Integer.parseInt(DayFormat.format(iDOB2)));
                                int iAge = AgeUtils.ageOn(iDOB1, iToday1);
                                String length = Integer.toString(iAge);
                                if (iAge > 0) {
                                    returnPassengerHolder.getHolders().get(0).getAgeEdit().setText(length);
                                } else {
                                    returnPassengerHolder.getHolders().get(0).getAgeEdit().setText("");
                                    // A non-positive return age also re-enables the onward row's
                                    // age box, which was locked just above.
                                    onwardPassengerHolder.getPassengerViews().get(0).getAgeEdit().setEnabled(true);

                                }
                            } else {
                                // With no stored birth date, the onward row's age box is enabled
                                // again so the age can be typed.
                                onwardPassengerHolder.getPassengerViews().get(0).getAgeEdit().setEnabled(true);
                            }
                            // Same gender rule as the onward row: "Male" in any case taps the male
                            // icon, anything else non-empty taps the female icon, and both are
                            // then locked.
                            if (userSession.getGender() != null && !userSession.getGender().equals("")) {
                                if (userSession.getGender().equalsIgnoreCase("Male")) {
                                    returnPassengerHolder.getHolders().get(0).getMaleImage().performClick();
                                } else {
                                    returnPassengerHolder.getHolders().get(0).getFemaleImage().performClick();
                                }
                                returnPassengerHolder.getHolders().get(0).getMaleImage().setEnabled(false);
                                returnPassengerHolder.getHolders().get(0).getFemaleImage().setEnabled(false);
                            }

                            // The return row is locked the same way as the onward row.
                            returnPassengerHolder.getHolders().get(0).getAgeEdit().setEnabled(false);
                            returnPassengerHolder.getHolders().get(0).getSeatView().setEnabled(false);
                            returnPassengerHolder.getHolders().get(0).getNameEdit().setEnabled(false);
                        } else {
                            // One-way variant: only the onward form's row 0 is refilled and
                            // locked.
                            passengerNameEdit.setText(userSession.getRegName());
                            passengerEmailEdit.setText(userSession.getRegEmail());
                            passengerMobileEdit.setText(userSession.getRegPhone());
                            passengerEmailEdit.setEnabled(false);

                            onwardPassengerHolder.getPassengerViews().get(0).getNameEdit().setText(userSession.getRegName());
                            // Same birth date parsing and AgeUtils.ageOn call as in the two-leg
                            // branch.
                            if (userSession.getDateOfBirth() != null && !userSession.getDateOfBirth().equals("")) {
                                Calendar iDOB1 = Calendar.getInstance();
                                Calendar iToday = Calendar.getInstance();

                                DateFormat DateFormat1 = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                                DateFormat YearFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
                                DateFormat MonthFormat = new SimpleDateFormat("MM", Locale.getDefault());
                                DateFormat DayFormat = new SimpleDateFormat("dd", Locale.getDefault());

                                Date iDOB2 = null;
                                try {
                                    iDOB2 = DateFormat1.parse(userSession.getDateOfBirth());
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    // an unreadable date counts as today, so the age is left for the user
                                    iDOB2 = new Date();
                                }
                                iDOB1.set(Integer.parseInt(YearFormat.format(iDOB2)), Integer.parseInt(MonthFormat.format(iDOB2)) - 1, Integer.parseInt(DayFormat.format(iDOB2)));
                                int iAge = AgeUtils.ageOn(iDOB1, iToday);
                                String length = Integer.toString(iAge);
                                if (iAge > 0) {
                                    onwardPassengerHolder.getPassengerViews().get(0).getAgeEdit().setText(length);
                                } else {
                                    onwardPassengerHolder.getPassengerViews().get(0).getAgeEdit().setText("");
                                    onwardPassengerHolder.getPassengerViews().get(0).getAgeEdit().setEnabled(true);
                                }
                            } else {
                                onwardPassengerHolder.getPassengerViews().get(0).getAgeEdit().setEnabled(true);
                            }
                            // Same gender rule as above for the onward row.
                            if (userSession.getGender() != null && !userSession.getGender().equals("")) {
                                if (userSession.getGender().equalsIgnoreCase("Male")) {
                                    onwardPassengerHolder.getPassengerViews().get(0).getMaleImage().performClick();
                                } else {
                                    onwardPassengerHolder.getPassengerViews().get(0).getFemaleImage().performClick();
                                }
                                onwardPassengerHolder.getPassengerViews().get(0).getMaleImage().setEnabled(false);
                                onwardPassengerHolder.getPassengerViews().get(0).getFemaleImage().setEnabled(false);
                            }

                            onwardPassengerHolder.getPassengerViews().get(0).getAgeEdit().setEnabled(false);
                            onwardPassengerHolder.getPassengerViews().get(0).getSeatView().setEnabled(false);
                            onwardPassengerHolder.getPassengerViews().get(0).getNameEdit().setEnabled(false);
                        }
                    }
                }
            }
        });
        // A logged-in user's contact fields start filled from the profile and locked; the mobile
        // text set here runs the watcher, which shows the whatsapp row when the number has ten
        // characters and the display flag is "1".
        if (userSession.isLogin()) {
            passengerNameEdit.setText(userSession.getRegName());
            passengerEmailEdit.setText(userSession.getRegEmail());
            passengerMobileEdit.setText(userSession.getRegPhone());
            passengerEmailEdit.setEnabled(false);
            passengerNameEdit.setEnabled(false);
            passengerMobileEdit.setEnabled(false);
        }

        // This runs after the login prefill, so for a reschedule the stored passenger's name,
        // email and mobile win, and the radios and not-passenger checkbox are disabled as well as
        // the text fields.
        if (userSession.isReschedule()) {
            passengerNameEdit.setText(userSession.getReschedulePaxName());
            passengerEmailEdit.setText(userSession.getReschedulePaxEmail());
            passengerMobileEdit.setText(userSession.getReschedulePaxMobileNumber());
            notPassengerCheckBox.setEnabled(false);
            myselfRadio.setEnabled(false);
            someoneElseRadio.setEnabled(false);
            passengerNameEdit.setEnabled(false);
            passengerEmailEdit.setEnabled(false);
            passengerMobileEdit.setEnabled(false);
        }
        onwardRecycler = findViewById(R.id.recycler_onward);
        returnRecycler = findViewById(R.id.recycler_return);
        returnPassengerTitle = findViewById(R.id.txt_title_passenger_info_return);
        LinearLayoutManager layoutManagerOnward = new LinearLayoutManager(this);
        onwardRecycler.setLayoutManager(layoutManagerOnward);
        LinearLayoutManager layoutManagerReturn = new LinearLayoutManager(this);
        returnRecycler.setLayoutManager(layoutManagerReturn);
        // Nested scrolling is off so the two per-seat lists scroll with the surrounding
        // NestedScrollView instead of on their own.
        onwardRecycler.setNestedScrollingEnabled(false);
        returnRecycler.setNestedScrollingEnabled(false);
        // The per-seat forms that "I am not a passenger" clears and refills (logged in only); the
        // onward form copies its edits to the return one.
        if (userSession.isLogin()) {
            // The return form is built before the onward one because the onward constructor takes
            // it as an argument; both click listeners do nothing.
            returnPassengerHolder = new PassengerAdapter3(this, seatPassengers(returnSeatNumbers), new PassengerAdapter3.PassengerClickListener() {
                @Override
                public void onPassengerClick(Passenger passenger, int position) {
                }
            });
            // The fourth argument links the onward form to the return form; the last one is passed
            // as null.
            onwardPassengerHolder = new PassengerInfoAdapter(this, seatPassengers(onwardSeatNumbers), new PassengerInfoAdapter.OnPassengerUpdateListener() {
                @Override
                public void onPassengerUpdated(Passenger passenger, int position) {
                }
            }, returnPassengerHolder, null);
            onwardRecycler.setAdapter(onwardPassengerHolder);
            returnRecycler.setAdapter(returnPassengerHolder);
        }
        // The display pattern puts two spaces between day, month name and year and ends with a
        // space, which separates the date from the day text appended after it in the time lines.
        displayDateFormat = new SimpleDateFormat("dd  MMMM  yyyy ", Locale.getDefault());
        apiDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        // In the two-leg layout both legs get their cities, seat counts, amounts, dates and
        // details; the onward amount is the stored total here.
        if (userSession.getIsReturnTrip() == 2) {
            onwardToCity.setText(userSession.getToCityName());
            onwardFromCity.setText(userSession.getFromCityName());
            onwardSeatsText.setText(onwardTripData.getSeatCount() + " Seats");
            onwardAmount.setText(onwardTripData.getTotalAmount());
            returnSeatsText.setText(returnTripData.getSeatCount() + " Seats");
            // The display flag decides which amount the return leg shows: "0" and "1" show the
            // total, "2" shows the base amount, and any other value, empty included, leaves the
            // text unchanged.
            if (!userSession.getIsDisplayGst().equals("") && userSession.getIsDisplayGst().equals("0")) {
                returnAmount.setText(returnTripData.getTotalAmount());
            } else if (!userSession.getIsDisplayGst().equals("") && userSession.getIsDisplayGst().equals("1")) {
                returnAmount.setText(returnTripData.getTotalAmount());
            } else if (!userSession.getIsDisplayGst().equals("") && userSession.getIsDisplayGst().equals("2")) {
                returnAmount.setText(returnTripData.getBaseAmount());
            }
            returnDetailsCollapseLayout.setVisibility(View.VISIBLE);
            // The return date is parsed and used before the onward date overwrites travelDate. A
            // failed parse only prints the stack trace and leaves travelDate holding its previous
            // value.
            try {
                travelDate = apiDateFormat.parse(userSession.getReturnJourneyDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            returnDate.setText(String.valueOf(displayDateFormat.format(travelDate)));
            // The time line is the formatted date, the stored journey day and the boarding point
            // after " @ ".
            returnTime.setText(displayDateFormat.format(travelDate) + userSession.getReturnJourneyDay() + " @ " + returnTripData.getBoardingPoint());
            try {
                travelDate = apiDateFormat.parse(userSession.getOnwardJourneyDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            onwardDate.setText(String.valueOf(displayDateFormat.format(travelDate)));
            onwardTime.setText(displayDateFormat.format(travelDate) + userSession.getOnwardJourneyDay() + " @ " + onwardTripData.getBoardingPoint());
            onwardBusType.setText(onwardTripData.getBusTypeName());
            onwardSeatList.setText(onwardTripData.getSeatList());
            returnBusType.setText(returnTripData.getBusTypeName());
            returnSeatList.setText(returnTripData.getSeatList());
            returnLabel.setVisibility(View.VISIBLE);
            returnDetailsLayout.setVisibility(View.VISIBLE);
            onwardDetailsText.setVisibility(View.GONE);
            returnDetailsText.setVisibility(View.VISIBLE);
            onwardLabel.setVisibility(View.VISIBLE);
            returnToCity.setText(returnTripData.getToCityName());
            returnFromCity.setText(returnTripData.getFromCityName());
            onwardCityLabel.setVisibility(View.VISIBLE);
        } else {
            // One-way layout: the return labels, date, seats, amount, details and cities are
            // hidden, and the onward amount follows the same flag rule as the return amount above.
            returnLabel.setVisibility(View.GONE);
            onwardToCity.setText(userSession.getToCityName());
            onwardFromCity.setText(userSession.getFromCityName());
            onwardLabel.setVisibility(View.GONE);
            try {
                travelDate = apiDateFormat.parse(userSession.getOnwardJourneyDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            onwardDate.setText(String.valueOf(displayDateFormat.format(travelDate)));
            onwardSeatsText.setText(onwardTripData.getSeatCount() + " Seats");
            if (!userSession.getIsDisplayGst().equals("") && userSession.getIsDisplayGst().equals("0")) {
                onwardAmount.setText(onwardTripData.getTotalAmount());
            } else if (!userSession.getIsDisplayGst().equals("") && userSession.getIsDisplayGst().equals("1")) {
                onwardAmount.setText(onwardTripData.getTotalAmount());
            } else if (!userSession.getIsDisplayGst().equals("") && userSession.getIsDisplayGst().equals("2")) {
                onwardAmount.setText(onwardTripData.getBaseAmount());
            }
            returnDate.setVisibility(View.GONE);
            returnSeatsText.setVisibility(View.GONE);
            returnAmount.setVisibility(View.GONE);
            returnDetailsCollapseLayout.setVisibility(View.GONE);
            // The onward time line is built from travelDate as parsed just above.
            onwardTime.setText(displayDateFormat.format(travelDate) + userSession.getOnwardJourneyDay() + " @ " + onwardTripData.getBoardingPoint());
            onwardBusType.setText(onwardTripData.getBusTypeName());
            onwardSeatList.setText(onwardTripData.getSeatList());
            onwardDetailsText.setVisibility(View.VISIBLE);
            returnDetailsText.setVisibility(View.GONE);
            returnCityLayout.setVisibility(View.GONE);
            onwardCityLabel.setVisibility(View.GONE);
        }
        // The details block starts closed: key 0 is false, so the arrow is unrotated and the
        // layout gone.
        expandedState.append(0, false);
        passwordArrow.setRotation(expandedState.get(0) ? 180f : 0f);
        onwardDetailsLayout.setVisibility(View.GONE);
        // The arrow opens and closes the journey details.
        passwordArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips key 0, then the rotation and visibility are both read from the
                // new value so they cannot drift apart.
                expandedState.put(0, !expandedState.get(0));
                passwordArrow.setRotation(expandedState.get(0) ? 180f : 0f);
                onwardDetailsLayout.setVisibility(expandedState.get(0) ? View.VISIBLE : View.GONE);
            }
        });
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fields are checked in order: trimmed name not empty, email not empty, mobile not
                // empty, trimmed email matching isValidEmail, then mobile of exactly ten digits.
                // The first failure marks that field, focuses it and asks for the keyboard, and
                // nothing further runs.
                if (passengerNameEdit.getText().toString().trim().length() > 0) {
                    if (passengerEmailEdit.getText().toString().length() > 0) {
                        if (passengerMobileEdit.getText().toString().length() > 0) {
                            if (isValidEmail(passengerEmailEdit.getText().toString().trim())) {
                                // The mobile is matched untrimmed, so spaces fail. For example
                                // "9876543210" passes while an eleven-digit number or one with a
                                // space fails.
                                if (passengerMobileEdit.getText().toString().matches("^[0-9]{10}$")) {
                                    // Two-leg checks: the onward adapter must exist and its
                                    // selection must be non-empty and equal the onward seat count,
                                    // then the same for the return adapter. For three onward seats
                                    // with two passengers ticked, the "Select All Co-Passenger"
                                    // toast shows and nothing else runs.
                                    if (userSession.getIsReturnTrip() == 2) {
                                        PassengerAdapter adapterOnward = onwardPassengerAdapter;
                                        if (adapterOnward != null) {
                                            List<Passenger> selectedPassengersOnward = adapterOnward.getSelectedPassengers();
                                            if (selectedPassengersOnward != null && selectedPassengersOnward.size() > 0) {
                                                if (selectedPassengersOnward.size() == onwardTripData.getSeatCount()) {
                                                    PassengerAdapter4 adapterReturn = returnPassengerAdapter;
                                                    if (adapterReturn != null) {
                                                        List<Passenger> selectedPassengersReturn = adapterReturn.getSelectedPassengers();
                                                        if (selectedPassengersReturn != null && selectedPassengersReturn.size() > 0) {
                                                            if (selectedPassengersReturn.size() == returnTripData.getSeatCount()) {
                                                                // Each leg's ages, names and genders become
                                                                // comma-joined strings in selection order, so index
                                                                // i of each string belongs to the same passenger.
                                                                // Ticked passengers aged "30" and "25" give "30,25".
                                                                String passengerAge1 = "", passengerName1 = "", passengerGender1 = "", passengerAge2 = "", passengerName2 = "", passengerGender2 = "";
                                                                for (int i = 0; i < selectedPassengersOnward.size(); i++) {
                                                                    if (i == 0) {
                                                                        passengerAge1 = selectedPassengersOnward.get(i).getAge();
                                                                        passengerName1 = selectedPassengersOnward.get(i).getName();
                                                                        passengerGender1 = selectedPassengersOnward.get(i).getGender();
                                                                    } else {
                                                                        passengerAge1 += "," + selectedPassengersOnward.get(i).getAge();
                                                                        passengerName1 += "," + selectedPassengersOnward.get(i).getName();
                                                                        passengerGender1 += "," + selectedPassengersOnward.get(i).getGender();
                                                                    }
                                                                }
                                                                for (int j = 0; j < selectedPassengersReturn.size(); j++) {
                                                                    if (j == 0) {
                                                                        passengerAge2 = selectedPassengersReturn.get(j).getAge();
                                                                        passengerName2 = selectedPassengersReturn.get(j).getName();
                                                                        passengerGender2 = selectedPassengersReturn.get(j).getGender();
                                                                    } else {
                                                                        passengerAge2 += "," + selectedPassengersReturn.get(j).getAge();
                                                                        passengerName2 += "," + selectedPassengersReturn.get(j).getName();
                                                                        passengerGender2 += "," + selectedPassengersReturn.get(j).getGender();
                                                                    }
                                                                }
                                                                onwardPassengers = selectedPassengersOnward;
                                                                returnPassengers = selectedPassengersReturn;
                                                                // The terms box is checked only after every
                                                                // passenger check passes; when unticked a message
                                                                // dialog shows and no screen is opened.
                                                                if (!termsCheckBox.isChecked()) {
                                                                    DialogUtils.showMessageDialog(PassengerDetailsActivity.this, getString(R.string.agreeTandC));
                                                                } else {
                                                                    // The switch state at this moment, not the flag left
                                                                    // by the mobile watcher, becomes the
                                                                    // IsSendWhatsappSMS extra.
                                                                    if (whatsappSwitch.isChecked()) {
                                                                        sendWhatsappFlag = "1";
                                                                    } else {
                                                                        sendWhatsappFlag = "0";
                                                                    }
                                                                    Intent intent = new Intent(getApplicationContext(), PaymentSelectionOTPCardBookingActivity.class);
                                                                    // The lists are cast to Serializable for putExtra;
                                                                    // the runtime list and its Passenger items must be
                                                                    // serializable for the extras to be written.
                                                                    intent.putExtra("ListOnward", (Serializable) onwardPassengers);
                                                                    intent.putExtra("ListReturn", (Serializable) returnPassengers);
                                                                    intent.putExtra("Email", passengerEmailEdit.getText().toString().trim());
                                                                    intent.putExtra("MobileNumber", passengerMobileEdit.getText().toString().trim());
                                                                    intent.putExtra("Name", passengerNameEdit.getText().toString().trim());
                                                                    intent.putExtra("AgeListOnward", passengerAge1);
                                                                    intent.putExtra("NameListOnward", passengerName1);
                                                                    intent.putExtra("AgeListReturn", passengerAge2);
                                                                    intent.putExtra("NameListReturn", passengerName2);
                                                                    intent.putExtra("GenderListOnward", passengerGender1);
                                                                    intent.putExtra("GenderListReturn", passengerGender2);
                                                                    intent.putExtra("IsSendWhatsappSMS", sendWhatsappFlag);
                                                                    startActivity(intent);
                                                                    try {
                                                                        ActivityUtils.slideInTransition(PassengerDetailsActivity.this);
                                                                    } catch (Exception e) {
                                                                    }
                                                                }
                                                            } else {
                                                                Toast.makeText(PassengerDetailsActivity.this, "Select All Co-Passenger For Return Trip", Toast.LENGTH_SHORT).show();
                                                            }
                                                        } else {
                                                            Toast.makeText(PassengerDetailsActivity.this, "Select All Co-Passenger For Return Trip", Toast.LENGTH_SHORT).show();
                                                        }
                                                    } else {
                                                        Toast.makeText(PassengerDetailsActivity.this, "Add Co-Passenger First", Toast.LENGTH_SHORT).show();
                                                    }
                                                } else {
                                                    Toast.makeText(PassengerDetailsActivity.this, "Select All Co-Passenger", Toast.LENGTH_SHORT).show();
                                                }
                                            } else {
                                                Toast.makeText(PassengerDetailsActivity.this, "Select All Co-Passenger", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(PassengerDetailsActivity.this, "Add Co-Passenger First", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        // One-way path: only the onward adapter is checked, and
                                        // its selection must be non-empty and equal the onward
                                        // seat count.
                                        PassengerAdapter adapterOnward = onwardPassengerAdapter;
                                        if (adapterOnward != null) {
                                            List<Passenger> selectedPassengersOnward = adapterOnward.getSelectedPassengers();
                                            if (selectedPassengersOnward != null && selectedPassengersOnward.size() > 0) {
                                                if (selectedPassengersOnward.size() == onwardTripData.getSeatCount()) {
                                                    String passengerAge1 = "", passengerName1 = "", passengerGender1 = "";
                                                    for (int i = 0; i < selectedPassengersOnward.size(); i++) {
                                                        if (i == 0) {
                                                            passengerAge1 = selectedPassengersOnward.get(i).getAge();
                                                            passengerName1 = selectedPassengersOnward.get(i).getName();
                                                            passengerGender1 = selectedPassengersOnward.get(i).getGender();
                                                        } else {
                                                            passengerAge1 += "," + selectedPassengersOnward.get(i).getAge();
                                                            passengerName1 += "," + selectedPassengersOnward.get(i).getName();
                                                            passengerGender1 += "," + selectedPassengersOnward.get(i).getGender();
                                                        }
                                                    }
                                                    onwardPassengers = selectedPassengersOnward;
                                                    if (!termsCheckBox.isChecked()) {
                                                        DialogUtils.showMessageDialog(PassengerDetailsActivity.this, getString(R.string.agreeTandC));
                                                    } else {
                                                        if (whatsappSwitch.isChecked()) {
                                                            sendWhatsappFlag = "1";
                                                        } else {
                                                            sendWhatsappFlag = "0";
                                                        }
                                                        Intent intent = new Intent(getApplicationContext(), PaymentSelectionOTPCardBookingActivity.class);
                                                        intent.putExtra("ListOnward", (Serializable) onwardPassengers);
                                                        intent.putExtra("Email", passengerEmailEdit.getText().toString().trim());
                                                        intent.putExtra("MobileNumber", passengerMobileEdit.getText().toString().trim());
                                                        intent.putExtra("Name", passengerNameEdit.getText().toString().trim());
                                                        intent.putExtra("AgeListOnward", passengerAge1);
                                                        intent.putExtra("NameListOnward", passengerName1);
                                                        intent.putExtra("GenderListOnward", passengerGender1);
                                                        // The return strings are sent as empty text while
                                                        // ListReturn is left out of the intent.
                                                        intent.putExtra("AgeListReturn", "");
                                                        intent.putExtra("NameListReturn", "");
                                                        intent.putExtra("GenderListReturn", "");
                                                        intent.putExtra("IsSendWhatsappSMS", sendWhatsappFlag);
                                                        startActivity(intent);
                                                        try {
                                                            ActivityUtils.slideInTransition(PassengerDetailsActivity.this);
                                                        } catch (Exception e) {
                                                        }
                                                    }
                                                } else {
                                                    Toast.makeText(PassengerDetailsActivity.this, "Select All Co-Passenger", Toast.LENGTH_SHORT).show();
                                                }
                                            } else {
                                                Toast.makeText(PassengerDetailsActivity.this, "Select All Co-Passenger", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(PassengerDetailsActivity.this, "Add Co-Passenger First", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } else {
                                    // Reached when the mobile is not empty but is not exactly ten
                                    // digits.
                                    passengerMobileEdit.setError("Please Enter Valid Mobile Number");
                                    passengerMobileEdit.requestFocus();
                                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    inputMethodManager.showSoftInput(passengerMobileEdit, InputMethodManager.SHOW_IMPLICIT);
                                }
                            } else {
                                passengerEmailEdit.setError("Please Enter Valid Email Address");
                                passengerEmailEdit.requestFocus();
                                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputMethodManager.showSoftInput(passengerEmailEdit, InputMethodManager.SHOW_IMPLICIT);
                            }
                        } else {
                            passengerMobileEdit.setError("Please Enter Mobile Number");
                            passengerMobileEdit.requestFocus();
                            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMethodManager.showSoftInput(passengerMobileEdit, InputMethodManager.SHOW_IMPLICIT);
                        }
                    } else {
                        passengerEmailEdit.setError("Please Enter Email Address");
                        passengerEmailEdit.requestFocus();
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.showSoftInput(passengerEmailEdit, InputMethodManager.SHOW_IMPLICIT);
                    }
                } else {
                    // Reached when the name is empty or only spaces.
                    passengerNameEdit.setError("Please Enter Valid First Name");
                    passengerNameEdit.requestFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(passengerNameEdit, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
        // Only the two-leg layout shows the return co-passenger list and its title.
        if (userSession.getIsReturnTrip() == 2) {
            onwardPassengerList.setVisibility(View.VISIBLE);
            returnPassengerList.setVisibility(View.VISIBLE);
        } else {
            returnPassengerTitle.setVisibility(View.GONE);
            returnPassengerList.setVisibility(View.GONE);
            onwardPassengerList.setVisibility(View.VISIBLE);
        }
        if (userSession.isReschedule()) {
            // Each pipe-separated entry of the reschedule string is split on commas: field 2 is
            // the name, field 1 the gender and field 4 the age, while fields 0 and 3 are not read.
            // An entry "a,M,N,b,30" gives name "N", gender "M" and age "30"; a gender other than
            // "M" or "F" is left unset.
            String[] strings = (userSession.getReschedulePaxDetails()).split("\\|");
            for (int i = 0; i < strings.length; i++) {
                String[] strings1 = (strings[i]).split(",");
                PassDetailsResponse.PassDetails passDetails = new PassDetailsResponse.PassDetails();
                passDetails.setCustName(strings1[2]);
                if (strings1[1].equals("M")) {
                    passDetails.setCustGender("M");
                } else if (strings1[1].equals("F")) {
                    passDetails.setCustGender("F");
                }
                // Every reschedule entry gets the same fixed id, phone, company and site values
                // that the guest add dialog also writes.
                passDetails.setCustID(0);
                passDetails.setCustPhoneNo("1234567890");
                passDetails.setCustAge(strings1[4]);
                passDetails.setCompanyID(585);
                passDetails.setAPICompanyID(0);
                passDetails.setSiteID(2);
                passengerDetails.add(passDetails);
            }
            // The reschedule rows feed both adapters, the return one built first because the
            // onward one takes it; in one-way trips the onward adapter gets
            // returnPassengerAdapter, which is still null at this point.
            if (userSession.getIsReturnTrip() == 2) {
                returnPassengerAdapter = new PassengerAdapter4(this, passengerDetails, new PassengerAdapter4.PassengerListener() {
                    @Override
                    public void onPassengerAction(PassDetailsResponse.PassDetails passengerName, int seatNumber, TextView with, CheckBox passenger, boolean isChecked, View v1, TextView v2) {

                    }
                });
                returnPassengerList.setAdapter(returnPassengerAdapter);
                onwardPassengerAdapter = new PassengerAdapter(this, passengerDetails, new PassengerAdapter.PassengerSeatListener() {
                    @Override
                    public void onBind(PassDetailsResponse.PassDetails passengerName, int seatNumber, TextView with, CheckBox passenger, boolean isChecked, View v1, TextView v2) {

                    }
                }, returnPassengerAdapter, passengerNameEdit);
                onwardPassengerList.setAdapter(onwardPassengerAdapter);
                onwardPassengerTitle.setVisibility(View.VISIBLE);
                returnPassengerTitle.setVisibility(View.VISIBLE);
            } else {
                onwardPassengerAdapter = new PassengerAdapter(this, passengerDetails, new PassengerAdapter.PassengerSeatListener() {
                    @Override
                    public void onBind(PassDetailsResponse.PassDetails passengerName, int seatNumber, TextView with, CheckBox passenger, boolean isChecked, View v1, TextView v2) {

                    }
                }, returnPassengerAdapter, passengerNameEdit);
                onwardPassengerList.setAdapter(onwardPassengerAdapter);
                onwardPassengerTitle.setVisibility(View.VISIBLE);
            }
            // With a reschedule, passengers cannot be added, so the rows stay those from the
            // stored string.
            addPassengerButton.setVisibility(View.GONE);
        } else if (!userSession.isLogin() && userSession.getCoPassengerList() != null && userSession.getCoPassengerList().size() > 0) {
            passengerDetails = userSession.getCoPassengerList();
            if (userSession.getIsReturnTrip() == 2) {
                returnPassengerAdapter = new PassengerAdapter4(this, userSession.getCoPassengerList(), new PassengerAdapter4.PassengerListener() {
                    @Override
                    public void onPassengerAction(PassDetailsResponse.PassDetails passengerName, int seatNumber, TextView with, CheckBox passenger, boolean isChecked, View v1, TextView v2) {

                    }
                });
                returnPassengerList.setAdapter(returnPassengerAdapter);
                onwardPassengerAdapter = new PassengerAdapter(this, userSession.getCoPassengerList(), new PassengerAdapter.PassengerSeatListener() {
                    @Override
                    public void onBind(PassDetailsResponse.PassDetails passengerName, int seatNumber, TextView with, CheckBox passenger, boolean isChecked, View v1, TextView v2) {

                    }
                }, returnPassengerAdapter, passengerNameEdit);
                onwardPassengerList.setAdapter(onwardPassengerAdapter);
                onwardPassengerTitle.setVisibility(View.VISIBLE);
                returnPassengerTitle.setVisibility(View.VISIBLE);
            } else {
                onwardPassengerAdapter = new PassengerAdapter(this, userSession.getCoPassengerList(), new PassengerAdapter.PassengerSeatListener() {
                    @Override
                    public void onBind(PassDetailsResponse.PassDetails passengerName, int seatNumber, TextView with, CheckBox passenger, boolean isChecked, View v1, TextView v2) {

                    }
                }, returnPassengerAdapter, passengerNameEdit);
                onwardPassengerList.setAdapter(onwardPassengerAdapter);
                onwardPassengerTitle.setVisibility(View.VISIBLE);
            }
        } else if (userSession.isLogin()) {
            // A logged-in user's rows come from the server, so the adapters stay null until
            // selectPassengerDetails' callback builds them.
            CustomerStatusRequest request = new CustomerStatusRequest(1, userSession.getUserId(), "", "", "", "", userSession.getAndroidId(), userSession.getAppOsVer(), String.valueOf(userSession.getUserId()), "orangetravels", userSession.getVersionName(), userSession.getAppVersionCode(), 2, AppConstants.API_KEY);
            selectPassengerDetails(request);
        }
        addPassengerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gender choice is reset before either dialog is built, so Save shows "Select
                // Gender" until an icon is tapped in this dialog.
                selectedGender = null;
                // A logged-in user's new passenger is saved on the server; a guest's is kept in
                // the session as JSON.
                if (userSession.isLogin()) {
                    try {
                        addPassengerDialog = new Dialog(PassengerDetailsActivity.this);
                        addPassengerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        // The dialog cannot be closed by back or an outside tap; only Cancel or a
                        // valid Save dismisses it.
                        addPassengerDialog.setCancelable(false);
                        addPassengerDialog.setContentView(R.layout.dialog_add_passenger);
                        EditText name = addPassengerDialog.findViewById(R.id.edt_name);
                        EditText age = addPassengerDialog.findViewById(R.id.edt_age);
                        ImageView imgMale = addPassengerDialog.findViewById(R.id.img_male);
                        ImageView imgFemale = addPassengerDialog.findViewById(R.id.img_female);
                        Button btnCancel = addPassengerDialog.findViewById(R.id.btn_cancel);
                        Button btnSave = addPassengerDialog.findViewById(R.id.btn_save);
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                addPassengerDialog.dismiss();
                            }
                        });
                        btnSave.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A name of only spaces is rejected; the age is only checked for
                                // being non-blank, not for being a number.
                                if (!name.getText().toString().equals("") && name.getText().toString().trim().length() > 0) {
                                    if (!age.getText().toString().equals("") && age.getText().toString().trim().length() > 0) {
                                        // selectedGender is an activity field that is cleared
                                        // each time the add dialog is opened.
                                        if (selectedGender != null && !selectedGender.equals("")) {
                                            // The dialog closes before the request starts;
                                            // insertPassengerDetails then shows its own loading
                                            // dialog and refreshes the rows when the server
                                            // answers.
                                            addPassengerDialog.dismiss();
                                            CustomerDetailsRequest request = new CustomerDetailsRequest(1, userSession.getUserId(), name.getText().toString(), age.getText().toString(), selectedGender, "", userSession.getAndroidId(), userSession.getAppOsVer(), String.valueOf(userSession.getUserId()), "orangetravels", userSession.getVersionName(), userSession.getAppVersionCode(), 2, AppConstants.API_KEY);
                                            insertPassengerDetails(request);
                                        } else {
                                            Toast.makeText(PassengerDetailsActivity.this, "Select Gender", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(PassengerDetailsActivity.this, "Enter Age", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(PassengerDetailsActivity.this, "Enter Customer Name", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        // Selecting one gender gives it the selected background and white icon and
                        // resets the other icon to the unselected look, so at most one appears
                        // chosen. Multiplying by white leaves the white icon's colours as they
                        // are.
                        imgFemale.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                imgFemale.setBackground(getResources().getDrawable(R.drawable.bg_drawable_gender_selected));
                                imgFemale.setImageDrawable(getResources().getDrawable(R.drawable.ic_female_white));
                                imgFemale.setColorFilter(ContextCompat.getColor(PassengerDetailsActivity.this, R.color.white), PorterDuff.Mode.MULTIPLY);
                                selectedGender = "F";

                                imgMale.setBackground(getResources().getDrawable(R.drawable.bg_drawable_gender_unselect));
                                imgMale.setImageDrawable(getResources().getDrawable(R.drawable.ic_male));
                                imgMale.setColorFilter(ContextCompat.getColor(PassengerDetailsActivity.this, R.color.SearchBusButtonColor), PorterDuff.Mode.SRC_ATOP);

                            }
                        });
                        // Mirror of the female handler, setting "M".
                        imgMale.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                imgMale.setBackground(getResources().getDrawable(R.drawable.bg_drawable_gender_selected));
                                imgMale.setImageDrawable(getResources().getDrawable(R.drawable.ic_male_white));
                                imgMale.setColorFilter(ContextCompat.getColor(PassengerDetailsActivity.this, R.color.white), PorterDuff.Mode.MULTIPLY);
                                selectedGender = "M";

                                imgFemale.setBackground(getResources().getDrawable(R.drawable.bg_drawable_gender_unselect));
                                imgFemale.setImageDrawable(getResources().getDrawable(R.drawable.ic_female));
                                imgFemale.setColorFilter(ContextCompat.getColor(PassengerDetailsActivity.this, R.color.SearchBusButtonColor), PorterDuff.Mode.SRC_ATOP);
                            }
                        });
                        // The dialog is shown only when it has a window and the activity is not
                        // finishing; any exception while building it is printed and the dialog is
                        // not shown.
                        if (addPassengerDialog.getWindow() != null) {
                            addPassengerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            addPassengerDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            if (!isFinishing()) {
                                addPassengerDialog.show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // Guest version of the same dialog; its Save writes to the session instead
                        // of the server.
                        addPassengerDialog = new Dialog(PassengerDetailsActivity.this);
                        addPassengerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        addPassengerDialog.setCancelable(false);
                        addPassengerDialog.setContentView(R.layout.dialog_add_passenger);
                        EditText name = addPassengerDialog.findViewById(R.id.edt_name);
                        EditText age = addPassengerDialog.findViewById(R.id.edt_age);
                        ImageView imgMale = addPassengerDialog.findViewById(R.id.img_male);
                        ImageView imgFemale = addPassengerDialog.findViewById(R.id.img_female);
                        Button btnCancel = addPassengerDialog.findViewById(R.id.btn_cancel);
                        Button btnSave = addPassengerDialog.findViewById(R.id.btn_save);
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                addPassengerDialog.dismiss();
                            }
                        });
                        btnSave.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!name.getText().toString().equals("") && name.getText().toString().trim().length() > 0) {
                                    if (!age.getText().toString().equals("") && age.getText().toString().trim().length() > 0) {
                                        if (selectedGender != null && !selectedGender.equals("")) {
                                            addPassengerDialog.dismiss();
                                            // The keyboard is hidden after the dialog closes; any
                                            // failure doing so is ignored.
                                            try {
                                                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 2);
                                            } catch (Exception ex) {
                                            }
                                            // A new name equal to an existing one,
                                            // case-sensitively after trimming, updates every
                                            // matching entry in place instead of adding a row.
                                            // Adding "N" aged 40 when "N" aged 30 exists changes
                                            // that entry's age to 40; "n" would be added as a new
                                            // entry.
                                            boolean isDuplicate = false;
                                            if (passengerDetails != null && passengerDetails.size() > 0) {
                                                for (int i = 0; i < passengerDetails.size(); i++) {
                                                    if (passengerDetails.get(i).getCustName().equals(name.getText().toString().trim())) {
                                                        passengerDetails.get(i).setCustName(name.getText().toString().trim());
                                                        passengerDetails.get(i).setCustID(0);
                                                        passengerDetails.get(i).setCustPhoneNo("1234567890");
                                                        passengerDetails.get(i).setCustGender(selectedGender);
                                                        passengerDetails.get(i).setCustAge(age.getText().toString().trim());
                                                        passengerDetails.get(i).setCompanyID(585);
                                                        passengerDetails.get(i).setAPICompanyID(0);
                                                        passengerDetails.get(i).setSiteID(2);
                                                        isDuplicate = true;

                                                    }
                                                }
                                            }
                                            // Only an unmatched name adds an entry, at the end of
                                            // the list, with the same fixed id, phone, company and
                                            // site values as the updated ones.
                                            if (!isDuplicate) {
                                                PassDetailsResponse.PassDetails passDetails = new PassDetailsResponse.PassDetails();
                                                passDetails.setCustID(0);
                                                passDetails.setCustPhoneNo("1234567890");
                                                passDetails.setCustGender(selectedGender);
                                                passDetails.setCustAge(age.getText().toString().trim());
                                                passDetails.setCompanyID(585);
                                                passDetails.setAPICompanyID(0);
                                                passDetails.setSiteID(2);
                                                passDetails.setCustName(name.getText().toString().trim());
                                                passengerDetails.add(passDetails);

                                            }
                                            // The whole list is saved as JSON, and the adapters
                                            // below read it back through getCoPassengerList rather
                                            // than using passengerDetails directly.
                                            Gson gson = new Gson();
                                            String copassengerlist = gson.toJson(passengerDetails);
                                            userSession.setCoPassengerList(copassengerlist);

                                            if (userSession.getIsReturnTrip() == 2) {
                                                // A stored list of more than one entry means
                                                // adapters were built before, so their rows are
                                                // replaced. A list of exactly one means this was the
                                                // first passenger, so new adapters are built and
                                                // attached, the return one first because the onward
                                                // one takes it.
                                                if (userSession.getCoPassengerList() != null && userSession.getCoPassengerList().size() > 1) {
                                                    returnPassengerAdapter.setPassengers(userSession.getCoPassengerList());
                                                } else {
                                                    returnPassengerAdapter = new PassengerAdapter4(PassengerDetailsActivity.this, userSession.getCoPassengerList(), new PassengerAdapter4.PassengerListener() {
                                                        @Override
                                                        public void onPassengerAction(PassDetailsResponse.PassDetails passengerName, int seatNumber, TextView with, CheckBox passenger, boolean isChecked, View v1, TextView v2) {

                                                        }
                                                    });
                                                    returnPassengerList.setAdapter(returnPassengerAdapter);
                                                }
                                                if (userSession.getCoPassengerList() != null && userSession.getCoPassengerList().size() > 1) {
                                                    onwardPassengerAdapter.replacePassengers(userSession.getCoPassengerList());
                                                } else {
                                                    onwardPassengerAdapter = new PassengerAdapter(PassengerDetailsActivity.this, userSession.getCoPassengerList(), new PassengerAdapter.PassengerSeatListener() {
                                                        @Override
                                                        public void onBind(PassDetailsResponse.PassDetails passengerName, int seatNumber, TextView with, CheckBox passenger, boolean isChecked, View v1, TextView v2) {

                                                        }
                                                    }, returnPassengerAdapter, passengerNameEdit);
                                                    onwardPassengerList.setAdapter(onwardPassengerAdapter);
                                                }
                                                onwardPassengerTitle.setVisibility(View.VISIBLE);
                                                returnPassengerTitle.setVisibility(View.VISIBLE);
                                            } else {
                                                // One-way version: the onward adapter is refreshed
                                                // when more than one passenger is stored and built
                                                // when this is the first.
                                                if (userSession.getCoPassengerList() != null && userSession.getCoPassengerList().size() > 1) {
                                                    onwardPassengerAdapter.replacePassengers(userSession.getCoPassengerList());
                                                } else {
                                                    onwardPassengerAdapter = new PassengerAdapter(PassengerDetailsActivity.this, userSession.getCoPassengerList(), new PassengerAdapter.PassengerSeatListener() {
                                                        @Override
                                                        public void onBind(PassDetailsResponse.PassDetails passengerName, int seatNumber, TextView with, CheckBox passenger, boolean isChecked, View v1, TextView v2) {

                                                        }
                                                    }, returnPassengerAdapter, passengerNameEdit);
                                                    onwardPassengerList.setAdapter(onwardPassengerAdapter);
                                                }
                                                onwardPassengerTitle.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            Toast.makeText(PassengerDetailsActivity.this, "Select Gender", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(PassengerDetailsActivity.this, "Enter Age", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(PassengerDetailsActivity.this, "Enter Customer Name", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        imgFemale.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                imgFemale.setBackground(getResources().getDrawable(R.drawable.bg_drawable_gender_selected));
                                imgFemale.setImageDrawable(getResources().getDrawable(R.drawable.ic_female_white));
                                imgFemale.setColorFilter(ContextCompat.getColor(PassengerDetailsActivity.this, R.color.white), PorterDuff.Mode.MULTIPLY);
                                selectedGender = "F";

                                imgMale.setBackground(getResources().getDrawable(R.drawable.bg_drawable_gender_unselect));
                                imgMale.setImageDrawable(getResources().getDrawable(R.drawable.ic_male));
                                imgMale.setColorFilter(ContextCompat.getColor(PassengerDetailsActivity.this, R.color.SearchBusButtonColor), PorterDuff.Mode.SRC_ATOP);
                            }
                        });
                        imgMale.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                imgMale.setBackground(getResources().getDrawable(R.drawable.bg_drawable_gender_selected));
                                imgMale.setImageDrawable(getResources().getDrawable(R.drawable.ic_male_white));
                                imgMale.setColorFilter(ContextCompat.getColor(PassengerDetailsActivity.this, R.color.white), PorterDuff.Mode.MULTIPLY);
                                selectedGender = "M";

                                imgFemale.setBackground(getResources().getDrawable(R.drawable.bg_drawable_gender_unselect));
                                imgFemale.setImageDrawable(getResources().getDrawable(R.drawable.ic_female));
                                imgFemale.setColorFilter(ContextCompat.getColor(PassengerDetailsActivity.this, R.color.SearchBusButtonColor), PorterDuff.Mode.SRC_ATOP);
                            }
                        });
                        if (addPassengerDialog.getWindow() != null) {
                            addPassengerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            addPassengerDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            if (!isFinishing()) {
                                addPassengerDialog.show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Fetches the logged-in user's saved passengers and builds the adapters from them, the user's
     * own record first (ownRecordFirst). A null list leaves the adapters unset, so Continue keeps
     * asking to add a co-passenger.
     */
    private void selectPassengerDetails(CustomerStatusRequest request) {
        // The loading dialog is hidden in both the response and the failure callback; a failure
        // changes nothing else.
        showLoadingDialog("Loading....");
        Call<PassDetailsResponse> call1 = apiService.SelectPassengersDetails(request);
        call1.enqueue(new Callback<PassDetailsResponse>() {
            @Override
            public void onResponse(Call<PassDetailsResponse> call, Response<PassDetailsResponse> response) {
                hideLoadingDialog();
                // An unsuccessful response or a null body leaves the adapters as they were.
                if (response.isSuccessful() && response.body() != null) {
                    // Kept in a field; insertPassengerDetails later replaces it and pushes it to
                    // the adapters, which exist even while the list is empty.
                    passengerList = response.body().getData().getGetPassDetails();
                    if (passengerList != null) {
                        // The server list is passed in, and ownRecordFirst then points
                        // passengerList at a new list holding the optional own record followed by
                        // those entries, so the adapters below receive the rebuilt list.
                        ownRecordFirst(passengerList);
                        if (userSession.getIsReturnTrip() == 2) {
                            // The return adapter is built before the onward one, which takes it
                            // and the contact name field as arguments.
                            returnPassengerAdapter = new PassengerAdapter4(PassengerDetailsActivity.this, passengerList, new PassengerAdapter4.PassengerListener() {
                                @Override
                                public void onPassengerAction(PassDetailsResponse.PassDetails passengerName, int seatNumber, TextView with, CheckBox passenger, boolean isChecked, View v1, TextView v2) {

                                }

                            });
                            returnPassengerList.setAdapter(returnPassengerAdapter);
                            onwardPassengerAdapter = new PassengerAdapter(PassengerDetailsActivity.this, passengerList, new PassengerAdapter.PassengerSeatListener() {
                                @Override
                                public void onBind(PassDetailsResponse.PassDetails passengerName, int seatNumber, TextView with, CheckBox passenger, boolean isChecked, View v1, TextView v2) {

                                }
                            }, returnPassengerAdapter, passengerNameEdit);
                            onwardPassengerList.setAdapter(onwardPassengerAdapter);
                            onwardPassengerTitle.setVisibility(View.VISIBLE);
                            returnPassengerTitle.setVisibility(View.VISIBLE);
                        } else {
                            // One-way: returnPassengerAdapter is passed as it stands, usually null
                            // at this point.
                            onwardPassengerAdapter = new PassengerAdapter(PassengerDetailsActivity.this, passengerList, new PassengerAdapter.PassengerSeatListener() {
                                @Override
                                public void onBind(PassDetailsResponse.PassDetails passengerName, int seatNumber, TextView with, CheckBox passenger, boolean isChecked, View v1, TextView v2) {

                                }
                            }, returnPassengerAdapter, passengerNameEdit);
                            onwardPassengerList.setAdapter(onwardPassengerAdapter);
                            onwardPassengerTitle.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<PassDetailsResponse> call, Throwable t) {
                hideLoadingDialog();
            }
        });
    }

    /**
     * Saves a new passenger on the server. The server status message is shown as a toast. When the
     * response includes passengers, they are appended to passengerList and the adapters are
     * refreshed. When the adapters are not set yet, the list is loaded again through
     * selectPassengerDetails.
     */
    private void insertPassengerDetails(CustomerDetailsRequest request) {
        // Shows its own loading dialog, hidden again in both callbacks.
        showLoadingDialog("Loading....");
        Call<PassDetailsResponse> call1 = apiService.InsertPassengersDetails(request);
        call1.enqueue(new Callback<PassDetailsResponse>() {
            @Override
            public void onResponse(Call<PassDetailsResponse> call, Response<PassDetailsResponse> response) {
                hideLoadingDialog();
                if (response.isSuccessful() && response.body() != null) {
                    // Only the first status item is used. Concatenating with "" means a null
                    // message appears as the text "null" instead of throwing.
                    if (response.body().getData().getStatusMessage() != null) {
                        if (response.body().getData().getStatusMessage().size() > 0) {
                            pnrNumber = response.body().getData().getStatusMessage().get(0).getStatusMessage();
                            bookingId = response.body().getData().getStatusMessage().get(0).getStatus();
                            Toast.makeText(PassengerDetailsActivity.this, "" + pnrNumber, Toast.LENGTH_SHORT).show();
                        }
                    }
                    // An absent or empty passenger list in the response leaves the current rows
                    // unchanged.
                    if (response.body().getData().getGetPassDetails() != null) {
                        if (response.body().getData().getGetPassDetails().size() > 0) {
                            // The server sends the customer's whole list, which replaces the rows.
                            ownRecordFirst(response.body().getData().getGetPassDetails());
                            // When a needed adapter is missing (the onward one, or in two-leg
                            // trips the return one too), the whole list is fetched again and the
                            // adapters are built in that callback instead of here.
                            if (onwardPassengerAdapter == null || (userSession.getIsReturnTrip() == 2 && returnPassengerAdapter == null)) {
                                selectPassengerDetails(new CustomerStatusRequest(1, userSession.getUserId(), "", "", "", "", userSession.getAndroidId(), userSession.getAppOsVer(), String.valueOf(userSession.getUserId()), "orangetravels", userSession.getVersionName(), userSession.getAppVersionCode(), 2, AppConstants.API_KEY));
                            } else if (userSession.getIsReturnTrip() == 2) {
                                // Both adapters receive the same rebuilt passengerList instance.
                                returnPassengerAdapter.setPassengers(passengerList);
                                onwardPassengerAdapter.replacePassengers(passengerList);
                            } else {
                                onwardPassengerAdapter.replacePassengers(passengerList);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<PassDetailsResponse> call, Throwable t) {
                hideLoadingDialog();
            }
        });
    }

    /**
     * Sets passengerList to the saved passengers. When the profile has a birth date, the user's own
     * record goes before them. The booking-for and not-passenger handlers act on the first row.
     */
    private void ownRecordFirst(List<PassDetailsResponse.PassDetails> saved) {
        // A new list is made on every call, so rows from an earlier call are dropped rather than
        // kept alongside the new ones.
        passengerList = new ArrayList<>();
        // The own record is added only for a logged-in user with a non-empty stored birth date;
        // otherwise the result holds just the saved passengers.
        if (userSession.isLogin() && userSession.getDateOfBirth() != null && !userSession.getDateOfBirth().equals("")) {
            Calendar iDOB1 = Calendar.getInstance();
            Calendar iToday1 = Calendar.getInstance();

            DateFormat DateFormat2 = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            DateFormat YearFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
            DateFormat MonthFormat = new SimpleDateFormat("MM", Locale.getDefault());
            DateFormat DayFormat = new SimpleDateFormat("dd", Locale.getDefault());

            Date iDOB2 = null;
            try {
                // Same day-month-year parsing as the form prefill; an unreadable date falls back
                // to the current date.
                iDOB2 = DateFormat2.parse(userSession.getDateOfBirth());
            } catch (ParseException e) {
                e.printStackTrace();
                // an unreadable date counts as today, so the age is left for the user
                iDOB2 = new Date();
            }

            // Calendar months are zero-based
            iDOB1.set(Integer.parseInt(YearFormat.format(iDOB2)), Integer.parseInt(MonthFormat.format(iDOB2)) - 1, Integer.parseInt(DayFormat.format(iDOB2)));
            int iAge = AgeUtils.ageOn(iDOB1, iToday1);
            // Unlike the form prefill, the computed age is stored even when it is zero or below.
            String length = Integer.toString(iAge);
            PassDetailsResponse.PassDetails passDetails = new PassDetailsResponse.PassDetails();
            // The own record gets the same fixed id, phone, company and site values as entries
            // made in the guest dialog.
            passDetails.setCustID(0);
            passDetails.setCustPhoneNo("1234567890");
            // Keeps only the first letter of the profile gender, for example
            // "Male" becomes "M". An empty gender stays empty.
            passDetails.setCustGender(userSession.getGender().isEmpty() ? "" : userSession.getGender().substring(0, 1));
            passDetails.setCustAge(length);
            passDetails.setCompanyID(585);
            passDetails.setAPICompanyID(0);
            passDetails.setSiteID(2);
            // The profile name is used as the row name, so it is the own record that the handlers
            // find at index 0.
            passDetails.setCustName(userSession.getRegName());
            passengerList.add(passDetails);
        }
        // The saved passengers follow the own record in server order.
        passengerList.addAll(saved);
    }

    /**
     * Each call builds a new dialog and stores it in loadingDialog, which hideLoadingDialog later
     * dismisses; any exception while building it is printed and no dialog is shown.
     */
    public void showLoadingDialog(String text) {
        try {
            loadingDialog = new Dialog(PassengerDetailsActivity.this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setCancelable(false);
            loadingDialog.setContentView(R.layout.loading_dialog);
            TextView messageTitlte = loadingDialog.findViewById(R.id.txt_message_title);
            messageTitlte.setText(text);
            if (loadingDialog.getWindow() != null) {
                loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // The dialog window is transparent and wraps its content, so only the layout's own
                // message box is visible.
                loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after showLoadingDialog, which is what assigns loadingDialog; both network methods
     * call showLoadingDialog before they start their request.
     */
    public void hideLoadingDialog() {
        // Dismisses only a showing dialog, so a second call after it has closed does nothing.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The part before "@" is one or more letters, digits, underscores or hyphens, optionally in
     * dot-separated groups; the part after is letter-or-digit groups separated by dots and ending
     * with a dot and two or more letters. A plus sign before "@", a hyphen after it, or a domain
     * with no dot all fail.
     */
    public boolean isValidEmail(String email) {
        // The pattern is compiled on every call; Continue calls this once per tap.
        Pattern pattern = Pattern
                .compile("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
        return pattern.matcher(email).matches();
    }
}
