/*
 * Builds and drives a filter panel that sits under the title bar of a RelativeLayout screen and
 * collects a start date and time, an end date and time, a status choice and an optional cashier
 * number. All choices land in the shared six-slot filterValues array, which the OK button hands to
 * a Callbackfilter. A second panel with a calendar and time pickers, created lazily by chooseDate,
 * writes the same slots and mirrors them into the labels of the first panel. The int start_or_end
 * must be set before any picker or calendar opens, because the shared listeners read it to decide
 * whether the start or the end slots change.
 */
package com.yl.shuazhanggui.dykq;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.json.Cashier_numList;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.calendar.CalendarViewScreenTime;
import com.yl.shuazhanggui.myView.datepicker.DailyListingDatePicker;
import com.yl.shuazhanggui.mytools.DateFormat;
import com.yl.shuazhanggui.mytools.TimeStamp;
import com.yl.shuazhanggui.okhttp.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Dykq_filter {
	View pop1, customView;
	/**
	 * Slots: 0 start date, 1 start time, 2 end date, 3 end time, 4 status codes as a comma list, 5
	 * cashier number with an empty string meaning every cashier.
	 */
	String[] filterValues = new String[6];
	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Default times put back into the time texts of the date panel each time it is shown again.
	 */
	String start_time_value = "00:00:00", end_time_value = "23:59:59";
	/**
	 * Both bounds are read once, when the object is built, so reset and every reopening of the
	 * date panel restore these same dates.
	 */
	Date endDate = Util.Date.getEndDate();
	Date startDate = Util.Date.getFirstDate();
	String startTime = Util.Date.getDateString(startDate) + " 00:00:00";
	/** 结束时间 */
	String endTime = DateFormat.dateToStrLong(endDate);
	String startTime1 = startTime;
	String endTime1 = endTime;
	/**
	 * Can be null; the cashier spinner is then never built and slot 5 stays empty.
	 */
	List<Cashier_numList.LoginResult> cashiersData;
	Spinner cashierSpinner;
	ArrayAdapter<String> cashierAdapter;

	public Dykq_filter(List<Cashier_numList.LoginResult> cashiersData) {
		super();
		this.cashiersData = cashiersData;
	}

	/**
	 * The panel is inflated and wired only on the first call; later calls just make it visible
	 * again. The listeners keep the context, root and callback from that first call, so a callback
	 * passed later is ignored.
	 */
	public void pop1(final Context context, final RelativeLayout root,
			final Callbackfilter cb) {
		if (pop1 == null) {
			pop1 = LayoutInflater.from(context).inflate(R.layout.dykq_filter,
					null);
			final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			// Uses the title bar's bottom edge at call time, so the panel is placed just below the
			// bar.
			lp.topMargin = root.findViewById(R.id.title_bar).getBottom();
			root.addView(pop1, lp);
			pop1.findViewById(R.id.ok).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Passes the live array rather than a copy, so the receiver sees later
							// edits made through this panel.
							pop1.setVisibility(View.INVISIBLE);
							if (cb != null)
								cb.call(filterValues);
						}
					});
			pop1.findViewById(R.id.reset).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Puts every slot and label back to the same defaults as first setup.
							// It then reports null instead of the array, so the callback must
							// treat null as "no filter".
							pop1.setVisibility(View.INVISIBLE);
							filterValues[0] = Util.Date.getDateString(startDate);
							filterValues[1] = "00:00:00";
							filterValues[2] = Util.Date.getDateString(endDate);
							filterValues[3] = "23:59:59";
							filterValues[4] = "0,1,2";
							filterValues[5] = "";
							((TextView) pop1.findViewById(R.id.dtx1))
									.setText("开始时间:" + filterValues[0]);
							((TextView) pop1.findViewById(R.id.ttx1))
									.setText(filterValues[1]);
							((TextView) pop1.findViewById(R.id.dtx2))
									.setText("结束时间:" + filterValues[2]);
							((TextView) pop1.findViewById(R.id.ttx2))
									.setText(filterValues[3]);
							pop1.findViewById(R.id.st1).setBackgroundColor(
									0xff2281d2);
							pop1.findViewById(R.id.st2).setBackgroundColor(
									0xffeff3f6);
							pop1.findViewById(R.id.st3).setBackgroundColor(
									0xffeff3f6);
							((TextView) pop1.findViewById(R.id.stt1))
									.setTextColor(0xffffffff);
							((TextView) pop1.findViewById(R.id.stt2))
									.setTextColor(0xff686868);
							((TextView) pop1.findViewById(R.id.stt3))
									.setTextColor(0xff686868);
							// Index 0 is the "全部" entry added first, which the spinner listener
							// maps to an empty slot 5.
							if (cashierSpinner != null)
								cashierSpinner.setSelection(0);
							if (cb != null)
								cb.call(null);
						}
					});
			pop1.findViewById(R.id.d1).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							chooseDate(context, root, 0);
						}
					});
			pop1.findViewById(R.id.t1).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Must be set before the picker opens, because dateSelectListener
							// branches on it when the time comes back.
							start_or_end = 0;
							TextView tv = (TextView) pop1
									.findViewById(R.id.ttx1);
							new DailyListingDatePicker(context,
									dateSelectListener, start_or_end)
									.selectDateDialog(tv, start_or_end);
						}
					});
			pop1.findViewById(R.id.d2).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							chooseDate(context, root, 1);
						}
					});
			pop1.findViewById(R.id.t2).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							start_or_end = 1;
							TextView tv = (TextView) pop1
									.findViewById(R.id.ttx2);
							new DailyListingDatePicker(context,
									dateSelectListener, start_or_end)
									.selectDateDialog(tv, start_or_end);
						}
					});

			// The three status tiles act as one choice: the clicked tile gets the highlight
			// background and white text, and the other two get the plain pair. st1 stores all
			// three codes, st2 stores "2" and st3 stores "1".
			pop1.findViewById(R.id.st1).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							filterValues[4] = "0,1,2";
							pop1.findViewById(R.id.st1).setBackgroundColor(
									0xff2281d2);
							pop1.findViewById(R.id.st2).setBackgroundColor(
									0xffeff3f6);
							pop1.findViewById(R.id.st3).setBackgroundColor(
									0xffeff3f6);
							((TextView) pop1.findViewById(R.id.stt1))
									.setTextColor(0xffffffff);
							((TextView) pop1.findViewById(R.id.stt2))
									.setTextColor(0xff686868);
							((TextView) pop1.findViewById(R.id.stt3))
									.setTextColor(0xff686868);
						}
					});
			pop1.findViewById(R.id.st2).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							filterValues[4] = "2";
							pop1.findViewById(R.id.st1).setBackgroundColor(
									0xffeff3f6);
							pop1.findViewById(R.id.st2).setBackgroundColor(
									0xff2281d2);
							pop1.findViewById(R.id.st3).setBackgroundColor(
									0xffeff3f6);
							((TextView) pop1.findViewById(R.id.stt1))
									.setTextColor(0xff686868);
							((TextView) pop1.findViewById(R.id.stt2))
									.setTextColor(0xffffffff);
							((TextView) pop1.findViewById(R.id.stt3))
									.setTextColor(0xff686868);
						}
					});
			pop1.findViewById(R.id.st3).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							filterValues[4] = "1";
							pop1.findViewById(R.id.st1).setBackgroundColor(
									0xffeff3f6);
							pop1.findViewById(R.id.st2).setBackgroundColor(
									0xffeff3f6);
							pop1.findViewById(R.id.st3).setBackgroundColor(
									0xff2281d2);
							((TextView) pop1.findViewById(R.id.stt1))
									.setTextColor(0xff686868);
							((TextView) pop1.findViewById(R.id.stt2))
									.setTextColor(0xff686868);
							((TextView) pop1.findViewById(R.id.stt3))
									.setTextColor(0xffffffff);
						}
					});

			// First-time defaults, matching what reset restores: the whole stored date range, the
			// full-day times, every status and every cashier.
			filterValues[0] = Util.Date.getDateString(startDate);
			filterValues[1] = "00:00:00";
			filterValues[2] = Util.Date.getDateString(endDate);
			filterValues[3] = "23:59:59";
			filterValues[4] = "0,1,2";
			filterValues[5] = "";
			((TextView) pop1.findViewById(R.id.dtx1)).setText("开始时间:"
					+ filterValues[0]);
			((TextView) pop1.findViewById(R.id.ttx1)).setText(filterValues[1]);
			((TextView) pop1.findViewById(R.id.dtx2)).setText("结束时间:"
					+ filterValues[2]);
			((TextView) pop1.findViewById(R.id.ttx2)).setText(filterValues[3]);
			pop1.findViewById(R.id.st1).setBackgroundColor(0xff2281d2);
			pop1.findViewById(R.id.st2).setBackgroundColor(0xffeff3f6);
			pop1.findViewById(R.id.st3).setBackgroundColor(0xffeff3f6);
			((TextView) pop1.findViewById(R.id.stt1))
					.setTextColor(0xffffffff);
			((TextView) pop1.findViewById(R.id.stt2))
					.setTextColor(0xff686868);
			((TextView) pop1.findViewById(R.id.stt3))
					.setTextColor(0xff686868);
			// The adapter fills the selected view from dykq_sp_item2 and the drop-down rows from
			// dykq_sp_item, each with the text in sptx.
			if (cashiersData != null) {
				cashierSpinner = (Spinner) pop1.findViewById(R.id.syy);
				cashierAdapter = new ArrayAdapter<String>(context,
						R.layout.dykq_sp_item2, R.id.sptx);
				cashierAdapter
						.setDropDownViewResource(R.layout.dykq_sp_item);
				cashierAdapter.add("全部");
				for (Cashier_numList.LoginResult d : cashiersData)
					cashierAdapter.add(d.getCashier_num());
				cashierSpinner.setAdapter(cashierAdapter);
				cashierSpinner
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {
								String str = cashierAdapter.getItem(position);
								// Maps the first, catch-all entry to an empty slot so no cashier
								// restriction is sent.
								if (str.equals("全部"))
									filterValues[5] = "";
								else
									filterValues[5] = str;
							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {

							}
						});
			}
		}
		pop1.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides whichever panels exist; both may still be null if they were never opened.
	 */
	public void dis() {
		if (customView != null && customView.isShown()) {
			customView.setVisibility(View.INVISIBLE);
		}
		if (pop1 != null)
			pop1.setVisibility(View.INVISIBLE);
	}

	/** 日历控件 */
	CalendarViewScreenTime calendarView;
	/** 选择日期的父布局 */
	LinearLayout choose_date_pop_ll;
	RelativeLayout choose_date_pop_rl;
	/** 日历中间的年和月 */
	TextView calendarCenter;
	/** 日历左右布局 */
	ImageView calendarLeft;
	ImageView calendarRight;
	/** 记录第一次加载时的月份 */
	String no_next_January;
	/** 开始日期时间和结束日期时间 */
	TextView start_time_text, end_time_text, start_time, end_time;
	LinearLayout start_time_linearLayout, end_time_linearLayout;
	/** 0:开始日期，1：结束日期 */
	int start_or_end;
	/** 确定按钮 */
	Button determine;
	/**
	 * Shared by every time-picker dialog in both panels. It joins the picked time with the stored
	 * date of the same side and accepts it only if start stays strictly before end. Example: with
	 * equal start and end dates and end time 23:59:59, choosing 23:59:59 as the start gives equal
	 * timestamps, so the toast is shown and slot 1 is unchanged.
	 */
	DailyListingDatePicker.SelectDate dateSelectListener = new DailyListingDatePicker.SelectDate() {
		
		@Override
		public void calendarDate(String dateTime) {
			if (start_or_end == 0) {
				if (Long.valueOf(TimeStamp.getTime(filterValues[0] + " " + dateTime)) < Long
						.valueOf(TimeStamp.getTime(filterValues[2] + " "
								+ filterValues[3]))) {
					filterValues[1] = dateTime;
					((TextView) pop1.findViewById(R.id.dtx1)).setText("开始时间:"
							+ filterValues[0]);
					((TextView) pop1.findViewById(R.id.ttx1)).setText(filterValues[1]);
				} else {
					BToast.show("开始时间不能超过结束时间");
				}
			} else if (start_or_end == 1) {
				// The mirror check for the end side: the stored start date and time against the
				// stored end date joined with the new time.
				if (Long.valueOf(TimeStamp.getTime(filterValues[0] + " "
						+ filterValues[1])) < Long.valueOf(TimeStamp
						.getTime(filterValues[2] + " " + dateTime))) {
					filterValues[3] = dateTime;
					((TextView) pop1.findViewById(R.id.dtx2)).setText("结束时间:"
							+ filterValues[2]);
					((TextView) pop1.findViewById(R.id.ttx2)).setText(filterValues[3]);
				} else {
					BToast.show("结束时间不能小于开始时间");
				}
			}
		}

	};

	/**
	 * Reached from the d1 and d2 rows of the filter panel, so pop1 already exists when the OK and
	 * calendar handlers below write its labels. The Activity cast requires the context to be an
	 * Activity.
	 */
	public void chooseDate(final Context context, final RelativeLayout root,
						   int start_or_end) {
		// On reuse, the calendar goes back to its fixed first month, the header and right-hand
		// limit go to today's month, and the texts go back to the stored defaults rather than the
		// last choice.
		if (customView != null && !customView.isShown()) {
			// 已创建过的选择框：重置日历和时间后重新显示
			try {
				Date parse = format.parse("2015-01-01");
				calendarView.setCalendarData(parse);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The "yyyy-MM-dd" text is split on "-", so parts 0 and 1 are year and month and the
			// header reads "year - month".
			String[] nowSysTime = format.format(calendarView.getToDay()).split(
					"-");
			calendarCenter.setText(nowSysTime[0] + " - " + nowSysTime[1]);
			no_next_January = nowSysTime[0] + " - " + nowSysTime[1];
			customView.setVisibility(View.VISIBLE);
			start_time_text.setText(Util.Date.getDateString(startDate));
			end_time_text.setText(Util.Date.getDateString(endDate));
			start_time.setText(start_time_value);
			end_time.setText(end_time_value);
			this.start_or_end = start_or_end;
			return;
		}
		this.start_or_end = start_or_end;
		customView = ((Activity) context).getLayoutInflater().inflate(
				R.layout.popview_choose_data_and_time, null, false);
		customView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		choose_date_pop_ll = (LinearLayout) customView
				.findViewById(R.id.choose_date_pop_ll);
		choose_date_pop_rl = (RelativeLayout) customView
				.findViewById(R.id.choose_date_pop_rl);
		calendarView = (CalendarViewScreenTime) customView
				.findViewById(R.id.calendar);
		determine = (Button) customView.findViewById(R.id.determine);
		// Copies the four texts of this panel into slots 0 to 3 and repeats them on the filter
		// panel. It does no start-before-end check here.
		determine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customView.setVisibility(View.INVISIBLE);
				TextView start_time_text = (TextView) customView
						.findViewById(R.id.start_time_text);
				TextView start_time = (TextView) customView
						.findViewById(R.id.start_time);
				TextView end_time_text = (TextView) customView
						.findViewById(R.id.end_time_text);
				TextView end_time = (TextView) customView
						.findViewById(R.id.end_time);
				filterValues[0] = start_time_text.getText().toString().trim();
				filterValues[1] = start_time.getText().toString().trim();
				filterValues[2] = end_time_text.getText().toString().trim();
				filterValues[3] = end_time.getText().toString().trim();
				((TextView) pop1.findViewById(R.id.dtx1)).setText("开始时间:"
						+ filterValues[0]);
				((TextView) pop1.findViewById(R.id.ttx1)).setText(filterValues[1]);
				((TextView) pop1.findViewById(R.id.dtx2)).setText("结束时间:"
						+ filterValues[2]);
				((TextView) pop1.findViewById(R.id.ttx2)).setText(filterValues[3]);
			}
		});
		calendarLeft = (ImageView) customView
				.findViewById(R.id.calendarLeft);
		calendarLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView calendarCenter = (TextView) customView
						.findViewById(R.id.calendarCenter);
				// The left arrow stops at the header of the fixed first month that the calendar
				// data is set to below.
				if (calendarCenter.getText().equals("2015 - 01")) {
					BToast.show("没有上一月了");
				} else {
					calendarView.clickLeftMonth();
					final String[] nowSysTime = format.format(
							calendarView.getCurDate()).split("-");
					calendarCenter
							.setText(nowSysTime[0] + " - " + nowSysTime[1]);
				}
			}
		});
		calendarCenter = (TextView) customView
				.findViewById(R.id.calendarCenter);
		calendarRight = (ImageView) customView
				.findViewById(R.id.calendarRight);
		calendarRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView calendarCenter = (TextView) customView
						.findViewById(R.id.calendarCenter);
				// no_next_January holds the month shown when the calendar was loaded, which is
				// today's month, so the right arrow cannot go past it.
				if (calendarCenter.getText().equals(no_next_January)) {
					BToast.show("没有下一月了");
				} else {
					calendarView.clickRightMonth();
					final String[] nowSysTime = format.format(
							calendarView.getCurDate()).split("-");
					calendarCenter
							.setText(nowSysTime[0] + " - " + nowSysTime[1]);
				}

			}
		});
		// 设置能否选择多天
		calendarView.setSelectMore(false);
		// The literal always matches the pattern, so the catch only logs a failure.
		try {
			String date = "2015-01-01";
			Date parse = format.parse(date);
			calendarView.setCalendarData(parse);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The header starts on today's month, not on the first month given to the calendar.
		String[] nowSysTime = format.format(calendarView.getToDay()).split(
				"-");
		// 设置顶部的年月
		calendarCenter.setText(nowSysTime[0] + " - " + nowSysTime[1]);
		// 记录第一次加载时时间
		no_next_January = nowSysTime[0] + " - " + nowSysTime[1];
		// In single-select mode the picked day arrives as selectEndDate. It goes to slot 0 or slot
		// 2 according to start_or_end, both text views are updated, and the calendar parts are
		// hidden. The start and end text fields are assigned further down, but this handler only
		// runs on a later tap, so they are set by then.
		calendarView
				.setOnItemClickListener(new CalendarViewScreenTime.OnItemClickListener() {
					@Override
					public void OnItemClick(Date selectDate,
							Date selectStartDate, Date selectEndDate) {
						if (!calendarView.isSelectMore()) {
							TextView dtx1 = (TextView) pop1
									.findViewById(R.id.dtx1);
							TextView dtx2 = (TextView) pop1
									.findViewById(R.id.dtx2);
							if (Dykq_filter.this.start_or_end == 0) {
								filterValues[0] = format.format(selectEndDate);
								dtx1.setText("开始时间:"+filterValues[0]);
								start_time_text.setText(filterValues[0]);
							} else {
								filterValues[2] = format.format(selectEndDate);
								dtx2.setText("结束时间:"+filterValues[2]);
								end_time_text.setText(filterValues[2]);
							}
							choose_date_pop_ll.setVisibility(View.GONE);
							calendarView.setVisibility(View.GONE);
							choose_date_pop_rl.setVisibility(View.GONE);
						}
					}
				});
		/** 开始时间 */
		start_time_text = (TextView) customView
				.findViewById(R.id.start_time_text);
		start_time_text.setText(Util.Date.getDateString(startDate));
		/** 结束时间 */
		end_time_text = (TextView) customView
				.findViewById(R.id.end_time_text);
		end_time_text.setText(Util.Date.getDateString(endDate));

		/** 开始时间和结束时间布局 */
		start_time_linearLayout = (LinearLayout) customView
				.findViewById(R.id.start_time_linearLayout);
		end_time_linearLayout = (LinearLayout) customView
				.findViewById(R.id.end_time_linearLayout);
		// Tapping the end row switches to end mode and brings the calendar back for a new date.
		end_time_linearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 选择结束时间
				Dykq_filter.this.start_or_end = 1;
				choose_date_pop_ll.setVisibility(View.GONE);
				calendarView.setVisibility(View.VISIBLE);
				choose_date_pop_rl.setVisibility(View.VISIBLE);
			}
		});
		start_time_linearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 选择开始时间
				Dykq_filter.this.start_or_end = 0;
				choose_date_pop_ll.setVisibility(View.GONE);
				calendarView.setVisibility(View.VISIBLE);
				choose_date_pop_rl.setVisibility(View.VISIBLE);
			}
		});

		/** 时间 */
		start_time = (TextView) customView.findViewById(R.id.start_time);
		start_time.setText(start_time_value);
		// Same picker and listener as the filter panel's time rows. The mode is set first so the
		// returned time is checked and stored for the start side.
		start_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Dykq_filter.this.start_or_end = 0;
				new DailyListingDatePicker(context, dateSelectListener,
						0).selectDateDialog(start_time, Dykq_filter.this.start_or_end);
			}
		});
		end_time = (TextView) customView.findViewById(R.id.end_time);
		end_time.setText(end_time_value);
		// End-side twin of the handler above; mode 1 routes the result to slot 3.
		end_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Dykq_filter.this.start_or_end = 1;
				new DailyListingDatePicker(context, dateSelectListener,
						1).selectDateDialog(end_time, Dykq_filter.this.start_or_end);
			}
		});
		// Placed like pop1, directly under the title bar, and added on top of root after the
		// filter panel.
		final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp.topMargin = root.findViewById(R.id.title_bar).getBottom();
		root.addView(customView, lp);
		// Opens with the calendar showing; choose_date_pop_ll stays hidden until another part of
		// the panel shows it.
		choose_date_pop_ll.setVisibility(View.GONE);
		calendarView.setVisibility(View.VISIBLE);
		choose_date_pop_rl.setVisibility(View.VISIBLE);
	}
}
