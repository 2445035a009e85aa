/*
 * Lists friend card vouchers ten at a time and opens FriendVouchersDetailsActivity for a tapped
 * row. onCreate fetches page 1, a pull down empties records and starts again from page 1, and a
 * pull up fetches the next page. Every request goes through getFriendVouchersListData, whose
 * callbacks append rows, advance pages and set pullToRefreshLayoutStats. A non-zero
 * sendDelayedBegin marks a pull-driven request: it keeps the loading dialog hidden and makes
 * ShutHintDialog store the request's duration in delayedTimes. A load-more finish waits in
 * loadMoreFinisher until a callback sends it.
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
import com.yl.shuazhanggui.adapter.AdapterFriendVouchersList;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.FriendVouchersListResult;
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
 * 好友卡券
 */
public class FriendVouchersListActivity extends BaseActivity implements View.OnClickListener,PullToRefreshLayout.OnRefreshListener,AdapterView.OnItemClickListener {
    private Button button_back;
    /**
     * Shared with the adapter; each change is followed by notifyDataSetChanged, and onItemClick
     * reads rows by list position.
     */
    private ArrayList<FriendVouchersListResult.Data> records = new ArrayList<>();
    private AdapterFriendVouchersList adapter;
    /**
     * pages is the next page to ask for, starting at 1 and rising only after a reply with rows.
     * pullToRefreshLayoutStats becomes 0 after rows and 2 after an empty reply, and is left as it
     * was on error or failure.
     */
    private int pullToRefreshLayoutStats, pages = 1;
    public OkHttpHelper mHttpHelper;
    private ListView listView;
    HintDialog hintDialog = null;
    /**
     * 0 means no pull-driven request is being timed; the pull handlers set it and ShutHintDialog
     * resets it.
     */
    private long sendDelayedBegin = 0;
    private long sendDelayedEnd = 0;
    /**
     * This holds the milliseconds of the last pull-driven request, for example 3400 ms gives 3400,
     * and is used as the next finish message delay.
     */
    private long delayedTimes = 0;
    private LinearLayout no_card_voucher_information;
    private PullToRefreshLayout ptrl;
    /**
     * Non-null only between a pull up and the next callback that calls sendLoadMoreFinish.
     */
    private Handler loadMoreFinisher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_vouchers_list);
        mHttpHelper = OkHttpHelper.getInstance();
        initView();
        getFriendVouchersListData();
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
        adapter = new AdapterFriendVouchersList(this, records);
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
        Intent intent = new Intent();
        // Extra keys match the names FriendVouchersDetailsActivity reads; no usetime is sent.
        intent.setClass(this, FriendVouchersDetailsActivity.class);
        intent.putExtra("card_type", records.get(position).getCard_type());
        intent.putExtra("title", records.get(position).getTitle());
        intent.putExtra("total", records.get(position).getTotal());
        intent.putExtra("is_check", records.get(position).getIs_check());
        intent.putExtra("count", records.get(position).getCount());
        intent.putExtra("is_expire", records.get(position).getIs_expire());
        startActivity(intent);
    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // Resetting pages and clearing records first makes the reply replace the list instead of
        // adding to it.
        pages = 1;
        records.removeAll(records);
        adapter.notifyDataSetChanged();
        sendDelayedBegin = System.currentTimeMillis();
        getFriendVouchersListData();
        // This delay comes from the previous timed pull, not from this request; before any pull
        // has been timed it is 0, so the indicator stops at once.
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
        // A second pull before a reply replaces loadMoreFinisher and starts another request. The
        // first callback to arrive sends through the newest handler and clears it, and later
        // callbacks send nothing.
        sendDelayedBegin = System.currentTimeMillis();
        // loadmoreFinish takes pullToRefreshLayoutStats as it stands when the message fires, which
        // is sent once the current request has returned.
        loadMoreFinisher = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                //千万别忘了告诉控件加载完毕了哦！
                pullToRefreshLayout.loadmoreFinish(pullToRefreshLayoutStats);
            }
        };
        getFriendVouchersListData();
    }

    private void getFriendVouchersListData() {
        // Shows the dialog only for the request from onCreate, when sendDelayedBegin is still 0.
        StartHintDialog();
        String url = HttpPath.httpPath2() + "?g=AppApi&m=Oder";
        Map<String, String> params = new HashMap<>();
        params.put("a", "friendcardList");
        params.put("token", CacheInstance.getInstance().getToken());
        // After two replies with rows pages is 3, so the next pull asks for page 3.
        params.put("pages", String.valueOf(pages));
        params.put("listRows", "10");
        mHttpHelper.post(url, params, new FBSimpleCallBack<FriendVouchersListResult>(this) {

            @Override public void onRequestBefore(Request request) {

            }

            @Override public void onSuccess(Response response, FriendVouchersListResult friendVouchersListResult) {
                ShutHintDialog();
                if (friendVouchersListResult != null) {
                    if (friendVouchersListResult.is_success()) {
                        // An empty or missing list keeps pages unchanged and sets state 2. The
                        // empty-state view is shown again when the list is empty.
                        if (friendVouchersListResult.getData() != null && friendVouchersListResult.getData().size() > 0) {
                            no_card_voucher_information.setVisibility(View.GONE);
                            // A failed or empty reply leaves pages as it is, so the next pull asks
                            // for the same page again.
                            pages++;
                            records.addAll(friendVouchersListResult.getData());
                            adapter.notifyDataSetChanged();
                            //有数据
                            pullToRefreshLayoutStats = 0;
                        } else {
                            BToast.show("无卡券信息");
                            // After a refresh records is empty, so an empty first page brings back
                            // the empty-state view; an empty later page keeps the rows already
                            // shown.
                            if (records.isEmpty()) {
                                no_card_voucher_information.setVisibility(View.VISIBLE);
                            }
                            pullToRefreshLayoutStats = 2;
                        }
                    }
                }
                // Reached even for a null or unsuccessful result, and the other two callbacks also
                // call it, so a pending pull up is finished whichever way the request ends.
                sendLoadMoreFinish();
            }

            @Override public void onError(Response response, int errorCode, String msg, Exception e) {
                ShutHintDialog();
                CustomToast.showToast(FriendVouchersListActivity.this, msg,1000);
                sendLoadMoreFinish();
            }

            @Override public void onFail(Request request, IOException e) {
                ShutHintDialog();
                sendLoadMoreFinish();
            }
        });
    }

    private void sendLoadMoreFinish() {
        // Clearing the field after one send stops the other callbacks from finishing the same pull
        // twice; refresh and initial requests find it null.
        if (loadMoreFinisher != null) {
            loadMoreFinisher.sendEmptyMessage(0);
            loadMoreFinisher = null;
        }
    }

    // 请求网络数据提示Dialog———————————————————————————————————————————————————————————————————————————————————————————————————————————————————————————————————————
    public HintDialog getHintDialog() {
        // Created on first use and reused, so it never returns null.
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
        // If the screen pauses during a pull, the time up to the pause is stored and
        // sendDelayedBegin is cleared, so the reply later leaves delayedTimes alone.
        if (sendDelayedBegin != 0) {
            sendDelayedEnd = System.currentTimeMillis();
            // The elapsed time is kept in milliseconds, so 1999 ms gives 1999.
            delayedTimes = (sendDelayedEnd - sendDelayedBegin);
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
