/*
 * Runs VoiceRemindService by hand under Robolectric and checks that a self-service payment pushed
 * over its socket is printed and its print state reported to the backend. Robolectric records
 * service starts and stops without running them, so runServiceRequests replays them into the one
 * ServiceController held in service. It then waits until the service's WebSocket, read by
 * reflection from mWebSocketClient, is open. Each test switches printing on in the sound options
 * screen and then replays the requests that follow. stop destroys any service left over, so no
 * socket survives into the next test.
 */
package com.yl.shuazhanggui.print;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.MainActivity;
import com.yl.shuazhanggui.activity.setting.SelectShopActivity;
import com.yl.shuazhanggui.activity.setting.SoundOptionsActivity;
import com.yl.shuazhanggui.activity.setting.selfHelpPayPollingService.VoiceRemindService;
import com.yl.shuazhanggui.testing.App;
import com.yl.shuazhanggui.testing.BluetoothPrinter;
import com.yl.shuazhanggui.testing.Hosts;

import org.java_websocket.client.WebSocketClient;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBuild;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The self-service auto-print service (VoiceRemindService): a paid order the backend pushes is printed and reported. */
@RunWith(RobolectricTestRunner.class)
public class SelfServicePrintTest {

    /**
     * Null when no service runs; set by runServiceRequests and nulled there or by the last test
     * once destroyed.
     */
    private ServiceController<VoiceRemindService> service;

    @After
    public void stop() {
        if (service != null) {
            service.destroy();
        }
    }

    @Test
    public void pushedOrderIsPrintedAndReported() {
        BluetoothPrinter printer = Hosts.connectBluetoothPrinter();
        App.signIn();
        App.click(App.start(SoundOptionsActivity.class, new Intent()), R.id.whether_print);
        // Must follow the toggle: the service start it leads to is only run here.
        runServiceRequests();

        Printers.customerPaysSelfService("M0001", "23.50");
        App.waitFor(() -> printer.text().contains("[二维码]"));
        assertTrue(printer.text(), printer.text().contains("收银员：autowx"));
        assertTrue(printer.text(), printer.text().contains("金额：￥23.50"));
        // (?s) lets .* span newlines, and the greedy match keeps the digits after the last "订单号：",
        // e.g. "...订单号：123\n..." gives "123".
        String order = printer.text().replaceFirst("(?s).*订单号：(\\d+).*", "$1");
        assertTrue(printer.text(), printer.text().contains("[二维码]" + order));
        // The backend is expected to record print_state "0" for the order once it is printed.
        App.waitFor(() -> "0".equals(Printers.order(order).get("print_state")));
    }

    @Test
    public void followsTheChangeOfShop() {
        BluetoothPrinter printer = Hosts.connectBluetoothPrinter();
        MainActivity main = App.signIn();
        App.click(App.start(SoundOptionsActivity.class, new Intent()), R.id.whether_print);
        runServiceRequests();

        // Switching shop goes through the main screen's result flow: the select intent is
        // captured, SelectShopActivity is built from it, the second row is picked, and its result
        // is handed back to main by hand.
        App.click(main, R.id.iv_LinearLayout_4);
        App.click(main, R.id.merchant_name_selection);
        ShadowActivity.IntentForResult select = shadowOf(main).getNextStartedActivityForResult();
        SelectShopActivity shops = App.start(SelectShopActivity.class, new Intent(select.intent));
        ListView list = shops.findViewById(R.id.content_view);
        App.waitFor(() -> list.getAdapter().getCount() == 2);
        list.getAdapter().getView(1, null, list).findViewById(R.id.relativeLayout).performClick();
        shadowOf(main).receiveResult(select.intent, shadowOf(shops).getResultCode(), shadowOf(shops).getResultIntent());
        // The shop change is expected to stop and restart the service, so the new requests are
        // replayed and a fresh socket awaited.
        runServiceRequests();

        Printers.customerPaysSelfService("M0002", "41.00");
        App.waitFor(() -> printer.text().contains("[二维码]"));
        // The pushed order must come from the newly chosen merchant M0002.
        assertTrue(printer.text(), printer.text().contains("商户编号：M0002"));
        assertTrue(printer.text(), printer.text().contains("金额：￥41.00"));
    }

    @Test
    public void aPrinterOutOfPaperReportsTheOrderAsNotPrinted() {
        ShadowBuild.setBrand("Urovo");
        ShadowBuild.setModel("i9100");
        android.device.PrinterManager.printed.clear();
        // status is static and outlives the test, so the finally block puts it back to 0.
        android.device.PrinterManager.status = 1; // out of paper
        try {
            App.signIn();
            App.click(App.start(SoundOptionsActivity.class, new Intent()), R.id.whether_print);
            runServiceRequests();

            Printers.customerPaysSelfService("M0001", "12.30");
            // Waits on the backend's order list, not the printer: the 12.30 order must reach
            // print_state "1".
            App.waitFor(() -> {
                for (Object order : (List<?>) Hosts.backendStore("orders")) {
                    if ("12.30".equals(((Map<?, ?>) order).get("total_fee")) && "1".equals(((Map<?, ?>) order).get("print_state"))) return true;
                }
                return false;
            });
            assertTrue(android.device.PrinterManager.printed.isEmpty());
        } finally {
            android.device.PrinterManager.status = 0;
        }
    }

    @Test
    public void aStoppedServiceDoesNotReconnectItsDroppedSocket() throws Exception {
        App.signIn();
        App.click(App.start(SoundOptionsActivity.class, new Intent()), R.id.whether_print);
        runServiceRequests();
        socket(service.get()).closeBlocking(); // the connection drops: a reconnect is queued

        // get returns the destroyed instance, kept so its field can be read after the controller
        // is dropped.
        VoiceRemindService stopped = service.destroy().get();
        service = null;
        // Idling the main looper lets any queued reconnect run; the socket field is then expected
        // to be null.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(socket(stopped));
    }

    /** Stops and starts VoiceRemindService as the app asked, as Android would, and waits for its push socket. */
    private void runServiceRequests() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Stops are replayed before starts, so a stop followed by a start leaves a new instance
        // running.
        for (Intent stop; (stop = app.getNextStoppedService()) != null; ) {
            if (service != null && stop.getComponent().getClassName().equals(VoiceRemindService.class.getName())) {
                service.destroy();
                service = null;
            }
        }
        for (Intent start; (start = app.getNextStartedService()) != null; ) {
            if (start.getComponent().getClassName().equals(VoiceRemindService.class.getName())) {
                // A running service only gets another startCommand, as Android delivers to a
                // service already created.
                if (service == null) {
                    service = Robolectric.buildService(VoiceRemindService.class, start).create();
                }
                service.startCommand(0, 1);
            }
        }
        // Callers must have queued a start first, since service is read here.
        App.waitFor(() -> socketOpen(service.get()));
    }

    private static boolean socketOpen(VoiceRemindService service) throws Exception {
        return socket(service) != null && socket(service).isOpen();
    }

    /** The service's push socket client, or null. */
    private static WebSocketClient socket(VoiceRemindService service) throws Exception {
        // The field is private, so it is read through reflection with setAccessible.
        Field client = VoiceRemindService.class.getDeclaredField("mWebSocketClient");
        client.setAccessible(true);
        return (WebSocketClient) client.get(service);
    }
}
