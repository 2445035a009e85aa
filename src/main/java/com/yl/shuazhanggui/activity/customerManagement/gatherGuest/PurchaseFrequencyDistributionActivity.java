/*
 * Shows a bar chart of how many customers fall into each purchase-count group, with two text
 * summaries below it. onCreate finds the views and styles the chart first, then posts one request.
 * The success callback fills three parallel lists (ids, names, counts) with the enabled groups
 * from categories 4 to 7, and only then hands data to the chart. The same lists feed two actions:
 * a tap on a bar opens the fan-management screen at that group, and the send-voucher button opens
 * the type dialog. When no group is enabled, a placeholder text replaces the chart.
 */
package com.yl.shuazhanggui.activity.customerManagement.gatherGuest;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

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
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.customerManagement.gatherGuest.fansManagement.FansManagementActivity;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.DistributionResult;
import com.yl.shuazhanggui.myView.ChooseTypeDialog;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能:购买次数分布
 */

public class PurchaseFrequencyDistributionActivity extends BaseActivity implements View.OnClickListener {

    private OkHttpHelper mHttpHelper;
    /**
     * Parallel lists: index i in id_list, name_list and num_list describes one group, and i is
     * also that group's bar x index, so all three must be appended together.
     */
    private ArrayList<Integer> id_list = new ArrayList<>();
    private ArrayList<String> name_list = new ArrayList<>();
    private ArrayList<Integer> num_list = new ArrayList<>();
    private Button button_back;
    private Button send_card_voucher_message;
    private TextView title_text;
    private CombinedChart mChart;
    private TextView no_group_information;
    private TextView text_analysis, text_analysis1, text_analysis2;

