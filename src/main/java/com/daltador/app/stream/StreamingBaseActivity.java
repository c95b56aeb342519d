/*
 * Gives the streaming screen its shared setup and its camera-SDK callbacks. A subclass must assign
 * mCameraStreamingManager in its own onCreate after super.onCreate, because the lifecycle methods,
 * the switch button and the tap handler all call it directly. Of the callbacks, only
 * onStateChanged and onSingleTapUp act; the rest are empty.
 */
package com.daltador.app.stream;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.daltador.app.R;
import com.daltador.app.util.LogUtil;
import com.pili.pldroid.streaming.CameraStreamingManager;
import com.pili.pldroid.streaming.CameraStreamingSetting;
import com.pili.pldroid.streaming.MicrophoneStreamingSetting;
import com.pili.pldroid.streaming.StreamStatusCallback;
import com.pili.pldroid.streaming.StreamingProfile;
import com.pili.pldroid.streaming.StreamingSessionListener;
import com.pili.pldroid.streaming.StreamingState;
import com.pili.pldroid.streaming.StreamingStateListener;
import com.pili.pldroid.streaming.SurfaceTextureCallback;
import com.pili.pldroid.streaming.camera.demo.CameraPreviewFrameView;

import org.json.JSONException;
import org.json.JSONObject;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Parent of the streaming screen. onCreate sets the layout, finds the views and builds the
 * settings and the profile from the "stream_json_str" extra (the backend's stream JSON); the
 * subclass then creates mCameraStreamingManager and registers this activity as its listeners.
 * Streaming starts as soon as the manager reports READY, the manager pauses and resumes with the
 * activity, and it is released in onDestroy.
 */
public abstract class StreamingBaseActivity extends Activity implements StreamingStateListener,
        SurfaceTextureCallback, StreamingSessionListener, StreamStatusCallback,
        CameraPreviewFrameView.Listener {

    protected Context mContext;
    /**
     * Assigned by the subclass. It must be set before onResume, which runs right after onCreate
     * and calls resume() on it.
     */
    protected CameraStreamingManager mCameraStreamingManager;
    protected CameraStreamingSetting mCameraStreamingSetting;
    protected MicrophoneStreamingSetting mMicrophoneStreamingSetting;
    /**
     * Built in onCreate from the stream JSON. If that JSON does not parse, the profile is left
     * with no stream set.
     */
    protected StreamingProfile mProfile;

    /**
     * These views are found in onCreate and left for the subclass to wire up; mCameraSwitchBtn is
     * the exception and is wired here.
     */
    protected ImageView mCameraClose;
    protected ImageView mCameraPause;
    protected ImageView mCameraSwitchBtn;
    protected ImageView mShare;
    protected CircleImageView circleImageView;
    protected TextView tvName;
    /** The share panel, hidden until mShare is tapped. */
    protected LinearLayout llShare;
    protected RadioGroup rgShare;
    protected TextView mCancel;
    private View mFocusIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_swcodec_camera_streaming);
        mCameraClose = (ImageView) findViewById(R.id.id_for_camera_close);
        mCameraPause = (ImageView) findViewById(R.id.id_for_camera_pause);
        mCameraSwitchBtn = (ImageView) findViewById(R.id.id_for_camera_switch);
        mShare = (ImageView) findViewById(R.id.id_for_share);
        circleImageView = (CircleImageView) findViewById(R.id.id_for_header);
        tvName = (TextView) findViewById(R.id.id_for_name);
        llShare = (LinearLayout) findViewById(R.id.id_for_share_ll);
        rgShare = (RadioGroup) findViewById(R.id.id_for_share_rg);
        mCancel = (TextView) findViewById(R.id.id_for_share_cancel);
        mFocusIndicator = findViewById(R.id.focus_indicator);

        // A tap only switches cameras, and it relies on the manager existing by the time the
        // button can be tapped.
        mCameraSwitchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCameraStreamingManager.switchCamera();
            }
        });

        mCameraStreamingSetting = new CameraStreamingSetting();
        mMicrophoneStreamingSetting = new MicrophoneStreamingSetting();
        // The stream extra must be a JSON object; a null extra throws.
        String streamJson = getIntent().getStringExtra("stream_json_str");
        // The profile is created before parsing so that it exists even when the JSON is bad. The
        // catch only logs, leaving the profile without a stream.
        mProfile = new StreamingProfile();
        try {
            mProfile.setStream(new StreamingProfile.Stream(new JSONObject(streamJson)));
        } catch (JSONException e) {
            LogUtil.error("stream_json_str is not a JSON object: " + streamJson);
        }
    }

    /**
     * Hands the focus indicator view to the manager, which moves it to tapped points.
     */
    protected void setFocusAreaIndicator() {
        // The manager must exist first, so call this only after mCameraStreamingManager has been
        // assigned.
        mCameraStreamingManager.setFocusAreaIndicator(mFocusIndicator);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCameraStreamingManager.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mCameraStreamingManager.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The manager is released here after super.onDestroy; onPause has already paused it by
        // this point.
        mCameraStreamingManager.destroy();
    }

    @Override
    public void onStateChanged(StreamingState state) {
        LogUtil.error("onStateChanged " + state);
        // Streaming starts only once the manager reports READY, not in onCreate. Every other state
        // is just logged, so no later state change restarts streaming.
        if (state == StreamingState.READY) {
            mCameraStreamingManager.startStreaming();
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // The float touch coordinates are truncated to ints. The manager's boolean result tells
        // the gesture detector whether the tap was handled.
        return mCameraStreamingManager.doSingleTapUp((int) e.getX(), (int) e.getY());
    }

    /**
     * Empty bodies required by the listener interfaces; surface, session and publish-status events
     * have no effect here.
     */
    @Override
    public void onSurfaceCreated() {
    }

    @Override
    public void onSurfaceDestroyed() {
    }

    @Override
    public void onSessionStarted() {
    }

    @Override
    public void onSessionStopped() {
    }

    @Override
    public void notifyStreamStatusChanged(boolean publishing) {
    }
}
