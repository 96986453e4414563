package model;

/** One row of the seat-map colour legend: a label and its colour. */
public class LegendItem {

    private final String label;
    private final int color;

    public LegendItem(String label, int color) {
        this.label = label;
        this.color = color;
    }

    public String getLabel() {
        return label;
    }

    public int getColor() {
        return color;
    }
}
