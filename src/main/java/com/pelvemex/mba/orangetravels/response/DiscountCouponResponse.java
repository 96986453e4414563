package com.pelvemex.mba.orangetravels.response;

import h7.a_2;
import h7.c_2;
import java.util.List;

public class DiscountCouponResponse {

    @a_2
    @c_2("message")
    private String message;
    @a_2
    @c_2("status")
    private Integer status;
    @a_2
    @c_2("data")
    private DiscountCouponResponse.DiscountCouponData data;

    public DiscountCouponResponse.DiscountCouponData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Non-static inner class, so an instance needs an enclosing DiscountCouponResponse.
     */
    public class DiscountCouponData {

        @a_2
        @c_2("DefaultDiscountCoupon")
        private List<DiscountCouponItem> defaultDiscountCoupon;
        @a_2
        @c_2("StatusMessage")
        private List<Object> statusMessage;

        /**
         * Returns the stored list, not a copy. It is null when never filled.
         */
        public List<DiscountCouponResponse.DiscountCouponItem> getDefaultDiscountCoupon() {
            return defaultDiscountCoupon;
        }
    }
    /**
     * Every amount here is a separate Double and may be null. Adding them unboxes each one, so a
     * single missing value throws NullPointerException. Double sums also round in binary, for
     * example 0.1 + 0.2 gives 0.30000000000000004, so round before display or equality checks.
     */
    public class DiscountCouponItem {
        @a_2
        @c_2("JourneyType")
        private Integer journeyType;
        @a_2
        @c_2("CouponId")
        private Integer couponId;
        @a_2
        @c_2("DiscountStatus")
        private Integer discountStatus;
        @a_2
        @c_2("CouponCode")
        private String couponCode;
        @a_2
        @c_2("SrNo")
        private Integer srNo;
        @a_2
        @c_2("CouponMsg")
        private String couponMsg;
        /**
         * BaseFareList, ServiceTaxList, RoundUpList, InsuranceChargeList and InsurancePriceList
         * are single Strings, not Java lists. Any separate values inside must be parsed out by the
         * caller.
         */
        @a_2
        @c_2("BaseFareList")
        private String baseFareList;
        @a_2
        @c_2("ServiceTaxList")
        private String serviceTaxList;
        @a_2
        @c_2("RoundUpList")
        private String roundUpList;
        @a_2
        @c_2("STaxRoundUpAmount")
        private Double sTaxRoundUpAmount;

        @a_2
        @c_2("NetAmount")
        private Double netAmount;
        @a_2
        @c_2("TotalBaseFare")
        private Double totalBaseFare;
        @a_2
        @c_2("TotalDisplayBaseFare")
        private Double totalDisplayBaseFare;
        @a_2
        @c_2("Totalpayableamount")
        private Double totalpayableamount;
        @a_2
        @c_2("TotalStax")
        private Double totalStax;
        @a_2
        @c_2("NonPromotionalBalance")
        private Double nonPromotionalBalance;
        @a_2
        @c_2("PromotionalBalance")
        private Double promotionalBalance;
        @a_2
        @c_2("API_SeatString")
        private String aPISeatString;
        @a_2
        @c_2("NonPromotionalDeduction")
        private Double nonPromotionalDeduction;
        @a_2
        @c_2("PromotionalDeduction")
        private Double promotionalDeduction;
        @a_2
        @c_2("TotalDiscount")
        private Double totalDiscount;
        @a_2
        @c_2("TotalStaxWithOutRoundUp")
        private Double totalStaxWithOutRoundUp;
        @a_2
        @c_2("TotalDisplayServiceTax")
        private Double totalDisplayServiceTax;
        /**
         * IsApplyDiscount is a String flag, unlike the Integer flags elsewhere, so test it with
         * String equals.
         */
        @a_2
        @c_2("IsApplyDiscount")
        private String IsApplyDiscount;
        @a_2
        @c_2("SeatStringPara")
        private String seatStringPara;
        @a_2
        @c_2("InsuranceChargeList")
        private String InsuranceChargeList;
        @a_2
        @c_2("InsurancePriceList")
        private String InsurancePriceList;
        /**
         * TotalInsuranceCharge is a String while the other totals are Double. It must be parsed
         * before any arithmetic with them.
         */
        @a_2
        @c_2("TotalInsuranceCharge")
        private String TotalInsuranceCharge;

        public String getBaseFareList() {
            return baseFareList;
        }

        public String getCouponCode() {
            return couponCode;
        }

        public Integer getCouponId() {
            return couponId;
        }

        public String getCouponMsg() {
            return couponMsg;
        }

        public Integer getDiscountStatus() {
            return discountStatus;
        }

        public String getInsuranceChargeList() {
            return InsuranceChargeList;
        }

        public String getInsurancePriceList() {
            return InsurancePriceList;
        }

        public String getIsApplyDiscount() {
            return IsApplyDiscount;
        }

        public Integer getJourneyType() {
            return journeyType;
        }

        public Double getNetAmount() {
            return netAmount;
        }

        public Double getNonPromotionalBalance() {
            return nonPromotionalBalance;
        }

        public Double getNonPromotionalDeduction() {
            return nonPromotionalDeduction;
        }

        public Double getPromotionalBalance() {
            return promotionalBalance;
        }

        public Double getPromotionalDeduction() {
            return promotionalDeduction;
        }

        public String getRoundUpList() {
            return roundUpList;
        }

        public Double getSTaxRoundUpAmount() {
            return sTaxRoundUpAmount;
        }

        public String getSeatStringPara() {
            return seatStringPara;
        }

        public String getServiceTaxList() {
            return serviceTaxList;
        }

        public Double getTotalBaseFare() {
            return totalBaseFare;
        }

        public Double getTotalDiscount() {
            return totalDiscount;
        }

        public Double getTotalDisplayBaseFare() {
            return totalDisplayBaseFare;
        }

        public Double getTotalDisplayServiceTax() {
            return totalDisplayServiceTax;
        }

        public String getTotalInsuranceCharge() {
            return TotalInsuranceCharge;
        }

        public Double getTotalStax() {
            return totalStax;
        }

        public Double getTotalStaxWithOutRoundUp() {
            return totalStaxWithOutRoundUp;
        }

        public Double getTotalpayableamount() {
            return totalpayableamount;
        }
    }
}
