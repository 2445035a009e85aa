/*
 * Drives each DallaNex call against the terminal service bound before every test and checks what
 * reaches the app's callbacks. Every callback is a proxy from record that logs its method name and
 * first argument into calls; await runs the main looper until a matching entry appears and removes
 * it, so each await consumes one call. Tests chain requests by copying order id, date, trade
 * number or auth code from one response into the next request. Several calls that take no callback
 * report through a callback handed over by an earlier call.
 */
package com.dallanex.payplugin;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.DeadObjectException;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Base64;

import com.dallanex.payplugin.bean.AuthRequest;
import com.dallanex.payplugin.bean.AuthReversRequest;
import com.dallanex.payplugin.bean.BackShopInfo;
import com.dallanex.payplugin.bean.BankCardPayRequest;
import com.dallanex.payplugin.bean.BankCardPayResponse;
import com.dallanex.payplugin.bean.CardAuthDoneReverRequest;
import com.dallanex.payplugin.bean.CardAuthDoneReverResponse;
import com.dallanex.payplugin.bean.CardAuthResponse;
import com.dallanex.payplugin.bean.CardPayQueryRequest;
import com.dallanex.payplugin.bean.CardPreAuthReverResponse;
import com.dallanex.payplugin.bean.CreditPreauthDownRequest;
import com.dallanex.payplugin.bean.CreditPreauthDownResponse;
import com.dallanex.payplugin.bean.CreditPreauthSelectRequest;
import com.dallanex.payplugin.bean.CreditPreauthSelectResponse;
import com.dallanex.payplugin.bean.IdCardRequest;
import com.dallanex.payplugin.bean.IdCardResponse;
import com.dallanex.payplugin.bean.M1Response;
import com.dallanex.payplugin.bean.MSCardResponse;
import com.dallanex.payplugin.bean.PreauthDownRequest;
import com.dallanex.payplugin.bean.PreauthDownResponse;
import com.dallanex.payplugin.bean.PrintInfo;
import com.dallanex.payplugin.bean.RefundQueryRequest;
import com.dallanex.payplugin.bean.RefundRequest;
import com.dallanex.payplugin.bean.RefundResponse;
import com.dallanex.payplugin.bean.ScanPayRequest;
import com.dallanex.payplugin.bean.ScanPayResponse;
import com.dallanex.payplugin.bean.ScanRefundQueryRequest;
import com.dallanex.payplugin.bean.ScanRefundQueryResponse;
import com.dallanex.payplugin.callback.BasePrintCallback;
import com.dallanex.payplugin.callback.UMAuthPayCallBack;
import com.dallanex.payplugin.callback.UMBankCardPayCallback;
import com.dallanex.payplugin.callback.UMBindCallBack;
import com.dallanex.payplugin.callback.UMCancelCardCallback;
import com.dallanex.payplugin.callback.UMCardPayQueryCallback;
import com.dallanex.payplugin.callback.UMCreditPreauthDownCallBack;
import com.dallanex.payplugin.callback.UMIdCardCallback;
import com.dallanex.payplugin.callback.UMM1CardCallBack;
import com.dallanex.payplugin.callback.UMMerInfoCallBack;
import com.dallanex.payplugin.callback.UMPreAuthDoneReverCallBack;
import com.dallanex.payplugin.callback.UMPreAuthReversCallBack;
import com.dallanex.payplugin.callback.UMPreauthDownCallBack;
import com.dallanex.payplugin.callback.UMPreauthSelectCallBack;
import com.dallanex.payplugin.callback.UMReadMSCardCallback;
import com.dallanex.payplugin.callback.UMRefundCallback;
import com.dallanex.payplugin.callback.UMRefundStateQueryCallback;
import com.dallanex.payplugin.callback.UMScanPayCallback;
import com.dallanex.payplugin.callback.UMScanQueryCallback;
import com.dallanex.payplugin.callback.UMScanRefundQueryCallback;
import com.dallanex.payplugin.handle.PrintUtils;
import com.dallanex.payplugin.service.PayServiceStandIn;
import com.dallanex.payplugin.util.FastJsonUtils;
import com.yl.shuazhanggui.testing.Hosts;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each call of DallaNex as the app makes it, through the bound terminal service (PayServiceStandIn).
 */
