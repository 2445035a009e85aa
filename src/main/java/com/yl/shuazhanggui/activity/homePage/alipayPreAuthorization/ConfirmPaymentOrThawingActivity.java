/*
 * Lets a cashier complete a pre-authorization hold (pay out part of it) or thaw it (release it).
 * onCreate reads the order from intent extras and picks the mode, and onClick checks the typed
 * amount. The request then goes either straight to the server (getPaymentData or getThawingData)
 * or, when dynamic_type is "7", through getPayByCardOederN, which gets an order number and hands
 * the card step to Lakala, Syt or an external activity. That external activity's reply comes back
 * through onActivityResult, and getPreLicensingData reports it to the server and finishes on
 * success. After a direct server success, goToGetPic fetches receipt text and routes it to the
 * printer that matches the device model. Print completions advance the shared page counter and
 * post message 1 to handler, which offers a second copy through jumpIsPrintAnotherOneOrNot and
 * then finishes.
 */
package com.yl.shuazhanggui.activity.homePage.alipayPreAuthorization;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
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
import com.yl.shuazhanggui.json.AlipayPreAuthorizationPaymentResult;
import com.yl.shuazhanggui.json.AlipayPreAuthorizationThawingResult;
import com.yl.shuazhanggui.json.PayByCardGetOrderNumResult;
import com.yl.shuazhanggui.json.PosTextResult;
import com.yl.shuazhanggui.json.PrintPictureResult;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.json.TxndetailTResult;
import com.yl.shuazhanggui.lakala.Lakala;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.HintDialog;
import com.yl.shuazhanggui.mytools.BarCodeGenerateUtils;
import com.yl.shuazhanggui.mytools.DateFormat;
import com.yl.shuazhanggui.mytools.EStringUtils;
import com.yl.shuazhanggui.mytools.SysUtils;
import com.yl.shuazhanggui.n900.N900Printer;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.yl.shuazhanggui.syt.ResultReceiver;
import com.yl.shuazhanggui.syt.Syt;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the extras trace_num, total_fee, refundable_amount, merchant_num and
 * pre_authorization_state, plus pos_authorize_code, pos_freeze_txt and dynamic_type, which only
 * some paths use. The activity is its own click listener for the back and confirm buttons.
 */
public class ConfirmPaymentOrThawingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The amount the cashier types. It is read again when a request is sent and when a receipt is
     * built, so a receipt shows whatever the field holds at that moment.
     */
    private EditText input_amount;
    private OkHttpHelper mHttpHelper;
    private Button determine, button_back;
    /**
     * Copied from the intent in onCreate. refundable_amount is the upper bound that onClick
     * enforces, and in thawing mode it is also the pre-filled, locked amount.
     */
    private String trace_num, total_fee, refundable_amount, merchant_num, pre_authorization_state;
    private TextView title_text, amount, state, usable_amount;
    private Printer printer;
    /**
     * Whether a printer is taken to be available. When it is false, the auto-closing result prompt
     * also calls onBackPressed, so the activity is left without a receipt step.
     */
    private boolean printstate;
    /**
     * Trailing receipt block that goToPrintN900Data(String) prints after the QR code.
     */
    private String print_contents_left;
    /**
     * Stays 0 until jumpIsPrintAnotherOneOrNot sets it to 1. goToPrintN900Data(String) posts
     * message 1 (offer a second copy) while it is 0 and message 2 (finish) once it is 1.
     */
    private int print_count;
    /**
     * Bitmap printed by goToPrintN900Data(). It is recycled and set to null after printing, so the
     * same picture is not printed twice.
     */
    private Bitmap printPicture;
    /**
     * Set as a side effect of the getPrintCotent...Front builders from dynamic_type.
     * goToPrintN900Data(String) reads it to choose which logo drawable heads the slip.
     */
    private boolean isWX = true;
    private N900Device n900Device;
    /**
     * JSON of the original card freeze. It is parsed into PosTextResult to fill the expiry date,
     * auth code, card number and original local date in the bundles for the external card
     * activity.
     */
    private String pos_freeze_txt = "";
    private String state_str;
    /**
     * The value "7" sends confirm through the card order path (getPayByCardOederN). Any other
     * value, null included, uses the direct server calls.
     */
    private String dynamic_type = "";
    /**
     * client_type becomes "2" for completion or "3" for cancel when a card bundle is sent, and
     * getPreLicensingData reports it and picks its toast from it. outOrderNo starts as
     * merchant_num + trace_num and is cleared once the sync request is built. auth_code is passed
     * to Syt.
     */
    private String client_type = "", outOrderNo = "", auth_code = "";
    private TextView tv_is_that_pay;
    /**
     * True only between onResume and onPause, so the second-copy dialog is never built while the
     * activity is in the background.
     */
    private boolean isJumpAlertDialog = true;
    HintDialog hintDialog = null;
    /**
     * Millisecond timestamps and elapsed whole seconds used by the hint dialog helpers.
     * StartHintDialog shows the dialog only while sendDelayedBegin is 0.
     */
    private long sendDelayedBegin = 0;
    private long sendDelayedEnd = 0;
    private long delayedTimes = 0;
    /**
     * Trace number returned by the server after a direct pay or thaw. goToPrintN900Data(String)
     * encodes it as the receipt QR code.
     */
    private String order_num;
    /**
     * Printer used by goToPrintA8Data. onResume creates and initialises it only for the brand
     * models listed there, and only when neither Syt nor Lakala is present; otherwise it stays
     * null.
     */
    private PrinterImpl printer2;
    /**
     * Card transaction details that onActivityResult fills from the txndetail JSON and
     * getPreLicensingData sends. time holds the reformatted timestamp.
     */
    private String detail = "", amount_pos = "", traceNo = "", cardNo = "", card_passageway = "", time = "";

    /**
     * Runs on the main thread, so background print threads post here instead of touching views.
     * msg.obj is cast to String[] before msg.what is checked, so a sender of message 1 must pass
     * the receipt lines as a String[].
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            final String[] message = (String[]) msg.obj;
            // Message 1 opens the second-copy prompt 1000 ms later through a new Handler, which
            // onDestroy's removeCallbacksAndMessages on this handler does not reach. Message 2
            // finishes at once.
            if (msg.what == 1) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        jumpIsPrintAnotherOneOrNot(message);
                    }
                }, 1000);
            } else if (msg.what == 2) {
                // finishcalled is set just before every finish() this class makes itself: here, in
                // getPreLicensingData, and in both buttons of the second-copy dialog.
                finishcalled = true;
                finish();
            }
        }
    };
    private Dialog alertDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_payment_or_thawing);
        mHttpHelper = OkHttpHelper.getInstance();
        trace_num = getIntent().getStringExtra("trace_num");
        total_fee = getIntent().getStringExtra("total_fee");
        refundable_amount = getIntent().getStringExtra("refundable_amount");
        merchant_num = getIntent().getStringExtra("merchant_num");
        pre_authorization_state = getIntent().getStringExtra("pre_authorization_state");
        auth_code = getIntent().getStringExtra("pos_authorize_code");
        // Plain concatenation: merchant_num "M01" and trace_num "778" give "M01778". It is sent as
        // the card order's out_transaction_id and later as out_trade_no in the sync.
        outOrderNo = merchant_num + trace_num;
        pos_freeze_txt = getIntent().getStringExtra("pos_freeze_txt");
        dynamic_type = getIntent().getStringExtra("dynamic_type");
        initView();
        // pre_authorization_state must be non-null because equals is called on it. Only "payment"
        // and "thawing" set the labels and state_str.
        if (pre_authorization_state.equals("payment")) {
            title_text.setText("确认支付");
            state.setText("可支付金额（元）：");
            input_amount.setHint("请输入支付金额");
            state_str = "支付";
        } else if (pre_authorization_state.equals("thawing")) {
            tv_is_that_pay.setText("解冻金额（元）：");
            title_text.setText("确认解冻");
            state.setText("可解冻金额（元）：");
            // In thawing the whole remaining amount is released. The field is filled with
            // refundable_amount and locked, so the upper-bound check in onClick passes on
            // equality.
            input_amount.setText(refundable_amount);
            input_amount.setEnabled(false);
            state_str = "解冻";
        }
        // Only the N910/N900 models get a printer object here. The N900 print helpers and
        // N900Printer reuse it.
        if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")) {//N910 N900
            n900Device = N900Device.getInstance(this);
            printer = n900Device.getPrinter();
        } else if (CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-V2") || CacheInstance.getBrandModel().equals("SUNMI-t1host") || CacheInstance.getBrandModel().equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-P1N")) {//SUNMI-V1\SUNMI-V2\SUNMI-t1host\SUNMI-P1\SUNMI-P1N
            // The woyou print service is started and bound only when neither Syt nor Lakala is
            // present. connService receives the binding.
            if (!Syt.hasSYT && !Lakala.hasLakala) {
                Intent intent = new Intent();
                intent.setPackage("woyou.aidlservice.jiuiv5");
                intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
                startService(intent);
                bindService(intent, connService, Context.BIND_AUTO_CREATE);
            }
        }
        //checkprint
        if (CacheInstance.getmodel().equals("APOS A7") || CacheInstance.getmodel().equals("APOS A8") || CacheInstance.getBrandModel().indexOf("APOS") >= 0) {//APOS A7  APOS A8
            if (Syt.hasSYT || Lakala.hasLakala) {
                printstate = true;
            }
        } else if (CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-V2") || CacheInstance.getBrandModel().equals("SUNMI-t1host") || CacheInstance.getBrandModel().equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-P1N")) {//SUNMI-V1\SUNMI-V2\SUNMI-t1host\SUNMI-P1\SUNMI-P1N
            printstate = woyouService != null;
        } else if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")) {//N910 N900
            printstate = N900Printer.checkprint(printer);
        } else if (CacheInstance.getmodel().equals("i9100")) {//i9100
            printstate = I9100Printer.checkprint();
        } else if (!CacheInstance.getmodel().equals("P2000L")) {//not P2000L
            printstate = FormatTextActivity.checkprint();
        }
    }

    /**
     * Binds the views and fills both amount labels from the extras. It must run after onCreate has
     * read them and before the mode-specific labels are set.
     */
    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        title_text = (TextView) findViewById(R.id.title_text);
        amount = (TextView) findViewById(R.id.amount);
        amount.setText(total_fee);
        state = (TextView) findViewById(R.id.state);
        usable_amount = (TextView) findViewById(R.id.usable_amount);
        usable_amount.setText(refundable_amount);
        input_amount = (EditText) findViewById(R.id.input_amount);
        // The phone input type allows characters such as # or *, which isNumber then rejects.
        input_amount.setInputType(InputType.TYPE_CLASS_PHONE);
        determine = (Button) findViewById(R.id.determine);
        determine.setOnClickListener(this);
        tv_is_that_pay = (TextView) findViewById(R.id.tv_is_that_pay);
        // Only in payment mode is the keyboard raised, 600 ms later, with flag 2
        // (InputMethodManager.SHOW_FORCED). The runnable is posted on handler, so onDestroy drops
        // it if the activity closes first.
        if (input_amount.isEnabled() && pre_authorization_state.equals("payment")) {
            handler.postDelayed(new Runnable() {
                public void run() {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(input_amount, 2);
                }
            }, 600);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.determine://确定
                // Checks run in order: empty text, then a non-numeric value, then zero, then an amount above
                // refundable_amount. For example, with 100.00 refundable, 100 passes and 100.01 is
                // refused. The button is disabled before any request so the amount cannot be sent
                // twice.
                final String amount = input_amount.getText().toString().trim();
                if (amount.isEmpty()) {
                    PromptDialog(state_str + "金额不能为空");
                } else if (!isNumber(amount)) {
                    PromptDialog("输入" + state_str + "金额错误，无法" + state_str);
                } else if (Double.valueOf(amount) == 0) {
                    PromptDialog(state_str + "金额不能为0");
                } else {
                    determine.setEnabled(false);
                    // Compared as doubles against refundable_amount. The button is re-enabled
                    // before returning because no request goes out.
                    if (Double.valueOf(amount) > Double.valueOf(refundable_amount)) {
                        PromptDialog("输入" + state_str + "金额错误，无法" + state_str);
                        determine.setEnabled(true);
                        return;
                    }
                    // In the card path, freezepay_0 with trans_status "1" marks completion and
                    // unfreeze_0 with "3" marks cancel in the preCreateOrder request.
                    if (pre_authorization_state.equals("payment")) {//支付
                        onevent("order_detail_pre_pay");
                        if ("7".equals(dynamic_type)) {
                            getPayByCardOederN("freezepay_0", "1");
                        } else {
                            getPaymentData();
                        }
                    } else if (pre_authorization_state.equals("thawing")) {//解冻
                        onevent("order_detail_unfreez");
                        if ("7".equals(dynamic_type)) {
                            getPayByCardOederN("unfreeze_0", "3");
                        } else {
                            getThawingData();
                        }
                    }
                    // The requests are asynchronous, so the keyboard is hidden before any reply
                    // arrives.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(input_amount.getWindowToken(), 0);
                }
                break;
        }
    }

    /**
     * Accepts anything Double.valueOf parses, so forms such as "1e2" or "5d" pass and are then
     * sent to the server exactly as typed.
     */
    private boolean isNumber(String s) {
        try {
            Double.valueOf(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 获取银联订单号
     */
    private void getPayByCardOederN(String payType, String trans_status) {
        // Posts preCreateOrder with the merchant, cashier and terminal data from CacheInstance
        // (not the merchant_num extra) and outOrderNo as out_transaction_id. The reply's
        // out_transaction_id becomes the order number handed to the card step.
        String path = HttpPath.httpPath3() + "unipay/preCreateOrder?";
        Map<String, String> params = new HashMap<>();
        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        params.put("total_fee", input_amount.getText().toString().trim());
        params.put("create_status", "000");
        params.put("cashier_num", CacheInstance.getInstance().getCashier_num());
        params.put("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(this));
        params.put("trans_status", trans_status);
        params.put("payType", payType);
        params.put("out_transaction_id", outOrderNo);
        if (HttpPath.isDebug)
            System.out.println("Bundle===" + path + params);
        mHttpHelper.post(path, params, new FBSimpleCallBack<PayByCardGetOrderNumResult>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, PayByCardGetOrderNumResult result) {
                // A null result does nothing. A non-SUCCESS result shows the server message in a
                // color-3 prompt, whose tap or cancel leaves the activity. In both cases the
                // confirm button stays disabled.
                if (result != null) {
                    if ("SUCCESS".equals(result.getResult_code())) {
                        determine.setEnabled(true);
                        String out_transaction_id = result.getOut_transaction_id();
                        // A blank order number is reported as a failed order and no card step
                        // starts.
                        if (!out_transaction_id.trim().isEmpty()) {
                            // Completion and cancel try the same choices in order: Lakala, then
                            // Syt, then the external activity with the frozen card's details when
                            // pos_freeze_txt is set on N910/N900, then the external activity
                            // without them. Any other device does nothing here.
                            if ("freezepay_0".equals(payType)) {
                                //预授权完成
                                if (Lakala.hasLakala) {
                                    String amount = input_amount.getText().toString().trim();
                                    // Lakala gets the amount as the typed decimal string and
                                    // outOrderNo as the merchant order number.
                                    Lakala.preAuthDone(ConfirmPaymentOrThawingActivity.this, amount, outOrderNo, out_transaction_id);
                                } else if (Syt.hasSYT) {
                                    // ResultReceiver.act is pointed at this activity before the
                                    // Syt call. Syt takes the amount as an int parsed from
                                    // SysUtils.toFen of the typed text.
                                    ResultReceiver.act = ConfirmPaymentOrThawingActivity.this;
                                    int amountFee = Integer.parseInt(SysUtils.toFen(input_amount.getText().toString().trim()));
                                    Syt.preAuthDone(ConfirmPaymentOrThawingActivity.this, amountFee, auth_code, out_transaction_id);
                                } else if (EStringUtils.isNotBlank(pos_freeze_txt) && (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900"))) {//N910 N900
                                    // The parsed freeze record supplies the expiry date, auth
                                    // code, card number and original local date for the bundle.
                                    PosTextResult posTextResult = new Gson().fromJson(pos_freeze_txt, PosTextResult.class);
                                    client_type = "2";
                                    ComponentName componentName = new ComponentName("com.newland.caishen", "com.newland.caishen.ui.activity.MainActivity");
                                    Intent intent = new Intent();
                                    intent.setComponent(componentName);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("msg_tp", "0200");
                                    bundle.putString("pay_tp", "0");
                                    bundle.putString("proc_tp", "00");
                                    bundle.putString("proc_cd", "330000");
                                    bundle.putString("appid", getPackageName());
                                    bundle.putString("amt", input_amount.getText().toString().trim());
                                    bundle.putString("order_no", out_transaction_id);
                                    bundle.putString("expate", posTextResult.getExpdate());
                                    bundle.putString("auth_code", posTextResult.getAuthcode());
                                    // A card number containing '*' is not sent, so trans_cardno
                                    // appears only when the stored number has no asterisk.
                                    if (!posTextResult.getPriaccount().contains("*")) {
                                        bundle.putString("trans_cardno", posTextResult.getPriaccount());
                                    }
                                    // Takes the last four characters of translocaldate: "XY123456"
                                    // gives "3456". A value shorter than four characters makes
                                    // substring throw.
                                    bundle.putString("sysolddate", posTextResult.getTranslocaldate().substring(posTextResult.getTranslocaldate().length() - 4));
                                    // Characters from index 15 on go into customize_pre_auth_qr
                                    // and print_info. A 20-character id gives its last 5, a
                                    // 15-character id gives an empty string, and a shorter id
                                    // omits both keys.
                                    if (out_transaction_id.length() >= 15) {
                                        bundle.putString("customize_pre_auth_qr", out_transaction_id.substring(15));
                                        bundle.putString("print_info", out_transaction_id.substring(15));
                                    }
                                    intent.putExtras(bundle);
                                    // Request code 0x0b is not checked in onActivityResult, which
                                    // treats any returned result the same way.
                                    startActivityForResult(intent, 0x0b);
                                } else if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")) {//N910 N900
                                    client_type = "2";
                                    ComponentName componentName = new ComponentName("com.newland.caishen", "com.newland.caishen.ui.activity.MainActivity");
                                    Intent intent = new Intent();
                                    intent.setComponent(componentName);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("msg_tp", "0200");
                                    bundle.putString("pay_tp", "0");
                                    bundle.putString("proc_tp", "00");
                                    bundle.putString("proc_cd", "330000");
                                    bundle.putString("appid", getPackageName());
                                    bundle.putString("amt", input_amount.getText().toString().trim());
                                    bundle.putString("order_no", out_transaction_id);
                                    if (out_transaction_id.length() >= 15) {
                                        bundle.putString("customize_pre_auth_qr", out_transaction_id.substring(15));
                                        bundle.putString("print_info", out_transaction_id.substring(15));
                                    }
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent, 0x0b);
                                }

                            } else {
                                //预授权取消
                                if (Lakala.hasLakala) {
                                    // Cancel mirrors the completion branches:
                                    // Lakala.preAuthCancel, Syt.preAuthCancel, or the external
                                    // activity with client_type "3" and proc_cd "400000" in place
                                    // of "330000".
                                    String amount = input_amount.getText().toString().trim();
                                    Lakala.preAuthCancel(ConfirmPaymentOrThawingActivity.this, amount, outOrderNo, out_transaction_id);
                                } else if (Syt.hasSYT) {
                                    ResultReceiver.act = ConfirmPaymentOrThawingActivity.this;
                                    int amountFee = Integer.parseInt(SysUtils.toFen(input_amount.getText().toString().trim()));
                                    Syt.preAuthCancel(ConfirmPaymentOrThawingActivity.this, amountFee, auth_code, out_transaction_id);
                                } else if (EStringUtils.isNotBlank(pos_freeze_txt) && (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900"))) {//N910 N900
                                    PosTextResult posTextResult = new Gson().fromJson(pos_freeze_txt, PosTextResult.class);
                                    client_type = "3";
                                    ComponentName componentName = new ComponentName("com.newland.caishen", "com.newland.caishen.ui.activity.MainActivity");
                                    Intent intent = new Intent();
                                    intent.setComponent(componentName);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("msg_tp", "0200");
                                    bundle.putString("pay_tp", "0");
                                    bundle.putString("proc_tp", "00");
                                    bundle.putString("proc_cd", "400000");
                                    bundle.putString("appid", getPackageName());
                                    bundle.putString("amt", input_amount.getText().toString().trim());
                                    bundle.putString("order_no", out_transaction_id);
                                    bundle.putString("expate", posTextResult.getExpdate());
                                    bundle.putString("auth_code", posTextResult.getAuthcode());
                                    if (!posTextResult.getPriaccount().contains("*")) {
                                        bundle.putString("trans_cardno", posTextResult.getPriaccount());
                                    }
                                    bundle.putString("sysolddate", posTextResult.getTranslocaldate().substring(posTextResult.getTranslocaldate().length() - 4));
                                    if (out_transaction_id.length() >= 15) {
                                        bundle.putString("customize_pre_auth_qr", out_transaction_id.substring(15));
                                        bundle.putString("print_info", out_transaction_id.substring(15));
                                    }
                                    intent.putExtras(bundle);

                                    startActivityForResult(intent, 0x0b);
                                } else if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")) {//N910 N900
                                    client_type = "3";
                                    ComponentName componentName = new ComponentName("com.newland.caishen", "com.newland.caishen.ui.activity.MainActivity");
                                    Intent intent = new Intent();
                                    intent.setComponent(componentName);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("msg_tp", "0200");
                                    bundle.putString("pay_tp", "0");
                                    bundle.putString("proc_tp", "00");
                                    bundle.putString("proc_cd", "400000");
                                    bundle.putString("appid", getPackageName());
                                    bundle.putString("amt", input_amount.getText().toString().trim());
                                    bundle.putString("order_no", out_transaction_id);
                                    if (out_transaction_id.length() >= 15) {
                                        bundle.putString("customize_pre_auth_qr", out_transaction_id.substring(15));
                                        bundle.putString("print_info", out_transaction_id.substring(15));
                                    }
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent, 0x0b);
                                }
                            }
                        } else {
                            PromptDialog("生成订单号失败！", 3);
                        }
                    } else {
                        PromptDialog(result.getResult_msg(), 3);
                    }
                }
            }

            // A transport or parse error only re-enables the button, so the cashier can press
            // confirm again.
            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                determine.setEnabled(true);
            }

            @Override
            public void onFail(Request request, IOException e) {
                determine.setEnabled(true);
            }
        });
    }

    /**
     * Builds the same completion or cancel bundles as getPayByCardOederN without a server call.
     * outOrderNo serves as order_no and as the source of customize_pre_auth_qr. Only N910/N900
     * models start the external activity; any other model does nothing.
     */
    private void getPayByCardOrderN(String payType) {
        if ("freezepay_0".equals(payType)) {
            //预授权完成
            if (EStringUtils.isNotBlank(pos_freeze_txt) && (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900"))) {//N910 N900
                PosTextResult posTextResult = new Gson().fromJson(pos_freeze_txt, PosTextResult.class);
                client_type = "2";
                ComponentName componentName = new ComponentName("com.newland.caishen", "com.newland.caishen.ui.activity.MainActivity");
                Intent intent = new Intent();
                intent.setComponent(componentName);
                Bundle bundle = new Bundle();
                bundle.putString("msg_tp", "0200");
                bundle.putString("pay_tp", "0");
                bundle.putString("proc_tp", "00");
                bundle.putString("proc_cd", "330000");
                bundle.putString("appid", getPackageName());
                bundle.putString("amt", input_amount.getText().toString().trim());
                bundle.putString("order_no", outOrderNo);
                bundle.putString("expate", posTextResult.getExpdate());
                bundle.putString("auth_code", posTextResult.getAuthcode());
                if (!posTextResult.getPriaccount().contains("*")) {
                    bundle.putString("trans_cardno", posTextResult.getPriaccount());
                }
                bundle.putString("sysolddate", posTextResult.getTranslocaldate().substring(posTextResult.getTranslocaldate().length() - 4));
                // outOrderNo is merchant_num + trace_num, so the part from index 15 on depends on
                // their lengths. A 10-character merchant number with an 8-character trace gives
                // the last 3 characters.
                if (outOrderNo.length() >= 15) {
                    bundle.putString("customize_pre_auth_qr", outOrderNo.substring(15));
                    bundle.putString("print_info", outOrderNo.substring(15));
                }
                intent.putExtras(bundle);
                startActivityForResult(intent, 0x0b);
            } else if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")) {//N910 N900
                client_type = "2";
                ComponentName componentName = new ComponentName("com.newland.caishen", "com.newland.caishen.ui.activity.MainActivity");
                Intent intent = new Intent();
                intent.setComponent(componentName);
                Bundle bundle = new Bundle();
                bundle.putString("msg_tp", "0200");
                bundle.putString("pay_tp", "0");
                bundle.putString("proc_tp", "00");
                bundle.putString("proc_cd", "330000");
                bundle.putString("appid", getPackageName());
                bundle.putString("amt", input_amount.getText().toString().trim());
                bundle.putString("order_no", outOrderNo);
                if (outOrderNo.length() >= 15) {
                    bundle.putString("customize_pre_auth_qr", outOrderNo.substring(15));
                    bundle.putString("print_info", outOrderNo.substring(15));
                }
                intent.putExtras(bundle);
                startActivityForResult(intent, 0x0b);
            }

        } else {
            //预授权取消
            if (EStringUtils.isNotBlank(pos_freeze_txt) && (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900"))) {//N910 N900
                PosTextResult posTextResult = new Gson().fromJson(pos_freeze_txt, PosTextResult.class);
                client_type = "3";
                ComponentName componentName = new ComponentName("com.newland.caishen", "com.newland.caishen.ui.activity.MainActivity");
                Intent intent = new Intent();
                intent.setComponent(componentName);
                Bundle bundle = new Bundle();
                bundle.putString("msg_tp", "0200");
                bundle.putString("pay_tp", "0");
                bundle.putString("proc_tp", "00");
                bundle.putString("proc_cd", "400000");
                bundle.putString("appid", getPackageName());
                bundle.putString("amt", input_amount.getText().toString().trim());
                bundle.putString("order_no", outOrderNo);
                bundle.putString("expate", posTextResult.getExpdate());
                bundle.putString("auth_code", posTextResult.getAuthcode());
                if (!posTextResult.getPriaccount().contains("*")) {
                    bundle.putString("trans_cardno", posTextResult.getPriaccount());
                }
                bundle.putString("sysolddate", posTextResult.getTranslocaldate().substring(posTextResult.getTranslocaldate().length() - 4));
                if (outOrderNo.length() >= 15) {
                    bundle.putString("customize_pre_auth_qr", outOrderNo.substring(15));
                    bundle.putString("print_info", outOrderNo.substring(15));
                }
                intent.putExtras(bundle);

                startActivityForResult(intent, 0x0b);
            } else if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")) {//N910 N900
                client_type = "3";
                ComponentName componentName = new ComponentName("com.newland.caishen", "com.newland.caishen.ui.activity.MainActivity");
                Intent intent = new Intent();
                intent.setComponent(componentName);
                Bundle bundle = new Bundle();
                bundle.putString("msg_tp", "0200");
                bundle.putString("pay_tp", "0");
                bundle.putString("proc_tp", "00");
                bundle.putString("proc_cd", "400000");
                bundle.putString("appid", getPackageName());
                bundle.putString("amt", input_amount.getText().toString().trim());
                bundle.putString("order_no", outOrderNo);
                if (outOrderNo.length() >= 15) {
                    bundle.putString("customize_pre_auth_qr", outOrderNo.substring(15));
                    bundle.putString("print_info", outOrderNo.substring(15));
                }
                intent.putExtras(bundle);
                startActivityForResult(intent, 0x0b);
            }
        }
    }

    /*预授权支付*/
    private void getPaymentData() {
        // Direct pay from the hold. It posts the service name with the merchant_num and trace_num
        // extras and the typed total_fee, and the hint dialog stays up until a reply arrives.
        StartHintDialog();
        String path = HttpPath.httpPath3() + "unipay/?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("service", "Alipay.Fund.Auth.FreezeToPay");
        params.put("merchant_num", merchant_num);
        params.put("trace_num", trace_num);
        params.put("total_fee", input_amount.getText().toString().trim());
        params.put("cashier_num", CacheInstance.getInstance().getCashier_num());
        if (HttpPath.isDebug)
            System.out.println("===" + path + params);
        mHttpHelper.post(path, params, new FBSimpleCallBack<AlipayPreAuthorizationPaymentResult>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, AlipayPreAuthorizationPaymentResult result) {
                // The button is re-enabled and the hint dialog closed before the result is read,
                // on success and on failure alike.
                determine.setEnabled(true);
                ShutHintDialog();
                if (result.isSuccess()) {
                    // The text contains 成功, so the prompt closes itself after a second. goToGetPic
                    // starts at once with type 3; getThawingData passes 2.
                    PromptDialog("支付成功");
                    // The returned trace number is kept for the QR code on
                    // goToPrintN900Data(String) slips.
                    order_num = result.getTrace_num();
                    goToGetPic(result.getSubOrderNum(), 3);
                } else {
                    // A failure text contains 失败, so it also closes itself and, when printstate is
                    // false, leaves the activity.
                    PromptDialog("支付失败\n" + result.getResult_msg());
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                determine.setEnabled(true);
                ShutHintDialog();
            }

            @Override
            public void onFail(Request request, IOException e) {
                determine.setEnabled(true);
                ShutHintDialog();
            }
        });
    }


    /*预授权解冻*/
    private void getThawingData() {
        // Same flow as getPaymentData with the thaw service and unfreeze_fee. The reply handling
        // sits inside try, so an exception there, such as from a null result, is only logged.
        StartHintDialog();
        String path = HttpPath.httpPath3() + "unipay/?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("service", "Alipay.Fund.Auth.OrderUnfreeze");
        params.put("merchant_num", merchant_num);
        params.put("trace_num", trace_num);
        params.put("unfreeze_fee", input_amount.getText().toString().trim());
        params.put("cashier_num", CacheInstance.getInstance().getCashier_num());
        if (HttpPath.isDebug)
            System.out.println("===" + path + params);
        mHttpHelper.post(path, params, new FBSimpleCallBack<AlipayPreAuthorizationThawingResult>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, AlipayPreAuthorizationThawingResult result) {
                determine.setEnabled(true);
                try {
                    ShutHintDialog();
                    if (result.isSuccess()) {
                        PromptDialog("解冻成功");
                        order_num = result.getTrace_num();
                        // Type 2 is what goToGetPic sends for a thaw; the payment path sends 3.
                        goToGetPic(result.getSubOrderNum(), 2);
                    } else {
                        PromptDialog("解冻失败\n" + result.getResult_msg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                determine.setEnabled(true);
                ShutHintDialog();
            }

            @Override
            public void onFail(Request request, IOException e) {
                determine.setEnabled(true);
                ShutHintDialog();
            }
        });
    }

    /**
     * One-argument prompt, sized to 80% of the display width. Text containing 失败 or 成功 closes
     * itself after 1000 ms and, when printstate is false, also calls onBackPressed. Any other
     * text, such as the validation messages, stays until the cashier dismisses it and leaves the
     * activity open.
     */
    private void PromptDialog(String string) {
        LayoutInflater inflater = LayoutInflater.from(this);
        final LinearLayout view_prompt = (LinearLayout) inflater.inflate(R.layout.dialog_prompt, null);
        TextView text = (TextView) view_prompt.findViewById(R.id.text);
        text.setText(string);
        view_prompt.setMinimumWidth((int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8));//设置宽度
        final Dialog dialog = new Dialog(this);
        // A transparent ColorDrawable means only the inflated layout draws a background.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//可以去除标题
        dialog.setContentView(view_prompt, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // show() is wrapped in try, so a failed show is ignored and the code goes on to set the
        // content view.
        try {
            dialog.show();
        } catch (Exception e) {

        }
        dialog.getWindow().setContentView(view_prompt);

        // 失败 is tested first. The three delayed branches run the same steps, so the model check
        // under 成功 does not change what happens.
        if (string.contains("失败")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (!printstate) {
                            onBackPressed();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);
        } else if (string.contains("成功")) {
            if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")) {//N910 N900
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            if (!printstate) {
                                onBackPressed();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 1000);
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            if (!printstate) {
                                onBackPressed();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 1000);
            }
        }
    }

    /**
     * Prints receipt lines on printer2. A line starting with {qrcode} or {barcode} becomes that
     * code from the rest of the line; an {enlarge} line goes through addText2; any other line is
     * plain text followed by a newline.
     */
    private void goToPrintA8Data(String[] pstr) {
        try {
            for (int i = 0; i < pstr.length; i++) {
                if (pstr[i].startsWith("{qrcode}")) {
                    String str = pstr[i];
                    printer2.addQR(str.replace("{qrcode}", "").trim());
                    printer2.addText("\n");
                } else if (pstr[i].startsWith("{barcode}")) {
                    String str = pstr[i];
                    printer2.addText("\n");
                    printer2.addBR(str.replace("{barcode}", "").trim());
                    printer2.addText("\n");
                } else if (pstr[i].startsWith("{enlarge}")) {
                    printer2.addText2(pstr[i].replace("{enlarge}", "").trim() + "\n");
                } else {
                    printer2.addText(pstr[i]);
                    printer2.addText("\n");
                }
            }
            // start() runs once, after all content is queued. printer2 must have been created in
            // onResume, or the exception is caught and only logged.
            printer2.start();
            printer2.feedLine();
            // page counts printed copies. The first call moves it from 0 to 1 and offers a second
            // copy; the reprint moves it to 2, so no third prompt appears.
            page++;
            if (page < 2) {
                alertDialog = new AlertDialog
                        .Builder(ConfirmPaymentOrThawingActivity.this, AlertDialog.THEME_HOLO_LIGHT)
                        .setCancelable(false)
                        .setTitle("打印小票")
                        .setMessage("请撕下小票，按确定键打印第二张")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                goToPrintA8Data(pstr);
                                alertDialog.dismiss();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                alertDialog.dismiss();
                            }
                        })
                        .create();
                alertDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * v1打印
     */
    private void goToPrintV1Data(String[] pstr) {
        // Prints through the bound woyouService with the same tags as goToPrintA8Data.
        // BarCodeGenerateUtils turns QR and barcode text into bitmaps first.
        try {
            woyouService.printerInit(mCallback);
            final List<Object> list = new ArrayList<>();
            for (int i = 0; i < pstr.length; i++) {
                if (pstr[i].startsWith("{qrcode}")) {//qrcode
                    String str = pstr[i];
                    list.add(BarCodeGenerateUtils.generateQRCode(str.replace("{qrcode}", "").trim()));
                    list.add("\n");
                } else if (pstr[i].startsWith("{barcode}")) {
                    String str = pstr[i];
                    list.add("\n");
                    list.add(BarCodeGenerateUtils.generateBarCode(str.replace("{barcode}", "").trim()));
                    list.add("\n");
                } else if (pstr[i].startsWith("{enlarge}")) {
                    list.add("{enlarge}" + pstr[i].replace("{enlarge}", "").trim() + "\n");
                } else {
                    list.add(pstr[i]);
                    list.add("\n");
                }
            }
            // Merges consecutive plain strings so each run prints in one printText call, flushing
            // at each bitmap or {enlarge} item. ["A","\n","B","\n",QR,"\n"] becomes ["A\nB\n", QR,
            // "\n"], and an empty string is flushed when a bitmap comes first.
            List<Object> list2 = new ArrayList<>();//temp
            String text = "";
            for (Object item : list) {
                if (item instanceof Bitmap) {
                    list2.add(text);
                    list2.add(item);
                    text = "";
                    continue;
                }
                String str = (String) item;
                if (str.startsWith("{enlarge}")) {
                    list2.add(text);
                    list2.add(item);
                    text = "";
                    continue;
                }
                text += item;
            }
            if (text.length() > 0) {
                list2.add(text);
            }
            for (Object item : list2) {
                if (item instanceof Bitmap) {
                    woyouService.printBitmap((Bitmap) item, mCallback);
                } else {
                    // Skips the empty strings left by back-to-back flushes.
                    if (((String) item).length() == 0) {
                        continue;
                    }
                    String str = (String) item;
                    if (str.startsWith("{enlarge}")) {
                        // Strips the 9-character {enlarge} tag. The font size is set before each
                        // printText: 32 for enlarged text, 24 otherwise.
                        str = str.substring(9);
                        woyouService.setFontSize(32, mCallback);
                        woyouService.printText(str, mCallback);
                    } else {
                        woyouService.setFontSize(24, mCallback);
                        woyouService.printText(str, mCallback);
                    }
                }
            }
            // Four blank lines end the slip, followed by the same page counting and second-copy
            // prompt as goToPrintA8Data.
            woyouService.lineWrap(4, mCallback);
            page++;
            if (page < 2) {
                alertDialog = new AlertDialog
                        .Builder(ConfirmPaymentOrThawingActivity.this, AlertDialog.THEME_HOLO_LIGHT)
                        .setCancelable(false)
                        .setTitle("打印小票")
                        .setMessage("请撕下小票，按确定键打印第二张")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                goToPrintV1Data(pstr);
                                alertDialog.dismiss();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                alertDialog.dismiss();
                            }
                        })
                        .create();
                alertDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prints a text slip on a background thread: a script title, a logo chosen by isWX, the text
     * in the 24-pixel word stock, an optional QR code of order_num, then print_contents_left. Each
     * print call waits up to 60 seconds.
     */
    private void goToPrintN900Data(String string) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A printer that is not in NORMAL status gets only a message and prints nothing.
                if (printer.getStatus() != PrinterStatus.NORMAL) {//判断打印机状态
                    showMessage("打印失败！打印机状态不正常", 1);
                } else {
                    try {
                        showMessage("打印中......", 0);
                        printer.init();
                        /* 以脚本的方式打印 */
                        printer.printByScript(PrintContext.defaultContext(), "!hz l\n !asc l\n!yspace 10\n*text l       预授权签购单\n".getBytes("GBK"), 60, TimeUnit.SECONDS);
                        if (isWX) {
                            /** 以图片方式打印 */
                            printer.print(160, BitmapFactory.decodeResource(getResources(), R.drawable.print_wei), 60, TimeUnit.SECONDS);
                        } else {
                            printer.print(160, BitmapFactory.decodeResource(getResources(), R.drawable.print_zhi), 60, TimeUnit.SECONDS);
                        }
                        /* 设置打字字库 */
                        printer.setWordStock(WordStockType.PIX_24);
                        /* 以字符串方式打印 */
                        PrinterResult result = printer.print(string, 60, TimeUnit.SECONDS);
                        // The QR code of order_num is printed only while the stored
                        // print_qrcode_options value is empty.
                        if (CacheInstance.getInstance().getStoredData(ConfirmPaymentOrThawingActivity.this, "print_qrcode_options").isEmpty()) {
                            printer.print(60, BarCodeGenerateUtils.generateQRCode(order_num), 60, TimeUnit.SECONDS);
                        }
                        printer.print(print_contents_left, 60, TimeUnit.SECONDS);
                        showMessage("打印结果：" + result.toString(), 3);
                        printer.paperThrow(ThrowType.BY_LINE, 2);
                        // print_count decides what follows. 0 posts message 1 to offer a second
                        // copy; 1, set by jumpIsPrintAnotherOneOrNot, posts message 2 to finish.
                        if (print_count == 0) {
                            android.os.Message msg = new android.os.Message();
                            msg.obj = string;
                            msg.what = 1;
                            handler.sendMessage(msg);
                        }
                        if (print_count == 1) {
                            android.os.Message msg = new android.os.Message();
                            msg.what = 2;
                            handler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showMessage("打印字符串异常：" + e, 1);
                    }
                }
            }
        }).start();
    }

    /**
     * The P2000L prints through DallaNex as one left block in simsun.ttc with 4-pixel line spacing.
     * The callbacks only log, so a print error is not shown to the cashier.
     */
    private void goToPrintP2000LData(String string) {
        // The text becomes a JSON object whose spos array holds one entry from
        // PrintUtils.setStringContent. If building it throws JSONException, the object is printed
        // as far as it was built.
        JSONObject jsonObj = new JSONObject();
        JSONArray sposarray = new JSONArray();
        try {
            sposarray.put(PrintUtils.setStringContent(string, 1, 2));
            jsonObj.put("spos", sposarray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PrintInfo printInfo = new PrintInfo();
        printInfo.imagePath = null;
        printInfo.fontType = "simsun.ttc";
        printInfo.lineSpace = 4;
        printInfo.printGary = 0;
        DallaNex.getInstance().print(jsonObj.toString(), printInfo, new BasePrintCallback() {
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
                        // Besides logging, onError hands the error code and text to showMessage
                        // with type 1.
                        showMessage("打印失败：" + i + " " + s, 1);

                    }

                    @Override
                    public void onReBind(int i, String s) {
                        System.out.println("onReBind");
                    }
                }
        );
    }

    /*********************************以下加载等待对话框************************************/
    public HintDialog getHintDialog() {
        // Creates the HintDialog on first use and returns the same instance afterwards. It returns
        // null if construction threw.
        try {
            if (hintDialog == null) {
                hintDialog = new HintDialog(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hintDialog;
    }

    private void StartHintDialog() {
        // The title carries state_str, giving "正在支付..." in payment mode.
        if (sendDelayedBegin == 0) {
            getHintDialog().setTitle("正在" + state_str + "...").show();
        }
    }

    private void ShutHintDialog() {
        // Elapsed time is kept in whole seconds by integer division (a begin of 1000 ms and an end
        // of 4500 ms give 3), and both stamps are reset to 0.
        if (sendDelayedBegin != 0) {
            sendDelayedEnd = System.currentTimeMillis();
            delayedTimes = (sendDelayedEnd - sendDelayedBegin) / 1000;
            sendDelayedEnd = 0;
            sendDelayedBegin = 0;
        }
        try {
            // Called from onPause and from every reply path. dismiss sits inside try, so a dialog
            // whose window is gone only logs.
            if (getHintDialog() != null) {
                getHintDialog().dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /****************************以上加载等待对话框************************************************/

    /*******************************************以下打印部分************************************************/
    @Override
    protected void onDestroy() {
        // Drops pending messages and the keyboard runnable posted on handler. Delays posted
        // through separate new Handler() instances are not removed.
        handler.removeCallbacksAndMessages(null);
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        // With mHttpHelper set to null, no request may be started after destruction.
        mHttpHelper = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Allows the second-copy dialog again on return, for example from the external card
        // activity.
        isJumpAlertDialog = true;
        if (!Syt.hasSYT && !Lakala.hasLakala) {
            // Binds the device service and creates printer2 for the brand models listed here. The
            // V2 string checked in onCreate is not in this list.
            if (CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-t1host") || CacheInstance.getBrandModel().equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-P1N")) {
                bindDeviceService();
                // Both overrides are empty, so printer2 reports nothing to the screen and ignores
                // device service crashes.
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
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the hint dialog and blocks the second-copy dialog when the activity leaves the
        // foreground.
        ShutHintDialog();
        isJumpAlertDialog = false;
        if (!Syt.hasSYT && !Lakala.hasLakala) {
            if (CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-t1host") || CacheInstance.getBrandModel().equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-P1N")) {
                // The device service stays bound while the stored self_help_pay_voice value is
                // non-empty; only an empty value unbinds it.
                String voice = CacheInstance.getInstance().getStoredData(this, "self_help_pay_voice");
                if (voice.isEmpty()) {
                    unbindDeviceService();
                }
            }
        }
        //隐藏软件盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Also runs when the external card activity opens, so the keyboard is hidden then too.
        imm.hideSoftInputFromWindow(input_amount.getWindowToken(), 0);
    }


    /*********************************************以上打印部分************************************************/
    /**
     * 获取打印内容（交易结果打印前半部分）
     *
     * @param ttr 交易结果类
     * @return 打印内容
     */
    private String getPrintCotentPaymentFront(AlipayPreAuthorizationPaymentResult ttr) {
        // Builds the first receipt section for a payment and sets isWX as a side effect, so it
        // must run before goToPrintN900Data(String) picks a logo. dynamic_type "1" is labelled 微信;
        // any other value, null included (read as "null"), is labelled 支付宝. The paid amount comes
        // from input_amount at build time, not from the result.
        String pay_way;
        if ("1".equals("" + ttr.getDynamic_type())) {
            isWX = true;
            pay_way = "微信";
        } else {
            isWX = false;
            pay_way = "支付宝";
        }
        String name = CacheInstance.getInstance().getMerchant_name();
        return "门店名称:" + name + "\n"
                + "订单类型:预授权支付" + "\n"
                + "支付方式:" + pay_way + "\n"
                + "交易时间:" + ttr.getTrans_time() + "\n"
                + "=============================" + "\n"
                + "订单号:" + ttr.getTrace_num() + "\n"
                + "-----------------------------" + "\n"
                + "预授金额(元):" + ttr.getTotal_fee() + "\n"
                + "解冻金额(元):" + ttr.getRefund_fee() + "\n"
                + "支付金额(元):" + input_amount.getText().toString().trim() + "\n"
                + "=============================";
    }

    /**
     * 获取打印内容（交易结果打印前半部分）
     *
     * @param ttr 交易结果类
     * @return 打印内容
     */
    private String getPrintCotentThawingFront(AlipayPreAuthorizationThawingResult ttr) {
        // Same as the payment builder, except the thaw amount line is the typed amount and there
        // is no paid-amount line.
        String pay_way;
        if ("1".equals("" + ttr.getDynamic_type())) {
            isWX = true;
            pay_way = "微信";
        } else {
            isWX = false;
            pay_way = "支付宝";
        }
        String name = CacheInstance.getInstance().getMerchant_name();
        return "门店名称:" + name + "\n"
                + "订单类型:预授权解冻" + "\n"
                + "支付方式:" + pay_way + "\n"
                + "交易时间:" + ttr.getTrans_time() + "\n"
                + "=============================" + "\n"
                + "订单号:" + ttr.getTrace_num() + "\n"
                + "-----------------------------" + "\n"
                + "预授金额(元):" + ttr.getTotal_fee() + "\n"
                + "解冻金额(元):" + input_amount.getText().toString().trim() + "\n"
                + "=============================";
    }

    /**
     * 获取打印内容（交易结果打印后半部分）
     *
     * @param ttr 交易结果类
     * @return 打印内容
     */
    private String getPrintCotentPaymentleft(AlipayPreAuthorizationPaymentResult ttr) {
        // Closing section with the cashier, store number and a print time taken from
        // DateFormat.getFakeStringDate.
        return "=============================\n"
                + "收银员:" + ttr.getCashier_num() + "\n"
                + "门店编号:" + ttr.getMerchant_num() + "\n"
                + "打印时间:" + DateFormat.getFakeStringDate() + "\n";
    }

    /**
     * 获取打印内容（交易结果打印后半部分）
     *
     * @param ttr 交易结果类
     * @return 打印内容
     */
    private String getPrintCotentThawingleft(AlipayPreAuthorizationThawingResult ttr) {
        // Same closing layout as the payment version, filled from the thaw result.
        return "=============================\n"
                + "收银员:" + ttr.getCashier_num() + "\n"
                + "门店编号:" + ttr.getMerchant_num() + "\n"
                + "打印时间:" + DateFormat.getFakeStringDate() + "\n";
    }

    /**
     * Handles the external card activity's reply whatever the requestCode. A reply without extras,
     * or with a result other than RESULT_OK, is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null || data.getExtras() == null)
            return;
        Bundle bundle = data.getExtras();
        if (resultCode == Activity.RESULT_OK) {
            if (HttpPath.isDebug) {
                // Bundle.getString returns null for values that are not strings, so the debug log
                // shows null for those keys.
                for (String key : bundle.keySet()) {
                    Log.d("Bundle Content", "Key=" + key
                            + ", content=" + bundle.getString(key));
                }
            }
            String msg = bundle.getString("msg_tp");
            String print_info = data.getStringExtra("time_stamp");
            // Only msg_tp "0210" starts the server sync. The card fields are copied into the
            // activity fields first because getPreLicensingData reads them from there.
            if (TextUtils.equals(msg, "0210")) {//交易成功
                Gson mGson = new Gson();
                detail = bundle.getString("txndetail");
                // txndetail is used twice: kept raw in detail for the Base64 message, and mapped
                // with Gson for the amount, auth code and card number.
                TxndetailTResult txndetailTResult = mGson.fromJson(bundle.getString("txndetail"), TxndetailTResult.class);
                amount_pos = txndetailTResult.getTransamount();
                // traceNo holds the auth code and is sent as out_transaction_id in the sync.
                traceNo = txndetailTResult.getAuthcode();
                cardNo = txndetailTResult.getPriaccount();
                // mch_type is sent as "N910" for both N910 and N900 terminals.
                card_passageway = "N910";
                getPreLicensingData(print_info);
            }
            // This success prompt appears for every RESULT_OK reply with extras, whatever msg_tp
            // holds. Tapping or cancelling it calls onBackPressed.
            PromptDialog("交易成功", 1);
        }
    }

    /**
     * 同步预授权交易
     */
    private void getPreLicensingData(String time_stamp) {
        // Reformats the yyyyMMddHHmmss stamp as yyyy-MM-dd HH:mm:ss. On a ParseException, time
        // keeps its previous value, which starts empty.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            Date date = simpleDateFormat.parse(time_stamp);
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            time = simpleDateFormat1.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String path = HttpPath.httpPath3() + "unipay/synchronorder2?";
        final Map<String, String> map = new HashMap<>();
        map.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        map.put("cashier_num", CacheInstance.getInstance().getCashier_num());
        map.put("consume_fee", amount_pos);
        map.put("out_transaction_id", traceNo);
        map.put("out_trade_no", outOrderNo);
        // outOrderNo is cleared right after use, so a second sync or a later card bundle in this
        // activity carries an empty order number.
        outOrderNo = "";
        map.put("trans_card_num", cardNo);
        map.put("trans_time", time);
        map.put("client_type", client_type);
        map.put("refund_id", "");
        map.put("mch_type", card_passageway);
        // detail is encoded with Base64.DEFAULT, which wraps lines every 76 characters and ends
        // with a newline.
        map.put("message", Base64.encodeToString(detail.getBytes(), Base64.DEFAULT));
        map.put("freezeVersion", "2");
        if (HttpPath.isDebug) {
            System.out.println("===" + path + map);
        }
        mHttpHelper.post(path, map, new FBSimpleCallBack<Result>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, Result result) {
                // A successful sync shows a toast chosen by client_type and then finishes. A
                // rejected sync only shows the server message, and the activity stays open.
                if (result.isSuccess()) {
                    switch (client_type) {
                        case "1":
                            BToast.show("预授权成功");
                            break;
                        case "2":
                            BToast.show("预授权完成请求成功");
                            break;
                        case "3":
                            BToast.show("预授权撤销成功");
                            break;
                        case "4":
                            BToast.show("预授权完成撤销成功");
                            break;
                    }
                    finishcalled = true;
                    finish();
                } else {
                    BToast.show(result.getResult_msg());
                }
            }

            @Override
            public void onError(Response response, int i, String s, Exception e) {
                // Errors and network failures only show a toast; the activity stays open and the
                // sync is not retried here.
                BToast.show(s != null ? s : "交易同步失败");
            }

            @Override
            public void onFail(Request request, IOException e) {
                BToast.show("网络异常，交易同步失败");
            }
        });
    }

    /**
     * Asks whether to print a second copy. print_count is set to 1 before the dialog, so a later
     * goToPrintN900Data(String) run finishes instead of prompting again. If the activity is
     * paused, the dialog is skipped and nothing here finishes the activity.
     */
    private void jumpIsPrintAnotherOneOrNot(final String[] newstr) {
        print_count = 1;
        if (isJumpAlertDialog) {
            alertDialog = new AlertDialog
                    .Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                    .setCancelable(false)
                    .setTitle("打印小票")
                    .setMessage("请撕下小票，按确定键打印第二张")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Reprints pass a null completion, so page does not advance and no
                            // further prompt follows. The checks test i9100 first, and a P2000L,
                            // like any unmatched model, goes to
                            // FormatTextActivity.goToPrintBlueData.
                            if (CacheInstance.getmodel().equals("i9100")) {//i9100
                                I9100Printer.goToPrintN900Data(newstr, null);
                            } else if (CacheInstance.getBrandModel().indexOf("APOS") >= 0) {
                                if (Lakala.hasLakala) {
                                    Lakala.goToPrintSYTData(ConfirmPaymentOrThawingActivity.this, newstr, null);
                                } else {
                                    Syt.goToPrintSYTData(ConfirmPaymentOrThawingActivity.this, newstr, null);
                                }
                            } else if (CacheInstance.getmodel().equals("N900") || CacheInstance.getmodel().equals("N910")) {//N910 N900
                                N900Printer.print(ConfirmPaymentOrThawingActivity.this, newstr, printer, null);
                            } else if (CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-V2") || CacheInstance.getBrandModel().equals("SUNMI-t1host") || CacheInstance.getBrandModel().equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-P1N")) {//SUNMI-V1\SUNMI-V2\SUNMI-t1host\SUNMI-P1\SUNMI-P1N
                                goToPrintV1Data(newstr);
                            } else {
                                FormatTextActivity.goToPrintBlueData(newstr, null);
                            }
                            // The activity finishes as soon as the reprint has started, without
                            // waiting for it to complete.
                            alertDialog.dismiss();
                            finishcalled = true;
                            finish();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            alertDialog.dismiss();
                            finishcalled = true;
                            finish();
                        }
                    })
                    .create();
            alertDialog.show();
        }
    }

    /**
     * Copies printed in this activity. Completion callbacks post message 1 only while page is
     * below 2: the first completion (0 to 1) posts, and a later one that reaches 2 does not.
     */
    int page = 0;

    /**
     * Fetches the receipt text for a finished order and prints it on the device's printer. type is
     * 3 from getPaymentData and 2 from getThawingData. The order_num parameter shadows the field
     * and carries the sub-order number.
     */
    private void goToGetPic(String order_num, int type) {
        String path = HttpPath.httpPath5() + "checkstand/v3/print";
        Map<String, String> params = new HashMap<String, String>();
        params.put("merchantNum", CacheInstance.getInstance().getMerchant_num());
        params.put("orderNum", order_num);
        params.put("type", "" + type);
        params.put("quickMark", "1");
        params.put("picturePrint", "1");
        params.put("machineType", "pos");
        if (HttpPath.isDebug) {
            Log.d("print:", path + params);
        }
        mHttpHelper.post(path, params, new FBSimpleCallBack<PrintPictureResult>(this) {
            @Override
            public void onSuccess(Response response, final PrintPictureResult t1) {
                // A null result, a non-SUCCESS code or null data prints nothing. onError and
                // onFail are empty, so a failed fetch leaves no receipt and no message.
                if (t1 != null && t1.getResultCode().equals("SUCCESS")) {
                    if (t1.getResultData() != null) {
                        final String print_str = t1.getResultData().getPrintstr();
                        // {split} markers are dropped and the text is split on CRLF, so
                        // "A\r\n{split}B" gives ["A", "B"].
                        final String[] newstr = print_str.replace("{split}", "").split("\r\n");
                        // Dispatch order: APOS models (Lakala if present, otherwise Syt), the
                        // woyou brand models, N900/N910, i9100, then any model other than P2000L
                        // through FormatTextActivity. A P2000L prints nothing here.
                        if (CacheInstance.getmodel().equals("APOS A7") || CacheInstance.getmodel().equals("APOS A8") || CacheInstance.getBrandModel().indexOf("APOS") >= 0) {
                            if (Lakala.hasLakala) {
                                // Lakala
                                Lakala.goToPrintSYTData(ConfirmPaymentOrThawingActivity.this, newstr, new I9100Printer.PrintComlete() {
                                    @Override
                                    public void complete() {
                                        page++;
                                        if (page < 2) {
                                            android.os.Message msg = new android.os.Message();
                                            msg.obj = newstr;
                                            msg.what = 1;
                                            handler.sendMessage(msg);
                                        }
                                    }
                                });
                            } else {
                                //APOS
                                Syt.goToPrintSYTData(ConfirmPaymentOrThawingActivity.this, newstr, new I9100Printer.PrintComlete() {
                                    @Override
                                    public void complete() {
                                        page++;
                                        if (page < 2) {
                                            android.os.Message msg = new android.os.Message();
                                            msg.obj = newstr;
                                            msg.what = 1;
                                            handler.sendMessage(msg);
                                        }
                                    }
                                });
                            }
                        } else if (CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-V2") || CacheInstance.getBrandModel().equals("SUNMI-t1host") || CacheInstance.getBrandModel().equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-P1N")) {
                            //SUNMI
                            goToPrintV1Data(newstr);
                            // goToPrintV1Data has already raised page and shown its own
                            // second-copy dialog. On a first print, page goes from 1 to 2 here and
                            // no message is posted.
                            page++;
                            if (page < 2) {
                                android.os.Message msg = new android.os.Message();
                                msg.obj = newstr;
                                msg.what = 1;
                                handler.sendMessage(msg);
                            }
                        } else if (CacheInstance.getmodel().equals("N900") || CacheInstance.getmodel().equals("N910")) {
                            //N910 N900
                            N900Printer.print(ConfirmPaymentOrThawingActivity.this, newstr, printer, new N900Printer.PrintComlete() {
                                @Override
                                public void complete() {
                                    page++;
                                    if (page < 2) {
                                        android.os.Message msg = new android.os.Message();
                                        msg.obj = newstr;
                                        msg.what = 1;
                                        handler.sendMessage(msg);
                                    }
                                }
                            });
                        } else if (CacheInstance.getmodel().equals("i9100")) {
                            //i9100
                            I9100Printer.goToPrintN900Data(newstr, new I9100Printer.PrintComlete() {
                                @Override
                                public void complete() {
                                    page++;
                                    if (page < 2) {
                                        android.os.Message msg = new android.os.Message();
                                        msg.obj = newstr;
                                        msg.what = 1;
                                        handler.sendMessage(msg);
                                    }
                                }
                            });
                        } else if (!CacheInstance.getmodel().equals("P2000L")) {
                            //其它
                            FormatTextActivity.goToPrintBlueData(newstr, new I9100Printer.PrintComlete() {
                                @Override
                                public void complete() {
                                    page++;
                                    if (page < 2) {
                                        android.os.Message msg = new android.os.Message();
                                        msg.obj = newstr;
                                        msg.what = 1;
                                        handler.sendMessage(msg);
                                    }
                                }
                            });
                        }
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
     * Prints printPicture once on a background thread, throws one line of paper, then recycles the
     * bitmap and clears the field. A null picture prints nothing.
     */
    private void goToPrintN900Data() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (printer.getStatus() != PrinterStatus.NORMAL) {//判断打印机状态
                    BToast.show("打印机不正常！");
                } else {
                    try {
                        printer.init();
                        /** 以图片方式打印 */
                        if (printPicture != null) {
                            printer.print(0, printPicture, 60, TimeUnit.SECONDS);
                            printer.paperThrow(ThrowType.BY_LINE, 1);
                            if (printPicture != null && !printPicture.isRecycled()) {
                                printPicture.recycle();
                                printPicture = null;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }


    /**
     * N900打印
     */
    private void goToPrintN900Data(final String[] pstr) {
        // N900 version of the tagged-line printer. It runs on a background thread, builds the same
        // merged list as goToPrintV1Data, and uses the same page counting and handler message.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (printer.getStatus() != PrinterStatus.NORMAL) {//判断打印机状态
                    // The status toast is posted with runOnUiThread because this code runs on the
                    // worker thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.show("打印机不正常！");
                        }
                    });
                } else {
                    try {
                        final List<Object> list = new ArrayList<>();
                        for (int i = 0; i < pstr.length; i++) {
                            if (pstr[i].startsWith("{qrcode}")) {
                                String str = pstr[i];
                                list.add(BarCodeGenerateUtils.generateQRCode(str.replace("{qrcode}", "").trim()));
                                list.add("\n");
                            } else if (pstr[i].startsWith("{barcode}")) {
                                String str = pstr[i];
                                list.add("\n");
                                list.add(BarCodeGenerateUtils.generateBarCode(str.replace("{barcode}", "").trim()));
                                list.add("\n");
                            } else if (pstr[i].startsWith("{enlarge}")) {
                                // An {enlarge} line becomes a printer script. The tag stays as a
                                // marker for the merge step and is stripped before printing,
                                // leaving the script header and the line text.
                                list.add("{enlarge}" + "!hz l\n !asc l\n!yspace 10\n*text l  " + pstr[i].replace("{enlarge}", "").trim() + "\n");
                            } else {
                                // Plain lines get one leading space.
                                list.add(" " + pstr[i]);
                                list.add("\n");
                            }
                        }
                        List<Object> list2 = new ArrayList<>();//temp
                        String text = "";
                        for (Object item : list) {
                            if (item instanceof Bitmap) {
                                list2.add(text);
                                list2.add(item);
                                text = "";
                                continue;
                            }
                            String str = (String) item;
                            if (str.startsWith("{enlarge}")) {
                                list2.add(text);
                                list2.add(item);
                                text = "";
                                continue;
                            }
                            text += item;
                        }
                        if (text.length() > 0) {
                            list2.add(text);
                        }
                        printer.init();
                        for (Object item : list2) {
                            if (item instanceof Bitmap) {
                                printer.print(65, (Bitmap) item, 60, TimeUnit.SECONDS);
                            } else {
                                if (((String) item).length() == 0) {
                                    continue;
                                }
                                String str = (String) item;
                                if (str.startsWith("{enlarge}")) {
                                    str = str.substring(9);
                                    // Script lines are sent GBK-encoded, and init() is called
                                    // again after each one, before the next item prints.
                                    printer.printByScript(PrintContext.defaultContext(), str.getBytes("GBK"), 60, TimeUnit.SECONDS);
                                    printer.init();
                                } else {
                                    printer.print(str, 60, TimeUnit.SECONDS);
                                }
                            }
                        }
                        // Two lines of paper are thrown; the page count then decides whether
                        // message 1 offers a second copy.
                        printer.paperThrow(ThrowType.BY_LINE, 2);
                        page++;
                        if (page < 2) {
                            android.os.Message msg = new android.os.Message();
                            msg.obj = pstr;
                            msg.what = 1;
                            handler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * 对话框
     */
    private void PromptDialog(String string, int color) {
        // Color variant of the prompt: 1 is gray, 2 blue, 3 the sales_volume color, and any other
        // value keeps the layout default. It never closes by itself; tapping the text or
        // cancelling dismisses it and calls onBackPressed, so closing it leaves the activity.
        LayoutInflater inflater = LayoutInflater.from(this);
        final LinearLayout view_prompt = (LinearLayout) inflater.inflate(R.layout.dialog_prompt, null);
        TextView text = (TextView) view_prompt.findViewById(R.id.text);
        text.setText(string);
        switch (color) {
            case 1:
                text.setTextColor(getResources().getColor(R.color.tv_face_gray));
                break;
            case 2:
                text.setTextColor(getResources().getColor(R.color.color_blue));
                break;
            case 3:
                text.setTextColor(getResources().getColor(R.color.sales_volume));
                break;
        }
        view_prompt.setMinimumWidth((int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8));//设置宽度
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//可以去除标题
        dialog.setContentView(view_prompt, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.show();
        dialog.getWindow().setContentView(view_prompt);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // The listener's dialog parameter shadows the outer variable; both refer to the
                // same dialog here.
                dialog.dismiss();
                onBackPressed();
            }
        });
        view_prompt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onBackPressed();
            }
        });
    }
}
