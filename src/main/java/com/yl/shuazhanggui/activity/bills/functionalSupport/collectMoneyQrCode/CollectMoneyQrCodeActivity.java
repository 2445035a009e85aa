/*
 * Shows a dynamic payment QR code for the amount in the launching intent, polls the server until
 * the order query reports success or about 30 seconds pass, then fetches the receipt text and
 * prints it on the printer that the device model selects. onCreate picks the starting channel from
 * the cached getWeixin and getAlipay flags, calls getCreateAndEarnData to fetch and draw the code,
 * and starts a 5-second Timer whose ticks reach getQueryStatusData through myhandler on the main
 * thread. Pressing the code image flips dynamic_type and fetches a new code, which replaces
 * trace_num, the order the poll checks. A successful query stops the timer, calls goToGetPic and
 * opens CollectMoneyQrCodeEndActivity; onBackPressed and onDestroy also stop polling.
 */
package com.yl.shuazhanggui.activity.bills.functionalSupport.collectMoneyQrCode;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.newland.mtype.module.common.printer.PrintContext;
import com.newland.mtype.module.common.printer.Printer;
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
import com.yl.shuazhanggui.json.EarnResult;
import com.yl.shuazhanggui.json.PayResult;
import com.yl.shuazhanggui.json.PrintPictureResult;
import com.yl.shuazhanggui.lakala.Lakala;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.mytools.Adapter_content_Adapter;
import com.yl.shuazhanggui.mytools.BarCodeGenerateUtils;
import com.yl.shuazhanggui.mytools.DateFormat;
import com.yl.shuazhanggui.n900.N900Printer;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.yl.shuazhanggui.syt.Syt;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectMoneyQrCodeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * total_fee comes from the intent's "total_fee" extra and is both shown and sent to the
     * precreate service; dynamicType, transType and trans_amount feed the receipt text built by
     * the goToPrintQuery methods.
     */
    private String total_fee, trace_num, dynamicType, transType, trans_amount;
    /**
     * not_open holds the QR code or a placeholder, while scan and show carry the channel artwork;
     * all three change together whenever the channel changes.
     */
    private ImageView show, scan, not_open;
    private Button button_back;
    private TextView capture_price2;
    /**
     * Set to the creation time in onCreate; the poll measures its 30-second timeout from here, and
     * a value of 0 turns that check off.
     */
    private long waiting_time = 0;
    /**
     * Channel code: "1" and "2" are sent as dynamic_type to the precreate service, while
     * "PayTreasure" and "WeChat" only switch placeholder artwork when the start-up flags allowed
     * no code.
     */
    private String dynamic_type = "";
    /**
     * Both are non-null only while polling runs; stopTimer nulls them so startTimer can build
     * fresh ones, because a cancelled Timer or TimerTask cannot be scheduled again.
     */
    private Timer timer;
    private TimerTask timerTask;
    private OkHttpHelper mHttpHelper;
    /**
     * Set only on N910/N900 models, from N900Device in onCreate, and shared with the background
     * print threads.
     */
    private N900Device n900Device;
    private Printer printer;
    /**
     * Printed once by the no-argument goToPrintN900Data, which then recycles it and sets it to
     * null.
     */
    private Bitmap printPicture;
    /**
     * Rebuilt and initialised in onResume on the listed SUNMI models; goToPrintQueryA8Data and
     * goToPrintA8Data call it directly.
     */
    private PrinterImpl printer2;
    /**
     * Touch coordinates recorded when the code image is pressed and released.
     */
    float x1 = 0;
    float y1 = 0;
    float x2 = 0;
    float y2 = 0;
    private WindowManager manager = null;
    /**
     * One Intent object, reused both to start and bind the SUNMI print service and to open the end
     * screen.
     */
    private Intent intent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_code);
        mHttpHelper = OkHttpHelper.getInstance();
        // Kept so the display size can be read when the QR code is sized.
        manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // If the extra is absent, total_fee is null and the price label reads "￥null".
        total_fee = getIntent().getStringExtra("total_fee");
        // Start of the payment timeout; it must be set before the first poll, which fires 5 s
        // after startTimer.
        waiting_time = System.currentTimeMillis();
        initView();
        // N910 and N900 terminals print through the Printer taken from N900Device; all other
        // models fall through to the SUNMI check.
        if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")) {
            n900Device = N900Device.getInstance(this);
            printer = n900Device.getPrinter();
        } else {
            if (CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-V2") || CacheInstance.getBrandModel().equals("SUNMI-t1host") || CacheInstance.getBrandModel().equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-P1N")) {
                // The SUNMI print service is started and bound only when neither the Syt nor the
                // Lakala integration is present.
                if (!Syt.hasSYT && !Lakala.hasLakala) {
                    intent.setPackage("woyou.aidlservice.jiuiv5");
                    intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
                    startService(intent);
                    bindService(intent, connService, Context.BIND_AUTO_CREATE);
                }
            }
        }
        // getWeixin()==1 starts with "1"; otherwise getWeixin()==0 together with getAlipay()==1
        // starts with "2"; any other combination shows the not-open artwork and never starts the
        // timer, so no query runs on this screen.
        if (CacheInstance.getInstance().getWeixin() == 1) {
            dynamic_type = "1";
            getCreateAndEarnData();
            // Polling starts only here and keeps running across later presses, which only refresh
            // trace_num.
            startTimer();
        } else {
            if (CacheInstance.getInstance().getWeixin() == 0 && CacheInstance.getInstance().getAlipay() == 1) {
                dynamic_type = "2";
                getCreateAndEarnData();
                startTimer();
            } else {
                dynamic_type = "PayTreasure";
                not_open.setImageResource(R.drawable.not_open);
                scan.setImageResource(R.drawable.scan_paytreasure);
                show.setImageResource(R.drawable.show_paytreasure);
            }
        }
    }

    /**
     * 初始化
     */
    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        capture_price2 = (TextView) findViewById(R.id.capture_price2);
        capture_price2.setText("￥" + total_fee);

        not_open = (ImageView) findViewById(R.id.not_open);
        Adapter_content_Adapter.setViewPagerLayout(not_open);
        not_open.setOnClickListener(this);
        // Only ACTION_DOWN changes state, so each press toggles the channel at once, before
        // release. Returning false leaves the event unconsumed, so the view's own handling,
        // including its click listener, still runs.
        not_open.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
                    x1 = arg1.getX();
                    y1 = arg1.getY();
                    // Runs on every press, so a tap and a long press each count as exactly one
                    // toggle.
                    getImageViewOnTouch();
                }
                if (arg1.getAction() == MotionEvent.ACTION_UP) {
                    x2 = arg1.getX();
                    y2 = arg1.getY();
                    if (x1 - x2 > 50) {
                    } else if (x2 - x1 > 50) {
                    }
                }
                return false;
            }
        });
        scan = (ImageView) findViewById(R.id.scan);
        show = (ImageView) findViewById(R.id.show);
    }

    /**
     * 点击动画导图标转换
     */
    private void getImageViewOnTouch() {
        // There are two separate cycles. "1" and "2" alternate, and each requests a fresh code
        // when the target flag is 1; otherwise it only shows that channel's not-open artwork.
        // "PayTreasure" and "WeChat" alternate artwork only. Example: at "1" with getAlipay()==0,
        // a press moves to "2" and shows the scan_paytreasure images, and the next press returns
        // to "1" and fetches again if getWeixin()==1.
        switch (dynamic_type) {
            case "1":
                dynamic_type = "2";
                if (CacheInstance.getInstance().getAlipay() == 1) {
                    getCreateAndEarnData();
                } else {
                    not_open.setImageResource(R.drawable.not_open);
                    scan.setImageResource(R.drawable.scan_paytreasure);
                    show.setImageResource(R.drawable.show_paytreasure);
                }
                break;
            case "2":
                dynamic_type = "1";
                if (CacheInstance.getInstance().getWeixin() == 1) {
                    getCreateAndEarnData();
                } else {
                    not_open.setImageResource(R.drawable.not_open);
                    scan.setImageResource(R.drawable.scan_wechat);
                    show.setImageResource(R.drawable.show_wechat);
                }
                break;
            case "PayTreasure":
                if (dynamic_type.equals("PayTreasure")) {
                    dynamic_type = "WeChat";
                    not_open.setImageResource(R.drawable.not_open);
                    scan.setImageResource(R.drawable.scan_wechat);
                    show.setImageResource(R.drawable.show_wechat);
                }
                break;
            case "WeChat":
                if (dynamic_type.equals("WeChat")) {
                    dynamic_type = "PayTreasure";
                    not_open.setImageResource(R.drawable.not_open);
                    scan.setImageResource(R.drawable.scan_paytreasure);
                    show.setImageResource(R.drawable.show_paytreasure);
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back button is handled; clicks on not_open reach no case.
        switch (view.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
        }
    }

    /**
     * 请求动态收款二维码
     */
    private void getCreateAndEarnData() {
        // Each call creates a new order on the server. Its trace_num overwrites the previous one,
        // so the running poll follows whichever code was fetched last.
        String httpPath = HttpPath.httpPath() + "?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("service", "unipay.acquire.precreate");
        params.put("total_fee", total_fee);
        params.put("check_code", "");
        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        params.put("cashier_num", CacheInstance.getInstance().getCashier_num());
        params.put("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(this));
        params.put("client_type", CacheInstance.getInstance().getClient_type());
        // dynamic_type is read here and read again in onSuccess, so a toggle between request and
        // response decides which artwork is shown.
        params.put("dynamic_type", dynamic_type);
        // Network failures are silent and server errors only show a 1-second toast; in both cases
        // the previous code image stays on screen.
        mHttpHelper.post(httpPath, params, new FBSimpleCallBack<EarnResult>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onSuccess(Response response, EarnResult result) {
                if (result.isSuccess()) {
                    // Stored before the image is drawn, so the next poll queries this order even
                    // if drawing fails.
                    trace_num = result.getTrace_num();
                    Display display = manager.getDefaultDisplay();
                    Point outSize = new Point();
                    display.getSize(outSize);
                    // The QR side is three quarters of the shorter screen edge, so the code fits
                    // in either orientation; for example, 720x1280 gives 720, then 540 px.
                    int mWidth = outSize.x < outSize.y ? outSize.x : outSize.y;
                    int mQRwidth = mWidth * 3 / 4;
                    try {
                        // encodeQR returns null for a null qr_code or for arguments it rejects,
                        // and setImageBitmap(null) then clears the image; a WriterException is
                        // only logged.
                        not_open.setImageBitmap(encodeQR(result.getQr_code(), mQRwidth));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (dynamic_type.equals("2")) {
                        scan.setImageResource(R.drawable.scan_paytreasure);
                        show.setImageResource(R.drawable.show_paytreasure);
                    } else {
                        if (dynamic_type.equals("1")) {
                            scan.setImageResource(R.drawable.scan_wechat);
                            show.setImageResource(R.drawable.show_wechat);
                        }
                    }
                } else {
                    // When isSuccess is false, the server message is shown and trace_num keeps its
                    // earlier value.
                    BToast.show(result.getResult_msg());
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                CustomToast.showToast(CollectMoneyQrCodeActivity.this, msg, 1000);
            }
        });
    }

    /**
     * 定时查询
     */
    private void getQueryStatusData() {
        // Runs on the main thread for each timer tick through myhandler; the response decides
        // between finishing the payment and checking the timeout.
        String httpPath = HttpPath.httpPath() + "?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("service", "unipay.acquire.query");
        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        // Before the first precreate response arrives, trace_num is null and an empty value is
        // sent in its place.
        if (trace_num != null) {
            params.put("trace_num", trace_num);
        } else {
            params.put("trace_num", "");
        }
        params.put("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(this));
        mHttpHelper.post(httpPath, params, new FBSimpleCallBack<PayResult>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            // Network failures are ignored, and polling simply continues on the next tick.
            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onSuccess(Response response, PayResult result) {
                // A query still pending when polling stopped is ignored.
                if (timer == null) {
                    return;
                }
                // A null result falls through to the timeout check in the same way as an unpaid
                // one.
                if (result != null && result.isSuccess()) {
                    // The timer stops first, so later ticks end and responses already in flight
                    // hit the timer==null guard instead of printing or navigating a second time.
                    stopTimer();
                    // The print request uses the trace_num from this result, not the field.
                    goToGetPic(result.getTrace_num());

                    // getmodel() cannot equal both "APOS A7" and "APOS A8", so at least one of the
                    // first two tests is true, and every successful result reaches the end screen
                    // here after goToGetPic has sent its request.
                    if (!CacheInstance.getmodel().equals("APOS A7" ) || !CacheInstance.getmodel().equals("APOS A8") || CacheInstance.getBrandModel().indexOf("APOS") < 0) {
                        intent.setClass(CollectMoneyQrCodeActivity.this, CollectMoneyQrCodeEndActivity.class);
                        intent.putExtra("total_fee", result.getTotal_fee());
                        intent.putExtra("trace_num", result.getTrace_num());
                        intent.putExtra("trans_time", result.getTrans_time());
                        startActivity(intent);
                        // Finishes this screen after the end screen starts, so going back from the
                        // end screen does not return to the code.
                        CollectMoneyQrCodeActivity.this.onBackPressed();
                        return;
                    }
                }
                // Runs after every successful response that did not open the end screen, but not from onFail or
                // onError. Elapsed time counts from onCreate and uses integer seconds, so 30999 ms
                // gives 30 and does not time out; the first tick past the limit is normally the
                // one near 35 s.
                if (waiting_time != 0) {
                    if ((System.currentTimeMillis() - waiting_time) / 1000 > 30) {
                        BToast.show("已超时！");
                        onBackPressed();
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                // A server error shows a toast on each failing tick while the timer keeps running.
                CustomToast.showToast(CollectMoneyQrCodeActivity.this, msg, 1000);
            }
        });
    }

    /**
     * 分辨点击打印类型
     * 打印数据
     */
    private void goToPrintQueryA8Data(final PayResult payResult) {
        // Prints the merchant copy through printer2, then waits on a dialog that cannot be
        // cancelled, so the operator can tear the copy off before the cardholder copy prints. The
        // end screen opens only after that second print. printer2 must already have been built in
        // onResume.
        StringBuilder builder = new StringBuilder();
        builder.append(this.dynamicType).append("支付签购单(商户存根)").append("\n");
        builder.append("商户名称:").append(payResult.getMerchant_name()).append("\n");
        builder.append("商户编号:").append(CacheInstance.getInstance().getMerchant_num()).append("\n");
        builder.append("终端编号:").append(CacheInstance.getImieNumber()).append("\n");
        builder.append("操作员号:").append(CacheInstance.getInstance().getCashier_num()).append("\n");
        builder.append("订单编号:").append(payResult.getTrace_num()).append("\n");
        builder.append("交易类型:").append(this.transType).append("\n");
        builder.append("支付卡号:").append(payResult.getTrans_card_num()).append("\n");
        builder.append("日期时间:").append(payResult.getTrans_time()).append("\n");
        builder.append("应收金额(元):").append(this.trans_amount).append("\n");
        builder.append("实收金额(元):").append(payResult.getTotal_fee()).append("\n");
        builder.append("付款人签名：").append("\n").append("\n").append("\n");
        builder.append("-------------------------").append("\n");
        builder.append("本人确认以上交易,同意将其计入本卡账户").append("\n");
        builder.append("\n").append("\n");
        builder.append("-------------------------").append("\n");
        builder.append("\n").append("\n").append("\n").append("\n");

        printer2.startPrint(builder.toString());

        new AlertDialog.Builder(CollectMoneyQrCodeActivity.this).setCancelable(false).setTitle("打印小票").setMessage("请撕下小票，按确定键打印第二张").setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                StringBuilder builder = new StringBuilder();
                // The cardholder copy has no signature block or confirmation line, unlike the
                // merchant copy.
                builder.append(dynamicType).append("支付签购单(持卡人存根)").append(" 请妥善保管").append("\n");
                builder.append("请使用" + dynamicType + "扫码:").append("\n");
                builder.append("商户名称:").append(payResult.getMerchant_name()).append("\n");
                builder.append("商户编号:").append(CacheInstance.getInstance().getMerchant_num()).append("\n");
                builder.append("终端编号:").append(CacheInstance.getImieNumber()).append("\n");
                builder.append("操作员号:").append(CacheInstance.getInstance().getCashier_num()).append("\n");
                builder.append("订单编号:").append(payResult.getTrace_num()).append("\n");
                builder.append("交易类型:").append(transType).append("\n");
                builder.append("支付卡号:").append(payResult.getTrans_card_num()).append("\n");
                builder.append("日期时间:").append(payResult.getTrans_time()).append("\n");
                builder.append("应收金额(元):").append(trans_amount).append("\n");
                builder.append("实收金额(元):").append(payResult.getTotal_fee()).append("\n");
                builder.append("\n").append("\n");
                builder.append("\n").append("\n");

                printer2.startPrint(builder.toString());

                // Same hand-off as after a successful poll: the result fields go to the end screen
                // through the shared intent.
                CollectMoneyQrCodeActivity.this.intent.setClass(CollectMoneyQrCodeActivity.this, CollectMoneyQrCodeEndActivity.class);
                CollectMoneyQrCodeActivity.this.intent.putExtra("total_fee", payResult.getTotal_fee());
                CollectMoneyQrCodeActivity.this.intent.putExtra("trace_num", payResult.getTrace_num());
                CollectMoneyQrCodeActivity.this.intent.putExtra("trans_time", payResult.getTrans_time());
                CollectMoneyQrCodeActivity.this.startActivity(CollectMoneyQrCodeActivity.this.intent);
                CollectMoneyQrCodeActivity.this.onBackPressed();
            }
        }).create().show();
    }

    /**
     * 分辨点击打印类型
     * 打印数据
     */
    private void goToPrintQueryV1Data(PayResult payResult) {
        // Sends both copies to the SUNMI service in one sequence, with no pause between them. A
        // RemoteException skips the remaining calls and is only logged.
        try {
            woyouService.printerInit(mCallback);
            woyouService.printText(dynamicType + "支付签购单(商户存根)" + "\n", mCallback);
            woyouService.printText("商户名称:" + payResult.getMerchant_name(), mCallback);
            woyouService.printText("\n商户编号:" + CacheInstance.getInstance().getMerchant_num(), mCallback);
            woyouService.printText("\n终端编号:" + CacheInstance.getImieNumber(), mCallback);
            woyouService.printText("\n操作员号:" + CacheInstance.getInstance().getCashier_num(), mCallback);
            woyouService.printText("\n订单编号:" + payResult.getTrace_num(), mCallback);
            woyouService.printText("\n交易类型:" + transType, mCallback);
            woyouService.printText("\n支付卡号:" + payResult.getTrans_card_num(), mCallback);
            woyouService.printText("\n日期时间:" + payResult.getTrans_time(), mCallback);
            woyouService.printText("\n应收金额(元):" + trans_amount, mCallback);
            woyouService.printText("\n实收金额(元):" + payResult.getTotal_fee(), mCallback);
            // The signature block and confirmation line belong to the merchant copy only.
            woyouService.printText("\n付款人签名：" + "\n" + "\n" + "\n" + "-------------------------" + "\n" +
                    "本人确认以上交易,同意将其计入本卡账户" + "\n" + "\n" + "\n" + "-------------------------" + "\n" + "\n" + "\n", mCallback);
            woyouService.printText(dynamicType + "支付签购单(持卡人存根) 请妥善保管" + "\n", mCallback);
            woyouService.printText("请使用" + dynamicType + "扫码:", mCallback);
            woyouService.printText("\n商户名称:" + payResult.getMerchant_name(), mCallback);
            woyouService.printText("\n商户编号:" + CacheInstance.getInstance().getMerchant_num(), mCallback);
            woyouService.printText("\n终端编号:" + CacheInstance.getImieNumber(), mCallback);
            woyouService.printText("\n操作员号:" + CacheInstance.getInstance().getCashier_num(), mCallback);
            woyouService.printText("\n订单编号:" + payResult.getTrace_num(), mCallback);
            woyouService.printText("\n交易类型:" + transType, mCallback);
            woyouService.printText("\n支付卡号:" + payResult.getTrans_card_num(), mCallback);
            woyouService.printText("\n日期时间:" + payResult.getTrans_time(), mCallback);
            woyouService.printText("\n应收金额(元):" + trans_amount, mCallback);
            woyouService.printText("\n实收金额(元):" + payResult.getTotal_fee(), mCallback);
            // Feeds four lines after the cardholder copy.
            woyouService.lineWrap(4, mCallback);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 分辨点击打印类型
     * 打印数据
     */
    private void goToPrintQueryN900Data(final PayResult payResult) {
        // Printing runs on a new thread because each Printer call can block up to its 60-second
        // timeout; a printer that does not report NORMAL stops the job before anything is sent.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (printer.getStatus() != PrinterStatus.NORMAL) {
                    showMessage("打印失败！打印机状态不正常", 1);
                    return;
                }
                try {
                    showMessage("打印中......", 0);
                    StringBuilder builder = new StringBuilder();
                    builder.append("门店名称:").append(CacheInstance.getInstance().getMerchant_name()).append("\n");
                    builder.append("订单类型:").append(transType).append("\n");
                    builder.append("支付方式:").append(dynamicType).append("\n");
                    builder.append("交易时间:").append(payResult.getTrans_time()).append("\n");
                    builder.append("=============================").append("\n");
                    builder.append("订单号:").append(payResult.getTrace_num()).append("\n");
                    builder.append("-----------------------------").append("\n");
                    builder.append("应收金额(元):").append(trans_amount).append("\n");
                    builder.append("实收金额(元):").append(payResult.getTotal_fee()).append("\n");
                    builder.append("=============================");
                    StringBuilder builder2 = new StringBuilder();
                    builder2.append("=============================").append("\n");
                    builder2.append("收银员:").append(CacheInstance.getInstance().getCashier_num()).append("\n");
                    builder2.append("门店编号:").append(CacheInstance.getInstance().getMerchant_num()).append("\n");
                    builder2.append("打印时间:").append(DateFormat.getFakeStringDate()).append("\n");

                    // init resets the printer before the script title, whose text is sent as GBK
                    // bytes to printByScript.
                    printer.init();
                    printer.printByScript(PrintContext.defaultContext(),
                            ("!hz l\n !asc l\n!yspace 10\n*text l      支付签购单\n").getBytes("GBK"),
                            60, TimeUnit.SECONDS);

                    // The logo bitmap is chosen by the label held in dynamicType; any other value
                    // prints no logo.
                    if ("微信".equals(dynamicType)) {
                        printer.print(160, BitmapFactory.decodeResource(getResources(), R.drawable.print_wei), 60, TimeUnit.SECONDS);
                    } else if ("支付宝".equals(dynamicType)) {
                        printer.print(160, BitmapFactory.decodeResource(getResources(), R.drawable.print_zhi), 60, TimeUnit.SECONDS);
                    }
                    // The PIX_24 word stock applies to the text prints that follow.
                    printer.setWordStock(WordStockType.PIX_24);
                    printer.print(builder.toString(), 60, TimeUnit.SECONDS);
                    // The order-number QR code is printed only while the stored
                    // "print_qrcode_options" value is empty; any stored value turns it off.
                    if (CacheInstance.getInstance().getStoredData(CollectMoneyQrCodeActivity.this,
                            "print_qrcode_options").isEmpty()) {
                        //生成线上订单号二维码
                        printer.print(60, BarCodeGenerateUtils.generateQRCode(payResult.getTrace_num()), 60, TimeUnit.SECONDS);
                    }
                    printer.print(builder2.toString(), 60, TimeUnit.SECONDS);
                    // Feeds one line after the footer.
                    printer.paperThrow(ThrowType.BY_LINE, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                    showMessage("打印字符串异常：" + e, 1);
                }
            }
        }).start();
    }

    /**
     * 分辨点击打印类型
     * 打印数据
     */
    private void goToPrintQueryP2000LData(final PayResult payResult) {
        // Both copies are joined into one string and sent as a single content item, so the device
        // prints them back to back, without the pause the A8 path offers.
        JSONObject message = new JSONObject();
        JSONArray array = new JSONArray();
        String printContent = new StringBuilder()
                .append(this.dynamicType).append("支付签购单(商户存根)").append("\n")
                .append("商户名称:").append(payResult.getMerchant_name()).append("\n")
                .append("商户编号:").append(CacheInstance.getInstance().getMerchant_num()).append("\n")
                .append("终端编号:").append(CacheInstance.getImieNumber()).append("\n")
                .append("操作员号:").append(CacheInstance.getInstance().getCashier_num()).append("\n")
                .append("订单编号:").append(payResult.getTrace_num()).append("\n")
                .append("交易类型:").append(this.transType).append("\n")
                .append("支付卡号:").append(payResult.getTrans_card_num()).append("\n")
                .append("日期时间:").append(payResult.getTrans_time()).append("\n")
                .append("应收金额(元):").append(this.trans_amount).append("\n")
                .append("实收金额(元):").append(payResult.getTotal_fee()).append("\n")
                .append("付款人签名：").append("\n").append("\n").append("\n")
                .append("-------------------------").append("\n")
                .append("本人确认以上交易,同意将其计入本卡账户").append("\n")
                .append("\n").append("\n")
                .append("-------------------------").append("\n")
                .append("\n").append("\n").append("\n").append("\n")
                .toString()
                +
                new StringBuilder()
                        .append(dynamicType).append("支付签购单(持卡人存根)").append(" 请妥善保管").append("\n")
                        .append("请使用" + dynamicType + "扫码:").append("\n")
                        .append("商户名称:").append(payResult.getMerchant_name()).append("\n")
                        .append("商户编号:").append(CacheInstance.getInstance().getMerchant_num()).append("\n")
                        .append("终端编号:").append(CacheInstance.getImieNumber()).append("\n")
                        .append("操作员号:").append(CacheInstance.getInstance().getCashier_num()).append("\n")
                        .append("订单编号:").append(payResult.getTrace_num()).append("\n")
                        .append("交易类型:").append(this.transType).append("\n")
                        .append("支付卡号:").append(payResult.getTrans_card_num()).append("\n")
                        .append("日期时间:").append(payResult.getTrans_time()).append("\n")
                        .append("应收金额(元):").append(this.trans_amount).append("\n")
                        .append("实收金额(元):").append(payResult.getTotal_fee()).append("\n")
                        .append("\n").append("\n")
                        .append("\n").append("\n")
                        .toString();

        try {
            // The content goes into the message as a one-element array under the "spos" key.
            JSONObject vo = PrintUtils.setStringContent(printContent, 1, 2);
            array.put(vo);
            message.put("spos", array);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        PrintInfo model = new PrintInfo();
        model.imagePath = null;
        model.fontType = "simsun.ttc";
        model.lineSpace = 4;
        model.printGary = 0;
        // The callbacks only log progress; only onError reaches the operator, with the failing
        // position and content.
        DallaNex.getInstance().print(message.toString(), model, new BasePrintCallback() {

            @Override
            public void onReBind(int position, String panPointName) {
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
            public void onError(int position, String printContent) {
                System.out.println("onError");
                showMessage("打印失败：" + position + " " + printContent, 1);
            }
        });
    }

    /**
     * 生成二维码
     *
     * @param string 二维码字符串
     * @param mWidth 二维码边长
     * @return 二维码图片
     */
    public Bitmap encodeQR(String string, int mWidth) throws WriterException {
        // The hints request UTF-8 content and a zero quiet-zone margin, so the modules fill the
        // requested square.
        Hashtable<EncodeHintType, Object> hst = new Hashtable<>();
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hst.put(EncodeHintType.MARGIN, 0);
        Bitmap bitmap;
        // Null content gives null rather than an exception, so callers must accept a null Bitmap.
        if (string == null) {
            return null;
        }
// 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
        BitMatrix matrix = null;
        // Arguments the writer rejects also give null, while a WriterException passes to the
        // caller.
        try {
            matrix = new MultiFormatWriter().encode(string, BarcodeFormat.QR_CODE, mWidth, mWidth, hst);
        } catch (IllegalArgumentException iae) {
            return null;
        }
        // The matrix's own dimensions are used, and both the pixel loop and the bitmap must match
        // them.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
// 二维矩阵转为一维像素数组,也就是一直横着排了
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Row-major layout: pixel (x, y) goes to y*width+x; for example, x=3, y=2 in a
            // 540-wide code lands at index 1083.
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
// 生成二维码图片的格式,使用ARGB_8888
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // width is passed as the stride because the rows are packed with no padding.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * 定时查询推送 每5秒一次 查询支付状态
     */
    public void startTimer() {
        // An existing Timer and task are reused, and the Timer thread is a daemon. A TimerTask can
        // be scheduled only once, so this must not be called again before stopTimer. The first
        // tick comes 5 s after the call, then one every 5 s.
        if (timer == null) {
            timer = new Timer(true);
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // The task runs on the Timer thread, so it only posts message 1; the query
                    // itself runs on the thread that owns myhandler.
                    Message msg = new Message();
                    msg.what = 1;
                    myhandler.sendMessage(msg);
                }
            };
        }

        if (timer != null && timerTask != null) {
            timer.schedule(timerTask, 5000, 5000);
        }
    }

    /**
     * Does nothing when polling is already stopped; the null timer is what the query callback's
     * guard checks.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * Created as a field during construction on the main thread, so handleMessage runs there; only
     * what==1 starts a query.
     */
    private Handler myhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                getQueryStatusData();
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Stops polling before leaving, so no further ticks start queries after this screen is
        // gone.
        stopTimer();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        stopTimer();
        // A tick posted just before cancel may still be queued; removing what==1 messages keeps it
        // from running getQueryStatusData after destroy.
        myhandler.removeMessages(1);
        mHttpHelper = null;
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // For SUNMI-V1, t1host, P1 and P1N without Syt or Lakala, the device service is bound and
        // a new PrinterImpl is created and initialised on every resume; its crash and info
        // callbacks do nothing.
        if (!Syt.hasSYT && !Lakala.hasLakala &&
                (CacheInstance.getBrandModel().equals("SUNMI-V1") ||
                        CacheInstance.getBrandModel().equals("SUNMI-t1host") ||
                        CacheInstance.getBrandModel().equals("SUNMI-P1") ||
                        CacheInstance.getBrandModel().equals("SUNMI-P1N"))) {
            bindDeviceService();
            printer2 = new PrinterImpl(this) {
                @Override
                protected void onDeviceServiceCrash() {

                }

                @Override
                protected void displayInfo(final String str) {

                }
            };
            printer2.init();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!Syt.hasSYT && !Lakala.hasLakala &&
                (CacheInstance.getBrandModel().equals("SUNMI-V1") ||
                        CacheInstance.getBrandModel().equals("SUNMI-t1host") ||
                        CacheInstance.getBrandModel().equals("SUNMI-P1") ||
                        CacheInstance.getBrandModel().equals("SUNMI-P1N"))) {
            // When "self_help_pay_voice" holds any value, onPause returns early and the device
            // service stays bound while paused.
            if (!CacheInstance.getInstance().getStoredData(this, "self_help_pay_voice").isEmpty()) {
                return;
            }
            unbindDeviceService();
        }
    }

    /**
     * 获取打印内容并按机型打印
     *
     * @param out_trace_num
     */
    private void goToGetPic(String out_trace_num) {
        // Asks the print endpoint for the finished order's receipt text and passes its lines to
        // the print routine for this model. Request failures and errors are ignored, so a missing
        // receipt produces no message.
        String httpPath = HttpPath.httpPath5() + "checkstand/v3/print";

        Map<String, String> params = new HashMap<String, String>();
        params.put("merchantNum", CacheInstance.getInstance().getMerchant_num());//商户号
        params.put("type", "5");//类型
        params.put("orderNum", out_trace_num);//订单号
        params.put("quickMark", "1");//是否打印二维码
        params.put("picturePrint", "1");//是否打印图片
        params.put("machineType", "pos");//机器类型
        // The URL and parameters are logged only when HttpPath.isDebug is set.
        if (HttpPath.isDebug) {
            Log.d("print:", httpPath + params);
        }
        mHttpHelper.post(httpPath, params, new FBSimpleCallBack<PrintPictureResult>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {

            }

            @Override
            public void onSuccess(Response response, PrintPictureResult printPictureResult) {
                if (printPictureResult != null) {
                    // Printing happens only when resultCode is "SUCCESS" and resultData is
                    // non-null; any other response is dropped without notice.
                    if (printPictureResult.getResultCode().equals("SUCCESS")) {
                        if (printPictureResult.getResultData() != null) {
                            // All "{split}" markers are removed, then the text is cut at CRLF into
                            // one entry per line; for example, "Shop{split}\r\n{qrcode}123" gives
                            // ["Shop", "{qrcode}123"]. Lines may start with a {qrcode}, {barcode}
                            // or {enlarge} tag that the print routines act on.
                            String[] split = printPictureResult.getResultData().getPrintstr().replace("{split}", "")
                                    .split("\r\n");

                            // The order of tests matters: APOS models are checked first, then
                            // SUNMI models (V2 included), N910/N900, i9100, and finally every
                            // other model except P2000L, which prints nothing from this response.
                            if (CacheInstance.getmodel().equals("APOS A7") || CacheInstance.getmodel().equals("APOS A8") || CacheInstance.getBrandModel().indexOf("APOS") >= 0) {
                                if (Lakala.hasLakala) {
                                    Lakala.goToPrintSYTData(CollectMoneyQrCodeActivity.this, split, null);
                                } else {
                                    Syt.goToPrintSYTData(CollectMoneyQrCodeActivity.this, split, null);
                                }
                            } else {
                                if (CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-V2") || CacheInstance.getBrandModel().equals("SUNMI-t1host") || CacheInstance.getBrandModel().equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-P1N")) {
                                    goToPrintV1Data(split);
                                } else {
                                    if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")) {
                                        N900Printer.print(CollectMoneyQrCodeActivity.this, split, printer, null);
                                    } else {
                                        if (CacheInstance.getmodel().equals("i9100")) {
                                            I9100Printer.goToPrintN900Data(split, null);
                                        } else {
                                            if (!CacheInstance.getmodel().equals("P2000L")) {
                                                FormatTextActivity.goToPrintBlueData(split, null);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Walks the lines once, turning tags into printer2 QR, barcode or enlarged-text items and
     * plain lines into text plus a newline, then starts the job and feeds a line. replace removes
     * every copy of a tag, not just the leading one, and trim drops surrounding spaces before
     * encoding.
     */
    private void goToPrintA8Data(String[] result) {
        try {
            for (int i = 0; i < result.length; i++) {
                if (result[i].startsWith("{qrcode}")) {
                    String str = result[i];
                    printer2.addQR(str.replace("{qrcode}", "").trim());
                    printer2.addText("\n");
                } else if (result[i].startsWith("{barcode}")) {
                    String str = result[i];
                    printer2.addText("\n");
                    printer2.addBR(str.replace("{barcode}", "").trim());
                    printer2.addText("\n");
                } else if (result[i].startsWith("{enlarge}")) {
                    printer2.addText2(result[i].replace("{enlarge}", "").trim() + "\n");
                } else {
                    printer2.addText(result[i]);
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
     * Works in two passes. The first turns each line into Bitmaps and strings; the second merges
     * runs of plain strings so each run prints in a single printText call, keeping Bitmaps and
     * {enlarge} items as separate entries.
     */
    private void goToPrintV1Data(String[] result) {
        try {
            woyouService.printerInit(mCallback);
            Bitmap bitmap;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < result.length; i++) {
                if (result[i].startsWith("{qrcode}")) {
                    bitmap = BarCodeGenerateUtils.generateQRCode(result[i].replace("{qrcode}", "").trim());
                    list.add(bitmap);
                    list.add("\n");
                } else if (result[i].startsWith("{barcode}")) {
                    String str = result[i];
                    list.add("\n");
                    list.add(BarCodeGenerateUtils.generateBarCode(str.replace("{barcode}", "").trim()));
                    list.add("\n");
                } else if (result[i].startsWith("{enlarge}")) {
                    list.add("{enlarge}" + result[i].replace("{enlarge}", "").trim() + "\n");
                } else {
                    list.add(result[i]);
                    list.add("\n");
                }
            }

            // 合并相邻文本，图片和放大文本单独成段
            List<Object> list1 = new ArrayList<>();
            String text = "";
            // Example: lines ["Shop", "{qrcode}X", "Total"] give list ["Shop", "\n", Bitmap, "\n",
            // "Total", "\n"] and list1 ["Shop\n", Bitmap, "\nTotal\n"]. A flush adds an empty
            // string when two special items are adjacent or a Bitmap comes first; the print loop
            // skips those.
            for (Object object : list) {
                if (object instanceof Bitmap) {
                    list1.add(text);
                    list1.add(object);
                    text = "";
                } else if (((String) object).startsWith("{enlarge}")) {
                    list1.add(text);
                    list1.add(object);
                    text = "";
                } else {
                    text += object;
                }
            }

            // Flushes the text left after the last special item.
            if (text.length() > 0) {
                list1.add(text);
            }

            for (Object object : list1) {
                if (object instanceof Bitmap) {
                    woyouService.printBitmap((Bitmap) object, mCallback);
                } else {
                    String str = (String) object;
                    if (str.length() == 0) {
                        continue;
                    }
                    if (str.startsWith("{enlarge}")) {
                        // Strips the 9-character "{enlarge}" prefix. The size is set before every
                        // print, 32 for enlarged text and 24 for plain runs, so an enlarged line
                        // never leaves the following run at 32.
                        str = str.substring(9);
                        woyouService.setFontSize(32, mCallback);
                        woyouService.printText(str, mCallback);
                    } else {
                        woyouService.setFontSize(24, mCallback);
                        woyouService.printText(str, mCallback);
                    }
                }
            }
            // Feeds four lines after the receipt.
            woyouService.lineWrap(4, mCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prints the stored printPicture at offset 0 on a background thread and feeds a line, then
     * recycles and clears it, so a second call prints nothing.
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
                    printer.init();
                    // When printPicture is null nothing prints, although init has already run.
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
        }).start();
    }

    /**
     * Uses the same two-pass merge as goToPrintV1Data, adapted to the Printer module: plain lines
     * get a leading space, {enlarge} lines are wrapped in the receipt title's script header,
     * bitmaps print at offset 65, and two lines are fed at the end. The not-normal toast is posted
     * back to the UI thread.
     */
    private void goToPrintN900Data(final String[] result) {
        new Thread(new Runnable() {
            @Override
            public void run() {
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
                    Bitmap bitmap;
                    List<Object> objects = new ArrayList<>();
                    for (int i = 0; i < result.length; i++) {
                        if (result[i].startsWith("{qrcode}")) {
                            bitmap = BarCodeGenerateUtils.generateQRCode(result[i].replace("{qrcode}", "").trim());
                            objects.add(bitmap);
                            objects.add("\n");
                        } else if (result[i].startsWith("{barcode}")) {
                            String str = result[i];
                            objects.add("\n");
                            objects.add(BarCodeGenerateUtils.generateBarCode(str.replace("{barcode}", "").trim()));
                            objects.add("\n");
                        } else if (result[i].startsWith("{enlarge}")) {
                            // The "{enlarge}" prefix stays only as a marker for the merge and
                            // print loops, and it is cut off before the script is sent.
                            objects.add("{enlarge}" + "!hz l\n !asc l\n!yspace 10\n*text l  " + result[i].replace("{enlarge}", "").trim() + "\n");
                        } else {
                            objects.add(" " + result[i]);
                            objects.add("\n");
                        }
                    }

                    // 合并相邻文本，图片和放大文本单独成段
                    List<Object> list = new ArrayList<>();
                    String text = "";
                    for (Object object : objects) {
                        if (object instanceof Bitmap) {
                            list.add(text);
                            list.add(object);
                            text = "";
                        } else if (((String) object).startsWith("{enlarge}")) {
                            list.add(text);
                            list.add(object);
                            text = "";
                        } else {
                            text += object;
                        }
                    }

                    if (text.length() > 0) {
                        list.add(text);
                    }

                    // init runs after all lines are converted, so a conversion error is caught
                    // before the printer is touched.
                    printer.init();

                    for (Object object : list) {
                        if (object instanceof Bitmap) {
                            printer.print(65, (Bitmap) object, 60, TimeUnit.SECONDS);
                        } else {
                            String str = (String) object;
                            if (str.length() == 0) {
                                continue;
                            }
                            if (str.startsWith("{enlarge}")) {
                                str = str.substring(9);
                                printer.printByScript(PrintContext.defaultContext(),
                                        str.getBytes("GBK"),
                                        60, TimeUnit.SECONDS);
                                // init follows each script print, so the next item starts from a
                                // reset printer.
                                printer.init();
                            } else {
                                printer.print(str, 60, TimeUnit.SECONDS);
                            }
                        }
                    }
                    printer.paperThrow(ThrowType.BY_LINE, 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
