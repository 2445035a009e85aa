/*
 * Shows a row of tabs built from the id and name lists in the launching intent, where the selected
 * tab's id becomes `flag` and is sent with paged requests for a customer list. Tapping either
 * arrow image swaps the one ListView between that customer list and a card voucher list, each with
 * its own record list and adapter. Pulling up loads the next 20-record page of whichever list is
 * showing. Every refill resets `firstRow` to 1 and raises `requestSerial`, so responses to older
 * requests are dropped, and each accepted non-empty page advances `firstRow`. The send button
 * posts `card_id` with the current `flag` and shows a dialog that closes by itself.
 */
package com.yl.shuazhanggui.activity.customerManagement.juBao.fansManagement;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterJuBaoFansManagement;
import com.yl.shuazhanggui.adapter.AdapterJuBaoGroupHairCardVoucher;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.JuBaoCustomerListResult;
import com.yl.shuazhanggui.json.JuBaoGroupHairCardVouchersResult;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.myView.refresh.PullToRefreshLayout;
import com.yl.shuazhanggui.mytools.ClickIntervalUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Handles its own tab changes, clicks and pull refresh/load-more by implementing all three
 * listener interfaces.
 */
public class JuBaoFansManagementActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, PullToRefreshLayout.OnRefreshListener {
    private Button button_back;//返回
    private OkHttpHelper mHttpHelper;
    private HorizontalScrollView horizontalListView;
    private RadioGroup radioderGroup;
    private RadioButton tempButtonTab;
    /**
     * Index of the tab checked while the tabs are built; at its default of 0 the first tab is
     * chosen.
     */
    private int radio_button_id;
    /**
     * Tab id stored alongside `tempButtonTab` for the delayed centring message.
     */
    private int idTab;
    public LinearLayout linearLayout1;
    public ImageView ju_bao_group_hair_card_vouchers;
    public LinearLayout linearLayout2;
    public TextView title;
    public TextView effect_time;
    public TextView failure_time;
    private ImageView ju_bao_group_hair_card_vouchers2;
    public ListView listView;
    /**
     * True while the ListView shows the voucher list (`records2`/`adapter`), false for the
     * customer list (`records`/`recordsAdapter`); it decides which request load-more and tab
     * changes issue.
     */
    public boolean list_view;
    public ArrayList<JuBaoCustomerListResult.JuBaoCustomerListData> records = new ArrayList<>();
    public AdapterJuBaoFansManagement recordsAdapter;
    private ArrayList<JuBaoGroupHairCardVouchersResult.JuBaoCardVouchersData> records2=new ArrayList<>();
    private AdapterJuBaoGroupHairCardVoucher adapter;
    private PullToRefreshLayout ptrl;
    private LinearLayout linearLayout_send;
    private Button send;
    private LinearLayout there_is_no_information;

    private long sendDelayedBegin = 0;                             //PullToRefreshLayout控件刷新时
    private long sendDelayedEnd = 0;
    /**
     * Delay in ms before the refresh or load-more finish message runs; it stays 0 here, so the
     * message is posted at once.
     */
    private long delayedTimes = 0;
    /**
     * Starts at 1, then takes the first intent id in onCreate and tab ids 1 to 7 in
     * onCheckedChanged.
     */
    private int flag = 1;
    /**
     * Page value sent as firstRow. It is reset to 1 on each refill and advanced by one per
     * non-empty page, so after two pages the next request asks for 3.
     */
    private int firstRow = 1;
    /**
     * Raised whenever a list is refilled; a page response started under an older value is ignored.
     */
    private int requestSerial = 0;
    /**
     * Set to 0 after a page with records and 2 after an empty page; handed to loadmoreFinish.
     */
    private int pullToRefreshLayoutStats;                   //PullToRefreshLayout控件刷新时,是否需要加载数据判断

