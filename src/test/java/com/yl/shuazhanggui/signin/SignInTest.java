/*
 * Tests of the login screen. login fills both fields, ticks the agreement box ys and presses 登录;
 * stored reads values through CacheInstance and is reused by the other sign-in tests. Checks cover
 * the session after login, the refusals made on the screen itself, passwords remembered between
 * screens, and the recent-accounts popup. The agreement dialog shows on open until login succeeds
 * with the box ticked.
 */
package com.yl.shuazhanggui.signin;

import android.app.Dialog;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.LoginActivity;
import com.yl.shuazhanggui.activity.MainActivity;
import com.yl.shuazhanggui.testing.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screen: password login through the backend stand-in, its checks, remembered passwords, recent accounts, the agreement. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() {
        App.aSecondLater();
    }

    @Test
    public void rightPasswordOpensTheMainScreenWithTheAccountsShop() {
        MainActivity main = App.signIn(App.ACCOUNT, App.PASSWORD);
        CacheInstance session = CacheInstance.getInstance();
        assertEquals("M0001", session.getMerchant_num());
        assertEquals("tkM0001a7f3", session.getToken());
        assertEquals(0, session.getUserLevel());
        assertEquals(App.ACCOUNT, stored("login_account"));
        // The plain password is kept under "aaa", which the splash screen's log=true path signs in
        // with.
        assertEquals(App.PASSWORD, stored("aaa"));
        TextView title = main.findViewById(R.id.home_text);
        assertEquals("演示商户", title.getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheBackendsMessage() {
        login(App.ACCOUNT, "654321");
        // The toast text comes from the backend's reply, and no screen is started.
        App.waitForToast("账号或密码错误");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsAndAnUntickedAgreementAreRefusedByTheApp() {
        LoginActivity screen = login("", App.PASSWORD);
        assertEquals("用户账号不能为空!", ShadowToast.getTextOfLatestToast());
        App.aSecondLater();
        App.type(screen, R.id.text_account, App.ACCOUNT);
        // Two spaces count as an empty password.
        App.type(screen, R.id.text_password, "  ");
        App.click(screen, R.id.login_btn);
        assertEquals("用户密码不能为空!", ShadowToast.getTextOfLatestToast());
        App.aSecondLater();
        App.type(screen, R.id.text_password, App.PASSWORD);
        // ys was already ticked by login, so this click unticks it and the agreement check
        // refuses.
        App.click(screen, R.id.ys);
        App.click(screen, R.id.login_btn);
        assertEquals("请先同意用户协议和隐私协议", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aRememberedPasswordIsFilledInNextTime() {
        LoginActivity first = App.start(LoginActivity.class, new Intent());
        App.type(first, R.id.text_account, "13900000001");
        // The remember box is ticked before logging in, so the next login screen fills in the
        // password.
        App.click(first, R.id.remember_passwords);
        App.type(first, R.id.text_password, "111111");
        App.click(first, R.id.ys);
        App.click(first, R.id.login_btn);
        App.waitForStarted(MainActivity.class);

        LoginActivity next = App.start(LoginActivity.class, new Intent());
        assertEquals("13900000001", text(next, R.id.text_account));
        assertTrue(((CheckBox) next.findViewById(R.id.remember_passwords)).isChecked());
        assertEquals("111111", text(next, R.id.text_password));
    }

    @Test
    public void aRecentAccountCanBePickedOrDeleted() {
        App.signIn(App.ACCOUNT, App.PASSWORD);
        App.aSecondLater();
        App.signIn("13900000002", "222222");
        LoginActivity screen = App.start(LoginActivity.class, new Intent());
        // The most recent sign-in fills the account field.
        assertEquals("13900000002", text(screen, R.id.text_account));

        App.click(screen, R.id.account_list);
        View list = popup().getContentView();
        // Slot 1 is hidden and slot 2 lists the earlier account; choosing it makes it the stored
        // login account.
        assertEquals(View.GONE, list.findViewById(R.id.choose_1).getVisibility());
        assertEquals(App.ACCOUNT, ((TextView) list.findViewById(R.id.account_2)).getText().toString());
        list.findViewById(R.id.choose_2).performClick();
        assertEquals(App.ACCOUNT, text(screen, R.id.text_account));
        assertEquals(App.ACCOUNT, stored("login_account"));
        // The password is stored as Base64 with NO_WRAP; decoding gives back the plain text.
        assertEquals(App.PASSWORD, new String(Base64.decode(stored("password"), Base64.NO_WRAP)));
        assertFalse(popup().isShowing());

        App.click(screen, R.id.account_list);
        // Deleting slot 3 clears account_3, and the row is hidden the next time the list opens.
        popup().getContentView().findViewById(R.id.delete_3).performClick();
        assertEquals("", stored("account_3"));
        App.click(screen, R.id.account_list);
        assertEquals(View.GONE, popup().getContentView().findViewById(R.id.choose_3).getVisibility());
    }

    @Test
    public void theAgreementShowsUntilAcceptedAndFromItsLinks() {
        LoginActivity screen = App.start(LoginActivity.class, new Intent());
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        WebView page = agreement.findViewById(R.id.webview_html);
        // The dialog loads normal.html from the app's assets, and its yinsi_btn is hidden.
        assertEquals("file:///android_asset/normal.html", shadowOf(page).getLastLoadedUrl());
        assertEquals(View.GONE, agreement.findViewById(R.id.yinsi_btn).getVisibility());
        agreement.findViewById(R.id.i_know_btn).performClick();
        assertFalse(agreement.isShowing());

        // The 《隐私政策》 link opens the dialog again, and i_refuse closes it.
        link(screen, "《隐私政策》").performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        again.findViewById(R.id.i_refuse).performClick();
        assertFalse(again.isShowing());

        App.click(screen, R.id.ys);
        App.click(screen, R.id.login_btn);   // accepting is ticking the box and pressing 登录
        assertEquals("true", stored("isPubUpPrivacyAgreement"));
        App.start(LoginActivity.class, new Intent());
        // A new login screen shows no new dialog: the latest one is still the dialog closed above.
        assertEquals(again, ShadowDialog.getLatestDialog());
    }

    /** Types the account and password, ticks the agreement and presses 登录. */
    static LoginActivity login(String account, String password) {
        // Expects the box ys unticked on a fresh screen, so one click ticks it.
        LoginActivity screen = App.start(LoginActivity.class, new Intent());
        App.type(screen, R.id.text_account, account);
        App.type(screen, R.id.text_password, password);
        App.click(screen, R.id.ys);
        App.click(screen, R.id.login_btn);
        return screen;
    }

    static String stored(String key) {
        return CacheInstance.getInstance().getStoredData(RuntimeEnvironment.getApplication(), key);
    }

    private static String text(LoginActivity screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static View link(LoginActivity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Collects every view in the window whose text contains the given text; get(0) throws if
        // none does.
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }
}
