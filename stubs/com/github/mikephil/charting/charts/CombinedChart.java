// Stand-in for MPAndroidChart (com.github.mikephil.charting, v2 API), which is not served: a chart view
// that keeps the bar data it is given and draws it plainly on the Canvas (one slot per x label, bars
// scaled from the left axis minimum to the largest value, the formatted value above each bar, the
// labels below); a touch on a slot reports that bar to the listener.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * A View that keeps the CombinedData it is given and draws only its bar sets on the Canvas, with
 * one equal slot per x label, each formatted value beside its bar and the labels underneath.
 * Unlike MPAndroidChart, it draws no axis lines, grid, legend or description.
 */
public class CombinedChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CombinedData data;
    private OnChartValueSelectedListener listener;
    private boolean touchEnabled = true, drawValueAboveBar = true;
    private float extraLeft, extraRight, extraBottom;

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(CombinedData data) {
        this.data = data;
        invalidate();
    }

    public CombinedData getData() {
        return data;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        listener = l;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDrawValueAboveBar(boolean above) {
        drawValueAboveBar = above;
    }

    public void setExtraLeftOffset(float offset) {
        extraLeft = offset;
    }

    public void setExtraRightOffset(float offset) {
        extraRight = offset;
    }

    public void setExtraBottomOffset(float offset) {
        extraBottom = offset;
    }

    // 简单画法不需要的设置: 描述, 网格背景, 拖动, 缩放, 柱子阴影
    public void setDescription(String desc) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawBarShadow(boolean enabled) {
    }

    private int slots() {
        return data == null || data.getXVals() == null ? 0 : data.getXVals().size();
    }

    /** 画柱子的区域: 上留数值, 下留标签 */
    private RectF content() {
        float textHeight = xAxis.textSize * getResources().getDisplayMetrics().scaledDensity;
        RectF r = viewPortHandler.getContentRect();
        r.set(getPaddingLeft() + extraLeft, getPaddingTop() + textHeight * 1.5f,
                getWidth() - getPaddingRight() - extraRight, getHeight() - getPaddingBottom() - extraBottom - textHeight * 1.5f);
        return r;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = slots();
        if (n == 0 || data.getBarData() == null) return;
        List<BarDataSet> sets = data.getBarData().getDataSets();
        // Heights run from the left axis minimum up to the largest bar, so the largest bar fills
        // the whole area. The right axis and each set's axis dependency play no part here, whereas
        // the library scales each set against its own axis.
        float max = axisLeft.axisMinValue;
        for (BarDataSet set : sets) for (BarEntry e : set.getYVals()) max = Math.max(max, e.getVal());
        float textHeight = xAxis.textSize * getResources().getDisplayMetrics().scaledDensity;
        RectF r = content();
        float slot = r.width() / n;
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < sets.size(); i++) {
            BarDataSet set = sets.get(i);
            float space = slot * Math.max(0f, Math.min(set.barSpacePercent, 90f)) / 100f;
            float width = (slot - space) / sets.size();
            List<BarEntry> entries = set.getYVals();
            for (int j = 0; j < entries.size(); j++) {
                BarEntry e = entries.get(j);
                float x = r.left + e.getXIndex() * slot + space / 2 + i * width;
                float top = max > axisLeft.axisMinValue
                        ? r.bottom - (e.getVal() - axisLeft.axisMinValue) / (max - axisLeft.axisMinValue) * r.height() : r.bottom;
                paint.setColor(set.colors.get(j % set.colors.size()));
                canvas.drawRect(x, top, x + width, r.bottom, paint);
                String text = set.valueFormatter != null ? set.valueFormatter.getFormattedValue(e.getVal(), e, i, viewPortHandler) : String.valueOf(e.getVal());
                paint.setColor(set.valueTextColor);
                paint.setTextSize(set.valueTextSize * getResources().getDisplayMetrics().scaledDensity);
                canvas.drawText(text, x + width / 2, drawValueAboveBar ? top - 4 : top + paint.getTextSize(), paint);
            }
        }
        paint.setColor(xAxis.textColor);
        paint.setTextSize(textHeight);
        for (int k = 0; k < n; k++) canvas.drawText(data.getXVals().get(k), r.left + k * slot + slot / 2, r.bottom + textHeight * 1.2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || listener == null || slots() == 0) return super.onTouchEvent(event);
        // Only a finger lift is handled. The first data set with a bar in the touched slot is
        // reported. Unlike the library, this stub never draws a highlight on the tapped bar.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            RectF r = content();
            int xIndex = (int) ((event.getX() - r.left) / (r.width() / slots()));
            List<BarDataSet> sets = data.getBarData() == null ? null : data.getBarData().getDataSets();
            for (int i = 0; sets != null && i < sets.size(); i++) {
                for (BarEntry e : sets.get(i).getYVals()) {
                    if (e.getXIndex() == xIndex) {
                        listener.onValueSelected(e, i, new Highlight(xIndex, i));
                        return true;
                    }
                }
            }
            listener.onNothingSelected();
        }
        return true;
    }
}
