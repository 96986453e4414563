/*
 * Fetches the offers for the signed-in user once, when the screen is created, and shows them in a
 * vertical list, or a no-data message when there are none. onCreate binds the views and creates
 * the AppPreferences session before calling loadOffers, which reads that session to build the
 * request, so that order must hold. loadOffers shows a blocking loading dialog and enqueues the
 * Retrofit call. Each callback first dismisses that dialog through the shared loadingDialog field
 * and then switches the views. Tapping an offer passes it to the details screen as JSON.
 */
package com.pelvemex.mba.orangetravels.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.api.ApiInterface;
import com.pelvemex.mba.orangetravels.response.DisplayOffersResponse;
import com.google.gson.Gson;

import java.util.List;

import app.booking.session.AppPreferences;
import app.passenger.OfferListAdapter;
import app.request.BaseRequest;
import config.AppConstants;
import network.RetrofitClient;
import util2.ActivityUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OfferListActivity extends AppCompatActivity {
    // Declaration
    private final ApiInterface api = RetrofitClient.getClient().create(ApiInterface.class);
    private RecyclerView offerList;
    private Dialog loadingDialog;
    private AppPreferences userSession;
    private TextView noDataText;

    // Load available offers from the API
    private void loadOffers() {
        // Build request
        BaseRequest request = new BaseRequest(
                userSession.getAndroidId(),
                userSession.getAppOsVer(),
                String.valueOf(userSession.getUserId()),
                "orangetravels",
                userSession.getVersionName(),
                userSession.getAppVersionCode(),
                2,
                AppConstants.API_KEY
        );

        showLoading("Loading....");
        // Call offers API
        api.GetDisplayOffers(request).enqueue(new Callback<DisplayOffersResponse>() {
            @Override
            public void onFailure(Call<DisplayOffersResponse> call, Throwable t) {
                // A network or conversion failure sends the user to the error screen and leaves
                // the list and the no-data text as they were.
                dismissLoading();
                Intent intentError = new Intent(OfferListActivity.this, InternetErrorActivity.class);
                intentError.putExtra("caller", "AboutUsActivity");
                startActivity(intentError);
            }

            @Override
            public void onResponse(Call<DisplayOffersResponse> call, Response<DisplayOffersResponse> response) {
                dismissLoading();
                // An unsuccessful HTTP status or an empty body only closes the dialog, and the
                // views keep the visibility set in the layout.
                if (response.isSuccessful() && response.body() != null) {
                    // Valid response - check for offers
                    if (response.body().getStatus() == 1 &&
                            response.body().getData().getDisplayOffers() != null &&
                            response.body().getData().getDisplayOffers().size() > 0 ) {

                        List<DisplayOffersResponse.Offer> allOffers =
                                response.body().getData().getDisplayOffers();
                        // Bind offers list to adapter
                        OfferListAdapter offerAdapter = new OfferListAdapter(
                                OfferListActivity.this,
                                allOffers,
                                new OfferListAdapter.OnOfferClickListener() {
                                    @Override
                                    public void onOfferClick(DisplayOffersResponse.Offer offer, int position) {
                                        Intent offerDetails = new Intent(OfferListActivity.this, OfferDetailsActivity.class);
                                        // The offer goes across as a Gson JSON string under
                                        // "OfferDetails", so the details screen has to parse it
                                        // back into the same Offer type.
                                        offerDetails.putExtra("OfferDetails", new Gson().toJson(offer));
                                        startActivity(offerDetails);
                                    }
                                }
                        );

                        offerList.setAdapter(offerAdapter);
                        noDataText.setVisibility(View.GONE);
                        offerList.setVisibility(View.VISIBLE);
                    } else {
                        // No offers available
                        offerList.setVisibility(View.GONE);
                        noDataText.setVisibility(View.VISIBLE);
                        // Setting the adapter to null drops any offers bound before, so the hidden
                        // list holds no rows.
                        offerList.setAdapter(null);
                    }
                }
            }
        });
    }

    // Dismiss the loading dialog if showing
    public void dismissLoading() {
        // loadingDialog is only assigned by showLoading, so this must follow a showLoading call;
        // once the activity is finishing, the dismiss is skipped.
        if (!isFinishing() && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    // Show loading dialog with message
    public void showLoading(String message) {
        try {
            // Each call builds a fresh dialog and overwrites the field, so dismissLoading only
            // reaches the most recent one.
            loadingDialog = new Dialog(this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so the back key cannot close it while the request is running.
            loadingDialog.setCancelable(false);
            loadingDialog.setContentView(R.layout.loading_dialog);
            TextView messageText = (TextView) loadingDialog.findViewById(R.id.txt_message_title);
            messageText.setText(message);
            // If the dialog has no window it is built but never shown, and any exception while
            // building it is printed and ignored, so the screen goes on without a loading
            // indicator.
            if (loadingDialog.getWindow() != null) {
                loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_list);

        // View initialization
        offerList = findViewById(R.id.rvOfferList);
        // The default vertical layout puts the first offer at the top.
        offerList.setLayoutManager(new LinearLayoutManager(this));
        noDataText = findViewById(R.id.txt_nodata_found);
        ImageView backButton = findViewById(R.id.img_action_back);

        // Back button
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                ActivityUtils.slideOutAnimation(OfferListActivity.this);
            }
        });

        // Title
        TextView toolbarTitle = findViewById(R.id.txt_toolbar_title);
        toolbarTitle.setText("Offers");

        // User session
        userSession = new AppPreferences(OfferListActivity.this);

        // Fetch offers on start
        loadOffers();
    }
}
