/*
 * Maps a seat-layout JSON reply whose "data" array holds one entry per seat. Each entry carries a
 * grid position and span, seat number, category and type, availability and ladies flags, berth,
 * and separate fare, tax, surcharge and discount amounts. Gson fills each field from its
 * @SerializedName key, and the getters return the raw values. No fare is computed or checked here,
 * so any total must be worked out by the caller from the separate amounts.
 */
package com.pelvemex.mba.orangetravels.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class SeatLayoutResponse {

    /**
     * Null if the reply lacks "data"; otherwise one Seat object per array element, in reply order.
     */
    @Expose
    @SerializedName("data")
    private List<Seat> data = null;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("status")
    private Integer status;

    public List<Seat> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    public class Seat {

        @Expose
        @SerializedName("IsLadiesSeat")
        private String isLadiesSeat;
        @Expose
        @SerializedName("OnlineCharge")
        private Double onlineCharge;
        /**
         * Row, Column, RowSpan and ColumnSpan are boxed Integers that place the seat in a grid;
         * any of them may be null if the key is missing.
         */
        @Expose
        @SerializedName("ColumnSpan")
        private Integer columnSpan;
        /**
         * SeatRate and OriginalSeatRate come from separate keys; this class relates them by no
         * arithmetic and passes both through as sent.
         */
        @Expose
        @SerializedName("SeatRate")
        private Double seatRate;
        /**
         * The key spelling BaseFareServicTax must stay exactly as written for Gson to match it.
         */
        @Expose
        @SerializedName("BaseFareServicTax")
        private Double baseFareServicTax;
        @Expose
        @SerializedName("Surcharges")
        private Double surcharges;
        @Expose
        @SerializedName("Row")
        private Integer row;
        @Expose
        @SerializedName("BlockType")
        private Integer blockType;
        @Expose
        @SerializedName("IsHomeDrop")
        private Integer isHomeDrop;
        @Expose
        @SerializedName("SeatType")
        private Integer seatType;
        @Expose
        @SerializedName("UpLowBerth")
        private String upLowBerth;
        /**
         * Amounts are Doubles, so sums over them carry binary floating-point rounding.
         */
        @Expose
        @SerializedName("DiscountAmount")
        private Double discountAmount;
        @Expose
        @SerializedName("ServiceTax")
        private Double serviceTax;
        @Expose
        @SerializedName("Column")
        private Integer column;
        @Expose
        @SerializedName("IsLowPrice")
        private Integer isLowPrice;
        /**
         * Available and IsLadiesSeat are Strings, while flags such as IsLowPrice and BlockType are
         * Integers, so each must be compared using the type it is declared with.
         */
        @Expose
        @SerializedName("Available")
        private String available;
        @Expose
        @SerializedName("IsHomePickup")
        private Integer isHomePickup;
        @Expose
        @SerializedName("RowSpan")
        private Integer rowSpan;
        @Expose
        @SerializedName("SeatCategory")
        private Integer seatCategory;
        @Expose
        @SerializedName("BaseFare")
        private Double baseFare;
        @Expose
        @SerializedName("SeatNo")
        private String seatNo;
        @Expose
        @SerializedName("OriginalSeatRate")
        private Double originalSeatRate;

        public String getAvailable() {
            return available;
        }

        public Double getBaseFare() {
            return baseFare;
        }

        public Integer getSeatCategory() {
            return seatCategory;
        }

        public String getSeatNo() {
            return seatNo;
        }

        public Double getDiscountAmount() {
            return discountAmount;
        }

        public Integer getSeatType() {
            return seatType;
        }

        public Double getSeatRate() {
            return seatRate;
        }

        public String getUpLowBerth() {
            return upLowBerth;
        }

        public Integer getRow() {
            return row;
        }

        public Double getOriginalSeatRate() {
            return originalSeatRate;
        }

        public Integer getColumnSpan() {
            return columnSpan;
        }

        public Integer getRowSpan() {
            return rowSpan;
        }

        public Integer getIsLowPrice() {
            return isLowPrice;
        }

        public String getIsLadiesSeat() {
            return isLadiesSeat;
        }

        public Integer getBlockType() {
            return blockType;
        }

        public Integer getColumn() {
            return column;
        }

        public Double getSurcharges() {
            return surcharges;
        }

        public Double getServiceTax() {
            return serviceTax;
        }
    }
}
