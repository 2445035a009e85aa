/*
 * Shows a paged list of card or points records for the cached merchant and cashier, covering the
 * first of the current month through today. The header buttons set membership_card_or_integral and
 * the radio group sets consumption_or_recharge. Each change empties the list, resets page to 1 and
 * calls reLoading, which tells the adapter the mode and starts one of three POST loaders. Each
 * load takes a fresh number from requestSerial, so replies to older requests are dropped.
 * Pull-to-refresh and load-more reuse those loaders, timing them through sendDelayedBegin so the
 * gesture's finish can be delayed.
 */
package com.yl.shuazhanggui.activity.member.rechargeConsumption;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterOnlineMembershipCardList;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.RechagerResult;
import com.yl.shuazhanggui.myView.CustomToast;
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

public class OnlineMembershipCardListActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Rows shown by the adapter, which is built on this same list; it is only cleared or appended
     * in place, with notifyDataSetChanged after each change.
     */
    private ArrayList<RechagerResult.RechagerFields> records = new ArrayList<>();
    private Button button_back;
    private Button online_membership_card_list;
    private Button integral_list;
    private RadioGroup radioderGroup;
    private PullToRefreshLayout ptrl;
    private ListView content_view;
    private AdapterOnlineMembershipCardList adapter;
    private TextView isRecode;
    /**
     * 0 selects the card lists and 1 selects the points list; only the header buttons change it.
     */
    private int membership_card_or_integral = 0;
    /**
     * 0 selects consumption and 1 selects recharge; only the radio group changes it.
     */
    private int consumption_or_recharge = 0;
    /**
     * One-based page to request next; it advances only when a reply brings rows, so pages stay in
     * step with what is in records.
     */
    private int page = 1;
    /**
     * Bumped by every loader; a callback whose captured serial no longer matches belongs to a
     * superseded query and is ignored.
     */
    private int requestSerial = 0;
    /**
     * 0 after a page with rows and 2 after an empty page; it is handed to loadmoreFinish and
     * starts at 0.
     */
    private int pullToRefreshLayoutStats;
    private com.yl.shuazhanggui.okhttp.OkHttpHelper mHttpHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_membership_card_list);
        mHttpHelper = OkHttpHelper.getInstance();
        initView();
        getRecordsConsumptionData();
    }

    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        online_membership_card_list = (Button) findViewById(R.id.online_membership_card_list);
        online_membership_card_list.setOnClickListener(this);
        integral_list = (Button) findViewById(R.id.integral_list);
        integral_list.setOnClickListener(this);
        radioderGroup = (RadioGroup) findViewById(R.id.main_radio);
        radioderGroup.setOnCheckedChangeListener(this);
        ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        content_view = (ListView) findViewById(R.id.content_view);
        adapter = new AdapterOnlineMembershipCardList(this, records);
        content_view.setAdapter(adapter);
        ptrl.setOnRefreshListener(this);
        isRecode = (TextView) findViewById(R.id.isRecode);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // isRecode stays visible while the list is empty and is hidden again by the first reply
        // that has rows.
        isRecode.setVisibility(View.VISIBLE);
        page = 1;
        records.removeAll(records);
        adapter.notifyDataSetChanged();
        // Any other checkedId leaves the list cleared and starts no load.
        switch (checkedId) {
            case R.id.radio_button0://消费
                consumption_or_recharge = 0;
                reLoading();
                break;
            case R.id.radio_button1://充值
                consumption_or_recharge = 1;
                reLoading();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.online_membership_card_list:
                membership_card_or_integral = 0;
                isRecode.setVisibility(View.VISIBLE);
                page = 1;
                records.removeAll(records);
                adapter.notifyDataSetChanged();
                // Only the chosen button gets the blue text and rounded white background; the
                // other goes white on transparent.
                online_membership_card_list.setTextColor(getResources().getColor(R.color.color_blue));
                online_membership_card_list.setBackground(getResources().getDrawable(R.drawable.bg_white_rounded_corners_left));
                integral_list.setTextColor(getResources().getColor(R.color.white));
                integral_list.setBackgroundColor(getResources().getColor(R.color.transparent));
                reLoading();

                break;
            case R.id.integral_list:
                membership_card_or_integral = 1;
                isRecode.setVisibility(View.VISIBLE);
                page = 1;
                records.removeAll(records);
                adapter.notifyDataSetChanged();
                online_membership_card_list.setTextColor(getResources().getColor(R.color.white));
                online_membership_card_list.setBackgroundColor(getResources().getColor(R.color.transparent));
                integral_list.setTextColor(getResources().getColor(R.color.color_blue));
                integral_list.setBackground(getResources().getDrawable(R.drawable.bg_white_rounded_corners_right));
                reLoading();
                break;
        }
    }

    /**
     * In points mode both radio states call getIntegralRecordData, and only the adapter's flag
     * differs; a mode value other than 0 or 1 starts no request.
     */
    private void reLoading() {
        if (membership_card_or_integral == 0) {
            adapter.setMembership_card_or_integral(0);
            if (consumption_or_recharge == 0) {
                adapter.setConsumption_or_recharge(0);
                getRecordsConsumptionData();
            } else if (consumption_or_recharge == 1) {
                adapter.setConsumption_or_recharge(1);
                getTopUpRecordData();

            }
        } else if (membership_card_or_integral == 1) {
            adapter.setMembership_card_or_integral(1);
            if (consumption_or_recharge == 0) {
                adapter.setConsumption_or_recharge(0);
                getIntegralRecordData();
            } else if (consumption_or_recharge == 1) {
                adapter.setConsumption_or_recharge(1);
                getIntegralRecordData();

            }
        }
    }

    /**
     * 计算最开始的参数：本月一号到今天
     */
    Calendar c = Calendar.getInstance();
    Date endDate = new Date(); //今天
    /**
     * Days since the first of the month, e.g. on the 15th this is 14, so startDate lands 14 days
     * before endDate. These field initializers run once at construction, before onCreate's first
     * load, so the range stays fixed for the Activity's life.
     */
    int today = c.get(Calendar.DAY_OF_MONTH) - 1;
    Date startDate = Util.Date.getDate(endDate, Calendar.DATE, -today);//获取本月一号


    /**
     * Asks the consumption service for one page of 20 rows in the fixed date range; the reply
     * appends to records and advances page.
     */
    private void getRecordsConsumptionData() {
        final int serial = ++requestSerial;
        // Shows the loading dialog only for plain loads; a pull gesture has already set
        // sendDelayedBegin.
        StartHintDialog();
        String httpUrl = HttpPath.httpPath() + "?";
        Map<String, String> params = new HashMap<>();
        params.put("service", "unipay.checkstand.resume");
        params.put("start_date", Util.Date.getDateString(startDate));
        params.put("end_date", Util.Date.getDateString(endDate));
        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        params.put("cashier_num", CacheInstance.getInstance().getCashier_num());
        params.put("page", String.valueOf(page));
        params.put("page_size", "20");
        mHttpHelper.post(httpUrl, params, new FBSimpleCallBack<RechagerResult>(OnlineMembershipCardListActivity.this) {

            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onSuccess(Response response, RechagerResult result) {
                ShutHintDialog();
                // The dialog is closed before the stale check, so even a superseded or failed
                // reply still dismisses it.
                if (result == null || !result.isSuccess() || serial != requestSerial)
                    return;
                // An empty or missing list leaves page unchanged, so the next load-more asks for
                // the same page again and the status becomes 2.
                if (result.getLists() != null && result.getLists().size() > 0) {
                    isRecode.setVisibility(View.GONE);
                    page++;
                    records.addAll(result.getLists());
                    adapter.notifyDataSetChanged();
                    pullToRefreshLayoutStats = 0;
                } else {
                    pullToRefreshLayoutStats = 2;
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                // A server-side error shows its message and leaves records and page as they were.
                ShutHintDialog();
                CustomToast.showToast(OnlineMembershipCardListActivity.this, msg, 1000);
            }

            @Override
            public void onFail(Request request, IOException e) {
                // A transport failure closes the dialog without a message; records and page stay
                // as they were.
                ShutHintDialog();
            }
        });
    }

    /**
     * Same flow as the consumption loader against the recharge service, adding the terminal's
     * unique number to the parameters.
     */
    private void getTopUpRecordData() {
        final int serial = ++requestSerial;
        StartHintDialog();
        String httpUrl = HttpPath.httpPath() + "?";
        Map<String, String> params = new HashMap<>();
        params.put("service", "unipay.checkstand.recharge");
        params.put("start_date", Util.Date.getDateString(startDate));
        params.put("end_date", Util.Date.getDateString(endDate));
        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        params.put("cashier_num", CacheInstance.getInstance().getCashier_num());
        params.put("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(this));
        params.put("page", String.valueOf(page));
        params.put("page_size", "20");
        mHttpHelper.post(httpUrl, params, new FBSimpleCallBack<RechagerResult>(OnlineMembershipCardListActivity.this) {

            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onSuccess(Response response, RechagerResult result) {
                ShutHintDialog();
                // Written as a positive test, but it keeps the same rule: only a successful reply
                // to the latest request changes records or page.
                if (result != null && result.isSuccess() && serial == requestSerial) {
                    if (result.getLists() != null && result.getLists().size() > 0) {
                        isRecode.setVisibility(View.GONE);
                        page++;
                        records.addAll(result.getLists());
                        adapter.notifyDataSetChanged();
                        pullToRefreshLayoutStats = 0;
                    } else {
                        pullToRefreshLayoutStats = 2;
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                ShutHintDialog();
                CustomToast.showToast(OnlineMembershipCardListActivity.this, msg, 1000);
            }

            @Override
            public void onFail(Request request, IOException e) {
                ShutHintDialog();
            }
        });


    }

    /**
     * Points history is requested the same way whichever radio button is checked; only the
     * adapter's display flag tells the two apart.
     */
    private void getIntegralRecordData() {
        final int serial = ++requestSerial;
        StartHintDialog();
        String httpUrl = HttpPath.httpPath() + "?";
        Map<String, String> params = new HashMap<>();
        params.put("service", "unipay.checkstand.score");
        params.put("start_date", Util.Date.getDateString(startDate));
        params.put("end_date", Util.Date.getDateString(endDate));
        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        params.put("cashier_num", CacheInstance.getInstance().getCashier_num());
        params.put("page", String.valueOf(page));
        params.put("page_size", "20");
        mHttpHelper.post(httpUrl, params, new FBSimpleCallBack<RechagerResult>(OnlineMembershipCardListActivity.this) {

            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onSuccess(Response response, RechagerResult result) {
                ShutHintDialog();
                if (result == null || !result.isSuccess() || serial != requestSerial)
                    return;
                if (result.getLists() != null && result.getLists().size() > 0) {
                    isRecode.setVisibility(View.GONE);
                    page++;
                    records.addAll(result.getLists());
                    adapter.notifyDataSetChanged();
                    pullToRefreshLayoutStats = 0;
                } else {
                    pullToRefreshLayoutStats = 2;
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {

                ShutHintDialog();
                // Unlike the other loaders, a null message falls back to a fixed busy text.
                CustomToast.showToast(OnlineMembershipCardListActivity.this, msg != null ? msg : "服务器忙,请稍后再试", 1000);

            }

            @Override
            public void onFail(Request request, IOException e) {
                ShutHintDialog();
            }
        });

    }

    /**
     * Time a pull-started load began, or 0 when no pull load is running; StartHintDialog and
     * ShutHintDialog both branch on it.
     */
    private long sendDelayedBegin = 0L;
    private long sendDelayedEnd = 0L;
    /**
     * Length in milliseconds of the last pull-started load that was closed, used as the delay
     * before a gesture's finish call; 0 until one has been closed.
     */
    private long delayedTimes = 0;

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // Refresh starts the current query over from page 1 with an empty list.
        page = 1;
        records.removeAll(records);
        adapter.notifyDataSetChanged();
        // Must be set before reLoading so StartHintDialog skips the dialog for this gesture.
        sendDelayedBegin = System.currentTimeMillis();
        reLoading();
        // A Handler built with no looper attaches to the calling thread's looper and posts the
        // finish call back to it.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                pullToRefreshLayout.refreshFinish(0);
            }
        };
        // The delay is read now, before this load's reply arrives, so it is the time taken by the
        // previous closed pull load, e.g. 0 on the first pull. The refresh always finishes with
        // status 0.
        handler.sendEmptyMessageDelayed(0, delayedTimes);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // Load-more keeps page and records, so reLoading fetches the next page and appends.
        sendDelayedBegin = System.currentTimeMillis();
        reLoading();
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The status is read when the message runs, so it reflects whichever reply last
                // set it by then, or its earlier value if none has arrived.
                pullToRefreshLayout.loadmoreFinish(pullToRefreshLayoutStats);

            }
        };

        handler.sendEmptyMessageDelayed(0, delayedTimes);

    }

    HintDialog hintDialog = null;

    /**
     * Creates the dialog on first use and returns the same instance afterwards.
     */
    public HintDialog getHintDialog() {
        if (hintDialog == null) {
            hintDialog = new HintDialog(this);
        }
        return hintDialog;
    }

    private void StartHintDialog() {
        if (sendDelayedBegin == 0L) {
            getHintDialog().setTitle("正在加载数据...").show();
        }
    }

    /**
     * Called from every loader callback and from onPause, so a pull-started load is timed by
     * whichever of these comes first.
     */
    private void ShutHintDialog() {
        // A non-zero sendDelayedBegin means a pull gesture started this load. The elapsed time is
        // kept in milliseconds, and both stamps go back to 0 so the next plain
        // load shows the dialog again.
        if (sendDelayedBegin != 0L) {
            sendDelayedEnd = System.currentTimeMillis();
            //重新赋值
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
        // Pausing closes any open loading dialog; if a pull load is running, its elapsed time is
        // recorded here and the stamps are cleared.
        ShutHintDialog();
    }

    @Override
    protected void onDestroy() {
        // The helper reference is dropped and rows are cleared before the superclass teardown.
        mHttpHelper = null;
        records.clear();
        super.onDestroy();
    }
}
