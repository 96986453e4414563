/*
 * Shows branch contact details fetched from a remote service and cached in a local store. When the
 * screen opens online, onCreate builds a sync request from saved preferences and passes it to
 * loadContactDetails. On success the callback shows active head-office entries as HTML, replaces
 * the stored branch rows, and fills a spinner and an autocomplete field with stored city names. On
 * failure, or when offline, both controls are filled from the store alone. Choosing a city in
 * either control reads that city's rows from the store into the RecyclerView and saves that city's
 * modify date to preferences.
 */
package com.pelvemex.mba.orangetravels.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.api.ApiInterface;
import com.pelvemex.mba.orangetravels.response.ContactDetailsResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.passenger.ContactAdapter;
import app.booking.session.AppPreferences;
import app.booking.session.TravelDatabase;
import app.request.SyncRequest;
import config.AppConstants;
import network.RetrofitClient;
import util2.ActivityUtils;
import util2.CrashHandler;
import util2.NetworkChecker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Activity_ContactUs extends AppCompatActivity {
    /**
     * Rebuilt each time the city controls are filled, and handed to the spinner.
     */
    private ArrayAdapter<String> cityAdapter;
    /**
     * These nine arrays run in parallel: index i in each holds a field of the i-th branch in the
     * response, in list order.
     */
    private String[] branchCityNames;
    private String[] areaNames;
    private String[] addresses;
    private String[] stateNames;
    private String[] contactNumbers;
    private String[] emailIds;
    private int[] headOfficeFlags;
    private int[] branchIds;
    private int[] activeFlags;
    private Spinner branchSpinner;
    private RecyclerView recyclerView;
    private ContactAdapter branchAdapter;
    /**
     * Index 0 holds a prompt string and the city names from the store follow, so the array is one
     * longer than the number of cities.
     */
    private String[] cityNames;
    private TravelDatabase branchDatabase;
    private AppPreferences sessionPrefs;
    /**
     * Same names as cityNames without the prompt, so typed-text matching never matches the prompt.
     */
    private List<String> cityList;
    private AutoCompleteTextView cityAutoComplete;
    private List<ContactDetailsResponse.ContactDetail> branches;
    private TextView customerCareText;
    /**
     * Built up across the filter loop in the success callback. It starts empty, so the first
     * matching entry gets no leading separator.
     */
    private String detailsHtml = "";
    private TextView detailText;
    /**
     * Created when the activity object is constructed, before onCreate runs.
     */
    private final ApiInterface apiService = RetrofitClient.getClient().create(ApiInterface.class);

    /**
     * Sends the request asynchronously and returns at once. Retrofit on Android runs these
     * callbacks on the main thread, so they can touch views directly. Both callbacks end by
     * filling branchSpinner and cityAutoComplete.
     */
    private void loadContactDetails(SyncRequest requestBody) {

        apiService.ContactDetailsList(requestBody).enqueue(new Callback<ContactDetailsResponse>() {
            @Override
            public void onResponse(Call<ContactDetailsResponse> call, Response<ContactDetailsResponse> response) {
                String separator = "";
                // If the call is unsuccessful or has no body, nothing here runs, and the waiting
                // text set in onCreate stays on screen.
                if (response.isSuccessful() && response.body() != null) {
                    ContactDetailsResponse responseModel = response.body();

                    // Success means status 1 and a non-empty list. Any other status shows the
                    // server's message in a dialog instead.
                    if (responseModel.getStatus() == 1
                            && responseModel.getData().getContactDetailsList() != null
                            && responseModel.getData().getContactDetailsList().size() > 0) {

                        // Clears the waiting text now that data has arrived.
                        detailText.setText("");
                        branches = responseModel.getData().getContactDetailsList();
                        branchCityNames = new String[branches.size()];
                        areaNames = new String[branches.size()];
                        addresses = new String[branches.size()];
                        stateNames = new String[branches.size()];
                        contactNumbers = new String[branches.size()];
                        emailIds = new String[branches.size()];
                        headOfficeFlags = new int[branches.size()];
                        branchIds = new int[branches.size()];
                        activeFlags = new int[branches.size()];

                        for (int i = 0; i < branches.size(); i++) {
                            branchCityNames[i] = branches.get(i).getCityName();
                            areaNames[i] = branches.get(i).getCityAreaName();
                            addresses[i] = branches.get(i).getAddress();
                            stateNames[i] = branches.get(i).getStateName();
                            contactNumbers[i] = branches.get(i).getContactNumber();
                            emailIds[i] = branches.get(i).getEmailID();
                            headOfficeFlags[i] = branches.get(i).getIsHoOffice();
                            branchIds[i] = branches.get(i).getId();
                            activeFlags[i] = branches.get(i).getIsActive();
                            // The raw active flag is copied into activeFlags above before this
                            // overwrites each branch's isActive with the first status value from
                            // the response. The HTML filter below therefore still sees the
                            // server's own flags. A non-numeric status throws
                            // NumberFormatException, and an empty status list throws
                            // IndexOutOfBoundsException.
                            branches.get(i).setIsActive(Integer.parseInt(responseModel.getData().getStatusMessage().get(0).getStatus()));
                        }

                        // Keeps only entries whose head-office flag and active flag both equal 1.
                        // Example: with three entries where only the second and third match, the
                        // second adds its block with no separator and the third adds "<br/>"
                        // before its own block.
                        if (branchIds != null && branchIds.length > 0) {
                            for (int i = 0; i < branchIds.length; i++) {
                                if (headOfficeFlags[i] == 1 && activeFlags[i] == 1) {
                                    if (!detailsHtml.equals("")) {
                                        separator = "<br/>";
                                    } else {
                                        separator = "";
                                    }
                                    // Each "&lt;" is turned back into "<" so Html.fromHtml reads
                                    // it as markup. A null field here throws NullPointerException.
                                    detailsHtml = detailsHtml +
                                            separator +
                                            areaNames[i].replaceAll("&lt;", "<") +
                                            "<br/>" +
                                            addresses[i].replaceAll("&lt;", "<") +
                                            "<br/>" +
                                            branchCityNames[i].replaceAll("&lt;", "<") +
                                            "<br/>" +
                                            stateNames[i].replaceAll("&lt;", "<") +
                                            "<br/>" +
                                            contactNumbers[i].replaceAll("&lt;", "<") +
                                            "<br>" +
                                            emailIds[i].replaceAll("&lt;", "<");
                                }
                            }
                            // Html.fromHtml turns the accumulated markup, including the restored
                            // tags, into styled text. The newlines added around it count only as
                            // whitespace in HTML.
                            customerCareText.setText(Html.fromHtml("<body><p>\n" + detailsHtml + "\n</p></body>"));
                        }
                        // Clearing before saving makes the new response replace the stored branch
                        // rows instead of adding to them. The cities are then saved from those
                        // rows and read back, so the city list matches this response.
                        if (branches != null && branches.size() > 0) {
                            branchDatabase.clearContactUs();
                            branchDatabase.saveContactUsInfo(branches);
                            branchDatabase.saveContactCities();
                            Cursor cursor = branchDatabase.getContactCityNames();
                            // Example: three stored cities give an array of length 4, with the
                            // prompt at 0 and the names at 1 to 3.
                            cityNames = new String[cursor.getCount() + 1];
                            cityNames[0] = getString(R.string.sp_branchCity);
                            int index = 1;
                            if (cursor.moveToFirst()) {
                                do {
                                    // Reads the "City_Name" column by name, so the store's query
                                    // must return a column with exactly that name.
                                    cityNames[index] = cursor.getString(cursor.getColumnIndex("City_Name"));
                                    index++;
                                } while (cursor.moveToNext());
                            }
                            cursor.close();
                            // Arrays.asList is fixed-size, so it is copied into an ArrayList
                            // before remove(0) drops the prompt.
                            cityList = new ArrayList<>(Arrays.asList(cityNames));
                            cityList.remove(0);
                            // The spinner and the autocomplete each get their own adapter over the
                            // same cityNames array.
                            cityAdapter = new ArrayAdapter<>(Activity_ContactUs.this,
                                    R.layout.feedback_item, cityNames);
                            cityAdapter.setDropDownViewResource(R.layout.autocomplete_items);
                            branchSpinner.setAdapter(cityAdapter);
                            ArrayAdapter<String> typedCityAdapter = new ArrayAdapter<>(Activity_ContactUs.this,
                                    R.layout.feedback_item, cityNames);
                            typedCityAdapter.setDropDownViewResource(R.layout.autocomplete_items);
                            cityAutoComplete.setAdapter(typedCityAdapter);
                        } else {
                            // Fills both controls from whatever cities are already in the store,
                            // sharing one adapter between them.
                            Cursor cursor = branchDatabase.getContactCityNames();

                            cityNames = new String[cursor.getCount() + 1];
                            cityNames[0] = getString(R.string.sp_branchCity);
                            int index = 1;
                            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                                do {
                                    cityNames[index] = cursor.getString(cursor.getColumnIndex("City_Name"));
                                    index++;
                                } while (cursor.moveToNext());
                            }
                            cityList = new ArrayList<>(Arrays.asList(cityNames));
                            cityList.remove(0);
                            cityAdapter = new ArrayAdapter<>(Activity_ContactUs.this,
                                    R.layout.feedback_item, cityNames);
                            cityAdapter.setDropDownViewResource(R.layout.autocomplete_items);

                            branchSpinner.setAdapter(cityAdapter);
                            cityAutoComplete.setAdapter(cityAdapter);
                        }
                        // Closes the store after this run. The selection listeners later call the
                        // same branchDatabase object again.
                        branchDatabase.close();
                    } else {
                        // The dialog cannot be dismissed except with OK, which just cancels it.
                        // The branch list and city controls are left as they were.
                        AlertDialog.Builder builder = new AlertDialog.Builder(Activity_ContactUs.this);
                        builder.setMessage(response.body().getMessage()).setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                }
            }


            @Override
            public void onFailure(Call<ContactDetailsResponse> call, Throwable t) {

                // Falls back to cities saved by an earlier successful load. If none are stored,
                // only the prompt is shown. This path uses the SelectBranchCity prompt and the
                // spinner_item layout, unlike the success path.
                detailText.setText("");
                Cursor cursor = branchDatabase.getContactCityNames();
                cityNames = new String[cursor.getCount() + 1];
                cityNames[0] = getString(R.string.SelectBranchCity);
                int index = 1;
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {
                        cityNames[index] = cursor.getString(cursor.getColumnIndex("City_Name"));
                        index++;
                    } while (cursor.moveToNext());
                }
                cursor.close();
                cityList = new ArrayList<>(Arrays.asList(cityNames));
                cityList.remove(0);
                cityAdapter = new ArrayAdapter<>(Activity_ContactUs.this,
                        R.layout.spinner_item, cityNames);
                cityAdapter.setDropDownViewResource(R.layout.autocomplete_items);

                branchSpinner.setAdapter(cityAdapter);
                ArrayAdapter<String> typedCityAdapter = new ArrayAdapter<>(Activity_ContactUs.this,
                        R.layout.spinner_item, cityNames);
                typedCityAdapter.setDropDownViewResource(R.layout.autocomplete_items);
                cityAutoComplete.setAdapter(typedCityAdapter);
            }
        });

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactus);

        // Sets the default handler for the whole process, not just this screen, and it stays in
        // place after the activity is gone.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(Activity_ContactUs.this, "ContactUs Activity"));

        customerCareText = findViewById(R.id.txtCustomerCare);
        detailText = findViewById(R.id.tv_contactUs_detail);
        branchSpinner = findViewById(R.id.sp_contact_Us);
        cityAutoComplete = findViewById(R.id.actv_city);
        NetworkChecker network = new NetworkChecker(Activity_ContactUs.this);

        ((ImageView) findViewById(R.id.img_action_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The screen finishes first. Any exception from handleClose is swallowed, so
                // pressing back still closes the screen.
                finish();
                try {
                    ActivityUtils.handleClose(Activity_ContactUs.this);
                } catch (Exception ignored) {
                }

            }
        });
        ((TextView) findViewById(R.id.txt_toolbar_title)).setText(getString(R.string.contactUsTitle));
        recyclerView = findViewById(R.id.recyclerview_contact_us);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);

        sessionPrefs = new AppPreferences(Activity_ContactUs.this);
        branchDatabase = new TravelDatabase(Activity_ContactUs.this);
        // sdf reads the stored date in year-month-day order. dateFormat writes the same date in
        // day-month-year order, which is the form sent in the request.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        // Starts empty so the field is never null before a response or a city selection replaces
        // it.
        branches = new ArrayList<>();
        // Stays visible until a callback or the offline branch clears it.
        detailText.setText(R.string.PleaseWait);
        detailText.setVisibility(View.VISIBLE);
        if (network.isOnline()) {
            String date;
            String modifiedDate = sessionPrefs.getModifyDate();
            // No stored date sends a single space. A stored date that cannot be parsed sends null.
            // A parseable one is sent reformatted.
            if (modifiedDate != null && !modifiedDate.equals("")) {
                Date modifiedDate_ = null;
                try {
                    modifiedDate_ = sdf.parse(modifiedDate);

                    date = dateFormat.format(modifiedDate_);
                } catch (ParseException e) {
                    e.printStackTrace();
                    date = null;
                }
            } else {
                date = " ";
            }
            // Combines the date with the device, user and app-version values kept in preferences.
            // The literal arguments are passed through as they stand.
            SyncRequest requestBody = new SyncRequest(date, sessionPrefs.getAndroidId(), sessionPrefs.getAppOsVer(),
                    String.valueOf(sessionPrefs.getUserId()), "orangetravels", sessionPrefs.getVersionName()
                    , sessionPrefs.getAppVersionCode(), 2, AppConstants.API_KEY);

            loadContactDetails(requestBody);


        } else {
            // Offline path. It does the same as onFailure, filling both controls from stored
            // cities with the SelectBranchCity prompt.
            detailText.setText("");
            Cursor cursor = branchDatabase.getContactCityNames();
            cityNames = new String[cursor.getCount() + 1];
            cityNames[0] = getString(R.string.SelectBranchCity);
            int index = 1;
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    cityNames[index] = cursor.getString(cursor.getColumnIndex("City_Name"));
                    index++;
                } while (cursor.moveToNext());
            }
            cursor.close();
            cityList = new ArrayList<>(Arrays.asList(cityNames));
            cityList.remove(0);
            cityAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, cityNames);
            cityAdapter.setDropDownViewResource(R.layout.autocomplete_items);

            branchSpinner.setAdapter(cityAdapter);
            ArrayAdapter<String> typedCityAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, cityNames);
            typedCityAdapter.setDropDownViewResource(R.layout.autocomplete_items);
            cityAutoComplete.setAdapter(typedCityAdapter);
        }

        branchSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Position 0 is never acted on. Any other position gives the city picked from
                // the spinner's own adapter.
                for (int i = 0; i <= cityNames.length; i++) {

                    // Only the loop pass where i equals the selected position does any work, so
                    // each non-prompt selection loads exactly one city.
                    if (position != 0 && position == i) {
                        String city = (String) adapterView.getItemAtPosition(i);
                        // A fresh preferences object is made for each selection and replaces the
                        // field.
                        sessionPrefs = new AppPreferences(Activity_ContactUs.this);
                        // Saves the selected city's modify date from the store. onCreate reads
                        // this date for the next sync request, so the choice affects what the next
                        // launch asks the server for.
                        String modifiedDate = branchDatabase.getContactModifyDate(city);
                        sessionPrefs.setModifyDate(modifiedDate);
                        // Replaces the shared branches list with that city's stored rows and gives
                        // them to a new adapter.
                        branches = branchDatabase.getContactUsInfo(city);
                        branchAdapter = new ContactAdapter(Activity_ContactUs.this, branches);
                        recyclerView.setAdapter(branchAdapter);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        cityAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Compares the trimmed typed text with each city name in order. The first exact
                // match loads that city's rows and stops the loop. Text that matches no city
                // leaves the list unchanged.
                for (int i = 0; i < cityList.size(); i++) {

                    if (cityAutoComplete.getText().toString().trim().equals(cityList.get(i))) {
                        String city = cityList.get(i);
                        sessionPrefs = new AppPreferences(Activity_ContactUs.this);
                        String modifiedDate = branchDatabase.getContactModifyDate(city);
                        sessionPrefs.setModifyDate(modifiedDate);
                        branches = branchDatabase.getContactUsInfo(city);

                        branchAdapter = new ContactAdapter(Activity_ContactUs.this, branches);
                        recyclerView.setAdapter(branchAdapter);
                        try {
                            InputMethodManager imm =
                                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            // Hides the keyboard only while the field is attached to a window. Any
                            // failure here is ignored so the list update still stands.
                            if (cityAutoComplete.getWindowToken() != null && imm != null) {
                                imm.hideSoftInputFromWindow(cityAutoComplete.getWindowToken(), 0);
                            }
                        } catch (Exception ignored) {
                        }
                        break;
                    }
                }
            }
        });

        cityAutoComplete.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Shows every suggestion on touch, even before anything is typed. Returning false
                // lets the field's normal touch handling, such as focus and cursor placement,
                // still run.
                cityAutoComplete.showDropDown();
                return false;
            }
        });

        cityAutoComplete.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Emptying the field detaches the list's adapter, so no branches show until
                // another city is chosen.
                if (editable.toString().equals("") || editable.toString().length() == 0) {
                    recyclerView.setAdapter(null);
                }
            }
        });
    }

}
