/*
 * Lists saved payment cards for the user id held in AppPreferences and lets the user add or delete
 * cards through three Retrofit calls: GetCardDetails, CardDetailsAdd and CardDetailsRemove.
 * onCreate wires up the form and then loads the list. The form has a card-number watcher that
 * regroups digits and picks a brand icon, month and year spinners, and a save button. Each call
 * shows the shared loadingDialog before it is enqueued and hides it in both callbacks, and a
 * failed call opens InternetErrorActivity. A successful add or delete shows the server's message,
 * and dismissing that message reloads the list, so the RecyclerView is only rebuilt from a
 * GetCardDetails result.
 */
package com.pelvemex.mba.orangetravels.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.api.ApiInterface;
import com.pelvemex.mba.orangetravels.response.CardDetailsResponse;
import com.pelvemex.mba.orangetravels.response.CardListResponse;
import com.pelvemex.mba.orangetravels.response.CardStatusResponse;

import java.util.ArrayList;
import java.util.List;

import app.passenger.SavedCardAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.request.CardRequest;
import app.request.CardCompanyRequest;

import app.booking.session.AppPreferences;
import network.RetrofitClient;
import config.AppConstants;
import util2.ActivityUtils;

/**
 * Keeps the form widgets and spinner selections as fields so the save listener and the Retrofit
 * callbacks, which run later, can read and reset them.
 */
public class SavedCardListActivity extends AppCompatActivity {

    /**
     * Shown in place of the RecyclerView when loadCards gets no cards; both branches of loadCards
     * switch the two visibilities together.
     */
    LinearLayout noCardLayout;
    /**
     * Source of the user id and the device and app fields copied into every CardRequest and
     * CardCompanyRequest built here.
     */
    AppPreferences sessionManager;
    /**
     * Brand icon beside the card number, swapped by the text watcher as the leading digits change.
     */
    ImageView bankIconView;
    private RecyclerView cardsRecyclerView;
    private List<String> cardItems;
    /**
     * Backing lists for the two spinners; index 0 of each is a placeholder row that the save check
     * rejects by position, not by text.
     */
    private List<String> monthItems;
    private List<String> yearItems;
    private EditText cardNumberInput;
    private EditText cardNameInput;
    private EditText cvvInput;
    private Spinner monthSpinner;
    private Spinner yearSpinner;
    private Button saveCardButton;
    private ArrayAdapter<String> monthAdapter;
    private ArrayAdapter<String> yearAdapter;
    /**
     * Text of the currently selected spinner rows, written by the item-selected listeners and read
     * only after both spinner positions are checked to be above 0.
     */
    private String selectedMonth;
    private String selectedYear;
    /**
     * Built once per activity instance from the shared RetrofitClient; the list, add and remove
     * calls all go through it.
     */
    private final ApiInterface apiService = RetrofitClient.getClient().create(ApiInterface.class);

    /**
     * Refers only to the most recent dialog, because showLoadingDialog replaces this reference on
     * every call and hideLoadingDialog dismisses whatever it points to.
     */
    private Dialog loadingDialog;

