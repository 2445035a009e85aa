/*
 * Robolectric tests open the customer tab, tap its tiles, and check the lists, details and charts
 * that each screen loads. The helper tile taps a tile on the tab and starts the screen from the
 * intent the tap produced; rows waits until a screen's content_view holds the expected number of
 * rows. Opening a details or group screen works the same way, by catching the started intent and
 * starting it. Row lookup, chart reading and plain text come from CustomerManagementTest. The 巨保
 * tests first switch the tab with radio_button1 and then use its tiles.
 */
package com.yl.shuazhanggui.customer;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.customerManagement.gatherGuest.cardVouchersMessageList.CardVoucherDetailsActivity;
import com.yl.shuazhanggui.activity.customerManagement.gatherGuest.cardVouchersMessageList.CardVoucherListActivity;
import com.yl.shuazhanggui.activity.customerManagement.gatherGuest.cardVouchersMessageList.FriendVouchersDetailsActivity;
import com.yl.shuazhanggui.activity.customerManagement.gatherGuest.cardVouchersMessageList.FriendVouchersListActivity;
import com.yl.shuazhanggui.activity.customerManagement.gatherGuest.cardVouchersMessageList.MessageListActivity;
import com.yl.shuazhanggui.activity.customerManagement.juBao.JuBaoBuyTimeActivity;
import com.yl.shuazhanggui.activity.customerManagement.juBao.JuBaoDistributionPurchaseMoneyActivity;
import com.yl.shuazhanggui.activity.customerManagement.juBao.fansManagement.JuBaoFansManagementActivity;
import com.yl.shuazhanggui.testing.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.yl.shuazhanggui.customer.CustomerManagementTest.bars;
import static com.yl.shuazhanggui.customer.CustomerManagementTest.row;
import static com.yl.shuazhanggui.customer.CustomerManagementTest.text;
import static org.junit.Assert.assertEquals;

/** 集客's lists of card vouchers, friend vouchers and messages; 巨保's charts, groups and Alipay coupon sending. */
@RunWith(RobolectricTestRunner.class)
public class CardListsAndJuBaoTest {
    /**
     * The customer tab view, found again after each sign-in; every tile is tapped on it.
     */
    private View tab;

    @Before
    public void signIn() {
        tab = CustomerManagementTest.customerTab(App.signIn());
    }

    @Test
    public void cardVouchersWithDetails() {
        // The voucher list must show two rows; row 1 is marked as expired in its inventory text.
        ListView list = rows(tile(R.id.card_voucher_list, CardVoucherListActivity.class), 2);
        assertEquals("(已过期)", ((TextView) row(list, 1).findViewById(R.id.inventory)).getText().toString());
        // Clicking row 0 starts the details screen; the test catches that intent and starts the
        // screen itself.
        list.performItemClick(row(list, 0), 0, 0);
        Activity details = App.start(CardVoucherDetailsActivity.class, App.waitForStarted(CardVoucherDetailsActivity.class));
        assertEquals("满100减20", text(details, R.id.title_text));
        assertEquals("(微)代金券(100张)", text(details, R.id.card_type_total));
        assertEquals("3", text(details, R.id.use_number));
    }

    @Test
    public void friendVouchersWithDetails() {
        ListView list = rows(tile(R.id.friend_vouchers_list, FriendVouchersListActivity.class), 2);
        list.performItemClick(row(list, 1), 1, 1);
        Activity details = App.start(FriendVouchersDetailsActivity.class, App.waitForStarted(FriendVouchersDetailsActivity.class));
        assertEquals("免费饮品", text(details, R.id.title_text));
        assertEquals("兑换券(20张)", text(details, R.id.card_type_total));
        // Friend vouchers show no usage count, so the whole layout around it is hidden.
        assertEquals(View.GONE, details.findViewById(R.id.use_number_layout).getVisibility());
    }

