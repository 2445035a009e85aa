// Stand-in for MPAndroidChart (com.github.mikephil.charting, v2 API), which is not served: one bar.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }
}
