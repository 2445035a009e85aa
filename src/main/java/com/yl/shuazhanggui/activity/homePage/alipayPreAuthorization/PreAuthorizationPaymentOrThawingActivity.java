/*
 * Lists the merchant's pre-authorization orders in pages of 20, for the payment or thawing flow
 * named by the pre_authorization_state extra, and lets the user filter by room number, serial
 * number or a scanned code. The first load, search, cancel, pull-to-refresh, load-more, scan
 * results and request-code-10 results all go through getPreAuthorizationData. That method posts
 * the page number and one filter and appends the returned orders to records. Shared state ties
 * these paths together: page advances only after a non-empty page, and room_num and trace_num are
 * cleared after each parsed response. The timing fields decide whether the loading dialog shows
 * and how long the refresh control waits before finishing, and the search button's label acts as
 * its mode.
 */
package com.yl.shuazhanggui.activity.homePage.alipayPreAuthorization;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.provider.qrscan.activity.MipcaActivityCapture;
import com.zallarix.provider.qrscan.activity.ScanResult;
import com.zallarix.provider.qrscan.activity.ScanResultInterface;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterListPaymentOrThawing;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.PreAuthorizationStateResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.HintDialog;
import com.yl.shuazhanggui.myView.refresh.PullToRefreshLayout;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PreAuthorizationPaymentOrThawingActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener, View.OnClickListener,ScanResultInterface {

    //返回
    private Button button_back;

    private TextView title_text;
    //选择入住页面
    private RelativeLayout select_pre_authorization_layout;
    //搜索订单页面
    private LinearLayout search_pre_authorization_layout;
    //搜索框
    private EditText room_number;
    //搜索或取消
    private Button search_or_cancel;
    //输入房间号按钮
    private LinearLayout enter_room_number_lin;
    private TextView enter_room_number;
    //没有查询到数据
    private TextView isRecode;

    //下拉刷新控件
    private PullToRefreshLayout ptrl;
    // 等待加载的列表
    private ListView listView;

    /**
     * Orders shown by the ListView, handed to the adapter in initView; every clear or append is
     * followed by notifyDataSetChanged.
     */
    private ArrayList<PreAuthorizationStateResult.Orders> records = new ArrayList<>();
    private AdapterListPaymentOrThawing adapter;
    /**
     * Next page number to request. It is reset to 1 before each fresh load and incremented in the
     * success callback only when orders came back, e.g. after pages 1 and 2 both return data it is
     * 3.
     */
    private int page = 1;
    /**
     * Status passed to loadmoreFinish: 0 after a page with orders, 2 after an empty first page; an
     * empty later page leaves it unchanged.
     */
    private int pullToRefreshLayoutStats;
    //二维码
    private ImageButton collection_QR;

    /**
     * Search filters, empty by default. Only one is sent per request: room_num when it is
     * non-empty, otherwise trace_num, even when that is empty.
     */
    private String room_num = "";
    private String trace_num = "";

    /**
     * pre_authorization_state comes from the Intent and is also given to the adapter; payOrthawing
     * is set only for "payment" or "thawing" and is passed on to the scanner.
     */
    private String pre_authorization_state;
    private String payOrthawing;

    /**
     * Loading dialog, created on first use by getHintDialog and then reused.
     */
    HintDialog hintDialog = null;
    private OkHttpHelper mHttpHelper;
    /**
     * sendDelayedBegin is non-zero only while a pull-to-refresh or load-more request is running.
     * That suppresses the loading dialog. delayedTimes is the milliseconds the last such load
     * took and is reused as the delay before ending the next gesture.
     */
    private long sendDelayedBegin = 0;
    private long sendDelayedEnd = 0;
    private long delayedTimes = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_authorization_payment_or_thawing);
        mHttpHelper = OkHttpHelper.getInstance();

        pre_authorization_state = getIntent().getStringExtra("pre_authorization_state");

        initView();
        // Any value other than these two leaves the title text and payOrthawing unchanged.
        if (pre_authorization_state.equals("payment")){
            title_text.setText("预授权支付");
            payOrthawing = "payment";
        }else if (pre_authorization_state.equals("thawing")){
            title_text.setText("预授权解冻");
            payOrthawing = "thawing";
        }

        getPreAuthorizationData(page);
    }

    private void initView(){

        select_pre_authorization_layout = (RelativeLayout) findViewById(R.id.select_pre_authorization_layout);

        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);

        title_text = (TextView) findViewById(R.id.title_text);

        search_pre_authorization_layout = (LinearLayout) findViewById(R.id.search_pre_authorization_layout);

        room_number = (EditText) findViewById(R.id.room_number);
        room_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A blank field labels the button 取消 and any text labels it 搜索; onClick branches
                // on this label, so the text decides what the button does.
                if (room_number.getText().toString().trim().isEmpty()){
                    search_or_cancel.setText("取消");
                }else {
                    search_or_cancel.setText("搜索");
                }
            }
        });

        search_or_cancel = (Button) findViewById(R.id.search_or_cancel);
        search_or_cancel.setOnClickListener(this);

        enter_room_number_lin = (LinearLayout) findViewById(R.id.enter_room_number_lin);

        enter_room_number = (TextView) findViewById(R.id.enter_room_number);
        enter_room_number.setOnClickListener(this);

        isRecode = (TextView) findViewById(R.id.isRecode);

        ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        listView = (ListView) findViewById(R.id.content_view);

        adapter = new AdapterListPaymentOrThawing(PreAuthorizationPaymentOrThawingActivity.this,records,pre_authorization_state);
        listView.setAdapter(adapter);

        ptrl.setOnRefreshListener(this);

        //扫码获取订单号
        collection_QR = (ImageButton) findViewById(R.id.collection_QR);
        collection_QR.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button_back:
                onBackPressed();
                break;

            case R.id.enter_room_number:
                // removeAll(records) empties the list in place, so the list is blank while the
                // search box is open.
                records.removeAll(records);
                adapter.notifyDataSetChanged();
                search_pre_authorization_layout.setVisibility(View.VISIBLE);
                enter_room_number_lin.setVisibility(View.GONE);
                room_number.setFocusable(true);
                room_number.setFocusableInTouchMode(true);
                room_number.requestFocus();
                // Focus is requested first so the soft keyboard opens on the room number field.
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(room_number, 0);
                break;

            case R.id.search_or_cancel:
                // Branches on the label set by the TextWatcher; any other label does nothing.
                switch (search_or_cancel.getText().toString().trim()){
                    case "取消":
                        search_pre_authorization_layout.setVisibility(View.GONE);
                        // Cancel closes the search box and reloads from page 1 with whatever
                        // filter values are left.
                        page = 1;
                        records.removeAll(records);
                        adapter.notifyDataSetChanged();
                        getPreAuthorizationData(page);
                        enter_room_number_lin.setVisibility(View.VISIBLE);
                        break;
                    case "搜索":
                        super.onevent("search_button");
                        //12位及以上按流水号查询，否则按房间号查询
                        if (room_number.getText().toString().trim().length() >= 12){
                            trace_num = room_number.getText().toString().trim();
                        }else {
                            room_num = room_number.getText().toString().trim();
                        }
                        page = 1;
                        records.removeAll(records);
                        adapter.notifyDataSetChanged();
                        // Clearing the box flips the label back to 取消 through the TextWatcher.
                        room_number.setText("");
                        getPreAuthorizationData(page);
                        break;
                }
                break;

            case R.id.collection_QR://进入扫码
                if (pre_authorization_state.equals("payment")){
                    super.onevent("pre_pay_scan");
                }else if (pre_authorization_state.equals("thawing")){
                    super.onevent("pre_unfreez_scan");
                }
                // Registers this activity as the receiver of the scan result and sets cam;
                // onScanResult undoes both.
                ScanResult.act=this;
                cam=true;
                Intent intent=new Intent(PreAuthorizationPaymentOrThawingActivity.this, MipcaActivityCapture.class);
                // The prompt is built from the current title, so it names the payment or thawing
                // flow.
                intent.putExtra("popt",title_text.getText().toString() + "需要使用摄像头扫码获取订单号");
                intent.putExtra("state","IdentifyQRCode");
                intent.putExtra("payOrthawing",payOrthawing);
                intent.putExtra("merchant_num", CacheInstance.getInstance().getMerchant_num());
                intent.putExtra("terminal_unique_no",CacheInstance.getInstance().getTerminal_unique_no(this));
                intent.putExtra("cashier_num", CacheInstance.getInstance().getCashier_num());
                startActivity(intent);
                break;
        }

    }

    //获取预授权信息
    private void getPreAuthorizationData(int page){
        // Shows the loading dialog unless a pull gesture started this load.
        StartHintDialog();
        String AlipayPath = HttpPath.httpPath3() + "unipay/AuthOrders?";
        Map<String, String> map = new HashMap<String, String>();
        map.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        // The page parameter shadows the field; the callback increments the field through the
        // outer-class reference.
        map.put("page", page + "");
        map.put("size", "20");
        map.put("freezeVersion", "2");
        if (!room_num.isEmpty()){
            map.put("room_num",room_num);
        }else {
            map.put("trace_num",trace_num);
        }
        OkHttpHelper.getInstance().post(AlipayPath, map, new FBSimpleCallBack<PreAuthorizationStateResult>(PreAuthorizationPaymentOrThawingActivity.this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {
                // A network failure only closes the dialog; page and filters stay as they were.
                ShutHintDialog();
            }


            @Override
            public void onSuccess(Response response, PreAuthorizationStateResult alipayLogXSResult) {
                ShutHintDialog();
                // Filters are cleared on every parsed response, successful or not, before the
                // result is examined.
                room_num = "";
                trace_num = "";
                // When isSuccess is false nothing is shown and the list stays as it was.
                if (alipayLogXSResult.isSuccess()){
                    if (alipayLogXSResult.getOrders() != null && alipayLogXSResult.getOrders().size() > 0){
                        isRecode.setVisibility(View.GONE);
                        PreAuthorizationPaymentOrThawingActivity.this.page++;
                        PreAuthorizationPaymentOrThawingActivity.this.records.addAll(alipayLogXSResult.getOrders());
                        PreAuthorizationPaymentOrThawingActivity.this.adapter.notifyDataSetChanged();
                        pullToRefreshLayoutStats = 0;
                    }else {
                        // page here is the requested page, not the field: an empty first page
                        // shows the no-record label and the server message, while an empty later
                        // page only shows a toast.
                        if (page == 1){
                            pullToRefreshLayoutStats = 2;
                            isRecode.setVisibility(View.VISIBLE);
                            PromptDialog(alipayLogXSResult.getResult_msg());
                        }else {
                            BToast.show("数据加载完毕!");
                        }
                    }
                }
            }


            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                ShutHintDialog();
            }
        });
    }

    /**
     * 提示框，一秒后自动关闭
     * @param msg 提示内容
     */
    private void PromptDialog(String msg){
        LayoutInflater inflater = LayoutInflater.from(PreAuthorizationPaymentOrThawingActivity.this);
        //加载我们自定义的那个dialog的xml布局
        final LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.dialog_prompt, null);


        TextView textView = (TextView) layout.findViewById(R.id.text);
        textView.setText(msg);
        //设置dialog的宽度
        int width = getWindowManager().getDefaultDisplay().getWidth();
        // Minimum width is 80% of the screen width, e.g. 864 px on a 1080 px display.
        layout.setMinimumWidth((int) (width * 0.8));
        //获得dialog
        final Dialog dialog = new Dialog(PreAuthorizationPaymentOrThawingActivity.this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        //去掉标题栏
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // A failure in show() is swallowed, so the prompt is silently dropped.
        try {
            dialog.show();

        } catch (Exception e) {
        }
        dialog.getWindow().setContentView(layout);

        //利用线程让dialog显示一秒后消失
        new Thread(new Runnable() {
            // Polls in 100 ms sleeps until one second has passed since start, then dismisses. An
            // interrupt also calls dismiss, but the loop keeps running until the second is up.
            public void run() {

                long startTime = System.currentTimeMillis();
                while (true) {
                    if(System.currentTimeMillis() - startTime < 1000){
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            try {
                                dialog.dismiss();

                            } catch (Exception e2) {
                            }
                            continue;
                        }
                        continue;
                    }
                    break;
                }

                try {
                    dialog.dismiss();

                } catch (Exception e) {
                }
            }
        }).start();

    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // 下拉刷新操作
        page = 1;
        // Clears the list before the request so the reloaded page 1 replaces it.
        records.removeAll(records);
        adapter.notifyDataSetChanged();
        // Marks this as a gesture load: StartHintDialog skips the dialog, and ShutHintDialog
        // records how long the request took.
        sendDelayedBegin = System.currentTimeMillis();
        getPreAuthorizationData(page);

        // The finish is posted after delayedTimes, which holds the duration of the previous
        // gesture load because the current one has not returned yet. E.g. if the last load took
        // 400 ms, this refresh ends 400 ms from now; the first gesture ends at once with 0.
        new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                // 千万别忘了告诉控件刷新完毕了哦！
                pullToRefreshLayout.refreshFinish(0);
            }
        }.sendEmptyMessageDelayed(0, delayedTimes);
    }


    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // 加载操作
        sendDelayedBegin = System.currentTimeMillis();
        // Requests the current page field, which already points past the last page that returned
        // orders.
        getPreAuthorizationData(page);

        // 千万别忘了告诉控件加载完毕了哦！
        new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                // Reads pullToRefreshLayoutStats when the message runs, so the value comes from
                // whichever response has arrived by then.
                pullToRefreshLayout.loadmoreFinish(pullToRefreshLayoutStats);
            }
        }.sendEmptyMessageDelayed(0, delayedTimes);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Request code 10 reloads from page 1 whatever the result code is.
        if (requestCode == 10){
            page = 1;
            records.removeAll(records);
            adapter.notifyDataSetChanged();
            getPreAuthorizationData(page);
        }
    }

    /**
     * Creates the dialog lazily, so the first call builds it and later calls return the same
     * instance.
     */
    public HintDialog getHintDialog() {
        if (hintDialog == null) {
            hintDialog = new HintDialog(PreAuthorizationPaymentOrThawingActivity.this);
        }
        return hintDialog;
    }

    private void StartHintDialog(){
        if (sendDelayedBegin == 0) getHintDialog().setTitle("正在加载数据...").show();
    }

    private void ShutHintDialog(){
        // Only gesture loads are timed: the elapsed span becomes delayedTimes and both markers
        // return to 0, so the next ordinary load shows the dialog again.
        if (sendDelayedBegin != 0){
            sendDelayedEnd = System.currentTimeMillis();
            delayedTimes = sendDelayedEnd - sendDelayedBegin;
            sendDelayedEnd = 0;
            sendDelayedBegin = 0;
        }
        if (getHintDialog() != null) getHintDialog().dismiss();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing runs the same close, so a gesture load still in flight ends its timing here.
        ShutHintDialog();
    }

    @Override
    protected void onDestroy() {
        mHttpHelper = null;
        super.onDestroy();
    }

    @Override
    public void onScanResult(Intent data) {
        // Undoes the registration made when the scanner was opened; it runs before the null check,
        // so a scan that returns no data also clears it.
        ScanResult.act=null;
        cam=false;
        if(data==null) return;
        // The scanned content becomes the serial-number filter, and room_num is cleared so that
        // trace_num is the filter sent.
        trace_num = data.getStringExtra("codedContent");
        page = 1;
        room_num = "";
        records.clear();
        adapter.notifyDataSetChanged();
        getPreAuthorizationData(1);
    }
}
