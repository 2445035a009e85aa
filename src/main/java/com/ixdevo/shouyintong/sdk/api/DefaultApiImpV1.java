/*
 * Requests go out synchronously through the cashier app's content provider, and sendReq reports
 * only whether that provider accepted them. Results return later as broadcasts; the host passes
 * each Intent to handleAction. handleAction looks up the response class by action type and copies
 * matching extras into its public fields by reflection. The static RESPS table is the only link
 * between action types and response classes.
 */
package com.ixdevo.shouyintong.sdk.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.ixdevo.shouyintong.sdk.ActionType;
import com.ixdevo.shouyintong.sdk.Constants;
import com.ixdevo.shouyintong.sdk.ISytEventHandler;
import com.ixdevo.shouyintong.sdk.action.*;
import com.ixdevo.shouyintong.sdk.action.base.BaseReq;
import com.ixdevo.shouyintong.sdk.action.base.BaseResp;
import com.ixdevo.shouyintong.sdk.log.LogUtils;
import com.ixdevo.shouyintong.sdk.printer.PrinterContent;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求经收银通的 provider 发出：call(COMMON_PROVIDER + action, action, 请求JSON, {packageName, version})，
 * 返回的 Bundle 里 answerCode 为 "00" 即受理。交易结果由收银通以 RESULT_ACTION 广播回本应用，
 * actionType 指明应答类型，其余 key 与应答类的字段同名。
 */
public class DefaultApiImpV1 implements SytApi {
    private static final String TAG = "DefaultApiImpV1";
    private static final String SDK_VERSION = "1.0";
    //请求方包名，收银通按它回广播
    private static final String EXTRA_PACKAGE_NAME = "packageName";
    /**
     * Action types missing from this table are rejected by handleAction, so a new response class
     * must be added here.
     */
    private static final Map<String, Class<? extends BaseResp>> RESPS = new HashMap<>();

    static {
        RESPS.put(ActionType.POS_ACTIVATE, PosActivate.Resp.class);
        RESPS.put(ActionType.POS_SIGN, PosSign.Resp.class);
        RESPS.put(ActionType.QUERY_BALANCE_INFO, QueryBalanceInfo.Resp.class);
        RESPS.put(ActionType.SWIPE_TRANS, SwipeCardTrans.Resp.class);
        RESPS.put(ActionType.SWIPE_REVOKE, SwipeCardRevoke.Resp.class);
        RESPS.put(ActionType.SWIPE_REFUND, SwipeCardRefund.Resp.class);
        RESPS.put(ActionType.PRE_AUTH, PreAuth.Resp.class);
        RESPS.put(ActionType.PRE_AUTH_CANCEL, PreAuthCancel.Resp.class);
        RESPS.put(ActionType.PRE_AUTH_DONE_NOTIFY, PreAuthDoneNotify.Resp.class);
        RESPS.put(ActionType.PRE_AUTH_DONE, PreAuthDone.Resp.class);
        RESPS.put(ActionType.PRE_AUTH_DONE_CANCEL, PreAuthDoneCancel.Resp.class);
        RESPS.put(ActionType.PRE_AUTH_DONE_BY_INPUT, PreAuthDoneInput.Resp.class);
        RESPS.put(ActionType.INPUT_CARD_REFUND, InputCardRefund.Resp.class);
        RESPS.put(ActionType.GET_POS_FREE_PWD_TRADE_CONFIG, GetFreePwdTradeConfig.Resp.class);
        RESPS.put(ActionType.SET_POS_FREE_PWD_TRADE_CONFIG, SetFreePwdTradeConfig.Resp.class);
        RESPS.put(ActionType.QRPAY_B_SCAN_C, QrPayBScanC.Resp.class);
        RESPS.put(ActionType.QRPAY_C_SCAN_B_WX, QrPayCScanBWx.Resp.class);
        RESPS.put(ActionType.QRPAY_C_SCAN_B_YL, QrPayCScanBYl.Resp.class);
        RESPS.put(ActionType.QRPAY_C_SCAN_B_ZFB, QrPayCScanBZfb.Resp.class);
        RESPS.put(ActionType.QRPAY_REFUND, QrPayRefund.Resp.class);
        RESPS.put(ActionType.TRANS_QUERY_LIST, TransQueryList.Resp.class);
        RESPS.put(ActionType.TRANS_QUERY_DETAIL, TransQueryDetail.Resp.class);
        RESPS.put(ActionType.REPRINT_TICKET, ReprintTicket.Resp.class);
        RESPS.put(ActionType.IS_POS_DEVICE_LOGIN, PosDeviceLoginSetting.Resp.class);
        RESPS.put(ActionType.SET_TMK_REGION_INFO, SetTmkRegionInfo.Resp.class);
        RESPS.put(ActionType.SETTING_PRINT_STORE_NAME, SetPrintStoreName.Resp.class);
        RESPS.put(ActionType.SETTING_PRINT_STORE_INFO, SetPrintStoreInfo.Resp.class);
        RESPS.put(ActionType.SETTING_PRINT_CASHIER, SetPrintCashier.Resp.class);
    }

