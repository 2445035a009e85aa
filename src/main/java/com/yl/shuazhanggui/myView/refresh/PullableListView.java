/*
 * A plain ListView with only the two-argument constructor, so it can be inflated from XML; it adds
 * no behaviour.
 */
package com.yl.shuazhanggui.myView.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在 PullToRefreshLayout 里的列表；滚到顶或到底时由 PullToRefreshLayout 接手下拉、上拉
 */
public class PullableListView extends ListView {

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
