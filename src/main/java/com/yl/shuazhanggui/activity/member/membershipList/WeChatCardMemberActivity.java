/*
 * Shows WeChat card members in a paged list, loaded from the server 20 at a time, with pull-down
 * refresh and pull-up load-more. onCreate loads the first page, onRefresh resets the page and
 * empties the list before reloading, and onLoadMore requests the next page. getMemberData posts
 * the merchant, cashier, page and page size, and its callback appends rows, advances the page and
 * shows or hides the empty hint. The gesture and loadMore fields carry which pull started the
 * request, so finishGesture can close that gesture when the response arrives.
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
import com.yl.shuazhanggui.adapter.AdapterWeChatCardMembership;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.WeChatCardMemberResult;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.myView.refresh.PullToRefreshLayout;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 会员名录：微信会员卡会员，每页 20 条，点会员的消费记录查看其消费
 */
public class WeChatCardMemberActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener {

    /**
     * This same list object is handed to the adapter in onCreate, so each addAll or clear here is
     * followed by notifyDataSetChanged to redraw the rows.
     */
    private ArrayList<WeChatCardMemberResult.Result_msg> records = new ArrayList<>();
    private AdapterWeChatCardMembership adapter;
    private TextView isRecode;
    /**
     * Next page to request, starting at 1; it advances only after a non-empty page arrives, so a
     * failed or empty load-more asks for the same page again next time.
     */
    private int page = 1;
    /** 正在下拉刷新 / 上拉加载的控件，数据返回后结束它 */
    private PullToRefreshLayout gesture;
    /**
     * True when the pending request came from a pull-up, false for a pull-down; finishGesture
     * reads it to pick the matching finish call.
     */
    private boolean loadMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_we_chat_membership_card_list);
        ((TextView) findViewById(R.id.title_text)).setText("会员名录");
        findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        isRecode = (TextView) findViewById(R.id.isRecode);
        adapter = new AdapterWeChatCardMembership(this, records);
        ((ListView) findViewById(R.id.content_view)).setAdapter(adapter);
        ((PullToRefreshLayout) findViewById(R.id.refresh_view)).setOnRefreshListener(this);
        // The first load has no gesture set, so finishGesture does nothing when its result comes
        // back.
        getMemberData();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Page and rows are reset before the request so page 1 replaces the list instead of being
        // appended to it, and the list empties at once while waiting.
        page = 1;
        records.clear();
        adapter.notifyDataSetChanged();
        gesture = pullToRefreshLayout;
        loadMore = false;
        getMemberData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        gesture = pullToRefreshLayout;
        loadMore = true;
        getMemberData();
    }

    /**
     * Only loadmoreFinish receives the state; a refresh is always finished with 0. Clearing
     * gesture afterwards keeps a later response from finishing the same layout again.
     */
    private void finishGesture(int state) {
        if (gesture != null) {
            if (loadMore) {
                gesture.loadmoreFinish(state);
            } else {
                gesture.refreshFinish(0);
            }
            gesture = null;
        }
    }

    private void getMemberData() {
        String url = HttpPath.httpPath4() + "checkstand/" + "wxMemberList";
        Map<String, String> map = new HashMap<>();
        map.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        map.put("cashier_num", CacheInstance.getInstance().getCashier_num());
        map.put("page", String.valueOf(page));
        map.put("page_size", "20");
        OkHttpHelper.getInstance().post(url, map, new FBSimpleCallBack<WeChatCardMemberResult>(this) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onSuccess(Response response, WeChatCardMemberResult result) {
                // 有数据翻页；没有更多数据时上拉显示 2
                int state = 2;
                if (result.is_success() && result.getResult_msg() != null && result.getResult_msg().size() > 0) {
                    isRecode.setVisibility(View.GONE);
                    page++;
                    records.addAll(result.getResult_msg());
                    adapter.notifyDataSetChanged();
                    state = 0;
                } else if (records.isEmpty()) {
                    isRecode.setVisibility(View.VISIBLE);
                }
                finishGesture(state);
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                // A server error ends the gesture and toasts the server's message for one second,
                // while a connection failure ends it without any message.
                finishGesture(0);
                CustomToast.showToast(WeChatCardMemberActivity.this, msg, 1000);
            }

            @Override
            public void onFail(Request request, IOException e) {
                finishGesture(0);
            }
        });
    }
}
