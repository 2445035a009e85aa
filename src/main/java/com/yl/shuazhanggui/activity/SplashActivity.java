/*
 * Shows the launch screen and picks where the app goes next: the login screen, the lock screen, or
 * the main screen after a background login. onCreate sets a few stored defaults, chooses a layout
 * by device model and calls initView, which reads the stored account, last login time and flags to
 * choose a path. The two login methods post the same login request and, on success, copy the
 * returned merchant, token and payment switches into the CacheInstance singleton before moving on.
 * Every navigation reuses the shared intent field, and each delayed move is held in splashTimer so
 * onDestroy can cancel it.
 */
package com.yl.shuazhanggui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.SdbApplication;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.Cashier_numList;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;

/**
 * 开机启动页
 */
public class SplashActivity extends BaseActivity {
    /**
     * One Intent shared by every navigation path; each path calls setClass on it just before
     * startActivity.
     */
    private Intent intent = new Intent(); // 跳转
    private OkHttpHelper mHttpHelper;
    /**
     * Taken from the launching Intent's "log" extra, default false; only when true does initView
     * try the stored-password login in getLoginData1.
     */
    private boolean log = false;
    /**
     * Holds the most recently scheduled delay timer so onDestroy can cancel a pending move after
     * the activity is gone.
     */
    private java.util.Timer splashTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag already holds 1 while BaseActivity's onCreate
        // runs.
        CacheInstance.getInstance().setBackstage_killing(1);
        super.onCreate(savedInstanceState);
        // Read after super.onCreate but before initView, which depends on it.
        log = getIntent().getBooleanExtra("log", false);
        CacheInstance.getInstance().setStoredData(this, "setting", "false");

        // On devices other than POS terminals, a default is written only when its key is missing
        // from the YLPay_SharedPreference file, so values chosen earlier survive later launches.
        if(!CacheInstance.getInstance().isPOS()) {
            SharedPreferences sp = getSharedPreferences("YLPay_SharedPreference", Context.MODE_PRIVATE);
            if(!sp.contains("self_help_pay_print")) {
                CacheInstance.getInstance().setStoredData(this, "self_help_pay_print", "");
            }
            if(!sp.contains("sound_options")) {
                CacheInstance.getInstance().setStoredData(this, "sound_options", "1");
            }
            if(!sp.contains("push_channel")) {
                CacheInstance.getInstance().setStoredData(this, "push_channel", "1");
            }
        }

        // Only the exact pair of brand model "SUNMI-t1host" and model "eagle-pos" gets the
        // alternate splash layout; every other device uses activity_splash.
        if (CacheInstance.getBrandModel().equals("SUNMI-t1host")
                &&
                CacheInstance.getmodel().equals("eagle-pos")) {
            setContentView(R.layout.activity_splash2);
        } else {
            setContentView(R.layout.activity_splash);
        }

