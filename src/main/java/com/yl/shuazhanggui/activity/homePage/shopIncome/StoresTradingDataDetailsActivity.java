/*
 * Shows one store's trading totals for a single chosen day: overall, online and offline amount and
 * count. The store number comes from the launching Intent, and date starts as today. A month
 * calendar limited to the range 2015-01 through the current month lets the user pick a day.
 * Picking one in the grid or in the DatePicker dialog updates date and calls getStoresTradingData.
 * That method posts date and merchant_num to getPayDetails and writes the six totals into their
 * TextViews. The calendarCenter label text is both the display and the value the previous and next
 * month buttons check against their limits.
 */
package com.yl.shuazhanggui.activity.homePage.shopIncome;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.StoresTradingDataDetailsResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.myView.calendar.CalendarView;
import com.yl.shuazhanggui.myView.datepicker.DatePicker;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 门店交易数据详情
 */
public class StoresTradingDataDetailsActivity extends BaseActivity implements View.OnClickListener, DatePicker.SelectDate {
    private Button button_back;

    private CalendarView calendar;
    private TextView calendarLeft, calendarCenter, calendarRight; //日历控件
    /**
     * Selected day in yyyy-MM-dd form and the only date sent to the server; it comes from today, a
     * grid tap or the DatePicker.
     */
    private String date;
    private SimpleDateFormat format;
    /**
     * Today's year-month with a trailing space, in the same form as the calendarCenter text, so
     * equality means the calendar is on the current month.
     */
    private String no_next_January; //当前月份,到此月后没有下一月

    // 交易总金额,交易总笔数,线上,线下的控件
    private TextView turnover_all,trading_number_all,turnover_online,
            trading_number_online,turnover_offline,trading_number_offline;

    private OkHttpHelper mHttpHelper;
    // 门店编号
    private String merchant_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stores_trading_data_details);
        mHttpHelper = OkHttpHelper.getInstance();

        // Read once; every request from this screen uses this store number.
        merchant_num = getIntent().getStringExtra("merchant_num");

        initView();
        getStoresTradingData();
    }

    private void initView() {
        turnover_all = (TextView) findViewById(R.id.turnover_all);
        turnover_online = (TextView) findViewById(R.id.turnover_online);
        turnover_offline = (TextView) findViewById(R.id.turnover_offline);
        trading_number_all = (TextView) findViewById(R.id.trading_number_all);
        trading_number_online = (TextView) findViewById(R.id.trading_number_online);
        trading_number_offline = (TextView) findViewById(R.id.trading_number_offline);
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);

        //日历控件实例化
        format = new SimpleDateFormat("yyyy-MM-dd");
        calendar = (CalendarView) findViewById(R.id.calendar);
        calendar.setSelectMore(false); //单选日期

        calendarLeft = (TextView) findViewById(R.id.calendarLeft);
        calendarLeft.setOnClickListener(this);
        calendarCenter = (TextView) findViewById(R.id.calendarCenter);
        calendarCenter.setOnClickListener(this);
        calendarRight = (TextView) findViewById(R.id.calendarRight);
        calendarRight.setOnClickListener(this);

        Date data;
        try {
            //日历从2015-01-01开始
            data = format.parse("2015-01-01");
            calendar.setCalendarData(data);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        date = format.format(calendar.getToDay()); //当前日期
        // Example: "2015-01-01".split("-") gives ["2015","01","01"], which builds the label
        // "2015-01 " with a trailing space, the exact text the month buttons compare against.
        String[] arr = date.split("-");
        calendarCenter.setText(arr[0] + "-" + arr[1] + " ");
        no_next_January = arr[0] + "-" + arr[1] + " ";

        calendar.setOnItemClickListener(new CalendarView.OnItemClickListener() {
            @Override
            public void OnItemClick(Date date1, Date date2, Date date3) {
                // Reacts only in single-select mode, set above; the third Date argument is taken
                // as the tapped day.
                if (!calendar.isSelectMore()) {
                    date = format.format(date3);
                    getStoresTradingData();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.calendarLeft:
                // Lower limit: the first month of the calendar range.
                if (calendarCenter.getText().equals("2015-01 ")) {
                    BToast.show("没有上一月了");
                } else {
                    calendar.clickLeftMonth();
                    // After the move, the label is rebuilt from the calendar's current date so it
                    // keeps the trailing-space form the limit checks need.
                    String[] arr = format.format(calendar.getCurDate()).split("-");
                    calendarCenter.setText(arr[0] + "-" + arr[1] + " ");
                }
                break;
            case R.id.calendarRight:
                // Upper limit: the month of today, captured once in initView.
                if (calendarCenter.getText().equals(no_next_January)) {
                    BToast.show("没有下一月了");
                } else {
                    calendar.clickRightMonth();
                    String[] arr = format.format(calendar.getCurDate()).split("-");
                    calendarCenter.setText(arr[0] + "-" + arr[1] + " ");
                }
                break;
            case R.id.calendarCenter:
                // Opens the dialog with the label view, the current date and the 2015-01-01
                // string; the choice comes back through calendarDate.
                new DatePicker(this, this).selectDateDialog(calendarCenter, date, "2015-01-01");
                break;
        }
    }

    /**
     * 获取门店交易数据
     */
    private void getStoresTradingData() {
        final String url = HttpPath.httpPath2() + "?g=AppApi&m=Trace&a=getPayDetails";
        Map<String, String> params = new HashMap<>();
        // Each call sends a new request for the current date; the fields keep their last values
        // until a successful response replaces them.
        params.put("data_time", date);
        params.put("merchant_num", merchant_num);

        mHttpHelper.post(url, params, new FBSimpleCallBack<StoresTradingDataDetailsResult>(this) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onSuccess(Response response, StoresTradingDataDetailsResult result) {
                // When is_success is false, the six fields keep the values of the previously shown
                // day.
                if (result.is_success()) {

                    turnover_all.setText(result.getData().getIncome_amount());
                    trading_number_all.setText(result.getData().getRecord_count());

                    turnover_online.setText(result.getData().getIncome_amount1_s());
                    trading_number_online.setText(result.getData().getRecord_count_s());

                    turnover_offline.setText(result.getData().getIncome_amount_x());
                    trading_number_offline.setText(result.getData().getRecord_count_x());

                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                // Shows the server message for 1000 ms; onFail below stays silent.
                CustomToast.showToast(StoresTradingDataDetailsActivity.this, msg, 1000);
            }

            @Override
            public void onFail(Request rqst, IOException ioex) {
            }
        });
    }


    @Override
    public void calendarDate(String date1) {
        // Stored before parsing, so the request uses the picked string even if parsing fails.
        date = date1; //日历选择器选择的时间
        Date date2;
        try {
            date2 = format.parse(date1);
            // Moves the calendar grid to the picked day; on a parse error the grid stays where it
            // was.
            calendar.setCalendarData2(date2);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Runs whether or not the parse succeeded.
        getStoresTradingData();
    }

    @Override
    protected void onDestroy() {
        mHttpHelper = null;
        super.onDestroy();
    }
}
