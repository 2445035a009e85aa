// Stand-in for the 收银通 payment app com.ixdevo.android.pospay: its provider takes each request the SDK's
// DefaultApiImpV1 sends, answers it from the request and the trades made so far (returned Bundle, and the same
// answer broadcast back to the caller), and keeps the text it printed in `printed`.
package com.ixdevo.android.pospay;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixdevo.shouyintong.sdk.ActionType;
import com.ixdevo.shouyintong.sdk.Constants;
import com.ixdevo.shouyintong.sdk.info.TradeInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class PosPayStandIn extends ContentProvider {
    public static final String MERCHANT_ID = "898100000000001";
    public static final String MERCHANT_NAME = "测试商户";
    public static final String TERMINAL_ID = "10000001";
    // the activation code the merchant was issued; the card the customer presents
    public String authorizeCode;
    public String cardNo = "6222021001122334455";
    public final List<String> printed = new ArrayList<>();

    private final List<Trade> trades = new ArrayList<>();
    private String batchNo = "000001";
    private int flow;
    private long balance;
    private final Random random = new Random();

    private static class Trade {
        final String kind;
        final TradeInfo info;
        long used; // voided, refunded, completed or cancelled so far

        Trade(String kind, TradeInfo info) {
            this.kind = kind;
            this.info = info;
        }
    }

    /**
     * Every request is answered at once from memory, with no card read and no host contact, unlike
     * the payment app, whose trades go through the card network and can be declined there.
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle answer = answer(method, JsonParser.parseString(arg).getAsJsonObject());
        if (!ActionType.PRINT_TICKET.equals(method)) {
            Intent result = new Intent(Constants.RESULT_ACTION).setPackage(extras.getString("packageName"));
            result.putExtra(Constants.EXTRA_ACTION_TYPE, method).putExtras(answer);
            getContext().sendBroadcast(result);
        }
        return answer;
    }

    private Bundle answer(String type, JsonObject req) {
        Bundle answer = new Bundle();
        Trade original;
        TradeInfo t;
        long amount;
        switch (type) {
            case ActionType.POS_ACTIVATE:
                if (authorizeCode == null || !authorizeCode.equals(str(req, "authorizeCode"))) {
                    return refuse("E1", "激活码错误");
                }
                break;
            case ActionType.POS_SIGN:
                batchNo = String.format(Locale.US, "%06d", Integer.parseInt(batchNo) + 1);
                answer.putString(Constants.MERCHANT_ID, MERCHANT_ID);
                answer.putString(Constants.MERCHANT_NAME, MERCHANT_NAME);
                answer.putString(Constants.BATCH_NUMBER, batchNo);
                answer.putString(Constants.TERMINAL_ID, TERMINAL_ID);
                break;
            case ActionType.QUERY_BALANCE_INFO:
                answer.putLong(Constants.AMOUNT, balance);
                break;
            // A sale, QR sale or pre-authorisation is accepted for whatever amount is sent,
            // charged to cardNo with no balance or limit check, where a real acquirer can decline
            // it.
            case ActionType.SWIPE_TRANS:
            case ActionType.QRPAY_B_SCAN_C:
            case ActionType.PRE_AUTH:
                t = trade(type, req, req.get("amount").getAsLong(), null).info;
                if (ActionType.PRE_AUTH.equals(type)) {
                    // The authorisation code is drawn at random here, whereas in a real
                    // pre-authorisation it is issued by the card issuer's host.
                    t.setAuthorizedResponseCode(String.format(Locale.US, "%06d", random.nextInt(1000000)));
                } else {
                    balance += t.getAmount();
                }
                if (ActionType.QRPAY_B_SCAN_C.equals(type)) {
                    t.setCardNo(null);
                    t.setPayType(Constants.TRANS_PLATFORM_WX); // the customer shows a WeChat code
                }
                answer.putSerializable(Constants.TRANS_INFO, t);
                break;
            case ActionType.SWIPE_REVOKE:
            case ActionType.SWIPE_REFUND:
            case ActionType.QRPAY_REFUND:
                original = find(ActionType.QRPAY_REFUND.equals(type) ? ActionType.QRPAY_B_SCAN_C : ActionType.SWIPE_TRANS,
                        str(req, "oriOrderId"), str(req, "referenceNo"), str(req, "flowId"), null);
                if (original == null) {
                    return refuse("25", "原交易不存在");
                }
                boolean revoke = ActionType.SWIPE_REVOKE.equals(type);
                amount = revoke ? original.info.getAmount() : req.get("amount").getAsLong();
                if (revoke && original.used > 0) {
                    return refuse("12", "原交易已退货或已撤销");
                } else if (amount <= 0 || original.used + amount > original.info.getAmount()) {
                    return refuse("13", "退货金额超过原交易可退金额");
                }
                original.used += amount;
                balance -= amount;
                answer.putSerializable(Constants.TRANS_INFO, trade(type, req, amount, original).info);
                break;
            case ActionType.PRE_AUTH_DONE:
            case ActionType.PRE_AUTH_CANCEL:
                original = find(ActionType.PRE_AUTH, null, null, null, str(req, "authCode"));
                if (original == null) {
                    return refuse("25", "原预授权不存在");
                } else if (original.used > 0) {
                    return refuse("12", "原预授权已完成或已撤销");
                } else if (req.get("amount").getAsLong() > original.info.getAmount()) {
                    return refuse("13", "金额超过预授权金额");
                }
                amount = ActionType.PRE_AUTH_DONE.equals(type) ? req.get("amount").getAsLong() : original.info.getAmount();
                original.used = amount;
                if (ActionType.PRE_AUTH_DONE.equals(type)) {
                    balance += amount;
                }
                answer.putSerializable(Constants.TRANS_INFO, trade(type, req, amount, original).info);
                break;
            case ActionType.PRE_AUTH_DONE_CANCEL:
                original = find(ActionType.PRE_AUTH_DONE, null, null, str(req, "flowId"), str(req, "authCode"));
                if (original == null) {
                    return refuse("25", "原预授权完成不存在");
                } else if (original.used > 0) {
                    return refuse("12", "原预授权完成已撤销");
                }
                original.used = original.info.getAmount();
                balance -= original.used;
                // the pre-authorisation can be completed again
                find(ActionType.PRE_AUTH, null, null, null, original.info.getAuthorizedResponseCode()).used -= original.used;
                answer.putSerializable(Constants.TRANS_INFO, trade(type, req, original.used, original).info);
                break;
            case ActionType.REPRINT_TICKET:
                original = find(null, str(req, "orderId"), str(req, "referenceNo"), str(req, "flowId"), null);
                if (original == null) {
                    return refuse("25", "原交易不存在");
                }
                printed.add("重打印 " + original.info.getOrderId());
                answer.putBoolean("printSuccess", true);
                answer.putSerializable(Constants.TRANS_INFO, original.info);
                break;
            // Nothing reaches paper: each text item is only appended to printed, and each bitmap
            // is recorded as the marker [bitmap], whereas the payment app drives the terminal's
            // printer.
            case ActionType.PRINT_TICKET:
                for (JsonElement entry : JsonParser.parseString(str(req, "printerContent")).getAsJsonArray()) {
                    JsonObject item = JsonParser.parseString(entry.getAsString()).getAsJsonObject();
                    if (item.has("text")) {
                        printed.add(item.get("text").getAsString());
                    } else if (item.has("bitmapBase64")) {
                        printed.add("[bitmap]");
                    }
                }
                break;
            default:
                return refuse("40", "不支持的交易类型");
        }
        answer.putString(Constants.ANSWER_CODE, Constants.ANSWER_CODE_SUCCESS);
        return answer;
    }

    private Trade trade(String kind, JsonObject req, long amount, Trade original) {
        Date now = new Date();
        String n = String.format(Locale.US, "%06d", ++flow);
        TradeInfo t = new TradeInfo();
        t.setAmount(amount);
        t.setCustomOrderId(str(req, "customOrderId"));
        t.setOrderId(new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(now) + n);
        t.setFlowId(n);
        t.setReferenceNo(new SimpleDateFormat("HHmmss", Locale.US).format(now) + n);
        t.setBatchNo(batchNo);
        t.setTerminalId(TERMINAL_ID);
        t.setMerchantId(MERCHANT_ID);
        t.setMerchantName(MERCHANT_NAME);
        t.setCardNo(cardNo);
        t.setDate(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now));
        t.setTime(new SimpleDateFormat("HH:mm:ss", Locale.US).format(now));
        t.setAnswerCode(Constants.ANSWER_CODE_SUCCESS);
        if (original != null) {
            t.setCardNo(original.info.getCardNo());
            t.setAuthorizedResponseCode(original.info.getAuthorizedResponseCode());
            t.setOldFlowId(original.info.getFlowId());
            t.setOldBatchNo(original.info.getBatchNo());
            t.setOldReferenceNo(original.info.getReferenceNo());
        }
        Trade trade = new Trade(kind, t);
        trades.add(trade);
        return trade;
    }

    private Trade find(String kind, String orderId, String referenceNo, String flowId, String authCode) {
        for (int i = trades.size() - 1; i >= 0; i--) { // the newest first: a completion made again shares its code with a cancelled one
            Trade trade = trades.get(i);
            TradeInfo t = trade.info;
            if ((kind == null || kind.equals(trade.kind)) && (same(orderId, t.getOrderId())
                    || same(referenceNo, t.getReferenceNo()) || same(flowId, t.getFlowId())
                    || same(authCode, t.getAuthorizedResponseCode()) || same(authCode, t.getOrderId()))) { // the platform keeps the order id as its code
                return trade;
            }
        }
        return null;
    }

    private static boolean same(String asked, String value) {
        return asked != null && !asked.isEmpty() && asked.equals(value);
    }

    private static String str(JsonObject req, String name) {
        JsonElement value = req.get(name);
        return value == null ? null : value.getAsString();
    }

    private static Bundle refuse(String code, String msg) {
        Bundle answer = new Bundle();
        answer.putString(Constants.ANSWER_CODE, code);
        answer.putString(Constants.ANSWER_ERROR_MSG, msg);
        return answer;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
