/*
 * Lets a cashier confirm a refund, or a pre-authorization refund or reversal, of an earlier order,
 * then runs it through the matching back end and prints a receipt. onCreate reads the order from
 * the intent extras and decides whether a card order may be partly refunded. onClick validates the
 * amount and password, then picks one of four paths: a server refund with status polling, an
 * Alipay pre-authorization refund, or card paths that pre-create an order and hand it to Lakala,
 * Syt or an external payment app. After a server-side success, goToGetPic fetches a receipt
 * template and prints it on a printer chosen from the CacheInstance model strings. State shared
 * across these steps includes the hint dialog, the single poll Timer and the print content fields.
 */
package com.yl.shuazhanggui.activity.bills.functionalSupport.refund;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.yl.shuazhanggui.i9100.I9100Printer;
import com.yl.shuazhanggui.json.AlipayPreAuthorizationRefundResult;
import com.yl.shuazhanggui.json.PayByCardGetOrderNumResult;
import com.yl.shuazhanggui.json.PayResult;
import com.yl.shuazhanggui.json.PrintPictureResult;
import com.yl.shuazhanggui.json.RefundResult;
import com.yl.shuazhanggui.lakala.Lakala;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.HintDialog;
import com.yl.shuazhanggui.mytools.BarCodeGenerateUtils;
import com.yl.shuazhanggui.mytools.ClickIntervalUtils;
import com.yl.shuazhanggui.mytools.DateFormat;
import com.yl.shuazhanggui.mytools.DateUtils;
import com.yl.shuazhanggui.mytools.SysUtils;
import com.yl.shuazhanggui.n900.N900Printer;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.yl.shuazhanggui.syt.ResultReceiver;
import com.yl.shuazhanggui.syt.Syt;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the click listener for the back and confirm buttons; onClick routes by view id.
 */
public class ConfirmRefundActivity extends BaseActivity implements View.OnClickListener {

    private Button button_back;
    private Button confirm;
    private TextView consumption_amount;
    private TextView can_refund_amount;
    /**
     * refund_amount is hidden for card orders without partial refund; those orders use
     * refundable_amount, and the password field takes the initial focus instead.
     */
    private EditText refund_amount, password;

    private OkHttpHelper mHttpHelper;

    private String merchant_num, token;

    /**
     * Order number of the original transaction; sent as trace_num to the refund services and as
     * out_transaction_id when a card refund order is pre-created.
     */
    private String trace_num;
    private String total_fee;
    /**
     * Upper bound for the typed amount, and the amount used when a card order is refunded in full.
     * It is parsed as a Double, so it must be numeric for a confirm click to pass validation.
     */
    private String refundable_amount;
    private String client_type;
    private String orderType;
    /**
     * 7 marks a card payment; onCreate forces it to 7 whenever the order title contains the
     * card-swipe text, whatever the payClient extra says.
     */
    private int payClient;
    /**
     * print_contents2, print_contents2_left and order_num_print hold the receipt text above the QR
     * code, the text below it, and the QR content. Only the pre-authorization refund success path
     * fills them; goToPrintData and the string goToPrintN900Data read them.
     */
    private String print_contents2 = "";
    private String print_contents2_left = "";
    private String order_num_print = "";
    private String orderNumChannel = "";//撤销退款时使用
    private String pos_reference_number = "";//撤销退款时使用
    private String transBuyerId;//撤销退款时使用
    private String transTime;//撤销退款时使用
    /**
     * Set only in onCreate, from the order title.
     */
    private boolean iscard = false;//是否是刷卡流水
    /**
     * Stays false when parsing the start time throws, so such card orders are refunded in full.
     */
    private boolean partRefund = false;//是否可以部分退款（当天的刷卡流水只能全额退款）
    private String pingzheng = "";//预授权时使用
    private String auth_code = "";//预授权时使用

    /**
     * Parsed with DateUtils.strToDateLong. The Lakala partial refund also receives it as epoch
     * milliseconds.
     */
    private String start_trading_time;//刷卡流水使用，退款时判断是否是隔夜流水

    /**
     * Main-thread handler; its only use here is delaying the initial focus and keyboard by 600 ms.
     */
    Handler handler = new Handler();

    /**
     * Created lazily by getHintDialog. It stays up while a refund request or status poll is in
     * flight and is closed by ShutHintDialog.
     */
    HintDialog hintDialog = null;
    /**
     * While sendDelayedBegin is nonzero, StartHintDialog shows nothing and ShutHintDialog records
     * the elapsed whole seconds in delayedTimes before resetting both stamps.
     */
    private long sendDelayedBegin = 0;
    private long sendDelayedEnd = 0;
    private long delayedTimes = 0;

    /**
     * At most one polling Timer exists at a time. Non-null means a refund status poll is running,
     * and status responses that arrive after it is cleared are ignored.
     */
    Timer poll;

    /**
     * Moment polling began; the timer task stops querying 60 000 ms after it.
     */
    long startTime;

    /**
     * Set only on N910 and N900 models; printer is taken from it in onCreate and used by the N900
     * print paths.
     */
    private N900Device n900Device;
    private Printer printer;
    /**
     * Created and initialised in onResume on the listed SUNMI models when neither Syt nor Lakala
     * is present.
     */
    private PrinterImpl printer2;
    /**
     * Recycled and cleared right after it is printed, so each picture prints once.
     */
    private Bitmap printPicture;  // 打印位图

    /**
     * Set as a side effect of getPrintCotentPaymentFront from the result's dynamic type. It picks
     * which logo bitmap the N900 refund slip prints.
     */
    private boolean isWX;//是否微信支付

