/*
 * Process-wide entry point for talking to the separate payment plugin service. init stores the
 * Application used for manifest metadata and signature lookups. bind starts an explicit bind to
 * the plugin, and the shared ServiceConnection records the connection state, keeps the
 * UMFAidlInterface proxy in payService and reports through the UMBindCallBack. Most operation
 * methods first pass their callback to isBind, which reports why the service cannot be used. They
 * then hand the Context, payService, request and callback to a handler singleton that carries out
 * the exchange. Some card, ID card and bitmap methods call their handler without that check.
 */
package com.dallanex.payplugin;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.util.Log;

import com.dallanex.payplugin.crypto.RsaDecryptor;
import com.dallanex.payplugin.bean.AuthRequest;
import com.dallanex.payplugin.bean.AuthReversRequest;
import com.dallanex.payplugin.bean.BankCardPayRequest;
import com.dallanex.payplugin.bean.CardAuthDoneReverRequest;
import com.dallanex.payplugin.bean.CardPayQueryRequest;
import com.dallanex.payplugin.bean.CreditPreauthDownRequest;
import com.dallanex.payplugin.bean.CreditPreauthSelectRequest;
import com.dallanex.payplugin.bean.PreauthDownRequest;
import com.dallanex.payplugin.bean.PrintInfo;
import com.dallanex.payplugin.bean.RefundQueryRequest;
import com.dallanex.payplugin.bean.RefundRequest;
import com.dallanex.payplugin.bean.ScanPayRequest;
import com.dallanex.payplugin.bean.ScanRefundQueryRequest;
import com.dallanex.payplugin.callback.BasePrintCallback;
import com.dallanex.payplugin.callback.UMAuthPayCallBack;
import com.dallanex.payplugin.callback.UMBankCardPayCallback;
import com.dallanex.payplugin.callback.UMBaseCallback;
import com.dallanex.payplugin.callback.UMBindCallBack;
import com.dallanex.payplugin.callback.UMCancelCardCallback;
import com.dallanex.payplugin.callback.UMCardPayQueryCallback;
import com.dallanex.payplugin.callback.UMCreditPreauthDownCallBack;
import com.dallanex.payplugin.callback.UMIdCardCallback;
import com.dallanex.payplugin.callback.UMM1CardCallBack;
import com.dallanex.payplugin.callback.UMMerInfoCallBack;
import com.dallanex.payplugin.callback.UMPreAuthDoneReverCallBack;
import com.dallanex.payplugin.callback.UMPreAuthReversCallBack;
import com.dallanex.payplugin.callback.UMPreauthDownCallBack;
import com.dallanex.payplugin.callback.UMPreauthSelectCallBack;
import com.dallanex.payplugin.callback.UMReadMSCardCallback;
import com.dallanex.payplugin.callback.UMRefundCallback;
import com.dallanex.payplugin.callback.UMRefundStateQueryCallback;
import com.dallanex.payplugin.callback.UMScanPayCallback;
import com.dallanex.payplugin.callback.UMScanQueryCallback;
import com.dallanex.payplugin.callback.UMScanRefundQueryCallback;
import com.dallanex.payplugin.code.CommonCode;
import com.dallanex.payplugin.handle.BankCardPayHandle;
import com.dallanex.payplugin.handle.AuthPayHandle;
import com.dallanex.payplugin.handle.CardAuthDoneReverHandle;
import com.dallanex.payplugin.handle.PreAuthReversHandle;
import com.dallanex.payplugin.handle.CardPayQueryHandler;
import com.dallanex.payplugin.handle.CreditPreauthDownHandler;
import com.dallanex.payplugin.handle.CreditPreauthSelectHandler;
import com.dallanex.payplugin.handle.MerInfoHandler;
import com.dallanex.payplugin.handle.M1CardHandler;
import com.dallanex.payplugin.handle.PreauthDownHandler;
import com.dallanex.payplugin.handle.PrintHandler;
import com.dallanex.payplugin.handle.ReadMSCardHandler;
import com.dallanex.payplugin.handle.RefundHandler;
import com.dallanex.payplugin.handle.RefundQueryHandler;
import com.dallanex.payplugin.handle.ScanPayHandler;
import com.dallanex.payplugin.handle.ScanQueryHandler;
import com.dallanex.payplugin.handle.ScanRefundQueryHandler;
import com.dallanex.payplugin.handle.IdCardHandler;
import com.dallanex.payplugin.handle.CancelCardHandler;
import com.dallanex.payplugin.util.AppInfoUtil;
import com.dallanex.payplugin.util.DallaNexLog;

