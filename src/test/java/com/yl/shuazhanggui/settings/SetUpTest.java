/*
 * Robolectric tests for the settings tab: each test signs in through App, opens the tab with
 * settingsTab, then drives the screens its rows start and checks toasts, stored values, push
 * aliases and started services. Robolectric only records the activities and services the app
 * starts. So each test launches the recorded intent itself, with App.start or
 * Robolectric.buildService, to follow the flow one screen further. The field offered carries the
 * version record that the update test adds to the backend, and tearDown removes it afterwards.
 * started and settingsTab both pop entries from Robolectric's queue of started components, so how
 * often they run changes what later checks see.
 */
package com.yl.shuazhanggui.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.LoginActivity;
import com.yl.shuazhanggui.activity.MainActivity;
import com.yl.shuazhanggui.activity.setting.AnQuanActivity;
import com.yl.shuazhanggui.activity.setting.ConnectBTPairedActivity;
import com.yl.shuazhanggui.activity.setting.NetWorkTestingActivity;
import com.yl.shuazhanggui.activity.setting.PushNotificationsActivity;
import com.yl.shuazhanggui.activity.setting.SelectShopActivity;
import com.yl.shuazhanggui.activity.setting.SetUpActivity;
import com.yl.shuazhanggui.activity.setting.SoundOptionsActivity;
import com.yl.shuazhanggui.activity.setting.otherSettings.ModifyGesturesPasswordActivity;
import com.yl.shuazhanggui.activity.setting.selfHelpPayPollingService.VoiceRemindService;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.mytools.WorkService;
import com.yl.shuazhanggui.testing.App;
import com.yl.shuazhanggui.testing.BluetoothPrinter;
import com.yl.shuazhanggui.testing.Hosts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings tab (SetUp_F): the current shop, its rows, the network test, the Bluetooth printer, the app update, log out. */
@RunWith(RobolectricTestRunner.class)
public class SetUpTest {
    /**
     * Null unless the update test ran; tearDown uses it to undo the offered version so later
     * sign-ins see no newer release.
     */
    private Map<String, Object> offered;

    @Before
    public void setUp() {
        App.aSecondLater();
    }

    @After
    public void tearDown() {
        if (offered != null) {
            // Removes the record by its "id" entry; without this, later tests in the run would
            // find an update marker on the settings tab.
            Hosts.backendStore("remove", "appVersions", offered.get("id"));
        }
    }

