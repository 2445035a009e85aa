/*
 * A GridView that measures its full height so it can sit inside a scrolling parent.
 */
package com.yl.shuazhanggui.myView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GrapeGridview extends GridView{
    public GrapeGridview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
 
    public GrapeGridview(Context context) {
        super(context);
    }
 
    public GrapeGridview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
 
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A MeasureSpec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 is the
        // largest usable size; with AT_MOST the grid sizes itself to fit all its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
 
    }
}
