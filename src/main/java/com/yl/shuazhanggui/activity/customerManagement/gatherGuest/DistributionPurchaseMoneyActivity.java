/*
 * Shows a bar chart of customers grouped by purchase amount, built from the same
 * indexCountCategory request with type "1" that the purchase-time screen sends, but reading
 * categories 9 to 11 of the reply. onCreate sets up the views and chart style through initView and
 * showBarChart before getDistributionData posts the request. On success the callback fills the
 * parallel lists id_list, name_list and num_list with the kept categories, writes one summary and
 * draws the bars from generateBarData. Tapping a bar opens FansManagementActivity with the lists
 * and the bar's position, and the send button opens a dialog on the same lists, which stay empty
 * until the reply arrives.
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
 * 购买金额分布界面
 *
 */
public class DistributionPurchaseMoneyActivity extends BaseActivity implements View.OnClickListener {

    private Button button_back;//返回键
    private ScrollView scrollview;//ScrollView
    private Button send_card_voucher_message;//发送卡券短信息

    private CombinedChart mChart;
    private com.github.mikephil.charting.data.BarDataSet set;
    private OkHttpHelper mHttpHelper;

    /**
     * Index k of these three lists always refers to one kept category and is also the x index of
     * its bar.
     */
    private ArrayList<Integer> id_list = new ArrayList<>();
    private ArrayList<String> name_list = new ArrayList<>();
    private ArrayList<Integer> num_list = new ArrayList<>();

