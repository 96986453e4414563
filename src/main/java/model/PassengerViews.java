/*
 * Holds references to one passenger-form row's widgets; the entered values live in the views
 * themselves, not in this class. Each of the five fields has several accessor names that all reach
 * the same field. Any setter therefore replaces what every getter for that field returns.
 */
package model;

import android.widget.EditText;
import android.widget.ImageView;

/** The input views of one passenger-form row (name, age, male/female icons, contact-list icon). */
public class PassengerViews {

    /**
     * All fields stay null until set, so getters return null for a row not yet wired.
     */
    private EditText nameInput;
    private EditText ageInput;
    private ImageView maleButton;
    private ImageView femaleButton;
    private ImageView contactButton;

    public PassengerViews() {
    }

    public EditText getNameInput() {
        return nameInput;
    }

    public void setNameInput(EditText nameInput) {
        this.nameInput = nameInput;
    }

    /**
     * getNameView and getNameEdit return the same EditText as getNameInput.
     */
    public EditText getNameView() {
        return nameInput;
    }

    public void setNameView(EditText nameView) {
        this.nameInput = nameView;
    }

    public EditText getNameEdit() {
        return nameInput;
    }

    public EditText getAgeInput() {
        return ageInput;
    }

    public void setAgeInput(EditText ageInput) {
        this.ageInput = ageInput;
    }

    /**
     * getAgeView and getAgeEdit return the same EditText as getAgeInput.
     */
    public EditText getAgeView() {
        return ageInput;
    }

    public void setAgeView(EditText ageView) {
        this.ageInput = ageView;
    }

    public EditText getAgeEdit() {
        return ageInput;
    }

    /**
     * The male and female icons are separate fields; this class does not record which one is
     * chosen.
     */
    public ImageView getMaleButton() {
        return maleButton;
    }

    public void setMaleButton(ImageView maleButton) {
        this.maleButton = maleButton;
    }

    public ImageView getMaleView() {
        return maleButton;
    }

    public void setMaleView(ImageView maleView) {
        this.maleButton = maleView;
    }

    public ImageView getMaleImage() {
        return maleButton;
    }

    public ImageView getFemaleButton() {
        return femaleButton;
    }

    public void setFemaleButton(ImageView femaleButton) {
        this.femaleButton = femaleButton;
    }

    public ImageView getFemaleView() {
        return femaleButton;
    }

    public void setFemaleView(ImageView femaleView) {
        this.femaleButton = femaleView;
    }

    public ImageView getFemaleImage() {
        return femaleButton;
    }

    public ImageView getContactButton() {
        return contactButton;
    }

    public void setContactButton(ImageView contactButton) {
        this.contactButton = contactButton;
    }

    public ImageView getContactView() {
        return contactButton;
    }

    public void setContactView(ImageView contactView) {
        this.contactButton = contactView;
    }

    /**
     * Returns contactButton, the same ImageView as getContactButton and getContactView.
     */
    public ImageView getSeatView() {
        return contactButton;
    }
}
