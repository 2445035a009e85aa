// Stand-in for MPAndroidChart (com.github.mikephil.charting, v2 API), which is not served: the x axis
// settings the customer charts give; CombinedChart draws the labels with its text size and colour.
package com.github.mikephil.charting.components;

public class XAxis {
    public enum XAxisPosition { TOP, BOTTOM }

    public float textSize = 10f;
    public int textColor = 0xff000000;

    public void setPosition(XAxisPosition position) {
        // 标签总在底部
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setDrawGridLines(boolean enabled) {
        // 不画网格线
    }

    public void setSpaceBetweenLabels(int characters) {
        // 每个柱子都标注
    }
}
