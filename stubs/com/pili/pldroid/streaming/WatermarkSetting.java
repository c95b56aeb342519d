// Stand-in for the streaming SDK (com.pili.pldroid.streaming): a watermark drawn over the video.
package com.pili.pldroid.streaming;

import android.content.Context;

public class WatermarkSetting {

    public enum WATERMARK_LOCATION {
        SOUTH_WEST
    }

    public enum WATERMARK_SIZE {
        MEDIUM
    }

    private final Context context;
    private final int drawableId;
    private final WATERMARK_LOCATION location;
    private final WATERMARK_SIZE size;
    /** 0 (transparent) to 255 (opaque). */
    private final int alpha;

    /**
     * This stub only stores these values; the streaming SDK draws the watermark onto the published
     * video.
     */
    public WatermarkSetting(Context context, int drawableId, WATERMARK_LOCATION location, WATERMARK_SIZE size, int alpha) {
        this.context = context;
        this.drawableId = drawableId;
        this.location = location;
        this.size = size;
        this.alpha = alpha;
    }
}
