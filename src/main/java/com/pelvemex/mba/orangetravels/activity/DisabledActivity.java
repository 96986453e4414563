/*
 * Shows the disabled-state layout. When the launching intent carries an "Activity" extra, whatever
 * its value, the background switches to the splash-screen drawable.
 */
package com.pelvemex.mba.orangetravels.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.pelvemex.mba.orangetravels.R;

public class DisabledActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disabled);

        LinearLayout layout = findViewById(R.id.linear_disable_screen);

        if(getIntent().hasExtra("Activity")){
            layout.setBackgroundResource(R.drawable.splash_screen);
        }
    }
}
