/*
 * Lists wallet statement entries. Each row shows the details, opening and closing balances
 * prefixed with INR, a signed amount, and the transaction date. The debit-credit status picks
 * which amount is shown, along with its colour and sign. When the date can't be parsed, the raw
 * text is shown instead. Rows take no clicks.
 */
package app.passenger;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.response.WalletStatementResponse.WalletTransaction;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TransactionHistoryAdapter extends RecyclerView.Adapter<TransactionHistoryAdapter.TransactionViewHolder> {
    /**
     * Held by reference and read live for binding and for the count.
     */
    private final List<WalletTransaction> transactions;
    private final Context context;

    public TransactionHistoryAdapter(Context context, List<WalletTransaction> transactions) {
        this.context = context;
        this.transactions = transactions;
    }

    @Override
    public TransactionViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_transaction_history, parent, false);
        return new TransactionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TransactionViewHolder holder, final int position) {
        WalletTransaction transaction = transactions.get(position);

        holder.walletView.setText(transaction.getDetails());
        // The balances are concatenated as given, with no number formatting.
        holder.openingBalanceView.setText("Opening Balance INR " + transaction.getOpeningBalance());
        holder.closingBalanceView.setText("Closing Balance INR " + transaction.getClosingBalance());

        // A status of "1" means a credit shown in green with "+". A null status or any other value
        // shows the debit amount in red with "-".
        if (transaction.getDebitCreditStatus() != null && transaction.getDebitCreditStatus().equals("1")) {
            // The "##.##" pattern keeps up to two decimals and drops trailing zeros. For example,
            // 150.50 prints as "150.5" and 200.0 prints as "200".
            holder.amountView.setText(new DecimalFormat("##.##").format(transaction.getCredit()));
            holder.amountView.setTextColor(context.getResources().getColor(R.color.green));
            holder.typeView.setText("+");
        } else {
            holder.amountView.setText(new DecimalFormat("##.##").format(transaction.getDebit()));
            // The debit colour is the fixed platform red, while the credit colour comes from the
            // app's color resource.
            holder.amountView.setTextColor(Color.RED);
            holder.typeView.setText("-");
        }

        // Input is like "dd-MM-yyyy h:mm a" and is shown as "d MMM yyyy | h:mm a", dropping the
        // day's leading zero. Input AM/PM markers are read in English; the shown AM/PM and month
        // names follow the device locale.
        DateFormat format = new SimpleDateFormat("dd-MM-yyyy h:mm a", Locale.ENGLISH);
        // Both formatters are created on every bind, so no formatter instance is shared between
        // rows.
        DateFormat displayFormat = new SimpleDateFormat("d MMM yyyy | h:mm a", Locale.getDefault());
        try {
            Date dt = format.parse(transaction.getTransDate());
            holder.dateView.setText(displayFormat.format(dt));
        } catch (ParseException e) {
            e.printStackTrace();
            // On a parse failure the row still shows a date: the unparsed input text.
            holder.dateView.setText(transaction.getTransDate());
        }
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    /**
     * Holds the six row views, looked up once when the row is created and reused on every bind.
     */
    public static class TransactionViewHolder extends RecyclerView.ViewHolder {
        private final TextView dateView;
        private final TextView amountView;
        private final TextView walletView;
        private final TextView openingBalanceView;
        private final TextView closingBalanceView;
        private final TextView typeView;

        TransactionViewHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.text_date);
            amountView = itemView.findViewById(R.id.text_amount);
            walletView = itemView.findViewById(R.id.txt_text_wallet);
            openingBalanceView = itemView.findViewById(R.id.txt_opening_balance);
            closingBalanceView = itemView.findViewById(R.id.txt_closing_balance);
            typeView = itemView.findViewById(R.id.txt_plus_minus);
        }
    }
}
