/*
 * Maps a JSON reply whose "data" key is an array of PaymentCardData records, each filled by Gson
 * from the key named in its @SerializedName. A record combines fare figures (service tax, base
 * fare, round-up, net amount), card amounts and balance, and validity and status values. getData()
 * returns the parsed list, or null when "data" is absent. There are no setters, so nothing changes
 * after parsing.
 */
package com.pelvemex.mba.orangetravels.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class PaymentCardResponse {
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("status")
    private Integer status;
    @Expose
    @SerializedName("data")
    private List<PaymentCardData> data = null;



    public List<PaymentCardData> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    public class PaymentCardData {

        /**
         * Amounts are Double wrappers: "BaseFare": 400 arrives as 400.0, and a missing key leaves
         * null, which throws NullPointerException if unboxed in arithmetic.
         */
        @Expose
        @SerializedName("ServiceTax")
        private Double serviceTax;
        @Expose
        @SerializedName("BaseFare")
        private Double baseFare;
        @Expose
        @SerializedName("RoundUP")
        private Double roundUP;
        @Expose
        @SerializedName("CCM_Balance")
        private Double cCMBalance;
        @Expose
        @SerializedName("TotalNetAmount")
        private Double totalNetAmount;
        @Expose
        @SerializedName("StatusMessage")
        private String statusMessage;
        @Expose
        @SerializedName("CNM_IsWallet")
        private Integer cNMIsWallet;
        @Expose
        @SerializedName("IsPrepaidCard")
        private Integer isPrepaidCard;
        @Expose
        @SerializedName("CardPayableAmount")
        private Double cardPayableAmount;
        /**
         * Status is a String while IsValid below is an Integer, so the two checks need different
         * comparisons, String.equals and an int test respectively.
         */
        @Expose
        @SerializedName("Status")
        private String status;
        @Expose
        @SerializedName("IsValid")
        private Integer isValid;
        @Expose
        @SerializedName("CardOriginalAmount")
        private Double cardOriginalAmount;
        @Expose
        @SerializedName("CardID")
        private String cardID;
        /**
         * Kept as String, so a value the server sends as a JSON string keeps any leading zeros,
         * which a numeric type would drop. The same applies to CardNo and CardID.
         */
        @Expose
        @SerializedName("OTP")
        private String oTP;
        @Expose
        @SerializedName("CardNo")
        private String cardNo;
        @Expose
        @SerializedName("DiscountRechrgeWise")
        private Double discountRechrgeWise;
        /**
         * The same "IsApplyDiscount" key that DiscountCouponItem reads, also held as a String flag
         * and compared with String.equals.
         */
        @Expose
        @SerializedName("IsApplyDiscount")
        private String IsApplyDiscount;

        public Double getServiceTax() {
            return serviceTax;
        }

        public Double getBaseFare() {
            return baseFare;
        }

        public Double getRoundUP() {
            return roundUP;
        }

        public Double getCCMBalance() {
            return cCMBalance;
        }

        public Double getTotalNetAmount() {
            return totalNetAmount;
        }

        public String getStatusMessage() {
            return statusMessage;
        }

        public Integer getIsPrepaidCard() {
            return isPrepaidCard;
        }

        public Double getCardPayableAmount() {
            return cardPayableAmount;
        }

        public Integer getIsValid() {
            return isValid;
        }

        public Double getCardOriginalAmount() {
            return cardOriginalAmount;
        }

        public String getCardID() {
            return cardID;
        }

        public String getOTP() {
            return oTP;
        }

        public String getCardNo() {
            return cardNo;
        }

        public Double getDiscountRechrgeWise() {
            return discountRechrgeWise;
        }

        public String getIsApplyDiscount() {
            return IsApplyDiscount;
        }
    }

}
