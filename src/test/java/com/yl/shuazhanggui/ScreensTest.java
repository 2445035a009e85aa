/*
 * Builds one parameter row for each activity declared in the app manifest and runs opens() once
 * per row. screens() first fills the static TABLE through screen(), keyed by class name. It then
 * scans the manifest, takes each declared activity's row out of the table or makes a default one,
 * and fails if any table entry is left over. The runner passes each row's four elements to the
 * constructor in order. opens() prepares media playback and signs in when the row asks. It builds
 * the intent through the row's Extras lambda, starts the screen, waits for pending backend
 * requests and checks its state and layout. Finally it drives the screen through pause, stop and
 * destroy.
 */
package com.yl.shuazhanggui;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.FormatTextActivity;
import com.yl.shuazhanggui.activity.InputAmountActivity;
import com.yl.shuazhanggui.activity.LockActivity;
import com.yl.shuazhanggui.activity.LoginActivity;
import com.yl.shuazhanggui.activity.RNTest.MyReactActivity;
import com.yl.shuazhanggui.activity.SplashActivity;
import com.yl.shuazhanggui.activity.bills.ChooseForOrderInfoActivity;
import com.yl.shuazhanggui.activity.bills.OfflineChargeSheetDetailsActivity;
import com.yl.shuazhanggui.activity.bills.OrderReconciliationActivity;
import com.yl.shuazhanggui.activity.bills.PrintAllBillingDetailsActivity;
import com.yl.shuazhanggui.activity.bills.SearchBillActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.chargeAccount.EditHandAccountActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.collectMoneyQrCode.CollectMoneyQrCodeActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.collectMoneyQrCode.CollectMoneyQrCodeEndActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.onlineOrder.OnlineOrderDetailsActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.refund.ConfirmRefundActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.selfHelpPayListing.SelfHelpPayDetailsActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.xingYiPay.PutForwardActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.xingYiPay.PutForwardQueryActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.xingYiPay.PutForwardQueryDetailsActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.xingYiPay.XingYiPayActivity;
import com.yl.shuazhanggui.activity.customerManagement.gatherGuest.cardVouchersMessageList.CardVoucherDetailsActivity;
import com.yl.shuazhanggui.activity.customerManagement.gatherGuest.cardVouchersMessageList.FriendVouchersDetailsActivity;
import com.yl.shuazhanggui.activity.customerManagement.gatherGuest.fansManagement.FansManagementActivity;
import com.yl.shuazhanggui.activity.customerManagement.gatherGuest.sendCardVoucherMessage.SendCardVoucherActivity;
import com.yl.shuazhanggui.activity.customerManagement.gatherGuest.sendCardVoucherMessage.SendFriendVouchersActivity;
import com.yl.shuazhanggui.activity.customerManagement.gatherGuest.sendCardVoucherMessage.SendMessageActivity;
import com.yl.shuazhanggui.activity.customerManagement.juBao.fansManagement.JuBaoFansManagementActivity;
import com.yl.shuazhanggui.activity.homePage.AdvertisingUrlActivity;
import com.yl.shuazhanggui.activity.homePage.PayByCardActivity;
import com.yl.shuazhanggui.activity.homePage.QuickLoanActivity;
import com.yl.shuazhanggui.activity.homePage.alipayLease.LeaseOrderDetailsActivity;
import com.yl.shuazhanggui.activity.homePage.alipayPreAuthorization.ConfirmPaymentOrThawingActivity;
import com.yl.shuazhanggui.activity.homePage.alipayPreAuthorization.PreAuthorizationPaymentOrThawingActivity;
import com.yl.shuazhanggui.activity.homePage.alipayPreAuthorization.PreauthorizationEndActivity;
import com.yl.shuazhanggui.activity.homePage.commodityManagement.ChooseBrandActivity;
import com.yl.shuazhanggui.activity.homePage.commodityManagement.ChooseClassificationActivity;
import com.yl.shuazhanggui.activity.homePage.commodityManagement.CommodityGraphicDetailsActivity;
import com.yl.shuazhanggui.activity.homePage.commodityManagement.ModifyGoodsActivity;
import com.yl.shuazhanggui.activity.homePage.commodityManagement.ProductInformationActivity;
import com.yl.shuazhanggui.activity.homePage.quickPayment.AddClearingCardActivity;
import com.yl.shuazhanggui.activity.homePage.quickPayment.ClearingCardInformationActivity;
import com.yl.shuazhanggui.activity.homePage.quickPayment.QuickPaymentActivity;
import com.yl.shuazhanggui.activity.homePage.quickPayment.ReceivablesChannelActivity;
import com.yl.shuazhanggui.activity.homePage.selfHelpCollectMoneyQrCode.AddFixedPaymentCodeActivity;
import com.yl.shuazhanggui.activity.homePage.selfHelpCollectMoneyQrCode.BiggestPaymentCodeActivity;
import com.yl.shuazhanggui.activity.homePage.shopIncome.StoresTradingDataDetailsActivity;
import com.yl.shuazhanggui.activity.homePage.sweepCollectMoney.SUNMIt1hostActivity;
import com.yl.shuazhanggui.activity.homePage.sweepCollectMoney.SweepQrCodeEndActivity;
import com.yl.shuazhanggui.activity.homePage.wealthManagement.banksYuLiBao.BanksYuLiBaoRollOutActivity;
import com.yl.shuazhanggui.activity.homePage.wealthManagement.banksYuLiBao.ProblemDetailsActivity;
import com.yl.shuazhanggui.activity.homePage.wealthManagement.banksYuLiBao.ResultsDetailsActivity;
import com.yl.shuazhanggui.activity.homePage.wealthManagement.banksYuLiBao.TransactionDetailsActivity;
import com.yl.shuazhanggui.activity.member.membershipList.ConsumptionRecordsActivity;
import com.yl.shuazhanggui.activity.member.membershipList.SendCardActivity;
import com.yl.shuazhanggui.activity.member.rechargeConsumption.RechargeConsumptionActivity;
import com.yl.shuazhanggui.activity.member.rechargeConsumptionRecord.WeChatMembershipCardListActivity;
import com.yl.shuazhanggui.activity.setting.otherSettings.UserAndPrivacyActivity;
import com.yl.shuazhanggui.dykq.Dykq;
import com.yl.shuazhanggui.dykq.DykqChexiaoSuccess;
import com.yl.shuazhanggui.dykq.DykqDetail;
import com.yl.shuazhanggui.dykq.DykqSuccess;
import com.yl.shuazhanggui.json.OrderTypeResult;
import com.yl.shuazhanggui.maintainActivity.ScreenManager;
import com.yl.shuazhanggui.managercashier.CashierBean;
import com.yl.shuazhanggui.managercashier.MCCashierDetail;
import com.yl.shuazhanggui.managercashier.MCCashierEdit;
import com.yl.shuazhanggui.managercashier.MCCashierPas;
import com.yl.shuazhanggui.managercashier.McAddPaymentCodeActivity;
import com.yl.shuazhanggui.managercashier.McQrCodeActivity;
import com.yl.shuazhanggui.mytools.WorkService;
import com.yl.shuazhanggui.push.HuaWeiActivity;
import com.yl.shuazhanggui.testing.App;
import com.zallarix.provider.qrscan.activity.MipcaActivityCapture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.Serializable;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Opens every activity of the manifest with the extras its caller passes (signed in where the app always has a
 * session), runs the main looper and the backend's replies, and checks the screen is up with its layout.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ScreensTest {
    /** How a screen is opened and what it shows: signed in or not, with its layout, or closing itself. */
    private static final int SIGNED_IN = 1, NO_LAYOUT = 2, CLOSES = 4;

    /**
     * Formatted once when the class loads, so every row and every run in this JVM shares the same
     * moment.
     */
    private static final String NOW = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

    /**
     * Fills the blank intent that opens() creates. It may throw, so lambdas can call
     * URLEncoder.encode or run withClearingCard. It runs only inside opens(), after any sign-in,
     * so session values read in it come from the signed-in session.
     */
    interface Extras {
        Intent put(Intent intent) throws Exception;
    }

    /** The screens whose callers pass extras, or that open without a session, without a layout, or close. */
    private static final Map<String, Object[]> TABLE = new HashMap<>();

    /**
     * Every activity of the manifest; one the table doesn't name opens signed in with no extras, as its callers start
     * it.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> screens() throws Exception {
        // day is the first 10 characters, in yyyy-MM-dd form. stamp drops the dashes, the space
        // and the colons, leaving 14 digits in yyyyMMddHHmmss form.
        String day = NOW.substring(0, 10), stamp = NOW.replaceAll("[- :]", "");
        // payPage goes into href_url as it is, and URL-encoded as the text query parameter of
        // image_url in the BiggestPaymentCodeActivity row.
        String payPage = "https://mapi.shop-service.example/customer/pay?merchant_num=M0001&id=F1";
        // app entry and main screens
        screen(SplashActivity.class, CLOSES, i -> i);
        screen(LoginActivity.class, 0, i -> i);
        screen(LockActivity.class, 0, i -> i.putExtra("login_account", App.ACCOUNT));
        screen(InputAmountActivity.class, SIGNED_IN, i -> i.putExtra("payment_method", 0));
        screen(MyReactActivity.class, NO_LAYOUT, i -> i);
        // The flags are separate bits, so SIGNED_IN | NO_LAYOUT is 3, and opens() tests each bit
        // with &.
        screen(FormatTextActivity.class, SIGNED_IN | NO_LAYOUT, i -> i);
        // Rows are keyed by binary class name, so this nested class matches only if the manifest
        // writes it as ScreenManager$SinglePixelActivity.
        screen(ScreenManager.SinglePixelActivity.class, NO_LAYOUT, i -> i);
        screen(HuaWeiActivity.class, CLOSES | NO_LAYOUT, i -> i.putExtra("title", "收款通知")
                .putExtra("summary", "微信收款88.00元"));
        // The session getters run when opens() applies the extras, after sign-in. They therefore
        // return the signed-in merchant, terminal and cashier, not whatever the cache held while
        // screens() ran.
        screen(MipcaActivityCapture.class, SIGNED_IN, i -> i.putExtra("popt", "需要使用摄像头扫码付款")
                .putExtra("total_fee", "88.00").putExtra("merchant_num", session().getMerchant_num())
                .putExtra("terminal_unique_no", session().getTerminal_unique_no(RuntimeEnvironment.getApplication()))
                .putExtra("cashier_num", session().getCashier_num()));
        // bills
        screen(ChooseForOrderInfoActivity.class, SIGNED_IN, i -> i.putExtra("orderTypeList", (Serializable)
                new Gson().<List<OrderTypeResult.ResultDataBean>>fromJson("[{\"name\":\"微信\",\"value\":\"1\"},"
                        + "{\"name\":\"支付宝\",\"value\":\"2\"}]",
                        new TypeToken<ArrayList<OrderTypeResult.ResultDataBean>>() { }.getType())));
        screen(OfflineChargeSheetDetailsActivity.class, SIGNED_IN, i -> i.putExtra("orderNum", "100000000001")
                .putExtra("merchantNum", "M0001"));
        screen(OrderReconciliationActivity.class, SIGNED_IN, i -> i.putExtra("reconciliation", "1"));
        screen(PrintAllBillingDetailsActivity.class, SIGNED_IN, i -> i.putExtra("all_cashier", "all")
                .putExtra("all_merchant", "all"));
        // The search range runs from midnight of day up to NOW, the same moment the other rows
        // use.
        screen(SearchBillActivity.class, SIGNED_IN, i -> i.putExtra("start_time_value", day + " 00:00:00")
                .putExtra("end_time_value", NOW).putExtra("merchant_num", "all"));
        screen(EditHandAccountActivity.class, SIGNED_IN, i -> i.putExtra("id", "1").putExtra("category_id", "1")
                .putExtra("money", "200.00").putExtra("remark", "早班现金"));
        screen(CollectMoneyQrCodeActivity.class, SIGNED_IN, i -> i.putExtra("total_fee", "88.00"));
        screen(CollectMoneyQrCodeEndActivity.class, SIGNED_IN, i -> i.putExtra("total_fee", "88.00")
                .putExtra("trace_num", "100000000001").putExtra("trans_time", NOW));
        screen(OnlineOrderDetailsActivity.class, SIGNED_IN, i -> i.putExtra("popPosition", "0")
                .putExtra("orderid", "RP2024001"));
        screen(ConfirmRefundActivity.class, SIGNED_IN, i -> i.putExtra("trace_num", "100000000001")
                .putExtra("total_fee", "88.00").putExtra("refundable_amount", "68.00")
                .putExtra("merchant_num", "M0001").putExtra("orderType", "1").putExtra("client_type", "AND")
                .putExtra("token", "tkM0001a7f3").putExtra("orderTitle", "微信支付")
                .putExtra("start_trading_time", day + " 00:00:10").putExtra("transTime", day + " 00:00:10"));
        screen(SelfHelpPayDetailsActivity.class, SIGNED_IN, i -> i.putExtra("total_fee", "35.00")
                .putExtra("cashier_num", "autowx").putExtra("trans_time", day + " 00:00:40")
                .putExtra("trace_num", "100000000004").putExtra("trans_subject", "微信自助收款")
                .putExtra("trans_type", "S4"));
        screen(XingYiPayActivity.class, SIGNED_IN, i -> i.putExtra("Cash_Method", 0));
        screen(PutForwardActivity.class, SIGNED_IN, i -> i.putExtra("opn_bnk_desc", "兴业银行")
                .putExtra("stl_oac", "6229081234567890").putExtra("service_fee", "0.5")
                .putExtra("balance", "500000").putExtra("pay_day_min", "100").putExtra("pay_sig_max", "200000")
                .putExtra("Cash_Method", 0));
        screen(PutForwardQueryActivity.class, SIGNED_IN, i -> i.putExtra("Cash_Method", 0));
        // The amounts add up across the extras: txn_amt 9950 plus corg_fee 50 gives transfer_amt
        // 10000. upt_tm takes the 14-digit stamp.
        screen(PutForwardQueryDetailsActivity.class, SIGNED_IN, i -> i.putExtra("Cash_Method", 0)
                .putExtra("txn_amt", "9950").putExtra("transfer_amt", "10000").putExtra("corg_fee", "50")
                .putExtra("opn_bnk_desc", "兴业银行").putExtra("stl_crp_no", "6229081234567890")
                .putExtra("ord_no", "W202401010001").putExtra("upt_tm", stamp));
        // customer management
        screen(CardVoucherDetailsActivity.class, SIGNED_IN, i -> i.putExtra("card_type", "(微)代金券")
                .putExtra("title", "满100减20").putExtra("total", "100").putExtra("is_check", "1")
                .putExtra("count", "10").putExtra("usetime", "3").putExtra("is_expire", "0"));
        screen(FriendVouchersDetailsActivity.class, SIGNED_IN, i -> i.putExtra("card_type", "代金券")
                .putExtra("title", "好友同享10元").putExtra("total", "50").putExtra("is_check", "1")
                .putExtra("count", "5").putExtra("is_expire", "0"));
        // groups() supplies the three id and name lists. radio_button_id is set only for this
        // screen.
        screen(FansManagementActivity.class, SIGNED_IN, i -> groups(i).putExtra("radio_button_id", 1));
        // counts() wraps groups(), so the intent already holds the id and name lists when num_list
        // is added.
        screen(SendCardVoucherActivity.class, SIGNED_IN, i -> counts(groups(i)));
        screen(SendFriendVouchersActivity.class, SIGNED_IN, i -> counts(groups(i)));
        screen(SendMessageActivity.class, SIGNED_IN, i -> counts(groups(i)));
        screen(JuBaoFansManagementActivity.class, SIGNED_IN, i -> groups(i));
        // home page
        screen(AdvertisingUrlActivity.class, SIGNED_IN, i -> i.putExtra("advertising_title", "会员卡券上线")
                .putExtra("advertising_url", "http://t.shop-service.example/Home/Index/ad?id=1"));
        screen(PayByCardActivity.class, SIGNED_IN, i -> i.putExtra("total_fee", "88.00"));
        screen(QuickLoanActivity.class, SIGNED_IN, i -> i.putExtra("Source", "url")
                .putExtra("url", "https://www.vendor.example/policy/用户协议.html").putExtra("title", "用户协议"));
        screen(LeaseOrderDetailsActivity.class, SIGNED_IN, i -> i.putExtra("order_num", "ZL20200601000001"));
        screen(PreAuthorizationPaymentOrThawingActivity.class, SIGNED_IN,
                i -> i.putExtra("pre_authorization_state", "payment"));
        screen(ConfirmPaymentOrThawingActivity.class, SIGNED_IN, i -> i.putExtra("trace_num", "200000000107")
                .putExtra("total_fee", "200.0").putExtra("refundable_amount", "200.00")
                .putExtra("merchant_num", "M0001").putExtra("pre_authorization_state", "payment")
                .putExtra("dynamic_type", "2").putExtra("pos_freeze_txt", ""));
        screen(PreauthorizationEndActivity.class, SIGNED_IN, i -> i.putExtra("codedContent", "284512345678901234")
                .putExtra("total_fee", "500.00").putExtra("room_num", "8201"));
        screen(ProductInformationActivity.class, SIGNED_IN, i -> i.putExtra("goods_id", "g1").putExtra("shelves", 1));
        screen(ModifyGoodsActivity.class, SIGNED_IN, i -> i.putExtra("shelves", 1).putExtra("goods_id", "g1"));
        screen(ChooseClassificationActivity.class, SIGNED_IN, i -> i.putExtra("llevel_1_id", "c1")
                .putExtra("llevel_2_id", "c11").putExtra("specifications", "大碗"));
        screen(CommodityGraphicDetailsActivity.class, SIGNED_IN, i -> i.putExtra("graphic", "")
                .putExtra("image_path", "手工拉面，现煮现卖|imghttps://alipay.shop-service.example/Uploads/goods/g1_intro.jpg"));
        screen(ChooseBrandActivity.class, SIGNED_IN, i -> i.putExtra("brand", "b2"));
        screen(ReceivablesChannelActivity.class, SIGNED_IN, i -> i.putExtra("total_fee", "88.00"));
        screen(QuickPaymentActivity.class, SIGNED_IN, i -> i.putExtra("total_fee", "88.00")
                .putExtra("partner_id", "U01").putExtra("service_charge", "银联快捷(T+1)(所需手续费0.48元)"));
        // Flag 0 keeps opens() from signing in. withClearingCard signs in with its own account,
        // adds a card and waits for the backend, all while opens() builds the intent and before
        // the screen starts.
        screen(ClearingCardInformationActivity.class, 0, ScreensTest::withClearingCard);
        screen(BiggestPaymentCodeActivity.class, SIGNED_IN, i -> i.putExtra("image_url",
                "https://alipay.shop-service.example/customer/qrcode?text=" + URLEncoder.encode(payPage, "UTF-8"))
                .putExtra("href_url", payPage));
        screen(AddFixedPaymentCodeActivity.class, SIGNED_IN, i -> i.putExtra("id", "F1").putExtra("money", "20.00")
                .putExtra("name", "洗车套餐"));
        screen(StoresTradingDataDetailsActivity.class, SIGNED_IN, i -> i.putExtra("merchant_num", "M0001"));
        screen(SUNMIt1hostActivity.class, SIGNED_IN, i -> i.putExtra("total_fee", "88.00"));
        screen(SweepQrCodeEndActivity.class, SIGNED_IN, i -> i.putExtra("codedContent", "134512345678901234")
                .putExtra("total_fee", "88.00"));
        screen(BanksYuLiBaoRollOutActivity.class, SIGNED_IN, i -> i.putExtra("total_amount", "12345.67"));
        screen(ResultsDetailsActivity.class, SIGNED_IN, i -> i.putExtra("transfer_amount", "100.00")
                .putExtra("bank", "招商银行").putExtra("last_number", "5678"));
        screen(ProblemDetailsActivity.class, SIGNED_IN, i -> i.putExtra("problem", "problem_1"));
        // bussSeqNo is "B" followed by the 14-digit stamp, 15 characters in all.
        screen(TransactionDetailsActivity.class, SIGNED_IN, i -> i.putExtra("transType", "15")
                .putExtra("bussSeqNo", "B" + stamp));
        // members
        screen(ConsumptionRecordsActivity.class, SIGNED_IN, i -> i.putExtra("openid", "oFan0001"));
        screen(SendCardActivity.class, SIGNED_IN, i -> i.putExtra("openid", "oFan0001"));
        screen(RechargeConsumptionActivity.class, SIGNED_IN, i -> i.putExtra("recharge_or_consumption", 1));
        screen(WeChatMembershipCardListActivity.class, SIGNED_IN, i -> i.putExtra("payment_method", 1));
        // Both coupon result screens get the same verified-coupon extras from coupon().
        screen(DykqSuccess.class, SIGNED_IN, i -> coupon(i));
        screen(DykqChexiaoSuccess.class, SIGNED_IN, i -> coupon(i));
        screen(DykqDetail.class, SIGNED_IN, i -> i.putExtra("verifyToken", "VT0000000001"));
        // cashiers
        screen(MCCashierDetail.class, SIGNED_IN, i -> i.putExtra("data", cashier()));
        screen(MCCashierEdit.class, SIGNED_IN, i -> i.putExtra("data", cashier()).putExtra("f", true));
        screen(MCCashierPas.class, SIGNED_IN, i -> i.putExtra("data", cashier()));
        screen(McQrCodeActivity.class, SIGNED_IN, i -> i.putExtra("data", cashier()));
        screen(McAddPaymentCodeActivity.class, SIGNED_IN, i -> i.putExtra("data", cashier()));
        // settings
        screen(UserAndPrivacyActivity.class, SIGNED_IN, i -> i.putExtra("userOrprivacy", R.id.user_btn));
        // The manifest path is relative to the working directory, so the run must start in the
        // module root. The regex matches only activity tags where android:name, in double quotes,
        // directly follows "<activity ".
        List<Object[]> rows = new ArrayList<>();
        Matcher declared = Pattern.compile("<activity android:name=\"([^\"]+)\"").matcher(new String(
                Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), StandardCharsets.UTF_8));
        while (declared.find()) {
            // A leading dot marks a name relative to the app package. For example,
            // ".activity.LoginActivity" becomes com.yl.shuazhanggui.activity.LoginActivity.
            String name = declared.group(1).startsWith(".") ? "com.yl.shuazhanggui" + declared.group(1) : declared.group(1);
            // Using remove instead of get leaves in TABLE only the entries the manifest never
            // named. A duplicate manifest entry finds its row already gone and gets the default
            // row.
            Object[] row = TABLE.remove(name);
            // Default rows open signed in with no extras. The name drops everything up to the last
            // "." or "$", so com.yl.shuazhanggui.activity.MainActivity gives MainActivity. The
            // cast gives the lambda a target type inside the Object[].
            rows.add(row != null ? row : new Object[]{name.replaceAll(".*[.$]", ""), Class.forName(name), SIGNED_IN, (Extras) i -> i});
        }
        // Leftover entries are activities that the table configures but the manifest lacks.
        // Failing here keeps a renamed or dropped screen from being silently skipped.
        if (!TABLE.isEmpty()) {
            throw new IllegalStateException("not in the manifest: " + TABLE.keySet());
        }
        return rows;
    }

    /**
     * One row's values: the activity to start, its flag bits, and the lambda that fills its
     * intent.
     */
    private final Class<? extends Activity> screen;
    private final int flags;
    private final Extras extras;

    /**
     * Arguments arrive in row order. The first one, the simple name, is what the runner's "{0}"
     * shows as the test name.
     */
    public ScreensTest(String name, Class<? extends Activity> screen, int flags, Extras extras) {
        this.screen = screen;
        this.flags = flags;
        this.extras = extras;
    }

    @Test
    public void opens() throws Exception {
        // the only file the screens play from a descriptor is the scanner's raw beep
        DataSource.setFileDescriptorTransform((fd, offset) -> "raw/beep");
        // Registers 200 ms of media with no preparation delay for that source, so a player given
        // any descriptor can be prepared and played.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("raw/beep"), new ShadowMediaPlayer.MediaInfo(200, 0));
        // Sign-in happens before the intent is built, so Extras lambdas that read the session see
        // this account.
        if ((flags & SIGNED_IN) != 0) {
            App.aSecondLater();
            App.signIn();
            // Android runs the service MainActivity starts at launch; receipts are printed through it
            if (WorkService.workThread == null) {
                Robolectric.buildService(WorkService.class).create();
            }
        }
        // extras.put runs here, so any work it does, such as withClearingCard's sign-in and card
        // setup, finishes before the screen starts.
        Activity activity = App.start(screen, extras.put(new Intent()));
        // Waiting for the backend before the checks lets a screen that closes or fills its layout
        // on a reply reach that state first.
        settle();
        if ((flags & CLOSES) != 0) {
            // A CLOSES screen passes once isFinishing turns true during the wait. Every other
            // screen must still be open after settling.
            App.waitFor(activity::isFinishing);
        } else {
            assertFalse(activity.isFinishing());
        }
        // The content frame must hold at least one child view unless NO_LAYOUT is set.
        assertTrue((flags & NO_LAYOUT) != 0 || ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount() > 0);
        // the user leaves it with the back key (which ends the scanner's own process), and Android destroys it
        if (!activity.isFinishing() && activity.getPackageName().equals(activity.getPackageManager()
                .getActivityInfo(activity.getComponentName(), 0).processName)) {
            // An activity without a process of its own runs in a process named after the package.
            // One declared in another process is not sent back.
            activity.onBackPressed();
        }
        // Pause, stop and destroy run in the order Android uses, whether or not back was pressed,
        // so each callback follows the one before it.
        Instrumentation android = InstrumentationRegistry.getInstrumentation();
        android.callActivityOnPause(activity);
        android.callActivityOnStop(activity);
        android.callActivityOnDestroy(activity);
    }

    /** Runs the main looper until the backend has answered every request and the replies are handled. */
    private static void settle() throws Exception {
        // withClearingCard also uses this wait, after saving the card, so the save's reply is
        // handled before the screen under test starts.
        App.waitFor(() -> App.requestsPending() == 0);
    }

    private static void screen(Class<? extends Activity> screen, int flags, Extras extras) {
        // The array's order (simple name, class, flags, extras) must match the constructor's
        // parameters. A second call for the same class replaces the first row.
        TABLE.put(screen.getName(), new Object[]{screen.getSimpleName(), screen, flags, extras});
    }

    private static CacheInstance session() {
        return CacheInstance.getInstance();
    }

    /** The customer groups a chart screen hands on: ids, names and sizes of its bars. */
    private static Intent groups(Intent intent) {
        // The two lists have three entries each and pair by index: id 1 goes with the first name,
        // id 2 with the second, and so on.
        return intent.putIntegerArrayListExtra("id_list", new ArrayList<>(Arrays.asList(1, 2, 3)))
                .putStringArrayListExtra("name_list", new ArrayList<>(Arrays.asList("7天内", "8-30天", "31-60天未购买")));
    }

    private static Intent counts(Intent intent) {
        // num_list's three counts pair by index with the three ids and names from groups(), which
        // is why rows wrap groups() in counts().
        return intent.putIntegerArrayListExtra("num_list", new ArrayList<>(Arrays.asList(12, 30, 8)));
    }

    /** The verified coupon Dykq hands on. */
    private static Intent coupon(Intent intent) {
        // code and originCode share one value. cashierNum is read from the session when opens()
        // applies these extras, after sign-in.
        return intent.putExtra("code", "DY100200").putExtra("verifyToken", "VT0000000001").putExtra("originCode", "DY100200")
                .putExtra("cashierNum", session().getCashier_num()).putExtra("orderId", "DYO0000000001")
                .putExtra("couponTime", NOW).putExtra("mnt", "9.90");
    }

    /** QuickPaymentActivity opens the card's details only once the cashier has added a clearing card. */
    private static Intent withClearingCard(Intent intent) throws Exception {
        App.aSecondLater();
        // Signs in with an account of its own, since the row's flag 0 keeps opens() from signing
        // in.
        App.signIn("13900000003", "333333");
        // The card is added through the add screen itself: four fields are typed, then the save
        // button is clicked.
        AddClearingCardActivity add = App.start(AddClearingCardActivity.class, new Intent());
        App.type(add, R.id.edit_accountName, "王小明");
        App.type(add, R.id.edit_IdCard, "11010119900307123X");
        App.type(add, R.id.edit_payCardNo, "6222021234567890123");
        App.type(add, R.id.edit_mobile, "13700000001");
        App.aSecondLater();
        App.click(add, R.id.preservation);
        // Waiting for every pending request before returning means the save's reply has been
        // handled before ClearingCardInformationActivity starts.
        settle();
        return intent;
    }

    private static CashierBean.Databean.Cashier cashier() {
        // Gson fills the Cashier from keys named like its fields, and each call parses a new
        // object, so each row's intent carries its own.
        return new Gson().fromJson("{\"id\":\"3\",\"username\":\"13900000002\",\"cashiername\":\"收银员小李\","
                + "\"status\":\"1\",\"mstatus\":\"1\",\"is_refund_auth\":\"1\",\"change_shifts_print_type\":\"1\","
                + "\"refund_effective_duration\":\"24\",\"is_delete\":\"0\",\"token\":\"tkM0001a7f3\"}",
                CashierBean.Databean.Cashier.class);
    }
}
