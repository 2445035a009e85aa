/*
 * Drives the Alipay lease screens under Robolectric. It covers the order list filtered by its
 * status tabs, an order's details, and the pick-up and completion of an order reached by scanning
 * its code. Scanning goes through Steps.scan, with the scan screen held by Hosts.scanScreen for
 * each test. The final order state is read back from the backend through Steps.backend.
 */
package com.yl.shuazhanggui.preauth;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.MainActivity;
import com.yl.shuazhanggui.activity.homePage.alipayLease.LeaseOrderActivity;
import com.yl.shuazhanggui.activity.homePage.alipayLease.LeaseOrderDetailsActivity;
import com.yl.shuazhanggui.testing.App;
import com.yl.shuazhanggui.testing.Hosts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import static org.junit.Assert.assertEquals;

/** Alipay lease: the order list by status, an order's details, and pick-up and completion of a scanned lease code. */
@RunWith(RobolectricTestRunner.class)
public class LeaseTest {

    /**
     * Held for each test and closed in tearDown; Steps.scan relies on it to keep the scan screen's
     * process exit from going through.
     */
    private AutoCloseable scanScreen;

    @Before
    public void setUp() {
        // Clears the static payment-app flags and lets a second pass, so the first tap counts.
        Steps.reset();
        scanScreen = Hosts.scanScreen();
    }

    @After
    public void tearDown() throws Exception {
        scanScreen.close();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void listsOrdersByStatusAndOpensOne() {
        MainActivity main = App.signIn();
        App.click(main, R.id.lease_order);
        LeaseOrderActivity list = App.startNext(LeaseOrderActivity.class);
        ListView rows = list.findViewById(R.id.content_view);
        // The unfiltered list holds five orders; the wait polls until the backend's answer has
        // filled the adapter.
        App.waitFor(() -> rows.getAdapter().getCount() == 5);

        ((RadioGroup) list.findViewById(R.id.main_radio)).getChildAt(5).performClick(); // 已逾期
        // Child 5 of the radio group is the overdue tab (已逾期), which leaves a single order.
        App.waitFor(() -> rows.getAdapter().getCount() == 1);
        // Builds the first row's view from the adapter, as the list would draw it.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("订单号：ZL20200601000005", ((TextView) row.findViewById(R.id.order_number)).getText().toString());
        assertEquals("已逾期", ((TextView) row.findViewById(R.id.order_status)).getText().toString());

        // Clicking the row opens its details screen.
        rows.performItemClick(row, 0, 0);
        LeaseOrderDetailsActivity details = App.startNext(LeaseOrderDetailsActivity.class);
        // The details fill in after the screen opens, so the test waits for the order number
        // before reading the rest.
        App.waitFor(() -> text(details, R.id.order_number).equals("ZL20200601000005"));
        assertEquals("（共租1件）", text(details, R.id.rent_number));
        assertEquals("已逾期", text(details, R.id.order_status));
        ListView items = details.findViewById(R.id.listView);
        View item = items.getAdapter().getView(0, null, items);
        assertEquals("充电宝", ((TextView) item.findViewById(R.id.order_name)).getText().toString());
        assertEquals("￥10.00/天", ((TextView) item.findViewById(R.id.rent)).getText().toString());
        // An overdue order shows no operation button.
        assertEquals(View.GONE, details.findViewById(R.id.operation).getVisibility());
    }

    /** The home page's lease-code tile, and the N900's scanner reading the code: the order's details. */
    private static LeaseOrderDetailsActivity scanned(MainActivity main, String code) {
        // The tile starts the scan screen, Steps.scan answers it with the code, and the details
        // screen for that code follows.
        App.click(main, R.id.lease_sweep_code);
        Steps.scan(code);
        return App.startNext(LeaseOrderDetailsActivity.class);
    }

    @Test
    public void scannedLeaseCodeIsPickedUpThenCompleted() {
        ShadowBuild.setModel("N900");
        MainActivity main = App.signIn();
        LeaseOrderDetailsActivity details = scanned(main, "ZL20200601000001");
        // An order awaiting pick-up (待领取) shows the button as 取货.
        App.waitFor(() -> text(details, R.id.operation).equals("取货"));
        assertEquals("（共租3件）", text(details, R.id.rent_number));
        assertEquals("待领取", text(details, R.id.order_status));
        assertEquals(View.VISIBLE, details.findViewById(R.id.operation).getVisibility());
        App.click(details, R.id.operation);
        Steps.waitForPrompt("取货成功");

        // Scanning the same code again after pick-up shows the order as awaiting return, and the
        // button now completes it.
        LeaseOrderDetailsActivity taken = scanned(main, "ZL20200601000001");
        App.waitFor(() -> text(taken, R.id.operation).equals("完成订单"));
        assertEquals("待归还", text(taken, R.id.order_status));
        App.click(taken, R.id.operation);
        Steps.waitForPrompt("订单已完成");
        // After completion the backend holds order_state "4" for this order.
        assertEquals("4", Steps.backend("rentsOrders", "order_num", "ZL20200601000001").get("order_state"));
    }

    @Test
    public void unknownLeaseCodeIsRefused() {
        ShadowBuild.setModel("N900");
        // A code with no matching order gives the 订单不存在 prompt.
        scanned(App.signIn(), "ZL19990101000000");
        Steps.waitForPrompt("订单不存在");
    }
}
