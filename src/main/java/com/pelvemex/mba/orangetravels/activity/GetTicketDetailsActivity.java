/*
 * Lets a user look up a booked ticket by PNR number and journey date, display its details and
 * share a screenshot of it as an image. onCreate binds the views and wires the buttons. The date
 * field opens a calendar activity, and its result sets selectedDate. The submit button builds an
 * OrderRequest and passes it to GetTicketDetails, which calls the API asynchronously and fills the
 * ticket views only when the returned journey date equals selectedDate. The share button captures
 * llMain as a bitmap, inserts it into MediaStore and opens a chooser; on API 23+ it first requests
 * storage permissions, and onRequestPermissionsResult repeats the share once both are granted.
 */
package com.pelvemex.mba.orangetravels.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.api.ApiInterface;
import com.pelvemex.mba.orangetravels.response.TicketDetailsResponse;

import app.booking.session.AppPreferences;
import app.passenger.PassengerListAdapter;
import app.request.OrderRequest;
import config.AppConstants;
import network.RetrofitClient;
import androidx.core.content.ContextCompat;
import util2.ActivityUtils;
import util2.CrashHandler;

import java.io.ByteArrayOutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetTicketDetailsActivity extends AppCompatActivity {

    /**
     * Passed both to hasPermissions and to requestPermissions, so onRequestPermissionsResult gets
     * results in this order: write first, read second.
     */
    private final String[] WRITE_EXTERNAL_STORAGE = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Tags the storage permission request so onRequestPermissionsResult can recognise its answer.
     */
    private final int WRITE_FILE_REQUEST_CODE = 523;
    /**
     * Built once when the activity is constructed, and used for every ticket lookup.
     */
    private final ApiInterface apiInterface = RetrofitClient.getClient().create(ApiInterface.class);
    /**
     * Supplies the device and user values that go into each OrderRequest.
     */
    private AppPreferences userSession;
    private RecyclerView mRVOnwardPassengerDetail;
    /**
     * Parallel to passengerIds: index i in both lists describes the same passenger, and both are
     * passed to the adapter together.
     */
    private List<String> passengerNames;
    private TextView txtPnrNo;
    private TextView txtPnrStatus;
    private TextView txtDateJourney;
    private TextView txtArrangementName;
    private TextView txtDateArrangementName;
    private TextView txtBoardingPointName;
    private TextView txtBoardingPointTime;
    private TextView txtBoardingPointAddress;
    private TextView txtRouteName;
    private TextView txtSourceCity;
    private TextView txtDestinationCity;
    private TextView txtDroppingPointAddress;
    private TextView txtTotalFare;
    private PassengerListAdapter mAdapter;
    private LinearLayout llViewContainer;
    private EditText edtPnrNumber;
    private EditText emailEditText;
    private TextView txtDateReturnwardjourney;
    private Button btnContinue;
    private RelativeLayout rltBottom;
    private LinearLayout llTicketContainer;
    private LinearLayout llDropOffAddress;
    private LinearLayout llBoardingPointAddress;
    private LinearLayout llMain;
    /**
     * Replaced by a new Dialog on every showLoading call; hideLoading dismisses whichever dialog
     * was created last.
     */
    private Dialog loadingDailogue;
    private String pnrNo;
    private String destinationCity;
    private String sourceCity;
    private String boardingPointCode;
    private String boardingTime;
    private String journeyDate;
    private String status;
    private String reservationId;
    private String busId;
    private String passengerData;
    private String routeName;
    private String totalFare;
    private String bookingId;
    private String droppingAddress;
    /**
     * A "dd-MM-yyyy" string set only in onActivityResult. It must be non-empty before a lookup is
     * sent, and it is compared as a string with the ticket's journey date.
     */
    private String selectedDate;
    private String boardingPointName;
    private List<String> passengerIds;
    private String arrangementName;
    private Button btnShareTicket;
    private String boardingCity;

    /**
     * The loop runs only on API 23+ with non-null context and permissions, so the method returns
     * true otherwise. If the first permission is granted and the second is not, it returns false
     * at the second.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        /**
         * check that all permissions are granted
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    private void GetTicketDetails(OrderRequest orderRequestTravels) {

        // Shown before the call is queued; both callbacks hide it, so it never outlives the
        // request.
        showLoading("Fetching PNR Details...");

        Call<TicketDetailsResponse> call = apiInterface.GetTicketDetails(orderRequestTravels);
        call.enqueue(new Callback<TicketDetailsResponse>() {
            @Override
            public void onResponse(Call<TicketDetailsResponse> call, Response<TicketDetailsResponse> response) {

                // Hidden before any branch so the dialog closes whatever the outcome. On a non-2xx
                // response or an empty body, nothing further happens.
                hideLoading();

                if (response.isSuccessful()) {
                    if (response.body() != null) {

                        // A status of 1 means the API handled the request; any other value shows
                        // the server's message in a blocking alert instead.
                        if (response.body().getStatus() == 1) {

                            // Only the first status message is read, and its status string must be
                            // "1" for the ticket fields to be used. For any other value, or an
                            // empty ticket list, the screen is left as it was.
                            status = response.body().getData().getStatusMessage().get(0).getStatus();

                            if(status != null && !status.equals("") && status.equals("1")){

                                if(response.body().getData().getTicketDetails().size() > 0){

                                    // Only the first entry of the ticket list is used; all fields
                                    // below come from that same entry.
                                    pnrNo = response.body().getData().getTicketDetails().get(0).getPNRNo();
                                    destinationCity = response.body().getData().getTicketDetails().get(0).getToCityName();
                                    sourceCity = response.body().getData().getTicketDetails().get(0).getFromCityName();
                                    boardingTime = response.body().getData().getTicketDetails().get(0).getPickupTime();
                                    journeyDate = response.body().getData().getTicketDetails().get(0).getJourneyDate();
                                    passengerData = response.body().getData().getTicketDetails().get(0).getPaxDetails();
                                    routeName =response.body().getData().getTicketDetails().get(0).getMainRouteName();
                                    // The amount is turned into a string so it can be set directly
                                    // as the fare text.
                                    totalFare = String.valueOf(response.body().getData().getTicketDetails().get(0).getPNRAmount());
                                    droppingAddress = response.body().getData().getTicketDetails().get(0).getDropName();
                                    boardingPointName = response.body().getData().getTicketDetails().get(0).getPickupName();
                                    arrangementName = response.body().getData().getTicketDetails().get(0).getArrangementName();
                                    boardingCity = response.body().getData().getTicketDetails().get(0).getFromCityName();

                                    // Compared as plain strings, so both values must use the same
                                    // zero-padded "dd-MM-yyyy" form. The journey date is parsed
                                    // with that same pattern below.
                                    if(journeyDate.equals(selectedDate)){

                                        llViewContainer.setVisibility(View.GONE);
                                        rltBottom.setVisibility(View.VISIBLE);
                                        llTicketContainer.setVisibility(View.VISIBLE);
                                        llDropOffAddress.setVisibility(View.VISIBLE);
                                        llBoardingPointAddress.setVisibility(View.VISIBLE);
                                        btnShareTicket.setVisibility(View.VISIBLE);

                                        // The display pattern puts two spaces between day, month
                                        // name and year and ends with a trailing space. The month
                                        // name follows the device locale.
                                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd  MMMM  yyyy ", Locale.getDefault());
                                        final SimpleDateFormat dateFormat1 = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                                        try {
                                            Date date = dateFormat1.parse(journeyDate);
                                            txtDateArrangementName.setText(dateFormat.format(date));
                                            txtDateJourney.setText(dateFormat.format(date));
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                        txtPnrNo.setText(pnrNo);
                                        // The status view shows the boarding city followed by a
                                        // comma and a space, not a status value.
                                        txtPnrStatus.setText(boardingCity + ", ");
                                        txtArrangementName.setText(arrangementName);
                                        txtBoardingPointName.setText(boardingPointName);
                                        txtBoardingPointTime.setText(boardingTime);
                                        txtRouteName.setText(routeName);
                                        txtSourceCity.setText(sourceCity);
                                        txtDestinationCity.setText(destinationCity);
                                        // The boarding address view gets the pickup name, the same
                                        // text as the boarding point name view.
                                        txtBoardingPointAddress.setText(boardingPointName);
                                        txtDroppingPointAddress.setText(droppingAddress);
                                        txtTotalFare.setText(totalFare);

                                        // Fresh lists for each successful lookup, so passengers
                                        // from an earlier search are not carried into this one.
                                        passengerNames = new ArrayList<>();
                                        passengerIds = new ArrayList<>();

                                        // entries are "id,name" separated by '|'
                                        if(passengerData != null && !passengerData.equals("")){

                                            // split takes a regular expression, so the pipe is
                                            // escaped; an unescaped "|" would split between every
                                            // character.
                                            String passengerSplitData[] = passengerData.split("\\|");

                                            for (String spData :passengerSplitData) {

                                                // Field 0 is the id and field 1 is the name; for
                                                // example, "7,A|8,B" yields ids [7, 8] and names [A,
                                                // B].
                                                String passengerNamesSplit[] = spData.split(",");
                                                passengerNames.add(passengerNamesSplit[1]);
                                                passengerIds.add(passengerNamesSplit[0]);

                                            }
                                        }

                                        // The click listener is empty, so tapping a passenger row
                                        // does nothing.
                                        mAdapter = new PassengerListAdapter(GetTicketDetailsActivity.this, passengerNames, passengerIds, new PassengerListAdapter.OnPassengerClickListener() {
                                            @Override
                                            public void onPassengerClick(String passengerId, int position) {

                                            }
                                        });
                                        // Setting a new adapter replaces the list from any earlier
                                        // lookup.
                                        mRVOnwardPassengerDetail.setAdapter(mAdapter);

                                    }else{

                                        // The PNR exists but for another date: the search form
                                        // comes back, and the ticket views and share button are
                                        // hidden.
                                        Toast.makeText(GetTicketDetailsActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                                        llViewContainer.setVisibility(View.VISIBLE);
                                        rltBottom.setVisibility(View.GONE);
                                        llTicketContainer.setVisibility(View.GONE);
                                        llDropOffAddress.setVisibility(View.GONE);
                                        llBoardingPointAddress.setVisibility(View.GONE);
                                        btnShareTicket.setVisibility(View.GONE);

                                    }

                                }

                            }

                        }else {
                            // Not cancelable, so only the OK button closes the alert.
                            AlertDialog.Builder builder = new AlertDialog.Builder(GetTicketDetailsActivity.this);
                            builder.setMessage(response.body().getMessage()) . setCancelable(false)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {

                                            dialog.cancel();

                                        }
                                    });
                            AlertDialog alert = builder.create();
                            alert.show();
                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<TicketDetailsResponse> call, Throwable t) {
                // Network or response-conversion failures open InternetErrorActivity on top; this
                // activity stays in the back stack.
                hideLoading();
                Intent intent = new Intent(GetTicketDetailsActivity.this, InternetErrorActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * The bitmap takes the view's current size, so the view must already be laid out; createBitmap
     * rejects a zero width or height.
     */
    private Bitmap captureView(View view) {
        Bitmap screenshot = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(screenshot);
        // The background, or white when there is none, is drawn first so the view's content sits
        // on an opaque backdrop in the captured image.
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            bgDrawable.draw(c);
        else
            c.drawColor(Color.WHITE);
        view.draw(c);
        return screenshot;
    }

    /**
     * Builds a new untitled, non-cancelable dialog from R.layout.loading_dialog, which must
     * contain txt_message_title. The dialog is shown only when it has a window; any exception is
     * printed and swallowed, leaving no dialog on screen.
     */
    public void showLoading(String strMessage) {
        try {
            loadingDailogue = new Dialog(GetTicketDetailsActivity.this);
            loadingDailogue.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDailogue.setCancelable(false);
            loadingDailogue.setContentView(R.layout.loading_dialog);
            TextView txt_message = loadingDailogue.findViewById(R.id.txt_message_title);
            txt_message.setText(strMessage);
            if (loadingDailogue.getWindow() != null) {
                loadingDailogue.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                loadingDailogue.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                loadingDailogue.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideLoading() {
        // Dismisses only while the activity is not finishing and the last dialog is still showing.
        if (!GetTicketDetailsActivity.this.isFinishing() && loadingDailogue.isShowing()) {
            loadingDailogue.dismiss();
        }
    }

    /**
     * Matches on the result code 150, not the request code; the calendar activity returns the
     * chosen date in the "DateOnward" extra as "dd-MM-yyyy".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 150) {
            if (data != null) {
                String date = data.getStringExtra("DateOnward");
                DateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                Date dt = null;
                try {
                    dt = inputFormat.parse(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

                // Parsing and reformatting with the same pattern gives zero-padded fields, so a
                // day returned as 5 is stored as 05. This keeps selectedDate in the form compared
                // with the ticket's journey date.
                final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                selectedDate = dateFormat.format(dt);
                txtDateReturnwardjourney.setText(dateFormat.format(dt));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_ticket_details);

        // Installs CrashHandler as the process-wide default handler, so uncaught exceptions on any
        // thread reach it from this point on.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, "GetTicketDetailsActivity"));

        // The passenger list gets a vertical LinearLayoutManager here; GetTicketDetails attaches
        // the adapter after each lookup.
        mRVOnwardPassengerDetail = (RecyclerView) findViewById(R.id.recycler_view_onward_passenger_details);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(GetTicketDetailsActivity.this);
        mRVOnwardPassengerDetail.setLayoutManager(mLayoutManager);

        txtPnrNo = (TextView) findViewById(R.id.txt_pnr_no);
        txtPnrStatus = (TextView) findViewById(R.id.txt_pnr_status);
        txtDateJourney = (TextView) findViewById(R.id.txt_date_journey);
        txtArrangementName = (TextView) findViewById(R.id.txt_arrangement_name);
        txtDateArrangementName = (TextView) findViewById(R.id.txt_date_arrangement_name);
        txtBoardingPointName = (TextView) findViewById(R.id.txt_boarding_point_name);
        txtBoardingPointTime = (TextView) findViewById(R.id.txt_borading_point_time);
        txtRouteName = (TextView) findViewById(R.id.txt_route_name);
        txtSourceCity = (TextView) findViewById(R.id.txt_SourceCity);
        txtDestinationCity = (TextView) findViewById(R.id.txt_DestinationCity);
        txtBoardingPointAddress = (TextView) findViewById(R.id.txt_boarding_point_address);
        txtDroppingPointAddress = (TextView) findViewById(R.id.txt_dropping_point_address);
        txtTotalFare = (TextView) findViewById(R.id.txt_total_fare);

        llViewContainer = findViewById(R.id.ll_view_container);

        edtPnrNumber = findViewById(R.id.edt_pnr_no);
        emailEditText = findViewById(R.id.edt_email);
        txtDateReturnwardjourney = findViewById(R.id.Journey_date);
        btnContinue = findViewById(R.id.btn_submit);
        rltBottom = findViewById(R.id.relative_bottom);
        llTicketContainer = findViewById(R.id.ll_ticket_container);
        llDropOffAddress = findViewById(R.id.ll_drop_off_Address);
        llBoardingPointAddress = findViewById(R.id.ll_boarding_point_address);
        llMain = findViewById(R.id.ll_main);
        btnShareTicket = findViewById(R.id.btn_share_ticket);

        userSession = new AppPreferences(GetTicketDetailsActivity.this);

        ImageView imgBack = (ImageView) findViewById(R.id.img_action_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity finishes first, then ActivityUtils applies the back transition for
                // it.
                finish();
                ActivityUtils.animateBack(GetTicketDetailsActivity.this);
            }
        });

        TextView txtHeader = (TextView) findViewById(R.id.txt_toolbar_title);
        txtHeader.setText("Ticket Details");

        txtDateReturnwardjourney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The calendar is opened with today's date as "SelectedDate", along with fixed
                // "DateType" and "Redirect" extras.
                Intent intent = new Intent(GetTicketDetailsActivity.this, CustomCalenderActivity.class);
                Date currentDate = new Date();
                @SuppressLint("SimpleDateFormat") DateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                String strDate = df.format(currentDate);
                intent.putExtra("SelectedDate", strDate);
                intent.putExtra("DateType", "1");
                intent.putExtra("Redirect", "0");
                // Uses 150 as the request code, the same number onActivityResult checks against
                // the result code.
                startActivityForResult(intent, 150);
            }
        });

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The trimmed PNR must be non-empty; the journey date is checked only after that,
                // so a missing PNR is reported first.
                if(!edtPnrNumber.getText().toString().trim().equals("") && edtPnrNumber.getText().toString().trim().length() > 0){
                    if(selectedDate != null && !selectedDate.equals("")){
                        // Carries the PNR, device and app details from AppPreferences, a fixed app
                        // name, the constant 2 and the API key.
                        OrderRequest orderRequest = new OrderRequest(edtPnrNumber.getText().toString().trim()
                                ,userSession.getAndroidId(),userSession.getAppOsVer(),String.valueOf(userSession.getUserId()),"orangetravels"
                                ,userSession.getVersionName(),userSession.getAppVersionCode(),2, AppConstants.API_KEY);
                        GetTicketDetails(orderRequest);
                    }else {
                        Toast.makeText(GetTicketDetailsActivity.this, "Select Journey Date", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(GetTicketDetailsActivity.this, "Enter PNR No", Toast.LENGTH_SHORT).show();
                }

            }
        });

        btnShareTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Below API 23 storage permissions are granted at install, so the share goes ahead
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!hasPermissions(GetTicketDetailsActivity.this, WRITE_EXTERNAL_STORAGE)) {
                        // The request is asynchronous: nothing is shared now, and
                        // onRequestPermissionsResult performs the share if the user grants both
                        // permissions.
                        ActivityCompat.requestPermissions(GetTicketDetailsActivity.this, WRITE_EXTERNAL_STORAGE, WRITE_FILE_REQUEST_CODE);
                    } else {

                        Bitmap bitmap = captureView(llMain);
                        final Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        // saveBitmapToUri returns null when the insert fails, so the chooser may
                        // then get an intent with no stream.
                        shareIntent.putExtra(Intent.EXTRA_STREAM, saveBitmapToUri(GetTicketDetailsActivity.this, bitmap));
                        shareIntent.setType("image/jpeg");
                        startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.send_to)));

                    }
                } else {

                    Bitmap bitmap = captureView(llMain);
                    final Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, saveBitmapToUri(GetTicketDetailsActivity.this, bitmap));
                    shareIntent.setType("image/jpeg");
                    startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.send_to)));
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if(requestCode == WRITE_FILE_REQUEST_CODE){
            // Both results must be granted, in the order of WRITE_EXTERNAL_STORAGE; a partial
            // grant shows the toast instead of sharing.
            if(grantResults.length == 2
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED
            ){
                Bitmap bitmap = captureView(llMain);
                final Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, saveBitmapToUri(GetTicketDetailsActivity.this, bitmap));
                shareIntent.setType("image/jpeg");
                startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.send_to)));
            }else{
                Toast.makeText(this,getString(R.string.camera_permisssion), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Inserts the bitmap into the device's MediaStore images with an empty title and description,
     * then parses the returned location into a Uri. Any exception is printed and the method
     * returns null.
     */
    public Uri saveBitmapToUri(Context context, Bitmap bitmap){
        Uri uri = null;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "", "");
            uri = Uri.parse(path);

        }catch (Exception e){
            e.printStackTrace();
        }
        return uri;
    }
}
