/*
 * Robolectric tests for the new-members list and for the member recharge and voucher screens, all
 * reached from the main screen's figures. Each test signs in through Home, then either taps a
 * figure on the main screen or starts the screen directly, and App starts the activity from the
 * intent that tap recorded. assertShows compares the screen's headline count and list rows with an
 * expected list. joinedToday builds that list from the same "members" records that Home.records
 * returns, keeping today's entries and optionally those of one shop.
 */
package com.yl.shuazhanggui.home;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.MainActivity;
import com.yl.shuazhanggui.activity.homePage.memberInformation.IncreasedMemberActivity;
import com.yl.shuazhanggui.activity.homePage.memberInformation.MemberRechargeActivity;
import com.yl.shuazhanggui.activity.homePage.memberInformation.VoucherActivity;
import com.yl.shuazhanggui.testing.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.yl.shuazhanggui.home.Home.records;
import static com.yl.shuazhanggui.home.Home.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MembersTest {

    @Test
    public void todaysNewMembersOfTheBusiness() {
        MainActivity main = Home.signIn();
        // Tapping the figure only records an intent. The next line starts the activity from that
        // recorded intent, so whatever extras the main screen put in it reach the list.
        Home.view(main, R.id.new_members_lin).performClick();
        IncreasedMemberActivity members = App.start(IncreasedMemberActivity.class, Home.started(IncreasedMemberActivity.class));
        // A null shop means no shop filter, so every member created today across the business is
        // expected.
        assertShows(members, joinedToday(null));
    }

    @Test
    public void aShopManagerSeesHisShopsNewMembersOnly() {
        // Signs in as a shop manager with a phone number and password. The screen below gets an
        // empty intent, so any limit to shop M0001 must come from this sign-in.
        Home.signIn("13900000001", "111111");
        IncreasedMemberActivity members = App.start(IncreasedMemberActivity.class, new Intent());
        assertShows(members, joinedToday("M0001"));
    }

    @Test
    public void memberRechargeAndVoucherScreensOpenFromTheirFigures() {
        MainActivity main = Home.signIn();
        Home.view(main, R.id.membership_recharge_lin).performClick();
        MemberRechargeActivity recharge = App.start(MemberRechargeActivity.class, Home.started(MemberRechargeActivity.class));
        // A content root with children shows the screen inflated its layout. Nothing inside it is
        // checked.
        assertTrue(((ViewGroup) recharge.findViewById(android.R.id.content)).getChildCount() > 0);
        Home.view(main, R.id.coupons_number_lin).performClick();
        VoucherActivity voucher = App.start(VoucherActivity.class, Home.started(VoucherActivity.class));
        assertTrue(((ViewGroup) voucher.findViewById(android.R.id.content)).getChildCount() > 0);
    }

    private static void assertShows(IncreasedMemberActivity members, List<String> names) {
        // The headline is filled only after loading, so the test waits until it has text before
        // comparing.
        App.waitFor(() -> !text(members, R.id.increased_member).isEmpty());
        // The headline uses the full count. For example, 12 members gives "今日新增会员：12人" even though
        // the list shows fewer.
        assertEquals("今日新增会员：" + names.size() + "人", text(members, R.id.increased_member));
        ListView list = members.findViewById(R.id.content_view);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.member_name)).getText().toString());
        }
        // The list holds at most the first ten names. With 12 expected names it must equal names 0
        // to 9; with 3 it must equal all three.
        assertEquals(names.subList(0, Math.min(10, names.size())), shown);
    }

    /** The names of the members who joined today, of a shop or of the whole business (null), newest first. */
    private static List<String> joinedToday(String shop) {
        // Locale.ROOT keeps the date digits fixed whatever the default locale is. Records match
        // when their _created text starts with this yyyy-MM-dd string.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        List<String> names = new ArrayList<>();
        for (Map<String, Object> m : records("members")) {
            if (String.valueOf(m.get("_created")).startsWith(today) && (shop == null || shop.equals(m.get("merchant_num")))) {
                // Inserting at index 0 reverses the record order, so the last matching record
                // comes first.
                names.add(0, String.valueOf(m.get("name")));
            }
        }
        return names;
    }
}
