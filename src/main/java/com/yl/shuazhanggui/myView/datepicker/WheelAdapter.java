package com.yl.shuazhanggui.myView.datepicker;

/**
 * Numeric Wheel adapter interface
 */
public interface WheelAdapter {
	/**
	 * Text-only adapter contract: item count, label at an index, and widest label length.
	 */
	int getItemsCount();
	String getItem(int index);
	int getMaximumLength();
}
