/*
 * A FrameLayout that reads a spot count from the theme's Dialog styleable attributes when
 * constructed and exposes it through getSpotsCount. Each constructor ends in init, so the count is
 * set before the view is used.
 */
package com.yl.shuazhanggui.myView.spotsDialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.yl.shuazhanggui.R;

class ProgressLayout extends FrameLayout {

    private static final int DEFAULT_COUNT = 5;

    private int spotsCount;

    public ProgressLayout(Context context) {
        this(context, null);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr, 0);
    }

    public ProgressLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs, defStyleAttr, defStyleRes);
    }

    private void init(AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        final TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs, R.styleable.Dialog, defStyleAttr, defStyleRes);

        // Reads index 1 of the Dialog attribute array. If the attribute is absent from the XML,
        // the style and the theme, it falls back to 5.
        spotsCount = a.getInt(1, DEFAULT_COUNT);
        // Returns the TypedArray to the system pool, so it must come after every read from it.
        a.recycle();
    }

    public int getSpotsCount() {
        return spotsCount;
    }
}
