/*
 * Screening panel for self-help payment records: the user picks a store and a start and end date,
 * then the three values go to a listener. onCreateView inflates the layout, initView wires the
 * views and the calendar and list handlers, and getShopsCashierNumbersData fills the store list
 * from the server. The summary panel, the calendar panel and the store list share the screen, and
 * clicks swap their visibility. The chosen store number waits in all_store and the dates wait in
 * the two TextViews until determine passes them on.
 */
package com.yl.shuazhanggui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterScreeningSelectBranch;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.Cashier_numList;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.myView.calendar.CalendarViewScreenTime;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.yl.shuazhanggui.okhttp.Util;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SelfHelpPayScreeningFragment extends Fragment implements View.OnClickListener {
    /**
     * Receives the chosen filter. It is set through the constructor, the setter, or in onAttach
     * from a host that implements the interface.
     */
    private OnSelfHelpPayScreening onScreening;

    public SelfHelpPayScreeningFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is adopted only when no listener is set yet, so a listener given to the
        // constructor is kept.
        if (onScreening == null && context instanceof OnSelfHelpPayScreening) {
            setOnScreening((OnSelfHelpPayScreening) context);
        }
    }

    public SelfHelpPayScreeningFragment(OnSelfHelpPayScreening onScreening) {
        setOnScreening(onScreening);
    }

    public void setOnScreening(OnSelfHelpPayScreening onScreening) {
        this.onScreening = onScreening;
    }

    /* 筛选 */
    private LinearLayout screening_f_lin;
    /* 日历选择 */
    private CalendarViewScreenTime calendarView;
    /* 开始/结束 */
    private TextView start_or_end_time;
    /* 向左 */
    private ImageView calendarLeft;
    /* 向右 */
    private ImageView calendarRight;
    /* 当前年月 */
    private TextView calendarCenter;
    private SimpleDateFormat format;
    /**
     * Year and month label of today's month in the "yyyy - MM" form, used as the upper limit for
     * the right arrow.
     */
    private String no_next_January;
    private TextView merchant_list;
    private LinearLayout screening_linearLayout;
    /* 开始时间 */
    private LinearLayout start_time_linearLayout;
    /* 结束时间 */
    private LinearLayout end_time_linearLayout;
    /* 门店列表 */
    private ListView listView;
    /* 确定 */
    private Button determine;
    /* 时间选择 */
    private LinearLayout screening_f_time_lin;
    /* 开始时间 */
    private TextView start_time_text;
    /* 结束时间 */
    private TextView end_time_text;
    private LinearLayout screening_f_select_branch_lin;
    /* 关闭时间筛选 */
    private ImageView shut_down_time;
    /* 关闭门店筛选框 */
    private ImageView shut_down_cashier;
    /* 联网请求类 */
    private OkHttpHelper mHttpHelper;
    /* 显示列表 */
    private ArrayList<String> list = new ArrayList<>();
    /**
     * Parallel to list: the same index gives the merchant number for a shown name, and index 0
     * holds "all" for the all-branches row.
     */
    private ArrayList<String> list_num = new ArrayList<>();
    private AdapterScreeningSelectBranch adapter;
    /* 默认选项的数值 */
    private String all_store = "all";
    Calendar calendar = Calendar.getInstance();
    Date endDate = new Date();
    /**
     * Day of month minus one is how far back the first of the month lies. On the 17th this is 16,
     * so the start date becomes today minus 16 days, the 1st. These fields are set when the
     * fragment object is built, not when its view is made.
     */
    int nowDate = calendar.get(Calendar.DAY_OF_MONTH) - 1;
    Date startDate = Util.Date.getDate(endDate, Calendar.DAY_OF_MONTH, -nowDate);// 默认起始日期为本月一日


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.self_help_pay_screening_f, container, false);
        mHttpHelper = OkHttpHelper.getInstance();
        initView(view);
        // The request runs after initView because onSuccess uses adapter and merchant_list, which
        // initView sets.
        getShopsCashierNumbersData();
        return view;
    }


    private void initView(View view) {
        screening_f_lin = (LinearLayout) view.findViewById(R.id.screening_f_lin);
        screening_f_lin.setOnClickListener(this);

        screening_linearLayout = (LinearLayout) view.findViewById(R.id.screening_linearLayout);
        merchant_list = (TextView) view.findViewById(R.id.merchant_list);
        merchant_list.setOnClickListener(this);
        // Level 0 users start on the all-branches label. Other users see their own merchant name,
        // and onClick does not let them open the store list.
        if (CacheInstance.getInstance().getUserLevel() == 0) {
            merchant_list.setText("所有分店");
        } else {
            merchant_list.setText(CacheInstance.getInstance().getMerchant_name());
        }

        start_time_linearLayout = (LinearLayout) view.findViewById(R.id.start_time_linearLayout);
        start_time_linearLayout.setOnClickListener(this);
        start_time_text = (TextView) view.findViewById(R.id.start_time_text);
        start_time_text.setText(Util.Date.getDateString(startDate));

        end_time_linearLayout = (LinearLayout) view.findViewById(R.id.end_time_linearLayout);
        end_time_linearLayout.setOnClickListener(this);
        end_time_text = (TextView) view.findViewById(R.id.end_time_text);
        end_time_text.setText(Util.Date.getDateString(endDate));

        determine = (Button) view.findViewById(R.id.determine);
        determine.setOnClickListener(this);

        /** 时间选择 */
        screening_f_time_lin = (LinearLayout) view.findViewById(R.id.screening_f_time_lin);
        start_or_end_time = (TextView) view.findViewById(R.id.start_or_end_time);
        shut_down_time = (ImageView) view.findViewById(R.id.shut_down_time);
        shut_down_time.setOnClickListener(this);
        calendarLeft = (ImageView) view.findViewById(R.id.calendarLeft);
        calendarLeft.setOnClickListener(this);
        calendarCenter = (TextView) view.findViewById(R.id.calendarCenter);
        calendarRight = (ImageView) view.findViewById(R.id.calendarRight);
        calendarRight.setOnClickListener(this);

        calendarView = (CalendarViewScreenTime) view.findViewById(R.id.calendar);
        calendarView.setSelectMore(false); //单选
        // The format is shared by the first-date parse, the month header and the dates written
        // into start_time_text and end_time_text, so all of them use yyyy-MM-dd.
        format = new SimpleDateFormat("yyyy-MM-dd");
        // 日历可选的最早日期
        try {
            // Earliest selectable day. The left-arrow check against "2015 - 01" in onClick must
            // match it.
            java.util.Date firstDate = format.parse("2015-01-01");
            calendarView.setCalendarData(firstDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String date = format.format(calendarView.getToDay());
        // A yyyy-MM-dd string splits into year, month and day. Only the first two parts go into
        // the header.
        String[] array = date.split("-");
        calendarCenter.setText(array[0] + " - " + array[1]);
        no_next_January = array[0] + " - " + array[1];
        calendarView.setOnItemClickListener(new CalendarViewScreenTime.OnItemClickListener() {
            @Override
            public void OnItemClick(java.util.Date downDate, java.util.Date upDate,
                                    java.util.Date clickDate) {
                // The header text set by onClick for the start or end row decides which TextView
                // receives the clicked date.
                if (!calendarView.isSelectMore()) { //单选模式
                    if (start_or_end_time.getText().toString().equals("开始时间")) {
                        start_time_text.setText(format.format(clickDate));
                    } else {
                        end_time_text.setText(format.format(clickDate));
                    }
                    screening_linearLayout.setVisibility(View.VISIBLE);
                    screening_f_time_lin.setVisibility(View.GONE);
                    // The store-list container is assigned further down in initView, but this
                    // listener runs only after a user click, by which time the field is set.
                    screening_f_select_branch_lin.setVisibility(View.GONE);
                }
            }
        });

        /** 门店列表 */
        screening_f_select_branch_lin = (LinearLayout) view.findViewById(R.id.screening_f_select_branch_lin);
        shut_down_cashier = (ImageView) view.findViewById(R.id.shut_down_cashier);
        shut_down_cashier.setOnClickListener(this);
        listView = (ListView) view.findViewById(R.id.content_view);//门店列表
        adapter = new AdapterScreeningSelectBranch(getActivity(), list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The same position indexes both lists: the name is shown, and the number in
                // list_num is what determine sends.
                merchant_list.setText(list.get(position));
                all_store = list_num.get(position);

                // The adapter gets the displayed name, not the number, before it redraws.
                adapter.setSelfHelpPayMerchantNum(merchant_list.getText().toString());
                adapter.notifyDataSetChanged();
                screening_linearLayout.setVisibility(View.VISIBLE);
                screening_f_time_lin.setVisibility(View.GONE);
                screening_f_select_branch_lin.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 门店请求
     */
    private void getShopsCashierNumbersData() {
        // The base path ends in "?", and post adds the map as the request parameters.
        String url = HttpPath.httpPath() + "?";
        Map<String, String> map = new HashMap<>();
        map.put("service", "unipay.checkstand.shops");
        map.put("dynamic_type", CacheInstance.getInstance().getDynamic_type());
        map.put("parentid", CacheInstance.getInstance().getParentid());
        mHttpHelper.post(url, map, new FBSimpleCallBack<Cashier_numList>(getContext()) {

            @Override
            public void onSuccess(Response response, Cashier_numList obj) {
                // Both lists are cleared before refilling, so a repeated response does not
                // duplicate rows. Re-adding "all" at index 0 keeps the positions aligned. For
                // example, two merchants from the server give three rows, and positions 1 and 2
                // map to their numbers.
                list.clear();
                list_num.clear();
                list.add("所有分店");
                list_num.add("all");
                for (int i = 0; i < obj.getMerchant().size(); i++) {
                    list.add(obj.getMerchant().get(i).getMerchant_name());
                    list_num.add(obj.getMerchant().get(i).getMerchant_num());
                }
                // The label chosen in initView is passed again here, because the adapter was empty
                // when the view was built.
                adapter.setSelfHelpPayMerchantNum(merchant_list.getText().toString());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                // Shows the server's message for 1000 ms. The lists keep their previous contents.
                CustomToast.showToast(SelfHelpPayScreeningFragment.this.getContext(), msg, 1000);
            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onRequestBefore(Request request) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The click is ignored, but having a listener makes the panel clickable, so taps on
            // its background are consumed there.
            case R.id.screening_f_lin:
                break;
            /** 门店选择 */
            case R.id.merchant_list:
                // Only level 0 users may open the store list. Others get a toast instead.
                if(CacheInstance.getInstance().getUserLevel() == 0) {
                    screening_linearLayout.setVisibility(View.GONE);
                    screening_f_select_branch_lin.setVisibility(View.VISIBLE);
                } else {
                    BToast.show("您不是管理员");
                }
                break;
            /** 关闭门店选择 */
            case R.id.shut_down_cashier:
                screening_linearLayout.setVisibility(View.VISIBLE);
                screening_f_select_branch_lin.setVisibility(View.GONE);
                break;
            /** 关闭日期选择 */
            case R.id.shut_down_time:
                screening_linearLayout.setVisibility(View.VISIBLE);
                screening_f_time_lin.setVisibility(View.GONE);
                screening_f_select_branch_lin.setVisibility(View.GONE);
                break;
            /** 开始时间 */
            case R.id.start_time_linearLayout:
                screening_linearLayout.setVisibility(View.GONE);
                screening_f_time_lin.setVisibility(View.VISIBLE);
                // The calendar item listener later compares this header text to decide that the
                // start date is being set.
                start_or_end_time.setText("开始时间");
                break;
            /** 结束时间 */
            case R.id.end_time_linearLayout:
                screening_linearLayout.setVisibility(View.GONE);
                screening_f_time_lin.setVisibility(View.VISIBLE);
                start_or_end_time.setText("结束时间");
                break;
            /** 向左 */
            case R.id.calendarLeft:
                // The header text is compared instead of a date. Paging back stops at the month of
                // the earliest date passed to setCalendarData.
                if (calendarCenter.getText().equals("2015 - 01")) {
                    BToast.show("没有上一月了");
                } else {
                    calendarView.clickLeftMonth();
                    // The month is read back from the calendar after it moves, so the header
                    // follows the calendar's own state.
                    String date = format.format(calendarView.getCurDate());
                    String[] array = date.split("-");
                    calendarCenter.setText(array[0] + " - " + array[1]);
                }
                break;
            /** 向右 */
            case R.id.calendarRight:
                // Paging forward stops at today's month, which was stored in no_next_January when
                // the view was built.
                if (calendarCenter.getText().equals(no_next_January)) {
                    BToast.show("没有下一月了");
                } else {
                    calendarView.clickRightMonth();
                    String date = format.format(calendarView.getCurDate());
                    String[] array = date.split("-");
                    calendarCenter.setText(array[0] + " - " + array[1]);
                }
                break;
            /** 确定 */
            case R.id.determine:
                // The public determine method also lets a host trigger the callback without a
                // button click.
                determine();
                break;
        }
    }

    /**
     * 确定后回调筛选条件
     */
    public void determine() {
        // Sends the store number (all_store), not the shown name, plus both dates as the
        // yyyy-MM-dd text shown on screen. For example, all branches with the default range sends
        // "all", the first of the month, and today.
        onScreening.determine(all_store, start_time_text.getText().toString(), end_time_text.getText().toString());
    }

    @Override
    public void onDestroy() {
        // Drops the helper reference when the fragment is destroyed.
        mHttpHelper = null;
        super.onDestroy();
    }

    /**
     * Implemented by the host activity or passed to the constructor. It receives the filter when
     * the confirm button is pressed.
     */
    public interface OnSelfHelpPayScreening {
        /**
         * 排查
         *
         * @param all_store     商家
         * @param start         开始时间
         * @param end           截止时间
         */
        public void determine(String all_store, String start, String end);
    }
}
