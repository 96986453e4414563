package com.pelvemex.mba.orangetravels.response;

import h7.a_2;
import h7.c_2;
import java.util.List;

public class PaymentCardResponse {
    @a_2
    @c_2("message")
    private String message;
    @a_2
    @c_2("status")
    private Integer status;
    /**
     * An explicit null is the same as the default. Without data, getData() returns null rather
     * than an empty list.
     */
    @a_2
    @c_2("data")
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

    /**
     * Money fields are Double and each may be null, so unboxing one throws NullPointerException.
     * IsPrepaidCard and IsValid are Integer flags, but IsApplyDiscount is a String, so each check
     * must use the matching type.
     */
    public class PaymentCardData {

        @a_2
        @c_2("ServiceTax")
        private Double serviceTax;
        @a_2
        @c_2("BaseFare")
        private Double baseFare;
        @a_2
        @c_2("RoundUP")
        private Double roundUP;
        @a_2
        @c_2("CCM_Balance")
        private Double cCMBalance;
        @a_2
        @c_2("TotalNetAmount")
        private Double totalNetAmount;
        @a_2
        @c_2("StatusMessage")
        private String statusMessage;
        @a_2
        @c_2("CNM_IsWallet")
        private Integer cNMIsWallet;
        @a_2
        @c_2("IsPrepaidCard")
        private Integer isPrepaidCard;
        @a_2
        @c_2("CardPayableAmount")
        private Double cardPayableAmount;
        @a_2
        @c_2("Status")
        private String status;
        @a_2
        @c_2("IsValid")
        private Integer isValid;
        @a_2
        @c_2("CardOriginalAmount")
        private Double cardOriginalAmount;
        @a_2
        @c_2("CardID")
        private String cardID;
        @a_2
        @c_2("OTP")
        private String oTP;
        @a_2
        @c_2("CardNo")
        private String cardNo;
        @a_2
        @c_2("DiscountRechrgeWise")
        private Double discountRechrgeWise;
        @a_2
        @c_2("IsApplyDiscount")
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

        /**
         * Returns the stored OTP String as is. Anything holding this object can read it.
         */
        public String getOTP() {
            return oTP;
        }

        /**
         * Returns the stored card number String as is, with no formatting applied.
         */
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
