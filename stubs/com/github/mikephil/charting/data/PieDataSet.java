package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Stand-in for the chart library's PieDataSet, which is not served here: the entries of a pie and
 * the colours of its slices.
 */
public class PieDataSet {
    private final List<Entry> yVals;
    private int[] colors = {0xFF808080};

    public PieDataSet(List<Entry> yVals, String label) {
        this.yVals = yVals;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public List<Entry> getYVals() {
        return yVals;
    }

    /** Colours repeat when there are more entries than colours. */
    public int getColor(int index) {
        return colors[index % colors.length];
    }
}
