/*
 * Lists the top-level help topics fetched from the server and opens the sub-topic screen for the
 * one tapped. onCreate builds a device-info request from values stored in the session and hands it
 * to loadHelpTopics, which shows a loading dialog and enqueues the call. The response carries both
 * the main topics and the full sub-topic list; a tap filters the sub-topics down to those with the
 * tapped topic's ID and passes them on as JSON. The pending call is kept in topicsCall so
 * onDestroy can cancel it, and onFailure ignores that cancellation.
 */
package com.pelvemex.mba.orangetravels.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.api.ApiInterface;
import com.pelvemex.mba.orangetravels.response.SubMenuResponse;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import app.passenger.HelpTopicAdapter;
import config.AppConstants;
import network.RetrofitClient;
import app.request.DeviceInfoRequest;
import app.booking.session.AppPreferences;
import util2.ActivityUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HelpUsMainTopicActivity extends AppCompatActivity {

    private RecyclerView topicList;
    /**
     * Filled from the same response as the main topics; subTopics holds the sub-topics of every
     * main topic and is filtered on each tap.
     */
    private List<SubMenuResponse.MainMenuItem> mainTopics;
    private List<SubMenuResponse.SubMenuItem> subTopics;
    private Dialog loadingDialog;
    /**
     * Kept so onDestroy can cancel a request still running when the screen closes.
     */
    private Call<SubMenuResponse> topicsCall;
    private AppPreferences session;
    private final ApiInterface apiInterface = RetrofitClient.getClient().create(ApiInterface.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_us);

        topicList = findViewById(R.id.recycler_view_help_topic_main);
        topicList.setLayoutManager(new LinearLayoutManager(this));
        session = new AppPreferences(this);

        final ImageView backImage = findViewById(R.id.img_action_back);
        backImage.setOnClickListener(v -> {
            finish();
            ActivityUtils.slideOutTransition(HelpUsMainTopicActivity.this);
        });
        final TextView toolbarTextView = findViewById(R.id.txt_toolbar_title);
        toolbarTextView.setText("Help");

        String androidId = session.getAndroidId();
        String appOsVer = session.getAppOsVer();
        String userId = String.valueOf(session.getUserId());
        String appName = "orangetravels";
        String versionName = session.getVersionName();
        int versionCode = session.getAppVersionCode();
        // Kept as text and parsed to the int 2 when the request is built.
        String app = "2";
        String appKey = AppConstants.API_KEY;

        DeviceInfoRequest deviceInfoRequest = new DeviceInfoRequest(
                androidId,
                appOsVer,
                userId,
                appName,
                versionName,
                versionCode,
                Integer.parseInt(app),
                appKey

        );

        loadHelpTopics(deviceInfoRequest);

    }



    /**
     * Shows the loading dialog before enqueueing; both callbacks run on the main thread, and each
     * closes the dialog except on a failure caused by cancellation.
     */
    private void loadHelpTopics(DeviceInfoRequest deviceInfoRequest) {
        showLoading("Loading Topics...");
        topicsCall = apiInterface.GetHelpUsData(deviceInfoRequest);
        topicsCall.enqueue(new Callback<SubMenuResponse>() {
            @Override
            public void onResponse(Call<SubMenuResponse> call, Response<SubMenuResponse> response) {

                dismissLoading();
                if (response.isSuccessful() && response.body() != null) {
                    // Only status 1 fills the list; an unsuccessful response, a null body or any
                    // other status just closes the loading dialog and leaves the list empty.
                    if (response.body().getStatus() == 1) {
                        mainTopics = response.body().getData().getMainData();
                        subTopics = response.body().getData().getSubData();
                        // A null or empty main-topic list shows a No data found alert whose OK
                        // button closes this screen.
                        if (mainTopics != null&&mainTopics.size()>0) {

                            HelpTopicAdapter helpTopicAdapter = new HelpTopicAdapter(HelpUsMainTopicActivity.this, mainTopics, new HelpTopicAdapter.OnHelpTopicClickListener() {
                                @Override
                                public void onTopicClick(SubMenuResponse.MainMenuItem mainMenuItem, int position) {
                                    // Collects the sub-topics whose main ID equals the tapped
                                    // topic's ID, in server order; with sub-topics for IDs 1, 2
                                    // and 1, tapping topic 1 passes the first and third.
                                    List<SubMenuResponse.SubMenuItem> tempSubTopics = new ArrayList<>();
                                    for (int i = 0; i < subTopics.size(); i++) {
                                        if (mainMenuItem.getMainID().equals(subTopics.get(i).getMainID())) {
                                            tempSubTopics.add(subTopics.get(i));
                                        }
                                    }
                                    Intent i = new Intent(HelpUsMainTopicActivity.this, HelpUsSubTopicActivity.class);
                                    // The list travels as a Gson JSON string, which
                                    // HelpUsSubTopicActivity reads back with a TypeToken for the
                                    // same element type; the main topic's name goes alongside for
                                    // the feedback message.
                                    i.putExtra("SubTopicList", new Gson().toJson(tempSubTopics));
                                    i.putExtra("SelectedMainTopic", mainMenuItem.getMainName());
                                    startActivity(i);
                                }
                            });

                            topicList.setAdapter(helpTopicAdapter);
                            ActivityUtils.slideInTransition(HelpUsMainTopicActivity.this);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(HelpUsMainTopicActivity.this);
                            builder.setMessage("No data found")
                                    .setTitle("Help Us")
                                    .setCancelable(false)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener()
                                    {
                                        public void onClick(DialogInterface dialog, int id)
                                        {
                                            dialog.cancel();
                                            finish();
                                        }
                                    });
                            final AlertDialog alert = builder.create();
                            alert.show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<SubMenuResponse> call, Throwable t) {
                // A cancel from onDestroy also lands here; returning early keeps a closed screen
                // from touching its dialog or launching the error screen.
                if (call.isCanceled()) return;
                dismissLoading();
                Intent i = new Intent(HelpUsMainTopicActivity.this, InternetErrorActivity.class);
                i.putExtra("caller", "AboutUsActivity");
                startActivity(i);
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Cancels the pending request first so its callback takes the canceled path, then
        // dismisses a showing loading dialog so it is not left attached to a destroyed window.
        if (topicsCall != null) topicsCall.cancel();
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Assumes showLoading has already assigned loadingDialog; skipped once the activity is
     * finishing, where onDestroy does the dismissing.
     */
    public void dismissLoading() {
        if (!isFinishing() && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    /**
     * Builds a new non-cancelable, transparent-background loading dialog on each call and stores
     * it in loadingDialog; exceptions are printed and swallowed.
     */
    public void showLoading(String messageToDisplay) {
        try {
            loadingDialog = new Dialog(this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setCancelable(false);
            loadingDialog.setContentView(R.layout.loading_dialog);

            TextView messageTitle = loadingDialog.findViewById(R.id.txt_message_title);
            messageTitle.setText(messageToDisplay);
            if (loadingDialog.getWindow() != null) {
                loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
