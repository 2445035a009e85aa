/*
 * Runs one bank-card sale on a payment terminal: it takes an amount in yuan, starts a card payment
 * on one of several card channels, and posts the result to the server. onCreate turns the yuan
 * amount into a 12-digit fen string; a click then picks a channel from the device model reported
 * by CacheInstance. That channel is server order creation followed by a card reader, the DallaNex
 * SDK, or an external payment app launched for a result. Each channel's result lands in
 * onActivityResult or an SDK callback. It fills the shared amount, traceNo, cardNo and
 * card_passageway fields, then calls getPayByCardData to upload the record. The creat_order flag
 * blocks leaving the screen while an order request is in flight.
 */
package com.yl.shuazhanggui.activity.homePage;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.dallanex.payplugin.DallaNex;
import com.dallanex.payplugin.bean.BackShopInfo;
import com.dallanex.payplugin.bean.BankCardPayRequest;
import com.dallanex.payplugin.bean.BankCardPayResponse;
import com.dallanex.payplugin.bean.PrintInfo;
import com.dallanex.payplugin.callback.BasePrintCallback;
import com.dallanex.payplugin.callback.UMBankCardPayCallback;
import com.dallanex.payplugin.callback.UMCancelCardCallback;
import com.dallanex.payplugin.callback.UMMerInfoCallBack;
import com.dallanex.payplugin.code.UMCardCode;
import com.dallanex.payplugin.handle.PrintUtils;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.PayByCardGetOrderNumResult;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.lakala.Lakala;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.HintDialog;
import com.yl.shuazhanggui.mytools.ClickIntervalUtils;
import com.yl.shuazhanggui.mytools.DateUtils;
import com.yl.shuazhanggui.mytools.SysUtils;
import com.yl.shuazhanggui.n900.GetTermid;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.yl.shuazhanggui.syt.ResultReceiver;
import com.yl.shuazhanggui.syt.Syt;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.Layer;

/**
 * Several channels write into the same instance fields, so each completed payment overwrites the
 * values left by any earlier attempt on this screen.
 */