@RunWith(RobolectricTestRunner.class)
public class DallaNexTest {
    /**
     * Used both to make binding fail and to point the rebind at a dying binder in the print test.
     */
    private static final String PAY_ACTION = "com.dallanex.payplugin.PayService";

    /**
     * A singleton shared by every test, so each test starts from whatever binding the setUp just
     * made.
     */
    private final DallaNex dallaNex = DallaNex.getInstance();
    /**
     * Copy-on-write lets await remove an entry while iterating and lets callbacks add entries from
     * another thread.
     */
    private final List<Object[]> calls = new CopyOnWriteArrayList<>();
    private Application app;
    /**
     * Exposes what the service was asked to print and its last service-side callback, which the
     * tests read directly.
     */
    private PayServiceStandIn terminal;

    @Before
    public void bind() {
        app = RuntimeEnvironment.getApplication();
        terminal = Hosts.installDallaNexTerminal(); // the app's SdbApplication has run DallaNex.init
        // The bindSuccess entry is consumed here, so tests see only the calls they make
        // themselves.
        dallaNex.bind(app, record(UMBindCallBack.class));
        await("bindSuccess");
    }

    @Test
    public void callsWithoutABoundServiceAreRefused() {
        dallaNex.unBind();
        // After unBind the pay call is refused through onReBind rather than reaching the service.
        dallaNex.cardPay(cardPayRequest("100"), record(UMBankCardPayCallback.class));
        assertEquals(61000002, (int) (Integer) await("onReBind"));

        // Here bind itself fails, which the test expects as bindException and a different onReBind
        // code from the unBind case.
        shadowOf(app).declareActionUnbindable(PAY_ACTION);
        dallaNex.bind(app, record(UMBindCallBack.class));
        await("bindException");
        dallaNex.getMerInfo(record(UMMerInfoCallBack.class));
        assertEquals(61000001, (int) (Integer) await("onReBind"));
    }

    @Test
    public void cardPayPaysTheAmountAskedAndItsQueryFindsIt() {
        BankCardPayRequest request = cardPayRequest("1234");
        dallaNex.cardPay(request, record(UMBankCardPayCallback.class));
        BankCardPayResponse paid = await("onPaySuccess");
        // The response must echo both the amount in fen and the order id that were asked for.
        assertEquals(Arrays.asList("1234", request.orderId), Arrays.asList(paid.amount, paid.orderId));
        assertFalse(Arrays.asList(paid.tradeNo, paid.payType, paid.orderDate, paid.platTime).contains(null));

        CardPayQueryRequest query = new CardPayQueryRequest();
        query.orderDate = paid.orderDate;
        query.orderId = paid.orderId;
        // Querying by the paid order's date and id returns the same trade number; an unknown id
        // reports onQueryError instead.
        dallaNex.cardQuery(query, record(UMCardPayQueryCallback.class));
        assertEquals(paid.tradeNo, ((BankCardPayResponse) await("onPaySuccess")).tradeNo);
        query.orderId = "unknown";
        dallaNex.cardQuery(query, record(UMCardPayQueryCallback.class));
        await("onQueryError");

        BankCardPayRequest next = cardPayRequest("56");
        // continuePay takes no callback, so its onPaySuccess is picked up from a proxy recorded
        // earlier; the new trade number must differ from the first payment's.
        dallaNex.continuePay(next);
        BankCardPayResponse again = await("onPaySuccess");
        assertEquals(Arrays.asList("56", next.orderId), Arrays.asList(again.amount, again.orderId));
        assertNotEquals(paid.tradeNo, again.tradeNo);
    }