    /**
     * All intent extras are read before initView. initView's visibility rules depend on payClient,
     * iscard and partRefund, so they must be settled first.
     */
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_confirm_refund);

        mHttpHelper = OkHttpHelper.getInstance();

        /**交易流水号*/
        trace_num = getIntent().getStringExtra("trace_num");
        /**交易金额*/
        total_fee = getIntent().getStringExtra("total_fee");
        /**能退款金额*/
        refundable_amount = getIntent().getStringExtra("refundable_amount");
        /**订单类型*/
        client_type = getIntent().getStringExtra("client_type");
        orderType = getIntent().getStringExtra("orderType");
        orderNumChannel = getIntent().getStringExtra("orderNumChannel");
        pos_reference_number = getIntent().getStringExtra("pos_reference_number");
        transBuyerId = getIntent().getStringExtra("transBuyerId");
        transTime = getIntent().getStringExtra("transTime");
        pingzheng = getIntent().getStringExtra("pos_flow_id");
        auth_code = getIntent().getStringExtra("pos_authorize_code");
        // The try covers the payClient read and the title check. A title containing the card-swipe
        // marker overrides both payClient and orderType with 7; a missing title keeps the extras
        // as given.
        try {
            payClient = getIntent().getIntExtra("payClient", 0);
            String orderTitle = getIntent().getStringExtra("orderTitle");
            if (orderTitle != null) {
                if (orderTitle.indexOf("刷卡") >= 0) {
                    iscard = true;
                    payClient = 7;
                    orderType = "7";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Card orders only. With no start time, partial refund is allowed. Otherwise partial
        // refund is allowed only when DateUtils.getDateToTime gives different values for the start
        // time and for now; equal values mean a full refund is forced. Any exception while parsing
        // leaves partRefund at false.
        if (payClient == 7) {
            if (iscard) {
                try {
                    start_trading_time = getIntent().getStringExtra("start_trading_time");
                    if (start_trading_time == null) {
                        partRefund = true;
                    } else {
                        long t1 = DateUtils.getDateToTime(DateUtils.strToDateLong(start_trading_time));
                        long t2 = DateUtils.getDateToTime(new Date());
                        if (t1 == t2) {
                            partRefund = false;
                        } else {
                            partRefund = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**商户号*/
        merchant_num = getIntent().getStringExtra("merchant_num");
        token = getIntent().getStringExtra("token");
        // initView must run after every field above is set, because it shows total_fee and
        // refundable_amount and uses payClient, iscard and partRefund to decide what is visible.
        initView();

        //设置打印机
        if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")) {
            n900Device = N900Device.getInstance(ConfirmRefundActivity.this);
            printer = n900Device.getPrinter();  //获取打印机对象
        } else if (CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-V2") ||
                CacheInstance.getBrandModel().equals("SUNMI-t1host") || CacheInstance.getBrandModel().equals("SUNMI-P1") ||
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

    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        consumption_amount = (TextView) findViewById(R.id.consumption_amount);
        consumption_amount.setText("￥" + total_fee);
        can_refund_amount = (TextView) findViewById(R.id.can_refund_amount);
        can_refund_amount.setText(refundable_amount);
        refund_amount = (EditText) findViewById(R.id.refund_amount);
        // Numeric keyboard with a decimal point, so amounts such as 12.50 can be typed. onClick
        // still parses the text and reports a format error if it fails.
        refund_amount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        View ll_refund_amount = findViewById(R.id.ll_refund_amount);
        // Only card orders change the amount row: without partial refund the row and its divider
        // line are hidden, with it both are shown. All other orders keep the layout's default
        // visibility.
        if (payClient == 7 && iscard) {
            if (!partRefund) {
                ll_refund_amount.setVisibility(View.GONE);
                findViewById(R.id.line).setVisibility(View.GONE);
            } else {
                ll_refund_amount.setVisibility(View.VISIBLE);
                findViewById(R.id.line).setVisibility(View.VISIBLE);
            }
        }
        // Delayed by 600 ms so the layout is in place before focus and a forced soft keyboard are
        // requested. By the time the runnable runs, password has been assigned below, so the else
        // branch can use it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                View ll_refund_amount = findViewById(R.id.ll_refund_amount);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (ll_refund_amount.getVisibility() == View.VISIBLE) {
                    refund_amount.requestFocus();
                    imm.showSoftInput(refund_amount, InputMethodManager.SHOW_FORCED);
                } else {
                    password.requestFocus();
                    imm.showSoftInput(password, InputMethodManager.SHOW_FORCED);
                }

            }
        }, 600);

        password = (EditText) findViewById(R.id.password);
        confirm = (Button) findViewById(R.id.confirm);
        confirm.setOnClickListener(this);
    }

    /**
     * Back leaves the screen. Confirm validates the input and then dispatches to refundPreAuth,
     * getAlipayPreAuthorizationRefundData, refundCard or getRefundData.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.confirm:
                // Confirm handling runs only when ClickIntervalUtils.isFastClick() returns true;
                // otherwise the click is dropped without any prompt.
                if (ClickIntervalUtils.isFastClick()) {
                    // User level 0 is refused before any amount check, so later code can assume a
                    // non-zero level.
                    if (CacheInstance.getInstance().getUserLevel() == 0) {
                        PromptDialog("管理员不能退款");
                        return;
                    }
                    String refundAmount = refund_amount.getText().toString().trim();
                    // For card orders, the amount becomes refundable_amount when partial refund is
                    // off, or when the field was left empty. Example: refundable 50.00 with an
                    // empty field refunds 50.00.
                    if (payClient == 7) {
                        if (iscard) {
                            if (!partRefund) {
                                refundAmount = String.valueOf(refundable_amount);
                            }

                            if (refundAmount.isEmpty()) {
                                refundAmount = String.valueOf(refundable_amount);
                            }
                        }
                    }

                    // Checks run in order: empty, unparseable, zero, then greater than
                    // refundable_amount. Each failure shows a prompt and stops. Example: with
                    // refundable 30.00, typing 30.5 fails the last check and typing abc fails the
                    // parse.
                    if (refundAmount.isEmpty()) {
                        PromptDialog("退款金额不能为空");
                        return;
                    }

                    try {
                        if (Double.valueOf(refundAmount) == 0) {
                            PromptDialog("退款金额不能为0");
                            return;
                        }
                    } catch (NumberFormatException e) {
                        PromptDialog("退款金额错误，无法退款");
                        return;
                    }

                    if (Double.valueOf(refundAmount) > Double.valueOf(refundable_amount)) {
                        PromptDialog("退款金额错误，无法退款");
                        return;
                    }

                    // Only emptiness is checked here; the password text itself is sent with the
                    // request as refund_pwd.
                    if (CacheInstance.getInstance().getUserLevel() != 0
                            && password.getText().toString().trim().isEmpty()) {
                        PromptDialog("退款密码不正确");
                        return;
                    }

                    // client_type must be present, since equals is called on it. freezepay_1 and
                    // freezerefund_1 select pre-authorization: card orders with orderType 7 go to
                    // refundPreAuth, others to the Alipay pre-authorization refund. Every other
                    // client type goes to refundCard for card orders and to getRefundData
                    // otherwise.
                    if (client_type.equals("freezepay_1") || client_type.equals("freezerefund_1")) {//预授权退款或预授权撤销
                        if (Double.valueOf(refundAmount) > Double.valueOf(refundable_amount)) {
                            PromptDialog("退款金额错误，无法退款");
                        } else {
                            if ("7".equals(orderType) && iscard) {
                                if (!Syt.hasSYT && !Lakala.hasLakala) {
                                }
                                refundPreAuth();
                            } else {
                                getAlipayPreAuthorizationRefundData();
                            }
                        }
                    } else {
                        if (payClient == 7 && iscard) {
                            refundCard();
                        } else {
                            getRefundData();
                        }
                    }
                }

                break;
        }
    }


    /**
     * 1.调用接口unipay/preCreateOrder?
     */
    private void refundCard() {
        // Pre-creates a refund order on the server before the card refund is handed to a terminal
        // app; the returned out_transaction_id becomes orderNo for that handoff. No hint dialog is
        // opened here, so the failure callbacks have nothing to close.
        String httpUrl = HttpPath.httpPath3() + "unipay/preCreateOrder?";
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        // A full refund (partial refund off) sends refundable_amount as both total_fee and
        // refund_fee. Otherwise both carry the typed amount.
        if (!partRefund && iscard) {
            mapParams.put("total_fee", refundable_amount);
            mapParams.put("refund_fee", refundable_amount);//退款金额
        } else {
            mapParams.put("total_fee", refund_amount.getText().toString().trim());
            mapParams.put("refund_fee", refund_amount.getText().toString().trim());//退款金额
        }

        mapParams.put("create_status", "000");
        mapParams.put("cashier_num", CacheInstance.getInstance().getCashier_num());
        mapParams.put("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(ConfirmRefundActivity.this));
        mapParams.put("trans_status", "3");//退款标志
        mapParams.put("payType", "");//支付业务类型
        mapParams.put("out_transaction_id", trace_num);//退款时对应的交易订单号
        mapParams.put("refund_pwd", password.getText().toString().trim());//退款密码
        // Debug logging prints a copy of the parameters with refund_pwd removed, so the password
        // does not reach the console while the real map still carries it.
        if (HttpPath.isDebug) {
            Map<String, String> logParams = new HashMap<String, String>(mapParams);
            logParams.remove("refund_pwd");
            System.out.println("Bundle===" + httpUrl + logParams);
        }
        mHttpHelper.post(httpUrl, mapParams, new FBSimpleCallBack<PayByCardGetOrderNumResult>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onSuccess(Response response, PayByCardGetOrderNumResult result) {
                if (result != null) {
                    // The handoff happens only for result code SUCCESS with a non-blank order
                    // number. Other codes toast the server message, and a null result does
                    // nothing.
                    if ("SUCCESS".equals(result.getResult_code())) {
                        String orderNo = result.getOut_transaction_id();
                        if (!orderNo.trim().isEmpty()) {
                            try {
                                // Lakala is tried first, then Syt, then the external app. In each,
                                // a full refund uses the revoke form and a partial refund uses the
                                // refund form. The Lakala refund also passes the original start
                                // time as epoch milliseconds.
                                if (Lakala.hasLakala) {//拉卡拉退款
                                    if (!partRefund && iscard) {
                                        String refundAmount = refund_amount.getText().toString().trim();
                                        Lakala.swipeCardRevoke(ConfirmRefundActivity.this, refundAmount, trace_num, orderNo);
                                    } else {
                                        String refundAmount = refund_amount.getText().toString().trim();
                                        Lakala.swipeCardRefund(ConfirmRefundActivity.this, refundAmount, trace_num, pos_reference_number,
                                                String.valueOf(DateUtils.strToDateLong(start_trading_time).getTime()), orderNo);
                                    }
                                } else if (Syt.hasSYT) {
                                    // ResultReceiver.act is pointed at this activity before each
                                    // Syt call. Syt takes the amount as an int after
                                    // SysUtils.toFen; a value that does not parse as an int throws
                                    // and is caught below.
                                    ResultReceiver.act = ConfirmRefundActivity.this;
                                    if (!partRefund && iscard) {
                                        int tfee = Integer.parseInt(SysUtils.toFen(refundable_amount));
                                        Syt.swipeCardRevoke(ConfirmRefundActivity.this, tfee,
                                                orderNumChannel, orderNo, pos_reference_number, transBuyerId, transTime);
                                    } else {
                                        int tfee = Integer.parseInt(SysUtils.toFen(refund_amount.getText().toString().trim()));
                                        Syt.swipeCardRefund(ConfirmRefundActivity.this, tfee,
                                                orderNumChannel, orderNo, pos_reference_number, transBuyerId, transTime);
                                    }
                                } else {
                                    // Without Lakala or Syt, an explicit intent starts the
                                    // external payment app's main activity with request code 930,
                                    // which onActivityResult handles.
                                    Intent intent = new Intent();
                                    ComponentName cn = new ComponentName("com.newland.caishen", "com.newland.caishen.ui.activity.MainActivity");
                                    intent.setComponent(cn);
                                    Bundle bundle = new Bundle();

                                    bundle.putString("msg_tp", "0200");
                                    bundle.putString("pay_tp", "0");
                                    bundle.putString("proc_tp", "00");//交易类型

                                    // proc_cd 200000 goes with refundable_amount for a full
                                    // refund, and 500000 goes with the typed amount for a partial
                                    // one.
                                    if (!partRefund && iscard) {
                                        bundle.putString("proc_cd", "200000");
                                        bundle.putString("amt", refundable_amount);
                                    } else {
                                        bundle.putString("proc_cd", "500000");
                                        bundle.putString("amt", refund_amount.getText().toString().trim());
                                    }

                                    bundle.putString("order_no", orderNo);
                                    bundle.putString("appid", getPackageName());
                                    // Both text extras show the order number from its sixteenth
                                    // character on. An order number shorter than 15 characters
                                    // throws, and the catch below only logs it.
                                    bundle.putString("print_info", "订单号：" + orderNo.substring(15));
                                    bundle.putString("discount_infos", "订单号：" + orderNo.substring(15));

                                    intent.putExtras(bundle);
                                    startActivityForResult(intent, 930);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            BToast.show("生成订单号失败！");
                        }
                    } else {
                        BToast.show(result.getResult_msg());
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
            }
        });


    }

    //预授权退款或预授权撤销
    private void refundPreAuth() {
        // Without the Syt and Lakala flags, an external app handles the pre-authorization under
        // request code 940, using trace_num as both order number and QR content. Otherwise an
        // order is pre-created first, as in refundCard. The external app gets refundable_amount
        // when partial refund is off; otherwise the amount is the typed value.
        if (!Syt.hasSYT && !Lakala.hasLakala) {
            Intent intent = new Intent();
            ComponentName cn = new ComponentName("com.newland.caishen",
                    "com.newland.caishen.ui.activity.MainActivity");
            intent.setComponent(cn);
            Bundle bundle = new Bundle();

            bundle.putString("msg_tp", "0200");
            bundle.putString("pay_tp", "0");
            bundle.putString("proc_tp", "00");//交易类型
            // The processing code here is 440000, and the order number, QR content and print text
            // are all trace_num rather than a pre-created order.
            bundle.putString("proc_cd", "440000");
            bundle.putString("amt", (!partRefund && iscard) ? refundable_amount : refund_amount.getText().toString().trim());
            bundle.putString("order_no", trace_num);
            bundle.putString("appid", getPackageName());
            bundle.putString("customize_pre_auth_qr", trace_num);//自定义预授权二维码内容
            bundle.putString("print_info", trace_num);

            intent.putExtras(bundle);
            startActivityForResult(intent, 940);
        } else {
            // This pre-create request sends the typed amount in both fee fields. It then passes
            // the new order number with trace_num to Lakala, or with pingzheng and auth_code to
            // Syt.
            String httpUrl = HttpPath.httpPath3() + "unipay/preCreateOrder?";
            Map<String, String> mapParams = new HashMap<String, String>();
            mapParams.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
            mapParams.put("total_fee", refund_amount.getText().toString().trim());
            mapParams.put("refund_fee", refund_amount.getText().toString().trim());//退款金额
            mapParams.put("create_status", "000");
            mapParams.put("cashier_num", CacheInstance.getInstance().getCashier_num());
            mapParams.put("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(ConfirmRefundActivity.this));
            mapParams.put("trans_status", "3");//退款标志
            mapParams.put("payType", "");//支付业务类型
            mapParams.put("out_transaction_id", trace_num);//退款时对应的交易订单号
            mapParams.put("refund_pwd", password.getText().toString().trim());//退款密码
            // The same password-free debug copy as in refundCard.
            if (HttpPath.isDebug) {
                Map<String, String> logParams = new HashMap<String, String>(mapParams);
                logParams.remove("refund_pwd");
                System.out.println("Bundle===" + httpUrl + logParams);
            }
            mHttpHelper.post(httpUrl, mapParams, new FBSimpleCallBack<PayByCardGetOrderNumResult>(this) {
                @Override
                public void onRequestBefore(Request request) {

                }

                @Override
                public void onFail(Request request, IOException e) {

                }

                @Override
                public void onSuccess(Response response, PayByCardGetOrderNumResult result) {
                    if (result != null) {
                        if ("SUCCESS".equals(result.getResult_code())) {
                            String orderNo = result.getOut_transaction_id();
                            if (!orderNo.trim().isEmpty()) {
                                try {
                                    // When both flags are set, Lakala takes precedence over Syt.
                                    if (Lakala.hasLakala) {//拉卡拉预授权或预授权撤销
                                        Lakala.preAuthDoneCancel(ConfirmRefundActivity.this, trace_num, orderNo);
                                    } else {
                                        ResultReceiver.act = ConfirmRefundActivity.this;
                                        Syt.preAuthDoneCancel(ConfirmRefundActivity.this, pingzheng, auth_code, orderNo);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                BToast.show("生成订单号失败！");
                            }
                        } else {
                            BToast.show(result.getResult_msg());
                        }
                    }
                }

                @Override
                public void onError(Response response, int errorCode, String msg, Exception e) {
                }
            });
        }


    }

    /**
     * Request codes 930 (card refund) and 940 (pre-authorization) show the success dialog only
     * when the external app returns RESULT_OK. Any other result code, or any other request code,
     * leaves the screen unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case 930:
                if (resultCode == RESULT_OK) {
                    // txndetail is parsed as JSON. A parse error is only logged, and the success
                    // dialog is still shown.
                    String txndetailStr = data.getStringExtra("txndetail");

                    try {
                        JSONObject txndetail = new JSONObject(txndetailStr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    ShutDownAfter1Second(1);
                }
                break;
            case 940:
                if (resultCode == RESULT_OK) {
                    String txndetailStr = data.getStringExtra("txndetail");

                    try {
                        JSONObject txndetail = new JSONObject(txndetailStr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    ShutDownAfter1Second(1);
                }
                break;
            default:
                break;
        }
    }


    /**
     * 退款
     * 生成要请求的参数
     */
    private void getRefundData() {
        // Shows the hint dialog first. Failure, error and a definite success or failure result
        // close it, while a PAYING result keeps it open for startPoll.
        StartHintDialog();
        String httpUrl = HttpPath.httpPath() + "?";
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("service", "unipay.acquire.refund");
        mapParams.put("merchant_num", merchant_num);
        mapParams.put("trace_num", trace_num);
        // payClient 7 with partial refund off sends the whole refundable_amount; every other case
        // sends the typed amount.
        if (payClient == 7 && !partRefund && iscard) {
            mapParams.put("refund_amount", refundable_amount);
        } else {
            mapParams.put("refund_amount", refund_amount.getText().toString().trim());
        }
        mapParams.put("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(ConfirmRefundActivity.this));
        mapParams.put("cashier_num", CacheInstance.getInstance().getCashier_num());
        mapParams.put("token", token);
        // refund_pwd is sent only for non-zero user levels; onClick has already refused level 0
        // before reaching here.
        if (CacheInstance.getInstance().getUserLevel() != 0) {
            mapParams.put("refund_pwd", password.getText().toString().trim());//退款密码
        }
        // The debug copy drops both refund_pwd and token before printing.
        if (HttpPath.isDebug) {
            Map<String, String> logParams = new HashMap<String, String>(mapParams);
            logParams.remove("refund_pwd");
            logParams.remove("token");
            System.out.println("===" + httpUrl + logParams);
        }
        mHttpHelper.post(httpUrl, mapParams, new FBSimpleCallBack<RefundResult>(this) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onFail(Request request, IOException e) {
                ShutHintDialog();
            }

            @Override
            public void onSuccess(Response response, RefundResult result) {
                // PAYING means the refund is still pending, so polling with refund_id takes over
                // and the sub-order number is kept for the receipt. Otherwise isSuccess chooses
                // between the success dialog with a type 5 receipt fetch and the failure dialog
                // with the server message.
                if (result != null && "PAYING".equals(result.getResult_code())) {
                    startPoll(result.getRefund_id(), result.getSubOrderNum());
                } else if (result != null) {
                    if (result.isSuccess()) {
                        ShutHintDialog();
                        ShutDownAfter1Second(1);
                        goToGetPic(result.getSubOrderNum(), 5);
                    } else {
                        ShutHintDialog();
                        ShutDownAfter1Second(2);
                        BToast.show(result.getResult_msg());
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                ShutHintDialog();
            }
        });

    }

    /**
     * 预授权退款
     * 生成要请求的参数
     */
    private void getAlipayPreAuthorizationRefundData() {
        // Calls Alipay.Fund.Auth.AuthOrderRefund through the unipay path. It always sends the
        // typed amount and no token, and adds refund_pwd under the same user-level rule as
        // getRefundData.
        StartHintDialog();
        String httpUrl = HttpPath.httpPath3() + "unipay/?";
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("service", "Alipay.Fund.Auth.AuthOrderRefund");
        mapParams.put("merchant_num", merchant_num);
        mapParams.put("trace_num", trace_num);
        mapParams.put("refund_amount", refund_amount.getText().toString().trim());
        mapParams.put("cashier_num", CacheInstance.getInstance().getCashier_num());
        if (CacheInstance.getInstance().getUserLevel() != 0) {
            mapParams.put("refund_pwd", password.getText().toString().trim());//退款密码
        }
        mHttpHelper.post(httpUrl, mapParams, new FBSimpleCallBack<AlipayPreAuthorizationRefundResult>(this) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onFail(Request request, IOException e) {
                ShutHintDialog();
            }

            @Override
            public void onSuccess(Response response, AlipayPreAuthorizationRefundResult result) {
                // Same PAYING, success and failure handling as getRefundData. On success it also
                // fills the print fields before fetching the type 4 receipt template.
                if (result != null && "PAYING".equals(result.getResult_code())) {
                    startPoll(result.getRefund_id(), result.getSubOrderNum());
                } else if (result != null) {
                    if (result.isSuccess()) {
                        ShutHintDialog();
                        ShutDownAfter1Second(1);
                        String printstr = "订单(商户存根)请妥善保管" +
                                "\n商户名称:" + CacheInstance.getInstance().getMerchant_name() +
                                "\n商户编号:" + CacheInstance.getInstance().getMerchant_num() +
                                "\n订单号:" + result.getTrace_num() +
                                "\n操作员:" + CacheInstance.getInstance().getCashier_num() +
                                "\n交易类型:预授权退款" +
                                "\n日期时间:" + DateUtils.getCurrentTime() +
                                "\n消费金额(元):" + total_fee +
                                "\n退款金额(元):" + result.getRefund_fee() +
                                "\n\n-------------------------\n\n\n\n\n";
                        // order_num_print, print_contents2 and print_contents2_left feed
                        // goToPrintData. Calling getPrintCotentPaymentFront here also sets isWX
                        // from this result.
                        order_num_print = result.getTrace_num();
                        print_contents2 = getPrintCotentPaymentFront(result);//二维码和门店名称以上
                        print_contents2_left = getPrintCotentPaymentleft(result);//二维码以下内容
                        goToGetPic(result.getSubOrderNum(), 4);
                    } else {
                        ShutHintDialog();
                        ShutDownAfter1Second(2);
                        BToast.show(result.getResult_msg());
                    }
                }

            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                ShutHintDialog();
            }
        });


    }

    /**
     * Starts only if no poll is running, so a second PAYING result does not add a timer. The task
     * runs at once and then every 1000 ms on the Timer thread, which gives about 60 status queries
     * before the 60 000 ms limit.
     */
    private void startPoll(final String refund_id, final String subOrderNum) {
        if (poll == null) {
            startTime = System.currentTimeMillis();
            poll = new Timer();
            poll.schedule(new TimerTask() {
                @Override
                public void run() {

                    // Past the limit, the task cancels itself and then, on the UI thread, shows
                    // the timeout toast, closes the dialog and clears poll through stopPoll.
                    if (System.currentTimeMillis() - startTime < 60000) {
                        getQueryStatusData(refund_id, subOrderNum);
                    } else {
                        cancel();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BToast.show("退款超时");
                                ShutHintDialog();
                                stopPoll();
                            }
                        });
                    }
                }

            }, 0, 1000);
        }
    }

    /**
     * Cancels and clears the timer. Calling it again while poll is already null does nothing, so
     * every end-of-poll path can call it.
     */
    private void stopPoll() {
        if (poll != null) {
            poll.cancel();
            poll = null;
        }
    }

    /**
     * 获取查询状态请求的参数
     */
    private void getQueryStatusData(String refund_id, final String subOrderNum) {
        // Queries unipay.acquire.queryrefund by refund_id. It is called from the Timer thread
        // about once per second while polling lasts.
        String httpUrl = HttpPath.httpPath() + "?";
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("service", "unipay.acquire.queryrefund");
        mapParams.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        mapParams.put("refund_id", refund_id);
        if (HttpPath.isDebug) {
            System.out.println("===" + httpUrl + mapParams);
        }
        mHttpHelper.post(httpUrl, mapParams, new FBSimpleCallBack<PayResult>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            // A network failure or error response ends polling but shows no dialog.
            @Override
            public void onFail(Request request, IOException e) {
                stopPoll();
            }

            @Override
            public void onSuccess(Response response, PayResult result) {
                // Responses are ignored once poll is null, so a reply landing after success,
                // failure or timeout does not show a second dialog.
                if (result != null && poll != null) {
                    // When isSuccess holds, each poll closes the hint dialog and toasts the result
                    // code; only code SUCCESS ends polling with the success dialog and a type 5
                    // receipt fetch. A non-success result with code FAIL ends polling with the
                    // failure dialog. Any other code keeps polling.
                    if (result.isSuccess()) {
                        ShutHintDialog();
                        BToast.show(result.getResult_code());
                        if (result.getResult_code().equals("SUCCESS")) {
                            ShutHintDialog();
                            ShutDownAfter1Second(1);
                            stopPoll();
                            goToGetPic(subOrderNum, 5);
                        }
                    } else if (result.getResult_code().equals("FAIL")) {
                        ShutHintDialog();
                        ShutDownAfter1Second(2);
                        stopPoll();
                    }

                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                stopPoll();
            }
        });

    }

    /**
     * 显示退款成功与退款失败。
     *
     * @param type 退款成功返回类型1，退款失败返回类型2
     */
    private void ShutDownAfter1Second(final int type) {
        // Delegates with a null message; only type 3 reads the message.
        ShutDownAfter1Second(type, null);
    }

    /**
     * 显示退款成功与退款失败。
     *
     * @param type 退款成功返回类型1，退款失败返回类型2，显示自定义消息返回类型3
     */
    private void ShutDownAfter1Second(final int type, String message) {
        // Type 1 sets the success icon and text, type 2 the failure ones, and type 3 hides the
        // icon and shows the message. Any other type keeps the layout as inflated.
        LayoutInflater inflater = LayoutInflater.from(ConfirmRefundActivity.this);
        LinearLayout llayout = (LinearLayout) inflater.
                inflate(R.layout.pop_refund_success_fail, null);
        ImageView success_fail = (ImageView) llayout.findViewById(R.id.success_fail);
        TextView success_or_fail = (TextView) llayout.findViewById(R.id.success_or_fail);
        if (type == 1) {
            success_fail.setImageResource(R.drawable.success_green);
            success_or_fail.setText("退款成功");
        } else if (type == 2) {
            success_fail.setImageResource(R.drawable.fail_red_x);
            success_or_fail.setText("退款失败");
        } else if (type == 3) {
            success_fail.setVisibility(View.GONE);
            success_or_fail.setText(message);
        }
        final Dialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        alertDialog.getWindow().setContentView(llayout);
        // Cancelling the dialog, for example with the back key, dismisses it. For success and
        // custom messages it then leaves the screen through onBackPressed; after a failure the
        // user stays on this screen and can try again.
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                alertDialog.dismiss();
                if (type != 2) {
                    onBackPressed();
                }
            }
        });
    }

    /**
     * 显示消息对话框
     */
    private void PromptDialog(String promptMessage) {
        // Shows a title-less prompt on a transparent background, at least 80% of the display
        // width, and closes it again after about one second.
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout llayout = (LinearLayout) inflater.
                inflate(R.layout.dialog_prompt, null);
        TextView text = (TextView) llayout.findViewById(R.id.text);
        text.setText(promptMessage);
        int windowWidth = getWindowManager().getDefaultDisplay().getWidth();
        llayout.setMinimumWidth((int) (windowWidth * 0.8));
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(llayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.show();
        dialog.getWindow().setContentView(llayout);
        // A background thread checks the elapsed time every 100 ms and dismisses the dialog after
        // 1000 ms. An interrupt also dismisses it, but the loop keeps running until the second has
        // passed.
        new Thread(new Runnable() {

            @Override
            public void run() {
                long entryTime = System.currentTimeMillis();
                while (true) {
                    if (System.currentTimeMillis() - entryTime < 1000) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            dialog.dismiss();
                        }
                    } else {
                        dialog.dismiss();
                        break;
                    }
                }
            }
        }).start();
    }

    /**
     * 打印
     */
    private void goToPrintData(final String printstr) {

        // Chooses the printer by model. APOS models are checked first, so a brand containing APOS
        // wins over later tests. Then come the listed SUNMI models, N910 or N900, and P2000L. Any
        // other model falls back to printing the three print fields through FormatTextActivity.
        if (CacheInstance.getmodel().equals("APOS A7") || CacheInstance.getmodel().equals("APOS A8") ||
                CacheInstance.getBrandModel().indexOf("APOS") >= 0) {
            goToPrintA8Data(printstr);
        } else if (CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-V2") ||
                CacheInstance.getBrandModel().equals("SUNMI-t1host") || CacheInstance.getBrandModel().equals("SUNMI-P1") ||
                CacheInstance.getBrandModel().equals("SUNMI-P1N")) {
            goToPrintV1Data(printstr);
        } else if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")) {
            goToPrintN900Data(printstr);
        } else if (CacheInstance.getmodel().equals("P2000L")) {
            goToPrintP2000LData(printstr);
        } else {
            FormatTextActivity.goToPrintDailyListingData(print_contents2);
            // The QR code of order_num_print is printed only when the stored print_qrcode_options
            // value is empty; the N900 path below uses the same rule.
            if (CacheInstance.getInstance().getStoredData(ConfirmRefundActivity.this, "print_qrcode_options").isEmpty())
                FormatTextActivity.goToPrintFixedReceivingQrCodeData(order_num_print);
            FormatTextActivity.goToPrintDailyListingData(print_contents2_left);
        }

    }

    private void goToPrintA8Data(String printstr) {
        // Hands the whole text to printer2 in one call.
        printer2.startPrint(printstr);
    }

    private void goToPrintV1Data(String printstr) {
        try {
            // Resets the woyou printer and then prints the text in one call; a RemoteException is
            // only logged.
            woyouService.printerInit(mCallback);//打印初始化
            woyouService.printText(printstr, mCallback);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void goToPrintN900Data(final String printstr) {
        // Runs on a new thread because each printer call can block for up to 60 seconds. It prints
        // from the print fields: a GBK-encoded header script, a logo chosen by isWX,
        // print_contents2, an optional QR code, print_contents2_left, then a two-line feed.
        new Thread(new Runnable() {

            @Override
            public void run() {
                // If the printer status is not NORMAL, the job stops with a message before init is
                // called.
                if (printer.getStatus() != PrinterStatus.NORMAL) {
                    showMessage("打印失败！打印机状态不正常", 1);
                    return;
                }
                try {
                    showMessage("打印中......", 0);
                    printer.init();//重置打印机状态
                    printer.printByScript(PrintContext.defaultContext(),
                            "!hz l\n !asc l\n!yspace 10\n*text l        退款签购单\n".getBytes("GBK"),
                            60, TimeUnit.SECONDS);

                    if (isWX) {
                        Bitmap scanpay = BitmapFactory.decodeResource(ConfirmRefundActivity.this.getResources(),
                                R.drawable.print_wei);
                        printer.print(160, scanpay, 60, TimeUnit.SECONDS);
                    } else {
                        Bitmap scanpay = BitmapFactory.decodeResource(ConfirmRefundActivity.this.getResources(),
                                R.drawable.print_zhi);
                        printer.print(160, scanpay, 60, TimeUnit.SECONDS);
                    }
                    // PIX_24 is set after the bitmaps and before the text blocks, so it applies to
                    // the receipt body.
                    printer.setWordStock(WordStockType.PIX_24);

                    PrinterResult t = printer.print(print_contents2, 60, TimeUnit.SECONDS);
                    if (CacheInstance.getInstance().getStoredData(ConfirmRefundActivity.this, "print_qrcode_options").isEmpty()) {
                        printer.print(60, BarCodeGenerateUtils.generateQRCode(order_num_print),
                                60, TimeUnit.SECONDS);
                    }
                    printer.print(print_contents2_left, 60, TimeUnit.SECONDS);
                    showMessage("打印结果：" + t.toString(), 3);
                    printer.paperThrow(ThrowType.BY_LINE, 2);//走纸、进纸2行
                } catch (Exception e) {
                    e.printStackTrace();
                    showMessage("打印字符串异常：" + e, 1);
                }
            }
        }).start();

    }

    private void goToPrintP2000LData(String printstr) {
        // Wraps the text in a JSON object whose spos array holds one entry built by
        // PrintUtils.setStringContent with arguments 1 and 2. A JSON error is only logged, and the
        // object is still sent.
        JSONObject object = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            array.put(PrintUtils.setStringContent(printstr, 1, 2));
            object.put("spos", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Print settings are no image, the simsun.ttc font, line spacing 4 and gray level 0. Only
        // onError reports to the user; the other callbacks just log.
        PrintInfo info = new PrintInfo();
        info.imagePath = null;
        info.fontType = "simsun.ttc";
        info.lineSpace = 4;
        info.printGary = 0;
        DallaNex.getInstance().print(object.toString(), info, new BasePrintCallback() {
            @Override
            public void onFinish() {
                System.out.println("onFinish");
            }

            @Override
            public void onError(int errorCode, String msg) {
                System.out.println("onError");
                showMessage("打印失败：" + errorCode + " " + msg, 1);
            }

            @Override
            public void onStart() {
                System.out.println("onStart");
            }

            @Override
            public void onReBind(int errorCode, String msg) {
                System.out.println("onReBind");
            }
        });
    }

    /**
     * Creates the dialog on first use, so it never returns null.
     */
    public HintDialog getHintDialog() {
        if (hintDialog == null) {
            hintDialog = new HintDialog(this);
        }
        return hintDialog;
    }

    /**
     * Shows the dialog only while sendDelayedBegin is 0.
     */
    private void StartHintDialog() {
        if (sendDelayedBegin == 0) {
            getHintDialog().setTitle("正在退款...").show();
        }
    }

    /**
     * When sendDelayedBegin is set, it stores the elapsed whole seconds in delayedTimes and resets
     * both stamps; for example, a begin of 10 000 ms and an end of 13 500 ms gives 3. It then
     * dismisses the dialog, creating it first if needed.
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
    protected void onDestroy() {
        mHttpHelper = null;
        // Stops the poll so the Timer does not keep querying after the activity is gone.
        stopPoll();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With Syt or Lakala present, nothing happens here. On SUNMI-V1, t1host, P1 and P1N (V2 is
        // not in this list), every resume binds the device service and creates and initialises a
        // new printer2 with empty callbacks.
        if (Syt.hasSYT || Lakala.hasLakala) {

        } else if (CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-t1host") ||
                CacheInstance.getBrandModel().equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-P1N")) {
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

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the hint dialog on every pause, including the switch to an external payment app.
        ShutHintDialog();
        if (Syt.hasSYT || Lakala.hasLakala) {
        } else if (CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-t1host") ||
                CacheInstance.getBrandModel().equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-P1N")) {
            // The device service is unbound only when the stored self_help_pay_voice value is
            // empty; otherwise it stays bound.
            String self_help_pay_voice = CacheInstance.getInstance().getStoredData(this, "self_help_pay_voice");
            if (self_help_pay_voice.isEmpty()) {
                unbindDeviceService();
            }
        }
        //关闭软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard from the same field that initView's delayed task focused, chosen by
        // whether the amount row is visible.
        View ll_refund_amount = findViewById(R.id.ll_refund_amount);

        if (ll_refund_amount.getVisibility() == View.VISIBLE) {
            imm.hideSoftInputFromWindow(refund_amount.getWindowToken(), 0);
        } else {
            imm.hideSoftInputFromWindow(password.getWindowToken(), 0); //强制隐藏键盘
        }
    }

    /**
     * 获取打印正中间的内容
     */
    private String getPrintCotentPaymentFront(RefundResult result) {
        // Builds the receipt part above the QR code. Dynamic type 1 means WeChat and anything else
        // means Alipay, and isWX is set to match. The refund fee is parsed as a Double and
        // formatted to two decimals, so 5 becomes 5.00 and 3.456 becomes 3.46; a missing or
        // non-numeric fee throws.
        String printstr = "";
        Double refund_fee = Double.valueOf(result.getRefund_fee());
        String type = "";
        if ("1".equals(result.getDynamic_type())) {
            isWX = true;
            type = "微信";
        } else {
            isWX = false;
            type = "支付宝";
        }
        printstr = "门店名称:" + CacheInstance.getInstance().getMerchant_name() +
                "\n订单类型:退款" +
                "\n支付方式:" + type +
                "\n交易时间:" + result.getTrans_time() + "\n=============================" +
                "\n订单号:" + result.getTrace_num() +
                "\n-----------------------------" +
                "\n消费金额(元):" + total_fee +
                "\n退款金额(元):" + new DecimalFormat("0.00").format(refund_fee) +
                "\n=============================";

        return printstr;
    }

    //二维码以下内容
    private String getPrintCotentPaymentleft(RefundResult result) {
        // Builds the part below the QR code: the cashier number, the merchant number shown as the
        // store number, and a print time from DateFormat.getFakeStringDate.
        StringBuilder printstr = new StringBuilder();
        printstr.append("=============================");
        printstr.append("\n收银员:").append(CacheInstance.getInstance().getCashier_num());
        printstr.append("\n门店编号:").append(CacheInstance.getInstance().getMerchant_num());
        printstr.append("\n打印时间:").append(DateFormat.getFakeStringDate());
        printstr.append("\n");
        return printstr.toString();
    }

    /**
     * 获取打印正中间的内容
     */
    private String getPrintCotentPaymentFront(AlipayPreAuthorizationRefundResult result) {
        // Same layout as the RefundResult version, but labelled as a pre-authorization refund and
        // stamped with the current time instead of a transaction time from the result.
        String printstr = "";
        Double refund_fee = Double.valueOf(result.getRefund_fee());
        String type = "";
        if ("1".equals(result.getDynamic_type())) {
            isWX = true;
            type = "微信";
        } else {
            isWX = false;
            type = "支付宝";
        }
        printstr = "门店名称:" + CacheInstance.getInstance().getMerchant_name() +
                "\n订单类型:预授权退款" +
                "\n支付方式:" + type +
                "\n交易时间:" + DateUtils.getCurrentTime() + "\n=============================" +
                "\n订单号:" + result.getTrace_num() +
                "\n-----------------------------" +
                "\n消费金额(元):" + total_fee +
                "\n退款金额(元):" + new DecimalFormat("0.00").format(refund_fee) +
                "\n=============================";

        return printstr;
    }

    //二维码以下内容
    private String getPrintCotentPaymentleft(AlipayPreAuthorizationRefundResult result) {
        // Same content as the RefundResult version; only the parameter type differs.
        StringBuilder printstr = new StringBuilder();
        printstr.append("=============================");
        printstr.append("\n收银员:").append(CacheInstance.getInstance().getCashier_num());
        printstr.append("\n门店编号:").append(CacheInstance.getInstance().getMerchant_num());
        printstr.append("\n打印时间:").append(DateFormat.getFakeStringDate());
        printstr.append("\n");
        return printstr.toString();
    }


    /**
     * 要打印的内容
     */
    private void goToGetPic(String subOrderNum, int type) {
        // Asks the checkstand/v3/print service for a receipt template for the sub-order. The
        // callers pass type 5 after an ordinary refund and type 4 after a pre-authorization
        // refund. A network failure or an unsuccessful code prints nothing.
        String url = HttpPath.httpPath5() + "checkstand/v3/print";
        Map<String, String> params = new HashMap<String, String>();
        params.put("merchantNum", CacheInstance.getInstance().getMerchant_num());
        params.put("orderNum", subOrderNum);
        params.put("type", type + "");
        params.put("quickMark", "1");
        params.put("picturePrint", "1");
        params.put("machineType", "pos");
        if (HttpPath.isDebug) {
            Log.d("print:", url + params);
        }
        mHttpHelper.post(url, params, new FBSimpleCallBack<PrintPictureResult>(this) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onFail(Request request, IOException e) {
            }

            @Override
            public void onSuccess(Response response, PrintPictureResult result) {
                if (result != null) {
                    if (result.getResultCode().equals("SUCCESS") && result.getResultData() != null) {
                        String printstr = result.getResultData().getPrintstr();
                        // The {split} markers are removed and the text is split at CRLF. Each
                        // array entry is then one receipt line, which may start with a {qrcode},
                        // {barcode} or {enlarge} marker.
                        printstr = printstr.replace("{split}", "");
                        String pstr[] = printstr.split("\r\n");
                        // Printer choice by model, APOS first: APOS prints through Lakala, or else
                        // Syt. SUNMI goes through goToPrintV1Data, N900 and N910 through
                        // N900Printer with the printer from onCreate, and i9100 through
                        // I9100Printer. Other models use FormatTextActivity's blue printing.
                        // P2000L is matched but given no print call.
                        if (CacheInstance.getmodel().equals("APOS A7") || CacheInstance.getmodel().equals("APOS A8") ||
                                CacheInstance.getBrandModel().indexOf("APOS") >= 0) {
                            if (Lakala.hasLakala) {
                                Lakala.goToPrintSYTData(ConfirmRefundActivity.this, pstr, null);
                            } else {
                                Syt.goToPrintSYTData(ConfirmRefundActivity.this, pstr, null);
                            }
                        } else if (CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-V2") ||
                                CacheInstance.getBrandModel().equals("SUNMI-t1host") || CacheInstance.getBrandModel().equals("SUNMI-P1") ||
                                CacheInstance.getBrandModel().equals("SUNMI-P1N")) {
                            goToPrintV1Data(pstr);
                        } else if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")) {
                            N900Printer.print(ConfirmRefundActivity.this, pstr, printer, null);
                        } else if (CacheInstance.getmodel().equals("i9100")) {
                            I9100Printer.goToPrintN900Data(pstr, null);
                        } else if (CacheInstance.getmodel().equals("P2000L")) {
                        } else {
                            FormatTextActivity.goToPrintBlueData(pstr, null);
                        }

                    }

                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
            }
        });
    }

    private void goToPrintA8Data(String[] pstr) {
        // Feeds each line to printer2: {qrcode} lines become a QR code plus a newline, {barcode}
        // lines a barcode between newlines, and {enlarge} lines go through addText2. Other lines
        // become text plus a newline. It then starts printing and feeds a line; exceptions are
        // only logged.
        try {
            for (int i = 0; i < pstr.length; i++) {
                if (pstr[i].startsWith("{qrcode}")) {
                    String data = pstr[i];
                    printer2.addQR(data.replace("{qrcode}", "").trim());
                    printer2.addText("\n");
                } else if (pstr[i].startsWith("{barcode}")) {
                    String data = pstr[i];
                    printer2.addText("\n");
                    printer2.addBR(data.replace("{barcode}", "").trim());
                    printer2.addText("\n");
                } else if (pstr[i].startsWith("{enlarge}")) {
                    printer2.addText2(pstr[i].replace("{enlarge}", "").trim() + "\n");
                } else {
                    printer2.addText(pstr[i]);
                    printer2.addText("\n");
                }
            }
            printer2.start();
            printer2.feedLine();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void goToPrintV1Data(String[] pstr) {
        try {
            // Works in three passes: it turns marker lines into bitmaps or tagged strings, merges
            // runs of plain strings into chunks, and then prints each chunk through the woyou
            // service.
            woyouService.printerInit(mCallback);//打印初始化
            // The first pass creates QR and barcode bitmaps through BarCodeGenerateUtils.
            // {enlarge} lines keep their marker with a newline appended, and plain lines are
            // followed by a separate newline entry.
            List result = new ArrayList();
            for (int i = 0; i < pstr.length; i++) {
                if (pstr[i].startsWith("{qrcode}")) {
                    Bitmap bap = BarCodeGenerateUtils.generateQRCode(pstr[i].replace("{qrcode}", "").trim());
                    result.add(bap);
                    result.add("\n");
                } else if (pstr[i].startsWith("{barcode}")) {
                    String data = pstr[i];
                    result.add("\n");
                    Bitmap bap = BarCodeGenerateUtils.generateBarCode(data.replace("{barcode}", "").trim());
                    result.add(bap);
                    result.add("\n");
                } else if (pstr[i].startsWith("{enlarge}")) {
                    result.add("{enlarge}" + pstr[i].replace("{enlarge}", "").trim() + "\n");
                } else {
                    result.add(pstr[i]);
                    result.add("\n");
                }
            }
            // Plain strings accumulate in printStr. A bitmap or {enlarge} entry first flushes the
            // pending text, which can add empty strings that the print loop skips. Example: the
            // lines A, {qrcode}X, B give chunks of A plus a newline, the bitmap, then a newline
            // plus B plus a newline.
            List pReult = new ArrayList();
            String printStr = "";
            for (Object obj : result) {
                if (obj instanceof Bitmap) {
                    pReult.add(printStr);
                    pReult.add(obj);
                    printStr = "";
                } else if (((String) obj).startsWith("{enlarge}")) {
                    pReult.add(printStr);
                    pReult.add(obj);
                    printStr = "";
                } else {
                    printStr += (String) obj;
                }
            }

            if (printStr.length() > 0) {
                pReult.add(printStr);
            }

            // Bitmaps go to printBitmap. {enlarge} chunks lose their 9-character marker and print
            // at font size 32, and all other text prints at 24, so the size resets after each
            // enlarged chunk. Four line wraps end the receipt.
            for (Object obj : pReult) {
                if (obj instanceof Bitmap) {
                    woyouService.printBitmap((Bitmap) obj, mCallback);
                } else {
                    String strMsg = (String) obj;
                    if (strMsg.length() == 0) continue;
                    if (strMsg.startsWith("{enlarge}")) {
                        String t = strMsg.substring(9);
                        woyouService.setFontSize(32, mCallback);
                        woyouService.printText(t, mCallback);
                    } else {
                        woyouService.setFontSize(24, mCallback);
                        woyouService.printText(strMsg, mCallback);
                    }
                }
            }
            woyouService.lineWrap(4, mCallback);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Prints printPicture on a background thread and feeds one line. It then recycles the bitmap
     * and clears the field, so a second call prints nothing until a new picture is set.
     */
    private void goToPrintN900Data() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (printer.getStatus() != PrinterStatus.NORMAL) {
                    BToast.show("打印机不正常！");
                    return;
                }
                try {

                    printer.init();//重置打印机状态
                    if (printPicture != null) {
                        printer.print(0, printPicture, 60, TimeUnit.SECONDS);
                        printer.paperThrow(ThrowType.BY_LINE, 1);//走纸、进纸1行
                        if (printPicture != null && !printPicture.isRecycled()) {
                            printPicture.recycle();
                            printPicture = null;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    private void goToPrintN900Data(final String[] pstr) {
        // Same three-pass scheme as goToPrintV1Data, but for the N900 printer and on a background
        // thread, because each printer call can block for up to 60 seconds.
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The not-ready toast is posted to the UI thread because this code runs on the
                // worker thread.
                if (printer.getStatus() != PrinterStatus.NORMAL) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.show("打印机不正常！");
                        }
                    });
                    return;
                }
                try {
                    List result = new ArrayList();
                    for (int i = 0; i < pstr.length; i++) {
                        if (pstr[i].startsWith("{qrcode}")) {
                            Bitmap bap = BarCodeGenerateUtils.generateQRCode(pstr[i].replace("{qrcode}", "").trim());
                            result.add(bap);
                            result.add("\n");
                        } else if (pstr[i].startsWith("{barcode}")) {
                            String data = pstr[i];
                            result.add("\n");
                            Bitmap bap = BarCodeGenerateUtils.generateBarCode(data.replace("{barcode}", "").trim());
                            result.add(bap);
                            result.add("\n");
                        } else if (pstr[i].startsWith("{enlarge}")) {

                            // {enlarge} lines become a printer script with the same header
                            // directives as the refund slip, later encoded as GBK. Plain lines get
                            // a leading space.
                            String t = "!hz l\n !asc l\n!yspace 10\n*text l  " + pstr[i].replace("{enlarge}", "").trim() + "\n";
                            result.add("{enlarge}" + t);
                        } else {
                            result.add(" " + pstr[i]);
                            result.add("\n");
                        }
                    }
                    List pReult = new ArrayList();
                    String printStr = "";
                    for (Object obj : result) {
                        if (obj instanceof Bitmap) {
                            pReult.add(printStr);
                            pReult.add(obj);
                            printStr = "";
                        } else if (((String) obj).startsWith("{enlarge}")) {
                            pReult.add(printStr);
                            pReult.add(obj);
                            printStr = "";
                        } else {
                            printStr += (String) obj;
                        }
                    }

                    if (printStr.length() > 0) {
                        pReult.add(printStr);
                    }
                    // printer.init resets the printer before printing and again after every script
                    // chunk, so script settings do not carry into the text that follows. Bitmaps
                    // print at offset 65, and a two-line feed ends the job.
                    printer.init();//重置打印机状态
                    for (Object obj : pReult) {
                        if (obj instanceof Bitmap) {
                            printer.print(65, (Bitmap) obj, 60, TimeUnit.SECONDS);
                        } else {
                            String strMsg = (String) obj;
                            if (strMsg.length() == 0) continue;
                            if (strMsg.startsWith("{enlarge}")) {
                                String t = strMsg.substring(9);
                                printer.printByScript(PrintContext.defaultContext(),
                                        t.getBytes("GBK"), 60, TimeUnit.SECONDS);
                                printer.init();
                            } else {
                                printer.print(strMsg, 60, TimeUnit.SECONDS);
                            }
                        }
                    }
                    printer.paperThrow(ThrowType.BY_LINE, 2);//走纸、进纸2行
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }
}
