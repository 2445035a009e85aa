/*
 * Unlocks the app with a drawn gesture and then logs in without a typed password. Each finished
 * pattern of at least four cells is reduced to its digit characters and compared with the gesture
 * stored for the account in CacheInstance. A match Base64-decodes the stored password and posts a
 * login request. A mismatch increments the failure counter stored under "number". Six failures, or
 * opening with the counter already at six, send the user to LoginActivity instead. A successful
 * reply copies the merchant and cashier fields into CacheInstance before MainActivity opens, and a
 * lazily created HintDialog covers the request.
 */
package com.yl.shuazhanggui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.SdbApplication;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.Cashier_numList;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.HintDialog;
import com.yl.shuazhanggui.myView.LockPatternView;
import com.yl.shuazhanggui.mytools.Adapter_content_Adapter;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 解锁界面
 */
@SuppressWarnings("deprecation") public class LockActivity extends BaseActivity implements LockPatternView.OnPatternListener {
    /**
     * One Intent is reused for every navigation from this screen; each path calls setClass just
     * before startActivity, so the target is always the one chosen on that path.
     */
    private Intent intent = new Intent();//新意图
    //使用TAG作为标签
    private static final String TAG = "LockActivity";
    //申明点绘制视图
    private LockPatternView lockPatternView;
    //申明手势上的点集合
    private List<LockPatternView.Cell> lockPattern;
    //引用申明了账号显示
    private TextView account_lock;
    //解锁界面上显示的账号
    private String edit_account;
    //输入错误显示
    private TextView Input_error;
    //账号登录
    private TextView gestures_login;
    //那个activity传过来的数据
    private String comefrom;
    //声明http请求辅助类
    private OkHttpHelper mHttpHelper;
    //加载提示框
    HintDialog hintDialog = null;
    //请求开始时间
    private long sendDelayedBegin = 0;
    //请求结束时间
    private long sendDelayedEnd = 0;
    //请求耗时（秒）
    private long delayedTimes = 0;

