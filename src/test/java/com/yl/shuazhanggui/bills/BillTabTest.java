/*
 * Drives the bill tab of a freshly signed-in main screen under Robolectric and checks what it
 * shows against the data behind it: the order list and the sums above it, paging by pulling, the
 * status, cashier and date pop-up filters, the advanced filter screen, search and printing all
 * bills. To reach another screen, a test clicks a tab button, takes the intent the main screen
 * started from its shadow and starts that screen itself. Where that screen returns a result, the
 * test passes it back with receiveResult so the tab reloads. Lists fill from replies that arrive
 * later, so checks wait through App.waitFor.
 */
package com.yl.shuazhanggui.bills;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.MainActivity;
import com.yl.shuazhanggui.activity.bills.ChooseForOrderInfoActivity;
import com.yl.shuazhanggui.activity.bills.OfflineChargeSheetDetailsActivity;
import com.yl.shuazhanggui.activity.bills.PrintAllBillingDetailsActivity;
import com.yl.shuazhanggui.activity.bills.SearchBillActivity;
import com.yl.shuazhanggui.mytools.DateUtils;
import com.yl.shuazhanggui.print.Printers;
import com.yl.shuazhanggui.testing.App;
import com.yl.shuazhanggui.testing.BluetoothPrinter;
import com.yl.shuazhanggui.testing.Hosts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static com.yl.shuazhanggui.bills.Screens.money;
import static com.yl.shuazhanggui.bills.Screens.popupList;
import static com.yl.shuazhanggui.bills.Screens.tapItem;
import static com.yl.shuazhanggui.bills.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bill tab: list, sums, paging, quick and advanced filters, search, print all. */
@RunWith(RobolectricTestRunner.class)
public class BillTabTest {
    /**
     * The signed-in main screen, its bill tab and the tab's order list. openBillTab sets all three
     * before each test, and the no-pay-clients test replaces them after changing the backend data.
     */
    private MainActivity main;
    private View tab;
    private ListView list;

    @Before
    public void openBillTab() {
        App.aSecondLater();
        // signIn returns the main screen. billTab finds the tab's view in it, and the list is
        // looked up once here for every test.
        main = App.signIn();
        tab = Screens.billTab(main);
        list = tab.findViewById(R.id.content_view);
    }

    @Test
    public void noEmptyNoticeAboveTheBills() {
        // The default list must hold orders, and while it does, the isRecode view stays gone.
        assertTrue(list.getAdapter().getCount() > 0);
        assertEquals(View.GONE, tab.findViewById(R.id.isRecode).getVisibility());
    }

    @Test
    public void sumsAreThoseOfTheListedOrdersOfTheChosenStore() {
        // The expected sums and order numbers in several tests hold only for the second store's
        // data.
        chooseSecondStore();
        double in = 0;
        double out = 0;
        int paid = 0;
        // Only rows whose status reads 交易成功 count. A "+" price adds to income and to the paid
        // count, and a "-" price adds to refunds. For example, success rows +12.00 and -5.00 plus
        // an unpaid +3.00 give in 12, out 5, paid 1, so the header must show money(12), money(5),
        // money(7) and "1".
        for (View row : Screens.rows(list)) {
            String price = ((TextView) row.findViewById(R.id.item_price)).getText().toString();
            if (!"交易成功".equals(((TextView) row.findViewById(R.id.payment_status)).getText().toString())) continue;
            if (price.startsWith("+")) {
                in += Double.parseDouble(price.substring(1));
                paid++;
            } else if (price.startsWith("-")) {
                out += Double.parseDouble(price.substring(1));
            }
        }
        // Without at least one paid row, every equality below would hold trivially on zeros.
        assertTrue(paid > 0);
        assertEquals(money(in), text(R.id.total_amount));
        assertEquals(money(out), text(R.id.refund_amount));
        assertEquals(money(in - out), text(R.id.income_amount));
        assertEquals(String.valueOf(paid), text(R.id.number_paid_pens));
    }

    @Test
    public void pullingDownShowsAnOrderMadeSinceTheTabOpened() throws InterruptedException {
        Thread.sleep(1100); // the order is made in a later second than the one the tab opened in
        // Creates a 7.70 self-service payment for merchant M0001. orderWith then finds the new
        // order's number by its total_fee.
        Printers.customerPaysSelfService("M0001", "7.70");
        String order = Screens.orderWith("total_fee", "7.70");
        // false pulls down to refresh. The new order must appear without reopening the tab.
        Screens.pull(tab.findViewById(R.id.refresh_view), list, false);
        App.waitFor(() -> texts(list, R.id.order_id).contains(order));
    }

