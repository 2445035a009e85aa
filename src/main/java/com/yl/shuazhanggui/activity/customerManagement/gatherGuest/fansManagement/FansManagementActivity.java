/*
 * Shows the fans of one category, picked from a horizontally scrolling strip of radio buttons
 * built from the id and name lists in the launching Intent. Fans load from the server ten at a
 * time into a pull-to-refresh list. Switching category, toggling between all and subscribed fans,
 * or pulling to refresh resets the page counter and empties the shared records list before
 * fetching again; loading more only requests the next page. A second request fills in the
 * category's monthly send counts. Tapping a fan fetches member details and opens one of two
 * dialogs.
 */
package com.yl.shuazhanggui.activity.customerManagement.gatherGuest.fansManagement;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.member.membershipList.ConsumptionRecordsActivity;
import com.yl.shuazhanggui.activity.member.membershipList.SendCardActivity;
import com.yl.shuazhanggui.adapter.AdapterCustomerInformation;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.FanInformationResult;
import com.yl.shuazhanggui.json.FansManagementListResult;
import com.yl.shuazhanggui.json.GroupSendInformationResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.GlideCircleTransform;
import com.yl.shuazhanggui.myView.HintDialog;
import com.yl.shuazhanggui.myView.refresh.PullToRefreshLayout;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 粉丝管理
 */

public class FansManagementActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, PullToRefreshLayout.OnRefreshListener,AdapterView.OnItemClickListener {

    private Button button_back;
    private RadioButton btn_all, btn_concerned;
    /**
     * Scroll container for the category strip; setTab scrolls it so the chosen button is centered.
     */
    private HorizontalScrollView horizontalListView;
    /**
     * Holds the category buttons generated in initView; its listener is onCheckedChanged.
     */
    private RadioGroup radioderGroup;
    /**
     * Tag id of the button preselected in initView, passed to setTab with that button when
     * tabHandler runs.
     */
    private int idTab; //菜单标记

    /**
     * Hidden along with the list whenever the category changes, and shown again once a response
     * brings rows.
     */
    private RelativeLayout fans_lauout; //共*人、已发送卡券和次消息、列表内容
    private TextView total_number; //共*人
    private TextView has_been_sent; //已发送卡券和次消息

    private PullToRefreshLayout ptrl;
    private ListView listView;
    /**
     * Rows shown by the list; the adapter wraps this same list, so it is only emptied and appended
     * in place, each change followed by notifyDataSetChanged.
     */
    private ArrayList<FansManagementListResult.CustomerListData> records = new ArrayList<>();
    private AdapterCustomerInformation recordsAdapter;
    private OkHttpHelper mHttpHelper;
    /**
     * Next page number to request, starting at 1; reset to 1 before every fresh load and advanced
     * only after a response that returned at least one row.
     */
    private int pages = 1;
    /**
     * Shown instead of the list until a list response with at least one row arrives.
     */
    private LinearLayout there_is_no_information; //没有数据
    /**
     * Runs the delayed scroll posted from initView: message 0 centers tempButtonTab in the strip
     * once layout has given it a position and width.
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
    /**
     * Preselected category button, kept so the delayed scroll can reach it.
     */
    private RadioButton tempButtonTab;
    /**
     * Parallel lists from the Intent: the button at index i shows name_list[i] and carries
     * id_list[i] as its tag, which is the category id sent to the server.
     */
    private ArrayList<Integer> id_list = new ArrayList<>();
    private ArrayList<String> name_list = new ArrayList<>();
    /**
     * An index into id_list, not a category id; for example 2 makes id_list.get(2) the starting
     * category.
     */
    private int radio_button_id; //记录上次选择子导航栏