    /**
     * Sets the lock colour before inflating the layout and fills the account label only when the
     * login_account extra is non-empty. It also stores the COMEFROM extra, which later decides
     * which key the drawn gesture is compared against.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取OkHttpHelper单例
        mHttpHelper = OkHttpHelper.getInstance();
        //获得CacheInstance对象并保存点集合中点的颜色
        CacheInstance.getInstance().setLock_color(true);
        //设置显示activity视图
        setContentView(R.layout.activity_lock);
        //引用申明了点绘制视图
        lockPatternView = (LockPatternView) findViewById(R.id.lock_pattern);
        // With this listener set, onPatternDetected receives each completed gesture.
        lockPatternView.setOnPatternListener(this);
        //商米T1或eagle-pos设备上需要对手势视图做适配
        if ((CacheInstance.getBrandModel().equals("SUNMI-t1host"))
                || CacheInstance.getmodel().equals("eagle-pos")) {
            //执行setLockPatternView方法
            Adapter_content_Adapter.setLockPatternView(lockPatternView);
        }
        //引用申明了登录账号
        account_lock = (TextView) findViewById(R.id.account_lock);
        //解锁界面上显示的账号
        edit_account = getIntent().getStringExtra("login_account");
        //如果账号不为空并且账号长度大于0，那么登录账号显示
        if (null != edit_account && edit_account.length() > 0) {
            //登录账号显示
            account_lock.setText(edit_account);
        }
        //输入错误类的引用申明
        Input_error = (TextView) findViewById(R.id.Input_error);
        //账号登录类引用申明
        gestures_login = (TextView) findViewById(R.id.gestures_login);
        //gestures_login的点击事件
        gestures_login.setOnClickListener(new View.OnClickListener() {
            // Switches to password login: LoginActivity is started and this screen is then left
            // through onBackPressed.
            @Override public void onClick(View v) {
                //设置跳转
                intent.setClass(LockActivity.this, LoginActivity.class);
                //打开设置跳转的activity
                startActivity(intent);
                //执行onBackPressed方法
                onBackPressed();
            }
        });
        //那个activity传过来的数据
        comefrom = getIntent().getStringExtra("COMEFROM");
    }

    //下面是执行四个回调方法
    //回调方法1：开始绘制手势
    @Override public void onPatternStart() {
        //输出日志
        Log.d(TAG, "onPatternStart");
    }

    //回调方法2：手势密码面板，其它所有的点都被清空
    @Override public void onPatternCleared() {
        //输出日志
        Log.d(TAG, "onPatternCleared");
    }

    //回调方法3：添加了点到图案
    @Override public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
        //输出日志
        Log.d(TAG, "onPatternCellAdded");
    }

    //回调方法4：点绘制完毕时候执行
    @Override public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        //输出日志
        Log.d(TAG, "onPatternDetected");
        //如果尺寸小于4那么绘制错误
        if (pattern.size() < 4) {
            //执行lockPatternView DisplayMode的方法
            lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            //执行handler的postDelayed方法，
            new Handler().postDelayed(new Runnable() {
                // The red wrong pattern stays visible for 500 ms and is then cleared so the user
                // can draw again.
                @Override public void run() {
                    //清除lockPatternView的模式
                    lockPatternView.clearPattern();
                }
            }, 500);
            //输入错误文本
            Input_error.setText("至少连接4个点，请重试");
            //执行3错误文本显示  .VISIBLE显示
            Input_error.setVisibility(View.VISIBLE);
        } else if (Integer.valueOf(CacheInstance.getInstance().getStoredData(this, "number"))
                < 6) {
            //这里命名了一个正则表达式
            Pattern p = Pattern.compile("[^0-9]");
            //去掉图案字符串中的非数字字符
            Matcher m = p.matcher(pattern.toString());
            //是否从启动页进入
            if (null != comefrom && comefrom.equals("SPLASHACTIVITY")) {
                //去除两端空格后，判断绘制的手势是否与缓存中该账号的手势密码相等
                if (m.replaceAll("")
                        .trim()
                        .equals(CacheInstance.getInstance().getStoredData(this,
                                CacheInstance.getInstance().getStoredData(this, "login_account")))) {
                    //Base64解码缓存中的密码
                    byte[] encode =
                            Base64.decode(CacheInstance.getInstance()
                                    .getStoredData(this, "password")
                                    .getBytes(), Base64.NO_WRAP);
                    //执行getLoginData方法
                    getLoginData(new String(encode));
                } else {
                    //+1，也就是输入次数
                    int i = Integer.valueOf(CacheInstance.getInstance().getStoredData(this, "number")) + 1;
                    //执行lockPatternView的DisplayMode的方法
                    lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    //执行handler的postDelayed方法
                    new Handler().postDelayed(new Runnable() {
                        @Override public void run() {
                            //执行lockPatternView的clearPattern方法
                            lockPatternView.clearPattern();
                        }
                    }, 500);
                    // Remaining tries are 6 minus the new count. For example, a stored count of 2
                    // gives i = 3, and the message offers 3 more tries.
                    Input_error.setText("密码输入错误，您还可以输入"
                            + (6 - i)
                            + "次");
                    Input_error.setVisibility(View.VISIBLE);
                    //cachInstance的setStoredData方法
                    CacheInstance.getInstance().setStoredData(this, "number", String.valueOf(i));
                    // The count is written back before this check, so the next attempt reads the
                    // updated value. On reaching six failures the user is sent to LoginActivity.
                    if (i >= 6) {
                        BToast.show("手势密码错误达到"
                                + i
                                + "次，请重新用账号密码登陆！");
                        intent.setClass(this, LoginActivity.class);
                        startActivity(intent);
                        onBackPressed();
                    }
                }
            } else {
                // Outside the splash path the stored gesture is looked up under the account from
                // the login_account extra, not under the stored login_account value.
                if (m.replaceAll("")
                        .trim()
                        .equals(CacheInstance.getInstance().getStoredData(this, edit_account))) {
                    //Base64解码缓存中的密码
                    byte[] encode =
                            Base64.decode(CacheInstance.getInstance()
                                    .getStoredData(this, "password")
                                    .getBytes(), Base64.NO_WRAP);
                    // new String turns the decoded bytes back into the password text using the
                    // platform default charset.
                    getLoginData(new String(encode));
                } else {
                    // This mismatch path mirrors the splash branch: it bumps the count, shows the
                    // red pattern, clears it after a delay, shows the tries left and redirects at
                    // six.
                    int i = Integer.valueOf(CacheInstance.getInstance().getStoredData(this, "number")) + 1;
                    lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    new Handler().postDelayed(new Runnable() {
                        @Override public void run() {
                            lockPatternView.clearPattern();
                        }
                    }, 500);
                    Input_error.setText("密码输入错误，您还可以输入"
                            + (6 - i)
                            + "次");
                    Input_error.setVisibility(View.VISIBLE);
                    CacheInstance.getInstance().setStoredData(this, "number", String.valueOf(i));
                    if (i >= 6) {
                        BToast.show("手势密码错误达到"
                                + i
                                + "次，请重新用账号密码登陆！");
                        intent.setClass(this, LoginActivity.class);
                        startActivity(intent);
                        onBackPressed();
                    }
                }
            }
        } else {
            // Reached when the stored count is already 6 or more. The drawing is not compared at
            // all, and the user goes straight to LoginActivity.
            if (Integer.valueOf(CacheInstance.getInstance().getStoredData(this, "number")) >= 6) {
                BToast.show("手势密码错误达到6次，请重新用账号密码登陆！");
                intent.setClass(this, LoginActivity.class);
                startActivity(intent);
                onBackPressed();
            }
        }
    }

    /**
     * Puts the device MAC as terminal id, client type "AND", dynamic type "2", the stored account
     * and the given password into CacheInstance. It then posts the unipay.checkstand.login service
     * with the same values as parameters. Failure, error and success all call ShutHintDialog, so
     * the dialog opened here is closed on every outcome.
     */
    private void getLoginData(final String password) {
        //执行onevent方法
        super.onevent("login_gestures");
        //加载进度条
        StartHintDialog();
        //设置terminal_unique_no的值(设备号)
        CacheInstance.getInstance().setTerminal_unique_no(SdbApplication.getInstance().getMAC(this));
        //设置client_type
        CacheInstance.getInstance().setClient_type("AND");
        //设置dynamic_type的值
        CacheInstance.getInstance().setDynamic_type("2");
        //用户名
        CacheInstance.getInstance().setUsername(CacheInstance.getInstance()
                .getStoredData(this, "login_account"));
        //cacheInstance中setStoredData的方法
        CacheInstance.getInstance().setStoredData(this, "aaa", password);
        //设置正式密码
        CacheInstance.getInstance().setPassword(password);
        // The base path gets a trailing question mark; the actual parameters travel in the map
        // handed to post.
        String url_new = HttpPath.httpPath() + "?";
        //请求参数
        Map<String, String> stringMap = new HashMap<>();
        //service的值
        stringMap.put("service", "unipay.checkstand.login");
        //用户名
        stringMap.put("username", CacheInstance.getInstance().getStoredData(this, "login_account"));
        //密码
        stringMap.put("password", password);
        //动态类型
        stringMap.put("dynamic_type", CacheInstance.getInstance().getDynamic_type());
        //terminal_unique_no
        stringMap.put("terminal_unique_no",
                CacheInstance.getInstance().getTerminal_unique_no(this));
        //客户端类型
        stringMap.put("client_type", CacheInstance.getInstance().getClient_type());
        //执行post方法
        mHttpHelper.post(url_new, stringMap, new FBSimpleCallBack<Cashier_numList.LoginResult>(this) {
            // Nothing is needed before sending, because StartHintDialog has already shown the
            // dialog.
            @Override public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {
                ShutHintDialog();
            }

            // When the server accepts the login, every field of the reply, including each payment
            // channel's open state, is copied into CacheInstance for later screens.
            @Override public void onSuccess(Response response, Cashier_numList.LoginResult o) {
                ShutHintDialog();
                if (o.isSuccess()) {
                    CacheInstance.getInstance().setId(o.getId());
                    CacheInstance.getInstance().setSerial_no(o.getSerial_no());
                    CacheInstance.getInstance().setCashier_num(o.getCashier_num());
                    CacheInstance.getInstance().setCompany_name(o.getCompany_name());
                    CacheInstance.getInstance().setOpen_jukecrm(o.getOpen_jukecrm());
                    CacheInstance.getInstance().setParentid(o.getParentid());
                    CacheInstance.getInstance().setIs_admin(o.getIs_admin());
                    CacheInstance.getInstance().setMerchant_name(o.getMerchant_name());
                    CacheInstance.getInstance().setMerchant_num(o.getMerchant_num());
                    CacheInstance.getInstance().setMerchant_img(o.getMerchant_img());
                    CacheInstance.getInstance().setToken(o.getToken());
                    CacheInstance.getInstance().setUserLevel(o.getUser_level());
                    // The open-state object is used directly, so the reply must carry it whenever
                    // isSuccess is true.
                    Cashier_numList.LoginResult.Open_state Open_state = o.getOpen_state();
                    CacheInstance.getInstance().setAlipay(Open_state.getAlipay());
                    CacheInstance.getInstance().setWeixin(Open_state.getWeixin());
                    CacheInstance.getInstance().setBaidu(Open_state.getBaidu());
                    CacheInstance.getInstance().setYizhifu(Open_state.getYizhifu());
                    CacheInstance.getInstance().setQq(Open_state.getQq());
                    // A missing brand id is stored as an empty string so CacheInstance never holds
                    // null for it.
                    if (o.getBrandid() == null) {
                        CacheInstance.getInstance().setBrandid("");
                    } else {
                        CacheInstance.getInstance().setBrandid(o.getBrandid());
                    }
                    //设置当前时间
                    CacheInstance.getInstance()
                            .setStoredData(LockActivity.this, "current_time",
                                    String.valueOf(System.currentTimeMillis()));
                    // MainActivity opens only after the cache and current_time are filled in; this
                    // screen is then left through onBackPressed.
                    intent.setClass(LockActivity.this, MainActivity.class);
                    startActivity(intent);
                    onBackPressed();
                } else {
                    // A rejected login leaves the failure counter untouched, so the user can
                    // simply draw again.
                    BToast.show("账号/密码不正确，请重新输入");
                }
            }

            // In this callback an error response only closes the dialog.
            @Override public void onError(Response response, int errorCode, String msg, Exception e) {
                //关闭进度条
                ShutHintDialog();
            }
        });
    }

