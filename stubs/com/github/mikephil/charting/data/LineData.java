/*
 * Stand-in for MPAndroidChart 3.x (not served), see charts/Chart: line data sets.
 */
package com.github.mikephil.charting.data;

public class LineData extends ChartData<LineDataSet> {
}
