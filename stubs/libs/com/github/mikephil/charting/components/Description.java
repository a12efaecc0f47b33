/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves.
 * The chart's description text; the app only turns it off, and it holds no text of its own.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