    /**
     * The dialog is created on first use and the same instance is returned afterwards, so
     * StartHintDialog and ShutHintDialog always act on one dialog.
     */
    public HintDialog getHintDialog() {
        if (hintDialog == null) {
            hintDialog = new HintDialog(this);
        }
        return hintDialog;
    }

    /**
     * The loading dialog is shown only while no request start time is recorded, that is, while
     * sendDelayedBegin is 0.
     */
    private void StartHintDialog() {
        //如果开始时间为0
        if (0 == sendDelayedBegin) {
            //显示进度条以及文字正在加载登录视图
            getHintDialog().setTitle("正在登录...").show();
        }
    }

    /**
     * If a start time is recorded, computes the elapsed whole seconds; for example, a begin 3,500
     * ms before now gives delayedTimes 3. The dialog is then dismissed in every case.
     */
    private void ShutHintDialog() {
        //如果开始时间不为0
        if (0 != sendDelayedBegin) {
            //执行currentTimeMillis
            sendDelayedEnd = System.currentTimeMillis();
            //计算耗时
            delayedTimes = (sendDelayedEnd - sendDelayedBegin) / 1000;
            // Resetting both timestamps to 0 lets the next StartHintDialog show the dialog again.
            sendDelayedEnd = 0;
            sendDelayedBegin = 0;
        }
        //判断getHintDialog是不是空
        if (getHintDialog() != null) {
            //执行进度条dismiss方法
            getHintDialog().dismiss();
        }
    }

    /**
     * Closing the dialog here means it does not stay on screen after this activity leaves the
     * foreground.
     */
    @Override protected void onPause() {
        super.onPause();
        //执行shut关闭进度条方法
        ShutHintDialog();
    }

    @Override protected void onDestroy() {
        // The helper reference is dropped before the base class tears the activity down.
        mHttpHelper = null;
        super.onDestroy();
    }
}
