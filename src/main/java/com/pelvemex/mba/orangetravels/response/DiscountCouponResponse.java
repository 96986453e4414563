/*
 * Maps the JSON reply carrying discount-coupon results, with Gson filling each private field from
 * the key in its @SerializedName. The top level holds "message", "status" and a "data" object.
 * DiscountCouponData exposes the "DefaultDiscountCoupon" array, and each DiscountCouponItem
 * carries one coupon's identifiers, message, and fare, tax, balance and deduction figures. The
 * classes have no setters, so values change only when a new reply is parsed. Amounts land in
 * Double fields, while the keys ending in List are kept as single strings and are not split here.
 */
package com.pelvemex.mba.orangetravels.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class DiscountCouponResponse {

    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("status")
    private Integer status;
    /**
     * Null when the reply carries no "data" object, so getDefaultDiscountCoupon() must not be
     * called on it unchecked.
     */
    @Expose
    @SerializedName("data")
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
     * Wraps the "DefaultDiscountCoupon" array. The list getter returns the instance Gson built, so
     * changes a caller makes to it are seen by every later caller.
     */
    public class DiscountCouponData {

        @Expose
        @SerializedName("DefaultDiscountCoupon")
        private List<DiscountCouponItem> defaultDiscountCoupon;
        /**
         * List<Object>, so Gson turns each entry into a generic map, list, string, double or
         * boolean instead of a typed status object.
         */
        @Expose
        @SerializedName("StatusMessage")
        private List<Object> statusMessage;

        public List<DiscountCouponResponse.DiscountCouponItem> getDefaultDiscountCoupon() {
            return defaultDiscountCoupon;
        }
    }
    /**
     * Holds one coupon record. Its numeric fields are wrappers that stay null when the key is
     * absent. Gson reads a whole JSON number into a Double field as a decimal: "TotalDiscount": 50
     * gives getTotalDiscount() == 50.0, and "NetAmount": 450.5 gives 450.5. Arithmetic on a null
     * value unboxes it and throws NullPointerException.
     */
    public class DiscountCouponItem {
        @Expose
        @SerializedName("JourneyType")
        private Integer journeyType;
        @Expose
        @SerializedName("CouponId")
        private Integer couponId;
        @Expose
        @SerializedName("DiscountStatus")
        private Integer discountStatus;
        @Expose
        @SerializedName("CouponCode")
        private String couponCode;
        @Expose
        @SerializedName("SrNo")
        private Integer srNo;
        @Expose
        @SerializedName("CouponMsg")
        private String couponMsg;
        /**
         * Typed String, so the key must hold a single JSON value, not an array. The same holds for
         * ServiceTaxList and RoundUpList below.
         */
        @Expose
        @SerializedName("BaseFareList")
        private String baseFareList;
        @Expose
        @SerializedName("ServiceTaxList")
        private String serviceTaxList;
        @Expose
        @SerializedName("RoundUpList")
        private String roundUpList;
        /**
         * The getter for this field is getSTaxRoundUpAmount, with a capital S, because the field
         * name starts with a single lowercase letter.
         */
        @Expose
        @SerializedName("STaxRoundUpAmount")
        private Double sTaxRoundUpAmount;

        @Expose
        @SerializedName("NetAmount")
        private Double netAmount;
        @Expose
        @SerializedName("TotalBaseFare")
        private Double totalBaseFare;
        @Expose
        @SerializedName("TotalDisplayBaseFare")
        private Double totalDisplayBaseFare;
        @Expose
        @SerializedName("Totalpayableamount")
        private Double totalpayableamount;
        @Expose
        @SerializedName("TotalStax")
        private Double totalStax;
        @Expose
        @SerializedName("NonPromotionalBalance")
        private Double nonPromotionalBalance;
        @Expose
        @SerializedName("PromotionalBalance")
        private Double promotionalBalance;
        @Expose
        @SerializedName("API_SeatString")
        private String aPISeatString;
        @Expose
        @SerializedName("NonPromotionalDeduction")
        private Double nonPromotionalDeduction;
        @Expose
        @SerializedName("PromotionalDeduction")
        private Double promotionalDeduction;
        @Expose
        @SerializedName("TotalDiscount")
        private Double totalDiscount;
        @Expose
        @SerializedName("TotalStaxWithOutRoundUp")
        private Double totalStaxWithOutRoundUp;
        @Expose
        @SerializedName("TotalDisplayServiceTax")
        private Double totalDisplayServiceTax;
        /**
         * A String flag, unlike the Integer flags in this record, so it has to be compared with
         * String.equals.
         */
        @Expose
        @SerializedName("IsApplyDiscount")
        private String IsApplyDiscount;
        @Expose
        @SerializedName("SeatStringPara")
        private String seatStringPara;
        @Expose
        @SerializedName("InsuranceChargeList")
        private String InsuranceChargeList;
        @Expose
        @SerializedName("InsurancePriceList")
        private String InsurancePriceList;
        /**
         * The only total in this record held as String rather than Double, so it must be parsed
         * before it can join arithmetic with the other totals.
         */
        @Expose
        @SerializedName("TotalInsuranceCharge")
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
