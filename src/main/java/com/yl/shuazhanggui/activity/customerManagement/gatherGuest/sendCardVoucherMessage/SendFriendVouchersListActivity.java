/*
 * Shows the user's friend vouchers in a pull-to-refresh list loaded ten per page and returns the
 * tapped one to the caller. Each response appends to records and advances pages only when it
 * brought data, so the next load more asks for the following page. A refresh empties records and
 * starts again at page 1. Tapping an unexpired entry puts its id, title and card_type on the
 * launching intent with RESULT_OK and closes the screen. A load more finishes through a one-shot
 * handler once its response arrives, while a refresh is finished on a timer started when the
 * request is sent.
 */
package com.yl.shuazhanggui.activity.customerManagement.gatherGuest.sendCardVoucherMessage;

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
import com.yl.shuazhanggui.adapter.AdapterSendFriendVouchersList;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.FriendVouchersListResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.myView.refresh.PullToRefreshLayout;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SendFriendVouchersListActivity extends BaseActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    private Button button_back;
    private PullToRefreshLayout ptrl;
    private long sendDelayedBegin = 0;
    private long sendDelayedEnd = 0;
    private long delayedTimes = 0;
    private AdapterSendFriendVouchersList adapter;
    private ArrayList<FriendVouchersListResult.Data> records = new ArrayList<>();
    /**
     * Next page to ask for; starts at 1 and grows by one for each non-empty page.
     */
    private int pages = 1;
    /**
     * Status passed to loadmoreFinish: 0 after a page with data, 2 after an empty one; a null or
     * unsuccessful response keeps the previous value.
     */
    private int pullToRefreshLayoutStats;
    /**
     * Set only by a load-more pull and cleared after its first response, so each pull is finished
     * once.
     */
    private Handler loadMoreHandler;
    private ListView listView;
    public OkHttpHelper mHttpHelper;
    private LinearLayout no_card_voucher_information;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_vouchers_list);
        mHttpHelper = OkHttpHelper.getInstance();
        initView();
        getCardVoucherListData();
    }

    private void initView() {
        button_back = findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        no_card_voucher_information = findViewById(R.id.no_card_voucher_information);
        ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
        ptrl.setOnRefreshListener(this);
        listView = findViewById(R.id.content_view);
        adapter = new AdapterSendFriendVouchersList(this, records);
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
        // Only entries whose is_expire is "0" can be chosen; the others only show the expired
        // toast.
        if (records.get(position).getIs_expire().equals("0")) {
            // The launching intent is reused as the result, so its existing extras go back along
            // with id, title and card_type.
            Intent intent = getIntent();
            intent.putExtra("id", records.get(position).getId());
            intent.putExtra("title", records.get(position).getTitle());
            intent.putExtra("card_type", records.get(position).getCard_type());
            setResult(RESULT_OK, intent);
            onBackPressed();
        } else {
            BToast.show("卡券已过期！");
        }
    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        pages = 1;

        // Emptying the list and redrawing before asking for page 1 keeps old vouchers from staying
        // on screen next to the new ones.
        records.removeAll(records);
        adapter.notifyDataSetChanged();

        getCardVoucherListData();
        // The refresh indicator is stopped delayedTimes milliseconds after the request is sent,
        // not when the response arrives.
        sendDelayedBegin = System.currentTimeMillis();
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                pullToRefreshLayout.refreshFinish(0);
            }
        }.sendEmptyMessageDelayed(0, delayedTimes);

    }


    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {

        sendDelayedBegin = System.currentTimeMillis();
        loadMoreHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The message is sent once this request has answered, so the status is its own.
                pullToRefreshLayout.loadmoreFinish(pullToRefreshLayoutStats);
            }
        };
        getCardVoucherListData();

    }

    private void finishLoadMore() {
        if (loadMoreHandler != null) {
            // Clearing the handler after one send means a later response, such as one for a
            // refresh, does not finish a load more again.
            loadMoreHandler.sendEmptyMessageDelayed(0, delayedTimes);
            loadMoreHandler = null;
        }
    }

    private void getCardVoucherListData() {
        final String url = HttpPath.httpPath2() + "?g=AppApi&m=Oder";
        Map<String, String> params = new HashMap<>();
        params.put("a", "friendcardList");
        params.put("token", CacheInstance.getInstance().getToken());
        params.put("pages", String.valueOf(pages));
        params.put("listRows", "10");
        mHttpHelper.post(url, params, new FBSimpleCallBack<FriendVouchersListResult>(this) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onSuccess(Response response, FriendVouchersListResult body) {
                if (body != null && body.is_success()) {
                    // An empty data list leaves pages as it is; the empty banner appears only when
                    // nothing at all is loaded, so an empty last page keeps the earlier entries
                    // visible.
                    if (body.getData() != null && body.getData().size() > 0) {
                        no_card_voucher_information.setVisibility(View.GONE);
                        pages++;
                        records.addAll(body.getData());
                        adapter.notifyDataSetChanged();
                        pullToRefreshLayoutStats = 0;
                    } else {
                        BToast.show("无卡券信息");
                        if (records.isEmpty()) {
                            no_card_voucher_information.setVisibility(View.VISIBLE);
                        }
                        pullToRefreshLayoutStats = 2;
                    }
                }
                finishLoadMore();
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                // The error message shows for 1000 ms, and any pending load more is finished as
                // well.
                CustomToast.showToast(SendFriendVouchersListActivity.this, msg, 1000);
                finishLoadMore();
            }

            @Override
            public void onFail(Request request, IOException ex) {
                finishLoadMore();
            }
        });
    }


    @Override
    protected void onDestroy() {
        mHttpHelper = null;
        records.clear();
        super.onDestroy();
    }
}
