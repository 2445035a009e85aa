/*
 * Keeps one Calendar pinned to the first day of the shown month and derives every cell from it.
 * The number of blank cells before day 1 comes from that day's weekday, a touch position becomes a
 * day number through the same arithmetic, and drawing walks the days of the month into the same
 * grid. Dates are cut to midnight, so before, after and equals compare whole days. A touch is
 * reported only on lift over a valid, selectable day; in range mode the pressed day is the anchor,
 * and the pair is ordered so start never follows end.
 */
package com.yl.shuazhanggui.myView.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

/**
 * 月历：一行星期，下面 6 行日期格子。单选时点一天即选中；多选时按下的一天到抬起的一天为一段。
 * setCalendarData 给出最早可选的日期并回到本月，左右翻月由页面的箭头调 clickLeftMonth / clickRightMonth。
 */
public class CalendarView extends View {

    public interface OnItemClickListener {
        void OnItemClick(Date downDate, Date selectedStartDate, Date selectedEndDate);
    }

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private final Calendar month = Calendar.getInstance(); // 显示的月份，停在 1 号
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * All held dates are midnight values; a null minDate means there is no lower limit.
     */
    private Date minDate, downDate, selectedStartDate, selectedEndDate;
    private boolean selectMore;
    private OnItemClickListener onItemClickListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // Starts on the current month with no selection and no lower limit.
        showMonth(new Date());
    }

    /**
     * Strips the time in the default time zone, so two moments on the same day compare equal.
     */
    private static Date dayOf(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    private void showMonth(Date date) {
        month.setTime(dayOf(date));
        // firstCell reads the weekday of the held date, so the date must be day 1.
        month.set(Calendar.DAY_OF_MONTH, 1);
        invalidate();
    }

    public void setSelectMore(boolean selectMore) {
        this.selectMore = selectMore;
    }

    public boolean isSelectMore() {
        return selectMore;
    }

    /** 设置最早可选的日期，显示回到本月 */
    public void setCalendarData(Date date) {
        minDate = dayOf(date);
        showMonth(new Date());
    }

    /** 显示该日期所在的月份并选中这一天 */
    public void setCalendarData2(Date date) {
        // A one-day selection: the anchor, start and end are the same day.
        downDate = selectedStartDate = selectedEndDate = dayOf(date);
        showMonth(date);
    }

    public Date getToDay() {
        return dayOf(new Date());
    }

    public Date getCurDate() {
        // Returns the first day of the shown month at midnight, not the selected day.
        return month.getTime();
    }

    public void clickLeftMonth() {
        // Month stepping has no bound; days before minDate are still shown, greyed, and cannot be
        // picked.
        month.add(Calendar.MONTH, -1);
        invalidate();
    }

    public void clickRightMonth() {
        month.add(Calendar.MONTH, 1);
        invalidate();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height defaults to four fifths of the width, and resolveSize may override it with the
        // parent's constraint.
        setMeasuredDimension(width, resolveSize(width * 4 / 5, heightMeasureSpec));
    }

    /** 1 号之前空出的格数 */
    private int firstCell() {
        // SUNDAY is 1, so a month starting on a Wednesday (4) leaves 3 blanks, matching the
        // Sunday-first header.
        return month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    /** 触点所在格子的日期，不是本月日期或早于最早日期时为 null */
    private Date dateAt(float x, float y) {
        // The height is split into 7 equal rows; row 0 is the weekday header, hence the minus one.
        int column = (int) (x * 7 / getWidth()), row = (int) (y * 7 / getHeight()) - 1;
        // With 3 blanks, date row 0 column 3 gives day 1, and date row 1 column 0 gives day 5.
        int day = row * 7 + column - firstCell() + 1;
        // Rejects the header, the blank cells before day 1, positions past the right edge and
        // cells after the last day.
        if (row < 0 || column > 6 || day < 1 || day > month.getActualMaximum(Calendar.DAY_OF_MONTH)) return null;
        Calendar c = (Calendar) month.clone();
        c.set(Calendar.DAY_OF_MONTH, day);
        // Days before minDate cannot be picked, matching their grey drawing.
        return minDate != null && c.getTime().before(minDate) ? null : c.getTime();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Date date = dateAt(event.getX(), event.getY());
        // On press, records the pressed day, or null if the press missed every day, as the range
        // anchor.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downDate = date;
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && date != null) {
            // Moves are ignored and only the lift position counts; in single mode, or after a
            // press that missed, the anchor becomes the lifted day, giving a one-day range.
            if (!selectMore || downDate == null) downDate = date;
            // Orders the pair so start comes first: pressing the 20th and lifting on the 12th
            // selects the 12th to the 20th.
            boolean forward = !date.before(downDate);
            selectedStartDate = forward ? downDate : date;
            selectedEndDate = forward ? date : downDate;
            invalidate();
            // The listener gets the anchor separately from the ordered range.
            if (onItemClickListener != null) onItemClickListener.OnItemClick(downDate, selectedStartDate, selectedEndDate);
        }
        // Consumes every event, so the lift reaches this view after the press.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 7f, cellHeight = getHeight() / 7f;
        paint.setTextSize(cellHeight * 0.4f);
        // Centres the glyphs vertically in a cell; ascent is negative, so this places the baseline
        // half the text height below the cell centre.
        float baseline = (cellHeight - paint.ascent() - paint.descent()) / 2;
        paint.setColor(0xFF999999);
        for (int i = 0; i < 7; i++) canvas.drawText(WEEK[i], (i + 0.5f) * cellWidth, baseline, paint);
        Date today = getToDay();
        Calendar c = (Calendar) month.clone();
        for (int day = 1; day <= month.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
            c.set(Calendar.DAY_OF_MONTH, day);
            Date date = c.getTime();
            int cell = firstCell() + day - 1;
            // The cell index counts the blank lead cells, and the row is shifted by one to skip
            // the header; with 3 blanks, day 5 is cell 7, drawn at column 0 of the second date
            // row.
            float x = (cell % 7 + 0.5f) * cellWidth, top = (cell / 7 + 1) * cellHeight;
            // The range includes both ends, and a one-day selection has start equal to end.
            boolean selected = selectedStartDate != null && !date.before(selectedStartDate) && !date.after(selectedEndDate);
            if (selected) {
                paint.setColor(0xFF2A8CE8);
                canvas.drawCircle(x, top + cellHeight / 2, Math.min(cellWidth, cellHeight) * 0.4f, paint);
            }
            // Colour priority: selected days are white on the blue disc, days before minDate are
            // grey, today is blue, and all other days are dark.
            paint.setColor(selected ? 0xFFFFFFFF : minDate != null && date.before(minDate) ? 0xFFCCCCCC
                    : date.equals(today) ? 0xFF2A8CE8 : 0xFF333333);
            canvas.drawText(String.valueOf(day), x, top + baseline, paint);
        }
    }
}
