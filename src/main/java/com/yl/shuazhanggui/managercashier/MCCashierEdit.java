/*
 * Shows an existing cashier, passed in as the serializable intent extra "data", for editing, and
 * posts the changes to the cashier edit endpoint. onCreate parses the record's numeric string
 * fields into the int fields type, status, is_refund_auth and change_shifts_print_type. It then
 * wires two radio groups and calls init to fill the labels and the amount field. The radio
 * listeners and the two inline pickers (role and status) change those int fields, and edit reads
 * them when it builds the request, so they are the state shared between the pickers and the submit
 * step. A "SUCCESS" response closes the activity.
 */
package com.yl.shuazhanggui.managercashier;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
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
 * 功能： 修改收银员
 */

public class MCCashierEdit extends BaseActivity {


    /**
     * Root of the inflated layout. Both pickers are added to it and removed from it as child
     * views, so it must be set before either showPopupWindow method runs.
     */
    RelativeLayout root;

    /**
     * Cashier record from the intent, read first in onCreate, so the activity cannot start without
     * the "data" extra. edit sends its id and refund_effective_duration back unchanged.
     */
    CashierBean.Databean.Cashier data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.mc_cashier_edit, null);
        super.setContentView(root);
        // Each getter below must return a numeric string, or Integer.parseInt throws
        // NumberFormatException. The parsed values replace the field defaults declared further
        // down.
        data = (CashierBean.Databean.Cashier) getIntent().getSerializableExtra("data");

        type = Integer.parseInt(data.getMstatus());
        status = Integer.parseInt(data.getStatus());
        is_refund_auth = Integer.parseInt(data.getIs_refund_auth());
        change_shifts_print_type = Integer.parseInt(data.getChange_shifts_print_type());

        // Refund authorisation choice: d71 sets is_refund_auth to 1 and d72 sets it to 0. The
        // checked button gets drawable mc2 and the other gets mc6, matching how init paints the
        // starting state.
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

        // Shift-change print choice. The mapping runs opposite to button order: d81 sets 2 and d82
        // sets 1.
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
        // Runs after the listeners are set. init paints the radio buttons with setButtonDrawable
        // rather than checking them, so these listeners do not fire from it.
        init();


    }

    /**
     * Takes a View so it can serve as a click handler. It records the return event through onevent
     * and sets the inherited finishcalled flag before finishing.
     */
    public void back(View view) {
        onevent("cashier_detail_edit_return");
        finishcalled = true;
        finish();
    }

    /**
     * These are only defaults, because onCreate overwrites all four from the record. type holds
     * mstatus (1 shows 店长, store manager; 0 shows 收银员, cashier), and status is 1 for 正常 (normal)
     * or 0 for 禁用 (disabled).
     */
    int type = 1;
    int status = 1;
    int is_refund_auth = 1;
    int change_shifts_print_type = 2;

    @SuppressWarnings("unused")
    public void del(View view) {


    }

    @SuppressWarnings("unused")
    public void disable(View view) {


    }

    /**
     * Custom amount input (d10). edit sends its raw text as custom_amount, so the watcher in init
     * is the only formatting applied to it.
     */
    EditText enter_the_amount;

    /**
     * Fills the form from data. Each switch handles only the listed values; any other value leaves
     * the label or drawables as the layout set them, while the int field keeps what onCreate
     * parsed.
     */
    public void init() {
        TextView textView1 = (TextView) super.findViewById(R.id.d1);
        textView1.setText(data.getCashiername());
        TextView textView2 = (TextView) super.findViewById(R.id.d2);
        textView2.setText(data.getUsername());
        // The phone number is shown but disabled, yet edit still reads it back from d2 and
        // validates it.
        textView2.setEnabled(false);
        TextView textView3 = (TextView) super.findViewById(R.id.d3);
        // Maps mstatus to the role label, using the same two labels that showPopupWindow writes.
        switch (String.valueOf(data.getMstatus())) {
            case "1":
                textView3.setText("店长");
                break;
            case "0":
                textView3.setText("收银员");
                break;
        }

        RadioButton r1 = (RadioButton) findViewById(R.id.d71);
        RadioButton r2 = (RadioButton) findViewById(R.id.d72);
        // Repeats the radio listener's mapping so the starting state matches the record: "0"
        // paints d72 as chosen and "1" paints d71.
        switch (data.getIs_refund_auth()) {
            case "0":
                r1.setButtonDrawable(R.drawable.mc6);
                r2.setButtonDrawable(R.drawable.mc2);
                is_refund_auth = 0;
                break;
            case "1":
                r1.setButtonDrawable(R.drawable.mc2);
                r2.setButtonDrawable(R.drawable.mc6);
                is_refund_auth = 1;
                break;
        }

        RadioButton r11 = (RadioButton) findViewById(R.id.d81);
        RadioButton r22 = (RadioButton) findViewById(R.id.d82);
        // Same for print type: "2" paints d81 as chosen and "1" paints d82.
        switch (data.getChange_shifts_print_type()) {
            case "2":
                change_shifts_print_type = 2;
                r11.setButtonDrawable(R.drawable.mc2);
                r22.setButtonDrawable(R.drawable.mc6);
                break;
            case "1":
                change_shifts_print_type = 1;
                r11.setButtonDrawable(R.drawable.mc6);
                r22.setButtonDrawable(R.drawable.mc2);
                break;
        }


        TextView textView4 = (TextView) super.findViewById(R.id.d9);
        // Status label, using the same two values that showPopupWindow2 sets.
        switch (String.valueOf(data.getStatus())) {
            case "1":
                textView4.setText("正常");
                break;
            case "0":
                textView4.setText("禁用");
                break;
        }

        enter_the_amount = (EditText) super.findViewById(R.id.d10);


        // Limits the amount to at most two fraction digits and strips leading zeros. Calling
        // setText inside onTextChanged runs this watcher again on the corrected text, which then
        // passes every check unchanged.
        enter_the_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.toString().contains(".")) {
                    // The number of digits after the dot is length - 1 - dotIndex. For "12.345"
                    // that is 6 - 1 - 2 = 3, so the text is cut to dotIndex + 3 characters, giving
                    // "12.34", and the cursor moves to the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString()
                              .subSequence(0,
                                      s.toString().indexOf(".") + 2 + 1);
                        enter_the_amount.setText(s);
                        enter_the_amount.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0.", with the cursor placed after the dot at index 2.
                // substring(0) returns the whole trimmed string.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    enter_the_amount.setText(s);
                    enter_the_amount.setSelection(2);
                }

                // A leading zero followed by anything other than a dot collapses to "0": typing
                // "05" leaves "0", while "0.5" is kept.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        enter_the_amount.setText(s.subSequence(0, 1));
                        enter_the_amount.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the cursor at the end after every change, including the setText calls
                // above.
                enter_the_amount.setSelection(enter_the_amount.getText().toString().trim().length());
            }
        });


        // Boolean extra "f" lets the caller open the screen with the amount field focused.
        if (getIntent().getBooleanExtra("f", false)) {
            enter_the_amount.requestFocus();
        }

    }


    /**
     * Validates the phone number, collects the form and the int fields, and posts them to the edit
     * endpoint. The phone check needs exactly 11 characters with '1' first; only the first
     * character is examined, so a 10-character value fails but any 11-character value starting
     * with 1 passes.
     */
    public void edit(View view) {
        EditText view1 = (EditText) super.findViewById(R.id.d2);
        String username = view1.getText().toString();
        if (username == null || username.length() != 11 || !(username.charAt(0) == '1')) {
            BToast.show("请输入正确手机号");
            return;
        }
        EditText editText1 = (EditText) super.findViewById(R.id.d1);
        String cashiername = editText1.getText().toString();
        EditText editText2 = (EditText) super.findViewById(R.id.d10);
        String custom_amount = editText2.getText().toString();
//// 收银员接口
        String url = HttpPath.httpPath6() + "platformapi/business/cashier/edit";
        // checkstandcard, checkstandmember, is_allow_recharge and checkstandorder are sent as
        // fixed values on every save. Role, name, phone, amount, refund authorisation, status and
        // print type come from the form.
        Map<String, String> map = new HashMap<String, String>();
        map.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        map.put("mstatus", type + "");
        map.put("cashiername", cashiername);
        map.put("username", username);
        map.put("custom_amount", custom_amount);
        map.put("checkstandcard", "1");
        map.put("checkstandmember", "1");
        map.put("is_allow_recharge", "1");
        map.put("checkstandorder", "2");
        map.put("refund_effective_duration", data.getRefund_effective_duration());
        map.put("is_refund_auth", is_refund_auth + "");
        map.put("status", status + "");
        map.put("id", data.getId());
        map.put("change_shifts_print_type", change_shifts_print_type + "");


        // With debug on, the full URL and parameter map are printed to stdout.
        if (HttpPath.isDebug)
            System.out.println("---" + url + map);
        OkHttpHelper.getInstance().post(url, map, new FBSimpleCallBack<Result3>(this) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onSuccess(Response response, Result3 result) {


                try {
                    // Only a "SUCCESS" code shows the server message and closes the screen; any
                    // other code leaves the form open with no message. An exception here, such as
                    // from a null code, is caught and printed so it does not escape the callback.
                    if (result != null && result.getCode().equals("SUCCESS")) {
                        onevent("cashier_detail_edit_preserve");
                        BToast.show(result.getMessage());
                        finishcalled = true;
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // A response the helper reports as an error gets a fixed toast, and the form stays
            // open with its inputs.
            @Override
            public void onError(Response response, int errorCode, String msg,
                                Exception e) {
                BToast.show("服务端返回异常！");
            }

            // Connection failures (IOException) get their own fixed toast.
            @Override
            public void onFail(Request request, IOException e) {
                BToast.show("服务端连接异常！");
            }
        });



    }


    /**
     * Role picker currently attached to root, or null when none is shown. showPopupWindow uses it
     * to toggle the picker.
     */
    View popupWindow;

    /**
     * Toggles an inline role picker placed above target. A call while the picker is shown removes
     * it. Otherwise the method inflates mc_type, where choose_1 sets type 1 (店长) and choose_2 sets
     * type 0 (收银员), and either choice closes the picker.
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

        // Measures with unspecified specs and lays the view out at its measured size, so getHeight
        // below returns the real height before the view is attached. Without the layout call
        // getHeight would be 0, and the picker would cover target instead of sitting above it.
        popupWindow.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        popupWindow.layout(0, 0, popupWindow.getMeasuredWidth(), popupWindow.getMeasuredHeight());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(popupWindow.getMeasuredWidth(), popupWindow.getMeasuredHeight());

        // Positions the picker from target's screen coordinates: left edge aligned with target,
        // top one picker height above it. For a target at y = 600 and a 200-pixel picker,
        // topMargin is 400.
        int[] location = new int[2];
        target.getLocationOnScreen(location);
        layoutParams.leftMargin = location[0];
        layoutParams.topMargin = location[1] - popupWindow.getHeight();
        root.addView(popupWindow, layoutParams);
    }

    View   popupWindow2;
    /**
     * Status picker, handled the same way as the role picker but inflated from mc_status: choose_1
     * sets status 1 (正常) and choose_2 sets status 0 (禁用).
     */
    public void showPopupWindow2(View target) {
        if (popupWindow2 != null && popupWindow2.isShown()) {
            root.removeView(popupWindow2);
            popupWindow2 = null;
            return;
        }

        popupWindow2 = LayoutInflater.from(this).inflate(R.layout.mc_status, null);
        LinearLayout choose_2 = (LinearLayout) popupWindow2.findViewById(R.id.choose_2);
        choose_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                status = 0;
                TextView textView3 = (TextView) findViewById(R.id.d9);
                textView3.setText("禁用");
                root.removeView(popupWindow2);
                popupWindow2 = null;
            }
        });
        LinearLayout choose_1 = (LinearLayout) popupWindow2.findViewById(R.id.choose_1);
        choose_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                status = 1;
                TextView textView3 = (TextView) findViewById(R.id.d9);
                textView3.setText("正常");
                root.removeView(popupWindow2);
                popupWindow2 = null;
            }
        });

        // Same measure-and-layout step as the role picker, so the height used for topMargin is
        // known before the view is attached.
        popupWindow2.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        popupWindow2.layout(0, 0, popupWindow2.getMeasuredWidth(), popupWindow2.getMeasuredHeight());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(popupWindow2.getMeasuredWidth(), popupWindow2.getMeasuredHeight());

        int[] location = new int[2];
        target.getLocationOnScreen(location);
        layoutParams.leftMargin = location[0];
        layoutParams.topMargin = location[1] - popupWindow2.getHeight();
        root.addView(popupWindow2, layoutParams);
    }
}
