/*
 * A carousel made of a ViewPager backed by its own page list, with a row of dots drawn below it.
 * addViews appends pages and rebuilds the dots. startPlay schedules playRunnable, which moves one
 * page at a time and reschedules itself until the view is detached. The dots are rebuilt on every
 * page selection so the current one is highlighted.
 */
package com.yl.shuazhanggui.abView;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：ViewPager 显示 addViews 加入的页面，下面一排圆点标出当前页。
 * startPlay 后每 sleepTime 毫秒翻一页，playType 0 到最后一页后回到第一页，1 来回播放。
 */
public class AbSlidingPlayView extends LinearLayout {
    /**
     * Page list that backs the adapter; a click listener on each page reports its index.
     */
    private final ArrayList<View> pages = new ArrayList<>();
    private final ViewPager viewPager;
    private final LinearLayout navLayout;
    private AbOnItemClickListener onItemClickListener;
    /**
     * playType 0 wraps to the first page and 1 bounces back and forth. sleepTime is in
     * milliseconds. direction is +1 or -1 and only changes when playType is 1.
     */
    private int playType, sleepTime = 5000, direction = 1;

    private final Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            // For 3 pages at index 2 with type 0, next is 3, which is out of range, so it becomes
            // 0. With type 1, direction flips to -1 and next becomes 1.
            int next = viewPager.getCurrentItem() + direction;
            if (pages.size() > 1 && (next < 0 || next >= pages.size())) {
                if (playType == 1) direction = -direction;
                next = playType == 1 ? viewPager.getCurrentItem() + direction : 0;
            }
            // With zero or one page nothing moves, but the timer keeps rescheduling.
            if (pages.size() > 1) viewPager.setCurrentItem(next);
            // sleepTime is read on each reschedule, so a later setSleepTime takes effect after the
            // current wait.
            postDelayed(this, sleepTime);
        }
    };

    public AbSlidingPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        viewPager = new ViewPager(context);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so
                // clearing or adding pages shows up at once.
                return POSITION_NONE;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateNav();
            }
        });
        navLayout = new LinearLayout(context);
        navLayout.setGravity(Gravity.CENTER);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(navLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public void setSleepTime(int sleepTime) {
        this.sleepTime = sleepTime;
    }

    public void setOnItemClickListener(AbOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void addViews(List<View> views) {
        for (View view : views) {
            // Captures the page's index at add time. This stays correct because pages are only
            // appended or cleared as a whole.
            final int position = pages.size();
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) onItemClickListener.onClick(position);
                }
            });
            pages.add(view);
        }
        viewPager.getAdapter().notifyDataSetChanged();
        updateNav();
    }

    public void startPlay() {
        // Removing any pending run first keeps repeated startPlay calls from stacking several
        // timers.
        removeCallbacks(playRunnable);
        postDelayed(playRunnable, sleepTime);
    }

    /** 只清掉页面，轮播控件本身留着 */
    @Override
    public void removeAllViews() {
        // The ViewPager and dot row stay attached because the superclass removal is not called.
        pages.clear();
        viewPager.getAdapter().notifyDataSetChanged();
        updateNav();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-rescheduling runnable so it does not keep posting after detach.
        removeCallbacks(playRunnable);
        super.onDetachedFromWindow();
    }

    /** ViewPager 不会按内容定高，高度没给定时取第一页的高度 */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!pages.isEmpty() && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            View page = pages.get(0);
            // Measures the first page with an unbounded height to get its natural height, which
            // then becomes the pager height.
            page.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            viewPager.getLayoutParams().height = page.getMeasuredHeight();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void updateNav() {
        navLayout.removeAllViews();
        // The dot is 6dp in pixels. At density 2 that is 12px, with 6px side margins and 12px top
        // and bottom margins.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pages.size(); i++) {
            ShapeDrawable dot = new ShapeDrawable(new OvalShape());
            // Only the current item's dot gets the highlight colour.
            dot.getPaint().setColor(i == viewPager.getCurrentItem() ? 0xFF2A8CE8 : 0xFFCCCCCC);
            View view = new View(getContext());
            view.setBackground(dot);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, size, size / 2, size);
            navLayout.addView(view, params);
        }
    }
}
