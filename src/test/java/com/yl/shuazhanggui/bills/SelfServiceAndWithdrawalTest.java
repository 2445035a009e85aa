/*
 * Signs in with the default account and drives the self-service payment list and the withdrawal
 * screens. XingYiPayActivity opens them for Xingye when Cash_Method is 0 and for HuiFu when it is
 * 1. Each test starts its first activity directly, then follows taps into the next screen through
 * waitForStarted and App.start. It checks texts, dialogs, toasts and printer output along the way.
 * After a withdrawal, the account screen receives a result for the request it made, and its
 * balance is then expected to fall by the amount plus any fee.
 */
package com.yl.shuazhanggui.bills;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.bills.functionalSupport.selfHelpPayListing.SelfHelpPayActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.selfHelpPayListing.SelfHelpPayDetailsActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.xingYiPay.PutForwardActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.xingYiPay.PutForwardQueryActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.xingYiPay.PutForwardQueryDetailsActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.xingYiPay.XingYiPayActivity;
import com.yl.shuazhanggui.testing.App;
import com.yl.shuazhanggui.testing.BluetoothPrinter;
import com.yl.shuazhanggui.testing.Hosts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static com.yl.shuazhanggui.bills.Screens.row;
import static com.yl.shuazhanggui.bills.Screens.text;
import static com.yl.shuazhanggui.bills.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Self-service payments and the Xingye and HuiFu withdrawals. */
@RunWith(RobolectricTestRunner.class)
public class SelfServiceAndWithdrawalTest {

    @Before
    public void signIn() {
        App.aSecondLater();
        App.signIn();
    }

