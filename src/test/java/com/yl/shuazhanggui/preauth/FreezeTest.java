/*
 * Drives the Alipay pre-authorisation screens end to end under Robolectric. Each test sets the
 * device model, signs in with App.signIn and walks the screens with App's click and type helpers.
 * It then checks what the screens show, the backend records read through Steps.backend, and the
 * printer output. setUp resets the static state these rely on (Steps.reset and Printer.printed) so
 * no test sees another's leftovers. Tests wait with App.waitFor or waitForToast before asserting,
 * because results arrive only after the clicks return.
 */
package com.yl.shuazhanggui.preauth;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.TextView;

import com.newland.caishen.CaishenStandIn;
import com.newland.mtype.module.common.printer.Printer;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.MainActivity;
import com.yl.shuazhanggui.activity.homePage.alipayPreAuthorization.AlipayPreAuthorizationActivity;
import com.yl.shuazhanggui.activity.homePage.alipayPreAuthorization.PreauthorizationEndActivity;
import com.yl.shuazhanggui.activity.homePage.preLicensing.RemotePreLicensingActivity;
import com.yl.shuazhanggui.testing.App;
import com.yl.shuazhanggui.testing.Hosts;
import com.zallarix.provider.qrscan.activity.MipcaActivityCapture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Alipay pre-authorisation: a freeze by the customer's scanned code, by POS card, and by an SMS link. */
@RunWith(RobolectricTestRunner.class)
public class FreezeTest {

    /**
     * Handle from Hosts.scanScreen(), held for the whole test; per Steps.scan the scan screen's
     * process exit is refused while it is open, and tearDown closes it.
     */
    private AutoCloseable scanScreen;

    @Before
    public void setUp() {
        // Clears the static payment-app flags Syt.hasSYT and Lakala.hasLakala and lets a second
        // pass, so the first tap of this test counts.
        Steps.reset();
        // Printer.printed is static and so collects across tests; clearing it lets the print
        // assertions see only this test's output.
        Printer.printed.clear();
        scanScreen = Hosts.scanScreen();
    }

    @After
    public void tearDown() throws Exception {
        scanScreen.close();
    }