    @Test
    public void refundNamesTheOrderItRefundsAndItsQueryFindsIt() {
        dallaNex.cardPay(cardPayRequest("800"), record(UMBankCardPayCallback.class));
        BankCardPayResponse paid = await("onPaySuccess");

        RefundRequest refund = new RefundRequest();
        refund.amount = paid.amount;
        refund.orderDate = paid.orderDate;
        refund.orderId = paid.orderId;
        refund.payType = paid.payType;
        refund.tradeNo = paid.tradeNo;
        // The refund copies every identifying field from the payment and is expected to answer
        // with the same order id and the full 800.
        dallaNex.refund(refund, record(UMRefundCallback.class));
        RefundResponse refunded = await("onRefundSuccess");
        assertEquals(Arrays.asList(paid.orderId, "800"), Arrays.asList(refunded.orderId, refunded.amount));

        RefundQueryRequest query = new RefundQueryRequest();
        query.orderDate = paid.orderDate;
        query.orderId = paid.orderId;
        dallaNex.refundQuery(query, record(UMRefundStateQueryCallback.class));
        assertEquals(refunded.tradeNo, ((RefundResponse) await("onRefundSuccess")).tradeNo);

        // Refunding the same order a second time fails, and refunding an unknown order fails with
        // code 60050008.
        dallaNex.refund(refund, record(UMRefundCallback.class));
        await("onRefundFail");
        refund.orderId = "unknown";
        dallaNex.refund(refund, record(UMRefundCallback.class));
        assertEquals(60050008, ((RefundResponse) await("onRefundFail")).code);
        query.orderId = "unknown";
        dallaNex.refundQuery(query, record(UMRefundStateQueryCallback.class));
        await("onQueryError");
    }

    @Test
    public void scanPayItsQueryAndRefundQuery() {
        ScanPayRequest request = new ScanPayRequest();
        request.amount = "990";
        // The prefix and nanoTime keep order ids distinct between calls and between kinds of
        // order.
        request.orderId = "02" + System.nanoTime();
        request.payType = ScanPayResponse.WX;
        request.mediaNo = "134567890123456789";
        dallaNex.scanPay(request, record(UMScanPayCallback.class));
        ScanPayResponse paid = await("onPaySuccess");
        assertEquals(Arrays.asList("990", request.orderId, "WX"), Arrays.asList(paid.amount, paid.orderId, paid.payType));

        dallaNex.scanQuery(request, record(UMScanQueryCallback.class));
        assertEquals(paid.tradeNo, ((ScanPayResponse) await("onPaySuccess")).tradeNo);

        ScanRefundQueryRequest refundQuery = new ScanRefundQueryRequest();
        refundQuery.orderId = paid.orderId;
        refundQuery.orderDate = paid.orderDate;
        refundQuery.payType = paid.payType;
        // Before any refund the refund query reports onRefundFail; after a refund giving only
        // amount, order id and pay type, it reports the refunded 990.
        dallaNex.ScanRefundQuery(refundQuery, record(UMScanRefundQueryCallback.class));
        await("onRefundFail");
        RefundRequest refund = new RefundRequest();
        refund.amount = paid.amount;
        refund.orderId = paid.orderId;
        refund.payType = paid.payType;
        dallaNex.refund(refund, record(UMRefundCallback.class));
        await("onRefundSuccess");
        dallaNex.ScanRefundQuery(refundQuery, record(UMScanRefundQueryCallback.class));
        assertEquals("990", ((ScanRefundQueryResponse) await("onRefundSuccess")).amount);

        request.orderId = "unknown";
        dallaNex.scanQuery(request, record(UMScanQueryCallback.class));
        await("onQueryError");
        // Clearing mediaNo makes scanPay fail with code 60010001.
        request.mediaNo = null;
        dallaNex.scanPay(request, record(UMScanPayCallback.class));
        assertEquals(60010001, ((ScanPayResponse) await("onPayFail")).code);
    }

