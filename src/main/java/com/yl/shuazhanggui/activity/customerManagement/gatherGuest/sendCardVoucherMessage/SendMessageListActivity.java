/*
 * Lists saved text or image-text messages page by page and returns the tapped one to the caller.
 * The radio group picks message_type and restarts at page 1, pull-to-refresh also restarts, and
 * load-more requests the next page. getMessageListData posts pages with listRows=10 and tags each
 * call with a sequence number, so only the latest response touches records, pages and the empty
 * view. onItemClick puts id, title and message_type into the result and finishes with RESULT_OK.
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
import android.widget.RadioGroup;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterSendMessageList;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.GroupSentMessageListResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.myView.refresh.PullToRefreshLayout;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SendMessageListActivity extends BaseActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener
        ,PullToRefreshLayout.OnRefreshListener,AdapterView.OnItemClickListener{

    private Button button_back;
    private RadioGroup radioderGroup;
    private ListView listView;
    public OkHttpHelper mHttpHelper ;
    //上拉等操作
    private PullToRefreshLayout ptrl;
    private AdapterSendMessageList adapter;
    private ArrayList<GroupSentMessageListResult.MessageLists> records = new ArrayList<>();
    /**
     * Status handed to loadmoreFinish: 0 after a page with data, 2 after an empty page.
     */
    private int pullToRefreshLayoutStats;
    //开始时间
    private long sendDelayedBegin=0;
    //结束时时间
    private long sendDelayedEnd=0;
    private long delayedTimes=0;
    private LinearLayout no_message_information;
    //分页查询，记录当前的页数
    private int pages = 1;
    //默认选择文本消息
    private int message_type = 1;
    //当前请求序号，只处理最新一次请求的返回
    private int requestSeq = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);

        mHttpHelper=OkHttpHelper.getInstance();

        initView();
        getMessageListData();
    }

    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);

        radioderGroup = (RadioGroup) findViewById(R.id.main_radio);
        radioderGroup.setOnCheckedChangeListener(this);
        ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        //刷新事件
        ptrl.setOnRefreshListener(this);
        listView = (ListView) findViewById(R.id.content_view);
        adapter = new AdapterSendMessageList(this,records);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        no_message_information = (LinearLayout) findViewById(R.id.no_message_information);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.button_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long rowId) {
        // Reuses the launching intent as the result. message_type always matches the shown
        // records, because switching tabs clears them first.
        Intent intent = getIntent();
        intent.putExtra("id",records.get(position).getId());
        intent.putExtra("title",records.get(position).getTitle());
        intent.putExtra("message_type",message_type);
        setResult(RESULT_OK,intent);
        onBackPressed();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        pages = 1;
        // Emptying records before the reload keeps rows of the old message type from mixing with
        // the new ones.
        records.removeAll(records);
        adapter.notifyDataSetChanged();
        switch (checkedId) {
            case R.id.radio_button0:
                message_type = 1;
                getMessageListData();
                break;
            case R.id.radio_button1:
                message_type = 2;
                getMessageListData();
                break;
        }
    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        pages = 1;
        records.removeAll(records);
        adapter.notifyDataSetChanged();
        getMessageListData();
        //计算后台数据花费的时间
        sendDelayedBegin=System.currentTimeMillis();
        // refreshFinish(0) is posted after delayedTimes milliseconds, whether or not the request
        // has returned.
        new Handler(){
            @Override
            public void handleMessage(Message msg) {
                pullToRefreshLayout.refreshFinish(0);
            }
        }.sendEmptyMessageDelayed(0,delayedTimes);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // pages is not reset here, so this asks for the page after the last non-empty one, e.g.
        // after pages 1 and 2 loaded it requests 3.
        sendDelayedBegin=System.currentTimeMillis();
        getMessageListData();
        new Handler(){
            @Override
            public void handleMessage(Message msg) {
                pullToRefreshLayout.loadmoreFinish(pullToRefreshLayoutStats);
            }
        }.sendEmptyMessageDelayed(0,delayedTimes);
    }

    private void getMessageListData() {
        String url = HttpPath.httpPath2()+"?g=AppApi&m=Oder";
        Map<String, String> param = new HashMap<String, String>();
        if(message_type == 1)
            param.put("a","textList");
        else
            param.put("a","imgList");
        param.put("token",CacheInstance.getInstance().getToken());
        param.put("pages",String.valueOf(pages));
        param.put("listRows","10");
        // For example, switching tabs while request 1 is pending starts request 2, and when
        // request 1 returns its seq 1 no longer equals 2, so it is dropped.
        final int seq = ++requestSeq;

        mHttpHelper.post(url, param, new FBSimpleCallBack<GroupSentMessageListResult>(this) {
            @Override
            public void onSuccess(Response response, GroupSentMessageListResult result) {
                if(seq != requestSeq){
                    return;
                }
                if(result != null && result.is_success()){
                    // An empty page shows the toast and sets status 2; the empty view appears only
                    // if nothing has been loaded yet.
                    if(result.getData() == null || result.getData().size() <= 0){
                        BToast.show("无消息信息");
                        if(records.isEmpty()){
                            no_message_information.setVisibility(View.VISIBLE);
                        }
                        pullToRefreshLayoutStats=2;
                    }else {
                        no_message_information.setVisibility(View.GONE);
                        // pages advances only on a non-empty page, so an empty or failed load
                        // retries the same page next time.
                        pages += 1;
                        records.addAll(result.getData());
                        adapter.notifyDataSetChanged();
                        pullToRefreshLayoutStats=0;
                    }

                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                // Errors show the server-supplied message for 1000 ms and leave records unchanged.
                CustomToast.showToast(SendMessageListActivity.this, msg, 1000);
            }

            @Override
            public void onFail(Request request, IOException e) {
            }

            @Override
            public void onRequestBefore(Request request) {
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
