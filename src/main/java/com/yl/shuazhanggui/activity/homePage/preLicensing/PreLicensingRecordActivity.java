/*
 * Lists records from the unipay/synorders POST request over a seven-day window, ten per page, with
 * pull-down refresh and pull-up load more. sendDelayedBegin is the shared flag that ties the parts
 * together. Gestures set it, so no progress dialog is shown for them. ShutHintDialog clears it
 * when a reply or a pause arrives and records how long the request took. The load-more finish
 * message then either finishes at once or, if the reply is still pending, leaves the layout in
 * loadMoreLayout. Each network callback then finishes it through finishPendingLoadMore with the
 * status it set.
 */
package com.yl.shuazhanggui.activity.homePage.preLicensing;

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
import com.yl.shuazhanggui.adapter.AdapterPreLicensingRecord;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.PreLicensingRecordResult;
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

/**
 *
 * 文件名：PreLicensingRecordActivity.java
 * 功能描述：预授权记录
 */
public class PreLicensingRecordActivity extends BaseActivity implements View.OnClickListener,PullToRefreshLayout.OnRefreshListener {

    private Button button_back;
    private PullToRefreshLayout ptrl;
    private ListView listView;
    private AdapterPreLicensingRecord adapter;
    private ArrayList<PreLicensingRecordResult.Items> records = new ArrayList<PreLicensingRecordResult.Items>();
    private OkHttpHelper mHttpHelper;
    private int page = 1;
    private TextView isRecode;
    Date endDate = new Date();
    /**
     * Both dates are fixed when the activity is created, so a refresh reuses the same window
     * ending at creation time.
     */
    Date startDate = Util.Date.getDate(endDate, Calendar.DATE, -7);
    HintDialog hintDialog = null;
    private int pullToRefreshLayoutStats;
    /**
     * Non-zero only while a gesture-started load is waiting for its reply or a pause.
     */
    private long sendDelayedBegin = 0;
    private long sendDelayedEnd = 0;
    /**
     * The last measured request time, in milliseconds, used as the delay of the next gesture's
     * finish message.
     */
    private long delayedTimes = 0;
    /**
     * Holds a load-more layout whose finish was deferred because its reply had not been handled
     * yet.
     */
    private PullToRefreshLayout loadMoreLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_licensing_record);
        mHttpHelper = OkHttpHelper.getInstance();
        initView();
        getPreLicensingRecordData();
    }


    private void initView() {

        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
        listView = (ListView) findViewById(R.id.content_view);
        adapter = new AdapterPreLicensingRecord(PreLicensingRecordActivity.this, records);
        listView.setAdapter(adapter);
        ptrl.setOnRefreshListener(this);
        isRecode = (TextView)findViewById(R.id.isRecode);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
        default:
            break;
        }
    }
    
    
    private void getPreLicensingRecordData(){

        // The dialog appears only when no gesture load is pending, as for the first load from
        // onCreate.
        StartHintDialog();
        String url = HttpPath.httpPath3() + "unipay/synorders?";
        Map<String, String> map = new HashMap<String, String>();
        map.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        map.put("start_time", Util.Date.getDateString(startDate));
        map.put("end_time", Util.Date.getDateString(endDate));
        map.put("page_size", "10");
        map.put("page", String.valueOf(page));
        map.put("trace_num", "");
        map.put("client_type", "0");


        if (HttpPath.isDebug) {
            System.out.println("===" + url + map);
        }
        mHttpHelper.post(url, map, new FBSimpleCallBack<PreLicensingRecordResult>(this) {

            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, PreLicensingRecordResult rSettlement) {

                // The dialog is closed first because ShutHintDialog resets sendDelayedBegin. After
                // that, a finish message still queued will finish the layout directly instead of
                // deferring it.
                ShutHintDialog();
                if (rSettlement.isSuccess()) {
                    if (rSettlement.getItems() != null && rSettlement.getItems().size() > 0) {
                        isRecode.setVisibility(View.GONE);
                        records.addAll(rSettlement.getItems());
                        adapter.notifyDataSetChanged();
                        pullToRefreshLayoutStats = 0;
                    }else {
                        BToast.show("数据加载完毕!");
                        // Status 2 is passed to loadmoreFinish once a page comes back with no
                        // items.
                        pullToRefreshLayoutStats = 2;
                    }
                } else {
                    //返回失败
                    BToast.show(rSettlement.getResult_msg());
                }
                finishPendingLoadMore();
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                ShutHintDialog();
                BToast.show("数据加载失败!");
                // This undoes the increment made by onLoadMore, but never goes below page 1.
                if (page > 1) page--;
                finishPendingLoadMore();
            }

            @Override
            public void onFail(Request request, IOException e) {
                ShutHintDialog();
                if (page > 1) page--;
                finishPendingLoadMore();
            }
        });
    
    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {

        page = 1;
        // Removing the list from itself empties it.
        records.removeAll(records);
        adapter.notifyDataSetChanged();
        // Setting the start time suppresses the dialog for this load and starts the timing used by
        // ShutHintDialog.
        sendDelayedBegin = System.currentTimeMillis();
        getPreLicensingRecordData();

        // The refresh always finishes with 0, after the previous request's measured time, whatever
        // this reply turns out to be.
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
        page++;
        getPreLicensingRecordData();

        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // If the reply has not been handled yet, its callback finishes with the status it
                // sets.
                if (sendDelayedBegin != 0) {
                    loadMoreLayout = pullToRefreshLayout;
                    return;
                }
                // The reply has already been handled, so pullToRefreshLayoutStats holds that
                // reply's status.
                pullToRefreshLayout.loadmoreFinish(pullToRefreshLayoutStats);
            }
        }.sendEmptyMessageDelayed(0, delayedTimes);
    }



    /**
     * Finishes a deferred load-more at most once; clearing the field makes later callbacks skip
     * it.
     */
    private void finishPendingLoadMore() {
        if (loadMoreLayout != null) {
            loadMoreLayout.loadmoreFinish(pullToRefreshLayoutStats);
            loadMoreLayout = null;
        }
    }

    public HintDialog getHintDialog() {
        if (hintDialog == null)
            hintDialog = new HintDialog(this);
        return hintDialog;
    }

    private void StartHintDialog() {
        if (sendDelayedBegin == 0) {
            getHintDialog().setTitle("正在加载数据...").show();
        }
    }

    private void ShutHintDialog() {
        // Example: a gesture at 1000 ms whose reply arrives at 1350 ms makes delayedTimes 350,
        // which becomes the delay of the next gesture's finish message.
        if (sendDelayedBegin != 0) {
            sendDelayedEnd = System.currentTimeMillis();
            // Milliseconds elapsed. Begin is then reset so the next
            // non-gesture load shows the dialog again.
            delayedTimes = sendDelayedEnd - sendDelayedBegin;
            sendDelayedEnd = 0;
            sendDelayedBegin = 0;
        }
        if (getHintDialog() != null)
            getHintDialog().dismiss();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing also clears sendDelayedBegin, so a finish message still queued finishes the
        // layout at once instead of waiting for the reply.
        ShutHintDialog();
    }

    @Override
    protected void onDestroy() {
        mHttpHelper=null;
        super.onDestroy();
    }


}
