package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Stand-in for the chart library's PieData, which is not served here: the data set of one pie; the
 * labels are not drawn.
 */
public class PieData {
    private final PieDataSet dataSet;

    public PieData(List<String> xVals, PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }
}
