/*
 * Imitates BGAQRCode's scanning view on the legacy Camera API, but unlike the library its scan box
 * draws no frame. Each preview frame is decoded inside onPreviewFrame itself, rather than handed
 * to a background task.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

/**
 * Stand-in for BGAQRCode (not served by any registry): the camera preview with a scan frame. It
 * opens the back camera, and while spotting hands each preview frame (NV21) to
 * {@link #processData}; a code found is given to the delegate once, and the delegate is told when
 * the frames turn dark or light again.
 */
public abstract class QRCodeView extends FrameLayout implements Camera.PreviewCallback, SurfaceHolder.Callback {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private static final int DARK_LUMA = 60;
    private final SurfaceView preview;
    private final ScanBoxView scanBoxView;
    protected Camera camera;
    private Delegate delegate;
    private boolean spotting;
    private boolean flashLightOpen;
    private Boolean dark;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preview = new SurfaceView(context);
        preview.getHolder().addCallback(this);
        scanBoxView = new ScanBoxView(context);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(scanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return scanBoxView;
    }

    public boolean isFlashLightOpen() {
        return flashLightOpen;
    }

    public void startCamera() {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
            camera.setPreviewDisplay(preview.getHolder());
            camera.startPreview();
        } catch (Exception e) {
            camera = null;
            if (delegate != null) {
                delegate.onScanQRCodeOpenCameraError();
            }
        }
    }

    public void stopCamera() {
        spotting = false;
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
            flashLightOpen = false;
        }
    }

    public void startSpotAndShowRect() {
        startCamera();
        scanBoxView.setVisibility(VISIBLE);
        spotting = true;
        if (camera != null) {
            camera.setPreviewCallback(this);
        }
    }

    public void stopSpotAndHiddenRect() {
        spotting = false;
        scanBoxView.setVisibility(GONE);
        if (camera != null) {
            camera.setPreviewCallback(null);
        }
    }

    public void openFlashlight() {
        setFlash(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void closeFlashlight() {
        setFlash(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlash(String mode) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(mode);
        camera.setParameters(parameters);
        flashLightOpen = Camera.Parameters.FLASH_MODE_TORCH.equals(mode);
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!spotting || data == null || delegate == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        int pixels = size.width * size.height;
        if (data.length < pixels) {
            return;
        }
        long luma = 0;
        for (int i = 0; i < pixels; i += 10) {
            luma += data[i] & 0xff;
        }
        boolean isDark = luma / ((pixels + 9) / 10) < DARK_LUMA;
        if (dark == null || dark != isDark) {
            dark = isDark;
            delegate.onCameraAmbientBrightnessChanged(isDark);
        }
        String result = processData(data, size.width, size.height);
        BGAQRCodeUtil.d("frame " + size.width + "x" + size.height + " -> " + result);
        if (result != null && !result.isEmpty()) {
            stopSpotAndHiddenRect();
            delegate.onScanQRCodeSuccess(result);
        }
    }

    /** The code in one NV21 frame, or null. */
    protected abstract String processData(byte[] data, int width, int height);

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
