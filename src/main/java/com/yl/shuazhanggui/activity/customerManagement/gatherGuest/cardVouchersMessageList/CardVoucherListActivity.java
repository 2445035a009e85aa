/*
 * Lists the merchant's card vouchers ten at a time and opens CardVoucherDetailsActivity for a
 * tapped row. onCreate fetches page 1, a pull down empties records and starts again from page 1,
 * and a pull up fetches the next page. Every request goes through getCardVoucherListData, whose
 * callbacks append rows, advance pages and set pullToRefreshLayoutStats. A non-zero
 * sendDelayedBegin marks a pull-driven request: it keeps the loading dialog hidden and makes
 * ShutHintDialog store the request's duration in delayedTimes. A pending load-more finish is held
 * in loadMoreHandler until a callback sends it.
 */
package com.yl.shuazhanggui.activity.customerManagement.gatherGuest.cardVouchersMessageList;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterCardVoucherList;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.CardVoucherListResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.myView.HintDialog;
import com.yl.shuazhanggui.myView.refresh.PullToRefreshLayout;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 卡券
 */
public class CardVoucherListActivity extends BaseActivity implements View.OnClickListener,PullToRefreshLayout.OnRefreshListener,AdapterView.OnItemClickListener {
    private Button button_back;
    /**
     * Backing list shared with the adapter, so each change is followed by notifyDataSetChanged,
     * and onItemClick reads rows by list position.
     */
    private ArrayList<CardVoucherListResult.Data> records = new ArrayList<>();
    private AdapterCardVoucherList adapter;
    /**
     * pages is the next page to ask for; it starts at 1 and rises only after a reply with rows.
     * pullToRefreshLayoutStats becomes 0 after rows and 2 after an empty reply, and keeps its
     * value on error or failure.
     */
    private int pullToRefreshLayoutStats, pages = 1;
    public OkHttpHelper mHttpHelper;
    private ListView listView;
    HintDialog hintDialog = null;
    /**
     * 0 means no pull-driven request is being timed; the pull handlers set it to the clock and
     * ShutHintDialog resets it.
     */
    private long sendDelayedBegin = 0;
    private long sendDelayedEnd = 0;
    /**
     * This holds the milliseconds the last pull-driven request took. It is used as the delay for
     * the next refresh finish message.
     */
    private long delayedTimes = 0;
    /**
     * Non-null while a load-more finish waits for a reply; finishLoadMore sends it and clears the
     * field.
     */
    private Handler loadMoreHandler;
    private LinearLayout no_card_voucher_information;
    private PullToRefreshLayout ptrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_vouchers_list);
        mHttpHelper = OkHttpHelper.getInstance();
        initView();
        getCardVoucherListData();
    }

    /**
     * 初始化参数
     */
    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        no_card_voucher_information = (LinearLayout) findViewById(R.id.no_card_voucher_information);
        ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
        ptrl.setOnRefreshListener(this);
        listView = (ListView) findViewById(R.id.content_view);
        adapter = new AdapterCardVoucherList(this, records);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each extra key matches a name CardVoucherDetailsActivity reads, and the values are
        // copied as strings from the row at position.
        Intent intent = new Intent();
        intent.setClass(this, CardVoucherDetailsActivity.class);
        intent.putExtra("card_type", records.get(position).getCard_type());
        intent.putExtra("title", records.get(position).getTitle());
        intent.putExtra("total", records.get(position).getTotal());
        intent.putExtra("is_check", records.get(position).getIs_check());
        intent.putExtra("count", records.get(position).getCount());
        intent.putExtra("usetime", records.get(position).getUsetime());
        intent.putExtra("is_expire", records.get(position).getIs_expire());
        startActivity(intent);
    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // Resetting pages and emptying records before the request makes the reply replace the list
        // instead of adding to it.
        pages = 1;
        records.removeAll(records);
        adapter.notifyDataSetChanged();
        sendDelayedBegin = System.currentTimeMillis();
        getCardVoucherListData();
        // The delay is the previous timed pull's duration, not this request's. If the last pull
        // took 3400 ms, the indicator stops after 3400 ms whether or not this reply has come.
        // Before any pull has been timed the delay is 0.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                //千万别忘了告诉控件刷新完毕了哦！
                pullToRefreshLayout.refreshFinish(0);
            }
        }.sendEmptyMessageDelayed(0, delayedTimes);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // A pull while an earlier load-more is pending returns at once, so no second request and
        // no second finish message are made.
        if (loadMoreHandler != null) {
            return;
        }
        sendDelayedBegin = System.currentTimeMillis();
        getCardVoucherListData();
        // The finish message is sent when the reply arrives, so loadmoreFinish reads the state
        // set by this request.
        loadMoreHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                //千万别忘了告诉控件加载完毕了哦！
                pullToRefreshLayout.loadmoreFinish(pullToRefreshLayoutStats);
            }
        };
    }

    private void getCardVoucherListData() {
        StartHintDialog();
        String url = HttpPath.httpPath2() + "?g=AppApi&m=Oder";
        Map<String, String> params = new HashMap<>();
        params.put("a", "cardList");
        params.put("token", CacheInstance.getInstance().getToken());
        // pages is sent as it stands, so after two replies with rows the next request carries 3.
        params.put("pages", String.valueOf(pages));
        params.put("listRows", "10");
        mHttpHelper.post(url, params, new FBSimpleCallBack<CardVoucherListResult>(this) {

            @Override public void onRequestBefore(Request request) {
            }

            @Override
            public void onSuccess(Response response, CardVoucherListResult cardVoucherListResult) {
                ShutHintDialog();
                if (cardVoucherListResult != null) {
                    if (cardVoucherListResult.is_success()) {
                        // A missing or empty list leaves pages unchanged and sets state 2. The
                        // empty-state view is shown when the list is left empty.
                        if (cardVoucherListResult.getData() != null && cardVoucherListResult.getData().size() > 0) {
                            no_card_voucher_information.setVisibility(View.GONE);
                            // pages advances only here, so after a failed or empty reply the next
                            // pull asks for the same page again.
                            pages++;
                            records.addAll(cardVoucherListResult.getData());
                            adapter.notifyDataSetChanged();
                            //有数据
                            pullToRefreshLayoutStats = 0;
                        } else {
                            BToast.show("无卡券信息");
                            pullToRefreshLayoutStats = 2;
                            // After a refresh records is empty, so an empty first page shows the
                            // empty-state view; an empty later page keeps the rows already shown.
                            if (records.isEmpty()) {
                                no_card_voucher_information.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                // Reached even for a null or unsuccessful result, and the other two callbacks also
                // call it, so a pending pull up is finished whichever way the request ends.
                finishLoadMore();
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                ShutHintDialog();
                finishLoadMore();
                CustomToast.showToast(CardVoucherListActivity.this, msg,1000);
            }

            @Override
            public void onFail(Request request, IOException e) {
                ShutHintDialog();
                finishLoadMore();
            }
        });
    }

    // 请求网络数据提示Dialog———————————————————————————————————————————————————————————————————————————————————————————————————————————————————————————————————————
    public HintDialog getHintDialog() {
        // Created on first use and reused, so the method never returns null.
        if (hintDialog == null) {
            hintDialog = new HintDialog(this);
        }
        return hintDialog;
    }

    private void finishLoadMore() {
        // Sending once and then clearing the field stops the other callbacks from finishing the
        // same pull twice; refresh and initial requests find it null.
        if (loadMoreHandler != null) {
            loadMoreHandler.sendEmptyMessage(0);
            loadMoreHandler = null;
        }
    }

    private void StartHintDialog() {
        if (sendDelayedBegin == 0) {
            getHintDialog().setTitle("正在加载数据...").show();
        }
    }

    private void ShutHintDialog() {
        // If the screen pauses during a pull, the time up to the pause is stored and
        // sendDelayedBegin is cleared, so the later reply leaves delayedTimes alone.
        if (sendDelayedBegin != 0) {
            sendDelayedEnd = System.currentTimeMillis();
            // The delay is kept in milliseconds.
            delayedTimes = sendDelayedEnd - sendDelayedBegin;
            sendDelayedEnd = 0;
            sendDelayedBegin = 0;
        }
        if (getHintDialog() != null) {
            getHintDialog().dismiss();
        }
    }

    /**
     * 离开页面时关闭提示框
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Closing here also ends the timing of a pending pull early.
        ShutHintDialog();
    }

    @Override
    protected void onDestroy() {
        mHttpHelper = null;
        records.clear();
        super.onDestroy();
    }
}
