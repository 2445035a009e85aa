/*
 * Robolectric tests of the main screen's home tab: the daily figures, permission refusals, the
 * banner, the shop placeholder, the function tiles and the model-specific card tiles. Every test
 * signs in through Home.signIn, which empties the queue of started activities, so Home.started can
 * then take each Intent a tap launches, in launch order, and check its target screen and extras.
 * Home.view finds a view either in the activity or inside a grid tile. The figures shown are
 * checked against totals that assertFigures recomputes from the store's order and member records.
 * The device brand and model are set before signing in, and the visible tiles depend on them.
 */
package com.yl.shuazhanggui.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.InputAmountActivity;
import com.yl.shuazhanggui.activity.MainActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.cashierStatistics.CashierStatisticsActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.chargeAccount.ChargeAccountActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.dailyListing.DailyListingActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.onlineOrder.OnlineOrderActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.refund.RefundActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.selfHelpPayListing.SelfHelpPayActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.storeStatistics.StoreStatisticsActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.xingYiPay.XingYiPayActivity;
import com.yl.shuazhanggui.activity.homePage.AdvertisingUrlActivity;
import com.yl.shuazhanggui.activity.homePage.QuickLoanActivity;
import com.yl.shuazhanggui.activity.homePage.alipayPreAuthorization.AlipayPreAuthorizationActivity;
import com.yl.shuazhanggui.activity.homePage.alipayPreAuthorization.PreAuthorizationPaymentOrThawingActivity;
import com.yl.shuazhanggui.activity.homePage.commodityManagement.CloudMallActivity;
import com.yl.shuazhanggui.activity.homePage.memberInformation.IncreasedMemberActivity;
import com.yl.shuazhanggui.activity.homePage.memberInformation.MemberRechargeActivity;
import com.yl.shuazhanggui.activity.homePage.memberInformation.VoucherActivity;
import com.yl.shuazhanggui.activity.homePage.preLicensing.PreLicensingActivity;
import com.yl.shuazhanggui.activity.homePage.selfHelpCollectMoneyQrCode.SelfHelpCollectMoneyQrCodeActivity;
import com.yl.shuazhanggui.activity.homePage.shopIncome.TransactionStatisticsActivity;
import com.yl.shuazhanggui.activity.homePage.wealthManagement.borrowMoney.BorrowMoneyActivity;
import com.yl.shuazhanggui.activity.member.rechargeConsumption.RechargeConsumptionActivity;
import com.yl.shuazhanggui.testing.App;
import com.yl.shuazhanggui.testing.Hosts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import static com.yl.shuazhanggui.home.Home.records;
import static com.yl.shuazhanggui.home.Home.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    @Test
    public void todaysFiguresFollowTheOrdersWithEyeToggleAndPullToRefresh() {
        MainActivity main = Home.signIn();
        App.waitFor(() -> !text(main, R.id.total_amount).isEmpty());
        // Null shop and cashier mean the figures are summed over all orders and members, as seen
        // by the default account.
        assertFigures(main, null, null);

        // Hiding the panel also stores "1" under open_close_today_statistics, so the hidden state
        // is kept in CacheInstance.
        App.click(main, R.id.im_open_close);
        assertEquals(View.GONE, main.findViewById(R.id.ll_today_statistics).getVisibility());
        assertEquals("1", CacheInstance.getInstance().getStoredData(main, "open_close_today_statistics"));

        ((TextView) main.findViewById(R.id.total_amount)).setText("");
        // total_amount was emptied just above, so the wait below only passes if reopening the
        // panel loads the figures again.
        App.click(main, R.id.im_open_close);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_today_statistics).getVisibility());
        App.waitFor(() -> !text(main, R.id.total_amount).isEmpty());

        ((TextView) main.findViewById(R.id.income_amount)).setText("");
        // income_amount was emptied first for the same reason: only a refresh caused by the
        // downward pull can fill it again.
        Home.pull(main.findViewById(R.id.refresh_view), true);
        App.waitFor(() -> !text(main, R.id.income_amount).isEmpty());
        assertFigures(main, null, null);
    }

    @Test
    public void figuresOfACashierAreHisOwnAndTheReportsAreClosedToHim() {
        // A cashier account: its figures are limited to shop M0001 and cashier M0001002.
        MainActivity main = Home.signIn("13900000002", "222222");
        assertEquals("演示一店", text(main, R.id.home_text));
        App.waitFor(() -> !text(main, R.id.total_amount).isEmpty());
        assertFigures(main, "M0001", "M0001002");

        Home.view(main, R.id.business_report).performClick();
        assertTrue(ShadowToast.showedToast("收银员无权限访问！"));
        Home.view(main, R.id.store_statistics).performClick();
        assertTrue(ShadowToast.showedToast("你不是管理员，没有权限！"));
        Home.view(main, R.id.refund).performClick();
        assertTrue(ShadowToast.showedToast("收银员没有退款的权限！"));
        // None of the three refused tiles may have started a screen, so the queue of started
        // activities must still be empty.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        MainActivity manager = Home.signIn("13900000001", "111111");
        Home.view(manager, R.id.business_report).performClick();
        Home.started(TransactionStatisticsActivity.class);

        // For this account Home.view returns null for both tiles, because neither the activity nor
        // the grid holds them.
        MainActivity platform = Home.signIn("13800000000", "138000");
        assertNull(Home.view(platform, R.id.xing_yi_pay));
        assertNull(Home.view(platform, R.id.application_market_ll));
    }

    @Test
    public void bannerOpensTheAdvertisedPage() {
        MainActivity main = Home.signIn();
        Map<String, Object> ad = records("ads").get(0);
        // The banner is clicked on each poll until a screen is queued; peek leaves the Intent in
        // the queue, so Home.started below can still take it.
        App.waitFor(() -> {
            Home.view(main, R.id.advertising).performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        Intent intent = Home.started(AdvertisingUrlActivity.class);
        assertEquals(ad.get("url"), intent.getStringExtra("advertising_url"));

        AdvertisingUrlActivity page = App.start(AdvertisingUrlActivity.class, intent);
        assertEquals(ad.get("title"), text(page, R.id.title_text));
        // The advertised page shows the record's title and loads its url into the WebView.
        assertEquals(ad.get("url"), shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theShopPlaceholderShowsItsWordAndTakesATapOnIt() {
        MainActivity main = Home.signIn();
        View shop = main.findViewById(R.id.online_shop);
        ViewGroup frame = (ViewGroup) shop.getParent();
        // The word is taken to be the frame's second child, drawn over the image, and its text
        // must equal the image's content description.
        TextView word = (TextView) frame.getChildAt(1);
        assertEquals(shop.getContentDescription(), word.getText().toString());

        // drawn: the word's dark strokes lie on the grey placeholder
        Bitmap drawn = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        frame.draw(new Canvas(drawn));
        // The pixel at the middle of the frame, on the row of the image's top padding, must be the
        // opaque grey 0xFFC8C8C8 of the placeholder.
        assertEquals(0xFFC8C8C8, drawn.getPixel(frame.getWidth() / 2, shop.getPaddingTop()));
        int ink = 0;
        for (int x = word.getLeft(); x < word.getRight(); x++) {
            for (int y = word.getTop(); y < word.getBottom(); y++) {
                int p = drawn.getPixel(x, y);
                // A pixel counts as ink when it is fully opaque and its low byte, blue, is below
                // 0x60; for example 0xFF202020 counts, while the grey 0xFFC8C8C8 does not.
                if (p >>> 24 == 0xFF && (p & 0xFF) < 0x60) ink++;
            }
        }
        assertTrue(ink > 10);

        // a finger on the word taps the image
        long t = SystemClock.uptimeMillis();
        // getLeft and getTop are relative to the frame, and the events go to the frame, so this
        // point is the centre of the word.
        float x = word.getLeft() + word.getWidth() / 2f, y = word.getTop() + word.getHeight() / 2f;
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down event at the same point, which makes a short
        // tap.
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The tap on the word has to start the shop screen, so the word must not consume the
        // touch.
        Home.started(CloudMallActivity.class);
    }

    @Test
    public void eachTileOpensItsScreen() {
        MainActivity main = Home.signIn();
        // Each row holds a tile id and the screen it must open; a longer row adds an extra's key
        // and the value it must have.
        Object[][] tiles = {
                {R.id.payment_code, InputAmountActivity.class, "payment_method", 1},
                {R.id.collection, InputAmountActivity.class, "payment_method", 0},
                {R.id.charge_account, ChargeAccountActivity.class},
                {R.id.self_service_payment, SelfHelpCollectMoneyQrCodeActivity.class},
                {R.id.self_payment_qr_code, SelfHelpCollectMoneyQrCodeActivity.class},
                {R.id.daily_listing, DailyListingActivity.class},
                {R.id.application_market_ll, QuickLoanActivity.class, "Source", "application_market"},
                {R.id.online_order, OnlineOrderActivity.class},
                {R.id.hui_fu_pay, XingYiPayActivity.class, "Cash_Method", 1},
                {R.id.cashier_statistics, CashierStatisticsActivity.class},
                {R.id.store_statistics, StoreStatisticsActivity.class},
                {R.id.xing_yi_pay, XingYiPayActivity.class, "Cash_Method", 0},
                {R.id.online_shop, CloudMallActivity.class},
                {R.id.recharge_consumption, RechargeConsumptionActivity.class, "recharge_or_consumption", 1},
                {R.id.business_report, TransactionStatisticsActivity.class},
                {R.id.new_members_lin, IncreasedMemberActivity.class},
                {R.id.coupons_number_lin, VoucherActivity.class},
                {R.id.membership_recharge_lin, MemberRechargeActivity.class},
                {R.id.alipay_pre_authorization, AlipayPreAuthorizationActivity.class},
                {R.id.pre_authorized_payment, PreAuthorizationPaymentOrThawingActivity.class, "pre_authorization_state", "payment"},
                {R.id.pre_authorized_thawing, PreAuthorizationPaymentOrThawingActivity.class, "pre_authorization_state", "thawing"},
                {R.id.quickness_loans, QuickLoanActivity.class},
                {R.id.refund, RefundActivity.class},
                {R.id.self_help_pay_list, SelfHelpPayActivity.class},
                {R.id.quick_payment, InputAmountActivity.class, "payment_method", 2},
        };
        for (Object[] tile : tiles) {
            View view = Home.view(main, (Integer) tile[0]);
            // The assertion message is the tile's resource name, so a failure names the tile;
            // shown also requires every ancestor to be visible.
            assertTrue(main.getResources().getResourceEntryName((Integer) tile[0]), shown(view));
            view.performClick();
            Intent started = Home.started((Class<?>) tile[1]);
            // assertEquals compares the boxed objects, so payment_method must be the Integer 1 for
            // payment_code; a Long or a String with the same digits fails.
            if (tile.length > 2) assertEquals(tile[3], started.getExtras().get((String) tile[2]));
        }
        // on a phone: no card payment nor POS functions; the lease and wealth rows are always hidden
        for (int hidden : new int[]{R.id.pay_by_card, R.id.functional_support, R.id.llb, R.id.llb1}) {
            assertEquals(View.GONE, main.findViewById(hidden).getVisibility());
        }
        assertNull(Home.view(main, R.id.pos_sign_in));
    }

    @Test
    public void posModelsShowTheirCardTiles() {
        // Brand and model are set before signing in; the tiles checked next differ between the two
        // models.
        ShadowBuild.setBrand("SUNMI");
        ShadowBuild.setModel("P1");
        MainActivity p1 = Home.signIn();
        assertEquals(View.VISIBLE, p1.findViewById(R.id.functional_support).getVisibility());
        assertEquals(View.VISIBLE, p1.findViewById(R.id.credit_card_settlement).getVisibility());
        assertEquals(View.GONE, p1.findViewById(R.id.pre_licensing).getVisibility());
        App.aSecondLater();
        Home.view(p1, R.id.pay_by_card).performClick();
        // pay_by_card starts payment method 3 on the P1 and 4 on the APOS A8.
        assertEquals(3, Home.started(InputAmountActivity.class).getIntExtra("payment_method", -1));

        ShadowBuild.setBrand("APOS");
        ShadowBuild.setModel("APOS A8");
        Hosts.installVelrorioDeviceService();
        MainActivity apos = Home.signIn();
        assertEquals(View.VISIBLE, apos.findViewById(R.id.pre_licensing).getVisibility());
        // On the APOS A8 the pre-licensing tile is shown and card settlement is hidden, the
        // reverse of the P1.
        assertEquals(View.GONE, apos.findViewById(R.id.credit_card_settlement).getVisibility());
        assertTrue(shown(Home.view(apos, R.id.pos_sign_in)) && shown(Home.view(apos, R.id.xing_yi_pay_balance_inquiry)));
        App.aSecondLater();
        Home.view(apos, R.id.pay_by_card).performClick();
        assertEquals(4, Home.started(InputAmountActivity.class).getIntExtra("payment_method", -1));
        Home.view(apos, R.id.pre_licensing).performClick();
        Home.started(PreLicensingActivity.class);
    }

    @Test
    public void loanAndBorrowingPagesLoadTheShopsPages() {
        MainActivity main = Home.signIn();
        Home.view(main, R.id.quickness_loans).performClick();
        QuickLoanActivity loan = App.startNext(QuickLoanActivity.class);
        assertEquals("快速贷款", text(loan, R.id.title_text));
        // The loan page's URL carries merchant_num M0001 of the signed-in shop.
        assertEquals("https://papi.shop-service.example/loan/index?merchant_num=M0001", loaded(loan));

        Home.view(main, R.id.application_market_ll).performClick();
        QuickLoanActivity market = App.startNext(QuickLoanActivity.class);
        assertEquals("应用市场", text(market, R.id.title_text));
        // The market page uses the same QuickLoanActivity, with its own title and host.
        assertEquals("https://app.shop-service.example/market/index?merchant_num=M0001", loaded(market));

        // the borrowing tile's row is hidden on the home tab; its page opens as the tile would open it
        BorrowMoneyActivity borrow = App.start(BorrowMoneyActivity.class, new Intent());
        assertEquals("我要借钱", text(borrow, R.id.title_text));
        // Starting the screen directly needs no extras; the URL still carries the signed-in shop's
        // merchant_num.
        assertEquals("https://papi.shop-service.example/loan/borrow?merchant_num=M0001", loaded(borrow));
    }

    private static String loaded(Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    private static boolean shown(View view) {
        // The walk climbs the parents until a parent is not a View, so any hidden ancestor makes
        // the result false.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getVisibility() != View.VISIBLE) return false;
        }
        // A null view skips the loop and ends here as false.
        return view != null;
    }

    /** Today's figures of the orders (and new members) of a shop and cashier, or of the whole business (null). */
    private static void assertFigures(Activity main, String shop, String cashier) {
        // The date of today in yyyy-MM-dd form, which is compared with the start of trans_time and
        // _created.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        double paid = 0;
        double refunded = 0;
        for (Map<String, Object> o : records("orders")) {
            // Parsing through Double accepts numbers stored either as "2" or as 2.0;
            // String.valueOf(2.0) gives "2.0", and parseDouble reads it as 2.
            int type = (int) Double.parseDouble(String.valueOf(o.get("order_type")));
            // Only paid orders (status 2) from today count, and when a shop or cashier is given,
            // only orders with that merchant_num or cashier_num.
            if ((int) Double.parseDouble(String.valueOf(o.get("status"))) != 2 || !String.valueOf(o.get("trans_time")).startsWith(today)
                    || shop != null && !shop.equals(o.get("merchant_num")) || cashier != null && !cashier.equals(o.get("cashier_num"))) {
                continue;
            }
            // Types 1 and 7 add to the amount taken and types 2 and 8 to the amount refunded; for
            // example, 30 taken and 5 refunded give 30.00, 5.00 and an income of 25.00.
            if (type == 1 || type == 7) paid += Double.parseDouble(String.valueOf(o.get("total_fee")));
            if (type == 2 || type == 8) refunded += Double.parseDouble(String.valueOf(o.get("total_fee")));
        }
        int members = 0;
        for (Map<String, Object> m : records("members")) {
            // New members are filtered by shop only and never by cashier, so a cashier sees the
            // whole shop's count.
            if (String.valueOf(m.get("_created")).startsWith(today) && (shop == null || shop.equals(m.get("merchant_num")))) members++;
        }
        // Amounts are compared as two-decimal text in the root locale, so 25 has to be shown as
        // 25.00.
        assertEquals(String.format(Locale.ROOT, "%.2f", paid), text(main, R.id.total_amount));
        assertEquals(String.format(Locale.ROOT, "%.2f", refunded), text(main, R.id.refund_amount));
        assertEquals(String.format(Locale.ROOT, "%.2f", paid - refunded), text(main, R.id.income_amount));
        assertEquals(String.valueOf(members), text(main, R.id.new_members));
    }
}
