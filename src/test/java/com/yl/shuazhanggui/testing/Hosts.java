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
}
