/*
 * Builds a customer-management screen with two panels, a gather-guest scroll view and a ju bao
 * layout, and a radio group swaps which one is visible. onCreateView inflates the layout and binds
 * every view in initView. It then applies the cached subscription level and posts a request for
 * this month's card-voucher statistics, which fills four text views when the reply arrives.
 * initView must run first, since both later steps write to views that it looks up. Taps on the
 * report and list panels go through one shared Intent to open the matching activity.
 */
package com.yl.shuazhanggui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.customerManagement.gatherGuest.BuyTimeActivity;
import com.yl.shuazhanggui.activity.customerManagement.gatherGuest.DistributionPurchaseMoneyActivity;
import com.yl.shuazhanggui.activity.customerManagement.gatherGuest.PeriodicConsumptionActivity;
import com.yl.shuazhanggui.activity.customerManagement.gatherGuest.PurchaseFrequencyDistributionActivity;
import com.yl.shuazhanggui.activity.customerManagement.gatherGuest.cardVouchersMessageList.CardVoucherListActivity;
import com.yl.shuazhanggui.activity.customerManagement.gatherGuest.cardVouchersMessageList.FriendVouchersListActivity;
import com.yl.shuazhanggui.activity.customerManagement.gatherGuest.cardVouchersMessageList.MessageListActivity;
import com.yl.shuazhanggui.activity.customerManagement.juBao.JuBaoBuyTimeActivity;
import com.yl.shuazhanggui.activity.customerManagement.juBao.JuBaoDistributionPurchaseMoneyActivity;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.StatisticsResult;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Description: 客户管理（集客、拒保）
 */
public class CustomerManagement_F extends Fragment implements View.OnClickListener,RadioGroup.OnCheckedChangeListener{

    /**
     * One Intent is reused for every launch in onClick. setClass only replaces the target
     * component, so anything else put on it would carry over to later launches.
     */
    private Intent intent=new Intent();
    private RadioGroup radioderGroup;

    private LinearLayout buy_time;                          //购买间隔时长分布（集客）
    private LinearLayout distribution_purchase_money;       //分布消费金额（集客）
    private LinearLayout purchase_frequency_distribution;   //消费次数分布（集客）
    private LinearLayout cycle_consumer_customers;          //周期消费框（集客）
    private LinearLayout friend_vouchers_list;              //好友券卡券列表（集客）
    private LinearLayout card_voucher_list;                 //单次卡券列表（集客）
    private LinearLayout message_list;                      //短信列表（集客）

    private LinearLayout ju_bao_linearLayout;                   //集客，拒保布局的切换 可见/隐藏
    private ScrollView scroll_gather_guest;                 //集客显示界面

    private TextView whether_opening_primary;               //显示是否开通初级版布局（集客）
    private TextView level;                                 //查询用户当前的是集客版本等级（集客）

    private TextView sending_card_voucher_time;   //本月发送卡券{次数}（集客）
    private TextView sending_card_voucher_amount;           //本月发送卡券{金额}（集客）
    private TextView sending_card_voucher_number;           //本月发送卡券{张数}（集客）
    private TextView sending_card_voucher_cycle;            //本月发送卡券{循环}（集客）
    /**
     * Ju bao entry panels. The subscription level check never changes their clickability.
     */
    private LinearLayout ju_bao_buy_time_distribution;
    private LinearLayout ju_bao_distribution_purchase_money;

    /**
     * Shared HTTP helper taken from OkHttpHelper.getInstance() and used by getStatisticsData.
     * onDestroy clears the reference.
     */
    private OkHttpHelper mHttpHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with a null parent, so the layout's root layout parameters are not resolved
        // against the container.
        View reView=LayoutInflater.from(getActivity()).inflate(R.layout.customer_management_f,null);
        mHttpHelper=OkHttpHelper.getInstance();
        initView(reView);
        // Any exception from either call is swallowed and the view is still returned. If the level
        // check throws, for example a NullPointerException from switching on a null level string,
        // the statistics request is skipped.
        try {
            whetherOpeningGatherGuest();
            getStatisticsData();
        } catch (Exception e) {
        }

