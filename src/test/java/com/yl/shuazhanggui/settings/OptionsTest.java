/*
 * Robolectric tests that click each switch of the settings screens and then check two things: the
 * value CacheInstance stores under that switch's key, and the drawable resource the switch button
 * shows. Most switches here alternate between storing "1" and ""; the gesture check alternates
 * between "open" and "close". The voice switch first shows a dialog and a runtime permission
 * request, and answerPermissions completes that request by calling onRequestPermissionsResult
 * directly. The stored and store helpers are package-visible, so the other settings tests read the
 * same CacheInstance values.
 */
package com.yl.shuazhanggui.settings;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.setting.PushNotificationsActivity;
import com.yl.shuazhanggui.activity.setting.SoundOptionsActivity;
import com.yl.shuazhanggui.activity.setting.otherSettings.ModifyGesturesPasswordActivity;
import com.yl.shuazhanggui.activity.setting.otherSettings.SetUpGesturesPasswordActivity;
import com.yl.shuazhanggui.activity.setting.selfHelpPayPollingService.VoiceRemindService;
import com.yl.shuazhanggui.testing.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The switches of the settings tab: voice, self-service printing, the order QR, push, the gesture check and the gesture itself. */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {
    /**
     * These are both storage permissions the voice switch asks for; granting both in the
     * application lets the second permission answer succeed.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Before
    public void setUp() {
        App.aSecondLater();
    }

    @Test
    public void voiceAnnouncementNeedsTheStoragePermissionToTurnOn() {
        store("sound_options", "1");   // as the first start leaves it
        SoundOptionsActivity screen = App.start(SoundOptionsActivity.class, new Intent());
        ImageButton voice = screen.findViewById(R.id.sound_options);
        // For this switch a stored "1" means off and shows the _guan drawable; turning it on later
        // stores "" and shows the _open drawable.
        assertEquals(R.drawable.management_gestures_password_guan, icon(voice));
        App.click(screen, R.id.sound_options);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("声音提醒需要存储权限", ((TextView) ask.findViewById(R.id.t)).getText().toString());
        ask.findViewById(R.id.ok).performClick();
        // A denied answer leaves the stored "1" as it was, so the switch stays off and a toast
        // reports the missing permission.
        answerPermissions(screen, PackageManager.PERMISSION_DENIED);
        assertEquals("  未获得存储权限", ShadowToast.getTextOfLatestToast());
        assertEquals("1", stored("sound_options"));

        App.click(screen, R.id.sound_options);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // Unlike the first attempt, the permissions are granted in the shadow application before
        // the answer is delivered.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        answerPermissions(screen, PackageManager.PERMISSION_GRANTED);
        assertEquals("", stored("sound_options"));
        assertEquals(R.drawable.management_gestures_password_open, icon(voice));

        // Turning the switch off asks for nothing: the third click goes straight back to "1", with
        // no dialog or permission step.
        App.click(screen, R.id.sound_options);
        assertEquals("1", stored("sound_options"));
        assertEquals(R.drawable.management_gestures_password_guan, icon(voice));
    }

    @Test
    public void selfServicePrintingStartsAndStopsTheOrderService() {
        SoundOptionsActivity screen = App.start(SoundOptionsActivity.class, new Intent());
        App.click(screen, R.id.whether_print);
        assertEquals("1", stored("self_help_pay_print"));
        // Turning printing on must start VoiceRemindService, and turning it off must stop it;
        // getNextStartedService and getNextStoppedService each take one queued intent.
        assertEquals(VoiceRemindService.class.getName(), shadowOf(screen).getNextStartedService().getComponent().getClassName());
        App.click(screen, R.id.whether_print);
        assertEquals("", stored("self_help_pay_print"));
        assertEquals(VoiceRemindService.class.getName(), shadowOf(screen).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void theOrderQrOnReceiptsTurnsOffAndOn() {
        SoundOptionsActivity screen = App.start(SoundOptionsActivity.class, new Intent());
        ImageButton qr = screen.findViewById(R.id.print_qrcode_options);
        // Unlike the voice switch, this one starts out showing the _open drawable, and its first
        // click stores "1" to turn it off.
        assertEquals(R.drawable.management_gestures_password_open, icon(qr));
        App.click(screen, R.id.print_qrcode_options);
        assertEquals("1", stored("print_qrcode_options"));
        assertEquals(R.drawable.management_gestures_password_guan, icon(qr));
        App.click(screen, R.id.print_qrcode_options);
        assertEquals("", stored("print_qrcode_options"));
    }

    @Test
    public void pushNotificationsTurnThePushChannelOnAndOff() {
        store("push_channel", "1");
        CloudPushService push = PushServiceFactory.getCloudPushService();
        // pushChannelOn is set to false before the screen opens, so the assertion after the click
        // shows that the click itself turned the channel on.
        push.pushChannelOn = false;
        PushNotificationsActivity screen = App.start(PushNotificationsActivity.class, new Intent());
        App.click(screen, R.id.push_choose);
        assertEquals("", stored("push_channel"));
        assertTrue(push.pushChannelOn);
        assertEquals(R.drawable.management_gestures_password_open, icon(screen.findViewById(R.id.push_choose)));
        App.click(screen, R.id.push_choose);
        assertEquals("1", stored("push_channel"));
        assertEquals(false, push.pushChannelOn);
    }

    @Test
    public void theGestureCheckIsOnUntilTurnedOff() {
        ModifyGesturesPasswordActivity screen = App.start(ModifyGesturesPasswordActivity.class, new Intent());
        ImageButton check = screen.findViewById(R.id.gestures_choose);
        // Right after the screen starts, the key already reads "open", so the check is on until
        // someone turns it off.
        assertEquals("open", stored("gestures_choose"));
        assertEquals(R.drawable.management_gestures_password_open, icon(check));
        App.click(screen, R.id.gestures_choose);
        assertEquals("close", stored("gestures_choose"));
        assertEquals("关闭安全认证", ShadowToast.getTextOfLatestToast());
        App.click(screen, R.id.gestures_choose);
        assertEquals("open", stored("gestures_choose"));
        assertEquals("开启安全认证", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewGestureNeedsTheLoginPassword() {
        App.signIn();
        ModifyGesturesPasswordActivity screen = App.start(ModifyGesturesPasswordActivity.class, new Intent());
        App.click(screen, R.id.modify_gestures_password);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("账号：" + App.ACCOUNT, ((TextView) ask.findViewById(R.id.title)).getText().toString());
        ((TextView) ask.findViewById(R.id.password)).setText("654321");
        // A wrong password keeps the dialog open, sets the prompt text and shows a toast; the
        // prompt is awaited with waitFor rather than read at once.
        ask.findViewById(R.id.determine).performClick();
        TextView prompt = ask.findViewById(R.id.prompt);
        App.waitFor(() -> "密码错误，请重新输入".equals(prompt.getText().toString()));
        assertEquals("账号/密码不正确，请重新输入", ShadowToast.getTextOfLatestToast());

        ((TextView) ask.findViewById(R.id.password)).setText(App.PASSWORD);
        ask.findViewById(R.id.determine).performClick();
        // The dialog closes once the password is accepted, and after that the screen has asked for
        // the gesture drawing screen with request code 55.
        App.waitFor(() -> !ask.isShowing());
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(55, asked.requestCode);
        SetUpGesturesPasswordActivity draw = App.start(SetUpGesturesPasswordActivity.class, asked.intent);
        // Drawing the same pattern twice confirms it. The pattern is then stored under the account
        // name, and the drawing screen finishes.
        App.draw(draw.findViewById(R.id.lock_pattern), 3, 4, 5, 8);
        App.draw(draw.findViewById(R.id.lock_pattern), 3, 4, 5, 8);
        assertEquals("10111222", stored(App.ACCOUNT));
        assertTrue(draw.isFinishing());
        // Results are not passed between these separately started activities, so the drawing
        // screen's result code is delivered to the screen by hand.
        shadowOf(screen).receiveResult(asked.intent, shadowOf(draw).getResultCode(), null);
        assertEquals("修改成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.state)).getText().toString());

        Dialog success = ShadowDialog.getLatestDialog();
        // Leaving a second drawing screen through its back button must add no new dialog and must
        // leave the stored pattern as it was.
        SetUpGesturesPasswordActivity back = App.start(SetUpGesturesPasswordActivity.class, asked.intent);
        App.click(back, R.id.button_back);
        shadowOf(screen).receiveResult(asked.intent, shadowOf(back).getResultCode(), null);
        assertEquals(success, ShadowDialog.getLatestDialog());
        assertEquals("10111222", stored(App.ACCOUNT));
    }

    /** The user answers the permission request the screen made. */
    private static void answerPermissions(Activity screen, int answer) {
        // Only the last request is answered. Every requested permission gets the same answer, so
        // the permission and result arrays passed on have the same length.
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        int[] answers = new int[request.requestedPermissions.length];
        Arrays.fill(answers, answer);
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, answers);
    }

    private static int icon(ImageButton button) {
        // Buttons are compared by the resource id their drawable was created from, which is how
        // the tests tell the _open and _guan icons apart.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    static String stored(String key) {
        // This reads through the app's own CacheInstance, so assertions see exactly what the
        // screens wrote; the tests expect "" for a switch that was turned back.
        return CacheInstance.getInstance().getStoredData(RuntimeEnvironment.getApplication(), key);
    }

    static void store(String key, String value) {
        CacheInstance.getInstance().setStoredData(RuntimeEnvironment.getApplication(), key, value);
    }
}
