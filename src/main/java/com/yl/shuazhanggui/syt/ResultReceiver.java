/*
 * Turns broadcast payment-SDK results into cashier feedback and server records. Each intent goes
 * to Syt.ins().handleAction, which calls back with a typed BaseResp. The callback branches on that
 * type: on success, card payments post a record to OrdersDS, the four pre-authorisation steps sync
 * to synchronorder2 with client types "1" to "4", and most transaction types pass their TradeInfo
 * to startDetailActivity. Card and pre-authorisation branches also finish the activity held in the
 * static act and clear it. A toast then reports the SDK message and code on failure, or the
 * branch's success text if it set one.
 */
package com.yl.shuazhanggui.syt;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.ixdevo.shouyintong.sdk.ISytEventHandler;
import com.ixdevo.shouyintong.sdk.action.PosActivate;
import com.ixdevo.shouyintong.sdk.action.PosSign;
import com.ixdevo.shouyintong.sdk.action.PreAuth;
import com.ixdevo.shouyintong.sdk.action.PreAuthCancel;
import com.ixdevo.shouyintong.sdk.action.PreAuthDone;
import com.ixdevo.shouyintong.sdk.action.PreAuthDoneCancel;
import com.ixdevo.shouyintong.sdk.action.QrPayBScanC;
import com.ixdevo.shouyintong.sdk.action.QrPayCScanBWx;
import com.ixdevo.shouyintong.sdk.action.QrPayCScanBYl;
import com.ixdevo.shouyintong.sdk.action.QrPayCScanBZfb;
import com.ixdevo.shouyintong.sdk.action.QrPayRefund;
import com.ixdevo.shouyintong.sdk.action.SwipeCardRefund;
import com.ixdevo.shouyintong.sdk.action.SwipeCardRevoke;
import com.ixdevo.shouyintong.sdk.action.SwipeCardTrans;
import com.ixdevo.shouyintong.sdk.action.TransQueryDetail;
import com.ixdevo.shouyintong.sdk.action.TransQueryList;
import com.ixdevo.shouyintong.sdk.action.base.BaseResp;
import com.ixdevo.shouyintong.sdk.info.TradeInfo;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.json.TxndetailTResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.mytools.DateUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Receiver that is also the sender of the two server uploads, so the posts run with the receiver's
 * Context and report failures through toasts rather than to a caller.
 */
public class ResultReceiver extends BroadcastReceiver {
    /**
     * Shared between the code that starts a transaction and this receiver. It must be a
     * BaseActivity, because every branch casts it before setting finishcalled. Each branch that
     * finishes it sets it back to null, so a later response cannot finish the same activity twice.
     */
    public static Activity act = null;

