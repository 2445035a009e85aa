// Stand-in for MPAndroidChart (com.github.mikephil.charting, v2 API), which is not served: the x labels and the bar data
// of a CombinedChart.
package com.github.mikephil.charting.data;

import java.util.List;

public class CombinedData {
    private final List<String> xVals;
    private BarData barData;

    public CombinedData(List<String> xVals) {
        this.xVals = xVals;
    }

    public void setData(BarData data) {
        barData = data;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public BarData getBarData() {
        return barData;
    }
}
