/*
 * Deserializes a coupon listing reply through Gson into status, message and a "data" object. The
 * data object's DefaultDiscountCoupon array becomes a list of Coupon entries. Each Coupon also
 * carries a boolean, not bound to any key by annotation, that callers set and read through its
 * accessors.
 */
package com.pelvemex.mba.orangetravels.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class CouponListResponse {

    @SerializedName("data")
    @Expose
    private CouponListData data;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("status")
    @Expose
    private Integer status;

    public CouponListData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }



    public class CouponListData {

        @SerializedName("DefaultDiscountCoupon")
        @Expose
        private List<Coupon> defaultDiscountCoupon;

        /**
         * Declared as List<Object>, so Gson turns each element into generic values, such as maps
         * for JSON objects and Double for numbers. No getter exposes it.
         */
        @SerializedName("StatusMessage")
        @Expose
        private List<Object> statusMessage;

        public List<Coupon> getDefaultDiscountCoupon() {
            return defaultDiscountCoupon;
        }
    }

    /**
     * Static nested class, so a Coupon can be created with new Coupon() without an enclosing
     * response.
     */
    public  static class Coupon {

        @SerializedName("CouponCode")
        @Expose
        private String couponCode;

        @SerializedName("AppType")
        @Expose
        private Integer appType;

        @SerializedName("CouponID")
        @Expose
        private Integer couponID;

        @SerializedName("CouponDescription")
        @Expose
        private String couponDescription;

        @SerializedName("DisplayText")
        @Expose
        private String displayText;

        @SerializedName("IsDefaultCoupon")
        @Expose
        private Integer isDefaultCoupon;

        @SerializedName("status")
        @Expose
        private Integer status;

        @SerializedName("TripType")
        @Expose
        private Integer tripType;

        private boolean RadioButtonCouponCode;

        public String getCouponCode() { return couponCode; }

        public String getDisplayText() { return displayText; }

        public Integer getTripType() { return tripType; }

        public boolean isRadioButtonCouponCode() { return RadioButtonCouponCode; }

        public void setRadioButtonCouponCode(boolean radioButtonCouponCode) { this.RadioButtonCouponCode = radioButtonCouponCode; }

    }
}
