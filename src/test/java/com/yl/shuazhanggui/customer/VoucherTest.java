/*
 * Robolectric tests that drive the voucher screens and check their toasts, popups, extras and list
 * rows. Each test runs with a fresh sign-in from the @Before method. A screen is reached either by
 * starting it directly with an Intent, or by taking the Intent a click launched from
 * App.waitForStarted and building the screen from it with App.start. Buttons that have no id are
 * pressed through tap, which searches the window for a shown view with the given text. Undo
 * confirmations and refusals are read through popupText.
 */
package com.yl.shuazhanggui.customer;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.MainActivity;
import com.yl.shuazhanggui.activity.member.cardWriteOff.CardWriteOffActivity;
import com.yl.shuazhanggui.activity.member.cardWriteOff.WriteOffDetailedListActivity;
import com.yl.shuazhanggui.dykq.Dykq;
import com.yl.shuazhanggui.dykq.DykqChexiaoSuccess;
import com.yl.shuazhanggui.dykq.DykqDetail;
import com.yl.shuazhanggui.dykq.DykqList;
import com.yl.shuazhanggui.dykq.DykqSuccess;
import com.yl.shuazhanggui.fragment.Member_F;
import com.yl.shuazhanggui.testing.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.yl.shuazhanggui.customer.CustomerManagementTest.text;
import static com.yl.shuazhanggui.customer.MemberTest.scan;
import static com.yl.shuazhanggui.customer.MemberTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 卡券核销: vouchers verified by code and their history; Douyin vouchers verified, listed, filtered and undone. */
@RunWith(RobolectricTestRunner.class)
public class VoucherTest {
    /**
     * Signed-in main screen, replaced before every test; only the member-tab test uses it.
     */
    private MainActivity main;

    @Before
    public void signIn() {
        main = App.signIn();
    }

    @Test
    public void verifyAVoucherByCode() {
        Activity verify = App.start(CardWriteOffActivity.class, new Intent());
        App.aSecondLater();
        // Confirming with an empty field must be refused before any code is sent.
        App.click(verify, R.id.confirm);
        App.waitForToast("请输入卡券号");
        App.type(verify, R.id.input_code_number, "100200300");
        App.aSecondLater();
        App.click(verify, R.id.confirm);
        App.waitForToast("核销成功！");
        // A successful verification clears the field, so the code has to be typed again below for
        // the repeat attempt.
        assertEquals("", text(verify, R.id.input_code_number));
        App.type(verify, R.id.input_code_number, "100200300");
        App.aSecondLater();
        App.click(verify, R.id.confirm);
        // The same code verified a second time is refused, so each code can be verified once.
        App.waitForToast("该卡券已核销");

        // The scanner only fills the field with the scanned code; the test checks the field's text
        // and does not confirm it.
        App.click(verify, R.id.sweep_qr_code);
        scan(verify, "100200302");
        assertEquals("100200302", text(verify, R.id.input_code_number));
    }

    @Test
    public void writeOffHistoryOfTheShopAndOfTheCashier() {
        Activity verify = App.start(CardWriteOffActivity.class, new Intent());
        App.type(verify, R.id.input_code_number, "100200303");
        App.aSecondLater();
        App.click(verify, R.id.confirm);
        App.waitForToast("核销成功！");
        App.click(verify, R.id.write_off_list);
        // The history screen is built from the Intent the list button launched, so it gets that
        // Intent's extras.
        Activity history = App.start(WriteOffDetailedListActivity.class, App.waitForStarted(WriteOffDetailedListActivity.class));
        // The unfiltered list must hold both the code verified here and 100200301, which this test
        // never verified, so 100200301 comes from the store's existing records.
        App.waitFor(() -> shown(history, R.id.hexiao_ma).containsAll(Arrays.asList("100200303", "100200301")));
        // radio_button1 narrows the list: 100200303 stays and 100200301 drops out, which sets the
        // cashier's own history apart from the shop's.
        App.click(history, R.id.radio_button1);
        App.waitFor(() -> shown(history, R.id.hexiao_ma).contains("100200303"));
        assertFalse(shown(history, R.id.hexiao_ma).contains("100200301"));
    }

