/*
 * Bean for one passenger's entries, all stored as strings, age included, so any range or number
 * check falls to callers. getSeatNo/setSeatNo and getSeatNumber/setSeatNumber are two names for
 * the one seatNumber field, so writing through either overwrites the other.
 */
package model;

import java.io.Serializable;

/** One passenger of a booking leg (name, age, gender, seat, type); Serializable so the lists travel as intent extras. */
public class Passenger implements Serializable {

    private String name;
    /**
     * Text, not a number; it may be empty or non-numeric.
     */
    private String age;
    private String gender;
    private String seatNumber;
    /**
     * Free-form string; no set of values is enforced here.
     */
    private String passengerType;

    public Passenger() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getSeatNumber() {
        return seatNumber;
    }

    public void setSeatNumber(String seatNumber) {
        this.seatNumber = seatNumber;
    }

    public String getSeatNo() {
        return seatNumber;
    }

    public void setSeatNo(String seatNo) {
        this.seatNumber = seatNo;
    }

    public String getPassengerType() {
        return passengerType;
    }

    public void setPassengerType(String passengerType) {
        this.passengerType = passengerType;
    }
}
