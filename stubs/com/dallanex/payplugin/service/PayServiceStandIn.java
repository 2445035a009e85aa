// Stand-in for the P2000L terminal's payment service (package com.dallanex.payplugin, action
// com.dallanex.payplugin.PayService), which the plug-in app on the device provides: it answers each call
// of UMFAidlInterface from its request JSON through the callback binder passed with it, with one test card
// on the reader, and keeps what it did in memory (orders, refunds, lines printed) for tests to read.
package com.dallanex.payplugin.service;

import android.os.IInterface;
import android.os.RemoteException;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dallanex.payplugin.AuthPayCallBack;
import com.dallanex.payplugin.BankCardPayCallback;
import com.dallanex.payplugin.CancelSearchCallback;
import com.dallanex.payplugin.CardQueryCallback;
import com.dallanex.payplugin.CreditPreauthCancelCallBack;
import com.dallanex.payplugin.CreditPreauthDoneCallBack;
import com.dallanex.payplugin.CreditPreauthDoneCancelCallBack;
import com.dallanex.payplugin.CreditPreauthSelectCallBack;
import com.dallanex.payplugin.IDCardCallback;
import com.dallanex.payplugin.M1CardCallBack;
import com.dallanex.payplugin.MSCardCallback;
import com.dallanex.payplugin.PreauthCoverPayCallBack;
import com.dallanex.payplugin.PrintCallBack;
import com.dallanex.payplugin.RefundCallback;
import com.dallanex.payplugin.RefundQueryCallback;
import com.dallanex.payplugin.ScanPayCallback;
import com.dallanex.payplugin.ScanQueryCallback;
import com.dallanex.payplugin.ScanRefundQueryCallBack;
import com.dallanex.payplugin.ShopInfoCallBack;
import com.dallanex.payplugin.UMFAidlInterface;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PayServiceStandIn extends UMFAidlInterface.Stub {
    // 终端的商户配置和读卡器上的测试卡
    public static final String MER_ID = "898310058120001";
    public static final String MER_NAME = "演示商户";
    public static final String POS_ID = "10000001";
    public static final String CARD = "6222021001112223334";
    public static final String CARD_EXPIRY = "2912";
    public static final String M1_SERIAL = "A1B2C3D4";
    public static final String M1_KEY = "FFFFFFFFFFFF";

    /**
     * orderId → 交易记录，state：消费/扫码 paid、refunded；预授权 authorized、cancelled、completed；
     * 预授权完成 done、done-cancelled
     */
    public final Map<String, JSONObject> orders = new LinkedHashMap<>();
    /** 原订单号 → 退款记录 */
    public final Map<String, JSONObject> refunds = new LinkedHashMap<>();
    public final List<String> printed = new ArrayList<>();
    /** 最近一次请求带来的回调 */
    public IInterface lastCallback;

    private M1CardCallBack m1Listener;
    private IDCardCallback idCardListener;
    private final String[] m1Blocks = new String[64];
    private int m1Sector = -1;
    private int seq;

    /**
     * Succeeds at once for any new order id and positive amount, always with the fixed test card
     * and without waiting for a card to be presented, unlike the terminal's service, which takes
     * the card from the reader.
     */
    @Override
    public synchronized void cardPay(String json, BankCardPayCallback callback) throws RemoteException {
        lastCallback = callback;
        JSONObject request = JSON.parseObject(json);
        if (!newOrder(request)) {
            callback.onBankCardPayFailure(fail(60020004, "支付失败：金额或订单号有误"));
            return;
        }
        callback.onBankCardPaySuccess(record(request, 60020200, "交易成功", "paid", "IC").toJSONString());
    }

    /** 结束会话：本替身不保留会话，无事可做 */
    @Override
    public synchronized void stopSession(String json) throws RemoteException {
    }

    @Override
    public synchronized void refund(String json, RefundCallback callback) throws RemoteException {
        lastCallback = callback;
        JSONObject request = JSON.parseObject(json);
        JSONObject order = orders.get(request.getString("orderId"));
        long amount = fen(request.getString("amount"));
        if (order == null || !"paid".equals(order.getString("state")) || amount <= 0
                || amount > fen(order.getString("amount"))
                || (request.getString("tradeNo") != null && !request.getString("tradeNo").equals(order.getString("tradeNo")))) {
            callback.onError(fail(60050008, "退款失败：原交易不存在或不可退"));
            return;
        }
        order.put("state", "refunded");
        JSONObject refund = stamp(new JSONObject(), 60050200, "退款成功");
        refund.put("orderId", order.getString("orderId"));
        refund.put("amount", String.valueOf(amount));
        refund.put("account", order.getString("account"));
        refund.put("modDate", refund.getString("platDate"));
        refund.put("modTime", refund.getString("platTime"));
        refunds.put(order.getString("orderId"), refund);
        callback.onSuccess(refund.toJSONString());
    }

    @Override
    public synchronized void refundQuery(String json, RefundQueryCallback callback) throws RemoteException {
        lastCallback = callback;
        String orderId = JSON.parseObject(json).getString("orderId");
        if (refunds.containsKey(orderId)) {
            callback.onRefundSuccess(copy(refunds.get(orderId), 60060200, "退款成功"));
        } else if (orders.containsKey(orderId)) {
            callback.onRefundFail(fail(60060201, "该订单未退款"));
        } else {
            callback.onQueryError(fail(60060006, "订单不存在"));
        }
    }

    @Override
    public synchronized void scanRefundQuery(String json, ScanRefundQueryCallBack callback) throws RemoteException {
        lastCallback = callback;
        String orderId = JSON.parseObject(json).getString("orderId");
        if (refunds.containsKey(orderId)) {
            callback.onRefundSuccess(copy(refunds.get(orderId), 60190200, "退款成功"));
        } else if (orders.containsKey(orderId)) {
            callback.onRefundFail(fail(60190001, "该订单未退款"));
        } else {
            callback.onRefundError(fail(60190012, "订单不存在"));
        }
    }

    @Override
    public synchronized void cardPayQuery(String json, CardQueryCallback callback) throws RemoteException {
        lastCallback = callback;
        JSONObject order = orders.get(JSON.parseObject(json).getString("orderId"));
        if (order == null) {
            callback.onCardQueryError(fail(60040006, "订单不存在"));
        } else {
            callback.onPaySuccess(copy(order, 60040200, "支付成功"));
        }
    }

    @Override
    public synchronized void scanPay(String json, ScanPayCallback callback) throws RemoteException {
        lastCallback = callback;
        JSONObject request = JSON.parseObject(json);
        if (!newOrder(request)) {
            callback.onFailure(fail(60010007, "交易失败：金额或订单号有误"));
            return;
        }
        JSONObject order = record(request, 60010200, "交易成功", "paid", request.getString("payType"));
        order.put("payAmount", order.getString("amount"));
        callback.onSuccess(order.toJSONString());
    }

    @Override
    public synchronized void scanQuery(String json, ScanQueryCallback callback) throws RemoteException {
        lastCallback = callback;
        JSONObject order = orders.get(JSON.parseObject(json).getString("orderId"));
        if (order == null) {
            callback.onQueryError(fail(60030024, "订单不存在"));
        } else {
            callback.onPaySuccess(copy(order, 60010200, "交易成功"));
        }
    }

    @Override
    public synchronized void cardPreAuth(String json, AuthPayCallBack callback) throws RemoteException {
        lastCallback = callback;
        JSONObject request = JSON.parseObject(json);
        if (!newOrder(request)) {
            callback.onAuthFailure(fail(60130029, "预授权失败：金额或订单号有误"));
            return;
        }
        callback.onAuthSuccess(record(request, 60130200, "预授权成功", "authorized", "IC").toJSONString());
    }

    @Override
    public synchronized void preauthCancel(String json, CreditPreauthCancelCallBack callback) throws RemoteException {
        lastCallback = callback;
        JSONObject auth = find(JSON.parseObject(json), "authorized");
        if (auth == null) {
            callback.onPreauthCancelFailed(fail(60150005, "预授权撤销失败：原预授权不存在"));
            return;
        }
        auth.put("state", "cancelled");
        callback.onPreauthCancelled(stamp(new JSONObject(new LinkedHashMap<String, Object>(auth)), 60150200, "预授权撤销成功").toJSONString());
    }

    @Override
    public synchronized void preauthDoneCancel(String json, CreditPreauthDoneCancelCallBack callback) throws RemoteException {
        lastCallback = callback;
        JSONObject done = find(JSON.parseObject(json), "done");
        if (done == null) {
            callback.onPreauthDoneCancelFailed(fail(60180004, "预授权完成撤销失败：原交易不存在"));
            return;
        }
        done.put("state", "done-cancelled");
        orders.get(done.getString("authOrderId")).put("state", "authorized");
        callback.onPreauthDoneCancelled(stamp(new JSONObject(new LinkedHashMap<String, Object>(done)), 60180200, "预授权完成撤销成功").toJSONString());
    }

    @Override
    public synchronized void creditPreauthDone(String json, CreditPreauthDoneCallBack callback) throws RemoteException {
        lastCallback = callback;
        JSONObject done = complete(JSON.parseObject(json), false);
        if (done == null) {
            callback.onPreauthDoneFailed(fail(60140004, "预授权完成失败：授权码、金额或订单号有误"));
        } else {
            callback.onPreauthDone(copy(done, 60140200, "预授权完成成功"));
        }
    }

    @Override
    public synchronized void preauthDone(String json, PreauthCoverPayCallBack callback) throws RemoteException {
        lastCallback = callback;
        JSONObject done = complete(JSON.parseObject(json), true);
        if (done == null) {
            callback.onFailure(fail(60160004, "预授权完成失败：卡号、授权码、金额或订单号有误"));
        } else {
            callback.onSuccess(copy(done, 60160200, "预授权完成成功"));
        }
    }

    @Override
    public synchronized void creditPreauthSelect(String json, CreditPreauthSelectCallBack callback) throws RemoteException {
        lastCallback = callback;
        JSONObject auth = orders.get(JSON.parseObject(json).getString("orderId"));
        if (auth == null || !auth.getString("state").matches("authorized|cancelled|completed")) {
            callback.onPreauthSelectFailed(fail(60170006, "预授权订单不存在"));
        } else {
            callback.onPreauthSelected(copy(auth, 60170200, "查询成功"));
        }
    }

    /**
     * The merchant id, name and terminal serial here are the fixed constants of this class, unlike
     * the terminal's service, which reports the device's own configuration.
     */
    @Override
    public synchronized void getShopInfo(ShopInfoCallBack callback) throws RemoteException {
        lastCallback = callback;
        JSONObject info = new JSONObject();
        info.put("code", 60112000);
        info.put("message", "获取商户信息成功");
        info.put("subMerId", MER_ID);
        info.put("subMerName", MER_NAME);
        info.put("posSN", "P2000L" + POS_ID);
        callback.onShopInfo(info.toJSONString());
    }

    @Override
    public synchronized void stopSearchCard(CancelSearchCallback callback) throws RemoteException {
        lastCallback = callback;
        callback.onSearchCancelled(fail(60020020, "取消搜卡成功"));
    }

    /**
     * Answers at once with tracks built from the fixed CARD and CARD_EXPIRY, unlike the terminal's
     * service, which reads them from the card swiped on the reader.
     */
    @Override
    public synchronized void readMSCard(MSCardCallback callback) throws RemoteException {
        lastCallback = callback;
        JSONObject tracks = new JSONObject();
        tracks.put("code", 60020199);
        tracks.put("message", "读取成功");
        tracks.put("track2", CARD + "=" + CARD_EXPIRY + "2200000000000");
        tracks.put("track3", "99" + CARD + "=1561560000000000000");
        callback.onSuccess(tracks.toJSONString());
    }

    @Override
    public synchronized void printReceipt(String content, String printInfo, PrintCallBack callback) throws RemoteException {
        lastCallback = callback;
        JSONArray lines;
        try {
            lines = JSON.parseObject(content).getJSONArray("spos");
        } catch (RuntimeException e) {
            lines = null;
        }
        if (lines == null) {
            callback.onError(60104009, "打印内容解析异常，请检查小票json正确性。");
            return;
        }
        callback.onStart();
        for (int i = 0; i < lines.size(); i++) {
            JSONObject line = lines.getJSONObject(i);
            if ("freeline".equals(line.getString("content-type"))) {
                for (int n = Integer.parseInt(line.getString("content")); n > 0; n--) {
                    printed.add("");
                }
            } else {
                printed.add(line.getString("content"));
            }
        }
        callback.onEnd();
    }

    /**
     * The font, align and textSize arguments are ignored and the text is only appended to printed,
     * unlike the terminal's service, which prints it on paper laid out with them.
     */
    @Override
    public synchronized void printText(String font, String text, String align, int textSize, PrintCallBack callback) throws RemoteException {
        lastCallback = callback;
        callback.onStart();
        printed.add(text);
        callback.onEnd();
    }

    @Override
    public synchronized void m1SearchCard(String json, M1CardCallBack callback) throws RemoteException {
        lastCallback = m1Listener = callback;
        m1Sector = -1;
        JSONObject found = new JSONObject();
        found.put("code", 60092000);
        found.put("message", "搜卡成功");
        found.put("serialNum", M1_SERIAL);
        callback.onSuccess(found.toJSONString());
    }

    /** M1 扇区认证 */
    @Override
    public synchronized void m1AuthBlock(String json) throws RemoteException {
        JSONObject request = JSON.parseObject(json);
        if (m1Listener == null) {
            return;
        }
        if (!M1_SERIAL.equals(request.getString("serialNum")) || !M1_KEY.equals(request.getString("keyAuth"))) {
            m1Sector = -1;
            m1Listener.onError(fail(60094009, "认证失败"));
            return;
        }
        m1Sector = request.getIntValue("blkNo") / 4;
        m1Listener.onSuccess(m1Result(60092002, "认证成功", request.getIntValue("blkNo")));
    }

    /** M1 读块 */
    @Override
    public synchronized void m1ReadBlock(String json) throws RemoteException {
        int blkNo = JSON.parseObject(json).getIntValue("blkNo");
        if (m1Listener == null) {
            return;
        }
        if (blkNo / 4 != m1Sector) {
            m1Listener.onError(fail(60094008, "读卡失败：扇区未认证"));
            return;
        }
        JSONObject result = JSON.parseObject(m1Result(60092001, "读卡成功", blkNo));
        result.put("readInfo", m1Blocks[blkNo] == null ? "00000000000000000000000000000000" : m1Blocks[blkNo]);
        m1Listener.onSuccess(result.toJSONString());
    }

    /** M1 写块 */
    @Override
    public synchronized void m1WriteBlock(String json) throws RemoteException {
        JSONObject request = JSON.parseObject(json);
        int blkNo = request.getIntValue("blkNo");
        String data = request.getString("writeInfo");
        if (m1Listener == null) {
            return;
        }
        if (blkNo / 4 != m1Sector || data == null || !data.matches("[0-9A-Fa-f]{32}")) {
            m1Listener.onError(fail(60094010, "写卡失败"));
            return;
        }
        m1Blocks[blkNo] = data.toUpperCase(Locale.US);
        m1Listener.onSuccess(m1Result(60092003, "写卡成功", blkNo));
    }

    /** 停止 M1 卡操作 */
    @Override
    public synchronized void m1Stop() {
        m1Listener = null;
        m1Sector = -1;
    }

    @Override
    public synchronized void searchIdCard(String json, IDCardCallback callback) throws RemoteException {
        lastCallback = idCardListener = callback;
        JSONObject found = new JSONObject();
        found.put("code", 60124002);
        found.put("msg", "搜卡成功");
        callback.onSuccess(found.toJSONString());
    }

    /** 向身份证发 APDU：格式正确的指令回 9000，长度不对回 6700 */
    @Override
    public synchronized void sendIdCardApdu(String json) throws RemoteException {
        String apdu = JSON.parseObject(json).getString("str_apdu");
        if (idCardListener == null) {
            return;
        }
        JSONObject result = new JSONObject();
        if (apdu == null || apdu.isEmpty()) {
            result.put("code", 60124007);
            result.put("msg", "发送的指令为空");
            idCardListener.onError(result.toJSONString());
            return;
        }
        result.put("code", 60124003);
        result.put("msg", "获取信息成功");
        result.put("requestApdu", apdu);
        result.put("responeData", apdu.matches("([0-9A-Fa-f]{2}){4,}") ? "9000" : "6700");
        idCardListener.onSuccess(result.toJSONString());
    }

    /** 停止身份证操作 */
    @Override
    public synchronized void stopIdCard() {
        idCardListener = null;
    }

    /** 金额（分）与订单号可用，且订单号未用过 */
    private boolean newOrder(JSONObject request) {
        String orderId = request.getString("orderId");
        return fen(request.getString("amount")) > 0 && orderId != null && !orderId.isEmpty() && !orders.containsKey(orderId);
    }

    /** 记下一笔新交易：请求的订单号与金额，新的流水号、参考号、凭证号和授权码 */
    private JSONObject record(JSONObject request, int code, String message, String state, String payType) {
        JSONObject order = stamp(new JSONObject(), code, message);
        order.put("orderId", request.getString("orderId"));
        order.put("amount", String.valueOf(fen(request.getString("amount"))));
        order.put("orderDate", order.getString("platDate"));
        order.put("payDay", order.getString("platDate"));
        order.put("payType", payType);
        order.put("account", CARD.substring(0, 6) + "******" + CARD.substring(CARD.length() - 4));
        order.put("bankName", "测试银行");
        order.put("cardExpiryDate", CARD_EXPIRY);
        order.put("authCode", String.format(Locale.US, "%06d", seq * 7919 % 1000000));
        order.put("batchId", "000001");
        order.put("unionPayMerId", MER_ID);
        order.put("unionPayPosId", POS_ID);
        order.put("uMerId", MER_ID);
        order.put("uPosId", POS_ID);
        order.put("state", state);
        orders.put(order.getString("orderId"), order);
        return order;
    }

    /** 新的流水号、参考号、凭证号和交易时间 */
    private JSONObject stamp(JSONObject r, int code, String message) {
        Date now = new Date();
        seq++;
        r.put("code", code);
        r.put("message", message);
        r.put("tradeNo", new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(now) + String.format(Locale.US, "%04d", seq));
        r.put("paySeq", String.format(Locale.US, "%012d", seq));
        r.put("uPayTrace", String.format(Locale.US, "%06d", seq));
        r.put("platDate", new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(now));
        r.put("platTime", new SimpleDateFormat("HHmmss", Locale.CHINA).format(now));
        return r;
    }

    /** 预授权完成：授权码对应一笔未完成、未撤销的预授权，金额不超过授权金额 */
    private JSONObject complete(JSONObject request, boolean cardGiven) {
        String authCode = request.getString("authCode");
        long amount = fen(request.getString("amount"));
        for (JSONObject auth : orders.values()) {
            if ("authorized".equals(auth.getString("state")) && auth.getString("authCode").equals(authCode)
                    && amount <= fen(auth.getString("amount")) && newOrder(request)
                    && (!cardGiven || CARD.equals(request.getString("account")))) {
                auth.put("state", "completed");
                JSONObject done = record(request, 0, "", "done", auth.getString("payType"));
                done.put("authCode", authCode);
                done.put("authOrderId", auth.getString("orderId"));
                return done;
            }
        }
        return null;
    }

    /** 撤销请求所指的原交易：订单号、授权码相符且处于 state */
    private JSONObject find(JSONObject request, String state) {
        JSONObject order = orders.get(request.getString("orderId"));
        if (order == null || !state.equals(order.getString("state"))
                || !order.getString("authCode").equals(request.getString("authCode"))) {
            return null;
        }
        return order;
    }

    private String m1Result(int code, String message, int blkNo) {
        JSONObject result = new JSONObject();
        result.put("code", code);
        result.put("message", message);
        result.put("serialNum", M1_SERIAL);
        result.put("operaBlk", blkNo);
        return result.toJSONString();
    }

    private static String copy(JSONObject record, int code, String message) {
        JSONObject reply = new JSONObject(new LinkedHashMap<String, Object>(record));
        reply.put("code", code);
        reply.put("message", message);
        return reply.toJSONString();
    }

    private static String fail(int code, String message) {
        JSONObject reply = new JSONObject();
        reply.put("code", code);
        reply.put("message", message);
        return reply.toJSONString();
    }

    private static long fen(String amount) {
        return amount != null && amount.matches("\\d{1,12}") ? Long.parseLong(amount) : -1;
    }
}
