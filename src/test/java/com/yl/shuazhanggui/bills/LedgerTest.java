/*
 * Exercises the hand-kept ledger screen after a fresh sign-in. Its today and yesterday lists fill
 * from entries the backend already holds, and new entries are added through RememberAActivity.
 * Entries are edited and deleted through EditHandAccountActivity, and a day picked on the calendar
 * panel takes the place of the today list. Each child screen is started by the test from the
 * intent the ledger asked for. Its finish is passed back with receiveResult so the ledger reloads,
 * and expected dates come from day.
 */
package com.yl.shuazhanggui.bills;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.bills.functionalSupport.chargeAccount.ChargeAccountActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.chargeAccount.EditHandAccountActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.chargeAccount.RememberAActivity;
import com.yl.shuazhanggui.myView.calendar.CalendarView;
import com.yl.shuazhanggui.testing.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Locale;

import static com.yl.shuazhanggui.bills.Screens.row;
import static com.yl.shuazhanggui.bills.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hand-kept ledger: two days shown, a day picked, entries added, edited and deleted. */
@RunWith(RobolectricTestRunner.class)
public class LedgerTest {
    /**
     * The ledger screen and its first list. The list shows today unless a day has been picked.
     */
    private ChargeAccountActivity ledger;
    private ListView today;

    @Before
    public void openLedger() {
        App.aSecondLater();
        App.signIn();
        ledger = App.start(ChargeAccountActivity.class, new Intent());
        today = ledger.findViewById(R.id.listView_today);
    }

    @Test
    public void yesterdaysEntriesAreShownUnderTheirDay() {
        ListView yesterday = ledger.findViewById(R.id.listView_yesterday);
        // The yesterday list fills from a reply, so the test waits before finding rows by their
        // remark.
        App.waitFor(() -> texts(yesterday, R.id.remark).contains("早班现金"));
        assertEquals("现金收款", text(row(yesterday, R.id.remark, "早班现金"), R.id.category_name));
        // Amounts show with ￥ and two decimals, and the header names yesterday's date after 昨日手账：.
        assertEquals("￥200.00", text(row(yesterday, R.id.remark, "早班现金"), R.id.money));
        assertEquals("美团团购", text(row(yesterday, R.id.remark, "美团团购两份"), R.id.category_name));
        assertEquals("昨日手账：" + day(-1), Screens.text(ledger, R.id.yesterday_hand_account));
    }

    @Test
    public void addedEntriesCanBeEditedAndDeleted() {
        App.click(ledger, R.id.remember_a);
        Intent asked = App.waitForStarted(RememberAActivity.class);
        RememberAActivity add = App.start(RememberAActivity.class, new Intent(asked));
        App.aSecondLater();
        App.click(add, R.id.preservation);
        // Saving with no amount warns 请输入金额 and keeps the screen open.
        App.waitForToast("请输入金额");
        // Amounts in two categories with one remark become separate entries. 35.5 shows as ￥35.50
        // under 微信转账, and 120 as ￥120.00.
        App.type(add, R.id.edit_cash_collection, "120");
        App.type(add, R.id.edit_wechat_transfer, "35.5");
        App.type(add, R.id.edit_remark, "午市收入");
        App.aSecondLater();
        App.click(add, R.id.preservation);
        App.waitFor(add::isFinishing);
        // The ledger reloads on receiveResult even with result code 0 and no data.
        shadowOf(ledger).receiveResult(asked, 0, null);
        App.waitFor(() -> texts(today, R.id.money).contains("￥35.50"));
        assertEquals("微信转账", text(row(today, R.id.money, "￥35.50"), R.id.category_name));

        row(today, R.id.money, "￥120.00").findViewById(R.id.main).performClick();
        Intent editing = App.waitForStarted(EditHandAccountActivity.class);
        // The 120 entry was typed as cash, and its edit request carries category_id "1".
        assertEquals("1", editing.getStringExtra("category_id"));
        EditHandAccountActivity edit = App.start(EditHandAccountActivity.class, new Intent(editing));
        Screens.tapItem((GridView) edit.findViewById(R.id.category_gridview), 2);
        // An amount like "1x" is rejected with 金额格式错误 before anything is saved.
        App.type(edit, R.id.edit_money, "1x");
        App.click(edit, R.id.preservation);
        App.waitForToast("金额格式错误");
        App.type(edit, R.id.edit_money, "150");
        App.click(edit, R.id.preservation);
        App.waitFor(edit::isFinishing);
        shadowOf(ledger).receiveResult(editing, 0, null);
        App.waitFor(() -> texts(today, R.id.money).contains("￥150.00"));
        // After the edit, the entry has the third category 支付宝转账, the new amount 150, and its
        // original remark.
        assertEquals("支付宝转账", text(row(today, R.id.money, "￥150.00"), R.id.category_name));
        assertEquals("午市收入", text(row(today, R.id.money, "￥150.00"), R.id.remark));

        row(today, R.id.money, "￥150.00").findViewById(R.id.main).performClick();
        Intent deleting = App.waitForStarted(EditHandAccountActivity.class);
        EditHandAccountActivity delete = App.start(EditHandAccountActivity.class, new Intent(deleting));
        App.click(delete, R.id.delete);
        App.waitFor(delete::isFinishing);
        shadowOf(ledger).receiveResult(deleting, 0, null);
        // Deleting removes only the edited entry, and the other entry from the same save remains.
        App.waitFor(() -> texts(today, R.id.money).contains("￥35.50") && !texts(today, R.id.money).contains("￥150.00"));
    }

    @Test
    public void aSwipeDeleteOnAPickedDayKeepsThatDayListed() {
        App.click(ledger, R.id.choose_time);
        // The time picker is the ledger's first fragment, and its view holds the calendar.
        View panel = ledger.getSupportFragmentManager().getFragments().get(0).getView();
        CalendarView calendar = panel.findViewById(R.id.calendar);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // When yesterday falls in the previous month, such as the 1st of a month, the left arrow
        // must show that month before its day can be tapped.
        if (yesterday.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) panel.findViewById(R.id.calendarLeft).performClick();
        Screens.tapDay(calendar, yesterday.get(Calendar.DAY_OF_MONTH));
        // Picking a day retitles the first list with that day's date and fills it with that day's
        // entries.
        assertEquals(day(-1), Screens.text(ledger, R.id.today_hand_account));
        App.waitFor(() -> texts(today, R.id.remark).contains("记错的一笔"));

        // The swipe delete button on the row removes that entry. The list must then still hold the
        // picked day's 早班现金, and not 午市收入.
        row(today, R.id.remark, "记错的一笔").findViewById(R.id.delete_btn).performClick();
        App.waitFor(() -> !texts(today, R.id.remark).contains("记错的一笔"));
        assertTrue(texts(today, R.id.remark).contains("早班现金"));
        assertFalse(texts(today, R.id.remark).contains("午市收入"));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String day(int offset) {
        // Calendar.add carries over month and year ends, and %tF with Locale.ROOT formats the
        // result as yyyy-MM-dd digits whatever the device locale.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return String.format(Locale.ROOT, "%tF", c);
    }
}
