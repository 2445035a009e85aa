/*
 * Receives the index a carousel page had in the page list when it was added.
 */
package com.yl.shuazhanggui.abView;

/**
 * AbSlidingPlayView 的页面点击
 */
public interface AbOnItemClickListener {
    void onClick(int position);
}
