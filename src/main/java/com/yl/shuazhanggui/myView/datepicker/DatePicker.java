/*
 * Shows a centred dialog with year, month and day wheels and returns the chosen date as a
 * zero-padded "yyyy-MM-dd" string. The year wheel covers only the current year and the two before
 * it. The shared field age holds the working date: selectDateDialog seeds it, updateDays rebuilds
 * it after every wheel change, and the submit button reads it. updateDays also rebuilds the day
 * adapter so that the day count matches the selected month and year.
 */
package com.yl.shuazhanggui.myView.datepicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.yl.shuazhanggui.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DatePicker {
	private Context context;
	private int style;
	private int mCurYear;
	private int mCurMonth;
	private int mCurDay;
	private int mCurHour;
	private int mCurMinute;
	private DateNumericAdapter yearAdapter;
	private DateNumericAdapter monthAdapter;
	private DateNumericAdapter dayAdapter;
	private DateNumericAdapter hourAdapter;
	private DateNumericAdapter minuteAdapter;
	private Dialog dialog_time;
	private TextView submit;
	private TextView cancel;

	private SelectDate selectDate;

	private String age;

	private SimpleDateFormat format;
	StringBuffer buffer;

	public interface SelectDate {
		void calendarDate(String date);
	}

	public DatePicker(final Context context,
			SelectDate selectDate) {
		this.context = context;
		this.style = R.style.Dialog_Fullscreen;
		this.selectDate = selectDate;
	}

	public DatePicker(final Context context, final int style,
			SelectDate selectDate) {
		this.context = context;
		this.style = style;
		this.selectDate = selectDate;
	}

	/**
	 * The starting date comes from param, then school, then the fixed default "1980-01-01". The
	 * first of these that is non-empty wins.
	 */
	public void selectDateDialog(final TextView tv_time,String param,String school) {
		View view = newDataDialog(R.layout.picker_date);

		submit = (TextView) view.findViewById(R.id.submit);
		cancel = (TextView) view.findViewById(R.id.cancel);
		final WheelView year = (WheelView) view.findViewById(R.id.year);
		final WheelView month = (WheelView) view.findViewById(R.id.month);
		final WheelView day = (WheelView) view.findViewById(R.id.day);
		try {
			if (TextUtils.isEmpty(param)) {
				if (TextUtils.isEmpty(school)) {
					age = "1980-01-01";
				} else {
					age = school;
				}
			} else {
				age = param;
			}
		} catch (Exception e) {
			age = "1980-01-01";
		}
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String[] split = age.split("-");
				// The TextView shows only the year and month followed by a space, for example
				// "2020-03 ", while the callback receives the full date.
				tv_time.setText(split[0]+"-"+split[1]+" ");
				selectDate.calendarDate(age);
				dialog_time.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog_time.dismiss();
			}
		});
		Calendar calendar = Calendar.getInstance();
		// One listener is shared by all three wheels, so any change re-runs updateDays, which
		// refreshes both the day range and age.
		OnWheelChangedListener listener = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays(year, month, day);
			}
		};
		final int year2 = calendar.get(Calendar.YEAR);// 获取年
		if (age != null) {
			if (age.contains("-")) {
				String[] split = age.split("-");
				// This converts the year into an index on the wheel, which runs from two years ago
				// to the current year. A year one before the current one gives index 1. Anything
				// older than two years, including the 1980 default, clamps to 0.
				mCurYear = Math.max(0, 2 - (year2 - Integer.parseInt(split[0])));
				mCurMonth = Integer.parseInt(split[1]) - 1;
				mCurDay = Integer.parseInt(split[2]) - 1;
				
			}
		}

		// month
		monthAdapter = new DateNumericAdapter(context, 1, 12, 5);
		month.setViewAdapter(monthAdapter);
		month.setCurrentItem(mCurMonth);
		month.addChangingListener(listener);

		// year
		yearAdapter = new DateNumericAdapter(context, year2 - 2, year2, 2);
		year.setViewAdapter(yearAdapter);
		year.setCurrentItem(mCurYear);
		year.addChangingListener(listener);

		// day
		updateDays(year, month, day);
		day.setCurrentItem(mCurDay);
		updateDays(year, month, day);
		day.addChangingListener(listener);
		dialog_time.show();
	}

	private View newDataDialog(int layoutId) {
		buffer = new StringBuffer();
		dialog_time = new Dialog(context, style);
		dialog_time.requestWindowFeature(Window.FEATURE_NO_TITLE);
		final View timepickerview = LayoutInflater.from(context).inflate(
				layoutId, null);
		// The context must be an Activity for this cast to succeed.
		WindowManager manager = ((Activity) context).getWindowManager();
		Display display = manager.getDefaultDisplay();
		Window window = dialog_time.getWindow();
		int x = 0;
		int y = 0;
		// set hight anf width of dialog
		int screenWidth = display.getWidth();
		window.setWindowAnimations(R.style.addresspickerstyle);
		WindowManager.LayoutParams params = window.getAttributes();
		// set dialogView localtion
		window.setGravity(Gravity.CENTER);

		params.x = x;
		params.y = y;
		timepickerview.setMinimumWidth(screenWidth - x);

		dialog_time.setContentView(timepickerview, params);
		return timepickerview;
	}

	/**
	 * Rebuilds the day wheel for the year and month now selected and recomputes age from all three
	 * wheels.
	 */
	public void updateDays(WheelView year, WheelView month, WheelView day) {
		Calendar calendar = Calendar.getInstance();
		int today = calendar.get(Calendar.DAY_OF_MONTH);
		// The day of the month is set to 1 before the year and month change. Otherwise a date such
		// as the 31st, moved to a shorter month, would roll over into the following month.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 2
				+ year.getCurrentItem());
		calendar.set(Calendar.MONTH, month.getCurrentItem());

		// This yields the length of the selected month, for example 29 for February in a leap
		// year.
		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		dayAdapter = new DateNumericAdapter(context, 1, maxDays,
				today - 1);
		day.setViewAdapter(dayAdapter);
		// The selected day is clamped to the new month length. For example, day 31 becomes 30 when
		// switching to April, which is index 29.
		int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
		day.setCurrentItem(curDay - 1, true);

		age = calendar.get(Calendar.YEAR)
				+ "-"
				+ (month.getCurrentItem()+ 1 <= 9 ? "0" + (month.getCurrentItem() + 1) : (month.getCurrentItem()+ 1 ))
				+ "-"
				+ (day.getCurrentItem() + 1 <= 9 ? "0"+ (day.getCurrentItem() + 1) : (day.getCurrentItem() + 1 ));
	}

	/**
	 * Uses text size 24 and a sans-serif typeface over the numeric base adapter.
	 */
	private class DateNumericAdapter extends NumericWheelAdapter {
		// Index of current item
		
		int currentItem;
		// Index of item to be highlighted
		int currentValue;

		/**
		 * Constructor
		 */
		public DateNumericAdapter(Context context, int minValue, int maxValue,
				int current) {
			super(context, minValue, maxValue);
			this.currentValue = current;
			setTextSize(24);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public CharSequence getItemText(int index) {
			// Records the last index whose text was requested, then delegates the label.
			this.currentItem = index;
			return super.getItemText(index);
		}
	}
}
