/*
 * Robolectric tests that drive the screens reached from SetUpActivity and from the privacy centre.
 * They click rows, fill fields and answer dialogs, then check the started intents, toasts, stored
 * values and loaded web pages. The password test changes the cashier's password in the backend
 * store, so tearDown writes the old password back through BackendStore after every test. Helpers
 * find views by id or, in tap, by their visible text, and prompt reads the message of the latest
 * dialog.
 */
package com.yl.shuazhanggui.settings;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.LoginActivity;
import com.yl.shuazhanggui.activity.homePage.QuickLoanActivity;
import com.yl.shuazhanggui.activity.setting.AnQuanActivity;
import com.yl.shuazhanggui.activity.setting.AnQuanSetActivity;
import com.yl.shuazhanggui.activity.setting.SetUpActivity;
import com.yl.shuazhanggui.activity.setting.otherSettings.DomainNameConfigurationActivity;
import com.yl.shuazhanggui.activity.setting.otherSettings.FeedbackActivity;
import com.yl.shuazhanggui.activity.setting.otherSettings.ModifyPasswordActivity;
import com.yl.shuazhanggui.activity.setting.otherSettings.PrintConnectionsActivity;
import com.yl.shuazhanggui.activity.setting.otherSettings.SetPrintSpanActivity;
import com.yl.shuazhanggui.activity.setting.otherSettings.UserAndPrivacyActivity;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.testing.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static com.yl.shuazhanggui.settings.OptionsTest.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "other settings" screens (SetUpActivity), the privacy centre and the system permissions screen. */
@RunWith(RobolectricTestRunner.class)
public class OtherSettingsTest {
    /** A cashier of shop M0002 whose password the password test changes (and this class restores). */
    private static final String CASHIER = "13900000003";
    /**
     * tearDown restores this password after each test, so the password test leaves the account
     * usable for later tests.
     */
    private static final String CASHIER_PASSWORD = "333333";

    @Before
    public void setUp() {
        App.aSecondLater();
    }

    @After
    public void tearDown() {
        // JUnit runs this even when a test fails part-way, so the password test cannot leave the
        // account on its new password.
        BackendStore.user(CASHIER).put("password", CASHIER_PASSWORD);
    }

    @Test
    public void eachRowOpensItsScreen() {
        SetUpActivity hub = App.start(SetUpActivity.class, new Intent());
        int[] rows = {R.id.modify_password, R.id.domain_name_configuration, R.id.print_connections, R.id.set_print_span,
                R.id.feedback, R.id.user_btn, R.id.privacy_btn};
        Class<?>[] screens = {ModifyPasswordActivity.class, DomainNameConfigurationActivity.class, PrintConnectionsActivity.class,
                SetPrintSpanActivity.class, FeedbackActivity.class, UserAndPrivacyActivity.class, UserAndPrivacyActivity.class};
        // Rows and screens are matched by index, so the two arrays must keep the same length and
        // order.
        for (int i = 0; i < rows.length; i++) {
            App.click(hub, rows[i]);
            Intent next = shadowOf(hub).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Indexes 5 and 6 are the user-agreement and privacy rows. Both open
            // UserAndPrivacyActivity and tell it which page to show by passing their own view id
            // as userOrprivacy.
            if (i >= 5) {
                assertEquals(rows[i], next.getIntExtra("userOrprivacy", 0));
            }
        }
    }

    @Test
    public void changingThePasswordChecksTheFieldsAndSignsOut() {
        App.signIn(CASHIER, CASHIER_PASSWORD);
        ModifyPasswordActivity screen = App.start(ModifyPasswordActivity.class, new Intent());
        App.aSecondLater();
        // The first click, made with every field empty, gives the empty-account prompt.
        App.click(screen, R.id.determine);
        assertEquals("用户账号不能为空!", prompt());
        // A mismatched confirmation (444444 against 444445) is asserted at once, with no waitFor,
        // unlike the wrong-password case below.
        fill(screen, CASHIER, CASHIER_PASSWORD, "444444", "444445");
        App.aSecondLater();
        App.click(screen, R.id.determine);
        assertEquals("两次输入的新密码不同!", prompt());
        fill(screen, CASHIER, "000000", "444444", "444444");
        App.aSecondLater();
        App.click(screen, R.id.determine);
        // The wrong original password is reported later than the field checks, so this prompt is
        // waited for.
        App.waitFor(() -> "原密码错误".equals(prompt()));

        fill(screen, CASHIER, CASHIER_PASSWORD, "444444", "444444");
        App.aSecondLater();
        App.click(screen, R.id.determine);
        // On success the screen sends the user to LoginActivity in a new, cleared task. The
        // sign-in with 444444 that follows shows the backend took the new password.
        Intent login = App.waitForStarted(LoginActivity.class);
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
        App.aSecondLater();
        App.signIn(CASHIER, "444444");
    }