public class PayByCardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Starts as the yuan amount from the launching Intent. Result handlers later overwrite it with
     * the yuan amount reported by the channel, which is then uploaded and printed.
     */
    private String amount = "";//转换前金额

    private Button button_back;
    private TextView payment_amount;//支付金额
    /**
     * After onCreate this holds the amount in fen, left-padded with zeros to 12 characters. That
     * padded form is what the external apps and the DallaNex request receive.
     */
    private String total_fee;//支付金额
    /**
     * Filled from each channel's result and uploaded as out_transaction_id.
     */
    private String traceNo = "";//银行流水号
    /**
     * Stays empty unless a result carries a txndetail JSON with a termid.
     */
    private String termid = "";//终端号
    private String referenceNo;//参考号
    private String time;

    private String cardNo = "";//卡号
    private String card_passageway = "";//银行通道

    private String merchant_name;
    private String merchant_number;

    private Button confirmation_card;
    private Button confirmation_card2;
    private String outOrderNo = "";//订单号
    /**
     * Only the P2000L success callback sets this; every other channel uploads it empty.
     */
    private String payType = "";//交易后返回的刷卡方式
    /**
     * One Intent is reused by every launch in onClick and in the order-success path, so the
     * component, package and extras set by earlier launches stay on it.
     */
    private Intent intent = new Intent();
    /**
     * True only while the preCreateOrder request is pending. onBackPressed and onKeyDown read it
     * to refuse leaving.
     */
    private boolean creat_order = false;
    /**
     * Only the request-14 result sets this, and only the timestamped upload sends it.
     */
    private String ali_trade_no="";

    private OkHttpHelper mHttpHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_by_card);
        mHttpHelper = OkHttpHelper.getInstance();


        // This local shadows the shared intent field; it is used only to read the incoming extras.
        Intent intent = getIntent();
        total_fee = intent.getStringExtra("total_fee");//支付金额
        amount = total_fee;//支付金额

        // Runs before the fen conversion below, so the amount label shows the original yuan string
        // and not the padded fen value.
        initView();

        // Converts yuan to fen, for example "12.5" becomes 1250.0. The "0" pattern then formats it
        // as "1250" with no decimal point or exponent.
        double amt = Double.valueOf(total_fee) * 100d;
        DecimalFormat df = new DecimalFormat("0");//格式化时没有小数点
        total_fee = df.format(amt);//将科学计数法转化成字符串


        StringBuffer zero = new StringBuffer();//缓存字符串对象
        // Prepends 12 minus length zeros, for example "1250" (4 chars) gets 8 zeros and becomes
        // "000000001250". A value that is already 12 or more characters is left unchanged.
        for (int i = 0; i < 12 - total_fee.length(); i++) {//占位，不够12个字节时在金额前补零
            zero.append("0");
        }
        total_fee=zero.append(total_fee).toString();

        // The second card button is hidden on P2000L and on N910/N900. Only APOS models show it.
        if(CacheInstance.getmodel().equals("P2000L")){
            confirmation_card2.setVisibility(View.GONE);
        }

        // Fetches the merchant name and number asynchronously; the P2000L slip printer reads them
        // later.
        getInfoMerchantData();

        if(CacheInstance.getmodel().equals("N910")||CacheInstance.getmodel().equals("N900")){
            confirmation_card2.setVisibility(View.GONE);
        }
    }

    private void initView()
    {
        button_back = findViewById(R.id.button_back);
        button_back.setOnClickListener(this);

        payment_amount=findViewById(R.id.payment_amount);
        payment_amount.setText("￥"+total_fee);

        confirmation_card= (Button) findViewById(R.id.confirmation_card);
        confirmation_card.setOnClickListener(this);

        confirmation_card2= (Button) findViewById(R.id.confirmation_card2);
        confirmation_card2.setOnClickListener(this);

    }



    /**
     * Runs on the thread that creates the activity, so posted Runnables execute on the UI thread.
     */
    Handler handler = new Handler();

    /**
     * Shows a toast 1000 ms after the call by posting a Runnable to handler.
     */
    private void showDelayedToast() {
        // 延迟 1 秒后显示 Toast
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BToast.show("aaa");
            }
        }, 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                this.onBackPressed();
                break;
            case R.id.confirmation_card:
                // The payment starts only when ClickIntervalUtils.isFastClick returns true.
                if (ClickIntervalUtils.isFastClick()) {
                    // An APOS device is matched either by exact model name or by "APOS" anywhere
                    // in the brand-model string.
                    if (CacheInstance.getmodel().equals("APOS A7")||CacheInstance.getmodel().equals("APOS A8")||CacheInstance.getBrandModel().indexOf("APOS") >=0) {//安卓pos机
                        {
                            StartHintDialog("正在发起支付，请稍候。。。");
                            // The button stays disabled until getoutOrderNo's callbacks re-enable
                            // it on every outcome.
                            confirmation_card.setClickable(false);
                            getoutOrderNo();//获取订单号
                        }
                    } else if (CacheInstance.getmodel().equals("P2000L")) {
                        // P2000L pays through the DallaNex SDK directly, with no server pre-order.
                        search();
                    } else if (CacheInstance.getmodel().equals("N910")||CacheInstance.getmodel().equals("N900")) {//新大陆
                        try {
                            // The local order id is "01" followed by the current epoch
                            // milliseconds.
                            outOrderNo = "01" + String.valueOf(System.currentTimeMillis());
                            intent.setPackage("com.newland.payment");//根据包名指定跳转
                            intent.setAction("android.intent.action.NEWLAND.PAYMENT");
                            intent.putExtra("transType",2 );
                            intent.putExtra("operatorNo", "01");
                            intent.putExtra("channelId", 6);
                            intent.putExtra("is_print_pre_auth_qr", false);
                            // The external app receives the amount as a long in fen; parsing drops
                            // the padding, so "000000001250" becomes 1250.
                            intent.putExtra("amount", Long.parseLong(total_fee));
                            intent.putExtra("outOrderNo", outOrderNo);
                            startActivityForResult(intent, 11);
                        }catch (Exception ex) {
                            try {
                                StartHintDialog("正在发起支付，请稍候。。。");
                                hintDialog.show();
                                confirmation_card.setClickable(false);
                                getoutOrderNo();//获取订单号
                            }catch (Exception ex2){
                            }
                        }
                    }
                }
                break;
            case R.id.confirmation_card2:
                if (ClickIntervalUtils.isFastClick()) {
                    // On APOS the second button tries one external card app with request code 9.
                    // If that launch throws, it tries a second app with request code 10, and if
                    // that throws too it only shows a toast.
                    if (CacheInstance.getmodel().equals("APOS A7")||CacheInstance.getmodel().equals("APOS A8")||CacheInstance.getBrandModel().indexOf("APOS") >=0) {
                        try {
                        intent.setComponent(new ComponentName("com.fuyousf.android.fuious", "com.fuyousf.android.fuious.MainActivity"));
                        intent.putExtra("transName", "消费");
                        intent.putExtra("amount", total_fee);
                        intent.putExtra("version", "1.0.7");
                            startActivityForResult(intent, 9);
                        }catch (Exception ex){
                            try {
                                intent.setComponent(new ComponentName("cn.fengfu.zhejiang.fengfupay", "cn.fengfu.zhejiang.fengfupay.unionpay.MainActivity"));
                                intent.putExtra("transName", "实时消费");
                                intent.putExtra("amount", total_fee);
                                startActivityForResult(intent, 10);
                            }catch (Exception ex1){
                                BToast.show("找不到活动");
                            }
                        }
                    }else {
                        // N910/N900 uses the same payment action as the first button with a
                        // different transType. If that launch fails it falls back to a second app
                        // with request code 12, which takes a Bundle of string fields.
                        if (CacheInstance.getmodel().equals("N910")||CacheInstance.getmodel().equals("N900")) {//新大陆
                            try {
                                outOrderNo = "01" + String.valueOf(System.currentTimeMillis());
                                intent.setPackage("com.newland.payment");//根据包名指定跳转
                                intent.setAction("android.intent.action.NEWLAND.PAYMENT");
                                intent.putExtra("transType", 94);
                                intent.putExtra("operatorNo", "01");
                                intent.putExtra("amount", Long.parseLong(total_fee));
                                intent.putExtra("outOrderNo", outOrderNo);
                                startActivityForResult(intent, 11);
                            }catch (Exception ex) {
                                try {
                                    outOrderNo = "01" + String.valueOf(System.currentTimeMillis());
                                    intent.setComponent(new ComponentName("com.newland.caishen", "com.newland.caishen.ui.activity.MainActivity"));
                                    Bundle bundle = new Bundle();
                                    bundle.putString("msg_tp", "0200");//交易类型
                                    bundle.putString("pay_tp", "0");//支付方式
                                    bundle.putString("proc_tp", "00");//交易种类
                                    bundle.putString("proc_cd", "000000");//交易种类
                                    // This app receives the yuan string in amount, not the padded
                                    // fen value.
                                    bundle.putString("amt", amount);//交易金额
                                    bundle.putString("order_no", outOrderNo);//订单号
                                    bundle.putString("appid", getPackageName());
                                    // A "01"+millis id is normally 15 characters, so substring(15)
                                    // passes only the characters after the 15th; the length check
                                    // keeps substring from throwing on shorter ids.
                                    if (outOrderNo.length() >= 15) {
                                        bundle.putString("customize_pre_auth_qr", outOrderNo.substring(15));
                                        bundle.putString("print_info", outOrderNo.substring(15));
                                    }
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent, 12);
                                }catch (Exception ex2){}
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * 汇付天下智能支付
     */
    private void huiFuTianXiaPayByCard() {
        // Re-enables the first card button before handing off to the external app.
        confirmation_card.setClickable(true);
        // Yuan string to fen, for example "12.50" × 100 = 1250.00, which scale 0 prints as "1250".
        // setScale(0) with no rounding mode throws if a fractional fen remains.
        String amt = new BigDecimal(amount).multiply(BigDecimal.valueOf(100)).setScale(0).toString();
        String uri = String.format("payment://com.pnr.pospp/payment?channelId=acquire&ordAmt=%s&merOrdId=%s", amt, outOrderNo);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        try {
            // A missing handler for the URI is only logged, leaving the screen as it was.
            startActivityForResult(intent, 14);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // Request codes 9, 10 and 12 come from onClick and the order-success path, 11 from both
        // N910/N900 buttons, and 14 from huiFuTianXiaPayByCard. Each branch fills the shared
        // fields and uploads through getPayByCardData.
        switch (requestCode) {
            case 9:
                try {
                    if (resultCode == RESULT_OK) {
                        amount = intent.getStringExtra("amount");//交易金额
                        // The app returns fen as a string. For example "1250" / 100.00 gives 12.5,
                        // stored as "12.5".
                        final double aDouble = (Double.valueOf(amount)) / 100.00;
                        amount = String.valueOf(aDouble).toString().trim();
                        traceNo = intent.getStringExtra("traceNo");//银行流水号
                        referenceNo = intent.getStringExtra("referenceNo");//参考号
                        cardNo = intent.getStringExtra("cardNo");//卡号
                        card_passageway = "APOS A8 fuyou";//银行通道
                        getPayByCardData();//记录刷卡支付信息
                    } else {
                        // Failure shows the app's reason as a gray hint. A null reason shows
                        // nothing, and an exception such as a null result Intent is swallowed by
                        // the catch.
                        String responseCode = intent.getStringExtra("reason");//responseCode返回值
                        if (responseCode != null) {
                            PromptDialog(responseCode, 1);
                        }
                    }
                } catch (Exception ex) {
                }
                break;
            case 10:
                try {
                    if (resultCode == RESULT_OK) {
                        amount = intent.getStringExtra("amount");//交易金额
                        final double aDouble = (Double.valueOf(amount)) / 100.00;
                        amount = String.valueOf(aDouble).toString().trim();
                        traceNo = intent.getStringExtra("traceNo");//银行流水号
                        referenceNo = intent.getStringExtra("referenceNo");//参考号
                        cardNo = intent.getStringExtra("cardNo");//卡号
                        card_passageway = "APOS A8 fengfu";//银行通道
                        getPayByCardData();//记录刷卡支付信息
                    } else {
                        String responseCode = intent.getStringExtra("reason");//responseCode返回值
                        if (responseCode != null) {
                            PromptDialog(responseCode, 1);
                        }
                    }
                } catch (Exception ex) {
                }
                break;
            case 11:
                try {
                    // transType echoes the type sent at launch and picks the branch below; 3 and
                    // 160 are accepted and do nothing.
                    final int transType = intent.getIntExtra("transType", 0);
                    String responseCode = intent.getStringExtra("responseCode");//responseCode返回值
                    // Only responseCode "00" counts as success. Any other code shows the app's
                    // message in the error color.
                    if ("00".equals(responseCode)) {
                        final Bundle bundle = intent.getExtras();
                        String txndetail = bundle.getString("txndetail");
                        // termid is read only when a txndetail JSON is present; otherwise it keeps
                        // its previous value.
                        if(txndetail!=null) {
                            final JSONObject jsonObject = new JSONObject(intent.getStringExtra("txndetail"));
                            termid=jsonObject.optString("termid");
                        }
                        // Both handled types convert the long fen amount to yuan, for example 1250
                        // becomes "12.5", and upload with channel "N910".
                        switch (transType) {
                            case 2:
                                amount = String.valueOf(intent.getLongExtra("amount", 0));
                                final double aDouble2 = (Double.valueOf(amount)) / 100.00;
                                amount = String.valueOf(aDouble2).toString().trim();
                                traceNo = intent.getStringExtra("voucherNo");//返回的流水号,查询凭证用
                                cardNo = intent.getStringExtra("cardNo");//卡号
                                card_passageway = "N910";
                                getPayByCardData();//记录刷卡支付信息
                                break;
                            case 3:
                                break;
                            case 160:
                                break;
                            case 94:
                                amount = String.valueOf(intent.getLongExtra("amount", 0));
                                final double aDouble1 = (Double.valueOf(amount)) / 100.00;
                                amount = String.valueOf(aDouble1).toString().trim();
                                traceNo = intent.getStringExtra("voucherNo");//返回的流水号,查询凭证用
                                cardNo = intent.getStringExtra("cardNo");//卡号
                                card_passageway = "N910";
                                getPayByCardData();//记录刷卡支付信息
                                break;
                        }
                    } else {
                        String reason = intent.getStringExtra("message");//responseCode返回值
                        PromptDialog(reason, 3);
                    }
                } catch (Exception ex) {
                }
                break;
            case 12:
                try {
                    if (resultCode == RESULT_OK) {
                        final Bundle bundle = intent.getExtras();
                        // Only a reply whose msg_tp is "0210" is uploaded; other replies with
                        // RESULT_OK are ignored.
                        if (TextUtils.equals(bundle.getString("msg_tp"), "0210")) {
                            try {
                                String txndetail = bundle.getString("txndetail");
                                if(HttpPath.isDebug) {
                                    Log.d("detail:", txndetail);
                                }
                                // This app returns the amount already in yuan, so no division is
                                // applied, unlike codes 9 to 11.
                                amount = intent.getStringExtra("amt");//返回的金额
                                traceNo = intent.getStringExtra("order_no");//返回的流水号,查询凭证用
                                intent.getStringExtra("time_stamp");
                                // A txndetail without priaccount or termid throws JSONException,
                                // and the upload is then skipped.
                                final JSONObject jsonObject = new JSONObject(intent.getStringExtra("txndetail"));
                                cardNo = jsonObject.getString("priaccount");//卡号
                                termid=jsonObject.getString("termid");//返回的终端号
                                card_passageway = "N910";
                                getPayByCardData();//记录刷卡支付信息
                            } catch (final JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        String responseCode = intent.getStringExtra("reason");//responseCode返回值
                        if (responseCode != null) {
                            PromptDialog(responseCode, 1);
                        }
                    }
                } catch (Exception ex) {
                }
                break;
            case 14:
                // A null result Intent or missing responseCode returns early, before
                // super.onActivityResult runs.
                String responseCode = intent == null ? null : intent.getStringExtra("responseCode");//responseCode返回值
                if (responseCode == null)
                    return;
                if (responseCode.equals("00")) {
                    Bundle extras = intent.getExtras();
                    // Date and time are joined into one yyyyMMddHHmmss string for the timestamped
                    // upload overload.
                    String transDate = extras.getString("transDate") + extras.getString("transTime");//交易完成时间（yyyyMMddHHmmss）
                    amount = extras.get("ordAmt").toString();//交易金额(String型)
                    java.math.BigDecimal b1 = new java.math.BigDecimal(amount); //分转元
                    java.math.BigDecimal b2 = BigDecimal.valueOf(100);
                    // Fen to yuan: "1250" / 100 = 12.5, and setScale(2) prints "12.50".
                    BigDecimal b3 = b1.divide(b2);
                    amount = b3.setScale(2).toString();//金额
                    cardNo = extras.getString("payCardId");//卡号
                    traceNo = extras.getString("outOrdId");//交易流水号
                    ali_trade_no = extras.getString("voucherNo");//微信订单
                    card_passageway = "N910";
                    // This branch uses the overload that posts to PlaceOrder with the app's own
                    // transaction time.
                    getPayByCardData(transDate);//记录刷卡支付信息
                } else {
                    BToast.show(intent.getStringExtra("responseCode"));
                }
                break;
        }
        // Codes 9 to 12 always reach this call because their exceptions are caught inside each
        // case.
        super.onActivityResult(requestCode, resultCode, intent);
    }


    /**
     * 获取订单号
     */
    private void getoutOrderNo() {
        // Set before the request so the back key is blocked; every callback path clears it again.
        creat_order = true;
        String url = HttpPath.httpPath3() + "unipay/preCreateOrder?";
        Map<String, String> bundle = new HashMap<>();
        bundle.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        // The server receives the yuan amount, not the padded fen string.
        bundle.put("total_fee", amount);
        bundle.put("create_status", "000");
        bundle.put("trans_status", "0");
        bundle.put("termid", GetTermid.id);
        bundle.put("cashier_num", CacheInstance.getInstance().getCashier_num());
        bundle.put("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(this));
        if(HttpPath.isDebug) {
            System.out.println("Bundle===" + url + bundle);
        }

        // Callbacks re-enable the button and dismiss the hint dialog on error, network failure and
        // a non-SUCCESS reply.
        mHttpHelper.post(url,  bundle, new FBSimpleCallBack<PayByCardGetOrderNumResult>(this) {
            @Override
            public void onRequestBefore(Request request) {


            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                ShutHintDialog();
                creat_order = false;
                BToast.show("支付发起失败，请重新发起！");
                confirmation_card.setClickable(true);

            }

            @Override
            public void onFail(Request request, IOException e) {
                ShutHintDialog();
                creat_order = false;
                BToast.show("支付发起失败，请重新发起！");
                confirmation_card.setClickable(true);
            }

            @Override
            public void onSuccess(Response response, PayByCardGetOrderNumResult getOrdersResult) {
                // A null result or any result_code other than "SUCCESS" goes to the else branch.
                // It shows the server message, or a toast when the result is null.
                if (getOrdersResult != null && "SUCCESS".equals(getOrdersResult.getResult_code())) {
                    ShutHintDialog();
                    creat_order = false;
                    String out_transaction_id = getOrdersResult.getOut_transaction_id();//订单号
                    // An empty or blank order id ends the flow silently with the button still
                    // disabled; a null id throws here before the try.
                    if (!out_transaction_id.trim().isEmpty()) {
                        try{
                            // The reader is chosen in this order: Lakala if present, otherwise
                            // Syt, otherwise the external app with request code 12.
                            if(Lakala.hasLakala){//是拉卡拉刷卡器
                                Lakala.swipeCardTrans(PayByCardActivity.this,amount,out_transaction_id);
                                confirmation_card.setClickable(true);
                                creat_order = false;
                            }else if(Syt.hasSYT){//SYT刷卡
                                // Stores this activity in the static ResultReceiver.act before
                                // Syt.swipeCardTrans is called.
                                ResultReceiver.act = PayByCardActivity.this;
                                int paymoney = 0;
                                try {
                                     // Syt takes an int fen amount converted by SysUtils.toFen. A
                                     // value that fails to parse shows a toast, re-enables the
                                     // button, clears the flag and returns.
                                     paymoney = Integer.parseInt(SysUtils.toFen(amount));
                                }catch (Exception ex1){
                                    BToast.show("金额格式错误");
                                    confirmation_card.setClickable(true);
                                    creat_order = false;
                                    return;
                                }

                                Syt.swipeCardTrans(PayByCardActivity.this,paymoney,out_transaction_id);
                                confirmation_card.setClickable(true);
                                creat_order = false;
                            }else{
                                // Reuses the shared intent with the same component and Bundle keys
                                // as the N910/N900 fallback. It adds the server order id as
                                // order_no and a discount_infos line.
                                intent.setComponent(new ComponentName("com.newland.caishen", "com.newland.caishen.ui.activity.MainActivity"));
                                Bundle bundle = new Bundle();
                                bundle.putString("msg_tp", "0200");//交易类型
                                bundle.putString("pay_tp", "0");//支付方式
                                bundle.putString("proc_tp", "00");//交易种类
                                bundle.putString("proc_cd", "000000");//交易种类
                                bundle.putString("amt", amount);//交易金额
                                bundle.putString("order_no", out_transaction_id);//订单号
                                bundle.putString("appid", getPackageName());
                                bundle.putString("discount_infos", "订单号：" + out_transaction_id);//优惠信息
                                if (out_transaction_id.length() >= 15) {
                                    bundle.putString("customize_pre_auth_qr", out_transaction_id.substring(15));
                                    bundle.putString("print_info", out_transaction_id.substring(15));
                                }
                                intent.putExtras(bundle);
                                confirmation_card.setClickable(true);
                                // The result returns under request code 12 and is then uploaded
                                // with termid and card number from txndetail.
                                startActivityForResult(intent, 12);
                                creat_order = false;
                            }
                        }catch (Exception ex){
                            // Any exception from the three reader paths falls back to the
                            // URI-based app, which uses outOrderNo. This path never assigns
                            // outOrderNo, so it carries whatever value it already had.
                            huiFuTianXiaPayByCard();
                            creat_order = false;
                        }
                    }
                } else {
                    ShutHintDialog();
                    creat_order = false;
                    confirmation_card.setClickable(true);
                    if (getOrdersResult != null)
                        PromptDialog(getOrdersResult.getResult_msg(), 3);
                    else
                        BToast.show("支付发起失败，请重新发起！");
                }
            }

        });


    }

    /**
     * 记录刷卡支付信息
     */
    private void getPayByCardData() {
        // Posts the shared fields to OrdersDS with the current device time as trans_time. A
        // successful reply shows in blue and a rejected one in the error color.
        String url = HttpPath.httpPath3() + "unipay/OrdersDS?";
        Map<String, String> bundle = new HashMap<>();
        bundle.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        bundle.put("total_fee",amount); //交易金额
        bundle.put("out_transaction_id", traceNo);
        bundle.put("termid",termid);
        bundle.put("outOrderNo", outOrderNo);
        bundle.put("payType", payType);
        bundle.put("trans_card_num", cardNo);
        bundle.put("cashier_num", CacheInstance.getInstance().getCashier_num());
        // Uses the device clock at upload time, not a time reported by the channel.
        bundle.put("trans_time",  DateUtils.getCurrentTime());
        bundle.put("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(this));
        bundle.put("refund_fee", "");
        bundle.put("refund_id", "");
        bundle.put("mch_type", card_passageway);

        mHttpHelper.post(url, bundle, new FBSimpleCallBack<Result>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                PromptDialog("支付记录上传失败，请核对交易记录！", 3);
            }

            @Override
            public void onFail(Request request, IOException e) {
                PromptDialog("支付记录上传失败，请核对交易记录！", 3);
            }

            @Override
            public void onSuccess(Response response, Result result) {
                // Both outcomes open PromptDialog, whose buttons close this activity.
                if (result.isSuccess()) {
                    PromptDialog(result.getResult_msg(), 2);
                } else {
                    PromptDialog(result.getResult_msg(), 3);
                }
            }
        });

    }

    /**
     * 记录刷卡支付信息
     */
    private void getPayByCardData(String timestamp) {
        // Reformats a yyyyMMddHHmmss stamp to yyyy-MM-dd HH:mm:ss. If parsing fails, time keeps
        // its previous value, which starts as null.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            Date date = format.parse(timestamp);
            time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Unlike the no-argument overload, this one posts to PlaceOrder with create_status "999"
        // and ali_trade_no. Network errors here show nothing.
        String url = HttpPath.httpPath3() + "unipay/PlaceOrder?";
        Map<String, String> bundle = new HashMap<>();
        bundle.put("merchant_num", CacheInstance.getInstance().getMerchant_num());

        bundle.put("total_fee",amount); //交易金额
        bundle.put("out_transaction_id", traceNo);
        bundle.put("outOrderNo", outOrderNo);
        bundle.put("termid",termid);
        bundle.put("payType", payType);
        bundle.put("trans_card_num", cardNo);
        bundle.put("cashier_num", CacheInstance.getInstance().getCashier_num());
        bundle.put("trans_time",  time);
        bundle.put("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(this));
        bundle.put("refund_fee", "");
        bundle.put("refund_id", "");
        bundle.put("ali_trade_no", ali_trade_no);
        bundle.put("mch_type", card_passageway);
        bundle.put("create_status", "999");
        if(HttpPath.isDebug) {
            System.out.println("Bundle===" + url + bundle);
        }

        mHttpHelper.post(url, bundle, new FBSimpleCallBack<Result>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {

            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onSuccess(Response response, Result result) {
                if (result.isSuccess()) {
                    PromptDialog(result.getResult_msg(), 2);
                } else {
                    PromptDialog(result.getResult_msg(), 3);
                }
            }
        });
    }

    /**
     * Shows a result text in a dialog colored by kind: 1 is a gray hint, 2 is blue success, 3 is
     * the error color. Any other kind leaves the layout's default color.
     */
    private void PromptDialog(String result, int kind) {
        LinearLayout view = null;
        try {
            view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_prompt2, null);
            TextView textView = (TextView) view.findViewById(R.id.text);
            textView.setText(result);
            switch (kind) {
                case 1://提示
                    textView.setTextColor(getResources().getColor(R.color.tv_face_gray));
                    break;
                case 2://正确
                    textView.setTextColor(getResources().getColor(R.color.color_blue));
                    break;
                case 3://错误
                    textView.setTextColor(getResources().getColor(R.color.sales_volume));
                    break;
            }
            // Minimum width is 80% of the display width, for example 576 px on a 720 px screen.
            int width = getWindowManager().getDefaultDisplay().getWidth();
            view.setMinimumWidth((int) (width * 0.8d));//设置界面宽度
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }


        try {
            // A failure while inflating or styling returns before this point, so no dialog
            // appears.
            AnyLayer.dialog(this)
                    .contentView(view)
                    .backgroundDrawable(new ColorDrawable(0x00000000))
                    .onClickToDismiss(new Layer.OnClickListener() {
                        @Override
                        public void onClick(Layer layer, View v) {
                            // Both buttons call onBackPressed and then finish, so the activity
                            // closes even while creat_order would block a plain back press.
                            onBackPressed();
                            finishcalled = true;
                            PayByCardActivity.this.finish();
                        }
                    }, R.id.cancel)
                    .onClickToDismiss(new Layer.OnClickListener() {
                        @Override
                        public void onClick(Layer layer, View v) {
                            onBackPressed();
                            finishcalled = true;
                            PayByCardActivity.this.finish();
                        }
                    }, R.id.confirm)
                    .cancelableOnKeyBack(true)
                    .show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Pays through the DallaNex SDK on P2000L. It sends the fen amount without padding and a
     * "01"+millis order id, and updates the hint dialog as the SDK reports progress.
     */
    private void search() {
            BankCardPayRequest request = new BankCardPayRequest();
            // Long.parseLong strips the padding: "000000001250" becomes "1250".
            request.amount = String.valueOf(Long.parseLong(total_fee));//金额
            outOrderNo = "01"+ String.valueOf(System.currentTimeMillis());//获取订单号
            request.orderId = outOrderNo;
            StartHintDialog("开始搜卡...");
            DallaNex.getInstance().cardPay(request, new UMBankCardPayCallback() {
                @Override
                public void onReBind(int i, String s) {
                    ShutHintDialog();
                    PromptDialog(s, 3);
                }

                @Override
                public void onPaySuccess(final BankCardPayResponse bankCardPayResponse) {
                    ShutHintDialog();
                    // The SDK amount in fen becomes a yuan string, for example "1250" becomes
                    // "12.5". The slip printer below reuses that value.
                    amount = bankCardPayResponse.amount;
                    final double aDouble = (Double.valueOf(amount)) / 100.00;
                    amount = String.valueOf(aDouble).toString().trim();
                    traceNo = bankCardPayResponse.tradeNo;
                    // The SDK's orderId replaces the locally generated one before the upload.
                    outOrderNo = bankCardPayResponse.orderId;
                    cardNo = bankCardPayResponse.account;
                    card_passageway = "P2000L";
                    payType=bankCardPayResponse.payType;
                    getPayByCardData();
                    // Printing starts right after the upload request is queued and does not wait
                    // for its reply.
                    goToPrintP2000LData(bankCardPayResponse);//P2000L 打印
                }

                @Override
                public void onPayFail(BankCardPayResponse bankCardPayResponse) {
                    ShutHintDialog();
                    PromptDialog("支付失败:"+bankCardPayResponse.message,3);
                }

                @Override
                public void onPayUnknown(BankCardPayResponse bankCardPayResponse) {
                    ShutHintDialog();
                    PromptDialog(bankCardPayResponse.message,3);
                }

                // Maps SDK progress codes to hint titles; codes that match no branch leave the
                // dialog unchanged.
                @Override
                public void onProgressUpdate(BankCardPayResponse bankCardPayResponse) {
                    if (UMCardCode.START_DOWNLOAD_KEY == bankCardPayResponse.code) {
                        StartHintDialog("开始下载密钥！");
                    } else if (UMCardCode.START_READ_CARD == bankCardPayResponse.code) {
                        StartHintDialog("密钥下载成功，开始刷卡！");
                    } else if (UMCardCode.START_READ_CARD == bankCardPayResponse.code) {
                        StartHintDialog("刷卡成功，请输入密码");
                    } else if (UMCardCode.SEND_PAY_REQUEST == bankCardPayResponse.code) {
                        StartHintDialog("密码输入成功，发起支付");
                    }
                }
            });
    }

    /**
     * Fills merchant_name and merchant_number asynchronously. If printing runs before this
     * succeeds, the slip shows "null" for both through string concatenation.
     */
    private void getInfoMerchantData() {
        DallaNex.getInstance().getMerInfo(new UMMerInfoCallBack() {
            @Override
            public void onSuccess(BackShopInfo backShopInfo) {
                merchant_name=backShopInfo.subMerName;
                merchant_number=backShopInfo.subMerId;
            }

            @Override
            public void onError(BackShopInfo backShopInfo) {

            }

            @Override
            public void onReBind(int i, String s) {

            }
        });
    }

    /**
     * Builds the merchant copy of the slip as a JSON object whose "spos" array holds one
     * PrintUtils entry per line, then sends it to the DallaNex printer.
     */
    private void goToPrintP2000LData(BankCardPayResponse response) {
        //商户信息
        JSONObject esbp = new JSONObject();
        JSONArray spos = new JSONArray();
        spos.put(PrintUtils.setStringContent("银联POS签购单", 2, 3));
        spos.put(PrintUtils.setStringContent("商户联                请妥善保管", 1, 2));
        spos.put(PrintUtils.setStringContent("商户名称：" + merchant_name, 1, 2));
        spos.put(PrintUtils.setStringContent("商户编号：" + merchant_number, 1, 2));
        spos.put(PrintUtils.setStringContent("银联商编：" + response.unionPayMerId, 1, 2));
        spos.put(PrintUtils.setStringContent("收 单 行：联动优势", 1, 2));
        spos.put(PrintUtils.setStringContent("发 卡 行：" + response.bankName, 1, 2));
        spos.put(PrintUtils.setStringContent("卡    号：", 1, 2));
        // The entry-mode code becomes a suffix after the card number: CT gives "/S", IC gives
        // "/C", YS gives "/F". Any other code is appended as is.
        String payType = response.payType;
        if (payType.equals("CT")) {
            payType = "/S";
        } else if (payType.equals("IC")) {
            payType = "/C";
        } else if (payType.equals("YS")) {
            payType = "/F";
        }
        spos.put(PrintUtils.setStringContent(response.account+payType, 1, 3));
        spos.put(PrintUtils.setStringContent("有 效 期：" + response.cardExpiryDate, 1, 2));
        spos.put(PrintUtils.setStringContent("流 水 号：" + response.tradeNo, 1, 2));
        spos.put(PrintUtils.setStringContent("交易类型：消费", 1, 2));
        spos.put(PrintUtils.setStringContent("凭 证 号：" + response.uPayTrace, 1, 2));
        spos.put(PrintUtils.setStringContent("授 权 码：" + response.authCode, 1, 2));
        spos.put(PrintUtils.setStringContent("批 次 号：" + response.batchId, 1, 2));
        spos.put(PrintUtils.setStringContent("参 考 号：" + response.paySeq, 1, 2));
        SimpleDateFormat sdf = null;
        SimpleDateFormat sdf2 = null;
        // orderDate (yyyyMMdd) prints as yyyy/MM/dd and platTime (HHmmss) as HH:mm. If the date
        // fails to parse, the time line is skipped as well.
        try {
            sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
            spos.put(PrintUtils.setStringContent("日    期：" + new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA).format(sdf.parse(response.orderDate)), 1, 2));
            sdf2 = new SimpleDateFormat("HHmmss", Locale.CHINA);
            spos.put(PrintUtils.setStringContent("时    间：" + new SimpleDateFormat("HH:mm", Locale.CHINA).format(sdf2.parse(response.platTime)), 1, 2));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        spos.put(PrintUtils.setStringContent("金    额：", 1, 2));
        spos.put(PrintUtils.setStringContent("       " + amount + "元", 1, 3));
        spos.put(PrintUtils.setStringContent("操 作 员：" + CacheInstance.getInstance().getCashier_num(), 1, 2));
        spos.put(PrintUtils.setStringContent("终端编号：" + response.unionPayPosId, 1, 2));
        spos.put(PrintUtils.setStringContent("------------------------------", 1, 2));
        spos.put(PrintUtils.setStringContent("持卡人签名：", 1, 2));
        // setfreeLine adds blank feed lines: four for the signature space and three after the
        // confirmation line.
        spos.put(PrintUtils.setfreeLine("4"));
        spos.put(PrintUtils.setStringContent("本人确认以上交易", 1, 1));
        spos.put(PrintUtils.setfreeLine("3"));

        // If the array cannot be added, esbp stays empty and an empty object is sent to the
        // printer.
        try {
            esbp.put("spos", spos);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //打印参数
        PrintInfo info = new PrintInfo();
        info.imagePath = null;
        //打印机的字体，仅传字体名字，不需要带上路径
        info.fontType = "simsun.ttc";
        //行间距
        info.lineSpace = 4;
        //打印的浓度
        info.printGary = 0;
        //执行打印操作
        DallaNex.getInstance().print(esbp.toString(), info, new BasePrintCallback() {

            @Override
            public void onReBind(int code, String msg) {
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
            public void onError(int code, String msg) {
                System.out.println("onError");
                // Print errors show the SDK code and message through showMessage; the other
                // callbacks only log.
                showMessage("打印失败：" + code + " " + msg, 1);

            }
        });
    }

    /**
     * Created lazily by StartHintDialog and kept for the life of the activity, so every hint
     * reuses one dialog.
     */
    HintDialog hintDialog = null;

    /**
     * The first call creates and shows the dialog; later calls retitle and reshow the same
     * instance.
     */
    private void StartHintDialog(String title) {
        if (hintDialog == null) {
            hintDialog = new HintDialog(PayByCardActivity.this);
            hintDialog.setTitle(title).show();
        } else {
            hintDialog.setTitle(title);
            hintDialog.show();
        }
    }

    /**
     * Does nothing before the first StartHintDialog call.
     */
    private void ShutHintDialog() {
        if (hintDialog != null) {
            hintDialog.dismiss();
        }
    }

    /**
     * Dismissing on pause keeps the hint dialog from staying over an external payment app launched
     * for a result.
     */
    @Override
    protected void onPause() {
        super.onPause();
        ShutHintDialog();
    }

    /**
     * On P2000L this also asks the SDK to stop any card search still running; the cancel callbacks
     * ignore the outcome.
     */
    @Override
    protected void onDestroy() {
        this.mHttpHelper = null;
        if(CacheInstance.getmodel().equals("P2000L")){
            try {
                DallaNex.getInstance().stopSearchCard(new UMCancelCardCallback() {
                    @Override
                    public void onReBind(int i, String s) {

                    }

                    @Override
                    public void onCancelSuccess() {

                    }

                    @Override
                    public void onCancelFail(String s) {

                    }
                });
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
        super.onDestroy();
    }

    /**
     * While an order request is pending, back only shows a toast; otherwise the activity finishes
     * without calling super.
     */
    @Override
    public void onBackPressed() {
        if (creat_order) {
            BToast.show("发起支付中，请不要退出界面。");
            return;
        } else {
            finishcalled = true;
            PayByCardActivity.this.finish();
        }

    }

    /**
     * Handles the back key directly with the same creat_order rule. It always consumes the key, so
     * super.onKeyDown sees only other keys.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//屏蔽返回
            if (creat_order) {
                BToast.show("发起支付中，请不要退出界面。");
                return true;
            } else {
                finishcalled = true;
                PayByCardActivity.this.finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
