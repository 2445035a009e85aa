/*
 * Robolectric tests open the 客户管理 tab of the main screen after sign-in and drive its 集客 tiles: the
 * segment charts, the fans of a segment and three group-send screens. Each tile tap starts an
 * activity whose Intent is caught with App.waitForStarted and built with App.start. Chart checks
 * flatten the first bar data set of a CombinedChart into "label=value" strings, so one string
 * holds labels, order and counts. List pickers are started for a result, and that result is handed
 * back to the sending screen by hand with receiveResult. text, row, bars, tapBar and customerTab
 * are static so other test classes reuse them.
 */
package com.yl.shuazhanggui.customer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarEntry;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.MainActivity;
import com.yl.shuazhanggui.activity.customerManagement.gatherGuest.BuyTimeActivity;
import com.yl.shuazhanggui.activity.customerManagement.gatherGuest.DistributionPurchaseMoneyActivity;
import com.yl.shuazhanggui.activity.customerManagement.gatherGuest.HighValueClientsActivity;
import com.yl.shuazhanggui.activity.customerManagement.gatherGuest.PeriodicConsumptionActivity;
import com.yl.shuazhanggui.activity.customerManagement.gatherGuest.PurchaseFrequencyDistributionActivity;
import com.yl.shuazhanggui.activity.customerManagement.gatherGuest.TimeConsumptionActivity;
import com.yl.shuazhanggui.activity.customerManagement.gatherGuest.fansManagement.FansManagementActivity;
import com.yl.shuazhanggui.activity.customerManagement.gatherGuest.sendCardVoucherMessage.SendCardVoucherActivity;
import com.yl.shuazhanggui.activity.customerManagement.gatherGuest.sendCardVoucherMessage.SendCardVoucherListActivity;
import com.yl.shuazhanggui.activity.customerManagement.gatherGuest.sendCardVoucherMessage.SendFriendVouchersActivity;
import com.yl.shuazhanggui.activity.customerManagement.gatherGuest.sendCardVoucherMessage.SendFriendVouchersListActivity;
import com.yl.shuazhanggui.activity.customerManagement.gatherGuest.sendCardVoucherMessage.SendMessageActivity;
import com.yl.shuazhanggui.activity.customerManagement.gatherGuest.sendCardVoucherMessage.SendMessageListActivity;
import com.yl.shuazhanggui.activity.member.membershipList.SendCardActivity;
import com.yl.shuazhanggui.fragment.CustomerManagement_F;
import com.yl.shuazhanggui.testing.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 集客: the segment charts, a segment's fans, gifting a card to a fan. */
@RunWith(RobolectricTestRunner.class)
public class CustomerManagementTest {
    /**
     * Root view of the 客户管理 fragment, found again before each test.
     */
    private View tab;

    @Before
    public void signIn() {
        tab = customerTab(App.signIn());
    }

