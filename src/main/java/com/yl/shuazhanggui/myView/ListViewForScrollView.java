/*
 * A ListView that reports the height of all its rows, so it can be nested in a ScrollView and show
 * every item without scrolling on its own.
 */
package com.yl.shuazhanggui.myView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewForScrollView extends ListView {

	public ListViewForScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ListViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewForScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	 protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
	  
       // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold beside its two mode
       // bits, and AT_MOST lets the list take as much of it as its rows need.
       int expandSpec =MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
       super.onMeasure(widthMeasureSpec, expandSpec);

	}
}
