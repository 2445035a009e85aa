/*
 * Shows a bar chart of three menu entries fetched from the server: positions 4 to 6 of the same
 * getmenu list. onCreate loads the layout, gets the HTTP helper, styles the chart through initView
 * and showBarChart, and then posts the request. On success, the three entries are copied into
 * parallel id, name and count lists, and generateBarData builds one single-colour bar per count,
 * labelled with its name. onClick sends the id and name lists to the fans management screen; until
 * the response arrives, those lists are empty.
 */
package com.yl.shuazhanggui.activity.customerManagement.juBao;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.customerManagement.juBao.fansManagement.JuBaoFansManagementActivity;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.JuBaoDistributionResult;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 巨保刷转圈 - 粉丝消费金额分布
 */
public class JuBaoDistributionPurchaseMoneyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in onCreate before the request is posted and set to null in onDestroy.
     */
    private OkHttpHelper mHttpHelper;
    private CombinedChart mChart;
    /**
     * Replaced with a new data set each time generateBarData runs.
     */
    private BarDataSet set;
    private Button button_back;
    private ScrollView scrollview;
    private LinearLayout fans_management;

    //数据源
    private ArrayList<Integer> id_list = new ArrayList<>();
    /**
     * These three lists are filled together, so index i in each one comes from the same server
     * entry; name_list also becomes the chart's X labels.
     */
    private ArrayList<String> name_list = new ArrayList<>();
    private ArrayList<String> menunum = new ArrayList<>();

    /**
     * One Intent is reused for every tap, and its extras are overwritten each time with the
     * current lists.
     */
    private Intent intent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jubao_distribution_purchase_money);
        //请求网络第一步，得有HttpHelper对象
        mHttpHelper = OkHttpHelper.getInstance();
        // Must run before getDistributionData, because onSuccess draws into mChart, which this
        // call sets.
        initView();
        //从服务器获取数据
        getDistributionData();
    }

    private void initView() {
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        // Scrolls the page 20 pixels down from the top.
        scrollview.smoothScrollTo(0, 20);

        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        fans_management = (LinearLayout) findViewById(R.id.fans_management);
        fans_management.setOnClickListener(this);

        mChart = (CombinedChart) findViewById(R.id.distribution_purchase_money);
        showBarChart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.fans_management://点击查看粉丝
                intent.setClass(JuBaoDistributionPurchaseMoneyActivity.this, JuBaoFansManagementActivity.class);
                // Passes the lists as they are at tap time; they stay empty until onSuccess has
                // run.
                intent.putIntegerArrayListExtra("id_list", id_list);
                intent.putStringArrayListExtra("name_list", name_list);
                startActivity(intent);
                break;
        }
    }

    private void showBarChart() {
        // Sets only the chart's look; the data arrives later in onSuccess through setData.
        mChart.setDescription("");
        mChart.setDrawGridBackground(false);
        mChart.setDragEnabled(false);
        mChart.setScaleEnabled(false);
        mChart.setPinchZoom(false);
        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(true);
        //设置Chart 背景色
        mChart.setBackgroundColor(Color.WHITE);
        //莫认情况下，可以与ChartView 进行手势交互
        mChart.setTouchEnabled(false);
        //设置底部与左右的间隔，默认节省空间会出现裁剪
        mChart.setExtraBottomOffset(10f);
        mChart.setExtraLeftOffset(10f);
        mChart.setExtraRightOffset(10f);
        //获取X轴
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(12f);
        xAxis.setSpaceBetweenLabels(2);
        xAxis.setTextColor(Color.rgb(102, 102, 102));
        //表格x轴线
        xAxis.setDrawGridLines(false);

        YAxis axisLeft = mChart.getAxisLeft();
        axisLeft.setAxisMinValue(0f);
        // Both Y axes are hidden but start at 0, so bars grow from zero instead of from the
        // smallest count.
        axisLeft.setEnabled(false);

        //设置右侧Y轴
        YAxis axisRight = mChart.getAxisRight();
        //设置起始值
        axisRight.setAxisMinValue(0f);
        axisRight.setEnabled(false);//不可见

        //设置图例
        Legend legend = mChart.getLegend();
        legend.setEnabled(false);//不可见
    }

    private BarData generateBarData() {
        // Builds one bar per menunum item: the Y value is the count parsed from a string, and the
        // X index is 0, 1 or 2, matching the name_list label at that index.
        BarData d = new BarData();

        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();

        for (int index = 0; index < menunum.size(); index++) {
            // Integer.valueOf throws NumberFormatException if the server sends a count that is not
            // a whole number.
            entries.add(new BarEntry(Integer.valueOf(menunum.get(index)), index));//第二个Index是x轴的坐标
        }

        set = new BarDataSet(entries, "Bar DataSet");
        // Every bar gets the same blue.
        set.setColor(Color.rgb(84, 172, 246));
        set.setBarSpacePercent(60f);
        set.setValueTextColor(Color.rgb(120, 120, 120));
        set.setValueTextSize(12f);
        set.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Cuts the value to an int and adds the unit, so 7.0 is shown as "7人".
                return (int)value + "人";
            }
        });
        // Ties the bars to the hidden left axis, whose minimum is 0.
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        d.addDataSet(set);
        return d;
    }

    /**
     * 获取分布图数据
     */
    private void getDistributionData() {
        // Posts the same getmenu request as the buy-count chart, with the cached login token.
        String url = HttpPath.httpPath2()+"?&g=AppApi&m=GetOrderinfo";
        Map<String, String> pairs = new HashMap<>();
        pairs.put("a", "getmenu");
        pairs.put("token", CacheInstance.getInstance().getToken());
        mHttpHelper.post(url, pairs, new FBSimpleCallBack<JuBaoDistributionResult>(JuBaoDistributionPurchaseMoneyActivity.this) {
            @Override
            public void onSuccess(Response response, JuBaoDistributionResult result) {
                // A null or unsuccessful result is ignored, which leaves the chart without data.
                if (result != null && result.is_success()) {
                    // Reads server entries 4, 5 and 6 into list positions 0, 1 and 2; a list with
                    // fewer than seven entries throws IndexOutOfBoundsException here.
                    for (int i=4;i<7;i++){
                        //id_list是保存id，name_list是用于保存菜单名，menunum是次数
                        id_list.add(Integer.valueOf(result.getLists().get(i).getMenuid()));
                        name_list.add(result.getLists().get(i).getMenuname());
                        menunum.add(result.getLists().get(i).getMenunum());
                    }

                    // Passes name_list as the X labels, so bar i is labelled with name_list entry
                    // i.
                    CombinedData data = new CombinedData(name_list);
                    data.setData(generateBarData());
                    mChart.setData(data);
                    // 立即执行图表的绘制，若图表数据需要为动态展示，调用invalide方法即可，效率相比调用postInvalidate要高
                    mChart.invalidate();

                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                // Shows the server's message as a toast.
                CustomToast.showToast(JuBaoDistributionPurchaseMoneyActivity.this, msg, 1000);
            }

            // A network failure is ignored, so the chart simply stays empty.
            @Override
            public void onFail(Request request, IOException e) {
            }

            @Override
            public void onRequestBefore(Request request) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        //活动销毁时释放资源
        mHttpHelper = null;
        super.onDestroy();
    }
}
