/*
 * Loads one coupon by the verifyToken extra, shows its title, amount, codes, cashier, order, time
 * and state, and lets the cashier cancel the verification. onCreate inflates the layout into root
 * and calls getData. cx checks the cached couponState, asks for confirmation through Dykq_dia and
 * posts the cancel request. On a confirmed cancel it reloads with getData, so couponState and the
 * screen follow the server. Both requests send merchantNum from CacheInstance together with the
 * verifyToken.
 */
package com.yl.shuazhanggui.dykq;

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

/**
 * 抖音卡券详情（按 verifyToken 查询），可撤销核销
 */
public class DykqDetail extends BaseActivity {
    RelativeLayout root;
    /**
     * Read once in onCreate and sent with both the query and the cancel request.
     */
    String verifyToken;
    /** 0初始 1已撤销核销 2已核销 */
    String couponState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated view is kept as root because text() looks up views in it and the dialogs
        // are given it.
        root = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.dykq_detail, null);
        super.setContentView(root);
        verifyToken = getIntent().getStringExtra("verifyToken");
        // The request starts right away. couponState stays null until it succeeds, so a cx tap
        // before then takes the confirm path, not the already-cancelled notice.
        getData();
    }

    public void back(View view) {
        finishcalled = true;
        finish();
    }

    private void getData() {
        String url = HttpPath.httpPath7() + "mc/v3/douyin.certificate.get";
        Map<String, String> params = new HashMap<>();
        params.put("merchantNum", CacheInstance.getInstance().getMerchant_num());
        params.put("verifyToken", verifyToken);
        OkHttpHelper.getInstance().post(url, params, new FBSimpleCallBack<HexiaoResult>(this) {
            @Override
            public void onSuccess(Response response, HexiaoResult result) {
                // Fields are filled only when resultCode is SUCCESS and resultData is present.
                // Otherwise a parsed result's resultMsg is toasted and the screen keeps its
                // earlier values.
                if (result != null && "SUCCESS".equals(result.getResultCode()) && result.getResultData() != null) {
                    HexiaoResult.Data data = result.getResultData();
                    couponState = data.getCouponState();
                    text(R.id.t1, data.getTitle());
                    text(R.id.t2, Dykq.mnt(data.getAmount()));
                    text(R.id.t3, data.getOriginCode());
                    text(R.id.t4, data.getCashierNum());
                    text(R.id.t5, data.getOrderId());
                    text(R.id.t6, data.getVerifyToken());
                    text(R.id.t7, data.getCouponTime());
                    // State 1 reads as cancelled and 2 as verified; anything else, null included,
                    // shows the initial state.
                    text(R.id.st, "1".equals(couponState) ? "已核销撤销" : "2".equals(couponState) ? "已核销" : "初始状态");
                } else if (result != null) {
                    BToast.show(result.getResultMsg());
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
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
     * Looks the TextView up under root, so the id must belong to the dykq_detail layout.
     */
    private void text(int id, String s) {
        ((TextView) root.findViewById(id)).setText(s);
    }

    /**
     * 撤销核销：已撤销的提示不可重复撤销，其它先确认再撤销
     */
    public void cx(final View view) {
        // An already cancelled coupon only gets the pop3 notice, and no request is sent.
        if ("1".equals(couponState)) {
            Dykq_dia.pop3(this, root);
            return;
        }
        // The button stays disabled until the dialog is declined or one of the request callbacks
        // runs, so a second tap cannot start a second cancel.
        view.setEnabled(false);
        Dykq_dia.pop5(this, root, new Callback() {
            public void call(boolean b) {
                // A false from the dialog means the cashier declined, so the button is re-enabled
                // with no request.
                if (!b) {
                    view.setEnabled(true);
                    return;
                }
                String url = HttpPath.httpPath7() + "mc/v3/douyin.certificate.cancel";
                Map<String, String> params = new HashMap<>();
                params.put("merchantNum", CacheInstance.getInstance().getMerchant_num());
                params.put("verifyToken", verifyToken);
                // The cancel request also sends the cashier number from CacheInstance, which the
                // query does not.
                params.put("cashierNum", CacheInstance.getInstance().getCashier_num());
                OkHttpHelper.getInstance().post(url, params, new FBSimpleCallBack<HexiaoResult>(DykqDetail.this) {
                    @Override
                    public void onSuccess(Response response, HexiaoResult result) {
                        view.setEnabled(true);
                        // A reply counts as cancelled only when it is SUCCESS and its coupon now
                        // has state 1. That case shows pop1 and runs a fresh getData; any other
                        // reply, null included, shows pop2.
                        if (result != null && "SUCCESS".equals(result.getResultCode()) && result.getResultData() != null
                                && "1".equals(result.getResultData().getCouponState())) {
                            Dykq_dia.pop1(DykqDetail.this, root);
                            getData();
                        } else {
                            Dykq_dia.pop2(DykqDetail.this, root);
                        }
                        // The server message is toasted after either dialog whenever a result was
                        // parsed.
                        if (result != null) {
                            BToast.show(result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Response response, int errorCode, String msg, Exception e) {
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
}
