/*
 * Lets a cashier start a deposit pre-authorization in one of two ways, chosen by tab. On the first
 * tab, an amount either opens a QR scanning activity, or creates an order on the server and then
 * hands the payment to a card terminal through one of three routes. On the second tab, an amount,
 * a room number and a phone number create an order; a link built from that order is posted to a
 * link service, and the value it returns is sent by SMS through a third request. The card route's
 * result comes back in onActivityResult under request code 11, is parsed into fields, and is
 * posted to the server by getPreLicensingData, which then closes the screen. The order number,
 * client_type and the transaction fields live in instance fields that the chained HTTP callbacks
 * set and read, and one hint dialog stays up across each chain of requests.
 */
package com.yl.shuazhanggui.activity.homePage.alipayPreAuthorization;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarix.provider.qrscan.activity.MipcaActivityCapture;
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
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.differentModelsPrinters.N900Device.N900Device;
import com.yl.shuazhanggui.fragment.CalculatorFragment;
import com.yl.shuazhanggui.json.PayByCardGetOrderNumResult;
import com.yl.shuazhanggui.json.RemotePreResult;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.json.TxndetailTResult;
import com.yl.shuazhanggui.lakala.Lakala;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.HintDialog;
import com.yl.shuazhanggui.mytools.BarCodeGenerateUtils;
import com.yl.shuazhanggui.mytools.ClickIntervalUtils;
import com.yl.shuazhanggui.mytools.DateFormat;
import com.yl.shuazhanggui.mytools.SysUtils;
import com.yl.shuazhanggui.n900.GetTermid;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.yl.shuazhanggui.syt.ResultReceiver;
import com.yl.shuazhanggui.syt.Syt;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * A single click handler serves every button, and which action a button starts depends on the
 * current tab in page. Because each HTTP callback runs after its request returns, the fields below
 * carry the order and transaction data from one step to the next.
 */
