/*
 * Stand-in for the Google Places SDK's AutocompleteActivity: instead of searching Google, a plain
 * screen (built in code, no layout XML) where the user types the place: name, address, latitude
 * and longitude, then taps OK. Only the fields the IntentBuilder asked for are shown and returned.
 * OK returns RESULT_OK with the place (read it with Autocomplete.getPlaceFromIntent); back returns
 * RESULT_CANCELED. Needs <activity android:name="com.google.android.libraries.places.widget.AutocompleteActivity" />
 * in the app manifest.
 */
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.libraries.places.api.model.Place;

import java.util.EnumSet;
import java.util.Set;

public class AutocompleteActivity extends Activity {

    /** Result code for a failed search (the stand-in screen itself never fails). */
    public static final int RESULT_ERROR = 2;

    private Set<Place.Field> fields;
    private EditText nameEdit;
    private EditText addressEdit;
    private EditText latitudeEdit;
    private EditText longitudeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fields = requestedFields(getIntent());

        // Leaving by back (or any way other than OK) reports a cancel.
        Intent cancel = new Intent();
        cancel.putExtra(Autocomplete.EXTRA_STATUS_CODE, CommonStatusCodes.CANCELED);
        cancel.putExtra(Autocomplete.EXTRA_STATUS_MESSAGE, "Canceled by the user");
        setResult(RESULT_CANCELED, cancel);

        String country = getIntent().getStringExtra(Autocomplete.EXTRA_COUNTRY);
        setTitle(country == null ? "Enter a place" : "Enter a place (" + country + ")");

        int pad = dp(16);
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        form.setPadding(pad, pad, pad, pad);

        TextView heading = new TextView(this);
        heading.setText(getTitle());
        heading.setTextSize(20);
        form.addView(heading);

        int decimal = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                | InputType.TYPE_NUMBER_FLAG_SIGNED;
        nameEdit = addField(form, "Name", InputType.TYPE_CLASS_TEXT, Place.Field.NAME);
        addressEdit = addField(form, "Address", InputType.TYPE_CLASS_TEXT, Place.Field.ADDRESS);
        latitudeEdit = addField(form, "Latitude", decimal, Place.Field.LAT_LNG);
        longitudeEdit = addField(form, "Longitude", decimal, Place.Field.LAT_LNG);

        Button ok = new Button(this);
        ok.setText("OK");
        ok.setOnClickListener(v -> onOk());
        form.addView(ok, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ScrollView root = new ScrollView(this);
        root.addView(form);
        setContentView(root);
    }

    private void onOk() {
        Intent data = new Intent();
        if (fields.contains(Place.Field.NAME)) {
            String name = text(nameEdit);
            if (name == null) {
                nameEdit.setError("Enter a name");
                return;
            }
            data.putExtra(Autocomplete.EXTRA_NAME, name);
        }
        if (fields.contains(Place.Field.ADDRESS)) {
            data.putExtra(Autocomplete.EXTRA_ADDRESS, text(addressEdit));
        }
        if (fields.contains(Place.Field.LAT_LNG)) {
            String lat = text(latitudeEdit);
            String lng = text(longitudeEdit);
            // Both empty: the place has no coordinates. Otherwise both must be valid numbers.
            if (lat != null || lng != null) {
                Double latitude = parse(latitudeEdit, lat, 90);
                Double longitude = parse(longitudeEdit, lng, 180);
                if (latitude == null || longitude == null) {
                    return;
                }
                data.putExtra(Autocomplete.EXTRA_LATITUDE, latitude.doubleValue());
                data.putExtra(Autocomplete.EXTRA_LONGITUDE, longitude.doubleValue());
            }
        }
        data.putExtra(Autocomplete.EXTRA_STATUS_CODE, CommonStatusCodes.SUCCESS);
        setResult(RESULT_OK, data);
        finish();
    }

    /** The number in the field, or null (with an error shown) if it is missing or out of ±limit. */
    private static Double parse(EditText edit, String text, double limit) {
        if (text == null) {
            edit.setError("Required");
            return null;
        }
        try {
            double value = Double.parseDouble(text);
            if (value >= -limit && value <= limit) {
                return value;
            }
        } catch (NumberFormatException ignored) {
            // falls through to the error below
        }
        edit.setError("Enter a number from -" + (int) limit + " to " + (int) limit);
        return null;
    }

    private EditText addField(LinearLayout form, String hint, int inputType, Place.Field field) {
        EditText edit = new EditText(this);
        edit.setHint(hint);
        edit.setInputType(inputType);
        if (!fields.contains(field)) {
            edit.setVisibility(EditText.GONE);
        }
        form.addView(edit, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return edit;
    }

    /** Fields named in the intent; all of them if it names none. */
    private static Set<Place.Field> requestedFields(Intent intent) {
        String[] names = intent == null ? null : intent.getStringArrayExtra(Autocomplete.EXTRA_FIELDS);
        if (names == null) {
            return EnumSet.allOf(Place.Field.class);
        }
        Set<Place.Field> set = EnumSet.noneOf(Place.Field.class);
        for (String name : names) {
            set.add(Place.Field.valueOf(name));
        }
        return set;
    }

    private static String text(EditText edit) {
        String value = edit.getText().toString().trim();
        return value.isEmpty() ? null : value;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
