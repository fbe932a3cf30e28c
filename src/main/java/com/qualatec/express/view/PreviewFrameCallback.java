/*
 * Saves every camera preview frame into the view's previewData, replacing the previous frame, so
 * getPreviewData returns the latest frame.
 */
package com.qualatec.express.view;

import android.hardware.Camera;

class PreviewFrameCallback implements Camera.PreviewCallback {
    final CameraSurfaceView view;

    PreviewFrameCallback(CameraSurfaceView cameraSurfaceView) {
        this.view = cameraSurfaceView;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        view.previewData = data;
    }

}