    @Test
    public void theAdministratorPicksTheCurrentShop() {
        MainActivity main = settingsTab(App.signIn());
        TextView shop = main.findViewById(R.id.merchant_name);
        // The shop shown before picking; after the pick it must read 演示二店.
        assertEquals("演示一店", shop.getText().toString());
        App.click(main, R.id.merchant_name_selection);
        // The shop row starts its screen for a result; the recorded request is kept so its intent
        // can start SelectShopActivity by hand and later be answered through receiveResult.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        SelectShopActivity select = App.start(SelectShopActivity.class, asked.intent);
        ListView shops = select.findViewById(R.id.content_view);
        // Both shops must load before searching, or the count of one below could pass before
        // filtering happened.
        App.waitFor(() -> shops.getChildCount() == 2);
        App.click(select, R.id.search);
        // Searching for "二" narrows the two shops to the single row picked below.
        App.type(select, R.id.name_store, "二");
        App.click(select, R.id.search_or_cancel);
        App.waitFor(() -> shops.getChildCount() == 1);
        shops.getChildAt(0).findViewById(R.id.relativeLayout).performClick();
        assertEquals("选择店铺成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(select.isFinishing());
        // Picking a shop switches the session token to that shop's, the same value then bound as a
        // push alias.
        assertEquals("tkM000291c4", CacheInstance.getInstance().getToken());

        // The result comes back as RESULT_CANCELED with no data, yet the main screen still
        // refreshes the shop name, binds the new alias and starts VoiceRemindService, so that
        // refresh does not depend on RESULT_OK.
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertEquals("演示二店", shop.getText().toString());
        assertTrue(PushServiceFactory.getCloudPushService().aliases.contains("tkM000291c4"));
        assertTrue(started(VoiceRemindService.class));
    }

    @Test
    public void onlyTheAdministratorMayPickTheShop() {
        // A second account whose level label reads 收银员; the shop row must refuse it.
        MainActivity main = settingsTab(App.signIn("13900000002", "222222"));
        assertEquals("收银员", ((TextView) main.findViewById(R.id.text_level)).getText().toString());
        App.click(main, R.id.merchant_name_selection);
        assertEquals("你不是管理员，没有权限！", ShadowToast.getTextOfLatestToast());
        // Nothing was started, so the refusal happens before any navigation.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void eachRowOpensItsScreen() {
        MainActivity main = settingsTab(App.signIn());
        // rows and screens are parallel arrays: clicking rows[i] must start screens[i], so an
        // added row needs its screen at the same index.
        int[] rows = {R.id.other_settings, R.id.sound_options, R.id.booth_btn, R.id.push_notifications,
                R.id.gestures_password, R.id.aq, R.id.network_testing};
        Class<?>[] screens = {SetUpActivity.class, SoundOptionsActivity.class, ConnectBTPairedActivity.class,
                PushNotificationsActivity.class, ModifyGesturesPasswordActivity.class, AnQuanActivity.class,
                NetWorkTestingActivity.class};
        // The POS setting row stays hidden for this account, so it is not in the rows checked.
        assertEquals(View.GONE, main.findViewById(R.id.pos_setting_btn).getVisibility());
        for (int i = 0; i < rows.length; i++) {
            App.click(main, rows[i]);
            // getNextStartedActivity pops the intent, so each pass sees only what its own click
            // started.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void theNetworkTestRunsToTheEnd() {
        NetWorkTestingActivity test = App.start(NetWorkTestingActivity.class, new Intent());
        View state = test.findViewById(R.id.showState_tv);
        assertEquals(View.GONE, state.getVisibility());
        // Advances the main looper by five seconds of simulated time so the progress label can
        // reach 100% and the state text can appear.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("100%", ((TextView) test.findViewById(R.id.pgtv)).getText().toString());
        assertEquals(View.VISIBLE, state.getVisibility());
        // The report for httpPath5 is treated as the last line the test writes; only then are
        // failures looked for.
        App.waitFor(() -> ((TextView) state).getText().toString().contains(HttpPath.httpPath5() + " 连接正常"));
        assertFalse(((TextView) state).getText().toString().contains("失败"));
    }

    @Test
    public void aHostThatTakesTheConnectionButNeverAnswersIsReportedAsFailed() throws IOException {
        // Port 0 takes a free port, the backlog is 5 and the socket listens on loopback only.
        // accept is never called, so connections are queued but get no answer.
        try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            String host = "127.0.0.1:" + silent.getLocalPort();
            // Points the stored domain name at the silent socket, so the network test probes it
            // alongside its other hosts.
            CacheInstance.getInstance().setStoredData(RuntimeEnvironment.getApplication(), "sp_domain_name", host);
            TextView state = App.start(NetWorkTestingActivity.class, new Intent()).findViewById(R.id.showState_tv);
            App.waitFor(() -> state.getText().toString().contains(HttpPath.httpPath5() + " 连接正常"));
            // The whole state text is the assertion message, so a failure shows what the screen
            // actually reported.
            assertTrue(state.getText().toString(), state.getText().toString().contains("https://" + host + "/ 连接失败"));
        }
    }

    @Test
    public void aPairedBluetoothPrinterIsConnected() {
        Hosts.installBluetoothPrinter();
        // workThread is static and outlives a test, so a thread left by an earlier test is quit
        // and cleared; the connection checked at the end must then come from this run.
        if (WorkService.workThread != null) {
            WorkService.workThread.quit();
            WorkService.workThread = null;
        }
        ConnectBTPairedActivity pair = App.start(ConnectBTPairedActivity.class, new Intent());
        // The pairing screen asks for WorkService; the test builds and creates that service from
        // the recorded intent, since Robolectric does not run started services by itself.
        Robolectric.buildService(WorkService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create();
        TextView state = pair.findViewById(R.id.bt_state);
        assertEquals("未连接", state.getText().toString());
        ListView printers = pair.findViewById(R.id.content_view);
        App.waitFor(() -> printers.getChildCount() == 1);
        // Each printer row shows the name, a newline, then the address.
        assertEquals(BluetoothPrinter.NAME + "\n" + BluetoothPrinter.ADDRESS, ((TextView) printers.getChildAt(0)).getText().toString());
        printers.performItemClick(printers.getChildAt(0), 0, 0);
        // The state changes from 未连接 to 连接到: plus the printer name once the click on position 0
        // has connected.
        App.waitFor(() -> state.getText().toString().equals("连接到:" + BluetoothPrinter.NAME));
        assertTrue(WorkService.workThread.isConnected());
    }

    @Test
    public void theUpdateRowOffersANewerVersionAndRefusesAnArchiveNotSignedLikeTheApp() throws Exception {
        // Offers version "2" in the backend; the returned record is kept in offered for tearDown.
        offered = BackendStore.offerVersion("2");
        // External storage is reported as mounted for the download that the update writes.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = settingsTab(App.signIn());
        View marker = main.findViewById(R.id.updated_version_image);
        // The marker turns visible once the app has compared its version with the offered one.
        App.waitFor(() -> marker.getVisibility() == View.VISIBLE);
        App.click(main, R.id.updated_version);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation speaks of a non-wifi network before anything is downloaded.
        assertEquals("当前非wifi环境，是否更新", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // updatedFile stays empty until the download is recorded; the first seven characters of
        // its value are dropped to get the file path.
        App.waitFor(() -> !CacheInstance.getInstance().getStoredData(main, "updatedFile").isEmpty());
        File apk = new File(CacheInstance.getInstance().getStoredData(main, "updatedFile").substring(7));
        // The archive is deleted and no install screen is started, which is how the refusal of a
        // differently signed archive shows.
        App.waitFor(() -> !apk.exists());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void logOutTurnsPushOffAndReturnsToTheLoginScreen() {
        MainActivity main = settingsTab(App.signIn());
        App.click(main, R.id.log_out);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work that confirming the log-out posted to the main looper before the stored
        // values are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", CacheInstance.getInstance().getStoredData(main, "direct_entry"));
        assertFalse(PushServiceFactory.getCloudPushService().pushChannelOn);
        assertEquals(VoiceRemindService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        Intent login = App.waitForStarted(LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK makes the login screen replace the whole back stack.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
    }

    /** Whether the app started this service (since the last look). */
    static boolean started(Class<?> service) {
        // Pops recorded service starts until one matches or the queue is empty. Starts popped
        // before a match are consumed, and those after it stay queued for the next call.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(service.getName())) {
                return true;
            }
        }
        return false;
    }

    /** Opens the settings tab (past the gesture setup a first login asks for). */
    static MainActivity settingsTab(MainActivity main) {
        // The empty body only drains every recorded activity start, such as the gesture setup
        // after a first login, so later checks see only what the test itself triggers.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the gesture setup screen MainActivity asked for
        }
        // This tab is the one that shows SetUp_F, per MainTabsTest.
        App.click(main, R.id.iv_LinearLayout_4);
        return main;
    }
}