    @Test
    public void pullingUpLoadsTheNextOlderPage() {
        List<String> first = texts(list, R.id.order_id);
        // The first page holds exactly ten orders.
        assertEquals(10, first.size());
        // true pulls up to load more. The first ten must stay in place, in the same order, and
        // every order after them must be one not already on the first page.
        Screens.pull(tab.findViewById(R.id.refresh_view), list, true);
        App.waitFor(() -> list.getAdapter().getCount() > 10);
        List<String> all = texts(list, R.id.order_id);
        assertEquals(first, all.subList(0, 10));
        for (String number : all.subList(10, all.size())) assertFalse(first.contains(number));
    }

    @Test
    public void statusAndCashierFiltersNarrowTheStoreDownToNothing() {
        chooseSecondStore();
        // Picks the second entry of the status pop-up. For the second store this leaves only order
        // 200000000202, whose status reads 未支付.
        tab.findViewById(R.id.rl_choose_order_type).performClick();
        tapItem(popupList(R.id.pop_list), 1);
        App.waitFor(() -> texts(list, R.id.order_id).equals(Arrays.asList("200000000202")));
        assertEquals("未支付", texts(list, R.id.payment_status).get(0));

        tab.findViewById(R.id.rl_choose_cashier).performClick();
        ListView cashiers = popupList(R.id.pop_list);
        // The cashier list fills from a reply, so the test waits for the entry before tapping it
        // by the index it found.
        App.waitFor(() -> texts(cashiers, R.id.item_pop).contains("支付宝自助支付"));
        tapItem(cashiers, texts(cashiers, R.id.item_pop).indexOf("支付宝自助支付"));
        ((View) cashiers.getParent()).findViewById(R.id.determine).performClick();
        // The status filter stays on while the cashier filter narrows further. Together they leave
        // no order, and the sums drop to "0.00" and a count of "0".
        App.waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals("0.00", text(R.id.total_amount));
        assertEquals("0", text(R.id.number_paid_pens));
    }

    @Test
    public void calendarRangeOfTodayLeavesOutYesterdaysOrder() {
        chooseSecondStore();
        tab.findViewById(R.id.rl_choose_time).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.start_time_linearLayout).performClick();
        // Taps today's day of the month on the pop-up calendar as the start of the range. The
        // start text must then equal DateUtils.getCurrentDate().
        Screens.tapDay(popup.findViewById(R.id.calendar), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        assertEquals(DateUtils.getCurrentDate(), ((TextView) popup.findViewById(R.id.start_time_text)).getText().toString());
        popup.findViewById(R.id.determine).performClick();
        // Waits until the earlier order 100000000006 leaves the list. Then exactly the second
        // store's two orders remain, 202 before 201.
        App.waitFor(() -> !texts(list, R.id.order_id).contains("100000000006"));
        assertEquals(Arrays.asList("200000000202", "200000000201"), texts(list, R.id.order_id));
    }

