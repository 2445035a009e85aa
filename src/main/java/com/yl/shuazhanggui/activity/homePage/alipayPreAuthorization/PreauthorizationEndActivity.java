/*
 * Runs the screen that ends a pre-authorization (deposit freeze). It sends the scanned customer
 * code, amount and room number to the unipay service. If the reply says the payment is still in
 * progress, it polls the order every five seconds for up to a minute. Once the freeze succeeds, it
 * fetches receipt text from the print service and sends it to the printer path that matches the
 * device model. The shared page counter and handler message 2 then offer one more copy. Printer
 * handles are set up in onCreate and onResume before any print path can run.
 */
package com.yl.shuazhanggui.activity.homePage.alipayPreAuthorization;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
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
import com.yl.shuazhanggui.activity.MainActivity;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.differentModelsPrinters.LandiA8Device.device.PrinterImpl;
import com.yl.shuazhanggui.differentModelsPrinters.N900Device.N900Device;
import com.yl.shuazhanggui.i9100.I9100Printer;
import com.yl.shuazhanggui.json.AlipayPreAuthorizationResult;
import com.yl.shuazhanggui.json.PrintPictureResult;
import com.yl.shuazhanggui.lakala.Lakala;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.HintDialog;
import com.yl.shuazhanggui.mytools.BarCodeGenerateUtils;
import com.yl.shuazhanggui.mytools.DateFormat;
import com.yl.shuazhanggui.n900.N900Printer;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.yl.shuazhanggui.syt.Syt;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One activity that holds the request, polling and printing state; its callbacks all end up on the
 * main thread through handler or the HTTP callbacks.
 */
public class PreauthorizationEndActivity extends BaseActivity implements View.OnClickListener {

    private Button button_back;
    private TextView transaction_amount;
    private TextView room_number;
    private TextView order_no;
    private TextView cashier;
    private TextView time;
    /**
     * Starts a new pre-authorization and closes this screen.
     */
    private Button continue_pre_authorization;
    /**
     * Opens the bill list in MainActivity and closes this screen.
     */
    private Button view_order;
    /**
     * One Intent reused by both navigation buttons, so extras put on it by one click stay on it
     * for any later click.
     */
    private Intent intent = new Intent();
    /**
     * Created by startTimer and set back to null by stopTimer; the poll reply checks it for null
     * to tell whether polling is still active.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Scanned customer code, sent as dynamic_id in the freeze request.
     */
    private String codedContent;
    private String room_num;
    private String total_fee;
    private OkHttpHelper mHttpHelper;
    private Bitmap printPicture;
    /**
     * Only set on N900/N910 models in onCreate; printer comes from it.
     */
    private N900Device n900Device;
    private Printer printer;
    /**
     * Only built in onResume for the listed SUNMI brand models when neither Syt nor Lakala is
     * present; goToPrintA8Data writes through it.
     */
    private PrinterImpl printer2;
    /**
     * Wall-clock time in milliseconds when polling began; the timer task compares it with timeout.
     */
    long delay;
    /**
     * Trace number of the current order, taken from the server reply and used for the receipt
     * request and the N900 QR code.
     */
    private String order_num;
    private String print_contents_left;
    /**
     * Set by getPrintCotentFront: true for dynamic type "1", false otherwise; picks the header
     * logo in the N900 string print.
     */
    private Boolean isWX = true;
    /**
     * False between onPause and onResume so the second-copy dialog is not built while the screen
     * is in the background.
     */
    private boolean isJumpAlertDialog = true;

    /**
     * Makes sure the freeze request is sent only once for this activity instance.
     */
    private boolean first = true;
    /**
     * Created on the main thread with no looper argument, so messages sent from the Timer thread
     * or from printer worker threads are handled on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 1 is a poll tick from the timer; what 2 carries the receipt lines as String[]
            // and asks whether to print a second copy.
            super.handleMessage(msg);
            try {
                if (msg.what == 1) {
                    getTimeQueryOrderData();
                } else if (msg.what == 2) {
                    jumpIsPrintAnotherOneOrNot((String[]) msg.obj);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Total polling time in milliseconds: 60 s. At one query every 5 s that gives about 13
     * queries, counting the one at time zero.
     */
    int timeout = 60 * 1000;

    HintDialog hintDialog = null;
    /**
     * Start and end times used by ShutHintDialog to compute delayedTimes; StartHintDialog only
     * shows the dialog while the start time is 0.
     */
    private long sendDelayedBegin = 0;
    private long sendDelayedEnd = 0;
    /**
     * Elapsed seconds between begin and end, computed by integer division of milliseconds by 1000.
     */
    private long delayedTimes = 0;// 时间差
    /**
     * Guards the second-copy prompt in the N900 string print: it moves from 0 to 1 once, so the
     * prompt is queued only once.
     */
    private int print_count;

