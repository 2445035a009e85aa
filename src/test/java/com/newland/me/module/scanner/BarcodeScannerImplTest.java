/*
 * Runs BarcodeScannerImpl's camera scan loop under Robolectric, feeding codes through
 * ScanUtil.codes. A scan started with a timeout delivers the codes it reads to its listener and
 * then calls onFinish, which counts down a latch the test waits on. The second test checks that a
 * timed-out scan lets a new one start and that stopScan also ends a scan with onFinish.
 */
package com.newland.me.module.scanner;

import android.app.Application;
import android.newland.scan.ScanUtil;
import android.view.SurfaceView;

import com.newland.mtype.module.common.scanner.ScannerListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BarcodeScannerImplTest {

    @Test
    public void scanDeliversTheCodeHeldUpToTheCamera() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BarcodeScannerImpl scanner = new BarcodeScannerImpl();
        scanner.initScanner(app, new SurfaceView(app), BarcodeScannerImpl.CAMERA_ID_FRONT);
        final AtomicReference<String[]> codes = new AtomicReference<>();
        final CountDownLatch finished = new CountDownLatch(1);
        scanner.startScan(60, TimeUnit.SECONDS, listener(codes, finished));
        // The code is queued only after the scan started, so the scan loop has to pick it up while
        // running.
        ScanUtil.codes.put("6222021234567890123");

        // Ten seconds bounds the wait; the listener receives the single code exactly as queued.
        assertTrue(finished.await(10, TimeUnit.SECONDS));
        assertArrayEquals(new String[]{"6222021234567890123"}, codes.get());
    }

    @Test
    public void aScanThatTimesOutFinishesAndTheNextOneStarts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BarcodeScannerImpl scanner = new BarcodeScannerImpl();
        scanner.initScanner(app, new SurfaceView(app), BarcodeScannerImpl.CAMERA_ID_FRONT);
        final CountDownLatch timedOut = new CountDownLatch(1);
        // Nothing is queued, so the 500 ms timeout alone must end this scan.
        scanner.startScan(500, TimeUnit.MILLISECONDS, listener(new AtomicReference<String[]>(), timedOut));
        assertTrue(timedOut.await(10, TimeUnit.SECONDS));

        final CountDownLatch stopped = new CountDownLatch(1);
        scanner.startScan(60, TimeUnit.SECONDS, listener(new AtomicReference<String[]>(), stopped));
        // Stopping well before the 60 s timeout must still call onFinish.
        scanner.stopScan();
        assertTrue(stopped.await(10, TimeUnit.SECONDS));
    }

    /** Keeps the codes delivered and counts finished down when the scan ends. */
    private static ScannerListener listener(final AtomicReference<String[]> codes, final CountDownLatch finished) {
        // onResponse only keeps the latest codes; only onFinish releases the waiting test.
        return new ScannerListener() {
            @Override
            public void onResponse(String[] barcodes) {
                codes.set(barcodes);
            }

            @Override
            public void onFinish() {
                finished.countDown();
            }
        };
    }
}
