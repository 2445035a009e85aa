/*
 * Runs a checkout screen for the amount passed in the "total_fee" extra. The cashier can either
 * enter or scan the customer's payment code, which is handed to SweepQrCodeEndActivity, or let the
 * customer scan a QR code issued by the server. getCreateAndEarnData precreates an order for the
 * current dynamic_type, keeps its trace_num and draws the returned code. On a "SUNMI-t1host"
 * device it also saves that image and pushes it with a caption to the customer display through
 * DSKernel. Meanwhile a timer drives getQueryStatusData every five seconds until a successful
 * result leads to CollectMoneyQrCodeEndActivity.
 */
package com.yl.shuazhanggui.activity.homePage.sweepCollectMoney;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.bills.functionalSupport.collectMoneyQrCode.CollectMoneyQrCodeEndActivity;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.EarnResult;
import com.yl.shuazhanggui.json.PayResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.yl.shuazhanggui.sunmi.ds.data.DataModel;
import com.yl.shuazhanggui.sunmi.ds.data.UPacketFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import sunmi.ds.DSKernel;
import sunmi.ds.callback.IConnectionCallback;
import sunmi.ds.callback.ISendCallback;
import sunmi.ds.data.DataPacket;

public class SUNMIt1hostActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Amount string from the launching intent, shown in the amount label and sent unchanged as
     * "total_fee" in the precreate request.
     */
    private String total_fee;
    private String transType;
    private OkHttpHelper mHttpHelper;
    private Button confirm;
    private EditText get_qr_code;
    private String payment_code;
    private Button button_back;
    private ImageView not_open;
    private ImageView scan;
    private ImageView show;
    /**
     * Order id from the last successful precreate, read by getQueryStatusData; a newer precreate
     * overwrites it.
     */
    private String trace_num;
    /**
     * Polling timer. It is null whenever polling is stopped, and the query callback uses that as
     * its signal to ignore further results.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Current channel: "2" and "1" mean a live server code for 支付宝 and 微信; "PayTreasure" and
     * "WeChat" mean no channel is enabled and only static pictures are shown.
     */
    private String dynamic_type = "";
    /**
     * One Intent instance serves the printer service bind and every later navigation, so extras
     * put on it accumulate across uses.
     */
    private Intent intent = new Intent();
    /**
     * Display label derived from dynamic_type just before printing, used in the receipt headings.
     */
    private String dynamicType;
    private TextView amount;
    /**
     * Amount in yuan as text, produced by dividing the server's trans_amount by 100.
     */
    private String trans_amount;
    DataPacket dsPacket;
    DSKernel mDSKernel;
    /**
     * Task id returned by sendFile, reused by showImg so the display command refers to the file
     * just sent.
     */
    long taskId_sendImgText;

    /**
     * Tells the customer display to show its QR code layout. It is called from the send callback
     * once a file transfer has succeeded.
     */
    private void showImg() {
        String json = UPacketFactory.createJson(DataModel.QRCODE, "");
        mDSKernel.sendCMD(DSKernel.getDSDPackageName(), json, taskId_sendImgText, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before the channel choice below because the else branch writes into
        // not_open, scan and show.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sunmi_t1host_activity);
        mHttpHelper = OkHttpHelper.getInstance();
        total_fee = getIntent().getStringExtra("total_fee");
        initView();
        // Only this brand model gets the display SDK and the printer service. Every later use of
        // mDSKernel or printing is guarded by the same check.
        if (CacheInstance.getBrandModel().equals("SUNMI-t1host")) {
            initSDK();
            intent.setPackage("woyou.aidlservice.jiuiv5");
            intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
            startService(intent);
            bindService(intent, connService, Context.BIND_AUTO_CREATE);
        }
        // Alipay takes precedence: whenever it is enabled the first code is "2", and "1" is used
        // only when WeChat alone is on. Polling starts only when a server code is requested.
        if (CacheInstance.getInstance().getAlipay() == 1 && CacheInstance.getInstance().getWeixin() == 1) {
            dynamic_type = "2";
            getCreateAndEarnData();
            startTimer();
        } else if (CacheInstance.getInstance().getAlipay() == 1 && CacheInstance.getInstance().getWeixin() == 0) {
            dynamic_type = "2";
            getCreateAndEarnData();
            startTimer();
        } else if (CacheInstance.getInstance().getAlipay() == 0 && CacheInstance.getInstance().getWeixin() == 1) {
            dynamic_type = "1";
            getCreateAndEarnData();
            startTimer();
        } else {
            dynamic_type = "PayTreasure";
            not_open.setImageResource(R.drawable.not_open);
            scan.setImageResource(R.drawable.scan_paytreasure);
            show.setImageResource(R.drawable.show_paytreasure);
        }
    }

    /**
     * Registers mConnCallback both at init and as a connection listener; the kernel must exist
     * before sendFile, sendCMD or sendData is called.
     */
    private void initSDK() {
        mDSKernel = DSKernel.newInstance();
        mDSKernel.init(this, mConnCallback);
        mDSKernel.addConnCallback(mConnCallback);
    }

    IConnectionCallback mConnCallback = new IConnectionCallback() {

        @Override
        public void onDisConnect() {
        }

        @Override
        public void onConnected(final ConnState state) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    switch (state) {
                        default:
                            break;
                    }
                }
            });
        }
    };

    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        amount = (TextView) findViewById(R.id.amount);
        amount.setText("￥" + total_fee);
        get_qr_code = (EditText) findViewById(R.id.get_qr_code);
        // Handles IME actions and hardware Enter from a scanner. This mirrors the confirm button
        // in onClick.
        get_qr_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                payment_code = get_qr_code.getText().toString().trim();
                if (payment_code.isEmpty()) {
                    // An empty code shows a toast and stays here, still consuming Enter so the
                    // field does not act on it further.
                    BToast.show("收款码不能为空!");
                    return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
                }
                intent.setClass(SUNMIt1hostActivity.this, SweepQrCodeEndActivity.class);
                intent.putExtra("codedContent", payment_code);
                intent.putExtra("total_fee", total_fee);
                startActivity(intent);
                // Closes this screen after launching the result activity, so going back does not
                // return to the collection page.
                onBackPressed();
                // Navigation runs for every editor action with a non-empty code. The return value only marks Enter key
                // events as consumed.
                return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });
        confirm = (Button) findViewById(R.id.confirm);
        confirm.setOnClickListener(this);
        not_open = (ImageView) findViewById(R.id.not_open);
        // Acts on ACTION_DOWN only and returns false, so the touch is not consumed and one channel
        // switch happens per press.
        not_open.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    getImageViewOnTouch();
                }
                return false;
            }
        });
        scan = (ImageView) findViewById(R.id.scan);
        show = (ImageView) findViewById(R.id.show);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.confirm:
                // Same flow as the editor action: a trimmed, non-empty code is passed on as
                // "codedContent" together with the amount.
                payment_code = get_qr_code.getText().toString().trim();
                if (payment_code.isEmpty()) {
                    BToast.show("收款码不能为空!");
                    return;
                }
                intent.setClass(SUNMIt1hostActivity.this, SweepQrCodeEndActivity.class);
                intent.putExtra("codedContent", payment_code);
                intent.putExtra("total_fee", total_fee);
                startActivity(intent);
                onBackPressed();
                break;
        }
    }

    /**
     * Switches the displayed payment channel when the QR code image is touched.
     */
    private void getImageViewOnTouch() {
        switch (dynamic_type) {
            case "2":
                if (CacheInstance.getInstance().getWeixin() == 1) {
                    dynamic_type = "1";
                    getCreateAndEarnData();
                } else {
                    not_open.setImageResource(R.drawable.not_open);
                    scan.setImageResource(R.drawable.scan_wechat);
                    show.setImageResource(R.drawable.show_wechat);
                }
                break;
            case "1":
                if (CacheInstance.getInstance().getAlipay() == 1) {
                    dynamic_type = "2";
                    getCreateAndEarnData();
                } else {
                    not_open.setImageResource(R.drawable.not_open);
                    scan.setImageResource(R.drawable.scan_paytreasure);
                    show.setImageResource(R.drawable.show_paytreasure);
                }
                break;
            case "PayTreasure":
                dynamic_type = "WeChat";
                not_open.setImageResource(R.drawable.not_open);
                scan.setImageResource(R.drawable.scan_wechat);
                show.setImageResource(R.drawable.show_wechat);
                break;
            case "WeChat":
                dynamic_type = "PayTreasure";
                not_open.setImageResource(R.drawable.not_open);
                scan.setImageResource(R.drawable.scan_paytreasure);
                show.setImageResource(R.drawable.show_paytreasure);
                break;
        }
    }

    /**
     * Sends a unipay.acquire.precreate request for the current amount and dynamic_type, leaving
     * check_code empty. The reply drives the QR image, the channel icons and the trace_num used
     * for polling.
     */
    private void getCreateAndEarnData() {
        String url = HttpPath.httpPath() + "?";
        Map<String, String> params = new HashMap<>();
        params.put("service", "unipay.acquire.precreate");
        params.put("total_fee", total_fee);
        params.put("check_code", "");
        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        params.put("cashier_num", CacheInstance.getInstance().getCashier_num());
        params.put("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(SUNMIt1hostActivity.this));
        params.put("client_type", CacheInstance.getInstance().getClient_type());
        params.put("dynamic_type", dynamic_type);
        mHttpHelper.post(url, params, new FBSimpleCallBack<EarnResult>(SUNMIt1hostActivity.this) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onFail(Request request, IOException e) {
            }

            @Override
            public void onSuccess(Response response, EarnResult obj) {
                if (obj.isSuccess()) {
                    // Stored first so polling switches to this order even if drawing the code
                    // fails below.
                    trace_num = obj.getTrace_num();
                    Bitmap bitmap = null;
                    try {
                        // Encoded at 100 pixels per side with no margin. A failure is only logged,
                        // which leaves bitmap null and skips the customer display.
                        bitmap = encodeQR(obj.getQr_code(), 100);
                        not_open.setImageBitmap(bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (bitmap != null && CacheInstance.getBrandModel().equals("SUNMI-t1host")) {
                        String s = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                        // The file name is a fourteen-digit timestamp followed by the channel,
                        // e.g. "<timestamp>2.jpg", so each precreate writes a new file.
                        String nameSimpleDate = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
                        String name = nameSimpleDate + dynamic_type + ".jpg";
                        String parent = "/" + name;
                        File file = new File(s, parent);
                        try {
                            // The JPEG is written at quality 100. An IOException is only logged,
                            // and sendQrCodeAndText then reports the missing file.
                            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                            bos.flush();
                            bos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (dynamic_type.equals("2")) {
                            scan.setImageResource(R.drawable.scan_paytreasure);
                            show.setImageResource(R.drawable.show_paytreasure);
                            // The caption pairs the channel name with the server's total_fee, e.g.
                            // "￥12.5".
                            sendQrCodeAndText("支付宝付款", "￥" + obj.getTotal_fee(), file.getPath());
                        } else if (dynamic_type.equals("1")) {
                            scan.setImageResource(R.drawable.scan_wechat);
                            show.setImageResource(R.drawable.show_wechat);
                            sendQrCodeAndText("微信付款", "￥" + obj.getTotal_fee(), file.getPath());
                        }
                    } else {
                        if (dynamic_type.equals("2")) {
                            scan.setImageResource(R.drawable.scan_paytreasure);
                            show.setImageResource(R.drawable.show_paytreasure);
                        } else if (dynamic_type.equals("1")) {
                            scan.setImageResource(R.drawable.scan_wechat);
                            show.setImageResource(R.drawable.show_wechat);
                        }
                    }
                } else {
                    // A failed business result shows the server message and keeps the previous
                    // code and trace_num.
                    BToast.show(obj.getResult_msg());
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                CustomToast.showToast(SUNMIt1hostActivity.this, msg, 1000);
            }
        });

    }

    /**
     * Shared by every sendFile call. A successful transfer triggers showImg on the callback's own
     * thread, outside the posted runnable.
     */
    private ISendCallback callback = new ISendCallback() {

        @Override
        public void onSendSuccess(long taskID) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                }
            });
            showImg();
        }

        @Override
        public void onSendFail(final int error, final String msg) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                }
            });
        }

        @Override
        public void onSendProcess(long process, long total) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                }
            });
        }
    };

    /**
     * Checks that the saved image exists, then sends it with a JSON {"title","content"} caption to
     * the display package. The returned task id is kept for showImg.
     */
    private void sendQrCodeAndText(String t, String c, String path) {
        File file = new File(path);
        if (!file.exists()) {
            BToast.show("文件不存在");
            return;
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put("title", t);
            obj.put("content", c);
            taskId_sendImgText = mDSKernel.sendFile(DSKernel.getDSDPackageName(),
                    obj.toString(), path, callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The Handler is created with the activity, so messages from the timer thread run the query on
     * that thread's looper and not on the timer thread.
     */
    private Handler myhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1)
                getQueryStatusData();
        }
    };

    /**
     * Sends unipay.acquire.query for the stored trace_num. Before any precreate has succeeded it
     * sends an empty trace_num.
     */
    private void getQueryStatusData() {
        String url = HttpPath.httpPath() + "?";
        Map<String, String> params = new HashMap<>();
        params.put("service", "unipay.acquire.query");
        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        if (trace_num != null) {
            params.put("trace_num", trace_num);
        } else {
            params.put("trace_num", "");
        }
        params.put("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(SUNMIt1hostActivity.this));
        mHttpHelper.post(url, params, new FBSimpleCallBack<PayResult>(SUNMIt1hostActivity.this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onSuccess(Response response, PayResult obj) {
                if (obj != null && obj.isSuccess() && timer != null) {
                    // Polling stops before leaving the screen, and a query still pending then is
                    // ignored, so the result is handled once.
                    stopTimer();
                    // Only "1" and "2" set the label. Polling never starts in the static states,
                    // so a result normally arrives only in one of these two.
                    switch (dynamic_type) {
                        case "1":
                            //微信
                            dynamicType = "微信";
                            break;
                        case "2":
                            //支付宝
                            dynamicType = "支付宝";
                            break;
                    }
                    // Codes other than "S1" and "S4" leave transType at its previous value, which
                    // is null on the first result.
                    if (obj.getTrans_type().equals("S1")) {
                        transType = "条码支付";
                    } else if (obj.getTrans_type().equals("S4")) {
                        transType = "扫描支付";
                    }
                    // For example, a trans_amount of "1250" parses to 1250.0, which divided by 100
                    // gives "12.5".
                    float conversion = Float.parseFloat(obj.getTrans_amount());
                    trans_amount = String.valueOf(conversion / 100);
                    if (CacheInstance.getBrandModel().equals("SUNMI-t1host")) {
                        // The receipts are printed before navigating, while the printer service is
                        // still in use by this activity.
                        goToPrintQueryV1Data(obj);
                    }
                    intent.setClass(SUNMIt1hostActivity.this, CollectMoneyQrCodeEndActivity.class);
                    intent.putExtra("total_fee", obj.getTotal_fee());
                    intent.putExtra("trace_num", obj.getTrace_num());
                    intent.putExtra("trans_time", obj.getTrans_time());
                    startActivity(intent);
                    // finishcalled is set before finish(), as the activity is being closed by a
                    // completed payment.
                    finishcalled = true;
                    finish();
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                CustomToast.showToast(SUNMIt1hostActivity.this, msg, 1000);
            }
        });

    }


    /**
     * Returns null for null content or content ZXing rejects with IllegalArgumentException. Other
     * encoder failures are thrown as WriterException. Width and height come from the matrix, not
     * from size.
     */
    public Bitmap encodeQR(String qrContent, int size) throws WriterException {
        Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 0);
        if (qrContent == null) {
            return null;
        }
        BitMatrix matrix;
        try {
            matrix = new MultiFormatWriter().encode(qrContent, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (IllegalArgumentException ex) {
            return null;
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();

        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                // Row-major fill, black for set modules and opaque white otherwise. For a
                // 100-pixel-wide matrix, module (3, 2) lands at index 2*100+3 = 203.
                pixels[offset + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Prints two slips in one go, a merchant copy with a signature area and a customer copy. Each
     * line is a separate printText call on woyouService. A RemoteException aborts the rest of the
     * print and is only logged.
     */
    private void goToPrintQueryV1Data(PayResult obj) {
        try {
            woyouService.printerInit(mCallback);
            woyouService.printText(dynamicType + "支付签购单(商户存根)\n", mCallback);
            woyouService.printText("商户名称:" + obj.getMerchant_name(), mCallback);
            woyouService.printText("\n商户编号:" + CacheInstance.getInstance().getMerchant_num(), mCallback);
            woyouService.printText("\n终端编号:" + CacheInstance.getImieNumber(), mCallback);
            woyouService.printText("\n操作员号:" + CacheInstance.getInstance().getCashier_num(), mCallback);
            woyouService.printText("\n订单编号:" + obj.getTrace_num(), mCallback);
            woyouService.printText("\n交易类型:" + transType, mCallback);
            woyouService.printText("\n支付卡号:" + obj.getTrans_card_num(), mCallback);
            woyouService.printText("\n日期时间:" + obj.getTrans_time(), mCallback);
            woyouService.printText("\n应收金额(元):" + trans_amount, mCallback);
            woyouService.printText("\n实收金额(元)" + obj.getTotal_fee(), mCallback);
            // The blank lines and dashes leave room for the payer's signature between the two
            // copies.
            woyouService.printText("\n付款人签名：\n\n\n-------------------------\n本人确认以上交易,同意将其计入本卡账户\n\n\n-------------------------\n\n\n", mCallback);

            woyouService.printText(dynamicType + "支付签购单(持卡人存根) 请妥善保管\n", mCallback);
            woyouService.printText("请使用" + dynamicType + "扫码:", mCallback);
            woyouService.printText("\n商户名称:" + obj.getMerchant_name(), mCallback);
            woyouService.printText("\n商户编号:" + CacheInstance.getInstance().getMerchant_num(), mCallback);
            woyouService.printText("\n终端编号:" + CacheInstance.getImieNumber(), mCallback);
            woyouService.printText("\n操作员号:" + CacheInstance.getInstance().getCashier_num(), mCallback);
            woyouService.printText("\n订单编号:" + obj.getTrace_num(), mCallback);
            woyouService.printText("\n交易类型:" + transType, mCallback);
            woyouService.printText("\n支付卡号:" + obj.getTrans_card_num(), mCallback);
            woyouService.printText("\n日期时间:" + obj.getTrans_time(), mCallback);
            woyouService.printText("\n应收金额(元):" + trans_amount, mCallback);
            woyouService.printText("\n实收金额(元)" + obj.getTotal_fee(), mCallback);
            // Feeds three lines so the last text clears the printer's tear-off edge.
            woyouService.lineWrap(3, mCallback);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 描述：开启Timer定时器轮询
     */
    public void startTimer() {
        if (timer == null) {
            // Daemon timer, so its thread does not keep the process alive on its own.
            timer = new Timer(true);
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // The task only posts message 1; the network call itself runs when the handler
                    // receives it.
                    Message msg = new Message();
                    msg.what = 1;
                    myhandler.sendMessage(msg);
                }
            };
        }
        if (timer != null && timerTask != null)
            timer.schedule(timerTask, 5000, 5000);
    }


    /**
     * 描述：关闭Timer定时器
     */
    private void stopTimer() {
        if (timer != null) {
            // Both objects are cancelled and cleared. A cancelled Timer cannot schedule again, so
            // startTimer must build new ones.
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * Sends an open-app packet for "sunmi.dsd" to the customer display, with empty callbacks. It
     * needs the kernel created in initSDK.
     */
    private void cleanDSD() {
        dsPacket = (UPacketFactory.buildOpenApp("sunmi.dsd", new ISendCallback() {

            @Override
            public void onSendSuccess(long taskID) {
            }

            @Override
            public void onSendFail(int error, String msg) {
            }

            @Override
            public void onSendProcess(long process, long total) {
            }
        }));
        mDSKernel.sendData(dsPacket);

    }

    @Override
    protected void onDestroy() {
        // Polling is stopped first so no timer message reaches the handler once the activity is
        // gone.
        stopTimer();
        // Same model guard as onCreate, because mDSKernel exists only when initSDK ran.
        if (CacheInstance.getBrandModel().equals("SUNMI-t1host")) {
            cleanDSD();
        }
        mHttpHelper = null;
        super.onDestroy();
    }

}
