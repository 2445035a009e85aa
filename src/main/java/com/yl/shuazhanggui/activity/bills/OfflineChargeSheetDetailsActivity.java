package com.yl.shuazhanggui.activity.bills;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.newland.mtype.module.common.printer.PrintContext;
import com.newland.mtype.module.common.printer.Printer;
import com.newland.mtype.module.common.printer.PrinterResult;
import com.newland.mtype.module.common.printer.PrinterStatus;
import com.newland.mtype.module.common.printer.ThrowType;
import com.newland.mtype.module.common.printer.WordStockType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.FormatTextActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.refund.ConfirmRefundActivity;
import com.yl.shuazhanggui.activity.homePage.alipayPreAuthorization.ConfirmPaymentOrThawingActivity;
import com.yl.shuazhanggui.adapter.AdapterOfflineChargeSheet2;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.differentModelsPrinters.LandiA8Device.device.PrinterImpl;
import com.yl.shuazhanggui.differentModelsPrinters.N900Device.N900Device;
import com.yl.shuazhanggui.i9100.I9100Printer;
import com.yl.shuazhanggui.json.OrderDetaiInfoResult;
import com.yl.shuazhanggui.json.OrderDetaiInfoResult2;
import com.yl.shuazhanggui.json.PayByCardGetOrderNumResult;
import com.yl.shuazhanggui.json.PrintPictureResult;
import com.yl.shuazhanggui.json.QueryRemarkResult;
import com.yl.shuazhanggui.json.RemarkResult;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.lakala.Lakala;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.ListViewForScrollView;
import com.yl.shuazhanggui.mytools.BarCodeGenerateUtils;
import com.yl.shuazhanggui.mytools.ClickIntervalUtils;
import com.yl.shuazhanggui.mytools.DateFormat;
import com.yl.shuazhanggui.mytools.DateUtils;
import com.yl.shuazhanggui.n900.N900Printer;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.yl.shuazhanggui.syt.Syt;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 */
public class OfflineChargeSheetDetailsActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private ImageButton button_back;
    private ListViewForScrollView lv_for_scroll;
    private TextView amount;
    private TextView preferential;
    private TextView refund;
    private TextView alipay_order_no, alipay_order_no_title;
    private TextView authorization_number, authorization_number_title;
    private TextView payment_method;
    private TextView cashier;
    private TextView order_number;
    private TextView preferential_amount;
    private TextView refund_amount;
    private TextView trading_time;
    private TextView remark;
    private TextView room;
    private ImageView lv;
    private Button order_enquiry;
    private Button print_the_order;
    private AdapterOfflineChargeSheet2 adapterOfflineChargeSheet2;
    /**
     * Rows of related orders shown by the list adapter built in initView. Each successful load
     * clears and refills this same list object in place and then calls notifyDataSetChanged, so it
     * must not be replaced by a new list.
     */
    private ArrayList<OrderDetaiInfoResult.ResultDataBean.OrderRelateListBean> records = new ArrayList<>();

    /**
     * Remark text from the last successful load. It can be null, and getOrderDetailInfo checks for
     * that before using it.
     */
    private String message_remark = "";

    /**
     * A single Intent reused by every launch from this screen. setClass or setComponent replaces
     * the target each time, but putExtra and putExtras add to the extras already present, so
     * extras from an earlier launch stay on the object unless the same key is written again.
     */
    private Intent intent = new Intent();

    /**
     * Sent as the forceRefresh parameter of both the detail request and the query request.
     * onResume and onRefresh set it to "true" before each load.
     */
    private String forceRefresh = " false";//是否强制刷新订单

    /**
     * Numeric order type from the last load. It selects orderTypeTitle, sets client_type, picks
     * which action buttons appear for status 2, and is forwarded as a string extra on refund.
     */
    private int orderType;
    /**
     * Set during load to "freezepay_1" whenever orderType is neither 1 nor 2, and to empty
     * otherwise. getRefundOrderNumber reads it to skip one of its two launch branches.
     */
    private String client_type = "";
    private String orderNum = "";
    private String token = "";

    private TextView star_pos_tv;

    private Dialog dialog;

    private LinearLayout print_space;
    /**
     * Order number of the first related record, not of the order itself. It is sent as trace_num
     * on refund and as out_transaction_id when placing a card-refund order.
     */
    private String refund_order_number = "";
    /**
     * Amount strings exactly as the server returns them. Both stay null until the first successful
     * load, and the refund, payment and thaw handlers parse them with Double.valueOf, so those
     * actions need a completed load first.
     */
    private String totalFee;
    private String refundFee;
    /**
     * Fields copied from the loaded order. The three pos_* values, together with transBuyerId and
     * transTime, are filled only when the order's dataExtra JSON parses and contains all of its
     * keys.
     */
    private String orderTitle = "", orderNumChannel = "", pos_reference_number = "", pos_authorize_code = "", pos_flow_id = "", transBuyerId, transTime;
    /**
     * Starts as the intent's merchantNum in onCreate and is overwritten by the order's own
     * merchant number after each load. It is used for refund extras and as the prefix of reprint
     * order references.
     */
    private String ordermerchantNum;//订单里面的商户号，可能和传过来的不一样

    /**
     * Payment client code from the order. It is forwarded as payClient or dynamic_type extras. In
     * goToPrintData, the value 7 on the first model group sends printing to the external card app
     * instead of the server ticket.
     */
    private int payClient;

    private String DynamicType;

    private OkHttpHelper mHttpHelper;
    private String merchantNum = "";

    private SwipeRefreshLayout srf_ll;

    private String print_contents = "";

    private boolean print = false;

    private Bitmap printPicture;
    /**
     * Printer wrapper created in onResume, and only for some brand models. goToPrintA8Data
     * requires it to be non-null.
     */
    private PrinterImpl printer2;
    /**
     * Both are filled from the external card app's reply in onActivityResult and sent as termid
     * and mch_type in getPayByCardData.
     */
    private String termid = "";
    String card_passageway = "";
    /**
     * Set only in initPrinter for the first model group, and null on every other device. Each path
     * that uses it runs its print work on a new background thread.
     */
    private Printer printer;
    private N900Device n900Device;

    /**
     * Label chosen from orderType during load. It is printed on the text receipts, and it keeps
     * its previous value (initially empty) for types outside 1 to 9.
     */
    private String orderTypeTitle = "";
    private String trans_type;
    /**
     * The order's transStart string. getRefundOrderNumber parses it with the pattern yyyy-MM-dd
     * HH:mm:ss, so a different server format makes that parse fail.
     */
    private String start_trading_time = "";

    /**
     * Forwarded to the pre-authorisation screen only when it is not the empty string.
     */
    private String pos_freeze_txt = "";
    private Button payment, thaw;
    private String cashierNumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_charge_sheet_details);
        mHttpHelper = OkHttpHelper.getInstance();

        orderNum = getIntent().getStringExtra("orderNum");
        merchantNum = getIntent().getStringExtra("merchantNum");
        initView();
        initPrinter();
        ordermerchantNum = merchantNum;
        // quickMark becomes "1" when no "print_qrcode_options" value is stored and "0" when any
        // value is stored.
        if (CacheInstance.getInstance().getStoredData(this, "print_qrcode_options").isEmpty()) {
            quickMark = "1";
        } else {
            quickMark = "0";
        }

        if (print) {
            goToPrintData();
        }

    }

    private String quickMark = "1";

    private void initPrinter() {
        // On the first model group the printer comes from the device singleton. On the listed
        // brand models the external printer service is started and then bound through connService,
        // unless either helper-presence flag (hasSYT or hasLakala) is set. All other devices get
        // no printer setup here.
        if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")) {
            n900Device = N900Device.getInstance(this);
            printer = n900Device.getPrinter();
        } else if (CacheInstance.getBrandModel().equals("SUNMI-V1") ||
                CacheInstance.getBrandModel().equals("SUNMI-t1host")
                || CacheInstance.getBrandModel().equals("SUNMI-V2") ||
                CacheInstance.getBrandModel().equals("SUNMI-P1") ||
                CacheInstance.getBrandModel().equals("SUNMI-P1N")) {
            if (!Syt.hasSYT && !Lakala.hasLakala) {
                Intent intent = new Intent();
                intent.setPackage("woyou.aidlservice.jiuiv5");
                intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
                startService(intent);
                bindService(intent, connService, Context.BIND_AUTO_CREATE);
            }
        }
    }

    /**
     * 初始化布局文件
     */
    private void initView() {
        // Finds every view and wires the click listeners. Optional rows and the thaw and payment
        // buttons start hidden, and getOrderDetailInfo decides later which ones to show. Because
        // onResume calls this again, each resume resets those visibilities and creates a new
        // adapter over the same records list.
        print_space = (LinearLayout) findViewById(R.id.print_space);
        button_back = (ImageButton) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        amount = (TextView) findViewById(R.id.amount);
        preferential = (TextView) findViewById(R.id.preferential);
        preferential.setVisibility(View.GONE);
        refund = (TextView) findViewById(R.id.refund);
        refund.setVisibility(View.GONE);

        alipay_order_no_title = (TextView) findViewById(R.id.alipay_order_no_title);
        alipay_order_no_title.setVisibility(View.GONE);
        authorization_number_title = (TextView) findViewById(R.id.authorization_number_title);
        authorization_number_title.setVisibility(View.GONE);

        payment_method = (TextView) findViewById(R.id.payment_method);
        cashier = (TextView) findViewById(R.id.cashier);

        order_number = (TextView) findViewById(R.id.order_number);
        preferential_amount = (TextView) findViewById(R.id.preferential_amount);
        preferential_amount.setVisibility(View.GONE);
        refund_amount = (TextView) findViewById(R.id.refund_amount);
        refund_amount.setVisibility(View.GONE);

        alipay_order_no = (TextView) findViewById(R.id.alipay_order_no);
        alipay_order_no.setVisibility(View.GONE);
        authorization_number = (TextView) findViewById(R.id.authorization_number);
        authorization_number.setVisibility(View.GONE);
        trading_time = (TextView) findViewById(R.id.trading_time);
        remark = (TextView) findViewById(R.id.remark);
        remark.setOnClickListener(this);
        room = (TextView) findViewById(R.id.room);
        room.setOnClickListener(this);
        order_enquiry = (Button) findViewById(R.id.order_enquiry);
        order_enquiry.setOnClickListener(this);
        thaw = (Button) findViewById(R.id.thaw);
        thaw.setVisibility(View.GONE);
        thaw.setOnClickListener(this);
        payment = (Button) findViewById(R.id.payment);
        payment.setVisibility(View.GONE);
        payment.setOnClickListener(this);

        print_the_order = (Button) findViewById(R.id.print_the_order);
        print_the_order.setOnClickListener(this);
        lv_for_scroll = (ListViewForScrollView) findViewById(R.id.lv_for_scroll);
        adapterOfflineChargeSheet2 = new AdapterOfflineChargeSheet2(this, records, true);
        lv_for_scroll.setAdapter(adapterOfflineChargeSheet2);

        lv = (ImageView) findViewById(R.id.lv);

        srf_ll = (SwipeRefreshLayout) findViewById(R.id.srf_ll);
        srf_ll.setOnRefreshListener(this);

        findViewById(R.id.remarkic).setOnClickListener(this);
        findViewById(R.id.roomic).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every button id is routed here. Refund, query, payment, thaw and non-card print run only
        // when ClickIntervalUtils.isFastClick() returns true, while remark and room editing run on
        // every click.
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.order_enquiry:
                if (ClickIntervalUtils.isFastClick()) {
                    // The button's label is the only thing telling refund and query apart.
                    // getOrderDetailInfo sets it to "退款" for refundable paid orders and to "查询"
                    // for orders with status 0.
                    if (order_enquiry.getText().toString().equals("退款")) {
                        /*查看  订单明细 ， 调用 退款 通知 事件 */
                        onevent("order_detail_refund");
                        double dbVal1 = Double.valueOf(totalFee) - Double.valueOf(refundFee);//实付款 -  退款金额 = 可退款金额
                        intent.setClass(this, ConfirmRefundActivity.class);
                        // trace_num here is refund_order_number, the first related record, whereas
                        // the payment and thaw handlers send orderNum instead.
                        intent.putExtra("trace_num", refund_order_number);
                        intent.putExtra("total_fee", totalFee);
                        // Keeps two decimals. For example, totalFee "100.00" minus refundFee
                        // "30.5" gives 69.5, which is formatted as "69.50".
                        DecimalFormat refundFeeFormater = new DecimalFormat("0.00");//可退款金额,转为字符串
                        intent.putExtra("refundable_amount", String.valueOf(refundFeeFormater.format(dbVal1)));
                        intent.putExtra("merchant_num", ordermerchantNum);
                        intent.putExtra("orderType", String.valueOf(orderType));
                        intent.putExtra("client_type", client_type);
                        intent.putExtra("token", token);
                        intent.putExtra("payClient", payClient);
                        intent.putExtra("start_trading_time", start_trading_time);
                        intent.putExtra("orderTitle", orderTitle);
                        intent.putExtra("orderNumChannel", orderNumChannel);
                        intent.putExtra("pos_reference_number", pos_reference_number);
                        intent.putExtra("pos_authorize_code", pos_authorize_code);
                        intent.putExtra("pos_flow_id", pos_flow_id);
                        intent.putExtra("transBuyerId", transBuyerId);
                        intent.putExtra("transTime", transTime);
                        startActivity(intent);
                    } else if (order_enquiry.getText().toString().equals("查询")) {
                        /*查看  订单明细 ， 调用 查询 通知 事件 */
                        onevent("order_detail_search");
                        // The query only shows the server's result message in a dialog. The
                        // visible details stay as they are until the next load.
                        getOrderDetailInfo2();
                    }
                }

                break;
            // Payment and thaw send identical extras except pre_authorization_state, which is
            // "payment" here and "thawing" in the thaw handler.
            case R.id.payment:
                DecimalFormat refundFeeFormater = new DecimalFormat("0.00");//可退款金额,转为字符串
                if (ClickIntervalUtils.isFastClick()) {
                    intent.setClass(this, ConfirmPaymentOrThawingActivity.class);
                    intent.putExtra("trace_num", orderNum);
                    intent.putExtra("total_fee", totalFee);
                    // Remaining amount is total minus refunded. For example, "200" and "50" give
                    // "150.00".
                    intent.putExtra("refundable_amount", refundFeeFormater.format(Double.valueOf(totalFee) - Double.valueOf(refundFee)));//可退款金额
                    intent.putExtra("merchant_num", ordermerchantNum);
                    intent.putExtra("dynamic_type", payClient + "");
                    intent.putExtra("pre_authorization_state", "payment");
                    intent.putExtra("pos_reference_number", pos_reference_number);
                    intent.putExtra("pos_authorize_code", pos_authorize_code);
                    intent.putExtra("pos_flow_id", pos_flow_id);
                    intent.putExtra("transBuyerId", transBuyerId);
                    intent.putExtra("transTime", transTime);
                    if (!"".equals(pos_freeze_txt)) {
                        intent.putExtra("pos_freeze_txt", pos_freeze_txt);
                    }
                    startActivity(intent);
                }
                break;
            case R.id.print_the_order:
                onevent("order_detail_print");
                // Orders whose title contains "刷卡" skip the fast-click guard. On brand models
                // matching the check below they are reprinted by an external helper. On any other
                // device they go to goToPrintData, which chooses the print route from the device
                // model.
                if (orderTitle.indexOf("刷卡") >= 0) {
                    if (CacheInstance.getBrandModel().indexOf("APOS") >= 0) {
                        if(Lakala.hasLakala){
                            // The helper gets the merchant number and the order number joined with
                            // no separator. For example, merchant "100" and order "2001" become
                            // "1002001".
                            Lakala.reprintTicket(this,ordermerchantNum + orderNum);
                        }else{
                            Syt.reprintTicket(this, ordermerchantNum + orderNum,
                                    pos_reference_number,pos_flow_id,orderType);
                        }
                    } else {
                        goToPrintData();
                    }

                } else {
                    if (ClickIntervalUtils.isFastClick()) {
                        goToPrintData();
                    }
                }
                break;
            // The remark text and its icon share one handler, and the room text and its icon do
            // the same.
            case R.id.remarkic:
            case R.id.remark:
                /*查看  订单明细 ， 调用 备注 通知 事件 */
                onevent("order_detail_note");
                editRemarkDialog();

                break;
            case R.id.roomic:
            case R.id.room:
                /*查看  订单明细 ， 调用 房间号 通知 事件*/
                onevent("order_detail_room");
                editRoomDialog();
                break;
            case R.id.thaw:

                DecimalFormat refundFeeFormater2 = new DecimalFormat("0.00");//可退款金额,转为字符串
                if (ClickIntervalUtils.isFastClick()) {
                    intent.setClass(this, ConfirmPaymentOrThawingActivity.class);
                    intent.putExtra("trace_num", orderNum);
                    intent.putExtra("total_fee", totalFee);
                    intent.putExtra("refundable_amount", refundFeeFormater2.format(Double.valueOf(totalFee) - Double.valueOf(refundFee)));//可退款金额
                    intent.putExtra("merchant_num", ordermerchantNum);
                    intent.putExtra("dynamic_type", payClient + "");
                    intent.putExtra("pre_authorization_state", "thawing");
                    intent.putExtra("pos_reference_number", pos_reference_number);
                    intent.putExtra("pos_authorize_code", pos_authorize_code);
                    intent.putExtra("pos_flow_id", pos_flow_id);
                    intent.putExtra("transBuyerId", transBuyerId);
                    intent.putExtra("transTime", transTime);
                    if (!"".equals(pos_freeze_txt)) {
                        intent.putExtra("pos_freeze_txt", pos_freeze_txt);
                    }
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    private String outOrderNo;

    /**
     * Posts a PlaceOrder request built from the cached merchant, cashier and terminal values, with
     * refund_order_number as out_transaction_id. On a SUCCESS result with a non-blank returned id,
     * it launches the external card app for result 920. Failures and errors are ignored without
     * any message.
     */
    private void getRefundOrderNumber(final String client_type) {
        // The helper is fetched again here because onDestroy sets the field to null.
        mHttpHelper = OkHttpHelper.getInstance();
        String url = HttpPath.httpPath3() + "unipay/PlaceOrder?";
        Map<String, String> map = new HashMap<>();
        map.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        map.put("create_status", "000");
        map.put("cashier_num", CacheInstance.getInstance().getCashier_num());
        map.put("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(this));
        map.put("out_transaction_id", refund_order_number);
        if (HttpPath.isDebug)
            System.out.println("Bundle===" + url + map);

        mHttpHelper.post(url, map, new FBSimpleCallBack<PayByCardGetOrderNumResult>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onSuccess(Response response, PayByCardGetOrderNumResult getOrderNumResult) {
                if (getOrderNumResult != null) {
                    if ("SUCCESS".equals(getOrderNumResult.getResult_code())) {
                        outOrderNo = getOrderNumResult.getOut_transaction_id();
                        // A blank returned id ends the flow without launching anything.
                        if (!outOrderNo.trim().isEmpty()) {
                            try {
                                // sec holds the order's start time in milliseconds and today holds
                                // DateUtils' value for now. If the parse throws, today is not
                                // assigned either, so both keep their previous values. On the
                                // first call both are 0, which makes today > sec false and leads
                                // into the else branch.
                                Calendar ca = Calendar.getInstance();
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                //使用给定的 Date 设置此 Calendar 的时间
                                Date transTime = sdf.parse(start_trading_time);
                                ca.setTime(transTime);
                                sec = ca.getTimeInMillis();
                                today = DateUtils.getDateToTime(new Date());

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // Both launches carry the same bundle except proc_cd. When today is
                            // not greater than sec, freezepay_1 orders launch nothing.
                            if (today > sec) {
                                intent.setComponent(new ComponentName("com.newland.caishen", "com.newland.caishen.ui.activity.MainActivity"));
                                Bundle bundle = new Bundle();
                                bundle.putString("msg_tp", "0200");
                                bundle.putString("pay_tp", "0");
                                bundle.putString("proc_tp", "00");
                                bundle.putString("proc_cd", "500000");
                                bundle.putString("order_no", outOrderNo);
                                bundle.putString("appid", getPackageName());
                                intent.putExtras(bundle);
                                // Request code 920 is the only code onActivityResult handles.
                                startActivityForResult(intent, 920);
                            } else {
                                if (!client_type.equals("freezepay_1")) {
                                    intent.setComponent(new ComponentName("com.newland.caishen", "com.newland.caishen.ui.activity.MainActivity"));
                                    Bundle bundle = new Bundle();
                                    bundle.putString("msg_tp", "0200");
                                    bundle.putString("pay_tp", "0");
                                    bundle.putString("proc_tp", "00");
                                    bundle.putString("proc_cd", "200000");
                                    bundle.putString("order_no", outOrderNo);
                                    bundle.putString("appid", getPackageName());
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent, 920);
                                }
                            }

                        }
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {

            }
        });
    }

    /**
     * Server-format transaction time set by getPayByCardData. It keeps its previous value if the
     * card app's timestamp fails to parse.
     */
    private String time;

    /**
     * Opens a dialog built from the shared edit layout with the title "备注：". Cancel discards the
     * input. Complete closes the dialog and sends the trimmed text through
     * getEditRemarkContentData.
     */
    private void editRemarkDialog() {
        final LinearLayout v = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_edit_remark, null);
        final EditText edit_remark_content = (EditText) v.findViewById(R.id.edit_remark_content);
        Button cancel = (Button) v.findViewById(R.id.cancel);
        Button complete = (Button) v.findViewById(R.id.complete);
        TextView edit_remark_title = (TextView) v.findViewById(R.id.edit_remark_title);
        edit_remark_title.setText("备注：");
        // The minimum width is 80% of the display width, so a 1080-pixel display gives 864.
        double width = getWindowManager().getDefaultDisplay().getWidth() * 0.80;
        v.setMinimumWidth((int) width);
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置对话框背景为透明
        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.show();
        /** 设置对话框的宽度 **/
        Display display = getWindowManager().getDefaultDisplay();
        // The width is written into the window attributes of the dialog already shown, again at
        // 80% of the display width.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 0.80);
        lp.height = lp.height;
        dialog.getWindow().setAttributes(lp);

        edit_remark_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        edit_remark_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //设置输入框中光标节能位于文字最后
                edit_remark_content.setSelection(edit_remark_content.getText().toString().trim().length());
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        complete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog is dismissed before the request is sent, and the text is trimmed, so
                // input of only spaces is sent as an empty remark.
                getEditRemarkContentData(edit_remark_content.getText().toString().trim());
            }
        });
    }

    /**
     * Works the same way as the remark dialog on the same layout, but with the title "房间号：".
     * Complete shows the room view and sets its text before the request is sent.
     */
    private void editRoomDialog() {
        final LinearLayout v = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_edit_remark, null);
        final EditText edit_remark_content = (EditText) v.findViewById(R.id.edit_remark_content);
        Button cancel = (Button) v.findViewById(R.id.cancel);
        Button complete = (Button) v.findViewById(R.id.complete);
        TextView edit_remark_title = (TextView) v.findViewById(R.id.edit_remark_title);
        edit_remark_title.setText("房间号：");
        double width = getWindowManager().getDefaultDisplay().getWidth() * 0.80;
        v.setMinimumWidth((int) width);
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置对话框背景为透明
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.show();
        /** 设置对话框的宽度 **/
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 0.80);
        lp.height = lp.height;
        dialog.getWindow().setAttributes(lp);

        edit_remark_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        edit_remark_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //设置输入框中光标节能位于文字最后
                edit_remark_content.setSelection(edit_remark_content.getText().toString().trim().length());
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        complete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                room.setVisibility(View.VISIBLE);
                room.setText(edit_remark_content.getText().toString().trim());
                dialog.dismiss();
                getEditRoomContentData(edit_remark_content.getText().toString().trim());
            }
        });
    }

    /**
     * Shows the new remark at once, before the server answers. Then it posts orderNum and the
     * intent's merchantNum (not ordermerchantNum). A non-SUCCESS reply shows the server's message
     * in a toast, but the view keeps the new text. Network failures are silent.
     */
    private void getEditRemarkContentData(final String content) {

        remark.setText(content);

        String url = HttpPath.httpPath5() + "checkstand/v3/updateRemark?";
        Map<String, String> map = new HashMap<>();
        map.put("orderNum", orderNum);
        map.put("merchantNum", merchantNum);
        map.put("remark", content);
        if (HttpPath.isDebug)
            System.out.println("====" + url + map);

        mHttpHelper.post(url, map, new FBSimpleCallBack<RemarkResult>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onSuccess(Response response, RemarkResult remarkResult) {

                if (remarkResult != null && remarkResult.getResultCode().equals("SUCCESS")) {

                    LeftPictureLeftAlignmentMethod(" " + content);

                } else if (remarkResult != null) {
                    BToast.show(remarkResult.getResultMsg());
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {

            }
        });

    }

    /**
     * Sets the room text locally and then posts traceNum and roomNum, with no merchant number. As
     * with the remark, a non-SUCCESS reply only shows a toast and the view keeps the new text.
     */
    private void getEditRoomContentData(String roomNumber) {

        room.setText(roomNumber);

        String url = HttpPath.httpPath5() + "checkstand/v3/changeRoomNum?";
        Map<String, String> map = new HashMap<>();
        map.put("traceNum", orderNum);
        map.put("roomNum", roomNumber);
        if (HttpPath.isDebug)
            System.out.println("====" + url + map);

        mHttpHelper.post(url, map, new FBSimpleCallBack<RemarkResult>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onSuccess(Response response, RemarkResult remarkResult) {

                if (remarkResult != null && remarkResult.getResultCode().equals("SUCCESS")) {


                } else if (remarkResult != null) {
                    BToast.show(remarkResult.getResultMsg());
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {

            }
        });

    }

    //查看账单备注信息
    private void getQueryRemarkData() {
        // Posts an empty parameter map. Only a successful reply with a non-null, non-empty memo is
        // passed on for display.
        String url = HttpPath.httpPath2() + "?g=AppApi&m=Remarks&a=memo_display";
        HashMap<String, String> map = new HashMap<>();
        mHttpHelper.post(url, map, new FBSimpleCallBack<QueryRemarkResult>(this) {
            @Override
            public void onSuccess(Response response, QueryRemarkResult getMobileLoginCodeDataResult) {
                if (getMobileLoginCodeDataResult.is_success() == true) {
                    if (getMobileLoginCodeDataResult.getResult_data().getMemo() == null || getMobileLoginCodeDataResult.getResult_data().getMemo().isEmpty()) {
                    } else {
                        LeftPictureLeftAlignmentMethod(" " + getMobileLoginCodeDataResult.getResult_data().getMemo());
                    }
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
     * Loads the order and stores every value the other handlers use. It also chooses which action
     * buttons appear from status, orderType, the amounts, payClient and the device type. On
     * success it stops the refresh spinner. A failure result opens a prompt dialog, and a network
     * error shows a toast.
     */
    private void getOrderDetailInfo() {
        String url = HttpPath.httpPath5() + "checkstand/v3/orderdetail?";
        Map<String, String> map = new HashMap<>();
        map.put("orderNum", orderNum);
        map.put("merchantNum", merchantNum);
        map.put("forceRefresh", forceRefresh);
        if (HttpPath.isDebug)
            System.out.println("===" + url + map);
        mHttpHelper.post(url, map, new FBSimpleCallBack<OrderDetaiInfoResult>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {
                // Stops the pull-to-refresh spinner so the list is not left spinning after a
                // network failure.
                srf_ll.setRefreshing(false);
            }

            @Override
            public void onSuccess(Response response, OrderDetaiInfoResult orderDetaiInfoResult) {
                if (orderDetaiInfoResult != null && orderDetaiInfoResult.getResultCode().equals("SUCCESS")) {

                    if (srf_ll.isRefreshing()) {
                        srf_ll.setRefreshing(false);
                    }
                    records.clear();
                    records.addAll(orderDetaiInfoResult.getResultData().getOrderRelateList());
                    adapterOfflineChargeSheet2.notifyDataSetChanged();

                    amount.setText("￥" + orderDetaiInfoResult.getResultData().getOrder().getTotalFee());
                    totalFee = orderDetaiInfoResult.getResultData().getOrder().getTotalFee();
                    payment_method.setText(orderDetaiInfoResult.getResultData().getOrder().getOrderTitle());
                    order_number.setText(orderDetaiInfoResult.getResultData().getOrder().getOrderNum());

                    refundFee = orderDetaiInfoResult.getResultData().getOrder().getRefundFee();
                    cashier.setText(orderDetaiInfoResult.getResultData().getOrder().getCashierNum());
                    cashierNumber = orderDetaiInfoResult.getResultData().getOrder().getCashierNum();
                    message_remark = orderDetaiInfoResult.getResultData().getOrder().getRemark();

                    // The refund amount text is written only when refundFee parses above zero, so
                    // a fully unrefunded order leaves the row text as it was.
                    if (Double.valueOf(orderDetaiInfoResult.getResultData().getOrder().getRefundFee()) > 0.0d) {
                        refund_amount.setText(orderDetaiInfoResult.getResultData().getOrder().getRefundFee());
                    }
                    trading_time.setText(orderDetaiInfoResult.getResultData().getOrder().getTransStart());
                    start_trading_time = orderDetaiInfoResult.getResultData().getOrder().getTransStart();

                    ordermerchantNum = orderDetaiInfoResult.getResultData().getOrder().getMerchantNum();
                    orderType = orderDetaiInfoResult.getResultData().getOrder().getOrderType();
                    payClient = orderDetaiInfoResult.getResultData().getOrder().getPayClient();
                    orderTitle = orderDetaiInfoResult.getResultData().getOrder().getOrderTitle();
                    orderNumChannel = orderDetaiInfoResult.getResultData().getOrder().getOrderNumChannel();

                    // JSONObject.getString throws when a key is missing. The keys are read in
                    // order, so if pos_reference_number is missing then pos_flow_id,
                    // pos_authorize_code, transBuyerId and transTime all keep their previous
                    // values.
                    if (orderDetaiInfoResult.getResultData().getOrder().getDataExtra() != null) {
                        if (HttpPath.isDebug)
                            System.out.println("==" + orderDetaiInfoResult.getResultData().getOrder().getDataExtra());
                        try {
                            JSONObject jsonRoot = new JSONObject(orderDetaiInfoResult.getResultData().getOrder().getDataExtra());
                            pos_reference_number = jsonRoot.getString("pos_reference_number");
                            pos_flow_id = jsonRoot.getString("pos_flow_id");
                            pos_authorize_code = jsonRoot.getString("pos_authorize_code");
                            transBuyerId = orderDetaiInfoResult.getResultData().getOrder().getTransBuyerId();
                            transTime = orderDetaiInfoResult.getResultData().getOrder().getTransTime();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Assumes at least one related record. The token from that same record is
                    // forwarded on refund.
                    refund_order_number = orderDetaiInfoResult.getResultData().getOrderRelateList().get(0).getOrderNum();
                    token = orderDetaiInfoResult.getResultData().getOrderRelateList().get(0).getToken();

                    // The type is compared as a string. For example, orderType 4 gives "4", which
                    // matches neither "1" nor "2", so client_type becomes "freezepay_1".
                    if (!"1".equals(orderDetaiInfoResult.getResultData().getOrder().getOrderType() + "") && !"2".equals(orderDetaiInfoResult.getResultData().getOrder().getOrderType() + "")) {
                        client_type = "freezepay_1";
                    } else {
                        client_type = "";
                    }

                    trans_type = orderDetaiInfoResult.getResultData().getOrder().getOrderTitle();
                    pos_freeze_txt = orderDetaiInfoResult.getResultData().getOrder().getPosFreezeTxt();

                    switch (orderType) {

                        case 1:
                            orderTypeTitle = "支付";
                            break;
                        case 2:
                            orderTypeTitle = "退款";
                            break;
                        case 3:
                            orderTypeTitle = "撤消";
                            break;
                        case 4:
                            orderTypeTitle = "押金冻结（预授权）";
                            break;
                        case 5:
                            orderTypeTitle = "押金解冻（预授权解冻）";
                            break;
                        case 6:
                            orderTypeTitle = "押金冻结撤消";
                            break;
                        case 7:
                            orderTypeTitle = "押金支付（预授权转支付）";
                            break;
                        case 8:
                            orderTypeTitle = "押金支付退款（预授权转支付后退款）";
                            break;
                        case 9:
                            orderTypeTitle = "押金支付撤消";
                            break;
                        default:
                            break;
                    }

                    // Status 2 shows the print button and then branches on type. Type 4 shows thaw
                    // and payment only when total minus refunded is above zero, so total 100 with
                    // refunded 100 leaves them hidden. Types 7 and 1 show the refund button only
                    // while refundFee is below totalFee.
                    if (orderDetaiInfoResult.getResultData().getOrder().getStatus() == 2) {

                        print_the_order.setVisibility(View.VISIBLE);

                        if (orderDetaiInfoResult.getResultData().getOrder().getOrderType() == 4) {//预授权冻结，是否解冻判断
                            if (Double.valueOf(totalFee) - Double.valueOf(refundFee) > 0) {// 解冻
                                thaw.setVisibility(View.VISIBLE);
                                payment.setVisibility(View.VISIBLE);
                            }
                        } else if (orderDetaiInfoResult.getResultData().getOrder().getOrderType() == 7) {// 预授权转支付
                            //退款 是否隐藏按钮逻辑
                            if (Double.valueOf(orderDetaiInfoResult.getResultData().getOrder().getRefundFee()) < Double.valueOf(orderDetaiInfoResult.getResultData().getOrder().getTotalFee())) {
                                if (orderDetaiInfoResult.getResultData().getOrder().getOrderType() == 1 && orderDetaiInfoResult.getResultData().getOrder().getPayClient() == 7) {
                                    if (CacheInstance.getInstance().isPOS()) {
                                        order_enquiry.setText("退款");
                                        order_enquiry.setVisibility(View.VISIBLE);
                                    } else {
                                        order_enquiry.setVisibility(View.GONE);
                                    }
                                } else {
                                    order_enquiry.setText("退款");
                                    order_enquiry.setVisibility(View.VISIBLE);
                                }
                            } else {
                                order_enquiry.setVisibility(View.GONE);
                            }
                        } else if (orderDetaiInfoResult.getResultData().getOrder().getOrderType() == 1) {// 支付  交易状态：退款
                            if (Double.valueOf(orderDetaiInfoResult.getResultData().getOrder().getRefundFee()) < Double.valueOf(orderDetaiInfoResult.getResultData().getOrder().getTotalFee())) {
                                // A type 1 order paid through client 7 shows refund only when
                                // CacheInstance reports a POS device. On other devices the button
                                // is hidden.
                                if (orderDetaiInfoResult.getResultData().getOrder().getOrderType() == 1 && orderDetaiInfoResult.getResultData().getOrder().getPayClient() == 7) {
                                    if (CacheInstance.getInstance().isPOS()) {
                                        order_enquiry.setText("退款");
                                        order_enquiry.setVisibility(View.VISIBLE);
                                    } else {
                                        order_enquiry.setVisibility(View.GONE);
                                    }
                                } else {
                                    order_enquiry.setText("退款");
                                    order_enquiry.setVisibility(View.VISIBLE);
                                }
                            } else {
                                order_enquiry.setVisibility(View.GONE);
                            }
                        }
                    } else if (orderDetaiInfoResult.getResultData().getOrder().getStatus() == 0) {//查询
                        order_enquiry.setText("查询");
                        order_enquiry.setVisibility(View.VISIBLE);
                    }

                    remark.setText(orderDetaiInfoResult.getResultData().getOrder().getRemark());

                    // The room view is shown only when transBizCode is non-empty. Otherwise it
                    // keeps whatever visibility it already had.
                    if (orderDetaiInfoResult.getResultData().getOrder().getTransBizCode() != null && orderDetaiInfoResult.getResultData().getOrder().getTransBizCode().length() > 0) {
                        room.setVisibility(View.VISIBLE);
                        room.setText(orderDetaiInfoResult.getResultData().getOrder().getTransBizCode());
                    }

                    if (message_remark != null) {
                        LeftPictureLeftAlignmentMethod(" " + message_remark);
                    } else {
                        LeftPictureLeftAlignmentMethod(" ");
                    }
                } else {
                    srf_ll.setRefreshing(false);
                    // The server's message is shown when a result object exists. The fixed
                    // fallback text covers a null result.
                    PromptDialog(orderDetaiInfoResult != null ? orderDetaiInfoResult.getResultMsg() : "订单详情加载失败", 3);
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                srf_ll.setRefreshing(false);
                BToast.show("网络请求失败");
            }
        });
    }

    /**
     * Asks the unipay acquire query service about this order and shows the returned result_msg in
     * a prompt dialog. A null result, a failure or an error shows nothing.
     */
    private void getOrderDetailInfo2() {
        String url = HttpPath.httpPath3() + "unipay/?";
        Map<String, String> map = new HashMap<>();
        map.put("service", "unipay.acquire.query");
        map.put("trace_num", orderNum);
        map.put("merchant_num", merchantNum);
        map.put("forceRefresh", forceRefresh);
        if (HttpPath.isDebug)
            System.out.println("===" + url + map);
        mHttpHelper.post(url, map, new FBSimpleCallBack<OrderDetaiInfoResult2>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onSuccess(Response response, OrderDetaiInfoResult2 paybyCardResults) {
                if (paybyCardResults != null) {
                    PromptDialog(paybyCardResults.getResult_msg(), 3);
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {

            }
        });
    }

    //打印判断
    private void goToPrintData() {

        // Most model checks end in goToGetPic. The first model group with payClient 7 instead
        // launches the external card app with msg_tp "0300" and no result expected. One model is
        // sent to its own separate method.
        if (CacheInstance.getmodel().equals("APOS A7") || CacheInstance.getmodel().equals("APOS A8") || CacheInstance.getBrandModel().indexOf("APOS") >= 0) {
            goToGetPic();
        } else if (CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-V2")||
                CacheInstance.getBrandModel().equals("SUNMI-t1host") || CacheInstance.getBrandModel().equals("SUNMI-P1")
                ||CacheInstance.getBrandModel().equals("SUNMI-P1N")) {
            goToGetPic();
        } else if (CacheInstance.getmodel().equals("i9100")) {
            goToGetPic();
        } else if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")) {
            if ("7".equals(payClient + "")) {//N900 智能刷卡
                try {
                    intent.setComponent(new ComponentName("com.newland.caishen", "com.newland.caishen.ui.activity.MainActivity"));
                    Bundle bundle = new Bundle();
                    bundle.putString("msg_tp", "0300");
                    bundle.putString("pay_tp", "0");
                    if (!"1".equals(orderType + "")) {
                        // The order reference is ordermerchantNum followed by orderNum, the same
                        // joining used by the external reprint helpers.
                        bundle.putString("order_no", ordermerchantNum + orderNum);
                    } else {
                        bundle.putString("order_no", ordermerchantNum + orderNum);
                    }
                    bundle.putString("appid", getPackageName());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                goToGetPic();
            }
        } else if (CacheInstance.getmodel().equals("P2000L")) {
            goToPrintChargeListDetailsP2000LData();
        } else {
            goToGetPic();
        }
    }

    private void goToPrintChargeListDetailsP2000LData() {


    }

    /**
     * Prints a fixed text receipt line by line through the bound printer service, using the fields
     * filled during load. A RemoteException from the service is only logged.
     */
    private void goToPrintChargeListDetailsV1Data() {
        try {
            woyouService.printerInit(mCallback);

            woyouService.printText("补打小票" + "\n", mCallback);
            woyouService.printText("门店名称:" + CacheInstance.getInstance().getMerchant_name() + "\n", mCallback);
            woyouService.printText("收银员:" + cashierNumber + "\n", mCallback);
            woyouService.printText("订单类型:" + orderTypeTitle + "\n", mCallback);
            woyouService.printText("支付方式:" + trans_type + "\n", mCallback);
            woyouService.printText("交易时间:" + start_trading_time + "\n", mCallback);
            woyouService.printText("订单号:" + orderNum + "\n", mCallback);
            woyouService.printText("-----------------------------\n", mCallback);
            woyouService.printText("交易金额(元):" + totalFee + "\n", mCallback);
            woyouService.printText("\n\n-------------------------", mCallback);
            woyouService.lineWrap(4, mCallback);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a message dialog at 80% of the display width. Colour codes 1, 2 and 3 pick a text
     * colour, and any other value keeps the layout's colour. The dialog is stored in the field so
     * onDestroy can dismiss it, which means only the most recent prompt is dismissed there.
     */
    private void PromptDialog(String text, int color) {
        final LinearLayout v = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_prompt, null);
        TextView view = (TextView) v.findViewById(R.id.text);
        view.setText(text);
        switch (color) {
            case 1:
                view.setTextColor(getResources().getColor(R.color.tv_face_gray));
                break;
            case 2:
                view.setTextColor(getResources().getColor(R.color.sales_volume));
                break;
            case 3:
                view.setTextColor(getResources().getColor(R.color.color_blue));
                break;
        }
        double width = getWindowManager().getDefaultDisplay().getWidth() * 0.80;
        v.setMinimumWidth((int) width);
        dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置对话框背景为透明
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.show();
        dialog.getWindow().setContentView(v);
    }

    @Override
    protected void onDestroy() {
        mHttpHelper = null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With either helper-presence flag set, no device service is bound. On the listed brand
        // models the service is bound and a printer wrapper with empty callbacks is created and
        // initialised.
        if (Syt.hasSYT || Lakala.hasLakala) {

        } else if (CacheInstance.getBrandModel().equals("SUNMI-V1") ||
                CacheInstance.getBrandModel().equals("SUNMI-t1host") ||
                CacheInstance.getBrandModel().equals("SUNMI-P1") ||
                CacheInstance.getBrandModel().equals("SUNMI-P1N")) {
            bindDeviceService();
            printer2 = new PrinterImpl(this) {

                @Override
                protected void displayInfo(String s) {

                }

                @Override
                protected void onDeviceServiceCrash() {

                }
            };

            printer2.init();
        }
        initView();
        // Every return to the front reloads the order with forceRefresh "true", so changes made on
        // the refund or pre-authorisation screens appear when they return here.
        forceRefresh = "true";
        getOrderDetailInfo();

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (Syt.hasSYT || Lakala.hasLakala) {
        } else if (CacheInstance.getBrandModel().equals("SUNMI-V1") ||
                CacheInstance.getBrandModel().equals("SUNMI-t1host") ||
                CacheInstance.getBrandModel().equals("SUNMI-P1") ||
                CacheInstance.getBrandModel().equals("SUNMI-P1N")) {
            // The service is unbound on pause only when no "self_help_pay_voice" value is stored.
            // With that option set, the binding stays through pause.
            if (CacheInstance.getInstance().getStoredData(this, "self_help_pay_voice").isEmpty()) {
                unbindDeviceService();
            }
        }
    }

    @Override
    public void onRefresh() {
        // Swipe-to-refresh runs the same forced load, and the load stops the spinner whether it
        // succeeds or fails.
        forceRefresh = "true";
        getOrderDetailInfo();
    }

    /**
     * Start time of the order and the comparison value for now, written by getRefundOrderNumber.
     * Both start at 0.
     */
    private long sec = 0;
    private long today = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == 920) {
                if (resultCode == RESULT_OK) {
                    String msg_tp = data.getExtras().getString("msg_tp");//返回消息类型;
                    if (TextUtils.equals(msg_tp, "0210")) {
                        try {
                            traceNo = data.getStringExtra("order_no");
                            String rc = data.getStringExtra("time_stamp");
                            JSONObject jsonObjectr = new JSONObject(data.getStringExtra("txndetail"));
                            cardNo = jsonObjectr.getString("priaccount");
                            pos_amount = jsonObjectr.getString("transamount");
                            termid = data.getStringExtra("termid");
                            // The channel is fixed to "N910" for every reply handled here, and it
                            // is sent as mch_type.
                            card_passageway = "N910";
                            getPayByCardData(rc, traceNo, pos_amount);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    String reason = data.getStringExtra("reason");//失败原因
                    if (reason != null) {
                        PromptDialog(reason, 1);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Builds a plain-text receipt and prints it on a background thread, stopping with a message if
     * the printer status is not NORMAL. An optional logo is chosen by DynamicType, and a QR code
     * of orderNum is printed only when no "print_qrcode_options" value is stored. The footer uses
     * the cached cashier and merchant numbers and the current print time.
     */
    private void goToPrintChargeListDetailsN900Data() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //判断打印机的状态如果不正常，则跳出状态提示
                if (printer.getStatus() != PrinterStatus.NORMAL) {
                    showMessage("打印失败！打印机状态不正常", 1);
                    return;
                }
                try {
                    showMessage("打印中......", 0);
                    StringBuffer textSb = new StringBuffer();
                    textSb.append("补打小票")
                            .append("\n门店名称:" + CacheInstance.getInstance().getMerchant_name())
                            .append("\n订单类型:" + orderTypeTitle)
                            .append("\n支付方式:" + trans_type)
                            .append("\n交易时间:" + start_trading_time)
                            .append("\n订单号:" + orderNum)
                            .append("\n-----------------------------").append("\n交易金额(元):" + totalFee);
                    double paymentele = Double.valueOf(refundFee);
                    if (orderType == 7) {
                        paymentele = Double.valueOf(totalFee) - Double.valueOf(refundFee);
                    }

                    textSb.append("\n=============================");
                    String footer = "=============================\n" + "收银员:" + CacheInstance.getInstance().getCashier_num() + "\n门店编号:"
                            + CacheInstance.getInstance().getMerchant_num() + "\n打印时间:" + DateFormat.getFakeStringDate() + "\n";

                    // The printer is initialised right before the job, after the status check and
                    // after the text has been built.
                    printer.init();

                    if ("微信".equals(DynamicType)) {
                        printer.print(160, BitmapFactory.decodeResource(getResources(), R.drawable.print_wei), 60L, TimeUnit.SECONDS);
                    } else if ("支付宝".equals(DynamicType)) {
                        printer.print(160, BitmapFactory.decodeResource(getResources(), R.drawable.print_zhi), 60L, TimeUnit.SECONDS);
                    }
                    printer.setWordStock(WordStockType.PIX_24);
                    printer.print(textSb.toString(), 60L, TimeUnit.SECONDS);

                    if (CacheInstance.getInstance().getStoredData(OfflineChargeSheetDetailsActivity.this, "print_qrcode_options").isEmpty()) {
                        Bitmap bitmap = BarCodeGenerateUtils.generateQRCode(orderNum);
                        printer.print(60, bitmap, 60L, TimeUnit.SECONDS);
                    }

                    printer.print(footer, 60L, TimeUnit.SECONDS);
                    printer.paperThrow(ThrowType.BY_LINE, 2);//走纸几行

                } catch (Exception e) {
                    e.printStackTrace();
                    showMessage("打印异常：" + e, 1);
                }
            }
        }).start();
    }

    /**
     * Asks the server for a formatted late-print ticket for this order, always with quickMark "1".
     * On SUCCESS with result data, it removes every "{split}" marker and splits the text on CRLF.
     * For example, "A\r\n{qrcode}X\r\n" becomes ["A", "{qrcode}X"], because Java's split drops
     * trailing empty strings. The lines then go to the printer path for the device model.
     */
    private void goToGetPic() {

        String url = HttpPath.httpPath5() + "checkstand/v3/print";
        Map<String, String> map = new HashMap<>();
        map.put("merchantNum", merchantNum);
        map.put("orderNum", orderNum);
        map.put("type", "5");
        map.put("quickMark", "1");
        map.put("latePrint", "true");
        map.put("picturePrint", "1");
        map.put("machineType", "pos");
        if (HttpPath.isDebug)
            Log.d("print:", url + map);
        mHttpHelper.post(url, map, new FBSimpleCallBack<PrintPictureResult>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onSuccess(Response response, PrintPictureResult printPictureResult) {
                if (printPictureResult != null && printPictureResult.getResultCode().equals("SUCCESS") && printPictureResult.getResultData() != null) {
                    String bill = printPictureResult.getResultData().getPrintstr().replace("{split}", "");
                    String printContents[] = bill.split("\r\n");


                    // These model checks mirror goToPrintData, so a model added there needs a
                    // matching branch here, or it falls through to the final default branch.
                    if (CacheInstance.getmodel().equals("APOS A7") || CacheInstance.getmodel().equals("APOS A8") || CacheInstance.getBrandModel().indexOf("APOS") >= 0) {
                        if(Lakala.hasLakala){
                            Lakala.goToPrintSYTData(OfflineChargeSheetDetailsActivity.this,printContents,null);
                        }else{
                            Syt.goToPrintSYTData(OfflineChargeSheetDetailsActivity.this, printContents, null);
                        }
                    } else if (CacheInstance.getBrandModel().equals("SUNMI-V1") ||
                            CacheInstance.getBrandModel().equals("SUNMI-V2") ||
                            CacheInstance.getBrandModel().equals("SUNMI-t1host")
                            || CacheInstance.getBrandModel().equals("SUNMI-P1")
                            ||CacheInstance.getBrandModel().equals("SUNMI-P1N"))  {
                        goToPrintV1Data(printContents);
                    } else if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")) {
                        N900Printer.print(OfflineChargeSheetDetailsActivity.this,printContents, printer, null);
                    } else if (CacheInstance.getmodel().equals("i9100")) {
                        I9100Printer.goToPrintN900Data(printContents, null);
                    } else if (CacheInstance.getmodel().equals("P2000L")) {
                        // P2000L 不在此处打印
                    } else {
                        FormatTextActivity.goToPrintBlueData(printContents, null);
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {

            }
        });
    }

    /**
     * Feeds the tagged lines to printer2. A {qrcode} line becomes a QR code and a newline, a
     * {barcode} line becomes a barcode with a newline on each side, an {enlarge} line goes through
     * addText2, and any other line is printed as text plus a newline. The job only runs at
     * start(), after every line has been added.
     */
    private void goToPrintA8Data(String[] printContents) {
        try {
            for (int i = 0; i < printContents.length; i++) {
                if (printContents[i].startsWith("{qrcode}")) {
                    String qrCode = printContents[i];
                    printer2.addQR(qrCode.replace("{qrcode}", "").trim());
                    printer2.addText("\n");
                } else if (printContents[i].startsWith("{barcode}")) {
                    String barCode = printContents[i];
                    printer2.addText("\n");
                    printer2.addBR(barCode.replace("{barcode}", "").trim());
                    printer2.addText("\n");
                } else if (printContents[i].startsWith("{enlarge}")) {
                    printer2.addText2(printContents[i].replace("{enlarge}", "").trim() + "\n");
                } else {
                    printer2.addText(printContents[i]);
                    printer2.addText("\n");
                }
            }
            printer2.start();
            printer2.feedLine();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Turns the tagged lines into a list of Bitmaps and strings, merges the runs of text, and
     * prints each item through the bound service. Any exception stops printing and is only logged.
     */
    private void goToPrintV1Data(String[] printContents) {
        try {
            woyouService.printerInit(mCallback);

            ArrayList<Object> printObjectArray = new ArrayList<>();
            for (int i = 0; i < printContents.length; i++) {
                if (printContents[i].startsWith("{qrcode}")) {
                    String qrCode = printContents[i];
                    printObjectArray.add(BarCodeGenerateUtils.generateQRCode(qrCode.replace("{qrcode}", "").trim()));
                    printObjectArray.add("\n");
                } else if (printContents[i].startsWith("{barcode}")) {
                    String barCode = printContents[i];
                    printObjectArray.add("\n");
                    printObjectArray.add(BarCodeGenerateUtils.generateBarCode(barCode.replace("{barcode}", "").trim()));
                    printObjectArray.add("\n");
                } else if (printContents[i].startsWith("{enlarge}")) {
                    // The {enlarge} tag is kept on the item so the merge and print loops below can
                    // tell it apart from normal text.
                    printObjectArray.add("{enlarge}" + printContents[i].replace("{enlarge}", "").trim() + "\n");
                } else {
                    printObjectArray.add(printContents[i]);
                    printObjectArray.add("\n");
                }
            }

            // 把连续的文字合并，图片和放大行单独成项
            ArrayList<Object> printOutArray = new ArrayList<>();
            String text = "";
            for (int i = 0; i < printObjectArray.size(); i++) {
                Object item = printObjectArray.get(i);
                if (item instanceof Bitmap) {
                    printOutArray.add(text);
                    printOutArray.add(item);
                    text = "";
                    continue;
                }
                String line = (String) item;
                if (line.startsWith("{enlarge}")) {
                    printOutArray.add(text);
                    printOutArray.add(item);
                    text = "";
                    continue;
                }
                text += item;
            }
            if (text.length() > 0) {
                printOutArray.add(text);
            }

            // The font size is set before every text item: 32 for enlarged lines and 24 otherwise,
            // so an enlarged line never carries its size over to the next one.
            for (Object item : printOutArray) {
                if (item instanceof Bitmap) {
                    woyouService.printBitmap((Bitmap) item, mCallback);
                } else {
                    String line = (String) item;
                    if (line.length() == 0)
                        continue;
                    else if (line.startsWith("{enlarge}")) {
                        String enlargeLine = line.substring("{enlarge}".length());
                        woyouService.setFontSize(32, mCallback);
                        woyouService.printText(enlargeLine, mCallback);
                    } else {
                        woyouService.setFontSize(24, mCallback);
                        woyouService.printText(line, mCallback);
                    }
                }
            }

            woyouService.lineWrap(4, mCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prints the stored printPicture bitmap on a background thread after the status check. When
     * printPicture is null, only printer.init() runs.
     */
    private void goToPrintN900Data() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //判断打印机的状态如果不正常，则跳出状态提示
                if (printer.getStatus() != PrinterStatus.NORMAL) {
                    showMessage("打印失败！打印机状态不正常", 1);
                    return;
                }
                try {
                    showMessage("打印中......", 0);
                    printer.init();
                    if (printPicture != null) {
                        PrinterResult printerResult = printer.print(0, printPicture, 60L, TimeUnit.SECONDS);
                        printer.paperThrow(ThrowType.BY_LINE, 1);
                        showMessage("打印结果：" + printerResult.toString(), 3);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showMessage("打印字符串异常：" + e, 1);
                }
            }
        }).start();
    }

    /**
     * Uses the same tag handling as goToPrintV1Data, with two differences. Plain lines get a
     * leading space, and {enlarge} lines are wrapped in printer script commands sent through
     * printByScript. Unlike the other merge, empty text is never added to the output list. A bad
     * printer status shows a toast on the UI thread.
     */
    private void goToPrintN900Data(String[] printContents) {


        new Thread(new Runnable() {
            @Override
            public void run() {
                //判断打印机的状态如果不正常，则跳出状态提示
                if (printer.getStatus() != PrinterStatus.NORMAL) {
                    // 提示
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.show("打印机不正常！");
                        }
                    });
                    return;
                }
                try {


                    ArrayList<Object> printObjectArray = new ArrayList<>();
                    for (int i = 0; i < printContents.length; i++) {
                        if (printContents[i].startsWith("{qrcode}")) {
                            String qrCode = printContents[i];
                            printObjectArray.add(BarCodeGenerateUtils.generateQRCode(qrCode.replace("{qrcode}", "").trim()));
                            printObjectArray.add("\n");
                        } else if (printContents[i].startsWith("{barcode}")) {
                            String barCode = printContents[i];
                            printObjectArray.add("\n");
                            printObjectArray.add(BarCodeGenerateUtils.generateBarCode(barCode.replace("{barcode}", "").trim()));
                            printObjectArray.add("\n");
                        } else if (printContents[i].startsWith("{enlarge}")) {
                            printObjectArray.add("{enlarge}!hz l\n " +
                                    "!asc l\n!yspace 10\n" + "*text l  " + printContents[i].replace("{enlarge}", "").trim() + "\n");
                        } else {
                            printObjectArray.add(" " + printContents[i]);
                            printObjectArray.add("\n");
                        }
                    }


                    // 把连续的文字合并，图片和放大行单独成项
                    ArrayList<Object> printOutArray = new ArrayList<>();
                    String text = "";
                    for (int i = 0; i < printObjectArray.size(); i++) {
                        Object item = printObjectArray.get(i);
                        if (item instanceof Bitmap) {
                            if (text.length() > 0) {
                                printOutArray.add(text);
                            }
                            printOutArray.add(item);
                            text = "";
                            continue;
                        }
                        String line = (String) item;
                        if (line.startsWith("{enlarge}")) {
                            if (text.length() > 0) {
                                printOutArray.add(text);
                            }
                            printOutArray.add(item);
                            text = "";
                            continue;
                        }
                        text += item;
                    }
                    if (text.length() > 0) {
                        printOutArray.add(text);
                    }

                    printer.init();
                    for (Object item : printOutArray) {
                        if (item instanceof Bitmap) {
                            printer.print(65, (Bitmap) item, 60L, TimeUnit.SECONDS);
                        } else {
                            String line = (String) item;
                            if (line.length() == 0)
                                continue;
                            else if (line.startsWith("{enlarge}")) {
                                String enlargeLine = line.substring("{enlarge}".length());
                                // The script is sent as GBK bytes. Any encoding or printing
                                // exception is caught at the end of run() and only logged.
                                printer.printByScript(PrintContext.defaultContext(), enlargeLine.getBytes("GBK"), 60L, TimeUnit.SECONDS);
                                printer.init();
                            } else {
                                printer.print(line, 60L, TimeUnit.SECONDS);
                            }
                        }
                    }

                    printer.paperThrow(ThrowType.BY_LINE, 2);//走纸几行
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();


    }

    /**
     * Values from the card app's reply, kept in fields between onActivityResult and the report
     * request.
     */
    private String traceNo = "";
    private String cardNo = "", pos_amount = "";

    /**
     * Turns the card app's yyyyMMddHHmmss timestamp into yyyy-MM-dd HH:mm:ss and posts the refund
     * report. The card app's order number is sent as both out_transaction_id and refund_id, and
     * its amount as refund_fee, while total_fee and payType are sent empty. outOrderNo comes from
     * getRefundOrderNumber.
     */
    private void getPayByCardData(String rc, String order_no, String transamount) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String strtime = rc;
        try {
            Date inputDate = inputFormat.parse(strtime);
            SimpleDateFormat okhttpFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            time = okhttpFormat.format(inputDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String url = HttpPath.httpPath3() + "unipay/OrdersDS?";
        Map<String, String> map = new HashMap<>();
        map.put("merchant_num", CacheInstance.getInstance().getMerchant_num());//商户号
        map.put("total_fee", "");
        map.put("out_transaction_id", order_no);
        map.put("outOrderNo", outOrderNo);
        map.put("termid", termid);
        map.put("payType", "");
        map.put("trans_card_num", cardNo);
        map.put("cashier_num", CacheInstance.getInstance().getCashier_num());
        map.put("trans_time", time);
        map.put("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(this));
        map.put("refund_fee", transamount);
        map.put("refund_id", order_no);//订单号
        map.put("mch_type", card_passageway);
        if (HttpPath.isDebug)
            System.out.println("Bundle===" + url + map);

        mHttpHelper.post(url, map, new FBSimpleCallBack<Result>(this) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onSuccess(Response response, Result result1) {
                // A successful report shows a dialog that closes the page after about a second. A
                // failure shows a prompt and keeps the page open.
                if (result1.isSuccess()) {

                    PromptDialog2(result1.getResult_msg());

                } else {
                    PromptDialog(result1.getResult_msg(), 3);
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
            }
        });

    }

    /**
     * Shows the message and starts a background thread that dismisses the dialog and finishes the
     * activity. The dialog is local and not stored in the field, so onDestroy does not track it.
     */
    private void PromptDialog2(String text) {
        final LinearLayout v = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_prompt, null);
        TextView view = (TextView) v.findViewById(R.id.text);
        view.setText(text);
        double width = getWindowManager().getDefaultDisplay().getWidth() * 0.80;
        v.setMinimumWidth((int) width);
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置对话框背景为透明
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.show();
        dialog.getWindow().setContentView(v);

        // 显示约一秒后关闭对话框并结束页面
        new Thread(new Runnable() {
            @Override
            public void run() {
                long beginTime = System.currentTimeMillis();//取得当前时间
                long time = beginTime;
                // Sleeps in 100 ms steps until at least 1000 ms have passed, which is about ten
                // rounds. An interrupt dismisses the dialog early, but the loop keeps going and
                // finish still runs.
                while (time - beginTime < 1000) {
                    try {

                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        dialog.dismiss();
                    }
                    time = System.currentTimeMillis();
                }
                dialog.dismiss();
                finishcalled = true;
                finish();
            }
        }).start();

    }


    private void LeftPictureLeftAlignmentMethod(String content) {
    }


}
