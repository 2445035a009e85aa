/*
 * Shows card vouchers ten per page and returns the tapped one to the calling screen.
 * getCardVoucherListData posts the current page number; on a non-empty page it appends the rows to
 * records, which the adapter displays, and advances pages. Pull-to-refresh resets the page to 1
 * and clears the list before reloading, while load-more keeps the page and appends. Tapping a
 * voucher whose is_expire is "0" sets id, title and card_type as the result and closes the screen.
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
import com.yl.shuazhanggui.adapter.AdapterSendCardVoucherList;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.CardVoucherListResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.myView.refresh.PullToRefreshLayout;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*
 发送微信卡券包列表页页面
 */
public class SendCardVoucherListActivity extends BaseActivity implements View.OnClickListener , PullToRefreshLayout.OnRefreshListener,AdapterView.OnItemClickListener{
    private Button button_back;//返回
    private LinearLayout no_card_voucher_information;//无卡券信息
    private PullToRefreshLayout ptrl;
    private ListView listView;

    private AdapterSendCardVoucherList adapter;
    public OkHttpHelper mHttpHelper;
    /**
     * delayedTimes is never changed in this class, so the refresh and load-more finish messages
     * are posted with no delay; the other two are only written.
     */
    private long delayedTimes = 0,sendDelayedBegin = 0,sendDelayedEnd = 0;
    /**
     * Shared with the adapter, so each change here must be followed by notifyDataSetChanged.
     */
    private ArrayList<CardVoucherListResult.Data> records = new ArrayList<>();
    /**
     * Next page to request, starting at 1; it advances only after a page that returned rows.
     */
    private int pages = 1;
    /**
     * Status handed to loadmoreFinish: 0 after a page with rows, 2 after an empty one.
     */
    private int pullToRefreshLayoutStats;
    /**
     * Set only by onLoadMore and consumed once by finishLoadMore.
     */
    private Handler loadMoreHandler;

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

        ptrl = findViewById(R.id.refresh_view);
        ptrl.setOnRefreshListener(this);
        listView = findViewById(R.id.content_view);
        adapter = new AdapterSendCardVoucherList(this,records);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only rows whose is_expire equals "0" can be returned; any other value shows an expiry
        // toast and keeps the screen open.
        if (records.get(position).getIs_expire().equals("0")){
            // The launching intent is reused as the result intent, carrying the three extras the
            // sending screen reads.
            Intent intent = getIntent();
            intent.putExtra("id",records.get(position).getId());
            intent.putExtra("title",records.get(position).getTitle());
            intent.putExtra("card_type",records.get(position).getCard_type());
            setResult(RESULT_OK,intent);
            onBackPressed();
        }else {
            BToast.show("卡券已过期！");
        }

    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {

        // Resetting the page and clearing the rows first makes the reload start from page 1
        // instead of appending.
        pages = 1;
        records.removeAll(records);
        adapter.notifyDataSetChanged();

        getCardVoucherListData();

        sendDelayedBegin = System.currentTimeMillis();
        //延时delayedTimes后结束刷新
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

        //延时delayedTimes后结束加载
        loadMoreHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                pullToRefreshLayout.loadmoreFinish(pullToRefreshLayoutStats);
            }
        };

        getCardVoucherListData();
    }

    private void finishLoadMore() {
        if (loadMoreHandler != null) {
            // Nulling the handler after sending makes each load-more finish only once; for the
            // first load and for refreshes it is null and nothing is sent.
            loadMoreHandler.sendEmptyMessageDelayed(0, delayedTimes);
            loadMoreHandler = null;
        }
    }

    // 卡券选择发卡--列表
    private void getCardVoucherListData() {
        String url = HttpPath.httpPath2() + "?g=AppApi&m=Oder";
        Map<String, String> params = new HashMap<>();
        params.put("a", "cardList");
        params.put("token", CacheInstance.getInstance().getToken());
        // "pages" is the 1-based page number, and listRows fixes the page size at 10.
        params.put("pages", String.valueOf(pages));
        params.put("listRows", "10");

        mHttpHelper.post(url, params, new FBSimpleCallBack<CardVoucherListResult>(this) {

            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, CardVoucherListResult result) {
                // A failed or null result changes neither the rows nor the status but still
                // finishes load-more.
                if (result != null && result.is_success()) {
                    if (result.getData() != null && result.getData().size() > 0) {
                        no_card_voucher_information.setVisibility(View.GONE);
                        pages++;
                        records.addAll(result.getData());
                        adapter.notifyDataSetChanged();
                        pullToRefreshLayoutStats = 0;
                    } else {
                        BToast.show("无卡券信息");
                        // The empty view appears only when no rows have been loaded at all, so an
                        // empty later page leaves the earlier rows visible.
                        if (records.isEmpty()) {
                            no_card_voucher_information.setVisibility(View.VISIBLE);
                        }
                        pullToRefreshLayoutStats = 2;
                    }
                }
                finishLoadMore();
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                CustomToast.showToast(SendCardVoucherListActivity.this, msg, 1000);
                finishLoadMore();
            }

            @Override
            public void onFail(Request request, IOException e) {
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
