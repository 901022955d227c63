/*
 * Stand-in for MPAndroidChart 3.x (not served), see charts/Chart: the chart's legend.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
