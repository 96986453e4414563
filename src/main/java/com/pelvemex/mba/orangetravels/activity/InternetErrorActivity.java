/*
 * Shows a no-connection screen and sends the user back to the screen named by the "caller" extra
 * of the launching Intent. The try-again button checks connectivity with a fresh NetworkChecker
 * and shows a red snackbar while still offline. Once online, it restarts the caller. The back key
 * restarts the caller without any connectivity check. A text link opens the system settings so the
 * user can turn on a connection, then come back and retry.
 */
package com.pelvemex.mba.orangetravels.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelvemex.mba.orangetravels.R;
import com.google.android.material.snackbar.Snackbar;

import util2.NetworkChecker;

public class InternetErrorActivity extends AppCompatActivity {

    TextView textWallet;
    Button tryAgainButton;
    NetworkChecker networkChecker;
    /**
     * Set once in onCreate and read by both the back key and the retry button to pick the
     * destination. It becomes "other" when the Intent has no extras, which lands in the default
     * branch and just finishes.
     */
    String callerName = "";
    Bundle extras;
    TextView enableSettingsText;
    RelativeLayout mainLayout;

    @Override
    public void onBackPressed() {
        // NEW_TASK plus CLEAR_TASK discards the whole task, so the restarted screen becomes its
        // root and this error screen is not left behind. This switch has no
        // "AvailableRoutesActivityV2" case, so for that caller the back key only finishes,
        // revealing whatever activity is underneath.
        switch (callerName) {
            case "SplashScreen":
                Intent splashActivity = new Intent(getApplicationContext(), SplashScreen.class);
                splashActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(splashActivity);
                finish();
                break;

            case "Error":
                Intent registrationActivity = new Intent(InternetErrorActivity.this, RegistrationActivity.class);
                registrationActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(registrationActivity);
                finish();
                break;
            case "NavigationDrawerActivity":
                Intent mainActivity = new Intent(InternetErrorActivity.this, BaseActivity.class);
                mainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(mainActivity);
                finish();
                break;
            default:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internet_error);
        textWallet = findViewById(R.id.txt_text_wallet);
        tryAgainButton = findViewById(R.id.btntry_again);
        enableSettingsText = findViewById(R.id.txt_enable_settings);
        mainLayout = findViewById(R.id.relative_main);
        extras = getIntent().getExtras();
        // A launch with no extras, such as the one from LoginWithOTPActivity on a network failure,
        // gives "other", so both retry and back only finish and return to the previous screen.
        if (extras != null) {
            callerName = extras.getString("caller");
        } else {
            callerName = "other";
        }
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new checker is built on every tap, so the connection state is read at the
                // moment of the tap.
                networkChecker = new NetworkChecker(getApplicationContext());
                if (!networkChecker.isConnected()) {
                    Snackbar mySnackbar = Snackbar.make(mainLayout,
                            getResources().getString(R.string.still_not_connection), Snackbar.LENGTH_LONG);
                    View view = mySnackbar.getView();
                    view.setBackgroundColor(getResources().getColor(R.color.red));
                    // snackbar_text is the text view inside the Material Snackbar layout; it is
                    // recoloured to stay readable on the red background.
                    TextView mainTextView = view.findViewById(R.id.snackbar_text);
                    mainTextView.setTextColor(getResources().getColor(R.color.white));
                    mySnackbar.show();
                } else {
                    switch (callerName) {
                        case "SplashScreen":
                            Intent splashActivity = new Intent(InternetErrorActivity.this, SplashScreen.class);
                            splashActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(splashActivity);
                            finish();
                            break;

                        case "Error":
                            Intent registrationActivity = new Intent(InternetErrorActivity.this, RegistrationActivity.class);
                            registrationActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(registrationActivity);
                            finish();
                            break;

                        case "NavigationDrawerActivity":
                            Intent mainActivity = new Intent(InternetErrorActivity.this, BaseActivity.class);
                            mainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(mainActivity);
                            finish();
                            break;

                        // Unlike the other callers, this one is pushed without clear-task flags,
                        // so the existing back stack stays intact. The "caller" extra tells the
                        // routes screen it was reopened from here.
                        case "AvailableRoutesActivityV2":
                            Intent accountActivity = new Intent(InternetErrorActivity.this, AvailableRoutesActivityV2.class);
                            accountActivity.putExtra("caller", "InternetErrorActivity");
                            startActivity(accountActivity);
                            finish();
                            break;

                        default:
                            finish();
                            break;
                    }
                }
            }
        });

        enableSettingsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the general settings screen with request code 0; nothing here reads the
                // result, so the user must tap try again after returning.
                startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
            }
        });
    }

}
