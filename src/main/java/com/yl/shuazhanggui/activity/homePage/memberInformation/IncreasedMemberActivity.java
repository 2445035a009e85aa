/*
 * Shows a paged list of members added today, plus a header with the server's total count. It reads
 * the merchant number, parent id and user level from CacheInstance, then requests page 1. The list
 * is filled from replies to the unipay/wxCardRecord POST request. Pull-down starts again at page 1
 * on an empty list. Pull-up asks for the next page and appends it. The network callbacks and the
 * pull handlers share page, the list and the load-more status.
 */
package com.yl.shuazhanggui.activity.homePage.memberInformation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterIncreasedMember;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.IncreasedMemberResult;
import com.yl.shuazhanggui.myView.refresh.PullToRefreshLayout;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 *
 * 文件名：IncreasedMemberActivity.java
 * 功能描述：今日新增会员界面
 */
public class IncreasedMemberActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    private TextView increased_member_tv;
    private PullToRefreshLayout ptrl;
    private ListView listView;
    private OkHttpHelper mHttpHelper;
    private AdapterIncreasedMember adapterIncreasedMember;
    /**
     * The adapter holds this same list instance, so each change to it must be followed by
     * notifyDataSetChanged for the rows to update.
     */
    private ArrayList<IncreasedMemberResult.IncreasedMember> increasedMemberList = new ArrayList<IncreasedMemberResult.IncreasedMember>();
    private String merchant_num, parentid;
    private int record_count;
    /**
     * page is the 1-based page last requested. pullToRefreshLayoutStats is the value passed to
     * loadmoreFinish, and only a non-empty reply sets it, to 0.
     */
    private int page_size = 10, page = 1, pullToRefreshLayoutStats, user_level;
    private long sendDelayedBegin = 0;
    /**
     * Nothing in this class assigns delayedTimes, so the finish messages are posted with no delay
     * and do not wait for the reply.
     */
    private long delayedTimes = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_increased_member);
        mHttpHelper = OkHttpHelper.getInstance();

        merchant_num = CacheInstance.getInstance().getMerchant_num();
        parentid = CacheInstance.getInstance().getParentid();
        user_level = CacheInstance.getInstance().getUserLevel();

        init();

    }

    private void init() {

        increased_member_tv = (TextView) findViewById(R.id.increased_member);
        ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
        ptrl.setOnRefreshListener(this);
        listView = (ListView) findViewById(R.id.content_view);
        adapterIncreasedMember = new AdapterIncreasedMember(this, increasedMemberList);
        listView.setAdapter(adapterIncreasedMember);
        listView.setOnItemClickListener(this);

        getIncreasedMemberResult(merchant_num, page, page_size, parentid);

    }

    private void getIncreasedMemberResult(String merchant_num, int pageNO, int pageSize, String parentid) {

        String url = HttpPath.httpPath3() + "unipay/wxCardRecord?";

        Map<String, String> map = new HashMap<>();
        // The level is read from the cache on every call. Level 0 sends "all" for both
        // merchant_num and parentid. Any other level sends the stored values.
        if (CacheInstance.getInstance().getUserLevel() == 0) {
            map.put("parentid", "all");
            map.put("merchant_num", "all");
        } else {
            map.put("merchant_num", merchant_num);
            map.put("parentid", parentid);
        }

        map.put("page_size", pageSize + "");
        map.put("page", pageNO + "");
        // The page this request was sent for is kept so the callbacks can tell whether page has
        // moved since. For example, load more sets page to 2 and the request fails: page is still
        // 2, so it drops back to 1. If a refresh has reset page to 1 first, page no longer equals
        // 2 and is left alone.
        final int requestedPage = pageNO;

        mHttpHelper.post(url, map, new FBSimpleCallBack<IncreasedMemberResult>(this) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onSuccess(Response response, IncreasedMemberResult result) {
                try {
                    // The header shows the server's record count even when the returned list is
                    // empty.
                    record_count = result.getRecordcount();
                    increased_member_tv.setText("今日新增会员：" + record_count + "人");
                    // A null or empty list leaves the rows and the status untouched, so pulling
                    // past the last page adds nothing.
                    if (result != null && result.getLists() != null && result.getLists().size() > 0) {
                        increasedMemberList.addAll(result.getLists());
                        adapterIncreasedMember.notifyDataSetChanged();
                        pullToRefreshLayoutStats = 0;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                if (requestedPage > 1 && page == requestedPage) {
                    page--;
                }
            }

            @Override
            public void onFail(Request request, IOException e) {
                if (requestedPage > 1 && page == requestedPage) {
                    page--;
                }
            }
        });
    }


    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // The page and rows are reset before the request, so the reply's items are appended to an
        // empty list.
        page = 1;
        increasedMemberList.clear();
        adapterIncreasedMember.notifyDataSetChanged();
        getIncreasedMemberResult(merchant_num, page, page_size, parentid);

        // The Handler is built on the main thread, so refreshFinish runs there. It runs whether or
        // not the reply has arrived.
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
        // The page advances before the request, and a failed request steps it back.
        page++;
        getIncreasedMemberResult(merchant_num, page, page_size, parentid);

        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The status is read when the message runs, so it is the value left by the last
                // successful non-empty reply.
                pullToRefreshLayout.loadmoreFinish(pullToRefreshLayoutStats);
            }
        }.sendEmptyMessageDelayed(0, delayedTimes);
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHttpHelper = null;
    }
}
