/*
 * Holds one picker row's views: a CheckBox, the row View and four TextView fields. Each TextView
 * field has two setters that write it, such as setNameView and setNameText, but only one getter.
 * It stores no passenger data, only view references, and these stay null until set.
 */
package model;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

/** The views of one saved-passenger picker row (checkbox, name, age/gender, seat, edit link, row). */
public class SeatItem {

    private CheckBox checkBox;
    private View itemView;
    private TextView nameView;
    private TextView ageGenderView;
    private TextView seatNumberView;
    /**
     * Typed as a TextView; setEditButton and setEditView both write it.
     */
    private TextView editButton;

    public SeatItem() {
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    public void setCheckBox(CheckBox checkBox) {
        this.checkBox = checkBox;
    }

    public View getItemView() {
        return itemView;
    }

    public void setItemView(View itemView) {
        this.itemView = itemView;
    }

    public TextView getNameView() {
        return nameView;
    }

    public void setNameView(TextView nameView) {
        this.nameView = nameView;
    }

    /**
     * Same field as setNameView; whichever is called last wins.
     */
    public void setNameText(TextView nameText) {
        this.nameView = nameText;
    }

    public TextView getAgeGenderView() {
        return ageGenderView;
    }

    public void setAgeGenderView(TextView ageGenderView) {
        this.ageGenderView = ageGenderView;
    }

    /**
     * Same field as setAgeGenderView.
     */
    public void setAgeGenderText(TextView ageGenderText) {
        this.ageGenderView = ageGenderText;
    }

    public TextView getSeatNumberView() {
        return seatNumberView;
    }

    public void setSeatNumberView(TextView seatNumberView) {
        this.seatNumberView = seatNumberView;
    }

    /**
     * Same field as setSeatNumberView.
     */
    public void setSeatText(TextView seatText) {
        this.seatNumberView = seatText;
    }

    public TextView getEditButton() {
        return editButton;
    }

    public void setEditButton(TextView editButton) {
        this.editButton = editButton;
    }

    public void setEditView(TextView editView) {
        this.editButton = editView;
    }
}
