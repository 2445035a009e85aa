/*
 * Covers the online-order screens for four categories, each shown according to a stored flag. The
 * before step resets all four flags, and tests turn categories on through the editor screen or by
 * writing a flag directly. The category menu is a pop-up: its first child lists the categories,
 * and its second opens the editor. Picking a category reloads the order list. The detail screen is
 * started with popPosition and orderid, where 0 is used for meals, 1 for rooms, 2 for shop orders
 * and 3 for smart meals. Printing goes to a connected Bluetooth printer whose received text is
 * checked.
 */
package com.yl.shuazhanggui.bills;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.bills.functionalSupport.onlineOrder.OnlineOrderActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.onlineOrder.OnlineOrderDetailsActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.onlineOrder.OnlineOrderEditorActivity;
import com.yl.shuazhanggui.testing.App;
import com.yl.shuazhanggui.testing.BluetoothPrinter;
import com.yl.shuazhanggui.testing.Hosts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static com.yl.shuazhanggui.bills.Screens.text;
import static com.yl.shuazhanggui.bills.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Online orders: the categories chosen, the list of each, a meal's and a room's detail and print. */
@RunWith(RobolectricTestRunner.class)
public class OnlineOrderTest {

    @Before
    public void signIn() {
        App.aSecondLater();
        App.signIn();
        // Resets every category flag so no choice from another test carries over. With that reset,
        // the menu lists only 云餐饮.
        for (String kind : new String[]{"repast_boolean", "hotel_boolean", "store_boolean", "wisdom_boolean"}) {
            CacheInstance.getInstance().setStoredData(RuntimeEnvironment.getApplication(), kind, "");
        }
    }

    @Test
    public void chosenCategoriesAreListedAndEachShowsItsOrders() {
        OnlineOrderActivity orders = App.start(OnlineOrderActivity.class, new Intent());
        ListView list = orders.findViewById(R.id.content_view);
        App.waitFor(() -> texts(list, R.id.order_no).contains("RP2024001"));

        App.click(orders, R.id.edit_list);
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The category list uses the standard text1 row, so each category is read from
        // android.R.id.text1.
        assertEquals(Arrays.asList("云餐饮"), texts((ListView) ((android.view.ViewGroup) menu).getChildAt(0), android.R.id.text1));
        ((android.view.ViewGroup) menu).getChildAt(1).performClick();
        Intent asked = App.waitForStarted(OnlineOrderEditorActivity.class);
        OnlineOrderEditorActivity editor = App.start(OnlineOrderEditorActivity.class, new Intent(asked));
        // Switches on 云酒店 and 智慧点餐 in the editor. Back returns, and receiveResult makes the order
        // screen rebuild its menu.
        App.click(editor, R.id.hotel_imageView);
        App.click(editor, R.id.wisdom_imageView);
        App.click(editor, R.id.button_back);
        shadowOf(orders).receiveResult(asked, 0, null);

        App.click(orders, R.id.edit_list);
        ListView kinds = kinds();
        assertEquals(Arrays.asList("云餐饮", "云酒店", "智慧点餐"), texts(kinds, android.R.id.text1));
        // Categories are listed in the order 云餐饮, 云酒店, 智慧点餐, so index 2 is the smart-meal list and
        // index 1 the hotel list.
        Screens.tapItem(kinds, 2);
        App.waitFor(() -> texts(list, R.id.order_no).contains("LR2024001"));
        App.click(orders, R.id.edit_list);
        Screens.tapItem(kinds(), 1);
        App.waitFor(() -> texts(list, R.id.order_no).equals(Arrays.asList("HT2024001")));
        App.click(orders, R.id.edit_list);
        Screens.tapItem(kinds(), 0);
        // Going back to 云餐饮 must hide the isRecode view and list only RP2024001.
        App.waitFor(() -> orders.findViewById(R.id.isRecode).getVisibility() == View.GONE);
        assertEquals(Arrays.asList("RP2024001"), texts(list, R.id.order_no));
    }

    @Test
    public void aLateReplyForTheCategoryLeftDoesNotPageTheOneChosen() throws Exception {
        // Turns the hotel category on directly, so 云酒店 is the menu's second entry.
        CacheInstance.getInstance().setStoredData(RuntimeEnvironment.getApplication(), "hotel_boolean", "true");
        OnlineOrderActivity orders = App.start(OnlineOrderActivity.class, new Intent());
        ListView list = orders.findViewById(R.id.content_view);
        App.waitFor(() -> texts(list, R.id.order_no).contains("RP2024001"));

        App.click(orders, R.id.edit_list);
        ListView kinds = kinds();
        kinds.performItemClick(kinds.getAdapter().getView(1, null, kinds), 1, 1); // 云酒店
        repliesWaiting(); // the hotel list's reply waits on the main thread
        orders.findViewById(R.id.edit_list).performClick();
        Screens.tapItem(kinds(), 0); // back to 云餐饮 before that reply is handled
        repliesWaiting();
        // Runs every reply posted to the main thread. The late hotel reply must not add its orders
        // to the 云餐饮 list now shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("RP2024001"), texts(list, R.id.order_no));
    }