    /**
     * Reads the text of a view on a screen; throws ClassCastException if the id names a view that
     * is not a TextView.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void scannedCodeIsFrozenAndTheSlipPrinted() {
        // On model N910 the mobile button opens the scan screen, which Steps.scan then answers
        // with a code.
        ShadowBuild.setModel("N910");
        MainActivity main = App.signIn();
        App.click(main, R.id.alipay_pre_authorization);
        AlipayPreAuthorizationActivity screen = App.startNext(AlipayPreAuthorizationActivity.class);
        App.type(screen, R.id.enter_the_amount, "88.80");
        App.type(screen, R.id.enter_the_remark, "8808");
        // Lets a second pass after typing so the following tap counts, as Steps.reset does at
        // start.
        App.aSecondLater();
        App.click(screen, R.id.ll_authorization_by_mobile);
        // Waits for the scan screen, feeds it a fresh payment code ("28" followed by 16 digits)
        // and waits until its process has ended.
        Steps.scan(Steps.alipayCode());

        PreauthorizationEndActivity end = App.startNext(PreauthorizationEndActivity.class);
        // Waits until the order number is filled, which marks the freeze as answered, before
        // reading the other fields.
        App.waitFor(() -> !text(end, R.id.order_no).isEmpty());
        // The typed 88.80 is shown with the ￥ sign, and the remark is shown as the room number.
        assertEquals("￥88.80", text(end, R.id.transaction_amount));
        assertEquals("8808", text(end, R.id.room_number));
        assertEquals(App.ACCOUNT, text(end, R.id.cashier));
        Steps.waitForPrompt("预授权成功");
        // Finds the last backend order whose trace_num equals the shown order number;
        // Steps.backend throws AssertionError if there is none.
        Map<String, Object> freeze = Steps.backend("orders", "trace_num", text(end, R.id.order_no));
        assertEquals("88.80", freeze.get("total_fee"));
        assertEquals("支付宝预授权", freeze.get("order_title"));
        App.waitFor(() -> !Printer.printed.isEmpty()); // the slip the backend laid out, as the printer's picture
        assertTrue(Printer.printed.get(0) instanceof Bitmap);
    }

    @Test
    public void cardFreezeOnN900GoesThroughTheCaishenAppAndIsReported() {
        ShadowBuild.setModel("N900");
        CaishenStandIn caishen = Hosts.installNewlandCaishen();
        MainActivity main = App.signIn();
        Hosts.answer(main, caishen); // the terminal id, asked for at start
        App.click(main, R.id.alipay_pre_authorization);
        AlipayPreAuthorizationActivity screen = App.startNext(AlipayPreAuthorizationActivity.class);
        App.type(screen, R.id.enter_the_amount, "120.00");
        App.type(screen, R.id.enter_the_remark, "A301");
        App.aSecondLater();
        App.click(screen, R.id.authorization_by_card);

        // Hosts.answer replies to the request the card button started and returns that request, so
        // its extras show what the app sent.
        Bundle asked = Hosts.answer(screen, caishen).getExtras();
        assertEquals("300000", asked.getString("proc_cd"));
        assertEquals("120.00", asked.getString("amt"));
        // print_info is the order number from index 15 on, then a new line and the room; with
        // remark A301 it ends in 房间号：A301.
        assertEquals(asked.getString("order_no").substring(15) + "\n房间号：A301", asked.getString("print_info"));
        App.waitForToast("预授权成功");
        // The screen closes itself once the freeze is reported.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cardFreezeOnAposGoesThroughSytAndIsReported() {
        // Brand and model are both set here, for the APOS path.
        ShadowBuild.setBrand("APOS");
        ShadowBuild.setModel("APOS A8");
        Hosts.posPay("A8A8A8A8");
        MainActivity main = App.signIn();
        App.click(main, R.id.alipay_pre_authorization);
        AlipayPreAuthorizationActivity screen = App.startNext(AlipayPreAuthorizationActivity.class);
        App.type(screen, R.id.enter_the_amount, "66.00");
        App.type(screen, R.id.enter_the_remark, "C303");
        App.aSecondLater();
        App.click(screen, R.id.authorization_by_card);

        // The screen closes first and the order may reach the backend later, so the next wait
        // polls the orders for room C303.
        App.waitFor(screen::isFinishing);
        App.waitFor(() -> Steps.backend("orders").stream().anyMatch(o -> "C303".equals(o.get("room_num"))));
        Map<String, Object> freeze = Steps.backend("orders", "room_num", "C303");
        assertEquals("66.00", freeze.get("total_fee"));
        assertEquals("刷卡预授权", freeze.get("order_title"));
        // The backend keeps the card number masked, with only its first seven and last four digits
        // shown.
        assertEquals("6222021*********4455", freeze.get("trans_card_num"));
    }

    @Test
    public void cardFreezeOnAposWithTheLakalaAppStartsIt() {
        ShadowBuild.setBrand("APOS");
        ShadowBuild.setModel("APOS A8");
        // A package registered with Robolectric's package manager, so the app's lookup on APOS
        // finds it installed.
        PackageInfo lakala = new PackageInfo();
        lakala.packageName = "com.velrorio.cloudpos.payment";
        lakala.applicationInfo = new ApplicationInfo();
        lakala.applicationInfo.packageName = lakala.packageName;
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(lakala);
        // Makes the package's main menu activity resolvable, so the app can start it.
        Hosts.installActivity(lakala.packageName, "com.velrorio.cloudpos.payment.activity.MainMenuActivity", null);
        MainActivity main = App.signIn();
        App.click(main, R.id.alipay_pre_authorization);
        AlipayPreAuthorizationActivity screen = App.startNext(AlipayPreAuthorizationActivity.class);
        App.type(screen, R.id.enter_the_amount, "45.00");
        App.type(screen, R.id.enter_the_remark, "N444");
        App.aSecondLater();
        App.click(screen, R.id.authorization_by_card);

        // One-slot array, because the lambda can only write through an effectively final variable;
        // it keeps the last intent polled.
        Intent[] started = new Intent[1];
        // Pops started intents one by one until one targets the installed package; earlier ones,
        // such as this app's own screens, are skipped.
        App.waitFor(() -> (started[0] = org.robolectric.Shadows.shadowOf(screen.getApplication()).getNextStartedActivity()) != null
                && lakala.packageName.equals(started[0].getComponent().getPackageName()));
        // This path sends proc_cd 010000, unlike the 300000 the caishen path sends.
        assertEquals("010000", started[0].getStringExtra("proc_cd"));
        assertEquals("45.00", started[0].getStringExtra("amt"));
        // The order number handed over is the out_transaction_id of the pre-order the backend kept
        // for room N444.
        assertEquals(Steps.backend("preOrders", "room_num", "N444").get("out_transaction_id"), started[0].getStringExtra("order_no"));
    }

    @Test
    public void remoteFreezeSendsTheAuthorisationLinkBySms() {
        MainActivity main = App.signIn();
        App.click(main, R.id.alipay_pre_authorization);
        AlipayPreAuthorizationActivity screen = App.startNext(AlipayPreAuthorizationActivity.class);
        // tab2 is the remote page, with its own amount, room and phone fields.
        App.click(screen, R.id.tab2);
        App.type(screen, R.id.mount, "500");
        App.type(screen, R.id.num, "B202");
        App.type(screen, R.id.phone, "13800138000");
        App.click(screen, R.id.authorization_by_card); // 支付宝授权

        App.waitForToast("发起远程预授权成功！");
        assertTrue(screen.isFinishing());
        // The SMS to this phone carries a short-link code; the shortLinks entry with that url
        // gives the long link.
        Map<String, Object> sms = Steps.backend("sms", "phone", "13800138000");
        String link = (String) Steps.backend("shortLinks", "url", sms.get("code")).get("longUrl");
        Map<String, Object> order = Steps.backend("preOrders", "room_num", "B202");
        // The long link joins merchant_num M0001 and the pre-order's trace_num.
        assertEquals("https://b.shop-service.example/ui/web/alipay-auth?merchant_num=M0001&trace_num=" + order.get("trace_num"), link);
        // The amount 500 as typed is kept as 500.00.
        assertEquals("500.00", order.get("total_fee"));
        assertEquals("alipay_freeze_0", order.get("pay_type"));
    }

    @Test
    public void theScreenChecksAmountPhoneAndModel() {
        // On model P2000L the card button only gives the unsupported-model toast.
        ShadowBuild.setModel("P2000L");
        MainActivity main = App.signIn();
        App.click(main, R.id.alipay_pre_authorization);
        AlipayPreAuthorizationActivity screen = App.startNext(AlipayPreAuthorizationActivity.class);
        // A zero amount stops the mobile path with a prompt, before any scan screen starts.
        App.type(screen, R.id.enter_the_amount, "0");
        App.aSecondLater();
        App.click(screen, R.id.ll_authorization_by_mobile);
        Steps.waitForPrompt("收款金额不能为0");
        // Drains every started intent and checks that none of them is the scan screen.
        for (Intent next; (next = org.robolectric.Shadows.shadowOf(screen.getApplication()).getNextStartedActivity()) != null; ) {
            assertNotEquals(MipcaActivityCapture.class.getName(), next.getComponent().getClassName());
        }
        App.type(screen, R.id.enter_the_amount, "10");
        App.aSecondLater();
        App.click(screen, R.id.authorization_by_card);
        App.waitForToast("不支持的机型！");

        // On the remote tab the phone is checked: first empty, then the seven digits 1380013,
        // which fail the format check.
        App.click(screen, R.id.tab2);
        App.type(screen, R.id.mount, "500");
        App.click(screen, R.id.ll_authorization_by_mobile); // 微信授权
        App.waitForToast("手机号不能为空");
        App.type(screen, R.id.phone, "1380013");
        App.click(screen, R.id.ll_authorization_by_mobile);
        App.waitForToast("手机号码格式错误");
        // The failed checks leave the screen open.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aCodeThatIsNoPaymentCodeIsRefused() {
        App.signIn();
        // Starts the result screen directly with a web address in place of a payment code, amount
        // 10.00 and an empty room.
        PreauthorizationEndActivity end = Steps.freeze("10.00", "", "https://example.com/qr");
        Steps.waitForPrompt("预授权失败\n付款码无效");
        // Advances the main looper by one second, so the screen has finished after the prompt
        // before isFinishing is checked.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(end.isFinishing());
    }

    @Test
    public void olderRemoteScreenSendsTheLinkBySms() {
        App.signIn();
        // The older remote screen, started directly with an empty intent.
        RemotePreLicensingActivity screen = App.start(RemotePreLicensingActivity.class, new Intent());
        App.type(screen, R.id.mount, "300");
        // OK with an amount but no room is refused with a toast.
        App.click(screen, R.id.ok);
        App.waitForToast("房间号不能为空");
        App.type(screen, R.id.num, "D404");
        App.type(screen, R.id.phone, "13900001111");
        App.click(screen, R.id.ok);

        App.waitForToast("发起远程预授权成功！");
        Map<String, Object> sms = Steps.backend("sms", "phone", "13900001111");
        String link = (String) Steps.backend("shortLinks", "url", sms.get("code")).get("longUrl");
        // Checks the prefix, which holds merchant_num M0001 and an encoded name, and the tail,
        // which holds cashier, terminal id, money 300 as typed, room and phone.
        assertTrue(link, link.startsWith("https://pre-b.payments.example/ui/web/alipay-auth?merchant_num=M0001&name=%25E6%25BC%2594")
                && link.endsWith("&cashier_num=" + App.ACCOUNT + "&terminal_unique_no=" + CacheInstance.getInstance().getTerminal_unique_no(screen)
                + "&money=300&room=D404&phone=13900001111"));
    }
}
