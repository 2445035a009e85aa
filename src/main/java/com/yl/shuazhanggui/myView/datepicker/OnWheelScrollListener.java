package com.yl.shuazhanggui.myView.datepicker;

/**
 * Wheel scrolled listener interface.
 * <p>The onScrollingStarted method is called when the wheel is just started to scroll.
 * The onScrollingFinished is called after the wheel scrolling has finished.
 * </p>
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started.
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * Callback method to be invoked when scrolling ended.
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingFinished(WheelView wheel);
}
