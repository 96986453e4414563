/*
 * Shows the seat map for one leg of a bus booking, lets the user pick seats, and saves the picks
 * as delimited strings before opening DroppingBoardingSelectionActivity. onCreate reads the leg
 * counter from AppPreferences and takes route, amenity and boarding/dropping data from one of
 * three stores: ConfigStore, ReturnBookingData or BookingPrefs. It then calls loadSeatArrangement,
 * whose response fills parallel per-deck arrays and draws one Button per seat. Seat taps reach
 * onClick, which builds SelectedSeat objects through addJourneySeat, keeps them in selectedSeats
 * and redraws the totals with refreshFareSummary. The Continue handler turns selectedSeats into
 * strings and saves them to the store the leg was read from.
 */
package com.pelvemex.mba.orangetravels.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.api.ApiInterface;
import com.pelvemex.mba.orangetravels.response.RouteBusListResponse;
import com.pelvemex.mba.orangetravels.response.SeatLayoutResponse;
import com.pelvemex.mba.orangetravels.response.SeatLayoutResponse2;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

import app.passenger.AmenitiesAdapter;
import config.AppConstants;
import model.LegendItem;
import model.SelectedSeat;
import network.RetrofitClient;
import app.request.ReferenceNumberRequest2;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.booking.session.AppPreferences;
import app.booking.session.BookingPrefs;
import app.booking.session.ConfigStore;
import app.booking.session.ReturnBookingData;
import app.booking.session.TravelDatabase;
import util2.ActivityUtils;
import util2.CrashHandler;

/**
 * One onClick serves the Continue button, the view-selection button and every seat button. Any
 * view whose id matches neither fixed button is treated as a seat, and its id is read as an index
 * into the current deck's arrays.
 */
public class SeatArrangementActivity extends AppCompatActivity implements OnClickListener {

    /**
     * Header and bottom-bar text views. routeNameText gets the route name and seatNameListText
     * gets the comma-joined names of the picked seats.
     */
    TextView routeNameText, seatNameListText, fareTotalText;
    private TextView fromToText, routeNameSeatText, journeyDateText, strikeFareTotalText;
    /**
     * lowerDeckButtonLayout is hidden when the response has UB seats only.
     * cancellationPolicyLayout and noAmenitiesLayout are switched by the three tab handlers.
     */
    RelativeLayout lowerDeckButtonLayout, cancellationPolicyLayout, noAmenitiesLayout;
    private RelativeLayout lowerDeckLayout, upperDeckLayout;
    private ImageView strikeRupeeIcon, rupeeIcon;
    ImageView boardingPointImage, dropPointImage;
    /**
     * continueButton stays GONE throughout; doneButton reaches its handler through performClick,
     * and viewSelectionButton appears once seats are drawn or picked.
     */
    private Button upperButton, lowerButton, continueButton, viewSelectionButton, discardReturnButton;
    Button doneButton;
    private Spinner droppingSpinner, boardingSpinner;
    LinearLayout droppingSpinnerLayout, bottomLayout, lowerButtonLayout, seatTitleLayout, amenitiesTitleLayout, cancellationTitleLayout;
    /**
     * The '#'-separated pieces of droppingPointsRaw, one piece per dropping point, each holding
     * three '|'-separated fields.
     */
    String[] droppingPointEntries;
    /**
     * The '#'-separated pieces of boardingPointsRaw, one piece per boarding point, each holding
     * three '|'-separated fields.
     */
    String[] boardingPointEntries;
    private final String regularFontPath = "fonts/font_regular.ttf";
    private final String mediumFontPath = "fonts/font_medium.ttf";
    /**
     * Spinner labels: the prompt string first, then one "third field @ second field" label per
     * piece.
     */
    List<String> droppingLabels;
    List<String> boardingLabels;
    private ArrayAdapter<String> droppingAdapter;
    private ArrayAdapter<String> boardingAdapter;
    /**
     * Shared by the boarding and the dropping parse loops; each piece gets a new tokenizer, so no
     * state carries over between pieces.
     */
    StringTokenizer boardingTokenizer;
    /**
     * Parallel arrays indexed by boarding spinner position. Slot 0 holds placeholder values for
     * the prompt row, and slot i+1 holds the first, second and third '|' fields of piece i in
     * boardingPointCodes, boardingSeatCodes and boardingTimes.
     */
    String[] boardingPointCodes;
    private String[] boardingSeatCodes;
    /**
     * Dropping counterparts with the same slot layout: droppingPointIds holds the first field,
     * droppingPointDates the second and droppingPointTimes the third, with slot 0 kept for the
     * prompt row.
     */
    String[] droppingPointIds, droppingPointDates, droppingPointTimes;
    private String[] droppingPointLabels, boardingTimes;
    private String[] boardingLabelsRaw;
    /**
     * The piece being tokenized. The dropping loops reuse it as well.
     */
    String currentBoardingEntry;
    View upperDeckView, lowerDeckView;

    /**
     * Set by the dropping spinner listener from slot i of the dropping arrays. They stay at their
     * initial values until a row is picked, and picking the prompt row stores slot 0 values.
     */
    String droppingPointDefault = "";
    String droppingPointTime = "";
    String droppingPointName;
    /**
     * True while upperDeckLayout, which holds the LB seat buttons, is the active deck. Every seat
     * tap checks it to decide whether the button id indexes the upper* arrays or the lower*
     * arrays. lowerButton sets it true and upperButton sets it false.
     */
    private boolean isUpperDeck = true;
    /**
     * Counters and sums rebuilt from selectedSeats each time Continue is pressed; they are all
     * reset to zero before the loop.
     */
    private int selectedSeatCount, sleeperSeatCount, seaterSeatCount, ladiesSeatCount;
    private double baseFareSum, baseFareTotal, maleFareTotal, sleeperFareSum, femaleFareTotal, gstTotal, extraSurcharge, totalSurcharge;
    /**
     * Delimited strings built from selectedSeats on Continue and passed to saveSelectedSeats of
     * the leg's store.
     */
    private String selectedSeatNames, selectedGenderCodes, gstList, baseFareList, selectedGenderList, seatDetailsText, boardingIds, seatDetails, passengerFareDetails;
    /**
     * Starts as "0" until the dropping spinner fires; selecting the prompt row then stores "" from
     * slot 0.
     */
    String droppingPointCode = "0";

    /**
     * Popup listing the four seat colors. legendOpen is true when the next tap on seatColorLayout
     * should show it.
     */
    ListPopupWindow legendPopup;
    boolean legendOpen = true;
    LinearLayout seatColorLayout;

    /**
     * Built once per activity instance; loadSeatArrangement makes its only request through it.
     */
    private final ApiInterface apiInterfaceHolder = RetrofitClient.getClient().create(ApiInterface.class);
    /**
     * The comma-split result of getActivityOrder(). Indexes 11 and 13 are read, so the stored
     * string needs at least 14 pieces or those reads throw ArrayIndexOutOfBoundsException.
     */
    private String[] routeSettings;

    /**
     * The current leg's reference number, read from the leg store in onCreate and sent as the last
     * field of the seat request.
     */
    private String busOperatorId;

    //Common Variable
    private TravelDatabase busDatabase;
    /**
     * Color rows read from TravelDatabase in onCreate. Only the last row's values survive the loop
     * that reads them.
     */
    private List<SeatLayoutResponse2.SeatColor> busColorList;
    /**
     * The four ints below feed both the seat button color filters and the legend rows.
     * availableColor, reservedColor, ladiesColor and selectedColor stay 0 if the color list is
     * empty.
     */
    private int availableColor;
    private View availableColorView;
    private GradientDrawable availableDrawable;
    private int reservedColor;
    private View bookedColorView;
    private GradientDrawable bookedDrawable;
    private int ladiesColor;
    private View ladiesColorView;
    private GradientDrawable ladiesDrawable;
    private int selectedColor;
    private View selectedColorView;
    private GradientDrawable selectedDrawable;

    //Strings
    private String[] upperSeatNames, upperSeatGenders, upperSeatStatusNames, upperSeatTypeLabels, upperSeatBoardingIds, upperSeatSurchargeTexts;
    /**
     * Like the upper* arrays declared on the line above, these are parallel arrays with one slot
     * per drawn seat. As loadSeatArrangement fills them, upper* hold LB seats and lower* hold UB
     * seats, and a seat button's id is its slot index in its own deck's arrays.
     */
    private String[] lowerSeatNames, lowerSeatStatusNames, lowerSeatNumbers, lowerSeatRefs, lowerSeatTypes, lowerSeatSurcharges;
    /**
     * Per response entry: the berth code and the block type of each seat, in response order.
     * Entries with block type 3 are kept here but not drawn.
     */
    private String[] seatDecks;
    /**
     * Boxed because they are assigned straight from getColumn(); they are unboxed in margin
     * arithmetic and comparisons, so a null column would throw there.
     */
    private Integer[] upperSeatColumns, lowerSeatColumns;
    private int routeId;
    private int[] upperSeatIds, upperSeatDecks, upperSeatRowNums, upperSeatRows, upperSeatHeights, upperSeatWidths;
    private int[] upperSeatTypes, upperSeatStatuses, lowerSeatPositions, lowerSeatLowerIds, lowerSeatBerths, lowerSeatRows, lowerSeatHeights, lowerSeatWidths;
    private int[] lowerSeatStatuses, lowerSeatGstFlags;
    int[] seatStatusCodes;
    private Double[] upperSeatFares, lowerSeatFares, upperSeatPrices, upperSeatSurcharges, lowerSeatPrices, lowerSeatSurchargesAmounts;
    private double[] upperSeatBaseFares, upperSeatGsts, upperSeatGstAmounts, lowerSeatGsts, lowerSeatBaseFares, lowerSeatBaseFareAmounts;
    /**
     * seatPrefs holds app-wide state: the leg counter, flags and device fields. busPrefs,
     * sleeperPrefs and bookingApi are the per-leg stores that onCreate reads from and Continue
     * writes to, chosen by the same leg tests.
     */
    private AppPreferences seatPrefs;
    private BookingPrefs busPrefs;
    private ReturnBookingData sleeperPrefs;
    private ConfigStore bookingApi;

    /**
     * Counts of drawn seats whose available flag is "Y", reset and recounted by each draw method.
     */
    private int reservedUpperCount, reservedLowerCount;

    private Dialog discardDialog, loadingDialog;
    /**
     * The seats the user has picked, in pick order, across both decks. Gender changes and
     * deselection find entries by seat name, so two picked seats with the same name would both
     * match.
     */
    private List<SelectedSeat> selectedSeats;
    List<String> amenityNames;
    /**
     * seatResponseList is the whole response, including block type 3 entries; findPairedSeats
     * scans it. The two filtered lists keep exact "LB" or "UB" entries whose block type is not 3,
     * in response order.
     */
    List<SeatLayoutResponse.Seat> seatResponseList;
    List<SeatLayoutResponse.Seat> lowerSeatResponses;
    List<SeatLayoutResponse.Seat> upperSeatResponses;
    /**
     * Every seat button drawn on both decks. The gender-less select and deselect paths search it
     * by button text to recolor a seat's label.
     */
    List<Button> seatButtons;
    private String boardingPointName;
    private String selectedBoardingLabel;
    String selectedBoardingPointId;
    private String selectedBoardingCode;
    String droppingPointsRaw;
    String boardingPointsRaw;
    private ScrollView seatScrollView;
    Bundle extrasBundle;

    RecyclerView amenitiesRecyclerView;
    private String journeyDate;
    private String journeyDay;
    TextView seatsTabText, cancellationTabText, amenitiesTabText;
    /**
     * 0 for seats, 1 for cancellation policy and 2 for amenities. It starts at 0 and only the tab
     * click handlers change it.
     */
    int selectedTabIndex;