@SuppressLint({ "SimpleDateFormat", "ClickableViewAccessibility" }) public class AlipayPreAuthorizationActivity
        extends BaseActivity
        implements View.OnClickListener {


    // Shared dialog for the room-number prompt. The btn_add case dismisses it, and onPause
    // dismisses it and sets it to null when it is showing.
    private Dialog dialog;
    // Rebuilt as an empty builder by tab(), where it is used to clear the amount field of the
    // chosen tab.
    private StringBuilder sb = new StringBuilder("0");
    private Button ll_authorization_by_mobile,authorization_by_card;
    private EditText enter_the_amount,enter_the_amount1;
    private EditText input_message_type;
    // Reused for every launch of the scanning activity, so extras from an earlier launch stay on
    // it unless a later launch overwrites them.
    private Intent intent = new Intent();
    // Room number copied from input_message_type just before an order is created or the scanner
    // starts. It is sent as room_num and added to the card terminal's print_info.
    private String room = "";
    private ImageButton button_back;
    private int hide;
    CalculatorFragment fg;
    // Set to "1" before a card order is created. getPreLicensingData sends it to the server and
    // uses it to choose the success toast, and getPrintCotentFront uses it to choose the receipt
    // title, where "1" to "4" map to the four pre-authorization results.
    private String client_type = "";
    // Assigned in onCreate only on the N910 and N900 models. On any other model it stays null.
    private Printer printer;
    private N900Device n900Device;
    // The fields from detail to card_passageway are filled from the terminal's reply in
    // onActivityResult and read by getPreLicensingData, which posts them to the server.
    private String detail = "";
    private String amount = "";
    private String traceNo = "";
    private String cardNo = "";
    private String termid = "";
    private String card_passageway = "";
    // Transaction time in yyyy-MM-dd HH:mm:ss form, rewritten from the terminal's compact
    // timestamp. It keeps its previous value when parsing fails.
    private String time = "";
    // Order number returned by the server. The SMS route takes it from trace_num and the card
    // route from out_transaction_id, and getPreLicensingData clears it once it has been placed in
    // the sync request.
    private String outOrderNo;
    private String print_contents_left="";
    // Created on first use by StartHintDialog and reused for every later request chain.
    HintDialog hintDialog = null;
    private OkHttpHelper mHttpHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_authorization);
        // The helper is fetched before initView, so every request path in this class uses the same
        // OkHttpHelper instance.
        mHttpHelper = OkHttpHelper.getInstance();
        // The device printer is only looked up on these two models. goToPrintN900Data relies on
        // printer being set.
        if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")) {
            n900Device = N900Device.getInstance(this);
            printer = n900Device.getPrinter();
        }
        initView();
    }

    /**
     * 初始化控件，设置监听
     */
    private void initView() {
        // requestWindowFeature has to be called before the dialog is given a content view, which
        // happens later in PromptMessageDialog.
        dialog=new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        button_back = (ImageButton) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        // Starts as the remark field on the main layout. PromptMessageDialog replaces it with the
        // field inside its dialog, and later room reads then use that field.
        input_message_type = findViewById(R.id.enter_the_remark);
        enter_the_amount = (EditText) findViewById(R.id.enter_the_amount);
        // Returns true, consuming the action, only when the action carries a key event whose key
        // code is Enter. IME actions that arrive with no event return false and get the default
        // handling.
        enter_the_amount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event == null) {
                    return false;
                }
                int action = event.getKeyCode();
                return action == KeyEvent.KEYCODE_ENTER;
            }
        });
        // Keeps the amount to at most two decimal places and removes leading zeros. Each setText
        // below fires this watcher again, and the second pass finds the text already valid and
        // leaves it alone.
        enter_the_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Trims the text to two digits after the point. For "12.345" the point is at index
                // 2, the length is 6, and 6 - 1 - 2 = 3 > 2, so the text is cut to index 2 + 3 =
                // 5, giving "12.34".
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        enter_the_amount.setText(s);
                        enter_the_amount.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor after the point.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    enter_the_amount.setText(s);
                    enter_the_amount.setSelection(2);
                }
                // A leading zero may only be followed by a point. Typing "05" leaves just "0", so
                // digits typed after a single zero are dropped until a point is entered.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        enter_the_amount.setText(s.subSequence(0, 1));
                        enter_the_amount.setSelection(1);
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit and moves the cursor to the end of the trimmed text, so
                // input always continues at the end.
                enter_the_amount.setSelection(enter_the_amount.getText()
                        .toString().trim().length());
            }
        });
        // Amount field of the second tab. It gets the same Enter handling and two-decimal,
        // no-leading-zero rules as the first tab's field, and preRemote reads it again by its id
        // R.id.mount.
        enter_the_amount1 = (EditText) findViewById(R.id.mount);
        enter_the_amount1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event == null) {
                    return false;
                }
                int action = event.getKeyCode();
                return action == KeyEvent.KEYCODE_ENTER;
            }
        });
        // Same trimming rules as the first amount watcher, applied to the second tab's field.
        enter_the_amount1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        enter_the_amount1.setText(s);
                        enter_the_amount1.setSelection(s.length());
                    }
                }
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    enter_the_amount1.setText(s);
                    enter_the_amount1.setSelection(2);
                }
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        enter_the_amount1.setText(s.subSequence(0, 1));
                        enter_the_amount1.setSelection(1);
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
                enter_the_amount1.setSelection(enter_the_amount1.getText()
                        .toString().trim().length());
            }
        });
        // Both buttons and btn_sms send their clicks to onClick, where page decides the action.
        ll_authorization_by_mobile = findViewById(R.id.ll_authorization_by_mobile);
        ll_authorization_by_mobile.setOnClickListener(this);
        authorization_by_card = findViewById(R.id.authorization_by_card);
        authorization_by_card.setOnClickListener(this);
        findViewById(R.id.btn_sms).setOnClickListener(this);
        // Opens the first tab at startup, which also empties its amount field.
        tab(findViewById(R.id.tab1));
    }

    // 0 when the first tab (scan or card) is shown, 1 when the second tab (remote by SMS) is
    // shown. onClick reads it to choose what each button does.
    int page;
    // initView calls this with tab1. Any view whose id is not tab1 selects the second tab, and the
    // buttons are relabelled each time to match the selected tab.
    public void tab(View view) {
        if (view.getId() == R.id.tab1) {
            page = 0;
            super.findViewById(R.id.ll_tab1).setVisibility(View.VISIBLE);
            super.findViewById(R.id.ll_tab2).setVisibility(View.GONE);
            super.findViewById(R.id.tab1).setBackgroundResource(R.drawable.buttonstyle26);
            super.findViewById(R.id.tab2).setBackground(null);
            ((Button)findViewById(R.id.btn_sms)).setText("移动支付");
            ((Button)findViewById(R.id.authorization_by_card)).setText("刷卡支付");
            ((Button)findViewById(R.id.ll_authorization_by_mobile)).setText("移动支付");
        } else {
            page = 1;
            super.findViewById(R.id.ll_tab1).setVisibility(View.GONE);
            super.findViewById(R.id.ll_tab2).setVisibility(View.VISIBLE);
            super.findViewById(R.id.tab2).setBackgroundResource(R.drawable.buttonstyle26);
            super.findViewById(R.id.tab1).setBackground(null);
            ((Button)findViewById(R.id.authorization_by_card)).setText("支付宝授权");
            ((Button)findViewById(R.id.ll_authorization_by_mobile)).setText("微信授权");
        }
        // On a POS device container two is shown and one hidden on both tabs. Elsewhere, one is
        // shown on the first tab and two on the second.
        if (CacheInstance.getInstance().isPOS()) {
            if (page == 0) {
                super.findViewById(R.id.two).setVisibility(View.VISIBLE);
                super.findViewById(R.id.one).setVisibility(View.GONE);
            } else {
                super.findViewById(R.id.two).setVisibility(View.VISIBLE);
                super.findViewById(R.id.one).setVisibility(View.GONE);
            }
        } else {
            if (page == 0) {
                super.findViewById(R.id.two).setVisibility(View.GONE);
                super.findViewById(R.id.one).setVisibility(View.VISIBLE);
            }
            else {
                super.findViewById(R.id.two).setVisibility(View.VISIBLE);
                super.findViewById(R.id.one).setVisibility(View.GONE);
            }
        }
        // Only the field of the selected tab is cleared, so the other tab keeps the amount it had
        // when it was left.
        sb = new StringBuilder();
        if (page == 0) {
            enter_the_amount.setText(sb.toString());
        } else {
            enter_the_amount1.setText(sb.toString());
        }
    }
    @Override
    public void onClick(View v) {
        // The same button ids map to different actions by tab. On the second tab
        // ll_authorization_by_mobile starts a WeChat remote freeze, while authorization_by_card
        // and btn_sms both start an Alipay remote freeze.
        switch (v.getId()) {
            case R.id.button_back:// 返回
                onBackPressed();
                break;
            case R.id.ll_authorization_by_mobile: // 移动支付 / 微信远程预授权
                if (page == 0) {
                    preAuthorizationByMobile();
                }
                else {
                    // The event is recorded through BaseActivity.onevent before the request chain
                    // starts.
                    super.onevent("preauth_wechat_remote");
                    preRemote("wx_freeze_0");
                }
                break;
            case R.id.authorization_by_card:// 刷卡支付 / 支付宝远程预授权
                if (page == 0) {
                    preAuthorizationByCard();
                }
                else {
                    super.onevent("preauth_alipay_remote");
                    preRemote("alipay_freeze_0");
                }
                break;
            case R.id.btn_add:
                // Confirm button of the room dialog. It copies the typed room number into room
                // before closing the shared dialog.
                room = input_message_type.getText().toString();
                dialog.dismiss();
                break;
            case R.id.btn_sms:
                if (page == 0) {
                    preAuthorizationByMobile();
                }
                else {
                    super.onevent("preauth_alipay_remote");
                    preRemote("alipay_freeze_0");
                }
                break;
            default:
                break;
        }
    }
    private void preRemote(String payType) {
        // The amount and phone must both be non-empty and are only trimmed, with no other check.
        // The room number may be empty.
        String mount = ((EditText)findViewById(R.id.mount)).getText().toString().trim();
        if (mount.length() == 0) {
            BToast.show("金额不能为空");
            return;
        }
        String num = ((EditText)findViewById(R.id.num)).getText().toString().trim();
        String phone = ((EditText)findViewById(R.id.phone)).getText().toString().trim();
        if (phone.length() == 0) {
            BToast.show("手机号不能为空");
            return;
        }
        // payType is the freeze type string passed in from onClick and goes unchanged into the
        // order request.
        getSMSOrderNo(mount, num, phone, payType);
    }
    private void getSMSOrderNo(final String mount, final String num, final String phone, String payType) {
        long time = System.currentTimeMillis();

        // Creates the order for the SMS route. The hint dialog opened here stays up through step1
        // and step2, and each failure path of the chain closes it.
        String url = HttpPath.httpPath3() + "unipay/preCreateOrder?";
        Map<String, String> bundle = new HashMap<>();
        bundle.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        bundle.put("total_fee", mount);
        bundle.put("create_status", "000");  //下单状态
        bundle.put("trans_status", "0");  //交易状态
        bundle.put("cashier_num", CacheInstance.getInstance().getCashier_num());
        bundle.put("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(AlipayPreAuthorizationActivity.this));
        bundle.put("payType", payType);
        bundle.put("room_num", num);
        bundle.put("phone", phone);
        StartHintDialog("正在发起预授权！");
        if (HttpPath.isDebug) System.out.println("Bundle===" + url + bundle);
        mHttpHelper.post(url, bundle, new FBSimpleCallBack<PayByCardGetOrderNumResult>(this) {
            @Override
            public void onSuccess(Response response, PayByCardGetOrderNumResult payByCardGetOrderNumResult) {
                // Only a non-null reply with result_code "SUCCESS" goes on. The order number is
                // taken from trace_num on this route.
                if (payByCardGetOrderNumResult != null && "SUCCESS".equals(payByCardGetOrderNumResult.getResult_code())) {
                    outOrderNo = payByCardGetOrderNumResult.getTrace_num();   // 生成的订单号
                    // An empty order number closes the dialog and stops the chain without any
                    // toast.
                    if (!outOrderNo.trim().isEmpty()) {
                        // Hands over to step1 with the dialog still showing, so the user sees a
                        // single continuous wait.
                        step1(mount, num, phone, outOrderNo);
                    } else {
                        ShutHintDialog();
                    }
                } else {
                    ShutHintDialog();
                    BToast.show("发起预授权失败！");
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                // A server error shows the callback's message. A network failure in onFail only
                // closes the dialog.
                BToast.show(msg);
                ShutHintDialog();
            }

            @Override
            public void onFail(Request request, IOException e) {
                // No message is shown on this path.
                ShutHintDialog();
            }

            @Override
            public void onRequestBefore(Request request) {
            }
        });
    }
    private void step1(String mount, String num, String phone, String outOrderNo) {
        // The link carries the merchant number and the new order number as query parameters. This
        // full URL is what gets posted.
        String longUrl = HttpPath.httpPath6() + "ui/web/alipay-auth" + "?merchant_num=" + CacheInstance.getInstance().getMerchant_num() + "&trace_num=" + outOrderNo;
        // The digest that SysUtils.MD5 computes over the long URL is sent under the key "size"
        // next to the URL itself.
        String md5 = SysUtils.MD5(longUrl);
        Map<String, String> studentParam = new HashMap<>();
        studentParam.put("longUrl", longUrl);
        studentParam.put("size", md5);
        StartHintDialog("正在发起远程预授权！");
        if (HttpPath.isDebug) System.out.println("Bundle===" + "http://shortlink.example/short/init" + studentParam);
        mHttpHelper.post("http://shortlink.example/short/init", studentParam, new FBSimpleCallBack<Result>(this) {
            @Override
            public void onSuccess(Response response, Result result) {
                if (result != null && "SUCCESS".equals(result.getResult_code())) {
                    // On success, result_msg holds the value passed to step2 as the SMS code. A
                    // failure shows the server's message when there is one and a fixed text
                    // otherwise.
                    step2(result.getResult_msg(), phone);
                } else {
                    ShutHintDialog();
                    if (result != null && result.getResult_msg() != null) {
                        BToast.show(result.getResult_msg());
                    } else {
                        BToast.show("发起远程预授权失败！");
                    }
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                BToast.show(msg);
                ShutHintDialog();
            }

            @Override
            public void onFail(Request request, IOException e) {
                ShutHintDialog();
            }

            @Override
            public void onRequestBefore(Request request) {
            }
        });
    }
    private void step2(String code, String phone) {
        // Sends the code from step1 to the phone number, which goes out twice, as phone and as
        // PhoneNumbers. The template code and sign name are fixed strings.
        String url = HttpPath.httpPath4() + "checkstand/v3/sendBatchSms";
        Map<String, String> studentParam = new HashMap<>();
        studentParam.put("code", code);
        studentParam.put("phone", phone);
        studentParam.put("TemplateCode", "SMS_208580557");
        studentParam.put("PhoneNumbers", phone);
        studentParam.put("SignName", "示例科技");
        if (HttpPath.isDebug) System.out.println("Bundle===" + url + studentParam);
        mHttpHelper.post(url, studentParam, new FBSimpleCallBack<RemotePreResult>(this) {
            @Override
            public void onSuccess(Response response, RemotePreResult result) {
                // Success needs code "OK". The dialog is closed, and the screen is closed only on
                // success, so after a failure the user can retry with the values still entered.
                if (result != null && "OK".equals(result.getCode())) {
                    ShutHintDialog();
                    BToast.show("发起远程预授权成功！");
                    // BaseActivity.finishcalled is set to true before every finish() in this
                    // class.
                    BaseActivity. finishcalled = true;
                    finish();
                } else {
                    ShutHintDialog();
                    if (result != null && result.getMessage() != null) {
                        BToast.show(result.getMessage());
                    } else {
                        BToast.show("发起远程预授权失败！");
                    }
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                BToast.show(msg);
                ShutHintDialog();
            }

            @Override
            public void onFail(Request request, IOException e) {
                ShutHintDialog();
            }

            @Override
            public void onRequestBefore(Request request) {
            }
        });
    }
    /**
     * 刷卡支付
     */
    private void preAuthorizationByCard() {
        // The amount must be non-empty and non-zero. On a model that is neither N910, N900 nor an
        // APOS brand the code shows a toast, and the model check further down then starts nothing.
        super.onevent("preauth_card_payment");
        if (enter_the_amount.getText().toString().trim().isEmpty()) {
            PromptDialog("收款金额不能为空");
            return;
        } else if (Double.valueOf(enter_the_amount.getText().toString().trim()) == 0) {
            PromptDialog("收款金额不能为0");
            return;
        } else {
            // Double.valueOf sees only text the amount watcher has allowed, such as "0." or
            // "12.34", and "0.00" also counts as zero here.
            if((!CacheInstance.getmodel().equals("N910"))&&(!CacheInstance.getmodel().equals("N900"))&&(CacheInstance.getBrandModel().indexOf("APOS") < 0))
            {BToast.show("不支持的机型！"); }
        }
        // The order is created only when ClickIntervalUtils.isFastClick() returns true. The APOS
        // and the N910/N900 branches do the same two steps: client_type "1", then getoutOrderNo.
        if (ClickIntervalUtils.isFastClick()) {
            if ((CacheInstance.getmodel().equals("APOS A7")) || (CacheInstance.getmodel().equals("APOS A8")) || (CacheInstance.getBrandModel().indexOf("APOS") >= 0)) {
                client_type = "1";//1支付
                getoutOrderNo();//生成订单号
            } else if ((CacheInstance.getmodel().equals("N910"))||(CacheInstance.getmodel().equals("N900"))) {
                try {
                    client_type = "1";//1支付
                    getoutOrderNo();//生成订单号
                } catch (Exception e) {
                }
            }

        }
    }

    /**
     * 移动支付预授权（扫码）
     */

    private void preAuthorizationByMobile() {
        // Checks isFastClick before validating the amount. It then starts the scanner with the
        // amount, room, merchant, terminal and cashier identifiers and the state tag
        // "AlipayPreAuthorization", and leaves this screen at once.
        super.onevent("preauth_mobile_payment");
        if (ClickIntervalUtils.isFastClick()) {
            /*
            根据键盘输入的数据
             */
            if (enter_the_amount.getText().toString().trim().isEmpty()) {
                PromptDialog("收款金额不能为空");
            } else if (Double.valueOf(enter_the_amount.getText().toString().trim()) == 0) {
                PromptDialog("收款金额不能为0");
            } else {
                // The room number is taken from whichever EditText input_message_type currently
                // refers to.
                room = input_message_type.getText().toString();
                intent.setClass(this, MipcaActivityCapture.class);
                intent.putExtra("popt", "需要使用摄像头预授权扫码");
                intent.putExtra("total_fee", enter_the_amount.getText().toString().trim());
                intent.putExtra("room_num", room);
                intent.putExtra("merchant_num", CacheInstance.getInstance().getMerchant_num());
                intent.putExtra("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(AlipayPreAuthorizationActivity.this));
                intent.putExtra("cashier_num", CacheInstance.getInstance().getCashier_num());
                intent.putExtra("state", "AlipayPreAuthorization");
                // startActivity is used rather than startActivityForResult, so the scan result
                // never comes back to this activity.
                startActivity(intent);
                // Leaving here also runs onPause, which closes both dialogs.
                onBackPressed();
            }
        }
    }

    /**
     * 提示消息弹框
     */
    private void PromptDialog(String value) {
        // Shows a short message in its own new dialog, separate from the shared dialog field, at
        // least 80% of the screen width wide.
        LinearLayout dialogview = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_prompt, null);
        TextView text = (TextView) dialogview.findViewById(R.id.text);
        text.setText(value);
        // Display.getWidth returns the width in pixels, so a 1080-pixel-wide screen gives a
        // minimum width of 864.
        dialogview.setMinimumWidth((int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8));
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogview, new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
        dialog.show();
        dialog.getWindow().setContentView(dialogview);

        //创建一个线程,1秒钟后，自动删除窗口
        new Thread(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                while (true) {
                    if (System.currentTimeMillis() - start < 1000) {
                        try {
                            Thread.sleep(100L);
                        } catch (InterruptedException e) {
                            //出现异常删除对话框
                            dialog.dismiss();
                        }
                    }
                    else{
                        dialog.dismiss();
                        break;
                    }
                }
            }
        }).start();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 设置房间号对话框
     */
    private void PromptMessageDialog(String value) {
        // Builds the room-number prompt inside the shared dialog and prefills it with the current
        // room. The confirm button is wired to this activity's onClick, which handles it as the
        // btn_add case.
        LinearLayout dialogview = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_prompt_message, null);
        TextView text = (TextView) dialogview.findViewById(R.id.text);
        text.setText(value);
        TextView enter_remark = (TextView) dialogview.findViewById(R.id.choose_message_type);
        // Rebinding the field here means getoutOrderNo and preAuthorizationByMobile read the room
        // from this dialog's input from now on.
        input_message_type = (EditText) dialogview.findViewById(R.id.input_message_type);
        if (room != null) {
            input_message_type.setText(room);
        } else {
            input_message_type.setText("");
        }
        Button btn_add = ((Button) dialogview.findViewById(R.id.btn_add));
        btn_add.setOnClickListener(this);
        dialogview.setMinimumWidth((int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8));
        // Uses the dialog built in initView. onPause sets that field to null after dismissing it.
        dialog.setContentView(dialogview, new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
        dialog.show();
        dialog.getWindow().setContentView(dialogview);
    }
    private void getoutOrderNo() {
        // Creates the order for the card route with payType "freeze_0" and freezeVersion "2". The
        // hint dialog is closed as soon as a successful reply arrives, before the terminal route
        // starts.
        room = input_message_type.getText().toString();
        String url = HttpPath.httpPath3() + "unipay/preCreateOrder?";
        Map<String, String> bundle = new HashMap<>();
        bundle.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        bundle.put("total_fee", enter_the_amount.getText().toString().trim());
        bundle.put("create_status", "000");  //下单状态
        bundle.put("trans_status", "0");  //交易状态
        bundle.put("cashier_num", CacheInstance.getInstance().getCashier_num());
        bundle.put("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(this));
        // The card route always sends this fixed freeze type, whereas the SMS route sends the type
        // chosen by the button.
        bundle.put("payType", "freeze_0");
        bundle.put("freezeVersion", "2");
        bundle.put("room_num", room);
        // The terminal id comes from the static GetTermid.id, and mch_type is fixed to "N910"
        // whatever the device model.
        bundle.put("termid", GetTermid.id);
        bundle.put("mch_type", "N910");
        StartHintDialog("正在发起预授权！");
        if (HttpPath.isDebug) System.out.println("Bundle===" + url + bundle);
        mHttpHelper.post(url, bundle, new FBSimpleCallBack<PayByCardGetOrderNumResult>(this) {
            @Override
            public void onSuccess(Response response, PayByCardGetOrderNumResult payByCardGetOrderNumResult) {
                if (payByCardGetOrderNumResult != null && "SUCCESS".equals(payByCardGetOrderNumResult.getResult_code())) {
                    // The dialog is closed before the terminal route starts, because each route
                    // opens its own screen or flow.
                    ShutHintDialog();
                    // This route takes the order number from out_transaction_id, not from
                    // trace_num as the SMS route does.
                    outOrderNo = payByCardGetOrderNumResult.getOut_transaction_id();   // 生成的订单号
                    if (!outOrderNo.trim().isEmpty()) {
                        try {
                                // Routes are tried in a fixed order: Lakala first, then Syt, then
                                // the external cashier app started by component name. Any
                                // exception in any route shows a single failure toast.
                                if (Lakala.hasLakala) {
                                    String amount = enter_the_amount.getText().toString().trim();
                                    // Lakala receives the trimmed amount text in yuan together
                                    // with the order number.
                                    Lakala.preAuth(AlipayPreAuthorizationActivity.this, amount, outOrderNo);
                                } else if (Syt.hasSYT) {
                                    // ResultReceiver.act is pointed at this activity before the
                                    // preAuth call.
                                    ResultReceiver.act = AlipayPreAuthorizationActivity.this;
                                    // The amount goes through SysUtils.toFen and is parsed as an
                                    // int. A value that does not parse throws
                                    // NumberFormatException, which the catch below reports, so
                                    // Syt.preAuth is never called. The Lakala branch above passes
                                    // the trimmed text unchanged.
                                    int amount = Integer.parseInt(SysUtils.toFen(enter_the_amount.getText().toString().trim()));
                                    Syt.preAuth(AlipayPreAuthorizationActivity.this, amount, outOrderNo);
                                } else {
                                    client_type = "1";//1支付
                                    // The cashier app is started by explicit component name. Its
                                    // reply comes back in onActivityResult with msg_tp "0210" on
                                    // success.
                                    ComponentName componentName = new ComponentName("com.newland.caishen", "com.newland.caishen.ui.activity.MainActivity");
                                    Intent intent = new Intent();
                                    intent.setComponent(componentName);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("msg_tp", "0200");
                                    bundle.putString("pay_tp", "0");
                                    bundle.putString("proc_tp", "00");
                                    bundle.putString("proc_cd", "300000");
                                    bundle.putString("amt", enter_the_amount.getText().toString().trim());
                                    bundle.putString("order_no", outOrderNo);
                                    bundle.putString("appid", getPackageName());
                                    // This keeps only the characters after the first 15 of the
                                    // order number. A shorter number throws
                                    // StringIndexOutOfBoundsException, and the catch below
                                    // reports it, so no payment screen is started.
                                    String rewriting_of_order_number = outOrderNo.substring(15);//生成的订单号
                                    // For a 20-character order number, print_info is its last 5
                                    // characters, a newline, the room label and the room number.
                                    // The same tail is passed as customize_pre_auth_qr.
                                    bundle.putString("print_info", rewriting_of_order_number + "\n房间号：" + room);
                                    bundle.putBoolean("is_print_pre_auth_qr", false);
                                    bundle.putString("customize_pre_auth_qr", outOrderNo.substring(15));//生成的订单号
                                    intent.putExtras(bundle);
                                    // Request code 11 is the only code onActivityResult handles.
                                    startActivityForResult(intent, 11);
                                }
                        } catch (Exception e) {
                            e.printStackTrace();
                            BToast.show("发起预授权失败！");
                        }
                    } else {
                        // The hint dialog was already closed above, so only the server's message
                        // is shown.
                        BToast.show(payByCardGetOrderNumResult.getResult_msg());
                    }
                } else {
                    ShutHintDialog();
                    // When the reply is not a success, the server's result_msg is shown if there
                    // is one, and a fixed failure text otherwise.
                    if (payByCardGetOrderNumResult != null && payByCardGetOrderNumResult.getResult_msg() != null) {
                        BToast.show(payByCardGetOrderNumResult.getResult_msg());
                    } else {
                        BToast.show("发起预授权失败！");
                    }
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                BToast.show(msg);
                ShutHintDialog();
            }

            @Override
            public void onFail(Request request, IOException e) {
                ShutHintDialog();
            }

            @Override
            public void onRequestBefore(Request request) {
            }
        });
    }
    // Only one hint dialog is created. Later calls change its title and show it again, even after
    // it has been dismissed.
    private void StartHintDialog(String msg) {
        if (hintDialog == null) {
            hintDialog = new HintDialog(this);
            hintDialog.setTitle(msg).show();
        } else {
            hintDialog.setTitle(msg).show();
        }
    }
    // Does nothing until StartHintDialog has created the dialog once.
    private void ShutHintDialog() {
        if (hintDialog != null) {
            hintDialog.dismiss();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // The shared dialog is only set to null when it was showing. The hint dialog is closed in
        // every case, so no progress dialog stays up after the screen is left.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        }
        ShutHintDialog();
    }
       @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the card terminal's reply (code 11) that has data and extras. Any exception
        // raised while reading it is printed, and the screen stays open.
        if (requestCode == 11 && data != null) {
            try {
                if (data.getExtras() != null) {
                    Bundle bundle = data.getExtras();
                    // RESULT_OK with msg_tp "0210" syncs the transaction. RESULT_OK with any other
                    // msg_tp does nothing and the screen stays open, and every other result code
                    // closes the screen.
                    switch (resultCode) {
                        case Activity.RESULT_OK:
                            String msg_tp = bundle.getString("msg_tp");//返回码
                            String time_stamp = data.getStringExtra("time_stamp");//时间戳
                            // time_stamp is read from the intent itself, while the other values
                            // come from its extras bundle.
                            if ("0210".equals(msg_tp)) {//消费响应
                                Gson gson = new Gson();
                                detail = bundle.getString("txndetail");
                                // txndetail is a JSON string. Gson maps it onto TxndetailTResult,
                                // whose amount, auth code, terminal id and card number fill the
                                // fields read by getPreLicensingData.
                                TxndetailTResult txndetailTResult = gson.fromJson(detail, TxndetailTResult.class);
                                amount = txndetailTResult.getTransamount();
                                traceNo = txndetailTResult.getAuthcode();
                                termid = txndetailTResult.getTermid();
                                cardNo = txndetailTResult.getPriaccount();
                                // The channel is fixed to "N910" and is sent as mch_type in the
                                // sync request.
                                card_passageway = "N910";
                                getPreLicensingData(time_stamp);
                            }
                            break;
                        // A cancel shows the app's reason when one is given, and closes the screen
                        // either way.
                        case Activity.RESULT_CANCELED:
                            String reason = bundle.getString("reason");
                            if (reason != null) {
                                BToast.show(reason);
                            }
                            finishcalled = true;
                            finish();
                            break;
                        default:
                            finishcalled = true;
                            finish();
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public AlipayPreAuthorizationActivity() {
    }
    /**
     * 打印内容前部
     */
    private String getPrintCotentFront(String trans_time) {
        // Turns a yyyyMMddHHmmss timestamp into yyyy-MM-dd HH:mm:ss in time. On a ParseException
        // time keeps its previous value, and the receipt is still built.
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            Date date = sdf2.parse(trans_time);
            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            time = sdf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // client_type "1" to "4" picks the receipt title, and any other value leaves the title
        // empty.
        String ct = "";
        switch (client_type) {
            case "1":
                ct = "预授权成功";
                break;
            case "2":
                ct = "预授权完成请求成功";
                break;
            case "3":
                ct = "预授权撤销成功";
                break;
            case "4":
                ct = "预授权完成撤销成功";
                break;
            default:
                ct = "";
                break;
        }
        // The order number is printed from its sixteenth character on, the same tail the cashier
        // app receives.
        String print_contents_center = "门店名称:" + CacheInstance.getInstance().getMerchant_name() + "\n" +
                "订单类型:" + ct + "\n" +
                "支付方式:POS刷卡预授权\n" +
                "交易时间:" + time + "\n" +
                "=============================\n" +
                "订单号:" + outOrderNo.substring(15) + "\n" +
                "-----------------------------\n" +
                "交易金额(元):" + amount + "\n" +
                "=============================";
        return print_contents_center;
    }
    /**
     * 打印内容尾部
     */
    private String getPrintCotentleft() {
        // Receipt footer with the cashier number, store number and the print time from
        // DateFormat.getFakeStringDate(). It ends with two newlines so blank paper follows the
        // text.
        String print_contents_left = "=============================\n" +
                "收银员:" + CacheInstance.getInstance().getCashier_num() + "\n" +
                "门店编号:" + CacheInstance.getInstance().getMerchant_num() + "\n" +
                "打印时间:" + DateFormat.getFakeStringDate() + "\n\n";
        return print_contents_left;
    }
    private void goToPrintN900Data(final String print_contents_center, final String outOrderNo) {
        // Printing runs on a background thread because each printer call blocks for up to 60
        // seconds. Nothing is printed unless the status is NORMAL.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // printer is only set on the N910 and N900 models, so this path needs one of those
                // devices.
                if (printer.getStatus() != PrinterStatus.NORMAL) {
                    showMessage("打印失败！打印机状态不正常", 1);
                } else {
                    try {
                        showMessage("打印中......", 0);
                        printer.init();
                        // The script is encoded as GBK bytes because the header text is Chinese.
                        // init runs first so the printer starts from its default state.
                        printer.printByScript(PrintContext.defaultContext(), "!hz l\n !asc l\n!yspace 10\n*text l       预授权签购单\n".getBytes("GBK"), 60, TimeUnit.SECONDS);
                        Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.print_card);
                        // The logo, the centre text, the QR code of the order number and the
                        // footer are printed in this order. The centre text is printed after the
                        // word stock is set to PIX_24.
                        printer.print(160, bitmap2, 60, TimeUnit.SECONDS);
                        printer.setWordStock(WordStockType.PIX_24);
                        PrinterResult printer_content = printer.print(print_contents_center, 60, TimeUnit.SECONDS);
                        // The QR code is built by BarCodeGenerateUtils from the order number
                        // passed in, not from the field.
                        printer.print(60, BarCodeGenerateUtils.generateQRCode(outOrderNo), 60, TimeUnit.SECONDS);
                        printer.print(print_contents_left, 60, TimeUnit.SECONDS);
                        showMessage("打印结果：" + printer_content.toString(), 3);
                        printer.paperThrow(ThrowType.BY_LINE, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showMessage("打印字符串异常：" + e, 1);
                    }
                }
            }
        }).start();

    }
    // Posts the terminal result to synchronorder2 and closes the screen on every outcome: success,
    // server error and network failure.
    private void getPreLicensingData(String trans_time) {
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            Date date = sdf2.parse(trans_time);
            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            time = sdf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The time is reformatted first so trans_time is sent in dashed form. If parsing fails,
        // the previous value of time is sent.
        String url = HttpPath.httpPath3() + "unipay/synchronorder2?";
        Map<String, String> bundle = new HashMap<>();
        bundle.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        bundle.put("cashier_num", CacheInstance.getInstance().getCashier_num());
        bundle.put("consume_fee", amount);
        bundle.put("out_transaction_id", traceNo);
        bundle.put("out_trade_no", outOrderNo);
        bundle.put("termid", termid);
        // The order number is cleared only after it has been put in the map, so this request still
        // carries it while no later step can reuse it.
        outOrderNo = "";//清空订单号
        bundle.put("trans_card_num", cardNo);
        bundle.put("trans_time", time);
        bundle.put("client_type", client_type); //1=支付,2=完成请求,3=撤销,4=完成撤销
        bundle.put("refund_id", "");
        bundle.put("mch_type", card_passageway);
        // The raw txndetail JSON is sent as Base64. Base64.DEFAULT adds line breaks to the encoded
        // text, and getBytes uses the platform default charset.
        bundle.put("message", Base64.encodeToString(detail.getBytes(), Base64.DEFAULT));
        bundle.put("freezeVersion", "2");
        if (HttpPath.isDebug) System.out.println("===" + url + bundle);
        if (HttpPath.isDebug)
            Log.d("预授权接口信息：", url + bundle);

        // Toasts in all three callbacks give the user the outcome before finish() closes the
        // screen.
        mHttpHelper.post(url, bundle, new FBSimpleCallBack<Result>(AlipayPreAuthorizationActivity.this) {
            @Override
            public void onSuccess(Response response, Result result) {
                // On success client_type is first mapped to an index, and the index then picks the
                // toast. A failure shows the server's result_msg instead.
                if(result.isSuccess()){
                    int num = -1;
                    // A client_type outside "1" to "4" leaves num at -1, so no toast appears, but
                    // the screen still closes.
                    switch (client_type) {
                        case "1":
                            num = 0;
                            break;
                        case "2":
                            num = 1;
                            break;
                        case "3":
                            num = 2;
                            break;
                        case "4":
                            num = 3;
                            break;
                    }
                    switch (num) {
                        case 0:
                            BToast.show("预授权成功");
                            break;
                        case 1:
                            BToast.show("预授权完成请求成功");
                            break;
                        case 2:
                            BToast.show("预授权撤销成功");
                            break;
                        case 3:
                            BToast.show("预授权完成撤销成功");
                            break;
                    }
                }else {
                    BToast.show(result.getResult_msg());
                }
                // The screen closes whether or not the server reported success.
                BaseActivity. finishcalled = true;
                finish();
            }
            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                // When the callback supplies no message, a fixed sync-failure text is shown.
                BToast.show(msg != null ? msg : "交易同步失败");
                BaseActivity. finishcalled = true;
                finish();
            }
            @Override
            public void onFail(Request request, IOException e) {
                // A network failure also closes the screen after a fixed message.
                BToast.show("网络异常，交易同步失败");
                BaseActivity. finishcalled = true;
                finish();
            }
            @Override
            public void onRequestBefore(Request request) {
            }
        });
    }
}
