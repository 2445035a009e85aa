/*
 * Runs the app's main tabbed screen and wires up the terminal's background services, push channel
 * and printer hardware. onCreate sets the layout and then stops early when the cache's backstage
 * flag is 0. Otherwise it calls init for terminal identity and push aliases, initView for the
 * five-tab bottom bar, Configuration for services and model-specific hardware, and finally
 * GetTermid.get. Tab changes from onClick and onNewIntent go through addFragment and showFragment,
 * which share the five fragment fields. Bluetooth results come back through onActivityResult into
 * the static mService, which is shared with other classes. onDestroy undoes the model-specific
 * binding and connection under the same model checks that Configuration uses.
 */
package com.yl.shuazhanggui.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.umeng.analytics.MobclickAgent;
import com.dallanex.payplugin.DallaNex;
import com.dallanex.payplugin.callback.UMBindCallBack;
import com.dallanex.payplugin.util.DallaNexLog;
import com.yl.shuazhanggui.BTPrinter.BluetoothService;
import com.yl.shuazhanggui.BTPrinter.DeviceListActivity;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.SdbApplication;
import com.yl.shuazhanggui.activity.setting.selfHelpPayPollingService.VoiceRemindService;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.differentModelsPrinters.N900Device.N900Device;
import com.yl.shuazhanggui.fragment.Bill_F;
import com.yl.shuazhanggui.fragment.CustomerManagement_F;
import com.yl.shuazhanggui.fragment.HomePage_F;
import com.yl.shuazhanggui.fragment.Member_F;
import com.yl.shuazhanggui.fragment.SetUp_F;
import com.yl.shuazhanggui.i9100.I9100Printer;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.lakala.Lakala;
import com.yl.shuazhanggui.maintainActivity.DaemonService;
import com.yl.shuazhanggui.maintainActivity.ScreenManager;
import com.yl.shuazhanggui.maintainActivity.ScreenReceiverUtil;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.mytools.WorkService;
import com.yl.shuazhanggui.n900.GetTermid;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.yl.shuazhanggui.syt.Syt;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.Socket;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能描述: 首页
 */