    /**
     * 0 means each pick asks for Male or Female in a dialog. 1 means seats are added with an empty
     * gender and no dialog. It is set from routeSettings[13] in onCreate.
     */
    private int genderMode = 0;
    String activityTag = "SeatArrangement Activity";
    private Typeface mediumTypeface, regularTypeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Wires views and listeners, picks which stored leg to show, fills the boarding and
        // dropping spinners, then enqueues the seat request. The deck, tab and legend listeners
        // are set after the request is enqueued; that works because Retrofit delivers the callback
        // on the main thread once onCreate has returned.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seat_arrangement);
        //Set Custom Force close page
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, activityTag));
        regularTypeface = Typeface.createFromAsset(getAssets(), regularFontPath);
        mediumTypeface = Typeface.createFromAsset(getAssets(), mediumFontPath);

        seatButtons = new ArrayList<Button>();
        seatPrefs = new AppPreferences(this);
        selectedSeats = new LinkedList<>();

        busPrefs = new BookingPrefs(this);
        sleeperPrefs = new ReturnBookingData(this);
        bookingApi = new ConfigStore(this);

        droppingSpinnerLayout = findViewById(R.id.sp_Linear);
        fromToText = findViewById(R.id.tv_FromTo);
        routeNameText = findViewById(R.id.tv_Route_name);
        routeNameSeatText = findViewById(R.id.tv_RouteNameSeat);
        journeyDateText = findViewById(R.id.tv_Seat_JDate);
        seatScrollView = findViewById(R.id.scrollView1);
        upperDeckLayout = findViewById(R.id.li_Arrangement);
        lowerDeckLayout = findViewById(R.id.li_UpLower);
        droppingSpinner = findViewById(R.id.sp_DropingPoint);
        boardingSpinner = findViewById(R.id.sp_BoardingPoint);
        viewSelectionButton = findViewById(R.id.btn_ViewSeatSelection);
        discardReturnButton = findViewById(R.id.btn_discardReturnTripSeat);
        continueButton = findViewById(R.id.btn_Continue);
        lowerButton = findViewById(R.id.btn_lower);
        boardingPointImage = findViewById(R.id.ivBoardingPoint);
        doneButton = findViewById(R.id.btn_done);
        fareTotalText = findViewById(R.id.fare_total);
        seatNameListText = findViewById(R.id.txt_Seatname_list);
        upperDeckView = findViewById(R.id.view_upper);
        lowerDeckView = findViewById(R.id.view_lower);
        bottomLayout = findViewById(R.id.bottom_layout);
        lowerDeckButtonLayout = findViewById(R.id.relative_lower_deck_btn);
        seatsTabText = findViewById(R.id.txt_seats);
        cancellationTabText = findViewById(R.id.txt_cancellation_policy);
        amenitiesTabText = findViewById(R.id.txt_amenities);
        seatColorLayout = findViewById(R.id.img_seat_color);
        seatTitleLayout = findViewById(R.id.ll_seat_title);
        amenitiesTitleLayout = findViewById(R.id.ll_amenities_title);
        cancellationTitleLayout = findViewById(R.id.ll_cancellation_title);
        cancellationPolicyLayout = findViewById(R.id.relative_cancellation_policy);
        noAmenitiesLayout = findViewById(R.id.relative_no_amenities);
        strikeRupeeIcon = findViewById(R.id.rs_strike_ruppess);
        rupeeIcon = findViewById(R.id.rs_ruppess);
        strikeFareTotalText = findViewById(R.id.fare_strike_total);
        amenitiesRecyclerView = findViewById(R.id.recycler_view_amenities);
        // Two columns of amenity tiles, scrolling vertically.
        amenitiesRecyclerView.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        ImageView backButton = (ImageView) findViewById(R.id.img_action_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the block-seat error flag set, the user goes to AvailableRoutesActivityV2
                // instead of the previous screen. Otherwise the leg counter steps back one stage
                // (3 to 2, 2 to 1) so the previous screen reads the right leg. Unlike
                // onBackPressed, this handler steps 2 to 1 without checking getNoOfMultiCityStage.
                if (seatPrefs.isFlagForBlockSeatError()) {
                    Intent intent = new Intent(SeatArrangementActivity.this, AvailableRoutesActivityV2.class);
                    startActivity(intent);
                    finish();
                    // A failure to run the exit animation is caught so it cannot block leaving the
                    // screen.
                    try {
                        ActivityUtils.applyExitTransition(SeatArrangementActivity.this);
                    } catch (Exception e) {
                        // Just skipping if not able to set animation
                    }
                } else {
                    if (seatPrefs.getIsReturnTrip() == 3) {
                        seatPrefs.setIsReturnTrip(2);
                    }
                    else if (seatPrefs.getIsReturnTrip() == 2) {
                        seatPrefs.setIsReturnTrip(1);
                    }
                    finish();
                    try {
                        ActivityUtils.applyExitTransition(SeatArrangementActivity.this);
                    } catch (Exception e) {
                        // Just skipping if not able to set animation
                    }
                }
            }
        });

        TextView txt_FromCity = findViewById(R.id.txt_from_city);
        TextView txt_ToCity = findViewById(R.id.txt_to_city);

        // Header cities follow the leg. Multi-city legs 3 and 2 use their own city getters, a
        // non-multi-city leg 2 shows the onward cities swapped, and every other case shows them as
        // stored.
        if(seatPrefs.isMultiCity() && seatPrefs.getIsReturnTrip() == 3) {
            txt_FromCity.setText(seatPrefs.getFromCityNameMultiCityThree());
            txt_ToCity.setText(seatPrefs.getToCityNameMultiCityThree());
        }
        else if ( seatPrefs.isMultiCity() && seatPrefs.getIsReturnTrip() == 2) {
            txt_FromCity.setText(seatPrefs.getFromCityNameMultiCity());
            txt_ToCity.setText(seatPrefs.getToCityNameMultiCity());
        }
        else if ( !seatPrefs.isMultiCity() && seatPrefs.getIsReturnTrip() == 2) {
            txt_FromCity.setText(seatPrefs.getToCityName());
            txt_ToCity.setText( seatPrefs.getFromCityName());
        }
        else {
            txt_FromCity.setText(seatPrefs.getFromCityName());
            txt_ToCity.setText(seatPrefs.getToCityName());
        }
        doneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // continueButton is GONE, but performClick calls its listener regardless of
                // visibility, so Done runs the Continue branch of onClick.
                continueButton.performClick();
            }
        });

        boardingPointImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icons are the visible handles for the spinners: tapping one opens its
                // spinner's dropdown through performClick.
                boardingSpinner.performClick();
            }
        });

        dropPointImage = findViewById(R.id.ivDropPoint);
        dropPointImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                 droppingSpinner.performClick();
            }
        });

        lowerDeckView.setVisibility(View.VISIBLE);
        upperButton = findViewById(R.id.btn_upper);
        lowerButtonLayout = findViewById(R.id.ll_btn_upper);
        availableColorView = findViewById(R.id.viewAvailable);
        bookedColorView = findViewById(R.id.viewBooked);
        ladiesColorView = findViewById(R.id.viewLadies);
        selectedColorView = findViewById(R.id.viewSelected);

        // The color rows are read in one call and the database is closed at once; only the
        // returned list is kept.
        busDatabase = new TravelDatabase(this);
        busColorList = busDatabase.getSeatLayoutColors();
        busDatabase.close();

        // Each row overwrites all four colors and all four legend backgrounds, so the last row
        // wins. Color.parseColor throws IllegalArgumentException on a string it cannot parse,
        // which would abort onCreate at this point.
        for (int i = 0; i < busColorList.size(); i++) {
            final SeatLayoutResponse2.SeatColor busColor = busColorList.get(i);
            //Available
            availableColor = Color.parseColor(busColor.getAvailable());
            int[] availableColorInt = {availableColor, availableColor};
            // Two equal gradient stops give a flat fill, and the 2 px stroke uses the same color,
            // so the legend swatch shows as one solid color.
            availableDrawable = new GradientDrawable (GradientDrawable.Orientation.LEFT_RIGHT, availableColorInt);
            availableDrawable.setStroke(2, availableColor);
            availableColorView.setBackground(availableDrawable);

            //Reserved color
            reservedColor = Color.parseColor(busColor.getBooked());
            int[] reservedColorInt = {reservedColor, reservedColor};
            bookedDrawable = new GradientDrawable (GradientDrawable.Orientation.LEFT_RIGHT, reservedColorInt);
            bookedDrawable.setStroke(2, reservedColor);
            bookedColorView.setBackground(bookedDrawable);

            //ladiesColor
            ladiesColor = Color.parseColor(busColor.getLadies());
            int[] ladiesColorInt = {ladiesColor, ladiesColor};
            ladiesDrawable = new GradientDrawable (GradientDrawable.Orientation.LEFT_RIGHT, ladiesColorInt);
            ladiesDrawable.setStroke(2, ladiesColor);
            ladiesColorView.setBackground(ladiesDrawable);

            //selected Color
            selectedColor = Color.parseColor(busColor.getSelected());
            int[] selectedColorInt = {selectedColor, selectedColor};
            selectedDrawable = new GradientDrawable (GradientDrawable.Orientation.LEFT_RIGHT, selectedColorInt);
            selectedDrawable.setStroke(2, selectedColor);
            selectedColorView.setBackground(selectedDrawable);
        }

        seatPrefs = new AppPreferences(this);
        // Index 13 decides genderMode: "0" keeps the Male/Female dialogs, any other value skips
        // them. Index 11 is read later by the draw methods.
        routeSettings = seatPrefs.getActivityOrder().split(",");
        if (routeSettings[13].equals("0")) {
            genderMode = 0;
        } else {
            genderMode = 1;
        }

        // Boarding and dropping controls and both action buttons start hidden; the draw methods
        // show the right ones once the seat response arrives.
        boardingSpinner.setVisibility(View.GONE);
        droppingSpinner.setVisibility(View.GONE);
        boardingPointImage.setVisibility(View.GONE);
        dropPointImage.setVisibility(View.GONE);
        droppingSpinnerLayout.setVisibility(View.GONE);
        continueButton.setVisibility(View.GONE);
        viewSelectionButton.setVisibility(View.GONE);
        continueButton.setOnClickListener(this);
        viewSelectionButton.setOnClickListener(this);
        extrasBundle = getIntent().getExtras();

        // The amenity list comes from AppPreferences for every leg, while the names, ids and
        // images passed with it come from the leg's own store.
        List<RouteBusListResponse.Amenity> amenitiesList = seatPrefs.getAmenitiesList();

        // Multi-city third leg: every value comes from ConfigStore, and the dates come from the
        // third-stage getters of AppPreferences.
        if(seatPrefs.isMultiCity() && seatPrefs.getIsReturnTrip() == 3) {

            List<String> amenityImages = bookingApi.getAmenityImages();
            List<String> amenityIds = bookingApi.getAmenityIds();
            amenityNames = bookingApi.getAmenityNames();

            if (amenitiesList != null) {
                if (amenitiesList.size() > 0) {
                    // Tapping an amenity does nothing. If amenitiesList is null or empty, no
                    // adapter is set, and the amenities tab decides visibility only from
                    // amenityNames.
                    AmenitiesAdapter adapter = new AmenitiesAdapter(this, amenitiesList, amenityNames, amenityIds, amenityImages, new AmenitiesAdapter.OnAmenityClickListener() {
                        @Override
                        public void onAmenityClick(String label, int position) {
                        }
                    });
                    amenitiesRecyclerView.setAdapter(adapter);
                }
            }

            routeId = bookingApi.getRouteId();
            busOperatorId = bookingApi.getReferenceNumber();

            journeyDate = seatPrefs.getMultiCityThirdStageDate();
            journeyDay = seatPrefs.getMultiCityThirdStageDay();

            bookingApi.getRouteId();
            bookingApi.getServiceName();

            String departureTime = bookingApi.getDepartureTime();
            // The header reads "day date  time", with two spaces before the departure time.
            journeyDateText.setText(seatPrefs.getMultiCityThirdStageDay() +
                    " " + seatPrefs.getMultiCityThirdStageDate() + "  " + departureTime);
            fromToText.setText(bookingApi.getOriginName() + " To " + bookingApi.getDestinationName());

            routeNameSeatText.setText(bookingApi.getBusTypeName());
            routeNameText.setText(bookingApi.getRouteName());

            droppingPointsRaw = bookingApi.getDroppingPoints();
            boardingPointsRaw = bookingApi.getBoardingPoints();
            // Raw boarding data is "#"-separated pieces of three '|' fields each. For example,
            // "a|b|c#d|e|f" gives labels [prompt, "c @ b", "f @ e"] and boardingPointCodes ["",
            // "a", "d"]. A null or empty string leaves the boarding spinner without an adapter.
            if (boardingPointsRaw != null && boardingPointsRaw.length() > 0) {
                boardingPointEntries = boardingPointsRaw.split("#");
                boardingLabels = new ArrayList<>();
                // Arrays are one longer than the piece count so that spinner position i reads slot
                // i directly, with slot 0 matching the prompt row.
                boardingPointCodes = new String[boardingPointEntries.length + 1];
                boardingSeatCodes = new String[boardingPointEntries.length + 1];
                boardingTimes = new String[boardingPointEntries.length + 1];
                boardingLabelsRaw = new String[boardingPointEntries.length + 1];
                // Slot 0 gets fixed placeholder values, so picking the prompt row stores them as
                // the current selection.
                boardingPointCodes[0] = "";
                boardingSeatCodes[0] = "";
                boardingTimes[0] = "000000";
                boardingLabelsRaw[0] = getString(R.string.selectBoardingPoint);
                boardingLabels.add(boardingLabelsRaw[0]);
                for (int i = 0; i < boardingPointEntries.length; i++) {
                    currentBoardingEntry = boardingPointEntries[i];
                    // StringTokenizer skips empty fields, so a piece needs three non-empty '|'
                    // fields. With fewer, nextToken throws NoSuchElementException and onCreate
                    // aborts.
                    boardingTokenizer = new StringTokenizer(currentBoardingEntry, "|");
                    boardingPointCodes[i + 1] = boardingTokenizer.nextToken();
                    boardingSeatCodes[i + 1] = boardingTokenizer.nextToken();
                    boardingTimes[i + 1] = boardingTokenizer.nextToken();
                    // The label shows the third field, then " @ ", then the second field.
                    boardingLabelsRaw[i + 1] = boardingTimes[i + 1] + " @ " + boardingSeatCodes[i + 1];
                    boardingLabels.add(boardingLabelsRaw[i + 1]);
                }
                boardingAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.feedback_item,
                        boardingLabels);
                boardingAdapter.setDropDownViewResource(R.layout.autocomplete_items);
                boardingSpinner.setAdapter(boardingAdapter);
                boardingSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Copies slot i of the boarding arrays into the selection fields. Position
                        // 0 stores the placeholder values, so the prompt row reads as no
                        // selection.
                        selectedBoardingLabel = boardingAdapter.getItem(i);
                        selectedBoardingPointId = boardingPointCodes[i];
                        selectedBoardingCode = boardingSeatCodes[i];
                        boardingPointName = boardingTimes[i];
                        if (i > 0) {
                            // A real pick scrolls to the bottom, where the fare bar and buttons
                            // are.
                            seatScrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
                // With exactly one boarding point it is pre-selected; setSelection(1) makes the
                // listener fill the selection fields as if the user had picked it.
                if (boardingPointEntries.length == 1) {
                    boardingSpinner.setSelection(1);
                }

            }


            // Parsed the same way as the boarding data. An empty piece hides the dropping controls
            // and adds no label; because String.split drops trailing empty strings, only a leading
            // or inner empty piece reaches that branch.
            if (droppingPointsRaw != null && droppingPointsRaw.length() > 0) {
                droppingPointEntries = droppingPointsRaw.split("#");
                droppingLabels = new ArrayList<>();
                droppingPointIds = new String[droppingPointEntries.length + 1];
                droppingPointDates = new String[droppingPointEntries.length + 1];
                droppingPointTimes = new String[droppingPointEntries.length + 1];
                droppingPointLabels = new String[droppingPointEntries.length + 1];
                droppingPointIds[0] = "";
                droppingPointDates[0] = "";
                droppingPointTimes[0] = "000000";
                droppingPointLabels[0] = getString(R.string.SelectDroppingPoin);
                droppingLabels.add(droppingPointLabels[0]);
                for (int i = 0; i < droppingPointEntries.length; i++) {
                    if (droppingPointEntries[i].equals("")) {
                        droppingSpinner.setVisibility(View.GONE);
                        droppingSpinnerLayout.setVisibility(View.GONE);
                        dropPointImage.setVisibility(View.GONE);
                    } else {
                        currentBoardingEntry = droppingPointEntries[i];
                        boardingTokenizer = new StringTokenizer(currentBoardingEntry, "|");
                        droppingPointIds[i + 1] = boardingTokenizer.nextToken();
                        droppingPointDates[i + 1] = boardingTokenizer.nextToken();
                        droppingPointTimes[i + 1] = boardingTokenizer.nextToken();
                        droppingPointLabels[i + 1] = droppingPointTimes[i + 1] + " @ " + droppingPointDates[i + 1];
                        droppingLabels.add(droppingPointLabels[i + 1]);
                    }
                }
                droppingAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.feedback_item,
                        droppingLabels);
                droppingAdapter.setDropDownViewResource(R.layout.autocomplete_items);
                droppingSpinner.setAdapter(droppingAdapter);
                droppingSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Copies slot i of the dropping arrays into droppingPointName,
                        // droppingPointCode, droppingPointDefault and droppingPointTime; position
                        // 0 gives the placeholder values.
                        droppingPointName = droppingAdapter.getItem(i);
                        droppingPointCode = droppingPointIds[i];
                        droppingPointDefault = droppingPointDates[i];
                        droppingPointTime = droppingPointTimes[i];
                        if (i > 0) {
                            seatScrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
                // A single dropping point is pre-selected, as on the boarding side.
                if (droppingPointEntries.length == 1) {
                    droppingSpinner.setSelection(1);
                }

            } else {
                // Without dropping data the dropping spinner, its layout and its icon stay hidden;
                // the draw methods test the same raw string before showing them.
                droppingSpinner.setVisibility(View.GONE);
                droppingSpinnerLayout.setVisibility(View.GONE);
                dropPointImage.setVisibility(View.GONE);
            }

        }
        else if(seatPrefs.getIsReturnTrip() == 2)
        {
            // Return leg: values come from ReturnBookingData and dates from the return-journey
            // getters. The boarding and dropping parsing repeats the multi-city branch, so a
            // change to the entry format must be made in all three branches.
            List<String> amenityImages = sleeperPrefs.getAmenityImages();
            List<String> amenityIds = sleeperPrefs.getAmenityIds();
            amenityNames = sleeperPrefs.getAmenityNames();

            if (amenitiesList != null) {
                if (amenitiesList.size() > 0) {
                    AmenitiesAdapter adapter = new AmenitiesAdapter(this, amenitiesList, amenityNames, amenityIds, amenityImages, new AmenitiesAdapter.OnAmenityClickListener() {
                        @Override
                        public void onAmenityClick(String label, int position) {
                        }
                    });
                    amenitiesRecyclerView.setAdapter(adapter);
                }
            }

            // routeId is later written into every seat in the seatDetails string. busOperatorId
            // goes into the seat request.
            routeId = sleeperPrefs.getRouteId();
            busOperatorId = sleeperPrefs.getReferenceNumber();

            journeyDate = seatPrefs.getReturnJourneyDate();
            journeyDay = seatPrefs.getReturnJourneyDay();

            sleeperPrefs.getRouteId();
            sleeperPrefs.getServiceName();

            String departureTime = sleeperPrefs.getDepartureTime();
            journeyDateText.setText(seatPrefs.getReturnJourneyDay() +
                    " " + seatPrefs.getReturnJourneyDate() + "  " + departureTime);
            fromToText.setText(sleeperPrefs.getOriginName() + " To " + sleeperPrefs.getDestinationName());

            routeNameSeatText.setText(sleeperPrefs.getBusTypeName());
            routeNameText.setText(sleeperPrefs.getRouteName());

            droppingPointsRaw = sleeperPrefs.getDroppingPoints();
            boardingPointsRaw = sleeperPrefs.getBoardingPoints();
            if (boardingPointsRaw != null && boardingPointsRaw.length() > 0) {
                boardingPointEntries = boardingPointsRaw.split("#");
                boardingLabels = new ArrayList<>();
                boardingPointCodes = new String[boardingPointEntries.length + 1];
                boardingSeatCodes = new String[boardingPointEntries.length + 1];
                boardingTimes = new String[boardingPointEntries.length + 1];
                boardingLabelsRaw = new String[boardingPointEntries.length + 1];
                boardingPointCodes[0] = "";
                boardingSeatCodes[0] = "";
                boardingTimes[0] = "000000";
                boardingLabelsRaw[0] = getString(R.string.selectBoardingPoint);
                boardingLabels.add(boardingLabelsRaw[0]);
                for (int i = 0; i < boardingPointEntries.length; i++) {
                    currentBoardingEntry = boardingPointEntries[i];
                    boardingTokenizer = new StringTokenizer(currentBoardingEntry, "|");
                    boardingPointCodes[i + 1] = boardingTokenizer.nextToken();
                    boardingSeatCodes[i + 1] = boardingTokenizer.nextToken();
                    boardingTimes[i + 1] = boardingTokenizer.nextToken();
                    boardingLabelsRaw[i + 1] = boardingTimes[i + 1] + " @ " + boardingSeatCodes[i + 1];
                    boardingLabels.add(boardingLabelsRaw[i + 1]);
                }
                boardingAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.feedback_item,
                        boardingLabels);
                boardingAdapter.setDropDownViewResource(R.layout.autocomplete_items);
                boardingSpinner.setAdapter(boardingAdapter);
                boardingSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        selectedBoardingLabel = boardingAdapter.getItem(i);
                        selectedBoardingPointId = boardingPointCodes[i];
                        selectedBoardingCode = boardingSeatCodes[i];
                        boardingPointName = boardingTimes[i];
                        if (i > 0) {
                            seatScrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
                if (boardingPointEntries.length == 1) {
                    boardingSpinner.setSelection(1);
                }

            }


            if (droppingPointsRaw != null && droppingPointsRaw.length() > 0) {
                droppingPointEntries = droppingPointsRaw.split("#");
                droppingLabels = new ArrayList<>();
                droppingPointIds = new String[droppingPointEntries.length + 1];
                droppingPointDates = new String[droppingPointEntries.length + 1];
                droppingPointTimes = new String[droppingPointEntries.length + 1];
                droppingPointLabels = new String[droppingPointEntries.length + 1];
                droppingPointIds[0] = "";
                droppingPointDates[0] = "";
                droppingPointTimes[0] = "000000";
                droppingPointLabels[0] = getString(R.string.SelectDroppingPoin);
                droppingLabels.add(droppingPointLabels[0]);
                for (int i = 0; i < droppingPointEntries.length; i++) {
                    if (droppingPointEntries[i].equals("")) {
                        droppingSpinner.setVisibility(View.GONE);
                        droppingSpinnerLayout.setVisibility(View.GONE);
                        dropPointImage.setVisibility(View.GONE);

                    } else {
                        currentBoardingEntry = droppingPointEntries[i];
                        boardingTokenizer = new StringTokenizer(currentBoardingEntry, "|");
                        droppingPointIds[i + 1] = boardingTokenizer.nextToken();
                        droppingPointDates[i + 1] = boardingTokenizer.nextToken();
                        droppingPointTimes[i + 1] = boardingTokenizer.nextToken();
                        droppingPointLabels[i + 1] = droppingPointTimes[i + 1] + " @ " + droppingPointDates[i + 1];
                        droppingLabels.add(droppingPointLabels[i + 1]);
                    }
                }
                droppingAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.feedback_item,
                        droppingLabels);
                droppingAdapter.setDropDownViewResource(R.layout.autocomplete_items);
                droppingSpinner.setAdapter(droppingAdapter);
                droppingSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        droppingPointName = droppingAdapter.getItem(i);
                        droppingPointCode = droppingPointIds[i];
                        droppingPointDefault = droppingPointDates[i];
                        droppingPointTime = droppingPointTimes[i];
                        if (i > 0) {
                            seatScrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }

                });

                if (droppingPointEntries.length == 1) {
                    droppingSpinner.setSelection(1);
                }

            } else
            {
                droppingSpinner.setVisibility(View.GONE);
                droppingSpinnerLayout.setVisibility(View.GONE);
                dropPointImage.setVisibility(View.GONE);
            }
        }

        else {
            // Every other case, including a non-multi-city leg 3, reads BookingPrefs with the
            // onward dates. Continue saves those cases to BookingPrefs too, so reading and writing
            // stay on one store.
            List<String> amenityImages = busPrefs.getAmenityImages();
            List<String> amenityIds =   busPrefs.getAmenityIds();
            amenityNames =  busPrefs.getAmenityNames();

            if (amenitiesList != null) {
                if (amenitiesList.size() > 0) {
                    AmenitiesAdapter adapter = new AmenitiesAdapter(this, amenitiesList, amenityNames, amenityIds, amenityImages, new AmenitiesAdapter.OnAmenityClickListener() {
                        @Override
                        public void onAmenityClick(String label, int position) {
                        }
                    });
                    amenitiesRecyclerView.setAdapter(adapter);
                }
            }

            routeId = busPrefs.getRouteId();
            busOperatorId = busPrefs.getReferenceNumber();

            journeyDate = seatPrefs.getOnwardJourneyDate();
            journeyDay = seatPrefs.getOnwardJourneyDay();

            busPrefs.getRouteId();

            String departureTime = busPrefs.getDepartureTime();
            journeyDateText.setText(seatPrefs.getOnwardJourneyDay() +
                    " " + seatPrefs.getOnwardJourneyDate() + "  " + departureTime);
            fromToText.setText(busPrefs.getOriginName() + " To " + busPrefs.getDestinationName());

            routeNameSeatText.setText(busPrefs.getBusTypeName());
            routeNameText.setText(busPrefs.getRouteName());

            droppingPointsRaw = busPrefs.getDroppingPoints();
            boardingPointsRaw = busPrefs.getBoardingPoints();
            if (boardingPointsRaw != null && boardingPointsRaw.length() > 0) {
                boardingPointEntries = boardingPointsRaw.split("#");
                boardingLabels = new ArrayList<>();
                boardingPointCodes = new String[boardingPointEntries.length + 1];
                boardingSeatCodes = new String[boardingPointEntries.length + 1];
                boardingTimes = new String[boardingPointEntries.length + 1];
                boardingLabelsRaw = new String[boardingPointEntries.length + 1];
                boardingPointCodes[0] = "";
                boardingSeatCodes[0] = "";
                boardingTimes[0] = "000000";
                boardingLabelsRaw[0] = getString(R.string.selectBoardingPoint);
                boardingLabels.add(boardingLabelsRaw[0]);
                for (int i = 0; i < boardingPointEntries.length; i++) {
                    currentBoardingEntry = boardingPointEntries[i];
                    boardingTokenizer = new StringTokenizer(currentBoardingEntry, "|");
                    boardingPointCodes[i + 1] = boardingTokenizer.nextToken();
                    boardingSeatCodes[i + 1] = boardingTokenizer.nextToken();
                    boardingTimes[i + 1] = boardingTokenizer.nextToken();
                    boardingLabelsRaw[i + 1] = boardingTimes[i + 1] + " @ " + boardingSeatCodes[i + 1];
                    boardingLabels.add(boardingLabelsRaw[i + 1]);
                }
                boardingAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.feedback_item,
                        boardingLabels);
                boardingAdapter.setDropDownViewResource(R.layout.autocomplete_items);
                boardingSpinner.setAdapter(boardingAdapter);
                boardingSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        selectedBoardingLabel = boardingAdapter.getItem(i);
                        selectedBoardingPointId = boardingPointCodes[i];
                        selectedBoardingCode = boardingSeatCodes[i];
                        boardingPointName = boardingTimes[i];
                        if (i > 0) {
                            seatScrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
                if (boardingPointEntries.length == 1) {
                    boardingSpinner.setSelection(1);
                }

            }


            if (droppingPointsRaw != null && droppingPointsRaw.length() > 0) {
                droppingPointEntries = droppingPointsRaw.split("#");
                droppingLabels = new ArrayList<>();
                droppingPointIds = new String[droppingPointEntries.length + 1];
                droppingPointDates = new String[droppingPointEntries.length + 1];
                droppingPointTimes = new String[droppingPointEntries.length + 1];
                droppingPointLabels = new String[droppingPointEntries.length + 1];
                droppingPointIds[0] = "";
                droppingPointDates[0] = "";
                droppingPointTimes[0] = "000000";
                droppingPointLabels[0] = getString(R.string.selectDroppingPoint);
                droppingLabels.add(droppingPointLabels[0]);
                for (int i = 0; i < droppingPointEntries.length; i++) {
                    if (droppingPointEntries[i].equals("")) {
                        droppingSpinner.setVisibility(View.GONE);
                        droppingSpinnerLayout.setVisibility(View.GONE);
                        dropPointImage.setVisibility(View.GONE);

                    } else {
                        currentBoardingEntry = droppingPointEntries[i];
                        boardingTokenizer = new StringTokenizer(currentBoardingEntry, "|");
                        droppingPointIds[i + 1] = boardingTokenizer.nextToken();
                        droppingPointDates[i + 1] = boardingTokenizer.nextToken();
                        droppingPointTimes[i + 1] = boardingTokenizer.nextToken();
                        droppingPointLabels[i + 1] = droppingPointTimes[i + 1] + " @ " + droppingPointDates[i + 1];
                        droppingLabels.add(droppingPointLabels[i + 1]);
                    }
                }
                droppingAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.feedback_item,
                        droppingLabels);
                droppingAdapter.setDropDownViewResource(R.layout.autocomplete_items);
                droppingSpinner.setAdapter(droppingAdapter);
                droppingSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        droppingPointName = droppingAdapter.getItem(i);
                        droppingPointCode = droppingPointIds[i];
                        droppingPointDefault = droppingPointDates[i];
                        droppingPointTime = droppingPointTimes[i];
                        if (i > 0) {
                            seatScrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }

                });

                if (droppingPointEntries.length == 1) {
                    droppingSpinner.setSelection(1);
                }

            } else {
                droppingSpinner.setVisibility(View.GONE);
                droppingSpinnerLayout.setVisibility(View.GONE);
                dropPointImage.setVisibility(View.GONE);

            }

        }
        // Must run after the leg branch above, because busOperatorId (the leg's reference
        // number) is set there. The device fields come from seatPrefs whichever leg is being
        // booked.
        loadSeatArrangement(new ReferenceNumberRequest2(seatPrefs.getAndroidId(), seatPrefs.getAppOsVer(), String.valueOf(seatPrefs.getUserId()), "orangetravels", seatPrefs.getVersionName(), seatPrefs.getAppVersionCode(), 2, AppConstants.API_KEY, busOperatorId));


        discardReturnButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog cannot be dismissed by touching outside; the user must pick a button.
                discardDialog = new Dialog(SeatArrangementActivity.this);
                discardDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                discardDialog.setContentView(R.layout.exitdialog);
                discardDialog.setCancelable(false);
                TextView messageTextView = (TextView) discardDialog.findViewById(R.id.txtTitle);
                messageTextView.setText(getResources().getString(R.string.discardreturntripdialog));
                Button positiveButton = (Button) discardDialog.findViewById(R.id.btnPositive);
                Button negativeButton = (Button) discardDialog.findViewById(R.id.btnNegative);

                positiveButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        discardDialog.cancel();
                        // Setting the leg counter to 0 drops the return leg, and
                        // PassengerDetailsActivity opens on top without finishing this screen.
                        seatPrefs.setIsReturnTrip(0);
                        Intent intent = new Intent(getApplicationContext(), PassengerDetailsActivity.class);
                        startActivity(intent);
                        try {
                            ActivityUtils.applyEnterTransition(SeatArrangementActivity.this);
                        } catch (Exception e) {
                            // Just skipping if not able to set animation
                        }
                    }
                });

                negativeButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        discardDialog.cancel();
                    }
                });

                // The dialog is shown only when it has a window, since the animation style is set
                // on the window attributes first.
                if (discardDialog.getWindow() != null) {
                    discardDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    discardDialog.show();
                }
            }
        });

        lowerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // lowerButton shows upperDeckLayout, which holds the LB seat buttons, and sets
                // isUpperDeck true so later taps index the upper* arrays. The two small views mark
                // which deck button is active.
                upperButton.setBackgroundResource(android.R.color.transparent);
                lowerDeckView.setVisibility(View.VISIBLE);
                upperDeckView.setVisibility(View.GONE);
                lowerDeckLayout.setVisibility(View.GONE);
                upperDeckLayout.setVisibility(View.VISIBLE);
                isUpperDeck = true;
            }
        });

        upperButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // upperButton shows lowerDeckLayout, which holds the UB seat buttons, and sets
                // isUpperDeck false so taps index the lower* arrays. The UB-only case clicks it
                // from the seat callback.
                lowerButton.setBackgroundResource(android.R.color.transparent);
                upperDeckView.setVisibility(View.VISIBLE);
                lowerDeckView.setVisibility(View.GONE);
                lowerDeckLayout.setVisibility(View.VISIBLE);
                upperDeckLayout.setVisibility(View.GONE);
                isUpperDeck = false;
            }
        });

        amenitiesTabText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // selectedTabIndex is 0 for seats, 1 for cancellation and 2 for amenities.
                if (selectedTabIndex == 0 || selectedTabIndex == 1) {
                    // The restyle runs only when coming from another tab; a repeat tap on
                    // Amenities leaves the styles as they are.
                    amenitiesTabText.setBackground(getResources().getDrawable(R.drawable.bg_onward_return_trip_selection));
                    amenitiesTabText.setTextColor(getResources().getColor(R.color.white));
                    cancellationTabText.setTextColor(getResources().getColor(R.color.SearchBusButtonColor));
                    seatsTabText.setTextColor(getResources().getColor(R.color.SearchBusButtonColor));
                    cancellationTabText.setBackground(null);
                    seatsTabText.setBackground(null);
                }
                selectedTabIndex = 2;

                // amenityNames decides between the list and the "no amenities" view. With names
                // present but no adapter set, the list shows empty.
                if (amenityNames != null && amenityNames.size() > 0) {
                    amenitiesRecyclerView.setVisibility(View.VISIBLE);
                    noAmenitiesLayout.setVisibility(View.GONE);
                } else {
                    noAmenitiesLayout.setVisibility(View.VISIBLE);
                    amenitiesRecyclerView.setVisibility(View.GONE);
                }

                // Both branches hide both decks; isUpperDeck is kept so the Seats tab can restore
                // the right one.
                if (isUpperDeck) {
                    upperDeckLayout.setVisibility(View.GONE);
                    lowerDeckLayout.setVisibility(View.GONE);
                } else {
                    upperDeckLayout.setVisibility(View.GONE);
                    lowerDeckLayout.setVisibility(View.GONE);
                }
                seatTitleLayout.setVisibility(View.GONE);
                amenitiesTitleLayout.setVisibility(View.VISIBLE);
                cancellationTitleLayout.setVisibility(View.GONE);
                cancellationPolicyLayout.setVisibility(View.GONE);
            }
        });

        cancellationTabText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches apply the same styling, so a tap on Cancellation always marks it
                // selected and clears the other two tabs.
                if (selectedTabIndex == 2) {
                    cancellationTabText.setBackground(getResources().getDrawable(R.drawable.bg_onward_return_trip_selection));
                    cancellationTabText.setTextColor(getResources().getColor(R.color.white));
                    amenitiesTabText.setTextColor(getResources().getColor(R.color.SearchBusButtonColor));
                    seatsTabText.setTextColor(getResources().getColor(R.color.SearchBusButtonColor));
                    amenitiesTabText.setBackground(null);
                    seatsTabText.setBackground(null);
                } else {
                    cancellationTabText.setBackground(getResources().getDrawable(R.drawable.bg_onward_return_trip_selection));
                    cancellationTabText.setTextColor(getResources().getColor(R.color.white));
                    amenitiesTabText.setTextColor(getResources().getColor(R.color.SearchBusButtonColor));
                    seatsTabText.setTextColor(getResources().getColor(R.color.SearchBusButtonColor));
                    amenitiesTabText.setBackground(null);
                    seatsTabText.setBackground(null);
                }
                selectedTabIndex = 1;

                // Only the policy layout and its title stay visible; the decks and amenities are
                // hidden.
                amenitiesRecyclerView.setVisibility(View.GONE);
                noAmenitiesLayout.setVisibility(View.GONE);
                if (isUpperDeck) {
                    upperDeckLayout.setVisibility(View.GONE);
                    lowerDeckLayout.setVisibility(View.GONE);
                } else {
                    upperDeckLayout.setVisibility(View.GONE);
                    lowerDeckLayout.setVisibility(View.GONE);
                }
                seatTitleLayout.setVisibility(View.GONE);
                amenitiesTitleLayout.setVisibility(View.GONE);
                cancellationTitleLayout.setVisibility(View.VISIBLE);
                cancellationPolicyLayout.setVisibility(View.VISIBLE);
            }
        });

        seatsTabText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restyles only when Amenities or Cancellation was active; seats is the default
                // tab.
                if (selectedTabIndex == 2 || selectedTabIndex == 1) {
                    seatsTabText.setBackground(getResources().getDrawable(R.drawable.bg_onward_return_trip_selection));
                    seatsTabText.setTextColor(getResources().getColor(R.color.white));
                    cancellationTabText.setTextColor(getResources().getColor(R.color.SearchBusButtonColor));
                    amenitiesTabText.setTextColor(getResources().getColor(R.color.SearchBusButtonColor));
                    amenitiesTabText.setBackground(null);
                    cancellationTabText.setBackground(null);
                }
                selectedTabIndex = 0;

                amenitiesRecyclerView.setVisibility(View.GONE);
                noAmenitiesLayout.setVisibility(View.GONE);
                // Brings back whichever deck was active before switching tabs, using isUpperDeck.
                if (isUpperDeck) {
                    upperDeckLayout.setVisibility(View.VISIBLE);
                    lowerDeckLayout.setVisibility(View.GONE);
                } else {
                    upperDeckLayout.setVisibility(View.GONE);
                    lowerDeckLayout.setVisibility(View.VISIBLE);
                }
                seatTitleLayout.setVisibility(View.VISIBLE);
                amenitiesTitleLayout.setVisibility(View.GONE);
                cancellationTitleLayout.setVisibility(View.GONE);
                cancellationPolicyLayout.setVisibility(View.GONE);
            }
        });

        // Built after the color loop so each legend row carries the colors read from the database;
        // the popup is 400 px wide and anchored under seatColorLayout.
        legendPopup = new ListPopupWindow(this);
        List<LegendItem> legendItemList = new ArrayList<>();
        legendItemList.add(new LegendItem("Available",availableColor));
        legendItemList.add(new LegendItem("Selected",selectedColor));
        legendItemList.add(new LegendItem("Reserved",reservedColor));
        legendItemList.add(new LegendItem("Ladies(L)",ladiesColor));
        LegendAdapter adapter=new LegendAdapter(legendItemList);
        legendPopup.setAnchorView(seatColorLayout);
        legendPopup.setAdapter(adapter);
        legendPopup.setWidth(400);
        seatColorLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the popup only when legendOpen is true and it is not already showing; any
                // other state dismisses it and marks the next tap to show it again.
                if (legendOpen && !legendPopup.isShowing()) {
                    legendPopup.show();
                    legendOpen = false;
                } else {
                    legendPopup.dismiss();
                    legendOpen = true;
                }
            }
        });

    }

    /**
     * Adapter for the legend popup rows, one per LegendItem: a label and a solid color swatch.
     * Items are not copied, so the list passed in is what it shows.
     */
    public static class LegendAdapter extends BaseAdapter {
        private final List<LegendItem>items;

        LegendAdapter(List<LegendItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public LegendItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the popup only shows the rows and never looks them up by id.
            return 0;
        }

        /**
         * Caches a row's two child views in the row's tag so a recycled row skips findViewById.
         */
        class ViewHolder {
            TextView label;
            ImageView  colorView;

            ViewHolder(View view){
                label=view.findViewById(R.id.textview);
                colorView=view.findViewById(R.id.imageview);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when there is no recycled view to reuse; otherwise the
            // holder comes from the tag set here.
            if (convertView == null) {
                convertView= LayoutInflater.from(parent.getContext()).inflate(R.layout.popup_item,null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.label.setText(getItem(position).getLabel());
            holder.colorView.setBackgroundColor(getItem(position).getColor());
            return convertView;
        }

    }

    //Java code for Seat Layout Arrangement
    private void loadSeatArrangement(ReferenceNumberRequest2 state) {
        // Shows a non-cancelable loading dialog, then enqueues the seat request. Every callback
        // path dismisses the dialog; only a status-1 response with data draws seats.
        showLoadingDialog("Loading Seats....");
        apiInterfaceHolder.GetSeatArrangementDetails_STax(state).enqueue(new Callback<SeatLayoutResponse>() {
            @Override
            public void onResponse(Call<SeatLayoutResponse> call, Response<SeatLayoutResponse> response) {

                // A successful response with a body dismisses the loading dialog here. Any other
                // response dismisses it and opens the error activity.
                if (response.isSuccessful() && response.body() != null)
                {
                    dismissLoadingDialog();
                    // Status 1 with data draws the decks. Status 1 with null or empty data draws
                    // nothing and leaves the controls hidden.
                    if (response.body().getStatus() == 1)
                    {
                        if (response.body().getData() != null && response.body().getData().size() > 0) {
                            seatResponseList = response.body().getData();
                            // These lists hold the raw Seat objects the seat click handler reads
                            // by button id, so their order must match the upper* (LB) and lower*
                            // (UB) arrays. Both keep non-block-3 entries in response order.
                            upperSeatResponses = new LinkedList<>();
                            lowerSeatResponses = new LinkedList<>();
                            seatDecks = new String[seatResponseList.size()];
                            seatStatusCodes = new int[seatResponseList.size()];

                            // The first pass only counts seats so the arrays can be sized exactly:
                            // sizeUpper counts UB seats and sizeLower counts LB seats, both
                            // skipping block type 3.
                            int sizeUpper = 0;
                            int sizeLower = 0;
                            for (int p = 0; p < seatResponseList.size(); p++) {
                                seatDecks[p] = seatResponseList.get(p).getUpLowBerth();
                                seatStatusCodes[p] = seatResponseList.get(p).getBlockType();
                                if (seatResponseList.get(p).getUpLowBerth().equals("UB") && seatResponseList.get(p).getBlockType() != 3) {
                                    upperSeatResponses.add(seatResponseList.get(p));
                                } else if (seatResponseList.get(p).getUpLowBerth().equals("LB") && seatResponseList.get(p).getBlockType() != 3) {
                                    lowerSeatResponses.add(seatResponseList.get(p));
                                }
                                if (seatDecks[p] != null && seatDecks[p].length() > 0 && seatDecks[p].equalsIgnoreCase("UB") && seatStatusCodes[p] != 3) {
                                    sizeUpper++;
                                } else if (seatDecks[p] != null && seatDecks[p].length() > 0 && seatDecks[p].equalsIgnoreCase("LB") && seatStatusCodes[p] != 3) {
                                    sizeLower++;
                                }
                            }

                            //Bottom Seats
                            upperSeatIds = new int[sizeLower];
                            upperSeatNames = new String[sizeLower];
                            upperSeatGenders = new String[sizeLower];
                            upperSeatDecks = new int[sizeLower];
                            upperSeatRowNums = new int[sizeLower];
                            upperSeatFares = new Double[sizeLower];
                            upperSeatRows = new int[sizeLower];
                            upperSeatColumns = new Integer[sizeLower];
                            upperSeatHeights = new int[sizeLower];
                            upperSeatWidths = new int[sizeLower];
                            upperSeatTypes = new int[sizeLower];
                            upperSeatTypeLabels = new String[sizeLower];
                            upperSeatBoardingIds = new String[sizeLower];
                            upperSeatStatuses = new int[sizeLower];
                            upperSeatGstAmounts = new double[sizeLower];
                            upperSeatGsts = new double[sizeLower];
                            upperSeatBaseFares = new double[sizeLower];
                            upperSeatStatusNames = new String[sizeLower];
                            upperSeatSurchargeTexts = new String[sizeLower];
                            upperSeatPrices = new Double[sizeLower];
                            upperSeatSurcharges = new Double[sizeLower];

                            //Top Seats
                            lowerSeatPositions = new int[sizeUpper];
                            lowerSeatNames = new String[sizeUpper];
                            lowerSeatStatusNames = new String[sizeUpper];
                            lowerSeatLowerIds = new int[sizeUpper];
                            lowerSeatBerths = new int[sizeUpper];
                            lowerSeatFares = new Double[sizeUpper];
                            lowerSeatRows = new int[sizeUpper];
                            lowerSeatColumns = new Integer[sizeUpper];
                            lowerSeatHeights = new int[sizeUpper];
                            lowerSeatWidths = new int[sizeUpper];
                            lowerSeatStatuses = new int[sizeUpper];
                            lowerSeatNumbers = new String[sizeUpper];
                            lowerSeatRefs = new String[sizeUpper];
                            lowerSeatGstFlags = new int[sizeUpper];
                            lowerSeatGsts = new double[sizeUpper];
                            lowerSeatBaseFares = new double[sizeUpper];
                            lowerSeatBaseFareAmounts = new double[sizeUpper];
                            lowerSeatTypes = new String[sizeUpper];
                            lowerSeatSurcharges = new String[sizeUpper];
                            lowerSeatPrices = new Double[sizeUpper];
                            lowerSeatSurchargesAmounts = new Double[sizeUpper];

                            // u indexes the upper* arrays (LB seats) and l indexes the lower*
                            // arrays (UB seats). For example, a response [LB A, UB B, LB C block
                            // 3, LB D] gives upper* [A, D] and lower* [B]; C is skipped, and
                            // button ids are 0 and 1 on the LB layout and 0 on the UB layout.
                            int l = 0;
                            int u = 0;
                            for (int k = 0; k < seatResponseList.size(); k++) {
                                seatDecks[k] = seatResponseList.get(k).getUpLowBerth();
                                seatStatusCodes[k] = seatResponseList.get(k).getBlockType();

                                if (seatDecks[k] != null && seatDecks[k].length() > 0 && seatDecks[k].equalsIgnoreCase("LB") && seatStatusCodes[k] != 3) {
                                    // Some arrays take the same getter: upperSeatIds and
                                    // upperSeatDecks both get getSeatType, upperSeatGsts and
                                    // upperSeatBaseFares both get getBaseFare, and
                                    // upperSeatBoardingIds and upperSeatStatusNames both get
                                    // getAvailable.
                                    upperSeatIds[u] = seatResponseList.get(k).getSeatType();
                                    upperSeatNames[u] = seatResponseList.get(k).getSeatNo();
                                    upperSeatGenders[u] = seatResponseList.get(k).getIsLadiesSeat();
                                    upperSeatDecks[u] = seatResponseList.get(k).getSeatType();
                                    upperSeatRowNums[u] = seatResponseList.get(k).getSeatCategory();
                                    upperSeatFares[u] = seatResponseList.get(k).getSeatRate();
                                    upperSeatRows[u] = seatResponseList.get(k).getRow();
                                    upperSeatColumns[u] = seatResponseList.get(k).getColumn();
                                    upperSeatHeights[u] = seatResponseList.get(k).getRowSpan();
                                    upperSeatWidths[u] = seatResponseList.get(k).getColumnSpan();
                                    upperSeatTypes[u] = seatResponseList.get(k).getBlockType();
                                    upperSeatTypeLabels[u] = seatResponseList.get(k).getUpLowBerth();
                                    upperSeatBoardingIds[u] = seatResponseList.get(k).getAvailable();
                                    upperSeatStatuses[u] = seatResponseList.get(k).getIsLowPrice();
                                    upperSeatGstAmounts[u] = seatResponseList.get(k).getServiceTax();
                                    upperSeatGsts[u] = seatResponseList.get(k).getBaseFare();
                                    upperSeatBaseFares[u] = seatResponseList.get(k).getBaseFare();
                                    upperSeatStatusNames[u] = seatResponseList.get(k).getAvailable();
                                    // Kept as a string; the gender dialogs turn it back into a
                                    // number with Double.parseDouble to add it to the fare.
                                    upperSeatSurchargeTexts[u] = String.valueOf(seatResponseList.get(k).getSurcharges());
                                    upperSeatPrices[u] = seatResponseList.get(k).getOriginalSeatRate();
                                    upperSeatSurcharges[u] = seatResponseList.get(k).getDiscountAmount();
                                    u++;
                                } else if (seatDecks[k] != null && seatDecks[k].length() > 0 && seatDecks[k].equalsIgnoreCase("UB") && seatStatusCodes[k] != 3) {
                                    // Mirrors the LB fill. lowerSeatStatusNames holds the ladies
                                    // flag, lowerSeatRefs and lowerSeatTypes both hold the
                                    // available flag, and lowerSeatGsts holds the service tax.
                                    lowerSeatPositions[l] = seatResponseList.get(k).getSeatType();
                                    lowerSeatNames[l] = seatResponseList.get(k).getSeatNo();
                                    lowerSeatStatusNames[l] = seatResponseList.get(k).getIsLadiesSeat();
                                    lowerSeatLowerIds[l] = seatResponseList.get(k).getSeatType();
                                    lowerSeatBerths[l] = seatResponseList.get(k).getSeatCategory();
                                    lowerSeatFares[l] = seatResponseList.get(k).getSeatRate();
                                    lowerSeatRows[l] = seatResponseList.get(k).getRow();
                                    lowerSeatColumns[l] = seatResponseList.get(k).getColumn();
                                    lowerSeatHeights[l] = seatResponseList.get(k).getRowSpan();
                                    lowerSeatWidths[l] = seatResponseList.get(k).getColumnSpan();
                                    lowerSeatStatuses[l] = seatResponseList.get(k).getBlockType();
                                    lowerSeatNumbers[l] = seatResponseList.get(k).getUpLowBerth();
                                    lowerSeatRefs[l] = seatResponseList.get(k).getAvailable();
                                    lowerSeatGstFlags[l] = seatResponseList.get(k).getIsLowPrice();
                                    lowerSeatGsts[l] = seatResponseList.get(k).getServiceTax();
                                    lowerSeatBaseFares[l] = seatResponseList.get(k).getBaseFare();
                                    lowerSeatBaseFareAmounts[l] = seatResponseList.get(k).getBaseFare();
                                    lowerSeatTypes[l] = seatResponseList.get(k).getAvailable();
                                    lowerSeatSurcharges[l] = String.valueOf(seatResponseList.get(k).getSurcharges());
                                    lowerSeatPrices[l] = seatResponseList.get(k).getOriginalSeatRate();
                                    lowerSeatSurchargesAmounts[l] = seatResponseList.get(k).getDiscountAmount();
                                    l++;
                                }
                            }


                            // Decides which decks to draw: LB only, both, or UB only. A response
                            // with no drawable seats opens the error screen.
                            if (upperSeatNames.length > 0 || lowerSeatNames.length > 0) {
                                if (lowerSeatNames.length <= 0) {
                                    // No UB seats: the upper button and its layout are hidden, and
                                    // only the LB seats are drawn; isUpperDeck keeps its starting
                                    // value true.
                                    upperButton.setVisibility(View.GONE);
                                    lowerButtonLayout.setVisibility(View.GONE);
                                    lowerButton.setVisibility(View.VISIBLE);
                                    drawUpperDeckSeats();
                                } else if (upperSeatNames.length > 0) {
                                    upperButton.setVisibility(View.VISIBLE);
                                    lowerButtonLayout.setVisibility(View.VISIBLE);
                                    lowerButton.setVisibility(View.VISIBLE);
                                    drawUpperDeckSeats();
                                    drawLowerDeckSeats();
                                } else {
                                    upperButton.setVisibility(View.VISIBLE);
                                    lowerDeckButtonLayout.setVisibility(View.GONE);
                                    upperDeckView.setVisibility(View.VISIBLE);
                                    drawLowerDeckSeats();
                                    upperButton.performClick();
                                }
                            } else {
                                // Every entry was block type 3 or had another berth code, so there
                                // is nothing to show. The error screen opens and this activity
                                // finishes.
                                Intent intent = new Intent(SeatArrangementActivity.this, InternetErrorActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                    } else {
                        // A non-1 status shows the server message in an OK dialog when the message
                        // is non-empty. The screen stays open with no seats drawn.
                        if (!response.body().getMessage().equals("")) {
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(SeatArrangementActivity.this);
                            builder1.setMessage(response.body().getMessage())
                                    .setCancelable(false)
                                    .setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.cancel();
                                                }
                                            });
                            AlertDialog alert11 = builder1.create();
                            alert11.show();
                        }
                    }
                } else {
                    // An unsuccessful HTTP response or a null body opens InternetErrorActivity
                    // without finishing this screen, so Back returns here.
                    dismissLoadingDialog();
                    Intent intent = new Intent(SeatArrangementActivity.this, InternetErrorActivity.class);
                    startActivity(intent);
                }

            }

            @Override
            public void onFailure(Call<SeatLayoutResponse> call, Throwable t) {
                // Network or conversion failures take the same route as an unsuccessful response.
                dismissLoadingDialog();
                Intent intent = new Intent(SeatArrangementActivity.this, InternetErrorActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Adds one Button per LB seat to upperDeckLayout, positioned on a grid scaled to the screen
     * width, then shows the boarding and dropping icons and the view-selection button. It needs
     * loadSeatArrangement to have filled the upper* arrays first.
     */
    public void drawUpperDeckSeats() {
        reservedUpperCount = 0;
        for (int i = 0; i < upperSeatNames.length; i++) {

            Button btn = new Button(getApplicationContext());
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            int width = display.getWidth();

            // Sizes come from the display width. At 1080 px, a long side is 216, a short side 108,
            // the grid step 120, and the font 1080/6/4 − 5 = 40, capped to 39 below.
            int buttonW = width / 5;
            int buttonH = width / 10;
            int buttonS = width / 9;
            int buttonF = width / 6 / 4 - 5;
            if (buttonF > 39) {
                buttonF = 39;
            }

            RelativeLayout.LayoutParams param;
            // The arrays already exclude block type 3, so every slot is drawn and the button ids
            // run 0..n−1, matching the array indexes the click handler uses.
            if (upperSeatTypes[i] != 3) {

                // Seats with a column span are drawn wide (long × short), seats with a row span
                // tall (short × long), and all others square (short × short).
                if (upperSeatWidths[i] > 0) {
                    param = new RelativeLayout.LayoutParams(buttonW, buttonH);
                    // Left margin = (column − 1) × step + 10, top margin = (row − 1) × step + 10.
                    // With step 120, column 3 in row 2 sits at left 250, top 130.
                    param.setMargins((upperSeatColumns[i] - 1) * buttonS + 10, ((upperSeatRows[i] - 1) *
                            buttonS) + 10, 0, 0);

                } else if (upperSeatHeights[i] > 0) {
                    param = new RelativeLayout.LayoutParams(buttonH, buttonW);
                    param.setMargins((upperSeatColumns[i] - 1) * buttonS + 10, ((upperSeatRows[i] - 1) *
                            buttonS) + 10, 0, 0);

                } else {
                    param = new RelativeLayout.LayoutParams(buttonH, buttonH);
                    param.setMargins((upperSeatColumns[i] - 1) * buttonS + 10, ((upperSeatRows[i] - 1) *
                            buttonS) + 10, 0, 0);
                }
                // The id is the slot index in this deck's arrays. Ids repeat between decks, and
                // isUpperDeck tells them apart.
                btn.setId(i);
                btn.setLayoutParams(param);
                btn.setTextColor(getResources().getColor(R.color.leavingFromTextColor));
                btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonF);
                btn.setText(upperSeatNames[i]);
                btn.setPadding(0, 0, 0, 0);
                btn.setTypeface(regularTypeface);

                // Each button starts in the available color; the checks below override it for
                // reserved or ladies seats, and a later check wins.
                btn.getBackground().setColorFilter(availableColor, PorterDuff.Mode.SRC_IN);

                // A fare of 0.0 marks the seat reserved and disables it. The comparison unboxes
                // the Double, so a null fare would throw here.
                if (upperSeatFares[i] == 0.0) {
                    btn.getBackground().setColorFilter(reservedColor, PorterDuff.Mode.SRC_IN);
                    btn.setEnabled(false);
                    btn.setTextColor(Color.WHITE);
                }

                // With the available flag "N", the ladies flag picks the color: "N" gives
                // reserved, "Y" gives ladies. Either way the seat is disabled.
                if (upperSeatGenders[i].equals("N") && upperSeatBoardingIds[i].equals("N")) {
                    btn.getBackground().setColorFilter(reservedColor, PorterDuff.Mode.SRC_IN);
                    btn.setEnabled(false);
                    btn.setTextColor(Color.WHITE);
                } else if(upperSeatGenders[i].equals("Y") && upperSeatBoardingIds[i].equals("N")){
                    btn.getBackground().setColorFilter(ladiesColor, PorterDuff.Mode.SRC_IN);
                    btn.setEnabled(false);
                    btn.setTextColor(getResources().getColor(R.color.white));
                }

                // Only seats whose available flag is "Y" are counted.
                if (upperSeatBoardingIds[i].equals("Y")) {
                    reservedUpperCount++;
                }

                btn.setOnClickListener(this);
                upperDeckLayout.addView(btn);
                seatButtons.add(btn);
            }
        }
        // Once seats are drawn the boarding icon appears, and the dropping controls appear only
        // when dropping data exists and routeSettings[11] is not "0".
        boardingSpinner.setVisibility(View.GONE);
        boardingPointImage.setVisibility(View.VISIBLE);
        if (droppingPointsRaw != null && droppingPointsRaw.length() > 0) {
            droppingSpinner.setVisibility(View.VISIBLE);
            droppingSpinnerLayout.setVisibility(View.GONE);
            dropPointImage.setVisibility(View.VISIBLE);
        } else {
            droppingSpinner.setVisibility(View.GONE);
            droppingSpinnerLayout.setVisibility(View.GONE);
            dropPointImage.setVisibility(View.GONE);
        }
        continueButton.setVisibility(View.GONE);
        viewSelectionButton.setVisibility(View.VISIBLE);
        if (routeSettings[11].equals("0")) {
            droppingSpinner.setVisibility(View.GONE);
            droppingSpinnerLayout.setVisibility(View.GONE);
            dropPointImage.setVisibility(View.GONE);
        }
    }

    /**
     * Adds one Button per UB seat to lowerDeckLayout, with the same sizing, coloring and id rules
     * as drawUpperDeckSeats. It does not show viewSelectionButton; that happens on the first pick
     * or in drawUpperDeckSeats.
     */
    public void drawLowerDeckSeats() {

        reservedLowerCount = 0;
        for (int i = 0; i < lowerSeatNames.length; i++) {

            Button btn = new Button(getApplicationContext());
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            int width = display.getWidth();

            int buttonW = width / 5;
            int buttonH = width / 10;
            int buttonS = width / 9;
            // No 39 px cap here: a 1440 px wide screen gives 1440/6/4 − 5 = 55 px.
            int buttonF = width / 6 / 4 - 5;
            RelativeLayout.LayoutParams param;

            if (lowerSeatStatuses[i] != 3) {

                if (lowerSeatWidths[i] > 0) {
                    param = new RelativeLayout.LayoutParams(buttonW, buttonH);
                    // For wide or tall seats, columns above 4 shift two grid steps left. Column 6
                    // with step 120 lands at 3 × 120 + 10 = 370 instead of 610. Square seats are
                    // not shifted.
                    if (lowerSeatColumns[i] > 4) {
                        param.setMargins(
                                (lowerSeatColumns[i] - 3) * buttonS + 10,
                                ((lowerSeatRows[i] - 1) *
                                        buttonS) + 10, 0, 0);
                    } else {
                        param.setMargins(
                                (lowerSeatColumns[i] - 1) * buttonS + 10,
                                ((lowerSeatRows[i] - 1) *
                                        buttonS) + 10, 0, 0);
                    }
                }else if (lowerSeatHeights[i] > 0) {
                    param = new RelativeLayout.LayoutParams(buttonH, buttonW);

                    if (lowerSeatColumns[i] > 4) {
                        param.setMargins(
                                (lowerSeatColumns[i] - 3) * buttonS + 10,
                                ((lowerSeatRows[i] - 1) *
                                        buttonS) + 10, 0, 0);
                    } else {
                        param.setMargins(
                                (lowerSeatColumns[i] - 1) * buttonS + 10,
                                ((lowerSeatRows[i] - 1) *
                                        buttonS) + 10, 0, 0);
                    }

                } else {
                    param = new RelativeLayout.LayoutParams(buttonH, buttonH);
                    param.setMargins((lowerSeatColumns[i] - 1) * buttonS + 10, ((
                                    lowerSeatRows[i] - 1) *
                            buttonS) + 10, 0, 0);
                }

                btn.setId(i);
                btn.setLayoutParams(param);
                btn.setTextColor(getResources().getColor(R.color.leavingFromTextColor));
                btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonF);
                btn.setText(lowerSeatNames[i]);
                btn.setPadding(0, 0, 0, 0);
                btn.setTypeface(regularTypeface);

                btn.getBackground().setColorFilter(availableColor, PorterDuff.Mode.SRC_IN);

                if (lowerSeatFares[i] == 0.0) {
                    btn.getBackground().setColorFilter(reservedColor, PorterDuff.Mode.SRC_IN);
                    btn.setEnabled(false);
                    btn.setTextColor(Color.WHITE);
                }

                if (lowerSeatStatusNames[i].equals("N") && lowerSeatRefs[i].equals("N")) {
                    btn.getBackground().setColorFilter(reservedColor, PorterDuff.Mode.SRC_IN);
                    btn.setEnabled(false);
                    btn.setTextColor(Color.WHITE);
                } else if(lowerSeatStatusNames[i].equals("Y") && lowerSeatRefs[i].equals("N"))
                {
                    btn.getBackground().setColorFilter(ladiesColor, PorterDuff.Mode.SRC_IN);
                    btn.setEnabled(false);
                    btn.setTextColor(getResources().getColor(R.color.white));
                }

                if (lowerSeatRefs[i].equals("Y")) {
                    reservedLowerCount++;
                }

                btn.setOnClickListener(this);
                lowerDeckLayout.addView(btn);
                seatButtons.add(btn);
            }
        }

        boardingSpinner.setVisibility(View.GONE);
        boardingPointImage.setVisibility(View.VISIBLE);
        if (droppingPointsRaw != null && droppingPointsRaw.length() > 0) {
            droppingSpinner.setVisibility(View.VISIBLE);
            droppingSpinnerLayout.setVisibility(View.GONE);
            dropPointImage.setVisibility(View.VISIBLE);
        } else {
            droppingSpinner.setVisibility(View.GONE);
            droppingSpinnerLayout.setVisibility(View.GONE);
            dropPointImage.setVisibility(View.GONE);
        }
        continueButton.setVisibility(View.GONE);
        if (routeSettings[11].equals("0")) {
            droppingSpinner.setVisibility(View.GONE);
            droppingSpinnerLayout.setVisibility(View.GONE);
            dropPointImage.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the bottom bar from selectedSeats: the comma-joined seat names, the fare total and,
     * when discounts exist, a struck-through pre-discount total. The bar hides when nothing is
     * picked or the total is not positive.
     */
    public void refreshFareSummary() {
        if (selectedSeats != null && selectedSeats.size() > 0) {
            String seatNameList = "";
            double fareTotal = 0.0;
            double strikeFareTotal = 0.0;
            for (int l = 0; l < selectedSeats.size(); l++) {
                final SelectedSeat seat = selectedSeats.get(l);
                if (seatNameList.length() > 0) {
                    seatNameList += "," + seat.getSeatName();
                } else {
                    seatNameList += seat.getSeatName();
                }
                // getIsDisplayGst picks the amounts. "0" and "1" both sum getFare and add
                // getActualFare to the strike total for discounted seats. "2" sums getBaseAmount,
                // with base + discount struck. Any other value adds nothing, so the bar hides.
                if (!seatPrefs.getIsDisplayGst().equals("")) {
                    if (seatPrefs.getIsDisplayGst().equals("0")) {

                        if (seat.getDiscountAmount() != null) {
                            if (seat.getDiscountAmount() > 0) {
                                strikeFareTotal += seat.getActualFare();
                            }
                        }
                        fareTotal = fareTotal + (seat.getFare());
                    } else if (seatPrefs.getIsDisplayGst().equals("1")) {
                        if (seat.getDiscountAmount() != null) {
                            if (seat.getDiscountAmount() > 0) {
                                strikeFareTotal += seat.getActualFare();
                            }
                        }
                        fareTotal = fareTotal + (seat.getFare());
                    } else if (seatPrefs.getIsDisplayGst().equals("2")) {

                        if (seat.getDiscountAmount() != null && seat.getDiscountAmount() > 0) {
                            // In mode "2", a seat with base 500 and discount 50 adds 500 to the
                            // total and 550 to the struck total.
                            strikeFareTotal += seat.getBaseAmount() + seat.getDiscountAmount();
                            fareTotal = fareTotal + seat.getBaseAmount();
                        } else {
                            fareTotal = fareTotal + seat.getBaseAmount();
                        }
                    }
                }
            }
            seatNameListText.setText(seatNameList);
            // Any discounted seat shows both totals; the strike-through flag is ORed in, so
            // repeated calls leave it set without side effects.
            if (strikeFareTotal > 0) {
                fareTotalText.setText(fareTotal + "");
                strikeFareTotalText.setText(strikeFareTotal + "");
                strikeFareTotalText.setPaintFlags(strikeFareTotalText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                strikeRupeeIcon.setVisibility(View.VISIBLE);
                strikeFareTotalText.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);

            } else {
                if (fareTotal > 0) {
                    fareTotalText.setText(fareTotal + "");
                    strikeRupeeIcon.setVisibility(View.GONE);
                    strikeFareTotalText.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.VISIBLE);

                } else {
                    fareTotalText.setText("");
                    strikeRupeeIcon.setVisibility(View.GONE);
                    strikeFareTotalText.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);

                }
            }
        } else {
            // With nothing picked, the bar is hidden and its texts are cleared.
            seatNameListText.setText("");
            fareTotalText.setText("");
            bottomLayout.setVisibility(View.GONE);

        }
    }

    /**
     * Builds a SelectedSeat from slot position of the active deck's arrays, with isUpperDeck
     * choosing upper* (LB) or lower* (UB), and appends it to selectedSeats. It does not check for
     * duplicates; callers only reach it for a button that is not yet selected.
     */
    void addJourneySeat(int position, String gender) {
        SelectedSeat seat = new SelectedSeat();
        if (isUpperDeck) {
            seat.setSeatName(upperSeatNames[position]);
            seat.setSeatType(upperSeatIds[position]);
            seat.setSeatCategory(upperSeatGenders[position]);
            seat.setSeatIndex(upperSeatDecks[position]);
            seat.setDeck(upperSeatRowNums[position]);
            seat.setBaseFare(upperSeatFares[position]);
            seat.setRate(upperSeatPrices[position]);
            seat.setSurcharge(upperSeatSurcharges[position]);
            seat.setOriginalFare(upperSeatGsts[position]);
            seat.setRow(upperSeatRows[position]);
            seat.setColumn(upperSeatColumns[position]);
            seat.setColumnSpan(upperSeatHeights[position]);
            seat.setRowSpan(upperSeatWidths[position]);
            seat.setBlockType(upperSeatTypes[position]);
            seat.setTypeLabel(upperSeatTypeLabels[position]);
            seat.setBoardingId(upperSeatBoardingIds[position]);
            seat.setSeatStatus(upperSeatStatuses[position]);
            seat.setGst(upperSeatBaseFares[position]);
            seat.setGstAmount(upperSeatGstAmounts[position]);
            seat.setSurchargeText(upperSeatSurchargeTexts[position]);
            seat.setGender(gender);
        } else {
            seat.setSeatName(lowerSeatNames[position]);
            seat.setSeatType(lowerSeatPositions[position]);
            seat.setSeatCategory(lowerSeatStatusNames[position]);
            seat.setSeatIndex(lowerSeatLowerIds[position]);
            seat.setDeck(lowerSeatBerths[position]);
            seat.setBaseFare(lowerSeatFares[position]);
            seat.setRate(lowerSeatPrices[position]);
            seat.setSurcharge(lowerSeatSurchargesAmounts[position]);
            seat.setOriginalFare(lowerSeatBaseFares[position]);
            seat.setRow(lowerSeatRows[position]);
            seat.setColumn(lowerSeatColumns[position]);
            seat.setColumnSpan(lowerSeatHeights[position]);
            seat.setRowSpan(lowerSeatWidths[position]);
            seat.setBlockType(lowerSeatStatuses[position]);
            seat.setTypeLabel(lowerSeatNumbers[position]);
            seat.setBoardingId(lowerSeatRefs[position]);
            seat.setGst(lowerSeatBaseFareAmounts[position]);
            seat.setSeatStatus(lowerSeatGstFlags[position]);
            seat.setGstAmount(lowerSeatGsts[position]);
            seat.setSurchargeText(lowerSeatSurcharges[position]);
            seat.setGender(gender);
        }
        selectedSeats.add(seat);
    }

    /**
     * Mirrors the toolbar back button, except that leg 2 steps back to 1 only when the multi-city
     * stage count is not 3.
     */
    @Override
    public void onBackPressed() {

        if (seatPrefs.isFlagForBlockSeatError()) {
            Intent intent = new Intent(SeatArrangementActivity.this, AvailableRoutesActivityV2.class);
            startActivity(intent);
            finish();
            try {
                ActivityUtils.applyExitTransition(SeatArrangementActivity.this);
            } catch (Exception e) {
                // Just skipping if not able to set animation
            }
        } else {
            if (seatPrefs.getIsReturnTrip() == 3) {
                seatPrefs.setIsReturnTrip(2);
            } else if(seatPrefs.getIsReturnTrip() == 2 && seatPrefs.getNoOfMultiCityStage() != 3){
                seatPrefs.setIsReturnTrip(1);
            }
            finish();
            try {
                ActivityUtils.applyExitTransition(SeatArrangementActivity.this);
            } catch (Exception e) {
                // Just skipping if not able to set animation
            }
        }
    }

    @Override
    public void onClick(final View view) {
        // Shows a read-only summary of the picks with one line per seat. genderMode 1 lines omit
        // the gender.
        if (view.getId() == R.id.btn_ViewSeatSelection) {
            double totalCost = 0;
            double totalSurcharge = 0;
            String fareDetails = "";
            for (int k = 0; k < selectedSeats.size(); k++) {
                SelectedSeat seat = selectedSeats.get(k);
                totalCost = totalCost + seat.getFare();
                // Surcharge values are stored as strings. A null or empty value adds nothing, and
                // a non-numeric one throws NumberFormatException out of onClick, since this branch
                // has no try.
                if (seat.getSurchargeValue() != null && !seat.getSurchargeValue().equals("")) {
                    totalSurcharge += Double.parseDouble(seat.getSurchargeValue());
                }

                if (genderMode == 1) {
                    if (k > 0) {
                        fareDetails = fareDetails + "\n" + seat.getSeatName() + " - " + seat
                                .getSeatLabel() + " - " + seat.getFare();
                    } else {
                        fareDetails = fareDetails + seat.getSeatName() + " - " + seat.getSeatLabel
                                () + " - " + seat.getFare();
                    }
                } else {
                    fareDetails = k > 0 ? fareDetails + "\n" + seat.getSeatName()
                            + " - " + seat.getSeatLabel() + " - " + seat
                            .getGender() + " - " + seat.getFare() : fareDetails + seat
                            .getSeatName() + " - " + seat.getSeatLabel() + " - " +
                            seat.getGender() + " - " + seat.getFare();
                }
            }

            final String seatDetailsDisplayMessage;
            // When getIsSurcharge is "1" the surcharge is listed and added. Fares 500 and 600 with
            // surcharges 20 and 30 print "Surcharge : 50.0" and "Total Fare : 1150.0".
            if (seatPrefs.getIsSurcharge().equals("1")) {
                seatDetailsDisplayMessage = "Journey Date : " + journeyDate
                        + "\n\n" + "Journey Day : " + journeyDay + "\n\n" +
                        "Seat Details :\n" + fareDetails + "\n\n" + "Surcharge : " +
                        totalSurcharge + "\n\n" + "Total Fare : " + (totalCost + totalSurcharge);
            } else {
                seatDetailsDisplayMessage = "Journey Date : " + journeyDate
                        + "\n\n" + "Journey Day : " + journeyDay + "\n\n" +
                        "Seat Details :\n" + fareDetails + "\n\n" + "Total Fare : " + totalCost;
            }

            AlertDialog.Builder builder1 = new AlertDialog.Builder(SeatArrangementActivity.this);
            builder1.setTitle(R.string.YourSeatSelection);
            builder1.setMessage(seatDetailsDisplayMessage);
            builder1.setCancelable(false);
            builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            AlertDialog alert11 = builder1.create();
            if (alert11.getWindow() != null) {
                alert11.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                alert11.show();
            }
        } else if (view.getId() == R.id.btn_Continue) {
            // Every sum and string is reset first, so pressing Continue again rebuilds them from
            // the current picks instead of appending to old values.
            selectedSeatCount = selectedSeats.size();
            selectedSeatNames = "";
            baseFareSum = 0.0;
            gstTotal = 0.0;
            baseFareTotal = 0.0;
            selectedGenderCodes = "";
            sleeperSeatCount = 0;
            seaterSeatCount = 0;
            ladiesSeatCount = 0;
            maleFareTotal = 0.0;
            femaleFareTotal = 0.0;
            sleeperFareSum = 0.0;
            totalSurcharge = 0.0;
            selectedGenderList = "";
            gstList = "";
            baseFareList = "";
            seatDetailsText = "";
            boardingIds = "";
            seatDetails = "";
            passengerFareDetails = "";
            extraSurcharge = 0.0;
            // With a fixed passenger count, the number of selected seats must equal the total pax
            // exactly. Zero seats is also rejected whenever the total is not zero. getTotalPaxReschedule
            // must hold an integer or parseInt throws.
            if (seatPrefs.isReschedule()) {
                if (selectedSeats.size() != Integer.parseInt(seatPrefs.getTotalPaxReschedule())) {
                    Toast.makeText(SeatArrangementActivity.this, "Selected Seat And Total Pax Must Be Same", Toast.LENGTH_SHORT).show();
                    AlertDialog.Builder builder = new AlertDialog.Builder(SeatArrangementActivity.this);
                    builder.setMessage("Your total pax is " + seatPrefs.getTotalPaxReschedule() + " , Selected seats & total pax must be same.").setTitle(getString(R.string.alert)).setCancelable(false)
                            .setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                    AlertDialog alert11 = builder.create();
                    alert11.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    alert11.show();
                } else
                {
                    // With seats A1 (Male) and B2 (Female), the names become "A1,B2", the gender
                    // codes "A1,M|B2,F", seatDetails
                    // "A1,M,fare,routeId,type*B2,F,fare,routeId,type", and passengerFareDetails
                    // joins its entries with "#". boardingIds, gstList and baseFareList start with
                    // a comma in both branches.
                    for (int m = 0; m < selectedSeatCount; m++)
                    {
                        final SelectedSeat seat = selectedSeats.get(m);
                        if (selectedSeatNames.length() > 0) {
                            selectedSeatNames += "," + seat.getSeatName();
                            boardingIds += "," + seat.getSeatTypeCode();
                            // Any gender other than "Male" is written as "F", including the empty
                            // gender that genderMode 1 stores.
                            selectedGenderCodes += "|" + seat.getSeatName() + "," + ((seat.getGender().equals("Male")) ? "M" : "F");
                            selectedGenderList += "," + seat.getFare();
                            gstList += "," + seat.getTaxAmount();
                            baseFareList += "," + seat.getBaseAmount();
                            seatDetailsText += "," + ((seat.getGender().equals("Male")) ? "M" : "F");
                            seatDetails += "*" + seat.getSeatName() + "," + ((seat.getGender().equals("Male")) ? "M" : "F") + "," + seat.getFare() + "," + routeId + "," + seat.getSeatTypeCode();
                            passengerFareDetails += "#" + seat.getSeatName() + "," + ((seat.getGender().equals("Male")) ? "M" : "F") + "," + seat.getBaseAmount() + "," + seat.getTaxAmount() + "," + seat.getFare();


                        } else {
                            selectedSeatNames += seat.getSeatName();
                            boardingIds += "," + seat.getSeatTypeCode();
                            selectedGenderCodes += seat.getSeatName() + "," + ((seat.getGender().equals("Male")) ? "M" : "F");
                            selectedGenderList += seat.getFare();
                            gstList += "," + seat.getTaxAmount();
                            baseFareList += "," + seat.getBaseAmount();
                            seatDetailsText += ((seat.getGender().equals("Male")) ? "M" : "F");
                            seatDetails += seat.getSeatName() + "," + ((seat.getGender().equals("Male")) ? "M" : "F") + "," + seat.getFare() + "," + routeId + "," + seat.getSeatTypeCode();
                            passengerFareDetails += seat.getSeatName() + "," + ((seat.getGender().equals("Male")) ? "M" : "F") + "," + seat.getBaseAmount() + "," + seat.getTaxAmount() + "," + seat.getFare();


                        }
                        extraSurcharge += seat.getDiscountAmount();
                        // getSeatTypeCode 0, 1 and 2 are counted and summed into three separate
                        // buckets; other codes only reach the overall sums.
                        if (seat.getSeatTypeCode() == 0) {
                            sleeperSeatCount++;
                            maleFareTotal += seat.getFare();
                        } else if (seat.getSeatTypeCode() == 1) {
                            seaterSeatCount++;
                            femaleFareTotal += seat.getFare();
                        } else if (seat.getSeatTypeCode() == 2) {
                            ladiesSeatCount++;
                            sleeperFareSum += seat.getFare();
                        }
                        baseFareSum += seat.getFare();
                        gstTotal += seat.getTaxAmount();
                        baseFareTotal += seat.getBaseAmount();
                        if (seat.getSurchargeValue() != null && !seat.getSurchargeValue().equals("")) {
                            totalSurcharge += Double.parseDouble(seat.getSurchargeValue());
                        }
                    }

                    // Saves to the store onCreate read this leg from: ConfigStore for multi-city
                    // leg 3, ReturnBookingData for leg 2, and BookingPrefs otherwise, including
                    // leg 1.
                    if (seatPrefs.isMultiCity() && seatPrefs.getIsReturnTrip() == 3) {
                        bookingApi.saveSelectedSeats(selectedSeatCount, selectedSeatNames, String.valueOf(baseFareSum), String.valueOf(gstTotal), String.valueOf(baseFareTotal), selectedGenderCodes, sleeperSeatCount, seaterSeatCount, ladiesSeatCount, String.valueOf(maleFareTotal),
                                String.valueOf(femaleFareTotal), String.valueOf(sleeperFareSum), String.valueOf(selectedGenderList), seatDetailsText, gstList, baseFareList, seatDetails, passengerFareDetails, String.valueOf(totalSurcharge), String.valueOf(extraSurcharge));
                        Intent intent = new Intent(getApplicationContext(), DroppingBoardingSelectionActivity.class);
                        startActivity(intent);
                        ActivityUtils.applyEnterTransition(SeatArrangementActivity.this);
                    }
                    else if (seatPrefs.getIsReturnTrip() == 1) {
                        busPrefs.saveSelectedSeats(selectedSeatCount, selectedSeatNames, String.valueOf(baseFareSum), String.valueOf(gstTotal), String.valueOf(baseFareTotal), selectedGenderCodes, sleeperSeatCount, seaterSeatCount, ladiesSeatCount, String.valueOf(maleFareTotal),
                                String.valueOf(femaleFareTotal), String.valueOf(sleeperFareSum), String.valueOf(selectedGenderList), seatDetailsText, gstList, baseFareList, seatDetails, passengerFareDetails, String.valueOf(totalSurcharge), String.valueOf(extraSurcharge));
                        Intent intent = new Intent(getApplicationContext(), DroppingBoardingSelectionActivity.class);
                        startActivity(intent);
                        ActivityUtils.applyEnterTransition(SeatArrangementActivity.this);
                    }
                    else if (seatPrefs.getIsReturnTrip() == 2) {

                        sleeperPrefs.saveSelectedSeats(selectedSeatCount, selectedSeatNames, String.valueOf(baseFareSum), String.valueOf(gstTotal), String.valueOf(baseFareTotal), selectedGenderCodes, sleeperSeatCount, seaterSeatCount, ladiesSeatCount, String.valueOf(maleFareTotal),
                                String.valueOf(femaleFareTotal), String.valueOf(sleeperFareSum), String.valueOf(selectedGenderList), seatDetailsText, gstList, baseFareList, seatDetails, passengerFareDetails, String.valueOf(totalSurcharge), String.valueOf(extraSurcharge));
                        Intent intent = new Intent(getApplicationContext(), DroppingBoardingSelectionActivity.class);
                        startActivity(intent);
                        ActivityUtils.applyEnterTransition(SeatArrangementActivity.this);
                    }
                    else {
                        busPrefs.saveSelectedSeats(selectedSeatCount, selectedSeatNames, String.valueOf(baseFareSum), String.valueOf(gstTotal), String.valueOf(baseFareTotal), selectedGenderCodes, sleeperSeatCount, seaterSeatCount, ladiesSeatCount, String.valueOf(maleFareTotal),
                                String.valueOf(femaleFareTotal), String.valueOf(sleeperFareSum), String.valueOf(selectedGenderList), seatDetailsText, gstList, baseFareList, seatDetails, passengerFareDetails, String.valueOf(totalSurcharge), String.valueOf(extraSurcharge));
                        Intent intent = new Intent(getApplicationContext(), DroppingBoardingSelectionActivity.class);
                        startActivity(intent);
                        ActivityUtils.applyEnterTransition(SeatArrangementActivity.this);
                    }
                }
            } else {
                // Outside reschedule, any seat count from 1 up is accepted; the cap comes from
                // getMaxSeatBook at pick time.
                if (selectedSeats.size() == 0) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(SeatArrangementActivity.this);
                    builder.setMessage(R.string.Pleaseselectatleastseat).setTitle(getString(R.string.alert)).setCancelable(false)
                            .setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                    AlertDialog alert11 = builder.create();
                    alert11.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    alert11.show();
                } else
                {
                    // Same string building and save routing as the reschedule branch above; a
                    // change to one format has to be made in both.
                    for (int m = 0; m < selectedSeatCount; m++)
                    {
                        final SelectedSeat seat = selectedSeats.get(m);
                        if (selectedSeatNames.length() > 0) {
                            selectedSeatNames += "," + seat.getSeatName();
                            boardingIds += "," + seat.getSeatTypeCode();
                            selectedGenderCodes += "|" + seat.getSeatName() + "," + ((seat.getGender().equals("Male")) ? "M" : "F");
                            selectedGenderList += "," + seat.getFare();
                            gstList += "," + seat.getTaxAmount();
                            baseFareList += "," + seat.getBaseAmount();
                            seatDetailsText += "," + ((seat.getGender().equals("Male")) ? "M" : "F");
                            seatDetails += "*" + seat.getSeatName() + "," + ((seat.getGender().equals("Male")) ? "M" : "F") + "," + seat.getFare() + "," + routeId + "," + seat.getSeatTypeCode();
                            passengerFareDetails += "#" + seat.getSeatName() + "," + ((seat.getGender().equals("Male")) ? "M" : "F") + "," + seat.getBaseAmount() + "," + seat.getTaxAmount() + "," + seat.getFare();


                        } else {
                            selectedSeatNames += seat.getSeatName();
                            boardingIds += "," + seat.getSeatTypeCode();
                            selectedGenderCodes += seat.getSeatName() + "," + ((seat.getGender().equals("Male")) ? "M" : "F");
                            selectedGenderList += seat.getFare();
                            gstList += "," + seat.getTaxAmount();
                            baseFareList += "," + seat.getBaseAmount();
                            seatDetailsText += ((seat.getGender().equals("Male")) ? "M" : "F");
                            seatDetails += seat.getSeatName() + "," + ((seat.getGender().equals("Male")) ? "M" : "F") + "," + seat.getFare() + "," + routeId + "," + seat.getSeatTypeCode();
                            passengerFareDetails += seat.getSeatName() + "," + ((seat.getGender().equals("Male")) ? "M" : "F") + "," + seat.getBaseAmount() + "," + seat.getTaxAmount() + "," + seat.getFare();

                        }
                        extraSurcharge += seat.getDiscountAmount();
                        if (seat.getSeatTypeCode() == 0) {
                            sleeperSeatCount++;
                            maleFareTotal += seat.getFare();
                        } else if (seat.getSeatTypeCode() == 1) {
                            seaterSeatCount++;
                            femaleFareTotal += seat.getFare();
                        } else if (seat.getSeatTypeCode() == 2) {
                            ladiesSeatCount++;
                            sleeperFareSum += seat.getFare();
                        }
                        baseFareSum += seat.getFare();
                        gstTotal += seat.getTaxAmount();
                        baseFareTotal += seat.getBaseAmount();
                        if (seat.getSurchargeValue() != null && !seat.getSurchargeValue().equals("")) {
                            totalSurcharge += Double.parseDouble(seat.getSurchargeValue());
                        }
                    }
                    // Writes the built seatDetails string to the log at error level.
                    Log.e("SeatDetails : "," - - "+seatDetails);
                    if (seatPrefs.isMultiCity() && seatPrefs.getIsReturnTrip() == 3) {
                        bookingApi.saveSelectedSeats(selectedSeatCount, selectedSeatNames, String.valueOf(baseFareSum), String.valueOf(gstTotal), String.valueOf(baseFareTotal), selectedGenderCodes, sleeperSeatCount, seaterSeatCount, ladiesSeatCount, String.valueOf(maleFareTotal),
                                String.valueOf(femaleFareTotal), String.valueOf(sleeperFareSum), String.valueOf(selectedGenderList), seatDetailsText, gstList, baseFareList, seatDetails, passengerFareDetails, String.valueOf(totalSurcharge), String.valueOf(extraSurcharge));
                        Intent intent = new Intent(getApplicationContext(), DroppingBoardingSelectionActivity.class);
                        startActivity(intent);
                        ActivityUtils.applyEnterTransition(SeatArrangementActivity.this);
                    }
                    else if (seatPrefs.getIsReturnTrip() == 1) {
                        busPrefs.saveSelectedSeats(selectedSeatCount, selectedSeatNames, String.valueOf(baseFareSum), String.valueOf(gstTotal), String.valueOf(baseFareTotal), selectedGenderCodes, sleeperSeatCount, seaterSeatCount, ladiesSeatCount, String.valueOf(maleFareTotal),
                                String.valueOf(femaleFareTotal), String.valueOf(sleeperFareSum), String.valueOf(selectedGenderList), seatDetailsText, gstList, baseFareList, seatDetails, passengerFareDetails, String.valueOf(totalSurcharge), String.valueOf(extraSurcharge));
                        Intent intent = new Intent(getApplicationContext(), DroppingBoardingSelectionActivity.class);
                        startActivity(intent);
                        ActivityUtils.applyEnterTransition(SeatArrangementActivity.this);
                    }
                    else if (seatPrefs.getIsReturnTrip() == 2) {
                        sleeperPrefs.saveSelectedSeats(selectedSeatCount, selectedSeatNames, String.valueOf(baseFareSum), String.valueOf(gstTotal), String.valueOf(baseFareTotal), selectedGenderCodes, sleeperSeatCount, seaterSeatCount, ladiesSeatCount, String.valueOf(maleFareTotal),
                                String.valueOf(femaleFareTotal), String.valueOf(sleeperFareSum), String.valueOf(selectedGenderList), seatDetailsText, gstList, baseFareList, seatDetails, passengerFareDetails, String.valueOf(totalSurcharge), String.valueOf(extraSurcharge));
                        Intent intent = new Intent(getApplicationContext(), DroppingBoardingSelectionActivity.class);
                        startActivity(intent);
                        ActivityUtils.applyEnterTransition(SeatArrangementActivity.this);
                    }
                    else {
                        busPrefs.saveSelectedSeats(selectedSeatCount, selectedSeatNames, String.valueOf(baseFareSum), String.valueOf(gstTotal), String.valueOf(baseFareTotal), selectedGenderCodes, sleeperSeatCount, seaterSeatCount, ladiesSeatCount, String.valueOf(maleFareTotal),
                                String.valueOf(femaleFareTotal), String.valueOf(sleeperFareSum), String.valueOf(selectedGenderList), seatDetailsText, gstList, baseFareList, seatDetails, passengerFareDetails, String.valueOf(totalSurcharge), String.valueOf(extraSurcharge));
                        Intent intent = new Intent(getApplicationContext(), DroppingBoardingSelectionActivity.class);
                        startActivity(intent);
                        ActivityUtils.applyEnterTransition(SeatArrangementActivity.this);
                    }
                }
            }
        } else {
            // Seat taps. Any exception in this branch, such as an out-of-range id or a number that
            // fails to parse, is caught and only printed.
            try {
                // A selected button is being tapped again: genderMode 1 deselects at once,
                // genderMode 0 asks whether to change gender or deselect.
                if (view.isSelected()) {
                    if (genderMode == 1) {
                        //for deselect
                        view.getBackground().setColorFilter(availableColor, PorterDuff.Mode.SRC_IN);
                        // Restores the normal label color on every button, on either deck, whose
                        // text equals the tapped seat's name.
                        for (int k = 0; k < selectedSeats.size(); k++) {
                            final SelectedSeat seat = selectedSeats.get(k);
                            if (isUpperDeck) {

                                if (upperSeatNames[view.getId()].equals(seat.getSeatName())) {
                                    for (int x = 0; x < seatButtons.size(); x++) {
                                        if (seatButtons.get(x).getText().equals(upperSeatNames[view.getId()])) {
                                            seatButtons.get(x).setTextColor(getResources().getColor(R.color.leavingFromTextColor));
                                        }
                                    }
                                }
                            } else {
                                if (lowerSeatNames[view.getId()].equals(seat.getSeatName())) {
                                    for (int x = 0; x < seatButtons.size(); x++) {
                                        if (seatButtons.get(x).getText().equals(lowerSeatNames[view.getId()])) {
                                            seatButtons.get(x).setTextColor(getResources().getColor(R.color.leavingFromTextColor));
                                        }
                                    }
                                }
                            }

                        }
                        view.setSelected(false);
                        // Removes the tapped seat's entries from selectedSeats by name, then
                        // refreshFareSummary redraws the bar.
                        for (int j = 0; j < selectedSeats.size(); j++) {
                            SelectedSeat seat = selectedSeats.get(j);
                            if (isUpperDeck) {

                                if (upperSeatNames[view.getId()].equals(seat.getSeatName())) {
                                    selectedSeats.remove(selectedSeats.get(j));
                                }
                            } else {
                                if (lowerSeatNames[view.getId()].equals(seat.getSeatName())) {
                                    selectedSeats.remove(selectedSeats.get(j));
                                }
                            }
                        }
                        refreshFareSummary();
                    } else {
                        //change gender or deselect
                        AlertDialog.Builder builder = new AlertDialog.Builder(SeatArrangementActivity.this);
                        builder.setTitle(R.string.SeatSelection);
                        // The dialog shows the seat's base fare, service tax and total. With
                        // getIsSurcharge "1", the total adds the parsed surcharge text: a fare of
                        // 500 with surcharge "20.0" shows 520.0.
                        if (isUpperDeck) {
                            if (seatPrefs.getIsSurcharge().equals("1")) {
                                builder.setMessage(getString(R.string.DeselectorChangeGenderForSeatNo) + upperSeatNames[view.getId()] +
                                        "\t" + upperSeatTypeLabels[view.getId()] + "\nSeat Rate :" + "\n\t Base Fare: " + upperSeatBaseFares[view.getId()] + "\n\t GST: " + upperSeatGstAmounts[view.getId()] + "\n\t Surcharge: " + upperSeatSurchargeTexts[view.getId()] + "\n\t Total Fare: " + (upperSeatFares[view.getId()] + Double.parseDouble(upperSeatSurchargeTexts[view.getId()])));
                            } else {
                                builder.setMessage(getString(R.string.DeselectorChangeGenderForSeatNo) + upperSeatNames[view.getId()] +
                                        "\t" + upperSeatTypeLabels[view.getId()] + "\nSeat Rate :" + "\n\t Base Fare: " + upperSeatBaseFares[view.getId()] + "\n\t GST: " + upperSeatGstAmounts[view.getId()] + "\n\t Total Fare: " + upperSeatFares[view.getId()]);
                            }
                        } else {
                            if (seatPrefs.getIsSurcharge().equals("1")) {
                                builder.setMessage(getString(R.string.DeselectorChangeGenderForSeatNo) + lowerSeatNames[view.getId()] +
                                        "\t" + lowerSeatNumbers[view.getId()] + "\nSeat Rate :" + "\n\t Base Fare: " + lowerSeatBaseFareAmounts[view.getId()] + "\n\t GST: " + lowerSeatGsts[view.getId()] + "\n\t Surcharge: " + lowerSeatSurcharges[view.getId()] + "\n\t Total Fare: " + (lowerSeatFares[view.getId()] + Double.parseDouble(lowerSeatSurcharges[view.getId()])));
                            } else {
                                builder.setMessage(getString(R.string.DeselectorChangeGenderForSeatNo) + lowerSeatNames[view.getId()] +
                                        "\t" + lowerSeatNumbers[view.getId()] + "\nSeat Rate :" + "\n\t Base Fare: " + lowerSeatBaseFareAmounts[view.getId()] + "\n\t GST: " + lowerSeatGsts[view.getId()] + "\n\t Total Fare: " + lowerSeatFares[view.getId()]);
                            }
                        }

                        builder.setPositiveButton("Male",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Sets the gender on the existing entry instead of adding
                                        // one, so the pick count does not change.
                                        for (int k = 0; k < selectedSeats.size(); k++) {
                                            final SelectedSeat seat = selectedSeats.get(k);
                                            if (isUpperDeck) {

                                                if (upperSeatNames[view.getId()].equals(seat.getSeatName())) {
                                                    selectedSeats.get(k).setGender("Male");
                                                }
                                            } else {
                                                if (lowerSeatNames[view.getId()].equals(seat.getSeatName())) {
                                                    selectedSeats.get(k).setGender("Male");
                                                }
                                            }
                                        }

                                        view.getBackground().setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN);
                                        view.setSelected(true);
                                        refreshFareSummary();
                                        seatScrollView.fullScroll(View.FOCUS_DOWN);
                                    }
                                }
                        );
                        builder.setNegativeButton("Female",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {

                                        for (int k = 0; k < selectedSeats.size(); k++) {
                                            final SelectedSeat seat = selectedSeats.get(k);
                                            if (isUpperDeck) {

                                                if (upperSeatNames[view.getId()].equals(seat.getSeatName())) {
                                                    selectedSeats.get(k).setGender("Female");
                                                }
                                            } else {
                                                if (lowerSeatNames[view.getId()].equals(seat.getSeatName())) {
                                                    selectedSeats.get(k).setGender("Female");
                                                }
                                            }
                                        }
                                        view.getBackground().setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN);
                                        view.setSelected(true);
                                        refreshFareSummary();
                                        seatScrollView.fullScroll(View.FOCUS_DOWN);
                                    }
                                }
                        );
                        // Deselect removes the entry by name and resets the button to the
                        // available color.
                        builder.setNeutralButton("Deselect",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {

                                        for (int k = 0; k < selectedSeats.size(); k++) {
                                            final SelectedSeat seat = selectedSeats.get(k);
                                            if (isUpperDeck) {

                                                if (upperSeatNames[view.getId()].equals(seat.getSeatName())) {
                                                    selectedSeats.remove(selectedSeats.get(k));
                                                }
                                            } else {
                                                if (lowerSeatNames[view.getId()].equals(seat.getSeatName())) {
                                                    selectedSeats.remove(selectedSeats.get(k));
                                                }
                                            }

                                        }
                                        view.getBackground().setColorFilter(availableColor, PorterDuff.Mode.SRC_IN);
                                        view.setSelected(false);
                                        refreshFareSummary();
                                    }
                                }
                        );
                        builder.show();
                    }
                } else {
                    // Picking is refused once selectedSeats reaches getMaxSeatBook. With a maximum
                    // of 6, the seventh tap shows this alert and adds nothing.
                    if (selectedSeats.size() >= seatPrefs.getMaxSeatBook()) {

                        String s_error = "You can not select more than " + seatPrefs.getMaxSeatBook() +
                                " Seats.";
                        AlertDialog.Builder builder = new AlertDialog.Builder(SeatArrangementActivity.this);
                        builder.setMessage(s_error).setTitle("Alert!!..").setCancelable(false)
                                .setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });
                        AlertDialog alert11 = builder.create();
                        alert11.getWindow().getAttributes().windowAnimations=R.style.DialogAnimation;
                        alert11.show();
                    } else
                    {
                        SeatLayoutResponse.Seat selectedSeat;

                        // The raw Seat comes from the list that matches the active arrays: with
                        // isUpperDeck true it is lowerSeatResponses, the LB list that lines up
                        // with upper*.
                        if (isUpperDeck) {
                            selectedSeat = lowerSeatResponses.get(view.getId());
                        } else {
                            selectedSeat = upperSeatResponses.get(view.getId());
                        }

                        List<SeatLayoutResponse.Seat> others = findPairedSeats(selectedSeat);

                        boolean lastLowerSeat = false;

                        // a ladies seat right next to this one in the same row
                        if (others.size() != 0) {
                            // Looks for a ladies seat one column left or right in the same row. A
                            // seat at column 3 is flagged by a ladies seat at column 2 or 4, not
                            // at 5.
                            int j = selectedSeat.getColumn();

                            for (SeatLayoutResponse.Seat other : others) {
                                if (other.getColumn() == (j + 1)) {
                                    lastLowerSeat = true;
                                }

                                if (other.getColumn() == (j - 1)) {
                                    lastLowerSeat = true;
                                }
                            }
                        }

                        // The notice is informational only: the selection continues below whatever
                        // the user picks.
                        if (lastLowerSeat) {
                            showFemaleOnlyDialog();
                        }

                        // genderMode 1 adds the seat right away with an empty gender and whitens
                        // its label on every button carrying the same text.
                        if (genderMode == 1) {
                            addJourneySeat(view.getId(), "");
                            for (int k = 0; k < selectedSeats.size(); k++) {
                                final SelectedSeat seat = selectedSeats.get(k);
                                if (isUpperDeck) {
                                    if (upperSeatNames[view.getId()].equals(seat.getSeatName())) {
                                        for (int x = 0; x < seatButtons.size(); x++) {
                                            if (seatButtons.get(x).getText().equals(upperSeatNames[view.getId()])) {
                                                seatButtons.get(x).setTextColor(Color.WHITE);
                                            }
                                        }
                                    }
                                } else {
                                    if (lowerSeatNames[view.getId()].equals(seat.getSeatName())) {
                                        for (int x = 0; x < seatButtons.size(); x++) {
                                            if (seatButtons.get(x).getText().equals(lowerSeatNames[view.getId()])) {
                                                seatButtons.get(x).setTextColor(Color.WHITE);
                                            }
                                        }
                                    }
                                }
                            }
                            view.getBackground().setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN);
                            view.setSelected(true);
                            refreshFareSummary();
                            viewSelectionButton.setVisibility(View.VISIBLE);
                        }
                        else {
                            // genderMode 0 adds the seat only when Male or Female is chosen in the
                            // dialog.
                            AlertDialog.Builder builder = new AlertDialog.Builder(SeatArrangementActivity.this);
                            builder.setTitle(getString(R.string.SeatSelection));
                            if (isUpperDeck) {
                                if (seatPrefs.getIsSurcharge().equals("1")) {
                                    builder.setMessage("Set Gender For Seat No: " + upperSeatNames[view.getId()] +
                                            "\t" + upperSeatTypeLabels[view.getId()] + "\nSeat Rate :" + "\n\t Base Fare: " + upperSeatBaseFares[view.getId()] + "\n\t GST: " + upperSeatGstAmounts[view.getId()] + "\n\t Surcharge: " + upperSeatSurchargeTexts[view.getId()] + "\n\t Total Fare: " + (upperSeatFares[view.getId()] + Double.parseDouble(upperSeatSurchargeTexts[view.getId()])));
                                } else {
                                    builder.setMessage("Set Gender For Seat No: " + upperSeatNames[view.getId()] +
                                            "\t" + upperSeatTypeLabels[view.getId()] + "\nSeat Rate :" + "\n\t Base Fare: " + upperSeatBaseFares[view.getId()] + "\n\t GST: " + upperSeatGstAmounts[view.getId()] + "\n\t Total Fare: " + upperSeatFares[view.getId()]);
                                }
                            } else {
                                if (seatPrefs.getIsSurcharge().equals("1")) {
                                    builder.setMessage("Set Gender For Seat No: " + lowerSeatNames[view.getId()] +
                                            "\t" + lowerSeatNumbers[view.getId()] + "\nSeat Rate :" + "\n\t Base Fare: " + lowerSeatBaseFareAmounts[view.getId()] + "\n\t GST: " + lowerSeatGsts[view.getId()] + "\n\t Surcharge: " + lowerSeatSurcharges[view.getId()] + "\n\t Total Fare: " + (lowerSeatFares[view.getId()] + Double.parseDouble(lowerSeatSurcharges[view.getId()])));
                                } else {
                                    builder.setMessage("Set Gender For Seat No: " + lowerSeatNames[view.getId()] +
                                            "\t" + lowerSeatNumbers[view.getId()] + "\nSeat Rate :" + "\n\t Base Fare: " + lowerSeatBaseFareAmounts[view.getId()] + "\n\t GST: " + lowerSeatGsts[view.getId()] + "\n\t Total Fare: " + lowerSeatFares[view.getId()]);
                                }
                            }
                            builder.setPositiveButton("Male",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            addJourneySeat(view.getId(), "Male");
                                            view.getBackground().setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN);
                                            view.setSelected(true);
                                            refreshFareSummary();
                                            seatScrollView.fullScroll(View.FOCUS_DOWN);
                                        }
                                    }
                            );
                            builder.setNegativeButton("Female",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {

                                            addJourneySeat(view.getId(), "Female");
                                            view.getBackground().setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN);
                                            view.setSelected(true);
                                            refreshFareSummary();
                                            seatScrollView.fullScroll(View.FOCUS_DOWN);
                                        }
                                    }
                            );
                            // Cancel adds nothing and leaves the button unselected.
                            builder.setNeutralButton("Cancel",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {

                                        }
                                    }
                            );
                            builder.show();
                            // Shown as soon as the dialog opens, so it is visible even if the user
                            // then cancels.
                            viewSelectionButton.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a non-cancelable loading dialog with a transparent background and wrapped size. Any
     * error while building it is printed and swallowed, so the request still runs without the
     * dialog.
     */
    public void showLoadingDialog(String message) {
        try {
            loadingDialog = new Dialog(this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setCancelable(false);
            loadingDialog.setContentView(R.layout.loading_dialog);
            TextView txt_Message = (TextView) loadingDialog.findViewById(R.id.txt_message_title);
            txt_Message.setText(message);
            if (loadingDialog.getWindow() != null) {
                loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells the user that the seat can only be booked for a female passenger. The dialog can only
     * be closed with its OK button, and it does not change the selection.
     */
    private void showFemaleOnlyDialog() {
        try {
            final Dialog dialogFemaleOnly = new Dialog(this);
            dialogFemaleOnly.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogFemaleOnly.setCancelable(false);
            dialogFemaleOnly.setContentView(R.layout.info_dialog_multicity);
            if (dialogFemaleOnly.getWindow() != null) {
                dialogFemaleOnly.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                dialogFemaleOnly.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            TextView txtAlertMsg = (TextView) dialogFemaleOnly.findViewById(R.id.txt_alert_dialog);
            txtAlertMsg.setText("This seat can only be booked for female.");

            Button btnOk = (Button) dialogFemaleOnly.findViewById(R.id.btn_ok);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogFemaleOnly.dismiss();
                }
            });

            if (dialogFemaleOnly.getWindow() != null) {
                dialogFemaleOnly.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                dialogFemaleOnly.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from every response path. It skips the dismiss when the activity is finishing or the
     * dialog is not showing. It needs showLoadingDialog to have run first so loadingDialog is set.
     */
    public void dismissLoadingDialog() {
        if (!isFinishing() && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Collects every ladies seat in the same row and on the same deck as selectedSeat. It scans
     * the whole response, block type 3 included, and treats any berth code other than "UB" as the
     * lower deck. The tapped seat itself can be in the result, but its own column never matches
     * column ± 1.
     */
    public List<SeatLayoutResponse.Seat> findPairedSeats(SeatLayoutResponse.Seat selectedSeat) {
        List<SeatLayoutResponse.Seat> upperDeckSeatList = new LinkedList<>();
        List<SeatLayoutResponse.Seat> lowerDeckSeatList = new LinkedList<>();
        for (int i = 0; i < seatResponseList.size(); i++) {
            if (seatResponseList.get(i).getUpLowBerth().equals("UB")) {
                upperDeckSeatList.add(seatResponseList.get(i));
            } else {
                lowerDeckSeatList.add(seatResponseList.get(i));
            }
        }

        List<SeatLayoutResponse.Seat> others = new ArrayList<>();

        // ladies seats in the same row and deck
        if (selectedSeat.getUpLowBerth().equals("UB")) {
            for (SeatLayoutResponse.Seat a : upperDeckSeatList) {
                // Rows are compared with equals, so a null row in the response would throw here.
                // Only an exact "Y" ladies flag counts.
                if (a.getRow().equals(selectedSeat.getRow()) && a.getIsLadiesSeat().equals("Y")) {
                    others.add(a);
                }
            }
        } else {
            for (SeatLayoutResponse.Seat a : lowerDeckSeatList) {
                if (a.getRow().equals(selectedSeat.getRow()) && a.getIsLadiesSeat().equals("Y")) {
                    others.add(a);
                }
            }
        }

        // An empty result means no ladies seat shares the row, and the caller skips its adjacency
        // check.
        return others;
    }

}
