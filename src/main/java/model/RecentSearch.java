/*
 * Bean for one saved one-way search: origin and destination ids, their city names and a date, all
 * as strings. getFromCityId, getToCityId, getFromCityName and getToCityName are read-only aliases
 * over fromId, toId, fromCity and toCity. They share names with MultiCitySearch's first-leg
 * getters.
 */
package model;

import java.io.Serializable;

/** Recent one-way bus search (RecentSearchBus row); Serializable so it can travel as an intent extra. */
public class RecentSearch implements Serializable {

    private String id;
    private String fromId;
    private String toId;
    private String fromCity;
    private String toCity;
    /**
     * Kept as an unparsed string in whatever format the caller stored.
     */
    private String date;

    public RecentSearch() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    /**
     * Alias of getFromId; same value, no separate field.
     */
    public String getFromCityId() {
        return fromId;
    }

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public String getToCityId() {
        return toId;
    }

    public String getFromCity() {
        return fromCity;
    }

    public void setFromCity(String fromCity) {
        this.fromCity = fromCity;
    }

    /**
     * Alias of getFromCity returning the same field.
     */
    public String getFromCityName() {
        return fromCity;
    }

    public String getToCity() {
        return toCity;
    }

    public void setToCity(String toCity) {
        this.toCity = toCity;
    }

    public String getToCityName() {
        return toCity;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
