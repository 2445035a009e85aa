/*
 * Shows one day's withdrawal records from one of two backends, picked by the "Cash_Method" extra.
 * Method 0 posts to StarGetFundResult with ac_dt as yyyyMMdd, and any other value posts to
 * HuifGetCashQuery with trans_date as yyyy-MM-dd. onCreate reads the method first, builds the
 * views and matching adapter, then runs one query for endDate. A calendar panel lets the user pick
 * another day; a click there rewrites ac_dt and queries again. Each successful response empties
 * and refills the record list the adapter wraps, and toggles between the list and the empty-record
 * text.
 */
package com.yl.shuazhanggui.activity.bills.functionalSupport.xingYiPay;

import android.content.Intent;
import android.os.Bundle;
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
import com.yl.shuazhanggui.adapter.AdapterHuiFuPutForwardQuery;
import com.yl.shuazhanggui.adapter.AdapterPutForwardQuery;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.HuiFuPresentQueryResult;
import com.yl.shuazhanggui.json.PresentQueryResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.calendar.CalendarViewScreenTime;
import com.yl.shuazhanggui.mytools.DateUtils;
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
 * 提现查询
 */

public class PutForwardQueryActivity extends BaseActivity implements View.OnClickListener {
    private Button button_back,determine;
    private LinearLayout start_date_lin;
    private TextView start_date_text,isRecode;
    private ListView listView;
    private AdapterPutForwardQuery listAdaper;
    private AdapterHuiFuPutForwardQuery HuiFulistAdaper;
    /**
     * The adapters keep these exact list instances, and the callbacks change them in place, so
     * these fields must never be reassigned.
     */
    private ArrayList<PresentQueryResult.RespBody> records_content =new ArrayList<>();
    private ArrayList<HuiFuPresentQueryResult.RespBody> records_content_HuiFu =new ArrayList<>();

