/*
 * Estimates how many pixels a scrollable view can still scroll toward its start or its end, for
 * ScrollView, ListView and RecyclerView. For lists it multiplies the number of rows beyond the
 * visible edge by the height of one visible child, so the figure is exact only when all rows share
 * one height. A null view, any other view type, a list with no children or a list without an
 * adapter yields 0.
 */
package com.yl.shuazhanggui.myView.slidingUpPanel;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

public class ScrollableViewHelper {

    /**
     * Get the first/last scroll position of the scrollable view depending on the scrolling position which is {@code atStart} param.
     *
     * @param scrollableView
     * @param atStart
     * @return the first/last scroll position
     */
    public int getScrollableViewScrollPosition(View scrollableView, boolean atStart) {
        if (scrollableView == null)
            return 0;

        if (scrollableView instanceof ScrollView) {
            if (atStart) {
                return scrollableView.getScrollY();
            } else {
                ScrollView sv = (ScrollView) scrollableView;
                View child = sv.getChildAt(0);
                // Distance left below: content bottom minus the bottom of the visible window, e.g.
                // content 2000, height 800, scrollY 1000 gives 200.
                return (child.getBottom() - (sv.getHeight() + sv.getScrollY()));
            }

        } else if (scrollableView instanceof ListView) {
            ListView listView = (ListView) scrollableView;
            if (listView.getChildCount() > 0) {
                if (listView.getAdapter() == null)
                    return 0;

                if (atStart) {
                    View firstChild = listView.getChildAt(0);
                    // Rows above times the first row's height, plus the part of the first row
                    // hidden above the top, e.g. position 3, height 100, top -40 gives 340.
                    return listView.getFirstVisiblePosition() * firstChild.getHeight() - firstChild.getTop();

                } else {
                    View lastChild = listView.getChildAt(listView.getChildCount() - 1);
                    // Rows after the last visible one times its height, plus the last child's
                    // bottom minus the list's bottom.
                    return (listView.getAdapter().getCount() - listView.getLastVisiblePosition() - 1) * lastChild.getHeight()
                            + (lastChild.getBottom() - listView.getBottom());
                }
            }

        }else if(scrollableView instanceof RecyclerView){
            RecyclerView recyclerView=(RecyclerView)scrollableView;
            if (recyclerView.getChildCount() > 0) {
                RecyclerView.LayoutManager layoutManager=recyclerView.getLayoutManager();
                if(recyclerView.getAdapter()==null){
                    return 0;
                }
                if(atStart){
                    View firstChild=recyclerView.getChildAt(0);
                    int firstChildPosition=recyclerView.getChildLayoutPosition(firstChild);
                    // Decorated sizes include item decoration insets, so spacing between items
                    // counts toward the estimate.
                    int firstViewHeight=layoutManager.getDecoratedMeasuredHeight(firstChild);
                    int firstViewTop=layoutManager.getDecoratedTop(firstChild);
                    return firstChildPosition*firstViewHeight-firstViewTop;
                }else{
                    View lastChild=recyclerView.getChildAt(recyclerView.getChildCount()-1);
                    int itemCount=recyclerView.getAdapter().getItemCount();
                    int lastViewHeight=layoutManager.getDecoratedMeasuredHeight(lastChild);
                    int lastViewBottom=layoutManager.getDecoratedBottom(lastChild);
                    // Same estimate as the ListView branch, using layout positions and decorated
                    // bounds instead.
                    return (itemCount-recyclerView.getChildLayoutPosition(lastChild)-1)*lastViewHeight+ (lastViewBottom-recyclerView.getBottom());
                }
            }
        }
        return 0;
    }
}
