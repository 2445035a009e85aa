/*
 * Tests of the gesture lock screen and of the gesture every account must set after its first
 * login. Most tests seed a past password login with SplashTest.signedInBefore, and some also store
 * the gesture "00010212" under the account's own key. That is the value the last test shows is
 * stored after drawing GESTURE twice. A pattern is drawn with App.draw, and the test then checks
 * which screen starts, the error text and the stored try count "number".
 */
package com.yl.shuazhanggui.signin;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.LockActivity;
import com.yl.shuazhanggui.activity.LoginActivity;
import com.yl.shuazhanggui.activity.MainActivity;
import com.yl.shuazhanggui.activity.MandatorySettingsGesturesPasswordActivity;
import com.yl.shuazhanggui.testing.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.yl.shuazhanggui.signin.SignInTest.stored;
import static com.yl.shuazhanggui.signin.SplashTest.signedInBefore;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Gesture unlock (LockActivity) and the gesture every account must set after its first login. */
@RunWith(RobolectricTestRunner.class)
public class GestureTest {
    /** The dots 0, 1, 2, 5: the stored form is their rows and columns. */
    private static final int[] GESTURE = {0, 1, 2, 5};

    @Before
    public void setUp() {
        App.aSecondLater();
        // Clearing the merchant number lets a test tell that a fresh sign-in filled it in.
        CacheInstance.getInstance().setMerchant_num(null);
    }

    @Test
    public void theRightGestureSignsInWithTheStoredAccount() {
        // Nine hours back is past the eight hours after which the splash screen asks for the
        // gesture lock.
        signedInBefore(App.ACCOUNT, App.PASSWORD, 9);
        CacheInstance.getInstance().setStoredData(RuntimeEnvironment.getApplication(), App.ACCOUNT, "00010212");
        LockActivity lock = App.start(LockActivity.class, new Intent().putExtra("COMEFROM", "SPLASHACTIVITY"));
        App.draw(lock.findViewById(R.id.lock_pattern), GESTURE);
        App.waitForStarted(MainActivity.class);
        assertEquals("M0001", CacheInstance.getInstance().getMerchant_num());
        // current_time was seeded nine hours back and now lies within the last minute, so a
        // successful unlock stores the login time again.
        assertTrue(System.currentTimeMillis() - Long.parseLong(stored("current_time")) < 60000);
    }

    @Test
    public void theLoginScreensGestureButtonUnlocksTheTypedAccount() {
        signedInBefore(App.ACCOUNT, App.PASSWORD, 1);
        CacheInstance.getInstance().setStoredData(RuntimeEnvironment.getApplication(), App.ACCOUNT, "00010212");
        // Marks the agreement as accepted, so the login screen opens without asking for it.
        CacheInstance.getInstance().setStoredData(RuntimeEnvironment.getApplication(), "isPubUpPrivacyAgreement", "true");
        LoginActivity login = App.start(LoginActivity.class, new Intent());
        App.click(login, R.id.gestures_login);
        Intent started = App.waitForStarted(LockActivity.class);
        // The account filled in on the login screen travels to the lock screen as the extra
        // login_account.
        assertEquals(App.ACCOUNT, started.getStringExtra("login_account"));
        LockActivity lock = App.start(LockActivity.class, started);
        assertEquals(App.ACCOUNT, ((TextView) lock.findViewById(R.id.account_lock)).getText().toString());
        App.draw(lock.findViewById(R.id.lock_pattern), GESTURE);
        App.waitForStarted(MainActivity.class);
    }

    @Test
    public void wrongGesturesCountDownToThePasswordLogin() {
        signedInBefore(App.ACCOUNT, App.PASSWORD, 9);
        CacheInstance.getInstance().setStoredData(RuntimeEnvironment.getApplication(), App.ACCOUNT, "00010212");
        LockActivity lock = App.start(LockActivity.class, new Intent().putExtra("COMEFROM", "SPLASHACTIVITY"));
        View pattern = lock.findViewById(R.id.lock_pattern);
        TextView error = lock.findViewById(R.id.Input_error);
        // Two dots are refused as too short and not counted, so "number" stays "0".
        App.draw(pattern, 0, 1);
        assertEquals("至少连接4个点，请重试", error.getText().toString());
        assertEquals("0", stored("number"));
        // A wrong four-dot pattern counts, so the text shows five tries left out of six.
        App.draw(pattern, 0, 3, 6, 7);
        assertEquals("密码输入错误，您还可以输入5次", error.getText().toString());
        assertEquals("1", stored("number"));
        // Five more wrong draws bring the count to six, which ends the lock screen with a toast
        // and the password login.
        for (int i = 2; i <= 6; i++) {
            App.draw(pattern, 0, 3, 6, 7);
        }
        assertEquals("手势密码错误达到6次，请重新用账号密码登陆！", ShadowToast.getTextOfLatestToast());
        App.waitForStarted(LoginActivity.class);

        App.aSecondLater();
        // A later login screen still refuses the gesture button after six failures and starts
        // nothing.
        LoginActivity login = App.start(LoginActivity.class, new Intent());
        App.click(login, R.id.ys);
        App.click(login, R.id.gestures_login);
        assertEquals("手势密码错误达到6次，请重新用账号密码登陆！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theAccountLinkFallsBackToThePasswordLogin() {
        signedInBefore(App.ACCOUNT, App.PASSWORD, 9);
        LockActivity lock = App.start(LockActivity.class, new Intent().putExtra("COMEFROM", "SPLASHACTIVITY"));
        App.click(lock, R.id.gestures_login);
        App.waitForStarted(LoginActivity.class);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void aFirstLoginMustSetAGestureDrawnTwiceAlike() {
        App.signIn();
        MandatorySettingsGesturesPasswordActivity setup = App.start(MandatorySettingsGesturesPasswordActivity.class,
                App.waitForStarted(MandatorySettingsGesturesPasswordActivity.class));
        View pattern = setup.findViewById(R.id.lock_pattern);
        TextView top = setup.findViewById(R.id.top);
        // Back is ignored, so a first login cannot leave without setting a gesture.
        setup.onBackPressed();
        assertFalse(setup.isFinishing());
        // Three dots are refused before any first drawing is kept.
        App.draw(pattern, 0, 1, 2);
        assertEquals("至少连接绘制4个点", top.getText().toString());
        App.draw(pattern, GESTURE);
        assertEquals("请再次绘制手势密码", top.getText().toString());
        App.draw(pattern, 0, 3, 6, 7);
        assertEquals("与首次密码绘制不一致，请再次绘制", top.getText().toString());
        // A mismatched second drawing stores nothing; the account key stays empty until both
        // drawings agree.
        assertEquals("", stored(App.ACCOUNT));
        App.draw(pattern, GESTURE);
        assertEquals("00010212", stored(App.ACCOUNT));
        assertEquals("手势密码设置成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(setup.isFinishing());

        App.aSecondLater();
        App.signIn();
        // With a gesture stored, signing in again starts no setup screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
