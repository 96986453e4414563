/*
 * Links a passenger name and seat to the CheckBox of the picker row that assigned them. Name and
 * seat each have two accessor pairs over one field. The object holds a reference to that view for
 * as long as it lives.
 */
package model;

import android.widget.CheckBox;

/** A saved passenger given a seat in the passenger picker, with the row checkbox that took it. */
public class PassengerSeat {

    private String passengerName;
    private String seatNumber;
    /**
     * Null until setCheckBox is called.
     */
    private CheckBox checkBox;

    public PassengerSeat() {
    }

    public String getPassengerName() {
        return passengerName;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    /**
     * getName/setName read and write passengerName, the same field as
     * getPassengerName/setPassengerName.
     */
    public String getName() {
        return passengerName;
    }

    public void setName(String name) {
        this.passengerName = name;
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

    public CheckBox getCheckBox() {
        return checkBox;
    }

    public void setCheckBox(CheckBox checkBox) {
        this.checkBox = checkBox;
    }
}
