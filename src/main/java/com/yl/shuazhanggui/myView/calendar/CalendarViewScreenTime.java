/*
 * A month calendar that behaves exactly like CalendarView; it only adds a nested listener type and
 * a setter that takes that type and passes it on to the parent's setter.
 */
package com.yl.shuazhanggui.myView.calendar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 筛选时间用的月历，与 CalendarView 相同，点选回调用它自己的 OnItemClickListener
 */
public class CalendarViewScreenTime extends CalendarView {

    public interface OnItemClickListener extends CalendarView.OnItemClickListener {
    }

    public CalendarViewScreenTime(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        super.setOnItemClickListener(onItemClickListener);
    }
}