    private TextView no_group_information;//暂无分组信息的显示label
    private TextView text_analysis;
    private TextView text_analysis1;
    private TextView text_analysis2;
    /**
     * Reused on every bar tap; the same three extras are overwritten each time.
     */
    private Intent intent = new Intent();
    private TextView title_text;//标题

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_analysis);
        mHttpHelper = OkHttpHelper.getInstance();
        initView();
        // Runs after initView so the callback finds the chart and text views already bound.
        getDistributionData();
    }

    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);

        title_text=(TextView)findViewById(R.id.title_text);
        title_text.setText("购买金额分布");

        scrollview = (ScrollView) findViewById(R.id.scrollview);
        scrollview.smoothScrollTo(0,20);

        mChart =(CombinedChart)findViewById(R.id.combined_chart);
        no_group_information = (TextView) findViewById(R.id.no_group_information);
        text_analysis = (TextView) findViewById(R.id.text_analysis);
        text_analysis.setText("（购买金额越高，顾客越认可店铺的产品服务）");

        text_analysis1 = (TextView) findViewById(R.id.text_analysis1);
        text_analysis2 = (TextView) findViewById(R.id.text_analysis2);
        send_card_voucher_message = (Button)findViewById(R.id.send_card_voucher_message);
        send_card_voucher_message.setOnClickListener(this);

        // Fires only after data is drawn and a bar is tapped; touch stays enabled while drag and
        // scale are off.
        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                if(e==null){
                    return;
                }
                intent.setClass(DistributionPurchaseMoneyActivity.this, FansManagementActivity.class);
                intent.putIntegerArrayListExtra("id_list",id_list);
                intent.putStringArrayListExtra("name_list",name_list);
                // Passes the bar's position within the kept lists, not the server index; e.g. if
                // only categories 10 and 11 are kept, tapping the first bar sends 0.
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
                // The dialog gets the live lists, which are empty if pressed before the reply
                // arrives.
                ChooseTypeDialog choose_type_dialog = new ChooseTypeDialog(DistributionPurchaseMoneyActivity.this, id_list, name_list,num_list);
                choose_type_dialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * 设置柱状图样式
     */
    private void showBarChart(){
        mChart.setDescription(""); // 数据描述
        mChart.setDrawGridBackground(false);// 是否显示表格颜色
        mChart.setDragEnabled(false);// 是否可以拖动
        mChart.setScaleEnabled(false);// 是否可以缩放
        mChart.setPinchZoom(false);
        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(true);
        mChart.setBackgroundColor(Color.WHITE);
        mChart.setTouchEnabled(true);

        mChart.setExtraBottomOffset(10f);
        mChart.setExtraLeftOffset(10f);
        mChart.setExtraRightOffset(10f);

        // x轴
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//定义部位置
        xAxis.setTextSize(12f);
        xAxis.setSpaceBetweenLabels(2);
        xAxis.setTextColor(Color.rgb(102,102,102));
        xAxis.setDrawGridLines(false);

        // 左边的y轴
        YAxis leftAxis = mChart.getAxisLeft();
        // Bars start at zero; both y axes are hidden, so the value labels carry the numbers.
        leftAxis.setAxisMinValue(0f);
        leftAxis.setEnabled(false); // 无字

        // 右边的y轴
        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setAxisMinValue(0f);
        rightAxis.setEnabled(false);

        // 获取图例
        Legend legend = mChart.getLegend();
        legend.setEnabled(false);// 是否有
    }

    /**
     * 导入bar柱子数据
     */
    private BarData generateBarData() {
        BarData d = new BarData();
        ArrayList<BarEntry> entries1 = new ArrayList<BarEntry>();
        // 一个表格的数据
        for (int z = 0; z < num_list.size(); z++) {
            // Value first, x index second; z lines up with name_list, which labels the x axis.
            entries1.add(new BarEntry(num_list.get(z),z));
        }
        // 每个bar的显示
        set = new BarDataSet(entries1, "Bar DataSet");
        // Every bar gets the same blue, whatever its position.
        set.setColor(Color.rgb(84,172,246));
        //柱子间距
        set.setBarSpacePercent(100-num_list.size() * 10);
        // 文字颜色
        set.setValueTextColor(Color.rgb(120,120,120));
        // 文字大小
        set.setValueTextSize(12f);
        // 文字内容转换
        set.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value,
                                            Entry entry, int dataSetIndex,
                                            ViewPortHandler viewPortHandler) {
                // Truncating cast, e.g. 5.0 is shown as "5人".
                return (int) value+"人";
            }
        });
        // 设置与左边y轴的关系
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        d.addDataSet(set); // 如果还有一个柱子的表，这里加第二个
        return d;
    }

    /**
     * 请求网络数据
     */
    private void getDistributionData(){
        // Sends action indexCountCategory with the cached token and type "1"; the reply is parsed
        // as DistributionResult.
        String url = HttpPath.httpPath2()+"?g=AppApi&m=Oder";
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("a", "indexCountCategory");
        paramsMap.put("token", CacheInstance.getInstance().getToken());
        paramsMap.put("type","1");
        mHttpHelper.post(url, paramsMap, new FBSimpleCallBack<DistributionResult>(this) {
            @Override
            public void onSuccess(Response response, DistributionResult result) {
                if (result != null && result.is_success()) {
                    // Reads indexes 9 to 11 only, so the reply must hold at least twelve
                    // categories with non-null states, or get or equals throws; those whose state
                    // is not "1" are skipped, leaving at most three bars.
                    for(int i=9;i<12;i++){
                        if(result.getCategory().get(i).getCategory_state().equals("1")){
                            id_list.add(result.getCategory().get(i).getCategory_id());
                            name_list.add(result.getCategory().get(i).getCategory_name());
                            num_list.add(result.getCategory().get(i).getCategory_num());
                        }
                    }
                    // The lists are filled once, since the request is sent only from onCreate.
                    if(id_list.size()>0){
                        // Only one summary is used here, so the first text line is removed from
                        // the layout instead of left blank.
                        text_analysis1.setVisibility(View.GONE);
                        // Category 11 is read by fixed server index, so the text reports it even
                        // when its state kept it out of the chart.
                        text_analysis2.setText(Html.fromHtml("你的顾客中"+ result.getCategory().get(11).getCategory_name()+"的人数为<font color='#ff3300'>"+result.getCategory().get(11).getCategory_num()+"</font>，他们是店铺的高价值客户，建议你设置相应额度的满减活动。"));
                        //动态数据接入
                        CombinedData data = new CombinedData(name_list);
                        data.setData(generateBarData());
                        mChart.setData(data);
                        mChart.invalidate();
                    }else{
                        // No kept category: the chart is hidden and the empty-group label shown in
                        // its place.
                        no_group_information.setVisibility(View.VISIBLE);
                        mChart.setVisibility(View.GONE);
                    }
                }
            }
            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                // Shows the server's error message as a toast; no data reaches the chart.
                CustomToast.showToast(DistributionPurchaseMoneyActivity.this, msg, 1000);
            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onRequestBefore(final Request request) {

            }
        });
    }
    @Override
    protected void onDestroy() {
        // Releases the helper reference when the activity is destroyed.
        mHttpHelper = null;
        super.onDestroy();
    }
}