        return reView;
    }

    /**
     * Looks up every view and registers this fragment as the listener. It must run before
     * whetherOpeningGatherGuest and getStatisticsData, which dereference these fields.
     */
    private void initView(View view){
        radioderGroup= (RadioGroup) view.findViewById(R.id.main_radio);
        // The listener is attached without setting a checked state here, so the panel visible at
        // start comes from the layout.
        radioderGroup.setOnCheckedChangeListener(this);

        scroll_gather_guest= (ScrollView) view.findViewById(R.id.scroll_gather_guest);
        level= (TextView) view.findViewById(R.id.level);
        whether_opening_primary=(TextView) view.findViewById(R.id.whether_opening_primary);

        // setOnClickListener also marks each panel clickable. whetherOpeningGatherGuest can later
        // turn the first four back off.
        buy_time= (LinearLayout) view.findViewById(R.id.buy_time_distribution);
        buy_time.setOnClickListener(this);
        distribution_purchase_money= (LinearLayout) view.findViewById(R.id.distribution_purchase_money);
        distribution_purchase_money.setOnClickListener(this);
        purchase_frequency_distribution= (LinearLayout) view.findViewById(R.id.purchase_frequency_distribution);
        purchase_frequency_distribution.setOnClickListener(this);
        cycle_consumer_customers= (LinearLayout) view.findViewById(R.id.cycle_consumer_customers);
        cycle_consumer_customers.setOnClickListener(this);
        friend_vouchers_list= (LinearLayout) view.findViewById(R.id.friend_vouchers_list);
        friend_vouchers_list.setOnClickListener(this);
        card_voucher_list= (LinearLayout) view.findViewById(R.id.card_voucher_list);
        card_voucher_list.setOnClickListener(this);
        message_list= (LinearLayout) view.findViewById(R.id.message_list);
        message_list.setOnClickListener(this);

        sending_card_voucher_time= (TextView) view.findViewById(R.id.sending_card_voucher_time);
        sending_card_voucher_amount= (TextView) view.findViewById(R.id.sending_card_voucher_amount);
        sending_card_voucher_number= (TextView) view.findViewById(R.id.sending_card_voucher_number);
        sending_card_voucher_cycle= (TextView) view.findViewById(R.id.sending_card_voucher_cycle);

        ju_bao_linearLayout= (LinearLayout) view.findViewById(R.id.ju_bao_linearLayout);

        ju_bao_buy_time_distribution = (LinearLayout) view.findViewById(R.id.ju_bao_buy_time_distribution);
        ju_bao_buy_time_distribution.setOnClickListener(this);
        ju_bao_distribution_purchase_money = (LinearLayout) view.findViewById(R.id.ju_bao_distribution_purchase_money);
        ju_bao_distribution_purchase_money.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id to an activity. Each case overwrites the shared intent's target,
        // so only the last setClass counts. Ids not listed fall through with no action.
        switch (v.getId()){

            case R.id.buy_time_distribution:                //购买间隔时长分布
                intent.setClass(getActivity(), BuyTimeActivity.class);
                startActivity(intent);
                break;
            case R.id.distribution_purchase_money:           //分布消费金额
                intent.setClass(getActivity(), DistributionPurchaseMoneyActivity.class);
                startActivity(intent);
                break;
            case R.id.purchase_frequency_distribution:       //消费次数分布
                intent.setClass(getActivity(), PurchaseFrequencyDistributionActivity.class);
                startActivity(intent);
                break;
            case R.id.cycle_consumer_customers:              //周期消费框
                intent.setClass(getActivity(), PeriodicConsumptionActivity.class);
                startActivity(intent);
                break;
            case R.id.friend_vouchers_list:                 //好友券卡券列表
                intent.setClass(getActivity(), FriendVouchersListActivity.class);
                startActivity(intent);
                break;
            case R.id.card_voucher_list:                    //单次卡券列表
                intent.setClass(getActivity(), CardVoucherListActivity.class);
                startActivity(intent);
                break;
            case R.id.message_list:                         //短信列表
                intent.setClass(getActivity(), MessageListActivity.class);
                startActivity(intent);
            break;

            case R.id.ju_bao_buy_time_distribution:
                intent.setClass(getActivity(), JuBaoBuyTimeActivity.class);
                startActivity(intent);
                break;

            case R.id.ju_bao_distribution_purchase_money:
                intent.setClass(getActivity(), JuBaoDistributionPurchaseMoneyActivity.class);
                startActivity(intent);
                break;

        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // radio_button0 shows the gather-guest panel and radio_button1 shows the ju bao panel. Any
        // other id leaves visibility unchanged.
        switch (checkedId){
            case R.id.radio_button0:            //集客按钮
                gatherGuestButton();
                break;
            case R.id.radio_button1:            //拒保按钮
                juBaoButton();
                break;

            default:
                break;
        }
    }

    /***
     * 查询用户是否开通集客
     */

    private void whetherOpeningGatherGuest(){
        //开通级别(0=未开通,1=初级版,2=高级版)
        switch (CacheInstance.getInstance().getOpen_jukecrm()){
            // The switch uses String.equals on the cached level, with "0" for not opened, "1" for
            // basic and "2" for advanced. A value outside these three matches no case and leaves
            // the layout defaults in place. A null value throws before any case runs.
            case "2":
                // Only level "2" writes the level label. Level "1" keeps whatever text the layout
                // gives it.
                level.setText("高级版");
                whether_opening_primary.setText("(已开通)");
                whether_opening_primary.setTextColor(getResources().getColor(R.color.color_blue));
                buy_time.setClickable(true);
                distribution_purchase_money.setClickable(true);
                purchase_frequency_distribution.setClickable(true);
                cycle_consumer_customers.setClickable(true);
                break;

            // Level "1" differs from "2" only in leaving the level label alone. The status text,
            // colour and the four clickable panels are the same.
            case "1":
                whether_opening_primary.setText("(已开通)");
                whether_opening_primary.setTextColor(getResources().getColor(R.color.color_blue));
                buy_time.setClickable(true);
                distribution_purchase_money.setClickable(true);
                purchase_frequency_distribution.setClickable(true);
                cycle_consumer_customers.setClickable(true);
                break;

            // setClickable(false) stops these four panels from reporting taps, so onClick never
            // opens their activities. The voucher, message and ju bao entries stay clickable.
            case "0":
                whether_opening_primary.setText("(未开通)");
                whether_opening_primary.setTextColor(getResources().getColor(R.color.national_address));
                buy_time.setClickable(false);
                distribution_purchase_money.setClickable(false);
                purchase_frequency_distribution.setClickable(false);
                cycle_consumer_customers.setClickable(false);
                break;
        }
    }


    /**
     * 集客按钮
     */
    public void gatherGuestButton(){
        // Exactly one panel is shown at a time. GONE also removes the hidden panel from layout, so
        // it takes no space.
        scroll_gather_guest.setVisibility(View.VISIBLE);        //集客界面可见
        ju_bao_linearLayout.setVisibility(View.GONE);              //拒保界面隐藏
    }

    /**
     * 拒保按钮
     */
    public void juBaoButton(){
        scroll_gather_guest.setVisibility(View.GONE);        //集客界面隐藏
        ju_bao_linearLayout.setVisibility(View.VISIBLE);              //拒保界面显示
    }

    /**
     * 获取本月发送卡券统计
     */
    private void getStatisticsData(){
        // The request goes to the customer-management base URL with route parameters in the query
        // string. The action "a" and the session token travel in the POST body map.
        String url=HttpPath.httpPathCustomerManagement+"?g=AppApi&m=Oder";
        Map<String,String> map=new HashMap<>();
        map.put("a","sendCardNum");
        // The token is read from CacheInstance at call time, so a token that was never cached is
        // sent as whatever the cache returns.
        map.put("token",CacheInstance.getInstance().getToken());

        // FBSimpleCallBack is built with the current activity. onSuccess receives the reply
        // already converted to StatisticsResult, and the four UI-writing callbacks update the
        // views bound in initView.
        mHttpHelper.post(url, map, new FBSimpleCallBack<StatisticsResult>(getActivity()) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, StatisticsResult statisticsResult) {
                // When is_success() is false, nothing is shown and all four text views keep their
                // layout text.
                if(statisticsResult.is_success()){
                    // Each count is compared as a string, so only the exact text "0" gives the
                    // not-sent message. For example, getBuy() returning "3" produces "本月已发送3次卡券".
                    if(statisticsResult.getBuy().equals("0")){
                        sending_card_voucher_time.setText("本月暂未发送卡券");
                    }else{
                        sending_card_voucher_time.setText("本月已发送"+statisticsResult.getBuy()+"次卡券");
                    }

                    // The price, number and circle branches repeat the same pattern with their own
                    // getter, and each one writes the same "次卡券" wording around its value.
                    if(statisticsResult.getPrice().equals("0")){
                        sending_card_voucher_amount.setText("本月暂未发送卡券");
                    }else{
                        sending_card_voucher_amount.setText("本月已发送"+statisticsResult.getPrice()+"次卡券");
                    }

                    if(statisticsResult.getNum().equals("0")){
                        sending_card_voucher_number.setText("本月暂未发送卡券");
                    }else{
                        sending_card_voucher_number.setText("本月已发送"+statisticsResult.getNum()+"次卡券");
                    }

                    if(statisticsResult.getCircle().equals("0")){
                        sending_card_voucher_cycle.setText("本月暂未发送卡券");
                    }else{
                        sending_card_voucher_cycle.setText("本月已发送"+statisticsResult.getCircle()+"次卡券");
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                // Shows the server-supplied message, with 1000 passed as the toast duration
                // argument.
                CustomToast.showToast(CustomerManagement_F.this.getActivity(),msg,1000);
            }

            // Transport failures are ignored, so on a network error the four text views silently
            // keep their layout text.
            @Override
            public void onFail(Request request, IOException e) {

            }

        });
    }

    @Override
    public void onDestroy() {
        // Drops the helper reference before the framework teardown in super.onDestroy().
        mHttpHelper=null;
        super.onDestroy();
    }
}
