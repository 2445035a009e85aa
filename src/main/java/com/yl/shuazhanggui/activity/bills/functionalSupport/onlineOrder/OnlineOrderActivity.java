/*
 * Shows paged lists of online orders for up to four order categories, coded by popPosition "0" to
 * "3", and each category has its own record list and adapter. String flags stored in CacheInstance
 * decide which categories are offered; they are read at creation and again when the popup opens or
 * the order-type editor returns, and displaysCategory picks the first category and starts the
 * first load. reLoading sends the request for the current category, and each request POSTs the
 * same order API with page and page_size. Its callbacks replace or append rows and advance page.
 * Pull-to-refresh resets page to 1, while load-more keeps page and is ended through finishLoadMore
 * and the shared loadMoreHandler.
 */
package com.yl.shuazhanggui.activity.bills.functionalSupport.onlineOrder;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterHotel;
import com.yl.shuazhanggui.adapter.AdapterRepast;
import com.yl.shuazhanggui.adapter.AdapterStore;
import com.yl.shuazhanggui.adapter.AdapterWisdom;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.OrderManagementHotelResult;
import com.yl.shuazhanggui.json.OrderManagementRepastResult;
import com.yl.shuazhanggui.json.OrderManagementStoreResult;
import com.yl.shuazhanggui.json.OrderManagementWisdomResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.myView.OrderRecordPopup;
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
 * Serves as refresh and load-more listener for the PullToRefreshLayout and as click listener for
 * the back and edit_list buttons.
 */
