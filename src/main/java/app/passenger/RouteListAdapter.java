/*
 * Shows bus routes in a RecyclerView, with a row of area chips inserted after the first four
 * routes when there are more, and then after every three routes after that. The constructor copies
 * the given routes into visibleRoutes, inserts those chip rows and collects the distinct area code
 * and name pairs. It hands those pairs to one shared AreaAdapter. Tapping a chip calls back here,
 * and visibleRoutes is rebuilt from originalRoutes, keeping routes whose area string holds the
 * chosen code or is empty, before chip rows are re-inserted and every row is redrawn. Each route
 * card shows the lowest fare the GST display preference allows, a struck-out fare, rating, vacancy
 * and up to five amenity icons, with a dialog for the full amenity list. Selection is held as
 * selectedArea here and as selectedCode in the AreaAdapter, and the chip click path sets both to
 * the same code.
 */
package app.passenger;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.response.RouteBusListResponse.Amenity;
import com.pelvemex.mba.orangetravels.response.RouteBusListResponse.BusRouteInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.booking.session.AppPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Serves two row kinds: view type 0 is a route card and view type 1 is a chip row. The type is not
 * computed from the position. It is read from the viewType stored on each BusRouteInfo in
 * visibleRoutes, so every list edit must set that value on any entry it inserts.
 */