    /** The 客户管理 tab of the main screen. */
    static View customerTab(MainActivity main) {
        // This bottom-bar item switches the main screen to the 客户管理 fragment.
        App.click(main, R.id.iv_LinearLayout_3);
        // The fragment is found by type among those attached; its root view holds the tiles.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CustomerManagement_F) return f.getView();
        }
        throw new AssertionError("客户管理 tab not shown");
    }

    @Test
    public void segmentChartsOfTheTiles() {
        // Bars come out in x-label order, so the string also checks each segment's label and its
        // count.
        assertEquals("7天内=2,8-30天=1,31-60天未购买=1,60天以上未购买=1", bars(tile(R.id.buy_time_distribution, BuyTimeActivity.class)));
        assertEquals("1次=1,2次=2,3-5次=1,5次以上=1", bars(tile(R.id.purchase_frequency_distribution, PurchaseFrequencyDistributionActivity.class)));
        Activity money = tile(R.id.distribution_purchase_money, DistributionPurchaseMoneyActivity.class);
        // This chart has only two bars, not one per money band.
        assertEquals("50元以下=3,200元以上=2", bars(money));
        assertTrue(text(money, R.id.text_analysis2).contains("200元以上的人数为2"));
        assertEquals("周一=1,周二=1,周三=1,周四=1,周五=1,周六=0,周日=0",
                bars(tile(R.id.cycle_consumer_customers, PeriodicConsumptionActivity.class)));
    }

    @Test
    public void segmentChartsNothingStarts() {
        // No tile opens these two screens, so they are built from an empty Intent.
        Activity high = App.start(HighValueClientsActivity.class, new Intent());
        assertEquals("近7天消费=2,8-30天消费=1,31-60天未消费=1,60天以上未消费=1", bars(high));
        assertTrue(text(high, R.id.text_analysis1).contains("最近31-60天未消费的高价值顾客数为1人"));
        Activity time = App.start(TimeConsumptionActivity.class, new Intent());
        assertEquals("0-3时=1,3-6时=1,6-9时=1,9-12时=1,12-15时=1,15-18时=0,18-21时=0,21-24时=0", bars(time));
        assertTrue(text(time, R.id.text_analysis1).contains("你有5个顾客"));
    }

    @Test
    public void fansOfASegmentAndGiftingACard() {
        Activity chart = tile(R.id.buy_time_distribution, BuyTimeActivity.class);
        // Tapping the first bar (7天内) opens the fans of that segment, which holds two people.
        tapBar(chart, 0);
        FansManagementActivity fans = App.start(FansManagementActivity.class, App.waitForStarted(FansManagementActivity.class));
        // Both texts must be in, so the count and the sent note come from the loaded reply.
        App.waitFor(() -> text(fans, R.id.total_number).equals("共2人") && text(fans, R.id.has_been_sent).startsWith("此分组"));
        ListView list = fans.findViewById(R.id.content_view);
        assertEquals(2, list.getAdapter().getCount());
        RadioGroup segments = fans.findViewById(R.id.main_radio);
        // The third radio child picks a segment with a single fan.
        segments.getChildAt(2).performClick();
        App.waitFor(() -> text(fans, R.id.total_number).equals("共1人") && list.getAdapter().getCount() == 1);
        App.click(fans, R.id.btn_concerned);
        // btn_concerned shows a dialog while it loads; the list is read only after that dialog
        // closes.
        App.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, list.getAdapter().getCount());
        App.click(fans, R.id.btn_all);
        App.waitFor(() -> list.getAdapter().getCount() == 1);
        // Back on the first segment both fans are listed again.
        segments.getChildAt(0).performClick();
        App.waitFor(() -> list.getAdapter().getCount() == 2);

        list.performItemClick(null, 0, 0);
        // A row tap opens a member dialog; the wait is for the one that has the balance view.
        App.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.balance) != null);
        Dialog member = ShadowDialog.getLatestDialog();
        assertEquals("200.00元", ((TextView) member.findViewById(R.id.balance)).getText().toString());
        assertEquals("8800001", ((TextView) member.findViewById(R.id.membership_card_number)).getText().toString());
        member.findViewById(R.id.send_card).performClick();

        SendCardActivity gift = App.start(SendCardActivity.class, App.waitForStarted(SendCardActivity.class));
        ListView cards = gift.findViewById(R.id.content_view);
        // Confirming with no card chosen only toasts; then the two cards are awaited.
        App.click(gift, R.id.confirm);
        App.waitForToast("请选择一张卡券！");
        App.waitFor(() -> cards.getAdapter().getCount() == 2);
        // The card is chosen through the relativeLayout inside the row, not through an item click.
        row(cards, 0).findViewById(R.id.relativeLayout).performClick();
        App.click(gift, R.id.confirm);
        App.waitForToast("已赠送张三：好友同享10元");
    }

    @Test
    public void groupSendWeChatCardVoucher() {
        SendCardVoucherActivity send = sendScreen(R.id.send_card_voucher, SendCardVoucherActivity.class);
        App.click(send, R.id.send);
        App.waitForToast("请选择一张卡券！");
        // Row 1 is an expired voucher: the picker returns RESULT_CANCELED and toasts, and nothing
        // is chosen.
        assertEquals(RESULT_CANCELED, pick(send, SendCardVoucherListActivity.class, -1, 1));
        App.waitForToast("卡券已过期！");
        // Row 0 returns RESULT_OK and its title appears on the send screen.
        assertEquals(RESULT_OK, pick(send, SendCardVoucherListActivity.class, -1, 0));
        assertEquals("满100减20", text(send, R.id.title_textView));
        group(send, 0);
        App.click(send, R.id.send);
        App.waitForToast("发送成功，共2位粉丝");
    }

    @Test
    public void groupSendFriendVoucher() {
        SendFriendVouchersActivity send = sendScreen(R.id.send_friend_vouchers, SendFriendVouchersActivity.class);
        assertEquals(RESULT_OK, pick(send, SendFriendVouchersListActivity.class, -1, 0));
        assertEquals("好友同享10元", text(send, R.id.title_textView));
        group(send, 1);
        App.click(send, R.id.send);
        App.waitForToast("发送成功，共1位粉丝");
    }

    @Test
    public void groupSendTextAndImageTextMessages() {
        SendMessageActivity send = sendScreen(R.id.send_message, SendMessageActivity.class);
        assertEquals(RESULT_OK, pick(send, SendMessageListActivity.class, -1, 0));
        assertEquals("文本消息", text(send, R.id.type_text));
        App.click(send, R.id.send);
        App.waitForToast("请选择分组！");
        group(send, 0);
        App.click(send, R.id.send);
        App.waitForToast("发送成功，共2位粉丝");

        // Clears the text message before the image-text one is picked.
        App.click(send, R.id.delete_selected);
        // radio_button1 switches the picker to its image-text tab.
        assertEquals(RESULT_OK, pick(send, SendMessageListActivity.class, R.id.radio_button1, 0));
        assertEquals("新品上市", text(send, R.id.title_textView));
        assertEquals("图文消息", text(send, R.id.type_text));
        group(send, 3);
        App.click(send, R.id.send);
        App.waitForToast("发送成功，共1位粉丝");
    }

    /** Opens a send screen from the chooser of the 购买时间分布 chart (its segments are 1-4). */
    private <T extends Activity> T sendScreen(int choice, Class<T> screen) {
        Activity chart = tile(R.id.buy_time_distribution, BuyTimeActivity.class);
        // bars() waits for the chart data before the chooser is opened.
        bars(chart);
        App.click(chart, R.id.send_card_voucher_message);
        // The chooser is the latest dialog; choice is the id of one of its entries.
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        return App.start(screen, App.waitForStarted(screen));
    }

    /** Picks a row of the list a send screen opens with add_option (on a tab when given); returns the list's result code. */
    private static int pick(Activity send, Class<? extends Activity> listScreen, int tab, int position) {
        App.click(send, R.id.add_option);
        Intent asked = App.waitForStarted(listScreen);
        // The list screen is built from a copy of the Intent the send screen asked for.
        Activity list = App.start(listScreen, new Intent(asked));
        // -1 means the list is used on its default tab.
        if (tab != -1) App.click(list, tab);
        ListView rows = list.findViewById(R.id.content_view);
        // getCount() > position guarantees the row exists before it is clicked.
        App.waitFor(() -> rows.getAdapter().getCount() > position);
        rows.performItemClick(row(rows, position), position, position);
        ShadowActivity shadow = shadowOf(list);
        // The list's result code and Intent go back to the send screen under the Intent it
        // started.
        shadowOf(send).receiveResult(asked, shadow.getResultCode(), shadow.getResultIntent());
        return shadow.getResultCode();
    }

    /** Taps a segment row of a send screen. */
    private static void group(Activity send, int position) {
        // choose_send_packet is a ListView; its row is chosen through the relativeLayout, like the
        // cards.
        row(send.findViewById(R.id.choose_send_packet), position).findViewById(R.id.relativeLayout).performClick();
    }

    private Activity tile(int id, Class<? extends Activity> screen) {
        tab.findViewById(id).performClick();
        return App.start(screen, App.waitForStarted(screen));
    }

    /** The bars of a screen's chart once its data arrived: label=value, ... */
    static String bars(Activity screen) {
        return bars(screen, R.id.combined_chart);
    }

    static String bars(Activity screen, int id) {
        CombinedChart chart = screen.findViewById(id);
        // Chart data arrives with the reply, so it is awaited before reading.
        App.waitFor(() -> chart.getData() != null);
        List<String> bars = new ArrayList<>();
        // Only the first data set of the bar data is read; each entry's x index picks its label.
        for (BarEntry e : chart.getData().getBarData().getDataSets().get(0).getYVals()) {
            // The value is cut to int, so 2.0 prints as 2.
            bars.add(chart.getData().getXVals().get(e.getXIndex()) + "=" + (int) e.getVal());
        }
        return String.join(",", bars);
    }

    /** Taps the chart in the middle of the slot of a bar. */
    static void tapBar(Activity screen, int index) {
        CombinedChart chart = screen.findViewById(R.id.combined_chart);
        // A width above zero means the chart has been laid out, so the slot maths has real pixels.
        App.waitFor(() -> chart.getData() != null && chart.getWidth() > 0);
        // Each label gets an equal slot: width 700 with 7 labels gives 100, so bar 0 is tapped at
        // x = 50.
        float slot = chart.getWidth() / (float) chart.getData().getXVals().size();
        long now = SystemClock.uptimeMillis();
        float x = slot * index + slot / 2;
        // Down and up at the same point 50 ms apart make a tap at mid height.
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, chart.getHeight() / 2f, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, chart.getHeight() / 2f, 0));
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The shown row of a list at a position. */
    static View row(ListView list, int position) {
        // Waits until the row is laid out as a child, not merely present in the adapter.
        App.waitFor(() -> list.getChildCount() > position);
        // Children are counted from the first visible position, so that offset is taken off.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }
}