public class OnlineOrderActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener,View.OnClickListener{
    private Button button_back;
    private Button edit_list;
    private PullToRefreshLayout ptrl;
    private ListView listView;
    private TextView isRecode;
    private OrderRecordPopup popup;
    /**
     * Rows for each category. Every adapter built for a category is given this same list object,
     * and the fetch callbacks clear or append to it before calling notifyDataSetChanged.
     */
    private ArrayList<OrderManagementRepastResult.OrderManagementRepastListFields> records_repast = new ArrayList<>();
    private ArrayList<OrderManagementHotelResult.OrderManagementHotelListFields> records_hotel= new ArrayList<>();
    private ArrayList<OrderManagementStoreResult.OrderManagementStoreListFields> records_store= new ArrayList<>();
    private ArrayList<OrderManagementWisdomResult.OrderManagementWisdomListFields> records_wisdom= new ArrayList<>();
    private OkHttpHelper mHttpHelper;
    private AdapterRepast adapter_repast;
    private AdapterHotel adapter_hotels;
    private AdapterStore adapter_store;
    private AdapterWisdom adapter_wisdom;
    /**
     * Value handed to loadmoreFinish: callbacks set 0 when a page brings rows and 2 when it is
     * empty. It is shared by all categories, and failures or dropped responses leave the previous
     * value in place.
     */
    private int pullToRefreshLayoutStats;
    private long sendDelayedBegin =0;
    private long sendDelayedEnd =0;
    /**
     * Never reassigned, so the refresh finish message is posted with a delay of 0 ms.
     */
    private long delayedTimes =0;
    /**
     * Set by onLoadMore and consumed by finishLoadMore; it is null when no load-more is waiting.
     */
    private Handler loadMoreHandler;
    /**
     * Next page to request, starting at 1. Category switches, refresh and a return from the editor
     * reset it to 1, and only a response that brings rows increments it. Example: page 1 returning
     * 10 rows leaves page at 2, so the next load-more asks for page 2.
     */
    private int page=1;
    private int page_size=10;
    /**
     * Sent unchanged as the takeaway parameter of every list request.
     */
    private String takeaway = "100";
    /**
     * Current category: "0" sends from=repast, "1" hotels, "2" store, "3" liverepast. reLoading
     * and onRefresh switch on it, and fetch callbacks compare their captured copy against it.
     */
    private String popPosition = "0";
    /**
     * Stored flags compared with the strings "true" and "false"; an empty repast flag counts as
     * enabled in displaysCategory and chooseIndustry.
     */
    private String repast_boolean,hotel_boolean,store_boolean,wisdom_boolean;
    Calendar calendar = Calendar.getInstance();
    Date endDate = new Date();
    /**
     * Example: on the 15th of a month nowDate is 14, so Util.Date.getDate receives endDate with an
     * offset of -14 in Calendar.DATE.
     */
    int nowDate = calendar.get(Calendar.DAY_OF_MONTH) - 1;
    Date startDate = Util.Date.getDate(endDate, Calendar.DATE, -nowDate);
    /**
     * Labels in the order they were passed to popup.addItem; onItemClick turns the clicked
     * position back into a label through this list, so both must receive labels in the same order.
     */
    private ArrayList<String> itemList = new ArrayList<>();
    /**
     * Request code used to open the editor and matched in onActivityResult.
     */
    private final int ORDER_RECORD = 111;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_order);
        mHttpHelper=OkHttpHelper.getInstance();
        repast_boolean= CacheInstance.getInstance().getStoredData(OnlineOrderActivity.this,"repast_boolean");
        hotel_boolean= CacheInstance.getInstance().getStoredData(OnlineOrderActivity.this,"hotel_boolean");
        store_boolean= CacheInstance.getInstance().getStoredData(OnlineOrderActivity.this,"store_boolean");
        wisdom_boolean= CacheInstance.getInstance().getStoredData(OnlineOrderActivity.this,"wisdom_boolean");
        initView();
    }

    /**
     * Views are looked up before displaysCategory, which installs an adapter on listView and may
     * show isRecode.
     */
    private void initView(){
        button_back= (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        edit_list= (Button) findViewById(R.id.edit_list);
        edit_list.setOnClickListener(this);
        ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
        ptrl.setOnRefreshListener(this);
        listView= (ListView) findViewById(R.id.content_view);
        isRecode= (TextView) findViewById(R.id.isRecode);
        popup = new OrderRecordPopup(this);
        popup.setOnItemClickListener(popmenuItemClickListener);
        popup.setOnClickListener(popmenuClickListener);
        displaysCategory();
    }
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.button_back:
                onBackPressed();
                break;
            // chooseIndustry rebuilds the entries from freshly read flags before each showing.
            case R.id.edit_list:
                chooseIndustry();
                popup.showAsDropDown(v);
                break;

        }

    }
    //PopupWindow初始显示数据
    private void displaysCategory(){
        // Example: repast "false", hotel "false", store "true" selects category "2". An empty
        // repast flag falls to the outer else and selects repast. With repast disabled and no
        // other flag "true", the repast adapter is installed and the prompt shown, but the early
        // return sends no request.
        if(!repast_boolean.equals("true") && !repast_boolean.isEmpty()){
            if(hotel_boolean.equals("true")){
                popup.setSelected_item("云酒店");
                itemList.add("云酒店");
                popup.addItem("云酒店");
                popPosition = "1";
                adapter_hotels= new AdapterHotel(OnlineOrderActivity.this,popPosition,records_hotel);
                listView.setAdapter(adapter_hotels);
            } else if(store_boolean.equals("true")){
                popup.setSelected_item("云商城");
                itemList.add("云商城");
                popup.addItem("云商城");
                popPosition = "2";
                adapter_store= new AdapterStore(OnlineOrderActivity.this,popPosition,records_store);
                listView.setAdapter(adapter_store);
            } else if(wisdom_boolean.equals("true")){
                popup.setSelected_item("智慧点餐");
                itemList.add("智慧点餐");
                popup.addItem("智慧点餐");
                popPosition = "3";
                adapter_wisdom= new AdapterWisdom(OnlineOrderActivity.this,popPosition,records_wisdom);
                listView.setAdapter(adapter_wisdom);
            } else {
                popPosition = "0";
                adapter_repast= new AdapterRepast(OnlineOrderActivity.this,popPosition,records_repast);
                listView.setAdapter(adapter_repast);
                isRecode.setVisibility(View.VISIBLE);
                isRecode.setText("请添加订单类型");
                return ;
            }
        } else{
            popup.setSelected_item("云餐饮");
            itemList.add("云餐饮");
            popup.addItem("云餐饮");
            popPosition = "0";
            adapter_repast= new AdapterRepast(OnlineOrderActivity.this,popPosition,records_repast);
            listView.setAdapter(adapter_repast);
        }
        //首次访问数据
        reLoading();
    }
    //添加数据
    private void chooseIndustry() {
        // itemList starts empty here, while the popup receives the "null" entry before the labels.
        itemList.clear();
        popup.addItem("null");
        repast_boolean= CacheInstance.getInstance().getStoredData(OnlineOrderActivity.this,"repast_boolean");
        hotel_boolean= CacheInstance.getInstance().getStoredData(OnlineOrderActivity.this,"hotel_boolean");
        store_boolean= CacheInstance.getInstance().getStoredData(OnlineOrderActivity.this,"store_boolean");
        wisdom_boolean= CacheInstance.getInstance().getStoredData(OnlineOrderActivity.this,"wisdom_boolean");
        // Labels are added in the fixed order repast, hotel, store, wisdom, each only when its
        // flag allows it, and each goes to itemList and the popup together.
        if(repast_boolean.equals("true") || repast_boolean.isEmpty() ){
            itemList.add("云餐饮");
            popup.addItem("云餐饮");
        }
        if(hotel_boolean.equals("true")){
            itemList.add("云酒店");
            popup.addItem("云酒店");
        }
        if(store_boolean.equals("true")){
            itemList.add("云商城");
            popup.addItem("云商城");
        }
        if(wisdom_boolean.equals("true")){
            itemList.add("智慧点餐");
            popup.addItem("智慧点餐");
        }
    }
    //切换订单类型
    AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Switching resets page to 1, so the first response for the new category replaces that
            // category's old rows. The old rows stay in the list until then, and isRecode shows
            // the no-records text until a response with rows hides it.
            popup.setSelected_item(itemList.get(position));
            isRecode.setVisibility(View.VISIBLE);
            isRecode.setText(R.string.no_transaction_records);
            page=1;
            // Each case builds a fresh adapter around the category's existing list before
            // reLoading sends the request.
            switch (itemList.get(position)){
                case "云餐饮":
                    popPosition = "0";
                    adapter_repast= new AdapterRepast(OnlineOrderActivity.this,popPosition,records_repast);
                    listView.setAdapter(adapter_repast);
                    break;
                case "云酒店":
                    popPosition = "1";
                    adapter_hotels= new AdapterHotel(OnlineOrderActivity.this,popPosition,records_hotel);
                    listView.setAdapter(adapter_hotels);
                    break;
                case "云商城":
                    popPosition = "2";
                    adapter_store= new AdapterStore(OnlineOrderActivity.this,popPosition,records_store);
                    listView.setAdapter(adapter_store);
                    break;
                case "智慧点餐":
                    popPosition = "3";
                    adapter_wisdom= new AdapterWisdom(OnlineOrderActivity.this,popPosition,records_wisdom);
                    listView.setAdapter(adapter_wisdom);
                    break;
            }
            reLoading();
            popup.dismiss();
        }
    };
    //跳转订单编辑
    View.OnClickListener popmenuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Started for a result with ORDER_RECORD so onActivityResult re-reads the flags once
            // the editor closes.
            Intent intent=new Intent();
            intent.setClass(OnlineOrderActivity.this,OnlineOrderEditorActivity.class);
            startActivityForResult(intent, ORDER_RECORD);
            popup.dismiss();
        }
    };
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any return from the editor, including a cancel, re-reads
        // the flags and resets page.
        switch (requestCode){
            case ORDER_RECORD:
                //重新获取类型
                repast_boolean= CacheInstance.getInstance().getStoredData(OnlineOrderActivity.this,"repast_boolean");
                hotel_boolean= CacheInstance.getInstance().getStoredData(OnlineOrderActivity.this,"hotel_boolean");
                store_boolean= CacheInstance.getInstance().getStoredData(OnlineOrderActivity.this,"store_boolean");
                wisdom_boolean= CacheInstance.getInstance().getStoredData(OnlineOrderActivity.this,"wisdom_boolean");
                isRecode.setVisibility(View.VISIBLE);
                isRecode.setText("请添加订单类型");
                page=1;
                //如果放回类型都是false，则设置云餐饮类型
                if(repast_boolean.equals("false") && hotel_boolean.equals("false") && store_boolean.equals("false") && wisdom_boolean.equals("false")){
                    popup.setSelected_item("云餐饮");
                    records_repast.clear();
                    popPosition= "0";
                    adapter_repast= new AdapterRepast(OnlineOrderActivity.this,popPosition,records_repast);
                    listView.setAdapter(adapter_repast);
                } else{
                    // Picks the first enabled category in order repast, hotel, store, wisdom. If
                    // no flag is "true" but not all are "false", for example all empty, no branch
                    // runs and reLoading reloads the previous popPosition.
                    if(repast_boolean.equals("true")){
                        popup.setSelected_item("云餐饮");
                        popPosition= "0";
                        adapter_repast= new AdapterRepast(OnlineOrderActivity.this,popPosition,records_repast);
                        listView.setAdapter(adapter_repast);
                    }else if(hotel_boolean.equals("true")){
                        popup.setSelected_item("云酒店");
                        popPosition= "1";
                        adapter_hotels= new AdapterHotel(OnlineOrderActivity.this,popPosition,records_hotel);
                        listView.setAdapter(adapter_hotels);
                    }else if(store_boolean.equals("true")){
                        popup.setSelected_item("云商城");
                        popPosition= "2";
                        adapter_store= new AdapterStore(OnlineOrderActivity.this,popPosition,records_store);
                        listView.setAdapter(adapter_store);
                    }else if(wisdom_boolean.equals("true")){
                        popup.setSelected_item("智慧点餐");
                        popPosition= "3";
                        adapter_wisdom= new AdapterWisdom(OnlineOrderActivity.this,popPosition,records_wisdom);
                        listView.setAdapter(adapter_wisdom);
                    }
                    reLoading();
                }
                break;
        }
    }
    //刷新Flag
    public void reLoading(){
        // Only "0" to "3" trigger a request; any other value sends nothing.
        switch (popPosition){
            case "0"://云餐饮
                getOrderManagementRepastListData();
                break;
            case "1"://云酒店
                getOrderManagementHotelListData();
                break;
            case "2"://云商城
                getOrderManagementStoreListData();
                break;
            case "3"://智慧点餐
                getOrderManagementWisdomListData();
                break;
        }
    }
    //获取数据（云餐饮）
    private void getOrderManagementRepastListData(){
        // Every category posts to this URL with a=orderlist and its own from value, the current
        // page and page_size, and empty orderid and tel filters.
        String url= HttpPath.httpPath2()+"?g=User&m=OrderApi";
        Map<String, String> params=new HashMap<>();
        params.put("a","orderlist");
        params.put("from","repast");
        params.put("takeaway",takeaway);
        params.put("token", CacheInstance.getInstance().getToken());
        params.put("page",String.valueOf(page));
        params.put("page_size",String.valueOf(page_size));
        params.put("orderid","");
        params.put("tel","");
        // Debug logging prints a copy of the parameters with the token removed, so the request
        // itself still carries the token.
        if(HttpPath.isDebug) {
            // token不写入日志
            Map<String, String> logParams=new HashMap<>(params);
            logParams.remove("token");
            Log.i("===", url+logParams.toString());
        }
        // Category at send time. A response that arrives after the user switched category fails
        // the check below, so it cannot fill the wrong list or move page.
        final String requestPosition = popPosition;
        mHttpHelper.post(url,params,new FBSimpleCallBack<OrderManagementRepastResult>(this){

            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onFail(Request request, IOException e) {
                // A transport failure only ends a pending load-more, with no message, and leaves
                // page and the status unchanged.
                finishLoadMore();
            }

            @Override
            public void onSuccess(Response response, OrderManagementRepastResult orderManagementResult) {
                finishLoadMore();
                // The list is touched only when the result is non-null, reports success and
                // answers the category still shown. Any other reply changes neither the list, the
                // page nor the load status.
                if(orderManagementResult!=null&&orderManagementResult.isSuccess()&&requestPosition.equals(popPosition)){
                    if(orderManagementResult.getLists()!=null&&orderManagementResult.getLists().size()>0){
                        isRecode.setVisibility(View.GONE);
                        // The page advances only after rows arrive, so the next request continues
                        // from the following page; a first page replaces the rows.
                        if (page++ == 1) records_repast.clear();
                        records_repast.addAll(orderManagementResult.getLists());
                        adapter_repast.notifyDataSetChanged();
                        pullToRefreshLayoutStats = 0;
                    }else{
                        // An empty or missing list leaves page unchanged, so a later load-more
                        // asks for the same page again; status 2 is what loadmoreFinish then
                        // receives.
                        BToast.show("没有订单");
                        pullToRefreshLayoutStats = 2;
                    }
                }
            }
            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {
                finishLoadMore();
                // Server errors end a pending load-more and show errorMsg for 1000 ms; the rows
                // and page stay as they were.
                CustomToast.showToast(OnlineOrderActivity.this,errorMsg,1000);
            }
        });
    }
    //获取数据（云酒店）
    private void getOrderManagementHotelListData(){
        // Same request and callback flow as the repast list, with from set to "hotels" and rows
        // going to records_hotel.
        String url= HttpPath.httpPath2()+"?g=User&m=OrderApi";
        Map<String, String> params=new HashMap<>();
        params.put("a","orderlist");
        params.put("from","hotels");
        params.put("takeaway",takeaway);
        params.put("token", CacheInstance.getInstance().getToken());
        params.put("page",String.valueOf(page));
        params.put("page_size",String.valueOf(page_size));
        params.put("orderid","");
        params.put("tel","");
        // Captured category for the stale-response check in onSuccess.
        final String requestPosition = popPosition;
        mHttpHelper.post(url,params,new FBSimpleCallBack<OrderManagementHotelResult>(this){

            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onFail(Request request, IOException e) {
                finishLoadMore();
            }

            @Override
            public void onSuccess(Response response, OrderManagementHotelResult orderManagementResult) {
                finishLoadMore();
                if(orderManagementResult!=null&&orderManagementResult.isSuccess()&&requestPosition.equals(popPosition)){
                    if(orderManagementResult.getLists()!=null&&orderManagementResult.getLists().size()>0){
                        isRecode.setVisibility(View.GONE);
                        // A first page replaces the hotel rows and advances page, as in the repast
                        // callback.
                        if (page++ == 1) records_hotel.clear();
                        records_hotel.addAll(orderManagementResult.getLists());
                        adapter_hotels.notifyDataSetChanged();
                        pullToRefreshLayoutStats = 0;
                    }else{
                        BToast.show("没有订单");
                        pullToRefreshLayoutStats = 2;
                    }
                }
            }
            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {
                finishLoadMore();
                CustomToast.showToast(OnlineOrderActivity.this,errorMsg,1000);
            }
        });
    }
    //获取数据（云商城）
    private void getOrderManagementStoreListData(){
        // Same request and callback flow as the repast list, with from set to "store" and rows
        // going to records_store.
        String url= HttpPath.httpPath2()+"?g=User&m=OrderApi";
        Map<String, String> params=new HashMap<>();
        params.put("a","orderlist");
        params.put("from","store");
        params.put("takeaway",takeaway);
        params.put("token", CacheInstance.getInstance().getToken());
        params.put("page",String.valueOf(page));
        params.put("page_size",String.valueOf(page_size));
        params.put("orderid","");
        params.put("tel","");
        // Captured category for the stale-response check in onSuccess.
        final String requestPosition = popPosition;
        mHttpHelper.post(url,params,new FBSimpleCallBack<OrderManagementStoreResult>(this){

            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onFail(Request request, IOException e) {
                finishLoadMore();
            }

            @Override
            public void onSuccess(Response response, OrderManagementStoreResult orderManagementResult) {
                finishLoadMore();
                if(orderManagementResult!=null&&orderManagementResult.isSuccess()&&requestPosition.equals(popPosition)){
                    if(orderManagementResult.getLists()!=null&&orderManagementResult.getLists().size()>0){
                        isRecode.setVisibility(View.GONE);
                        // A first page replaces the store rows and advances page, as in the repast
                        // callback.
                        if (page++ == 1) records_store.clear();
                        records_store.addAll(orderManagementResult.getLists());
                        adapter_store.notifyDataSetChanged();
                        pullToRefreshLayoutStats = 0;
                    }else{
                        BToast.show("没有订单");
                        pullToRefreshLayoutStats = 2;
                    }
                }
            }
            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {
                finishLoadMore();
                CustomToast.showToast(OnlineOrderActivity.this,errorMsg,1000);
            }
        });
    }
    //获取数据（智慧点餐）
    private void getOrderManagementWisdomListData(){
        // Same flow as the repast list with from set to "liverepast"; it is the only request that
        // also sends brandid from CacheInstance.
        String url= HttpPath.httpPath2()+"?g=User&m=OrderApi";
        Map<String, String> params=new HashMap<>();
        params.put("a","orderlist");
        params.put("from","liverepast");
        params.put("takeaway",takeaway);
        params.put("token", CacheInstance.getInstance().getToken());
        params.put("page",String.valueOf(page));
        params.put("page_size",String.valueOf(page_size));
        params.put("orderid","");
        params.put("tel","");
        params.put("brandid",CacheInstance.getInstance().getBrandid());
        // Captured category for the stale-response check in onSuccess.
        final String requestPosition = popPosition;
        mHttpHelper.post(url,params,new FBSimpleCallBack<OrderManagementWisdomResult>(this){

            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onFail(Request request, IOException e) {
                finishLoadMore();
            }

            @Override
            public void onSuccess(Response response, OrderManagementWisdomResult orderManagementResult) {
                finishLoadMore();
                if(orderManagementResult!=null&&orderManagementResult.isSuccess()&&requestPosition.equals(popPosition)){
                    if(orderManagementResult.getLists()!=null&&orderManagementResult.getLists().size()>0){
                        isRecode.setVisibility(View.GONE);
                        // A first page replaces the wisdom rows and advances page, as in the
                        // repast callback.
                        if (page++ == 1) records_wisdom.clear();
                        records_wisdom.addAll(orderManagementResult.getLists());
                        adapter_wisdom.notifyDataSetChanged();
                        pullToRefreshLayoutStats = 0;
                    }else{
                        BToast.show("没有订单");
                        pullToRefreshLayoutStats = 2;
                    }
                }
            }
            @Override
            public void onError(Response response, int errorCode, String errorMsg, Exception e) {
                finishLoadMore();
                CustomToast.showToast(OnlineOrderActivity.this,errorMsg,1000);
            }
        });
    }

    //刷新
    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // page returns to 1 before reLoading so the request asks for the first page, and that
        // response's page++ == 1 check clears the list again before adding.
        page=1;
        switch (popPosition){
            case "0":
                // Removing the list from itself empties it, so the screen is blank while the first
                // page is fetched.
                records_repast.removeAll(records_repast);
                adapter_repast.notifyDataSetChanged();
                break;
            case "1":
                records_hotel.removeAll(records_hotel);
                adapter_hotels.notifyDataSetChanged();
                break;
            case "2":
                records_store.removeAll(records_store);
                adapter_store.notifyDataSetChanged();
                break;
            case "3":
                records_wisdom.removeAll(records_wisdom);
                adapter_wisdom.notifyDataSetChanged();
                break;
        }
        // The request runs asynchronously; the refresh indicator below is finished without waiting
        // for its response.
        reLoading();
        // 下拉刷新操作
        sendDelayedBegin = System.currentTimeMillis();

        // 千万别忘了告诉控件刷新完毕了哦！
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                pullToRefreshLayout.refreshFinish(0);
            }
        }.sendEmptyMessageDelayed(0, delayedTimes);
    }

    //加载
    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {

        // 上拉加载操作
        sendDelayedBegin = System.currentTimeMillis();
        // page is not reset, so this asks for the page after the last one that brought rows. The
        // callback of this request, or of any other request that answers first, fires
        // loadMoreHandler.
        reLoading();
        // 千万别忘了告诉控件加载完毕了哦！
        loadMoreHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Sent by finishLoadMore when this load's response arrives; the message runs after
                // that callback has set the status.
                pullToRefreshLayout.loadmoreFinish(pullToRefreshLayoutStats);
            }
        };
    }

    /**
     * Fires the pending load-more handler at most once and then clears it; every fetch callback
     * calls this, and when no load-more is waiting it does nothing.
     */
    private void finishLoadMore() {
        if (loadMoreHandler != null) {
            loadMoreHandler.sendEmptyMessage(0);
            loadMoreHandler = null;
        }
    }

    @Override
    public void onDestroy() {
        mHttpHelper = null;
        records_repast.clear();
        records_hotel.clear();
        records_store.clear();
        records_wisdom.clear();
        super.onDestroy();
    }
}
