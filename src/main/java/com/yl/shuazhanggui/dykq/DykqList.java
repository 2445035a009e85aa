/*
 * Lists Douyin coupon verification records for the cached merchant and pages through them,
 * filtered by status tab, typed verify token, date range and cashier. Every query change (tab
 * buttons, text box, filter popup, pull refresh, load-more) rewrites the shared fields page,
 * state, no, cashierNum, startTime and endTime and then calls getData. getData posts those fields
 * and fills the records list that the adapter reads directly. On create, the cashier list is
 * fetched first so the filter popup can be built; until that reply arrives the filter button does
 * nothing. The requestSeq counter lets a success callback drop any response that is not from the
 * most recent request.
 */
package com.yl.shuazhanggui.dykq;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.Cashier_numList;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.HintDialog;
import com.yl.shuazhanggui.myView.refresh.PullToRefreshLayout;
import com.yl.shuazhanggui.myView.refresh.PullableListView;
import com.yl.shuazhanggui.mytools.DateFormat;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.yl.shuazhanggui.okhttp.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DykqList extends BaseActivity {
    DykqListAdapter adapter;
    /**
     * Index of the highlighted status tab: 0 for all states ("0,1,2"), 1 for state "2", 2 for
     * state "1"; only the button at this index gets the row count in its label.
     */
    int selectedTab;
    PullToRefreshLayout ptrl;
    Dykq_filter filter;
    /**
     * True while the filter popup is open; list clicks are ignored then, and the filter button
     * closes the popup instead of opening it.
     */
    boolean filetrShown = false;
    String start_time_value = "00:00:00";
    String end_time_value = "23:59:59";
    /**
     * Default query range runs from Util.Date.getFirstDate at 00:00:00 to getEndDate formatted by
     * dateToStrLong; every reset path rebuilds startTime and endTime from these two dates.
     */
    Date endDate = Util.Date.getEndDate();
    Date startDate = Util.Date.getFirstDate();
    String startTime = Util.Date.getDateString(startDate)
            + " 00:00:00";
    String endTime = DateFormat.dateToStrLong(endDate);
    /**
     * The adapter holds this same list object, so it is only cleared or appended in place,
     * followed by notifyDataSetChanged.
     */
    private ArrayList<HexiaoListResult.Data.Kq> records = new ArrayList<>();
    RelativeLayout root;
    /**
     * Holds only the cashiers whose merchant number matches the cached one; this list is handed to
     * the filter popup.
     */
    private List<Cashier_numList.LoginResult> cashiersData = new ArrayList<>();

    /**
     * Next page to request; reset to 1 by every query change and increased after each successful
     * load.
     */
    int page = 1;
    /**
     * Sent as couponStateList; the starting value "1,2" differs from the "0,1,2" used by the first
     * tab and by the filter reset.
     */
    String state = "1,2";
    String no, cashierNum = "";
    /**
     * ismore marks a load-more request, which appends instead of replacing; it is set by
     * onLoadMore and cleared only by the tab, text, filter and failure paths.
     */
    boolean ismore, first = true;
    HintDialog hintDialog = null;
    private long sendDelayedBegin = 0;
    private long sendDelayedEnd = 0;
    private long delayedTimes = 0;
    /**
     * Incremented by each getData call; a success callback whose captured value differs from it
     * belongs to a superseded request.
     */
    private int requestSeq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = (RelativeLayout) LayoutInflater.from(this).inflate(
                R.layout.dykq_hexiao_list, null);
        super.setContentView(root);
        // Runs alongside the first list load; filter stays null until this reply arrives.
        getShopsCashierNumbersData();
        // The adapter gets the records list itself, so rows added in getData appear after
        // notifyDataSetChanged.
        adapter = new DykqListAdapter(this, records);

        PullableListView content = (PullableListView) super
                .findViewById(R.id.content_view);
        content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (filetrShown) {
                    return;
                }
                Intent intent = new Intent(DykqList.this, DykqDetail.class);
                // The position indexes records directly, which matches the adapter because both
                // use the same list.
                intent.putExtra("verifyToken", records.get(position).getVerifyToken());
                startActivity(intent);
            }
        });
        content.setAdapter(adapter);
        ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
        ptrl.setOnRefreshListener(new MyListener());
        final EditText et = ((EditText) root.findViewById(R.id.et));
        et.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            // Each edit starts a new query for the typed verify token: page 1, state "1,2" and the
            // default date range. The selected tab index and cashierNum are kept.
            public void afterTextChanged(Editable s) {
                page = 1;
                state = "1,2";
                no = et.getText().toString();
                ismore = false;
                startTime = Util.Date.getDateString(startDate)
                        + " 00:00:00";
                endTime = DateFormat.dateToStrLong(endDate);
                getData();
            }
        });
        getData();
    }

    /**
     * Posts the current query fields and, on success, either replaces the list or appends to it.
     * Example: a fresh query with page 1 clears records, adds 20 rows and sets page to 2; a
     * following load-more with ismore true and page 2 appends the next rows and sets page to 3.
     */
    private void getData() {
        StartHintDialog();
        // Captured per request so the success callback can compare it with requestSeq.
        final int seq = ++requestSeq;
        String url = HttpPath.httpPath7() + "mc/v3/douyin.certificate.querylist";
        Map<String, String> params = new HashMap<>();
        params.put("merchantNum", CacheInstance.getInstance().getMerchant_num());
        // The verifyToken and cashierNum keys are added only when non-empty; the other keys are
        // always sent.
        if (no != null && no.length() > 0)
            params.put("verifyToken", no);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("page", "" + page);
        params.put("couponStateList", state);
        if (cashierNum != null && cashierNum.length() > 0)
            params.put("cashierNum", cashierNum);
        if (HttpPath.isDebug) {
            System.out.println("===" + url + params.toString());
        }
        OkHttpHelper.getInstance().post(url, params, new FBSimpleCallBack<HexiaoListResult>(this) {
            @Override
            public void onSuccess(Response response, HexiaoListResult result) {
                // A newer getData call has started, so this response is dropped without touching
                // the list or the dialog; the newer request's callback closes the dialog.
                if (seq != requestSeq) return;
                ShutHintDialog();
                try {
                    if (result != null && result.getResultCode().equals("SUCCESS") && result.getResultData() != null) {
                        // Replace on a fresh query or on page 1; append only when loading more
                        // past the first page.
                        if (!ismore || page == 1) {
                            records.clear();
                        }
                        List<HexiaoListResult.Data.Kq> data = result.getResultData().getList();
                        if (data != null) records.addAll(data);
                        adapter.notifyDataSetChanged();
                        // The label count is the number of loaded rows, not a server total, so it
                        // grows with each load-more.
                        String nums = records.size() + "";

                        if (selectedTab == 0)
                            ((Button) findViewById(R.id.st1)).setText("全部(" + nums + ")");
                        if (selectedTab == 1)
                            ((Button) findViewById(R.id.st2)).setText("已核销(" + nums + ")");
                        if (selectedTab == 2)
                            ((Button) findViewById(R.id.st3)).setText("已撤销核销(" + nums + ")");
                        // Only a successful response advances the page, so a failed load-more
                        // requests the same page again.
                        page++;
                    } else {
                        BToast.show(result != null ? result.getResultMsg() : "服务端返回异常！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                ShutHintDialog();
                BToast.show("服务端返回异常！");
                // A failed load-more keeps its page and query so the next pull retries it.
                if (ismore) return;
                // Otherwise reset paging and query fields to the defaults so the next request starts fresh.
                // Rows already shown are left in place.
                page = 1;
                state = "1,2";
                no = "";
                ismore = false;
                startTime = Util.Date.getDateString(startDate)
                        + " 00:00:00";
                endTime = DateFormat.dateToStrLong(endDate);
            }

            @Override
            public void onFail(Request request, IOException e) {
                ShutHintDialog();
                BToast.show("服务端连接异常！");
                if (ismore) return;
                page = 1;
                state = "1,2";
                no = "";
                ismore = false;
                startTime = Util.Date.getDateString(startDate)
                        + " 00:00:00";
                endTime = DateFormat.dateToStrLong(endDate);
            }

            @Override
            public void onRequestBefore(Request request) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public HintDialog getHintDialog() {
        if (hintDialog == null) {
            hintDialog = new HintDialog(this);
        }
        return hintDialog;
    }

    /**
     * Shows the loading dialog unless sendDelayedBegin holds a start timestamp.
     */
    private void StartHintDialog() {
        if (sendDelayedBegin == 0) {
            getHintDialog().setTitle("正在加载数据...").show();
        }
    }

    /**
     * When a start timestamp exists, stores the elapsed whole seconds in delayedTimes and clears
     * both timestamps, then dismisses the dialog. getHintDialog creates the dialog if needed, so
     * the null check always passes.
     */
    private void ShutHintDialog() {
        if (sendDelayedBegin != 0) {
            sendDelayedEnd = System.currentTimeMillis();
            delayedTimes = (sendDelayedEnd - sendDelayedBegin) / 1000;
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
        // Closes the dialog when the screen is paused; a later callback dismisses it again.
        this.ShutHintDialog();
    }

    private class MyListener implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // A pull-down refresh reloads from page 1 with the current tab, token, dates and
            // cashier; the list is emptied first so old rows disappear at once.
            page = 1;
            records.removeAll(records);
            adapter.notifyDataSetChanged();
            getData();
            // The refresh indicator is closed after a fixed 500 ms, whether or not the response
            // has arrived.
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    pullToRefreshLayout.refreshFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 500);
        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            // Marks the next getData as an append; page already points past the last loaded page.
            ismore = true;
            getData();
            // The load-more indicator closes after 1000 ms, independent of the request.
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    pullToRefreshLayout
                            .loadmoreFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 1000);
        }

    }

    /**
     * Toggles the filter popup together with the dim mask. While the cashier list has not loaded,
     * filter is null and the tap is ignored.
     */
    public void filter(View v) {
        if (filter == null) {
            return;
        }
        if (filetrShown) {
            filter.dis();
            filetrShown = false;
            root.findViewById(R.id.mask).setVisibility(View.INVISIBLE);
            return;
        }
        filetrShown = true;
        root.findViewById(R.id.mask).setVisibility(View.VISIBLE);
        filter.pop1(DykqList.this, root,
                new Callbackfilter() {
                    @Override
                    public void call(String[] data) {
                        filetrShown = false;
                        root.findViewById(R.id.mask).setVisibility(View.INVISIBLE);
                        // A null result resets every query field to the defaults, including the
                        // first tab, state "0,1,2" and an empty cashier, then reloads.
                        if (data == null) {
                            page = 1;
                            state = "0,1,2";
                            no = "";
                            cashierNum = "";
                            selectedTab = 0;
                            ismore = false;
                            startTime = Util.Date.getDateString(startDate)
                                    + " 00:00:00";
                            endTime = DateFormat.dateToStrLong(endDate);
                            getData();
                        } else {
                            page = 1;
                            // data holds start date, start time, end date, end time, state list
                            // and cashier number in that order; each bound is joined as date,
                            // space, time.
                            state = data[4];
                            cashierNum = data[5];
                            // Maps the chosen state list back to a tab index; any other value
                            // keeps the previous tab.
                            if (state.equals("0,1,2")) {
                                selectedTab = 0;
                            } else if (state.equals("2")) {
                                selectedTab = 1;
                            } else if (state.equals("1")) {
                                selectedTab = 2;
                            }
                            no = "";
                            ismore = false;
                            startTime = data[0] + " " + data[1];
                            endTime = data[2] + " " + data[3];
                            getData();
                        }
                    }
                });
    }

    /**
     * Requests the shop's cashiers, keeps only those whose merchant number equals the cached one,
     * and builds the filter popup from them. Error and failure replies are ignored, which leaves
     * filter unchanged.
     */
    private void getShopsCashierNumbersData() {
        String url = HttpPath.httpPath() + "?";
        Map<String, String> params = new HashMap<>();
        params.put("service", "unipay.checkstand.shops");
        params.put("dynamic_type", CacheInstance.getInstance().getDynamic_type());
        params.put("parentid", CacheInstance.getInstance().getParentid());
        if (HttpPath.isDebug) {
            System.out.println("===" + url + params);
        }
        OkHttpHelper.getInstance().post(url, params, new FBSimpleCallBack<Cashier_numList>(this) {
            @Override
            public void onSuccess(Response response, Cashier_numList cashierList) {
                // The guard checks the size of the merchant list, while the loop walks the cashier
                // list.
                if (cashierList != null && cashierList.getMerchant().size() > 0) {
                    cashiersData.clear();
                    for (int i = 0; i < cashierList.getCashiers().size(); i++) {
                        if (cashierList.getCashiers().get(i).getMerchant_num()
                                .equals(CacheInstance.getInstance().getMerchant_num())) {
                            cashiersData.add(cashierList.getCashiers().get(i));
                        }
                    }
                    // Rebuilt on each qualifying reply; a reply with no merchants leaves both
                    // cashiersData and filter as they were.
                    filter = new Dykq_filter(cashiersData);
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
            }

            @Override
            public void onFail(Request request, IOException e) {
            }

            @Override
            public void onRequestBefore(Request request) {
            }
        });
    }

    public void back(View v) {
        finish();
    }

    /**
     * Selects the all-states tab. The label of the previously selected button is reset to its
     * plain text, removing the count getData added, before selectedTab changes; the date range,
     * token and cashier filters are kept.
     */
    public void btnst1(View v) {
        Button st1 = (Button) super.findViewById(R.id.st1);
        Button st2 = (Button) super.findViewById(R.id.st2);
        Button st3 = (Button) super.findViewById(R.id.st3);
        st1.setTextColor(Color.BLACK);
        st2.setTextColor(0xff808080);
        st3.setTextColor(0xff808080);
        st1.setBackgroundResource(R.drawable.buttonstyle29);
        st2.setBackgroundColor(Color.WHITE);
        st3.setBackgroundColor(Color.WHITE);

        if (selectedTab == 0)
            ((Button) findViewById(R.id.st1)).setText("全部");
        if (selectedTab == 1)
            ((Button) findViewById(R.id.st2)).setText("已核销");
        if (selectedTab == 2)
            ((Button) findViewById(R.id.st3)).setText("已撤销核销");

        selectedTab = 0;
        page = 1;
        state = "0,1,2";
        ismore = false;
        getData();
    }

    /**
     * Works like btnst1, but for tab 1, which requests state "2" only.
     */
    public void btnst2(View v) {
        Button st1 = (Button) super.findViewById(R.id.st1);
        Button st2 = (Button) super.findViewById(R.id.st2);
        Button st3 = (Button) super.findViewById(R.id.st3);
        st2.setTextColor(Color.BLACK);
        st1.setTextColor(0xff808080);
        st3.setTextColor(0xff808080);
        st2.setBackgroundResource(R.drawable.buttonstyle29);
        st1.setBackgroundColor(Color.WHITE);
        st3.setBackgroundColor(Color.WHITE);

        if (selectedTab == 0)
            ((Button) findViewById(R.id.st1)).setText("全部");
        if (selectedTab == 1)
            ((Button) findViewById(R.id.st2)).setText("已核销");
        if (selectedTab == 2)
            ((Button) findViewById(R.id.st3)).setText("已撤销核销");

        selectedTab = 1;
        page = 1;
        state = "2";
        ismore = false;
        getData();
    }

    /**
     * Works like btnst1, but for tab 2, which requests state "1" only.
     */
    public void btnst3(View v) {
        Button st1 = (Button) super.findViewById(R.id.st1);
        Button st2 = (Button) super.findViewById(R.id.st2);
        Button st3 = (Button) super.findViewById(R.id.st3);
        st3.setTextColor(Color.BLACK);
        st1.setTextColor(0xff808080);
        st2.setTextColor(0xff808080);
        st3.setBackgroundResource(R.drawable.buttonstyle29);
        st2.setBackgroundColor(Color.WHITE);
        st1.setBackgroundColor(Color.WHITE);

        if (selectedTab == 0)
            ((Button) findViewById(R.id.st1)).setText("全部");
        if (selectedTab == 1)
            ((Button) findViewById(R.id.st2)).setText("已核销");
        if (selectedTab == 2)
            ((Button) findViewById(R.id.st3)).setText("已撤销核销");

        selectedTab = 2;
        page = 1;
        state = "1";
        ismore = false;
        getData();
    }
}
