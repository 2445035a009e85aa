/*
 * Shows a paged list of sent text or image messages, ten rows per request, with a radio group
 * choosing the type and a pull layout offering refresh and load-more. Every fetch goes through
 * getMessageListData, which posts the type, token and current page, then appends a non-empty reply
 * to records, the list the adapter displays. sendDelayedBegin is shared state: it is non-zero only
 * while a pull-triggered request is pending, which keeps the loading dialog hidden, and
 * ShutHintDialog clears it and stores the round trip in delayedTimes. requestSeq lets only the
 * reply to the newest request change the list.
 */
package com.yl.shuazhanggui.activity.customerManagement.gatherGuest.cardVouchersMessageList;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterMessageList;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.GroupSentMessageListResult;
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
 * 短信列表
 */
public class MessageListActivity extends BaseActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener,PullToRefreshLayout.OnRefreshListener{

    private Button button_back;
    private ListView listView;
    private AdapterMessageList adapter;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place and each change is
     * followed by notifyDataSetChanged rather than replacing the list.
     */
    private ArrayList<GroupSentMessageListResult.MessageLists> records=new ArrayList<>();
    private int pages=1;    //第几页
    private int message_type=1;  //  1 文本，  2 图片
    private RadioGroup radioderGroup;
    private PullToRefreshLayout ptrl;
    private LinearLayout no_message_information;
    /**
     * Status handed to loadmoreFinish: 0 after a page with rows, 2 after an empty page, 1 after a
     * network failure.
     */
    private int pullToRefreshLayoutStats;
    public OkHttpHelper mHttpHelper;
    HintDialog hintDialog=null;

