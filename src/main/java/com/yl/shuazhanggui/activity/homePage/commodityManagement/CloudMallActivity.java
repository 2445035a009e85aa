/*
 * Lists the shop's products page by page for one of two shelf states, on sale (shelves 1) or in
 * the warehouse (shelves 0), chosen by a two-tab radio group, with pull-down refresh and pull-up
 * load more. Every reset path (tab change, refresh, or a RESULT_OK return from product info or
 * upload) sets page to 1, empties records and calls getListGoodsData, whose success handler
 * appends rows and advances page. Each reply is checked against refreshCount and shelves captured
 * at request time. A hint dialog and timing fields measure refresh requests, and the last measured
 * time sets the refresh indicator's delay.
 */
package com.yl.shuazhanggui.activity.homePage.commodityManagement;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterCommodityList;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.ListGoodsResult;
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
 * 商品管理--云商城页面
 */

public class CloudMallActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener, View.OnClickListener,RadioGroup.OnCheckedChangeListener,AdapterView.OnItemClickListener{
    private OkHttpHelper mHttpHelper;
    //下拉刷新上拉加载
    private PullToRefreshLayout ptrl;//刷新
    private ListView listView;
    private AdapterCommodityList adapterCommodity;
    private ArrayList<ListGoodsResult.Lists> records = new ArrayList<>();
    /**
     * Status passed to loadmoreFinish: 0 after a page with rows, 2 when a page comes back empty.
     * It keeps its last value when a reply is dropped or fails.
     */
    private int pullToRefreshLayoutStats;//listview数据状态
    /**
     * Next page to request; it starts at 1 and only a non-empty reply increments it. For example,
     * after pages 1 and 2 load, a pull-up requests page 3, and an empty page 3 leaves it at 3.
     */
    private int page = 1;

    /**
     * Made visible whenever the list is reset, and hidden by the first non-empty page.
     */
    private LinearLayout isRecode;//是否有数据
    private Button button_back,add_product;//返回,上新产品
    private RadioGroup radioderGroup;//Tab菜单
    private RadioButton mButton0;//出售中
    private RadioButton mButton1;//仓库中

