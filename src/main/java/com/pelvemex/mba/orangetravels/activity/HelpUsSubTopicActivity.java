/*
 * Shows the sub-topics of one help topic and opens the details screen for the one tapped. The list
 * arrives as a JSON string extra and is rebuilt with Gson, and each tap forwards the sub-topic's
 * name, its HTML message and the main topic name as extras.
 */
package com.pelvemex.mba.orangetravels.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.response.SubMenuResponse;
import com.google.gson.Gson;

import app.passenger.HelpSubTopicAdapter;
import com.google.gson.reflect.TypeToken;
import util2.ActivityUtils;

import java.lang.reflect.Type;
import java.util.List;

public class HelpUsSubTopicActivity extends AppCompatActivity {

    private RecyclerView subTopicList;
    private List<SubMenuResponse.SubMenuItem> subTopics;
    private Bundle extras;
    private String mainTopic;
    /**
     * One Gson instance per activity, used only to parse the incoming list.
     */
    private final Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_us_sub_topic);

        subTopicList = findViewById(R.id.recycler_view_help_sub_topic);
        subTopicList.setLayoutManager(new LinearLayoutManager(this));
        extras = getIntent().getExtras();

        final ImageView backImage = findViewById(R.id.img_action_back);
        backImage.setOnClickListener(v -> {
            finish();
            ActivityUtils.slideOutTransition(HelpUsSubTopicActivity.this);
        });
        final TextView toolbarTextView = findViewById(R.id.txt_toolbar_title);
        toolbarTextView.setText(getResources().getString(R.string.questions));

        // Without extras the list stays unset and no adapter is attached, so the screen shows only
        // the toolbar.
        if (extras != null) {
            String sub_list = extras.getString("SubTopicList", null);
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // SubMenuItem objects rather than generic maps.
            Type type = new TypeToken<List<SubMenuResponse.SubMenuItem>>() {
            }.getType();
            subTopics = gson.fromJson(sub_list, type);

            mainTopic = extras.getString("SelectedMainTopic");
            HelpSubTopicAdapter helpSubTopicAdapter = new HelpSubTopicAdapter(HelpUsSubTopicActivity.this, subTopics, new HelpSubTopicAdapter.OnHelpSubTopicClickListener() {
                @Override
                public void onSubTopicClick(SubMenuResponse.SubMenuItem subMenuItem, int position) {
                    // These three extra keys must match the ones read in
                    // HelpUsDetailsActivity.onCreate.
                    Intent i = new Intent(HelpUsSubTopicActivity.this, HelpUsDetailsActivity.class);
                    i.putExtra("SubTopicName", subMenuItem.getSubName());
                    i.putExtra("SubTopicMessage", subMenuItem.getMessage());
                    i.putExtra("SelectedMainTopic", mainTopic);
                    startActivity(i);
                }
            });
            subTopicList.setAdapter(helpSubTopicAdapter);


        }
    }
}
