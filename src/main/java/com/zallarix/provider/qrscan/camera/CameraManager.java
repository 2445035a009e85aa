/*
 * Manages the back camera for scanning as a single shared instance. openDriver opens it and
 * attaches the preview surface, startPreview and stopPreview switch the preview on and off, and
 * requestPreviewFrame asks for one frame. buildLuminanceSource turns that frame into grayscale
 * input for zxing. closeDriver stops the preview and releases the camera, and the boolean
 * previewing keeps start and stop from running twice.
 */
package com.zallarix.provider.qrscan.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * 扫码用的后置相机：预览显示在 SurfaceHolder 上，按需取一帧预览交给解码；竖屏时预览和帧都转 90 度
 */
public final class CameraManager {
    /**
     * Shared instance: init must be called before get, otherwise get returns null. Later init
     * calls are ignored, even with a different Context.
     */
    private static CameraManager cameraManager;
    private final Context context;
    private Camera camera;
    private boolean previewing;

    private CameraManager(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        if (cameraManager == null) cameraManager = new CameraManager(context);
    }

    public static CameraManager get() {
        return cameraManager;
    }

    private boolean portrait() {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        // Opening again while a camera is held does nothing.
        if (camera != null) return;
        // Camera.open() with no argument opens the first back-facing camera and returns null if
        // there is none.
        camera = Camera.open();
        if (camera == null) throw new IOException("没有可用的后置摄像头");
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            // If the preview surface cannot be attached, the camera is released so it is not left
            // locked.
            camera.release();
            camera = null;
            throw e;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Continuous autofocus is only set when supported, because setting an unsupported mode
        // makes setParameters throw.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
        }
        // A 90-degree display rotation makes the sensor's landscape preview look upright in
        // portrait.
        if (portrait()) camera.setDisplayOrientation(90);
    }

    public void closeDriver() {
        if (camera != null) {
            // The preview is stopped before release so the one-shot callback is cleared and the
            // previewing flag is reset.
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // The pending one-shot callback is cleared first, so no frame is delivered after
            // stopping.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /** 下一帧预览交给 callback */
    public void requestPreviewFrame(Camera.PreviewCallback callback) {
        // A one-shot callback fires for one frame only, so the caller must ask again for each new
        // frame. Nothing happens unless the preview is running.
        if (camera != null && previewing) camera.setOneShotPreviewCallback(callback);
    }

    /** 取预览帧（YUV）的亮度部分给 zxing 解码 */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data) {
        // Requires an open camera, otherwise this throws NullPointerException.
        Camera.Size size = camera.getParameters().getPreviewSize();
        int width = size.width, height = size.height;
        if (portrait()) {
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                // Copies only the luminance plane (the first width*height bytes) and turns it 90
                // degrees clockwise: source (x, y) goes to row x, column height-1-y. For example,
                // with width 4 and height 2, source index 0 moves to index 1.
                for (int x = 0; x < width; x++) rotated[x * height + height - y - 1] = data[x + y * width];
            }
            data = rotated;
            // After rotation the width and height swap places to match the rotated buffer.
            width = size.height;
            height = size.width;
        }
        // The whole frame is passed with no crop offset and no mirroring.
        return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
    }

    public void zoomIn() {
        zoom(1);
    }

    public void zoomOut() {
        zoom(-1);
    }

    private void zoom(int step) {
        if (camera == null) return;
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.isZoomSupported()) {
            // The new zoom level is kept between 0 and the camera's maximum, so stepping past
            // either end has no effect.
            parameters.setZoom(Math.max(0, Math.min(parameters.getMaxZoom(), parameters.getZoom() + step)));
            camera.setParameters(parameters);
        }
    }
}
