/*
 * Runs the scan loop on the main thread. It starts the preview, asks for one frame, and tries to
 * decode it with zxing. A failure posts a message that asks for the next frame, and a success
 * stops the loop and passes the text to the activity. The flag running drops any frame or message
 * that arrives after success or quitSynchronously.
 */
package com.zallarix.provider.qrscan.decoding;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.zallarix.provider.qrscan.activity.MipcaActivityCapture;
import com.zallarix.provider.qrscan.camera.CameraManager;
import com.zallarix.qrdecode.BarcodeFormat;

import java.util.EnumMap;
import java.util.Map;

/**
 * 扫码界面的解码：开预览后逐帧取预览解码，解不出就取下一帧，解出后把内容交给 activity.handleDecode
 */
public final class CaptureActivityHandler extends Handler implements Camera.PreviewCallback {
    private static final int DECODE_SUCCEEDED = 1, DECODE_FAILED = 2;
    private final MipcaActivityCapture activity;
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * Becomes false after the first success or after quitSynchronously, and stays false for the
     * life of this object.
     */
    private boolean running = true;

    public CaptureActivityHandler(MipcaActivityCapture activity, BarcodeFormat barcodeFormat) {
        // Bound to the main looper, so handleMessage and the handleDecode call run on the UI
        // thread.
        super(Looper.getMainLooper());
        this.activity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // With a format given, the reader looks only for those formats. With none, zxing tries its
        // default set.
        if (barcodeFormat != null) hints.put(DecodeHintType.POSSIBLE_FORMATS, barcodeFormat.formats());
        reader.setHints(hints);
        // The preview must be running before the frame request, because requestPreviewFrame does
        // nothing when the preview is off.
        CameraManager.get().startPreview();
        CameraManager.get().requestPreviewFrame(this);
        activity.drawViewfinder();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!running) return;
        try {
            // decodeWithState reuses the hints set in the constructor instead of resetting them on
            // every frame.
            String text = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(CameraManager.get().buildLuminanceSource(data)))).getText();
            obtainMessage(DECODE_SUCCEEDED, text).sendToTarget();
        } catch (ReaderException e) {
            // A frame with no readable code only leads to a request for the next frame. This
            // continues until a code is found or the scan is stopped.
            sendEmptyMessage(DECODE_FAILED);
        } finally {
            // The reader is reset after every attempt, so state from one frame does not carry into
            // the next.
            reader.reset();
        }
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) return;
        if (message.what == DECODE_SUCCEEDED) {
            // running is cleared before handleDecode, so any result already queued is ignored and
            // the decoded text is delivered only once.
            running = false;
            activity.handleDecode((String) message.obj);
        } else if (message.what == DECODE_FAILED) {
            CameraManager.get().requestPreviewFrame(this);
        }
    }

    public void quitSynchronously() {
        // Clearing running makes a frame callback that is already under way ignore its result.
        // Removing the queued messages drops results posted before the stop.
        running = false;
        CameraManager.get().stopPreview();
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }
}
