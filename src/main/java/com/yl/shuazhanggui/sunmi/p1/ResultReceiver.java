/*
 * Receives the card terminal's "sunmi.payment.L3.RESULT" broadcast and reads the transaction
 * details from the intent extras. On success it uses the stored "p1_paybycard_or_refund" mode to
 * choose an action: it uploads a payment record, uploads a refund record, or reports that
 * settlement is done. On failure it shows the terminal's error message. onReceive sets the
 * terminalId field before either upload method reads it. Every outcome is reported to the user
 * only as a toast.
 */
package com.yl.shuazhanggui.sunmi.p1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.mytools.DateUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ResultReceiver extends BroadcastReceiver {
    private static final String TAG = "ResultReceiver";
    private OkHttpHelper mHttpHelper;
    /**
     * Set from each broadcast and sent as terminal_unique_no by both upload requests.
     */
    private String terminalId;

    @Override
    public void onReceive(Context context, Intent intent) {
        String actiont = intent.getAction();
        mHttpHelper = OkHttpHelper.getInstance();
        // Broadcasts with any other action are ignored.
        if (actiont.equals("sunmi.payment.L3.RESULT")) {
            // The default -1 means a broadcast with no resultCode takes the same path as a
            // reported failure.
            int resultCode = intent.getIntExtra("resultCode", -1);
            String transId = intent.getStringExtra("transId");
            long amount = intent.getLongExtra("amount", 0);
            long balance = intent.getLongExtra("balance", 0);
            String voucherNo = intent.getStringExtra("voucherNo");
            String referenceNo = intent.getStringExtra("referenceNo");
            String batchNo = intent.getStringExtra("batchNo");
            String cardNo = intent.getStringExtra("cardNo");
            String cardType = intent.getStringExtra("cardType");
            String issue = intent.getStringExtra("issue");
            terminalId = intent.getStringExtra("terminalId");
            String merchantId = intent.getStringExtra("merchantId");
            String merchantName = intent.getStringExtra("merchantName");
            String merchantNameEn = intent.getStringExtra("merchantNameEn");
            int paymentType = intent.getIntExtra("paymentType", -2);
            String transDate = intent.getStringExtra("transDate");
            String transTime = intent.getStringExtra("transTime");
            int transNum = intent.getIntExtra("transNum", 0);
            long totalAmount = intent.getLongExtra("totalAmount", 0);
            int errorCode = intent.getIntExtra("errorCode", 0);
            String errorMsg = intent.getStringExtra("errorMsg");

            // On failure, a toast appears only if the terminal sent an errorMsg, and any exception
            // from showing it is ignored.
            if (resultCode == -1) {
                if (errorMsg != null) {
                    try {
                        BToast.show(errorMsg);
                    } catch (Exception e) {

                    }
                }
            } else if (resultCode == 0) {
                //收款
                if (CacheInstance.getInstance().getStoredData(context, "p1_paybycard_or_refund").equals("0")) {
                    // The amount is taken as cents and turned into a decimal string. For example,
                    // 1234 gives "12.34" and 1000 gives "10.0". Double's string form switches to E
                    // notation at 10^7, so amounts of 10^9 cents or more would be sent in that
                    // form.
                    String total_fee = String.valueOf(Double.valueOf(amount).doubleValue() / 100.0).toString().trim();
                    // Mode "0" is a payment, "1" a refund and "2" a settlement. Any other mode, or
                    // a resultCode other than 0 or -1, does nothing.
                    getPayByCardData(context, total_fee, voucherNo, cardNo);
                }
                //退款
                else if (CacheInstance.getInstance().getStoredData(context, "p1_paybycard_or_refund").equals("1")) {
                    String total_fee = String.valueOf(Double.valueOf(amount).doubleValue() / 100.0).toString().trim();
                    getRefundData(context, total_fee, voucherNo, cardNo);
                }
                //结算完成
                else if (CacheInstance.getInstance().getStoredData(context, "p1_paybycard_or_refund").equals("2")) {
                    BToast.show("结算完成");
                }
            }

        }
    }

    private void getPayByCardData(final Context context, final String total_fee, final String voucherNo, final String cardNo) {
        // Payments are posted to the OrdersDS endpoint with the amount in total_fee and the two
        // refund fields left blank.
        String url = HttpPath.httpPath3() + "unipay/OrdersDS?";
        Map<String, String> params = new HashMap<>();
        //商家商户号
        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        //价格
        params.put("total_fee", total_fee);
        //凭证号
        params.put("out_transaction_id", voucherNo);
        //交易卡号
        params.put("trans_card_num", cardNo);
        //收银员
        params.put("cashier_num", CacheInstance.getInstance().getCashier_num());
        //交易时间
        params.put("trans_time", DateUtils.getCurrentTime());
        //终端号
        params.put("terminal_unique_no", terminalId);
        //退款金额
        params.put("refund_fee", "");
        //原交易id
        params.put("refund_id", "");
        //终端类型
        params.put("mch_type", "SUNMI-P1");
        // Logs the URL followed by the map's string form of the parameters.
        Log.d("getPayByCardData", "---"+url+params);

        // onSuccess means the server answered with a parsed Result, whose success flag picks the
        // toast. From their signatures, onError receives a server Response and onFail an
        // IOException, and both show the same upload-failed message.
        mHttpHelper.post(url, params, new FBSimpleCallBack<Result>(context) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, Result result) {
                if (result.isSuccess()) {
                    BToast.show("收款成功");
                } else {
                    BToast.show(result.getResult_msg());
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                BToast.show("支付记录上传失败，请核对交易记录！");
            }

            @Override
            public void onFail(Request request, IOException e) {
                BToast.show("支付记录上传失败，请核对交易记录！");
            }
        });
    }

    private void getRefundData(final Context context, final String total_fee, final String voucherNo, final String cardNo) {
        // Refunds are posted to the PlaceOrder endpoint. Here total_fee is blank, the converted
        // amount goes into refund_fee, and voucherNo is sent as both out_transaction_id and
        // refund_id.
        String url = HttpPath.httpPath3() + "unipay/PlaceOrder?";
        Map<String, String> params = new HashMap<>();
        //商家商户号
        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        //价格
        params.put("total_fee", "");
        //凭证号
        params.put("out_transaction_id", voucherNo);
        //交易卡号
        params.put("trans_card_num", cardNo);
        //收银员
        params.put("cashier_num", CacheInstance.getInstance().getCashier_num());
        //交易时间
        params.put("trans_time", DateUtils.getCurrentTime());
        //终端号
        params.put("terminal_unique_no", terminalId);
        //退款金额
        params.put("refund_fee", total_fee);
        //原交易id
        params.put("refund_id", voucherNo);
        //终端类型
        params.put("mch_type", "SUNMI-P1");

        // This callback works like the payment one but shows refund messages: the server's
        // result_msg when it reports failure, and a refund upload-failed toast when the request
        // errors or fails.
        mHttpHelper.post(url, params, new FBSimpleCallBack<Result>(context) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, Result result) {
                if (result.isSuccess()) {
                    BToast.show("退款成功");
                } else {
                    BToast.show(result.getResult_msg());
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                BToast.show("退款记录上传失败，请核对交易记录！");

            }

            @Override
            public void onFail(Request request, IOException e) {
                BToast.show("退款记录上传失败，请核对交易记录！");

            }
        });
    }

}