    /**
     * Shelf state sent as the shangjia parameter and passed to product info; it starts at 1, on
     * sale.
     */
    private int shelves=1;
    HintDialog hintDialog = null;
    /**
     * Start time of the current timed request. A value of 0 means none is pending, which is also
     * the condition StartHintDialog needs before it shows the dialog.
     */
    private long sendDelayedBegin = 0;
    private long sendDelayedEnd = 0;
    /**
     * Last measured request time in milliseconds, used as the delay before a refresh is marked
     * finished; it stays 0 until a timed request completes.
     */
    private long delayedTimes = 0;
    /**
     * Layout of a pending pull-up, kept so the reply can finish it and then cleared so it is
     * finished only once.
     */
    private PullToRefreshLayout loadMoreLayout;
    /**
     * Incremented on each pull-down refresh. Requests capture it, and replies whose captured value
     * no longer matches are discarded.
     */
    private int refreshCount = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_mall);
        mHttpHelper = OkHttpHelper.getInstance();
        initView();
        getListGoodsData();
    }
    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);//返回按钮
        button_back.setOnClickListener(this);
        add_product = (Button) findViewById(R.id.add_product);//上新产品
        add_product.setOnClickListener(this);
        ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);//刷新页面
        listView = (ListView) findViewById(R.id.content_view);//listView
        adapterCommodity = new AdapterCommodityList(this,records);
        listView.setAdapter(adapterCommodity);
        listView.setOnItemClickListener(this);
        ptrl.setOnRefreshListener(this);

        isRecode = (LinearLayout) findViewById(R.id.isRecode);//是否有数据

        radioderGroup = (RadioGroup) findViewById(R.id.main_radio);//Tab菜单
        mButton0 = (RadioButton) findViewById(R.id.radio_button0);//出售中
        mButton1 = (RadioButton) findViewById(R.id.radio_button1);//仓库中
        radioderGroup.setOnCheckedChangeListener(this); //绑定监听器
    }

    /**
     * ListView Item监听器
     * @param adapterView
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(this,ProductInformationActivity.class);//产品信息页面
        // Opened with request code 2; a RESULT_OK return reloads the current tab from page 1.
        intent.putExtra("goods_id",records.get(position).getId());//商品ID
        intent.putExtra("shelves",shelves);//商品状态
        startActivityForResult(intent,2);
    }
    /**
     * 监听
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_back://返回按钮
                onBackPressed();
                break;
            case R.id.add_product://上新产品
                Intent intent = new Intent();
                intent.setClass(this,UploadGoodsActivity.class);//上传页面
                // Request code 1; the shelves value the upload screen returns decides which tab is
                // shown afterwards.
                startActivityForResult(intent,1);
                break;
            default:
                break;
        }
    }
    /**
     * Tab菜单点击事件
     *
     * @param group
     * @param checkedId
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Unlike onRefresh, this does not increment refreshCount; a pending reply for the other
        // tab is rejected instead by its captured shelves value.
        page = 1;
        // Calling removeAll with the list itself empties it.
        records.removeAll(records);
        adapterCommodity.notifyDataSetChanged();
        isRecode.setVisibility(View.VISIBLE);
        switch (checkedId) {
            case R.id.radio_button0://出售中
                shelves = 1;
                getListGoodsData();
                break;
            case R.id.radio_button1://仓库中
                shelves = 0;
                getListGoodsData();
                break;
            default:
                break;
        }
    }
    /**
     * 其他Activity回传过来的值
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 1://从商品上传回传过来
                if (resultCode == RESULT_OK){
                    // This local value shadows the field; only onCheckedChanged changes the field.
                    int shelves = data.getIntExtra("shelves",0);//0为待售，1为出售中
                    if (shelves==0){//0为待售，
                        // Checking a tab fires onCheckedChanged, which reloads that list. If the
                        // tab is already checked, no change event fires, so the list is
                        // reloaded directly here.
                        if (mButton1.isChecked()){
                            onCheckedChanged(radioderGroup, R.id.radio_button1);
                        }
                        mButton1.setChecked(true);
                    }else{//1为出售中
                        if (mButton0.isChecked()){
                            onCheckedChanged(radioderGroup, R.id.radio_button0);
                        }
                        mButton0.setChecked(true);
                    }
                }
                break;
            case 2://从产品信息回传过来
                if (resultCode == RESULT_OK){
                    //刷新商品种类
                    page = 1;
                    // Same reset as a tab change, but the current shelves value is kept.
                    records.removeAll(records);
                    adapterCommodity.notifyDataSetChanged();
                    isRecode.setVisibility(View.VISIBLE);
                    getListGoodsData();
                }
                break;
        }
    }
    /**
     * 下拉刷新
     *
     * @param pullToRefreshLayout
     */
    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        page = 1;
        // From this point, any reply to a request issued earlier fails the refreshCount check.
        refreshCount++;
        records.removeAll(records);
        adapterCommodity.notifyDataSetChanged();
        // Shows the dialog only if no timed request is pending, because sendDelayedBegin is set
        // right after this call.
        StartHintDialog();
        sendDelayedBegin = System.currentTimeMillis();
        getListGoodsData();
        // The delay is the delayedTimes value held when this handler is posted, taken from the
        // last completed timed request. For example, if that request took 350 ms, the indicator
        // closes 350 ms after the pull.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                pullToRefreshLayout.refreshFinish(0);//0为刷新成功
            }
        }.sendEmptyMessageDelayed(0, delayedTimes);
    }
    /**
     * 上拉加载
     *
     * @param pullToRefreshLayout
     */
    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // A pull-up resets neither page nor records, so the reply appends the next page; the
        // layout is stored for finishLoadMore.
        sendDelayedBegin = System.currentTimeMillis();
        loadMoreLayout = pullToRefreshLayout;
        getListGoodsData();
    }
    /**
     * 获取商品列表
     */
    private void getListGoodsData() {
        String httpPath = HttpPath.httpPath2()+"?&g=AppApi&m=Shop&a=productList";
        Map<String, String> params = new HashMap<>();
        params.put("token", CacheInstance.getInstance().getToken());
        params.put("shangjia",String.valueOf(shelves));//1代表出售中，0代表仓库中
        params.put("page",String.valueOf(page));//页数
        // Captured so the reply can be checked against any refresh or tab change made while it was
        // in flight. For example, a load started with refreshCount 3 whose reply arrives after a
        // refresh has made it 4 is ignored.
        final int requestRefresh = refreshCount;
        final int requestShelves = shelves;
        mHttpHelper.post(httpPath, params, new FBSimpleCallBack<ListGoodsResult>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {
                ShutHintDialog();
                finishLoadMore();
            }

            @Override
            public void onSuccess(Response response, ListGoodsResult listGoodsResult) {
                // The dialog and timing are closed before the staleness check, so even a dropped
                // reply records delayedTimes.
                ShutHintDialog();
                // A reply to a request made before the latest pull-down refresh is dropped.
                if (requestRefresh != refreshCount) {
                    // Returns before finishLoadMore, so a pending pull-up layout stays open until
                    // a later reply or failure finishes it.
                    return;
                }
                // A reply for a shelf state no longer shown is skipped, but it still finishes load
                // more with the previous status.
                if (listGoodsResult.is_success() && requestShelves == shelves){
                    if (listGoodsResult.getLists()!=null && listGoodsResult.getLists().size()>0){
                        isRecode.setVisibility(View.GONE);
                        page++;
                        records.addAll(listGoodsResult.getLists());
                        adapterCommodity.notifyDataSetChanged();
                        pullToRefreshLayoutStats = 0;//加载成功
                    }else{//到底
                        pullToRefreshLayoutStats = 2;
                    }
                }
                finishLoadMore();
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                ShutHintDialog();
                finishLoadMore();
                CustomToast.showToast(CloudMallActivity.this,msg,1000);
            }
        });
    }

    private void finishLoadMore() {
        // This reports the status the response left: 0 for loaded, 2 for no more data.
        if (loadMoreLayout != null) {
            loadMoreLayout.loadmoreFinish(pullToRefreshLayoutStats);
            loadMoreLayout = null;
        }
    }

    /**
     * Created on first use and reused afterwards, so the null check in ShutHintDialog always
     * passes.
     */
    public HintDialog getHintDialog() {
        if (hintDialog == null) {
            hintDialog = new HintDialog(this);
        }
        return hintDialog;
    }

    private void StartHintDialog() {
        if (sendDelayedBegin == 0) {
            getHintDialog().setTitle("正在加载数据...").show();
        }
    }

    /**
     * Timing is recorded only when a start time is set; both timestamps are then reset to 0 so the
     * next refresh can show the dialog again. For example, a start of 1000 and an end of 1350 give
     * delayedTimes 350.
     */
    private void ShutHintDialog() {
        if (sendDelayedBegin != 0) {
            sendDelayedEnd = System.currentTimeMillis();// 接口时间
            // Milliseconds the request took. The refresh handler reads this value as its delay.
            delayedTimes = (sendDelayedEnd - sendDelayedBegin);
            sendDelayedEnd = 0;
            sendDelayedBegin = 0;
        }
        if (null != (getHintDialog())) {
            getHintDialog().dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closing the dialog on pause also records the timing of a request still in flight, so its
        // later reply does not recompute delayedTimes.
        ShutHintDialog();
    }
    @Override
    protected void onDestroy() {
        mHttpHelper = null;
        records.clear();
        super.onDestroy();
    }
}
