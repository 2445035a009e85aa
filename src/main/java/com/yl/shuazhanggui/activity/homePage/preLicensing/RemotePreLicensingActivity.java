/*
 * Starts a remote pre-authorisation in two chained POST requests once amount, room number and
 * phone are filled in. The first request sends a long link built from the cached merchant and
 * terminal data, the entered fields and an MD5 digest of that link. If it returns "SUCCESS", its
 * result_msg is passed as the code to the second request, which sends an SMS request to the
 * entered phone. A single lazily created hint dialog stays open from the first request until
 * either request ends. Every outcome shows a toast, except a transport failure.
 */
package com.yl.shuazhanggui.activity.homePage.preLicensing;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.RemotePreResult;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.HintDialog;
import com.yl.shuazhanggui.mytools.SysUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 *
 * 文件名：RemotePreLicensingActivity.java
 * 功能描述：远程预授权
 */
public class RemotePreLicensingActivity extends BaseActivity {


    private OkHttpHelper mHttpHelper;


    HintDialog hintDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_remote_pre);
        mHttpHelper = OkHttpHelper.getInstance();
        initView();
    }

    private void initView() {
        findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The finishcalled flag is raised before finish() is called.
                finishcalled = true;
                finish();
            }
        });
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in the order amount, room, phone, and the first empty one
                // stops with its own toast. Only emptiness after trimming is checked, not format.
                String money = ((EditText) findViewById(R.id.mount)).getText().toString().trim();
                if(money.length()==0){
                    BToast.show("金额不能为空");
                    return;
                }
                String num = ((EditText) findViewById(R.id.num)).getText().toString().trim();
                if(num.length()==0){
                    BToast.show("房间号不能为空");
                    return;
                }
                String phone = ((EditText) findViewById(R.id.phone)).getText().toString().trim();
                if(phone.length()==0){
                    BToast.show("手机号不能为空");
                    return;
                }
                step1(money,num,phone);
            }
        });
    }


    private void step1(String money , String num , String phone) {

        Map<String, String> _Map = new HashMap<>();


        String longurl = "https://pre-b.payments.example/ui/web/alipay-auth?";
        longurl = longurl + "merchant_num=" + CacheInstance.getInstance().getMerchant_num();
        // The merchant name is encoded twice, so it is still encoded once after the first
        // decoding. For example, "a b" becomes "a+b" and then "a%2Bb".
        longurl = longurl + "&name=" + URLEncoder.encode(URLEncoder.encode(CacheInstance.getInstance().getMerchant_name()));
        longurl = longurl + "&cashier_num=" + CacheInstance.getInstance().getCashier_num();
        // The cashier number and terminal id are appended without encoding; only the name and the
        // three entered fields pass through URLEncoder.
        longurl = longurl + "&terminal_unique_no=" + CacheInstance.getInstance().getTerminal_unique_no(this);
        longurl = longurl + "&money=" + URLEncoder.encode(money);
        longurl = longurl + "&room=" + URLEncoder.encode(num);
        longurl = longurl + "&phone=" + URLEncoder.encode(phone);
        _Map.put("longUrl", longurl);
        // The MD5 is taken over the final link string exactly as it is sent in longUrl.
        String md5 = SysUtils.MD5(longurl);
        _Map.put("size", md5);
        // A success does not close the dialog here; step2 closes it when the SMS request ends.
        StartHintDialog("正在发起远程预授权！");
        if (HttpPath.isDebug) {
            System.out.println("Bundle===" + "https://short.example/short/init" + _Map);
        }
        mHttpHelper.post("https://short.example/short/init", _Map, new FBSimpleCallBack<Result>(this) {
            @Override
            public void onRequestBefore(Request request) {
            }
            @Override
            public void onSuccess(Response response, Result result) {
                // Success requires a non-null result whose result_code is exactly "SUCCESS". The
                // returned result_msg becomes the code sent by step2.
                if ((result != null) && ("SUCCESS".equals(result.getResult_code()))) {
                    step2(result.getResult_msg(),phone);
                } else {
                    ShutHintDialog();
                    if (result != null && result.getResult_msg() != null) {
                        BToast.show(result.getResult_msg());
                    } else {
                        BToast.show("发起远程预授权失败！");
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                BToast.show(msg);
                ShutHintDialog();
            }

            @Override
            public void onFail(Request request, IOException e) {
                // A transport failure closes the dialog without any toast.
                ShutHintDialog();
            }
        });
    }

    private void step2(String code, String phone) {

        Map<String, String> _Map = new HashMap<>();
        _Map.put("code",code);
        _Map.put("phoneNumber",phone);
        // The phone number is sent under both phoneNumber and phone, and TemplateCode is a fixed
        // value.
        _Map.put("TemplateCode","YOUR_SMS_TEMPLATE_CODE");
        _Map.put("phone", phone);

        if (HttpPath.isDebug) {
            System.out.println("Bundle===" + "https://app.payments.example/checkstand/v3/sendBatchSms" + _Map);
        }
        mHttpHelper.post("https://app.payments.example/checkstand/v3/sendBatchSms", _Map, new FBSimpleCallBack<RemotePreResult>(this) {
            @Override
            public void onRequestBefore(Request request) {
            }
            @Override
            public void onSuccess(Response response, RemotePreResult result) {
                // Only a code of exactly "OK" counts as success. Otherwise the server's message is
                // shown, or a generic failure text if there is none.
                if ((result != null) && ("OK".equals(result.getCode()))) {
                    ShutHintDialog();
                    BToast.show("发起远程预授权成功！");
                } else {
                    ShutHintDialog();
                    if (result != null && result.getMessage() != null) {
                        BToast.show(result.getMessage());
                    } else {
                        BToast.show("发起远程预授权失败！");
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                BToast.show(msg);
                ShutHintDialog();
            }

            @Override
            public void onFail(Request request, IOException e) {
                ShutHintDialog();
            }
        });
    }


    /**
     * The first call creates and shows the dialog; later calls change the title of the
     * existing one and show it again.
     */
    private void StartHintDialog(String title) {
        if (hintDialog == null) {
            hintDialog = new HintDialog(this);
            hintDialog.setTitle(title).show();
        } else hintDialog.setTitle(title).show();
    }

    /**
     * Does nothing if no request has created the dialog yet.
     */
    private void ShutHintDialog() {
        if (hintDialog != null)
            hintDialog.dismiss();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ShutHintDialog();
    }

    @Override
    protected void onDestroy() {
        mHttpHelper = null;
        super.onDestroy();
    }
}
