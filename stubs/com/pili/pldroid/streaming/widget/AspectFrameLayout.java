// Stand-in for the streaming SDK (com.pili.pldroid.streaming.widget): the frame around the
// camera preview.
package com.pili.pldroid.streaming.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that keeps its show mode. With no camera there is no preview aspect ratio to
 * keep, so FULL (fill the frame) is how it always lays out.
 */
public class AspectFrameLayout extends FrameLayout {

    public enum SHOW_MODE {
        FULL
    }

    private SHOW_MODE showMode = SHOW_MODE.FULL;

    public AspectFrameLayout(Context context) {
        super(context);
    }

    public AspectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowMode(SHOW_MODE showMode) {
        this.showMode = showMode;
        requestLayout();
    }
}
