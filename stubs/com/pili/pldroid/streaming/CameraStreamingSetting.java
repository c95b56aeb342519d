// Stand-in for the streaming SDK (com.pili.pldroid.streaming): camera settings.
package com.pili.pldroid.streaming;

import android.hardware.Camera;

public class CameraStreamingSetting {

    /** Camera.CameraInfo.CAMERA_FACING_BACK or CAMERA_FACING_FRONT. */
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;

    public CameraStreamingSetting setCameraId(int cameraId) {
        this.cameraId = cameraId;
        return this;
    }

    public int getCameraId() {
        return cameraId;
    }
}