/**
 * All state lives in the one instance, so a bind from one Context affects every later call in the
 * process.
 */
public class DallaNex {
    /**
     * PAY_ACTION and PAY_PACKAGE make the bind intent explicit, so only a service in that package
     * handling this action can answer. PAY_PACKAGE_KEY carries the caller's package name as an
     * extra.
     */
    private static final String PAY_ACTION = "com.dallanex.payplugin.PayService";
    private static final String PAY_PACKAGE = "com.dallanex.payplugin";
    private static final String PAY_PACKAGE_KEY = "dallanex_package";
    public static final int SDK_CODE = 2;
    private static final String TYPE = "dallanex_type";

    public static final String UMP_APPID = "UMP_APPID";

    /**
     * Created when the class loads, so getInstance never returns null and needs no
     * synchronisation.
     */
    private static DallaNex instance = new DallaNex();
    private Application application;
    /**
     * Set only by bind, not by init; handlers that take a Context get the one from the latest bind
     * call.
     */
    private Context context;
    private boolean isDebug = false;//debug模式默认关闭

    //程序默认值
    private final int DEFAULT = -1;

    //没有安装插件
    private final int NOT_INSTALLED = -2;

    //断开连接
    private final int DISCONNECTED = -3;

    //已连接
    private final int CONNECTED = 1;

    //绑定的服务
    public UMFAidlInterface payService;

    //默认服务绑定状态
    private int serciceState = DEFAULT;

    /**
     * The callback from the latest bind; the single mServiceConnection reports to whichever
     * callback is current, so a second bind redirects later connection events.
     */
    private UMBindCallBack umBindCallBack;

    /**
     * 设置debug模式
     *
     * @param flag
     */
    public void debug(boolean flag) {
        this.isDebug = flag;
    }

    /**
     * 获取appId
     */
    public String getAppId() {
        // Reaches getApplication, so it throws if init has not run. A missing or empty UMP_APPID
        // also throws instead of returning an empty id.
        String appId = AppInfoUtil.getMetaData(getInstance().getApplication(), UMP_APPID);
        if (appId != null && appId.length() != 0) {
            return appId;
        }
        throw new RuntimeException("请先在AndroidManifest.xml文件中meta-data添加UMP_APPID");
    }

    /**
     * 判断是否是debug模式
     *
     * @return
     */
    public boolean isDebug() {
        return this.isDebug;
    }

