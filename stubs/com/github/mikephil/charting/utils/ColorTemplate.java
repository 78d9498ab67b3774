package com.github.mikephil.charting.utils;

/**
 * Stand-in for the chart library's ColorTemplate, which is not served here: a set of slice colours.
 */
public class ColorTemplate {
    public static final int[] COLORFUL_COLORS = {
            0xFFC12552, 0xFFFF6600, 0xFFF5C700, 0xFF6A961F, 0xFF2A7AB0
    };
}