    /**
     * Reads the three extras, fills the view, then prepares a printer for the model. N900/N910
     * take the printer from the N900Device singleton. For the SUNMI brand list, when neither Syt
     * nor Lakala is present, the woyou AIDL service is started and bound through connService. The
     * freeze request is sent last, so the printer setup has already begun before any reply can
     * lead to printing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preauthorization_end);
        mHttpHelper = OkHttpHelper.getInstance();
        codedContent = getIntent().getStringExtra("codedContent");
        total_fee = getIntent().getStringExtra("total_fee");
        room_num = getIntent().getStringExtra("room_num");
        initView();
        // Both checks call equals on the cached model and brand strings, so those values must be
        // non-null when this screen opens.
        if (!CacheInstance.getmodel().equals("N910") && !CacheInstance.getmodel().equals("N900")) {
            if (CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-V2") ||
                    CacheInstance.getBrandModel().equals("SUNMI-t1host") || CacheInstance.getBrandModel().equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-P1N")) {
                if (!Syt.hasSYT && !Lakala.hasLakala) {
                    Intent intent = new Intent();
                    // Package and action must both be set for the explicit bind to the woyou
                    // service; startService keeps it alive beyond the binding.
                    intent.setPackage("woyou.aidlservice.jiuiv5");
                    intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
                    startService(intent);
                    bindService(intent, connService, Context.BIND_AUTO_CREATE);
                }
            }
        } else {
            n900Device = N900Device.getInstance(this);
            printer = n900Device.getPrinter();
        }

        getAlipayPreAuthorizationData();
    }

    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        transaction_amount = (TextView) findViewById(R.id.transaction_amount);
        // total_fee is shown as received from the intent, with no formatting, after the yuan sign.
        transaction_amount.setText("￥" + total_fee);
        room_number = (TextView) findViewById(R.id.room_number);
        room_number.setText(room_num);
        order_no = (TextView) findViewById(R.id.order_no);
        cashier = (TextView) findViewById(R.id.cashier);
        time = (TextView) findViewById(R.id.time);
        continue_pre_authorization = (Button) findViewById(R.id.continue_pre_authorization);
        continue_pre_authorization.setOnClickListener(this);
        view_order = (Button) findViewById(R.id.view_order);
        view_order.setOnClickListener(this);
    }

    /**
     * Every branch calls onBackPressed, so this screen never stays on the back stack after a
     * button press.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;

            case R.id.continue_pre_authorization:
                intent.setClass(PreauthorizationEndActivity.this, AlipayPreAuthorizationActivity.class);
                startActivity(intent);
                onBackPressed();
                break;

            case R.id.view_order:
                intent.setClass(this, MainActivity.class);
                intent.putExtra("bill", 1);
                startActivity(intent);
                onBackPressed();
                break;

        }
    }

    //  支付宝预授权，通知服务器开始扫码
    private void getAlipayPreAuthorizationData() {
        // The request reply has three outcomes. On success the details are shown, a 1 s success
        // prompt appears and the receipt is fetched. A result_code of PAYING means the customer
        // has not confirmed yet: the details are stored, the hint dialog stays open and polling
        // starts. Any other code shows the failure message, and that prompt closes the screen
        // after one second. Transport failures and errors only close the hint dialog and leave the
        // screen open.
        if (!first) {
            return;
        }
        first = false;
        StartHintDialog();
        // Both the freeze request and the poll post to the same unipay endpoint; only the service
        // parameter differs.
        String url = HttpPath.httpPath3() + "unipay/?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("service", "Alipay.Fund.Auth.OrderFreeze");
        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        params.put("dynamic_id", codedContent);
        params.put("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(this));
        params.put("total_fee", total_fee);
        params.put("cashier_num", CacheInstance.getInstance().getCashier_num());
        params.put("room_num", room_num);
        if (HttpPath.isDebug) {
            System.out.println("===" + url + params);
        }
        mHttpHelper.post(url, params, new FBSimpleCallBack<AlipayPreAuthorizationResult>(this) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onFail(Request request, IOException e) {
                ShutHintDialog();
            }

            @Override
            public void onSuccess(Response response, AlipayPreAuthorizationResult result) {
                if (result.isSuccess()) {
                    ShutHintDialog();
                    // The fields set here are the ones the printed receipt and the poll rely on.
                    order_no.setText(result.getTrace_num());
                    order_num = result.getTrace_num();
                    room_num = result.getRoom_num();
                    cashier.setText(result.getCashier_num());
                    time.setText(result.getTrans_time());
                    PromptDialog("预授权成功", 0);
                    goToGetPic(order_num);
                } else {
                    // equals is called on getResult_code, so a failed reply must carry a result
                    // code.
                    if (result.getResult_code().equals("PAYING")) {
                        // order_no must be filled before startTimer, because getTimeQueryOrderData
                        // reads the trace number back out of this TextView.
                        order_no.setText(result.getTrace_num());
                        order_num = result.getTrace_num();
                        room_num = result.getRoom_num();
                        cashier.setText(result.getCashier_num());
                        time.setText(result.getTrans_time());
                        BToast.show(result.getResult_msg());
                        // The hint dialog is left open on purpose, so the user keeps seeing the
                        // authorizing state while polling runs.
                        startTimer();
                    } else {
                        ShutHintDialog();
                        PromptDialog("预授权失败\n" + result.getResult_msg(), 1);
                    }
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                ShutHintDialog();
            }
        });
    }

    //开启倒计时
    public void startTimer() {
        // Timer(true) runs on a daemon thread. delay is only reset when a new Timer is made, so a
        // repeated call keeps the original one-minute deadline.
        if (timer == null) {
            timer = new Timer(true);
            delay = System.currentTimeMillis();

        }
        // A TimerTask can be scheduled only once, so a fresh one is made after stopTimer has
        // cleared the old one.
        if (timerTask == null) {

            timerTask = new TimerTask() {
                @Override
                public void run() {

                    // Each tick only posts message 1; the actual network query is started from the
                    // main thread in handleMessage.
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                    // The timeout check comes after the tick's message, so the last tick still
                    // queues one query. That query's reply arrives after stopTimer has cleared
                    // timer, and getTimeQueryOrderData then ignores it.
                    if ((System.currentTimeMillis() - delay) >= timeout) {
                        // Stopping and showing the prompt are posted to the main thread because
                        // dialogs and stopTimer's fields are touched from the UI side.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // 核心，刷新ui的操作
                                stopTimer();
                                ShutHintDialog();
                                // Failure mode 1 makes PromptDialog close the screen one second
                                // later.
                                PromptDialog("预授权超时", 1);
                            }
                        });
                    }
                }
            };
        }

        if (timer != null && timerTask != null) {
            // First run without delay, then every 5000 ms. Example: started at t=0, queries run at
            // 0, 5, 10 … 60 s, and the 60 s tick also posts the timeout.
            timer.schedule(timerTask, 0, 5000);
        }
    }

    //停止倒计时
    private void stopTimer() {
        // A cancelled Timer cannot take new tasks, so both references are cleared to let
        // startTimer build new ones.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    //  服务器被扫后，客户端开始轮询获取数据
    private void getTimeQueryOrderData() {
        // Asks the OperationQuery service about the trace number shown in order_no. Only a success
        // reply that arrives while timer is still non-null acts: polling stops, the details are
        // refreshed and the receipt is fetched. Failures, errors and non-success replies are
        // ignored, and the next tick simply asks again.
        try {
            String url = HttpPath.httpPath3() + "unipay/?";
            Map<String, String> params = new HashMap<String, String>();
            params.put("service", "Alipay.Fund.Auth.OperationQuery");
            params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
            params.put("trace_num", order_no.getText().toString().trim());
            if (HttpPath.isDebug) {
                System.out.println("===" + url + params);
            }
            mHttpHelper.post(url, params, new FBSimpleCallBack<AlipayPreAuthorizationResult>(this) {
                @Override
                public void onRequestBefore(Request request) {
                }

                @Override
                public void onFail(Request request, IOException e) {
                }

                @Override
                public void onSuccess(Response response, AlipayPreAuthorizationResult result) {
                    // The timer check stops two replies that were already in flight from both
                    // printing a receipt, because the first one clears timer in stopTimer.
                    if (result.isSuccess() && timer != null) {
                        order_num = result.getTrace_num();
                        // Polling is stopped before the UI work, so no further tick is queued
                        // after the order is confirmed.
                        stopTimer();
                        ShutHintDialog();
                        PromptDialog("预授权成功", 0);
                        order_no.setText(result.getTrace_num());
                        order_num = result.getTrace_num();
                        room_num = result.getRoom_num();
                        cashier.setText(result.getCashier_num());
                        time.setText(result.getTrans_time());
                        goToGetPic(order_num);
                    }
                }

                @Override
                public void onError(Response response, int code, String msg, Exception e) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开启结果提示Dialog，失败时关闭后返回
     */
    private void PromptDialog(final String msg, final int success_or_fail) {
        // The minimum width is 80 % of the display width, for example 864 px on a 1080 px screen.
        // The layout is set a second time after show() so the window's own content view uses the
        // inflated layout. The delayed Runnable uses a new Handler on the calling thread's looper,
        // so this must be called on the main thread.
        LinearLayout mview = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_prompt, null);
        final TextView text = (TextView) mview.findViewById(R.id.text);
        text.setText(msg);
        int width = getWindowManager().getDefaultDisplay().getWidth();
        mview.setMinimumWidth((int) (width * 0.8));
        // 最后实例化对话框的实例
        final Dialog dialog = new Dialog(this);
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(mview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.show();

        dialog.getWindow().setContentView(mview);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (success_or_fail == 0) {
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    // Any value other than 0 closes the activity after the prompt.
                    onBackPressed();
                }
            }
        }, 1000);
    }


    private Dialog alertDialog = null;
    /**
     * Counts printed copies across all print paths. The second-copy prompt is offered while page
     * is below 2: after the first copy page is 1 and the prompt is offered; after the second copy
     * page is 2 and it is not.
     */
    int page = 0;

    /**
     * Turns each receipt line into a printer2 call by its leading tag: {qrcode} prints a QR,
     * {barcode} prints a barcode between blank lines, {enlarge} prints large text, and anything
     * else prints as a plain line. start() then prints the batch. A first call raises page to 1
     * and shows the second-copy dialog. Its OK button calls this method again, which raises page
     * to 2, so no third prompt appears.
     */
    private void goToPrintA8Data(final String t[]) {
        try {
            for (int i = 0; i < t.length; i++) {
                if (t[i].startsWith("{qrcode}")) {
                    String qStr = t[i];
                    // The tag is removed with replace and the remainder trimmed, so "{qrcode} abc"
                    // encodes "abc".
                    printer2.addQR(qStr.replace("{qrcode}", "").trim());
                    printer2.addText("\n");
                } else if (t[i].startsWith("{barcode}")) {
                    String qStr = t[i];
                    printer2.addText("\n");
                    printer2.addBR(qStr.replace("{barcode}", "").trim());
                    printer2.addText("\n");
                } else if (t[i].startsWith("{enlarge}")) {
                    String qStr = t[i].replace("{enlarge}", "").trim();
                    printer2.addText2(qStr + "\n");
                } else {
                    printer2.addText(t[i]);
                    printer2.addText("\n");
                }
            }

            printer2.start();
            printer2.feedLine();

            page++;
            if (page < 2) {
                alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setCancelable(false).
                        setTitle("打印小票").
                        setMessage("请撕下小票，按确定键打印第二张").
                        setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                goToPrintA8Data(t);
                                alertDialog.dismiss();
                            }
                        }).
                        setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                alertDialog.dismiss();
                            }
                        }).create();
                alertDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Prints the receipt lines through woyouService in two passes. The first pass turns tagged
     * lines into QR or barcode Bitmaps, keeps {enlarge} lines tagged, and adds a newline after
     * each plain line. The second pass joins runs of plain strings so each run is one printText
     * call. Bitmaps and enlarged lines break the runs. Example: ["A","{qrcode}x","B"] becomes
     * ["A\n", QR bitmap, "\nB\n"]. The second-copy dialog works through page the same way as in
     * goToPrintA8Data.
     */
    private void goToPrintV1Data(final String t[]) {
        try {

            woyouService.printerInit(mCallback);
            ArrayList<Object> bStr = new ArrayList<Object>();

            for (int i = 0; i < t.length; i++) {
                if (t[i].startsWith("{qrcode}")) {
                    String qStr = t[i];
                    Bitmap bm = BarCodeGenerateUtils.generateQRCode(qStr.replace("{qrcode}", "").trim());
                    bStr.add(bm);
                    bStr.add("\n");
                } else if (t[i].startsWith("{barcode}")) {
                    String qStr = t[i];
                    bStr.add("\n");
                    bStr.add(BarCodeGenerateUtils.generateBarCode(qStr.replace("{barcode}", "").trim()));
                    bStr.add("\n");
                } else if (t[i].startsWith("{enlarge}")) {
                    bStr.add("{enlarge}" + t[i].replace("{enlarge}", "").trim() + "\n");
                } else {
                    bStr.add(t[i]);
                    bStr.add("\n");
                }
            }

            ArrayList<Object> cStr = new ArrayList<Object>();
            String str = "";
            for (Object object : bStr) {
                if (object instanceof Bitmap) {
                    // Flushes the text gathered so far before the bitmap; when the bitmap comes
                    // first this adds an empty string, which the print loop skips.
                    cStr.add(str);
                    cStr.add(object);
                    str = "";
                } else {
                    if (((String) object).startsWith("{enlarge}")) {
                        // Enlarged items stay on their own so they can be printed with a different
                        // font size.
                        cStr.add(str);
                        cStr.add(object);
                        str = "";
                    } else {
                        str += object;
                    }
                }
            }
            // Text after the last bitmap or enlarged line would be lost without this final flush.
            if (str.length() > 0) {
                cStr.add(str);
            }

            for (Object object : cStr) {
                if (object instanceof Bitmap) {
                    woyouService.printBitmap((Bitmap) object, mCallback);
                } else {
                    String s = (String) object;
                    if (s.length() == 0) {
                        continue;
                    }
                    if (s.startsWith("{enlarge}")) {
                        s = s.substring("{enlarge}".length());
                        // Enlarged lines print at 32 and normal text at 24; the size is set before
                        // each text item because the last setting carries over to the next print.
                        woyouService.setFontSize(32.0f, mCallback);
                        woyouService.printText(s, mCallback);
                    } else {
                        woyouService.setFontSize(24.0f, mCallback);
                        woyouService.printText(s, mCallback);
                    }
                }
            }
            // Feeds four lines after the receipt.
            woyouService.lineWrap(4, mCallback);


            page++;
            if (page < 2) {
                alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setCancelable(false).
                        setTitle("打印小票").
                        setMessage("请撕下小票，按确定键打印第二张").
                        setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                goToPrintV1Data(t);
                                alertDialog.dismiss();
                            }
                        }).
                        setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                alertDialog.dismiss();
                            }
                        }).create();
                alertDialog.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Prints on a worker thread because the Printer calls block for up to 60 s each. The printer
     * status is checked first. The order is: title script, a logo chosen by isWX, the receipt
     * text, an optional QR of order_num, then the print_contents_left footer and a two-line paper
     * feed. The first run sets print_count to 1 and posts message 2, so the second-copy dialog is
     * offered once.
     */
    private void goToPrintN900Data(final String t) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (printer.getStatus() != PrinterStatus.NORMAL) {
                    showMessage("打印失败！打印机状态不正常", 1);
                    return;
                }
                try {

                    showMessage("打印中......", 0);
                    printer.init();
                    // The script string is sent as GBK bytes, since it holds Chinese characters
                    // for the printer's script interpreter.
                    printer.printByScript(PrintContext.defaultContext(), "!hz l\n !asc l\n!yspace 10\n*text l       预授权签购单\n".getBytes("GBK"), 60, TimeUnit.SECONDS);
                    if (isWX) {
                        printer.print(160, BitmapFactory.decodeResource(getResources(), R.drawable.print_wei), 60L, TimeUnit.SECONDS);
                    } else {
                        printer.print(160, BitmapFactory.decodeResource(getResources(), R.drawable.print_zhi), 60L, TimeUnit.SECONDS);
                    }
                    printer.setWordStock(WordStockType.PIX_24);
                    PrinterResult result = printer.print(t, 60, TimeUnit.SECONDS);
                    // The QR code is printed only when the stored option print_qrcode_options is
                    // empty.
                    if(CacheInstance.getInstance().getStoredData(PreauthorizationEndActivity.this, "print_qrcode_options").isEmpty()){
                        printer.print(60, BarCodeGenerateUtils.generateQRCode(order_num), 60, TimeUnit.SECONDS);
                    }
                    printer.print(print_contents_left, 60, TimeUnit.SECONDS);
                    showMessage("打印结果：" + result.toString(), 3);
                    printer.paperThrow(ThrowType.BY_LINE, 2);
//  第二张打印
                    if (print_count == 0) {
                        print_count = 1;
                        Message msg = new Message();
                        msg.obj = t;
                        msg.what = 2;
                        // Sent through handler because the dialog must be built on the main
                        // thread, while this code runs on the worker thread.
                        handler.sendMessage(msg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    showMessage("打印字符串异常：" + e, 1);

                }
            }
        }).start();
    }


    /**
     * Sends the text to DallaNex as a JSON object of the form {"spos":[...]}. Callbacks only log, so
     * print failures are not shown to the user.
     */
    private void goToPrintP2000LData(final String printData) {
        // A JSONException only logs, and the call still sends whatever JSON was built up to that
        // point.
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            jsonArray.put(PrintUtils.setStringContent(printData, 1, 2));
            jsonObject.put("spos", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PrintInfo printInfo = new PrintInfo();
        printInfo.imagePath = null;
        printInfo.fontType = "simsun.ttc";
        printInfo.lineSpace = 4;
        printInfo.printGary = 0;
        DallaNex.getInstance().print(jsonObject.toString(), printInfo, new BasePrintCallback() {

            @Override
            public void onReBind(int arg0, String arg1) {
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
            public void onError(int arg0, String arg1) {
                System.out.println("onError");
                showMessage("打印失败：" + arg0 + " " + arg1, 1);
            }
        });
    }

    /**
     * Created lazily on first use and reused after that, so this never returns null.
     */
    public HintDialog getHintDialog() {
        if (hintDialog == null) {
            hintDialog = new HintDialog(this);
        }
        return hintDialog;
    }

    /**
     * Shows the authorizing dialog only while no timing is under way, that is while
     * sendDelayedBegin is 0.
     */
    private void StartHintDialog() {
        if (sendDelayedBegin == 0) {
            getHintDialog().setTitle("正在授权...").show();
        }
    }

    /**
     * If a start time was recorded, stores the elapsed whole seconds in delayedTimes and resets
     * both times to 0. For example, begin 10000 and end 13500 give 3. The dialog is dismissed in
     * every case, so this is safe to call repeatedly, as onPause and the reply callbacks do.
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

    /**
     * Removes all pending handler messages and posted Runnables, so a queued poll or second-copy
     * prompt cannot run on a destroyed activity. It then closes the dialog and stops the timer
     * thread before the base class tears down.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        // The helper is cleared so later code cannot send requests from this instance; any reply
        // already in flight still reaches its callback.
        mHttpHelper = null;
        stopTimer();
        super.onDestroy();
    }

    /**
     * Sets isJumpAlertDialog again and, for the listed SUNMI brands without Syt or Lakala, binds
     * the device service and builds a new printer2 with empty crash and info hooks. This runs on
     * every resume, so printer2 is rebuilt each time the screen returns to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();

        isJumpAlertDialog = true;
        if (!Syt.hasSYT && !Lakala.hasLakala && (CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-t1host") || CacheInstance.getBrandModel().equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-P1N"))) {
            bindDeviceService();
            printer2 = new PrinterImpl(this) {
                @Override
                protected void onDeviceServiceCrash() {
                }

                @Override
                protected void displayInfo(final String info) {
                }
            };
            printer2.init();
        }

    }

    /**
     * Closes the hint dialog and blocks new second-copy prompts while the screen is hidden. On the
     * same SUNMI brands as onResume, it unbinds the device service only when the stored
     * self_help_pay_voice option is empty, so the service stays bound while that option is set.
     */
    @Override
    protected void onPause() {
        super.onPause();
        ShutHintDialog();

        isJumpAlertDialog = false;
        if (!Syt.hasSYT && !Lakala.hasLakala && (CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-t1host") || CacheInstance.getBrandModel().equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-P1N"))) {
            if (CacheInstance.getInstance().getStoredData(this, "self_help_pay_voice").isEmpty()) {
                unbindDeviceService();
            }
        }
    }


    /**
     * Builds the receipt header from the reply and the cached merchant name. It appends "" so
     * dynamic type 1 matches whether the getter returns a number or a string. It also sets isWX,
     * so it must run before the N900 string print picks its logo. The remark line uses the
     * room_num field, not a value from this reply.
     */
    private String getPrintCotentFront(AlipayPreAuthorizationResult result_msg) {
        String payway = "";
        if ("1".equals(result_msg.getDynamic_type() + "")) {
            payway = "微信";
            isWX = true;
        } else {
            payway = "支付宝";
            isWX = false;
        }
        String print_content = "门店名称:" + CacheInstance.getInstance().getMerchant_name() +
                "\n订单类型:预授权冻结" +
                "\n支付方式:" + payway +
                "\n交易时间:" + result_msg.getTrans_time() +
                "\n=============================" +
                "\n订单号:" + result_msg.getTrace_num() +
                "\n备注:" + room_num +
                "\n-----------------------------" +
                "\n预授金额(元):" + total_fee +
                "\n=============================";
        return print_content;
    }

    /**
     * Builds the receipt footer with cashier, merchant number and print time, ending in two blank
     * lines that feed the paper.
     */
    private String getPrintCotentleft(AlipayPreAuthorizationResult result_msg) {
        String print_content_left = "=============================" +
                "\n收银员:" + result_msg.getCashier_num() +
                "\n门店编号:" + result_msg.getMerchant_num() +
                "\n打印时间:" + DateFormat.getFakeStringDate() + "\n\n";
        return print_content_left;
    }


    /**
     * Shown only while the screen is in the foreground. OK reprints the same lines through the
     * route that fits the device: i9100 first, then any brand containing APOS (Lakala or Syt),
     * N900/N910, the SUNMI list, and the FormatTextActivity route for every other model. These
     * routes receive a null completion callback, so a reprint does not post another prompt; the
     * SUNMI route follows the page rule instead.
     */
    private void jumpIsPrintAnotherOneOrNot(final String[] t) {
        if (isJumpAlertDialog) {
            alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setCancelable(false).
                    setTitle("打印小票").
                    setMessage("请撕下小票，按确定键打印第二张").
                    setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The order of checks decides the route: a model that matched an
                            // earlier test never reaches the later ones.
                            if (CacheInstance.getmodel().equals("i9100")) {
                                I9100Printer.goToPrintN900Data(t, null);
                            } else if (CacheInstance.getBrandModel().indexOf("APOS") >= 0) {
                                if (Lakala.hasLakala) {
                                    Lakala.goToPrintSYTData(PreauthorizationEndActivity.this, t, null);
                                } else {
                                    Syt.goToPrintSYTData(PreauthorizationEndActivity.this, t, null);
                                }
                            } else if (CacheInstance.getmodel().equals("N900") || CacheInstance.getmodel().equals("N910")) {
                                N900Printer.print(PreauthorizationEndActivity.this, t, printer, null);
                            } else if (CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-V2") ||
                                    CacheInstance.getBrandModel().equals("SUNMI-t1host") || CacheInstance.getBrandModel().equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-P1N")) {
                                goToPrintV1Data(t);
                            } else {
                                FormatTextActivity.goToPrintBlueData(t, null);
                            }
                            alertDialog.dismiss();
                        }
                    }).
                    setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            alertDialog.dismiss();
                        }
                    }).create();
            alertDialog.show();

        }
    }


    /**
     * Requests the receipt for orderNum from the print service and splits printstr into lines.
     * Every {split} marker is removed, then the text is split on CRLF, so "A\r\n{split}B" gives
     * ["A","B"]. The lines go to the printer route for the model. Each route's completion raises
     * page and, below 2, posts message 2 to offer a second copy. P2000L prints nothing, and
     * failures, errors or non-SUCCESS replies print nothing either.
     */
    private void goToGetPic(String orderNum) {
        String url = HttpPath.httpPath5() + "checkstand/v3/print";
        Map<String, String> params = new HashMap<String, String>();
        params.put("merchantNum", CacheInstance.getInstance().getMerchant_num());
        params.put("orderNum", orderNum);
        params.put("type", "1");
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
            public void onSuccess(Response response, final PrintPictureResult result) {
                // getResultCode must be non-null when result is non-null, because equals is called
                // on it.
                if (result != null && result.getResultCode().equals("SUCCESS")) {

                    if (result.getResultData() != null) {
                        final String words_array[] = result.getResultData().getPrintstr().replace("{split}", "").split("\r\n");
                        // APOS models are tested before SUNMI, N900/N910 and i9100, so a device
                        // that matches more than one test takes the first branch.
                        if (CacheInstance.getmodel().equals("APOS A7") || CacheInstance.getmodel().equals("APOS A8") || CacheInstance.getBrandModel().indexOf("APOS") >= 0) {
                            if (Lakala.hasLakala) {
                                Lakala.goToPrintSYTData(PreauthorizationEndActivity.this, words_array, new I9100Printer.PrintComlete() {
                                    @Override
                                    public void complete() {
                                        page++;
                                        if (page < 2) {
                                            Message msg = new Message();
                                            msg.obj = words_array;
                                            msg.what = 2;
                                            handler.sendMessage(msg);
                                        }
                                    }
                                });
                            } else {
                                Syt.goToPrintSYTData(PreauthorizationEndActivity.this, words_array, new I9100Printer.PrintComlete() {
                                    @Override
                                    public void complete() {
                                        page++;
                                        if (page < 2) {
                                            Message msg = new Message();
                                            msg.obj = words_array;
                                            msg.what = 2;
                                            handler.sendMessage(msg);
                                        }
                                    }
                                });
                            }
                        } else if (CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-V2") || CacheInstance.getBrandModel().equals("SUNMI-t1host") || CacheInstance.getBrandModel().equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-P1N")) {
                                // goToPrintV1Data raises page and may show its own dialog before
                                // these lines raise page again.
                                goToPrintV1Data(words_array);
                                page++;
                                if (page < 2) {
                                    Message msg = new Message();
                                    msg.obj = words_array;
                                    msg.what = 2;
                                    handler.sendMessage(msg);
                                }
                        } else if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")) {
                            // The same Printer that onCreate obtained for N900/N910 is passed in,
                            // so that setup must have run.
                            N900Printer.print(PreauthorizationEndActivity.this, words_array, printer, new N900Printer.PrintComlete() {
                                @Override
                                public void complete() {
                                    page++;
                                    if (page < 2) {
                                        Message msg = new Message();
                                        msg.obj = words_array;
                                        msg.what = 2;
                                        handler.sendMessage(msg);
                                    }
                                }
                            });
                        } else if (CacheInstance.getmodel().equals("i9100")) {
                            I9100Printer.goToPrintN900Data(words_array, new I9100Printer.PrintComlete() {
                                @Override
                                public void complete() {
                                    page++;
                                    if (page < 2) {
                                        Message msg = new Message();
                                        msg.obj = words_array;
                                        msg.what = 2;
                                        handler.sendMessage(msg);
                                    }
                                }
                            });
                        } else if (CacheInstance.getmodel().equals("P2000L")) {
                            // P2000L 不打印
                        } else {
                            FormatTextActivity.goToPrintBlueData(words_array, new I9100Printer.PrintComlete() {
                                @Override
                                public void complete() {
                                    page++;
                                    if (page < 2) {
                                        Message msg = new Message();
                                        msg.obj = words_array;
                                        msg.what = 2;
                                        handler.sendMessage(msg);
                                    }
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
            }
        });
    }


    /**
     * Prints the printPicture bitmap, if one is set, on a worker thread, then feeds one line.
     * After printing, the bitmap is recycled and the field cleared, so a second call prints
     * nothing until a new picture is set.
     */
    private void goToPrintN900Data() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                if (printer.getStatus() != PrinterStatus.NORMAL) {
                    BToast.show("打印机不正常！");
                } else {
                    try {
                        printer.init();

                        if (printPicture != null) {
                            printer.print(0, printPicture, 60, TimeUnit.SECONDS);
                            printer.paperThrow(ThrowType.BY_LINE, 1);
                            if (printPicture != null && !printPicture.isRecycled()) {
                                printPicture.recycle();// 回收图片所占的内存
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
     * Prints the lines on a worker thread with the N900 Printer. It uses the same two-pass
     * grouping as goToPrintV1Data, with two differences. Enlarged lines are wrapped in the printer
     * script header and printed with printByScript, and plain lines are indented by one space. The
     * printer is initialised again after each script, so the script settings do not carry over to
     * the text that follows. Bitmaps print at offset 65. A two-line feed ends the receipt, and
     * page drives the second-copy message as in the other routes.
     */
    private void goToPrintN900Data(final String t[]) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                if (printer.getStatus() != PrinterStatus.NORMAL) {
                    // The toast is posted to the UI thread because this check runs on the worker
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.show("打印机不正常！");
                        }
                    });

                } else {
                    try {
                        ArrayList<Object> bStr = new ArrayList<Object>();

                        for (int i = 0; i < t.length; i++) {
                            if (t[i].startsWith("{qrcode}")) {
                                String qStr = t[i];
                                Bitmap bm = BarCodeGenerateUtils.generateQRCode(qStr.replace("{qrcode}", "").trim());
                                bStr.add(bm);
                                bStr.add("\n");
                            } else if (t[i].startsWith("{barcode}")) {
                                String qStr = t[i];
                                bStr.add("\n");
                                bStr.add(BarCodeGenerateUtils.generateBarCode(qStr.replace("{barcode}", "").trim()));
                                bStr.add("\n");
                            } else if (t[i].startsWith("{enlarge}")) {
                                // The leading {enlarge} tag is kept on the item so the grouping
                                // pass keeps it apart; it is removed again just before
                                // printByScript.
                                String qStr = "!hz l\n !asc l\n!yspace 10\n*text l  " + t[i].replace("{enlarge}", "").trim() + "\n";
                                bStr.add("{enlarge}" + qStr);
                            } else {
                                String qStr = " " + t[i];
                                bStr.add(qStr);
                                bStr.add("\n");
                            }
                        }

                        ArrayList<Object> cStr = new ArrayList<Object>();
                        String str = "";
                        for (Object object : bStr) {
                            if (object instanceof Bitmap) {
                                cStr.add(str);
                                cStr.add(object);
                                str = "";
                            } else {
                                if (((String) object).startsWith("{enlarge}")) {
                                    cStr.add(str);
                                    cStr.add(object);
                                    str = "";
                                } else {
                                    str += object;
                                }
                            }
                        }
                        if (str.length() > 0) {
                            cStr.add(str);
                        }

                        printer.init();

                        for (Object object : cStr) {
                            if (object instanceof Bitmap) {
                                printer.print(65, (Bitmap) object, 60, TimeUnit.SECONDS);
                            } else {
                                String s = (String) object;

                                if (s.length() == 0) {
                                    continue;
                                }
                                if (s.startsWith("{enlarge}")) {
                                    s = s.substring("{enlarge}".length());
                                    // Script bytes are encoded as GBK, as in the header script of
                                    // the single-string N900 print.
                                    printer.printByScript(PrintContext.defaultContext(), s.getBytes("GBK"), 60, TimeUnit.SECONDS);
                                    printer.init();
                                } else {
                                    printer.print(s, 60, TimeUnit.SECONDS);
                                }
                            }
                        }
                        // Feeds two lines after the receipt so it clears the tear bar before the
                        // second-copy prompt.
                        printer.paperThrow(ThrowType.BY_LINE, 2);
                        page++;
                        if (page < 2) {
                            Message msg = new Message();
                            msg.obj = t;
                            msg.what = 2;
                            handler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

}