    @Test
    public void verifyADouyinVoucherFromTheMemberTab() {
        App.click(main, R.id.iv_LinearLayout_2);
        // The verification button belongs to the Member_F fragment's view, not the activity's, so
        // it is looked up inside that fragment.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof Member_F) f.getView().findViewById(R.id.card_vouchers_verification).performClick();
        }
        Activity dykq = App.start(Dykq.class, App.waitForStarted(Dykq.class));
        tap(dykq, "确认核销");
        App.waitForToast("请输入或扫描卡券码");
        // DY999999 gets the invalid-voucher toast, and DY100100 below is accepted.
        App.type(dykq, R.id.et, "DY999999");
        tap(dykq, "确认核销");
        App.waitForToast("卡券无效");
        App.type(dykq, R.id.et, "DY100100");
        tap(dykq, "确认核销");
        Intent done = App.waitForStarted(DykqSuccess.class);
        // The success Intent carries the voucher's amount under "mnt", formatted with two
        // decimals.
        assertEquals("19.90", done.getStringExtra("mnt"));
        Activity success = App.start(DykqSuccess.class, done);
        assertEquals("DY100100", text(success, R.id.t3));
        // The success screen shows a token that starts with VT, the same form as the verifyToken
        // values in the tests further down.
        assertTrue(text(success, R.id.t6).startsWith("VT"));
    }

    @Test
    public void undoingAVerification() {
        Activity dykq = App.start(Dykq.class, new Intent());
        App.type(dykq, R.id.et, "DY100500");
        tap(dykq, "确认核销");
        Activity success = App.start(DykqSuccess.class, App.waitForStarted(DykqSuccess.class));
        tap(success, "撤销核销");
        // The undo tap only opens a confirmation popup; the undo takes effect after its ok button
        // is clicked.
        success.findViewById(R.id.ok).performClick();
        Intent undone = App.waitForStarted(DykqChexiaoSuccess.class);
        Activity shown = App.start(DykqChexiaoSuccess.class, undone);
        // t2 holds the undone amount of DY100500, 158.00.
        assertEquals("158.00", text(shown, R.id.t2));
        assertEquals("DY100500", text(shown, R.id.t3));
        tap(shown, "查看详情");
        Activity detail = App.start(DykqDetail.class, App.waitForStarted(DykqDetail.class));
        App.waitFor(() -> text(detail, R.id.st).equals("已核销撤销"));
        // Once the status reads as undone, a second undo tap shows a refusal popup at once,
        // without asking for confirmation.
        tap(detail, "撤销核销");
        assertEquals("该卡券已撤销，不可重复撤销", popupText(detail));
    }

    @Test
    public void undoingIsRefusedAfterAnHour() {
        // The detail screen loads the record named by the verifyToken extra; this record is still
        // verified, but undoing it must fail with the time-limit toast and then a failure popup.
        Activity detail = App.start(DykqDetail.class, new Intent().putExtra("verifyToken", "VT0000000003"));
        App.waitFor(() -> text(detail, R.id.st).equals("已核销"));
        tap(detail, "撤销核销");
        detail.findViewById(R.id.ok).performClick();
        App.waitForToast("已超过撤销核销时间");
        assertEquals("卡券撤销失败", popupText(detail));
    }

    @Test
    public void douyinRecordsWithFilterAndDetail() {
        Activity dykq = App.start(Dykq.class, new Intent());
        tap(dykq, "核销记录");
        DykqList list = App.start(DykqList.class, App.waitForStarted(DykqList.class));
        List<String> rows = shown(list, R.id.order_number);
        assertTrue(rows.contains("VT0000000001") && rows.contains("VT0000000002"));
        // The verified-only filter must hide VT0000000002, whose detail below reads as undone, and
        // must keep VT0000000001.
        tap(list, "已核销");
        App.waitFor(() -> !shown(list, R.id.order_number).contains("VT0000000002"));
        assertTrue(shown(list, R.id.order_number).contains("VT0000000001"));

        // The filter tap is repeated on every poll until the cashier spinner syy exists, because
        // the panel may not be there after the first tap.
        App.waitFor(() -> {
            tap(list, "筛选");
            return list.findViewById(R.id.syy) != null;
        });
        Spinner cashiers = list.findViewById(R.id.syy);
        // The loop selects the item equal to M0001001 and does not stop there, so the last match
        // wins; if nothing matches, the selection stays put and the wait below times out.
        for (int i = 0; i < cashiers.getCount(); i++) if ("M0001001".equals(cashiers.getItemAtPosition(i))) cashiers.setSelection(i);
        // Idling lets the spinner's selection callbacks run before ok reads the filter.
        ShadowLooper.idleMainLooper();
        list.findViewById(R.id.ok).performClick();
        // Filtering by that cashier must leave exactly one row, VT0000000002.
        App.waitFor(() -> shown(list, R.id.order_number).equals(Collections.singletonList("VT0000000002")));

        ((ListView) list.findViewById(R.id.content_view)).performItemClick(null, 0, 0);
        Activity detail = App.start(DykqDetail.class, App.waitForStarted(DykqDetail.class));
        App.waitFor(() -> text(detail, R.id.t1).equals("下午茶"));
        assertEquals("25.00", text(detail, R.id.t2));
        assertEquals("已核销撤销", text(detail, R.id.st));
    }

    /** The message of the popup (Dykq_dia) a screen shows. */
    private static String popupText(Activity screen) {
        // The popup may be added after the tap returns, so this waits until lastPopup finds it.
        App.waitFor(() -> lastPopup(screen) != null);
        return ((TextView) lastPopup(screen).findViewById(R.id.tx)).getText().toString();
    }

    private static View lastPopup(Activity screen) {
        // Only the last child of the content layout's root is checked, so a popup counts only
        // while it is the topmost view, contains R.id.tx and is visible; otherwise the result is
        // null.
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        View last = root.getChildAt(root.getChildCount() - 1);
        return last.findViewById(R.id.tx) != null && last.getVisibility() == View.VISIBLE ? last : null;
    }

    /** Taps the view showing this text (the layouts' android:onClick buttons have no id). */
    static void tap(Activity screen, String label) {
        // The search starts at the decor view and goes depth first in child order, so the first
        // shown match wins.
        View view = find(screen.getWindow().getDecorView(), label);
        if (view == null) throw new AssertionError("no view shows " + label);
        view.performClick();
        // Idling the main looper runs the work the click posted before the next step looks at the
        // screen.
        ShadowLooper.idleMainLooper();
    }

    private static View find(View view, String label) {
        // isShown also needs every ancestor visible, so a view with the same label on a hidden
        // layer is passed over.
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString()) && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }
}
