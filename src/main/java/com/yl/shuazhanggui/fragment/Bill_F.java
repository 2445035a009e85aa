/*
 * Shows a paged list of payment orders with summary totals (total, refunds, net income and count),
 * filtered by order status, time range, store, cashier, payment type and a room or business code.
 * Each filter change, refresh or load-more ends in getCollectSingleDetailsDataNew. It sends the
 * filters and an "attach" cursor, fills the four totals, and either replaces or extends records2,
 * the list behind the adapter. Most filter state is static, so it outlives this fragment until
 * resetfil restores defaults. Store and cashier lists come from one shops request, and order
 * lookups go to an external app through the shared intent, with results handled in
 * onActivityResult.
 */
package com.yl.shuazhanggui.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.bills.ChooseForOrderInfoActivity;
import com.yl.shuazhanggui.activity.bills.OfflineChargeSheetDetailsActivity;
import com.yl.shuazhanggui.activity.bills.PrintAllBillingDetailsActivity;
import com.yl.shuazhanggui.activity.bills.SearchBillActivity;
import com.yl.shuazhanggui.activity.homePage.preLicensing.PreLicensingActivity;
import com.yl.shuazhanggui.adapter.AdapterBillFPopWindowList;
import com.yl.shuazhanggui.adapter.AdapterOfflineChargeSheet3;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.Cashier_numList;
import com.yl.shuazhanggui.json.OrderTypeResult;
import com.yl.shuazhanggui.json.RecordsResult;
import com.yl.shuazhanggui.json.RecordsResult2;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.myView.calendar.CalendarViewScreenTime;
import com.yl.shuazhanggui.myView.datepicker.DailyListingDatePicker;
import com.yl.shuazhanggui.myView.refresh.PullToRefreshLayout;
import com.yl.shuazhanggui.mytools.DateFormat;
import com.yl.shuazhanggui.mytools.TimeStamp;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.yl.shuazhanggui.okhttp.Util;

import java.io.IOException;
import java.io.Serializable;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment acting as the click listener for its own tabs and popup controls, the time-picker
 * callback target (calendarDate) and the pull-to-refresh listener. Filter popups are rebuilt on
 * every open by initmPopupWindowView.
 */