    /**
     * Non-zero only between a pull gesture and the reply, failure or pause that ends it;
     * StartHintDialog, ShutHintDialog and the load-more poll all branch on it.
     */
    private long sendDelayedBegin = 0;
    private long sendDelayedEnd = 0;
    private long delayedTimes = 0;  //延迟的时间
    //当前请求序号，只处理最新一次请求的返回
    private int requestSeq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        mHttpHelper= OkHttpHelper.getInstance();
        // Views and adapter must exist before the first request, because its callback updates
        // them.
        initView();
        getMessageListData();
    }

    private void initView() {
        button_back=(Button)findViewById(R.id.button_back);
        button_back.setOnClickListener(this);

        radioderGroup =(RadioGroup)findViewById(R.id.main_radio);
        radioderGroup.setOnCheckedChangeListener(this);

        ptrl=(PullToRefreshLayout)findViewById(R.id.refresh_view);
        ptrl.setOnRefreshListener(this);

        listView=(ListView)findViewById(R.id.content_view);
        adapter=new AdapterMessageList(this,records);
        listView.setAdapter(adapter);

        no_message_information =(LinearLayout)findViewById(R.id.no_message_information);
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
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Switching type restarts from page 1 with an empty list, and the empty-state view stays
        // visible until a non-empty reply hides it. An unknown id clears the list but fetches
        // nothing.
        no_message_information.setVisibility(View.VISIBLE);
        pages=1;
        records.removeAll(records);
        adapter.notifyDataSetChanged();
        switch (checkedId){
            case R.id.radio_button0:
                message_type=1;
                getMessageListData();
                break;
            case R.id.radio_button1:
                message_type=2;
                getMessageListData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Refresh restarts at page 1; the marker is set before the fetch so StartHintDialog skips
        // the dialog.
        pages=1;
        records.removeAll(records);
        adapter.notifyDataSetChanged();
        sendDelayedBegin = System.currentTimeMillis();
        getMessageListData();
        final PullToRefreshLayout pullToRefreshLayoutNow = pullToRefreshLayout;
        Handler hander = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                pullToRefreshLayoutNow.refreshFinish(0);
            }
        };
        // delayedTimes is read here, while the request is still pending, so the finish waits for
        // the round trip measured on an earlier pull, or 0 before any pull has completed.
        hander.sendEmptyMessageDelayed(0, delayedTimes);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Load-more leaves pages unchanged, so it asks for the page after the last one that
        // returned rows.
        sendDelayedBegin = System.currentTimeMillis();
        getMessageListData();
        final PullToRefreshLayout pullToRefreshLayoutNow = pullToRefreshLayout;
        Handler hander = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Wait until this request's response has arrived before reading its status.
                if (sendDelayedBegin != 0) {
                    sendEmptyMessageDelayed(0, 100);
                    return;
                }
                // Reached once ShutHintDialog has reset sendDelayedBegin after a reply, failure,
                // error or onPause; the status is whatever the last callback that set it left.
                pullToRefreshLayoutNow.loadmoreFinish(pullToRefreshLayoutStats);
            }
        };
        hander.sendEmptyMessageDelayed(0, delayedTimes);
    }

    //获取短信列表
    private void getMessageListData() {
        StartHintDialog();
        String url= HttpPath.httpPath2()+"?g=AppApi&m=Oder";
        Map<String,String> params=new HashMap<String,String>();
        if(message_type==1){
            params.put("a","textList");
        }
        else{
            params.put("a","imgList");
        }
        params.put("token", CacheInstance.getInstance().getToken());
        params.put("pages",String.valueOf(pages));
        params.put("listRows","10");
        // Each call takes a new number. A reply whose number is no longer the latest, such as the
        // first of two quick type switches, leaves the list alone.
        final int seq = ++requestSeq;
        mHttpHelper.post(url, params, new FBSimpleCallBack<GroupSentMessageListResult>(this){

            @Override
            public void onRequestBefore(Request request) {

            }
            @Override
            public void onFail(Request request, IOException e) {
                ShutHintDialog();
                pullToRefreshLayoutStats=1;
            }
            @Override
            public void onError(Response response,int statusCode, String Msg, Exception e) {
                ShutHintDialog();
                CustomToast.showToast(MessageListActivity.this, Msg, 1000);
            }
            @Override
            public void onSuccess(Response response,final GroupSentMessageListResult result) {
                // The dialog is closed and the pull timing taken before the staleness check, so
                // even an outdated reply ends a pending load-more poll.
                ShutHintDialog();
                if (seq != requestSeq) {
                    return;
                }
                if (result != null && result.is_success()) {
                    if(result.getData()!=null && result.getData().size()>0) {
                        no_message_information.setVisibility(View.GONE);
                        // The page only advances on rows: after page 1 returns rows, pages becomes
                        // 2, which the next load-more requests.
                        pages++;
                        records.addAll(result.getData());
                        adapter.notifyDataSetChanged();
                        pullToRefreshLayoutStats=0;
                    }
                    else{
                        BToast.show("无消息信息");
                        // An empty later page keeps the rows already shown; only an empty list
                        // brings back the placeholder.
                        if (records.isEmpty()) {
                            no_message_information.setVisibility(View.VISIBLE);
                        }
                        // no more data to load
                        pullToRefreshLayoutStats=2;
                    }
                }
            }
        });
    }


    public HintDialog getHintDialog(){
        // Created once and reused, so StartHintDialog and ShutHintDialog act on the same dialog.
        if (hintDialog ==null){
            hintDialog =new HintDialog(this);
        }
        return hintDialog;
    }
    private void StartHintDialog(){
        // Pull gestures have their own indicator, so the dialog appears only for requests with no
        // pull pending, such as the first load and type switches.
        if(sendDelayedBegin==0){
            getHintDialog().setTitle("正在加载数据...").show();
        }
    }

    private void ShutHintDialog() {
        if(sendDelayedBegin!=0) {
            sendDelayedEnd = System.currentTimeMillis();
            // Milliseconds between the pull and the response: a 2500 ms round trip gives 2500.
            delayedTimes = (sendDelayedEnd - sendDelayedBegin);
            sendDelayedEnd = 0;
            sendDelayedBegin = 0;
        }
        if (getHintDialog() != null)
            getHintDialog().dismiss();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing closes the dialog and resets the pull marker, which also lets a pending
        // load-more poll finish.
        ShutHintDialog();
    }

    @Override
    protected void onDestroy() {
        mHttpHelper=null;
        // Empties the list the adapter shares before the activity is torn down.
        records.clear();
        super.onDestroy();
    }
}
