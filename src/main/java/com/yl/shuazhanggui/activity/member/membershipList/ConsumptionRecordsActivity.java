/*
 * Paged list of one member's card consumption records. Each request posts the current page. A
 * non-empty success appends the rows and advances page. Pull-down resets the page to 1 and clears
 * the list, while pull-up requests the next page. Each response ends the gesture that started it
 * through finishGesture; the first load has no gesture.
 */
package com.yl.shuazhanggui.activity.member.membershipList;

import android.os.Bundle;
import android.view.View;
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
import com.yl.shuazhanggui.myView.refresh.PullToRefreshLayout;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 一位会员（openid）的微信会员卡消费记录，每页 20 条
 */
public class ConsumptionRecordsActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener {

    private ArrayList<WeChatCardListResult.Lists> records = new ArrayList<>();
    private AdapterWeChatCardList adapter;
    private TextView isRecode;
    private String openid;
    /**
     * Next page to request. It starts at 1 and advances only after a response with rows.
     */
    private int page = 1;
    /** 正在下拉刷新 / 上拉加载的控件，数据返回后结束它 */
    private PullToRefreshLayout gesture;
    /**
     * Chooses which finish call ends the gesture: load-more or refresh.
     */
    private boolean loadMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_we_chat_membership_card_list);
        openid = getIntent().getStringExtra("openid");
        ((TextView) findViewById(R.id.title_text)).setText("消费记录");
        findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        isRecode = (TextView) findViewById(R.id.isRecode);
        adapter = new AdapterWeChatCardList(this, records);
        adapter.setConsumption_or_recharge(0);
        ((ListView) findViewById(R.id.content_view)).setAdapter(adapter);
        ((PullToRefreshLayout) findViewById(R.id.refresh_view)).setOnRefreshListener(this);
        getConsumptionRecordsData();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        page = 1;
        records.clear();
        // The list is emptied before the request, so it stays blank if the request fails.
        adapter.notifyDataSetChanged();
        gesture = pullToRefreshLayout;
        loadMore = false;
        getConsumptionRecordsData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        gesture = pullToRefreshLayout;
        // page is not changed here; it already points at the next unread page.
        loadMore = true;
        getConsumptionRecordsData();
    }

    private void finishGesture(int state) {
        if (gesture != null) {
            if (loadMore) {
                gesture.loadmoreFinish(state);
            } else {
                // Refresh always finishes with 0, whatever state was passed.
                gesture.refreshFinish(0);
            }
            // Cleared so a later response cannot finish the same gesture twice.
            gesture = null;
        }
    }

    private void getConsumptionRecordsData() {
        String url = HttpPath.httpPath4() + "checkstand/" + "wxMerberRecord";
        Map<String, String> map = new HashMap<>();
        map.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        map.put("cashier_num", CacheInstance.getInstance().getCashier_num());
        map.put("page", String.valueOf(page));
        map.put("page_size", "20");
        map.put("list", "wxcard");
        // A missing openid is sent as an empty string.
        map.put("openid", openid == null ? "" : openid);
        OkHttpHelper.getInstance().post(url, map, new FBSimpleCallBack<WeChatCardListResult>(this) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onSuccess(Response response, WeChatCardListResult result) {
                // 有数据翻页；没有更多数据时上拉显示 2
                int state = 2;
                if (result.isSuccess() && result.getLists() != null && result.getLists().size() > 0) {
                    // The "no records" view is hidden only once rows arrive.
                    isRecode.setVisibility(View.GONE);
                    page++;
                    records.addAll(result.getLists());
                    adapter.notifyDataSetChanged();
                    state = 0;
                }
                finishGesture(state);
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                // Errors finish the gesture with 0 and leave page unchanged, so the next pull
                // retries the same page.
                finishGesture(0);
                CustomToast.showToast(ConsumptionRecordsActivity.this, msg, 1000);
            }

            @Override
            public void onFail(Request request, IOException e) {
                finishGesture(0);
            }
        });
    }
}
