package com.yl.shuazhanggui.preauth;

import android.app.Dialog;
import android.content.Intent;
import android.newland.scan.ScanUtil;
import android.os.Process;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.newland.caishen.CaishenStandIn;
import com.yl.shuazhanggui.activity.MainActivity;
import com.yl.shuazhanggui.activity.homePage.alipayPreAuthorization.AlipayPreAuthorizationActivity;
import com.yl.shuazhanggui.activity.homePage.alipayPreAuthorization.PreauthorizationEndActivity;
import com.yl.shuazhanggui.lakala.Lakala;
import com.yl.shuazhanggui.syt.Syt;
import com.yl.shuazhanggui.testing.App;
import com.yl.shuazhanggui.testing.Hosts;
import com.zallarix.provider.qrscan.activity.MipcaActivityCapture;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Steps of the pre-authorisation and lease tests. */
final class Steps {

    private Steps() {
    }

    /** The freeze screen as the scan screen hands a code on to it, with the amount and room number it was given. */
    static PreauthorizationEndActivity freeze(String amount, String room, String code) {
        return App.start(PreauthorizationEndActivity.class, new Intent().putExtra("codedContent", code)
                .putExtra("total_fee", amount).putExtra("room_num", room));
    }

    /** A customer's Alipay payment code: a new one each time, as the wallet shows. */
    static String alipayCode() {
        return String.format("28%016d", System.nanoTime() % 10000000000000000L);
    }

    /** A freeze of a customer's Alipay code through the scan path's result screen; its order number. */
    static String frozen(String amount, String room) {
        PreauthorizationEndActivity end = freeze(amount, room, alipayCode());
        TextView order = end.findViewById(R.id.order_no);
        App.waitFor(() -> order.getText().length() > 0);
        return order.getText().toString();
    }

    /** A card freeze on the N900 through the pre-authorisation screen and the caishen app; its order number. */
    static String cardFrozen(MainActivity main, CaishenStandIn caishen, String amount, String room) {
        App.click(main, R.id.alipay_pre_authorization);
        AlipayPreAuthorizationActivity screen = App.startNext(AlipayPreAuthorizationActivity.class);
        App.type(screen, R.id.enter_the_amount, amount);
        App.type(screen, R.id.enter_the_remark, room);
        App.aSecondLater();
        App.click(screen, R.id.authorization_by_card);
        Hosts.answer(screen, caishen);
        App.waitFor(screen::isFinishing);
        return (String) backend("orders", "room_num", room).get("trace_num");
    }

    /**
     * The N900/N910's own scanner reads a code on the scan screen the app asked for, which hands it on as its state
     * says and ends its process (an exit refused while Hosts.scanScreen() holds); its screen goes.
     */
    static void scan(String code) {
        Intent asked = App.waitForStarted(MipcaActivityCapture.class);
        ShadowProcess.clearKilledProcesses();
        ActivityController<MipcaActivityCapture> screen = Robolectric.buildActivity(MipcaActivityCapture.class, asked).setup();
        ScanUtil.codes.add(code);
        App.waitFor(() -> ShadowProcess.wasKilled(Process.myPid()));
        screen.pause().stop().destroy();
    }

    /** Undoes the static state an earlier test leaves: no payment app found yet (MainActivity looks on APOS), a tap counts. */
    static void reset() {
        Syt.hasSYT = false;
        Lakala.hasLakala = false;
        App.aSecondLater();
    }

    /** What the backend stand-in keeps: its orders, or a collection (preOrders, shortLinks, sms ...). */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> backend(String kind) {
        Object store = Hosts.backendStore("get");
        Object items = "orders".equals(kind) ? Hosts.backendStore("orders") : Hosts.backendStore("list", kind);
        synchronized (store) {
            return new ArrayList<>((List<Map<String, Object>>) items);
        }
    }

    /** The last item the backend keeps under this kind whose field has this value. */
    static Map<String, Object> backend(String kind, String field, Object value) {
        Map<String, Object> found = null;
        for (Map<String, Object> item : backend(kind)) {
            if (String.valueOf(value).equals(String.valueOf(item.get(field)))) found = item;
        }
        if (found == null) throw new AssertionError("the backend has no " + kind + " with " + field + " " + value);
        return found;
    }

    /** Waits for a prompt dialog (dialog_prompt) showing this text. */
    static void waitForPrompt(final String text) {
        App.waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                TextView view = dialog.findViewById(R.id.text);
                if (view != null && text.equals(view.getText().toString())) return true;
            }
            return false;
        });
    }
}