        // The helper must be set before initView, because both login methods post through it.
        mHttpHelper = OkHttpHelper.getInstance();
        initView();
    }

    private void initView() {
        CacheInstance.getmodel();
        // Short-circuit: getLoginData1 runs only when log is true. If it sends a request it
        // returns true and this block is skipped. If log is false or no saved credentials exist,
        // the timed checks below decide the path.
        if (!log || !getLoginData1()) {// 非免登陆调延时
            // With no stored account, the login screen opens after a fixed 3000 ms delay.
            if(CacheInstance.getInstance().getStoredData(SplashActivity.this,"login_account").isEmpty()) {
                splashTimer = new java.util.Timer();
                splashTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        intent.setClass(SplashActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finishcalled = true;
                        SplashActivity.this.finish();
                    }
                }, 3000);
            }else{ // 有账号密码存在  判断是否是超过8小时自动登录
                // Needs "current_time" to hold a numeric millisecond timestamp; Long.parseLong
                // throws NumberFormatException on an empty or non-numeric value.
                long past = System.currentTimeMillis() - Long.parseLong(CacheInstance.getInstance().getStoredData(SplashActivity.this,"current_time"));

                // Integer division gives whole hours. For example 8 h 30 min is 30,600,000 ms, and
                // dividing by 3,600,000 gives 8, so the lock screen is used unless gestures_choose
                // is "close". At 7 h 59 min the result is 7, so the code auto-logs in. A non-empty
                // "direct_entry" value also forces the lock screen, whatever the elapsed time.
                if ((past / (1000 * 60 * 60) >= 8 && !"close".equals(CacheInstance.getInstance().getStoredData(this, "gestures_choose")))
                        || !CacheInstance.getInstance().getStoredData(this, "direct_entry").isEmpty()) {// 大于8个小时
                    (splashTimer = new java.util.Timer()).schedule(new TimerTask() {
                        @Override
                        public void run() {
                            intent.setClass(SplashActivity.this, LockActivity.class);
                            // Marks the splash screen as the caller for LockActivity.
                            intent.putExtra("COMEFROM", "SPLASHACTIVITY");
                            startActivity(intent);
                            finishcalled = true;
                            SplashActivity.this.finish();
                        }
                    }, 3000);
                }else{ // 未到8小时
                    String pwd = CacheInstance.getInstance().getStoredData(SplashActivity.this,"password");
                    // The stored password is Base64 text. It is decoded with NO_WRAP, and new
                    // String uses the platform default charset.
                    byte[] c = Base64.decode(pwd.getBytes(), Base64.NO_WRAP);
                    pwd = new String(c);
                    getLoginData(pwd);
                }

            }
        }

    }

    // 自动登陆操作
    private void getLoginData(final String password) {
        // Sets the session identity fields in CacheInstance before the request, because the params
        // below read dynamic type, terminal number and client type back from it.
        CacheInstance.getInstance().setTerminal_unique_no(SdbApplication.getInstance().getMAC(this));
        CacheInstance.getInstance().setClient_type("AND");
        CacheInstance.getInstance().setDynamic_type("2");
        CacheInstance.getInstance().setUsername(CacheInstance.getInstance().getStoredData(SplashActivity.this,"login_account"));
        // Stores the decoded password under "aaa", the key getLoginData1 reads on later launches
        // started with the log extra.
        CacheInstance.getInstance().setStoredData(this, "aaa", password);

        CacheInstance.getInstance().setPassword(password);

        // The endpoint is the base path with a trailing "?". The service name and credentials
        // travel in the posted parameter map.
        String login_url = HttpPath.httpPath() + "?";
        Map<String, String> params = new HashMap<>();
        params.put("service", "unipay.checkstand.login");
        params.put("username", CacheInstance.getInstance().getStoredData(SplashActivity.this,"login_account"));
        params.put("password", password);
        params.put("dynamic_type", CacheInstance.getInstance().getDynamic_type());
        params.put("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(this));
        params.put("client_type", CacheInstance.getInstance().getClient_type());

        // Failures go straight to the login screen with no delay. Only the onSuccess branches
        // schedule timers.
        mHttpHelper.post(login_url, params, new FBSimpleCallBack<Cashier_numList.LoginResult>(this) {

            @Override
            public void onRequestBefore(com.squareup.okhttp.Request request) {
            }

            @Override
            public void onFail(Request request, IOException e) {
                intent.setClass(SplashActivity.this, LoginActivity.class);
                startActivity(intent);
                finishcalled = true;
                SplashActivity.this.finish();
            }

            @Override
            public void onSuccess(Response response, Cashier_numList.LoginResult obj) {
                // A response can parse and still report failure, so isSuccess decides between
                // storing the session and going back to login.
                if (obj.isSuccess()) {
                    CacheInstance.getInstance().setId(obj.getId());
                    CacheInstance.getInstance().setSerial_no(obj.getSerial_no());
                    CacheInstance.getInstance().setCashier_num(obj.getCashier_num());
                    CacheInstance.getInstance().setCompany_name(obj.getCompany_name());
                    CacheInstance.getInstance().setOpen_jukecrm(obj.getOpen_jukecrm());
                    CacheInstance.getInstance().setParentid(obj.getParentid());
                    CacheInstance.getInstance().setIs_admin(obj.getIs_admin());
                    CacheInstance.getInstance().setMerchant_name(obj.getMerchant_name());
                    CacheInstance.getInstance().setMerchant_num(obj.getMerchant_num());
                    CacheInstance.getInstance().setMerchant_img(obj.getMerchant_img());
                    CacheInstance.getInstance().setToken(obj.getToken());
                    CacheInstance.getInstance().setUserLevel(obj.getUser_level());

                    // 支付方式
                    Cashier_numList.LoginResult.Open_state open_state = obj.getOpen_state();
                    // Once the login succeeds, getOpen_state must not be null; each of these reads
                    // calls a method on it.
                    CacheInstance.getInstance().setAlipay(open_state.getAlipay());
                    CacheInstance.getInstance().setWeixin(open_state.getWeixin());
                    CacheInstance.getInstance().setBaidu(open_state.getBaidu());
                    CacheInstance.getInstance().setYizhifu(open_state.getYizhifu());
                    CacheInstance.getInstance().setQq(open_state.getQq());
                    // A null brand id is stored as an empty string, so later readers of
                    // CacheInstance get a string, not null.
                    if(obj.getBrandid() == null){
                        CacheInstance.getInstance().setBrandid("");
                    }else{
                        CacheInstance.getInstance().setBrandid(obj.getBrandid());
                    }

                    // 跳转
                    (splashTimer = new java.util.Timer()).schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // Runs 2800 ms after a successful response, on the Timer's background
                            // thread, and opens the main screen.
                            intent.setClass(SplashActivity.this, MainActivity.class);
                            startActivity(intent);
                            finishcalled = true;
                            SplashActivity.this.finish();
                        }
                    }, 2800);

                } else {
                    // The toast shows at once, and the login screen follows after 3000 ms.
                    BToast.show("账号/密码不正确");
                    (splashTimer = new java.util.Timer()).schedule(new TimerTask() {
                        @Override
                        public void run() {
                            intent.setClass(SplashActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finishcalled = true;
                            SplashActivity.this.finish();
                        }
                    }, 3000);
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                // Server or parse errors are handled like network failures: the login screen opens
                // at once.
                intent.setClass(SplashActivity.this, LoginActivity.class);
                startActivity(intent);
                finishcalled = true;
                SplashActivity.this.finish();
            }
        });
    }

    /**
     * Returns false only when the stored account or the "aaa" password is missing or empty;
     * initView then falls back to the timed path. Otherwise it posts the request and returns true
     * at once, whatever the request's result.
     */
    private boolean getLoginData1() {
        String username = CacheInstance.getInstance().getStoredData(this, "login_account");
        String password = CacheInstance.getInstance().getStoredData(this, "aaa");
        // 免登陆
        if (username == null || username.length() == 0 || password == null || password.length() == 0) {
            // Nothing in CacheInstance has been changed yet when this returns.
            return false;
        }

        CacheInstance.getInstance().setTerminal_unique_no(SdbApplication.getInstance().getMAC(this));
        CacheInstance.getInstance().setClient_type("AND");
        CacheInstance.getInstance().setDynamic_type("2");

        String login_url = HttpPath.httpPath() + "?";
        Map<String, String> params = new HashMap<>();
        params.put("service", "unipay.checkstand.login");
        params.put("username", username);
        // The "aaa" value was stored already decoded, so it is sent as is, with no Base64 step.
        params.put("password", password);
        params.put("dynamic_type", CacheInstance.getInstance().getDynamic_type());
        params.put("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(this));
        params.put("client_type", CacheInstance.getInstance().getClient_type());

        mHttpHelper.post(login_url, params, new FBSimpleCallBack<Cashier_numList.LoginResult>(this) {

            @Override
            public void onRequestBefore(com.squareup.okhttp.Request request) {
            }

            @Override
            public void onFail(Request request, IOException e) {
                intent.setClass(SplashActivity.this, LoginActivity.class);
                startActivity(intent);
                finishcalled = true;
                SplashActivity.this.finish();
            }

            @Override
            public void onSuccess(Response response, Cashier_numList.LoginResult obj) {
                // Same response handling as getLoginData: store the session and open the main
                // screen after 2800 ms, or show the error and open login after 3000 ms.
                if (obj.isSuccess()) {
                    CacheInstance.getInstance().setId(obj.getId());
                    CacheInstance.getInstance().setSerial_no(obj.getSerial_no());
                    CacheInstance.getInstance().setCashier_num(obj.getCashier_num());
                    CacheInstance.getInstance().setCompany_name(obj.getCompany_name());
                    CacheInstance.getInstance().setOpen_jukecrm(obj.getOpen_jukecrm());
                    CacheInstance.getInstance().setParentid(obj.getParentid());
                    CacheInstance.getInstance().setIs_admin(obj.getIs_admin());
                    CacheInstance.getInstance().setMerchant_name(obj.getMerchant_name());
                    CacheInstance.getInstance().setMerchant_num(obj.getMerchant_num());
                    CacheInstance.getInstance().setMerchant_img(obj.getMerchant_img());
                    CacheInstance.getInstance().setToken(obj.getToken());
                    CacheInstance.getInstance().setUserLevel(obj.getUser_level());

                    // 支付方式
                    Cashier_numList.LoginResult.Open_state open_state = obj.getOpen_state();
                    CacheInstance.getInstance().setAlipay(open_state.getAlipay());
                    CacheInstance.getInstance().setWeixin(open_state.getWeixin());
                    CacheInstance.getInstance().setBaidu(open_state.getBaidu());
                    CacheInstance.getInstance().setYizhifu(open_state.getYizhifu());
                    CacheInstance.getInstance().setQq(open_state.getQq());
                    if(obj.getBrandid() == null){
                        CacheInstance.getInstance().setBrandid("");
                    }else{
                        CacheInstance.getInstance().setBrandid(obj.getBrandid());
                    }

                    // 跳转
                    (splashTimer = new java.util.Timer()).schedule(new TimerTask() {
                        @Override
                        public void run() {
                            intent.setClass(SplashActivity.this, MainActivity.class);
                            startActivity(intent);
                            finishcalled = true;
                            SplashActivity.this.finish();
                        }
                    }, 2800);

                } else {
                    BToast.show("账号/密码不正确");
                    (splashTimer = new java.util.Timer()).schedule(new TimerTask() {
                        @Override
                        public void run() {
                            intent.setClass(SplashActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finishcalled = true;
                            SplashActivity.this.finish();
                        }
                    }, 3000);
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                intent.setClass(SplashActivity.this, LoginActivity.class);
                startActivity(intent);
                finishcalled = true;
                SplashActivity.this.finish();
            }
        });
        // True means a request was dispatched, not that login succeeded; the callbacks handle
        // navigation from here.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cancelling drops a scheduled task that has not run yet, so no screen opens after the
        // splash screen is destroyed.
        if (splashTimer != null) {
            splashTimer.cancel();
        }
        // Cleared before super.onDestroy; a login callback still in flight is not cancelled here.
        mHttpHelper = null;
        super.onDestroy();
    }
}
