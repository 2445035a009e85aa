/*
 * Loads a paged list of records of type S3 for the cached merchant and cashier, bounded by a start
 * and end date, and appends each page to a list shown through AdapterRefundList. The first page is
 * fetched from onCreate behind a loading dialog. Pull-to-refresh clears the list and starts again
 * at page 1, and load-more asks for the next page. The page counter moves on only when a page
 * comes back with items, and a refresh counter lets a response from before the latest refresh be
 * dropped. The pull widget is told to finish after a delay equal to the last measured request
 * time.
 */
package com.yl.shuazhanggui.activity.homePage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterRefundList;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.RecordsResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.HintDialog;
import com.yl.shuazhanggui.myView.refresh.PullToRefreshLayout;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.yl.shuazhanggui.okhttp.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class RefundListingActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener,View.OnClickListener {
    private Button button_back;
    private TextView isRecode;


    /**
     * Shared with the adapter, so the list view changes only when this list is cleared or appended
     * to and notifyDataSetChanged is then called.
     */
    private ArrayList<RecordsResult.Lists> records = new ArrayList<RecordsResult.Lists>();
    /**
     * Next page to request. It is reset to 1 on refresh and incremented only after a non-empty
     * page has been appended.
     */
    private int page =1 ;
    /**
     * Bumped by each refresh. A request keeps the value it started with, so onSuccess can ignore
     * answers from before the latest refresh.
     */
    private int refreshCount = 0;

    private PullToRefreshLayout ptrl;
    private ListView listView;
    private AdapterRefundList listAdaper;
    private OkHttpHelper mHttpHelper;
    /**
     * Passed to loadmoreFinish: 2 after an empty page, 0 after items were appended.
     */
    private int pullToRefreshLayoutStats;
    private String trans_type="S3";
    Calendar calendar = Calendar.getInstance();
    //当前日
    Date endDate = new Date();
    /**
     * Days since the first of the month. On the 15th this is 14, so the start date is built with
     * an offset of -14 days.
     */
    int nowDate = calendar.get(Calendar.DATE) - 1;
    // 默认起始日期为当月第一天
    Date startDate=Util.Date.getDate(endDate, Calendar.DATE, -nowDate);

    HintDialog hintDialog =null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_listing);
        mHttpHelper = OkHttpHelper.getInstance();
        getRefundListData();
        initView();
    }

    private void initView() {
        button_back=(Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        isRecode=(TextView) findViewById(R.id.isRecode);
        ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
        listView = (ListView) findViewById(R.id.content_view);
        listAdaper= new AdapterRefundList(this, records);

        listView.setAdapter(listAdaper);
        ptrl.setOnRefreshListener(this);

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.button_back) {
            this.onBackPressed();
        }
    }
    //账单数据
    private void getRefundListData() {
        // Shows the dialog only when no pull gesture is in progress, because onRefresh and
        // onLoadMore set sendDelayedBegin before calling here.
        StartHintDialog();
        String url="";
        if (!HttpPath.isDebug){
            url = HttpPath.httpPath4() + "checkstand/unipayRecords";
        }else {
            //测试数据
            url = HttpPath.httpPath4() + "unipay/unipayRecords";
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("trans_type", trans_type);
        map.put("start_date", Util.Date.getDateString(startDate));
        map.put("end_date", Util.Date.getDateString(endDate));
        map.put("data_stats", "0");
        map.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        map.put("cashier_num", CacheInstance.getInstance().getCashier_num());
        map.put("page", String.valueOf(page));
        map.put("page_size", "20");
        // Snapshot of the refresh counter taken before the request and compared in onSuccess once
        // the answer arrives.
        final int requestRefresh = refreshCount;
        mHttpHelper.post(url, map, new FBSimpleCallBack<RecordsResult>(this) {

            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onFail(Request request, IOException e) {
                ShutHintDialog();
            }

            @Override
            public void onSuccess(Response response, RecordsResult recordsResult) {
                // Closed before the staleness check, so the dialog and timing are reset even for a
                // dropped response.
                ShutHintDialog();
                if (requestRefresh != refreshCount) {
                    return;
                }
                // A null result is ignored without any message. A result that is not a success
                // shows its server message and leaves the list and page unchanged.
                if (recordsResult == null || !recordsResult.isSuccess())
                {
                    if (recordsResult != null) {
                        BToast.show(recordsResult.getResult_msg());
                    }
                }
                else {
                    if(recordsResult.getLists()==null || (recordsResult.getLists().size()<=0))
                    {
                        // With no items the page is not advanced, so the next load-more asks for
                        // the same page number again.
                        pullToRefreshLayoutStats = 2;
                    }
                    else {
                        isRecode.setVisibility(View.GONE);
                        page+=1;
                        records.addAll(recordsResult.getLists());
                        listAdaper.notifyDataSetChanged();
                        pullToRefreshLayoutStats = 0;
                    }
                }

            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                ShutHintDialog();
            }
        });
    }

    //刷新
    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        refreshCount++;
        page=1;
        // Removing every element of the list from itself empties it, the same as clear().
        records.removeAll(records);
        listAdaper.notifyDataSetChanged();
        sendDelayedBegin = System.currentTimeMillis();
        getRefundListData();
        // delayedTimes still holds the duration of the previously finished pull request, because
        // the request just started has not returned yet. It stays 0 until one pull request has
        // completed.
        new Handler() {
              @Override
              public void handleMessage(Message msg) {
                  pullToRefreshLayout.refreshFinish(0);
              }
              }.sendEmptyMessageDelayed(0, delayedTimes);
    }
    //加载更多
    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        sendDelayedBegin = System.currentTimeMillis();
        getRefundListData();
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 千万别忘了告诉控件加载完毕了哦！
                pullToRefreshLayout.loadmoreFinish(pullToRefreshLayoutStats);
            }
        }.sendEmptyMessageDelayed(0, delayedTimes);

    }
    /**
     * Creates the dialog on first use and reuses it afterwards.
     */
    public HintDialog getHintDialog() {
        if (hintDialog == null) {
            hintDialog = new HintDialog(this);
        }
        return hintDialog;
    }
    private long sendDelayedBegin = 0;
    private long sendDelayedEnd=0;
    private long delayedTimes=0;
    /**
     * sendDelayedBegin also serves as a flag: zero means a plain load that should show the dialog.
     */
    private void StartHintDialog() {
        if (sendDelayedBegin==0) {
            getHintDialog().setTitle("正在加载数据...").show();
        }
    }

    /**
     * Records how long the request took since the pull began, then zeroes the start time so the
     * next plain load shows the dialog again.
     */
    private void ShutHintDialog() {
        if(sendDelayedBegin!=0) {
            sendDelayedEnd = System.currentTimeMillis();
            // Kept in milliseconds, as sendEmptyMessageDelayed expects.
            delayedTimes = sendDelayedEnd - sendDelayedBegin;
            sendDelayedEnd = 0;
            sendDelayedBegin = 0;
        }
        if (getHintDialog() != null) {
            getHintDialog().dismiss();

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the dialog when leaving the screen and resets the timing state.
        ShutHintDialog();
    }
    @Override
    protected void onDestroy() {
        mHttpHelper = null;
        records.clear();
        super.onDestroy();

    }
}