    /** Waits until every request sent has its reply posted to the main thread. */
    private static void repliesWaiting() throws InterruptedException {
        // Polls every 10 ms for at most 3000 rounds, about 30 seconds, and returns early once no
        // request is pending. On timeout it returns without failing.
        for (int i = 0; i < 3000 && App.requestsPending() > 0; i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void anOrderTheBackendDoesNotHaveShowsItsMessage() {
        // Opens the details of an order number the backend lacks, and its message 订单不存在 must
        // appear as a toast.
        App.start(OnlineOrderDetailsActivity.class, new Intent().putExtra("popPosition", "0").putExtra("orderid", "RP2099999"));
        App.waitForToast("订单不存在");
    }

    /** The category list of the menu last opened. */
    private static ListView kinds() {
        // The most recent pop-up is the category menu, and its first child is the category list.
        return (ListView) ((android.view.ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0);
    }

    @Test
    public void aMealsDetailShowsItsDishesAndPrintsThem() {
        BluetoothPrinter printer = Hosts.connectBluetoothPrinter();
        OnlineOrderActivity orders = App.start(OnlineOrderActivity.class, new Intent());
        ListView list = orders.findViewById(R.id.content_view);
        App.waitFor(() -> texts(list, R.id.order_no).contains("RP2024001"));
        // Tapping the row starts the details screen, and the test then starts it from that same
        // intent.
        Screens.row(list, R.id.order_no, "RP2024001").findViewById(R.id.item_order_management).performClick();
        OnlineOrderDetailsActivity details = App.start(OnlineOrderDetailsActivity.class, App.waitForStarted(OnlineOrderDetailsActivity.class));
        App.waitFor(() -> text(details, R.id.order_no).equals("RP2024001"));
        assertEquals("已支付", text(details, R.id.order_status));
        assertEquals("68.00", text(details, R.id.tv_totalprice));
        ListView dishes = details.findViewById(R.id.list_view_goods);
        // Order RP2024001 totals 68.00 over two dishes.
        assertEquals(2, dishes.getAdapter().getCount());

        App.aSecondLater();
        App.click(details, R.id.print_the_order);
        App.waitFor(() -> printer.text().contains("合计：68.00元"));
        assertTrue(printer.text().contains("订单号:RP2024001"));
        // Each dish prints as name, price and quantity separated by four spaces.
        assertTrue(printer.text().contains("宫保鸡丁    38.00    1份"));
    }

    @Test
    public void aRoomsDetailPrintsTheStay() {
        BluetoothPrinter printer = Hosts.connectBluetoothPrinter();
        OnlineOrderDetailsActivity details = App.start(OnlineOrderDetailsActivity.class,
                new Intent().putExtra("popPosition", "1").putExtra("orderid", "HT2024001").putExtra("isuse", "0"));
        App.waitFor(() -> text(details, R.id.order_no).equals("HT2024001"));
        assertEquals("398.00", text(details, R.id.tv_totalprice));
        App.aSecondLater();
        App.click(details, R.id.print_the_order);
        // A paid room not yet checked in prints with the status 已支付/未入住 and its room type.
        App.waitFor(() -> printer.text().contains("状态:已支付/未入住"));
        assertTrue(printer.text().contains("房间类型:大床房"));
    }

    @Test
    public void aShopOrderAndASmartMealPrintTheirDetails() {
        BluetoothPrinter printer = Hosts.connectBluetoothPrinter();
        OnlineOrderDetailsActivity shop = App.start(OnlineOrderDetailsActivity.class,
                new Intent().putExtra("popPosition", "2").putExtra("orderid", "ST2024001"));
        App.waitFor(() -> text(shop, R.id.order_no).equals("ST2024001"));
        // The shop order shows 已支付/未发货 and prints its order number and payment method.
        assertEquals("已支付/未发货", text(shop, R.id.order_status));
        App.aSecondLater();
        App.click(shop, R.id.print_the_order);
        App.waitFor(() -> printer.text().contains("付款方式:微信支付"));
        assertTrue(printer.text().contains("订单号:ST2024001"));

        OnlineOrderDetailsActivity meal = App.start(OnlineOrderDetailsActivity.class,
                new Intent().putExtra("popPosition", "3").putExtra("orderid", "LR2024001"));
        App.waitFor(() -> text(meal, R.id.order_no).equals("LR2024001"));
        App.aSecondLater();
        App.click(meal, R.id.print_the_order);
        // The smart-meal order prints its dish line in the same name, price and quantity form as a
        // meal.
        App.waitFor(() -> printer.text().contains("牛肉面    45.00    1份"));
    }
}
