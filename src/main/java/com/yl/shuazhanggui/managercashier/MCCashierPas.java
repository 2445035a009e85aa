/*
 * Lets a manager reset one cashier's login password or refund password. The cashier record arrives
 * as the serializable "data" extra in onCreate; pas1 and pas2 switch between two input panels, and
 * edit1 or edit2 checks the entered pair before posting it through the shared OkHttpHelper. Each
 * callback shows the server's message. A successful login-password reset of the signed-in account
 * forces a logout through a dialog, while a successful refund-password reset just closes the
 * screen.
 */
package com.yl.shuazhanggui.managercashier;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.LoginActivity;
import com.yl.shuazhanggui.activity.setting.selfHelpPayPollingService.VoiceRemindService;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.Result3;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MCCashierPas extends BaseActivity {
    /**
     * Cashier being edited, read from the "data" extra; its username labels the screen and its id
     * goes into both reset requests, so onCreate, edit1 and edit2 all expect it to be non-null.
     */
    CashierBean.Databean.Cashier data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        data=(CashierBean.Databean.Cashier)getIntent().getSerializableExtra("data");
        // The layout is inflated by hand and kept in root before being handed to
        // super.setContentView.
        root = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.mc_cashier_pas, null);
        super.setContentView(root);

        ((TextView)super.findViewById(R.id.d2)).setText(data.getUsername());
    }
    RelativeLayout root;
    /**
     * Sets finishcalled before finish(), as every exit path in this class does.
     */
    public void back(View v){
        finishcalled=true;
        finish();
    }
    /**
     * Shows llpas1 and hides llpas2; INVISIBLE keeps the hidden panel's space in the layout. The
     * chosen tab gets the filled style with white text and the other tab goes gray.
     */
    public void pas1(View v){
        super.findViewById(R.id.llpas1).setVisibility(View.VISIBLE);
        super.findViewById(R.id.llpas2).setVisibility(View.INVISIBLE);


        Button button=(Button)super.findViewById(R.id.pas1);
        button.setBackgroundResource(R.drawable.buttonstyle4a);
        button.setTextColor(Color.WHITE);
        Button button2=(Button)super.findViewById(R.id.pas2);
        button2.setBackgroundResource(R.drawable.buttonstyle12a);
        button2.setTextColor(0XFF808080);
    }
    /**
     * Mirror of pas1: llpas2 is shown and the pas2 button takes the selected style.
     */
    public void pas2(View v){
        super.findViewById(R.id.llpas2).setVisibility(View.VISIBLE);
        super.findViewById(R.id.llpas1).setVisibility(View.INVISIBLE);


        Button button=(Button)super.findViewById(R.id.pas2);
        button.setBackgroundResource(R.drawable.buttonstyle4a);
        button.setTextColor(Color.WHITE);
        Button button2=(Button)super.findViewById(R.id.pas1);
        button2.setBackgroundResource(R.drawable.buttonstyle12a);
        button2.setTextColor(0XFF808080);
    }
    /**
     * Checks run in order and stop at the first failure: length from 8 to 20 inclusive (7
     * characters is rejected, 20 accepted), then a non-empty second entry, then an exact match.
     * Only after all three pass is anything sent.
     */
    public void edit1(View v){
        String p1=((TextView)findViewById(R.id.d4)).getText().toString();
        if(p1==null||p1.length()<8||p1.length()>20){
            BToast.show("密码不能为空,且8-20位");
            return;
        }
        String p2=((TextView)findViewById(R.id.d5)).getText().toString();
        if(p2==null||p2.length()==0){
            BToast.show("再次输入密码");
            return;
        }
        if(!p1.equals(p2)){
            BToast.show("两次密码不一致");
            return;
        }
        // Both copies of the password go to the server along with the cashier id, under snake_case
        // keys.
        String url= HttpPath.httpPath6()+"platformapi/business/cashier/reset-password";
        Map<String, String> maps=new HashMap<>();
        maps.put("new_password",p1);
        maps.put("repeat_password",p2);
        maps.put("cashier_id",data.getId());
        if(HttpPath.isDebug)System.out.println("---"+url);
        OkHttpHelper.getInstance().post(url, maps, new FBSimpleCallBack<Result3>(this) {
            @Override
            public void onSuccess(Response response, Result3 result) {
                try {

                    // The server message is shown for success and failure alike.
                    if (result == null) {
                        BToast.show("服务端返回异常！");
                        return;
                    }
                    BToast.show(result.getMessage());
                    // Only the exact code "SUCCESS" counts; any other code leaves the screen open
                    // after its message.
                    if ("SUCCESS".equals(result.getCode())) {



                        // The forced logout happens only when the edited cashier's username equals
                        // the cached signed-in username; editing another cashier keeps this screen
                        // open, unlike edit2.
                        if(data.getUsername().equals(CacheInstance.getInstance().getUsername())){
                            AlertDialog.Builder builder=new AlertDialog.Builder(MCCashierPas.this,3);
                            TextView tv=new TextView(MCCashierPas.this);
                            tv.setHeight(96);
                            tv.setWidth(600);
                            tv.setTextColor(0XFF808080);
                            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                            tv.setText("您的账号密码已修改，请重新登录");
                            builder.setTitle("下线通知");

                            builder.setView(tv);

                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                    // Before returning to login, payment_code_id is cleared and
                                    // direct_entry is set to "1" in stored data, push is turned
                                    // off and the voice reminder service is stopped.
                                    CacheInstance.getInstance().setStoredData(MCCashierPas.this,"payment_code_id","");
                                    CacheInstance.getInstance().setStoredData(MCCashierPas.this,"direct_entry","1");
                                    turnOffPush();



                                    Intent voicerintent = new Intent(MCCashierPas.this, VoiceRemindService.class);
                                    stopService(voicerintent);

                                    Intent intent=new Intent();
                                    intent.setClass(MCCashierPas.this, LoginActivity.class);
                                    // NEW_TASK with CLEAR_TASK removes every existing activity in
                                    // the task, so back navigation cannot return to the manager
                                    // screens after logout.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    finishcalled=true;
                                    finish();
                                }
                            });
                            builder.show();

                        }


                    }
                } catch (Exception e) {
                    // Any exception while handling the reply, including from the dialog setup, is
                    // printed and swallowed.
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestBefore(Request request) {
            }


            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                // onError covers replies the server sent but that failed, while onFail covers
                // connection failures, and each shows its own message.
                BToast.show("服务端返回异常！");
            }

            @Override
            public void onFail(Request request, IOException e) {
                BToast.show("服务端连接异常！");
            }

        });
    }


    /**
     * Fire-and-forget: both callbacks are empty, so a failed push shutdown is ignored and logout
     * continues.
     */
    private void turnOffPush() {
        PushServiceFactory.getCloudPushService().turnOffPushChannel(new CommonCallback() {
            @Override
            public void onSuccess(String response) {

            }
            @Override
            public void onFailed(String errorCode, String errorMessage) {

            }
        });}


    /**
     * Same three checks as edit1, but the request uses camelCase keys and any success closes the
     * screen, whichever account was edited.
     */
    public void edit2(View v){
        String s6=((TextView)findViewById(R.id.d6)).getText().toString();
        if(s6==null||s6.length()<8||s6.length()>20){
            BToast.show("密码不能为空,且8-20位");
            return;
        }
        String s7=((TextView)findViewById(R.id.d7)).getText().toString();
        if(s7==null||s7.length()==0){
            BToast.show("再次输入密码");
            return;
        }
        if(!s6.equals(s7)){
            BToast.show("两次密码不一致");
            return;
        }
        String url= HttpPath.httpPath6()+"platformapi/business/cashier/reset-refund-password";
        Map<String, String> maps=new HashMap<>();
        maps.put("refundPwd",s6);
        maps.put("repeatRefundPwd",s7);
        maps.put("cashierId",data.getId());
        if(HttpPath.isDebug)System.out.println("---"+url);
        OkHttpHelper.getInstance().post(url, maps, new FBSimpleCallBack<Result3>(this) {
            @Override
            public void onSuccess(Response response, Result3 result) {
                try {

                    if (result == null) {
                        BToast.show("服务端返回异常！");
                        return;
                    }
                    BToast.show(result.getMessage());
                    if ("SUCCESS".equals(result.getCode())) {


                        finishcalled=true;
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestBefore(Request request) {
            }


            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                BToast.show("服务端返回异常！");
            }

            @Override
            public void onFail(Request request, IOException e) {
                BToast.show("服务端连接异常！");
            }

        });
    }
}
