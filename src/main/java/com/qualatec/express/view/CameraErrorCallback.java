/*
 * Releases the camera owned by the preview view when the camera reports an error, and clears the
 * reference so later code sees no camera.
 */
package com.qualatec.express.view;

import android.hardware.Camera;

class CameraErrorCallback implements Camera.ErrorCallback {
    final CameraSurfaceView view;

    CameraErrorCallback(CameraSurfaceView cameraSurfaceView) {
        this.view = cameraSurfaceView;
    }

    @Override
    public void onError(int error, Camera camera) {
        view.mCamera.release();
        view.mCamera = null;
    }
}