    @Override
    public void onReceive(final Context context, Intent intent) {

        // handleAction reads the intent and delivers the result to onResponse. All work below
        // happens inside that callback, once per response.
        Syt.ins().handleAction(intent, new ISytEventHandler() {
            @Override
            public void onResponse(BaseResp resp) {
                // Both start empty. On failure they are filled from the SDK. A success branch may
                // overwrite response, and code stays empty on success.
                String response = "";
                String code = "";
                if (!resp.isSuccessful()) {
                    response = resp.getMsg();
                    // Concatenating with "" turns the numeric code into text for the toast.
                    code = resp.getCode() + "";
                }

                // An instanceof chain, so only the first matching branch runs. A response type not
                // listed falls through to the toast logic alone.
                if (resp instanceof PosActivate.Resp) {
                    if (resp.isSuccessful()) {
                        response = "\u6fc0\u6d3b\u6210\u529f";
                    }
                } else if (resp instanceof SwipeCardTrans.Resp) {
                    if (resp.isSuccessful()) {
                        TradeInfo tradeInfo = ((SwipeCardTrans.Resp) resp).tradeInfo;
                        Log.i("===aaa", tradeInfo.getAmount() + "");
                        // The upload is asynchronous. The detail screen opens and the calling
                        // activity finishes without waiting for the server reply.
                        getPayByCardData(context, tradeInfo);
                        startDetailActivity(tradeInfo, context);
                        // finishcalled is set on the activity before finish() is called, so the
                        // activity can tell that this receiver closed it. The same three steps
                        // repeat in each card and pre-authorisation branch.
                        if (act != null) {
                            ((BaseActivity) act).finishcalled = true;
                            act.finish();
                            act = null;
                        }
                        response = "\u5237\u5361\u4ea4\u6613\u6210\u529f";
                    }
                } else if (resp instanceof SwipeCardRefund.Resp) {
                    if (resp.isSuccessful()) {
                        TradeInfo tradeInfo = ((SwipeCardRefund.Resp) resp).tradeInfo;
                        startDetailActivity(tradeInfo, context);
                        if (act != null) {
                            ((BaseActivity) act).finishcalled = true;
                            act.finish();
                            act = null;
                        }
                    }
                } else if (resp instanceof SwipeCardRevoke.Resp) {
                    if (resp.isSuccessful()) {
                        TradeInfo tradeInfo = ((SwipeCardRevoke.Resp) resp).tradeInfo;
                        startDetailActivity(tradeInfo, context);
                        if (act != null) {
                            ((BaseActivity) act).finishcalled = true;
                            act.finish();
                            act = null;
                        }
                    }
                } else if (resp instanceof PreAuth.Resp) {
                    if (resp.isSuccessful()) {
                        TradeInfo tradeInfo = ((PreAuth.Resp) resp).tradeInfo;
                        // Pre-authorisation steps share one sync call and differ only in
                        // client_type: "1" here, "2" for completion, "3" for cancel, "4" for
                        // completion-cancel.
                        getPreLicensingData(context, tradeInfo, "1");

                        startDetailActivity(tradeInfo, context);
                        if (act != null) {
                            ((BaseActivity) act).finishcalled = true;
                            act.finish();
                            act = null;
                        }
                    }
                } else if (resp instanceof PreAuthDone.Resp) {
                    if (resp.isSuccessful()) {
                        TradeInfo tradeInfo = ((PreAuthDone.Resp) resp).tradeInfo;
                        getPreLicensingData(context,tradeInfo, "2");
                        startDetailActivity(tradeInfo, context);
                        if (act != null) {
                            ((BaseActivity) act).finishcalled = true;
                            act.finish();
                            act = null;
                        }
                    }
                } else if (resp instanceof PreAuthCancel.Resp) {
                    if (resp.isSuccessful()) {
                        TradeInfo tradeInfo = ((PreAuthCancel.Resp) resp).tradeInfo;
                        getPreLicensingData(context,tradeInfo, "3");
                        startDetailActivity(tradeInfo, context);
                        if (act != null) {
                            ((BaseActivity) act).finishcalled = true;
                            act.finish();
                            act = null;
                        }
                    }
                } else if (resp instanceof PreAuthDoneCancel.Resp) {
                    if (resp.isSuccessful()) {
                        TradeInfo tradeInfo = ((PreAuthDoneCancel.Resp) resp).tradeInfo;
                        getPreLicensingData(context, tradeInfo, "4");
                        startDetailActivity(tradeInfo, context);
                        if (act != null) {
                            ((BaseActivity) act).finishcalled = true;
                            act.finish();
                            act = null;
                        }
                    }
                } else if (resp instanceof QrPayBScanC.Resp) {
                    if (resp.isSuccessful()) {
                        TradeInfo tradeInfo = ((QrPayBScanC.Resp) resp).tradeInfo;
                        startDetailActivity(tradeInfo, context);
                        response = "\u4e3b\u626b\u4ea4\u6613\u6210\u529f";
                    }
                } else if (resp instanceof QrPayCScanBWx.Resp) {
                    if (resp.isSuccessful()) {
                        TradeInfo tradeInfo = ((QrPayCScanBWx.Resp) resp).tradeInfo;
                        startDetailActivity(tradeInfo, context);
                        response = "\u5fae\u4fe1\u652f\u4ed8\u4ea4\u6613\u6210\u529f";
                    }
                } else if (resp instanceof QrPayCScanBYl.Resp) {
                    if (resp.isSuccessful()) {
                        TradeInfo tradeInfo = ((QrPayCScanBYl.Resp) resp).tradeInfo;
                        startDetailActivity(tradeInfo, context);
                        response = "\u94f6\u8054\u4e8c\u7ef4\u7801\u652f\u4ed8\u4ea4\u6613\u6210\u529f";
                    }
                } else if (resp instanceof QrPayCScanBZfb.Resp) {
                    if (resp.isSuccessful()) {
                        TradeInfo tradeInfo = ((QrPayCScanBZfb.Resp) resp).tradeInfo;
                        startDetailActivity(tradeInfo, context);
                        response = "\u652f\u4ed8\u5b9d\u652f\u4ed8\u4ea4\u6613\u6210\u529f";

                    }
                } else if (resp instanceof QrPayRefund.Resp) {
                    // Only sets the toast text. This branch neither opens a detail screen nor
                    // touches act.
                    if (resp.isSuccessful()) {
                        response = "\u626b\u7801\u9000\u6b3e\u6210\u529f";
                    }
                } else if (resp instanceof PosSign.Resp) {
                    if (resp.isSuccessful()) {
                        response = "\u7b7e\u5230\u6210\u529f";
                    }
                    String merchantName = ((PosSign.Resp) resp).merchantName;
                    String merchantId = ((PosSign.Resp) resp).merchantId;
                    String battchNo = ((PosSign.Resp) resp).batchNo;
                    String terminalId = ((PosSign.Resp) resp).terminalId;
                } else if (resp instanceof TransQueryDetail.Resp) {
                    if (resp.isSuccessful()) {
                        TradeInfo tradeInfo = ((TransQueryDetail.Resp) resp).tradeInfo;
                        startDetailActivity(tradeInfo, context);
                    }
                } else if (resp instanceof TransQueryList.Resp) {
                    if (resp.isSuccessful()) {
                    }
                }
                // On success a toast appears only when a branch set a message, so a successful
                // SwipeCardRefund shows none. A failure always shows the SDK message followed by
                // the code in parentheses.
                if (resp.isSuccessful()) {
                    if (!TextUtils.isEmpty(response)) {
                        BToast.show(context, response + "(main)");
                    }
                } else {
                    BToast.show(context, response + "(" + code + ")");
                }
            }

        });
    }

