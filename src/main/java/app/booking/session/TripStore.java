/*
 * Stores one journey leg's booking choices in a SharedPreferences file named by the subclass. The
 * onward, return and third-leg subclasses each pass a different name, so each keeps its own copy
 * of the same keys. Writers group related values and commit each group with apply(), and each
 * getter reads one key with a fixed default when nothing is stored. Many getters are aliases that
 * read the same key under another name, so one write feeds all of them. Amenity lists are stored
 * as JSON strings through Gson and parsed back into new lists on every read.
 */
package app.booking.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/** Selected bus, seats and stops of one journey leg, kept in that leg's own preferences file. */
public abstract class TripStore {

    /**
     * Held for the object's lifetime, since every read and write goes through it.
     */
    private final Context context;
    private final String prefsName;

    /**
     * Protected, so only subclasses choose the file name; the three leg stores each pass their own
     * fixed name.
     */
    protected TripStore(Context context, String prefsName) {
        this.context = context;
        this.prefsName = prefsName;
    }

    /**
     * Looked up on every call rather than cached. Android returns one shared instance per file
     * name within a process, so two TripStores with the same name see each other's writes.
     */
    private SharedPreferences prefs() {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    private List<String> getList(String key) {
        // A missing key gives an empty list rather than null, so callers can iterate without a
        // check.
        String json = prefs().getString(key, null);
        if (json == null) {
            return new ArrayList<>();
        }
        // The anonymous TypeToken subclass keeps the List<String> type that erasure would
        // otherwise drop, so Gson builds a list of strings.
        Type type = new TypeToken<List<String>>() {}.getType();
        List<String> list = new Gson().fromJson(json, type);
        // Gson returns null for the JSON text "null", which is what toJson writes for a null list;
        // that case also becomes an empty list.
        return list != null ? list : new ArrayList<String>();
    }

    // ----- Writers -----

    public void saveRoute(int routeId, int routeTimeId, String referenceNumber, String routeName,
                          String mainRouteName, String serviceName, String routeScheduleCode, String routeTime,
                          String cityTime, String departureTime, String arrivalTime, String journeyDuration) {
        // apply() updates memory at once and writes to disk in the background, so a getter called
        // right after sees the new values. Keys a writer leaves out keep their earlier values.
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("RouteId", routeId);
        editor.putInt("RouteTimeId", routeTimeId);
        editor.putString("ReferenceNumber", referenceNumber);
        editor.putString("RouteName", routeName);
        editor.putString("MainRouteName", mainRouteName);
        editor.putString("ServiceName", serviceName);
        editor.putString("RouteScheduleCode", routeScheduleCode);
        editor.putString("RouteTime", routeTime);
        editor.putString("CityTime", cityTime);
        editor.putString("DepartureTime", departureTime);
        editor.putString("ArrivalTime", arrivalTime);
        editor.putString("JourneyDuration", journeyDuration);
        editor.apply();
    }

    public void saveBus(int arrangementId, String arrangementName, int busType, String busTypeName, int category,
                        int isIncludeTax, String operatorId, String operatorName, String boardingPoints,
                        String droppingPoints) {
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("ArrangementId", arrangementId);
        editor.putString("ArrangementName", arrangementName);
        editor.putInt("BusType", busType);
        editor.putString("BusTypeName", busTypeName);
        editor.putInt("Category", category);
        editor.putInt("IsIncludeTax", isIncludeTax);
        editor.putString("OperatorId", operatorId);
        editor.putString("OperatorName", operatorName);
        editor.putString("BoardingPoints", boardingPoints);
        editor.putString("DroppingPoints", droppingPoints);
        editor.apply();
    }

    public void saveLegCities(int fromCityId, String fromCityName, int toCityId, String toCityName) {
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("FromCityId", fromCityId);
        editor.putString("FromCityName", fromCityName);
        editor.putInt("ToCityId", toCityId);
        editor.putString("ToCityName", toCityName);
        editor.apply();
    }

    /**
     * Each list is written as a JSON array, for example ["1","2"]. The three lists are stored
     * separately, so nothing here keeps their lengths equal.
     */
    public void saveAmenities(List<String> amenityIds, List<String> amenityImages, List<String> amenityNames) {
        Gson gson = new Gson();
        SharedPreferences.Editor editor = prefs().edit();
        editor.putString("AmenityIds", gson.toJson(amenityIds));
        editor.putString("AmenityImages", gson.toJson(amenityImages));
        editor.putString("AmenityNames", gson.toJson(amenityNames));
        editor.apply();
    }

    /**
     * The pickup is written under Boarding* keys. getPickupName, getPickupId, getPickupTime and
     * getDropPointId read these same keys.
     */
    public void setBoardingPoint(String boardingName, int boardingId, String boardingPoint, String boardingTime) {
        SharedPreferences.Editor editor = prefs().edit();
        editor.putString("BoardingName", boardingName);
        editor.putInt("BoardingId", boardingId);
        editor.putString("BoardingPoint", boardingPoint);
        editor.putString("BoardingTime", boardingTime);
        editor.apply();
    }

    /**
     * DropTime is not among these keys, so from this class alone getDropTime and getDroppingTime
     * return "".
     */
    public void saveDroppingPoint(String dropName, int dropId, String droppingPoint, String dropAddress) {
        SharedPreferences.Editor editor = prefs().edit();
        editor.putString("DropName", dropName);
        editor.putInt("DropId", dropId);
        editor.putString("DroppingPoint", droppingPoint);
        editor.putString("DropAddress", dropAddress);
        editor.apply();
    }

    public void saveSelectedSeats(int seatCount, String seatNames, String totalFare, String gstAmount,
                                  String baseFare, String seatList, int totalSleepers, int totalSeaters,
                                  int totalSemiSleepers, String totalSleeperAmt, String totalSeaterAmt,
                                  String totalSemiSleeperAmt, String seatFareList, String seatGenders,
                                  String seatTaxes, String baseFareList, String seatInfo,
                                  String passengerFareDetails, String surcharge, String extraSurcharge) {
        // Fare values are stored as the strings they are given; no arithmetic happens here.
        // SeatFareList, SeatInfo and ExtraSurcharge are stored, but no getter in this class reads
        // them.
        SharedPreferences.Editor editor = prefs().edit();
        editor.putInt("SeatCount", seatCount);
        editor.putString("SeatNames", seatNames);
        editor.putString("TotalFare", totalFare);
        editor.putString("GstAmount", gstAmount);
        editor.putString("BaseFare", baseFare);
        editor.putString("SeatList", seatList);
        editor.putInt("TotalSleepers", totalSleepers);
        editor.putInt("TotalSeaters", totalSeaters);
        editor.putInt("TotalSemiSleepers", totalSemiSleepers);
        editor.putString("TotalSleeperAmt", totalSleeperAmt);
        editor.putString("TotalSeaterAmt", totalSeaterAmt);
        editor.putString("TotalSemiSleeperAmt", totalSemiSleeperAmt);
        editor.putString("SeatFareList", seatFareList);
        editor.putString("SeatGenders", seatGenders);
        editor.putString("SeatTaxes", seatTaxes);
        editor.putString("BaseFareList", baseFareList);
        editor.putString("SeatInfo", seatInfo);
        editor.putString("PassengerFareDetails", passengerFareDetails);
        editor.putString("Surcharge", surcharge);
        editor.putString("ExtraSurcharge", extraSurcharge);
        editor.apply();
    }

    // ----- Boarding and dropping point -----

    public String getBoardingName() {
        return prefs().getString("BoardingName", "");
    }

    public String getPickupName() {
        return prefs().getString("BoardingName", "");
    }

    /**
     * getPickupId returns the same BoardingId as getDropPointId.
     */
    public int getPickupId() {
        return prefs().getInt("BoardingId", 0);
    }

    // Read where the API expects the pickup id (PassengerBookingRequest.pickupID).
    public int getDropPointId() {
        return prefs().getInt("BoardingId", 0);
    }

    public String getBoardingPoint() {
        return prefs().getString("BoardingPoint", "");
    }

    public String getBoardingTime() {
        return prefs().getString("BoardingTime", "");
    }

    public String getPickupTime() {
        return prefs().getString("BoardingTime", "");
    }

    /**
     * setBoardingPoint does not write BoardingPointAddress, so from this class alone this returns
     * "".
     */
    public String getBoardingPointAddress() {
        return prefs().getString("BoardingPointAddress", "");
    }

    public String getDropName() {
        return prefs().getString("DropName", "");
    }

    public int getDropId() {
        return prefs().getInt("DropId", 0);
    }

    public String getDropTime() {
        return prefs().getString("DropTime", "");
    }

    public String getDroppingTime() {
        return prefs().getString("DropTime", "");
    }

    // ----- Selected seats -----

    public int getSeatCount() {
        // Six getters read SeatCount, and each returns 0 until saveSelectedSeats has run.
        return prefs().getInt("SeatCount", 0);
    }

    public int getPassengerCount() {
        return prefs().getInt("SeatCount", 0);
    }

    public int getMaxSeats() {
        return prefs().getInt("SeatCount", 0);
    }

    public int getTotalPax() {
        return prefs().getInt("SeatCount", 0);
    }

    public int getTotalSeat() {
        return prefs().getInt("SeatCount", 0);
    }

    public int getTotalSeats() {
        return prefs().getInt("SeatCount", 0);
    }

    public String getSelectedSeats() {
        // The only string getter here whose default is null rather than "" or "0", so callers see
        // null before any seats are saved.
        return prefs().getString("SeatNames", null);
    }

    public String getTotalFare() {
        // Amount getters default to the text "0", so a numeric parse of an unsaved value gives
        // zero.
        return prefs().getString("TotalFare", "0");
    }

    public String getTotalAmount() {
        return prefs().getString("TotalFare", "0");
    }

    public String getGstAmount() {
        return prefs().getString("GstAmount", "0");
    }

    public String getBaseFare() {
        return prefs().getString("BaseFare", "0");
    }

    public String getBaseAmount() {
        return prefs().getString("BaseFare", "0");
    }

    public String getSeatList() {
        // SeatList is read under six names, including getPassengerNames and getReturnLandmarks,
        // and each returns the same stored string.
        return prefs().getString("SeatList", "");
    }

    public String getSeatDetails() {
        return prefs().getString("SeatList", "");
    }

    public String getSelectedSeatDetails() {
        return prefs().getString("SeatList", "");
    }

    public String getPassengerNames() {
        return prefs().getString("SeatList", "");
    }

    public String getSeatSummary() {
        return prefs().getString("SeatList", "");
    }

    public String getReturnLandmarks() {
        return prefs().getString("SeatList", "");
    }

    public int getTotalSleepers() {
        return prefs().getInt("TotalSleepers", 0);
    }

    public int getTotalSeaters() {
        return prefs().getInt("TotalSeaters", 0);
    }

    public int getTotalSemiSleepers() {
        return prefs().getInt("TotalSemiSleepers", 0);
    }

    public String getTotalSleeperAmt() {
        return prefs().getString("TotalSleeperAmt", "0");
    }

    public String getTotalSeaterAmt() {
        return prefs().getString("TotalSeaterAmt", "0");
    }

    public String getTotalSemiSleeperAmt() {
        return prefs().getString("TotalSemiSleeperAmt", "0");
    }

    public String getOperatorCodes() {
        // Reads SeatGenders, under this name and under getReturnSeatSummary.
        return prefs().getString("SeatGenders", "");
    }

    public String getReturnSeatSummary() {
        return prefs().getString("SeatGenders", "");
    }

    public String getSeatTaxes() {
        // SeatTaxes is read under three names.
        return prefs().getString("SeatTaxes", "");
    }

    public String getServiceCharges() {
        return prefs().getString("SeatTaxes", "");
    }

    public String getReturnServiceCharges() {
        return prefs().getString("SeatTaxes", "");
    }

    public String getSeatFares() {
        // Reads BaseFareList, not SeatFareList, as do getBaseFares and getReturnBaseFares.
        return prefs().getString("BaseFareList", "");
    }

    public String getBaseFares() {
        return prefs().getString("BaseFareList", "");
    }

    public String getReturnBaseFares() {
        return prefs().getString("BaseFareList", "");
    }

    public String getLandmarks() {
        // PassengerFareDetails is read under the names getLandmarks and getPassengerAddress.
        return prefs().getString("PassengerFareDetails", "");
    }

    public String getPassengerAddress() {
        return prefs().getString("PassengerFareDetails", "");
    }

    public String getSurcharge() {
        return prefs().getString("Surcharge", "0");
    }

    public String getSurcharges() {
        return prefs().getString("Surcharge", "0");
    }

    // ----- Selected bus and route -----

    public int getRouteId() {
        return prefs().getInt("RouteId", 0);
    }

    public String getRouteName() {
        return prefs().getString("RouteName", "");
    }

    public String getMainRouteName() {
        return prefs().getString("MainRouteName", "");
    }

    public String getServiceName() {
        return prefs().getString("ServiceName", "");
    }

    public String getReferenceNumber() {
        return prefs().getString("ReferenceNumber", "");
    }

    public String getReservationId() {
        // Returns ReferenceNumber, the same value as getReferenceNumber.
        return prefs().getString("ReferenceNumber", "");
    }

    public int getRouteTimeId() {
        return prefs().getInt("RouteTimeId", 0);
    }

    public String getRouteTime() {
        return prefs().getString("RouteTime", "");
    }

    public String getRouteScheduleCode() {
        return prefs().getString("RouteScheduleCode", "");
    }

    public String getCityTime() {
        return prefs().getString("CityTime", "");
    }

    public String getDepartureTime() {
        return prefs().getString("DepartureTime", "");
    }

    public String getArrivalTime() {
        return prefs().getString("ArrivalTime", "");
    }

    public String getJourneyDuration() {
        return prefs().getString("JourneyDuration", "");
    }

    public int getArrangementId() {
        return prefs().getInt("ArrangementId", 0);
    }

    public String getArrangementName() {
        return prefs().getString("ArrangementName", "");
    }

    public int getBusType() {
        return prefs().getInt("BusType", 0);
    }

    public int getSkuSuffix() {
        // Returns the BusType int, the same value as getBusType.
        return prefs().getInt("BusType", 0);
    }

    public String getBusTypeName() {
        return prefs().getString("BusTypeName", "");
    }

    public int getCategory() {
        return prefs().getInt("Category", 0);
    }

    public int getIsIncludeTax() {
        return prefs().getInt("IsIncludeTax", 0);
    }

    // Read where the API expects IsIncludeTax (BookingRequest.isIncludeTax / isIncludeTaxReturn).
    public int getBoardingPointId() {
        return prefs().getInt("IsIncludeTax", 0);
    }

    public float getExtraAmount() {
        // Read with getFloat, so the key has to hold a float. SharedPreferences throws
        // ClassCastException when a key stored with another type is read this way.
        return prefs().getFloat("ExtraAmount", 0f);
    }

    /**
     * Like ExtraAmount and CouponInfo, this key has no writer in this class, so from here it
     * returns its default.
     */
    public int getExtraCount() {
        return prefs().getInt("ExtraCount", 0);
    }

    public String getCouponInfo() {
        return prefs().getString("CouponInfo", "");
    }

    public String getOperatorId() {
        return prefs().getString("OperatorId", "");
    }

    public String getOperatorName() {
        return prefs().getString("OperatorName", "");
    }

    public String getTravelsName() {
        return prefs().getString("OperatorName", "");
    }

    public String getSkuPrefix() {
        // getTravelsName and getSkuPrefix both return OperatorName.
        return prefs().getString("OperatorName", "");
    }

    public String getOperatorPhone() {
        return prefs().getString("OperatorPhone", "");
    }

    public String getBoardingPoints() {
        // BoardingPoints and DroppingPoints return the whole strings passed to saveBus, with no
        // parsing.
        return prefs().getString("BoardingPoints", "");
    }

    public String getDroppingPoints() {
        return prefs().getString("DroppingPoints", "");
    }

    public List<String> getAmenityIds() {
        // Each amenity getter parses a new list from JSON, so changing the returned list does not
        // touch the stored value.
        return getList("AmenityIds");
    }

    public List<String> getAmenityImages() {
        return getList("AmenityImages");
    }

    public List<String> getAmenityNames() {
        return getList("AmenityNames");
    }

    // ----- Leg cities -----

    public int getPickupCityId() {
        // Returns FromCityId. The from-city name has five getters below, all reading FromCityName.
        return prefs().getInt("FromCityId", 0);
    }

    public String getFromCityName() {
        return prefs().getString("FromCityName", "");
    }

    public String getFromCity() {
        return prefs().getString("FromCityName", "");
    }

    public String getOrigin() {
        return prefs().getString("FromCityName", "");
    }

    public String getOriginName() {
        return prefs().getString("FromCityName", "");
    }

    public String getPickupCityName() {
        return prefs().getString("FromCityName", "");
    }

    public int getDestinationId() {
        // Returns ToCityId. ToCityName is read under four names below.
        return prefs().getInt("ToCityId", 0);
    }

    public String getToCityName() {
        return prefs().getString("ToCityName", "");
    }

    public String getToCity() {
        return prefs().getString("ToCityName", "");
    }

    public String getDestination() {
        return prefs().getString("ToCityName", "");
    }

    public String getDestinationName() {
        return prefs().getString("ToCityName", "");
    }

    // ----- Order details (payment screen) -----

    public String getTravelDate() {
        // No writer in this class stores any key in this group, so from this class alone each
        // getter returns "".
        return prefs().getString("TravelDate", "");
    }

    public String getPickupDate() {
        return prefs().getString("PickupDate", "");
    }

    public String getPaymentKey() {
        return prefs().getString("PaymentKey", "");
    }

    public String getPassengerAges() {
        return prefs().getString("PassengerAges", "");
    }

    public String getCancellationHours() {
        return prefs().getString("CancellationHours", "");
    }

    public String getRefundAmount() {
        return prefs().getString("RefundAmount", "");
    }

    public String getRefundCharge() {
        return prefs().getString("RefundCharge", "");
    }

    public String getTotalCouponTax() {
        return prefs().getString("TotalCouponTax", "");
    }

    public String getCardExpireDate() {
        return prefs().getString("CardExpireDate", "");
    }

    public String getQcardAmount() {
        return prefs().getString("QcardAmount", "");
    }

    public String getQcardNumber() {
        return prefs().getString("QcardNumber", "");
    }

    public String getEmergencyNumber() {
        return prefs().getString("EmergencyNumber", "");
    }

    public String getEmergencyPincode() {
        return prefs().getString("EmergencyPincode", "");
    }

    public String getEmergencyCity() {
        return prefs().getString("EmergencyCity", "");
    }

    public String getInfantUserId() {
        return prefs().getString("InfantUserId", "");
    }

    public String getInfantFirstName() {
        return prefs().getString("InfantFirstName", "");
    }

    public String getInfantMiddleName() {
        return prefs().getString("InfantMiddleName", "");
    }

    public String getInfantBirthDate() {
        return prefs().getString("InfantBirthDate", "");
    }

    public String getPassportNumber() {
        return prefs().getString("PassportNumber", "");
    }

    public String getPassportType() {
        return prefs().getString("PassportType", "");
    }

    public String getMyTurn() {
        return prefs().getString("MyTurn", "");
    }
}
