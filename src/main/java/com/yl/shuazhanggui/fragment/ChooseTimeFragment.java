/*
 * Shows a single-select month calendar that starts at January 2015 and reports a chosen day to
 * OnChooseTime as a yyyy-MM-dd string. A day comes either from tapping a calendar cell or from the
 * DatePicker dialog opened from the month label, whose calendarDate callback also moves the
 * calendar. Both paths store the value in date and then call determine. The left and right arrows
 * step one month at a time, bounded by the label texts "2015-01 " and the month holding today.
 */
package com.yl.shuazhanggui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.calendar.CalendarView;
import com.yl.shuazhanggui.myView.datepicker.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ChooseTimeFragment extends Fragment implements View.OnClickListener,DatePicker.SelectDate{

	private TextView calendarLeft,calendarRight,calendarCenter;
	private CalendarView calendar;
	private SimpleDateFormat format;
	/**
	 * Set to today when the view is built, so determine reports today if it runs before any pick.
	 */
	private String date;
	/**
	 * Label text for the month holding today, including its trailing space; the right arrow stops
	 * at this month.
	 */
	private String no_next_January;
	private OnChooseTime onChooseTime;

	/**
	 * Used by the system when it recreates the fragment; the listener is then taken from the host.
	 */
	public ChooseTimeFragment() {
	}

	/**
	 * Takes the listener that determine() reports to.
	 */
	public ChooseTimeFragment(OnChooseTime onChooseTime) {
		this.onChooseTime = onChooseTime;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Fills only a missing listener, and prefers the parent fragment over the host context.
		if (onChooseTime == null) {
			if (getParentFragment() instanceof OnChooseTime) {
				onChooseTime = (OnChooseTime) getParentFragment();
			} else if (context instanceof OnChooseTime) {
				onChooseTime = (OnChooseTime) context;
			}
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.choose_time_f, container, false);
		initView(view);
		return view;
	}

	private void initView(View view) {
		calendarLeft = (TextView) view.findViewById(R.id.calendarLeft);
		calendarLeft.setOnClickListener(this);
		calendarRight = (TextView) view.findViewById(R.id.calendarRight);
		calendarRight.setOnClickListener(this);
		calendarCenter = (TextView) view.findViewById(R.id.calendarCenter);
		calendarCenter.setOnClickListener(this);
		format = new SimpleDateFormat("yyyy-MM-dd");
		calendar = (CalendarView) view.findViewById(R.id.calendar);
		calendar.setSelectMore(false); // 单选
		try {
			// The calendar range starts at 2015-01-01. A parse failure is only logged, and the
			// calendar keeps its own default start.
			Date date = format.parse("2015-01-01");
			calendar.setCalendarData(date);// 設置起始日期
		} catch (ParseException e) {
			e.printStackTrace();
		}
		date = format.format(calendar.getToDay());
		String[] split = date.split("-");
		// The trailing space is part of the label, and both arrow checks compare against text that
		// includes it, so all three formats must stay alike.
		calendarCenter.setText(split[0] + "-" + split[1]+" ");
		no_next_January = split[0] + "-" + split[1]+" ";

		calendar.setOnItemClickListener(new CalendarView.OnItemClickListener() {

			@Override
			public void OnItemClick(Date downDate, Date upDate, Date clickDate) {
				// Only single-select taps report a date; multi-select taps are ignored here.
				if (!calendar.isSelectMore()) {
					date = format.format(clickDate);
					determine();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.calendarLeft:
				if (calendarCenter.getText().equals("2015-01 ")) {
					BToast.show("没有上一月了");
				} else {
					calendar.clickLeftMonth();
					String[] split = format.format(calendar.getCurDate())
							.split("-");
					calendarCenter.setText(split[0] + "-" + split[1]+" ");
				}

				break;
			case R.id.calendarRight:
				if (calendarCenter.getText().equals(no_next_January)) {
					BToast.show("没有下一月了");
				} else {
					calendar.clickRightMonth();
					String[] split = format.format(calendar.getCurDate()).split("-");
					calendarCenter.setText(split[0] + "-" + split[1] + " ");
				}
				break;
			case R.id.calendarCenter:
				// Passes the label view, the current date and the same 2015-01-01 lower bound used
				// to set up the calendar.
				new DatePicker(getContext(),this).selectDateDialog(calendarCenter,date,"2015-01-01");
				break;
		}
	}

	@Override
	public void calendarDate(String date) {
		this.date = date;
		try {
			Date date2 = format.parse(date);
			calendar.setCalendarData2(date2);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		determine();
	}

	public void determine(){
		if (onChooseTime != null) {
			onChooseTime.determine(date);
		}
	};

	public interface OnChooseTime{
		void determine(String date);
	}
}
