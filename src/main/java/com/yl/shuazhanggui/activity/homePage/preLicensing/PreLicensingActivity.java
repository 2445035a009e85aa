/*
 * Runs the four pre-authorization operations (authorize, completion request, cancel, completion
 * cancel) by handing each one to an external payment app, then reports the outcome to the backend.
 * For a new authorization on N910/N900 models it also prints a slip. onClick picks the app by
 * device model, stores the operation code in client_type and launches it with request code 9, 10
 * or 11; onActivityResult copies amount, trace, card and channel values from the reply into shared
 * fields. The two getPreLicensingData overloads then post those fields to one of two sync
 * endpoints. On N910/N900 a new authorization first passes through InputAmountActivity (request
 * 12) and getoutOrderNo, which obtains an order number before the terminal app starts. Because the
 * result handlers read fields set before launch, client_type must be set before each launch and
 * outOrderNo must still hold the order number when the reply arrives.
 */
package com.yl.shuazhanggui.activity.homePage.preLicensing;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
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
import com.yl.shuazhanggui.activity.InputAmountActivity;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.differentModelsPrinters.N900Device.N900Device;
import com.yl.shuazhanggui.json.PayByCardGetOrderNumResult;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.json.TxndetailTResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.HintDialog;
import com.yl.shuazhanggui.mytools.BarCodeGenerateUtils;
import com.yl.shuazhanggui.mytools.ClickIntervalUtils;
import com.yl.shuazhanggui.mytools.DateFormat;
import com.yl.shuazhanggui.mytools.DateUtils;
import com.yl.shuazhanggui.mytools.EStringUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Registered as the click listener for every control in initView, so all taps go through the
 * single onClick switch.
 */
public class PreLicensingActivity extends BaseActivity implements View.OnClickListener {
    private Button button_back;
    private ImageView record_white;
    private LinearLayout pre_licensing1, // 预授权
            pre_licensing2, // 预授权完成请求
            pre_licensing3, // 预授权撤销
            pre_licensing4; // 预授权完成撤销
    /**
     * Shared by the history screen and all APOS launches, so extras put on it persist between
     * taps, with transName and version overwritten each time; the N910/N900 branches build their
     * own Intent instead.
     */
    private Intent intent;

    /**
     * Assigned only on N910/N900 models in onCreate and null elsewhere; goToPrintN900Data uses it,
     * and that is reached only from the request-11 reply, which only those models launch.
     */
    private Printer printer; // 打印机
    private N900Device n900Device; // 一体机sdk
    /**
     * Raw txndetail JSON from the last request-11 reply; getPreLicensingData(String) sends it
     * Base64-encoded as the message parameter.
     */
    private String detail = "";
    /**
     * Kept so ShutHintDialog and onPause can dismiss the progress dialog shown while an order
     * number is being requested.
     */
    HintDialog hintDialog = null;

    /**
     * Amount returned by InputAmountActivity under total_fee; it is passed unchanged to
     * preCreateOrder and to the terminal app as amt.
     */
    private String total_fee;
    /**
     * Set from each reply: divided by 100 for request codes 9 and 10, but taken as reported from
     * txndetail for request 11.
     */
    private String amount;// 交易金额
    /**
     * Holds the local trace number on request 9 but the authorization code on requests 10 and 11;
     * both sync calls send it as out_transaction_id.
     */
    private String traceNo;// 流水号
    private String cardNo;// 卡号
    /**
     * Terminal id from txndetail, filled only on request 11 and sent only by
     * getPreLicensingData(String).
     */
    private String termid;
    /**
     * Operation code sent to the backend and used to choose toast and slip text: "1" authorize,
     * "2" completion request, "3" cancel, "4" completion cancel. It keeps its last value until
     * another tap or a new order overwrites it.
     */
    private String client_type;
    private String trans_time;
    /**
     * Formatted transaction time written by both getPrintCotentFront and
     * getPreLicensingData(String); when a timestamp fails to parse it keeps whatever it held
     * before.
     */
    private String time;
    /**
     * Slip footer text; it must be assigned before goToPrintN900Data starts, because the print
     * thread reads this field rather than a parameter.
     */
    private String print_contents_left;
    private String referenceNo;
    /**
     * Channel label sent as mch_type; each request code writes its own fixed value.
     */
    private String card_passageway;
    /**
     * First taken from the launching Intent, then replaced by preCreateOrder's out_transaction_id,
     * and cleared by getPreLicensingData(String) once it is in that request. Only the part after
     * its first 15 characters is printed or passed as QR and print info.
     */
    private String outOrderNo = "";