    @Test
    public void messagesByType() {
        Activity messages = tile(R.id.message_list, MessageListActivity.class);
        assertEquals("周末全场8折", ((TextView) row(rows(messages, 1), 0).findViewById(R.id.title)).getText().toString());
        // The first radio button switches the message type, and the list reloads with a single row
        // of another message.
        App.click(messages, R.id.radio_button1);
        assertEquals("新品上市", ((TextView) row(rows(messages, 1), 0).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void juBaoChartsAndAGroupsTransactions() {
        // radio_button1 on the tab switches it to the 巨保 tiles that the next steps tap.
        tab.findViewById(R.id.radio_button1).performClick();
        // bars reads the chart as label=value pairs joined by commas, here three buyers spread
        // over the four purchase-count bars.
        assertEquals("购买1次=2,购买2次=1,购买3次=0,购买4次以上=0", bars(tile(R.id.ju_bao_buy_time_distribution, JuBaoBuyTimeActivity.class), R.id.buy_time_distribution));
        Activity money = tile(R.id.ju_bao_distribution_purchase_money, JuBaoDistributionPurchaseMoneyActivity.class);
        assertEquals("消费100元以下=0,消费100-500元=1,消费500元以上=0", bars(money, R.id.distribution_purchase_money));
        App.click(money, R.id.fans_management);
        Activity group = App.start(JuBaoFansManagementActivity.class, App.waitForStarted(JuBaoFansManagementActivity.class));
        // The group screen reports the end of loading with a toast; its tabs are only read after
        // that.
        App.waitForToast("数据加载完毕!");
        RadioGroup tabs = group.findViewById(R.id.main_radio);
        assertEquals("消费100-500元", ((TextView) tabs.getChildAt(1)).getText().toString());
        // The second tab selects the 100-500 group, whose single transaction is a refund.
        tabs.getChildAt(1).performClick();
        assertEquals("退款", ((TextView) row(rows(group, 1), 0).findViewById(R.id.transaction_type)).getText().toString());
    }

    @Test
    public void sendingAnAlipayCouponToAGroup() {
        tab.findViewById(R.id.radio_button1).performClick();
        App.click(tile(R.id.ju_bao_buy_time_distribution, JuBaoBuyTimeActivity.class), R.id.fans_management);
        Activity group = App.start(JuBaoFansManagementActivity.class, App.waitForStarted(JuBaoFansManagementActivity.class));
        assertEquals("扫码支付", ((TextView) row(rows(group, 2), 1).findViewById(R.id.transaction_type)).getText().toString());
        App.aSecondLater();
        // Sending before a coupon is chosen opens a dialog with a plain text view instead of a
        // result state.
        App.click(group, R.id.send);
        App.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.text) != null);

        App.click(group, R.id.ju_bao_group_hair_card_vouchers);
        ListView coupons = group.findViewById(R.id.content_view);
        // Waits until both the adapter and the laid-out list hold two children, so both row views
        // exist for the lookups below.
        App.waitFor(() -> coupons.getAdapter().getCount() == 2 && coupons.getChildCount() == 2);
        assertEquals("已过期", ((TextView) row(coupons, 1).findViewById(R.id.operation)).getText().toString());
        // Choosing coupon 0 puts its title on the group screen, so the next send uses that coupon.
        row(coupons, 0).findViewById(R.id.operation).performClick();
        assertEquals("支付宝10元券", text(group, R.id.title));
        App.aSecondLater();
        App.click(group, R.id.send);
        App.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.state) != null);
        // The result dialog shows its outcome in the state view, unlike the earlier text-only
        // dialog.
        assertEquals("发送成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.state)).getText().toString());
    }

    /**
     * Taps the tile on the tab, then starts the screen from the intent the tap produced, so the
     * screen goes through a full lifecycle.
     */
    private Activity tile(int id, Class<? extends Activity> screen) {
        tab.findViewById(id).performClick();
        return App.start(screen, App.waitForStarted(screen));
    }

    /** The list of a screen once it shows this many rows. */
    private static ListView rows(Activity screen, int count) {
        // Every list screen here uses content_view, and the list fills in asynchronously.
        ListView list = screen.findViewById(R.id.content_view);
        App.waitFor(() -> list.getAdapter().getCount() == count);
        return list;
    }
}
