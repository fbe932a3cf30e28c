/*
 * Shows a square back-camera preview and owns the Camera from surface creation until surface
 * destruction. surfaceCreated sizes the view, opens and configures the camera, and starts the
 * preview with an error callback and a frame callback. surfaceChanged runs after creation; if no
 * camera is held, it shows an error dialog that finishes the activity when dismissed. Callers read
 * the state through isPreview, getCamera and getPreviewData, and each of these can report no
 * camera or no frame.
 */
package com.qualatec.express.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qualatec.express.logic.DialogMgr;

import droid.frame.ui.dialog.AppDialog;

import java.util.List;

/**
 * 摄像预览视图
 */
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Shared with CameraErrorCallback, which releases and nulls it; null means there is no usable
     * camera.
     */
    Camera mCamera;
    /**
     * Becomes true after startPreview succeeds, is set again in surfaceChanged from whether a
     * camera is held, and is cleared in surfaceDestroyed.
     */
    private boolean isPreview = false;
    /**
     * Kept so that repeated surfaceChanged calls do not stack several error dialogs.
     */
    private AppDialog dialog;

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 指定Callback接口
        this.getHolder().addCallback(this);
    }

    /**
     * Preview相关信息
     */
    private Camera.Size mPreviewSize;
    private List<Camera.Size> mSupportedPreviewSizes;
    /**
     * Keeps the last size whose width-to-height ratio is within 0.1 of the target, so list order
     * decides among several matches. For example, with a square target (ratio 1.0) and sizes
     * 1920x1080 (1.78), 1440x1080 (1.33) and 1080x1080 (1.0), only 1080x1080 qualifies. If none
     * qualifies, the fallback compares each size's height-to-width ratio with the target and keeps
     * the first size with the smallest difference.
     */
    private Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int width, int height) {
        if (sizes == null)
            return null;
        Camera.Size optimalSize = null;
        double ASPECT_TOLERANCE = 0.1;
        double targetRatio = (double) width / height;
        // Try to find an size match aspect ratio and size
        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) < ASPECT_TOLERANCE)
                optimalSize = size;
        }
        // Cannot find the one match the aspect ratio, ignore the requirement
        if (optimalSize == null) {
            // Starts high so the first size always becomes the initial candidate.
            double minDiff = Integer.MAX_VALUE;
            for (Camera.Size size : sizes) {
                double ratio = (double) size.height / size.width;
                if (Math.abs(ratio - targetRatio) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(ratio - targetRatio);
                }
            }
        }
        return optimalSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = getDefaultSize(0,
                widthMeasureSpec);
        final int height = getDefaultSize(0,
                heightMeasureSpec);
        setMeasuredDimension(width, height);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void surfaceCreated(SurfaceHolder holder) {

        try {
            // Requires the view's context to be an Activity; any other context throws here, and
            // the catch below handles it.
            Activity activity = (Activity) getContext();
            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            // The preview is a square. For example, on a 1080 px wide screen at density 3 the side
            // is 1080 - 96 = 984 px.
            int captureWidth = metrics.widthPixels - 2 * (int) (16 * metrics.density);
            // The margins place the square 16 dp from the left and right edges and 60 dp below the
            // top.
            ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(captureWidth, captureWidth);
            ((FrameLayout.LayoutParams) params).leftMargin = (int) (16 * metrics.density);
            ((FrameLayout.LayoutParams) params).topMargin = (int) (60 * metrics.density);
            ((FrameLayout.LayoutParams) params).rightMargin = (int) (16 * metrics.density);
            setLayoutParams(params);

            Camera.CameraInfo info = new Camera.CameraInfo();
            // Falls back to camera 0 when no back-facing camera is found.
            int defaultCameraId = 0;
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    defaultCameraId = i;
                    break;
                }
            }

            // Opening can throw, for example when permission is missing or the camera is busy;
            // mCamera then stays null and surfaceChanged shows the error dialog.
            mCamera = Camera.open(defaultCameraId);

            if (mCamera == null) return;

            //设置预览方向
            mCamera.setDisplayOrientation(90);

            Camera.CameraInfo camInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(defaultCameraId, camInfo);
            // display orientation
            int rotation = (((Activity) getContext()).getWindowManager().getDefaultDisplay().getRotation());
            int degrees = 0;
            switch (rotation) {
                case Surface.ROTATION_0:
                    degrees = 0;
                    break;
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
            }

            // Saved JPEGs are rotated by the sensor orientation minus the display rotation, and
            // the added 360 keeps the result non-negative. With a sensor orientation of 90:
            // ROTATION_0 gives 90, and ROTATION_270 gives (90 - 270 + 360) % 360 = 180.
            int orientationupgrade = (camInfo.orientation - degrees + 360) % 360;

            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setJpegQuality(100);
            parameters.setPictureFormat(ImageFormat.JPEG);
            parameters.setRotation(orientationupgrade);
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous focus is set only when the camera lists it as a supported focus mode.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF); // 闪光灯
            //设置预览尺寸
            mSupportedPreviewSizes = parameters.getSupportedPreviewSizes();
            if (mSupportedPreviewSizes != null) {
                // Passes the square side for both dimensions, so preview sizes close to a 1:1
                // ratio are preferred.
                mPreviewSize = getOptimalPreviewSize(mSupportedPreviewSizes, captureWidth, captureWidth);
            }
            parameters.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
            mCamera.setParameters(parameters);
            mCamera.setPreviewDisplay(holder);
            mCamera.setErrorCallback(new CameraErrorCallback(this));
            mCamera.setPreviewCallback(previewCallback);
            mCamera.startPreview();
            isPreview = true;
        } catch (Exception e) {
            // String.valueOf keeps the log call working when the exception has no message.
            Log.e("camera_surfaceview", String.valueOf(e.getMessage()), e);
            // Releases a camera that was opened before the failure so the device camera is not
            // left held.
            if (mCamera != null) {
                mCamera.setPreviewCallback(null);
                mCamera.release();
                mCamera = null;
            }
        }
    }

    // 实现此接口的回调函数
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // Because this callback follows surfaceCreated, a null camera here means opening or
        // configuring failed, or the error callback has released it.
        isPreview = mCamera != null;
        if (mCamera == null) {
            if (getContext() instanceof Activity) {
                // A new dialog is shown only when none is currently showing.
                if (dialog == null || !dialog.isShowing()) {
                    final Activity activity = (Activity) getContext();
                    dialog = DialogMgr.showMessageDialog(activity, "设备出现错误, 请检查相机权限设置或重新启动");
                    dialog.setOnDismissListener(new DialogDismissListener(this, activity));
                }
            }
        }
    }

    /**
     * Stores each frame into previewData.
     */
    Camera.PreviewCallback previewCallback = new PreviewFrameCallback(this);

    /**
     * Holds the most recent preview frame and is replaced on every frame; it is null until the
     * first frame arrives.
     */
    byte[] previewData;

    /**
     * Removes the frame callback before stopping and releasing the camera, so no frame is
     * delivered for a released camera.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mCamera != null) {
            //取消预览回调
            mCamera.setPreviewCallback(null);
            //停止预览
            mCamera.stopPreview();
            //释放Camera实例
            mCamera.release();
            mCamera = null;
        }
        isPreview = false;
    }

    public boolean isPreview() {
        return isPreview;
    }

    /**
     * Returns null when opening the camera failed or after the camera has been released.
     */
    public Camera getCamera() {
        return mCamera;
    }

    public byte[] getPreviewData() {
        return previewData;
    }
}
