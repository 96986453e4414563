/*
 * Shows the user's saved co-passengers in a RecyclerView and lets each row's gender be toggled,
 * edited through a dialog, or deleted after a confirmation. Both edit and delete build a
 * CustomerDetailsRequest from the session and the passenger data and pass it to insertPassenger.
 * That method shows a loading dialog, posts the request with Retrofit and, when the response holds
 * a non-empty list, replaces the list contents and refreshes every row. The selectedGender field
 * is one value shared by all rows and the dialog: binds, icon taps and the dialog prefill all
 * overwrite it, and the dialog's save check reads it. dismissLoading relies on showLoading having
 * created the dialog first.
 */
package app.passenger;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.booking.session.AppPreferences;
import app.request.CustomerDetailsRequest;
import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.api.ApiInterface;
import com.pelvemex.mba.orangetravels.response.PassDetailsResponse;
import config.AppConstants;
import network.RetrofitClient;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PassengerListAdapter2 extends RecyclerView.Adapter<PassengerListAdapter2.PassengerViewHolder> {
    private final List<PassDetailsResponse.PassDetails> passengerList;
    private final Context context;
    private final OnPassengerClickListener listener;
    /**
     * An empty string means no gender is chosen, and the dialog's save check rejects it; every
     * assignment in this class stores either "M" or "F".
     */
    private String selectedGender = "";
    /**
     * Each field holds only the most recently created dialog, and opening another one replaces the
     * reference.
     */
    private Dialog passengerDialog, loadingDialog;
    private final ApiInterface apiService;
    private final AppPreferences session;
    /**
     * Replaced on each successful response and used to refill passengerList.
     */
    private List<PassDetailsResponse.PassDetails> updatedPassengers;
    private String responseMessage,bookingReference;

    public interface OnPassengerClickListener {
        void onPassengerClick(PassDetailsResponse.PassDetails passenger, int position);
    }

    public PassengerListAdapter2(Context context, List<PassDetailsResponse.PassDetails> passengerList, OnPassengerClickListener listener) {
        this.context = context;
        this.passengerList = passengerList;
        this.listener = listener;
        // Each adapter builds its own service from the shared Retrofit client when it is
        // constructed.
        this.apiService = RetrofitClient.getClient().create(ApiInterface.class);
        this.session = new AppPreferences(context);
    }

    @Override
    public PassengerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_copassenger_new, parent, false);
        return new PassengerViewHolder(view);
    }

    @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"})
    @Override
    public void onBindViewHolder(PassengerViewHolder holder, int position) {
        final PassDetailsResponse.PassDetails passenger = passengerList.get(position);
        // Reattached on every bind, so a recycled holder reports this row's passenger and
        // position.
        holder.bindClickListener(passengerList.get(position), listener, position);
        holder.nameText.setText(passenger.getCustName());
        holder.ageText.setText(passenger.getCustAge());
        holder.genderText.setText(passenger.getCustGender());

        // Clears any colour filters left by taps on a recycled holder before the row is restyled
        // from the stored gender.
        holder.maleIcon.clearColorFilter();
        holder.femaleIcon.clearColorFilter();
        // A gender other than "M" or "F" leaves both icons as the recycled holder last had them
        // and keeps the previous selectedGender.
        if (passenger.getCustGender().equals("M")) {
            holder.maleIcon.setBackground(context.getResources().getDrawable(R.drawable.bg_drawable_gender_selected));
            holder.maleIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_selected_green_tick));
            holder.femaleIcon.setBackground(context.getResources().getDrawable(R.drawable.bg_drawable_gender_unselect));
            holder.femaleIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_female_vector));
            selectedGender = "M";
        } else if (passenger.getCustGender().equals("F")) {
            holder.femaleIcon.setBackground(context.getResources().getDrawable(R.drawable.bg_drawable_gender_selected));
            holder.femaleIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_selected_green_female));
            holder.maleIcon.setBackground(context.getResources().getDrawable(R.drawable.bg_drawable_gender_unselect));
            holder.maleIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_unselected_male));
            selectedGender = "F";
        }

        // Tapping a row icon only restyles this row and sets the shared selectedGender; it changes
        // neither the passenger object nor anything on the server.
        holder.femaleIcon.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void onClick(View view) {
                holder.femaleIcon.setBackground(context.getResources().getDrawable(R.drawable.bg_drawable_gender_selected));
                holder.femaleIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_selected_green_female));
                // MULTIPLY with white leaves the selected icon's colours unchanged, while SRC_ATOP
                // on the other icon paints it solid in the unselected colour.
                holder.femaleIcon.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.MULTIPLY);
                selectedGender = "F";
                holder.maleIcon.setBackground(context.getResources().getDrawable(R.drawable.bg_drawable_gender_unselect));
                holder.maleIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_unselected_male));
                holder.maleIcon.setColorFilter(ContextCompat.getColor(context, R.color.SearchBusButtonColor), PorterDuff.Mode.SRC_ATOP);
            }
        });

        holder.maleIcon.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void onClick(View view) {
                // Mirrors the female handler with the roles swapped: the male icon gets the
                // selected background, tick image and white filter, and the female icon is tinted.
                holder.maleIcon.setBackground(context.getResources().getDrawable(R.drawable.bg_drawable_gender_selected));
                holder.maleIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_selected_green_tick));
                holder.maleIcon.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.MULTIPLY);
                selectedGender = "M";
                holder.femaleIcon.setBackground(context.getResources().getDrawable(R.drawable.bg_drawable_gender_unselect));
                holder.femaleIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_female_vector));
                holder.femaleIcon.setColorFilter(ContextCompat.getColor(context, R.color.SearchBusButtonColor), PorterDuff.Mode.SRC_ATOP);
            }
        });

        // Opens an edit dialog prefilled with this passenger's details
        holder.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // A new dialog is built on every tap and kept in passengerDialog so the cancel
                    // and save handlers below can dismiss it.
                    passengerDialog = new Dialog(context);
                    // Android requires requestWindowFeature to be called before setContentView,
                    // and the findViewById calls below only find views after setContentView has
                    // run.
                    passengerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    passengerDialog.setCancelable(true);
                    passengerDialog.setContentView(R.layout.dialog_add_passenger);

                    final EditText nameInput = passengerDialog.findViewById(R.id.edt_name);
                    final EditText ageInput = passengerDialog.findViewById(R.id.edt_age);
                    final ImageView maleIcon = passengerDialog.findViewById(R.id.img_male);
                    final ImageView femaleIcon = passengerDialog.findViewById(R.id.img_female);
                    final Button cancelButton = passengerDialog.findViewById(R.id.btn_cancel);
                    final Button saveButton = passengerDialog.findViewById(R.id.btn_save);
                    // position is the value captured when the row was bound, so the dialog
                    // prefills from whichever passenger is at that index now.
                    nameInput.setText(passengerList.get(position).getCustName());
                    ageInput.setText(passengerList.get(position).getCustAge());
                    femaleIcon.setOnClickListener(new View.OnClickListener() {
                        @SuppressLint("UseCompatLoadingForDrawables")
                        @Override
                        public void onClick(View view) {
                            selectedGender = "F";
                            femaleIcon.setBackground(context.getResources().getDrawable(R.drawable.bg_drawable_gender_selected));
                            femaleIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_selected_green_female));
                            femaleIcon.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.MULTIPLY);

                            maleIcon.setBackground(context.getResources().getDrawable(R.drawable.bg_drawable_gender_unselect));
                            maleIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_unselected_male));
                            maleIcon.setColorFilter(ContextCompat.getColor(context, R.color.SearchBusButtonColor), PorterDuff.Mode.SRC_ATOP);
                        }
                    });
                    maleIcon.setOnClickListener(new View.OnClickListener() {
                        @SuppressLint("UseCompatLoadingForDrawables")
                        @Override
                        public void onClick(View view) {
                            selectedGender = "M";
                            maleIcon.setBackground(context.getResources().getDrawable(R.drawable.bg_drawable_gender_selected));
                            maleIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_selected_green_tick));
                            maleIcon.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.MULTIPLY);

                            femaleIcon.setBackground(context.getResources().getDrawable(R.drawable.bg_drawable_gender_unselect));
                            femaleIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_female_vector));
                            femaleIcon.setColorFilter(ContextCompat.getColor(context, R.color.SearchBusButtonColor), PorterDuff.Mode.SRC_ATOP);
                        }
                    });
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            passengerDialog.dismiss();
                        }
                    });
                    saveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The trim check rejects input made only of spaces: "  " passes the
                            // equals test but trims to length 0. Age gets the same check and no
                            // numeric validation.
                            if (nameInput.getText().toString().equals("") || nameInput.getText().toString().trim().length() <= 0) {
                                Toast.makeText(context, "Enter Customer Name", Toast.LENGTH_SHORT).show();
                            } else if (ageInput.getText().toString().equals("") || ageInput.getText().toString().trim().length() <= 0) {
                                Toast.makeText(context, "Enter Age", Toast.LENGTH_SHORT).show();
                            } else if (selectedGender.equals("")) {
                                Toast.makeText(context, "Select Gender", Toast.LENGTH_SHORT).show();
                            } else {
                                // The dialog closes before the request is sent. Name and age are
                                // sent as typed, without trimming.
                                passengerDialog.dismiss();
                                // Save passes 1 as the first argument and delete passes 0; the
                                // remaining session fields are the same, and both requests go
                                // through insertPassenger.
                                CustomerDetailsRequest passengerRequest= new CustomerDetailsRequest(1,session.getUserId(),nameInput.getText().toString(),ageInput.getText().toString(),selectedGender,"",session.getAndroidId(),session.getAppOsVer(),String .valueOf(session.getUserId()),"orangetravels",session.getVersionName(),session.getAppVersionCode(),2,AppConstants.API_KEY);
                                insertPassenger(passengerRequest);
                            }
                        }
                    });
                    // The prefill goes through performClick so the icon styling and selectedGender
                    // come from the same handlers as a real tap; any gender other than "M" is
                    // treated as "F" here.
                    if(passengerList.get(position).getCustGender().equals("M")){
                        maleIcon.performClick();
                    }else{
                        femaleIcon.performClick();
                    }
                    // The dialog is shown only when it has a window. The default window background
                    // is replaced with a transparent one, and the width is set to fill the parent.
                    if (passengerDialog.getWindow() != null) {
                        passengerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        passengerDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        passengerDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Built as non-cancelable, so the user has to answer Yes or No.
                AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                dialog.setMessage("Are You Sure Want To Delete Passenger?")
                        .setTitle("Co-Passenger")
                        .setCancelable(false)
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                arg0.cancel();
                                // Delete uses the passenger object captured at bind time rather
                                // than re-reading passengerList at the stored position.
                                CustomerDetailsRequest passengerRequest= new CustomerDetailsRequest(0,session.getUserId(),passenger.getCustName(),passenger.getCustAge(),passenger.getCustGender(),"",session.getAndroidId(),session.getAppOsVer(),String .valueOf(session.getUserId()),"orangetravels",session.getVersionName(),session.getAppVersionCode(),2, AppConstants.API_KEY);
                                insertPassenger(passengerRequest);
                            }
                        });
                AlertDialog alert = dialog.create();
                alert.show();
            }
        });
    }

    /**
     * Shared by save and delete. The server's returned list becomes the adapter's rows, so the
     * server decides what the list shows afterwards.
     */
    private void insertPassenger(CustomerDetailsRequest passengerRequest) {
        // The loading dialog is opened before the request is enqueued and closed in both
        // callbacks, which Retrofit runs on the main thread on Android.
        showLoading("Loading.....");
        apiService.InsertPassengersDetails(passengerRequest).enqueue(new Callback<PassDetailsResponse>() {
            @Override
            public void onResponse(Call<PassDetailsResponse> call, Response<PassDetailsResponse> response) {
                dismissLoading();
                // A non-2xx status or an empty body only closes the loading dialog and shows no
                // message.
                if(response.isSuccessful() && response.body() !=null){
                    updatedPassengers = response.body().getData().getGetPassDetails();
                    // Only the first status entry in the response is read.
                    responseMessage = response.body().getData().getStatusMessage().get(0).getStatusMessage();
                    bookingReference = response.body().getData().getStatusMessage().get(0).getStatus();
                    // A null or empty list leaves the current rows untouched, and only the toast
                    // below still runs.
                    if (updatedPassengers != null && updatedPassengers.size() > 0) {
                        // Cleared and refilled in place because the field is final and refers to
                        // the list the caller passed in, so the caller sees the new contents too.
                        passengerList.clear();
                        passengerList.addAll(updatedPassengers);
                        // Refreshes the whole list because the new list can differ from the old
                        // one in length and order.
                        notifyDataSetChanged();
                    }
                    // Concatenating with "" turns a null message into the text "null" instead of
                    // throwing.
                    Toast.makeText(context, ""+responseMessage, Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<PassDetailsResponse> call, Throwable t) {
                dismissLoading();
                Toast.makeText(context, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds a fresh dialog on each call and stores it in loadingDialog, replacing any earlier
     * reference.
     */
    public void showLoading(String message) {
        try {
            loadingDialog = new Dialog(context);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Non-cancelable, so only dismissLoading can close it.
            loadingDialog.setCancelable(false);
            loadingDialog.setContentView(R.layout.loading_dialog);
            final TextView messTitle = loadingDialog.findViewById(R.id.txt_message_title);
            messTitle.setText(message);
            // The dialog is shown only when it has a window, sized to wrap its content over a
            // transparent background.
            if (loadingDialog.getWindow() != null) {
                loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes only the dialog that loadingDialog currently refers to, and only when it is showing.
     */
    public void dismissLoading() {
        if (loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    @Override
    public int getItemCount() {
        return passengerList.size();
    }

    /**
     * Holds the row's views; saveButton and deleteButton are ImageViews in this layout.
     */
    public static class PassengerViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameText;
        private final TextView ageText;
        private final ImageView maleIcon;
        private final ImageView femaleIcon;
        private final ImageView saveButton;
        private final ImageView deleteButton;
        private final TextView genderText;

        PassengerViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.edt_name);
            ageText = itemView.findViewById(R.id.edt_age);
            maleIcon = itemView.findViewById(R.id.img_male);
            femaleIcon = itemView.findViewById(R.id.img_female);
            saveButton = itemView.findViewById(R.id.btn_save);
            deleteButton = itemView.findViewById(R.id.btn_delete);
            genderText = itemView.findViewById(R.id.txt_gender);
        }

        /**
         * Passes the passenger and the position captured at bind time to the listener.
         */
        void bindClickListener(final PassDetailsResponse.PassDetails item, final OnPassengerClickListener listener, final int position) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onPassengerClick(item, position);
                }
            });
        }
    }
}
