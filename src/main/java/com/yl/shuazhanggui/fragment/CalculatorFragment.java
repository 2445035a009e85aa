/*
 * Provides an on-screen keypad that builds an amount string in one StringBuilder and reports each
 * edit to an OnCalculator listener. Clicks go to onClick, which caps input at two decimal places,
 * keeps a single point and replaces a lone "0", then calls valueChange with the whole text.
 * confirm and hide hand the result to the listener and then empty the buffer, so the next entry
 * starts fresh. Sending message 0 to handler runs confirm on the handler's thread. Every callback
 * is skipped while the listener is null, so it must be set through the constructor or
 * setOnCalculator first.
 */
package com.yl.shuazhanggui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yl.shuazhanggui.R;

//计算机键盘插件（键盘）小数点前面长度不限制
public class CalculatorFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = CalculatorFragment.class.getSimpleName();
    private Button buttonNumber00;
    private Button buttonNumberPoint;
    private Button buttonNumber0;
    private Button buttonNumber1;
    private Button buttonNumber2;
    private Button buttonNumber3;
    private Button buttonNumber4;
    private Button buttonNumber5;
    private Button buttonNumber6;
    private Button buttonNumber7;
    private Button buttonNumber8;
    private Button buttonNumber9;
    private Button buttonDeleteBack;
    private Button buttonClear;
    private Button buttonConfirm;
    private ImageView calculator_image;
    /**
     * Starts as "0", but onCreateView empties it whenever a listener is already set. Input then
     * begins from an empty buffer.
     */
    private StringBuilder sb = new StringBuilder("0");
    private LinearLayout calculator_li;
    /**
     * When this is null, keys still edit the buffer, but nothing is reported and confirm and hide
     * leave the buffer as it is.
     */
    private OnCalculator onCalculator;

    /**
     * Android recreates fragments through the no-argument constructor. After that the listener
     * stays null until setOnCalculator is called again.
     */
    public CalculatorFragment(OnCalculator onCalculator) {
        this.setOnCalculator(onCalculator);
    }

    public CalculatorFragment() {

    }

    /**
     * A message with what 0 runs confirm; any other value only goes on to the default dispatch.
     */
    public Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    System.out.println("CalculatorFragment.onCreateView(...).new Handler() {...}.dispatchMessage()");
                    confirm();
                    break;
            }
            // Called after the switch so a Runnable callback or handleMessage attached to the
            // message still runs.
            super.dispatchMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calculator, container, false);
        // This runs before any button is wired. It clears the current buffer.
        if (onCalculator != null) sb.delete(0, sb.length());
        // Every id must exist in fragment_calculator; a missing view returns null and the
        // setOnClickListener call below would throw.
        buttonNumber00 = (Button) view.findViewById(R.id.button_00);
        buttonNumberPoint = (Button) view.findViewById(R.id.button_point);
        buttonNumber0 = (Button) view.findViewById(R.id.button_0);
        buttonNumber1 = (Button) view.findViewById(R.id.button_1);
        buttonNumber2 = (Button) view.findViewById(R.id.button_2);
        buttonNumber3 = (Button) view.findViewById(R.id.button_3);
        buttonNumber4 = (Button) view.findViewById(R.id.button_4);
        buttonNumber5 = (Button) view.findViewById(R.id.button_5);
        buttonNumber6 = (Button) view.findViewById(R.id.button_6);
        buttonNumber7 = (Button) view.findViewById(R.id.button_7);
        buttonNumber8 = (Button) view.findViewById(R.id.button_8);
        buttonNumber9 = (Button) view.findViewById(R.id.button_9);
        buttonDeleteBack = (Button) view.findViewById(R.id.button_x);
        buttonClear = (Button) view.findViewById(R.id.button_c);
        buttonConfirm = (Button) view.findViewById(R.id.button_confirm);
        calculator_image = (ImageView)view.findViewById(R.id.calculator_image);
        buttonNumber00.setOnClickListener(this);
        buttonNumberPoint.setOnClickListener(this);
        buttonNumber0.setOnClickListener(this);
        buttonNumber1.setOnClickListener(this);
        buttonNumber2.setOnClickListener(this);
        buttonNumber3.setOnClickListener(this);
        buttonNumber4.setOnClickListener(this);
        buttonNumber5.setOnClickListener(this);
        buttonNumber6.setOnClickListener(this);
        buttonNumber7.setOnClickListener(this);
        buttonNumber8.setOnClickListener(this);
        buttonNumber9.setOnClickListener(this);
        buttonDeleteBack.setOnClickListener(this);
        buttonClear.setOnClickListener(this);
        buttonConfirm.setOnClickListener(this);
        calculator_image.setOnClickListener(this);
        // Only the ten digit keys get tags. onClick reads them back for the digit cases, while the
        // "00" and point keys use fixed text instead.
        buttonNumber0.setTag(0);
        buttonNumber1.setTag(1);
        buttonNumber2.setTag(2);
        buttonNumber3.setTag(3);
        buttonNumber4.setTag(4);
        buttonNumber5.setTag(5);
        buttonNumber6.setTag(6);
        buttonNumber7.setTag(7);
        buttonNumber8.setTag(8);
        buttonNumber9.setTag(9);
        return view;
    }

    public void setOnCalculator(OnCalculator onCalculator) {
        this.onCalculator = onCalculator;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_0:
                // Ignores the key when a point exists and two digits already follow it. For
                // example, "12.34" splits into "12" and "34", so the key is dropped. "12." splits
                // into one element, because split drops trailing empty strings, so input goes on.
                // The point key never leaves a point at index 0, so the > 0 test finds every
                // point.
                if(sb.indexOf(".")>0){//如果存在小数点
                    String[] s = sb.toString().split("\\.");
                    if(s.length==2){
                        for(int i=0;i<s.length;i++){
                            if(!s[s.length-1].isEmpty()&& s[s.length-1].length()==2){
                                return;
                            }
                        }
                    }
                }
                // A buffer of exactly "0" stays "0" by being replaced with itself. Any other
                // buffer gets a 0 appended, so "5" becomes "50".
                if (!sb.toString().equals("0")) {
                    sb.append(v.getTag().toString());
                    valueChange();
                }
                if (sb.toString().equals("0")) {
                    sb.replace(0, 1, v.getTag().toString());
                    valueChange();
                }
                break;
            case R.id.button_1:
            case R.id.button_2:
            case R.id.button_3:
            case R.id.button_4:
            case R.id.button_5:
            case R.id.button_6:
            case R.id.button_7:
            case R.id.button_8:
            case R.id.button_9:
                int inputValue = (Integer) v.getTag();
                if(sb.indexOf(".")>0){//如果存在小数点
                    String[] s = sb.toString().split("\\.");
                    if(s.length==2){
                        for(int i=0;i<s.length;i++){
                            if(!s[s.length-1].isEmpty()&& s[s.length-1].length()==2){
                                return;
                            }
                        }
                    }
                }
                // A lone "0" is replaced, so pressing 7 on "0" gives "7" and not "07". Otherwise
                // the digit is appended, including onto an empty buffer.
                if (sb.toString().equals("0")) {
                    sb.replace(0, 1, inputValue + "");
                }else{
                    sb.append(v.getTag().toString());
                }
                valueChange();
                break;
            case R.id.button_00:
                if(sb.indexOf(".")>0){//如果存在小数点
                    String[] s = sb.toString().split("\\.");
                    if(s.length==2){
                        for(int i=0;i<s.length;i++){
                            if(!s[s.length-1].isEmpty()&& s[s.length-1].length()==2){
                                return;
                            }
                        }
                    }
                }
                if (!sb.toString().equals("0")) {
                    // Appends a single 0 when exactly one digit follows the point, so the
                    // two-decimal cap holds. For example, "3.5" becomes "3.50", "3." becomes
                    // "3.00" and "12" becomes "1200".
                    sb.append(sb.indexOf(".") > 0 && sb.length() - sb.indexOf(".") == 2 ? "0" : "00");
                    valueChange();
                }
                if (sb.toString().equals("0")) {//如果已经只是0时则不加00
                    sb.replace(0, 1, "0");
                    valueChange();
                }
                break;
            case R.id.button_point:
                // Allows only one point. An empty buffer first gets a "0", so the text reads "0."
                // and never ".". replace(0, 1, "0") works on an empty builder because the end
                // index is clamped to the length.
                if (sb.indexOf(".") < 0) {//如果存在小数点，禁用
                    if (sb.toString() == null || sb.toString().equals("")) {//如果只有小数点时加一个0
                        sb.replace(0, 1, "0");
                    }
                    sb.append(".");
                    valueChange();
                }
                break;
            case R.id.button_x:
                // Backspace on an empty buffer does nothing and reports no change.
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                    if (sb.length() <= 0) {
                        sb.append("");
                    }
                    valueChange();
                }
                break;
            case R.id.button_c:
                if (sb.length() > 0) {
                    sb.delete(0, sb.length());
                    sb.append("");
                    valueChange();
                }
                break;
            // The image acts as the close key and reports through hide instead of editing the
            // buffer.
            case R.id.calculator_image:
                hide();
                break;
            case R.id.button_confirm:
                confirm();
                break;
        }
    }

    /**
     * Reports the whole current text, not the key that was pressed, so the listener can show the
     * value as it is.
     */
    public void valueChange() {
        if (onCalculator != null) {
            onCalculator.valueChanged(sb.toString());
        }
    };

    /**
     * Reports the close request through OnCalculator.hideCalculator and empties the buffer.
     * Without a listener, nothing is reported and the buffer is kept.
     */
    public void hide() {
        if (onCalculator != null) {
            onCalculator.hideCalculator();
            sb.delete(0, sb.length());
        }
    };

    /**
     * Sends the text exactly as entered, with no parsing or trimming, so "12." is passed on as is.
     * It then clears the buffer only when a listener received it.
     */
    public void confirm() {
        if (onCalculator != null) {
            onCalculator.confirm(sb.toString());
            sb.delete(0, sb.length());
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * valueChanged follows each accepted edit. confirm and hideCalculator are each called just
     * before the buffer is emptied.
     */
    public interface OnCalculator {
        void valueChanged(String value);
        void confirm(String value);
        void hideCalculator();
    }
}
