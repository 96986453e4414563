/*
 * Lets the user pick boarding points (type "1") or dropping points (any other type) from a
 * serialized list passed in the intent. Points whose IDs were selected earlier are flagged before
 * the list is shown. A search box filters the adapter, and clearing the search rebuilds the
 * adapter from the full list. Done sends back the adapter's selection under "SelectedID", with
 * result code 100 for boarding and 101 otherwise.
 */
package com.pelvemex.mba.orangetravels.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvemex.mba.orangetravels.R;

import java.util.ArrayList;

import app.passenger.BoardingDroppingFilterAdapter;
import model.BoardingPoint;

public class BoardingDroppingListActivityFilter extends AppCompatActivity {
    private RecyclerView recyclerView;
    private ArrayList<BoardingPoint> boardingPoints;
    private BoardingDroppingFilterAdapter adapter;
    private ArrayList<String> selectedBoardingIds;
    private ArrayList<String> selectedDroppingIds;
    private String pointType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boarding_dropping_list_filter);
        ImageView imgBack = (ImageView) findViewById(R.id.img_menu_back);
        EditText edtSearch = (EditText) findViewById(R.id.edt_city_search);
        Button done = (Button) findViewById(R.id.btn_done);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_boarding_dropping);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Without extras, pointType and the point list stay null. No adapter is created and no
        // search listener is attached.
        Bundle extras = getIntent().getExtras();
        if(extras != null){
            pointType = extras.getString("BoardingDroppingType");
            boardingPoints = (ArrayList<BoardingPoint>)getIntent().getSerializableExtra("BoardingDroppingData");
            selectedBoardingIds = extras.getStringArrayList("SelectedBoardingID");
            selectedDroppingIds = extras.getStringArrayList("SelectedDroppingID");

            // Only the hint changes here; the same pointType is also handed to the adapter and
            // decides which saved IDs are applied below.
            if(pointType.equals("1")) {
                edtSearch.setHint("Search Boarding Point");
            } else {
                edtSearch.setHint("Search Dropping Point");
            }
            edtSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable text) {

                    // Any non-empty text goes to the adapter's filter. An empty box does not reset
                    // the filter; it installs a brand-new adapter over the whole boardingPoints
                    // list.
                    if (text.length() > 0) {
                        // filter recyclerview when text is greater than 0
                        if (adapter != null) {
                            adapter.getFilter().filter(text);
                        }

                    } else {

                        // show original list when search empty
                        adapter = new BoardingDroppingFilterAdapter(BoardingDroppingListActivityFilter.this, pointType, boardingPoints, new BoardingDroppingFilterAdapter.OnCheckItemListener() {
                            @Override
                            public void onItemChecked(BoardingPoint boardingDroppingData, int position) {

                            }
                        });
                        recyclerView.setAdapter(adapter);

                    }

                }
            });

        }

        // Compares every point with every saved ID and flags matches with setSelected(1). Example:
        // saved IDs ["12","30"] against points 12, 15, 30 flag the first and third. Duplicate IDs
        // just set the same flag again.
        if(boardingPoints != null && boardingPoints.size() > 0) {

            // Mark the previously selected points as selected
            if(selectedBoardingIds != null && selectedBoardingIds.size() > 0 && pointType.equals("1")) {
                for (int i = 0; i < boardingPoints.size(); i++) {
                    for(int j = 0; j < selectedBoardingIds.size(); j++ ){
                        if (selectedBoardingIds.get(j).equals(boardingPoints.get(i).getId())) {
                            boardingPoints.get(i).setSelected(1);
                        }
                    }
                }
            }
            // Saved dropping IDs are applied only when pointType is "2". Boarding IDs are applied
            // only when it is "1", so only the list for the current mode is used.
            if(selectedDroppingIds != null && selectedDroppingIds.size() > 0 && pointType.equals("2")) {
                for (int i = 0; i < boardingPoints.size(); i++) {
                    for(int j = 0; j < selectedDroppingIds.size(); j++ ){
                        if (selectedDroppingIds.get(j).equals(boardingPoints.get(i).getId())) {
                            boardingPoints.get(i).setSelected(1);
                        }
                    }
                }
            }

            // The adapter is assigned only here or when the search is cleared. With an empty or
            // missing list it stays null, and Done and filtering allow for that.
            adapter = new BoardingDroppingFilterAdapter(BoardingDroppingListActivityFilter.this, pointType, boardingPoints, new BoardingDroppingFilterAdapter.OnCheckItemListener() {
                @Override
                public void onItemChecked(BoardingPoint boardingDroppingData, int position) {

                }
            });
            recyclerView.setAdapter(adapter);
        }

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null or empty pointType fails this test and falls to the dropping branch,
                // returning 101.
                if(pointType != null && !pointType.equals("") && pointType.equals("1")) {
                    ArrayList<String> boardingIDs = adapter != null ? adapter.getSelectedNames() : new ArrayList<String>();
                    // The intent is never started; setResult hands it to whichever activity
                    // launched this one for a result. A null adapter yields an empty list.
                    Intent intent = new Intent(BoardingDroppingListActivityFilter.this, BaseActivity.class);
                    intent.putStringArrayListExtra("SelectedID", boardingIDs);
                    setResult(100, intent);
                    finish();
                } else {
                    ArrayList<String> droppingIDs = adapter != null ? adapter.getSelectedNames() : new ArrayList<String>();
                    Intent intent = new Intent(BoardingDroppingListActivityFilter.this, BaseActivity.class);
                    intent.putStringArrayListExtra("SelectedID", droppingIDs);
                    setResult(101, intent);
                    finish();
                }
            }
        });

    }
}
