/*
 * Stand-in for MPAndroidChart 3.x (not served), see charts/Chart: a bar's entry.
 */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry(float x, float y) {
        super(x, y);
    }
}
