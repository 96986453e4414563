/*
 * Offers three actions for an existing ticket and forwards the PNR, journey date and mobile number
 * from the launching intent to the chosen screen. Cancellation and partial cancellation both open
 * CancellationActivity with identical extras, so that screen receives no value telling the two
 * apart; reschedule opens UpdateTicketDetailsActivity. Without extras, all three values stay null
 * and are passed on as null.
 */
package com.pelvemex.mba.orangetravels.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.api.ApiInterface;

import network.RetrofitClient;
import util2.ActivityUtils;

public class ModifyTicketOptionActivity extends AppCompatActivity {
    private LinearLayout cancellationLayout;
    private LinearLayout partialCancellationLayout;
    private LinearLayout rescheduleLayout;
    Bundle extras;
    String pnrNumber;
    String journeyDate;
    String mobileNumber;
    private final ApiInterface apiService = RetrofitClient.getClient().create(ApiInterface.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_ticket_option);

        // Extras are read once here, and the same three values are reused by every option click.
        extras = getIntent().getExtras();
        if (extras != null) {
            pnrNumber       = extras.getString("PNRNumber");
            journeyDate     = extras.getString("JourneyDate");
            mobileNumber    = extras.getString("MobileNumber");
        }

        cancellationLayout          = findViewById(R.id.linearCancellation);
        partialCancellationLayout   = findViewById(R.id.linear_partial_Cancellation);
        rescheduleLayout            = findViewById(R.id.linear_reschedule_ticket);

        ImageView crossIcon = findViewById(R.id.img_action_back);
        crossIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                try {
                    ActivityUtils.applyBackTransition(ModifyTicketOptionActivity.this);
                } catch (Exception e) {
                }
            }
        });

        TextView title = findViewById(R.id.txt_toolbar_title);
        title.setText("Modify Ticket");

        cancellationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished after starting the next one, so pressing back
                // returns here. The back transition is applied even though this is a forward
                // navigation.
                final Intent intent = new Intent(ModifyTicketOptionActivity.this, CancellationActivity.class);
                intent.putExtra("PNRNumber",pnrNumber);
                intent.putExtra("JourneyDate",journeyDate);
                intent.putExtra("MobileNumber",mobileNumber);
                startActivity(intent);
                try {
                    ActivityUtils.applyBackTransition(ModifyTicketOptionActivity.this);
                } catch (Exception e) {
                }
            }
        });

        partialCancellationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same target and the same extras as full cancellation.
                final Intent intent = new Intent(ModifyTicketOptionActivity.this, CancellationActivity.class);
                intent.putExtra("PNRNumber",pnrNumber);
                intent.putExtra("JourneyDate",journeyDate);
                intent.putExtra("MobileNumber",mobileNumber);
                startActivity(intent);
                try {
                    ActivityUtils.applyBackTransition(ModifyTicketOptionActivity.this);
                } catch (Exception e) {
                }
            }
        });

        rescheduleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rescheduling passes the same three extras to the ticket update screen.
                final Intent intent = new Intent(ModifyTicketOptionActivity.this, UpdateTicketDetailsActivity.class);
                intent.putExtra("PNRNumber",pnrNumber);
                intent.putExtra("JourneyDate",journeyDate);
                intent.putExtra("MobileNumber",mobileNumber);
                startActivity(intent);
                try {
                    ActivityUtils.applyBackTransition(ModifyTicketOptionActivity.this);
                } catch (Exception e) {
                }
            }
        });
    }
}