    /**
     * 获取sha1，每两位之间以冒号分隔
     *
     * @return
     */
    public String getSha1() {
        // A null signature yields an empty string; otherwise the digest characters are regrouped
        // in pairs.
        String sha1 = AppInfoUtil.getSignatureSha1(getInstance().getApplication());
        if (sha1 != null) {
            char[] charArray = sha1.toCharArray();
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < sha1.length(); i++) {

                buffer.append(charArray[i]);
                // A colon follows each odd index except the last; in Java (0 - 1) % 2 is -1, so
                // nothing follows index 0. Example: "a1b2c3" puts colons after indices 1 and 3,
                // giving "a1:b2:c3".
                if ((i - 1) % 2 == 0 && i < charArray.length - 1) {
                    buffer.append(":");
                }
            }
            return buffer.toString();
        }
        return "";
    }

    /**
     * 单例模式
     *
     * @return
     */
    public static DallaNex getInstance() {
        return instance;
    }

    /**
     * 获取Application
     *
     * @return
     */
    public Application getApplication() {
        // init must run before anything that reaches this method, such as getAppId and getSha1, or
        // it throws.
        if (application == null) {

            throw new RuntimeException("请先在Application中调用UMPay.getInstance().init(application)方法初始化！");
        }
        return application;
    }

    /**
     * Private, so the eagerly created instance is the only one.
     */
    private DallaNex() {
    }

    /**
     * 初始化
     *
     * @param application
     */
    public void init(Application application) {
        this.application = application;
    }

    /**
     * 绑定服务
     *
     * @param context  上下文对象
     * @param callBack 需要实现的绑定或取消绑定的回调接口
     */
    public void bind(Context context, final UMBindCallBack callBack) {
        // Stored before bindService because the connection callbacks arrive later and read these
        // fields; calling bind again replaces both.
        this.context = context;
        this.umBindCallBack = callBack;
        Intent intent = new Intent();
        intent.setPackage(PAY_PACKAGE);
        // Passes the caller's package name to the plugin under PAY_PACKAGE_KEY.
        intent.putExtra(PAY_PACKAGE_KEY, context.getPackageName());
        intent.setAction(PAY_ACTION);
        // BIND_AUTO_CREATE starts the service if needed. A true result only means the bind was
        // accepted, and serciceState stays unchanged until onServiceConnected runs.
        boolean bind = context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        DallaNexLog.e("绑定完成isBind：" + bind);
        if (!bind) {
            // bindService returned false, meaning no matching service could be bound. isBind now
            // reports CommonCode.NOT_INSTALLED until a later successful connection.
            serciceState = NOT_INSTALLED;
            if (callBack != null) {
                callBack.bindException(new RuntimeException("绑定失败，请检查是否安装了支付插件！"));
            }
        }
    }

    /**
     * 解除绑定服务
     */
    public void unBind() {
        // Does nothing unless bind has been called at least once, since context is set only there.
        if (context != null && mServiceConnection != null) {
            DallaNexLog.e("解除绑定！");
            // Set before unbinding so isBind rejects calls immediately; payService and context are
            // not cleared here.
            serciceState = DISCONNECTED;
            context.unbindService(mServiceConnection);
        }
    }

    /**
     * One connection object shared by every bind call; its two callbacks are the only places that
     * set CONNECTED or clear payService.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            DallaNexLog.e("onServiceConnected-绑定成功！");
            // Only a live binder counts as a connection; a null or dead one leaves the state
            // DISCONNECTED and clears payService before reporting bindException.
            if (service != null && service.isBinderAlive()) {
                serciceState = CONNECTED;
                payService = UMFAidlInterface.Stub.asInterface(service);
                if (umBindCallBack != null) {
                    umBindCallBack.bindSuccess();
                }
            } else {
                DallaNexLog.e("onServiceConnected-绑定失败！");
                serciceState = DISCONNECTED;
                payService = null;
                if (umBindCallBack != null) {
                    umBindCallBack.bindException(new RuntimeException("绑定失败!"));
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            DallaNexLog.e("onServiceDisconnected-取消绑定！");
            // Clearing payService and setting DISCONNECTED makes isBind report
            // CommonCode.DISCONNECTED. If Android later restarts the bound service,
            // onServiceConnected runs again and restores CONNECTED.
            serciceState = DISCONNECTED;
            payService = null;
            if (umBindCallBack != null) {
                umBindCallBack.bindDisconnected();
            }
        }
    };

    /**
     * Gate used by most operations: a null callback throws, only CONNECTED returns true, and every
     * other state reports through onReBind and returns false so the caller simply returns.
     */
    private boolean isBind(UMBaseCallback baseCallback) {
        //在调方法之前判断下是否绑定
        if (baseCallback == null) {
            throw new NullPointerException("请确认调用方法的callback是否为null");
        }
        // Example: a call made after bind but before onServiceConnected sees DEFAULT the first
        // time and gets CommonCode.NO_PERMISSIONS. After an earlier disconnect it sees
        // DISCONNECTED instead.
        if (serciceState == DEFAULT) {
            baseCallback.onReBind(CommonCode.NO_PERMISSIONS, "没有绑定或没有添加权限（请检查AndroidManifest.xml文件中是否添加了权限）");
            return false;
        } else if (serciceState == NOT_INSTALLED) {
            baseCallback.onReBind(CommonCode.NOT_INSTALLED, "绑定失败，请检查是否安装了支付插件！");
            return false;
        } else if (serciceState == DISCONNECTED) {
            baseCallback.onReBind(CommonCode.DISCONNECTED, "断开连接，请重新绑定！");
            return false;
        }
        return true;
    }

    public void creditPreauthDown(CreditPreauthDownRequest request, UMCreditPreauthDownCallBack callBack) {
        // Operations share this pattern: return early if isBind refused; otherwise the handler
        // singleton drives the request and reports through the given callback.
        if (!isBind(callBack)) {
            return;
        }
        CreditPreauthDownHandler.getInstance().download(context, payService, request, callBack);
    }

    /**
     * 扫码支付
     *
     * @param request  request
     * @param callback callback
     */
    public void scanPay(ScanPayRequest request, UMScanPayCallback callback) {
        if (!isBind(callback)) {
            return;
        }
        ScanPayHandler.getInstance()
                .scanPay(context, payService, request, callback);
    }

    /**
     * Takes the same ScanPayRequest type as scanPay but delegates to ScanQueryHandler.
     */
    public void scanQuery(ScanPayRequest request, UMScanQueryCallback callback) {
        if (!isBind(callback)) {
            return;
        }
        ScanQueryHandler.getInstance()
                .scanQuery(context, payService, request, callback);
    }

    /**
     * 预授权
     *
     * @param request  request
     * @param callback callback
     */
    public void cardPreAuth(AuthRequest request, UMAuthPayCallBack callback) {
        if (!isBind(callback)) {
            return;
        }
        AuthPayHandle.getInstance()
                .startAuth(context, payService, request, callback);
    }

    /**
     * 预授权冲正
     *
     * @param request  request
     * @param callback callback
     */
    public void cardPreAuthRever(AuthReversRequest request, UMPreAuthReversCallBack callback) {
        if (!isBind(callback)) {
            return;
        }
        PreAuthReversHandle.getInstance().startReverse(context, payService, request, callback);
    }

    /**
     * 预授权完成通知冲正函数
     *
     * @param request  request
     * @param callback callback
     */
    public void cardPreAuthDoneRever(CardAuthDoneReverRequest request, UMPreAuthDoneReverCallBack callback) {
        if (!isBind(callback)) {
            return;
        }

        CardAuthDoneReverHandle.getInstance().startReverse(context, payService, request, callback);
    }

    /**
     * @param request  request
     * @param callback callback
     */
    public void refund(RefundRequest request, UMRefundCallback callback) {
        if (!isBind(callback)) {
            return;
        }
        RefundHandler.getInstance().refund(context, payService, request, callback);
    }

    /**
     * @param request  request
     * @param callback callback
     */
    public void refundQuery(RefundQueryRequest request, UMRefundStateQueryCallback callback) {
        if (!isBind(callback)) {
            return;
        }
        RefundQueryHandler.getInstance().queryRefund(context, payService, request, callback);
    }
    public void ScanRefundQuery(ScanRefundQueryRequest request, UMScanRefundQueryCallback callback){
        if ( !isBind(callback)) {
            return;
        }
        // Same check-and-delegate as refundQuery, but for scan payments via
        // ScanRefundQueryHandler.
        ScanRefundQueryHandler.getInstance().queryRefund(context,payService,request,callback);


    }

    /**
     * @param request  request
     * @param callback callback
     */
    public void cardQuery(CardPayQueryRequest request, UMCardPayQueryCallback callback) {
        if (!isBind(callback)) {
            return;
        }
        CardPayQueryHandler.getInstance().query(context, payService, request, callback);
    }

    /**
     * 银行卡扣费
     *
     * @param request request
     */
    public void cardPay(BankCardPayRequest request, UMBankCardPayCallback callback) {
        if (!isBind(callback)) {
            return;
        }

        // Uses startPayWithCallback, so results reach this callback; continuePay below uses
        // startPay with no callback.
        BankCardPayHandle.getInstance().startPayWithCallback(context, payService, request, callback);
    }

    /**
     * 继续扣费（不检查绑定状态）
     *
     * @param request request
     */
    public void continuePay(BankCardPayRequest request) {
        // No isBind check, so this runs with whatever payService currently holds, which is null
        // before the first connection or after a disconnect.
        BankCardPayHandle.getInstance().startPay(context, payService, request);

    }

    /**
     * 获取商户信息
     *
     * @param callback callback
     */
    public void getMerInfo(UMMerInfoCallBack callback) {
        if (!isBind(callback)) {
            return;
        }
        // Merchant info, magnetic card, ID card, print and cancel handlers receive only
        // payService, not the Context.
        MerInfoHandler.getInstance().getMerInfo(payService, callback);
    }

    /**
     * 搜索M1卡
     *
     * @param expireTime 过期时间
     */
    public void m1CardSearch(int expireTime, UMM1CardCallBack callback) {
        if (!isBind(callback)) {
            return;
        }
        M1CardHandler.getInstance().searchCard(payService, expireTime, callback);
    }

    /**
     * 扇区验证
     *
     * @param keyType
     * @param blkNo
     * @param keyAuth
     * @param serialNum
     */
    public void m1CardAuth(String keyType, int blkNo, String keyAuth, String serialNum) {
        // No isBind check and no callback parameter; the handler is called with the current
        // payService as is.
        M1CardHandler.getInstance().authBlock(payService, keyType, blkNo, keyAuth, serialNum);
    }

    /**
     * 读取块数据
     *
     * @param blockId 需要读取的块的数字
     */
    public void m1CardRead(int blockId) {
        // Passes serciceState itself to M1CardHandler rather than checking it here; m1Cardwrite
        // and m1CardStop do the same.
        M1CardHandler.getInstance().readBlock(serciceState, payService, blockId);
    }

    /**
     * 写入块数据
     *
     * @param data 需要写入的数据
     */
    public void m1Cardwrite(int blockId, String data) {
        M1CardHandler.getInstance().writeBlock(serciceState, payService, blockId, data);
    }

    /**
     * 停止M1卡操作
     */
    public void m1CardStop() {
        M1CardHandler.getInstance().stopCard(serciceState, payService);
    }

    /**
     * 读取磁卡信息
     */
    public void readMSCard(UMReadMSCardCallback callback) {
        if (!isBind(callback)) {
            return;
        }
        ReadMSCardHandler.getInstance().readMSCard(payService, callback);
    }

    /**
     * 开启寻找身份证
     */
    public void searchIdCard(String json, UMIdCardCallback callback) {
        if (!isBind(callback)) {
            return;
        }
        IdCardHandler.getInstance().startCard(payService, json, callback);
    }

    /**
     * 向身份证发送命令
     */
    public void sendApduToIdCard(String data) {
        // sendApduToIdCard and stopIdCard skip isBind and go straight to IdCardHandler with the
        // current payService.
        IdCardHandler.getInstance().sendCommand(payService, data);
    }


    /**
     * 停止身份证寻卡
     */
    public void stopIdCard() {
        IdCardHandler.getInstance().cancelCard(payService);
    }

    /**
     * 打印
     *
     * @param content   打印内容
     * @param printInfo 打印信息
     * @param callback  回调
     */
    public void print(String content, PrintInfo printInfo, BasePrintCallback callback) {
        if (!isBind(callback)) {
            return;
        }
        PrintHandler.getInstance().print(payService, content, printInfo, callback);
    }

    /**
     * 打印文字
     *
     * @param font     字体
     * @param text     要打印的文字
     * @param callback 回调
     */
    public void print(String font, String text, String align, int textSize, BasePrintCallback callback) {
        if (!isBind(callback)) {
            return;
        }
        PrintHandler.getInstance().printFormatted(payService, font, text, align, textSize, callback);
    }

    /**
     * 保存Bitmap
     *
     * @param bitmap
     * @param path
     */
    public void saveBitmap(Bitmap bitmap, String path) {
        // Uses no connection state, so it works whether or not the service is bound.
        PrintHandler.getInstance().saveBitmap(bitmap, path);
    }

    /**
     * 停止寻卡
     *
     * @param callback
     */
    public void stopSearchCard(UMCancelCardCallback callback) {
        if (!isBind(callback)) {
            return;
        }
        CancelCardHandler.getInstance().cancelCard(payService, callback);
    }

    /**
     * 预授权授权
     *
     * @param request  对象
     * @param callback 回调
     */
    public void preauthDown(PreauthDownRequest request, UMPreauthDownCallBack callback) {
        if (!isBind(callback)) {
            return;
        }
        PreauthDownHandler.getInstance().preauthDown(context, payService, request, callback);
    }

    /**
     * 预授权查询
     */
    public void creditPreauthSelect(CreditPreauthSelectRequest request, UMPreauthSelectCallBack callback) {
        // These Log.e calls trace entry, the result of the bind check and the handler call, and
        // they go straight to android.util.Log rather than DallaNexLog.
        Log.e("到啦到啦到啦","haofanhaofada");
        if (!isBind(callback)) {
            Log.e("绑定没","haofanhaofada");
            return;
        }
        Log.e("绑定了","haofanhaofada");


        CreditPreauthSelectHandler.getInstance().select(context, payService, request, callback);

        Log.e("调用了","haofanhaofada");


    }
    /**
     * Static and independent of the binding state, so it can be called before init or bind.
     */
    public static String decryptData(String data, String certId) {
        String returnData = data;
        String pubKey = certId;
        // Null or empty data or certId skips decryption and returns data unchanged.
        if (!(data == null || data.length() == 0 || pubKey == null || pubKey.length() == 0)) {
            try {
                // certId is passed as the key argument to RsaDecryptor.decryptWithPublicKey. The
                // resulting bytes become a String using the platform default charset.
                returnData = new String(RsaDecryptor.decryptWithPublicKey(RsaDecryptor.decodeBase64(data), pubKey));
            } catch (Exception e) {
                // On any exception the stack trace is printed and the original data is returned,
                // so the result equals the input both when decryption is skipped and when it
                // fails.
                e.printStackTrace();
            }
        }
        return returnData;
    }

}
