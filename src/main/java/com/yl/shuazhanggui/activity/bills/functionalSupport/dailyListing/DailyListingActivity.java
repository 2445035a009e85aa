/*
 * Shows a cashier's daily settlement summary for a chosen time range, and prints the receipt texts
 * the server returns on whichever terminal printer the device model calls for. onCreate sets the
 * range from today's midnight to now, binds the views, requests the summary and prepares the N900
 * printer or the SUNMI print service. determine, called back by the screening fragment, replaces
 * the range and requests again. getDailyListingNew fills the amount and count labels and keeps the
 * server's receipt strings in orderPrint. A print tap sends the first receipt through
 * goToPrintData, which routes by model and, while print_data is true and more receipts exist,
 * opens PromptDialog to chain the rest using print_count.
 */
package com.yl.shuazhanggui.activity.bills.functionalSupport.dailyListing;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.newland.mtype.module.common.printer.Printer;
import com.newland.mtype.module.common.printer.PrinterResult;
import com.newland.mtype.module.common.printer.PrinterStatus;
import com.newland.mtype.module.common.printer.ThrowType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.dallanex.payplugin.DallaNex;
import com.dallanex.payplugin.bean.PrintInfo;
import com.dallanex.payplugin.callback.BasePrintCallback;
import com.dallanex.payplugin.handle.PrintUtils;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.FormatTextActivity;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.differentModelsPrinters.LandiA8Device.device.PrinterImpl;
import com.yl.shuazhanggui.differentModelsPrinters.N900Device.N900Device;
import com.yl.shuazhanggui.fragment.DailyListingScreeningFragment;
import com.yl.shuazhanggui.i9100.I9100Printer;
import com.yl.shuazhanggui.json.DailyListingResult;
import com.yl.shuazhanggui.json.DailyListingResultNew;
import com.yl.shuazhanggui.lakala.Lakala;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.mytools.ClickIntervalUtils;
import com.yl.shuazhanggui.mytools.DateUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.yl.shuazhanggui.syt.Syt;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日结清单页面
 */
public class DailyListingActivity extends BaseActivity implements View.OnClickListener, DailyListingScreeningFragment.OnDailyListingScreening {
    private Button button_back;
    private Button screening;
    private TextView wechat;
    private TextView pay_treasure;
    private TextView pay_by_card;
    private TextView qq_wallet;
    private TextView jingdong_wallet;
    /**
     * The two self-pay labels are written only from paySelf rows and are never reset, so a later
     * response without those rows leaves the earlier amounts on screen.
     */
    private TextView ali_autopay;
    private TextView wx_autopay;
    /**
     * Total amount of the payclient module. Unlike the wallet labels, it is not reset to zero
     * before each successful response, so it keeps its old text when the module is absent.
     */
    private TextView cumulative;
    /**
     * The three member labels are written only when the response carries memberInfo; otherwise
     * they keep whatever they showed before.
     */
    private TextView member_consumption;
    private TextView members_top_up;
    private TextView integral_top_up;
    private TextView accumulative_transaction_number;
    private TextView wechat_transaction_number;
    private TextView pay_treasure_transaction_number;
    private TextView pay_by_card_transaction_number;
    private TextView qq_wallet_transaction_number;
    private TextView jingdong_wallet_transaction_number;
    private TextView start_time;
    private TextView end_time;
    private Button print_list;

    /**
     * True while the screening panel is hidden, so the next tap on the screening button shows it;
     * false while it is shown.
     */
    private boolean condition = true;
    /**
     * Created lazily on the first show and then reused with show/hide, so the fragment keeps its
     * state between toggles.
     */
    private DailyListingScreeningFragment screening_f;
    private OkHttpHelper mHttpHelper;

    /**
     * startTime and endTime are sent as startDate/endDate (or start_date/end_date) and echoed in
     * the time labels; determine replaces both.
     */
    private String startTime;
    private String endTime;
    /**
     * Page number for getDailyListingDetails, starting at 1. It is incremented on each non-empty
     * page, and only page 1 gets the column header.
     */
    private int page = 1;
    /**
     * Text last built or sent for printing: a page of rows, or five newlines for the blank-feed
     * cases.
     */
    private String printlist;
    /**
     * Assigned in onCreate only for N910/N900 models; the i9100 branch of the N900 print path uses
     * I9100Printer and never touches this field.
     */
    private Printer printer;
    private N900Device n900Device;
    /**
     * Assigned only in onResume for the listed SUNMI models when neither Syt nor Lakala is
     * present; it stays null otherwise.
     */
    private PrinterImpl printer2;

