/*
 * Drives a barcode scanner along two paths chosen by Build.MODEL. On NLS-MT90 it works through
 * system broadcasts and ScanManager. On other models it wraps a ScanUtil that initScanner builds
 * for a camera id. On that second path, startScan creates a ScanWorker under the object lock, and
 * a background thread runs the worker on its own thread. That thread waits in await() until stop()
 * notifies or the timeout passes, then hands the queued codes to the listener and releases
 * scanUtil. The fields scanWorker, scanStopped and scanResults are shared between these threads,
 * while on NLS-MT90 results arrive through scanResultReceiver instead.
 */
package com.newland.me.module.scanner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.newland.os.NlBuild;
import android.newland.scan.ScanUtil;
import android.os.Build;
import android.view.SurfaceView;

import com.newland.mtype.DeviceRTException;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.scanner.BarcodeScanner;
import com.newland.mtype.module.common.scanner.ScannerListener;
import com.nlscan.android.scan.ScanManager;
import com.nlscan.android.scan.ScanSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class BarcodeScannerImpl implements BarcodeScanner {
    private ScanUtil scanUtil;
    /**
     * Starts as 1 (CAMERA_ID_REAR) and is changed only by the three-argument initScanner on models
     * other than NLS-MT90; startScan re-initialises scanUtil only while it is 1 on models other
     * than IM81.
     */
    private int cameraId = 1;
    private static final int DEFAULT_CAMERA_ID = 1;
    private static final int NO_CAMERA_ID = 0;
    public static final int CAMERA_ID_REAR = 1;
    public static final int CAMERA_ID_FRONT = 0;
    public static final int OUTPUT_MODE_FILLING = 0;
    public static final int OUTPUT_MODE_BROADCAST = 2;
    public static final int OUTPUT_MODE_EMULATE_KEY = 1;
    public static final int SCAN_MODE_CONTINUOUS = 2;
    public static final int SCAN_MODE_SINGLE = 1;
    public static final int LIGHT_ON = 1;
    public static final int LIGHT_OFF = 0;

    private DeviceLogger logger = DeviceLoggerFactory.getLogger(BarcodeScannerImpl.class);
    /**
     * Created afresh by each ScanWorker constructor; the worker thread puts codes in and the
     * startScan thread drains them after await() returns.
     */
    private LinkedBlockingQueue<String> scanResults;
    /**
     * Read by ScanWorker.run: when true, the first accepted code stops the worker.
     */
    private boolean singleRead = false;
    private Context context = null;

    private ScannerListener scannerListener = null;
    /**
     * Lets both the receiver itself and stopScan unregister scanResultReceiver at most once per
     * registration.
     */
    private boolean receiverRegistered = false;
    /**
     * Handles one NLS-MT90 result broadcast: it reports both barcode extras when the state is ok
     * and otherwise finishes the listener, then sends single scan mode, re-enables the three
     * triggers and unregisters itself.
     */
    private BroadcastReceiver scanResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (ScanManager.ACTION_SEND_SCAN_RESULT.equals(action)) {
                String scanBarcode1 = intent.getStringExtra("SCAN_BARCODE1");
                String scanBarcode2 = intent.getStringExtra("SCAN_BARCODE2");
                // 扫码结果
                String state = intent.getStringExtra("SCAN_STATE"); // 扫码结果标识
                if ("ok".equals(state)) {
                    // On success only onResponse is called here; on this path onFinish comes from
                    // a non-ok state or from stopScan.
                    scannerListener.onResponse(new String[]{scanBarcode1, scanBarcode2});
                } else {
                    scannerListener.onFinish();
                }

                //扫描完成一次之后，继续恢复现场
                final Intent iScan = new Intent("ACTION_BAR_SCANCFG");
                // Sends SCAN_MODE_SINGLE, value 1, where initScanner sent mode 3.
                final int scanMode = SCAN_MODE_SINGLE;
                iScan.putExtra("EXTRA_SCAN_MODE", scanMode);
                BarcodeScannerImpl.this.context.sendBroadcast(iScan);
                //打开扫描键
                ScanManager scanManager = ScanManager.getInstance();
                scanManager.setTriggerEnable(ScanSettings.Global.TRIGGER_MODE_MAIN,true);
                scanManager.setTriggerEnable(ScanSettings.Global.TRIGGER_MODE_LEFT,true);
                scanManager.setTriggerEnable(ScanSettings.Global.TRIGGER_MODE_RIGHT,true);
                // Once unregistered here the flag is false, so a later stopScan skips
                // unregisterReceiver.
                if(receiverRegistered){
                    BarcodeScannerImpl.this.context.unregisterReceiver(scanResultReceiver);
                    receiverRegistered = false;
                }
            }
        }
    };

    /**
     * True only when checkFirmwareVersion passes for the front camera and characters 8 and 9 of
     * NL_HARDWARE_CONFIG are 03, 12 or 13; a null config or one shorter than 10 characters gives
     * false.
     */
    private boolean supportsNlsScan() {
        boolean supported = false;
        if (checkFirmwareVersion(CAMERA_ID_FRONT)) {
            String config = NlBuild.VERSION.NL_HARDWARE_CONFIG;
            if (config != null && config.length() >= 10) {
                String scanCpuModel = config.substring(8, 10);
                if ("03".equals(scanCpuModel) || "12".equals(scanCpuModel) || "13".equals(scanCpuModel)) {
                    supported = true;
                }
            }
        }
        return supported;
    }

    /**
     * On SA1 hardware the front camera is always refused and the rear needs firmware of at least
     * 1.1.12; on SA2 the front camera needs at least 2.0.15; every other case returns true. For
     * example, firmware V1.1.10 on SA1 becomes 1.1.10, compareVersion gives 1 because 12 > 10, and
     * the rear check fails.
     */
    private boolean checkFirmwareVersion(int cameraId) {
        // Every "V" and "T" is removed, and the result is compared part by part as numbers.
        String NL_FIRMWARE = NlBuild.VERSION.NL_FIRMWARE.replaceAll("V", "").replace("T", "");
        if ("SA1".equals(NlBuild.VERSION.NL_HARDWARE_ID)) {
            if (cameraId == CAMERA_ID_FRONT) {
                return false;
            } else {
                return compareVersion("1.1.12", NL_FIRMWARE) <= 0;
            }
        } else {
            if (("SA2".equals(NlBuild.VERSION.NL_HARDWARE_ID) && cameraId == CAMERA_ID_FRONT)) {
                return compareVersion("2.0.15", NL_FIRMWARE) <= 0;
            }
        }
        return true;
    }

    /**
     * Compares dot-separated parts left to right, padding the shorter list with 0, and stops at
     * the first unequal part, whose sign it returns. For example, 1.1.12 against 1.1.9 gives 1
     * because 12 > 9, while 1.1 against 1.1.0 gives 0.
     */
    private static int compareVersion(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i].trim() : "0";
            String q = i < y.length ? y[i].trim() : "0";
            int c;
            try {
                c = Long.valueOf(p).compareTo(Long.valueOf(q));
            } catch (NumberFormatException e) {
                // Used when either part does not parse as a long, so that one part is ordered as
                // text, ignoring case.
                c = p.compareToIgnoreCase(q);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    @Override
    public void initScanner(Context context) {
        // On NLS-MT90 only the context is stored and scan mode 3 is broadcast; scanUtil stays
        // null, so openLight, setLed and setRedLed throw on that model.
        if (Build.MODEL.equals("NLS-MT90")) {//兼容MT90
            this.context = context;
            final Intent iScan = new Intent("ACTION_BAR_SCANCFG");
            final int scanMode = 3;
            iScan.putExtra("EXTRA_SCAN_MODE", scanMode);
            context.sendBroadcast(iScan);
        } else {//兼容其他产品
            scanUtil = new ScanUtil(context);
            // Uses the same init arguments as startScan's re-init, except that the timeout is
            // fixed at 60000 here.
            scanUtil.init(1, 60000, 1, false);
        }
    }

    @Override
    public void initScanner(Context context, SurfaceView sfv, int cameraId) {
        if (Build.MODEL.equals("NLS-MT90")) {//兼容MT90
            this.context = context;
            final Intent iScan = new Intent("ACTION_BAR_SCANCFG");
            final int scanMode = 3;
            iScan.putExtra("EXTRA_SCAN_MODE", scanMode);
            context.sendBroadcast(iScan);
        } else {//兼容摄像头
            // Stored before any check, so an id that is then rejected still changes the value that
            // startScan later tests.
            this.cameraId = cameraId;
            if (Build.MODEL.equals("IM81")) {
                // On IM81 with one camera only the front id is accepted; with two or more, ids 1
                // and 0 each build a ScanUtil on that camera. If the count is 0, no branch runs
                // and scanUtil is left as it was.
                int nbrOfCameras = Camera.getNumberOfCameras();
                if (nbrOfCameras == 1) {
                    if (cameraId == CAMERA_ID_REAR) {
                        throw new DeviceRTException(-114, "not support cameraId");
                    } else {
                        scanUtil = new ScanUtil(context, sfv, CAMERA_ID_FRONT, false, 60000, 0);
                    }
                } else if (nbrOfCameras >= 2) {
                    if (cameraId == CAMERA_ID_REAR) {
                        scanUtil = new ScanUtil(context, sfv, CAMERA_ID_REAR, false, 60000, 0);
                    } else if (cameraId == CAMERA_ID_FRONT) {
                        scanUtil = new ScanUtil(context, sfv, CAMERA_ID_FRONT, false, 60000, 0);
                    } else {
                        throw new DeviceRTException(-114, "not support cameraId");
                    }
                }
            } else {
                if (!isSupScanCode(cameraId)) {//不支持扫码
                    throw new DeviceRTException(-114, "not support cameraId");
                } else {//可以走到这里，说明支持条码扫码
                    // The rear camera uses the context-only ScanUtil and ignores sfv; the front
                    // camera passes a last argument of 1 when supportsNlsScan holds and 0
                    // otherwise.
                    if (cameraId == CAMERA_ID_REAR) {
                        scanUtil = new ScanUtil(context);
                        scanUtil.init(1, 60000, 1, false);
                    } else if (cameraId == CAMERA_ID_FRONT && supportsNlsScan()) {
                        scanUtil = new ScanUtil(context, sfv, cameraId, false, 60000, 1);
                    } else if (cameraId == CAMERA_ID_FRONT && !supportsNlsScan()) {
                        scanUtil = new ScanUtil(context, sfv, cameraId, false, 60000, 0);
                    } else {
                        throw new DeviceRTException(-114, "not support cameraId");
                    }
                }
            }
        }
    }

    @Override
    public boolean isSupScanCode(int cameraId) {
        if (Build.MODEL.equals("NLS-MT90")) {//兼容MT90
            return true;
        }
        //兼容其他平台
        switch (cameraId) {
            case CAMERA_ID_FRONT:
                //前置主摄像头
                if (Build.MODEL.equals("IM81")) {
                    int nbrOfCameras = Camera.getNumberOfCameras();
                    return nbrOfCameras >= 2;
                } else {
                    // Front support needs the firmware check plus config characters 8 and 9 equal
                    // to 10, 11, 12 or 13, a set different from the one supportsNlsScan accepts.
                    if (checkFirmwareVersion(CAMERA_ID_FRONT)) {
                        String hardwareVersion = NlBuild.VERSION.NL_HARDWARE_CONFIG;
                        if (hardwareVersion != null && hardwareVersion.length() >= 10) {
                            String scanCpuModel = hardwareVersion.substring(8, 10);
                            if ("10".equals(scanCpuModel) || "11".equals(scanCpuModel) || "12".equals(scanCpuModel) || "13".equals(scanCpuModel)) {
                                return true;
                            }
                        }
                    }
                }
                break;
            case CAMERA_ID_REAR:
                if (Build.MODEL.equals("IM81")) {
                    int nbrOfCameras = Camera.getNumberOfCameras();
                    return nbrOfCameras >= 1;
                } else {
                    // When this check passes and the config has at least 10 characters, the config
                    // alone decides; otherwise control falls to the SA1 test below.
                    if (checkFirmwareVersion(CAMERA_ID_REAR)) {
                        String hardwareVersion = NlBuild.VERSION.NL_HARDWARE_CONFIG;
                        if (hardwareVersion != null && hardwareVersion.length() >= 10) {
                            String scanCpuModel = hardwareVersion.substring(8, 10);
                            return "01".equals(scanCpuModel) || "03".equals(scanCpuModel) || "04".equals(scanCpuModel) || "11".equals(scanCpuModel) || "12".equals(scanCpuModel);
                        }
                    }
                    String NL_FIRMWARE = NlBuild.VERSION.NL_FIRMWARE.replaceAll("V", "").replace("T", "");
                    if ("SA1".equals(NlBuild.VERSION.NL_HARDWARE_ID)) {//如果是老的主板，并且固件版本低于1.1.12，则支持
                        // On SA1 with a short config, firmware at or above 1.1.12 returns false
                        // here. Firmware 1.1.5 gives compareVersion 1, so the result is true.
                        return !(compareVersion("1.1.12", NL_FIRMWARE) <= 0);
                    }
                }
                break;
        }
        return false;
    }

    @Override
    public void openLight(int mode) {
        // Mode values other than LIGHT_OFF and LIGHT_ON are ignored without error.
        if (scanUtil == null) {
            throw new UnsupportedOperationException("请先初始化");
        }
        switch (mode) {
            case LIGHT_OFF:
                scanUtil.closeLight();
                break;
            case LIGHT_ON:
                scanUtil.openLight();
                break;
        }
    }

    @Override
    public void setLed(int mode) {
        // Requires both an initialised scanUtil and supportsNlsScan; mode is passed through
        // unchecked, as it is in setRedLed.
        if (scanUtil == null || !supportsNlsScan()) {
            throw new UnsupportedOperationException("请先初始化,并判断设备是否支持NLS扫码");
        }
        scanUtil.setLED(mode);
    }

    @Override
    public void setRedLed(int mode) {
        if (scanUtil == null || !supportsNlsScan()) {
            throw new UnsupportedOperationException("请先初始化,并判断设备是否支持NLS扫码");
        }
        scanUtil.setRedLED(mode);
    }

    @Override
    public void setScanMode(int mode) {
        if (!Build.MODEL.equals("NLS-MT90")) {//兼容其他产品
            throw new UnsupportedOperationException("not support this method!");
        }
        //设置Scan输出方式
        String outputMode;
        // Maps 0, 1 and 2 to filling, emulated key and broadcast output; any other value falls
        // back to filling.
        switch (mode) {
            case 0:
                outputMode = ScanSettings.Global.VALUE_OUT_PUT_MODE_FILLING;//光标
                break;
            case 1:
                outputMode = ScanSettings.Global.VALUE_OUT_PUT_MODE_EMULATE_KEY;//键盘
                break;
            case 2:
                outputMode = ScanSettings.Global.VALUE_OUT_PUT_MODE_BROADCAST;//广播
                break;
            default:
                outputMode = ScanSettings.Global.VALUE_OUT_PUT_MODE_FILLING;//光标
        }

        ScanManager scanManager = ScanManager.getInstance();
        scanManager.setOutpuMode(outputMode);
    }

    @Override
    public void startScan(long timeout, TimeUnit timeUnit, ScannerListener scannerListener) {
        // Delegates with singleRead true, so scanning stops at the first accepted code.
        startScan(timeout, timeUnit, scannerListener, true);
    }


    /**
     * 启动扫描
     *
     * @param timeout          扫描超时
     * @param timeUnit         扫描超时时间单位
     * @param scannerListener  扫描结果回调，可能存在多次回调（连续扫描模式下）
     * @param singleRead       true 表示单体扫描， false 表示连续扫描。
     */

    @Override
    public void startScan(long timeout, TimeUnit timeUnit, ScannerListener scannerListener, boolean singleRead) {
        try {
            // A fixed 100 ms pause before every start; an interrupt only prints the trace and
            // startup continues.
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        final String model = Build.MODEL;
        logger.debug("-currentTimeMillis startscan1-" + System.currentTimeMillis());
        //判断扫描是否已经开启，禁止多次启动扫描
        final ScanWorker worker;
        if (!model.equals("NLS-MT90")) {//兼容其他产品
            // scanWorker is cleared only in ScanWorker.stop(), so another start is refused until
            // stopScan(), a single-read result or the timeout has run it.
            synchronized (this) {
                if (scanWorker != null) {
                    logger.error("scanner has been opened!");
                    throw new DeviceRTException(-111, "scanner has been opened!");
                }
                this.scanStopped = false;
                // scanStopped is reset under the same lock that installs the worker, before any
                // worker thread exists to read it.
                worker = scanWorker = new ScanWorker(timeout, timeUnit);
            }
        } else {
            worker = null;
        }
        // These are overwritten on every call, including on NLS-MT90, where no worker check
        // refuses a second start.
        this.singleRead = singleRead;
        this.scannerListener = scannerListener;
        //启动新线程实现异步接口
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (model.equals("NLS-MT90")) {//兼容MT90
                    //关闭扫描键
                    ScanManager scanManager = ScanManager.getInstance();
                    scanManager.setTriggerEnable(ScanSettings.Global.TRIGGER_MODE_MAIN, false);
                    scanManager.setTriggerEnable(ScanSettings.Global.TRIGGER_MODE_LEFT, false);
                    scanManager.setTriggerEnable(ScanSettings.Global.TRIGGER_MODE_RIGHT, false);
                    //扫码从机

                    //接收从机结果
                    IntentFilter intentFilter = new IntentFilter(ScanManager.ACTION_SEND_SCAN_RESULT);
                    // The receiver is registered before the trigger broadcast is sent, so it is in
                    // place for the reply.
                    context.registerReceiver(scanResultReceiver, intentFilter);
                    receiverRegistered = true;
                    final Intent iScan = new Intent("nlscan.action.SCANNER_TRIG");
                    // The timeout is sent as whole seconds, truncated: 1500 ms becomes 1.
                    iScan.putExtra("SCAN_TIMEOUT", (int) timeUnit.toSeconds(timeout));
                    context.sendBroadcast(iScan);
                } else {//兼容其他产品
                    // True only for camera 1 on models other than IM81: scanUtil is re-initialised
                    // with the caller's timeout in milliseconds. A failed init is logged and
                    // reported through onFinish().
                    if (!(cameraId != 1 || Build.MODEL.equals("IM81"))) {
                        // A return of 0 counts as failure; stop() clears scanWorker so that a new
                        // startScan is allowed, and onFinish reports the end.
                        if (scanUtil.init(1, (int) timeUnit.toMillis(timeout), 1, false) == 0) {
                            logger.error("return 0!scanner init failed");
                            worker.stop();
                            BarcodeScannerImpl.this.scannerListener.onFinish();
                            return;
                        }
                    }
                    try {
                        new Thread(worker).start();
                        // Returns when stop() notifies or when the timeout runs out; a scan still
                        // running then is stopped.
                        worker.await();
                        // If stop() already ran (after a single-read result, stopScan or a failed
                        // init), scanWorker is no longer this worker, so only a timed-out wait
                        // stops it here, ending the run loop and freeing scanWorker.
                        if (scanWorker == worker) {
                            worker.stop();
                        }
                        logger.debug("-currentTimeMillis2 notify waitting-" + System.currentTimeMillis());

                        // Codes from a continuous scan reach the listener together in one
                        // onResponse after the wait, not one call per code; onFinish follows
                        // either way.
                        if (!scanResults.isEmpty()) {

                            List<String> list = new ArrayList<String>();
                            int scanSize = scanResults.drainTo(list);
                            BarcodeScannerImpl.this.scannerListener.onResponse(list.toArray(new String[scanSize]));
                        }
                        BarcodeScannerImpl.this.scannerListener.onFinish();
                    } finally {
                        logger.debug("-currentTimeMillis3-" + System.currentTimeMillis());
                        // Runs even if a listener call throws, so scanUtil is released after each
                        // worker run that got this far.
                        scanUtil.release();
                        logger.debug("-currentTimeMillis4-" + System.currentTimeMillis());
                    }
                }
            }
        }).start();
    }

    /**
     * Non-null while a scan on the ScanUtil path is active; set in startScan under the object lock
     * and cleared by ScanWorker.stop().
     */
    private volatile ScanWorker scanWorker = null;
    /**
     * Read by the run loop and await(); set true by stop() and reset to false by startScan.
     */
    private volatile boolean scanStopped = false;

    @Override
    public void stopScan() {
        // On NLS-MT90 with a null context, as before initScanner, the else branch runs and returns
        // early because scanWorker is never set on that model.
        if (Build.MODEL.equals("NLS-MT90") && context != null) {//兼容MT90
            final Intent iStop = new Intent("nlscan.action.STOP_SCAN");
            context.sendBroadcast(iStop);
            if (receiverRegistered) {
                context.unregisterReceiver(scanResultReceiver);
                receiverRegistered = false;
            }
            // onFinish goes to the listener of the last startScan, even if the receiver already
            // reported a result.
            if (scannerListener != null) {
                scannerListener.onFinish();
            }

            //恢复工作模式
            final Intent iScan = new Intent("ACTION_BAR_SCANCFG");
            final int scanMode = SCAN_MODE_SINGLE;
            iScan.putExtra("EXTRA_SCAN_MODE", scanMode);
            context.sendBroadcast(iScan);
            //打开扫描键
            ScanManager scanManager = ScanManager.getInstance();
            scanManager.setTriggerEnable(ScanSettings.Global.TRIGGER_MODE_MAIN, true);
            scanManager.setTriggerEnable(ScanSettings.Global.TRIGGER_MODE_LEFT, true);
            scanManager.setTriggerEnable(ScanSettings.Global.TRIGGER_MODE_RIGHT, true);
        } else {//兼容其他产品
            logger.debug("-currentTimeMillis stop1-" + System.currentTimeMillis());
            if (scanWorker == null) {
                logger.error("scan is stop or not start!");
                return;
            }
            // This only signals the worker; the release and listener callbacks happen on the
            // startScan thread once await() returns.
            scanWorker.stop();
            logger.debug("-currentTimeMillis stop2-" + System.currentTimeMillis());
        }
    }

    /**
     * Polls scanUtil on its own thread until scanStopped is set, keeping each code that starts
     * with S minus that prefix; lock pairs await() with stop().
     */
    class ScanWorker implements Runnable {

        private Object lock = new Object();
        private long timeoutMillis;

        public ScanWorker(long timeout, TimeUnit timeUnit) {
            // await() waits for the timeout in milliseconds.
            timeoutMillis = timeUnit.toMillis(timeout);
            scanResults = new LinkedBlockingQueue<>();
        }

        void await() {
            synchronized (lock) {
                try {
                    // Checked under the lock so that a stop() that already ran is not waited on
                    // for the full timeout; a timeoutMillis of 0 makes wait block until notified.
                    if (!scanStopped) {
                        lock.wait(timeoutMillis);
                    }
                } catch (InterruptedException e) {
                    // ignore exception
                }
            }
        }

        public void stop() {
            synchronized (lock) {
                scanStopped = true;
                // Clearing scanWorker is what lets the next startScan pass its check.
                scanWorker = null;
                lock.notifyAll();
            }
        }

        @Override
        public void run() {
            try {
                while (!scanStopped) {
                    String code = (String) scanUtil.doScan();
                    // For example, doScan returning S12345 stores 12345; null results and codes
                    // without the S prefix are dropped, and polling continues.
                    if (code != null && code.startsWith("S") && singleRead) {
                        scanResults.put(code.substring(1));
                        Thread.sleep(10);
                        // stop() both ends this loop and wakes await().
                        stop();
                        break;
                    } else if (code != null && code.startsWith("S")) {
                        scanResults.put(code.substring(1));
                    }
                    Thread.sleep(10);
                }
            } catch (Exception e) {
                // Any exception, including an interrupt during put or sleep, ends polling without
                // calling stop(), so await() then runs to its timeout.
                logger.warn("failed to do scan!", e);
            }
        }

    }

}
