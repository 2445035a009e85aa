/*
 * Shows the merchant's manual bookkeeping records in two lists, today and yesterday, each loaded
 * by a POST to the listAccounting action for a single-day range. A time-picker fragment toggled
 * from the header can replace today's date with a chosen one. When it does, determine hides the
 * yesterday section and reloads only the first list for that date. Returning from the add-record
 * screen (request 3) goes back to the creation-time date and reloads today, while request codes 1
 * and 2 each reload one list. A no-record placeholder is hidden as soon as either request returns
 * rows.
 */
package com.yl.shuazhanggui.activity.bills.functionalSupport.chargeAccount;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterTodayChargeAccountList;
import com.yl.shuazhanggui.adapter.AdapterYesterdayChargeAccountList;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.fragment.ChooseTimeFragment;
import com.yl.shuazhanggui.json.ChargeAccountResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.yl.shuazhanggui.okhttp.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ChargeAccountActivity extends BaseActivity implements View.OnClickListener, ChooseTimeFragment.OnChooseTime {
    private Button button_back, remember_a;
    private ListView listView_today, listView_yesterday;
    private TextView today_hand_account, yesterday_hand_account;
    private ScrollView scrollView;
    private ArrayList<ChargeAccountResult.Result_data> records_today = new ArrayList<ChargeAccountResult.Result_data>();
    private ArrayList<ChargeAccountResult.Result_data> records_yesterday = new ArrayList<ChargeAccountResult.Result_data>();
    private ImageView choose_time;
    private ChooseTimeFragment chooseTime_F;
    /**
     * true means the picker is hidden, so the next tap on choose_time shows it. determine sets it
     * back to true after hiding the picker.
     */
    private boolean condition = true;
    /**
     * Strings from Util.Date.getDateString, each sent as both start_time and end_time. todayTime
     * is replaced when a date is picked.
     */
    private String todayTime, yesterdayTime;
    private OkHttpHelper mHttpHelper;
    private AdapterTodayChargeAccountList adapter_today;
    private AdapterYesterdayChargeAccountList adapter_yesterday;
    /**
     * While this is 1, today's header keeps the bare picked date instead of getting the prefixed
     * title on a successful load.
     */
    private int charge_account;//1为已手动选择日期
    private LinearLayout no_hand_book_record;
    /**
     * Captured when the activity object is built. Both date strings and the reset in request 3
     * refer to that moment, not to the time of the call.
     */
    Date currentTime = new Date();
    /**
     * One calendar day before currentTime.
     */
    Date yesterdayDate = Util.Date.getDate(currentTime, Calendar.DATE, -1);
    private Intent intent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_accout);
        mHttpHelper = OkHttpHelper.getInstance();
        todayTime = Util.Date.getDateString(currentTime);
        yesterdayTime = Util.Date.getDateString(yesterdayDate);
        initView();
        // Two independent requests whose responses may arrive in either order. Each fills only its
        // own list, but both can hide the shared placeholder.
        getTodayChargeAccountData();
        getYesterdayChargeAccountData();
    }

    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        choose_time = (ImageView) findViewById(R.id.choose_time);
        choose_time.setOnClickListener(this);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        scrollView.smoothScrollTo(0, 20);
        today_hand_account = (TextView) findViewById(R.id.today_hand_account);
        today_hand_account.setText(todayTime);
        listView_today = (ListView) findViewById(R.id.listView_today);
        // Replaced right away, because getTodayChargeAccountData binds a new adapter and it runs
        // straight after initView.
        adapter_today = new AdapterTodayChargeAccountList(ChargeAccountActivity.this, mHttpHelper, records_today, todayTime);
        listView_today.setAdapter(adapter_today);
        yesterday_hand_account = (TextView) findViewById(R.id.yesterday_hand_account);
        listView_yesterday = (ListView) findViewById(R.id.listView_yesterday);
        adapter_yesterday = new AdapterYesterdayChargeAccountList(ChargeAccountActivity.this, mHttpHelper, records_yesterday, yesterdayTime);
        listView_yesterday.setAdapter(adapter_yesterday);
        no_hand_book_record = ((LinearLayout) findViewById(R.id.no_hand_book_record));
        remember_a = (Button) findViewById(R.id.remember_a);
        remember_a.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.choose_time:
                // Alternates between showing and hiding the picker on each tap.
                if(condition){
                    setChioceItem(0);
                    condition = false;
                } else {
                    setChioceItem(1);
                    condition = true;
                }
                break;
            case R.id.remember_a:
                intent.setClass(ChargeAccountActivity.this, RememberAActivity.class);
                // Request code 3 makes onActivityResult reset the date and reload today's list.
                startActivityForResult(intent, 3);
                break;
        }
    }

    private void setChioceItem(int index) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hides the picker first, so case 0 then shows it again or adds it, and case 1 leaves it
        // hidden.
        hideFragments(transaction);
        switch (index) {
            case 0:
                // Created once and added into screening_view. Later calls only show or hide that
                // same instance, and case 1 with no fragment yet commits an empty transaction.
                if (chooseTime_F == null) {
                    chooseTime_F = new ChooseTimeFragment(this);
                    transaction.add(R.id.screening_view, chooseTime_F);
                } else {
                    transaction.show(chooseTime_F);
                }
                break;
            case 1:
                if (chooseTime_F != null) {
                    transaction.hide(chooseTime_F);
                }
                break;
        }
        transaction.commit();
    }

    //隐藏fragment
    private void hideFragments(FragmentTransaction transaction) {
        if (chooseTime_F != null) {
            transaction.hide(chooseTime_F);
        }
    }

    @Override
    public void determine(String todayTime) {
        setChioceItem(1);
        condition = true;
        this.todayTime = todayTime;
        // removeAll given the list itself empties it.
        records_today.removeAll(records_today);
        adapter_today.notifyDataSetChanged();
        charge_account = 1;
        today_hand_account.setText(todayTime);
        // The placeholder is shown up front and is hidden only if the new request returns rows, so
        // a day with no records leaves it visible. Yesterday's list and header are hidden while a
        // picked date is shown.
        no_hand_book_record.setVisibility(View.VISIBLE);
        listView_yesterday.setVisibility(View.GONE);
        yesterday_hand_account.setVisibility(View.GONE);
        getTodayChargeAccountData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked: codes 1 and 2 each clear and reload one list.
        switch(requestCode){
            case 1:
                records_today.removeAll(records_today);
                adapter_today.notifyDataSetChanged();
                getTodayChargeAccountData();
                break;
            case 2:
                records_yesterday.removeAll(records_yesterday);
                adapter_yesterday.notifyDataSetChanged();
                getYesterdayChargeAccountData();
                break;
            case 3:
                charge_account = 0;//清空用作判断的标志
                // Goes back to the creation-time date, not the current clock.
                todayTime = Util.Date.getDateString(currentTime);
                records_today.removeAll(records_today);
                adapter_today.notifyDataSetChanged();
                getTodayChargeAccountData();
                break;
        }
    }

    private void getTodayChargeAccountData() {
        // A new adapter is bound on every call so it gets the current todayTime. The field is
        // reassigned, so later notifyDataSetChanged calls reach this adapter.
        listView_today.setAdapter(adapter_today = new AdapterTodayChargeAccountList(ChargeAccountActivity.this, mHttpHelper, records_today, todayTime));
        String url = HttpPath.httpPath2() + "?g=AppApi&m=Accounting";
        Map<String, String> map = new HashMap<String, String>();
        map.put("a", "listAccounting");
        map.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        // Asks for page 1 with at most 100 rows for a one-day range. Rows beyond 100 are not
        // fetched.
        map.put("listRows", "100");
        map.put("pages", "1");
        map.put("start_time", todayTime);
        map.put("end_time", todayTime);
        mHttpHelper.post(url, map, new FBSimpleCallBack<ChargeAccountResult>(ChargeAccountActivity.this) {
            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, ChargeAccountResult result) {
                // Success with no rows leaves the list and placeholder as they were. A non-success
                // response with a body shows its result_msg.
                if (result != null && result.is_success()) {
                    if (result.getResult_data() != null && result.getResult_data().size() > 0) {
                        no_hand_book_record.setVisibility(View.GONE);
                        today_hand_account.setVisibility(View.VISIBLE);
                        // Example: after determine, charge_account is 1 and the header keeps the
                        // bare picked date set there. After request 3 it is 0 and the prefixed
                        // title is written.
                        if(charge_account != 1){
                            today_hand_account.setText("今日手账：" + todayTime);
                        }
                        records_today.addAll(result.getResult_data());
                        adapter_today.notifyDataSetChanged();
                    }
                } else if (result != null) {
                    BToast.show(result.getResult_msg());
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception ex) {

            }
        });
    }

    /**
     * Same query as today's but for yesterdayTime, and it reuses the existing adapter instead of
     * binding a new one.
     */
    private void getYesterdayChargeAccountData() {
        String url = HttpPath.httpPath2() + "?g=AppApi&m=Accounting";
        Map<String, String> map = new HashMap<String, String>();
        map.put("a", "listAccounting");
        map.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        map.put("listRows", "100");
        map.put("pages", "1");
        map.put("start_time", yesterdayTime);
        map.put("end_time", yesterdayTime);
        mHttpHelper.post(url, map, new FBSimpleCallBack<ChargeAccountResult>(ChargeAccountActivity.this) {
            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, ChargeAccountResult result) {
                // Success with rows reveals yesterday's header with its prefixed title and appends
                // the rows. A non-success result shows the server message.
                if (result.is_success()) {
                    if (result.getResult_data() != null && result.getResult_data().size() > 0) {
                        no_hand_book_record.setVisibility(View.GONE);
                        yesterday_hand_account.setVisibility(View.VISIBLE);
                        yesterday_hand_account.setText("昨日手账：" + yesterdayTime);
                        records_yesterday.addAll(result.getResult_data());
                        adapter_yesterday.notifyDataSetChanged();
                    }
                } else {
                    BToast.show(result.getResult_msg());
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception ex) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // The helper reference is cleared before super.onDestroy runs.
        mHttpHelper = null;
        super.onDestroy();
    }
}
