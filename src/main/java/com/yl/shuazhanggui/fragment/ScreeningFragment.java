/*
 * Shows a filter panel where the user picks an order type and a transaction kind from two grids
 * and types a room number, then passes those choices to the OnScreening callback given to the
 * constructor. The grid positions and room number sit in static fields, so a new instance restores
 * the last choice; on creation the positions can be replaced by the host activity's intent extras.
 * The click handler also opens branch and cashier pickers, filled from an HTTP request into two
 * parallel lists of labels and codes. It also opens start and end time pickers, whose results come
 * back through calendarDate, which checks them against each other and against the current time.
 */
package com.yl.shuazhanggui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterGridViewOrderType;
import com.yl.shuazhanggui.adapter.AdapterScreeningCashier;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.Cashier_numList;
import com.yl.shuazhanggui.json.OrderTypeResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.myView.calendar.CalendarViewScreenTime;
import com.yl.shuazhanggui.myView.datepicker.DailyListingDatePicker;
import com.yl.shuazhanggui.mytools.DateUtils;
import com.yl.shuazhanggui.mytools.TimeStamp;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.yl.shuazhanggui.okhttp.Util;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives view clicks itself and gets the picked time from DailyListingDatePicker through the
 * SelectDate callback.
 */
public class ScreeningFragment extends Fragment implements View.OnClickListener,
        DailyListingDatePicker.SelectDate {
    private LinearLayout start_time_linearLayout, end_time_linearLayout, screening_linearLayout;
    private LinearLayout screening_f_lin, screening_f_cashier_lin, screening_f_time_lin;
    private EditText room_number;
    private TextView start_or_end_time;
    private Button reset, determine;
    private ImageView shut_down_cashier, shut_down_time;
    private TextView cashier_list, merchant_list, end_time, start_time, start_time_text, end_time_text, choice;
    private GridView order_type_gridview, add_order_type_gridview;
    private AdapterGridViewOrderType adapter_gridView, adapter_gridView2;
    /**
     * Position selected in the order-type grid; 0 is its first entry, and it is static so the
     * choice carries over to later instances.
     */
    public static int index = 0;
    /**
     * Position selected in the transaction-kind grid, indexing method_payment2, so 0 means the
     * "全部" entry.
     */
    public static int index2 = 0;
    /**
     * Room number from the last confirm, written back into the input box when the view is built.
     */
    public static String room = "";
    private ListView listView;
    /**
     * Which picker is open: 0 lists branches and 1 lists cashiers; onSuccess reads it when the
     * response arrives to decide how to fill the lists.
     */
    private int merchant_cashiers;
    /**
     * 0 when the start time is being picked and 1 for the end time; calendarDate uses it to choose
     * the field to update and the check to apply.
     */
    private int start_or_end;
    private List<OrderTypeResult.ResultDataBean> thisorderTypeData = new ArrayList<OrderTypeResult.ResultDataBean>();
    private ArrayList<String> method_payment = new ArrayList<>();
    private ArrayList<String> method_payment2 = new ArrayList<>();
    /**
     * Display labels for the branch or cashier picker, kept index-aligned with list_num, e.g.
     * "所有分店" at index 0 pairs with the code "all".
     */
    private ArrayList<String> list = new ArrayList<>();
    private ArrayList<String> list_num = new ArrayList<>();
    private AdapterScreeningCashier adapter;
    private ImageView calendarLeft, calendarRight;
    private TextView calendarCenter;
    private CalendarViewScreenTime calendarView;
    private SimpleDateFormat format;
    private String no_next_January;
    private OnScreening onScreening;
    /**
     * Merchant code used to filter cashiers for level-0 users; "all" is also the code paired with
     * the all-branches entry.
     */
    private String all_merchant = "all";
    /**
     * Code of the chosen cashier; onSuccess maps it back to a label to highlight, with "all"
     * meaning every cashier.
     */
    private String all_cashier = "all";

    /**
     * With this constructor thisorderTypeData stays empty, so the order-type grid gets no entries.
     */
    public ScreeningFragment(OnScreening onScreening) {
        this.onScreening = onScreening;
    }

    Calendar calendar = Calendar.getInstance();
    Date endDate = new Date();
    /**
     * Days elapsed since the 1st of this month, e.g. 14 on the 15th.
     */
    int nowDate = calendar.get(Calendar.DAY_OF_MONTH) - 1;
    /**
     * Shifting today by minus that count lands on the 1st of the current month, so the default
     * range starts at the month's beginning.
     */
    Date startDate = Util.Date.getDate(endDate, Calendar.DATE, -nowDate);
    private String start_time_value = "00:00:00";

    /**
     * Takes characters 10 to 18 of the current time string; for a value shaped like yyyy-MM-dd
     * HH:mm:ss this is the space plus the clock time.
     */
    private String end_time_value = DateUtils.getCurrentTime().substring(10, 19);
    private String merchant_name = "所有分店";
    private OkHttpHelper mHttpHelper;

    public ScreeningFragment(OnScreening onScreening, List<OrderTypeResult.ResultDataBean> orderTypeData) {
        this.onScreening = onScreening;
        // The caller's list is copied into this fragment's own list, so later changes to that list
        // do not reach the grid.
        thisorderTypeData.clear();
        thisorderTypeData.addAll(orderTypeData);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.screening_f, container, false);
        mHttpHelper = OkHttpHelper.getInstance();
        // An extra present in the intent replaces the stored position; when it is absent, the
        // static value stays as the default.
        index = getActivity().getIntent().getIntExtra("index", index);
        index2 = getActivity().getIntent().getIntExtra("index2", index2);
        initView(view);
        // Both lists are emptied first because they are fields and a view can be rebuilt on the
        // same instance, which would otherwise add the entries twice. They are filled after
        // initView has handed these same list objects to the grid adapters.
        method_payment2.clear();
        method_payment.clear();
        // Fixed transaction kinds; a position in this list is what index2 records.
        method_payment2.add("全部");
        method_payment2.add("支付");
        method_payment2.add("退款");
        method_payment2.add("预授权");
        method_payment2.add("预授权解冻");
        method_payment2.add("预授权转支付");
        method_payment2.add("预授权转支付后退款");
        // One grid label per order type, in the order of the data passed to the constructor.
        for (int i = 0; i < thisorderTypeData.size(); i++) {
            method_payment.add(thisorderTypeData.get(i).getName());
        }
        return view;
    }

    private void initView(View v) {
        order_type_gridview = (GridView) v.findViewById(R.id.order_type_gridview);
        adapter_gridView = new AdapterGridViewOrderType(getActivity(), method_payment);
        order_type_gridview.setAdapter(adapter_gridView);
        // Highlights the stored position before any click, so a restored selection is visible at
        // once.
        adapter_gridView.setSeclection(index);
        order_type_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((BaseActivity) getActivity()).onevent("screen_client");
                // Stores the click in the static field, which determine later sends to the
                // callback, then repaints so only the new cell is highlighted.
                index = position;
                adapter_gridView.setSeclection(position);
                adapter_gridView.notifyDataSetChanged();
            }
        });
        add_order_type_gridview = (GridView) v.findViewById(R.id.add_order_type_gridview);
        adapter_gridView2 = new AdapterGridViewOrderType(getActivity(), method_payment2);
        add_order_type_gridview.setAdapter(adapter_gridView2);
        adapter_gridView2.setSeclection(index2);
        add_order_type_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((BaseActivity) getActivity()).onevent("screen_order");
                // Same flow for the transaction-kind grid, recorded in index2.
                index2 = position;
                adapter_gridView2.setSeclection(position);
                adapter_gridView2.notifyDataSetChanged();
            }
        });
        determine = (Button) v.findViewById(R.id.determine);
        determine.setOnClickListener(this);


        room_number = (EditText) v.findViewById(R.id.room_number);
        // Restores the room number from the previous confirm.
        room_number.setText(room);
        reset = (Button) v.findViewById(R.id.reset);
        reset.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.calendarLeft: {
                // Month navigation has a fixed lower bound, checked by comparing the header text
                // with "2015 - 01".
                if (calendarCenter.getText().equals("2015 - 01")) {
                    BToast.show("没有上一月了");
                    break;
                }
                calendarView.clickLeftMonth();
                // The formatted current month is split on "-" and its year and month are rejoined
                // as "yyyy - MM", the same shape the bound checks compare against.
                String[] ss = format.format(calendarView.getCurDate()).split("-");
                calendarCenter.setText(ss[0] + " - " + ss[1]);
                break;
            }
            case R.id.calendarRight: {
                // Upper bound for forward navigation, compared as header text in the same "yyyy -
                // MM" shape.
                if (calendarCenter.getText().equals(no_next_January)) {
                    BToast.show("没有下一月了");
                    break;
                }
                calendarView.clickRightMonth();
                String[] ss = format.format(calendarView.getCurDate()).split("-");
                calendarCenter.setText(ss[0] + " - " + ss[1]);
                break;
            }
            case R.id.start_time_linearLayout:
                //时间筛选
                screening_linearLayout.setVisibility(View.GONE);
                screening_f_time_lin.setVisibility(View.VISIBLE);
                start_or_end_time.setText("开始时间");
                break;
            case R.id.end_time_linearLayout:
                //时间筛选
                screening_linearLayout.setVisibility(View.GONE);
                screening_f_time_lin.setVisibility(View.VISIBLE);
                start_or_end_time.setText("结束时间");
                break;
            case R.id.merchant_list:
                // Only users at level 0 may choose a branch. Leaving cashier mode clears the old
                // cashier entries at once, so they are not shown while the new request is pending.
                if (CacheInstance.getInstance().getUserLevel() == 0) {
                    if (merchant_cashiers == 1) {
                        list.clear();
                        list_num.clear();
                        adapter.notifyDataSetChanged();
                    }
                    merchant_cashiers = 0;
                    choice.setText("分店选择");
                    getShopsCashierNumbersData();
                    screening_linearLayout.setVisibility(View.GONE);
                    screening_f_cashier_lin.setVisibility(View.VISIBLE);
                } else {
                    BToast.show("您不是管理员");
                }
                break;
            case R.id.cashier_list:
                // Leaving branch mode clears the branch entries before the cashier request, for
                // the same reason.
                if (merchant_cashiers == 0) {
                    list.clear();
                    list_num.clear();
                    adapter.notifyDataSetChanged();
                }
                merchant_cashiers = 1;
                choice.setText("收银员");
                getShopsCashierNumbersData();
                screening_linearLayout.setVisibility(View.GONE);
                screening_f_cashier_lin.setVisibility(View.VISIBLE);
                break;
            case R.id.shut_down_cashier:
                screening_linearLayout.setVisibility(View.VISIBLE);
                screening_f_cashier_lin.setVisibility(View.GONE);
                break;
            case R.id.shut_down_time:
                screening_linearLayout.setVisibility(View.VISIBLE);
                screening_f_time_lin.setVisibility(View.GONE);
                screening_f_cashier_lin.setVisibility(View.GONE);
                break;
            case R.id.start_time:
                start_or_end = 0;
                // The picker gets this fragment as its listener, so the chosen value comes back
                // through calendarDate with start_or_end already set.
                new DailyListingDatePicker(getContext(), this, 0).selectDateDialog(start_time, start_or_end);
                break;
            case R.id.end_time:
                start_or_end = 1;
                new DailyListingDatePicker(getContext(), this, 1).selectDateDialog(end_time, start_or_end);
                break;
            case R.id.reset:
                //重置
                reset();
                break;
            case R.id.determine:
                //确定
                determine();
                break;
            default:
                break;
        }
    }

    /**
     * Returns both grids to their first entries and empties the room box; nothing goes to the
     * callback, and the static room keeps its old value until the next confirm.
     */
    private void reset() {
        index = 0;
        adapter_gridView.setSeclection(0);
        adapter_gridView.notifyDataSetChanged();
        index2 = 0;
        adapter_gridView2.setSeclection(0);
        adapter_gridView2.notifyDataSetChanged();
        room_number.setText("");
    }

    /**
     * Posts the shops request with the service name plus dynamic_type and parentid from
     * CacheInstance. The same response holds both merchants and cashiers, and onSuccess picks the
     * part it needs from merchant_cashiers.
     */
    private void getShopsCashierNumbersData() {
        String url = HttpPath.httpPath() + "?";
        Map<String, String> parms = new HashMap<>();
        parms.put("service", "unipay.checkstand.shops");
        parms.put("dynamic_type", CacheInstance.getInstance().getDynamic_type());
        parms.put("parentid", CacheInstance.getInstance().getParentid());
        mHttpHelper.post(url, parms, new FBSimpleCallBack<Cashier_numList>(getContext()) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onSuccess(Response response, Cashier_numList cashier_list) {
                // Both lists are cleared together so labels and codes stay index-aligned.
                list.clear();
                list_num.clear();
                if (merchant_cashiers == 0) {
                    // The branch list starts with an "all" entry, then one label and code per
                    // merchant, and the current merchant_name is marked as selected.
                    list.add("所有分店");
                    list_num.add("all");

                    for (int i = 0; i < cashier_list.getMerchant().size(); i++) {
                        list.add(cashier_list.getMerchant().get(i).getMerchant_name());
                        list_num.add(cashier_list.getMerchant().get(i).getMerchant_num());
                    }
                    adapter.setCashierNum(merchant_name);
                } else if (merchant_cashiers == 1) {
                    //判断用户是不是admin
                    if (CacheInstance.getInstance().getUserLevel() == 0) {
                        list.add("所有收银员");
                        list_num.add("all");
                        for (int i = 0; i < cashier_list.getCashiers().size(); i++) {
                            if (cashier_list.getCashiers().get(i).getMerchant_num().equals(all_merchant)) {
                                list.add(cashier_list.getCashiers().get(i).getCashier_num());
                                list_num.add(cashier_list.getCashiers().get(i).getCashier_num());
                            }
                        }
                    } else if (CacheInstance.getInstance().getUserLevel() == 1) {
                        list.add("所有收银员");
                        list_num.add("all");
                        for (int i = 0; i < cashier_list.getCashiers().size(); i++) {
                            if (cashier_list.getCashiers().get(i).getMerchant_num().equals(CacheInstance.getInstance().getMerchant_num())) {
                                list.add(cashier_list.getCashiers().get(i).getCashier_num());
                                list_num.add(cashier_list.getCashiers().get(i).getCashier_num());
                            }
                        }
                    } else if (CacheInstance.getInstance().getUserLevel() == 2) {
                        list.add(CacheInstance.getInstance().getCashier_num());
                        list_num.add(CacheInstance.getInstance().getCashier_num());
                    }
                    // Every mode ends with three self-service entries; for a level-2 user the list
                    // is therefore the own cashier followed by these three, with codes autoali,
                    // autowx and autojd.
                    list.add("支付宝自助支付");
                    list.add("微信自助支付");
                    list.add("银联自助支付");
                    list_num.add("autoali");
                    list_num.add("autowx");
                    list_num.add("autojd");
                    // Turns the stored cashier code back into its label so the adapter can
                    // highlight it; a real cashier number is its own label.
                    if (all_cashier.equals("all")) {
                        adapter.setCashierNum("所有收银员");
                    } else if (all_cashier.equals("autoali")) {
                        adapter.setCashierNum("支付宝自助支付");
                    } else if (all_cashier.equals("autowx")) {
                        adapter.setCashierNum("微信自助支付");
                    } else if (all_cashier.equals("autojd")) {
                        adapter.setCashierNum("银联自助支付");
                    } else {
                        adapter.setCashierNum(all_cashier);
                    }

                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response response, int code, String errorMsg, Exception e) {
                // Shows the server's error message for 1000 ms.
                CustomToast.showToast(getContext(), errorMsg, 1000);
            }

            @Override
            public void onFail(Request request, IOException e) {

            }
        });
    }

    //时间监听
    @Override
    public void calendarDate(String date) {
        // Each side is built as a timestamp from its date label plus its time text, with the new
        // date standing in for the side being changed. A start time is accepted only if it is
        // strictly before the current end, e.g. with the same date and an end of 10:00:00, picking
        // 11:00:00 is refused.
        if (start_or_end == 0) {
            long start_time_long = Long.valueOf(TimeStamp.getTime(start_time_text.getText().toString().trim() + " " + date));
            long end_time_long = Long.valueOf(TimeStamp.getTime(end_time_text.getText().toString().trim() + " " + end_time.getText().toString().trim()));
            long now_time = System.currentTimeMillis();
            if (start_time_long < end_time_long) {
                start_time.setText(date);
            } else {
                BToast.show("开始时间不能超过结束时间");
            }
        } else if (start_or_end == 1) {
            // An end time must be after the start and also earlier than the current clock; it is
            // checked against the start first, so the toast names the first rule it breaks.
            long start_time_long = Long.valueOf(TimeStamp.getTime(start_time_text.getText().toString().trim() + " " + start_time.getText().toString().trim()));
            long end_time_long = Long.valueOf(TimeStamp.getTime(end_time_text.getText().toString().trim() + " " + date));
            long now_time = System.currentTimeMillis();
            if (start_time_long < end_time_long) {
                if (end_time_long < now_time) {
                    end_time.setText(date);
                } else {
                    BToast.show("结束时间不能超过当前时间");
                }
            } else {
                BToast.show("结束时间不能小于开始时间");
            }
        }
    }

    //递交查询参数
    public void determine() {
        ((BaseActivity) getActivity()).onevent("screen_comfirm");
        // The room event is logged only when something was typed.
        if (room_number.getText().toString() != null && !room_number.getText().toString().isEmpty()) {
            ((BaseActivity) getActivity()).onevent("screen_room");
        }


        // Both grid positions go to synchronizeOption first. determine then gets only index, as
        // text in the plyType slot, with empty branch, cashier and time arguments and the trimmed
        // room number.
        onScreening.synchronizeOption(index, index2);
        onScreening.determine("", "", String.valueOf(index), "", "", room_number.getText().toString().trim());
        // Saved after the callbacks, so the next instance shows the value that was just submitted.
        room = room_number.getText().toString().trim();
    }

    /**
     * Implemented by the host, which receives the confirmed filters and the two grid positions.
     */
    public static interface OnScreening {
        void determine(String markId, String cashierId, String plyType, String start_time, String end_time, String room_number);

        void synchronizeOption(int index, int index2);
    }

    @Override
    public void onDestroy() {

        // Drops the reference to the HTTP helper when the fragment is destroyed.
        mHttpHelper = null;
        super.onDestroy();
    }
}
