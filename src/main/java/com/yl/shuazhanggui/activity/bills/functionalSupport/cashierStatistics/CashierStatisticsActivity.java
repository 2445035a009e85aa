/*
 * Shows a paged list of per-cashier statistics for the current merchant, fetched by GET from the
 * querycashier endpoint ten rows per page. Pull-to-refresh resets to page 1 and clears the list,
 * while pull-up advances the page and appends. When a request fails, restorePage rolls the page
 * counter back so the same page is asked for again. Picking another shop returns through
 * onActivityResult, which reloads from page 1 with the new merchant and redoes the push alias and
 * device registration under the stored token. Every change to the shared list is followed by
 * notifyDataSetChanged.
 */
package com.yl.shuazhanggui.activity.bills.functionalSupport.cashierStatistics;

import static android.content.ContentValues.TAG;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.setting.SelectShopActivity;
import com.yl.shuazhanggui.adapter.AdapterCashierStatiscsList;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.CashierStatiscsResult;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.refresh.PullToRefreshLayout;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class CashierStatisticsActivity extends BaseActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {

    private Button button_back;
    private ListView listView;
    private AdapterCashierStatiscsList adapterCashierStatiscsList;
    /**
     * Handed to the adapter in init. It is cleared on refresh or shop change, and each successful
     * non-empty page is appended to it.
     */
    private ArrayList<CashierStatiscsResult.CashierOrder> cashierOrderList = new ArrayList<CashierStatiscsResult.CashierOrder>();
    private PullToRefreshLayout ptrl;
    private LinearLayout merchant_name_selection;
    private TextView merchant_name_tv;
    /**
     * Merchant number put into every query. It is read from CacheInstance in onCreate and read
     * again after a shop is picked.
     */
    private String merchant_num;
    private OkHttpHelper mHttpHelper;
    private Intent intent = new Intent();
    private CloudPushService mPushService;
    private long sendDelayedBegin = 0;
    /**
     * Delay in milliseconds before the refresh or load-more indicator is closed. No code here
     * assigns it, so it stays 0 and the indicator closes on the next main-loop pass, whether or
     * not the response has arrived.
     */
    private long delayedTimes = 0;
    /**
     * Page number of the latest request, starting at 1. It is advanced before load-more and
     * stepped back by restorePage on failure.
     */
    private int page = 1;
    private int page_size = 10;
    /**
     * Status passed to loadmoreFinish. A non-empty successful page sets it to 0, which is also its
     * initial value.
     */
    private int pullToRefreshLayoutStats;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashier_statistics);
        mHttpHelper = OkHttpHelper.getInstance();
        // merchant_num must be set before init, because init sends the first request with it.
        merchant_num = CacheInstance.getInstance().getMerchant_num();
        init();
    }

    private void init() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        merchant_name_selection = (LinearLayout) findViewById(R.id.merchant_name_selection);
        merchant_name_selection.setOnClickListener(this);
        merchant_name_tv = (TextView) findViewById(R.id.merchant_name);
        merchant_name_tv.setText(CacheInstance.getInstance().getMerchant_name());
        ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
        ptrl.setOnRefreshListener(CashierStatisticsActivity.this);
        listView = (ListView) findViewById(R.id.content_view);
        adapterCashierStatiscsList = new AdapterCashierStatiscsList(CashierStatisticsActivity.this, cashierOrderList);
        listView.setAdapter(adapterCashierStatiscsList);
        // First page load. The push service is fetched after this, but it is used only later from
        // onActivityResult.
        getCashierStatisticResult(merchant_num, page);
        mPushService = PushServiceFactory.getCloudPushService();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                finishcalled = true;
                finish();
                break;
            case R.id.merchant_name_selection:
                // Only user level 0 may switch shops; every other level gets a toast. Request code
                // 10 is the code onActivityResult matches to reload.
                if (CacheInstance.getInstance().getUserLevel() == 0) {
                    intent.setClass(CashierStatisticsActivity.this, SelectShopActivity.class);
                    startActivityForResult(intent, 10);
                } else {
                    BToast.show("你不是管理员，没有权限！");
                }
                break;
        }
    }

    //下拉刷新的回调接口
    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // The page is reset and the list emptied before the request, so the response replaces the
        // old rows instead of being appended to them.
        page = 1;
        cashierOrderList.clear();
        adapterCashierStatiscsList.notifyDataSetChanged();
        getCashierStatisticResult(merchant_num, page);
        sendDelayedBegin = System.currentTimeMillis();
        // The Handler is created with no Looper argument, so it binds to the calling thread's
        // looper. refreshFinish then runs after delayedTimes milliseconds, independent of the
        // request.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                pullToRefreshLayout.refreshFinish(0);
            }
        }.sendEmptyMessageDelayed(0, delayedTimes);
    }

    //上拉加载的回调接口
    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        sendDelayedBegin = System.currentTimeMillis();
        // The page is advanced before the request and undone by restorePage if it fails. Example:
        // page goes from 2 to 3, the request for 3 fails, page returns to 2, and the next pull-up
        // asks for 3 again.
        page++;
        getCashierStatisticResult(merchant_num, page);
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                pullToRefreshLayout.loadmoreFinish(pullToRefreshLayoutStats);
            }
        }.sendEmptyMessageDelayed(0, delayedTimes);
    }

    private void restorePage(int failedPage) {
        // Steps back only when the failed page is past 1 and is still the current page. Example: a
        // refresh resets page to 1 and a late failure for page 3 arrives; 1 != 3, so page stays 1.
        if (failedPage > 1 && page == failedPage) {
            page = failedPage - 1;
        }
    }

    //get的方法
    private void getCashierStatisticResult(String merchant_num, final int page) {
        // page_size is written as the literal 10 in the query string, and the page number is
        // appended last.
        String url = HttpPath.httpPath3() + "unipay/querycashier?merchant_num=" + merchant_num
                + "&page_size=10&page=" + page;
        if (HttpPath.isDebug)
            Log.i("===", url);
        mHttpHelper.get(url, false, this, new FBSimpleCallBack<CashierStatiscsResult>(CashierStatisticsActivity.this) {

            @Override
            public void onFail(Request request, IOException e) {
                // Here page is the method parameter, not the field. That lets restorePage tell
                // whether the counter has moved on since this request was sent.
                restorePage(page);
            }

            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, CashierStatiscsResult cashierStatiscsResult) {
                // An empty page adds nothing and leaves pullToRefreshLayoutStats unchanged.
                if (cashierStatiscsResult != null && cashierStatiscsResult.getList().size() > 0) {
                    // Level 2 keeps only the rows whose cashier equals the logged-in username, so
                    // a page may add fewer than ten rows or none.
                    if (CacheInstance.getInstance().getUserLevel() == 2) {//判断是否为收银员
                        for (CashierStatiscsResult.CashierOrder order : cashierStatiscsResult.getList()) {
                            if (CacheInstance.getInstance().getUsername().equals(order.getCashier())) {
                                cashierOrderList.add(order);
                            }
                        }
                    } else {
                        cashierOrderList.addAll(cashierStatiscsResult.getList());
                    }

                    adapterCashierStatiscsList.notifyDataSetChanged();
                    pullToRefreshLayoutStats = 0;
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception ex) {
                restorePage(page);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Runs for any result code, including a cancelled picker. The new merchant is read
            // back from CacheInstance, not from data.
            case 10:
                merchant_name_tv.setText(CacheInstance.getInstance().getMerchant_name());
                merchant_num = CacheInstance.getInstance().getMerchant_num();
                page = 1;
                cashierOrderList.clear();
                adapterCashierStatiscsList.notifyDataSetChanged();
                getCashierStatisticResult(merchant_num, page);
                // Push alias and device registration are redone after the shop change, using the
                // token stored in CacheInstance.
                AlibabaPushAddAlias();
                getAlibabaPushAddAliasData();
                break;
        }
    }

    private void AlibabaPushAddAlias() {
        // Registers the token as this device's push alias. The outcome is only logged.
        mPushService.addAlias(CacheInstance.getInstance().getToken(), new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "init cloudchannel success");
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.e(TAG, "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });
    }

    private void getAlibabaPushAddAliasData() {
        // The app key string resource is appended straight after the token value. The map is
        // empty, so no form fields are passed.
        String url = HttpPath.httpPath3() + "unipay/aliDevice?type=add&dev=2&token=" + CacheInstance.getInstance().getToken() + getString(R.string.appkey_ali);
        HashMap<String, String> map = new HashMap<>();
        // Every callback is empty, so the server's answer and any failure are ignored.
        mHttpHelper.post(url, map, new FBSimpleCallBack<Result>(CashierStatisticsActivity.this) {

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, Result result) {

            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception ex) {

            }
        });
    }

    private void turnOffPush() {
        // Turns off the push channel. Both callbacks ignore the outcome.
        mPushService.turnOffPushChannel(new CommonCallback() {

            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onFailed(String s, String s1) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHttpHelper = null;
    }
}
