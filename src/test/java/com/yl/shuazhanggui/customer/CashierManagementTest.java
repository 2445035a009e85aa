/*
 * Robolectric tests drive the cashier-management screens from the cashier list through search,
 * role filter, adding, editing, password resets and pay codes. Each test signs in through App and
 * builds the list with cashiers(). That helper keeps the list's controller in the screen field, so
 * a test can pause and resume it the way a return from another screen would. Screens a tap opens
 * are caught with App.waitForStarted and built from that Intent with App.start. Rows are read with
 * shown() and text(), shared from other test classes, and asynchronous replies and toasts are
 * awaited with App.waitFor and App.waitForToast.
 */
package com.yl.shuazhanggui.customer;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.managercashier.MCCashierDetail;
import com.yl.shuazhanggui.managercashier.MCCashierEdit;
import com.yl.shuazhanggui.managercashier.MCCashierNew;
import com.yl.shuazhanggui.managercashier.MCCashierPas;
import com.yl.shuazhanggui.managercashier.Managercashier;
import com.yl.shuazhanggui.managercashier.McAddPaymentCodeActivity;
import com.yl.shuazhanggui.managercashier.McQrCodeActivity;
import com.yl.shuazhanggui.testing.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.yl.shuazhanggui.customer.CustomerManagementTest.text;
import static com.yl.shuazhanggui.customer.MemberTest.shown;
import static com.yl.shuazhanggui.customer.VoucherTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 收银员管理 (started by another app: nothing in this one starts Managercashier): list, add, edit, passwords, pay codes. */
@RunWith(RobolectricTestRunner.class)
public class CashierManagementTest {

    @Test
    public void listSearchAndFilterCashiers() {
        Activity list = cashiers(App.ACCOUNT, App.PASSWORD);
        List<String> names = shown(list, R.id.name);
        assertTrue(names.containsAll(Arrays.asList("一店店长", "收银员小...")));
        // Pairs the flag and phone lists by index, which lines up only while both views are shown
        // on the same rows; a missing phone gives indexOf -1 and get throws.
        assertEquals("冻结", shown(list, R.id.flag).get(shown(list, R.id.phone).indexOf("13900000004")));
        App.type(list, R.id.name, "小周");
        tap(list, "搜索");
        // The search reply is asynchronous, so the test waits for the list to narrow to the single
        // cashier 13900000005 instead of asserting at once.
        App.waitFor(() -> shown(list, R.id.phone).equals(Collections.singletonList("13900000005")));
        // Emptying the name and searching again brings the full list back before the filter is
        // tried.
        App.type(list, R.id.name, "");
        tap(list, "搜索");
        tap(list, "筛选");
        App.click(list, R.id.s3rr);
        tap(list, "确定");
        // After the filter with s3rr is confirmed, every role shown must read 店长.
        App.waitFor(() -> shown(list, R.id.cashier).stream().allMatch("店长"::equals));
        assertTrue(shown(list, R.id.phone).contains("13900000001"));
    }

    @Test
    public void aFilterClearedOnReturnFromADetailIsNoLongerShownChosen() {
        Activity list = cashiers(App.ACCOUNT, App.PASSWORD);
        tap(list, "筛选");
        App.click(list, R.id.s3rr);
        tap(list, "确定");
        App.waitFor(() -> shown(list, R.id.cashier).stream().allMatch("店长"::equals));
        // Pausing and resuming the list controller acts like coming back from another screen; the
        // list reloads without the filter.
        screen.pause().resume();
        // Waits until at least one row is not 店长, which shows the filter was dropped on resume.
        App.waitFor(() -> !shown(list, R.id.cashier).stream().allMatch("店长"::equals));
        tap(list, "筛选");
        // i3 is the mark beside the option in the filter panel; INVISIBLE means the earlier choice
        // is no longer marked.
        assertEquals(View.INVISIBLE, list.findViewById(R.id.i3).getVisibility());
    }

    @Test
    public void aCashierSeesOnlyItselfAndCannotAdd() {
        // A plain cashier account: its list holds only its own phone, and the add button only
        // toasts instead of opening MCCashierNew.
        Activity list = cashiers("13900000002", "222222");
        App.waitFor(() -> shown(list, R.id.phone).equals(Collections.singletonList("13900000002")));
        tap(list, "新增");
        App.waitForToast("你没有该权限");
    }

