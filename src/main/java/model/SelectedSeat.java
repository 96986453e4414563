/*
 * Mutable record of one seat chosen on the map: its identity and grid placement (deck, row,
 * column, spans), int codes for type, block and status, and several fare figures. Many setters are
 * named differently from the fields and getters they serve. setBaseFare writes fare, setSurcharge
 * writes discountAmount, setOriginalFare writes actualFare, and setTypeLabel writes seatLabel.
 * setGst writes baseAmount, setGstAmount writes taxAmount, and setSurchargeText writes
 * surchargeValue. Match each getter to its setter by this list, not by name.
 */
package model;

/** A seat picked on the seat map, with its fares: fare is the total, baseAmount the base fare, taxAmount the GST. */
public class SelectedSeat {

    private String seatName;
    private int seatType;
    private String seatCategory;
    private int seatIndex;
    private int deck;
    /**
     * fare, rate and discountAmount are boxed Doubles that stay null until set, so unboxing an
     * unset one throws NullPointerException; actualFare, baseAmount and taxAmount are primitives
     * defaulting to 0.0.
     */
    private Double fare;
    private Double rate;
    private Double discountAmount;
    private double actualFare;
    private int row;
    /**
     * A boxed Integer that is null until setColumn, while row defaults to 0; compare columns with
     * equals, because == on Integer holds only for cached values from -128 to 127.
     */
    private Integer column;
    private int columnSpan;
    private int rowSpan;
    private int blockType;
    private String seatLabel;
    private String boardingId;
    private int seatStatus;
    private double baseAmount;
    private double taxAmount;
    /**
     * Text kept beside the numeric discountAmount that setSurcharge fills.
     */
    private String surchargeValue;
    private String gender;

    public SelectedSeat() {
    }

    public String getSeatName() {
        return seatName;
    }

    public void setSeatName(String seatName) {
        this.seatName = seatName;
    }

    /**
     * The getter has a Code suffix while the setter is setSeatType; both use the int seatType.
     */
    public int getSeatTypeCode() {
        return seatType;
    }

    public void setSeatType(int seatType) {
        this.seatType = seatType;
    }

    public String getSeatCategory() {
        return seatCategory;
    }

    public void setSeatCategory(String seatCategory) {
        this.seatCategory = seatCategory;
    }

    public int getSeatIndex() {
        return seatIndex;
    }

    public void setSeatIndex(int seatIndex) {
        this.seatIndex = seatIndex;
    }

    public int getDeck() {
        return deck;
    }

    public void setDeck(int deck) {
        this.deck = deck;
    }

    public Double getFare() {
        return fare;
    }

    /**
     * Writes fare, the value getFare returns; there is no separate base-fare field behind this
     * setter.
     */
    public void setBaseFare(Double fare) {
        this.fare = fare;
    }

    public Double getRate() {
        return rate;
    }

    public void setRate(Double rate) {
        this.rate = rate;
    }

    public Double getDiscountAmount() {
        return discountAmount;
    }

    /**
     * Stores into discountAmount, which getDiscountAmount reads back.
     */
    public void setSurcharge(Double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public double getActualFare() {
        return actualFare;
    }

    /**
     * Stores into actualFare, read back through getActualFare.
     */
    public void setOriginalFare(double actualFare) {
        this.actualFare = actualFare;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public Integer getColumn() {
        return column;
    }

    public void setColumn(Integer column) {
        this.column = column;
    }

    public int getColumnSpan() {
        return columnSpan;
    }

    public void setColumnSpan(int columnSpan) {
        this.columnSpan = columnSpan;
    }

    public int getRowSpan() {
        return rowSpan;
    }

    public void setRowSpan(int rowSpan) {
        this.rowSpan = rowSpan;
    }

    public int getBlockType() {
        return blockType;
    }

    public void setBlockType(int blockType) {
        this.blockType = blockType;
    }

    public String getSeatLabel() {
        return seatLabel;
    }

    /**
     * Stores into seatLabel, read back through getSeatLabel.
     */
    public void setTypeLabel(String seatLabel) {
        this.seatLabel = seatLabel;
    }

    public String getBoardingId() {
        return boardingId;
    }

    public void setBoardingId(String boardingId) {
        this.boardingId = boardingId;
    }

    public int getSeatStatus() {
        return seatStatus;
    }

    public void setSeatStatus(int seatStatus) {
        this.seatStatus = seatStatus;
    }

    public double getBaseAmount() {
        return baseAmount;
    }

    /**
     * Sets baseAmount, read by getBaseAmount; the tax value goes through setGstAmount into
     * taxAmount.
     */
    public void setGst(double baseAmount) {
        this.baseAmount = baseAmount;
    }

    public double getTaxAmount() {
        return taxAmount;
    }

    public void setGstAmount(double taxAmount) {
        this.taxAmount = taxAmount;
    }

    public String getSurchargeValue() {
        return surchargeValue;
    }

    public void setSurchargeText(String surchargeValue) {
        this.surchargeValue = surchargeValue;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