    /**
     * Posts a card payment record to the OrdersDS endpoint. A network failure or an error response
     * is reported to the cashier.
     */
    private void getPayByCardData(final Context context, TradeInfo tradeInfo) {

        // amount comes in fen, convert to yuan
        String total_fee = tradeInfo.getAmount() + "";
        // The amount is read as fen and divided by 100 as a double. For example, 1234 becomes
        // "12.34", but 100 becomes "1.0", because String.valueOf keeps one decimal place for whole
        // values.
        double f1 = Double.valueOf(total_fee) / 100;
        total_fee = String.valueOf(f1).toString().trim();

        // For card sales the order id sent is the custom order id. The pre-authorisation sync uses
        // getOrderId instead.
        String out_transaction_id = tradeInfo.getCustomOrderId();
        String refund_id = tradeInfo.getReferenceNo();
        String trans_card_num = tradeInfo.getCardNo();


        // The trailing "?" is part of the base URL. The parameters below are handed to
        // OkHttpHelper.post separately.
        String url = HttpPath.httpPath3() + "unipay/OrdersDS?";

        Map<String, String> params = new HashMap<>();
        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        params.put("total_fee", total_fee);
        params.put("out_transaction_id", out_transaction_id);
        // The same custom order id is sent under two keys, out_transaction_id and outOrderNo.
        params.put("outOrderNo", out_transaction_id);
        params.put("payType", tradeInfo.getPayType() + "");
        // The card number is sent as the SDK returned it. Only the pre-authorisation sync masks
        // it.
        params.put("trans_card_num", trans_card_num);
        params.put("cashier_num", CacheInstance.getInstance().getCashier_num());
        params.put("trans_time", DateUtils.getCurrentTime());
        params.put("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(context));
        // Both refund fields are sent as empty strings, because this records a sale.
        params.put("refund_fee", "");
        params.put("refund_id", "");
        params.put("mch_type", "APOS A8 fengfu");

        if (HttpPath.isDebug) {
            System.out.println("Bundle===" + url + params);
        }

        // Result is the type the callback parses the response into. onSuccess ignores it, so only
        // failures have any visible effect.
        OkHttpHelper.getInstance().post(url, params, new FBSimpleCallBack<Result>(context) {

            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {
                // onFail covers an IOException such as no network. onError covers an error
                // response. Both show the same fixed text and make no retry.
                BToast.show("支付记录上传失败，请核对交易记录！");
            }

            @Override
            public void onSuccess(Response response, Result result) {
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                BToast.show("支付记录上传失败，请核对交易记录！");
            }
        });
    }

    /**
     * Syncs one pre-authorisation step to synchronorder2. Failures and error responses are reported
     * to the cashier, without a retry.
     */
    private void getPreLicensingData(final Context context, TradeInfo tradeInfo, String clientType) {

        // amount comes in fen, convert to yuan
        String transamount = tradeInfo.getAmount() + "";
        // The same fen-to-yuan conversion as the card upload, so 5000 becomes "50.0".
        double f1 = Double.valueOf(transamount) / 100;
        transamount = String.valueOf(f1).toString().trim();

        // This id is sent as both out_transaction_id and out_trade_no.
        String systraceno = tradeInfo.getOrderId();
        String refernumber = tradeInfo.getReferenceNo();
        String iisno = tradeInfo.getCardNo();
        // masked card number: keeps the first 7 and the last 4 digits
        String newiisno = iisno.substring(0, 7) + "*********" + iisno.substring(iisno.length() - 4);
        // The SDK's date and time joined by one space. This string is sent as trans_time and also
        // stored as translocaldate inside the message.
        String newSystraceno = tradeInfo.getDate() + " " + tradeInfo.getTime();

        Gson gson = new Gson();
        // Holds the full transaction detail. Unlike trans_card_num, it carries the unmasked card
        // number in iisno.
        TxndetailTResult txndetailTResult = new TxndetailTResult();

        txndetailTResult.setTransamount(transamount);
        txndetailTResult.setMername(CacheInstance.getInstance().getMerchant_name());
        txndetailTResult.setMerid(CacheInstance.getInstance().getMerchant_num());
        txndetailTResult.setSystraceno(systraceno);
        txndetailTResult.setTranslocaldate(newSystraceno);
        txndetailTResult.setIisno(iisno);
        txndetailTResult.setBatchno(tradeInfo.getBatchNo());
        txndetailTResult.setTermid(tradeInfo.getTerminalId());
        txndetailTResult.setRefernumber(tradeInfo.getReferenceNo());

        // Gson serialises the populated TxndetailTResult into a JSON string, which is later
        // encoded into the message parameter.
        String jsontxndetailTResult = gson.toJson(txndetailTResult).toString();

        String url = HttpPath.httpPath3() + "unipay/synchronorder2?";

        Map<String, String> params = new HashMap<>();
        // Merchant and cashier identifiers come from the CacheInstance singleton, so it must
        // already hold them when a response arrives.
        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        params.put("cashier_num", CacheInstance.getInstance().getCashier_num());
        params.put("consume_fee", transamount);
        params.put("out_transaction_id", systraceno);
        params.put("out_trade_no", systraceno);
        params.put("trans_card_num", newiisno);
        params.put("trans_time", newSystraceno);
        params.put("client_type", clientType);
        params.put("refund_id", "");
        params.put("mch_type", "APOS A8 fengfu");
        // getBytes uses the platform default charset. Base64.DEFAULT wraps the output with line
        // breaks and ends it with a newline, so the parameter value is multi-line for longer JSON.
        params.put("message", Base64.encodeToString(jsontxndetailTResult.getBytes(), Base64.DEFAULT));
        // A fixed value sent with every pre-authorisation sync.
        params.put("freezeVersion", "2");

        // Both debug outputs are gated by the same flag, so debug builds print the request to
        // stdout and also write it to Logcat.
        if (HttpPath.isDebug) {
            System.out.println("===" + url + params);
        }
        if (HttpPath.isDebug) {
            Log.d("\u9884\u6388\u6743\u63a5\u53e3\u4fe1\u606f\uff1a", url + params);
        }

        OkHttpHelper.getInstance().post(url, params, new FBSimpleCallBack<Result>(context) {

            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {
                // A network failure shows a fixed message. Nothing is queued, so the step stays
                // unsynced.
                BToast.show("网络异常，交易同步失败");
            }

            @Override
            public void onSuccess(Response response, Result result) {
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                // An error response shows the server's msg when one is present, and otherwise
                // falls back to a fixed message.
                BToast.show(msg != null ? msg : "交易同步失败");
            }
        });
    }

    /**
     * Called by every branch that handles a successful trade, with the TradeInfo the SDK returned.
     */
    private void startDetailActivity(TradeInfo tradeInfo, Context context) {
    }
}
