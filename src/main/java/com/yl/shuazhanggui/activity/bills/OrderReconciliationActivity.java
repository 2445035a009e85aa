/*
 * Shows a paged list of transaction records for a date range, by default from the 1st of the
 * current month to today, with filters chosen in a screening fragment. getCollectSingleDetailsData
 * is the single fetch path. It builds the query from the shared filter fields and the page number
 * and appends each returned page to records, the same list the adapter displays. Pull-to-refresh,
 * the filter's determine callback, a 60-second timer routed through myhandler, request code 10 and
 * a successful PlaceOrder post all reset page to 1, clear records and fetch again, while load-more
 * advances page. queryOrderNo opens an external app under request 12; its result either posts the
 * card data to the server or opens the record's detail screen.
 */
package com.yl.shuazhanggui.activity.bills;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterOfflineChargeSheet;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.fragment.ScreeningFragment;
import com.yl.shuazhanggui.json.RecordsResult;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.HintDialog;
import com.yl.shuazhanggui.myView.refresh.PullToRefreshLayout;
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
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单对账
 */
public class OrderReconciliationActivity extends BaseActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener, ScreeningFragment.OnScreening {
    private Button button_back, screening, print_all_billing_details;
    private PullToRefreshLayout ptrl;
    private ListView listView;
    private OkHttpHelper mHttpHelper;//Http请求类
    private ScreeningFragment screening_F;//筛选