    /**
     * Bar set made by the latest generateBarData call; it is only read inside that method.
     */
    private BarDataSet set;
    /**
     * One Intent is reused for every bar tap, and each tap overwrites its class and extras before
     * starting the activity.
     */
    private Intent intent = new Intent();
    private ScrollView scrollview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same layout as the time-consumption screen; which text views end up visible depends on
        // the success callback.
        setContentView(R.layout.activity_customer_analysis);
        mHttpHelper = OkHttpHelper.getInstance();
        // initView must run before the request, because the success callback writes to the text
        // views and chart it looks up.
        initView();
        getDistributionData();
    }

    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText("购买次数分布");
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        scrollview.smoothScrollTo(0, 20);
        mChart = (CombinedChart) findViewById(R.id.combined_chart);
        no_group_information = (TextView) findViewById(R.id.no_group_information);
        text_analysis = (TextView) findViewById(R.id.text_analysis);
        text_analysis.setText("（购买次数越高，顾客越认可店铺的产品服务）");
        text_analysis1 = (TextView) findViewById(R.id.text_analysis1);
        text_analysis2 = (TextView) findViewById(R.id.text_analysis2);
        send_card_voucher_message = (Button) findViewById(R.id.send_card_voucher_message);
        send_card_voucher_message.setOnClickListener(this);

        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

                // Skips a selection that resolves to no entry.
                if (e == null)
                    return;


                intent.setClass(PurchaseFrequencyDistributionActivity.this, FansManagementActivity.class);
                intent.putIntegerArrayListExtra("id_list", id_list);
                intent.putStringArrayListExtra("name_list", name_list);
                // The tapped bar's x index is its position in the parallel lists, so the next
                // screen can select the matching group; tapping the second bar sends 1.
                intent.putExtra("radio_button_id", e.getXIndex());
                startActivity(intent);
            }

            @Override
            public void onNothingSelected() {

            }
        });
        showBarChart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.send_card_voucher_message:
                // The dialog gets the lists as they are at click time, so it sees empty lists if
                // the response has not arrived yet.
                new ChooseTypeDialog(PurchaseFrequencyDistributionActivity.this, id_list, name_list, num_list).show();
                break;
            default:
                break;
        }
    }

    /**
     * 加载统计图
     */
    private void showBarChart() {
        // Only styles the chart, so it can run before any data exists. Dragging and scaling are
        // off, but touch stays on so bar taps still reach the selection listener.
        mChart.setDescription("");
        mChart.setDrawGridBackground(false);
        mChart.setDragEnabled(false);
        mChart.setScaleEnabled(false);
        mChart.setPinchZoom(false);
        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(true);

        mChart.setBackgroundColor(Color.WHITE);//设置背景颜色
        mChart.setTouchEnabled(true);//设置可用

        mChart.setExtraBottomOffset(10f);//设置下边距
        mChart.setExtraLeftOffset(10f);//设置左边距
        mChart.setExtraRightOffset(10f);//设置右边距

        // x轴设置
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        xAxis.setTextSize(12f);
        xAxis.setSpaceBetweenLabels(2);
        xAxis.setTextColor(Color.rgb(102, 102, 102));
        xAxis.setDrawGridLines(false);

        // 左侧Y轴显示设置
        YAxis leftAxis = mChart.getAxisLeft();
        // Both Y axes are hidden, and a minimum of 0 keeps the bars starting at the baseline.
        leftAxis.setAxisMinValue(0);
        leftAxis.setEnabled(false);

        // 右侧Y轴显示设置
        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setAxisMinValue(0);
        rightAxis.setEnabled(false);

        Legend mLegend = mChart.getLegend();
        mLegend.setEnabled(false);

    }


    /**
     * data 函数
     */
    private BarData generateBarData() {
        // Builds one bar per entry in num_list, using the list index as x so that the bars line up
        // with the name_list labels given to CombinedData.
        BarData d = new BarData();

        // 柱状图显示数值设置
        ArrayList<BarEntry> barEntries = new ArrayList<BarEntry>();
        for (int i = 0; i < num_list.size(); i++) {
            barEntries.add(new BarEntry(num_list.get(i), i));
        }

        set = new BarDataSet(barEntries, "Bar DataSet");
        set.setColor(Color.rgb(84, 172, 246));
        // The gap between bars shrinks as groups are added: 4 groups give 100 - 40 = 60 percent,
        // and 1 group gives 90.
        set.setBarSpacePercent(100 - (num_list.size() * 10));
        set.setValueTextColor(Color.rgb(120, 120, 120));
        set.setValueTextSize(12f);
        set.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int i, ViewPortHandler viewPortHandler) {

                // Counts are shown as whole numbers followed by the people unit, so 12.0 becomes
                // "12人".
                return ((int) value) + "人";
            }
        });
        // Tied to the left axis, whose minimum was set to 0 in showBarChart.
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        d.addDataSet(set);

        return d;
    }

    //获取购买次数数据
    private void getDistributionData() {
        // Requests the category counts with type 1; the time-consumption screen sends the same
        // request but reads other positions of the result.
        String url = HttpPath.httpPath2() + "?g=AppApi&m=Oder";
        Map<String, String> params = new HashMap<>();
        params.put("a", "indexCountCategory");
        params.put("token", CacheInstance.getInstance().getToken());
        params.put("type", "1");

        mHttpHelper.post(url, params, new FBSimpleCallBack<DistributionResult>(this) {

            @Override
            public void onSuccess(Response response, DistributionResult result) {
                // A null or unsuccessful result leaves the lists empty and the chart without data,
                // and no placeholder is shown.
                if (result == null || !result.is_success()) {
                    return;
                }
                // Only positions 4 through 7 of the category list belong to this chart, so the
                // list must hold at least eight entries. Only groups whose state is "1" get a bar;
                // if position 5 has state "0", the chart shows three bars.
                for (int i = 4; i < 8; i++) {
                    if (result.getCategory().get(i).getCategory_state().equals("1")) {
                        id_list.add(Integer.valueOf(result.getCategory().get(i).getCategory_id()));
                        name_list.add(result.getCategory().get(i).getCategory_name());
                        num_list.add(Integer.valueOf(result.getCategory().get(i).getCategory_num()));
                    }
                }


                // The summaries read positions 4 to 7 directly, whatever their state, so the text
                // can mention groups that have no bar.
                if (id_list.size() > 0) {
                    // Figure for customers above the position-4 group, built from the counts at
                    // positions 5, 6 and 7.
                    String mcStrings = String.valueOf(result.getCategory().get(5).getCategory_num() + result.getCategory().get(6).getCategory_num() + result.getCategory().get(7).getCategory_num());
                    text_analysis1.setText(Html.fromHtml("1、你的顾客中" + result.getCategory().get(4).getCategory_name() + "的人数为<font color='#ff3300'>" + result.getCategory().get(4).getCategory_num() + "</font>，建议通过发放自主红包，对他们进行一到两次的转化营销。"));
                    text_analysis2.setText(Html.fromHtml("2、你的顾客中消费超过" + result.getCategory().get(4).getCategory_name() + "的人数为<font color='#ff3300'>"+mcStrings + "</font>，他们是店铺的忠实粉丝，建议你不定期地给予他们更丰富的奖励，做好顾客关系维护。"));

                    // name_list supplies the x-axis labels, which match the bar indices from
                    // generateBarData.
                    CombinedData mCombinedData = new CombinedData(name_list);
                    mCombinedData.setData(generateBarData());
                    mChart.setData(mCombinedData);
                    mChart.invalidate();
                } else {
                    // No enabled group, so the placeholder is shown and the chart is removed from
                    // the layout.
                    no_group_information.setVisibility(View.VISIBLE);
                    mChart.setVisibility(View.GONE);
                }

            }

            @Override
            public void onRequestBefore(Request request) {

            }

            // A transport failure shows nothing, and the chart stays empty.
            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                // Server-reported errors appear as a toast carrying the returned message.
                CustomToast.showToast(PurchaseFrequencyDistributionActivity.this, msg, 1000);
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Drops this activity's reference to the helper obtained from getInstance.
        mHttpHelper = null;
        super.onDestroy();
    }

}
