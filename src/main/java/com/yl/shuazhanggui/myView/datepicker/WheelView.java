/*
 * A five-row picker that rebuilds all its children around currentItem on every change, giving each
 * row an equal share of the height. Touches are turned into setCurrentItem calls, which clamp the
 * index and notify listeners only when it changes. Until an adapter is set, touches and index
 * changes are ignored.
 */
package com.yl.shuazhanggui.myView.datepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：竖排显示当前项和上下各两项，中间两条线框出当前项。
 * 上下拖动一项的高度换一项，点上下的项直接选中它。
 */
public class WheelView extends LinearLayout {
	private static final int VISIBLE_ITEMS = 5;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
	private final Paint paint = new Paint();
	private WheelViewAdapter viewAdapter;
	private int currentItem;
	private float downY, lastY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setWillNotDraw(false);
		paint.setColor(0xFFCCCCCC);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		// Keeps the old index only if it still fits the new data; with 0 items it becomes 0.
		currentItem = Math.max(0, Math.min(currentItem, viewAdapter.getItemsCount() - 1));
		rebuild();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/** 越界时停在两端；项变了才通知监听 */
	public void setCurrentItem(int index, boolean animated) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) return;
		index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
		int old = currentItem;
		currentItem = index;
		rebuild();
		if (old != index) {
			for (OnWheelChangedListener listener : changingListeners) listener.onChanged(this, old, index);
		}
	}

	private void rebuild() {
		removeAllViews();
		// VISIBLE_ITEMS / 2 is 2, so for currentItem 0 the loop runs i = -2..2 and the first two
		// rows are empty items.
		for (int i = currentItem - VISIBLE_ITEMS / 2; i <= currentItem + VISIBLE_ITEMS / 2; i++) {
			View item = i >= 0 && i < viewAdapter.getItemsCount() ? viewAdapter.getItem(i, null, this)
					: viewAdapter.getEmptyItem(null, this);
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Lines at 2/5 and 3/5 of the height frame the middle row.
		float itemHeight = getHeight() / (float) VISIBLE_ITEMS;
		canvas.drawLine(0, itemHeight * 2, getWidth(), itemHeight * 2, paint);
		canvas.drawLine(0, itemHeight * 3, getWidth(), itemHeight * 3, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (viewAdapter == null || getHeight() == 0) return false;
		float itemHeight = getHeight() / (float) VISIBLE_ITEMS;
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = lastY = event.getY();
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				// 手指下移，上面的项转下来
				int steps = (int) ((event.getY() - lastY) / itemHeight);
				if (steps != 0) {
					lastY += steps * itemHeight;
					setCurrentItem(currentItem - steps);
				}
				break;
			case MotionEvent.ACTION_UP:
				// An up event less than half a row from the down point counts as a tap. Its row
				// (0..4) minus 2 is the offset, so tapping the top row moves back two items.
				if (Math.abs(event.getY() - downY) < itemHeight / 2) {
					setCurrentItem(currentItem + (int) (event.getY() / itemHeight) - VISIBLE_ITEMS / 2);
				}
				break;
		}
		return true;
	}
}
