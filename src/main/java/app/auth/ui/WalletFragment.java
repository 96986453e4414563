/*
 * Lets the user enter an amount, typed or set by one of three preset buttons, and sends a wallet
 * recharge request. If the reply has status 1 and its first item has status "1", a payment screen
 * opens with the returned URL and the host activity finishes. Other replies show a dialog, and a
 * network failure opens an error screen. showLoading and hideLoading share one dialog field, and
 * context is captured in onCreateView before either can run.
 */
package app.auth.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.activity.BaseActivity;
import com.pelvemex.mba.orangetravels.activity.InternetErrorActivity;
import com.pelvemex.mba.orangetravels.activity.PAyCCwalletActivity;
import com.pelvemex.mba.orangetravels.api.ApiInterface;
import com.pelvemex.mba.orangetravels.response.PaymentUrlResponse;

import app.booking.session.AppPreferences;
import app.request.PaymentOrderRequest;
import config.AppConstants;
import network.RetrofitClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import util2.CrashHandler;

public class WalletFragment extends Fragment {

    private Context context;
    private final ApiInterface apiInterface = RetrofitClient.getClient().create(ApiInterface.class);

    private EditText amountInput,remarksInput;
    private LinearLayout addMoneyLayout,quickAddLayout;
    private Button addMoneyButton;
    private TextView quickAmount1,quickAmount2,quickAmount3;
    /**
     * Read only at index 17, so the stored activity order must hold at least 18 comma-separated
     * entries or the lookup throws.
     */
    private String[] configValues;
    private AppPreferences session;
    private Dialog loadingDialog;
    /**
     * Taken from the first data item of the last status-1 reply, and kept across calls when a
     * later reply has no data.
     */
    private String redirectUrl,walletStatus,walletMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wallet_fragment, container, false);

        context=getContext();
        // Replaces the default uncaught exception handler for the whole process whenever the view
        // is created.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(context, "WalletAddMoneyFragment"));

        amountInput = view.findViewById(R.id.edit_amount);
        remarksInput = view.findViewById(R.id.edit_remarks);
        addMoneyLayout = view.findViewById(R.id.ll_addMoney);
        quickAddLayout=view.findViewById(R.id.ll_add);
        addMoneyButton = view.findViewById(R.id.btn_add_money);
        quickAmount1 = view.findViewById(R.id.btn_amt1);
        quickAmount2 = view.findViewById(R.id.btn_amt2);
        quickAmount3 = view.findViewById(R.id.btn_amt3);

        session=new AppPreferences(getActivity());
        // Splits the stored activity order on commas; for example "1,0,1" gives three entries.
        configValues = session.getActivityOrder().split(",");

        // entry 17 of the activity order decides whether the quick-add section is shown
        if(configValues[17].equals("0")) {
            quickAddLayout.setVisibility(View.GONE);
        }
        else
        {
            quickAddLayout.setVisibility(View.VISIBLE);
        }




        // The layout and the button build the same request, so tapping either one sends it.
        addMoneyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Only a blank amount is refused, with a toast. The text is not parsed, so any
                    // non-blank input is sent as it is.
                    if (!amountInput.getText().toString().trim().equals("") && amountInput.getText().toString().trim().length() > 0) {
                    PaymentOrderRequest mRechargeRequest = new PaymentOrderRequest(amountInput.getText().toString().trim(),
                            remarksInput.getText().toString().trim(),
                            session.getRegName(),
                            session.getRegEmail(),
                            session.getRegPhone(),
                            session.getAndroidId(),
                            session.getAppOsVer(),
                            String.valueOf(session.getUserId()),
                            "orangetravels",
                            session.getVersionName(),
                            session.getAppVersionCode(),
                            2, AppConstants.API_KEY);

                    sendWalletRecharge(mRechargeRequest);


                } else {
                    Toast.makeText(getActivity(), "Enter Amount", Toast.LENGTH_SHORT).show();
                }

            }
        });

        addMoneyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (!amountInput.getText().toString().trim().equals("") && amountInput.getText().toString().trim().length() > 0) {
                    PaymentOrderRequest mRechargeRequest = new PaymentOrderRequest(amountInput.getText().toString().trim(),
                            remarksInput.getText().toString().trim(),
                            session.getRegName(),
                            session.getRegEmail(),
                            session.getRegPhone(),
                            session.getAndroidId(),
                            session.getAppOsVer(),
                            String.valueOf(session.getUserId()),
                            "orangetravels",
                            session.getVersionName(),
                            session.getAppVersionCode(),
                            2, AppConstants.API_KEY);


                    sendWalletRecharge(mRechargeRequest);


                } else {
                    Toast.makeText(getActivity(), "Enter Amount", Toast.LENGTH_SHORT).show();
                }

            }
        });


        // The preset buttons only fill in the amount; the user still has to tap add to send it.
        quickAmount1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                amountInput.setText("200");
            }
        });

        quickAmount2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                amountInput.setText("500");
            }
        });

        quickAmount3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                amountInput.setText("1000");
            }
        });

        return view;
    }
    /**
     * The loading dialog is shown before the call. It is hidden on HTTP error, on failure, and at
     * the end of a parsed reply.
     * A reply that comes after the screen was left is dropped: the dialog went with the screen.
     */
    private void sendWalletRecharge(PaymentOrderRequest bankRequest) {
        showLoading("Loading....");

        Call<PaymentUrlResponse> rechargeResponseCall = apiInterface.Insert_WalletRecharge(bankRequest);
        rechargeResponseCall.enqueue(new Callback<PaymentUrlResponse>() {
            @Override
            public void onResponse(@NonNull Call<PaymentUrlResponse> call, @NonNull Response<PaymentUrlResponse> response) {
                if (!isAdded()) return; // the screen was left before the reply
                if (!response.isSuccessful() || response.body() == null) {
                    hideLoading();


                    return;
                }

                if (response.body().getStatus() == 1) {
                    if (response.body().getData() != null && response.body().getData().size() > 0) {
                        redirectUrl = response.body().getData().get(0).getPGURL();
                        walletStatus = response.body().getData().get(0).getStatus();
                        walletMessage = response.body().getData().get(0).getStatusMessage();


                    }

                        // The null-safe comparison sends a null or stale walletStatus, such as
                        // after a reply with empty data, to the dialog branch.
                        if("1".equals(walletStatus)) {
                            Intent intent = new Intent(getActivity(), PAyCCwalletActivity.class);
                            intent.putExtra("RedirectURL", redirectUrl);
                            // The host activity finishes after the payment screen starts;
                            // getActivity is checked because the fragment may already be detached.
                            startActivity(intent);
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }else{
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("Wallet Recharge");
                            builder.setMessage(walletMessage).setCancelable(false)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                            // OK clears the task and starts BaseActivity fresh,
                                            // then finishes the current activity if there is one.
                                            Intent intent = new Intent(getActivity(), BaseActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(intent);
                                            if (getActivity() != null) {
                                                getActivity().finish();
                                            }
                                        }
                                    });
                            AlertDialog alert = builder.create();
                            alert.show();
                        }


                } else if (!response.body().getMessage().equals("")) {
                    // Shown only for a non-status-1 reply with a non-empty message; an empty
                    // message shows nothing.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage(response.body().getMessage()).setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();

                                }
                            });

                    AlertDialog alert = builder.create();
                    alert.show();

                }

                // Reached on every parsed reply, after any result dialog or new activity has been
                // started.
                hideLoading();
            }

            @Override
            public void onFailure(@NonNull Call<PaymentUrlResponse> call, @NonNull Throwable t) {
                if (!isAdded()) return; // the screen was left before the reply

                hideLoading();
                // A network failure opens the error screen rather than showing a dialog.
                Intent intent = new Intent(context, InternetErrorActivity.class);
                startActivity(intent);
            }
        });


    }

    /**
     * Assumes showLoading has already set loadingDialog; sendWalletRecharge always calls it first.
     */
    public void hideLoading() {
        if (loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    /**
     * Any exception is printed rather than thrown; the dialog is shown only when it has a window.
     */
    public void showLoading(String msg) {
        try {
            loadingDialog = new Dialog(context);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setCancelable(false);
            loadingDialog.setContentView(R.layout.loading_dialog);
            TextView textView = loadingDialog.findViewById(R.id.txt_message_title);
            textView.setText(msg);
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
