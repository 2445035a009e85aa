/*
 * Lists the merchant's card payment records from the first of the current month to today in a
 * paged, pull-to-refresh list, with an optional order-number search, and reports refunds to the
 * server. getRefundRecordData posts the query and appends each non-empty page to records; refresh,
 * cancel, search, request code 666 and a successful refund upload all reset page to 1 and empty
 * records before reloading. Refund results come from the payment plugin through refund() or from
 * terminal activities through onActivityResult; each handler writes amount, traceNo, cardNo and
 * card_passageway into fields, then calls a getPayByCardData overload or getPreLicensingData,
 * which read those fields, so the fields must be set before the call. Two HintDialogs are kept,
 * one for list loading and one for plugin refund progress, while PromptDialog and PromptDialog2
 * show result messages.
 */
package com.yl.shuazhanggui.activity.bills.functionalSupport.refund;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.dallanex.payplugin.DallaNex;
import com.dallanex.payplugin.bean.RefundRequest;
import com.dallanex.payplugin.bean.RefundResponse;
import com.dallanex.payplugin.callback.UMRefundCallback;
import com.dallanex.payplugin.code.UMRefundCode;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterListRefund;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.RecordsResult;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.json.TxndetailTResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.HintDialog;
import com.yl.shuazhanggui.myView.refresh.PullToRefreshLayout;
import com.yl.shuazhanggui.mytools.DateUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.yl.shuazhanggui.okhttp.Util;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支持功能
 */
