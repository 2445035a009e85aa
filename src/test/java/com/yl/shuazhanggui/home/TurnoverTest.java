/*
 * Robolectric tests for the turnover screens: the weekly overview page, each store's totals, a
 * store's figures day by day through a calendar tap, and the year picker. turnover() recomputes
 * the expected figures from the "orders" records. It counts successful orders (status 2) of one
 * shop on one day, optionally of one channel; types 1 and 7 are payments and types 2 and 8 are
 * refunds. The screens are expected to show paid minus refunded, with the count of payments only.
 */
package com.yl.shuazhanggui.home;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.MainActivity;
import com.yl.shuazhanggui.activity.homePage.shopIncome.StoresTradingDataActivity;
import com.yl.shuazhanggui.activity.homePage.shopIncome.StoresTradingDataDetailsActivity;
import com.yl.shuazhanggui.activity.homePage.shopIncome.TransactionStatisticsActivity;
import com.yl.shuazhanggui.myView.calendar.CalendarView;
import com.yl.shuazhanggui.myView.datepicker.WheelView;
import com.yl.shuazhanggui.testing.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import static com.yl.shuazhanggui.home.Home.records;
import static com.yl.shuazhanggui.home.Home.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TurnoverTest {

    @Test
    public void overviewLoadsTheBusinessesWeek() {
        MainActivity main = Home.signIn();
        Home.view(main, R.id.business_report).performClick();
        TransactionStatisticsActivity overview = App.start(TransactionStatisticsActivity.class, Home.started(TransactionStatisticsActivity.class));
        // A business sign-in loads the weekly page with business_id. A shop manager gets
        // merchant_num instead, as the last test shows.
        assertEquals("https://alipay.shop-service.example/?&g=Wap&m=Total&a=weektotal&business_id=10086",
                shadowOf((WebView) overview.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void eachStoresTurnoverAndAStoresDayByDay() {
        Home.signIn();
        TransactionStatisticsActivity overview = App.start(TransactionStatisticsActivity.class, new Intent());
        App.click(overview, R.id.transaction_data);
        StoresTradingDataActivity stores = App.start(StoresTradingDataActivity.class, Home.started(StoresTradingDataActivity.class));
        ListView list = stores.findViewById(R.id.content_view);
        App.waitFor(() -> list.getAdapter().getCount() == 2);
        String today = day(0);
        for (String[] shop : new String[][]{{"演示一店", "M0001"}, {"演示二店", "M0002"}}) {
            View row = list.getAdapter().getView(Home.row(list, R.id.store_name, shop[0]), null, list);
            double[] d = turnover(shop[1], today, null);
            // The shown amount is paid minus refunded. For example, 100.00 paid and 20.50 refunded
            // gives "实收金额：79.50".
            assertEquals(String.format(Locale.ROOT, "实收金额：%.2f", d[0] - d[2]), ((TextView) row.findViewById(R.id.paid_in_amount)).getText());
            // The transaction count includes payments only, not refunds.
            assertEquals("交易笔数：" + (int) d[1], ((TextView) row.findViewById(R.id.transaction_pen_number)).getText());
        }

        list.getAdapter().getView(Home.row(list, R.id.store_name, "演示一店"), null, list).findViewById(R.id.item_data).performClick();
        Intent detail = Home.started(StoresTradingDataDetailsActivity.class);
        // The row's tap passes its shop's merchant_num to the details screen.
        assertEquals("M0001", detail.getStringExtra("merchant_num"));
        StoresTradingDataDetailsActivity days = App.start(StoresTradingDataDetailsActivity.class, detail);
        App.waitFor(() -> !text(days, R.id.turnover_all).isEmpty());
        assertDay(days, "M0001", today);

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // On the first of a month yesterday lies in the previous month, so the calendar is paged
        // back before tapping.
        if (yesterday.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) App.click(days, R.id.calendarLeft);
        tapDay(days.findViewById(R.id.calendar), yesterday);
        // Waits until the overall count matches yesterday's payment count, which shows the new day
        // has loaded.
        App.waitFor(() -> text(days, R.id.trading_number_all).equals(String.valueOf((int) turnover("M0001", day(1), null)[1])));
        assertDay(days, "M0001", day(1));
    }

    @Test
    public void theDatePickerOpensOnThisYearAndGivesTheYearItShows() {
        Home.signIn();
        StoresTradingDataDetailsActivity days = App.start(StoresTradingDataDetailsActivity.class, new Intent().putExtra("merchant_num", "M0001"));
        App.click(days, R.id.calendarCenter);
        View picker = ShadowDialog.getLatestDialog().findViewById(R.id.year).getRootView();
        WheelView year = picker.findViewById(R.id.year);
        // The year wheel opens on the current year, the first four characters of today's date.
        assertEquals(day(0).substring(0, 4), shown(year));
        year.setCurrentItem(year.getCurrentItem() - 1);
        String lastYear = shown(year);
        picker.findViewById(R.id.submit).performClick();
        // The header shows the chosen year, then "-MM" from today's date, then a space. For
        // example, moving back one year keeps today's month.
        assertEquals(lastYear + day(0).substring(4, 7) + " ", text(days, R.id.calendarCenter));
    }

    @Test
    public void aShopManagerSeesHisShopsWeekButNotTheStoreList() {
        Home.signIn("13900000001", "111111");
        TransactionStatisticsActivity overview = App.start(TransactionStatisticsActivity.class, new Intent());
        assertEquals("https://alipay.shop-service.example/?&g=Wap&m=Total&a=weektotal&merchant_num=M0001",
                shadowOf((WebView) overview.findViewById(R.id.webView)).getLastLoadedUrl());
        App.click(overview, R.id.transaction_data);
        assertTrue(ShadowToast.showedToast("非管理员无权限访问！"));
    }

    private static void assertDay(StoresTradingDataDetailsActivity days, String shop, String day) {
        // Each row pairs an amount view with a count view, for all orders, online orders and
        // offline orders in that order, matching channels below.
        int[][] views = {{R.id.turnover_all, R.id.trading_number_all}, {R.id.turnover_online, R.id.trading_number_online},
                {R.id.turnover_offline, R.id.trading_number_offline}};
        String[] channels = {null, "online", "offline"};
        for (int i = 0; i < 3; i++) {
            double[] d = turnover(shop, day, channels[i]);
            assertEquals(String.format(Locale.ROOT, "%.2f", d[0] - d[2]), text(days, views[i][0]));
            assertEquals(String.valueOf((int) d[1]), text(days, views[i][1]));
        }
    }

    private static String day(int daysAgo) {
        // Steps back in whole 24-hour blocks from now and formats the result as yyyy-MM-dd.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(System.currentTimeMillis() - daysAgo * 86400000L));
    }

    /** The item a wheel shows between its lines: the middle one of the five. */
    private static String shown(WheelView wheel) {
        return ((TextView) wheel.getChildAt(2)).getText().toString();
    }

    /** Taps a day on the month calendar, laid out as on the screen. */
    private static void tapDay(CalendarView calendar, Calendar day) {
        // Lays the calendar out 700 by 700, so each of the 7 columns is 100 pixels wide. Rows are
        // also taken as 100 pixels, with one row above the days.
        calendar.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
        calendar.layout(0, 0, 700, 700);
        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Cell index is the weekday offset of the 1st (Sunday is 0) plus the day minus 1. For
        // example, with the 1st on a Wednesday (offset 3), day 10 is cell 12: column 5 and row 1,
        // tapped at x 550 and y 250.
        int cell = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day.get(Calendar.DAY_OF_MONTH) - 1;
        float x = (cell % 7 + 0.5f) * 100;
        float y = (cell / 7 + 1.5f) * 100;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make a tap.
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A day's turnover of a shop's successful orders: {paid, paid count, refunded}; online = self-service (cashier auto...). */
    private static double[] turnover(String shop, String day, String channel) {
        double[] d = new double[3];
        for (Map<String, Object> o : records("orders")) {
            // An order counts as online when its cashier number starts with "auto"; a null channel
            // counts both kinds.
            boolean online = String.valueOf(o.get("cashier_num")).startsWith("auto");
            // status and order_type go through Double, so both text such as "2" and numbers such
            // as 2.0 compare as whole numbers.
            if ((int) Double.parseDouble(String.valueOf(o.get("status"))) != 2 || !shop.equals(o.get("merchant_num"))
                    || !String.valueOf(o.get("trans_time")).startsWith(day) || channel != null && online != "online".equals(channel)) {
                continue;
            }
            int type = (int) Double.parseDouble(String.valueOf(o.get("order_type")));
            if (type == 1 || type == 7) {
                d[0] += Double.parseDouble(String.valueOf(o.get("total_fee")));
                d[1]++;
            } else if (type == 2 || type == 8) {
                d[2] += Double.parseDouble(String.valueOf(o.get("total_fee")));
            }
        }
        return d;
    }
}
