/*
 * Robolectric tests of the home tab's POS tiles on each terminal model. Each test sets the brand
 * or model, installs what that path needs through Hosts, signs in, and taps a tile with
 * Collect.tap, which also searches the home grid. It then checks either a toast or the extras of
 * the intent caught by Collect.started.
 */
package com.yl.shuazhanggui.collect;

import android.content.Intent;
import android.view.View;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.MainActivity;
import com.yl.shuazhanggui.testing.App;
import com.yl.shuazhanggui.testing.Hosts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import sunmi.payment.L3StandIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The POS tiles of the home tab: sign-in and balance inquiry through the terminal's app, credit-card repayment through SUNMI's L3. */
@RunWith(RobolectricTestRunner.class)
public class PosTest {

    @Before
    public void setUp() {
        Collect.freshDevice();
    }

    @Test
    public void aposSignsInThrough收银通() {
        ShadowBuild.setModel("APOS A8");
        // With the key and the device service present, sign-in is done through the service and
        // reported only as a toast.
        Hosts.posPay("A1B2C3D4");
        Hosts.installVelrorioDeviceService();
        MainActivity main = App.signIn();
        ShadowToast.reset(); // MainActivity signed in once already: the first start of the day
        App.aSecondLater();
        Collect.tap(main, R.id.pos_sign_in);
        App.waitForToast("签到成功(main)");
    }

    @Test
    public void aposWithTheLakalaAppSignsInThroughIt() {
        ShadowBuild.setModel("APOS A8");
        Hosts.installVelrorioDeviceService();
        Hosts.installActivity("com.velrorio.cloudpos.payment", "com.velrorio.cloudpos.payment.activity.MainMenuActivity", null);
        MainActivity main = App.signIn();
        Collect.tap(main, R.id.pos_sign_in);
        Intent sign = Collect.started("com.velrorio.cloudpos.payment");
        // Sign-in sends proc_cd "100000", whereas a sale sends "000000".
        assertEquals("100000", sign.getStringExtra("proc_cd"));
        // appid carries this app's own package name.
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), sign.getStringExtra("appid"));
    }

    @Test
    public void n910SignsInAndAsksTheBalanceThroughCaishen() {
        ShadowBuild.setModel("N910");
        Hosts.installNewlandCaishen();
        MainActivity main = App.signIn();
        Collect.tap(main, R.id.pos_sign_in);
        Intent sign = Collect.started("com.newland.caishen");
        assertEquals("0200", sign.getStringExtra("msg_tp"));
        assertEquals("100000", sign.getStringExtra("proc_cd"));
        // The balance inquiry goes to the same app as sign-in, with msg_tp "0300" and pay_tp "3".
        Collect.tap(main, R.id.xing_yi_pay_balance_inquiry);
        Intent balance = Collect.started("com.newland.caishen");
        assertEquals("0300", balance.getStringExtra("msg_tp"));
        assertEquals("3", balance.getStringExtra("pay_tp"));
    }

    @Test
    public void creditCardRepaymentGoesThroughSunmisL3App() {
        ShadowBuild.setBrand("SUNMI");
        ShadowBuild.setModel("P1");
        L3StandIn l3 = Hosts.installSunmiL3();
        MainActivity main = App.signIn();
        // The repayment tile is visible only with the brand and model set above.
        assertEquals(View.VISIBLE, main.findViewById(R.id.credit_card_settlement).getVisibility());
        Collect.tap(main, R.id.credit_card_settlement);
        Intent repay = Collect.started("sunmi.payment.L3");
        assertEquals(7, repay.getIntExtra("transType", 0));
        // Before the answer arrives, the app has already stored "2" under p1_paybycard_or_refund.
        assertEquals("2", CacheInstance.getInstance().getStoredData(main, "p1_paybycard_or_refund"));
        l3.answer(main, repay);
        App.waitForToast("结算完成");
    }

    @Test
    public void withoutTheL3AppTheCashierIsTold() {
        ShadowBuild.setBrand("SUNMI");
        ShadowBuild.setModel("P1");
        MainActivity main = App.signIn();
        // checkActivities(true) makes starting an activity that nothing resolves throw
        // ActivityNotFoundException, which is how the missing L3 app shows up.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Collect.tap(main, R.id.credit_card_settlement);
        App.waitForToast("此机器上没有安装L3应用");
        // When the start fails, nothing is stored under p1_paybycard_or_refund, so it reads as
        // empty.
        assertEquals("", CacheInstance.getInstance().getStoredData(main, "p1_paybycard_or_refund"));
    }
}