@SuppressWarnings("deprecation")
public class MainActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Shared across the app through this static field; it is assigned only in setupChat, which
     * runs after the enable-Bluetooth request returns RESULT_OK, and the connect path in
     * onActivityResult calls it.
     */
    public static BluetoothService mService = null;
    private static final String TAG = "MainActivity";
    private StringBuffer mOutStringBuffer;
    /**
     * Request codes that onActivityResult switches on; GetTermid.onresult is checked before them,
     * so it sees every result first.
     */
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;
    /**
     * Filled from the default display in Configuration; both sizes stay 0 until that runs, and
     * being static they can be read from other classes.
     */
    public static int getScreenWidth;            // 获取屏幕宽度
    public static int getScreenHeight;        // 获取屏幕高度

    // 底栏图标

    private ImageView[] btn_image = new ImageView[5];
    /**
     * The five bottom-bar arrays are parallel: index i in each belongs to the same tab (0 receive
     * payment, 1 bill, 2 statistics, 3 customers, 4 settings), so their order must stay the same
     * in every array.
     */
    private TextView[] btn_text = new TextView[5];
    private LinearLayout[] btn_linearLayout = new LinearLayout[5];
    private int[] btn_menu_id = {R.id.iv_menu_0, R.id.iv_menu_1, R.id.iv_menu_2, R.id.iv_menu_3, R.id.iv_menu_4};
    private int[] btn_id = {R.id.btn_menu_0, R.id.btn_menu_1, R.id.btn_menu_2, R.id.btn_menu_3, R.id.btn_menu_4};
    private int[] LinearLayout_menu_id = {R.id.iv_LinearLayout_0, R.id.iv_LinearLayout_1, R.id.iv_LinearLayout_2, R.id.iv_LinearLayout_3, R.id.iv_LinearLayout_4};
    private int[] select_on = {R.drawable.receivables_on, R.drawable.order_record_on, R.drawable.member_on, R.drawable.customer_management_on, R.drawable.set_up_on};
    private int[] select_off = {R.drawable.receivables_nm, R.drawable.order_record_nm, R.drawable.member_nm, R.drawable.customer_management_nm, R.drawable.set_up_nm};

    // 子界面
    private HomePage_F homePage_F;
    /**
     * Other tabs remove this fragment without clearing the field, so it can be non-null yet
     * detached; onNewIntent and onClick both deal with that state.
     */
    private Bill_F bill_F;
    private Member_F member_F;
    private CustomerManagement_F customerManagement_F;
    private SetUp_F setUp_F;

    /**
     * Created only on POS devices, so it stays null elsewhere; onDestroy checks for null before
     * detaching the listener.
     */
    private ScreenReceiverUtil mScreenListener;
    private ScreenManager mScreenManager;

    /**
     * One Intent reused by workThread and the gesture-password launch; each use calls setClass to
     * retarget it.
     */
    private Intent intent = new Intent();
    //蓝牙打印
    // Name of the connected device

    private String mConnectedDeviceName = null;
    // Local Bluetooth adapter
    private BluetoothAdapter mBluetoothAdapter = null;
    /**
     * Status text written by mHandlers as Bluetooth connection-state messages arrive.
     */
    private String btStatus;
    private CloudPushService mPushService;
    private OkHttpHelper mHttpHelper;


    /**
     * Static handler registered with WorkService in Configuration, but only for models outside the
     * listed terminal set.
     */
    private static MHandler eHandler;
    /**
     * Static so other classes can reach the device through the getter and setter; set in
     * Configuration for the two N9xx models and disconnected in onDestroy.
     */
    private static N900Device n900Device;


    /**
     * Returns null on other models, or before Configuration has run on those models.
     */
    public static N900Device getn900Device() {
        return n900Device;
    }

    public static void setn900Device(N900Device n900Device) {
        MainActivity.n900Device = n900Device;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // With the flag at 0 only the layout is set; fields, views, services and push are all left
        // uninitialised.
        if (CacheInstance.getInstance().getBackstage_killing() == 0) return;

        Log.d("model", CacheInstance.getmodel());
        mHttpHelper = OkHttpHelper.getInstance();
        // indexOf >= 0 is a substring test, so any brand model containing "APOS" initialises both
        // payment SDKs before the push and view setup below.
        if (CacheInstance.getBrandModel().indexOf("APOS") >= 0) {
            Lakala.init(this);
            Syt.init(this);
        }
        // Order matters: init stores the terminal identifiers and push aliases first, initView
        // creates the tab views that onNewIntent and onClick index into, and Configuration then
        // starts services and hardware.
        init();
        initView();
        Configuration();
        GetTermid.get(this);

    }

    /**
     * Runs on a new thread: opens a socket, sends one UTF string made of brand model, merchant
     * number, cashier number and app version joined by underscores, reads the reply and shows it
     * as a toast on the main thread. Errors are printed, and each stream and the socket are closed
     * in their own try so that one failing close does not skip the others.
     */
    protected void TCPClient() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                DataInputStream dis = null;
                DataOutputStream dos = null;
                Socket socket = null;
                try {
                    socket = new Socket("192.168.3.176", 8018);//连接指定服务器和端口
                    dos = new DataOutputStream(socket.getOutputStream());
                    System.out.println("===" + socket.isConnected());
                    dos.writeUTF("❤android:" + CacheInstance.getBrandModel() + "_" + CacheInstance.getInstance().getMerchant_num() + "_" + CacheInstance.getInstance().getCashier_num() + "_" + VoiceRemindService.getVersionName(MainActivity.this));//向服务器端发送消息
                    dos.flush();
                    // Half-closing the output tells the peer the request is complete, while the
                    // socket stays open for reading the reply.
                    socket.shutdownOutput();
                    dis = new DataInputStream(socket.getInputStream());
                    System.out.println("===" + socket.isConnected());
                    String response = "";
                    String responseTemp;
                    try {
                        // Reading stops when readUTF throws EOFException at end of stream; that
                        // exception is caught right here, so the text gathered so far is kept and
                        // still shown.
                        while (null != dis && (responseTemp = dis.readUTF()) != null) {
                            System.out.println("===" + responseTemp);
                            response += responseTemp;
                        }
                    } catch (EOFException e) {
                    }
                    final String finalResponse = response;
                    // The socket thread cannot touch UI, so the toast is posted to handler, which
                    // is bound to the main looper.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            BToast.show(finalResponse);
                        }
                    });
                    socket.shutdownInput();

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (null != dis) dis.close();
                    } catch (Exception e) {
                    }
                    try {
                        if (null != dos) dos.close();
                    } catch (Exception e) {
                    }
                    try {
                        if (null != socket) socket.close();//关闭Socket连接
                    } catch (Exception e) {
                    }
                }
            }
        }).start();

    }

    /**
     * Created during activity construction on the main thread, so runnables posted to it run on
     * the UI thread.
     */
    Handler handler = new Handler();

    /**
     * Timer fires first after 1000 ms and then every 1000 ms. Ticks with n = 0..4 print three
     * lines each (second line "bbbb0" through "bbbb4"), and the sixth tick, with n = 5, cancels
     * the timer.
     */
    private void testPrint() {
        Timer t = new Timer();
        t.schedule(new TimerTask() {
            int n = 0;

            @Override
            public void run() {
                if (n >= 5) {
                    t.cancel();
                } else {
                    String[] ss = new String[]{"aaaaa", "bbbb" + n, "========="};
                    Syt.goToPrintSYTData(MainActivity.this, ss, new I9100Printer.PrintComlete() {
                        @Override
                        public void complete() {
                            System.out.println("aaaa" + n);
                        }
                    });
                    n++;
                }
            }
        }, 1000, 1000);
    }

    /**
     * 初始化配置
     */
    private void Configuration() {
        // 获取屏宽高
        WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // These Display size calls are deprecated, which the class-level SuppressWarnings covers.
        getScreenWidth = windowManager.getDefaultDisplay().getWidth();
        getScreenHeight = windowManager.getDefaultDisplay().getHeight();


        // 设置场景类型
        // 统计无线接入场景类型
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);

        // Stopping before starting restarts VoiceRemindService rather than leaving an earlier
        // instance running; this only happens when the stored "self_help_pay_print" value is "1".
        if (CacheInstance.getInstance().getStoredData(this, "self_help_pay_print").equals("1")) {
            stopService(new Intent(this, VoiceRemindService.class));
            startService(new Intent(this, VoiceRemindService.class));
        }
        //开启监控后台服务
        Intent intents = new Intent(this, DaemonService.class);
        startService(intents);
        // POS devices only: ScreenManager starts a helper activity when the screen turns off and
        // finishes it when the screen turns on, through mScreenListenerer.
        if (CacheInstance.getInstance().isPOS()) {
            mScreenListener = new ScreenReceiverUtil(this);
            mScreenManager = ScreenManager.getScreenManagerInstance(this);
            mScreenListener.setScreenReceiverListener(mScreenListenerer);
        }
        AudioManager am = (AudioManager) SdbApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        // Forces the music stream to its maximum volume; flags 0 means no volume UI is shown.
        am.setStreamVolume(AudioManager.STREAM_MUSIC, am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0); // 音量调到最大

        // The whole condition is negated, so eHandler is created and registered with WorkService
        // only for models that match none of these names or the APOS substring.
        if (!(CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900") || CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-t1host")
                || CacheInstance.getBrandModel().equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-P1N") || CacheInstance.getmodel().equals("APOS A7")
                || CacheInstance.getmodel().equals("APOS A8") || (CacheInstance.getBrandModel().indexOf("APOS") >= 0) || CacheInstance.getBrandModel().equals("SUNMI-V2") || CacheInstance.getmodel().equals("P2000L"))) {
            eHandler = new MHandler(this);
            WorkService.addHandler(eHandler);
        }
        // Starts WorkService only when its static workThread is still null.
        workThread();
        if (CacheInstance.getmodel().equals("P2000L")) {
            // DallaNex is bound only for P2000L and unbound in onDestroy under the same check; keep
            // both checks in step.
            DallaNex.getInstance().bind(this, new UMBindCallBack() {

                @Override
                public void bindException(Exception e) {
                    DallaNexLog.e("绑定失败！" + e.getMessage());

                }

                @Override
                public void bindSuccess() {
                    DallaNexLog.e("绑定成功！");

                }

                @Override
                public void bindDisconnected() {
                    DallaNexLog.e("断开绑定！");

                }
            });
        }
        // For these two models the device singleton is fetched first, then initView2 and
        // connectDevice run in that order.
        if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")) {
            n900Device = N900Device.getInstance(this);
            //生命周期  初始化
            initView2();
            connectDevice();
        }

        /**如果第一次打开APP，或者修改-登录手机号（即重新） 需要先设置手势密码
         */
        if (CacheInstance.getInstance().getStoredData(this, CacheInstance.getInstance().getStoredData(this, "login_account")).isEmpty()) {
            intent.setClass(this, MandatorySettingsGesturesPasswordActivity.class);
            if (!HttpPath.isDebug) {
                startActivity(intent);
            }
        }

    }

    /**
     * Sets terminal MAC, client type "AND" and dynamic type "2" on the cache, then does push setup
     * only on POS devices or once the privacy agreement is accepted. If the SDK is already
     * initialised the aliases are registered immediately; initPushService is called either way,
     * and its onSuccess repeats the same steps, so alias work can run twice.
     */
    private void init() {
        CacheInstance.getInstance().setTerminal_unique_no(SdbApplication.getInstance().getMAC(this));
        CacheInstance.getInstance().setClient_type("AND");
        CacheInstance.getInstance().setDynamic_type("2");
        if (CacheInstance.getInstance().isPOS() || CacheInstance.getInstance().isPubUpPrivacyAgreement(this)) {
            if (SdbApplication.inited) {
                mPushService = PushServiceFactory.getCloudPushService();
                // The "direct_entry" marker is consumed here by clearing it, and the push channel
                // is turned on only when no "push_channel" value is stored.
                if (!CacheInstance.getInstance().getStoredData(this, "direct_entry").isEmpty()) {
                    CacheInstance.getInstance().setStoredData(this, "direct_entry", "");
                    if (CacheInstance.getInstance().getStoredData(this, "push_channel").isEmpty()) {
                        turnOnPush();
                    }
                }
                // Clearing aliases before adding means the device ends up with just the current
                // token and token-plus-cashier aliases, which are then reported to the server.
                AlibabaPushRemoveAlias();  //清楚全部Alias标识
                AlibabaPushAddAlias();
                getAlibabaPushAddAliasData(CacheInstance.getInstance().getToken());
                getAlibabaPushAddAliasData(CacheInstance.getInstance().getToken() + CacheInstance.getInstance().getCashier_num());
            }
            SdbApplication.getInstance().initPushService(getApplication(), new CommonCallback() {
                @Override
                public void onSuccess(String response) {
                    Log.i(TAG, "===init cloudchannel success");
                    mPushService = PushServiceFactory.getCloudPushService();
                    if (!CacheInstance.getInstance().getStoredData(MainActivity.this, "direct_entry").isEmpty()) {
                        CacheInstance.getInstance().setStoredData(MainActivity.this, "direct_entry", "");
                        if (CacheInstance.getInstance().getStoredData(MainActivity.this, "push_channel").isEmpty()) {
                            turnOnPush();
                        }
                    }
                    AlibabaPushRemoveAlias();  //清楚全部Alias标识
                    AlibabaPushAddAlias();
                    getAlibabaPushAddAliasData(CacheInstance.getInstance().getToken());
                    getAlibabaPushAddAliasData(CacheInstance.getInstance().getToken() + CacheInstance.getInstance().getCashier_num());
                }

                @Override
                public void onFailed(String errorCode, String errorMessage) {
                    Log.e(TAG, "===init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
                }
            });
        }
    }


    /**
     * 监听锁屏广播
     */
    private ScreenReceiverUtil.SreenStateListener mScreenListenerer = new ScreenReceiverUtil.SreenStateListener() {
        @Override
        public void onSreenOn() {
            mScreenManager.finishActivity();
        }

        @Override
        public void onSreenOff() {
            mScreenManager.startActivity();
        }

        @Override
        public void onUserPresent() {
        }
    };

    /**
     * 开启工作线程（轮询数据
     */
    private void workThread() {
        if (WorkService.workThread == null) {
            intent.setClass(this, WorkService.class);
            startService(intent);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only an extra "bill" equal to 1 switches to the bill tab; every tab is reset and only
        // tab 1 is highlighted here.
        if (intent.getIntExtra("bill", 0) == 1) {

            // bill_F may be detached after another tab removed it, so isAdded decides whether it
            // must be added again before it is shown.
            if (bill_F == null) {
                bill_F = new Bill_F();
                addFragment(bill_F);
                showFragment(bill_F);
            } else {
                if (!bill_F.isAdded()) addFragment(bill_F);
                showFragment(bill_F);
            }
            for (int i = 0; i < btn_image.length; i++) {
                btn_image[i].setImageResource(select_off[i]);
                btn_text[i].setTextColor(getResources().getColor(R.color.national_address));
            }
            btn_image[1].setImageResource(select_on[1]);
            btn_text[1].setTextColor(getResources().getColor(R.color.color_blue));
        }
    }

    // 添加子界面
    public void addFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.show_layout, fragment);
        fragmentTransaction.commit();
    }

    // 删除子界面
    public void removeFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.remove(fragment);
        fragmentTransaction.commit();
    }

    // 显示子界面
    public void showFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (homePage_F != null) {
            ft.hide(homePage_F);
        }
        if (bill_F != null) {
            ft.hide(bill_F);
        }
        if (member_F != null) {
            ft.hide(member_F);
        }
        if (customerManagement_F != null) {
            ft.hide(customerManagement_F);
        }
        if (setUp_F != null) {
            ft.hide(setUp_F);
        }
        ft.show(fragment);
        ft.commitAllowingStateLoss();
    }

    // 初始化界面
    private void initView() {
        // 底栏按钮

        for (int i = 0; i < btn_image.length; i++) {
            btn_image[i] = (ImageView) findViewById(btn_menu_id[i]);
            btn_text[i] = (TextView) findViewById(btn_id[i]);
            btn_linearLayout[i] = (LinearLayout) findViewById(LinearLayout_menu_id[i]);
            btn_linearLayout[i].setOnClickListener(this);
        }

        // The home tab is always the first one shown, and index 0 is highlighted to match it.
        if (homePage_F == null) {
            homePage_F = new HomePage_F();
            addFragment(homePage_F);
            showFragment(homePage_F);
        } else
            showFragment(homePage_F);

        btn_image[0].setImageResource(select_on[0]);
        btn_text[0].setTextColor(getResources().getColor(R.color.color_blue));
    }

    @Override
    public void onClick(View view) {
        // Every tab except the bill tab removes bill_F and calls Bill_F.resetfil, so the bill's
        // static filter does not carry over to the next visit.
        switch (view.getId()) {
            case R.id.iv_LinearLayout_0: // 收款
                super.onevent("payment");
                if (bill_F != null) {
                    removeFragment(bill_F);
                }
                if (homePage_F == null) {
                    homePage_F = new HomePage_F();
                    addFragment(homePage_F);
                    showFragment(homePage_F);
                } else {
                    if (homePage_F.isHidden()) showFragment(homePage_F);
                }
                Bill_F.resetfil();

                break;
            case R.id.iv_LinearLayout_1: // 账单
                super.onevent("bill");
                if (bill_F == null) {
                    bill_F = new Bill_F();
                    addFragment(bill_F);
                    showFragment(bill_F);
                } else {
                    // When the existing bill fragment reports hidden, a fresh Bill_F replaces it
                    // instead of being shown again; if it is already visible, nothing changes.
                    if (bill_F.isHidden()) {
                        bill_F = null;
                        bill_F = new Bill_F();
                        addFragment(bill_F);
                        showFragment(bill_F);
                    }
                }
                break;
            case R.id.iv_LinearLayout_2: // 统计
                super.onevent("member");
                if (bill_F != null) {
                    removeFragment(bill_F);
                }
                if (member_F == null) {
                    member_F = new Member_F();
                    addFragment(member_F);
                    showFragment(member_F);
                } else {
                    if (member_F.isHidden()) showFragment(member_F);
                }
                Bill_F.resetfil();

                break;
            case R.id.iv_LinearLayout_3: // 客户管理
                if (bill_F != null) {
                    removeFragment(bill_F);
                }
                if (customerManagement_F == null) {
                    customerManagement_F = new CustomerManagement_F();
                    addFragment(customerManagement_F);
                    showFragment(customerManagement_F);
                } else {
                    if (customerManagement_F.isHidden()) showFragment(customerManagement_F);
                }
                Bill_F.resetfil();

                break;
            case R.id.iv_LinearLayout_4: // 设置
                super.onevent("set_up");
                if (bill_F != null) {
                    removeFragment(bill_F);
                }
                if (setUp_F == null) {
                    setUp_F = new SetUp_F();
                    addFragment(setUp_F);
                    showFragment(setUp_F);
                } else {
                    if (setUp_F.isHidden()) showFragment(setUp_F);
                }
                Bill_F.resetfil();

                break;
        }
        // All tabs are reset to the off icon and grey text, then the one whose layout id matches
        // the clicked view is highlighted; for example, clicking iv_LinearLayout_2 turns only
        // index 2 to member_on with blue text.
        for (int i = 0; i < btn_image.length; i++) {
            btn_image[i].setImageResource(select_off[i]);
            btn_text[i].setTextColor(getResources().getColor(R.color.national_address));
            if (view.getId() == LinearLayout_menu_id[i]) {
                btn_image[i].setImageResource(select_on[i]);
                btn_text[i].setTextColor(getResources().getColor(R.color.color_blue));
            }
        }
    }

    /**
     * Double-press-to-exit window in milliseconds. First press at t=10000 shows the toast and
     * records 10000; a press at 12500 gives 2500 < 3000 and exits, while a press at 13500 gives
     * 3500 and shows the toast again. The starting value of 0 makes the first press always show
     * the toast.
     */
    long BackTimeLimit = 3000;
    long lastBackTimestamp = 0;

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastBackTimestamp < BackTimeLimit) {
            super.onBackPressed();
        } else {
            BToast.show("再按一次返回键关闭程序");
            lastBackTimestamp = System.currentTimeMillis();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A true return means GetTermid handled this result, so the Bluetooth cases below are
        // skipped.
        if (GetTermid.onresult(requestCode, resultCode, data)) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CONNECT_DEVICE:
                // When DeviceListActivity returns with a device to connect
                if (resultCode == Activity.RESULT_OK) {
                    // Get the device MAC address
                    String address = data.getExtras()
                            .getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
                    // A null address skips connecting; the device is looked up by MAC and handed
                    // to the shared mService.
                    if (address != null) {
                        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
                        mService.connect(device);
                    }
                }
                break;
            case REQUEST_ENABLE_BT:
                if (resultCode == Activity.RESULT_OK) {
                    // setup session
                    setupChat();
                } else {
                    // Bluetooth is not enabled or an error occurred
                    Toast.makeText(this, R.string.bt_not_enabled_leaving,
                            Toast.LENGTH_SHORT).show();
                    // The flag is set before finish, since the activity closes when Bluetooth is
                    // not enabled.
                    finishcalled = true;
                    finish();
                }
                break;
        }
    }

    /**
     * Passing mHandlers routes BluetoothService's state, device-name and toast messages back to
     * this activity's main-thread handler.
     */
    private void setupChat() {
        mService = new BluetoothService(this, mHandlers);
        mOutStringBuffer = new StringBuffer("");
    }

    /**
     * Both callbacks only log the outcome; init calls this before AlibabaPushAddAlias.
     */
    private void AlibabaPushRemoveAlias() {
        mPushService.removeAlias(null, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "init cloudchannel success");
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.e(TAG, "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });
    }

    /**
     * Registers two aliases: the token, and the token followed by the cashier number (token "abc"
     * with cashier "01" gives "abc01"). getAlibabaPushAddAliasData sends the same pair to the
     * server.
     */
    private void AlibabaPushAddAlias() {
        mPushService.addAlias(CacheInstance.getInstance().getToken(), new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "init cloudchannel success");
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.e(TAG, "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });
        mPushService.addAlias(CacheInstance.getInstance().getToken() + CacheInstance.getInstance().getCashier_num(), new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "init cloudchannel success");
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.e(TAG, "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });
    }

    /**
     * Both callbacks are empty, so the outcome of enabling the channel is not recorded.
     */
    private void turnOnPush() {
        mPushService.turnOnPushChannel(new CommonCallback() {

            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onFailed(String s, String s1) {

            }
        });
    }

    //推送别名数据更新
    private void getAlibabaPushAddAliasData(String token) {
        // All data goes in the query string: the token is appended and then the appkey_ali string
        // resource directly after it, while the POST body is an empty parameter map.
        String url = HttpPath.httpPath3() + "unipay/aliDevice?type=add&dev=2&token=" + token + getString(R.string.appkey_ali);
        HashMap<String, String> parameter = new HashMap<String, String>();
        mHttpHelper.post(url, parameter, new FBSimpleCallBack<Result>(this) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onSuccess(Response response, Result result) {
                result.isSuccess();
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
            }

            @Override
            public void onFail(Request request, IOException e) {
            }

        });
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
        // Clears the bill filter, then undoes the model-specific binding and device connection
        // under the same model checks used in Configuration, and detaches the screen listener
        // before super.onDestroy.
        Bill_F.resetfil();
        mHttpHelper = null;
        if (CacheInstance.getmodel().equals("P2000L")) {
            DallaNex.getInstance().unBind();
        }
        if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")) {
            if (n900Device != null) n900Device.disconnect();
        }
        if (mScreenListener != null) {
            mScreenListener.setScreenReceiverListener(null);
        }
        super.onDestroy();
    }

    // 蓝牙打印机

    private final Handler mHandlers = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BluetoothService.MESSAGE_STATE_CHANGE: // connection state changed
                    switch (msg.arg1) {
                        case BluetoothService.STATE_CONNECTED:
                            // Uses the name saved by an earlier MESSAGE_DEVICE_NAME message; it is
                            // null if no name has arrived yet.
                            btStatus = "连接到:" + mConnectedDeviceName;
                            break;
                        case BluetoothService.STATE_CONNECTING:
                            btStatus = "连接中...";
                            break;
                        case 1:
                        case BluetoothService.STATE_NONE:
                            btStatus = "未连接";
                            break;
                    }
                    break;
                case 2:
                    break;
                case 3:
                    break;
                case BluetoothService.MESSAGE_DEVICE_NAME:
                    // save the connected device's name
                    mConnectedDeviceName = msg.getData().getString(
                            "device_name");
                    // The name is saved so that a later STATE_CONNECTED message can include it in
                    // btStatus.
                    BToast.show("Connected to " + mConnectedDeviceName);
                    break;
                case BluetoothService.MESSAGE_TOAST:
                    BToast.show(msg.getData().getString("toast"));
                    break;
            }
        }
    };

    /**
     * Holds the activity through a WeakReference, so this static handler, once registered with
     * WorkService, does not keep a destroyed activity reachable.
     */
    static class MHandler extends Handler {
        WeakReference<MainActivity> mActivity;

        MHandler(MainActivity activity) {
            mActivity = new WeakReference<MainActivity>(activity);
        }

    }

}