    /**
     * The date sent with the query, written in the format the chosen backend expects; only
     * onCreate and the calendar click callback assign it.
     */
    private String ac_dt;
    private SimpleDateFormat format;
    //选择时间日历控件
    private LinearLayout screening_f_time_lin;
    private ImageView calendarLeft,calendarRight;
    private TextView calendarCenter;
    private CalendarViewScreenTime calendarView;
    private String no_next_January;
    private OkHttpHelper mHttpHelper;//okhttp
    private int cash_method;//提现方式，非0为汇付
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_present_query);
        mHttpHelper = OkHttpHelper.getInstance();
        Intent intent = getIntent();
        // This must run before initView, because initView uses cash_method to decide which adapter
        // to create.
        cash_method = intent.getIntExtra("Cash_Method",0);
        initView();
        if (cash_method == 0){
            // The date parts from DateUtils are joined with no separator for method 0 and with
            // hyphens otherwise, matching the two formats the calendar callback builds.
            ac_dt = DateUtils.getYearInMills(endDate.getTime()) + DateUtils.getMonthInMills(endDate.getTime()) + DateUtils.getDayInMills(endDate.getTime());
        }else {
            ac_dt = DateUtils.getYearInMills(endDate.getTime()) + "-" + DateUtils.getMonthInMills(endDate.getTime())+ "-" + DateUtils.getDayInMills(endDate.getTime());
        }
        if (cash_method == 0) {
            getPresentQueryData();
        }else{
            getHuiFuPresentQueryData();
        }
    }

    /**
     * Field initialisers run when the activity is built, before onCreate, so endDate is ready by
     * the time initView and onCreate read it.
     */
    Date currentTime = new Date();//获取系统当前时间
    Date endDate = Util.Date.getDate(currentTime, Calendar.DATE, 0);
    private void initView(){
        button_back = (Button)findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        start_date_lin = (LinearLayout)findViewById(R.id.start_date_lin);//时间选择
        start_date_lin.setOnClickListener(this);
        start_date_text = (TextView)findViewById(R.id.start_date_text);
        // The label always uses the hyphenated form, whichever backend is queried.
        start_date_text.setText(DateUtils.getYearInMills(endDate.getTime()) + "-" + DateUtils.getMonthInMills(endDate.getTime())+ "-" + DateUtils.getDayInMills(endDate.getTime()));
        determine = (Button)findViewById(R.id.determine);//确定
        determine.setOnClickListener(this);

        isRecode = (TextView)findViewById(R.id.isRecode);//交易记录为空
        listView = (ListView)findViewById(R.id.listView);
        // Only one adapter is created and the other stays null, so each query method must only be
        // called when cash_method matches it.
        if (cash_method == 0) {
            listAdaper = new AdapterPutForwardQuery(this,records_content);
            listView.setAdapter(listAdaper);
        }else{
            HuiFulistAdaper = new AdapterHuiFuPutForwardQuery(this,records_content_HuiFu);
            listView.setAdapter(HuiFulistAdaper);
        }

        /**
         * 选择时间日历控件
         */
        screening_f_time_lin = (LinearLayout)findViewById(R.id.screening_f_time_lin);
        calendarLeft = (ImageView)findViewById(R.id.calendarLeft);
        calendarLeft.setOnClickListener(this);
        calendarCenter = (TextView)findViewById(R.id.calendarCenter);
        calendarRight = (ImageView)findViewById(R.id.calendarRight);
        calendarRight.setOnClickListener(this);
        calendarView = (CalendarViewScreenTime)findViewById(R.id.calendar);
        // Single selection is what lets the click callback below react; that callback does nothing
        // while multi-select is on.
        calendarView.setSelectMore(false); //单选
        format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // This fixed date is the earliest month the calendar holds, and the left-arrow check
            // in onClick compares the header text against that same month.
            Date date = format.parse("2015-01-01");
            calendarView.setCalendarData(date);  //初始化数据
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The header reads "yyyy - MM" with spaces around the dash, and no_next_January stores the
        // month of getToDay() in that same text form so the right arrow can stop there.
        String [] ss = format.format(calendarView.getToDay()).split("-");
        calendarCenter.setText(ss[0] + " - " + ss[1]);
        no_next_January = ss[0] + " - " + ss[1];
        calendarView.setOnItemClickListener(new CalendarViewScreenTime.OnItemClickListener() {  //日期点击回调
            @Override
            public void OnItemClick(Date downDate, Date upDate, Date clickDate) {
                if(!calendarView.isSelectMore()){  //单选
                    start_date_text.setText(format.format(clickDate));

                    // Trace: the clicked day formats as yyyy-MM-dd and splits into three parts,
                    // which rejoin as yyyyMMdd for method 0 or back into yyyy-MM-dd otherwise.
                    String date = format.format(clickDate);
                    String [] ss = date.split("-");
                    if (cash_method == 0) {
                        ac_dt = ss[0] + ss[1] + ss[2];
                    }else{
                        ac_dt = ss[0] + "-" + ss[1] +"-"+ ss[2];
                    }
                    // The panel is hidden before the request, so the answer reveals either the
                    // list or the empty text in its place.
                    screening_f_time_lin.setVisibility(View.GONE);
                    if (cash_method == 0) {
                        getPresentQueryData();
                    }else{
                        getHuiFuPresentQueryData();
                    }

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.calendarLeft:
                // This is a plain text comparison, so it only works while every header update
                // keeps the "yyyy - MM" spacing used at the other setText calls.
                if (calendarCenter.getText().equals("2015 - 01")) {
                    BToast.show("没有上一月了");
                    return;
                }
                calendarView.clickLeftMonth();
                // The header is read back from getCurDate() after the move, so it always shows the
                // month the calendar actually moved to.
                String [] leftss = format.format(calendarView.getCurDate()).split("-");
                calendarCenter.setText(leftss[0] + " - " + leftss[1]);
                break;
            case R.id.calendarRight:
                if (calendarCenter.getText().equals(no_next_January)) {
                    BToast.show("没有下一月了");
                    return;
                }
                calendarView.clickRightMonth();
                String [] rightss = format.format(calendarView.getCurDate()).split("-");
                calendarCenter.setText(rightss[0] + " - " + rightss[1]);
                break;
            // ac_dt is unchanged here, so confirming without clicking a day repeats the query for
            // the last chosen date.
            case R.id.determine://确定
                screening_f_time_lin.setVisibility(View.GONE);
                if (cash_method == 0) {
                    getPresentQueryData();
                }else{
                    getHuiFuPresentQueryData();
                }
                break;
            case R.id.start_date_lin://时间选择控件
                screening_f_time_lin.setVisibility(View.VISIBLE);
                // The list and the empty-record text stay hidden until a query answers. Only a
                // successful, non-empty response shows the list again, and a failed or empty result
                // shows the empty text.
                listView.setVisibility(View.GONE);
                isRecode.setVisibility(View.GONE);
                break;
        }
    }
    private void getPresentQueryData(){
        // The trailing "?" is part of the URL string; the parameters themselves go in the post
        // map.
        String url = HttpPath.httpPath3() + "unipay/StarGetFundResult?";
        Map<String, String> parames = new HashMap<>();
        parames.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        parames.put("ac_dt", ac_dt);
        // onFail and onError are empty, so after a network or server error the list and empty text
        // keep whatever visibility they had before, which may be both hidden after the date
        // selector was opened.
        mHttpHelper.post(url, parames, new FBSimpleCallBack<PresentQueryResult>(PutForwardQueryActivity.this) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onFail(Request request, IOException e) {
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {

            }

            @Override
            public void onSuccess(Response response, final PresentQueryResult jb) {
                if (jb.isSuccess()) {
                    // Removing the list from itself empties it. The adapter is told at once, so a
                    // success with no records also clears rows left from an earlier day.
                    records_content.removeAll(records_content);
                    listAdaper.notifyDataSetChanged();
                    if (jb.getRespBody() != null && jb.getRespBody().size() > 0) {
                        listView.setVisibility(View.VISIBLE);
                        isRecode.setVisibility(View.GONE);
                        records_content.addAll(jb.getRespBody());
                        listAdaper.notifyDataSetChanged();
                    }else{
                        listView.setVisibility(View.GONE);
                        isRecode.setVisibility(View.VISIBLE);
                    }
                }else{
                    listView.setVisibility(View.GONE);
                    isRecode.setVisibility(View.VISIBLE);
                    // A response that is not marked successful shows the server's result message
                    // as a toast, next to the empty text.
                    BToast.show(jb.getResult_msg());
                }

            }
        });
    }
    private void getHuiFuPresentQueryData(){
        // This mirrors getPresentQueryData but uses a different endpoint, sends the date as
        // trans_date in yyyy-MM-dd form, and reads the records from getData() instead of
        // getRespBody().
        String url = HttpPath.httpPath3() + "unipay/HuifGetCashQuery";
        Map<String, String> parames = new HashMap<>();
        parames.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        parames.put("trans_date", ac_dt);
        mHttpHelper.post(url, parames, new FBSimpleCallBack<HuiFuPresentQueryResult>(PutForwardQueryActivity.this) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onFail(Request request, IOException e) {
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {

            }

            @Override
            public void onSuccess(Response response, final HuiFuPresentQueryResult jb) {
                if (jb.isSuccess()) {
                    // The same clear-then-refill order as the other query keeps stale rows from
                    // staying on screen when this day has no records.
                    records_content_HuiFu.removeAll(records_content_HuiFu);
                    HuiFulistAdaper.notifyDataSetChanged();
                    if (jb.getData() != null && jb.getData().size() > 0) {
                        listView.setVisibility(View.VISIBLE);
                        isRecode.setVisibility(View.GONE);
                        records_content_HuiFu.addAll(jb.getData());
                        HuiFulistAdaper.notifyDataSetChanged();
                    }else{
                        listView.setVisibility(View.GONE);
                        isRecode.setVisibility(View.VISIBLE);
                    }
                }else{
                    listView.setVisibility(View.GONE);
                    isRecode.setVisibility(View.VISIBLE);
                    BToast.show(jb.getResult_msg());
                }

            }
        });
    }
    @Override
    protected void onDestroy() {
        // The activity drops its own reference to the helper here; nothing in this class uses it
        // after onDestroy.
        mHttpHelper = null;
        super.onDestroy();
    }
}