    private OkHttpHelper mHttpHelper;

    /**
     * Reads outOrderNo and gets the device SDK before initView, so printer is already in place
     * before any result can arrive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_pre_licensing);
        mHttpHelper = OkHttpHelper.getInstance();
        intent = new Intent();
        // Null when the starting Intent has no outOrderNo extra; the completion and cancel
        // branches check for that before using it.
        outOrderNo = getIntent().getStringExtra("outOrderNo");
        // 获取设备信息
        if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")) {
            n900Device = N900Device.getInstance(this);
            printer = n900Device.getPrinter();
        }
        initView();
    }

    /**
     * Wires the back button, the history icon and the four operation rows to onClick.
     */
    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        // 记录
        record_white = (ImageView) findViewById(R.id.record_white);
        record_white.setOnClickListener(this);
        pre_licensing1 = (LinearLayout) findViewById(R.id.pre_licensing1);
        pre_licensing1.setOnClickListener(this);
        pre_licensing2 = (LinearLayout) findViewById(R.id.pre_licensing2);
        pre_licensing2.setOnClickListener(this);
        pre_licensing3 = (LinearLayout) findViewById(R.id.pre_licensing3);
        pre_licensing3.setOnClickListener(this);
        pre_licensing4 = (LinearLayout) findViewById(R.id.pre_licensing4);
        pre_licensing4.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each operation case first calls ClickIntervalUtils.isFastClick() and drops the tap when
        // it returns false. The model then picks the route: APOS models (exact A7/A8, or any brand
        // model containing "APOS") use the two-app chain, N910/N900 use the terminal app, and any
        // other model does nothing.
        switch (v.getId()) {
            case R.id.button_back:
                // 返回
                onBackPressed();
                break;
            case R.id.record_white:// 历史记录
                // Reuses the shared intent; setClass replaces any component left on it by an
                // earlier APOS launch.
                intent.setClass(this, PreLicensingRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.pre_licensing1:// 预授权
                if (!ClickIntervalUtils.isFastClick()) {
                    return;
                }
                // The APOS check comes before the N910/N900 one, so a device matching both takes
                // the APOS path.
                if (CacheInstance.getmodel().equals("APOS A7")
                        || CacheInstance.getmodel().equals("APOS A8")
                        || CacheInstance.getBrandModel().indexOf("APOS") >= 0) {
                    // 富友，失败时改用丰付
                    try {
                        client_type = "1";
                        // startActivityForResult throws ActivityNotFoundException when this
                        // component is not installed. The catch then retries with the second app
                        // under request code 10, and if that also fails only a toast is shown.
                        ComponentName componetName = new ComponentName(
                                "com.fuyousf.android.fuious",
                                "com.fuyousf.android.fuious.MainActivity");
                        intent.setComponent(componetName);
                        intent.putExtra("transName", "预授权");// 交易名称
                        intent.putExtra("version", "1.0.7"); // 客户端版本标识
                        // Request code 9 tells onActivityResult to read the reply using the first
                        // app's field names.
                        startActivityForResult(intent, 9);
                    } catch (Exception e) {
                        try {
                            client_type = "1";
                            ComponentName componetName = new ComponentName(
                                    "cn.fengfu.zhejiang.fengfupay",
                                    "cn.fengfu.zhejiang.fengfupay.unionpay.MainActivity");
                            intent.setComponent(componetName);
                            intent.putExtra("transName", "预授权");
                            startActivityForResult(intent, 10);
                        } catch (Exception e1) {
                            BToast.show("找不到活动");
                        }
                    }
                } else if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")) {
                    try {
                        // New authorizations on these models go through InputAmountActivity first.
                        // Its request-12 result leads to getoutOrderNo, which creates the order
                        // and only then starts the terminal app; client_type is set there, not
                        // here.
                        Intent intent2 = new Intent();
                        intent2.setClass(PreLicensingActivity.this,
                                InputAmountActivity.class);
                        intent2.putExtra("payment_method", 5);
                        // Both catches are empty, so a failed launch leaves the screen unchanged
                        // with no message.
                        startActivityForResult(intent2, 12);
                    } catch (ActivityNotFoundException e) {
                    } catch (Exception e) {
                    }
                }
                break;
            case R.id.pre_licensing2:// 预授权完成请求
                if (!ClickIntervalUtils.isFastClick()) {
                    return;
                }
                // Same two-app chain as the authorization row, differing only in transName and
                // client_type "2".
                if (CacheInstance.getmodel().equals("APOS A7")
                        || CacheInstance.getmodel().equals("APOS A8")
                        || CacheInstance.getBrandModel().indexOf("APOS") >= 0) {
                    try {
                        client_type = "2";
                        ComponentName componetName = new ComponentName(
                                "com.fuyousf.android.fuious",
                                "com.fuyousf.android.fuious.MainActivity");
                        intent.setComponent(componetName);
                        intent.putExtra("transName", "预授权完成（请求）");
                        intent.putExtra("version", "1.0.7");
                        startActivityForResult(intent, 9);
                    } catch (Exception e) {
                        try {
                            client_type = "2";
                            ComponentName componetName = new ComponentName(
                                    "cn.fengfu.zhejiang.fengfupay",
                                    "cn.fengfu.zhejiang.fengfupay.unionpay.MainActivity");
                            intent.setComponent(componetName);
                            intent.putExtra("transName", "预授权完成（请求）");
                            startActivityForResult(intent, 10);
                        } catch (Exception e1) {
                            BToast.show("找不到活动");
                        }
                    }
                } else if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")) {
                    try {
                        client_type = "2";
                        // Launches the terminal app directly with request code 11; proc_cd selects
                        // the operation, and the remaining keys match those sent by getoutOrderNo.
                        ComponentName componetName2 = new ComponentName(
                                "com.newland.caishen",
                                "com.newland.caishen.ui.activity.MainActivity");
                        // This local Intent hides the field, so extras from APOS launches never
                        // reach the terminal app.
                        Intent intent = new Intent();
                        intent.setComponent(componetName2);
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("msg_tp", "0200"); // 消息类型
                        bundle2.putString("pay_tp", "0"); // 支付方式
                        bundle2.putString("proc_tp", "00");

                        bundle2.putString("proc_cd", "330000");
                        // order_no is added only when the starting Intent supplied a non-blank
                        // outOrderNo.
                        if (EStringUtils.isNotBlank(outOrderNo)) {
                            bundle2.putString("order_no", outOrderNo);
                        }
                        // The length check keeps substring(15) from throwing. A value of exactly
                        // 15 characters gives an empty QR and print value, and for a 20-character
                        // number the last 5 characters are sent.
                        if(outOrderNo != null && outOrderNo.length()>=15) {
                            bundle2.putString("customize_pre_auth_qr", outOrderNo.substring(15));// 定制预授权二维码
                            bundle2.putString("print_info", outOrderNo.substring(15));// 打印信息
                        }
                        bundle2.putString("appid", this.getPackageName());
                        intent.putExtras(bundle2);
                        startActivityForResult(intent, 11);
                    } catch (ActivityNotFoundException e) {
                    } catch (Exception e) {
                    }
                }
                break;
            case R.id.pre_licensing3:// 预授权撤销
                if (!ClickIntervalUtils.isFastClick()) {
                    return;
                }
                if (CacheInstance.getmodel().equals("APOS A7")
                        || CacheInstance.getmodel().equals("APOS A8")
                        || CacheInstance.getBrandModel().indexOf("APOS") >= 0) {
                    try {
                        client_type = "3";
                        ComponentName componetName = new ComponentName(
                                "com.fuyousf.android.fuious",
                                "com.fuyousf.android.fuious.MainActivity");
                        intent.setComponent(componetName);
                        intent.putExtra("transName", "预授权撤销");
                        intent.putExtra("version", "1.0.7");
                        startActivityForResult(intent, 9);
                    } catch (Exception e) {
                        try {
                            client_type = "3";
                            ComponentName componetName = new ComponentName(
                                    "cn.fengfu.zhejiang.fengfupay",
                                    "cn.fengfu.zhejiang.fengfupay.unionpay.MainActivity");
                            intent.setComponent(componetName);
                            intent.putExtra("transName", "预授权撤销");
                            startActivityForResult(intent, 10);
                        } catch (Exception e1) {
                            BToast.show("找不到活动");
                        }

                    }
                } else if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")) {
                    try {
                        client_type = "3";
                        ComponentName componetName2 = new ComponentName(
                                "com.newland.caishen",
                                "com.newland.caishen.ui.activity.MainActivity");
                        Intent intent = new Intent();
                        intent.setComponent(componetName2);
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("msg_tp", "0200"); // 消息类型
                        bundle2.putString("pay_tp", "0"); // 支付方式
                        bundle2.putString("proc_tp", "00");

                        // Same bundle as the completion request except for proc_cd; putting appid
                        // before the QR fields makes no difference to the Bundle.
                        bundle2.putString("proc_cd", "400000");
                        if (EStringUtils.isNotBlank(outOrderNo)) {
                            bundle2.putString("order_no", outOrderNo);
                        }
                        bundle2.putString("appid", this.getPackageName());
                        if(outOrderNo != null && outOrderNo.length()>=15) {
                            bundle2.putString("customize_pre_auth_qr", outOrderNo.substring(15));// 定制预授权二维码
                            bundle2.putString("print_info", outOrderNo.substring(15));// 打印信息
                        }
                        intent.putExtras(bundle2);
                        startActivityForResult(intent, 11);
                    } catch (ActivityNotFoundException e) {
                    } catch (Exception e) {
                    }
                }
                break;
            case R.id.pre_licensing4:// 预授权完成撤销
                if (!ClickIntervalUtils.isFastClick()) {
                    return;
                }
                if (CacheInstance.getmodel().equals("APOS A7")
                        || CacheInstance.getmodel().equals("APOS A8")
                        || CacheInstance.getBrandModel().indexOf("APOS") >= 0) {
                    try {
                        client_type = "4";
                        ComponentName componetName = new ComponentName(
                                "com.fuyousf.android.fuious",
                                "com.fuyousf.android.fuious.MainActivity");
                        intent.setComponent(componetName);
                        intent.putExtra("transName", "预授权完成撤销");
                        intent.putExtra("version", "1.0.7");
                        startActivityForResult(intent, 9);
                    } catch (Exception e) {
                        try {
                            client_type = "4";
                            ComponentName componetName = new ComponentName(
                                    "cn.fengfu.zhejiang.fengfupay",
                                    "cn.fengfu.zhejiang.fengfupay.unionpay.MainActivity");
                            intent.setComponent(componetName);
                            intent.putExtra("transName", "预授权完成撤销");
                            startActivityForResult(intent, 10);
                        } catch (Exception e1) {
                            BToast.show("找不到活动");
                        }
                    }
                } else if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")) {
                    try {
                        client_type = "4";
                        ComponentName componetName2 = new ComponentName(
                                "com.newland.caishen",
                                "com.newland.caishen.ui.activity.MainActivity");
                        Intent intent = new Intent();
                        intent.setComponent(componetName2);
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("msg_tp", "0200"); // 消息类型
                        bundle2.putString("pay_tp", "0"); // 支付方式
                        bundle2.putString("proc_tp", "00");
                        // This launch sends no order_no or QR fields, only the operation code and
                        // appid.
                        bundle2.putString("proc_cd", "440000");
                        bundle2.putString("appid", this.getPackageName());
                        intent.putExtras(bundle2);
                        startActivityForResult(intent, 11);
                    } catch (Exception e) {
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each request code matches one app's reply format; the superclass call runs after every
        // case.
        switch (requestCode) {
            case 9:// 富友
                // The try swallows any exception while reading the reply, such as a non-numeric
                // amount, and nothing is reported.
                try {
                    if (resultCode == Activity.RESULT_OK) {
                        amount = data.getStringExtra("amount"); // 金额
                        // The app reports the amount in cents: "1500" becomes 15.0 and is sent as
                        // "15.0", and "1" becomes "0.01".
                        amount = String
                                .valueOf(Double.valueOf(amount) / 100)
                                .toString().trim();
                        traceNo = data.getStringExtra("traceNo"); // 本地流水

                        referenceNo = data.getStringExtra("referenceNo");
                        cardNo = data.getStringExtra("cardNo"); // 卡号
                        card_passageway = "APOS A8 fuyou";  //富友通道
                        // Posts to synchronorder using the fields just read and the client_type
                        // stored at launch.
                        getPreLicensingData();
                    } else {
                        // On cancel or failure only the app's reason is shown; nothing is sent to
                        // the backend.
                        String reason = data.getStringExtra("reason");
                        if (reason != null) {
                            BToast.show(reason);
                        }
                    }
                } catch (Exception e) {
                }
                break;
            case 10:// 丰付
                try {
                    if (resultCode == Activity.RESULT_OK) {
                        Bundle bundle = data.getExtras();

                        if (HttpPath.isDebug) {
                            for (String key : bundle.keySet()) {
                                Log.d("丰付", "Key=" + key + ", content="
                                        + bundle.getString(key));
                            }
                        }

                        amount = data.getStringExtra("amount"); // 金额
                        amount = String
                                .valueOf(Double.valueOf(amount) / 100)
                                .toString().trim();
                        // This app reports an authorization code, which takes the trace number's
                        // place in the sync request.
                        traceNo = data.getStringExtra("authCode"); // 授权码
                        referenceNo = data.getStringExtra("referenceNo");
                        cardNo = data.getStringExtra("cardNo"); // 卡号
                        card_passageway = "APOS A8 fengfu";  //丰付通道
                        getPreLicensingData();

                    } else {
                        String reason = data.getStringExtra("reason");
                        if (reason != null) {
                            BToast.show(reason);
                        }
                    }
                } catch (Exception e) {
                }
                break;
            case 11:
                // Replies without extras are ignored, including cancels that carry no reason.
                if (data != null && data.getExtras() != null) {
                    Bundle extras = data.getExtras();
                    switch (resultCode) {
                        // 0 is Activity.RESULT_CANCELED and -1 is Activity.RESULT_OK; any other
                        // result code is ignored.
                        case 0:
                            String reason = extras.getString("reason");
                            if (reason != null) {
                                BToast.show(reason);
                            }
                            break;
                        case -1:
                            if (HttpPath.isDebug) {
                                for (String key : extras.keySet()) {
                                    Log.d("Bundle Content", "Key=" + key
                                            + ", content=" + extras.getString(key));
                                }
                            }
                            String msg_tp = extras.getString("msg_tp"); // 消息类型
                            // time_stamp arrives in yyyyMMddHHmmss form and is reformatted both
                            // for the slip and for synchronorder2.
                            String time_stamp = data.getStringExtra("time_stamp");

                            // Only a reply whose message type is "0210" is handled; any other
                            // value leaves every field untouched and sends nothing.
                            if (TextUtils.equals(msg_tp, "0210")) {
                                Gson gson = new Gson();
                                detail = extras.getString("txndetail");
                                // The raw txndetail text is kept in detail for the message
                                // parameter and also parsed into TxndetailTResult for the
                                // individual fields.
                                TxndetailTResult mTxndetailTResult = gson
                                        .fromJson(extras.getString("txndetail"),
                                                TxndetailTResult.class);
                                // Used as the terminal app reports it, with no division by 100.
                                amount = mTxndetailTResult.getTransamount(); // 金额
                                traceNo = mTxndetailTResult.getAuthcode(); // 授权码
                                termid = mTxndetailTResult.getTermid();
                                cardNo = mTxndetailTResult.getPriaccount(); // 卡号
                                card_passageway = "N910";  //新大陆机具通道
                                // Only a new authorization prints a slip. The header and QR value
                                // are built here, before the sync call, because
                                // getPreLicensingData(String) clears outOrderNo.
                                if(client_type.equals("1")) {
                                    String print_contents_front = getPrintCotentFront(time_stamp);
                                    // Must be assigned before goToPrintN900Data starts, since the
                                    // print thread reads this field.
                                    print_contents_left = getPrintCotentleft();
                                    goToPrintN900Data(print_contents_front, outOrderNo.substring(15));
                                }
                                // Runs on the main thread right after the print thread starts, so
                                // printing and the sync request proceed in parallel.
                                getPreLicensingData(time_stamp);
                            }
                            break;
                    }
                }
                break;
            case 12:
                // InputAmountActivity signals success with result code 12 rather than RESULT_OK;
                // any other code, including a back press, ends the flow here.
                if(resultCode == 12){
                    total_fee = data.getStringExtra("total_fee");
                    getoutOrderNo();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 请求后台获取外部订单号（预授权、公共）
     */
    private void getoutOrderNo(){
        // Creates the order from the amount, cashier and terminal ids; create_status,
        // trans_status, payType and freezeVersion are sent with the same fixed values on every
        // call.
        String url = HttpPath.httpPath3() + "unipay/preCreateOrder?";
        Map<String, String> params6 = new HashMap<>();
        params6.put("merchant_num", CacheInstance.getInstance().getMerchant_num());// 商户编号
        params6.put("total_fee", total_fee);// 订单金额
        params6.put("create_status", "000");// 订单创建状态值
        params6.put("trans_status", "0");// 交易状态
        params6.put("cashier_num", CacheInstance.getInstance().getCashier_num());// 收银员号
        params6.put("terminal_unique_no",CacheInstance.getInstance().getTerminal_unique_no(
                this));
        params6.put("payType","freeze_0");
        params6.put("freezeVersion","2");
        // The dialog is shown before the request and closed on every callback path: failure, error
        // and both success branches.
        StartHintDialog("正在发起预授权！");
        if (HttpPath.isDebug) {
            System.out.println("Bundle===" + url + params6);
        }
        mHttpHelper.post(url, params6, new FBSimpleCallBack<PayByCardGetOrderNumResult>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {
                ShutHintDialog();
            }

            @Override
            public void onSuccess(Response response, PayByCardGetOrderNumResult result) {
                // A null result, or any result_code other than "SUCCESS", counts as failure; the
                // server message is shown when present and a fixed text otherwise.
                if (result == null || !"SUCCESS".equals(result.getResult_code())) {
                    ShutHintDialog();
                    if (result != null && result.getResult_msg() != null) {
                        BToast.show(result.getResult_msg());
                    } else {
                        BToast.show("发起预授权失败！");
                    }
                } else {
                    ShutHintDialog();
                    // The backend's out_transaction_id becomes the order number used by the
                    // terminal launch, the slip and synchronorder2.
                    outOrderNo = result.getOut_transaction_id();
                    // A blank id stops the flow with the server's message instead of launching the
                    // terminal app.
                    if(!outOrderNo.trim().isEmpty()){
                        try {
                            // Set just before launch so the request-11 reply is treated as a new
                            // authorization and printed.
                            client_type = "1";
                            ComponentName componetName2 = new ComponentName(
                                    "com.newland.caishen",
                                    "com.newland.caishen.ui.activity.MainActivity");
                            Intent intent = new Intent();
                            intent.setComponent(componetName2);
                            Bundle bundle2 = new Bundle();
                            bundle2.putString("msg_tp", "0200"); // 消息类型
                            bundle2.putString("pay_tp", "0"); // 支付方式
                            bundle2.putString("proc_tp", "00");

                            // Unlike the completion and cancel launches, this one passes the
                            // amount and the order number the backend has just created.
                            bundle2.putString("proc_cd", "300000");

                            bundle2.putString("amt", total_fee);// 金额
                            bundle2.putString("order_no", outOrderNo);// 订单号
                            bundle2.putString("appid", PreLicensingActivity.this.getPackageName());
                            // Both info fields carry the order number without its first 15
                            // characters, matching the slip and QR.
                            bundle2.putString("print_info", "订单号：" + outOrderNo.substring(15));// 打印信息
                            bundle2.putString("discount_infos", "订单号：" + outOrderNo.substring(15));// 优惠信息
                            intent.putExtras(bundle2);
                            startActivityForResult(intent, 11);
                        }catch(Exception e){

                        }
                    }else {
                        BToast.show(result.getResult_msg());
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                BToast.show(msg);
                ShutHintDialog();
            }
        });
    }

    /**
     * 请求后台 （预授权两个）
     */
    private void getPreLicensingData() {
        // Used for the APOS replies (request codes 9 and 10). It reuses amount as refund_fee and
        // takes trans_time from the device clock at send time rather than from the reply.
        String url = HttpPath.httpPath3() + "unipay/synchronorder?";
        Map<String, String> params7 = new HashMap<>();
        params7.put("merchant_num", CacheInstance.getInstance().getMerchant_num());// 门店号
        params7.put("cashier_num", CacheInstance.getInstance().getCashier_num());// 收银员号
        params7.put("total_fee", amount);// 交易金额
        params7.put("out_transaction_id", traceNo);// 商户系统交易编号
        params7.put("trans_card_num", cardNo);// 交易银行卡号尾号
        params7.put("trans_time", DateUtils.getCurrentTime());// 交易时间
        params7.put("client_type", client_type);
        params7.put("refund_id", "");
        params7.put("refund_fee",amount);//撤销金额
        params7.put("mch_type",card_passageway);

        if (HttpPath.isDebug) {
            Log.d("预授权接口信息：", url + params7);
        }
        mHttpHelper.post(url, params7, new FBSimpleCallBack<Result>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            // Network failures and errors are reported to the cashier.
            @Override
            public void onFail(Request request, IOException e) {
                BToast.show("网络异常，交易同步失败");
            }

            @Override
            public void onSuccess(Response response, Result result) {
                // A successful result picks its toast from client_type; a value outside "1" to "4"
                // shows no toast at all.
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

                } else {
                    BToast.show(result.getResult_msg());
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                BToast.show(msg != null ? msg : "交易同步失败");
            }
        });
    }

    /**
     * 请求后台（公共）
     *
     * @param time_stamp 结果日期
     */
    private void getPreLicensingData(String time_stamp) {

        // A timestamp that does not parse leaves time at its previous value: the one
        // getPrintCotentFront set, or null if none was ever set.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            Date d = fmt.parse(time_stamp);
            SimpleDateFormat fmt2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            time = fmt2.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Used for terminal replies (request code 11); compared with synchronorder it adds the
        // order number, terminal id and raw transaction detail.
        String url = HttpPath.httpPath3() + "unipay/synchronorder2?";
        Map<String, String> params8 = new HashMap<>();
        params8.put("merchant_num", CacheInstance.getInstance().getMerchant_num());// 门店号
        params8.put("cashier_num", CacheInstance.getInstance().getCashier_num());// 收银员号
        params8.put("consume_fee", amount);// 消费金额
        params8.put("out_transaction_id", traceNo);// 商户系统交易编号
        params8.put("out_trade_no", outOrderNo);// 外部订单号
        params8.put("termid", termid);// 终端编号
        // Cleared after out_trade_no is already in the map, so this request still carries the
        // order number, but a later terminal reply with no new order sends an empty one.
        outOrderNo = "";
        params8.put("trans_card_num", cardNo);// 交易银行卡号尾号
        params8.put("trans_time", time);// 交易时间
        params8.put("client_type", client_type);
        params8.put("refund_id", "");
        params8.put("mch_type",card_passageway);
        // Encoded with the platform default charset and Base64.DEFAULT, which inserts line breaks
        // in long output.
        params8.put("message",
                Base64.encodeToString(detail.getBytes(), Base64.DEFAULT));
        params8.put("freezeVersion","2");

        if (HttpPath.isDebug) {
            System.out.println("===" + url + params8);
        }
        mHttpHelper.post(url, params8, new FBSimpleCallBack<Result>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {
                BToast.show("网络异常，交易同步失败");
            }

            @Override
            public void onSuccess(Response response, Result result) {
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

                } else {
                    BToast.show(result.getResult_msg());
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                BToast.show(msg != null ? msg : "交易同步失败");
            }
        });
    }

    /**
     * Creates the dialog on the first call only. Later calls retitle the existing instance and
     * show it again.
     */
    private void StartHintDialog(String message) {
        if (hintDialog == null) {
            hintDialog = new HintDialog(this);
            hintDialog.setTitle(message).show();
        } else {
            hintDialog.setTitle(message).show();
        }
    }

    /**
     * Does nothing when no dialog has been created yet.
     */
    private void ShutHintDialog() {
        if (hintDialog != null) {
            hintDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        // Dismisses the progress dialog whenever another activity, such as a payment app, covers
        // this one.
        super.onPause();
        ShutHintDialog();
    }

    /**
     * Printing runs on its own thread because each printer call may wait up to 60 seconds. The
     * status check comes first and aborts with a message unless the printer reports NORMAL.
     */
    private void goToPrintN900Data(final String print_contents, final String ordernum) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (printer.getStatus() != PrinterStatus.NORMAL) {
                    showMessage("打印失败！打印机状态不正常", 1);
                    return;
                }
                try {
                    showMessage("打印中......", 0);
                    printer.init(); // 初始化打印机
                    // The title is a printer script encoded as GBK so the Chinese text prints; the
                    // card icon bitmap follows it.
                    String string = "!hz l\n !asc l\n!yspace 10\n*text l       预授权签购单\n";
                    printer.printByScript(PrintContext.defaultContext(),
                            string.getBytes("GBK"), 60, TimeUnit.SECONDS);
                    // 打印卡片图标
                    Bitmap bitmap2 = BitmapFactory.decodeResource(
                            getResources(), R.drawable.print_card);
                    printer.print(160, bitmap2, 60, TimeUnit.SECONDS);
                    // Switches to the 24-pixel font before the body text; the PrinterResult of
                    // this body print is the one reported afterwards.
                    printer.setWordStock(WordStockType.PIX_24);
                    PrinterResult printResult = printer.print(print_contents,
                            60, TimeUnit.SECONDS);// 打印

                    // 订单号二维码
                    Bitmap bm = BarCodeGenerateUtils.generateQRCode(ordernum);
                    printer.print(60, bm, 60, TimeUnit.SECONDS);
                    printer.print(print_contents_left, 60, TimeUnit.SECONDS);
                    showMessage("打印结果：" + printResult.toString(), 3);
                    printer.paperThrow(ThrowType.BY_LINE, 1);// 走纸一行
                } catch (Exception e) {
                    e.printStackTrace();
                    showMessage("打印字符串异常：" + e, 1);
                }
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        // Drops the reference to the OkHttpHelper instance before the superclass tears the
        // activity down.
        mHttpHelper = null;
        super.onDestroy();
    }

    /**
     * 生成小票头部打印内容
     *
     * @param time_stamp 交易时间戳
     */
    private String getPrintCotentFront(String time_stamp) {
        // Also writes the shared time field, which getPreLicensingData(String) overwrites with the
        // same parsed value when parsing succeeds.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            Date d = fmt.parse(time_stamp);
            SimpleDateFormat fmt2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            time = fmt2.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // An unknown client_type leaves paymethod empty, so the order-type line prints blank.
        String paymethod = "";
        switch (client_type){
            case "1":
                paymethod = "预授权成功";
                break;
            case "2":
                paymethod = "预授权完成请求成功";
                break;
            case "3":
                paymethod = "预授权撤销成功";
                break;
            case "4":
                paymethod = "预授权完成撤销成功";
                break;
        }
        // Needs outOrderNo to have at least 15 characters. Lines run in order: store name, order
        // type, payment method, time, separator, trimmed order number, then the amount under a
        // yuan label.
        String print_contents = "门店名称:" + CacheInstance.getInstance().getMerchant_name() + "\n"
                + "订单类型:" + paymethod + "\n"
                + "支付方式:" + "POS刷卡预授权" + "\n"
                + "交易时间:" +time + "\n"
                + "=============================\n"
                + "订单号:" + outOrderNo.substring(15) + "\n"
                + "-----------------------------\n"
                + "交易金额(元):" + amount + "\n"
                +"=============================";
        return print_contents;
    }

    /**
     * 打印详单文字
     *
     * @return 打印文字
     */
    private String getPrintCotentleft() {
        // Footer with the cashier number, store number and a print time from
        // DateFormat.getFakeStringDate(), ending in two newlines.
        String print_contents = "=============================\n"
                + "收银员:" + CacheInstance.getInstance().getCashier_num() + "\n"
                + "门店编号:" + CacheInstance.getInstance().getMerchant_num()
                + "\n" + "打印时间:" + DateFormat.getFakeStringDate() + "\n\n";
        return print_contents;
    }
}
