/*
 * Robolectric tests of the 会员 tab: they sign in, open the Member_F fragment and drive the
 * consumption and recharge screen for WeChat cards, online cards and points, then the record
 * lists, the member list and the card trend page. Amounts are typed on the screen's own keypad
 * with keyIn and sent with confirm. Some sends also need the operation-code dialog, and the
 * outcome is read from the popup. Balances and scores are checked through stored(), which reads
 * Hosts.backendStore; most tests read a value before and after, so only the change is asserted.
 */
package com.yl.shuazhanggui.customer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.MainActivity;
import com.yl.shuazhanggui.activity.member.membershipCardTrend.MembershipCardTrendActivity;
import com.yl.shuazhanggui.activity.member.membershipList.ConsumptionRecordsActivity;
import com.yl.shuazhanggui.activity.member.membershipList.WeChatCardMemberActivity;
import com.yl.shuazhanggui.activity.member.rechargeConsumption.OnlineMembershipCardListActivity;
import com.yl.shuazhanggui.activity.member.rechargeConsumption.RechargeConsumptionActivity;
import com.yl.shuazhanggui.activity.member.rechargeConsumptionRecord.WeChatMembershipCardListActivity;
import com.yl.shuazhanggui.fragment.Member_F;
import com.yl.shuazhanggui.testing.App;
import com.yl.shuazhanggui.testing.Hosts;
import com.zallarix.provider.qrscan.activity.MipcaActivityCapture;
import com.zallarix.provider.qrscan.activity.ScanResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.yl.shuazhanggui.customer.CustomerManagementTest.row;
import static com.yl.shuazhanggui.customer.CustomerManagementTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 会员: consumption, recharge and points top-up of member cards, their records, the member list and the card trend. */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {
    /**
     * The main activity is kept because the recharge_consumption tile lies on it rather than in
     * the tab.
     */
    private MainActivity main;
    private View tab;

    @Before
    public void signIn() {
        main = App.signIn();
        App.click(main, R.id.iv_LinearLayout_2);
        // tab stays null if no Member_F fragment is attached.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof Member_F) tab = f.getView();
    }

    @Test
    public void weChatCardConsumption() {
        Activity pay = tile(R.id.consumption_recharge, RechargeConsumptionActivity.class);
        // The title tells which mode the shared screen opened in.
        assertEquals("会员消费", text(pay, R.id.title_text));
        confirm(pay);
        App.waitForToast("请输入会员卡号");
        App.type(pay, R.id.obtain_membership_number, "8800002");
        confirm(pay);
        App.waitForToast("请输入金额");
        keyIn(pay, "100");
        confirm(pay);
        // An amount of 100 is refused with 消费失败, while 12.5 then goes through.
        assertEquals("消费失败", popup());
        keyIn(pay, "12.5");
        confirm(pay);
        assertEquals("消费成功", popup());
        // A successful payment clears the card number field.
        assertEquals("", text(pay, R.id.obtain_membership_number));
        // 7.50 is the balance left on 8800002 after the 12.5 spent.
        assertEquals("7.50", stored("members", "code", "8800002", "balance"));
    }

    @Test
    public void onlineCardAndPointsConsumption() {
        Activity pay = tile(R.id.consumption_recharge, RechargeConsumptionActivity.class);
        App.click(pay, R.id.online_membership_card);
        // Start values are read first, so the asserts check only the amounts taken off.
        double balance = Double.parseDouble(stored("members", "code", "6600001", "balance"));
        int score = Integer.parseInt(stored("members", "code", "6600001", "score"));
        App.type(pay, R.id.obtain_membership_number, "6600001");
        keyIn(pay, "25");
        confirm(pay);
        assertEquals("消费成功", popup());
        // choose_integral switches to points, so the 20 comes off the score instead of the
        // balance.
        App.click(pay, R.id.choose_integral);
        App.type(pay, R.id.obtain_membership_number, "6600001");
        keyIn(pay, "20");
        confirm(pay);
        assertEquals("消费成功", popup());
        // The balance is compared as a double within 0.001.
        assertEquals(balance - 25, Double.parseDouble(stored("members", "code", "6600001", "balance")), 0.001);
        assertEquals(score - 20, Integer.parseInt(stored("members", "code", "6600001", "score")));
    }

    @Test
    public void memberRechargeWithTheOperationCode() {
        // This tile sits on the main screen, so the view is passed directly.
        Activity pay = tile(main.findViewById(R.id.recharge_consumption), RechargeConsumptionActivity.class);
        assertEquals("会员充值", text(pay, R.id.title_text));
        double balance = Double.parseDouble(stored("members", "code", "8800001", "balance"));
        App.type(pay, R.id.obtain_membership_number, "8800001");
        keyIn(pay, "50");
        confirm(pay);
        // A wrong code is refused with a toast; confirm is tapped again to get a new dialog for
        // the right code.
        operationCode("000000");
        App.waitForToast("操作码错误");
        confirm(pay);
        operationCode("666666");
        assertEquals("充值成功", popup());
        assertEquals(balance + 50, Double.parseDouble(stored("members", "code", "8800001", "balance")), 0.001);
    }

    @Test
    public void onlineCardRechargeAndPointsTopUpInItsRecords() {
        double balance = Double.parseDouble(stored("members", "code", "6600001", "balance"));
        onlineCardTopUp(tile(main.findViewById(R.id.recharge_consumption), RechargeConsumptionActivity.class), "37.25");
        assertEquals(balance + 37.25, Double.parseDouble(stored("members", "code", "6600001", "balance")), 0.001);

        int score = Integer.parseInt(stored("members", "code", "6600001", "score"));
        // The same top-up on the points screen adds 15 to the score.
        Activity points = onlineCardTopUp(tile(R.id.ll_integral_recharge, RechargeConsumptionActivity.class), "15");
        assertEquals(score + 15, Integer.parseInt(stored("members", "code", "6600001", "score")));

        App.click(points, R.id.online_membership_card_list);
        Activity records = App.start(OnlineMembershipCardListActivity.class, App.waitForStarted(OnlineMembershipCardListActivity.class));
        // radio_button1 shows the recharge records, where the 37.25 top-up appears.
        App.click(records, R.id.radio_button1);
        App.waitFor(() -> shown(records, R.id.amount).contains("37.25"));
        App.click(records, R.id.integral_list);
        // In the points list the membership_card_number view shows the kind of entry, here 积分充值.
        App.waitFor(() -> shown(records, R.id.membership_card_number).contains("积分充值"));
    }

    /** Tops up online card 6600001 by the amount keyed in on a recharge screen, with the operation code. */
    private static Activity onlineCardTopUp(Activity screen, String amount) {
        App.click(screen, R.id.online_membership_card);
        App.type(screen, R.id.obtain_membership_number, "6600001");
        keyIn(screen, amount);
        confirm(screen);
        operationCode("666666");
        assertEquals("充值成功", popup());
        return screen;
    }

    @Test
    public void pointsTopUpByScanningTheCard() {
        Activity pay = tile(R.id.ll_integral_recharge, RechargeConsumptionActivity.class);
        assertEquals("积分充值", text(pay, R.id.title_text));
        int score = Integer.parseInt(stored("members", "code", "8800002", "score"));
        // The scan button starts the scanner, which scan() then plays out.
        App.click(pay, R.id.sweep_qr_code);
        scan(pay, "8800002");
        assertEquals("8800002", text(pay, R.id.obtain_membership_number));
        keyIn(pay, "1.5");
        confirm(pay);
        // 1.5 is refused because points must be whole.
        App.waitForToast("请输入整数积分");
        keyIn(pay, "30");
        confirm(pay);
        operationCode("666666");
        assertEquals("充值成功", popup());
        assertEquals(score + 30, Integer.parseInt(stored("members", "code", "8800002", "score")));
    }

    @Test
    public void onlineCardRecords() {
        Activity pay = tile(R.id.consumption_recharge, RechargeConsumptionActivity.class);
        App.click(pay, R.id.online_membership_card);
        App.click(pay, R.id.online_membership_card_list);
        Activity records = App.start(OnlineMembershipCardListActivity.class, App.waitForStarted(OnlineMembershipCardListActivity.class));
        assertTrue(shown(records, R.id.amount).contains("25.00"));
        App.click(records, R.id.radio_button1);
        assertTrue(shown(records, R.id.amount).contains("100.00"));
        App.click(records, R.id.integral_list);
        assertTrue(shown(records, R.id.membership_card_number).contains("积分赠送"));
        App.click(records, R.id.radio_button0);
        assertFalse(shown(records, R.id.amount).contains("30"));
    }

    @Test
    public void weChatCardConsumptionAndRechargeRecords() {
        Activity spent = tile(R.id.consumption_record, WeChatMembershipCardListActivity.class);
        assertTrue(shown(spent, R.id.amount).contains("30.00"));
        assertFalse(shown(spent, R.id.amount).contains("100.00"));
        spent.finish();
        Activity paidIn = tile(R.id.recharge_record, WeChatMembershipCardListActivity.class);
        assertTrue(shown(paidIn, R.id.amount).contains("100.00"));
        assertFalse(shown(paidIn, R.id.amount).contains("30.00"));
    }

    @Test
    public void memberListWithAMembersRecordsAndTheCardTrend() {
        Activity members = tile(R.id.membership_list, WeChatCardMemberActivity.class);
        List<String> names = shown(members, R.id.user_name);
        assertTrue(names.contains("张三") && names.contains("游客"));
        ListView list = members.findViewById(R.id.content_view);
        // names.indexOf gives the list position only while user_name is shown on every row.
        row(list, names.indexOf("张三")).findViewById(R.id.consumption_records).performClick();
        Activity records = App.start(ConsumptionRecordsActivity.class, App.waitForStarted(ConsumptionRecordsActivity.class));
        List<String> cards = shown(records, R.id.membership_card_number);
        assertTrue(cards.contains("8800001") && !cards.contains("8800002"));

        Activity trend = tile(R.id.membership_card_trend, MembershipCardTrendActivity.class);
        String url = shadowOf((WebView) trend.findViewById(R.id.webView)).getLastLoadedUrl();
        // The page is loaded from a URL whose query ends with business_id=10086.
        assertTrue(url, url.endsWith("?&g=Wap&m=Total&a=membertotal&business_id=10086"));
    }

    private Activity tile(int id, Class<? extends Activity> screen) {
        return tile(tab.findViewById(id), screen);
    }

    private static Activity tile(View tile, Class<? extends Activity> screen) {
        tile.performClick();
        return App.start(screen, App.waitForStarted(screen));
    }

    private static void confirm(Activity pay) {
        App.aSecondLater();
        App.click(pay, R.id.confirm);
    }

    /** Touches the amount field, which opens the keypad, and keys the amount in. */
    private static void keyIn(Activity pay, String amount) {
        View field = pay.findViewById(R.id.enter_amount);
        long now = SystemClock.uptimeMillis();
        // A lone ACTION_DOWN at (1,1) is enough for the field to open the keypad.
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The keypad's confirm button appearing means the keypad is up.
        App.waitFor(() -> pay.findViewById(R.id.button_confirm) != null);
        for (char c : amount.toCharArray()) {
            // Digits map through KEYS by value and '.' to the point key, so "12.5" taps button_1,
            // button_2, button_point, button_5.
            App.click(pay, c == '.' ? R.id.button_point : KEYS[c - '0']);
        }
        App.click(pay, R.id.button_confirm);
        // After the keypad closes, the field must show exactly the string keyed in.
        assertEquals(amount, text(pay, R.id.enter_amount));
    }

    /**
     * Indexed by digit: KEYS[7] is button_7.
     */
    private static final int[] KEYS = {R.id.button_0, R.id.button_1, R.id.button_2, R.id.button_3, R.id.button_4, R.id.button_5,
            R.id.button_6, R.id.button_7, R.id.button_8, R.id.button_9};

    /** Types the operation code into the dialog the confirm opened, and confirms it. */
    private static void operationCode(String code) {
        // The latest dialog is the operation-code one the confirm opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.password_input)).setText(code);
        dialog.findViewById(R.id.confirm).performClick();
    }

    /** The text of the success / failure popup the reply brings. */
    static String popup() {
        // The dialog seen before is kept so the wait is for a new one that has a state view.
        Dialog before = ShadowDialog.getLatestDialog();
        App.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.state) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.state)).getText().toString();
    }

    /**
     * The camera scanner the screen opened reads a code: it broadcasts it to ScanResult, then its process ends, which
     * returns a caller waiting for its result with RESULT_CANCELED.
     */
    static void scan(Activity caller, String code) {
        // The next activity started for a result must be the QR scanner.
        ShadowActivity.IntentForResult scanner = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(MipcaActivityCapture.class.getName(), scanner.intent.getComponent().getClassName());
        // The code is sent as an explicit broadcast to ScanResult under the codedContent extra.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("sdb.scan.result.MYBROADCAST")
                .setClass(RuntimeEnvironment.getApplication(), ScanResult.class).putExtra("codedContent", code));
        // Only a scanner started with a real request code (>= 0) gets its RESULT_CANCELED
        // delivered.
        if (scanner.requestCode >= 0) shadowOf(caller).receiveResult(scanner.intent, Activity.RESULT_CANCELED, null);
        // Runs the queued broadcast and result on the main looper before the toast is checked.
        ShadowLooper.idleMainLooper();
        // The wrong-result toast must not have shown for this code.
        assertFalse(ShadowToast.showedToast("扫描结果不正确!"));
    }

    /** The texts of a view in the rows of a screen's list that are shown (its adapter may hide a row's content), once it has rows. */
    static List<String> shown(Activity screen, int id) {
        ListView list = screen.findViewById(R.id.content_view);
        App.waitFor(() -> list.getAdapter().getCount() > 0);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView builds each row fresh, so rows off screen are read too.
            View row = list.getAdapter().getView(i, null, list);
            View view = row.findViewById(id);
            while (view != row && view.getVisibility() == View.VISIBLE) view = (View) view.getParent();
            if (view == row) texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** A field of an item the backend stand-in keeps (stubs/backend Store). */
    @SuppressWarnings("unchecked")
    static String stored(String kind, String field, String value, String key) {
        // The store returned by "get" is locked so the find and the string conversion read it in
        // one step.
        synchronized (Hosts.backendStore("get")) {
            Map<String, Object> item = (Map<String, Object>) Hosts.backendStore("find", kind, field, value);
            // "str" turns the field's value into its string form.
            return (String) Hosts.backendStore("str", item.get(key));
        }
    }
}
