// Stand-in for SUNMI's L3 card-payment app (action sunmi.payment.L3), which the app starts with transType, paymentType
// and appId: it runs the transaction on the card the customer presents and broadcasts the outcome to the caller as
// sunmi.payment.L3.RESULT (resultCode 0 with the voucher, card and terminal; -1 with errorMsg), as that app does.
package sunmi.payment;

import android.content.Context;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class L3StandIn {
    public static final String TERMINAL_ID = "P1000001";
    public String cardNo = "6225880112345678";

    private int voucher;

    /** Runs the transaction the intent asks for and broadcasts its result to the app that asked. */
    public void answer(Context context, Intent request) {
        int type = request.getIntExtra("transType", -1);
        Intent result = new Intent("sunmi.payment.L3.RESULT").setPackage(request.getStringExtra("appId"))
                .putExtra("transType", type).putExtra("paymentType", request.getIntExtra("paymentType", -2));
        if (type != 7) {
            result.putExtra("resultCode", -1).putExtra("errorCode", 1).putExtra("errorMsg", "不支持的交易类型");
        } else {
            Date now = new Date();
            result.putExtra("resultCode", 0).putExtra("voucherNo", String.format(Locale.US, "%06d", ++voucher))
                    .putExtra("cardNo", cardNo.substring(0, 6) + "******" + cardNo.substring(cardNo.length() - 4))
                    .putExtra("terminalId", TERMINAL_ID).putExtra("transDate", new SimpleDateFormat("yyyyMMdd", Locale.US).format(now))
                    .putExtra("transTime", new SimpleDateFormat("HHmmss", Locale.US).format(now));
        }
        context.sendBroadcast(result);
    }
}
