/*
 * Stand-in for MPAndroidChart 3.x (not served), see charts/Chart: the chart's description label.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
