// Stand-in for the streaming SDK (com.pili.pldroid.streaming): drives the camera stream.
package com.pili.pldroid.streaming;

import android.content.Context;
import android.hardware.Camera;
import android.view.View;

import com.pili.pldroid.streaming.camera.demo.CameraPreviewFrameView;
import com.pili.pldroid.streaming.qos.QosManager;
import com.pili.pldroid.streaming.widget.AspectFrameLayout;

/**
 * Keeps its settings and listeners and walks the streaming states; there is no camera, no
 * encoder and no network. prepare() only keeps the settings; resume() opens the camera
 * (PREPARING, then READY); startStreaming() publishes (STREAMING); stopStreaming() stops
 * (STOPPED); pause() stops and closes the camera (PAUSED); destroy() releases (DESTROYED).
 * Each change goes to the StreamingStateListener and, as the state's ordinal, to
 * QosManager.sendMessageType. Listeners are called on the caller's thread.
 */
public class CameraStreamingManager {

    public enum EncodingType {
        SW_VIDEO_WITH_SW_AUDIO_CODEC
    }

    private final Context context;
    private final AspectFrameLayout previewLayout;
    private final CameraPreviewFrameView previewView;
    private final EncodingType encodingType;

    private CameraStreamingSetting cameraSetting;
    private MicrophoneStreamingSetting microphoneSetting;
    private WatermarkSetting watermarkSetting;
    private StreamingProfile profile;
    private boolean prepared;
    private boolean nativeLoggingEnabled;
    private View focusIndicator;

    private StreamingStateListener stateListener;
    private SurfaceTextureCallback surfaceTextureCallback;
    private StreamingSessionListener sessionListener;
    private StreamStatusCallback streamStatusCallback;

    private StreamingState state = StreamingState.IDLE;

    public CameraStreamingManager(Context context, AspectFrameLayout previewLayout, CameraPreviewFrameView previewView, EncodingType encodingType) {
        this.context = context;
        this.previewLayout = previewLayout;
        this.previewView = previewView;
        this.encodingType = encodingType;
    }

    /**
     * Keeps the settings; the watermark may be null. The camera opens on resume().
     */
    public boolean prepare(CameraStreamingSetting cameraSetting, MicrophoneStreamingSetting microphoneSetting, WatermarkSetting watermarkSetting, StreamingProfile profile) {
        this.cameraSetting = cameraSetting;
        this.microphoneSetting = microphoneSetting;
        this.watermarkSetting = watermarkSetting;
        this.profile = profile;
        prepared = true;
        return true;
    }

    public void setStreamingStateListener(StreamingStateListener listener) {
        stateListener = listener;
    }

    public void setSurfaceTextureCallback(SurfaceTextureCallback callback) {
        surfaceTextureCallback = callback;
    }

    public void setStreamingSessionListener(StreamingSessionListener listener) {
        sessionListener = listener;
    }

    public void setStreamStatusCallback(StreamStatusCallback callback) {
        streamStatusCallback = callback;
    }

    public void setNativeLoggingEnabled(boolean enabled) {
        nativeLoggingEnabled = enabled;
    }

    /** The view doSingleTapUp moves to the tapped point. */
    public void setFocusAreaIndicator(View indicator) {
        focusIndicator = indicator;
    }

    /**
     * Opens the camera when it is prepared and closed. Returns false when nothing was opened.
     */
    public boolean resume() {
        if (!prepared || (state != StreamingState.IDLE && state != StreamingState.PAUSED)) {
            return false;
        }
        report(StreamingState.PREPARING);
        if (surfaceTextureCallback != null) {
            surfaceTextureCallback.onSurfaceCreated();
        }
        report(StreamingState.READY);
        return true;
    }

    /**
     * Stops any streaming and closes the camera.
     */
    public void pause() {
        stopStreaming();
        if (state == StreamingState.READY || state == StreamingState.STOPPED) {
            if (surfaceTextureCallback != null) {
                surfaceTextureCallback.onSurfaceDestroyed();
            }
            report(StreamingState.PAUSED);
        }
    }

    /**
     * Starts publishing when the camera is open and not already publishing.
     */
    public boolean startStreaming() {
        if (state != StreamingState.READY && state != StreamingState.STOPPED) {
            return false;
        }
        report(StreamingState.STREAMING);
        if (sessionListener != null) {
            sessionListener.onSessionStarted();
        }
        if (streamStatusCallback != null) {
            streamStatusCallback.notifyStreamStatusChanged(true);
        }
        return true;
    }

    public boolean stopStreaming() {
        if (state != StreamingState.STREAMING) {
            return false;
        }
        report(StreamingState.STOPPED);
        if (sessionListener != null) {
            sessionListener.onSessionStopped();
        }
        if (streamStatusCallback != null) {
            streamStatusCallback.notifyStreamStatusChanged(false);
        }
        return true;
    }

    /**
     * Switches between the back and the front camera while the camera is open.
     */
    public boolean switchCamera() {
        if (state != StreamingState.READY && state != StreamingState.STREAMING && state != StreamingState.STOPPED) {
            return false;
        }
        cameraSetting.setCameraId(cameraSetting.getCameraId() == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK);
        notifyListeners(StreamingState.CAMERA_SWITCHED);
        return true;
    }

    /**
     * Centres the focus indicator on the tapped point. Returns false without an indicator.
     */
    public boolean doSingleTapUp(int x, int y) {
        if (focusIndicator == null) {
            return false;
        }
        focusIndicator.setX(x - focusIndicator.getWidth() / 2f);
        focusIndicator.setY(y - focusIndicator.getHeight() / 2f);
        return true;
    }

    /**
     * Stops and closes everything; the manager cannot be used again.
     */
    public void destroy() {
        if (state == StreamingState.DESTROYED) {
            return;
        }
        pause();
        report(StreamingState.DESTROYED);
    }

    private void report(StreamingState newState) {
        state = newState;
        notifyListeners(newState);
    }

    private void notifyListeners(StreamingState reported) {
        QosManager.getInstance().sendMessageType(reported.ordinal());
        if (stateListener != null) {
            stateListener.onStateChanged(reported);
        }
    }
}
