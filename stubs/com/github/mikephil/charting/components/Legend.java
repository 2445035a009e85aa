// Stand-in for MPAndroidChart (com.github.mikephil.charting, v2 API), which is not served: the legend
// (CombinedChart draws none).
package com.github.mikephil.charting.components;

public class Legend {
    public boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
