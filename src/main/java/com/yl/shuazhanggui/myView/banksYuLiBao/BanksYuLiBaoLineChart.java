/*
 * Draws a numeric series as a line chart in an Android custom view and shows a popup with the
 * exact value of a tapped point. setData stores the x labels and y values and asks for a redraw.
 * onDraw sizes the plot from the view width and draws striped background columns, the axes, seven
 * x labels, five y labels spread between the series minimum and maximum, and then the line and an
 * optional filled area. onDraw also sets maxWidth, maxHeight and Axis, and onTouchEvent reads
 * them, so touches are tested against the layout of the last draw.
 */
package com.yl.shuazhanggui.myView.banksYuLiBao;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yl.shuazhanggui.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class BanksYuLiBaoLineChart extends View {

    private int lineColor,fillAlpha,columnChartColor,axisColor,axisTextColor,stuffTextSize;
    private ArrayList<String> XAxis;
    private ArrayList<Double> YAxis;
    /**
     * Pixel heights of the y values above the x axis, rebuilt on every draw and read by
     * onTouchEvent.
     */
    private ArrayList<Double> Axis;
    private int realStuffTextSize;
    Paint mPaint = new Paint();
    TextPaint tPaint = new TextPaint();
    //设置最大宽度
    private int maxWidth;
    //设置最大高度
    private int maxHeight;
    private PopupWindow mPopWin;//设置显示框
    /**
     * Index of the highlighted point, or -1 when none is highlighted; onDraw draws a dot at this
     * index.
     */
    private int clickIndex = -1;

    public BanksYuLiBaoLineChart(Context context) {
        this(context,null);

    }

    public BanksYuLiBaoLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    //初始化
    private void init() {
        columnChartColor = Color.rgb(237, 248, 251);
        lineColor = Color.rgb(0, 162, 172);
        fillAlpha = 0;
        axisColor = Color.rgb(235, 242, 242);
        axisTextColor = Color.rgb(176, 176, 176);
        stuffTextSize = 12;
        realStuffTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,stuffTextSize, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Plot size comes only from the width: with a 1000 px wide view, maxWidth is 850 and
        // maxHeight is 510.
        maxWidth = (int) (getWidth() * 0.85);
        maxHeight = (int) (maxWidth * 0.6);

        canvas.save();
        // Moves the origin to the bottom-left of the plot, so upward positions use negative y
        // values.
        canvas.translate(maxWidth * 0.1f, getHeight() - maxWidth * 0.13f);
        //绘制背景
        mPaint.setColor(columnChartColor);
        mPaint.setStyle(Paint.Style.FILL);
        // Splits the plot width into 6.5 slots; with maxWidth 850, each slot is about 130.8 px.
        float rectWidth = maxWidth / 13.0f * 2;
        int i=1;
        // Fills slots 1, 3 and 5, which gives alternating shaded columns.
        while (i < 6) {
            canvas.drawRect(rectWidth * i, -maxHeight, rectWidth * (i + 1), 0, mPaint);
            i += 2;
        }
        //绘制坐标轴
        mPaint.setColor(axisColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2);
        //绘制X轴
        canvas.drawLine(0, 0, maxWidth, 0, mPaint);
        //绘制Y轴
        canvas.drawLine(0, 0, 0, -maxHeight, mPaint);
        //绘制x轴文字显示
        tPaint.setColor(axisTextColor);
        tPaint.setTextSize(realStuffTextSize);
        // Reads indices 0 to 6, so the label list needs at least seven entries; each label is
        // centred on the slot boundary rectWidth·index.
        if (XAxis != null && XAxis.size() != 0) {
            for (int i1 = 0; i1 < 70; i1 += 10) {
                Rect rect = new Rect();
                tPaint.getTextBounds(XAxis.get(i1 / 10), 0, XAxis.get(i1 / 10).length(), rect);
                canvas.drawText(XAxis.get(i1 / 10), rectWidth * (i1 / 10) - rect.width() / 2f, rect.height() + 10, tPaint);
            }
        }

        //绘制y轴数据显示
        //给y轴赋值
        String[] yData;
        double min,max,offset,yMin,yMax,yIndex1,yIndex2,yIndex3;
        min = getMinData(YAxis);
        max = getMaxData(YAxis);
        DecimalFormat format = new DecimalFormat("0.000");
        // Splits the range into four equal steps, giving five labels: with min 2.0 and max 2.4,
        // the labels are 2.000, 2.100, 2.200, 2.300 and 2.400.
        offset = (max - min)/4;
        yMin = min;
        yIndex1 = min+offset;
        yIndex2 = yIndex1+offset;
        yIndex3 = yIndex2+offset;
        yMax = max;
        yData = new String[]{
                String.valueOf(format.format(yMin)),
                String.valueOf(format.format(yIndex1)),
                String.valueOf(format.format(yIndex2)),
                String.valueOf(format.format(yIndex3)),
                String.valueOf(format.format(yMax)),
        };
        mPaint.setColor(axisColor);
        mPaint.setStrokeWidth(2);
        float v = 0.2f;
        // Gridlines sit at 10%, 30%, 50%, 70% and 90% of maxHeight, the same heights the value
        // mapping below uses for the five labels.
        float heightSpace = maxHeight * v;//画横线的间隔
        Rect yOffsetRect = new Rect();
        tPaint.getTextBounds("0", 0, 1, yOffsetRect);//获取数字偏移量
        float devide = rectWidth * 0.85f;
        for (int j = 0; j < yData.length; j++) {
            //画横线
            canvas.drawLine(rectWidth * 0.8f, -heightSpace*(j+0.5f),maxWidth,-heightSpace*(j+0.5f),mPaint);
            //获取文字
            Rect rect = new Rect();
            tPaint.getTextBounds(yData[j],0,yData[j].length(),rect);
            float v1 = rect.height() / 2f;
            // Right-aligns each label so that it ends one digit-width left of devide, and centres
            // it vertically on its gridline.
            canvas.drawText(yData[j],-rect.width()-yOffsetRect.width()+devide,-(heightSpace*(j+0.5f)-v1),tPaint);
        }

        Axis = new ArrayList<>();
        if (YAxis != null && YAxis.size() != 0) {
            for (int j = 0; j < YAxis.size(); j++) {
                // Maps each value into the middle 80% of the plot height to match the y labels: min
                // sits at 0.1·maxHeight and max at 0.9·maxHeight. With maxHeight 510, min is at 51
                // and max at 459. A constant series sits at half height.
                Axis.add((max > min ? (YAxis.get(j)-min)/(max-min) : 0.5)*0.8*maxHeight+maxHeight*0.1f);//设置坐标
            }
        }

        Path linePath = new Path();
        Path shadowPath = new Path();
        if (Axis.size() != 0) {
            // The line starts at index 1 and leaves out index 0, so the series needs at least two
            // values; point j is drawn at x = rectWidth·j.
            linePath.moveTo(rectWidth, (float) -Axis.get(1));
            for (int j = 2; j < Axis.size(); j++) {
                linePath.lineTo(rectWidth * j, (float) -Axis.get(j));
            }
        }
        shadowPath.addPath(linePath);
        // Closes the line down to the x axis to make the area under it; it is filled with
        // fillAlpha, which starts at 0, so the fill is invisible until setFillAlpha is called.
        shadowPath.lineTo(maxWidth, 0);
        shadowPath.lineTo(0, 0);
        shadowPath.close();


        //绘制折线区域
        mPaint.setColor(lineColor);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4);
        canvas.drawPath(linePath, mPaint);

        if (Axis.size() != 0 && clickIndex != -1) {
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(rectWidth * clickIndex,(float) -Axis.get(clickIndex), 8,mPaint);
        }
        mPaint.setColor(Color.argb(fillAlpha, Color.red(lineColor), Color.green(lineColor), Color.blue(lineColor)));
        mPaint.setStyle(Paint.Style.FILL);

        canvas.drawPath(shadowPath, mPaint);
        canvas.restore();
    }




    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Comes to maxWidth·11/72, close to rectWidth, so that it matches the spacing of the drawn
        // points.
        float itemWidth = maxWidth / 6f-maxWidth/72f;
        float x = event.getX();
        float y = event.getY();
        for (int i = 1; i < Axis.size(); i++) {
            float devideX = i * itemWidth;
            float devideY = (float) (-Axis.get(i));
            // Subtracts the canvas translation from onDraw to bring the touch into chart
            // coordinates, then accepts it within half a slot horizontally and 10% of maxHeight
            // vertically.
            if (Math.abs(x - maxWidth * 0.1f - devideX) < itemWidth / 2 && Math.abs(y - (getHeight() - maxWidth * 0.13f) - devideY) < maxHeight * 0.1f) {
                clickIndex = i;
                invalidate();
                showDatails(i,devideX,devideY);
                return true;
            } else {
                if (mPopWin != null) {
                    mPopWin.dismiss();
                }
                clickIndex = -1;
                invalidate();
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Closes the popup so that it does not stay open after the chart leaves the window.
        if (mPopWin != null) {
            mPopWin.dismiss();
        }
        super.onDetachedFromWindow();
    }
    //显示数据
    private void showDatails(int position, float x, float y) {
        if (mPopWin != null) {
            mPopWin.dismiss();
        }
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.custom_marker_view, null);
        TextView tv = (TextView) contentView.findViewById(R.id.tvContent);
        DecimalFormat df = new DecimalFormat("0.0000");//保留四位小数
        // Shows the raw value with four decimals, one more than the axis labels use.
        String s = df.format(YAxis.get(position));
        tv.setText(s);
        mPopWin = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWin.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//背景为透明
        // Not focusable, so the popup does not take focus away from the activity.
        mPopWin.setFocusable(false);
        // Places the popup relative to the chart's anchor using the point's chart coordinates,
        // shifted up by 40% of maxHeight so that it appears above the dot.
        int xoff = (int) (x-maxWidth / 17f);
        int yoff = (int) (y-maxHeight*0.4f);
        mPopWin.showAsDropDown(this, xoff, yoff);
        mPopWin.update();
    }

    //获取最大值
    private double getMaxData(ArrayList<Double> array) {
        // Returns NaN for a null or empty list, so the y labels and the line are skipped without
        // an exception.
        if (array == null || array.size() == 0) return Double.NaN;
        double max = array.get(0);
        for (int i = 1; i < array.size(); i++) {
            if (max < array.get(i)) {
                max = array.get(i);
            }
        }
        return max;
    }

    //获取最小值
    private double getMinData(ArrayList<Double> array) {
        if (array == null || array.size() == 0) return Double.NaN;
        double min = array.get(0);
        for (int i = 1; i < array.size(); i++) {
            if (min > array.get(i)) {
                min = array.get(i);
            }
        }
        return min;
    }

    //设置传入数据
    public void setData(ArrayList<String> axisXArr, ArrayList<Double> axisYArr) {
        // Keeps the caller's lists, not copies, so later changes to them show up on the next
        // redraw.
        this.XAxis = axisXArr;
        this.YAxis = axisYArr;
        invalidate();
    }
    //设置相关属性
    //设置LineColor
    public void setLineColor(int color) {
        lineColor = color;
        invalidate();
    }
    //设置填充透明度
    public void setFillAlpha(int alpha) {
        // Used as the alpha channel (0–255) of the line colour when the area under the line is
        // filled.
        this.fillAlpha = alpha;
        invalidate();
    }
    //设置坐标显示颜色
    public void setAxisColor(int color) {
        this.axisColor = color;
        invalidate();
    }
    //坐标轴文字颜色
    public void setAxisTextColor(int color) {
        this.axisTextColor = color;
        invalidate();
    }
    //坐标轴文字大小
    public void setAxisTextSize(int axisSize) {
        this.stuffTextSize = axisSize;
        // Converts sp to pixels with the current display metrics: at a scale factor of 2, 12 sp
        // becomes 24 px.
        this.realStuffTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,this.stuffTextSize, getResources().getDisplayMetrics());
        invalidate();
    }
}
