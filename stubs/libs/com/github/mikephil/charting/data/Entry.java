/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves.
 * One point of a data set: x is its index on the x axis, y its value.
 */
package com.github.mikephil.charting.data;

public class Entry {
    private float x;
    private float y;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
