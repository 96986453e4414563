/*
 * Bean for one saved two-leg search, holding the ids and city names of both legs plus one date
 * string. Each field has a standard getter and setter and one or two extra read-only aliases that
 * return the same field, so every name sees one value. Setters exist only under the trip-prefixed
 * names, along with setId and setDate.
 */
package model;

/** Recent two-leg multi-city search (RecentSearchMultiCity row); trip 1 is the first leg, trip 2 the next. */
public class MultiCitySearch {

    private String id;
    private String trip1FromId;
    private String trip1ToId;
    private String trip1FromCity;
    private String trip1ToCity;
    private String trip2FromId;
    private String trip2ToId;
    private String trip2FromCity;
    private String trip2ToCity;
    /**
     * One date for the whole search; no separate date is kept for the second leg.
     */
    private String date;

    public MultiCitySearch() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTrip1FromId() {
        return trip1FromId;
    }

    public void setTrip1FromId(String trip1FromId) {
        this.trip1FromId = trip1FromId;
    }

    /**
     * Same name as RecentSearch.getFromCityId; both return the origin id of the first or only leg.
     */
    public String getFromCityId() {
        return trip1FromId;
    }

    public String getTrip1ToId() {
        return trip1ToId;
    }

    public void setTrip1ToId(String trip1ToId) {
        this.trip1ToId = trip1ToId;
    }

    public String getToCityId() {
        return trip1ToId;
    }

    public String getTrip1FromCity() {
        return trip1FromCity;
    }

    public void setTrip1FromCity(String trip1FromCity) {
        this.trip1FromCity = trip1FromCity;
    }

    /**
     * getFromCity and getFromCityName both return trip1FromCity.
     */
    public String getFromCity() {
        return trip1FromCity;
    }

    public String getFromCityName() {
        return trip1FromCity;
    }

    public String getTrip1ToCity() {
        return trip1ToCity;
    }

    public void setTrip1ToCity(String trip1ToCity) {
        this.trip1ToCity = trip1ToCity;
    }

    /**
     * getToCity and getToCityName both return trip1ToCity.
     */
    public String getToCity() {
        return trip1ToCity;
    }

    public String getToCityName() {
        return trip1ToCity;
    }

    public String getTrip2FromId() {
        return trip2FromId;
    }

    public void setTrip2FromId(String trip2FromId) {
        this.trip2FromId = trip2FromId;
    }

    /**
     * The "Second" aliases read the trip-2 fields, the second leg.
     */
    public String getSecondFromCityId() {
        return trip2FromId;
    }

    public String getTrip2ToId() {
        return trip2ToId;
    }

    public void setTrip2ToId(String trip2ToId) {
        this.trip2ToId = trip2ToId;
    }

    public String getSecondToCityId() {
        return trip2ToId;
    }

    public String getTrip2FromCity() {
        return trip2FromCity;
    }

    public void setTrip2FromCity(String trip2FromCity) {
        this.trip2FromCity = trip2FromCity;
    }

    /**
     * "Next" gives a third name for the trip-2 city fields, alongside getTrip2FromCity and
     * getSecondFromCityName.
     */
    public String getNextFromCity() {
        return trip2FromCity;
    }

    public String getSecondFromCityName() {
        return trip2FromCity;
    }

    public String getTrip2ToCity() {
        return trip2ToCity;
    }

    public void setTrip2ToCity(String trip2ToCity) {
        this.trip2ToCity = trip2ToCity;
    }

    public String getNextToCity() {
        return trip2ToCity;
    }

    public String getSecondToCityName() {
        return trip2ToCity;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
