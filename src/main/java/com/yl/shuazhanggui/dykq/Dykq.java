/*
 * Coupon redemption screen: a code typed in or scanned goes to verify, which posts the merchant,
 * cashier and code to the certificate verify endpoint. On SUCCESS with data, it clears the input
 * and opens DykqSuccess with the code, verify token, origin code, cashier, order id, coupon time
 * and amount in yuan. Any other result shows the Dykq_dia.pop4 popup inside root, plus the server
 * message when there is one. scan registers this activity in ScanResult.act and sets cam before
 * opening the camera, and onScanResult clears both. The back, list, hexiao and scan handlers have
 * the public View-parameter form used by layout onClick attributes.
 */
package com.yl.shuazhanggui.dykq;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.zallarix.provider.qrscan.activity.MipcaActivityCapture;
import com.zallarix.provider.qrscan.activity.ScanResult;
import com.zallarix.provider.qrscan.activity.ScanResultInterface;

import org.json.JSONObject;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 抖音卡券核销：输入或扫描券码核销，成功后进入 DykqSuccess；核销记录见 DykqList
 */
public class Dykq extends BaseActivity implements ScanResultInterface {
    /**
     * Kept so Dykq_dia can place its popup inside this layout.
     */
    RelativeLayout root;
    EditText et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dykq_dia 的弹框加在 root 里，布局里要有 mask
        root = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.dykq_main, null);
        super.setContentView(root);
        et = (EditText) root.findViewById(R.id.et);
    }

    public void back(View view) {
        finishcalled = true;
        finish();
    }

    public void list(View view) {
        startActivity(new Intent(this, DykqList.class));
    }

    public void hexiao(View view) {
        // Typed input is trimmed, so a code made of spaces only reaches verify empty and gets the
        // prompt.
        verify(et.getText().toString().trim());
    }

    /**
     * 扫码结果由 ScanResult 广播回 onScanResult
     */
    public void scan(View view) {
        try {
            // Set before the camera screen starts so that the scan result can be routed back to
            // this activity.
            ScanResult.act = this;
            cam = true;
            Intent intent = new Intent(this, MipcaActivityCapture.class);
            intent.putExtra("popt", "需要使用摄像头扫码获取卡券号");
            intent.putExtra("merchant_num", CacheInstance.getInstance().getMerchant_num());
            intent.putExtra("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(this));
            intent.putExtra("cashier_num", CacheInstance.getInstance().getCashier_num());
            startActivity(intent);
        } catch (Exception e) {
            // Any exception while launching the camera screen is reported as the device having no
            // camera.
            BToast.show("此机器上没有摄像头");
        }
    }

    @Override
    public void onScanResult(Intent intent) {
        // The registration is cleared first so later scans are not sent here; the scanned code
        // then follows the same path as a typed one.
        ScanResult.act = null;
        cam = false;
        String code = intent.getStringExtra("codedContent");
        et.setText(code);
        verify(code);
    }

    private void verify(final String code) {
        // Null or empty codes are rejected before any request; scanned codes are not trimmed.
        if (code == null || code.isEmpty()) {
            BToast.show("请输入或扫描卡券码");
            return;
        }
        String url = HttpPath.httpPath7() + "mc/v3/douyin.certificate.verify";
        Map<String, String> params = new HashMap<>();
        params.put("merchantNum", CacheInstance.getInstance().getMerchant_num());
        params.put("cashierNum", CacheInstance.getInstance().getCashier_num());
        params.put("code", code);
        if (HttpPath.isDebug) {
            System.out.println("===" + url + params.toString());
        }
        OkHttpHelper.getInstance().post(url, params, new FBSimpleCallBack<HexiaoResult>(this) {
            @Override
            public void onSuccess(Response response, HexiaoResult result) {
                // All three conditions must hold; a null result goes to the failure popup without
                // any message.
                if (result != null && "SUCCESS".equals(result.getResultCode()) && result.getResultData() != null) {
                    HexiaoResult.Data data = result.getResultData();
                    // The input is cleared only on success, so a rejected code stays in the box
                    // for another try.
                    et.setText("");
                    Intent intent = new Intent(Dykq.this, DykqSuccess.class);
                    intent.putExtra("code", code);
                    intent.putExtra("verifyToken", data.getVerifyToken());
                    intent.putExtra("originCode", data.getOriginCode());
                    intent.putExtra("cashierNum", CacheInstance.getInstance().getCashier_num());
                    intent.putExtra("orderId", data.getOrderId());
                    intent.putExtra("couponTime", data.getCouponTime());
                    intent.putExtra("mnt", mnt(data.getAmount()));
                    startActivity(intent);
                } else {
                    // The popup is added into root, which is why root is kept as a field.
                    Dykq_dia.pop4(Dykq.this, root);
                    if (result != null) {
                        BToast.show(result.getResultMsg());
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                // Server errors and connection failures show fixed messages and leave the input
                // unchanged.
                BToast.show("服务端返回异常！");
            }

            @Override
            public void onFail(Request request, IOException e) {
                BToast.show("服务端连接异常！");
            }

            @Override
            public void onRequestBefore(Request request) {
            }
        });
    }

    /**
     * amount 是 JSON 文本，coupon_pay_amount 为分，转为元，如 "1990" 为 "19.90"
     */
    static String mnt(String amount) {
        try {
            // More examples: {"coupon_pay_amount":"5"} gives "0.05" and "100" gives "1.00". A null
            // input, malformed JSON, a missing key or a non-numeric value all return "".
            return new DecimalFormat("0.00").format(Double.parseDouble(new JSONObject(amount).getString("coupon_pay_amount")) / 100);
        } catch (Exception e) {
            return "";
        }
    }
}
