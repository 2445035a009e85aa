/*
 * Builds the home screen of a checkout app: a grid of feature tiles assembled from layout lists,
 * fixed shortcut buttons, a panel of today's trade and member figures, and an advertising banner.
 * onCreateView inflates the view and calls initView, which finds the views, makes this fragment
 * their click listener and shows or hides tiles by device model. It then starts two asynchronous
 * POST requests that fill the statistics panel and the banner. onClick dispatches on view id,
 * mostly starting activities through the shared intent field. The panel's shown or hidden state is
 * persisted through CacheInstance, and both the toggle and the statistics callback read it.
 */
package com.yl.shuazhanggui.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zallarix.provider.qrscan.activity.MipcaActivityCapture;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.InputAmountActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.cashierStatistics.CashierStatisticsActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.chargeAccount.ChargeAccountActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.dailyListing.DailyListingActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.onlineOrder.OnlineOrderActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.refund.RefundActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.selfHelpPayListing.SelfHelpPayActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.storeStatistics.StoreStatisticsActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.xingYiPay.XingYiPayActivity;
import com.yl.shuazhanggui.activity.homePage.AdvertisingUrlActivity;
import com.yl.shuazhanggui.activity.homePage.QuickLoanActivity;
import com.yl.shuazhanggui.activity.homePage.alipayLease.LeaseOrderActivity;
import com.yl.shuazhanggui.activity.homePage.alipayPreAuthorization.AlipayPreAuthorizationActivity;
import com.yl.shuazhanggui.activity.homePage.alipayPreAuthorization.PreAuthorizationPaymentOrThawingActivity;
import com.yl.shuazhanggui.activity.homePage.commodityManagement.CloudMallActivity;
import com.yl.shuazhanggui.activity.homePage.memberInformation.IncreasedMemberActivity;
import com.yl.shuazhanggui.activity.homePage.memberInformation.MemberRechargeActivity;
import com.yl.shuazhanggui.activity.homePage.memberInformation.VoucherActivity;
import com.yl.shuazhanggui.activity.homePage.preLicensing.PreLicensingActivity;
import com.yl.shuazhanggui.activity.homePage.selfHelpCollectMoneyQrCode.SelfHelpCollectMoneyQrCodeActivity;
import com.yl.shuazhanggui.activity.homePage.shopIncome.TransactionStatisticsActivity;
import com.yl.shuazhanggui.activity.homePage.wealthManagement.banksYuLiBao.BanksYuLiBaoActivity;
import com.yl.shuazhanggui.activity.homePage.wealthManagement.borrowMoney.BorrowMoneyActivity;
import com.yl.shuazhanggui.activity.member.rechargeConsumption.RechargeConsumptionActivity;
import com.yl.shuazhanggui.adapter.AdapterHomePageGV;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.AdvertisingResult;
import com.yl.shuazhanggui.json.RecordsResult2;
import com.yl.shuazhanggui.lakala.Lakala;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.refresh.PullToRefreshLayout;
import com.yl.shuazhanggui.mytools.Adapter_content_Adapter;
import com.yl.shuazhanggui.mytools.ClickIntervalUtils;
import com.yl.shuazhanggui.mytools.DateUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.yl.shuazhanggui.syt.Syt;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class HomePage_F extends Fragment implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {

    /**
     * Shared by most onClick branches; each branch sets its target with setClass before calling
     * startActivity. Branches that need different handling build a local Intent that shadows this
     * field.
     */
    private Intent intent = new Intent();


    private LinearLayout payment_code, charge_account, quick_payment, daily_listing,
            online_order;

    private ImageButton im_open_close;

    /**
     * Loaded from storage in initView and written back on every toggle. The statistics callback
     * fills the panel only while this is empty, so the hidden state also stops updates.
     */
    private String open_close_today_statistics = "";//""代表显示数据，"1"代表隐藏数据

    /**
     * Set in onCreateView before either request is sent and cleared in onDestroy, so both request
     * methods must run between those two points.
     */
    private OkHttpHelper mHttpHelper;

    private TextView home_text;

    private ImageView button_menu;

    private LinearLayout xing_yi_pay, store_statistics, cashier_statistics, hui_fu_pay, application_market_ll, pos_sign_in, xing_yi_pay_balance_inquiry;

    private PullToRefreshLayout ptrl;

    private ImageView online_shop;

    /**
     * The title and URL stay null until a banner response with code 1000 arrives; clicking the
     * banner does nothing while the URL is null.
     */
    private ImageView advertising;
    private String advertising_title;
    private String advertising_url;

    private LinearLayout collection, self_payment_qr_code, recharge_consumption, pay_by_card, business_report, new_members_lin,
            coupons_number_lin, membership_recharge_lin;
    private TextView total_amount, refund_amount, income_amount, new_members, coupons_number, membership_recharge;

    private LinearLayout ll_today_statistics;

    private LinearLayout alipay_pre_authorization, pre_authorized_payment, pre_authorized_thawing, functional_support,
            self_help_pay_list;

    private LinearLayout pre_licensing, credit_card_settlement, lease_sweep_code, lease_order,
            quick_loan, extra_function_ll, self_service_payment, banks_yu_li_bao, borrow_money;

    /**
     * Layout ids of the main grid tiles, inflated in this order into the adapter; initView matches
     * each id to pick out the clickable view inside the inflated tile.
     */
    final int gv1[] =
            {
                    R.layout.home_page_gv_item_1, R.layout.home_page_gv_item_2, R.layout.home_page_gv_item_3,
                    R.layout.home_page_gv_item_4, R.layout.home_page_gv_item_5, R.layout.home_page_gv_item_6,
                    R.layout.home_page_gv_item_7, R.layout.home_page_gv_item_8, R.layout.home_page_gv_item_9,
                    R.layout.home_page_gv_item_10
            };

    /**
     * Extra tiles appended after the gv1 tiles, only when CacheInstance.isPOS() is true.
     */
    final int gv2[] = {R.layout.home_page_gv_item_11, R.layout.home_page_gv_item_12};
    final int gv3[] = {};
    private GridView gv;
    /**
     * Holds the inflated tile views in insertion order; it is attached to gv only after every tile
     * has been added.
     */
    private AdapterHomePageGV gvadapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.home_page_f, null);

        // The helper must exist before the two requests below are started, because both post
        // through it.
        mHttpHelper = OkHttpHelper.getInstance();

        // initView has to run first because the request callbacks write into the TextViews and the
        // banner ImageView that it looks up.
        initView(view);

        // An exception thrown while either request is being started is swallowed, so the view is
        // still returned. If the statistics call throws, the banner request is skipped. Network
        // failures after sending arrive in the callbacks instead.
        try {
            getTodayStatisticsNewData();
            getAdvertisingData();
        } catch (Exception e) {

        }

        return view;
    }

    /**
     * Builds the grid, then wires the fixed views, then applies device-model visibility rules.
     * Listeners for grid tiles are attached in two places: in the loop for the optional tiles, and
     * after the model checks for the rest.
     */
    private void initView(View view) {

        // The stored login account decides which grid tiles are skipped in the loop below.
        final String login_account = CacheInstance.getInstance().getStoredData(getContext(), "login_account");//最初的 平台 测试 店宝 只能管理员登录

        //1.控件
        gv = (GridView) view.findViewById(R.id.gv);
        gvadapter = new AdapterHomePageGV(getContext());
        // For the single hard-coded account value compared below, layouts item_10 and item_5 are
        // skipped, so xing_yi_pay and application_market_ll stay null. Their listeners are
        // attached only inside this loop, so no later code touches them.
        for (int i = 0; i < gv1.length; i++) {
            if ("13800000000".equals(login_account)) {
                if (gv1[i] == R.layout.home_page_gv_item_10 || gv1[i] == R.layout.home_page_gv_item_5)
                    continue;
            }
            // Each tile is inflated on its own with no parent and handed to the adapter, which the
            // grid shows in the order the tiles were added.
            View layout = LayoutInflater.from(getActivity()).inflate(gv1[i], null);
            gvadapter.add(layout);
            // Maps the layout id to the view kept in a field. Tiles 10 and 5 get their listener
            // here because they may be skipped. The other tiles are always inflated and get their
            // listener after the model checks.
            if (gv1[i] == R.layout.home_page_gv_item_1) {
                payment_code = (LinearLayout) layout.findViewById(R.id.payment_code);  //出示付款码
            } else if (gv1[i] == R.layout.home_page_gv_item_2) {
                charge_account = (LinearLayout) layout.findViewById(R.id.charge_account);  //记账
            } else if (gv1[i] == R.layout.home_page_gv_item_4) {
                daily_listing = (LinearLayout) layout.findViewById(R.id.daily_listing);   //营业额清单
            } else if (gv1[i] == R.layout.home_page_gv_item_6) {
                online_order = (LinearLayout) layout.findViewById(R.id.online_order);  //线上订单
            } else if (gv1[i] == R.layout.home_page_gv_item_10) {
                xing_yi_pay = (LinearLayout) layout.findViewById(R.id.xing_yi_pay);   //银联刷卡
                xing_yi_pay.setOnClickListener(this);
            } else if (gv1[i] == R.layout.home_page_gv_item_9) {
                store_statistics = (LinearLayout) layout.findViewById(R.id.store_statistics);  //商家统计
            } else if (gv1[i] == R.layout.home_page_gv_item_8) {
                cashier_statistics = (LinearLayout) layout.findViewById(R.id.cashier_statistics); //收银员统计
            } else if (gv1[i] == R.layout.home_page_gv_item_7) {
                hui_fu_pay = (LinearLayout) layout.findViewById(R.id.hui_fu_pay);  //汇付扫码
            } else if (gv1[i] == R.layout.home_page_gv_item_5) {
                application_market_ll = (LinearLayout) layout.findViewById(R.id.application_market_ll);//应用商场
                application_market_ll.setOnClickListener(this);
            } else if (gv1[i] == R.layout.home_page_gv_item_3) {
                self_service_payment = (LinearLayout) layout.findViewById(R.id.self_service_payment);  //自助收款
            }
        }
        // Only on POS devices are the sign-in and balance-inquiry tiles added, after the main
        // tiles. On other devices pos_sign_in and xing_yi_pay_balance_inquiry stay null.
        if (CacheInstance.getInstance().isPOS()) {
            for (int i = 0; i < gv2.length; i++) {
                View layout = LayoutInflater.from(getActivity()).inflate(gv2[i], null);
                gvadapter.add(layout);
                if (gv2[i] == R.layout.home_page_gv_item_12) {
                    xing_yi_pay_balance_inquiry = (LinearLayout) layout.findViewById(R.id.xing_yi_pay_balance_inquiry);//余额查询
                    xing_yi_pay_balance_inquiry.setOnClickListener(this);
                } else if (gv2[i] == R.layout.home_page_gv_item_11) {
                    pos_sign_in = (LinearLayout) layout.findViewById(R.id.pos_sign_in);                                //签到
                    pos_sign_in.setOnClickListener(this);
                }
            }
        }

        // The adapter is set only after all tiles are in it, so the grid is laid out with the full
        // list.
        gv.setAdapter(gvadapter);
        //2.控件赋值
        button_menu = (ImageView) view.findViewById(R.id.button_menu);
        button_menu.setOnClickListener(this);
        home_text = (TextView) view.findViewById(R.id.home_text);
        home_text.setOnClickListener(this);
        // Level 0 shows the company name and every other level shows the merchant name. The same
        // level numbers gate access in onClick: level 0 alone opens store statistics, and level 2
        // is refused for refunds and the business report.
        if (CacheInstance.getInstance().getUserLevel() == 0) {
            home_text.setText(CacheInstance.getInstance().getCompany_name());
        } else {
            home_text.setText(CacheInstance.getInstance().getMerchant_name());
        }
        // In debug builds the title gets a fixed prefix, so those builds are easy to tell apart on
        // screen.
        if (HttpPath.isDebug)
            home_text.setText("预发--" + home_text.getText());

        online_shop = (ImageView) view.findViewById(R.id.online_shop);
        online_shop.setOnClickListener(this);

        ptrl = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        ptrl.setOnRefreshListener(this);

        collection = (LinearLayout) view.findViewById(R.id.collection);
        collection.setOnClickListener(this);
        // Focus is requested on the collection button so that it, rather than another view, holds
        // focus when the screen opens.
        collection.requestFocus();//获取焦点

        self_payment_qr_code = (LinearLayout) view.findViewById(R.id.self_payment_qr_code);
        self_payment_qr_code.setOnClickListener(this);

        recharge_consumption = (LinearLayout) view.findViewById(R.id.recharge_consumption);
        recharge_consumption.setOnClickListener(this);

        pay_by_card = (LinearLayout) view.findViewById(R.id.pay_by_card);  //详细见下面权限
        pay_by_card.setOnClickListener(this);
        // The card-payment button starts hidden; only the device-model checks below make it
        // visible.
        pay_by_card.setVisibility(View.GONE);

        business_report = (LinearLayout) view.findViewById(R.id.business_report);  //营业额总览
        business_report.setOnClickListener(this);
        total_amount = (TextView) view.findViewById(R.id.total_amount);
        refund_amount = (TextView) view.findViewById(R.id.refund_amount);
        income_amount = (TextView) view.findViewById(R.id.income_amount);

        new_members_lin = (LinearLayout) view.findViewById(R.id.new_members_lin);     //新增会员
        new_members_lin.setOnClickListener(this);
        new_members = (TextView) view.findViewById(R.id.new_members);
        coupons_number_lin = (LinearLayout) view.findViewById(R.id.coupons_number_lin);   //优惠券
        coupons_number_lin.setOnClickListener(this);
        coupons_number = (TextView) view.findViewById(R.id.coupons_number);
        membership_recharge_lin = (LinearLayout) view.findViewById(R.id.membership_recharge_lin);  //会员充值
        membership_recharge_lin.setOnClickListener(this);
        membership_recharge = (TextView) view.findViewById(R.id.membership_recharge);

        advertising = (ImageView) view.findViewById(R.id.advertising);   //广告
        advertising.setOnClickListener(this);
        Adapter_content_Adapter.setImageViewAdvertising(advertising);

        alipay_pre_authorization = (LinearLayout) view.findViewById(R.id.alipay_pre_authorization);
        alipay_pre_authorization.setOnClickListener(this);
        pre_authorized_payment = (LinearLayout) view.findViewById(R.id.pre_authorized_payment);
        pre_authorized_payment.setOnClickListener(this);
        pre_authorized_thawing = (LinearLayout) view.findViewById(R.id.pre_authorized_thawing);
        pre_authorized_thawing.setOnClickListener(this);
        functional_support = (LinearLayout) view.findViewById(R.id.functional_support);
        // The functional support section starts hidden and is shown only by the model checks
        // below.
        functional_support.setVisibility(View.GONE);

        pre_licensing = (LinearLayout) view.findViewById(R.id.pre_licensing);
        pre_licensing.setOnClickListener(this);
        credit_card_settlement = (LinearLayout) view.findViewById(R.id.credit_card_settlement);
        credit_card_settlement.setOnClickListener(this);

        lease_sweep_code = (LinearLayout) view.findViewById(R.id.lease_sweep_code);    //扫码租借
        lease_sweep_code.setOnClickListener(this);

        lease_order = (LinearLayout) view.findViewById(R.id.lease_order);
        lease_order.setOnClickListener(this);

        banks_yu_li_bao = (LinearLayout) view.findViewById(R.id.banks_yu_li_bao);//理财通用
        banks_yu_li_bao.setOnClickListener(this);
        borrow_money = (LinearLayout) view.findViewById(R.id.borrow_money);      //零钱借用
        borrow_money.setOnClickListener(this);
        // 控制P1  ---P机权限  pay_by_card 控制刷卡  pre_licensing 预授权 credit_card_settlement 信用卡回欠
        if (CacheInstance.getmodel().equals("APOS A7") || CacheInstance.getmodel().equals("APOS A8")
                || CacheInstance.getBrandModel().indexOf("APOS") >= 0) {
            // Devices whose model is one of the two listed names, or whose brand model contains
            // the matched substring, get the support section, the card button and pre-licensing,
            // but not credit-card settlement.
            functional_support.setVisibility(View.VISIBLE);
            pay_by_card.setVisibility(View.VISIBLE);
            pre_licensing.setVisibility(View.VISIBLE);
            credit_card_settlement.setVisibility(View.GONE);
        }
        // The model blocks run in sequence and later ones overwrite earlier ones. For example,
        // model "N910" first matches this block (card button shown, support hidden) and then the
        // last block, which also hides pre-licensing and settlement. Only the card button is then
        // left visible. For models matched by no block, pre_licensing and credit_card_settlement
        // keep their layout visibility.
        if (CacheInstance.getmodel().equals("P2000L") || CacheInstance.getmodel().equals("N910") ||
                CacheInstance.getmodel().equals("N900")) {
            functional_support.setVisibility(View.GONE);
            pay_by_card.setVisibility(View.VISIBLE);
        }
        // The three listed brand models show settlement instead of pre-licensing. These are the
        // same three that onClick sends to payment_method 3 for card payment.
        if (CacheInstance.getBrandModel().equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-V2") || CacheInstance.getBrandModel().equals("SUNMI-P1N")) {
            functional_support.setVisibility(View.VISIBLE);
            pay_by_card.setVisibility(View.VISIBLE);
            pre_licensing.setVisibility(View.GONE);
            credit_card_settlement.setVisibility(View.VISIBLE);
        }
        //控制 国腾的权限
        if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")) {
            // This block repeats the model test from the second block and runs last, so for these
            // two models it decides the final state of all four views.
            functional_support.setVisibility(View.GONE);
            pay_by_card.setVisibility(View.VISIBLE);
            pre_licensing.setVisibility(View.GONE);
            credit_card_settlement.setVisibility(View.GONE);
        }

        // Every view used here comes from a layout that is never skipped in the loop, so none of
        // these fields can be null at this point.
        payment_code.setOnClickListener(this);
        charge_account.setOnClickListener(this);
        daily_listing.setOnClickListener(this);
        online_order.setOnClickListener(this);
        store_statistics.setOnClickListener(this);
        cashier_statistics.setOnClickListener(this);
        hui_fu_pay.setOnClickListener(this);


        quick_loan = (LinearLayout) view.findViewById(R.id.quickness_loans);            //快速贷款
        quick_loan.setOnClickListener(this);
        // The refund view is not kept in a field; onClick recognises it by its id alone.
        view.findViewById(R.id.refund).setOnClickListener(this);                         //退款
        self_help_pay_list = (LinearLayout) view.findViewById(R.id.self_help_pay_list);  //自助收款清单
        self_help_pay_list.setOnClickListener(this);
        quick_payment = (LinearLayout) view.findViewById(R.id.quick_payment);            //快速付款
        quick_payment.setOnClickListener(this);

        im_open_close = (ImageButton) view.findViewById(R.id.im_open_close);
        im_open_close.setOnClickListener(this);
        // A stored empty value means the panel is shown and any other value means it is hidden.
        // The eye icon and the panel are set to match before the first statistics response can
        // arrive.
        open_close_today_statistics = CacheInstance.getInstance().getStoredData(getActivity(), "open_close_today_statistics");
        ll_today_statistics = (LinearLayout) view.findViewById(R.id.ll_today_statistics);  //总得显示今天的成交
        if (open_close_today_statistics.isEmpty()) {
            im_open_close.setImageResource(R.drawable.open_the_eyes);
            ll_today_statistics.setVisibility(LinearLayout.VISIBLE);
        } else {
            im_open_close.setImageResource(R.drawable.close_the_eyes);
            ll_today_statistics.setVisibility(LinearLayout.GONE);
        }

        // These two sections are always hidden on this screen.
        view.findViewById(R.id.llb).setVisibility(View.GONE);
        view.findViewById(R.id.llb1).setVisibility(View.GONE);

        self_service_payment.setOnClickListener(this);

        // Scrolls the root back to the top-left after all the visibility changes above.
        view.scrollTo(0, 0);

    }

    @Override
    public void onClick(View v) {
        // Branches that record an event cast the host to BaseActivity and call onevent before
        // starting anything. The host activity therefore has to be a BaseActivity for those tiles
        // to work.
        switch (v.getId()) {
            case R.id.payment_code:   //出示付款码
                ((BaseActivity) getActivity()).onevent("payment_code");
                intent.setClass(getActivity(), InputAmountActivity.class);
                // InputAmountActivity receives payment_method as follows: 0 for scan collection, 1
                // for showing the payment code, 2 for quick payment, and 3 or 4 for card payment
                // depending on the device.
                intent.putExtra("payment_method", 1);
                startActivity(intent);
                break;
            case R.id.charge_account:   //记账
                ((BaseActivity) getActivity()).onevent("tally");
                intent.setClass(getActivity(), ChargeAccountActivity.class);
                startActivity(intent);
                break;
            case R.id.daily_listing:    //营业额清单
                ((BaseActivity) getActivity()).onevent("daily_list");
                intent.setClass(getActivity(), DailyListingActivity.class);
                startActivity(intent);
                break;
            case R.id.online_order:    //线上订单
                intent.setClass(getActivity(), OnlineOrderActivity.class);
                startActivity(intent);
                break;
            case R.id.online_shop:   //线上店铺
                intent.setClass(getActivity(), CloudMallActivity.class);
                startActivity(intent);
                break;
            case R.id.collection: //扫码收款
                ((BaseActivity) getActivity()).onevent("Scan_receipt");
                intent.setClass(getActivity(), InputAmountActivity.class);
                intent.putExtra("payment_method", 0);//扫码收款
                startActivity(intent);
                break;
            case R.id.credit_card_settlement:  //信用卡回欠
                try {
                    // A local intent addressed by an action string, so the shared field is left
                    // untouched. If no app handles the action, startActivity throws, the catch
                    // shows a toast, and the stored flag on the next lines is not written.
                    Intent intent = new Intent("sunmi.payment.L3");
                    intent.putExtra("transType", 7);//信用卡回欠
                    intent.putExtra("paymentType", 0);
                    intent.putExtra("appId", getActivity().getPackageName());
                    // FLAG_INCLUDE_STOPPED_PACKAGES lets the action also match apps that are
                    // installed but in the stopped state.
                    intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                    startActivity(intent);
                    // The flag is stored only after startActivity returns without an exception, so
                    // it records that the settlement screen was actually launched.
                    CacheInstance.getInstance().setStoredData(getActivity(), "p1_paybycard_or_refund", "2");
                } catch (Exception e) {
                    BToast.show("此机器上没有安装L3应用");
                }
                break;
            case R.id.recharge_consumption: //充值消费
                ((BaseActivity) getActivity()).onevent("member_charge");
                intent.setClass(getActivity(), RechargeConsumptionActivity.class);
                intent.putExtra("recharge_or_consumption", 1);//1代表充值
                startActivity(intent);
                break;
            case R.id.business_report:    //营业额总览
                // Cashiers (level 2) get a toast; every other level opens the transaction
                // statistics.
                if (CacheInstance.getInstance().getUserLevel() == 2) {
                    BToast.show("收银员无权限访问！");
                } else {
                    ((BaseActivity) getActivity()).onevent("today_trade");
                    intent.setClass(getActivity(), TransactionStatisticsActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.quickness_loans:  //快速贷款
                intent.setClass(getActivity(), QuickLoanActivity.class);
                startActivity(intent);
                break;
            case R.id.xing_yi_pay:   //中行扫码
                ((BaseActivity) getActivity()).onevent("postar");
                intent.setClass(getActivity(), XingYiPayActivity.class);
                // xing_yi_pay and hui_fu_pay open the same activity and are told apart only by
                // Cash_Method: 0 here and 1 for hui_fu_pay.
                intent.putExtra("Cash_Method", 0);
                startActivity(intent);
                break;
            case R.id.store_statistics:    //商家统计
                // Only level 0 may open store statistics; every other level gets the no-permission
                // toast.
                if (CacheInstance.getInstance().getUserLevel() == 0) {
                    ((BaseActivity) getActivity()).onevent("sta_merchant");
                    intent.setClass(getActivity(), StoreStatisticsActivity.class);
                    startActivity(intent);
                } else {
                    BToast.show("你不是管理员，没有权限！");
                }
                break;
            case R.id.cashier_statistics:   //收银员统计
                ((BaseActivity) getActivity()).onevent("sta_cashier");
                intent.setClass(getActivity(), CashierStatisticsActivity.class);
                startActivity(intent);
                break;
            case R.id.hui_fu_pay:   //汇付扫码
                ((BaseActivity) getActivity()).onevent("chinapnr");
                intent.setClass(getActivity(), XingYiPayActivity.class);
                intent.putExtra("Cash_Method", 1);
                startActivity(intent);
                break;

            case R.id.im_open_close:
                // Hiding sets the stored value to "1". Showing clears it and requests fresh
                // figures, because responses that arrived while the panel was hidden did not
                // update it.
                if (open_close_today_statistics.isEmpty()) {
                    open_close_today_statistics = "1";
                    im_open_close.setImageResource(R.drawable.close_the_eyes);
                    ll_today_statistics.setVisibility(LinearLayout.GONE);
                } else {
                    open_close_today_statistics = "";
                    im_open_close.setImageResource(R.drawable.open_the_eyes);
                    ll_today_statistics.setVisibility(LinearLayout.VISIBLE);
                    getTodayStatisticsNewData();
                }
                // The new state is saved on every toggle, so initView restores it the next time
                // the fragment is created.
                CacheInstance.getInstance().setStoredData(getActivity(), "open_close_today_statistics", open_close_today_statistics);
                break;
            case R.id.application_market_ll: {     //应用商场
                ((BaseActivity) getActivity()).onevent("app_market");
                // A local intent, so the Source extra does not stay on the shared field. It opens
                // the same activity as quick loans, and only the Source value tells the two apart.
                Intent intent = new Intent();
                intent.setClass(getActivity(), QuickLoanActivity.class);
                intent.putExtra("Source", "application_market");
                startActivity(intent);
                break;
            }
            case R.id.alipay_pre_authorization:   //支付宝预授权
                ((BaseActivity) getActivity()).onevent("pre_auth");
                intent.setClass(getActivity(), AlipayPreAuthorizationActivity.class);
                startActivity(intent);
                break;
            case R.id.pre_authorized_payment:  //预授权支付
                ((BaseActivity) getActivity()).onevent("pre_pay");
                intent.setClass(getActivity(), PreAuthorizationPaymentOrThawingActivity.class);
                // Pre-authorized payment and thawing share one activity, which is told which flow
                // to run by the value "payment" or "thawing".
                intent.putExtra("pre_authorization_state", "payment");//预授权支付
                startActivity(intent);
                break;
            case R.id.pre_authorized_thawing:  //预授权解冻
                ((BaseActivity) getActivity()).onevent("pre_unfreez");
                intent.setClass(getActivity(), PreAuthorizationPaymentOrThawingActivity.class);
                intent.putExtra("pre_authorization_state", "thawing");//预授权解冻
                startActivity(intent);
                break;
            case R.id.pre_licensing:          //预授权
                intent.setClass(getActivity(), PreLicensingActivity.class);
                startActivity(intent);
                break;
            case R.id.lease_sweep_code:   //扫码租借
                // Opens the QR scanner with a prompt, the state "AlipayLease", and the merchant,
                // terminal and cashier identifiers from CacheInstance. The scanner screen
                // therefore receives the caller's identity together with the scan request.
                intent.setClass(getActivity(), MipcaActivityCapture.class);
                intent.putExtra("popt", "需要使用摄像头扫码获取订单号");
                intent.putExtra("state", "AlipayLease");
                intent.putExtra("merchant_num", CacheInstance.getInstance().getMerchant_num());
                intent.putExtra("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(getActivity()));
                intent.putExtra("cashier_num", CacheInstance.getInstance().getCashier_num());
                startActivity(intent);
                break;
            case R.id.lease_order:    //租借订单
                intent.setClass(getActivity(), LeaseOrderActivity.class);
                startActivity(intent);
                break;
            case R.id.banks_yu_li_bao:     //理财通用
                intent.setClass(getActivity(), BanksYuLiBaoActivity.class);
                startActivity(intent);
                break;
            case R.id.borrow_money:
                intent.setClass(getActivity(), BorrowMoneyActivity.class);
                startActivity(intent);
                break;
            case R.id.xing_yi_pay_balance_inquiry:  //余额查询
                ((BaseActivity) getActivity()).onevent("balance_query");
                // When Syt.hasSYT is set, the balance query goes through Syt.
                // xingYiPayBalanceInquiry is reached only when neither flag is set.
                if (Syt.hasSYT) {
                    Syt.queryBalanceInfo(getActivity());
                } else if (Lakala.hasLakala) {
                } else xingYiPayBalanceInquiry();
                break;
            case R.id.pos_sign_in:   //签到
                ((BaseActivity) getActivity()).onevent("sign_in");
                // Sign-in tries the two flags in the same order as the balance query. The
                // fall-back sends a message bundle to an external app's activity by explicit
                // component and uses request code 1001, the same code as the balance query.
                if (Syt.hasSYT) {
                    Syt.sign(getContext());//签到
                } else if (Lakala.hasLakala) {
                    Lakala.sign(getContext());
                } else {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.newland.caishen", "com.newland.caishen.ui.activity.MainActivity"));
                    Bundle bundle = new Bundle();
                    bundle.putString("msg_tp", "0200");
                    bundle.putString("pay_tp", "0");
                    bundle.putString("proc_cd", "100000");
                    bundle.putString("appid", getActivity().getPackageName());
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1001);
                }
                break;
            case R.id.refund:      //退款
                // Levels 0 and 1 open refunds and level 2 gets a toast. Any other level falls
                // through both tests and nothing happens.
                if (CacheInstance.getInstance().getUserLevel() == 0 || CacheInstance.getInstance().getUserLevel() == 1) {
                    intent.setClass(getActivity(), RefundActivity.class);
                    startActivity(intent);
                } else if (CacheInstance.getInstance().getUserLevel() == 2) {
                    BToast.show("收银员没有退款的权限！");
                }
                break;
            case R.id.self_help_pay_list:    //自助收款清单
                intent.setClass(getActivity(), SelfHelpPayActivity.class);
                startActivity(intent);
                break;
            case R.id.pay_by_card:    //刷卡
                ((BaseActivity) getActivity()).onevent("pay_card");
                // The device branches below run only when ClickIntervalUtils.isFastClick() returns
                // true.
                if (ClickIntervalUtils.isFastClick()) {

                    // The three model groups match the ones that make pay_by_card visible in
                    // initView, so a visible card button always reaches one of these branches. The
                    // listed brand models get payment_method 3, and the other two groups get 4.
                    if (CacheInstance.getBrandModel().equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-V2") || CacheInstance.getBrandModel().equals("SUNMI-P1N")) {
                        intent.setClass(getActivity(), InputAmountActivity.class);
                        intent.putExtra("payment_method", 3);//刷卡付款
                        startActivity(intent);
                    } else if (CacheInstance.getmodel().equals("APOS A7") || CacheInstance.getmodel().equals("APOS A8") ||
                            CacheInstance.getBrandModel().indexOf("APOS") >= 0) {
                        intent.setClass(getActivity(), InputAmountActivity.class);
                        intent.putExtra("payment_method", 4);//刷卡付款
                        startActivity(intent);
                    } else if (CacheInstance.getmodel().equals("P2000L") || CacheInstance.getmodel().equals("N910")
                            || CacheInstance.getmodel().equals("N900")) {
                        intent.setClass(getActivity(), InputAmountActivity.class);
                        intent.putExtra("payment_method", 4);//刷卡付款
                        startActivity(intent);
                    }

                }
                break;
            case R.id.self_payment_qr_code:      //聚合支付
                ((BaseActivity) getActivity()).onevent("aggregation_pay");
                intent.setClass(getActivity(), SelfHelpCollectMoneyQrCodeActivity.class);
                startActivity(intent);
                break;

            // A transparent button that behaves exactly like self_payment_qr_code, sending the
            // same event and opening the same activity.
            case R.id.self_service_payment:      //只是一个按钮 透明的 和聚合支付一样
                ((BaseActivity) getActivity()).onevent("aggregation_pay");
                intent.setClass(getActivity(), SelfHelpCollectMoneyQrCodeActivity.class);
                startActivity(intent);
                break;
            case R.id.advertising:          //广告
                // Before a banner response with code 1000 has arrived, the URL is null and the
                // click is ignored.
                if (advertising_url != null) {
                    intent.setClass(getActivity(), AdvertisingUrlActivity.class);
                    intent.putExtra("advertising_title", advertising_title);
                    intent.putExtra("advertising_url", advertising_url);
                    startActivity(intent);
                }
                break;

            case R.id.new_members_lin:   //新增会员
                ((BaseActivity) getActivity()).onevent("today_new_member");
                intent.setClass(getActivity(), IncreasedMemberActivity.class);
                startActivity(intent);
                break;
            case R.id.coupons_number_lin:   //优惠券
                intent.setClass(getActivity(), VoucherActivity.class);
                startActivity(intent);
                break;
            case R.id.membership_recharge_lin:   //会员充值
                intent.setClass(getActivity(), MemberRechargeActivity.class);
                startActivity(intent);
                break;
            case R.id.quick_payment:  //快速付款
                intent.setClass(getActivity(), InputAmountActivity.class);
                intent.putExtra("payment_method", 2);//快速付款
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /*
    *   余额查询
    * */
    private void xingYiPayBalanceInquiry() {
        // Sends a query message to an external app by explicit component, reusing the shared
        // intent field. A later setClass in onClick replaces this component again. The result
        // comes back under request code 1001.
        intent.setComponent(new ComponentName("com.newland.caishen", "com.newland.caishen.ui.activity.MainActivity"));
        Bundle bundle = new Bundle();
        bundle.putString("msg_tp", "0300");
        bundle.putString("pay_tp", "3");
        bundle.putString("appid", getActivity().getPackageName());
        intent.putExtras(bundle);
        startActivityForResult(intent, 1001);
    }

    /**
     * Asks the server for today's order and member statistics and writes them into the panel
     * views.
     */
    private void getTodayStatisticsNewData() {
        String httpUrl = HttpPath.httpPath5() + "checkstand/v3/orderStat?";
        Map<String, String> params = new HashMap<>();
        // Level 0 sends only businessId and the time window. Level 1 adds merchantNum, and level 2
        // adds both cashierNum and merchantNum. Any other level sends the same as level 0.
        if (CacheInstance.getInstance().getUserLevel() != 0) {
            if (CacheInstance.getInstance().getUserLevel() == 1) {
                params.put("merchantNum", CacheInstance.getInstance().getMerchant_num());
            } else if (CacheInstance.getInstance().getUserLevel() == 2) {//收银员登录 需要收银员编号 和商家ID
                params.put("cashierNum", CacheInstance.getInstance().getCashier_num());
                params.put("merchantNum", CacheInstance.getInstance().getMerchant_num());
            }
        }

        params.put("businessId", CacheInstance.getInstance().getParentid());
        // The window covers the whole current day: the date string from DateUtils joined with "
        // 00:00:00" and " 23:59:59".
        params.put("startTime", DateUtils.getCurrentDate() + " 00:00:00");
        params.put("endTime", DateUtils.getCurrentDate() + " 23:59:59");

        if (HttpPath.isDebug) {
            // Debug builds print the URL followed by the parameter map's toString.
            System.out.println("===" + httpUrl + params);
        }
        mHttpHelper.post(httpUrl, params, new FBSimpleCallBack<RecordsResult2>(getActivity()) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {
                // Failures and errors are only logged, so the panel keeps whatever values it
                // showed before.
                e.printStackTrace();
            }

            @Override
            public void onError(Response response, int code, String errorMsg, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onSuccess(Response response, RecordsResult2 result2) {
                {
                    // Only a non-null result with code "SUCCESS" updates the screen, and only
                    // while the panel is shown. This is why showing the panel again requests new
                    // data.
                    if (result2 != null && result2.getResultCode().equals("SUCCESS")) {
                        if (open_close_today_statistics.isEmpty()) {//""代表显示数据，"1"代表隐藏数据
                            int totalCount = 0;//交易总笔数
                            Double totalFee, preTotalFee, refTotalFee;
                            totalFee = preTotalFee = refTotalFee = 0.0;
                            // Keys "1" and "7" add to the trade total and count, while "2" and "8"
                            // add to the refund total. For example, "1" with totalFee 100.5 and
                            // orderCount 3, "7" with 20 and 1, "2" with 10 and no "8" give a total
                            // of 120.50, a refund of 10.00, an income of 110.50 and totalCount 4.
                            if (result2.getResultData().getOrderStat().containsKey("1")) {
                                // A missing key or a null field adds nothing. Values are parsed
                                // from their toString, so both numbers and numeric strings are
                                // accepted.
                                if (result2.getResultData().getOrderStat().get("1").get("totalFee") != null)//成功消费金额
                                    totalFee += Double.valueOf(result2.getResultData().getOrderStat().get("1").get("totalFee").toString());
                                if (result2.getResultData().getOrderStat().get("1").get("orderCount") != null)
                                    totalCount += Integer.parseInt(result2.getResultData().getOrderStat().get("1").get("orderCount").toString());
                            }

                            if (result2.getResultData().getOrderStat().containsKey("7")) {
                                if (result2.getResultData().getOrderStat().get("7").get("totalFee") != null)
                                    totalFee += Double.valueOf(result2.getResultData().getOrderStat().get("7").get("totalFee").toString());
                                if (result2.getResultData().getOrderStat().get("7").get("orderCount") != null)
                                    totalCount += Integer.parseInt(result2.getResultData().getOrderStat().get("7").get("orderCount").toString());
                            }
//------------------------------------------
                            if (result2.getResultData().getOrderStat().containsKey("2")) {
                                if (result2.getResultData().getOrderStat().get("2").get("totalFee") != null)
                                    refTotalFee += Double.valueOf(result2.getResultData().getOrderStat().get("2").get("totalFee").toString());
                            }

                            if (result2.getResultData().getOrderStat().containsKey("8")) {
                                if (result2.getResultData().getOrderStat().get("8").get("totalFee") != null)
                                    refTotalFee += Double.valueOf(result2.getResultData().getOrderStat().get("8").get("totalFee").toString());
                            }
//           ---------------------------------------------
                            DecimalFormat df = new DecimalFormat("0.00");
                            total_amount.setText(df.format(totalFee));
                            refund_amount.setText(df.format(refTotalFee));
                            // The income is the total minus the refunds, so it shows a negative
                            // amount when refunds exceed takings.
                            income_amount.setText(df.format(totalFee - refTotalFee));//收入金额
                            // The counts are joined with "" to turn them into strings for setText.
                            new_members.setText(result2.getResultData().getMemberStat().getMemberCount() + "");
                            coupons_number.setText(result2.getResultData().getMemberStat().getCardCount() + "");
                            membership_recharge.setText(df.format(result2.getResultData().getMemberStat().getMemberRecharge()));//会员充值总金额

                        }

                    }
                }
            }
        });
    }

    //请求广告数据
    private void getAdvertisingData() {
        // All query values are put in the URL and the posted parameter map is empty. The business
        // id comes from CacheInstance.getParentid().
        String httpUrl = HttpPath.httpAdvertising + "Home/Ajax/advertisement?business_id=" + CacheInstance.getInstance().getParentid() + "&show_type=1&position_id=2";
        HashMap<String, String> params = new HashMap<String, String>();
        mHttpHelper.post(httpUrl, params, new FBSimpleCallBack<AdvertisingResult>(getActivity()) {
            @Override
            public void onRequestBefore(Request request) {

            }

            // Failures and errors are ignored: the banner keeps its layout image and the URL stays
            // null, so clicks on it do nothing.
            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onError(Response response, int code, String errorMsg, Exception e) {

            }

            @Override
            public void onSuccess(Response response, AdvertisingResult result) {
                {
                    // Only code 1000 loads the picture and stores the title and URL. The picture
                    // is loaded before the two fields are set, so the banner becomes clickable
                    // once both assignments have run.
                    if (result.getCode() == 1000) {
                        // Skips the memory cache and caches the transformed result on disk. The
                        // default drawable is used both while loading and when loading fails.
                        Glide.with(HomePage_F.this.getActivity()).load(result.getData().getPic()).fitCenter().placeholder(R.drawable.advertising_default).crossFade().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.RESULT).error(R.drawable.advertising_default).into(advertising);
                        advertising_title = result.getData().getTitle();
                        advertising_url = result.getData().getUrl();
                    }
                }
            }
        });
    }

    //刷新
    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // Starts a new statistics request, then ends the refresh animation after a fixed 1000 ms,
        // whether or not the response has arrived by then.
        getTodayStatisticsNewData();
        //下拉刷新操作
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                //刷新完成 传刷新结果
                pullToRefreshLayout.refreshFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 1000);
    }

    //加载更多
    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        //加载操作
        new Handler() {
            // Nothing is loaded; the load-more indicator is simply closed one second later with
            // result 0, on the looper of the thread that created the Handler.
            @Override
            public void handleMessage(Message msg) {
                //加载完成
                pullToRefreshLayout.loadmoreFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void onDestroy() {
        // The helper reference is dropped before the superclass call, so nothing in this fragment
        // can post through it afterwards.
        mHttpHelper = null;
        super.onDestroy();
    }
}
