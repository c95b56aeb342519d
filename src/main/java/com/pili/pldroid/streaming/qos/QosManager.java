/*
 * Sends quality-of-service events to ReportManager as Intents with the action
 * "pldroid-qos-filter", through one shared instance. setContext must be called with a non-null
 * context first; until then, or after it is cleared with null, every send method returns without
 * reporting.
 */
package com.pili.pldroid.streaming.qos;

import android.content.Context;
import android.content.Intent;

import com.pili.pldroid.report.ReportManager;

public class QosManager {
    public Context context;

    private QosManager() {
    }

    public static QosManager getInstance() {
        return QosManager.InstanceHolder.INSTANCE;
    }

    public void setContext(Context context) {
        if (context != null) {
            // Keeping the application context rather than the caller's avoids holding on to a
            // short-lived component such as an Activity.
            this.context = context.getApplicationContext();
        } else {
            this.context = null;
        }
    }

    public void sendMessageType(int msgType) {
        if (this.context == null) {
            return;
        }
        Intent intent = new Intent("pldroid-qos-filter");
        intent.putExtra("pldroid-qos-msg-type", msgType);
        ReportManager.getInstance().report(intent);
    }


    public void sendCustomExtra(int msgType, String key, int value) {
        if (this.context == null) {
            return;
        }
        Intent intent = new Intent("pldroid-qos-filter");
        intent.putExtra("pldroid-qos-msg-type", msgType);
        // The custom key can overwrite the message-type extra if it is the same string.
        intent.putExtra(key, value);
        ReportManager.getInstance().report(intent);
    }

    /**
     * The intent is reported unchanged; no action or message type is added.
     */
    public void sendIntent(Intent intent) {
        if (this.context == null) {
            return;
        }
        ReportManager.getInstance().report(intent);
    }


    /**
     * The JVM creates INSTANCE when this holder class is first used, so getInstance builds it
     * lazily without locking.
     */
    private static class InstanceHolder {
        public static final QosManager INSTANCE = new QosManager();
    }
}
