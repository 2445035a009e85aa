/*
 * Tests of the launcher screen. signedInBefore seeds what a past password login leaves on the
 * device: the account, the Base64 password, a zero wrong-gesture count and a login time some hours
 * ago. Each test then starts SplashActivity and checks which screen it opens: the login screen on
 * first start or a refused password, the main screen on auto-login, or the gesture lock after
 * eight hours unless gestures_choose is "close". setUp clears the merchant number, so a value
 * found later shows that a sign-in happened.
 */
package com.yl.shuazhanggui.signin;

import android.content.Intent;
import android.util.Base64;

import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.LockActivity;
import com.yl.shuazhanggui.activity.LoginActivity;
import com.yl.shuazhanggui.activity.MainActivity;
import com.yl.shuazhanggui.activity.SplashActivity;
import com.yl.shuazhanggui.testing.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.yl.shuazhanggui.signin.SignInTest.stored;
import static org.junit.Assert.assertEquals;

/** The launcher screen: first start, auto-login with the stored account, the extra log=true, the gesture lock after 8 hours. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void setUp() {
        App.aSecondLater();
        CacheInstance.getInstance().setMerchant_num(null);
    }

    @Test
    public void aFirstStartSetsTheDefaultsAndOpensTheLoginScreen() {
        App.start(SplashActivity.class, new Intent());
        App.waitForStarted(LoginActivity.class);
        // A first start stores these defaults before the login screen opens.
        assertEquals("1", stored("sound_options"));
        assertEquals("1", stored("push_channel"));
        assertEquals("false", stored("setting"));
    }

    @Test
    public void theStoredAccountSignsInAutomatically() {
        signedInBefore(App.ACCOUNT, App.PASSWORD, 1);
        App.start(SplashActivity.class, new Intent());
        App.waitForStarted(MainActivity.class);
        assertEquals("M0001", CacheInstance.getInstance().getMerchant_num());
        assertEquals(App.PASSWORD, stored("aaa"));
    }

    @Test
    public void aStoredPasswordTheBackendRefusesLeadsToTheLoginScreen() {
        signedInBefore(App.ACCOUNT, "000000", 1);
        App.start(SplashActivity.class, new Intent());
        // The backend refuses the stored password, so a toast shows and the login screen opens
        // instead.
        App.waitForToast("账号/密码不正确");
        App.waitForStarted(LoginActivity.class);
    }

    @Test
    public void afterEightHoursTheGestureLockComesFirstUnlessItIsOff() {
        signedInBefore(App.ACCOUNT, App.PASSWORD, 9);
        App.start(SplashActivity.class, new Intent());
        // Nine hours is past eight, so the lock opens with COMEFROM set to SPLASHACTIVITY.
        assertEquals("SPLASHACTIVITY", App.waitForStarted(LockActivity.class).getStringExtra("COMEFROM"));

        // With gestures_choose set to "close", the same nine-hour gap goes straight to the main
        // screen.
        CacheInstance.getInstance().setStoredData(RuntimeEnvironment.getApplication(), "gestures_choose", "close");
        App.start(SplashActivity.class, new Intent());
        App.waitForStarted(MainActivity.class);
    }

    @Test
    public void logTrueSignsInAtOnceWithTheStoredPassword() {
        // The stored password is empty; with log=true the sign-in uses "aaa" instead.
        signedInBefore(App.ACCOUNT, "", 9);
        CacheInstance.getInstance().setStoredData(RuntimeEnvironment.getApplication(), "aaa", App.PASSWORD);
        App.start(SplashActivity.class, new Intent().putExtra("log", true));
        App.waitForStarted(MainActivity.class);
        assertEquals("M0001", CacheInstance.getInstance().getMerchant_num());
    }

    /** What a password login stored on this device some hours ago. */
    static void signedInBefore(String account, String password, int hoursAgo) {
        CacheInstance store = CacheInstance.getInstance();
        store.setStoredData(RuntimeEnvironment.getApplication(), "login_account", account);
        // Base64 with NO_WRAP, the same form SignInTest decodes.
        store.setStoredData(RuntimeEnvironment.getApplication(), "password", Base64.encodeToString(password.getBytes(), Base64.NO_WRAP));
        store.setStoredData(RuntimeEnvironment.getApplication(), "number", "0");
        store.setStoredData(RuntimeEnvironment.getApplication(), "current_time",
                String.valueOf(System.currentTimeMillis() - hoursAgo * 3600000L));
    }
}
