// Stand-in for the streaming SDK (com.pili.pldroid.streaming.camera.demo): the view the camera
// preview is drawn into.
package com.pili.pldroid.streaming.camera.demo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * A plain view (there is no camera to draw) that passes single taps to its listener.
 */
public class CameraPreviewFrameView extends View {

    public interface Listener {
        /** Returns true when the tap was used. */
        boolean onSingleTapUp(MotionEvent e);
    }

    private Listener listener;
    private final GestureDetector gestureDetector;

    public CameraPreviewFrameView(Context context) {
        this(context, null);
    }

    public CameraPreviewFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return listener != null;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return listener != null && listener.onSingleTapUp(e);
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