    private AdapterOfflineChargeSheet recordsAdapter;
    private ArrayList<RecordsResult.Lists> records = new ArrayList<>();//订单数据
    private Timer timer;  //计时器
    private TimerTask timerTask;  //计时任务
    private String startTime, endTime;
    private String room_number;
    /**
     * One-based page number sent as "page" with page_size 10; every full reload resets it to 1.
     */
    private int page = 1; // 页码
    /**
     * Set to 0 after a page with rows and to 2 after an empty page, and passed to loadmoreFinish
     * one second after a load-more starts.
     */
    private int pullToRefreshLayoutStats;//加载的状态
    private String query_trans_time; // 订单查询接口返回的交易时间
    private String all_merchant, all_cashier, orderType;
    /**
     * pay_type 0 sends an empty "pay_type"; determine maps filter choices 4 to 11 onto other
     * codes.
     */
    private int pay_type = 0;//支付方式 0 全部
    Calendar calendar = Calendar.getInstance();
    Date endDate = new Date();
    /**
     * Day of month minus one: on the 15th this is 14, and moving today back 14 days gives the 1st.
     */
    int nowDate = calendar.get(Calendar.DATE) - 1;
    Date startDate = Util.Date.getDate(endDate, Calendar.DATE, -nowDate);  //本月1日
    private Intent intent = new Intent();
    private TextView isRecode;//是否有订单
    /**
     * true while the filter fragment is hidden; the screening button flips it and setChioceItem
     * follows.
     */
    private boolean condition;//筛选状态
    HintDialog hintDialog = null;
    /**
     * A non-zero sendDelayedBegin marks a pull-triggered load, so no loading dialog is shown for
     * it; ShutHintDialog resets it to 0.
     */
    private long sendDelayedBegin = 0, sendDelayedEnd = 0, delayedTimes = 0; //加载数据开始结束时间
    /**
     * Created on the main thread, so the timer thread's what=1 messages make the reset and reload
     * run on the UI thread.
     */
    private Handler myhandler = new Handler() {
        public void handleMessage(android.os.Message msg) {              //定时刷新数据
            super.handleMessage(msg);
            if (msg.what == 1) {
                page = 1;
                // records is the same list the adapter holds, so after emptying it the adapter
                // must be notified before the new fetch appends rows.
                records.removeAll(records);
                recordsAdapter.notifyDataSetChanged();
                getCollectSingleDetailsData();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_reconciliation);
        mHttpHelper = OkHttpHelper.getInstance();
        // Views and the adapter are set up before the first fetch, because its callback writes to
        // recordsAdapter and isRecode.
        initView();
        startTime = Util.Date.getDateString(startDate);
        endTime = Util.Date.getDateString(endDate);
        condition = true;//true为筛选收起
        // A null orderType makes the query send paytrace_status "all".
        orderType = null;
        all_cashier = "all";
        all_merchant = "all";
        try {
            getCollectSingleDetailsData();//获取汇总订单数据
            startTimer();
        } catch (Exception e) {

        }

        // A non-empty "reconciliation" extra opens the screen with the filter shown; otherwise it
        // starts hidden.
        String isReconciliation = getIntent().getStringExtra("reconciliation");
        if (isReconciliation != null && !isReconciliation.isEmpty()) {
            setChioceItem(0);//显示
            condition = false;
        } else {
            setChioceItem(1);//隐藏
            condition = true;
        }
    }

    /**
     * @Title: initView
     * @Description: 初始化控件
     */
    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        screening = (Button) findViewById(R.id.screening);
        screening.setOnClickListener(this);

        print_all_billing_details = (Button) findViewById(R.id.print_all_billing_details);
        print_all_billing_details.setOnClickListener(this);

        ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
        listView = (ListView) findViewById(R.id.content_view);
        recordsAdapter = new AdapterOfflineChargeSheet(this, records);
        listView.setAdapter(recordsAdapter);
        ptrl.setOnRefreshListener(this);
        isRecode = (TextView) findViewById(R.id.isRecode);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.screening:
                if (condition) {
                    setChioceItem(0);//显示
                    condition = false;
                } else {
                    setChioceItem(1);//隐藏
                    condition = true;
                }
                break;
            case R.id.print_all_billing_details:
                // The shared intent field carries the current cashier and merchant choices to the
                // print screen.
                intent.setClass(this, PrintAllBillingDetailsActivity.class);
                intent.putExtra("all_cashier", all_cashier);
                intent.putExtra("all_merchant", all_merchant);
                startActivity(intent);
                break;

        }
    }


    // 0: 显示筛选, 1: 隐藏筛选
    private void setChioceItem(int index) {
        // Hides the fragment first, then index 0 creates it once and shows it again later, so its
        // selections survive hide and show; index 1 only hides it.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 0:
                if (screening_F == null) {
                    screening_F = new ScreeningFragment(this);
                    transaction.add(R.id.screening_view, screening_F);
                } else {
                    transaction.show(screening_F);
                }
                break;
            case 1:
                if (screening_F != null)
                    transaction.hide(screening_F);
                break;
        }
        transaction.commit();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (screening_F != null) {
            transaction.hide(screening_F);
        }
    }

    /**
     * @Title: getCollectSingleDetailsData
     * @Description: 单笔明细
     */
    private void getCollectSingleDetailsData() {
        // onDestroy sets mHttpHelper to null, so timer messages or callbacks that arrive
        // afterwards do nothing here.
        if (mHttpHelper == null) return;
        StartHintDialog();
        String url =null;
        // The debug and release builds call different paths on the same host.
        if (HttpPath.isDebug) {
            //测试
            url =HttpPath.httpPath4() + "unipay/unipayRecords";
        } else {
            //正式
            url=HttpPath.httpPath4() + "checkstand/unipayRecords";
        }
        Map<String, String> map = new HashMap<>();
        map.put("start_date", startTime);
        map.put("end_date", endTime);
        // Level 0 sends the chosen merchant and cashier. Level 1 always sends the cached merchant.
        // Level 2 also forces the cached merchant and falls back to the cached cashier when "all"
        // is chosen. Other levels send neither field.
        if (CacheInstance.getInstance().getUserLevel() == 0) {
            map.put("cashier_num", all_cashier);
            map.put("merchant_num", all_merchant);
        } else if (CacheInstance.getInstance().getUserLevel() == 1) {
            map.put("cashier_num", all_cashier);
            map.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        } else if (CacheInstance.getInstance().getUserLevel() == 2) {
            if (all_cashier.equals("all"))
                map.put("cashier_num", CacheInstance.getInstance().getCashier_num());
            else
                map.put("cashier_num", all_cashier);
            map.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        }

        if (pay_type == 0) {
            map.put("pay_type", "");
        } else {
            map.put("pay_type", String.valueOf(pay_type));
        }
        map.put("page", String.valueOf(page));
        map.put("page_size", "10");
        map.put("record_count", "1");
        map.put("trans_status_all", "1");
        // orderType "1" maps to status "1", "2" to "0" and "3" to "3"; any other non-null value
        // adds no paytrace_status.
        if (orderType != null) {
            if (orderType.equals("1")) {
                map.put("paytrace_status", "1"); // 支付成功
            } else if (orderType.equals("2")) {
                map.put("paytrace_status", "0"); // 交易未知
            } else if (orderType.equals("3")) {
                map.put("paytrace_status", "3"); // 支付失败
            }
        } else {
            map.put("paytrace_status", "all");
        }
        map.put("dynamic_type", "2");
        map.put("is_admin", "1");
        map.put("mstatus", "1");
        map.put("parentid", CacheInstance.getInstance().getParentid());
        map.put("get_cardfee", "1");//包含卡服务费的交易金额
        map.put("paytrace_type", "all");
        map.put("select_branch", "all");
        // The room filter is sent only when it is non-empty; pull-to-refresh clears it.
        if (room_number != null && !room_number.isEmpty())
            map.put("room_num", room_number);

        if (HttpPath.isDebug) {
            System.out.println("===" + url + map);
        }
        mHttpHelper.post(url, map, new FBSimpleCallBack<RecordsResult>(this) {
            @Override
            public void onSuccess(Response response, RecordsResult result) {
                ShutHintDialog();
                if (result != null && result.isSuccess()) {
                    // Rows are appended to what is already listed. The page-1 response also flags
                    // its first row and supplies the totals shown by the adapter, so totals come
                    // only from the first page. An empty page marks the end of the data for the
                    // next loadmoreFinish.
                    if (result.getLists() != null && result.getLists().size() > 0) {
                        isRecode.setVisibility(View.GONE);
                        records.addAll(result.getLists());
                        if (page == 1) {
                            result.getLists().get(0).setAccording_hidden(true);
                            recordsAdapter.setIncome_amount(String.valueOf(result.getIncome_amount()));
                            recordsAdapter.setRecord_count(String.valueOf(result.getRecord_count()));
                            recordsAdapter.setTotal_amount(String.valueOf(result.getTotal_amount()));
                            recordsAdapter.setRefund_amount(String.valueOf(result.getRefund_amount()));
                        }
                        recordsAdapter.notifyDataSetChanged();
                        pullToRefreshLayoutStats = 0;
                    } else {
                        BToast.show("数据加载完毕!");
                        pullToRefreshLayoutStats = 2;
                    }
                } else if (result != null) {
                    BToast.show(result.getResult_msg());
                }
            }

            @Override
            public void onFail(Request request, IOException e) {
                // On network failure or error only the dialog is closed; the list keeps its
                // current rows.
                ShutHintDialog();

            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                ShutHintDialog();
            }

            @Override
            public void onRequestBefore(Request request) {
            }
        });
    }


    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // A pull refresh drops the room filter but keeps every other filter field.
        room_number = null;
        page = 1;
        records.removeAll(records);
        recordsAdapter.notifyDataSetChanged();
        // Set before fetching so StartHintDialog skips the dialog, since the pull layout shows its
        // own progress.
        sendDelayedBegin = System.currentTimeMillis();
        getCollectSingleDetailsData();
        // The refresh indicator is finished after a fixed second, whether or not the response has
        // arrived.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                pullToRefreshLayout.refreshFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        sendDelayedBegin = System.currentTimeMillis();
        // The page is advanced before fetching. loadmoreFinish reads pullToRefreshLayoutStats one
        // second later, so it reports whichever response has completed by then.
        page++;
        getCollectSingleDetailsData();
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                pullToRefreshLayout.loadmoreFinish(pullToRefreshLayoutStats);
            }
        }.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void determine(String all_merchant, String all_cashier, String orderType, String startTime, String endTime, String room_number) {//筛选确定
        // Confirming the filter hides the fragment again and keeps condition in step with it.
        setChioceItem(1);
        condition = true;
        this.all_merchant = all_merchant;
        this.all_cashier = all_cashier;
        this.startTime = startTime;
        this.endTime = endTime;
        this.room_number = room_number;
        // The empty-list label stays visible until onSuccess receives rows and hides it.
        isRecode.setVisibility(View.VISIBLE);
        page = 1;
        records.removeAll(records);
        recordsAdapter.notifyDataSetChanged();
        // orderType is cleared first, so a payment-method choice also clears the status filter.
        // pay_type is left alone for choices 1 to 3, so an earlier payment method stays in effect.
        // For example, "4" gives pay_type 1 and status "all", while "2" keeps the previous
        // pay_type and sends status "0".
        this.orderType = null; // 订单状态
        switch (orderType) { // 1-3 为订单状态，其余为支付方式
            case "0":
                pay_type = 0;
                break;
            case "1":
                this.orderType = orderType;// 支付成功
                break;
            case "2":
                this.orderType = orderType;// 交易未知
                break;
            case "3":
                this.orderType = orderType;// 支付失败
                break;
            case "4":
                pay_type = 1;
                break;
            case "5":
                pay_type = 2;
                break;
            case "6":
                pay_type = 7;
                break;
            case "7":
                pay_type = 8;
                break;
            case "8":
                pay_type = 5;
                break;
            case "9":
                pay_type = 3;
                break;
            case "10":
                pay_type = 9;
                break;
            case "11":
                pay_type = 6;
                break;
        }

        getCollectSingleDetailsData();
    }

    @Override
    public void synchronizeOption(int orderTypeIndex, int orderTypeIndex2) {

    }

    /**
     * The record chosen in queryOrderNo, read again when request 12 returns and in
     * getPayByCardData.
     */
    private RecordsResult.Lists itemRecordsStartPOS;

    /**
     * Request 10 clears the list and reloads from page 1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 10:
                page = 1;
                records.removeAll(records);
                recordsAdapter.notifyDataSetChanged();
                getCollectSingleDetailsData(); //交易流水列表接口
                break;
            case 12: // 请求查询订单的标识
                // On RESULT_OK the card number is read from the "txndetail" JSON and posted with
                // "time_stamp"; bad JSON is only logged. Any other result code opens the detail
                // screen for the stored record instead.
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        try {
                            JSONObject mJsonObject = new JSONObject(data.getStringExtra("txndetail")); // 返回的数据为json形式
                            String priaccount = mJsonObject.getString("priaccount"); // 银行卡号
                            String time_stamp = data.getStringExtra("time_stamp"); // 时间戳
                            getPayByCardData(priaccount, time_stamp);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // A new local intent is used so the external-app component set on the shared
                    // field is not reused.
                    Intent intent = new Intent();
                    intent.setClass(this, OfflineChargeSheetDetailsActivity.class);
                    intent.putExtra("itemjine", String.valueOf(itemRecordsStartPOS.getTotal_fee()));
                    intent.putExtra("dynamictype", String.valueOf(itemRecordsStartPOS.getDynamic_type()));
                    intent.putExtra("itemtime", itemRecordsStartPOS.getTrans_begin());
                    intent.putExtra("orderNum", itemRecordsStartPOS.getTrace_num());
                    intent.putExtra("cashiernum", itemRecordsStartPOS.getCashier_num());
                    intent.putExtra("trans_subject", itemRecordsStartPOS.getTrans_subject());
                    intent.putExtra("trans_type", itemRecordsStartPOS.getTrans_type());
                    intent.putExtra("trans_status", String.valueOf(itemRecordsStartPOS.getTrans_status()));
                    intent.putExtra("item_refund_amount", String.valueOf(itemRecordsStartPOS.getRefund_fee()));
                    intent.putExtra("client_type", itemRecordsStartPOS.getClient_type());
                    intent.putExtra("merchantNum", itemRecordsStartPOS.getMerchant_num());
                    intent.putExtra("alipay_order_no", itemRecordsStartPOS.getOut_trans_no());
                    intent.putExtra("authorization_number", itemRecordsStartPOS.getAli_trade_no());
                    intent.putExtra("token", itemRecordsStartPOS.getToken());
                    intent.putExtra("discount_fee", String.valueOf(itemRecordsStartPOS.getDiscount_fee()));
                    intent.putExtra("a8_gone", "1");
                    startActivity(intent);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public HintDialog getHintDialog() {
        // A single dialog instance is created on first use and reused for every load.
        if (hintDialog == null) {
            hintDialog = new HintDialog(this);
        }
        return hintDialog;
    }

    private void StartHintDialog() {
        // Only loads not started by pull or load-more show the dialog.
        if (sendDelayedBegin == 0)
            getHintDialog().setTitle("正在加载数据...").show();
    }

    private void ShutHintDialog() {
        // The elapsed time is kept in whole seconds (2500 ms gives 2). Both markers are then
        // reset, so the next timer or filter load shows the dialog again.
        if (sendDelayedBegin != 0) {
            sendDelayedEnd = System.currentTimeMillis();
            delayedTimes = (sendDelayedEnd - sendDelayedBegin) / 1000;
            sendDelayedEnd = 0;
            sendDelayedBegin = 0;
        }
        // getHintDialog always returns an instance, so dismiss runs every time.
        if (getHintDialog() != null) {
            getHintDialog().dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closing the dialog on pause keeps it from being left showing while the activity is in
        // the background.
        ShutHintDialog();
    }

    public void startTimer() {  //创建计时器
        if (timer == null) {
            // A daemon Timer, so its thread does not keep the process alive; its task only posts
            // to myhandler.
            timer = new Timer(true);
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    myhandler.sendMessage(message);
                }
            };
        }
        // The first reload comes 60 s after start and then one every 60 s.
        if (timer != null && timerTask != null)
            timer.schedule(timerTask, 60000, 60000);  //60秒执行一次
    }

    private void stopTimer() {  //取消计时器
        // Both fields are set back to null so a later startTimer builds a new timer and task.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    public void onDestroy() { //销毁
        // The timer is stopped first so no more reload messages are queued, and the null helper
        // makes any already queued message return early.
        stopTimer();
        mHttpHelper=null;
        records.clear();
        super.onDestroy();
    }

    /**
     * @Title: queryOrderNo
     * @Description: 请求交易订单更新数据
     */
    public void queryOrderNo(RecordsResult.Lists itemRecordsStartPOS) {
        // Stored so onActivityResult and getPayByCardData can use this record after the external
        // app returns.
        this.itemRecordsStartPOS = itemRecordsStartPOS;
        try {
            // The shared intent field keeps any extras added earlier by the print button, and
            // setComponent only replaces its target. If the external app is missing, the launch
            // throws, the exception is caught, and nothing happens.
            intent.setComponent(new ComponentName("com.newland.caishen",
                    "com.newland.caishen.ui.activity.MainActivity"));
            Bundle bundle = new Bundle();
            bundle.putString("msg_tp", "0300");
            bundle.putString("pay_tp", "0");
            bundle.putString("proc_tp", "00");
            bundle.putString("proc_cd", "000000");
            // The record's trace number is the order the external app looks up, and appid gives it
            // this package name.
            bundle.putString("order_no", itemRecordsStartPOS.getTrace_num()); // 商户订单号
            bundle.putString("appid", this.getPackageName());
            intent.putExtras(bundle);
            startActivityForResult(intent, 12);
        } catch (Exception e) {
            // 如果调用失败
        }
    }

    private void getPayByCardData(String priaccount, String time_stamp) {
        // Converts a time_stamp in yyyyMMddHHmmss form into yyyy-MM-dd HH:mm:ss. If parsing fails,
        // nothing is posted.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            Date date = format.parse(time_stamp);
            query_trans_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The stored record's trace number is sent as both out_transaction_id and outOrderNo,
        // along with its total_fee and the card number returned by the external app.
        String url =HttpPath.httpPath3() + "unipay/PlaceOrder?";
        Map<String, String> map = new HashMap<>();
        map.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        map.put("out_transaction_id", itemRecordsStartPOS.getTrace_num());
        map.put("outOrderNo", itemRecordsStartPOS.getTrace_num());
        map.put("total_fee", String.valueOf(itemRecordsStartPOS.getTotal_fee()));
        map.put("cashier_num", CacheInstance.getInstance().getCashier_num());
        map.put("trans_time", query_trans_time);
        map.put("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(this));
        map.put("trans_card_num", priaccount);
        map.put("create_status", "999");
        if (HttpPath.isDebug) {
            System.out.println("Bundle===" + url + map);

        }
        mHttpHelper.post(url, map, new FBSimpleCallBack<Result>(this) {
            @Override
            public void onSuccess(Response response, Result result) {
                // Any successful response, whatever its content, triggers a full reload from page
                // 1 with the room filter cleared, so the updated record shows.
                room_number = null;
                page = 1;
                records.removeAll(records);
                recordsAdapter.notifyDataSetChanged();
                getCollectSingleDetailsData();
            }

            @Override
            public void onFail(Request request, IOException e) {

            }


            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                // A server error shows a toast, while a network failure in onFail passes without
                // any message.
                BToast.show("交易记录提交失败");
            }

            @Override
            public void onRequestBefore(Request request) {
            }
        });
    }
}
