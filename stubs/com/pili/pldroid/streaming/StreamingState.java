// Stand-in for the streaming SDK (com.pili.pldroid.streaming): the states and events
// CameraStreamingManager reports.
package com.pili.pldroid.streaming;

/**
 * Reported to StreamingStateListener and, as the ordinal, to QosManager.sendMessageType.
 */
public enum StreamingState {
    /** Created; prepare() may have run but the camera is not open yet. Never reported. */
    IDLE,
    /** The camera and microphone are opening (resume()). */
    PREPARING,
    /** The camera is open; streaming can start. */
    READY,
    /** Publishing. */
    STREAMING,
    /** Publishing stopped; the camera stays open and streaming can start again. */
    STOPPED,
    /** The camera is closed (pause()); resume() opens it again. */
    PAUSED,
    /** Released for good (destroy()). */
    DESTROYED,
    /** An event, not a state: the camera facing changed (switchCamera()). */
    CAMERA_SWITCHED
}
