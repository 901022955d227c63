/*
 * Stand-in for MPAndroidChart 3.x (not served), see charts/Chart: an axis with a fixed or
 * data-given range, its line colour and its label formatter.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
    private int axisLineColor = 0xFF808080;
    private boolean drawGridLines = true;
    private Float customMin;
    private Float customMax;
    private IAxisValueFormatter formatter;

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    /**
     * Stored only: no grid lines are drawn here, unlike the library.
     */
    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setAxisMinimum(float min) {
        customMin = min;
    }

    public void resetAxisMinimum() {
        customMin = null;
    }

    public void setAxisMaximum(float max) {
        customMax = max;
    }

    /** The set minimum, else the given data minimum. */
    public float minOr(float dataMin) {
        return customMin != null ? customMin : dataMin;
    }

    /** The set maximum, else the given data maximum. */
    public float maxOr(float dataMax) {
        return customMax != null ? customMax : dataMax;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        this.formatter = formatter;
    }

    /** The set formatter, else the value as text. */
    public String format(float value) {
        return formatter != null ? formatter.getFormattedValue(value, this) : String.valueOf(value);
    }
}
