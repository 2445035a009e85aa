/*
 * Lets the user pick a start and an end date-time and hands the pair to an OnDailyListingScreening
 * listener. Tapping a date row swaps the form panel for a month calendar. A calendar click fills
 * whichever row start_end_date_flag marks. Tapping a time row opens a DailyListingDatePicker,
 * which reports back through calendarDate and uses start_or_end to tell which row asked. A paste
 * link can load the stored last print time into the start fields, and on confirm the range is
 * checked for order and against a day limit read in onCreate before the listener is called.
 */
package com.yl.shuazhanggui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.calendar.CalendarViewScreenTime;
import com.yl.shuazhanggui.myView.datepicker.DailyListingDatePicker;
import com.yl.shuazhanggui.mytools.DateUtils;
import com.yl.shuazhanggui.mytools.TimeStamp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DailyListingScreeningFragment extends Fragment implements View.OnClickListener, DailyListingDatePicker.SelectDate{

    private Button determine;
    /**
     * Maximum allowed length of the range in days, read from the "old" preference in onCreate with
     * 1 as the default.
     */
    private int time_span;
    /**
     * Month label of the calendar's today, in the same "yyyy - MM" form as calendarCenter; the
     * right arrow stops once the label equals it.
     */
    private String no_next_January;
    /**
     * 0 when the open time picker belongs to the start row, 1 for the end row; calendarDate reads
     * it to decide which field to update.
     */
    private int start_or_end;
    private TextView start_date_text, end_time_text;
    private TextView start_time, end_time, start_time_copy;
    private SimpleDateFormat format;

    private TextView start_or_end_time;
    private LinearLayout start_date_linearLayout, end_date_linearLayout;
    private LinearLayout screening_linearLayout;
    private LinearLayout screening_f_time_lin;
    private ImageView calendarLeft;
    private ImageView calendarRight;
    private ImageView shut_down_time;
    private TextView calendarCenter;
    private CalendarViewScreenTime calendarView;
    private LinearLayout screening_f_lin;

    /**
     * Receives the confirmed range; set by the constructor or resolved in onAttach, and it must be
     * non-null by the time the confirm button is pressed.
     */
    private OnDailyListingScreening onScreening;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    public void setOnScreening(OnDailyListingScreening onScreening){
        this.onScreening = onScreening;
    }

    /**
     * Supplies the listener directly; when the system recreates the fragment it uses the
     * no-argument constructor instead, so onAttach falls back to the parent fragment or host.
     */
    public DailyListingScreeningFragment(OnDailyListingScreening onScreening) {
        setOnScreening(onScreening);
    }

    public DailyListingScreeningFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only fills in a missing listener: an explicit one wins, then the parent fragment, then
        // the host context; if none implements the interface it stays null.
        if (onScreening == null) {
            if (getParentFragment() instanceof OnDailyListingScreening) {
                setOnScreening((OnDailyListingScreening) getParentFragment());
            } else if (context instanceof OnDailyListingScreening) {
                setOnScreening((OnDailyListingScreening) context);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = getActivity().getSharedPreferences("SetSpan_SharedPreference",
                Activity.MODE_PRIVATE);
        time_span = sp.getInt("old",1);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.daily_listing_screening_f, container, false);
        initView(view);

        // If a last print time is stored, the paste link shows it instead of the default label set
        // in initView; the first ten characters go to TimeStamp.getStrTime and the result is
        // expected to split on a space into a date part and a time part.
        if (!CacheInstance.getInstance().getStoredData(
                getActivity(), "last_print_time").isEmpty()){
            String time = TimeStamp.getStrTime(CacheInstance.getInstance().getStoredData(
                    getActivity(), "last_print_time").substring(0,10));
            String[] times = time.split(" ");
            time = "“" + times[0] + " " + times[1] + "” | <font color='#0000FF'>粘贴</font>";
            start_time_copy.setText(Html.fromHtml(time));
        }
        return view;
    }

    private void initView(View view){
        screening_f_lin = (LinearLayout) view.findViewById(R.id.screening_f_lin);
        screening_f_lin.setOnClickListener(this);
        screening_linearLayout = (LinearLayout) view.findViewById(R.id.screening_linearLayout);

        start_date_linearLayout = (LinearLayout) view.findViewById(R.id.start_date_linearLayout);
        start_date_linearLayout.setOnClickListener(this);
        end_date_linearLayout = (LinearLayout) view.findViewById(R.id.end_date_linearLayout);
        end_date_linearLayout.setOnClickListener(this);

        start_date_text = (TextView) view.findViewById(R.id.start_date_text);
        // Both date rows start at today's date.
        start_date_text.setText(DateUtils.getCurrentDate());
        start_time = (TextView) view.findViewById(R.id.start_time);
        start_time.setOnClickListener(this);

        start_time_copy = (TextView) view.findViewById(R.id.start_time_copy);
        // Default paste label, kept only when no last print time is stored; onCreateView replaces
        // it otherwise.
        start_time_copy.setText(Html.fromHtml("“00:00:00” | <font color='#0000FF'>粘贴</font>"));
        start_time_copy.setOnClickListener(this);

        end_time_text = (TextView) view.findViewById(R.id.end_time_text);
        end_time_text.setText(DateUtils.getCurrentDate());
        end_time = (TextView) view.findViewById(R.id.end_time);
        // Keeps characters 10 to 18 of the current time string; for a yyyy-MM-dd HH:mm:ss value
        // that is a space plus HH:mm:ss, and the space is dropped by trim() when determine builds
        // the range.
        end_time.setText(DateUtils.getCurrentTime().substring(10,19));
        end_time.setOnClickListener(this);
        determine = (Button) view.findViewById(R.id.determine);
        determine.setOnClickListener(this);

        screening_f_time_lin = (LinearLayout) view.findViewById(R.id.screening_f_time_lin);
        start_or_end_time = (TextView) view.findViewById(R.id.start_or_end_time);
        shut_down_time = (ImageView) view.findViewById(R.id.shut_down_time);
        shut_down_time.setOnClickListener(this);
        calendarLeft = (ImageView) view.findViewById(R.id.calendarLeft);
        calendarLeft.setOnClickListener(this);
        calendarCenter = (TextView) view.findViewById(R.id.calendarCenter);
        calendarRight = (ImageView) view.findViewById(R.id.calendarRight);
        calendarRight.setOnClickListener(this);
        calendarView = (CalendarViewScreenTime) view.findViewById(R.id.calendar);
        // Single selection is needed by the item listener below, which ignores clicks while
        // multi-select is on.
        calendarView.setSelectMore(false);
        format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // The fixed first month set here matches the "2015 - 01" label at which the left arrow
            // stops.
            Date date  = format.parse("2015-01-01");
            calendarView.setCalendarData(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Splitting the formatted today on '-' gives year, month and day; only the first two are
        // joined into the "yyyy - MM" label.
        String[] str = format.format(calendarView.getToDay()).split("-");
        calendarCenter.setText(str[0] + " - " + str[1]);
        no_next_January = str[0] + " - " + str[1];

        calendarView.setOnItemClickListener(new CalendarViewScreenTime.OnItemClickListener() {
            @Override
            public void OnItemClick(Date startDate, Date endDate, Date clickedDate) {
                if(!calendarView.isSelectMore()){
                    Date data_new = new Date();
                    // start_end_date_flag is 0 until a date row is tapped, so calendar clicks
                    // before that match no case and do nothing.
                    switch (start_end_date_flag){
                        case START_DATE:
                            // A clicked date whose time is not before now is refused with a toast
                            // and the calendar stays open; only an accepted pick fills the row and
                            // returns to the form.
                            if (data_new.getTime() - clickedDate.getTime() <= 0){
                                BToast.show("不能超过当天");
                            }else {
                                start_date_text.setText(format.format(clickedDate));
                                screening_linearLayout.setVisibility(View.VISIBLE);
                                screening_f_time_lin.setVisibility(View.GONE);
                            }
                            break;
                        case END_DATE:
                            if (data_new.getTime() - clickedDate.getTime() <= 0){
                                BToast.show("不能超过当天");
                            }else {
                                end_time_text.setText(format.format(clickedDate));
                                screening_linearLayout.setVisibility(View.VISIBLE);
                                screening_f_time_lin.setVisibility(View.GONE);
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * Values for start_end_date_flag; 0 means no row has been chosen yet.
     */
    private final int START_DATE = 1;
    private final int END_DATE = -1;
    private int start_end_date_flag = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.determine://确定
                String start_date_time = start_date_text.getText().toString().trim()
                        + " " + start_time.getText().toString().trim();
                String end_date_time = end_time_text.getText().toString().trim()
                        + " " + end_time.getText().toString().trim();

                // Both strings are parsed as yyyy-MM-dd HH:mm:ss; judgeIsRightDate returns 0 for a
                // string that fails to parse, so such a value compares as the earliest.
                if(judgeIsRightDate(start_date_time) > judgeIsRightDate(end_date_time)){
                    BToast.show("开始时间不能超过结束时间！");
                    break;
                }
                // Span limit in milliseconds is time_span days times 86,400,000, e.g. 3 days gives
                // 259,200,000. Casting time_span to double first keeps the product out of int
                // arithmetic, which would overflow past about 24 days.
                if (judgeIsRightDate(end_date_time) - judgeIsRightDate(start_date_time) > ((double) time_span*1000*24*60*60)){
                    BToast.show("超过设置的打印时间");
                    break;
                }
                // Reached only when both checks pass; the listener gets the strings exactly as
                // built above.
                onScreening.determine(start_date_time,end_date_time);
                break;
            case R.id.start_date_linearLayout:
                // Opening a date row hides the form, shows the calendar panel, sets its title and
                // records which row the next calendar click fills.
                screening_linearLayout.setVisibility(View.GONE);
                screening_f_time_lin.setVisibility(View.VISIBLE);
                start_or_end_time.setText("开始时间");
                start_end_date_flag = START_DATE;
                break;
            case R.id.end_date_linearLayout:
                screening_linearLayout.setVisibility(View.GONE);
                screening_f_time_lin.setVisibility(View.VISIBLE);
                start_or_end_time.setText("结束时间");
                start_end_date_flag = END_DATE;
                break;
            case R.id.shut_down_time:
                // Closes the calendar without changing either date.
                screening_linearLayout.setVisibility(View.VISIBLE);
                screening_f_time_lin.setVisibility(View.GONE);
                break;
            case R.id.calendarLeft:
                // The left arrow stops at the calendar's first month; otherwise it steps back and
                // the label is rebuilt from getCurDate.
                if (calendarCenter.getText().equals("2015 - 01")){
                    BToast.show("没有上一月了");
                }else {
                    calendarView.clickLeftMonth();
                    String[] s = format.format(calendarView.getCurDate()).split("-");
                    calendarCenter.setText(s[0] + " - " +s[1]);
                }
                break;
            case R.id.calendarRight:
                if (calendarCenter.getText().equals(no_next_January)){
                    BToast.show("没有下一月了");
                }else {
                    calendarView.clickRightMonth();
                    String[] s = format.format(calendarView.getCurDate()).split("-");
                    calendarCenter.setText(s[0] + " - " +s[1]);
                }
                break;
            case R.id.start_time:
                // start_or_end is set before the picker opens so that calendarDate, called back
                // through this fragment, knows which row to update.
                start_or_end = 0;
                new DailyListingDatePicker(getContext(), this)
                        .selectDateDialog(start_time, start_or_end);
                break;
            case R.id.end_time:
                start_or_end = 1;
                new DailyListingDatePicker(getContext(), this)
                        .selectDateDialog(end_time, start_or_end);
                break;
            case R.id.start_time_copy:
                // Copies the stored last print time into the start date and time rows, split on
                // the space as in onCreateView. The link is then hidden and made unclickable
                // whether or not anything was stored, so it acts once per view.
                if (!CacheInstance.getInstance().getStoredData(
                        getActivity(), "last_print_time").isEmpty()){
                    String time = TimeStamp.getStrTime(CacheInstance.getInstance().getStoredData(
                            getActivity(), "last_print_time").substring(0,10));
                    String[] times = time.split(" ");
                    start_date_text.setText(times[0]);
                    start_time.setText(times[1]);
                }
                start_time_copy.setVisibility(View.INVISIBLE);
                start_time_copy.setClickable(false);
                break;
        }
    }


    /**
     * 将 yyyy-MM-dd HH:mm:ss 格式的日期转换为毫秒，解析失败返回 0
     *
     * @param date 日期
     */
    private long judgeIsRightDate(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long lt = 0;
        try {
            Date d = sdf.parse(date);
            lt = d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return lt;
    }

    @Override
    public void calendarDate(String str) {
        String time = "";
        Long mStartTime = 0L;
        Long mEndTime = 0L;
        // A start time from the picker is applied without checks; the range is validated later
        // when determine is pressed.
        if (start_or_end == 0) {
            time = start_date_text.getText().toString().trim() + " " + str;
            mStartTime = Long.valueOf(TimeStamp.getTime(time));
            mEndTime = Long.valueOf(TimeStamp.getTime(end_time_text.getText().toString().trim() + " "
                    + end_time.getText().toString().trim()));
            start_time.setText(str);
        } else if (start_or_end == 1) {
            time = end_time_text.getText().toString().trim() + " " + str;
            mStartTime = Long.valueOf(TimeStamp.getTime(start_date_text.getText().toString().trim() + " "
                    + start_time.getText().toString().trim()));
            mEndTime = Long.valueOf(TimeStamp.getTime(time));
            // An end time is kept only when it lies after the start and before now. For example,
            // with start 09:00 and now 12:00 on the same date, 10:30 is accepted, while 08:00 or
            // 13:00 is refused with a toast and the old text stays.
            long nowLong = System.currentTimeMillis();

            if (mStartTime < mEndTime) {
                if (mEndTime < nowLong){
                    end_time.setText(str);
                }else {
                    BToast.show("结束时间不能超过当前时间");
                }
            } else {
                BToast.show("结束时间不能小于开始时间");
            }
        }
    }

    /**
     * Implemented by whoever receives the confirmed range, as the two date-time strings in the
     * form determine checks them in.
     */
    public interface OnDailyListingScreening{
        void determine(String str_time, String end_time);
    }
}
