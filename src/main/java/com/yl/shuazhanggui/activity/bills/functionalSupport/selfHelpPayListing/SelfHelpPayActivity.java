/*
 * Shows a paged list of self-service payment records for one channel (autowx, autoali or autojd),
 * with pull-to-refresh, load-more, a filter panel for merchant and date range, and a tap-through
 * to a details screen. A channel switch, a refresh and a filter each set page back to 1, bump
 * requestGeneration, clear records and then call getSelfHelpPayData. The callback drops responses
 * whose generation is stale; otherwise it appends the rows, advances page and updates the adapter
 * totals. sendDelayedBegin also works as a flag: nonzero means a pull gesture started the request,
 * so the loading dialog is skipped and the round trip is stored in delayedTimes.
 */
package com.yl.shuazhanggui.activity.bills.functionalSupport.selfHelpPayListing;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterSelfHelpPay;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.fragment.SelfHelpPayScreeningFragment;
import com.yl.shuazhanggui.json.RecordsResult;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.myView.HintDialog;
import com.yl.shuazhanggui.myView.refresh.PullToRefreshLayout;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SelfHelpPayActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener,RadioGroup.OnCheckedChangeListener,
        View.OnClickListener,SelfHelpPayScreeningFragment.OnSelfHelpPayScreening,AdapterView.OnItemClickListener{

    private Button button_back;//返回
    private RadioGroup radioderGroup;
    private PullToRefreshLayout ptrl;
    private ListView content_view;
    private AdapterSelfHelpPay adapter;//自助收多条数据列表展示
    private ArrayList<RecordsResult.Lists> records = new ArrayList<RecordsResult.Lists>();//自助收多条数据列表数据集合
    private Button screening;//筛选
    private String cashier_num;//自助收类型，如微信autowx、支付宝autoali、京东autojd
    /**
     * True while the filter panel is hidden, so the next screening tap shows it; determine sets it
     * back to true when it hides the panel.
     */
    private boolean condition = true;
    /**
     * One-based page for the next request; it advances only when a page with rows arrives.
     */
    private int page = 1;
    /**
     * Status handed to loadmoreFinish: 0 after a page with rows, 2 after an empty page; a failed
     * response leaves the previous value.
     */
    private int pullToRefreshLayoutStats;//刷新状态
    private OkHttpHelper mHttpHelper;
    private SelfHelpPayScreeningFragment screening_f;//筛选界面弹出框
    //开始日期为本月第一天，结束日期为当前日期
    Calendar calendar = Calendar.getInstance(); //得到日历
    Date endDate = new Date();//当前日期
    /**
     * Days since the first of the month: on the 15th, DATE is 15 and this is 14.
     */
    int nowDate = calendar.get(Calendar.DATE)-1;
    /**
     * The start date is endDate shifted by minus nowDate days, e.g. minus 14 on the 15th, giving
     * the first of the month.
     */
    Date startDate = com.yl.shuazhanggui.okhttp.Util.Date.getDate(endDate, Calendar.DATE, -nowDate);
    private String startTime;//开始时间
    private String endTime;//结束时间
    /**
     * Sent as merchant_num only for admin users, until the filter replaces it.
     */
    private String selfHelpPayMerchantNum = "all" ;//自助收多条可以选择商户下的门店  all 或者 空 时查询全部
    private TextView isRecode;//没有纪录
    HintDialog hintDialog = null;

    /**
     * Nonzero while a request started by a pull gesture is in flight; 0 means a plain load, which
     * shows the dialog.
     */
    private long sendDelayedBegin = 0;//定时发送消息开始时间
    private long sendDelayedEnd = 0 ;//定时发送消息结束时间
    /**
     * Milliseconds of the last pull request's round trip. The next pull uses
     * this value as the delay before closing the indicator.
     */
    private long delayedTimes = 0; //发送时间间隔
    /**
     * Increases whenever the list is cleared, so responses to earlier requests are ignored.
     */
    private int requestGeneration = 0;
    /**
     * Finishes the pending load-more once its response arrives.
     */
    private Handler loadMoreHandler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_help_pay);
        mHttpHelper = OkHttpHelper.getInstance();
        initView();
        selfHelpPayMerchantNum ="all";
    }

    private void initView() {
        // The dates must be formatted before the first request, which this method starts at its
        // end.
        startTime = com.yl.shuazhanggui.okhttp.Util.Date.getDateString(startDate);
        endTime = com.yl.shuazhanggui.okhttp.Util.Date.getDateString(endDate);
        button_back = (Button)findViewById(R.id.button_back);//返回事件
        button_back.setOnClickListener(this);
        screening = (Button)findViewById(R.id.screening);//筛选
        screening.setOnClickListener(this);
         radioderGroup = (RadioGroup)findViewById(R.id.main_radio);//微信支付宝京东列表事件监听器
        radioderGroup.setOnCheckedChangeListener(this);
        ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));//刷新
        content_view =(ListView)findViewById(R.id.content_view);//多条数据列表数据
        adapter = new AdapterSelfHelpPay(this,records);//多条数据列表数据适配器
        content_view.setAdapter(adapter);
        content_view.setOnItemClickListener( this);

        ptrl.setOnRefreshListener(this);
        isRecode = (TextView)findViewById(R.id.isRecode);
        //  cashier_num自主收类型，如微信autowx、支付宝autoali、京东autojd
        cashier_num = "autowx";
        getSelfHelpPayData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //进入自助收详情
        Intent intent = new Intent();
        intent.setClass(this,SelfHelpPayDetailsActivity.class);
        DecimalFormat df = new DecimalFormat("0.00");
        // The amount passed on is net of refunds: total_fee "100" and refund_fee "30" give
        // "70.00".
        intent.putExtra("total_fee", df.format(Double.valueOf(records.get(position).getTotal_fee()) - Double.valueOf(records.get(position).getRefund_fee())));//订单金额
        intent.putExtra("cashier_num",records.get(position).getCashier_num());
        intent.putExtra("trans_time", records.get(position).getTrans_time());//时间
        intent.putExtra("trace_num",records.get(position).getTrace_num() );//订单号
        intent.putExtra("trans_subject", records.get(position).getTrans_subject());//备注
        intent.putExtra("trans_type", records.get(position).getTrans_type());//交易类型
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.button_back://返回
                onBackPressed();
            break;
            case R.id.screening://筛选
                super.onevent("aggregation_pay_save");
                // Taps alternate between showing the filter panel and hiding it.
                if(condition){
                    setChioceItem(0);
                    condition = false;
                }else{
                    setChioceItem(1);
                    condition = true;
                }
                break;
        }
    }
    /** 根据选择条目显示或隐藏筛选fragment */
    private void setChioceItem(int index) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
        hideFragments(transaction);
        switch (index) {
            case 0:
                if (screening_f == null) {
                    screening_f = new SelfHelpPayScreeningFragment(SelfHelpPayActivity.this);
                    transaction.add(R.id.screening_view, screening_f);
                } else {
                    transaction.show(screening_f);
                }
                break;
            case 1:
                if (screening_f != null) {
                    transaction.hide(screening_f);
                }
                break;

        }
        transaction.commit();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (screening_f != null) {
            transaction.hide(screening_f);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The empty-list notice stays visible until a response with rows hides it.
        isRecode.setVisibility(View.VISIBLE);
        page = 1;
        // Bumping the generation makes any response still in flight for the old channel get
        // dropped.
        requestGeneration++;
        // This empties the list the adapter reads from, so the notify below clears the view.
        records.removeAll(records);
        adapter.notifyDataSetChanged();
        switch (checkedId){
            case R.id.radio_button0://微信
                cashier_num = "autowx";//自主收的微信订单
                getSelfHelpPayData();
                break;
            case R.id.radio_button1://支付宝
                cashier_num = "autoali";//自主收的支付宝订单
                getSelfHelpPayData();
                break;
            case R.id.radio_button2://京东
                cashier_num = "autojd";//自主收的京东订单
                getSelfHelpPayData();
                break;
        }
    }
    /**
       * 下拉刷新事件
      */
    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        page = 1;
        requestGeneration++;
        records.removeAll(records);
        adapter.notifyDataSetChanged();
        // Marks the request as pull-started, so no dialog appears and ShutHintDialog records its
        // duration.
        sendDelayedBegin = System.currentTimeMillis();
        getSelfHelpPayData();
            // The indicator closes after delayedTimes, which is the previous pull's round trip (0
            // on the first pull), not when this response arrives.
            new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    pullToRefreshLayout.refreshFinish(0);
                }
            }.sendEmptyMessageDelayed(0, delayedTimes);

    }
    /**
       * 上拉加载事件
    */
    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // Load-more keeps page and generation unchanged, so it asks for the next page and appends
        // to the list.
        sendDelayedBegin = System.currentTimeMillis();
            // A new handler for each load-more; finishLoadMore fires it after onSuccess has set
            // pullToRefreshLayoutStats, so loadmoreFinish reads the new status.
            loadMoreHandler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    pullToRefreshLayout.loadmoreFinish(pullToRefreshLayoutStats);
                }
            };
        getSelfHelpPayData();
    }

    /**
     * Clearing the handler after sending makes later calls do nothing until the next load-more,
     * e.g. for plain or refresh requests.
     */
    private void finishLoadMore() {
        if (loadMoreHandler != null) {
            loadMoreHandler.sendEmptyMessage(0);
            loadMoreHandler = null;
        }
    }


    /**
     * 筛选弹出框按钮  设置不同条件
     *
     * @param selfHelpPayMerchantNum 商户号
     * @param startTime  开始时间
     * @param endTime    结束时间
     */
    @Override
    public void determine(String selfHelpPayMerchantNum, String startTime, String endTime) {
        // Hiding the panel and resetting condition means the next screening tap opens it again.
        setChioceItem(1);
        condition = true;
        this.startTime = startTime;
        this.endTime = endTime;
        this.selfHelpPayMerchantNum = selfHelpPayMerchantNum;
        isRecode.setVisibility(View.VISIBLE);
        page = 1;
        requestGeneration++;
        records.removeAll(records);
        adapter.notifyDataSetChanged();
        getSelfHelpPayData();
    }
    /**
     * 查找自助收多条数据列表数据
     */
    private void getSelfHelpPayData() {

        // The dialog appears only for loads not started by a pull gesture.
        StartHintDialog();//加载中
        String url = "";
        if(!HttpPath.isDebug){
            url = HttpPath.httpPath4() + "checkstand/unipayRecords";//正式版
        }else{
            url = "https://prepapi.payment.example/unipay/unipayRecords";//调试环境
        }
        Map<String, String> params = new HashMap<>();
        params.put("start_date" , startTime);
        params.put("end_date" , endTime);
        params.put("cashier_num" , cashier_num);
        params.put("page" , String.valueOf(page));
        params.put("page_size" , "10");
        params.put("record_count" , "1");
        // User level 0 is sent as admin and may query the chosen merchant ("all" or one store);
        // any other level always uses its own merchant number.
        if (CacheInstance.getInstance().getUserLevel() == 0) {
            params.put("is_admin", "1");//是管理员
            params.put("merchant_num",  selfHelpPayMerchantNum);//商户号
        } else {
            params.put("is_admin", "0");//不是管理员
            params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());//商户号
        }
        params.put("parentid", CacheInstance.getInstance().getParentid());//父级ID

        params.put("token",CacheInstance.getInstance().getToken());
        if(HttpPath.isDebug){
            System.out.println("===" + url);
        }
        // The generation is captured now, so the callback can tell whether a reset happened while
        // this request was in flight.
        final int generation = requestGeneration;
        mHttpHelper.post(url, params, new FBSimpleCallBack<RecordsResult>(this) {

            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {
                ShutHintDialog();//隐藏加载中
                finishLoadMore();
            }

            @Override
            public void onSuccess(Response response, RecordsResult status) {
                ShutHintDialog();//隐藏加载中
                // If the generation is stale, the rows are dropped, but a pending load-more is
                // still closed so its indicator does not hang.
                if (generation != requestGeneration) {
                    finishLoadMore();
                    return;
                }
                if ((status != null) && status.isSuccess()) {//判断请求是否成功
                    if ((status.getLists() != null) && (status.getLists().size() > 0)) {
                        isRecode.setVisibility(View.GONE);
                        // Only the first row of the first page gets setAccording_hidden(true);
                        // rows on later pages are left as they are.
                        if (page == 1) {
                            status.getLists().get(0).setAccording_hidden(true);
                        }
                        page++;
                        records.addAll(status.getLists());
                        adapter.setTotal_amount(status.getTotal_amount());//成功总金额
                        adapter.setRefund_amount(status.getRefund_amount());//退款总金额
                        adapter.notifyDataSetChanged();
                        pullToRefreshLayoutStats = 0;//加载成功
                    } else {
                        // After an empty page, page is not advanced, so the next load-more asks
                        // for the same page again.
                        pullToRefreshLayoutStats = 2;//没有更多数据

                    }
                }
                // Also runs when status is null or unsuccessful; pullToRefreshLayoutStats then
                // keeps its previous value.
                finishLoadMore();


            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                ShutHintDialog();
                finishLoadMore();
                // Besides closing the dialog and any load-more, an error shows its message for
                // 1000 ms.
                CustomToast.showToast(SelfHelpPayActivity.this, msg, 1000);

            }
        });
    }

    public HintDialog getHintDialog() {
        if (hintDialog == null) {
            hintDialog = new HintDialog(this);
        }
        return hintDialog;
    }
    /**
       * 显示正在加载中
       */
    private void StartHintDialog() {
        if (sendDelayedBegin == 0) {
            getHintDialog().setTitle("正在加载数据...").show();
        }
    }
    /**
       * 隐藏正在加载中
       */
    private void ShutHintDialog() {
        // For a pull-started request, delayedTimes becomes end minus begin, e.g. 1800 − 1000 = 800
        // ms for the next refresh's delay; both stamps return to 0 so the next plain load shows
        // the dialog again.
        if (sendDelayedBegin != 0) {
            sendDelayedEnd = System.currentTimeMillis();
            delayedTimes = sendDelayedEnd - sendDelayedBegin;
            sendDelayedEnd = 0;
            sendDelayedBegin = 0;
        }
        if ((getHintDialog() != null)) {
            // The dismiss runs on every call, whether or not the dialog was shown.
            getHintDialog().dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing closes the dialog and, during a pull, records the time up to the pause as
        // delayedTimes.
        ShutHintDialog();
    }

    @Override
    protected void onDestroy() {
        mHttpHelper = null;
        // The shared list is emptied before the parent teardown runs.
        records.clear();
        super.onDestroy();
    }
}
