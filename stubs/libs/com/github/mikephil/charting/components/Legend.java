/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves.
 * The legend under the chart: a colour square and the label of each data set.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