    @Test
    public void addACashier() {
        Activity list = cashiers(App.ACCOUNT, App.PASSWORD);
        tap(list, "新增");
        // App.start builds the add screen from the Intent the list started, so it gets the same
        // extras.
        Activity add = App.start(MCCashierNew.class, App.waitForStarted(MCCashierNew.class));
        // Saving the empty form stops at the first check, the empty user name.
        tap(add, "保存");
        App.waitForToast("用户名不能为空");
        // A fresh phone per run: "137" plus the millis from the sixth digit on, so 1700000123456
        // gives "137" + "00123456" = "13700123456", eleven digits.
        String phone = "137" + String.valueOf(System.currentTimeMillis()).substring(5);
        App.type(add, R.id.d1, "收银员小吴");
        App.type(add, R.id.d4, "abc12345");
        App.type(add, R.id.d5, "abc12346");
        tap(add, "保存");
        App.waitForToast("两次登录密码不一致");
        App.type(add, R.id.d5, "abc12345");
        // Dropping the leading "1" leaves a ten-digit number, which the phone check rejects.
        App.type(add, R.id.d2, phone.substring(1));
        tap(add, "保存");
        App.waitForToast("请输入正确手机号");
        App.type(add, R.id.d2, phone);
        App.type(add, R.id.d6, "r1234567");
        tap(add, "收银员");
        // The role picked with choose_1 is the one the list later shows as 店长 for this phone.
        add.findViewById(R.id.choose_1).performClick();
        tap(add, "保存");
        App.waitForToast("添加成功");
        // A successful save finishes the add screen by itself.
        assertTrue(add.isFinishing());
        screen.pause().resume();
        App.waitFor(() -> shown(list, R.id.phone).contains(phone));
        assertEquals("店长", shown(list, R.id.cashier).get(shown(list, R.id.phone).indexOf(phone)));
        // Signing in with the new phone and password proves the account was created as entered.
        App.signIn(phone, "abc12345");
    }

    @Test
    public void editACashier() {
        Activity detail = detail(cashiers(App.ACCOUNT, App.PASSWORD), "13900000005");
        tap(detail, "修改信息");
        Activity edit = App.start(MCCashierEdit.class, App.waitForStarted(MCCashierEdit.class));
        App.type(edit, R.id.d10, "12.345");
        // The field keeps at most two decimals, so 12.345 is cut to 12.34 while it is typed.
        assertEquals("12.34", text(edit, R.id.d10));
        App.click(edit, R.id.d72);
        tap(edit, "保存");
        App.waitForToast("修改成功");
        assertTrue(edit.isFinishing());
        // A new list and detail are built so the check reads the saved record after the edit.
        Activity again = detail(cashiers(App.ACCOUNT, App.PASSWORD), "13900000005");
        assertEquals("无", text(again, R.id.refund_auth));
    }

    @Test
    public void resetLoginAndRefundPasswords() {
        // detailIntent walks list, detail and 修改密码 and returns the Intent MCCashierPas was started
        // with.
        Activity pas = App.start(MCCashierPas.class, detailIntent("13900000005", "修改密码", MCCashierPas.class));
        // Seven characters break the 8-20 length rule.
        App.type(pas, R.id.d4, "abc1234");
        tap(pas, "保存");
        App.waitForToast("密码不能为空,且8-20位");
        App.type(pas, R.id.d4, "new12345");
        App.type(pas, R.id.d5, "new12346");
        tap(pas, "保存");
        App.waitForToast("两次密码不一致");
        App.type(pas, R.id.d5, "new12345");
        tap(pas, "保存");
        App.waitForToast("登录密码已重置");
        // The 退款密码 tab switches the form to the refund fields d6 and d7.
        tap(pas, "退款密码");
        App.type(pas, R.id.d6, "ref12345");
        App.type(pas, R.id.d7, "ref12345");
        tap(pas, "保存");
        App.waitForToast("退款密码已重置");
        assertTrue(pas.isFinishing());
        // Signing in with the new login password proves the reset took effect.
        assertNotNull(App.signIn("13900000005", "new12345"));
    }

