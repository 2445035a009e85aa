/*
 * Drives the login screen. It fills the account field from stored data, restores a remembered
 * password for each account, and requires agreement consent before either login path can proceed.
 * Password login validates the trimmed fields in isCheck and posts them through the shared OkHttp
 * helper. On success it copies the returned profile into the CacheInstance singleton, records the
 * account in a three-slot history and opens MainActivity. Gesture login instead hands the account
 * to LockActivity while a stored failure counter stays below six. A popup lists the history slots,
 * and picking one rewrites the stored login data and re-runs initRememberPasswordsView.
 */
package com.yl.shuazhanggui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.umeng.commonsdk.UMConfigure;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.SdbApplication;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.Cashier_numList;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.myView.HintDialog;
import com.yl.shuazhanggui.mytools.ClickIntervalUtils;
import com.yl.shuazhanggui.mytools.SysUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements OnClickListener itself, so one onClick dispatches by view id for the account-list
 * arrow, the history rows, the login button and the gesture button.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText text_account, text_password;
    private String mtext_account, mtext_password;
    private Button loginBtn;
    /**
     * Shared by both navigation paths; each calls setClass before starting, so any extras added
     * earlier stay attached to it.
     */
    private Intent intent = new Intent();
    private CheckBox remember_passwords;
    /**
     * Mirrors the remember-password checkbox; the login success path checks it to decide whether
     * to save the password.
     */
    private Boolean isRememberPasswords = false;
    /**
     * Private preference file that holds, per account, an account+"ISCHECKED" flag and the encoded
     * remembered password stored under the bare account text.
     */
    private SharedPreferences IsRememberPasswords;
    /**
     * Single editor shared by the checkbox listener and the login success path; commit writes
     * synchronously.
     */
    private SharedPreferences.Editor editor;
    private ScrollView scrollView_login;
    private TextView gestures_login;
    private ImageView account_list;//历史账号列表
    /**
     * Null until the account-list arrow is first tapped; showPopupWindow builds a new PopupWindow
     * on every call.
     */
    private PopupWindow popupWindow;
    /**
     * Consent flag that gates both login buttons; it is loaded from stored data and then follows
     * the agreement checkbox.
     */
    private boolean isPubUpPrivacyAgreement = false;

    /**
     * Bound to the thread that creates the activity, so runnables posted through it (see
     * changeScrollView) run on the UI thread; handleMessage does nothing.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
        }
    };
    HintDialog hintDialog = null;
    /**
     * Timestamps in milliseconds. ShutHintDialog turns their difference into whole seconds in
     * delayedTimes, and StartHintDialog shows the dialog only while sendDelayedBegin is 0.
     */
    private long sendDelayedBegin = 0, sendDelayedEnd = 0, delayedTimes = 0;// 计算网络请求花费时间(单位秒)
    private OkHttpHelper mHttpHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_login);
        mHttpHelper = OkHttpHelper.getInstance();
        // Remember-password state lives in its own private preference file, separate from
        // CacheInstance's stored data.
        IsRememberPasswords = getSharedPreferences("IsRememberPasswords", MODE_PRIVATE);
        editor = IsRememberPasswords.edit();
        // Must run after the preferences and editor are assigned, because
        // initRememberPasswordsView reads IsRememberPasswords.
        initView();

        // The permission request runs only on POS devices; results come back through
        // onRequestPermissionsResult.
        if(CacheInstance.getInstance().isPOS()){
            LoginActivityPermissionsDispatcher.callForNeedsOermissionsWithPermissionCheck(this);
        }
    }

    void callForNeedsOermissions() {
    }

    private void initView() {
        scrollView_login = (ScrollView) findViewById(R.id.scrollView_login);
        text_account = (EditText) findViewById(R.id.text_account);
        // Filled before initRememberPasswordsView runs, because that method builds its preference
        // keys from this field's text.
        text_account.setText(CacheInstance.getInstance().getStoredData(this, "login_account"));//账号赋值
        text_account.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false lets the EditText still handle the touch for focus and cursor
                // placement; the scroll is only scheduled.
                changeScrollView();
                return false;
            }
        });
        account_list = (ImageView) findViewById(R.id.account_list);
        account_list.setOnClickListener(this);
        text_password = (EditText) findViewById(R.id.text_password);
        text_password.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                changeScrollView();
                return false;
            }
        });
        // Needs text_account and text_password already bound, since it reads the first and fills
        // the second.
        initRememberPasswordsView();
        loginBtn = (Button) findViewById(R.id.login_btn);
        loginBtn.setOnClickListener(this);
        gestures_login = findViewById(R.id.gestures_login);
        gestures_login.setOnClickListener(this);
        String ispubuplist = CacheInstance.getInstance().getStoredData(this, "isPubUpPrivacyAgreement");
        // Only the exact string "true" counts as consent; a missing value or any other text opens
        // the agreement dialog.
        isPubUpPrivacyAgreement = (ispubuplist != null && "true".equals(ispubuplist)) ? true : false;
        if (isPubUpPrivacyAgreement == false) {
            // Without stored consent the dialog opens on tab 2, and the identifier and UMConfigure
            // setup in the else branch waits until a login button records consent.
            popPrivacyAgreement(2);
        } else {
            // Sets the values that getLoginData sends as terminal_unique_no, client_type and
            // dynamic_type; the login buttons set them again before logging in.
            CacheInstance.getInstance().setTerminal_unique_no(SdbApplication.getInstance().getMAC(this));
            CacheInstance.getInstance().setClient_type("AND");
            CacheInstance.getInstance().setDynamic_type("2");
            UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        }
    }

    /*
     * 显示协议：
     * @param tab 1 显示隐私政策，2 显示用户协议
     */
    private void popPrivacyAgreement(int tab) {
        // ispub is true only for one specific package name. For every other package the tab
        // buttons are hidden, and tab 2's fallback loads a bundled asset page.
        boolean ispub = true;
        if (getApplication().getPackageName().equals("com.sdb.shoudanbao") == false) ispub = false;
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(R.layout.activity_login_pop_privacy, null);

        //隐私政策说明：
        WebView webView = (WebView) view.findViewById(R.id.webview_html);
        // These settings let loaded pages run JavaScript, open windows, use DOM storage, and read
        // file, file-URL and content-provider resources.
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        /* 设置开启DOM Storage功能  */
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowContentAccess(true); // 是否可访问Content Provider的资源

        // iserr and reloaded belong to this client instance, so each dialog gets its own retry
        // state.
        webView.setWebViewClient(new WebViewClient() {
            boolean iserr = false;
            boolean reloaded = false;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every followed link inside the same WebView instead of handing it to
                // another app.
                view.loadUrl(url);
                return true;
            }

            //在webview中加载页面出错的时候会回调这个函数
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // These error callbacks can fire for any resource of the page, not only the main
                // document, so one failed sub-resource also sets iserr.
                super.onReceivedError(view, request, error);
                iserr = true;
            }

            //在webview中加载页面http错误的时候会回调这个函数
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                iserr = true;
            }

            // 出错后页面加载完成时重新加载一次
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Retries at most once per dialog because reloaded is never reset. For example, if
                // the first load errors, this reloads; if the reload errors too, the page stays as
                // it is.
                if (iserr && !reloaded) {
                    iserr = false;
                    reloaded = true;
                    view.reload();
                }
            }
        });
        Button ruanjian_btn = view.findViewById(R.id.ruanjian_btn);
        Button yinsi_btn = view.findViewById(R.id.yinsi_btn);
        if (!ispub) {
            ruanjian_btn.setVisibility(View.GONE);
            yinsi_btn.setVisibility(View.GONE);
        }
        // Tab 1 highlights yinsi_btn in white and greys ruanjian_btn, and the else branch does the
        // reverse. For the listed packages both branches load the same page; they differ only in
        // the fallback.
        if (tab == 1) {
            ruanjian_btn.setBackgroundColor(Color.parseColor("#F2F1F1"));
            yinsi_btn.setBackgroundColor(Color.parseColor("#FFFFFF"));
            if(getApplication().getPackageName().equals("com.yl.hongfutong")) {
                webView.loadUrl("file:///android_asset/hft.html");
            }else if(getApplication().getPackageName().equals("com.yl.huafu")) {
                webView.loadUrl("https://www.policy-site.example/policy/hfyszc.html");
            }else if(getApplication().getPackageName().equals("com.yl.xiyinhui")) {
                webView.loadUrl("https://www.policy-site.example/policy/xyhyszc.html");
            }else if(getApplication().getPackageName().equals("com.yl.shouqianle")) {
                webView.loadUrl("https://www.policy-site.example/policy/sqlyszc.html");
            }else if(getApplication().getPackageName().equals("com.yl.qiyinyunshang")) {
                webView.loadUrl("https://www.policy-site.example/policy/qyysyszc.html");
            }else if(getApplication().getPackageName().equals("com.yl.tuoshou")) {
                webView.loadUrl("https://www.policy-site.example/policy/tsyszc.html");
            }else if(getApplication().getPackageName().equals("com.yl.huishoudan")) {
                webView.loadUrl("https://www.policy-site.example/policy/hsyyszz.html");
            }else if(getApplication().getPackageName().equals("com.yl.aoyunshuizhong")) {
                webView.loadUrl("https://www.policy-site.example/policy/ayszyszc.html");
            }else if(getApplication().getPackageName().equals("com.yl.gaofubao")) {
                webView.loadUrl("https://www.policy-site.example/policy/gfbyszc.html");
            }else{
                webView.loadUrl("https://www.policy-site.example/policy/privacy.html");
            }
        } else {
            ruanjian_btn.setBackgroundColor(Color.parseColor("#FFFFFF"));
            yinsi_btn.setBackgroundColor(Color.parseColor("#F2F1F1"));
            if(getApplication().getPackageName().equals("com.yl.huafu")) {
                webView.loadUrl("https://www.policy-site.example/policy/hfyszc.html");
            }else if(getApplication().getPackageName().equals("com.yl.hongfutong")) {
                webView.loadUrl("file:///android_asset/hft.html");
            }else if(getApplication().getPackageName().equals("com.yl.xiyinhui")) {
                webView.loadUrl("https://www.policy-site.example/policy/xyhyszc.html");
            }else if(getApplication().getPackageName().equals("com.yl.shouqianle")) {
                webView.loadUrl("https://www.policy-site.example/policy/sqlyszc.html");
            }else if(getApplication().getPackageName().equals("com.yl.qiyinyunshang")) {
                webView.loadUrl("https://www.policy-site.example/policy/qyysyszc.html");
            }else if(getApplication().getPackageName().equals("com.yl.tuoshou")) {
                webView.loadUrl("https://www.policy-site.example/policy/tsyszc.html");
            }else if(getApplication().getPackageName().equals("com.yl.huishoudan")) {
                webView.loadUrl("https://www.policy-site.example/policy/hsyyszz.html");
            }else if(getApplication().getPackageName().equals("com.yl.aoyunshuizhong")) {
                webView.loadUrl("https://www.policy-site.example/policy/ayszyszc.html");
            }else if(getApplication().getPackageName().equals("com.yl.gaofubao")) {
                webView.loadUrl("https://www.policy-site.example/policy/gfbyszc.html");
            }else if (!ispub) {
                webView.loadUrl("file:///android_asset/normal.html");
            } else {
                webView.loadUrl("https://www.policy-site.example/policy/用户协议.html");
            }
        }
        // The transparent window background lets the inflated layout show without the default
        // dialog frame.
        AlertDialog builder = new AlertDialog.Builder(this).setView(view).create();
        builder.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Each tab handler repeats the highlight swap; ruanjian_btn loads the same remote page for
        // every package.
        ruanjian_btn.setOnClickListener((View v) -> {
            ruanjian_btn.setBackgroundColor(Color.parseColor("#FFFFFF"));
            yinsi_btn.setBackgroundColor(Color.parseColor("#F2F1F1"));
            webView.loadUrl("https://www.policy-site.example/policy/用户协议.html");
        });
        yinsi_btn.setOnClickListener((View v) -> {
            ruanjian_btn.setBackgroundColor(Color.parseColor("#F2F1F1"));
            yinsi_btn.setBackgroundColor(Color.parseColor("#FFFFFF"));
            if(getApplication().getPackageName().equals("com.yl.hongfutong")) {
                webView.loadUrl("file:///android_asset/hft.html");
            }else if(getApplication().getPackageName().equals("com.yl.huafu")) {
                webView.loadUrl("https://www.policy-site.example/policy/hfyszc.html");
            }else if(getApplication().getPackageName().equals("com.yl.xiyinhui")) {
                webView.loadUrl("https://www.policy-site.example/policy/xyhyszc.html");
            }else if(getApplication().getPackageName().equals("com.yl.shouqianle")) {
                webView.loadUrl("https://www.policy-site.example/policy/sqlyszc.html");
            }else if(getApplication().getPackageName().equals("com.yl.tuoshou")) {
                webView.loadUrl("https://www.policy-site.example/policy/tsyszc.html");
            }else if(getApplication().getPackageName().equals("com.yl.huishoudan")) {
                webView.loadUrl("https://www.policy-site.example/policy/hsyyszz.html");
            }else if(getApplication().getPackageName().equals("com.yl.aoyunshuizhong")) {
                webView.loadUrl("https://www.policy-site.example/policy/ayszyszc.html");
            }else if(getApplication().getPackageName().equals("com.yl.gaofubao")) {
                webView.loadUrl("https://www.policy-site.example/policy/gfbyszc.html");
            }else{
                webView.loadUrl("https://www.policy-site.example/policy/privacy.html");
            }
        });
        // Both buttons only dismiss the dialog. Neither records consent, which is saved only when
        // a login button is pressed with the agreement checkbox ticked.
        view.findViewById(R.id.i_know_btn).setOnClickListener((View v) -> {
            if (builder.isShowing() && builder != null) {
                builder.dismiss();
            }
        });
        view.findViewById(R.id.i_refuse).setOnClickListener((View v) -> {
            if (builder.isShowing() && builder != null) {
                builder.dismiss();
            }
        });
        // Not cancelable, so back presses and outside taps cannot close it; one of the two buttons
        // must be used.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Shows a single-button notice about storage permission; dismissing it does not request
     * anything.
     */
    private void PromptDialog() {
        new AlertDialog.Builder(LoginActivity.this, AlertDialog.THEME_HOLO_LIGHT).setCancelable(false)
                .setTitle("我们需要读写手机存储权限").setMessage("如果遇到不能播报或打不开收款二维码，请到设置中打开该权限")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                    }

                }).create().show();
    }

    /**
     * Restores per-account remember state and the stored consent flag; onClick re-runs it after a
     * history pick changes text_account.
     */
    private void initRememberPasswordsView() {
        remember_passwords = (CheckBox) findViewById(R.id.remember_passwords);

        // Key is the untrimmed account text plus "ISCHECKED"; for the account "abc" that is
        // "abcISCHECKED", and a missing key defaults to false.
        isRememberPasswords = IsRememberPasswords.getBoolean(text_account.getText().toString() + "ISCHECKED", false);
        remember_passwords.setChecked(isRememberPasswords);
        remember_passwords.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isRememberPasswords = isChecked;
                // Written under whatever account is in the field at toggle time, so editing the
                // account first changes which key is updated.
                editor.putBoolean(text_account.getText().toString() + "ISCHECKED", isChecked);
                editor.commit();
            }
        });
        if (isRememberPasswords) {
            // The remembered password is read from the bare account key; a missing entry passes ""
            // to the decoder.
            text_password.setText(SysUtils.b64de(IsRememberPasswords.getString(text_account.getText().toString(), "")));
        } else {
            // On a history pick this clears the previous account's password from the field.
            text_password.setText("");
        }
        String ispubuplist = CacheInstance.getInstance().getStoredData(this, "isPubUpPrivacyAgreement");
        CheckBox isPubUpPrivacyAgreement2 = (CheckBox) super.findViewById(R.id.ys);
        if ("true".equals(ispubuplist)) {//已经同意了
            isPubUpPrivacyAgreement2.setChecked(true);
            isPubUpPrivacyAgreement = true;
        } else {
            isPubUpPrivacyAgreement2.setChecked(false);
            isPubUpPrivacyAgreement = false;
        }
        // Ticking only changes the in-memory flag; onClick persists "true" when a login button is
        // pressed.
        isPubUpPrivacyAgreement2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isPubUpPrivacyAgreement = isChecked;
            }
        });
    }

    /**
     * Click handler bound from the layout; it opens tab 1 only for one specific package name and
     * tab 2 for all others.
     */
    public void ysxy(View view) {
        popPrivacyAgreement(getApplication().getPackageName().equals("com.sdb.shoudanbao") ? 1 : 2);
    }

    public void yhxy(View view) {
        popPrivacyAgreement(2);
    }

    private void changeScrollView() {
        // Runs 300 ms later through the UI-thread handler. ScrollView.scrollTo clamps to the
        // content, so passing the view height scrolls as far down as possible.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView_login.scrollTo(0, scrollView_login.getHeight()); // 改变滚动条的位置
            }
        }, 300);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_list:
                // The arrow icon tracks the popup state: the "on" image while it is shown and the
                // "under" image when it is dismissed.
                if (popupWindow != null && popupWindow.isShowing()) {
                    account_list.setImageResource(R.drawable.arrow_under_grey);
                    popupWindow.dismiss();
                } else {
                    account_list.setImageResource(R.drawable.arrow_on_grey);
                    showPopupWindow(v);
                }
                break;
            case R.id.choose_1:
                // Each history pick copies its slot into login_account and password and resets the
                // gesture counter to "0", then reloads the remember state for that account. The
                // three cases differ only in slot number.
                text_account.setText(CacheInstance.getInstance().getStoredData(this, "account_1"));
                Map<String, String> map = new HashMap<>();
                map.put("login_account", CacheInstance.getInstance().getStoredData(this, "account_1"));
                map.put("password", CacheInstance.getInstance().getStoredData(this, "password_1"));
                map.put("number", "0");
                CacheInstance.getInstance().setStoredData(this, map);
                initRememberPasswordsView();
                // popupWindow is non-null here because these rows exist only inside the popup.
                popupWindow.dismiss();
                break;
            case R.id.choose_2:
                text_account.setText(CacheInstance.getInstance().getStoredData(this, "account_2"));
                map = new HashMap<>();
                map.put("login_account", CacheInstance.getInstance().getStoredData(this, "account_2"));
                map.put("password", CacheInstance.getInstance().getStoredData(this, "password_2"));
                map.put("number", "0");
                CacheInstance.getInstance().setStoredData(this, map);
                initRememberPasswordsView();
                popupWindow.dismiss();
                break;
            case R.id.choose_3:
                text_account.setText(CacheInstance.getInstance().getStoredData(this, "account_3"));
                map = new HashMap<>();
                map.put("login_account", CacheInstance.getInstance().getStoredData(this, "account_3"));
                map.put("password", CacheInstance.getInstance().getStoredData(this, "password_3"));
                map.put("number", "0");
                CacheInstance.getInstance().setStoredData(this, map);
                initRememberPasswordsView();
                popupWindow.dismiss();
                break;
            case R.id.login_btn:
                // Without consent it returns before anything is persisted.
                if (isPubUpPrivacyAgreement == false) {
                    BToast.show("请先同意用户协议和隐私协议");
                    return;
                }
                // Consent is saved before the click-interval and field checks, so it is stored
                // even when validation then fails.
                CacheInstance.getInstance().setStoredData(this, "isPubUpPrivacyAgreement", "true");
                CacheInstance.getInstance().setTerminal_unique_no(SdbApplication.getInstance().getMAC(this));
                CacheInstance.getInstance().setClient_type("AND");
                CacheInstance.getInstance().setDynamic_type("2");
                // Login continues only when isFastClick returns true; a false result does nothing.
                if (!ClickIntervalUtils.isFastClick()) {
                } else {
                    // isCheck fills mtext_account and mtext_password, which getLoginData sends, so
                    // it must run first.
                    if (!isCheck()) {
                        break;
                    }
                    getLoginData();
                }
                break;
            case R.id.gestures_login:
                if (isPubUpPrivacyAgreement == false) {
                    BToast.show("请先同意用户协议和隐私协议");
                    return;
                }
                CacheInstance.getInstance().setStoredData(this, "isPubUpPrivacyAgreement", "true");
                // Gesture login needs an account that an earlier successful login or history pick
                // stored as login_account.
                String username = CacheInstance.getInstance().getStoredData(this, "login_account");
                if (username.isEmpty()) {
                    BToast.show("第一次请先输入密码登录！");
                    break;
                }
                CacheInstance.getInstance().setTerminal_unique_no(SdbApplication.getInstance().getMAC(this));
                CacheInstance.getInstance().setClient_type("AND");
                CacheInstance.getInstance().setDynamic_type("2");
                if (ClickIntervalUtils.isFastClick()) {
                    // The stored counter is reset to "0" by savaCurrentUser and by history picks.
                    // Values 0 through 5 open the gesture screen, while 6 or more force password
                    // login.
                    int number = Integer.valueOf(CacheInstance.getInstance().getStoredData(this, "number")).intValue();
                    if (number < 6) {
                        intent.setClass(this, LockActivity.class);

                        // Uses the field text, which can differ from the stored login_account if
                        // the user has edited it.
                        if (text_account.getText().toString().length() > 0 && text_account != null) {
                            intent.putExtra("login_account", text_account.getText().toString());
                            this.startActivity(this.intent);
                            // Leaves the login screen after starting LockActivity.
                            onBackPressed();
                            break;
                        } else {
                            BToast.show("账号不能为空！");
                            break;
                        }
                    } else {
                        BToast.show("手势密码错误达到6次，请重新用账号密码登陆！");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a fresh popup on each call. A slot whose stored account is empty is hidden together
     * with its divider, and the rows call back into onClick through this listener.
     */
    private void showPopupWindow(View v) {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(R.layout.pop_account_list, null);
        View view_2 = view.findViewById(R.id.view_2);
        View view_1 = view.findViewById(R.id.view_1);
        LinearLayout choose_3 = (LinearLayout) view.findViewById(R.id.choose_3);
        choose_3.setOnClickListener(this);
        TextView account_3 = (TextView) view.findViewById(R.id.account_3);
        ImageView delete_3 = (ImageView) view.findViewById(R.id.delete_3);
        // Deleting clears only slot 3's account key, hides the row and closes the popup; the list
        // is rebuilt the next time it opens.
        delete_3.setOnClickListener((View v3) -> {
            CacheInstance.getInstance().setStoredData(this, "account_3", "");
            choose_3.setVisibility(View.GONE);
            view_2.setVisibility(View.GONE);//移除分割线
            popupWindow.dismiss();
        });
        String account3 = CacheInstance.getInstance().getStoredData(this, "account_3");
        if (!account3.isEmpty()) {
            account_3.setText(CacheInstance.getInstance().getStoredData(this, "account_3"));
        } else {
            choose_3.setVisibility(View.GONE);
            view_2.setVisibility(View.GONE);//移除分割线
        }

        LinearLayout choose_2 = (LinearLayout) view.findViewById(R.id.choose_2);
        choose_2.setOnClickListener(this);
        TextView account_2 = (TextView) view.findViewById(R.id.account_2);
        ImageView delete_2 = (ImageView) view.findViewById(R.id.delete_2);
        // Removing slot 2 hides view_2, the same divider that slot 3 uses.
        delete_2.setOnClickListener((View v2) -> {
            CacheInstance.getInstance().setStoredData(this, "account_2", "");
            choose_2.setVisibility(View.GONE);
            view_2.setVisibility(View.GONE);//移除分割线
            popupWindow.dismiss();
        });
        String account2 = CacheInstance.getInstance().getStoredData(this, "account_2");
        if (!account2.isEmpty()) {
            account_2.setText(CacheInstance.getInstance().getStoredData(this, "account_2"));
        } else {
            choose_2.setVisibility(View.GONE);
            view_2.setVisibility(View.GONE);//移除分割线
        }

        LinearLayout choose_1 = (LinearLayout) view.findViewById(R.id.choose_1);
        choose_1.setOnClickListener(this);
        TextView account_1 = (TextView) view.findViewById(R.id.account_1);
        ImageView delete_1 = (ImageView) view.findViewById(R.id.delete_1);
        delete_1.setOnClickListener((View v1) -> {
            CacheInstance.getInstance().setStoredData(this, "account_1", "");
            choose_1.setVisibility(View.GONE);
            view_1.setVisibility(View.GONE);//移除分割线
            popupWindow.dismiss();
        });
        String account1 = CacheInstance.getInstance().getStoredData(this, "account_1");
        if (!account1.isEmpty()) {
            account_1.setText(CacheInstance.getInstance().getStoredData(this, "account_1"));
        } else {
            choose_1.setVisibility(View.GONE);
            view_1.setVisibility(View.GONE);//移除分割线
        }

        // The last argument makes the popup focusable, so taps outside dismiss it; a background
        // drawable is also set, which older platform versions need for that outside-touch
        // dismissal.
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        // Any touch that reaches the popup resets the arrow icon; returning false lets the popup
        // handle the touch normally.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                account_list.setImageResource(R.drawable.arrow_under_grey);
                return false;
            }
        });
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(v);
    }

    /**
     * Trims both fields into mtext_account and mtext_password, so whitespace-only input counts as
     * empty. The account is checked first, so at most one toast is shown.
     */
    private boolean isCheck() {

        mtext_account = text_account.getText().toString().trim();
        mtext_password = text_password.getText().toString().trim();
        if (mtext_account.isEmpty()) {
            BToast.show("用户账号不能为空!");
            return false;
        } else if (mtext_password.isEmpty()) {
            BToast.show("用户密码不能为空!");
            return false;
        }
        return true;
    }

    /**
     * Posts the login form; each callback branch closes the loading dialog it opened.
     */
    private void getLoginData() {
        super.onevent("login_account");//统计
        StartHintDialog();//加载中
        String url = HttpPath.httpPath() + "?";
        Map<String, String> map = new HashMap<>();
        map.put("service", "unipay.checkstand.login");
        map.put("username", mtext_account);
        map.put("password", mtext_password);
        map.put("dynamic_type", CacheInstance.getInstance().getDynamic_type());
        map.put("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(this));
        map.put("client_type", CacheInstance.getInstance().getClient_type());
        // In debug builds it logs a copy of the map with the password replaced by "***", leaving
        // the map that is sent unchanged.
        if (HttpPath.isDebug) {
            // 日志中不输出密码
            Map<String, String> logMap = new HashMap<>(map);
            logMap.put("password", "***");
            System.out.println("---" + url + logMap);
        }
        mHttpHelper.post(url, map, new FBSimpleCallBack<Cashier_numList.LoginResult>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, Cashier_numList.LoginResult result) {
                ShutHintDialog();
                try {
                    // A parsed response with a failure flag shows the server's message and stays
                    // on this screen.
                    if (!result.isSuccess()) {
                        BToast.show(result.getResult_msg());
                    } else {
                        // Profile values go into the CacheInstance singleton for later screens.
                        CacheInstance.getInstance().setId(result.getId());
                        CacheInstance.getInstance().setSerial_no(result.getSerial_no());
                        CacheInstance.getInstance().setCashier_num(result.getCashier_num());
                        CacheInstance.getInstance().setCompany_name(result.getCompany_name());
                        CacheInstance.getInstance().setOpen_jukecrm(result.getOpen_jukecrm());
                        CacheInstance.getInstance().setParentid(result.getParentid());
                        CacheInstance.getInstance().setIs_admin(result.getIs_admin());
                        CacheInstance.getInstance().setMerchant_name(result.getMerchant_name());
                        CacheInstance.getInstance().setMerchant_num(result.getMerchant_num());
                        CacheInstance.getInstance().setMerchant_img(result.getMerchant_img());
                        CacheInstance.getInstance().setToken(result.getToken());

                        CacheInstance.getInstance().setUserLevel(result.getUser_level());

                        // Any exception while copying the result, such as a null open_state, is
                        // caught below and shown as a retry toast.
                        Cashier_numList.LoginResult.Open_state open_state = result.getOpen_state();
                        CacheInstance.getInstance().setAlipay(open_state.getAlipay());
                        CacheInstance.getInstance().setWeixin(open_state.getWeixin());
                        CacheInstance.getInstance().setBaidu(open_state.getBaidu());
                        CacheInstance.getInstance().setYizhifu(open_state.getYizhifu());
                        CacheInstance.getInstance().setQq(open_state.getQq());

                        // A null brand id is stored as an empty string.
                        if (result.getBrandid() == null) {
                            CacheInstance.getInstance().setBrandid("");
                        } else {
                            CacheInstance.getInstance().setBrandid(result.getBrandid());
                        }
                        CacheInstance.getInstance().setStoredData(LoginActivity.this, "username", mtext_account);
                        CacheInstance.getInstance().setStoredData(LoginActivity.this, "aaa", mtext_password);
                        CacheInstance.getInstance().setUsername(mtext_account);
                        CacheInstance.getInstance().setPassword(mtext_password);
                        // savaCurrentUser reads mtext_account and mtext_password, so they must
                        // still hold the values that were sent.
                        savaCurrentUser();
                        CacheInstance.getInstance().setStoredData(LoginActivity.this, "current_time", String.valueOf(System.currentTimeMillis()));
                        // Saved under the untrimmed field text, matching the key the checkbox
                        // listener uses for the ISCHECKED flag.
                        if (isRememberPasswords) {
                            editor.putString(text_account.getText().toString(),
                                    SysUtils.b64en(text_password.getText().toString()));
                            editor.commit();
                        }

                        intent.setClass(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        // Starts MainActivity, then leaves the login screen.
                        onBackPressed();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BToast.show("登录失败，请重试");
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                ShutHintDialog();
                CustomToast.showToast(LoginActivity.this, msg, 1000);
            }

            @Override
            public void onFail(Request request, IOException e) {

                ShutHintDialog();
            }
        });

    }
    /**
     * 保存当前用户到本地
     */
    private void savaCurrentUser() {
        // Base64 with NO_WRAP keeps the value on one line; the same encoded value goes to both the
        // current-login data and the history slot.
        String bPassword = Base64.encodeToString(mtext_password.getBytes(), Base64.NO_WRAP); // 编码
        Map<String, String> map = new HashMap<>();
        map.put("login_account", mtext_account);
        map.put("password", bPassword);//密码
        map.put("number", "0");//比较验证次数（手势）
        CacheInstance.getInstance().setStoredData(this, map);
        // Slots change only for an account that is not already in any slot; an existing entry
        // keeps its slot and its old stored password.
        if (!(CacheInstance.getInstance().getStoredData(this, "account_1").equals(mtext_account) || CacheInstance.getInstance().getStoredData(this, "account_2").equals(mtext_account) || CacheInstance.getInstance().getStoredData(this, "account_3").equals(mtext_account))) {
            // When slot 2 is empty, slot 3 moves to slot 2 and the new account takes slot 3, so
            // ["", "", A] becomes ["", A, X]; slot 1 is untouched.
            if (CacheInstance.getInstance().getStoredData(this, "account_2").isEmpty()) {
                CacheInstance.getInstance().setStoredData(this, "account_2", CacheInstance.getInstance().getStoredData(this, "account_3"));
                CacheInstance.getInstance().setStoredData(this, "account_3", mtext_account);
                CacheInstance.getInstance().setStoredData(this, "password_2", CacheInstance.getInstance().getStoredData(this, "password_3"));
                CacheInstance.getInstance().setStoredData(this, "password_3", bPassword);
            } else {
                // When slot 2 is filled but slot 3 is empty, the new account fills slot 3, so [A,
                // B, ""] becomes [A, B, X].
                if (CacheInstance.getInstance().getStoredData(this, "account_3").isEmpty()) {
                    CacheInstance.getInstance().setStoredData(this, "account_3", mtext_account);
                    CacheInstance.getInstance().setStoredData(this, "password_3", bPassword);
                } else {
                    // When all slots are filled, slot 1 is dropped and the rest shift down, so [A,
                    // B, C] becomes [B, C, X]; each password moves with its account.
                    CacheInstance.getInstance().setStoredData(this, "account_1", CacheInstance.getInstance().getStoredData(this, "account_2"));
                    CacheInstance.getInstance().setStoredData(this, "account_2", CacheInstance.getInstance().getStoredData(this, "account_3"));
                    CacheInstance.getInstance().setStoredData(this, "account_3", mtext_account);
                    CacheInstance.getInstance().setStoredData(this, "password_1", CacheInstance.getInstance().getStoredData(this, "password_2"));
                    CacheInstance.getInstance().setStoredData(this, "password_2", CacheInstance.getInstance().getStoredData(this, "password_3"));
                    CacheInstance.getInstance().setStoredData(this, "password_3", bPassword);
                }
            }
        }
    }

    /**
     * Creates the dialog on first use and reuses it afterwards.
     */
    public HintDialog getHintDialog() {
        if (hintDialog == null)
            hintDialog = new HintDialog(this);
        return hintDialog;
    }

    /**
     * 开始加载中显示对话框
     */
    private void StartHintDialog() {
        // Shows the dialog only while no start time is recorded in sendDelayedBegin.
        if (sendDelayedBegin == 0) {
            getHintDialog().setTitle("正在登录...").show();
        }
    }

    /**
     * 取消加载中显示对话框
     */
    private void ShutHintDialog() {
        // For example, a begin of 10,500 and an end of 13,200 ms give delayedTimes 2, because the
        // division truncates; both timestamps are then reset to 0.
        if (sendDelayedBegin != 0) {
            sendDelayedEnd = System.currentTimeMillis();
            delayedTimes = (sendDelayedEnd - sendDelayedBegin) / 1000;
            sendDelayedEnd = 0;
            sendDelayedBegin = 0;
        }
        // getHintDialog always returns a dialog, creating one if needed, so this check always
        // passes and dismiss is always called.
        if (getHintDialog() != null) {
            getHintDialog().dismiss();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent runs only for touches that no view consumed, so tapping blank
        // space hides the keyboard on ACTION_DOWN.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 隐藏软键盘
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the loading dialog when another screen takes over, such as after a successful
        // login.
        ShutHintDialog();//跳转页面时，取消提示框对话框
    }

    @Override
    protected void onDestroy() {
        // Drops this activity's reference to the shared helper.
        mHttpHelper = null;
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes results to LoginActivityPermissionsDispatcher, which pairs them with the request
        // made in onCreate.
        LoginActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
