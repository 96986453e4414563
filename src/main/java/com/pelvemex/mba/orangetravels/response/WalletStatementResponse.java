/*
 * Models a wallet statement reply whose data is a JSON array of transaction rows, each carrying
 * dates, credit and debit amounts and several balance figures. Gson binds every row from the
 * SerializedName keys. The class does no arithmetic, so balances are exactly what the reply sends,
 * and nothing checks them against credits or debits.
 */
package com.pelvemex.mba.orangetravels.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WalletStatementResponse {

    @Expose
    @SerializedName("message")
    private String message;
    /**
     * Null when the data key is absent, while an empty array gives an empty list.
     */
    @Expose
    @SerializedName("data")
    private List<WalletTransaction> data = null;
    @Expose
    @SerializedName("status")
    private Integer status;

    public List<WalletTransaction> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    public class WalletTransaction {

        @Expose
        @SerializedName("CCL_ID")
        private Integer cCLID;
        /**
         * TransDate and CreateDate stay as raw strings, so formatting or sorting by date needs
         * parsing by the caller.
         */
        @Expose
        @SerializedName("TransDate")
        private String transDate;
        /**
         * Balances and amounts are boxed Double: a missing key yields null, and unboxing it in
         * arithmetic throws a NullPointerException.
         */
        @Expose
        @SerializedName("OpeningBalance")
        private Double openingBalance;
        @Expose
        @SerializedName("Credit")
        private Double credit;
        @Expose
        @SerializedName("Debit")
        private Double debit;
        @Expose
        @SerializedName("ClosingBalance")
        private Double closingBalance;
        @Expose
        @SerializedName("WalletType")
        private Integer walletType;
        @Expose
        @SerializedName("Details")
        private String details;
        @Expose
        @SerializedName("CreateDate")
        private String createDate;
        @Expose
        @SerializedName("JM_PayableAmount")
        private Double jMPayableAmount;
        @Expose
        @SerializedName("Discount")
        private Double discount;
        /**
         * A string, not a boolean or enum, so the caller decides which text marks a debit or a
         * credit.
         */
        @Expose
        @SerializedName("DebitCreditStatus")
        private String debitCreditStatus;
        /**
         * TotalBalance, PromotionalBalance and NonPromotionalBalance are separate keys, and no
         * relation between them is computed in this class.
         */
        @Expose
        @SerializedName("TotalBalance")
        private Double totalBalance;
        @Expose
        @SerializedName("PromotionalBalance")
        private Double promotionalBalance;
        @Expose
        @SerializedName("NonPromotionalBalance")
        private Double nonPromotionalBalance;
        @Expose
        @SerializedName("WalletText")
        private String walletText;

        public String getTransDate() {
            return transDate;
        }

        public Double getCredit() {
            return credit;
        }

        public Double getDebit() {
            return debit;
        }

        public Double getOpeningBalance() {
            return openingBalance;
        }

        public Double getClosingBalance() {
            return closingBalance;
        }

        public Double getNonPromotionalBalance() {
            return nonPromotionalBalance;
        }

        public Double getTotalBalance() {
            return totalBalance;
        }

        public String getDebitCreditStatus() {
            return debitCreditStatus;
        }

        public Double getPromotionalBalance() {
            return promotionalBalance;
        }

        public String getDetails() {
            return details;
        }
    }
}
