/*
 * Robolectric tests that set the device model with ShadowBuild, set up the matching payment app or
 * service, and press PosSetActivity's sign-in, settings and activation buttons. The Syt and Lakala
 * classes keep state in static fields, so setUp resets them before each test, and the set helper
 * reaches the private ones through reflection. Sign-in is checked either by a toast once the SYT
 * flow answers, or by the intent the screen starts for the Velrorio or Newland app. installApp
 * registers that app with the package manager so the intent resolves.
 */
package com.yl.shuazhanggui.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.MainActivity;
import com.yl.shuazhanggui.activity.setting.PosSetActivity;
import com.yl.shuazhanggui.lakala.Lakala;
import com.yl.shuazhanggui.syt.Syt;
import com.yl.shuazhanggui.testing.App;
import com.yl.shuazhanggui.testing.Hosts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static com.yl.shuazhanggui.settings.OptionsTest.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** POS sign-in, terminal settings and activation (PosSetActivity) through the payment apps of each model. */
@RunWith(RobolectricTestRunner.class)
public class PosSetTest {
    /**
     * This is the activation code the SYT app is set up to accept; activating with ACT-0000 fails.
     */
    private static final String CODE = "ACT-20240001";

    @Before
    public void setUp() throws Exception {
        App.aSecondLater();
        // the SDK wrappers keep their state in statics, which outlive the test that set them
        Syt.hasSYT = false;
        Syt.active = false;
        Syt.authorizeCode = null;
        set("sytApi", null);
        set("inited", false);
        set("retry", 3);
        Lakala.hasLakala = false;
    }

    @Test
    public void anAposSignsInThroughTheSytApp() {
        ShadowBuild.setModel("APOS A8");
        Hosts.installVelrorioDeviceService();
        Hosts.posPay(CODE);
        MainActivity main = App.signIn();
        // Drains every activity MainActivity started at sign-in, so the later assertNull sees only
        // what the settings button starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the gesture setup screen MainActivity asked for
        }
        App.waitForToast("签到成功(main)");   // the day's first start signs in by itself
        // Clears the toast from the automatic sign-in, so the next wait can only be met by the
        // sign-in the button starts.
        ShadowToast.reset();
        App.aSecondLater();
        PosSetActivity screen = App.start(PosSetActivity.class, new Intent());
        App.click(screen, R.id.sign);
        App.waitForToast("签到成功(main)");
        App.click(screen, R.id.posset);
        // On the APOS path the settings button starts no activity.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void anAposIsActivatedWithTheCodeTheSytAppIssued() {
        ShadowBuild.setModel("APOS A8");
        Hosts.installVelrorioDeviceService();
        Hosts.posPay(CODE);
        App.signIn();
        PosSetActivity screen = App.start(PosSetActivity.class, new Intent());
        // The activation button is shown on the APOS A8; on the N910 it is gone.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.active).getVisibility());
        activate(screen, "ACT-0000");
        App.waitForToast("激活码错误(E1)");
        // A rejected code stores nothing under authorizeCode.
        assertEquals("", stored("authorizeCode"));
        App.aSecondLater();
        activate(screen, CODE);
        App.waitForToast("激活成功！");
        assertEquals(CODE, stored("authorizeCode"));
    }

    @Test
    public void anAposWithTheVelrorioAppSignsInThroughIt() {
        ShadowBuild.setModel("APOS A8");
        Hosts.installVelrorioDeviceService();
        installApp("com.velrorio.cloudpos.payment", "com.velrorio.cloudpos.payment.activity.MainMenuActivity");
        App.signIn();
        PosSetActivity screen = App.start(PosSetActivity.class, new Intent());
        App.click(screen, R.id.sign);
        Intent sign = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.velrorio.cloudpos.payment.activity.MainMenuActivity", sign.getComponent().getClassName());
        assertEquals("0200", sign.getStringExtra("msg_tp"));
        assertEquals("100000", sign.getStringExtra("proc_cd"));
        assertEquals("com.yl.shuazhanggui", sign.getStringExtra("appid"));
        // resolveActivity finds the target only because installApp registered it with the package
        // manager.
        assertNotNull(screen.getPackageManager().resolveActivity(sign, 0));
    }

    @Test
    public void aNewlandSignsInAndOpensItsSettingsThroughTheCaishenApp() {
        ShadowBuild.setModel("N910");
        installApp("com.newland.caishen", "com.newland.caishen.ui.activity.MainActivity");
        PosSetActivity screen = App.start(PosSetActivity.class, new Intent());
        assertEquals(View.GONE, screen.findViewById(R.id.active).getVisibility());
        App.click(screen, R.id.sign);
        ShadowActivity.IntentForResult sign = shadowOf(screen).getNextStartedActivityForResult();
        // The Newland sign-in is started for a result, with request code 1001.
        assertEquals(1001, sign.requestCode);
        assertEquals("com.newland.caishen.ui.activity.MainActivity", sign.intent.getComponent().getClassName());
        assertEquals("0200", sign.intent.getStringExtra("msg_tp"));
        assertEquals("0", sign.intent.getStringExtra("pay_tp"));
        assertEquals("100000", sign.intent.getStringExtra("proc_cd"));
        assertNotNull(screen.getPackageManager().resolveActivity(sign.intent, 0));
        // The sign-in intent is also queued as an ordinary started activity; taking it off here
        // lets the next read return the settings intent.
        shadowOf(screen).getNextStartedActivity();
        App.click(screen, R.id.posset);
        assertEquals("0600", shadowOf(screen).getNextStartedActivity().getStringExtra("msg_tp"));
    }

    private static void activate(PosSetActivity screen, String code) {
        App.click(screen, R.id.active);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(ask).getView()).setText(code);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Another app, installed with the activity the app starts. */
    private static void installApp(String packageName, String activity) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = packageName;
        ActivityInfo screen = new ActivityInfo();
        screen.name = activity;
        screen.packageName = packageName;
        screen.applicationInfo = app.applicationInfo;
        // The activity is exported so that it can be resolved and started from this app.
        screen.exported = true;
        app.activities = new ActivityInfo[]{screen};
        // installPackage adds the package to Robolectric's package manager, which is what lets
        // resolveActivity find the activity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    private static void set(String field, Object value) throws Exception {
        // getDeclaredField reaches private fields, and null is the target because these fields are
        // static.
        Field f = Syt.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }
}