    @Test
    public void payQrCodeSavedAndItsFixedAmountSet() {
        Activity qr = App.start(McQrCodeActivity.class, detailIntent("13900000005", "收款码", McQrCodeActivity.class));
        // The QR image is set asynchronously, so the save is tapped only once it is drawn.
        App.waitFor(() -> ((ImageView) qr.findViewById(R.id.qrcode)).getDrawable() != null);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        App.aSecondLater();
        App.click(qr, R.id.save_photo_album);
        // The result dialog is the latest one, read through its state view.
        assertEquals("图片已保存，可用于打印张贴！", rowText(ShadowDialog.getLatestDialog().findViewById(R.id.state).getRootView(), R.id.state));
        // The check passes on any qrCode*.jpg in the public Pictures directory.
        assertTrue(pictures.list((dir, name) -> name.startsWith("qrCode") && name.endsWith(".jpg")).length > 0);

        // An upward swipe on add_payment_code: down at (10,300), move to (30,200), up at (50,100)
        // within 40 ms.
        View swipe = qr.findViewById(R.id.add_payment_code);
        long now = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 300, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 30, 200, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 50, 100, 0));
        // The swipe starts MCCashierEdit for a result; asked holds its Intent and request code.
        ShadowActivity.IntentForResult asked = shadowOf(qr).getNextStartedActivityForResult();
        assertEquals(MCCashierEdit.class.getName(), asked.intent.getComponent().getClassName());
        Activity edit = App.start(MCCashierEdit.class, new Intent(asked.intent));
        App.type(edit, R.id.d10, "6.6");
        tap(edit, "保存");
        App.waitFor(edit::isFinishing);
        // Passes the edit screen's result code back to the QR screen by hand with no data, which
        // makes it reload the fixed amount.
        shadowOf(qr).receiveResult(asked.intent, shadowOf(edit).getResultCode(), null);
        // The price shows ￥ followed by the amount exactly as typed, 6.6.
        App.waitFor(() -> text(qr, R.id.price).equals("￥6.6"));
        assertEquals("收银员小周", text(qr, R.id.payment_code_store));
    }

    @Test
    public void fixedAmountPayCodesOfACashier() {
        Intent open = detailIntent("13900000005", "固定金额收款码", McAddPaymentCodeActivity.class);
        // payment_code_id is stored before the screen starts, so the screen reads F1 as the chosen
        // code when it loads.
        CacheInstance.getInstance().setStoredData(RuntimeEnvironment.getApplication(), "payment_code_id", "F1");
        Activity codes = App.start(McAddPaymentCodeActivity.class, open);
        ListView list = codes.findViewById(R.id.fixed_listView);
        App.waitFor(() -> list.getAdapter().getCount() > 0);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("20.00元收款码", rowText(row, R.id.name));
        // The first row carries the visible choose mark, while the screen-level choose view stays
        // GONE.
        assertEquals(View.VISIBLE, row.findViewById(R.id.choose).getVisibility());
        assertEquals(View.GONE, codes.findViewById(R.id.choose).getVisibility());
    }

    /**
     * Controller of the list cashiers() built last; tests pause and resume it to reload the list.
     */
    private ActivityController<Managercashier> screen;

    /** Managercashier as another app starts it, after signing in with this account; once its list is in. */
    private Activity cashiers(String account, String password) {
        App.signIn(account, password);
        // setup() runs create, start and resume; the empty Intent is how another app starts this
        // screen.
        Activity list = (screen = Robolectric.buildActivity(Managercashier.class, new Intent()).setup()).get();
        // Returns only once the list adapter holds at least one cashier row.
        App.waitFor(() -> ((ListView) list.findViewById(R.id.content_view)).getAdapter().getCount() > 0);
        return list;
    }

    /** The detail screen of the cashier with this account, opened from its row. */
    private static Activity detail(Activity list, String account) {
        // The list position comes from the phone's index in shown(), which matches only while the
        // phone view is shown on every row.
        ListView rows = list.findViewById(R.id.content_view);
        int position = shown(list, R.id.phone).indexOf(account);
        // Item click with no view and the position as id, which is what opens MCCashierDetail.
        rows.performItemClick(null, position, position);
        return App.start(MCCashierDetail.class, App.waitForStarted(MCCashierDetail.class));
    }

    /** What the cashier's detail screen starts from this entry. */
    private Intent detailIntent(String account, String entry, Class<? extends Activity> screen) {
        // Each call signs in as App.ACCOUNT and builds a new list and detail.
        tap(detail(cashiers(App.ACCOUNT, App.PASSWORD), account), entry);
        return App.waitForStarted(screen);
    }

    private static String rowText(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }
}