    /**
     * Skips dismissal while the activity is finishing, because the callbacks can arrive after the
     * user has left. It relies on showLoadingDialog having run first so that loadingDialog is set.
     */
    public void hideLoadingDialog() {
        if (!isFinishing()) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Builds a fresh dialog from R.layout.loading_dialog, puts message into txt_message_title,
     * clears the window background and sizes the window to its content.
     */
    public void showLoadingDialog(String message) {

        try {
            loadingDialog = new Dialog(this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back cannot dismiss it, so it stays up until a callback calls hideLoadingDialog.
            loadingDialog.setCancelable(false);
            loadingDialog.setContentView(R.layout.loading_dialog);
            TextView txtMessageTitle = (TextView) loadingDialog.findViewById(R.id.txt_message_title);
            txtMessageTitle.setText(message);

            // The dialog is shown only when it has a window; any exception during setup is printed
            // and swallowed, and the request still goes ahead without a visible spinner.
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
        setContentView(R.layout.activity_saved_card);
        // Back arrow closes the screen first and then plays the exit transition from
        // ActivityUtils.
        ImageView menuItem = findViewById(R.id.img_action_back);
        menuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                ActivityUtils.applyExitTransition(SavedCardListActivity.this);
            }
        });
        sessionManager = new AppPreferences(this);
        TextView txtToolBarTitle = findViewById(R.id.txt_toolbar_title);

        txtToolBarTitle.setText("Cards Information");
        cardNumberInput = findViewById(R.id.edt_card_number);
        cardNameInput = findViewById(R.id.edt_card_name);
        cvvInput = findViewById(R.id.edt_cvv);
        monthSpinner = findViewById(R.id.sp_expiry_month);
        yearSpinner = findViewById(R.id.sp_expiry_year);
        saveCardButton = findViewById(R.id.btn_save_card);
        bankIconView = findViewById(R.id.img_bank_icon);
        noCardLayout = findViewById(R.id.ll_no_card_layout);

        // Keeps the number in the shape dddd-dddd-dddd-dddd and updates the brand icon from the
        // first one to four characters.
        cardNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // editable.replace fires this method again on the rewritten text; that nested pass
            // finds the text valid and skips the replace, so the recursion ends after one level.
            @Override
            public void afterTextChanged(@NonNull Editable editable) {

                // card number is shown as groups of four digits separated by dashes
                final int totalDigits = 16;
                final int splitEvery = 4;
                final char splitWith = '-';
                // 16 digits plus 16 / 4 - 1 = 3 dashes gives a maximum of 19 characters.
                final int finalMaxLength = totalDigits + (totalDigits / splitEvery) - 1;

                // Rewrites only text that breaks the pattern. Typing a fifth digit into "4111"
                // gives "41111", which fails at index 4 and becomes "4111-1". Valid text,
                // including a trailing dash such as "4111-", is left as it is, so deleting
                // characters is not undone.
                if (!isValidFormat(editable, finalMaxLength, splitEvery, splitWith)) {
                    editable.replace(0, editable.length(), formatDigits(extractDigits(editable, totalDigits), splitEvery, splitWith));
                }

                //cc type
                if (editable.toString().length() == 1) {
                    //visa
                    if (editable.toString().startsWith("4")) {
                        // Brand detection runs only when the text is exactly 0 to 4 characters
                        // long. At other lengths, or when no prefix matches, the icon keeps
                        // whatever an earlier length set, so "41" still shows Visa from "4".
                        bankIconView.setImageDrawable(getResources().getDrawable(R.drawable.ic_visa));
                    }
                    // maestro
                    else if (editable.toString().startsWith("6")) {
                        bankIconView.setImageDrawable(getResources().getDrawable(R.drawable.ic_maestro));
                    }
                } else if (editable.toString().length() == 2) {

                    // Mastercard ranges
                    if (editable.toString().startsWith("51") || editable.toString().startsWith("52") || editable.toString().startsWith("53") || editable.toString().startsWith("54") || editable.toString().startsWith("55")) {
                        bankIconView.setImageDrawable(getResources().getDrawable(R.drawable.ic_mastercard));
                    }
                    //dinersclub
                    else if (editable.toString().startsWith("36") || editable.toString().startsWith("38")) {
                        bankIconView.setImageDrawable(getResources().getDrawable(R.drawable.ic_dinersclub));
                    }
                    //discover
                    else if (editable.toString().startsWith("65")) {
                        bankIconView.setImageDrawable(getResources().getDrawable(R.drawable.ic_discover));
                    }
                    //amex
                    else if (editable.toString().startsWith("34") || editable.toString().startsWith("37")) {
                        bankIconView.setImageDrawable(getResources().getDrawable(R.drawable.ic_amex));
                    }
                    // maestro ranges
                    else if (editable.toString().startsWith("50") || editable.toString().startsWith("56") || editable.toString().startsWith("57") || editable.toString().startsWith("58")) {
                        bankIconView.setImageDrawable(getResources().getDrawable(R.drawable.ic_maestro));
                    } else if (editable.toString().startsWith("60")) {
                        // Shorter prefixes are overridden as more digits arrive: "6" shows
                        // Maestro, "60" switches to RuPay, and "6011" switches to Discover.
                        bankIconView.setImageDrawable(getResources().getDrawable(R.drawable.ic_rupay_card));
                    }
                } else if (editable.toString().length() == 4) {
                    // Discover ranges
                    if (editable.toString().startsWith("6011")) {
                        bankIconView.setImageDrawable(getResources().getDrawable(R.drawable.ic_discover));
                    }
                    //rupay special range
                    else if (editable.toString().startsWith("6521")) {
                        bankIconView.setImageDrawable(getResources().getDrawable(R.drawable.ic_rupay_card));
                    }
                    // JCB ranges
                    else if (Integer.parseInt(editable.toString()) >= 3528 && Integer.parseInt(editable.toString()) <= 3589) {
                        bankIconView.setImageDrawable(getResources().getDrawable(R.drawable.ic_card_jcb));
                    }
                    // Mastercard ranges
                    else if (Integer.parseInt(editable.toString()) >= 2221 && Integer.parseInt(editable.toString()) <= 2720) {
                        bankIconView.setImageDrawable(getResources().getDrawable(R.drawable.ic_mastercard));
                    }
                    //dinersclub
                    else if (editable.toString().startsWith("2014")) {
                        bankIconView.setImageDrawable(getResources().getDrawable(R.drawable.ic_dinersclub));
                    }
                    //dinersclub
                    else if (editable.toString().startsWith("2149")) {
                        bankIconView.setImageDrawable(getResources().getDrawable(R.drawable.ic_dinersclub));
                    }
                } else if (editable.toString().length() == 0) {
                    // Clearing the field resets the icon to the blank card image.
                    bankIconView.setImageDrawable(getResources().getDrawable(R.drawable.ic_card_blank));
                }
                // dinersclub range
                else if (editable.toString().length() == 3 && Integer.parseInt(editable.toString()) >= 300 && Integer.parseInt(editable.toString()) <= 305) {
                    // Three-character text is also digits only: "302" shows Diners Club, while
                    // "306" leaves the icon as it was.
                    bankIconView.setImageDrawable(getResources().getDrawable(R.drawable.ic_dinersclub));
                }
            }

            // Valid means at most 19 characters, a dash at each index whose (i + 1) is a multiple
            // of 5 (that is, 4, 9 and 14) and a digit everywhere else. The && binds inside the
            // ternary's condition, so each position adds exactly one test to isValid.
            private boolean isValidFormat(Editable editable, int finalMaxLength, int splitEvery, char splitWith) {
                boolean isValid = editable.length() <= finalMaxLength;
                for (int i = 0; i < editable.length(); i++) {
                    isValid &= i > 0 && (i + 1) % (splitEvery + 1) == 0 ?
                            splitWith == editable.charAt(i) :
                            Character.isDigit(editable.charAt(i)) ;
                }
                return isValid;
            }

            // Copies digits in order, drops everything else and stops after 16. Unused slots stay
            // '\0', so "41a1-" yields 4, 1, 1 followed by thirteen '\0' characters.
            private char[] extractDigits(Editable editable, int totalDigits) {
                char[] result = new char[totalDigits];
                int counter = 0;
                for (int letterCounter = 0; letterCounter < editable.length() && counter < totalDigits; letterCounter++) {
                    char current = editable.charAt(letterCounter);
                    if (Character.isDigit(current)) {
                        result[counter++] = current;
                    }
                }
                return result;
            }

            // Skips '\0' slots and adds a dash after the digits at indices 3, 7 and 11, never
            // after index 15. Sixteen digits give "4111-1111-1111-1111", four give "4111-" and
            // three give "411".
            private String formatDigits(char[] digits, int splitEvery, char splitWith) {
                StringBuilder formatter = new StringBuilder();
                for (int counter = 0; counter < digits.length; counter++) {
                    char current = digits[counter];
                    if (current != '\0') {
                            formatter.append(current);
                            if (counter > 0 && counter < (digits.length - 1) && (counter + 1) % splitEvery == 0) {
                                formatter.append(splitWith);
                            }
                    }
                }
                return formatter.toString();
            }

        });



        cardsRecyclerView = findViewById(R.id.recycler_view_saved_card);
        cardsRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        cardItems = new ArrayList<>();
        monthItems = new ArrayList<>();
        yearItems = new ArrayList<>();
        cardItems.add("1");
        cardItems.add("1");
        cardItems.add("1");
        cardItems.add("1");
        cardItems.add("1");

        // Each month row starts with its two-digit number before the dash; the save handler sends
        // only that part.
        monthItems.add("Select Month");
        monthItems.add("01-January");
        monthItems.add("02-February");
        monthItems.add("03-March");
        monthItems.add("04-April");
        monthItems.add("05-May");
        monthItems.add("06-June");
        monthItems.add("07-July");
        monthItems.add("08-August");
        monthItems.add("09-September");
        monthItems.add("10-October");
        monthItems.add("11-November");
        monthItems.add("12-December");



        // The placeholder is followed by 2019 through 2039, because i runs from 19 to 39 and is
        // appended after "20".
        yearItems.add("Select Year");
        for (int i=19;i<40;i++) {
            yearItems.add("20"+i);
        }

        monthAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.feedback_item, monthItems);
        monthAdapter.setDropDownViewResource(R.layout.autocomplete_items);
        monthSpinner.setAdapter(monthAdapter);

        monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Stores the row text, which is "Select Month" while position 0 is selected; the
                // save handler checks the position before splitting it.
                selectedMonth = monthAdapter.getItem(pos);

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });

        yearAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.feedback_item, yearItems);
        yearAdapter.setDropDownViewResource(R.layout.autocomplete_items);
        yearSpinner.setAdapter(yearAdapter);

        yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Holds "Select Year" while position 0 is selected, like the month listener above.
                selectedYear = yearAdapter.getItem(pos);

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });


        saveCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in this order and stop at the first failure: number, then name, then
                // month, then year. Each failure shows its own toast and sends nothing.
                if (!TextUtils.isEmpty(cardNumberInput.getText().toString().trim()) && cardNumberInput.getText().toString().trim().length() > 0) {
                    if (!TextUtils.isEmpty(cardNameInput.getText().toString().trim()) && cardNameInput.getText().toString().trim().length() > 0) {
                            if (monthSpinner.getSelectedItemPosition() == 0) {
                                Toast.makeText(SavedCardListActivity.this, "Select Expiry Month", Toast.LENGTH_SHORT).show();

                            } else if (yearSpinner.getSelectedItemPosition() == 0) {
                                Toast.makeText(SavedCardListActivity.this, "Select Expiry Year", Toast.LENGTH_SHORT).show();

                            } else {
                                // Splitting on "-" turns "03-March" into "03" and "March", so
                                // monthSelection[0] is "03". The year is sent as the full row
                                // text, such as "2025".
                                String[] monthSelection = selectedMonth.split("-");
                                // The card number is sent as typed after trimming, dashes
                                // included, for example "4111-1111-1111-1111". The type argument
                                // is the fixed string "VISA" whatever icon the watcher chose.
                                CardRequest request = new CardRequest(0, sessionManager.getUserId(), "VISA",
                                        cardNameInput.getText().toString().trim(), cardNumberInput.getText().toString().trim(), monthSelection[0],
                                        selectedYear, sessionManager.getAndroidId(), sessionManager.getAppOsVer(),
                                        String.valueOf(sessionManager.getUserId()),
                                        "orangetravels", sessionManager.getVersionName(), sessionManager.getAppVersionCode(), 2, AppConstants.API_KEY);
                                addCard(request);

                            }

                    } else {
                        Toast.makeText(SavedCardListActivity.this, "Enter Name", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SavedCardListActivity.this, "Enter Card Number", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Listing request with the same device and app fields as an add, but every card field left
        // empty.
        CardRequest request = new CardRequest(0, sessionManager.getUserId(), "",
                "", "", "", "", sessionManager.getAndroidId(), sessionManager.getAppOsVer(),
                String.valueOf(sessionManager.getUserId()),
                "orangetravels", sessionManager.getVersionName(), sessionManager.getAppVersionCode(), 2, AppConstants.API_KEY);
        // Runs last in onCreate, after all widgets are bound, because its callback fills
        // cardsRecyclerView and noCardLayout.
        loadCards(request);

    }

    /**
     * Posts the new card. The loading dialog is hidden on any response,
     * or on failure. A failure opens InternetErrorActivity.
     */
    private void addCard(CardRequest request) {
        showLoadingDialog("Adding Cards....");
        apiService.CardDetailsAdd(request).enqueue(new Callback<CardListResponse>() {
            @Override
            public void onResponse(Call<CardListResponse> call, Response<CardListResponse> response) {
                hideLoadingDialog();
                // An unsuccessful HTTP status or an empty body only hides the loading dialog, and
                // nothing else is shown; removeCard and loadCards behave the same way.
                if (response.isSuccessful() && response.body() != null) {

                    // The success dialog needs a non-empty item list and reads its text from
                    // data.StatusMessage[0]. Any other status uses the top-level message instead.
                    if (response.body().getStatus() == 1 && response.body().getData().getCardDetails() != null && response.body().getData().getCardDetails().size() > 0) {
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(SavedCardListActivity.this);
                            builder1.setMessage(response.body().getData().getStatusMessage().get(0).getStatusMessage()).setCancelable(false).setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                            // Confirming clears the text fields, puts both
                                            // spinners back on their placeholder rows and then
                                            // reloads the list so the new card appears.
                                            cardNameInput.setText("");
                                            cardNumberInput.setText("");
                                            monthSpinner.setSelection(0);
                                            yearSpinner.setSelection(0);
                                            cvvInput.setText("");
                                            CardRequest request = new CardRequest(0, sessionManager.getUserId(), "",
                                                    "", "", "", "", sessionManager.getAndroidId(), sessionManager.getAppOsVer(),
                                                    String.valueOf(sessionManager.getUserId()),
                                                    "orangetravels", sessionManager.getVersionName(), sessionManager.getAppVersionCode(), 2, AppConstants.API_KEY);
                                            loadCards(request);
                                        }
                                    });
                            AlertDialog alert11 = builder1.create();
                            alert11.show();

                    } else {

                            AlertDialog.Builder builder1 = new AlertDialog.Builder(SavedCardListActivity.this);
                            // Shows the top-level message and leaves the form as it is, so the
                            // user can correct the entries and save again.
                            builder1.setMessage(response.body().getMessage()).setCancelable(false).setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                            AlertDialog alert11 = builder1.create();
                            alert11.show();
                    }
                }

            }

            @Override
            public void onFailure(Call<CardListResponse> call, Throwable t) {
                hideLoadingDialog();
                // Opens the error screen without finishing this one and passes "AboutUsActivity"
                // as the caller extra.
                Intent intent = new Intent(SavedCardListActivity.this, InternetErrorActivity.class);
                intent.putExtra("caller", "AboutUsActivity");
                startActivity(intent);
            }
        });
    }

    /**
     * Sends the delete request built by the confirm dialog in loadCards and, on success, reloads
     * the list once the user dismisses the server's message.
     */
    private void removeCard(CardCompanyRequest request) {
        showLoadingDialog("Removing Cards....");
        apiService.CardDetailsRemove(request).enqueue(new Callback<CardStatusResponse>() {
            @Override
            public void onResponse(Call<CardStatusResponse> call, Response<CardStatusResponse> response) {
                hideLoadingDialog();
                if (response.isSuccessful() && response.body() != null) {

                    // Success needs status 1 and a non-empty CardDetails list. The message comes
                    // from the first item's getStatusMsg(), not from a status-message list as in
                    // addCard.
                    if (response.body().getStatus() == 1 && response.body().getData().getCardDetails() != null && response.body().getData().getCardDetails().size() > 0) {
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(SavedCardListActivity.this);
                            builder1.setMessage(response.body().getData().getCardDetails().get(0).getStatusMsg()).setCancelable(false).setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                            CardRequest request = new CardRequest(0, sessionManager.getUserId(), "",
                                                    "", "", "", "", sessionManager.getAndroidId(), sessionManager.getAppOsVer(),
                                                    String.valueOf(sessionManager.getUserId()),
                                                    "orangetravels", sessionManager.getVersionName(), sessionManager.getAppVersionCode(), 2, AppConstants.API_KEY);
                                            // The reload is what removes the deleted row; the
                                            // current adapter is not changed here.
                                            loadCards(request);
                                        }
                                    });
                            AlertDialog alert11 = builder1.create();
                            alert11.show();

                    } else {

                            AlertDialog.Builder builder1 = new AlertDialog.Builder(SavedCardListActivity.this);
                            builder1.setMessage(response.body().getMessage()).setCancelable(false).setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                            AlertDialog alert11 = builder1.create();
                            alert11.show();
                    }
                }

            }

            @Override
            public void onFailure(Call<CardStatusResponse> call, Throwable t) {
                hideLoadingDialog();
                // Uses the same error screen and caller extra as addCard.
                Intent intent = new Intent(SavedCardListActivity.this, InternetErrorActivity.class);
                intent.putExtra("caller", "AboutUsActivity");
                startActivity(intent);
            }
        });
    }

    /**
     * Fetches the user's cards and installs a new SavedCardAdapter on each success. The adapter's
     * delete callback leads to removeCard, and removeCard calls loadCards again after a successful
     * delete.
     */
    private void loadCards(CardRequest request) {
        showLoadingDialog("Loading Cards....");
        apiService.GetCardDetails(request).enqueue(new Callback<CardDetailsResponse>() {
            @Override
            public void onResponse(Call<CardDetailsResponse> call, Response<CardDetailsResponse> response) {
                hideLoadingDialog();
                if (response.isSuccessful() && response.body() != null) {

                    // A status other than 1, or a null or empty list, shows the empty-state layout
                    // instead.
                    if (response.body().getStatus() == 1 && response.body().getData().getCardDetails() != null && response.body().getData().getCardDetails().size() > 0) {

                            // Hands the server's list to the adapter and registers a listener that
                            // receives the tapped item when the user asks to delete it.
                            SavedCardAdapter savedCardAdapter = new SavedCardAdapter(SavedCardListActivity.this, response.body().getData().getCardDetails(), new SavedCardAdapter.CardDeleteListener() {
                                @Override
                                public void onCardDelete(CardDetailsResponse.CardDetailsItem card, int cardPosition) {
                                    AlertDialog.Builder builder1 = new AlertDialog.Builder(SavedCardListActivity.this);
                                    builder1.setMessage("Are You Sure Want to Delete This Card?").setCancelable(false).setNegativeButton("No",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // No sends nothing and leaves the list untouched.
                                                    dialog.cancel();

                                                }
                                            }).setPositiveButton("Yes",
                                            new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();

                                            // Identifies the card by both getUuid() and
                                            // getCardNumber() from the tapped row.
                                            CardCompanyRequest request = new CardCompanyRequest(0, sessionManager.getUserId(), 1, 585,
                                                    "", card.getUuid(), card.getCardNumber(), "", "", sessionManager.getAndroidId(), sessionManager.getAppOsVer(),
                                                    String.valueOf(sessionManager.getUserId()),
                                                    "orangetravels", sessionManager.getVersionName(), sessionManager.getAppVersionCode(), 2, AppConstants.API_KEY);
                                                    // Runs only from the Yes button, after the confirm
                                                    // dialog is cancelled; removeCard then shows its own
                                                    // loading dialog.
                                                    removeCard(request);

                                        }
                                    });
                                    AlertDialog alert11 = builder1.create();
                                    alert11.show();
                                }
                            });
                            cardsRecyclerView.setAdapter(savedCardAdapter);
                            noCardLayout.setVisibility(View.GONE);
                            cardsRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                            cardsRecyclerView.setVisibility(View.GONE);
                            noCardLayout.setVisibility(View.VISIBLE);
                            // Clearing the adapter drops rows from an earlier load. If deleting
                            // the last card makes the reload return no items, the old row
                            // disappears here.
                            cardsRecyclerView.setAdapter(null);
                    }
                }

            }

            @Override
            public void onFailure(Call<CardDetailsResponse> call, Throwable t) {
                // Uses the same error screen and caller extra as addCard.
                hideLoadingDialog();
                Intent intent = new Intent(SavedCardListActivity.this, InternetErrorActivity.class);
                intent.putExtra("caller", "AboutUsActivity");
                startActivity(intent);
            }
        });
    }

}
