/*
 * Shows one offer that arrives as JSON in the OfferDetails extra. Gson turns the JSON into a
 * DisplayOffersResponse.Offer; Glide loads its banner and logo, and its text fields fill the
 * views. The Book Now button opens BaseActivity with a wallet flag derived from the offer's
 * redirect action, and that same action picks the button label.
 */
package com.pelvemex.mba.orangetravels.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.response.DisplayOffersResponse;
import com.google.gson.Gson;

import java.lang.reflect.Type;

import com.google.gson.reflect.TypeToken;

public class OfferDetailsActivity extends AppCompatActivity {

    Button bookNowButton;
    ImageView offerImage, bannerImage;
    Bundle extras;
    TextView titleText, shortDescriptionText, fullDescriptionText;
    Gson gson = new Gson();
    DisplayOffersResponse.Offer offer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_details);

        extras = getIntent().getExtras();
        // For a non-generic class, this Type is the same as Offer.class.
        Type type = new TypeToken<DisplayOffersResponse.Offer>() {
        }.getType();
        // offer is read below without null checks, so the activity must be started with this extra
        // holding one offer's JSON.
        offer = gson.fromJson(extras.getString("OfferDetails"), type);

        bookNowButton = findViewById(R.id.btnBookNow);
        offerImage = findViewById(R.id.ivOffer);
        bannerImage = findViewById(R.id.ivOfferBanner);
        titleText = findViewById(R.id.tvTitle);
        shortDescriptionText = findViewById(R.id.tvSortDescription);
        fullDescriptionText = findViewById(R.id.tvFullDescription);

        findViewById(R.id.img_action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ((TextView) findViewById(R.id.txt_toolbar_title)).setText("Offer Details");

        // With no banner URL the banner view is hidden. With no logo URL the logo view keeps
        // whatever its layout sets.
        if (!TextUtils.isEmpty(offer.getImageURL())) {
            com.bumptech.glide.Glide.with(this).load(offer.getImageURL()).into(bannerImage);
        } else {
            bannerImage.setVisibility(View.GONE);
        }
        titleText.setText(offer.getTitle());
        shortDescriptionText.setText(offer.getBriefText());
        fullDescriptionText.setText(offer.getDescription());
        if (!TextUtils.isEmpty(offer.getLogoURL()))
            com.bumptech.glide.Glide.with(this).load(offer.getLogoURL()).into(offerImage);

        bookNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A redirect action of 2 gives isRedirectInWallet 1; any other value, such as 1,
                // gives 0.
                int isRedirectToWallet = offer.getRedirectAction() == 2 ? 1 : 0;

                Intent intent = new Intent(OfferDetailsActivity.this, BaseActivity.class);
                intent.putExtra("isRedirectInWallet", isRedirectToWallet);
                intent.putExtra("isComeFromWallet", true);
                // No flags are set, so this activity stays on the stack and back from BaseActivity
                // returns to the offer.
                startActivity(intent);
            }
        });

        // Uses the same redirect-action test as the click handler: action 2 is labelled Recharge
        // Now and any other action Book Now.
        if (offer.getRedirectAction() == 2) {
            bookNowButton.setText("Recharge Now");
        } else {
            bookNowButton.setText("Book Now");
        }

    }
}
