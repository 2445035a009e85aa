/*
 * Robolectric tests that sign in, open one bills screen each, and check the figures it shows for
 * the seeded orders of the second store and its cashier. Each screen loads its rows
 * asynchronously, so every test waits with App.waitFor before it reads views by id. When the app
 * asks for another screen, App.waitForStarted returns that request and App.start builds the screen
 * from it. For a shop chooser, the result is handed back through shadowOf(...).receiveResult. The
 * @Before step calls App.aSecondLater() before every test, ahead of any sign-in.
 */
package com.yl.shuazhanggui.bills;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.bills.OfflineChargeSheetDetailsActivity;
import com.yl.shuazhanggui.activity.bills.OrderReconciliationActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.cashierStatistics.CashierStatisticsActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.dailyListing.DailyListingActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.storeStatistics.StoreStatisticsActivity;
import com.yl.shuazhanggui.activity.setting.SelectShopActivity;
import com.yl.shuazhanggui.mytools.DateUtils;
import com.yl.shuazhanggui.testing.App;
import com.yl.shuazhanggui.testing.BluetoothPrinter;
import com.yl.shuazhanggui.testing.Hosts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static com.yl.shuazhanggui.bills.Screens.row;
import static com.yl.shuazhanggui.bills.Screens.text;
import static com.yl.shuazhanggui.bills.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Order reconciliation, store and cashier statistics, the daily turnover list. The
 * figures asked for are those of the second store, whose orders are only the seeded ones.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    @Before
    public void secondIsLater() {
        App.aSecondLater();
    }

    @Test
    public void reconciliationListsTheMonthWithItsSumsAndOpensAnOrder() {
        App.signIn();
        OrderReconciliationActivity reconciliation = App.start(OrderReconciliationActivity.class, new Intent());
        ListView rows = reconciliation.findViewById(R.id.content_view);
        // The list fills after the screen starts, so taking row 0 before the adapter has a row
        // would fail with an index error instead of checking anything.
        App.waitFor(() -> rows.getAdapter().getCount() > 0);
        View first = Screens.rows(rows).get(0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.main).getVisibility());
        // A total that is not a number throws NumberFormatException here, which fails the test
        // just as a zero total would.
        assertTrue(Double.parseDouble(((android.widget.TextView) first.findViewById(R.id.total_amount)).getText().toString()) > 0);

        // The order number is read before the tap so that the detail screen can be matched against
        // it afterwards.
        String number = ((android.widget.TextView) first.findViewById(R.id.order_id)).getText().toString();
        first.findViewById(R.id.layout_onItemClick).performClick();
        // The detail screen is built from the exact intent the click asked for, so it receives
        // whatever extras the list row put on it.
        OfflineChargeSheetDetailsActivity details = App.start(OfflineChargeSheetDetailsActivity.class,
                App.waitForStarted(OfflineChargeSheetDetailsActivity.class));
        // The details load after the screen starts, so this waits for the number to appear instead
        // of asserting at once.
        App.waitFor(() -> text(details, R.id.order_number).equals(number));
    }

    @Test
    public void storeStatisticsOfTodaySumTheSecondStoresPayments() {
        App.signIn();
        StoreStatisticsActivity statistics = App.start(StoreStatisticsActivity.class, new Intent());
        ListView rows = statistics.findViewById(R.id.content_view);
        // The first load has to finish before the date is changed, because the rows are read again
        // after the new range is confirmed.
        App.waitFor(() -> texts(rows, R.id.merchant_name).contains("演示二店"));
        App.click(statistics, R.id.start_time_linearLayout);
        // Tapping today's day of month picks today, and the next line checks that the start field
        // then shows DateUtils.getCurrentDate().
        Screens.tapDay(statistics.findViewById(R.id.calendar), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        assertEquals(DateUtils.getCurrentDate(), text(statistics, R.id.start_time_text));
        App.click(statistics, R.id.determine);
        App.waitFor(() -> texts(rows, R.id.merchant_name).contains("演示二店"));
        View second = row(rows, R.id.merchant_name, "演示二店");
        // The store screen shows one decimal here ("12.0"), while cashier statistics and the daily
        // list show two ("12.00") for the same single order.
        assertEquals("12.0", ((android.widget.TextView) second.findViewById(R.id.amount_collected)).getText().toString());
        assertEquals("1", ((android.widget.TextView) second.findViewById(R.id.number_pens)).getText().toString());
    }

    @Test
    public void cashierStatisticsFollowTheChosenShop() {
        App.signIn();
        CashierStatisticsActivity statistics = App.start(CashierStatisticsActivity.class, new Intent());
        ListView rows = statistics.findViewById(R.id.content_view);
        App.waitFor(() -> texts(rows, R.id.cashier).contains("13900000002"));

        App.click(statistics, R.id.merchant_name_selection);
        // The request is kept so that the reply can be delivered against that same intent.
        Intent asked = App.waitForStarted(SelectShopActivity.class);
        SelectShopActivity shops = App.start(SelectShopActivity.class, new Intent(asked));
        ListView list = shops.findViewById(R.id.content_view);
        App.waitFor(() -> texts(list, R.id.textView).contains("演示二店"));
        // The choice is made by tapping the row on the shop screen; the reply carries
        // RESULT_CANCELED and no data, so the new shop cannot come from the reply's extras.
        row(list, R.id.textView, "演示二店").findViewById(R.id.relativeLayout).performClick();
        shadowOf(statistics).receiveResult(asked, Activity.RESULT_CANCELED, null);

        // Cashier 13900000003 appears only once the list has been reloaded for the second store;
        // before that the default shop shows 13900000002.
        App.waitFor(() -> texts(rows, R.id.cashier).contains("13900000003"));
        assertEquals("演示二店", text(statistics, R.id.merchant_name));
        View cashier = row(rows, R.id.cashier, "13900000003");
        assertEquals("12.00", ((android.widget.TextView) cashier.findViewById(R.id.total_amount)).getText().toString());
        assertEquals("1", ((android.widget.TextView) cashier.findViewById(R.id.number)).getText().toString());
    }

    @Test
    public void dailyListOfACashierSumsHerPaymentsAndPrintsThem() {
        // The printer is connected before sign-in, so it is already there when the print button is
        // pressed.
        BluetoothPrinter printer = Hosts.connectBluetoothPrinter();
        App.signIn("13900000003", "333333");
        DailyListingActivity daily = App.start(DailyListingActivity.class, new Intent());
        App.waitFor(() -> text(daily, R.id.cumulative).equals("12.00"));
        // The whole 12.00 is one transaction, and all of it is under pay_treasure, so wechat stays
        // at "0.0".
        assertEquals("1（笔）", text(daily, R.id.accumulative_transaction_number));
        assertEquals("12.00", text(daily, R.id.pay_treasure));
        assertEquals("0.0", text(daily, R.id.wechat));

        App.aSecondLater();
        App.click(daily, R.id.print_list);
        // The summary, with the total of 12.00 and its count of 1, is printed first; the per-order
        // line is printed only after the dialog is confirmed.
        App.waitFor(() -> printer.text().contains("合计：12.00元 1笔"));
        Screens.tapInDialog(R.id.confirm);
        App.waitFor(() -> printer.text().contains("200000000201 支付宝支付 12.00"));
    }

    @Test
    public void dailyListRefusesARangeLongerThanTheSetSpan() {
        App.signIn("13900000003", "333333");
        DailyListingActivity daily = App.start(DailyListingActivity.class, new Intent());
        App.click(daily, R.id.screening);
        View panel = null;
        // This leaves panel as the view of the last fragment the manager lists, which is taken to
        // be the screening panel just opened; with no fragments it stays null and the next line
        // throws.
        for (Fragment f : daily.getSupportFragmentManager().getFragments()) panel = f.getView();
        panel.findViewById(R.id.start_date_linearLayout).performClick();
        com.yl.shuazhanggui.myView.calendar.CalendarView calendar = panel.findViewById(R.id.calendar);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Example: on the 1st, yesterday is the 30th or 31st, which is larger than 1, so the
        // calendar is paged back a month before the day is tapped.
        if (yesterday.get(Calendar.DAY_OF_MONTH) > Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
            panel.findViewById(R.id.calendarLeft).performClick();
        }
        Screens.tapDay(calendar, yesterday.get(Calendar.DAY_OF_MONTH));
        ((android.widget.TextView) panel.findViewById(R.id.start_time)).setText("00:00:00");
        panel.findViewById(R.id.determine).performClick();
        App.waitForToast("超过设置的打印时间");
    }
}
