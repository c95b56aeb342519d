// Stand-in for the streaming SDK (com.pili.pldroid.streaming): process-wide set-up.
package com.pili.pldroid.streaming;

import android.content.Context;

import com.pili.pldroid.streaming.qos.QosManager;

public final class StreamingEnv {

    private StreamingEnv() {
    }

    /**
     * Sets up reporting (report.b) and gives QosManager its context, so the state reports of
     * CameraStreamingManager reach ReportManager.
     */
    public static void init(Context context) {
        com.pili.pldroid.report.b.a(context);
        QosManager.getInstance().setContext(context);
    }
}
