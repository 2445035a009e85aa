/*
 * Draws the scanning overlay: a translucent black veil over the whole view except a centred
 * square, with short green strokes marking the square's four corners. Nothing is cached, so every
 * invalidate recomputes the square from the current size.
 */
package com.zallarix.provider.qrscan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 取景框：预览上盖一层半透明黑色，中间留出方形扫描框并画出四个角
 */
public final class ViewfinderView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only requests a redraw; onDraw repeats the whole layout from getWidth and getHeight.
     */
    public void drawViewfinder() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The square's side is three fifths of the shorter side; for 1080 × 1920 that is 648,
        // giving left 216, top 636, right 864, bottom 1284.
        int width = getWidth(), height = getHeight(), size = Math.min(width, height) * 3 / 5;
        int left = (width - size) / 2, top = (height - size) / 2, right = left + size, bottom = top + size;
        paint.setColor(0x60000000);
        // These four rects cover the band above the square, its left and right sides, and the band
        // below, so the square itself stays undimmed.
        canvas.drawRect(0, 0, width, top, paint);
        canvas.drawRect(0, top, left, bottom, paint);
        canvas.drawRect(right, top, width, bottom, paint);
        canvas.drawRect(0, bottom, width, height, paint);
        paint.setColor(0xFF00CC00);
        // For a 648 side the stroke is 16.2 px and each corner line is 64 px long.
        paint.setStrokeWidth(size / 40f);
        int len = size / 10;
        // Each row holds a corner's x and y, then the x and y directions its two lines grow in, so
        // every line points inward along an edge.
        for (int[] corner : new int[][]{{left, top, 1, 1}, {right, top, -1, 1}, {left, bottom, 1, -1}, {right, bottom, -1, -1}}) {
            canvas.drawLine(corner[0], corner[1], corner[0] + corner[2] * len, corner[1], paint);
            canvas.drawLine(corner[0], corner[1], corner[0], corner[1] + corner[3] * len, paint);
        }
    }
}