    @Test
    public void theApiDomainIsSetByAnAdministratorAfterAProbe() {
        // This account can sign in but is refused as the administrator by the domain dialog;
        // App.ACCOUNT is accepted.
        App.signIn("13900000001", "111111");
        DomainNameConfigurationActivity screen = App.start(DomainNameConfigurationActivity.class, new Intent());
        assertEquals("当前域名：https://mapi.shop-service.example/", text(screen, R.id.current_domain_name));
        App.click(screen, R.id.configuration);
        adminLogin("13900000001", "111111");
        App.waitForToast("请输入管理员账号！");
        App.click(screen, R.id.configuration);
        adminLogin(App.ACCOUNT, App.PASSWORD);
        App.waitForToast("管理员账号正确！");

        // A domain that fails its check must leave sp_domain_name empty.
        App.type(screen, R.id.enter_domain_name, "nowhere.example");
        App.aSecondLater();
        App.click(screen, R.id.configuration);
        App.waitForToast("域名配置错误！");
        assertEquals("", stored("sp_domain_name"));

        App.type(screen, R.id.enter_domain_name, "papi.shop-service.example");
        App.aSecondLater();
        App.click(screen, R.id.configuration);
        App.waitFor(() -> "配置成功".equals(text(screen, R.id.title_text)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.successful).getVisibility());
        // After a successful check, HttpPath uses the new host with https and a trailing slash.
        assertEquals("https://papi.shop-service.example/", HttpPath.httpPath());
        App.aSecondLater();
        App.signIn();
    }

    @Test
    public void feedbackIsSentAndTheBoxCleared() {
        FeedbackActivity screen = App.start(FeedbackActivity.class, new Intent());
        App.click(screen, R.id.submit);
        assertEquals("请输入内容！", ShadowToast.getTextOfLatestToast());
        // The text has spaces around it. Submitting it succeeds, and the box is emptied.
        App.type(screen, R.id.feedback, "  打印太慢了  ");
        App.aSecondLater();
        App.click(screen, R.id.submit);
        App.waitForToast("提交成功，感谢您的反馈");
        assertEquals("", text(screen, R.id.feedback));
    }

    @Test
    public void thePrintConnectionsSwitchIsStored() {
        PrintConnectionsActivity screen = App.start(PrintConnectionsActivity.class, new Intent());
        App.click(screen, R.id.print_connections__options);
        assertEquals("1", stored("print_connections__options"));
        App.click(screen, R.id.print_connections__options);
        assertEquals("", stored("print_connections__options"));
    }

    @Test
    public void theDefaultPrintSpanStaysWithinAMonth() {
        SetPrintSpanActivity screen = App.start(SetPrintSpanActivity.class, new Intent());
        EditText span = screen.findViewById(R.id.et_set_span);
        assertEquals("1", span.getHint().toString());
        // The span field corrects itself as text is set: 45 becomes 31 and 0 becomes 1, each with
        // a toast, so the value stays within 1 to 31.
        span.setText("45");
        assertEquals("31", span.getText().toString());
        assertEquals("最大时间不超过31天", ShadowToast.getTextOfLatestToast());
        span.setText("0");
        assertEquals("1", span.getText().toString());
        assertEquals("最小时间为1天", ShadowToast.getTextOfLatestToast());
        span.setText("7");
        // Leaving through the back button saves the value as the int "old" in
        // SetSpan_SharedPreference, and a newly started screen shows it as the hint.
        App.click(screen, R.id.button_back);
        SharedPreferences saved = screen.getSharedPreferences("SetSpan_SharedPreference", 0);
        assertEquals(7, saved.getInt("old", 1));
        assertEquals("7", ((EditText) App.start(SetPrintSpanActivity.class, new Intent()).findViewById(R.id.et_set_span)).getHint().toString());
    }

