// Stand-in for the Newland payment app of the N900/N910 (package com.newland.payment, action
// android.intent.action.NEWLAND.PAYMENT), which the card sale starts for a result with transType (2 card sale, 94 scan
// sale), amount (fen) and outOrderNo. It charges the card the customer presents and answers as that app returns its
// result: responseCode "00" with the amount, a new voucher number, the masked card and the txndetail JSON (termid), or
// another responseCode with a message.
package com.newland.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public class PaymentStandIn {
    public static final String TERMINAL_ID = "N9100001";
    public String cardNo = "6222021001122334455";

    private int voucher;

    /** Answers a request: fills the result intent and returns the result code. */
    public int answer(Bundle request, Intent reply) throws JSONException {
        int type = request.getInt("transType");
        long amount = request.getLong("amount");
        reply.putExtra("transType", type);
        if (type != 2 && type != 94 || amount <= 0 || request.getString("outOrderNo", "").isEmpty()) {
            reply.putExtra("responseCode", "12").putExtra("message", "无效交易");
            return Activity.RESULT_CANCELED;
        }
        String card = cardNo.substring(0, 6) + "******" + cardNo.substring(cardNo.length() - 4);
        reply.putExtra("responseCode", "00").putExtra("amount", amount).putExtra("cardNo", card)
                .putExtra("voucherNo", String.format(Locale.US, "%06d", ++voucher)).putExtra("outOrderNo", request.getString("outOrderNo"))
                .putExtra("txndetail", new JSONObject().put("termid", TERMINAL_ID).put("priaccount", card)
                        .put("transamount", String.format(Locale.US, "%.2f", amount / 100.0)).toString());
        return Activity.RESULT_OK;
    }
}