    @Test
    public void advancedFilterOfAlipayPaymentsKeepsTheStore() {
        chooseSecondStore();
        tab.findViewById(R.id.button_flit).performClick();
        // The filter button starts ChooseForOrderInfoActivity. The test starts it from a copy of
        // that intent so the filter screen sees the same extras.
        Intent asked = shadowOf(main).getNextStartedActivity();
        ChooseForOrderInfoActivity filter = App.start(ChooseForOrderInfoActivity.class, new Intent(asked));
        GridView clients = filter.findViewById(R.id.order_type_gridview);
        // Chooses the "支付宝" client by its listed index and the second entry of the extra
        // order-type grid.
        tapItem(clients, texts(clients, R.id.text_order_type).indexOf("支付宝"));
        tapItem(filter.findViewById(R.id.add_order_type_gridview), 1);
        App.click(filter, R.id.determine);
        // Confirming finishes the filter screen. Its result code and intent are then handed back
        // to the main screen as the answer to the original request.
        assertTrue(filter.isFinishing());
        shadowOf(main).receiveResult(asked, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // The filter keeps the store chosen before it: only order 200000000201 remains, and the
        // total reads 12.00.
        App.waitFor(() -> texts(list, R.id.order_id).equals(Arrays.asList("200000000201")));
        assertEquals("12.00", text(R.id.total_amount));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void advancedFilterWhenNoPayClientsAreListed() {
        // backendStore returns the live business map. Swapping pay_clients for an empty list
        // changes what the app receives, and put returns the old value so the finally block can
        // restore it for the other tests.
        Map<String, Object> business = (Map<String, Object>) Hosts.backendStore("business");
        Object clients = business.put("pay_clients", new ArrayList<>());
        try {
            // Signs in and opens the tab again so the app loads the business data with no pay
            // clients, since the tab from openBillTab was built before the change.
            main = App.signIn();
            tab = Screens.billTab(main);
            list = tab.findViewById(R.id.content_view);
            tab.findViewById(R.id.button_flit).performClick();
            Intent asked = shadowOf(main).getNextStartedActivity();
            ChooseForOrderInfoActivity filter = App.start(ChooseForOrderInfoActivity.class, new Intent(asked));
            // Confirms the filter with nothing chosen. The tab must still reload with orders.
            App.click(filter, R.id.determine);
            shadowOf(main).receiveResult(asked, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
            App.waitFor(() -> list.getAdapter().getCount() > 0);
        } finally {
            business.put("pay_clients", clients);
        }
    }

    /** Searches from the tab's search button for a typed order number; the search screen, once it found some. */
    private SearchBillActivity search(String orderNumber) {
        tab.findViewById(R.id.button_search).performClick();
        SearchBillActivity search = App.startNext(SearchBillActivity.class);
        // Clicks the order-number entry, types the number and submits. The method returns only
        // after the result list has at least one row, so callers read it straight away.
        App.click(search, R.id.enter_order_number);
        App.type(search, R.id.order_no, orderNumber);
        App.click(search, R.id.search_or_cancel);
        ListView found = search.findViewById(R.id.lv_search_bill);
        App.waitFor(() -> found.getAdapter().getCount() > 0);
        return search;
    }

    @Test
    public void searchFindsTheTypedAndTheScannedOrder() {
        SearchBillActivity search = search("200000000106");
        ListView found = search.findViewById(R.id.lv_search_bill);
        assertEquals(Arrays.asList("200000000106"), texts(found, R.id.order_id));

        // Tapping the found row opens the details screen with the order number and merchant number
        // as the string extras orderNum and merchantNum.
        Screens.row(found, R.id.order_id, "200000000106").findViewById(R.id.layout_onItemClick).performClick();
        Intent details = App.waitForStarted(OfflineChargeSheetDetailsActivity.class);
        assertEquals("200000000106", details.getStringExtra("orderNum"));
        assertEquals("M0001", details.getStringExtra("merchantNum"));

        App.click(search, R.id.collection_QR);
        App.waitForStarted(com.zallarix.provider.qrscan.activity.MipcaActivityCapture.class);
        // Delivers a scan result as the scanner's broadcast, limited to this app's package. The
        // code is padded with a leading space and a trailing newline, yet the list must show the
        // bare order 100000000002 priced +120.50.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("sdb.scan.result.MYBROADCAST")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra("codedContent", " 100000000002\n"));
        App.waitFor(() -> texts(found, R.id.order_id).equals(Arrays.asList("100000000002")));
        assertEquals("+120.50", texts(found, R.id.item_price).get(0));
    }

    @Test
    public void searchLooksInTheStoreChosenInTheFilter() {
        chooseSecondStore();
        // Order 200000000201 belongs to the second store, so finding it shows that search uses the
        // store chosen on the tab.
        ListView found = search("200000000201").findViewById(R.id.lv_search_bill);
        assertEquals(Arrays.asList("200000000201"), texts(found, R.id.order_id));
    }

    @Test
    public void printAllPrintsTheDaysSumsThenAPageOfOrders() {
        BluetoothPrinter printer = Hosts.connectBluetoothPrinter();
        tab.findViewById(R.id.button_print).performClick();
        // The print button opens the print-all screen, which starts with all cashiers (所有收银员)
        // selected.
        PrintAllBillingDetailsActivity print = App.startNext(PrintAllBillingDetailsActivity.class);
        ListView rows = print.findViewById(R.id.content_view);
        App.waitFor(() -> rows.getAdapter().getCount() > 0);
        assertEquals("所有收银员", ((TextView) print.findViewById(R.id.cashiers)).getText().toString());
        String total = ((TextView) print.findViewById(R.id.transaction_amount)).getText().toString();

        App.aSecondLater();
        App.click(print, R.id.print_list);
        // The screen's total such as "12.50元" loses its 元 and is parsed, and Double.toString drops
        // the trailing zero. The printed line looked for is therefore "交易金额：12.5元".
        App.waitFor(() -> printer.text().contains("交易金额：" + Double.parseDouble(total.replace("元", "")) + "元"));
        // After the sums print, confirming the dialog prints the page of orders, checked by the
        // first listed order number.
        Screens.tapInDialog(R.id.confirm);
        String first = texts(rows, R.id.order_id).get(0);
        App.waitFor(() -> printer.text().contains(first));
    }

    private void chooseSecondStore() {
        Screens.chooseSecondStore(tab);
    }

    /**
     * Reads the text of a view on the bill tab, such as the total or count fields.
     */
    private String text(int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }
}
