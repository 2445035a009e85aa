/*
 * Turns finger movement over a 3x3 grid into an ordered list of cells and reports progress to a
 * listener. A press clears the list and resets the display mode. Each press or move runs hit
 * testing, which may append one cell plus the cell it jumped over. Lift or cancel reports the
 * finished list if it is not empty. The listener gets the view's own live list, which changes on
 * the next gesture or on clearPattern. onDraw reads the same list to fill chosen cells, join them
 * with lines, and trail a line to the finger during a gesture.
 */
package com.yl.shuazhanggui.myView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.yl.shuazhanggui.activity.CacheInstance;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码面板：3x3 个点，手指划过的点按顺序连起来，抬手时以 Cell 列表回报
 */
public class LockPatternView extends View {

    public enum DisplayMode { Correct, Wrong }

    /** 一个点，同一行列总是同一个实例；toString 带行列数字，手势密码即由这些数字组成 */
    public static class Cell {
        /**
         * Shared instances let pattern.contains work by identity, since Cell does not override
         * equals.
         */
        private static final Cell[][] CELLS = new Cell[3][3];
        static {
            // i / 3 is the row and i % 3 the column, so i = 5 becomes row 1, column 2.
            for (int i = 0; i < 9; i++) CELLS[i / 3][i % 3] = new Cell(i / 3, i % 3);
        }
        final int row, column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        @Override
        public String toString() {
            return "(row=" + row + ",clmn=" + column + ")";
        }
    }

    public interface OnPatternListener {
        void onPatternStart();
        void onPatternCleared();
        void onPatternCellAdded(List<Cell> pattern);
        void onPatternDetected(List<Cell> pattern);
    }

    /**
     * Cells in entry order; a cell is never held twice because hit checks contains first.
     */
    private final ArrayList<Cell> pattern = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener onPatternListener;
    private DisplayMode displayMode = DisplayMode.Correct;
    /**
     * drawing is true from press until lift or cancel and only controls the trailing line.
     */
    private boolean inputEnabled = true, drawing;
    /**
     * Last touch position, used by hit for hit testing and by onDraw for the trailing line.
     */
    private float touchX, touchY;

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPatternListener(OnPatternListener onPatternListener) {
        this.onPatternListener = onPatternListener;
    }

    public void clearPattern() {
        pattern.clear();
        // Also resets the colour to normal, then notifies the listener after invalidating.
        displayMode = DisplayMode.Correct;
        invalidate();
        if (onPatternListener != null) onPatternListener.onPatternCleared();
    }

    public void enableInput() {
        inputEnabled = true;
    }

    public void disableInput() {
        inputEnabled = false;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec), h = MeasureSpec.getSize(heightMeasureSpec);
        // Forces a square: an unconstrained height uses the width, an unconstrained width uses the
        // height, and otherwise the smaller side is used.
        int size = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? w
                : MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? h : Math.min(w, h);
        setMeasuredDimension(size, size);
    }

    private float centerX(Cell cell) {
        // Cells are equal thirds of the view; at width 300, column 1 is centred at 150.
        return (cell.column + 0.5f) * getWidth() / 3;
    }

    private float centerY(Cell cell) {
        return (cell.row + 0.5f) * getHeight() / 3;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while input is off lets the touch go to other views.
        if (!inputEnabled || !isEnabled()) return false;
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pattern.clear();
                displayMode = DisplayMode.Correct;
                drawing = true;
                if (onPatternListener != null) onPatternListener.onPatternStart();
                hit();
                break;
            case MotionEvent.ACTION_MOVE:
                hit();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                if (!pattern.isEmpty() && onPatternListener != null) onPatternListener.onPatternDetected(pattern);
                break;
        }
        // Redraws after every event so the trailing line follows the finger.
        invalidate();
        return true;
    }

    /** 手指落在某个点的圈内且此点未选过就加入；跳过的中间点（如 0 到 2 之间的 1）一并加入 */
    private void hit() {
        // Maps the touch to a grid slot by truncating thirds; the range check drops positions well
        // outside the view, such as x = 310 at width 300, which gives column 3.
        int column = (int) (touchX * 3 / getWidth()), row = (int) (touchY * 3 / getHeight());
        if (row < 0 || row > 2 || column < 0 || column > 2) return;
        Cell cell = Cell.CELLS[row][column];
        // Accepts a touch only within a ninth of the width of the cell centre, so sliding through
        // the gaps between cells adds nothing; at width 300 that radius is about 33.
        if (pattern.contains(cell) || Math.hypot(touchX - centerX(cell), touchY - centerY(cell)) > getWidth() / 9f) return;
        if (!pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            int dr = row - last.row, dc = column - last.column;
            // Integer halving finds the midpoint: a jump from (0,0) to (0,2) gives dr = 0 and dc =
            // 2, so the middle is (0,1), and (0,0) to (2,2) gives (1,1). For odd steps -1/2 and
            // 1/2 are both 0, so the index stays in range and the parity check below discards the
            // cell.
            Cell middle = Cell.CELLS[last.row + dr / 2][last.column + dc / 2];
            if (dr % 2 == 0 && dc % 2 == 0 && !pattern.contains(middle)) pattern.add(middle);
        }
        pattern.add(cell);
        // Fires after each append, with any jumped-over cell already added.
        if (onPatternListener != null) onPatternListener.onPatternCellAdded(pattern);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 解锁界面（lock_color 为 true）用白色，设置界面用蓝色，画错时用红色
        int color = displayMode == DisplayMode.Wrong ? 0xFFF44336
                : CacheInstance.getInstance().getLock_color() ? 0xFFFFFFFF : 0xFF2A8CE8;
        // Ring radius is a twelfth of the width and the stroke a sixth of that, so width 300 gives
        // a radius of 25 and a stroke of about 4.
        float radius = getWidth() / 12f;
        paint.setColor(color);
        paint.setStrokeWidth(radius / 6);
        for (Cell[] cells : Cell.CELLS) {
            for (Cell cell : cells) {
                // Reset for each cell because the filled dot below leaves the style at FILL.
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(centerX(cell), centerY(cell), radius, paint);
                if (pattern.contains(cell)) {
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(centerX(cell), centerY(cell), radius / 3, paint);
                }
            }
        }
        // Joins consecutive cells in entry order, in the same colour as the rings.
        for (int i = 1; i < pattern.size(); i++) {
            canvas.drawLine(centerX(pattern.get(i - 1)), centerY(pattern.get(i - 1)), centerX(pattern.get(i)), centerY(pattern.get(i)), paint);
        }
        // The trailing segment shows only during a gesture; after lift the pattern stays drawn
        // without it.
        if (drawing && !pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, paint);
        }
    }
}
