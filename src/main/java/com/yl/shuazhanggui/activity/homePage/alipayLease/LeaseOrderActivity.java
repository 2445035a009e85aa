/*
 * Shows paged lease orders filtered by a status chosen from six radio-button tabs in a horizontal
 * scroll view, and opens a detail screen for a tapped order. Choosing a tab, pulling to refresh
 * and loading more all go through one request method, which posts the current status and page
 * number. Non-empty pages are appended to a list shared with AdapterLeaseOrder. A generation
 * counter is bumped whenever the list is reset, and every callback of an older request returns
 * early, so only the latest filter or refresh can change the list. The pull widget is held in a
 * pending field and told to finish only when the current request answers.
 */
package com.yl.shuazhanggui.activity.homePage.alipayLease;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterLeaseOrder;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.LeaseOrderResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.HintDialog;
import com.yl.shuazhanggui.myView.refresh.PullToRefreshLayout;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LeaseOrderActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshLayout.OnRefreshListener, RadioGroup.OnCheckedChangeListener {
    private Button button_back;
    /**
     * Backs the adapter directly. It is cleared on tab change and refresh and appended to on each
     * non-empty page.
     */
    private ArrayList<LeaseOrderResult.Result_data.Datainfos> records = new ArrayList<LeaseOrderResult.Result_data.Datainfos>();
    /**
     * Tab labels. Each label's index is stored as its button's tag and also decides the status
     * sent to the server.
     */
    private ArrayList<String> name_list = new ArrayList<String>();
    /**
     * Next page to request, sent as "pages". It starts at 1 and moves on only after a page with
     * items.
     */
    private int pages = 1;
    /**
     * Empty string for the first tab, otherwise the tab index as text. For example, the third tab
     * (index 2) sends "2".
     */
    private String orderstatus = "";
    private PullToRefreshLayout ptrl;
    private ListView listView;
    private AdapterLeaseOrder adapter;
    private OkHttpHelper mHttpHelper;
    private int pullToRefreshLayoutStats;
    /**
     * Incremented on every reset of the list. Each request keeps the value it started with so it
     * can recognise its own answers.
     */
    private int listGeneration = 0;
    /**
     * Set by onRefresh and onLoadMore, then finished and cleared by finishPull when the matching
     * response arrives.
     */
    private PullToRefreshLayout pendingRefresh;
    private PullToRefreshLayout pendingLoadMore;
    /**
     * One Intent is reused for every item click, and its order_num extra is overwritten each time.
     */
    private Intent intent = new Intent();
    private LinearLayout no_order;
    private HorizontalScrollView horizontalListView;
    private RadioGroup radioderGroup;
    private int idTab;
    private RadioButton tempButtonTab;
    /**
     * Centres the first tab when the delayed message from initView arrives, by which time the
     * button has a position and width to read.
     */
    Handler tabHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                setTab(tempButtonTab, idTab);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lease_order);
        mHttpHelper = OkHttpHelper.getInstance();
        name_list.add("全部");
        name_list.add("待领取");
        name_list.add("待归还");
        name_list.add("已取消");
        name_list.add("已完成");
        name_list.add("已逾期");
        initView();
        getAlipayLeaseOrderData();
    }

    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        horizontalListView = (HorizontalScrollView) findViewById(R.id.horizontalListView);
        radioderGroup = (RadioGroup) findViewById(R.id.main_radio);

        for (int i = 0; i < name_list.size(); i++) {

            RadioButton radioButton = new RadioButton(this);
            // The tag records the label index, which onCheckedChanged reads back to choose the
            // status.
            radioButton.setTag(i);
            radioButton.setBackgroundResource(R.drawable.home_btn_bg);

            radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            radioButton.setTextColor(ContextCompat.getColorStateList(this,
                    R.drawable.color_radiobutton));
            radioButton.setPadding(40, 0, 40, 0);
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setTextSize(18);
            radioButton.setText(name_list.get(i));
            radioderGroup.addView(radioButton, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (i == 0) {
                // The first button is checked before the listener is attached, so this does not
                // trigger onCheckedChanged. The initial fetch comes from onCreate instead.
                radioderGroup.check(radioButton.getId());
                tempButtonTab = radioButton;
                idTab = i;
                // Centring is put off by 500 ms because a button added during onCreate has not
                // been laid out yet.
                tabHandler.sendEmptyMessageDelayed(0, 500);
            }
        }
        radioderGroup.setOnCheckedChangeListener(this);

        ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
        listView = (ListView) findViewById(R.id.content_view);
        adapter = new AdapterLeaseOrder(this, records);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        ptrl.setOnRefreshListener(this);
        no_order = (LinearLayout) findViewById(R.id.no_order);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.button_back) {
            this.onBackPressed();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        intent.setClass(this, LeaseOrderDetailsActivity.class);
        intent.putExtra("order_num", records.get(position).getOrder_num());
        startActivity(intent);

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Resolves the checked button and reads its tag index, then resets paging and the
        // generation so responses for the previous tab are ignored.
        RadioButton radiobutton = (RadioButton) findViewById(checkedId);
        int id = (int) radiobutton.getTag();
        setTab(radiobutton, id);
        no_order.setVisibility(View.GONE);
        pages = 1;
        listGeneration++;
        records.removeAll(records);
        adapter.notifyDataSetChanged();
        // Index 0 means no status filter; indices 1 to 5 are sent as the matching digit.
        switch (id) {
            case 0:
                orderstatus = "";
                getAlipayLeaseOrderData();
                break;
            case 1:
                orderstatus = "1";
                getAlipayLeaseOrderData();
                break;
            case 2:
                orderstatus = "2";
                getAlipayLeaseOrderData();
                break;
            case 3:
                orderstatus = "3";
                getAlipayLeaseOrderData();
                break;
            case 4:
                orderstatus = "4";
                getAlipayLeaseOrderData();
                break;
            case 5:
                orderstatus = "5";
                getAlipayLeaseOrderData();
                break;
        }
    }

    /**
     * 将选中的tab滚动到屏幕中间
     */
    private void setTab(RadioButton radiobutton, int i) {
        int left = radiobutton.getLeft();
        int width = radiobutton.getMeasuredWidth();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Scroll offset that puts the button's centre in the middle of the screen. For example,
        // left 900, width 200 and a 1080-pixel screen give 900 + 100 - 540 = 460.
        int len = left + width / 2 - metrics.widthPixels / 2;
        horizontalListView.smoothScrollTo(len, 0);
    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        pages = 1;
        listGeneration++;
        records.removeAll(records);
        adapter.notifyDataSetChanged();
        pendingRefresh = pullToRefreshLayout;
        // A non-zero start time suppresses the loading dialog for pull gestures and marks the
        // start of the timed request.
        sendDelayedBegin = System.currentTimeMillis();
        getAlipayLeaseOrderData();
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // 千万别忘了告诉控件加载完毕了哦！(在请求返回后通知)
        pendingLoadMore = pullToRefreshLayout;
        sendDelayedBegin = System.currentTimeMillis();
        getAlipayLeaseOrderData();

    }

    /**
     * 请求数据
     */
    private void getAlipayLeaseOrderData() {
        StartHintDialog();
        // The debug flag is switched on only while the URL and parameters are built, and switched
        // off again before posting.
        HttpPath.isDebug=true;
        String url = HttpPath.httpPath2() + "?g=AppApi&m=RentsOrder&a=orderList";
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", "YOUR_API_TOKEN");
        map.put("orderstatus", orderstatus);
        map.put("client_type", CacheInstance.getInstance().getClient_type());
        map.put("pages", String.valueOf(pages));
        HttpPath.isDebug=false;
        // Captured so the callbacks below can tell whether the list has been reset since this
        // request was sent.
        final int generation = listGeneration;
        mHttpHelper.post(url, map, new FBSimpleCallBack<LeaseOrderResult>(this) {

            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onFail(Request request, IOException e) {
                // A stale failure changes nothing. The dialog stays open, and any pending pull is
                // left for the current request to finish.
                if (generation != listGeneration) {
                    return;
                }
                ShutHintDialog();
                finishPull();
            }

            @Override
            public void onSuccess(Response response, LeaseOrderResult response_data) {
                if (generation != listGeneration) {
                    return;
                }
                ShutHintDialog();

                // After an empty page, status 2 tells the load-more widget there is nothing
                // further; after items are appended it is 0. A result that is not a success shows
                // the empty-state view and the server message instead.
                if (response_data.is_success()) {
                    if ((response_data.getResult_data().getDatainfos() == null) || response_data.getResult_data().getDatainfos().size() <= 0) {
                        BToast.show("数据加载完毕!");
                        pullToRefreshLayoutStats = 2;
                    } else {
                        no_order.setVisibility(View.GONE);
                        pages += 1;
                        records.addAll(response_data.getResult_data().getDatainfos());
                        adapter.notifyDataSetChanged();
                        pullToRefreshLayoutStats = 0;
                    }
                } else {
                    no_order.setVisibility(View.VISIBLE);
                    BToast.show(response_data.getResult_msg());
                }
                // Called for every current response whatever the outcome, so the pending pull is
                // finished by this request.
                finishPull();
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                if (generation != listGeneration) {
                    return;
                }
                ShutHintDialog();
                finishPull();
            }
        });
    }

    /**
     * 加载数据对话框
     */
    HintDialog hintDialog = null;

    /**
     * Created on first use and shared by every later show and dismiss.
     */
    public HintDialog getHintDialog() {
        if (hintDialog == null) {
            hintDialog = new HintDialog(this);
        }
        return hintDialog;
    }

    private long sendDelayedBegin = 0;
    private long sendDelayedEnd = 0;
    private long delayedTimes = 0;

    /**
     * Shows the dialog only for plain loads, meaning no pull gesture has set sendDelayedBegin.
     */
    private void StartHintDialog() {
        if (sendDelayedBegin == 0) {
            getHintDialog().setTitle("正在请求数据...").show();
        }
    }

    private void ShutHintDialog() {
        if (sendDelayedBegin != 0) {
            sendDelayedEnd = System.currentTimeMillis();
            // Duration in whole seconds: 2500 ms elapsed gives 2.
            delayedTimes = (sendDelayedEnd - sendDelayedBegin) / 1000;
            sendDelayedEnd = 0;
            // Zeroed so the next plain load shows the dialog again.
            sendDelayedBegin = 0;
        }

        if (getHintDialog() != null) {
            getHintDialog().dismiss();

        }
    }

    /**
     * Reports completion to whichever gestures are pending, passing the status from the last
     * handled page to load-more. Each is then cleared so it is finished only once.
     */
    private void finishPull() {
        if (pendingRefresh != null) {
            pendingRefresh.refreshFinish(0);
            pendingRefresh = null;
        }
        if (pendingLoadMore != null) {
            pendingLoadMore.loadmoreFinish(pullToRefreshLayoutStats);
            pendingLoadMore = null;
        }
    }

    /**
     * 生命周期
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the dialog on leaving the screen and clears the pull timing, so a later plain
        // load shows the dialog again.
        ShutHintDialog();
    }

    @Override
    protected void onDestroy() {
        mHttpHelper = null;
        super.onDestroy();

    }
}