    private final Context context;
    //打印内容以 getContent() 的JSON串发送
    private final Gson gson = new GsonBuilder().registerTypeAdapter(PrinterContent.class,
            (JsonSerializer<PrinterContent>) (src, type, ctx) -> new JsonPrimitive(src.getContent())).create();

    public DefaultApiImpV1(Context context) {
        // Only the application context is kept, so the instance does not hold the Context passed
        // in.
        this.context = context.getApplicationContext();
    }

    @Override
    public long getSytAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(Constants.SYT_POS_PACKAGE_NAME, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // -1 marks the cashier app as absent; isSytInstalled depends on this value staying
            // negative.
            return -1;
        }
    }

    @Override
    public boolean handleAction(Intent intent, ISytEventHandler iSytEventHandler) {
        if (intent == null || iSytEventHandler == null || !Constants.RESULT_ACTION.equals(intent.getAction())) {
            return false;
        }
        // A missing actionType extra looks up null, which HashMap returns as no class, so the
        // intent is ignored.
        Class<? extends BaseResp> type = RESPS.get(intent.getStringExtra(Constants.EXTRA_ACTION_TYPE));
        Bundle extras = intent.getExtras();
        if (type == null || extras == null) {
            return false;
        }
        try {
            // Needs a public no-argument constructor, which each registered nested Resp class has
            // by default.
            BaseResp resp = type.newInstance();
            // getFields returns public fields, including inherited ones such as answerCode and
            // errorMsg.
            for (Field field : type.getFields()) {
                Object value = extras.get(field.getName());
                // Absent keys are skipped, so those fields keep their default null or zero.
                if (value != null && !Modifier.isStatic(field.getModifiers())) {
                    // A value of the wrong type throws here; the catch below then returns false
                    // and the handler is never called.
                    field.set(resp, value);
                }
            }
            iSytEventHandler.onResponse(resp);
            return true;
        } catch (Exception e) {
            LogUtils.e(TAG, "handleAction error:" + e.getMessage());
            return false;
        }
    }

    @Override
    public boolean sendResp(BaseReq resp) {
        // Responses take the same path as requests.
        return sendReq(resp);
    }

    @Override
    public boolean sendReq(BaseReq req) {
        // Invalid requests are rejected before any provider call.
        if (req == null || !req.checkArgs()) {
            LogUtils.e(TAG, "sendReq: 参数错误");
            return false;
        }
        Bundle extras = new Bundle();
        extras.putString(EXTRA_PACKAGE_NAME, context.getPackageName());
        extras.putString(Constants.LS_VERSION, SDK_VERSION);
        try {
            // The action name serves both as the URI suffix and as the method argument, for
            // example COMMON_PROVIDER + POS_SIGN.
            Bundle result = context.getContentResolver().call(Uri.parse(ActionType.COMMON_PROVIDER + req.getType()),
                    req.getType(), gson.toJson(req), extras);
            // A null Bundle or any answer code other than the success code counts as not accepted.
            return result != null && Constants.ANSWER_CODE_SUCCESS.equals(result.getString(Constants.ANSWER_CODE));
        } catch (Exception e) {
            LogUtils.e(TAG, "sendReq error:" + e.getMessage());
            return false;
        }
    }

    @Override
    public String getSdkVersion() {
        return SDK_VERSION;
    }

    @Override
    public boolean isInitSuc() {
        return context != null && context.getContentResolver() != null;
    }

    @Override
    public boolean isSytInstalled() {
        // Any real version code, including 0, counts as installed.
        return getSytAppVersion() >= 0;
    }

    //已装的收银通是否提供本SDK的 provider
    @Override
    public boolean isSDKFeatureSupported() {
        // Checks only the authority of the provider URI; a null resolve means no matching provider
        // is installed.
        return context.getPackageManager().resolveContentProvider(Uri.parse(ActionType.COMMON_PROVIDER).getAuthority(), 0) != null;
    }
}
