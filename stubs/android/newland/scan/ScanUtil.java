// Stand-in for the Newland ROM's camera barcode engine. The codes held up to the camera wait in `codes`; doScan()
// reads the next one ("S" + code, as the engine reports a hit) or gives null when none comes within 100 ms.
package android.newland.scan;

import android.content.Context;
import android.view.SurfaceView;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ScanUtil {

    public static final LinkedBlockingQueue<String> codes = new LinkedBlockingQueue<>();
    public boolean light, led, redLed, released;

    public ScanUtil(Context context) {
    }

    public ScanUtil(Context context, SurfaceView surfaceView, int cameraId, boolean mirror, int timeoutMs, int mode) {
    }

    public int init(int mode, int timeoutMs, int count, boolean mirror) {
        released = false;
        return 1;
    }

    public Object doScan() {
        try {
            String code = codes.poll(100, TimeUnit.MILLISECONDS);
            return code == null ? null : "S" + code;
        } catch (InterruptedException e) {
            return null;
        }
    }

    public void openLight() {
        light = true;
    }

    public void closeLight() {
        light = false;
    }

    public void setLED(int mode) {
        led = mode != 0;
    }

    public void setRedLED(int mode) {
        redLed = mode != 0;
    }

    public void release() {
        released = true;
    }
}
