/*
 * Shows the signed-in customer's wallet transactions once the fragment is both started and visible
 * to the user. onStart and setUserVisibleHint each record one of these two conditions and call
 * showWalletLoginDialog once both hold. With no stored user id, that method asks the user to log
 * in or leave; otherwise it calls fetchWalletDetails, which fills the RecyclerView or shows the
 * no-data text. A single loading dialog is shared across the calls, and showLoadingDialog must run
 * before hideLoadingDialog.
 */
package app.auth.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.activity.InternetErrorActivity;
import com.pelvemex.mba.orangetravels.activity.LoginActivity;
import com.pelvemex.mba.orangetravels.api.ApiInterface;
import com.pelvemex.mba.orangetravels.response.WalletStatementResponse;

import java.util.List;

import app.passenger.TransactionHistoryAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.request.MobileVerifyRequest;
import app.booking.session.AppPreferences;
import network.RetrofitClient;
import config.AppConstants;
import util2.ActivityUtils;
import util2.CrashHandler;

public class TransactionHistoryFragment extends Fragment {
    private Dialog loadingDialog;

    private Context context;
    private final ApiInterface apiService = RetrofitClient.getClient().create(ApiInterface.class);
    private Dialog exitDialog;
    private AppPreferences sessionManager;
    /**
     * Neither flag is reset to false here, so after the first start every later visible hint, and
     * every later onStart while visible, loads the list again.
     */
    private Boolean visibleToUser = false;
    private Boolean started = false;
    TextView noDataText;
    private List<WalletStatementResponse.WalletTransaction> transList;
    private TransactionHistoryAdapter transactionHistoryAdapter;
    private int userId;
    private RecyclerView transactionRecycler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.transaction_history_fragment, container, false);
        context = getContext();
        //Set Crash Handler
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(context, "TransactionHistoryFragment"));
        transactionRecycler = (RecyclerView) view.findViewById(R.id.recycler_transaction);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        transactionRecycler.setLayoutManager(layoutManager);
        transactionRecycler.setItemAnimator(new DefaultItemAnimator());
        sessionManager = new AppPreferences(context);

        noDataText = (TextView) view.findViewById(R.id.txt_nodata_found);
        // Read only once, when the view is created, so a login made later is not noticed until the
        // view is rebuilt.
        userId = sessionManager.getUserId();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        this.started = true;
        // started has just been set, so only visibleToUser decides whether loading happens.
        if (visibleToUser && this.started) {
            showWalletLoginDialog();
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        // Covers the case where the page becomes visible after onStart has already run.
        if (this.started && this.visibleToUser) {
            showWalletLoginDialog();
        }
    }


    /**
     * Requests the statement and shows the result. Status 1 with a non-empty list builds a new
     * adapter each time; an empty or null list shows a toast, clears the adapter and shows the
     * no-data text. Any other status only switches visibility and leaves the previous adapter set.
     * An unsuccessful HTTP reply just closes the loader.
     */
    private void fetchWalletDetails(MobileVerifyRequest walletStatementRequest) {
        showLoadingDialog("Loading....");

        apiService.ITSWalletDetails(walletStatementRequest).enqueue(new Callback<WalletStatementResponse>() {
            @Override
            public void onResponse(Call<WalletStatementResponse> call, Response<WalletStatementResponse> response) {
                hideLoadingDialog();
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus() == 1) {

                        transList = response.body().getData();
                        if (transList != null && transList.size() > 0) {
                            transactionHistoryAdapter = new TransactionHistoryAdapter(context, transList);
                            transactionRecycler.setAdapter(transactionHistoryAdapter);
                            noDataText.setVisibility(View.GONE);
                            transactionRecycler.setVisibility(View.VISIBLE);

                        } else {
                            Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();
                            transactionRecycler.setAdapter(null);
                            noDataText.setVisibility(View.VISIBLE);
                            transactionRecycler.setVisibility(View.GONE);
                        }

                    } else {

                        noDataText.setVisibility(View.VISIBLE);
                        transactionRecycler.setVisibility(View.GONE);

                    }
                }
            }

            @Override
            public void onFailure(Call<WalletStatementResponse> call, Throwable t) {
                hideLoadingDialog();
                Intent intent = new Intent(context, InternetErrorActivity.class);
                startActivity(intent);

            }
        });
    }

    private void showWalletLoginDialog() {

        // A stored id of 0 is treated as no logged-in user.
        if (userId == 0) {
            exitDialog = new Dialog(context);
            exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            exitDialog.setContentView(R.layout.exitdialog);
            // Not cancelable, so the user must choose one of the two buttons.
            exitDialog.setCancelable(false);
            TextView textView = (TextView) exitDialog.findViewById(R.id.txtTitle);
            textView.setText(getResources().getString(R.string.walletlogindialog));
            Button yesButton = (Button) exitDialog.findViewById(R.id.btnPositive);
            yesButton.setText(getResources().getString(R.string.login));

            Button noButton = (Button) exitDialog.findViewById(R.id.btnNegative);

            yesButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    exitDialog.cancel();
                    // Stored login state is cleared before the login screen opens, so that screen
                    // starts logged out.
                    sessionManager.setIsCoded(false);
                    sessionManager.saveRegistrationDetails(false, "", "", "", "", "",
                            "");
                    sessionManager.setIsLogin(false);
                    Intent intent = new Intent(context, LoginActivity.class);
                    // Clearing the task removes the current activities, and the explicit finish
                    // below ends this one as well.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    getActivity().finish();
                    ActivityUtils.applyNextTransition(getActivity());
                }
            });

            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitDialog.cancel();
                    // Declining closes the hosting activity.
                    getActivity().finish();
                }
            });

            exitDialog.show();
        } else {
            //Current Logged In Or Registered user
            MobileVerifyRequest walletStatementRequest = new MobileVerifyRequest(sessionManager.getRegPhone(),
                    sessionManager.getRegEmail(), AppConstants.API_KEY, 585);
            fetchWalletDetails(walletStatementRequest);
        }

    }


    public void showLoadingDialog(String title) {
        try {
            // The previous loader is closed before the reference is replaced, so no stale loader
            // is left on screen.
            if (loadingDialog != null) {
                hideLoadingDialog();
            }
            loadingDialog = new Dialog(context);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setCancelable(false);
            loadingDialog.setContentView(R.layout.loading_dialog);
            TextView textView = (TextView) loadingDialog.findViewById(R.id.txt_message_title);
            textView.setText(title);

            if (loadingDialog.getWindow() != null) {
                loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                loadingDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                loadingDialog.show();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Dismisses only while showing; it requires an earlier showLoadingDialog call to have set
     * loadingDialog.
     */
    public void hideLoadingDialog() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

}