    @Test
    public void preAuthorisationIsQueriedCompletedAndTheCompletionCancelled() {
        CardAuthResponse auth = preAuth("5000");
        CreditPreauthSelectRequest select = new CreditPreauthSelectRequest();
        select.orderId = auth.orderId;
        dallaNex.creditPreauthSelect(select, record(UMPreauthSelectCallBack.class));
        // Selecting by the pre-authorisation's order id returns its auth code.
        assertEquals(auth.authCode, ((CreditPreauthSelectResponse) await("onSelectSuccess")).authCode);

        CreditPreauthDownRequest down = new CreditPreauthDownRequest();
        // The completion is 4500, below the 5000 authorised, under a new order id.
        down.amount = "4500";
        down.authCode = auth.authCode;
        down.orderId = "04" + System.nanoTime();
        dallaNex.creditPreauthDown(down, record(UMCreditPreauthDownCallBack.class));
        CreditPreauthDownResponse done = await("onPaySuccess");
        assertEquals(Arrays.asList("4500", down.orderId), Arrays.asList(done.amount, done.orderId));

        CardAuthDoneReverRequest cancel = new CardAuthDoneReverRequest();
        cancel.amount = done.amount;
        cancel.authCode = done.authCode;
        cancel.orderDate = done.orderDate;
        cancel.orderId = done.orderId;
        cancel.tradeNo = done.tradeNo;
        // Cancelling the completion is matched on the completion's own order id.
        dallaNex.cardPreAuthDoneRever(cancel, record(UMPreAuthDoneReverCallBack.class));
        assertEquals(done.orderId, ((CardAuthDoneReverResponse) await("onReverSuccess")).orderId);

        // After the completion was cancelled, the same auth code completes again by card for the
        // full 5000, and a second completion with it fails.
        PreauthDownRequest byCard = new PreauthDownRequest();
        byCard.account = PayServiceStandIn.CARD;
        byCard.amount = "5000";
        byCard.authCode = auth.authCode;
        byCard.orderId = "05" + System.nanoTime();
        dallaNex.preauthDown(byCard, record(UMPreauthDownCallBack.class));
        assertEquals("5000", ((PreauthDownResponse) await("onPaySuccess")).amount);
        byCard.orderId = "06" + System.nanoTime();
        dallaNex.preauthDown(byCard, record(UMPreauthDownCallBack.class));
        await("onPayFail");
    }

    @Test
    public void cancelledPreAuthorisationCannotBeCompleted() {
        CardAuthResponse auth = preAuth("3000");
        AuthReversRequest cancel = new AuthReversRequest();
        cancel.amount = auth.amount;
        cancel.authCode = auth.authCode;
        cancel.orderDate = auth.orderDate;
        cancel.orderId = auth.orderId;
        cancel.tradeNo = auth.tradeNo;
        // Reversing the pre-authorisation is answered with its order id; the completion attempted
        // afterwards must fail.
        dallaNex.cardPreAuthRever(cancel, record(UMPreAuthReversCallBack.class));
        assertEquals(auth.orderId, ((CardPreAuthReverResponse) await("onReverSuccess")).orderId);

        CreditPreauthDownRequest down = new CreditPreauthDownRequest();
        down.amount = "3000";
        down.authCode = auth.authCode;
        down.orderId = "04" + System.nanoTime();
        dallaNex.creditPreauthDown(down, record(UMCreditPreauthDownCallBack.class));
        await("onPayFail");
    }

    @Test
    public void merchantInfoAndStopSearch() {
        dallaNex.getMerInfo(record(UMMerInfoCallBack.class));
        BackShopInfo info = await("onSuccess");
        // The merchant name and id must match the values the terminal service holds.
        assertEquals(Arrays.asList(PayServiceStandIn.MER_NAME, PayServiceStandIn.MER_ID), Arrays.asList(info.subMerName, info.subMerId));

        dallaNex.stopSearchCard(record(UMCancelCardCallback.class));
        await("onCancelSuccess");
        try {
            // Passing null is expected to throw instead of reporting through a callback.
            dallaNex.stopSearchCard(null);
            fail();
        } catch (NullPointerException expected) {
            // RefundActivity.onDestroy passes null and catches this
        }
    }

