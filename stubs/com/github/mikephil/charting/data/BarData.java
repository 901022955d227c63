/*
 * Stand-in for MPAndroidChart 3.x (not served), see charts/Chart: bar data sets.
 */
package com.github.mikephil.charting.data;

public class BarData extends ChartData<BarDataSet> {
}