    @Test
    public void theAgreementPagesShowThisAppsText() {
        UserAndPrivacyActivity page = App.start(UserAndPrivacyActivity.class, new Intent().putExtra("userOrprivacy", R.id.user_btn));
        // The user agreement loads a local asset, not a web address.
        assertEquals("file:///android_asset/normal.html", shadowOf((WebView) page.findViewById(R.id.webview_html)).getLastLoadedUrl());
    }

    @Test
    public void thePrivacyCentreOpensEachPage() {
        AnQuanActivity centre = App.start(AnQuanActivity.class, new Intent());
        String[] rows = {"隐私政策", "隐私政策摘要", "第三方SDK列表", "用户协议", "应用权限说明", "个人信息收集清单"};
        // Row labels, page titles and page files share an index; only the fourth title differs
        // from its row label.
        String[] titles = {"隐私政策", "隐私政策摘要", "第三方SDK列表", "收单宝用户协议", "应用权限说明", "个人信息收集清单"};
        String[] pages = {"privacy.html", "收单宝隐私政策摘要.html", "收单宝接入第三方SDK目录.html", "用户协议.html", "应用权限说明.html", "个人信息清单明细.html"};
        for (int i = 0; i < rows.length; i++) {
            tap(centre, rows[i]);
            Intent next = shadowOf(centre).getNextStartedActivity();
            QuickLoanActivity page = App.start(QuickLoanActivity.class, next);
            assertEquals("https://www.vendor.example/policy/" + pages[i], shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
            assertEquals(titles[i], text(page, R.id.title_text));
            // Only the first page, the privacy policy, shows the withdraw view.
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, page.findViewById(R.id.withdraw).getVisibility());
        }
        tap(centre, "系统权限管理");
        assertEquals(AnQuanSetActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePermissionsScreenShowsGrantsAndRestartsTheAppWhenOneChanged() {
        // An ActivityController is used so the screen can be paused, stopped, restarted and
        // resumed around the permission change.
        ActivityController<AnQuanSetActivity> controller = Robolectric.buildActivity(AnQuanSetActivity.class).setup();
        AnQuanSetActivity screen = controller.get();
        assertEquals("未开启", text(screen, R.id.xt1b));
        tap(screen, "相机权限");
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.yl.shuazhanggui", settings.getDataString());
        controller.pause().stop();
        // The camera permission is granted while the screen is stopped, as if it had been changed
        // in the system settings it opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        controller.restart().resume();
        assertEquals("已开启", text(screen, R.id.xt1b));
        assertEquals("未开启", text(screen, R.id.xt2b));
        // A changed grant makes the screen restart the app from SplashActivity with CLEAR_TOP and
        // store "false" under setting.
        Intent restart = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.yl.shuazhanggui.activity.SplashActivity", restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals("false", stored("setting"));
    }

    private static void fill(ModifyPasswordActivity screen, String account, String original, String password, String confirm) {
        App.type(screen, R.id.account, account);
        App.type(screen, R.id.edit_original_cipher, original);
        App.type(screen, R.id.edit_new_password, password);
        App.type(screen, R.id.edit_confirm_password, confirm);
    }

    /** The text of the latest prompt dialog. */
    private static String prompt() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // This returns null when no dialog has been shown yet, so the waitFor in the password test
        // simply keeps waiting.
        return dialog == null ? null : ((TextView) dialog.findViewById(R.id.text)).getText().toString();
    }

    /**
     * Fills in the administrator dialog that the configuration button opened, then presses its
     * login button.
     */
    private static void adminLogin(String account, String password) {
        Dialog login = ShadowDialog.getLatestDialog();
        ((TextView) login.findViewById(R.id.text_account)).setText(account);
        ((TextView) login.findViewById(R.id.text_password)).setText(password);
        login.findViewById(R.id.login).performClick();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void tap(Activity screen, String label) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches text that contains the label, ignoring case, so each hit is
        // checked for an exact match before it is clicked.
        screen.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (((TextView) view).getText().toString().equals(label)) {
                // The label itself may not be clickable, so the click goes to its nearest
                // clickable ancestor, such as the row that holds it.
                while (!view.isClickable()) {
                    view = (View) view.getParent();
                }
                view.performClick();
                return;
            }
        }
        // The test fails when no view shows exactly this text.
        throw new AssertionError("no " + label);
    }
}
