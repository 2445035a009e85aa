/*
 * A container that shifts its content by offset, with the head bar just above the content and the
 * foot bar just below, both moving with it. A gesture is taken once it passes touchSlop toward an
 * edge the content cannot scroll past. Half the finger distance becomes the offset. Release either
 * holds one bar height and calls the listener in BUSY state, or drops back to 0.
 */
package com.yl.shuazhanggui.myView.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多：内容是布局里的子控件，头尾提示由本控件加上。
 * 内容到顶后下拉、到底后上拉超过提示高度再松手，回调 onRefresh / onLoadMore，
 * 页面取完数据后调 refreshFinish / loadmoreFinish 收回。
 */
public class PullToRefreshLayout extends ViewGroup {

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);
        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    /**
     * BUSY lasts from release until the delayed reset in hideLater; during it touches are consumed
     * and ignored.
     */
    private static final int IDLE = 0, BUSY = 1;
    private final TextView head, foot;
    private final int barHeight, touchSlop;
    private View content;
    private OnRefreshListener onRefreshListener;
    private int state = IDLE;
    private float offset, downY; // offset 大于 0 为下拉，小于 0 为上拉

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        barHeight = (int) (50 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The bars are added in the constructor, before any children from the layout file.
        head = bar("下拉刷新");
        foot = bar("上拉加载更多");
    }

    private TextView bar(String text) {
        TextView bar = new TextView(getContext());
        bar.setGravity(Gravity.CENTER);
        bar.setTextColor(0xFF999999);
        bar.setText(text);
        addView(bar);
        return bar;
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    /** 0 刷新成功，其他为失败 */
    public void refreshFinish(int refreshResult) {
        head.setText(refreshResult == 0 ? "刷新成功" : "刷新失败");
        hideLater();
    }

    /** 0 加载成功，2 没有更多数据，其他为失败 */
    public void loadmoreFinish(int loadResult) {
        foot.setText(loadResult == 0 ? "加载成功" : loadResult == 2 ? "没有更多数据了" : "加载失败");
        hideLater();
    }

    /**
     * Waits 500 ms so the result text can be read, then resets state, offset and both texts. This
     * is the only place where state leaves BUSY.
     */
    private void hideLater() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                state = IDLE;
                offset = 0;
                head.setText("下拉刷新");
                foot.setText("上拉加载更多");
                requestLayout();
            }
        }, 500);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec), height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Bars are always full width and barHeight tall; this view's height comes from the
            // tallest other child.
            if (child == head || child == foot) {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(barHeight, MeasureSpec.EXACTLY));
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                height = Math.max(height, child.getMeasuredHeight());
            }
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int o = (int) offset, width = r - l, height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == head) {
                // With offset 0 the head lies just above the top edge and the foot just below the
                // bottom edge.
                child.layout(0, o - barHeight, width, o);
            } else if (child == foot) {
                child.layout(0, height + o, width, height + o + barHeight);
            } else {
                // Any child that is not a bar counts as content; with several, the last one is the
                // one canScroll checks.
                content = child;
                child.layout(0, o, width, o + child.getMeasuredHeight());
            }
        }
    }

    private boolean canScroll(int direction) {
        return content != null && content.canScrollVertically(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && state == IDLE) {
            float dy = ev.getY() - downY;
            // Intercepts only while IDLE: a downward move past touchSlop when the content cannot
            // scroll up, or an upward one when it cannot scroll down.
            return dy > touchSlop && !canScroll(-1) || dy < -touchSlop && !canScroll(1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (state != IDLE) return true;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // 拉动距离减半，手感更沉
                float dy = (ev.getY() - downY) / 2;
                // Outside those edge cases the offset is 0. E.g. dragging 120 px down at the top
                // gives offset 60.
                offset = dy > 0 && !canScroll(-1) || dy < 0 && !canScroll(1) ? dy : 0;
                head.setText(offset >= barHeight ? "释放立即刷新" : "下拉刷新");
                foot.setText(-offset >= barHeight ? "释放立即加载" : "上拉加载更多");
                requestLayout();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                break;
        }
        return true;
    }

    private void release() {
        boolean refresh = offset >= barHeight && onRefreshListener != null;
        boolean loadMore = -offset >= barHeight && onRefreshListener != null;
        // The offset stays at one bar height so the bar remains visible while busy. Without a
        // listener it returns to 0.
        offset = refresh ? barHeight : loadMore ? -barHeight : 0;
        requestLayout();
        if (refresh) {
            state = BUSY;
            head.setText("正在刷新...");
            onRefreshListener.onRefresh(this);
        } else if (loadMore) {
            state = BUSY;
            foot.setText("正在加载...");
            onRefreshListener.onLoadMore(this);
        }
    }
}