    @Test
    public void printsTheReceiptLines() throws Exception {
        JSONArray spos = new JSONArray();
        // Each receipt line is a JSON entry placed under the spos key.
        spos.put(PrintUtils.setStringContent("银联POS签购单", 2, 3));
        spos.put(PrintUtils.setStringContent("金    额：12.34元", 1, 3));
        // The free-line entry with "2" shows up as two empty strings in printed, so three entries
        // yield four printed lines.
        spos.put(PrintUtils.setfreeLine("2"));
        PrintInfo info = new PrintInfo();
        info.fontType = "simsun.ttc";
        info.lineSpace = 4;
        dallaNex.print(new JSONObject().put("spos", spos).toString(), info, record(BasePrintCallback.class));
        await("onStart");
        await("onFinish");
        assertEquals(Arrays.asList("银联POS签购单", "金    额：12.34元", "", ""), terminal.printed);

        // The plain-text form appends its text after the four earlier lines, at index 4.
        dallaNex.print("simsun.ttc", "谢谢惠顾", "center", 24, record(BasePrintCallback.class));
        await("onFinish");
        assertEquals("谢谢惠顾", terminal.printed.get(4));

        // An empty string instead of receipt JSON is reported through onError with code 60104001.
        dallaNex.print("", info, record(BasePrintCallback.class));
        assertEquals(60104001, (int) (Integer) await("onError"));

        // the terminal's service has died since it was bound: the print call fails
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(PAY_ACTION).setPackage("com.dallanex.payplugin"),
                new ComponentName("com.dallanex.payplugin", PAY_ACTION), new Binder() {
                    @Override
                    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                        throw new DeadObjectException();
                    }
                });
        // Rebinding is what makes DallaNex pick up the binder that throws DeadObjectException;
        // both print forms then report 60104011.
        dallaNex.unBind();
        dallaNex.bind(app, record(UMBindCallBack.class));
        await("bindSuccess");
        dallaNex.print(new JSONObject().put("spos", spos).toString(), info, record(BasePrintCallback.class));
        assertEquals(60104011, (int) (Integer) await("onError"));
        dallaNex.print("simsun.ttc", "谢谢惠顾", "center", 24, record(BasePrintCallback.class));
        assertEquals(60104011, (int) (Integer) await("onError"));
    }

    @Test
    public void m1CardIsAuthenticatedWrittenAndRead() {
        // The search callback also receives the results of the later read, auth and write calls,
        // which take no callback of their own.
        dallaNex.m1CardSearch(30, record(UMM1CardCallBack.class));
        String serial = ((M1Response) await("onSuccess")).serialNum;
        // Reading before any authentication is expected to fail.
        dallaNex.m1CardRead(5);
        await("onError");
        // Key type "A" on block 4 succeeds; under MIFARE Classic sectors of four blocks, block 5
        // lies in the same sector, so the write and read that follow are covered by this
        // authentication.
        dallaNex.m1CardAuth("A", 4, PayServiceStandIn.M1_KEY, serial);
        assertEquals(4, ((M1Response) await("onSuccess")).operaBlk);
        dallaNex.m1Cardwrite(5, "00112233445566778899AABBCCDDEEFF");
        await("onSuccess");
        dallaNex.m1CardRead(5);
        assertEquals("00112233445566778899AABBCCDDEEFF", ((M1Response) await("onSuccess")).readInfo);
        // An unrecognised key type "C" is refused with code 60094002.
        dallaNex.m1CardAuth("C", 4, PayServiceStandIn.M1_KEY, serial);
        assertEquals(60094002, ((M1Response) await("onError")).code);
        dallaNex.m1CardStop();
    }

    @Test
    public void idCardIsFoundAndAnswersItsCommand() {
        // The search reports onSuccess carrying code 60124002, which is what the test expects for
        // a card found.
        dallaNex.searchIdCard("{\"searchTimeOut\":10}", record(UMIdCardCallback.class));
        assertEquals(60124002, ((IdCardResponse) await("onSuccess")).code);
        IdCardRequest apdu = new IdCardRequest();
        apdu.str_apdu = "0084000008";
        // The APDU goes out as JSON; the answer echoes the request and carries the response data
        // the test expects.
        dallaNex.sendApduToIdCard(FastJsonUtils.toJson(apdu));
        IdCardResponse answer = await("onSuccess");
        assertEquals(Arrays.asList("0084000008", "9000"), Arrays.asList(answer.requestApdu, answer.responeData));
        dallaNex.stopIdCard();
    }

    @Test
    public void magneticStripeIsReadAndTrackDataDecrypted() throws Exception {
        dallaNex.readMSCard(record(UMReadMSCardCallback.class));
        MSCardResponse tracks = await("onReadSuccess");
        // In track 2 data the card number comes before the "=" separator.
        assertEquals(PayServiceStandIn.CARD, tracks.track2.split("=")[0]);

        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        Cipher cipher = Cipher.getInstance("RSA");
        // The track is encrypted with the private key so that decryptData can recover it with the
        // public key, both passed Base64-encoded.
        cipher.init(Cipher.ENCRYPT_MODE, keys.getPrivate());
        String secret = Base64.encodeToString(cipher.doFinal(tracks.track2.getBytes()), Base64.DEFAULT);
        String publicKey = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.DEFAULT);
        assertEquals(tracks.track2, DallaNex.decryptData(secret, publicKey));
        // Input that is not valid Base64 ciphertext is expected back unchanged rather than an
        // exception.
        assertEquals("not base64", DallaNex.decryptData("not base64", publicKey));
    }

    @Test
    public void repliesThatDoNotParseAreReportedAsErrors() throws Exception {
        dallaNex.cardPay(cardPayRequest("100"), record(UMBankCardPayCallback.class));
        // After the genuine success is consumed, the service-side callback is invoked by hand with
        // a non-JSON reply, which must surface as onPayUnknown with code 60020043.
        await("onPaySuccess");
        ((BankCardPayCallback) terminal.lastCallback).onBankCardPaySuccess("<html>");
        assertEquals(60020043, ((BankCardPayResponse) await("onPayUnknown")).code);

        dallaNex.getMerInfo(record(UMMerInfoCallBack.class));
        // Likewise a truncated shop-info reply must surface as onError with code 60114002.
        await("onSuccess");
        ((ShopInfoCallBack) terminal.lastCallback).onShopInfo("{");
        assertEquals(60114002, ((BackShopInfo) await("onError")).code);
    }

    /**
     * Amounts are strings in fen; the "01" prefix plus nanoTime gives a fresh order id each call.
     */
    private BankCardPayRequest cardPayRequest(String fen) {
        BankCardPayRequest request = new BankCardPayRequest();
        request.amount = fen;
        request.orderId = "01" + System.nanoTime();
        return request;
    }

    /**
     * Runs a pre-authorisation and checks that amount and order id come back as sent, so callers
     * can use its auth code and trade number.
     */
    private CardAuthResponse preAuth(String fen) {
        AuthRequest request = new AuthRequest();
        request.amount = fen;
        request.orderId = "03" + System.nanoTime();
        dallaNex.cardPreAuth(request, record(UMAuthPayCallBack.class));
        CardAuthResponse auth = await("onAuthSuccess");
        assertEquals(Arrays.asList(fen, request.orderId), Arrays.asList(auth.amount, auth.orderId));
        return auth;
    }

    /** A callback of the given type that records each call with its first argument. */
    private <T> T record(Class<T> type) {
        // Every method of the interface, whatever its name, is logged; a method with no arguments
        // is logged with null.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> calls.add(new Object[]{method.getName(), args == null ? null : args[0]})));
    }

    /** Runs the main looper until the callback method was called; returns its first argument. */
    @SuppressWarnings("unchecked")
    private <T> T await(String method) {
        // At most 500 rounds of looper idling and a 10 ms sleep, so a missing callback fails after
        // roughly five seconds.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Object[] call : calls) {
                if (call[0].equals(method)) {
                    // Removing the match means a second await for the same method needs a second
                    // call; the earliest matching entry is taken first.
                    calls.remove(call);
                    return (T) call[1];
                }
            }
            try {
                // The sleep gives callbacks delivered off the main thread time to arrive before
                // the next round.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Reports how many unmatched calls are still waiting, which hints at what arrived instead.
        throw new AssertionError(method + " not called; calls: " + calls.size());
    }
}