public class Bill_F extends Fragment implements View.OnClickListener, DailyListingDatePicker.SelectDate,
        PullToRefreshLayout.OnRefreshListener {
    /**
     * Summary labels, written by getCollectSingleDetailsDataNew from the typeStat totals and by
     * the older summary request from its four fields.
     */
    private TextView income_amount, number_paid_pens, total_amount, refund_amount;
    /**
     * Cleared by refresh, determine and a successful card-payment post. The list adapter itself is
     * bound to records2, not to this list.
     */
    private ArrayList<RecordsResult.Lists> records = new ArrayList<>();
    private AdapterOfflineChargeSheet3 recordsAdapter;
    private ListView listView;

    private PullToRefreshLayout ptrl;
    private TextView isRecode;
    private RelativeLayout chooseordertype, choosestore, choosetime, choosecashier;
    private String query_trans_time;

    private RelativeLayout choose_date_pop_rl;
    private Button button_flit, button_search, button_print;

    /**
     * Passed to loadmoreFinish after a load-more. Only resetState assigns it, always to 0.
     */
    private int pullToRefreshLayoutStats;
    private PopupWindow popupwindow;
    private Button determine;
    private TextView calendarCenter;
    private ImageView calendarLeft, calendarRight;
    private LinearLayout start_time_linearLayout, end_time_linearLayout;
    private TextView start_time, end_time, start_time_text, end_time_text;
    private ListView popList;
    private LinearLayout choose_date_pop_ll;
    private AdapterBillFPopWindowList adapterBillFPopWindowList;
    /**
     * Static, like most filter fields below. Values persist across fragment instances and view
     * recreation until resetfil or a new selection replaces them.
     */
    static Date endDate = Util.Date.getEndDate();
    static Date startDate = Util.Date.getFirstDate();
    /**
     * The default start is startDate's date string plus midnight. The default end comes from
     * DateFormat.dateToStrLong(endDate). Both are sent as-is as startTime/endTime.
     */
    private static String startTime = Util.Date.getDateString(startDate) + " 00:00:00";
    private static String endTime = DateFormat.dateToStrLong(endDate);

    /**
     * Snapshot of the default range. The time popup's confirm button compares the chosen range
     * with it to decide whether the time tab is drawn as active, and resetfil recomputes both.
     */
    private static String startTime1 = startTime;
    private static String endTime1 = endTime;
    private int page = 1;
    /**
     * all_merchant is "all" or one merchant number. all_cashier is "all", one cashier number, a
     * self-service keyword, or a comma-joined mix built by the cashier popup's confirm button.
     */
    private static String all_merchant = "all";
    private static String all_cashier = "all";
    private static String merchant_name = "所有分店";
    private static String room_number = "";

    private static String orderType = "";
    /**
     * Selected row indexes used to re-check popup items when they are rebuilt: mChooseType for the
     * status list, mChoosemerchant for the store list. mChoosechasier is recomputed by
     * synchronizeOption.
     */
    private static int mChooseType = 0;
    private static int mChooseType2 = 0;
    private static int mChoosemerchant = 0;
    private static int mChoosechasier = 0;
    /**
     * Selects which end of the range the calendar and time picker write: 0 for start, 1 for end.
     * The start/end rows and time labels set it before opening a picker.
     */
    private static int start_or_end = 0;

    /**
     * Time-of-day parts shown in the time popup. They are kept separately from the date so
     * reopening the popup restores the last applied times.
     */
    private static String start_time_value = "00:00:00";
    private static String end_time_value = "23:59:59";

    private CalendarViewScreenTime calendarView;

    /**
     * Index chosen on the filter screen, or the value mapped in determine(). onActivityResult uses
     * it as the position in orderTypeData for payClient, and the older summary request sends it as
     * pay_type.
     */
    private int pay_type = 0;

    private List<Cashier_numList.LoginResult> merchantData = new ArrayList<Cashier_numList.LoginResult>();
    private List<Cashier_numList.LoginResult> cashiersData = new ArrayList<Cashier_numList.LoginResult>();

    private List<OrderTypeResult.ResultDataBean> orderTypeData = new ArrayList<>();

    private Intent intent = new Intent();

    /**
     * Tells the shared shops response which list to build: true for the store list, false for the
     * cashier list. Each tab's handler sets it just before sending the request.
     */
    private boolean merchantOrCashier = true;
    private boolean condition = true;
    private boolean ismore = false;
    private String[] merchant = {"所有门店"};

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // 新平台所需参数
    private HashMap<String, String> paramsnew = new HashMap<>();
    /**
     * Cursor returned by the server in resultData.attach, serialized with Gson and sent back on
     * the next request. Resetting it to "" makes the next request start from the first page.
     */
    private String attach = "";
    /**
     * Backing list of the list adapter. Cleared and refilled on a normal fetch, appended to on
     * load-more.
     */
    private ArrayList<RecordsResult2.ResultDataBean.OrderListBean> records2 = new ArrayList<>();

    private OkHttpHelper mHttpHelper;
    /**
     * Last created instance, set in onCreateView, so the static resetfil can reach this fragment's
     * views and popup adapter.
     */
    static Bill_F ins;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before any static reset can touch the views; resetfil catches the exceptions it
        // raises when no view exists yet.
        ins = this;
        Log.d("onCreateView", "onCreateView");
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.bill_f, null);
        mHttpHelper = OkHttpHelper.getInstance();
        // A level-2 user starts with their own cashier number as the cashier filter instead of
        // "all", the same rule resetfil applies.
        if (CacheInstance.getInstance().getUserLevel() == 2) {
            all_cashier = CacheInstance.getInstance().getCashier_num();
        }
        initView(view);


        // The order list is requested before the order types. Both are asynchronous, so the catch
        // only absorbs exceptions thrown while building and sending the requests.
        try {
            getCollectSingleDetailsDataNew();

            getOrderTypeData();
        } catch (Exception e) {
        }

        return view;
    }

    /**
     * Loads the order-type list used by the filter screen and by onActivityResult, where the
     * returned index is looked up in this list.
     */
    private void getOrderTypeData() {
        String action = HttpPath.httpPath5() + "/checkstand/v3/ordertpyeslist?";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("merchantNum", CacheInstance.getInstance().getMerchant_num());
        params.put("businessId", CacheInstance.getInstance().getParentid());

        if (HttpPath.isDebug) {
            System.out.println("===" + action
                    + params);
        }

        mHttpHelper.post(action, params, new FBSimpleCallBack<OrderTypeResult>(getActivity()) {

            @Override
            public void onSuccess(Response response, OrderTypeResult orderTypeResult) {
                // The list is replaced as a whole only on a "SUCCESS" code, so its positions match
                // what was last passed to the filter screen. Other codes show the server message,
                // and a null result is ignored.
                if (orderTypeResult != null && orderTypeResult.getResultCode().equals("SUCCESS")) {
                    orderTypeData.clear();
                    orderTypeData.addAll(orderTypeResult.getResultData());
                } else if (orderTypeResult != null) {
                    BToast.show(orderTypeResult.getResultMsg());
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


    /**
     * Binds the summary labels, the refreshable list and the four filter tabs. Every clickable
     * control routes to this fragment's onClick.
     */
    private void initView(View view) {

        income_amount = (TextView) view.findViewById(R.id.income_amount);
        number_paid_pens = (TextView) view.findViewById(R.id.number_paid_pens);
        total_amount = (TextView) view.findViewById(R.id.total_amount);
        refund_amount = (TextView) view.findViewById(R.id.refund_amount);

        ptrl = ((PullToRefreshLayout) view.findViewById(R.id.refresh_view));
        listView = (ListView) view.findViewById(R.id.content_view);

        ///////////////////////////////////////////////////////////////////////////////////////////
        //适配器
        recordsAdapter = new AdapterOfflineChargeSheet3(getActivity(), records2, this);
        // The adapter is given records2 and this fragment. Later fetches change records2 in place
        // and call notifyDataSetChanged, so the adapter is never replaced.
        listView.setAdapter(recordsAdapter);
        ptrl.setOnRefreshListener(this);

        isRecode = (TextView) view.findViewById(R.id.isRecode);
        chooseordertype = (RelativeLayout) view.findViewById(R.id.rl_choose_order_type);
        chooseordertype.setOnClickListener(this);
        choosetime = (RelativeLayout) view.findViewById(R.id.rl_choose_time);
        choosetime.setOnClickListener(this);
        choosestore = (RelativeLayout) view.findViewById(R.id.rl_choose_store);
        choosestore.setOnClickListener(this);
        choosecashier = (RelativeLayout) view.findViewById(R.id.rl_choose_cashier);
        choosecashier.setOnClickListener(this);
        button_flit = (Button) view.findViewById(R.id.button_flit);
        button_flit.setOnClickListener(this);
        button_print = (Button) view.findViewById(R.id.button_print);
        button_print.setOnClickListener(this);

        button_search = (Button) view.findViewById(R.id.button_search);
        button_search.setOnClickListener(this);

    }

    /**
     * Single dispatcher for the fragment's buttons and tabs and for the calendar arrows and
     * confirm button inside the time popup, which also register this fragment as listener.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.button_flit:
                ((BaseActivity) getActivity()).onevent("screen");

                // The shared intent field is reused for every launch, so extras put for one screen
                // stay on it for later ones.
                intent.setClass(getActivity(), ChooseForOrderInfoActivity.class);
                // orderTypeData is created as an ArrayList and only cleared and refilled, so the
                // cast to Serializable holds. The list goes to the filter screen, whose result
                // returns with request code 1001.
                intent.putExtra("orderTypeList", (Serializable) orderTypeData);
                startActivityForResult(intent, 1001);
                break;
            case R.id.button_print:
                ((BaseActivity) getActivity()).onevent("print");

                intent.setClass(getActivity(), PrintAllBillingDetailsActivity.class);
                // The print screen receives the current store and cashier filters, so it prints
                // within the same scope as the list.
                intent.putExtra("all_cashier", all_cashier);
                intent.putExtra("all_merchant", all_merchant);
                startActivity(intent);
                break;

            case R.id.button_search:
                ((BaseActivity) getActivity()).onevent("search");

                intent.setClass(getActivity(), SearchBillActivity.class);
                // The search screen receives the full start/end strings in "date time" form
                // together with the store filter.
                intent.putExtra("start_time_value", startTime);
                intent.putExtra("end_time_value", endTime);
                intent.putExtra("merchant_num", all_merchant);
                startActivity(intent);
                break;
            case R.id.rl_choose_order_type:
                ((TextView) chooseordertype.getChildAt(0)).setTextColor(Color.rgb(0x35, 0x97, 0xe7));
                ((ImageView) chooseordertype.getChildAt(1)).setImageResource(R.drawable.arrow_up);

                // Tapping any tab while a popup is open only closes that popup; a second tap is
                // needed to open the new one.
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    return;
                }
                ((BaseActivity) getActivity()).onevent("order");

                // Builds the status popup (mode 0). initmPopupWindowView replaces the popupwindow
                // field before it is shown.
                initmPopupWindowView(0);

                popupwindow.showAsDropDown(v, 0, 0);
                break;


            case R.id.rl_choose_time:
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    return;
                }
                ((BaseActivity) getActivity()).onevent("time");

                initmPopupWindowView(3);

                popupwindow.showAsDropDown(v, 0, 0);
                break;
            case R.id.rl_choose_store:
                // Only level-0 users may choose a store; other levels get a toast and no popup.
                if (CacheInstance.getInstance().getUserLevel() == 0) {
                    if (popupwindow != null && popupwindow.isShowing()) {
                        popupwindow.dismiss();
                        return;
                    }
                    ((BaseActivity) getActivity()).onevent("merchant");
                    merchantOrCashier = true;
                    // The shops request is sent before the popup is built. Its callback later sets
                    // a new adapter on popList, which initmPopupWindowView assigns right after.
                    getShopsCashierNumbersData();
                    initmPopupWindowView(1);
                    popupwindow.showAsDropDown(v, 0, 0);
                } else {
                    BToast.show("您不是管理员");

                }
                break;

            case R.id.rl_choose_cashier:
                ((TextView) choosecashier.getChildAt(0)).setTextColor(Color.rgb(0x35, 0x97, 0xe7));
                ((ImageView) choosecashier.getChildAt(1)).setImageResource(R.drawable.arrow_up);
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    return;
                }
                ((BaseActivity) getActivity()).onevent("cashier");
                // Building the cashier list from the same shops response depends on this flag
                // being false before the request returns.
                merchantOrCashier = false;
                getShopsCashierNumbersData();
                initmPopupWindowView(2);
                popupwindow.showAsDropDown(v, 0, 0);

                break;
            case R.id.calendarLeft:
                // Lower bound of month paging: the title is compared as text with the first month
                // allowed by the 2015-01-01 minimum that initmPopupWindowView sets on the
                // calendar.
                if (calendarCenter.getText().equals("2015 - 01")) {
                    BToast.show("没有上一月了");
                    return;
                }
                // 切换到上一月，并更新标题中的年月
                calendarView.clickLeftMonth();
                // The calendar's current date is formatted as yyyy-MM-dd and split on "-", so the
                // title becomes "yyyy - MM", the same form the bound checks compare against.
                String[] dateSing = format.format(calendarView.getCurDate()).split("-");
                calendarCenter.setText(dateSing[0] + " - " + dateSing[1]);
                break;

            case R.id.calendarRight:
                // no_next_January holds the title of today's month, set when the time popup is
                // built, so paging forward stops at the current month.
                if (calendarCenter.getText().equals(no_next_January)) {
                    BToast.show("没有下一月了");
                    return;
                }
                // 切换到下一月，并更新标题中的年月
                calendarView.clickRightMonth();
                String[] dateSing1 = format.format(calendarView.getCurDate()).split("-");
                calendarCenter.setText(dateSing1[0] + " - " + dateSing1[1]);
                break;

            // Confirm button of the time popup: it applies the range, resets paging and reloads.
            case R.id.determine:
                ismore = false;
                page = 1;

                popupwindow.dismiss();
                // Each end is rebuilt as "yyyy-MM-dd HH:mm:ss" from the date label and the time
                // label, the form the order-list request expects.
                startTime = start_time_text.getText().toString().trim() + " "
                        + start_time.getText().toString().trim();
                endTime = end_time_text.getText().toString().trim() + " "
                        + end_time.getText().toString().trim();
                // The time tab is drawn in the active color only when the range differs from the
                // default snapshot; the arrow is set to down either way.
                if (startTime.equals(startTime1) && endTime.equals(endTime1)) {
                    ((TextView) choosetime.getChildAt(0)).setTextColor(Color.rgb(0x99, 0x99, 0x99));
                    ((ImageView) choosetime.getChildAt(1)).setImageResource(R.drawable.arrow_down);
                } else {
                    ((TextView) choosetime.getChildAt(0)).setTextColor(Color.rgb(0x35, 0x97, 0xe7));
                    ((ImageView) choosetime.getChildAt(1)).setImageResource(R.drawable.arrow_down);
                }
                // Parses the labels back into startDate/endDate so the next popup opens on them.
                // On a parse failure the dates keep their old values while the strings above are
                // already updated.
                try {
                    startDate = format.parse(start_time_text.getText().toString().trim());
                    endDate = format.parse(end_time_text.getText().toString().trim());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                start_time_value = start_time.getText().toString().trim();
                end_time_value = end_time.getText().toString().trim();
                // Clearing the cursor is needed so the changed range is fetched from the first
                // page rather than continuing an old cursor.
                attach = "";
                getCollectSingleDetailsDataNew();
                break;

            default:
                break;
        }
    }

    /**
     * Builds a new PopupWindow for mode 0 (order status), 1 (store), 2 (cashier, multi-select) or
     * 3 (date and time range) and stores it in popupwindow, which the tab handlers then show.
     */
    private void initmPopupWindowView(int i) {

        // Time mode uses its own layout, with a summary panel (start/end rows) and a calendar
        // panel that are swapped by visibility.
        if (i == 3) {
            View customView = getActivity().getLayoutInflater().inflate(R.layout.popview_choose_data_and_time, null,
                    false);
            // 宽度铺满，高度为列表高度加 20
            popupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ptrl.getHeight() + 20);
            // 自定义view添加触摸事件
            customView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (popupwindow != null) {
                        popupwindow.isShowing();
                    }
                    return false;
                }
            });
            choose_date_pop_ll = (LinearLayout) customView.findViewById(R.id.choose_date_pop_ll);
            choose_date_pop_rl = (RelativeLayout) customView.findViewById(R.id.choose_date_pop_rl);
            calendarView = (CalendarViewScreenTime) customView.findViewById(R.id.calendar);
            determine = (Button) customView.findViewById(R.id.determine);
            determine.setOnClickListener(this);
            calendarLeft = (ImageView) customView.findViewById(R.id.calendarLeft);
            calendarLeft.setOnClickListener(this);
            calendarCenter = (TextView) customView.findViewById(R.id.calendarCenter);
            calendarRight = (ImageView) customView.findViewById(R.id.calendarRight);
            calendarRight.setOnClickListener(this);
            // Single-select mode matters below: the item callback only writes a date when
            // isSelectMore() is false.
            calendarView.setSelectMore(false); // 单选
            // This format is kept in a field because the month-arrow handlers in onClick and the
            // determine branch reuse it.
            format = new SimpleDateFormat("yyyy-MM-dd");

            Date maxDate;
            try {
                // Sets the calendar's earliest date, which fixes the lower bound checked by the
                // left arrow.
                maxDate = format.parse("2015-01-01");
                calendarView.setCalendarData(maxDate);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }

            // 获取当前时间,进行判断
            String[] date = format.format(calendarView.getToDay()).split("-");
            calendarCenter.setText(date[0] + " - " + date[1]);
            no_next_January = date[0] + " - " + date[1];
            calendarView.setOnItemClickListener(new CalendarViewScreenTime.OnItemClickListener() {

                @Override
                public void OnItemClick(Date downDate, Date selectedStartDate, Date selectedEndDate) {
                    // In single-select mode the picked day is delivered as selectedEndDate. It is
                    // written to the start or end label according to start_or_end, then the
                    // calendar is hidden and the summary panel shown again.
                    if (!calendarView.isSelectMore()) { // 单选模式
                        if (start_or_end == 0) {
                            start_time_text.setText(format.format(selectedEndDate));

                        } else {
                            end_time_text.setText(format.format(selectedEndDate));

                        }
                        choose_date_pop_ll.setVisibility(View.VISIBLE);
                        calendarView.setVisibility(View.GONE);
                        choose_date_pop_rl.setVisibility(View.GONE);

                    }
                }
            });

            start_time_text = (TextView) customView.findViewById(R.id.start_time_text);

            // Prefilled from the static dates, so reopening the popup shows the last applied range
            // rather than today.
            start_time_text.setText(Util.Date.getDateString(startDate));
            end_time_text = (TextView) customView.findViewById(R.id.end_time_text);
            end_time_text.setText(Util.Date.getDateString(endDate));

            start_time_linearLayout = (LinearLayout) customView.findViewById(R.id.start_time_linearLayout);

            end_time_linearLayout = (LinearLayout) customView.findViewById(R.id.end_time_linearLayout);
            // Tapping a row records which end is being edited, then shows the calendar in place of
            // the summary panel.
            end_time_linearLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    start_or_end = 1;
                    choose_date_pop_ll.setVisibility(View.GONE);
                    calendarView.setVisibility(View.VISIBLE);
                    choose_date_pop_rl.setVisibility(View.VISIBLE);

                }
            });
            start_time_linearLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    start_or_end = 0;
                    choose_date_pop_ll.setVisibility(View.GONE);
                    calendarView.setVisibility(View.VISIBLE);
                    choose_date_pop_rl.setVisibility(View.VISIBLE);

                }
            });

            // Tapping a time opens the time picker for that end. The chosen value comes back
            // through calendarDate, which checks it against the other end before accepting it.
            start_time = (TextView) customView.findViewById(R.id.start_time);
            start_time.setText(start_time_value);
            start_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    start_or_end = 0;
                    new DailyListingDatePicker(getContext(), Bill_F.this, 0)
                            .selectDateDialog(start_time, start_or_end);
                }
            });
            end_time = (TextView) customView.findViewById(R.id.end_time);
            end_time.setText(end_time_value);
            end_time.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    start_or_end = 1;
                    new DailyListingDatePicker(getContext(), Bill_F.this, 1)
                            .selectDateDialog(end_time, start_or_end);
                }
            });

        } else {
            // Modes 0–2 share one list layout. Mode 2 also shows its confirm button, because a
            // multi-selection is only applied when confirmed.
            View customView = getActivity().getLayoutInflater().inflate(R.layout.popview_item, null, false);
            // 宽度铺满，高度为列表高度加 20
            popupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ptrl.getHeight() + 20);
            // 自定义view添加触摸事件
            customView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (popupwindow != null) {
                        popupwindow.isShowing();
                    }
                    return false;
                }
            });
            if (i == 2) {
                customView.findViewById(R.id.determine).setVisibility(View.VISIBLE);
                customView.findViewById(R.id.determine).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Converts checked rows to filter keys. Row 0 is "all", the last three
                        // rows are "autoali", "autowx" and "autojd", and rows in between map to
                        // cashiersData[i-1]. With two cashiers the count is 6, so rows 1–2 are
                        // cashiers and rows 3, 4 and 5 are the three keywords.
                        int[] choosecashier = adapterBillFPopWindowList.getIsCheckPostion();

                        all_cashier = "";
                        ArrayList<String> cashier = new ArrayList<String>();
                        for (int i = 0; i < choosecashier.length; i++) {
                            if (choosecashier[i] == 1) {
                                if (i == 0) {
                                    cashier.add("all");
                                } else if (i >= adapterBillFPopWindowList.getCount() - 3) {
                                    if (i == adapterBillFPopWindowList.getCount() - 3) {
                                        cashier.add("autoali");
                                    } else if (i == adapterBillFPopWindowList.getCount() - 2) {
                                        cashier.add("autowx");
                                    } else if (i == adapterBillFPopWindowList.getCount() - 1) {
                                        cashier.add("autojd");
                                    }
                                } else {
                                    cashier.add(cashiersData.get(i - 1).getCashier_num());
                                }
                            }
                        }
                        // Joins the keys with commas. For example, checks on rows 1 and 3 of a
                        // six-row list give "<cashier num>,autoali". A comma makes the order
                        // request send cashierNums instead of cashierNum.
                        for (int i = 0; i < cashier.size(); i++) {
                            all_cashier = all_cashier + cashier.get(i);
                            if (i < cashier.size() - 1) {
                                all_cashier = all_cashier + ",";
                            }
                        }
                        attach = "";
                        getCollectSingleDetailsDataNew();
                        popupwindow.dismiss();
                    }
                });
            }
            popList = (ListView) customView.findViewById(R.id.pop_list);
            // The status list, where every row click applies immediately.
            if (i == 0) {
                String result[] = {"全部", "未支付", "交易成功"};
                adapterBillFPopWindowList = new AdapterBillFPopWindowList(getActivity(), result);
                popList.setAdapter(adapterBillFPopWindowList);
                popList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ismore = false;
                        page = 1;
                        // The row index is kept so the next rebuild of this popup re-checks it, as
                        // done just below the listener.
                        mChooseType = position;
                        adapterBillFPopWindowList.checkItem(mChooseType);
                        adapterBillFPopWindowList.notifyDataSetChanged();
                        // Row 0 clears the status filter and resets the tab color. Other rows send
                        // a fixed status code and mark the tab active.
                        switch (position) {
                            case 0:
                                status = "";
                                ((TextView) chooseordertype.getChildAt(0)).setTextColor(Color.rgb(0x99, 0x99, 0x99));
                                ((ImageView) chooseordertype.getChildAt(1)).setImageResource(R.drawable.arrow_down);
                                break;
                            case 1:
                                status = "0";
                                ((TextView) chooseordertype.getChildAt(0)).setTextColor(Color.rgb(0x35, 0x97, 0xe7));
                                ((ImageView) chooseordertype.getChildAt(1)).setImageResource(R.drawable.arrow_up);
                                break;
                            case 2:
                                status = "2";
                                ((TextView) chooseordertype.getChildAt(0)).setTextColor(Color.rgb(0x35, 0x97, 0xe7));
                                ((ImageView) chooseordertype.getChildAt(1)).setImageResource(R.drawable.arrow_up);
                                break;
                            case 3:
                                status = "6";
                                ((TextView) chooseordertype.getChildAt(0)).setTextColor(Color.rgb(0x35, 0x97, 0xe7));
                                ((ImageView) chooseordertype.getChildAt(1)).setImageResource(R.drawable.arrow_up);
                                break;
                            case 4:
                                status = "8";
                                ((TextView) chooseordertype.getChildAt(0)).setTextColor(Color.rgb(0x35, 0x97, 0xe7));
                                ((ImageView) chooseordertype.getChildAt(1)).setImageResource(R.drawable.arrow_up);
                                break;

                            default:
                                break;
                        }
                        attach = "";
                        getCollectSingleDetailsDataNew();
                        popupwindow.dismiss();
                    }
                });
                // Re-checks the previously chosen row, since the adapter is new on every open.
                adapterBillFPopWindowList.checkItem(mChooseType);
            } else if (i == 1) {
                // Until the shops response arrives, the popup only shows the single default entry
                // from merchant. The callback then swaps in the full list.
                String result[] = merchant;
                adapterBillFPopWindowList = new AdapterBillFPopWindowList(getActivity(), result);
                popList.setAdapter(adapterBillFPopWindowList);
                popList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ismore = false;
                        page = 1;
                        // Picking a store resets the cashier selection index, because the level-0
                        // cashier list is filtered by the selected store.
                        mChoosemerchant = position;
                        mChoosechasier = 0;
                        adapterBillFPopWindowList.checkItem(mChoosemerchant);
                        adapterBillFPopWindowList.notifyDataSetChanged();
                        if (position == 0) {
                            all_merchant = "all";
                            merchant_name = "所有分店";
                            ((TextView) choosestore.getChildAt(0)).setTextColor(Color.rgb(0x99, 0x99, 0x99));
                            ((ImageView) choosestore.getChildAt(1)).setImageResource(R.drawable.arrow_down);

                        } else {
                            // position-1 skips the leading "all" row added when the store list is
                            // built.
                            all_merchant = merchantData.get(position - 1).getMerchant_num();
                            merchant_name = merchantData.get(position - 1).getMerchant_name();
                            ((TextView) choosestore.getChildAt(0)).setTextColor(Color.rgb(0x35, 0x97, 0xe7));
                            ((ImageView) choosestore.getChildAt(1)).setImageResource(R.drawable.arrow_up);
                        }
                        attach = "";
                        getCollectSingleDetailsDataNew();
                        popupwindow.dismiss();
                    }
                });

            } else if (i == 2) {
                // Placeholder rows shown until the shops response replaces the adapter. The saved
                // check states are passed so earlier choices stay marked.
                String result[] = {"所有收银员", "支付宝自助支付", "微信自助支付", "银联自助支付"};
                adapterBillFPopWindowList = new AdapterBillFPopWindowList(getActivity(), result, mChoosechasier1);
                popList.setAdapter(adapterBillFPopWindowList);
                popList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ismore = false;
                        // Row 0 clears all checks, and the tab returns to the inactive color only
                        // when the adapter's resetCheckItem reports true.
                        if (position == 0) {
                            if (adapterBillFPopWindowList.resetCheckItem()) {
                                ((TextView) choosecashier.getChildAt(0)).setTextColor(Color.rgb(0x99, 0x99, 0x99));
                                ((ImageView) choosecashier.getChildAt(1)).setImageResource(R.drawable.arrow_down);
                            }
                        } else {
                            // Other rows toggle through checkItem. When it reports true, the "all"
                            // row is unchecked and the tab is shown as active.
                            boolean result = adapterBillFPopWindowList.checkItem(position);
                            if (result) {
                                adapterBillFPopWindowList.resetCheckItem0();
                                ((TextView) choosecashier.getChildAt(0)).setTextColor(Color.rgb(0x35, 0x97, 0xe7));
                                ((ImageView) choosecashier.getChildAt(1)).setImageResource(R.drawable.arrow_up);
                            }
                        }

                        adapterBillFPopWindowList.notifyDataSetChanged();
                        // Saves the check states statically, so each new cashier adapter starts
                        // with them and the confirm button reads the same array.
                        mChoosechasier1 = adapterBillFPopWindowList.getIsCheckPostion();
                    }
                });
            }
        }
    }


    /**
     * Both fields are set only when the time popup is built. The month arrows that read them are
     * attached only in that popup.
     */
    private String no_next_January;
    private SimpleDateFormat format;


    /**
     * Requests stores and cashiers together. merchantOrCashier decides whether the reply becomes
     * the store list or the cashier list, and the result is set on popList.
     */
    private void getShopsCashierNumbersData() {
        String action = HttpPath.httpPath() + "?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("service", "unipay.checkstand.shops");
        params.put("dynamic_type", CacheInstance.getInstance().getDynamic_type());
        params.put("parentid", CacheInstance.getInstance().getParentid());

        if (HttpPath.isDebug) {
            System.out.println("===" + action
                    + params);
        }

        mHttpHelper.post(action, params, new FBSimpleCallBack<Cashier_numList>(getContext()) {

            @Override
            public void onSuccess(Response response, Cashier_numList cashier_numList) {
                // The reply is used only when its store list is non-empty, even for the cashier
                // branch.
                if (cashier_numList != null && cashier_numList.getMerchant().size() > 0) {

                    if (merchantOrCashier) {
                        String[] merchant = new String[cashier_numList.getMerchant().size() + 1];
                        merchant[0] = "所有门店";
                        merchantData = cashier_numList.getMerchant();
                        for (int i = 0; i < cashier_numList.getMerchant().size(); i++) {
                            merchant[i + 1] = cashier_numList.getMerchant().get(i).getMerchant_name();
                        }
                        // Builds the store list as "all" plus one row per merchant.
                        // synchronizeOption then recomputes the selected index before the row is
                        // re-checked.
                        adapterBillFPopWindowList = new AdapterBillFPopWindowList(getActivity(), merchant);

                        synchronizeOption();
                        popList.setAdapter(adapterBillFPopWindowList);
                        adapterBillFPopWindowList.checkItem(mChoosemerchant);

                    } else {
                        // Level 2 keeps only the user's own cashier entry.
                        if (CacheInstance.getInstance().getUserLevel() == 2) {
                            cashiersData.clear();
                            for (int i = 0; i < cashier_numList.getCashiers().size(); i++) {

                                if (cashier_numList.getCashiers().get(i).getCashier_num()
                                        .equals(CacheInstance.getInstance().getCashier_num())) {
                                    cashiersData.add(cashier_numList.getCashiers().get(i));
                                }

                            }

                            // Fixed four rows for level 2. Row 0 shows the user's own cashier
                            // number, but the confirm handler maps row 0 to "all", which the order
                            // request turns back into that number.
                            String cashier[] = {CacheInstance.getInstance().getCashier_num(), "支付宝自助支付", "微信自助支付",
                                    "银联自助支付"};
                            String cashier_mstatus[] = {"2", "2", "2", "2"};
                            adapterBillFPopWindowList = new AdapterBillFPopWindowList(getActivity(), cashier,
                                    cashier_mstatus, mChoosechasier1);

                            synchronizeOption();

                        } else if (CacheInstance.getInstance().getUserLevel() == 0) {
                            cashiersData.clear();
                            for (int i = 0; i < cashier_numList.getCashiers().size(); i++) {

                                // Level 0 lists only cashiers whose merchant number equals
                                // all_merchant exactly, so the list follows the store chosen in
                                // the store popup.
                                if (cashier_numList.getCashiers().get(i).getMerchant_num().equals(all_merchant))
                                    cashiersData.add(cashier_numList.getCashiers().get(i));
                            }
                            // Sizes are 1 + n + 3: the "all" row, n cashiers and three
                            // self-service rows. With n = 2 that gives 6 rows, matching the
                            // count-based indexes used by the confirm handler and
                            // synchronizeOption.
                            String cashier[] = new String[cashiersData.size() + 1 + 3];
                            String cashier_mstatus[] = new String[cashiersData.size() + 1 + 3];
                            cashier[0] = "所有收银员";
                            cashier_mstatus[0] = "2";
                            for (int i = 0; i < cashiersData.size(); i++) {
                                // Each row shows the cashier number and name. cashier_mstatus runs
                                // parallel to these labels, with "2" for the fixed rows and the
                                // server's value for real cashiers.
                                cashier[i + 1] = cashiersData.get(i).getCashier_num() + "   "
                                        + cashiersData.get(i).getCashier_name();
                                cashier_mstatus[i + 1] = cashiersData.get(i).getMstatus();
                            }


                            cashier[cashiersData.size() + 1] = "支付宝自助支付";
                            cashier[cashiersData.size() + 2] = "微信自助支付";
                            cashier[cashiersData.size() + 3] = "银联自助支付";
                            cashier_mstatus[cashiersData.size() + 1] = "2";
                            cashier_mstatus[cashiersData.size() + 2] = "2";
                            cashier_mstatus[cashiersData.size() + 3] = "2";
                            adapterBillFPopWindowList = new AdapterBillFPopWindowList(getActivity(), cashier,
                                    cashier_mstatus, mChoosechasier1);

                            synchronizeOption();
                        } else if (CacheInstance.getInstance().getUserLevel() == 1) {
                            cashiersData.clear();
                            for (int i = 0; i < cashier_numList.getCashiers().size(); i++) {

                                // Level 1 lists cashiers of the user's own merchant instead of the
                                // selected store.
                                if (cashier_numList.getCashiers().get(i).getMerchant_num()
                                        .equals(CacheInstance.getInstance().getMerchant_num()))
                                    cashiersData.add(cashier_numList.getCashiers().get(i));
                            }
                            String cashier[] = new String[cashiersData.size() + 1 + 3];
                            String cashier_mstatus[] = new String[cashiersData.size() + 1 + 3];
                            cashier[0] = "所有收银员";
                            cashier_mstatus[0] = "2";
                            for (int i = 0; i < cashiersData.size(); i++) {
                                cashier[i + 1] = cashiersData.get(i).getCashier_num() + "    "
                                        + cashiersData.get(i).getCashier_name();
                                cashier_mstatus[i + 1] = cashiersData.get(i).getMstatus();
                            }
                            cashier[cashiersData.size() + 1] = "支付宝自助支付";
                            cashier[cashiersData.size() + 2] = "微信自助支付";
                            cashier[cashiersData.size() + 3] = "银联自助支付";
                            cashier_mstatus[cashiersData.size() + 1] = "2";
                            cashier_mstatus[cashiersData.size() + 2] = "2";
                            cashier_mstatus[cashiersData.size() + 3] = "2";
                            adapterBillFPopWindowList = new AdapterBillFPopWindowList(getActivity(), cashier,
                                    cashier_mstatus, mChoosechasier1);

                            synchronizeOption();
                        }

                        // The popup's click listeners read the adapterBillFPopWindowList field, so
                        // after this swap they act on the new adapter.
                        popList.setAdapter(adapterBillFPopWindowList);
                    }
                }

            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                // Only server errors are reported; connection failures are silent here.
                CustomToast.showToast(getContext(), msg, 1000);
            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onRequestBefore(Request request) {

            }
        });
    }

    /**
     * 清除所有选择项
     */
    public static void resetfil() {
        // Restores every static filter, including the index fields of ScreeningFragment, to
        // defaults, with the same level-2 cashier rule as onCreateView. The default range is
        // recomputed the same way as at class load.
        orderType2 = "";
        orderType = "";
        payClient = "";
        status = "";
        if (CacheInstance.getInstance().getUserLevel() == 2) {
            all_cashier = CacheInstance.getInstance().getCashier_num();
        } else {
            all_cashier = "all";
        }
        all_merchant = "all";
        room_number = "";
        mChoosechasier = 0;
        mChoosemerchant = 0;
        mChooseType = 0;
        mChooseType2 = 0;
        orderTypeIndex = 0;
        orderTypeIndex2 = 0;
        pay_type2 = 0;
        endDate = Util.Date.getEndDate();
        startDate = Util.Date.getFirstDate();
        startTime = Util.Date.getDateString(startDate) + " 00:00:00";
        endTime = DateFormat.dateToStrLong(endDate);
        startTime1 = startTime;
        endTime1 = endTime;
        ScreeningFragment.index = 0;
        ScreeningFragment.index2 = 0;
        start_time_value = "00:00:00";
        end_time_value = "23:59:59";
        ScreeningFragment.room = "";

        // The view-based steps run on the last instance. Each is wrapped so a missing instance,
        // view or adapter does not stop the static reset.
        try {
            ins.resetAllTextColor();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Clearing the saved check array means the next cashier adapter starts without old
            // checks.
            mChoosechasier1 = null;
            ins.adapterBillFPopWindowList.resetCheckItem();
            ins.adapterBillFPopWindowList.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重置所有选择控件的颜色
     */
    private void resetAllTextColor() {
        ((TextView) chooseordertype.getChildAt(0)).setTextColor(Color.rgb(0x99, 0x99, 0x99));
        ((ImageView) chooseordertype.getChildAt(1)).setImageResource(R.drawable.arrow_down);

        ((TextView) choosetime.getChildAt(0)).setTextColor(Color.rgb(0x99, 0x99, 0x99));
        ((ImageView) choosetime.getChildAt(1)).setImageResource(R.drawable.arrow_down);

        ((TextView) choosestore.getChildAt(0)).setTextColor(Color.rgb(0x99, 0x99, 0x99));
        ((ImageView) choosestore.getChildAt(1)).setImageResource(R.drawable.arrow_down);

        ((TextView) choosecashier.getChildAt(0)).setTextColor(Color.rgb(0x99, 0x99, 0x99));
        ((ImageView) choosecashier.getChildAt(1)).setImageResource(R.drawable.arrow_down);
    }

    @Override
    public void onDestroy() {
        // After this, any callback or refresh that calls through mHttpHelper would hit a null
        // helper.
        mHttpHelper = null;
        super.onDestroy();
    }

    /**
     * 汇总
     */
    private void getCollectSingleDetailsData() {
        // Older summary request that fills only the four totals; the endpoint path depends on the
        // debug flag.
        String action;
        if (!HttpPath.isDebug)
            action = HttpPath.httpPath4() + "checkstand/unipayRecords";
        else
            action = HttpPath.httpPath4() + "unipay/unipayRecords";

        Map<String, String> params = new HashMap<String, String>();
        params.put("start_date", startTime);
        params.put("end_date", endTime);
        // Level 0 sends the chosen cashier and store, level 1 always its own merchant, and level 2
        // its own merchant and its own cashier when the filter is "all".
        if (CacheInstance.getInstance().getUserLevel() == 0) {
            params.put("cashier_num", all_cashier);
            params.put("merchant_num", all_merchant);
        } else if (CacheInstance.getInstance().getUserLevel() == 1) {
            params.put("cashier_num", all_cashier);
            params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        } else if (CacheInstance.getInstance().getUserLevel() == 2) {
            if (all_cashier.equals("all")) {
                params.put("cashier_num", CacheInstance.getInstance().getCashier_num());
            } else {
                params.put("cashier_num", all_cashier);
            }

            params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        }

        // 0 means no payment-type filter and is sent as an empty string.
        if (pay_type == 0) {
            params.put("pay_type", "");
        } else {
            params.put("pay_type", String.valueOf(pay_type));
        }

        // Fixed page size of 10, with the page counter from the fragment.
        params.put("page", String.valueOf(page));
        params.put("page_size", "10");
        params.put("record_count", "1");
        params.put("trans_status_all", "1");
        // Maps the local order type to paytrace_status: "1" to "1", "2" to "0", "3" to "3", and
        // null to "all". Any other non-null value, including "", adds no status parameter.
        if (orderType != null) {
            if (orderType.equals("1")) {
                params.put("paytrace_status", "1");
            } else if (orderType.equals("2")) {
                params.put("paytrace_status", "0");
            } else if (orderType.equals("3")) {
                params.put("paytrace_status", "3");
            }

        } else {
            params.put("paytrace_status", "all");
        }


        params.put("dynamic_type", "2");
        params.put("is_admin", "1");
        params.put("mstatus", "1");
        params.put("parentid", CacheInstance.getInstance().getParentid());
        params.put("get_cardfee", "1");
        params.put("paytrace_type", "all");
        params.put("select_branch", "all");
        // room_num is sent only when a non-empty code was entered.
        if (room_number != null && !room_number.isEmpty()) {
            params.put("room_num", room_number);
        }

        if (HttpPath.isDebug) {
            System.out.println("===" + action
                    + params);
        }

        mHttpHelper.post(action, params, new FBSimpleCallBack<RecordsResult>(getActivity()) {

            @Override
            public void onSuccess(Response response, RecordsResult recordsResult) {
                // The totals are shown exactly as returned, without rounding.
                if (recordsResult != null && recordsResult.isSuccess()) {

                    income_amount.setText(String.valueOf(recordsResult.getIncome_amount()));
                    number_paid_pens.setText(String.valueOf(recordsResult.getRecord_count()));
                    total_amount.setText(String.valueOf(recordsResult.getTotal_amount()));
                    refund_amount.setText(String.valueOf(recordsResult.getRefund_amount()));

                } else {
                    BToast.show(recordsResult.getResult_msg());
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


    /**
     * Applies a full set of filters from another screen. It overwrites the static store, cashier,
     * range and room fields, resets paging and the cursor, then reloads.
     */
    public void determine(String all_merchant, String all_cashier, String payType, String startTime, String endTime,
                          String room_number) {
        condition = true;

        Bill_F.all_merchant = all_merchant;

        Bill_F.all_cashier = all_cashier;

        Bill_F.startTime = startTime;
        Bill_F.endTime = endTime;
        Bill_F.room_number = room_number;
        page = 1;
        attach = "";
        ismore = false;
        records.removeAll(records);
        recordsAdapter.notifyDataSetChanged();
        orderType = "";
        // Maps the incoming code to pay_type and payClient. For example, "6" gives pay_type 7 and
        // payClient "7", and "11" gives 6 and "11". "0"–"3" and "7" leave payClient unchanged, and
        // unknown codes change neither.
        switch (payType) {
            case "0":
                pay_type = 0;
                break;
            case "1":
                pay_type = 0;
                break;
            case "2":
                pay_type = 0;
                break;
            case "3":
                pay_type = 0;
                break;
            case "4":
                pay_type = 1;
                payClient = "1";
                break;
            case "5":
                pay_type = 2;
                payClient = "2";
                break;
            case "6":
                pay_type = 7;
                payClient = "7";
                break;
            case "7":
                pay_type = 8;
                break;
            case "8":
                pay_type = 5;
                payClient = "5";
                break;
            case "9":
                pay_type = 3;
                payClient = "3";
                break;
            case "10":
                pay_type = 9;
                payClient = "9";
                break;
            case "11":
                pay_type = 6;
                payClient = "11";
                break;
            default:
                break;
        }
        getCollectSingleDetailsDataNew();

    }

    /**
     * Pull-down refresh starts again from page 1 with an empty cursor.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

        page = 1;
        isRecode.setVisibility(View.GONE);
        records.removeAll(records);
        recordsAdapter.notifyDataSetChanged();
        attach = "";
        getCollectSingleDetailsDataNew();
        // The refresh indicator is closed after a fixed 500 ms, not when the response arrives. The
        // Handler is created on the calling UI thread, so it posts back to it.
        new Handler() {

            @Override
            public void handleMessage(Message msg) {
                pullToRefreshLayout.refreshFinish(0);
            }

        }.sendEmptyMessageDelayed(0, 500);

        // resetState also clears the cached store and cashier lists and sends its own order
        // request.
        resetState();
    }

    /**
     * payClient and status are sent as the "payClient" and "status" order filters, and resetfil
     * clears both to "".
     */
    private static String payClient = "";
    private static String status = "";

    /**
     * Load-more keeps the current cursor, so the server returns the next part. The success handler
     * then appends instead of replacing.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        ismore = true;
        getCollectSingleDetailsDataNew();
        new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // The indicator closes after 1000 ms with the state held in
                // pullToRefreshLayoutStats.
                pullToRefreshLayout.loadmoreFinish(pullToRefreshLayoutStats);
            }
        }.sendEmptyMessageDelayed(0, 1000);

    }

    /**
     * Time-picker callback. It builds full timestamps from the date labels and times, and accepts
     * the new time only if start stays strictly before end.
     */
    @Override
    public void calendarDate(String dateStrShow) {

        if (start_or_end == 0) {
            long startTime = Long
                    .valueOf(TimeStamp
                            .getTime(start_time_text.getText().toString().trim() + " "
                                    + dateStrShow));
            long endTime = Long
                    .valueOf(TimeStamp.getTime(end_time_text.getText().toString().trim()
                            + " "
                            + end_time.getText().toString().trim()));
            long tempCurrTime = System.currentTimeMillis();
            // Equal values are rejected. With the same date, a start of 10:00:00 against an end of
            // 10:00:00 shows the error toast and keeps the old start.
            if (startTime < endTime) {
                start_time.setText(dateStrShow);
            } else {
                BToast.show("开始时间不能超过结束时间");
            }
        } else if (start_or_end == 1) {
            long startTime = Long
                    .valueOf(TimeStamp.getTime(start_time_text.getText().toString().trim() + " "
                            + start_time.getText().toString().trim()));
            long endTime = Long
                    .valueOf(TimeStamp
                            .getTime(end_time_text.getText().toString().trim()
                                    + " "
                                    + dateStrShow));
            long tempCurrTime = System.currentTimeMillis();
            if (startTime < endTime) {
                end_time.setText(dateStrShow);
            } else {
                BToast.show("结束时间不能小于开始时间");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("Bill_F", "onPause");
        // An open filter popup is dismissed when the fragment pauses.
        if (popupwindow != null) {
            popupwindow.dismiss();
        }
    }

    /**
     * Filter-screen indexes kept statically so resetfil can clear them. orderType2 is the code
     * sent as "orderType".
     */
    private static int orderTypeIndex, orderTypeIndex2;
    private static int pay_type2;
    private static String orderType2 = "";


    /**
     * Handles three request codes: 1001 from the filter screen, 1002 from the external order
     * query, and 1003 from the external pre-authorization query.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1001:
                if (data != null) {
                    attach = "";
                    ismore = false;
                    page = 1;
                    // Both indexes are applied together, and paging and the cursor are reset first
                    // so the reload starts fresh.
                    orderTypeIndex = data.getIntExtra("orderTypeIndex", 0);
                    pay_type = orderTypeIndex;
                    orderTypeIndex2 = data.getIntExtra("orderTypeIndex2", 0);
                    pay_type2 = orderTypeIndex2;
                    // payClient is looked up in orderTypeData by the returned index, since the
                    // index comes from the list passed to the filter screen. If that list has not
                    // loaded, payClient is cleared.
                    payClient = pay_type < orderTypeData.size() ? orderTypeData.get(pay_type).getValue() : "";
                    // The filter button shows its active icon when either index is non-zero.
                    // setBounds is required because setCompoundDrawables uses the drawable's
                    // bounds.
                    if (orderTypeIndex != 0 || orderTypeIndex2 != 0) {
                        Drawable drawable = getResources().getDrawable(R.drawable.flit_bill_f2);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        button_flit.setCompoundDrawables(drawable, null, null, null);
                    } else {
                        Drawable drawable = getResources().getDrawable(R.drawable.flit_bill_f);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        button_flit.setCompoundDrawables(drawable, null, null, null);
                    }

                    // Maps the second index to the order-type code: 0 to "", 1 to "1", 2 to "2", 3
                    // to "4", 4 to "5", 5 to "7", 6 to "8". Other indexes keep the previous code.
                    switch (orderTypeIndex2) {
                        case 0:
                            orderType2 = "";
                            break;
                        case 1:
                            orderType2 = "1";
                            break;
                        case 2:
                            orderType2 = "2";
                            break;
                        case 3:
                            orderType2 = "4";
                            break;
                        case 4:
                            orderType2 = "5";
                            break;
                        case 5:
                            orderType2 = "7";
                            break;
                        case 6:
                            orderType2 = "8";
                            break;

                        default:
                            break;
                    }

                    // getStringExtra returns null when the extra is missing, and that null is then
                    // put as transBizCode.
                    room_number = data.getStringExtra("room_number");
                    getCollectSingleDetailsDataNew();

                }
                break;
            // On RESULT_OK the card number and time are read from the returned data and posted.
            // Any other result opens the detail screen for the queried item.
            case 1002:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        try {
                            // txndetail is a JSON string. A JSON error is only logged, so nothing
                            // is posted.
                            String priaccount = new JSONObject(data.getStringExtra("txndetail"))
                                    .getString("priaccount");
                            String trans_time = data.getStringExtra("time_stamp");

                            getPayByCardData(priaccount, trans_time);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    // Builds the detail screen's extras from the item saved by queryOrderNo.
                    // Numeric fields are passed as strings.
                    Intent detailsIntent = new Intent();
                    detailsIntent.setClass(getActivity(), OfflineChargeSheetDetailsActivity.class);
                    detailsIntent.putExtra("itemjine", String.valueOf(itemRecordsStartPOS.getTotal_fee()));
                    detailsIntent.putExtra("dynamictype", String.valueOf(itemRecordsStartPOS.getDynamic_type()));
                    detailsIntent.putExtra("itemtime", itemRecordsStartPOS.getTrans_begin());
                    detailsIntent.putExtra("orderNum", itemRecordsStartPOS.getTrace_num());
                    detailsIntent.putExtra("cashiernum", itemRecordsStartPOS.getCashier_num());
                    detailsIntent.putExtra("trans_subject", itemRecordsStartPOS.getTrans_subject());
                    detailsIntent.putExtra("trans_type", itemRecordsStartPOS.getTrans_type());
                    detailsIntent.putExtra("trans_status", String.valueOf(itemRecordsStartPOS.getTrans_status()));
                    detailsIntent.putExtra("item_refund_amount", String.valueOf(itemRecordsStartPOS.getRefund_fee()));
                    detailsIntent.putExtra("client_type", itemRecordsStartPOS.getClient_type());
                    detailsIntent.putExtra("merchantNum", itemRecordsStartPOS.getMerchant_num());
                    detailsIntent.putExtra("alipay_order_no", itemRecordsStartPOS.getOut_trans_no());
                    detailsIntent.putExtra("authorization_number", itemRecordsStartPOS.getAli_trade_no());
                    detailsIntent.putExtra("token", itemRecordsStartPOS.getToken());
                    detailsIntent.putExtra("discount_fee", String.valueOf(itemRecordsStartPOS.getDiscount_fee()));
                    detailsIntent.putExtra("a8_gone", "1");
                    startActivity(detailsIntent);
                }
                break;
            case 1003:
                if (resultCode == Activity.RESULT_OK) {
                    // Opens pre-authorization with the same merchant-plus-trace number that
                    // queryFreezeOrderNo sent as order_no.
                    Intent preLicensingIntent = new Intent();
                    preLicensingIntent.setClass(getActivity(), PreLicensingActivity.class);
                    preLicensingIntent.putExtra("outOrderNo",
                            itemRecordsStartPOS.getMerchant_num() + itemRecordsStartPOS.getTrace_num());
                    startActivity(preLicensingIntent);
                }
                break;

            default:
                break;
        }

    }

    /**
     * Splits startTime/endTime at the space into date and time parts and restores the date and
     * time fields from them. Both strings need a space, or the [1] index throws.
     */
    private void synchronizeTime() {
        String[] dateAndTime1 = startTime.split(" ");
        String[] dateAndTime2 = endTime.split(" ");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        try {
            startDate = format.parse(dateAndTime1[0]);
            endDate = format.parse(dateAndTime2[0]);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        start_time_value = dateAndTime1[1];
        end_time_value = dateAndTime2[1];

    }

    /**
     * Recomputes the selected store and cashier row indexes from the current filter values. It
     * must run after the new adapter is assigned, because the keyword cases use that adapter's
     * count.
     */
    private void synchronizeOption() {
        if ("all".equals(all_merchant)) {
            merchant_name = "所有分店";
            mChoosemerchant = 0;
        } else {
            // The loop does not break, so with duplicate merchant numbers the last match wins; the
            // cashier loop below behaves the same way.
            for (int i = 0; i < merchantData.size(); i++) {
                if (merchantData.get(i).getMerchant_num().equals(all_merchant)) {
                    merchant_name = merchantData.get(i).getMerchant_name();
                    mChoosemerchant = i + 1;
                }
            }

        }
        if ("all".equals(all_cashier)) {
            mChoosechasier = 0;
        } else if ("autoali".equals(all_cashier)) {
            // Self-service keywords sit in the last three rows. With a six-row list, "autoali" is
            // 3, "autowx" 4 and "autojd" 5.
            mChoosechasier = adapterBillFPopWindowList.getCount() - 3;
        } else if ("autowx".equals(all_cashier)) {
            mChoosechasier = adapterBillFPopWindowList.getCount() - 2;
        } else if ("autojd".equals(all_cashier)) {
            mChoosechasier = adapterBillFPopWindowList.getCount() - 1;
        } else {
            for (int i = 0; i < cashiersData.size(); i++) {

                if (cashiersData.get(i).getCashier_num().equals(all_cashier)) {
                    mChoosechasier = i + 1;
                }

            }
        }

    }

    /**
     * Item being queried in the external app. It is set by queryOrderNo and queryFreezeOrderNo and
     * read when results 1002 and 1003 return and by getPayByCardData.
     */
    private RecordsResult.Lists itemRecordsStartPOS;

    // 调用收银应用查询订单
    public void queryOrderNo(RecordsResult.Lists idRecordsStartPOS) {

        // The item must be saved before launching, since the result handler and the later post
        // read it from this field.
        this.itemRecordsStartPOS = idRecordsStartPOS;
        try {
            // The shared intent field is reused. The app-private order-type list is removed before
            // it is sent here; other extras added for earlier screens are still on it.
            intent.removeExtra("orderTypeList");
            // Explicit component of an external app. If it cannot be started, the exception is
            // caught and nothing happens.
            intent.setComponent(new ComponentName("com.newland.caishen",
                    "com.newland.caishen.ui.activity.MainActivity"));
            Bundle bundle = new Bundle();
            // Fixed request codes expected by the external app. This bundle and the one in
            // queryFreezeOrderNo differ only in proc_cd and in how order_no is formed.
            bundle.putString("msg_tp", "0300");
            bundle.putString("pay_tp", "0");
            bundle.putString("proc_tp", "00");
            bundle.putString("proc_cd", "000000");
            bundle.putString("order_no", itemRecordsStartPOS.getTrace_num());
            bundle.putString("appid", getActivity().getPackageName());
            intent.putExtras(bundle);
            startActivityForResult(intent, 1002);
        } catch (Exception e) {
        }

    }

    // 调用收银应用查询预授权订单
    public void queryFreezeOrderNo(RecordsResult.Lists idRecordsStartPOS) {
        this.itemRecordsStartPOS = idRecordsStartPOS;
        try {
            // Unlike queryOrderNo, this launch leaves any order-type list extra on the shared
            // intent.
            intent.setComponent(new ComponentName("com.newland.caishen",
                    "com.newland.caishen.ui.activity.MainActivity"));
            Bundle bundle = new Bundle();
            bundle.putString("msg_tp", "0300");
            bundle.putString("pay_tp", "0");
            bundle.putString("proc_tp", "00");
            bundle.putString("proc_cd", "300000");
            // The pre-authorization order number is the merchant number followed by the trace
            // number.
            bundle.putString("order_no", itemRecordsStartPOS.getMerchant_num() + itemRecordsStartPOS.getTrace_num());
            bundle.putString("appid", getActivity().getPackageName());
            intent.putExtras(bundle);
            startActivityForResult(intent, 1003);
        } catch (Exception e) {
        }
    }

    private void getPayByCardData(final String cardNum, String trans_time) {
        // The external app returns a 14-digit yyyyMMddHHmmss time, which is re-emitted as
        // yyyy-MM-dd HH:mm:ss. If parsing fails, nothing is posted.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date;
        try {
            date = format.parse(trans_time);
            SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            query_trans_time = format2.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Posts the card payment found by the external query, using the saved item's trace number
        // as both transaction and order id and the reformatted time.
        String action = HttpPath.httpPath3() + "unipay/PlaceOrder?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        params.put("out_transaction_id", itemRecordsStartPOS.getTrace_num());

        params.put("outOrderNo", itemRecordsStartPOS.getTrace_num());
        params.put("total_fee", String.valueOf(itemRecordsStartPOS.getTotal_fee()));
        params.put("cashier_num", CacheInstance.getInstance().getCashier_num());
        params.put("trans_time", query_trans_time);

        params.put("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(getActivity()));
        params.put("trans_card_num", cardNum);
        params.put("create_status", "999");

        if (HttpPath.isDebug) {
            System.out.println("Bundle===" + action
                    + params);
        }

        mHttpHelper.post(action, params, new FBSimpleCallBack<Result>(getActivity()) {

            @Override
            public void onSuccess(Response response, Result result) {

                // On success the list and paging are cleared, but no reload is sent here.
                room_number = "";
                page = 1;
                records.removeAll(records);
                recordsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                // Only server errors are reported; connection failures are silent.
                BToast.show("交易记录提交失败");
            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onRequestBefore(Request request) {

            }
        });
    }


    /**
     * 恢复默认值
     */
    private void resetState() {
        // Resets paging, picker and popup helper state to defaults. The filter selections
        // themselves are left unchanged.
        pullToRefreshLayoutStats = 0;
        page = 1;

        // New empty lists. They are refilled only when a store or cashier popup is opened again.
        merchantData = new ArrayList<Cashier_numList.LoginResult>();
        cashiersData = new ArrayList<Cashier_numList.LoginResult>();

        start_or_end = 0;

        merchantOrCashier = true;

        condition = true;

        no_next_January = "";

        ismore = false;

        query_trans_time = "";

        // Sends an order request of its own in addition to any already sent by the caller.
        getCollectSingleDetailsDataNew();
    }

    /**
     * Check states of the cashier multi-select, shared by every cashier adapter and reset by
     * resetfil.
     */
    private static int[] mChoosechasier1;

    /**
     * 新平台 订单统计
     */
    private void getCollectSingleDetailsDataNew() {

        // Builds the order-list request from the static filters and the cursor and posts it. On
        // success it fills the totals and replaces or extends records2.
        String action = HttpPath.httpPath5() + "checkstand/v3/orderlist?";

        // Per level, a comma-joined selection goes out as "cashierNums" and a single value as
        // "cashierNum". Level 0 uses the chosen store, levels 1 and 2 their own merchant.
        // paramsnew is only replaced on success, so a key put by an earlier request stays in the
        // map until then.
        if (CacheInstance.getInstance().getUserLevel() == 0) {
            if (all_cashier.indexOf(",") >= 0) {
                paramsnew.put("cashierNums", all_cashier);
            } else {
                paramsnew.put("cashierNum", all_cashier);
            }

            paramsnew.put("merchantNum", all_merchant);
        } else if (CacheInstance.getInstance().getUserLevel() == 1) {
            if (all_cashier.indexOf(",") >= 0) {
                paramsnew.put("cashierNums", all_cashier);
            } else {
                paramsnew.put("cashierNum", all_cashier);
            }
            paramsnew.put("merchantNum", CacheInstance.getInstance().getMerchant_num());
        } else if (CacheInstance.getInstance().getUserLevel() == 2) {
            // A level-2 "all" is narrowed to the user's own cashier number.
            if (all_cashier.equals("all")) {
                paramsnew.put("cashierNum", CacheInstance.getInstance().getCashier_num());
            } else {
                if (all_cashier.indexOf(",") >= 0) {
                    paramsnew.put("cashierNums", all_cashier);
                } else {

                    paramsnew.put("cashierNum", all_cashier);
                }
            }

            paramsnew.put("merchantNum", CacheInstance.getInstance().getMerchant_num());
        }
        paramsnew.put("startTime", startTime);
        paramsnew.put("endTime", endTime);
        paramsnew.put("size", "10");
        // Empty on the first page. Afterwards it holds the JSON cursor from the last successful
        // response.
        paramsnew.put("attach", attach);
        //两个支付方式
        paramsnew.put("orderType", orderType2); //收款方式
        paramsnew.put("payClient", payClient);  //支付类型
        paramsnew.put("status", status);        //订单状态
        paramsnew.put("transBizCode", room_number);
        paramsnew.put("businessId", CacheInstance.getInstance().getParentid());

        if (HttpPath.isDebug) {
            System.out.println("===" + action
                    + paramsnew);
        }

        mHttpHelper.post(action, paramsnew, new FBSimpleCallBack<RecordsResult2>(getActivity()) {

            @Override
            public void onSuccess(Response response, RecordsResult2 recordsResult) {
                try {
                    // A fresh map is created on each successful response, so the next request
                    // starts without the old keys.
                    paramsnew = new HashMap<>();
                    if (recordsResult != null && recordsResult.getResultCode().equals("SUCCESS")) {

                        //总收款
                        Double totalFee = 0.0;

                        //总退款
                        Double refundFee = 0.0;

                        Double effectiveTotalFee = 0.0;//有效流水
                        int effectiveTotalCount = 0; //有效笔数

                        // Totals come from typeStat: keys "1" and "7" add to the total and the
                        // order count, keys "2" and "8" add to refunds. Missing keys and null
                        // fields add nothing.
                        if (recordsResult.getResultData().getTypeStat().containsKey("1")) {
                            if (recordsResult.getResultData().getTypeStat().get("1").get("totalFee") != null) {
                                totalFee += Double.valueOf(recordsResult.getResultData().getTypeStat().get("1").get("totalFee").toString());
                            }
                            if (recordsResult.getResultData().getTypeStat().get("1").get("orderCount") != null) {
                                effectiveTotalCount += Integer.parseInt(recordsResult.getResultData().getTypeStat().get("1").get("orderCount").toString());
                            }

                        }
                        if (recordsResult.getResultData().getTypeStat().containsKey("7")) {
                            if (recordsResult.getResultData().getTypeStat().get("7").get("totalFee") != null) {
                                totalFee += Double.valueOf(recordsResult.getResultData().getTypeStat().get("7").get("totalFee").toString());
                            }
                            if (recordsResult.getResultData().getTypeStat().get("7").get("orderCount") != null) {
                                effectiveTotalCount += Integer.parseInt(recordsResult.getResultData().getTypeStat().get("7").get("orderCount").toString());
                            }

                        }
                        if (recordsResult.getResultData().getTypeStat().containsKey("2")) {
                            if (recordsResult.getResultData().getTypeStat().get("2").get("totalFee") != null) {
                                refundFee += Double.valueOf(recordsResult.getResultData().getTypeStat().get("2").get("totalFee").toString());
                            }

                        }
                        if (recordsResult.getResultData().getTypeStat().containsKey("8")) {
                            if (recordsResult.getResultData().getTypeStat().get("8").get("totalFee") != null) {
                                refundFee += Double.valueOf(recordsResult.getResultData().getTypeStat().get("8").get("totalFee").toString());
                            }

                        }

                        // Net income is total minus refunds. For example, 100.0 from "1" plus 50.5
                        // from "7", less 20.25 from "2", gives 130.25.
                        Double a = totalFee - refundFee;
                        // Each double goes through BigDecimal and is rounded half-up to two
                        // decimals before display.
                        income_amount.setText(new BigDecimal(a).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                        number_paid_pens.setText(effectiveTotalCount + "");
                        total_amount.setText(new BigDecimal(totalFee).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                        refund_amount.setText(new BigDecimal(refundFee).setScale(2, BigDecimal.ROUND_HALF_UP).toString());


                        // Either branch stores the new cursor. Load-more appends the returned
                        // orders, and any other fetch clears the list first.
                        if (ismore) {
                            Gson gson = new Gson();
                            attach = gson.toJson(recordsResult.getResultData().getAttach());
                            records2.addAll(recordsResult.getResultData().getOrderList());
                        } else {
                            Gson gson = new Gson();
                            attach = gson.toJson(recordsResult.getResultData().getAttach());
                            records2.clear();
                            records2.addAll(recordsResult.getResultData().getOrderList());
                        }

                        recordsAdapter.notifyDataSetChanged();

                    } else {
                        // Non-success codes show the server message. Any exception while reading
                        // the response is only logged, so the list keeps its earlier content.
                        BToast.show(recordsResult.getResultMsg());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                // Server errors and connection failures show separate toasts, and the list stays
                // unchanged.
                BToast.show("服务端返回异常！");
            }

            @Override
            public void onFail(Request request, IOException e) {
                BToast.show("服务端连接异常！");
            }

            @Override
            public void onRequestBefore(Request request) {

            }
        });
    }

}
