/*
 * Android screen that lists store statistics for a chosen start and end date-time, fetched ten
 * rows per page and appended to one list. onCreate sets the default range (day 1 of the current
 * month at midnight until now), wires the views, then fetches page 1. Dates come from an in-page
 * calendar panel and times from DailyListingDatePicker; each pick is checked against the other
 * bound and the clock before its label changes. The confirm button, pull-to-refresh and load-more
 * all call getStoreStatisticsData, whose callback shares page, records, loadingMore and
 * pullToRefreshLayoutStats with the load-more handler.
 */
package com.yl.shuazhanggui.activity.bills.functionalSupport.storeStatistics;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterStoreStatistics;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.StoreStatisticsResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.HintDialog;
import com.yl.shuazhanggui.myView.calendar.CalendarViewScreenTime;
import com.yl.shuazhanggui.myView.datepicker.DailyListingDatePicker;
import com.yl.shuazhanggui.myView.refresh.PullToRefreshLayout;
import com.yl.shuazhanggui.mytools.DateUtils;
import com.yl.shuazhanggui.mytools.TimeStamp;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.yl.shuazhanggui.okhttp.Util;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click, refresh/load-more and time-picker listener, so each callback below works
 * on the same fields and labels.
 */
public class StoreStatisticsActivity extends BaseActivity implements View.OnClickListener,PullToRefreshLayout.OnRefreshListener,
        DailyListingDatePicker.SelectDate{
    private ListView listView;
    private PullToRefreshLayout ptrl;
    private OkHttpHelper mHttpHelper;
    private Button button_back;//返回按钮
    private LinearLayout start_time_linearLayout;//开始时间按钮
    private TextView start_time_text;//开始时间
    private TextView start_time;//开始时间的时分秒
    private LinearLayout end_time_linearLayout;//结束时间按钮
    private TextView end_time_text;//结束时间时间
    private TextView end_time;//结束时间的时分秒
    private Button determine;
    /**
     * The adapter holds this same list object, so it is emptied in place with removeAll and never
     * reassigned; a new list would leave the adapter showing the old rows.
     */
    private ArrayList<StoreStatisticsResult.Lists> records = new ArrayList<StoreStatisticsResult.Lists>();
    private AdapterStoreStatistics adapter;
    /**
     * One-based page number sent as "page"; reset to 1 for a new search or refresh, raised by
     * load-more and lowered again when that request fails.
     */
    private int page = 1;
    /**
     * Request bounds, built as the date label plus a space plus the time label; they only change
     * on confirm, refresh or creation, not on each pick.
     */
    private String startTime;
    private String endTime;

    private SimpleDateFormat format;

    //日历指示
    Calendar calendar = Calendar.getInstance();
    Date endDate = new Date();
    /**
     * Day of month minus one, e.g. 16 on the 17th, so shifting endDate back by that many days
     * gives startDate on the 1st of the month.
     */
    int nowDate = calendar.get(Calendar.DATE) - 1;
    Date startDate = Util.Date.getDate(endDate, Calendar.DATE, -nowDate);

    private Intent intent = new Intent();
    HintDialog hintDialog = null;

    //框加载
    private LinearLayout screening_f_time_lin;
    private ImageView shut_down_time;//关闭事件筛选
    private TextView start_or_end_time;//筛选类型标题

    private CalendarViewScreenTime calendarView;//日历控件
    private ImageView calendarLeft;
    private TextView calendarCenter;
    private ImageView calendarRight;

    /**
     * Result handed to loadmoreFinish: 0 after a page with rows, 2 when the server sent no rows, 1
     * after a failure or error.
     */
    private int pullToRefreshLayoutStats;//加载更多状态
    private String no_next_January;
    /**
     * 0 when the start time picker is open, 1 for the end time; calendarDate reads it to know
     * which label the picked time belongs to.
     */
    private int start_or_end;
    /**
     * Nonzero while a pull-to-refresh or load-more request is running; StartHintDialog only shows
     * the loading dialog when it is 0, and ShutHintDialog sets it back to 0.
     */
    private long sendDelayedBegin = 0;
    private long sendDelayedEnd = 0;
    private long delayedTimes = 0;
    /**
     * Set by onLoadMore and cleared by every response callback; the load-more handler keeps
     * polling until it is false.
     */
    private boolean loadingMore = false;

    /**
     * 门店统计
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_statistics);
        mHttpHelper = OkHttpHelper.getInstance();

        // Start is the first day of the month at 00:00:00; end is the current time.
        startTime = Util.Date.getDateString(startDate)+" 00:00:00";
        endTime = DateUtils.getCurrentTime();

        initView();

        // Runs after initView because the response callback writes through the adapter that
        // initView creates.
        getStoreStatisticsData();
    }

    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);

        start_time_linearLayout = (LinearLayout) findViewById(R.id.start_time_linearLayout);
        start_time_linearLayout.setOnClickListener(this);
        start_time_text = (TextView) findViewById(R.id.start_time_text);
        start_time_text.setText(Util.Date.getDateString(startDate));
        start_time = (TextView) findViewById(R.id.start_time);
        start_time.setOnClickListener(this);

        end_time_linearLayout = (LinearLayout) findViewById(R.id.end_time_linearLayout);
        end_time_linearLayout.setOnClickListener(this);
        end_time_text = (TextView) findViewById(R.id.end_time_text);
        end_time_text.setText(Util.Date.getDateString(endDate));
        end_time = (TextView) findViewById(R.id.end_time);
        // Takes the nine characters after the ten-character date part; readers of end_time trim
        // the text before joining it to a date.
        end_time.setText(endTime.substring(10, 19));
        end_time.setOnClickListener(this);

        determine = (Button) findViewById(R.id.determine);
        determine.setOnClickListener(this);


        ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
        listView = (ListView) findViewById(R.id.content_view);
        adapter = new AdapterStoreStatistics(this,records);
        listView.setAdapter(adapter);
        ptrl.setOnRefreshListener(this);

        screening_f_time_lin = (LinearLayout) findViewById(R.id.screening_f_time_lin);
        start_or_end_time = (TextView) findViewById(R.id.start_or_end_time);
        shut_down_time = (ImageView) findViewById(R.id.shut_down_time);
        shut_down_time.setOnClickListener(this);



        calendarLeft = (ImageView) findViewById(R.id.calendarLeft);
        calendarLeft.setOnClickListener(this);
        calendarCenter = (TextView) findViewById(R.id.calendarCenter);
        calendarRight = (ImageView) findViewById(R.id.calendarRight);
        calendarRight.setOnClickListener(this);
        calendarView = (CalendarViewScreenTime) findViewById(R.id.calendar);
        calendarView.setSelectMore(false);// 单选模式



        format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = format.parse("2015-01-01");
            // The calendar starts at January 2015, which is why the left arrow refuses to go past
            // the "2015 - 01" label.
            calendarView.setCalendarData(date);// 设置日历的起始日期
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String[] stringCenter = format.format(calendarView.getToDay()).split(
                "-");
        calendarCenter.setText(stringCenter[0] + " - " + stringCenter[1]);
        // Remembers today's month label so the right arrow stops at the current month.
        no_next_January = stringCenter[0] + " - " + stringCenter[1];



        //点击某个日期对应的事件
        calendarView.setOnItemClickListener(new CalendarViewScreenTime.OnItemClickListener() {
            @Override
            public void OnItemClick(Date formerDate,Date currentDate,Date laterDate) {
                if (!calendarView.isSelectMore()) { // 单选模式才显示
                    // The third date of the callback is the one treated as the picked day.
                    String picked = format.format(laterDate);
                    if (start_or_end_time.getText().toString().equals("开始时间")) {
                        // The picked date is combined with the current start time label and
                        // compared against the full end; the start is only accepted when strictly
                        // earlier.
                        long start = Long.valueOf(TimeStamp.getTime(picked+" "+start_time.getText().toString().trim()));
                        long end = Long.valueOf(TimeStamp.getTime(end_time_text.getText().toString().trim()+" "+end_time.getText().toString().trim()));
                        if (start<end) {
                            start_time_text.setText(picked);
                        } else {
                            BToast.show("开始时间不能超过结束时间");
                        }
                    }else{
                        // An end date is accepted only if it is after the start and still before
                        // now, e.g. choosing today with an end time later than the clock is
                        // refused.
                        long start = Long.valueOf(TimeStamp.getTime(start_time_text.getText().toString().trim()+" "+start_time.getText().toString().trim()));
                        long end = Long.valueOf(TimeStamp.getTime(picked+" "+end_time.getText().toString().trim()));
                        if (start>=end) {
                            BToast.show("结束时间不能小于开始时间");
                        } else if (end>=System.currentTimeMillis()) {
                            BToast.show("结束时间不能超过当前时间");
                        } else {
                            end_time_text.setText(picked);
                        }
                    }

                    // The panel closes whether or not the pick was accepted, leaving the labels
                    // unchanged on refusal.
                    screening_f_time_lin.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back://页面返回键
                onBackPressed();
                break;
            case R.id.start_time_linearLayout://开始时间
                screening_f_time_lin.setVisibility(View.VISIBLE);
                start_or_end_time.setText("开始时间");
                break;
            case R.id.end_time_linearLayout://结束时间
                screening_f_time_lin.setVisibility(View.VISIBLE);
                start_or_end_time.setText("结束时间");
                break;
            case R.id.calendarLeft://上一个月
                // Compares the displayed month label, so it stays in step with the text format set
                // in initView.
                if(calendarCenter.getText().equals("2015 - 01")){
                    BToast.show("没有上一月了");
                }else{
                    calendarView.clickLeftMonth();
                    String[] stringCenter = format.format(calendarView.getCurDate())
                            .split("-");
                    calendarCenter.setText(stringCenter[0] + " - " + stringCenter[1]);
                }
                break;
            case R.id.calendarRight://下一个月
                if(calendarCenter.getText().equals(no_next_January)){
                    BToast.show("没有下一月了");
                }else{
                    calendarView.clickRightMonth();
                    String[] stringCenter = format.format(calendarView.getCurDate())
                            .split("-");
                    calendarCenter.setText(stringCenter[0] + " - " + stringCenter[1]);
                }

                break;
            case R.id.shut_down_time://关闭控件
                screening_f_time_lin.setVisibility(View.GONE);
                break;
            case R.id.start_time:
                start_or_end = 0;
                // The picker reports the chosen time back through calendarDate, using start_or_end
                // to route it.
                DailyListingDatePicker time1 = new DailyListingDatePicker(this,this);
                time1.selectDateDialog(start_time,start_or_end);//开始时间
                break;
            case R.id.end_time:
                start_or_end = 1;
                DailyListingDatePicker time2 = new DailyListingDatePicker(this,this);
                time2.selectDateDialog(end_time,start_or_end);//结束时间
                break;
            case R.id.determine://点击本地搜索
                // Only here are the visible labels copied into startTime and endTime; picks made
                // before this have no effect on requests.
                startTime = start_time_text.getText().toString().trim()+" "+start_time.getText().toString().trim();
                endTime = end_time_text.getText().toString().trim()+" "+end_time.getText().toString().trim();
                page = 1;
                // Old rows are cleared and the view refreshed before the request, so the result
                // replaces rather than extends the list.
                records.removeAll(records);
                adapter.notifyDataSetChanged();
                getStoreStatisticsData();
                break;
        }
    }


    /**
     * 获取门店相关统计数据
     */
    private void getStoreStatisticsData() {
        // Shows the loading dialog only for requests not started by a refresh or load-more
        // gesture.
        StartHintDialog();

        String url = HttpPath.httpPath3()+"unipay/statswithMerchant?";
        Map<String, String> params = new HashMap<String, String>();

        params.put("serial_no",CacheInstance.getInstance().getSerial_no());
        params.put("start_time",startTime);
        params.put("end_time",endTime);
        params.put("page",String.valueOf(page));
        // Fixed page size; an empty list in a successful response is treated as the end of the
        // data.
        params.put("page_size","10");

        if(HttpPath.isDebug)
            System.out.println("==="+url + params);
        mHttpHelper.post(url, params, new FBSimpleCallBack<StoreStatisticsResult>(this) {
            @Override
            public void onFail(Request request, IOException e) {
                loadingMore = false;
                pullToRefreshLayoutStats = 1;
                // Rolls back the page raised by onLoadMore, so the next load-more asks for the
                // same page again, e.g. a failed page 3 leaves page at 2.
                if (page > 1) page--;
                ShutHintDialog();
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                loadingMore = false;
                pullToRefreshLayoutStats = 1;
                if (page > 1) page--;
                ShutHintDialog();
            }

            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, StoreStatisticsResult storeStatisticsResult) {
                loadingMore = false;
                ShutHintDialog();

                // Rows are appended to what is already shown; a successful but empty reply sets
                // status 2, while an unsuccessful reply only shows the server message.
                if(storeStatisticsResult!=null&&storeStatisticsResult.isSuccess()) {
                    if(storeStatisticsResult.getList()!=null&&storeStatisticsResult.getList().size()>0){
                        records.addAll(storeStatisticsResult.getList());
                        adapter.notifyDataSetChanged();

                        pullToRefreshLayoutStats = 0;
                    }else{
                        //没有更多数据，显示已经全部加载
                        BToast.show("数据加载完毕!");
                        pullToRefreshLayoutStats = 2;
                    }
                }else if (storeStatisticsResult != null) {
                    BToast.show(storeStatisticsResult.getResult_msg());
                }


            }
        });
    }

    @Override
    public void calendarDate(String time) {
        // time is the time-of-day string from the picker; it is joined with the matching date
        // label before comparing.
        if (start_or_end==0){
            long start = Long.valueOf(TimeStamp.getTime(start_time_text.getText().toString().trim()+" "+time));
            long end = Long.valueOf(TimeStamp.getTime(end_time_text.getText().toString().trim()+" "+end_time.getText().toString().trim()));
            long now = System.currentTimeMillis();

            // The start must be strictly earlier than the full end date-time.
            if (start<end){
                start_time.setText(time);//开始时间要比结束时间小
            }else {
                BToast.show("开始时间不能超过结束时间");
            }
        }else if (start_or_end==1){
            long start = Long.valueOf(TimeStamp.getTime(start_time_text.getText().toString().trim()+" "+start_time.getText().toString().trim()));
            long end = Long.valueOf(TimeStamp.getTime(end_time_text.getText().toString().trim()+" "+time));
            long now = System.currentTimeMillis();

            // The end must be later than the start and earlier than the current moment.
            if (start<end){
                if (end<now){
                    end_time.setText(time);//结束时间要比开始时间大，且不能超过当前时间
                }else {
                    BToast.show("结束时间不能超过当前时间");
                }
            }else {
                BToast.show("结束时间不能小于开始时间");
            }
        }
    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // 下拉刷新操作
        page = 1;
        records.removeAll(records);
        adapter.notifyDataSetChanged();

        // Refresh moves the request end to now and updates only the time label from it; the date
        // label keeps its value.
        endTime = DateUtils.getCurrentTime();
        end_time.setText(endTime.substring(10, 19));

        // Marks the request as gesture-driven so no dialog appears on top of the pull indicator.
        sendDelayedBegin = System.currentTimeMillis();
        getStoreStatisticsData();
        // The refresh indicator is closed after a fixed second with status 0, independent of when
        // or how the response arrives.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 千万别忘了告诉控件刷新完毕了哦！
                pullToRefreshLayout.refreshFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // 加载操作
        sendDelayedBegin = System.currentTimeMillis();
        // The page is raised before the request; a failure lowers it again in the callback.
        page++;
        loadingMore = true;
        getStoreStatisticsData();

        // This checks after 1 s and again each second until the response has arrived.
        // loadmoreFinish then gets the pullToRefreshLayoutStats that response set.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (loadingMore) {
                    sendEmptyMessageDelayed(0, 1000);
                    return;
                }
                // 千万别忘了告诉控件加载完毕了哦！
                pullToRefreshLayout.loadmoreFinish(pullToRefreshLayoutStats);
            }
        }.sendEmptyMessageDelayed(0, 1000);
    }
    /**
     * Creates the dialog on first use and reuses the same instance afterwards.
     */
    public HintDialog getHintDialog() {
        if (hintDialog == null) {
            hintDialog = new HintDialog(this);
        }
        return hintDialog;
    }

    //开启数据加载控件
    private void StartHintDialog() {
        if (sendDelayedBegin == 0)
            getHintDialog().setTitle("正在加载数据...").show();
    }
    //关闭数据加载控件
    private void ShutHintDialog() {
        // For gesture-driven requests, records the elapsed whole seconds and clears the start mark
        // so later plain requests show the dialog again.
        if (sendDelayedBegin != 0){
            sendDelayedEnd = System.currentTimeMillis();
            delayedTimes = (sendDelayedEnd-sendDelayedBegin)/1000;
            sendDelayedEnd = 0;
            sendDelayedBegin = 0;
        }

        // getHintDialog creates a dialog when none exists, so this always dismisses a dialog
        // instance.
        if (getHintDialog() != null) {
            getHintDialog().dismiss();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Hides any loading dialog when the screen leaves the foreground and clears the gesture
        // mark.
        ShutHintDialog();
    }
    @Override
    protected void onDestroy() {
        // Drops the reference to the shared HTTP helper when the screen is destroyed.
        mHttpHelper = null;
        super.onDestroy();
    }
}
