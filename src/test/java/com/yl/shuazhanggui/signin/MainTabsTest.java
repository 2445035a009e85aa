/*
 * Tests of the main screen after sign-in: the five bottom tabs and the fragment each shows, the
 * onNewIntent extra "bill" that payment screens use to ask for the bill tab, back pressed twice to
 * leave, and the push aliases bound at sign-in. shown reads the fragment manager to find the tab
 * screen currently visible in show_layout.
 */
package com.yl.shuazhanggui.signin;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.MainActivity;
import com.yl.shuazhanggui.fragment.Bill_F;
import com.yl.shuazhanggui.fragment.CustomerManagement_F;
import com.yl.shuazhanggui.fragment.HomePage_F;
import com.yl.shuazhanggui.fragment.Member_F;
import com.yl.shuazhanggui.fragment.SetUp_F;
import com.yl.shuazhanggui.testing.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.LinkedHashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The main screen: its tabs, the bill tab asked for by the payment screens, back to exit, push registration. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @Before
    public void setUp() {
        App.aSecondLater();
    }

    @Test
    public void eachTabShowsItsScreen() {
        MainActivity main = App.signIn();
        assertEquals(HomePage_F.class, shown(main));
        // tabs, screens and labels are parallel arrays; the order ends on tab 0 so the last click
        // returns home, and each selected label must turn color_blue.
        int[] tabs = {R.id.iv_LinearLayout_1, R.id.iv_LinearLayout_2, R.id.iv_LinearLayout_3, R.id.iv_LinearLayout_4, R.id.iv_LinearLayout_0};
        Class<?>[] screens = {Bill_F.class, Member_F.class, CustomerManagement_F.class, SetUp_F.class, HomePage_F.class};
        int[] labels = {R.id.btn_menu_1, R.id.btn_menu_2, R.id.btn_menu_3, R.id.btn_menu_4, R.id.btn_menu_0};
        for (int i = 0; i < tabs.length; i++) {
            App.click(main, tabs[i]);
            assertEquals(screens[i], shown(main));
            assertEquals(main.getResources().getColor(R.color.color_blue), ((TextView) main.findViewById(labels[i])).getCurrentTextColor());
        }
        // Selecting the customer tab again still leaves the bottom bar main_radio visible.
        App.click(main, R.id.iv_LinearLayout_3);
        assertTrue(main.findViewById(R.id.main_radio).isShown());
    }

    @Test
    public void aPaymentScreenAsksForTheBillTab() {
        MainActivity main = App.signIn();
        // Delivers the intent straight to onNewIntent, as when a payment screen brings the running
        // main screen back.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, new Intent().putExtra("bill", 1));
        App.waitFor(() -> Bill_F.class.equals(shown(main)));
    }

    @Test
    public void aPaymentScreenAsksForTheBillTabAlreadyShown() {
        MainActivity main = App.signIn();
        App.click(main, R.id.iv_LinearLayout_1);
        // The switch must also work when the bill tab is already the one shown.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, new Intent().putExtra("bill", 1));
        App.waitFor(() -> Bill_F.class.equals(shown(main)));
    }

    @Test
    public void backTwiceLeavesTheApp() {
        MainActivity main = App.signIn();
        // The first back only shows a toast; the second, right after, finishes the screen.
        main.onBackPressed();
        assertEquals("再按一次返回键关闭程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void theDeviceIsRegisteredForPushUnderTheShopAndTheCashier() {
        CloudPushService push = PushServiceFactory.getCloudPushService();
        // A leftover alias of another shop is added first. Afterwards the set holds exactly the
        // shop token and the token joined with the account, so sign-in drops aliases that no
        // longer apply.
        push.aliases.add("tkM000291c4");
        App.signIn();
        assertEquals(new LinkedHashSet<>(Arrays.asList("tkM0001a7f3", "tkM0001a7f3" + App.ACCOUNT)), push.aliases);
    }

    /** The tab's screen now shown. */
    private static Class<?> shown(MainActivity main) {
        // Flushes committed fragment transactions so the list reflects the last click.
        main.getSupportFragmentManager().executePendingTransactions();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // A screen counts as shown when it is added, visible, not being removed and inside
            // show_layout; the first such fragment is returned, or null if there is none.
            if (f.isAdded() && !f.isHidden() && !f.isRemoving() && f.getId() == R.id.show_layout) {
                return f.getClass();
            }
        }
        return null;
    }
}