public class RouteListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for fonts, preferences, Glide image loads, the amenities dialog, animations and string
     * resources.
     */
    private final Context context;

    /**
     * Receives the tapped route object and its index in visibleRoutes. That index counts chip rows
     * too, so it is not an index into the caller's list.
     */
    private final OnRouteClickListener itemClickListener;
    /**
     * Kept by reference and never structurally changed here, it is the source each filter pass
     * rebuilds from. It holds the same BusRouteInfo objects as visibleRoutes, so setViewType calls
     * made through visibleRoutes also change what this list holds.
     */
    private List<BusRouteInfo> originalRoutes;
    /**
     * What the RecyclerView actually shows: route objects plus placeholder BusRouteInfo objects
     * with viewType 1 standing for chip rows. getItemCount, getItemViewType and every bind read
     * this list.
     */
    private final List<BusRouteInfo> visibleRoutes;
    /**
     * Starts at -1 so that the first bound position, 0, counts as moving forward and gets the
     * upward animation.
     */
    private int lastAnimatedPosition = -1;
    /**
     * The three typefaces are loaded once here instead of on every bind and are then applied to
     * the card's text views in onBindViewHolder.
     */
    private final Typeface regularFont;
    private final Typeface boldFont;
    private final Typeface semiBoldFont;
    /**
     * Amenity catalogue. Its IDs are matched against the names parsed from each route's amenity
     * string, and its first entry supplies the fallback icon for names it does not contain.
     */
    private final List<Amenity> amenities;
    private final AppPreferences preferences;
    /**
     * Area code used as the current filter. Null or empty means no filter. The chip listener
     * overwrites it, and chip rows read it to scroll to the selected chip.
     */
    private String selectedArea;
    /**
     * Parallel to areaCodes: index i of one belongs with index i of the other. Both are filled
     * once in the constructor and passed by reference to the AreaAdapter.
     */
    private final List<String> areaNames;
    private final List<String> areaCodes;
    /**
     * Reassigned on every route-card bind, so between binds it holds only the lists of the card
     * bound most recently.
     */
    private ArrayList<String> amenityNames;
    /**
     * One instance serves every chip row. Binding a chip row either attaches it or refreshes it.
     */
    private final AreaAdapter areaAdapter;
    /**
     * IDs of all catalogue amenities, used in onBindViewHolder to decide whether a parsed amenity
     * name needs the fallback icon.
     */
    private final ArrayList<String> knownAmenityNames;
    private ArrayList<String> amenityTypes;
    private ArrayList<String> amenityCodes;

    /**
     * Does all list preparation up front: copies the routes, tags view types, inserts chip rows,
     * collects areas and builds the chip adapter. The amenities list is read with size() here, so
     * it must not be null.
     */
    public RouteListAdapter(Context context, List<BusRouteInfo> routes, List<Amenity> amenities, String selectedArea, OnRouteClickListener listener) {
        this.context = context;
        this.originalRoutes = routes;
        this.itemClickListener = listener;
        this.selectedArea = selectedArea;
        this.amenities = amenities;
        regularFont = Typeface.createFromAsset(context.getAssets(), "fonts/font_regular.ttf");
        boldFont = Typeface.createFromAsset(context.getAssets(), "fonts/font_bold.ttf");
        semiBoldFont = Typeface.createFromAsset(context.getAssets(), "fonts/font_semibold.ttf");
        preferences = new AppPreferences(context);

        // Filled from the catalogue before any bind runs, because onBindViewHolder checks names
        // against it.
        knownAmenityNames = new ArrayList<>();
        visibleRoutes = new ArrayList<>();
        // A separate list so that inserting chip placeholders never changes the caller's list held
        // in originalRoutes.
        visibleRoutes.addAll(originalRoutes);
        areaNames = new ArrayList<>();
        areaCodes = new ArrayList<>();

        for (int i = 0; i < amenities.size(); i++) {
            knownAmenityNames.add(amenities.get(i).getID());
        }

        // every fourth position holds an area filter row
        for (int i = 0; i < visibleRoutes.size(); i++) {
            // The loop bound re-reads size(), so insertions extend the loop. With 9 routes R0..R8,
            // i=4 puts a chip before R4 and i=8 puts one before R7, giving R0-R3, chip, R4-R6,
            // chip, R7, R8. With 4 or fewer routes, i never reaches 4, so no chip row is inserted.
            if (i != 0 && i % 4 == 0) {
                BusRouteInfo item = new BusRouteInfo();
                item.setViewType(1);
                // Inserting at i pushes the route that was there to i+1, and the next iteration
                // visits it, so no route is skipped.
                visibleRoutes.add(i, item);
            }
            // set view type
            if (i != 0 && i % 4 == 0) {
                // After any insertion the entry at a multiple of four is the new placeholder and
                // gets type 1. Every original route lands at another index and gets type 0.
                visibleRoutes.get(i).setViewType(1);
            } else {
                visibleRoutes.get(i).setViewType(0);
            }

            // Area strings look like "12|Central#15|East": entries split on '#', then code and
            // name split on '|'. That example adds codes 12 and 15 with names Central and East.
            // TextUtils.isEmpty also passes over a null string.
            if (!TextUtils.isEmpty(visibleRoutes.get(i).getAreaIDName())) {
                String[] areaItems = visibleRoutes.get(i).getAreaIDName().split("#");
                for (String area : areaItems) {
                    // The pipe is escaped because split takes a regular expression and a bare '|'
                    // would match the empty string. Index 1 is read, so each entry is expected to
                    // hold a code and a name.
                    String[] splitAreas = area.split("\\|");
                    // A pair is added only when neither its code nor its name is already listed.
                    // The two lists therefore grow together and stay aligned. "12|Central"
                    // followed by "13|Central" adds only code 12, because the name Central is
                    // already present.
                    if (!areaCodes.contains(splitAreas[0]) && !areaNames.contains(splitAreas[1])) {
                        areaCodes.add(splitAreas[0]);
                        areaNames.add(splitAreas[1]);
                    }
                }
            }
        }

        // The chip adapter shares areaNames and areaCodes by reference and starts with the same
        // selection as this adapter.
        areaAdapter = new AreaAdapter(this.context, areaNames, areaCodes, this.selectedArea, new AreaAdapter.AreaSelectListener() {
            @Override
            public void onAreaSelected(String areaName, String areaID, int position) {
                // areaID is "" when the user taps the chip that is already selected, and this
                // branch then falls through to the unfiltered list.
                RouteListAdapter.this.selectedArea = areaID;

                ArrayList<BusRouteInfo> removingAreas = new ArrayList<>();
                // Rebuilding from originalRoutes on every pick undoes the previous filter.
                // Choosing area 15 after area 12 therefore filters the full list and not what area
                // 12 left.
                visibleRoutes.clear();
                visibleRoutes.addAll(originalRoutes);

                // Null or empty selection skips filtering. TextUtils.isEmpty covers both.
                if (!TextUtils.isEmpty(RouteListAdapter.this.selectedArea)) {
                    for (int i = 0; i < visibleRoutes.size(); i++) {
                        boolean isAreaIDExist = false;
                        // Only route rows are tested, and a route with an empty area string is
                        // kept. The flag is true when the route lists areas but not the selected
                        // one. With code "15", "12|Central#15|East" stays and "12|Central" is
                        // queued for removal.
                        if (visibleRoutes.get(i).getViewType() == 0) {
                            if (!TextUtils.isEmpty(visibleRoutes.get(i).getAreaIDName()))
                                isAreaIDExist = !hasAreaCode(visibleRoutes.get(i).getAreaIDName(), RouteListAdapter.this.selectedArea);
                        }
                        if (isAreaIDExist) {
                            removingAreas.add(visibleRoutes.get(i));
                        }
                    }

                    // Removal happens after the scan so that the index-based loop above never sees
                    // the list shift under it.
                    for (BusRouteInfo routes : removingAreas) {
                        visibleRoutes.remove(routes);
                    }
                } else {
                    // Same reset as before the if. With no selection the list is simply every
                    // original route.
                    visibleRoutes.clear();
                    visibleRoutes.addAll(originalRoutes);
                }

                // Removes chip placeholders that may have come from the original data, so the
                // re-insertion below starts from route rows.
                for (int j = 0; j < visibleRoutes.size(); j++) {
                    if (visibleRoutes.get(j).getViewType() == 1) {
                        visibleRoutes.remove(visibleRoutes.get(j));
                    }
                }

                // With one to four routes left, one chip row is appended after the last route
                // instead of at index 4. Three matches give route, route, route, chip, so the
                // chips stay reachable.
                if (visibleRoutes.size() == 1) {
                    BusRouteInfo item = new BusRouteInfo();
                    item.setViewType(1);
                    visibleRoutes.add(item);
                } else if (visibleRoutes.size() == 2) {
                    BusRouteInfo item = new BusRouteInfo();
                    item.setViewType(1);
                    // The type checks on indexes 1 to 3 keep a second chip row from being appended
                    // when one of those places already holds a chip entry.
                    if (visibleRoutes.get(1).getViewType() != 1)
                        visibleRoutes.add(item);
                } else if (visibleRoutes.size() == 3) {
                    BusRouteInfo item = new BusRouteInfo();
                    item.setViewType(1);
                    if (visibleRoutes.get(1).getViewType() != 1 && visibleRoutes.get(2).getViewType() != 1)
                        visibleRoutes.add(item);
                } else if (visibleRoutes.size() == 4) {
                    BusRouteInfo item = new BusRouteInfo();
                    item.setViewType(1);
                    if (visibleRoutes.get(1).getViewType() != 1 && visibleRoutes.get(2).getViewType() != 1 && visibleRoutes.get(3).getViewType() != 1)
                        visibleRoutes.add(item);
                } else {
                    // Zero or five and more routes. Five or more repeat the constructor's pattern,
                    // with chips at 4, 8 and 12. With zero the loop body never runs and no chip
                    // row is added, so the list is empty.
                    for (int j = 0; j < visibleRoutes.size(); j++) {
                        if (j != 0 && j % 4 == 0) {
                            BusRouteInfo item = new BusRouteInfo();
                            item.setViewType(1);
                            visibleRoutes.add(j, item);
                        }
                        if (j != 0 && j % 4 == 0) {
                            visibleRoutes.get(j).setViewType(1);
                        } else {
                            visibleRoutes.get(j).setViewType(0);
                        }
                    }
                }

                // A full refresh rebinds chip rows as well. Their bind calls
                // areaAdapter.notifyDataSetChanged, which is how the chip highlight follows the
                // new selection.
                notifyDataSetChanged();
            }

            // The AreaAdapter calls this while binding the chip that matches its selection. The
            // body is empty, so the call has no effect here.
            @Override
            public void onAreaCleared(String areaName, String areaID, int position) {

            }
        });
    }

    /**
     * Compares only the code before '|' in each '#' entry, by exact string equality. With
     * "12|Central#15|East", code "15" returns true and "1" returns false. An empty area string
     * yields one empty entry and no match unless code is "".
     */
    private static boolean hasAreaCode(String areaIDName, String code) {
        for (String area : areaIDName.split("#")) {
            if (area.split("\\|")[0].equals(code)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens a cancelable, untitled dialog listing every amenity of one route in a two-column grid.
     * The three string lists are parallel, index for index, as built by the card's "more" click.
     * The OK button only dismisses the dialog.
     */
    private void showAmenitiesDialog(List<Amenity> amenities, List<String> amenityNames, List<String> amenityTypes, List<String> amenityCodes) {
        try {
            Dialog amenitiesDialog = new Dialog(context);
            amenitiesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            amenitiesDialog.setCancelable(true);
            amenitiesDialog.setContentView(R.layout.layout_more_amenities);
            Button ok_btn = amenitiesDialog.findViewById(R.id.btn_ok);
            ok_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    amenitiesDialog.dismiss();
                }
            });
            RecyclerView recyclerView = amenitiesDialog.findViewById(R.id.recycler_view_amenities);
            recyclerView.setLayoutManager(new GridLayoutManager(context, 2, RecyclerView.VERTICAL, false));
            // This tests the field, while the adapter gets the parameter. The one caller passes
            // the field, so both are the same list. With an empty catalogue the grid is left
            // without an adapter and the dialog opens empty.
            if (this.amenities != null && this.amenities.size() > 0) {
                // Taps on an amenity in the dialog go to an empty callback, so the list only
                // displays.
                AmenitiesAdapter adapter = new AmenitiesAdapter(context, amenities, amenityNames, amenityTypes, amenityCodes, new AmenitiesAdapter.OnAmenityClickListener() {
                    @Override
                    public void onAmenityClick(String id, int position) {

                    }
                });
                recyclerView.setAdapter(adapter);
            }

            // The width is set to full screen width after setContentView, and the dialog is shown
            // only when it has a window.
            if (amenitiesDialog.getWindow() != null) {
                amenitiesDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                amenitiesDialog.show();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_availableroutes_items, parent, false);
            return new RouteViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_area_display, parent, false);
            return new AreaListViewHolder(view);
        }
    }

    /**
     * Reads the viewType stored on the entry. onCreateViewHolder and onBindViewHolder depend on it
     * being 0 for routes and 1 for chip placeholders.
     */
    @Override
    public int getItemViewType(int position) {
        return visibleRoutes.get(position).getViewType();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Route-card path. The holder cast matches because onCreateViewHolder built a
        // RouteViewHolder for type 0.
        if (getItemViewType(position) == 0) {
            RouteViewHolder routeViewHolder = (RouteViewHolder) holder;
            // Set on every bind so that a recycled card reports the route and position it now
            // shows, not the ones it was first built for.
            routeViewHolder.bindClickListener(visibleRoutes.get(position), itemClickListener, position);
            routeViewHolder.routeName.setTypeface(boldFont);
            routeViewHolder.busType.setTypeface(regularFont);
            routeViewHolder.departureTime.setTypeface(semiBoldFont);
            routeViewHolder.secondDeparture.setTypeface(semiBoldFont);
            routeViewHolder.fare.setTypeface(boldFont);
            routeViewHolder.emptySeats.setTypeface(regularFont);
            routeViewHolder.starIcon.setTypeface(regularFont);
            routeViewHolder.duration.setTypeface(boldFont);

            routeViewHolder.busType.setText(visibleRoutes.get(position).getArrangementName());
            routeViewHolder.routeName.setText(visibleRoutes.get(position).getRouteScheduleCode());
            routeViewHolder.departureTime.setText(visibleRoutes.get(position).getCityTime());
            routeViewHolder.secondDeparture.setText(visibleRoutes.get(position).getArrivalTime());
            routeViewHolder.duration.setText(visibleRoutes.get(position).getDuration());
            // Ratings appear only when at least one rating exists. Average bands: 4.2 gets the
            // four-star background, 3.5 the three-star one, and 2.9 or lower the lowest one.
            if (visibleRoutes.get(position).getTotalRating() > 0) {
                routeViewHolder.ratingValue.setText("" + visibleRoutes.get(position).getRatingAVG());
                routeViewHolder.ratingCount.setText("" + visibleRoutes.get(position).getTotalRating());
                if (visibleRoutes.get(position).getRatingAVG() >= 4) {
                    routeViewHolder.ratingLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_greaterthan_four_star));
                } else if (visibleRoutes.get(position).getRatingAVG() >= 3 && visibleRoutes.get(position).getRatingAVG() < 4) {
                    routeViewHolder.ratingLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_greaterthan_three_star));
                } else {
                    routeViewHolder.ratingLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_lessthan_one));
                }
                routeViewHolder.ratingValue.setVisibility(View.VISIBLE);
                routeViewHolder.ratingCount.setVisibility(View.VISIBLE);
            } else {
                routeViewHolder.ratingValue.setVisibility(View.GONE);
                routeViewHolder.ratingCount.setVisibility(View.GONE);
            }
            // fares shown depend on the GST display mode ("0", "1" or "2" for base fares)
            List<Double> filteredFaresList = new ArrayList<>();
            // Collects the struck-out fare of each category whose fare passed its mode check, and
            // only when that struck-out fare is above zero.
            List<Double> stikeFaresList = new ArrayList<>();
            String myArrays = "";
            // The same test repeats for six categories: AC seat, AC slumber, AC sleeper, non-AC
            // seat, non-AC slumber, non-AC sleeper. Modes "0" and "1" read the same Rate getter,
            // and "2" reads the Base getter. A fare of zero, or any other mode value, adds nothing
            // for that category.
            if (visibleRoutes.get(position).getAcSeatRate() > 0 && !preferences.getIsDisplayGst().equals("") && preferences.getIsDisplayGst().equals("0")) {
                myArrays = myArrays + visibleRoutes.get(position).getAcSeatRate();
                filteredFaresList.add(visibleRoutes.get(position).getAcSeatRate());
                if (visibleRoutes.get(position).getStrikeOutACSeatFare() > 0)
                    stikeFaresList.add(visibleRoutes.get(position).getStrikeOutACSeatFare());
            } else if (visibleRoutes.get(position).getAcSeatRate() > 0 && !preferences.getIsDisplayGst().equals("") && preferences.getIsDisplayGst().equals("1")) {
                myArrays = myArrays + visibleRoutes.get(position).getAcSeatRate();
                filteredFaresList.add(visibleRoutes.get(position).getAcSeatRate());
                if (visibleRoutes.get(position).getStrikeOutACSeatFare() > 0)
                    stikeFaresList.add(visibleRoutes.get(position).getStrikeOutACSeatFare());
            } else if (visibleRoutes.get(position).getBaseAcSeat() > 0 && !preferences.getIsDisplayGst().equals("") && preferences.getIsDisplayGst().equals("2")) {
                myArrays = myArrays + visibleRoutes.get(position).getBaseAcSeat();
                filteredFaresList.add(visibleRoutes.get(position).getBaseAcSeat());
                if (visibleRoutes.get(position).getStrikeOutACSeatFare() > 0)
                    stikeFaresList.add(visibleRoutes.get(position).getStrikeOutACSeatFare());
            }

            // Multi-line text is built with "\n" only when earlier categories already added text,
            // so no leading newline appears.
            if (visibleRoutes.get(position).getAcSlumberRate() > 0 && !preferences.getIsDisplayGst().equals("") && preferences.getIsDisplayGst().equals("0")) {
                if (myArrays.length() > 0)
                    myArrays = myArrays + "\n" + visibleRoutes.get(position).getAcSlumberRate();
                else
                    myArrays = myArrays + visibleRoutes.get(position).getAcSlumberRate();
                filteredFaresList.add(visibleRoutes.get(position).getAcSlumberRate());
                if (visibleRoutes.get(position).getStrikeOutACSlumberFare() > 0)
                    stikeFaresList.add(visibleRoutes.get(position).getStrikeOutACSlumberFare());
            } else if (visibleRoutes.get(position).getAcSlumberRate() > 0 && !preferences.getIsDisplayGst().equals("") && preferences.getIsDisplayGst().equals("1")) {
                if (myArrays.length() > 0)
                    myArrays = myArrays + "\n" + visibleRoutes.get(position).getAcSlumberRate();
                else
                    myArrays = myArrays + visibleRoutes.get(position).getAcSlumberRate();
                filteredFaresList.add(visibleRoutes.get(position).getAcSlumberRate());
                if (visibleRoutes.get(position).getStrikeOutACSlumberFare() > 0)
                    stikeFaresList.add(visibleRoutes.get(position).getStrikeOutACSlumberFare());
            } else if (visibleRoutes.get(position).getBaseAcSlmb() > 0 && !preferences.getIsDisplayGst().equals("") && preferences.getIsDisplayGst().equals("2")) {
                if (myArrays.length() > 0)
                    myArrays = myArrays + "\n" + visibleRoutes.get(position).getBaseAcSlmb();
                else
                    myArrays = myArrays + visibleRoutes.get(position).getBaseAcSlmb();
                filteredFaresList.add(visibleRoutes.get(position).getBaseAcSlmb());
                if (visibleRoutes.get(position).getStrikeOutACSlumberFare() > 0)
                    stikeFaresList.add(visibleRoutes.get(position).getStrikeOutACSlumberFare());
            }

            if (visibleRoutes.get(position).getAcSleeperRate() > 0 && !preferences.getIsDisplayGst().equals("") && preferences.getIsDisplayGst().equals("0")) {
                if (myArrays.length() > 0)
                    myArrays = myArrays + "\n" + visibleRoutes.get(position).getAcSleeperRate();
                else
                    myArrays = myArrays + visibleRoutes.get(position).getAcSleeperRate();
                filteredFaresList.add(visibleRoutes.get(position).getAcSleeperRate());
                if (visibleRoutes.get(position).getStrikeOutACSleeperFare() > 0)
                    stikeFaresList.add(visibleRoutes.get(position).getStrikeOutACSleeperFare());
            } else if (visibleRoutes.get(position).getAcSleeperRate() > 0 && !preferences.getIsDisplayGst().equals("") && preferences.getIsDisplayGst().equals("1")) {
                if (myArrays.length() > 0)
                    myArrays = myArrays + "\n" + visibleRoutes.get(position).getAcSleeperRate();
                else
                    myArrays = myArrays + visibleRoutes.get(position).getAcSleeperRate();
                filteredFaresList.add(visibleRoutes.get(position).getAcSleeperRate());
                if (visibleRoutes.get(position).getStrikeOutACSleeperFare() > 0)
                    stikeFaresList.add(visibleRoutes.get(position).getStrikeOutACSleeperFare());
            } else if (visibleRoutes.get(position).getBaseAcSlp() > 0 && !preferences.getIsDisplayGst().equals("") && preferences.getIsDisplayGst().equals("2")) {
                if (myArrays.length() > 0)
                    myArrays = myArrays + "\n" + visibleRoutes.get(position).getBaseAcSlp();
                else
                    myArrays = myArrays + visibleRoutes.get(position).getBaseAcSlp();
                filteredFaresList.add(visibleRoutes.get(position).getBaseAcSlp());
                if (visibleRoutes.get(position).getStrikeOutACSleeperFare() > 0)
                    stikeFaresList.add(visibleRoutes.get(position).getStrikeOutACSleeperFare());
            }

            if (visibleRoutes.get(position).getNonAcSeatRate() > 0 && !preferences.getIsDisplayGst().equals("") && preferences.getIsDisplayGst().equals("0")) {
                if (myArrays.length() > 0)
                    myArrays = myArrays + "\n" + visibleRoutes.get(position).getNonAcSeatRate();
                else
                    myArrays = myArrays + visibleRoutes.get(position).getNonAcSeatRate();
                filteredFaresList.add(visibleRoutes.get(position).getNonAcSeatRate());
                if (visibleRoutes.get(position).getStrikeOutNonACSeatFare() > 0)
                    stikeFaresList.add(visibleRoutes.get(position).getStrikeOutNonACSeatFare());
            } else if (visibleRoutes.get(position).getNonAcSeatRate() > 0 && !preferences.getIsDisplayGst().equals("") && preferences.getIsDisplayGst().equals("1")) {
                if (myArrays.length() > 0)
                    myArrays = myArrays + "\n" + visibleRoutes.get(position).getNonAcSeatRate();
                else
                    myArrays = myArrays + visibleRoutes.get(position).getNonAcSeatRate();
                filteredFaresList.add(visibleRoutes.get(position).getNonAcSeatRate());
                if (visibleRoutes.get(position).getStrikeOutNonACSeatFare() > 0)
                    stikeFaresList.add(visibleRoutes.get(position).getStrikeOutNonACSeatFare());
            } else if (visibleRoutes.get(position).getBaseNonAcSeat() > 0 && !preferences.getIsDisplayGst().equals("") && preferences.getIsDisplayGst().equals("2")) {
                if (myArrays.length() > 0)
                    myArrays = myArrays + "\n" + visibleRoutes.get(position).getBaseNonAcSeat();
                else
                    myArrays = myArrays + visibleRoutes.get(position).getBaseNonAcSeat();
                filteredFaresList.add(visibleRoutes.get(position).getBaseNonAcSeat());
                if (visibleRoutes.get(position).getStrikeOutNonACSeatFare() > 0)
                    stikeFaresList.add(visibleRoutes.get(position).getStrikeOutNonACSeatFare());
            }

            if (visibleRoutes.get(position).getNonAcSlumberRate() > 0 && !preferences.getIsDisplayGst().equals("") && preferences.getIsDisplayGst().equals("0")) {
                if (myArrays.length() > 0)
                    myArrays = myArrays + "\n" + visibleRoutes.get(position).getNonAcSlumberRate();
                else
                    myArrays = myArrays + visibleRoutes.get(position).getNonAcSlumberRate();
                filteredFaresList.add(visibleRoutes.get(position).getNonAcSlumberRate());
                if (visibleRoutes.get(position).getStrikeOutNonACSlumberFare() > 0)
                    stikeFaresList.add(visibleRoutes.get(position).getStrikeOutNonACSlumberFare());
            } else if (visibleRoutes.get(position).getNonAcSlumberRate() > 0 && !preferences.getIsDisplayGst().equals("") && preferences.getIsDisplayGst().equals("1")) {
                if (myArrays.length() > 0)
                    myArrays = myArrays + "\n" + visibleRoutes.get(position).getNonAcSlumberRate();
                else
                    myArrays = myArrays + visibleRoutes.get(position).getNonAcSlumberRate();
                filteredFaresList.add(visibleRoutes.get(position).getNonAcSlumberRate());
                if (visibleRoutes.get(position).getStrikeOutNonACSlumberFare() > 0)
                    stikeFaresList.add(visibleRoutes.get(position).getStrikeOutNonACSlumberFare());
            } else if (visibleRoutes.get(position).getBaseNonAcSlmb() > 0 && !preferences.getIsDisplayGst().equals("") && preferences.getIsDisplayGst().equals("2")) {
                if (myArrays.length() > 0)
                    myArrays = myArrays + "\n" + visibleRoutes.get(position).getBaseNonAcSlmb();
                else
                    myArrays = myArrays + visibleRoutes.get(position).getBaseNonAcSlmb();
                filteredFaresList.add(visibleRoutes.get(position).getBaseNonAcSlmb());
                if (visibleRoutes.get(position).getStrikeOutNonACSlumberFare() > 0)
                    stikeFaresList.add(visibleRoutes.get(position).getStrikeOutNonACSlumberFare());
            }

            if (visibleRoutes.get(position).getNonAcSleeperRate() > 0 && !preferences.getIsDisplayGst().equals("") && preferences.getIsDisplayGst().equals("0")) {
                if (myArrays.length() > 0)
                    myArrays = myArrays + "\n" + visibleRoutes.get(position).getNonAcSleeperRate();
                else
                    myArrays = myArrays + visibleRoutes.get(position).getNonAcSleeperRate();
                filteredFaresList.add(visibleRoutes.get(position).getNonAcSleeperRate());
                if (visibleRoutes.get(position).getStrikeOutNonACSleeperFare() > 0)
                    stikeFaresList.add(visibleRoutes.get(position).getStrikeOutNonACSleeperFare());
            } else if (visibleRoutes.get(position).getNonAcSleeperRate() > 0 && !preferences.getIsDisplayGst().equals("") && preferences.getIsDisplayGst().equals("1")) {
                if (myArrays.length() > 0)
                    myArrays = myArrays + "\n" + visibleRoutes.get(position).getNonAcSleeperRate();
                else
                    myArrays = myArrays + visibleRoutes.get(position).getNonAcSleeperRate();
                filteredFaresList.add(visibleRoutes.get(position).getNonAcSleeperRate());
                if (visibleRoutes.get(position).getStrikeOutNonACSleeperFare() > 0)
                    stikeFaresList.add(visibleRoutes.get(position).getStrikeOutNonACSleeperFare());
            } else if (visibleRoutes.get(position).getBaseNonAcSlp() > 0 && !preferences.getIsDisplayGst().equals("") && preferences.getIsDisplayGst().equals("2")) {
                if (myArrays.length() > 0)
                    myArrays = myArrays + "\n" + visibleRoutes.get(position).getBaseNonAcSlp();
                else
                    myArrays = myArrays + visibleRoutes.get(position).getBaseNonAcSlp();
                filteredFaresList.add(visibleRoutes.get(position).getBaseNonAcSlp());
                if (visibleRoutes.get(position).getStrikeOutNonACSleeperFare() > 0)
                    stikeFaresList.add(visibleRoutes.get(position).getStrikeOutNonACSleeperFare());
            }

            // Zero vacancies replace the fare with the sold-out text and hide the struck-out fare.
            // Any other value, negative included, goes to the fare path.
            if (visibleRoutes.get(position).getEmptySeats() == 0) {
                routeViewHolder.fare.setText(R.string.sold_out);
                routeViewHolder.strikeFareLayout.setVisibility(View.GONE);
            } else {
                double strikeOutFare = 0;
                try {
                    // The shown fare is the lowest fare that passed the GST filter. With an AC
                    // seat at 850.0 and a non-AC sleeper at 720.0, "720.0" is shown. If no
                    // category passed, Collections.min throws NoSuchElementException. The catch
                    // then clears the fare text for this bind and leaves strikeOutFare at 0.
                    routeViewHolder.fare.setText("" + String.valueOf(Collections.min(filteredFaresList)));
                    // The struck-out minimum is taken on its own list. With AC seat at 850.0
                    // struck from 900.0 and non-AC sleeper at 720.0 with no struck fare, the card
                    // shows 720.0 and strikes 900.0.
                    if (stikeFaresList.size() > 0) {
                        strikeOutFare = Collections.min(stikeFaresList);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    routeViewHolder.fare.setText("");
                }

                // The struck-out row shows only for a positive value, which also covers the case
                // where the try block failed before setting it.
                if (strikeOutFare > 0) {
                    routeViewHolder.strikeFareLayout.setVisibility(View.VISIBLE);
                    routeViewHolder.strikeFare.setText("" + strikeOutFare);
                    // OR-ing the strike-through flag keeps the paint flags already on the view.
                    routeViewHolder.strikeFare.setPaintFlags(routeViewHolder.strikeFare.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    routeViewHolder.strikeFareLayout.setVisibility(View.GONE);
                }
            }
            // Runs for sold-out cards too, so they read "0" followed by the vacancy text.
            routeViewHolder.emptySeats.setText(visibleRoutes.get(position).getEmptySeats() + " " + context.getString(R.string.vacant));

            // The star marker appears only when getIsSameDay() returns exactly 1.
            if (visibleRoutes.get(position).getIsSameDay() == 1)
                routeViewHolder.starIcon.setVisibility(View.VISIBLE);
            else
                routeViewHolder.starIcon.setVisibility(View.GONE);

            // Fresh lists for each bind. They stay parallel because every parse branch adds to all
            // three together.
            amenityNames = new ArrayList<>();
            amenityTypes = new ArrayList<>();
            amenityCodes = new ArrayList<>();
            if (visibleRoutes.get(position).getRouteAmenities() != null && !visibleRoutes.get(position).getRouteAmenities().equals("")) {
                // Entries are joined by '#' and each is name, name|type or name|type|code.
                // "10|x|y#11" gives names [10, 11], types [x, ""] and codes [y, ""].
                if (visibleRoutes.get(position).getRouteAmenities().contains("#")) {
                    String[] amenitiesData = visibleRoutes.get(position).getRouteAmenities().split("#");
                    for (int j = 0; j < amenitiesData.length; j++) {
                        String[] split_data = amenitiesData[j].split("\\|");
                        // An entry with an empty name, or with more than three parts, is skipped
                        // in all three lists, so they keep equal lengths.
                        if (!TextUtils.isEmpty(split_data[0])) {
                            if (split_data.length == 1) {
                                amenityNames.add(split_data[0]);
                                amenityTypes.add("");
                                amenityCodes.add("");
                            } else if (split_data.length == 2) {
                                amenityNames.add(split_data[0]);
                                amenityTypes.add(split_data[1]);
                                amenityCodes.add("");
                            } else if (split_data.length == 3) {
                                amenityNames.add(split_data[0]);
                                amenityTypes.add(split_data[1]);
                                amenityCodes.add(split_data[2]);
                            }
                        }
                    }
                } else {
                    // Without '#', the whole string is one entry. This branch has no empty-name
                    // check, and more than three parts add nothing.
                    String[] amenitiesData = visibleRoutes.get(position).getRouteAmenities().split("\\|");
                    if (amenitiesData.length == 1) {
                        amenityNames.add(amenitiesData[0]);
                        amenityTypes.add("");
                        amenityCodes.add("");
                    } else if (amenitiesData.length == 2) {
                        amenityNames.add(amenitiesData[0]);
                        amenityTypes.add(amenitiesData[1]);
                        amenityCodes.add("");
                    } else if (amenitiesData.length == 3) {
                        amenityNames.add(amenitiesData[0]);
                        amenityTypes.add(amenitiesData[1]);
                        amenityCodes.add(amenitiesData[2]);
                    }
                }
            } else {
                // INVISIBLE keeps the amenity row's space in the layout, so cards with and without
                // amenities keep the same height.
                routeViewHolder.amenitiesLayout.setVisibility(View.INVISIBLE);
            }

            // Because the three lists always grow together, this holds when the string is
            // non-empty and at least one entry was parsed.
            if (visibleRoutes.get(position).getRouteAmenities() != null && !visibleRoutes.get(position).getRouteAmenities().equals("") && amenityNames != null && amenityNames.size() > 0 && amenityTypes != null && amenityTypes.size() > 0 && amenityCodes != null && amenityCodes.size() > 0) {
                // Every slot is shown first and each count branch then hides the slots it does not
                // use. A recycled card that last showed five icons is reset this way.
                routeViewHolder.amenitiesLayout.setVisibility(View.VISIBLE);
                routeViewHolder.amenityIconFive.setVisibility(View.VISIBLE);
                routeViewHolder.amenityIconFour.setVisibility(View.VISIBLE);
                routeViewHolder.amenityIconThree.setVisibility(View.VISIBLE);
                routeViewHolder.amenityIconTwo.setVisibility(View.VISIBLE);
                routeViewHolder.amenityViewFive.setVisibility(View.VISIBLE);
                routeViewHolder.amenityViewFour.setVisibility(View.VISIBLE);
                routeViewHolder.amenityViewThree.setVisibility(View.VISIBLE);
                routeViewHolder.amenityViewTwo.setVisibility(View.VISIBLE);
                if (amenityNames.size() == 1) {
                    // Each matching catalogue entry loads its URL into slot one. When the name is
                    // not among the catalogue IDs, nothing matched above and the catalogue's first
                    // icon is loaded instead.
                    for (int s = 0; s < amenities.size(); s++) {
                        if (amenityNames.get(0).equals(amenities.get(s).getID())) {
                            Glide.with(context).load(amenities.get(s).getAmenitiesURL()).into(routeViewHolder.amenityIconOne);
                        }
                    }
                    if (!knownAmenityNames.contains(amenityNames.get(0))) {
                        Glide.with(context).load(amenities.get(0).getAmenitiesURL()).diskCacheStrategy(DiskCacheStrategy.DATA).into(routeViewHolder.amenityIconOne);
                    }
                    // With five or fewer amenities the "more" control is hidden, and so are the
                    // icon slots and separators above the count. With more than five, the first
                    // five slots are loaded and the "more" control is shown.
                    routeViewHolder.moreLayout.setVisibility(View.GONE);
                    routeViewHolder.amenityIconFive.setVisibility(View.GONE);
                    routeViewHolder.amenityIconFour.setVisibility(View.GONE);
                    routeViewHolder.amenityIconThree.setVisibility(View.GONE);
                    routeViewHolder.amenityIconTwo.setVisibility(View.GONE);
                    routeViewHolder.amenityViewFive.setVisibility(View.GONE);
                    routeViewHolder.amenityViewFour.setVisibility(View.GONE);
                    routeViewHolder.amenityViewThree.setVisibility(View.GONE);
                    routeViewHolder.amenityViewTwo.setVisibility(View.GONE);

                } else if (amenityNames.size() == 2) {
                    // The outer loop walks the catalogue and k picks the slot, so name k is drawn
                    // into slot k+1 when its ID is found.
                    for (int s = 0; s < amenities.size(); s++) {
                        for (int k = 0; k < amenityNames.size(); k++) {
                            if (k == 0 && amenityNames.get(k).equals(amenities.get(s).getID())) {
                                Glide.with(context).load(amenities.get(s).getAmenitiesURL()).into(routeViewHolder.amenityIconOne);
                            }
                            if (k == 1 && amenityNames.get(k).equals(amenities.get(s).getID())) {
                                Glide.with(context).load(amenities.get(s).getAmenitiesURL()).into(routeViewHolder.amenityIconTwo);
                            }
                        }
                    }
                    // Each unknown name gets the first catalogue icon in its own slot. Cached with
                    // DiskCacheStrategy.DATA, Glide keeps the original downloaded data on disk.
                    if (!knownAmenityNames.contains(amenityNames.get(0))) {
                        Glide.with(context).load(amenities.get(0).getAmenitiesURL()).diskCacheStrategy(DiskCacheStrategy.DATA).into(routeViewHolder.amenityIconOne);
                    }
                    if (!knownAmenityNames.contains(amenityNames.get(1))) {
                        Glide.with(context).load(amenities.get(0).getAmenitiesURL()).diskCacheStrategy(DiskCacheStrategy.DATA).into(routeViewHolder.amenityIconTwo);
                    }
                    // Two names: slots three to five and their paired views are hidden, and the
                    // "more" control too.
                    routeViewHolder.moreLayout.setVisibility(View.GONE);
                    routeViewHolder.amenityIconFive.setVisibility(View.GONE);
                    routeViewHolder.amenityIconFour.setVisibility(View.GONE);
                    routeViewHolder.amenityIconThree.setVisibility(View.GONE);
                    routeViewHolder.amenityViewFive.setVisibility(View.GONE);
                    routeViewHolder.amenityViewFour.setVisibility(View.GONE);
                    routeViewHolder.amenityViewThree.setVisibility(View.GONE);
                } else if (amenityNames.size() == 3) {
                    for (int s = 0; s < amenities.size(); s++) {
                        for (int k = 0; k < amenityNames.size(); k++) {
                            if (k == 0 && amenityNames.get(k).equals(amenities.get(s).getID())) {
                                Glide.with(context).load(amenities.get(s).getAmenitiesURL()).into(routeViewHolder.amenityIconOne);
                            }
                            if (k == 1 && amenityNames.get(k).equals(amenities.get(s).getID())) {
                                Glide.with(context).load(amenities.get(s).getAmenitiesURL()).into(routeViewHolder.amenityIconTwo);
                            }
                            if (k == 2 && amenityNames.get(k).equals(amenities.get(s).getID())) {
                                Glide.with(context).load(amenities.get(s).getAmenitiesURL()).into(routeViewHolder.amenityIconThree);
                            }
                        }
                    }
                    if (!knownAmenityNames.contains(amenityNames.get(0))) {
                        Glide.with(context).load(amenities.get(0).getAmenitiesURL()).diskCacheStrategy(DiskCacheStrategy.DATA).into(routeViewHolder.amenityIconOne);
                    }
                    if (!knownAmenityNames.contains(amenityNames.get(1))) {
                        Glide.with(context).load(amenities.get(0).getAmenitiesURL()).diskCacheStrategy(DiskCacheStrategy.DATA).into(routeViewHolder.amenityIconTwo);
                    }
                    if (!knownAmenityNames.contains(amenityNames.get(2))) {
                        Glide.with(context).load(amenities.get(0).getAmenitiesURL()).diskCacheStrategy(DiskCacheStrategy.DATA).into(routeViewHolder.amenityIconThree);
                    }
                    routeViewHolder.moreLayout.setVisibility(View.GONE);
                    routeViewHolder.amenityIconFive.setVisibility(View.GONE);
                    routeViewHolder.amenityIconFour.setVisibility(View.GONE);
                    routeViewHolder.amenityViewFive.setVisibility(View.GONE);
                    routeViewHolder.amenityViewFour.setVisibility(View.GONE);
                } else if (amenityNames.size() == 4) {
                    for (int s = 0; s < amenities.size(); s++) {
                        for (int k = 0; k < amenityNames.size(); k++) {
                            if (k == 0 && amenityNames.get(k).equals(amenities.get(s).getID())) {
                                Glide.with(context).load(amenities.get(s).getAmenitiesURL()).into(routeViewHolder.amenityIconOne);
                            }
                            if (k == 1 && amenityNames.get(k).equals(amenities.get(s).getID())) {
                                Glide.with(context).load(amenities.get(s).getAmenitiesURL()).into(routeViewHolder.amenityIconTwo);
                            }
                            if (k == 2 && amenityNames.get(k).equals(amenities.get(s).getID())) {
                                Glide.with(context).load(amenities.get(s).getAmenitiesURL()).into(routeViewHolder.amenityIconThree);
                            }
                            if (k == 3 && amenityNames.get(k).equals(amenities.get(s).getID())) {
                                Glide.with(context).load(amenities.get(s).getAmenitiesURL()).into(routeViewHolder.amenityIconFour);
                            }
                        }
                    }
                    if (!knownAmenityNames.contains(amenityNames.get(0))) {
                        Glide.with(context).load(amenities.get(0).getAmenitiesURL()).diskCacheStrategy(DiskCacheStrategy.DATA).into(routeViewHolder.amenityIconOne);
                    }
                    if (!knownAmenityNames.contains(amenityNames.get(1))) {
                        Glide.with(context).load(amenities.get(0).getAmenitiesURL()).diskCacheStrategy(DiskCacheStrategy.DATA).into(routeViewHolder.amenityIconTwo);
                    }
                    if (!knownAmenityNames.contains(amenityNames.get(2))) {
                        Glide.with(context).load(amenities.get(0).getAmenitiesURL()).diskCacheStrategy(DiskCacheStrategy.DATA).into(routeViewHolder.amenityIconThree);
                    }
                    if (!knownAmenityNames.contains(amenityNames.get(3))) {
                        Glide.with(context).load(amenities.get(0).getAmenitiesURL()).diskCacheStrategy(DiskCacheStrategy.DATA).into(routeViewHolder.amenityIconFour);
                    }
                    routeViewHolder.moreLayout.setVisibility(View.GONE);
                    routeViewHolder.amenityIconFive.setVisibility(View.GONE);
                    routeViewHolder.amenityViewFive.setVisibility(View.GONE);
                } else if (amenityNames.size() == 5) {
                    for (int s = 0; s < amenities.size(); s++) {
                        for (int k = 0; k < amenityNames.size(); k++) {
                            if (k == 0 && amenityNames.get(k).equals(amenities.get(s).getID())) {
                                Glide.with(context).load(amenities.get(s).getAmenitiesURL()).into(routeViewHolder.amenityIconOne);
                            }
                            if (k == 1 && amenityNames.get(k).equals(amenities.get(s).getID())) {
                                Glide.with(context).load(amenities.get(s).getAmenitiesURL()).into(routeViewHolder.amenityIconTwo);
                            }
                            if (k == 2 && amenityNames.get(k).equals(amenities.get(s).getID())) {
                                Glide.with(context).load(amenities.get(s).getAmenitiesURL()).into(routeViewHolder.amenityIconThree);
                            }
                            if (k == 3 && amenityNames.get(k).equals(amenities.get(s).getID())) {
                                Glide.with(context).load(amenities.get(s).getAmenitiesURL()).into(routeViewHolder.amenityIconFour);
                            }
                            if (k == 4 && amenityNames.get(k).equals(amenities.get(s).getID())) {
                                Glide.with(context).load(amenities.get(s).getAmenitiesURL()).into(routeViewHolder.amenityIconFive);
                            }
                        }
                    }
                    if (!knownAmenityNames.contains(amenityNames.get(0))) {
                        Glide.with(context).load(amenities.get(0).getAmenitiesURL()).diskCacheStrategy(DiskCacheStrategy.DATA).into(routeViewHolder.amenityIconOne);
                    }
                    if (!knownAmenityNames.contains(amenityNames.get(1))) {
                        Glide.with(context).load(amenities.get(0).getAmenitiesURL()).diskCacheStrategy(DiskCacheStrategy.DATA).into(routeViewHolder.amenityIconTwo);
                    }
                    if (!knownAmenityNames.contains(amenityNames.get(2))) {
                        Glide.with(context).load(amenities.get(0).getAmenitiesURL()).diskCacheStrategy(DiskCacheStrategy.DATA).into(routeViewHolder.amenityIconThree);
                    }
                    if (!knownAmenityNames.contains(amenityNames.get(3))) {
                        Glide.with(context).load(amenities.get(0).getAmenitiesURL()).diskCacheStrategy(DiskCacheStrategy.DATA).into(routeViewHolder.amenityIconFour);
                    }
                    if (!knownAmenityNames.contains(amenityNames.get(4))) {
                        Glide.with(context).load(amenities.get(0).getAmenitiesURL()).diskCacheStrategy(DiskCacheStrategy.DATA).into(routeViewHolder.amenityIconFive);
                    }
                    routeViewHolder.moreLayout.setVisibility(View.GONE);
                } else if (amenityNames.size() > 5) {
                    for (int s = 0; s < amenities.size(); s++) {
                        for (int k = 0; k < amenityNames.size(); k++) {
                            if (k == 0 && amenityNames.get(k).equals(amenities.get(s).getID())) {
                                Glide.with(context).load(amenities.get(s).getAmenitiesURL()).into(routeViewHolder.amenityIconOne);
                            }
                            if (k == 1 && amenityNames.get(k).equals(amenities.get(s).getID())) {
                                Glide.with(context).load(amenities.get(s).getAmenitiesURL()).into(routeViewHolder.amenityIconTwo);
                            }
                            if (k == 2 && amenityNames.get(k).equals(amenities.get(s).getID())) {
                                Glide.with(context).load(amenities.get(s).getAmenitiesURL()).into(routeViewHolder.amenityIconThree);
                            }
                            if (k == 3 && amenityNames.get(k).equals(amenities.get(s).getID())) {
                                Glide.with(context).load(amenities.get(s).getAmenitiesURL()).into(routeViewHolder.amenityIconFour);
                            }
                            if (k == 4 && amenityNames.get(k).equals(amenities.get(s).getID())) {
                                Glide.with(context).load(amenities.get(s).getAmenitiesURL()).into(routeViewHolder.amenityIconFive);
                            }
                        }
                    }
                    // Only this branch shows the control that opens the full amenity dialog.
                    routeViewHolder.moreLayout.setVisibility(View.VISIBLE);
                }

                // The click re-parses the route string into local lists instead of reading the
                // fields. By the time of a click, later binds will have replaced the field lists
                // with another card's values. The position is the one captured at this bind.
                routeViewHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<String> amenityNames = new ArrayList<>();
                        List<String> amenityTypes = new ArrayList<>();
                        List<String> amenityCodes = new ArrayList<>();
                        if (visibleRoutes.get(position).getRouteAmenities() != null && !visibleRoutes.get(position).getRouteAmenities().equals("")) {
                            if (visibleRoutes.get(position).getRouteAmenities().contains("#")) {
                                String[] amenitiesData = visibleRoutes.get(position).getRouteAmenities().split("#");
                                for (int j = 0; j < amenitiesData.length; j++) {
                                    String[] split_data = amenitiesData[j].split("\\|");
                                    if (!TextUtils.isEmpty(split_data[0])) {
                                        if (split_data.length == 1) {
                                            amenityNames.add(split_data[0]);
                                            amenityTypes.add("");
                                            amenityCodes.add("");
                                        } else if (split_data.length == 2) {
                                            amenityNames.add(split_data[0]);
                                            amenityTypes.add(split_data[1]);
                                            amenityCodes.add("");
                                        } else if (split_data.length == 3) {
                                            amenityNames.add(split_data[0]);
                                            amenityTypes.add(split_data[1]);
                                            amenityCodes.add(split_data[2]);
                                        }
                                    }
                                }
                            } else {
                                String[] amenitiesData = visibleRoutes.get(position).getRouteAmenities().split("\\|");
                                if (amenitiesData.length == 1) {
                                    amenityNames.add(amenitiesData[0]);
                                    amenityTypes.add("");
                                    amenityCodes.add("");
                                } else if (amenitiesData.length == 2) {
                                    amenityNames.add(amenitiesData[0]);
                                    amenityTypes.add(amenitiesData[1]);
                                    amenityCodes.add("");
                                } else if (amenitiesData.length == 3) {
                                    amenityNames.add(amenitiesData[0]);
                                    amenityTypes.add(amenitiesData[1]);
                                    amenityCodes.add(amenitiesData[2]);
                                }
                            }

                            // The dialog receives every parsed amenity, including those beyond the
                            // fifth that the card could not show.
                            showAmenitiesDialog(amenities, amenityNames, amenityTypes, amenityCodes);
                        }
                    }
                });
            } else {
                routeViewHolder.amenitiesLayout.setVisibility(View.INVISIBLE);
            }
            // Runs on every route-card bind, including rebinds after notifyDataSetChanged, so
            // filtering replays the animation on visible cards.
            animateItem(routeViewHolder.itemView, position);
        } else {
            // Chip-row path. Every chip row displays the same shared areaAdapter.
            AreaListViewHolder holder1 = (AreaListViewHolder) holder;
            // A recycled chip row already has the adapter and layout manager, so only the chip
            // highlight is refreshed. A new row gets a three-row horizontal staggered grid and the
            // shared adapter.
            if (holder1.areaDetailsList.getAdapter() != null) {
                areaAdapter.notifyDataSetChanged();
            } else {
                StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL);
                holder1.areaDetailsList.setLayoutManager(staggeredGridLayoutManager);
                holder1.areaDetailsList.setAdapter(areaAdapter);
            }
            // Scrolls the chip strip to the first code equal to the selection. For codes [12, 15,
            // 20] with "15" selected, it scrolls to index 1.
            if (!TextUtils.isEmpty(selectedArea)) {
                for (int i = 0; i < areaCodes.size(); i++) {
                    if (!TextUtils.isEmpty(selectedArea)) {
                        if (selectedArea.equals(areaCodes.get(i))) {
                            holder1.areaDetailsList.scrollToPosition(i);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Slides the view up from the bottom when the position is past the last animated one, and down
     * from the top otherwise. Then it records the position for the next comparison.
     */
    private void animateItem(View view, int position) {
        Animation animation = AnimationUtils.loadAnimation(context,
                position > lastAnimatedPosition ? R.anim.up_from_bottom : R.anim.down_from_top);
        view.startAnimation(animation);
        lastAnimatedPosition = position;
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.itemView.clearAnimation();
    }

    @Override
    public int getItemCount() {
        return visibleRoutes.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Implemented by the screen that owns the list, it is called from a card click with the bound
     * route and its visibleRoutes index.
     */
    public interface OnRouteClickListener {
        void onRouteClick(BusRouteInfo RouteResponse, int position);
    }

    /**
     * Holds the route card's views, looked up once in the constructor so binds need no
     * findViewById calls.
     */
    public static class RouteViewHolder extends RecyclerView.ViewHolder {
        private final TextView routeName;
        private final TextView busType;
        private final TextView departureTime;
        private final TextView secondDeparture;
        private final TextView fare;
        private final TextView emptySeats;
        private final TextView strikeFare;
        private final TextView starIcon;
        private final TextView duration;
        private final TextView ratingValue;
        private final TextView ratingCount;
        private final RelativeLayout ratingLayout;

        /**
         * Icon slots one to five, filled in order by the amenity branches of onBindViewHolder.
         */
        private final ImageView amenityIconFive;
        private final ImageView amenityIconFour;
        private final ImageView amenityIconThree;
        private final ImageView amenityIconTwo;
        private final ImageView amenityIconOne;

        /**
         * Views paired with icon slots two to five. Each count branch shows or hides them together
         * with their slot.
         */
        private final View amenityViewFive;
        private final View amenityViewFour;
        private final View amenityViewThree;
        private final View amenityViewTwo;

        private final LinearLayout amenitiesLayout;
        private final LinearLayout moreLayout;
        private final LinearLayout strikeFareLayout;

        /**
         * Each id must exist in the route card layout. A missing one leaves its field null, and
         * the first bind that touches it fails.
         */
        RouteViewHolder(@NonNull View itemView) {
            super(itemView);
            routeName = itemView.findViewById(R.id.tv_RouteName);
            busType = itemView.findViewById(R.id.tv_bustype);
            departureTime = itemView.findViewById(R.id.tv_Departure);
            secondDeparture = itemView.findViewById(R.id.tv_Departure2);
            fare = itemView.findViewById(R.id.tv_Fare);
            emptySeats = itemView.findViewById(R.id.tv_Empty);
            starIcon = itemView.findViewById(R.id.tv_star);
            duration = itemView.findViewById(R.id.txt_duration);

            amenityIconFive = itemView.findViewById(R.id.img_amenities_five);
            amenityIconFour = itemView.findViewById(R.id.img_amenities_four);
            amenityIconThree = itemView.findViewById(R.id.img_amenities_three);
            amenityIconTwo = itemView.findViewById(R.id.img_amenities_two);
            amenityIconOne = itemView.findViewById(R.id.img_amenities_one);

            amenityViewFive = itemView.findViewById(R.id.view_amenities_five);
            amenityViewFour = itemView.findViewById(R.id.view_amenities_four);
            amenityViewThree = itemView.findViewById(R.id.view_amenities_three);
            amenityViewTwo = itemView.findViewById(R.id.view_amenities_two);

            amenitiesLayout = itemView.findViewById(R.id.ll_amenities);
            moreLayout = itemView.findViewById(R.id.ll_more);
            ratingValue = itemView.findViewById(R.id.tvStartRating);
            ratingCount = itemView.findViewById(R.id.tvNoOfRating);
            ratingLayout = itemView.findViewById(R.id.rlStartRating);
            strikeFare = itemView.findViewById(R.id.tv_strike_Fare);
            strikeFareLayout = itemView.findViewById(R.id.ll_strike_out_fare);
        }

        /**
         * Each call replaces the previous click listener, so a recycled card reports only the
         * route and position it was bound to last.
         */
        @SuppressLint("ClickableViewAccessibility")
        void bindClickListener(BusRouteInfo routeResponse, OnRouteClickListener listener, int position) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public void onClick(View v) {
                    listener.onRouteClick(routeResponse, position);
                }
            });
        }
    }

    /**
     * Holds the nested RecyclerView that shows the area chips.
     */
    public static class AreaListViewHolder extends RecyclerView.ViewHolder {
        private final RecyclerView areaDetailsList;

        AreaListViewHolder(@NonNull View itemView) {
            super(itemView);
            areaDetailsList = itemView.findViewById(R.id.rvAreaDetails);
        }
    }

    /**
     * Lists area chips and turns taps into select or clear callbacks. The name and code lists are
     * the outer adapter's lists, shared by reference, so both adapters see the same area order.
     */
    public static class AreaAdapter extends RecyclerView.Adapter<AreaAdapter.AreaViewHolder> {

        private final Context context;
        /**
         * The constructor overwrites this with the code it is given, so the initial value matters
         * only until construction ends.
         */
        private String selectedCode = "";
        private final List<String> areaNames;
        private final List<String> areaCodes;
        private final AreaSelectListener listener;

        public AreaAdapter(Context context, List<String> areaNames, List<String> areaCodes, String selectedCode, AreaSelectListener listener) {
            this.context = context;
            this.areaNames = areaNames;
            this.areaCodes = areaCodes;
            this.listener = listener;
            this.selectedCode = selectedCode;
        }

        @NonNull
        @Override
        public AreaViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_area_details, viewGroup, false);
            return new AreaViewHolder(view);
        }

        /**
         * Binds one chip: sets its text, highlights it when its code equals the selection, and
         * attaches the tap toggle.
         */
        @Override
        public void onBindViewHolder(@NonNull AreaViewHolder areaViewHolder, final int position) {
            areaViewHolder.areaNameView.setText(areaNames.get(position));
            // With no selection, every chip gets the plain background.
            if (!TextUtils.isEmpty(selectedCode)) {
                if (areaCodes.get(position).equals(selectedCode)) {
                    areaViewHolder.areaContainer.setBackground(context.getResources().getDrawable(R.drawable.bg_area_name_selected));
                    // Runs on every bind of the highlighted chip, not only when the user clears a
                    // selection.
                    listener.onAreaCleared(areaNames.get(position), areaCodes.get(position), position);
                } else {
                    areaViewHolder.areaContainer.setBackground(context.getResources().getDrawable(R.drawable.bg_area_name));
                }
            } else {
                areaViewHolder.areaContainer.setBackground(context.getResources().getDrawable(R.drawable.bg_area_name));
            }
            // Tapping the selected chip clears the selection and reports empty strings. Tapping
            // any other chip selects it. With "15" selected, tapping 15 sends "" and "", and
            // tapping 12 sends Central and 12.
            areaViewHolder.areaNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This adapter does not redraw itself. The new highlight appears when the
                    // outer adapter's notifyDataSetChanged rebinds the chip row, which then calls
                    // notifyDataSetChanged here.
                    if (selectedCode.equals(areaCodes.get(position))) {
                        selectedCode = "";
                        listener.onAreaSelected("", "", position);
                    } else {
                        selectedCode = areaCodes.get(position);
                        listener.onAreaSelected(areaNames.get(position), areaCodes.get(position), position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Sized by the name list, which the outer constructor keeps the same length as the
            // code list.
            return areaNames.size();
        }

        /**
         * Holds the chip's label and its background container, which the bind swaps between the
         * selected and plain drawables.
         */
        public static class AreaViewHolder extends RecyclerView.ViewHolder {

            private final TextView areaNameView;
            private final RelativeLayout areaContainer;

            AreaViewHolder(@NonNull View itemView) {
                super(itemView);
                areaNameView = itemView.findViewById(R.id.tvAreaName);
                areaContainer = itemView.findViewById(R.id.rlMain);
            }
        }

        /**
         * Implemented inside the outer adapter's constructor. onAreaSelected drives filtering, and
         * onAreaCleared is called during binding of the highlighted chip.
         */
        public interface AreaSelectListener {
            void onAreaSelected(String areaName, String areaID, int position);

            void onAreaCleared(String areaName, String areaID, int position);
        }
    }
}
