/*
 * Shows a merchant's withdrawal account and launches withdrawals through one of two back ends,
 * chosen by the "Cash_Method" extra: 0 uses the StarFundInfo endpoints and lets the user switch
 * withdrawal on or off, and any other value uses HuifAcountBalanceQuery and hides that switch.
 * Each query callback stores the bank name, card number, fee and balance in fields and sets
 * open_close. The withdraw click then forwards those fields to PutForwardActivity. When that
 * activity returns, onActivityResult reruns the matching query, keyed by request code 1 or 2.
 * Service-side failures appear in a custom dialog built by FailureDialog and DialogSetUp.
 */
package com.yl.shuazhanggui.activity.bills.functionalSupport.xingYiPay;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.ClosePutForwardResult;
import com.yl.shuazhanggui.json.HuiFuPresentInformationResult;
import com.yl.shuazhanggui.json.OpenPutForwardResult;
import com.yl.shuazhanggui.json.PresentInformationResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class XingYiPayActivity extends BaseActivity implements View.OnClickListener {
    private Button button_back;                         //返回
    private TextView account_balance;                   //账户余额
    private TextView quota;                             //额度
    private LinearLayout present_function;              //提现功能
    private TextView present_function_text;             //提现功能描述
    private ImageView open_or_close;                    //开启或关闭提现功能
    private LinearLayout put_forward;                   //提现
    private LinearLayout present_query;                 //提现查询

    private OkHttpHelper mHttpHelper;
    /**
     * One Intent is reused by every navigation click, and each click overwrites only the extras it
     * sets, so extras from an earlier click stay attached.
     */
    private Intent intent = new Intent();
    /**
     * Stays 0 until a query callback answers, so a withdraw click made before the first response
     * shows the toast or does nothing.
     */
    private int open_close;               //0关闭 1开启   默认0

    /**
     * These string fields are null until a successful query fills them, and they are forwarded
     * unchanged as extras to PutForwardActivity.
     */
    private String opn_bnk_desc;                        //银行名字
    private String stl_oac;                             //银行卡号
    private String service_fee;                         //手续费
    private String balance;                             //余额
    private String pay_day_min;                         //前台默认最小提现金额
    private String pay_sig_max;                         //前台默认最大提现金额
    private int cash_method;                            //提现方式 0 兴业 1 汇付
    /**
     * Set only by the HuiFu query from getGetcashlog and compared against 3 both there and in the
     * withdraw click.
     */
    private int count;                                  //提现成功次数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xing_yi_pay);

        mHttpHelper = OkHttpHelper.getInstance();

        // A missing extra defaults to 0, the StarFundInfo path.
        cash_method = getIntent().getIntExtra("Cash_Method", 0);

        initView();

        // Any value other than 0 takes the HuiFu path, which has no open/close switch and shows a
        // fixed three-per-day notice instead of server limits.
        if (cash_method == 0) {
            getPresentInformationData();
        } else {
            present_function.setVisibility(View.GONE);
            quota.setText("注：每天最多取现三次");
            getHuiFuPresentInformationData();
        }
    }

    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);

        account_balance = (TextView) findViewById(R.id.account_balance);

        quota = (TextView) findViewById(R.id.quota);

        present_function = (LinearLayout) findViewById(R.id.present_function);
        present_function.setOnClickListener(this);
        present_function_text = (TextView) findViewById(R.id.present_function_text);
        open_or_close = (ImageView) findViewById(R.id.open_or_close);

        put_forward = (LinearLayout) findViewById(R.id.put_forward);
        put_forward.setOnClickListener(this);

        present_query = (LinearLayout) findViewById(R.id.present_query);
        present_query.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_back:
                //返回
                onBackPressed();
                break;
            case R.id.present_function:
                //提现功能
                onevent("postar_switch");
                // Neither branch flips open_close itself; the request callbacks update it only
                // after the server answers.
                if (open_close == 1) {
                    getClosePutForwardData();
                } else if (open_close == 0) {
                    getOpenPutForwardData();
                }
                break;
            case R.id.put_forward:
                //提现
                if (cash_method == 0) {
                    // On this path withdrawal needs the switch to be open, and the limits passed
                    // on are the raw strings from the last StarFundInfo response; request code 1
                    // makes onActivityResult rerun that query.
                    if (open_close == 1) {
                        onevent("postar_withdrawal");
                        intent.setClass(this, PutForwardActivity.class);
                        intent.putExtra("opn_bnk_desc", opn_bnk_desc);
                        intent.putExtra("stl_oac", stl_oac);
                        intent.putExtra("service_fee", service_fee);
                        intent.putExtra("balance", balance);
                        intent.putExtra("pay_day_min", pay_day_min);
                        intent.putExtra("pay_sig_max", pay_sig_max);
                        intent.putExtra("Cash_Method", 0);
                        startActivityForResult(intent, 1);
                    } else if (open_close == 0) {
                        BToast.show("如果想使用提现功能，请先进行开启");
                    }
                } else {
                    // HuiFu path: withdrawal needs an open state and a count other than 3; when
                    // open_close is 0 this click does nothing, because the query callback already
                    // showed a dialog whenever it set 0 after a response.
                    if (open_close == 1 && count != 3) {
                        onevent("postar_withdrawal");
                        intent.setClass(this, PutForwardActivity.class);
                        intent.putExtra("opn_bnk_desc", opn_bnk_desc);
                        intent.putExtra("stl_oac", stl_oac);
                        intent.putExtra("service_fee", service_fee);
                        intent.putExtra("balance", balance);
                        // The HuiFu response stores no limits, so fixed literal bounds are sent in
                        // their place.
                        intent.putExtra("pay_day_min","0.00");
                        intent.putExtra("pay_sig_max","9999999999999");
                        intent.putExtra("Cash_Method",1);
                        startActivityForResult(intent, 2);
                    } else if (open_close == 1) {
                        FailureDialog("每天最多取现三次");
                    }
                }
                break;
            case R.id.present_query://提现查询
                intent.setClass(this, PutForwardQueryActivity.class);
                intent.putExtra("Cash_Method", cash_method);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so the balance is refreshed even when the user backs out of
        // PutForwardActivity without withdrawing.
        switch (requestCode) {
            case 1:
                getPresentInformationData();
                break;
            case 2:
                getHuiFuPresentInformationData();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //提现信息查询
    private void getPresentInformationData() {
        // The merchant number travels in the query string while the posted map stays empty.
        String url = HttpPath.httpPath3() + "unipay/StarFundInfo?merchant_num=" + CacheInstance.getInstance().getMerchant_num();

        Map<String, String> request = new HashMap<String, String>();

        mHttpHelper.post(url, request, new FBSimpleCallBack<PresentInformationResult>(this) {

            @Override
            public void onSuccess(Response response, PresentInformationResult result) {

                if (result.isSuccess()) {
                    open_close = 1;
                    // Server amounts are strings in hundredths; balance "12345" becomes 123.45 and
                    // shows as "123.45", while the "0" pattern drops decimals, so pay_sig_max
                    // "500000" shows as "5000".
                    DecimalFormat df_balance = new DecimalFormat("0.00");
                    DecimalFormat df_quota = new DecimalFormat("0");
                    // Every read uses get(0), so a success response must carry at least one
                    // respBody entry.
                    account_balance.setText(df_balance.format(Double.valueOf(result.getRespBody().get(0).getBalance()) / 100));
                    quota.setText("注：单笔限额" + df_quota.format(Double.valueOf(result.getRespBody().get(0).getPay_day_min()) / 100) + "-" + df_quota.format(Double.valueOf(result.getRespBody().get(0).getPay_sig_max()) / 100) + "（元）");

                    opn_bnk_desc = result.getRespBody().get(0).getOpn_bnk_desc();
                    stl_oac = result.getRespBody().get(0).getStl_oac();
                    service_fee = result.getRespBody().get(0).getService_fee();
                    // The raw, undivided balance string is forwarded, not the divided value shown
                    // on screen.
                    balance = result.getRespBody().get(0).getBalance();
                    pay_day_min = result.getRespBody().get(0).getPay_day_min();
                    pay_sig_max = result.getRespBody().get(0).getPay_sig_max();

                    present_function_text.setText("如果不想继续使用提现功能，请点此关闭");
                    open_or_close.setImageResource(R.drawable.management_gestures_password_open);
                } else {
                    open_close = 0;
                    present_function_text.setText("如果想使用提现功能，请点此进行开启");
                    open_or_close.setImageResource(R.drawable.management_gestures_password_guan);
                }
            }

            // The error, failure and pre-request hooks are empty, so transport errors leave
            // open_close and the screen as they were.
            public void onError(Response response, int errorCode, String msg, Exception e) {
            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            public void onRequestBefore(Request request) {
            }
        });
    }

    //查询汇付余额
    private void getHuiFuPresentInformationData() {
        String url = HttpPath.httpPath3() + "unipay/HuifAcountBalanceQuery";

        Map<String, String> request = new HashMap<String, String>();
        request.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        // The URL and parameters are printed only in debug builds.
        if (HttpPath.isDebug) {
            System.out.println("===" + url + request);
        }

        mHttpHelper.post(url, request, new FBSimpleCallBack<HuiFuPresentInformationResult>(this) {

            @Override
            public void onSuccess(Response response, HuiFuPresentInformationResult result) {

                if (result.isSuccess()) {
                    // Unlike the StarFundInfo path, the HuiFu balance is shown and forwarded
                    // exactly as returned, without dividing by 100.
                    account_balance.setText(result.getAcctInfoList().get(0).getBalanceAmt());
                    opn_bnk_desc = result.getBank_name();
                    stl_oac = result.getAccount_code();
                    service_fee = result.getService_fee();
                    balance = result.getAcctInfoList().get(0).getBalanceAmt();
                    // Opened first, then closed again below if today's count has reached 3, which
                    // also blocks the withdraw click.
                    open_close = 1;
                    count = result.getGetcashlog();
                    if (result.getGetcashlog() == 3) {
                        open_close = 0;
                        FailureDialog("已达今日取现次数上限");
                    }
                } else {
                    // A failed HuiFu query disables withdrawal and shows the server's message.
                    open_close = 0;
                    FailureDialog(result.getResult_msg());
                }
            }

            public void onError(Response response, int errorCode, String msg, Exception e) {
            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            public void onRequestBefore(Request request) {
            }
        });
    }

    //提现申请(兴业)
    private void getOpenPutForwardData() {
        // The merchant number is sent in the posted map rather than after the trailing "?".
        String url = HttpPath.httpPath3() + "unipay/StarApplyWithDraw?";

        Map<String, String> request = new HashMap<String, String>();
        request.put("merchant_num", CacheInstance.getInstance().getMerchant_num());

        mHttpHelper.post(url, request, new FBSimpleCallBack<OpenPutForwardResult>(this) {

            @Override
            public void onSuccess(Response response, OpenPutForwardResult result) {

                if (result.isSuccess()) {
                    // On success the screen does not set the open state itself; it re-queries
                    // StarFundInfo, which sets open_close to 1 and loads the bank and limit fields
                    // that the withdraw click needs.
                    getPresentInformationData();
                } else {
                    FailureDialog(result.getResult_msg());
                }
            }

            public void onError(Response response, int errorCode, String msg, Exception e) {
            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            public void onRequestBefore(Request request) {
            }
        });
    }

    //关闭提现(兴业)
    private void getClosePutForwardData() {
        String url = HttpPath.httpPath3() + "unipay/StarCloseApplyment?";

        Map<String, String> request = new HashMap<String, String>();
        request.put("merchant_num", CacheInstance.getInstance().getMerchant_num());

        mHttpHelper.post(url, request, new FBSimpleCallBack<ClosePutForwardResult>(this) {

            @Override
            public void onSuccess(Response response, ClosePutForwardResult result) {

                if (result.isSuccess()) {
                    // Closing updates only the flag and the switch UI; the stored bank and amount
                    // fields keep their last values until the next query.
                    open_close = 0;
                    present_function_text.setText("如果想使用提现功能，请点此进行开启");
                    open_or_close.setImageResource(R.drawable.management_gestures_password_guan);
                } else {
                    FailureDialog(result.getResult_msg());
                }
            }

            public void onError(Response response, int errorCode, String msg, Exception e) {
            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            public void onRequestBefore(Request request) {
            }
        });
    }

    //交易失败弹框
    private void FailureDialog(String result) {
        LayoutInflater factory = LayoutInflater.from(this);
        // Inflated with no parent, because the view's only container is the dialog created in
        // DialogSetUp.
        LinearLayout giftView = (LinearLayout) factory.inflate(R.layout.dialog_wechat_membership_card_failure, null);

        TextView state = (TextView) giftView.findViewById(R.id.state);
        state.setText(result);

        DialogSetUp(giftView);
    }

    private void DialogSetUp(View layout) {
        // The dialog content is at least 80% of the display width; on a 1080-pixel-wide display
        // this gives 864.
        int screenWidth = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        layout.setMinimumWidth(screenWidth);
        final Dialog dialog = new Dialog(this);
        // ColorDrawable(0) is fully transparent, so only the inflated layout's own background is
        // visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Android requires window features to be requested before any content is set, so this call
        // must precede setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setContentView(layout);
    }

    @Override
    protected void onDestroy() {
        mHttpHelper = null;
        super.onDestroy();
    }
}
