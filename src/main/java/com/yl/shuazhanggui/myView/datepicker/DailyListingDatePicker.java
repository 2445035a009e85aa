/*
 * Shows a bottom-anchored dialog with three wheels for hours, minutes and seconds and reports the
 * chosen time as an "HH:MM:SS" string. selectDateDialog first builds the dialog through
 * newDataDialog, then seeds the wheels from the text already shown in the given TextView. The
 * wheel listeners keep mCurHour, mCurMinute and mCurSecend in step with the wheels. The confirm
 * button formats those three fields and hands the string to the SelectDate callback.
 */
package com.yl.shuazhanggui.myView.datepicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.yl.shuazhanggui.R;

import java.text.SimpleDateFormat;

/**
 * The context passed to any constructor must be an Activity, because newDataDialog casts it to
 * reach the window manager.
 */
public class DailyListingDatePicker {
	private Context context;
	private int style;
	private int mCurDay;
	private int mCurHour;
	private int mCurMinute;
	private int mCurSecend;
	private DateNumericAdapter hourAdapter;
	private DateNumericAdapter minuteAdapter;
	private DateNumericAdapter secendAdapter;
	private Dialog dialog_time;
	private TextView determine;
	private TextView cancel;

	private SelectDate selectDate;

	private String time;

	private SimpleDateFormat format;
	StringBuffer buffer;
	/**
	 * Chooses the formatting branch in the confirm handler; it is separate from the flag parameter
	 * of selectDateDialog, which only picks the title.
	 */
	private int flag = 0;

	public interface SelectDate {
		void calendarDate(String date);
	}

	public DailyListingDatePicker(final Context context, final int style,
			SelectDate selectDate) {
		this.context = context;
		this.style = style;
		this.selectDate = selectDate;
	}

	/**
	 * 主构造方法
	 * 
	 * @param context
	 * @param selectDate
	 */
	public DailyListingDatePicker(final Context context,
			SelectDate selectDate) {
		this.context = context;
		this.style = R.style.Dialog_Fullscreen;
		this.selectDate = selectDate;
	}

	public DailyListingDatePicker(Context context,
			SelectDate selectDate, int flag) {
		this.context = context;
		this.style = R.style.Dialog_Fullscreen;
		this.selectDate = selectDate;
		this.flag = flag;
	}

	/**
	 * tv_time must already hold text shaped like "8:05:30": three colon-separated integers. Fewer
	 * parts throw an index error, and non-numeric parts throw NumberFormatException.
	 */
	public void selectDateDialog(final TextView tv_time,int flag) {
		View view = newDataDialog(R.layout.daily_listing_picker_date);
		TextView sel = (TextView) view.findViewById(R.id.sel);
		if (flag==0) {
			sel.setText("选择开始时间");
		} else {
			sel.setText("选择结束时间");
		}
		determine = (TextView) view.findViewById(R.id.determine);
		cancel = (TextView) view.findViewById(R.id.cancel);
		WheelView hours = (WheelView) view.findViewById(R.id.hours);
		WheelView minutes = (WheelView) view.findViewById(R.id.minutes);
		WheelView secends = (WheelView) view.findViewById(R.id.secends);

		// The parsed numbers double as wheel indices further down. Each adapter starts at 0, so
		// index equals value; for example, an hour of 8 selects the ninth hour item.
		String timeText = tv_time.getText().toString().trim();
		String[] split = timeText.split(":");
		mCurHour = Integer.valueOf(split[0]);
		mCurMinute = Integer.valueOf(split[1]);
		mCurSecend = Integer.valueOf(split[2]);

		determine.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Seconds are padded to two digits here, and hours and minutes below. For example,
				// hour 7, minute 5 and second 30 become "07:05:30".
				String secend;
				if (mCurSecend < 10) {
					secend = ":0" + mCurSecend;
				} else {
					secend = ":" + mCurSecend;
				}
				// When the field flag is 0 or 1, both branches pad the hour and minute the same
				// way.
				if (DailyListingDatePicker.this.flag == 0) {
					if (mCurHour < 10 && mCurMinute<10) {
						time = 0 + "" + mCurHour + ":" + 0 + ""+ mCurMinute+ secend;
					}else if (mCurHour < 10) {
						time =0+ "" + mCurHour + ":"+ mCurMinute+ secend;
					}else if (mCurMinute<10) {
						time =mCurHour + ":" +0+""+ mCurMinute+ secend;
					}else {
						time =mCurHour+ ":"+ mCurMinute+ secend;
					}
				} else if (DailyListingDatePicker.this.flag == 1) {
					if (mCurHour < 10 && mCurMinute<10) {
						time = 0 + "" + mCurHour + ":" + 0+ "" + mCurMinute + secend;
					}else if (mCurHour < 10) {
						time = 0 + "" + mCurHour + ":" + mCurMinute + secend;
					}else if(mCurMinute<10){
						time = mCurHour + ":" + 0+""+ mCurMinute + secend;
					}else {
						time = mCurHour + ":" + mCurMinute + secend;
					}
				}
				selectDate.calendarDate(time);
				// The callback runs before the dialog is dismissed, so it sees the dialog still
				// open.
				dialog_time.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog_time.dismiss();
			}
		});
		// 小时
		hourAdapter = new DateNumericAdapter(context, 0, 23, 0);
		hours.setViewAdapter(hourAdapter);
		hours.setCurrentItem(mCurHour);
		// Changing listeners write the new index straight into the current-value fields; the
		// confirm handler reads only these fields, not the wheels.
		hours.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				mCurHour = newValue;
			}
		});
		// 分钟
		minuteAdapter = new DateNumericAdapter(context, 0, 59, 0);
		minutes.setViewAdapter(minuteAdapter);
		minutes.setCurrentItem(mCurMinute);
		minutes.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				mCurMinute = newValue;
			}
		});
		// 秒
		secendAdapter = new DateNumericAdapter(context, 0, 59, 0);
		secends.setViewAdapter(secendAdapter);
		secends.setCurrentItem(mCurSecend);
		secends.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				mCurSecend = newValue;
			}
		});

		dialog_time.show();
	}

	/**
	 * Each call creates a fresh Dialog and overwrites dialog_time, so the confirm and cancel
	 * handlers dismiss the most recently built dialog.
	 */
	private View newDataDialog(int layoutId) {
		buffer = new StringBuffer();
		dialog_time = new Dialog(context, style);
		dialog_time.requestWindowFeature(Window.FEATURE_NO_TITLE);
		final View timepickerview = LayoutInflater.from(context).inflate(
				layoutId, null);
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
		window.setGravity(Gravity.BOTTOM);

		params.x = x;
		params.y = y;
		// A minimum width equal to the screen width makes the bottom-gravity content span the
		// whole screen.
		timepickerview.setMinimumWidth(screenWidth - x);

		dialog_time.setContentView(timepickerview, params);
		return timepickerview;
	}

	/**
	 * Sets the item text to size 20 and uses a sans-serif typeface on top of the plain numeric
	 * labels.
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
			setTextSize(20);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public CharSequence getItemText(int index) {
			// Records the last index whose text was requested before delegating the label to the
			// numeric base adapter.
			this.currentItem = index;
			return super.getItemText(index);
		}
	}
}
