/*
 * Shows the stored recent bus searches in a list. They are read once in onCreate from
 * TravelDatabase, which is closed before the adapter is attached; when there are none, a message
 * appears and the screen closes.
 */
package com.pelvemex.mba.orangetravels.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelvemex.mba.orangetravels.R;

import java.util.List;

import app.passenger.RecentSearchAdapter;

import model.RecentSearch;

import app.booking.session.TravelDatabase;

import util2.ActivityUtils;
import util2.CrashHandler;
import util2.DialogUtils;

public class Activity_RecentSearchList extends AppCompatActivity {
    @Override
    public void onBackPressed() {
        finish();
        ActivityUtils.applyBackTransition(Activity_RecentSearchList.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recentsearch);
        // Installs a crash handler for the whole process, tagged with this screen's name.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(Activity_RecentSearchList.this, "Activity RecentSearchList"));
        ImageView backImage = findViewById(R.id.img_action_back);
        backImage.setOnClickListener(
                v -> {
                    finish();
                    ActivityUtils.applyBackTransition(Activity_RecentSearchList.this);
                }
        );
        TextView toolbarTitle = findViewById(R.id.txt_toolbar_title);
        toolbarTitle.setText(getString(R.string.RecentSearch));

        ListView listView = findViewById(R.id.listView1);

        TravelDatabase db = new TravelDatabase(Activity_RecentSearchList.this);

        List<RecentSearch> titles;
        titles = db.getRecentBusSearches();

        // Closed right after the read, because the adapter receives only the returned list.
        db.close();

        // A null or empty result shows the EmptySearch message and finishes, returning the user to
        // the previous screen.
        if (titles != null && titles.size() > 0) {
            listView.setAdapter(new RecentSearchAdapter(titles, this));
        } else {
            DialogUtils.showMessage(Activity_RecentSearchList.this, getString(R.string.EmptySearch));
            finish();
        }
    }
}
