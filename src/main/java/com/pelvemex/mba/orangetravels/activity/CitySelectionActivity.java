/*
 * Presents a searchable list of cities for picking one end of a trip and returns the pick to the
 * caller as an activity result. onCreate reads a CitySelection mode and the ids already chosen on
 * each side from the launching intent. It fills a recent section from cached top cities or past
 * searches, and fills the full list from the local store or through one of two network loaders.
 * Each loader replaces cityList and the adapters, which the search box's watcher then filters or
 * rebuilds. Most pick listeners map modes "1" to "6" onto result codes 100 to 105, carrying the
 * chosen name and id as extras, then finish.
 */
package com.pelvemex.mba.orangetravels.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.booking.session.AppPreferences;
import app.booking.session.TravelDatabase;
import app.passenger.CityAdapter;
import app.passenger.StringCityAdapter;
import app.request.BaseDeviceRequest;
import app.request.SourceRequest;
import model.RecentSearch;
import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.api.ApiInterface;
import com.pelvemex.mba.orangetravels.response.TopCitiesResponse;
import config.AppConstants;
import network.RetrofitClient;
import util2.CrashHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Expects launch extras holding a CitySelection string plus the ints SelectedFromCityId and
 * SelectedToCityId. getInt yields 0 for a missing id. A missing bundle or mode string makes the
 * first equals call in onCreate throw.
 */
public class CitySelectionActivity extends AppCompatActivity {

    /**
     * Backs allCitiesAdapter after filtering and sorting. A cleared search rebuilds the adapter
     * from this field, so each loader leaves it pointing at the list it displayed. onCreate starts
     * it as an empty list, so clearing the search before a destination load returns shows no
     * cities.
     */
    private List<TopCitiesResponse.ItsSourceItem> cityList;
    /**
     * Top cities, first read from the repository in onCreate and then replaced by a loader's
     * response. Each path sorts them ascending by CMOrderBy before building the recent adapter.
     */
    private List<TopCitiesResponse.TopCityItem> recentCities;
    /**
     * Local store supplying cached source cities, top cities and recent bus searches. Only
     * loadSources writes to it, so destination lists are fetched again on every opening.
     */
    private TravelDatabase cityRepository;
    /**
     * Holds the device and app fields sent with every request. It also holds the origin ids
     * written by picks in modes "1" and "3" and read back to build destination requests.
     */
    private AppPreferences sessionStore;

    private StringCityAdapter recentCitiesAdapter;
    private CityAdapter allCitiesAdapter;

    private RecyclerView recentCitiesRecycler, allCitiesRecycler;
    private TextView recentCitiesLabel;
    /**
     * Launch bundle, read again inside every pick listener to choose the result code and whether
     * to store an origin id.
     */
    private Bundle intentExtras;
    /**
     * With toCityId, identifies the city already chosen on each side. Mode "1" drops toCityId from
     * the lists, and every other mode drops fromCityId, so the same city cannot be picked for both
     * ends from these lists.
     */
    private int fromCityId;
    private int toCityId;

    /**
     * Built when the activity instance is constructed, before onCreate runs, from the shared
     * Retrofit client.
     */
    private final ApiInterface apiService = RetrofitClient.getClient().create(ApiInterface.class);
    /**
     * Replaced by each showLoadingDialog call, so hideLoadingDialog always acts on the most
     * recently built dialog.
     */
    private Dialog loadingDialog;