    /**
     * While true, goToPrintData opens PromptDialog after each print if more than one receipt is
     * stored. A print tap sets it, and cancel or running past the last receipt clears it.
     */
    private boolean print_data = true;
    /**
     * Receipt texts from the last successful summary, in server order; index 0 is printed on the
     * button tap and later entries through PromptDialog.
     */
    private List<DailyListingResultNew.ResultDataBean.OrderPrintBean> orderPrint = new ArrayList<>();
    /**
     * Index of the next receipt that PromptDialog's confirm will print. It starts at 1 because
     * index 0 is printed by the button, and it goes back to 1 on cancel or after the last receipt.
     */
    private int print_count = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_listing);
        mHttpHelper = OkHttpHelper.getInstance();

        // startTime is DateUtils.getCurrentDate() with " 00:00:00" appended, and endTime is
        // DateUtils.getCurrentTime(), so the first request covers from the start of the current
        // date up to now.
        startTime = DateUtils.getCurrentDate() + " 00:00:00";
        endTime = DateUtils.getCurrentTime();

        // Views must be bound before the request is made, because the response callback writes
        // directly into these TextViews.
        initView();

        getDailyListingNew();

        // N910 and N900 share the N900Device printer. The SUNMI brand models instead bind the
        // woyou AIDL print service, unless an SYT or Lakala plugin is present, in which case
        // goToPrintData never takes the SUNMI branch.
        if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")) {
            n900Device = N900Device.getInstance(this);
            printer = n900Device.getPrinter();
        } else if (CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-V2")
                || CacheInstance.getBrandModel().equals("SUNMI-t1host")
                || CacheInstance.getBrandModel().equals("SUNMI-P1")
                || CacheInstance.getBrandModel().equals("SUNMI-P1N")) {
            if (!Syt.hasSYT && !Lakala.hasLakala) {
                Intent intent2 = new Intent();
                intent2.setPackage("woyou.aidlservice.jiuiv5");
                intent2.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
                startService(intent2);
                // BIND_AUTO_CREATE creates the service if it is not running and keeps it alive for
                // as long as this binding exists.
                bindService(intent2, connService, Context.BIND_AUTO_CREATE);
            }
        }
    }

    /**
     * Posts the merchant, cashier and time range to the day-list endpoint and renders the reply.
     * On SUCCESS it zeroes the per-wallet labels, fills them from the payclient detail rows and
     * the paySelf rows, and refreshes orderPrint. Any other result code only shows the server
     * message.
     */
    private void getDailyListingNew() {
        String httpUrl = HttpPath.httpPath5() + "checkstand/v3/orderdaylist?";
        Map<String, String> params = new HashMap<>();
        params.put("merchantNum", CacheInstance.getInstance().getMerchant_num());
        params.put("cashierNum", CacheInstance.getInstance().getCashier_num());
        params.put("startDate", startTime);
        params.put("endDate", endTime);

        // Logs the URL and parameters on every call, without the HttpPath.isDebug check used in
        // getDailyListingDetails.
        System.out.println("getDailyListingNew===" + httpUrl + params);
        mHttpHelper.post(httpUrl, params, new FBSimpleCallBack<DailyListingResultNew>(DailyListingActivity.this) {
            @Override
            public void onSuccess(Response response, DailyListingResultNew dlrn) {
                if ("SUCCESS".equals(dlrn.getResultCode())) {
                    // Wallet labels are zeroed first so that a payment type missing from this
                    // response shows 0.0 and 0（笔） instead of an older value.
                    orderPrint.clear();
                    wechat.setText("0.0");
                    wechat_transaction_number.setText("0（笔）");
                    pay_treasure.setText("0.0");
                    pay_treasure_transaction_number.setText("0（笔）");
                    jingdong_wallet.setText("0.0");
                    jingdong_wallet_transaction_number.setText("0（笔）");
                    pay_by_card.setText("0.0");
                    pay_by_card_transaction_number.setText("0（笔）");
                    qq_wallet.setText("0.0");
                    qq_wallet_transaction_number.setText("0（笔）");
                    // All label filling, member info and orderPrint refilling happen only when at
                    // least one module is returned. With no modules, only the time labels change
                    // and orderPrint stays empty.
                    if (dlrn.getResultData().getModule() != null && dlrn.getResultData().getModule().size() > 0) {
                        List<DailyListingResultNew.ResultDataBean.ModuleBean.DetaillistBean> detaillist = new ArrayList<>();
                        List<DailyListingResultNew.ResultDataBean.ModuleBean.DetaillistBean> detaillist2 = new ArrayList<>();
                        // Each module's rows are copied into detaillist (payclient) or detaillist2
                        // (paySelf). The clear() before each copy means that if a code appears
                        // twice, only the last module with that code is used; unknown codes are
                        // ignored.
                        for (int i = 0; i < dlrn.getResultData().getModule().size(); i++) {
                            switch (dlrn.getResultData().getModule().get(i).getModeCode()) {
                                case "payclient":
                                    cumulative.setText("" + dlrn.getResultData().getModule().get(i).getMoney());
                                    accumulative_transaction_number.setText(dlrn.getResultData().getModule().get(i).getCount() + "（笔）");
                                    detaillist.clear();
                                    if (dlrn.getResultData().getModule().get(i).getDetaillist() != null) {
                                        detaillist.addAll(dlrn.getResultData().getModule().get(i).getDetaillist());
                                    }
                                    break;
                                case "paySelf":
                                    detaillist2.clear();
                                    if (dlrn.getResultData().getModule().get(i).getDetaillist() != null) {
                                        detaillist2.addAll(dlrn.getResultData().getModule().get(i).getDetaillist());
                                    }
                                    break;
                            }
                        }
                        if (detaillist.size() > 0) {
                            for (int i = 0; i < detaillist.size(); i++) {
                                // The totals are declared inside the loop, so they start at zero
                                // for every row: the code 2 and code 4 branches each show only the
                                // current row, and whichever of the two comes later in the list
                                // sets pay_treasure.
                                int money_count = 0;
                                Double money_total = 0.0;
                                switch (detaillist.get(i).getPayclient()) {
                                    case "1":
                                        //微信
                                        wechat.setText("" + detaillist.get(i).getMoney());
                                        wechat_transaction_number.setText(detaillist.get(i).getCount() + "（笔）");
                                        break;
                                    case "2":
                                        //支付宝
                                        money_total = money_total + Double.valueOf(detaillist.get(i).getMoney());
                                        money_count = money_count + detaillist.get(i).getCount();
                                        // The amount goes through Double and BigDecimal and is
                                        // rounded half-up to two places, so a money value of
                                        // "10.5" shows as 10.50, while the other wallets show the
                                        // raw value as received.
                                        BigDecimal big = new BigDecimal(money_total.doubleValue());
                                        pay_treasure.setText("" + big.setScale(2, BigDecimal.ROUND_HALF_UP));
                                        pay_treasure_transaction_number.setText(money_count + "（笔）");
                                        break;
                                    case "4":
                                        //支付宝
                                        money_total = money_total + Double.valueOf(detaillist.get(i).getMoney());
                                        money_count = money_count + detaillist.get(i).getCount();
                                        BigDecimal big2 = new BigDecimal(money_total.doubleValue());
                                        pay_treasure.setText("" + big2.setScale(2, BigDecimal.ROUND_HALF_UP));
                                        pay_treasure_transaction_number.setText(money_count + "（笔）");
                                        break;
                                    case "6":
                                        jingdong_wallet.setText("" + detaillist.get(i).getMoney());
                                        jingdong_wallet_transaction_number.setText(detaillist.get(i).getCount() + "（笔）");
                                        break;
                                    case "7":
                                        //刷卡
                                        pay_by_card.setText("" + detaillist.get(i).getMoney());
                                        pay_by_card_transaction_number.setText(detaillist.get(i).getCount() + "（笔）");
                                        break;
                                    case "9":
                                        //qq
                                        qq_wallet.setText("" + detaillist.get(i).getMoney());
                                        qq_wallet_transaction_number.setText(detaillist.get(i).getCount() + "（笔）");
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                        //如果账户信息存在就赋值，没有就不显示
                        if (dlrn.getResultData().getMemberInfo() != null) {
                            member_consumption.setText("" + dlrn.getResultData().getMemberInfo().getMemberpay());
                            members_top_up.setText("" + dlrn.getResultData().getMemberInfo().getMemberRecharge());
                            integral_top_up.setText("" + dlrn.getResultData().getMemberInfo().getScore());
                        }
                        // Only the wx and alipay self-pay rows are shown; other paySelf codes are
                        // skipped.
                        if (detaillist2.size() > 0) {
                            for (int i = 0; i < detaillist2.size(); i++) {
                                switch (detaillist2.get(i).getPaySelf()) {
                                    case "wx":
                                        //微信
                                        wx_autopay.setText("" + detaillist2.get(i).getMoney());
                                        break;
                                    case "alipay":
                                        //支付宝
                                        ali_autopay.setText("" + detaillist2.get(i).getMoney());
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                        // The stored receipts are cleared on every SUCCESS and refilled only when
                        // the response carries a non-empty list; a missing or empty list leaves
                        // orderPrint empty.
                        if (dlrn.getResultData().getOrderPrint() != null && dlrn.getResultData().getOrderPrint().size() > 0) {
                            orderPrint.clear();
                            orderPrint.addAll(dlrn.getResultData().getOrderPrint());
                        }
                    }
                    // The time labels are updated on every SUCCESS, even when no modules came
                    // back.
                    start_time.setText("开始时间：" + startTime);
                    end_time.setText("结束时间：" + endTime);
                } else {
                    BToast.show(dlrn.getResultMsg());
                }
            }

            // Errors, failures and the pre-request hook do nothing here, so on a failed request
            // the labels keep their previous values and no message is shown by this class.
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
     * Binds every view by id and registers this activity as the click listener for the back,
     * screening and print buttons only.
     */
    private void initView() {
        button_back = findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        screening = findViewById(R.id.screening);
        screening.setOnClickListener(this);
        wechat = findViewById(R.id.wechat);
        pay_treasure = findViewById(R.id.pay_treasure);
        pay_by_card = findViewById(R.id.pay_by_card);
        qq_wallet = findViewById(R.id.qq_wallet);
        jingdong_wallet = findViewById(R.id.jingdong_wallet);
        ali_autopay = findViewById(R.id.ali_autopay);
        wx_autopay = findViewById(R.id.wx_autopay);
        cumulative = findViewById(R.id.cumulative);
        member_consumption = findViewById(R.id.member_consumption);
        members_top_up = findViewById(R.id.members_top_up);
        integral_top_up = findViewById(R.id.integral_top_up);
        accumulative_transaction_number = findViewById(R.id.accumulative_transaction_number);
        wechat_transaction_number = findViewById(R.id.wechat_transaction_number);
        pay_treasure_transaction_number = findViewById(R.id.pay_treasure_transaction_number);
        pay_by_card_transaction_number = findViewById(R.id.pay_by_card_transaction_number);
        qq_wallet_transaction_number = findViewById(R.id.qq_wallet_transaction_number);
        jingdong_wallet_transaction_number = findViewById(R.id.jingdong_wallet_transaction_number);
        start_time = findViewById(R.id.start_time);
        end_time = findViewById(R.id.end_time);
        print_list = findViewById(R.id.print_list);
        print_list.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:		//返回按钮
                this.onBackPressed();
                break;
            case R.id.screening:
                // Alternates between showing (case 0) and hiding (case 1) the screening fragment,
                // flipping condition to match.
                if (condition) {
                    setChioceItem(0);
                    condition = false;
                } else {
                    setChioceItem(1);
                    condition = true;
                }
                break;
            case R.id.print_list:
                try {
                    super.onevent("daily_list_print");
                    // Printing continues only when ClickIntervalUtils.isFastClick() returns true;
                    // otherwise the tap is ignored apart from the tracking event.
                    if (ClickIntervalUtils.isFastClick()) {
                        print_data = true;
                        // Removes every "{split}" marker from the first receipt before sending it.
                        // If orderPrint is empty, get(0) throws, the catch below only logs it, and
                        // nothing is printed or stored.
                        goToPrintData(orderPrint.get(0).getPrintstr().replace("{split}", ""));
                        // Stores the current epoch-millisecond time as a string under
                        // last_print_time, and only after the print was dispatched without an
                        // exception.
                        CacheInstance.getInstance().setStoredData(this, "last_print_time", String.valueOf(System.currentTimeMillis()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

    }

    /**
     * 设置筛选按钮选择事件
     *
     * @param num
     */
    private void setChioceItem(int num) {
        // All fragments are hidden first, then case 0 adds screening_f into screening_view on
        // first use or shows it again, and case 1 hides it. The transaction takes effect only when
        // committed at the end.
        FragmentTransaction fragment = getSupportFragmentManager().beginTransaction();
        hideFragments(fragment);
        switch (num) {
            case 0:
                if (null == screening_f) {
                    screening_f = new DailyListingScreeningFragment(this);
                    fragment.add(R.id.screening_view, screening_f);
                } else {
                    fragment.show(screening_f);
                }
                break;
            case 1:
                // Case 1 is reached only after the fragment exists: from onClick after a case 0
                // toggle, or from determine, which the fragment itself calls.
                fragment.hide(screening_f);
                break;
            default:
                break;
        }
        fragment.commit();
    }

    /**
     * 隐藏全部Fragment
     *
     * @param fragment
     */
    private void hideFragments(FragmentTransaction fragment) {
        if (null != screening_f) {
            fragment.hide(screening_f);
        }
    }

    @Override
    public void determine(String startTime, String endTime) {
        // Called by the screening fragment with the chosen range. It hides the panel, resets
        // condition so the next tap shows it, stores both times and reloads the summary with them.
        super.onevent("daily_list_time");
        this.setChioceItem(1);
        condition = true;
        this.startTime = startTime;
        this.endTime = endTime;
        this.getDailyListingNew();
    }

    /**
     * 获取日结清单接口
     */
    private void getDailyListingDetails() {
        // Requests one page of up to 10 records from the older WxCardDay endpoint and prints it as
        // text. A non-empty page advances page and prints the rows; an empty page or a failed
        // result clears print_data and prints five blank lines.
        String httpUrl = HttpPath.httpPath3() + "unipay/WxCardDay?";
        Map<String, String> params = new HashMap<>();
        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        params.put("cashier_num", CacheInstance.getInstance().getCashier_num());
        params.put("start_date", startTime);
        params.put("end_date", endTime);
        params.put("print_str", "1");
        params.put("page_size", "10");
        params.put("page", page + "");
        if (HttpPath.isDebug) {
            System.out.println("===" + httpUrl + params);
        }
        mHttpHelper.post(httpUrl, params, new FBSimpleCallBack<DailyListingResult>(DailyListingActivity.this) {
            @Override
            public void onSuccess(Response response, DailyListingResult result) {
                if (result.isSuccess()) {
                    if (result.getPrintlist() != null && result.getPrintlist().size() > 0) {
                        printlist = "";
                        // The column header and separator are added only on the first page, so
                        // later pages print just their rows.
                        if (page == 1) {
                            printlist = "时间                    交易类型" + "\n" + "订单号        凭证号    金额" + "\n" + "--------------------------------" + "\n";
                        }
                        // page is advanced before the rows are built, so the next call asks for
                        // the following page whatever happens with this print.
                        page++;
                        for (int i = 0; i < result.getPrintlist().size(); i++) {
                            // An empty out_trans_no is replaced by ten spaces; otherwise it is
                            // padded with two spaces on each side, so the amount keeps a gap from
                            // the trace number.
                            String out_trans_no = "          ";
                            if (!result.getPrintlist().get(i).getOut_trans_no().isEmpty()) {
                                out_trans_no = "  " + result.getPrintlist().get(i).getOut_trans_no() + "  ";
                            }
                            // Each record takes two lines plus a blank line: "trans_begin
                            // trans_type", then trace number, padded out_trans_no and total fee
                            // run together.
                            printlist = printlist +
                                    result.getPrintlist().get(i).getTrans_begin() + "  " + result.getPrintlist().get(i).getTrans_type() + "\n" +
                                    result.getPrintlist().get(i).getTrace_num() + out_trans_no +
                                    result.getPrintlist().get(i).getTotal_fee() + "\n" + "\n";
                        }
                        goToPrintData(printlist);
                    } else {
                        print_data = false;
                        printlist = "\n\n\n\n\n";
                        goToPrintData(printlist);
                    }
                } else {
                    print_data = false;
                    printlist = "\n\n\n\n\n";
                    goToPrintData(printlist.replaceAll("\t", "  "));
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
     * 日结清单打印
     */
    private void goToPrintData(String data) {
        // Routes the text by model. APOS models go through Lakala if present and otherwise Syt,
        // the SUNMI brands go to the woyou service, N910/N900/i9100 go to the N900 path, P2000L
        // goes to DallaNex, and any other model falls back to FormatTextActivity.
        if (CacheInstance.getmodel().equals("APOS A7") || CacheInstance.getmodel().equals("APOS A8") || CacheInstance.getBrandModel().indexOf("APOS") >= 0) {   //APOS A8/A7
            if (Lakala.hasLakala) {
                Lakala.goToPrintSYTData(this, new String[]{data}, null);
            } else {
                Syt.goToPrintSYTData(this, new String[]{data}, null);
            }
        } else if (CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-V2")
                || CacheInstance.getBrandModel().equals("SUNMI-t1host")
                || CacheInstance.getBrandModel().equals("SUNMI-P1")
                || CacheInstance.getBrandModel().equals("SUNMI-P1N")) {  //商米
            goToPrintChargeListDetailsV1Data(data);
        } else if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900") || CacheInstance.getmodel().equals("i9100")) {
            goToPrintChargeListDetailsN900Data(data);
        } else if (CacheInstance.getmodel().equals("P2000L")) {
            goToPrintChargeListDetailsP2000LData(data);
        } else {
            FormatTextActivity.goToPrintDailyListingData(data);
        }
        // The dialog is opened after every dispatch while print_data is true, so each confirmed
        // print reopens it until print_data is cleared; a single stored receipt never opens it.
        if (print_data) {
            if (orderPrint.size() > 1) {
                PromptDialog();
            }
        }
    }

    /**
     * 打印数据提示弹窗
     */
    private void PromptDialog() {
        // Asks whether to print the next stored receipt. Confirm prints orderPrint[print_count];
        // because that goes back through goToPrintData, the next dialog opens before this one
        // closes. Cancel ends the chain.
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_prompt2, null);
        Button cancel = layout.findViewById(R.id.cancel);
        Button confirm = layout.findViewById(R.id.confirm);
        final Dialog dialog = new Dialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        // The layout gets a minimum width of 70% of the display width, truncated to int; on a
        // 1080-pixel-wide display that is 756.
        Double defaultDisplay = getWindowManager().getDefaultDisplay().getWidth() * 0.7;
        layout.setMinimumWidth((int) defaultDisplay.doubleValue());
        dialog.show();
        dialog.getWindow().setContentView(layout);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears print_data before printing, so the five blank lines sent here do
                // not reopen the dialog, and the next chain starts again at index 1.
                print_data = false;
                print_count = 1;
                printlist = "\n\n\n\n\n";
                goToPrintData(printlist);
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // print_count is incremented only after the nested goToPrintData has returned.
                // With three receipts, the first confirm prints index 1 and opens a new dialog
                // while print_count is still 1, then sets it to 2. Once print_count passes the
                // last index, confirm only dismisses.
                if ((orderPrint.size() - 1) >= print_count) {
                    goToPrintData(orderPrint.get(print_count).getPrintstr());
                    print_count++;
                }
                dialog.dismiss();
            }
        });
        // Runs right after the dialog is shown. When print_count is already past the last index,
        // it clears print_data and resets print_count, so the next goToPrintData does not open
        // another dialog.
        if ((orderPrint.size() - 1) < print_count) {
            print_data = false;
            print_count = 1;
        }
    }

    /**
     * 日结清单打印 A8
     */
    private void goToPrintChargeListDetailsA8Data(String data) {
        // Prints through printer2, which is only set in onResume for the listed SUNMI models
        // without Syt or Lakala; for any other model printer2 is null here.
        printer2.startPrint(data);
    }

    /**
     * 日结清单打印 V1
     */
    private void goToPrintChargeListDetailsV1Data(String data) {
        try {
            // Each call first initializes the printer through woyouService and then sends the
            // text, both with mCallback. An exception from either call is only logged.
            woyouService.printerInit(mCallback);
            woyouService.printText(data, mCallback);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 日结清单打印 N900
     */
    private void goToPrintChargeListDetailsN900Data(final String data) {
        // Printing runs on a new thread, so the print, with its timeout of up to 60 seconds, is
        // not done on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (CacheInstance.getmodel().equals("i9100")) {
                    I9100Printer.doPrint(data.replace("{split}", ""));
                } else {
                    // The N900 printer is initialized and used only when its status is NORMAL;
                    // otherwise only a failure message is shown.
                    if (printer.getStatus() == PrinterStatus.NORMAL) {
                        try {
                            showMessage(
                                    "打印中......\r\n", 0);
                            printer.init();
                            PrinterResult result = printer
                                    .print(data.replace("{split}", ""),
                                            60, TimeUnit.SECONDS);
                            showMessage("打印结果：" + result.toString(), 3);
                            // After printing, the paper is advanced by two lines.
                            printer.paperThrow(ThrowType.BY_LINE, 2);
                        } catch (Exception e) {
                            e.printStackTrace();
                            showMessage("打印异常：" + e, 1);
                        }
                    } else {
                        showMessage("打印失败！打印机状态不正常", 1);
                    }
                }
            }
        }).start();
    }

    /**
     * 日结清单打印 P2000L
     */
    private void goToPrintChargeListDetailsP2000LData(String data) {
        JSONObject object = new JSONObject();
        JSONArray jArray = new JSONArray();
        try {
            // The payload sent to DallaNex has the shape {"spos":[<content>]}. A JSONException leaves
            // the array or object partly filled, and the print is still sent.
            jArray.put(PrintUtils.setStringContent(data, 1, 2));
            object.put("spos", jArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Image, font, line spacing and darkness are fixed for every P2000L print; only the JSON
        // content changes between calls.
        PrintInfo printInfo = new PrintInfo();
        printInfo.imagePath = null;//如果有图片 则传ilePath+fileName
        printInfo.fontType = "simsun.ttc";//打印字体
        printInfo.lineSpace = 4;//行间隔
        printInfo.printGary = 0;//打印颜色深浅
        // Only onError reaches the user, as a message with the error code and text; the other
        // callbacks just log to standard output.
        DallaNex.getInstance().print(object.toString(), printInfo, new BasePrintCallback() {
            @Override
            public void onReBind(int i, String s) {
                System.out.println("onReBind");
            }

            @Override
            public void onStart() {
                System.out.println("onStart");
            }

            @Override
            public void onFinish() {
                System.out.println("onFinish");
            }

            @Override
            public void onError(int i, String s) {
                System.out.println("onError");
                showMessage("打印失败：" + i + " " + s, 1);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The helper reference is dropped before the superclass teardown.
        mHttpHelper = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The PrinterImpl is built and initialized on every resume for SUNMI-V1, t1host, P1 and
        // P1N when no SYT or Lakala plugin exists, after bindDeviceService is called; both its
        // display and crash callbacks do nothing.
        if (!Syt.hasSYT && !Lakala.hasLakala) {
            if (CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-t1host")
                    || CacheInstance.getBrandModel().equals("SUNMI-P1")
                    || CacheInstance.getBrandModel().equals("SUNMI-P1N")) {
                bindDeviceService();
                printer2 = new PrinterImpl(this) {
                    @Override
                    protected void displayInfo(String info) {

                    }

                    @Override
                    protected void onDeviceServiceCrash() {

                    }
                };
                printer2.init();
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The device service is unbound on pause only for those same models and only when the
        // stored self_help_pay_voice value is empty; otherwise it stays bound.
        if (!Syt.hasSYT && !Lakala.hasLakala) {
            if ((CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-t1host")
                    || CacheInstance.getBrandModel().equals("SUNMI-P1")
                    || CacheInstance.getBrandModel().equals("SUNMI-P1N")) && CacheInstance.getInstance().getStoredData(this, "self_help_pay_voice").isEmpty()) {
                unbindDeviceService();
            }
        }
    }
}
