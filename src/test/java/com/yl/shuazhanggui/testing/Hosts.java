package com.yl.shuazhanggui.testing;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import com.dallanex.payplugin.service.PayServiceStandIn;
import com.ixdevo.android.pospay.PosPayStandIn;
import com.velrorio.cloudpos.mdx.aidl.DeviceServiceStandIn;
import com.yl.shuazhanggui.mytools.WorkService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import woyou.aidlservice.jiuiv5.WoyouServiceStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * Registers the stand-ins of the outside hosts (terminal services, payment apps, devices) with Robolectric, as
 * Android would find them. Used by the tests and by the start command; never by the app's own code.
 */
public final class Hosts {

    private Hosts() {
    }

    /**
     * The backend stand-in (stubs/backend): one server and store for the whole JVM, started from the system class
     * loader, outside Robolectric's sandbox, so every test class shares it.
     */
    public static void startBackend() {
        try {
            Class.forName("backend.Backend", true, ClassLoader.getSystemClassLoader()).getMethod("start").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Calls the public method of the backend stand-in's store (backend.Store.get()) with this name and number of arguments. */
    public static Object backendStore(String method, Object... args) {
        startBackend();
        try {
            Class<?> store = Class.forName("backend.Store", true, ClassLoader.getSystemClassLoader());
            for (java.lang.reflect.Method m : store.getMethods()) {
                if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                    return m.invoke(store.getMethod("get").invoke(null), args);
                }
            }
            throw new NoSuchMethodException(method);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The P2000L terminal's payment service, bound by DallaNex (package com.dallanex.payplugin, action
     * com.dallanex.payplugin.PayService). It runs in the plug-in's process on the device, so the app gets a plain
     * binder that reaches the stand-in only through transact, as across processes.
     */
    public static PayServiceStandIn installDallaNexTerminal() {
        final PayServiceStandIn terminal = new PayServiceStandIn();
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return terminal.transact(code, data, reply, flags);
            }
        };
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.dallanex.payplugin.PayService").setPackage("com.dallanex.payplugin"),
                new ComponentName("com.dallanex.payplugin", "com.dallanex.payplugin.PayService"), remote);
        return terminal;
    }

    /** The 收银通 payment app: installs com.ixdevo.android.pospay with its provider, which knows the code it issued. */
    public static PosPayStandIn posPay(String authorizeCode) {
        PackageInfo app = new PackageInfo();
        app.packageName = "com.ixdevo.android.pospay";
        app.versionCode = 1;
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        ProviderInfo provider = new ProviderInfo();
        provider.authority = "com.ixdevo.android.pospay.provider";
        provider.name = PosPayStandIn.class.getName();
        provider.packageName = app.packageName;
        provider.applicationInfo = app.applicationInfo;
        app.providers = new ProviderInfo[]{provider};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        PosPayStandIn host = Robolectric.buildContentProvider(PosPayStandIn.class).create(provider).get();
        host.authorizeCode = authorizeCode;
        return host;
    }

    /**
     * Sunmi's printer service (package woyou.aidlservice.jiuiv5, action woyou.aidlservice.jiuiv5.IWoyouService). It runs
     * in its own process on the device, so the app gets a plain binder that reaches it only through transact.
     */
    public static WoyouServiceStandIn installWoyouPrinter() {
        final WoyouServiceStandIn printer = new WoyouServiceStandIn();
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return printer.transact(code, data, reply, flags);
            }
        };
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("woyou.aidlservice.jiuiv5.IWoyouService").setPackage("woyou.aidlservice.jiuiv5"),
                new ComponentName("woyou.aidlservice.jiuiv5", "woyou.aidlservice.jiuiv5.IWoyouService"), remote);
        return printer;
    }

    /**
     * A Bluetooth receipt printer paired with the phone (BluetoothPrinter keeps what it printed); the app reaches it once
     * WorkService connects to it, as ConnectBTPairedActivity has it do.
     */
    public static BluetoothPrinter installBluetoothPrinter() {
        return BluetoothPrinter.pair();
    }

    /** The Bluetooth printer paired and connected as the app leaves it: WorkService started, then connected to the printer (ConnectBTPairedActivity). */
    public static BluetoothPrinter connectBluetoothPrinter() {
        BluetoothPrinter printer = installBluetoothPrinter();
        startWorkService();
        WorkService.workThread.connectBt(BluetoothPrinter.ADDRESS);
        App.waitFor(() -> WorkService.workThread.isConnected());
        return printer;
    }

    /** WorkService as MainActivity starts it at launch: a fresh one each test, its work thread being static. */
    public static void startWorkService() {
        if (WorkService.workThread != null) {
            WorkService.workThread.quit();
            WorkService.workThread = null;
        }
        Robolectric.buildService(WorkService.class).create();
    }

    /** The Newland caishen payment app of the N900/N910 (com.newland.caishen/.ui.activity.MainActivity). */
    public static com.newland.caishen.CaishenStandIn installNewlandCaishen() {
        installActivity("com.newland.caishen", "com.newland.caishen.ui.activity.MainActivity", null);
        return new com.newland.caishen.CaishenStandIn();
    }

    /** The caishen app answers the next request it is started with (waiting for it), and returns to the caller with its result. */
    public static Intent answer(android.app.Activity caller, com.newland.caishen.CaishenStandIn app) {
        final org.robolectric.shadows.ShadowActivity.IntentForResult[] asked = new org.robolectric.shadows.ShadowActivity.IntentForResult[1];
        App.waitFor(() -> (asked[0] = shadowOf(caller).getNextStartedActivityForResult()) != null
                && "com.newland.caishen".equals(asked[0].intent.getComponent() == null ? null : asked[0].intent.getComponent().getPackageName()));
        Intent reply = new Intent();
        try {
            shadowOf(caller).receiveResult(asked[0].intent, app.answer(asked[0].intent.getExtras(), reply), reply);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return asked[0].intent;
    }

    /**
     * The velrorio (APOS) device service that LakalaPrinter binds by component; its printer keeps what it printed. It
     * runs in its own process on the device, so the app gets a plain binder that reaches it only through transact.
     */
    public static DeviceServiceStandIn installVelrorioDeviceService() {
        final DeviceServiceStandIn service = new DeviceServiceStandIn();
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return service.transact(code, data, reply, flags);
            }
        };
        ComponentName name = new ComponentName("com.velrorio.cloudpos.mdx", "com.velrorio.cloudpos.mdx.aidl.AidlDeviceService");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent().setComponent(name), name, remote);
        return service;
    }

    /**
     * The scan screen: MipcaActivityCapture runs in a process of its own on the device (android:process) and ends it
     * after a scan (Process.killProcess, which Robolectric only records, then System.exit). Until close(), the exit it
     * asks for is refused with a SecurityException, so the JVM goes on; its beep gets media info from ShadowMediaPlayer.
     */
    public static AutoCloseable scanScreen() {
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo());
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                for (StackTraceElement frame : new Throwable().getStackTrace()) {
                    if (frame.getClassName().equals("com.zallarix.provider.qrscan.activity.MipcaActivityCapture")) {
                        throw new SecurityException("扫码界面结束了它的进程");
                    }
                }
            }

            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkPermission(java.security.Permission permission, Object context) {
            }
        });
        return () -> System.setSecurityManager(null);
    }

    /** Another app's activity on the device, found by its component and, given one, by an action. */
    public static void installActivity(String packageName, String className, String action) {
        ComponentName activity = new ComponentName(packageName, className);
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(activity);
        if (action != null) {
            android.content.IntentFilter filter = new android.content.IntentFilter(action);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            pm.addIntentFilterForActivity(activity, filter);
        }
    }

    /** The Newland payment app of the N900/N910 (com.newland.payment, action android.intent.action.NEWLAND.PAYMENT). */
    public static com.newland.payment.PaymentStandIn installNewlandPayment() {
        installActivity("com.newland.payment", "com.newland.payment.MainActivity", "android.intent.action.NEWLAND.PAYMENT");
        return new com.newland.payment.PaymentStandIn();
    }

    /** SUNMI's L3 card-payment app (action sunmi.payment.L3), which answers by broadcast. */
    public static sunmi.payment.L3StandIn installSunmiL3() {
        installActivity("com.sunmi.payment", "com.sunmi.payment.L3Activity", "sunmi.payment.L3");
        return new sunmi.payment.L3StandIn();
    }
}
