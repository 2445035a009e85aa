package com.yl.shuazhanggui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.yl.shuazhanggui.activity.LoginActivity;
import com.yl.shuazhanggui.activity.MainActivity;
import com.yl.shuazhanggui.activity.MandatorySettingsGesturesPasswordActivity;
import com.yl.shuazhanggui.testing.App;
import com.yl.shuazhanggui.testing.Hosts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README, "Start"): starts the app from the manifest's launcher activity with the backend and device
 * stand-ins running, signs in through the login screen with the stand-in's account as a user would, and prints each
 * screen it reaches, ending on the main screen's home tab with today's figures. Not a test (surefire's default pattern
 * doesn't match it): mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Hosts.startBackend();
        Hosts.installDallaNexTerminal();
        Hosts.installWoyouPrinter();
        Hosts.installVelrorioDeviceService();
        Hosts.installBluetoothPrinter();
        Hosts.scanScreen(); // the scan screen ends its process after a scan, a process of its own on the device
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityInfo launcher = app.getPackageManager().getActivityInfo(launch.getComponent(), 0);
        Activity splash = App.start(Class.forName(launcher.name).asSubclass(Activity.class), launch);
        show(splash);

        LoginActivity login = App.start(LoginActivity.class, App.waitForStarted(LoginActivity.class));
        show(login);
        ShadowDialog.getLatestDialog().findViewById(R.id.i_know_btn).performClick(); // 同意
        App.type(login, R.id.text_account, App.ACCOUNT);
        App.type(login, R.id.text_password, App.PASSWORD);
        ((CheckBox) login.findViewById(R.id.ys)).performClick();
        show(login);
        App.click(login, R.id.login_btn);

        MainActivity main = App.start(MainActivity.class, App.waitForStarted(MainActivity.class));
        MandatorySettingsGesturesPasswordActivity gesture = App.start(MandatorySettingsGesturesPasswordActivity.class,
                App.waitForStarted(MandatorySettingsGesturesPasswordActivity.class));
        show(gesture);
        View lock = gesture.findViewById(R.id.lock_pattern);
        App.draw(lock, 0, 1, 2, 5, 8);
        App.draw(lock, 0, 1, 2, 5, 8);
        show(gesture);

        TextView total = main.findViewById(R.id.total_amount);
        App.waitFor(() -> total.getText().length() > 0);
        show(main);
    }

    /** Prints the screen's name and the texts it shows (with the dialog on top of it, if any). */
    private static void show(Activity screen) {
        List<String> texts = new ArrayList<>();
        texts(screen.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts.add("对话框:");
            texts(dialog.getWindow().getDecorView(), texts);
        }
        System.out.println("== " + screen.getClass().getSimpleName() + (screen.isFinishing() ? " (已关闭)" : ""));
        System.out.println("   " + String.join(" | ", texts));
    }

    private static void texts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() == 0 ? "" : text.getTransformationMethod()
                    instanceof PasswordTransformationMethod ? text.getText().toString().replaceAll(".", "•") : text.getText();
            String mark = view instanceof CheckBox ? (((CheckBox) view).isChecked() ? "[x] " : "[ ] ") : "";
            if (shown.length() > 0 || mark.length() > 0) {
                texts.add(mark + shown.toString().trim());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
