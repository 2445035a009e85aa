/*
 * Shows a paged list of WeChat membership card records, fetched 20 at a time from the checkstand
 * record endpoint and appended to a list that the adapter shares. The payment_method extra picks
 * the title and the adapter's display mode before the first load. Pull-to-refresh clears the list
 * and restarts at page 1, while load-more asks for the next page; both gestures close the
 * control's spinner after a delay taken from the last timed request. sendDelayedBegin links the
 * gesture handlers to the dialog helpers: while it is nonzero the loading dialog is skipped, and
 * the request's duration is measured when it completes.
 */
package com.yl.shuazhanggui.activity.member.rechargeConsumptionRecord;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterWeChatCardList;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.WeChatCardListResult;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.myView.HintDialog;
import com.yl.shuazhanggui.myView.refresh.PullToRefreshLayout;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WeChatMembershipCardListActivity extends BaseActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {

    private Button button_back;

    private PullToRefreshLayout ptrl;
    private ListView listView;
    private TextView isRecode;
    private TextView title_text;
    private AdapterWeChatCardList adapter;

    /**
     * Status passed to loadmoreFinish: set to 0 after a page with records and to 2 after an empty
     * page; it is read when the delayed handler fires, so it reflects whichever response had
     * arrived by then.
     */
    private int pullToRefreshLayoutStats;

    /**
     * Backing list handed to the adapter in initView; it is changed in place and followed by
     * notifyDataSetChanged, so assigning a new list here would detach it from the list view.
     */
    private ArrayList<WeChatCardListResult.Lists> records = new ArrayList<>();
    private int consumption_or_recharge = 0;   //0消费 1充值
    private int payment_method;//0消费 1充值

    private OkHttpHelper mHttpHelper;

    /**
     * Next page to request; starts at 1, is reset to 1 by refresh and advances only when a page
     * returns records. Example: after pages 1 and 2 each return rows, page is 3.
     */
    private int page = 1;
    HintDialog hintDialog=null;

    /**
     * Nonzero only while a gesture-started request is pending; StartHintDialog skips the dialog in
     * that case, and ShutHintDialog uses it to measure the duration and then zeroes it.
     */
    private long sendDelayedBegin = 0l;
    private long sendDelayedEnd = 0l;
    /**
     * Duration of the last timed request in milliseconds, used as the finish delay by the gesture
     * handlers.
     */
    private long delayedTimes = 0l;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_we_chat_membership_card_list);

        mHttpHelper = OkHttpHelper.getInstance();
        payment_method = getIntent().getIntExtra("payment_method", 0);

        initView();
        // A payment_method other than 0 or 1 leaves the title unset and sends no request, so the
        // list stays empty until the user pulls to refresh.
        if (payment_method == 0) {
            title_text.setText("消费记录");
            consumption_or_recharge = 0;
            adapter.setConsumption_or_recharge(consumption_or_recharge);
            getWeChatMembershipCardListData();
        }else if(payment_method == 1) {
            title_text.setText("充值记录");
            consumption_or_recharge = 1;
            adapter.setConsumption_or_recharge(consumption_or_recharge);
            getWeChatMembershipCardListData();
        }

    }

    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);

        title_text = (TextView) findViewById(R.id.title_text);

        ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        listView = (ListView) findViewById(R.id.content_view);

        adapter = new AdapterWeChatCardList(this, records);
        listView.setAdapter(adapter);

        ptrl.setOnRefreshListener(this);

        isRecode = (TextView) findViewById(R.id.isRecode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        page = 1;
        // Clearing in place keeps the adapter's reference valid, and notifying now empties the
        // visible list before the first page arrives again.
        records.removeAll(records);
        adapter.notifyDataSetChanged();

        // Marks this request as gesture-started, so no loading dialog is shown and its duration is
        // recorded when it finishes.
        sendDelayedBegin = System.currentTimeMillis();
        getWeChatMembershipCardListData();

        final PullToRefreshLayout finalPullToRefreshLayout = pullToRefreshLayout;
        @SuppressLint("HandlerLeak") Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                finalPullToRefreshLayout.refreshFinish(0);
            }
        };
        // delayedTimes is read now, before this request finishes, so the spinner delay is the
        // duration of the previous timed request, or 0 on the first gesture.
        handler.sendEmptyMessageDelayed(0, delayedTimes);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

        sendDelayedBegin = System.currentTimeMillis();
        getWeChatMembershipCardListData();
        // 千万别忘了告诉控件,加载结束了
        final PullToRefreshLayout finalPullToRefreshLayout = pullToRefreshLayout;
        @SuppressLint("HandlerLeak") Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Reads pullToRefreshLayoutStats when the delay expires, so the status comes from
                // this response only if it arrived before then.
                finalPullToRefreshLayout.loadmoreFinish(pullToRefreshLayoutStats);
            }
        };
        handler.sendEmptyMessageDelayed(0, delayedTimes);

    }

    /**
     * Posts the request for the current page; on success the records are appended and page
     * advanced, and on error the server message is shown as a toast. Each of the three outcome
     * callbacks closes the dialog and records the timing.
     */
    private void getWeChatMembershipCardListData() {
        StartHintDialog();
        String url = HttpPath.httpPath4() + "checkstand/" + "wxMerberRecord";
        Map<String, String> map = new HashMap<>();
        map.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        map.put("cashier_num", CacheInstance.getInstance().getCashier_num());
        map.put("page", String.valueOf(page));
        map.put("page_size", "20");
        map.put("list", "wxcard");

        if (HttpPath.isDebug) {
            Log.d("wechat", "===" + url + map);
        }
        mHttpHelper.post(url, map, new FBSimpleCallBack<WeChatCardListResult>(WeChatMembershipCardListActivity.this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, WeChatCardListResult result) {
                ShutHintDialog();

                // When isSuccess is false only the dialog changes: page, records and the load-more
                // status keep their earlier values.
                if (result.isSuccess()) {
                    if (result.getLists() != null && result.getLists().size() > 0) {

                        // Hidden here; shown again when an empty page leaves no records.
                        isRecode.setVisibility(View.GONE);

                        page = page + 1;
                        records.addAll(result.getLists());
                        adapter.notifyDataSetChanged();
                        pullToRefreshLayoutStats = 0;

                    } else {
                        // An empty page leaves page unchanged, so the next load-more asks for the
                        // same page again.
                        pullToRefreshLayoutStats = 2;
                        if (records.isEmpty()) {
                            isRecode.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                ShutHintDialog();
                CustomToast.showToast(WeChatMembershipCardListActivity.this, msg, 1000);
            }

            @Override
            public void onFail(Request request, IOException e) {
                // A network failure closes the dialog; FBSimpleCallBack has already told the user.
                ShutHintDialog();
            }
        });
    }

    /**
     * Creates the dialog on first use and reuses that instance afterwards, so the non-null check
     * in ShutHintDialog always passes.
     */
    public HintDialog getHintDialog() {
        if(hintDialog==null){
            hintDialog=new HintDialog(this);
        }
        return hintDialog;
    }

    private void StartHintDialog(){
        if (sendDelayedBegin==0){
            getHintDialog().setTitle("正在加载数据...").show();
        }
    }

    /**
     * Also called from onPause, so leaving the screen during a gesture request records the time
     * elapsed up to that point and clears the marker.
     */
    private void ShutHintDialog(){
        if (sendDelayedBegin!=0){
            sendDelayedEnd = System.currentTimeMillis();
            // Example: begin 10000 ms, end 12500 ms gives 2500.
            delayedTimes = sendDelayedEnd - sendDelayedBegin;

            // Zeroing here means the next request that is not gesture-started shows the dialog
            // again.
            sendDelayedBegin = 0;
            sendDelayedEnd = 0;
        }
        if(getHintDialog()!=null){
            getHintDialog().dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ShutHintDialog();
    }

    @Override
    protected void onDestroy() {
        mHttpHelper = null;
        super.onDestroy();
    }
}
