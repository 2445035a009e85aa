/*
 * A list row that slides sideways. onMeasure gives the first child the full width and the rest
 * their own widths at the same height, and onLayout places them side by side. The row scrolls
 * between 0 and menuWidth to reveal the menu. onInterceptTouchEvent records the down point and
 * takes over once a horizontal drag starts; onTouchEvent follows the finger and snaps on release.
 */
package com.yl.shuazhanggui.myView.leftSlideAppearEditor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewConfiguration;

/**
 * 左滑出菜单的列表行：第一个子控件占满整行（第 0 屏），其后的子控件是右边的菜单（第 1 屏）。
 * 左滑过菜单一半松手停在第 1 屏，否则回到第 0 屏。按下时先问 startTouch，返回 true 则这次触摸
 * 只用来收起别的行的菜单，抬手后回调 canTouch。
 */
public class SwLin extends ViewGroup {

    public interface ScreenListener {
        boolean startTouch(String tag);
        void changeScreen(int screen, String tag);
        void canTouch(boolean canTouch);
    }

    private final int touchSlop;
    private ScreenListener screenListener;
    /**
     * menuWidth is the summed width of every child after the first, recomputed on each measure;
     * downScroll is the scroll offset at the down event.
     */
    private int currentScreen, menuWidth, downScroll;
    private float downX, downY;
    private boolean dragging, swallow;

    public SwLin(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setScreenListener(ScreenListener screenListener) {
        this.screenListener = screenListener;
    }

    public int getCurrentScreen() {
        return currentScreen;
    }

    public void showScreen(int screen) {
        currentScreen = screen;
        // Screen 1 scrolls by the full menu width. The listener is told on every call, even when
        // the screen does not change.
        scrollTo(screen == 1 ? menuWidth : 0, 0);
        if (screenListener != null) screenListener.changeScreen(screen, String.valueOf(getTag()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        View main = getChildAt(0);
        main.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                getChildMeasureSpec(heightMeasureSpec, 0, main.getLayoutParams().height));
        int height = main.getMeasuredHeight();
        // Reset before summing, since onMeasure can run more than once.
        menuWidth = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            menu.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, menu.getLayoutParams().width),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            menuWidth += menu.getMeasuredWidth();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // Re-applies the open position, because menuWidth may have changed in the measure pass
        // before this layout.
        if (currentScreen == 1) scrollTo(menuWidth, 0);
    }

    /** 横向移动超过 touchSlop 且大于纵向时开始拖动，不再让列表滚动 */
    private boolean startDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        if (!dragging && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downScroll = getScrollX();
                dragging = false;
                // When startTouch returns true, this row takes the whole gesture without dragging
                // and only reports canTouch(true) when it ends.
                swallow = screenListener != null && screenListener.startTouch(String.valueOf(getTag()));
                return swallow;
            case MotionEvent.ACTION_MOVE:
                return startDrag(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!swallow && startDrag(ev)) {
                    // Scroll equals the scroll at down plus the distance moved left, clamped to
                    // 0..menuWidth. E.g. with a 200 px menu, an open row dragged 50 px right gives
                    // 150.
                    scrollTo((int) Math.max(0, Math.min(menuWidth, downScroll + downX - ev.getX())), 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swallow) {
                    swallow = false;
                    screenListener.canTouch(true);
                } else if (dragging) {
                    // More than half revealed snaps open: with a 200 px menu, scrollX 120 gives
                    // screen 1 and 100 gives screen 0.
                    showScreen(getScrollX() > menuWidth / 2 ? 1 : 0);
                }
                dragging = false;
                break;
        }
        return true;
    }
}
