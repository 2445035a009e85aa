// Stand-in for MPAndroidChart (com.github.mikephil.charting, v2 API), which is not served: a set of bars
// with the colours, spacing, value text and formatter CombinedChart draws them with.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one set's bars and the colours, spacing and value style that CombinedChart reads directly
 * from its public fields.
 */
public class BarDataSet {
    private final List<BarEntry> yVals;
    private final String label;
    public List<Integer> colors = new ArrayList<>();
    public float barSpacePercent = 15f;
    public int valueTextColor = 0xff000000;
    public float valueTextSize = 17f;
    public ValueFormatter valueFormatter;

    public BarDataSet(List<BarEntry> yVals, String label) {
        this.yVals = yVals;
        this.label = label;
        colors.add(0xff8cebff);
    }

    public List<BarEntry> getYVals() {
        return yVals;
    }

    public String getLabel() {
        return label;
    }

    /** 按柱子序号循环取色 */
    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public void setColor(int color) {
        colors = new ArrayList<>();
        colors.add(color);
    }

    /** 柱子两侧留空占每格宽度的百分比 */
    public void setBarSpacePercent(float percent) {
        barSpacePercent = percent;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        // 只按左轴的最小值画
    }
}