    /**
     * Read in parallel with `name_list`: the button for `name_list.get(i)` is tagged with
     * `id_list.get(i)`, so `id_list` must be at least as long.
     */
    private ArrayList<Integer> id_list = new ArrayList<>();
    private ArrayList<String> name_list = new ArrayList<>();
    /**
     * 0 means no card is chosen, and pressing send then shows the prompt dialog instead of
     * sending.
     */
    public int card_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ju_bao_fans_management);

        mHttpHelper = OkHttpHelper.getInstance();

        // The size call just below dereferences this list, so the intent must carry it.
        id_list = getIntent().getIntegerArrayListExtra("id_list");
        name_list = getIntent().getStringArrayListExtra("name_list");
        // With an empty id list, `flag` keeps its default of 1.
        if (id_list.size() > 0) {
            flag = id_list.get(0);
        }

        // The success callback of this request uses `recordsAdapter`, `ptrl` and
        // `there_is_no_information`, which are only assigned in initView below.
        this.getCorrespondingListInformationData();
        
        initView();
    }

    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);

        horizontalListView = (HorizontalScrollView) findViewById(R.id.horizontalListView);
        radioderGroup = (RadioGroup) findViewById(R.id.main_radio);
        for (int i = 0; i < name_list.size(); i++) {
            RadioButton radioButton = new RadioButton(this);
            radioButton.setTag(id_list.get(i));
            radioButton.setBackgroundResource(R.drawable.home_btn_bg);
            // A transparent drawable hides the radio circle so only the background and text show.
            radioButton.setButtonDrawable(new ColorDrawable(0));
            radioButton.setTextColor(getResources().getColorStateList(R.drawable.color_radiobutton));
            radioButton.setPadding(40, 0, 40, 0);
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setTextSize(18);
            radioButton.setText(name_list.get(i));
            radioderGroup.addView(radioButton, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Checked before the listener is attached at the end of the loop, so the initial
            // selection does not fire onCheckedChanged and request the list a second time.
            if (i == radio_button_id) {
                radioderGroup.check(radioButton.getId());//选中当前tab
                tempButtonTab = radioButton;
                idTab = id_list.get(i);
                // Centring is delayed 500 ms because getLeft and the measured width are still 0
                // until the button has been laid out.
                tabHandler.sendEmptyMessageDelayed(0, 500);
            }
        }
        radioderGroup.setOnCheckedChangeListener(this);

        linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
        ju_bao_group_hair_card_vouchers = (ImageView) findViewById(R.id.ju_bao_group_hair_card_vouchers);
        ju_bao_group_hair_card_vouchers.setOnClickListener(this);
        linearLayout2 = (LinearLayout) findViewById(R.id.linearLayout2);
        title = (TextView) findViewById(R.id.title);
        effect_time = (TextView) findViewById(R.id.effect_time);
        failure_time = (TextView) findViewById(R.id.failure_time);
        ju_bao_group_hair_card_vouchers2 = (ImageView) findViewById(R.id.ju_bao_group_hair_card_vouchers2);
        ju_bao_group_hair_card_vouchers2.setOnClickListener(this);

        ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        listView = (ListView) findViewById(R.id.content_view);
        // The adapter holds `records` itself, so the callbacks only need addAll plus
        // notifyDataSetChanged.
        recordsAdapter = new AdapterJuBaoFansManagement(this, records);
        listView.setAdapter(recordsAdapter);
        ptrl.setOnRefreshListener(this);
        linearLayout_send = (LinearLayout) findViewById(R.id.linearLayout_send);
        send = (Button) findViewById(R.id.send);
        send.setOnClickListener(this);

        there_is_no_information = (LinearLayout) findViewById(R.id.there_is_no_information);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back://返回
                onBackPressed();
                break;

            case R.id.ju_bao_group_hair_card_vouchers://查看号主列表 / 卡券列表
                FansAndCouponsList();
                break;

            case R.id.ju_bao_group_hair_card_vouchers2://查看号主列表 / 卡券列表
                FansAndCouponsList();
                break;

            case R.id.send://立即发送
                // Only proceeds when isFastClick returns true.
                if (ClickIntervalUtils.isFastClick()) {
                    if (card_id == 0) {
                        PromptDialog();
                    } else {
                        getSendImmediatelyCardVouchersData();
                    }
                }
                break;
        }
    }

    /**
     * Toggles between the two lists. Each branch swaps the arrow image, installs a fresh adapter
     * on the same ListView, empties that list and requests its first page.
     */
    private void FansAndCouponsList() {
        firstRow = 1;
        // Invalidates any page still in flight for the list being left, which would otherwise
        // append to the wrong records and advance `firstRow`.
        requestSerial++;
        if (list_view) {
            ju_bao_group_hair_card_vouchers.setImageResource(R.drawable.arrow_under_grey);
            list_view = false;
            recordsAdapter = new AdapterJuBaoFansManagement(this, records);
            listView.setAdapter(recordsAdapter);
            records.removeAll(records);
            recordsAdapter.notifyDataSetChanged();
            getCorrespondingListInformationData();
        } else {
            ju_bao_group_hair_card_vouchers.setImageResource(R.drawable.arrow_on_grey);
            list_view = true;
            adapter = new AdapterJuBaoGroupHairCardVoucher(this, records2,flag);
            listView.setAdapter(adapter);
            records2.removeAll(records2);
            adapter.notifyDataSetChanged();
            getGroupHairCardVouchersData();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        RadioButton radioButton = (RadioButton) findViewById(i);
        int idTab = (int) radioButton.getTag();
        setTab(radioButton, idTab);
        there_is_no_information.setVisibility(View.VISIBLE);
        ptrl.setVisibility(View.GONE);
        firstRow = 1;
        requestSerial++;
        // When `list_view` is true, `adapter` has already been created by FansAndCouponsList, so
        // it is not null here.
        if (list_view) {
            records2.removeAll(records2);
            adapter.notifyDataSetChanged();
        } else {
            records.removeAll(records);
            recordsAdapter.notifyDataSetChanged();
        }
        // A tag outside 1 to 7 still empties the list but sends no request and leaves `flag`
        // unchanged.
        switch (idTab) {
            case 1:
                flag = 1;
                if (list_view) {
                    getGroupHairCardVouchersData();
                } else {
                    getCorrespondingListInformationData();
                }
                break;
            case 2:
                flag = 2;
                if (list_view) {
                    getGroupHairCardVouchersData();
                } else {
                    getCorrespondingListInformationData();
                }
                break;
            case 3:
                flag = 3;
                if (list_view) {
                    getGroupHairCardVouchersData();
                } else {
                    getCorrespondingListInformationData();
                }
                break;
            case 4:
                flag = 4;
                if (list_view) {
                    getGroupHairCardVouchersData();
                } else {
                    getCorrespondingListInformationData();
                }
                break;
            case 5:
                flag = 5;
                if (list_view) {
                    getGroupHairCardVouchersData();
                } else {
                    getCorrespondingListInformationData();
                }
                break;
            case 6:
                flag = 6;
                if (list_view) {
                    getGroupHairCardVouchersData();
                } else {
                    getCorrespondingListInformationData();
                }
                break;
            case 7:
                flag = 7;
                if (list_view) {
                    getGroupHairCardVouchersData();
                } else {
                    getCorrespondingListInformationData();
                }
                break;
        }
    }

    /**
     * Scrolls the tab strip so the button's centre sits at the screen centre. With left 300, width
     * 200 and screen 1080, the target is 300 + 100 - 540 = -140, which the scroll view clamps to
     * 0.
     */
    private void setTab(RadioButton radioButton, int idTab) {
        //设置 Tab 居中
        int left = radioButton.getLeft();
        int width = radioButton.getMeasuredWidth();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int len = left + width / 2 - screenWidth / 2;
        horizontalListView.smoothScrollTo(len, 0);//点击一个tab就滚到标准位置
    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        sendDelayedBegin = System.currentTimeMillis();
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                pullToRefreshLayout.refreshFinish(0);//告诉控件刷新完毕了
            }
        }.sendEmptyMessageDelayed(0, delayedTimes);//延迟 delayedTimes 毫秒后执行 handleMessage
    }

    /**
     * Pull-up requests the next page of the visible list.
     */
    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {

        sendDelayedBegin = System.currentTimeMillis();

        if (list_view) {
            getGroupHairCardVouchersData();
        } else {
            getCorrespondingListInformationData();
        }

        // With `delayedTimes` at 0, this finish message usually runs before the new response
        // arrives, so it passes the state set by the latest completed response.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                pullToRefreshLayout.loadmoreFinish(pullToRefreshLayoutStats);//告诉控件加载完毕了
            }
        }.sendEmptyMessageDelayed(0, delayedTimes);
    }

    /**
     * Message 0 is the delayed centring of the tab checked in initView.
     */
    Handler tabHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    setTab(tempButtonTab, idTab);
                    break;
            }
        }
    };

    /**
     * 获取号码列表信息数据
     */
    public void getCorrespondingListInformationData(){
        // `flag`, `firstRow` and the page size go in the POST parameters, while the route is in
        // the query string.
        String url = HttpPath.httpPath2() + "?g=AppApi&m=GetOrderinfo";
        Map<String, String> params = new HashMap<>();
        params.put("a","index");
        params.put("token",CacheInstance.getInstance().getToken());
        params.put("flag", String.valueOf(flag));
        params.put("firstRow", String.valueOf(firstRow));
        // 20 records per page.
        params.put("recoed_count", String.valueOf(20));
        // Captures the current serial so onSuccess can tell whether the list has been refilled
        // since this request left.
        final int serial = requestSerial;
        mHttpHelper.post(url, params, new FBSimpleCallBack<JuBaoCustomerListResult>(JuBaoFansManagementActivity.this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onSuccess(Response response, JuBaoCustomerListResult juBaoResult) {
                // A refill happened after this request started, so its page belongs to a list that
                // has since been cleared.
                if (serial != requestSerial) {
                    return;
                }
                if (juBaoResult != null) {
                    if (juBaoResult.is_success()) {
                        // An empty page leaves `firstRow` as it was, so the next load-more asks
                        // for the same page again.
                        if (juBaoResult.getLists() != null && juBaoResult.getLists().size() > 0) {
                            there_is_no_information.setVisibility(View.GONE);
                            ptrl.setVisibility(View.VISIBLE);
                            // Only advanced here, on a page with records, so a failed or empty
                            // response does not skip a page.
                            firstRow++;
                            records.addAll(juBaoResult.getLists());
                            recordsAdapter.notifyDataSetChanged();
                            pullToRefreshLayoutStats = 0;
                        } else {
                            BToast.show("数据加载完毕!");
                            pullToRefreshLayoutStats = 2;
                        }
                    }
                }
            }


            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                CustomToast.showToast(JuBaoFansManagementActivity.this, msg, 1000);
            }
        });
    }

    /**
     * 获取群发卡券的卡券数据
     */
    private void getGroupHairCardVouchersData(){
        // Every value travels in the query string and the POST body is empty. `flag` is not sent,
        // so the voucher list does not depend on the selected tab.
        String url = HttpPath.httpPath2() + "?g=AppApi&m=GetOrderinfo&a=getAliCardCouponsList&token=" + CacheInstance.getInstance().getToken() + "&firstRow=" + firstRow + "&recoed_count=20";
        // Captured for the same stale-response check as the customer list.
        final int serial = requestSerial;
        HashMap<String, String> params = new HashMap<>();

        mHttpHelper.post(url, params, new FBSimpleCallBack<JuBaoGroupHairCardVouchersResult>(JuBaoFansManagementActivity.this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onSuccess(Response response, JuBaoGroupHairCardVouchersResult juBaoResult) {
                if (serial != requestSerial) {
                    return;
                }
                if (juBaoResult != null) {
                    if (juBaoResult.is_success()) {
                        // An empty result shows the no-vouchers toast and sets the finish state to
                        // 2 without advancing `firstRow`.
                        if (juBaoResult.getLists() != null && juBaoResult.getLists().size() > 0) {
                            there_is_no_information.setVisibility(View.GONE);
                            ptrl.setVisibility(View.VISIBLE);
                            firstRow++;
                            records2.addAll(juBaoResult.getLists());
                            adapter.notifyDataSetChanged();
                            pullToRefreshLayoutStats = 0;
                        } else {
                            BToast.show("暂无卡券，无法发送!");
                            pullToRefreshLayoutStats = 2;
                        }
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                CustomToast.showToast(JuBaoFansManagementActivity.this, msg, 1000);
            }
        });

    }

    /**
     * 立即发送
     */
    private void getSendImmediatelyCardVouchersData(){
        // Sends the chosen `card_id` together with the current tab's `flag` in the query string.
        String url = HttpPath.httpPath2() + "?g=AppApi&m=GetOrderinfo&a=tosendAllali&token=" + CacheInstance.getInstance().getToken() + "&flag=" + flag + "&id=" + card_id;
        HashMap<String, String> params = new HashMap<>();

        mHttpHelper.post(url, params, new FBSimpleCallBack<Result>(JuBaoFansManagementActivity.this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onSuccess(Response response, Result result) {
                // A result code of "0" opens the success dialog; any other code opens the failure
                // dialog.
                if (result.getResult_code().equals("0")) {
                    SuccessfulDialog("发送成功");
                } else {
                    FailureDialog("发送失败");
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                CustomToast.showToast(JuBaoFansManagementActivity.this, msg, 1000);
            }
        });

    }

    /**
     * Shows the prompt layout's own text unchanged; the TextView is looked up but not modified.
     */
    private void PromptDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_prompt, null);
        TextView text = (TextView) layout.findViewById(R.id.text);
        DialogSetUp(layout);
    }

    private void SuccessfulDialog(String State) {
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_wechat_membership_card_successful, null);
        TextView state = (TextView) layout.findViewById(R.id.state);
        state.setText(State);
        DialogSetUp(layout);
    }

    private void FailureDialog(String State) {
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_wechat_membership_card_failure, null);
        TextView state = (TextView) layout.findViewById(R.id.state);
        state.setText(State);
        DialogSetUp(layout);
    }

    /**
     * Shows the given layout in an untitled dialog with a transparent background, at least 80% of
     * the screen width (1080 px gives 864). It then closes the dialog from a background thread.
     */
    private void DialogSetUp(View layout) {
        int width = getWindowManager().getDefaultDisplay().getWidth();
        layout.setMinimumWidth((int) (width * 0.8));
        final Dialog mcDialog = new Dialog(this);
        mcDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mcDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mcDialog.setContentView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mcDialog.show();
        Window window = mcDialog.getWindow();
        // The layout is set on the dialog window again after show, replacing the content set
        // before it.
        window.setContentView(layout);

        // 显示约 1 秒后自动关闭
        new Thread(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                while (System.currentTimeMillis() - start < 1000) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        mcDialog.dismiss();
                    }
                }
                mcDialog.dismiss();
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        // Drops the HTTP helper and empties the customer records.
        mHttpHelper = null;
        records.clear();
        super.onDestroy();
    }


}
