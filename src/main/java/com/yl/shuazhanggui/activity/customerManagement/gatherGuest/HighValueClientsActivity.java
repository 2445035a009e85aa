/*
 * Shows a bar chart of the high-value customer groups taken from a category-count response, and
 * opens fan management for a tapped bar. onCreate lays out the views and styles the chart, then
 * posts the count request. On success the callback copies the enabled categories at positions 12
 * to 15 into three parallel lists of ids, names and counts. Those lists feed the bar entries, the
 * x-axis labels, the extras sent when a bar is tapped and the send-button dialog, so their
 * positions must stay aligned. If no category in that range is enabled, the chart is hidden and a
 * no-data text is shown.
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

public class HighValueClientsActivity extends BaseActivity implements View.OnClickListener {

    private Button button_back,send_card_voucher_message;//返回按钮
    private CombinedChart mChart;//图标组件
    private TextView title_text,no_group_information,text_analysis,text_analysis1,text_analysis2;//标题
    private OkHttpHelper mHttpHelper;
    private ScrollView scrollview;
    /**
     * The three lists are parallel: index i in each describes the same category, and i is also
     * that category's bar x index. They start empty and are filled only in onSuccess.
     */
    private ArrayList<Integer> id_list=new ArrayList<>();//id集合
    private ArrayList<String> name_list=new ArrayList<>();//名字集合
    private ArrayList<Integer> num_list=new ArrayList<>();//粉丝数集合
    /**
     * Kept as a field, but it is only assigned and read inside generateBarData.
     */
    private BarDataSet set;
    /**
     * One Intent is reused for every bar tap. setClass and the put calls overwrite the same keys
     * each time.
     */
    private Intent intent=new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_analysis);
        mHttpHelper=OkHttpHelper.getInstance();
        initView();
        // The chart is styled in initView before the request is sent, so onSuccess only has to
        // attach data and invalidate.
        getDistributionData();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        button_back= (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);

        title_text= (TextView) findViewById(R.id.title_text);
        title_text.setText("高价值客户");
        scrollview= (ScrollView) findViewById(R.id.scrollview);
        scrollview.smoothScrollTo(0, 20);
        mChart= (CombinedChart) findViewById(R.id.combined_chart);
        no_group_information= (TextView) findViewById(R.id.no_group_information);
        text_analysis= (TextView) findViewById(R.id.text_analysis);
        text_analysis.setText("");
        text_analysis1= (TextView) findViewById(R.id.text_analysis1);
        text_analysis2= (TextView) findViewById(R.id.text_analysis2);
        send_card_voucher_message= (Button) findViewById(R.id.send_card_voucher_message);
        send_card_voucher_message.setOnClickListener(this);
        // A tap sends the full id and name lists plus the tapped bar's x index. Bar i was built
        // from list position i, so the index picks the matching category in the target screen.
        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // A null entry is ignored and no screen opens.
                if (e == null)
                    return;
                intent.setClass(HighValueClientsActivity.this, FansManagementActivity.class);
                intent.putIntegerArrayListExtra("id_list", id_list);
                intent.putStringArrayListExtra("name_list", name_list);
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
        switch (v.getId()){
            case R.id.button_back://返回
                onBackPressed();
                break;
            case  R.id.send_card_voucher_message://发送卡券及消息
                // The dialog gets the same three lists the chart uses. Until the request succeeds,
                // they are empty.
                ChooseTypeDialog choose_type_dialog=new ChooseTypeDialog(HighValueClientsActivity.this,id_list,name_list,num_list);
                break;
            default:
                break;
        }
    }
    //显示图表
    private void showBarChart() {

        // The empty description removes the chart's default caption. Dragging and scaling are off,
        // so the bars stay fixed and a touch only selects a bar.
        mChart.setDescription("");
        mChart.setDrawGridBackground(false);

        mChart.setDragEnabled(false);
        mChart.setScaleEnabled(false);
        mChart.setPinchZoom(false);
        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(true);
        mChart.setBackgroundColor(Color.WHITE);
        mChart.setTouchEnabled(true);
        mChart.setExtraBottomOffset(10);
        mChart.setExtraLeftOffset(10);
        mChart.setExtraRightOffset(10);
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(12f);
        xAxis.setTextColor(Color.rgb(102, 102, 102));
        xAxis.setDrawGridLines(false);
        xAxis.setSpaceBetweenLabels(2);

        // Both value axes are hidden but pinned at zero, so bar heights are measured from zero.
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setAxisMinValue(0);
        leftAxis.setEnabled(false);
        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setAxisMinValue(0);
        rightAxis.setEnabled(false);

        mChart.getLegend().setEnabled(false);
    }
    //生成图表数据
    private BarData generateBarData() {

        BarData d = new BarData();

        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();

        // Each count becomes one bar whose x index is its list position, in the same order as the
        // labels in name_list.
        for(int i = 0; i<num_list.size();i++){
            entries.add(new BarEntry(num_list.get(i),i));
        }

        set = new BarDataSet(entries, "Bar DataSet");
        set.setColor(Color.rgb(84, 172, 246));
        // Bar spacing falls as bars are added. For example, 4 categories give 100 - 4*10 = 60
        // percent space, and 1 category gives 90.
        set.setBarSpacePercent(100f-num_list.size()*10);
        set.setValueTextColor(Color.rgb(120, 120, 120));
        set.setValueTextSize(12f);
        set.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // The value is cut to an int and a suffix is added, so a count of 12 is labelled
                // 12人.
                return ((int)value)+"人";
            }
        });
        // The set is tied to the left axis, whose minimum of zero was set in showBarChart even
        // though the axis is not drawn.
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        d.addDataSet(set);
        return d;
    }
    /**
     *获取数据
     */
    private void getDistributionData() {
        // Posts action indexCountCategory with the cached token and type 1. The response lists
        // categories by position.
        String url= HttpPath.httpPath2()+"?g=AppApi&m=Oder";
        Map<String,String> params=new HashMap<>();
        params.put("a","indexCountCategory");
        params.put("token",CacheInstance.getInstance().getToken());
        params.put("type","1");
        mHttpHelper.post(url,params,new FBSimpleCallBack<DistributionResult>(HighValueClientsActivity.this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onSuccess(Response response, DistributionResult distributionResult) {
                // When the result is null or not successful, nothing on screen changes. onError
                // separately shows the server message as a toast.
                if(distributionResult!=null&&distributionResult.is_success()){
                    // Only categories whose state is "1" are kept, so the lists hold 0 to 4
                    // entries. The response must contain at least 16 categories, or get throws.
                    for(int j=12;j<16;j++){
                        if(distributionResult.getCategory().get(j).getCategory_state().equals("1")){
                            id_list.add(distributionResult.getCategory().get(j).getCategory_id());
                            name_list.add(distributionResult.getCategory().get(j).getCategory_name());
                            num_list.add(distributionResult.getCategory().get(j).getCategory_num());
                        }
                    }
                    //数据充足
                    if(id_list.size()>0){
                        // The two analysis lines read positions 14 and 15 directly, whether or not
                        // those categories passed the state filter above.
                        text_analysis1.setText(Html.fromHtml("1、最近"+distributionResult.getCategory().get(14).getCategory_name()+"的高价值顾客数为<font color='#ff3300'>"+distributionResult.getCategory().get(14).getCategory_num()+"</font>人，有流失的风险性，建议发放优惠券做好流失拦截营销。"));
                        text_analysis2.setText(Html.fromHtml("2、最近"+distributionResult.getCategory().get(15).getCategory_name()+"的高价值顾客数为<font color='#ff3300'>"+distributionResult.getCategory().get(15).getCategory_num()+"</font>人，这些顾客的流失的风险高，可能已流失，建议通过消息推送以及给予较大的优惠，重新召回这些高价值顾客。"));
                        // The name list becomes the x-axis labels, one per bar and in the same
                        // order as the entries.
                        CombinedData data = new CombinedData(name_list);
                        data.setData(generateBarData());
                        mChart.setData(data);
                        mChart.invalidate();
                    }else{
                        // With no enabled category, the no-data text is shown and the chart is
                        // removed from layout with GONE.
                        no_group_information.setVisibility(View.VISIBLE);
                        mChart.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                CustomToast.showToast(HighValueClientsActivity.this,msg,1000);
            }
        });
    }
    @Override
    protected void onDestroy() {
        //清除引用关系
        mHttpHelper=null;
        super.onDestroy();
    }
}
