package com.github.mikephil.charting.data;

/**
 * Stand-in for the chart library's Entry, which is not served here: one slice's value. The slices
 * are drawn in the order of the data set, so the x-index is not kept.
 */
public class Entry {
    private final float val;

    public Entry(float val, int xIndex) {
        this.val = val;
    }

    public float getVal() {
        return val;
    }
}