public class RefundActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Bound to records; every change to records here is followed by notifyDataSetChanged so the
     * ListView matches the list.
     */
    private AdapterListRefund listAdaper;
    public OkHttpHelper mHttpHelper;
    private ListView listView;
    /**
     * Rows shown in the list. Emptied before any reload from page 1 and extended by each non-empty
     * page, so it holds pages 1 to page-1 in order.
     */
    private ArrayList<RecordsResult.Lists> records = new ArrayList<RecordsResult.Lists>();
    /**
     * Next page to request, starting at 1. Raised only after a page returns rows, so an empty or
     * failed response makes the next load more ask for the same page again.
     */
    private int page = 1;
    /**
     * Order-number filter for the next record query only: set by the search button and reset to
     * empty in onSuccess, so later load-more requests go unfiltered.
     */
    private String trace_num = "";
    private EditText order_no;

    /**
     * Passed to loadmoreFinish: 0 after a page with rows, 2 after an empty first page; an empty
     * later page leaves the previous value in place.
     */
    private int pullToRefreshLayoutStats;

    private PullToRefreshLayout ptrl;

    /**
     * No-records view: shown when the first page comes back empty, hidden once any page has rows.
     */
    private TextView isRecode;

    /**
     * Refund values shared by the result handlers and the upload methods; each handler overwrites
     * them just before it calls an upload, which reads whatever they hold at that moment.
     */
    private String amount = "";
    private String traceNo = "";// 流水号
    private String cardNo = "";// 条码支付,银行卡支付使用的是卡号
    private String card_passageway = "";// 通道
    /**
     * Public and, apart from outOrderNo being set in the refund success callback and cleared in
     * getPreLicensingData, not assigned in this class; both are sent with every refund upload.
     */
    public String outOrderNo = "";// POS端产生的订单号
    public String out_transaction_id = "";
    private String referenceNo;

    /**
     * Set only in refund() from the request and sent by both getPayByCardData overloads, so it
     * stays empty unless a plugin refund ran first.
     */
    private String payType = "";

    private String sysolddate;
    private String systraceno;

    /**
     * Formatted trade time written by getPayByCardData(String) and getPreLicensingData; when
     * parsing fails it keeps its earlier value, which is null before the first successful parse.
     */
    private String time;

    Calendar calendar = Calendar.getInstance();
    Date endDate = new Date();
    /**
     * Day of month minus one, e.g. 14 on the 15th, passed negated with Calendar.DATE so startDate
     * steps back from endDate to the first of the month. These initializers run once, so the range
     * is fixed when the activity is created.
     */
    int nowDate = calendar.get(calendar.DATE) - 1;
    Date startDate = Util.Date.getDate(endDate, Calendar.DATE, -nowDate);

    private TextView enter_order_number;
    private LinearLayout enter_order_number_lin;
    private ImageView search;
    private RelativeLayout select_shop_layout;
    private Button button_back;
    private Button search_or_cancel;
    private LinearLayout search_shop_layout;

    /**
     * getRefundRecordData runs after initView because its response writes to the adapter and the
     * no-records view, and after mHttpHelper is set because it posts through it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund);
        mHttpHelper = OkHttpHelper.getInstance();
        initView();
        getRefundRecordData();
    }

    /**
     * Binds the search bar, the shop bar, the order-number entry and the list; the list adapter
     * wraps the same records list that the loaders modify.
     */
    private void initView() {

        select_shop_layout = (RelativeLayout) findViewById(R.id.select_shop_layout);
        button_back = (Button) findViewById(R.id.button_back);

        button_back.setOnClickListener(this);

        search = (ImageView) findViewById(R.id.search);
        search.setOnClickListener(this);

        search_shop_layout = (LinearLayout) findViewById(R.id.search_shop_layout);
        order_no = (EditText) findViewById(R.id.order_no);
        // The watcher reads search_or_cancel, which is assigned a few lines below; it only runs on
        // later edits, after initView has finished.
        order_no.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // The label is the cancel text while the trimmed field is empty and the search
                // text otherwise, e.g. three spaces still show cancel; onClick branches on this
                // label.
                if (order_no.getText().toString().trim().isEmpty()) {
                    search_or_cancel.setText("取消");
                } else {
                    search_or_cancel.setText("搜索");
                }
            }
        });
        search_or_cancel = (Button) findViewById(R.id.search_or_cancel);
        search_or_cancel.setOnClickListener(this);

        enter_order_number_lin = (LinearLayout) findViewById(R.id.enter_order_number_lin);
        enter_order_number = (TextView) findViewById(R.id.enter_order_number);
        enter_order_number.setOnClickListener(this);

        isRecode = (TextView) findViewById(R.id.isRecode);

        ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);

        listView = (ListView) findViewById(R.id.content_view);
        listAdaper = new AdapterListRefund(this, records);
        listView.setAdapter(listAdaper);
        ptrl.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        // Three entry points share the search bar: the order-number entry, the search icon, and
        // the search-or-cancel button, whose action depends on its label.
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;

            case R.id.enter_order_number:
                // Empties the list, swaps the shop bar for the search bar, hides the order-number
                // entry, then focuses the field and opens the soft keyboard on it.
                records.removeAll(records);
                listAdaper.notifyDataSetChanged();
                select_shop_layout.setVisibility(View.GONE);
                search_shop_layout.setVisibility(View.VISIBLE);
                enter_order_number_lin.setVisibility(View.GONE);
                order_no.setFocusable(true);
                order_no.setFocusableInTouchMode(true);
                order_no.requestFocus();
                InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                m.showSoftInput(order_no, 0);
                break;

            case R.id.search:

                // Empties the list and shows the search bar, but leaves the order-number entry
                // visible and does not focus the field.
                records.removeAll(records);
                listAdaper.notifyDataSetChanged();
                select_shop_layout.setVisibility(View.GONE);
                search_shop_layout.setVisibility(View.VISIBLE);

                break;

            case R.id.search_or_cancel:
                // Branch on the current label, which the TextWatcher keeps in step with the field
                // contents.
                String t = search_or_cancel.getText().toString().trim();
                switch (t) {
                    case "取消":
                        // Cancel restores the shop bar and the order-number entry and reloads page
                        // 1; trace_num is empty by now unless the last query got no parsed
                        // response.
                        select_shop_layout.setVisibility(View.VISIBLE);
                        search_shop_layout.setVisibility(View.GONE);
                        page = 1;
                        records.removeAll(records);
                        listAdaper.notifyDataSetChanged();
                        getRefundRecordData();
                        enter_order_number_lin.setVisibility(View.VISIBLE);
                        break;

                    case "搜索":

                        // Copies the trimmed field into trace_num before clearing the field;
                        // clearing fires the watcher, which sets the label back to cancel, so a
                        // second tap cancels.
                        trace_num = order_no.getText().toString().trim();
                        page = 1;
                        records.removeAll(records);
                        listAdaper.notifyDataSetChanged();
                        order_no.setText("");
                        getRefundRecordData();
                        break;
                    default:
                        break;
                }
                break;
        }
    }


    // 根据startDate，endDate加载records列表
    private void getRefundRecordData() {
        // Shows the loading dialog only when no pull gesture has set sendDelayedBegin for this
        // request.
        StartHintDialog();
        String httpurl = HttpPath.httpPath4() + "checkstand/unipayRecords";
        Map<String, String> params = new HashMap<>();
        params.put("start_date", Util.Date.getDateString(startDate));
        params.put("end_date", Util.Date.getDateString(endDate));
        params.put("cashier_num", "all");
        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        // Pages are 20 rows each; page 3, for example, is sent as "3" and covers rows 41 to 60.
        params.put("page", String.valueOf(page));
        params.put("page_size", "20");
        params.put("record_count", "1");
        params.put("trans_status_all", "1");
        params.put("is_admin", CacheInstance.getInstance().getIs_admin());
        params.put("parentid", CacheInstance.getInstance().getParentid());
        params.put("get_cardfee", "1");
        params.put("token", CacheInstance.getInstance().getToken());
        params.put("paytrace_status", "2");
        params.put("showPosfreeze", "true");

        // 判断搜索订单条码是否为空
        if (!trace_num.isEmpty()) {
            params.put("trace_num", trace_num);
        }
        if (HttpPath.isDebug) {
            System.out.println("===" + httpurl + params);
        }

        // Asynchronous: the method returns at once and the callbacks below run when the response
        // or failure arrives.
        mHttpHelper.post(httpurl, params, new FBSimpleCallBack<RecordsResult>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request paramRequest, IOException paramIOException) {
                // Failure and error only close the dialog; page, records and trace_num stay as
                // they were.
                ShutHintDialog();
            }

            @Override
            public void onSuccess(Response paramResponse, RecordsResult result) {
                ShutHintDialog();
                // Clears the filter as soon as any response parses, whatever its content, so the
                // next load more lists the unfiltered range.
                trace_num = "";
                // A null or unsuccessful result leaves the list, page and pullToRefreshLayoutStats
                // untouched.
                if (result != null && result.isSuccess()) {
                    if (result.getLists() != null && result.getLists().size() > 0) {
                        isRecode.setVisibility(View.GONE);
                        // E.g. 20 rows for page 1: page becomes 2, the rows are appended, and the
                        // next load more asks for page 2.
                        page++;
                        records.addAll(result.getLists());
                        listAdaper.notifyDataSetChanged();
                        pullToRefreshLayoutStats = 0;
                    } else if (page == 1) {
                        // Empty first page: shows the no-records view and a one-second prompt;
                        // page stays 1.
                        pullToRefreshLayoutStats = 2;
                        isRecode.setVisibility(View.VISIBLE);
                        PromptDialog2("订单编号不存在！");
                    } else {
                        // Empty later page: only a toast; page is not raised, so another load more
                        // asks for the same page.
                        BToast.show("数据加载完毕!");
                    }
                }
            }

            @Override
            public void onError(Response paramResponse, int paramInt, String paramString, Exception paramException) {
                ShutHintDialog();
            }
        });
    }

    /**
     * Shows string in a dialog that closes on cancel or on a tap on its content. Type 1, 2 and 3
     * each pick a text color; any other value keeps the layout's color.
     */
    private void PromptDialog(String string, int type) {

        LinearLayout dialog_loading = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_prompt, null);

        TextView tv = (TextView) dialog_loading.findViewById(R.id.text);

        tv.setText(string);
        switch (type) {
            case 1:
                tv.setTextColor(getResources().getColor(R.color.tv_face_gray));
                break;

            case 2:
                tv.setTextColor(getResources().getColor(R.color.color_blue));
                break;

            case 3:
                tv.setTextColor(getResources().getColor(R.color.sales_volume));
                break;

            default:
                break;
        }
        double i = getWindowManager().getDefaultDisplay().getWidth();// 获取屏幕宽度
        // Minimum width is 80% of the display width, e.g. 1080 px gives 864 px.
        i = i * 0.80;
        dialog_loading.setMinimumWidth((int) i);// 设置加载view最小宽高

        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialog_loading,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
        dialog.getWindow().setContentView(dialog_loading);// 注意，要在dialog.show()的后面
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });

        dialog_loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Same layout as PromptDialog, with the layout's text color and no tap listener; closes itself
     * after about one second.
     */
    private void PromptDialog2(final String string) {

        LinearLayout dialog_loading = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_prompt, null);
        TextView tv = (TextView) dialog_loading.findViewById(R.id.text);
        tv.setText(string);
        double i = getWindowManager().getDefaultDisplay().getWidth();// 获取屏幕宽度
        i = i * 0.80;
        dialog_loading.setMinimumWidth((int) i);// 设置加载view最小宽高

        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialog_loading,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
        dialog.getWindow().setContentView(dialog_loading);// 注意，要在dialog.show()的后面

        // 显示一秒后自动关闭
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Polls every 100 ms until 1000 ms have passed since the start, about ten sleeps.
                // An interrupt dismisses at once, but the loop keeps waiting until the second is
                // up and then dismisses again.
                long i = System.currentTimeMillis();
                while (i + 1000 > System.currentTimeMillis()) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        dialog.dismiss();
                    }
                }
                dialog.dismiss();
            }
        }).start();
    }

    /**
     * Resets to page 1 and reloads. Setting sendDelayedBegin before the call makes StartHintDialog
     * skip the loading dialog during a pull.
     */
    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        page = 1;
        records.removeAll(records);
        listAdaper.notifyDataSetChanged();
        sendDelayedBegin = System.currentTimeMillis();
        getRefundRecordData();

        // Posted right after the request is sent, so delayedTimes still holds the duration
        // ShutHintDialog measured for the previous timed request, 0 the first time; e.g. 800 ms
        // then makes refreshFinish run 800 ms from now.
        new Handler() {// refreshFinish操作放在handler中
            @Override
            public void handleMessage(Message msg) {

                // 千万别忘了告诉控件刷新完毕了哦！
                pullToRefreshLayout.refreshFinish(0);
            }
        }.sendEmptyMessageDelayed(0, delayedTimes);
    }

    /**
     * Requests the current page without clearing the list. loadmoreFinish reads
     * pullToRefreshLayoutStats when the handler fires, so it reflects this page only if its
     * response arrived within the delay.
     */
    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        sendDelayedBegin = System.currentTimeMillis();
        getRefundRecordData();

        new Handler() {// loadmoreFinish操作放在handler中
            @Override
            public void handleMessage(Message msg) {

                // 千万别忘了告诉控件加载完毕了哦！
                pullToRefreshLayout.loadmoreFinish(pullToRefreshLayoutStats);
            }
        }.sendEmptyMessageDelayed(0, delayedTimes);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            // Request code 666 only reloads the list from page 1.
            case 666:
                page = 1;
                records.removeAll(records);
                listAdaper.notifyDataSetChanged();
                getRefundRecordData();
                break;

            case 999:
                try {
                    // Terminal result with the amount in cents and no time stamp, so the upload
                    // without a time stamp is used, sending the current time.
                    if (resultCode == RESULT_OK) {
                        amount = data.getStringExtra("amount");// 交易金额
                        // Cents to yuan via Double, e.g. "12345" gives "123.45"; whole amounts
                        // keep one decimal, e.g. "100" gives "1.0".
                        amount = String.valueOf((Double.valueOf(amount) / 100)).toString().trim();
                        traceNo = data.getStringExtra("traceNo");// 交易凭证号
                        referenceNo = data.getStringExtra("referenceNo");// 交易参考号
                        cardNo = data.getStringExtra("cardNo");// 卡号
                        card_passageway = "APOS A8 fengfu";
                        getPayByCardData();
                    } else {
                        // 交易失败返回值
                        String reason = data.getStringExtra("reason");
                        if (reason != null) {
                            BToast.show(reason);
                        }
                    }
                } catch (Exception e) {

                }
                // The catch covers a null intent and a missing or non-numeric amount, so those
                // cases end without an upload or a message.
                break;

            case 998:// 刷卡返回值
                if (resultCode == RESULT_OK) {

                    amount = data.getStringExtra("amount");// 交易金额
                    amount = String.valueOf((Double.valueOf(amount) / 100)).toString().trim();
                    traceNo = data.getStringExtra("traceNo");// 交易凭证号
                    referenceNo = data.getStringExtra("referenceNo");// 交易参考号
                    cardNo = data.getStringExtra("cardNo");// 卡号
                    // Same conversion and upload as request code 999, with a different channel
                    // string sent as mch_type.
                    card_passageway = "APOS A8 fuyou";
                    getPayByCardData();
                } else {
                    // 交易失败返回值
                    try {
                        String reason = data.getStringExtra("reason");
                        if (reason != null) {
                            BToast.show(reason);
                        }
                    } catch (Exception e) {

                    }
                }
                break;

            case 950:
                // Request code 950 is read only when the intent carries extras; any other result
                // code but OK and canceled is ignored.
                if (data != null && data.getExtras() != null) {
                    Bundle extras = null;
                    String reason;
                    Gson gson;
                    TxndetailTResult resulet;
                    extras = data.getExtras();
                    if (resultCode == RESULT_OK) {
                        if (HttpPath.isDebug) {
                            for (String key : extras.keySet()) {
                                Log.d("Bundle Content", "Key=" + key + ", content=" + extras.getString(key));
                            }
                        }
                        String msg_tp = extras.getString("msg_tp");
                        /* 时间 */
                        String time_stamp = data.getStringExtra("time_stamp");
                        // Only message type "0210" leads to the pre-authorization sync. The raw
                        // txndetail is kept in detail for getPreLicensingData, and its transamount
                        // is used as given, without dividing by 100.
                        if (TextUtils.equals(msg_tp, "0210")) {
                            gson = new Gson();
                            //详单详情
                            detail = extras.getString("txndetail");

                            // 获取详单详情
                            resulet = gson.fromJson(extras.getString("txndetail"), TxndetailTResult.class);
                            if (HttpPath.isDebug) {
                                Log.d("Bundle Content", extras.getString("txndetail"));
                            }
                            // 接口用到的关键值
                            amount = resulet.getTransamount();
                            traceNo = resulet.getAuthcode();
                            cardNo = resulet.getPriaccount();
                            card_passageway = "N910";

                            // time_stamp is expected as yyyyMMddHHmmss; getPreLicensingData
                            // reformats it.
                            getPreLicensingData(time_stamp);
                        }
                    } else if (resultCode == RESULT_CANCELED) {
                        // On cancel the terminal's reason, when present, is shown as a toast.
                        reason = extras.getString("reason");
                        if (reason != null) {
                            BToast.show(reason);
                        }
                    }
                }
                break;

            case 930:
                if (resultCode == RESULT_OK) {
                    try {
                        // Only a txndetail that parses as JSON leads to queryOrderInformation; a
                        // JSONException skips it.
                        JSONObject txndetail = new JSONObject(data.getStringExtra("txndetail"));
                        queryOrderInformation();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                break;

            case 940:
                // Request code 940 ignores the result code and proceeds only when the intent's
                // responseCode is exactly "00".
                if (data != null) {
                    // Only response code "00" proceeds; a missing one is not "00".
                    if ("00".equals(data.getStringExtra("responseCode"))) {
                        String timeStamp = "";
                        Bundle extras = data.getExtras();
                        if (HttpPath.isDebug) {
                            for (String key : extras.keySet()) {
                                Log.i("Bundle Content", "Key=" + key + ", content=" + extras.get(key).toString());
                            }
                        }
                        // transDate and transTime are joined into the yyyyMMddHHmmss string the
                        // time-stamped upload parses; a missing part joins the text "null",
                        // parsing fails and time keeps its earlier value.
                        timeStamp = extras.getString("transDate") + extras.getString("transTime");// 交易时间
                        amount = extras.get("ordAmt").toString();// 交易金额
                        BigDecimal multiply = new BigDecimal(amount);
                        // Cents to yuan with two decimals, e.g. "1234" gives "12.34" and "100"
                        // gives "1.00"; setScale(2) without a rounding mode throws
                        // ArithmeticException when the quotient needs more than two decimals, e.g.
                        // "12.5".
                        amount = multiply.divide(BigDecimal.valueOf(100)).setScale(2).toString();
                        traceNo = extras.get("outOrdId").toString();// 交易凭证号
                        card_passageway = "N910";
                        getPayByCardData(timeStamp);
                    }
                }
                break;

            case 920:
                try {
                    if (resultCode == RESULT_OK) {
                        if (TextUtils.equals(data.getExtras().getString("msg_tp"), "0210")) {
                            try {
                                // order_no becomes the trace number; card number and amount come
                                // from the txndetail JSON and are used as given.
                                traceNo = data.getStringExtra("order_no");
                                String time_stamp = data.getStringExtra("time_stamp");
                                JSONObject txndetail = new JSONObject(data.getStringExtra("txndetail"));
                                cardNo = txndetail.getString("priaccount");
                                amount = txndetail.getString("transamount");
                                card_passageway = "N910";
                                getPayByCardData(time_stamp);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    } else {
                        String reason = data.getStringExtra("reason");
                        if (reason != null) {
                            // Failure reasons show in a gray prompt; the outer catch silently ends
                            // the case when data or its extras are null.
                            PromptDialog(reason, 1);
                        }
                    }
                } catch (Exception e) {

                }

                break;

            case 910:
                try {
                    // Request code 910: only transType 7 with responseCode "00" uploads; a missing
                    // responseCode throws into the empty catch.
                    int transType = data.getIntExtra("transType", 0);
                    if (data.getStringExtra("responseCode").equals("00")) {
                        // 交易成功
                        switch (transType) {
                            case 7:

                                // transAmount is a long in cents, e.g. 2550 gives "25.5".
                                amount = String.valueOf((Double.valueOf(String.valueOf(data.getLongExtra("transAmount", 0))) / 100)).toString().trim();
                                traceNo = data.getStringExtra("voucherNo");
                                cardNo = data.getStringExtra("cardNo");
                                card_passageway = "N910";
                                getPayByCardData();
                                break;

                            default:
                                break;
                        }
                    } else {
                        // Any other response code shows the terminal's message in the type-3
                        // color.
                        PromptDialog(data.getStringExtra("message"), 3);
                    }
                } catch (Exception e) {

                }
                break;
            default:
                break;
        }
    }

    /**
     * 传递流水给商户
     * <p>
     * 退款接口 ,支付类型
     */
    private void getPayByCardData() {
        String httpUrl = HttpPath.httpPath3() + "unipay/PlaceOrder?";

        Map<String, String> params = new HashMap<>();

        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());

        /* 原订单金额 */
        params.put("total_fee", "");
        params.put("out_transaction_id", out_transaction_id);
        /* 订单号 */
        params.put("outOrderNo", outOrderNo);
        /* 支付类型 */
        params.put("payType", payType);

        params.put("trans_card_num", cardNo);

        params.put("cashier_num", CacheInstance.getInstance().getCashier_num());
        // Current time from DateUtils, since these callers get no time stamp from the terminal.
        params.put("trans_time", DateUtils.getCurrentTime());

        params.put("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(this));

        /* 退款金额 */
        params.put("refund_fee", amount);

        /* 原支付流水号 */
        params.put("refund_id", traceNo);
        /* 机器型号 */
        params.put("mch_type", card_passageway);
        if (HttpPath.isDebug) {
            System.out.println("Bundle===" + httpUrl + params);
        }
        mHttpHelper.post(httpUrl, params, new FBSimpleCallBack<Result>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request paramRequest, IOException paramIOException) {
                BToast.show("退款记录上传失败，请核对交易记录！");
            }

            @Override
            public void onSuccess(Response paramResponse, Result result) {

                // Reload from page 1 replaces the list instead of appending, as after refresh.
                if (result.isSuccess()) {
                    PromptDialog2(result.getResult_msg());
                    page = 1;
                    records.removeAll(records);
                    listAdaper.notifyDataSetChanged();
                    getRefundRecordData();
                } else {
                    PromptDialog(result.getResult_msg(), 3);
                }
            }

            @Override
            public void onError(Response paramResponse, int paramInt, String paramString, Exception paramException) {
                BToast.show("退款记录上传失败，请核对交易记录！");
            }
        });
    }

    /**
     * 传递流水给商户
     * <p>
     * 退款接口 ,支付类型
     */
    private void getPayByCardData(String time_stamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            Date date = format.parse(time_stamp);
            SimpleDateFormat mat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            time = mat.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        String httpUrl = HttpPath.httpPath3() + "unipay/PlaceOrder?";

        Map<String, String> params = new HashMap<>();

        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());

        /* 原订单金额 */
        params.put("total_fee", amount);
        params.put("out_transaction_id", out_transaction_id);
        /* 订单号 */
        params.put("outOrderNo", outOrderNo);
        /* 支付类型 */
        params.put("payType", payType);

        params.put("trans_card_num", cardNo);

        params.put("cashier_num", CacheInstance.getInstance().getCashier_num());
        params.put("trans_time", time);

        params.put("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(this));

        /* 退款金额 */
        params.put("refund_fee", amount);

        /* 原支付流水号 */
        params.put("refund_id", traceNo);
        /* 机器型号 */
        params.put("mch_type", card_passageway);
        if (HttpPath.isDebug) {
            System.out.println("Bundle===" + httpUrl + params);
        }
        mHttpHelper.post(httpUrl, params, new FBSimpleCallBack<Result>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request paramRequest, IOException paramIOException) {
                BToast.show("退款记录上传失败，请核对交易记录！");
            }

            @Override
            public void onSuccess(Response paramResponse, Result result) {

                // Same handling as the overload above: reload on success, type-3 prompt otherwise.
                if (result.isSuccess()) {
                    PromptDialog2(result.getResult_msg());
                    page = 1;
                    records.removeAll(records);
                    listAdaper.notifyDataSetChanged();
                    getRefundRecordData();
                } else {
                    PromptDialog(result.getResult_msg(), 3);
                }
            }

            @Override
            public void onError(Response paramResponse, int paramInt, String paramString, Exception paramException) {
                BToast.show("退款记录上传失败，请核对交易记录！");
            }
        });
    }

    // 退款
    public void refund(RefundRequest request) {
        if (request != null) {
            // Stored before the plugin call so the later upload sends it.
            payType = request.payType;
            StartDialog("开始退款...");
            DallaNex.getInstance().refund(request, new UMRefundCallback() {
                @Override
                public void onReBind(int paramInt, String message) {
                    ShutDialog();
                    PromptDialog(message, 3);
                }

                @Override
                public void onRefundSuccess(RefundResponse response) {
                    ShutDialog();
                    amount = response.amount;
                    // Cents to yuan, as in onActivityResult, e.g. "5000" gives "50.0".
                    amount = String.valueOf((Double.valueOf(amount) / 100)).toString().trim();
                    traceNo = response.tradeNo;
                    outOrderNo = response.orderId;
                    cardNo = response.account;
                    // The same literal that onDestroy compares with the cached model.
                    card_passageway = "P2000L";
                    getPayByCardData();
                }

                @Override
                public void onRefundFail(RefundResponse paramRefundResponse) {
                    ShutDialog();
                    // Failure and unknown outcome both close the progress dialog and show the
                    // plugin's message in the type-3 color.
                    PromptDialog(paramRefundResponse.message, 3);
                }

                @Override
                public void onRefundUnknown(RefundResponse paramRefundResponse) {
                    ShutDialog();
                    PromptDialog(paramRefundResponse.message, 3);
                }

                @Override
                public void onProgressUpdate(RefundResponse paramRefundResponse) {
                    // Each progress code retitles the refund dialog; codes not matched here leave
                    // the title unchanged.
                    if (UMRefundCode.START_DOWNLOAD_KEY == paramRefundResponse.code) {
                        StartDialog("开始下载密钥！");
                    } else if (UMRefundCode.START_READ_CARD == paramRefundResponse.code) {
                        StartDialog("密钥下载成功，开始刷卡！");
                    } else if (UMRefundCode.START_READ_CARD == paramRefundResponse.code) {
                        StartDialog("刷卡成功，请输入密码");
                    } else if (UMRefundCode.SEND_REFUND_REQUEST == paramRefundResponse.code) {
                        StartDialog("密码输入成功，发起退款");
                    }
                }
            });
        } else {
            // A null request only shows a toast; no dialog or plugin call is made.
            BToast.show("ScanPayResponse对象为空，不能退款");
        }
    }

    /**
     * Nonzero only while a refresh or load-more request is pending; it suppresses the loading
     * dialog, and ShutHintDialog turns the elapsed time into delayedTimes and resets it to 0.
     */
    private long sendDelayedBegin = 0;
    private long sendDelayedEnd = 0;
    /**
     * Milliseconds from the last timed request to its response; onRefresh and onLoadMore wait this
     * long before finishing the gesture.
     */
    private long delayedTimes = 0;

    HintDialog hintDialog = null;

    /**
     * Creates the loading dialog on first use and returns the same instance afterwards.
     */
    public HintDialog getHintDialog() {
        if (hintDialog == null) {
            hintDialog = new HintDialog(this);
        }
        return hintDialog;
    }

    private void StartHintDialog() {
        if (sendDelayedBegin == 0) {
            getHintDialog().setTitle("正在加载数据...").show();
        }
    }

    private void ShutHintDialog() {
        // E.g. a response 650 ms after sendDelayedBegin sets delayedTimes to 650; the reset lets
        // the next non-gesture load show the dialog again.
        if (sendDelayedBegin != 0) {
            sendDelayedEnd = System.currentTimeMillis();
            // Milliseconds, as sendEmptyMessageDelayed expects.
            delayedTimes = sendDelayedEnd - sendDelayedBegin;
            sendDelayedBegin = 0;
            sendDelayedEnd = 0;
        }

        // Dismisses whether or not the dialog is showing.
        if (getHintDialog() != null) {
            getHintDialog().dismiss();
        }
    }

    /**
     * Refund progress dialog, kept apart from the loading dialog so list loads do not close it.
     */
    HintDialog dialog = null;

    /**
     * Creates and shows the dialog on the first call; later calls only retitle it, and since
     * ShutDialog keeps the instance, a call after it sets the title without calling show.
     */
    private void StartDialog(String string) {
        if (dialog == null) {
            dialog = new HintDialog(this);
            dialog.setTitle(string).show();
        } else {
            dialog.setTitle(string);
        }
    }

    private void ShutDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Closes the loading dialog and resets the gesture timing when the activity leaves the
     * foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        ShutHintDialog();
    }

    /**
     * Drops the HTTP helper and the list; the plugin's card search is stopped only when the cached
     * model matches the literal used for plugin refunds, and any exception there is only logged.
     */
    @Override
    protected void onDestroy() {
        mHttpHelper = null;
        records.clear();
        if (CacheInstance.getmodel().equals("P2000L")) {
            try {
                DallaNex.getInstance().stopSearchCard(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    /**
     * 查询订单信息
     */
    public void queryOrderInformation() {

        String httpUrl = HttpPath.httpPath3() + "unipay/StarQryCardPay";
        Map<String, String> params = new HashMap<>();
        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        /* 交易流水号 唯一 */
        params.put("trace_num", out_transaction_id);

        mHttpHelper.post(httpUrl, params, new FBSimpleCallBack<Result>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request paramRequest, IOException paramIOException) {

            }

            @Override
            public void onSuccess(Response paramResponse, Result result) {

            }

            @Override
            public void onError(Response paramResponse, int paramInt, String paramString, Exception paramException) {

            }

        });
    }

    /**
     * 预授权接口
     */
    private void getPreLicensingData(String time_stamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            Date date = format.parse(time_stamp);
            SimpleDateFormat mat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            time = mat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String httpUrl = HttpPath.httpPath3() + "unipay/synchronorder2?";

        Map<String, String> params = new HashMap<>();

        /* 商户编号 */
        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());

        /* 收银员编号 */
        params.put("cashier_num", CacheInstance.getInstance().getCashier_num());

        /* 消费金额 */
        params.put("consume_fee", amount);

        /* 第三方流水（可为授权码或者交易流水号） */
        params.put("out_transaction_id", traceNo);

        /* 订单号（可为空） */
        params.put("out_trade_no", outOrderNo);
        // Read into params first, then cleared so a later sync does not send the same order
        // number.
        outOrderNo = "";

        /* 交易卡号 */
        params.put("trans_card_num", cardNo);

        /* 交易时间 */
        params.put("trans_time", time);

        /* 1:预授权 2:预授权完成 3:预授权撤销 4:预授权完成撤销 */
        params.put("client_type", "4");

        /* 流水号 */
        params.put("refund_id", "");

        /* 终端型号 */
        params.put("mch_type", card_passageway);

        /* 明细信息 */
        params.put("message", Base64.encodeToString(detail.getBytes(), Base64.DEFAULT));

        /* 冻结版本 */
        params.put("freezeVersion", "2");

        if (HttpPath.isDebug) {
            System.out.println("===" + httpUrl + params);
            Log.d("预授权接口信息：", httpUrl + params);
        }
        mHttpHelper.post(httpUrl, params, new FBSimpleCallBack<Result>(this) {

            @Override
            public void onSuccess(Response paramResponse, Result result) {
                if (result.isSuccess()) {
                    // Switches on the same constant sent as client_type, so only the case-4 toast
                    // appears.
                    switch (4) {
                        case 1:
                            BToast.show("预授权成功");
                            break;

                        case 2:
                            BToast.show("预授权完成请求成功");
                            break;

                        case 3:
                            BToast.show("预授权撤销成功");
                            break;

                        case 4:
                            BToast.show("预授权完成撤销成功");
                            break;
                    }
                } else {
                    BToast.show(result.getResult_msg());
                }
            }

            @Override
            public void onRequestBefore(Request paramRequest) {

            }

            @Override
            public void onFail(Request paramRequest, IOException paramIOException) {
                BToast.show("网络异常，交易同步失败");
            }

            @Override
            public void onError(Response paramResponse, int paramInt, String paramString, Exception paramException) {
                // Shows the error text when present, else a generic sync-failure toast.
                BToast.show(paramString != null ? paramString : "交易同步失败");
            }
        });
    }

    /**
     * -----------------------------预授权流程------------------------------------
     */
    private String detail = "";
}
