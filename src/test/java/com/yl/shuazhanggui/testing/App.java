package com.yl.shuazhanggui.testing;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.squareup.okhttp.Dispatcher;
import com.squareup.okhttp.OkHttpClient;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.LoginActivity;
import com.yl.shuazhanggui.activity.MainActivity;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.mytools.ClickIntervalUtils;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user does: starts screens with the backend stand-in running, waits for their replies, signs in
 * through the login screen with the stand-in's account (stubs/backend/merchant.json).
 */
public final class App {
    /** The stand-in's administrator account. */
    public static final String ACCOUNT = "13900000000";
    public static final String PASSWORD = "123456";

    private App() {
    }

    /** Starts an activity as Android would, with the backend stand-in running. */
    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        Hosts.startBackend();
        ActivityController<T> controller = Robolectric.buildActivity(screen,
                intent == null ? null : intent.setClass(RuntimeEnvironment.getApplication(), screen));
        return controller.setup().get();
    }

    /** Starts the activity that the last startActivity of the app asked for. */
    public static <T extends Activity> T startNext(Class<T> screen) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null || !screen.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + " to start, got " + next);
        }
        return start(screen, next);
    }

    /**
     * Runs the main looper until the condition holds: the backend's replies arrive on OkHttp's threads and are
     * posted to it. Fails after 30 s.
     */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                Thread.sleep(10);
            }
        } catch (AssertionError | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits for the next activity the app starts, and returns its intent. */
    public static Intent waitForStarted(final Class<? extends Activity> screen) {
        final Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (next != null && !screen.getName().equals(next.getComponent() == null ? null
                    : next.getComponent().getClassName())) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            started[0] = next;
            return next != null;
        });
        return started[0];
    }

    /** The requests the app has sent whose replies are not yet posted to the main thread. */
    public static int requestsPending() {
        Dispatcher requests = ((OkHttpClient) ReflectionHelpers.getField(OkHttpHelper.getInstance(), "okHttpClient")).getDispatcher();
        return requests.getRunningCallCount() + requests.getQueuedCallCount();
    }

    /** Waits for a toast with this text. */
    public static void waitForToast(final String text) {
        waitFor(() -> ShadowToast.showedToast(text));
    }

    /** Types into a text field of the screen. */
    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Taps a view of the screen. */
    public static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets a second pass, as between a user's taps: the app lets a button act at most once a second
     * (ClickIntervalUtils) and shows the same toast text at most once a second (BToast).
     */
    public static void aSecondLater() {
        try {
            Field click = ClickIntervalUtils.class.getDeclaredField("lastClickTime");
            click.setAccessible(true);
            click.setLong(null, 0);
            Field toast = BToast.class.getDeclaredField("delay");
            toast.setAccessible(true);
            toast.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Draws a gesture on a LockPatternView through the dots numbered 0..8 row by row, as a finger would. */
    public static void draw(View lock, int... dots) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= dots.length; i++) {
            int dot = dots[Math.min(i, dots.length - 1)];
            float x = (dot % 3 + 0.5f) * lock.getWidth() / 3, y = (dot / 3 + 0.5f) * lock.getHeight() / 3;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == dots.length ? MotionEvent.ACTION_UP
                    : MotionEvent.ACTION_MOVE;
            lock.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, x, y, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in through the login screen with the stand-in's administrator account; returns the main screen. */
    public static MainActivity signIn() {
        return signIn(ACCOUNT, PASSWORD);
    }

    /** Signs in through the login screen as a user would; returns the main screen it opens. */
    public static MainActivity signIn(String account, String password) {
        // what the launcher start (SplashActivity) sets before the login screen; MainActivity builds its tabs only then
        CacheInstance.getInstance().setBackstage_killing(1);
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.text_account, account);
        type(login, R.id.text_password, password);
        CheckBox agree = login.findViewById(R.id.ys);
        if (!agree.isChecked()) {
            agree.performClick();
        }
        aSecondLater();
        click(login, R.id.login_btn);
        return start(MainActivity.class, waitForStarted(MainActivity.class));
    }
}
