/*
 * Turns item text into wheel rows. A subclass supplies getItemText, and getItem puts that text in
 * a single-line, centred TextView sized by textSize, reusing the cached view when it is already a
 * TextView. Observers are kept in a DataSetObservable.
 */
package com.yl.shuazhanggui.myView.datepicker;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 以文字显示每一项的滚轮适配器，子类只需给出项数和每项的文字
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
	private final DataSetObservable observable = new DataSetObservable();
	protected Context context;
	/**
	 * Passed to TextView.setTextSize, so it is in scaled pixels; it only affects rows built after
	 * the change.
	 */
	private int textSize = 18;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		TextView view = cachedView instanceof TextView ? (TextView) cachedView : new TextView(context);
		view.setText(getItemText(index));
		configureTextView(view);
		return view;
	}

	@Override
	public View getEmptyItem(View cachedView, ViewGroup parent) {
		// Blank padding row for positions outside the data; any non-null cached view is reused as
		// is.
		return cachedView != null ? cachedView : new View(context);
	}

	protected void configureTextView(TextView view) {
		view.setTextColor(0xFF333333);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(textSize);
		view.setLines(1);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}
}
