package com.pelvemex.mba.orangetravels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    /** The code names these drawables by number: the numbers must stay on the drawables it means. */
    @Test
    public void drawablesUsedByNumberKeepTheirIds() {
        assertEquals(2131165476, R.drawable.ic_default_bus);        // saved card without a brand
        assertEquals(2131165507, R.drawable.ic_female_unselected);
        assertEquals(2131165508, R.drawable.ic_female_white);
        assertEquals(2131165525, R.drawable.ic_male);
        assertEquals(2131165528, R.drawable.ic_male_selected);
        assertEquals(2131165531, R.drawable.ic_origin);             // home map marker
        assertEquals(2131165555, R.drawable.orange_icon);           // notification icon
    }

    /** Every layout inflates with the app's theme: each view class it names exists and takes its attributes. */
    @Test
    public void everyLayoutInflates() throws Exception {
        for (String file : new File("src/main/res/layout").list()) {
            String name = file.replace(".xml", "");
            // a fresh screen each, since two layouts may hold a map fragment under one id
            AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            try {
                assertNotNull(LayoutInflater.from(activity)
                        .inflate(R.layout.class.getField(name).getInt(null), new FrameLayout(activity), false));
            } catch (RuntimeException e) {
                throw new AssertionError("layout " + name, e);
            }
        }
    }
}
