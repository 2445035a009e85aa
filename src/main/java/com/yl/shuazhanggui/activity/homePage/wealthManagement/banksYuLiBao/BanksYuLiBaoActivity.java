/*
 * Shows a merchant's balance and yield page, filled by two independent POST requests that both
 * send the cached merchant number. One request returns the balance and profit figures, which are
 * divided by 100 and shown with two decimals. The other returns the rate history for the window
 * from seven days ago to yesterday and feeds the rate labels and the line chart. Views are written
 * only when a response reports success, and only the balance request shows the server message on
 * failure. The roll-out screen is started with request code 1, and coming back from it repeats
 * both requests so the page reflects the new balance.
 */
package com.yl.shuazhanggui.activity.homePage.wealthManagement.banksYuLiBao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.BanksYuLiBaoResult;
import com.yl.shuazhanggui.json.YuLiBaoTotalAmountResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.banksYuLiBao.BanksYuLiBaoLineChart;
import com.yl.shuazhanggui.mytools.Adapter_content_Adapter;
import com.yl.shuazhanggui.mytools.DateUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.yl.shuazhanggui.okhttp.Util;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BanksYuLiBaoActivity extends BaseActivity implements View.OnClickListener{
    private BanksYuLiBaoLineChart mChart;//近七日年化收益率
    private ImageView yulibao_turn_out_record, yulibao_problem;//交易记录，问题汇总
    private Button button_back, roll_out;//返回键，转出

    private TextView
            total_amount,//总额
            earnings_yesterday,//昨日收益
            accumulated_earnings,//累计收益
            qiri_annualized,//七日年化
            qiri_annualized_rate_of_return,//七日年化收益率
            ten_thousand_profit;//万份收益

    /**
     * These dates are computed once, when the activity object is built, so the refresh in
     * onActivityResult reuses the same window even after midnight.
     */
    Date currentTime = new Date();
    Date startDate = Util.Date.getDate(currentTime,Calendar.DATE,-7);//开始日期(7天前)
    Date endDate = Util.Date.getDate(currentTime , Calendar.DATE , -1);//结束日期（昨天）

    /**
     * One Intent is shared by every navigation: setClass replaces the target, but an extra put
     * earlier (total_amount) stays on it for later starts.
     */
    private Intent intent = new Intent();

    /**
     * Order matters here: the helper must exist before the requests, and initView must run first
     * because the callbacks write into the views it looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banks_yu_li_bao);

        /****    数据请求初始化     ****/
        mHttpHelper = OkHttpHelper.getInstance();

        initView();

        getYuLiBaoTotalAmountData();
        getBanksYuLiBaoData();
    }

    private void initView() {
        button_back = (Button)findViewById(R.id.button_back);//返回键
        button_back.setOnClickListener(this);
        yulibao_turn_out_record = (ImageView)findViewById(R.id.yulibao_turn_out_record);//交易记录
        yulibao_turn_out_record.setOnClickListener(this);
        yulibao_problem = (ImageView)findViewById(R.id.yulibao_problem);//问题汇总
        yulibao_problem.setOnClickListener(this);

        total_amount = (TextView)findViewById(R.id.total_amount);//总额
        earnings_yesterday = (TextView)findViewById(R.id.earnings_yesterday);//昨日收益
        accumulated_earnings = (TextView)findViewById(R.id.accumulated_earnings);//累计收益
        qiri_annualized = (TextView)findViewById(R.id.qiri_annualized);//七日年化
        qiri_annualized_rate_of_return = (TextView)findViewById(R.id.qiri_annualized_rate_of_return);//七日年化收益率
        ten_thousand_profit = (TextView)findViewById(R.id.ten_thousand_profit);//万份收益

        mChart=(BanksYuLiBaoLineChart)findViewById(R.id.annualized_line_chart);//近七日年化收益率
        Adapter_content_Adapter.setLineChartLayout(mChart);

        roll_out = (Button)findViewById(R.id.roll_out);//转出
        roll_out.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back://返回键
                onBackPressed();
                break;
            case R.id.yulibao_turn_out_record:// 交易记录
                intent.setClass(BanksYuLiBaoActivity.this,
                        TransactionRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.yulibao_problem:// 问题汇总
                intent.setClass(BanksYuLiBaoActivity.this,
                        ProblemActivity.class);
                startActivity(intent);
                break;
            case R.id.roll_out://转出
                intent.setClass(BanksYuLiBaoActivity.this,
                        BanksYuLiBaoRollOutActivity.class);
                // Passes the displayed text, so after a successful balance response this is the
                // two-decimal string; before that it is whatever the view already holds.
                intent.putExtra("total_amount", total_amount.getText().toString());
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any return from the roll-out screen, including a plain
        // back press, triggers a refresh.
        if (requestCode == 1) {// 1代表：转出页面返回，刷新数据
            getYuLiBaoTotalAmountData();
            getBanksYuLiBaoData();
        }
    }

    /**************************************************************数据请求************************************************************************************/
    private OkHttpHelper mHttpHelper;

    /**************************************************************余利宝总额请求************************************************************************************/
    private void getYuLiBaoTotalAmountData(){
        String url = HttpPath.httpPath3() + "unipay/YulibaoAccountProfitQuery.htm?";

        Map<String, String> params = new HashMap<String, String>();
        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());

        mHttpHelper.post(url, params, new FBSimpleCallBack<YuLiBaoTotalAmountResult>(BanksYuLiBaoActivity.this) {

            @Override
            public void onSuccess(Response response, YuLiBaoTotalAmountResult result) {
                if(result.is_success()){
                    DecimalFormat df = new DecimalFormat("0.00");
                    // The amounts arrive scaled by 100; a value of 12345 is shown as "123.45"
                    // after dividing and formatting with "0.00".
                    total_amount.setText(df.format(Double.valueOf(result.getAvailableAmount())/100));
                    earnings_yesterday.setText(df.format(Double.valueOf(result.getDayProfit())/100));
                    accumulated_earnings.setText(df.format(Double.valueOf(result.getTotalProfit())/100));
                }else
                    BToast.show(result.getResult_msg());
            }

            // HTTP errors, pre-request hooks and network failures are left empty, so the labels
            // simply keep their previous text.
            @Override
            public void onError(Response response, int code, String msg, Exception e) {

            }

            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {

            }
        });
    }

    /**************************************************************余利宝数据请求************************************************************************************/
    private void getBanksYuLiBaoData(){
        String url = HttpPath.httpPath3() + "unipay/YulibaoPricePuery.htm?";

        Map<String, String> params = new HashMap<String, String>();
        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        // The query dates are built by concatenating the year, month and day pieces returned by
        // DateUtils for each Date.
        params.put("QueryStartDate", DateUtils.getYearInMills(startDate.getTime()) + DateUtils.getMonthInMills(startDate.getTime()) + DateUtils.getDayInMills(startDate.getTime()));
        params.put("QueryEndDate",DateUtils.getYearInMills(endDate.getTime()) + DateUtils.getMonthInMills(endDate.getTime()) + DateUtils.getDayInMills(endDate.getTime()));

        mHttpHelper.post(url, params, new FBSimpleCallBack<BanksYuLiBaoResult>(BanksYuLiBaoActivity.this) {

            @Override
            public void onSuccess(Response response, BanksYuLiBaoResult result) {
                if(result.is_success()){
                    DecimalFormat df0 = new DecimalFormat("0.0000");
                    // Entry 0 is taken as the current figure, so the list must hold at least one
                    // entry here; a rate of 0.025 becomes 2.5 and is shown as "2.5000".
                    qiri_annualized.setText(df0.format(Double.valueOf(result.getPriceDetailInfoList().get(0).getYieldRate())*100));
                    qiri_annualized_rate_of_return.setText(df0.format(Double.valueOf(result.getPriceDetailInfoList().get(0).getYieldRate())*100)+"%");
                    DecimalFormat df1 = new DecimalFormat("0.000");
                    // The per-ten-thousand figure is shown unscaled, with three decimals.
                    ten_thousand_profit.setText(df1.format(Double.valueOf(result.getPriceDetailInfoList().get(0).getTenThousandIncom())));

                    ArrayList<String> xValues = new ArrayList<>();
                    ArrayList<Double> yValues = new ArrayList<>();
                    // Plots up to seven entries; fewer are drawn as they are.
                    // Entries beyond index 6 are ignored. Walking from 6 down to 0 puts the oldest
                    // point on the left.
                    for (int i=Math.min(6, result.getPriceDetailInfoList().size()-1);i>=0;i--){
                        // Needs at least six characters: an eight-character value in the form
                        // YYYYMMDD loses its first four characters and then gets a dash after the
                        // month, giving "MM-DD".
                        String day = result.getPriceDetailInfoList().get(i).getPriceDate();
                        day = day.substring(4,day.length());
                        day = day.substring(0,2)+"-"+day.substring(2,day.length());
                        xValues.add(day);
                        // Uses the same percentage scaling as the labels above, so the chart and
                        // the text agree.
                        double yValue = Double.valueOf(result.getPriceDetailInfoList().get(i).getYieldRate())*100;
                        yValues.add(yValue);
                    }
                    // The x labels and y values are added in the same loop, so both lists always
                    // have the same length and order.
                    mChart.setData(xValues,yValues);
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {

            }

            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops this screen's reference to the shared helper before the base teardown runs.
        mHttpHelper = null;
        super.onDestroy();
    }
}