    /**
     * Shared by both buttons of the member dialog; each tap overwrites its target class and its
     * openid extra.
     */
    private Intent intent = new Intent ();
    private int category_id; //分组id
    /**
     * Status handed to loadmoreFinish: 0 after a page that had rows, 2 after an empty or missing
     * page.
     */
    private int pullToRefreshLayoutStats; //ptrl刷新状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans_management);
        mHttpHelper = OkHttpHelper.getInstance();
        Intent intent = getIntent();
        id_list = intent.getIntegerArrayListExtra("id_list");
        name_list = intent.getStringArrayListExtra("name_list");
        // The default 0 selects the first category in the lists.
        radio_button_id = intent.getIntExtra("radio_button_id", 0);
        // An empty id_list leaves category_id at 0, so the first two requests go out with category
        // 0.
        if(id_list.size() > 0) {
            category_id = id_list.get(radio_button_id);
        }
        getCorrespondingListInformationData();
        getGroupSendInformationData();
        initView();
    }

    //初始化view
    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);

        //顶部多行滑动
        horizontalListView = (HorizontalScrollView) findViewById(R.id.horizontalListView);
        radioderGroup = (RadioGroup) findViewById(R.id.main_radio);
        /**
         * 动态生成RadioBotton
         */
        for (int i = 0; i < name_list.size(); i++) {
            RadioButton rb = new RadioButton(this);
            // The tag carries the category id that onCheckedChanged reads back.
            rb.setTag(id_list.get(i));
            rb.setBackgroundResource(R.drawable.home_btn_bg);
            rb.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            rb.setTextColor(ContextCompat.getColorStateList(this, R.drawable.color_radiobutton));
            rb.setPadding(40, 0, 40, 0);
            rb.setGravity(Gravity.CENTER);
            rb.setTextSize(18);
            rb.setText(name_list.get(i));
            radioderGroup.addView(rb, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Only the button at radio_button_id is checked and scheduled for scrolling; if that
            // index is past the last name, no button starts checked.
            if (i == radio_button_id) { // 上次选择的被默认选中
                radioderGroup.check(rb.getId());
                tempButtonTab = rb;
                idTab = id_list.get(i);
                // The scroll is delayed because getLeft and getMeasuredWidth return zero until the
                // group has been laid out.
                tabHandler.sendEmptyMessageDelayed(0, 500);
            }
        }
        // Registered after the loop so the check() call above does not reach onCheckedChanged and
        // start a second round of requests.
        radioderGroup.setOnCheckedChangeListener(this);

        fans_lauout = (RelativeLayout) findViewById(R.id.fans_lauout);
        total_number = (TextView) findViewById(R.id.total_number);
        has_been_sent = (TextView) findViewById(R.id.has_been_sent);

        ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        listView = (ListView) findViewById(R.id.content_view);
        // The adapter wraps the records list itself, so later changes to that list show up after
        // notifyDataSetChanged.
        recordsAdapter = new AdapterCustomerInformation(this, records);
        listView.setAdapter(recordsAdapter);
        listView.setOnItemClickListener(this);
        ptrl.setOnRefreshListener(this);

        there_is_no_information = (LinearLayout) findViewById(R.id.there_is_no_information);

        btn_all = (RadioButton) findViewById(R.id.btn_all);
        // All is selected at start, so the first load keeps every fan the server returns.
        btn_all.setChecked(true);
        btn_all.setOnClickListener(this);

        btn_concerned = (RadioButton) findViewById(R.id.btn_concerned);
        btn_concerned.setOnClickListener(this);
    }

    //点击监听
    @Override
    public void onClick(View v) {
        // btn_all and btn_concerned are unchecked by hand here so they act as a pair. Each switch
        // empties the list and reloads page 1, and the list callback reads btn_concerned to decide
        // whether to filter.
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.btn_concerned: //已关注
                btn_all.setChecked(false);
                pages = 1;
                // Calling removeAll with the list itself as argument empties it.
                records.removeAll(records);
                recordsAdapter.notifyDataSetChanged();
                getCorrespondingListInformationData();
                break;
            case R.id.btn_all: //全部
                btn_concerned.setChecked(false);
                pages = 1;
                records.removeAll(records);
                recordsAdapter.notifyDataSetChanged();
                getCorrespondingListInformationData();
                break;
            default:
                break;
        }
    }

    //列表项点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes records directly. The fan's avatar URL and nickname are passed along so
        // the member dialog can show them without another request.
        getFanInformationData(records.get(position).getOpenid(), records.get(position).getHeadimgurl(), records.get(position).getNickname());
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Every category change empties the list and shows the empty-state view until a response
        // with rows switches the list back in.
        RadioButton childAt = (RadioButton) findViewById(checkedId); // 拿到被选中的
        int clickTabId = (int) childAt.getTag(); // 拿到被选中的id
        setTab(childAt, clickTabId);
        there_is_no_information.setVisibility(View.VISIBLE);
        ptrl.setVisibility(View.GONE);
        fans_lauout.setVisibility(View.GONE);
        pages = 1;
        records.removeAll(records);
        recordsAdapter.notifyDataSetChanged();
        // Each listed id becomes category_id and triggers both requests. Any id outside 1–8 and
        // 10–31 matches no case, so nothing is requested and the empty-state view stays.
        switch (clickTabId) { // 根据id做相应的处理
            case 1:
                category_id = 1;
                getCorrespondingListInformationData();
                getGroupSendInformationData();
                break;
            case 2:
                category_id = 2;
                getCorrespondingListInformationData();
                getGroupSendInformationData();
                break;
            case 3:
                category_id = 3;
                getCorrespondingListInformationData();
                getGroupSendInformationData();
                break;
            case 4:
                category_id = 4;
                getCorrespondingListInformationData();
                getGroupSendInformationData();
                break;
            case 5:
                category_id = 5;
                getCorrespondingListInformationData();
                getGroupSendInformationData();
                break;
            case 6:
                category_id = 6;
                getCorrespondingListInformationData();
                getGroupSendInformationData();
                break;
            case 7:
                category_id = 7;
                getCorrespondingListInformationData();
                getGroupSendInformationData();
                break;
            case 8:
                category_id = 8;
                getCorrespondingListInformationData();
                getGroupSendInformationData();
                break;
            case 10:
                category_id = 10;
                getCorrespondingListInformationData();
                getGroupSendInformationData();
                break;
            case 11:
                category_id = 11;
                getCorrespondingListInformationData();
                getGroupSendInformationData();
                break;
            case 12:
                category_id = 12;
                getCorrespondingListInformationData();
                getGroupSendInformationData();
                break;
            case 13:
                category_id = 13;
                getCorrespondingListInformationData();
                getGroupSendInformationData();
                break;
            case 14:
                category_id = 14;
                getCorrespondingListInformationData();
                getGroupSendInformationData();
                break;
            case 15:
                category_id = 15;
                getCorrespondingListInformationData();
                getGroupSendInformationData();
                break;
            case 16:
                category_id = 16;
                getCorrespondingListInformationData();
                getGroupSendInformationData();
                break;
            case 17:
                category_id = 17;
                getCorrespondingListInformationData();
                getGroupSendInformationData();
                break;
            case 18:
                category_id = 18;
                getCorrespondingListInformationData();
                getGroupSendInformationData();
                break;
            case 19:
                category_id = 19;
                getCorrespondingListInformationData();
                getGroupSendInformationData();
                break;
            case 20:
                category_id = 20;
                getCorrespondingListInformationData();
                getGroupSendInformationData();
                break;
            case 21:
                category_id = 21;
                getCorrespondingListInformationData();
                getGroupSendInformationData();
                break;
            case 22:
                category_id = 22;
                getCorrespondingListInformationData();
                getGroupSendInformationData();
                break;
            case 23:
                category_id = 23;
                getCorrespondingListInformationData();
                getGroupSendInformationData();
                break;
            case 24:
                category_id = 24;
                getCorrespondingListInformationData();
                getGroupSendInformationData();
                break;
            case 25:
                category_id = 25;
                getCorrespondingListInformationData();
                getGroupSendInformationData();
                break;
            case 26:
                category_id = 26;
                getCorrespondingListInformationData();
                getGroupSendInformationData();
                break;
            case 27:
                category_id = 27;
                getCorrespondingListInformationData();
                getGroupSendInformationData();
                break;
            case 28:
                category_id = 28;
                getCorrespondingListInformationData();
                getGroupSendInformationData();
                break;
            case 29:
                category_id = 29;
                getCorrespondingListInformationData();
                getGroupSendInformationData();
                break;
            case 30:
                category_id = 30;
                getCorrespondingListInformationData();
                getGroupSendInformationData();
                break;
            case 31:
                category_id = 31;
                getCorrespondingListInformationData();
                getGroupSendInformationData();
                break;
        }
    }

    /**
     * Scrolls the strip so the button's center lines up with the screen's center.
     */
    private void setTab(RadioButton childAt, int position) {
        int screenWidth; // 屏幕的宽度
        int left = childAt.getLeft(); // 拿到距离左边的宽度
        int width = childAt.getMeasuredWidth(); // 拿到width
        DisplayMetrics mDisplayMetrics = new DisplayMetrics(); // 屏幕分辨率容器
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics); // 获得屏幕分辨率
        screenWidth = mDisplayMetrics.widthPixels; // 拿到手机屏幕的宽度像素
        // Example: left 600, width 200, screen 1080 gives 600 + 100 - 540 = 160 px of scroll.
        int leftScrollWidth = left + width / 2 - screenWidth / 2;
        horizontalListView.smoothScrollTo(leftScrollWidth, 0); // 滚动指定距离
    }

    /**
     * Setting sendDelayedBegin to the current time before the request makes StartHintDialog skip
     * the loading dialog, and makes ShutHintDialog measure this request's round trip.
     */
    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        pages = 1;
        records.removeAll(records);
        recordsAdapter.notifyDataSetChanged();
        sendDelayedBegin = System.currentTimeMillis();
        getCorrespondingListInformationData();
        // The indicator closes after delayedTimes, which at this point still holds the round trip
        // measured for the previous pull, not the one just started. It is 0 on the first pull; a
        // previous 800 ms round trip keeps the indicator up for 800 ms.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                pullToRefreshLayout.refreshFinish(0);
            }
        }.sendEmptyMessageDelayed(0, delayedTimes);
    }

    /**
     * Unlike onRefresh, pages and records are kept, so the request fetches the next page and the
     * callback appends to the list.
     */
    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        sendDelayedBegin = System.currentTimeMillis();
        getCorrespondingListInformationData();
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The status is read when the delayed message runs, so it reflects the last list
                // response handled by then: 0 after rows, 2 after an empty page.
                pullToRefreshLayout.loadmoreFinish(pullToRefreshLayoutStats);
            }
        }.sendEmptyMessageDelayed(0, delayedTimes);
    }

    //请求获得对应列表数据
    private void getCorrespondingListInformationData() {

        // The loading dialog appears only when no pull-triggered timing is running.
        StartHintDialog();
        String url =  HttpPath.httpPath2() + "?g=AppApi&m=Oder";
        Map<String, String> params = new HashMap<String, String>();
        params.put("a", "getFans");
        params.put("category_id", String.valueOf(category_id));
        params.put("token", CacheInstance.getInstance().getToken());
        // The server gets a 1-based page number and a page size of 10.
        params.put("flag", "1");
        params.put("pages", String.valueOf(pages));
        params.put("listRows", "10");

        // Captures the category at request time. The callback ignores the response if category_id
        // has changed since, so a reply for a tab the user has left does not reach the current
        // list.
        final int category = category_id;
        // onFail, onError and onSuccess each close the loading dialog; only onSuccess touches the
        // list.
        mHttpHelper.post(url, params, new FBSimpleCallBack<FansManagementListResult>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {
                ShutHintDialog();
            }

            @Override
            public void onSuccess(Response response, FansManagementListResult bean) {

                // Closed before the response is checked, so it also closes for a response that is
                // then ignored.
                ShutHintDialog();

                if(bean != null) {
                    // A response that is not successful, or that belongs to another category,
                    // leaves the list, the total and pages unchanged.
                    if(bean.is_success() && category == category_id) {
                        // The total is the server's record_count and is not reduced by the
                        // subscribe filter below.
                        total_number.setText("共" + bean.getRecord_count() + "人"); //总共人数
                        if(bean.getData() != null && bean.getData().size() > 0) {
                            there_is_no_information.setVisibility(View.GONE);
                            ptrl.setVisibility(View.VISIBLE);
                            fans_lauout.setVisibility(View.VISIBLE);
                            // pages advances even when the filter below removes every row of this
                            // page, so the next request still moves past it.
                            ++pages;
                            if(btn_concerned.isChecked()) {
                                List<FansManagementListResult.CustomerListData> data = bean.getData();
                                // Entries whose is_subscribe is "0" are dropped through the
                                // iterator's own remove; calling remove on the list itself inside
                                // this loop would throw ConcurrentModificationException.
                                for (Iterator iterator = data.iterator(); iterator.hasNext();) {
                                    FansManagementListResult.CustomerListData customerListData = (FansManagementListResult.CustomerListData) iterator.next();
                                    if(customerListData.getIs_subscribe().equals("0")) {
                                        iterator.remove();
                                    }
                                }
                                // Only the filtered rows are appended, so one page can add fewer
                                // than ten rows.
                                records.addAll(data);
                                recordsAdapter.notifyDataSetChanged();
                                pullToRefreshLayoutStats = 0;
                            } else {
                                records.addAll(bean.getData());
                                recordsAdapter.notifyDataSetChanged();
                                pullToRefreshLayoutStats = 0;
                            }
                        } else {
                            // An empty or missing page ends paging: status 2 goes to the next
                            // loadmoreFinish and pages is not advanced.
                            BToast.show("数据加载完毕!");
                            pullToRefreshLayoutStats = 2;
                        }
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                ShutHintDialog();
            }
        });
    }

    //请求获得分组群发信息信息
    private void getGroupSendInformationData() {

        // Uses a different base path from the list and fan requests, and sends only the category
        // and token.
        String url =  HttpPath.httpPathCustomerManagement + "?g=AppApi&m=Oder";
        Map<String, String> params = new HashMap<String, String>();
        params.put("a", "getCateInfo");
        params.put("token", CacheInstance.getInstance().getToken());
        params.put("category_id", String.valueOf(category_id));

        mHttpHelper.post(url, params, new FBSimpleCallBack<GroupSendInformationResult>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onSuccess(Response response, GroupSendInformationResult bean) {

                // Only a successful response updates the line, so a failed one leaves the previous
                // category's counts on screen. There is no category check here, so whichever
                // response arrives last sets the text.
                if(bean.is_success()) {
                    has_been_sent.setText("此分组本月已发送" + bean.getCard_num() + "次卡券，" + bean.getMpnews_num() + "次消息");
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {

            }
        });
    }

    //请求获得粉丝信息
    private void getFanInformationData(String openid, final String headImgUrl, final String nickname) {

        String url =  HttpPath.httpPath2() + "?g=AppApi&m=Oder";
        Map<String, String> params = new HashMap<String, String>();
        params.put("a", "getWxCard");
        params.put("token", CacheInstance.getInstance().getToken());
        // A missing openid is sent as an empty value rather than left out.
        if(openid != null) {
            params.put("openid", openid);
        } else {
            params.put("openid","");
        }

        mHttpHelper.post(url, params, new FBSimpleCallBack<FanInformationResult>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onSuccess(Response response, final FanInformationResult bean) {

                // Success with data means the fan is a member and gets the detailed dialog.
                // Success without data, or an unsuccessful response, shows the non-member dialog.
                // Network failures and errors show nothing.
                if(bean.is_success()) {
                    if(bean.getData() != null) {
                        FanInformationDialog(bean, headImgUrl, nickname);
                    } else {
                        NOFanInformationDialog();
                    }
                } else {
                    NOFanInformationDialog();
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {

            }
        });
    }

    //成为会员的粉丝信息弹出框
    private void FanInformationDialog(final FanInformationResult result, String headImgUrl, String nickname) {

        // Inflated with a null parent because it becomes the dialog window's content.
        RelativeLayout dialog_fan_information_layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.dialog_fan_information, null);
        ImageView head_portrait_image_view = (ImageView) dialog_fan_information_layout.findViewById(R.id.head_portrait);
        //图片加载
        Glide.with(this)
                .load(headImgUrl)
                .fitCenter()
                .placeholder(R.drawable.head_portrait)
                .crossFade()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .transform(new GlideCircleTransform(this))
                .error(R.drawable.head_portrait)
                .into(head_portrait_image_view);
        TextView name = (TextView) dialog_fan_information_layout.findViewById(R.id.name);
        name.setText(nickname);
        TextView balance = (TextView) dialog_fan_information_layout.findViewById(R.id.balance);
        // Balance and score are shown with units appended; mobile and card code are shown as the
        // server returns them.
        balance.setText(result.getData().getBalance() + "元");
        TextView integral = (TextView) dialog_fan_information_layout.findViewById(R.id.integral);
        integral.setText(result.getData().getScore() + "分");
        TextView cell_phone_number = (TextView) dialog_fan_information_layout.findViewById(R.id.cell_phone_number);
        cell_phone_number.setText(result.getData().getMobile());
        TextView membership_card_number = (TextView) dialog_fan_information_layout.findViewById(R.id.membership_card_number);
        membership_card_number.setText(result.getData().getCode());
        Button send_card = (Button) dialog_fan_information_layout.findViewById(R.id.send_card);
        Button consumption_records = (Button) dialog_fan_information_layout.findViewById(R.id.consumption_records);
        ImageView close_choice = (ImageView) dialog_fan_information_layout.findViewById(R.id.close_choice);

        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The no-title feature must be requested before the window gets its content, which is why
        // the layout is attached only after this and after show.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        dialog.getWindow().setContentView(dialog_fan_information_layout);
        //赠送卡券
        send_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open while SendCardActivity starts. The openid comes from the
                // member data, not from the list row.
                intent.setClass(FansManagementActivity.this, SendCardActivity.class);
                intent.putExtra("openid", result.getData().getOpenid());
                startActivity(intent);
            }
        });
        //消费记录
        consumption_records.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same shared Intent is pointed at ConsumptionRecordsActivity under the same
                // openid key.
                intent.setClass(FansManagementActivity.this, ConsumptionRecordsActivity.class);
                intent.putExtra("openid", result.getData().getOpenid());
                startActivity(intent);
            }
        });

        //点击关闭此弹出框
        close_choice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    //没有成为会员的粉丝信息弹出框
    private void NOFanInformationDialog() {

        // Used when the fan has no member data; it offers only a close button.
        LinearLayout dialog_no_fan_information_layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_no_fan_information, null);
        ImageView close_choice = (ImageView)dialog_no_fan_information_layout.findViewById(R.id.close_choice);

        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        dialog.getWindow().setContentView(dialog_no_fan_information_layout);

        //点击关闭此弹出框
        close_choice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Created lazily by getHintDialog and reused by every list request.
     */
    HintDialog hintDialog = null;
    //延迟免刷新
    private long sendDelayedBegin = 0;
    /**
     * sendDelayedBegin is 0 unless a pull started the current request; while it holds a timestamp,
     * the loading dialog is skipped.
     */
    private long sendDelayedEnd = 0;
    /**
     * The last measured pull round trip in ms; it sets how long the next pull's indicator stays
     * up.
     */
    private long delayedTimes = 0;

    /**
     * Always returns a dialog, creating it on first use.
     */
    public HintDialog getHintDialog() {
        if (hintDialog == null) {
            hintDialog = new HintDialog(this);
        }
        return hintDialog;
    }

    /**
     * Pull-triggered loads set sendDelayedBegin first and so never reach the dialog.
     */
    private void StartHintDialog() {
        if (sendDelayedBegin == 0) {
            getHintDialog().setTitle("正在加载数据...").show();
        }
    }

    /**
     * Called on every list-request outcome and from onPause. When a pull is being timed it stores
     * the elapsed time, then dismisses the dialog whether or not it is showing.
     */
    private void ShutHintDialog() {
        // The elapsed time is kept in milliseconds. Example: 2,700 ms gives 2,700.
        // Resetting sendDelayedBegin to 0 lets the next non-pull request show the dialog again.
        if (sendDelayedBegin != 0) {
            sendDelayedEnd = System.currentTimeMillis();
            delayedTimes = sendDelayedEnd - sendDelayedBegin;
            sendDelayedEnd = 0;
            sendDelayedBegin = 0;
        }
        if (getHintDialog() != null) {
            getHintDialog().dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This also ends any pull timing, so a response that arrives later leaves delayedTimes
        // unchanged.
        ShutHintDialog();
    }

    @Override
    protected void onDestroy() {
        // Drops the helper reference and empties the rows as the activity is torn down.
        mHttpHelper = null;
        records.clear();
        super.onDestroy();
    }
}
