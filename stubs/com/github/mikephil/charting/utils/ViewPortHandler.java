// Stand-in for MPAndroidChart (com.github.mikephil.charting, v2 API), which is not served: the area of the chart
// the bars are drawn in.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    private final RectF contentRect = new RectF();

    public RectF getContentRect() {
        return contentRect;
    }
}
