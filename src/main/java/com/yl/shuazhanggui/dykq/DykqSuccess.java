/*
 * Shows the details of a finished coupon verification and lets the operator reverse it. onCreate
 * copies the intent extras into fields and text views, then makes root the content view; root is
 * also the container that Dykq_dia attaches its panels to. cx asks for confirmation through pop5,
 * then posts a cancel request built from verifyToken and the cached merchant and cashier numbers.
 * If the result has coupon state "1", it passes every stored extra on to DykqChexiaoSuccess;
 * otherwise it shows pop2. vi opens DykqDetail with the verifyToken.
 */
package com.yl.shuazhanggui.dykq;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class DykqSuccess extends BaseActivity {
    /**
     * Inflated with no parent so it can be both the content view and the layout that Dykq_dia adds
     * panels to and whose mask child it toggles.
     */
    RelativeLayout root;
    String verifyToken;
    String originCode;
    private String mnt;
    private String code;
    private String couponTime;
    private String cashierNum;
    private String orderId;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.dykq_hexiao_success, null);
        // A missing extra comes back as null, and setText(null) then shows an empty field.
        verifyToken = getIntent().getStringExtra("verifyToken");
        originCode = getIntent().getStringExtra("originCode");
        mnt = getIntent().getStringExtra("mnt");
        ((TextView) root.findViewById(R.id.t2)).setText(mnt);
        code = getIntent().getStringExtra("code");
        ((TextView) root.findViewById(R.id.t3)).setText(originCode);
        cashierNum = getIntent().getStringExtra("cashierNum");
        ((TextView) root.findViewById(R.id.t4)).setText(cashierNum);
        orderId = getIntent().getStringExtra("orderId");
        ((TextView) root.findViewById(R.id.t5)).setText(orderId);
        ((TextView) root.findViewById(R.id.t6)).setText(verifyToken);
        couponTime = getIntent().getStringExtra("couponTime");
        ((TextView) root.findViewById(R.id.t7)).setText(couponTime);
        // Set after every field is filled, and it must be root itself, because the confirmation
        // and failure panels are added to this same view.
        super.setContentView(root);
    }

    protected void onResume() {
        super.onResume();
    }

    public void back(View view) {
        finish();
    }

    public void cx(View view) {
        // 禁用点击
        view.setEnabled(false);
        // The button stays disabled until the panel is cancelled or the request reports back, so
        // it cannot send a second cancel request while one is pending.
        Dykq_dia.pop5(this, root, new Callback() {
            public void call(boolean b) {
                if (!b) {
                    view.setEnabled(true);
                    return;
                }
                // The endpoint path is appended to the base address from HttpPath.httpPath7().
                String cancelCoupon = HttpPath.httpPath7() + "mc/v3/douyin.certificate.cancel";
                Map<String, String> params = new HashMap<>();
                // Merchant and cashier numbers come from the login cache, not from the cashierNum
                // extra this screen displays.
                params.put("merchantNum", CacheInstance.getInstance().getMerchant_num());
                params.put("verifyToken", verifyToken);
                params.put("cashierNum", CacheInstance.getInstance().getCashier_num());

                if (HttpPath.isDebug) {
                    System.out.println("===" + cancelCoupon + params.toString());
                }
                // FBSimpleCallBack gets the activity and hands onSuccess a parsed HexiaoResult.
                OkHttpHelper.getInstance().post(cancelCoupon, params, new FBSimpleCallBack<HexiaoResult>(DykqSuccess.this) {

                    @Override
                    public void onSuccess(Response response, HexiaoResult result) {
                        try {
                            // Only a SUCCESS code with non-null data decides the outcome. For
                            // example, resultCode "SUCCESS" with couponState "0", or a null state,
                            // takes the pop2 branch.
                            if (null != result && "SUCCESS".equals(result.getResultCode())
                                    && result.getResultData() != null) {
                                if ("1".equals(result.getResultData().getCouponState())) {
                                    Intent intent = new Intent(DykqSuccess.this, DykqChexiaoSuccess.class);
                                    intent.putExtra("code", code);
                                    intent.putExtra("verifyToken", verifyToken);
                                    intent.putExtra("originCode", originCode);
                                    intent.putExtra("cashierNum", cashierNum);
                                    intent.putExtra("orderId", orderId);
                                    intent.putExtra("couponTime", couponTime);
                                    intent.putExtra("mnt", mnt);
                                    startActivity(intent);
                                } else {
                                    Dykq_dia.pop2(DykqSuccess.this, root);
                                }
                            }
                            // The server message is toasted whenever present, including right
                            // after the next screen has been started.
                            if (null != result && null != result.getResultMsg()) {
                                BToast.show(result.getResultMsg());
                            }
                            // This screen is not finished after startActivity, so returning from
                            // the next screen lands here with the button enabled.
                            view.setEnabled(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response response, int errorCode, String msg, Exception e) {
                        // onError covers a response the server marked as an error, and onFail
                        // covers a connection failure; both re-enable the button.
                        BToast.show("服务端返回异常！");
                        view.setEnabled(true);
                    }

                    @Override
                    public void onFail(Request request, IOException e) {
                        BToast.show("服务端连接异常！");
                        view.setEnabled(true);
                    }

                    @Override
                    public void onRequestBefore(Request request) {
                    }
                });
            }
        });
    }

    public void vi(View view) {
        // Only verifyToken is passed on.
        Intent i = new Intent(DykqSuccess.this, DykqDetail.class);
        i.putExtra("verifyToken", verifyToken);
        startActivity(i);
    }
}
