// Stand-in for the Newland caishen payment app of the N900/N910 (com.newland.caishen/.ui.activity.MainActivity), which
// the app starts for a result with a request bundle (msg_tp 0200, proc_cd, amt in yuan, order_no, auth_code ...). It
// answers as that app returns its result: RESULT_OK with msg_tp 0210, time_stamp (yyyyMMddHHmmss) and the txndetail JSON
// of the card transaction, or RESULT_CANCELED with a reason. It keeps the pre-authorisations it made, so a completion,
// a cancel and a completion cancel are checked against them; a void (proc_cd 200000) or refund (500000) returns the
// amount asked to the card presented. msg_tp 0300 asks for the terminal id.
package com.newland.caishen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CaishenStandIn {
    public static final String TERMINAL_ID = "N9000001";
    // the card the customer presents: its number and expiry (yyMM)
    public String cardNo = "6222021001122334455";
    public String expiry = "2812";

    private final List<Trade> trades = new ArrayList<>();
    private int flow;

    private static final class Trade {
        String procCd, orderNo, authCode;
        BigDecimal amount;
        boolean undone; // completed / cancelled (a pre-authorisation), cancelled (a completion)
    }

    /** Answers a request: fills the result intent and returns the result code. */
    public int answer(Bundle request, Intent reply) throws JSONException {
        Date now = new Date();
        JSONObject detail = new JSONObject();
        if ("0300".equals(request.getString("msg_tp"))) {
            reply.putExtra("msg_tp", "0310").putExtra("txndetail", detail.put("termid", TERMINAL_ID).toString());
            return Activity.RESULT_OK;
        }
        String proc = request.getString("proc_cd", "");
        Trade original = null;
        if ("330000".equals(proc) || "400000".equals(proc)) {
            original = find("300000", request.getString("auth_code"), request.getString("order_no"));
            if (original == null) return refuse(reply, "原预授权交易不存在");
        } else if ("440000".equals(proc)) {
            original = find("330000", null, request.getString("order_no"));
            if (original == null) return refuse(reply, "原预授权完成交易不存在");
        } else if (!"300000".equals(proc) && !"200000".equals(proc) && !"500000".equals(proc)) {
            return refuse(reply, "不支持的交易类型");
        }
        // a cancel is of the whole original, and so is a completion asked without an amount (the cashier keys in the original's)
        BigDecimal amount = original != null ? original.amount : BigDecimal.ZERO;
        if (request.containsKey("amt") && (original == null || "330000".equals(proc))) {
            try {
                amount = new BigDecimal(request.getString("amt")).setScale(2, BigDecimal.ROUND_HALF_UP);
            } catch (NumberFormatException e) {
                amount = BigDecimal.ZERO;
            }
        }
        if (original != null && original.undone) return refuse(reply, "原交易已完成或已撤销");
        if (amount.signum() <= 0 || original != null && amount.compareTo(original.amount) > 0) return refuse(reply, "交易金额错误");
        if (expiry.compareTo(new SimpleDateFormat("yyMM", Locale.US).format(now)) < 0) return refuse(reply, "卡片已过期");
        Trade trade = new Trade();
        trade.procCd = proc;
        trade.orderNo = request.getString("order_no");
        trade.amount = amount;
        trade.authCode = original != null ? original.authCode : String.format(Locale.US, "%06d", (now.getTime() / 7 + flow * 7919L) % 1000000);
        if (original != null) original.undone = true;
        trades.add(trade);
        String n = String.format(Locale.US, "%06d", ++flow);
        detail.put("transamount", amount.toPlainString()).put("authcode", trade.authCode).put("termid", TERMINAL_ID)
                .put("priaccount", cardNo.substring(0, 6) + "******" + cardNo.substring(cardNo.length() - 4))
                .put("expdate", expiry).put("translocaldate", new SimpleDateFormat("yyyyMMdd", Locale.US).format(now))
                .put("systraceno", n).put("refernumber", new SimpleDateFormat("HHmmss", Locale.US).format(now) + n);
        reply.putExtra("msg_tp", "0210").putExtra("time_stamp", new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(now))
                .putExtra("txndetail", detail.toString());
        return Activity.RESULT_OK;
    }

    /** A trade of this kind named by its authorisation code or order number; with neither given, the last one. */
    private Trade find(String procCd, String authCode, String orderNo) {
        Trade found = null;
        for (Trade t : trades) {
            boolean named = authCode != null ? authCode.equals(t.authCode) : orderNo == null || orderNo.equals(t.orderNo);
            if (procCd.equals(t.procCd) && named) found = t;
        }
        return found;
    }

    private static int refuse(Intent reply, String reason) {
        reply.putExtra("reason", reason);
        return Activity.RESULT_CANCELED;
    }
}