    /**
     * Fetches destinations reachable from the stored origin id and fills both sections from the
     * response without caching it. Before filtering and sorting, it numbers the source items in
     * arrival order. Both loaders show the loading dialog before enqueuing, so the callback always
     * finds a dialog to hide.
     */
    private void loadDestinations(SourceRequest sourceRequest) {
        showLoadingDialog("Loading City....");
        apiService.GetDestinationsBasedOnSource(sourceRequest).enqueue(new Callback<TopCitiesResponse>() {
            @Override
            public void onResponse(retrofit2.Call<TopCitiesResponse> call, Response<TopCitiesResponse> response) {
                // The dialog is hidden before any branch, so it is gone on every response path. A
                // non-successful response or null body then leaves the screen as onCreate built
                // it, with no message.
                hideLoadingDialog();
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        // Both lists must be non-null and non-empty. Otherwise nothing is
                        // replaced, and the recent section and full list keep whatever onCreate
                        // put there.
                        if (response.body().getData().getTopCitys() != null && response.body().getData().getTopCitys().size() > 0 && response.body().getData().getITSSources() != null && response.body().getData().getITSSources().size() > 0) {
                            recentCities = response.body().getData().getTopCitys();
                            cityList = response.body().getData().getITSSources();

                            // Records each city's rank in server order before the removal and
                            // alphabetical sort below change positions. Example: a response of
                            // Pune, Agra, Nagpur gets 1, 2, 3, and after sorting Agra keeps 2,
                            // Nagpur 3, Pune 1.
                            for (int i = 0; i < cityList.size(); i++) {
                                cityList.get(i).setSCM_OrderBy(i + 1);
                            }

                            if (recentCities != null && recentCities.size() > 0) {
                                // Ascending by CMOrderBy. Integer.compare avoids the overflow that
                                // subtracting two large ints could cause. Example: orders 3, 1, 2
                                // display as the items ranked 1, 2, 3.
                                Collections.sort(recentCities, new Comparator<TopCitiesResponse.TopCityItem>() {
                                    @Override
                                    public int compare(TopCitiesResponse.TopCityItem city1, TopCitiesResponse.TopCityItem city2) {
                                        return Integer.compare(city1.getCMOrderBy(), city2.getCMOrderBy());
                                    }
                                });

                                // Parallel lists: the name and id at one index describe the same
                                // city, and the adapter hands both back to onCityPick.
                                List<String> cities = new ArrayList<>();
                                List<String> cityIds = new ArrayList<>();

                                for (int i = 0; i < recentCities.size(); i++) {
                                    cities.add(recentCities.get(i).getCMCityName());
                                    cityIds.add(String.valueOf(recentCities.get(i).getCMCityID()));
                                }

                                // Replaces any recent adapter set in onCreate, including one built
                                // from recent-search cities, with the top cities from this
                                // response.
                                recentCitiesAdapter = new StringCityAdapter(CitySelectionActivity.this, cities, cityIds, new StringCityAdapter.CityPickListener() {
                                    @Override
                                    public void onCityPick(String cityName, String cityID, int position, LinearLayout linear1, LinearLayout llCityName, TextView citySearchTextView, ImageView imgCitySelection) {
                                        // Marks the tapped row as selected before the activity
                                        // finishes, so the tap shows feedback while the screen
                                        // closes.
                                        linear1.setBackground(getResources().getDrawable(R.drawable.bg_city_selection_item_img_select));
                                        llCityName.setBackground(getResources().getDrawable(R.drawable.bg_city_selection_text_layout_select));
                                        citySearchTextView.setTextColor(getResources().getColor(R.color.white));
                                        imgCitySelection.setImageDrawable(getResources().getDrawable(R.drawable.ic_city_selection_check));
                                        // With nothing focused, getCurrentFocus returns null and
                                        // the call throws. The empty catch swallows that, so the
                                        // pick still reaches the result code below.
                                        try {
                                            InputMethodManager imm = (InputMethodManager) getSystemService(
                                                    Context.INPUT_METHOD_SERVICE);
                                            imm.hideSoftInputFromWindow(CitySelectionActivity.this.getCurrentFocus().getWindowToken(), 0);
                                        } catch (Exception e) {
                                        }

                                        // Modes "1" and "3" also store the chosen id in
                                        // sessionStore. A later destination lookup reads
                                        // getFromCityIdForGetDestination for the default modes and
                                        // getFromCityIdForGetDestinationMultiCity for mode "4". A CitySelection value
                                        // outside "1" to "6" leaves the screen open with no
                                        // result.
                                        if (intentExtras.getString("CitySelection").equals("1")) {
                                            // The id string came from String.valueOf of an int
                                            // while building cityIds, so parseInt reads it back to
                                            // the same number.
                                            sessionStore.setFromCityIdForGetDestination(Integer.parseInt(cityID));

                                            // The explicit component on a result intent does not
                                            // change delivery. setResult hands the intent to
                                            // whichever activity started this one for a result,
                                            // and finish triggers the delivery.
                                            Intent intent = new Intent(CitySelectionActivity.this, BaseActivity.class);
                                            intent.putExtra("CityName", cityName);
                                            intent.putExtra("CityID", cityID);
                                            // Result code 100 answers mode "1". Each mode from "1"
                                            // to "6" gets its own code from 100 to 105, so the
                                            // caller can tell which field the city belongs to.
                                            setResult(100, intent);
                                            finish();
                                        } else if (intentExtras.getString("CitySelection").equals("2")) {
                                            Intent intent = new Intent(CitySelectionActivity.this, BaseActivity.class);
                                            intent.putExtra("CityName", cityName);
                                            intent.putExtra("CityID", cityID);
                                            setResult(101, intent);
                                            finish();
                                        } else if (intentExtras.getString("CitySelection").equals("3")) {
                                            sessionStore.setFromCityIdForGetDestinationMultiCity(Integer.parseInt(cityID));

                                            Intent intent = new Intent(CitySelectionActivity.this, BaseActivity.class);
                                            intent.putExtra("CityName", cityName);
                                            intent.putExtra("CityID", cityID);
                                            setResult(102, intent);
                                            finish();
                                        } else if (intentExtras.getString("CitySelection").equals("4")) {

                                            Intent intent = new Intent(CitySelectionActivity.this, BaseActivity.class);
                                            intent.putExtra("CityName", cityName);
                                            intent.putExtra("CityID", cityID);
                                            setResult(103, intent);
                                            finish();
                                        } else if (intentExtras.getString("CitySelection").equals("5")) {

                                            Intent intent = new Intent(CitySelectionActivity.this, BaseActivity.class);
                                            intent.putExtra("CityName", cityName);
                                            intent.putExtra("CityID", cityID);
                                            setResult(104, intent);
                                            finish();
                                        } else if (intentExtras.getString("CitySelection").equals("6")) {

                                            Intent intent = new Intent(CitySelectionActivity.this, BaseActivity.class);
                                            intent.putExtra("CityName", cityName);
                                            intent.putExtra("CityID", cityID);
                                            setResult(105, intent);
                                            finish();
                                        }
                                    }
                                });

                                recentCitiesRecycler.setAdapter(recentCitiesAdapter);
                            } else {
                                recentCitiesRecycler.setVisibility(View.GONE);
                                recentCitiesLabel.setVisibility(View.GONE);
                            }

                            if (cityList != null && cityList.size() > 0) {
                                // Removal goes through the iterator because removing from the list
                                // inside a for-each loop would throw
                                // ConcurrentModificationException. Example: in mode "2" with
                                // fromCityId 12, the item with id 12 is dropped and the rest stay.
                                Iterator<TopCitiesResponse.ItsSourceItem> iterator = cityList.iterator();
                                while (iterator.hasNext()) {
                                    TopCitiesResponse.ItsSourceItem city = iterator.next();
                                    if (intentExtras.getString("CitySelection").equals("1")) {
                                        if (city.getCMCityID() == toCityId) {
                                            iterator.remove();
                                        }
                                    } else {

                                        if (city.getCMCityID() == fromCityId) {
                                            iterator.remove();
                                        }
                                    }
                                }

                                // Alphabetical ignoring case, so "agra" sorts before "Bhopal". A
                                // plain compareTo would place every uppercase initial before every
                                // lowercase one.
                                Collections.sort(cityList, new Comparator<TopCitiesResponse.ItsSourceItem>() {
                                    @Override
                                    public int compare(TopCitiesResponse.ItsSourceItem city1, TopCitiesResponse.ItsSourceItem city2) {
                                        return city1.getCMCityName().compareToIgnoreCase(city2.getCMCityName());
                                    }
                                });
                                // The adapter wraps the same list object now held in cityList, so
                                // a cleared search rebuilds from exactly this filtered, sorted
                                // list.
                                allCitiesAdapter = new CityAdapter(CitySelectionActivity.this, cityList, new CityAdapter.CityClickListener() {
                                    @Override
                                    public void onCityClick(TopCitiesResponse.ItsSourceItem city, int position, LinearLayout linear1, LinearLayout llCityName, TextView citySearchTextView, ImageView imgCitySelection) {
                                        linear1.setBackground(getResources().getDrawable(R.drawable.bg_city_selection_item_img_select));
                                        llCityName.setBackground(getResources().getDrawable(R.drawable.bg_city_selection_text_layout_select));
                                        citySearchTextView.setTextColor(getResources().getColor(R.color.white));
                                        imgCitySelection.setImageDrawable(getResources().getDrawable(R.drawable.ic_city_selection_check));


                                        try {
                                            InputMethodManager imm = (InputMethodManager) getSystemService(
                                                    Context.INPUT_METHOD_SERVICE);
                                            imm.hideSoftInputFromWindow(CitySelectionActivity.this.getCurrentFocus().getWindowToken(), 0);
                                        } catch (Exception e) {
                                        }

                                        if (intentExtras.getString("CitySelection").equals("1")) {
                                            // The int id is stored directly here, while the
                                            // recent-section listeners parse it from a string
                                            // first.
                                            sessionStore.setFromCityIdForGetDestination(city.getCMCityID());


                                            Intent intent = new Intent(CitySelectionActivity.this, BaseActivity.class);
                                            intent.putExtra("CityName", city.getCMCityName());
                                            intent.putExtra("CityID", String.valueOf(city.getCMCityID()));
                                            setResult(100, intent);
                                            finish();
                                        } else if (intentExtras.getString("CitySelection").equals("2")) {
                                            Intent intent = new Intent(CitySelectionActivity.this, BaseActivity.class);
                                            intent.putExtra("CityName", city.getCMCityName());
                                            intent.putExtra("CityID", String.valueOf(city.getCMCityID()));
                                            setResult(101, intent);
                                            finish();
                                        } else if (intentExtras.getString("CitySelection").equals("3")) {
                                            sessionStore.setFromCityIdForGetDestinationMultiCity(city.getCMCityID());


                                            Intent intent = new Intent(CitySelectionActivity.this, BaseActivity.class);
                                            intent.putExtra("CityName", city.getCMCityName());
                                            intent.putExtra("CityID", String.valueOf(city.getCMCityID()));
                                            setResult(102, intent);
                                            finish();
                                        } else if (intentExtras.getString("CitySelection").equals("4")) {

                                            Intent intent = new Intent(CitySelectionActivity.this, BaseActivity.class);
                                            intent.putExtra("CityName", city.getCMCityName());
                                            intent.putExtra("CityID", String.valueOf(city.getCMCityID()));
                                            setResult(103, intent);
                                            finish();
                                        } else if (intentExtras.getString("CitySelection").equals("5")) {

                                            Intent intent = new Intent(CitySelectionActivity.this, BaseActivity.class);
                                            intent.putExtra("CityName", city.getCMCityName());
                                            intent.putExtra("CityID", String.valueOf(city.getCMCityID()));
                                            setResult(104, intent);
                                            finish();
                                        } else if (intentExtras.getString("CitySelection").equals("6")) {

                                            Intent intent = new Intent(CitySelectionActivity.this, BaseActivity.class);
                                            intent.putExtra("CityName", city.getCMCityName());
                                            intent.putExtra("CityID", String.valueOf(city.getCMCityID()));
                                            setResult(105, intent);
                                            finish();
                                        }
                                    }
                                });

                                // From here the search box's filter has an adapter to act on.
                                // Until this point, typing in it does nothing.
                                allCitiesRecycler.setAdapter(allCitiesAdapter);
                            }
                        }

                    } else {
                        // Status other than 1 shows the server's message. setCancelable(false)
                        // keeps back presses and outside taps from closing the dialog, so only OK
                        // dismisses it.
                        AlertDialog.Builder builder = new AlertDialog.Builder(CitySelectionActivity.this);
                        builder.setMessage(response.body().getMessage())
                                .setCancelable(false)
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
            public void onFailure(retrofit2.Call<TopCitiesResponse> call, Throwable t) {
                // On a network failure the error screen opens on top of this one. The city lists
                // stay as they were, and no result is set.
                hideLoadingDialog();
                Intent intent = new Intent(CitySelectionActivity.this, InternetErrorActivity.class);
                intent.putExtra("caller", "NavigationDrawerActivity");
                startActivity(intent);
            }
        });
    }

    /**
     * Fetches origin cities using only device and app fields, caches both lists in the repository,
     * and displays the source list read back from the cache. onCreate calls it only in mode "1"
     * when the cache holds no source cities.
     */
    private void loadSources(BaseDeviceRequest baseDeviceRequest) {
        showLoadingDialog("Loading City....");
        apiService.GetSources_B2CV2(baseDeviceRequest).enqueue(new Callback<TopCitiesResponse>() {
            @Override
            public void onResponse(retrofit2.Call<TopCitiesResponse> call, Response<TopCitiesResponse> response) {
                hideLoadingDialog();
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus() == 1) {
                        // Same gate as the destination loader: both lists must be present and
                        // non-empty, or the cache stays unwritten and the screen unchanged.
                        if (response.body().getData().getITSSources() != null && response.body().getData().getITSSources().size() > 0 && response.body().getData().getTopCitys() != null && response.body().getData().getTopCitys().size() > 0) {
                            recentCities = response.body().getData().getTopCitys();
                            cityList = response.body().getData().getITSSources();

                            // The sort happens in place before saveTopCities, so the cached top
                            // cities are stored in ascending CMOrderBy order. Unlike the
                            // destination path, source items get no SCM_OrderBy numbering here.
                            if (recentCities != null && recentCities.size() > 0) {
                                Collections.sort(recentCities, new Comparator<TopCitiesResponse.TopCityItem>() {
                                    @Override
                                    public int compare(TopCitiesResponse.TopCityItem city1, TopCitiesResponse.TopCityItem city2) {
                                        return Integer.compare(city1.getCMOrderBy(), city2.getCMOrderBy());
                                    }
                                });

                                List<String> cities = new ArrayList<>();
                                List<String> cityIds = new ArrayList<>();

                                for (int i = 0; i < recentCities.size(); i++) {
                                    cities.add(recentCities.get(i).getCMCityName());
                                    cityIds.add(String.valueOf(recentCities.get(i).getCMCityID()));
                                }

                                recentCitiesAdapter = new StringCityAdapter(CitySelectionActivity.this, cities, cityIds, new StringCityAdapter.CityPickListener() {
                                    @Override
                                    public void onCityPick(String cityName, String cityID, int position, LinearLayout linear1, LinearLayout llCityName, TextView citySearchTextView, ImageView imgCitySelection) {
                                        linear1.setBackground(getResources().getDrawable(R.drawable.bg_city_selection_item_img_select));
                                        llCityName.setBackground(getResources().getDrawable(R.drawable.bg_city_selection_text_layout_select));
                                        citySearchTextView.setTextColor(getResources().getColor(R.color.white));
                                        imgCitySelection.setImageDrawable(getResources().getDrawable(R.drawable.ic_city_selection_check));
                                        try {
                                            InputMethodManager imm = (InputMethodManager) getSystemService(
                                                    Context.INPUT_METHOD_SERVICE);
                                            imm.hideSoftInputFromWindow(CitySelectionActivity.this.getCurrentFocus().getWindowToken(), 0);
                                        } catch (Exception e) {
                                        }

                                        if (intentExtras.getString("CitySelection").equals("1")) {
                                            sessionStore.setFromCityIdForGetDestination(Integer.parseInt(cityID));

                                            Intent intent = new Intent(CitySelectionActivity.this, BaseActivity.class);
                                            intent.putExtra("CityName", cityName);
                                            intent.putExtra("CityID", cityID);
                                            setResult(100, intent);
                                            finish();
                                        } else if (intentExtras.getString("CitySelection").equals("2")) {
                                            Intent intent = new Intent(CitySelectionActivity.this, BaseActivity.class);
                                            intent.putExtra("CityName", cityName);
                                            intent.putExtra("CityID", cityID);
                                            setResult(101, intent);
                                            finish();
                                        } else if (intentExtras.getString("CitySelection").equals("3")) {
                                            sessionStore.setFromCityIdForGetDestinationMultiCity(Integer.parseInt(cityID));

                                            Intent intent = new Intent(CitySelectionActivity.this, BaseActivity.class);
                                            intent.putExtra("CityName", cityName);
                                            intent.putExtra("CityID", cityID);
                                            setResult(102, intent);
                                            finish();
                                        } else if (intentExtras.getString("CitySelection").equals("4")) {

                                            Intent intent = new Intent(CitySelectionActivity.this, BaseActivity.class);
                                            intent.putExtra("CityName", cityName);
                                            intent.putExtra("CityID", cityID);
                                            setResult(103, intent);
                                            finish();
                                        } else if (intentExtras.getString("CitySelection").equals("5")) {

                                            Intent intent = new Intent(CitySelectionActivity.this, BaseActivity.class);
                                            intent.putExtra("CityName", cityName);
                                            intent.putExtra("CityID", cityID);
                                            setResult(104, intent);
                                            finish();
                                        } else if (intentExtras.getString("CitySelection").equals("6")) {

                                            Intent intent = new Intent(CitySelectionActivity.this, BaseActivity.class);
                                            intent.putExtra("CityName", cityName);
                                            intent.putExtra("CityID", cityID);
                                            setResult(105, intent);
                                            finish();
                                        }
                                    }
                                });

                                recentCitiesRecycler.setAdapter(recentCitiesAdapter);
                            } else {
                                recentCitiesRecycler.setVisibility(View.GONE);
                                recentCitiesLabel.setVisibility(View.GONE);
                            }

                            // Once saved, a later mode-"1" opening finds a non-empty source list
                            // in onCreate and skips the network. onCreate's initial getTopCities
                            // read also finds these top cities.
                            cityRepository.saveSourceCities(cityList);
                            cityRepository.saveTopCities(recentCities);

                            // The list shown is read back from the repository rather than taken
                            // from the response. Filtering and sorting below act on this list,
                            // which then becomes cityList, what a cleared search rebuilds from.
                            List<TopCitiesResponse.ItsSourceItem> sourceList = cityRepository.getSourceCityList();

                            if (sourceList != null && sourceList.size() > 0) {

                                // Same removal as in onCreate's mode-"1" branch: with mode "1",
                                // the city whose id equals toCityId is dropped.
                                Iterator<TopCitiesResponse.ItsSourceItem> iterator = sourceList.iterator();
                                while (iterator.hasNext()) {
                                    TopCitiesResponse.ItsSourceItem city = iterator.next();
                                    if (intentExtras.getString("CitySelection").equals("1")) {
                                        if (city.getCMCityID() == toCityId) {
                                            iterator.remove();
                                        }
                                    } else {

                                        if (city.getCMCityID() == fromCityId) {
                                            iterator.remove();
                                        }
                                    }
                                }

                                // Alphabetical ignoring case, matching the other two paths that
                                // fill the full list.
                                Collections.sort(sourceList, new Comparator<TopCitiesResponse.ItsSourceItem>() {
                                    @Override
                                    public int compare(TopCitiesResponse.ItsSourceItem city1, TopCitiesResponse.ItsSourceItem city2) {
                                        return city1.getCMCityName().compareToIgnoreCase(city2.getCMCityName());
                                    }
                                });
                                // Assigned after filtering and sorting, so a cleared search shows
                                // the same reduced, ordered list rather than the raw response.
                                cityList = sourceList;
                                allCitiesAdapter = new CityAdapter(CitySelectionActivity.this, sourceList, new CityAdapter.CityClickListener() {
                                    @Override
                                    public void onCityClick(TopCitiesResponse.ItsSourceItem city, int position, LinearLayout linear1, LinearLayout llCityName, TextView citySearchTextView, ImageView imgCitySelection) {
                                        linear1.setBackground(getResources().getDrawable(R.drawable.bg_city_selection_item_img_select));
                                        llCityName.setBackground(getResources().getDrawable(R.drawable.bg_city_selection_text_layout_select));
                                        citySearchTextView.setTextColor(getResources().getColor(R.color.white));
                                        imgCitySelection.setImageDrawable(getResources().getDrawable(R.drawable.ic_city_selection_check));


                                        try {
                                            InputMethodManager imm = (InputMethodManager) getSystemService(
                                                    Context.INPUT_METHOD_SERVICE);
                                            imm.hideSoftInputFromWindow(CitySelectionActivity.this.getCurrentFocus().getWindowToken(), 0);
                                        } catch (Exception e) {
                                        }

                                        // Mode "1" also records the origin id so that a later
                                        // destination screen in a default mode can request routes
                                        // from it.
                                        if (intentExtras.getString("CitySelection").equals("1")) {
                                            sessionStore.setFromCityIdForGetDestination(city.getCMCityID());

                                            Intent intent = new Intent(CitySelectionActivity.this, BaseActivity.class);
                                            intent.putExtra("CityName", city.getCMCityName());
                                            intent.putExtra("CityID", String.valueOf(city.getCMCityID()));
                                            setResult(100, intent);
                                            finish();
                                        } else if (intentExtras.getString("CitySelection").equals("2")) {
                                            Intent intent = new Intent(CitySelectionActivity.this, BaseActivity.class);
                                            intent.putExtra("CityName", city.getCMCityName());
                                            intent.putExtra("CityID", String.valueOf(city.getCMCityID()));
                                            setResult(101, intent);
                                            finish();
                                        } else if (intentExtras.getString("CitySelection").equals("3")) {
                                            sessionStore.setFromCityIdForGetDestinationMultiCity(city.getCMCityID());

                                            Intent intent = new Intent(CitySelectionActivity.this, BaseActivity.class);
                                            intent.putExtra("CityName", city.getCMCityName());
                                            intent.putExtra("CityID", String.valueOf(city.getCMCityID()));
                                            setResult(102, intent);
                                            finish();
                                        } else if (intentExtras.getString("CitySelection").equals("4")) {

                                            Intent intent = new Intent(CitySelectionActivity.this, BaseActivity.class);
                                            intent.putExtra("CityName", city.getCMCityName());
                                            intent.putExtra("CityID", String.valueOf(city.getCMCityID()));
                                            setResult(103, intent);
                                            finish();
                                        } else if (intentExtras.getString("CitySelection").equals("5")) {

                                            Intent intent = new Intent(CitySelectionActivity.this, BaseActivity.class);
                                            intent.putExtra("CityName", city.getCMCityName());
                                            intent.putExtra("CityID", String.valueOf(city.getCMCityID()));
                                            setResult(104, intent);
                                            finish();
                                        } else if (intentExtras.getString("CitySelection").equals("6")) {

                                            Intent intent = new Intent(CitySelectionActivity.this, BaseActivity.class);
                                            intent.putExtra("CityName", city.getCMCityName());
                                            intent.putExtra("CityID", String.valueOf(city.getCMCityID()));
                                            setResult(105, intent);
                                            finish();
                                        }
                                    }
                                });

                                // Without this call, the list stays empty until onCreate runs
                                // again.
                                allCitiesRecycler.setAdapter(allCitiesAdapter);
                            }
                        }

                    } else {
                        // Same handling as the destination loader: a non-cancelable dialog with
                        // the server's message and a single OK button.
                        AlertDialog.Builder builder = new AlertDialog.Builder(CitySelectionActivity.this);
                        builder.setMessage(response.body().getMessage())
                                .setCancelable(false)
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
            public void onFailure(retrofit2.Call<TopCitiesResponse> call, Throwable t) {
                // Hides the dialog and opens the error screen. The cache is not written, so the
                // next mode-"1" opening tries the network again.
                hideLoadingDialog();
                Intent intent = new Intent(CitySelectionActivity.this, InternetErrorActivity.class);
                intent.putExtra("caller", "NavigationDrawerActivity");
                startActivity(intent);
            }
        });
    }

    /**
     * Dismisses only a dialog that is still showing, so a second call does nothing. loadingDialog
     * is null until showLoadingDialog has run, and both loaders call that first.
     */
    public void hideLoadingDialog() {

        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Builds a fresh dialog on every call rather than reusing one. Setting it non-cancelable keeps
     * a back press from closing it while a request runs. Any exception during setup is printed and
     * not rethrown.
     */
    public void showLoadingDialog(String message) {
        try {
            loadingDialog = new Dialog(this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setCancelable(false);
            loadingDialog.setContentView(R.layout.loading_dialog);
            TextView txt_msg_title = (TextView) loadingDialog.findViewById(R.id.txt_message_title);

            txt_msg_title.setText(message);

            if (loadingDialog.getWindow() != null) {
                // A transparent window background with wrap-content size leaves only the layout's
                // own content visible, not the default dialog frame.
                loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                loadingDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Showing a dialog on an activity that is finishing can fail because its window is
            // going away, so the dialog is built but not shown then.
            if (!isFinishing()) {

                loadingDialog.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_selection);


        // Sets the default handler for the whole process, not just this screen. It covers uncaught
        // exceptions on any thread without its own handler and replaces any earlier default.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, "CitySelectionActivity"));
        recentCitiesRecycler = findViewById(R.id.recycler_recent_city);
        allCitiesRecycler = findViewById(R.id.recycler_all_city);


        EditText searchEditText = findViewById(R.id.edt_city_search);
        ImageView imgMenu = findViewById(R.id.img_menu);
        recentCitiesLabel = findViewById(R.id.txt_recent_cities);

        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        sessionStore = new AppPreferences(this);
        // The same two recyclers are looked up again. Each gets its own LinearLayoutManager,
        // because a layout manager can be attached to only one RecyclerView.
        recentCitiesRecycler = findViewById(R.id.recycler_recent_city);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recentCitiesRecycler.setLayoutManager(layoutManager);
        allCitiesRecycler = findViewById(R.id.recycler_all_city);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        allCitiesRecycler.setLayoutManager(layoutManager2);

        cityRepository = new TravelDatabase(CitySelectionActivity.this);

        // getExtras returns null when the intent carries no extras, and every later mode check
        // depends on this bundle.
        intentExtras = getIntent().getExtras();

        cityList = new ArrayList<>();

        fromCityId = intentExtras.getInt("SelectedFromCityId");
        toCityId = intentExtras.getInt("SelectedToCityId");


        // Top cities cached by an earlier loadSources. On a first run, or before any source load,
        // this may be null or empty, and the section is hidden below.
        recentCities = cityRepository.getTopCities();


        // A pick from the recent section, whether it offers top cities or the cities of recent searches.
        final StringCityAdapter.CityPickListener recentCityPick = new StringCityAdapter.CityPickListener() {
            @Override
            public void onCityPick(String cityName, String cityID, int position, LinearLayout linear1, LinearLayout llCityName, TextView citySearchTextView, ImageView imgCitySelection) {
                linear1.setBackground(getResources().getDrawable(R.drawable.bg_city_selection_item_img_select));
                llCityName.setBackground(getResources().getDrawable(R.drawable.bg_city_selection_text_layout_select));
                citySearchTextView.setTextColor(getResources().getColor(R.color.white));
                imgCitySelection.setImageDrawable(getResources().getDrawable(R.drawable.ic_city_selection_check));

                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    // Unlike the loader listeners, this one checks for a missing focus and input
                    // service before hiding the keyboard. The catch then only guards against other
                    // failures.
                    if (imm != null && CitySelectionActivity.this.getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(CitySelectionActivity.this.getCurrentFocus().getWindowToken(), 0);
                    }
                } catch (Exception e) {
                }

                // Mode mapping matches the loaders' listeners: "1" and "3" also store the origin
                // id, and "1" to "6" return codes 100 to 105. Ids that come from recent searches
                // are stored strings, and parseInt needs them to be plain decimal numbers.
                if (intentExtras.getString("CitySelection").equals("1")) {
                    sessionStore.setFromCityIdForGetDestination(Integer.parseInt(cityID));

                    Intent intent = new Intent(CitySelectionActivity.this, BaseActivity.class);
                    intent.putExtra("CityName", cityName);
                    intent.putExtra("CityID", cityID);
                    setResult(100, intent);
                    finish();
                } else if (intentExtras.getString("CitySelection").equals("2")) {
                    Intent intent = new Intent(CitySelectionActivity.this, BaseActivity.class);
                    intent.putExtra("CityName", cityName);
                    intent.putExtra("CityID", cityID);
                    setResult(101, intent);
                    finish();
                } else if (intentExtras.getString("CitySelection").equals("3")) {
                    sessionStore.setFromCityIdForGetDestinationMultiCity(Integer.parseInt(cityID));

                    Intent intent = new Intent(CitySelectionActivity.this, BaseActivity.class);
                    intent.putExtra("CityName", cityName);
                    intent.putExtra("CityID", cityID);
                    setResult(102, intent);
                    finish();
                } else if (intentExtras.getString("CitySelection").equals("4")) {
                    Intent intent = new Intent(CitySelectionActivity.this, BaseActivity.class);
                    intent.putExtra("CityName", cityName);
                    intent.putExtra("CityID", cityID);
                    setResult(103, intent);
                    finish();
                } else if (intentExtras.getString("CitySelection").equals("5")) {

                    Intent intent = new Intent(CitySelectionActivity.this, BaseActivity.class);
                    intent.putExtra("CityName", cityName);
                    intent.putExtra("CityID", cityID);
                    setResult(104, intent);
                    finish();
                } else if (intentExtras.getString("CitySelection").equals("6")) {

                    Intent intent = new Intent(CitySelectionActivity.this, BaseActivity.class);
                    intent.putExtra("CityName", cityName);
                    intent.putExtra("CityID", cityID);
                    setResult(105, intent);
                    finish();
                }
            }
        };

        // Top cities fill the recent section only until the recent-search block further down finds
        // any searches and replaces them.
        if (recentCities != null && recentCities.size() > 0) {


            Collections.sort(recentCities, new Comparator<TopCitiesResponse.TopCityItem>() {
                @Override
                public int compare(TopCitiesResponse.TopCityItem city1, TopCitiesResponse.TopCityItem city2) {
                    return Integer.compare(city1.getCMOrderBy(), city2.getCMOrderBy());
                }
            });

            List<String> cities = new ArrayList<>();
            List<String> cityIds = new ArrayList<>();

            for (int i = 0; i < recentCities.size(); i++) {
                cities.add(recentCities.get(i).getCMCityName());
                cityIds.add(String.valueOf(recentCities.get(i).getCMCityID()));
            }
            // Shares recentCityPick with the recent-search adapter built later, so both kinds of
            // entries return results the same way.
            recentCitiesAdapter = new StringCityAdapter(CitySelectionActivity.this, cities, cityIds, recentCityPick);

            recentCitiesRecycler.setAdapter(recentCitiesAdapter);
        } else {
            // The section hidden here may be shown again below when recent searches produce at
            // least one city.
            recentCitiesRecycler.setVisibility(View.GONE);
            recentCitiesLabel.setVisibility(View.GONE);
        }

        // Only mode "1" picks the departure side. Every other mode, including the multi-city ones,
        // shows the destination hint.
        if (intentExtras.getString("CitySelection").equals("1")) {
            searchEditText.setHint("Search From City");
        } else {
            searchEditText.setHint("Search To City");
        }

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Not required
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Not required
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text runs the adapter's Filter, which on Android works off the
                // main thread and posts its results back. The recent section is hidden so only
                // matches show. With no adapter set yet, typing has no effect.
                if (s.length() > 0) {
                    if (allCitiesAdapter != null && allCitiesAdapter.getFilter() != null) {
                        allCitiesAdapter.getFilter().filter(s);
                        recentCitiesLabel.setVisibility(View.GONE);
                        recentCitiesRecycler.setVisibility(View.GONE);
                    }
                } else {
                    if (s.toString().length() == 0) {

                        // Clearing builds a new adapter over cityList rather than resetting the
                        // filter, which brings back the unfiltered list. It also replaces the
                        // adapter a loader set.
                        allCitiesAdapter = new CityAdapter(CitySelectionActivity.this, cityList, new CityAdapter.CityClickListener() {
                            @Override
                            public void onCityClick(TopCitiesResponse.ItsSourceItem city, int position, LinearLayout linear1, LinearLayout llCityName, TextView citySearchTextView, ImageView imgCitySelection) {
                                linear1.setBackground(getResources().getDrawable(R.drawable.bg_city_selection_item_img_select));
                                llCityName.setBackground(getResources().getDrawable(R.drawable.bg_city_selection_text_layout_select));
                                citySearchTextView.setTextColor(getResources().getColor(R.color.white));
                                imgCitySelection.setImageDrawable(getResources().getDrawable(R.drawable.ic_city_selection_check));

                                try {
                                    InputMethodManager imm = (InputMethodManager) getSystemService(
                                            Context.INPUT_METHOD_SERVICE);
                                    if (imm != null && CitySelectionActivity.this.getCurrentFocus() != null) {
                                        imm.hideSoftInputFromWindow(CitySelectionActivity.this.getCurrentFocus().getWindowToken(), 0);
                                    }
                                } catch (Exception e) {
                                }

                                // Same mode-to-code mapping as every other listener except the
                                // mode-"1" cache listener, which returns only 100 or 101.
                                if (intentExtras.getString("CitySelection").equals("1")) {
                                    sessionStore.setFromCityIdForGetDestination(city.getCMCityID());


                                    Intent intent = new Intent(CitySelectionActivity.this, BaseActivity.class);
                                    intent.putExtra("CityName", city.getCMCityName());
                                    intent.putExtra("CityID", String.valueOf(city.getCMCityID()));
                                    setResult(100, intent);
                                    finish();
                                } else if (intentExtras.getString("CitySelection").equals("2")) {
                                    Intent intent = new Intent(CitySelectionActivity.this, BaseActivity.class);
                                    intent.putExtra("CityName", city.getCMCityName());
                                    intent.putExtra("CityID", String.valueOf(city.getCMCityID()));
                                    setResult(101, intent);
                                    finish();
                                } else if (intentExtras.getString("CitySelection").equals("3")) {
                                    sessionStore.setFromCityIdForGetDestinationMultiCity(city.getCMCityID());

                                    Intent intent = new Intent(CitySelectionActivity.this, BaseActivity.class);
                                    intent.putExtra("CityName", city.getCMCityName());
                                    intent.putExtra("CityID", String.valueOf(city.getCMCityID()));
                                    setResult(102, intent);
                                    finish();
                                } else if (intentExtras.getString("CitySelection").equals("4")) {

                                    Intent intent = new Intent(CitySelectionActivity.this, BaseActivity.class);
                                    intent.putExtra("CityName", city.getCMCityName());
                                    intent.putExtra("CityID", String.valueOf(city.getCMCityID()));
                                    setResult(103, intent);
                                    finish();
                                } else if (intentExtras.getString("CitySelection").equals("5")) {

                                    Intent intent = new Intent(CitySelectionActivity.this, BaseActivity.class);
                                    intent.putExtra("CityName", city.getCMCityName());
                                    intent.putExtra("CityID", String.valueOf(city.getCMCityID()));
                                    setResult(104, intent);
                                    finish();
                                } else if (intentExtras.getString("CitySelection").equals("6")) {

                                    Intent intent = new Intent(CitySelectionActivity.this, BaseActivity.class);
                                    intent.putExtra("CityName", city.getCMCityName());
                                    intent.putExtra("CityID", String.valueOf(city.getCMCityID()));
                                    setResult(105, intent);
                                    finish();
                                }
                            }
                        });

                        allCitiesRecycler.setAdapter(allCitiesAdapter);
                        // Clearing the search makes the recent section visible again after typing
                        // hid it.
                        recentCitiesLabel.setVisibility(View.VISIBLE);
                        recentCitiesRecycler.setVisibility(View.VISIBLE);
                    }
                }
            }
        });


        // Past searches supply a second source for the recent section. Each entry carries string
        // ids and names for both ends.
        List<RecentSearch> recentSearches = cityRepository.getRecentBusSearches();
        List<String> cities = new ArrayList<>();
        List<String> cityIds = new ArrayList<>();

        // Collect cities from recent searches, skipping the city already picked on the other side
        if (recentSearches != null && recentSearches.size() > 0) {
            // The from-cities of all searches are added first, then the to-cities, each skipped if
            // already present or if its id matches the other side's chosen city. Example: mode
            // "2", fromCityId 7, searches 7→8 and 9→7: the from pass adds 9, the to pass adds 8,
            // giving ids 9, 8.
            if (intentExtras.getString("CitySelection").equals("1")) {
                for (int i = 0; i < recentSearches.size(); i++) {
                    // Names and ids are deduplicated separately, using equals on the strings. Only
                    // the id check excludes the other side's city, applied to both lists.
                    if (!cities.contains(recentSearches.get(i).getFromCityName()) && !recentSearches.get(i).getFromCityId().equals(String.valueOf(toCityId))) {
                        cities.add(recentSearches.get(i).getFromCityName());
                    }

                    if (!cityIds.contains(recentSearches.get(i).getFromCityId()) && !recentSearches.get(i).getFromCityId().equals(String.valueOf(toCityId))) {
                        cityIds.add(recentSearches.get(i).getFromCityId());
                    }
                }

                // Runs after the whole from pass, so every from-city of the searches precedes
                // every to-city in the section.
                for (int i = 0; i < recentSearches.size(); i++) {
                    if (!cities.contains(recentSearches.get(i).getToCityName()) && !recentSearches.get(i).getToCityId().equals(String.valueOf(toCityId))) {
                        cities.add(recentSearches.get(i).getToCityName());
                    }

                    if (!cityIds.contains(recentSearches.get(i).getToCityId()) && !recentSearches.get(i).getToCityId().equals(String.valueOf(toCityId))) {
                        cityIds.add(recentSearches.get(i).getToCityId());
                    }
                }
            } else {
                // Any mode but "1" excludes fromCityId, the departure already chosen, mirroring
                // the exclusion used for the full list.
                for (int i = 0; i < recentSearches.size(); i++) {
                    if (!cities.contains(recentSearches.get(i).getFromCityName()) && !recentSearches.get(i).getFromCityId().equals(String.valueOf(fromCityId))) {
                        cities.add(recentSearches.get(i).getFromCityName());
                    }

                    if (!cityIds.contains(recentSearches.get(i).getFromCityId()) && !recentSearches.get(i).getFromCityId().equals(String.valueOf(fromCityId))) {
                        cityIds.add(recentSearches.get(i).getFromCityId());
                    }
                }

                for (int i = 0; i < recentSearches.size(); i++) {
                    if (!cities.contains(recentSearches.get(i).getToCityName()) && !recentSearches.get(i).getToCityId().equals(String.valueOf(fromCityId))) {
                        cities.add(recentSearches.get(i).getToCityName());
                    }

                    if (!cityIds.contains(recentSearches.get(i).getToCityId()) && !recentSearches.get(i).getToCityId().equals(String.valueOf(fromCityId))) {
                        cityIds.add(recentSearches.get(i).getToCityId());
                    }
                }
            }
        }


        // The cities of recent searches, when there are any, are what the recent section offers.
        if (cities.size() > 0) {
            // Replaces the top-city adapter set above and relabels the section, so top cities show
            // only when there are no recent searches.
            recentCitiesAdapter = new StringCityAdapter(CitySelectionActivity.this, cities, cityIds, recentCityPick);
            recentCitiesRecycler.setAdapter(recentCitiesAdapter);
            recentCitiesLabel.setText("Recent Cities");
            recentCitiesRecycler.setVisibility(View.VISIBLE);
            recentCitiesLabel.setVisibility(View.VISIBLE);
        }

        // Only mode "1" can use cached source cities. Every other mode asks the server for
        // destinations from a stored origin id.
        if (intentExtras.getString("CitySelection").equals("1")) {

            List<TopCitiesResponse.ItsSourceItem> sourceList = cityRepository.getSourceCityList();

            // Clearing the search box rebuilds the list from cityList: the same list, filtered and
            // sorted below.
            cityList = sourceList;

            // An empty or missing cache falls through to loadSources, which fills the cache for
            // later openings.
            if (sourceList != null && sourceList.size() > 0) {
                // With mode "1", only the city whose id equals toCityId is dropped. Example:
                // toCityId 5 removes the item with id 5.
                Iterator<TopCitiesResponse.ItsSourceItem> iterator = sourceList.iterator();
                while (iterator.hasNext()) {
                    TopCitiesResponse.ItsSourceItem city = iterator.next();
                    if (intentExtras.getString("CitySelection").equals("1")) {

                        if (city.getCMCityID() == toCityId) {
                            iterator.remove();
                        }
                    } else {

                        if (city.getCMCityID() == fromCityId) {
                            iterator.remove();
                        }
                    }
                }

                // Alphabetical ignoring case, as in the loaders.
                Collections.sort(sourceList, new Comparator<TopCitiesResponse.ItsSourceItem>() {
                    @Override
                    public int compare(TopCitiesResponse.ItsSourceItem city1, TopCitiesResponse.ItsSourceItem city2) {
                        return city1.getCMCityName().compareToIgnoreCase(city2.getCMCityName());
                    }
                });
                // This listener returns 100 for mode "1" and 101 otherwise, unlike the six-way
                // mapping in the other listeners.
                allCitiesAdapter = new CityAdapter(CitySelectionActivity.this, sourceList, new CityAdapter.CityClickListener() {
                    @Override
                    public void onCityClick(TopCitiesResponse.ItsSourceItem city, int position, LinearLayout linear1, LinearLayout llCityName, TextView citySearchTextView, ImageView imgCitySelection) {
                        linear1.setBackground(getResources().getDrawable(R.drawable.bg_city_selection_item_img_select));
                        llCityName.setBackground(getResources().getDrawable(R.drawable.bg_city_selection_text_layout_select));
                        citySearchTextView.setTextColor(getResources().getColor(R.color.white));
                        imgCitySelection.setImageDrawable(getResources().getDrawable(R.drawable.ic_city_selection_check));


                        try {
                            InputMethodManager imm = (InputMethodManager) getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                            // No null checks here: a missing focus throws inside the try, and the
                            // empty catch lets the pick continue.
                            imm.hideSoftInputFromWindow(CitySelectionActivity.this.getCurrentFocus().getWindowToken(), 0);
                        } catch (Exception e) {
                        }

                        if (intentExtras.getString("CitySelection").equals("1")) {
                            // Stores the origin as an int for a later destination request in a
                            // default mode.
                            sessionStore.setFromCityIdForGetDestination(city.getCMCityID());

                            Intent intent = new Intent(CitySelectionActivity.this, BaseActivity.class);
                            intent.putExtra("CityName", city.getCMCityName());
                            intent.putExtra("CityID", String.valueOf(city.getCMCityID()));
                            setResult(100, intent);
                            finish();
                        } else {
                            Intent intent = new Intent(CitySelectionActivity.this, BaseActivity.class);
                            intent.putExtra("CityName", city.getCMCityName());
                            intent.putExtra("CityID", String.valueOf(city.getCMCityID()));
                            setResult(101, intent);
                            finish();
                        }
                    }
                });

                allCitiesRecycler.setAdapter(allCitiesAdapter);
            } else {
                // The request carries device id, OS version, user id as a string, a fixed app tag,
                // version name and code, the constant 2, and the API key, all but the tag, the
                // constant and the key taken from sessionStore.
                loadSources(new BaseDeviceRequest(sessionStore.getAndroidId(), sessionStore.getAppOsVer(), String.valueOf(sessionStore.getUserId()),
                        "orangetravels", sessionStore.getVersionName(), sessionStore.getAppVersionCode(), 2, AppConstants.API_KEY));
            }
        } else if (intentExtras.getString("CitySelection").equals("4")) {
            // Mode "4" asks for destinations from the multi-city origin id, which a mode-"3" pick
            // stores.
            SourceRequest sourceRequest = new SourceRequest(sessionStore.getAndroidId(),
                    sessionStore.getAppOsVer(), String.valueOf(sessionStore.getUserId()), "orangetravels",
                    sessionStore.getVersionName(), sessionStore.getAppVersionCode(), 2, AppConstants.API_KEY,
                    sessionStore.getFromCityIdForGetDestinationMultiCity());

            loadDestinations(sourceRequest);
        } else if (intentExtras.getString("CitySelection").equals("6")) {
            // Mode "6" asks for destinations from the third-stage multi-city origin id. No
            // listener on this screen writes that value.
            SourceRequest sourceRequest = new SourceRequest(sessionStore.getAndroidId(),
                    sessionStore.getAppOsVer(), String.valueOf(sessionStore.getUserId()), "orangetravels",
                    sessionStore.getVersionName(), sessionStore.getAppVersionCode(), 2, AppConstants.API_KEY,
                    sessionStore.getFromCityIdForGetDestinationMultiCityThirdStage());

            loadDestinations(sourceRequest);
        } else {
            // Any other mode, including "2", "3" and "5", asks for destinations from the id stored
            // by a mode-"1" pick. Before any such pick, the request carries whatever value
            // sessionStore returns.
            SourceRequest sourceRequest = new SourceRequest(sessionStore.getAndroidId(),
                    sessionStore.getAppOsVer(), String.valueOf(sessionStore.getUserId()), "orangetravels",
                    sessionStore.getVersionName(), sessionStore.getAppVersionCode(), 2, AppConstants.API_KEY,
                    sessionStore.getFromCityIdForGetDestination());

            loadDestinations(sourceRequest);
        }
    }
}
