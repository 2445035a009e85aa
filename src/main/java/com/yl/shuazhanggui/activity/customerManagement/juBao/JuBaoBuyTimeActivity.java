/*
 * Fetches a list of menu entries from the server and shows the first four as a bar chart, one bar
 * per entry. Each bar's height is the entry's count, and its X label is the entry's name. onCreate
 * loads the layout, gets the HTTP helper, styles the chart through initView and showBarChart, and
 * then posts the request. On success, entries 0 to 3 are copied into three parallel lists, and
 * generateBarData turns them into bars. onClick passes the id and name lists to the fans
 * management screen, so a tap before the response arrives sends empty lists.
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
import java.util.List;
import java.util.Map;

/**
 * 巨保刷转圈 - 粉丝购买次数分布
 */
public class JuBaoBuyTimeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in onCreate before the request is posted and set to null in onDestroy.
     */
    private OkHttpHelper mHttpHelper;
    /**
     * Replaced with a new data set each time generateBarData runs.
     */
    private BarDataSet set;
    private CombinedChart mChart;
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
        setContentView(R.layout.activity_jubao_buy_time);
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
        scrollview.smoothScrollTo(0,20);

        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        fans_management = (LinearLayout) findViewById(R.id.fans_management);
        fans_management.setOnClickListener(this);

        mChart = (CombinedChart) findViewById(R.id.buy_time_distribution);
        showBarChart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.fans_management://点击查看粉丝
                intent.setClass(JuBaoBuyTimeActivity.this, JuBaoFansManagementActivity.class);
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
        xAxis.setTextColor(Color.rgb(102, 102, 102));
        //表格x轴线
        xAxis.setDrawGridLines(false);
        xAxis.setSpaceBetweenLabels(2);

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
        // X index matches the name_list label at the same index.
        BarData d = new BarData();

        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();

        for (int index = 0; index < menunum.size(); index++) {
            // Integer.valueOf throws NumberFormatException if the server sends a count that is not
            // a whole number.
            entries.add(new BarEntry(Integer.valueOf(menunum.get(index)), index));//第二个Index是x轴的坐标
        }

        set = new BarDataSet(entries, "Bar DataSet");
        // With four entries, bars 0 and 1 are drawn blue and bars 2 and 3 orange.
        String[] arColors = new String[]{"#54ACF6", "#54ACF6", "#ffae00", "#ffae00"};
        List<Integer> iColors = new ArrayList<>();

        for (int j = 0; j < arColors.length; j++) {
            iColors.add(Color.parseColor(arColors[j]));
        }

        set.setColors(iColors);
        set.setBarSpacePercent(60f);
        set.setValueTextColor(Color.rgb(120, 120, 120));
        set.setValueTextSize(12f);
        set.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Cuts the value to an int and adds the unit, so 12.0 is shown as "12人".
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
        // Posts action getmenu with the cached login token; the result is parsed as
        // JuBaoDistributionResult.
        String url = HttpPath.httpPath2()+"?&g=AppApi&m=GetOrderinfo";
        Map<String, String> pairs = new HashMap<>();
        pairs.put("a", "getmenu");
        pairs.put("token",CacheInstance.getInstance().getToken());
        mHttpHelper.post(url, pairs, new FBSimpleCallBack<JuBaoDistributionResult>(JuBaoBuyTimeActivity.this) {
            @Override
            public void onSuccess(Response response, JuBaoDistributionResult result) {
                // A null or unsuccessful result is ignored, which leaves the chart without data.
                if (result != null && result.is_success()) {
                    // Reads only entries 0 to 3; a list with fewer than four entries throws
                    // IndexOutOfBoundsException here.
                    for (int i=0;i<4;i++){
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
                CustomToast.showToast(JuBaoBuyTimeActivity.this, msg, 1000);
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
