/*
 * Robolectric tests that pose as a given terminal model through ShadowBuild, set up a payment app
 * through Hosts, sign in, and then check what the app does with that app's answers: the terminal
 * id kept in GetTermid, and the toasts shown after settlement and sign-in results. Each test sets
 * the model before signing in, so the app sees that model from its first screen.
 */
package com.yl.shuazhanggui.print;

import android.content.Intent;

import com.newland.caishen.CaishenStandIn;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.MainActivity;
import com.yl.shuazhanggui.activity.setting.PosSetActivity;
import com.yl.shuazhanggui.n900.GetTermid;
import com.yl.shuazhanggui.testing.App;
import com.yl.shuazhanggui.testing.Hosts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import sunmi.payment.L3StandIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Results that card and terminal apps hand back by broadcast or activity result. */
@RunWith(RobolectricTestRunner.class)
public class TerminalResultTest {

    @Test
    public void newlandTerminalIdIsReadAtStart() {
        ShadowBuild.setModel("N910");
        // GetTermid.id is a static field and can keep a value from an earlier test, so it is
        // cleared first; the last assertion then passes only if the id was read during this
        // sign-in.
        GetTermid.id = "";
        CaishenStandIn caishen = Hosts.installNewlandCaishen();
        MainActivity main = App.signIn();
        // The intent Hosts.answer returns is the request MainActivity made to the Caishen app, and
        // its msg_tp extra is checked before the stored id.
        Intent asked = Hosts.answer(main, caishen);
        assertEquals("0300", asked.getStringExtra("msg_tp"));
        assertEquals(CaishenStandIn.TERMINAL_ID, GetTermid.id);
    }

    @Test
    public void sunmiL3SettlementResultIsShown() {
        ShadowBuild.setBrand("SUNMI");
        ShadowBuild.setModel("P1");
        L3StandIn l3 = Hosts.installSunmiL3();
        MainActivity main = App.signIn();
        App.click(main, R.id.credit_card_settlement);
        Intent settle = shadowOf(main).getNextStartedActivity();
        l3.answer(RuntimeEnvironment.getApplication(), settle);
        App.waitForToast("结算完成");

        App.aSecondLater();
        // The second answer reuses the settlement intent with transType set to 1, which must lead
        // to a different toast than the plain settlement answer.
        l3.answer(RuntimeEnvironment.getApplication(), new Intent(settle).putExtra("transType", 1));
        App.waitForToast("不支持的交易类型");
    }

    @Test
    public void sytSignInResultIsShown() {
        ShadowBuild.setModel("APOS A8");
        Hosts.posPay("A1B2C3");
        App.signIn();
        App.click(App.start(PosSetActivity.class, new Intent()), R.id.sign);
        App.waitForToast("签到成功(main)");
    }
}