    @Test
    public void selfServicePaymentsByChannelAndStoreWithADetailToPrint() {
        // Connects the printer before any screen opens, so the later reprint has somewhere to go.
        BluetoothPrinter printer = Hosts.connectBluetoothPrinter();
        SelfHelpPayActivity payments = App.start(SelfHelpPayActivity.class, new Intent());
        ListView list = payments.findViewById(R.id.content_view);
        // Before any filter is set, the list includes 100000000004.
        App.waitFor(() -> texts(list, R.id.order_no).contains("100000000004"));
        ((RadioButton) payments.findViewById(R.id.radio_button1)).setChecked(true);
        // Checking radio_button1 switches the channel. The list must both gain 200000000301 and
        // lose 100000000004, and the wait covers the asynchronous reload.
        App.waitFor(() -> texts(list, R.id.order_no).contains("200000000301") && !texts(list, R.id.order_no).contains("100000000004"));

        // Taps the row by its current index, which is recomputed from the list's texts.
        Screens.tapItem(list, texts(list, R.id.order_no).indexOf("200000000301"));
        SelfHelpPayDetailsActivity details = App.start(SelfHelpPayDetailsActivity.class, App.waitForStarted(SelfHelpPayDetailsActivity.class));
        assertEquals("18.00", text(details, R.id.paid_in_amount));
        assertEquals("支付宝支付", text(details, R.id.terms_of_payment));
        App.aSecondLater();
        App.click(details, R.id.print_the_order);
        // Waits for the amount line before checking the order number in the same printed text.
        App.waitFor(() -> printer.text().contains("实收金额(元):18.00"));
        assertTrue(printer.text().contains("订单号:200000000301"));

        // The screening button adds a filter panel as a fragment of the payments screen.
        App.click(payments, R.id.screening);
        View panel = null;
        // Keeps the view of the last fragment in the manager's list, taken to be the panel just
        // added.
        for (Fragment f : payments.getSupportFragmentManager().getFragments()) panel = f.getView();
        panel.findViewById(R.id.merchant_list).performClick();
        ListView stores = panel.findViewById(R.id.content_view);
        App.waitFor(() -> texts(stores, R.id.textView).contains("演示二店"));
        Screens.tapItem(stores, texts(stores, R.id.textView).indexOf("演示二店"));
        panel.findViewById(R.id.determine).performClick();
        // 演示二店 has no self-service payments, so the list empties and isRecode becomes visible.
        App.waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, payments.findViewById(R.id.isRecode).getVisibility());
    }

    @Test
    public void xingyeWithdrawalCanBeSwitchedOffAndOnAndTakesAmountAndFeeFromTheBalance() {
        // Cash_Method 0 opens the Xingye account.
        XingYiPayActivity account = App.start(XingYiPayActivity.class, new Intent().putExtra("Cash_Method", 0));
        // The toggle reads 关闭 while withdrawal is on. After one tap it reads 开启, and a withdrawal
        // is then refused with a toast.
        App.waitFor(() -> text(account, R.id.present_function_text).contains("关闭"));
        // The balance is read once here and is the basis for every later check.
        double balance = Double.parseDouble(text(account, R.id.account_balance));
        assertEquals("注：单笔限额1-2000（元）", text(account, R.id.quota));

        App.click(account, R.id.present_function);
        App.waitFor(() -> text(account, R.id.present_function_text).contains("开启"));
        App.click(account, R.id.put_forward);
        App.waitForToast("如果想使用提现功能，请先进行开启");
        App.click(account, R.id.present_function);
        App.waitFor(() -> text(account, R.id.present_function_text).contains("关闭"));

        App.click(account, R.id.put_forward);
        Intent asked = App.waitForStarted(PutForwardActivity.class);
        PutForwardActivity withdraw = App.start(PutForwardActivity.class, new Intent(asked));
        // The bank name is compared with its leading space.
        assertEquals(" 兴业银行(7890)", text(withdraw, R.id.bank_name));
        // One more than the balance must be refused. The dialog is checked right after the tap,
        // with no wait.
        App.type(withdraw, R.id.amount_cash, String.valueOf(balance + 1));
        App.aSecondLater();
        App.click(withdraw, R.id.put_forward);
        assertEquals("提现金额不能大于账户余额", Screens.dialogText(R.id.text));
        App.type(withdraw, R.id.amount_cash, "100");
        // Typing 100 shows the fee instead of the balance: 0.5% of 100 = 0.50.
        assertEquals("额外扣除￥0.50手续费（费率0.5%）", text(withdraw, R.id.account_balance));
        App.aSecondLater();
        App.click(withdraw, R.id.put_forward);
        App.waitFor(() -> Screens.dialogText(R.id.state).startsWith("提现申请成功"));
        // Resolving the account's request makes it reload, with result code 0.
        shadowOf(account).receiveResult(asked, 0, null);
        // 100 plus the 0.50 fee comes out of the balance, which is formatted to two decimals by
        // Screens.money.
        App.waitFor(() -> text(account, R.id.account_balance).equals(Screens.money(balance - 100.5)));
    }

    @Test
    public void aLoneDecimalPointIsAnEmptyWithdrawalAmount() {
        XingYiPayActivity account = App.start(XingYiPayActivity.class, new Intent().putExtra("Cash_Method", 0));
        App.waitFor(() -> text(account, R.id.present_function_text).contains("关闭"));
        App.click(account, R.id.put_forward);
        PutForwardActivity withdraw = App.start(PutForwardActivity.class, new Intent(App.waitForStarted(PutForwardActivity.class)));
        App.type(withdraw, R.id.amount_cash, ".");
        // A lone "." leaves the balance hint in place, as an empty field would.
        assertTrue(text(withdraw, R.id.account_balance).startsWith("账户余额"));
        App.aSecondLater();
        App.click(withdraw, R.id.put_forward);
        // The tap is refused as an empty amount.
        assertEquals("提现金额不能为空", Screens.dialogText(R.id.text));
    }

    @Test
    public void pastXingyeWithdrawalsOfADayOpenTheirDetail() {
        XingYiPayActivity account = App.start(XingYiPayActivity.class, new Intent().putExtra("Cash_Method", 0));
        App.click(account, R.id.present_query);
        PutForwardQueryActivity query = App.start(PutForwardQueryActivity.class, App.waitForStarted(PutForwardQueryActivity.class));
        ListView list = query.findViewById(R.id.listView);
        App.click(query, R.id.start_date_lin);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // When yesterday falls in the previous month, the calendar steps back a month first. For
        // example, on the 1st of a month the calendar shows the prior month before its last day is
        // tapped.
        if (yesterday.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) App.click(query, R.id.calendarLeft);
        Screens.tapDay(query.findViewById(R.id.calendar), yesterday.get(Calendar.DAY_OF_MONTH));
        // Picking only the start date is enough for the list to load that day's withdrawals.
        App.waitFor(() -> texts(list, R.id.put_forward_id).contains("W202401010001"));
        assertEquals("100.00", ((android.widget.TextView) row(list, R.id.put_forward_id, "W202401010001")
                .findViewById(R.id.put_forward_amount)).getText().toString());

        row(list, R.id.put_forward_id, "W202401010001").findViewById(R.id.item_linearlayout).performClick();
        PutForwardQueryDetailsActivity detail = App.start(PutForwardQueryDetailsActivity.class,
                App.waitForStarted(PutForwardQueryDetailsActivity.class));
        // The fee shown for this withdrawal is 0.50.
        assertEquals("0.50(元)", text(detail, R.id.service_charge));
        // 100.00 − 0.50 = 99.50 reaches the account.
        assertEquals("99.50", text(detail, R.id.amount_account));
        assertEquals("兴业银行", text(detail, R.id.bank_name));
    }

    @Test
    public void huifuWithdrawalsAreListedForTheDayAndLimitedToThree() {
        // Cash_Method 1 opens the HuiFu account, which shows a balance but no switch state to wait
        // on.
        XingYiPayActivity account = App.start(XingYiPayActivity.class, new Intent().putExtra("Cash_Method", 1));
        App.waitFor(() -> !text(account, R.id.account_balance).isEmpty());
        double balance = Double.parseDouble(text(account, R.id.account_balance));
        for (int i = 0; i < 3; i++) {
            App.aSecondLater();
            App.click(account, R.id.put_forward);
            Intent asked = App.waitForStarted(PutForwardActivity.class);
            PutForwardActivity withdraw = App.start(PutForwardActivity.class, new Intent(asked));
            App.type(withdraw, R.id.amount_cash, "20");
            App.aSecondLater();
            // The previous dialog is kept so that each round waits for its own 取现成功 and not the
            // last round's.
            android.app.Dialog before = ShadowDialog.getLatestDialog();
            App.click(withdraw, R.id.put_forward);
            App.waitFor(() -> ShadowDialog.getLatestDialog() != before && "取现成功".equals(Screens.dialogText(R.id.state)));
            shadowOf(account).receiveResult(asked, 0, null);
            // No fee is taken here: after round i the balance is exactly 20 × (i + 1) lower, for
            // example 40 after the second round.
            double left = balance - 20 * (i + 1);
            App.waitFor(() -> text(account, R.id.account_balance).equals(Screens.money(left)));
        }
        // No further tap is made. The limit dialog appears after the third result, which reaches
        // the account screen.
        App.waitFor(() -> "已达今日取现次数上限".equals(Screens.dialogText(R.id.state)));
        // Only the three successful withdrawals, 60 in all, left the balance.
        assertEquals(Screens.money(balance - 60), text(account, R.id.account_balance));

        App.click(account, R.id.present_query);
        PutForwardQueryActivity query = App.start(PutForwardQueryActivity.class, App.waitForStarted(PutForwardQueryActivity.class));
        ListView list = query.findViewById(R.id.listView);
        // The query lists exactly the three withdrawals of the day, each shown as 20.00.
        App.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals(java.util.Arrays.asList("20.00", "20.00", "20.00"), texts(list, R.id.put_forward_amount));
    }
}
