// Stand-in for the Fuyou card payment app of the APOS terminals (com.fuyousf.android.fuious/.MainActivity), which the
// app starts for a result with the transaction's name (transName: 消费, 预授权, 预授权完成（请求）, 预授权撤销, 预授权完成撤销) and
// version; a sale (消费) comes with its amount (fen). The cashier keys the amount of a pre-authorisation or completion into
// it (keyedAmount, yuan); a cancel is of the whole original, the last one not undone. It returns RESULT_OK with amount
// (fen), traceNo, referenceNo, cardNo and authCode, or RESULT_CANCELED with a reason.
package com.fuyousf.android.fuious;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FuyouStandIn {
    public String keyedAmount = "0";
    public String cardNo = "6222021001122334455";

    private final List<String[]> trades = new ArrayList<>(); // transName, amount in fen, auth code, "undone"
    private int flow;

    /** Answers a request: fills the result intent and returns the result code. */
    public int answer(Bundle request, Intent reply) {
        String name = request.getString("transName", "");
        String[] original = null;
        if (!"预授权".equals(name) && !"消费".equals(name)) {
            String kind = "预授权完成撤销".equals(name) ? "预授权完成（请求）" : "预授权";
            if (!"预授权完成（请求）".equals(name) && !"预授权撤销".equals(name) && !"预授权完成撤销".equals(name)) {
                return refuse(reply, "不支持的交易");
            }
            for (String[] t : trades) {
                if (t[0].equals(kind) && t[3] == null) original = t;
            }
            if (original == null) return refuse(reply, "无可操作的原交易");
        }
        long fen;
        try {
            fen = "消费".equals(name) ? Long.parseLong(request.getString("amount", "")) : new BigDecimal(keyedAmount).movePointRight(2).longValueExact();
        } catch (ArithmeticException | NumberFormatException e) {
            fen = 0;
        }
        if (original != null && (name.endsWith("撤销") || fen > Long.parseLong(original[1]))) fen = Long.parseLong(original[1]);
        if (fen <= 0) return refuse(reply, "交易金额错误");
        String n = String.format(Locale.US, "%06d", ++flow);
        String[] trade = {name, String.valueOf(fen), original != null ? original[2] : String.format(Locale.US, "%06d", (System.nanoTime() / 1000) % 1000000), null};
        if (original != null) original[3] = "undone";
        trades.add(trade);
        reply.putExtra("amount", String.format(Locale.US, "%012d", fen)).putExtra("traceNo", n).putExtra("referenceNo", "0000" + n + "01")
                .putExtra("cardNo", cardNo.substring(0, 6) + "******" + cardNo.substring(cardNo.length() - 4)).putExtra("authCode", trade[2]);
        return Activity.RESULT_OK;
    }

    private static int refuse(Intent reply, String reason) {
        reply.putExtra("reason", reason);
        return Activity.RESULT_CANCELED;
    }
}
