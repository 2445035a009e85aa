/*
 * Collects a new cashier's details, validates them in edit, posts them to the cashier add endpoint
 * and closes the screen when the server reports "SUCCESS". The two radio groups and the role
 * picker write the int fields type, is_refund_auth and change_shifts_print_type. Those fields
 * start at 0, 1 and 2 and are read only when edit builds the request.
 */
package com.yl.shuazhanggui.managercashier;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.Result3;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

//收银员  

/**
 * 功能： 新增收银员
 */
public class MCCashierNew extends BaseActivity {


    /**
     * Root of the inflated layout; the role picker is attached to it as a child view.
     */
    RelativeLayout root;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.mc_cashier_new, null);
        super.setContentView(root);

        // d71 sets is_refund_auth to 1 and d72 sets it to 0. The checked button is drawn with mc2
        // and the other with mc6.
        RadioGroup radioGroup = (RadioGroup) super.findViewById(R.id.d7);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                RadioButton r1 = (RadioButton) findViewById(R.id.d71);
                RadioButton r2 = (RadioButton) findViewById(R.id.d72);
                switch (i) {
                    case R.id.d71:
                        r1.setButtonDrawable(R.drawable.mc2);
                        r2.setButtonDrawable(R.drawable.mc6);
                        is_refund_auth = 1;
                        break;
                    case R.id.d72:
                        r1.setButtonDrawable(R.drawable.mc6);
                        r2.setButtonDrawable(R.drawable.mc2);
                        is_refund_auth = 0;
                        break;
                }
            }
        });

        // d81 sets print type 2 and d82 sets 1, opposite to button order.
        RadioGroup radioGroup2 = (RadioGroup) super.findViewById(R.id.d8);
        radioGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                RadioButton r1 = (RadioButton) findViewById(R.id.d81);
                RadioButton r2 = (RadioButton) findViewById(R.id.d82);
                switch (i) {
                    case R.id.d81:
                        change_shifts_print_type = 2;
                        r1.setButtonDrawable(R.drawable.mc2);
                        r2.setButtonDrawable(R.drawable.mc6);
                        break;
                    case R.id.d82:
                        change_shifts_print_type = 1;
                        r1.setButtonDrawable(R.drawable.mc6);
                        r2.setButtonDrawable(R.drawable.mc2);
                        break;
                }
            }
        });
    }

    /**
     * Sets the inherited finishcalled flag before finishing. Unlike the edit screen, no event is
     * recorded.
     */
    public void back(View view) {
        finishcalled = true;
        finish();
    }

    /**
     * These values are sent if the user never touches the pickers: role 0 (收银员), is_refund_auth 1
     * and print type 2.
     */
    int type = 0;
    int is_refund_auth = 1;
    int change_shifts_print_type = 2;

    /**
     * Checks the fields in a fixed order and stops at the first failure with a toast. The order
     * is: name non-empty, login password 8 to 20 characters, confirmation non-empty and equal,
     * phone 11 characters starting with '1', refund password 8 to 20 characters. A 7-character
     * password is rejected before the phone is read.
     */
    public void edit(View view) {
        TextView textView1 = (TextView) super.findViewById(R.id.d1);
        String cashiername = textView1.getText().toString();
        if (cashiername == null || cashiername.length() == 0) {
            BToast.show("用户名不能为空");
            return;
        }
        TextView textView4 = (TextView) super.findViewById(R.id.d4);
        String password = textView4.getText().toString();
        // Both bounds are inclusive: 8 and 20 characters pass, while 7 or 21 fail.
        if (password == null || password.length() < 8 || password.length() > 20) {
            BToast.show("登录密码密码不能为空,且8-20位");
            return;
        }
        TextView textView5 = (TextView) super.findViewById(R.id.d5);
        String password2 = textView5.getText().toString();
        if (password2 == null || password2.length() == 0) {
            BToast.show("再次输入密码");
            return;
        }
        // The match is checked only after the confirmation's own empty check, so an empty
        // confirmation gets its own message rather than the mismatch message.
        if (!password.equals(password2)) {
            BToast.show("两次登录密码不一致");
            return;
        }

        TextView view1 = (TextView) super.findViewById(R.id.d2);
        String username = view1.getText().toString();
        if (username == null || username.length() != 11 || !(username.charAt(0) == '1')) {
            BToast.show("请输入正确手机号");
            return;
        }
        TextView textView6 = (TextView) super.findViewById(R.id.d6);
        String refundpwd = textView6.getText().toString();
        if (refundpwd == null || refundpwd.length() < 8 || refundpwd.length() > 20) {
            BToast.show("退款密码密码不能为空,且8-20位");
            return;
        }
//// 收银员接口
        String url = HttpPath.httpPath6() + "platformapi/business/cashier/add";
        // For a new cashier, status is always "1" and refund_effective_duration is always "0". The
        // other fixed flags match the edit screen.
        Map<String, String> map = new HashMap<String, String>();
        map.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        map.put("mstatus", type + "");
        map.put("cashiername", cashiername);
        map.put("username", username);
        map.put("password", password);
        map.put("refundpwd", refundpwd);
        map.put("checkstandcard", "1");
        map.put("checkstandmember", "1");
        map.put("is_allow_recharge", "1");
        map.put("checkstandorder", "2");
        map.put("refund_effective_duration", "0");
        map.put("is_refund_auth", is_refund_auth + "");
        map.put("status", "1");
        map.put("change_shifts_print_type", change_shifts_print_type + "");


        if (HttpPath.isDebug) {
            // keep passwords out of the debug output
            Map<String, String> logMap = new HashMap<String, String>(map);
            // Removing keys from the copy leaves map, which is posted below, with both passwords
            // in it.
            logMap.remove("password");
            logMap.remove("refundpwd");
            System.out.println("---" + url + logMap);
        }
        OkHttpHelper.getInstance().post(url, map, new FBSimpleCallBack<Result3>(this) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onSuccess(Response response, Result3 result) {


                try {
                    // A null result shows the generic server error. Otherwise the server message
                    // is always shown, and the screen closes only on a "SUCCESS" code;
                    // "SUCCESS".equals treats a null code as failure instead of throwing.
                    if (result == null) {
                        BToast.show("服务端返回异常！");
                        return;
                    }
                    BToast.show(result.getMessage());
                    if ("SUCCESS".equals(result.getCode())) {
                        finishcalled = true;
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Error responses and connection failures each get a fixed toast, and the form keeps
            // its inputs for another try.
            @Override
            public void onError(Response response, int errorCode, String msg,
                                Exception e) {
                BToast.show("服务端返回异常！");
            }

            @Override
            public void onFail(Request request, IOException e) {
                BToast.show("服务端连接异常！");
            }
        });


    }


    View popupWindow;

    /**
     * Toggles the role picker above target: choose_1 sets type 1 (店长), choose_2 sets type 0 (收银员),
     * and either choice removes the picker. A call while the picker is shown removes it instead.
     */
    public void showPopupWindow(View target) {
        if (popupWindow != null && popupWindow.isShown()) {
            root.removeView(popupWindow);
            popupWindow = null;
            return;
        }

        popupWindow = LayoutInflater.from(this).inflate(R.layout.mc_type, null);
        LinearLayout choose_2 = (LinearLayout) popupWindow.findViewById(R.id.choose_2);
        choose_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type = 0;
                TextView textView3 = (TextView) findViewById(R.id.d3);
                textView3.setText("收银员");
                root.removeView(popupWindow);
                popupWindow = null;
            }
        });
        LinearLayout choose_1 = (LinearLayout) popupWindow.findViewById(R.id.choose_1);
        choose_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type = 1;
                TextView textView3 = (TextView) findViewById(R.id.d3);
                textView3.setText("店长");
                root.removeView(popupWindow);
                popupWindow = null;
            }
        });

        // layout gives the detached view its measured bounds, so getHeight below is not 0.
        // topMargin then places the picker one height above target's screen y.
        popupWindow.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        popupWindow.layout(0, 0, popupWindow.getMeasuredWidth(), popupWindow.getMeasuredHeight());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(popupWindow.getMeasuredWidth(), popupWindow.getMeasuredHeight());

        int[] location = new int[2];
        target.getLocationOnScreen(location);
        layoutParams.leftMargin = location[0];
        layoutParams.topMargin = location[1] - popupWindow.getHeight();
        root.addView(popupWindow, layoutParams);
    }


}
