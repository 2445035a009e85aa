/*
 * Sends each SDK request through DefaultApiImpV1 and collects the answers it parses from the
 * result broadcast. setUp swaps the app's own result receiver for one that feeds api.handleAction
 * into answers, and send checks that each request is accepted or refused as expected and yields
 * exactly one answer. Several tests chain responses, passing order ids, reference numbers, flow
 * ids and auth codes from one trade into the next.
 */
package com.ixdevo.shouyintong.sdk;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.ixdevo.android.pospay.PosPayStandIn;
import com.ixdevo.shouyintong.sdk.action.*;
import com.ixdevo.shouyintong.sdk.action.base.BaseReq;
import com.ixdevo.shouyintong.sdk.action.base.BaseResp;
import com.ixdevo.shouyintong.sdk.api.DefaultApiImpV1;
import com.ixdevo.shouyintong.sdk.api.SytApi;
import com.ixdevo.shouyintong.sdk.info.TradeInfo;
import com.ixdevo.shouyintong.sdk.printer.PrinterContent;
import com.yl.shuazhanggui.testing.Hosts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Each request is built the way the app's syt/Syt builds it; the answer comes back as syt/ResultReceiver gets it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SytApiTest {
    private PosPayStandIn host;
    private SytApi api;
    private final List<BaseResp> answers = new ArrayList<>();

    @Before
    public void setUp() {
        // The host expects this authorize code, which activatesAndSignsIn sends back.
        host = Hosts.posPay("A1B2C3D4");
        Application app = RuntimeEnvironment.getApplication();
        api = new DefaultApiImpV1(app);
        // The app's own syt/ResultReceiver (manifest) needs the app's Syt set up: this test stands in for it.
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.broadcastReceiver instanceof com.yl.shuazhanggui.syt.ResultReceiver) {
                app.unregisterReceiver(w.broadcastReceiver);
            }
        }
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Every answer parsed from the broadcast is appended, so send can check that
                // exactly one arrived.
                api.handleAction(intent, answers::add);
            }
        }, new IntentFilter(Constants.RESULT_ACTION), Context.RECEIVER_EXPORTED);
    }

    private <T extends BaseResp> T send(BaseReq req, boolean accepted, Class<T> type) {
        // sendReq's return value must match the expected acceptance, and the answer's isSuccessful
        // must match too.
        assertEquals(accepted, api.sendReq(req));
        // Idling the main looper delivers the result broadcast to the receiver registered in
        // setUp.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, answers.size());
        assertEquals(accepted, answers.get(0).isSuccessful());
        return type.cast(answers.remove(0));
    }

    @Test
    public void activatesAndSignsIn() {
        assertTrue(api.isSytInstalled());
        assertTrue(api.isSDKFeatureSupported());
        PosActivate.Req activate = new PosActivate.Req();
        activate.authorizeCode = "A1B2C3D4";
        send(activate, true, PosActivate.Resp.class);
        PosSign.Resp sign = send(new PosSign.Req(), true, PosSign.Resp.class);
        assertEquals(PosPayStandIn.MERCHANT_ID, sign.merchantId);
        // After one activation and one sign-in the batch number is expected to read "000002".
        assertEquals("000002", sign.batchNo);
    }

    @Test
    public void refusesWrongCodeUnknownOriginalAndBadArguments() {
        PosActivate.Req activate = new PosActivate.Req();
        activate.authorizeCode = "WRONG";
        PosActivate.Resp refused = send(activate, false, PosActivate.Resp.class);
        assertEquals("激活码错误", refused.getMsg());
        SwipeCardRevoke.Req revoke = new SwipeCardRevoke.Req();
        revoke.oriOrderId = "NOSUCHORDER";
        revoke.customOrderId = "R1";
        // Voiding an order the host does not know is answered with code "25".
        assertEquals("25", send(revoke, false, SwipeCardRevoke.Resp.class).getCode());
        SwipeCardTrans.Req zero = new SwipeCardTrans.Req();
        zero.customOrderId = "O0";
        // A sale with no amount set (zero) is refused by sendReq itself, so no answer is waited
        // for.
        assertFalse(api.sendReq(zero));
    }

    @Test
    public void cardSaleVoidRefundAndBalance() {
        TradeInfo sale = sale(1234, "O1");
        assertEquals(1234, sale.getAmount());
        assertEquals("O1", sale.getCustomOrderId());
        assertTrue(sale.getCardNo().length() >= 11);
        SwipeCardRevoke.Req revoke = new SwipeCardRevoke.Req();
        revoke.oriOrderId = sale.getOrderId();
        revoke.referenceNo = sale.getReferenceNo();
        revoke.customOrderId = "R1";
        // The void refers to the sale's order id and reference number and reverses its full 1234.
        TradeInfo voided = send(revoke, true, SwipeCardRevoke.Resp.class).tradeInfo;
        assertEquals(1234, voided.getAmount());
        assertEquals(sale.getReferenceNo(), voided.getOldReferenceNo());

        TradeInfo second = sale(2000, "O2");
        SwipeCardRefund.Req refund = new SwipeCardRefund.Req();
        refund.amount = 500;
        refund.oriOrderId = second.getOrderId();
        refund.referenceNo = second.getReferenceNo();
        refund.customOrderId = "R2";
        TradeInfo refunded = send(refund, true, SwipeCardRefund.Resp.class).tradeInfo;
        assertEquals(500, refunded.getAmount());
        assertEquals(second.getFlowId(), refunded.getOldFlowId());
        // The 2000 sale has 1500 left after refunding 500, so 1501 is refused.
        refund.amount = 1501;
        send(refund, false, SwipeCardRefund.Resp.class);
        // The balance is the net of all trades here: 1234 − 1234 + 2000 − 500 = 1500.
        assertEquals(1500, send(new QueryBalanceInfo.Req(), true, QueryBalanceInfo.Resp.class).amount);
    }

    private TradeInfo sale(int amount, String customOrderId) {
        SwipeCardTrans.Req req = new SwipeCardTrans.Req();
        req.amount = amount;
        req.customOrderId = customOrderId;
        return send(req, true, SwipeCardTrans.Resp.class).tradeInfo;
    }

    @Test
    public void preAuthorisationCompletionAndCancels() {
        PreAuth.Req auth = new PreAuth.Req();
        auth.amount = 10000;
        auth.customOrderId = "P1";
        // Freezes 10000; the completion below takes 8000 of it under the same auth code.
        TradeInfo frozen = send(auth, true, PreAuth.Resp.class).tradeInfo;
        PreAuthDone.Req done = new PreAuthDone.Req();
        done.amount = 8000;
        done.authCode = frozen.getAuthorizedResponseCode();
        done.customOrderId = "P2";
        TradeInfo completed = send(done, true, PreAuthDone.Resp.class).tradeInfo;
        assertEquals(8000, completed.getAmount());
        assertEquals(frozen.getReferenceNo(), completed.getOldReferenceNo());
        // Completing the same pre-authorisation a second time is refused.
        send(done, false, PreAuthDone.Resp.class);
        PreAuthDoneCancel.Req undo = new PreAuthDoneCancel.Req();
        undo.flowId = completed.getFlowId();
        undo.authCode = completed.getAuthorizedResponseCode();
        undo.customOrderId = "P3";
        // Cancelling the completion by its flow id and auth code returns its 8000.
        assertEquals(8000, send(undo, true, PreAuthDoneCancel.Resp.class).tradeInfo.getAmount());

        // The same request object is reused under a new order id to freeze a second 10000, which
        // is then cancelled in full.
        auth.customOrderId = "P4";
        PreAuthCancel.Req cancel = new PreAuthCancel.Req();
        cancel.amount = 10000;
        cancel.authCode = send(auth, true, PreAuth.Resp.class).tradeInfo.getAuthorizedResponseCode();
        cancel.customOrderId = "P5";
        assertEquals(10000, send(cancel, true, PreAuthCancel.Resp.class).tradeInfo.getAmount());
    }

    @Test
    public void qrPayBScanC() {
        QrPayBScanC.Req req = new QrPayBScanC.Req();
        req.amount = 88;
        req.customOrderId = "Q1";
        TradeInfo paid = send(req, true, QrPayBScanC.Resp.class).tradeInfo;
        assertEquals(88, paid.getAmount());
        // The host answers this code payment as a WeChat trade.
        assertEquals(Constants.TRANS_PLATFORM_WX, paid.getPayType());
    }

    @Test
    public void printsTicketAndReprintsSale() {
        PrinterContent content = new PrinterContent();
        content.setAlignment(0);
        content.setFontSize(1);
        content.printText("商户名称：测试\n");
        content.printBlankLine(5);
        PrinterTicket.Req print = new PrinterTicket.Req();
        print.printerContent = content;
        // The print request is checked only through sendReq's result and what the host printed,
        // not through an answer; the blank lines add no entries to printed.
        assertTrue(api.sendReq(print));
        assertEquals("商户名称：测试\n", host.printed.get(0));

        TradeInfo sale = sale(100, "O3");
        ReprintTicket.Req reprint = new ReprintTicket.Req();
        reprint.orderId = sale.getOrderId();
        reprint.transType = 5;
        reprint.flowId = sale.getFlowId();
        reprint.transactionId = sale.getReferenceNo();
        assertTrue(send(reprint, true, ReprintTicket.Resp.class).printSuccess);
        // The reprint is found by the sale's order id, flow id and reference number and prints a
        // line naming the order.
        assertEquals("重打印 " + sale.getOrderId(), host.printed.get(1));
    }
}
