/*
 * Drives the wealth-product screens under Robolectric and checks what they show against the
 * backend records that Home exposes for shop M0001. Each test signs in first, which loads that
 * shop's account map. fen and yuan read their amounts from this map, and the map is read once and
 * never reassigned, so the balance checks after a transfer rely on it reflecting later backend
 * changes. Screens are opened with App.start, and the intents that clicks launch come from
 * Home.started or App.waitForStarted. Asynchronous loads are awaited with App.waitFor before any
 * assertion is made.
 */
package com.yl.shuazhanggui.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.homePage.wealthManagement.banksYuLiBao.BanksYuLiBaoActivity;
import com.yl.shuazhanggui.activity.homePage.wealthManagement.banksYuLiBao.BanksYuLiBaoRollOutActivity;
import com.yl.shuazhanggui.activity.homePage.wealthManagement.banksYuLiBao.ProblemActivity;
import com.yl.shuazhanggui.activity.homePage.wealthManagement.banksYuLiBao.ProblemDetailsActivity;
import com.yl.shuazhanggui.activity.homePage.wealthManagement.banksYuLiBao.ResultsDetailsActivity;
import com.yl.shuazhanggui.activity.homePage.wealthManagement.banksYuLiBao.TransactionDetailsActivity;
import com.yl.shuazhanggui.activity.homePage.wealthManagement.banksYuLiBao.TransactionRecordActivity;
import com.yl.shuazhanggui.testing.App;
import com.yl.shuazhanggui.testing.Hosts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.yl.shuazhanggui.home.Home.find;
import static com.yl.shuazhanggui.home.Home.records;
import static com.yl.shuazhanggui.home.Home.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YulibaoTest {

    /**
     * Shop M0001's yulibaoAccounts record; its amounts are whole fen (hundredths of a yuan), as
     * fen and yuan read them.
     */
    private Map<String, Object> account;

    @Before
    public void signIn() {
        Home.signIn();
        account = find("yulibaoAccounts", "merchant_num", "M0001");
    }

    @Test
    public void overviewShowsTheBalanceEarningsAndYesterdaysYield() {
        BanksYuLiBaoActivity overview = App.start(BanksYuLiBaoActivity.class, new Intent());
        // Waits for both the per-ten-thousand yield and a matching balance, so the assertions
        // below do not race the screen's loading.
        App.waitFor(() -> !text(overview, R.id.ten_thousand_profit).isEmpty() && yuan("AvailableAmount").equals(text(overview, R.id.total_amount)));
        assertEquals(yuan("DayProfit"), text(overview, R.id.earnings_yesterday));
        assertEquals(yuan("TotalProfit"), text(overview, R.id.accumulated_earnings));
        // Price records are found by creation timestamp at midnight: the yyyy-MM-dd from day(-1)
        // plus " 00:00:00".
        Map<String, Object> yesterday = find("yulibaoPrices", "_created", day(-1) + " 00:00:00");
        // yieldRate is stored as a fraction and shown as a percentage with four decimals, e.g.
        // 0.025 * 100 gives "2.5000".
        String rate = String.format(Locale.ROOT, "%.4f", Double.parseDouble(String.valueOf(yesterday.get("yieldRate"))) * 100);
        assertEquals(rate, text(overview, R.id.qiri_annualized));
        assertEquals(rate + "%", text(overview, R.id.qiri_annualized_rate_of_return));
        // tenThousandIncom is shown as stored, rounded to three decimals.
        assertEquals(String.format(Locale.ROOT, "%.3f", Double.parseDouble(String.valueOf(yesterday.get("tenThousandIncom")))),
                text(overview, R.id.ten_thousand_profit));
    }

    @Test
    public void overviewDrawsTheRatesPublishedSoFar() {
        // Removing yesterday's price makes the record from two days back the newest one.
        Map<String, Object> yesterday = find("yulibaoPrices", "_created", day(-1) + " 00:00:00");
        Hosts.backendStore("remove", "yulibaoPrices", String.valueOf(yesterday.get("id"))); // yesterday's rate is not out yet
        try {
            Map<String, Object> latest = find("yulibaoPrices", "_created", day(-2) + " 00:00:00");
            String rate = String.format(Locale.ROOT, "%.4f", Double.parseDouble(String.valueOf(latest.get("yieldRate"))) * 100);
            BanksYuLiBaoActivity overview = App.start(BanksYuLiBaoActivity.class, new Intent());
            // The overview must show the rate from the newest record still present, i.e. the day
            // before yesterday.
            App.waitFor(() -> rate.equals(text(overview, R.id.qiri_annualized)));
        } finally {
            // Puts the removed record back even if the wait fails, so later tests that look up
            // yesterday's price still find it.
            Hosts.backendStore("add", "yulibaoPrices", yesterday);
        }
    }

    @Test
    public void transferOutWithTheSmsCodeToTheBankCard() {
        BanksYuLiBaoActivity overview = App.start(BanksYuLiBaoActivity.class, new Intent());
        App.waitFor(() -> yuan("AvailableAmount").equals(text(overview, R.id.total_amount)));
        // Balance in fen before the transfer; the 100.5 yuan typed below is 10050 fen.
        long before = fen();
        App.click(overview, R.id.roll_out);
        Intent out = Home.started(BanksYuLiBaoRollOutActivity.class);
        // The overview passes the balance it shows to the transfer screen as a string extra.
        assertEquals(yuan("AvailableAmount"), out.getStringExtra("total_amount"));
        BanksYuLiBaoRollOutActivity rollOut = App.start(BanksYuLiBaoRollOutActivity.class, out);
        // The bound card is loaded asynchronously; its tail number is checked once the bank name
        // has appeared.
        App.waitFor(() -> "招商银行".equals(text(rollOut, R.id.banks)));
        assertEquals("尾号5678", text(rollOut, R.id.tail_number));

        App.type(rollOut, R.id.phone_number, "13900000000");
        // The phone typed must be the reserved mobile, which sendCode also checks the new code
        // record against.
        String code = sendCode(rollOut);
        App.type(rollOut, R.id.transfer_amount, "100.5");
        App.type(rollOut, R.id.verification_code, code);
        App.aSecondLater();
        App.click(rollOut, R.id.determine);
        Intent result = App.waitForStarted(ResultsDetailsActivity.class);
        assertTrue(rollOut.isFinishing());
        // Exactly 10050 fen leave the account, e.g. a balance of 50000 becomes 39950.
        assertEquals(before - 10050, fen());

        ResultsDetailsActivity done = App.start(ResultsDetailsActivity.class, result);
        // The typed 100.5 is shown with two decimals in the success text.
        assertEquals("从余利宝 | 天弘云商宝成功转出100.50元", text(done, R.id.transfer_success_amount));
        assertEquals("至招商银行(尾号5678)", text(done, R.id.transfer_bank));
        // Handing the overview a cancelled result must still leave it showing the reduced balance
        // that yuan now reads from the changed record.
        shadowOf(overview).receiveResult(out, Activity.RESULT_CANCELED, null);
        App.waitFor(() -> yuan("AvailableAmount").equals(text(overview, R.id.total_amount)));
    }

    @Test
    public void transferOutRefusesMissingOrWrongCodesPhonesAndAmounts() {
        // Opened directly with the balance extra that the overview would pass.
        BanksYuLiBaoRollOutActivity rollOut = App.start(BanksYuLiBaoRollOutActivity.class, new Intent().putExtra("total_amount", yuan("AvailableAmount")));
        App.waitFor(() -> "招商银行".equals(text(rollOut, R.id.banks)));
        long before = fen();
        // With no phone, the refusal toast is checked at once; the mismatched-phone refusal
        // appears later, hence waitForToast.
        App.click(rollOut, R.id.get_verification_code);
        assertTrue(ShadowToast.showedToast("手机号不能为空!"));
        App.type(rollOut, R.id.phone_number, "13911112222");
        App.click(rollOut, R.id.get_verification_code);
        App.waitForToast("手机号与预留手机号不一致");

        App.type(rollOut, R.id.phone_number, "13900000000");
        String code = sendCode(rollOut);
        App.type(rollOut, R.id.transfer_amount, "1");
        App.aSecondLater();
        App.click(rollOut, R.id.determine);
        assertTrue(ShadowToast.showedToast("验证码不能为空!"));
        // Picks a six-digit code that surely differs from the real one.
        App.type(rollOut, R.id.verification_code, "111111".equals(code) ? "222222" : "111111");
        App.aSecondLater();
        App.click(rollOut, R.id.determine);
        App.waitForToast("验证码错误");
        // One whole yuan above the balance, e.g. 50099 fen gives 500 + 1 = 501, sent with the
        // right code so that only the amount rule can fail.
        App.type(rollOut, R.id.transfer_amount, String.valueOf(before / 100 + 1));
        App.type(rollOut, R.id.verification_code, code);
        App.aSecondLater();
        App.click(rollOut, R.id.determine);
        App.waitForToast("转出金额超过可转出余额");
        // None of the refused attempts changed the balance, and the screen stays open.
        assertEquals(before, fen());
        assertTrue(!rollOut.isFinishing());
    }

    @Test
    public void recordsByStateAndMonthWithATransferOutsDetail() {
        BanksYuLiBaoActivity overview = App.start(BanksYuLiBaoActivity.class, new Intent());
        App.click(overview, R.id.yulibao_turn_out_record);
        TransactionRecordActivity history = App.start(TransactionRecordActivity.class, Home.started(TransactionRecordActivity.class));
        ListView list = history.findViewById(R.id.content_view);
        // Initially lists the shop's successful type 14 and 15 records; substring(0, 8) keeps
        // "yyyy-MM-" and "01" turns the cutoff into the first of the month that was 62 days back.
        App.waitFor(() -> list.getAdapter().getCount() == count("14,15", day(-62).substring(0, 8) + "01"));

        App.click(history, R.id.state_selection);
        // Row 1 of the state panel selects transfers out, which narrows the list to type 14.
        Home.tapRow(selections(history), 1);
        assertEquals("转出", text(history, R.id.state_text));
        App.waitFor(() -> list.getAdapter().getCount() == count("14", day(-62).substring(0, 8) + "01"));
        list.getAdapter().getView(0, null, list).findViewById(R.id.transaction_details).performClick();
        Intent detail = Home.started(TransactionDetailsActivity.class);
        assertEquals("14", detail.getStringExtra("transType"));
        // The backend transaction with the business serial number that the list passed on.
        Map<String, Object> trans = find("yulibaoTrans", "bussSeqNo", detail.getStringExtra("bussSeqNo"));

        TransactionDetailsActivity shown = App.start(TransactionDetailsActivity.class, detail);
        App.waitFor(() -> !text(shown, R.id.amount_money).isEmpty() && text(shown, R.id.balance).startsWith("余额"));
        // The amount is stored in fen and shown negative with two decimals, e.g. 10050 becomes
        // "-100.50".
        assertEquals(String.format(Locale.ROOT, "-%.2f", Long.parseLong(String.valueOf(trans.get("amount"))) / 100.0), text(shown, R.id.amount_money));
        assertEquals(trans.get("_created"), text(shown, R.id.time));
        assertEquals("收款账号：招商银行(尾号5678)", text(shown, R.id.accounts_receivable_account));
        assertEquals("余额" + yuan("AvailableAmount"), text(shown, R.id.balance));

        App.click(history, R.id.time_selection);
        // The test expects row 7 of the time panel to select a period with no records: loading
        // ends with the done toast and an empty list.
        Home.tapRow(selections(history), 7);
        App.waitForToast("数据加载完毕!");
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void questionsAndTheHotline() {
        BanksYuLiBaoActivity overview = App.start(BanksYuLiBaoActivity.class, new Intent());
        App.click(overview, R.id.yulibao_problem);
        ProblemActivity faq = App.start(ProblemActivity.class, Home.started(ProblemActivity.class));
        // Topics in screen order; clicking the i-th one must pass "problem_" + (i + 1) to the
        // details screen.
        int[] topics = {R.id.problem_1, R.id.problem_2, R.id.problem_3, R.id.problem_4, R.id.problem_5, R.id.problem_6, R.id.problem_7};
        for (int i = 0; i < topics.length; i++) {
            App.click(faq, topics[i]);
            assertEquals("problem_" + (i + 1), Home.started(ProblemDetailsActivity.class).getStringExtra("problem"));
        }
        App.click(faq, R.id.problem_2);
        ProblemDetailsActivity topic = App.start(ProblemDetailsActivity.class, Home.started(ProblemDetailsActivity.class));
        assertEquals("什么是余利宝", text(topic, R.id.problem_headlines));

        App.click(faq, R.id.customer_service_hotline);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The hotline asks for confirmation in a dialog before dialling.
        assertEquals("确认拨打95188？", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs pending main-looper work so that the call started by the positive button is
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(faq).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:95188", call.getDataString());
    }

    /** Asks for the SMS code; returns the one the reserved mobile received. */
    private static String sendCode(BanksYuLiBaoRollOutActivity rollOut) {
        // The new code is expected as the record at index sent, right after the ones that existed
        // before the request.
        int sent = records("smsCodes").size();
        App.click(rollOut, R.id.get_verification_code);
        // The button label changes to a sending countdown; waiting for it orders the record check
        // after the send.
        App.waitFor(() -> text(rollOut, R.id.get_verification_code).startsWith("正在发送("));
        List<Map<String, Object>> codes = records("smsCodes");
        assertEquals(sent + 1, codes.size());
        assertEquals("13900000000", codes.get(sent).get("mobile"));
        return String.valueOf(codes.get(sent).get("code"));
    }

    @Test
    public void recordsFilterPanelOpenAcrossARecreate() {
        // setup() runs the activity through create, start and resume; recreate() then rebuilds it
        // the way a configuration change would.
        ActivityController<TransactionRecordActivity> screen = Robolectric.buildActivity(TransactionRecordActivity.class, new Intent()).setup();
        App.click(screen.get(), R.id.time_selection);
        screen.recreate(); // e.g. the device turned with the time panel open
        TransactionRecordActivity history = screen.get();
        shadowOf(Looper.getMainLooper()).idle();
        // No panel fragment may come back after recreation, yet the time button must still open a
        // working panel that is gone again once a choice is made.
        assertTrue(history.getSupportFragmentManager().getFragments().isEmpty());
        App.click(history, R.id.time_selection);
        Home.tapRow(selections(history), 7);
        App.waitForToast("数据加载完毕!");
        assertTrue(history.getSupportFragmentManager().getFragments().isEmpty());
    }

    private static ListView selections(TransactionRecordActivity history) {
        // The open filter panel is the fragment in screening_view, and its list holds the choices;
        // with no panel open, findFragmentById returns null and the next call throws a
        // NullPointerException.
        Fragment panel = history.getSupportFragmentManager().findFragmentById(R.id.screening_view);
        return panel.getView().findViewById(R.id.content_view);
    }

    private long fen() {
        return Long.parseLong(String.valueOf(account.get("AvailableAmount")));
    }

    private String yuan(String field) {
        // Converts fen to yuan with two decimals, e.g. 10050 / 100.0 gives "100.50"; Locale.ROOT
        // keeps the decimal separator a dot.
        return String.format(Locale.ROOT, "%.2f", Long.parseLong(String.valueOf(account.get(field))) / 100.0);
    }

    /** The shop's successful transactions of these types since a day (yyyy-MM-dd). */
    private static int count(String types, String since) {
        int n = 0;
        for (Map<String, Object> t : records("yulibaoTrans")) {
            // Wrapping types and the code in commas matches only whole codes, so "14" never
            // matches "140"; timestamps compare as strings, which works because yyyy-MM-dd sorts
            // like the dates themselves.
            if ("M0001".equals(t.get("merchant_num")) && ("," + types + ",").contains("," + t.get("transType") + ",")
                    && "success".equals(t.get("status")) && String.valueOf(t.get("_created")).compareTo(since) >= 0) {
                n++;
            }
        }
        return n;
    }

    private static String day(int offset) {
        // Calendar.add carries into the month and the year, so large offsets such as -62 cross
        // month boundaries.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(c.getTime());
    }
}
