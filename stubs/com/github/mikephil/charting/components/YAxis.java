// Stand-in for MPAndroidChart (com.github.mikephil.charting, v2 API), which is not served: a y axis;
// its minimum is the bars' base line, and a disabled axis draws nothing (CombinedChart draws no y axis).
package com.github.mikephil.charting.components;

public class YAxis {
    public enum AxisDependency { LEFT, RIGHT }

    public float axisMinValue = 0f;
    public boolean enabled = true;

    public void setAxisMinValue(float min) {
        axisMinValue = min;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
